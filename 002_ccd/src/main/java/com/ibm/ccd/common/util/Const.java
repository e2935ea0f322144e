/*
 * Collects the program's shared constants: configuration key names, sentinel ids and names,
 * default user settings, ready-made HTML fragments, file and directory names, database identifier
 * limits, and the delimiter characters used in entry export text. Most values are literals, but
 * TOP and CCD_ETC_DIR come from JVM system properties and several fields are read from
 * Configuration once, while the class initializes. Java runs these initializers and the static
 * block in textual order, so every field above the static block is already set when it runs. A
 * failure during that pass, such as an unset TOP property or a non-numeric configured number,
 * aborts initialization, and later uses of Const then fail with NoClassDefFoundError. Two methods
 * hand out values: getIntegerConstForint reuses boxed Integers for -1 through 30, and
 * getNumberFormatDoubleNoScientific returns a private copy of one shared NumberFormat.
 */
package com.ibm.ccd.common.util;

import java.io.PrintWriter;
import java.text.NumberFormat;

/**
 * Only static members are declared, so nothing here needs an instance. A static final field with a
 * literal initializer is a compile-time constant that javac copies into every class using it.
 * Changing such a literal, say RESULT_SUCCESS, therefore has no effect in callers until they are
 * recompiled. Fields set from system properties, from Configuration or in the static block are
 * read at run time instead.
 */
public class Const
{
    public final static String copyright = "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";
    public final static String TRIGO_VERSION = "5.0.1 "; //Actual version. note trailing space.
    public final static String TRIGO_VERSION_FULL = "5.0.1-TF007#01 "; //Actual version. note trailing space for full display.
    
    /**
     * Holds the name of a configuration key, not its value. Like the other key-name constants here
     * it is matched character for character, so the lower-case spelling matters.
     */
    public final static String EXIT_IF_CONFIG_FILE_NOT_FOUND = "exit_if_config_file_not_found";
    

    /**
     * DEFAULT_SVC_NAME and DEFAULT_SVC_TYPE below hold the same literal "default", so comparing a
     * value with them cannot tell which of these two properties it came from.
     */
    public final static String PROP_SVC_TYPE = "svc_type";
    public final static String PROP_SVC_NAME = "svc_name";
    

    public final static String EXPORT_IMPORT = "exp_imp";
    
    public final static String DEFAULT_SVC_NAME = "default";
    public final static String DEFAULT_SVC_TYPE = "default";


    /**
     * System.getProperty returns null when TOP is not set, and calling replace on null throws
     * NullPointerException during class initialization. TOP must therefore be defined before Const
     * is first touched. Backslashes become forward slashes, so C:\app\top is stored as C:/app/top
     * and can be joined with the slash-led paths further down.
     */
    public final static String TOP = System.getProperty("TOP").replace('\\','/');
    /**
     * Unlike TOP, no method is called on this value. An unset CCD_ETC_DIR leaves the field null
     * instead of failing class load, and any backslashes stay as given.
     */
    public final static String CCD_ETC_DIR = System.getProperty("CCD_ETC_DIR");
    
    /**
     * A zero-length array has no elements to change, so one instance can be handed out from many
     * places. Passing one to Collection.toArray, as in list.toArray(JAVA_LANG_STRING_EMPTY_ARRAY),
     * makes the collection allocate a new array of the right size and runtime type.
     */
    public final static String[] JAVA_LANG_STRING_EMPTY_ARRAY = new String[0];
    public final static String[][] JAVA_LANG_STRING_EMPTY_ARRAY_2D = new String[0][0];
    public final static int[] JAVA_LANG_INT_EMPTY_ARRAY = new int[0];
    public final static int[][] JAVA_LANG_INT_EMPTY_ARRAY_2D = new int[0][0];
    public final static Object[] JAVA_LANG_OBJECT_EMPTY_ARRAY = new Object[0];
    public final static Object[][] JAVA_LANG_OBJECT_EMPTY_ARRAY_2D = new Object[0][0];
    /**
     * The second constructor argument turns on autoflush, so each println reaches System.err at
     * once. Without it, output written just before a crash could stay in the buffer.
     */
    public final static PrintWriter SYSTEM_ERR_PW = new PrintWriter(System.err, true);
    
    public final static String ARIBA_DTD = "http://xml.cXML.org/schemas/cXML/1.2.004/cXML.dtd";
    
    // colors
    public final static String BLUE = "#0D284C";
    public final static String GREEN = "#054F40";
    
    public final static String LTGREEN = "#C8DDD9";
    public final static String BEIGE = "#DFD8C0";
    
    /**
     * Each of the 21 entries already carries single quotes around the hex colour, so it can be
     * placed in generated markup or script as a quoted literal. Valid indexes are 0 to 20; a
     * caller cycling through more items has to wrap, e.g. item 23 uses 23 % 21 = 2, the third
     * colour.
     */
    public final static String[] colors =
    {
    	"'#CCCCDD'", 
    	"'#CCFFFF'",
    	"'#CCCCFF'",
    	"'#FFCCCC'",
    	"'#FFFFCC'",
    	"'#CCFFCC'",
    	"'#66CCCC'",
    	"'#CCCC99'",
    	"'#FFCC99'",
    	"'#FF9999'",
    	"'#66FF00'",
    	"'#FF6633'",
    	"'#669900'",
    	"'#FF00CC'",
    	"'#9933FF'",
    	"'#3399FF'",
    	"'#009999'",
    	"'#999900'",
    	"'#CCCC00'",
    	"'#CCCC66'",
    	"'#993333'",
    };

    // Hardcode for all object Id
    public final static int ALL_OBJECT_ID = -2;

    // Hardcode for all company Id
    public final static int ALL_COMPANY_ID = -2;
    
    //Hardcode for all hierarchies
    public final static String ALL_CATEGORY_TREE_NAME = "**All Hierarchies**";
    
    //Hardcode for all catalog
    public final static String ALL_CATALOG_NAME = "**All Catalogs**";

    // Hardcode for all company name
    public final static String ALL_COMPANY_NAME = "**All Companies**";
    
    // Hardcode for all containers
    public final static int ALL_CONTAINER_ID = -2;
   
    // Hardcode for all object Name
    public final static String ALL_OBJECT_NAME = "**All Objects**";
    /**
     * This is the string form of ALL_OBJECT_ID, and String.valueOf(ALL_OBJECT_ID) equals it, so
     * changing one value means changing the other. ALL_COMPANY_ID and ALL_CONTAINER_ID also use
     * -2, and so does VERSIONID_SAVEINPROGRESS, so a bare -2 cannot be told apart without knowing
     * which field it came from.
     */
    public final static String ALL_OBJECT_ID_STRING = "-2";
 
    // Austin ID
    public final static int AUSTIN_ID = 1;
    public final static String AUSTIN_NAME = "Acme";
    public final static String AUSTIN_DUNS = "<duns-number>";
    public final static String ARIBA_NETWORKID = "<ariba-network-id>";
    public final static String AUSTIN_SHARED_SECRET = "<shared-secret>";

    // system user id and system company id
    public final static int AUSTIN_SYSTEM_USER_ID = -100001;
    /**
     * The system company id shares the value 1 with AUSTIN_ID. The system user id is negative, so
     * it lies apart from any positive id.
     */
    public final static int AUSTIN_SYSTEM_COMPANY_ID = 1;
    public final static String AUSTIN_SYSTEM_USER_NAME = "trigo_root"; 
    public final static String AUSTIN_SYSTEM_COMPANY_CODE = "acme";    

    // Whether a field is required
    public final static String REQUIRED = "<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required' width=16 height=16 align='absmiddle' border='0'>";

    // admin user tags
    public final static String ADMIN_USER = "<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Admin User' width=16 height=16 align='absmiddle' border='0'>";
    /**
     * REQUIRED, ADMIN_USER and ADMIN_ROLE all point at the same image and differ only in their alt
     * text, so they look identical on screen.
     */
    public final static String ADMIN_ROLE = "<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Admin Role' width=16 height=16 align='absmiddle' border='0'>";
    
    // SPEC_NODE_ATTRIBUTE tags
    public final static String UNIQUE = "<img src='/locales/en_US/images/newlook/node_attrib_unique.gif' width=16 height=16 align='absmiddle' border='0'>";
    /**
     * Like the tags above, these are complete img elements inserted as raw strings. Their src
     * paths name the en_US locale folder directly, so they do not follow DEFAULT_LOCALE.
     */
    public final static String VALIDATION = "<img src='/locales/en_US/images/newlook/node_attrib_validation.gif' width=16 height=16 align='absmiddle' border='0'>";
    
    public final static String LOW_DATE = "01-JAN-2000";
    public final static String HIGH_DATE = "01-JAN-2020";
   
    public final static int TEXTAREA_COLS = 60;
    public final static int TEXTFIELD_COLS = 15;

    public final static int MAX_INHERITANCE_TREE_DEPTH = 100;

    // maximum number of user personalization pages
    public final static int MAX_NUMBER_OF_USER_PERSONALIZATION_PAGES = 10;
    /**
     * With at most 10 pages and at most 5 modules on each page, one user can hold at most 10 × 5 =
     * 50 modules in all.
     */
    public final static int MAX_NUMBER_OF_USER_MODULES_PER_PAGE = 5;
    
    // USER PERSONALIZATION  / SETTINGS
    public final static String USER_SETTING_DEFAULT_INSTANCE = "DEFAULT_INSTANCE";
    /**
     * Stored as the text "No" rather than as a boolean, unlike the boolean defaults further down,
     * so it has to be compared as a string.
     */
    public final static String USER_SETTING_SORT_ITEM_LIST_BY_DEFAULT = "No";
    public final static int USER_SETTING_DEFAULT_TEXTAREA_THRESHHOLD = 80;
    public final static int USER_SETTING_DEFAULT_TEXTAREA_ROWS = 5;
    /**
     * This default of 70 columns is separate from TEXTAREA_COLS (60) above; changing one does not
     * change the other.
     */
    public final static int USER_SETTING_DEFAULT_TEXTAREA_COLS = 70;
    public final static int USER_SETTING_DEFAULT_MULTIEDIT_DROPDOWN_THRESHHOLD = 100;
    public final static int USER_SETTING_DEFAULT_BASE_FONT_SIZE = 8;
    public final static String USER_SETTING_DEFAULT_TOOLBAR_POS = "top";
    public final static String USER_SETTING_DEFAULT_MULTIVALUED_ATTRIBUTE_DISPLAY = "All";
    public final static String USER_SETTING_DEFAULT_GROUPED_ATTRIBUTE_DISPLAY = "Collapsed";
    public final static int USER_SETTING_DEFAULT_DATAENTRY_SYNC_THRESHOLD = 1;
    public final static int USER_SETTING_DEFAULT_DATAENTRY_SAVE_THRESHOLD = 100;
    public final static int USER_SETTING_DEFAULT_COLAREA_SYNC_THRESHOLD = 1;
    public final static boolean USER_SETTING_DEFAULT_SHOW_LOCK_ICON_ON_CONSOLES = false;
    public final static boolean USER_SETTING_DEFAULT_SHOW_LOADING = false;
    public final static boolean USER_SETTING_DEFAULT_SHOW_UOM_BROWSER = false;
    public final static boolean USER_SETTING_DEFAULT_HIDE_LEFT_NAV_PANE = false;
    public static final boolean USER_SETTING_DEFAULT_REMEMBER_LOOKUP_TABLE_SORTS = false;
    public static final boolean USER_SETTING_DEFAULT_SHOW_CATEGORY_SPECS_MULTI_EDIT = false;
    /**
     * These row counts are strings, so a caller that needs the number has to parse it, e.g.
     * Integer.parseInt("20") gives 20.
     */
    public static final String TABLE_ROWS_PER_PAGE_DEFAULT = "20";
    public static final String TABLE_ROWS_PER_PAGE_MULTI_EDIT_DEFAULT = "10";
    public static final int CAT_NAME_LENGTH = 80;
    public static final int TEXTAREA_ITEM_LENGTH = 50;
    
	/**
	 * This is a plain string in language_COUNTRY form. The image tags above hard-code the same
	 * en_US folder, so changing this constant does not move them.
	 */
	public static final String DEFAULT_LOCALE = "en_US";
	
    //Maximum version 
    public final static int MAX_VERSION = 999999999;
    
    //Max. version number for deleted objects.
    public final static int DEL_VERSION = -1;
    
    //Return Version ID when an item save is in progress.
    public static final int VERSIONID_SAVEINPROGRESS = -2;
    
    //Value for ID fields if not assigned
    public final static int ID_DEFAULT_VALUE = -1;
    
    public final static String _TIMESTR = "__CURRENT_DATE__";
    
    // query
    public final static String _GET_LATEST_FTF = "_GET_LATEST_FTF";
    
    // Prefixes of the explorer left panes
    public final static String CATALOG_EXPLORER_LEFT_PANE_PREFIX = "CatalogExplorer";
    public final static String ORGANIZATION_EXPLORER_LEFT_PANE_PREFIX = "OrganizationExplorer";
    public final static String CATEGORY_TREE_EXPLORER_LEFT_PANE_PREFIX = "CategoryTreeExplorer";
    public final static String COL_AREA_EXPLORER_LEFT_PANE_PREFIX = "ColAreaExplorer";
    
    //Email address to e-mail for support in event of an error.
    public static final String SUPPORT_EMAIL_ADDRESS = Configuration.getValue("support_email_address", "support@acme.example");
    
    // Default charset value and charset name for file upload and download.
    public static String FILE_UPLOAD_DEFAULT_CHARSET_VALUE;
    /**
     * These four fields are not final and have no initializer here. They stay null until the
     * static block below fills them, and any code may reassign them afterwards.
     */
    public static String FILE_UPLOAD_DEFAULT_CHARSET_NAME;
    public static String FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE;
    public static String FILE_DOWNLOAD_DEFAULT_CHARSET_NAME;
    
    // Configured charset value and charset name.
    public final static String CHARSET_VALUE = Configuration.getValue("charset_value");
    /**
     * Like SUPPORT_EMAIL_ADDRESS above, both values are read from Configuration once, when Const
     * initializes. Because the fields are final, a later change to the configuration is not seen
     * through them.
     */
    public final static String CHARSET_NAME = Configuration.getValue("charset_name");;
    
    // Standard UTF-8 Unicode encoding.
    public static final String UTF_8_CHARSET_VALUE = "UTF-8";
    
    // For Oracle Sequence (id's generated during creation of objects using an insert into) batch size.
    public static int SEQUENCE_BATCH_SIZE; 
    
    /**
     * This block runs once, after every field declared above it has been initialized. It fills the
     * four FILE_* charset fields and SEQUENCE_BATCH_SIZE.
     */
    static
    {
  		String sValue = Configuration.getValue("default_charset_value");
  		String sName = Configuration.getValue("default_charset_name");
		// Both keys must be present for the configured pair to be used; if either is null, all
		// four fields fall back to Cp1252. For example, setting only default_charset_value still
		// yields Cp1252 for both upload and download. Upload and download always end up with the
		// same value and name.
		if( null != sValue && null != sName )
		{
		   	FILE_UPLOAD_DEFAULT_CHARSET_VALUE = sValue;
	        FILE_UPLOAD_DEFAULT_CHARSET_NAME = sName;
	        FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE = sValue;
	        FILE_DOWNLOAD_DEFAULT_CHARSET_NAME = sName;
	    }
		else
		{
			// Default Windows ANSI Latin 1 (Western Europe)
		   	FILE_UPLOAD_DEFAULT_CHARSET_VALUE = "Cp1252";
	        // The NAME fields hold display text, while the VALUE fields hold the charset
	        // identifier itself.
	        FILE_UPLOAD_DEFAULT_CHARSET_NAME = "Default (Cp1252 - ANSI Latin 1)";
	        FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE = "Cp1252";
	        FILE_DOWNLOAD_DEFAULT_CHARSET_NAME = "Default (Cp1252 - ANSI Latin 1)";		    
		}
		
        // The literal "200" is passed to Configuration as the default argument. Integer.parseInt
        // does not trim, so a configured value such as " 200" or "2O0" throws
        // NumberFormatException. That aborts initialization of Const.
        SEQUENCE_BATCH_SIZE = Integer.parseInt( Configuration.getValue("sequence_batch_size", "200") );
    }

    // Separator used for concatenating range values in the LOOKUP_TABLE_ENTRY table.
    public static final String LOOKUP_TABLE_RANGE_KEY_SEPARATOR = ":";

    // Mime types header definitions 
    public final static String TEXT_PLAIN = "text/plain";
    public final static String APPLICATION_EXCEL = "application/vnd.ms-excel";
    public final static String TEXT_XML = "text/xml";
    public final static String APPLICATION_OCTET_STREAM = "application/octet-stream";
    public final static String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    
    public final static String APPLICATION_X_TAR="application/x-tar";    
    public final static String APPLICATION_MACBINARY="application/x-macbinary";
    
    // Constant for an invalid category
    public static final int INVALID_CATEGORY_CONST = -3;
    
    //marker to identify the ORganization Table tree
    public static final int ORGANIZATION_TREE_ID = -99;
    
    /**
     * This shares the value -3 with INVALID_CATEGORY_CONST above, so the two cannot be told apart
     * by value alone.
     */
    public static final int HIERARCHAL_CTGDST_CATEGORY_CONST = -3;
    
    // contants for return values from methods
    public static final int RESULT_SUCCESS = 1;
    /**
     * The failure code -1 equals ID_DEFAULT_VALUE and DEL_VERSION. Compare a result with
     * RESULT_ERROR only where it is known to be a result code. RESULT_SUCCESS_STR and
     * RESULT_ERROR_STR further down are the string forms of these two codes.
     */
    public static final int RESULT_ERROR = -1;
    
    //folder path delimiter for docstore.
    public final static String DOCSTORE_PATH_DELIMITER =  "/";
    
    // Maximum length of a directory or a file in filesystem.
    public final static int MAX_FILESYSTEM_NAME_LENGTH = 250;
    
    
    /****************************************************************************
     * Files 
     ****************************************************************************/
    // Property file names
    public final static String FILE_AUSTIN_PROPERTIES = "common.properties";
    public final static String FILE_ADMIN_PROPERTIES = "admin_properties.xml";
    public final static String FILE_MOUNT_PROPERTIES = "docstore_mount.xml";
    
    // FILE_SCRIPT_OPERATIONS
    // This file is in the gen directory.
    public final static String FILE_SCRIPT_OPERATIONS = "gen/script_operations.xml";
    
    // FILE_OBJECT_TYPES
    // This file is in the gen directory.
    public final static String FILE_OBJECT_TYPES = "gen/object_types.xml";

    // License key 
    public final static String FILE_LICENSE_KEY = "ccd_license.xml";

    // Layout Definition file
    public final static String FILE_LAYOUT_DEFAULT = "layout.xml";
    
    // Data Entry
    public final static String FILE_DATA_ENTRY_PROPERTIES = "data_entry_properties.xml";
    
    // Tomcat server xml
    public final static String FILE_TOMCAT_SERVER_XML = "tomcat/server.xml";

 
    public final static String FILE_UCCNET_PROPERTIES = "uccnet.properties";
    
    public final static String FILE_SPEC_PRELOAD = "initial_spec_load.xml";
    
 
    /****************************************************************************
     * Directories
     * GEN
     ****************************************************************************/
    public final static String DIR_WEB_CTRL_JS = "web_ctrl_js/";
    public final static String DIR_LEXICONS = "lexicons/";
    
    /* Files used during the build process. */
    public final static String TMP_SCRIPT_OPERATIONS_FILES_LIST = "/build/tmp/script_operations_files_list.txt";
    /**
     * These build paths begin with a slash, so appending one directly to a directory string
     * without a trailing slash, such as TOP, yields a complete path: C:/app/top +
     * /build/tmp/query.xml.
     */
    public final static String TMP_SCHEMA_FILES_LIST = "/build/tmp/schema_files_list.txt";
    public final static String TMP_QUERY_XML = "/build/tmp/query.xml";
    public final static String TMP_PROC_XML = "/build/tmp/proc.xml";
    public final static String TMP_MESSAGE_XML = "/build/tmp/messages.xml";
    public final static String TMP_WEBACTION_XML = "/build/tmp/webactions.xml";
    public final static String FILE_QUERYXML = "/src/java/com/ibm/ccd/common/db/QueryXML.java";
    public final static String FILE_PROCXML = "/src/java/com/ibm/ccd/common/db/ProcXML.java";
    public final static String FILE_QUERYEXEC = "/src/java/com/ibm/ccd/common/db/QueryExec.java";

 
    /****************************************************************************
     * Batching and Queue size constants.
     ****************************************************************************/
    public final static int AGGREGATION_DEFAULT_QUEUE_SIZE = 100;    

    // The default batch size for batch UDL operations.
    public final static int BATCH_UDL_DEFAULT_BATCH_SIZE = 10000;

    
    /****************************************************************************
     * Space constants.
     ****************************************************************************/
    // TABLE AND INDEX TABLESPACE
    public final static String CONFIGURATION_USE_TABLESPACES_STRING = "db_tablespaces";
    
    /**
     * These hold configuration key names, not tablespace names; the fallback names are the
     * DEFAULT_* constants just below.
     */
    public final static String CONFIGURATION_DEFAULT_TABLE_TABLESPACE_STRING = "user_tablespace_name";
    public final static String CONFIGURATION_DEFAULT_INDEX_TABLESPACE_STRING = "index_tablespace_name";
    
    //This is the default name of default tablespace 
    public final static String DEFAULT_TABLE_TABLESPACE = "USERS";
    /**
     * String equality is case-sensitive, so "INDX".equals(INDEX_TABLESPACE) is false even though
     * both spell the same word. Pick the constant that matches the case expected where it is
     * compared.
     */
    public final static String DEFAULT_INDEX_TABLESPACE = "INDX";

    
    //Default batch size for delete rollback.
    public final static int DELETE_ROLLBACK_DEFAULT_BATCH_SIZE = 100; 

   	/****************************************************************************
     * Constants for Creating Identifiers.
     ****************************************************************************/
    public final static int TABLE_IDENTIFIER_MAX_LENGTH = 30;
    /**
     * Generated identifiers longer than these limits have to be cut down, e.g. a 25-character
     * index name must shrink to 18 characters, while a table name of the same length fits under
     * 30.
     */
    public final static int INDEX_IDENTIFIER_MAX_LENGTH = 18;
    public final static int CONSTRAINT_IDENTIFIER_MAX_LENGTH = 18;
    public final static int SYNONYM_IDENTIFIER_MAX_LENGTH = 30;
    public final static int SEQUENCE_IDENTIFIER_MAX_LENGTH = 30;

    /**
     * This lower-case "indx" is a different string from DEFAULT_INDEX_TABLESPACE ("INDX") above.
     */
    public final static String INDEX_TABLESPACE = "indx";

    /**
     * The leading space lets it be appended straight after a column type, so "varchar(10)" +
     * NOT_NULL_STR gives "varchar(10) not null".
     */
    public final static String NOT_NULL_STR = " not null";
    
    public final static String TABLE_OBJ = "TABLE";

    public final static String INDEX_OBJ = "INDEX";
    
    /**
     * These are upper case, while String.valueOf(true) gives "true". An equals check against
     * STR_TRUE therefore fails for that form; only equalsIgnoreCase matches it.
     */
    public final static String STR_TRUE = "TRUE";
    
    public final static String STR_FALSE = "FALSE";
    
    public final static String RESULT_SUCCESS_STR = "SUCCESS";
    
    public final static String RESULT_ERROR_STR = "ERROR";
    
    /* Name of the configuration property that specifies whether GZIP will be used on blobs or not (binary data stored as blobs in the db).
	 */
	public static String GZIP_BLOBS = "gzip_blobs";
	
	/**
	 * Like GZIP_BLOBS above, this holds the name of a configuration key, not the setting's value.
	 */
	public static final String REMOTE_MESSAGE_DELIVERY = "remote_message_delivery";

    /****************************************************************************
     * Integer constants
     ****************************************************************************/
    public final static Integer INT_NEG_1 = new Integer(-1);
    /**
     * Each of these fields, INT_NEG_1 included, is built with new Integer, which always makes a
     * fresh object. They are therefore distinct from the instances Integer.valueOf caches, and
     * INT_5 == Integer.valueOf(5) is false, though equals is true.
     */
    public final static Integer INT_0 = new Integer(0);
    public final static Integer INT_1 = new Integer(1);
    public final static Integer INT_2 = new Integer(2);
    public final static Integer INT_3 = new Integer(3);
    public final static Integer INT_4 = new Integer(4);
    public final static Integer INT_5 = new Integer(5);
    public final static Integer INT_6 = new Integer(6);
    public final static Integer INT_7 = new Integer(7);
    public final static Integer INT_8 = new Integer(8);
    public final static Integer INT_9 = new Integer(9);
    public final static Integer INT_10 = new Integer(10);
    public final static Integer INT_11 = new Integer(11);
    public final static Integer INT_12 = new Integer(12);
    public final static Integer INT_13 = new Integer(13);
    public final static Integer INT_14 = new Integer(14);
    public final static Integer INT_15 = new Integer(15);
    public final static Integer INT_16 = new Integer(16);
    public final static Integer INT_17 = new Integer(17);
    public final static Integer INT_18 = new Integer(18);
    public final static Integer INT_19 = new Integer(19);
    public final static Integer INT_20 = new Integer(20);
    public final static Integer INT_21 = new Integer(21);
    public final static Integer INT_22 = new Integer(22);
    public final static Integer INT_23 = new Integer(23);
    public final static Integer INT_24 = new Integer(24);
    public final static Integer INT_25 = new Integer(25);
    public final static Integer INT_26 = new Integer(26);
    public final static Integer INT_27 = new Integer(27);
    public final static Integer INT_28 = new Integer(28);
    public final static Integer INT_29 = new Integer(29);
    public final static Integer INT_30 = new Integer(30);
    
    /**
     * Maps an int to a boxed Integer through one switch. For -1 to 30 it returns the matching
     * INT_* field, so repeated calls give the identical object, and getIntegerConstForint(7) ==
     * getIntegerConstForint(7) is true. Any other value gets a new object on each call.
     */
    public static final Integer getIntegerConstForint( int i )
    {
        switch(i)
        {
            case -1:
                return INT_NEG_1;
            case 0:
                return INT_0;
            case 1:
                return INT_1;
            case 2:
                return INT_2;
            case 3:
                return INT_3;
            case 4:
                return INT_4;
            case 5:
                return INT_5;
            case 6:
                return INT_6;
            case 7:
                return INT_7;
            case 8:
                return INT_8;
            case 9:
                return INT_9;
            case 10:
                return INT_10;
            case 11:
                return INT_11;
            case 12:
                return INT_12;
            case 13:
                return INT_13;
            case 14:
                return INT_14;
            case 15:
                return INT_15;
            case 16:
                return INT_16;
            case 17:
                return INT_17;
            case 18:
                return INT_18;
            case 19:
                return INT_19;
            case 20:
                return INT_20;
            case 21:
                return INT_21;
            case 22:
                return INT_22;
            case 23:
                return INT_23;
            case 24:
                return INT_24;
            case 25:
                return INT_25;
            case 26:
                return INT_26;
            case 27:
                return INT_27;
            case 28:
                return INT_28;
            case 29:
                return INT_29;
            case 30:
                return INT_30;
            default:
                // Outside -1..30 each call allocates, so getIntegerConstForint(31) twice returns
                // two objects that are equal by equals but not by ==.
                return new Integer(i);
        }
    }

    /****************************************************************************
     * RULE CONSTANTS
     ****************************************************************************/
    // max size of a RULE name
    public final static int RULE_MAX_LENGTH = 3000;

    // excluded characters
    public final static String DEFAULT_EXCLUDE_CHARS = "[]{}:\\/\"'#@<>,*|";
    /**
     * SIMPLE_EXCLUDE_CHARS holds five characters: single quote, double quote, <, > and slash. All
     * five also appear in DEFAULT_EXCLUDE_CHARS above, which in the Java literal decodes to 16
     * characters, because \\ is one backslash and \" is one quote.
     */
    public final static String SIMPLE_EXCLUDE_CHARS = "'\"<>/";
    /**
     * This is DEFAULT_EXCLUDE_CHARS with a dot appended, 17 characters, so workflow names also may
     * not contain '.'.
     */
    public final static String EXCLUDE_CHARS_FOR_WORKFLOW_NAME = "[]{}:\\/\"'#@<>,*|.";
    /**
     * The string lists the 63 characters a-z, A-Z, 0-9 and underscore. A character c belongs to
     * the set exactly when IDENTIFIER_CHARS.indexOf(c) >= 0.
     */
    public final static String IDENTIFIER_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
    /**
     * The set holds only digits and the dot. A minus sign or an exponent letter is not in it, so
     * "-1" and "1e3" each contain a character outside this set.
     */
    public final static String NUMBER_CHARS = "0123456789.";

    /**
     * The leading space lets it be appended directly to a name, e.g. "Spec1" becomes "Spec1
     * (generated during feed)".
     */
    public final static String GEN_DURING_FEED_TXT = " (generated during feed)";

    public final static String DIRTY_RULE_TRICK = "#s";

    /****************************************************************************
     * Number format constants
     ****************************************************************************/
    public final static java.text.NumberFormat NUMBER_FORMAT_DOUBLE_NO_SCIENTIFIC = java.text.NumberFormat.getNumberInstance();

    // Initial number of rows in an worklist at view access time.
    public static final int DEFAULT_WORKLIST_INITIAL_SIZE_LIMIT = 5000;
    
    /**
     * With sort-all enabled, the initial worklist limit drops from 5000 rows to 500, a tenth.
     */
    public static final int DEFAULT_WORKLIST_INITIAL_SIZE_LIMIT_WITH_SORT_ALL_ENALBED = 500;
    
    /**
     * The database names are lower case; String.equals against a value spelled "Oracle" or "DB2"
     * is false.
     */
    public static final String DB_CONST = "DBConst";
    public static final String ORACLE = "oracle";
    public static final String DB2 = "db2";

    // Default limit on the number of erroneous items stored in memory.
    public final static int DEFAULT_MAX_INVALID_ENTRIES_IN_MEMORY = 50;
    
    /****************************************************************************  
     * Object EXPORT Message types.
     ****************************************************************************/
    public final static int MESSAGE_TYPE_TEXT = 0;
    public final static int MESSAGE_TYPE_HTML= 1;

    /****************************************************************************
     * Export-import constants
     ****************************************************************************/
    public final static String EXPORT_COMPANY_ATTENTION = "// ATTENTION: ";
    
    /****************************************************************************
     * Category Tree Constants
     ****************************************************************************/	
    public final static String CATEGORY_RAW_PATH_DELIM = "/";
    /**
     * Both path delimiters are the same "/" as DOCSTORE_PATH_DELIMITER. The derived paths below
     * are built with SPEC_NODE_PATH_DELIM, so changing it changes them too.
     */
    public final static String SPEC_NODE_PATH_DELIM = "/";
    
   
	// Default Hierarchy Required Objects
	public final static String DEFAULT_HIERARCHY_SPEC_NAME = "Default Hierarchy Primary Spec";
    public final static String DEFAULT_HIERARCHY_SPEC_PRIMARY_KEY_FIELD_NAME = "Name";
    public final static String DEFAULT_HIERARCHY_SPEC_DISPLAY_NAME_FIELD_NAME = "Display Name";
    public final static String DEFAULT_HIERARCHY_SPEC_PATH_FIELD_NAME = "Path";
    /**
     * This is built by concatenation at compile time, giving "Default Hierarchy Primary
     * Spec/Name"; the two paths below follow the same pattern and end in "/Display Name" and
     * "/Path".
     */
    public final static String DEFAULT_HIERARCHY_SPEC_PRIMARY_KEY_PATH = DEFAULT_HIERARCHY_SPEC_NAME + SPEC_NODE_PATH_DELIM + DEFAULT_HIERARCHY_SPEC_PRIMARY_KEY_FIELD_NAME;
    public final static String DEFAULT_HIERARCHY_SPEC_DISPLAY_NAME_PATH = DEFAULT_HIERARCHY_SPEC_NAME + SPEC_NODE_PATH_DELIM + DEFAULT_HIERARCHY_SPEC_DISPLAY_NAME_FIELD_NAME;
    public final static String DEFAULT_HIERARCHY_SPEC_PATH_FIELD_PATH = DEFAULT_HIERARCHY_SPEC_NAME + SPEC_NODE_PATH_DELIM + DEFAULT_HIERARCHY_SPEC_PATH_FIELD_NAME;
    public final static String DEFAULT_ORGANIZATION_HIERARCHY_NAME = "Default Organization Hierarchy";
	public final static String DEFAULT_LOOKUP_TABLE_HIERARCHY_NAME = "Default Lookup Table Hierarchy";
	public final static String DEFAULT_ORGANIZATION_NAME = "Default Organization";
    
    /**
     * Calling equals on the literal does not throw when the configured value is null. Only the
     * exact lower-case "true" turns the check on; "TRUE", "yes" or null all give false.
     */
    public static final boolean SCRIPT_CHECK_VARIABLES = "true".equals(Configuration.getValue("script_check_variables"));
    public static final String SCRIPT_EXECUTION_MODE = StringUtils.checkString(Configuration.getValue("script_execution_mode"), "compiled_if_available");
    
    /**
     * special delimiter used for migration
     */
	public static final String DEFAULT_CATEGORY_DELIMITER_FOR_MIGRATION = "~~~~~"; 
        
    /**
     * Script names for item load and category tree load
     */
    public final static String ITEM_LOAD_SCRIPT_FOR_MIGRATION = "migration_catalog_content_import.script";
    public final static String CATEGORY_LOAD_SCRIPT_FOR_MIGRATION = "migration_category_tree_content_import.script";
    public final static String ITEM_LOAD_SCRIPT_FOR_ENVIRONMENT_IMPORT = "environment_catalog_content_import.script";
    public final static String CATEGORY_LOAD_SCRIPT_FOR_ENVIRONMENT_IMPORT = "environment_category_tree_content_import.script";
    public final static String RELATIONSHIP_LOAD_SCRIPT_FOR_MIGRATION = "migration_catalog_content_relationship_import.script";    
    
    /**
     * Entry Export List Constants.  Use Private Area Characters.
     */
    public final static char ENTRY_EXPORT_BEGIN_LOC_ATTR_STRUCTURE_CHAR = (char)0xf8f1;
    /**
     * The delimiter chars run consecutively from 0xf8f1 to 0xf8ff, one per constant, so no two
     * begin or end markers share a character. Each char also has a one-character String twin built
     * with "" + char, for String-based calls such as contains or replace.
     */
    public final static String ENTRY_EXPORT_BEGIN_LOC_ATTR_STRUCTURE = "" + ENTRY_EXPORT_BEGIN_LOC_ATTR_STRUCTURE_CHAR;
    public final static char ENTRY_EXPORT_END_LOC_ATTR_STRUCTURE_CHAR = (char)0xf8f2;
    public final static String ENTRY_EXPORT_END_LOC_ATTR_STRUCTURE = "" + ENTRY_EXPORT_END_LOC_ATTR_STRUCTURE_CHAR;

    /**
     * These secondary separators use their own characters, distinct from the primary
     * ENTRY_EXPORT_NAME_VALUE_SEPARATOR and ENTRY_EXPORT_VALUE_LIST_SEPARATOR below. Secondary and
     * primary pairs can therefore appear in the same text without being confused.
     */
    public final static char ENTRY_EXPORT_SECONDARY_NAME_VALUE_SEPARATOR_CHAR = (char)0xf8f3;
    public final static String ENTRY_EXPORT_SECONDARY_NAME_VALUE_SEPARATOR = "" + ENTRY_EXPORT_SECONDARY_NAME_VALUE_SEPARATOR_CHAR;
    public final static char ENTRY_EXPORT_SECONDARY_VALUE_LIST_SEPARATOR_CHAR = (char)0xf8f4;
    public final static String ENTRY_EXPORT_SECONDARY_VALUE_LIST_SEPARATOR = "" + ENTRY_EXPORT_SECONDARY_VALUE_LIST_SEPARATOR_CHAR;
    
    /**
     * Prefix, structure, association and grouping markers come in begin/end pairs, so code reading
     * exported text has to match each begin with the end of the same pair.
     */
    public final static char ENTRY_EXPORT_BEGIN_PREFIX_CHAR = (char)0xf8f5;
    public final static String ENTRY_EXPORT_BEGIN_PREFIX = "" + ENTRY_EXPORT_BEGIN_PREFIX_CHAR;
    public final static char ENTRY_EXPORT_END_PREFIX_CHAR = (char)0xf8f6;
    public final static String ENTRY_EXPORT_END_PREFIX = "" + ENTRY_EXPORT_END_PREFIX_CHAR;
    public final static char ENTRY_EXPORT_BEGIN_STRUCTURE_CHAR = (char)0xf8f7;
    public final static String ENTRY_EXPORT_BEGIN_STRUCTURE = "" + ENTRY_EXPORT_BEGIN_STRUCTURE_CHAR;
    public final static char ENTRY_EXPORT_END_STRUCTURE_CHAR = (char)0xf8f8;
    public final static String ENTRY_EXPORT_END_STRUCTURE = "" + ENTRY_EXPORT_END_STRUCTURE_CHAR;

    public final static char ENTRY_EXPORT_BEGIN_ASSOCIATIONS_CHAR = (char)0xf8f9;
    public final static String ENTRY_EXPORT_BEGIN_ASSOCIATIONS = "" + ENTRY_EXPORT_BEGIN_ASSOCIATIONS_CHAR;
    public final static char ENTRY_EXPORT_END_ASSOCIATIONS_CHAR = (char)0xf8fa;
    public final static String ENTRY_EXPORT_END_ASSOCIATIONS = "" + ENTRY_EXPORT_END_ASSOCIATIONS_CHAR;

    public final static char ENTRY_EXPORT_NAME_VALUE_SEPARATOR_CHAR = (char)0xf8fb;
    public final static String ENTRY_EXPORT_NAME_VALUE_SEPARATOR = "" + ENTRY_EXPORT_NAME_VALUE_SEPARATOR_CHAR;
    public final static char ENTRY_EXPORT_VALUE_LIST_SEPARATOR_CHAR = (char)0xf8fc;
    public final static String ENTRY_EXPORT_VALUE_LIST_SEPARATOR = "" + ENTRY_EXPORT_VALUE_LIST_SEPARATOR_CHAR;
    
    public final static char ENTRY_EXPORT_BEGIN_GROUPING_CHAR = (char)0xf8fd;
    public final static String ENTRY_EXPORT_BEGIN_GROUPING = "" + ENTRY_EXPORT_BEGIN_GROUPING_CHAR;
    public final static char ENTRY_EXPORT_END_GROUPING_CHAR = (char)0xf8fe;
    public final static String ENTRY_EXPORT_END_GROUPING = "" + ENTRY_EXPORT_END_GROUPING_CHAR;
    
    /**
     * 0xf8ff is the last character of the run that starts at 0xf8f1, so a category path joined
     * with it cannot clash with any of the export markers above.
     */
    public final static char CATEGORY_PATH_DELIMITER_CHAR = (char)0xf8ff;
    public final static String CATEGORY_PATH_DELIMITER = "" + CATEGORY_PATH_DELIMITER_CHAR ;
    
    
    /**
     * As with SEQUENCE_BATCH_SIZE, the value is parsed once during class initialization, with
     * "1000" passed as the default argument. A non-numeric configured value throws
     * NumberFormatException and stops Const from loading.
     * SERIALIZED_TREE_GARBAGE_COLLECTION_THRESHOLD below is read the same way, with "0" as its
     * default argument.
     */
    public final static int MAX_NUMBER_ENTRIES_FOR_REALTIME_SEARCH = Integer.parseInt( Configuration.getValue( "max_number_items_for_realtime_search", "1000" ) );

    public static final String INVALID_RELATIONSHIP_IDENTIFIER = "INVALID RELATIONSHIP SPECIFIED";

    //This configuration setting controls how often serialized trees or sets are garbage collected.
    public static final int SERIALIZED_TREE_GARBAGE_COLLECTION_THRESHOLD = Integer.parseInt( Configuration.getValue("serialized_tree_garbage_collection_threshold", "0") );
    
    /**
     * Returns a new copy of the shared instance on every call, so a setting changed by one caller,
     * such as setMaximumFractionDigits, is not seen by others.
     */
    public static NumberFormat getNumberFormatDoubleNoScientific()
    {
        // The shared instance is created once by NumberFormat.getNumberInstance for the JVM
        // default locale at class load, and each copy keeps that locale. With en_US, for example,
        // 1234.5 formats as "1,234.5" and 0.12345 as "0.123", since three fraction digits are the
        // default maximum. NumberFormat is not synchronized, so a copy per call also lets threads
        // format without sharing one object.
        return (NumberFormat) NUMBER_FORMAT_DOUBLE_NO_SCIENTIFIC.clone();
    }
 }
