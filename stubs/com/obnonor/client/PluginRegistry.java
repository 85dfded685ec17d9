package com.obnonor.client;

import com.obnonor.xml.Element;

import java.util.Vector;

/**
 * Stand-in for the client platform's plugin registry, not the real one: it keeps the root
 * elements of the loaded plugin descriptors.
 */
public class PluginRegistry {

    private Vector _plugins = new Vector();

    /**
     * Keeps a loaded descriptor's plugin element (host side).
     */
    public void addPlugin(Element pluginElement) {
        _plugins.addElement(pluginElement);
    }

    /**
     * The tag element of a loaded descriptor with this name, whose plugin has this namespace and
     * which belongs in this document, or null.
     */
    public Element getPluginDefinition(String tagName, String namespace, String document) {
        for (int i = 0; i < _plugins.size(); i++) {
            Element plugin = (Element) _plugins.elementAt(i);
            if (namespace == null || !namespace.equals(plugin.getAttribute("namespace"))) {
                continue;
            }
            for (int j = 0; j < plugin.getChildCount(); j++) {
                Object tag = plugin.getChildAt(j);
                if (tag instanceof Element && tagName.equals(((Element) tag).getAttribute("name"))
                        && document.equals(((Element) tag).getAttribute("document"))) {
                    return (Element) tag;
                }
            }
        }
        return null;
    }
}
