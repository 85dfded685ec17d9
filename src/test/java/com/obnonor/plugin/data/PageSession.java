package com.obnonor.plugin.data;

import com.obnonor.session.NxSession;
import com.obnonor.xml.Document;
import com.obnonor.xml.ParserFactory;

import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Runs test pages the way the launcher does, and keeps what handleException receives as
 * "type exception / cause / ...".
 */
public class PageSession extends NxSession {

    /**
     * One string per handleException call, "type exception / cause / ...", so tests can assert on
     * exact reports.
     */
    public Vector reported = new Vector();

    /** A new session with the plugin loaded. */
    public static PageSession start() throws Exception {
        PageSession session = new PageSession();
        // The plugin is loaded before any page, so its documents and data service already exist
        // when a page arrives.
        session.loadPlugin("plugin.xml");
        return session;
    }

    /** A new session with the plugin and the page loaded and the queued work run. */
    public static PageSession run(String page) throws Exception {
        return start().load(page);
    }

    public static String url(String resource) {
        // Pages are read from /pages on the test classpath; a missing resource makes getResource
        // return null and toString fail.
        return PageSession.class.getResource("/pages/" + resource).toString();
    }

    public static Document parse(String resource) throws Exception {
        // Resources are read as UTF-8 whatever the platform default is.
        return ParserFactory.getParser().parseXml(
                new InputStreamReader(PageSession.class.getResourceAsStream("/pages/" + resource), "UTF-8"));
    }

    public PageSession load(String page) throws Exception {
        getDocumentRegistry().loadPage(url(page));
        // loadPage leaves work queued, for example iterators; running it here lets callers assert
        // on the finished UI.
        getUiUpdateQueue().runPending();
        return this;
    }

    public String ui() {
        return getDocumentRegistry().getUiDocument().getRootElement().toXml(true);
    }

    public DataFramework dataService() {
        return (DataFramework) DataServiceFactory.getDataService(this);
    }

    public void handleException(int type, Throwable t) {
        String text = type + " " + t;
        // Every cause in the chain is appended, so a wrapped exception shows its root as well.
        for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
            text += " / " + cause;
        }
        reported.addElement(text);
    }
}
