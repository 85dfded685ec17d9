package com.obnonor.xml.events;

/**
 * Stand-in for the client platform's structure change event, not the real one: the child added
 * or removed and its index in its parent.
 */
public class StructureChangeEvent {

    private Object _child;
    private int _index;

    public StructureChangeEvent(Object child, int index) {
        _child = child;
        _index = index;
    }

    public int getIndex() {
        return _index;
    }

    public Object getChild() {
        return _child;
    }
}
