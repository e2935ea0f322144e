/*
 * Provides a button that reserves the marked entries of a workflow work list at the current step.
 * _init builds the button and registers it with the base class before base initialization. The
 * alert blocks reserving while any marked entry in the action window is new, after any base-class
 * alert; the confirmation reports marked entries that are already reserved and whether some are
 * held by another user. applyAction hands the reservation to the workflow holder together with the
 * comment property; other holder kinds are left alone.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.ActiveLockingTypeEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

public class ReserveWidget extends WorkListActionWidget
{
 public static final String copyright = "Licensed Material - Property of Examplesoft " +
 ", 0000-X00. (C) Copyright Examplesoft Corp. - All Rights " +
 "Reserved. Use, duplication or disclosure restricted by " +
 "contract with Examplesoft Corp.";

 private static Logger logger = Logger.getLogger(ReserveWidget.class.getName());


 public static final IWidget.IWidgetName WIDGET_WRESERVE = new IWidget.WidgetName("wReserve", "RSV", "rendering/ButtonWidget" );

 public static final IWidget.IPropertyName PROPERTY_COMMENT                    = new IWidget.PropertyName("comment");

 private ButtonWidget wReserve;

 protected void _init() throws Exception
   {
   wReserve = (ButtonWidget)buildWidget(WIDGET_WRESERVE);
   wReserve.setProperty(ButtonWidget.PROPERTY_LABEL, ActiveLockingTypeEnum.RESERVE_ENUM.db);
   // Unlike the label, the tooltip is a fixed English text and not looked up in the resource list.
   wReserve.setProperty(ButtonWidget.PROPERTY_TOOLTIP, "Reserve entries");
   wReserve.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "F1");
   wReserve.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
   wReserve.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

   setWorkListActionWidget( wReserve);

   super._init();
   }

 /**
  * Returns an alert message, if appropriate; null if action can proceed.
  */
protected String buildAlertMsgForInvalidWorkList() throws Exception {
  String sRet = super.buildAlertMsgForInvalidWorkList();
  if (null != sRet)
    return( sRet);
  // The holder is used here without a null test, unlike summarizeActiveLockErrors; a missing work
  // list means no alert.
  WorkListHolder wWorkListHolder = getWorkListHolder();
  IWorkEntryList workList = wWorkListHolder.getWorkList();
  if (null == workList)
    return(null);
  IWorkEntry workEntry;
  int cNew = 0;
  int[] aActionWindow = wWorkListHolder.computeActionStartEnd();
  int nActionStart = aActionWindow[0];
  int nActionEnd = aActionWindow[1];
  for (int i = nActionStart; i < nActionEnd && i < workList.size(); i++) {
    workEntry = workList.shallowGet(i);
  if (workEntry.isMarked()) {
    int state = workEntry.getState().num;
  // Only newly marked entries block reserving; dirty or failed entries are not counted here.
  if (workEntry.isMarkedNew())
    cNew++;
  }
  }
  // For example, one new entry gives "1 new entry. " and three give "3 new entries. ", each
  // followed by the cannot-reserve sentence.
  sRet = cNew > 0 ? (cNew + " new entr" + (cNew > 1 ? "ies. " : "y. ")) : null;
  return(null != sRet ? ( sRet + "You cannot reserve selected entries while any are unsaved.") : null);
  }

 /**
  * Returns a confirm message, if appropriate; null if no confirm.
  */
protected String buildConfirmMsg() throws Exception {
  String sConfirm = summarizeActiveLockErrors();
  // The summary is returned as it is, so null means no confirmation.
  return(null != sConfirm ? sConfirm : null);
  }

 /**
  * Reserves the marked entries of a workflow work list.
  */
protected void applyAction() throws Exception {
  final WorkListHolder wWorkListHolder = getWorkListHolder();
  if (wWorkListHolder != null && wWorkListHolder instanceof WorkflowWorkListHolder) {
    WorkflowWorkListHolder wWorkflowWorkListHolder = (WorkflowWorkListHolder)wWorkListHolder;
    // The area and step come from the holder itself; only WorkflowWorkListHolder offers
    // reserveLock.
    wWorkflowWorkListHolder.reserveLock(wWorkflowWorkListHolder.getCollaborationArea(),
      wWorkflowWorkListHolder.getWorkflowStep(), getPropertyAsString(PROPERTY_COMMENT));
  }
}

/**
 * Returns a summary of marked entries that are already reserved; null if there are none.
 */
protected String summarizeActiveLockErrors() {
  WorkListHolder wWorkListHolder;
  IWorkEntryList workList;
  if ( null == ( wWorkListHolder = getWorkListHolder() ) || null == ( workList = wWorkListHolder.getWorkList() ) )
    return(null);
  IWorkEntry workEntry;
  int cReserveFailed = 0, cReleaseFailed = 0, cAlreadyReserved = 0, cReservedByAnotherUser = 0;
  int[] aActionWindow = wWorkListHolder.computeActionStartEnd();
  int nActionStart = aActionWindow[0];
  int nActionEnd = aActionWindow[1];
  for (int i = nActionStart; i < nActionEnd && i < workList.size(); i++) {
    workEntry = workList.shallowGet( i );
  if (workEntry.isMarked() && wWorkListHolder instanceof WorkflowWorkListHolder) {
    ICollaborationArea colArea = ((WorkflowWorkListHolder)wWorkListHolder).getCollaborationArea();
    IStepAtPath wflStep = ((WorkflowWorkListHolder)wWorkListHolder).getWorkflowStep();
    // The other-user check runs only for entries already reserved, so the other-user count never
    // exceeds the already-reserved count.
    if (null != colArea && null != wflStep && colArea.isEntryReserved(workEntry.getId(), wflStep)) {
        cAlreadyReserved++;
        // Ownership is judged against the user id of the current security context.
        if (colArea.isEntryReservedByAnotherUser(workEntry.getId(), wflStep, m_ctx.getSecurityContext().getUserId()))
          cReservedByAnotherUser++;
        }
    }
  }
  // Because this test ignores the other-user count, the other-user sentence can appear only
  // together with the already-reserved sentence.
  if (cReserveFailed + cReleaseFailed + cAlreadyReserved == 0)
    return(null);
 // Build a sentence describing how many reserve(s) failed plus how many releases failed plus how many already reserved:
  String sConfirm = "";
  if (cReserveFailed + cReleaseFailed + cAlreadyReserved > 0)
    sConfirm += (""
      +
         ( cReserveFailed > 0 ? "Could not reserve " + cReserveFailed + (cReserveFailed > 1 ? " entries. " : " entry. ") : "" )
      +
         ( cReleaseFailed > 0 ? "Could not release " + cReleaseFailed + (cReleaseFailed > 1 ? " entries. " : " entry. ") : "" )
      +
         ( cAlreadyReserved > 0 ? cAlreadyReserved + (cAlreadyReserved > 1 ? " entries are" : " entry is") + " already reserved. " : "" )
      +
         (cReservedByAnotherUser > 0 ? " You cannot reserve entries reserved by another user. " : "" )
      );
  return(sConfirm);
  }

}
