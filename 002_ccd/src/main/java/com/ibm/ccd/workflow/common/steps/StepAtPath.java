package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflSptStepPath;
import com.ibm.ccd.common.gendb.GenWflSptStepPathTable;
import com.ibm.ccd.common.gendb.GenWflStdStepDef;
import com.ibm.ccd.common.gendb.GenWflStdStepDefTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * A step reached along a path through a workflow and the workflows nested in it. The first step
 * of the path belongs to the top-level workflow; each further step belongs to the workflow nested
 * in the step before it. Every path used in a collaboration area has a row of its own (with the
 * top-level workflow and the step ids joined by PATH_SEPARATOR), and the entries of the area
 * record the id of that row.
 */
public class StepAtPath implements IStepAtPath
{

    private static Logger logger = Logger.getLogger(StepAtPath.class.getName());

    /** separates the step ids of an id path and the step names of a text path */
    public static final String PATH_SEPARATOR = "/";

    private AustinContext m_ctx;
    private GenWflSptStepPath m_pathDb;
    /** the step ids, top-level step first */
    private int[] m_stepIds;

    /** resolved on first use: the workflow and the step at each depth */
    private IWorkflow[] m_workflows = null;
    private IWorkflowStep[] m_steps = null;

    /**
     * Builds the path stored in the given row.
     */
    public StepAtPath(AustinContext ctx, GenWflSptStepPath pathDb) throws AustinException
    {
        if (null == pathDb)
        {
            throw new AustinException("No step path given");
        }
        m_ctx = ctx;
        m_pathDb = pathDb;
        m_stepIds = parseIdPath(pathDb.getPath());
        if (null == m_stepIds || 0 == m_stepIds.length)
        {
            throw new AustinException("Invalid step id path [" + pathDb.getPath() + "] of step path " + pathDb.getId());
        }
    }

    /**
     * Builds the path named by the given text path (step names joined by PATH_SEPARATOR) in the
     * given top-level workflow, storing its row when it has none yet.
     *
     * @exception AustinException when the workflow has no such path
     */
    public StepAtPath(AustinContext ctx, String textPath, int wflId) throws AustinException
    {
        m_ctx = ctx;
        IWorkflow wfl = Workflow.getById(ctx, wflId);
        if (null == wfl)
        {
            throw new AustinException("Workflow " + wflId + " not found for step path [" + textPath + "]");
        }
        int[] stepIds = resolveTextPath(ctx, wfl, textPath);
        if (null == stepIds)
        {
            throw new AustinException("Step path [" + textPath + "] not found in workflow [" + wfl.getName() + "]");
        }
        m_stepIds = stepIds;
        m_pathDb = getOrCreatePathDb(ctx, wflId, stepIds);
    }

    /**
     * Builds the path of the given step ids in the given top-level workflow, storing its row when
     * it has none yet.
     */
    private StepAtPath(AustinContext ctx, int wflId, int[] stepIds) throws AustinException
    {
        m_ctx = ctx;
        m_stepIds = stepIds;
        m_pathDb = getOrCreatePathDb(ctx, wflId, stepIds);
    }

    // ------------------------------------------------------------------ lookups

    /**
     * @return the path with the given row id, or null when there is none
     */
    public static IStepAtPath getById(AustinContext ctx, int id) throws AustinException
    {
        GenWflSptStepPath pathDb = GenWflSptStepPathTable.getById(ctx, ctx.getCompanyId(), id);
        if (null == pathDb)
        {
            return null;
        }
        return new StepAtPath(ctx, pathDb);
    }

    /**
     * @param idPath the step ids joined by PATH_SEPARATOR, top-level step first, e.g. "12/40"
     * @return the path, or null when the ids do not form a path of a workflow
     */
    public static IStepAtPath getByIdPath(AustinContext ctx, String idPath) throws AustinException
    {
        int[] stepIds = parseIdPath(idPath);
        if (null == stepIds || 0 == stepIds.length)
        {
            return null;
        }
        // the first step names the top-level workflow
        GenWflStdStepDef stepDb = GenWflStdStepDefTable.getById(ctx, ctx.getCompanyId(), stepIds[0]);
        if (null == stepDb)
        {
            return null;
        }
        IWorkflow wfl = Workflow.getById(ctx, stepDb.getWflId());
        if (null == wfl || null == resolveSteps(ctx, wfl, stepIds))
        {
            return null;
        }
        return new StepAtPath(ctx, wfl.getId(), stepIds);
    }

    /**
     * @param textPath the step names joined by PATH_SEPARATOR, top-level step first, e.g.
     *        "Review/Approve"
     * @return the path in the given top-level workflow, or null when it has no such path
     */
    public static IStepAtPath getByTextPath(AustinContext ctx, int wflId, String textPath) throws AustinException
    {
        IWorkflow wfl = Workflow.getById(ctx, wflId);
        if (null == wfl)
        {
            return null;
        }
        int[] stepIds = resolveTextPath(ctx, wfl, textPath);
        if (null == stepIds)
        {
            return null;
        }
        return new StepAtPath(ctx, wflId, stepIds);
    }

    /**
     * @return the path to the Fixit step of the given top-level workflow
     */
    public static IStepAtPath getWorkflowFixitStep(AustinContext ctx, IWorkflow wfl) throws AustinException
    {
        return getTopLevelStep(ctx, wfl, wfl.getFixitStep());
    }

    /**
     * @return the path to the Success step of the given top-level workflow
     */
    public static IStepAtPath getWorkflowSuccessStep(AustinContext ctx, IWorkflow wfl) throws AustinException
    {
        return getTopLevelStep(ctx, wfl, wfl.getSuccessStep());
    }

    private static IStepAtPath getTopLevelStep(AustinContext ctx, IWorkflow wfl, IWorkflowStep step) throws AustinException
    {
        if (null == step)
        {
            throw new AustinException("Workflow [" + wfl.getName() + "] lacks one of its default steps");
        }
        return new StepAtPath(ctx, wfl.getId(), new int[] { step.getId() });
    }

    // ------------------------------------------------------------------ IStepAtPath

    public int getId()
    {
        return m_pathDb.getId();
    }

    public GenWflSptStepPath getPathDb()
    {
        return m_pathDb;
    }

    public String getIdPath()
    {
        return toIdPath(m_stepIds, m_stepIds.length);
    }

    public String getPathAsText()
    {
        try
        {
            resolve();
        }
        catch (AustinException e)
        {
            logger.error("Could not resolve step path " + getIdPath(), e);
            return getIdPath();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_steps.length; i++)
        {
            if (i > 0) sb.append(PATH_SEPARATOR);
            sb.append(m_steps[i].getName());
        }
        return sb.toString();
    }

    public int pathDepth()
    {
        return m_stepIds.length;
    }

    public IWorkflowStep getStep() throws AustinException
    {
        resolve();
        return m_steps[m_steps.length - 1];
    }

    public IWorkflow getWorkflow() throws AustinException
    {
        resolve();
        return m_workflows[m_workflows.length - 1];
    }

    public IStepAtPath getParent() throws AustinException
    {
        if (m_stepIds.length <= 1)
        {
            return null;
        }
        int[] parentIds = new int[m_stepIds.length - 1];
        System.arraycopy(m_stepIds, 0, parentIds, 0, parentIds.length);
        return new StepAtPath(m_ctx, m_pathDb.getWflId(), parentIds);
    }

    public IStepAtPath getSibling(IWorkflowStep step) throws AustinException
    {
        if (null == step)
        {
            throw new AustinException("No sibling step given for step path " + getIdPath());
        }
        int[] siblingIds = m_stepIds.clone();
        siblingIds[siblingIds.length - 1] = step.getId();
        return new StepAtPath(m_ctx, m_pathDb.getWflId(), siblingIds);
    }

    public IStepAtPath getNestedWorkflowInitialStep() throws AustinException
    {
        IWorkflowStep step = getStep();
        if (!(step instanceof NestedWorkflowStep))
        {
            throw new AustinException("Step path " + getPathAsText() + " does not end in a nested workflow step");
        }
        IWorkflow nested = ((NestedWorkflowStep) step).getNestedWorkflow();
        if (null == nested || null == nested.getInitialStep())
        {
            throw new AustinException("Nested workflow of step path " + getPathAsText() + " not found");
        }
        int[] childIds = new int[m_stepIds.length + 1];
        System.arraycopy(m_stepIds, 0, childIds, 0, m_stepIds.length);
        childIds[m_stepIds.length] = nested.getInitialStep().getId();
        return new StepAtPath(m_ctx, m_pathDb.getWflId(), childIds);
    }

    public IStepAtPath getMyWorkflowFailureStep() throws AustinException
    {
        return getSibling(getWorkflow().getFailureStep());
    }

    public IStepAtPath getMyWorkflowSuccessStep() throws AustinException
    {
        return getSibling(getWorkflow().getSuccessStep());
    }

    public void setContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    public String toString()
    {
        return toString(0);
    }

    public String toString(int indent)
    {
        StringBuffer tab = new StringBuffer();
        for (int i = 0; i < indent; i++)
        {
            tab.append("  ");
        }
        return tab + "StepAtPath[id=" + m_pathDb.getId() + ", wfl=" + m_pathDb.getWflId() + ", idPath=" + getIdPath()
            + ", path=" + getPathAsText() + "]\n";
    }

    public boolean equals(Object o)
    {
        return (o instanceof IStepAtPath) && ((IStepAtPath) o).getId() == getId();
    }

    public int hashCode()
    {
        return getId();
    }

    // ------------------------------------------------------------------ helpers

    private void resolve() throws AustinException
    {
        if (null != m_steps)
        {
            return;
        }
        IWorkflow wfl = Workflow.getById(m_ctx, m_pathDb.getWflId());
        if (null == wfl)
        {
            throw new AustinException("Workflow " + m_pathDb.getWflId() + " of step path " + m_pathDb.getId() + " not found");
        }
        Object[] resolved = resolveSteps(m_ctx, wfl, m_stepIds);
        if (null == resolved)
        {
            throw new AustinException("Step path " + getIdPath() + " is no longer a path of workflow [" + wfl.getName() + "]");
        }
        m_workflows = (IWorkflow[]) resolved[0];
        m_steps = (IWorkflowStep[]) resolved[1];
    }

    /**
     * @return {IWorkflow[], IWorkflowStep[]}, the workflow and step at each depth, or null when
     *         the ids do not form a path of the workflow
     */
    private static Object[] resolveSteps(AustinContext ctx, IWorkflow top, int[] stepIds) throws AustinException
    {
        IWorkflow[] workflows = new IWorkflow[stepIds.length];
        IWorkflowStep[] steps = new IWorkflowStep[stepIds.length];
        IWorkflow wfl = top;
        for (int i = 0; i < stepIds.length; i++)
        {
            if (null == wfl)
            {
                return null;
            }
            IWorkflowStep step = wfl.getStepById(stepIds[i]);
            if (null == step)
            {
                return null;
            }
            workflows[i] = wfl;
            steps[i] = step;
            wfl = (step instanceof NestedWorkflowStep) ? ((NestedWorkflowStep) step).getNestedWorkflow() : null;
        }
        return new Object[] { workflows, steps };
    }

    /**
     * @return the step ids of the text path, or null when the workflow has no such path
     */
    private static int[] resolveTextPath(AustinContext ctx, IWorkflow top, String textPath) throws AustinException
    {
        if (null == textPath)
        {
            return null;
        }
        ArrayList names = new ArrayList();
        StringTokenizer st = new StringTokenizer(textPath, PATH_SEPARATOR);
        while (st.hasMoreTokens())
        {
            String name = st.nextToken().trim();
            if (name.length() > 0) names.add(name);
        }
        if (names.isEmpty())
        {
            return null;
        }
        int[] stepIds = new int[names.size()];
        IWorkflow wfl = top;
        for (int i = 0; i < stepIds.length; i++)
        {
            if (null == wfl)
            {
                return null;
            }
            IWorkflowStep step = wfl.getStep((String) names.get(i));
            if (null == step || step.getId() < 0)
            {
                return null;
            }
            stepIds[i] = step.getId();
            wfl = (step instanceof NestedWorkflowStep) ? ((NestedWorkflowStep) step).getNestedWorkflow() : null;
        }
        return stepIds;
    }

    private static int[] parseIdPath(String idPath)
    {
        if (null == idPath)
        {
            return null;
        }
        ArrayList ids = new ArrayList();
        StringTokenizer st = new StringTokenizer(idPath, PATH_SEPARATOR);
        try
        {
            while (st.hasMoreTokens())
            {
                String token = st.nextToken().trim();
                if (token.length() > 0) ids.add(Integer.valueOf(token));
            }
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        int[] ai = new int[ids.size()];
        for (int i = 0; i < ai.length; i++)
        {
            ai[i] = ((Integer) ids.get(i)).intValue();
        }
        return ai;
    }

    private static String toIdPath(int[] stepIds, int length)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++)
        {
            if (i > 0) sb.append(PATH_SEPARATOR);
            sb.append(stepIds[i]);
        }
        return sb.toString();
    }

    /**
     * @return the row of the path, inserted when the path has none yet: one at a time in this JVM
     *         and committed at once, outside the caller's transaction, so that events the engine
     *         processes side by side find the row one of them made instead of each adding one
     */
    private static synchronized GenWflSptStepPath getOrCreatePathDb(AustinContext ctx, int wflId, int[] stepIds) throws AustinException
    {
        int companyId = ctx.getCompanyId();
        String idPath = toIdPath(stepIds, stepIds.length);
        GenWflSptStepPath pathDb = GenWflSptStepPathTable.getByWflIdPath(ctx, companyId, wflId, idPath);
        if (null != pathDb)
        {
            return pathDb;
        }
        pathDb = new GenWflSptStepPath();
        pathDb.setId(GenWflSptStepPathTable.getSequence(ctx));
        pathDb.setCmpId(companyId);
        pathDb.setWflId(wflId);
        pathDb.setPath(idPath);
        pathDb.setStepId(stepIds[stepIds.length - 1]);
        GenWflSptStepPathTable.insert(new AustinContext(), pathDb);
        if (logger.isDebugEnabled())
        {
            logger.debug("New step path " + pathDb.getId() + " [" + idPath + "] in workflow " + wflId);
        }
        return pathDb;
    }
}
