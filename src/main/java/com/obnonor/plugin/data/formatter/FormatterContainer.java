package com.obnonor.plugin.data.formatter;

/**
 * Classes implementing this interface can maintain a collection of
 * named Formatter object.
 */
public interface FormatterContainer
{
	//
	// Formatter objects access
	//

	/**
	 * Enumerates the names for the Formatters contained in this
	 * collection.
	 */
	public String [] getIds();

	/**
	 * Checks if a specific Formatter object contained in this
	 * collection.
	 * @return true if the Formatter is contained in this 
	 *		collection, or false otherwise
	 */
	public boolean hasFormatter(Formatter formatter);

	/**
	 * Adds a Formatter object into this collection using the
	 * specified name.
	 */
	public void addFormatter(String name, Formatter formatter);

	/**
	 * Finds the name of the specified Formatter object.
	 */
	public String getId(Formatter formatter);

	/**
	 * Returns the Formatter with the specified name
	 * in this collection.
	 * @return the Formatter with this name, or null if there is
	 *		no such Formatter in this collection
	 */
	public Formatter getFormatter(String formatterId);

	/**
	 * Removes an Formatter object from this collection.
	 * @return true if a Formatter object has been removed
	 *		from this collection, or false otherwise
	 */
	public boolean removeFormatter(Formatter formatter);

	/**
	 * Removes an Formatter object from this collection,
	 * using the specified name of the Formatter object to remove.
	 * @return the actual Formatter object removed from this
	 *		collection, or null if there was no Formatter
	 *		with this name contained in this collection
	 */
	public Formatter removeFormatter(String formatterId);

	/**
	 * Returns an array of all the non-null contained Formatter
	 * objects.
	 */
	public Formatter[] getFormatters();
}
