/*
 * Delegates a container-and-role request to ScriptOperationsCatalog.resetContainerLocalesForRole
 * as an interpreter operation. _init stores two child operations by position, _invoke evaluates
 * them against the script context map and calls the static execute, and getJava emits source text
 * that calls the same execute, so interpreted and emitted runs share one path.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsCatalog;
import com.ibm.ccd.element.interfaces.IContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenResetContainerLocalesForRoleOperation extends COperation {

    private static Logger logger = Logger.getLogger(GenResetContainerLocalesForRoleOperation.class.getName());

    protected IOperation m_iopContainer = null;

    protected IOperation m_iopRole = null;

    /* Initialize all inputs */
    protected void _init(ArrayList al) throws AustinException 
    {
        // Position 0 is the container and position 1 the role; fewer than two entries makes
        // ArrayList.get throw IndexOutOfBoundsException, while a null entry just leaves that
        // argument null.
        m_iopContainer = (IOperation) al.get(0);
        m_iopRole = (IOperation) al.get(1);
    }

    /* Fetch all arguments, and run the static method */
    protected Object _invoke(HashMap hmContext)  throws AustinException
    {
        IContainer container = null;
        if (m_iopContainer != null)
        {
            container = (IContainer) m_iopContainer.invoke(hmContext);
        }
        GenSecRolRole role = null;
        if (m_iopRole != null)
        {
            role = (GenSecRolRole) m_iopRole.invoke(hmContext);
        }
        return GenResetContainerLocalesForRoleOperation.execute(hmContext, container, role);
    }

    public static Object execute(HashMap hmContext, IContainer container, GenSecRolRole role) throws AustinException
    {
        // Reads the database context stored under the db key; when it is absent, null is passed
        // on.
        AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
        return ScriptOperationsCatalog.resetContainerLocalesForRole(hmContext, container, role, ctx);
    }

    public String getReturnType()
    {
        return null;
    }

    public String getJava() {
        String container = (m_iopContainer == null)? "null" : m_iopContainer.getJava();
        String role = (m_iopRole == null)? "null" : m_iopRole.getJava();
        StringBuffer sb = new StringBuffer();
        // A missing child prints as the literal null, so container text c and no role gives
        // execute(hmContext , (fully qualified IContainer) c, (GenSecRolRole) null); a variable
        // named hmContext must be in scope where this text is placed.
        sb.append("GenResetContainerLocalesForRoleOperation.execute(hmContext , ");
        sb.append("(com.ibm.ccd.element.interfaces.IContainer) " + container );
        sb.append(", (GenSecRolRole) " + role );
        sb.append(")");
        return sb.toString();
    }

    public HashSet getImports()
    {
        HashSet hs = super.getImports();
        hs.add("com.ibm.ccd.element.interfaces.IContainer");
        hs.add("com.ibm.ccd.content.interfaces.ICatalog");
        // GenSecRolRole is cast without its package in the emitted text, so this import is what
        // lets that text compile.
        hs.add("com.ibm.ccd.common.gendb.GenSecRolRole");
        return hs;
    }
}
