package com.obnonor.plugin.data.datasource;

import com.obnonor.plugin.data.DataException;

import java.util.Locale;

/**
 * Signifies an exception that occurs during the retrieval of data from a <class>DataSource</class>.
 * <p><b>See Also:</b> <class>DataSource</class>, <code>DataRetrievalListener</code>, and <code>DataSetRetrievalListener</code></p>
 */
public class DataAccessException
    extends DataException {

    /** Exception string indicating that the specified datasource has not yet loaded its source. */
    public static final String DATASOURCE_SOURCE_NOT_LOADED_MSGID = "datasourceSourceNotLoaded";

    /** Exception string indicating that the specified source URL is malformed. */
    public static final String INVALID_SOURCE_URL_MSGID           = "invalidSourceUrl";

    /** Exception string indicating that a query to the data source failed. */
    public static final String QUERY_EXECUTION_ERROR_MSGID        = "queryExecutionError";

    /** Exception string indicating a failure to retrieve or load a source. */
    public static final String FAILURE_LOADING_SOURCE_MSGID       = "failureLoadingSource";

    /**
     * Message id for a container lookup that yields no object; like the other ids it is a resource
     * key and not display text.
     */
    public static final String NULL_CONTAINER_OBJECT_MSGID        = "nullContainerObject";

    /**
     * All constructors take a message id rather than a finished message, so text is looked up by
     * DataException, with the given arguments and optionally a Locale.
     */
    public DataAccessException(String messageId, String[] arguments, Locale locale) {
        super(messageId, arguments, locale);
    }

    public DataAccessException(String messageId) {
        super(messageId);
    }

    public DataAccessException(String messageId, String messageArgument) {
        super(messageId, messageArgument);
    }

    public DataAccessException(String messageId, Throwable cause) {
        super(messageId, cause);
    }

    public DataAccessException(String messageId, String[] messageArguments) {
        super(messageId, messageArguments);
    }

    public DataAccessException(String messageId, String messageArgument, Throwable cause) {
        super(messageId, messageArgument, cause);
    }

    public DataAccessException(String messageId, String[] messageArguments, Throwable cause) {
        super(messageId, messageArguments, cause);
    }

    public DataAccessException(String messageId, String[] messageArguments, Throwable cause, Locale locale) {
        super(messageId, messageArguments, cause, locale);
    }
}
