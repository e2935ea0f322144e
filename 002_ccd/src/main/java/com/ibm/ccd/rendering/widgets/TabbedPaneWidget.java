/*
 * Renders a row of tabs as an HTML table, together with two hidden form fields: the selected tab
 * index and a confirmation flag. Clicking an unselected tab writes its index into the hidden field
 * and posts the form. A listener can react to that post by setting PROPERTY_ALERT, or by setting
 * PROPERTY_CONFIRM together with a target index. The next render then emits a one-shot script for
 * it. An accepted confirmation reposts with the target tab and the flag set to true, and
 * _afterRequest clears the flag again.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IActionWidget;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * A row of tabs selecting a pane: PROPERTY_PANES_TITLES maps "0", "1"... to the tab titles and
 * PROPERTY_SELECTED_PANE_INDEX posts the index of the tab clicked. A listener may refuse the switch
 * and ask a confirmation (PROPERTY_CONFIRM); PROPERTY_ONCONFIRM_PANE_INDEX is then the tab selected
 * if the user says yes.
 */
public class TabbedPaneWidget extends AbstractWidget implements IActionWidget
{
    private static Logger logger = Logger.getLogger(TabbedPaneWidget.class.getName());

    /** Int, the index of the selected tab. */
    public static final IPropertyName PROPERTY_SELECTED_PANE_INDEX = new PropertyName("selectedPaneIndex");
    /** Int, the tab selected when the user confirms the switch. */
    public static final IPropertyName PROPERTY_ONCONFIRM_PANE_INDEX = new PropertyName("onConfirmPaneIndex");
    /** Map "0", "1"... to the titles (HTML). */
    public static final IPropertyName PROPERTY_PANES_TITLES = new PropertyName("panesTitles");
    /** Map "0", "1"... to the access keys. */
    public static final IPropertyName PROPERTY_PANES_ACCESSKEYS = new PropertyName("panesAccessKeys");
    public static final IPropertyName PROPERTY_WIDTH = new PropertyName("width");
    public static final IPropertyName PROPERTY_HEIGHT = new PropertyName("height");

    /**
     * The widget starts with no tabs, the first tab selected and -1 as the confirm target. Alert,
     * confirm and confirmed are set with CANCEL, the same flag used when they are cleared after a
     * render or a request.
     */
    protected void _init() throws Exception
    {
        setProperty(PROPERTY_PANES_TITLES, new HashMap());
        setProperty(PROPERTY_PANES_ACCESSKEYS, new HashMap());
        setProperty(PROPERTY_SELECTED_PANE_INDEX, new Integer(0));
        setProperty(PROPERTY_ONCONFIRM_PANE_INDEX, new Integer(-1));
        setProperty(PROPERTY_WIDTH, "100%");
        setProperty(PROPERTY_HEIGHT, "");
        setProperty(PROPERTY_ENABLED, Boolean.TRUE);
        setProperty(PROPERTY_VISIBLE, Boolean.TRUE);
        setProperty(PROPERTY_ALERT, "", CANCEL);
        setProperty(PROPERTY_CONFIRM, "", CANCEL);
        setProperty(PROPERTY_CONFIRMED, Boolean.FALSE, CANCEL);
    }

    /**
     * Every property change invalidates the widget, whatever the property or flag.
     */
    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        invalidate();
    }

    /** A confirmation lasts one request. */
    protected void _afterRequest() throws Exception
    {
        // Only an accepted confirmation posts true. Resetting the flag here means a later tab
        // switch needs a new confirmation.
        if (getPropertyAsBoolean(PROPERTY_CONFIRMED))
            setProperty(PROPERTY_CONFIRMED, Boolean.FALSE, CANCEL);
    }

    public int getSelectedIndex()
    {
        return getPropertyAsInt(PROPERTY_SELECTED_PANE_INDEX);
    }

    /**
     * Gives setEltValue the absolute path of the selected-index property, 'value' and the tab
     * index, then calls submitForm. The path is the same one _render uses to name the hidden
     * input.
     */
    private String getSelectJS(int iTab)
    {
        return "setEltValue('" + StringUtils.escapeForJS(computeAbsolutePath(PROPERTY_SELECTED_PANE_INDEX)) + "', 'value', '" + iTab + "'); submitForm();";
    }

    protected void _render(Writer out) throws Exception
    {
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;
        Object o = getProperty(PROPERTY_PANES_TITLES);
        // A value that is not a Map renders as no tabs instead of failing the cast.
        Map titles = o instanceof Map ? (Map)o : new HashMap();
        o = getProperty(PROPERTY_PANES_ACCESSKEYS);
        Map keys = o instanceof Map ? (Map)o : new HashMap();
        int iSelected = getSelectedIndex();
        boolean bEnabled = getPropertyAsBoolean(PROPERTY_ENABLED);
        String sHeight = getPropertyAsString(PROPERTY_HEIGHT);

        // Both hidden fields are written on every render. The confirmed field always starts as
        // 'false', so only the accepted-confirmation script can post 'true'.
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_SELECTED_PANE_INDEX)) + "\" value='" + iSelected + "'>");
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_CONFIRMED)) + "\" value='false'>");
        out.write("<table class='tabs' border=0 cellspacing=0 cellpadding=0 width=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_WIDTH)) + "\"><tr>");
        // Titles and access keys are looked up under the string keys "0" up to size-1, so the
        // title map must have no gaps. A missing entry renders as empty text.
        for (int iTab = 0; iTab < titles.size(); iTab++)
        {
            String sTitle = StringUtils.checkString(titles.get("" + iTab), "");
            String sKey = StringUtils.checkString(keys.get("" + iTab), "");
            // The selected tab is bold and has no link, so clicking it posts nothing. When the
            // widget is disabled, the other tabs show plain titles.
            if (iTab == iSelected)
            {
                out.write("<td nowrap class='tab_selected' style='padding:2px 8px; border:1px solid #7992b1; border-bottom:none; background:#c1ccde'><b>" + sTitle + "</b></td>");
            }
            else
            {
                out.write("<td nowrap class='tab_unselected' style='padding:2px 8px; border:1px solid #7992b1; background:#e8ecf3'>");
                if (bEnabled)
                    out.write("<a href='#'" + (sKey.length() > 0 ? " accesskey=\"" + StringUtils.escapeForHTML(sKey) + "\"" : "") + " onclick=\"" + StringUtils.escapeForHTML(getSelectJS(iTab) + " return false;") + "\">" + sTitle + "</a>");
                else
                    out.write(sTitle);
                out.write("</td>");
            }
            // A bordered spacer cell follows each tab.
            out.write("<td style='border-bottom:1px solid #7992b1'>&nbsp;</td>");
        }
        // The last cell takes the remaining width and carries the optional height.
        out.write("<td width='100%' style='border-bottom:1px solid #7992b1'" + (sHeight.length() > 0 ? " height=\"" + StringUtils.escapeForHTML(sHeight) + "\"" : "") + ">&nbsp;</td>");
        out.write("</tr></table>");

        String sAlert = getPropertyAsString(PROPERTY_ALERT);
        String sConfirm = getPropertyAsString(PROPERTY_CONFIRM);
        // An alert wins over a confirm in the same render. Each message is cleared once it is
        // written, so it shows only once.
        if (sAlert.length() > 0)
        {
            // The message is escaped for the alert's double-quoted string, then the whole
            // statement is escaped again for the single-quoted delayedEval argument.
            out.write("<script>delayedEval('" + StringUtils.escapeForJS("alert(\"" + StringUtils.escapeForJS(sAlert) + "\");") + "');</script>");
            setProperty(PROPERTY_ALERT, "", CANCEL);
        }
        else if (sConfirm.length() > 0)
        {
            int iOnConfirm = getPropertyAsInt(PROPERTY_ONCONFIRM_PANE_INDEX);
            // If the user accepts, the confirmed field becomes 'true' and the form posts with
            // PROPERTY_ONCONFIRM_PANE_INDEX as the selected tab. If the user declines, nothing
            // posts and the current tab stays.
            String sJS = "if (confirm(\"" + StringUtils.escapeForJS(sConfirm) + "\")) { setEltValue('" + StringUtils.escapeForJS(computeAbsolutePath(PROPERTY_CONFIRMED)) + "', 'value', 'true'); " + getSelectJS(iOnConfirm) + " }";
            out.write("<script>delayedEval('" + StringUtils.escapeForJS(sJS) + "');</script>");
            setProperty(PROPERTY_CONFIRM, "", CANCEL);
        }
    }
}
