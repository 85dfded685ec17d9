package com.obnonor.xml;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's namespace handler, not the real one: the host hands it the
 * elements of its namespace found in a loaded page.
 */
public abstract class NamespaceHandler {

    public abstract boolean isTagHandled(String tagName);

    public abstract void handleUnknownTagInNamespace(String ns, String tagName, DocumentRegistry registry)
            throws ObnonorException;

    public abstract void receiveDispatch(Element element, DocumentRegistry registry);
}
