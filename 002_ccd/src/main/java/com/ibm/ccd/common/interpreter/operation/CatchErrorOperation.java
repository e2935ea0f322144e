/*
 * Runs a block of statements and stores the message of any error it raises in a script variable
 * instead of letting the error propagate. Assertion failures and return, break or continue signals
 * still pass through. The first argument names the target variable and the second holds the
 * statements. _invoke interprets them directly, and getJava emits equivalent Java source.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.script.ScriptAssertException;

import java.util.ArrayList;
import java.util.HashMap;

public class CatchErrorOperation extends COperation {

    private static final String cvsTagName = "$Name$";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/CatchErrorOperation.java#7 $";

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    IOperation m_iopErrMsgObj;
    IOperation m_iopStmts;
    
    /**
     * Too few arguments make al.get throw IndexOutOfBoundsException, which COperation.init turns
     * into an AustinException about the number of arguments.
     */
    protected void _init(ArrayList al) throws AustinException {
        m_iopErrMsgObj = (IOperation)al.get(0);
        m_iopStmts = (IOperation) al.get(1);
    }
    
    protected Object _invoke(HashMap hmContext) throws AustinException {
        // The first argument must be a GetOperation; only its variable name is used, and that
        // operation itself is never invoked.
        String sErrMsgObjName = ((GetOperation)m_iopErrMsgObj).getObjName();
        String sMessage = null;
        try {
            m_iopStmts.invoke(hmContext);
        } catch (ScriptAssertException sae) {
            throw sae;
        } catch (ReturnBreakContinueException re) {
            throw re;
        } catch (AustinException ae) {
            ae.printStackTrace();
            sMessage = ae.getMessage();
            if (null == sMessage) {
                // Falling back to the class name keeps the variable non-null whenever something
                // was caught.
                sMessage = ae.getClass().getName();
            }
        } catch (Throwable e) {
            sMessage = e.getMessage();
            if (null == sMessage) {
                sMessage = e.getClass().getName();
            }
        }

        // This also runs on success, so the variable becomes null when the statements complete
        // normally; setVariable writes to the innermost frame already holding the name, else to
        // the top-level context.
        setVariable(hmContext, sErrMsgObjName, sMessage);
        
        return null;
    }
    
	public String getJava() {
		String sPrefix = "_"+Math.abs(hashCode()) + "_"; //prevents us from colliding with variables in the method
		String objectVarName = ((GetOperation)m_iopErrMsgObj).getObjName();
		String exceptionVarName = objectVarName + "_exception";
        StringBuffer sb = new StringBuffer();
        
        String exceptionVarName1 = exceptionVarName + "_sae";
        String exceptionVarName2 = exceptionVarName + "_te";
        
        // The generated code refers to variables named hmContext and logger, so the surrounding
        // generated method must provide both.
        sb.append("String " + sPrefix + "sMessage = null;\n");
        sb.append("try\n");
        sb.append("{\n");
        sb.append(m_iopStmts.getJava());
        sb.append("}\n");
        
        sb.append("catch (com.ibm.ccd.common.script.ScriptAssertException " + exceptionVarName1 + ")\n");
        sb.append("{\n");
        sb.append("throw " + exceptionVarName1 + ";\n");
        sb.append("}\n");
        
        sb.append("catch (Throwable " + exceptionVarName2 + ")\n");
        sb.append("{\n");
	    sb.append(sPrefix + "sMessage = " + exceptionVarName2 + ".getMessage();\n");
	    sb.append("logger.debug(" + sPrefix + "sMessage, " + exceptionVarName2 + ");\n");
	    sb.append("if (null == " + sPrefix + "sMessage)\n");
        sb.append("    " + sPrefix + "sMessage = " + exceptionVarName2 + ".getClass().getName();\n");
        sb.append("}\n");
    	// A declared variable is assigned as a Java local; otherwise the message goes into
    	// hmContext under the variable's name.
    	if (((GetOperation)m_iopErrMsgObj).isDeclared()) {
    		sb.append("        " + objectVarName + " = " + sPrefix + "sMessage;\n");
    	} else {
    	    sb.append("hmContext.put(\"" + objectVarName + "\", " + sPrefix + "sMessage);\n");
    	}
        
        return sb.toString();
    }

}
