package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

import java.io.Writer;

/**
 * This Widget is tied to the workListActionWidget so that it knows when an 
 * item is selected.  
 * 
 *
 */

public class VersionSummaryWidget extends WorkListActionWidget
{
    public static final String copyright = "Licensed Material - Property of Example , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger = Logger.getLogger(VersionSummaryWidget.class.getName());

    // define the properties
    // the active pane (work list or catalog tab)
    public static final IWidget.IPropertyName  PROPERTY_ACTIVE_PANE= new IWidget.PropertyName("activePane");

    // the version summary button
    public static final IWidget.IWidgetName  WIDGET_WUSERLOGS =
        new IWidget.WidgetName("wVersionSummary","VSM","rendering/ButtonWidget");


    // set when the popup should be opened on the next render
    private boolean m_bBringPopup = false;
    
    // defined widgets
    private ButtonWidget wVersionSummary;

    /**
     * Makes the versions button this widget's work-list action widget and copies the work list
     * holder's active pane into PROPERTY_ACTIVE_PANE. super._init runs last, after the action
     * widget is set.
     */
    protected void _init() throws Exception {
        // create some widgets
        wVersionSummary =
            (ButtonWidget)buildWidget(WIDGET_WUSERLOGS);
        wVersionSummary.setProperty(ButtonWidget.PROPERTY_LABEL,m_ctx.getMessage(ResourceList.WIDGETS_INFO_VERSIONS).toString());
        wVersionSummary.setProperty(ButtonWidget.PROPERTY_TOOLTIP,m_ctx.getMessage(ResourceList.WIDGETS_INFO_PREVIOUS_VERSIONS).toString());
        wVersionSummary.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "E");
        wVersionSummary.setProperty(ButtonWidget.PROPERTY_FONTSIZE,"8pt");

        wVersionSummary.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setWorkListActionWidget(wVersionSummary);

        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE,
                               WorkListActionWidget.PROPERTY_WORKLIST_HOLDER,
                               WorkListHolder.PROPERTY_ACTIVE_PANE);
        
        super._init();
    }

    /**
     * Set property that links to the work list holders 
     * active pane
     * 
     * @see WorkListHolder
     */
    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f)
        throws Exception 
    {
        super._setProperty(pn,oValue,f);
        if (pn.equals(PROPERTY_ACTIVE_PANE)) {
            // The button is enabled only when the active pane value is 1. Any other value disables
            // it. The flag is set as the string "true" or "false".
            setProperty(PROPERTY_ENABLED,""+(AbstractWidget.extractInt(oValue) == 1));
        }
    }

    
    /**
     * Renders the button and, after a click, the script that opens the popup
     */
    protected void _render(Writer out) throws Exception
    {
        // The button is written first and the popup script, if any, follows it.
        super._render(out);

		// The popup opens once per click. The flag is cleared after this render even when no
		// holder is active, and in that case the click shows nothing.
		if (m_bBringPopup) {
			// ok, pop up the trigo component...
			WorkEntryHolder workEntryHolder =
                (WorkEntryHolder)getWorkListHolder().getProperty(WorkListHolder.PROPERTY_ACTIVE_HOLDER);
			if (workEntryHolder != null) {
				IEntry entry = (IEntry)workEntryHolder.getProperty(WorkEntryHolder.PROPERTY_ENTRY);
				out.write("<span refresh=true>");
				out.write("<script>");
				// Opens the rollback page for the active entry, e.g.
				// "...?doit=NOOP&catalog_id=12&item_id=345" for container 12 and entry 345.
				out.write("openTrigoPopupWin(\""+
						  Tools.getURL(m_ctx,ResourceList.PAGE_OBJ_ITEM_ROLLBACK) + "?doit=NOOP" +
						  "&catalog_id=" + getWorkListHolder().getContainer().getId() +
						  "&item_id=" + entry.getId() + "\");");
				out.write("</script>");
				out.write("</span>");
			}
			m_bBringPopup = false;
		}
        
    }
    
    /**
     * A click only sets the flag and invalidates, so the script is written by the next render.
     */
    protected void applyAction() throws Exception 
    {
		m_bBringPopup = true;
		invalidate();
    }
    
    /**
     * No confirmation text is supplied for this action.
     */
    protected String buildConfirmMsg() throws Exception 
    {
        return null;
    }    

}
