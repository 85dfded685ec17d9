package com.obnonor.xml.events;

import com.obnonor.xml.Document;

/**
 * Stand-in for the client platform's ownership listener, not the real one: it hears its element
 * enter or leave its document's tree.
 */
public interface DocumentOwnershipListener {

    void onAddedToDocument(Document document);

    void onRemovedFromDocument(Document document);
}
