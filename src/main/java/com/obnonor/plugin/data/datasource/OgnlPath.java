package com.obnonor.plugin.data.datasource;

import ognl.ExpressionSyntaxException;
import ognl.Ognl;
import ognl.OgnlException;

/**
 * 
 *
 * OGNL XML path expression evaluator.
 * Executes pre-compiled OGNL query against specified data set.
 * <p>
 */
public class OgnlPath
{
	//
	// Standard queries
	//

	/**
	 * "malformed query" exception message
	 */
	private static final String MALFORMED_QUERY_MESSAGE_MSGID = "malformedQuery";

	//
	//	Data members
	//

	/**
	 * OGNL query
	 */
	private String _path = null;

	/**
	 * OGNL XPATH constructor
	 *
	 * @param path OGNL XPATH query
	 * @throws MalformedQueryException if path is null
	 */
	public OgnlPath(String path) throws MalformedQueryException
	{
		//	Construction
		if(path == null)
			throw new MalformedQueryException(MALFORMED_QUERY_MESSAGE_MSGID, "null");
		// The path is only stored here, so a syntax error in it surfaces on the first evaluate
		// call rather than at construction.
		_path = path;
	}

	/**
	 * Evaluates specified path against specified object
	 *
	 * @param path	OGNL query to be evaluated
	 * @param object	Object against which path will be evaluated.
	 *
	 * @return Query evaluation result
	 *
	 * @throws DataAccessException if query cannot be processed due to missing
	 * resources involved
	 * @throws MalformedQueryException if malformed OGNL query is found
	 */
	public static Object evaluate(String path, Object object)
		throws DataAccessException, MalformedQueryException
	{
		//	Evaluate OGNL path
		return(new OgnlPath(path).evaluate(object)); 
	}

	/**
	 * Evaluates OGNL query
	 *
	 * @param object Object against which OGNL query will be evaluated
	 *
	 * @return Query evaluation result
	 * @throws DataAccessException if data source cannot be accessed
	 * @throws MalformedQueryException if query can not be processed by specified
	 * data source
	 */
	public Object evaluate(Object object)
		throws DataAccessException, MalformedQueryException
	{
		// Stays null only when OGNL itself returns null; every failure path throws instead.
		Object	result = null;

		//	Evaluate OGNL path
		try
		{
			// The expression is parsed again on every call; nothing is cached between evaluations
			// of the same instance.
			Object expression = Ognl.parseExpression(_path);
			result = Ognl.getValue(expression, object);
		}
		catch(ExpressionSyntaxException e)
		{
			//	Rethrow
			throw new MalformedQueryException(MALFORMED_QUERY_MESSAGE_MSGID, _path, e);
		}
		catch(OgnlException e)
		{
			// Any OGNL failure other than a syntax error, such as a missing property on the target
			// object, is reported as a data access error and not as a malformed query.
			throw new DataAccessException( "queryExecutionError", _path, e );
		}
		return(result);
	}
}
