package com.obnonor.xml;

import java.util.Hashtable;

/**
 * Stand-in for the client platform's namespace handler registry, not the real one.
 */
public class NamespaceHandlerManager {

    private static NamespaceHandlerManager s_instance = new NamespaceHandlerManager();

    private Hashtable _handlers = new Hashtable();

    private NamespaceHandlerManager() {
    }

    public static NamespaceHandlerManager getInstance() {
        return s_instance;
    }

    public void setHandlerForNamespace(String namespace, NamespaceHandler handler) {
        _handlers.put(namespace, handler);
    }

    /**
     * The handler of the namespace, or null (host side).
     */
    public NamespaceHandler getHandlerForNamespace(String namespace) {
        return namespace == null ? null : (NamespaceHandler) _handlers.get(namespace);
    }
}
