package com.obnonor.xml;

/**
 * Stand-in for the client platform's registry of named documents, not the real one.
 */
public interface DocumentRegistry {

    void registerDocument(DocumentLocation location, String name, Document document);

    void unregisterDocument(String name);

    Document findDocument(String name);

    /**
     * The document of the page's UI.
     */
    Document getUiDocument();
}
