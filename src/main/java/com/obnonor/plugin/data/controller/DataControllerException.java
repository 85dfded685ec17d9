package com.obnonor.plugin.data.controller;

import com.obnonor.plugin.data.DataException;

import java.util.Locale;

/**
 * The <code>DataControllerException</code> class represents
 * an exception that occurs while executing Data Controller
 * operations.
 *
 * @see         com.obnonor.plugin.data.DataException
 *
 */
public class DataControllerException extends DataException
{
    // ##############################
    // internal exception resource names
    // ##############################

    /**
     * Resource id to message representing an exception thrown in the
     * iteration loop of the DataController.
     */
    final static String  ITERATOR_LOOP_EXCEPTION = "iterationLoopException";

    /**
     * Resource id to message representing an exception thrown in the
     * on-demand iterator UiUpdate method.
     */
    final static String  ITERATOR_SET_SCHEDULE_EXCEPTION = "iterationScheduleException";

     /**
      * Resource id to message representing an exception thrown in the
      * on-demand bindigs UiUpdate method.
      */
    final static String  BINDING_SET_SCHEDULE_EXCEPTION = "bindingSetScheduleException";

    /**
     * Resource id to message representing an exceptional condition that a
     * relative iteration had been started and there was not already a binding
     * on the ContextStack(e.g., using ../ and you are in the root of the
     * document, or using ./ and there is no iteration).
     */
    final static String  RELATIVE_ITERATOR_WITHOUT_PARENT   = "relativeIteratorWithoutParent";

    /**
     * Resource id to message representing an exceptional condition that a
     * relative binding had been started and there was not already a binding
     * on the ContextStack(e.g., using ../ and you are in the root of the
     * document, or using ./ and there is no iteration).
     */
    final static String  RELATIVE_BINDING_WITHOUT_PARENT   = "relativeBindingWithoutParent";
    
    /**
     * Resource id to message representing an exceptional condition that 
     * an iterator refers to another iterator's parent context which does
     * not exist in the context stack.
     */
    final static String  RELATIVE_ITERATOR_INVALID_PARENT_REFERENCE   = "relativeIteratorRefersToInvalidParent";

    /**
     * Resource id to message representing an exceptional condition that a
     * Binding function was specified but no context could be found with
     * the name specified.
     */
    final static String  QUICK_BINDING_NAMED_CONTEXT_NOT_FOUND = "quickBindingContextNotFound";

    /**
     * Resource id to message representing an exceptional condition that a
     * parameterized Binding was given an invalid value for an argument.
     */
    final static String  PARAMETERIZED_BINDING_INVALID_ARGUMENT_VALUE = "parameterizedBindingInvalidArgumentValue";


    // ##############################
    // constructor methods
    // ##############################
    public DataControllerException(String id, String[] args)
    {
       // Every constructor passes the id, any message arguments, the cause and the locale on to
       // DataException unchanged.
       super(id, args);
    }

    public DataControllerException(String id, String[] args, Throwable cause)
    {
       super(id, args, cause);
    }

    public DataControllerException(String id, String[] args, Locale locale)
    {
       super(id, args, locale);
    }

    public DataControllerException(String id, String[] args, Throwable cause, Locale locale)
    {
       super(id, args, cause, locale);
    }

    public DataControllerException(String id)
    {
       super(id);
    }

    public DataControllerException(String id, String arg)
    {
       super(id, arg);
    }

    public DataControllerException(String id, Throwable cause)
    {
       super(id, cause);
    }

    public DataControllerException(String id, String arg, Throwable cause)
    {
       super(id, arg, cause);
    }
}
