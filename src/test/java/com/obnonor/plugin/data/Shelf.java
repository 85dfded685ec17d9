/*
 * A serializable bean holding a name and a list of two titles, which reports each setName call as
 * a "name" property change to its registered listeners. Tests use it as the object behind object
 * data sources, both put in the system container and written to a file.
 */
package com.obnonor.plugin.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A bean for object data sources: a named list of titles that tells its listeners when its name
 * changes.
 */
public class Shelf implements Serializable {

    /**
     * Created with the shelf as event source; every listener added or removed through this bean is
     * kept here.
     */
    private PropertyChangeSupport _changes = new PropertyChangeSupport(this);
    private String _name;
    private List _books = new ArrayList();

    public Shelf(String name, String firstBook, String secondBook) {
        _name = name;
        _books.add(firstBook);
        _books.add(secondBook);
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        String old = _name;
        _name = name;
        // PropertyChangeSupport does not fire when the old and new values are equal and non-null,
        // so setting the same name again notifies no one.
        _changes.firePropertyChange("name", old, name);
    }

    public List getBooks() {
        // The list itself is returned, not a copy, so a caller's changes alter the shelf.
        return _books;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _changes.removePropertyChangeListener(listener);
    }
}
