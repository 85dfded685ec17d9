package com.obnonor.plugin.data.datasource;

import com.obnonor.plugin.data.controller.Context;

/**
 * A Listener indicating that a wish to retrieve an ordered set of data specified by the String-encoded
 * lookup into the DataSource. This sub-interface of <class>RetrievalListener</class> provides a
 * means of conveying the response from a <class>DataSource</class> via a special <class>DataSet</class>
 * instance.
 * <p><b>See Also:</b> <class>RetrievalListener</class>, <class>DataSet</class>, and <class>DataSource</class></p>
 */
public interface DataSetRetrievalListener
    extends RetrievalListener {

    /**
     * This method gets called by the DataSource as a result of a invocation of one of the
     * methods used to query the data source that are specifically designed to return a DataSet
     * instance.
     * <p>
     * @param query The String-encoded "name" for the data desired.
     * @param result The <code>DataSet</code> returned for the parametrized query.
     * @param context The context that the query was linked to.
     */
    void dataSetRetrieved(String query, DataSet result, Context context);
}
