/*
 * Builds a DecimalFormatter from its configuration element. After the base class has initialized
 * and registered it, the formatter gets a java.text.DecimalFormat built from the element's format
 * pattern and the number symbols of its locale.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.formatter.DecimalFormatter;
import com.obnonor.plugin.data.formatter.Formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalFormatterBridge extends FormatterBridge
{
    /**
     *  Construct a Formatter instance
     */

   protected Formatter createFormatter( )
    {
        String clazz = getElement().getAttribute( "class" );
        DecimalFormatter decimalFormatter = null;
        try
        {
            // A blank or absent class attribute gives the default DecimalFormatter; a conversion
            // failure is reported and null is returned, which makes init skip initialization.
            if ( clazz == null || clazz.trim().length() == 0 )
                decimalFormatter = new DecimalFormatter( );
            else
                decimalFormatter = (DecimalFormatter)DataAttributeConverter.
                toClassInstance( clazz, DecimalFormatter.class );
        }
        catch ( AttributeConversionException ace )
        {
            reportInvalidXmlException( "class", clazz, getElement(), ace );
        }
        return decimalFormatter;
    }
    protected void initializeFormatter( ) throws InitializationException
    {
        super.initializeFormatter( );
        try
        {
            Locale locale = this.getLocale( );
            String pattern = this.getFormatPattern( );
            // The locale only chooses the symbols, such as the decimal and grouping separators,
            // while the layout comes from the pattern: with pattern "#,##0.00" and a German
            // locale, 1234.5 formats as 1.234,50.
            DecimalFormat format = new DecimalFormat ( pattern, new DecimalFormatSymbols( locale ) );
            ((DecimalFormatter)this.getFormatter( )).setFormat( format );
        }
        catch ( InvalidXmlException ixe )
        {
            throw new InitializationException( "invalidXml",
                        DecimalFormatterBridge.class.getName(), ixe );
        }
    }
}
