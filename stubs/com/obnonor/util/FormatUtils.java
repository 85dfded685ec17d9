package com.obnonor.util;

import java.text.DateFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the client platform's format helpers, not the real one: they turn a bound value
 * into the argument array of a MessageFormat.
 */
public class FormatUtils {

    /**
     * An Object[] as it is, a List as its elements, anything else as a one-element array.
     */
    public static Object[] convertToFormat(MessageFormat format, Object o) {
        if (o instanceof Object[]) {
            return (Object[]) o;
        }
        if (o instanceof List) {
            return ((List) o).toArray();
        }
        return new Object[] { o };
    }

    /**
     * The arguments of convertToFormat, with each one whose format is a NumberFormat read as a
     * Double and each Number whose format is a DateFormat made a Date.
     * @throws NumberFormatException for text that is not a number
     */
    public static Object[] convertToFormatAgressively(MessageFormat format, Object o) {
        Object[] arguments = (Object[]) convertToFormat(format, o).clone();
        Format[] formats = format.getFormatsByArgumentIndex();
        for (int i = 0; i < arguments.length && i < formats.length; i++) {
            if (formats[i] instanceof NumberFormat && !(arguments[i] instanceof Number)) {
                arguments[i] = Double.valueOf(String.valueOf(arguments[i]).trim());
            } else if (formats[i] instanceof DateFormat && arguments[i] instanceof Number) {
                arguments[i] = new Date(((Number) arguments[i]).longValue());
            }
        }
        return arguments;
    }
}
