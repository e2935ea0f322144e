/*
 * Holds a workflow step's definition in memory and converts it to and from its stored row. toDb
 * packs exit values, performers, attribute groups, flags, deadline, notifications and location
 * hierarchy availabilities into one flattened data value, and fromDb reads them back, leaving
 * transitions to the workflow. Behavior that depends on the type comes from two lazily built
 * static tables. One maps step type to step class: newStep uses it to make a step by reflection,
 * and getStepTypeForClass reads it in reverse. The other holds per-type capability maps keyed by
 * type db name, and its default exit values seed each new step in the constructor. Attribute nodes
 * come from the step's own group ids merged with those of its views and are cached until setViews
 * or setAttrGroups clears them, while static helpers remove entries and their locks from steps of
 * a collaboration area with SQL and then flush the entries' cached reservation flags.
 */
package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.WorkflowDeadlineTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflStdStepDef;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.EmailBean;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.connectivity.common.QueueManager;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.workflow.common.WorkflowDeadline;
import com.ibm.ccd.workflow.common.WorkflowPerformer;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The behavior every workflow step shares: its name and type, the exit values it can be left
 * with and the steps each exit value leads to (by step name), its performers, deadline,
 * notifications, script, flags, views and attribute groups. A subclass only overrides what sets
 * its type apart, mostly getEntrySetForMoveOut.
 */
public abstract class AbstractStep implements IWorkflowStep
{

    /**
     * Shared by all step classes; sendEmail, addPerformers, getNodesOfAttrGroups and
     * isUserPerformer log failures through it instead of throwing them to the caller.
     */
    protected static Logger logger = Logger.getLogger(AbstractStep.class.getName());

    /* names of the values kept in the step row's data column */
    private static final String DATA_EXIT_VALUE = "EXIT_VALUE";
    /**
     * Performers are stored as two lists of id strings, users and roles, and rebuilt by type in
     * addPerformers; toDb and fromDb must use the same key names or a stored value is not read
     * back.
     */
    private static final String DATA_PERFORMER_USER = "PERFORMER_USER";
    private static final String DATA_PERFORMER_ROLE = "PERFORMER_ROLE";
    /**
     * Three lists of attribute group id strings, one per access level: required, editable and
     * viewable.
     */
    private static final String DATA_REQUIRED_ATTR_GROUP = "REQUIRED_ATTR_GROUP";
    private static final String DATA_EDITABLE_ATTR_GROUP = "EDITABLE_ATTR_GROUP";
    private static final String DATA_VIEWABLE_ATTR_GROUP = "VIEWABLE_ATTR_GROUP";
    private static final String DATA_RECATEGORIZE = "RECATEGORIZE";
    private static final String DATA_RESERVE_ENTRIES = "RESERVE_ENTRIES";
    /**
     * Written only when the deadline isSet; a DURATION type goes with DEADLINE_DURATION in
     * milliseconds, a DATE type with DEADLINE_DATE as epoch milliseconds.
     */
    private static final String DATA_DEADLINE_TYPE = "DEADLINE_TYPE";
    private static final String DATA_DEADLINE_DURATION = "DEADLINE_DURATION";
    private static final String DATA_DEADLINE_DATE = "DEADLINE_DATE";
    private static final String DATA_ENTRY_NOTIFICATIONS = "ENTRY_NOTIFICATIONS";
    private static final String DATA_DEADLINE_NOTIFICATIONS = "DEADLINE_NOTIFICATIONS";
    /**
     * Location hierarchy ids split by their Boolean flag, so the map of id to Boolean is stored as
     * two flat lists.
     */
    private static final String DATA_LOC_HIER_AVAILABLE = "LOC_HIER_AVAILABLE";
    private static final String DATA_LOC_HIER_UNAVAILABLE = "LOC_HIER_UNAVAILABLE";

    /**
     * Context given at construction; used for doc store moves, node lookups, performer reads and
     * e-mail sending.
     */
    protected AustinContext m_ctx;

    private IWorkflow m_wfl;
    /**
     * -1 until fromDb or trustedSetId gives the stored id; toDb writes it as it stands.
     */
    private int m_id = -1;
    private String m_name;
    /**
     * Never null: setDesc turns null into an empty string, as the notification and script setters
     * do for their fields.
     */
    private String m_desc = "";

    /** the exit values, in the order they were added */
    private LinkedHashSet m_exitValues = new LinkedHashSet();
    /** exit value to the HashSet of the names of the steps it leads to */
    private HashMap m_hmNextSteps = new HashMap();

    /** WorkflowPerformer objects */
    private ArrayList m_performers = new ArrayList();
    /**
     * Never null after setDeadline or fromDb; a deadline without a type stands for no deadline.
     */
    private WorkflowDeadline m_deadline = new WorkflowDeadline();
    private String m_entryNotifications = "";
    private String m_deadlineNotifications = "";
    /**
     * An empty string means no script; getScriptPath reports that as null.
     */
    private String m_scriptPath = "";

    /**
     * Stored in the row itself as Y or N, while the recategorize and reserve flags go into the
     * data value as true or false.
     */
    private boolean m_bAddEntries = false;
    private boolean m_bRecategorize = false;
    private boolean m_bReserveEntries = false;

    /**
     * Written to and read from the row unchanged; -1 before any view id is set.
     */
    private int m_viewId = -1;
    /** the step's views keyed by "<view type db name>:<sub view id>", null until one is set */
    private HashMap m_views = null;
    /** location hierarchy id (String) to Boolean */
    private HashMap m_hmLocationHierarchyAvailabilities = new HashMap();

    /** attribute group ids (String) */
    private ArrayList m_requiredAttrGroups = new ArrayList();
    private ArrayList m_editableAttrGroups = new ArrayList();
    private ArrayList m_viewableAttrGroups = new ArrayList();

    /** INode objects of the required and editable attribute groups, built on first use */
    private ArrayList m_nodes = null;
    /**
     * Cache of getRequiredNodes, reset together with m_nodes whenever the views or attribute
     * groups change.
     */
    private ArrayList m_requiredNodes = null;

    public AbstractStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        m_ctx = ctx;
        m_wfl = wfl;
        m_name = name;
        // The field initializers have already run, so m_exitValues exists here;
        // getDefaultExitValues resolves the type through getClass(), so each subclass gets its own
        // defaults, e.g. an AND approval step starts with APPROVED and REJECTED.
        String[] defaults = getDefaultExitValues();
        for (int i = 0; i < defaults.length; i++)
        {
            m_exitValues.add(defaults[i]);
        }
    }

    // ------------------------------------------------------------------ identity

    public int getId()
    {
        return m_id;
    }

    /**
     * Sets the id without any check; used when the step takes the place of a stored one.
     */
    public void trustedSetId(int id)
    {
        // Unlike fromDb, this changes nothing but the id.
        m_id = id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getDesc()
    {
        return m_desc;
    }

    public void setDesc(String desc)
    {
        m_desc = (null == desc) ? "" : desc;
    }

    public IWorkflow getWorkflow()
    {
        return m_wfl;
    }

    public void setWorkflow(IWorkflow wfl)
    {
        m_wfl = wfl;
    }

    public AustinContext getContext()
    {
        return m_ctx;
    }

    public WorkflowStepTypeEnum getStepType()
    {
        // Always derived from the class; there is no stored type field that could differ from it.
        return getStepTypeFromClass();
    }

    /**
     * @return the step type the class of this step stands for
     */
    public WorkflowStepTypeEnum getStepTypeFromClass()
    {
        return getStepTypeForClass(getClass());
    }

    public boolean isFinalStep()
    {
        // Only success and failure steps count as final, and because of instanceof so do their
        // subclasses.
        return (this instanceof SuccessStep) || (this instanceof FailureStep);
    }

    /**
     * @return whether the given node is one of the attribute nodes of the step
     */
    public boolean isNodeIncluded(int iNodeId)
    {
        // Goes through getNodes, so the first call builds and caches the node list of the required
        // and editable groups.
        return AttrGroup.isNodeIncluded(iNodeId, getNodes());
    }

    // ------------------------------------------------------------------ exit values and next steps

    public Set getExitValues()
    {
        // Returns the live set, so a caller changing it changes the step's exit values without
        // touching m_hmNextSteps.
        return m_exitValues;
    }

    /**
     * Replaces the exit values; next steps of exit values no longer present are dropped.
     */
    public void setExitValues(HashSet exitValues)
    {
        // The resulting order is whatever order the given HashSet iterates in.
        m_exitValues = new LinkedHashSet();
        if (null != exitValues)
        {
            m_exitValues.addAll(exitValues);
        }
        // retainAll on the key set removes the map entries themselves: with new exit values {A, B}
        // and transitions for A and C, the transitions of C are dropped.
        m_hmNextSteps.keySet().retainAll(m_exitValues);
    }

    public void addExitValue(String exitValue)
    {
        // Null and empty names are ignored; a duplicate leaves the set unchanged and keeps its
        // first position.
        if (null != exitValue && exitValue.length() > 0)
        {
            m_exitValues.add(exitValue);
        }
    }

    /**
     * @return the default exit values of the step's type
     */
    public String[] getDefaultExitValues()
    {
        // Keyed by the type's db name; a type absent from the table gets an empty array rather
        // than null, so the constructor loop adds nothing.
        String[] defaults = (String[]) getStepDefaultExitValues().get(getStepTypeFromClass().db);
        return (null == defaults) ? new String[0] : defaults;
    }

    /**
     * @return exit value to the HashSet of the names of the steps it leads to
     */
    public HashMap getNextSteps()
    {
        // The live map; callers that change its sets change the step's transitions.
        return m_hmNextSteps;
    }

    public Set getNextStepsForExitValue(String exitValue)
    {
        HashSet next = (HashSet) m_hmNextSteps.get(exitValue);
        // An unknown exit value yields a new empty set that is not stored, so adding to it changes
        // nothing in the step.
        return (null == next) ? new HashSet() : next;
    }

    /**
     * @param bAddExitValue whether an exit value the step does not have yet is added; if not, the
     *        next steps of an unknown exit value are ignored
     */
    public void setNextStepsForExitValue(String exitValue, Set nextStepNames, boolean bAddExitValue)
    {
        if (null == exitValue)
        {
            return;
        }
        // An exit value is accepted only if the step already has it or bAddExitValue allows adding
        // it.
        if (!m_exitValues.contains(exitValue))
        {
            if (!bAddExitValue)
            {
                logger.debug("Step [" + m_name + "] has no exit value [" + exitValue + "], its next steps are ignored");
                return;
            }
            m_exitValues.add(exitValue);
        }
        // The names are copied so the caller's set stays separate; a null set stores an empty one,
        // which replaces any earlier transitions of that exit value.
        HashSet next = new HashSet();
        if (null != nextStepNames)
        {
            next.addAll(nextStepNames);
        }
        m_hmNextSteps.put(exitValue, next);
    }

    public void addNextStep(String exitValue, String nextStepName, boolean bAddExitValue)
    {
        if (null == exitValue || null == nextStepName)
        {
            return;
        }
        // With either value of bAddExitValue a missing exit value is added before its transition,
        // so every transition stored here has a matching exit value.
        if (!m_exitValues.contains(exitValue))
        {
            if (!bAddExitValue)
            {
                // an exit value stored without being listed is still followed
                m_exitValues.add(exitValue);
            }
            else
            {
                m_exitValues.add(exitValue);
            }
        }
        // Unlike setNextStepsForExitValue this adds one name to the existing transitions; the set
        // is created on the first name of an exit value.
        HashSet next = (HashSet) m_hmNextSteps.get(exitValue);
        if (null == next)
        {
            next = new HashSet();
            m_hmNextSteps.put(exitValue, next);
        }
        next.add(nextStepName);
    }

    /**
     * Points every transition to oldName at newName instead.
     */
    public void renameNextStep(String oldName, String newName)
    {
        // Each exit value's set is checked; a set without oldName is left as it is, and a set
        // already holding both names ends with newName once.
        for (Iterator it = m_hmNextSteps.values().iterator(); it.hasNext();)
        {
            HashSet next = (HashSet) it.next();
            if (next.remove(oldName))
            {
                next.add(newName);
            }
        }
    }

    // ------------------------------------------------------------------ properties

    public ArrayList getPerformers()
    {
        return m_performers;
    }

    public void setPerformers(ArrayList performers)
    {
        // A new list is built so later changes to the caller's list do not reach the step; null
        // elements are left out and a null list clears the performers.
        m_performers = new ArrayList();
        if (null != performers)
        {
            for (int i = 0; i < performers.size(); i++)
            {
                if (null != performers.get(i)) m_performers.add(performers.get(i));
            }
        }
    }

    public WorkflowDeadline getDeadline()
    {
        return m_deadline;
    }

    public void setDeadline(WorkflowDeadline deadline)
    {
        // Null is replaced by an empty deadline, so getDeadline does not return null after this
        // call.
        m_deadline = (null == deadline) ? new WorkflowDeadline() : deadline;
    }

    public String getEntryNotifications()
    {
        return m_entryNotifications;
    }

    public void setEntryNotifications(String notifications)
    {
        m_entryNotifications = (null == notifications) ? "" : notifications;
    }

    public String getDeadlineNotifications()
    {
        return m_deadlineNotifications;
    }

    public void setDeadlineNotifications(String notifications)
    {
        m_deadlineNotifications = (null == notifications) ? "" : notifications;
    }

    /**
     * @return the doc store path of the step's script, or null when it has none
     */
    public String getScriptPath()
    {
        // An empty path counts as no script, matching the empty string setScriptPath stores for
        // null.
        return (null == m_scriptPath || 0 == m_scriptPath.length()) ? null : m_scriptPath;
    }

    public void setScriptPath(String scriptPath)
    {
        m_scriptPath = (null == scriptPath) ? "" : scriptPath;
    }

    public void renameScript(String newPath) throws AustinException
    {
        String oldPath = getScriptPath();
        // A null path or the current path does nothing, so the script cannot be cleared through
        // this method.
        if (null == newPath || newPath.equals(oldPath))
        {
            return;
        }
        // The doc is moved before the path changes; when no doc is stored at the old path only the
        // stored path is updated.
        if (null != oldPath)
        {
            IDoc doc = m_ctx.getDocStoreMgr().get(oldPath);
            if (null != doc)
            {
                m_ctx.getDocStoreMgr().move(doc, newPath);
            }
        }
        setScriptPath(newPath);
    }

    public boolean getAddEntriesFlag()
    {
        return m_bAddEntries;
    }

    public void setAddEntriesFlag(boolean b)
    {
        m_bAddEntries = b;
    }

    public boolean getRecategorizeFlag()
    {
        return m_bRecategorize;
    }

    public void setRecategorizeFlag(boolean b)
    {
        m_bRecategorize = b;
    }

    public boolean getReserveEntriesFlag()
    {
        return m_bReserveEntries;
    }

    public void setReserveEntriesFlag(boolean b)
    {
        m_bReserveEntries = b;
    }

    /**
     * @return whether an entry of the step must be reserved before it is changed
     */
    public boolean getReserveEntriesRequired()
    {
        // Boolean.TRUE.equals makes a type missing from the table read as false; the step's own
        // reserve flag is not consulted.
        return Boolean.TRUE.equals(getStepReserveEntriesRequired().get(getStepTypeFromClass().db));
    }

    public int getViewId()
    {
        return m_viewId;
    }

    public void setViewId(int viewId)
    {
        m_viewId = viewId;
    }

    public HashMap getViews()
    {
        return m_views;
    }

    public void setViews(HashMap views)
    {
        m_views = views;
        // The node caches depend on the views' attribute groups, so they are dropped and rebuilt
        // on next use.
        m_nodes = null;
        m_requiredNodes = null;
    }

    public HashMap getLocationHierarchyAvailabilities()
    {
        return m_hmLocationHierarchyAvailabilities;
    }

    public void setLocationHierachyAvailabilities(HashMap availabilities)
    {
        // Null becomes an empty map; a given map is kept, not copied, so the caller shares it with
        // the step.
        m_hmLocationHierarchyAvailabilities = (null == availabilities) ? new HashMap() : availabilities;
    }

    public boolean getAvailabilityForLocationHierarchy(int locationHierarchyId)
    {
        // Keys are id strings, so the int is turned into its decimal text; an id with no entry
        // reads as unavailable.
        return Boolean.TRUE.equals(m_hmLocationHierarchyAvailabilities.get("" + locationHierarchyId));
    }

    public void setAvailabilityForLocationHierarchy(int locationHierarchyId, boolean available)
    {
        // Overwrites any earlier flag for the same id.
        m_hmLocationHierarchyAvailabilities.put("" + locationHierarchyId, available ? Boolean.TRUE : Boolean.FALSE);
    }

    // ------------------------------------------------------------------ attribute groups and nodes

    /**
     * Sets the attribute group ids (String or Integer) the step requires, lets edit and shows.
     */
    public void setAttrGroups(ArrayList required, ArrayList editable, ArrayList viewable)
    {
        // Each list is normalized to distinct non-null id strings, so Integer 7 and String "7" end
        // up as the single entry "7".
        m_requiredAttrGroups = toIdStrings(required);
        m_editableAttrGroups = toIdStrings(editable);
        m_viewableAttrGroups = toIdStrings(viewable);
        // The node caches are cleared since they are built from these groups.
        m_nodes = null;
        m_requiredNodes = null;
    }

    public ArrayList getRequiredAttributeGroupIds()
    {
        ArrayList al = new ArrayList();
        // Only the required list is passed; null for the others makes addAllNew skip them, so the
        // result is the step's own required groups plus every view's 'R' groups.
        getArrayListsOfAttrGroupsFromStepViews(al, null, null);
        return al;
    }

    public ArrayList getRequiredAttributeGroupIds(CtgSubView subView)
    {
        // With a matching view only that view's required groups are returned, without the step's
        // own groups; with no view the step-wide union is used.
        ICtgView view = getView(subView);
        return (null == view) ? getRequiredAttributeGroupIds() : toIdStrings(view.getListofAttrGroupIds('R'));
    }

    public ArrayList getEditableAttributeGroupIds()
    {
        ArrayList al = new ArrayList();
        getArrayListsOfAttrGroupsFromStepViews(null, al, null);
        return al;
    }

    public ArrayList getEditableAttributeGroupIds(CtgSubView subView)
    {
        ICtgView view = getView(subView);
        // Same choice as for required groups, using the view's 'E' groups.
        return (null == view) ? getEditableAttributeGroupIds() : toIdStrings(view.getListofAttrGroupIds('E'));
    }

    /**
     * The step's own groups, plus those of its views: 'R' groups are required, 'E' editable and
     * 'V' viewable.
     */
    public void getArrayListsOfAttrGroupsFromStepViews(ArrayList alRequired, ArrayList alEditable, ArrayList alViewable)
    {
        // The step's own groups come first, then each view's; each id is kept once per list in the
        // order first seen, and a null list is not filled.
        addAllNew(alRequired, m_requiredAttrGroups);
        addAllNew(alEditable, m_editableAttrGroups);
        addAllNew(alViewable, m_viewableAttrGroups);
        // With no views set only the step's own groups are reported.
        if (null == m_views)
        {
            return;
        }
        for (Iterator it = m_views.values().iterator(); it.hasNext();)
        {
            ICtgView view = (ICtgView) it.next();
            if (null == view) continue;
            addAllNew(alRequired, toIdStrings(view.getListofAttrGroupIds('R')));
            addAllNew(alEditable, toIdStrings(view.getListofAttrGroupIds('E')));
            addAllNew(alViewable, toIdStrings(view.getListofAttrGroupIds('V')));
        }
    }

    /**
     * Fills the maps with "<group name> [Required|Editable|Viewable]" to the group id.
     */
    public void getHashMapsOfAttrGroupsFromStepViews(HashMap hmRequired, HashMap hmEditable, HashMap hmViewable)
    {
        // Names are looked up per id by fillNameMap; an id whose name cannot be found keeps the id
        // itself as the name.
        ArrayList alRequired = new ArrayList();
        ArrayList alEditable = new ArrayList();
        ArrayList alViewable = new ArrayList();
        getArrayListsOfAttrGroupsFromStepViews(alRequired, alEditable, alViewable);
        // Each key is the name plus a suffix, e.g. group 12 named Prices becomes "Prices
        // [Required]" mapped to "12"; two groups of the same name and suffix share one key, the
        // later one's id remaining.
        fillNameMap(hmRequired, alRequired, " [Required]");
        fillNameMap(hmEditable, alEditable, " [Editable]");
        fillNameMap(hmViewable, alViewable, " [Viewable]");
    }

    /**
     * @return the ids (String) of the required and editable attribute groups, i.e. of the groups
     *         checked out through the step
     */
    public ArrayList getAttributeGroups()
    {
        ArrayList al = new ArrayList();
        // The same list is passed twice, so required and editable ids are merged into one list
        // with no repeats.
        getArrayListsOfAttrGroupsFromStepViews(al, al, null);
        return al;
    }

    /**
     * @return the ids (String) of the nodes of the required and editable attribute groups, i.e.
     *         of the attributes checked out through the step
     */
    public ArrayList getNodeIds()
    {
        // Built from the cached nodes, so the ids follow node order and the same cache resets.
        ArrayList alNodes = getNodes();
        ArrayList alIds = new ArrayList(alNodes.size());
        for (int i = 0; i < alNodes.size(); i++)
        {
            alIds.add("" + ((INode) alNodes.get(i)).getId());
        }
        return alIds;
    }

    /**
     * @return the nodes (INode) of the required and editable attribute groups
     */
    public ArrayList getNodes()
    {
        // Built once on first use and kept until setViews or setAttrGroups resets it; an empty
        // result is cached too, since only null triggers a rebuild.
        if (null == m_nodes)
        {
            ArrayList alGroups = new ArrayList();
            getArrayListsOfAttrGroupsFromStepViews(alGroups, alGroups, null);
            m_nodes = getNodesOfAttrGroups(m_ctx, alGroups);
        }
        return m_nodes;
    }

    public ArrayList getRequiredNodes()
    {
        if (null == m_requiredNodes)
        {
            // Same caching as getNodes, but over the required groups only.
            m_requiredNodes = getNodesOfAttrGroups(m_ctx, getRequiredAttributeGroupIds());
        }
        return m_requiredNodes;
    }

    /**
     * @param alAttrGroupIds attribute group ids (String)
     * @return the nodes (INode) of the groups' latest versions, each once
     */
    public static ArrayList getNodesOfAttrGroups(AustinContext ctx, ArrayList alAttrGroupIds)
    {
        ArrayList alNodes = new ArrayList();
        // No group ids means no lookup and an empty list.
        if (null == alAttrGroupIds || alAttrGroupIds.isEmpty())
        {
            return alNodes;
        }
        // Node ids already handled; a node reached through several groups is listed once.
        HashSet seen = new HashSet();
        try
        {
            Set specNodeIds = new AttrGroupDataGatherer(ctx).getSpecNodeIdSetForIds(alAttrGroupIds, Const.MAX_VERSION);
            // Specs are cached per call so each spec is read once however many of its nodes are
            // listed.
            HashMap specs = new HashMap();
            for (Iterator it = specNodeIds.iterator(); it.hasNext();)
            {
                SpecNodeId specNodeId = (SpecNodeId) it.next();
                // seen.add returns false for a node id already handled, which skips it before any
                // spec is read.
                if (null == specNodeId || !seen.add(new Integer(specNodeId.getNodeId()))) continue;
                Integer specKey = new Integer(specNodeId.getSpecId());
                ISpec spec = (ISpec) specs.get(specKey);
                if (null == spec)
                {
                    // A null spec is cached too, so a spec that cannot be found is asked for only
                    // once in this call.
                    spec = ctx.getCatalogMgr().getSpecById(specNodeId.getSpecId());
                    specs.put(specKey, spec);
                }
                INode node = (null == spec) ? null : spec.getINode(specNodeId.getNodeId());
                if (null != node) alNodes.add(node);
            }
        }
        catch (AustinException e)
        {
            // On failure the nodes gathered so far are returned, possibly none, instead of an
            // exception.
            logger.error("Could not read the nodes of attribute groups " + alAttrGroupIds, e);
        }
        return alNodes;
    }

    // ------------------------------------------------------------------ moving entries

    /**
     * @return whether the user may work on the step at the given step path: a step with no
     *         performers is open to everyone
     */
    public static boolean isUserPerformer(AustinContext ctx, String userName, int stepPathId)
    {
        try
        {
            // The step is reached through its step path; an unknown path, or one with no step,
            // denies access.
            IStepAtPath sap = StepAtPath.getById(ctx, stepPathId);
            IWorkflowStep step = (null == sap) ? null : sap.getStep();
            if (null == step)
            {
                return false;
            }
            ArrayList performers = step.getPerformers();
            // No performers means open to every user; otherwise the workflow manager decides
            // against the whole performer list.
            return null == performers || performers.isEmpty() || ctx.getWorkflowMgr().isUserPermissioned(userName, performers);
        }
        catch (AustinException e)
        {
            // A read failure denies access rather than throwing.
            logger.error("Could not read the performers of step path " + stepPathId, e);
            return false;
        }
    }

    /**
     * By default every entry leaves the step.
     */
    public int[] getEntrySetForMoveOut(IWorkflowEvent evt, int[] entryIds, IStepAtPath stepAtPath,
        FastIntObjectHashMap hmEntryIdToExitValue) throws AustinException
    {
        // Returns the given array itself; overriding steps may return a subset, and
        // hmEntryIdToExitValue is not read here.
        return entryIds;
    }

    /**
     * Sends the entry notification of the step: the given entries have moved into (or out of) the
     * step.
     *
     * @param notifications comma separated e-mail addresses; nothing is sent when empty
     * @param direction "into" or "out of"
     */
    public void sendEmailNotification(String notifications, String direction, String caName, String[] primaryKeys,
        String stepPath)
    {
        // Nothing is sent with no recipients or no keys, so a move of no entries sends no mail.
        if (StringUtils.isEmpty(notifications) || null == primaryKeys || 0 == primaryKeys.length)
        {
            return;
        }
        // E.g. area Parts, direction into and step path Review give "Collaboration area [Parts]:
        // entries moved into step [Review]".
        String subject = "Collaboration area [" + caName + "]: entries moved " + direction + " step [" + stepPath + "]";
        StringBuffer body = new StringBuffer();
        body.append("The following entries of collaboration area [").append(caName).append("] moved ").append(direction)
            .append(" step [").append(stepPath).append("] at ").append(new Date()).append(":\n\n");
        // Null keys are skipped; each key goes on its own indented line.
        appendKeys(body, primaryKeys);
        sendEmail(notifications, subject, body.toString());
    }

    /**
     * Sends the deadline notification of the step: the given entries have timed out in it.
     */
    public void sendTimeoutEmailNotification(String notifications, String caName, String[] primaryKeys, String stepPath)
    {
        if (StringUtils.isEmpty(notifications) || null == primaryKeys || 0 == primaryKeys.length)
        {
            return;
        }
        String subject = "Collaboration area [" + caName + "]: deadline passed in step [" + stepPath + "]";
        StringBuffer body = new StringBuffer();
        body.append("The deadline of step [").append(stepPath).append("] of collaboration area [").append(caName)
            .append("] passed at ").append(new Date()).append(" for the following entries:\n\n");
        appendKeys(body, primaryKeys);
        sendEmail(notifications, subject, body.toString());
    }

    private void sendEmail(String tos, String subject, String body)
    {
        try
        {
            // Throwable is caught, so no failure of the mail call reaches the caller of the
            // notification methods; it is only logged.
            QueueManager.sendEmail(m_ctx, new EmailBean(tos, subject, body));
        }
        catch (Throwable t)
        {
            logger.error("Could not send the notification of step [" + m_name + "] to " + tos, t);
        }
    }

    private static void appendKeys(StringBuffer sb, String[] primaryKeys)
    {
        for (int i = 0; i < primaryKeys.length; i++)
        {
            if (null != primaryKeys[i]) sb.append("  ").append(primaryKeys[i]).append('\n');
        }
    }

    /**
     * Makes the given entries unique in the collaboration area: each is taken out of every step
     * but the given one, with the reservations it holds there.
     */
    public static void makeUnique(AustinContext ctx, ICollaborationArea ca, int[] entryIds, IStepAtPath stepAtPath)
        throws AustinException
    {
        // An empty id list would give an empty IN list, so the method returns first.
        if (null == entryIds || 0 == entryIds.length)
        {
            return;
        }
        // These fill the three leading placeholders in order: company id, collaboration area id,
        // step path id; the entry ids follow them for the IN list.
        Object[] lead = new Object[] { new Integer(ctx.getCompanyId()), new Integer(ca.getId()), new Integer(stepAtPath.getId()) };
        String in = DbUtils.markers(entryIds.length);
        // Locks held in other steps are deleted, then entry rows in other steps; the <> condition
        // keeps the given step's own rows.
        DbUtils.update(ctx, "DELETE FROM twfl_cel_coll_entry_lock WHERE cel_cmp_id = ? AND cel_container_id = ?"
            + " AND cel_step_path_id <> ? AND cel_entry_id IN (" + in + ")", DbUtils.params(lead, entryIds));
        DbUtils.update(ctx, "DELETE FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ? AND cae_ca_id = ?"
            + " AND cae_step_path_id <> ? AND cae_entry_id IN (" + in + ")", DbUtils.params(lead, entryIds));
        // Run after both deletes so the cached reserved flags of these entries are dropped and
        // read again.
        flushReservations(ctx, ca, entryIds);
    }

    /**
     * Takes the given entries out of the given step of the collaboration area, with the
     * reservations they hold there.
     */
    public static void deleteEntryIdsInStep(AustinContext ctx, ICollaborationArea ca, int[] entryIds, IStepAtPath stepAtPath)
        throws AustinException
    {
        // A null step path is also a no-op here, while makeUnique reads its id directly.
        if (null == entryIds || 0 == entryIds.length || null == stepAtPath)
        {
            return;
        }
        Object[] lead = new Object[] { new Integer(ctx.getCompanyId()), new Integer(ca.getId()), new Integer(stepAtPath.getId()) };
        String in = DbUtils.markers(entryIds.length);
        // Same statements as makeUnique but with =, so only the given step loses the entries.
        DbUtils.update(ctx, "DELETE FROM twfl_cel_coll_entry_lock WHERE cel_cmp_id = ? AND cel_container_id = ?"
            + " AND cel_step_path_id = ? AND cel_entry_id IN (" + in + ")", DbUtils.params(lead, entryIds));
        DbUtils.update(ctx, "DELETE FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ? AND cae_ca_id = ?"
            + " AND cae_step_path_id = ? AND cae_entry_id IN (" + in + ")", DbUtils.params(lead, entryIds));
        flushReservations(ctx, ca, entryIds);
    }

    /**
     * Takes the given entries out of every step of the collaboration area, with their
     * reservations.
     */
    public static void deleteEntryIdsInSteps(AustinContext ctx, ICollaborationArea ca, int[] entryIds) throws AustinException
    {
        if (null == entryIds || 0 == entryIds.length)
        {
            return;
        }
        // Only two lead values: with no step path condition every step of the area loses the
        // entries.
        Object[] lead = new Object[] { new Integer(ctx.getCompanyId()), new Integer(ca.getId()) };
        String in = DbUtils.markers(entryIds.length);
        DbUtils.update(ctx, "DELETE FROM twfl_cel_coll_entry_lock WHERE cel_cmp_id = ? AND cel_container_id = ?"
            + " AND cel_entry_id IN (" + in + ")", DbUtils.params(lead, entryIds));
        DbUtils.update(ctx, "DELETE FROM twfl_cae_coll_area_entry WHERE cae_cmp_id = ? AND cae_ca_id = ?"
            + " AND cae_entry_id IN (" + in + ")", DbUtils.params(lead, entryIds));
        flushReservations(ctx, ca, entryIds);
    }

    /**
     * Drops the reservation flags cached for the entries, as ReserveActiveLockEvent does.
     */
    private static void flushReservations(AustinContext ctx, ICollaborationArea ca, int[] entryIds)
    {
        try
        {
            for (int i = 0; i < entryIds.length; i++)
            {
                // One cache key per entry, e.g. area 12 and entry 345 give
                // IS_ENTRY_RESERVED::12::345.
                String key = "IS_ENTRY_RESERVED::" + ca.getId() + "::" + entryIds[i];
                ctx.getSessionContext().flushShortTermCacheByKey(key);
            }
        }
        catch (Throwable t)
        {
            // a context without a session keeps no cache
        }
    }

    // ------------------------------------------------------------------ persistence

    /**
     * @return the step as a row of its workflow
     */
    public GenWflStdStepDef toDb(int companyId, int wflId)
    {
        IAttributes data = new Attributes();
        // A copy of the exit values in their current order.
        data.setValues(DATA_EXIT_VALUE, new ArrayList(m_exitValues));
        ArrayList users = new ArrayList();
        ArrayList roles = new ArrayList();
        for (int i = 0; i < m_performers.size(); i++)
        {
            WorkflowPerformer performer = (WorkflowPerformer) m_performers.get(i);
            // Any performer type other than ROLE is stored as a user, and fromDb reads it back as
            // USER.
            if (WorkflowPerformerTypeEnum.ROLE_ENUM == performer.getType())
                roles.add("" + performer.getId());
            else
                users.add("" + performer.getId());
        }
        data.setValues(DATA_PERFORMER_USER, users);
        data.setValues(DATA_PERFORMER_ROLE, roles);
        data.setValues(DATA_REQUIRED_ATTR_GROUP, new ArrayList(m_requiredAttrGroups));
        data.setValues(DATA_EDITABLE_ATTR_GROUP, new ArrayList(m_editableAttrGroups));
        data.setValues(DATA_VIEWABLE_ATTR_GROUP, new ArrayList(m_viewableAttrGroups));
        data.setValue(DATA_RECATEGORIZE, "" + m_bRecategorize);
        data.setValue(DATA_RESERVE_ENTRIES, "" + m_bReserveEntries);
        // An unset deadline, such as a duration of -1 or a date type with no date, writes no
        // deadline keys and so reads back as no deadline.
        if (null != m_deadline && m_deadline.isSet())
        {
            data.setValue(DATA_DEADLINE_TYPE, m_deadline.getType().db);
            if (WorkflowDeadlineTypeEnum.DURATION_ENUM == m_deadline.getType())
                data.setValue(DATA_DEADLINE_DURATION, "" + m_deadline.getDuration());
            else
                data.setValue(DATA_DEADLINE_DATE, "" + m_deadline.getDate().getTime());
        }
        data.setValue(DATA_ENTRY_NOTIFICATIONS, m_entryNotifications);
        data.setValue(DATA_DEADLINE_NOTIFICATIONS, m_deadlineNotifications);
        ArrayList available = new ArrayList();
        ArrayList unavailable = new ArrayList();
        for (Iterator it = m_hmLocationHierarchyAvailabilities.entrySet().iterator(); it.hasNext();)
        {
            // Keys are written as text; a value other than Boolean.TRUE, null included, goes into
            // the unavailable list.
            Map.Entry e = (Map.Entry) it.next();
            (Boolean.TRUE.equals(e.getValue()) ? available : unavailable).add(e.getKey().toString());
        }
        data.setValues(DATA_LOC_HIER_AVAILABLE, available);
        data.setValues(DATA_LOC_HIER_UNAVAILABLE, unavailable);

        GenWflStdStepDef db = new GenWflStdStepDef();
        db.setId(m_id);
        db.setCmpId(companyId);
        db.setWflId(wflId);
        db.setName(m_name);
        db.setDescription(m_desc);
        db.setAllowAddEntries(m_bAddEntries ? "Y" : "N");
        db.setType(getStepTypeFromClass().db);
        db.setScriptPath(m_scriptPath);
        db.setViewId(m_viewId);
        // Only a nested workflow step whose nested workflow is present stores its id; every other
        // step stores -1.
        db.setNestedWflId((this instanceof NestedWorkflowStep && null != ((NestedWorkflowStep) this).getNestedWorkflowDb())
            ? ((NestedWorkflowStep) this).getNestedWorkflowId() : -1);
        // All data keys are flattened into the row's single data value, which fromDb unflattens.
        db.setData(data.flatten());
        return db;
    }

    /**
     * Reads the step's properties back from its row (transitions are read by its workflow).
     */
    public void fromDb(GenWflStdStepDef db) throws AustinException
    {
        m_id = db.getId();
        m_name = db.getName();
        setDesc(db.getDescription());
        setScriptPath(db.getScriptPath());
        m_viewId = db.getViewId();
        IAttributes data = Attributes.unflatten(db.getData());
        ArrayList exitValues = data.getValues(DATA_EXIT_VALUE);
        // Exit values missing from the data keep the defaults the constructor added; stored ones
        // replace them in stored order.
        if (null != exitValues)
        {
            m_exitValues = new LinkedHashSet(exitValues);
        }
        // Performers are rebuilt from scratch, users before roles.
        m_performers = new ArrayList();
        addPerformers(data.getValues(DATA_PERFORMER_USER), WorkflowPerformerTypeEnum.USER_ENUM);
        addPerformers(data.getValues(DATA_PERFORMER_ROLE), WorkflowPerformerTypeEnum.ROLE_ENUM);
        // Goes through setAttrGroups, so the ids are normalized and the node caches reset.
        setAttrGroups(data.getValues(DATA_REQUIRED_ATTR_GROUP), data.getValues(DATA_EDITABLE_ATTR_GROUP),
            data.getValues(DATA_VIEWABLE_ATTR_GROUP));
        m_bAddEntries = "Y".equals(db.getAllowAddEntries());
        // Any value other than exactly "true", a missing one included, reads as false; toDb writes
        // "true" or "false".
        m_bRecategorize = "true".equals(data.getValue(DATA_RECATEGORIZE));
        m_bReserveEntries = "true".equals(data.getValue(DATA_RESERVE_ENTRIES));
        // Starts from no deadline, so a row stored without one also clears any earlier deadline.
        m_deadline = new WorkflowDeadline();
        String sType = data.getValue(DATA_DEADLINE_TYPE);
        if (null != sType && sType.length() > 0)
        {
            // A db name the enum lacks gives a null type, which leaves the deadline unset.
            WorkflowDeadlineTypeEnum type = WorkflowDeadlineTypeEnum.getEnumFromDbName(sType);
            m_deadline.setType(type);
            if (WorkflowDeadlineTypeEnum.DURATION_ENUM == type)
                m_deadline.setDuration(StringUtils.checkLong(data.getValue(DATA_DEADLINE_DURATION), -1));
            else if (WorkflowDeadlineTypeEnum.DATE_ENUM == type)
                m_deadline.setDate(new Date(StringUtils.checkLong(data.getValue(DATA_DEADLINE_DATE), 0)));
        }
        // Through the setters, so missing notifications become empty strings.
        setEntryNotifications(data.getValue(DATA_ENTRY_NOTIFICATIONS));
        setDeadlineNotifications(data.getValue(DATA_DEADLINE_NOTIFICATIONS));
        // The availability map is replaced, not merged; the unavailable list is applied last, so
        // an id listed in both reads as unavailable.
        m_hmLocationHierarchyAvailabilities = new HashMap();
        addAvailabilities(data.getValues(DATA_LOC_HIER_AVAILABLE), Boolean.TRUE);
        addAvailabilities(data.getValues(DATA_LOC_HIER_UNAVAILABLE), Boolean.FALSE);
    }

    private void addPerformers(ArrayList ids, WorkflowPerformerTypeEnum type) throws AustinException
    {
        if (null == ids) return;
        for (int i = 0; i < ids.size(); i++)
        {
            // Ids that do not parse as an int become -1 and are skipped.
            int id = StringUtils.checkInt((String) ids.get(i), -1);
            if (id == -1) continue;
            try
            {
                m_performers.add(new WorkflowPerformer(m_ctx, id, type));
            }
            catch (AustinException e)
            {
                // a performer deleted since the step was saved is left out
                logger.warn("Step [" + m_name + "] drops performer " + id + ": " + e.getMessage());
            }
        }
    }

    private void addAvailabilities(ArrayList ids, Boolean value)
    {
        if (null == ids) return;
        for (int i = 0; i < ids.size(); i++)
        {
            // Keys are taken as stored; toDb wrote them as text.
            m_hmLocationHierarchyAvailabilities.put(ids.get(i), value);
        }
    }

    public String toString()
    {
        // Dump of the main fields for logging; views, flags and attribute groups are left out.
        return "<== object '" + getClass().getName() + "'\n"
            + "m_id=" + m_id + "\n"
            + "m_name=" + m_name + "\n"
            + "m_desc=" + m_desc + "\n"
            + "m_deadline=" + m_deadline + "\n"
            + "m_exitValues=" + m_exitValues + "\n"
            + "m_hmNextSteps=" + m_hmNextSteps + "\n"
            + "m_performers=" + m_performers + "\n"
            + "m_entryNotifications=" + m_entryNotifications + "\n"
            + "m_deadlineNotifications=" + m_deadlineNotifications + "\n"
            + "m_scriptPath=" + m_scriptPath + "\n"
            + "m_wfl.name=" + (null == m_wfl ? null : m_wfl.getName()) + "\n"
            + "==>" + "\n";
    }

    // ------------------------------------------------------------------ helpers

    private ICtgView getView(CtgSubView subView)
    {
        // Without views or a sub view there is no view, and callers fall back to the step-wide
        // groups.
        if (null == m_views || null == subView)
        {
            return null;
        }
        // The key is the type db name, a colon and the sub view id, e.g. <type>:5.
        String key = subView.getType().db + ":" + subView.getId();
        ICtgView view = (ICtgView) m_views.get(key);
        // A sub view with id 0 also matches a view stored under the bare type db name.
        if (null == view && 0 == subView.getId())
        {
            view = (ICtgView) m_views.get(subView.getType().db);
        }
        return view;
    }

    private void fillNameMap(HashMap hm, ArrayList ids, String suffix)
    {
        // A null map or no ids means no lookups at all.
        if (null == hm || ids.isEmpty())
        {
            return;
        }
        AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(m_ctx);
        for (int i = 0; i < ids.size(); i++)
        {
            String id = (String) ids.get(i);
            String name = id;
            try
            {
                // A non-numeric id throws NumberFormatException, caught below like a failed
                // lookup, so the id stays as the name.
                String found = gatherer.getNameById(Integer.parseInt(id));
                if (null != found) name = found;
            }
            catch (Exception e)
            {
                logger.debug("No name for attribute group " + id);
            }
            hm.put(name + suffix, id);
        }
    }

    private static void addAllNew(ArrayList target, Collection values)
    {
        if (null == target || null == values)
        {
            return;
        }
        for (Iterator it = values.iterator(); it.hasNext();)
        {
            Object o = it.next();
            // contains keeps each value once, at its first position.
            if (null != o && !target.contains(o)) target.add(o);
        }
    }

    private static ArrayList toIdStrings(ArrayList ids)
    {
        ArrayList al = new ArrayList();
        if (null != ids)
        {
            for (int i = 0; i < ids.size(); i++)
            {
                Object o = ids.get(i);
                // Compared as text, so values with the same toString merge into one entry.
                if (null != o && !al.contains(o.toString())) al.add(o.toString());
            }
        }
        return al;
    }

    private static ArrayList toIdStrings(int[] ids)
    {
        ArrayList al = new ArrayList();
        if (null != ids)
        {
            for (int i = 0; i < ids.length; i++)
            {
                // E.g. {3, 3, 5} gives ["3", "5"].
                if (!al.contains("" + ids[i])) al.add("" + ids[i]);
            }
        }
        return al;
    }

    // ------------------------------------------------------------------ step types

    /** step type to step class, in the order the types are listed */
    private static HashMap s_typeToClass = null;

    private static synchronized HashMap getTypeToClass()
    {
        // Built once under the class lock; later calls return the same map.
        if (null == s_typeToClass)
        {
            HashMap hm = new HashMap();
            hm.put(WorkflowStepTypeEnum.INITIAL_ENUM, InitialStep.class);
            hm.put(WorkflowStepTypeEnum.SUCCESS_ENUM, SuccessStep.class);
            hm.put(WorkflowStepTypeEnum.FAILURE_ENUM, FailureStep.class);
            hm.put(WorkflowStepTypeEnum.FIXIT_ENUM, FixitStep.class);
            hm.put(WorkflowStepTypeEnum.GENERAL_ENUM, GeneralStep.class);
            hm.put(WorkflowStepTypeEnum.MODIFY_ENUM, ModifyStep.class);
            hm.put(WorkflowStepTypeEnum.AND_APPROVAL_ENUM, AndApprovalStep.class);
            hm.put(WorkflowStepTypeEnum.OR_APPROVAL_ENUM, OrApprovalStep.class);
            hm.put(WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM, NestedWorkflowStep.class);
            // step types the enum may or may not list; a type it lacks cannot be made or stored
            putOptionalType(hm, "WAIT", WaitStep.class);
            putOptionalType(hm, "DISPATCH", DispatchStep.class);
            putOptionalType(hm, "AUTOMATED", AutomatedStep.class);
            putOptionalType(hm, "CONDENSER", CondenserStep.class);
            putOptionalType(hm, "MAKE_UNIQUE", MakeUniqueStep.class);
            putOptionalType(hm, "MERGE", MergeStep.class);
            putOptionalType(hm, "INTERIM_CHECKIN", InterimCheckinStep.class);
            putOptionalType(hm, "INTERIM_CHECKOUT", InterimCheckoutStep.class);
            putOptionalType(hm, "TIMEOUT", TimeoutStep.class);
            // Assigned only when complete, so no caller sees a partly filled map.
            s_typeToClass = hm;
        }
        return s_typeToClass;
    }

    private static void putOptionalType(HashMap hm, String dbName, Class c)
    {
        // A db name the enum does not know gives null, and the class is left out of the table.
        WorkflowStepTypeEnum type = WorkflowStepTypeEnum.getEnumFromDbName(dbName);
        if (null != type)
        {
            hm.put(type, c);
        }
    }

    /**
     * @return the step type a step class stands for (a class with no type of its own takes its
     *         superclass's)
     */
    public static WorkflowStepTypeEnum getStepTypeForClass(Class c)
    {
        HashMap hm = getTypeToClass();
        // Walks from the class up through its superclasses while they are still steps; e.g. a
        // subclass of ModifyStep with no entry of its own matches ModifyStep and gets MODIFY.
        for (Class k = c; null != k && AbstractStep.class.isAssignableFrom(k); k = k.getSuperclass())
        {
            for (Iterator it = hm.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                // Classes are compared by identity, scanning every entry for each level of the
                // hierarchy.
                if (e.getValue() == k) return (WorkflowStepTypeEnum) e.getKey();
            }
        }
        // A class with no listed class in its ancestry, AbstractStep itself included, is reported
        // as GENERAL.
        return WorkflowStepTypeEnum.GENERAL_ENUM;
    }

    /**
     * Makes a step of the given type (not a nested workflow step, which needs its workflow).
     */
    public static AbstractStep newStep(AustinContext ctx, IWorkflow wfl, WorkflowStepTypeEnum type, String name)
        throws AustinException
    {
        // A null or unknown type, or the nested workflow type, ends at the exception below.
        Class c = (null == type) ? null : (Class) getTypeToClass().get(type);
        if (null != c && NestedWorkflowStep.class != c)
        {
            try
            {
                // Every step class made here needs a public constructor taking a context, a
                // workflow and a name, as getConstructor only finds public ones.
                return (AbstractStep) c.getConstructor(new Class[] { AustinContext.class, IWorkflow.class, String.class })
                    .newInstance(new Object[] { ctx, wfl, name });
            }
            catch (java.lang.reflect.InvocationTargetException e)
            {
                // An AustinException thrown by the step's constructor is passed on as it is;
                // anything else is wrapped.
                Throwable t = e.getTargetException();
                if (t instanceof AustinException) throw (AustinException) t;
                throw new AustinException("Cannot make step [" + name + "] of type [" + type.db + "]", t);
            }
            catch (Exception e)
            {
                // Covers a missing constructor and access or instantiation failures.
                throw new AustinException("Cannot make step [" + name + "] of type [" + type.db + "]", e);
            }
        }
        throw new AustinException("Cannot make a step of type [" + (null == type ? null : type.db) + "] named [" + name + "]");
    }

    /* The step type capabilities, keyed by the type's db name. */
    private static HashMap s_canHaveNodes, s_canAddEntries, s_canRecategorize, s_canReserveEntries,
        s_reserveEntriesRequired, s_canHavePerformers, s_canAddNewExitValues, s_shouldHaveAtleastOneNode,
        s_canHaveDeadline, s_canDeleteDefaultExitValues, s_defaultExitValues;

    private static synchronized void initTypeMaps()
    {
        // s_defaultExitValues is assigned last, so once it is set every other table is set too.
        if (null != s_defaultExitValues)
        {
            return;
        }
        String done = WorkflowStepExitValueEnum.DONE_ENUM.db;
        // These are null when the enum lacks the types; typeMap skips null entries.
        WorkflowStepTypeEnum wait = WorkflowStepTypeEnum.getEnumFromDbName("WAIT");
        WorkflowStepTypeEnum dispatch = WorkflowStepTypeEnum.getEnumFromDbName("DISPATCH");
        WorkflowStepTypeEnum[] people = new WorkflowStepTypeEnum[] {
            WorkflowStepTypeEnum.GENERAL_ENUM, WorkflowStepTypeEnum.MODIFY_ENUM, WorkflowStepTypeEnum.AND_APPROVAL_ENUM,
            WorkflowStepTypeEnum.OR_APPROVAL_ENUM, wait, dispatch, WorkflowStepTypeEnum.FIXIT_ENUM };
        WorkflowStepTypeEnum[] open = new WorkflowStepTypeEnum[] {
            WorkflowStepTypeEnum.GENERAL_ENUM, WorkflowStepTypeEnum.MODIFY_ENUM, wait, dispatch };
        // All known types, optional ones only when the enum lists them; every table gets an entry
        // for each.
        WorkflowStepTypeEnum[] all = (WorkflowStepTypeEnum[]) getTypeToClass().keySet().toArray(new WorkflowStepTypeEnum[0]);

        // Steps that may have attribute nodes; fixit, nested workflow, initial and final steps are
        // not among them.
        s_canHaveNodes = typeMap(all, new WorkflowStepTypeEnum[] {
            WorkflowStepTypeEnum.GENERAL_ENUM, WorkflowStepTypeEnum.MODIFY_ENUM, WorkflowStepTypeEnum.AND_APPROVAL_ENUM,
            WorkflowStepTypeEnum.OR_APPROVAL_ENUM, wait, dispatch,
            WorkflowStepTypeEnum.getEnumFromDbName("INTERIM_CHECKIN"), WorkflowStepTypeEnum.getEnumFromDbName("INTERIM_CHECKOUT") });
        s_canAddEntries = typeMap(all, new WorkflowStepTypeEnum[] {
            WorkflowStepTypeEnum.GENERAL_ENUM, WorkflowStepTypeEnum.MODIFY_ENUM, WorkflowStepTypeEnum.FIXIT_ENUM });
        s_canRecategorize = typeMap(all, people);
        s_canReserveEntries = typeMap(all, people);
        s_reserveEntriesRequired = typeMap(all, new WorkflowStepTypeEnum[] {
            WorkflowStepTypeEnum.GENERAL_ENUM, WorkflowStepTypeEnum.MODIFY_ENUM, WorkflowStepTypeEnum.FIXIT_ENUM });
        s_canHavePerformers = typeMap(all, people);
        s_canAddNewExitValues = typeMap(all, open);
        // Only MODIFY steps are expected to have at least one attribute node.
        s_shouldHaveAtleastOneNode = typeMap(all, new WorkflowStepTypeEnum[] { WorkflowStepTypeEnum.MODIFY_ENUM });
        s_canHaveDeadline = typeMap(all, new WorkflowStepTypeEnum[] {
            WorkflowStepTypeEnum.GENERAL_ENUM, WorkflowStepTypeEnum.MODIFY_ENUM, WorkflowStepTypeEnum.AND_APPROVAL_ENUM,
            WorkflowStepTypeEnum.OR_APPROVAL_ENUM, wait, dispatch, WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM });
        s_canDeleteDefaultExitValues = typeMap(all, open);

        HashMap hm = new HashMap();
        for (int i = 0; i < all.length; i++)
        {
            // Every type starts with DONE alone; the types below replace that default.
            hm.put(all[i].db, new String[] { done });
        }
        hm.put(WorkflowStepTypeEnum.SUCCESS_ENUM.db, new String[] { WorkflowStepExitValueEnum.SUCCESS_ENUM.db });
        hm.put(WorkflowStepTypeEnum.FAILURE_ENUM.db, new String[] { WorkflowStepExitValueEnum.FAILURE_ENUM.db });
        hm.put(WorkflowStepTypeEnum.FIXIT_ENUM.db,
            new String[] { WorkflowStepExitValueEnum.CHECKIN_ENUM.db, WorkflowStepExitValueEnum.DROP_ENUM.db });
        hm.put(WorkflowStepTypeEnum.AND_APPROVAL_ENUM.db,
            new String[] { WorkflowStepExitValueEnum.APPROVED_ENUM.db, WorkflowStepExitValueEnum.REJECTED_ENUM.db });
        hm.put(WorkflowStepTypeEnum.OR_APPROVAL_ENUM.db,
            new String[] { WorkflowStepExitValueEnum.APPROVED_ENUM.db, WorkflowStepExitValueEnum.REJECTED_ENUM.db });
        hm.put(WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM.db,
            new String[] { WorkflowStepExitValueEnum.SUCCESS_ENUM.db, WorkflowStepExitValueEnum.FAILURE_ENUM.db });
        // Keyed by the literal TIMEOUT rather than through the enum.
        hm.put("TIMEOUT", new String[] { WorkflowStepExitValueEnum.TIMEOUT_ENUM.db });
        s_defaultExitValues = hm;
    }

    private static HashMap typeMap(WorkflowStepTypeEnum[] all, WorkflowStepTypeEnum[] yes)
    {
        HashMap hm = new HashMap();
        for (int i = 0; i < all.length; i++)
        {
            // Every known type is false first, so a lookup for a known type returns a Boolean and
            // not null.
            hm.put(all[i].db, Boolean.FALSE);
        }
        for (int i = 0; i < yes.length; i++)
        {
            // A null element, for a type the enum lacks, is skipped.
            if (null != yes[i]) hm.put(yes[i].db, Boolean.TRUE);
        }
        return hm;
    }

    /** @return step type db name to Boolean.TRUE or Boolean.FALSE */
    public static Map getStepCanHaveNodes()
    {
        // Each getter builds the tables on first use and returns the shared map itself, so a
        // change by one caller is seen by every step.
        initTypeMaps();
        return s_canHaveNodes;
    }

    public static Map getStepCanAddEntries()
    {
        initTypeMaps();
        return s_canAddEntries;
    }

    public static Map getStepCanRecategorize()
    {
        initTypeMaps();
        return s_canRecategorize;
    }

    public static Map getStepCanReserveEntries()
    {
        initTypeMaps();
        return s_canReserveEntries;
    }

    public static Map getStepReserveEntriesRequired()
    {
        initTypeMaps();
        // Read by getReserveEntriesRequired for the step's own type.
        return s_reserveEntriesRequired;
    }

    public static Map getStepCanHavePerformers()
    {
        initTypeMaps();
        return s_canHavePerformers;
    }

    public static Map getStepCanAddNewExitValues()
    {
        initTypeMaps();
        return s_canAddNewExitValues;
    }

    public static Map getStepShouldHaveAtleastOneNode()
    {
        initTypeMaps();
        return s_shouldHaveAtleastOneNode;
    }

    public static Map getStepCanHaveDeadline()
    {
        initTypeMaps();
        return s_canHaveDeadline;
    }

    public static Map getStepCanDeleteDefaultExitValues()
    {
        initTypeMaps();
        return s_canDeleteDefaultExitValues;
    }

    /** @return step type db name to the String[] of its default exit values */
    public static Map getStepDefaultExitValues()
    {
        // Read by getDefaultExitValues, which every step constructor calls.
        initTypeMaps();
        return s_defaultExitValues;
    }
}
