package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.formatter.Formatter;
import com.obnonor.plugin.data.formatter.MessageFormatter;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * The MessageFormatterBridge is responsible for
 * bridging the &lt;ntl.data:messageFormatter&gt; tag on the server to the
 * com.obnonor.plugin.data.formatter.MessageFormatter in the client.
 * It extends FormatterBridge, which allows for further extensibility.
 * 
 * @see com.obnonor.plugin.data.formatter.MessageFormatter
 */
public class MessageFormatterBridge
    extends FormatterBridge {


    /**
     * Creates an instance of MessageFormatter or an instance of a
     * class specified in the XML as the fully qualified name of a
     * class that extends MessageFormatter.
     */
    protected Formatter createFormatter() {

        String className = getElement().getAttribute("class"); // $NON-NLS-1$
        MessageFormatter formatter = null;
        try { 
            if (className == null || className.trim().length() == 0) {
                formatter = new MessageFormatter();
            }
            else {
                // A custom class must extend MessageFormatter.
                formatter = (MessageFormatter) DataAttributeConverter.toClassInstance(
                    className, 
                    MessageFormatter.class);
            }
        } 
        catch (AttributeConversionException e) {
            // After a reported conversion failure the formatter stays null, and null is returned.
            reportInvalidXmlException("class", className, getElement(), e); // $NON-NLS-1$
        }

        return formatter;
    }



    /**
     * Initializes the MessageFormat instance with the locale and format
     * pattern.
     * 
     * @throws InitializationException If the format could not be created.
     */
    protected void initializeFormatter() 
        throws InitializationException {

        super.initializeFormatter();

        try {
            Locale locale = this.getLocale();
            String formatPattern = this.getFormatPattern();
            // Building the MessageFormat throws IllegalArgumentException on a malformed pattern,
            // and that exception is not caught here.
            MessageFormat format = new MessageFormat(formatPattern);
            format.setLocale(locale);
            // The constructor already sets the pattern,
            // but in order to add the locale we have to
            // set the pattern again.
            format.applyPattern(formatPattern); 

            ((MessageFormatter) getFormatter()).setFormat(format);
        }
        catch (InvalidXmlException e) {
            // The bridge's class name goes into the InitializationException along with the invalid
            // XML cause.
            throw new InitializationException("invalidXml",
                MessageFormatterBridge.class.getName(), e); //$NON-NLS-1$
        }
    }
}
