/*
 * Provides a base for a work-list button that wraps an IActionWidget given by a subclass through
 * setWorkListActionWidget and draws only that button. It takes the work list and active pane from
 * the widget held in the workListHolder property, and passes the enabled and visible settings on
 * to the button. A click runs an alert check, then the subclass's confirmation message, then the
 * subclass's applyAction, and clears the button's confirmed flag after the action. summarizeCounts
 * counts unsaved marked entries in an index window, and WorkListPager reuses it as well.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

public abstract class WorkListActionWidget extends AbstractWidget {
  // property names ///////////////////////////////////////////////////////////
  public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
  public static final IPropertyName PROPERTY_WORKLIST = new PropertyName("workList");
  public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");
  public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
  public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");

  /**
   * Wrapped button. _setProperty uses it for enabled and visible, so it must be set before those
   * properties are set, including the defaults in _init.
   */
  private IActionWidget m_wButton = null;
  private WorkListHolder m_wWorkListHolder = null;

  // implementation ///////////////////////////////////////////////////////////
  protected void _init() throws Exception {
    setProperty(PROPERTY_WORKLIST_HOLDER, null);
    setProperty(PROPERTY_WORKLIST, null);
    setProperty(PROPERTY_ENABLED, Boolean.FALSE);
    setProperty(PROPERTY_VISIBLE, Boolean.TRUE);
    pullPropertyFromWidget(PROPERTY_WORKLIST, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST);
    pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
  }

  protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
    // Any value other than a WorkListHolder or null fails the cast. Property names not handled
    // here are ignored.
    if (pn.equals(PROPERTY_WORKLIST_HOLDER)) m_wWorkListHolder = (WorkListHolder)oValue;
    else if (pn.equals(PROPERTY_ENABLED)) m_wButton.setProperty(PROPERTY_ENABLED, oValue);
    else if (pn.equals(PROPERTY_VISIBLE)) m_wButton.setProperty(PROPERTY_VISIBLE, oValue);
  }

  /**
   * Clicks on any other path are ignored. Only a change to the button's clicked property starts
   * the alert, confirm and apply sequence.
   */
  protected void _onchange(String sModifiedPath) throws Exception {
    // on click: alert if the work list is invalid, else ask for confirmation, else apply the action
    if (m_wButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
      String sAlert = buildAlertMsgForInvalidWorkList();
      // Once the user has accepted a prompt, both the alert and the confirm steps are skipped and
      // the action runs.
      boolean bConfirmed = isConfirmed();
      // An alert wins over a confirm message. Setting it ends this click without applying
      // anything.
      if (!bConfirmed && null != sAlert) m_wButton.setProperty(IActionWidget.PROPERTY_ALERT, sAlert);
      else {
        String sConfirm = buildConfirmMsg();
        if (!bConfirmed && null != sConfirm) m_wButton.setProperty(IActionWidget.PROPERTY_CONFIRM, sConfirm);
        else {
          // An AustinException is shown to the user as an alert, and other exceptions propagate.
          // In both cases the finally block resets confirmed, so the next click prompts again.
          try { applyAction(); }
          catch (AustinException e) { m_wButton.setProperty(IActionWidget.PROPERTY_ALERT, e.getMessage()); }
          finally { m_wButton.setProperty(IActionWidget.PROPERTY_CONFIRMED, Boolean.FALSE); }
        }
      }
    }
  }

  protected boolean isConfirmed() { return m_wButton.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED); }

  protected void _render(Writer out) throws Exception { m_wButton.render(out, this); }

  // pseudo_properties ////////////////////////////////////////////////////////
  protected void setWorkListActionWidget(IActionWidget wButton) { m_wButton = wButton; }
  protected IActionWidget getWorkListActionWidget() { return m_wButton; }
  protected WorkListHolder getWorkListHolder() { return m_wWorkListHolder; }

  // helpers /////////////////////////////////////////////////////////////////
  protected String summarizeCounts() { return summarizeCounts(getWorkListHolder()); }
  /**
   * A null holder gives null. Otherwise the window comes from the holder's computeActionStartEnd.
   */
  protected static String summarizeCounts(WorkListHolder wWorkListHolder) { return wWorkListHolder == null ? null : summarizeCounts(wWorkListHolder, wWorkListHolder.computeActionStartEnd()); }
  /**
   * aActionWindow is a half-open [start, end) pair, and the loop also stops at the list size. Only
   * marked entries count, and new takes precedence over state. With 2 new and 1 save-failed entry
   * the result is "You have unsaved entries (2 new entries, 1 entries which failed to validate).
   * ".
   */
  protected static String summarizeCounts(WorkListHolder wWorkListHolder, int[] aActionWindow) {
    if (wWorkListHolder == null) return null;
    IWorkEntryList workList = wWorkListHolder.getWorkList();
    if (null == workList) return null;
    String sConfirm = ""; int cNew = 0, cModified = 0, cFailed = 0;
    int nActionStart = aActionWindow[0], nActionEnd = aActionWindow[1];
    for(int i = nActionStart; i < nActionEnd && i < workList.size(); i++) {
      IWorkEntry workEntry = workList.shallowGet(i);
      if (workEntry.isMarked()) {
        // Compares states by their num values. Marked entries in any other state are not counted.
        int state = workEntry.getState().num;
        if      (workEntry.isMarkedNew()) cNew++;
        else if (state == WorkEntryStateEnum.DIRTY_ENUM.num) cModified++;
        else if (state == WorkEntryStateEnum.VALIDATION_FAILED_ENUM.num || state == WorkEntryStateEnum.SAVE_FAILED_ENUM.num) cFailed++;
      }
    }
    //confirm if user has modified or failed entries that he may lose changes on.
    if (cNew + cModified + cFailed == 0) return null;
    if (cNew + cModified + cFailed > 0) sConfirm += "You have unsaved entries (" + ((cNew    > 0) ? "" + cNew    + " new entries"         + ((cModified + cFailed > 0) ? ", " : "") : "") +
                                                                                   ((cModified > 0) ? "" + cModified + " modified entries" + ((cFailed             > 0) ? ", " : "") : "") +
                                                                                   ((cFailed   > 0) ? "" + cFailed   + " entries which failed to validate"                                    : "") + "). ";
    // The result is null when nothing was counted, and callers take null to mean no confirmation
    // is needed.
    return sConfirm;
  }

  /**
   * Returns null when no holder is set. An empty list is checked before the marked count, so it
   * gets the no-entries message rather than the select-one message.
   */
  protected String buildAlertMsgForInvalidWorkList() throws Exception {
    WorkListHolder wWorkListHolder = getWorkListHolder();
    if (wWorkListHolder != null) {
	    if (wWorkListHolder.getWorkListSize() == 0) return m_ctx.getMessage(ResourceList.WIDGETS_INFO_NO_ENTRIES_AVAILABLE).toString();
	    if (wWorkListHolder.countMarked()     == 0) return m_ctx.getMessage(ResourceList.WIDGETS_INFO_SELECT_ONE_ENTRY).toString();
    }

    return null;
  }
  protected abstract String buildConfirmMsg() throws Exception;
  protected abstract void applyAction() throws Exception;

}
