/*
 * Defines a data-plugin exception whose constructors each pass their arguments unchanged to the
 * matching DataException form, plus four public message id constants.
 */
package com.obnonor.plugin.data;

import java.util.Locale;

/**
 * <p>Title: InitializationException</p>
 */
public class InitializationException extends DataException {
    /**
     * The fields are message ids handed to the ObnonorException constructors; the text for each id
     * is looked up elsewhere.
     */
    public final static String DATA_ACCESS_EXCEPTION_MSGID = "dataAccessException";

    public final static String MALFORMED_QUERY_EXCEPTION_MSGID = "malformedQueryException";

    public final static String MALFORMED_URL_EXCEPTION_MSGID = "malformedUrlException";

    public final static String INVALID_XML_MSGID = "invalidXml";

  public InitializationException(String s, String[] strings, Locale locale) {
      super(s, strings, locale);
  }

  /**
   * Takes only a message id such as INVALID_XML_MSGID, with no argument strings or Throwable.
   */
  public InitializationException(String s) {
      super(s);
  }

  /**
   * A lone String picks this overload rather than the String[] one, so a single argument need not
   * be wrapped in an array.
   */
  public InitializationException(String s, String object) {
      super(s, object);
  }

  public InitializationException(String s, Throwable throwable) {
      super(s, throwable);
  }

  public InitializationException(String s, String[] strings) {
      super(s, strings);
  }

  public InitializationException(String s, String object, Throwable throwable) {
      super(s, object, throwable);
  }

  public InitializationException(
      String s,
      String[] strings,
      Throwable throwable) {
      super(s, strings, throwable);
  }

  /**
   * This is the widest form, and any new constructor here needs a matching DataException
   * constructor to forward to.
   */
  public InitializationException(
      String s,
      String[] strings,
      Throwable throwable,
      Locale locale) {
      super(s, strings, throwable, locale);
  }
}
