package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryCommonAttrsEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLock;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one work entry of a work list for the widgets editing it: the entry (PROPERTY_ENTRY), its
 * state (PROPERTY_WORKENTRY_STATE, a WorkEntryStateEnum db value), the views of the list. Edits of
 * its entry nodes go through it, so that the entry is marked changed, and it tells whether an
 * attribute can be edited (state, locks, reservation, view).
 */
public class WorkEntryHolder extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(WorkEntryHolder.class.getName());

    /** WorkListHolder of the list the entry is in. */
    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    /** IWorkEntry held. */
    public static final IPropertyName PROPERTY_WORKENTRY = new PropertyName("workEntry");
    /** IEntry of the work entry. */
    public static final IPropertyName PROPERTY_ENTRY = new PropertyName("entry");
    /** String, the state of the work entry (WorkEntryStateEnum db value). */
    public static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");
    /** Boolean, the entry holds search criteria rather than data. */
    public static final IPropertyName PROPERTY_SEARCH_MODE = new PropertyName("searchMode");
    /** ICtgView of single edit and of search, from the work list holder. */
    public static final IPropertyName PROPERTY_SINGLE_VIEW = new PropertyName("singleView");
    public static final IPropertyName PROPERTY_SEARCH_VIEW = new PropertyName("searchView");
    /** EntryNode to bring into view (an attribute in error...). */
    public static final IPropertyName PROPERTY_HIGHLIGHTED_ENTRYNODE = new PropertyName("highlight_entrynode");
    /** Integer, the size of the work list. */
    public static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName("worklistSize");

    /** The holder of the work list the entry is in. */
    protected WorkListHolder m_wWorkListHolder = null;

    /** Numbers given to the entry nodes, by exact path. */
    private HashMap m_hmUIDs = new HashMap();
    private int m_nextUID = 0;
    /** Locks the entry would need and cannot get, computed once per request. */
    private List m_lockingErrs = null;

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY, null);
        setProperty(PROPERTY_ENTRY, null);
        setProperty(PROPERTY_WORKENTRY_STATE, WorkEntryStateEnum.DB_SYNC_ENUM.db);
        setProperty(PROPERTY_SEARCH_MODE, Boolean.FALSE);
        setProperty(PROPERTY_HIGHLIGHTED_ENTRYNODE, null);
        pullPropertyFromWidget(PROPERTY_SINGLE_VIEW, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_SINGLE_VIEW);
        pullPropertyFromWidget(PROPERTY_SEARCH_VIEW, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_SEARCH_VIEW);
        pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST_SIZE);
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception
    {
        if (pn.equals(PROPERTY_WORKLIST_HOLDER))
            m_wWorkListHolder = (WorkListHolder)oValue;
        else if (pn.equals(PROPERTY_WORKENTRY))
        {
            IWorkEntry workEntry = (IWorkEntry)oValue;
            IEntry entry = workEntry == null ? null : workEntry.getEntry();
            if (entry != getProperty(PROPERTY_ENTRY))
            {
                m_hmUIDs.clear();
                m_nextUID = 0;
            }
            m_lockingErrs = null;
            setProperty(PROPERTY_ENTRY, entry, f);
            refreshState(f);
        }
        invalidate();
    }

    /** The state may change while the entry is processed: it is read again after each request. */
    protected void _afterRequest() throws Exception
    {
        m_lockingErrs = null;
        refreshState(NORMAL);
    }

    private void refreshState(ISetPropertyFlag f)
    {
        IWorkEntry workEntry = getWorkEntry();
        if (workEntry != null && workEntry.getState() != null)
            setProperty(PROPERTY_WORKENTRY_STATE, workEntry.getState().db, f == CANCEL ? NORMAL : f);
    }

    // ########################################################################
    // accessors
    // ########################################################################

    public IWorkEntry getWorkEntry()
    {
        return (IWorkEntry)getProperty(PROPERTY_WORKENTRY);
    }

    public IEntry getEntry()
    {
        return (IEntry)getProperty(PROPERTY_ENTRY);
    }

    public WorkListHolder getWorkListHolder()
    {
        return (WorkListHolder)getProperty(PROPERTY_WORKLIST_HOLDER);
    }

    public IContainer getContainer()
    {
        IEntry entry = getEntry();
        if (entry != null)
            return entry.getContainer();
        WorkListHolder wWorkListHolder = getWorkListHolder();
        return wWorkListHolder == null ? null : wWorkListHolder.getContainer();
    }

    public ICtgView getSingleView()
    {
        return (ICtgView)getProperty(PROPERTY_SINGLE_VIEW);
    }

    public ICtgView getSearchView()
    {
        return (ICtgView)getProperty(PROPERTY_SEARCH_VIEW);
    }

    /**
     * Makes a widget listen (synchronously) to the changes of the entry and its state.
     */
    public void addSyncListener(IWidget listener)
    {
        addSyncListenerForProperty(listener, PROPERTY_ENTRY);
        addSyncListenerForProperty(listener, PROPERTY_WORKENTRY_STATE);
    }

    /**
     * @return the number of an entry node in this entry (as a string), the same for as long as the
     * entry is held.
     */
    public String getUID(EntryNode entryNode)
    {
        String sKey = entryNode == null ? "" : entryNode.getExactPath();
        Integer uid = (Integer)m_hmUIDs.get(sKey);
        if (uid == null)
        {
            uid = new Integer(m_nextUID++);
            m_hmUIDs.put(sKey, uid);
        }
        return uid.toString();
    }

    // ########################################################################
    // edits
    // ########################################################################

    /**
     * Marks the work entry as changed (and marked for the actions), and shows its new state.
     */
    public void markDirty()
    {
        IWorkEntry workEntry = getWorkEntry();
        if (workEntry == null)
            return;
        workEntry.markEntryDirty();
        workEntry.setMarked(true);
        refreshState(NORMAL);
        invalidate();
    }

    /**
     * Sets the value of an entry node (an empty text unsets it).
     */
    public void setEntryNodeValue(EntryNode entryNode, Object value)
    {
        if (entryNode == null)
            return;
        if (value == null || (value instanceof String && ((String)value).length() == 0))
        {
            if (!entryNode.hasOwnValue())
                return;
            entryNode.unset();
        }
        else
        {
            Object oldValue = entryNode.getOwnValue();
            if (oldValue != null && String.valueOf(oldValue).equals(String.valueOf(value)))
                return;
            entryNode.setValue(value);
        }
        markDirty();
    }

    /**
     * Sets the value of the entry node at a path of the entry.
     * @param bFollowInheritance whether the path is looked up through inherited values
     */
    public void setEntryNodeValue(String sPath, String sValue, boolean bFollowInheritance) throws AustinException
    {
        IEntry entry = getEntry();
        if (entry == null)
            return;
        EntryNode entryNode = entry.getMasterNode().getEntryNode(sPath, bFollowInheritance);
        if (entryNode == null)
            throw new AustinException("No attribute " + sPath + " in entry " + entry.getPrimaryKeyWithoutThrowingException());
        setEntryNodeValue(entryNode, sValue);
    }

    /**
     * Adds an occurrence to a multi-occurrence entry node.
     */
    public void addEntryNode(EntryNode entryNode)
    {
        if (entryNode == null)
            return;
        int max = entryNode.getNode().getMaxOccurrence();
        EntryNode[] children = entryNode.getChildren();
        if (max != -1 && children != null && children.length >= max)
            return;
        entryNode.addOccurrence();
        markDirty();
    }

    /**
     * Removes an occurrence of a multi-occurrence entry node.
     */
    public void delEntryNode(EntryNode entryNode)
    {
        if (entryNode == null)
            return;
        entryNode.remove();
        markDirty();
    }

    // ########################################################################
    // workflow and locks
    // ########################################################################

    private ICollaborationArea getCollaborationArea()
    {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        return wWorkListHolder == null ? null : (ICollaborationArea)wWorkListHolder.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);
    }

    private IStepAtPath getWorkflowStep()
    {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        return wWorkListHolder instanceof WorkflowWorkListHolder ? ((WorkflowWorkListHolder)wWorkListHolder).getWorkflowStep() : null;
    }

    public boolean isCollaborationAreaEntry()
    {
        IContainer container = getContainer();
        return container != null && container.isCollaborationArea();
    }

    /** @return whether the entry is reserved in the current workflow step. */
    public boolean isEntryReserved()
    {
        IEntry entry = getEntry();
        ICollaborationArea ca = getCollaborationArea();
        IStepAtPath step = getWorkflowStep();
        return entry != null && ca != null && step != null && ca.isEntryReserved(entry.getId(), step);
    }

    /** @return whether another user reserved the entry in the current workflow step. */
    public boolean isEntryReservedByAnotherUser()
    {
        IEntry entry = getEntry();
        ICollaborationArea ca = getCollaborationArea();
        IStepAtPath step = getWorkflowStep();
        return entry != null && ca != null && step != null && ca.isEntryReservedByAnotherUser(entry.getId(), step, m_ctx.getSecurityContext().getUserId());
    }

    /** @return the reservation of the entry in the current workflow step, or null. */
    public GenWflCelCollEntryLock getActiveLockingInfo()
    {
        IEntry entry = getEntry();
        ICollaborationArea ca = getCollaborationArea();
        IStepAtPath step = getWorkflowStep();
        return entry == null || ca == null || step == null ? null : ca.getEntryLockInfo(entry.getId(), step);
    }

    /**
     * @return the locks (LockInfo) a save of the entry needs and cannot get.
     */
    public List getLockingErrs()
    {
        if (m_lockingErrs == null)
        {
            IEntry entry = getEntry();
            IWorkEntry workEntry = getWorkEntry();
            List l = null;
            if (entry != null && workEntry != null && !workEntry.isMarkedNew() && !getPropertyAsBoolean(PROPERTY_SEARCH_MODE))
                l = entry.checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum.AGGREGATE_UPDATE_ENUM);
            m_lockingErrs = l == null ? Collections.EMPTY_LIST : l;
        }
        return m_lockingErrs;
    }

    /** @return whether the entry is locked by someone else. */
    public boolean isEntryLocked()
    {
        IWorkEntry workEntry = getWorkEntry();
        if (workEntry != null && workEntry.getState() != null && workEntry.getState().num == WorkEntryStateEnum.ENTRY_LOCKED_ENUM.num)
            return true;
        return !getLockingErrs().isEmpty();
    }

    // ########################################################################
    // read-only rules
    // ########################################################################

    /**
     * @return whether an entry node of the entry is read-only.
     */
    public boolean isReadOnly(EntryNode entryNode) throws AustinException
    {
        IEntry entry = getEntry();
        if (entry == null || entryNode == null)
            return true;
        if (getPropertyAsBoolean(PROPERTY_SEARCH_MODE))
            return false;
        if (!entry.isEntryNodeChangeable(entryNode))
            return true;
        INode node = entryNode.getNode();
        return isReadOnly(node == null ? null : node.getPath());
    }

    /**
     * @return whether the attribute at a path of the entry is read-only.
     */
    public boolean isReadOnly(String sAttribPath) throws AustinException
    {
        IEntry entry = getEntry();
        IWorkEntry workEntry = getWorkEntry();
        if (entry == null || workEntry == null)
            return true;
        if (isCategoryCommonAttribute(sAttribPath))
            return true;
        return isReadOnly(m_ctx, entry, getPropertyAsString(PROPERTY_WORKENTRY_STATE), getWorkListHolder(), getSingleView(), getCollaborationArea(), workEntry.isMarkedNew(), isEntryLocked(),
                          isEntryReservedByAnotherUser(), sAttribPath);
    }

    /**
     * @return whether an attribute of an entry is read-only: while the entry is processed, locked or
     * reserved by another user, when the view does not let it be edited, and in a collaboration
     * area when it is not checked out.
     */
    public static boolean isReadOnly(AustinContext ctx, IEntry entry, String sState, WorkListHolder wWorkListHolder, ICtgView ctgView, ICollaborationArea ca, boolean bNew,
                                     boolean bIsEntryLocked, boolean bIsEntryReservedByAnotherUser, String sAttribPath) throws AustinException
    {
        if (WorkEntryStateEnum.PROCESSING_ENUM.db.equals(sState))
            return true;
        if (bIsEntryLocked || bIsEntryReservedByAnotherUser)
            return true;
        if (entry == null || sAttribPath == null)
            return false;
        // a path without '/' is the spec's root, which holds no value of its own
        EntryNode entryNode = sAttribPath.indexOf('/') < 0 ? null : entry.getEntryNode(sAttribPath);
        INode node = entryNode == null ? null : entryNode.getNode();
        if (node == null)
            return false;
        if (!node.isEditable())
            return true;
        if (ctgView != null && !ctgView.isEditable(node, entry))
            return true;
        if (ca != null && !bNew && entry.getContainer() != null && entry.getContainer().isCollaborationArea() && !entry.isAttributeCheckedOut(node.getId()))
            return true;
        return false;
    }

    /**
     * @return whether a path names a category attribute computed from the hierarchy (parent path,
     * level).
     */
    public static boolean isCategoryCommonAttribute(String sAttribPath)
    {
        return CategoryCommonAttrsEnum.PARENT_PATH_ENUM.db.equals(sAttribPath) || CategoryCommonAttrsEnum.LEVEL_ENUM.db.equals(sAttribPath);
    }

    /**
     * @return whether a path names the display attribute of a category.
     */
    public static boolean isCategoryDisplayName(IEntry entry, String sAttribPath)
    {
        if (!(entry instanceof ICategory) || sAttribPath == null || entry.getContainer() == null)
            return false;
        INode displayNode = entry.getContainer().getDisplayAttribute();
        return displayNode != null && sAttribPath.equals(displayNode.getPath());
    }

    /**
     * @return the value of an attribute of an entry; for a category, its levels or parent paths for
     * the common attributes.
     */
    public static Object getEntryValue(IEntry entry, String sAttribPath) throws AustinException
    {
        if (entry == null || sAttribPath == null)
            return null;
        if (entry instanceof ICategory && CategoryCommonAttrsEnum.LEVEL_ENUM.db.equals(sAttribPath))
            return join(((ICategory)entry).getLevels());
        if (entry instanceof ICategory && CategoryCommonAttrsEnum.PARENT_PATH_ENUM.db.equals(sAttribPath))
        {
            List paths = ((ICategory)entry).getFullParentDisplayPathsAndRawPathsSorted("/", "/", "/");
            ArrayList alRaw = new ArrayList();
            for (int i = 0; i < paths.size(); i++)
                alRaw.add(((String[])paths.get(i))[1]);
            return join(alRaw);
        }
        EntryNode entryNode = entry.getEntryNode(sAttribPath);
        return entryNode == null ? null : entryNode.getValue();
    }

    private static String join(List l)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; l != null && i < l.size(); i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(l.get(i));
        }
        return sb.toString();
    }

    /**
     * @return the value of an attribute of the held entry.
     */
    public Object getEntryAttrValue(String sAttribPath) throws AustinException
    {
        return getEntryValue(getEntry(), sAttribPath);
    }
}
