package com.obnonor.plugin.data.datasource;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * A <code>DataSet</code> that Wraps <code>java.util.List</code>
 * objects as its data.
 */
public class ListDataSet extends AbstractDataSet implements DataSet {

    /**
     * Creates a new instance with the given query, source
     * and List data object.
     *
     * @param query the query used to produce the results
     * @param source the source of this DataSet
     * @param data the List returned as the result set
     */
    public ListDataSet(String query, DataSource source, List data) {
        super(query, source, data);
    }

    /**
     * Returns the number of elements in the data list.
     *
     * @return the number of elements in this <code>DataSet</code>.
     */
    public int size() {
        return getList().size();
    }

    /**
     * Returns an enumeration of the elements in this <code>DataSet</code>.
     * The <code>Enumeration</code> will produce the same elements as are
     * returned by the <code>getData(int)</code> method.
     *
     * @return an enumeration of the elements in this <code>DataSet</code>
     * @see #getData(int)
     */
    public Enumeration elements() {
        return new ListEnumeration(getList());
    }

    /**
     * Returns the element at the given index.
     *
     * @param index the index of the data value
     * @return the data value at the specified index
     * @throws IndexOutOfBoundsException if the <code>index</code> is
     * less than 0, or the <code>index</code> is greater than or equal
     * to the <code>DataSet</code> size
     * @see #size
     */
    public Object getData(int index) {
        return getList().get(index);
    }

    /**
     * Casts the held data object on every call. It must be a List, otherwise ClassCastException
     * follows.
     */
    protected List getList() {
        return (List)getData();
    }

    /**
     * Adapts the list's Iterator to Enumeration. The iterator is taken when elements() is called;
     * for the standard java.util lists, a structural change to the list during enumeration makes
     * nextElement throw ConcurrentModificationException.
     */
    private static final class ListEnumeration implements Enumeration {

        private Iterator _listIterator;

        ListEnumeration(List list) {
            _listIterator = list.iterator();
        }

        public boolean hasMoreElements() {
            return _listIterator.hasNext();
        }

        public Object nextElement() {
            return _listIterator.next();
        }
    }
}
