/*
 * Worklist action control made of a number box and an Add button that adds that many new entries
 * to the worklist. It registers the button with the WorkListActionWidget base and overrides three
 * hooks: validation, which returns an alert text or null; a confirmation text, or null when none
 * is needed; and applyAction, which adds the rows through the WorkListHolder. Enabling or
 * disabling the widget is passed straight to both children.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;

import java.io.Writer;

public class BulkAddWidget extends WorkListActionWidget {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger logger = Logger.getLogger(BulkAddWidget.class.getName());

    // Sub Widgets
    public final static IWidget.IWidgetName WIDGET_WNBTOADD = new IWidget.WidgetName("wNbToAdd", "NTA","rendering/TextBoxWidget"); //INPUT
    public final static IWidget.IWidgetName WIDGET_WADD = new IWidget.WidgetName("wAdd", "ADD", "rendering/ButtonWidget"); //INPUT

    // Properties
    public final static IWidget.IPropertyName PROPERTY_COLLABORATION_AREA = new IWidget.PropertyName( "sourceCatalog" );
    public final static IWidget.IPropertyName PROPERTY_WORKFLOW_STEP = new IWidget.PropertyName( "workflowStep" );

    //Sub Widgets
    protected TextBoxWidget wNbToAdd; // to add
    protected ButtonWidget wAdd; // add
    // Instance Properties
    protected int m_nbToAdd = 1;

    /**
     * @see AbstractWidget#_init()
     *
     */
    protected void _init() throws Exception
    {
        // The box is 4 characters wide and starts at m_nbToAdd, which is 1.
        wNbToAdd = (TextBoxWidget)buildWidget(WIDGET_WNBTOADD);
        wNbToAdd.setProperty(TextBoxWidget.PROPERTY_SIZE, 4);
        wNbToAdd.setProperty(TextBoxWidget.PROPERTY_VALUE, m_nbToAdd);
        
        wAdd = (ButtonWidget)buildWidget(WIDGET_WADD);
        wAdd.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.WIDGETS_INFO_ADD_LABEL).toString());
        wAdd.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.WIDGETS_INFO_ADD_TOOLTIP).toString());
        wAdd.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "A");
        wAdd.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        // Clicks on the button come back to this widget asynchronously.
        wAdd.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);
        
        // The button is registered and both children are built before super._init runs.
        setWorkListActionWidget( wAdd );
        
        super._init();
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception
    {
        
        // PROPERTY_ENABLED is applied to both children and not passed to the superclass; all other
        // properties are.
        if (pn.equals(WorkListActionWidget.PROPERTY_ENABLED))
        {
            wAdd.setProperty(WorkListActionWidget.PROPERTY_ENABLED, oValue);
            wNbToAdd.setProperty(WorkListActionWidget.PROPERTY_ENABLED, oValue);
        }
        else
            super._setProperty(pn, oValue, f);
    }
    
    /**
     * @param out
     * @throws Exception
     * @see AbstractWidget#_render(Writer)
     *
     */
    protected void _render(Writer out) throws Exception
    {
        // One row: number box, a spacer cell, then the button.
        out.write("<table border=0 cellspacing=0 cellpadding=0>"); //table
        out.write("<tr>"); //tr
        
        out.write("<td>"); //td
        wNbToAdd.render(out, this); 
        out.write("</td>"); //td
        out.write("<td>"); //td
        out.write("&nbsp;");
        out.write("</td>"); //td
        out.write("<td>"); //td
         
        wAdd.render(out, this); 
        out.write("</td>"); //td
        out.write("</tr>"); //tr
        out.write("</table>"); //table
        
        
    }

    /**
     * @return String
     *
     */
    protected String buildAlertMsgForInvalidWorkList() throws Exception
    {
        // Values below zero, including the -1 fallback, get the positive-number message; 0 passes
        // this check.
        if (wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, -1) < 0)
        {
            return m_ctx.getMessage(ResourceList.CATALOG_INFO_SPECIFY_POSITIVE_NUMBER).toString();
        } // if
        
        // The limit comes from the worklist_initial_size_limit setting, with 5000 as the checkInt
        // fallback; a result below 1 is also replaced by 5000, so with a setting of "0" an entry
        // of 6000 is rejected with "5000" in the message.
        int limit = 
            StringUtils.checkInt(Configuration.getValue("worklist_initial_size_limit"), 
                    5000);
        if (limit < 1)
            limit = 5000;
        if (wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, -1) > limit)
        {
            return m_ctx.getMessage(ResourceList.CATALOG_INFO_SPECIFY_NUMBER_LESS_THAN, new Object[] { new Integer(limit).toString() }).toString();
        } // if
        
        WorkListHolder wWorkListHolder = getWorkListHolder();
        if (wWorkListHolder != null)
        {
            IContainer container = wWorkListHolder.getContainer();
            // The privilege check applies only to containers that are neither collaboration areas
            // nor lookup tables. The alert is returned only when both catalog add-item access on
            // the container's group and add-item permission for the actionable entries are
            // missing.
            if (!container.isCollaborationArea() && !container.isLookupTable() && (!m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__add_items, container.getObjectGroupId())
                    && !wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_items)))
                return m_ctx.getMessage(ResourceList.CATALOG_INFO_INSUFFICIENT_PRIVILEGES_TO_ADD_ITEMS).toString();                
        }
                
        // Null means the request passed every check.
        return null;
    } // buildAlertMsgForInvalidWorkList

    protected String buildConfirmMsg() throws Exception {
        // A confirmation is asked for only when MUST_SAVE_BEFORE_PAGING is set and summarizeCounts
        // returns text; that text is followed by the save-or-lose-changes question.
        String sConfirm = WorkListHolder.MUST_SAVE_BEFORE_PAGING ? summarizeCounts() : null;
        
        return null != sConfirm ? sConfirm
                + m_ctx.getMessage(ResourceList.CATALOG_INFO_SAVE_CHANGES_OR_LOSE_THEM_CONTINUE).toString() : null;
    } // buildConfirmMsg
    
    protected void applyAction() throws Exception {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        if (wWorkListHolder != null)
            wWorkListHolder.addNewEntries(wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, 0));
    }
}
