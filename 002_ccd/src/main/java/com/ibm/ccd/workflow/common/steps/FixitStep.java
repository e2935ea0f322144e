/*
 * A step whose routing is preset at construction: a DROP exit value leads to the step named
 * "Failure", and a CHECKIN exit value leads to "Success". It also answers two questions about the
 * whole workflow rather than about itself: whether a node is in the union of every node the
 * workflow uses, and whether any of its steps can recategorize an entry.
 */
package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FixitStep extends AbstractStep {

    public static final String copyright = "Licensed Material - Property " +
                                           "of Examplesoft , 5724-I68. " +
                                           "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " +
                                           "US Government Users Restricted Rights - " +
                                           "Use, duplication or disclosure restricted by GSA " +
                                           "ADP Schedule Contract with Examplesoft.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/workflow/common/steps/FixitStep.java#6 $";
    private static final String cvsTagName = "$Name$";

    /**
     * Each exit value gets a one-element set of next-step names, passed to
     * setNextStepsForExitValue with false; these names must match step names in the workflow for
     * routing to resolve.
     */
    public FixitStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException {
        super(ctx, wfl, name);
        Set dropNextStepNames = new HashSet(1); dropNextStepNames.add("Failure");
        Set checkinNextStepNames = new HashSet(1); checkinNextStepNames.add("Success");
        this.setNextStepsForExitValue(WorkflowStepExitValueEnum.DROP_ENUM.db,      dropNextStepNames, false);
        this.setNextStepsForExitValue(WorkflowStepExitValueEnum.CHECKIN_ENUM.db,   checkinNextStepNames, false);
    }

    /**
     * Checks the id against the workflow's union of all nodes through AttrGroup.isNodeIncluded, so
     * a node included by any step counts.
     */
    public boolean isNodeIncluded(int iNodeId) {
        ArrayList alNodes = this.getWorkflow().getUnionOfAllNodes();
        return AttrGroup.isNodeIncluded(iNodeId, alNodes);
    }

    /*
     * Determines if any steps in the workflow can recategorize the entry
     */
    public boolean getRecategorizeFlag() {
        return this.getWorkflow().canAnyStepRecategorize();
    }
}
