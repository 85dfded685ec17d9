/*
 * Runs pages with binding tags and bind expressions and checks the values they give and where
 * those values land. One test binds a one-time binding twice before its data arrives, using client
 * events to say which attribute to fill. Another changes a source document and a bean after the
 * page loads and runs the queue so one-way bindings follow. Mistakes in a page go to the session's
 * report list.
 */
package com.obnonor.plugin.data.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnonor.client.ClientEvent;
import com.obnonor.client.resolver.ResolutionInfo;
import com.obnonor.plugin.data.DataFramework;
import com.obnonor.plugin.data.PageSession;
import com.obnonor.plugin.data.Shelf;
import com.obnonor.xml.Document;
import com.obnonor.xml.Element;

import org.junit.Test;

/**
 * Binding tags, bind expressions in a page, and bindings kept up to date.
 */
public class BindingJobsTest {

    @Test
    public void aBindingTagIsKeptUnderItsIdAndGivesItsFormattedOrDefaultValue() throws Exception {
        DataFramework service = PageSession.run("bindings.xml").dataService();

        // The formatter turns the raw price 12.5 into "12.50".
        assertEquals("12.50", service.bind(service.getBindingContainer().getBinding("firstPrice")));
        // A binding whose query finds nothing gives its default value.
        assertEquals("n/a", service.bind(service.getBindingContainer().getBinding("missing")));
    }

    @Test
    public void aOneTimeBindingTagBoundTwiceBeforeItsDataArrivesFillsBothPlaces() throws Exception {
        PageSession session = PageSession.start();
        // Only loadPage runs, not the queue, so firstPrice's data has not been delivered when the
        // binds below happen.
        session.getDocumentRegistry().loadPage(PageSession.url("bindings.xml"));
        DataFramework service = session.dataService();
        Binding price = service.getBindingContainer().getBinding("firstPrice");
        Element page = session.getDocumentRegistry().getUiDocument().getRootElement();
        for (int i = 0; i < 2; i++) {
            ClientEvent event = new ClientEvent();
            // Each pass sets a client event whose resolverInfo names the page root and a different
            // attribute, price0 then price1; bind takes its target from this event.
            event.setAttribute("resolverInfo", new ResolutionInfo(page, "price" + i));
            session.getEventHandler().setClientEvent(event);
            service.bind(price);
        }

        // A single delivery of the data fills both places that were waiting, each formatted as
        // "12.50".
        price.dataRetrieved("/catalog/book[1]/@price", "12.5", null);
        assertEquals("12.50 12.50", page.getAttribute("price0") + " " + page.getAttribute("price1"));
    }

    @Test
    public void bindExpressionsFillAttributesAndTextsAndAMistakeIsReported() throws Exception {
        PageSession session = PageSession.run("bindings.xml");

        // The valid expression fills both the p attribute and its text; the one with
        // type=SOMETIMES stays in the text unchanged and yields exactly one report.
        assertEquals("<page xmlns:data=\"http://obnonor.com/data\"><p price=\"7.00\">none</p>"
                + "<q>{bind(select=/catalog/@name;dataSource=books;type=SOMETIMES)}</q></page>", session.ui());
        assertEquals(1, session.reported.size());
        assertTrue(session.reported.toString(), session.reported.toString().contains(
                "parameterizedBindingInvalidArgumentValue: type, SOMETIMES, ONE_TIME or ONE_WAY"));
    }

    @Test
    public void oneWayBindingsFollowTheSourceDocumentAndTheSourceBean() throws Exception {
        PageSession session = PageSession.start();
        Document books = PageSession.parse("books.xml");
        Shelf shelf = new Shelf("Spring list", "Dune", "Emma");
        session.getSystemContainer().put("booksDocument", books);
        session.getSystemContainer().put("shelf", shelf);
        session.load("live.xml");
        // Before any change the price is 12.5, the bean name is Spring list and the r element ends
        // with the catalog name.
        assertTrue(session.ui(), session.ui().contains("<p price=\"12.5\">Spring list</p><r><i/><i/>Spring list</r>"));

        ((Element) books.getRootElement().getChildAt(0)).setAttribute("price", "20");
        books.getRootElement().setAttribute("name", "Autumn catalog");
        shelf.setName("Autumn list");
        session.getUiUpdateQueue().runPending();
        // Three changes made before one queue run all show: the new price, the bean's new name and
        // the document's new root name.
        assertTrue(session.ui(), session.ui().contains("<p price=\"20\">Autumn list</p><r><i/><i/>Autumn catalog</r>"));

        ((Element) session.getDocumentRegistry().getUiDocument().getRootElement().getChildAt(1)).removeChildAt(2);
        books.getRootElement().setAttribute("name", "Winter catalog");
        session.getUiUpdateQueue().runPending();
        books.getRootElement().setAttribute("name", "Spring catalog");
        session.getUiUpdateQueue().runPending();
        assertTrue(session.ui(), session.ui().contains("<r><i/><i/>Spring catalog</r>"));
        assertEquals("[]", session.reported.toString());
    }
}
