package com.obnonor.plugin.data.controller;

import com.obnonor.client.ClientSession;
import com.obnonor.xml.Element;

/**
 * XML Attribute value is a special kind of element.
 * The parent class XmlLocation always assumes it has
 * an element to work with, and this is NOT the case for
 * this class. The Element for this class represents the parent element
 * of the attribute from whose value this binding will be
 * resolved.
 */
public class AttributeValueLocation extends XmlLocation implements TargetLocation 
{
    /**
     * Stays null only if the constructor is given null, in which case setData writes nothing.
     */
    String _attributeName = null;

    /**
     *  Constructs a new AttributeValueLocation target for the attribute
     *  named attName on element.
     *
     *  @param element  -- this is the Element which owns the attribute
     *  @param attName  -- this names the attribute from which 
     *                   this element will be resolved.
     */
    public AttributeValueLocation(Element element, String attName)
    {
        super(element);
        this._attributeName = attName;
    }

    /* ********************************* TargetLocation Interface *********************************** */

    /**
     *  Sets the data for this Location.
     *
     *  @param data the data to be used.
     */
    public void setData(String data, com.obnonor.client.ClientSession cs)
    {
        // A null attribute name makes this a no-op rather than calling setAttribute with a null
        // name.
        if (_attributeName != null) {
            _element.setAttribute(_attributeName, data);
        }
    }
    
    public void remove()
    {
        // The attribute is removed from the parent element before the superclass clears its own
        // state.
        _element.removeAttribute(_attributeName);
        super.remove();
    }
}
