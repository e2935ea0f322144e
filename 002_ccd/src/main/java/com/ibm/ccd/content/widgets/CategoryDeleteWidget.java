package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

/**
 * This button is used to initiate a deletion of selected uncommitted 
 * entries.
 *
 */
public class CategoryDeleteWidget extends DeleteWidget
{
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger = Logger.getLogger(CategoryDeleteWidget.class.getName());
    
    /**
     * Initialize the widget.
     * @exception Exception if an exception occurs.
     */
    protected void _init() throws Exception
    {
        super._init();

		wDelete.setProperty(ButtonWidget.PROPERTY_TOOLTIP, 
			m_ctx.getMessage(ResourceList.WIDGETS_INFO_DELETE_TOOLTIP).toString());
	}

    /**
     * Build alert for an invalid worklist.
     * @return the alert message, which is null if the worklist is valid.
     * @exception Exception if an exception occurs.
     */
    protected String buildAlertMsgForInvalidWorkList() throws Exception
    {	
    	String sMsg;
    	// Base-class checks come first, and their message is returned before any category-specific
    	// check runs.
    	if (null != (sMsg = super.buildAlertMsgForInvalidWorkList())) {
    		return sMsg;
    	}

        WorkListHolder wWorkListHolder = this.getWorkListHolder();

        // With no worklist holder, only the base-class checks apply, and null (valid) is returned.
        if (wWorkListHolder != null)
        {
            IContainer container = wWorkListHolder.getContainer();
			String errMsg;
			// A message from the holder about the marked entries takes precedence over the
			// privilege check.
			if ((errMsg = wWorkListHolder.getMarkedDeletableMessage())
				!= null) return errMsg;

            // Deletion is refused only when the user lacks both the delete right on the
            // container's object group and the delete right for the actionable entries; either one
            // is enough.
            if (! m_ctx.getSecurityContext().hasAccess(
                ObjectActionInfo.Hierarchy__delete_hierarchy_nodes,
                container.getObjectGroupId()) &&
                    !wWorkListHolder.isActionAllowedForActionableEntries(
                        ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes))
            {
                return m_ctx.getMessage(ResourceList.WIDGETS_ERROR_INSUFFICIENT_PRIVILEGES_TO_DELETE).toString();
            }
        }

        return null;
    }

    /**
     * Builds the confirmation message.
     * @return The confirmation message.
     */
    protected String buildConfirmMsg() throws Exception
    {
        int cEntriesToDelete = this.getWorkListHolder().countMarked();

        // The plural hierarchy text is used only when more than one entry is marked; zero or one
        // gets the singular.
        return new StringBuffer().append(m_ctx.getMessage(ResourceList.WIDGETS_INFO_SURE_WANT_TO_DELETE_GENERAL).toString())
            .append((cEntriesToDelete>1 ? m_ctx.getMessage(ResourceList.CATALOG_INFO_HIERARCHIES).toString() : m_ctx.getMessage(ResourceList.CATALOG_INFO_HIERARCHY).toString()))
            .append("?").toString();
                
    }
}
