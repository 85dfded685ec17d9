package com.obnonor.client;

import com.obnonor.client.mco.McoException;
import com.obnonor.xml.Element;

/**
 * Stand-in for the client platform's event handler, not the real one: it keeps the event being
 * handled and resolves "mco://name" references against the session's system container.
 */
public class EventHandler {

    private static final String MCO_PREFIX = "mco://";

    private ClientSession _session;
    private ClientEvent _clientEvent;

    public EventHandler(ClientSession session) {
        _session = session;
    }

    /**
     * The event being handled, or an event with no attributes when none is.
     */
    public ClientEvent getClientEvent() {
        return _clientEvent == null ? new ClientEvent() : _clientEvent;
    }

    /**
     * Makes the event the one being handled; null when none is (host side).
     */
    public void setClientEvent(ClientEvent clientEvent) {
        _clientEvent = clientEvent;
    }

    /**
     * The text when it is an object reference (it starts with "mco://"), otherwise null.
     */
    public String qualifyObjectUrl(String text) {
        return text.startsWith(MCO_PREFIX) ? text : null;
    }

    /**
     * The object kept in the system container under the name after "mco://", or null.
     * @throws McoException when the name is empty
     */
    public Object resolveMcoArgument(String reference, Element element, Object unused) throws McoException {
        String name = reference.substring(MCO_PREFIX.length());
        if (name.length() == 0) {
            throw new McoException("emptyMcoReference", reference);
        }
        return _session.getSystemContainer().get(name);
    }
}
