package com.obnonor.plugin.data.datasource;

import com.obnonor.util.PlatformInfo;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Methods that support the production of proper DataSets, based where possible, on the
 * natural container classes exposed by Java.
 * <p>
 */
public class DataSetFactory {

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Static members
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    //------------------------------------------------------------------------------------
    //
    // Static members
    //
    //------------------------------------------------------------------------------------

    /** Static reference to the primary instance of the factory for the VM */
    private static DataSetFactory s_instance = new DataSetFactory();

    //------------------------------------------------------------------------------------
    //
    // Static methods
    //
    //------------------------------------------------------------------------------------

    /**
     * Returns a reference to the factory that author DataSets.
     * @return a reference to the factory that author DataSets.
     */
    public static DataSetFactory getInstance() {
        return s_instance;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Instance implementation
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    //------------------------------------------------------------------------------------
    //
    // Constructor
    //
    //------------------------------------------------------------------------------------

    /** Non-public default constructor to enforce factory semantics */
    private DataSetFactory() {
        super();
    }

    //------------------------------------------------------------------------------------
    //
    // Public methods
    //
    //------------------------------------------------------------------------------------

    /**
     * Returns a DataSet instance configured with the passed in values.
     * @param data The object to base the DataSet implementation on.
     * @return DataSet The instance configured with the values passed in.
     */
    public DataSet createDataSet(String query, DataSource dataSource, Object data) {
        // Handle the possibility that the passed in value is null
        if (data == null) {
            // A null result becomes an empty data set, so listeners get a DataSet of size 0 rather
            // than null.
            Vector v = new Vector();
            return new VectorDataSet(query, dataSource, v);
        }
        // Handle java.util collections
        if (PlatformInfo.isJvm12Plus()) {
            // The order matters where a class implements more than one of these types: Set is
            // tested first, then List, Map and Iterator. This branch runs only when PlatformInfo
            // reports a Java 1.2 or later VM.
            if (data instanceof Set) {
                return new SetDataSet(query, dataSource, (Set)data);
            } else if (data instanceof List) {
                return new ListDataSet(query, dataSource, (List)data);
            } else if (data instanceof Map) {
                return new MapDataSet(query, dataSource, (Map)data);
            } else if (data instanceof Iterator) {
                return new IteratorDataSet(query, dataSource, (Iterator)data);
            }
        }
        // Handle the case of arrays
        if (data.getClass().isArray()) {
            // Arrays are tested before Vector and Dictionary; on a 1.2 or later VM a Vector is
            // already a List and went to ListDataSet above, so this branch serves older VMs.
            return new ArrayDataSet(query, dataSource, data);
        } else if (data instanceof Vector) {
            // Handle Vector
            return new VectorDataSet(query, dataSource, (Vector)data);
        } else if (data instanceof Dictionary) {
            // Handle Dictionary - enumerate its keys
            return new EnumerationDataSet(query, dataSource, ((Dictionary)data).keys());
        } else if (data instanceof Enumeration) {
            // Handle Enumeration - make elements out of it
            return new EnumerationDataSet(query, dataSource, (Enumeration)data);
        }
        // Handle the case of just a single object
        Vector v = new Vector();
        // Any other single object is wrapped as a one-element set, for example a String gives a
        // DataSet of size 1.
        v.addElement(data);
        return new VectorDataSet(query, dataSource, v);
    }

}
