package com.obnonor.client.tags;

import com.obnonor.client.ClientSession;
import com.obnonor.xml.Document;
import com.obnonor.xml.Element;
import com.obnonor.xml.events.StructureChangeEvent;
import com.obnonor.xml.events.StructureChangeListener;

/**
 * Stand-in for the client platform's plugin document handler, not the real one: it creates and
 * starts the tag of each element added to its documents that a plugin descriptor names for them.
 */
public class PluginDocumentHandler {

    private ClientSession _session;

    public PluginDocumentHandler(ClientSession session) {
        _session = session;
    }

    /**
     * Listens to the document, known by this name in plugin descriptors.
     */
    public void addDocument(Document document, final String name) {
        document.addStructureChangeListener(new StructureChangeListener() {
            public void beforeChildAdded(StructureChangeEvent event) {
            }

            public void onChildAdded(StructureChangeEvent event) {
                if (event.getChild() instanceof Element) {
                    Element element = (Element) event.getChild();
                    Element definition = _session.getPluginRegistry().getPluginDefinition(
                            element.getLocalName(), element.getNamespaceUri(), name);
                    if (definition != null) {
                        AbstractTagImpl.createTag(definition.getAttribute("class"), _session, element);
                    }
                }
            }

            public void beforeChildRemoved(StructureChangeEvent event) {
            }

            public void onChildRemoved(StructureChangeEvent event) {
            }
        });
    }
}
