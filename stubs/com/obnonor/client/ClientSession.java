package com.obnonor.client;

import com.obnonor.client.mco.Container;
import com.obnonor.client.netservice.NetService;
import com.obnonor.util.TypeConversionService;

/**
 * Stand-in for the client platform's session, not the real one: the services a plugin reaches
 * through it.
 */
public interface ClientSession {

    /**
     * The container of the session's named objects (MCOs).
     */
    Container getSystemContainer();

    void addContainer(String name, Container container);

    EventHandler getEventHandler();

    /**
     * Reports an exception of the given type; 119 is the data plugin's, 14 invalid XML.
     */
    void handleException(int type, Throwable t);

    PluginRegistry getPluginRegistry();

    TypeConversionService getTypeConversionService();

    UiUpdateQueue getUiUpdateQueue();

    DisplayService getDisplayService();

    NetService getNetService();
}
