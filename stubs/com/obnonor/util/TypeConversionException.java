package com.obnonor.util;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's conversion error, not the real one.
 */
public class TypeConversionException extends ObnonorException {

    public TypeConversionException(String id, String argument, Throwable cause) {
        super(id, argument, cause);
    }
}
