/*
 * Draws the button as a link instead of a button element. It keeps the parent's hidden fields,
 * getClickJS and renderPrompts, so a click posts the same way. An enabled widget writes an anchor;
 * a disabled one writes a span of class 'disabled' with the same title and color but no onclick.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * A link posting the form like a button (used for the pager's arrows, tree node names...).
 */
public class PostbackWidget extends ButtonWidget
{

    /** String, the color of the label (none by default). */
    public static final IPropertyName PROPERTY_LABELCOLOR_OUT = new PropertyName("labelColorOut");

    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_LABELCOLOR_OUT, "");
    }

    protected void _render(Writer out) throws Exception
    {
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;
        renderHiddenFields(out);
        String sColor = getPropertyAsString(PROPERTY_LABELCOLOR_OUT);
        // The color style is built once and used by both the link and the disabled span; it is
        // omitted when no color is set.
        String sStyle = sColor.length() > 0 ? " style=\"color:" + StringUtils.escapeForHTML(sColor) + "\"" : "";
        String sTitle = StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_TOOLTIP));
        String sAccessKey = getPropertyAsString(PROPERTY_ACCESSKEY);
        if (getPropertyAsBoolean(PROPERTY_ENABLED))
        {
            // The trailing "return false;" keeps the browser from following href='#'. Any
            // subclass's getClickJS, such as the expand/collapse toggle, runs here.
            out.write("<a href='#' class='postback' title=\"" + sTitle + "\"" + sStyle + (sAccessKey.length() > 0 ? " accesskey=\"" + StringUtils.escapeForHTML(sAccessKey) + "\"" : "")
                    + " onclick=\"" + StringUtils.escapeForHTML(getClickJS() + " return false;") + "\">");
            renderButtonContent(out);
            out.write("</a>");
        }
        else
        {
            out.write("<span class='disabled' title=\"" + sTitle + "\"" + sStyle + ">");
            renderButtonContent(out);
            out.write("</span>");
        }
        renderPrompts(out);
    }
}
