package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

/**
 * SuccessStep.java 
 * 
 * An automated step reached when an entry completes the workflow successfully.
 */
// INFOPUB  STARTCLASS
public class SuccessStep extends AutomatedStep
{
    /**
     * @param ctx
     * @param wfl
     * @param name
     */
    public SuccessStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        // This class adds no behaviour to AutomatedStep; the constructor only passes its arguments
        // on.
        super(ctx, wfl, name);
    }
}
