package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IActionWidget;

import java.io.Writer;
import java.util.Map;

/**
 * A push button. A click posts the form with PROPERTY_CLICKED set; the listeners of that property
 * apply the action. When PROPERTY_OPTIONS holds a map of values to labels, a list of those choices
 * is shown beside the button and the chosen value posts in PROPERTY_SELECTED_VALUE. An alert, a
 * confirmation or a one-time script set on the button is written on its next rendering, once.
 */
public class ButtonWidget extends AbstractWidget implements IActionWidget
{
    private static Logger logger = Logger.getLogger(ButtonWidget.class.getName());

    /** String (HTML), the text of the button. */
    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");
    /** String, the tooltip of the button. */
    public static final IPropertyName PROPERTY_TOOLTIP = new PropertyName("tooltip");
    /** String, the font size of the label (e.g. "8pt"). */
    public static final IPropertyName PROPERTY_FONTSIZE = new PropertyName("fontSize");
    /** String, javascript run on click before the form posts; a false result stops the post. */
    public static final IPropertyName PROPERTY_JAVASCRIPT_ONCLICK = new PropertyName("jsOnclick");

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_LABEL, "");
        setProperty(PROPERTY_TOOLTIP, "");
        setProperty(PROPERTY_FONTSIZE, "");
        setProperty(PROPERTY_ENABLED, Boolean.TRUE);
        setProperty(PROPERTY_VISIBLE, Boolean.TRUE);
        setProperty(PROPERTY_CLICKED, Boolean.FALSE, CANCEL);
        setProperty(PROPERTY_CONFIRMED, Boolean.FALSE, CANCEL);
        setProperty(PROPERTY_ALERT, "", CANCEL);
        setProperty(PROPERTY_CONFIRM, "", CANCEL);
        setProperty(PROPERTY_CONFIRM_WITH_OK, Boolean.TRUE);
        setProperty(PROPERTY_ONE_TIME_JS, "", CANCEL);
    }

    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        invalidate();
    }

    /** A click lasts one request: the clicked flag is put back without telling anyone. */
    protected void _afterRequest() throws Exception
    {
        if (getPropertyAsBoolean(PROPERTY_CLICKED))
            setProperty(PROPERTY_CLICKED, Boolean.FALSE, CANCEL);
    }

    /** @return the javascript that clicks the button: sets the clicked field and posts the form. */
    protected String getClickJS()
    {
        return "setEltValue('" + StringUtils.escapeForJS(computeAbsolutePath(PROPERTY_CLICKED)) + "', 'value', 'true'); submitForm();";
    }

    protected void _render(Writer out) throws Exception
    {
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;
        boolean bEnabled = getPropertyAsBoolean(PROPERTY_ENABLED);
        renderHiddenFields(out);
        renderOptions(out, bEnabled);

        String sFontSize = getPropertyAsString(PROPERTY_FONTSIZE);
        String sAccessKey = getPropertyAsString(PROPERTY_ACCESSKEY);
        String sOnclick = getPropertyAsString(PROPERTY_JAVASCRIPT_ONCLICK);
        out.write("<button type='button' class='button'");
        out.write(" title=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_TOOLTIP)) + "\"");
        if (sAccessKey.length() > 0)
            out.write(" accesskey=\"" + StringUtils.escapeForHTML(sAccessKey) + "\"");
        if (sFontSize.length() > 0)
            out.write(" style=\"font-size:" + StringUtils.escapeForHTML(sFontSize) + "\"");
        if (!bEnabled)
            out.write(" disabled");
        out.write(" onclick=\"" + StringUtils.escapeForHTML((sOnclick.length() > 0 ? "if ((function(){" + sOnclick + "})() === false) return false; " : "") + getClickJS() + " return false;") + "\">");
        renderButtonContent(out);
        out.write("</button>");
        renderPrompts(out);
    }

    /**
     * Writes what the button shows: its label.
     */
    protected void renderButtonContent(Writer out) throws Exception
    {
        out.write(getPropertyAsString(PROPERTY_LABEL));
    }

    /** Writes the hidden fields a click posts. */
    protected void renderHiddenFields(Writer out) throws Exception
    {
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_CLICKED)) + "\" value='false'>");
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_CONFIRMED)) + "\" value='false'>");
    }

    /** Writes the list of choices, when options are set. */
    protected void renderOptions(Writer out, boolean bEnabled) throws Exception
    {
        Object o = getProperty(PROPERTY_OPTIONS);
        if (!(o instanceof Map) || ((Map)o).isEmpty())
            return;
        Map options = (Map)o;
        String sSelected = getPropertyAsString(PROPERTY_SELECTED_VALUE);
        out.write("<select class='form' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_SELECTED_VALUE)) + "\"" + (bEnabled ? "" : " disabled") + ">");
        DropDownWidget.writeOptions(out, options, sSelected);
        out.write("</select>&nbsp;");
    }

    /**
     * Writes the pending alert, confirmation and one-time script, then clears them.
     */
    protected void renderPrompts(Writer out) throws Exception
    {
        String sAlert = getPropertyAsString(PROPERTY_ALERT);
        String sConfirm = getPropertyAsString(PROPERTY_CONFIRM);
        String sOneTimeJS = getPropertyAsString(PROPERTY_ONE_TIME_JS);
        if (sAlert.length() > 0)
        {
            out.write("<script>delayedEval('" + StringUtils.escapeForJS("alert(\"" + StringUtils.escapeForJS(sAlert) + "\");") + "');</script>");
            setProperty(PROPERTY_ALERT, "", CANCEL);
        }
        else if (sConfirm.length() > 0)
        {
            String sConfirmedPath = StringUtils.escapeForJS(computeAbsolutePath(PROPERTY_CONFIRMED));
            String sJS = "if (confirm(\"" + StringUtils.escapeForJS(sConfirm) + "\")) { setEltValue('" + sConfirmedPath + "', 'value', 'true'); " + getClickJS() + " }";
            out.write("<script>delayedEval('" + StringUtils.escapeForJS(sJS) + "');</script>");
            setProperty(PROPERTY_CONFIRM, "", CANCEL);
        }
        if (sOneTimeJS.length() > 0)
        {
            out.write("<script>delayedEval('" + StringUtils.escapeForJS(sOneTimeJS) + "');</script>");
            setProperty(PROPERTY_ONE_TIME_JS, "", CANCEL);
        }
    }
}
