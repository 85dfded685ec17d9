package com.obnonor.plugin.data.formatter;

import com.obnonor.client.ClientSession;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;
import com.obnonor.xml.Element;

import java.text.Format;

/**
 * Base for formatters backed by a java.text.Format: it rejects null input and turns
 * IllegalArgumentException from subclasses into FormatException.
 */
public abstract class AbstractJavaFormatter implements Formatter
{
//    Constants
	
	/**
	 * Formatter log
	 */
	private static Log s_log =  LogFactory.getLog("Formatter");
	
// 	Data members	
	
	/**
	 * Format
	 */
	private Format _format = null;

	/**
	 * Data controller's client session
	 */
	private ClientSession _session;
	
	/**
	 * Formatter initialization element
	 */
	private Element _formatterElement = null;	
	
//	Base interface methods
	/**
	 * Base initialization impl
	 */
	public void initialize(String formatterId, ClientSession session, Element formatterElement)
		throws InitializationException
	{
		//	Initialize based instance
		_session = session;
		// Stored for subclasses; the formatter id passed in is not kept.
		_formatterElement = formatterElement;
	}
	
	/**
	 * Java format wrapper 
	 */
	public Object format( Object object ) throws FormatException
	{
		try
		{
			//	Null argument
			if( object == null)
				throw new FormatException(FormatException.NULL_FORMAT_ARGUMENT_MSGID);
			
			//	Call client impl
			return( formatObject( object ) );
		}
		catch( IllegalArgumentException e )
		{
			// object is known to be non-null here, because the null case throws FormatException,
			// which this catch does not handle.
			throw new FormatException( FormatException.ILLEGAL_FORMAT_ARG_MSGID, object.toString(), e );
		}
	}
	
	/**
	 * Called only with a non-null argument; a subclass may signal a bad argument by throwing
	 * IllegalArgumentException, which format() wraps.
	 */
	protected abstract Object formatObject(Object object) throws FormatException;
	
	/**
	 * Sets format
	 */
	public void setFormat(Format format)
	{
		//	Store 
		_format = format;
	}
	
	/**
	 *	Returns format
	 */
	public Format getFormat()
	{
		return( _format );
	}
	
	/**
	 * Returns logger 
	 */
	protected Log getLog()
	{
		//	Return formatter log
		return( s_log );
	}
	
	/**
	 * Returns client session
	 */
	protected ClientSession getSession()
	{
		//  Return session
		return( _session );
	}
	
	/**
	 * Returns formatter initialization element
	 */
	protected Element getFormatterElement()
	{
		//  Return initialization element
		return( _formatterElement );
	}
	
	/**
	 * Sets client session
	 */
	protected void setSession( ClientSession session )
	{
		//  Set session
		_session = session;
	}
}
