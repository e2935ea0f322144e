package com.ibm.ccd.content.impexp;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.AustinWriter;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.PrintWriter;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.w3c.dom.Document;

/**
 * DatabaseUploader import data from XML into the product database.
 *
 */
public class DatabaseUploader {
	public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private final static String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/impexp/DatabaseUploader.java#6 $";
	private final static String cvsTagName = "$" + "Name: " + " $";

	/**
	 * Both fields are static, so the logging flag and the last error message are shared by every
	 * caller in the JVM. getErrorMessage reflects only the most recent toDB.
	 */
	private static boolean m_bLogErrors = true;
	private static String m_sErrorMessage = null;

	/**
	 * translate a file from flat xml into db xml
	 */
	public static void translate(
		AustinContext ctx,
		String sFileName,
		boolean bNewFile,
		boolean bDebug) {

		// Wrap the transaction
		ctx.getDBContext().useTransaction();
		try {
			IBridge bridge =
				XMLDBBridgeFactory.getBridge(ctx, sFileName, true);
			bridge.toDB();

			// Print out resulting XML
			// Check the DB XML for any discrepancies in the translation
			PrintWriter pwOut = null;
			Document doc = bridge.toXML();

			// Write out the model
			if (bNewFile) {
				pwOut = new PrintWriter(new AustinWriter(sFileName + ".new"));
			} else {
				pwOut = new PrintWriter(System.out);
			}
			try {
				XMLUtils.write(doc, pwOut);
			} finally {
				pwOut.flush();
				if (bNewFile) {
					pwOut.close();
				}
			}

			System.out.println(sFileName + "  <<----  Translation SUCCEEDED");
		} catch (Throwable e) {
			System.out.println(
				sFileName + "  <<---- Translation FAILED\n" + e);
			if (bDebug) {
				e.printStackTrace();
			}
		} finally {
			// Always clean up the DB context
			ctx.getDBContext().cleanUp();
		}
	}

	/**
	 * Import a valid product XML file into the product database. If any components
	 * of the import fail, then the import is rolled back and false is returned.
	 *
	 */
	public static boolean toDB(AustinContext ctx, String sFileName) {
		return DatabaseUploader.toDB(ctx, sFileName, false, null);
	}

	/**
	 * Import a valid product XML file into the product database. If any components
	 * of the import fail, then the import is rolled back and false is returned.
	 *
	 */
	public static boolean toDB(
		AustinContext ctx,
		String sFileName,
		boolean bDebug,
		HashMap hmParameters) {
                
                return DatabaseUploader.toDB(ctx, sFileName, bDebug, hmParameters, false, false);
        }
	
        /**
         * SneakyThrows lets the AustinException rethrown below escape even though no throws clause
         * declares it. Callers get false only for other failures.
         */
        @SneakyThrows
        public static boolean toDB(
		AustinContext ctx,
		String sFileName,
		boolean bDebug,
		HashMap hmParameters,
		boolean bUpdate,
                boolean bIgnoreCmpChk) {
            
                // Set a flag (default) to return
		boolean bReturn = true;

                // The message is reset on every call, so a successful import leaves no stale
                // message from an earlier one.
                m_sErrorMessage = null;
		ctx.getDBContext().useTransaction();
		try {
			IBridge bridge =
				XMLDBBridgeFactory.getBridge(ctx, sFileName, false, hmParameters,bUpdate,bIgnoreCmpChk);
			bridge.toDB();

			if (m_bLogErrors)
				System.out.println(
					sFileName + "  <<----  Import SUCCEEDED");

			// Commit Changes
			ctx.getDBContext().commit();
		} catch (Throwable e) {
			// If something happened this isn't something that could
			// be saved.
                        ctx.getDBContext().rollback();
			bReturn = false;
                        if (m_bLogErrors)
                            System.out.println(sFileName + "  <<---- Import FAILED\n" + e);

			// Rollback has already run at this point. An AustinException is recorded and rethrown,
			// skipping the debug trace, and the finally block still cleans up.
			if (e instanceof AustinException)
			{
				m_sErrorMessage = ((AustinException)e).getMessage();
				throw (AustinException)e;
			}
			if (bDebug) {
				e.printStackTrace();
			}
		} finally {
			// Release the DB context
			ctx.getDBContext().cleanUp();
		}
		// Return the flag telling the caller if the update failed
		return bReturn;
	}

	public static String getErrorMessage()
	{
		return m_sErrorMessage;	
	}

	public static void logErrors(boolean bLogErrors) {
		m_bLogErrors = bLogErrors;
	}

	public static void printUsage() {
		System.out.println(
			"Usage: DatabaseUploader -action=[i|t|T] [-debug=[y|n]]<list of files>\n"
				+ "\taction=i: import files into db\n"
				+ "\taction=t: translate file from SimpleFile to TrigoXML (create file with extension .new)\n"
				+ "\taction=T: translate file from SimpleFile to TrigoXML (file on stdout)");

		// Always exits with status 0, so code after a printUsage call never runs.
		System.exit(0);
	}

	public static void main(String[] args) {
		//
		// Parse and set input parameters.
		//
		boolean bDebug = false;
		// Counts the recognised options so that file names are read from args after them. This
		// assumes the options come first on the command line.
		int iStartIndex = 0;

		if (0 == args.length)
			printUsage();

		// Parse the input parameters
		HashMap hmParameters = TestUtils.parseInputParameters(args);

		// Log in as the default admin user
		AustinContext ctx = new AustinContext();
		try {
			ctx.getSecurityContext().getUserData(-100001);
		} catch (Throwable t) {
			System.out.println("Can't login to the product...");
			// A failed login also exits with status 0.
			System.exit(0);
		}

		try {
			// Check if the parameter -flatten=<..> was specified, otherwise assume n
			if (null != hmParameters.get("flatten")) {
				// Remove this input parameter
				iStartIndex++;
			}
			// Check if the parameter -debug=y was specified, otherwise assume n
			if ("y".equals(hmParameters.get("debug"))) {
				bDebug = true;
				iStartIndex++;
			} else if ("n".equals(hmParameters.get("debug"))) {
				bDebug = false;
				iStartIndex++;
			}

			// action=i (import files into db)
			// action=t (translate using new file extension)
			// action=T (translate to stdout)
			if (null != (hmParameters.get("action"))) {
				if ("i".equals((hmParameters.get("action")))) {
					iStartIndex++;
					int i;
					for (i = iStartIndex; i < args.length; i++) {
						ctx.getPerfLog().reset();
						ctx.getPerfLog().begin(
							"DatabaseUploader::toDB::" + args[i]);
						// Each file gets its own transaction, so a failed file does not undo
						// earlier ones. An AustinException escapes toDB and skips the remaining
						// files.
						toDB(ctx, args[i], bDebug, hmParameters);
						ctx.getPerfLog().end(
							"DatabaseUploader::toDB::" + args[i]);
						ctx.getPerfLog().dump();
					}
				} else if (
					"t".equals((hmParameters.get("action")))) {
					iStartIndex++;
					int i;
					for (i = iStartIndex; i < args.length; i++) {
						translate(ctx, args[i], true, bDebug);
					}
				} else if (
					"T".equals((hmParameters.get("action")))) {
					iStartIndex++;
					int i;
					for (i = iStartIndex; i < args.length; i++) {
						translate(ctx, args[i], false, bDebug);
					}
				} else
					printUsage();
			} else
				printUsage();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
