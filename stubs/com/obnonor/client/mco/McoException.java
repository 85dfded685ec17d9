package com.obnonor.client.mco;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's MCO error, not the real one.
 */
public class McoException extends ObnonorException {

    public McoException(String id, String argument) {
        super(id, argument);
    }

    public McoException(String id, String argument, Throwable cause) {
        super(id, argument, cause);
    }
}
