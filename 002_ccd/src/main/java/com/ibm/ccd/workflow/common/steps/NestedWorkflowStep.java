package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflWfdWorkflowDef;
import com.ibm.ccd.common.gendb.GenWflWfdWorkflowDefTable;
import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

/**
 * NestedWorkflowStep.java 
 * 
 * A workflow step that contains another workflow definition inside it.
 */
// INFOPUB  STARTCLASS
public class NestedWorkflowStep extends AbstractStep
{
    /** this stores the nested workflow definition */
    private GenWflWfdWorkflowDef m_nestedWorkflow = null;

    /**
     * @return the nestedWorkflow data structure.
     */
    public GenWflWfdWorkflowDef getNestedWorkflowDb()
    {
        // Returns null if a null definition was stored.
        return m_nestedWorkflow;
    }

    /** 
     * @return the int id of the nested workflow
     */
    public int getNestedWorkflowId()
    {
        // Throws NullPointerException when no nested definition is stored.
        return getNestedWorkflowDb().getId(); 
    }
    
    /** 
     * @return the workflow in this nested step
     */
    public IWorkflow getNestedWorkflow ()
    {
        int iNestedWflId = getNestedWorkflowId();
        // The workflow is looked up by id on every call and is not kept in this object.
        return Workflow.getById(m_ctx, iNestedWflId); 
    }
    
    /**
     * Given an id of a workflow, sets that as the nested workflow
     * @param iWflId
     */
    public void setNestedWorkflow(int iWflId) throws AustinException
    {
        // Get the workflow with the specified id  in this company        
        GenWflWfdWorkflowDef wflDb = 
            GenWflWfdWorkflowDefTable.getById(m_ctx, m_ctx.getCompanyId(), iWflId);        
        // The lookup is limited to the context's company.
        setNestedWorkflow(wflDb);
    }
    /**
     * @param wflDb the nested workflow to store
     * @throws AustinException
     */
    public void setNestedWorkflow(GenWflWfdWorkflowDef wflDb) throws AustinException
    {
        // Replaces any earlier definition without checking it.
        m_nestedWorkflow = wflDb;
    }

    /**
     * @param wflDb
     * @param ctx
     * @param wfl
     * @param name
     */
    public NestedWorkflowStep (
        GenWflWfdWorkflowDef wflDb,
        AustinContext ctx, 
        IWorkflow wfl, 
        String name) throws AustinException
    {
        // The superclass constructor runs first, so the nested definition is still null while it
        // runs.
        super(ctx, wfl, name);
        // store the nested workflow of this step
        setNestedWorkflow(wflDb);
    }

    /**
     * @return the string stream of this object
     */
    public String toString()
    {
        return "<== object 'NestedWorkflowStep'\n"
            + "m_id=" + getId() + "\n"
            + "m_name=" + getName() + "\n"
            + "m_desc=" + getDesc() + "\n"
            + "m_deadline=" + getDeadline() + "\n"
            + "m_nestedWorkflow" + getNestedWorkflowDb()
            + "m_exitValues=" + getExitValues() + "\n"
            + "m_hmNextSteps=" + getNextSteps() + "\n"
            + "m_performers=" + getPerformers() + "\n"
            + "m_nodes=" + getNodes() + "\n"
            + "m_entryNotifications=" + getEntryNotifications() + "\n"
            + "m_deadlineNotifications=" + getDeadlineNotifications() + "\n"
            + "m_scriptPath=" + getScriptPath() + "\n" 
            + "m_wfl.name=" + getWorkflow().getName() + "\n"
            + "m_wfl.id=" + getWorkflow().getId() + "\n"
            + "==>" + "\n";
    }
}
