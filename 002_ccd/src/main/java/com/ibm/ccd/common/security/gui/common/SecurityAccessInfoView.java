/*
 * Supplies the ISecurityAccessInfoView for the security access screens; it is always an
 * ObjectTypeActionsView.
 */
package com.ibm.ccd.common.security.gui.common;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.gui.interfaces.ISecurityAccessInfoView;

public class SecurityAccessInfoView {
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. "
		+ "(C) Copyright IBM Corp. 2000, 2004"
		+ " - All Rights Reserved."
		+ " US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/security/gui/common/SecurityAccessInfoView.java#6 $";

    private static final String cvsTagName = "$Name$";

    private static Logger logger = Logger.getLogger(SecurityAccessInfoView.class.getName());

    /**
     * Builds a fresh ObjectTypeActionsView on every call, so unlike SecurityAccessInfoViewHandler
     * no instance is cached or shared between callers.
     */
    public static ISecurityAccessInfoView getInstance()
    {
        ISecurityAccessInfoView instance = null;
        instance = new ObjectTypeActionsView();
        return instance;
    } 
}
