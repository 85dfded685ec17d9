package com.obnonor.plugin.data.datasource;

import com.obnonor.plugin.data.DataException;
import com.obnonor.plugin.data.controller.BindingType;

/**
 * 
 *
 * Exception indicating that requested binding type is not supported
 * by specified data source.
 * <p>
 */
public final class UnsupportedBindingTypeException extends DataException
{
//	Constants
	private static final String TYPE_NOT_SUPPORTED_BY_DATASOURCE = "typeNotSupportedByDataSource";

//	Constructors
	public UnsupportedBindingTypeException(BindingType bindingType, Class dataSourceClass)
	{
		//	super
		super(TYPE_NOT_SUPPORTED_BY_DATASOURCE, new String[] { bindingType.getTypeName(), dataSourceClass.getName()});
	}
}
