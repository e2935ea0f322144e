package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflSptStepPath;

/** A step reached along a path of steps through a workflow and the workflows nested in it. */
public interface IStepAtPath
{
    /** @return the id of the step path row */
    public int getId();

    /** @return the step path row */
    public GenWflSptStepPath getPathDb();

    /** @return the step ids along the path, joined by the path separator, e.g. "12/40" */
    public String getIdPath();

    /** @return the step names along the path, joined by the path separator, e.g. "Review/Approve" */
    public String getPathAsText();

    /** @return the number of steps on the path; 1 for a step of the top-level workflow */
    public int pathDepth();

    /** @return the last step of the path */
    public IWorkflowStep getStep() throws AustinException;

    /** @return the workflow that holds the last step of the path */
    public IWorkflow getWorkflow() throws AustinException;

    /** @return the path without its last step, or null for a top-level step */
    public IStepAtPath getParent() throws AustinException;

    /** @return the path that ends in the given step of the same workflow instead of this one */
    public IStepAtPath getSibling(IWorkflowStep step) throws AustinException;

    /** @return for a nested workflow step, the path to the initial step of its nested workflow */
    public IStepAtPath getNestedWorkflowInitialStep() throws AustinException;

    /** @return the path to the failure step of the workflow that holds the last step */
    public IStepAtPath getMyWorkflowFailureStep() throws AustinException;

    /** @return the path to the success step of the workflow that holds the last step */
    public IStepAtPath getMyWorkflowSuccessStep() throws AustinException;

    public void setContext(AustinContext ctx);

    public String toString(int indent);
}
