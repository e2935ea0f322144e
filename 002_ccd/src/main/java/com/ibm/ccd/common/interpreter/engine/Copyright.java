package com.ibm.ccd.common.interpreter.engine;

/**
 * The copyright notice the scripting engine's classes carry.
 */
public class Copyright
{
    public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.";
}
