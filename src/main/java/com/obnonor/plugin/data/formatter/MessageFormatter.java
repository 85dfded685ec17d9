package com.obnonor.plugin.data.formatter;

import com.obnonor.util.FormatUtils;
import com.obnonor.util.ResourceDictionary;

import java.text.MessageFormat;

/**
 * 
 *
 * Formats Objects using API MessageFormat
 * <p>
 */
public class MessageFormatter extends AbstractJavaFormatter
{
//	Constants
	private static final String ATTEMPT_AGRESSIVE_CONVERSION_MSGID = "attemptAggressiveConversion";
	
//	Formatter impl
	
	/**
	 *	Returns MessageFormat set
	 */
	public MessageFormat getMessageFormat()
	{
		// Holds only if setFormat was given a MessageFormat; any other Format fails here with
		// ClassCastException.
		return(( MessageFormat )getFormat() );
	}
	
	/**
	 * Formats message Objects using MessageFormat, which 
	 * is of the following form {[argIndex] [. additional args]}
	 * <p>
	 * Examples:<p><blockquote><pre>
	 * 
	 * {0, number, integer} -converts Object[0] to Integer
	 * {0, date, long}		-converts Object[0] to Date in long string form, appropriate for locale
	 * {1} 					-returns Object[1] in its String representation
	 * 
	 * </pre></blockquote>
	 * 
	 * @param messageObject Object[]
	 * @return formatted String representation of 'messageObject'
	 * @throws FormatException if exception occurs while formatting 'messageObject'
	 */
	protected Object formatObject(Object messageObject) throws FormatException
	{
		//	Format using MessageFormat
		try
		{
			//	format using MessageFromat
			return(( getMessageFormat()).format(
				FormatUtils.convertToFormat( getMessageFormat(), messageObject )));
		}
		catch(IllegalArgumentException e)
		{
			//	Log exception
			if(getLog().isDebug())
			{
				// Logged only at debug level, so in normal runs the fallback happens silently.
				getLog().exception( e );
				getLog().debug( ResourceDictionary.getMessage( ATTEMPT_AGRESSIVE_CONVERSION_MSGID, 
					MessageFormatter.class));
			}
		
			// A second, more aggressive conversion is tried once; if it also throws
			// IllegalArgumentException, that reaches format() and is wrapped as FormatException.
			return(( getMessageFormat()).format(
				FormatUtils.convertToFormatAgressively( getMessageFormat(), messageObject )));
		}
	}
}
