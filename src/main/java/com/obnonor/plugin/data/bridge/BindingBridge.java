/*
 * Turns one binding element into a `Binding` that is registered under the element's `id` in the
 * data service's binding container. `init` reads all attributes first and resolves the binding
 * type, defaulting to `ONE_TIME`. It then looks up the data source by id, builds and registers the
 * binding, and finally attaches a formatter if one is named. Conversion errors are reported
 * through `reportInvalidXmlException` rather than thrown. A failed data source lookup leaves
 * `binding` null, so no formatter is attached.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.plugin.data.DataFramework;
import com.obnonor.plugin.data.controller.Binding;
import com.obnonor.plugin.data.controller.BindingType;
import com.obnonor.plugin.data.datasource.DataSource;
import com.obnonor.plugin.data.formatter.Formatter;
import com.obnonor.xml.Element;

public class BindingBridge extends DataFrameworkBridge
{
    public void init()
    {
        super.init();

        Element me = getElement();
        String select = me.getAttribute("select");
        String id = me.getAttribute("id");
        String dataSourceId = me.getAttribute("dataSource");
        String formatter = me.getAttribute("formatter");
        String bindingTypeString = me.getAttribute("type");
        String defaultValue = me.getAttribute("defaultValue");

        // A missing `defaultValue` becomes an empty string, so `Binding` never receives a null
        // default.
        if (defaultValue == null)
        {
            defaultValue = "";
        }

        BindingType bindingType = BindingType.ONE_TIME;

        if (bindingTypeString != null)
        {
            try
            {
                bindingType = DataAttributeConverter.toBindingType(bindingTypeString);
            }
            catch (AttributeConversionException e)
            {
                // After the report, `bindingType` stays `ONE_TIME` and construction still goes
                // ahead.
                reportInvalidXmlException("type", bindingTypeString, me, e);
            }
        }

        Binding binding = null;

        try
        {
            // Throws when the `dataSource` attribute is absent or names an unregistered id, which
            // skips both construction and registration.
            DataSource ds = DataAttributeConverter.toDataSource(dataSourceId, getDataService());
            binding = new Binding(ds, select, getSession(), bindingType, defaultValue);
            ((DataFramework)getDataService()).getBindingContainer().addBinding(id, binding);
        }

        catch (AttributeConversionException e)
        {
            reportInvalidXmlException("dataSource", dataSourceId, me, e);
        }

        if (binding != null)
        {
            addFormatters(formatter, binding);
        }
    }

    private void addFormatters(String formatter, Binding binding)
    {
        // The `formatter` attribute is optional, and without it the binding is left as registered.
        if (formatter == null)
        {
            return;
        }

        try
        {
            Formatter f = DataAttributeConverter.toFormatter(formatter, getDataService());
            // The formatter is set after registration on the same object, so the container's entry
            // gets it too.
            binding.setFormatter(f);
        }
        catch (AttributeConversionException e)
        {
            reportInvalidXmlException("formatter", formatter, getElement(), e);
        }
    }
}
