package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * A label drawn in a box of a style class, like a read-only field.
 */
public class BoxedLabelWidget extends LabelWidget
{
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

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
