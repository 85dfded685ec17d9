package com.obnonor.plugin.data.datasource;

import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.Container;
import com.obnonor.client.mco.ContainerLifecycleObject;
import com.obnonor.client.netservice.NetService;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.controller.BindingType;
import com.obnonor.plugin.data.controller.Context;
import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;
import com.obnonor.util.ResourceDictionary;
import com.obnonor.xml.Element;

import java.util.Vector;

/**
 * The DataSource interface defines the core functionality for data providers that can be
 * accessed by the data binding framework.  It is then the job of the data binding framework
 * to convert these "INTERNAL" DataSource retrieval responses into UI controls accessible
 * by end users.
 * <p>
 */
public abstract class AbstractDataSource
    implements DataSource, ContainerLifecycleObject {

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   //
   // Static members
   //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

    //-----------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------
    private static final String LOADING_SOURCE_FROM_SERVER_MSGID   = "loadSourceFromServer";
    private static final String REFRESH_MSGID  = "refresh";

    //-----------------------------------------------------------------
    // Protected static members
    //-----------------------------------------------------------------
    protected static final String NULL_SOURCE_MSGID = "nullSource";

    //-----------------------------------------------------------------
    // Private static members
    //-----------------------------------------------------------------
    private static Log s_log = LogFactory.getLog("DataSource");

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Instance members
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    //-----------------------------------------------------------------
    // Instance members
    //-----------------------------------------------------------------
    private Element _dataSourceElement = null;
    private ClientSession _clientSession = null;
    private String _id = null;
    private Object _source = null;
    private Vector _boundQueries = null;
    private Vector _postponedQueries = null;

    //-----------------------------------------------------------------
    // Interface methods
    //-----------------------------------------------------------------

    //--------------------------------------------
    // DataSource interface methods
    //--------------------------------------------

    /**
     * @see com.obnonor.plugin.data.datasource.DataSource#initialize(String, ClientSession, Element)
     */
    public void initialize(String id, ClientSession sess, Element dsElem)
        throws InitializationException {
        // All per-instance state is created here rather than in field initialisers, so any query,
        // removeListener or postponement made before initialize fails on a null Vector.
        _id = id;
        _clientSession = sess;
        _dataSourceElement = dsElem;
        _boundQueries = new Vector();
        _postponedQueries = new Vector();
    }

    /**
     * @see com.obnonor.plugin.data.datasource.DataSource#destroy()
     */
    public void destroy() {
        // After destroy the Vectors are empty, so a later refresh or a late arrival of the source
        // does nothing.
        _boundQueries.removeAllElements();
        _postponedQueries.removeAllElements();
        return;
    }

    /**
     * @see com.obnonor.plugin.data.datasource.DataSource#getId()
     */
    public String getId() {
        return _id;
    }

    /**
     * Default implementation of this method returns true only for
     * BindingType.ONE_TIME and BindingType.ONE_WAY.  Subclasses should override this
     * method to reflect the reality of their specific capabilities.
     */
    public boolean isSupported(BindingType bindingType) {
        // Reference comparison relies on BindingType values being shared constants; any other
        // type, including null, is rejected here.
        return ((bindingType == BindingType.ONE_TIME) ||
                (bindingType == BindingType.ONE_WAY));
    }

    /** 
     * Retrieves a single data object into a passed in Listener.
     */
    public void getData(String query, DataRetrievalListener listener)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException {
        handleGenericQuery(query, null, listener);
    }

    /**
     * Retrieves a DataSet object into a passed in Listener.
     */
    public void getDataSet(String query, DataSetRetrievalListener listener)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException {
        handleGenericQuery(query, null, listener);
    }

    /**
     * Retrieves a single data object into a passed in Listener with a
     * passed in Context.
     */
    public void getData(String query, DataRetrievalListener listener, Context context)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException {
        handleGenericQuery(query, context, listener);
    }

    /**
     * Retrieves a DataSet object into a passed in Listener with a
     * passed in Context.
     */
    public void getDataSet(String query, DataSetRetrievalListener listener, Context context)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException {
        handleGenericQuery(query, context, listener);
    }

    /**
     * Removes all Listeners/Context combination registered for the passed in query (if any).
     * Called when a Context is no longer valid.  A DataSource should remove all records that
     * reference the same Listener/Context combination.
     */
    public void removeListener(String query, RetrievalListener listener, Context context) {
        // Remove from _boundQueries Vector
        for (int i = 0; i < _boundQueries.size(); i++) {
            QueryRecord rec = (QueryRecord)_boundQueries.elementAt(i);
            // Query text is matched with equals, while listener and context must be the very same
            // objects; a null context matches only records stored with a null context.
            if ((rec.getQuery().equals(query)) &&
                (rec.getListener() == listener) &&
                (rec.getContext() == context)) {
                // The index steps back after a removal because removeElementAt shifts the later
                // records left; without it the record right after each removed one would be
                // skipped.
                _boundQueries.removeElementAt(i--);
            }
        }
        // Remove from _postponedQueries Vector
        for (int i = 0; i < _postponedQueries.size(); i++) {
            QueryRecord rec = (QueryRecord)_postponedQueries.elementAt(i);
            if ((rec.getQuery().equals(query)) &&
                (rec.getListener() == listener) &&
                (rec.getContext() == context)) {
                _postponedQueries.removeElementAt(i--);
            }
        }
    }

    /**
     * Removes all records registered for the passed in query and listener,
     * regardless of their Context.
     */
    public void removeListener(String query, RetrievalListener listener) {
        // Remove from _boundQueries Vector
        for (int i = 0; i < _boundQueries.size(); i++) {
            QueryRecord rec = (QueryRecord)_boundQueries.elementAt(i);
            // Context is ignored here, so every record for this query and listener goes, whichever
            // Context it was bound with.
            if ((rec.getQuery().equals(query)) &&
                (rec.getListener() == listener)) {
                _boundQueries.removeElementAt(i--);
            }
        }
        // Remove from _postponedQueries Vector
        for (int i = 0; i < _postponedQueries.size(); i++) {
            QueryRecord rec = (QueryRecord)_postponedQueries.elementAt(i);
            if ((rec.getQuery().equals(query)) &&
                (rec.getListener() == listener)) {
                _postponedQueries.removeElementAt(i--);
            }
        }
    }

    /**
     * Removes all queries/contexts for any queries that have a
     * reference to the passed in listener.
     * Called when a Listener is no longer valid.  A DataSource should remove all records that
     * reference the same Listener.
     */
    public void removeListener(RetrievalListener listener) {
        // Remove from _boundQueries Vector
        for (int i = 0; i < _boundQueries.size(); i++) {
            QueryRecord rec = (QueryRecord)_boundQueries.elementAt(i);
            // Only the listener identity is compared, so every query and context bound to it is
            // dropped from both lists.
            if (rec.getListener() == listener) {
                _boundQueries.removeElementAt(i--);
            }
        }
        // Remove from _postponedQueries Vector
        for (int i = 0; i < _postponedQueries.size(); i++) {
            QueryRecord rec = (QueryRecord)_postponedQueries.elementAt(i);
            if (rec.getListener() == listener) {
                _postponedQueries.removeElementAt(i--);
            }
        }
    }

    //--------------------------------------------
    // ContainerLifecycleObject interface methods
    //--------------------------------------------

    /**
     * @see com.obnonor.client.mco.ContainerLifecycleObject#addedToContainer(Container, String)
     */
    public void addedToContainer(Container cont, String name) {
        // subclasses may want to utilize this implementation
        return;
    }

    /**
     * @see com.obnonor.client.mco.ContainerLifecycleObject#removedFromContainer(Container, String)
     */
    public void removedFromContainer(Container cont, String name) {
        // Removal from the container ends this DataSource's life: the query lists are emptied and
        // later refreshes do nothing.
        destroy();
        return;
    }

    //-----------------------------------------------------------------
    // Public methods
    //-----------------------------------------------------------------

    /**
     * Refreshes the data for the DataSource.  This basically involves
     * reexecution of all the queries originally executed.  Subclasses may
     * elect to override this method only if some sort of local caching on
     * the data is occuring.  If in such a case, the cached data for the
     * source should be invalidated and new data should be retrieved when
     * this method is called.
     *
     * @throws DataAccessException if the data access fails.
     * @throws MalformedQueryException if the query is malformed.
     */
    public synchronized void refresh()
        throws DataAccessException, MalformedQueryException {
        if (s_log.isDebug()) {
            s_log.debug(ResourceDictionary.getMessage(
            REFRESH_MSGID,
            AbstractDataSource.class,
            this.getClass().getName()));
        }
        // Runs while holding this object's lock, the same one executePostponedQueries takes, so
        // the two never run at the same time on one instance; the removeListener and query methods
        // do not take it.
        requeryAll();
        return;
    }

    //-----------------------------------------------------------------
    // Protected methods
    //-----------------------------------------------------------------

    /**
     * Handles a simple "data" query and returns the result via the
     * passed in DataRetrievalListener that is registered with the DataSource.
     *
     * @param query A String holding the query to run.  The actual "language" of the
     * query string is no requirement of this API.  Rather, it is left up to the
     * implementor to define the semantics of this string.
     * @param context The Context bound to the query.
     * @param listener The DataRetrievalListener that should be notified when the
     * data is returned.
     * @throws DataAccessException if there is a problem accessing the data from
     * the source.
     * @throws MalformedQueryException if the query passed in is malformed
     */
    protected abstract void
    handleDataQuery(String query, Context context, DataRetrievalListener listener)
        throws DataAccessException, MalformedQueryException;

    /**
     * Handles a "dataset" query and returns the DataSet object via the
     * passed in DataSetRetrievalListener that is registered with the DataSource.
     *
     * @param query A String holding the query to run.
     * @param context The Context bound to the query.
     * @param listener The DataSetRetrievalListener that should be notified when the
     * data is returned.
     * @throws DataAccessException if there is a problem accessing the data from
     * the source.
     * @throws MalformedQueryException if the query passed in is malformed
     */
    protected abstract void handleDataSetQuery(String query, Context context, DataSetRetrievalListener listener)
        throws DataAccessException, MalformedQueryException;

    /**
     * Provides subclasses with a NetServiceListener instance for handling the asynchronous
     * download of a non-null URL within the DataSource element.
     * @return NetServiceListener instance for handling the asynchronous
     * download of a non-null URL within the DataSource element.
     */
    protected abstract NetServiceListener getSourceLoadRequestListener();

    /**
     * Returns a reference to the ClientSession this DataSource was initialized with.
     * @return a reference to the ClientSession this DataSource was initialized with.
     */
    protected ClientSession getClientSession() {
        return _clientSession;
    }

    /**
     * Returns an reference to the Element instance that holds the overall XML definition
     * of this DataSource instance.
     * @return an Element instance that holds the overall XML definition
     * of this DataSource instance.
     */
    protected Element getDataSourceElement() {
        return _dataSourceElement;
    }

    /**
     * This method returns the "source object" for use during
     * data retrieval operation.
     *
     * Convenience subclass method to return the source object
     * associated with this DataSource.
     *
     * @return The source object for use during data retrieval operation.
     */
    protected Object getSource() {
        return _source;
    }

    /**
     * Utility method that loads the source from the specified server
     * asynchronously.
     */
    protected void loadSourceFromServer(String sourceUrl) {
        // The debug message is only built when debug logging is on, which avoids formatting the
        // arguments on every load.
        if (getLog().isDebug()) {
            getLog().debug(ResourceDictionary.getMessage(LOADING_SOURCE_FROM_SERVER_MSGID,
                                                         AbstractDataSource.class,
                                                         new String[] { sourceUrl,
                                                                        this.getClass().getName() }));
        }

        // Get the client session
        ClientSession clientSession = getClientSession();

        // Get the net service
        NetService netService = clientSession.getNetService();

        // Get the NetServiceListener for handling the load of the source
        NetServiceListener listener = getSourceLoadRequestListener();

        // Initiate the asynchronous network request
        netService.retrieveAsynchronously(sourceUrl, listener);
    }

    /**
     * Sets the source object for use during data retrieval operation.
     * @param sourceObject The source object for use during data retrieval operation.
     */
    protected void setSource(Object sourceObject) {
        _source = sourceObject;
    }

    /**
     * Utility method for subclasses to register unsuccessful queries that
     * were made on the DataSource instance that fail due to some error with
     * the underlying data source.  This is typically the case where the
     * DataSource has not yet been initialized.  The next time the DataSource
     * is called upon to handle a query, this method should be called to clear
     * the pending queries recorded.
     *
     * @param query The query String to be postponed
     * @param context The Context to be bound to the postponed query
     * @param listener The RetrievalListener to be associated with the
     * postponed query.
     * @see #executePostponedQueries().
     */
    protected void addPostponedQuery(String query, Context context, RetrievalListener listener) {
        QueryRecord queryRecord = new QueryRecord(query, context, listener);
        // Postponed records are kept whatever their binding type, ONE_TIME included, and
        // duplicates are not merged, so the same query can be replayed more than once.
        _postponedQueries.addElement(queryRecord);
        return;
    }

    /**
     * Utility method for subclasses that execute the queries stored up
     * in the call to #addPostponedQuery(String, Context, RetrievalListener)
     * @see #addPostponedQuery(String, Context, RetrievalListener).
     */
    protected synchronized void executePostponedQueries() {
        try {
            // Each query's own data or query failure is logged and the loop goes on to the next
            // record, so one bad query does not stop the rest.
            for (int i = 0; i < _postponedQueries.size(); i++) {
                QueryRecord rec = (QueryRecord)_postponedQueries.elementAt(i);
                try {
                    handleQuery(rec.getQuery(),
                                rec.getContext(),
                                rec.getListener());
                } catch (DataAccessException dae) {
                    getLog().exception(dae);
                } catch (MalformedQueryException mfe) {
                    getLog().exception(mfe);
                }
            }
        } finally {
            // The list is emptied in finally, so even an unchecked exception part way through
            // drops every postponed query, including those never replayed.
            _postponedQueries.removeAllElements();
        }
    }

    /**
     * Utility method for subclass to clear the Vector of pending
     * queries.  Call only if you immediately intend to query the
     * datasource for the underlying query.
     */
    protected void clearPostponedQueries() {
        // This throws away the pending records without replaying them; their listeners are never
        // called for those queries unless the caller queries again.
        _postponedQueries.removeAllElements();
    }

    /**
     * Returns a reference to the <code>Vector</code> of postponed
     * queries.
     * @return the <code>Vector</code> of postponed queries.
     */
    protected Vector getPostponedQueries() {
        // The live Vector is returned, so callers that change it change this DataSource's state
        // directly.
        return _postponedQueries;
    }

    /**
     * Returns a reference to the <code>Vector</code> of bound queries.
     * @return the <code>Vector</code> of bound queries.
     */
    protected Vector getBoundQueries() {
        return _boundQueries;
    }

    /**
     * Helper method to determine if the passed in url is an Http resource.
     * @param url the URL being checked.
     * @return true if the passed in URL starts with one of "http://,"
     * "https://" or "classpath://", or if it does not contain the '://'
     * delimiter at all.  Otherwise, it returns false.
     */
    protected boolean isHttpUrl(String url) {
        return (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("classpath://") ||
                (url.indexOf("://") == -1));
    }

    /**
     * helper method that extracts the container name from the container URL.
     * @param sourceUrl The URL to extract the container name from
     * @return The container name, which is the part before the "://" delimiter
     * @throws DataAccessException in the exceptions case where the container URL
     * does not contain a proper container name
     */
    protected String getContainerName(String sourceUrl)
        throws DataAccessException {
        int i = sourceUrl.indexOf("://");
        if (i == -1) {
            // A URL without the delimiter cannot name a container, so it is reported as an invalid
            // source URL rather than returning the whole string.
            throw new DataAccessException(DataAccessException.INVALID_SOURCE_URL_MSGID, sourceUrl);
        }
        String containerName = sourceUrl.substring(0, i);
        return containerName;
    }

    /**
     * Provides access to the common Log instance for the DataSource.
     */
    protected Log getLog() {
        return s_log;
    }

    //-----------------------------------------------------------------
    // Private methods
    //-----------------------------------------------------------------

    /**
     * Handles querying the DataSource generically.
     */
    private void handleGenericQuery(String query, Context context, RetrievalListener listener)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException {
        // Determine if the passed in binding type is supported
        if (!isSupported(listener.getBindingType())) {
            // isSupported is checked before anything is registered or run, so an unsupported
            // listener leaves no record behind.
            throw new  UnsupportedBindingTypeException(listener.getBindingType(), this.getClass());
        }
        // Register the query for possible requerying
        if ((listener != null) && (listener.getBindingType() != BindingType.ONE_TIME)) {
            // ONE_TIME queries are run once and not kept; every other binding type is recorded so
            // refresh can run it again.
            QueryRecord queryRecord = new QueryRecord(query,
                                                      context,
                                                      listener);
            // The record is added before the query is run, so it stays registered even when
            // handleQuery then throws.
            _boundQueries.addElement(queryRecord);
        }
        // Initiate the query
        handleQuery(query, context, listener);
    }

    /**
     * Routes the query to the appropriate "SubHandle" method based on the type of the
     * listener.
     */
    private void handleQuery(String query, Context queryContext, RetrievalListener listener)
        throws DataAccessException, MalformedQueryException {
        // A listener that is neither a DataRetrievalListener nor a DataSetRetrievalListener is
        // silently ignored, and its record stays bound.
        if (listener instanceof DataRetrievalListener) {
            // Call subclass for the query call
            handleDataQuery(query,
                            queryContext,
                            (DataRetrievalListener)listener);
        } else if (listener instanceof DataSetRetrievalListener) {
            // Call subclass for the query call
            handleDataSetQuery(query,
                               queryContext,
                               (DataSetRetrievalListener)listener);

        }
    }

    /**
     * Reexecutes all queries in the _boundQueries <code>Vector</code>.
     */
    private void requeryAll()
        throws DataAccessException, MalformedQueryException {
        // Unlike executePostponedQueries, the first failing query ends the refresh and its
        // exception reaches the caller; later records are not run.
        for (int i = 0; i < _boundQueries.size(); i++) {
            QueryRecord rec = (QueryRecord)_boundQueries.elementAt(i);
            handleQuery(rec.getQuery(),
                        rec.getContext(),
                        rec.getListener());
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Inner Classes
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Helper class to associate a query, a RetrievalListener and a Context
     * into a distinct association for purposes of requerying the DataSource.
     */
    private static final class QueryRecord {
        private String _query = null;
        private Context _context = null;
        private RetrievalListener _listener = null;
        /**
         * Immutable grouping of query, context and listener; removal matches on these fields, so
         * they never change after construction.
         */
        QueryRecord(String query, Context context, RetrievalListener listener) {
            _query = query;
            _context = context;
            _listener = listener;
        }
        String getQuery() { return _query; }
        Context getContext() { return _context; }
        RetrievalListener getListener() { return _listener; }
    }
}
