package com.obnonor.plugin.data.datasource;

import com.obnonor.client.ClientSession;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceException;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.controller.Context;
import com.obnonor.util.Log;
import com.obnonor.util.ResourceDictionary;
import com.obnonor.xml.Element;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The <code>DataSource</code> that uses a  POJO (Plain Old Java Object)
 * as its source and generates its results by evaluating
 * <code>OgnlPath</code> expressions against it.  As
 * updates are made to the source object the result set is updated
 * if the <code>refreshOnPropertyChange</code> property has been
 * set to <code>true</code>.
 */
public class ObjectDataSource extends AbstractDataSource {

    /**
     * Created in initialize and null before that, in which case adding and removing the listener
     * do nothing.
     */
    private PropertyChangeListener _propertyChangeListener;
    /**
     * Starts true. It governs both the refresh on each property change and the refresh right after
     * setSource installs a new object.
     */
    private boolean _refreshOnPropertyChange;

    /**
     * Creates a new instance, initializing the refreshOnPropertyChange
     * field.
     */
    public ObjectDataSource() {
        super();
        _propertyChangeListener = null;
        _refreshOnPropertyChange = true;
    }

    public void initialize(String id, ClientSession session, Element dataSourceElement) throws InitializationException {
        super.initialize(id, session, dataSourceElement);
        _propertyChangeListener = new GenericPropertyChangeListener(this);
    }

    /**
     * Sets the source POJO used by this DataSource.  This method will
     * attempt to attach a PropertyChangeListener to the source (using
     * reflection).  If the POJO implements addPropertyChangeListener
     * the PropertyChangeListener added will then be notified of changes
     * to the source using Java Beans conventions.
     *
     * @param data the non-null Object to be used
     * as the source
     * @throws IllegalArgumentException if <code>data</code> is null
     */
    public void setSource(Object data) {
        if (data == null) {
            throw new IllegalArgumentException(
                ResourceDictionary.getMessage(
                    "nullSource",
                    AbstractDataSource.class,
                    getClass().getName()));
        }
        // The listener moves from the old object to the new one, so changes to a replaced object
        // no longer refresh this data source. Objects without the listener methods are still
        // accepted; they just send no change events.
        Object oldSource = getSource();
        if (oldSource != null) {
            removePropertyChangeListener(oldSource, getPropertyChangeListener());
        }
        addPropertyChangeListener(data, getPropertyChangeListener());
        super.setSource(data);
        // Refresh errors are logged, not thrown, so the new source stays set even if the refresh
        // fails.
        if (getRefreshOnPropertyChange()) {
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
     * This method loads an object from the given networked
     * source http url and uses it as the source for this DataSource
     * instance.
     *
     * @param sourceUrl the url of the object to load
     */
    public void loadObjectFromUrl(String sourceUrl) {
        super.loadSourceFromServer(sourceUrl);
    }

    /**
     * Sets whether to reset the underlying result set whenever the source
     * data object has its property data changed.
     *
     * @param newValue <code>true</code> to refresh from the DataSource
     * when the property data is changed and <code>false</code> to
     * avoid the refresh.
     */
    public void setRefreshOnPropertyChange(boolean newValue) {
        _refreshOnPropertyChange = newValue;
    }

    /**
     * Indicates whether property change events in the source
     * POJO will cause the DataSource result set to be refreshed.
     *
     * @return <code>true</code> if the DataSource will refresh
     * the results when property updates occur and <code>false</code>
     * otherwise.
     */
    public boolean getRefreshOnPropertyChange() {
        return _refreshOnPropertyChange;
    }

    /**
     * Returns the POJO that is the basis for
     * this <code>ObjectDataSource</code> instance.
     *
     * @return the Object being used as the source
     */
    public Object getObject() {
        return getSource();
    }

    /**
     * Executes the given path query over the source
     * POJO.  The results are sent to the given <code>listener</code>.
     * If there is no object to query yet, the query is postponed.
     *
     * @param query the path query for this DataSource
     * @param context the DataController <code>Context</code> providing
     * any DataSource query parameters
     * @param listener the <code>DataRetrievalListener</code> to be
     * notified when results are available
     * @throws DataAccessException if an error occurs while processing the query.
     * @throws MalformedQueryException if the query is invalid based
     * on the constraints of the provider being used
     */
    protected void handleDataQuery(String query, Context context, DataRetrievalListener listener)
            throws DataAccessException, MalformedQueryException {
        // When a context is given, its data replaces the source as the evaluation root.
        // Postponement depends on that root: a context with data runs even before the source
        // loads, and a context whose data is null is postponed even after it has loaded.
        Object contextObject = getSource();
        if (context != null) {
            contextObject = context.getData();
        }
        if (contextObject == null) {
            addPostponedQuery(query, context, listener);
        } else {
            Object data = OgnlPath.evaluate(query, contextObject);
            listener.dataRetrieved(query, data, context);
        }
    }

    /**
     * Executes the given path query over the source
     * POJO.  The results are sent as type <code>DataSet</code>
     * to the given <code>listener</code>.  If there is no object to
     * query yet, the query is postponed.
     *
     * @param query the path query for this DataSource
     * @param context the DataController <code>Context</code> providing
     * any DataSource query parameters
     * @param listener the <code>DataSetRetrievalListener</code> to be
     * notified when results are available
     * @throws DataAccessException if an error occurs while processing the query.
     * @throws MalformedQueryException if the query is invalid based
     * on the constraints of the provider being used
     */
    protected void handleDataSetQuery(String query, Context context, DataSetRetrievalListener listener)
            throws DataAccessException, MalformedQueryException {
        // Same root selection and postponement rule as handleDataQuery; the raw result is then
        // wrapped by AbstractDataSet.getDataSet.
        Object contextObject = getSource();
        if (context != null) {
            contextObject = context.getData();
        }
        if (contextObject == null) {
            addPostponedQuery(query, context, listener);
        } else {
            Object data = OgnlPath.evaluate(query, contextObject);
            DataSet dataset = AbstractDataSet.getDataSet(query, this, data);
            listener.dataSetRetrieved(query, dataset, context);
        }
    }

    /**
     * Returns a <code>PropertyChangeListener</code> which is registered
     * as a listener for property changes on the
     * POJO that is the source of this DataSource.
     * <i><b>extension:</b> subclasses can override this method and
     * return their own <code>PropertyChangeListener</code> implementation.</i>
     *
     * @return the <code>PropertyChangeListener</code>
     */
    protected PropertyChangeListener getPropertyChangeListener() {
        return _propertyChangeListener;
    }

    /**
     * Returns a <code>NetServiceListener</code> implementation which
     * is used to listen for receipt of the source object.  The
     * <code>requestCompleted</code> implementation uses Java object
     * serialization to convert the input stream into the POJO and
     * pass that to the <code>setSource</code> method.  If there is an
     * exception then the <code>handleException</code> method is
     * invoked on the <code>ClientSession</code>.
     * <br>
     * This method will return a non-null value.
     *
     * @return the non-null <code>NetServiceListener</code>
     * @see com.obnonor.plugin.data.datasource.AbstractDataSource#getClientSession
     */
    protected NetServiceListener getSourceLoadRequestListener() {
        // A new listener is built on every call.
        return new ObjectLoadRequestListener(this);
    }

    /**
     * Class.getMethod finds only public methods, inherited ones included, taking exactly one
     * PropertyChangeListener. NoSuchMethodException is expected for plain objects and is logged
     * only in debug mode; other reflection failures go to the client session.
     */
    private void addPropertyChangeListener(Object object, PropertyChangeListener listener) {
        try {
            if (listener != null && object != null) {
                Class c = object.getClass();
                Method m = c.getMethod(
                    "addPropertyChangeListener",
                    new Class[] { PropertyChangeListener.class });
                if (m != null) {
                    m.invoke(object, new Object[] { listener });
                }
            }
        } catch (NoSuchMethodException e) {
            // fail quietly
            if (getLog().isDebug()) {
                getLog().exception(e);
            }
        } catch (SecurityException e) {
            getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
        } catch (IllegalAccessException e) {
            getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
        } catch (InvocationTargetException e) {
            getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
        }
    }

    /**
     * Mirror of addPropertyChangeListener, with the same failure handling.
     */
    private void removePropertyChangeListener(Object object, PropertyChangeListener listener) {
        try {
            if (object != null && listener != null) {
                Class c = object.getClass();
                Method m = c.getMethod(
                    "removePropertyChangeListener",
                    new Class[] { PropertyChangeListener.class });
                if (m != null) {
                    m.invoke(object, new Object[] { listener });
                }
            }
        } catch (NoSuchMethodException e) {
            // fail quietly
            if (getLog().isDebug()) {
                getLog().exception(e);
            }
        } catch (SecurityException e) {
            getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
        } catch (IllegalAccessException e) {
            getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
        } catch (InvocationTargetException e) {
            getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
        }
    }

    /**
     * Deserializes the response body with Java serialization and installs the result as the
     * source.
     */
    private static class ObjectLoadRequestListener implements NetServiceListener {

        private ObjectDataSource _dataSource;
        private Log _log;

        public ObjectLoadRequestListener(ObjectDataSource dataSource) {
            super();
            _dataSource = dataSource;
            // The log is captured once, when getSourceLoadRequestListener builds this listener.
            _log = dataSource.getLog();
        }

        public void requestCompleted(String requestUrl, HttpResponse response) {
            try {
                // Both the ObjectInputStream constructor and readObject can throw IOException;
                // readObject also throws ClassNotFoundException when the object's class is not
                // available locally. A serialized null makes setSource throw
                // IllegalArgumentException, which is not caught here, though the finally block
                // still runs.
                Object object = new ObjectInputStream(response.getInputStream()).readObject();
                _dataSource.setSource(object);
                // Postponed queries run only after setSource has installed the object and run its
                // refresh.
                _dataSource.executePostponedQueries();
            } catch (IOException e) {
                _log.exception(requestUrl, e);
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE,
                    new DataAccessException(
                        "failureLoadingSource",
                        requestUrl,
                        e));

            } catch (ClassNotFoundException e) {
                _log.exception(requestUrl, e);
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE,
                    new DataAccessException(
                        "failureLoadingSource",
                        requestUrl,
                        e));
            } finally {
                // Cleared on every outcome, so after a failed load the postponed queries are
                // dropped and never run.
                _dataSource.clearPostponedQueries();
            }
        }

        public void requestFailed(String requestUrl, NetServiceException e) {
            try {
                _log.exception(requestUrl, e);
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
            } finally {
                _dataSource.clearPostponedQueries();
            }
        }
    }

    /**
     * Any property change, whatever its name, refreshes the whole data source. The flag is read
     * per event, so turning it off stops refreshes from the next event on. Errors go to the client
     * session.
     */
    private static final class GenericPropertyChangeListener implements PropertyChangeListener {

        private ObjectDataSource _dataSource;

        GenericPropertyChangeListener(ObjectDataSource dataSource) {
            _dataSource = dataSource;
        }

        public void propertyChange(PropertyChangeEvent pce) {
            try {
                if (_dataSource.getRefreshOnPropertyChange()) {
                    _dataSource.refresh();
                }
            } catch (DataAccessException e) {
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
            } catch (MalformedQueryException e) {
                _dataSource.getClientSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
            }
        }
    }
}
