/*
 * Renders the bottom bar of a workflow-step item view and turns its button clicks into step
 * actions. The bar has three rows: a workflow row, a first toolbar row and a second toolbar row.
 * The workflow row holds the step icon and path, a comment box, optional reserve and release
 * buttons, and one button per exit value; the toolbar rows hold buttons inherited from the parent
 * bar. Setting the collaboration area records the area and whether the user is one of its admin
 * performers. Setting the step afterwards rebuilds the step-specific widgets and hands the step to
 * the work-list holder and the bulk-add widget; the step is ignored while no area is set. Property
 * changes and child changes run the refresh methods and then disableExcessButtons, and a clicked
 * exit button reaches buttonAction, which may ask WorkflowWorkListHolder to leave the step with
 * the marked entries and the typed comment.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.common.WidgetsManager;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.LabelWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Rendering-Model controller widget to render and interact with series of buttons
 * to delegate model activity and coordinate asynchronous calls from the Client.
 *
 * <p>define: PROPERTY_COLLABORATION_AREA = "sourceCatalog"
 *
 * <br>define: PROPERTY_WORKFLOW_STEP = "workflowStep"
 *
 * <br>event: PROPERTY_CLICKED
 *
 */
@SuppressWarnings("unchecked")
public class WorkflowStepBottomBar extends ItemDataEntryBottomBar {
  public static final String copyright =
    "Licensed Material - Property of Example Corp "
      + ", 5724-I68. (C) Copyright Example Corp. 2000, 2004"
      + " - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  /** reference to the logger */
  private static Logger logger = Logger.getLogger(WorkflowStepBottomBar.class.getName());

  /**
   * Property keys handled in _setProperty. _init binds the collaboration area, edit option,
   * disable-step-buttons and active-index keys to the same-named properties of the widget held
   * under PROPERTY_WORKLIST_HOLDER; the workflow step key is not bound there.
   */
  public static final IWidget.IPropertyName PROPERTY_COLLABORATION_AREA = new IWidget.PropertyName("sourceCatalog");
  public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP = new IWidget.PropertyName("workflowStep");
  public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION = new IWidget.PropertyName("editOption");
  public static final IWidget.IPropertyName PROPERTY_DISABLE_STEP_BUTTONS = new IWidget.PropertyName("disableStepButtons");
  public static final IWidget.IPropertyName PROPERTY_ACTIVE_INDEX = new IWidget.PropertyName("activeIndex");
  /**
   * Names of child widgets passed to buildWidget. WIDGET_WEXITVALUEBUTTON serves as a base name:
   * _init_StepButtons derives one name per exit value from it, so each leave-step button gets its
   * own name.
   */
  public static final IWidget.IWidgetName WIDGET_WWORKFLOWSTEPBULKADD = new IWidget.WidgetName("wBulkAdd", "BAD", "content/WorkflowStepBulkAddWidget");
  public static final IWidget.IWidgetName WIDGET_WCOMMENT = new IWidget.WidgetName("wComment", "CMT", "rendering/TextBoxWidget");
  public static final IWidget.IWidgetName WIDGET_WLABELSTEPTYPE = new IWidget.WidgetName("wLabelStepTextPath", "LSP", "rendering/LabelWidget");
  public static final IWidget.IWidgetName WIDGET_WLABELCOMMENT = new IWidget.WidgetName("wLabelComment", "LCM", "rendering/LabelWidget");
  public static final IWidget.IWidgetName WIDGET_WEXITVALUEBUTTON = new IWidget.WidgetName("wExitValueButton", "EVB", "rendering/ButtonWidget");
  public static final IWidget.IWidgetName WIDGET_WRESERVE = new IWidget.WidgetName("wReserve", "RSV", "content/ReserveWidget");
  public static final IWidget.IWidgetName WIDGET_WRELEASE = new IWidget.WidgetName("wRelease", "RLV", "content/ReleaseWidget");

  /**
   * Set only when PROPERTY_COLLABORATION_AREA arrives with a non-null value; while it is null, the
   * workflow step property is ignored.
   */
  protected ICollaborationArea m_collaborationArea = null;
  /**
   * The current step; the fixit checks and _init_StepButtons throw AustinException while it is
   * null, and the refresh, disabling and change handlers return early.
   */
  protected IStepAtPath m_workflowStepAtPath = null;
  /**
   * Holds the edit option string bound to the work-list holder; a non-String value makes
   * _setProperty throw ClassCastException.
   */
  protected String m_editOption = "";
  protected TextBoxWidget wComment;
  /**
   * Initial text placed in the comment box by _init.
   */
  protected String m_comment = "";
  /**
   * Rebuilt on every step change; _renderLabel renders it only when a step is set, and it exists
   * from that point on.
   */
  protected LabelWidget wLabelStepTextPath = null;
  protected LabelWidget wLabelComment;
  /**
   * Reserve and release widgets exist only while the current step has its reserve-entries flag
   * set; every use checks for null, and they are always built and deleted together.
   */
  protected ReserveWidget wReserve;
  protected ReleaseWidget wRelease;
  /**
   * Holds ButtonWidget instances in the order of getStepExitValues; the list is replaced on every
   * step change.
   */
  protected ArrayList wLeaveStepButtons = new ArrayList(); // row of leave-step buttons for the active step
  /**
   * Last active pane value. A value of 0 forces the lock and leave-step buttons off; any other
   * value recomputes them from the holder.
   */
  private int m_iActivePane = 0;
  /**
   * Derived from the step's class when a step is set; while null, no icon, lock buttons or
   * leave-step buttons are rendered or toggled.
   */
  protected WorkflowStepTypeEnum m_stepType = null;
  /**
   * Recomputed each time a collaboration area is set; it decides whether a fixit exit button is
   * offered.
   */
  protected boolean m_userIsAdminForCA = false;

  /**
   * Subclass chance to override this to load alternate widget name
   */
  protected IWidget.IWidgetName getBulkAddWN() {
    // Default name of the bulk-add widget. _init uses it to replace the parent's bulk-add widget,
    // so a subclass can return a different name to swap it.
    return WIDGET_WWORKFLOWSTEPBULKADD;
  }

  /**
   * Initialize widget
   */
  protected void _init() throws Exception {
    // The parent's initialization must run first: it fills m_alButtons with wBulkAdd and supplies
    // wSave, both of which the following lines use.
    super._init();

    int i = 0;

    // Swaps the parent's bulk-add widget for one built from getBulkAddWN(). The replacement is
    // appended to the end of m_alButtons rather than put back at its old index.
    i = m_alButtons.indexOf(wBulkAdd);
    if (i < 0) {
      throw new AustinException("wBulkAdd not found in button list");
    }
    m_alButtons.remove(i);
    wBulkAdd = (BulkAddWidget) buildWidget(getBulkAddWN());
    m_alButtons.add(wBulkAdd);

    // The comment box is 50 characters wide, accepts up to 5000 characters and starts with
    // m_comment.
    wComment = (TextBoxWidget) buildWidget(WIDGET_WCOMMENT);
    wComment.setProperty(TextBoxWidget.PROPERTY_SIZE, 50);
    wComment.setProperty(TextBoxWidget.PROPERTY_MAXLENGTH, 5000);
    wComment.setProperty(TextBoxWidget.PROPERTY_VALUE, m_comment);
    wComment.setProperty(TextBoxWidget.PROPERTY_TEXTBOX_OR_TEXTAREA, -1);

    wLabelComment = (LabelWidget) buildWidget(WIDGET_WLABELCOMMENT);
    wLabelComment.setProperty(LabelWidget.PROPERTY_LABEL, "COMMENT");

    // Setting the active pane to 2 goes through _setProperty, which takes its non-zero branch and
    // runs refreshAllButtons; with no holder or step yet, the holder-based checks return false and
    // disableExcessButtons returns at once.
    setProperty(PROPERTY_WORKLIST_HOLDER, null);
    setProperty(PROPERTY_ENABLED, true);
    setProperty(PROPERTY_ACTIVE_PANE, 2);

    // The save widget reads its comment from the same text box, so saves and leave-step actions
    // carry the same comment text.
    wSave.pullPropertyFromWidget(SaveWidget.PROPERTY_COMMENT, wComment, TextBoxWidget.PROPERTY_VALUE);

    // These bindings let the area, edit option, disable flag and active index follow the work-list
    // holder's own values instead of being set one by one.
    pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_COLLABORATION_AREA);
    pullPropertyFromWidget(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION);
    pullPropertyFromWidget(PROPERTY_DISABLE_STEP_BUTTONS, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_DISABLE_STEP_BUTTONS);
    pullPropertyFromWidget(PROPERTY_ACTIVE_INDEX, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_INDEX);
  }

  /**
   * Builds the wLabelStepTextPath widget based on the current step.
   */
  protected void _init_StepTypeLabel(IStepAtPath wflStep) throws AustinException {
    // A fresh label is built each time; _setProperty deletes the previous one before calling this.
    // The label text is the step's path as text.
    wLabelStepTextPath = (LabelWidget) buildWidget(WIDGET_WLABELSTEPTYPE);
    wLabelStepTextPath.setProperty(LabelWidget.PROPERTY_LABEL, wflStep.getPathAsText());
  }

  /**
   * Returns true if the current user is admin for the current workflow but not in fix-it step
   */
  protected boolean caAdminUserButNotInFixitStep() throws AustinException {
    // Requires a current step; without one it throws rather than guessing.
    if (m_workflowStepAtPath == null) {
      throw new AustinException("null StepAtPath data member");
    }
    IWorkflowStep wflStep = m_workflowStepAtPath.getStep();
    return caAdminUserButNotInFixitStep(wflStep, m_userIsAdminForCA);
  }

  /**
   * True only when the user is a collaboration-area admin and the step is not its workflow's fixit
   * step, compared by id. Example: for an admin with fixit id 7, step id 3 gives true and step id
   * 7 gives false; a non-admin always gets false.
   */
  public static boolean caAdminUserButNotInFixitStep(IWorkflowStep wflStep, boolean isAdminUserForCA) {
    return isAdminUserForCA && wflStep.getWorkflow().getFixitStep().getId() != wflStep.getId();
  }

  /**
   * Returns true if the current user is admin for the current workflow and in the fix-it step
   */
  protected boolean caAdminUserAndInFixitStep() throws AustinException {
    if (m_workflowStepAtPath == null) {
      throw new AustinException("null StepAtPath data member");
    }
    IWorkflowStep wflStep = m_workflowStepAtPath.getStep();
    // Mirror of the check above: the user is an admin and the current step's id equals the
    // workflow's fixit step id.
    return m_userIsAdminForCA && wflStep.getWorkflow().getFixitStep().getId() == wflStep.getId();
  }

  /**
   * Builds the exit values offered as buttons: the step's own exit values, plus the fixit value
   * for an admin outside the fixit step, minus the timeout value. Example: approved, rejected and
   * timeout values for an admin in an ordinary step yield approved, rejected and fixit. The array
   * order follows the set's iteration order.
   */
  public static String[] getStepExitValues(AustinContext ctx, IWorkflowStep step, boolean isCaAdmin) {
    Set exitValues = step.getExitValues();
    if (caAdminUserButNotInFixitStep(step, isCaAdmin)) {
      // The fixit entry is the db string of the fixit step type, used here as an exit value.
      exitValues.add(WorkflowStepTypeEnum.FIXIT_ENUM.db);
    }
    // Timeout is removed last, so it never gets a button, even if the step lists it.
    exitValues.remove(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db);
    return (String[]) exitValues.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
  }

  /**
   * Builds the leave-step buttons
   */
  protected void _init_StepButtons() throws AustinException {
    // Requires a current step; without one it throws AustinException before any widget is built.
    if (m_workflowStepAtPath == null) {
      throw new AustinException("null StepAtPath data member");
    }
    IWorkflowStep wflStep = m_workflowStepAtPath.getStep();

    // Reserve and release buttons exist only for steps that reserve entries. Both read their
    // comment from the comment box, as the save widget does.
    if (wflStep.getReserveEntriesFlag()) {
      wReserve = (ReserveWidget) buildWidget(WIDGET_WRESERVE);
      wReserve.pullPropertyFromWidget(ReserveWidget.PROPERTY_COMMENT, wComment, TextBoxWidget.PROPERTY_VALUE);
      wRelease = (ReleaseWidget) buildWidget(WIDGET_WRELEASE);
      wRelease.pullPropertyFromWidget(ReleaseWidget.PROPERTY_COMMENT, wComment, TextBoxWidget.PROPERTY_VALUE);
    }
    // A new list is created; the caller has already freed the old buttons, so stale buttons from
    // the previous step are not kept.
    wLeaveStepButtons = new ArrayList();
    String[] exitValues = getStepExitValues(m_ctx, wflStep, m_userIsAdminForCA);
    for (int i = 0; i < exitValues.length; i++) {
      String exitValue = exitValues[i];
      // Each button's name combines the base button name with its exit value, so buttons for
      // different exit values can be told apart.
      IWidget.IWidgetName exitValueWidgetName = new IWidget.WidgetName(WIDGET_WEXITVALUEBUTTON, exitValue);
      // The drop exit value is shown as "REMOVE", and every other exit value is used as its own
      // label; the tooltip names the raw exit value.
      wLeaveStepButtons.add(
        _initButton(exitValueWidgetName, dropLabelFromExitValue(exitValue), "Set exitValue = " + exitValue + " for selected Items"));
    }
  }

  /**
   * Build conversion exit value -> label.
   */
  private String dropLabelFromExitValue(String exitValue) {
    // Case-insensitive. A drop value in any case becomes "REMOVE"; every other value is returned
    // unchanged.
    if (exitValue.equalsIgnoreCase(WorkflowStepExitValueEnum.DROP_ENUM.db)) {
      return newLabel;
    } else {
      return exitValue;
    }
  }

  /**
   * Build conversion label -> exit value.
   */
  private String dropExitValueFromLabel(String label) {
    // Inverse of dropLabelFromExitValue. "REMOVE" in any case maps back to the drop value, and
    // other labels are taken to be exit values already. refreshStepButtons and _onchange use it to
    // recover a button's exit value from its label.
    if (label.equalsIgnoreCase(newLabel)) {
      return WorkflowStepExitValueEnum.DROP_ENUM.db;
    } else {
      return label;
    }
  }

  /**
   * Label shown in place of the drop exit value on its button.
   */
  private static final String newLabel = "REMOVE";

  /**
   * Build one button that leaves step with exit-value "exitValue".
   */
  protected ButtonWidget _initButton(IWidget.IWidgetName widgetName, String label, String toolTip) {
    // Builds one leave-step button with an 8pt font and registers this bar as an asynchronous
    // listener for the button's clicked property; _onchange then matches changed paths against
    // each leave-step button.
    ButtonWidget wButton;
    wButton = (ButtonWidget) buildWidget(widgetName);
    wButton.setProperty(ButtonWidget.PROPERTY_LABEL, label);
    wButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP, toolTip);
    wButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
    wButton.addAsyncListenerForProperty(WorkflowStepBottomBar.this, IActionWidget.PROPERTY_CLICKED);
    return wButton;
  }

  /**
   * Override to capture specific items: PROPERTY_COLLABORATION_AREA
   * PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION    PROPERTY_WORKLIST_HOLDER
   */
  protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {

    // A null area is ignored, so the previous area and admin flag stay. A non-null area goes to
    // the bulk-add widget, and the admin flag is recomputed by asking the workflow manager whether
    // the current user, in the current company, is among the area's admin performers.
    if (pn.equals(PROPERTY_COLLABORATION_AREA)) {
      if (null != oValue) {
        m_collaborationArea = (ICollaborationArea) oValue;
        wBulkAdd.setProperty(BulkAddWidget.PROPERTY_COLLABORATION_AREA, m_collaborationArea);
        m_userIsAdminForCA =
          m_ctx.getWorkflowMgr().isUserPermissioned(m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(), m_collaborationArea.getAdminPerformers());
      }

    } else if (pn.equals(PROPERTY_WORKFLOW_STEP)) {
      // Ignored when the value is null or no collaboration area has been set yet, so the area must
      // be set before the step. A String value throws instead of being converted.
      if (null != oValue && null != m_collaborationArea) {
        if (oValue instanceof String) {
          throw new AustinException("Unexpected String PROPERTY_WORKFLOW_STEP value=" + (String) oValue);
        }
        // A value that is neither a String nor an IStepAtPath leaves the previous step in place,
        // and the rest of this branch rebuilds from that step.
        if (oValue instanceof IStepAtPath) {
          m_workflowStepAtPath = (IStepAtPath) oValue;
        }
        // The step must be an AbstractStep; its class gives the step type used for the icon, the
        // macro rule and the add-entries lookup.
        AbstractStep step = (AbstractStep) m_workflowStepAtPath.getStep();
        m_stepType = step.getStepTypeFromClass();
        // Old reserve, release and exit-value buttons are torn down before _init_StepButtons
        // builds the ones for the new step, so no widgets from the previous step are left behind.
        if (null != wReserve) {
          wReserve.delete();
          wReserve = null;
        }
        if (null != wRelease) {
          wRelease.delete();
          wRelease = null;
        }
        WidgetsManager.freeWidgetsInCollection(wLeaveStepButtons);
        _init_StepButtons();

        // The old path label is deleted before a label for the new step is built.
        if (null != wLabelStepTextPath) {
          wLabelStepTextPath.delete();
        }
        _init_StepTypeLabel(m_workflowStepAtPath);

        // Setting the holder again with FORCE re-runs the holder branch below, which passes the
        // holder to the new reserve and release widgets and refreshes every button; invalidate
        // then has the bar rendered again.
        setProperty(ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder, IWidget.FORCE);
        this.invalidate();

        // The holder and the bulk-add widget are told about the new step, and disableExcessButtons
        // then applies this step's rules on top of the refreshed states.
        m_wWorkListHolder.setProperty(WorkflowWorkListHolder.PROPERTY_WORKFLOW_STEP, m_workflowStepAtPath);
        wBulkAdd.setProperty(BulkAddWidget.PROPERTY_WORKFLOW_STEP, m_workflowStepAtPath);

        disableExcessButtons();
      }
    } else if (pn.equals(ItemDataEntryBottomBar.PROPERTY_ACTIVE_PANE)) {
      // Example: pane 0 turns off the reserve, release and leave-step buttons through
      // refreshAllButtons(false), while pane 2 recomputes them from the holder. Toolbar buttons
      // are changed only by disableExcessButtons in the first case.
      m_iActivePane = AbstractWidget.extractInt(oValue);
      if (m_iActivePane == 0) {
        refreshAllButtons(false);
      } else {
        refreshAllButtons();
      }
    } else if (pn.equals(ItemDataEntryBottomBar.PROPERTY_WORKENTRY_STATE)
      || pn.equals(ItemDataEntryBottomBar.PROPERTY_WORKLIST_SIZE)
      || pn.equals(ItemDataEntryBottomBar.PROPERTY_CONTAINER)
      || pn.equals(PROPERTY_ACTIVE_INDEX)) {
      // The parent stores these values first, so refreshAllButtons reads the updated state size,
      // container or index.
      super._setProperty(pn, oValue, f);
      refreshAllButtons();
    } else if (pn.equals(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION)) {
      // Cast directly; a non-String value throws ClassCastException.
      m_editOption = (String) oValue;
    } else if (pn.equals(ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER)) {
      // Reserve and release are built together, so checking both only guards the case where the
      // step does not reserve entries.
      if (wReserve != null && wRelease != null) {
        wReserve.setProperty(PROPERTY_WORKLIST_HOLDER, oValue);
        wRelease.setProperty(PROPERTY_WORKLIST_HOLDER, oValue);
      }
      refreshAllButtons();
      super._setProperty(pn, oValue, f);
    } else if (pn.equals(ItemDataEntryBottomBar.PROPERTY_ACTIVE_HOLDER)) {
      // A change of active holder refreshes every button, then lets the parent record the change.
      refreshAllButtons();
      super._setProperty(pn, oValue, f);
    } else
      super._setProperty(pn, oValue, f);
  }

  /**
   * Full recompute in this order: lock buttons, leave-step buttons, toolbar buttons, then
   * disableExcessButtons. disableExcessButtons runs last so that its step rules override the
   * states refreshButtons has just set.
   */
  private void refreshAllButtons() {
    refreshReserveReleaseButtons();
    refreshStepButtons();
    refreshButtons();
    disableExcessButtons();
  }

  /**
   * Forces the lock and leave-step buttons to bEnabled without asking the holder; toolbar buttons
   * change only where disableExcessButtons sets them.
   */
  private void refreshAllButtons(boolean bEnabled) {
    refreshReserveReleaseButtons(bEnabled);
    refreshButtons(bEnabled);
    disableExcessButtons();
  }

  /**
   * Utility to set the enabled/disabled states of the reserve/release buttons.
   */
  private void refreshReserveReleaseButtons(boolean bEnabled) {
    refreshReserveButton(bEnabled);
    refreshReleaseButton(bEnabled);
  }

  /**
   * Does nothing when the step does not reserve entries, because no reserve widget exists then.
   */
  private void refreshReserveButton(boolean bEnabled) {
    if (null != wReserve) {
      wReserve.setProperty(IActionWidget.PROPERTY_ENABLED, bEnabled);
    }
  }

  private void refreshReleaseButton(boolean bEnabled) {
    if (null != wRelease) {
      wRelease.setProperty(IActionWidget.PROPERTY_ENABLED, bEnabled);
    }
  }

  /**
   * Unlike the flat form, each state comes from the holder; with a holder that is not a
   * WorkflowWorkListHolder, both buttons end up disabled.
   */
  private void refreshReserveReleaseButtons() {
    refreshReserveButton(shouldEnableReserveButton());
    refreshReleaseButton(shouldEnableReleaseButton());
  }

  /**
   * Utility to refresh the enabled/disabled states for the leave-step buttons.
   */
  private void refreshStepButtons() {
    // Without a step, a holder or any buttons there is nothing to set.
    if (null == m_workflowStepAtPath || null == m_wWorkListHolder || wLeaveStepButtons.size() <= 0) {
      return;
    }

    // The holder decides the base state for all leave-step buttons. Only approved and rejected
    // buttons can be overridden, and only to enabled, never to disabled.
    boolean bEnabled = shouldEnableStepButtons();
    // approved and rejected buttons are enabled when the current step type is 4 or 5
    ButtonWidget wButton;
    for (int i = 0; i < wLeaveStepButtons.size(); i++) {
      wButton = (ButtonWidget) wLeaveStepButtons.get(i);
      boolean bButtonEnabled = bEnabled;
      IWorkflowStep currentStep = m_workflowStepAtPath.getStep();
      if (null != currentStep) {
        String label = wButton.getPropertyAsString(ButtonWidget.PROPERTY_LABEL);
        // The label is mapped back so a "REMOVE" button is compared by its drop exit value, not by
        // its display text.
        String exitValue = dropExitValueFromLabel(label);
        if (exitValue.equals(WorkflowStepExitValueEnum.APPROVED_ENUM.db) || exitValue.equals(WorkflowStepExitValueEnum.REJECTED_ENUM.db)) {
          int iStepType = currentStep.getStepType().num;
          if (iStepType == 5 || iStepType == 4)
            bButtonEnabled = true;
        }
      }
      wButton.setProperty(IActionWidget.PROPERTY_ENABLED, bButtonEnabled);
    }
  }

  /**
   * Checks whether the current step type is to be handled
   */
  public boolean checkConditionForStepTypeInMap(Map stepTypeMap, String wflStepType) {
    // The map goes from a step type db string to a Boolean. A missing key gives false; a present
    // key whose value is null or not a Boolean throws.
    if (stepTypeMap.containsKey(wflStepType)) {
      return ((Boolean) stepTypeMap.get(wflStepType)).booleanValue();
    } else {
      return false;
    }
  }

  /**
   * Disable buttons one by one
   * Criteria are step type, step flags, reservation state and save state
   */
  protected void disableExcessButtons() throws AustinException {
    // Nothing applies until a step has been set.
    if (null == m_workflowStepAtPath) {
      return;
    }
    // In rich search, every toolbar button except exit and relations is turned off, and so are the
    // leave-step, reserve and release buttons.
    if (isInRichSearch()) {
      // we have to disable every button in search
      wRevert.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);
      wRefresh.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);
      wBulkAdd.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);
      wClone.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);
      wDrop.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);
      wDelete.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);
      wCategoryPickerButton.setProperty(CategoryPickerButton.PROPERTY_ENABLED, false);
      wVersionSummary.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);
      wMacro.setProperty(MacroButton.PROPERTY_ENABLED, false);
      wSave.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);
      wCheckout.setProperty(CheckoutWidget.PROPERTY_ENABLED, false);
      wPreview.setProperty(MacroButton.PROPERTY_ENABLED, false);
      wUserLogs.setProperty(WorkListActionWidget.PROPERTY_ENABLED, false);

      // disable also buttons working with WIL
      if (null != wLeaveStepButtons) {
        for (int i = 0; i < wLeaveStepButtons.size(); i++) {
          IWidget wButton = (IWidget) wLeaveStepButtons.get(i);
          wButton.setProperty(IActionWidget.PROPERTY_ENABLED, false);
        }
      }
      if (null != wReserve) {
        wReserve.setProperty(IActionWidget.PROPERTY_ENABLED, false);
      }
      if (null != wRelease) {
        wRelease.setProperty(IActionWidget.PROPERTY_ENABLED, false);
      }
    } else {
      // Outside search, the step's flags, its type and its reservation state narrow the states
      // that refreshButtons set.
      AbstractStep step = (AbstractStep) m_workflowStepAtPath.getStep();
      boolean bStepClassCanAddEntries = checkConditionForStepTypeInMap(AbstractStep.getStepCanAddEntries(), m_stepType.db);
      // Only reserving steps can be "not yet reserved", which here means the release button would
      // be disabled. Steps that do not reserve entries always give false.
      boolean bStepNotYetReserved = step.getReserveEntriesFlag() ? !shouldEnableReleaseButton() : false;
      // if adding entries is permitted or if in fixit step, the current buttons stay enabled
      boolean bDisableCurrentButtons = (!(bStepClassCanAddEntries || caAdminUserAndInFixitStep())) || bStepNotYetReserved;
      // Drop only takes entries off this screen's list, so it stays as refreshButtons set it.
      if (bDisableCurrentButtons) {
        wDelete.setProperty(PROPERTY_ENABLED, false);
      }

      // Save, revert and refresh all follow the holder's save decision here, replacing the
      // separate checks refreshButtons used for them.
      boolean saveEnabled = shouldEnableSaveButton();
      wSave.setProperty(PROPERTY_ENABLED, saveEnabled);
      wRevert.setProperty(PROPERTY_ENABLED, saveEnabled);
      wRefresh.setProperty(PROPERTY_ENABLED, saveEnabled);
      // add and clone are disabled on add flag
      boolean bDisableAdd = !step.getAddEntriesFlag();
      wBulkAdd.setProperty(PROPERTY_ENABLED, !bDisableAdd);
      wClone.setProperty(PROPERTY_ENABLED, !bDisableAdd);
      // macro button is disabled on step type
      boolean bDisableMacro =
        isInRichSearch()
          || (!(m_stepType == WorkflowStepTypeEnum.MODIFY_ENUM || m_stepType == WorkflowStepTypeEnum.GENERAL_ENUM) //only these type allow macro/edit
          )
          || bStepNotYetReserved;
      wMacro.setProperty(PROPERTY_ENABLED, !bDisableMacro);
      // The category picker needs the step's recategorize flag, at least one entry in the work
      // list and, for reserving steps, a reservation.
      boolean bDisablePicker = !step.getRecategorizeFlag() || !isWorkListSizeLargerThan(0) || bStepNotYetReserved;
      wCategoryPickerButton.setProperty(PROPERTY_ENABLED, !bDisablePicker);
      // User logs stay off for workflow steps whatever refreshButtons set.
      wUserLogs.setProperty(PROPERTY_ENABLED, false); // disable for workflow
    }
  }

  /**
  * xxxOnchange: respond to changes by child-controls.
  *
  * <p>A click on one of wLeaveStepButtons leaves the step with that button's exit value.
  *
  *
  */
  protected void _onchange(String sModifiedPath) throws Exception {
    // Button states are recomputed on every child change before the click is looked for, even when
    // the change is not a click.
    disableExcessButtons();
    // Same guard as refreshStepButtons; a change arriving before any step or holder exists ends
    // here.
    if (null == m_workflowStepAtPath || null == m_wWorkListHolder || wLeaveStepButtons.size() <= 0) {
      return;
    }

    // Acts on the first leave-step button whose relative path for the changed property is the
    // clicked property, then returns, so one change triggers at most one step action. The exit
    // value comes from the button's label.
    for (int i = 0; i < wLeaveStepButtons.size(); i++) {
      AbstractWidget button = (ButtonWidget) wLeaveStepButtons.get(i);

      ButtonWidget indexedButton = (ButtonWidget) wLeaveStepButtons.get(i);
      String label = button.getPropertyAsString(ButtonWidget.PROPERTY_LABEL);
      String exitValue = dropExitValueFromLabel(label);

      IWidget.IPropertyName name = ((ButtonWidget) wLeaveStepButtons.get(i)).computeRelativePath(sModifiedPath);
      ButtonWidget clickedButton = (ButtonWidget) wLeaveStepButtons.get(i);
      if (name.equals(IActionWidget.PROPERTY_CLICKED)) {
        buttonAction((ButtonWidget) wLeaveStepButtons.get(i), exitValue);
        return;
      }
    }
  }

  /**
   * Respond to button push
   */
  protected void buttonAction(ButtonWidget button, String exitValue) throws Exception {
    // whether the user already confirmed a previous alert or confirmation
    boolean bConfirmed = button.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED);

    // Marked-only applies both to the alert checks and to the entries passed to leaveStep.
    boolean bMarkedOnly = true;
    // Check the workList contains entries.
    // If it does, then check there are marked entries before returning an alert message.
    String sAlert = buildAlertMsgForInvalidWorkList(bMarkedOnly);
    // On an unconfirmed click, an alert stops the action. Otherwise a confirm message would be
    // asked for, but buildConfirmMsg here returns null, so the step is left at once. A click
    // already marked confirmed skips both checks and leaves the step.
    if (!bConfirmed && null != sAlert) {
      button.setProperty(IActionWidget.PROPERTY_ALERT, sAlert);
    } else {
      String sConfirm = buildConfirmMsg();
      if (!bConfirmed && null != sConfirm) {
        button.setProperty(IActionWidget.PROPERTY_CONFIRM, sConfirm);
      } else {
        ((WorkflowWorkListHolder) m_wWorkListHolder).leaveStep(
          m_collaborationArea,
          m_workflowStepAtPath,
          exitValue,
          wComment.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE),
          bMarkedOnly);
        // Confirmed is cleared after leaving, so the next click goes through the alert and confirm
        // checks again.
        button.setProperty(IActionWidget.PROPERTY_CONFIRMED, false); // reset, so next time user clicks button, it must work right
      }
    }
  }

  /**
  * Check if the workList contains entries.  If entries exist check if workList contains marked entries.
  * @param  markedOnly flag to do check only marked entries.
  * @return  null if the workList has marked entries and none of them is processing, otherwise a message with relavent counts and/or statuses.
  */
  protected String buildAlertMsgForInvalidWorkList(boolean markedOnly) throws Exception {
    // Checks run in order: an empty work list, then no marked entries when markedOnly is set, then
    // entries still processing. A null holder skips the first two checks.
    if (m_wWorkListHolder != null) {
      if (m_wWorkListHolder.getWorkListSize() == 0) {
        return m_ctx.getMessage(ResourceList.WIDGETS_INFO_NO_ENTRIES_AVAILABLE).toString();
      } else if (m_wWorkListHolder.countMarked() == 0 && markedOnly) {
        return m_ctx.getMessage(ResourceList.WIDGETS_INFO_SELECT_ONE_ENTRY).toString();
      }
    }
    return reportProcessingCounts();
  }
  /**
   * confirm msg
   */
  protected String buildConfirmMsg() throws Exception {
    // No confirmation by default; a subclass may return a message to make buttonAction ask first.
    return null;
  }

  /** Summarize counts of new, edited, and errored entries.
   * @Parm markedOnly flag that check only marked entries. If false, nonmarked entries will also be checked, otherwise only marked one are checked.
  */
  public String summarizeCounts(boolean markedOnly) {
    // modified entries are not counted yet
    WorkListHolder wWorkListHolder = m_wWorkListHolder;
    // Counts entries in the holder's action window, from the start index inclusive to the end
    // index exclusive, clipped to the list size. Example: window 0 to 10 over 6 entries scans
    // indexes 0 to 5. Two new entries and one failed entry give "You have 3 entries which are
    // currently unsaved."; no hits give null.
    if (wWorkListHolder == null) {
      return null;
    }
    IWorkEntryList workList = wWorkListHolder.getWorkList();
    if (null == workList) {
      return null;
    }
    int cNew = 0;
    int cModified = 0;
    int cFailed = 0;
    int[] aActionWindow = wWorkListHolder.computeActionStartEnd();
    int nActionStart = aActionWindow[0];
    int nActionEnd = aActionWindow[1];
    for (int i = nActionStart; i < nActionEnd && i < workList.size(); i++) {
      IWorkEntry workEntry = workList.shallowGet(i);
      // With markedOnly false, unmarked entries in the window are counted as well.
      if (workEntry.isMarked() || !markedOnly) {
        int state = workEntry.getState().num;
        // New takes precedence: an entry that is both new and in a failed state is counted once,
        // as new.
        if (workEntry.isMarkedNew()) {
          cNew++;
        } else if (state == WorkEntryStateEnum.VALIDATION_FAILED_ENUM.num || state == WorkEntryStateEnum.SAVE_FAILED_ENUM.num) {
          cFailed++;
        }
      }
    }
    String sRet = "";
    if (cFailed > 0 || cModified > 0 || cNew > 0) {
      sRet += "You have " + (cFailed + cModified + cNew) + " entries which are currently unsaved.";
      return sRet;
    }
    return null;
  }

  /** * Summarize copunt of entries with Reserve/Release failed statuses 
  */
  protected String summarizeActiveLockErrors() {
    // Scans only marked entries in the action window for failed reserve, failed release and
    // already-reserved states, and returns null when none are found.
    WorkListHolder wWorkListHolder = m_wWorkListHolder;
    if (wWorkListHolder == null) {
      return null;
    }
    IWorkEntryList workList = wWorkListHolder.getWorkList();
    if (null == workList) {
      return null;
    }

    int cReserveFailed = 0;
    int cReleaseFailed = 0;
    int cAlreadyReserved = 0;

    int[] aActionWindow = wWorkListHolder.computeActionStartEnd();
    int nActionStart = aActionWindow[0];
    int nActionEnd = aActionWindow[1];
    for (int i = nActionStart; i < nActionEnd && i < workList.size(); i++) {
      IWorkEntry workEntry = workList.shallowGet(i);
      if (workEntry.isMarked()) {
        int state = workEntry.getState().num;
        if (state == WorkEntryStateEnum.RESERVE_FAILED_ENUM.num) {
          cReserveFailed++;
        } else if (state == WorkEntryStateEnum.RELEASE_FAILED_ENUM.num) {
          cReleaseFailed++;
        } else if (state == WorkEntryStateEnum.ALREADY_RESERVED_ENUM.num) {
          cAlreadyReserved++;
        }
      }
    }

    if (!(cReserveFailed + cReleaseFailed + cAlreadyReserved > 0)) {
      return null;
    }

    String sConfirm = "";
    if (cReserveFailed + cReleaseFailed + cAlreadyReserved > 0) {
      // Builds one localized message per non-zero count. A count above 1 picks the plural wording,
      // so 2 failed reserves and 1 already-reserved entry give the could-not-reserve text, "2",
      // the plural entries text, then "1", the single entry-is text and the already-reserved text.
      sConfirm +=
        ""
          + (cReserveFailed > 0
            ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_COULD_NOT_RESERVE).toString()
              + cReserveFailed
              + ((cReserveFailed > 1) ? m_ctx.getMessage(ResourceList.CATEGORY_INFO_ENTRIES).toString() : m_ctx.getMessage(ResourceList.WIDGETS_INFO_ENTRY).toString())
            : "")
          + (cReleaseFailed > 0
            ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_COULD_NOT_RELEASE).toString()
              + cReleaseFailed
              + ((cReleaseFailed > 1) ? m_ctx.getMessage(ResourceList.CATEGORY_INFO_ENTRIES).toString() : m_ctx.getMessage(ResourceList.WIDGETS_INFO_ENTRY).toString())
            : "")
          + (cAlreadyReserved > 0
            ? cAlreadyReserved
              + (cAlreadyReserved > 1 ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_ENTRIES_ARE).toString() : m_ctx.getMessage(ResourceList.WIDGETS_INFO_ENTRY_IS).toString())
              + m_ctx.getMessage(ResourceList.WIDGETS_INFO_ALREADY_RESERVED).toString()
            : "");
    }
    return sConfirm;

  }

  /** * Report PROCESSING entries in current worklist, if any. PROCESSING entries are in transition.
   * @return A confirmation message, if there are entries marked PROCESSING contained in the worklist.
   */
  public String reportProcessingCounts() {
    // Returns null when there is no holder or no state counts.
    WorkListHolder wWorkListHolder = m_wWorkListHolder;
    if (wWorkListHolder == null) {
      return null;
    }
    HashMap workListStats = m_wWorkListHolder.getWorklistStateCounts(true);
    if (workListStats == null) {
      return null;
    }
    // The count map is keyed by the enum constant itself. A missing or zero count means nothing is
    // still processing.
    Integer processingEntriesCount = (Integer) workListStats.get(WorkEntryStateEnum.PROCESSING_ENUM);
    if (null != processingEntriesCount && 0 < processingEntriesCount.intValue()) {
      return "You have ["
        + processingEntriesCount
        + "] processing entries in the selected set of entries. You cannot move marked entries before processing completes";
    }
    return null;
  }

  /**
   * _renderLabel: render the step type icon and the step path label cells.
   */
  protected void _renderLabel(Writer out) throws Exception {
    // Tooltip and icon both use the step type's db value; a type whose value is T gets the icon
    // /images/dev/wfl/wfl_type_T_rendering.gif. Before any step is set, the tooltip says "*UNSET!*
    // " and a spacer image takes the icon's place.
    String sTooltip = "Step type = ";
    if (null != m_stepType) {
      String stepType = m_stepType.db;
      sTooltip += stepType;
    } else {
      sTooltip += "*UNSET!* ";
    }
    String sIcon = "";
    if (null != m_stepType) {
      String stepIcon = m_stepType.db;
      sIcon += "/images/dev/wfl/wfl_type_" + stepIcon + "_rendering.gif";
    } else {
      sIcon += m_ctx.getImageString(ResourceList.RENDER_IMAGE_NEWLOOK_SPACER).toString();
    }
    out.write("<td nowrap>\n");
    out.write("<map title=\"" + sTooltip + "\">");
    out.write("<img src='" + sIcon + "' height='26' width='37' border='0'>");
    out.write("</map>");
    out.write("</td>\n");
    out.write("<td nowrap>\n");
    out.write("<map title=\"" + sTooltip + "\">");
    out.write("<b>");
    // The path label is built together with the step, so it exists whenever a step is set.
    if (null != m_workflowStepAtPath) {
      wLabelStepTextPath.render(out, this);
    } else {
      out.write("unknown");
    }
    out.write("</b>");
    out.write("</map>");
    out.write("</td>\n");
  }

  /**
   * Utility to refresh the enabled/disabled states for the toolbar buttons
   */
  private void refreshButtons() {
    // Each toolbar button takes the parent's matching check, except exit, which is always enabled.
    // Macro shares the modify check with revert, and checkout uses the general button check.
    wExit.setProperty(WorkListActionWidget.PROPERTY_ENABLED, true);
    wRevert.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableModify());
    wRefresh.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableRefresh());
    wBulkAdd.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableAdd());
    wClone.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableClone());
    wDrop.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableDrop());
    wDelete.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableDelete());
    wCategoryPickerButton.setProperty(CategoryPickerButton.PROPERTY_ENABLED, shouldEnableRecategorize());
    wVersionSummary.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableSummary());
    wMacro.setProperty(MacroButton.PROPERTY_ENABLED, shouldEnableModify());
    wSave.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableSave());
    wCheckout.setProperty(CheckoutWidget.PROPERTY_ENABLED, shouldEnableButtons());
    wPreview.setProperty(MacroButton.PROPERTY_ENABLED, shouldEnablePreview());
    wUserLogs.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableLogs());
    wRelationsButton.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableRelations());
  }

  /** Override usual behaviour to view relationships.
  * Relations are only enabled when the current step has
  * location hierarchy availabilities.*/
  protected boolean shouldEnableRelations() {
    // Relations need the parent's rule to pass, a current step, and at least one location
    // hierarchy availability on that step.
    if (super.shouldEnableRelations() && m_workflowStepAtPath != null) {
      IWorkflowStep step = m_workflowStepAtPath.getStep();
      return step.getLocationHierarchyAvailabilities().size() > 0;
    } else {
      return false;
    }
  }

  /**
   * Utility to enable or disable all the leave step buttons
   */
  private void refreshButtons(boolean bEnable) {
    // Touches only the leave-step buttons; toolbar buttons are untouched.
    if (bEnable) {
      enableButtons();
    } else {
      disableButtons();
    }
  }

  /**
   * Disable all the leave step buttons.
   */
  protected void disableButtons() {
    // Skipped before any step type is known, which is also before any leave-step button exists.
    if (null != m_stepType) {
      for (int i = 0; i < wLeaveStepButtons.size(); i++) {
        ((ButtonWidget) wLeaveStepButtons.get(i)).setProperty(PROPERTY_ENABLED, false);
      }
    }
  }

  /**
   * Enable all the leave step buttons.
   */
  protected void enableButtons() {
    if (null != m_stepType) {
      for (int i = 0; i < wLeaveStepButtons.size(); i++) {
        ((ButtonWidget) wLeaveStepButtons.get(i)).setProperty(PROPERTY_ENABLED, true);
      }
    }
  }

  protected void _renderButtons(Writer out) throws Exception {
    // One table cell per leave-step button, in list order; nothing is written before a step type
    // is known.
    if (null != m_stepType) {
      for (int i = 0; i < wLeaveStepButtons.size(); i++) {
        out.write("<td nowrap>\n");
        ((ButtonWidget) wLeaveStepButtons.get(i)).render(out, this);
        out.write("</td>\n");
      }
    }
  }

  /**
   * Each existing lock button gets its own cell, and a separator follows only if at least one of
   * them was written.
   */
  protected void _renderActiveLockButtons(Writer out) throws Exception {
    if (null != m_stepType) {
      if (null != wReserve) {
        out.write("<td nowrap>\n");
        wReserve.render(out, this);
        out.write("</td>\n");
      }
      if (null != wRelease) {
        out.write("<td nowrap>\n");
        wRelease.render(out, this);
        out.write("</td>\n");
      }
      
      if (null != wReserve || null != wRelease) {
        this.renderBlueSeparator(out);
      }

    }
  }

  /**
   * Render the bottom bar for the Item Workflow View.  
   */
  protected void _render(Writer out) throws Exception {
    // Stacks three rows, each inside a grey cell with 1px padding: the workflow row, the first
    // toolbar row, then the second toolbar row with no top padding.
    out.write("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0>");

    // workflow label and comment
    out.write("<tr>");
    out.write("<td bgcolor=\"#646464\" style=\"padding-left:1; padding-right:1; padding-top:1; padding-bottom:1\">");
      this.renderWFRow(out);
    out.write("</td>");
    out.write("</tr>");

    // row one
    out.write("<tr>");
    out.write("<td bgcolor=\"#646464\" style=\"padding-left:1; padding-right:1; padding-top:1; padding-bottom:1\">");
        this.renderFirstRow(out);
    out.write("</td>");
    out.write("</tr>");

    // row two
    out.write("<tr>");
    out.write("<td bgcolor=\"#646464\" style=\"padding-left:1; padding-right:1; padding-top:0; padding-bottom:1\">");
      this.renderSecondRow(out);
    out.write("</td>");
    out.write("</tr>");

    out.write("</table>");
  }

  /**
   * render a row of buttons involved with handling a step.
   */
  protected void renderWFRow(Writer out) throws Exception {    
    // Left to right: step icon and path, a blank cell, a two-tone 1px divider, the comment label
    // and box, a second divider, the lock buttons, the leave-step buttons, and a last cell at 100%
    // width that takes up the rest of the row and keeps the buttons to the left.
    out.write("<table width=\"100%\" border=0 cellspacing=0 cellpadding=2>");
    out.write("<tr bgcolor=\"#b1bbcc\" valign=\"center\">");

    this._renderLabel(out);
    
    // empty separator
    out.write("<td align=\"right\" nowrap>");
    out.write("&nbsp;");
    out.write("</td>");

    out.write("<td width=1 bgcolor='#7C899F' style=\"padding:0\">");
    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_RENDERING_SPACER, 1, 0, 0).toString());
    out.write("</td>");
    out.write("<td width=1 bgcolor='#DBE2EE' style=\"padding:0\">");
    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_RENDERING_SPACER, 1, 0, 0).toString());
    out.write("</td>");

    out.write("<td align=\"right\" nowrap bgcolor='#9BA4B3'>");
    out.write("&nbsp;");
    out.write("</td>");
    out.write("<td nowrap bgcolor='#9BA4B3'>");
    this.wLabelComment.render(out, this);
    out.write("</td>");
    out.write("<td nowrap bgcolor='#9BA4B3'>");
    this.wComment.render(out, this);
    out.write("</td>");
    out.write("<td align=\"right\" nowrap bgcolor='#9BA4B3'>");
    out.write("&nbsp;");
    out.write("</td>");

    out.write("<td width=1 bgcolor='#7C899F' style=\"padding:0\">");
    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_RENDERING_SPACER, 1, 0, 0).toString());
    out.write("</td>");
    out.write("<td width=1 bgcolor='#DBE2EE' style=\"padding:0\">");
    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_RENDERING_SPACER, 1, 0, 0).toString());
    out.write("</td>");

    out.write("<td align=\"right\" nowrap>");
    out.write("&nbsp;");
    out.write("</td>");
    
    _renderActiveLockButtons(out);
    this._renderButtons(out);

    out.write(
      "<td width=\"100%\" nowrap>&nbsp;"
        + "</td>");

    out.write("</tr>");
    out.write("</table>");
  
  
  }
  
  /**
   * render row one of buttons: Exit, Macro, Preview, User logs, Relations
   */
  protected void renderFirstRow(Writer out) throws Exception {
    // Exit and macro, a grey separator, then preview, user logs and relations, followed by a
    // filler cell.
    out.write("<table height=26 border=0 width=\"100%\" cellspacing=0 cellpadding=0>");
    out.write("<tr bgcolor=\"#cccccc\" valign=\"center\">");

    out.write("<td nowrap>");
    this.wExit.render(out, this);
    out.write("</td>");
    out.write("<td nowrap>");
    this.wMacro.render(out, this);
    out.write("</td>");

    this.renderGreySeparator(out);
    
    out.write("<td>");
    this.wPreview.render(out, this);
    out.write("</td>");
    out.write("<td>");
    this.wUserLogs.render(out, this);
    out.write("</td>");
      out.write("<td>");
      this.wRelationsButton.render(out, this);
      out.write("</td>");

    out.write(
      "<td width=\"100%\" nowrap>&nbsp;"
        + "</td>");

    out.write("</tr>");
    out.write("</table>");
  }  
  /**
   * render row two of buttons: Revert, Refresh, Bulk Add, Clone, Drop, Save, Recategorize.
   */
  protected void renderSecondRow(Writer out) throws Exception {
    // Revert and refresh, bulk add between blue separators, clone, drop and save, then the
    // category picker, followed by a filler cell.
    out.write("<table width=\"100%\" border=0 cellspacing=0 cellpadding=2>");
    out.write("<tr bgcolor=\"#b1bbcc\" valign=\"center\">");

    out.write("<td nowrap>");
    wRevert.render(out, this);
    out.write("</td>");

    out.write("<td nowrap>");
    wRefresh.render(out, this);
    out.write("</td>");

    this.renderBlueSeparator(out);
    out.write("<td nowrap>");
    this.wBulkAdd.render(out, this);
    out.write("</td>");
    this.renderBlueSeparator(out);

    out.write("<td nowrap>");
    this.wClone.render(out, this);
    out.write("</td>");
    out.write("<td nowrap>");
    this.wDrop.render(out, this);
    out.write("</td>");

    out.write("<td nowrap>");
    wSave.render(out, this);
    out.write("</td>");
    this.renderBlueSeparator(out);

    out.write("<td nowrap>");
    this.wCategoryPickerButton.render(out, this);
    out.write("</td>");

this.renderBlueSeparator(out);

    out.write(
      "<td width=\"100%\" nowrap>&nbsp;"
        + "</td>");

    out.write("</tr>");
    out.write("</table>");


  }

  /**
   * Reserve and release share one holder check, told apart by its flag.
   */
  protected boolean shouldEnableReserveButton() throws AustinException {
    return shouldEnableActiveLockButton(true);
  }
  protected boolean shouldEnableReleaseButton() throws AustinException {

    return shouldEnableActiveLockButton(false);
  }

  /**
   * Only a WorkflowWorkListHolder can enable lock buttons; with any other holder, or none, the
   * answer is false.
   */
  protected boolean shouldEnableActiveLockButton(boolean bReserve) throws AustinException {
    if (m_wWorkListHolder instanceof WorkflowWorkListHolder) {
      return ((WorkflowWorkListHolder) m_wWorkListHolder).shouldEnableActiveLockButton(bReserve);
    } else {
      return false;
    }
  }

  /**
   * This decision drives save, revert and refresh in disableExcessButtons, and false with a
   * non-workflow holder turns off all three.
   */
  protected boolean shouldEnableSaveButton() throws AustinException {
    if (m_wWorkListHolder instanceof WorkflowWorkListHolder) {
      return ((WorkflowWorkListHolder) m_wWorkListHolder).shouldEnableSaveButton();
    } else {
      return false;
    }
  }

  /**
   * Base state for every leave-step button in refreshStepButtons; false with a non-workflow
   * holder.
   */
  protected boolean shouldEnableStepButtons() throws AustinException {
    if (m_wWorkListHolder instanceof WorkflowWorkListHolder) {
      return ((WorkflowWorkListHolder) m_wWorkListHolder).shouldEnableStepButtons();
    } else {
      return false;
    }
  }
}
