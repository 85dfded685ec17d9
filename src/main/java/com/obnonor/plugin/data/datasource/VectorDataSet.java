package com.obnonor.plugin.data.datasource;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 *
 * Simple implementation of the DataSet interface used for providing data set
 * abstraction from a vector of objects.
 * <p>
 */
public class VectorDataSet extends AbstractDataSet implements DataSet
{
	/**
	 * Constructs vector data set object from specified vector data.
	 */
	public VectorDataSet(String query, DataSource dataSource, Vector data)
	{
		super(query, dataSource, data);
	}

	/**
	 * Returns vector size
	 */
	public int size()
	{
		return( getVector().size() );
	}

	/**
	 * Returns vector elements enumeration
	 */
	public Enumeration elements()
	{
		return( getVector().elements() );
	}

	/**
	 * Returns i-th vector component.
	 * @param i Vector index
	 * @return i-th vector component
	 * @throws IndexOutOfBoundsException.
	 */
	public Object getData(int i)
	{
		// An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException from the Vector.
		return( getVector().elementAt( i ));
	}

	/**
	 * Returns encapsulated vector cast to Vector
	 * for internal needs.
	 * @return encapsulated vector cast to Vector
	 */
	protected Vector getVector()
	{
		// The cast relies on the constructor having handed the base class a Vector; a subclass
		// that stores anything else fails here with ClassCastException.
		return((Vector)getData());
	}
}
