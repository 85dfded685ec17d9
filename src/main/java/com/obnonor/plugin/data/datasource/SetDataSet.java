/*
 * Wraps a Set as an array-backed data set by copying its elements.
 */
package com.obnonor.plugin.data.datasource;

import java.util.Set;

public class SetDataSet extends ArrayDataSet
{
	public SetDataSet(String query, DataSource dataSource, Set data)
	{
		// Element order follows the set's iteration order, and a null set throws
		// NullPointerException.
		super(query, dataSource, data.toArray());
	}
}
