package com.obnonor.client;

/**
 * Stand-in for the client platform's display service, not the real one: it draws nothing and
 * only keeps whether UI updates are frozen.
 */
public class DisplayService {

    private boolean _frozen;

    public void freezeUiUpdates(boolean frozen) {
        _frozen = frozen;
    }
}
