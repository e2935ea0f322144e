/*
 * Renders a single-line input or a multi-line textarea whose form name is the absolute path of
 * PROPERTY_VALUE, so the typed text posts back into that property. PROPERTY_TEXTBOX_OR_TEXTAREA
 * chooses the element. Both elements share one attribute string built in _render, which holds the
 * id, the name, readonly and the event scripts. Any property change invalidates the widget.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * A text field, or a text area when PROPERTY_TEXTBOX_OR_TEXTAREA is not 0 (its absolute value is
 * the number of rows, at least 2). What the user types posts in PROPERTY_VALUE.
 */
public class TextBoxWidget extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(TextBoxWidget.class.getName());

    /** String, the text. */
    public static final IPropertyName PROPERTY_VALUE = new PropertyName("value");
    /** String, the width in characters. */
    public static final IPropertyName PROPERTY_SIZE = new PropertyName("size");
    /** String, the most characters the user can type. */
    public static final IPropertyName PROPERTY_MAXLENGTH = new PropertyName("maxLength");
    /** Boolean, whether the user can edit the text. */
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
    /** Boolean, whether the field is rendered. */
    public static final IPropertyName PROPERTY_VISIBLE = new PropertyName("visible");
    /** String, more attributes of the element. */
    public static final IPropertyName PROPERTY_EXTRA = new PropertyName("extra");
    /** Javascript of the element's events. */
    public static final IPropertyName PROPERTY_ONCHANGE = new PropertyName("onchange");
    public static final IPropertyName PROPERTY_ONFOCUS = new PropertyName("onfocus");
    public static final IPropertyName PROPERTY_ONKEYPRESS = new PropertyName("onkeypress");
    public static final IPropertyName PROPERTY_ONPASTE = new PropertyName("onpaste");
    /** Boolean, Enter posts the form. */
    public static final IPropertyName PROPERTY_ONENTER_SUBMIT = new PropertyName("onEnterSubmit");
    /** Int, 0 for a text field, otherwise a text area. */
    public static final IPropertyName PROPERTY_TEXTBOX_OR_TEXTAREA = new PropertyName("textboxOrTextarea");

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_VALUE, "");
        setProperty(PROPERTY_SIZE, "20");
        setProperty(PROPERTY_MAXLENGTH, "");
        setProperty(PROPERTY_ENABLED, Boolean.TRUE);
        setProperty(PROPERTY_VISIBLE, Boolean.TRUE);
        setProperty(PROPERTY_EXTRA, "");
        setProperty(PROPERTY_ONENTER_SUBMIT, Boolean.FALSE);
        setProperty(PROPERTY_TEXTBOX_OR_TEXTAREA, new Integer(0));
    }

    /**
     * Any property change invalidates the widget, whatever the property or flag.
     */
    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        invalidate();
    }

    /**
     * Returns an empty string when the event has no script, so no empty handler attribute is
     * written. Otherwise it returns the escaped script inside a double-quoted attribute.
     */
    private String eventAttribute(String sEvent, IPropertyName pn)
    {
        String sJS = getPropertyAsString(pn);
        return sJS.length() == 0 ? "" : " " + sEvent + "=\"" + StringUtils.escapeForHTML(sJS) + "\"";
    }

    protected void _render(Writer out) throws Exception
    {
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;
        String sName = StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_VALUE));
        String sValue = StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_VALUE));
        String sSize = getPropertyAsString(PROPERTY_SIZE);
        String sMaxLength = getPropertyAsString(PROPERTY_MAXLENGTH);
        boolean bEnabled = getPropertyAsBoolean(PROPERTY_ENABLED);
        // A negative setting counts like a positive one. For example, -5 gives 5 rows.
        int iRows = Math.abs(getPropertyAsInt(PROPERTY_TEXTBOX_OR_TEXTAREA));

        StringBuffer sbAttrs = new StringBuffer();
        sbAttrs.append(" class='form' id=\"").append(StringUtils.escapeForHTML(getDomId())).append("\" name=\"").append(sName).append("\"");
        // When disabled, the field is marked readonly: the user cannot edit it, but a browser
        // still posts readonly fields.
        if (!bEnabled)
            sbAttrs.append(" readonly");
        sbAttrs.append(eventAttribute("onchange", PROPERTY_ONCHANGE));
        sbAttrs.append(eventAttribute("onfocus", PROPERTY_ONFOCUS));
        sbAttrs.append(eventAttribute("onpaste", PROPERTY_ONPASTE));
        String sKeyPress = getPropertyAsString(PROPERTY_ONKEYPRESS);
        // The Enter handler is added only to a single-line field and runs before the custom
        // keypress script. Enter (keyCode 13) posts the form and returns false, so the custom code
        // never sees it. Every other key falls through to the custom code.
        if (getPropertyAsBoolean(PROPERTY_ONENTER_SUBMIT) && iRows == 0)
            sKeyPress = "var ev = event || window.event; if (ev && ev.keyCode == 13) { submitForm(); return false; } " + sKeyPress;
        if (sKeyPress.length() > 0)
            sbAttrs.append(" onkeypress=\"").append(StringUtils.escapeForHTML(sKeyPress)).append("\"");
        // The extra attributes are appended as they are, after a space.
        sbAttrs.append(" ").append(getPropertyAsString(PROPERTY_EXTRA));

        // The value is HTML-escaped once for both element kinds: in the value attribute for an
        // input, and as the element body for a textarea.
        if (iRows == 0)
        {
            out.write("<input type='text'" + sbAttrs + " value=\"" + sValue + "\"");
            if (sSize.length() > 0)
                out.write(" size=\"" + StringUtils.escapeForHTML(sSize) + "\"");
            if (sMaxLength.length() > 0)
                out.write(" maxlength=\"" + StringUtils.escapeForHTML(sMaxLength) + "\"");
            out.write(">");
        }
        else
        {
            // There are at least two rows, so a setting of 1 or -1 still renders rows='2'.
            // PROPERTY_SIZE becomes cols, and maxlength applies only to the input.
            out.write("<textarea" + sbAttrs + " rows='" + Math.max(2, iRows) + "'");
            if (sSize.length() > 0)
                out.write(" cols=\"" + StringUtils.escapeForHTML(sSize) + "\"");
            out.write(">" + sValue + "</textarea>");
        }
    }
}
