package com.obnonor.plugin.data.bridge;

/**
 * A class which contains constants to store the XML attribute tokens.
 *
 * @exclude
 */
public class XmlDataTokens {
    /**
     * Attribute names read from data tags, and a change here changes the accepted XML.
     */
    public static final String DATA_SOURCE = "dataSource"; // $NON-NLS-1$
    public static final String BINDING_TYPE = "type"; // $NON-NLS-1$
    public static final String DEFAULT_VALUE = "defaultValue"; // $NON-NLS-1$
    public static final String ID = "id"; // $NON-NLS-1$
    public static final String SELECT = "select"; // $NON-NLS-1$
    public static final String CLASS = "class"; // $NON-NLS-1$
    public static final String FORMATTER = "formatter"; // $NON-NLS-1$
    public static final String NAME = "name"; // $NON-NLS-1$
    
}
