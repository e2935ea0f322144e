/*
 * Turns command-line arguments of the form --name=value into a map, and leave() prints a framed
 * message and exits with status 1. Running main prints the parsed map.
 */
package com.ibm.ccd.common.util;

import java.util.HashMap;

public class TestUtils {
    // ----------------------------------------------------------------
    // CVS Header
    public static final String copyright = "Licensed Material - Property of Samplesoft , 5724-I68. (C) Copyright Samplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/TestUtils.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    // ----------------------------------------------------------------

    public static HashMap parseInputParameters(String[] argv) {
	HashMap hmRet = new HashMap();
	for (int i = 0; i < argv.length; i++) {
	    String sArg = argv[i];
	    int iEqual = sArg.indexOf("=");
	    if (iEqual < 0)
		iEqual = sArg.length();
	    int iNbOfDashes = 0;
	    // Only dashes before the '=' are stripped, so an argument made only of dashes gives an
	    // empty name.
	    for (; iNbOfDashes < iEqual && sArg.charAt(iNbOfDashes) == '-'; iNbOfDashes++)
		;
	    String sName = sArg.substring(iNbOfDashes, iEqual);
	    // Example: --user=Admin gives user -> Admin, -v gives v -> null, and a=b=c gives a -> b=c.
	    // A repeated name keeps its last value.
	    hmRet.put(sName, iEqual == sArg.length() ? null : sArg.substring(iEqual + 1));
	}
	return hmRet;
    }

    public static void leave(String l) {
	System.out.println(" -- " + l + " -- ");
	System.exit(1);

    }

    // ----------------------------------------------------------------
    public static void main(String[] argv) {
	System.out.println(parseInputParameters(argv));
    }

}
