/*
 * Provides a button that releases the reservations held on the marked entries of a workflow work
 * list. _init builds the button, subscribes this widget to its clicks and hands it to the base
 * class before base initialization. The overrides supply the texts and the action: an alert when
 * the base class objects or any marked entry is unsaved, a confirmation naming marked entries that
 * are not reserved at the current step, and the release call itself. The counting methods read
 * only the entries between the holder's action start and end that are marked.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.ActiveLockingTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

public class ReleaseWidget extends WorkListActionWidget
{
 public static final String copyright = "Licensed Material - Property of Examplesoft " +
 ", 0000-X00. (C) Copyright Examplesoft Corp. - All Rights " +
 "Reserved. Use, duplication or disclosure restricted by " +
 "contract with Examplesoft Corp.";

 private static Logger logger = Logger.getLogger(ReleaseWidget.class.getName());


 public static final IWidget.IWidgetName WIDGET_WRELEASE = new IWidget.WidgetName("wRelease", "RSV", "rendering/ButtonWidget" );

 public static final IWidget.IPropertyName PROPERTY_COLLABORATION_AREA         = new IWidget.PropertyName("collaborationArea");
 public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP              = new IWidget.PropertyName("workflowStep");
 /**
  * Free-text comment that applyAction reads and passes to releaseLock together with the area and
  * step.
  */
 public static final IWidget.IPropertyName PROPERTY_COMMENT                    = new IWidget.PropertyName("comment");

protected ICollaborationArea m_collaborationArea = null;
protected IStepAtPath m_workflowStep = null;

 private ButtonWidget wRelease;

 protected void _init() throws Exception
   {
   // The label is the RELEASE enum's db value rather than a text from the resource list.
   wRelease = (ButtonWidget)buildWidget(WIDGET_WRELEASE);
   wRelease.setProperty( ButtonWidget.PROPERTY_LABEL, ActiveLockingTypeEnum.RELEASE_ENUM.db );
   wRelease.setProperty( ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage( ResourceList.WIDGETS_INFO_RELEASE_ENTRIES_TOOLTIP ).toString() );
   wRelease.setProperty( IActionWidget.PROPERTY_ACCESSKEY, "F2" );
   wRelease.setProperty( ButtonWidget.PROPERTY_FONTSIZE, "8pt" );
   // Asynchronous listening on the clicked property is how a press of the button reaches this
   // widget.
   wRelease.addAsyncListenerForProperty( this, IActionWidget.PROPERTY_CLICKED );

   // The button is set before super._init() is called, so it is already in place when the base
   // initialization runs.
   setWorkListActionWidget( wRelease);

   super._init();
   }

 /**
  * Returns an alert message, if appropriate; null if action can proceed.
  */
protected String buildAlertMsgForInvalidWorkList() throws Exception {
  // Base-class checks take priority; their message is returned unchanged and the unsaved-entry
  // check is skipped.
  String sRet = super.buildAlertMsgForInvalidWorkList();
  if (null != sRet)
    return( sRet);
  // summarizeCounts is null when no marked entry is new, dirty or failed, so the release can
  // proceed; otherwise the cannot-release text is appended to the count sentence.
  sRet = summarizeCounts();
  return(null != sRet? sRet + m_ctx.getMessage( ResourceList.WIDGETS_INFO_CANNOT_RELEASE_WHILE_UNSAVED).toString() : null);
  }

 /**
  * Returns a confirm message, if appropriate; null if no confirm.
  */
protected String buildConfirmMsg() throws Exception {
  // A null summary means every checked entry is reserved, and the release runs without asking.
  String sConfirm = summarizeActiveLockErrors();
  return(null != sConfirm ? (sConfirm + m_ctx.getMessage( ResourceList.WIDGETS_INFO_SURE_YOU_WANT_TO_RELEASE_THEM).toString()) : null);
  }

 /**
  * Releases the locks on the marked entries of a workflow work list.
  */
protected void applyAction() throws Exception {
  final WorkListHolder wWorkListHolder = getWorkListHolder();
  // For a holder that is not a WorkflowWorkListHolder nothing is released, because only that type
  // offers releaseLock.
  if (wWorkListHolder != null && wWorkListHolder instanceof WorkflowWorkListHolder) {
    WorkflowWorkListHolder wWorkflowWorkListHolder = (WorkflowWorkListHolder)wWorkListHolder;
    wWorkflowWorkListHolder.releaseLock(wWorkflowWorkListHolder.getCollaborationArea(),
      wWorkflowWorkListHolder.getWorkflowStep(), getPropertyAsString(PROPERTY_COMMENT));
    } 
  }

/**
 * Returns a summary of marked entries that cannot be released; null if there are none.
 */
protected String summarizeActiveLockErrors() {
  WorkListHolder wWorkListHolder;
  IWorkEntryList workList;

  // With no holder or no work list there is nothing to check, so no confirmation is asked.
  if (null == (wWorkListHolder = getWorkListHolder()) || null == (workList = wWorkListHolder.getWorkList()) )
    return(null);
  
  IWorkEntry workEntry;
  int cReserveFailed = 0, cReleaseFailed = 0, cAlreadyReserved = 0;
  // The holder's action window is taken as start (inclusive) and end (exclusive); the loop is also
  // bounded by the list size, so an end beyond the list is never read.
  int[] aActionWindow = wWorkListHolder.computeActionStartEnd();
  int nActionStart = aActionWindow[0];
  int nActionEnd = aActionWindow[1];
  for (int i = nActionStart; i < nActionEnd && i < workList.size(); i++) {
    workEntry = workList.shallowGet( i );
  // Only marked entries under a workflow holder are tested; for any other holder nothing is
  // counted and the method returns null.
  if (workEntry.isMarked() && wWorkListHolder instanceof WorkflowWorkListHolder) {
    ICollaborationArea colArea = ((WorkflowWorkListHolder)wWorkListHolder).getCollaborationArea();
    IStepAtPath wflStep = ((WorkflowWorkListHolder)wWorkListHolder).getWorkflowStep();
    // When the area or the step is null the entry cannot be checked and is left uncounted.
    if ( ( null != colArea ) && ( null != wflStep ) ) {
         // an entry that is not reserved cannot be released
         if (!colArea.isEntryReserved(workEntry.getId(), wflStep) )
           cReleaseFailed++;
         }
       }
     }
 
  // If no count is set there is nothing to report and no confirmation is shown.
  if (cReserveFailed + cReleaseFailed + cAlreadyReserved == 0)
    return(null);

 // Build a sentence describing how many reserve(s) failed plus how many releases failed plus how many already reserved:

  String sConfirm = "";
  // Each non-zero count adds its own phrase with singular or plural wording; for example, three
  // unreserved entries give the could-not-release text, then 3, then the plural entries text.
  if (cReserveFailed + cReleaseFailed + cAlreadyReserved > 0)
    sConfirm += (
       ""
      + ( 
         ( cReserveFailed > 0 ? m_ctx.getMessage( ResourceList.WIDGETS_INFO_COULD_NOT_RESERVE).toString() + cReserveFailed +  (cReserveFailed > 1 ? m_ctx.getMessage( ResourceList.WIDGETS_INFO_RELEASE_ENTRIES_TEXT).toString() : m_ctx.getMessage( ResourceList.WIDGETS_INFO_RELEASE_ENTRY_TEXT).toString())  : "" )
         +
         ( 
         ( cReleaseFailed > 0 ? m_ctx.getMessage( ResourceList.WIDGETS_INFO_COULD_NOT_RELEASE).toString() + cReleaseFailed + (cReleaseFailed > 1 ? m_ctx.getMessage( ResourceList.WIDGETS_INFO_RELEASE_ENTRIES_TEXT).toString() : m_ctx.getMessage( ResourceList.WIDGETS_INFO_RELEASE_ENTRY_TEXT).toString())  : "" )
        )
      +
       ( cAlreadyReserved > 0 ? cAlreadyReserved + ( cAlreadyReserved > 1 ? m_ctx.getMessage( ResourceList.WIDGETS_INFO_ENTRY_IS).toString() : m_ctx.getMessage( ResourceList.WIDGETS_INFO_ENTRIES_ARE).toString() ) + m_ctx.getMessage( ResourceList.WIDGETS_INFO_ALREADY_RESERVED).toString()   : "" )
      ));

  return(sConfirm);
  }

/**
 * Return description of entries to be saved, including new, modified and failed entries.
 */
public String summarizeCounts() {
  WorkListHolder wWorkListHolder;
  IWorkEntryList workList;

  if (null == (wWorkListHolder = getWorkListHolder()) || null == (workList = wWorkListHolder.getWorkList()) )
    return(null);
  
  IWorkEntry workEntry;
  // Classification order matters: a newly marked entry counts as new whatever its state, only then
  // is dirty checked, and both validation-failed and save-failed go into one count; entries in any
  // other state are not counted.
  int cNew = 0, cModified = 0, cFailed = 0;
  int[] aActionWindow = wWorkListHolder.computeActionStartEnd();
  int nActionStart = aActionWindow[0];
  int nActionEnd = aActionWindow[1];
  for (int i = nActionStart; i < nActionEnd && i < workList.size(); i++) {
    workEntry = workList.shallowGet( i );
  if (workEntry.isMarked()) {
    int state = workEntry.getState().num;
  if (workEntry.isMarkedNew())
  cNew++;
  else if (state == WorkEntryStateEnum.DIRTY_ENUM.num)
  cModified++;
  else if (state == WorkEntryStateEnum.VALIDATION_FAILED_ENUM.num || 
           state == WorkEntryStateEnum.SAVE_FAILED_ENUM.num
           )
  cFailed++;
  }
  }
  
  // A null result tells buildAlertMsgForInvalidWorkList that no marked entry is unsaved.
  if (cNew + cModified + cFailed == 0)
    return(null);

 // Build a sentence summarizing how many are new
 // plus how many are modified plus how many failed:

  String sRet = "";
  // A comma follows a count only when a later count is non-zero; for example, 2 new and 1 failed
  // entry give the unsaved-entries text, then 2 with the new-entries text and a comma, then 1 with
  // the failed-to-save text, then the closing ").".
  if (cNew + cModified + cFailed > 0)
    sRet += m_ctx.getMessage( ResourceList.WIDGETS_INFO_YOU_HAVE_UNSAVED_ENTRIES).toString()
      + ((cNew > 0) ? (cNew + m_ctx.getMessage( ResourceList.WIDGETS_INFO_NEW_ENTRIES).toString() + ((cModified + cFailed > 0) ? ", " : "")) : "")
      + ((cModified > 0) ? (cModified + m_ctx.getMessage( ResourceList.WIDGETS_INFO_MODIFIED_ENTRIES).toString() + ((cFailed > 0) ? ", " : "")) : "")
      + ((cFailed > 0) ? (cFailed + m_ctx.getMessage( ResourceList.WIDGETS_INFO_ENTRIES_WHICH_FAILED_TO_SAVE).toString()) : "")
    + "). "
    ;
  
  return(sRet);
  }

}
