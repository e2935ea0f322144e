package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;

/**
 * A URLInputCtrl renders a text field holding a URL (or a path under a base URL) and a link that
 * opens the current value in a new window.
 * <p>
 * The constructor takes the field name, its value, the base URL prepended to relative values
 * (null for none) and the name of the form holding the field.
 */
public class URLInputCtrl extends TextInputCtrl
{

    private String _base;
    private String _formName;

    public URLInputCtrl(AustinContext ctx, String name, String value, String base, String formName)
    {
        super(ctx, name, value, 40);
        _base = base;
        _formName = formName;
    }

    public String getJSName()
    {
        return "url_input_ctrl";
    }

    private String getFormName()
    {
        return (_formName == null && getForm() != null) ? getForm().getName() : _formName;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<table border='0' cellspacing='0' cellpadding='0'><tr><td valign=top nowrap>");
        render(buf, getValue());
        buf.append("</td><td>");
        buf.append(getUrlPopUpFromForm(_ctx, _base, getFormName(), getName()));
        buf.append("</td></tr></table>");
        return buf.toString();
    }
}
