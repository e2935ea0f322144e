/*
 * Builds a FixedWidthParser from a reader and a list of column widths. The first argument, stored
 * by _init, must evaluate to a BufferedReader. Every later child must evaluate to an Integer
 * width. _invoke evaluates them into an int array, and getJava emits the equivalent constructor
 * call.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.parsing.FixedWidthParser;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

public class NewFixedWidthParserOperation extends COperation
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String cvsHeader="$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/NewFixedWidthParserOperation.java#6 $";
    private static final String cvsTagName="$Name$";

    protected IOperation    m_iopIn     = null;
    protected IOperation    m_iopSizes  = null;

    public NewFixedWidthParserOperation() {}

    protected void _init(ArrayList al) throws AustinException
    {
        m_iopIn     = (IOperation)al.get(0);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        BufferedReader  in	= (BufferedReader)m_iopIn.invoke(hmContext);
        // The array has one slot fewer than the child count because the first child is the reader,
        // so four children give three widths.
        int[]           aSizes  = new int[ m_alChildren.size() -1 ];

        for (int i=0; i<m_alChildren.size() -1; i++)
        {
            // Widths are read from child i+1 so that slot 0, the reader, is skipped, and each
            // result is unboxed from Integer.
            aSizes[i] = ((Integer)((IOperation)m_alChildren.get(i+1)).invoke(hmContext)).intValue();
        }

        return new FixedWidthParser(in, aSizes);
    }

    public String getJava()
    {
        //      new    FixedWidthParser(  (BufferedReader)x,   new int[]   { ((Integer)y1).intValue()[, ((Integer)y2).intValue() ... ]   } )

		StringBuffer sb = new StringBuffer();
		// The parser class is written fully qualified, so the generated source does not depend on
		// an import for it.
		sb.append("new com.ibm.ccd.common.parsing.FixedWidthParser((BufferedReader)" + m_iopIn.getJava() + ", new int[] {");
		for (int i=0; i<m_alChildren.size() -1; i++)
		{
			sb.append((i > 0 ? ", " : "") + "((Integer)" + ((IOperation)m_alChildren.get(i+1)).getJava() + ").intValue()");
		}
		sb.append("})");

        return sb.toString();
    }
}
