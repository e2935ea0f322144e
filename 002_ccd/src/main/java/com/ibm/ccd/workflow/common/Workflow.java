/*
 * Holds one workflow definition in memory and writes it back to the database. The definition row
 * sits in a generated row object, and the steps sit in an insertion-ordered map from name to step.
 * Each step keeps its own map from exit value to the names of its next steps. The constructors
 * either create the four default steps or rebuild a stored workflow from the step table and the
 * graph table, turning step ids into names. Edits change only the map and the set of removed step
 * ids. toDB then writes the GUI document, the definition row, the step rows and last the
 * transitions, which need the step ids assigned before them.
 */
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflStdStepDef;
import com.ibm.ccd.common.gendb.GenWflStdStepDefTable;
import com.ibm.ccd.common.gendb.GenWflWfdWorkflowDef;
import com.ibm.ccd.common.gendb.GenWflWfdWorkflowDefTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.common.steps.FailureStep;
import com.ibm.ccd.workflow.common.steps.FixitStep;
import com.ibm.ccd.workflow.common.steps.InitialStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.common.steps.SuccessStep;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A workflow definition of a company: its steps, keyed by name, and for each step and exit value
 * the steps it leads to. Every workflow has the default steps Initial, Success, Failure and Fixit.
 * Changes stay in the object until toDB stores the definition row, the step rows and the
 * transitions (twfl_wfg_workflow_graph).
 */
public class Workflow implements IWorkflow, INamed
{

    /**
     * Used by saveGraph to report transitions it drops and by delete to report a GUI document it
     * could not remove.
     */
    private static Logger logger = Logger.getLogger(Workflow.class.getName());

    /** characters a workflow or step name may not hold (/ \ ' " < >), as written into a single-quoted JavaScript string */
    public static final String EXCLUDE_CHARS_FOR_WORKFLOW_NAME_IN_JS = "/\\\\\\'\\\"<>";

    /**
     * The default-step getters look a step up under these names first, then fall back to the first
     * step of the matching class.
     */
    public static final String INITIAL_STEP_NAME = "Initial";
    public static final String SUCCESS_STEP_NAME = "Success";
    public static final String FAILURE_STEP_NAME = "Failure";
    public static final String FIXIT_STEP_NAME = "Fixit";

    /** the doc store directory of the workflows' GUI documents */
    private static final String GUI_DOC_DIR = "/workflows/gui/";

    /**
     * A skeleton script with empty IN, OUT and TIMEOUT functions, each taking an entry set;
     * getDefaultScriptForStep returns it.
     */
    private static final String DEFAULT_SCRIPT_FOR_STEP =
        "function IN(entrySet)\n{\n}\n\nfunction OUT(entrySet)\n{\n}\n\nfunction TIMEOUT(entrySet)\n{\n}\n";

    /**
     * Supplies the company id, the database context used for transactions, the doc store and the
     * workflow manager whose cache toDB clears.
     */
    private AustinContext m_ctx;
    /**
     * An id of -1 marks a workflow that was never stored, and toDB turns an update of it into an
     * insert.
     */
    private GenWflWfdWorkflowDef m_db;
    /** step name to step, in the order the steps were added */
    private LinkedHashMap m_steps = new LinkedHashMap();
    /** ids of stored steps taken out of the workflow since it was read */
    private HashSet m_deletedStepIds = new HashSet();
    /**
     * Null until setGUIString is called; while it is null, saveGUIDoc leaves the doc store
     * untouched.
     */
    private String m_guiString = null;

    /**
     * A new catalog workflow with no name yet.
     */
    public Workflow(AustinContext ctx) throws AustinException
    {
        // The name starts empty, and save rejects an empty name, so setName must be called before
        // toDB.
        this(ctx, "", ContainerTypeEnum.CATALOG_ENUM);
    }

    /**
     * A new workflow with its default steps; nothing is stored until toDB.
     */
    public Workflow(AustinContext ctx, String name, ContainerTypeEnum type) throws AustinException
    {
        m_ctx = ctx;
        m_db = new GenWflWfdWorkflowDef();
        // An id of -1 and an object group of -1 mark both as unset; save draws a real id from the
        // sequence when it inserts.
        m_db.setId(-1);
        m_db.setCmpId(ctx.getCompanyId());
        m_db.setName(name);
        m_db.setDescription("");
        // A null type falls back to the catalog type.
        m_db.setContainerType((null == type ? ContainerTypeEnum.CATALOG_ENUM : type).db);
        m_db.setObjectGroupId(-1);
        m_db.setGuiDocStorePath("");
        // Each default pair is {name, type db name}. createStep rejects a name already in the map,
        // so these four names must stay distinct.
        String[][] defaults = getDefaultSteps();
        for (int i = 0; i < defaults.length; i++)
        {
            // The type is found from its db name, so each pair's second entry must be a db name
            // that getEnumFromDbName knows.
            createStep(WorkflowStepTypeEnum.getEnumFromDbName(defaults[i][1]), defaults[i][0]);
        }
    }

    /**
     * The stored workflow of the given row, with its steps and transitions.
     */
    protected Workflow(AustinContext ctx, GenWflWfdWorkflowDef db) throws AustinException
    {
        // The row is kept as given, including its id, and loadSteps queries the step and graph
        // tables by that id.
        m_ctx = ctx;
        m_db = db;
        loadSteps();
    }

    // ------------------------------------------------------------------ static access

    /**
     * @return {step name, step type db name} of the steps every workflow has
     */
    public static String[][] getDefaultSteps()
    {
        // A new array is built on every call, so a caller that changes the result does not affect
        // later callers.
        return new String[][] {
            { INITIAL_STEP_NAME, WorkflowStepTypeEnum.INITIAL_ENUM.db },
            { SUCCESS_STEP_NAME, WorkflowStepTypeEnum.SUCCESS_ENUM.db },
            { FAILURE_STEP_NAME, WorkflowStepTypeEnum.FAILURE_ENUM.db },
            { FIXIT_STEP_NAME, WorkflowStepTypeEnum.FIXIT_ENUM.db } };
    }

    /**
     * @return the workflow with the given id in the context's company, or null
     */
    public static IWorkflow getById(AustinContext ctx, int id)
    {
        // The lookup is scoped to the context's company, so a workflow of another company with
        // this id gives null.
        GenWflWfdWorkflowDef db = GenWflWfdWorkflowDefTable.getById(ctx, ctx.getCompanyId(), id);
        return (null == db) ? null : new Workflow(ctx, db);
    }

    /**
     * @return the workflow with the given name in the context's company, or null
     */
    public static IWorkflow getByName(AustinContext ctx, String name)
    {
        GenWflWfdWorkflowDef db = GenWflWfdWorkflowDefTable.getByName(ctx, ctx.getCompanyId(), name);
        return (null == db) ? null : new Workflow(ctx, db);
    }

    /**
     * Loads the full workflow first, because delete removes the step rows of the loaded steps.
     * Throws if no workflow in the company has this id.
     */
    public static void delById(AustinContext ctx, int id) throws AustinException
    {
        IWorkflow wfl = getById(ctx, id);
        if (null == wfl)
        {
            throw new AustinException("Workflow " + id + " not found");
        }
        // Delete refuses, with an exception, when a collaboration area uses the workflow or a step
        // of any workflow nests it.
        wfl.toDB(DatabaseActionEnum.DELETE);
    }

    public static void delByName(AustinContext ctx, String name) throws AustinException
    {
        IWorkflow wfl = getByName(ctx, name);
        if (null == wfl)
        {
            throw new AustinException("Workflow [" + name + "] not found");
        }
        wfl.toDB(DatabaseActionEnum.DELETE);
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

    public String getDesc()
    {
        return StringUtils.checkString(m_db.getDescription(), "");
    }

    public void setDesc(String desc)
    {
        m_db.setDescription(StringUtils.checkString(desc, ""));
    }

    public String getContainerType()
    {
        return m_db.getContainerType();
    }

    /** INamed: the kind of object, as Schedule gives "Schedule" */
    public String getType()
    {
        return "Workflow";
    }

    public int getObjectGroupId()
    {
        return m_db.getObjectGroupId();
    }

    public void setObjectGroupId(int objectGroupId)
    {
        m_db.setObjectGroupId(objectGroupId);
    }

    public String getGUIDocStorePath()
    {
        return StringUtils.checkString(m_db.getGuiDocStorePath(), "");
    }

    /**
     * Sets the GUI document; toDB stores it in the doc store.
     */
    public void setGUIString(String guiString)
    {
        m_guiString = guiString;
    }

    public GenWflWfdWorkflowDef getDb()
    {
        return m_db;
    }

    public AustinContext getContext()
    {
        return m_ctx;
    }

    public String getDefaultScriptForStep()
    {
        return DEFAULT_SCRIPT_FOR_STEP;
    }

    // ------------------------------------------------------------------ steps

    public Map getSteps()
    {
        // Returns the live map, not a copy. Steps put into it directly skip the name check and the
        // removed-id bookkeeping of replaceStep.
        return m_steps;
    }

    public IWorkflowStep getStep(String name)
    {
        // A null name gives null without querying the map.
        return (null == name) ? null : (IWorkflowStep) m_steps.get(name);
    }

    public IWorkflowStep getStepById(int stepId)
    {
        // A linear scan in insertion order; the first step with a matching id wins.
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
        {
            IWorkflowStep step = (IWorkflowStep) it.next();
            if (step.getId() == stepId) return step;
        }
        return null;
    }

    public IWorkflowStep getInitialStep()
    {
        return getStepOfClass(InitialStep.class, INITIAL_STEP_NAME);
    }

    public IWorkflowStep getSuccessStep()
    {
        return getStepOfClass(SuccessStep.class, SUCCESS_STEP_NAME);
    }

    public IWorkflowStep getFailureStep()
    {
        return getStepOfClass(FailureStep.class, FAILURE_STEP_NAME);
    }

    public IWorkflowStep getFixitStep()
    {
        return getStepOfClass(FixitStep.class, FIXIT_STEP_NAME);
    }

    /**
     * @return the step with the default name if it has the class, else the first of the class
     */
    private IWorkflowStep getStepOfClass(Class c, String defaultName)
    {
        // For example, if the step named Initial was replaced by a step of another class, the
        // first InitialStep in insertion order is returned, or null if there is none. save needs
        // all four default getters to return a step.
        IWorkflowStep step = getStep(defaultName);
        if (null != step && c.isInstance(step))
        {
            return step;
        }
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
        {
            step = (IWorkflowStep) it.next();
            if (c.isInstance(step)) return step;
        }
        return null;
    }

    public String[] getStepPaths() throws AustinException
    {
        ArrayList paths = new ArrayList();
        // Collects each step's name and, below every nested workflow step, the nested workflow's
        // step names prefixed with that step's path and the path separator.
        addStepPaths(this, "", paths, new HashSet());
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    /**
     * visited holds the ids of the workflows on the current recursion path only. For example, if
     * workflow A nests B in steps X and Y, B's steps are listed under both X and Y, and only a
     * cycle such as B nesting A is cut off.
     */
    private static void addStepPaths(IWorkflow wfl, String prefix, ArrayList paths, HashSet visited) throws AustinException
    {
        // a workflow nested in itself would give endless paths
        if (!visited.add(new Integer(wfl.getId())))
        {
            return;
        }
        for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();)
        {
            IWorkflowStep step = (IWorkflowStep) it.next();
            String path = prefix + step.getName();
            paths.add(path);
            if (step instanceof NestedWorkflowStep)
            {
                IWorkflow nested = ((NestedWorkflowStep) step).getNestedWorkflow();
                if (null != nested)
                {
                    addStepPaths(nested, path + StepAtPath.PATH_SEPARATOR, paths, visited);
                }
            }
        }
        // Removing the id on the way out lets a workflow that is reached again through a sibling
        // branch be listed again.
        visited.remove(new Integer(wfl.getId()));
    }

    /**
     * Returns the nodes of all steps, each node id once and in order of first appearance. A step
     * that is not an AbstractStep adds nothing.
     */
    public ArrayList getUnionOfAllNodes()
    {
        ArrayList alNodes = new ArrayList();
        HashSet ids = new HashSet();
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
        {
            IWorkflowStep step = (IWorkflowStep) it.next();
            if (!(step instanceof AbstractStep)) continue;
            ArrayList stepNodes = ((AbstractStep) step).getNodes();
            for (int i = 0; i < stepNodes.size(); i++)
            {
                INode node = (INode) stepNodes.get(i);
                if (ids.add(new Integer(node.getId()))) alNodes.add(node);
            }
        }
        return alNodes;
    }

    public boolean canAnyStepRecategorize()
    {
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
        {
            IWorkflowStep step = (IWorkflowStep) it.next();
            // the fixit step's flag is this answer (FixitStep.getRecategorizeFlag asks it)
            if (!(step instanceof FixitStep) && step.getRecategorizeFlag()) return true;
        }
        return false;
    }

    /**
     * Merges the per-step maps so that a key is TRUE if any step marks it TRUE, and FALSE
     * otherwise. A TRUE value always overwrites, while a non-TRUE value only fills an absent key.
     * For example, A {k: FALSE} followed by B {k: TRUE} gives TRUE, and the reverse order also
     * gives TRUE. Any value other than Boolean.TRUE counts as FALSE, and keys are stored as their
     * toString.
     */
    public HashMap getLocationHierarchyAvailabilities()
    {
        HashMap hm = new HashMap();
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
        {
            IWorkflowStep step = (IWorkflowStep) it.next();
            HashMap stepAvail = step.getLocationHierarchyAvailabilities();
            if (null == stepAvail) continue;
            for (Iterator itA = stepAvail.entrySet().iterator(); itA.hasNext();)
            {
                Map.Entry e = (Map.Entry) itA.next();
                String key = e.getKey().toString();
                if (Boolean.TRUE.equals(e.getValue()) || !hm.containsKey(key))
                {
                    hm.put(key, Boolean.TRUE.equals(e.getValue()) ? Boolean.TRUE : Boolean.FALSE);
                }
            }
        }
        return hm;
    }

    /**
     * Makes a step of the given type with its defaults and adds it to the workflow.
     */
    public IWorkflowStep createStep(WorkflowStepTypeEnum type, String name) throws AustinException
    {
        // The name is checked before the step is built, so a duplicate name throws instead of
        // replacing the existing entry in the map.
        checkNewStepName(name);
        AbstractStep step;
        if (WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM == type)
        {
            // the nested workflow is the company's workflow of the step's name, when there is one
            step = new NestedWorkflowStep(GenWflWfdWorkflowDefTable.getByName(m_ctx, m_ctx.getCompanyId(), name), m_ctx, this, name);
        }
        else
        {
            // Every type other than the nested workflow type goes through the AbstractStep
            // factory.
            step = AbstractStep.newStep(m_ctx, this, type, name);
        }
        m_steps.put(name, step);
        return step;
    }

    /**
     * Makes a step with the given properties, not yet part of the workflow (see replaceStep).
     *
     * @param exitValues the exit values, or null for the type's defaults
     * @param stepId the id of the stored step it stands for, or -1
     */
    public IWorkflowStep createStep(String name, String desc, WorkflowStepTypeEnum type, ArrayList performers, Set exitValues,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications, boolean bAddEntries, boolean bRecategorize,
        boolean bReserveEntries, int viewId, int stepId) throws AustinException
    {
        // This method does no name check and does not add the step to the map. The caller adds the
        // step itself, as addStep does, or passes it to replaceStep. For a nested workflow step,
        // the nested workflow is left null here.
        AbstractStep step;
        if (WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM == type)
        {
            step = new NestedWorkflowStep(null, m_ctx, this, name);
        }
        else
        {
            step = AbstractStep.newStep(m_ctx, this, type, name);
        }
        // The given id is taken as is, including -1. save later keeps it or draws a new one from
        // the sequence.
        step.trustedSetId(stepId);
        setStepProperties(step, desc, performers, exitValues, deadline, requiredAttrGroups, editableAttrGroups,
            viewableAttrGroups, scriptPath, entryNotifications, deadlineNotifications, bAddEntries, bRecategorize,
            bReserveEntries, viewId);
        return step;
    }

    public IWorkflowStep addStep(String name, String desc, WorkflowStepTypeEnum type, ArrayList performers, Set exitValues,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications, boolean bAddEntries, boolean bRecategorize,
        boolean bReserveEntries, int viewId) throws AustinException
    {
        // The check is made here because the long createStep checks nothing.
        checkNewStepName(name);
        IWorkflowStep step = createStep(name, desc, type, performers, exitValues, deadline, requiredAttrGroups,
            editableAttrGroups, viewableAttrGroups, scriptPath, entryNotifications, deadlineNotifications, bAddEntries,
            bRecategorize, bReserveEntries, viewId, -1);
        // As in the short createStep, the nested workflow is the company's workflow whose name
        // equals the step name.
        if (step instanceof NestedWorkflowStep)
        {
            ((NestedWorkflowStep) step).setNestedWorkflow(GenWflWfdWorkflowDefTable.getByName(m_ctx, m_ctx.getCompanyId(), name));
        }
        m_steps.put(name, step);
        return step;
    }

    public IWorkflowStep addStep(String name, String desc, WorkflowStepTypeEnum type, ArrayList performers,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications, boolean bAddEntries, boolean bRecategorize,
        boolean bReserveEntries, int viewId) throws AustinException
    {
        // Passes null exit values, so setStepProperties leaves the type's default exit values on
        // the step.
        return addStep(name, desc, type, performers, null, deadline, requiredAttrGroups, editableAttrGroups,
            viewableAttrGroups, scriptPath, entryNotifications, deadlineNotifications, bAddEntries, bRecategorize,
            bReserveEntries, viewId);
    }

    /**
     * Builds the step without adding it to the map. A step already under this name lends its id
     * and view id, so replaceStep can swap the new step in and save updates the existing row
     * rather than inserting a new one. The three flags are set to false.
     */
    public NestedWorkflowStep createNestedWorkflowStep(int nestedWflId, String name, String desc, ArrayList performers,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications) throws AustinException
    {
        // Throws if the company has no workflow with this id.
        GenWflWfdWorkflowDef nestedDb = GenWflWfdWorkflowDefTable.getById(m_ctx, m_ctx.getCompanyId(), nestedWflId);
        if (null == nestedDb)
        {
            throw new AustinException("Nested workflow " + nestedWflId + " of step [" + name + "] not found");
        }
        NestedWorkflowStep step = new NestedWorkflowStep(nestedDb, m_ctx, this, name);
        IWorkflowStep old = getStep(name);
        step.trustedSetId(null == old ? -1 : old.getId());
        setStepProperties(step, desc, performers, null, deadline, requiredAttrGroups, editableAttrGroups,
            viewableAttrGroups, scriptPath, entryNotifications, deadlineNotifications, false, false, false,
            null == old ? -1 : old.getViewId());
        return step;
    }

    public NestedWorkflowStep addNestedWorkflowStep(GenWflWfdWorkflowDef nestedWflDb, String name, String desc, ArrayList performers,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications) throws AustinException
    {
        // The checks run in this order: the name, a missing nested workflow, then nesting of the
        // workflow in itself, compared by id.
        checkNewStepName(name);
        if (null == nestedWflDb)
        {
            throw new AustinException("No nested workflow given for step [" + name + "]");
        }
        if (nestedWflDb.getId() == getId())
        {
            throw new AustinException("Workflow [" + getName() + "] cannot be nested in itself");
        }
        NestedWorkflowStep step = new NestedWorkflowStep(nestedWflDb, m_ctx, this, name);
        setStepProperties(step, desc, performers, null, deadline, requiredAttrGroups, editableAttrGroups,
            viewableAttrGroups, scriptPath, entryNotifications, deadlineNotifications, false, false, false, -1);
        m_steps.put(name, step);
        return step;
    }

    private void setStepProperties(AbstractStep step, String desc, ArrayList performers, Set exitValues,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications, boolean bAddEntries, boolean bRecategorize,
        boolean bReserveEntries, int viewId)
    {
        step.setDesc(desc);
        step.setPerformers(performers);
        // A null or empty set keeps the step's default exit values. A non-empty set reaches the
        // step as a new HashSet, so later changes to the caller's set do not reach the step.
        if (null != exitValues && !exitValues.isEmpty())
        {
            step.setExitValues(new HashSet(exitValues));
        }
        step.setDeadline(deadline);
        step.setAttrGroups(requiredAttrGroups, editableAttrGroups, viewableAttrGroups);
        step.setScriptPath(scriptPath);
        step.setEntryNotifications(entryNotifications);
        step.setDeadlineNotifications(deadlineNotifications);
        step.setAddEntriesFlag(bAddEntries);
        step.setRecategorizeFlag(bRecategorize);
        step.setReserveEntriesFlag(bReserveEntries);
        step.setViewId(viewId);
    }

    /**
     * Swaps oldStep for newStep at the same position in the map, redirects transitions when the
     * name changes, and records the old stored id for deletion when it is not carried over.
     */
    public void replaceStep(IWorkflowStep oldStep, IWorkflowStep newStep) throws AustinException
    {
        if (null == oldStep || null == newStep)
        {
            throw new AustinException("replaceStep needs both steps");
        }
        String oldName = oldStep.getName();
        String newName = newStep.getName();
        // Only a name change needs the duplicate check; under the same name the new step simply
        // takes the old one's place.
        if (!oldName.equals(newName))
        {
            checkNewStepName(newName);
        }
        // A new step without an id inherits the old step's stored id, so save updates that row
        // instead of inserting a new row and deleting the old one.
        if (newStep.getId() < 0 && oldStep.getId() >= 0 && newStep instanceof AbstractStep)
        {
            ((AbstractStep) newStep).trustedSetId(oldStep.getId());
        }
        // This ties a step built elsewhere to this workflow.
        if (newStep instanceof AbstractStep)
        {
            ((AbstractStep) newStep).setWorkflow(this);
        }
        // rebuild the map so the step keeps its place
        LinkedHashMap steps = new LinkedHashMap();
        for (Iterator it = m_steps.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            // An entry matches by identity or by the old name, and the new name takes over that
            // slot. For example, replacing Review with Approve in [Initial, Review, Success] gives
            // [Initial, Approve, Success].
            if (e.getValue() == oldStep || e.getKey().equals(oldName))
                steps.put(newName, newStep);
            else
                steps.put(e.getKey(), e.getValue());
        }
        // If the old step was not in the map, the new step is appended at the end.
        if (!steps.containsValue(newStep))
        {
            steps.put(newName, newStep);
        }
        m_steps = steps;
        // Transitions refer to steps by name, so every step's links to the old name are renamed to
        // the new one.
        if (!oldName.equals(newName))
        {
            for (Iterator it = m_steps.values().iterator(); it.hasNext();)
            {
                Object o = it.next();
                if (o instanceof AbstractStep) ((AbstractStep) o).renameNextStep(oldName, newName);
            }
        }
        // The id is queued only if the new step did not take it over. save deletes the row only if
        // no current step has that id.
        if (oldStep.getId() >= 0 && oldStep.getId() != newStep.getId())
        {
            m_deletedStepIds.add(new Integer(oldStep.getId()));
        }
    }

    /**
     * Rejects a missing name and a name already used in this workflow. replaceStep skips this call
     * when the name stays the same.
     */
    private void checkNewStepName(String name) throws AustinException
    {
        if (StringUtils.isEmpty(name))
        {
            throw new AustinException("A workflow step needs a name");
        }
        if (m_steps.containsKey(name))
        {
            throw new AustinException("Workflow [" + getName() + "] already has a step named [" + name + "]");
        }
    }

    // ------------------------------------------------------------------ persistence

    /**
     * @param action 0 inserts the workflow, 1 deletes it, 2 updates it (inserting it when it was
     *        never stored)
     */
    public void toDB(int action) throws AustinException
    {
        // Joins the caller's transaction if one is open. Only a transaction opened here is
        // committed or rolled back here.
        boolean bPersonalTransaction = !m_ctx.getDBContext().inTransaction();
        if (bPersonalTransaction)
        {
            m_ctx.getDBContext().useTransaction();
        }
        try
        {
            if (DatabaseActionEnum.DELETE == action)
            {
                delete();
            }
            else
            {
                // An update of a workflow that was never stored (negative id) becomes an insert.
                save(DatabaseActionEnum.INSERT == action || getId() < 0);
            }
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
        // Reached only when no exception was thrown. The collaboration area cache is cleared after
        // both deletes and saves.
        m_ctx.getWorkflowMgr().clearCollaborationAreaCache();
    }

    private void save(boolean bInsert) throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        // Throws before anything is written if the name is empty or if any of the four default
        // steps is missing.
        if (StringUtils.isEmpty(getName()))
        {
            throw new AustinException("A workflow needs a name");
        }
        if (null == getInitialStep() || null == getSuccessStep() || null == getFailureStep() || null == getFixitStep())
        {
            throw new AustinException("Workflow [" + getName() + "] lacks one of its default steps");
        }
        // The row is always stored under the current context's company.
        m_db.setCmpId(companyId);
        if (bInsert)
        {
            // Name uniqueness within the company is checked only on insert.
            GenWflWfdWorkflowDef other = GenWflWfdWorkflowDefTable.getByName(m_ctx, companyId, getName());
            if (null != other)
            {
                throw new AustinException("A workflow named [" + getName() + "] already exists");
            }
            // The id must be drawn before saveGUIDoc runs, because the default GUI document path
            // contains it.
            m_db.setId(GenWflWfdWorkflowDefTable.getSequence(m_ctx));
        }
        // saveGUIDoc runs before the row is written because it may set the row's GUI path.
        saveGUIDoc();
        if (bInsert)
            GenWflWfdWorkflowDefTable.insert(m_ctx, m_db);
        else
            GenWflWfdWorkflowDefTable.update(m_ctx, m_db);

        // steps taken out since the workflow was read
        for (Iterator it = m_deletedStepIds.iterator(); it.hasNext();)
        {
            // A queued id is skipped when a current step carries it again, for example after a
            // replacement took it over.
            int stepId = ((Integer) it.next()).intValue();
            if (null == getStepById(stepId))
            {
                GenWflStdStepDefTable.delById(m_ctx, companyId, stepId);
            }
        }
        m_deletedStepIds.clear();

        // the steps, then the transitions between them (which need the steps' ids)
        HashMap stored = new HashMap();
        // Maps this workflow's stored step ids to their rows. Each id matched by a current step is
        // removed from the map, and the rows left over are deleted below.
        GenWflStdStepDef[] rows = GenWflStdStepDefTable.getByWflId(m_ctx, companyId, getId());
        for (int i = 0; null != rows && i < rows.length; i++)
        {
            stored.put(new Integer(rows[i].getId()), rows[i]);
        }
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
        {
            // The cast assumes every step in the map is an AbstractStep.
            AbstractStep step = (AbstractStep) it.next();
            step.setWorkflow(this);
            // A step counts as stored only if its id belongs to a row of this workflow.
            boolean bStored = step.getId() >= 0 && stored.containsKey(new Integer(step.getId()));
            if (!bStored)
            {
                // A new id is drawn when the step has none, or when its id belongs to a row of
                // some other workflow. For example, a step copied with id 57 from workflow B gets
                // a fresh id, and B's row 57 is left intact. A non-negative id that has no row
                // anywhere is kept.
                if (step.getId() < 0 || null != GenWflStdStepDefTable.getById(m_ctx, companyId, step.getId()))
                {
                    // an id of another workflow's step is not taken over
                    step.trustedSetId(GenWflStdStepDefTable.getSequence(m_ctx));
                }
                GenWflStdStepDefTable.insert(m_ctx, step.toDb(companyId, getId()));
            }
            else
            {
                GenWflStdStepDefTable.update(m_ctx, step.toDb(companyId, getId()));
                stored.remove(new Integer(step.getId()));
            }
        }
        // stored steps no longer in the workflow
        for (Iterator it = stored.keySet().iterator(); it.hasNext();)
        {
            GenWflStdStepDefTable.delById(m_ctx, companyId, ((Integer) it.next()).intValue());
        }
        // The transitions go last because their rows refer to the step ids assigned above.
        saveGraph();
    }

    private void saveGUIDoc() throws AustinException
    {
        if (null == m_guiString)
        {
            return;
        }
        // When no path is set, the path becomes the GUI directory plus the id plus .xml; for id 12
        // this gives /workflows/gui/12.xml. The path is stored on the row, which is written right
        // after this.
        String path = getGUIDocStorePath();
        if (path.length() == 0)
        {
            path = GUI_DOC_DIR + getId() + ".xml";
            m_db.setGuiDocStorePath(path);
        }
        IDoc doc = m_ctx.getDocStoreMgr().create(path, false);
        // If the doc store returns no document, the content is not written and no error is raised.
        if (null != doc)
        {
            doc.setContent(m_guiString);
        }
    }

    /**
     * Stores the transitions: one twfl_wfg_workflow_graph row per step, exit value and next step.
     */
    private void saveGraph() throws AustinException
    {
        // Rewrites the graph from scratch: all rows of this workflow are deleted, then one row is
        // inserted per step, exit value and next step name. For example, a step with {APPROVED:
        // {Success}, REJECTED: {Fixit, Failure}} gives three rows.
        int companyId = m_ctx.getCompanyId();
        Integer cmp = new Integer(companyId);
        Integer wfl = new Integer(getId());
        DbUtils.update(m_ctx, "DELETE FROM twfl_wfg_workflow_graph WHERE wfg_cmp_id = ? AND wfg_wfl_id = ?",
            new Object[] { cmp, wfl });
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
        {
            AbstractStep step = (AbstractStep) it.next();
            for (Iterator itE = step.getNextSteps().entrySet().iterator(); itE.hasNext();)
            {
                Map.Entry e = (Map.Entry) itE.next();
                String exitValue = (String) e.getKey();
                for (Iterator itN = ((Set) e.getValue()).iterator(); itN.hasNext();)
                {
                    String nextName = (String) itN.next();
                    IWorkflowStep next = getStep(nextName);
                    // A next step name with no step in the map is logged and skipped, so that
                    // transition is not stored.
                    if (null == next)
                    {
                        logger.warn("Workflow [" + getName() + "]: step [" + step.getName() + "] leads to unknown step ["
                            + nextName + "] on [" + exitValue + "], not stored");
                        continue;
                    }
                    DbUtils.update(m_ctx, "INSERT INTO twfl_wfg_workflow_graph (wfg_cmp_id, wfg_wfl_id, wfg_src_step_id,"
                        + " wfg_exit_value, wfg_dst_step_id) VALUES (?, ?, ?, ?, ?)",
                        new Object[] { cmp, wfl, new Integer(step.getId()), exitValue, new Integer(next.getId()) });
                }
            }
        }
    }

    private void delete() throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        // A workflow that was never stored has no rows, so there is nothing to delete.
        if (getId() < 0)
        {
            return;
        }
        // Both usage checks run before any row is deleted, so a refused delete leaves everything
        // in place.
        int[] caIds = DbUtils.queryInts(m_ctx, "SELECT coa_id FROM twfl_coa_collaboration_area WHERE coa_cmp_id = ? AND coa_wfl_id = ?",
            new Object[] { new Integer(companyId), new Integer(getId()) });
        if (caIds.length > 0)
        {
            throw new AustinException("Workflow [" + getName() + "] is used by " + caIds.length + " collaboration area(s)");
        }
        int[] nestingIds = DbUtils.queryInts(m_ctx, "SELECT std_wfl_id FROM twfl_std_step_def WHERE std_cmp_id = ? AND std_nested_wfl_id = ?",
            new Object[] { new Integer(companyId), new Integer(getId()) });
        if (nestingIds.length > 0)
        {
            throw new AustinException("Workflow [" + getName() + "] is nested in another workflow");
        }
        // Deletes the graph rows first, then the step rows of the loaded steps with an id, then
        // the definition row.
        DbUtils.update(m_ctx, "DELETE FROM twfl_wfg_workflow_graph WHERE wfg_cmp_id = ? AND wfg_wfl_id = ?",
            new Object[] { new Integer(companyId), new Integer(getId()) });
        for (Iterator it = m_steps.values().iterator(); it.hasNext();)
        {
            IWorkflowStep step = (IWorkflowStep) it.next();
            if (step.getId() >= 0) GenWflStdStepDefTable.delById(m_ctx, companyId, step.getId());
        }
        GenWflWfdWorkflowDefTable.delById(m_ctx, companyId, getId());
        // A failure to delete the GUI document is only logged, so it does not abort the deletion.
        if (getGUIDocStorePath().length() > 0)
        {
            try
            {
                m_ctx.getDocStoreMgr().delete(getGUIDocStorePath(), false);
            }
            catch (Exception e)
            {
                logger.warn("Could not delete the GUI document of workflow [" + getName() + "]: " + e);
            }
        }
    }

    /**
     * Reads the steps of the stored workflow and the transitions between them.
     */
    private void loadSteps() throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        GenWflStdStepDef[] rows = GenWflStdStepDefTable.getByWflId(m_ctx, companyId, getId());
        // Graph rows refer to steps by id while steps keep their transitions by name, so this map
        // translates ids to names.
        HashMap idToName = new HashMap();
        for (int i = 0; null != rows && i < rows.length; i++)
        {
            GenWflStdStepDef row = rows[i];
            WorkflowStepTypeEnum type = WorkflowStepTypeEnum.getEnumFromDbName(row.getType());
            AbstractStep step;
            if (WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM == type)
            {
                // A negative nested id means the step has no nested workflow.
                GenWflWfdWorkflowDef nestedDb = (row.getNestedWflId() >= 0)
                    ? GenWflWfdWorkflowDefTable.getById(m_ctx, companyId, row.getNestedWflId()) : null;
                step = new NestedWorkflowStep(nestedDb, m_ctx, this, row.getName());
            }
            else
            {
                step = AbstractStep.newStep(m_ctx, this, type, row.getName());
            }
            step.fromDb(row);
            // The map key and the idToName entry both use the name and id the step holds after
            // fromDb.
            m_steps.put(step.getName(), step);
            idToName.put(new Integer(step.getId()), step.getName());
        }
        String[][] graph = DbUtils.query(m_ctx, "SELECT wfg_src_step_id, wfg_exit_value, wfg_dst_step_id FROM twfl_wfg_workflow_graph"
            + " WHERE wfg_cmp_id = ? AND wfg_wfl_id = ?", new Object[] { new Integer(companyId), new Integer(getId()) });
        for (int i = 0; i < graph.length; i++)
        {
            // Any graph row whose source or target id matches no loaded step is skipped.
            String srcName = (String) idToName.get(new Integer(StringUtils.checkInt(graph[i][0], -1)));
            String dstName = (String) idToName.get(new Integer(StringUtils.checkInt(graph[i][2], -1)));
            if (null == srcName || null == dstName) continue;
            ((AbstractStep) m_steps.get(srcName)).addNextStep(graph[i][1], dstName, true);
        }
    }

    /**
     * Lists the step names in insertion order.
     */
    public String toString()
    {
        return "Workflow[id=" + getId() + ", name=" + getName() + ", containerType=" + getContainerType() + ", steps="
            + m_steps.keySet() + "]";
    }
}
