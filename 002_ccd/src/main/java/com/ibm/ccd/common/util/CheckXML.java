/*
 * Command-line checker that reads the file named by -file through XMLUtils.read, with DTD testing
 * switched on by -testdtd=true, and prints ok when no exception is raised.
 */
package com.ibm.ccd.common.util;

import java.io.FileReader;
import java.util.HashMap;

public class CheckXML
{
    public static final String copyright = 
        "Licensed Material - Property of Acme , 5724-I68. " +
        "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with Acme Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/CheckXML.java#6 $";
    private static final String cvsTagName = "$Name:  $";

	public static void main(String argv[]) {

		try
		{
	        HashMap hmParameters = TestUtils.parseInputParameters(argv);

            String sFile    	= StringUtils.checkString((String)hmParameters.get("file"), null);
            String sTestDTD		= StringUtils.checkString((String)hmParameters.get("testdtd"), null);

			// usage() ends the process, so a missing parameter never reaches the equals calls
			// below.
			if (null == sFile || null == sTestDTD)
				usage();			

			boolean bTestDTD = false;
            if ( sTestDTD.equals("true") )
                bTestDTD = true;
            else if ( sTestDTD.equals("false") )
                bTestDTD = false;
            else
                usage();

			System.out.println("checking '" + sFile + "', with testdtd="+bTestDTD);
			XMLUtils.read(new FileReader(sFile),bTestDTD);
			System.out.println("ok");

		}catch(Exception e){e.printStackTrace();}
		// The status is 0 on every path, so only the printed output tells success from failure.
		System.exit(0);
	}

	/**
	 * Prints the expected arguments and exits; main relies on it not returning.
	 */
	static void usage() {
        System.out.println("Usage:\n\t-file=aaa -testdtd=true|false");
		System.exit(0);
	}
}
