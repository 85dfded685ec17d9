/*
 * Exercises the static conversions used for data tag attributes: binding type ids, locale and time
 * zone strings, and data source, formatter and class names. Accepted values are checked along with
 * values that must raise AttributeConversionException. The name lookups need filled containers, so
 * that test first runs books-source.xml.
 */
package com.obnonor.plugin.data.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.PageSession;
import com.obnonor.plugin.data.controller.BindingType;
import com.obnonor.plugin.data.datasource.DocumentDataSource;
import com.obnonor.plugin.data.formatter.DecimalFormatter;
import com.obnonor.plugin.data.formatter.Formatter;

import java.util.Locale;

import org.junit.Test;

/**
 * Binding types and the conversions of data tag attributes.
 */
public class DataAttributeConverterTest {

    @Test
    public void bindingTypesMatchTheirIdsExactly() throws Exception {
        assertSame(BindingType.ONE_WAY, BindingType.getBindingType("ONE_WAY"));
        assertSame(BindingType.ONE_TIME, BindingType.getBindingType("ONE_TIME"));
        // Ids match exactly, case included, and an unknown id gives null here rather than an
        // exception; toBindingType turns that into an AttributeConversionException.
        assertNull(BindingType.getBindingType("one_way"));
        assertSame(BindingType.ONE_WAY, DataAttributeConverter.toBindingType("ONE_WAY"));
        assertSame(BindingType.ONE_TIME, DataAttributeConverter.toBindingType("ONE_TIME"));
        try {
            DataAttributeConverter.toBindingType("SOMETIMES");
            fail("SOMETIMES accepted");
        } catch (AttributeConversionException expected) {
        }
    }

    @Test
    public void localesSplitAtTheFirstUnderscoreAndTimeZonesAreLookedUp() throws Exception {
        // The text splits at its first underscore into language and country: "de" gives an empty
        // country, and "_US" gives an empty language with country US.
        assertEquals(new Locale("en", "US"), DataAttributeConverter.toLocale("en_US"));
        assertEquals(new Locale("de", ""), DataAttributeConverter.toLocale("de"));
        assertEquals(new Locale("", "US"), DataAttributeConverter.toLocale("_US"));
        // The zone is looked up by id and keeps the id it was given.
        assertEquals("America/New_York", DataAttributeConverter.toTimeZone("America/New_York").getID());
    }

    @Test
    public void namesThatDoNotConvertAreRefused() throws Exception {
        DataService service = PageSession.run("books-source.xml").dataService();

        assertTrue(DataAttributeConverter.toDataSource("books", service) instanceof DocumentDataSource);
        assertTrue(DataAttributeConverter.toFormatter("price", service) instanceof DecimalFormatter);
        // The named class is instantiated when it fits the given type.
        assertTrue(DataAttributeConverter.toClassInstance(DecimalFormatter.class.getName(), Formatter.class)
                instanceof DecimalFormatter);
        // Each row names a converter and the value passed to it: null, unknown ids, a class that
        // is not a Formatter, a class that does not exist and a null class name must all be
        // refused.
        String[][] refused = { { "dataSource", null }, { "dataSource", "nosuch" }, { "formatter", "nosuch" },
                { "class", "java.lang.String" }, { "class", "no.such.Class" }, { "class", null } };
        for (int i = 0; i < refused.length; i++) {
            try {
                if (refused[i][0].equals("dataSource")) {
                    DataAttributeConverter.toDataSource(refused[i][1], service);
                } else if (refused[i][0].equals("formatter")) {
                    DataAttributeConverter.toFormatter(refused[i][1], service);
                } else {
                    DataAttributeConverter.toClassInstance(refused[i][1], Formatter.class);
                }
                // Reached only if a conversion returned normally; the message names the converter
                // and the value.
                fail(refused[i][0] + " " + refused[i][1] + " accepted");
            } catch (AttributeConversionException expected) {
            }
        }
    }
}
