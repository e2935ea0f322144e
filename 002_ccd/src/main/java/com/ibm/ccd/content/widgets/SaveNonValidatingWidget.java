/*
 * Saves the marked entries with validation skipped, using SaveWidget's setup and change handling.
 * Workflow holders also receive the comment property with the save.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;

public class SaveNonValidatingWidget extends SaveWidget
{
  private static Logger logger = Logger.getLogger(SaveNonValidatingWidget.class.getName());

  private static final String SAVE_VALIDATING = "Save";
  private static final String SAVE_NONVALIDATING = "Save draft";


  protected void _init() throws Exception
    {
    super._init();
    }

  protected void _onchange(final String sModifiedPath) throws Exception {
    super._onchange(sModifiedPath);
    // The widget is invalidated after every change the parent handles.
    invalidate();
    }

  protected void applyAction() throws Exception {
    final WorkListHolder wWorkListHolder = getWorkListHolder();
    if (wWorkListHolder != null) {
      // Validation is always skipped here, for workflow holders and for all others alike.
      boolean skipValidation = true;
      if (wWorkListHolder instanceof WorkflowWorkListHolder) {
        String comment = getPropertyAsString(PROPERTY_COMMENT);
        ((WorkflowWorkListHolder)wWorkListHolder).saveMarked(comment, skipValidation);
      } else {
        wWorkListHolder.saveMarked(skipValidation);
      }
    }
  }

}
