/*
 * Reads one entry from a map: the first child expression supplies the map, the second supplies the
 * key, and _invoke evaluates both in that order before handing them to execute. The static execute
 * is the shared lookup, and getJava emits Java source that does the same lookup inline. A map can
 * arrive either directly or as a GetOperation, which execute resolves to the variable it names in
 * the context.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GetAttrOperation extends COperation {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String cvsHeader="$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/GetAttrOperation.java#6 $";
    private static final String cvsTagName="$Name$";

    IOperation  m_iopObj;
    IOperation  m_iopAttr;

    public GetAttrOperation(IOperation iopObj, IOperation iopAttr) throws AustinException
    {
        // Children are stored as object then attribute, matching the order _invoke evaluates them.
        m_alChildren = new ArrayList();
        m_alChildren.add(iopObj);
        m_alChildren.add(iopAttr);

        m_iopObj    = iopObj;
        m_iopAttr   = iopAttr;
    }

    public IOperation getObj()  {   return m_iopObj;    }
    public IOperation getAttr() {   return m_iopAttr;   }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        Object oObj = m_iopObj.invoke(hmContext);
        // String concatenation turns any attribute value into a key, so an Integer 3 becomes "3"
        // and a null becomes "null", and sObjAttr is never null on this path.
        String sObjAttr = "" + m_iopAttr.invoke(hmContext);
        return execute(hmContext, oObj, sObjAttr);
    }

    public static Object execute(HashMap hmContext, Object oObj, String sObjAttr)
    {
        HashMap hm = null;
        // Any value that is neither a GetOperation nor a HashMap leaves hm null, so the method
        // returns null rather than failing.
        if      (oObj instanceof GetOperation)
        {
            hm = (HashMap)COperation.getVariable(hmContext, ((GetOperation)oObj).getObjName());
        }
        else if (oObj instanceof HashMap)
        {
            hm = (HashMap)oObj;
        }

        if (null != hm && null != sObjAttr)
    	{
    		return hm.get(sObjAttr);
    	}

        return null;
    }

    public String getJava()
    {
        // For an attribute expression k this emits .get("" + k), the same key conversion the
        // interpreted path uses.
        return "((HashMap) " + m_iopObj.getJava() + ").get(\"\" + " + m_iopAttr.getJava() + ")";
    }

}
