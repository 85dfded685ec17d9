package com.obnonor.plugin.data.formatter;

import com.obnonor.plugin.data.DataException;

import java.util.Locale;

/**
 * 
 *
 * Exception indicating that an error has occured while formatting 
 * or parsing String using Format object.
 * <p>
 */
public class FormatException extends DataException
{
//	Formatter exceptions

	/**
	 * Indicates null format argument. Some formatters cannot accept null format argument.
	 * (i.e. AbstractFormatter.formatObject)
	 */
	public static final String NULL_FORMAT_ARGUMENT_MSGID = "nullFormatArgument";

	/**
	 * Indicates illegal format argument. Some formatters accept arguments by type (i.e. Number)
	 * or by value (i.e. negative integer)
	 */
	public static final String ILLEGAL_FORMAT_ARG_MSGID = "illegalFormatArg";

	/**
	 * Indicates a parse error. Cannot parse a String.
	 */
	public static final String PARSE_ERROR_MSGID = "parseError";

	/**
	 * Indicates a format error.
	 */
	public static final String FORMAT_ERROR_MSGID = "formatError";
	
// Constructors
	
	public FormatException( String msgId )
	{
		//	Super msg id
		super( msgId );
	}
	
	/**
	 * Every constructor only forwards to DataException: msgId selects the message and keys supply
	 * its arguments.
	 */
	public FormatException( String msgId, Throwable cause )
	{
		//	super
		super( msgId, cause );
	}
	
	public FormatException( String msgId, String [] msgKeys )
	{
		//	super
		super( msgId, msgKeys );
	}
	
	public FormatException( String msgId, String [] msgKeys, Throwable cause )
	{
		//	super
		super( msgId, msgKeys, cause );
	}
	
	public FormatException( String msgId, String msgKey, Throwable cause )
	{
		//	super
		super( msgId, msgKey, cause );
	}
	
	public FormatException( String msgId, String msgKey )
	{
		//	super
		super( msgId, msgKey );
	}
	
	/**
	 * The locale variants pick the message language instead of the default.
	 */
	public FormatException( String msgId, String [] msgKeys, Locale locale )
	{
		//	super
		super( msgId, msgKeys, locale );
	}
	
	public FormatException( String msgId, String [] msgKeys, Throwable cause, Locale locale )
	{
		//	super
		super( msgId, msgKeys, cause, locale );
	}
}
