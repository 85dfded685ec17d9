package com.obnonor.client.xml;

import com.obnonor.client.ClientEvent;
import com.obnonor.client.ClientSession;
import com.obnonor.client.EventHandler;
import com.obnonor.client.mco.McoArgumentParser;
import com.obnonor.client.resolver.ResolutionInfo;
import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.exceptions.ObnonorException;
import com.obnonor.xml.Document;
import com.obnonor.xml.DocumentLocation;
import com.obnonor.xml.DocumentRegistry;
import com.obnonor.xml.Element;
import com.obnonor.xml.NamespaceHandler;
import com.obnonor.xml.NamespaceHandlerManager;
import com.obnonor.xml.ParserException;
import com.obnonor.xml.ParserFactory;
import com.obnonor.xml.events.StructureChangeEvent;
import com.obnonor.xml.events.StructureChangeListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the client platform's document handler, not the real one: the session's document
 * registry. It loads a page, hands the elements of a handled namespace to their
 * NamespaceHandler, makes the rest the UI document and realizes it: an element that a plugin
 * descriptor names for the "ui" document becomes its tag, and each attribute or text child
 * "{call}" is replaced by the result of the call.
 */
public class DocumentHandler implements DocumentRegistry {

    private ClientSession _session;
    private Hashtable _documents = new Hashtable();
    private Document _uiDocument;
    private URL _pageUrl;

    public DocumentHandler(ClientSession session) {
        _session = session;
        try {
            _uiDocument = ParserFactory.getParser().parseXml("<ui/>");
        } catch (ParserException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public ClientSession getClientSession() {
        return _session;
    }

    public void registerDocument(DocumentLocation location, String name, Document document) {
        _documents.put(name, document);
    }

    public void unregisterDocument(String name) {
        _documents.remove(name);
    }

    public Document findDocument(String name) {
        return (Document) _documents.get(name);
    }

    /**
     * The loaded page, or an empty document "ui" before a page is loaded.
     */
    public Document getUiDocument() {
        return _uiDocument;
    }

    /**
     * The URL of the loaded page, against which relative URLs resolve (host side).
     */
    public URL getPageUrl() {
        return _pageUrl;
    }

    /**
     * Reads and parses the page, dispatches its namespace elements, then makes it the UI
     * document, realizes it, and realizes each element inserted into it later (host side).
     */
    public void loadPage(String url) throws IOException, ParserException {
        _pageUrl = new URL(url);
        Document page;
        Reader reader = new InputStreamReader(_pageUrl.openStream(), "UTF-8");
        try {
            page = ParserFactory.getParser().parseXml(reader);
        } finally {
            reader.close();
        }
        dispatch(page.getRootElement());
        _uiDocument = page;
        registerDocument(DocumentLocation.CLIENT, "ui", page);
        realize(page.getRootElement());
        page.addStructureChangeListener(new StructureChangeListener() {
            public void beforeChildAdded(StructureChangeEvent event) {
            }

            public void onChildAdded(StructureChangeEvent event) {
                if (event.getChild() instanceof Element) {
                    realize((Element) event.getChild());
                }
            }

            public void beforeChildRemoved(StructureChangeEvent event) {
            }

            public void onChildRemoved(StructureChangeEvent event) {
            }
        });
    }

    /**
     * Sets each attribute whose value is "{call}" to the result of the call (host side).
     */
    public void resolveAttributes(Element element) {
        Vector names = element.getAttributeNames();
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            String value = element.getAttribute(name);
            if (isCall(value)) {
                String result = resolve(value, new ResolutionInfo(element, name));
                if (result != null) {
                    element.setAttribute(name, result);
                }
            }
        }
    }

    /**
     * Walks the elements below this one in document order; one that its namespace's handler
     * takes is detached and handed to it, with its children.
     */
    private void dispatch(Element element) {
        Vector children = element.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (!(children.elementAt(i) instanceof Element)) {
                continue;
            }
            Element child = (Element) children.elementAt(i);
            NamespaceHandler handler =
                    NamespaceHandlerManager.getInstance().getHandlerForNamespace(child.getNamespaceUri());
            if (handler != null && handler.isTagHandled(child.getLocalName())) {
                element.removeChild(child);
                handler.receiveDispatch(child, this);
                continue;
            }
            if (handler != null) {
                try {
                    handler.handleUnknownTagInNamespace(child.getNamespaceUri(), child.getLocalName(), this);
                } catch (ObnonorException e) {
                    _session.handleException(14, e);
                }
            }
            dispatch(child);
        }
    }

    /**
     * Starts the UI tag of the element, or resolves its attributes and text children and
     * realizes its child elements.
     */
    private void realize(Element element) {
        Element definition = _session.getPluginRegistry().getPluginDefinition(
                element.getLocalName(), element.getNamespaceUri(), "ui");
        if (definition != null) {
            AbstractTagImpl.createTag(definition.getAttribute("class"), _session, element);
            return;
        }
        resolveAttributes(element);
        for (int i = 0; i < element.getChildCount(); i++) {
            Object child = element.getChildAt(i);
            if (child instanceof String && isCall((String) child)) {
                element.removeChildAt(i);
                String result = resolve((String) child, new ResolutionInfo(element, (String) child, i));
                element.insertChildAt(i, result == null ? child : result);
            }
        }
        Vector children = element.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof Element) {
                realize((Element) children.elementAt(i));
            }
        }
    }

    private static boolean isCall(String text) {
        String trimmed = text.trim();
        return trimmed.length() > 1 && trimmed.startsWith("{") && trimmed.endsWith("}");
    }

    /**
     * Runs the call of "{call}" while the event being handled carries the resolution info; a
     * failure is reported and gives null.
     */
    private String resolve(String text, ResolutionInfo info) {
        EventHandler eventHandler = _session.getEventHandler();
        ClientEvent previous = eventHandler.getClientEvent();
        ClientEvent event = new ClientEvent();
        event.setAttribute("resolverInfo", info);
        eventHandler.setClientEvent(event);
        try {
            String call = text.trim();
            McoArgumentParser parser = (McoArgumentParser) _session.getSystemContainer().get("McoArgumentParser");
            Object result = parser.evaluate(call.substring(1, call.length() - 1));
            return _session.getTypeConversionService().convertToString(result);
        } catch (ObnonorException e) {
            _session.handleException(0, e);
            return null;
        } finally {
            eventHandler.setClientEvent(previous);
        }
    }
}
