/*
 * Collects the distinct values (not keys) of every map produced by the child expressions into one
 * map. _invoke evaluates the children and calls the static execute, and getJava emits a call to
 * the same method. For example, {a:1, b:2} and {c:2, d:3} yield three entries holding 1, 2 and 3.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class MergeValuesOperation extends COperation
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String cvsHeader="$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/MergeValuesOperation.java#6 $";
    private static final String cvsTagName="$Name$";

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        HashMap[] aHms = new HashMap[m_alChildren.size()];

        for (int i = 0; i < m_alChildren.size(); ++i)
        {
            aHms[i] = (HashMap)((IOperation)m_alChildren.get(i)).invoke(hmContext);
        }

        return execute(hmContext, aHms);
    }

    public static Object execute(HashMap hmContext, HashMap[] aHms)
    {
        HashMap hmMerge = new HashMap();
        // A single set across all maps removes duplicate values both within and between maps; keys
        // are discarded.
        HashSet hsMerge = new HashSet();

        for (int i = 0; i < aHms.length; ++i)
        {
            HashMap hm = aHms[i];

            for (Iterator hmKeysIterator = hm.keySet().iterator(); hmKeysIterator.hasNext(); )
            {
                hsMerge.add(hm.get(hmKeysIterator.next()));
            }
        }

        int i = 0;

        for (Iterator hsMergeIterator = hsMerge.iterator(); hsMergeIterator.hasNext(); )
        {
            // Values are renumbered from "0" in HashSet iteration order, so the index of a given
            // value is not stable.
            hmMerge.put("" + (i++), hsMergeIterator.next());
        }
        
        return hmMerge;
    }

    public String getJava()
    {
		StringBuffer sb = new StringBuffer();
		// Generated code builds the same HashMap array inline, casting each child expression.
		sb.append("MergeValuesOperation.execute(hmContext, new HashMap[] {");
		for (int i=0; i<m_alChildren.size(); i++)
		{
			sb.append((i > 0 ? ", " : "")+"(HashMap)" + ((IOperation)m_alChildren.get(i)).getJava());
		}
		sb.append("} )");

        return sb.toString();
    }
}
