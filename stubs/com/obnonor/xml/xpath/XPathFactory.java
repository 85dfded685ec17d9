package com.obnonor.xml.xpath;

/**
 * Stand-in for the client platform's XPath factory, not the real one.
 */
public class XPathFactory {

    /**
     * @throws XPathException for null or empty text, or text outside the subset XPath evaluates
     */
    public static XPath createXPath(String text) throws XPathException {
        if (text == null || text.trim().length() == 0) {
            throw new XPathException("unsupportedXPath", text);
        }
        return new XPath(text.trim());
    }
}
