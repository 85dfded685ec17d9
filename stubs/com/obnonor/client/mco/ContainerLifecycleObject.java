package com.obnonor.client.mco;

/**
 * Stand-in for the client platform's container lifecycle, not the real one: an object told when
 * it enters or leaves a Container.
 */
public interface ContainerLifecycleObject {

    void addedToContainer(Container container, String name);

    void removedFromContainer(Container container, String name);
}
