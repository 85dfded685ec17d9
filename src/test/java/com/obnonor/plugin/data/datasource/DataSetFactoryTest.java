/*
 * Passes one value of each kind of data to AbstractDataSet.getDataSet and checks which DataSet
 * class it picks and that its items come out in order.
 */
package com.obnonor.plugin.data.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

/**
 * The kind of DataSet made for each kind of data.
 */
public class DataSetFactoryTest {

    private static DataSet create(Object data) {
        // Every set is made with the same query text and a null second argument.
        return AbstractDataSet.getDataSet("query", null, data);
    }

    @Test
    public void eachKindOfDataGetsItsDataSet() throws Exception {
        DataSet none = create(null);
        // No data gives an empty VectorDataSet.
        assertTrue(none instanceof VectorDataSet && none.isEmpty());

        DataSet set = create(new TreeSet(Arrays.asList(new String[] { "b", "a" })));
        assertTrue(set instanceof SetDataSet);
        // The TreeSet sorts its items, so "a" comes first although it was added second.
        assertEquals("a", set.getData(0));

        DataSet list = create(new Vector(Arrays.asList(new String[] { "x", "y" })));
        assertTrue(list instanceof ListDataSet);
        assertEquals("y", list.getData(1));

        Hashtable table = new Hashtable();
        table.put("key", "value");
        DataSet map = create(table);
        assertTrue(map instanceof MapDataSet);
        // The items of a map are its entries.
        assertEquals("value", ((Map.Entry) map.getData(0)).getValue());

        DataSet iterator = create(Arrays.asList(new String[] { "i" }).iterator());
        assertTrue(iterator instanceof IteratorDataSet);
        assertEquals("i", iterator.getData(0));

        DataSet array = create(new int[] { 4, 5 });
        assertTrue(array instanceof ArrayDataSet);
        // Elements of a primitive int array come back as Integer objects.
        assertEquals(Integer.valueOf(5), array.getData(1));

        DataSet enumeration = create(Collections.enumeration(Arrays.asList(new String[] { "e", "f" })));
        assertTrue(enumeration instanceof EnumerationDataSet);
        assertEquals(2, enumeration.size());

        DataSet single = create("only");
        // Any other object becomes a one-item VectorDataSet that also keeps its query.
        assertTrue(single instanceof VectorDataSet);
        assertEquals(1, single.size());
        assertEquals("only", single.getData(0));
        assertEquals("query", single.getQuery());
    }
}
