/*
 * Runs pages whose iterators copy their children once per selected item. It then changes the books
 * document and runs the UI queue, so one-way iterators rebuild while parts built once stay as they
 * were. The cases are iterators losing every item, text children beside an iterator that grows,
 * and removing a one-way iterator that holds a one-time one.
 */
package com.obnonor.plugin.data.controller;

import static org.junit.Assert.assertEquals;

import com.obnonor.plugin.data.PageSession;
import com.obnonor.plugin.data.datasource.DocumentDataSource;
import com.obnonor.xml.Element;

import org.junit.Test;

/**
 * Iterators repeating part of a page per data item.
 */
public class IteratorJobsTest {

    /**
     * The output of iterators.xml that stays the same throughout the first test; only d and g
     * follow the data.
     */
    private static final String PAGE = "<page xmlns:data=\"http://obnonor.com/data\">"
            + "<a><i t=\"Dune\">12.5</i><i t=\"Emma\">7</i></a>"
            + "<b><c n=\"1\"/><c n=\"2\"/><c n=\"3\"/></b>"
            + "<c><x><y n=\"1\" t=\"Dune\"/><y n=\"2\" t=\"Dune\"/></x><x><y n=\"3\" t=\"Emma\"/></x></c>";

    @Test
    public void iteratorsRepeatTheirChildrenPerItemAndOneWayIteratorsFollowTheirData() throws Exception {
        PageSession session = PageSession.run("iterators.xml");
        assertEquals(PAGE + "<d><e p=\"7\"/></d><g><h n=\"3\"/></g></page>", session.ui());

        DocumentDataSource books =
                (DocumentDataSource) session.dataService().getDataSourceContainer().getDataSource("books");
        Element dune = (Element) books.getDocument().getRootElement().getChildAt(0);
        Element emma = (Element) books.getDocument().getRootElement().getChildAt(1);
        // Renaming the first book to Emma makes both books match, so d gets e for 12.5 and 7 and g
        // gets h for 1, 2 and 3.
        dune.setAttribute("title", "Emma");
        session.getUiUpdateQueue().runPending();
        assertEquals(PAGE + "<d><e p=\"12.5\"/><e p=\"7\"/></d><g><h n=\"1\"/><h n=\"2\"/><h n=\"3\"/></g></page>",
                session.ui());

        dune.setAttribute("title", "Dune");
        emma.setAttribute("title", "Persuasion");
        session.getUiUpdateQueue().runPending();
        // When no book matches, each one-way iterator leaves an iteratorPlaceHolder, and the next
        // change rebuilds it in the same spot.
        assertEquals(PAGE + "<d><iteratorPlaceHolder/></d><g><iteratorPlaceHolder/></g></page>", session.ui());

        emma.setAttribute("title", "Emma");
        session.getUiUpdateQueue().runPending();
        assertEquals(PAGE + "<d><e p=\"7\"/></d><g><h n=\"3\"/></g></page>", session.ui());
        assertEquals("[]", session.reported.toString());
    }

    @Test
    public void textChildrenOfAOneWayIteratorKeepTheirPlaceWhenAnIteratorBeforeThemGrows() throws Exception {
        PageSession session = PageSession.run("text-items.xml");
        DocumentDataSource books =
                (DocumentDataSource) session.dataService().getDataSourceContainer().getDataSource("books");
        Element catalog = books.getDocument().getRootElement();
        // A deep copy of the second book is appended as a third catalog entry.
        catalog.appendChild(((Element) catalog.getChildAt(1)).deepClone(true));
        session.getUiUpdateQueue().runPending();

        // The j iterator grows to three and the i items after it also grow to three, each ";" text
        // still following its own i.
        assertEquals("<page xmlns:data=\"http://obnonor.com/data\"><r><j t=\"Dune\"/><j t=\"Emma\"/><j t=\"Emma\"/>"
                + "<i t=\"Dune\"/>;<i t=\"Emma\"/>;<i t=\"Emma\"/>;</r></page>", session.ui());
        assertEquals("[]", session.reported.toString());
    }

    @Test
    public void aOneWayIteratorHoldingAOneTimeIteratorCanBeTakenOutOfThePage() throws Exception {
        PageSession session = PageSession.run("nested-once.xml");
        assertEquals("<page xmlns:data=\"http://obnonor.com/data\"><g><k/><h n=\"1\"/><h n=\"2\"/><k/><h n=\"3\"/></g></page>",
                session.ui());

        // Removing g takes out all of the nested output, and nothing is reported.
        session.getDocumentRegistry().getUiDocument().getRootElement().removeChildAt(0);
        assertEquals("<page xmlns:data=\"http://obnonor.com/data\"/>", session.ui());
        assertEquals("[]", session.reported.toString());
    }
}
