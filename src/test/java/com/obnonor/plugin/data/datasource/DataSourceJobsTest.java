/*
 * Loads pages that declare document, object and custom data sources and checks what their bindings
 * show. The sources draw on objects in the system container, on a file beside the page, and on a
 * serialized Shelf that a page in a temporary folder reads. The custom source's tag gives its
 * class, which is created and initialized with the tag's id and element.
 */
package com.obnonor.plugin.data.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obnonor.plugin.data.PageSession;
import com.obnonor.plugin.data.Shelf;
import com.obnonor.xml.ParserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Document, object and custom data sources declared by a page.
 */
public class DataSourceJobsTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void documentSourcesAnswerFromAFileBesideThePageAndFromAnObjectReference() throws Exception {
        PageSession session = PageSession.start();
        session.getSystemContainer().put("shelfDocument", ParserFactory.getParser().parseXml("<shelf owner='Ann'/>"));
        session.getDocumentRegistry().loadPage(PageSession.url("document-source.xml"));
        // Before the queue runs, the source taken from the system container has already answered
        // (b is Ann), but the file-based one has not (a is empty).
        assertTrue(session.ui(), session.ui().contains("<p a=\"\" b=\"Ann\"/>"));

        session.getUiUpdateQueue().runPending();
        assertTrue(session.ui(), session.ui().contains("<p a=\"Spring list\" b=\"Ann\"/>"));
        DocumentDataSource books = (DocumentDataSource) session.dataService().getDataSourceContainer().getDataSource("books");
        // The books source's document is the one registered under the name "catalog".
        assertSame(books.getDocument(), session.getDocumentRegistry().findDocument("catalog"));
        assertEquals("[]", session.reported.toString());
    }

    @Test
    public void objectSourcesAnswerOgnlFromAnObjectReferenceAndFromASerializedObject() throws Exception {
        PageSession session = PageSession.start();
        session.getSystemContainer().put("shelf", new Shelf("Spring list", "Dune", "Emma"));
        session.load("object-source.xml");
        assertTrue(session.ui(), session.ui().contains("<p name=\"Spring list\" second=\"Emma\"/>"));

        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(_folder.newFile("shelf.ser")));
        out.writeObject(new Shelf("Saved", "Kim", "Ulysses"));
        out.close();
        File page = _folder.newFile("saved.xml");
        // The page goes in the same temporary folder as shelf.ser, so the relative source name is
        // found beside it.
        Files.writeString(page.toPath(), "<page xmlns:data='http://obnonor.com/data'>"
                + "<data:objectDataSource id='saved' source='shelf.ser'/>"
                + "<p>{bind(select=books[0];dataSource=saved)}</p></page>");
        PageSession saved = PageSession.start();
        saved.getDocumentRegistry().loadPage(page.toURI().toString());
        saved.getUiUpdateQueue().runPending();
        assertTrue(saved.ui(), saved.ui().contains("<p>Kim</p>"));
        // Neither session reported anything; an empty Vector prints as [].
        assertEquals("[][]", session.reported.toString() + saved.reported);
    }

    @Test
    public void aDataSourceTagCreatesItsClassInitializedWithItsIdAndElement() throws Exception {
        PageSession session = PageSession.start();
        session.getSystemContainer().put("shelf", new Shelf("Spring list", "Dune", "Emma"));
        session.load("object-source.xml");

        DataSource custom = session.dataService().getDataSourceContainer().getDataSource("custom");
        assertTrue(custom instanceof ObjectDataSource);
        assertEquals("custom", custom.getId());
        // The element the source keeps is the tag it was declared by, so it carries the same id.
        assertEquals("custom", ((AbstractDataSource) custom).getDataSourceElement().getAttribute("id"));
    }
}
