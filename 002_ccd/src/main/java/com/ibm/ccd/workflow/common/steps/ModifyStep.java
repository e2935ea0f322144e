package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

/**
 * ModifyStep.java 
 * 
 * A workflow step in which entries are modified.
 */
// INFOPUB  STARTCLASS
public class ModifyStep extends AbstractStep
{
    /**
     * @param ctx
     * @param wfl
     * @param name
     */
    public ModifyStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        // This class adds no behaviour to AbstractStep; the constructor only passes its arguments
        // on.
        super(ctx, wfl, name);
    }
}
