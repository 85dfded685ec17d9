package com.obnonor.plugin.data.controller;

import com.obnonor.client.ClientSession;
import com.obnonor.client.UiUpdateQueue;
import com.obnonor.exceptions.ObnonorException;
import com.obnonor.plugin.data.DataException;
import com.obnonor.plugin.data.DataFramework;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.DataServiceFactory;
import com.obnonor.plugin.data.datasource.DataSet;
import com.obnonor.plugin.data.datasource.DataSetRetrievalListener;
import com.obnonor.plugin.data.datasource.DataSource;
import com.obnonor.session.NxSession;
import com.obnonor.xml.Element;

import java.util.Vector;

/**
 * internal representation of an nx:iterator. It holds the element on which the iteration will occur, the xPath select expression and the context stack.
 *
 */
public class Iterator implements DataSetRetrievalListener, LocationListener, Location {

	// XPathReference associated with this iterator.
	private String _select;

	// The name, if any, given in the iterator tag.
	private String _name;

	// The actual iteratorElement on which repeats will occur.
	private Element _iteratorElement;

	// The parent element of the iteratorElement.
	private Element _parentElement;

	/**
	 * Listens on the parent element so the iterator invalidates itself when its parent leaves the
	 * document.
	 */
	private ElementLocation _parentLocation;

	/**
	 * Inserted in place of content when a live binding yields an empty data set, so the insertion
	 * point is still tracked.
	 */
	private Element _iteratorPlaceHolderElement;

	// Binding type determines whether or not we support live data.
	private BindingType _bindingType = BindingType.ONE_TIME;

	// Locations that we must maintain.
	private Vector _iteratedLocations = new Vector();

	// The session object.
	private ClientSession _session;

	// The dataset that the iterator handles
	private DataSet _dataSet;

	// The ContextStack clone associated with this iterator.
	private ContextStack _contextStack;

	// A handle on the source of the data, i.e. the root or a repeat
	private Object _context;

	/**
	 * Notified when this iterator invalidates itself, as when a parent iterator holds this
	 * iterator as one of its locations.
	 */
	private LocationListener _locationListener;

	/**
	 * True only while iterateOverDataSet builds content, so locationInvalidated does not tear the
	 * iterator down while cleanup empties the location list.
	 */
	private boolean _iterating = false;

	/**
	 * Constructor.<br>
	 *
	 * @param select the XPath reference associated with this iterator.
	 * @param type the binding type associated with this iterator, e.g. ONE_TIME
	 * @param iteratorElement the actual element on which the repeats will occur.
	 * @param name the iterator name, if any. null otherwise
	 * @param session the ClientSession associated with this iterator.
	 */
	public Iterator(String select, BindingType type, Element iteratorElement, String name, ClientSession session) {
		_select = select;
		_bindingType = type;
		_iteratorElement = iteratorElement;
		// The placeholder is created in the owner document but attached only when a live binding
		// gets an empty data set.
		_iteratorPlaceHolderElement = iteratorElement.getOwnerDocument().createElement("iteratorPlaceHolder");

		_parentElement = iteratorElement.getParent();
		_parentLocation = new ElementLocation(iteratorElement.getParent());
		_parentLocation.setLocationListener(this);

		_name = name;

		_session = session;

		// The iterator element itself is the first tracked location, so the first cleanup returns
		// its index as the insertion point.
		ElementLocation iteratorLocation = new ElementLocation(_iteratorElement);
		iteratorLocation.setLocationListener(this);
		_iteratedLocations.addElement(iteratorLocation);

		DataFramework svc = (DataFramework) DataServiceFactory.getDataService(_session);

		BindingResolver resolver = svc.getBindingResolver();

		ContextStack contextStack = resolver.getContextStack();
		// A clone is kept so frames pushed during iteration do not disturb the resolver's shared
		// stack.
		_contextStack = (ContextStack)contextStack.clone();

		// Check the stack to perform nested iteration scoping.
		ContextFrame context = _contextStack.getCurrentContext();

		if (context != null) {
			// A nested iterator swaps itself in for the parent's tracked copy of this element, so
			// the parent's cleanup recurses into it.
			Iterator parentIterator = svc.getIteratorContainer().getIterator(context.getName(), context.getDataSet());
			if (parentIterator != null) {
				parentIterator.registerIteratorLocation(_iteratorElement, this );
			}
			_context = context;
		}
		svc.getIteratorContainer().addIterator(_name, this);
	}

	/*
	 * Contructor for relative iterators.
	 *
	 * @param select the XPath reference associated with this iterator.
	 * @param type the binding type associated with this iterator, e.g. ONE_TIME
	 * @param iteratorElement the actual element on which the repeats will occur.
	 * @param name the iterator name, if any. null otherwise
	 * @param session the ClientSession associated with this iterator.
	 * @param ancestorIteratorName the name of the iterator that this iterator is relative to (iterator@ref).
	 */
	public Iterator(String select, BindingType type, Element iteratorElement, String name, ClientSession session, String ancestorIteratorName) {
		// Runs the plain constructor first, which registers the iterator in the container before
		// the ancestor lookup can fail.
		this(select, type, iteratorElement, name, session);

		// For relative iterators, pick the first matching context starting at the top of the stack.
		ContextFrame context = _contextStack.getContext( ancestorIteratorName );

		if (context == null) {
			// The iterator is invalidated and no data is requested when no frame carries the
			// ancestor name.
			_session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, new DataControllerException("relativeIteratorRefersToInvalidParent", new String[] {ancestorIteratorName, _iteratorElement.toString()}));

			// Clean up the garbage we just generated.
			this.invalidate();

			return;
		}

		_context = context;

		// Perform the magic of asking for data.
		try {
			// Passing the frame asks for data relative to the ancestor's current item.
			context.getDataSource().getDataSet( _select, this, context );
		} catch (DataException e) {
			_session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
		}
	}

	/**
	 * Get the name of this iterator.
	 *
	 * @return String name of this iterator.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Called by a nested iterator to register its locations with this iterator.
	 */
	private void registerIteratorLocation(Element iteratorElement, Location location) {

		// Check if we already have a location for this iterator.
		Location iteratorLocation = getChildLocation(iteratorElement);

		// If we have an existing location for this iterator, swap it.
		if (iteratorLocation != null) {
			// Get the index of the old location.
			int index = _iteratedLocations.indexOf( iteratorLocation );

			// Remove the old location.
			_iteratedLocations.removeElementAt( index );

			// Insert the new location in its place.
			_iteratedLocations.insertElementAt( location, index );

			location.setLocationListener(this);

			iteratorLocation.setLocationListener( null );
		}
	}

	/**
	 * Tries to determine if we have an existing Location associated with a given Element.
	 *
	 * @param e the Element for which we need a Location.
	 * @return Location that is owned by this iterator.
	 */
	private Location getChildLocation(Element e) {
		for (int i = 0; i < _iteratedLocations.size(); i++) {
			Location l = (Location)_iteratedLocations.elementAt(i);
			if (l instanceof ElementLocation) {
				if ( ((ElementLocation)l)._element == e ) {
					return l;
				}
			}
		}
		return null;
	}

	public DataSet getDataSet() {
		return( _dataSet );
	}

	/**
	 * Main entry point to ask for data to be iterated over. If we fail to get that data, signal this hierarchical failure to the framework.
	 */
	public void iterate(DataSource source) {
		try {
			// Keep a handle on the source.
			_context = source;

			// Register interest in the source data set.
			source.getDataSet( _select, this );
		} catch (ObnonorException e) {
			// Drops the listener so a failed request leaves no callback behind.
			source.removeListener(this);
			_session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
		}
	}

	/**
	 * Entry point for relative iterators i.e. iterators that contain an iterator@ref.
	 */
	public void iterate() {

		try {
			// For relative iterators, pick the current context on the stack.
			ContextFrame context = _contextStack.getCurrentContext();

			if (context == null) {
				_session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, new DataControllerException("relativeIteratorWithoutParent", _iteratorElement.toString()));

				// Clean up the garbage we just generated
				this.invalidate();

				return;
			}

			// Keep a handle on the source.
			_context = context;

			// Register interest in the context's data set.
			context.getDataSource().getDataSet( _select, this, context);

		} catch (DataException e) {
			_session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
		}
	}

	/**
	 * Removes every tracked location in reverse and returns the child index of the first one, or
	 * -1 when the list is empty or its type is unknown.
	 */
	private int cleanupCreation()
	{
		synchronized (((NxSession)_session).getDocumentRegistry().getUiDocument().getDomSynchronizationObject())
		{
			// Remove all locations, remembering the insertion index of the first one.
			int index = -1;
	
			// Walking from the end means removals do not shift indexes of locations still to
			// visit.
			for (int i = _iteratedLocations.size() - 1; i >=0; i--) {
	
				Location l = (Location)_iteratedLocations.elementAt(i);
				if (i == 0) {
					if (l instanceof ElementLocation) {
						index = ((ElementLocation)l).getIndex();
					} else if (l instanceof TextNodeLocation) {
						index = ((TextNodeLocation)l).getIndex();
					} else if (l instanceof Iterator) {
						// A nested iterator at position 0 cleans up recursively and hands back its
						// own first index.
						index = ((Iterator)l).cleanupCreation();
					}
	
				}
	
				l.remove();
			}
			return index;
		}
	}

	/**
	 * Where the real work is done. Creation of client document content based on the data set.
	 */
	public void iterateOverDataSet(DataSet dataSet) {

		synchronized (((NxSession)_session).getDocumentRegistry().getUiDocument().getDomSynchronizationObject())
		{
			// Keep a handle on the last data source we iterated over.
			_context = dataSet.getDataSource();
	
			// No locations left to maintain, so clean up instead of iterating.
			if (_iteratedLocations.size() == 0) {
				// Nothing tracks the insertion point any more, so the iterator cannot rebuild and
				// removes itself.
				this.invalidate();
				return;
			}
	
			// UI updates stay frozen until the unfreeze task queued in the finally block runs.
			_session.getDisplayService().freezeUiUpdates( true );
	
			BindingResolver resolver = ((DataFramework)DataServiceFactory.getDataService(_session)).getBindingResolver();
	
			ContextStack oldContextStack = resolver.getContextStack();
	
			_iterating = true;
			try {
	
				// Cleanup the previous iterative creation, if any.
				int index = cleanupCreation();
	
				_dataSet = dataSet;
	
				// Push our context stack onto the resolver.
				resolver.setContextStack( _contextStack );
	
				if (_dataSet.size() > 0) {
					for (int i = 0; i < _dataSet.size(); i++) {
	
						// Push a context frame onto the stack for the current run of the iterating environment.
						_contextStack.pushContext( new ContextFrame( _dataSet, i, _name ) );
	
						try {
	
							// Copy the content of the iterator element and attach it to the client document while registering listeners on each new element.
							for (int j = 0; j < _iteratorElement.getChildCount(); j++) {
	
								// Get the child node.
								Object child = _iteratorElement.getChildAt(j);
	
								Location location = null;
	
								// Clone the child node and append it to the parent.
								if (child instanceof Element) {
									Element childClone = ((Element)child).deepClone( false );
	
									// Track the clone when the binding is not ONE_TIME.
									if (_bindingType != BindingType.ONE_TIME) {
										location = new ElementLocation(childClone);
							            // Stack this location onto our own if we need to keep cleaning up.
										_iteratedLocations.addElement( location );
									}
	
									// Update the client's Dom with the childClone.
									_parentElement.insertChildAt( index, childClone );
								} else if (child instanceof String) {
									// Update the client's Dom with the text node.
									_parentElement.insertChildAt( index, (String)child );
									if (_bindingType != BindingType.ONE_TIME) {
										// Text nodes are tracked by parent and index, not by node
										// identity.
										location = new TextNodeLocation(_parentElement, index, true);
										_iteratedLocations.addElement(location);
									}
								}
	
								if (location != null) {
									location.setLocationListener( this );
								}
	
								// Each child goes right after the last, so with 2 items of 3
								// children the clones fill index to index+5.
								index++;
							}
						} finally	{
							_contextStack.popContext();
						}
					}
				} else if (_bindingType != BindingType.ONE_TIME) {
					// An empty live data set leaves the placeholder so a later refresh knows where
					// to insert.
					_parentElement.insertChildAt( index, _iteratorPlaceHolderElement );
	
					ElementLocation location = new ElementLocation(_iteratorPlaceHolderElement);
	
					// Stack this location onto our own if we need to keep cleaning up.
					_iteratedLocations.addElement( location );
	
					location.setLocationListener( this );
	
					index++;
				}
	
				// Actual iterative creation of the client document's content comes to an end here.
				// Remove all the listeners on the iterated DOM if the binding is ONE_TIME.
				if (_bindingType == BindingType.ONE_TIME) {
					// ONE_TIME content is built once, so tracking and the container entry are
					// dropped after creation.
					clearListenersAndIterator();
				}
			} catch (Exception e) {
				this.invalidate();
				_session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, new DataControllerException("iterationLoopException", e));
			} finally {
				_iterating = false;
				// The resolver gets its original stack back even when iteration fails.
				resolver.setContextStack( oldContextStack );
				_session.getUiUpdateQueue().invokeLater( new UiUpdatesUnfreezeTask( _session ) );
			}
		}
	}

	public void setBindingType(BindingType bindingType) {
		_bindingType = bindingType;
	}

	/**
	 * When data has been retrieved from a DataSource, schedule iterateOverDataSet to be invoked asynchronously.
	 */
	public void dataSetRetrieved(String query, DataSet dataSet, Context ctx) {

		_dataSet = dataSet;

		try {
			// Schedule this iterator's data controller to be run just in time for the UI update cycle.
			UiUpdateQueue updateQueue = _session.getUiUpdateQueue();
			// Runs iterateOverDataSet on the UI update queue rather than on the retrieval
			// callback's thread.
			updateQueue.invokeLater( this, getClass().getMethod( "iterateOverDataSet", DataSet.class ), new Object[] { _dataSet } );
		} catch( Exception e ) {
			_session.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, new DataControllerException("iterationScheduleException", e));
		}
	}

	/**
	* Get the binding type (e.g. ONE_TIME) for this Iterator.
	* @return BindingType
	*/
	public BindingType getBindingType() {
		return _bindingType;
	}

	/**
	 * Remove all locations.
	 */
	private void clearListenersAndIterator() {
		synchronized (((NxSession)_session).getDocumentRegistry().getUiDocument().getDomSynchronizationObject())
		{
			for (int i = _iteratedLocations.size() - 1; i >=0; i--) {
				Location loc = (Location)_iteratedLocations.elementAt(i);
				// Nested iterators are only detached, so their own content stays in place.
				if (loc instanceof Iterator) {
					loc.setLocationListener( null );
				}  else if (loc instanceof XmlLocation) {
					((XmlLocation)loc).invalidate();
				}
			}
			_parentLocation.setLocationListener( null );
			_parentLocation.invalidate();
			// Cleared here, so a later invalidate has no parent location to let go of.
			_parentLocation = null;
		}
		((DataFramework)DataServiceFactory.getDataService(_session)).getIteratorContainer().removeIterator(this);
	}

	/**
	 * Invalidate the iterator and all of its locations.
	 */
	private void invalidate() {
		synchronized (((NxSession)_session).getDocumentRegistry().getUiDocument().getDomSynchronizationObject())
		{
			// Clean up the DocumentRegistry client side document.
			cleanupCreation();
	
			// _context may be a DataSource or a ContextFrame depending on which entry point set it
			// last.
			if (_context instanceof DataSource) {
				((DataSource) _context).removeListener(this);
			} else if (_context instanceof ContextFrame) {
				((ContextFrame)_context).getDataSource().removeListener( this );
			}
			_context = null;
	
			if (_locationListener != null) {
				_locationListener.locationInvalidated( this );
				_locationListener = null;
			}
	
			// A ONE_TIME iterator has already let go of its parent location.
			if (_parentLocation != null) {
				_parentLocation.setLocationListener(null);
				_parentLocation.invalidate();
			}
	
			((DataFramework)DataServiceFactory.getDataService(_session)).getIteratorContainer().removeIterator(this);
		}
	}

	/**
	 * Callback for notification by lower layer that one of their Locations is no longer being monitored.
	 * If they passed their own Location, we must invalidate ourselves since we reside above it. Otherwise,
	 * simply remove that Location from the _iteratedLocations array.
	 */
	public void locationInvalidated(Location location) {
		// Losing the parent location means the iterated content has no home, so the whole iterator
		// goes.
		if (location == _parentLocation) {
			this.invalidate();
		}

		_iteratedLocations.removeElement(location);

		// When the last location goes outside an iteration pass, the iterator cleans itself up.
		if (_iteratedLocations.size() == 0 && !_iterating ) {
			// We have nobody to notify. We might as well clean ourselves.
			this.invalidate();
		}
	}

	public void setLocationListener(LocationListener listener) {
		_locationListener = listener;
	}

	public void remove() {
		this.invalidate();
	}

	// Inner class unfreezes client-side display updates at the end of the iteration
	// loop that generates the iterator client content
	private static final class UiUpdatesUnfreezeTask implements Runnable
	{
		private ClientSession _session = null;

		UiUpdatesUnfreezeTask( ClientSession session )
		{
			_session = session;
		}

		public void run()
		{
			_session.getDisplayService().freezeUiUpdates( false );
		}
	}
}
