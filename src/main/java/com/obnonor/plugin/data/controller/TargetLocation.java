/*
 * A location whose content can be set from data string.
 */
package com.obnonor.plugin.data.controller;

import com.obnonor.client.ClientSession;

public interface TargetLocation extends Location {

	void setData(String data, ClientSession session);

}
