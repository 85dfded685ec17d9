package com.obnonor.plugin.data.formatter;

import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.Container;

/**
 * 
 *
 * Implementation of the interface FormatterContainer
 * which uses a Container to maintain all the Formatters.
 * This class could be used in any Controller plugin in order
 * to support formatter declaration and registration.
 * <p>
 */
public class FormatterContainerImpl extends Container
	implements FormatterContainer
{
	//
	// Constructor
	//

	/**
	 * Constructs an empty Formatter container. 
	 */
	public FormatterContainerImpl(ClientSession session) 
	{
		super(session);
	}

	//
	// Formatter objects access
	//

	/**
	 * @see FormatterContainer#getIds
	 */
	public String [] getIds()
	{
		//	Get names
		return(super.getNames());
	}

	/**
	 * @see FormatterContainer#hasFormatter
	 */
	public boolean hasFormatter(Formatter formatter)
	{
		//	Check for formatter object
		return(super.containsValue(formatter));
	}

	/**
	 * @see FormatterContainer#addFormatter
	 */
	public void addFormatter(String formatterId, Formatter formatter)
	{
		// Stored under the id in the underlying Container, which decides what happens to an
		// existing entry with the same id.
		super.put(formatterId, formatter);
	}

	/**
	 * @see FormatterContainer#getId
	 */
	public String getId(Formatter formatter)
	{
		//	Find name for given formatter object
		return(super.getName(formatter));
	}

	/**
	 * @see FormatterContainer#getFormatter
	 */
	public Formatter getFormatter(String formatterId)
	{
		//	Access the object
		return((Formatter)super.get(formatterId));
	}

	/**
	 * @see FormatterContainer#removeFormatter(Formatter)
	 */
	public boolean removeFormatter(Formatter formatter)
	{
		//	Remove by value
		return(super.removeValue(formatter));
	}

	/**
	 * @see FormatterContainer#removeFormatter(String)
	 */
	public Formatter removeFormatter(String formatterId)
	{
		//	Remove by name
		return((Formatter)super.remove(formatterId));
	}

	/**
	 * @see FormatterContainer#getFormatters
	 */
	public Formatter[] getFormatters()
	{
		//	Get objects
		Object [] objects = super.getObjects();

		//	Convert and return
		Formatter [] retArray = new Formatter[objects.length];
		// The copy is needed because the Container returns Object[], which cannot be cast to
		// Formatter[] directly; any non-Formatter value stored there throws ClassCastException.
		for(int i = 0; i < retArray.length; i++)
			retArray[i] = (Formatter)objects[i];
		// A fresh array on each call, so changing it does not alter the container.
		return(retArray);
	}
}
