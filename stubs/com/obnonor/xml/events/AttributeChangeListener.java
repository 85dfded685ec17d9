package com.obnonor.xml.events;

/**
 * Stand-in for the client platform's attribute listener, not the real one.
 */
public interface AttributeChangeListener {

    void beforeAttributeSet(AttributeChangeEvent event) throws ChangeRejectedException;

    void onAttributeSet(AttributeChangeEvent event);

    void beforeAttributeRemoved(AttributeChangeEvent event) throws ChangeRejectedException;

    void onAttributeRemoved(AttributeChangeEvent event);
}
