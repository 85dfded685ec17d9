package com.obnonor.xml.events;

import com.obnonor.xml.Element;

/**
 * Stand-in for the client platform's attribute change event, not the real one: it names the
 * element and the attribute that change.
 */
public class AttributeChangeEvent {

    private Element _element;
    private String _attributeName;

    public AttributeChangeEvent(Element element, String attributeName) {
        _element = element;
        _attributeName = attributeName;
    }
}
