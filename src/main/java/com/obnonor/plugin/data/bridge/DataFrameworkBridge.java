/*
 * Base for data-framework tag bridges, giving subclasses the session's `DataService`, its data
 * source and formatter containers, and a shared log. Each accessor fetches the service from
 * `DataServiceFactory` on every call rather than caching it. `init` logs the element at debug
 * level; the subclasses call `super.init()` before their own work.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.DataServiceFactory;
import com.obnonor.plugin.data.datasource.DataSourceContainer;
import com.obnonor.plugin.data.formatter.FormatterContainer;
import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;

abstract public class DataFrameworkBridge extends AbstractTagImpl
{
    private static Log s_log = LogFactory.getLog("DataFramework");

    public DataService getDataService()
    {
        return DataServiceFactory.getDataService(getSession());
    }

    public DataSourceContainer getDataSourceContainer()
    {
        return getDataService().getDataSourceContainer();
    }
    
    public FormatterContainer getFormatterContainer()
    {
        return getDataService().getFormatterContainer();
    }
    
    public void init()
    {
        getLog().debug(getClass().getName() + " got element: " + getElement());
    }

    /**
     * `init` logs through this method, so a subclass that overrides it redirects those messages to
     * its own logger.
     */
    protected Log getLog()
    {
        return s_log;
    }
}
