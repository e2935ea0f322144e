/*
 * Runs a query string given by one child operation through the database context's executeUpdate
 * and returns the int result boxed as an Integer. _invoke evaluates the child, execute does the
 * work, and getJava emits the same execute call as source text.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenRunQueryOperation extends COperation {

    private static Logger logger = Logger.getLogger(GenRunQueryOperation.class.getName());

    protected IOperation m_iopQryString = null;

    /* Initialize all inputs */
    protected void _init(ArrayList al) throws AustinException 
    {
        // Only index 0 is read; an empty list throws IndexOutOfBoundsException and extra entries
        // are ignored.
        m_iopQryString = (IOperation) al.get(0);
    }

    /* Fetch all arguments, and run the static method */
    protected Object _invoke(HashMap hmContext)  throws AustinException
    {
        String qryString = null;
        if (m_iopQryString != null)
        {
            qryString = (String) m_iopQryString.invoke(hmContext);
        }
        return GenRunQueryOperation.execute(hmContext, qryString);
    }

    public static Object execute(HashMap hmContext, String qryString) throws AustinException
    {
        AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
        // ctx is dereferenced here, so the map must hold a context under the db key or a
        // NullPointerException results; the int is boxed because execute returns Object.
        return new Integer(ctx.getDBContext().executeUpdate(qryString));
    }

    public String getReturnType()
    {
        return null;
    }

    public String getJava() {
        String qryString = (m_iopQryString == null)? "null" : m_iopQryString.getJava();
        StringBuffer sb = new StringBuffer();
        sb.append("GenRunQueryOperation.execute(hmContext , ");
        sb.append("(String) " + qryString );
        sb.append(")");
        return sb.toString();
    }

    public HashSet getImports()
    {
        HashSet hs = super.getImports();
        hs.add("com.ibm.ccd.common.db.*");
        return hs;
    }
}
