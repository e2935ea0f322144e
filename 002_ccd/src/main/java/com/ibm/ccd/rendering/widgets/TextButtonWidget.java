/*
 * Renders the inherited button as a link. The button's hidden fields come first. An enabled button
 * gets an anchor whose onclick runs the button's click script and returns false, so the '#' href
 * is not followed. A disabled button becomes a span that keeps the tooltip. The button's prompts
 * are written last.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * A button drawn as a text link: a click posts the form like a button's.
 */
public class TextButtonWidget extends ButtonWidget
{

    protected void _render(Writer out) throws Exception
    {
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;
        renderHiddenFields(out);
        String sLabel = getPropertyAsString(PROPERTY_LABEL);
        String sTitle = StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_TOOLTIP));
        String sAccessKey = getPropertyAsString(PROPERTY_ACCESSKEY);
        if (getPropertyAsBoolean(PROPERTY_ENABLED))
        {
            // The label is written unescaped; the tooltip and the access key are escaped.
            out.write("<a href='#' class='link' title=\"" + sTitle + "\"" + (sAccessKey.length() > 0 ? " accesskey=\"" + StringUtils.escapeForHTML(sAccessKey) + "\"" : "")
                    + " onclick=\"" + StringUtils.escapeForHTML(getClickJS() + " return false;") + "\">" + sLabel + "</a>");
        }
        else
        {
            out.write("<span class='disabled' title=\"" + sTitle + "\">" + sLabel + "</span>");
        }
        renderPrompts(out);
    }
}
