package com.obnonor.plugin.data.formatter;

import com.obnonor.client.ClientSession;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;
import com.obnonor.util.ResourceDictionary;
import com.obnonor.xml.Element;

import java.util.Vector;

/**
 * 
 *
 * Serial chain of formatters.
 * Format routine delegates call to all child formatters
 * in a serial way.
 */
public class FormatterChain implements Formatter
{
//    Constansts
	
	/**
	 * A formatter instance was added to a formatter chain more then once.
	 * Arguments: 1. FormatterChain Class Name 2. Formatter instance string representation
	 */
	private static final String FORMATTER_INSTANCE_ALREADY_IN_CHAIN_MSGID = "formatterAlreadyInChain";
	
	/**
	 * Indicates a null formater.
	 * Arguments:  1. FormatterChain Class Name 
	 */
	private static final String NULL_FORMATTER_MSGID = "nullFormatter";
	
	/**
	 * Formatter log
	 */
	private static Log s_log =  LogFactory.getLog("FormatterChain");
	
// 	Data members
	
	/**
	 * Formatter chain 
	 */
	private Vector _formatters = null;
	
//	Base interface
	
	/**
	 * Initializes formatter chain's data members
	 */
	public void initialize( String formatterId, ClientSession session, Element formatterElement )
		throws InitializationException
	{
		// The chain must be initialized before any other method, since _formatters is null until
		// then and every method would throw NullPointerException.
		_formatters = new Vector();
	}

	/**
	 * Formats Object object using child formatters 
	 * in a serial way
	 */
	public Object format( Object object ) throws FormatException
	{
		//	Formatted object
		Object formattedObject = object;
		
		//	Formatted object
		for( int i = 0; i < _formatters.size(); i++ )
		{
			//	Format object
			Formatter f = ( Formatter )_formatters.elementAt( i );
			// Each formatter receives the previous one's output, so order matters; for example a
			// string-to-date step must come before a date formatter. An empty chain returns the
			// input unchanged.
			formattedObject = f.format( formattedObject );
		}
		
		//	Return formatted object
		return( formattedObject );
	}
	
// 	Method(s)
	
	/**
	 * Adds formatter, which will be used AFTER 
	 * existing formatters, when format is called
	 * 
	 * @param formatter formatter added to the end of the chain
	 */
	public void appendFormatter( Formatter formatter )
	{
		//	Null argument
		if( formatter == null)
			throw new IllegalArgumentException(ResourceDictionary.getMessage(NULL_FORMATTER_MSGID, 
				FormatterChain.class));
		//	Already in chain
		if( _formatters.contains( formatter ) && s_log.isDebug())
		{
			//	Debug log
			s_log.debug( ResourceDictionary.getMessage( FORMATTER_INSTANCE_ALREADY_IN_CHAIN_MSGID, 
				FormatterChain.class, formatter.toString()));
		}
		
		// Duplicates are allowed and only logged at debug level, so the same instance can run
		// twice in one format call.
		_formatters.addElement( formatter );
	}
	
	/**
	 * Adds formatter before 'index'-th position
	 * 
	 * @param formatter formatter added 
	 * @param index index to be replaced
	 */
	public void insertFormatterAt(  Formatter formatter,  int index )
	{
		//	Null argument
		if( formatter == null)
			throw new IllegalArgumentException(ResourceDictionary.getMessage(NULL_FORMATTER_MSGID, 
				FormatterChain.class));
		//	Already in chain
		if( _formatters.contains( formatter ) && s_log.isDebug())
		{
			//	Debug log
			s_log.debug( ResourceDictionary.getMessage( FORMATTER_INSTANCE_ALREADY_IN_CHAIN_MSGID, 
				FormatterChain.class, formatter.toString()));
		}
		
		// Index must be between 0 and size() inclusive, or the Vector throws
		// ArrayIndexOutOfBoundsException.
		_formatters.insertElementAt( formatter, index );
	}
	
	/**
	 * Removes non-null formatter instance from chain and returns it 
	 * or null if not found
	 * 
	 * @return removed formatter or null if formatter is not
	 * found in this chain
	 */
	public Formatter removeFormatter( Formatter formatter )
	{
		//	Null argument
		if( formatter == null)
			throw new IllegalArgumentException(ResourceDictionary.getMessage(NULL_FORMATTER_MSGID, 
				FormatterChain.class));
		//  Remove formatter from chain
		int i = _formatters.indexOf( formatter );
		// Matching uses equals, and only the first occurrence of a duplicated formatter is
		// removed.
		if( i == -1 )	
			return( null );
		
		//  Remove formatter and return it
		Formatter f = ( Formatter )_formatters.elementAt( i );
		_formatters.removeElementAt( i );
		return( f );
	}
	
	/**
	 * Removes formatter from chain at specified index
	 * and returns it
	 * 
	 * @return removed formatter from chain
	 */
	public Formatter removeFormatterAt( int index )
	{
		//  Remove formatter from chain
		Formatter f = ( Formatter )_formatters.elementAt( index );
		// An out-of-range index throws ArrayIndexOutOfBoundsException from the elementAt call
		// above, before anything is removed.
		_formatters.removeElementAt( index );
		return( f );
	}
	
	/**
	 * Removes all formatters from chain
	 */
	public void removeAll()
	{
		// Keeps the chain initialized but empty, so format then returns its input unchanged.
		_formatters.removeAllElements();	
	}
}
