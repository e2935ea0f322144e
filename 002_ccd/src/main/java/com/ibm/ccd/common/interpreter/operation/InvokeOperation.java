package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The InvokeOperation class is responsible for actually invoking the function
 * and passing the parameters.   It is constructed with one expression that 
 * evaluates to the funciton to invoke and N operations per function call 
 * parameter.
 */
public class InvokeOperation extends COperation 
{
    /**
     * The expression to evaluate to obtain the FunctionOperation to execute.
     */ 
    protected IOperation m_iopFunction = null;

    /**
     * Initializes the InvokeOperation with the list of `IOperation` objects 
     * responsible for performing parameter evaluations.
     * @param al the list of `IOperation` objects
     */
	protected void _init(ArrayList al) throws AustinException
	{
		// Only the function expression is kept from al. The argument expressions stay in
		// m_alChildren after index 0.
		m_iopFunction = (IOperation)al.get(0);
	}

    /**
     * Executes the InvokeOperation to invoke the FunctionOperation on a script 
     * and return the value back to the caller.   This method evaluates the 
     * expression to obtain the `IOpeartion` for the correct script and 
     * function.   The FunctionOperation is re-initialized with the new 
     * parameters and then invoked, the result being returned to the caller.
     * @param hmContext the HashMap containing the various stats variables
     * @return the result of the execution of the function, or null
     */
	protected Object _invoke( HashMap hmContext ) throws AustinException
	{
		// The expression must yield a FunctionOperation. That object is re-initialized with this
		// call's argument expressions on every invocation, so its parameters are those of the most
		// recent init.
		FunctionOperation function = m_iopFunction != null? (FunctionOperation)m_iopFunction.invoke(hmContext) : null;

        // re-init the FunctionOperation with the new parameters
		ArrayList al = new ArrayList();

		// skip first element which is the FunctionOperation
		for (int i=1; i<m_alChildren.size(); i++)
			al.add(m_alChildren.get(i));

        // now invoke the function
		function.init(al);
		return function.invoke(hmContext);
	}

    /**
     * Returns a string representing the corresponding java to the execution of this 
     * operation.
     * @return a String of java code representing this operation
     */
	public String getJava()
	{
		StringBuffer sb = new StringBuffer();

		String sMethod = "((java.lang.reflect.Method) " + m_iopFunction.getJava() + ")";

		// add in parameters
		StringBuffer sbArgsObjects = new StringBuffer();
		// The reflected Method is called with a null receiver, so it must be static. hmContext is
		// passed as the first argument, ahead of the script's arguments.
		sbArgsObjects.append("new Object[] { hmContext");
		for (int i=1; i<m_alChildren.size(); i++)
		{
		    sbArgsObjects.append(", " + ((IOperation)m_alChildren.get(i)).getJava());
		}
		sbArgsObjects.append("}");

		sb.append(sMethod + ".invoke(null, ");
		sb.append(sbArgsObjects);
		sb.append(")");
	
        return sb.toString();
	}

}
