/*
 * Creates a `CurrencyFormatter`, either the plain class or a subclass named by the `class`
 * attribute, then gives it a currency `NumberFormat` for the bridge's locale. `createFormatter`
 * reports a bad class name and returns null. `initializeFormatter` runs the parent setup first and
 * wraps an `InvalidXmlException` from the locale lookup in an `InitializationException`.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.formatter.CurrencyFormatter;
import com.obnonor.plugin.data.formatter.Formatter;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormatterBridge extends FormatterBridge
{
    protected Formatter createFormatter()
    {
        /**
           Check if an alternate formatter is provided
        */
        
        String className = getElement().getAttribute("class");
        CurrencyFormatter formatter = null;

        try
        {
            // A blank or whitespace-only class value counts as absent, so "  " gives a plain
            // `CurrencyFormatter`.
            if(className == null || className.trim().length() == 0)
            {
                formatter = new CurrencyFormatter();
            }
            else
            {
                // `toClassInstance` has already checked the instance against `CurrencyFormatter`,
                // so this cast cannot fail for a returned object.
                formatter = (CurrencyFormatter) DataAttributeConverter.toClassInstance(className,
                        CurrencyFormatter.class);
            }

        }

        catch (AttributeConversionException e)
        {
            reportInvalidXmlException("class",
                                      className,
                                      getElement(),
                                      e);
        }
 
 
        return formatter;
    }

    protected void initializeFormatter() throws InitializationException
    {
        super.initializeFormatter();

        try
        {
            // `getLocale` can throw `InvalidXmlException`, which the catch below converts for
            // callers of `initializeFormatter`.
            Locale locale = getLocale();

            ((CurrencyFormatter) getFormatter()).setFormat(NumberFormat.getCurrencyInstance(locale));
        }
        catch (InvalidXmlException e)
        {
            throw new InitializationException("invalidXml",
                                              CurrencyFormatterBridge.class.getName(), e);
        }
    }
}
