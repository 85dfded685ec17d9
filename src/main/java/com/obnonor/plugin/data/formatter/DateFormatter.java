package com.obnonor.plugin.data.formatter;

import com.obnonor.util.ResourceDictionary;
import com.obnonor.util.TypeConversionException;

import java.text.DateFormat;
import java.util.Date;

/**
 * 
 *
 * Formats date or string object using 
 * specified Format. If String object is
 * passed, converts it to Date object
 * first (using StringToDateFormatter)
 * <p>
 */
public class DateFormatter extends AbstractJavaFormatter
{
//	Standard loggable messages
	
	/**
	 * Debug info message referencing DateFormatter.isLenient()
	 * property. Arguments: {0} - isLenient
	 */
	private static final String IS_LENIENT_MSGID = "isLenient";
	
//	Data members
	
	/**
	 * String to Date string formatter.
	 * Used to parse raw String value to Date object.
	 */
	private StringToDateFormatter _stringToDateFormatter = null;
	
//	Formatter impl
	
	/**
	 * Sets DateFormat object. 
	 * Object specified SHALL NOT be null.
	 */
	public void setFormat( DateFormat format )
	{
		//	Set format
		super.setFormat( format );
		
		//	Debug log
		if(getLog().isDebug())
			getLog().debug( ResourceDictionary.getMessage( IS_LENIENT_MSGID, 
				DateFormatter.class, 
				String.valueOf( getDateFormat().isLenient())));		
	}
	
	/**
	 *	Returns DateFormat set
	 */
	public DateFormat getDateFormat()
	{
		// Holds only if setFormat was given a DateFormat; the inherited setFormat(Format) takes
		// any Format and makes this cast fail.
		return(( DateFormat )getFormat());
	}
	
	/**
	 *	Returns child string to date formatter used 
	 *	for String to Date object parsing
	 */
	public StringToDateFormatter getStringToDateFormatter()
	{
		//	Return child formatter
		return( _stringToDateFormatter );
	}
	
	/**
	 *	Sets child string to date formatter used 
	 *	for String to Date object parsing
	 */
	public void setStringToDateFormatter( StringToDateFormatter stringToDateFormatter )
	{
		//	Set child formatter
		_stringToDateFormatter = stringToDateFormatter;
	}	
	
	/**
	 * Formats object; if object is of String type, 
	 * it uses child StringToDateFormatter to parse
	 * it into java.util.Date, passing it to DateFormat
	 * afterwards. Otherwise, tries to convert 'dateObject'
	 * to java.util.Date and passes the result (or the
	 * original object if conversion fails) to DateFormat to 'format'.
	 * 
	 * @param dateObject String/Date/Object representing java.util.Date object
	 * @return formatted String representation of 'dateObject'
	 * @throws FormatException if exception occurs or 'dateObject'
	 * is an unparsable string representation of Date
	 */
	protected Object formatObject( Object dateObject ) throws FormatException
	{
		//	If it is string
		if(dateObject instanceof String)
		{
			//	Parse into Date
			Date date = ( Date )getStringToDateFormatter().format( dateObject );
			
			//	Format date and return
			return( getDateFormat().format( date ));
		}
		
		//	Convert to date
		Object toFormat = dateObject;
		// A conversion failure is only logged, and the original object goes on to DateFormat,
		// which throws IllegalArgumentException for non-dates; format() wraps that.
		try
		{
			// Needs a session and a child StringToDateFormatter; with either unset this throws
			// NullPointerException instead of falling back.
			toFormat = getSession().getTypeConversionService().convertToDate( 
				dateObject, getStringToDateFormatter().getSimpleDateFormat());
		} 
		catch( TypeConversionException e )
		{
			//	Log error
			if(getLog().isDebug())
				getLog().exception( e );
		}//end catch
		
		//	Format converted date
		return( getDateFormat().format( toFormat ));
	}
}
