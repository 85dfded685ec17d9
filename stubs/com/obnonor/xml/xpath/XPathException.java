package com.obnonor.xml.xpath;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's XPath error, not the real one.
 */
public class XPathException extends ObnonorException {

    public XPathException(String id, String argument) {
        super(id, argument);
    }
}
