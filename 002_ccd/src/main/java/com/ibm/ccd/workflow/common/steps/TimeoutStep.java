package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

/**
 * TimeoutStep.java 
 * 
 * An automated step reached when a deadline has expired.
 */
// INFOPUB  STARTCLASS
public class TimeoutStep extends AutomatedStep
{
    /**
     * @param ctx
     * @param wfl
     * @param name
     */
    public TimeoutStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        // This class adds no behaviour to AutomatedStep; the constructor only passes its arguments
        // on.
        super(ctx, wfl, name);
    }
}
