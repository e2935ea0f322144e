package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

/**
 * OrApprovalStep.java 
 * 
 * A workflow step that indicates that only one of the parallel paths
 * need to be completed before we can continue.
 */
// INFOPUB  STARTCLASS
public class OrApprovalStep extends AbstractStep
{
    /**
     * @param ctx
     * @param wfl
     * @param name
     */
    public OrApprovalStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        // This class adds nothing to AbstractStep; any rule about parallel paths is handled
        // outside it.
        super(ctx, wfl, name);
    }
}
