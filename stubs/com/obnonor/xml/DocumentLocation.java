package com.obnonor.xml;

/**
 * Stand-in for the client platform's document locations, not the real one.
 */
public class DocumentLocation {

    public static final DocumentLocation CLIENT = new DocumentLocation();
    public static final DocumentLocation LOCAL = new DocumentLocation();

    private DocumentLocation() {
    }
}
