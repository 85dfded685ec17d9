/*
 * Declares a registry that maps string ids to Binding objects, with lookup and removal either by
 * id or by the Binding itself.
 */
package com.obnonor.plugin.data.controller;

public interface BindingContainer
{
    public String[] getIds();
    public boolean hasBinding(Binding binding);
    public void addBinding(String id, Binding binding);
    public String getId(Binding binding);
    public Binding getBinding(String id);
    public boolean removeBinding(Binding binding);
    public Binding removeBinding(String id);
    public Binding[] getBindings();
}
