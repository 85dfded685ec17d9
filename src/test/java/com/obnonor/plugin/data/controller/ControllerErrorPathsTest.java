/*
 * Runs errors.xml, whose bindings and iterators point at sources, contexts or parent iterators
 * that are not there. Each mistake must be reported as a DataControllerException while the page
 * still loads, with exactly four reports, one per case.
 */
package com.obnonor.plugin.data.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnonor.plugin.data.PageSession;

import org.junit.Test;

/**
 * Bindings and iterators whose source of data is not there.
 */
public class ControllerErrorPathsTest {

    @Test
    public void missingSourcesContextsAndAncestorsAreReported() throws Exception {
        PageSession session = PageSession.run("errors.xml");
        String reported = session.reported.toString();

        // The report list is the assertion message, so a failure shows what was reported.
        assertEquals(reported, 4, session.reported.size());
        assertTrue(reported, reported.contains("DataControllerException: quickBindingContextNotFound: nosuch"));
        assertTrue(reported, reported.contains("DataControllerException: relativeBindingWithoutParent: @title"));
        assertTrue(reported, reported.contains("DataControllerException: relativeIteratorWithoutParent: "
                + "<data:iterator select=\"book\"/>"));
        assertTrue(reported, reported.contains("DataControllerException: relativeIteratorRefersToInvalidParent: "
                + "nosuch, <data:iterator dataSource=\"nosuch\" select=\"book\"/>"));
        // The UI document is still built to its end, with q and s left empty.
        assertTrue(session.ui(), session.ui().endsWith("<q/><s/></page>"));
    }
}
