package com.obnonor.plugin.data.datasource;

/**
 * A container for storing DataSources by their ids.
 *
 * <p>
 */
public interface DataSourceContainer {

    //------------------------------------------------------------------------------------
    //
    // Methods
    //
    //------------------------------------------------------------------------------------

    //--------------------------------------------
    // Accessor methods
    //--------------------------------------------

    /**
     * Returns an array of the String ids with which the various DataSources in the Container
     * are registered.
     * @return the array of String instances with which the various DataSources in the
     * Container are registered.
     */
    String[] getIds();

    /**
     * Establishes if the DataSourceContainer has a particular DataSource in it.
     * @param dataSource The DataSource to check for.
     * @return true if the DataSource is in the Container.  Otherwise, false
     */
    boolean hasDataSource(DataSource dataSource);

    /**
     * Adds a DataSource to the DataSourceContainer using the passed in String as its id.
     * @param id The String with which the specified DataSource should be mapped.
     * @param dataSource The actual DataSource instance to be stored in the Container.
     */
    void addDataSource(String id, DataSource dataSource);

    /**
     * Returns the String id that the passed in DataSource is associated with.
     * @param dataSource the dataSource to get the id for.
     * @return The String holding the id that the Container associates with the passed in
     * DataSource.
     */
    String getId(DataSource dataSource);

    /**
     * Returns the DataSource instance associated with the passed in String.
     * @param dataSourceId The DataSourceId to use to lookup the DataSource instance.
     * @return The DataSource instance associated with the passed in String.
     */
    DataSource getDataSource(String dataSourceId);

    /**
     * Removes the passed in DataSource instance from the DataSourceContainer.
     * @param dataSource the DataSource instance to be removed.
     * @return true if the DataSource was removed.  Otherwise, returns false
     */
    boolean removeDataSource(DataSource dataSource);

    /**
     * Removes the DataSource instance associated with the passed in String from the DataSourceContainer.
     * @param id the String instance associated with the DataSource to be removed.
     * @return the DataSource that was removed.
     */
    DataSource removeDataSource(String id);

    /**
     * Returns a copy of the elements contained in the <class>DataSourceContainer</class> instance.
     * @return a a copy of the elements contained in the <class>DataSourceContainer</class> instance.
     */
    DataSource[] getDataSources();
}
