package com.obnonor.plugin.data;

import com.obnonor.client.ClientSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>Title: DataServiceFactory</p>
 * <p>Description: Factory object for retrieval of the DataService object.
 * The DataService is obtained by reflectively calling the static retrieval method
 * <i>DATA_SERVICE_FACTORY_RETRIEVAL_METHOD</i> of the class
 * <i>DATA_SERVICE_FACTORY_CLASS</i>.
 * </p>
 */

public final class DataServiceFactory {

    /** Class providing the static DataService retrieval method.
     *
     * @see #DATA_SERVICE_FACTORY_RETRIEVAL_METHOD
     * @see #DATA_SERVICE_RETRIEVAL_METHOD_TYPES
     */
    private static String DATA_SERVICE_FACTORY_CLASS =
       "com.obnonor.plugin.data.DataFramework";


    /** Name of the static retrieval method exposed by DATA_SERVICE_FACTORY_CLASS.
     *
     * @see #DATA_SERVICE_FACTORY_CLASS
     * @see #DATA_SERVICE_RETRIEVAL_METHOD_TYPES
     */
    private static String DATA_SERVICE_FACTORY_RETRIEVAL_METHOD = "getDataService";

     /** Cached retrieval method, looked up on first use.
     *
     * @see #DATA_SERVICE_FACTORY_CLASS
     * @see #DATA_SERVICE_RETRIEVAL_METHOD_TYPES
     */
    private static Method DATA_SERVICE_RETRIEVAL_METHOD = null;

     /** Defines the parameters types of the data service factory retrieval method.  The
     * retrieval method must accept a single parameter of type com.obnonor.client.ClientSession.
     *
     * @see #DATA_SERVICE_FACTORY_CLASS
     * @see #DATA_SERVICE_FACTORY_RETRIEVAL_METHOD
     */
    private static Class[] DATA_SERVICE_RETRIEVAL_METHOD_TYPES = new Class[] {
                                                        com.obnonor.client.ClientSession.class
                                                        };

  /** Class constructor.  Must use static methods
   */
  private DataServiceFactory() {
  }

  /** Retrieve an appropriate instance of the DataServce for the ClientSession.
   * @param sess Active ClientSession for a user
   * @return DataService to use for binding infromation for the ClientSession,
   *         or null if it could not be loaded
   */
  public static DataService getDataService (ClientSession sess) {

    // Holds whichever reflection failure occurred so that a single error report can carry it as
    // the cause.
    Exception e = null;

    try {
      // The method is looked up lazily and cached in a static without synchronization, so
      // concurrent first calls may each look it up; the results are equal, so it does no harm.
      if ( DATA_SERVICE_RETRIEVAL_METHOD == null )
        DATA_SERVICE_RETRIEVAL_METHOD = Class.forName(
                  DATA_SERVICE_FACTORY_CLASS).getMethod
                  (DATA_SERVICE_FACTORY_RETRIEVAL_METHOD, DATA_SERVICE_RETRIEVAL_METHOD_TYPES);

      // A null target is used because getDataService is static, and the result must be castable to
      // DataService.
      return (DataService) DATA_SERVICE_RETRIEVAL_METHOD.invoke(null, new Object[] { sess } );

    } catch ( NoSuchMethodException noMethod ) {
        e = noMethod;
    } catch ( ClassNotFoundException noClass ) {
        e = noClass;
    } catch ( IllegalAccessException accessE ) {
        e = accessE;
    } catch ( InvocationTargetException invokeE ) {
        // Any failure inside DataFramework.getDataService arrives wrapped in this exception, not
        // as its own type.
        e = invokeE;
    }

    // Failures are passed to the session's exception handling rather than thrown, so callers must
    // handle the null return.
    sess.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE,
                    new DataServiceException(
                              DataServiceException.DATA_SERVICE_FACTORY_LOAD_FAILURE,
                                                                                  e) );
    return null;
  }
}
