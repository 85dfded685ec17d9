package com.obnonor.util;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's escape syntax error, not the real one.
 */
public class EscapeSyntaxException extends ObnonorException {

    public EscapeSyntaxException(String id, String argument) {
        super(id, argument);
    }
}
