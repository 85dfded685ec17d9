/*
 * Keeps a stack of ContextFrame objects for nested iteration, with the innermost frame on top.
 * Binding looks frames up by name or takes the top one, and the delegating getters below all act
 * on the top frame.
 */
package com.obnonor.plugin.data.controller;

import com.obnonor.plugin.data.datasource.DataAccessException;
import com.obnonor.plugin.data.datasource.DataSet;

import java.util.Vector;

public class ContextStack implements Cloneable
{
    private Vector _contextStack = new Vector();

    public ContextStack()
    {
    }

    public void pushContext(ContextFrame frame)
    {
        _contextStack.addElement(frame);
    }

    /**
     * Each pop must follow a push; on an empty stack elementAt(-1) throws
     * ArrayIndexOutOfBoundsException.
     */
    public ContextFrame popContext()
    {
        ContextFrame retFrame = (ContextFrame)_contextStack.elementAt(_contextStack.size()-1);
        _contextStack.removeElementAt(_contextStack.size()-1);
        return retFrame;
    }

    /**
     * A null or empty name means the top frame. Otherwise the search starts from the top, so
     * the innermost frame with a duplicate name wins.
     */
    public ContextFrame getContext(String name)
    {
        if(name == null || name.length() == 0)
            return getCurrentContext();

        for(int i = _contextStack.size() - 1; i >= 0; i--) {
            ContextFrame frame = (ContextFrame)_contextStack.elementAt(i);
            if(name.equals(frame.getName()))
                return frame;
        }

        return null;
    }

    public ContextFrame getCurrentContext()
    {
        if(_contextStack.size() == 0)
            return null;
        else
            return (ContextFrame)_contextStack.elementAt(_contextStack.size()-1);
    }

    /**
     * These three getters need a non-empty stack, since getCurrentContext returns null there and
     * the call throws NullPointerException.
     */
    public DataSet getDataSet() {
        return getCurrentContext().getDataSet();
    }

    public int getIndex() {
        return getCurrentContext().getIndex();
    }

    public Object getData()
        throws DataAccessException
    {
        return getCurrentContext().getData();
    }

    /**
     * Vector.clone is shallow, so the frames are shared, but pushes and pops on the copy leave the
     * original stack unchanged.
     */
    public Object clone()
    {
        ContextStack clone = new ContextStack();
        clone._contextStack = (Vector)_contextStack.clone();
        return clone;
    }
}
