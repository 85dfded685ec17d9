package com.obnonor.client.tags;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's attribute conversion error, not the real one: the value and
 * the type it could not be converted to.
 */
public class AttributeConversionException extends ObnonorException {

    public AttributeConversionException(String value, String type, Throwable cause) {
        super("attributeConversionFailed", new String[] { value, type }, cause);
    }
}
