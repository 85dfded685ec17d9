/*
 * Base for locations tied to one element: it listens for document ownership events, so taking the
 * element out of its document invalidates the location. Invalidation tells the listener once and
 * then drops it, so later calls notify nobody, and it unregisters from the element; remove does
 * the same as invalidate.
 */
package com.obnonor.plugin.data.controller;

import com.obnonor.xml.Document;
import com.obnonor.xml.Element;
import com.obnonor.xml.events.DocumentOwnershipListener;

public abstract class XmlLocation implements Location, DocumentOwnershipListener {

	protected Element _element;
	private LocationListener _locationListener;

	protected XmlLocation(Element element) {
		_element = element;
		_element.addDocumentOwnershipListener(this);
	}

	public void onRemovedFromDocument(Document document) {
		this.invalidate();
	}

	public void onAddedToDocument(Document document) {
		// We don't really need this but we must implement DocumentOwnershipListener.
	}

	/**
	* Remove this location.
	*/
	public void remove() {
		invalidate();
	}

	public void setLocationListener(LocationListener listener) {
		_locationListener = listener;
	}

	public String toString() {
		return super.toString() + "-->" + _element.toString();
	}

	protected void invalidate() {
		if (_locationListener != null) {
			_locationListener.locationInvalidated( this );
			_locationListener = null;
		}
		_element.removeDocumentOwnershipListener(this);
	}

}
