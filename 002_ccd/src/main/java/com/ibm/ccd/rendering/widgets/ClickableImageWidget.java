/*
 * Draws the button as an image inside a link, reusing the parent's hidden fields, click script and
 * prompts. When enabled, the link's onclick first runs PROPERTY_JAVASCRIPT_ONCLICK, where a false
 * result stops the click, and then getClickJS. When disabled, no link is written and the image is
 * dimmed. Unlike the parent, this rendering writes no list of options.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * An image the user clicks like a button.
 */
public class ClickableImageWidget extends ButtonWidget
{

    /** String, the URL of the image (or a whole img tag). */
    public static final IPropertyName PROPERTY_SRC = new PropertyName("src");
    public static final IPropertyName PROPERTY_WIDTH = new PropertyName("width");
    public static final IPropertyName PROPERTY_HEIGHT = new PropertyName("height");
    public static final IPropertyName PROPERTY_BORDER = new PropertyName("border");

    /**
     * The parent's properties are set first, then the image defaults are added; the border
     * defaults to "0".
     */
    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_SRC, "");
        setProperty(PROPERTY_WIDTH, "");
        setProperty(PROPERTY_HEIGHT, "");
        setProperty(PROPERTY_BORDER, "0");
    }

    protected void _render(Writer out) throws Exception
    {
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;
        boolean bEnabled = getPropertyAsBoolean(PROPERTY_ENABLED);
        renderHiddenFields(out);
        String sAccessKey = getPropertyAsString(PROPERTY_ACCESSKEY);
        String sOnclick = getPropertyAsString(PROPERTY_JAVASCRIPT_ONCLICK);
        // Without the anchor, a disabled image has no onclick, so it cannot post the form.
        if (bEnabled)
        {
            out.write("<a href='#' tabindex=0" + (sAccessKey.length() > 0 ? " accesskey=\"" + StringUtils.escapeForHTML(sAccessKey) + "\"" : "")
                    + " onclick=\"" + StringUtils.escapeForHTML((sOnclick.length() > 0 ? "if ((function(){" + sOnclick + "})() === false) return false; " : "") + getClickJS() + " return false;") + "\">");
        }
        renderButtonContent(out);
        if (bEnabled)
            out.write("</a>");
        // Prompts are written after the image whether or not it is enabled, so a pending alert,
        // confirmation or one-time script still runs once and is cleared.
        renderPrompts(out);
    }

    protected void renderButtonContent(Writer out) throws Exception
    {
        String sSrc = getPropertyAsString(PROPERTY_SRC);
        String sTooltip = StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_TOOLTIP));
        // A source such as " <img src='a.gif'>" starts with "<" once trimmed. It is written
        // unescaped inside a span carrying the tooltip, and width, height and border are ignored.
        if (sSrc.trim().startsWith("<"))
        {
            // a whole image tag
            out.write("<span title=\"" + sTooltip + "\">" + sSrc + "</span>");
            return;
        }
        String sWidth = getPropertyAsString(PROPERTY_WIDTH);
        String sHeight = getPropertyAsString(PROPERTY_HEIGHT);
        // Width and height attributes are added only when they are non-empty. The style gives a
        // pointer cursor when enabled and opacity 0.4 when disabled.
        out.write("<img src=\"" + StringUtils.escapeForHTML(sSrc) + "\" border=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_BORDER)) + "\" alt=\"" + sTooltip + "\" title=\"" + sTooltip + "\""
                + (sWidth.length() > 0 ? " width=\"" + StringUtils.escapeForHTML(sWidth) + "\"" : "") + (sHeight.length() > 0 ? " height=\"" + StringUtils.escapeForHTML(sHeight) + "\"" : "")
                + (getPropertyAsBoolean(PROPERTY_ENABLED) ? " style='cursor:pointer'" : " style='opacity:0.4'") + ">");
    }
}
