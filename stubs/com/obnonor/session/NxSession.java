package com.obnonor.session;

import com.obnonor.client.ClientSession;
import com.obnonor.client.DisplayService;
import com.obnonor.client.EventHandler;
import com.obnonor.client.PluginRegistry;
import com.obnonor.client.UiUpdateQueue;
import com.obnonor.client.mco.AbstractMco;
import com.obnonor.client.mco.Container;
import com.obnonor.client.mco.McoArgumentParser;
import com.obnonor.client.netservice.NetService;
import com.obnonor.client.tags.PluginLifecycle;
import com.obnonor.client.xml.DocumentHandler;
import com.obnonor.util.TypeConversionService;
import com.obnonor.xml.Element;
import com.obnonor.xml.ParserFactory;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the client platform's session, not the real one: one of each service, a system
 * container holding the McoArgumentParser, and the plugins it loaded.
 */
public class NxSession implements ClientSession {

    private Container _systemContainer = new Container(this);
    private Hashtable _containers = new Hashtable();
    private EventHandler _eventHandler = new EventHandler(this);
    private PluginRegistry _pluginRegistry = new PluginRegistry();
    private TypeConversionService _typeConversionService = new TypeConversionService();
    private UiUpdateQueue _uiUpdateQueue = new UiUpdateQueue();
    private DisplayService _displayService = new DisplayService();
    private NetService _netService = new NetService(this);
    private DocumentHandler _documentHandler = new DocumentHandler(this);
    private Vector _plugins = new Vector();

    public NxSession() {
        _systemContainer.put("McoArgumentParser", new McoArgumentParser(this));
    }

    public Container getSystemContainer() {
        return _systemContainer;
    }

    public void addContainer(String name, Container container) {
        _containers.put(name, container);
    }

    public EventHandler getEventHandler() {
        return _eventHandler;
    }

    /**
     * Prints "exception type: t" and a "caused by: cause" line for each cause to stderr.
     */
    public void handleException(int type, Throwable t) {
        System.err.println("exception " + type + ": " + t);
        for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
            System.err.println("caused by: " + cause);
        }
    }

    public PluginRegistry getPluginRegistry() {
        return _pluginRegistry;
    }

    public TypeConversionService getTypeConversionService() {
        return _typeConversionService;
    }

    public UiUpdateQueue getUiUpdateQueue() {
        return _uiUpdateQueue;
    }

    public DisplayService getDisplayService() {
        return _displayService;
    }

    public NetService getNetService() {
        return _netService;
    }

    public DocumentHandler getDocumentRegistry() {
        return _documentHandler;
    }

    /**
     * Reads the plugin descriptor from the class path, registers it, creates the class it names
     * and tells it that it is loaded (host side).
     */
    public void loadPlugin(String resource) throws Exception {
        InputStream in = NxSession.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new FileNotFoundException(resource);
        }
        Element plugin;
        try {
            plugin = ParserFactory.getParser().parseXml(new InputStreamReader(in, "UTF-8")).getRootElement();
        } finally {
            in.close();
        }
        _pluginRegistry.addPlugin(plugin);
        PluginLifecycle lifecycle =
                (PluginLifecycle) Class.forName(plugin.getAttribute("class")).getDeclaredConstructor().newInstance();
        lifecycle.pluginLoaded(this);
        _plugins.addElement(lifecycle);
    }

    /**
     * Tells each loaded plugin that it is unloaded, then unloads every MCO of the system
     * container (host side).
     */
    public void close() {
        for (int i = 0; i < _plugins.size(); i++) {
            ((PluginLifecycle) _plugins.elementAt(i)).pluginUnloaded(this);
        }
        Object[] objects = _systemContainer.getObjects();
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] instanceof AbstractMco) {
                ((AbstractMco) objects[i]).unload();
            }
        }
    }
}
