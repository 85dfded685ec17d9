package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.formatter.Formatter;
import com.obnonor.plugin.data.formatter.StringToDateFormatter;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The StringToDateFormatterBridge is responsible for
 * bridging the &lt;ntl.data:stringToDateFormatter&gt; tag on the server to the
 * com.obnonor.plugin.data.formatter.StringToDateFormatter in the client.
 * It extends AbstractDateFormatterBridge, which allows for further extensibility.
 * 
 * @see com.obnonor.plugin.data.formatter.StringToDateFormatter
 * @see AbstractDateFormatterBridge
 */
public class StringToDateFormatterBridge 
    extends AbstractDateFormatterBridge {


     /**
     * Creates an instance of StringToDateFormatter or an instance of a class 
     * specified in the XML as the fully qualified name of a class that 
     * extends StringToDateFormatter.
     */
    protected Formatter createFormatter() {

        String className      = getElement().getAttribute("class"); // $NON-NLS-1$
        StringToDateFormatter formatter = null;
        try { 
            if (className == null || className.trim().length() == 0) {
                // The default formatter gets a SimpleDateFormat with default pattern and locale,
                // and initializeFormatter replaces it.
                formatter = new StringToDateFormatter(new SimpleDateFormat());
            }
            else {
                // A custom class must extend StringToDateFormatter.
                formatter = (StringToDateFormatter) DataAttributeConverter.toClassInstance(
                    className,
                    StringToDateFormatter.class);
            }
            		
        } 
        catch (AttributeConversionException e) {
            // After a reported failure null is returned.
            reportInvalidXmlException("class", className, getElement(), e); // $NON-NLS-1$
        }

        return formatter;
    }



    /**
     * Initializes the StringToDateFormatter instance by setting the format
     * instance on it.
     * 
     * @throws InitializationException If the format could not be created.
     */
    protected void initializeFormatter() 
        throws InitializationException {

        super.initializeFormatter();

        try {
            StringToDateFormatter formatter = (StringToDateFormatter) getFormatter();
            // A new format is built every time this runs, replacing whatever the constructor
            // supplied.
            formatter.setFormat(getDateFormatInstance());
        }
        catch (InvalidXmlException e) {
            throw new InitializationException("invalidXml",
                StringToDateFormatterBridge.class.getName(), e); //$NON-NLS-1$
        }
    }


    /**
     * Helper method that returns a SimpleDateFormat instance
     * based on pattern, locale, lenient, and timezone.
     */
    private DateFormat getDateFormatInstance() 
        throws InvalidXmlException {

        String pattern = this.getFormatPattern();
        SimpleDateFormat format = null;
        Locale locale = this.getLocale();
        TimeZone timeZone = getTimeZone();
        // With no pattern the default pattern is kept, and only the month and day names follow the
        // locale.
        if (pattern != null) { 		
            format = new SimpleDateFormat(pattern, locale);
        }
        else {
            format = new SimpleDateFormat();
            format.setDateFormatSymbols(new DateFormatSymbols(locale));
        }

        // Lenient and time zone are applied in both branches.
        format.setLenient(getLenient());
        format.setTimeZone(timeZone);

        return format;
    }
}
