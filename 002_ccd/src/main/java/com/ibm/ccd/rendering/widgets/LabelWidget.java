package com.ibm.ccd.rendering.widgets;

import java.io.Writer;

/**
 * A piece of text (HTML) of the page.
 */
public class LabelWidget extends AbstractWidget
{

    /** The text, written as is. */
    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_LABEL, "");
    }

    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        invalidate();
    }

    protected void _render(Writer out) throws Exception
    {
        out.write(getPropertyAsString(PROPERTY_LABEL));
    }
}
