package com.obnonor.client.mco;

import com.obnonor.client.ClientSession;

/**
 * Stand-in for the client platform's managed client object (MCO), not the real one.
 */
public abstract class AbstractMco {

    private ClientSession _session;

    public AbstractMco() {
    }

    public ClientSession getSession() {
        return _session;
    }

    /**
     * Gives the object its session (host side).
     */
    public void setSession(ClientSession session) {
        _session = session;
    }

    /**
     * Drops the session reference.
     */
    public void unload() {
        _session = null;
    }
}
