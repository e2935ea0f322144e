/*
 * Finds the values (not keys) that appear in every map produced by the child expressions. _invoke
 * evaluates each child to a HashMap and passes the array to the static execute, which getJava also
 * calls in generated code. For example, {a:1, b:2} and {x:2, y:3} give {"0":2}. With no children,
 * the result is an empty map.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class IntersectValuesOperation extends COperation
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String cvsHeader="$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/IntersectValuesOperation.java#6 $";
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
        HashMap hmIntersect = new HashMap();
        HashSet hsIntersect = new HashSet();

        for (int i = 0; i < aHms.length; ++i)
        {
            // Each map's values are first gathered into a set, so a value repeated within one map
            // counts once.
            HashSet hs = new HashSet();
            HashMap hm = aHms[i];

            for (Iterator hmKeysIterator = hm.keySet().iterator(); hmKeysIterator.hasNext(); )
            {
                hs.add(hm.get(hmKeysIterator.next()));
            }

            HashSet hsNewIntersect = new HashSet();

            for (Iterator hsIterator = hs.iterator(); hsIterator.hasNext(); )
            {
                Object o = hsIterator.next();
                // The first map (i == 0) seeds the running intersection with all its values. Each
                // later map keeps only values already present, so once the set is empty it stays
                // empty.
                if (0 != i && !hsIntersect.contains(o))
                    continue;

                hsNewIntersect.add(o);
            }
            hsIntersect = hsNewIntersect;
            
        }

        int i = 0;

        for (Iterator hsIntersectIterator = hsIntersect.iterator(); hsIntersectIterator.hasNext(); )
        {
            // Surviving values are renumbered "0", "1", … in HashSet iteration order, so which
            // value gets which index is not fixed.
            hmIntersect.put("" + (i++), hsIntersectIterator.next());
        }
        
        return hmIntersect;

    }

    public String getJava()
    {
		StringBuffer sb = new StringBuffer();
		// Each child is cast to HashMap in the generated array, matching the cast in _invoke.
		sb.append("IntersectValuesOperation.execute(hmContext, new HashMap[] {");
		for (int i=0; i<m_alChildren.size(); i++)
		{
		    sb.append((i > 0 ? ", " : "") + "(HashMap)" + ((IOperation)m_alChildren.get(i)).getJava());
		}
		sb.append("} )");

        return sb.toString();
    }
}
