package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * A check box. Its state posts through a hidden field named after PROPERTY_CHECKED, which the box
 * keeps up to date; a script may also set that field and call its onchange to tick the box.
 */
public class CheckBoxWidget extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(CheckBoxWidget.class.getName());

    /** Boolean, whether the box is ticked. */
    public static final IPropertyName PROPERTY_CHECKED = new PropertyName("checked");
    /** String, javascript run when the user clicks the box. */
    public static final IPropertyName PROPERTY_ONCLICK = new PropertyName("onclick");
    /** Boolean, the box is written in a table of its own (the default). */
    public static final IPropertyName PROPERTY_TABLE = new PropertyName("table");
    public static final IPropertyName PROPERTY_TOOLTIP = new PropertyName("tooltip");
    /** String (HTML), the text beside the box. */
    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
    /** Boolean, the form posts when the box is clicked. */
    public static final IPropertyName PROPERTY_SUBMIT_ON_CLICK = new PropertyName("submitOnClick");

    private boolean m_bInitiallyChecked = false;

    public CheckBoxWidget()
    {
    }

    public CheckBoxWidget(boolean bChecked)
    {
        m_bInitiallyChecked = bChecked;
    }

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_CHECKED, Boolean.valueOf(m_bInitiallyChecked));
        setProperty(PROPERTY_ONCLICK, "");
        setProperty(PROPERTY_TABLE, Boolean.TRUE);
        setProperty(PROPERTY_TOOLTIP, "");
        setProperty(PROPERTY_LABEL, "");
        setProperty(PROPERTY_ENABLED, Boolean.TRUE);
        setProperty(PROPERTY_SUBMIT_ON_CLICK, Boolean.FALSE);
    }

    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        invalidate();
    }

    protected void _render(Writer out) throws Exception
    {
        boolean bChecked = getPropertyAsBoolean(PROPERTY_CHECKED);
        String sHidden = computeAbsolutePath(PROPERTY_CHECKED);
        String sBoxId = getDomId() + "/box";
        boolean bTable = getPropertyAsBoolean(PROPERTY_TABLE);
        String sOnclick = "getElement('" + StringUtils.escapeForJS(sHidden) + "').value = this.checked ? 'true' : 'false'; "
                + getPropertyAsString(PROPERTY_ONCLICK) + (getPropertyAsBoolean(PROPERTY_SUBMIT_ON_CLICK) ? " submitForm();" : "");
        String sOnchange = "var b = document.getElementById('" + StringUtils.escapeForJS(sBoxId) + "'); if (b) { b.checked = (this.value == 'true' || this.value == true); }";

        if (bTable)
            out.write("<table border=0 cellspacing=0 cellpadding=0><tr><td>");
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(sHidden) + "\" value='" + bChecked + "' onchange=\"" + StringUtils.escapeForHTML(sOnchange) + "\">");
        out.write("<input type='checkbox' id=\"" + StringUtils.escapeForHTML(sBoxId) + "\" title=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_TOOLTIP)) + "\"" + (bChecked ? " checked" : "")
                + (getPropertyAsBoolean(PROPERTY_ENABLED) ? "" : " disabled") + " onclick=\"" + StringUtils.escapeForHTML(sOnclick) + "\">");
        String sLabel = getPropertyAsString(PROPERTY_LABEL);
        if (sLabel.length() > 0)
            out.write((bTable ? "</td><td>" : "") + "<label for=\"" + StringUtils.escapeForHTML(sBoxId) + "\">" + sLabel + "</label>");
        if (bTable)
            out.write("</td></tr></table>");
    }
}
