package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * A plus/minus link opening or closing a section of the page: a click shows or hides the element
 * named by PROPERTY_RELATED_SPAN_ID and posts the new PROPERTY_EXPANDED.
 */
public class ExpandCollapseButton extends PostbackWidget
{

    /** Boolean, whether the section is open. */
    public static final IPropertyName PROPERTY_EXPANDED = new PropertyName("expanded");
    /** String, the id of the element opened and closed. */
    public static final IPropertyName PROPERTY_RELATED_SPAN_ID = new PropertyName("relatedSpanId");

    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_EXPANDED, Boolean.TRUE);
        setProperty(PROPERTY_RELATED_SPAN_ID, "");
    }

    protected String getClickJS()
    {
        String sField = StringUtils.escapeForJS(computeAbsolutePath(PROPERTY_EXPANDED));
        String sSpan = StringUtils.escapeForJS(getPropertyAsString(PROPERTY_RELATED_SPAN_ID));
        return "var f = getElement('" + sField + "'); var bOpen = !(f.value == 'true'); f.value = bOpen ? 'true' : 'false'; "
                + "var s = document.getElementById('" + sSpan + "'); if (s) { s.style.display = bOpen ? '' : 'none'; } submitForm();";
    }

    protected void renderHiddenFields(Writer out) throws Exception
    {
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_EXPANDED)) + "\" value='" + getPropertyAsBoolean(PROPERTY_EXPANDED) + "'>");
    }

    protected void renderButtonContent(Writer out) throws Exception
    {
        out.write("<span style='font-family:monospace;font-weight:bold'>" + (getPropertyAsBoolean(PROPERTY_EXPANDED) ? "[-]" : "[+]") + "</span>");
        String sLabel = getPropertyAsString(PROPERTY_LABEL);
        if (sLabel.length() > 0)
            out.write("&nbsp;" + sLabel);
    }
}
