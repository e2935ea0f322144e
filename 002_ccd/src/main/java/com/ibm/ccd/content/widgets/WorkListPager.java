/*
 * Keeps a MultiPagerWidget and a WorkListHolder in step. In multi mode the pager window mirrors
 * the holder's window, and otherwise it is the one-item window at the active index. Changes to the
 * holder's window, active index or list size reach the pager through syncPagerWithWorkList. A user
 * change to the pager window arrives in _onchange and goes back to the holder through
 * syncWorkListWithPager. When WorkListHolder.MUST_SAVE_BEFORE_PAGING is set, the switch first
 * passes an alert and confirm check like WorkListActionWidget's, and the pager is reset if the
 * switch is refused.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.MultiPagerWidget;

import java.io.Writer;

public class WorkListPager extends AbstractWidget {
  // property names ///////////////////////////////////////////////////////////
  public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
  public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
  public static final IPropertyName PROPERTY_MULTI_MODE = new PropertyName("bMultiMode");
  public static final IPropertyName PROPERTY_WINDOW = new PropertyName("window");
  public static final IPropertyName PROPERTY_ACTIVE_INDEX = new PropertyName("activeIndex");
  public static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName("workListSize");
  
  // required widgets /////////////////////////////////////////////////////////
  public static final IWidgetName WIDGET_WPAGER = new WidgetName("wPager", "PGR", "rendering/MultiPagerWidget");

  private WorkListHolder m_wWorkListHolder = null;
	private MultiPagerWidget wPager = null;
	/**
	 * Chooses between window mode and single-index mode. It is updated from the multi-mode
	 * property.
	 */
	private boolean m_bMulti = true;

  // implementation ///////////////////////////////////////////////////////////
  protected void _init() throws Exception {
    
    // Built before any property is set, because _setProperty forwards multi mode and visible to
    // wPager.
    wPager = (MultiPagerWidget)buildWidget(WIDGET_WPAGER);
	  // The pager starts in single mode. Setting multi mode to true below switches it and forwards
	  // the value to the pager.
	  wPager.setProperty(MultiPagerWidget.PROPERTY_MULTI_MODE          , Boolean.FALSE);    
	  wPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE            , new Integer(0));
	  wPager.setProperty(MultiPagerWidget.PROPERTY_MAXWINDOWSIZE       , new Integer(50));
	  wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_NEXT      , "F9");
	  wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_PREVIOUS  , "F8");
	  wPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_GO        , "F10");

	  // Registers for the pager's window changes, so that user paging reaches _onchange.
	  wPager.addAsyncListenerForProperty(this, MultiPagerWidget.PROPERTY_WINDOW);
    
    //setup property listeners:
    setProperty(PROPERTY_WORKLIST_HOLDER, null);
    setProperty(PROPERTY_MULTI_MODE, Boolean.TRUE);
    setProperty(PROPERTY_ACTIVE_INDEX, new Integer(0));
    setProperty(PROPERTY_WINDOW, null);
    pullPropertyFromWidget(PROPERTY_ACTIVE_INDEX, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_INDEX);
    pullPropertyFromWidget(PROPERTY_WINDOW, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WINDOW);
    pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST_SIZE);
  }

  protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
    // Only stores the holder. The pager is synced later, when the window, index or size properties
    // arrive.
    if (pn.equals(PROPERTY_WORKLIST_HOLDER)) { m_wWorkListHolder = (WorkListHolder)oValue;
    }
    else if (pn.equals(PROPERTY_MULTI_MODE)) { m_bMulti = extractBoolean(oValue); wPager.setProperty(MultiPagerWidget.PROPERTY_MULTI_MODE, oValue); syncPagerWithWorkList(); }
    else if (pn.equals(PROPERTY_WINDOW) || pn.equals(PROPERTY_ACTIVE_INDEX) || pn.equals(PROPERTY_WORKLIST_SIZE)) { 
      // A change to the window, the active index or the size causes a full resync. This does
      // nothing while no holder is set.
      syncPagerWithWorkList();
    }
    else if (pn.equals(PROPERTY_VISIBLE)) { wPager.setProperty(IActionWidget.PROPERTY_VISIBLE, oValue); }
  }


  protected void _onchange(String sModifiedPath) throws Exception {
    // only act when the pager window really differs from the work list window
    if (wPager.computeRelativePath(sModifiedPath).equals(MultiPagerWidget.PROPERTY_WINDOW) && !alreadyInSync()) {
      // Without the save rule the pager window is applied at once. With it, nothing happens while
      // an alert or confirm is pending on the pager. Otherwise the switch either waits for the
      // user or applies and then flushes the list and unmarks entries outside the window.
      if (!WorkListHolder.MUST_SAVE_BEFORE_PAGING) syncWorkListWithPager(); else { if (!wPager.hasAlertOrConfirmSet()) {if (isSwitchForbiddenOrNotYetOkayed()) { 
        // Records the requested window before the pager is reset below.
        wPager.setProperty(MultiPagerWidget.PROPERTY_ONCONFIRM_WINDOW, wPager.getProperty(MultiPagerWidget.PROPERTY_WINDOW));
        syncPagerWithWorkList(); // reset the pager to what it was before
      } else { syncWorkListWithPager(); m_wWorkListHolder.refreshMarkedNew(); m_wWorkListHolder.flushWorkList(); m_wWorkListHolder.unMarkOutsideWindow(); } } } // flush the work list and unmark entries outside the window
    }
  }

  protected void _render(Writer out) throws Exception { wPager.render(out, this); }

  // helpers //////////////////////////////////////////////////////////////////

  private boolean alreadyInSync() {
	  // A match means the pager already shows the holder's window, for example after
	  // syncPagerWithWorkList, so no switch is processed.
	  int[] aVisibleWindow = getVisibleWindow(); 
	  return aVisibleWindow[0] == wPager.getWindowStart() && aVisibleWindow[1] == wPager.getWindowEnd();
  }

  private int[] getVisibleWindow() { // relative to 0, suitable for use in pager
	  if (m_wWorkListHolder == null) return null; int[] aRet = new int[2];
	  // In single mode with active index 4, the window is [4, 5].
	  aRet[0] = m_bMulti ? m_wWorkListHolder.getWindowStart() : m_wWorkListHolder.getActiveIndex();
	  aRet[1] = m_bMulti ? m_wWorkListHolder.getWindowEnd() : aRet[0] + 1;
	  return aRet;
  }

  private void syncPagerWithWorkList() {
	  if (m_wWorkListHolder == null) return;
	  wPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE, m_wWorkListHolder.getProperty(WorkListHolder.PROPERTY_WORKLIST_SIZE));
	  // The value is a string, for example "false" when the list has 1 entry.
	  setProperty(PROPERTY_VISIBLE, "" + (m_wWorkListHolder.getWorkListSize() > 1)); // hide self as soon as 1 or less items in list
	  
	  int[] aWindow = getVisibleWindow(); 
	  // aWindow is non-null here because the holder was checked above.
	  wPager.setWindow(aWindow[0], aWindow[1]);
  }

  private void syncWorkListWithPager() {
	  if (m_wWorkListHolder == null) return;
	  // In single mode only the pager's start is used, as a string. For example, a pager window of
	  // [7, 8] sets the active index to "7".
	  if (m_bMulti) m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_WINDOW      , wPager.getProperty(MultiPagerWidget.PROPERTY_WINDOW));
	  else m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_INDEX, "" + wPager.getWindowStart());
  }
  
  /**
   * Returns true while the switch must wait, either because an alert was shown or a confirm was
   * asked. Returns false only after clearing confirmed, once the user has accepted or there was
   * nothing to ask.
   */
  public boolean isSwitchForbiddenOrNotYetOkayed() throws Exception {
  	boolean bRet = true;
    String sAlert = buildAlertMsgForInvalidWorkList();
    boolean bConfirmed = wPager.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED);
    if (!bConfirmed && null != sAlert) wPager.setProperty(IActionWidget.PROPERTY_ALERT, sAlert);
    else {
      String sConfirm = buildConfirmMsg();
      if (!bConfirmed && null != sConfirm) wPager.setProperty(IActionWidget.PROPERTY_CONFIRM, sConfirm);
      else { wPager.setProperty(IActionWidget.PROPERTY_CONFIRMED, Boolean.FALSE); bRet = false; }
    }
    return bRet;
  }

  protected String buildAlertMsgForInvalidWorkList() throws Exception {
  	IWorkEntryList workList = m_wWorkListHolder.getWorkList();
    if (workList != null) {
      int[] aWindow = getVisibleWindow();
      // Only entries inside the visible window are checked, and any one that is processing blocks
      // the switch.
      if (workList.countHavingState(aWindow[0], aWindow[1], WorkEntryStateEnum.PROCESSING_ENUM) > 0)
        return m_ctx.getMessage(ResourceList.CATALOG_INFO_YOU_CANNOT_DO_THIS_ACTIONS_WHILE_ENTRIES_ARE_PROCESSING).toString();
    }
    return null;
  }

  protected String buildConfirmMsg() {
    // Counts only the visible window. A null count means no confirm, and otherwise the
    // save-or-lose question is appended.
    String sConfirm = WorkListActionWidget.summarizeCounts(m_wWorkListHolder, getVisibleWindow());
    return null != sConfirm ? sConfirm + m_ctx.getMessage(ResourceList.CATALOG_INFO_SAVE_CHANGES_OR_LOSE_THEM_CONTINUE).toString() : null;
  }
  
}
