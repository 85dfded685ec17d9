package com.obnonor.client.mco;

import com.obnonor.client.ClientSession;

import java.util.Vector;

/**
 * Stand-in for the client platform's container, not the real one: names to objects, in the order
 * they were put, a null name allowed. Values are matched by identity. A ContainerLifecycleObject
 * is told when it is put and when it leaves, replaced by another object under its name included.
 */
public class Container {

    private Vector _names = new Vector();
    private Vector _objects = new Vector();

    /**
     * The stand-in's container needs nothing from the session.
     */
    public Container(ClientSession session) {
    }

    public void put(String name, Object object) {
        int index = _names.indexOf(name);
        if (index != -1 && _objects.elementAt(index) == object) {
            return;
        }
        if (index != -1) {
            removeAt(index);
        }
        _names.addElement(name);
        _objects.addElement(object);
        if (object instanceof ContainerLifecycleObject) {
            ((ContainerLifecycleObject) object).addedToContainer(this, name);
        }
    }

    public Object get(String name) {
        int index = _names.indexOf(name);
        return index == -1 ? null : _objects.elementAt(index);
    }

    /**
     * Removes the name and returns the object it held, or null.
     */
    public Object remove(String name) {
        int index = _names.indexOf(name);
        return index == -1 ? null : removeAt(index);
    }

    /**
     * Removes every name that holds the object; true if there was any.
     */
    public boolean removeValue(Object object) {
        boolean removed = false;
        for (int i = _objects.size() - 1; i >= 0; i--) {
            if (_objects.elementAt(i) == object) {
                removeAt(i);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * The first name that holds the object, or null.
     */
    public String getName(Object object) {
        int index = indexOfValue(object);
        return index == -1 ? null : (String) _names.elementAt(index);
    }

    public String[] getNames() {
        String[] names = new String[_names.size()];
        _names.copyInto(names);
        return names;
    }

    public Object[] getObjects() {
        return _objects.toArray();
    }

    public boolean containsValue(Object object) {
        return indexOfValue(object) != -1;
    }

    /**
     * Removes every object.
     */
    public void destroy() {
        while (!_names.isEmpty()) {
            removeAt(_names.size() - 1);
        }
    }

    private int indexOfValue(Object object) {
        for (int i = 0; i < _objects.size(); i++) {
            if (_objects.elementAt(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private Object removeAt(int index) {
        String name = (String) _names.elementAt(index);
        Object object = _objects.elementAt(index);
        _names.removeElementAt(index);
        _objects.removeElementAt(index);
        if (object instanceof ContainerLifecycleObject) {
            ((ContainerLifecycleObject) object).removedFromContainer(this, name);
        }
        return object;
    }
}
