package com.obnonor.plugin.data.datasource;

import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.Container;

/**
 * This implementation of DataSourceContainer provides a strongly-typed
 * extension of the <class>Container</class> class for storing <class>DataSource</class>
 * instances.
 *
 * <p>
 */
public class DataSourceContainerImpl
    extends Container
    implements DataSourceContainer {

    //----------------------------------------------------------------------------------------------------
    //
    // Constructor
    //
    //----------------------------------------------------------------------------------------------------

    /**
     * Constructor for creating a <class>DataSourceContainerImpl</class> instance.
     * @param sess the handle to the live <class>ClientSession</class> that is requesting the
     * creation of the instance.
     */
    public DataSourceContainerImpl(ClientSession sess) {
        super(sess);
    }

    //----------------------------------------------------------------------------------------------------
    //
    // Interface methods
    //
    //----------------------------------------------------------------------------------------------------

    //--------------------------------------------
    // DataSourceContainer interface methods
    //--------------------------------------------

    /**
     * @see DataSourceContainer#getIds()
     */
    public String[] getIds() {
        return super.getNames();
    }
    /**
     * @see DataSourceContainer#hasDataSource(DataSource)
     */
    public boolean hasDataSource(DataSource dataSource) {
        // The DataSource is matched by value in the underlying container, so a DataSource stored
        // under several ids counts once.
        return super.containsValue(dataSource);
    }

    /**
     * @see DataSourceContainer#addDataSource(String, DataSource)
     */
    public void addDataSource(String name, DataSource dataSource) {
        super.put(name, dataSource);
    }

    /**
     * @see DataSourceContainer#getId
     */
    public String getId(DataSource dataSource) {
        // When a DataSource is stored under more than one id, which one comes back depends on
        // Container.getName.
        return super.getName(dataSource);
    }

    /**
     * @see DataSourceContainer#getDataSource(String)
     */
    public DataSource getDataSource(String name) {
        return (DataSource)super.get(name);
    }

    /**
     * @see DataSourceContainer#removeDataSource(DataSource)
     */
    public boolean removeDataSource(DataSource dataSource) {
        return super.removeValue(dataSource);
    }

    /**
     * @see DataSourceContainer#removeDataSource(String)
     */
    public DataSource removeDataSource(String name) {
        return (DataSource)super.remove(name);
    }

    /**
     * @see DataSourceContainer#getDataSources()
     */
    public DataSource[] getDataSources() {
        // Get the objects held by this container
        Object[] objects = getObjects();
        // Create the return DataSource[]
        DataSource[] retArray = new DataSource[objects.length];
        // Cast the values to DataSource
        for (int i = 0; i < retArray.length; i++) {
            // The cast holds only while everything stored here is a DataSource; an object put in
            // through the inherited Container methods would throw ClassCastException here.
            retArray[i] = (DataSource)objects[i];
        }
        return retArray;
    }

}
