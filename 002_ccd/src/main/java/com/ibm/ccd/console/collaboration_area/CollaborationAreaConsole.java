package com.ibm.ccd.console.collaboration_area;

import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;

/**
 * What the collaboration area consoles show of a workflow's steps.
 */
public class CollaborationAreaConsole
{
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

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
