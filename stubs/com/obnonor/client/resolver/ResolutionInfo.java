package com.obnonor.client.resolver;

import com.obnonor.xml.Element;

/**
 * Stand-in for the client platform's resolution info, not the real one: where a resolved value
 * goes, an attribute (type 1) or a text child at an index (type 2).
 */
public class ResolutionInfo {

    private int _resolutionType;
    private Element _sourceElement;
    private String _attributeName;
    private String _textNode;
    private int _nodeIndex = -1;

    public ResolutionInfo(Element sourceElement, String attributeName) {
        _resolutionType = 1;
        _sourceElement = sourceElement;
        _attributeName = attributeName;
    }

    public ResolutionInfo(Element sourceElement, String textNode, int nodeIndex) {
        _resolutionType = 2;
        _sourceElement = sourceElement;
        _textNode = textNode;
        _nodeIndex = nodeIndex;
    }

    public int getResolutionType() {
        return _resolutionType;
    }

    public Element getSourceElement() {
        return _sourceElement;
    }

    public String getAttributeName() {
        return _attributeName;
    }

    public String getTextNode() {
        return _textNode;
    }

    public int getNodeIndex() {
        return _nodeIndex;
    }
}
