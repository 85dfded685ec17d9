/*
 * Contract for a tracked client document spot with a listener.
 */
package com.obnonor.plugin.data.controller;

public interface Location {

	void setLocationListener(LocationListener listener);
	void remove();

}
