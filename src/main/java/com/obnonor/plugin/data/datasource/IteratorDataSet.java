package com.obnonor.plugin.data.datasource;

import java.util.Iterator;
import java.util.Vector;

/**
 * A <code>DataSet</code> that Wraps <code>java.util.Iterator</code>
 * objects as its data.
 */
public class IteratorDataSet extends VectorDataSet {

    /**
     * Creates a new instance with the given query, source
     * and Iterator data object.
     *
     * @param query the query used to produce the results
     * @param source the source of this DataSet
     * @param data the Iterator returned as the result set
     */
    public IteratorDataSet(String query, DataSource source, Iterator data) {
        super(query, source, new IteratorVector(data));
    }

    /**
     * Copies every element at construction, leaving the Iterator exhausted; later changes in the
     * iterated source are not seen. Capacity 20 is only a starting size and grows as needed.
     */
    private static final class IteratorVector extends Vector {

        IteratorVector(Iterator iter) {
            super(20);
            while (iter.hasNext()) {
                addElement(iter.next());
            }
        }
    }
}
