/*
 * Renders the widget's tabs as HTML tables written to a Writer, using two properties: the selected
 * tab index, stored as a string, and a HashMap of tab labels keyed by the tab index as a decimal
 * string. Any property change marks the widget invalid. When there are five tabs or fewer it draws
 * a single row, with images resolved through the rendering context. With more tabs it splits them
 * across two tables and builds image paths with a 1row or 2row suffix. Clicking an unselected tab
 * calls setEltValue with the hidden field's path and that tab's index, then calls submitForm.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;
import java.util.HashMap;

/**
 * Widget rendering a row (or two rows) of selectable tabs.
 *
 */
public class TabsWidget  extends AbstractWidget {

	/** copyright */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68."
            + " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or disclosure"
            + " restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Logger instance.
     */
    private static Logger logger = Logger.getLogger(TabsWidget.class.getName());
   
    /** property SELECTED_TAB_INDEX */
    public static final IWidget.IPropertyName    PROPERTY_SELECTED_TAB_INDEX        = new IWidget.PropertyName("selectedTabIndex");
   
    /** property TABS_LABELS */
    public static final IWidget.IPropertyName    PROPERTY_TABS_LABELS        = new IWidget.PropertyName("hmTabsLabels");
   
    
    /**
     * Init the widget.
     *
     * @throws  Exception
     */
    protected void _init() throws Exception {
        // The default of "-1" matches no loop index in _render, so every tab is drawn unselected
        // until a real index is set.
        setProperty(PROPERTY_SELECTED_TAB_INDEX,    "-1");
        // With this empty map, cTabs is zero and _render returns without writing anything, not
        // even the hidden field.
        setProperty(PROPERTY_TABS_LABELS,    new HashMap());
    }
    
	protected void _setProperty(IWidget.IPropertyName propName, Object propValue, IWidget.ISetPropertyFlag flag) throws Exception {
        // The property name and value are ignored, so setting any property invalidates the widget.
        invalidate();
    }
    
    /**
     * Render the widget.
     *
     * @param  out  the Writer to write the rendering to
     * @throws  Exception
     */
    protected void _render(Writer out) throws Exception {
        // Titles are looked up below as "" + index for each index from 0 to size-1, so the map's
        // keys are expected to be exactly those strings.
        HashMap hmTabsLabels = (HashMap) getProperty(PROPERTY_TABS_LABELS);
        int cTabs = 0;
        if (hmTabsLabels != null) cTabs = hmTabsLabels.size();
        // This early return also skips the hidden input written at the end of the method.
        if (cTabs == 0) return;
        int iSelectedTab = getPropertyAsInt(PROPERTY_SELECTED_TAB_INDEX);
        // The split point is half the tab count, but never less than 5. For 8 tabs, 8/2 = 4 is
        // raised to 5; 8 < 6 fails, so the two-row layout is used with tabs 0 to 4 on the first
        // row. For 5 tabs, the split point is 5 and 5 < 6, so one row is drawn. In effect, one row
        // is drawn exactly when there are five tabs or fewer.
        int dropRowIndex = cTabs / 2;
        if (dropRowIndex < 5) dropRowIndex = 5;
        if (cTabs < dropRowIndex+1) {
	        // A 2-pixel white spacer strip is drawn above the tab table.
	        out.write("<table width='100%' height='2' border='0' cellspacing='0' cellpadding='0' bgcolor='#ffffff'><tr><td>" + m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 2, 2, 0).toString() + "</td></tr></table>");
	        out.write("<table width='100%' height='19' border='0' cellspacing='0' cellpadding='0'>");
	        out.write("<tr>");
		    for (int iTab= 0 ; iTab<cTabs; iTab++) {
	            // The separator cell before each tab depends on its neighbours. The first tab gets
	            // a left cap. A selected tab that is not first gets a 10-pixel
	            // unselected-to-selected piece. An unselected tab right after the selected one
	            // gets a selected-to-unselected piece. Any other tab gets a 7-pixel divider.
	            out.write("<td rowspan='4' width='6' height='19' align='left'>");
	            String tabBackground = "";
	            if (iSelectedTab == iTab) {
	                tabBackground = "bgcolor='#c1ccde' background='" + m_ctx.getImageString(ResourceList.RENDER_IMAGE_SELECTED_BACKGROUND).toString() + "'";
	                if (iTab == 0) {
	                    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_LEFTCAP_SELECTED, 6, 19, 0).toString());
	                } else {
	                    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_UNSELECTED_SELECTED, 10, 19, 0).toString());
	                }
	            } else {
	                tabBackground = "background='" + m_ctx.getImageString(ResourceList.RENDER_IMAGE_UNSELECTED_BACKGROUND).toString() + "'";
	                if (iTab == 0) {
	                    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_LEFTCAP_UNSELECTED, 6, 19, 0).toString());
	                } else {
	                    // This check looks at the previous tab, so the transition image matches
	                    // what the prior iteration drew on its right edge.
	                    if (iSelectedTab == iTab - 1) {
	                        out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SELECTED_UNSELECTED, 10, 19, 0).toString());
	                    } else {
	                        out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_UNSELECTED_UNSELECTED, 7, 19, 0).toString());
	                    }
	                }
	            }
	            out.write("</td>");
	            String title = (String) hmTabsLabels.get("" + iTab);
	            if (iSelectedTab == iTab) {
	                out.write("<td nowrap rowspan='4' height='19' align='left' " + tabBackground + ">&nbsp;");
	            } else {
	                // Only unselected tabs get an onclick handler. It writes this tab's index into
	                // the element named by the property's absolute path and then submits the form.
	                out.write("<td nowrap style='cursor:hand' onclick=\"setEltValue('" + computeAbsolutePath(PROPERTY_SELECTED_TAB_INDEX) + "', 'value', '" + iTab + "'); submitForm();\" " + "rowspan='4' height='19' align='left' " + tabBackground + ">&nbsp;");
	            }
	            // A script block is written for every tab, including the selected one. The title
	            // is passed through escapeForJS because it is placed inside a single-quoted
	            // JavaScript string.
	            out.write("<script>registerTab('" + StringUtils.escapeForJS(title) + "'," + "function() {setEltValue('" + computeAbsolutePath(PROPERTY_SELECTED_TAB_INDEX) + "', 'value', '" + iTab + "'); submitForm();    });</script>");
	            out.write("<a tabindex=0 onkeydown='keyboardClick(this)' >");
	            out.write("<b>");
	            // The selected tab gets black size-2 text and the others white size-1 text,
	            // against their different backgrounds.
	            if (iSelectedTab == iTab) {
	                out.write("<font color='#000000' size=2>");
	            } else {
	                out.write("<font color='#ffffff' size=1>");
	            }
	            out.write(title);
	            out.write("</font>");
	            out.write("</b>");
	            out.write("</a>");
	            out.write("&nbsp;</td>");
	            // A right cap is drawn only once, after the last tab of the single row.
	            if (iTab == cTabs-1) {
	                out.write("<td rowspan='4' width='6' height='19' align='left'>");
	                if (iSelectedTab == iTab) out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_RIGHTCAP_SELECTED, 6, 19, 0).toString());
	                else out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_RIGHTCAP_UNSELECTED, 6, 19, 0).toString());
	                out.write("</td>");
	            }
		    }
		    // After the tabs come a corner cell filled by renderRightCorner, a full-width filler
		    // cell, and an end image that spans all four rows.
		    out.write("<td height='16' bgcolor='#ffffff'>");
		    renderRightCorner(out);
		    out.write("</td>");
		    out.write("<td height='16' bgcolor='#ffffff' width='100%'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 16, 0).toString());
		    out.write("</td>");
		    out.write("<td rowspan='4' width='2' height='19' align='right'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_END, 2, 19, 0).toString());
		    out.write("</td>");
		    out.write("</tr>");
		    // Each of these three 1-pixel rows is drawn below the filler cells while the
		    // rowspan='4' tab cells keep running down beside them.
		    out.write("<tr> ");
		    out.write("<td colspan='3' height='1' bgcolor='#7992B1'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
		    out.write("</td>");
		    out.write("</tr>");
		    out.write("<tr> ");
		    out.write("<td colspan='3' height='1' bgcolor='#c1ccde'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
		    out.write("</td>");
		    out.write("</tr>");
		    out.write("<tr> ");
		    out.write("<td colspan='3' height='1' bgcolor='#c1ccde'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
		    out.write("</td>");
		    out.write("</tr>");
		    out.write("</table>");
        }
        else {
	        // In the two-row layout, tabs from dropRowIndex onward go into a second table.
	        out.write("<table width='100%' height='2' border='0' cellspacing='0' cellpadding='0' bgcolor='#ffffff'><tr><td>" + m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 2, 2, 0).toString() + "</td></tr></table>");
	        out.write("<table width='100%' height='19' border='0' cellspacing='0' cellpadding='0'>");
	        out.write("<tr>");
	        boolean bFirstRow = true;
		    for (int iTab= 0 ; iTab<cTabs; iTab++) {
	            // When the loop reaches the split index, it closes the first row's table with its
	            // own filler, end image and three 1-pixel rows, then opens a new table. Clearing
	            // bFirstRow switches every later image path to the 2row variant.
	            if (iTab == dropRowIndex) {
	                bFirstRow = false;
				    out.write("<td height='16' bgcolor='#ffffff'>");
				    renderRightCorner(out);
				    out.write("</td>");
				    out.write("<td height='16' bgcolor='#ffffff' width='100%'>");
				    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
				    out.write("</td>");
				    out.write("<td rowspan='4' width='2' height='19' align='right'>");
				    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_END_1ROW, 2, 19, 0).toString());
				    out.write("</td>");
				    out.write("</tr>");
				    out.write("<tr> ");
				    out.write("<td colspan='2' height='1' bgcolor='#627792'>");
				    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
				    out.write("</td>");
				    out.write("</tr>");
				    out.write("<tr> ");
				    out.write("<td colspan='2' height='1' bgcolor='#4a627f'>");
				    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
				    out.write("</td>");
				    out.write("</tr>");
				    out.write("<tr> ");
				    out.write("<td colspan='2' height='1' bgcolor='#3a5372'>");
				    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
				    out.write("</td>");
				    out.write("</tr>");
				    out.write("</table>");
				    out.write("<table width='100%' height='19' border='0' cellspacing='0' cellpadding='0'>");
				    out.write("<tr>");
	            }
	            out.write("<td rowspan='4' width='6' height='19' align='left'>");
	            String tabBackground = "";
	            if (iSelectedTab == iTab) {
	                // In this branch, image paths are written directly with a 1row or 2row suffix
	                // instead of going through m_ctx.
	                tabBackground = "bgcolor='#c1ccde' background='/locales/en_US/images/hpdemo/tab_selected_background_"+(bFirstRow?"1":"2")+"row.gif'";
	                // The first tab of each row gets a left cap. That is tab 0 and the tab at the
	                // split index.
	                if (iTab == 0 || iTab == dropRowIndex) {
	                    out.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_leftcap_selected_"+(bFirstRow?"1":"2")+"row.gif' width='6' height='19'>");
	                } else {
	                    out.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_unselected_selected_"+(bFirstRow?"1":"2")+"row.gif' width='10' height='19'>");
	                }
	            } else {
	                tabBackground = "background='/locales/en_US/images/hpdemo/tab_unselected_background_"+(bFirstRow?"1":"2")+"row.gif'";
	                if (iTab == 0 || iTab == dropRowIndex) {
	                    out.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_leftcap_unselected_"+(bFirstRow?"1":"2")+"row.gif' width='6' height='19'>");
	                } else {
	                    // The previous-tab check is only reached for tabs that do not start a row.
	                    // This is because the left-cap test above catches the split index first.
	                    if (iSelectedTab == iTab - 1) {
	                        out.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_selected_unselected_"+(bFirstRow?"1":"2")+"row.gif' width='10' height='19'>");
	                    } else {
	                        out.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_unselected_unselected_"+(bFirstRow?"1":"2")+"row.gif' width='7' height='19'>");
	                    }
	                }
	            }
	            out.write("</td>");
	            String title = (String) hmTabsLabels.get("" + iTab);
	            // This branch opens the font tag here and writes the title without the keyboard
	            // anchor used in the single-row layout.
	            if (iSelectedTab == iTab) {
	                out.write("<td nowrap rowspan='4' height='19' align='left' " + tabBackground + ">&nbsp;");
	                out.write("<font color='#000000' size=2>");
	            } else {
	                out.write("<td nowrap style='cursor:hand' onclick=\"setEltValue('" + computeAbsolutePath(PROPERTY_SELECTED_TAB_INDEX) + "', 'value', '" + iTab + "'); submitForm();\" " + "rowspan='4' height='19' align='left' " + tabBackground + ">&nbsp;");
	                out.write("<font color='#ffffff' size=1>");
	            }
	            out.write("<script>registerTab('" + StringUtils.escapeForJS(title) + "'," + "function() {setEltValue('" + computeAbsolutePath(PROPERTY_SELECTED_TAB_INDEX) + "', 'value', '" + iTab + "'); submitForm();    });</script>");
	            out.write("<b>");
	            out.write(title);
	            out.write("</b>");
	            out.write("</font>");
	            out.write("&nbsp;</td>");
	            // Each row gets its own right cap. This happens at index dropRowIndex-1 for the
	            // first row and at the last tab for the second row.
	            if (iTab == cTabs-1 || iTab == dropRowIndex-1) {
	                out.write("<td rowspan='4' width='6' height='19' align='left'>");
	                if (iSelectedTab == iTab) out.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_rightcap_selected_"+(bFirstRow?"1":"2")+"row.gif' width='6' height='19'>");
	                else out.write("<img border=0 src='/locales/en_US/images/hpdemo/tab_rightcap_unselected_"+(bFirstRow?"1":"2")+"row.gif' width='6' height='19'>");
	                out.write("</td>");
	            }
		    }
		    // The second row ends with a filler cell whose background is the 2-row end-back image,
		    // followed by the 2-row end image that spans all four rows.
		    out.write("<td height='16' width='100%' background='" + m_ctx.getImageString(ResourceList.RENDER_IMAGE_END_BACK_2ROW).toString() + "'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 16, 0).toString());
		    out.write("</td>");
		    out.write("<td rowspan='4' width='2' height='19' align='right'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_END_2ROW, 2, 19, 0).toString());
		    out.write("</td>");
		    out.write("</tr>");
		    out.write("<tr> ");
		    out.write("<td height='1' bgcolor='#7992b1'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
		    out.write("</td>");
		    out.write("</tr>");
		    out.write("<tr> ");
		    out.write("<td height='1' bgcolor='#c1ccde'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
		    out.write("</td>");
		    out.write("</tr>");
		    out.write("<tr> ");
		    out.write("<td height='1' bgcolor='#c1ccde'>");
		    out.write(m_ctx.getImageString(ResourceList.RENDER_IMAGE_HPDEMO_SPACER, 1, 1, 0).toString());
		    out.write("</td>");
		    out.write("</tr>");
		    out.write("</table>");
        }
        // The hidden input carries the current selected index under the same absolute path that
        // the click handlers target. Submitting the form therefore posts either the clicked index
        // or the unchanged one.
        out.write("<input type=\"hidden\" name=\"" + computeAbsolutePath(PROPERTY_SELECTED_TAB_INDEX) + "\" value=\"" + getPropertyAsString(PROPERTY_SELECTED_TAB_INDEX) + "\">");
    }
    
    /**
     * This method writes nothing here. Subclasses can override it to fill the corner cell. In the
     * two-row layout the corner cell exists only at the split point, so it is called once there
     * and not after the last tab.
     */
    protected void renderRightCorner(Writer out) throws Exception {
    }

}
