package com.ibm.ccd.common.util;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.error.AustinException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * This class loads the common.properties file, falling back to
 * system properties for keys not found there.
 * 
 *
 */
public class Configuration
{
    public static final String copyright = 
        "Licensed Material - Property of Acme , 5724-I68. " +
        "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with Acme Corp.";
    
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/Configuration.java#7 $";
    private static final String cvsTagName = "$Name$";
    
    public static final int DEFAULT_CHAR_CNT_FOR_RO_VIEW = -1;

    private static Properties m_props = new Properties();
    private static boolean m_bPropsLoaded = false;
    
    // parameters for main (utitity methods)    
    private static final String OPTION_DUMP             = "dump";
    private static final String OPTION_VERSION          = "version";
    

    
    /**
     * Name of the properties file loaded at initialisation time,
     * looked up in the etc directory.
     */
    private static final String AUSTIN_PROPERTIES_FILE = "common.properties";

    /**
     * Runs once, on first use of the class. It loads the properties and then creates the tmp_dir
     * directory along with any missing parents. mkdirs does nothing if the directory already
     * exists.
     */
    static
    {
        loadProps();        
        
        //                      
        // ensure local temp dir exists
        //
        String LOCAL_TMP_DIR = getValue("tmp_dir");
        new File(LOCAL_TMP_DIR).mkdirs();
    }

    /**
     * This key defines a config parameter for the login tracking
     * tool.   If the value is <code>true</code> then login tracking
     * is enabled.
     */
    static public final String LOGIN_TRACKER = "login_tracker";

    // grab the properties file name from reference, and perform the standard initialisation steps
   private static synchronized void loadProps() {       
	    // The method is synchronized and guarded by the flag, so concurrent first calls load the
	    // file only once.
	    if (!m_bPropsLoaded) {
	    	
	        // opening and loading the properties
	        
	        String  sAustinPropertiesFileName = SvcUtils.findFileInEtc(AUSTIN_PROPERTIES_FILE);
            FileInputStream fis = null;
            try
            {
                 // Properties.load on a byte stream reads the file as ISO-8859-1.
                 fis = new FileInputStream(sAustinPropertiesFileName);
                 m_props.load( fis );
            }
            catch(Exception e)
            {
                // Fatal error
                System.err.println("Fatal error. Error loading property file '"+sAustinPropertiesFileName+"'. Exiting");
                // Any failure to find or read the file ends the JVM, with status 0.
                System.exit(0);
            }
            finally
            {
                if (fis != null)
                {
                    try { fis.close(); } catch (IOException ioe) { }
                }
            }
            
            // The flag is set only after a successful load, because the failure path never
            // returns.
            m_bPropsLoaded = true;
	    }
    }
    /**
     * get Value for a key.   No defaulting.
     * no cacheing
     *
     * @param sKey
     */
    public static String getValue(String sKey)
    {
        return getValue(sKey,null);
    }
    
    /**
     * get value for a key with a default
     * no cacheing
     *
     * @param sKey
     * @param sDefaultValue
     */
    public static String getValue(String sKey, String sDefaultValue) {
     if (!m_bPropsLoaded) {
         loadProps();
     }   	
    	
      // Lookup order is the properties file, then JVM system properties, then the default. A key
      // in the file hides a system property of the same name.
      String sRes = m_props.getProperty(sKey);
      
      if (null == sRes)
    	  sRes = System.getProperty(sKey);
      if (null == sRes)
          sRes = sDefaultValue;
      
      return sRes;
    }

    
    /**
     * Reads a property, throws an AustinException if the value is null and the boolean requireKey is set to true.
     * 
     * @param key    property key
     * @param requireKey: <true> when a valid key must be returned
     * @return String value of property
     * @throws AustinException
     */
    public static String getValue( String key, boolean requireKey) throws AustinException {
    	String result = getValue(key);
    	
    	// With requireKey false, a missing key simply returns null.
    	if (result == null && requireKey) {
    		throw new AustinException( "Key not found: " + key);
    	}
    	return result;
    }

    /**
     * Displays command line usage message
     */		
    public static final void usage() {
        System.err.println("Usage: Congifuration --cmd=dump|version");
        System.exit(0);
    }

    public static void main(String[] args)
    {
        HashMap	hmParameters = TestUtils.parseInputParameters(args);                    

        String	sCmd = StringUtils.checkString((String) hmParameters.get("cmd"),null);				

        // check command & dispatch accordingly						
        if (null == sCmd)
            usage();
        // dump prints the JVM system properties, not the values loaded from common.properties.
        if (OPTION_DUMP.equals(sCmd))
        {	// shows the dump info
            Properties	sprops = System.getProperties();
            Enumeration	keys = sprops.keys ();
            String		key = "";
            String		value = "";
            while ( keys.hasMoreElements ()==true )
            {
                key=(String)keys.nextElement();
                value=sprops.getProperty (key);
                System.out.println ( "key = "+key+", value = "+value);
            }
        }
        else if (OPTION_VERSION.equals(sCmd))
        {
            System.out.println("5.0.1-TF007#01 ");
        }
        else
            usage();
    }
    
    /**
     * Return whether or not we are running as production code
     * 
     * @return true if the "production_code" option equals "true"
     */
    public static boolean isProductionRun()
    {
        // True only when production_code is "true", ignoring case and surrounding spaces.
        return isOptionTrue("production_code");
    }
    
    /**
     * Returns true if the specified option in the config file equals "on"
     * @param sOption name of the option, provided directly to getValue()
     * @return true if the specified option in the config file equals "on", false otherwise
     */
    public static boolean isOptionOn(String sOption)
    {        
        boolean res = false;
        // The value is trimmed and compared ignoring case, so " ON " counts as on. A missing key
        // gives false.
        String sValue = StringUtils.checkString( getValue(sOption) );
        if (null != sValue && "on".equalsIgnoreCase( sValue.trim() ) )
        {
            res = true;
        }
        return res;
    }
    
    /**
     * Returns true if the specified option in the config file equals "true"
     * @param sOption name of the option, provided directly to getValue()
     * @return true if the specified option in the config file equals "true", false otherwise
     */
    public static boolean isOptionTrue(String sOption)
    {
        boolean res = false;
        String sValue = StringUtils.checkString( getValue(sOption) );
        // Only "true" in any case counts; values such as "yes" or "1" give false.
        if (null != sValue && "true".equalsIgnoreCase( sValue.trim() ) )
        {
            res = true;
        }
        return res;
    }
    
    /**
     * Sets an option on the fly
     * @param sOption name of the option, provided directly to getValue()
     */
    public static void setValue(String sOption, String sValue)
    {	
    	if (!m_bPropsLoaded) {
    		loadProps();
    	}
    	// Changes only the in-memory properties, never the file. Because the file-loaded
    	// properties are checked first, the new value also hides any system property with the same
    	// key.
    	m_props.setProperty(sOption,sValue);
    }

}
