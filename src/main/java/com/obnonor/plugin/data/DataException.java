package com.obnonor.plugin.data;

import com.obnonor.exceptions.ObnonorException;

import java.util.Locale;

/**
 * Base type for the data plugin's exceptions; it only forwards each constructor form to
 * ObnonorException, so a new form needs a matching ObnonorException constructor.
 */
public abstract class DataException extends ObnonorException {
    public DataException(String s) {
	super(s);
    }

    public DataException(String s, String[] strings) {
	super(s, strings);
    }

    public DataException(String s, Throwable throwable) {
	super(s, throwable);
    }

    public DataException(
	    String s,
	    String[] strings,
	    Throwable throwable) {
	super(s, strings, throwable);
    }

    public DataException(String s, String[] strings, Locale locale) {
	super(s, strings, locale);
    }

    public DataException(
	    String s,
	    String[] strings,
	    Throwable throwable,
	    Locale locale) {
	super(s, strings, throwable, locale);
    }

    public DataException(String s, String object) {
	super(s, object);
    }

    public DataException(String s, String object, Throwable throwable) {
	super(s, object, throwable);
    }
}
