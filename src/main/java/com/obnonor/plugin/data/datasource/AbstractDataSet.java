package com.obnonor.plugin.data.datasource;

import java.util.Enumeration;

/**
 * An abstract implementation of a DataSet providing the following services:
 * <ul>
 * <li>A factory method for creating a DataSet on the fly.  The actual underlying type of the returned DataSet
 * depends on the data object passed in.
 * </ul>
 */
public abstract class AbstractDataSet
    implements DataSet {

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Static implementation
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    //------------------------------------------------------------------------------------
    //
    // Static methods
    //
    //------------------------------------------------------------------------------------

    /**
     * Convenience factory method to create a specific DataSet base on the 
     * dynamic type of the <code>data</code> object passed in.
     */
    public static DataSet getDataSet(String query, DataSource source, Object data) {
        // Dispatch on the runtime type of data is left entirely to the shared factory instance, so
        // this method and DataSetFactory always yield the same kind of DataSet for the same input.
        DataSet dataset = DataSetFactory.getInstance()
                                        .createDataSet(query, source, data);
        return dataset;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Instance implementation
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    //------------------------------------------------------------------------------------
    //
    // Private members
    //
    //------------------------------------------------------------------------------------

    /** Holds the actual data object of the DataSet*/
    private Object _data = null;

    /** Holds a reference to the query that created this DataSet*/
    private String _query = null;

    /** Holds a reference to the DataSource that created this DataSet*/
    private DataSource _dataSource = null;

    //------------------------------------------------------------------------------------
    //
    // Constructor
    //
    //------------------------------------------------------------------------------------

    public AbstractDataSet(String query, DataSource source, Object data) {
        super();
        // The data goes through setData rather than straight into the field, so a subclass that
        // overrides setData sees the value during construction, before its own fields are
        // initialised.
        setData(data);
        _query = query;
        _dataSource = source;
    }

    //------------------------------------------------------------------------------------
    //
    // Interface methods
    //
    //------------------------------------------------------------------------------------

    //--------------------------------------------
    // DataSet interface methods
    //--------------------------------------------

    public abstract int size();
    public abstract Enumeration elements();
    public abstract Object getData(int index);

    public String getQuery() {
        return _query;
    }

    public DataSource getDataSource() {
        return _dataSource;
    }

    /**
     * Final so emptiness always agrees with size(); a subclass whose size() walks its data pays
     * that cost here too.
     */
    public final boolean isEmpty() {
        return (size() == 0);
    }

    //------------------------------------------------------------------------------------
    //
    // Protected methods
    //
    //------------------------------------------------------------------------------------

    /**
     * Returns the actual data object organized by this DataSet instance.
     * @return the data object organized by this DataSet.
     */
    protected Object getData() {
        // Returns the stored reference itself, so changes made to the underlying object by its
        // owner show through this DataSet.
        return _data;
    }

    /**
     * Sets the actual data object for this DataSet object to deal with.
     * @param data the data object for this DataSet object to deal with.
     */
    protected void setData(Object data) {
        _data = data;
    }

}
