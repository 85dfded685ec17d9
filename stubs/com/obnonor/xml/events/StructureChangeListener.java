package com.obnonor.xml.events;

/**
 * Stand-in for the client platform's structure listener, not the real one.
 */
public interface StructureChangeListener {

    void beforeChildAdded(StructureChangeEvent event) throws ChangeRejectedException;

    void onChildAdded(StructureChangeEvent event);

    void beforeChildRemoved(StructureChangeEvent event) throws ChangeRejectedException;

    void onChildRemoved(StructureChangeEvent event);
}
