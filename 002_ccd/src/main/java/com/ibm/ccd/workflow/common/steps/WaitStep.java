package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

/**
 * This represents a resting place within a workflow where an entry waits.
 */
//INFOPUB  STARTCLASS
public class WaitStep extends AbstractStep
{
    /**
     * @param ctx
     * @param wfl
     * @param name
     */
    public WaitStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        // This class adds no behaviour to AbstractStep; the constructor only passes its arguments
        // on.
        super(ctx, wfl, name);
    }
}
