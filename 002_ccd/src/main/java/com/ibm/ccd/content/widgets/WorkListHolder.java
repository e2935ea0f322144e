package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CategorySaveEntryProcessor;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.common.ItemSaveEntryProcessor;
import com.ibm.ccd.content.common.ItemWorkEntryList;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AbstractSaveEntryProcessor;
import com.ibm.ccd.element.common.CheckOutEntryProcessor;
import com.ibm.ccd.element.common.EntryProcessorEngine;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.MacroEntryProcessor;
import com.ibm.ccd.element.common.WorkEntry;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryProcessor;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.workflow.common.WorkflowMgr;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds the work list of a data-entry screen: the list of work entries being edited, the pane
 * showing them (0 rich search, 1 single edit, 2 multi edit), the active entry (single edit) and the
 * window of entries shown (multi edit), the views of the container, and the actions on the marked
 * entries (save, clone, delete, revert, add, checkout, macro...).<br>
 * The actions apply to the action range: the active entry in single edit, the window in multi edit.
 * A WorkEntryHolder wraps the active entry (PROPERTY_ACTIVE_HOLDER) and one wraps each entry of the
 * window in multi edit (getWorkEntryHolders).
 */
public class WorkListHolder extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(WorkListHolder.class.getName());

    /** Whether unsaved entries must be saved (or dropped) before moving to another page. */
    public static final boolean MUST_SAVE_BEFORE_PAGING =
        StringUtils.checkBoolean(Configuration.getValue("must_save_before_paging"), false);
    /** Whether unsaved entries must be saved (or dropped) before switching pane. */
    public static final boolean MUST_SAVE_BEFORE_SWITCHING =
        StringUtils.checkBoolean(Configuration.getValue("must_save_before_switching"), false);

    /** Rows of a multi-edit page when the user has no setting. */
    public static final int DEFAULT_MULTI_ROWS = 10;
    /** Above this many entries, an action runs in the background. */
    public static final int MAX_ENTRIES_FOR_SYNCHRONOUS_PROCESSING =
        StringUtils.checkInt(Configuration.getValue("max_entries_for_synchronous_processing"), 50);

    // properties
    /** IWorkEntryList, the list edited. */
    public static final IPropertyName PROPERTY_WORKLIST = new PropertyName("workList");
    /** Integer, its size. */
    public static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName("workListSize");
    /** IContainer, the catalog or hierarchy of the entries. */
    public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");
    /** Integer, 0 rich search, 1 single edit, 2 multi edit. */
    public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");
    /** Integer, the index of the entry shown in single edit. */
    public static final IPropertyName PROPERTY_ACTIVE_INDEX = new PropertyName("activeIndex");
    /** WorkEntryHolder of the active entry. */
    public static final IPropertyName PROPERTY_ACTIVE_HOLDER = new PropertyName("activeHolder");
    /** Map "0" = first index shown in multi edit, "1" = end (exclusive). */
    public static final IPropertyName PROPERTY_WINDOW = new PropertyName("window");
    public static final IPropertyName PROPERTY_COLLABORATION_AREA = new PropertyName("collaborationArea");
    /** ICategory the new entries are added to. */
    public static final IPropertyName PROPERTY_CATEGORY_FOR_ADD = new PropertyName("categoryForAdd");
    /** String, the name of the view of the container ("[System Default]" for the default one). */
    public static final IPropertyName PROPERTY_VIEWNAME = new PropertyName("viewName");
    /** Integer, the id of the search template. */
    public static final IPropertyName PROPERTY_SEARCHTEMPLATEID = new PropertyName("searchTemplateId");
    /** ICtgView of each pane. */
    public static final IPropertyName PROPERTY_SINGLE_VIEW = new PropertyName("singleView");
    public static final IPropertyName PROPERTY_MULTI_VIEW = new PropertyName("multiView");
    public static final IPropertyName PROPERTY_SEARCH_VIEW = new PropertyName("searchView");
    public static final IPropertyName PROPERTY_LOCATION_VIEW = new PropertyName("locationView");
    /** Integer, changes on each refresh of the window. */
    public static final IPropertyName PROPERTY_REFRESH_CALLED = new PropertyName("refreshCalled");
    /** String, the id of the element showing the state of the single-edit entry. */
    public static final IPropertyName PROPERTY_HTML_ELT_SINGLE_EDIT_STATE = new PropertyName("htmlEltSinglEditState");
    /** Boolean, the workflow step buttons are disabled. */
    public static final IPropertyName PROPERTY_DISABLE_STEP_BUTTONS = new PropertyName("disableStepButtons");
    /** String, which entries of a workflow step are listed (ColAreaItemsEditOptionsEnum). */
    public static final IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION = new PropertyName("editOption");

    public static final String SYSTEM_DEFAULT_VIEW = "[System Default]";

    public static final IWidgetName WIDGET_WACTIVEHOLDER = new WidgetName("wActiveHolder", "AWH", "content/WorkEntryHolder");
    public static final IWidgetName WIDGET_WROWHOLDER = new WidgetName("wRowHolder", "RWH", "content/WorkEntryHolder");

    protected IWorkEntryList m_workList = null;
    protected IContainer m_container = null;
    /** The action range computed by computeActionStartEnd: [m_actionStart, m_actionEnd). */
    protected int m_actionStart = 0;
    protected int m_actionEnd = 0;

    protected WorkEntryHolder m_wActiveHolder = null;
    /** Holders of the rows of the window, in multi edit. */
    protected ArrayList m_alRowHolders = new ArrayList();
    private int m_nRefreshCalled = 0;
    private boolean m_bUpdatingHolders = false;

    /**
     * @return the number of rows of a multi-edit page of the user.
     */
    public static int getSettingMultiRows(AustinContext ctx)
    {
        int nRows = DEFAULT_MULTI_ROWS;
        try
        {
            nRows = StringUtils.checkInt(ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db, "DEFAULT_INSTANCE"), DEFAULT_MULTI_ROWS);
        }
        catch (Exception e)
        {
            logger.debug("No rows-per-page setting: " + e);
        }
        return nRows > 0 ? nRows : DEFAULT_MULTI_ROWS;
    }

    // ########################################################################
    // widget
    // ########################################################################

    protected void _init() throws Exception
    {
        m_wActiveHolder = (WorkEntryHolder)buildWidget(WIDGET_WACTIVEHOLDER);
        m_wActiveHolder.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, this);

        setProperty(PROPERTY_WORKLIST_SIZE, new Integer(0));
        setProperty(PROPERTY_ACTIVE_INDEX, new Integer(0));
        setProperty(PROPERTY_WINDOW, buildWindow(0, getSettingMultiRows(m_ctx)));
        setProperty(PROPERTY_ACTIVE_PANE, new Integer(1));
        setProperty(PROPERTY_VIEWNAME, SYSTEM_DEFAULT_VIEW);
        setProperty(PROPERTY_SEARCHTEMPLATEID, new Integer(-1));
        setProperty(PROPERTY_REFRESH_CALLED, new Integer(m_nRefreshCalled));
        setProperty(PROPERTY_HTML_ELT_SINGLE_EDIT_STATE, "");
        setProperty(PROPERTY_DISABLE_STEP_BUTTONS, Boolean.FALSE);
        setProperty(PROPERTY_COLLABORATION_AREA, null);
        setProperty(PROPERTY_CATEGORY_FOR_ADD, null);
        setProperty(PROPERTY_CONTAINER, null);
        setProperty(PROPERTY_WORKLIST, null);
        setProperty(PROPERTY_ACTIVE_HOLDER, m_wActiveHolder);
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception
    {
        if (pn.equals(PROPERTY_CONTAINER))
        {
            m_container = (IContainer)oValue;
            fetchViews(false);
        }
        else if (pn.equals(PROPERTY_WORKLIST))
        {
            m_workList = (IWorkEntryList)oValue;
            if (m_workList != null && m_container == null && m_workList.getContainer() != null)
                setProperty(PROPERTY_CONTAINER, m_workList.getContainer());
            fetchViews(false);
            setProperty(PROPERTY_ACTIVE_INDEX, new Integer(0));
            HashMap hmWindow = (HashMap)getProperty(PROPERTY_WINDOW);
            int nRows = hmWindow == null ? getSettingMultiRows(m_ctx) : Math.max(1, getWindowEnd() - getWindowStart());
            setProperty(PROPERTY_WINDOW, buildWindow(0, nRows));
            notifyListChanged();
        }
        else if (pn.equals(PROPERTY_ACTIVE_INDEX) || pn.equals(PROPERTY_WINDOW) || pn.equals(PROPERTY_ACTIVE_PANE))
        {
            updateWorkEntryHolders();
            invalidate();
        }
        else if (pn.equals(PROPERTY_VIEWNAME) || pn.equals(PROPERTY_SEARCHTEMPLATEID))
        {
            fetchViews(true);
        }
    }

    /** Nothing of its own to show: the edit widgets render the list. */
    protected void _render(java.io.Writer out) throws Exception
    {
    }

    // ########################################################################
    // accessors
    // ########################################################################

    public IWorkEntryList getWorkList()
    {
        return m_workList;
    }

    public IContainer getContainer()
    {
        return m_container;
    }

    public int getWorkListSize()
    {
        return m_workList == null ? 0 : m_workList.size();
    }

    public int getActiveIndex()
    {
        return getPropertyAsInt(PROPERTY_ACTIVE_INDEX);
    }

    public int getWindowStart()
    {
        HashMap hm = (HashMap)getProperty(PROPERTY_WINDOW);
        return hm == null ? 0 : extractInt(hm.get("0"));
    }

    public int getWindowEnd()
    {
        HashMap hm = (HashMap)getProperty(PROPERTY_WINDOW);
        return hm == null ? 0 : extractInt(hm.get("1"));
    }

    private static HashMap buildWindow(int nStart, int nEnd)
    {
        HashMap hm = new HashMap();
        hm.put("0", nStart + "");
        hm.put("1", nEnd + "");
        return hm;
    }

    /**
     * Sets the window of the entries shown in multi edit: [nStart, nEnd).
     */
    public void setWindow(int nStart, int nEnd)
    {
        setProperty(PROPERTY_WINDOW, buildWindow(nStart, nEnd));
    }

    public boolean isInSingleEdit()
    {
        return getPropertyAsInt(PROPERTY_ACTIVE_PANE) == 1;
    }

    public boolean isWorkListSizeLargerThan(int n)
    {
        return getPropertyAsInt(PROPERTY_WORKLIST_SIZE) > n;
    }

    /**
     * @return the holder of the entry at an index of the list: the active holder, or the holder of a
     * row of the window; null when the entry is not shown.
     */
    public WorkEntryHolder getWorkEntryHolder(int index)
    {
        if (m_workList == null || index < 0 || index >= m_workList.size())
            return null;
        if (index == getActiveIndex() && m_wActiveHolder != null && m_wActiveHolder.getWorkEntry() != null)
            return m_wActiveHolder;
        int iRow = index - getWindowStart();
        if (iRow >= 0 && iRow < m_alRowHolders.size())
            return (WorkEntryHolder)m_alRowHolders.get(iRow);
        return null;
    }

    /**
     * @return the holders of the rows of the window (multi edit), in order.
     */
    public WorkEntryHolder[] getWorkEntryHolders()
    {
        if (m_alRowHolders.isEmpty())
            updateRowHolders(true);
        return (WorkEntryHolder[])m_alRowHolders.toArray(new WorkEntryHolder[m_alRowHolders.size()]);
    }

    // ########################################################################
    // list changes
    // ########################################################################

    /**
     * Computes the action range: the active entry in single edit, the window in multi edit, the
     * whole list otherwise. In single edit the entry shown is the one acted on, so it is marked.
     * @return {start, end}
     */
    public int[] computeActionStartEnd()
    {
        int nSize = getWorkListSize();
        int nPane = getPropertyAsInt(PROPERTY_ACTIVE_PANE);
        int nStart, nEnd;
        if (nPane == 1)
        {
            nStart = getActiveIndex();
            nEnd = nStart + 1;
        }
        else if (nPane == 2)
        {
            nStart = getWindowStart();
            nEnd = getWindowEnd();
        }
        else
        {
            nStart = 0;
            nEnd = nSize;
        }
        nStart = Math.max(0, Math.min(nStart, nSize));
        nEnd = Math.max(nStart, Math.min(nEnd, nSize));
        if (nPane == 1 && nStart < nEnd)
            m_workList.shallowGet(nStart).setMarked(true);
        m_actionStart = nStart;
        m_actionEnd = nEnd;
        return new int[] { nStart, nEnd };
    }

    /**
     * Tells the widgets that the list changed: its size, the active index and window kept inside
     * it, the holders of the shown entries.
     */
    public void notifyListChanged()
    {
        int nSize = getWorkListSize();
        int nActive = getActiveIndex();
        if (nActive >= nSize && nSize > 0)
            setProperty(PROPERTY_ACTIVE_INDEX, new Integer(nSize - 1), CANCEL);
        else if (nActive < 0)
            setProperty(PROPERTY_ACTIVE_INDEX, new Integer(0), CANCEL);
        int nStart = getWindowStart();
        int nRows = Math.max(1, getWindowEnd() - nStart);
        if (nStart >= nSize && nSize > 0)
        {
            nStart = ((nSize - 1) / nRows) * nRows;
            setProperty(PROPERTY_WINDOW, buildWindow(nStart, nStart + nRows), CANCEL);
        }
        setProperty(PROPERTY_WORKLIST_SIZE, new Integer(nSize), FORCE);
        updateWorkEntryHolders();
        invalidate();
    }

    /**
     * Puts the active entry in the active holder and the entries of the window in the row holders
     * (multi edit only), and gives them their current state.
     */
    public void updateWorkEntryHolders()
    {
        if (m_wActiveHolder == null || m_bUpdatingHolders)
            return;
        m_bUpdatingHolders = true;
        try
        {
            int nSize = getWorkListSize();
            int nActive = getActiveIndex();
            IWorkEntry activeEntry = null;
            if (m_workList != null && nActive >= 0 && nActive < nSize)
                activeEntry = m_workList.get(nActive);
            m_wActiveHolder.setProperty(WorkEntryHolder.PROPERTY_WORKENTRY, activeEntry, FORCE);
            setProperty(PROPERTY_ACTIVE_HOLDER, m_wActiveHolder, FORCE);
            updateRowHolders(getPropertyAsInt(PROPERTY_ACTIVE_PANE) == 2);
        }
        finally
        {
            m_bUpdatingHolders = false;
        }
    }

    private void updateRowHolders(boolean bShown)
    {
        int nSize = getWorkListSize();
        int nStart = getWindowStart();
        int nEnd = Math.min(getWindowEnd(), nSize);
        int nRows = bShown && m_workList != null ? Math.max(0, nEnd - nStart) : 0;
        while (m_alRowHolders.size() > nRows)
            ((WorkEntryHolder)m_alRowHolders.remove(m_alRowHolders.size() - 1)).delete();
        for (int iRow = 0; iRow < nRows; iRow++)
        {
            WorkEntryHolder wHolder;
            if (iRow < m_alRowHolders.size())
                wHolder = (WorkEntryHolder)m_alRowHolders.get(iRow);
            else
            {
                wHolder = (WorkEntryHolder)buildWidget(new WidgetName(WIDGET_WROWHOLDER, iRow + ""));
                wHolder.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, this);
                m_alRowHolders.add(wHolder);
            }
            wHolder.setProperty(WorkEntryHolder.PROPERTY_WORKENTRY, m_workList.get(nStart + iRow), FORCE);
        }
    }

    /**
     * Reloads the shown entries from the list, keeping the changes made to them; an entry whose
     * background event (checkout, reservation...) is over loads again from the database.
     */
    public void refreshWindow() throws AustinException
    {
        for (int i = 0; m_workList != null && i < m_workList.size(); i++)
        {
            IWorkEntry workEntry = m_workList.shallowGet(i);
            if (workEntry.getState() != WorkEntryStateEnum.PROCESSING_ENUM || !(workEntry instanceof WorkEntry) || ((WorkEntry)workEntry).getLastEventId() <= 0)
                continue;
            WorkflowEventStatusEnum status = WorkflowMgr.getEventStatus(((WorkEntry)workEntry).getLastEventId(), m_ctx);
            if (status == WorkflowEventStatusEnum.DONE_ENUM || status == WorkflowEventStatusEnum.ERROR_ENUM)
                m_workList.sync(i);
        }
        setProperty(PROPERTY_REFRESH_CALLED, new Integer(++m_nRefreshCalled));
        notifyListChanged();
    }

    /**
     * Fetches the views of the container for each pane, and the attribute groups the entries load.
     * @param flushWorkList whether the loaded entries are dropped, to load them again with the new
     * attribute groups
     */
    protected void fetchViews(boolean flushWorkList) throws AustinException
    {
        if (m_container == null)
            return;
        String sViewName = StringUtils.checkString(getPropertyAsString(PROPERTY_VIEWNAME), SYSTEM_DEFAULT_VIEW);
        int iSearchTemplateId = getPropertyAsInt(PROPERTY_SEARCHTEMPLATEID);

        ICtgView singleEditView = null;
        ICtgView multiEditView = null;
        ICtgView searchView = null;
        ICtgView locationEditView = null;

        int[] iAttrGroupIds = new int[] { m_container.getDefaultCoreAttributeGroupId(), m_container.getUserDefinedCoreAttributeGroupId() };
        m_container.setAttributeGroupsToProcess(iAttrGroupIds);

        if (m_container.getContainerType().num == 0)
        {
            singleEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName, new CtgSubView(CatalogViewEnum.ITEM_EDIT_ENUM, 0));
            locationEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName, new CtgSubView(CatalogViewEnum.ITEM_LOCATION_ENUM, 0));
            searchView = m_ctx.getCtgViewMgr().getById(m_container, iSearchTemplateId, new CtgSubView(CatalogViewEnum.ITEM_RICH_SEARCH_ENUM, 0), true);
            multiEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName, new CtgSubView(CatalogViewEnum.BULK_EDIT_ENUM, 0));
        }
        else
        {
            singleEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName, new CtgSubView(CatalogViewEnum.CATEGORY_EDIT_ENUM, 0));
            multiEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName, new CtgSubView(CatalogViewEnum.CATEGORY_BULK_EDIT_ENUM, 0));
        }

        int activePane = getPropertyAsInt(PROPERTY_ACTIVE_PANE);
        if (null != singleEditView && (!MUST_SAVE_BEFORE_SWITCHING || activePane == 1))
            m_container.addToAttributeGroupsToProcess(singleEditView.getListofAttrGroupIds());
        if (null != multiEditView && (!MUST_SAVE_BEFORE_SWITCHING || activePane == 2))
            m_container.addToAttributeGroupsToProcess(multiEditView.getListofAttrGroupIds());
        if (null != searchView && (!MUST_SAVE_BEFORE_SWITCHING || activePane == 0))
            m_container.addToAttributeGroupsToProcess(searchView.getListofAttrGroupIds());

        if (flushWorkList && m_workList != null)
        {
            refreshMarkedNew();
            flushWorkList();
        }

        setProperty(PROPERTY_SINGLE_VIEW, singleEditView);
        setProperty(PROPERTY_LOCATION_VIEW, locationEditView);
        setProperty(PROPERTY_SEARCH_VIEW, searchView);
        setProperty(PROPERTY_MULTI_VIEW, multiEditView);
    }

    /**
     * Drops the loaded entries that were not changed, so that they load again.
     */
    public void flushWorkList()
    {
        if (m_workList == null)
            return;
        m_workList.flush();
        updateWorkEntryHolders();
    }

    /**
     * Marks the new and changed entries, so that a save keeps them.
     */
    public void refreshMarkedNew()
    {
        if (m_workList == null)
            return;
        for (int i = 0; i < m_workList.size(); i++)
        {
            IWorkEntry workEntry = m_workList.shallowGet(i);
            if (workEntry.isMarkedNew() || isChanged(workEntry))
                workEntry.setMarked(true);
        }
    }

    private static boolean isChanged(IWorkEntry workEntry)
    {
        int state = workEntry.getState().num;
        return state == WorkEntryStateEnum.DIRTY_ENUM.num || state == WorkEntryStateEnum.VALIDATION_FAILED_ENUM.num || state == WorkEntryStateEnum.SAVE_FAILED_ENUM.num;
    }

    /**
     * Unmarks the entries outside the window.
     */
    public void unMarkOutsideWindow()
    {
        if (m_workList == null)
            return;
        int nStart = getWindowStart();
        int nEnd = getWindowEnd();
        for (int i = 0; i < m_workList.size(); i++)
        {
            if (i < nStart || i >= nEnd)
                m_workList.shallowGet(i).setMarked(false);
        }
        updateWorkEntryHolders();
    }

    // ########################################################################
    // marks
    // ########################################################################

    /**
     * @return the number of marked entries in the action range.
     */
    public int countMarked()
    {
        computeActionStartEnd();
        int cMarked = 0;
        for (int i = m_actionStart; i < m_actionEnd; i++)
        {
            if (m_workList.shallowGet(i).isMarked())
                cMarked++;
        }
        return cMarked;
    }

    /**
     * Marks or unmarks the entries of the whole list (bAll) or of the window.
     */
    public void markAll(boolean bMark, boolean bAll)
    {
        if (m_workList == null)
            return;
        int nStart = 0;
        int nEnd = m_workList.size();
        if (!bAll)
        {
            nStart = Math.max(0, getWindowStart());
            nEnd = Math.min(nEnd, getWindowEnd());
        }
        for (int i = nStart; i < nEnd; i++)
            m_workList.shallowGet(i).setMarked(bMark);
        updateWorkEntryHolders();
        invalidate();
    }

    /**
     * @return the indexes of the marked entries.
     */
    public MultiTypeList getMarkedIndices()
    {
        MultiTypeList l = new MultiTypeList();
        if (m_workList != null)
        {
            for (int i = 0; i < m_workList.size(); i++)
            {
                if (m_workList.shallowGet(i).isMarked())
                    l.addInt(i);
            }
        }
        return l;
    }

    /**
     * Marks the entries at the given indexes and only those.
     */
    public void setMarkedIndices(MultiTypeList indices)
    {
        if (m_workList == null)
            return;
        for (int i = 0; i < m_workList.size(); i++)
            m_workList.shallowGet(i).setMarked(indices != null && indices.containsInt(i));
    }

    /**
     * @return per state (WorkEntryStateEnum), the number of entries in that state: the marked ones
     * of the action range when bMarkedOnly, all of them otherwise.
     */
    public HashMap getWorklistStateCounts(boolean bMarkedOnly)
    {
        if (m_workList == null)
            return null;
        computeActionStartEnd();
        int nStart = bMarkedOnly ? m_actionStart : 0;
        int nEnd = bMarkedOnly ? m_actionEnd : m_workList.size();
        HashMap hm = new HashMap();
        for (int i = nStart; i < nEnd; i++)
        {
            IWorkEntry workEntry = m_workList.shallowGet(i);
            if (bMarkedOnly && !workEntry.isMarked())
                continue;
            WorkEntryStateEnum state = workEntry.getState();
            Integer count = (Integer)hm.get(state);
            hm.put(state, new Integer(count == null ? 1 : count.intValue() + 1));
        }
        return hm;
    }

    /**
     * Moves the entries of a state to the front of the list, keeping their order. The state is a
     * name: FAILED (validation or save failed), DIRTY, NEW, DB_SYNC, PROCESSING or SELECTED (marked).
     */
    public void moveToFront(String sState)
    {
        if (m_workList == null || sState == null)
            return;
        ArrayList alFront = new ArrayList();
        for (int i = m_workList.size() - 1; i >= 0; i--)
        {
            IWorkEntry workEntry = m_workList.shallowGet(i);
            if (hasState(workEntry, sState))
            {
                alFront.add(0, workEntry);
                m_workList.remove(i);
            }
        }
        for (int i = 0; i < alFront.size(); i++)
            m_workList.add(i, (IWorkEntry)alFront.get(i));
        setProperty(PROPERTY_ACTIVE_INDEX, new Integer(0));
        notifyListChanged();
    }

    private static boolean hasState(IWorkEntry workEntry, String sState)
    {
        int state = workEntry.getState().num;
        if ("SELECTED".equals(sState))
            return workEntry.isMarked();
        if ("NEW".equals(sState))
            return workEntry.isMarkedNew();
        if ("FAILED".equals(sState))
            return state == WorkEntryStateEnum.VALIDATION_FAILED_ENUM.num || state == WorkEntryStateEnum.SAVE_FAILED_ENUM.num;
        if ("DIRTY".equals(sState))
            return !workEntry.isMarkedNew() && state == WorkEntryStateEnum.DIRTY_ENUM.num;
        if ("DB_SYNC".equals(sState))
            return !workEntry.isMarkedNew() && state == WorkEntryStateEnum.DB_SYNC_ENUM.num;
        if ("PROCESSING".equals(sState))
            return state == WorkEntryStateEnum.PROCESSING_ENUM.num;
        return false;
    }

    /**
     * @return whether the selection access rights let the user do an action (an
     * ObjectActionInfo.SelectionMembers__* value) on every marked entry of the action range; false
     * when none is marked.
     */
    public boolean isActionAllowedForActionableEntries(int action)
    {
        if (m_workList == null || m_container == null)
            return false;
        computeActionStartEnd();
        boolean bAny = false;
        for (int i = m_actionStart; i < m_actionEnd; i++)
        {
            IWorkEntry workEntry = m_workList.shallowGet(i);
            if (!workEntry.isMarked())
                continue;
            if (workEntry.isMarkedNew())
                return false;
            bAny = true;
            if (!CtgView.doesEntryHaveAccess(m_ctx, workEntry.getId(), action, Const.MAX_VERSION,
                                             !(m_container instanceof ICategoryTree), m_container.getId()))
                return false;
        }
        return bAny;
    }

    // ########################################################################
    // actions
    // ########################################################################

    /**
     * @return whether an action on this many entries runs now rather than in the background.
     */
    protected boolean executeSynchronously(int cEntries)
    {
        return executeSynchronously(cEntries, false);
    }

    /**
     * @return whether an action on this many entries runs now; an action needing the entries locked
     * (bNeedsLocks) runs now when the list is a collaboration area's.
     */
    protected boolean executeSynchronously(int cEntries, boolean bNeedsLocks)
    {
        return cEntries <= MAX_ENTRIES_FOR_SYNCHRONOUS_PROCESSING || (bNeedsLocks && m_container != null && m_container.isCollaborationArea() && cEntries <= 2 * MAX_ENTRIES_FOR_SYNCHRONOUS_PROCESSING);
    }

    /**
     * Validates and saves the marked entries of the action range.
     * @return whether they all saved (true when the save runs in the background)
     */
    public boolean saveMarked(boolean skipValidation) throws AustinException
    {
        computeActionStartEnd();
        boolean result = true;
        if (m_workList == null)
            return result;
        int size = m_workList.queueMarkedEntries(m_actionStart, m_actionEnd);
        if (size > 0)
        {
            IEntryProcessor processor = buildSaveProcessor(m_workList, m_actionStart, m_actionEnd, null, "", skipValidation);
            if (executeSynchronously(size))
                result = processor.processEntries(null, null, true, true);
            else
                result = EntryProcessorEngine.run(processor);
            for (int i = m_actionStart; i < m_actionEnd && i < m_workList.size(); i++)
            {
                IWorkEntry workEntry = m_workList.shallowGet(i);
                // an entry that failed keeps its edits and errors; the others are read again
                if (workEntry.isMarked() && workEntry.getEntry() != null && workEntry.getEntry().getId() != -1
                        && workEntry.getState() != WorkEntryStateEnum.VALIDATION_FAILED_ENUM
                        && workEntry.getState() != WorkEntryStateEnum.SAVE_FAILED_ENUM)
                    m_workList.sync(i);
            }
            updateWorkEntryHolders();
            notifyListChanged();
        }
        return result;
    }

    protected AbstractSaveEntryProcessor buildSaveProcessor(IWorkEntryList workEntryList, int start, int end, IStepAtPath wflStepAtPath, String comment, boolean skipValidation)
            throws AustinException
    {
        ICollaborationArea ca = (ICollaborationArea)getProperty(PROPERTY_COLLABORATION_AREA);
        if (workEntryList instanceof ItemWorkEntryList)
            return new ItemSaveEntryProcessor(m_ctx, workEntryList, start, end, DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, ca, wflStepAtPath, comment, skipValidation);
        return new CategorySaveEntryProcessor(m_ctx, workEntryList, start, end, DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, ca, wflStepAtPath, comment, skipValidation);
    }

    /**
     * Adds new entries at the end of the list, in a category (or none), and shows them.
     */
    public void addNewEntries(int cToAdd) throws AustinException
    {
        addNewEntries(cToAdd, (ICategory)getProperty(PROPERTY_CATEGORY_FOR_ADD));
    }

    /**
     * Adds new entries at the end of the list, in the given category (may be null), and shows
     * them.
     */
    public void addNewEntries(int cToAdd, ICategory category) throws AustinException
    {
        ArrayList alParents = new ArrayList();
        if (category != null)
            alParents.add(category);
        addNewEntries(cToAdd, alParents);
    }

    /**
     * Adds new entries at the end of the list, in the given categories, and shows them.
     */
    public void addNewEntries(int cToAdd, ArrayList alParentEntries) throws AustinException
    {
        if (m_workList == null || cToAdd <= 0)
            return;
        int cBefore = m_workList.size();
        m_workList.addNewEntries(cToAdd, alParentEntries == null ? new ArrayList() : alParentEntries);
        int cAfter = m_workList.size();
        if (cAfter > cBefore)
        {
            setProperty(PROPERTY_ACTIVE_INDEX, new Integer(cBefore), CANCEL);
            int nRows = Math.max(1, getWindowEnd() - getWindowStart());
            int nStart = (cBefore / nRows) * nRows;
            setProperty(PROPERTY_WINDOW, buildWindow(nStart, nStart + nRows), CANCEL);
        }
        notifyListChanged();
    }

    /**
     * @return whether the marked entries of the action range can be cloned.
     */
    public boolean areMarkedClonable() throws AustinException
    {
        computeActionStartEnd();
        return m_workList != null && m_workList.areMarkedClonable(m_actionStart, m_actionEnd);
    }

    /**
     * Adds a copy of each marked entry of the action range at the end of the list.
     * @param bRetainCategorizedItems for categories, whether the items in them go with the copy
     */
    public void cloneMarked(boolean bRetainCategorizedItems) throws AustinException
    {
        if (m_workList == null)
            return;
        computeActionStartEnd();
        int cBefore = m_workList.size();
        m_workList.cloneMarked(m_actionStart, m_actionEnd, bRetainCategorizedItems);
        if (m_workList.size() > cBefore)
            setProperty(PROPERTY_ACTIVE_INDEX, new Integer(cBefore), CANCEL);
        notifyListChanged();
    }

    /**
     * @return why the marked entries of the action range cannot be deleted, or null.
     */
    public String getMarkedDeletableMessage() throws AustinException
    {
        if (m_workList == null)
            return null;
        computeActionStartEnd();
        return m_workList.areMarkedDeletable(m_actionStart, m_actionEnd);
    }

    /**
     * Deletes the marked entries of the action range (new ones are only dropped from the list).
     */
    public void deleteMarked() throws AustinException
    {
        if (m_workList == null)
            return;
        computeActionStartEnd();
        EntryValidationErrors errs = new EntryValidationErrors();
        // the deletes run in one transaction, kept only when none failed
        m_ctx.getDBContext().useTransaction();
        boolean bCommitted = false;
        try
        {
            m_workList.deleteMarked(m_actionStart, m_actionEnd, errs, false);
            if (!errs.hasErrors())
            {
                m_ctx.getDBContext().commit();
                bCommitted = true;
            }
        }
        finally
        {
            if (!bCommitted)
                m_ctx.getDBContext().rollback();
        }
        notifyListChanged();
        if (errs.hasErrors())
            throw new AustinException(EntryValidationErrors.formatErrors(errs));
    }

    /**
     * Drops the marked entries of the action range from the list (nothing is deleted).
     */
    public void dropMarked()
    {
        if (m_workList == null)
            return;
        computeActionStartEnd();
        for (int i = m_actionEnd - 1; i >= m_actionStart; i--)
        {
            if (m_workList.shallowGet(i).isMarked())
                m_workList.remove(i);
        }
        notifyListChanged();
    }

    /**
     * Drops the changes of the marked entries of the action range: new entries leave the list,
     * the others load again.
     */
    public void revertMarked() throws AustinException
    {
        if (m_workList == null)
            return;
        computeActionStartEnd();
        for (int i = m_actionEnd - 1; i >= m_actionStart; i--)
        {
            IWorkEntry workEntry = m_workList.shallowGet(i);
            if (!workEntry.isMarked())
                continue;
            if (workEntry.isMarkedNew())
                m_workList.remove(i);
            else
                m_workList.revert(i);
        }
        notifyListChanged();
    }

    /**
     * Puts the marked items of the action range in a category tree's categories (cut moves them out
     * of their other categories of that tree).
     * @return the categories refused (not leaves in a tree holding items on leaves only)
     */
    public HashSet cutCopyCategoriesForMarked(ICategoryTree ctr, ArrayList alSelectedCategoriesIds, boolean bCut) throws AustinException
    {
        if (m_workList == null)
            return new HashSet();
        computeActionStartEnd();
        HashSet hsInvalid = m_workList.cutCopyCategoriesForMarked(m_actionStart, m_actionEnd, ctr, alSelectedCategoriesIds, bCut);
        notifyListChanged();
        return hsInvalid;
    }

    public void cutCopyStandAloneSpecsForMarked(ArrayList alSelectedSpecsIds, boolean bCut) throws AustinException
    {
        if (m_workList == null)
            return;
        computeActionStartEnd();
        m_workList.cutCopyStandAloneSpecsForMarked(m_actionStart, m_actionEnd, alSelectedSpecsIds, bCut);
        notifyListChanged();
    }

    public void cutCopySubEntrySpecsForMarked(ArrayList alSelectedSpecsIds, boolean bCut, boolean bCurrent, boolean bFuture, ArrayList alContainerIds) throws AustinException
    {
        if (m_workList == null)
            return;
        computeActionStartEnd();
        m_workList.cutCopySubEntrySpecsForMarked(m_actionStart, m_actionEnd, alSelectedSpecsIds, bCut, bCurrent, bFuture, alContainerIds);
        notifyListChanged();
    }

    /**
     * Checks the marked entries of the action range out to the collaboration area set in
     * PROPERTY_COLLABORATION_AREA.
     */
    public void checkout() throws AustinException
    {
        ICollaborationArea ca = (ICollaborationArea)getProperty(PROPERTY_COLLABORATION_AREA);
        if (m_workList == null || ca == null)
            return;
        computeActionStartEnd();
        IEntrySet entrySet = m_workList.getMarkedEntriesForProcessing(m_actionStart, m_actionEnd);
        int size = entrySet == null ? 0 : entrySet.getSize();
        if (size == 0)
            return;
        IEntryProcessor processor = new CheckOutEntryProcessor(m_ctx, m_workList, m_actionStart, m_actionEnd, entrySet, ca);
        if (executeSynchronously(size, true))
            processor.processEntries(null, null, true, true);
        else
            EntryProcessorEngine.run(processor);
        updateWorkEntryHolders();
        notifyListChanged();
    }

    protected IEntryProcessor buildMacroProcessor(String sScriptPath, HashMap hmContext) throws AustinException
    {
        return new MacroEntryProcessor(m_ctx, m_workList, m_actionStart, m_actionEnd, sScriptPath, hmContext, (ICollaborationArea)getProperty(PROPERTY_COLLABORATION_AREA), null);
    }

    /**
     * Runs a script (a docstore path) on each marked entry of the action range.
     */
    public boolean runMacroOnMarked(String sScriptPath, HashMap hmInputParams) throws AustinException
    {
        if (m_workList == null)
            return false;
        computeActionStartEnd();
        HashMap hmContext = new HashMap();
        if (hmInputParams != null)
            hmContext.putAll(hmInputParams);
        int cMarked = countMarked();
        if (cMarked == 0)
            return true;
        IEntryProcessor processor = buildMacroProcessor(sScriptPath, hmContext);
        boolean result;
        if (executeSynchronously(cMarked))
            result = processor.processEntries(null, null, true, true);
        else
            result = EntryProcessorEngine.run(processor);
        updateWorkEntryHolders();
        notifyListChanged();
        return result;
    }

    /**
     * Runs a script on each marked entry of the action range without keeping its changes.
     * @return what the script wrote
     */
    public String previewMarked(String sScriptPath, HashMap hmInputParams) throws AustinException
    {
        if (m_workList == null)
            return "";
        computeActionStartEnd();
        StringWriter out = new StringWriter();
        HashMap hmContext = new HashMap();
        if (hmInputParams != null)
            hmContext.putAll(hmInputParams);
        hmContext.put(ScriptContextEnum.OUT_ENUM.db, out);
        com.ibm.ccd.common.interpreter.engine.Script script = com.ibm.ccd.common.interpreter.util.ScriptUtils.getScript(m_ctx, sScriptPath);
        for (int i = m_actionStart; i < m_actionEnd; i++)
        {
            IWorkEntry workEntry = m_workList.shallowGet(i);
            if (!workEntry.isMarked())
                continue;
            // the script runs on a copy, so the entry itself keeps its values
            IEntry entry = m_workList.get(i).getEntry().cloneEntry(false);
            HashMap hmEntryContext = new HashMap(hmContext);
            if (entry instanceof com.ibm.ccd.content.interfaces.IItem)
                hmEntryContext.put(ScriptContextEnum.CURRENT_ITEM_ENUM.db, entry);
            if (entry instanceof ICategory)
                hmEntryContext.put(ScriptContextEnum.CURRENT_CATEGORY_ENUM.db, entry);
            hmEntryContext.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, entry);
            script.run(m_ctx, hmEntryContext);
        }
        return out.toString();
    }

    /**
     * @return a line saying how many entries the list holds and how many are unsaved, for the
     * page's status.
     */
    public String statusMessage()
    {
        if (m_workList == null)
            return "";
        int cNew = 0, cModified = 0, cFailed = 0;
        for (int i = 0; i < m_workList.size(); i++)
        {
            IWorkEntry workEntry = m_workList.shallowGet(i);
            int state = workEntry.getState().num;
            if (workEntry.isMarkedNew())
                cNew++;
            else if (state == WorkEntryStateEnum.DIRTY_ENUM.num)
                cModified++;
            else if (state == WorkEntryStateEnum.VALIDATION_FAILED_ENUM.num || state == WorkEntryStateEnum.SAVE_FAILED_ENUM.num)
                cFailed++;
        }
        return StringUtils.escapeForJS(m_workList.size() + " entries" + (cNew > 0 ? ", " + cNew + " new" : "") + (cModified > 0 ? ", " + cModified + " modified" : "")
                + (cFailed > 0 ? ", " + cFailed + " failed" : ""));
    }
}
