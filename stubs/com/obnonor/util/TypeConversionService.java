package com.obnonor.util;

import com.obnonor.xml.Element;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the client platform's type conversion service, not the real one.
 */
public class TypeConversionService {

    /**
     * A String as it is; a List as its first element converted, "" when empty; an Element as all
     * the text below it; null as ""; anything else by String.valueOf.
     */
    public String convertToString(Object o) throws TypeConversionException {
        if (o == null) {
            return "";
        }
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof List) {
            List list = (List) o;
            return list.isEmpty() ? "" : convertToString(list.get(0));
        }
        if (o instanceof Element) {
            StringBuffer text = new StringBuffer();
            appendText((Element) o, text);
            return text.toString();
        }
        return String.valueOf(o);
    }

    /**
     * A Date as it is; a Number as the Date of its milliseconds; anything else converted to a
     * String and parsed with the given format.
     */
    public Date convertToDate(Object o, DateFormat format) throws TypeConversionException {
        if (o instanceof Date) {
            return (Date) o;
        }
        if (o instanceof Number) {
            return new Date(((Number) o).longValue());
        }
        String text = convertToString(o);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new TypeConversionException("unparsableDate", text, e);
        }
    }

    private void appendText(Element element, StringBuffer text) {
        for (int i = 0; i < element.getChildCount(); i++) {
            Object child = element.getChildAt(i);
            if (child instanceof Element) {
                appendText((Element) child, text);
            } else {
                text.append(child);
            }
        }
    }
}
