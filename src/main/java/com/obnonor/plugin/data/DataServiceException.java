package com.obnonor.plugin.data;

import java.util.Locale;

/**
 * <p>Title: DataServiceException</p>
 */
public class DataServiceException extends DataException {
    
    /** The DataService factory failed to load the DataService */
    static final String DATA_SERVICE_FACTORY_LOAD_FAILURE = "dataServiceFactoryLoadFailure";

    /** BindingResolver pathed to resolve binding; however, no binding was found */
    static final String BINDING_RESOLVER_BINDING_NOT_FOUND = "bindingResolverBindingNotFound";

    /** BindingResolver pathed to resolve binding; however, the binding creation failed */
    static final String BINDING_RESOLVER_BINDING_CREATE_FAILED = "bindingResolverBindingCreateFailed";

	/**
	 * Wraps failures of the data service itself, such as the factory load failure; the static
	 * strings are message ids, not message text.
	 */
	public DataServiceException(String s, String[] strings, Locale locale) {
	    super(s, strings, locale);
	}
	
	/**
	 * Every constructor forwards unchanged to DataException, so the message id rules are those of
	 * ObnonorException.
	 */
	public DataServiceException(String s) {
	    super(s);
    }

    public DataServiceException(String s, String object) {
        super(s, object);
    }

    public DataServiceException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public DataServiceException(String s, String[] strings) {
        super(s, strings);
    }

    public DataServiceException(
	String s,
	String object,
	Throwable throwable) {
    super(s, object, throwable);
    }

    public DataServiceException(
	String s,
	String[] strings,
	Throwable throwable) {
    super(s, strings, throwable);
    }

    public DataServiceException(
	String s,
	String[] strings,
	Throwable throwable,
	Locale locale) {
    super(s, strings, throwable, locale);
    }
}
