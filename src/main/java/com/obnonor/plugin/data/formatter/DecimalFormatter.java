package com.obnonor.plugin.data.formatter;

import com.obnonor.util.TypeConversionException;

import java.math.BigDecimal;

/**
 * 
 *
 * Formats Number objects using specified NumberFormat.
 * Any other object is converted to String first
 * (using the session's TypeConversionService)
 * and read as a BigDecimal.
 * <p>
 */
public class DecimalFormatter extends AbstractJavaFormatter
{
//	Formatter impl
	
	/**
	 * Formats a Number with the format set; any other
	 * object is turned into a String through the session
	 * and read as a BigDecimal first.
	 * 
	 * @param numberObject Number/String/Object representing a number
	 * @return formatted String representation of 'numberObject'
	 * @throws FormatException if 'numberObject' is not
	 * a number
	 */
	protected Object formatObject( Object numberObject ) throws FormatException
	{
		//	Numbers are formatted as they are
		if(numberObject instanceof Number)
			return( getFormat().format( numberObject ));
		
		//	Convert to String, then to number
		String text = null;
		// Stays null if convertToString throws, which is why that catch reports the original
		// object instead of this text.
		try
		{
			text = getSession().getTypeConversionService().convertToString( numberObject );
			// BigDecimal(String) refuses leading or trailing blanks, so " 12.5 " is trimmed to
			// "12.5" before parsing.
			return( getFormat().format( new BigDecimal( text.trim() )));
		}
		catch( TypeConversionException e )
		{
			// Conversion failed before any text existed, so the message carries the object's own
			// String.valueOf form.
			throw new FormatException( FormatException.PARSE_ERROR_MSGID, String.valueOf( numberObject ), e );
		}
		catch( NumberFormatException e )
		{
			// Here the text did convert but was not a decimal number, so the message shows that
			// text.
			throw new FormatException( FormatException.PARSE_ERROR_MSGID, text, e );
		}
	}
}
