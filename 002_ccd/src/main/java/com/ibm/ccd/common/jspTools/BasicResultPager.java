package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;

/**
 * Generates an HTML pager
 * A basic pager generates a list of page numbers along with
 * first, previous, next, middle and last page links
 */
public class BasicResultPager extends AbstractResultPager {
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * CVS header string
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/BasicResultPager.java#6 $";

    /**
     * CVS name
     */
    private static final String cvsTagName = "$Name$";
    
    /**
     * Supplies the pager button images and their localized labels.
     */
    private AustinContext ctx;
    
    /**
     * Specialized constructor
     * @param ctx context used for images and messages
     * @param numOfPagesToDisplay
     * @param numOfItemsPerPage
     * @param jsFunctionName
     * @param currentResultIndex
     * @param itemCnt
     * @param extraValues
     */
    public BasicResultPager(AustinContext ctx, int numOfPagesToDisplay, int numOfItemsPerPage, String jsFunctionName, int currentResultIndex, int itemCnt, String[] extraValues) {
        super( numOfPagesToDisplay, numOfItemsPerPage, jsFunctionName, currentResultIndex, itemCnt, extraValues);
        this.ctx = ctx;
    }
     
    /**
     * Used to format a page index; pages other than the current one become a Javascript call which can submit the request
     * @param index page index to format
     */
    protected String formatPageIndex(int index) {
        // Indexes are zero-based and shown one-based, so index 0 prints as "1". The current page
        // is bold text rather than a link, so it cannot be requested again from the pager.
        final int currentPage = this.getCurrentPage();
        if (index  == currentPage) {
             return "<font color=#FFffFF><b>" + (index + 1) + "</b></font>&nbsp;";
        }else {
             return "" + wrapPageIndexWithJS(index, (index + 1) + "") + "&nbsp;";
        }
    }
    
    /**
     * Used to format a pager into a Javascript call which can submit the request
     * @param resultNavBuf current pager result buffer
     * @return HTML pager
     */
    protected String formatPager(StringBuffer resultNavBuf) {
        String firstPrevStr;
        String previousPageStr;
        String nextPageStr;
        String lastPageStr;
        String middlePageStr;

        // maxPage is the zero-based index of the last page, since the last-page link targets it. 0
        // means a single page: no pager is drawn, "" is returned and resultNavBuf is left
        // untouched.
        final int maxPage = this.getMaxPage();

        if (maxPage == 0) {
            return "";
        }
 
        // Which page should default as the previous
        final int previousPage = this.getPreviousPage();
        this.getPreviousPageSet();

        // Which page should default as the next
        final int nextPage = this.getNextPage();
        this.getNextPageSet();

        // Which page allow returning the middle of the paging
        final int middlePage = this.getMiddlePage();

        String firstPrevImg =      ctx.getImageString(ResourceList.COMMON_IMAGE_PAGER_FIRST,      ctx.getMessage(ResourceList.TABLE_INFO_FIRST_PAGE).toString(), -1, 20, "",0);
        String prevImg =           ctx.getImageString( ResourceList.COMMON_IMAGE_PAGER_PREVIOUS,  ctx.getMessage(ResourceList.TABLE_INFO_PREVIOUS_PAGE).toString(), -1, 20, "",0);
        String nextPageImg =       ctx.getImageString( ResourceList.COMMON_IMAGE_PAGER_NEXT,      ctx.getMessage(ResourceList.TABLE_INFO_NEXT_PAGE).toString(), -1, 20, "",0);
        String middlePageImg =     ctx.getImageString( ResourceList.COMMON_IMAGE_PAGER_MIDDLE,  ctx.getMessage(ResourceList.TABLE_INFO_MIDDLE_PAGE).toString(), -1, 20, "",0);
        String lastPageImg =       ctx.getImageString( ResourceList.COMMON_IMAGE_PAGER_LAST,      ctx.getMessage(ResourceList.TABLE_INFO_LAST_PAGE).toString(), -1, 20, "",0);

        firstPrevStr = "";
        previousPageStr = "";
        nextPageStr = "";
        lastPageStr = "";
        middlePageStr = "";
        // Build the text string for the next and previous buttons
        if (previousPage < 0) {
             // A negative previous page means the current page is the first. Empty cells are still
             // written because every button slot must yield exactly one rowspan=5 cell; dropping
             // one would shift the two-cell rows that follow into the wrong columns.
             previousPageStr = "<td rowspan=5></td>";
            firstPrevStr =  "<td rowspan=5></td>";
        }else {
                firstPrevStr =  "<td height=20 width=31 rowspan=5>" + wrapPageIndexWithJS(0, firstPrevImg)        +"</td>";
                previousPageStr = "<td height=20 width=20 rowspan=5>" + wrapPageIndexWithJS(previousPage, prevImg) +"</td>";
        }
        
        // check if the next page lies past the last one
        if (nextPage > maxPage) {
             // Past maxPage means the current page is the last, so next, middle and last all
             // collapse to empty placeholder cells.
             nextPageStr =  "<td rowspan=5></td>";   
             middlePageStr = "<td rowspan=5></td>";
             lastPageStr =  "<td rowspan=5></td>";   
        } else {
                nextPageStr = "<td height=20 width=20 rowspan=5>" + wrapPageIndexWithJS(nextPage, nextPageImg) + "</td>";
                // nextPage <= maxPage already holds in this branch, so the middle link depends
                // only on maxPage >= 2, meaning at least three pages.
                if (nextPage <= maxPage && maxPage >= 2) {
                     middlePageStr = "<td height=20 width=45 rowspan=5>" + wrapPageIndexWithJS(middlePage, middlePageImg) + "</td>";
                } else {
                     middlePageStr = "<td rowspan=5></td>";
                }
                
                lastPageStr =  "<td height=20 width=29 rowspan=5>" + wrapPageIndexWithJS(maxPage, lastPageImg) + "</td>";
        }
                

        resultNavBuf.append(firstPrevStr + previousPageStr);
        // This 1-pixel cell and the width=100% filler are the only non-spanning cells of the first
        // row. Each of the next four rows supplies exactly these two columns.
        resultNavBuf.append("<td height=1 bgcolor=#a4a4a4><img src='/locales/en_US/images/newlook/spacer.gif' width=1 height=1 border=0></td>");
        resultNavBuf.append(nextPageStr + middlePageStr + lastPageStr);
        resultNavBuf.append("<td height=1 width=100% bgcolor=#a4a4a4><img src='/locales/en_US/images/newlook/spacer.gif' width=1 height=1 border=0></td>");
        // This closes the first row, whose <tr> is not written here, so the caller must have
        // opened it in resultNavBuf.
        resultNavBuf.append("<td rowspan=5><img src='/locales/en_US/images/newlook/pager_right_cap.gif' height=20 width=20 border=0></td></tr>");
        resultNavBuf.append("<tr><td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>");
        resultNavBuf.append("<td width=100% height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>");
        resultNavBuf.append("</tr>");
        resultNavBuf.append("<tr><td height=16 bgcolor=#a4a4a4 nowrap valign='middle'>&nbsp;");
        
        // The page numbers go in the third row's narrow column, between the previous and next
        // buttons.
        genPageNumbers(resultNavBuf);
        
        resultNavBuf.append("</td>");
        resultNavBuf.append("<td width=100% height='16' bgcolor='a4a4a4'>&nbsp;</td>");
        resultNavBuf.append("</tr>");
        resultNavBuf.append("<tr>");
        resultNavBuf.append("<td height=1 bgcolor=#646464><img src='/locales/en_US/images/newlook/spacer.gif' height=1 width=1 border=0></td>");
        resultNavBuf.append("<td width=100% height='1' bgcolor='646464'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>");
        resultNavBuf.append("</tr>");
        resultNavBuf.append("<tr>");
        // This last row is left open, so its closing tags must come from the caller.
        resultNavBuf.append("<td height=1 bgcolor=#000000><img src='/locales/en_US/images/newlook/spacer.gif' height=1 width=1 border=0></td>");
        resultNavBuf.append("<td width=100% height='1' bgcolor='000000'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>");
        resultNavBuf.append("");
                
        // This returns the whole buffer, including anything the caller appended before.
        return resultNavBuf.toString();
    }
}
