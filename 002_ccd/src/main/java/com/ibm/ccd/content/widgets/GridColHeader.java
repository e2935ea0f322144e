package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IColWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

/**
 * The header of a column of the multi-edit grid: the icon of the attribute's type and its name,
 * grey when the column cannot be edited.
 */
public class GridColHeader extends AbstractWidget implements IColWidget {

    private static Logger logger = Logger.getLogger(GridColHeader.class.getName());

    /** ItemMultiEditGrid the column belongs to. */
    public static final IPropertyName PROPERTY_GRID_WIDGET = new PropertyName("gridWidget");
    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    /** String "true"/"false", whether the cells of the column can be edited. */
    public static final IPropertyName PROPERTY_EDITABLE = new PropertyName("editable");
    /** String, the img tag (or URL) of the icon of the attribute's type. */
    public static final IPropertyName PROPERTY_COLICON = new PropertyName("colIcon");

    protected void _init() throws Exception {
        setProperty(PROPERTY_VISIBLE, Boolean.TRUE);
        setProperty(PROPERTY_EDITABLE, "true");
        setProperty(PROPERTY_LABEL, "");
        setProperty(PROPERTY_COLICON, "");
        setProperty(PROPERTY_WIDTH, new Integer(120));
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        invalidate();
    }

    protected void _render(Writer out) throws Exception {
        String sIcon = getPropertyAsString(PROPERTY_COLICON);
        boolean bEditable = getPropertyAsBoolean(PROPERTY_EDITABLE);
        String sColId = getPropertyAsString(PROPERTY_COLID);
        out.write("<table border=0 cellpadding=1 cellspacing=0 width='100%' title=\"" + StringUtils.escapeForHTML(sColId) + "\"><tr>");
        if (sIcon.length() > 0) {
            out.write("<td valign=top>");
            out.write(sIcon.trim().startsWith("<") ? sIcon : "<img border=0 src=\"" + StringUtils.escapeForHTML(sIcon) + "\">");
            out.write("</td>");
        }
        out.write("<td valign=top style=\"font-size:8pt;" + (bEditable ? "" : " color:#808080") + "\">");
        out.write(StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_LABEL)));
        out.write("</td></tr></table>");
    }
}
