/*
 * Evaluates each argument in order and joins their string forms into one String, and emits a
 * matching Java string concatenation.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.HashMap;

/**
 * This class concatenates the string forms of its arguments.
 */
public class ConcatOperation extends COperation {

    private static final String cvsTagName = "$Name$";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ConcatOperation.java#6 $";

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected Object _invoke(HashMap hmContext) throws AustinException {
        StringBuffer sb = new StringBuffer();
        
        // The children come from init; with no children the result is "", and a null child result
        // appends "null".
        for (int i=0; i<m_alChildren.size();i++) {
            sb.append("" + ((IOperation)m_alChildren.get(i)).invoke(hmContext));
        }
        return sb.toString();
    }

	public String getJava() {
        StringBuffer sb = new StringBuffer();
        // The leading "" forces string concatenation, so children 1 and 2 produce "" + new
        // Integer(1) + new Integer(2), which evaluates to "12" rather than 3.
        sb.append("\"\"");
        for (int i=0; i<m_alChildren.size();i++) {
            sb.append(" + " + ((IOperation)m_alChildren.get(i)).getJava());
        }
        return sb.toString();
	}	

	public String getReturnType() {
		return "java.lang.String";
	}
}
