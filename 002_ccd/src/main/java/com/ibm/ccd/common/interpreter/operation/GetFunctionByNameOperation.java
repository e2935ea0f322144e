package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.interfaces.ICompiledScript;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The GetFunctionByNameOperation class is responsible for handling the 
 * invocation of a function in another austin script.   It is constructed with 
 * a Script object and function name specified by expressions that evaluate to 
 * script object and a string respectively.   At runtime the function is looked 
 * up by alias name and the corresponding <code>java.lang.reflect.Method</code> 
 * object is returned.
 */
public class GetFunctionByNameOperation extends COperation 
{
    /**
     * The expression to evaluate to obtain the script object.
     */
	protected IOperation m_iopScript			= null;
    /**
     * The expression to evaluate to obtain the function name.
     */
	protected IOperation m_iopSFunctionName		= null;

    /**
     * Initializes the GetFunctionByNameOperation with the list of `IOperation`
     * objects responsible for performing parameter evaluations.
     * @param al the list of `IOperation` objects
     */
    protected void _init(ArrayList al) throws AustinException
	{
		// Arguments are positional: index 0 yields the Script and index 1 the function name. A
		// list shorter than two throws IndexOutOfBoundsException from ArrayList.get.
		m_iopScript			= (IOperation)al.get(0);
		m_iopSFunctionName	= (IOperation)al.get(1);
	}

    /**
     * Executes the GetFunctionByNameOperation to return the java reflection
     * <code>java.lang.reflect.Method</code> corresponding to the function on
     * the script.
     * @param hmContext the HashMap containing the various stats variables
     * @return the reflect Method corresponding to the function on the script
     */
	protected Object _invoke( HashMap hmContext )
		throws AustinException
	{
		Script      script          = null;
		String      sFunctionName   = null;

		// evaluate parameters
		if (m_iopScript != null)
			script = (Script)m_iopScript.invoke(hmContext);

		// Either expression may be absent. The resulting null is passed on to execute unchanged.
		if (m_iopSFunctionName != null)
			sFunctionName = (String)m_iopSFunctionName.invoke(hmContext);

		return execute(hmContext, script, sFunctionName);
	}

    /**
     * Searches the methods on an ICompiledScript object by name.
     * @param sc the ICompiledScript to search
     * @param name the name of the method to search for
     * @return the java.lang.reflect.Method corresponding to the parameters
     */
    public static java.lang.reflect.Method getMethodByName(ICompiledScript sc, String name)
    {
        java.lang.reflect.Method[]  methods = sc.getClass().getMethods();
        java.lang.reflect.Method    method = null;

        for (int i=0; i<methods.length; i++)
        {
            // Compiled script functions are found by the "ScriptFunction__" prefix plus the name.
            // Only the name is compared, so among same-named methods the first one getMethods
            // returns wins, and that order is unspecified. If nothing matches, null is returned.
            if (methods[i].getName().equals("ScriptFunction__" + name))
            {
                method = methods[i];
                break;
            }
        }

        return method;
    }

    /**
     * Returns a string representing the corresponding java to the execution of this 
     * operation.
     * @return a String of java code representing this operation
     */
	public String getJava()
	{
		// Generated code reaches the compiled script through getCompiledScript and searches it by
		// method name with getMethodByName. It does not use the alias lookup that execute uses.
		String  sScript         = "((Script) " + m_iopScript.getJava() + ")";
		String  sCompiledScript = sScript + ".getCompiledScript()";
		String  sFunctionName   = "((String) " + m_iopSFunctionName.getJava() + ")";

		return "GetFunctionByNameOperation.getMethodByName(" + 
			   sCompiledScript + ", " +
			   sFunctionName   + ")";
	}

    /**
     * Looks up the function by name in the script object.
     * @param hmContext the HashMap containing the various stats variables
     * @param script a Script object
     * @param sFunctionName the name of the function to return the Method 
     * object for
     * @return the java reflection java.lang.reflect.Method object
     */
    public static Object execute(HashMap hmContext, Script script, String sFunctionName)
    	throws AustinException
    {
    	// The lookup is by alias on the Script object itself, so script must be non-null here.
    	return script.getFunctionFromAlias(sFunctionName);
    }
}
