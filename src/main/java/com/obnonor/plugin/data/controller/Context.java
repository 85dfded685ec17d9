/*
 * Declares a position in a data set: the set itself, an index within it, and the data at that
 * index.
 */
package com.obnonor.plugin.data.controller;

import com.obnonor.plugin.data.datasource.DataAccessException;
import com.obnonor.plugin.data.datasource.DataSet;

public interface Context
{
    /**
     * Returns the data of this context.
     */
    public Object getData()
        throws DataAccessException;

    public DataSet getDataSet();

    public int getIndex();
}
