/*
 * Reads date-formatting settings from attributes on the bridge's XML element and turns them into
 * `java.text` and `java.util` values for configuring a date formatter. Each getter looks up one
 * attribute through `getElement()` and falls back to a default when it is absent: the JVM default
 * time zone, lenient parsing, `DateFormat.DEFAULT` style, or the date-only format type. A bad time
 * zone or lenient value is rethrown to the caller as `InvalidXmlException`. A bad format type is
 * instead passed to the session's exception handler, and the date default is kept.
 * `DateFormatType` is a closed set of three shared instances matched case-insensitively.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.tags.AttributeConverter;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.plugin.data.formatter.DateFormatter;
import com.obnonor.util.ResourceDictionary;

import java.text.DateFormat;
import java.util.TimeZone;

/**
 * Holds no state of its own, so every setting is read again from the element on each call.
 */
public class AbstractDateFormatterBridge extends FormatterBridge
{
    private static final String TIME_ZONE_ATTRIBUTE = "timeZone";
    private static final String LENIENT_ATTRIBUTE = "lenient";
    private static final String DATE_STYLE_ATTRIBUTE = "dateStyle";
    private static final String TIME_STYLE_ATTRIBUTE = "timeStyle";
    private static final String DATE_FORMAT_INSTANCE_ATTRIBUTE = "dateFormatInstance";

    private static final String SHORT_STYLE = "short";
    private static final String MEDIUM_STYLE = "medium";
    private static final String LONG_STYLE = "long";
    private static final String FULL_STYLE = "full";

    private static final String INVALID_DATE_FORMAT_TYPE_MSGID = "invalidDateFormatType";

    protected TimeZone getTimeZone() throws InvalidXmlException
    {
        // The default is taken before the attribute is read, so an absent `timeZone` leaves the
        // JVM default in place.
        TimeZone zone = TimeZone.getDefault();
        String zoneAttr = getElement().getAttribute(TIME_ZONE_ATTRIBUTE);

        if (zoneAttr != null)
        {
            try
            {
                zone = DataAttributeConverter.toTimeZone(zoneAttr);
            }
            catch (AttributeConversionException e)
            {
                // The wrapped exception carries the attribute name and its raw value, so the
                // report shows which attribute was bad.
                throw constructInvalidXmlException(TIME_ZONE_ATTRIBUTE, zoneAttr, getElement(), e);
            }
        }

        return zone;
    }

    protected boolean getLenient() throws InvalidXmlException
    {
        String lenientAttr = getElement().getAttribute(LENIENT_ATTRIBUTE);
        // Leniency defaults to true, and only a present attribute that `AttributeConverter`
        // accepts as false can turn it off.
        boolean lenient = true;

        try
        {
            if (lenientAttr != null)
            {
                lenient = AttributeConverter.toBoolean(lenientAttr);
            }
        }
        catch (AttributeConversionException e)
        {
            throw constructInvalidXmlException(LENIENT_ATTRIBUTE, lenientAttr, getElement(), e);
        }

        return lenient;
    }

    protected int getDateStyle()
    {
        String styleAttr = getElement().getAttribute(DATE_STYLE_ATTRIBUTE);

        // An absent or unrecognised `dateStyle` yields `DateFormat.DEFAULT`, with no error
        // reported.
        return getStyleAsInt(styleAttr);
    }

    protected int getTimeStyle()
    {
        String styleAttr = getElement().getAttribute(TIME_STYLE_ATTRIBUTE);

        return getStyleAsInt(styleAttr);
    }

    protected DateFormatType getDateFormatType()
    {
        String typeAttr = getElement().getAttribute(DATE_FORMAT_INSTANCE_ATTRIBUTE);
        DateFormatType type = DateFormatType.DATE;

        if (typeAttr != null)
        {
            try
            {
                type = DateFormatType.getDateFormatType(typeAttr);
            }
            catch (InvalidXmlException e)
            {
                // The error goes to the session handler rather than being thrown, so the caller
                // carries on and gets `DATE`.
                e.enableShortStackTrace();
                getSession().handleException(14, e);
            }
        }

        return type;
    }

    /**
     * Matching ignores case, so "Long" gives `DateFormat.LONG`, while null or any other text, such
     * as "tiny", falls through to `DateFormat.DEFAULT`.
     */
    protected int getStyleAsInt(String styleStr)
    {
        int style = DateFormat.DEFAULT;

        if (styleStr != null)
        {
            if (styleStr.equalsIgnoreCase(SHORT_STYLE))
            {
                style = DateFormat.SHORT;
            }
            else if (styleStr.equalsIgnoreCase(LONG_STYLE))
            {
                style = DateFormat.LONG;
            }
            else if (styleStr.equalsIgnoreCase(MEDIUM_STYLE))
            {
                style = DateFormat.MEDIUM;
            }
            else if (styleStr.equalsIgnoreCase(FULL_STYLE))
            {
                style = DateFormat.FULL;
            }
        }

        return style;
    }

    protected static final class DateFormatType
    {
        private static final String DATE_FORMAT_TYPE = "date";
        private static final String TIME_FORMAT_TYPE = "time";
        /**
         * The combined type must match the whole string, so "date, time" with a space or
         * "time,date" matches none of the three.
         */
        private static final String DATE_AND_TIME_FORMAT_TYPE = "date,time";

        public static final DateFormatType DATE = new DateFormatType(DATE_FORMAT_TYPE);
        public static final DateFormatType TIME = new DateFormatType(TIME_FORMAT_TYPE);
        public static final DateFormatType DATE_AND_TIME = new DateFormatType(DATE_AND_TIME_FORMAT_TYPE);

        /**
         * The argument must be non-null; `getDateFormatType()` in the outer class checks for null
         * before calling.
         */
        public static DateFormatType getDateFormatType(String type) throws InvalidXmlException
        {
            if (type.equalsIgnoreCase(DATE_FORMAT_TYPE))
            {
                return DATE;
            }

            if (type.equalsIgnoreCase(TIME_FORMAT_TYPE))
            {
                return TIME;
            }

            if (type.equalsIgnoreCase(DATE_AND_TIME_FORMAT_TYPE))
            {
                return DATE_AND_TIME;
            }

            // The message arguments are the attribute name, the offending value, and a localized
            // explanation looked up under `invalidDateFormatType` in `DateFormatter`'s resources,
            // followed by two empty arguments.
            InvalidXmlException e = new InvalidXmlException("badAttributeWithRootCause",
                    new String[] { DATE_FORMAT_INSTANCE_ATTRIBUTE,
                                   type,
                                   ResourceDictionary.getMessage(INVALID_DATE_FORMAT_TYPE_MSGID,
                                                                 DateFormatter.class,
                                                                 type),
                                   "",
                                   ""});

            throw e;
        }

        private DateFormatType(String type)
        {
            // Java runs the field initializer below before this constructor body, so this
            // assignment is the value that remains.
            _formatType = type;
        }

        private String _formatType = null;

        public String getTypeAsString()
        {
            return _formatType;
        }
    }
}
