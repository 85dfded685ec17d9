package com.obnonor.plugin.data.controller;

import com.obnonor.plugin.data.datasource.DataSet;

import java.util.Vector;

/**
 * Stores iterators by name; one name can hold many iterators, told apart by their data sets.
 */
public interface IteratorContainer {

	/**
	 * Get the list of names of the iterator in this scope.
	 * @return String[]
	 */
	String[] getNames();

	/**
	 * Add an iterator to the scope.
	 * @param name String
	 * @param iterator the iterator to store in this map
	 */
	void addIterator( String name, Iterator iterator );

	/**
	 * Get the iterator associated with the name parameter and the Dataset parameter
	 * @param name String
	 * @param ds DataSet
	 * @return Iterator
	 */
	Iterator getIterator( String name, DataSet ds);

	/**
	 * Get the vector iterators for the specified name
	 * @param name String
	 * @return Vector
	 */
	Vector getIterators( String name);

	/**
	 * Remove the iterator
	 * @param iterator Iterator
	 */
	void removeIterator( Iterator iterator );

	/**
	 * Remove all the iterators associated to a name
	 * @param name String
	 */
	void removeIterators( String name );

}
