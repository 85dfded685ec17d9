package com.obnonor.plugin.data.datasource;

import com.obnonor.client.ClientSession;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceException;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.controller.Context;
import com.obnonor.session.NxSession;
import com.obnonor.util.ResourceDictionary;
import com.obnonor.xml.Document;
import com.obnonor.xml.DocumentLocation;
import com.obnonor.xml.DocumentRegistry;
import com.obnonor.xml.Element;
import com.obnonor.xml.ParserException;
import com.obnonor.xml.ParserFactory;
import com.obnonor.xml.events.AttributeChangeEvent;
import com.obnonor.xml.events.AttributeChangeListener;
import com.obnonor.xml.events.ChangeRejectedException;
import com.obnonor.xml.events.StructureChangeEvent;
import com.obnonor.xml.events.StructureChangeListener;
import com.obnonor.xml.xpath.XPath;
import com.obnonor.xml.xpath.XPathException;
import com.obnonor.xml.xpath.XPathFactory;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * A <code>DataSource</code> that uses an XML <code>Document</code>
 * as its source and generates its results by running XPaths against it.
 * As updates are made to the <code>Document</code> the result set is updated
 * accordingly, if the <code>refreshOnAttributeChange</code> and/or
 * <code>refreshOnStructureChange</code> properties have been set to <code>true</code>
 */
public class DocumentDataSource extends AbstractDataSource {

    private static final String SET_SOURCE_EXPECTS_DOCUMENT_MSGID =
        "setSourceExpectsDocument";

    /**
     * Both flags start true in the constructor. The attribute flag is read only by
     * DocumentChangeListener; the structure flag also decides whether setSource refreshes right
     * after a new document is installed.
     */
    private boolean _refreshOnAttributeChange;
    private boolean _refreshOnStructureChange;

    /**
     * One object serves as both the attribute and the structure listener. It is created in
     * initialize, so both listener getters return null before then.
     */
    private DocumentChangeListener _documentChangeListener;
    /**
     * Set only by loadDocumentFromUrl and replaced on every call, so it carries the registry name
     * of the most recent load request. It stays null until the first such call.
     */
    private NetServiceListener _sourceLoadRequestListener;

    /**
     * Creates a new instance, initializing the refreshOnXChange
     * fields.
     */
    public DocumentDataSource() {
        super();
        _refreshOnAttributeChange = true;
        _refreshOnStructureChange = true;
        _documentChangeListener = null;
        _sourceLoadRequestListener = null;
    }

    public void initialize(String id, ClientSession session, Element dataSourceElement) throws InitializationException {
        super.initialize(id, session, dataSourceElement);
        // setSource and destroy pass this same instance to both add and remove.
        _documentChangeListener = new DocumentChangeListener(this);
    }

    public void destroy() {
        super.destroy();
        Document doc = getDocument();
        // A source that never loaded had no listeners attached. Detaching keeps edits made to the
        // document after destroy from refreshing this instance.
        if (doc != null) {
            doc.removeAttributeChangeListener(getAttributeChangeListener());
            doc.removeStructureChangeListener(getStructureChangeListener());
        }
    }

    /**
     * Loads an XML Document from the given url and
     * uses it as the source.
     *
     * @param sourceUrl   the url of the document xml to load
     */
    public void loadDocumentFromUrl(String sourceUrl) {
        loadDocumentFromUrl(sourceUrl, null);
    }

    /**
     * Loads an XML Document from the given url and
     * uses it as the source, optionally registering the document
     * with the DocumentRegistry.
     *
     * @param sourceUrl   the url of the document xml to load
     * @param documentName the registry name under which to register the document, or null
     */
    public void loadDocumentFromUrl(String sourceUrl, String documentName) {
        // Stored before loadSourceFromServer is called. Each call replaces the listener from the
        // previous call.
        _sourceLoadRequestListener = new DocumentLoadRequestListener(this, documentName);
        super.loadSourceFromServer(sourceUrl);
    }

    /**
     * Sets the <code>Document</code> that is the basis for
     * this <code>DocumentDataSource</code> instance.
     *
     * @param doc the <code>Document</code> to use as the source
     * @throws IllegalArgumentException if <code>doc</code> is null
     */
    public void setSource(Document doc) {
        setSource(doc, null);
    }

    /**
     * Sets the <code>Document</code> that is the basis for
     * this <code>DocumentDataSource</code> instance, optionally
     * registering it with the DocumentRegistry.
     *
     * @param doc the <code>Document</code> to use as the source
     * @param documentName the registry name under which to register the document
     * @throws IllegalArgumentException if <code>doc</code> is null
     */
    public void setSource(Document doc, String documentName) {
        if (doc == null) {
            throw new IllegalArgumentException(
                ResourceDictionary.getMessage(
                    "nullSource",
                    AbstractDataSource.class,
                    getClass().getName()));
        }
        // Listeners move from the old document to the new one, so edits to a replaced document no
        // longer refresh this data source. Passing the same document again removes and re-adds
        // them.
        Document oldDoc = getDocument();
        if (oldDoc != null) {
            oldDoc.removeAttributeChangeListener(getAttributeChangeListener());
            oldDoc.removeStructureChangeListener(getStructureChangeListener());
        }
        doc.addAttributeChangeListener(getAttributeChangeListener());
        doc.addStructureChangeListener(getStructureChangeListener());
        super.setSource(doc);
        // A null documentName skips registration.
        registerDocument(documentName, doc);
        // Installing a new document counts as a structural change, so only
        // refreshOnStructureChange triggers this refresh. Refresh errors are logged, not thrown,
        // so the new source stays in place even if refreshing fails.
        if (getRefreshOnStructureChange()) {
            try {
                refresh();
            } catch (DataAccessException e) {
                getLog().exception(e);
            } catch (MalformedQueryException e) {
                getLog().exception(e);
            }
        }
    }

    /**
     * Sets whether to reset the underlying result set whenever the source
     * Document has its attribute data changed.
     *
     * @param newValue <code>true</code> to refresh from the DataSource
     * when the Document attribute data is changed and <code>false</code> to
     * avoid the refresh.
     */
    public void setRefreshOnAttributeChange(boolean newValue) {
        _refreshOnAttributeChange = newValue;
    }

    /**
     * Sets whether to reset the underlying result set whenever the source
     * Document has its structure data changed.
     *
     * @param newValue <code>true</code> to refresh from the DataSource
     * when the Document structure data is changed and <code>false</code> to
     * avoid the refresh.
     */
    public void setRefreshOnStructureChange(boolean newValue) {
        _refreshOnStructureChange = newValue;
    }

    /**
     * Indicates whether attribute changes to the source document
     * will cause the DataSource results to be refreshed.
     *
     * @return <code>true</code> if the DataSource will refresh
     * the results when attribute updates occur and <code>false</code>
     * otherwise.
     */
    public boolean getRefreshOnAttributeChange() {
        return _refreshOnAttributeChange;
    }

    /**
     * Indicates whether structural changes to the source document
     * will cause the DataSource results to be refreshed.
     *
     * @return <code>true</code> if the DataSource will refresh
     * the results when structure updates occur and <code>false</code>
     * otherwise.
     */
    public boolean getRefreshOnStructureChange() {
        return _refreshOnStructureChange;
    }

    /**
     * Returns the <code>Document</code> that is the basis for
     * this <code>DocumentDataSource</code> instance.  If the
     * document has not yet been loaded (from a source url), this
     * method will return null.
     *
     * @return the <code>Document</code> being used as the source
     */
    public Document getDocument() {
        return (Document)getSource();
    }

    /**
     * Executes the given XPath query over the <code>Document</code>
     * being used as the source for this DataSource.  The results
     * are sent to the given listener.  If the document has not yet
     * been loaded, the query is postponed.
     *
     * @param query the XPath query for this DataSource
     * @param ctx the DataController <code>Context</code> providing
     * any DataSource query parameters
     * @param listener the <code>DataRetrievalListener</code> to be
     * notified when results are available
     * @throws DataAccessException if an error is encountered while processing
     * the query.
     * @throws MalformedQueryException if the query is invalid based
     * on the constraints of the provider being used
     */
    protected synchronized void handleDataQuery(String query, Context ctx, DataRetrievalListener listener)
            throws DataAccessException, MalformedQueryException {
        // Until a document exists the query is held. DocumentLoadRequestListener runs held queries
        // after a successful load and drops them when the load fails. This method and
        // handleDataSetQuery are both synchronized on this instance, so neither interleaves with
        // the other.
        if (getDocument() == null) {
            addPostponedQuery(query, ctx, listener);
        } else {
            Object data = executeDataQuery(query, ctx);
            listener.dataRetrieved(query, data, ctx);
        }
    }

    /**
     * Executes the given XPath query over the <code>Document</code>
     * being used as the source for this DataSource.  The results
     * are sent as a <code>DataSet</code> to the given listener.  If the
     * document has not yet been loaded, the query is postponed.
     *
     * @param query the XPath query for this DataSource
     * @param ctx the DataController <code>Context</code> providing
     * any DataSource query parameters
     * @param listener the <code>DataSetRetrievalListener</code> to be
     * notified when results are available
     * @throws DataAccessException if an error occurs while processing the query.
     * @throws MalformedQueryException if the query is invalid based
     * on the constraints of the provider being used
     */
    protected synchronized void handleDataSetQuery(String query, Context ctx, DataSetRetrievalListener listener)
            throws DataAccessException, MalformedQueryException {
        if (getDocument() == null) {
            addPostponedQuery(query, ctx, listener);
        } else {
            DataSet dataset = executeDataSetQuery(query, ctx);
            listener.dataSetRetrieved(query, dataset, ctx);
        }
    }

    /**
     * Returns a <code>StructureChangeListener</code> which is registered
     * as a listener for <code>StructureChangeEvent</code>'s on the
     * <code>Document</code> that is the source of this DataSource.
     * <i><b>extension:</b> subclasses can override this method and
     * return their own <code>StructureChangeListener</code> implementation.</i>
     * <br>
     * This method must return a non-null value.
     *
     * @return a non-null <code>StructureChangeListener</code>
     */
    protected StructureChangeListener getStructureChangeListener() {
        // Both getters return the same DocumentChangeListener by default. An override must return
        // the same object every time, because setSource and destroy remove whatever the getter
        // returns at that moment.
        return _documentChangeListener;
    }

    /**
     * Returns a <code>AttributeChangeListener</code> which is registered
     * as a listener for <code>AttributeChangeEvent</code>'s on the
     * <code>Document</code> that is the source of this DataSource.
     * <i><b>extension:</b> subclasses can override this method and
     * return their own <code>AttributeChangeListener</code> implementation.</i>
     * <br>
     * This method must return a non-null value.
     *
     * @return a non-null <code>AttributeChangeListener</code>
     */
    protected AttributeChangeListener getAttributeChangeListener() {
        return _documentChangeListener;
    }

    /**
     * Returns a <code>NetServiceListener</code> implementation which
     * is used to listen for receipt of the source document xml.  The
     * <code>requestCompleted</code> implementation should construct
     * an XML <code>Document</code> from the <code>inputStream</code>
     * of the <code>HttpResponse</code> and pass that to the
     * <code>setSource(Document)</code> method.  If there is an
     * exception then the <code>handleException</code> method should
     * be invoked on the <code>ClientSession</code>.
     * <br>
     * This method must not return a null value.
     *
     * @return a non-null <code>NetServiceListener</code>
     * @see com.obnonor.plugin.data.datasource.AbstractDataSource#getClientSession
     */
    protected NetServiceListener getSourceLoadRequestListener() {
        // Returns null until loadDocumentFromUrl has been called.
        return _sourceLoadRequestListener;
    }

    /**
     * Sets the source object of this DataSource.  This method
     * effectively calls <code>setSource(Document)</code> after
     * casting <code>object</code> to a <code>Document</code>.
     * <i><b>extension:</b> the <code>DocumentDataSource</code>
     * implementation requires the new source to be a <code>Document</code>
     * instance.</i>
     *
     * @param object the non-null <code>Document</code> to be used
     * as the source
     * @throws IllegalArgumentException if <code>object</code> is null
     * or not a <code>Document</code>
     */
    protected void setSource(Object object) {
        if (object == null) {
            throw new IllegalArgumentException(
                ResourceDictionary.getMessage(
                    "nullSource",
                    AbstractDataSource.class,
                    getClass().getName()));
        }
        // Delegating to setSource(Document) keeps the listener swap, registration skip and refresh
        // in one place. A non-Document is rejected, with the caller's class name and the actual
        // type as message arguments.
        if (object instanceof Document) {
            setSource((Document)object);
        } else {
            throw new IllegalArgumentException(
                ResourceDictionary.getMessage(
                    SET_SOURCE_EXPECTS_DOCUMENT_MSGID,
                    DocumentDataSource.class,
                    new String[] { getClass().getName(), object.getClass().getName() }));
        }
    }

    private Object executeDataQuery(String query, Context context) throws DataAccessException {
        Object o = executeQuery(query, context);
        // An empty Vector result is reported as null, so listeners get null when nothing matches.
        // Non-empty Vectors and other results pass through unchanged; the DataSet path does not
        // apply this mapping.
        if ((o instanceof Vector) && (((Vector)o).size() == 0)) {
            o = null;
        }
        return o;
    }

    private DataSet executeDataSetQuery(String query, Context context) throws DataAccessException {
        // Unlike executeDataQuery, an empty Vector result is passed to AbstractDataSet.getDataSet
        // as is.
        return AbstractDataSet.getDataSet(query, this, executeQuery(query, context));
    }

    private Object executeQuery(String query, Context context) throws DataAccessException {
        Document document = getDocument();
        // The document must be loaded even when the context supplies its own data to query.
        if (document == null) {
            throw new DataAccessException(
                "datasourceSourceNotLoaded",
                DocumentDataSource.class.getName());
        }
        Object contextObject = getDocument();
        // Context data replaces the document as the evaluation context. If that data is null or of
        // a type not listed below, the XPath is evaluated with no context object.
        if (context != null) {
            contextObject = context.getData();
        }
        // An XPathException raised while creating or evaluating the XPath becomes a
        // DataAccessException carrying the query text, not a MalformedQueryException.
        try {
            XPath xpath = XPathFactory.createXPath(query);
            if (contextObject instanceof Vector) {
                return xpath.evaluate((Vector)contextObject);
            }
            if (contextObject instanceof Element) {
                return xpath.evaluate((Element)contextObject);
            }
            if (contextObject instanceof Document) {
                return xpath.evaluate((Document)contextObject);
            }
            return xpath.evaluate();
        } catch (XPathException e) {
            throw new DataAccessException("queryExecutionError", query, e);
        }
    }

    private void registerDocument(String documentName, Document doc) {
        if (documentName != null && doc != null) {
            // The session must be an NxSession; any other ClientSession makes this cast throw
            // ClassCastException.
            DocumentRegistry registry = ((NxSession)getClientSession()).getDocumentRegistry();
            // Unregistering first lets a new document replace one already registered under the
            // same name. Registration is always as a LOCAL document.
            registry.unregisterDocument(documentName);
            registry.registerDocument(DocumentLocation.LOCAL, documentName, doc);
        }
    }

    /**
     * Parses the response body into the source document and runs the queries postponed while it
     * loaded. Postponed queries are cleared on every outcome, so after a failed load they are
     * dropped rather than kept for a later load.
     */
    private static class DocumentLoadRequestListener implements NetServiceListener {

        private DocumentDataSource _dataSource;
        private String _documentName;

        public DocumentLoadRequestListener(
                DocumentDataSource dataSource,
                String documentName) {
            super();
            _dataSource = dataSource;
            _documentName = documentName;
        }

        public void requestCompleted(String requestUrl, HttpResponse response) {
            try {
                // The body is always decoded as UTF-8, whatever the response declares. The
                // InputStreamReader constructor that takes a charset name declares
                // UnsupportedEncodingException.
                Document doc = ParserFactory.getParser().parseXml(
                    new InputStreamReader(response.getInputStream(), "UTF8"));
                // The one-argument setSource does not register, so registration under the name
                // given to loadDocumentFromUrl happens on the next line, after listeners are moved
                // and any refresh has run.
                _dataSource.setSource(doc);
                _dataSource.registerDocument(_documentName, doc);
                // Runs only after setSource, so the document is present when the held queries
                // execute.
                _dataSource.executePostponedQueries();
            } catch (ParserException e) {
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE,
                    new DataAccessException(
                        "failureLoadingSource",
                        requestUrl,
                        e));

            } catch (UnsupportedEncodingException e) {
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE,
                    new DataAccessException(
                        "failureLoadingSource",
                        requestUrl,
                        e));
            } finally {
                // Runs after the queries on success and after reporting on failure. A
                // RuntimeException from setSource or the queries still clears the queue.
                _dataSource.clearPostponedQueries();
            }
        }

        public void requestFailed(String requestUrl, NetServiceException e) {
            try {
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
            } finally {
                _dataSource.clearPostponedQueries();
            }
        }
    }

    /**
     * Refreshes the data source after completed attribute or structure changes. Each kind is gated
     * by its own flag, read at event time, so toggling a flag takes effect on the next event.
     */
    private static class DocumentChangeListener implements StructureChangeListener, AttributeChangeListener {

        private DocumentDataSource _dataSource;

        protected DocumentChangeListener(DocumentDataSource dataSource) {
            super();
            _dataSource = dataSource;
        }

        public void onAttributeSet(AttributeChangeEvent event) {
            if (_dataSource.getRefreshOnAttributeChange()) {
                refreshDataSource();
            }
        }

        public void onAttributeRemoved(AttributeChangeEvent event) {
            if (_dataSource.getRefreshOnAttributeChange()) {
                refreshDataSource();
            }
        }

        /**
         * The before hooks are empty, so this listener never rejects a change.
         */
        public void beforeAttributeRemoved(AttributeChangeEvent ace) throws ChangeRejectedException {
        }

        public void beforeAttributeSet(AttributeChangeEvent ace) throws ChangeRejectedException {
        }

        public void onChildAdded(StructureChangeEvent event) {
            if (_dataSource.getRefreshOnStructureChange()) {
                refreshDataSource();
            }
        }

        public void onChildRemoved(StructureChangeEvent event) {
            if (_dataSource.getRefreshOnStructureChange()) {
                refreshDataSource();
            }
        }

        public void beforeChildAdded(StructureChangeEvent event) throws ChangeRejectedException {
        }

        public void beforeChildRemoved(StructureChangeEvent event) throws ChangeRejectedException {
        }

        /**
         * Refresh errors go to the client session rather than back into the document's change
         * notification. setSource, by contrast, only logs them.
         */
        protected void refreshDataSource() {
            try {
                _dataSource.refresh();
            } catch (DataAccessException e) {
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
            } catch (MalformedQueryException e) {
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
            }
        }
    }
}
