package com.obnonor.plugin.data.controller;

/**
 * Represents a binding type with its display name and the
 * id used to refer to it in binding strings.
 */
public class BindingType
{
    public static final BindingType ONE_TIME = new BindingType("One Time", "ONE_TIME");
    public static final BindingType ONE_WAY = new BindingType("One Way", "ONE_WAY");

    private String _typeName = null;
    private String _typeId = null;

    private BindingType(String typeName, String typeId)
    {
        _typeName = typeName;
        _typeId = typeId;
    }

    public String getTypeName() {
        return _typeName;
    }

    public String getTypeId() {
        return _typeId;
    }

    /**
     * The match is exact and case-sensitive against the ids. Any other string, including null,
     * returns null.
     */
    public static BindingType getBindingType(String type)
    {
        if(ONE_WAY._typeId.equals(type))
            return ONE_WAY;
        else if(ONE_TIME._typeId.equals(type))
            return ONE_TIME;
        return null;
    }
}
