package com.obnonor.xml;

import com.obnonor.xml.events.AttributeChangeEvent;
import com.obnonor.xml.events.AttributeChangeListener;
import com.obnonor.xml.events.ChangeRejectedException;
import com.obnonor.xml.events.StructureChangeListener;

import java.util.Vector;

/**
 * Stand-in for the client platform's XML document, not the real one. Its listeners hear every
 * change to an element in its tree, that is an element whose topmost ancestor is its root.
 */
public class Document {

    private Element _rootElement;
    private Object _domSynchronizationObject = new Object();
    private Vector _attributeListeners = new Vector();
    Vector _structureListeners = new Vector();

    Document() {
    }

    void setRootElement(Element rootElement) {
        _rootElement = rootElement;
    }

    public Element getRootElement() {
        return _rootElement;
    }

    /**
     * A new element of this document that is not attached anywhere yet.
     */
    public Element createElement(String name) {
        return new Element(this, name, name, null);
    }

    /**
     * The one lock object of this document.
     */
    public Object getDomSynchronizationObject() {
        return _domSynchronizationObject;
    }

    public void addAttributeChangeListener(AttributeChangeListener listener) {
        _attributeListeners.addElement(listener);
    }

    public void removeAttributeChangeListener(AttributeChangeListener listener) {
        _attributeListeners.removeElement(listener);
    }

    public void addStructureChangeListener(StructureChangeListener listener) {
        _structureListeners.addElement(listener);
    }

    public void removeStructureChangeListener(StructureChangeListener listener) {
        _structureListeners.removeElement(listener);
    }

    /**
     * Tells the attribute listeners of a set or a removal, before or after it happens; returns
     * false when a listener rejects it beforehand.
     */
    boolean fireAttributeChange(AttributeChangeEvent event, boolean set, boolean before) {
        Vector listeners = (Vector) _attributeListeners.clone();
        try {
            for (int i = 0; i < listeners.size(); i++) {
                AttributeChangeListener listener = (AttributeChangeListener) listeners.elementAt(i);
                if (before && set) {
                    listener.beforeAttributeSet(event);
                } else if (before) {
                    listener.beforeAttributeRemoved(event);
                } else if (set) {
                    listener.onAttributeSet(event);
                } else {
                    listener.onAttributeRemoved(event);
                }
            }
        } catch (ChangeRejectedException e) {
            return false;
        }
        return true;
    }
}
