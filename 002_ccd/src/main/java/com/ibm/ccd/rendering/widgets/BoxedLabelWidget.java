package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * A label drawn in a box of a style class, like a read-only field.
 */
public class BoxedLabelWidget extends LabelWidget
{

    private String m_sCssClass;

    public BoxedLabelWidget()
    {
        this("form_readonly");
    }

    public BoxedLabelWidget(String sCssClass)
    {
        m_sCssClass = sCssClass;
    }

    protected void _render(Writer out) throws Exception
    {
        out.write("<div class=\"" + StringUtils.escapeForHTML(m_sCssClass) + "\" style='border:1px solid #a4a4a4; padding:1px 3px'>");
        super._render(out);
        out.write("</div>");
    }
}
