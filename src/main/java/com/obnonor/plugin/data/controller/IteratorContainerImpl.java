package com.obnonor.plugin.data.controller;

import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.Container;
import com.obnonor.plugin.data.datasource.DataSet;

import java.util.Vector;

public class IteratorContainerImpl extends Container implements IteratorContainer {

	/**
	 * Constructor.
	 * @param sess ClientSession
	 */
	public IteratorContainerImpl( ClientSession sess ) {
		super(sess);
	}

	/**
	 * Get the list of names of the iterator in this scope.
	 * @return String[]
	 */
	public String[] getNames() {
		return super.getNames();
	}

	/**
	 * Add an iterator to the scope.
	 * @param name String
	 * @param iterator Iterator
	 */
	public void addIterator( String name, Iterator iterator ) {
		// A name maps to a Vector, so iterators sharing a name are all kept.
		Vector v = (Vector) super.get(name);
		if( v == null ) {
			v = new Vector();
			super.put(name, v);
		}
		v.addElement( iterator );
	}

	/**
	 * Get the iterator associated with the name parameter and the Dataset parameter
	 * @param name String
	 * @param ds DataSet
	 * @return Iterator
	 */
	public Iterator getIterator( String name, DataSet ds) {
		Vector v = (Vector) super.get(name);
		if( v != null ) {
			for( int i = 0; i < v.size(); i++ ) {
				Iterator iterator = (Iterator) v.elementAt(i);
				// Matches by identity, so a data set that is equal but a different instance does
				// not match.
				if( iterator.getDataSet() == ds ) {
					return iterator;
				}
			}
		}

		return null;
	}

	/**
	 * Get the vector iterators for the specified name
	 * @param name String
	 * @return Vector
	 */
	public Vector getIterators( String name) {
		return (Vector) super.get(name);
	}

	/**
	 * Remove the iterator
	 * @param iterator Iterator
	 */
	public void removeIterator( Iterator iterator ) {
		Vector v = getIterators( iterator.getName() );
		if( v != null ) {
			v.removeElement(iterator);
			// An empty name entry is removed so getIterators returns null for it.
			if( v.size() == 0 ) {
				super.removeValue(v);
			}
		}
	}

	/**
	 * Remove all the iterators associated to a name
	 * @param name String
	 */
	public void removeIterators( String name ) {
		super.remove(name);
	}

}
