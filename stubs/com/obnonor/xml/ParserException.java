package com.obnonor.xml;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's parse error, not the real one.
 */
public class ParserException extends ObnonorException {

    public ParserException(String id, String argument, Throwable cause) {
        super(id, argument, cause);
    }
}
