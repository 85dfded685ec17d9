/*
 * Checks which tag names the data namespace handler claims and what it does with an element it
 * does not claim. The handler comes from the shared namespace manager after the session has loaded
 * the plugin. The report for the unknown tag is read from the session's list of handled
 * exceptions.
 */
package com.obnonor.plugin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnonor.xml.NamespaceHandlerManager;
import com.obnonor.xml.ParserFactory;

import org.junit.Test;

/**
 * The tags the data namespace handler takes, and one it does not know.
 */
public class DataNamespaceHandlerTest {

    @Test
    public void anUnknownTagIsReportedAndTheIteratorIsLeftToTheUi() throws Exception {
        PageSession session = PageSession.start();
        DataNamespaceHandler handler = (DataNamespaceHandler)
                NamespaceHandlerManager.getInstance().getHandlerForNamespace("http://obnonor.com/data");

        assertTrue(handler.isTagHandled("binding"));
        assertTrue(handler.isTagHandled("messageFormatter"));
        // The iterator tag is not taken by this handler; DataPluginTest shows it staying in the UI
        // document until queued work runs.
        assertFalse(handler.isTagHandled("iterator"));
        assertFalse(handler.isTagHandled("bogus"));
        handler.receiveDispatch(ParserFactory.getParser().parseXml(
                "<data:bogus xmlns:data='http://obnonor.com/data'/>").getRootElement(), session.getDocumentRegistry());
        // Each record is "type exception", here type 119 with an InvalidXmlException naming the
        // namespace and the tag; nothing follows it, so the exception had no cause.
        assertEquals("[119 com.obnonor.client.xml.InvalidXmlException: unhandledTagInNamespace: "
                + "http://obnonor.com/data, bogus]", session.reported.toString());
    }
}
