package com.obnonor.plugin.data;

import com.obnonor.client.ClientSession;
import com.obnonor.client.tags.PluginLifecycle;
import com.obnonor.plugin.data.controller.BindingResolver;
import com.obnonor.xml.NamespaceHandlerManager;

/**
 * <p>Title: DataPlugin</p>
 * <p>Description: Plugin class which registers the Data Plugin with ObnoNor system.</p>
 */

public class DataPlugin implements PluginLifecycle {

    /**
     * Must match the namespace that DataNamespaceHandler.isTagHandled looks up.
     */
    private static final String DATA_NAMESPACE = "http://obnonor.com/data";

    public DataPlugin() {

    }

    /** Create a new NamespaceHandler and register this plugin */
    public void pluginLoaded(ClientSession s) {

        // The handler is registered before the data service exists, so its documents are created
        // first.
        NamespaceHandlerManager.getInstance().setHandlerForNamespace(DATA_NAMESPACE,
                new DataNamespaceHandler(s));

        BindingResolver resolver = new BindingResolver(s);
        // Creates the service, or reuses the existing one, and then attaches the resolver;
        // bind(String) fails until this has run.
        DataService ds = DataFramework.getDataService(s);
        ((DataFramework) ds).setBindingResolver(resolver);
    }

    /**
     * Nothing is released here; the containers are destroyed through DataFramework.unload.
     */
    public void pluginUnloaded(ClientSession s) {
    }
}
