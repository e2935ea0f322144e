package com.ibm.ccd.element.common;


/**
 * Thrown when a value cannot be converted to the type of the attribute it is set on.
 */
public class TypeConversionException extends Exception
{
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public TypeConversionException(String sMsg)
    {
        super(sMsg);
    }

    public TypeConversionException(String sMsg, Throwable t)
    {
        super(sMsg, t);
    }
}
