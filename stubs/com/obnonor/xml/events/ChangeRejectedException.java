package com.obnonor.xml.events;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's change veto, not the real one: a listener throws it from a
 * "before" call to cancel the change.
 */
public class ChangeRejectedException extends ObnonorException {

    public ChangeRejectedException(String id) {
        super(id);
    }
}
