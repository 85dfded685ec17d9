/*
 * Static converters from attribute strings to data-framework objects: binding types, registered
 * data sources and formatters, reflectively created instances, locales and time zones. On failure
 * each throws `AttributeConversionException`, carrying the raw value and a label for the expected
 * kind; bridges turn this into XML error reports. Data sources and formatters are looked up by id
 * in the containers of the given `DataService`. They must therefore be registered before an
 * element refers to them.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.tags.AttributeConverter;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.controller.BindingType;
import com.obnonor.plugin.data.datasource.DataSource;
import com.obnonor.plugin.data.formatter.Formatter;

import java.util.Locale;
import java.util.TimeZone;

public class DataAttributeConverter extends AttributeConverter
{
    /**
     * Parallel to `BINDING_VALUES`: the name at index i maps to the value at index i, so a new
     * binding type needs an entry at the same position in both arrays.
     */
    private static final String[] BINDING_NAMES = new String[]{
        BindingType.ONE_WAY.getTypeId(),
        BindingType.ONE_TIME.getTypeId()};

    private static final BindingType[] BINDING_VALUES = new BindingType[]{
        BindingType.ONE_WAY,
        BindingType.ONE_TIME};

    public static BindingType toBindingType(String s) throws AttributeConversionException
    {
        return (BindingType) toObjectFromEnum(s, BINDING_NAMES, BINDING_VALUES);
    }

    public static DataSource toDataSource(String s, DataService dataService)
        throws AttributeConversionException
    {
        DataSource dataSource = null;

        if (s != null)
        {
            // A null id skips the lookup and ends in the same exception as an unknown id.
            dataSource = dataService.getDataSourceContainer().getDataSource(s);
        }

        if (dataSource == null)
        {
            throw new AttributeConversionException(s, "dataSource", null);
        }

        return dataSource;
    }

    public static Formatter toFormatter(String s, DataService dataService)
        throws AttributeConversionException
    {
        Formatter formatter = null;

        if (s != null)
        {
            // As with data sources, both a null name and an unregistered name end in the exception
            // below.
            formatter = dataService.getFormatterContainer().getFormatter(s);
        }

        if (formatter == null)
        {
            throw new AttributeConversionException(s, "formatter", null);
        }

        return formatter;
    }

    public static Object toClassInstance(String s, Class classType)
        throws AttributeConversionException
    {
        if (s == null)
        {
            throw new AttributeConversionException(s, "instance of " + classType.getName(), null);
        }

        try
        {
            // Uses the no-argument constructor, so the named class needs one that is accessible;
            // otherwise the `InstantiationException` or `IllegalAccessException` handlers below
            // apply.
            Object o = Class.forName(s).newInstance();
            // The object is created before its type is checked, so naming an unrelated class
            // builds an instance and then fails with a `ClassCastException` cause.
            if (classType.isAssignableFrom(o.getClass()))
            {
                return o;
            }
            else
            {
                throw new AttributeConversionException(s, "instance of " + classType.getName(),
                    new ClassCastException());
            }
        }

        catch (ClassNotFoundException e)
        {
            throw new AttributeConversionException(s, "instance of " + classType.getName(), e);
        }

        catch (InstantiationException e)
        {
            throw new AttributeConversionException(s, "instance of " + classType.getName(), e);
        }

        catch (IllegalAccessException e)
        {
            throw new AttributeConversionException(s, "instance of " + classType.getName(), e);
        }
    }

    public static Locale toLocale(String s)
        throws AttributeConversionException
    {
        if (s == null)
        {
            throw new AttributeConversionException(s, "locale", null);
        }

        // Text up to the first underscore is the language and the rest the country, so "en_US"
        // gives language "en", country "US", and "_CH" gives country "CH" with no language.
        int iof = s.indexOf('_');
        // With no underscore the whole string is the language and the country stays empty, so "fr"
        // gives language "fr".
        String country = "";
        try
        {
            if (iof >= 0)
            {
                country = s.substring(iof + 1);
                s = s.substring(0, iof);
            }
            return new Locale(s, country);
        }
        catch (Exception e)
        {
            throw new AttributeConversionException(s, "locale", e);
        }
    }

    public static TimeZone toTimeZone(String s) throws AttributeConversionException
    {
        if (s == null)
        {
            throw new AttributeConversionException(s, "TimeZone", null);
        }

        TimeZone zone = TimeZone.getTimeZone(s);

        if (zone == null)
        {
            throw new AttributeConversionException(s, "TimeZone", null);
        }

        return zone;
    }
}
