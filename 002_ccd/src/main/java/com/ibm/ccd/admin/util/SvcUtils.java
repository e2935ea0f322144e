/*
 * Resolves a relative configuration path to a file under Const.CCD_ETC_DIR, preferring the current
 * service's subdirectory and falling back to the default one, and reads the service name, type and
 * RMI port. findFileInEtc asks getCurrentSvcShortName for the subdirectory and stores checked
 * results in a static map. The name getters write "default" back to their system property when it
 * is unset, so later reads agree.
 */
package com.ibm.ccd.admin.util;

import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Helpers for locating service-specific files below the etc directory and
 * for reading the current service settings.
 */

public class SvcUtils {

	public final static String copyright = 
		"Licensed Material - Property of Acme Software , 5724-I68. " +
		"(C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Acme Software.";

	private final static String cvsHeader = "$Header: //depot/dev/main/src/java/common/util/TrigoModule.java#15 $";
	private final static String cvsTagName = "$Name:  $";

	/**
	 * Maps a requested path to its resolved file name; filled only for lookups that checked the
	 * file exists.
	 */
	private static HashMap m_hmFileToRealLocation = new HashMap();

    
	public static final int DEFAULT_RMI_PORT = 0;

	/**
	 * When nothing is found, it prints a fatal message and calls System.exit(0), unless the
	 * property exit_if_config_file_not_found equals NO ignoring case, in which case it returns
	 * null.
	 */
	public static String findFileInEtc(String sPath, boolean bCheckForExistingFile) 
	{
		String sCurrentFileName = (String) m_hmFileToRealLocation.get(sPath);
		if (null != sCurrentFileName) 
		{
			return sCurrentFileName;
		}
					
		try 
		{
			if ((null != sPath) && (sPath.startsWith("/"))) 
			{
				// Example: "/conf/a.xml" becomes "conf/a.xml", so the joined path has no doubled
				// slash.
				sPath = sPath.substring(1);
			}
			String sSvcShortName = getCurrentSvcShortName();
			if (bCheckForExistingFile) 
			{
				sCurrentFileName = Const.CCD_ETC_DIR + "/" + sSvcShortName + "/" + sPath;
				if (new File(sCurrentFileName).exists()) 
				{			
					if (!"default".equals(sSvcShortName)) 
					{
						System.err.println("Using file: " + sCurrentFileName);
					}
					m_hmFileToRealLocation.put(sPath, sCurrentFileName);	
					return sCurrentFileName;
				}
			}	
			sCurrentFileName = Const.CCD_ETC_DIR + "/default/" + sPath;
			
			// Without an existence check this branch is always taken, so the default path is
			// returned unverified.
			if (new File(sCurrentFileName).exists() || !bCheckForExistingFile) 
			{
				if (!"default".equals(sSvcShortName)) 
				{
					System.err.println("Using file: " + sCurrentFileName);
				}
				if (bCheckForExistingFile) 
				{
					m_hmFileToRealLocation.put(sPath, sCurrentFileName);
				}
				return sCurrentFileName;
			}
		} 
		catch (Throwable t) 
		{
			// Any Throwable falls through to the fatal handling below.
			System.err.println("Error in finding file in etc " + t);
			t.printStackTrace();
		}
		System.err.
			println("Fatal error. File '$CCD_ETC_DIR/default/" + sPath +
				"' not found (CCD_ETC_DIR='" + Const.CCD_ETC_DIR + "')");
		String sExitIfConfigFileNotFound = System.getProperty("exit_if_config_file_not_found");
		if ((null != sExitIfConfigFileNotFound) &&
			(0 == "NO".compareToIgnoreCase(sExitIfConfigFileNotFound))) 
		{
			System.err.println("Please stop the trigo application.");
		} 
		else 
		{
			System.err.println("Exiting.");
			System.exit(0);
		}
		return null;
	}
	
				
	public static String findFileInEtc(String sPath) {
		return findFileInEtc(sPath, true);
	}		

	public static String getCurrentSvcShortName() 
	{
		String sName = System.getProperty("svc_name");
		// An empty property counts as unset.
		if (null == sName ||  "".equals(sName)) 
		{
			sName = "default";
			System.setProperty("svc_name", sName);
		}
		return sName;
	}
	
	public static String getCurrentSvcType() 
	{
		String sType = System.getProperty("svc_type");
		if (null == sType ||  "".equals(sType)) 
		{
			sType = "default";
			System.setProperty("svc_type", sType);
		}
		return sType;
	}
	
	public static int getCurrentRmiPort() 
	{
		// Reads a key such as "default_rmi_port", passing DEFAULT_RMI_PORT as the fallback.
		return StringUtils.checkInt(Configuration.getValue(getCurrentSvcShortName() + "_rmi_port"), DEFAULT_RMI_PORT);		
	}
	
}
