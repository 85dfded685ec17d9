package com.obnonor.plugin.data.formatter;

import com.obnonor.plugin.data.InitializationException;

import java.util.Locale;

/**
 * 
 *
 * Exception wrapper indicating that an error has occured while 
 * Formatter root element was processed during initilization.
 * <p>
 */
public class FormatterInitializationException extends InitializationException
{
	/** 
	 * An illegal child of FormatterChain tag has been detected.  
	 * Only 'format' tags can be nested within FormatterChain.
	 * Arguments: {0} - FormatterChain class name.
	 */
	public static final String ILLEGAL_FORMATTER_CHAIN_CHILD_TYPE_MSGID = "illegalFormatterChainChildType";

	/**
	 * No formatter id was specified.  The id attribute's value must not be null or empty.
	 * Arguments: 1: - Formatter Initialization Chain Element
	 */
	public static final String NULL_FORMATTER_ID_MSGID = "nullFormatterId";
	
	/**
	 * An illegal child of FormatterChain tag has been detected.  
	 * Only 'formatter-ref' tags can be nested within FormatterChain.
	 * Arguments: {0} - FormatterChain class name.
	 */
	public static final String ILLEGAL_FORMATTER_CHAIN_CHILD_TAG_MSGID = "illegalFormatterChainChildTag";	
	
	/**
	 * Formatter defined by formatter-ref tag may not be found.
	 * Arguments:  1.: Controller formatters container class name 2. Formatter id
	 */
	public static final String FORMATTER_IS_NOT_DEFINED_MSGID = "formatterIsNotDefined";
	
// Constructors
	
	/**
	 * Constructs a FormatterInitializationException object with the specified
	 * ResourceDictionary key which describes what happened.
	 */
	public FormatterInitializationException(String messageId, String[] messageKeys, 
		Locale locale)
	{
		// Every constructor only forwards to InitializationException; the MSGID constants above
		// are the message ids meant for messageId.
		super(messageId, messageKeys, locale);
	}

	/**
	 * Constructs a FormatterInitializationException object with the specified
	 * ResourceDictionary key which describes what happened.
	 */
	public FormatterInitializationException(String messageId)
	{
		//  super
		super(messageId);
	}

	/**
	 * Constructs a FormatterInitializationException object with the specified
	 * ResourceDictionary key which describes what happened.
	 */
	public FormatterInitializationException(String messageId,
		String messageArgument)
	{
		// The single argument fills the message's only placeholder, such as the formatter id for
		// FORMATTER_IS_NOT_DEFINED_MSGID.
		super(messageId, messageArgument);
	}

	/**
	 * Constructs a FormatterInitializationException object with the specified
	 * nested exception which is the root cause of the problem.
	 */
	public FormatterInitializationException(String messageId, Throwable cause)
	{
		// Use this form when a lower-level failure should stay attached as the cause.
		super(messageId, cause);
	}

	/**
	 * Constructs a FormatterInitializationException object with the specified
	 * ResourceDictionary key which describes what happened.
	 */
	public FormatterInitializationException(String messageId, String[] messageKeys)
	{
		// Keys fill the message placeholders in order, for example class name then formatter id.
		super( messageId, messageKeys );
	}

	/**
	 * Constructs a FormatterInitializationException object with the specified
	 * ResourceDictionary key which describes what happened. Since
	 * this exception describes higher level failure caused by a
	 * nested exception, this constructor also accepts the the root 
	 * cause of the problem.
	 */
	public FormatterInitializationException(String messageId,
		String messageKey, Throwable cause)
	{
		// Combines one message argument with the underlying cause.
		super(messageId, messageKey, cause);
	}

	/**
	 * Constructs a FormatterInitializationException object with the specified
	 * ResourceDictionary key which describes what happened. Since
	 * this exception describes higher level failure caused by a
	 * nested exception, this constructor also accepts the the root 
	 * cause of the problem.
	 */
	public FormatterInitializationException(String messageId,
		String[] messageKeys, Throwable cause)
	{
		// Combines several message arguments with the underlying cause.
		super(messageId, messageKeys, cause);
	}

	/**
	 * Constructs a FormatterInitializationException object with the specified
	 * ResourceDictionary key which describes what happened. Since
	 * this exception describes higher level failure caused by a
	 * nested exception, this constructor also accepts the the root 
	 * cause of the problem.
	 */
	public FormatterInitializationException(String messageId,
		String[] messageKeys, Throwable cause, Locale locale)
	{
		// The locale picks the message language instead of the default.
		super(messageId, messageKeys, cause, locale);
	}
}
