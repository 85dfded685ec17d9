package com.obnonor.xml;

import com.obnonor.xml.events.AttributeChangeEvent;
import com.obnonor.xml.events.ChangeRejectedException;
import com.obnonor.xml.events.DocumentOwnershipListener;
import com.obnonor.xml.events.StructureChangeEvent;
import com.obnonor.xml.events.StructureChangeListener;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the client platform's XML element, not the real one. Its children are Elements and
 * Strings (text). Changes to an element in its document's tree are told to the listeners of the
 * element and of the document, each over a copy of the listener list.
 */
public class Element {

    private Document _ownerDocument;
    private Element _parent;
    private String _name;
    private String _localName;
    private String _namespaceUri;
    private Vector _attributeNames = new Vector();
    private Hashtable _attributes = new Hashtable();
    private Vector _children = new Vector();
    private Vector _structureListeners = new Vector();
    private Vector _ownershipListeners = new Vector();

    Element(Document ownerDocument, String name, String localName, String namespaceUri) {
        _ownerDocument = ownerDocument;
        _name = name;
        _localName = localName;
        _namespaceUri = namespaceUri;
    }

    public String getAttribute(String name) {
        return (String) _attributes.get(name);
    }

    /**
     * The attribute names in the order they were first set (host side).
     */
    public Vector getAttributeNames() {
        return (Vector) _attributeNames.clone();
    }

    /**
     * Sets the attribute; in the document's tree the document's attribute listeners are asked
     * first, and a ChangeRejectedException leaves the attribute as it was.
     */
    public void setAttribute(String name, String value) {
        if (!fireAttributeChange(name, true, true)) {
            return;
        }
        if (!_attributes.containsKey(name)) {
            _attributeNames.addElement(name);
        }
        _attributes.put(name, value);
        fireAttributeChange(name, true, false);
    }

    /**
     * Removes the attribute, with the same listener rules as setAttribute.
     */
    public void removeAttribute(String name) {
        if (!fireAttributeChange(name, false, true)) {
            return;
        }
        _attributeNames.removeElement(name);
        _attributes.remove(name);
        fireAttributeChange(name, false, false);
    }

    public String getLocalName() {
        return _localName;
    }

    public String getNamespaceUri() {
        return _namespaceUri;
    }

    public Element getParent() {
        return _parent;
    }

    public Document getOwnerDocument() {
        return _ownerDocument;
    }

    public int getChildCount() {
        return _children.size();
    }

    public Object getChildAt(int index) {
        return _children.elementAt(index);
    }

    public Vector getChildren() {
        return (Vector) _children.clone();
    }

    public int indexOfChild(Object child) {
        return _children.indexOf(child);
    }

    public void appendChild(Object child) {
        insertChildAt(_children.size(), child);
    }

    /**
     * Inserts an Element or a String at the index. An Element leaves its old parent first and
     * takes this element's owner document with its whole subtree; a ChangeRejectedException from
     * a beforeChildAdded listener cancels the insertion.
     */
    public void insertChildAt(int index, Object child) {
        StructureChangeEvent event = new StructureChangeEvent(child, index);
        if (!fireStructureChange(event, true, true)) {
            return;
        }
        if (child instanceof Element) {
            Element element = (Element) child;
            if (element._parent != null) {
                element._parent.removeChild(element);
            }
            element._parent = this;
            element.setOwnerDocument(_ownerDocument);
        }
        _children.insertElementAt(child, index);
        fireStructureChange(event, true, false);
        if (child instanceof Element && isInDocumentTree()) {
            ((Element) child).fireOwnershipChange(true);
        }
    }

    public void removeChild(Object child) {
        int index = indexOfChild(child);
        if (index != -1) {
            removeChildAt(index);
        }
    }

    /**
     * Removes the child at the index; a ChangeRejectedException from a beforeChildRemoved
     * listener cancels the removal. A removed Element keeps its owner document.
     */
    public void removeChildAt(int index) {
        Object child = _children.elementAt(index);
        StructureChangeEvent event = new StructureChangeEvent(child, index);
        if (!fireStructureChange(event, false, true)) {
            return;
        }
        boolean wasInTree = isInDocumentTree();
        _children.removeElementAt(index);
        if (child instanceof Element) {
            ((Element) child)._parent = null;
        }
        fireStructureChange(event, false, false);
        if (child instanceof Element && wasInTree) {
            ((Element) child).fireOwnershipChange(false);
        }
    }

    /**
     * A removal at the index followed by an insertion at the index.
     */
    public void replaceChildAt(int index, Object child) {
        removeChildAt(index);
        insertChildAt(index, child);
    }

    /**
     * A detached copy with the name, namespace, attributes and children of this element and no
     * listeners; the flag is not used.
     */
    public Element deepClone(boolean flag) {
        Element clone = new Element(_ownerDocument, _name, _localName, _namespaceUri);
        clone._attributeNames = (Vector) _attributeNames.clone();
        clone._attributes = (Hashtable) _attributes.clone();
        for (int i = 0; i < _children.size(); i++) {
            Object child = _children.elementAt(i);
            if (child instanceof Element) {
                child = ((Element) child).deepClone(flag);
                ((Element) child)._parent = clone;
            }
            clone._children.addElement(child);
        }
        return clone;
    }

    /**
     * The element as escaped XML text with no added white space, with its children when deep.
     */
    public String toXml(boolean deep) {
        StringBuffer xml = new StringBuffer("<").append(_name);
        for (int i = 0; i < _attributeNames.size(); i++) {
            String name = (String) _attributeNames.elementAt(i);
            xml.append(' ').append(name).append("=\"").append(escape(getAttribute(name), true)).append('"');
        }
        if (!deep || _children.isEmpty()) {
            return xml.append("/>").toString();
        }
        xml.append('>');
        for (int i = 0; i < _children.size(); i++) {
            Object child = _children.elementAt(i);
            xml.append(child instanceof Element ? ((Element) child).toXml(true) : escape((String) child, false));
        }
        return xml.append("</").append(_name).append('>').toString();
    }

    public String toString() {
        return toXml(false);
    }

    public void addStructureChangeListener(StructureChangeListener listener) {
        _structureListeners.addElement(listener);
    }

    public void removeStructureChangeListener(StructureChangeListener listener) {
        _structureListeners.removeElement(listener);
    }

    public void addDocumentOwnershipListener(DocumentOwnershipListener listener) {
        _ownershipListeners.addElement(listener);
    }

    public void removeDocumentOwnershipListener(DocumentOwnershipListener listener) {
        _ownershipListeners.removeElement(listener);
    }

    /**
     * True when the topmost ancestor of this element is the root of its owner document.
     */
    private boolean isInDocumentTree() {
        Element top = this;
        while (top._parent != null) {
            top = top._parent;
        }
        return _ownerDocument != null && top == _ownerDocument.getRootElement();
    }

    /**
     * Tells the structure listeners of this element and, when it is in its document's tree, of
     * the document of an addition or a removal, before or after it happens; returns false when a
     * listener rejects it beforehand.
     */
    private boolean fireStructureChange(StructureChangeEvent event, boolean added, boolean before) {
        Vector listeners = (Vector) _structureListeners.clone();
        if (isInDocumentTree()) {
            listeners.addAll(_ownerDocument._structureListeners);
        }
        try {
            for (int i = 0; i < listeners.size(); i++) {
                StructureChangeListener listener = (StructureChangeListener) listeners.elementAt(i);
                if (before && added) {
                    listener.beforeChildAdded(event);
                } else if (before) {
                    listener.beforeChildRemoved(event);
                } else if (added) {
                    listener.onChildAdded(event);
                } else {
                    listener.onChildRemoved(event);
                }
            }
        } catch (ChangeRejectedException e) {
            return false;
        }
        return true;
    }

    /**
     * Tells the document's attribute listeners of a change when this element is in its tree;
     * returns false when a "before" listener rejects the change.
     */
    private boolean fireAttributeChange(String name, boolean set, boolean before) {
        if (!isInDocumentTree()) {
            return true;
        }
        return _ownerDocument.fireAttributeChange(new AttributeChangeEvent(this, name), set, before);
    }

    private void setOwnerDocument(Document document) {
        _ownerDocument = document;
        for (int i = 0; i < _children.size(); i++) {
            if (_children.elementAt(i) instanceof Element) {
                ((Element) _children.elementAt(i)).setOwnerDocument(document);
            }
        }
    }

    /**
     * Tells the ownership listeners of this element and of every element below it that the
     * subtree entered or left its document.
     */
    private void fireOwnershipChange(boolean added) {
        Vector listeners = (Vector) _ownershipListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            DocumentOwnershipListener listener = (DocumentOwnershipListener) listeners.elementAt(i);
            if (added) {
                listener.onAddedToDocument(_ownerDocument);
            } else {
                listener.onRemovedFromDocument(_ownerDocument);
            }
        }
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof Element) {
                ((Element) children.elementAt(i)).fireOwnershipChange(added);
            }
        }
    }

    private static String escape(String text, boolean attribute) {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                escaped.append("&amp;");
            } else if (c == '<') {
                escaped.append("&lt;");
            } else if (c == '>') {
                escaped.append("&gt;");
            } else if (c == '"' && attribute) {
                escaped.append("&quot;");
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
