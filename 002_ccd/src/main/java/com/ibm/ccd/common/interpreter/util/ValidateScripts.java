package com.ibm.ccd.common.interpreter.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;

import java.util.HashMap;

/**
 * Command line tool that loads every stored script of every script type for
 * a company and reports the scripts that fail validation.
 */
public class ValidateScripts
{

	public final static String copyright =
		"Licensed Material - Property of Example Corp , 5724-I68. "
			+ "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with "
			+ "Example Corp.";

	/**
	 * Displays usage information.
	 */
	public static void printUsage()
	{
		System.out.println(
			"Usage: $JAVA_RT com.ibm.ccd.content.impexp.ExportCatalogs \n" +
				"--company_code=xxx\n" +
				"--help");
	}

	/**
	 * Validates all scripts of all script types for the given company.
	 *
	 * @param args The input parameters for the program.
	 *
	 * @exception AustinException
	 */
	public static void main(String[] args) throws AustinException
	{

		HashMap hmParameters = TestUtils.parseInputParameters(args);

		String companyCode =
			StringUtils.checkString((String) hmParameters.get("company_code"),
				"");

		AustinContext ctx =
			AustinContext.getInitializedContext("trigo",
				"trigo_root");

		// Verify and set company context
		if (!ctx.getSecurityContext().setEffCmpUsingCode(companyCode))
		{
			System.err.println(
				"FAILED Unknown company code <" + companyCode + ">");
			System.exit(1);
		}

		int exitStatus = 0;

		try
		{
			ScriptTypeEnum[] scriptTypeEnums = ScriptTypeEnum.getEnums();
			// Each script type is handled in the order getEnums returns, with its failures listed
			// under that type's header.
			for (int i = 0; i < scriptTypeEnums.length; ++i)
			{
				System.out.println("Starting validation of scripts of type ["+scriptTypeEnums[i].toString(ctx)+"]");
				System.out.println("===========================================================================");
				String[] fileArray = ctx.getDocStoreMgr().getSubTree(ScriptManager.getScriptDirectoryByType(scriptTypeEnums[i]));
				for (int j = 0; j < fileArray.length; ++j) {
					// Each script has its own try, so one failing script is reported and the rest
					// of the type still runs. Catching Throwable also covers Errors thrown while
					// loading.
					try {
						// Loading the script parses it; failures are reported and skipped
						ScriptUtils.getScript(ctx, fileArray[j]);
					} catch (Throwable t) {
						System.out.println(t);
						System.out.println("Script with docstore path ["+fileArray[j]+"] of type ["+scriptTypeEnums[i].toString(ctx)+"] failed validation.");
					}
				}				
			}
			exitStatus = 0;
		} catch (Exception e)
		{
			// Only an Exception raised outside the per-script try lands here, such as one from
			// listing a directory, and it ends the run for all remaining types.
			e.printStackTrace();
			exitStatus = 1;
		}

		// Printed both after a full pass and after the loop was cut short by an exception.
		System.out.println("Validation of scripts completed");
		System.exit(exitStatus);
	}

}
