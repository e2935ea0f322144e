package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

/**

   This class is the DeleteWidget.
   <br />
   It maintains the button that deletes the marked entries of the work list.
   It builds the message to confirm the deletion and the alert shown when
   the user may not delete.

   <br />
 */
public class DeleteWidget extends WorkListActionWidget{

     /** Copyright */
	public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. "
			+ "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * The logger for this class.
	 */
	private static Logger logger =
		Logger.getLogger(DeleteWidget.class.getName());

    /**
     * The delete widget's widget name
     */
    public static final IWidget.IWidgetName WIDGET_WDELETE =
        new WidgetName("wDelete", "DEL", "rendering/ButtonWidget");

    /**
     * Protects and defines the widget that is the workList's delete button.
     */
    protected ButtonWidget wDelete;

    /**
     * Builds the button. Overrides AbstractWidget.
     * This method builds the button with its label, access key, tooltip
     * and font size, and listens for its clicks.
     * @throws Exception if buildWidget fails
     */
    protected void _init() throws Exception {
        // The button must exist before its properties are set and before it is registered below.
        this.wDelete = (ButtonWidget) buildWidget(WIDGET_WDELETE);
        this.wDelete.setProperty(ButtonWidget.PROPERTY_LABEL, this.m_ctx.getMessage(
        		ResourceList.WIDGETS_INFO_DELETE_LABEL).toString());
        // Alt-key shortcut for the delete button; CloneWidget uses "N".
        this.wDelete.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "D");
        this.wDelete.setProperty(ButtonWidget.PROPERTY_TOOLTIP, this.m_ctx.getMessage(
        		ResourceList.WIDGETS_INFO_DELETE_TOOLTIP).toString());
        this.wDelete.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        // Clicks arrive asynchronously through the clicked property and are handled by the
        // superclass's click processing.
        this.wDelete.addAsyncListenerForProperty(
            this,
            IActionWidget.PROPERTY_CLICKED);
        // The button is handed to the superclass before super._init() runs, so the action widget
        // is already set when the superclass initialises.
        setWorkListActionWidget(wDelete);
        super._init();
    }

    /**
     * Builds the confirmation message.
     * Overrides to modify the string to delete.
     * Asks whether the user is sure to delete, in plural form when more
     * than one entry of the worklist holder is marked.
     * @return the message to confirm the deletion
     * @exception Exception if workList does not respond
     */
    protected String buildConfirmMsg() throws Exception {
        // The plural suffix is added only for more than one marked entry, so 0 or 1 reads
        // singular. For example, 3 marked gives the message, the suffix, then "?".
        int cEntriesToDelete = getWorkListHolder().countMarked();
        return m_ctx.getMessage(ResourceList.WIDGETS_INFO_SURE_WANT_TO_DELETE).toString()
            + ((cEntriesToDelete > 1) ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_LETTER_S).toString() : "")
            + "?";
    }

    /**
     * Commands the holder to delete the entries that are marked.
     * Overrides WorkListActionWidget.
     * Deletes the marked entries in the worklist holder.
     * @throws Exception when workList does not respond
     */
    protected void applyAction() throws Exception {
        // With no holder the click does nothing.
        WorkListHolder wWorkListHolder = getWorkListHolder();
        if (wWorkListHolder != null)
            wWorkListHolder.deleteMarked();
    }
    
    /**
     * Builds the alert message.
     * Overrides WorkListActionWidget. Returns the super class's alert if there is one,
     * otherwise an alert when the container is not a lookup table and the user may
     * neither delete items from it nor from the actionable entries.
     * @return sRet The alert message or null
     * @throws Exception if alert message could not be built
     */
    protected String buildAlertMsgForInvalidWorkList() throws Exception{
     	// A superclass alert always takes precedence over the privilege check below.
     	String sRet = super.buildAlertMsgForInvalidWorkList();
     	if(sRet != null)
     		return sRet;
     	WorkListHolder wWorkListHolder = getWorkListHolder();
     	if (wWorkListHolder != null) {
     		IContainer container = wWorkListHolder.getContainer();
     		// Alerts only when all three hold: the container is not a lookup table, the user lacks
     		// Catalog__delete_items on its object group, and delete is not allowed for the
     		// actionable entries.
     		if (!container.isLookupTable() && !m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__delete_items,container.getObjectGroupId()) 
                && !wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__delete_items))
     			return m_ctx.getMessage(ResourceList.WIDGETS_ERROR_INSUFFICIENT_PRIVILEGES_TO_DELETE).toString();
     	}
    	// Null means no alert, so the deletion may go ahead.
    	return null;
    }
}
