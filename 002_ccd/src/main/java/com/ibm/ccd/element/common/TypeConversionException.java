package com.ibm.ccd.element.common;


/**
 * Thrown when a value cannot be converted to the type of the attribute it is set on.
 */
public class TypeConversionException extends Exception
{
    public TypeConversionException(String sMsg)
    {
        super(sMsg);
    }

    public TypeConversionException(String sMsg, Throwable t)
    {
        super(sMsg, t);
    }
}
