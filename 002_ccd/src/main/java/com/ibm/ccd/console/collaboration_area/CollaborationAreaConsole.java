package com.ibm.ccd.console.collaboration_area;

import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;

/**
 * What the collaboration area consoles show of a workflow's steps.
 */
public class CollaborationAreaConsole
{

  /**
   * True for the steps of the given type (a WorkflowStepTypeEnum db name) shown only while they
   * hold entries: the system steps Initial, Success and Failure, which entries only pass through
   * or end in, and which no user works in.
   */
  public static boolean displayStepOnlyIfHasItems(String sStepType)
  {
    return WorkflowStepTypeEnum.INITIAL_ENUM.db.equals(sStepType)
        || WorkflowStepTypeEnum.SUCCESS_ENUM.db.equals(sStepType)
        || WorkflowStepTypeEnum.FAILURE_ENUM.db.equals(sStepType);
  }
}
