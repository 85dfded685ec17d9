package com.obnonor.plugin.data.bridge;

import com.obnonor.client.mco.AbstractMco;
import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.formatter.Formatter;

import java.util.Locale;

/**
 * Base bridge for formatters: it creates the formatter, initializes it, and registers it in the
 * formatter container under the element id.
 */
public class FormatterBridge extends DataFrameworkBridge
{
    protected static final String FORMAT_PATTERN_ATTRIBUTE = "format";
    protected static final String LOCALE_ATTRIBUTE = "locale";
    private Formatter _formatter = null;
    public Formatter getFormatter( ) { return _formatter; }
    public void init( )
    {
        super.init( );
        try
        {
            // Creation must come before initialization because initializeFormatter uses the stored
            // formatter.
            _formatter = this.createFormatter( );
            // A failed creation has already been reported, so nothing is initialized or registered.
            if ( _formatter == null )
                return;
            this.initializeFormatter( );
        }
        catch ( InitializationException ie )
        {
            ((AbstractMco)this).getSession().handleException( 119, ie );
        }
        catch ( InvalidXmlException ixe )
        {
            ((AbstractMco)this).getSession().handleException( 14, ixe );
        }
    }
    /**
     *  Initializes the formatter and registers it under the element's id.
     */
    protected void initializeFormatter( ) throws InitializationException
    {
        // The id may be null when the element has none; it is passed unchanged both to the
        // formatter and to the container.
        String id        = ((AbstractTagImpl)this).getElement().getAttribute( "id" );
        _formatter.initialize( id, ((AbstractMco)this).getSession( ), ((AbstractTagImpl)this).getElement( ) );
        this.getFormatterContainer( ).addFormatter( id, _formatter );
    }
    /**
     *  Construct a Formatter instance
     */

    protected Formatter createFormatter( ) throws InvalidXmlException
    {
        String clazz = ((AbstractTagImpl)this).getElement().getAttribute( "class" );
        Formatter formatter = null;
        try
        {
            // With no default class, a missing or invalid class attribute becomes an
            // InvalidXmlException.
            formatter = (Formatter)DataAttributeConverter.
                toClassInstance( clazz, Formatter.class );
        }
        catch ( AttributeConversionException ace )
        {
            throw ((AbstractTagImpl)this).constructInvalidXmlException(
                                         "class",
                                         clazz, ((AbstractTagImpl)this).getElement( ), ace );
        }
        return formatter;
    }
    protected Locale getLocale( ) throws InvalidXmlException
    {
        // The JVM default locale is used when the locale attribute is absent; a present but
        // unconvertible value is an InvalidXmlException.
        Locale locale = Locale.getDefault( );
        String localeString = ((AbstractTagImpl)this).getElement( ).getAttribute( this.LOCALE_ATTRIBUTE );
        try
        {
            if ( localeString != null )
                locale = DataAttributeConverter.toLocale( localeString );
        }
        catch ( AttributeConversionException ace )
        {
            throw ((AbstractTagImpl)this).constructInvalidXmlException(
                                             this.LOCALE_ATTRIBUTE,
                                             localeString, ((AbstractTagImpl)this).getElement( ), ace );
        }
        return locale;
    }
    protected String getFormatPattern( )
    {
        // Returns null when the format attribute is absent, which subclasses use to choose
        // style-based formatting.
        return ((AbstractTagImpl)this).getElement( ).getAttribute( this.FORMAT_PATTERN_ATTRIBUTE );
    }
}
