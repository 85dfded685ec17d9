package com.obnonor.client.tags;

import com.obnonor.client.ClientSession;

/**
 * Stand-in for the client platform's plugin lifecycle, not the real one: the class a plugin
 * descriptor names.
 */
public interface PluginLifecycle {

    void pluginLoaded(ClientSession session);

    void pluginUnloaded(ClientSession session);
}
