/*
 * Tracks one text child of a parent element by its child index, keeping that index in step with
 * sibling inserts and removals through structure-change events. setData replaces the text at the
 * index, or inserts it again if the node was removed. The _replacing flag stops its own edits from
 * shifting the index.
 */
package com.obnonor.plugin.data.controller;

import com.obnonor.client.ClientSession;
import com.obnonor.xml.Element;
import com.obnonor.xml.events.ChangeRejectedException;
import com.obnonor.xml.events.StructureChangeEvent;
import com.obnonor.xml.events.StructureChangeListener;

public class TextNodeLocation extends XmlLocation implements TargetLocation, StructureChangeListener {

	private static final int NOT_INDEXED_TARGET = -1;
	private int _textNodeIndex = NOT_INDEXED_TARGET;
	private boolean _initialized = false;
	private boolean _replacing = false;
	private boolean _removed = false;

	public TextNodeLocation(Element parent, int index, boolean calledInParseInitialChildren) {
		super(parent);
		parent.addStructureChangeListener(this);
		// When true, the first add event counts as a real insert; when false, the first add event
		// is skipped.
		if (calledInParseInitialChildren) {
			_initialized = true;
		}
		_textNodeIndex = index;
	}

	public int getIndex() {
		return _textNodeIndex;
	}

    public String toString() {
        return super.toString() + "--> TEXT::" + _textNodeIndex;
    }

	public void remove() {
		_element.removeChildAt(_textNodeIndex);
		super.remove();
	}

	public synchronized void setData(String data, ClientSession session) {
		_replacing = true;
		try {
			// If the text node was removed, insert it again instead of replacing it.
			if (!_removed) {
				_element.replaceChildAt(_textNodeIndex, data);
			} else {
				_element.insertChildAt(_textNodeIndex, data);
				_removed = false;
			}
		} finally {
			_replacing = false;
		}
	}

	public void beforeChildRemoved(StructureChangeEvent event) throws ChangeRejectedException {
	}

	public void beforeChildAdded(StructureChangeEvent event) throws ChangeRejectedException {
	}

	public void invalidate() {
		_element.removeStructureChangeListener(this);
		super.invalidate();
	}

	public synchronized void onChildAdded(StructureChangeEvent event) {
		if (_replacing) {
			return;
		}

		// Bypass the event fired during construction.
		if (!_initialized) {
			_initialized = true;
			return;
		}

		int changeIndex = event.getIndex();

		// An event without a valid index leaves the position alone.
		if (changeIndex < 0) {
			return;
		}

		// An insert at or before the node moves it right: with index 3, an add at 2 or 3 makes it
		// 4.
		if (changeIndex <= _textNodeIndex) {
			_textNodeIndex++;
		}
	}

	public synchronized void onChildRemoved(StructureChangeEvent event) {
		if (_replacing) {
			return;
		}
		int changeIndex = event.getIndex();

		if (changeIndex == _textNodeIndex) {
			// Remember our removal status.
			_removed = true;
		}

		// A removal before the node moves it left, 3 becoming 2; a removal at 3 only sets
		// _removed.
		if (changeIndex < _textNodeIndex) {
			_textNodeIndex--;
		}

	}

}
