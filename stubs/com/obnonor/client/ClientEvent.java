package com.obnonor.client;

import java.util.HashMap;

/**
 * Stand-in for the client platform's event, not the real one: named attributes.
 */
public class ClientEvent {

    private HashMap _attributes = new HashMap();

    public Object getAttribute(String name) {
        return _attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        _attributes.put(name, value);
    }
}
