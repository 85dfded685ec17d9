package com.obnonor.client.tags;

import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.AbstractMco;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.session.NxSession;
import com.obnonor.xml.Element;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the client platform's tag, not the real one: the object the host creates for an
 * element that a plugin descriptor names, and starts with init().
 */
public abstract class AbstractTagImpl extends AbstractMco {

    private Element _element;

    /**
     * Creates the tag of the class, gives it the session and the element and starts it; any
     * exception is reported as invalid XML (host side).
     */
    public static void createTag(String className, ClientSession session, Element element) {
        try {
            AbstractTagImpl tag = (AbstractTagImpl) Class.forName(className).getDeclaredConstructor().newInstance();
            tag.setSession(session);
            tag.setElement(element);
            tag.init();
        } catch (Exception e) {
            session.handleException(14, e);
        }
    }

    public Element getElement() {
        return _element;
    }

    /**
     * Gives the tag its element (host side).
     */
    public void setElement(Element element) {
        _element = element;
    }

    public abstract void init();

    /**
     * An InvalidXmlException naming the attribute, its value and the element.
     */
    public InvalidXmlException constructInvalidXmlException(String attribute, String value, Element element,
            Throwable cause) {
        return new InvalidXmlException("badAttribute", new String[] { attribute, value, String.valueOf(element) }, cause);
    }

    /**
     * Hands the exception of constructInvalidXmlException to the session as invalid XML.
     */
    public void reportInvalidXmlException(String attribute, String value, Element element, Throwable cause) {
        getSession().handleException(14, constructInvalidXmlException(attribute, value, element, cause));
    }

    /**
     * The URL resolved against the URL of the loaded page.
     */
    public String createQualifiedUrlAsString(String url) throws MalformedURLException {
        return new URL(((NxSession) getSession()).getDocumentRegistry().getPageUrl(), url).toString();
    }

    /**
     * Resolves the "{call}" expressions in the element's attributes.
     */
    public void parseInitialAttributes(Element element) {
        ((NxSession) getSession()).getDocumentRegistry().resolveAttributes(element);
    }
}
