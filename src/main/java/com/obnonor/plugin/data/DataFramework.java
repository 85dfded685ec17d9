package com.obnonor.plugin.data;

import com.obnonor.client.ClientEvent;
import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.AbstractMco;
import com.obnonor.client.mco.McoArgumentParser;
import com.obnonor.client.resolver.ResolutionInfo;
import com.obnonor.plugin.data.controller.Binding;
import com.obnonor.plugin.data.controller.BindingContainer;
import com.obnonor.plugin.data.controller.BindingContainerImpl;
import com.obnonor.plugin.data.controller.BindingResolver;
import com.obnonor.plugin.data.controller.BindingType;
import com.obnonor.plugin.data.controller.DataControllerException;
import com.obnonor.plugin.data.controller.IteratorContainer;
import com.obnonor.plugin.data.controller.IteratorContainerImpl;
import com.obnonor.plugin.data.datasource.DataAccessException;
import com.obnonor.plugin.data.datasource.DataSourceContainer;
import com.obnonor.plugin.data.datasource.DataSourceContainerImpl;
import com.obnonor.plugin.data.datasource.MalformedQueryException;
import com.obnonor.plugin.data.datasource.UnsupportedBindingTypeException;
import com.obnonor.plugin.data.formatter.FormatterContainer;
import com.obnonor.plugin.data.formatter.FormatterContainerImpl;
import com.obnonor.util.EscapeSyntaxException;

/**
 * <p>Title: DataFramework</p>
 * <p>Description: The DataFramework class is a facade to the Container objects
 *                provided by the Data Plugin plugin.  The goal of providing a single
 *                object is to enable any other plugin to utilize the data access and binding
 *                services proved by HTML Live Data.</p>
 * @see com.obnonor.plugin.data.controller.BindingContainer
 * @see com.obnonor.plugin.data.formatter.FormatterContainer
 * @see com.obnonor.plugin.data.datasource.DataSourceContainer
 * @see com.obnonor.plugin.data.controller.IteratorContainer
 */

public class DataFramework extends AbstractMco implements DataService {

    /** Our McoId.  Used to register our self into the ClientSession SystemContainer */
    private static final String MCO_ID = "DataService";
    /**
     * Set once by the private constructor and read on every bind to fetch the current client
     * event.
     */
    private ClientSession _session;
    private BindingContainerImpl _bindingContainer;
    private FormatterContainerImpl _formatterContainer;
    private DataSourceContainerImpl _dataSourceContainer;
    /**
     * Stays null until setBindingResolver is called, so bind(String) and relativeBind fail before
     * the plugin load step sets it.
     */
    private BindingResolver _bindingResolver;
    private IteratorContainerImpl _iteratorContainer;

    /** Default constructor is not used.  Use factory method instead */
    private DataFramework() { }

    /** Construct a DataService context from the ClientSession.  Use the factory method
     * to obtain an instance.
     * @param sess Active ClientSession for a user
     * @see #getDataService */
    private DataFramework(ClientSession sess) {
        this._session = sess;
        this._bindingContainer = new BindingContainerImpl(sess);
        this._formatterContainer = new FormatterContainerImpl(sess);
        this._dataSourceContainer = new DataSourceContainerImpl(sess);
        this._iteratorContainer = new IteratorContainerImpl(sess);
        // Registers three of the four containers with the session under these names; the iterator
        // container is not registered here, only destroyed on unload.
        _session.addContainer("dataSource", _dataSourceContainer);
        _session.addContainer("formatter", _formatterContainer);
        _session.addContainer("binding", _bindingContainer);
    }

    /** Attempt to retrieve an instance of the DataService from the ClientSession
     * SystemContainer.  If a DataService was not previously constructed and assigned to
     * the ClientSession SystemContainer, construct a new one and assign to the
     * ClientSession SystemContainer.
     *
     * Since the DataService serves as a facade and controller, there should only be
     * one DataService assigned to each ClientSession.
     *
     * @param sess Active ClientSession for a user
     * @return DataService for this ClientSession */
    public static DataService getDataService(ClientSession sess) {
        // The system container holds at most one DataFramework per session, keyed by MCO_ID, so
        // later calls return the same instance and its containers.
        DataFramework dataService = (DataFramework) sess.getSystemContainer().get(MCO_ID);

        if ( dataService == null ) {
            // Construction registers the containers with the session, so a second instance for the
            // same session would register them again.
            dataService = new DataFramework(sess);
            sess.getSystemContainer().put(MCO_ID, dataService);

            // Assumes the session already holds a McoArgumentParser under this key; a missing
            // parser fails here after the instance is stored, and the shortcuts are then never
            // added.
            McoArgumentParser mcoParser = (McoArgumentParser)
                    sess.getSystemContainer().get("McoArgumentParser");
            // Maps "*" and "bind" to this service's relativeBind and bind methods, which only
            // works because the instance is stored under the "DataService" id.
            mcoParser.addFunctionShortcut("*", "DataService.relativeBind");
            mcoParser.addFunctionShortcut("bind", "DataService.bind");
        }
        return dataService;
    }

    /** Set the BindingResolver that is used to resolve Binding objects from parameter
     * strings.
     * @param b BindingResolver to be used when parsing <code>bind(String)</code> requests.
     */
    public void setBindingResolver(BindingResolver b) {
        this._bindingResolver = b;
    }
    /** Retrieve the BindingResolver currently used to parse <code>bind(String)</code> requests.
     * @return BindingResolver used to parse <code>bind(String)</code> requests */
    public BindingResolver getBindingResolver() {
        return _bindingResolver;
    }
    /** Retrieve the BindingContainer assoicated with this DataService.  BindingContainer
     * manages the bindings in the ClientSession.
     * @return BindingContainer used to manage bindings */
    public BindingContainer getBindingContainer() {
        return _bindingContainer;
    }

    /** Retrieve the FormatterContainer associated with this DataService.  FormatterContainer
     * manages the Formatters used to bind data in the ClientSession.
     * @return FormatterContainer used to manage Formatter objects */
    public FormatterContainer getFormatterContainer() {
        return _formatterContainer;
    }

    /** Retrieve the DataSourceContainer associated with this DataService.  DataSourceContainer
     * manages the DataSources used to access backend data in the ClientSession.
     * @return DataSourceContainer used to manage DataSources */
    public DataSourceContainer getDataSourceContainer() {
      return _dataSourceContainer;
    }

    /** Retrieve the IteratorContainer associated with this DataService.  IteratorContainer
     * manages the IteratorResolvers used to bind data using the iterator method
     * @return IteratorContainer used for iterator management */
    public IteratorContainer getIteratorContainer() {
      return _iteratorContainer;
    }

    /** Resolve the value of the specified binding.  The Binding must be supplied externally
     * to this method.
     *
     * This is a facade method to provide other plugins access to the bind method of the Binding
     * objects.  If the parsing of the parameter string is not required, this method can be used.
     * Otherwise, see <code>bind(String bindString)<code>
     *
     * @param binding Binding to be resolved.
     * @see com.obnonor.plugin.data.controller.Binding
     * @return value of the resolved Binding.
     * @throws DataAccessException if unable to access the associated DataSource.
     * @throws MalformedQueryException if the query string is not valid.
     * @throws UnsupportedBindingTypeException If binding type is not supported.*/
    public Object bind(Binding binding)
            throws DataAccessException, MalformedQueryException,
            UnsupportedBindingTypeException {
        Object returnValue;

        // Reads the resolver info from the event being handled; a null attribute means there is no
        // source element, so the plain resolve is used.
        ClientEvent event = _session.getEventHandler().getClientEvent();
        ResolutionInfo info = (ResolutionInfo) event.
                getAttribute("resolverInfo");

        if ( info == null ){
            returnValue = binding.resolve();
        } else {
            // resolution type 1 resolves an attribute, otherwise a text node
            if ( info.getResolutionType() == 1 ) {
                returnValue = binding.resolve(info.getSourceElement(),
                        info.getAttributeName());
            } else {
                returnValue = binding.resolve(info.getSourceElement(),
                        info.getTextNode(), info.getNodeIndex());
            }
        }    
        
        return returnValue;
    }

    /** Parse the <param>bindString</param> turn it into a Binding.  The bindString must be
     * formatted according to the <code>bind(?)</code> specification.
     *
     * This is a facade method to provide other plugins access to the bind method of the Binding
     * objects.  If the parsing of the parameter string is required, this method can be used
     * to simply return the resolved value of the binding.  Otherwise, see <code>bind(Binding)<code>
     *
     * @param bindString Binding resolve string.
     * @return value of the resolved Binding.
     * @throws DataAccessException if unable to access the associated DataSource.
     * @throws MalformedQueryException if the query string is not valid.
     * @throws UnsupportedBindingTypeException If binding type is not supported.
     * @see com.obnonor.plugin.data.controller.Binding
     * @see #bind(Binding binding)
     * @see com.obnonor.plugin.data.controller.BindingResolver
     * @see com.obnonor.plugin.data.controller.BindingResolver#createBindingFromParameterString(String)
     * @exception EscapeSyntaxException Parm reference attribute escape parse error
     * @exception DataControllerException If binding resolver throws an exception
     */
    public Object bind(String bindString)
            throws DataAccessException, MalformedQueryException,
                   UnsupportedBindingTypeException, EscapeSyntaxException,
                   DataControllerException {
        // Parsing is delegated entirely to the resolver, and its exceptions reach the caller
        // unchanged before any binding is resolved.
        Binding binding = this._bindingResolver.createBindingFromParameterString(bindString);
        return bind(binding);
    }

    /** Perform a relative bind operation as would be executed via the * function, i.e.
     * *(Driver,Url:@field@) is the same as
     * DataService.relativeBind(Driver,Url:@field@)
     *
     * Construct and resolve the specified binding string using the xpath string in the select.
     *
     * This is a facade method to provide other plugins access to the bind method of the Binding
     * objects.  If the parsing of the parameter string is required, this method can be used
     * to simply return the resolved value of the relative binding.  Otherwise, see <code>bind(Binding)<code>
     *
     * @param bindString String binding string
     * @param select String xpath value
     * @return value of the resolved Binding.
     * @throws DataAccessException if unable to access the associated DataSource.
     * @throws MalformedQueryException if the query string is not valid.
     * @throws UnsupportedBindingTypeException If binding type is not supported.
     * @exception DataControllerException If binding resolver throws an exception
     * @see com.obnonor.plugin.data.controller.Binding
     * @see #bind(Binding binding)
     * @see com.obnonor.plugin.data.controller.BindingResolver
     */
    public Object relativeBind(String bindString, String select)
            throws DataAccessException, MalformedQueryException,
                   UnsupportedBindingTypeException, DataControllerException {

        // Relative bindings are built against the resolver's current context stack and are always
        // ONE_TIME, so they are resolved once and not kept up to date.
        Binding binding = new Binding(_bindingResolver.getContextStack(), select, bindString,
                _session, BindingType.ONE_TIME, null);

        return bind(binding);
    }

    /** Perform a relative bind operation as would be executed via the * function, i.e.
     * *(@field@) is the same as
     * DataService.relativeBind(@field@)
     *
     * Construct and resolve the specified binding string using the xpath string in the select.
     *
     * This is a facade method to provide other plugins access to the bind method of the Binding
     * objects.  If the parsing of the parameter string is required, this method can be used
     * to simply return the resolved value of the relative binding.  Otherwise, see <code>bind(Binding)<code>
     *
     * @param select String xpath value
     * @return value of the resolved Binding.
     * @throws DataAccessException if unable to access the associated DataSource.
     * @throws MalformedQueryException if the query string is not valid.
     * @throws UnsupportedBindingTypeException If binding type is not supported.
     * @exception DataControllerException If binding resolver throws an exception
     * @see com.obnonor.plugin.data.controller.Binding
     * @see #bind(Binding binding)
     * @see com.obnonor.plugin.data.controller.BindingResolver
     */
    public Object relativeBind(String select)
            throws DataAccessException, MalformedQueryException,
                   UnsupportedBindingTypeException, DataControllerException {

        // A null bind string leaves the Binding to supply the source from the context stack,
        // giving the *(@field@) form.
        return relativeBind(null, select);
    }

    /*
     * Unload all currently associated Containers and then passes the call on to the super
     * class for normal cleanup
     * @see com.obnonor.client.mco.AbstractMco#unload()
     */
    public void unload() {
        _bindingContainer.destroy();
        _formatterContainer.destroy();
        _dataSourceContainer.destroy();
        _iteratorContainer.destroy();
        // The containers are destroyed before the superclass cleanup so that it runs only after
        // they are released.
        super.unload();
    }
}
