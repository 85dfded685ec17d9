/*
 * Base bridge that turns a configuration element into a registered Formatter. init creates the
 * formatter through the overridable createFormatter, stops if that returned null, and otherwise
 * runs initializeFormatter. Subclasses extend initializeFormatter by calling it first and
 * configuring the formatter afterwards. Initialization and XML errors go to the session's
 * exception handler rather than being thrown. The locale and format pattern helpers read the
 * element's attributes for subclasses.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.formatter.Formatter;

import java.util.Locale;

public class FormatterBridge extends DataFrameworkBridge
{
    protected static final String FORMAT_PATTERN_ATTRIBUTE = "format";
    protected static final String LOCALE_ATTRIBUTE = "locale";
    /**
     * Set by init, and null before that or when creation failed; subclasses reach it through
     * getFormatter.
     */
    private Formatter _formatter = null;
    public Formatter getFormatter( ) { return _formatter; }
    public void init( )
    {
        super.init( );
        try
        {
            _formatter = this.createFormatter( );
            // A failed creation has already been reported, so nothing is initialized or registered.
            if ( _formatter == null )
                return;
            this.initializeFormatter( );
        }
        catch ( InitializationException ie )
        {
            getSession().handleException( DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, ie );
        }
        catch ( InvalidXmlException ixe )
        {
            // XML errors go to the session under a separate numeric type code from the data
            // framework errors above.
            getSession().handleException( 14, ixe );
        }
    }
    /**
     *  Initializes the formatter and registers it under the element's id.
     */
    protected void initializeFormatter( ) throws InitializationException
    {
        // The formatter is registered under its id attribute in the shared container, where chains
        // look formatters up by id.
        String id        = getElement().getAttribute( "id" );
        _formatter.initialize( id, getSession( ), getElement( ) );
        this.getFormatterContainer( ).addFormatter( id, _formatter );
    }
    /**
     *  Construct a Formatter instance
     */

    protected Formatter createFormatter( ) throws InvalidXmlException
    {
        String clazz = getElement().getAttribute( "class" );
        Formatter formatter = null;
        try
        {
            // The base class requires a class attribute naming a Formatter, and unlike the
            // subclasses it throws the conversion failure instead of reporting it.
            formatter = (Formatter)DataAttributeConverter.
                toClassInstance( clazz, Formatter.class );
        }
        catch ( AttributeConversionException ace )
        {
            throw constructInvalidXmlException(
                                         "class",
                                         clazz, getElement( ), ace );
        }
        return formatter;
    }
    protected Locale getLocale( ) throws InvalidXmlException
    {
        // Defaults to the JVM locale when the locale attribute is absent.
        Locale locale = Locale.getDefault( );
        String localeString = getElement( ).getAttribute( LOCALE_ATTRIBUTE );
        try
        {
            if ( localeString != null )
                locale = DataAttributeConverter.toLocale( localeString );
        }
        catch ( AttributeConversionException ace )
        {
            throw constructInvalidXmlException(
                                             LOCALE_ATTRIBUTE,
                                             localeString, getElement( ), ace );
        }
        return locale;
    }
    protected String getFormatPattern( )
    {
        // Returns null when no format attribute is set, in which case the date bridge falls back
        // to styles.
        return getElement( ).getAttribute( FORMAT_PATTERN_ATTRIBUTE );
    }
}
