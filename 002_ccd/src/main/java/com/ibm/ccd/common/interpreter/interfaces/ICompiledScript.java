package com.ibm.ccd.common.interpreter.interfaces;

import com.ibm.ccd.common.error.AustinException;

import java.util.HashMap;

/**
 *  Interface Name: ICompiledScript.java
 * <P>
 *  Description: The operations necessary for CompiledJavaScript
 *
 */
public interface ICompiledScript {
    /**
     * Runs the compiled script. Failures surface as AustinException.
     */
    public Object run(HashMap m) throws AustinException;
}
