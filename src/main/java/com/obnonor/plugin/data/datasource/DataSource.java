package com.obnonor.plugin.data.datasource;

import com.obnonor.client.ClientSession;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.controller.BindingType;
import com.obnonor.plugin.data.controller.Context;
import com.obnonor.xml.Element;

/**
 * The DataSource interface defines the core functionality for data providers that can be
 * accessed by the data binding framework.  All data binding framework data retrieval occurs
 * through instances of this interface.
 */
public interface DataSource {

    //------------------------------------------------------------------------------------
    //
    // Methods
    //
    //------------------------------------------------------------------------------------

    //--------------------------------------------
    // Lifecycle methods
    //--------------------------------------------

    /**
     * Called when the DataSource instance is created.  This
     * enables the DataSource to initialize itself and put itself into a
     * state in which it fully ready to handle queries
     *
     * @param id the String representing the name with which the DataSource has been stored
     * in its Container.
     * @param sess the live ClientSession
     * @param dsElem the live DataSource element containing the realization for the DataSource
     */
    void initialize(String id, ClientSession sess, Element dsElem)
        throws InitializationException;

    /**
     * Called when the DataSource is about to be destroyed.  This enables the DataSource to
     * shutdown any resources it may use for network connectivitiy, etc.
     */
    void destroy();

    /**
     * Returns the String representing the name with which the DataSource has been stored
     * in its Container.
     * @return the ID for this DataSource instance
     */
    String getId();

    //--------------------------------------------
    // Retrieval methods
    //--------------------------------------------

    /**
     * Indicates whether a given binding type is supported for the DataSource instance.  Some
     * sources cannot do "ongoing" retrieval of data, and might ignore the attempt to do so.
     * In this instance, this method allows users of the DataSource to know such facts ahead
     * of time.
     *
     * @param bindingType The BindingType value for the desired binding
     * @return true if the DataSource supports the BindingType passed in for parameter.
     */
    boolean isSupported(BindingType bindingType);

    /**
     * Retrieves a single piece of data from the underlying data source by parameterizing
     * the given query.  It is up to the DataSource to do the following:
     * <ul>
     * <li>Parse the <code>query</code> <em>prior to calling the DataRetrievalListener</em>.
     * The implementation should employ its string convention for converting the query
     * to a more specific Object.
     * </li>
     * <li>If the query passed in has any variables defined within it, the name of
     * those variables should be used to lookup those values in the Context object
     * passed into the method.  The values obtained should be used to replace the
     * values in the actual parameter.
     * </li>
     * <li>If the "parsed" query cannot be used properly to query the underlying
     * data source, a MalformedQueryException should be thrown to indicate this.
     * </li>
     * <li>Should the DataRetrievalListener passed in have a BindingType other than
     * ONE_TIME set, the query should be cached.  If the information associated with that
     * <code>query</code> should change at some point after its original invocation, the
     * original DataRetrievalListener should get be called with the new data associated with the
     * query.
     * </li>
     * <li>Should an exception occur during the underlying data access request, a
     * DataAccessException should be thrown out of the method to indicate
     * this problem.
     * </li>
     * </ul>
     * @param query A String representing the data to be retrieved with the DataSource.
     * @param listener The DataRetrievalListener that will handle the results of the query
     * @throws DataAccessException if the underlying <code>DataSource</code> throws an
     * access-related exception.
     * @throws MalformedQueryException should the <code>query</code> be invalid
     * @throws UnsupportedBindingTypeException should the DataSource not support the
     * BindingType passed in.
     */
    void getData(String query, DataRetrievalListener listener)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException;

    /**
     * Retrieves a single piece of data from the underlying data source by parameterizing
     * the given query.  It is up to the DataSource to do the following:
     * <ul>
     * <li>Parse the <code>query</code>.  The implementation should employ its string
     * convention for converting the query to a more specific Object.
     * </li>
     * <li>If the query passed in has any variables defined within it, the name of
     * those variables should be used to lookup those values in the Context object
     * passed into the method.  The values obtained should be used to replace the
     * values in the actual parameter.
     * </li>
     * <li>If the "parsed" query cannot be used properly to query the underlying
     * data source, a MalformedQueryException should be thrown to indicate this.
     * </li>
     * <li>Should the DataRetrievalListener passed in have a BindingType other than
     * ONE_TIME set, a pointer to the query should be stored internally and organized
     * by the DataRetrievalListener passed in.  If the information associated with that
     * <code>query</code> should change at some point after its original invocation, the
     * original DataRetrievalListener should get be called with the new data associated with the
     * query.
     * </li>
     * <li>Should an exception occur during the underlying data access request, a
     * DataAccessException should be thrown out of the method to indicate
     * this problem.
     * </li>
     * </ul>
     * @param query A String representing the data to be retrieved with the DataSource.
     * @param listener The DataRetrievalListener that will handle the results of the query
     * @param context A Context object used to help resolve any
     * variables defined in the query.
     * @throws DataAccessException if the underlying <code>DataSource</code> throws an
     * access-related exception.
     * @throws MalformedQueryException should the <code>query</code> be invalid
     * @throws UnsupportedBindingTypeException should the DataSource not support the
     * BindingType passed in.
     */
    void getData(String query, DataRetrievalListener listener, Context context)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException;

    /**
     * Retrieves a set of data from the underlying data source by parameterizing
     * the given query.  It is up to the DataSource to do the following:
     * <ul>
     * <li>Parse the <code>query</code>.  The implementation should employ its string
     * convention for converting the query to a more specific Object.
     * </li>
     * <li>If the query passed in has any variables defined within it, the name of
     * those variables should be used to lookup those values in the Context object
     * passed into the method.  The values obtained should be used to replace the
     * values in the actual parameter.
     * </li>
     * <li>If the "parsed" query cannot be used properly to query the underlying
     * data source, a MalformedQueryException should be thrown to indicate this.
     * </li>
     * <li>Should the DataSetRetrievalListener passed in have a BindingType other than
     * ONE_TIME set, a pointer to the query should be stored internally and organized
     * by the DataSetRetrievalListener passed in.  If the information associated with that
     * <code>query</code> should change at some point after its original invocation, the
     * original DataSetRetrievalListener should get be called with the new data associated with the
     * query.
     * </li>
     * <li>Should an exception occur during the underlying data access request, a
     * DataAccessException should be thrown out of the method to indicate
     * this problem.
     * </li>
     * </ul>
     * @param query A String representing the data to be retrieved with the DataSource.
     * @param listener The DataSetRetrievalListener that will handle the results of the query
     * @throws DataAccessException if the underlying <code>DataSource</code> throws an
     * access-related exception.
     * @throws MalformedQueryException should the <code>query</code> be invalid
     * @throws UnsupportedBindingTypeException should the DataSource not support the
     * BindingType passed in.
     */
    void getDataSet(String query, DataSetRetrievalListener listener)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException;

    /**
     * Retrieves a set of data from the underlying data source by parameterizing
     * the given query.  It is up to the DataSource to do the following:
     * <ul>
     * <li>Parse the <code>query</code>.  The implementation should employ its string
     * convention for converting the query to a more specific Object.
     * </li>
     * <li>If the query passed in has any variables defined within it, the name of
     * those variables should be used to lookup those values in the Context object
     * passed into the method.  The values obtained should be used to replace the
     * values in the actual parameter.
     * </li>
     * <li>If the "parsed" query cannot be used properly to query the underlying
     * data source, a MalformedQueryException should be thrown to indicate this.
     * </li>
     * <li>Should the DataSetRetrievalListener passed in have a BindingType other than
     * ONE_TIME set, a pointer to the query should be stored internally and organized
     * by the DataSetRetrievalListener passed in.  If the information associated with that
     * <code>query</code> should change at some point after its original invocation, the
     * original DataSetRetrievalListener should get be called with the new data associated with the
     * query.
     * </li>
     * <li>Should an exception occur during the underlying data access request, a
     * DataAccessException should be thrown out of the method to indicate
     * this problem.
     * </li>
     * </ul>
     * @param query A String representing the data to be retrieved with the DataSource.
     * @param listener The DataSetRetrievalListener that will handle the results of the query
     * @param context A Context object used to help resolve any
     * variables defined in the query.
     * @throws DataAccessException if the underlying <code>DataSource</code> throws an
     * access-related exception.
     * @throws MalformedQueryException should the <code>query</code> be invalid
     * @throws UnsupportedBindingTypeException should the DataSource not support the
     * BindingType passed in.
     */
    void getDataSet(String query, DataSetRetrievalListener listener, Context context)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException;

    /**
     * Removes all Listener/Context combination registered for the passed in query (if any).
     * Called when a Context is no longer valid.  A DataSource should remove all records that reference
     * the same Listener/Context combination.
     * <p>
     * @param query The String-encoded "name" for the data desired.
     * @param listener The RetrievalListener originally passed into this DataSource instance for a given Context.
     * @param context The Context originally passed into this DataSource instance for a given RetrievalListener.
     */
    void removeListener(String query, RetrievalListener listener, Context context);

    /**
     * Removes all records registered for the passed in query and listener (if any).
     */
    void removeListener(String query, RetrievalListener listener);

    /**
     * Removes all queries/contexts for any queries that have a reference
     * to the passed in listener.  Called when a Listener is no longer valid.
     * A DataSource should remove all records that reference the same Listener.
     * <p>
     * @param listener The RetrievalListener originally passed into this DataSource instance.
     */
    void removeListener(RetrievalListener listener);
}
