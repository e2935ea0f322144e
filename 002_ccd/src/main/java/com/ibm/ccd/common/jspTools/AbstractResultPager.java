package com.ibm.ccd.common.jspTools;

/**
 * Computes the navigation of a result list shown one page at a time, and renders it through the
 * subclass (formatPager, formatPageIndex). Pages are numbered from 0; the links call the page's
 * JavaScript function jsFunctionName(startRow[, extra values...]) with the index of the first
 * row of the target page.
 */
public abstract class AbstractResultPager
{
    private int m_numOfPagesToDisplay;
    private int m_numOfItemsPerPage;
    private String m_jsFunctionName;
    private int m_currentResultIndex;
    private int m_itemCnt;
    private String[] m_extraValues;

    /**
     * @param numOfPagesToDisplay how many page numbers are listed at a time
     * @param numOfItemsPerPage rows per page
     * @param jsFunctionName the page's function that shows a page, given its first row
     * @param currentResultIndex index of the first row shown
     * @param itemCnt number of rows in all
     * @param extraValues values passed after the row index to the function (as strings), or null
     */
    public AbstractResultPager(int numOfPagesToDisplay, int numOfItemsPerPage, String jsFunctionName,
                               int currentResultIndex, int itemCnt, String[] extraValues)
    {
        m_numOfPagesToDisplay = (numOfPagesToDisplay > 0) ? numOfPagesToDisplay : 1;
        m_numOfItemsPerPage = (numOfItemsPerPage > 0) ? numOfItemsPerPage : 1;
        m_jsFunctionName = jsFunctionName;
        m_currentResultIndex = (currentResultIndex > 0) ? currentResultIndex : 0;
        m_itemCnt = (itemCnt > 0) ? itemCnt : 0;
        m_extraValues = extraValues;
    }

    /** The HTML of one page number of the list. */
    protected abstract String formatPageIndex(int index);

    /** Appends the whole pager to the buffer and returns the buffer's content ("" for one page). */
    protected abstract String formatPager(StringBuffer resultNavBuf);

    /** The page shown. */
    protected int getCurrentPage()
    {
        int page = m_currentResultIndex / m_numOfItemsPerPage;
        return Math.min(page, getMaxPage());
    }

    /** The last page; 0 when everything fits on one page. */
    protected int getMaxPage()
    {
        return (m_itemCnt == 0) ? 0 : (m_itemCnt - 1) / m_numOfItemsPerPage;
    }

    /** The page before the current one; -1 on the first page. */
    protected int getPreviousPage()
    {
        return getCurrentPage() - 1;
    }

    /** The page after the current one; greater than getMaxPage() on the last page. */
    protected int getNextPage()
    {
        return getCurrentPage() + 1;
    }

    /** The page half way through the list. */
    protected int getMiddlePage()
    {
        return getMaxPage() / 2;
    }

    /** First page number of the set listed with the current page. */
    private int getFirstPageOfSet()
    {
        return (getCurrentPage() / m_numOfPagesToDisplay) * m_numOfPagesToDisplay;
    }

    /** Last page number of the set listed with the current page. */
    private int getLastPageOfSet()
    {
        return Math.min(getFirstPageOfSet() + m_numOfPagesToDisplay - 1, getMaxPage());
    }

    /** The last page of the previous set of page numbers; -1 when the current set is the first. */
    protected int getPreviousPageSet()
    {
        return getFirstPageOfSet() - 1;
    }

    /** The first page of the next set of page numbers; greater than getMaxPage() when none. */
    protected int getNextPageSet()
    {
        return getLastPageOfSet() + 1;
    }

    /**
     * Wraps the content in a link to the given page.
     */
    protected String wrapPageIndexWithJS(int index, String content)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<a href='' onclick=\"").append(m_jsFunctionName).append("(").append(index * m_numOfItemsPerPage);
        if (m_extraValues != null)
        {
            for (int i = 0; i < m_extraValues.length; i++)
            {
                String v = (m_extraValues[i] == null) ? "" : m_extraValues[i];
                sb.append(", '").append(v.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "&quot;")).append("'");
            }
        }
        sb.append("); return false;\">").append(content).append("</a>");
        return sb.toString();
    }

    /**
     * Appends the page numbers of the current set, with links to the previous and next sets.
     */
    protected void genPageNumbers(StringBuffer buf)
    {
        if (getPreviousPageSet() >= 0)
            buf.append(wrapPageIndexWithJS(getPreviousPageSet(), "...")).append("&nbsp;");
        for (int i = getFirstPageOfSet(); i <= getLastPageOfSet(); i++)
            buf.append(formatPageIndex(i));
        if (getNextPageSet() <= getMaxPage())
            buf.append(wrapPageIndexWithJS(getNextPageSet(), "..."));
    }

    /**
     * The pager as a table, or "" when all the rows fit on one page.
     */
    public String render()
    {
        String pager = formatPager(new StringBuffer());
        if (pager == null || pager.length() == 0)
            return "";
        return "<table border=0 cellspacing=0 cellpadding=0 width=100%><tr>" + pager + "</tr></table>";
    }
}
