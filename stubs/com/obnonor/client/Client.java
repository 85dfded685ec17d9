package com.obnonor.client;

import com.obnonor.session.NxSession;

import java.io.File;

/**
 * Stand-in for the client platform's launcher, not the real one: it loads the data plugin and a
 * page, runs the queued work, prints the page's UI and closes the session.
 */
public class Client {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Client <page file>");
            System.exit(2);
        }
        NxSession session = new NxSession();
        session.loadPlugin("plugin.xml");
        session.getDocumentRegistry().loadPage(new File(args[0]).toURI().toString());
        session.getUiUpdateQueue().runPending();
        System.out.println(session.getDocumentRegistry().getUiDocument().getRootElement().toXml(true));
        session.close();
    }
}
