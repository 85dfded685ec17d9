/*
 * Stores Bindings by name in the session's Container; each method forwards to the matching
 * Container call and casts the stored object back to Binding.
 */
package com.obnonor.plugin.data.controller;

import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.Container;

public class BindingContainerImpl extends Container implements BindingContainer
{
	public BindingContainerImpl(ClientSession sess)
	{
		super(sess);
	}

    public String[] getIds() {
        return super.getNames();
    }

    public boolean hasBinding(Binding binding) {
        return super.containsValue(binding);
    }

    public void addBinding(String name, Binding binding) {
        super.put(name, binding);
    }

    public String getId(Binding binding) {
        return super.getName(binding);
    }

    public Binding getBinding(String name) {
        return (Binding)super.get(name);
    }

    public boolean removeBinding(Binding binding) {
        return super.removeValue(binding);
    }

    public Binding removeBinding(String name) {
        return (Binding)super.remove(name);
    }

    public Binding[] getBindings() {
        // Each object is cast on its own into a new Binding[] of the same length and order as
        // getObjects() returns; casting the array as a whole would fail unless its runtime type
        // were Binding[].
        Object[] objects = getObjects();
        Binding[] bindings = new Binding[objects.length];

        for(int i = 0; i < bindings.length; i++) {
            bindings[i] = (Binding) objects[i];
        }

        return bindings;
    }

}
