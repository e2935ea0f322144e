package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLock;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLockTable;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMapping;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMappingTable;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationArea;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationAreaTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.common.steps.AndApprovalStep;
import com.ibm.ccd.workflow.common.steps.MergeStep;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A collaboration area: a container of its own (a catalog or a category tree, named as the area)
 * into which entries of a source container are checked out to move through a workflow. The rows
 * of the area are twfl_coa_collaboration_area (the area), twfl_cem_coll_entry_mapping (area entry
 * to source entry), twfl_cae_coll_area_entry (an entry at a step path) and
 * twfl_cel_coll_entry_lock (an entry reserved at a step path). The source entries record the areas
 * they are checked out to in their collab info: attribute group id (or -1 for the whole entry, -3
 * for the categories) to the ids of the areas.
 */
public class CollaborationArea implements ICollaborationArea
{

    private static Logger logger = Logger.getLogger(CollaborationArea.class.getName());

    /** the collab info name of an area's checkout of the entry's categories */
    public static final String RECATEGORIZE_GROUP_ID = "-3";

    /* names of the values kept in the area row's data column */
    private static final String DATA_ADMIN_USER = "ADMIN_USER";
    private static final String DATA_ADMIN_ROLE = "ADMIN_ROLE";
    private static final String DATA_DELETE_ON_EXIT = "DELETE_ON_EXIT";
    private static final String DATA_LOCKED = "LOCKED";

    private AustinContext m_ctx;
    private GenWflCoaCollaborationArea m_db;
    private IAttributes m_data;

    private IWorkflow m_wfl = null;
    private IContainer m_container = null;
    private IContainer m_srcContainer = null;

    /**
     * A new, empty area; nothing is stored until toDB.
     */
    public CollaborationArea(AustinContext ctx)
    {
        m_ctx = ctx;
        m_db = new GenWflCoaCollaborationArea();
        m_db.setId(-1);
        m_db.setCmpId(ctx.getCompanyId());
        m_db.setName("");
        m_db.setWorkflowId(-1);
        m_db.setContainerId(-1);
        m_db.setSrcContainerId(-1);
        m_db.setContainerType(ContainerTypeEnum.CATALOG_ENUM.db);
        m_db.setObjectGroupId(-1);
        m_data = new Attributes();
    }

    /**
     * A new area of the given workflow on the given source container; its own container is made
     * when it is first stored.
     */
    public CollaborationArea(AustinContext ctx, String name, IWorkflow wfl, IContainer srcContainer) throws AustinException
    {
        this(ctx);
        if (null == wfl || null == srcContainer)
        {
            throw new AustinException("A collaboration area needs a workflow and a source container");
        }
        if (!wfl.getContainerType().equals(srcContainer.getContainerType().db))
        {
            throw new AustinException("Workflow [" + wfl.getName() + "] works on " + wfl.getContainerType() + ", not on "
                + srcContainer.getContainerType().db);
        }
        m_db.setName(name);
        setWorkflow(wfl);
        m_srcContainer = srcContainer;
        m_db.setSrcContainerId(srcContainer.getId());
        m_db.setContainerType(srcContainer.getContainerType().db);
        m_db.setObjectGroupId(srcContainer.getObjectGroupId());
    }

    /**
     * The stored area of the given row.
     */
    protected CollaborationArea(AustinContext ctx, GenWflCoaCollaborationArea db)
    {
        m_ctx = ctx;
        m_db = db;
        m_data = Attributes.unflatten(db.getData());
    }

    // ------------------------------------------------------------------ static access

    public static ICollaborationArea getById(AustinContext ctx, int id)
    {
        GenWflCoaCollaborationArea db = GenWflCoaCollaborationAreaTable.getById(ctx, ctx.getCompanyId(), id);
        return (null == db) ? null : new CollaborationArea(ctx, db);
    }

    public static ICollaborationArea getByName(AustinContext ctx, String name)
    {
        GenWflCoaCollaborationArea db = GenWflCoaCollaborationAreaTable.getByName(ctx, ctx.getCompanyId(), name);
        return (null == db) ? null : new CollaborationArea(ctx, db);
    }

    /**
     * @return the area whose own container is the given one, or null
     */
    public static ICollaborationArea getByContainer(AustinContext ctx, IContainer container)
    {
        GenWflCoaCollaborationArea db = GenWflCoaCollaborationAreaTable.getByContainer(ctx, ctx.getCompanyId(),
            container.getId(), container.getContainerType().db);
        if (null == db)
        {
            return null;
        }
        CollaborationArea ca = new CollaborationArea(ctx, db);
        ca.m_container = container;
        return ca;
    }

    /**
     * @return the areas on the given source container (an empty array when there is none)
     */
    public static ICollaborationArea[] getBySrcContainer(AustinContext ctx, IContainer container)
    {
        GenWflCoaCollaborationArea[] rows = GenWflCoaCollaborationAreaTable.getBySrcContainer(ctx, ctx.getCompanyId(),
            container.getId(), container.getContainerType().db);
        int n = (null == rows) ? 0 : rows.length;
        ICollaborationArea[] cas = new ICollaborationArea[n];
        for (int i = 0; i < n; i++)
        {
            CollaborationArea ca = new CollaborationArea(ctx, rows[i]);
            ca.m_srcContainer = container;
            cas[i] = ca;
        }
        return cas;
    }

    /**
     * @return the names (String) of the areas on the given source container that the context's
     *         user may check entries out to: those whose initial step has no performers or has
     *         the user among them, and those the user administers
     */
    public static Set getNamesBySrcContainerForUser(AustinContext ctx, IContainer container)
    {
        TreeSet names = new TreeSet();
        if (null == container)
        {
            return names;
        }
        String userName = ctx.getSecurityContext().getUsername();
        ICollaborationArea[] cas = ctx.getWorkflowMgr().getCollaborationAreasBySrcContainer(container);
        for (int i = 0; null != cas && i < cas.length; i++)
        {
            try
            {
                IWorkflowStep initial = cas[i].getWorkflow().getInitialStep();
                ArrayList performers = (null == initial) ? null : initial.getPerformers();
                if (null == performers || performers.isEmpty()
                    || ctx.getWorkflowMgr().isUserPermissioned(userName, performers)
                    || cas[i].isUserAdmin(userName))
                {
                    names.add(cas[i].getName());
                }
            }
            catch (AustinException e)
            {
                logger.error("Could not read collaboration area [" + cas[i].getName() + "]", e);
            }
        }
        return names;
    }

    /**
     * @return whether the user is one of the admin performers of the area
     */
    public static boolean isUserPerformer(AustinContext ctx, String userName, int caId)
    {
        ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaById(caId);
        return (null != ca) && ca.isUserAdmin(userName);
    }

    /**
     * @return the cae data an entry starts with in the step: the merge counter for a merge step,
     *         the pending approvers for an AND approval step, else ""
     */
    public static String caeRowInitialData(IWorkflowStep step)
    {
        if (step instanceof MergeStep)
        {
            return "0";
        }
        if (step instanceof AndApprovalStep)
        {
            IAttributes attributes = new Attributes();
            ArrayList users = new ArrayList();
            ArrayList roles = new ArrayList();
            ArrayList performers = step.getPerformers();
            for (int i = 0; null != performers && i < performers.size(); i++)
            {
                WorkflowPerformer performer = (WorkflowPerformer) performers.get(i);
                if (WorkflowPerformerTypeEnum.ROLE_ENUM == performer.getType())
                    roles.add("" + performer.getId());
                else
                    users.add("" + performer.getId());
            }
            if (!users.isEmpty()) attributes.setValues(AndApprovalStep.NOT_YET_APPROVED_USERS_KEY, users);
            if (!roles.isEmpty()) attributes.setValues(AndApprovalStep.NOT_YET_APPROVED_ROLES_KEY, roles);
            return attributes.flatten();
        }
        return "";
    }

    /**
     * Turns collab info by attribute group (group id to area ids) into collab info by attribute
     * (node id to area ids). The whole-entry (-1) and category (-3) names are kept as they are.
     */
    public static IAttributes oldAttributesFromNew(AustinContext ctx, IAttributes groupAttribs)
    {
        IAttributes nodeAttribs = new Attributes();
        if (null == groupAttribs)
        {
            return nodeAttribs;
        }
        AttrGroupDataGatherer gatherer = null;
        for (Iterator it = groupAttribs.getAllNames().iterator(); it.hasNext();)
        {
            String name = (String) it.next();
            ArrayList caIds = groupAttribs.getValues(name);
            if (null == caIds || caIds.isEmpty()) continue;
            int groupId = StringUtils.checkInt(name, Checks.ATTR_GROUP_ID_DEFAULT_VALUE);
            if (groupId <= 0)
            {
                addAll(nodeAttribs, name, caIds);
                continue;
            }
            try
            {
                if (null == gatherer) gatherer = new AttrGroupDataGatherer(ctx);
                Set specNodeIds = gatherer.getSpecNodeIdSet(groupId, Const.MAX_VERSION);
                for (Iterator itN = specNodeIds.iterator(); itN.hasNext();)
                {
                    SpecNodeId specNodeId = (SpecNodeId) itN.next();
                    if (null != specNodeId) addAll(nodeAttribs, "" + specNodeId.getNodeId(), caIds);
                }
            }
            catch (AustinException e)
            {
                logger.error("Could not read the nodes of attribute group " + groupId, e);
            }
        }
        return nodeAttribs;
    }

    private static void addAll(IAttributes attribs, String name, ArrayList values)
    {
        for (int i = 0; i < values.size(); i++)
        {
            attribs.addToValues(name, (String) values.get(i));
        }
    }

    // ------------------------------------------------------------------ properties

    public int getId()
    {
        return m_db.getId();
    }

    public String getName()
    {
        return m_db.getName();
    }

    public void setName(String name)
    {
        m_db.setName(name);
    }

    public int getCompanyId()
    {
        return m_db.getCmpId();
    }

    public AustinContext getContext()
    {
        return m_ctx;
    }

    public void setContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    public GenWflCoaCollaborationArea getDb()
    {
        return m_db;
    }

    public int getObjectGroupId()
    {
        return m_db.getObjectGroupId();
    }

    public void setObjectGroupId(int objectGroupId)
    {
        m_db.setObjectGroupId(objectGroupId);
    }

    /**
     * Sets the access control group of the area by its name.
     */
    public void setACG(String acgName) throws AustinException
    {
        GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getByName(m_ctx, acgName, m_ctx.getCompanyId());
        if (null == acg)
        {
            throw new AustinException("Access control group [" + acgName + "] not found");
        }
        setObjectGroupId(acg.getId());
    }

    public IWorkflow getWorkflow()
    {
        if (null == m_wfl && m_db.getWorkflowId() >= 0)
        {
            m_wfl = m_ctx.getWorkflowMgr().getWorkflowById(m_db.getWorkflowId());
        }
        return m_wfl;
    }

    public void setWorkflow(IWorkflow wfl)
    {
        m_wfl = wfl;
        m_db.setWorkflowId(null == wfl ? -1 : wfl.getId());
    }

    public ContainerTypeEnum getContainerType()
    {
        return ContainerTypeEnum.getEnumFromDbName(m_db.getContainerType());
    }

    public boolean isContainerTypeCatalog()
    {
        return ContainerTypeEnum.CATALOG_ENUM.db.equals(m_db.getContainerType());
    }

    /**
     * @return the area's own container, holding the checked out entries
     */
    public IContainer getContainer()
    {
        if (null == m_container && m_db.getContainerId() >= 0)
        {
            m_container = m_ctx.getCatalogMgr().getContainerByIdType(m_db.getContainerId(), getContainerType());
        }
        return m_container;
    }

    public IContainer getSrcContainer()
    {
        if (null == m_srcContainer && m_db.getSrcContainerId() >= 0)
        {
            m_srcContainer = m_ctx.getCatalogMgr().getContainerByIdType(m_db.getSrcContainerId(), getContainerType());
        }
        return m_srcContainer;
    }

    public boolean getDeleteOnExitFlag()
    {
        return "true".equals(m_data.getValue(DATA_DELETE_ON_EXIT));
    }

    // ------------------------------------------------------------------ administrators

    /**
     * @return the admin performers (WorkflowPerformer) of the area, users first
     */
    public ArrayList getAdminPerformers()
    {
        ArrayList al = getAdminUsers();
        al.addAll(getAdminRoles());
        return al;
    }

    public ArrayList getAdminUsers()
    {
        return getPerformers(DATA_ADMIN_USER, WorkflowPerformerTypeEnum.USER_ENUM);
    }

    public ArrayList getAdminRoles()
    {
        return getPerformers(DATA_ADMIN_ROLE, WorkflowPerformerTypeEnum.ROLE_ENUM);
    }

    private ArrayList getPerformers(String dataName, WorkflowPerformerTypeEnum type)
    {
        ArrayList al = new ArrayList();
        ArrayList ids = m_data.getValues(dataName);
        for (int i = 0; null != ids && i < ids.size(); i++)
        {
            int id = StringUtils.checkInt((String) ids.get(i), -1);
            if (id == -1) continue;
            try
            {
                al.add(new WorkflowPerformer(m_ctx, id, type));
            }
            catch (AustinException e)
            {
                logger.warn("Collaboration area [" + getName() + "] drops admin " + id + ": " + e.getMessage());
            }
        }
        return al;
    }

    /**
     * Replaces the admin performers of the given type (users or roles) by those of the list.
     */
    public void setAdminPerformers(ArrayList performers, WorkflowPerformerTypeEnum type)
    {
        ArrayList ids = new ArrayList();
        for (int i = 0; null != performers && i < performers.size(); i++)
        {
            WorkflowPerformer performer = (WorkflowPerformer) performers.get(i);
            if (null != performer && !ids.contains("" + performer.getId())) ids.add("" + performer.getId());
        }
        m_data.setValues(WorkflowPerformerTypeEnum.ROLE_ENUM == type ? DATA_ADMIN_ROLE : DATA_ADMIN_USER, ids);
    }

    public boolean isUserAdmin(String userName)
    {
        ArrayList admins = getAdminPerformers();
        return !admins.isEmpty() && m_ctx.getWorkflowMgr().isUserPermissioned(userName, admins);
    }

    // ------------------------------------------------------------------ locking the area

    /**
     * Locks the area: no entries can be checked out to it until it is unlocked.
     *
     * @return true
     */
    public boolean lock() throws AustinException
    {
        return setLocked(true);
    }

    public boolean unlock() throws AustinException
    {
        return setLocked(false);
    }

    public boolean isUnlocked()
    {
        return !"true".equals(m_data.getValue(DATA_LOCKED));
    }

    private boolean setLocked(boolean bLocked) throws AustinException
    {
        m_data.setValue(DATA_LOCKED, "" + bLocked);
        if (getId() >= 0)
        {
            m_db.setData(m_data.flatten());
            GenWflCoaCollaborationAreaTable.update(m_ctx, m_db);
        }
        return true;
    }

    // ------------------------------------------------------------------ checked out attributes

    /**
     * @return the ids (String) of the attribute groups checked out to the area: the required and
     *         editable groups of its workflow's steps
     */
    public ArrayList getAttributeGroupIds()
    {
        ArrayList al = new ArrayList();
        IWorkflow wfl = getWorkflow();
        if (null == wfl)
        {
            return al;
        }
        for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();)
        {
            IWorkflowStep step = (IWorkflowStep) it.next();
            step.getArrayListsOfAttrGroupsFromStepViews(al, al, null);
        }
        return al;
    }

    /**
     * @return the ids (String) of the attribute nodes checked out to the area
     */
    public ArrayList getAttributeIds()
    {
        ArrayList al = new ArrayList();
        IWorkflow wfl = getWorkflow();
        if (null == wfl)
        {
            return al;
        }
        for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();)
        {
            ArrayList ids = ((IWorkflowStep) it.next()).getNodeIds();
            for (int i = 0; i < ids.size(); i++)
            {
                if (!al.contains(ids.get(i))) al.add(ids.get(i));
            }
        }
        return al;
    }

    /**
     * Records in an entry's collab info (by attribute group) that it is checked out to the area.
     */
    public void addColAreaInfoGroups(IAttributes groups)
    {
        String caId = "" + getId();
        ArrayList groupIds = getAttributeGroupIds();
        if (groupIds.isEmpty())
        {
            groups.addToValues("" + Checks.NODE_ID_DEFAULT_VALUE, caId);
        }
        else
        {
            for (int i = 0; i < groupIds.size(); i++)
            {
                groups.addToValues((String) groupIds.get(i), caId);
            }
            if (getWorkflow().canAnyStepRecategorize())
            {
                groups.addToValues(RECATEGORIZE_GROUP_ID, caId);
            }
        }
    }

    /**
     * @param nodes an entry's collab info by attribute
     * @return whether the entry is checked out to this area already
     */
    public boolean isAlreadyCheckedOut(IAttributes nodes)
    {
        if (null == nodes)
        {
            return false;
        }
        String caId = "" + getId();
        for (Iterator it = nodes.getAllNames().iterator(); it.hasNext();)
        {
            ArrayList caIds = nodes.getValues((String) it.next());
            if (null != caIds && caIds.contains(caId)) return true;
        }
        return false;
    }

    /**
     * @param nodes an entry's collab info by attribute
     * @return whether another area holds the entry as a whole, or holds an attribute (or the
     *         categories) this area would check out
     */
    public boolean isAnyAttributeLocked(IAttributes nodes)
    {
        if (null == nodes)
        {
            return false;
        }
        String caId = "" + getId();
        ArrayList myAttributeIds = getAttributeIds();
        boolean bWholeEntry = myAttributeIds.isEmpty();
        boolean bRecategorize = !bWholeEntry && getWorkflow().canAnyStepRecategorize();
        String wholeEntry = "" + Checks.NODE_ID_DEFAULT_VALUE;
        for (Iterator it = nodes.getAllNames().iterator(); it.hasNext();)
        {
            String name = (String) it.next();
            ArrayList caIds = nodes.getValues(name);
            if (null == caIds) continue;
            boolean bOther = false;
            for (int i = 0; i < caIds.size(); i++)
            {
                if (!caId.equals(caIds.get(i))) bOther = true;
            }
            if (!bOther) continue;
            if (bWholeEntry || wholeEntry.equals(name) || myAttributeIds.contains(name)
                || (bRecategorize && RECATEGORIZE_GROUP_ID.equals(name)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks a source entry (not stored yet) as checked out to the area.
     *
     * @return false, leaving the entry as it was, when it is checked out already
     */
    public boolean updateSrcEntryCollabInfo(IEntry srcEntry)
    {
        IAttributes nodes = srcEntry.getColAreaInfoNodes();
        if (isAlreadyCheckedOut(nodes) || isAnyAttributeLocked(nodes))
        {
            return false;
        }
        IAttributes groups = srcEntry.getColAreaInfoGroups();
        addColAreaInfoGroups(groups);
        srcEntry.setColAreaInfoGroups(groups);
        return true;
    }

    public boolean targetedCheckout(IEntry caEntry, IEntry srcEntry) throws AustinException
    {
        return targetedCheckout(caEntry, srcEntry, true);
    }

    /**
     * Checks the given source entry out to the given entry of the area: the source entry's collab
     * info names the area, and the area entry is mapped to it.
     *
     * @param bCheckCheckedOut whether to refuse a source entry checked out already (to this or a
     *        conflicting area)
     * @return false when the source entry was refused
     */
    public boolean targetedCheckout(IEntry caEntry, IEntry srcEntry, boolean bCheckCheckedOut) throws AustinException
    {
        if (bCheckCheckedOut)
        {
            IAttributes nodes = srcEntry.getColAreaInfoNodes();
            if (isAlreadyCheckedOut(nodes) || isAnyAttributeLocked(nodes))
            {
                return false;
            }
        }
        IAttributes groups = srcEntry.getColAreaInfoGroups();
        addColAreaInfoGroups(groups);
        srcEntry.setColAreaInfoGroups(groups);
        writeCollabInfo(srcEntry.getId(), groups.flatten(true));

        int srcContainerId = getSrcContainer().getId();
        DbUtils.update(m_ctx, "DELETE FROM twfl_cem_coll_entry_mapping WHERE cem_cmp_id = ? AND cem_ca_id = ? AND cem_ca_entry_id = ?",
            new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()), new Integer(caEntry.getId()) });
        insertIntoCem(getId(), caEntry.getId(), srcContainerId, srcEntry.getId());
        return true;
    }

    /**
     * Stores the collab info of an entry of the source container.
     */
    private void writeCollabInfo(int srcEntryId, String collabInfo) throws AustinException
    {
        Object[] params = new Object[] { collabInfo, new Integer(m_ctx.getCompanyId()), new Integer(srcEntryId),
            new Integer(getSrcContainer().getId()), new Integer(Const.MAX_VERSION) };
        if (isContainerTypeCatalog())
        {
            DbUtils.update(m_ctx, "UPDATE tctg_itm_item SET itm_collab_info = ? WHERE itm_company_id = ? AND itm_id = ?"
                + " AND itm_container_id = ? AND itm_next_version_id = ?", params);
        }
        else
        {
            DbUtils.update(m_ctx, "UPDATE tctg_cat_category SET cat_collab_info = ? WHERE cat_company_id = ? AND cat_id = ?"
                + " AND cat_container_id = ? AND cat_next_version_id = ?", params);
        }
    }

    /**
     * Maps an entry of the area to its source entry (Checks' default entry id for an entry new in
     * the area).
     */
    public void insertIntoCem(int caId, int caEntryId, int srcContainerId, int srcEntryId) throws AustinException
    {
        GenWflCemCollEntryMapping cem = new GenWflCemCollEntryMapping();
        cem.setCmpId(m_ctx.getCompanyId());
        cem.setCaId(caId);
        cem.setEntryId(caEntryId);
        cem.setSrcContainerId(srcContainerId);
        cem.setSrcEntryId(srcEntryId);
        GenWflCemCollEntryMappingTable.insert(m_ctx, cem);
    }

    /**
     * Splits the checked out attributes by the location hierarchies whose locations they may
     * change: when the steps may modify the locations of a hierarchy, the attributes go under
     * that hierarchy's id (locations added and removed); otherwise under Checks'
     * default hierarchy id (locations kept as in the target).
     *
     * @param hmLocHierarchyAvailabilities hierarchy id (String) to Boolean
     * @param alStringNodeIds node ids (String)
     * @return hierarchy id (String) to ArrayList of node ids (String)
     */
    public HashMap splitNodeSetByModifyAvailability(HashMap hmLocHierarchyAvailabilities, ArrayList alStringNodeIds)
    {
        HashMap hm = new HashMap();
        String key = "" + Checks.CATEGORY_TREE_ID_DEFAULT_VALUE;
        if (null != hmLocHierarchyAvailabilities)
        {
            for (Iterator it = hmLocHierarchyAvailabilities.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                if (Boolean.TRUE.equals(e.getValue()) && StringUtils.checkInt(e.getKey().toString(), -1) > 0)
                {
                    key = e.getKey().toString();
                    break;
                }
            }
        }
        hm.put(key, new ArrayList(null == alStringNodeIds ? new ArrayList() : alStringNodeIds));
        return hm;
    }

    /**
     * Logs the validation errors an entry of the area met (e.g. on checkin) to its history.
     */
    public void logErrors(IEntry caEntry, EntryValidationErrors errors)
    {
        if (null == errors)
        {
            return;
        }
        String text = errors.toString();
        logger.error("Collaboration area [" + getName() + "], entry " + caEntry.getId() + ": " + text);
        HashMap hm = new HashMap();
        ArrayList al = new ArrayList();
        al.add(text);
        hm.put("VALIDATION_ERRORS", al);
        String entryKey = caEntry.getPrimaryKeyWithoutThrowingException();
        ColAreaHistory.logColAreaEntryEvent(m_ctx, ColAreaEventTypeEnum.FAILEDCHECKIN_ENUM,
            null == entryKey ? "" + caEntry.getId() : entryKey, getName(), getWorkflow().getName(), "", hm);
    }

    // ------------------------------------------------------------------ entries

    public boolean hasEntries()
    {
        return getAllEntriesCount() > 0;
    }

    /**
     * @return the ids of the entries of the area, in any step
     */
    private int[] getAllEntryIds()
    {
        return DbUtils.queryInts(m_ctx, "SELECT DISTINCT cae_entry_id FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ? AND cae_ca_id = ?"
            + " ORDER BY cae_entry_id", new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()) });
    }

    public IEntrySet getAllEntries() throws AustinException
    {
        return AbstractEntrySet.getEntrySet(m_ctx, getContainer(), getAllEntryIds());
    }

    public int getAllEntriesCount()
    {
        return DbUtils.queryInt(m_ctx, "SELECT COUNT(DISTINCT cae_entry_id) FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ? AND cae_ca_id = ?",
            new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()) }, 0);
    }

    /**
     * @return the ids of the entries at the given step path
     */
    private int[] getEntryIdsInStep(IStepAtPath stepAtPath)
    {
        return DbUtils.queryInts(m_ctx, "SELECT cae_entry_id FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ? AND cae_ca_id = ?"
            + " AND cae_step_path_id = ? ORDER BY cae_entry_id",
            new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()), new Integer(stepAtPath.getId()) });
    }

    public IEntrySet getAllEntriesInStep(IStepAtPath stepAtPath) throws AustinException
    {
        return AbstractEntrySet.getEntrySet(m_ctx, getContainer(), getEntryIdsInStep(stepAtPath));
    }

    public int getStepEntriesCount(IStepAtPath stepAtPath)
    {
        return DbUtils.queryInt(m_ctx, "SELECT COUNT(*) FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ? AND cae_ca_id = ?"
            + " AND cae_step_path_id = ?",
            new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()), new Integer(stepAtPath.getId()) }, 0);
    }

    /**
     * @return the step paths (IStepAtPath) the entry of the area is at
     */
    public List getStepsForEntry(IEntry entry) throws AustinException
    {
        int[] pathIds = DbUtils.queryInts(m_ctx, "SELECT cae_step_path_id FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ?"
            + " AND cae_ca_id = ? AND cae_entry_id = ? ORDER BY cae_step_path_id",
            new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()), new Integer(entry.getId()) });
        ArrayList al = new ArrayList(pathIds.length);
        for (int i = 0; i < pathIds.length; i++)
        {
            IStepAtPath sap = StepAtPath.getById(m_ctx, pathIds[i]);
            if (null != sap) al.add(sap);
        }
        return al;
    }

    // ------------------------------------------------------------------ reservations

    /**
     * @return the entries reserved at the step path
     */
    public int[] getReservedEntries(IStepAtPath stepAtPath)
    {
        return DbUtils.queryInts(m_ctx, "SELECT cel_entry_id FROM twfl_cel_coll_entry_lock WHERE cel_cmp_id = ?"
            + " AND cel_container_id = ? AND cel_step_path_id = ? ORDER BY cel_entry_id",
            new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()), new Integer(stepAtPath.getId()) });
    }

    /**
     * @return those of the given entries that are reserved at the step path, or null when none is
     */
    public int[] getReservedEntries(int[] entryIds, IStepAtPath stepAtPath)
    {
        if (null == entryIds || 0 == entryIds.length)
        {
            return null;
        }
        Object[] lead = new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()), new Integer(stepAtPath.getId()) };
        int[] res = DbUtils.queryInts(m_ctx, "SELECT cel_entry_id FROM twfl_cel_coll_entry_lock WHERE cel_cmp_id = ?"
            + " AND cel_container_id = ? AND cel_step_path_id = ? AND cel_entry_id IN (" + DbUtils.markers(entryIds.length) + ")",
            DbUtils.params(lead, entryIds));
        return (0 == res.length) ? null : res;
    }

    /**
     * @return whether the entry is reserved at any step
     */
    public boolean isEntryReserved(int entryId)
    {
        String key = "IS_ENTRY_RESERVED::" + getId() + "::" + entryId;
        Boolean cached = (Boolean) getFromCache(key);
        if (null != cached)
        {
            return cached.booleanValue();
        }
        boolean b = DbUtils.queryInts(m_ctx, "SELECT cel_id FROM twfl_cel_coll_entry_lock WHERE cel_cmp_id = ?"
            + " AND cel_container_id = ? AND cel_entry_id = ?",
            new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()), new Integer(entryId) }).length > 0;
        putInCache(key, b ? Boolean.TRUE : Boolean.FALSE);
        return b;
    }

    /**
     * @return whether the entry is reserved at the step path, by anyone
     */
    public boolean isEntryReserved(int entryId, IStepAtPath stepAtPath)
    {
        String key = "IS_ENTRY_RESERVED::" + getId() + "::" + entryId + "::" + stepAtPath.getId();
        Boolean cached = (Boolean) getFromCache(key);
        if (null != cached)
        {
            return cached.booleanValue();
        }
        boolean b = null != getEntryLockInfo(entryId, stepAtPath);
        putInCache(key, b ? Boolean.TRUE : Boolean.FALSE);
        return b;
    }

    /**
     * @return whether the entry is reserved at the step path by the given user
     */
    public boolean isEntryReserved(int entryId, IStepAtPath stepAtPath, int userId)
    {
        GenWflCelCollEntryLock cel = getEntryLockInfo(entryId, stepAtPath);
        return (null != cel) && cel.getUserId() == userId;
    }

    /**
     * @return whether the entry is reserved at the step path by someone other than the user
     */
    public boolean isEntryReservedByAnotherUser(int entryId, IStepAtPath stepAtPath, int userId)
    {
        GenWflCelCollEntryLock cel = getEntryLockInfo(entryId, stepAtPath);
        return (null != cel) && cel.getUserId() != userId;
    }

    /**
     * @return the reservation of the entry at the step path, or null
     */
    public GenWflCelCollEntryLock getEntryLockInfo(int entryId, IStepAtPath stepAtPath)
    {
        GenWflCelCollEntryLock cel = GenWflCelCollEntryLockTable.getByEntryIdStepId(m_ctx, entryId, stepAtPath.getId());
        return (null != cel && cel.getContainerId() == getId()) ? cel : null;
    }

    private Object getFromCache(String key)
    {
        try
        {
            return m_ctx.getSessionContext().getFromShortTermCache(key);
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    private void putInCache(String key, Object value)
    {
        try
        {
            m_ctx.getSessionContext().putInShortTermCache(key, value);
        }
        catch (Throwable t)
        {
            // a context without a session keeps no cache
        }
    }

    // ------------------------------------------------------------------ persistence

    /**
     * @param action 0 inserts the area (making its container), 1 deletes it (with its own
     *        catalog), 2 updates it (inserting it when it was never stored)
     */
    public void toDB(int action) throws AustinException
    {
        boolean bPersonalTransaction = !m_ctx.getDBContext().inTransaction();
        if (bPersonalTransaction)
        {
            m_ctx.getDBContext().useTransaction();
        }
        try
        {
            if (DatabaseActionEnum.DELETE == action)
                delete();
            else
                save(DatabaseActionEnum.INSERT == action || getId() < 0);
            if (bPersonalTransaction)
            {
                m_ctx.getDBContext().commit();
            }
        }
        catch (RuntimeException e)
        {
            if (bPersonalTransaction)
            {
                m_ctx.getDBContext().rollback();
            }
            throw e;
        }
        finally
        {
            m_ctx.getWorkflowMgr().uncacheCollaborationArea(this);
        }
    }

    private void save(boolean bInsert) throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        if (StringUtils.isEmpty(getName()))
        {
            throw new AustinException("A collaboration area needs a name");
        }
        if (null == getWorkflow() || getWorkflow().getId() < 0)
        {
            throw new AustinException("Collaboration area [" + getName() + "] needs a stored workflow");
        }
        if (null == getSrcContainer())
        {
            throw new AustinException("Collaboration area [" + getName() + "] needs a source container");
        }
        m_db.setCmpId(companyId);
        m_db.setWorkflowId(getWorkflow().getId());
        if (bInsert)
        {
            if (null != GenWflCoaCollaborationAreaTable.getByName(m_ctx, companyId, getName()))
            {
                throw new AustinException("A collaboration area named [" + getName() + "] already exists");
            }
            m_db.setId(GenWflCoaCollaborationAreaTable.getSequence(m_ctx));
        }
        if (null == getContainer())
        {
            m_container = createContainer();
            m_db.setContainerId(m_container.getId());
        }
        m_db.setData(m_data.flatten());
        if (bInsert)
            GenWflCoaCollaborationAreaTable.insert(m_ctx, m_db);
        else
            GenWflCoaCollaborationAreaTable.update(m_ctx, m_db);
    }

    /**
     * Makes the area's own container: a catalog (or category tree) of the area's name, with the
     * spec of the source container, marked as a collaboration area.
     */
    private IContainer createContainer() throws AustinException
    {
        int objectGroupId = (getObjectGroupId() >= 0) ? getObjectGroupId() : getSrcContainer().getObjectGroupId();
        if (isContainerTypeCatalog())
        {
            ICatalog src = (ICatalog) getSrcContainer();
            ICatalog ctg = m_ctx.getCatalogMgr().newCatalog();
            ctg.setName(getName());
            ctg.setSpec(src.getSpec());
            ctg.setCatalogType(CatalogTypeEnum.COLLABORATION_AREA_ENUM.db);
            ctg.setObjectGroupId(objectGroupId);
            ctg.setPrimaryCategoryTree(src.getPrimaryCategoryTree());
            ArrayList trees = src.getCategoryTreeList();
            for (int i = 0; null != trees && i < trees.size(); i++)
            {
                ctg.addToCategoryTreeList((ICategoryTree) trees.get(i));
            }
            ctg.toDB(DatabaseActionEnum.INSERT);
            return ctg;
        }
        ICategoryTree src = (ICategoryTree) getSrcContainer();
        ICategoryTree ctr = m_ctx.getCatalogMgr().newCategoryTree();
        ctr.setName(getName());
        ctr.setSpec(src.getSpec());
        ctr.setCategoryTreeTypeEnum(CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM);
        ctr.setObjectGroupId(objectGroupId);
        ctr.toDB(m_ctx.getSecurityContext().getUserId(), new EntryValidationErrors(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
        return ctr;
    }

    private void delete() throws AustinException
    {
        if (getId() < 0)
        {
            return;
        }
        Object[] params = new Object[] { new Integer(m_ctx.getCompanyId()), new Integer(getId()) };
        DbUtils.update(m_ctx, "DELETE FROM twfl_cel_coll_entry_lock WHERE cel_cmp_id = ? AND cel_container_id = ?", params);
        DbUtils.update(m_ctx, "DELETE FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ? AND cae_ca_id = ?", params);
        DbUtils.update(m_ctx, "DELETE FROM twfl_cem_coll_entry_mapping WHERE cem_cmp_id = ? AND cem_ca_id = ?", params);
        GenWflCoaCollaborationAreaTable.delById(m_ctx, m_ctx.getCompanyId(), getId());
        IContainer container = getContainer();
        if (container instanceof ICatalog)
        {
            ((ICatalog) container).toDB(DatabaseActionEnum.DELETE);
        }
    }

    public String toString()
    {
        return "CollaborationArea[id=" + getId() + ", name=" + getName() + ", wfl=" + m_db.getWorkflowId() + ", container="
            + m_db.getContainerId() + ", src=" + m_db.getSrcContainerId() + ", type=" + m_db.getContainerType() + "]";
    }
}
