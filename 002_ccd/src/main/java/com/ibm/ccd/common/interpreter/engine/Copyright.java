package com.ibm.ccd.common.interpreter.engine;

/**
 * The copyright notice the scripting engine's classes carry.
 */
public class Copyright
{
    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";
}
