/*
 * Declares what an operation node supports. It can be invoked against a map to get a value, report
 * child operations, say whether it is constant and give that constant, carry a line and offset
 * range, and produce Java source strings with a return type and the imports those strings need.
 */
package com.ibm.ccd.common.interpreter.interfaces;

import com.ibm.ccd.common.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 *  Interface Name: IOperation.java
 * <P>
 *  Description: The operations necessary for Operation
 *
 */
public interface IOperation {

  public final static String copyright =
    "Licensed Material - Property of IBM , 5724-I68. " +
    "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    public Object invoke(HashMap m) throws AustinException;
    public ArrayList getChildren();

    public boolean isConstant();
    public Object getConstantValue();


    public int getLine();
    public int getBeginOffset();
    public int getEndOffset();
    public boolean setOffsetWasCalled();
    /**
     * Sets the line and the start and end offsets that the three getters return.
     */
    public void setOffset(int line, int beginOffset,int endOffset);

    public String getJava();
    public String getJavaUnboxed();
    public String getJavaOther();
    public String getReturnType();

    public HashSet getImports();


}
