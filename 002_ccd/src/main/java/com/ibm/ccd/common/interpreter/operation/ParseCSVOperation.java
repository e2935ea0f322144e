/*
 * Splits one line of CSV text into fields with CSVParser. With one argument it returns all fields
 * as a map keyed "0", "1", …. With a second argument it returns the single field at that index.
 * The interpreted path and the generated Java both go through the static getCSV and getCSVs, and
 * main runs them from the command line.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.parsing.CSVParser;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ParseCSVOperation extends COperation {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String cvsHeader="$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ParseCSVOperation.java#6 $";
    private static final String cvsTagName="$Name$";

    IOperation m_iopLine;
    IOperation m_iopField = null;

    protected void _init(ArrayList al) throws AustinException
    {
        m_iopLine   = (IOperation)al.get(0);

        // The field expression is used only when exactly two arguments are given; with any other
        // count only the line is parsed.
        if (2 == al.size())
            m_iopField = (IOperation)al.get(1);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        String  sLine = (String)m_iopLine.invoke(hmContext);

        if (null != m_iopField)
        {
            // The field index must evaluate to an Integer; indexes count from 0 because getCSVs
            // numbers fields from 0.
            int iField = ((Integer)m_iopField.invoke(hmContext)).intValue();
            return getCSV(sLine, iField);
        }
        else
        {
            return getCSVs(sLine);
        }
    }

    public String getJava()
    {
        String  sLine = "(String)" + m_iopLine.getJava();

        if (null != m_iopField)
        {
			String  sField = "((Integer)" + m_iopField.getJava() + ").intValue()";
			return "ParseCSVOperation.getCSV(" + sLine + ", " + sField + ")";
        }
        else
        {
			return "ParseCSVOperation.getCSVs(" + sLine + ")";
        }
    }

    public static String getCSV(String s, int jField)
    {
		// The index becomes a string key, so a negative or out-of-range index finds no entry and
		// returns null.
		return (String)getCSVs(s).get("" + jField);
    }

    public static HashMap getCSVs(String s)
    {
		HashMap hmFields = new HashMap();

		BufferedReader  reader= new BufferedReader(new StringReader(s));
		CSVParser       parser= new CSVParser(reader);
		String[]        res;

		// splitLine's IOException is wrapped in AustinException, which this method throws without
		// declaring, so AustinException must be unchecked.
		try	{   res = parser.splitLine();   }
		catch (IOException ie){   throw new AustinException(ie.toString(), ie);   }

		// A null split result leaves the map empty, so callers always receive a map, never null.
		if (null != res)
		{
			for (int i=0; i<res.length; i++)
			{
				hmFields.put("" + i, res[i]);
			}

			return hmFields;
		}

		return hmFields;
    }

    public static void main(String[] argv)
    {
		HashMap hmParameters = TestUtils.parseInputParameters(argv);

		// --help prints the usage text and exits with status 0, so the rest of main does not run.
		if (argv.length > 0 && "--help".equals(argv[0]))
		{
		    printUsage(0);
		}

		// The line and field come from the -string and -field parameters described in printUsage.
		String	sln     = StringUtils.checkString((String)hmParameters.get("string"), "a,\"b,c\",d");
		int     jField  = StringUtils.checkInt((String)hmParameters.get("field"), 2);

		System.out.println("\nINPUT");
		System.out.println("{" + sln    + "}");
		System.out.println("{" + jField + "}");

		System.out.println("\nOUTPUT");
		System.out.println("{" + getCSV(sln, jField)    + "}");
		System.out.println("{" + getCSVs(sln)           + "}");

		System.exit(0);
    }

    public static void printUsage(int nReturnCode)
    {
		System.out.println("Usage:\n" +
							"\t-string=aaa -field=ccc\n" +
							"\t--help");
		System.exit(nReturnCode);
    }
}
