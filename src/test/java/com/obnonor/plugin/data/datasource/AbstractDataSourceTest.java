/*
 * Uses a DocumentDataSource with no document to check the records a source keeps for queries:
 * bound records for listeners that follow later changes and postponed records waiting for data. It
 * checks that destroy stops all answers and that each of the three removeListener forms removes
 * just the records it matches. The nested Listener notes every query it is answered for.
 */
package com.obnonor.plugin.data.datasource;

import static org.junit.Assert.assertEquals;

import com.obnonor.plugin.data.PageSession;
import com.obnonor.plugin.data.controller.BindingType;
import com.obnonor.plugin.data.controller.Context;
import com.obnonor.plugin.data.controller.ContextFrame;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The bound and postponed query records of a data source and the three ways to remove them.
 */
public class AbstractDataSourceTest {

    private DocumentDataSource _source;

    /** A listener that keeps the queries it is answered for. */
    private static final class Listener implements DataRetrievalListener {
        /**
         * The source reads this to decide whether to bind the listener; the first test shows it
         * binds only ONE_WAY listeners.
         */
        private BindingType _type;
        private Vector _answered = new Vector();

        Listener(BindingType type) {
            _type = type;
        }

        public BindingType getBindingType() {
            return _type;
        }

        public void dataRetrieved(String query, Object result, Context context) {
            _answered.addElement(query);
        }
    }

    @Before
    public void createSourceWithoutDocument() throws Exception {
        _source = new DocumentDataSource();
        // Both other arguments are null, so the source starts without a document and every getData
        // is postponed.
        _source.initialize("books", null, null);
    }

    @Test
    public void onlyLiveQueriesAreBoundAllArePostponedUntilTheDocumentArrivesAndNoneAfterDestroy() throws Exception {
        Listener live = new Listener(BindingType.ONE_WAY);
        Listener once = new Listener(BindingType.ONE_TIME);
        _source.getData("/catalog/@name", live);
        _source.getData("/catalog/@name", once);
        assertEquals(1, _source.getBoundQueries().size());
        // Only the one-way listener is bound, but both queries are postponed.
        assertEquals(2, _source.getPostponedQueries().size());

        _source.setSource(PageSession.parse("books.xml"));
        _source.executePostponedQueries();
        // Setting the source and running the postponed queries answers the one-way listener twice
        // and the one-time listener once; the postponed list empties while the bound record stays.
        assertEquals(2, live._answered.size());
        assertEquals(1, once._answered.size());
        assertEquals(0, _source.getPostponedQueries().size());
        assertEquals(1, _source.getBoundQueries().size());

        _source.destroy();
        _source.setSource(PageSession.parse("books.xml"));
        _source.executePostponedQueries();
        // After destroy, a new document and another run give no further answers.
        assertEquals(2, live._answered.size());
    }

    @Test
    public void recordsAreRemovedByQueryListenerAndContextByQueryAndListenerOrByListener() throws Exception {
        Listener first = new Listener(BindingType.ONE_WAY);
        Listener second = new Listener(BindingType.ONE_WAY);
        ContextFrame a = new ContextFrame(null, 0, "a");
        ContextFrame b = new ContextFrame(null, 1, "b");
        _source.getData("q1", first, a);
        // Identical calls are kept as separate records: both (q1, first, a) entries go at once on
        // the next removal, leaving three of five.
        _source.getData("q1", first, a);
        _source.getData("q1", first, b);
        _source.getData("q2", first, a);
        _source.getData("q1", second, a);

        _source.removeListener("q1", first, a);
        assertEquals(3, _source.getBoundQueries().size());
        assertEquals(3, _source.getPostponedQueries().size());
        // Query and listener together remove (q1, first, b) whatever its context.
        _source.removeListener("q1", first);
        assertEquals(2, _source.getBoundQueries().size());
        assertEquals(2, _source.getPostponedQueries().size());
        // The listener alone removes (q1, second, a), leaving only (q2, first, a).
        _source.removeListener(second);
        assertEquals(1, _source.getBoundQueries().size());
        assertEquals(1, _source.getPostponedQueries().size());
    }
}
