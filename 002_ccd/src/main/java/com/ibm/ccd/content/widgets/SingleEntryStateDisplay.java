/*
 * Shows the state of one work entry as a single-row HTML table of four child widgets: an entry
 * status icon, an optional active-lock icon, a lock icon and an entry details widget. The work
 * entry holder and the entry state reach this widget as properties. Each change pushes data into
 * the children: the state goes to the status icon, the lock and reservation details go to both
 * lock icons, and the holder goes to the details widget. _init must build the children before any
 * property is set, because _setProperty writes straight into them.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLock;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.concurrency.common.LockInfo;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

public class SingleEntryStateDisplay extends AbstractWidget{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static Logger logger=Logger.getLogger(SingleEntryStateDisplay.class.getName());

    public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");
    private static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    private static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");
    private static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
    private static final IPropertyName PROPERTY_REFRESH_CALLED = new PropertyName("refreshCalled");

    public static final IWidgetName WIDGET_WENTRYSTATUSICON = new WidgetName("wEntryStatusIcon", "ESI", "content/EntryStatusIcon");
    public static final IWidgetName WIDGET_WACTIVELOCKSTATUSICON = new WidgetName("wActiveLockStatusIcon", "ALS", "content/ActiveLockStatusIcon");
    public static final IWidgetName WIDGET_WLOCKSTATUSICON = new WidgetName("wLockStatusIcon", "LSI", "content/LockStatusIcon");
    public static final IWidgetName WIDGET_WENTRYDETAILSWIDGET = new WidgetName("wEntryDetailsWidget", "EDW", "content/EntryDetailsWidget");

    //the widgets for this display
    private WorkEntryHolder m_wWorkEntryHolder;
    private EntryStatusIcon wEntryStatusIcon;
    private ActiveLockStatusIcon wActiveLockStatusIcon;
    private LockStatusIcon wLockStatusIcon;
    private EntryDetailsWidget wEntryDetailsWidget;

    public EntryStatusIcon getEntryStatusIcon() {
      return wEntryStatusIcon;
    }
    /**
     * The children are built first because the setProperty calls below re-enter _setProperty,
     * which dereferences them. The pull calls tie this widget's workEntryState and workListHolder
     * to the holder widget's properties, and refreshCalled to the work list holder's property, so
     * changes there arrive as _setProperty calls.
     */
    protected void _init() throws Exception{
        wEntryStatusIcon = (EntryStatusIcon)buildWidget(WIDGET_WENTRYSTATUSICON);
        wActiveLockStatusIcon = (ActiveLockStatusIcon)buildWidget(WIDGET_WACTIVELOCKSTATUSICON);
        wLockStatusIcon = (LockStatusIcon)buildWidget(WIDGET_WLOCKSTATUSICON);
        wEntryDetailsWidget = (EntryDetailsWidget)buildWidget(WIDGET_WENTRYDETAILSWIDGET);

        // At this point no holder is set, so _setProperty only puts DB_SYNC on the status icon and
        // skips both error handlers.
        setProperty(PROPERTY_WORKENTRY_STATE, WorkEntryStateEnum.DB_SYNC_ENUM.db);
        setProperty(PROPERTY_VISIBLE, true);
        pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
        pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
        pullPropertyFromWidget(PROPERTY_REFRESH_CALLED, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_REFRESH_CALLED);
    }

    protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception{
        // Every state change updates the status icon, but the error handlers run only once a
        // holder is set, since both read from it.
        if(propertyName.equals(PROPERTY_WORKENTRY_STATE)){
            wEntryStatusIcon.setProperty(EntryStatusIcon.PROPERTY_STATE, value);
            if(null != m_wWorkEntryHolder){
                // Validation text is rebuilt only for VALIDATION_FAILED, while the lock icons are
                // refreshed for any state.
                if(WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db.equals(value)){
                    handleValidationError();
                }
                handleLockingError();
            }
        }
        else if(propertyName.equals(PROPERTY_WORKENTRY_HOLDER)){
            // A null holder is stored but leaves the children as they were.
            m_wWorkEntryHolder = (WorkEntryHolder)value;
            if(null != m_wWorkEntryHolder){
              handleLockingError();
                setProperty(PROPERTY_VISIBLE, "" + (null != m_wWorkEntryHolder));
                wEntryDetailsWidget.setProperty(EntryDetailsWidget.PROPERTY_WORKENTRY_HOLDER, value);
            }
        }
        else if(propertyName.equals(PROPERTY_VISIBLE)){
            // Visible and refresh changes only mark the widget for re-rendering.
            invalidate();
        }
        else if(propertyName.equals(PROPERTY_REFRESH_CALLED)){
            invalidate();
        }
    }

    protected void _render(Writer out) throws Exception{
        // A hidden widget writes nothing at all. Otherwise it writes the cells in this order:
        // status, optional active lock, lock and details, with a spacer cell between each pair.
        if(!getPropertyAsBoolean(PROPERTY_VISIBLE)){
            return;
        }

      out.write("<table border=0 cellspacing=0 cellpadding=0><tr><td>");
        wEntryStatusIcon.render(out, this);

        // The active-lock icon is drawn only for collaboration-area entries whose workflow step
        // reserves entries. For such entries the holder's work list is cast to
        // WorkflowWorkListHolder.
        if(m_wWorkEntryHolder.isCollaborationAreaEntry()){
          WorkflowWorkListHolder wflWorkListHolder = (WorkflowWorkListHolder)m_wWorkEntryHolder.getWorkListHolder();
        IWorkflowStep wflStep = wflWorkListHolder.getWorkflowStep().getStep();
          if(null != wflStep && wflStep.getReserveEntriesFlag() ){
            out.write("</td><td>&nbsp;</td><td>");
            wActiveLockStatusIcon.render(out, this);
          }
        }
        out.write("</td><td>&nbsp;</td><td>");
        wLockStatusIcon.render(out, this);
        out.write("</td><td>&nbsp;</td><td>");
        wEntryDetailsWidget.render(out, this);

      out.write("</td></tr></table>");
    }
  /**
   * Builds a tooltip from the entry's validation errors. For example, 2 bad locations and global
   * errors A and B give "2 invalid locations.A, B".
   */
  private void handleValidationError() throws Exception {
    //  build validation errors message
    EntryValidationErrors errs =   m_wWorkEntryHolder.getWorkEntry().getValidationErrors();
    if(null != errs) {
      StringBuffer buf = new StringBuffer();

      int locErrCnt = errs.getInvalidLocationCnt();
      if(locErrCnt > 0) {
        buf.append(locErrCnt + " invalid locations.");
      }

      boolean first = true;

      List lErrs = errs.getGlobals();
      for(Iterator it = lErrs.iterator(); it.hasNext();){
        ValidationError err = (ValidationError)it.next();

        if(!first)
          buf.append(", ");

        buf.append(err.toString(m_ctx));

        first = false;
      }

      String err = buf.toString();
      // Empty text leaves the earlier alt text in place. Non-empty text is HTML-escaped and set
      // with FORCE.
      if(!err.equals("")){
        wEntryStatusIcon.setProperty(EntryStatusIcon.PROPERTY_ERROR_ALT, StringUtils.escapeForHTML(err), IWidget.FORCE);
      }
    }
  }
  /**
   * Sets both lock icons. The active-lock icon reflects the entry's reservation, and the lock icon
   * reflects locks that could not be obtained.
   */
  private void handleLockingError() throws Exception {
  GenWflCelCollEntryLock activeLockInfo = m_wWorkEntryHolder.getActiveLockingInfo();

  //  build locking errors message
    if( m_wWorkEntryHolder.isEntryReserved()){
      // A reservation by someone else shows ACTIVE_LOCKED_OTHER, and one by the current user shows
      // ACTIVE_LOCKED_SELF.
      wActiveLockStatusIcon.setProperty( ActiveLockStatusIcon.PROPERTY_STATE, m_wWorkEntryHolder.isEntryReservedByAnotherUser()?"ACTIVE_LOCKED_OTHER":"ACTIVE_LOCKED_SELF");

      String info = "";
      // With lock info, the tooltip is the localized reserved message filled with the owner's
      // username, first and last name, followed by the formatted acquisition time. Without lock
      // info it stays empty.
      if (null != activeLockInfo) {
        int user_id = activeLockInfo.getUserId();
        GenSecScuUser user = GenSecScuUserTable.getById(m_ctx, user_id);
        info = m_ctx.getMessage(ResourceList.WIDGETS_INFO_ENTRY_RESERVED, new Object[]{user.getUsername(),user.getFirstName(),user.getLastName() }).toString() + m_ctx.getDateContext().formatJava4HtmlDateTime3(activeLockInfo.getTimeAcquired());
      }

      wActiveLockStatusIcon.setProperty( ActiveLockStatusIcon.PROPERTY_ERROR_ALT, info, IWidget.FORCE);
    }
    else{
      wActiveLockStatusIcon.setProperty( ActiveLockStatusIcon.PROPERTY_STATE, "ACTIVE_UNLOCKED");
    }

    List unobtainedLocks = m_wWorkEntryHolder.getLockingErrs();
    // A null or empty list shows UNLOCKED. Otherwise the tooltip lists each lock's text, each
    // followed by ", ".
    if( null != unobtainedLocks && unobtainedLocks.size()>0){
        wLockStatusIcon.setProperty( LockStatusIcon.PROPERTY_STATE, "LOCKED");

        StringBuffer buf = new StringBuffer();
        for( Iterator it = unobtainedLocks.iterator(); it.hasNext();){
          LockInfo lock = (LockInfo)it.next();
          buf.append( lock.toString( m_ctx));
          buf.append(", ");
        }
        wLockStatusIcon.setProperty( LockStatusIcon.PROPERTY_ERROR_ALT, buf.toString(), IWidget.FORCE);
    }
    else{
      wLockStatusIcon.setProperty( LockStatusIcon.PROPERTY_STATE, "UNLOCKED");
    }
  }
}
