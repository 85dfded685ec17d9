package com.obnonor.plugin.data.datasource;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A <code>DataSet</code> that Wraps <code>java.util.Enumeration</code>
 * objects as its data.
 */
public class EnumerationDataSet extends VectorDataSet {

    /**
     * Creates a new instance with the given query, source
     * and Enumeration data object.
     *
     * @param query the query used to produce the results
     * @param source the source of this DataSet
     * @param data the Enumeration returned as the result set
     */
    public EnumerationDataSet(String query, DataSource source, Enumeration data) {
        super(query, source, new EnumerationVector(data));
    }

    /**
     * Copies every element at construction, leaving the Enumeration exhausted; later changes in
     * the enumerated source are not seen. Capacity 20 is only a starting size and grows as needed.
     */
    private static final class EnumerationVector extends Vector {

        EnumerationVector(Enumeration enumeration) {
            super(20);
            while (enumeration.hasMoreElements()) {
                addElement(enumeration.nextElement());
            }
        }
    }
}
