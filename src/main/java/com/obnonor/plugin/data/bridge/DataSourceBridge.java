/*
 * Builds a `DataSource` from the element's `class` attribute, initializes it with its `id`,
 * session and element, and registers it under that `id` in the data source container. A creation
 * failure is reported and ends `init` early. An initialization failure goes to the session's
 * exception handler.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.datasource.DataSource;
import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;

public class DataSourceBridge extends DataFrameworkBridge
{
    protected static final String SOURCE_ATTRIBUTE = "source";
    protected static final String NULL_SOURCE_MSGID = "nullSourceObject";

    private static Log s_log = LogFactory.getLog("DataSourceBridge");

    private DataSource _dataSource;

    public DataSource getDataSource()
    {
        return _dataSource;
    }

    public void init()
    {
        super.init();

        // Null means the `class` attribute was absent or invalid, which `createDataSource` has
        // already reported.
        _dataSource = createDataSource();

        if (_dataSource == null)
        {
            return;
        }

        try
        {
            initializeDataSource();
        }
        catch (InitializationException e)
        {
            getSession().handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE, e);
        }
    }

    protected void initializeDataSource() throws InitializationException
    {
        String id = getElement().getAttribute("id");

        // Initialization comes before registration, so a source whose `initialize` throws is never
        // added to the container.
        _dataSource.initialize(id, getSession(), getElement());
        getDataSourceContainer().addDataSource(id, _dataSource);
    }

    protected DataSource createDataSource()
    {
        String className = getElement().getAttribute("class");
        DataSource dataSource = null;

        try
        {
            dataSource = (DataSource) DataAttributeConverter.toClassInstance(className,
                DataSource.class);
        }

        catch (AttributeConversionException e)
        {
            reportInvalidXmlException("class", className, getElement(), e);
        }

        return dataSource;
    }

    /**
     * Overriding the base log sends `init`'s debug message to the `DataSourceBridge` log instead
     * of the `DataFramework` one.
     */
    protected Log getLog()
    {
        return s_log;
    }

}
