package com.obnonor.plugin.data.datasource;

import com.obnonor.plugin.data.controller.BindingType;

/**
 * 
 *
 * Classes implementing this interface will receive a callback information
 * at the end of data retrieval process.
 * <p>
 */
public interface RetrievalListener 
{
	/**
	 * Returns the binding type of this listener.
	 */
	BindingType getBindingType();
}
