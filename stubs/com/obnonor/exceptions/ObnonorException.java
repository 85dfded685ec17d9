package com.obnonor.exceptions;

import com.obnonor.util.ResourceDictionary;

import java.util.Locale;

/**
 * Stand-in for the client platform's base exception, not the real one. It keeps a message id and
 * its arguments; the message is built by ResourceDictionary from both. The Locale is not used.
 */
public class ObnonorException extends Exception {

    private String _messageId;
    private String[] _arguments;

    public ObnonorException(String id) {
        this(id, (String[]) null, null, null);
    }

    public ObnonorException(String id, String argument) {
        this(id, new String[] { argument }, null, null);
    }

    public ObnonorException(String id, String[] arguments) {
        this(id, arguments, null, null);
    }

    public ObnonorException(String id, Throwable cause) {
        this(id, (String[]) null, cause, null);
    }

    public ObnonorException(String id, String argument, Throwable cause) {
        this(id, new String[] { argument }, cause, null);
    }

    public ObnonorException(String id, String[] arguments, Throwable cause) {
        this(id, arguments, cause, null);
    }

    public ObnonorException(String id, String[] arguments, Locale locale) {
        this(id, arguments, null, locale);
    }

    public ObnonorException(String id, String[] arguments, Throwable cause, Locale locale) {
        super(cause);
        _messageId = id;
        _arguments = arguments;
    }

    /**
     * The message id followed by the arguments, as ResourceDictionary builds it.
     */
    public String getMessage() {
        return ResourceDictionary.getMessage(_messageId, getClass(), _arguments);
    }
}
