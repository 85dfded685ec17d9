/*
 * Loads the plugin into fresh sessions and checks what it leaves behind. It registers three
 * documents and one DataService, which the factory and the system container share. It then checks
 * how a page's data tags reach the data source, formatter and binding containers, direct bind
 * calls from other plugins, and how closing a session empties the containers and stops live
 * updates.
 */
package com.obnonor.plugin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obnonor.plugin.data.datasource.DocumentDataSource;
import com.obnonor.plugin.data.formatter.DecimalFormatter;
import com.obnonor.xml.Document;
import com.obnonor.xml.Element;

import org.junit.Test;

/**
 * Loading the plugin, routing a page's data tags, the public calls of other plugins, and the end
 * of a session.
 */
public class DataPluginTest {

    @Test
    public void loadingThePluginRegistersItsDocumentsAndOneDataService() throws Exception {
        PageSession session = PageSession.start();

        assertNotNull(session.getDocumentRegistry().findDocument("bindings"));
        assertNotNull(session.getDocumentRegistry().findDocument("dataSources"));
        assertNotNull(session.getDocumentRegistry().findDocument("formatters"));
        DataService service = DataServiceFactory.getDataService(session);
        // The factory gives the same instance on every call for a session, and that instance is
        // the one stored under "DataService" in the system container.
        assertSame(service, DataServiceFactory.getDataService(session));
        assertSame(service, session.getSystemContainer().get("DataService"));
        assertNotNull(service.getDataSourceContainer());
        assertNotNull(service.getFormatterContainer());
        // The binding resolver is reached only through DataFramework, so the cast also shows that
        // the factory's service is a DataFramework.
        assertNotNull(((DataFramework) service).getBindingResolver());
    }

    @Test
    public void dataTagsEndInTheirContainersAndTheIteratorWaitsInTheUi() throws Exception {
        PageSession session = PageSession.start();
        // loadPage alone does not run the UI queue, so the iterator is still in the UI document as
        // written when the checks below run.
        session.getDocumentRegistry().loadPage(PageSession.url("routing.xml"));
        DataFramework service = session.dataService();

        assertTrue(service.getDataSourceContainer().getDataSource("books") instanceof DocumentDataSource);
        assertTrue(service.getFormatterContainer().getFormatter("price") instanceof DecimalFormatter);
        assertNotNull(service.getBindingContainer().getBinding("firstTitle"));
        assertEquals("<page xmlns:data=\"http://obnonor.com/data\"><list><data:iterator dataSource=\"books\""
                + " select=\"/catalog/book\"><item/></data:iterator></list></page>", session.ui());

        // Running the queued work replaces the iterator with one copy of its item child per node
        // the select matches, two here, and drops the iterator element itself.
        session.getUiUpdateQueue().runPending();
        assertEquals("<page xmlns:data=\"http://obnonor.com/data\"><list><item/><item/></list></page>", session.ui());
        assertEquals("[]", session.reported.toString());
    }

    @Test
    public void otherPluginsBindWithNoEventBeingHandled() throws Exception {
        DataFramework service = PageSession.run("books-source.xml").dataService();

        // The string uses the same select=...;dataSource=... form as a bind expression in a page,
        // and relativeBind takes the source id and the query apart; no client event is set first.
        assertEquals("Spring list", service.bind("select=/catalog/@name;dataSource=books"));
        assertEquals("Emma", service.relativeBind("books", "/catalog/book[2]/@title"));
    }

    @Test
    public void closingTheSessionEmptiesTheContainersAndStopsRefreshing() throws Exception {
        PageSession session = PageSession.start();
        Document books = PageSession.parse("books.xml");
        // The document and the bean go into the system container before live.xml loads, so the
        // page's sources can find them.
        session.getSystemContainer().put("booksDocument", books);
        Shelf shelf = new Shelf("Spring list", "Dune", "Emma");
        session.getSystemContainer().put("shelf", shelf);
        session.load("live.xml");
        DataFramework service = session.dataService();

        // The document and the bean are changed only after close and the queue is run; the UI must
        // still show 12.5 and Spring list, so no update outlived the session.
        session.close();
        ((Element) books.getRootElement().getChildAt(0)).setAttribute("price", "99");
        shelf.setName("Autumn list");
        session.getUiUpdateQueue().runPending();

        // After close, each of the three containers lists no ids.
        assertEquals(0, service.getDataSourceContainer().getIds().length);
        assertEquals(0, service.getFormatterContainer().getIds().length);
        assertEquals(0, service.getBindingContainer().getIds().length);
        assertTrue(session.ui(), session.ui().contains("<p price=\"12.5\">Spring list</p>"));
    }
}
