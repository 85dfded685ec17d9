package com.obnonor.plugin.data;

import com.obnonor.plugin.data.controller.Binding;
import com.obnonor.plugin.data.controller.DataControllerException;
import com.obnonor.plugin.data.datasource.DataAccessException;
import com.obnonor.plugin.data.datasource.DataSourceContainer;
import com.obnonor.plugin.data.datasource.MalformedQueryException;
import com.obnonor.plugin.data.datasource.UnsupportedBindingTypeException;
import com.obnonor.plugin.data.formatter.FormatterContainer;
import com.obnonor.util.EscapeSyntaxException;

/**
 * <p>Title: DataService</p>
 * <p>Description: The DataService is a facade to the Container objects
 *                provided by the Plugin plugin.  The goal of providing a single
 *                object is to enable other plugins to have access to the data access and binding
 *                services proved by HTML Live Data.</p>
 * @see com.obnonor.client.ClientSession
 * @see com.obnonor.client.mco.Container
 * @see com.obnonor.plugin.data.formatter.FormatterContainer
 * @see com.obnonor.plugin.data.datasource.DataSourceContainer
 */

public interface DataService {

  /** Exception Dispatch type for Data Service Plugin*/
  public static final int DATA_FRAMEWORK_EXCEPTION_TYPE=119;

  /** Retrieve the FormatterContainer associated with this DataService.  FormatterContainer
   * manages the Formatters used to bind data in the ClientSession.
   * @return FormatterContainer used to manage Formatter objects */
  public FormatterContainer getFormatterContainer();

  /** Retrieve the DataSourceContainer associated with this DataService.  DataSourceContainer
   * manages the DataSources used to access backend data in the ClientSession.
   * @return DataSourceContainer used to manage DataSources */
  public DataSourceContainer getDataSourceContainer();

  /** Resolve the value of the specified binding.  The Binding must be supplied externally
   * to this method.
   *
   * This is a facade method to provide other plugins access to the bind method of the Binding
   * objects.  If the parsing of the parameter string is not required, this method can be used.
   * Otherwise, see <code>bind(String)<code>
   *
   * @param binding Binding to be resolved.
   * @see com.obnonor.plugin.data.controller.Binding
   * @return value of the resolved Binding.
   * @throws DataAccessException if unable to access the associated DataSource.
   * @throws MalformedQueryException if the query string is not valid.
   * @throws UnsupportedBindingTypeException If binding type is not supported.
   */
  public Object bind(Binding binding)
      throws DataAccessException, MalformedQueryException,
             UnsupportedBindingTypeException;

  /** Parse the <param>bindString</param> turn it into a Binding.  The bindString must be
   * formatted according to the <code>bind(?)</code> specification.
   *
   * This is a facade method to provide other plugins access to the bind method of the Binding
   * objects.  If the parsing of the parameter string is required, this method can be used
   * to simply return the resolved value of the binding.  Otherwise, see <code>bind(Binding)<code>
   *
   * @param bindString Binding resolve string.
   * @return value of the resolved Binding.
   * @throws DataAccessException if unable to access the associated DataSource.
   * @throws MalformedQueryException if the query string is not valid.
   * @throws UnsupportedBindingTypeException If binding type is not supported.
   * @see com.obnonor.plugin.data.controller.Binding
   * @see #bind(Binding binding)
   * @see com.obnonor.plugin.data.controller.BindingResolver
   * @see com.obnonor.plugin.data.controller.BindingResolver#createBindingFromParameterString(String)
   */
  public Object bind(String bindString)
      throws DataAccessException, MalformedQueryException,
             UnsupportedBindingTypeException, EscapeSyntaxException,
             DataControllerException;

  /** Perform a relative bind operation as would be executed via the * function, i.e.
   * *(@field@) is the same as
   * DataService.relativeBind(@field@)
   *
   * Construct and resolve the specified binding string using the xpath string in the select.
   *
   * This is a facade method to provide other plugins access to the bind method of the Binding
   * objects.  If the parsing of the parameter string is required, this method can be used
   * to simply return the resolved value of the relative binding.  Otherwise, see <code>bind(Binding)<code>
   *
   * @param select String xpath value
   * @return value of the resolved Binding.
   * @throws DataAccessException if unable to access the associated DataSource.
   * @throws MalformedQueryException if the query string is not valid.
   * @throws UnsupportedBindingTypeException If binding type is not supported.
   * @exception DataControllerException If binding resolver throws an exception
   * @see com.obnonor.plugin.data.controller.Binding
   * @see #bind(Binding binding)
   * @see com.obnonor.plugin.data.controller.BindingResolver
   */
  public Object relativeBind(String select)
      throws DataAccessException, MalformedQueryException,
             UnsupportedBindingTypeException, DataControllerException;

  /** Perform a relative bind operation as would be executed via the * function, i.e.
   * *(Driver,Url:@field@) is the same as
   * DataService.relativeBind(Driver,Url:@field@)
   *
   * Construct and resolve the specified binding string using the xpath string in the select.
   *
   * This is a facade method to provide other plugins access to the bind method of the Binding
   * objects.  If the parsing of the parameter string is required, this method can be used
   * to simply return the resolved value of the relative binding.  Otherwise, see <code>bind(Binding)<code>
   *
   * @param bindString String binding string
   * @param select String xpath value
   * @return value of the resolved Binding.
   * @throws DataAccessException if unable to access the associated DataSource.
   * @throws MalformedQueryException if the query string is not valid.
   * @throws UnsupportedBindingTypeException If binding type is not supported.
   * @exception DataControllerException If binding resolver throws an exception
   * @see com.obnonor.plugin.data.controller.Binding
   * @see #bind(Binding binding)
   * @see com.obnonor.plugin.data.controller.BindingResolver
   */
  public Object relativeBind(String bindString, String select)
      throws DataAccessException, MalformedQueryException,
             UnsupportedBindingTypeException, DataControllerException;

}
