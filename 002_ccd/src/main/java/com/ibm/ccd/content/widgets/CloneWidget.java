package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

/**
 * maintains the clone button and the cloneing algorithm.
 * It builds the alert and confirmation messages and calls the 
 * holder to clone the marked entries.
 */
public class CloneWidget extends WorkListActionWidget {
    
    /** Copyright */
	public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. "
			+ "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
    * The logger for this class.
    */
    private static Logger logger = Logger.getLogger(CloneWidget.class.getName());

    /**
     * The clone widget's widget name
     */
    public static final IWidget.IWidgetName WIDGET_WCLONE =
        new WidgetName("wClone", "CLO", "rendering/ButtonWidget");

    /**
     * Protects and defines the widget that is the workList's clone button.
     */
    protected ButtonWidget wClone;

    /**
     * Builds the button. Overrides AbstractWidget.
     * This method builds the button with its label, access key, font size
     * and tooltip, and listens for its clicks.
     * @throws Exception if buildWidget fails
     */
    protected void _init() throws Exception {
        // The button must exist before its properties are set and before it is registered below.
        this.wClone = (ButtonWidget) buildWidget(WIDGET_WCLONE);
        this.wClone.setProperty(
                ButtonWidget.PROPERTY_LABEL,
                m_ctx.getMessage(
                    ResourceList.WIDGETS_INFO_CLONE_LABEL).toString());
        // Alt-key shortcut for the clone button; DeleteWidget uses "D", so keep the keys distinct.
        this.wClone.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "N");
        this.wClone.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        this.wClone.setProperty(
                ButtonWidget.PROPERTY_TOOLTIP,
                m_ctx
                    .getMessage(ResourceList.WIDGETS_INFO_CLONE_TOOLTIP)
                    .toString());
        // Clicks arrive asynchronously through the clicked property and are handled by the
        // superclass's click processing.
        this.wClone.addAsyncListenerForProperty(
                this,
                IActionWidget.PROPERTY_CLICKED);
        // The button is handed to the superclass before super._init() runs, so the action widget
        // is already set when the superclass initialises.
        setWorkListActionWidget(wClone);
        super._init();
    }

    /**
     * Builds the confirmation message.
     * @return sConfirm The string indicating the confirmation that all entries must be saved before proceeding, or null
     * @throws Exception if the message cannot be built
     */
    protected String buildConfirmMsg() throws Exception {
        // With MUST_SAVE_BEFORE_PAGING off, no confirmation is built at all; a null summary also
        // means there is nothing to confirm.
        String sConfirm =
            WorkListHolder.MUST_SAVE_BEFORE_PAGING
                ? summarizeCounts()
                : null;
        // The save-your-changes text is appended only after a non-null summary; null means the
        // clone proceeds without a confirmation.
        return (null != sConfirm)
            ? sConfirm
                + m_ctx
                    .getMessage(ResourceList.WIDGETS_INFO_SAVE_YOUR_CHANGES)
                    .toString()
            : null;
    }

    /**
     * Commands the holder to clone the entries that are marked.
     * Overrides WorkListActionWidget.
     * Clones the marked entries in the worklist holder.
     * @throws Exception when workList does not respond
     */
    protected void applyAction() throws Exception {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        if (wWorkListHolder != null) {
            // With no holder the click does nothing.
            wWorkListHolder.cloneMarked(false);
        }
    }
    
    /**
     * Builds the alert message.
     * Overrides WorkListActionWidget. Returns the super class's alert if there is one,
     * otherwise an alert when the container is not a lookup table and the user may
     * neither add items to it nor to the actionable entries.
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
			// Catalog__add_items on its object group, and add is not allowed for the actionable
			// entries. Lookup tables never get this alert.
			if (!container.isLookupTable() && !m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__add_items,container.getObjectGroupId()) 
                && !wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_items))
				return m_ctx.getMessage(ResourceList.WIDGETS_ERROR_INSUFFICIENT_PRIVILEGES_TO_CLONE).toString();
		}
    	// Null means no alert, so the clone may go ahead.
    	return null;
    }

}
