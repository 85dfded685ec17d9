package com.obnonor.xml.xpath;

import com.obnonor.xml.Document;
import com.obnonor.xml.Element;

import java.util.Vector;

/**
 * Stand-in for the client platform's XPath, not the real one: a subset of XPath 1.0. A path is
 * made of steps joined by "/" or "//" (descendant-or-self), absolute when it starts with either.
 * The steps are ".", "..", "*", a local name, "@name", "@*" and "text()"; a name or "*" may be
 * followed by the predicates [n], [@name] and [@name='value']. A Document's only child is its
 * root element. The result is a Vector of Elements, or of Strings for attributes and text.
 */
public class XPath {

    private String _text;
    private boolean _absolute;
    private Vector _steps = new Vector();

    XPath(String text) throws XPathException {
        _text = text;
        _absolute = text.startsWith("/");
        boolean descendant = text.startsWith("//");
        StringBuffer step = new StringBuffer();
        char quote = 0;
        int depth = 0;
        for (int i = descendant ? 2 : (_absolute ? 1 : 0); i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                quote = (c == quote) ? 0 : quote;
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '[' || c == ']') {
                depth += (c == '[') ? 1 : -1;
            } else if (c == '/' && depth == 0) {
                _steps.addElement(new Step(step.toString().trim(), descendant));
                step.setLength(0);
                descendant = i + 1 < text.length() && text.charAt(i + 1) == '/';
                i += descendant ? 1 : 0;
                continue;
            }
            step.append(c);
        }
        _steps.addElement(new Step(step.toString().trim(), descendant));
    }

    public Vector evaluate(Document document) {
        Vector contexts = new Vector();
        contexts.addElement(document);
        return evaluate(contexts);
    }

    public Vector evaluate(Element element) {
        Vector contexts = new Vector();
        contexts.addElement(element);
        return evaluate(contexts);
    }

    /**
     * Evaluates the path from each Element or Document in the Vector and joins the results,
     * each element only once.
     */
    public Vector evaluate(Vector contexts) {
        Vector nodes = new Vector();
        for (int i = 0; i < contexts.size(); i++) {
            Object context = contexts.elementAt(i);
            if (context instanceof Element && _absolute) {
                context = ((Element) context).getOwnerDocument();
            }
            if (context instanceof Element || context instanceof Document) {
                addNode(nodes, context);
            }
        }
        for (int s = 0; s < _steps.size(); s++) {
            Step step = (Step) _steps.elementAt(s);
            Vector next = new Vector();
            for (int i = 0; i < nodes.size(); i++) {
                Vector from = new Vector();
                if (step._descendant) {
                    addDescendantsOrSelf(from, nodes.elementAt(i));
                } else {
                    from.addElement(nodes.elementAt(i));
                }
                for (int j = 0; j < from.size(); j++) {
                    Vector matches = step.apply(from.elementAt(j));
                    for (int k = 0; k < matches.size(); k++) {
                        addNode(next, matches.elementAt(k));
                    }
                }
            }
            nodes = next;
        }
        return nodes;
    }

    /**
     * Without a context node a path selects nothing.
     */
    public Vector evaluate() {
        return new Vector();
    }

    public String toString() {
        return _text;
    }

    private static void addNode(Vector nodes, Object node) {
        if (node instanceof String || !nodes.contains(node)) {
            nodes.addElement(node);
        }
    }

    private static void addDescendantsOrSelf(Vector nodes, Object node) {
        if (node instanceof String) {
            return;
        }
        nodes.addElement(node);
        Vector children = childElements(node);
        for (int i = 0; i < children.size(); i++) {
            addDescendantsOrSelf(nodes, children.elementAt(i));
        }
    }

    private static Vector childElements(Object node) {
        Vector children = new Vector();
        if (node instanceof Document) {
            children.addElement(((Document) node).getRootElement());
        } else if (node instanceof Element) {
            Element element = (Element) node;
            for (int i = 0; i < element.getChildCount(); i++) {
                if (element.getChildAt(i) instanceof Element) {
                    children.addElement(element.getChildAt(i));
                }
            }
        }
        return children;
    }

    /**
     * One step of the path with its predicates.
     */
    private static final class Step {

        private boolean _descendant;
        private String _test;
        private Vector _predicates = new Vector();

        Step(String text, boolean descendant) throws XPathException {
            _descendant = descendant;
            int bracket = text.indexOf('[');
            _test = (bracket == -1 ? text : text.substring(0, bracket)).trim();
            boolean elementTest = _test.equals("*") || isName(_test);
            if (!elementTest && !_test.equals(".") && !_test.equals("..") && !_test.equals("text()")
                    && !_test.equals("@*") && !(_test.startsWith("@") && isName(_test.substring(1)))) {
                throw new XPathException("unsupportedXPathStep", text);
            }
            String rest = bracket == -1 ? "" : text.substring(bracket).trim();
            while (rest.length() > 0) {
                int end = rest.indexOf(']');
                if (!elementTest || !rest.startsWith("[") || end == -1) {
                    throw new XPathException("unsupportedXPathStep", text);
                }
                _predicates.addElement(new Predicate(rest.substring(1, end).trim()));
                rest = rest.substring(end + 1).trim();
            }
        }

        /**
         * The nodes this step selects from one context node.
         */
        Vector apply(Object node) {
            Vector result = new Vector();
            if (_test.equals(".")) {
                result.addElement(node);
            } else if (_test.equals("..")) {
                if (node instanceof Element) {
                    Element element = (Element) node;
                    Document document = element.getOwnerDocument();
                    if (element.getParent() != null) {
                        result.addElement(element.getParent());
                    } else if (document != null && document.getRootElement() == element) {
                        result.addElement(document);
                    }
                }
            } else if (_test.startsWith("@")) {
                if (node instanceof Element) {
                    Element element = (Element) node;
                    Vector names = element.getAttributeNames();
                    for (int i = 0; i < names.size(); i++) {
                        if (_test.equals("@*") || _test.substring(1).equals(names.elementAt(i))) {
                            result.addElement(element.getAttribute((String) names.elementAt(i)));
                        }
                    }
                }
            } else if (_test.equals("text()")) {
                if (node instanceof Element) {
                    Element element = (Element) node;
                    for (int i = 0; i < element.getChildCount(); i++) {
                        if (element.getChildAt(i) instanceof String) {
                            result.addElement(element.getChildAt(i));
                        }
                    }
                }
            } else {
                Vector children = childElements(node);
                for (int i = 0; i < children.size(); i++) {
                    Element child = (Element) children.elementAt(i);
                    if (_test.equals("*") || _test.equals(child.getLocalName())) {
                        result.addElement(child);
                    }
                }
                for (int p = 0; p < _predicates.size(); p++) {
                    result = ((Predicate) _predicates.elementAt(p)).filter(result);
                }
            }
            return result;
        }

        private static boolean isName(String text) {
            return text.matches("[A-Za-z_][A-Za-z0-9_.\\-]*");
        }
    }

    /**
     * A predicate [n], [@name] or [@name='value'].
     */
    private static final class Predicate {

        private int _position = -1;
        private String _attribute;
        private String _value;

        Predicate(String text) throws XPathException {
            if (text.matches("[0-9]+")) {
                _position = Integer.parseInt(text);
                return;
            }
            int equals = text.indexOf('=');
            String name = (equals == -1 ? text : text.substring(0, equals)).trim();
            if (!name.startsWith("@") || !Step.isName(name.substring(1))) {
                throw new XPathException("unsupportedXPathPredicate", text);
            }
            _attribute = name.substring(1);
            if (equals != -1) {
                String value = text.substring(equals + 1).trim();
                if (value.length() < 2 || (value.charAt(0) != '\'' && value.charAt(0) != '"')
                        || value.charAt(value.length() - 1) != value.charAt(0)) {
                    throw new XPathException("unsupportedXPathPredicate", text);
                }
                _value = value.substring(1, value.length() - 1);
            }
        }

        Vector filter(Vector elements) {
            Vector result = new Vector();
            for (int i = 0; i < elements.size(); i++) {
                Element element = (Element) elements.elementAt(i);
                boolean matches;
                if (_attribute == null) {
                    matches = _position == i + 1;
                } else {
                    String value = element.getAttribute(_attribute);
                    matches = value != null && (_value == null || _value.equals(value));
                }
                if (matches) {
                    result.addElement(element);
                }
            }
            return result;
        }
    }
}
