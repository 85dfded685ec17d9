/*
 * Holds one frame of iteration state: a DataSet, an index into it and a name that ContextStack
 * matches in lookups. The fields are set only by the constructor, and the data and DataSource are
 * fetched from the DataSet on every call rather than cached.
 */
package com.obnonor.plugin.data.controller;

import com.obnonor.plugin.data.datasource.DataAccessException;
import com.obnonor.plugin.data.datasource.DataSet;
import com.obnonor.plugin.data.datasource.DataSource;

public class ContextFrame implements Context
{
    private DataSet _dataSet;
    private int _index;
    private String _name;

    public DataSource getDataSource()
    {
        return _dataSet.getDataSource();
    }

    public Object getData()
        throws DataAccessException
    {
        return _dataSet.getData(_index);
    }

    public DataSet getDataSet() {
        return _dataSet;
    }

    public int getIndex() {
        return _index;
    }

    public String getName() {
        return _name;
    }

    public ContextFrame(DataSet dataSet, int index, String name)
    {
        _dataSet = dataSet;
        _index = index;
        _name = name;
    }
}
