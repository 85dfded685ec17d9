package com.obnonor.plugin.data.datasource;

import com.obnonor.plugin.data.controller.Context;

/**
 * A Listener indicating that a wish to retrieve a object specified by the String-encoded lookup into the
 * DataSource.
 */
public interface DataRetrievalListener
    extends RetrievalListener {

    /**
     * This method gets called by the DataSource as a result of a invocation of one of the
     * methods used to query the data source.
     * <p>
     * @param query The String-encoded "name" for the data desired.
     * @param result The object returned for the parametrized query.  The object could be a <code>DataSet</code> or a non-Collection object.
     * @param context The context that the query was linked to.
     */
    void dataRetrieved(String query, Object result, Context context);
}
