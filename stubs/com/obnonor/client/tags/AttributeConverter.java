package com.obnonor.client.tags;

/**
 * Stand-in for the client platform's attribute converter, not the real one.
 */
public class AttributeConverter {

    /**
     * The value at the index of the name equal to the text.
     * @throws AttributeConversionException when no name is equal to it
     */
    public static Object toObjectFromEnum(String s, String[] names, Object[] values)
            throws AttributeConversionException {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(s)) {
                return values[i];
            }
        }
        throw new AttributeConversionException(s, "enumeration", null);
    }

    /**
     * "true" or "false", case ignored.
     * @throws AttributeConversionException for any other text
     */
    public static boolean toBoolean(String s) throws AttributeConversionException {
        if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
            return "true".equalsIgnoreCase(s);
        }
        throw new AttributeConversionException(s, "boolean", null);
    }
}
