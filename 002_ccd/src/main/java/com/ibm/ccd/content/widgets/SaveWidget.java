package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

/**
 * Save changes to the workentry list member of the workListHolder
 * (only a subset of entries are rendered to the user on each page of the worklist)
 */
public class SaveWidget 	extends com.ibm.ccd.content.widgets.WorkListActionWidget
{
	// /////////////////////////////////////////////////////////////////////////////
	// local constants
	// /////////////////////////////////////////////////////////////////////////////

	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger(SaveWidget.class.getName()); // $NON-NLS-1$


	// /////////////////////////////////////////////////////////////////////////////
	// public constants needed by users of the widget
	// /////////////////////////////////////////////////////////////////////////////

	/** @see AbstractWidget#setProperty(IWidget.IPropertyName, Object, IWidget.ISetPropertyFlag) */
	public static final IWidget.IPropertyName PROPERTY_COMMENT = new IWidget.PropertyName("comment");

	// /////////////////////////////////////////////////////////////////////////////
	// local constants used to control rendering
	// /////////////////////////////////////////////////////////////////////////////

	// widgets
	public static final IWidget.IWidgetName WIDGET_WSAVE = new IWidget.WidgetName("wSave", "SAV", "rendering/ButtonWidget");

	// /////////////////////////////////////////////////////////////////////////////
	// member variables
	// /////////////////////////////////////////////////////////////////////////////

	// widgets
	protected com.ibm.ccd.rendering.widgets.ButtonWidget wSave;


	/** use this method to do any one-time initialization */
	protected void _init()
	throws Exception
	{
    	wSave = (com.ibm.ccd.rendering.widgets.ButtonWidget) buildWidget(WIDGET_WSAVE);
    	wSave.setProperty(com.ibm.ccd.rendering.widgets.ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_SAVE).toString());
    	wSave.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "S"); // $NON-NLS-1$
    	wSave.setProperty(com.ibm.ccd.rendering.widgets.ButtonWidget.PROPERTY_TOOLTIP,
    						m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_SAVE_CHECKED_ENTRIES).toString());
    	wSave.setProperty(com.ibm.ccd.rendering.widgets.ButtonWidget.PROPERTY_FONTSIZE, "8pt");
		wSave.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		// The button is registered as the worklist action widget before super._init() runs.
		setWorkListActionWidget(wSave);
        super._init();
    }

	/**
	 * Build alert if the workList is not valid
	 */
	protected String buildAlertMsgForInvalidWorkList()
	throws Exception
	{
        // An alert from the base class wins, and the access check below is then skipped.
        String sRet = super.buildAlertMsgForInvalidWorkList();
        if (sRet != null)
            return sRet;

		WorkListHolder wWorkListHolder = getWorkListHolder();
		// With no worklist holder, no alert is built and null is returned.
		if (wWorkListHolder != null)
        {
            IContainer container = wWorkListHolder.getContainer();
            // Check whether user has proper access to modify the hierarchy or catalog
            int action, selAction;
            ContainerTypeEnum type = container.getContainerType();
            // Type number 0 is a catalog and 1 a hierarchy. Any other number throws an
            // AustinException instead of returning an alert message.
            switch (type.num)
            {
                case 0 : // catalog
                    action = com.ibm.ccd.common.security.ObjectActionInfo.Catalog__modify_items;
                    selAction = com.ibm.ccd.common.security.ObjectActionInfo.SelectionMembers__modify_items;
                    break;
                case 1 : // hierarchy
                    action = com.ibm.ccd.common.security.ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes;
                    selAction = com.ibm.ccd.common.security.ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes;
                    break;
                default :
                    throw new AustinException("Got Unexpected container type ["+type.db+"]");
            }
            // Collaboration areas and lookup tables are saved without this security check
            if (!container.isCollaborationArea() && !container.isLookupTable() &&
                !m_ctx.getSecurityContext().hasAccess(action, container.getObjectGroupId()) &&
                !wWorkListHolder.isActionAllowedForActionableEntries(selAction))
            {
            	// If action is not allowed on selected child entries return alert msg
            	sRet = m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_NOT_SUFFICIENT_PRIVILEGES_TO_SAVE).toString();
            }
        }
        return sRet;
	}

	/**
	 * Returns null, so saving builds no confirmation message.
	 */
	protected String buildConfirmMsg() throws Exception
	{
		return null;
	}

	/** apply the action */
	protected
	void applyAction()
	throws Exception
	{
		WorkListHolder wWorkListHolder = getWorkListHolder();
		if (wWorkListHolder != null)
        {
            // Only workflow holders take the comment property. Other holders save the marked
            // entries without it, and nothing is saved when there is no holder.
            if (wWorkListHolder instanceof WorkflowWorkListHolder)
            {
                // Save with workflow
                String comment = getPropertyAsString(PROPERTY_COMMENT);
                ((WorkflowWorkListHolder)wWorkListHolder).saveMarked(comment, false); // save marked items
            }
            else // save without workflow
                wWorkListHolder.saveMarked(false); // save marked items
        }
	}

}
