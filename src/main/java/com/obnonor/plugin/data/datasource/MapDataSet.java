package com.obnonor.plugin.data.datasource;

import java.util.Map;

/**
 * A <code>DataSet</code> that Wraps <code>java.util.Map</code>
 * objects as its data.
 */
public class MapDataSet extends ArrayDataSet implements DataSet {

    /**
     * Creates a new instance with the given query, source
     * and Map data object.  The map entries become the data elements.
     *
     * @param query the query used to produce the results
     * @param source the source of this DataSet
     * @param data the Map returned as the result set
     */
    public MapDataSet(String query, DataSource source, Map data) {
        // Each element is a Map.Entry, in the map's iteration order. toArray fills a new array, so
        // entries later added to or removed from the map are not seen.
        super(query, source, data.entrySet().toArray());
    }
}
