package com.obnonor.plugin.data.controller;

import com.obnonor.client.ClientSession;
import com.obnonor.client.UiUpdateQueue;
import com.obnonor.plugin.data.DataException;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.DataServiceFactory;
import com.obnonor.plugin.data.datasource.DataAccessException;
import com.obnonor.plugin.data.datasource.DataRetrievalListener;
import com.obnonor.plugin.data.datasource.DataSource;
import com.obnonor.plugin.data.datasource.MalformedQueryException;
import com.obnonor.plugin.data.datasource.UnsupportedBindingTypeException;
import com.obnonor.plugin.data.formatter.FormatException;
import com.obnonor.plugin.data.formatter.Formatter;
import com.obnonor.session.NxSession;
import com.obnonor.util.TypeConversionException;
import com.obnonor.xml.Element;

import java.util.Vector;

/**
 * A Binding fetches data for one query and pushes the formatted string to every registered target
 * Location.
 */
public class Binding implements DataRetrievalListener, LocationListener
{
    private String          _select;
    private DataSource      _source;
    private ContextFrame    _context;
    private Vector          _targets                = new Vector();
    private Formatter       _formatter              = null;
    private ClientSession   _session;
    // _bindingType governs whether or not the Binding may have multiple Targets, and
    // under what conditions it is evaluated
    private BindingType     _bindingType            = BindingType.ONE_TIME;
    // _defaultValue is used only when the Binding is eval'd and there is no data
    private String          _defaultValue           = "";
    // _currentValue keeps the last value which was set
    private String          _currentValue           = null;

    /**
     * Creates a binding on the given DataSource.
     *
     * @param source -- the DataSource this Binding must use for data
     * @param select -- the query to evaluate when retrieving data
     * @param session -- the ClientSession containing this Binding and the XML Document
     * @param bindingType -- the type of Binding this is. See: BindingType
     * @param defaultValue -- the value which will be used if get data returns null
     */
    public Binding(DataSource source, String select, ClientSession session, BindingType bindingType, String defaultValue)
    {
        _source = source;
        _select = select;
        _session = session;
        _bindingType = bindingType;
        // A null default is ignored so that _defaultValue, and with it _currentValue, is never
        // null.
        if(defaultValue != null)
            _defaultValue = defaultValue;
        _currentValue = _defaultValue;
    }
    
    /**
     * Creates a Binding for the given query, either on the named DataSource,
     * in the named context, or in the context of the last enclosing iterator.
     *
     * @param contextStack -- the ContextStack for this Binding
     * @param select -- the query to evaluate when retrieving data
     * @param name -- the name of the source of data for this Binding
     * @param session -- the ClientSession containing this Binding and the XML Document
     * @param bindingType -- the type of Binding this is. See: BindingType
     * @param defaultValue -- the value which will be used if get data returns null
     */
    public Binding(ContextStack contextStack, String select, String name, ClientSession session, BindingType bindingType, String defaultValue)
            throws DataControllerException
    {
        _select = select;
        _session = session;
        _bindingType = bindingType;
        // A non-empty name is first looked up as a DataSource; only if that fails is it treated as
        // the name of an enclosing context.
        if(name != null && name.length() > 0) {
            // Attempt to locate a DataSource by the name specified
            _source = DataServiceFactory.getDataService(session).getDataSourceContainer().getDataSource(name);
            if(_source == null) {
                // The name was not that of a DataSource, but maybe it
                // was an iterator name (which is the quick binding)
                _context = contextStack.getContext(name);
                if(_context == null)
                    // Neither source of data was applicable to the name specified
                    throw new DataControllerException("quickBindingContextNotFound", name);
                _source = _context.getDataSource();
            }
        } else {
            // With no name the binding is relative, so it needs a context on the stack and uses
            // that context's DataSource.
            _context = contextStack.getCurrentContext();
            if(_context == null)
                // Should have been a context on the stack... invalid scenario
                throw new DataControllerException("relativeBindingWithoutParent", select);
            _source = _context.getDataSource();
        }
        if(defaultValue != null)
            _defaultValue = defaultValue;
        _currentValue = _defaultValue;
    }

    /**
     *  Returns the ClientSession associated with this Binding.
     *  
     *  @return a ClientSession object.
     */
    public ClientSession getSession() {
        return _session;
    }
    
    /**
     *  Resolve this Binding to an Attribute value of an Element.
     *
     *  @param element  -- an Element to resolve from
     *  @param attributeName  -- a valid attribute name for that Element
     *  @return Formatted (String) data representation of this Binding
     *  @throws DataAccessException
     *  @throws MalformedQueryException
     *  @throws UnsupportedBindingTypeException
     */
    public String resolve(Element element, String attributeName)
            throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException
    {
        // Reset the _currentValue if it's a one-time binding, 
        // and don't invalidate the Location incase it resolves to it's default value
        if(_bindingType == BindingType.ONE_TIME)
            _currentValue = _defaultValue;

        // For ONE_TIME the data may arrive synchronously inside requestData, replacing
        // _currentValue before the check below.
        requestData();
        // A ONE_TIME binding gets a target only if _currentValue is still the very same default
        // object, which is an identity check, so the data has not yet arrived and must be pushed
        // later. ONE_WAY bindings always keep the target.
        if(_bindingType != BindingType.ONE_TIME ||
                (_bindingType == BindingType.ONE_TIME && _currentValue == _defaultValue))
        {
            addBindTarget(new AttributeValueLocation(element, attributeName));
        }
        
        return _currentValue;
    }

    /**
     * Resolve this Binding to an XML Text node in a parent node.
     *
     *  @param element  -- an Element to resolve from
     *  @param value  -- the text child used to find the index when index is -1
     *  @param index -- the index to insert at
     *  @return Formatted (String) data representation of this Binding
     *  @throws DataAccessException
     *  @throws MalformedQueryException
     *  @throws UnsupportedBindingTypeException
     */
    public String resolve(Element element, String value, int index)
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException
    {
        boolean calledInParseInitialChildren = false;

        // An index of -1 means the position is found by looking up the text child, and the
        // Location is told it was created that way.
        if(index == -1) {
            // This was called in Element.parseInitialChildren()
            index = element.indexOfChild(value);
            calledInParseInitialChildren = true;
        }

        // Reset the _currentValue if it's a one-time binding, 
        // and don't invalidate the Location incase it resolves to it's default value
        if(_bindingType == BindingType.ONE_TIME)
            _currentValue = _defaultValue;

        requestData();
        if(_bindingType != BindingType.ONE_TIME ||
                (_bindingType == BindingType.ONE_TIME && _currentValue == _defaultValue))
        {
            addBindTarget(new TextNodeLocation(element, index, calledInParseInitialChildren));
        }
        
        return _currentValue;        
    }

    /**
     *  This method is for an Operation parameter Binding, which has no
     *  Location _targets.  It will resolve the data and return it.
     *  
     *  @return The data associated with this Binding.
     */
    public String resolve()
        throws DataAccessException, MalformedQueryException, UnsupportedBindingTypeException
    {
        // No target is added, so only a first call or a ONE_TIME binding triggers a fetch.
        requestData();
        return _currentValue;
    }
    
    /**
     *  This method is intended to be called by a UiUpdate thread,
     *  and it will propogate a Binding's data to all of it's Targets.
     */
    public void setData()
    {
        TargetLocation target;

        // Targets are written while holding the UI document's DOM lock so the document is not
        // changed concurrently.
        synchronized (((NxSession) _session).getDocumentRegistry().getUiDocument().getDomSynchronizationObject()) {
            // Invalidating a ONE_TIME target leads back to removeBindTarget through
            // locationInvalidated, which shrinks _targets, so the loop runs over a copy.
            Vector targets = (Vector) _targets.clone();
            for(int i = 0; i < targets.size(); i++) {
                target = (TargetLocation) targets.elementAt(i);
                target.setData(_currentValue, _session);

                // Invalidate the Location if it's a one-time binding
                if(_bindingType == BindingType.ONE_TIME)
                    ((XmlLocation) target).invalidate();
            }
        }
    }
    
    /**
     *  Apply a Formatter to this Binding
     *
     *  @param f Formatter to be used when retrieving value for binding
     */
    public void setFormatter(Formatter f)
    {
        _formatter = f;
    }

    /**
     *  Apply the Formatter to data
     *
     *  @param data  -- this data will be formatted with the Formatter
     *                  set in setFormatter(Formatter).
     *  @return The formatted data
     *  @throws FormatException
     */
    private Object formatObject(Object data)
            throws FormatException
    {
        // Without a formatter the raw data passes through unchanged.
        if(_formatter != null) {
            data = _formatter.format(data);
        }
        return data;
    }

    /**
     * Adds a target to this Binding and registers this Binding as the
     * target's LocationListener.
     *
     * @param target -- the Location target of this Binding.
     */
    void addBindTarget(Location target)
    {
        _targets.addElement(target);
        // This listener registration is what later calls removeBindTarget when the Location is
        // invalidated.
        target.setLocationListener(this);
    }

    /**
     * Removes a target from which binding location this listener was defined.
     * This call is used so that listeners will be automatically removed if no
     * _targets are using this DataSource for a Binding anymore.
     */
    void removeBindTarget(Location target)
    {
        _targets.removeElement(target);
        // Only non-ONE_TIME bindings stop listening on the source once the last target is gone.
        if(_bindingType != BindingType.ONE_TIME && _targets.size() == 0)
            _source.removeListener(this);
    }

    /** 
     *  Method from LocationListener interface -- removes 
     *  the LocationInvalidated _targets from our Vector.
     */
    public void locationInvalidated(Location location)
    {
        removeBindTarget(location);  // Remove the first instance of _targets which has this location
    }


    /**
     * Handles the event fired by the DataSource when data requested is retrieved.
     * The formatted result (or the default value if there is no data) is stored in
     * _currentValue and then set on all of this Binding's _targets.
     *
     * @param query -- the query for which data was requested
     * @param data -- the raw data object, queried from the datasource
     * @param context -- the context in which this query and object reside
     */
    public void dataRetrieved(String query, Object data, Context context)
    {
        // The value falls back to the default when the data is null or when formatting or
        // conversion fails.
        _currentValue = _defaultValue;
        if(data != null) {
            try {
                _currentValue = getSession().getTypeConversionService().convertToString(formatObject(data));
            } catch(DataException dataException) {
                _session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, dataException);
            } catch (TypeConversionException conversionException) {
                _session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, conversionException);                
            }
        }
        setDataOnUiUpdateThread();
    }

    /**
     *  Gets the type of Binding for this Binding
     * 
     *  @return a BindType object that specifies this Bindings type
     */
    public BindingType getBindingType() {
        return _bindingType;
    }

    //********************* Private Methods *****************************

    /**
     * Requests data when there are no _targets yet, or always for a
     * one-time binding.
     */
    private void requestData()
        throws UnsupportedBindingTypeException, MalformedQueryException, DataAccessException
    {
        // For ONE_WAY, data is requested only while there are no targets; after that, updates are
        // expected through the listener.
        if(_targets.size() == 0 || _bindingType == BindingType.ONE_TIME) {
            _source.getData(_select, this, _context);
        }
    }

    /**
     *  This method will schedule a request to Binding.setData() 
     *  in the UiUpdate Queue of the ClientSession which contains this Binding.
     */
    private void setDataOnUiUpdateThread()
    {
        try {
            UiUpdateQueue updateQueue = getSession().getUiUpdateQueue();
            // On the UI update thread the targets are written at once; otherwise setData is queued
            // by reflection, so it must stay public and take no arguments.
            if(updateQueue.isUiUpdateThread())
                setData();
            else
                updateQueue.invokeLater(this, getClass().getMethod("setData", null), null);
        } catch(Exception e) {
            _session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, 
                new DataControllerException(DataControllerException.BINDING_SET_SCHEDULE_EXCEPTION, e));
        }
    }
}
