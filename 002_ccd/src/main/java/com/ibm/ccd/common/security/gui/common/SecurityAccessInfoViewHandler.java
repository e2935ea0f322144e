/*
 * Hands out one shared ISecurityAccessInfoViewHandler, an ObjectTypeActionsViewHandler created on
 * the first request and reused afterwards.
 */
package com.ibm.ccd.common.security.gui.common;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.gui.interfaces.ISecurityAccessInfoViewHandler;

public class SecurityAccessInfoViewHandler {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004"
        + " - All Rights Reserved."
        + " US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
        + "Contract with IBM Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/security/gui/common/SecurityAccessInfoViewHandler.java#6 $";

    private static final String cvsTagName = "$Name$";

    private static Logger logger = Logger.getLogger(SecurityAccessInfoViewHandler.class.getName());

    /**
     * Package-private, so classes in this package can read or replace the cached handler directly,
     * bypassing the lock in getInstance.
     */
    static ISecurityAccessInfoViewHandler instance = null;

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * produce a single instance.
     */
    public static synchronized ISecurityAccessInfoViewHandler getInstance()
    {
        if(instance == null)
        {
            instance = new ObjectTypeActionsViewHandler();
        }
        return instance;
    } 
}
