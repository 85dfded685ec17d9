/*
 * Signals a query that is invalid for the data source handling it; handleDataQuery,
 * handleDataSetQuery and refresh declare it, and the data sources log it or pass it to the client
 * session. Each constructor only forwards its message id, arguments, cause and locale unchanged to
 * DataException.
 */
package com.obnonor.plugin.data.datasource;

import com.obnonor.plugin.data.DataException;

import java.util.Locale;

public class MalformedQueryException extends DataException {

    /**
     * Message id constant for callers to pass in; no constructor here supplies it by default.
     */
    public static final String MALFORMED_QUERY_MSGID = "malformedQuery";

    public MalformedQueryException(String msgId, String[] args, Locale locale) {
        super(msgId, args, locale);
    }

    public MalformedQueryException(String msgId) {
        super(msgId);
    }

    public MalformedQueryException(String msgId, String msgArgument) {
        super(msgId, msgArgument);
    }

    public MalformedQueryException(String msgId, Throwable cause) {
        super(msgId, cause);
    }

    public MalformedQueryException(String msgId, String[] arguments) {
        super(msgId, arguments);
    }

    public MalformedQueryException(String msgId, String argument, Throwable cause) {
        super(msgId, argument, cause);
    }

    public MalformedQueryException(String msgId, String[] arguments, Throwable cause) {
        super(msgId, arguments, cause);
    }

    public MalformedQueryException(String msgId, String[] arguments, Throwable cause, Locale locale) {
        super(msgId, arguments, cause, locale);
    }
}
