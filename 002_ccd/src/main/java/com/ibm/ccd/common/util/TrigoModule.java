package com.ibm.ccd.common.util;

import com.ibm.ccd.license.common.KeyValidator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Provides a consistent enumeration for associating a particular piece of
 * product functionality, or distinct runtime mode, with an identifier. This is
 * a minimal class used in runtime checks to ensure compatible usage.
 * 
 */
public class TrigoModule {

	public static final String copyright = "Licensed Material - Property of Samplesoft , 5724-I68. (C) Copyright Samplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft.";

	// ----------------------------------------------------------------
	// CVS Header
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/TrigoModule.java#6 $";

	private static final String cvsTagName = "$Name:  $";

	// ----------------------------------------------------------------

	// ---------------------------------------------------------------------------
	// Module defines for Licensing

	/**
	 * The default is no module, just look at the properties. This is passed to
	 * KeyValidator.validateLicenseForSvc.
	 */
	public static final String MODULE_DEFAULT = "";

	/**
	 * The module for the administration tools. This is passed to
	 * KeyValidator.validateLicenseForSvc.
	 */
	public static final String MODULE_ADMIN = "admin";

	/**
	 * The module for the Application Server. This is passed to
	 * KeyValidator.validateLicenseForSvc.
	 */
	public static final String MODULE_APPSVR = "appsvr";

	/**
	 * The module for the Scheduler. This is passed to
	 * KeyValidator.validateLicenseForSvc.
	 */
	public static final String MODULE_SCHEDULER = "scheduler";

	/**
	 * The module for the Event Processor. This is passed to
	 * KeyValidator.validateLicenseForSvc.
	 */
	public static final String MODULE_EVENTPROCESSOR = "eventprocessor";

	/**
	 * The module for the Queue Manager. This is passed to
	 * KeyValidator.validateLicenseForSvc.
	 */
	public static final String MODULE_QMGR = "queuemanager";

	/**
	 * The module for the Workflow Engine. This is passed to
	 * KeyValidator.validateLicenseForSvc.
	 */
	public static final String MODULE_WORKFLOWENGINE = "workflowengine";

	/** A list of all modules that exist in the license */
	public static final String[] ALL_MODULES = { MODULE_ADMIN, MODULE_APPSVR,
			MODULE_SCHEDULER, MODULE_EVENTPROCESSOR, MODULE_QMGR,
			MODULE_WORKFLOWENGINE };

	/** String name of trigo.module property */
	private static final String PROP_NAME = "trigo_module";

	/**
	 * Get the current module.
	 * 
	 * @return The module assigned to the propery
	 */
	public static String getModule() {
		// get system property trigo_module
		return StringUtils.checkString(System.getProperty(PROP_NAME),
				MODULE_DEFAULT);
	}

	/**
	 * Set the current module and check the license.
	 * 
	 * @param sModuleName
	 *            The module to set
	 */
	public static void setModule(String sModuleName) {
		// check and set property
		sModuleName = StringUtils.checkString(sModuleName, MODULE_DEFAULT);
		System.err.println("Trigo module set to: " + sModuleName);
		// This is a JVM-wide system property, so every later getModule call in the process sees
		// this value. It is set before validateLicenseForSvc runs.
		System.setProperty(PROP_NAME, sModuleName);

		// check svc licensing
		KeyValidator.validateLicenseForSvc(sModuleName);

		// check misc stuff
		doRuntimeChecks(sModuleName);
	}

	/**
	 * Do misc runtime checks
	 */
	private static void doRuntimeChecks(String module) {
		// ensure that byte[] and char[] operations using getBytes and the
		// String
		// ctor using a byte[] will be consistent by checking file.encoding
		InputStream is = new ByteArrayInputStream(new byte[0]);
		// A reader built without a charset reports the JVM default encoding. The empty stream only
		// gives it something to wrap.
		InputStreamReader reader = new InputStreamReader(is);
		String encoding = reader.getEncoding();
		// getEncoding returns the historical charset name, so the comparison is against that
		// spelling.
		String expectedEncoding = "ISO8859_1";
		// A mismatch only prints a warning, and setModule carries on.
		if (!expectedEncoding.equals(encoding)) {
			System.err.println("JVM using unexpected default encoding ["
					+ encoding + "]; expecting [" + expectedEncoding + "]");
		}
	}

}
