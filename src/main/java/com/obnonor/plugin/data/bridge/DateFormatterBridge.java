/*
 * Builds a DateFormatter from its configuration element. createFormatter picks the default class
 * or the one named in the class attribute. initializeFormatter first lets the base class
 * initialize and register the formatter, then gives it two java.text formats. The output format
 * comes from the format pattern when one is set, and otherwise from the date and time styles and
 * the format type, using the inherited locale, time zone and leniency. A separate parser for
 * turning strings into dates is built from the stringToDate attributes, which fall back to the JVM
 * default locale and time zone when absent.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.formatter.DateFormatter;
import com.obnonor.plugin.data.formatter.Formatter;
import com.obnonor.plugin.data.formatter.StringToDateFormatter;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatterBridge extends AbstractDateFormatterBridge
{
  private static final String STRING_TO_DATE_FORMAT_ATTRIBUTE = "stringToDateFormat";
  private static final String STRING_TO_DATE_LOCALE_ATTRIBUTE = "stringToDateLocale";
  private static final String STRING_TO_DATE_TIME_ZONE_ATTRIBUTE = "stringToDateTimeZone";

  /**
   *  Construct a Formatter instance
   */

   protected Formatter createFormatter( )
    {
        // An absent or blank class attribute selects the plain DateFormatter; any other value must
        // name a class the converter can instantiate as a DateFormatter.
        String clazz = getElement().getAttribute( "class" );
        DateFormatter dateFormatter = null;
        try
        {
            if ( clazz == null || clazz.trim().length() == 0 )
               dateFormatter = new DateFormatter( );
            else
                dateFormatter = (DateFormatter)DataAttributeConverter.
                toClassInstance( clazz, DateFormatter.class );
        }
        catch ( AttributeConversionException ace )
        {
            // The failure is reported rather than thrown, so null is returned and
            // FormatterBridge.init stops before initializing or registering anything.
            reportInvalidXmlException( "class", clazz, getElement(), ace );
        }
        return dateFormatter;
    }
    protected void initializeFormatter( ) throws InitializationException
    {
        // The superclass step runs first, so the formatter is already initialized and registered
        // under its id before its formats are set here.
        super.initializeFormatter( );
        try
        {
            DateFormatter dateFormatter = (DateFormatter)this.getFormatter( );
            dateFormatter.setFormat( this.getDateFormatInstance( ) );
            dateFormatter.setStringToDateFormatter( this.getStringToDateFormatter( ) );
        }
        catch ( InvalidXmlException ixe )
        {
            // Attribute conversion failures from the helpers arrive as InvalidXmlException and are
            // rewrapped, so init hands them to the session as data framework errors.
            throw new InitializationException( "invalidXml",
                           DateFormatterBridge.class.getName(), ixe );
        }
    }
    private DateFormat getDateFormatInstance( ) throws InvalidXmlException
    {
        Locale locale = this.getLocale( );
        String formatString = this.getFormatPattern( );
        DateFormat dateFormat = null;
        // An explicit pattern takes precedence, and the style attributes and format type are then
        // ignored.
        if ( formatString != null )
        {
           dateFormat = new SimpleDateFormat( formatString, locale );
        }
        else
        {
            DateFormatType type = this.getDateFormatType( );
            // Date-only is the default; the instance is replaced when the type is TIME, or when it
            // is DATE_AND_TIME, which combines both styles in one format.
            dateFormat = DateFormat.getDateInstance( this.getDateStyle( ), locale );
            if ( DateFormatType.TIME == type )
                dateFormat = DateFormat.getTimeInstance( this.getTimeStyle( ), locale );
            else
                if ( DateFormatType.DATE_AND_TIME == type )
                    dateFormat = DateFormat.getDateTimeInstance( this.getDateStyle( ),  this.getTimeStyle( ), locale );
         }
         // Time zone and leniency apply to both branches, patterned or styled.
         dateFormat.setTimeZone( this.getTimeZone( ) );
         dateFormat.setLenient( this.getLenient( ) );
         return dateFormat;
    }
    private StringToDateFormatter getStringToDateFormatter( ) throws InvalidXmlException
    {
        String stringToDateFormatPattern = getElement( ).getAttribute( STRING_TO_DATE_FORMAT_ATTRIBUTE );
        SimpleDateFormat format = null;
        Locale locale = this.getStringToDateLocale( );
        java.util.TimeZone timeZone = this.getStringToDateTimeZone( );
        // With an explicit pattern the locale, the leniency and the stringToDateTimeZone are set
        // on this parser.
        if ( stringToDateFormatPattern != null )
        {
            format = new SimpleDateFormat( stringToDateFormatPattern, locale );
            format.setLenient( this.getLenient( ) );
            format.setTimeZone( timeZone );
            return new StringToDateFormatter( format, getSession( ) );
        }
        // Without a pattern, the parser keeps SimpleDateFormat's default pattern for the JVM
        // default locale and only swaps in the symbols of the stringToDateLocale, such as month
        // and day names.
        format = new SimpleDateFormat( );
        format.setDateFormatSymbols( new DateFormatSymbols( locale ) );
        format.setLenient( this.getLenient( ) );
        format.setTimeZone( timeZone );
        return new StringToDateFormatter( format, getSession( ) );
    }
    private Locale getStringToDateLocale( ) throws InvalidXmlException
    {
        // Starts from the JVM default so that an absent attribute needs no conversion; a present
        // but unconvertible value becomes an InvalidXmlException naming this attribute.
        Locale locale = Locale.getDefault( );
        String localeString = getElement( ).getAttribute( STRING_TO_DATE_LOCALE_ATTRIBUTE );
        try
        {
            if ( localeString != null )
                locale = DataAttributeConverter.toLocale( localeString );
        }
        catch ( AttributeConversionException ace )
        {
            throw constructInvalidXmlException(
                                      STRING_TO_DATE_LOCALE_ATTRIBUTE,
                                      localeString, getElement( ), ace );
        }
        return locale;
    }
    private TimeZone getStringToDateTimeZone( ) throws InvalidXmlException
    {
        // Uses the same fallback as the locale: the JVM default time zone unless
        // stringToDateTimeZone is given, with conversion failures raised as InvalidXmlException.
        TimeZone timeZone = TimeZone.getDefault( );
        String timeZoneString = getElement( ).getAttribute( STRING_TO_DATE_TIME_ZONE_ATTRIBUTE );
        try
        {
            if ( timeZoneString != null )
                timeZone = DataAttributeConverter.toTimeZone( timeZoneString );
        }
        catch ( AttributeConversionException ace )
        {
            throw constructInvalidXmlException(
                                       STRING_TO_DATE_TIME_ZONE_ATTRIBUTE,
                                       timeZoneString, getElement( ), ace );
        }
        return timeZone;
    }
}
