/*
 * A step type extending AbstractStep directly, with only a constructor that forwards the context,
 * workflow and name. It overrides nothing, so it behaves exactly as AbstractStep defines.
 */
package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

public class DispatchStep extends AbstractStep {

    public static final String copyright = "Licensed Material - Property " +
                                           "of Examplesoft , 5724-I68. " +
                                           "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " +
                                           "US Government Users Restricted Rights - " +
                                           "Use, duplication or disclosure restricted by GSA " +
                                           "ADP Schedule Contract with Examplesoft.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/workflow/common/steps/DispatchStep.java#6 $";
    private static final String cvsTagName = "$Name$";

    /**
     * Adds no setup beyond the superclass constructor, which may throw AustinException.
     */
    public DispatchStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException {
        super(ctx, wfl, name);

    }

}
