package com.obnonor.xml;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.Reader;
import java.io.StringReader;
import javax.xml.parsers.SAXParserFactory;

/**
 * Stand-in for the client platform's XML parser, not the real one, built on the JDK's
 * namespace-aware SAX parser. Elements keep their qualified name, local name and namespace URI;
 * attributes keep their qualified names, xmlns declarations included, in document order; text
 * that is only white space is dropped.
 */
public class Parser {

    Parser() {
    }

    public Document parseXml(String xml) throws ParserException {
        return parseXml(new StringReader(xml));
    }

    public Document parseXml(Reader reader) throws ParserException {
        DocumentBuilder builder = new DocumentBuilder();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            factory.newSAXParser().parse(new InputSource(reader), builder);
        } catch (Exception e) {
            throw new ParserException("invalidXml", e.getMessage(), e);
        }
        return builder._document;
    }

    /**
     * Builds the Document from the SAX events.
     */
    private static final class DocumentBuilder extends DefaultHandler {

        private Document _document = new Document();
        private Element _current;
        private StringBuffer _text = new StringBuffer();

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            addText();
            Element element = new Element(_document, qName, localName, uri.length() == 0 ? null : uri);
            for (int i = 0; i < attributes.getLength(); i++) {
                element.setAttribute(attributes.getQName(i), attributes.getValue(i));
            }
            if (_current == null) {
                _document.setRootElement(element);
            } else {
                _current.appendChild(element);
            }
            _current = element;
        }

        public void endElement(String uri, String localName, String qName) {
            addText();
            _current = _current.getParent();
        }

        public void characters(char[] ch, int start, int length) {
            _text.append(ch, start, length);
        }

        private void addText() {
            if (_current != null && _text.toString().trim().length() > 0) {
                _current.appendChild(_text.toString());
            }
            _text.setLength(0);
        }
    }
}
