/*
 * Builds and shows the editing screen for one workflow step of a collaboration area, driven by the
 * doit property of the top widget. _init creates the work-list holder and listens for doit. When
 * doit takes the edit value, initFromRequest reads the request parameters and loads the area and
 * the step. It feeds them into the work-list holder and only then builds a search holder and a
 * step widget bound to that holder, choosing item or category variants by the area's container
 * type. _render shows either a pending error, once, or the step widget, while _renderForType
 * writes the work-list status and an unload check.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.ColAreaItemsEditOptionsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.search.widgets.SearchEntryHolder;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.Writer;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The screen editing the entries of a workflow step of a collaboration area. The page opening it
 * passes doit=edit_col_area_items with ca_id (the collaboration area), wfl_step_id (the id of the
 * step path) and edit_option (which entries of the step: ColAreaItemsEditOptionsEnum). It holds
 * the work list (a WorkflowWorkListHolder) and shows the step widget of the area's container
 * (items or categories).
 */
public class ItemWorkflowStepScreen extends AbstractWidget
{

    private static Logger logger = Logger.getLogger(ItemWorkflowStepScreen.class.getName());

    /**
     * The only doit value that rebuilds the screen; any other doit value only invalidates it in
     * _onchange.
     */
    public static final String DOIT_EDIT_COL_AREA_ITEMS = "edit_col_area_items";

    /**
     * Read from the top widget, not from this one: _init registers a sync listener on it there,
     * and _onchange compares the relative path of each change against it.
     */
    public static final IPropertyName PROPERTY_DOIT = new PropertyName("$fromRequest$doit");
    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");

    public static final IWidgetName WIDGET_WWORKLISTHOLDER = new WidgetName("wWorkListHolder", "WLH", "content/WorkflowWorkListHolder");
    public static final IWidgetName WIDGET_WSEARCHITEMHOLDER = new WidgetName("wSearchItemHolder", "SIH", "search/SearchWorkflowStepItemHolder");
    public static final IWidgetName WIDGET_WSEARCHCATEGORYHOLDER = new WidgetName("wSearchCategoryHolder", "SCH", "search/SearchCategoryHolder");
    public static final IWidgetName WIDGET_WWORKFLOWSTEPWIDGET = new WidgetName("wWorkflowStepWidget", "WSW", "content/WorkflowStepWidget");
    public static final IWidgetName WIDGET_WCATEGORYWORKFLOWSTEPWIDGET = new WidgetName("wCategoryWorkflowStepWidget", "CSW", "content/CategoryWorkflowStepWidget");

    /**
     * Kept in step with PROPERTY_WORKLIST_HOLDER by _setProperty; the search holder built in
     * initFromRequest is given this same holder.
     */
    protected WorkflowWorkListHolder wWorkListHolder = null;
    protected SearchEntryHolder wSearchEntryHolder = null;
    protected WorkflowStepWidget wStepWidget = null;
    /**
     * Set by initFromRequest when the area or the step lookup returns null; _render shows it once
     * and then clears it.
     */
    protected String m_sError = null;

    protected void _init() throws Exception
    {
        wWorkListHolder = (WorkflowWorkListHolder)buildWidget(WIDGET_WWORKLISTHOLDER);
        // Going through setProperty runs _setProperty, which assigns the same holder to the field
        // again and exposes it under PROPERTY_WORKLIST_HOLDER.
        setProperty(PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        // the "doit" request parameter starts the screen
        getTopWidget().addSyncListenerForProperty(this, PROPERTY_DOIT);
    }

    protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception
    {
        if (propertyName.equals(PROPERTY_WORKLIST_HOLDER))
            wWorkListHolder = (WorkflowWorkListHolder)value;
    }

    protected void _onchange(String sModifiedPath) throws Exception
    {
        if (getTopWidget().computeRelativePath(sModifiedPath).equals(PROPERTY_DOIT))
        {
            Object doitObject = getTopWidget().getProperty(PROPERTY_DOIT);
            // doit may arrive as a HashMap, and then only the value under key "0" is read, e.g.
            // {"0" -> "edit_col_area_items"} gives the edit value; any other object is read
            // directly.
            String doit = (doitObject instanceof HashMap) ? extractString(((HashMap)doitObject).get("0")) : extractString(doitObject);
            if (DOIT_EDIT_COL_AREA_ITEMS.equals(doit))
                initFromRequest();
            // Runs for every doit change, even one that isn't the edit value, so the screen
            // renders again with whatever state it already holds.
            invalidate();
        }
    }

    /**
     * Loads the collaboration area and step the request names, and builds the step widget.
     */
    protected void initFromRequest() throws AustinException
    {
        HttpServletRequest request = m_rend.getRequest();
        // A missing or non-numeric id becomes -1 and is passed to the lookups as is; when a lookup
        // returns null, the error path below is taken.
        int iCaId = StringUtils.checkInt(request.getParameter("ca_id"), -1);
        int iStepPathId = StringUtils.checkInt(request.getParameter("wfl_step_id"), -1);
        // Without an edit_option parameter, the step shows all records in the step.
        String sEditOption = StringUtils.checkString(request.getParameter("edit_option"), ColAreaItemsEditOptionsEnum.VIEW_ALL_RECORDS_IN_STEP_ENUM.db);

        // Cleared first so that an error from an earlier request does not survive a later
        // successful one.
        m_sError = null;
        ICollaborationArea ca = m_ctx.getWorkflowMgr().getCollaborationAreaById(iCaId);
        if (ca == null)
        {
            m_sError = "Collaboration area " + iCaId + " does not exist";
            return;
        }
        // The step is looked up by its path id alone; the area appears only in the error text.
        IStepAtPath step = StepAtPath.getById(m_ctx, iStepPathId);
        if (step == null)
        {
            m_sError = "Workflow step " + iStepPathId + " does not exist in collaboration area " + ca.getName();
            return;
        }

        // Old subwidgets are deleted only after both lookups succeed, so after a failed request
        // the previous widgets are kept while the error renders.
        if (wStepWidget != null)
            wStepWidget.delete();
        if (wSearchEntryHolder != null)
            wSearchEntryHolder.delete();

        // A catalog container selects the item search holder and item step widget; any other
        // container type selects the category variants.
        boolean bCatalog = ca.isContainerTypeCatalog();
        // the area and the step go to the work list first: the search holder's base selection
        // is the entries of that step
        wWorkListHolder.setProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA, ca);
        wWorkListHolder.setProperty(WorkflowWorkListHolder.PROPERTY_WORKFLOW_STEP, step);
        wWorkListHolder.setProperty(WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, sEditOption);

        wSearchEntryHolder = (SearchEntryHolder)buildWidget(bCatalog ? WIDGET_WSEARCHITEMHOLDER : WIDGET_WSEARCHCATEGORYHOLDER);
        wSearchEntryHolder.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);

        wStepWidget = (WorkflowStepWidget)buildWidget(bCatalog ? WIDGET_WWORKFLOWSTEPWIDGET : WIDGET_WCATEGORYWORKFLOWSTEPWIDGET);
        wStepWidget.setProperty(DataEntryWidget.PROPERTY_SEARCHENTRY_HOLDER, wSearchEntryHolder);
        wStepWidget.setProperty(WorkflowStepWidget.PROPERTY_WORKFLOW_STEP, step, IWidget.FORCE);
    }

    public String getWidgetTypeForRendering()
    {
        return "content/ItemWorkflowStepScreen";
    }

    protected void _renderForType(Writer out) throws Exception
    {
        String msg = wWorkListHolder != null ? wWorkListHolder.statusMessage() : "";
        out.write("<script src=\"/cynetra/data_entry_exit.js\"></script>");
        out.write("<script>");
        out.write("setObjectByName('workListStatus', '" + msg + "');");
        // The unsaved-changes check on leaving the page is hooked only when the client-side g_rend
        // flag says the page is not in a frame.
        out.write("if (!g_rend.m_bInFrame) {window.onbeforeunload = check_unsaved;} ");
        out.write("</script>");
    }

    protected void _render(Writer out) throws Exception
    {
        if (m_sError != null)
        {
            out.write(UtilBean.showError(m_ctx, m_sError));
            // Cleared after showing, so the next render goes back to the step widget, or writes
            // nothing when none was built.
            m_sError = null;
        }
        else if (wStepWidget != null)
            wStepWidget.render(out, this);
    }
}
