package com.obnonor.plugin.data.controller;

import com.obnonor.xml.Element;

/**
 * This is the Location used for Binding to an Element
 * within its parent.
 */
public class ElementLocation extends XmlLocation
{
    public ElementLocation(Element element)
    {
        super(element);
    }

    /**
     *  Get the index of the Element within its parent.
     *  
     *  @return index of the Element which this represents.
     */
    public int getIndex()
    {
        // The index is recomputed on each call, so it follows sibling changes.
        return _element.getParent().indexOfChild(_element);
    }

    public void remove()
    {
        // The element is detached from its parent before the superclass clears its own state.
        _element.getParent().removeChild(_element);
        super.remove();
    }
}
