package com.obnonor.plugin.data.datasource;

/**
 * Abstract representation of what an ordered set of data could look like.  This provides the means by
 * which a <class>DataSource</class> can notify a <class>DataSetRetrievalListener</class> that it has
 * gathered all of the data available to it based on the query originally passed in.  The <class>DataSet</class>
 * interface is a means of providing more flexibility than a <code>java.util.Enumeration</code> instance by
 * providing random "get"-like access to the data managed by the DataSet, as well as methods to check its
 * size.
 * <p><b>See Also:</b> <class>AbstractDataSet</class>, <class>DataSource</class>, and <class>DataRetrievalListener</class></p>
 */
public interface DataSet {

    /**
     * Allows the calling Context to obtain the query that this DataSet was created in response to.
     */
    String getQuery();

    /**
     * Allows the calling Context to obtain a reference to the DataSource that
     * this DataSet was created by.  This is possible in order to have a
     * single listener be able to handle DataSet responses from multiple
     * DataSources.
     */
    DataSource getDataSource();

    /**
     * Returns the effective size of the DataSet.
     */
    int size();

    /**
     * Tells whether or not the DataSet has objects in it.
     */
    boolean isEmpty();

    /**
     * Allows the calling Context to obtain the object of concern at a given
     * index offset for the DataSet.
     */
    Object getData(int index)
        throws DataAccessException;
}
