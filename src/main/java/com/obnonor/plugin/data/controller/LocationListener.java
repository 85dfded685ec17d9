/*
 * Callback by which a location tells its owner it's no longer tracked.
 */
package com.obnonor.plugin.data.controller;

public interface LocationListener {

	void locationInvalidated( Location location );

}
