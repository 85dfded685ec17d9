package com.obnonor.plugin.data.datasource;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * DataSet implementation based on a actual Java array.
 */
public class ArrayDataSet
    extends AbstractDataSet
    implements DataSet {

    //------------------------------------------------------------------------------------
    //
    // Constructor
    //
    //------------------------------------------------------------------------------------

    public ArrayDataSet(String query, DataSource source, Object dataArray) {
        super(query, source, dataArray);
    }

    //------------------------------------------------------------------------------------
    //
    // Interface methods
    //
    //------------------------------------------------------------------------------------

    //--------------------------------------------
    // DataSet interface methods
    //--------------------------------------------

    /**
     * Returns the effective size of the DataSet.
     */
    public int size() {
        // Array.getLength accepts primitive arrays as well as object arrays, and throws
        // IllegalArgumentException if the data is not an array.
        return Array.getLength(getArray());
    }

    /**
     * Allows the calling Context to obtain an enumeration of the objects
     * managed by the DataSet object.
     */
    public Enumeration elements() {
        // Each call gives a new enumeration starting at index zero, so several callers can walk
        // the array on their own.
        return new ArrayEnumeration(getArray());
    }

    /**
     * Allows the calling Context to obtain the object of concern at a given
     * index offset for the DataSet.
     */
    public Object getData(int index) {
        // Primitive elements come back wrapped, for example an int[] gives Integer objects; an
        // index out of range throws ArrayIndexOutOfBoundsException.
        return Array.get(getArray(), index);
    }

    //------------------------------------------------------------------------------------
    //
    // Protected methods
    //
    //------------------------------------------------------------------------------------

    /**
     * Convenience method to retrieve the data object as the expected array type.
     */
    protected Object getArray() {
        return getData();
    }

    //------------------------------------------------------------------------------------
    //
    // Inner classes
    //
    //------------------------------------------------------------------------------------

    /**
     * Enumeration implementation based on iterating an encapsulated Array.
     */
    private static final class ArrayEnumeration
        implements Enumeration {
        
        //------------------------------------------------------------------------------------
        //
        // Private members
        //
        //------------------------------------------------------------------------------------

        /** Reference to the array for use while iterating over the contents*/
        private Object _array = null;
        
        /** Reference to the length of the array */
        private int _size = 0;
        
        /** Holds the index of the currently active array item */
        private int _currentIndex = 0;
        
        //------------------------------------------------------------------------------------
        //
        // Constructor
        //
        //------------------------------------------------------------------------------------

        ArrayEnumeration(Object array) {
            super();
            _array = array;
            // The length is read once here, which is safe because a Java array's length never
            // changes.
            _size = Array.getLength(array);
            _currentIndex = 0;
        }

        //------------------------------------------------------------------------------------
        //
        // Interface methods
        //
        //------------------------------------------------------------------------------------

        //--------------------------------------------
        // java.util.Enumeration interface methods
        //--------------------------------------------

        public boolean hasMoreElements() {
            return (_currentIndex < _size);
        }

        public Object nextElement() {
            // Follows the Enumeration contract by throwing once the elements run out, instead of
            // failing inside Array.get.
            if (_currentIndex >= _size) {
                throw new NoSuchElementException("Array does not contain any more elements");
            }
            Object o = Array.get(_array, _currentIndex);
            _currentIndex++;
            return o;
        }
    }
}
