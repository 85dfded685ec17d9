package com.obnonor.plugin.data.formatter;

import com.obnonor.client.ClientSession;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.xml.Element;

/**
 * 
 *
 * DataController plugins implementing this interface will 
 * be able to participate in String formatting (null to String)
 * and parsing  (String to non-null intermediate object)
 * 
 */
public interface Formatter
{
	/**
	 * Initializes formatter and it's parameters
	 * 
	 * @param formatterElement Initialization parameters
	 */
	void initialize(String formatterId, ClientSession session, Element formatterElement) throws InitializationException;

	/**
	 * Formats non-null default data model object to String
	 * using initialized format
	 * 
	 * @return String representation of 'object'
	 */
	Object format( Object object ) throws FormatException;
}
