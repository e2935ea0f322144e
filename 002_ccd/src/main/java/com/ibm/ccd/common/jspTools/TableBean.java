package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.gendb.GenPerUcsUserConsoleSetting;
import com.ibm.ccd.common.gendb.GenPerUcsUserConsoleSettingTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.interfaces.ILook;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.Form;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * A table of the pages: a title bar, a header row and rows of HTML cells, drawn with the colors of
 * the user's look.
 * <p>
 * Sorting and paging are done by the table itself in displayTable: a header of a sortable column
 * (setSortColumns) and the pager post the page again (through the form of displayForm, written
 * with the first table of a page when the page does not write it) with the table's id, the sort
 * column, the order ("0" ascending, "1" descending) and the first row to show. A configurable
 * table (setConfigurable) also takes its page size, sort column and hidden columns from the
 * user's console settings of the page, edited in the configure_table popup.
 * <p>
 * displayPartialTable shows rows already sorted and paged by the caller, whose JavaScript function
 * fct(startRow, order, column) reloads the page.
 */
public class TableBean
{
    private static Logger logger = Logger.getLogger(TableBean.class.getName());

    /** A table with its title bar and frame. */
    public static final int TYPE_DEFAULT = 0;
    /** A table inside another one: no title bar and no frame. */
    public static final int TYPE_INNER = 1;

    /** Request parameters of the sorting and paging posts. */
    public static final String TABLE_ID_PARAM = "table_id";
    public static final String SORT_COLUMN_PARAM = "table_sort_column";
    public static final String SORT_ORDER_PARAM = "table_sort_order";
    public static final String START_ROW_PARAM = "repaginate_start_at_row";

    private static final String FORM_NAME = "tablebean_form";
    private static final String FORM_DONE_ATTRIBUTE = "com.ibm.ccd.common.jspTools.TableBean.form";
    private static final String COUNT_ATTRIBUTE = "com.ibm.ccd.common.jspTools.TableBean.count";
    private static final String ASCENDING = "0";
    private static final String DESCENDING = "1";

    private HttpServletRequest m_request;
    private AustinContext m_ctx;
    private int m_subMenu;
    private String m_title;
    private int m_nbCols;
    private String[] m_headers;
    private String[] m_headerAttributes;
    private String m_tableAttributes;
    private String m_tableId;

    /**
     * Rows: Object[] {Object[] cells, String[] cell attributes, Boolean isHeader, String html
     * before the row, String html after the row}. A cell is written as its toString() (a
     * control renders itself).
     */
    private List m_rows = new ArrayList();
    private String m_msgIfEmpty = null;
    private int m_type = TYPE_DEFAULT;
    private String m_rightCell = null;
    private boolean m_showHeaders = true;

    private boolean[] m_sortColumns = null;
    private int m_sortColumn = -1;
    private boolean m_descending = false;
    private boolean m_sort = true;
    private int m_defaultSortColumn = -1;
    private int m_pageSize = 0;
    private int m_startRow = 0;
    private boolean m_configurable = false;
    private Set m_hiddenColumns = new HashSet();

    public TableBean(HttpServletRequest request, AustinContext ctx, int subMenu, String title, int nbCols,
                     String[] headers, String[] headerAttributes)
    {
        this(request, ctx, subMenu, title, nbCols, headers, headerAttributes, "");
    }

    /**
     * @param request the page's request, or null for a table that is neither sorted nor paged
     * @param subMenu page id of the page showing the table
     * @param title text of the title bar, null or "" for none
     * @param nbCols number of columns
     * @param headers column headers (HTML), or null for none
     * @param headerAttributes attributes of the header cells (e.g. "width=30%"), or null
     * @param tableAttributes attributes added to the table tag (e.g. "width=100%"), or null
     */
    public TableBean(HttpServletRequest request, AustinContext ctx, int subMenu, String title, int nbCols,
                     String[] headers, String[] headerAttributes, String tableAttributes)
    {
        m_request = request;
        m_ctx = ctx;
        m_subMenu = subMenu;
        m_title = title;
        m_nbCols = nbCols;
        m_headers = (headers == null || headers.length == 0) ? null : headers.clone();
        m_headerAttributes = headerAttributes;
        m_tableAttributes = (tableAttributes == null) ? "" : tableAttributes;

        int n = 0;
        if (request != null)
        {
            Integer count = (Integer) request.getAttribute(COUNT_ATTRIBUTE);
            n = (count == null) ? 0 : count.intValue();
            request.setAttribute(COUNT_ATTRIBUTE, new Integer(n + 1));
        }
        m_tableId = "tb" + subMenu + "_" + n;

        // Sorting and paging posted for this table.
        if (request != null && m_tableId.equals(request.getParameter(TABLE_ID_PARAM)))
        {
            m_sortColumn = StringUtils.checkInt(request.getParameter(SORT_COLUMN_PARAM), -1);
            m_descending = DESCENDING.equals(request.getParameter(SORT_ORDER_PARAM));
            m_startRow = Math.max(0, StringUtils.checkInt(request.getParameter(START_ROW_PARAM), 0));
        }
    }

    /** TYPE_DEFAULT or TYPE_INNER. */
    public void setType(int type)
    {
        m_type = type;
    }

    /** Text shown in place of the rows when there are none. */
    public void setMsgIfEmpty(String msg)
    {
        m_msgIfEmpty = msg;
    }

    /** HTML cell(s) added at the right of the title bar. */
    public void setRightCell(String rightCell)
    {
        m_rightCell = rightCell;
    }

    /** Which columns can be sorted, by position. */
    public void setSortColumns(boolean[] sortColumns)
    {
        m_sortColumns = sortColumns;
    }

    /** The column the rows are sorted on (-1 for none). */
    public void setSortColumn(int column)
    {
        m_sortColumn = column;
    }

    /** The column sorted on when no other is asked for. */
    public void setDefaultSortColumn(int column)
    {
        m_defaultSortColumn = column;
    }

    /** The rows come sorted: the table only marks the sort column. */
    public void dontSort()
    {
        m_sort = false;
    }

    /** Rows per page; 0 shows all the rows. */
    public void setPageSize(int pageSize)
    {
        m_pageSize = pageSize;
    }

    public void setConfigurable(boolean configurable)
    {
        m_configurable = configurable;
    }

    /**
     * Starts a table whose header rows are given with addHeader between the rows; with
     * bShowHeaders false the headers given to the constructor are not shown.
     */
    public void startTable(boolean bShowHeaders)
    {
        m_showHeaders = bShowHeaders;
    }

    /** Adds a header row at this point of the table. */
    public void addHeader(String[] headers)
    {
        addRow(headers, null, true, null, null);
    }

    /** Adds a row; the cells are copied, so the caller can reuse the array. */
    public void addRow(String[] row)
    {
        addRow(row, (String[]) null);
    }

    /** Adds a row whose cells have the given attributes (e.g. "colspan=2"), by position. */
    public void addRow(String[] row, String[] cellAttributes)
    {
        addRow(row, cellAttributes, false, null, null);
    }

    /**
     * Adds a row of cells (texts or controls) inside the given form: the row is written between
     * the form's opening and closing tags, so the controls' handles (document.&lt;form&gt;...)
     * find them.
     */
    public void addRow(Object[] row, Form form)
    {
        String before = (form == null) ? null
                        : "<form name='" + attr(form.getName()) + "' method=post onsubmit='return false;'>";
        addRow(row, null, false, before, (form == null) ? null : "</form>");
    }

    /**
     * Adds a row written between the given html (e.g. the opening and closing tags of a form
     * holding the row's controls).
     *
     * @param cellAttributes attributes of the cells, by position, or null
     * @param bHeader true for a header row
     * @param sBefore html written before the row, or null
     * @param sAfter html written after the row, or null
     */
    public void addRow(Object[] row, String[] cellAttributes, boolean bHeader, String sBefore, String sAfter)
    {
        m_rows.add(new Object[] { row == null ? new Object[0] : row.clone(),
                                  cellAttributes == null ? null : cellAttributes.clone(),
                                  Boolean.valueOf(bHeader), sBefore, sAfter });
    }

    /** Adds a row whose cells span the given numbers of columns, by position. */
    public void addRow(String[] row, int[] colspans)
    {
        String[] attrs = null;
        if (colspans != null)
        {
            attrs = new String[colspans.length];
            for (int i = 0; i < colspans.length; i++)
                attrs[i] = (colspans[i] > 1) ? "colspan=" + colspans[i] : "";
        }
        addRow(row, attrs);
    }

    private ILook getLook()
    {
        return m_ctx.getGUIContext().getLook();
    }

    private static String stripTags(String s)
    {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer();
        boolean inTag = false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '<')
                inTag = true;
            else if (c == '>')
                inTag = false;
            else if (!inTag)
                sb.append(c);
        }
        return sb.toString().replace("&nbsp;", " ").replace("&amp;", "&").trim();
    }

    private static String attr(String s)
    {
        return (s == null) ? "" : s.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private boolean isSortable(int col)
    {
        return m_sortColumns != null && col >= 0 && col < m_sortColumns.length && m_sortColumns[col];
    }

    private String headerName(int col)
    {
        return (m_headers == null || col >= m_headers.length) ? "" : stripTags(m_headers[col]);
    }

    /**
     * Reads the user's console settings of the page: page size, sort column and hidden columns.
     */
    private void applyConsoleSettings()
    {
        try
        {
            GenPerUcsUserConsoleSetting setting = GenPerUcsUserConsoleSettingTable.getUserConsoleSetting(m_ctx,
                    m_ctx.getCompanyId(), m_ctx.getSecurityContext().getUserId(), m_ctx.getPageId(m_subMenu));
            if (setting == null)
                return;
            if (setting.getPageSize() > 0)
                m_pageSize = setting.getPageSize();
            String sortData = setting.getSortData();
            if (sortData != null && m_sortColumn == -1)
            {
                int sep = sortData.indexOf('|');
                String col = (sep == -1) ? sortData : sortData.substring(0, sep);
                String order = (sep == -1) ? "" : sortData.substring(sep + 1);
                for (int i = 0; i < m_nbCols; i++)
                {
                    if (!"".equals(col) && col.equals(headerName(i)))
                    {
                        m_sortColumn = i;
                        m_descending = SortingOrderEnum.DESCENDING_ENUM.db.equals(order);
                    }
                }
            }
            String hide = setting.getHideColumns();
            if (hide != null)
            {
                StringTokenizer st = new StringTokenizer(hide, "|");
                while (st.hasMoreTokens())
                    m_hiddenColumns.add(st.nextToken());
            }
        }
        catch (Exception e)
        {
            logger.error("Unable to read the console settings of table " + m_tableId, e);
        }
    }

    private boolean isHidden(int col)
    {
        return !m_hiddenColumns.isEmpty() && m_hiddenColumns.contains(headerName(col));
    }

    /**
     * The table with all its rows, sorted and paged as asked for.
     */
    public String displayTable()
    {
        if (m_configurable)
            applyConsoleSettings();
        if (m_sortColumn == -1 && m_defaultSortColumn != -1)
            m_sortColumn = m_defaultSortColumn;

        List rows = m_rows;
        if (m_sort && m_sortColumn >= 0 && isSortable(m_sortColumn))
            rows = sortRows(m_rows, m_sortColumn, m_descending);

        int total = rows.size();
        int start = 0;
        int end = total;
        if (m_pageSize > 0 && total > m_pageSize)
        {
            start = Math.min(m_startRow, ((total - 1) / m_pageSize) * m_pageSize);
            end = Math.min(start + m_pageSize, total);
        }
        boolean interactive = (m_request != null);
        String fct = "tablebean_submit_" + m_tableId;

        StringBuffer sb = new StringBuffer();
        renderTable(sb, rows.subList(start, end), interactive ? fct : null);
        if (m_pageSize > 0 && total > m_pageSize && interactive)
        {
            BasicResultPager pager = new BasicResultPager(m_ctx, 10, m_pageSize, fct, start, total,
                    new String[] { m_descending ? DESCENDING : ASCENDING, "" + m_sortColumn });
            sb.append(pager.render());
        }
        if (interactive && (m_sortColumns != null || m_pageSize > 0 || m_configurable))
        {
            sb.append(displayForm(m_ctx, m_request, m_subMenu));
            sb.append("<script language=\"JavaScript\">\n");
            sb.append("function ").append(fct).append("(startRow, order, column)\n{\n");
            sb.append("    var f = document.").append(FORM_NAME).append(";\n");
            sb.append("    f.").append(TABLE_ID_PARAM).append(".value = '").append(m_tableId).append("';\n");
            sb.append("    f.").append(START_ROW_PARAM).append(".value = startRow;\n");
            sb.append("    f.").append(SORT_ORDER_PARAM).append(".value = order;\n");
            sb.append("    f.").append(SORT_COLUMN_PARAM).append(".value = column;\n");
            sb.append("    f.submit();\n    return false;\n}\n");
            sb.append("</script>\n");
        }
        return sb.toString();
    }

    /**
     * The given rows (one page, already sorted by the caller) with the pager of all the rows.
     *
     * @param totalRows number of rows in all
     * @param startRow index of the first row given
     * @param jsFunctionName the page's function fct(startRow, order, column) that reloads the page
     * @param jsFunctionCode the source of that function, written with the table
     */
    public String displayPartialTable(int totalRows, int startRow, String jsFunctionName, String jsFunctionCode)
    {
        if (m_request != null)
        {
            String order = m_request.getParameter(SORT_ORDER_PARAM);
            m_descending = DESCENDING.equals(order);
            if (m_sortColumn == -1)
                m_sortColumn = StringUtils.checkInt(m_request.getParameter(SORT_COLUMN_PARAM), -1);
        }
        StringBuffer sb = new StringBuffer();
        renderTable(sb, m_rows, jsFunctionName);
        if (m_pageSize > 0 && totalRows > m_pageSize)
        {
            BasicResultPager pager = new BasicResultPager(m_ctx, 10, m_pageSize, jsFunctionName, startRow, totalRows,
                    new String[] { m_descending ? DESCENDING : ASCENDING, "" + m_sortColumn });
            sb.append(pager.render());
        }
        if (jsFunctionCode != null && jsFunctionCode.length() > 0)
            sb.append("<script language=\"JavaScript\">\n").append(jsFunctionCode).append("\n</script>\n");
        return sb.toString();
    }

    private static List sortRows(List rows, final int col, final boolean descending)
    {
        List res = new ArrayList(rows);
        Comparator cmp = new Comparator() {
            public int compare(Object o1, Object o2)
            {
                Object[] r1 = (Object[]) ((Object[]) o1)[0];
                Object[] r2 = (Object[]) ((Object[]) o2)[0];
                String s1 = stripTags(col < r1.length && r1[col] != null ? r1[col].toString() : "");
                String s2 = stripTags(col < r2.length && r2[col] != null ? r2[col].toString() : "");
                int c;
                Double d1 = toNumber(s1);
                Double d2 = toNumber(s2);
                if (d1 != null && d2 != null)
                    c = Double.compare(d1.doubleValue(), d2.doubleValue());
                else if (d1 != null || d2 != null)
                    c = (d1 != null) ? -1 : 1;
                else
                    c = s1.compareToIgnoreCase(s2);
                return descending ? -c : c;
            }
        };
        // Header rows stay in place: the rows are sorted between them.
        int from = 0;
        for (int i = 0; i <= res.size(); i++)
        {
            if (i == res.size() || ((Boolean) ((Object[]) res.get(i))[2]).booleanValue())
            {
                Collections.sort(res.subList(from, i), cmp);
                from = i + 1;
            }
        }
        return res;
    }

    private static Double toNumber(String s)
    {
        try
        {
            return Double.valueOf(s);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    private void renderTable(StringBuffer sb, List rows, String sortFct)
    {
        ILook look = getLook();
        boolean inner = (m_type == TYPE_INNER);
        if (!inner)
        {
            sb.append("<table").append(look.getTableAttributes()).append(" ").append(m_tableAttributes).append(">\n");
            if ((m_title != null && m_title.length() > 0) || m_rightCell != null || m_configurable)
            {
                sb.append("<tr><td><table width='100%' border='0' cellspacing='0' cellpadding='2' bgcolor='")
                  .append(look.getTableTitleBackGroundColor()).append("'><tr>");
                sb.append("<td nowrap width='100%'><font color='#ffffff'><b>").append(m_title == null ? "" : m_title)
                  .append("</b></font></td>");
                if (m_rightCell != null)
                    sb.append(m_rightCell);
                if (m_configurable)
                    sb.append("<td nowrap>").append(getConfigureLink()).append("</td>");
                sb.append("</tr></table></td></tr>\n");
            }
            sb.append("<tr><td>\n");
            sb.append(look.getSubTableAttributes());
        }
        else
        {
            sb.append("<table border='0' cellpadding='1' cellspacing='0' ").append(m_tableAttributes).append(">\n");
        }

        if (m_headers != null && m_showHeaders)
            renderHeader(sb, m_headers, m_headerAttributes, sortFct, look);

        if (rows.isEmpty())
        {
            if (m_msgIfEmpty != null)
            {
                sb.append("<tr bgcolor='").append(look.getInnerTableOddColor()).append("'><td colspan=")
                  .append(Math.max(1, m_nbCols)).append(">").append(m_msgIfEmpty).append("</td></tr>\n");
            }
        }
        int rowNb = 0;
        for (int r = 0; r < rows.size(); r++)
        {
            Object[] row = (Object[]) rows.get(r);
            Object[] cells = (Object[]) row[0];
            String[] attrs = (String[]) row[1];
            if (row[3] != null)
                sb.append((String) row[3]);
            if (((Boolean) row[2]).booleanValue())
            {
                String[] h = new String[cells.length];
                for (int i = 0; i < cells.length; i++)
                    h[i] = (cells[i] == null) ? null : cells[i].toString();
                renderHeader(sb, h, attrs, null, look);
                rowNb = 0;
                if (row[4] != null)
                    sb.append((String) row[4]);
                continue;
            }
            boolean odd = (rowNb++ % 2) == 1;
            String rowColor = odd ? look.getInnerTableEvenColor() : look.getInnerTableOddColor();
            sb.append("<tr").append(look.useVerticalAlternation() ? "" : " bgcolor='" + rowColor + "'").append(">");
            for (int c = 0; c < cells.length; c++)
            {
                if (isHidden(c))
                    continue;
                String a = (attrs != null && c < attrs.length && attrs[c] != null) ? attrs[c] : "";
                sb.append("<td valign=top");
                if (look.useVerticalAlternation())
                    sb.append(" bgcolor='").append((c % 2 == 1) ? look.getInnerTableEvenColor() : look.getInnerTableOddColor()).append("'");
                sb.append(a.length() > 0 ? " " + a : "").append(">");
                sb.append(cells[c] == null ? "&nbsp;" : cells[c].toString()).append("</td>");
            }
            sb.append("</tr>\n");
            if (row[4] != null)
                sb.append((String) row[4]);
        }

        sb.append("</table>\n");
        if (!inner)
        {
            sb.append("</td></tr>\n");
            sb.append(look.getTableClosingRow());
            sb.append("</table>\n");
        }
    }

    private void renderHeader(StringBuffer sb, String[] headers, String[] attrs, String sortFct, ILook look)
    {
        sb.append("<tr bgcolor='").append(look.getTableBackGroundColor()).append("'>");
        for (int c = 0; c < headers.length; c++)
        {
            if (isHidden(c))
                continue;
            String a = (attrs != null && c < attrs.length && attrs[c] != null) ? " " + attrs[c] : "";
            sb.append("<th align=left nowrap").append(a).append(">");
            String h = (headers[c] == null) ? "&nbsp;" : headers[c];
            if (sortFct != null && isSortable(c))
            {
                boolean current = (c == m_sortColumn);
                String order = (current && !m_descending) ? DESCENDING : ASCENDING;
                sb.append("<a href='' onclick=\"").append(sortFct).append("(0, '").append(order).append("', ").append(c)
                  .append("); return false;\"><font color='").append(look.getTableHeaderLinkColor()).append("'>")
                  .append(h).append("</font></a>");
                if (current)
                    sb.append(m_descending ? "&nbsp;&#9660;" : "&nbsp;&#9650;");
            }
            else
            {
                sb.append(h);
            }
            sb.append("</th>");
        }
        sb.append("</tr>\n");
    }

    /**
     * The link opening the configure_table popup on this table's columns.
     */
    private String getConfigureLink()
    {
        StringBuffer headers = new StringBuffer("\"");
        boolean sortable = false;
        for (int i = 0; i < m_nbCols; i++)
        {
            String name = headerName(i);
            headers.append(name);
            if (isSortable(i))
            {
                headers.append('*');
                sortable = true;
            }
            headers.append('|');
        }
        headers.append('"');
        String url;
        try
        {
            url = m_ctx.getPageURL(ResourceList.PAGE_OBJ_CONFIGURE_TABLE) + "?tableId=" + m_subMenu + "&headers="
                  + URLEncoder.encode(headers.toString(), "UTF-8") + "&sortable=" + sortable;
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            url = m_ctx.getPageURL(ResourceList.PAGE_OBJ_CONFIGURE_TABLE) + "?tableId=" + m_subMenu;
        }
        return "<a href='' onclick=\"window.open('" + url.replace("'", "\\'")
               + "', 'configure_table', 'width=500,height=500,resizable=yes,scrollbars=yes'); return false;\">"
               + m_ctx.getImageString(ResourceList.COMMON_IMAGE_EDIT_BUTTON) + "</a>";
    }

    /**
     * The form the sortable and paged tables of a page post: the page's current parameters, and
     * the table id, sort column, sort order and first row. Written once per request ("" when
     * already written, or without a request).
     */
    public static String displayForm(AustinContext ctx, HttpServletRequest request, int subMenu)
    {
        if (request == null || request.getAttribute(FORM_DONE_ATTRIBUTE) != null)
            return "";
        request.setAttribute(FORM_DONE_ATTRIBUTE, Boolean.TRUE);
        StringBuffer sb = new StringBuffer();
        sb.append("<form name='").append(FORM_NAME).append("' method='post' action='").append(attr(ctx.getPageURL(subMenu)))
          .append("'>\n");
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            if (TABLE_ID_PARAM.equals(name) || SORT_COLUMN_PARAM.equals(name) || SORT_ORDER_PARAM.equals(name)
                || START_ROW_PARAM.equals(name))
                continue;
            String[] values = request.getParameterValues(name);
            for (int i = 0; values != null && i < values.length; i++)
            {
                sb.append("<input type=hidden name='").append(attr(name)).append("' value='").append(attr(values[i]))
                  .append("'>\n");
            }
        }
        sb.append("<input type=hidden name='").append(TABLE_ID_PARAM).append("'>\n");
        sb.append("<input type=hidden name='").append(SORT_COLUMN_PARAM).append("'>\n");
        sb.append("<input type=hidden name='").append(SORT_ORDER_PARAM).append("'>\n");
        sb.append("<input type=hidden name='").append(START_ROW_PARAM).append("'>\n");
        sb.append("</form>\n");
        return sb.toString();
    }
}
