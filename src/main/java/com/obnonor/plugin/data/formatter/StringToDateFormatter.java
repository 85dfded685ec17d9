package com.obnonor.plugin.data.formatter;

import com.obnonor.client.ClientSession;
import com.obnonor.util.ResourceDictionary;
import com.obnonor.util.TypeConversionException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 *
 * Formats String objects to java.util.Date using SimpleDateFormat
 * <p>
 */
public class StringToDateFormatter extends AbstractJavaFormatter
{
//	Standard loggable messages	
	
	/**
	 * Format specified to parse Date Strings is null
	 * Arguments:
	 * 		0. StringToDateFormatter fully qualified class name
	 */
	private static final String NULL_FORMAT_IN_CONSTRUCTOR_MSGID = "nullFormatInConstructor";
	
// 	Constructors
	
	public StringToDateFormatter( SimpleDateFormat format )
	{
		//	this
		this( format, null );
	}
	
	/**
	 * With a null session, formatObject throws NullPointerException, because conversion goes
	 * through the session.
	 */
	public StringToDateFormatter( SimpleDateFormat format, ClientSession session )
	{
		if( format == null )
			throw new IllegalArgumentException( ResourceDictionary.getMessage( 
				NULL_FORMAT_IN_CONSTRUCTOR_MSGID, StringToDateFormatter.class ));
		
		//	this
		setFormat( format );
		// The no-argument constructor never sets a session, so setSession must be called before
		// formatting.
		setSession( session );
	}
	
	/**
	 * Default constructor; uses a default SimpleDateFormat
	 * and leaves the client session unset.
	 */
	public StringToDateFormatter()
	{
		//	set simple format
		setFormat( new SimpleDateFormat());
	}
	
//	Formatter impl
	
	/**
	 *	returns SimpleDateFormat set
	 */
	public SimpleDateFormat getSimpleDateFormat()
	{
		// Holds because every constructor stores a SimpleDateFormat; a later setFormat with
		// another Format type breaks this cast.
		return(( SimpleDateFormat )getFormat());
	}
		
	/**
	 * Formats object of String type, translating it  
	 * to Date object using internal format.
	 * 
	 * @param dateObject String/Date/Object representing 
	 * java.util.Date object
	 * 
	 * @return formatted Date representation of 'dateObject'
	 * 
	 * @throws FormatException if exception occurs or 'dateObject'
	 * is an unparsable string representation of Date
	 */
	protected Object formatObject( Object dateObject ) throws FormatException
	{
		//	Use input date format 
		try
		{
			//	Convert date 
			Date date = getSession().getTypeConversionService().
				convertToDate( dateObject, ( DateFormat )getFormat() );
			
			// A null result from conversion is not returned as a date but falls through to the
			// FormatException below.
			if(date != null)
				return( date );
		}
		catch( TypeConversionException e)
		{
			//	Rethrow due to very unlikely case when we CANNOT 
			//	parse the date according to our conversion format
			throw new FormatException( FormatException.FORMAT_ERROR_MSGID, 
				new String[] { dateObject.toString() }, e );
		}//end catch
		
		//	Conversion produced no date
		throw new FormatException( FormatException.FORMAT_ERROR_MSGID, 
			new String[] { dateObject.toString() });
	}
}
