package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

/**
 * Work list action button that leaves the current workflow step. Its label is used as the exit
 * value and its comment property as the comment.
 */
public class WorkflowStepExitValue 
	extends WorkListActionWidget 
{
	public final static String copyright =
	"Licensed Material - Property of Example Vendor , 5724-I68. "
	+ "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. "
	+ "US Government Users Restricted Rights - Use, duplication or "
	+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static Logger logger =
		Logger.getLogger(WorkflowStepExitValue.class.getName());

    public static final String B_CLOSE_ONEXIT = "bCloseOnExit";

    // Replicate the set of properties of the final button
	public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");
	public static final IPropertyName PROPERTY_TOOLTIP = new PropertyName("tooltip");
	public static final IPropertyName PROPERTY_ACCESSKEY = new PropertyName("accesskey");
	public static final IPropertyName PROPERTY_CLICKED = new PropertyName("clicked");
	public static final IPropertyName PROPERTY_COMMENT = new PropertyName("comment");
	public static final IPropertyName PROPERTY_GOT_FIRST_CLICK = new PropertyName("gotFirstClick");

    // Private World of the widgets created and managed within.
    public static final IWidgetName WIDGET_WEXIT = new WidgetName("wButton", "BUT", "rendering/ButtonWidget");
	private ButtonWidget 			wButton;
	// Create the button, download its properties, listen for changes to 
	// the "clicked" action, and publish any updated value through changes
	// in my CLICKED property.
	protected void _init() throws Exception 
	{
		// The button must exist and be registered with setWorkListActionWidget before
		// super._init(), which expects the action widget to be set.
		wButton = (ButtonWidget)buildWidget(WIDGET_WEXIT);
		wButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
		
		// The button itself does not ask for confirmation
		wButton.setProperty(IActionWidget.PROPERTY_CONFIRM_WITH_OK, Boolean.FALSE);
		// Listen to the clicked...
		wButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		// Register the button as the action widget before super._init()
		setWorkListActionWidget(wButton);
		
		// The first-click flag starts false, so the first click after init is passed on.
		setProperty(PROPERTY_GOT_FIRST_CLICK, Boolean.FALSE);
		
		super._init();
		
    	// Enabled explicitly after super._init(), so the value set here is the one in effect after
    	// init.
    	this.setProperty(PROPERTY_ENABLED, Boolean.TRUE);
		
		pullPropertyFromWidget(PROPERTY_CLICKED, wButton, IActionWidget.PROPERTY_CLICKED);
		
	}
	
	public ButtonWidget getImageButton() {
		return wButton;
	}
	
	protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
		if ( pn.equals(PROPERTY_LABEL)){
			wButton.setProperty(ButtonWidget.PROPERTY_LABEL, oValue);
		}
		else if ( pn.equals(PROPERTY_TOOLTIP)) {
			wButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP, oValue);
		}
		else if ( pn.equals(PROPERTY_ACCESSKEY)) {
			wButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, oValue);
		}
		else
			super._setProperty(pn, oValue, f);
	}
	
	

    /**
     * Only the first click on the button is passed on; any other change
     * resets the first-click flag.
     */
    protected void _onchange(String sModifiedPath) throws Exception {
    	
    	// Check if the "click" was already cached...
    	boolean gotFirst = this.getPropertyAsBoolean(PROPERTY_GOT_FIRST_CLICK);
    	// A click passes only while the flag is false, and it sets the flag. Any later change,
    	// including the next click, only clears the flag. So clicks 1, 3, 5 trigger the action and
    	// clicks 2, 4 are swallowed.
    	if (!gotFirst && wButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
    		this.setProperty(PROPERTY_GOT_FIRST_CLICK, Boolean.TRUE);
    		super._onchange(sModifiedPath);
   		}
    	else {
    		this.setProperty(PROPERTY_GOT_FIRST_CLICK, Boolean.FALSE);
    	}
    } 	
    
    
	/**
	 * Requires the work list to have entries and at least one marked entry.
	 */
	protected String buildAlertMsgForInvalidWorkList() throws Exception {
		// The holder must be a WorkflowWorkListHolder, or the cast fails. With no holder at all,
		// no alert is raised.
		WorkflowWorkListHolder wWorkListHolder=(WorkflowWorkListHolder)getWorkListHolder();
				
		if (wWorkListHolder != null) {
			// An empty list is reported before the no-selection case. Null means the work list is
			// acceptable.
			if (wWorkListHolder.getWorkListSize() == 0)
				return m_ctx.getMessage(ResourceList.WIDGETS_INFO_NO_ENTRIES_AVAILABLE).toString();
			if (wWorkListHolder.countMarked() == 0)
				return m_ctx.getMessage(ResourceList.WIDGETS_INFO_SELECT_ONE_ENTRY).toString() ;
		}
		return null;
	}
	
	/**
	 * Builds the localized confirmation message from the count summary.
	 */
	protected String buildConfirmMsg() throws Exception {
    	String sConfirm = summarizeCounts();
    	// When the summary is null, the result is null and no confirmation is shown.
    	return (null != sConfirm) 
    		?sConfirm + m_ctx.getMessage(
					ResourceList.WIDGETS_INFO_WISH_TO_RETURN).toString() 
    		:null;
	}
	
	/**
	 * Leaves the step with the exit value and the comment.
	 */
	protected void applyAction() throws Exception {
		// Dig out the exit value (hidden in label)
		// And the comment from the outer Composite
		String exitValue = this.getPropertyAsString(PROPERTY_LABEL);
		String comment = this.getPropertyAsString(PROPERTY_COMMENT);
		WorkflowWorkListHolder wWorkListHolder=(WorkflowWorkListHolder)getWorkListHolder();
		if (wWorkListHolder != null) {
			WorkflowWorkListHolder wflWorkListHolder = 
				wWorkListHolder;
			ICollaborationArea ca = (ICollaborationArea)wflWorkListHolder.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);	
			IStepAtPath sap = (IStepAtPath)wflWorkListHolder.getProperty(WorkflowWorkListHolder.PROPERTY_WORKFLOW_STEP);
			// Both the collaboration area and the step must be set on the holder before the step
			// can be left.
			if ( null == ca ||
				null == sap) {
				throw new AustinException("Internal error - unexpected null CollaborationArea or null StepAtPath");
			}
			wflWorkListHolder.leaveStep(ca, sap, exitValue, comment, true);
		}
	}
}
