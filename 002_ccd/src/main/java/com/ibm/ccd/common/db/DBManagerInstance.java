package com.ibm.ccd.common.db;

import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;

/**
 * <p>
 * This provides access to the DBManager. A configuration switch selects
 * a ThinPoolDBManager when connection profiling is enabled, or a
 * LiteDBManager otherwise.
 * </p>
 *
 */
public class DBManagerInstance {

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68."
        + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
        + " US Government Users Restricted Rights - Use, duplication or"
        + " disclosure"
        + " restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * <p>The following specifies the version of this item: </p>
     */
    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ib"
        + "m/ccd/common/db/DBManagerInstance.java#6 $";

    /**
     * <p>The following specifies the version of this item: </p>
     */
    private static final String cvsTagName = "$Name$";

    /** Whether or not we profile connections.  This is controlled by the
     * configuration value debug_profile_db_connections.
     */
    public static final boolean PROFILE_DB_CONNECTIONS =
        StringUtils.checkString(
            Configuration.getValue("debug_profile_db_connections"),
            "false"
        )
            .equals("true");

    /**
     * The DBManager implementation instance.
     */
    static DBManager instance =
        PROFILE_DB_CONNECTIONS ? (DBManager) new ThinPoolDBManager()
            : (DBManager) new LiteDBManager();

    /**
     * Returns the DBManager instance that this system is configured to return.
     */
    public static DBManager getInstance() {
        // The manager is chosen once, when the class loads. A missing debug_profile_db_connections
        // value counts as "false", and only the exact value "true" selects ThinPoolDBManager.
        // Changing the setting takes effect only when the class is loaded again.
        return instance;
    }
}
