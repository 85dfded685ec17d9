package com.obnonor.client.xml;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's invalid XML error, not the real one.
 */
public class InvalidXmlException extends ObnonorException {

    public InvalidXmlException(String id, String[] arguments) {
        super(id, arguments);
    }

    public InvalidXmlException(String id, String[] arguments, Throwable cause) {
        super(id, arguments, cause);
    }

    /**
     * Does nothing: the stand-in never prints the stack trace of a handled exception.
     */
    public void enableShortStackTrace() {
    }
}
