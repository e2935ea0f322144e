/*
 * Writes one img tag with an escaped source, using the alt text as the title too. An empty source
 * writes nothing.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * An image with no action (a status icon...).
 */
public class PureImageWidget extends AbstractWidget
{

    public static final IPropertyName PROPERTY_SRC = new PropertyName("src");
    public static final IPropertyName PROPERTY_ALT = new PropertyName("alt");

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_SRC, "");
        setProperty(PROPERTY_ALT, "");
    }

    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        invalidate();
    }

    /** @return the id of the img element, for scripts changing the image. */
    public String getImgEltId()
    {
        // Appends "/img" to the widget path; _render uses the result as the element id, so scripts
        // can find the image.
        return getWidgetPath() + "/img";
    }

    protected void _render(Writer out) throws Exception
    {
        String sSrc = getPropertyAsString(PROPERTY_SRC);
        // With no source, not even an empty img tag is written.
        if (sSrc.length() == 0)
            return;
        String sAlt = StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_ALT));
        out.write("<img border=0 id=\"" + StringUtils.escapeForHTML(getImgEltId()) + "\" src=\"" + StringUtils.escapeForHTML(sSrc) + "\" alt=\"" + sAlt + "\" title=\"" + sAlt + "\">");
    }
}
