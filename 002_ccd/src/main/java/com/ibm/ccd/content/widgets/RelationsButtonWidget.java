/*
 * Adds a work-list button that opens an attribute-editing popup for the active entry and then
 * reports back through a "done" counter. A click only sets a flag and invalidates the widget. The
 * next render writes a hidden field holding the counter and a script. The script opens the popup,
 * rounds the counter down to even, adds 3 if the page was dirty or 2 if not, and submits the form.
 * When that value comes back through _setProperty, validation errors refresh the whole window, and
 * otherwise an odd value marks the active entry dirty.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.Writer;
import java.net.URLEncoder;

public class RelationsButtonWidget extends WorkListActionWidget {

    // *** LOGGER ***
    private static Logger logger = Logger.getLogger(RelationsButtonWidget.class.getName());

    //
    // Constants definitions
    //
    public static final IWidget.IWidgetName WIDGET_WRELATIONS = new IWidget.WidgetName("wRelations", "ULG", "rendering/ButtonWidget");

    public static final IWidget.IPropertyName PROPERTY_DONE = new IWidget.PropertyName("done");

    //
    // Member variables
    //
    private ButtonWidget wRelations;

    //
    // Private variables
    //
    private boolean m_bBringPopup = false;

    protected void _init() throws Exception {
        wRelations = (ButtonWidget) buildWidget(WIDGET_WRELATIONS);
        wRelations.setProperty(ButtonWidget.PROPERTY_LABEL, "Loca<u>t</u>ion Data");
        wRelations.setProperty(ButtonWidget.PROPERTY_TOOLTIP, "Relation Attributes Popup");
        wRelations.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "T");
        wRelations.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        // The click goes to applyAction through the base class, which only arms the popup for the
        // next render.
        wRelations.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setWorkListActionWidget(wRelations);
        // Starts the counter at 0, which is even, so the initial set never marks an entry dirty.
        setProperty(PROPERTY_DONE, 0);
        super._init();
    }

    protected void _render(Writer out) throws Exception {
        super._render(out);
        // The flag is cleared at the end of this block even when there is no active holder, so
        // each click yields at most one popup.
        if (m_bBringPopup) {
            WorkListHolder workListHolder = getWorkListHolder();
            WorkEntryHolder workEntryHolder = (WorkEntryHolder)workListHolder.getProperty(WorkListHolder.PROPERTY_ACTIVE_HOLDER);
            if (null != workEntryHolder) {
                //
                // Initialize parameters for the URL call
                //
                IEntry entry = (IEntry) workEntryHolder.getProperty(WorkEntryHolder.PROPERTY_ENTRY);
                ICollaborationArea ca = null;
                IStepAtPath stepAtPath = null;
                String sTopWidgetType = m_rend.getTopWidgetType();
                String sTopWidgetName = m_rend.getTopWidgetName();
                // Only workflow holders supply a collaboration area and step; for other holders
                // both stay null and the URL carries -1 for each.
                if (workListHolder instanceof WorkflowWorkListHolder) {
                    ca = (ICollaborationArea) workListHolder.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);
                    stepAtPath = ((WorkflowWorkListHolder) workListHolder).getWorkflowStep();
                }
                int done = getPropertyAsInt(PROPERTY_DONE);
                // Rounds the counter down to an even base so its low bit can carry the dirty flag.
                // Example: done 5 gives 4, and the script then writes 7 if dirty or 6 if clean.
                done -= done % 2;
                //
                // Write the hidden field holding the done counter; the popup script updates it and submits the form.
                //
                out.write("<input type=hidden "+ " name='" + computeAbsolutePath(PROPERTY_DONE) + "'");
                // Writes the raw property value, not the rounded base computed above.
                out.write(" value='" + getPropertyAsInt(PROPERTY_DONE) + "'>");
                //
                // Write the javascript to bring up the pop up
                //
                out.write("<span refresh=true>");
                out.write("<script>");
                out.write("cancelRestoreFocus();");
                // Text values use the single-argument URLEncoder.encode, which uses the platform
                // default charset; the numeric ids are appended without encoding.
                out.write("delayedEval('openTrigoPopupWin(\"/cynetra/edit_mapping_attributes.jsp"
                        + "?key=" + URLEncoder.encode(entry.getPrimaryKey())
                        + "&display=" + URLEncoder.encode(entry.getDisplayValueForLocale())
                        + "&ctgId=" + entry.getContainer().getId()
                        + "&ctgName=" + URLEncoder.encode(entry.getContainer().getName())
                        + "&itmId=" + entry.getId()
                        + "&stepId=" + ((null == stepAtPath) ? "-1" : ("" + stepAtPath.getId()))
                        + "&caId=" + ((null == ca) ? "-1" : ("" + ca.getId()))
                        + "&sTopWidgetName=" + URLEncoder.encode(sTopWidgetName)
                        + "&sTopWidgetType=" + URLEncoder.encode(sTopWidgetType)
                        + "\", 650, 1000, null, null, null, null, null, null, true);"
                        + "setEltValue(\"" + computeAbsolutePath(PROPERTY_DONE) + "\", \"value\", "
                            + done + " +(window[\"__isDirty\"] ? 3:2));"
                        + "window[\"__isDirty\"] = false;"
                        + "submitForm();"
                        + "');"
                );
                out.write("</script>");
                out.write("</span>");

            }
            m_bBringPopup = false;
        }
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag flag) throws Exception {
        // The base class runs first so getPropertyAsInt below sees the newly posted value.
        super._setProperty(pn, oValue, flag);
        if (pn.equals(PROPERTY_DONE)) {
            WorkListHolder workListHolder = getWorkListHolder();
            if (workListHolder != null) {
                WorkEntryHolder workEntryHolder =
                    (WorkEntryHolder) workListHolder.getProperty(WorkListHolder.PROPERTY_ACTIVE_HOLDER);
                if (null == workEntryHolder) {
                    // With no active entry there is nothing to validate or mark, so the new
                    // counter is simply kept.
                    return;
                }
                IWorkEntry we = workEntryHolder.getWorkEntry();
                EntryValidationErrors errs = we.getValidationErrors();
                if (errs != null && errs.hasErrors()) {
                    //
                    // Validation failed: refresh the whole window.
                    //
                    workListHolder.refreshWindow();
                }
                else {
                    int done = getPropertyAsInt(PROPERTY_DONE);
                    // An odd counter means the script saw the page dirty before opening the popup
                    // (base plus 3).
                    if (1 == (done % 2)) {
                        workEntryHolder.markDirty();
                    }
                }
            }
        }
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        super._onchange(sModifiedPath);
    }

    protected void applyAction() throws Exception {
        m_bBringPopup = true;
        //
        // Force a re-render so the popup script gets written.
        invalidate();
    }

    /**
     * Always returns null; no confirmation text is produced for this button.
     */
    protected String buildConfirmMsg() throws Exception {
        return null;
    }

    // *** LOGGER SUPPORT METHOD ***
    static Class class$(String className) {
        // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping
        // only its message.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
