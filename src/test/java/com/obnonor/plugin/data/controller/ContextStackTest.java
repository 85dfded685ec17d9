/*
 * Pushes two frames onto a ContextStack and checks lookup by name and lookup of the top frame
 * through a null or empty name. It also checks that a clone pushes and pops without moving the
 * original's top, while both still hold the same frame objects.
 */
package com.obnonor.plugin.data.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * How a ContextStack finds a frame, and how its clones stay apart.
 */
public class ContextStackTest {

    @Test
    public void framesAreFoundByNameOrFromTheTopAndClonesPushAndPopOnTheirOwn() {
        ContextStack stack = new ContextStack();
        // An empty stack has no current context.
        assertNull(stack.getCurrentContext());
        ContextFrame outer = new ContextFrame(null, 0, "outer");
        ContextFrame inner = new ContextFrame(null, 1, null);
        stack.pushContext(outer);
        stack.pushContext(inner);

        assertSame(inner, stack.getContext(null));
        // A null name and an empty name both give the top frame, here the unnamed inner one.
        assertSame(inner, stack.getContext(""));
        assertSame(outer, stack.getContext("outer"));
        assertNull(stack.getContext("missing"));

        ContextStack clone = (ContextStack) stack.clone();
        ContextFrame pushed = new ContextFrame(null, 2, "pushed");
        clone.pushContext(pushed);
        assertSame(inner, stack.getCurrentContext());
        assertSame(pushed, clone.popContext());
        // The clone pops the same inner frame object the original holds, yet the original's top
        // stays inner.
        assertSame(inner, clone.popContext());
        assertSame(inner, stack.getCurrentContext());
    }
}
