/*
 * Builds the HTML fragments for the "prof" look: category header bars with an icon and an optional
 * self-posting form, plain, expandable and wizard boxes, a toolbar opener and a set of fixed
 * colors. init must run first, because it sets the context used by most methods and loads the icon
 * map shared by all instances. Each start method leaves tables and cells open, and only its
 * matching end method closes them, so the two must be emitted as a pair around the box content.
 * Icon lookups read three entries per page id: source, alt text and name.
 */
package com.ibm.ccd.common.menu.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.IconTypeEnum;
import com.ibm.ccd.common.enum_.gen.LookEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.SubMenu2;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.StringUtils;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Look for the prof style.
 */
public class ProfLook extends DefaultLook {

	public static final String copyright = "Copyright notice placeholder";

	/**
	 * Static, so every instance reads and loads the same map; entries are keyed by
	 * DefaultLook.buildHmIconKey with index 0 for the image source, 1 for the alt text and 2 for
	 * the name.
	 */
	protected static HashMap m_hmProfIcons = new HashMap();

	/**
	 * Must be called before any method that uses m_ctx or the icon map; it passes the shared map
	 * and "profLook.xml" to DefaultLook.loadLook.
	 */
	public void init(AustinContext ctx) {
		m_ctx = ctx;
		sLookXML = "profLook.xml";
		DefaultLook.loadLook(ctx, sLookXML, m_hmProfIcons);
	}

	/**
	 * Builds the category header block. Request parameters prefixed with the sub-menu id
	 * are re-posted as hidden inputs of the category form.
	 * @param subMenu the Submenu
	 * @param name category name
	 * @param subMenu1 Id of sub-menu item
	 * @param request the Servlet request
	 * @param sRightCell optional extra cell appended to the header row
	 * @param bForTopMenu whether the icon is looked up for the top menu
	 * @return the HTML of the category header
	 */
	protected String displayCategory(
			int subMenu,
			String name,
			int subMenu1,
			HttpServletRequest request,
			String sRightCell,
			boolean bForTopMenu)
	{
		String inputTypeValues = "";

		// The sub-menu and its top menu bound the icon search below.
		SubMenu2 sm = m_ctx.getMenu(subMenu);
		TopMenu2 tm = sm.getTopSubMenu();
		// For the top menu the icon is keyed by the top menu's own id. Otherwise it is
		// keyed by the main page of the sub-menu's page.
		String sIcon = ((bForTopMenu) ? getProfIconImgTag(m_hmProfIcons, IconTypeEnum.DEFAULT_ENUM, tm.getId()) : getProfIconImgTag(m_hmProfIcons, IconTypeEnum.DEFAULT_ENUM, sm.getPage().getMainPage()));
		// Climbs parent menus while no icon is found, stopping once the top menu is reached; when
		// the sub-menu is itself the top menu the loop is skipped and the first lookup stands.
		TopMenu2 pm = sm;
		while ("".equals(sIcon) && pm != tm) {
			pm = pm.getParentMenu();
		    sIcon = getProfIconImgTag(m_hmProfIcons, IconTypeEnum.DEFAULT_ENUM, pm.getPage().getMainPage());
		}

		// A null request yields no hidden inputs, and the form is also left out below.
		Enumeration enums = ((null == request) ? null : request.getParameterNames());
		if (null != enums) {
			while (enums.hasMoreElements()) {
				String param = (String)enums.nextElement();
				// The prefix is stripped to form the hidden field name: with subMenu1 = 12,
				// parameter "12_filter" is cut after length("12") + 1 = 3 characters and posted as
				// "filter".
				if (param.startsWith(subMenu1 + "_")) {
					inputTypeValues += "<input type=hidden name=\"" + escapeHtml(param.substring(Integer.toString(subMenu1).length() + 1)) + "\" value=\"" + escapeHtml(request.getParameter(param)) + "\">";
				}
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<table width='100%' border='0' cellSpacing='0' cellpadding='0' bgcolor='#000000' background='/locales/en_US/images/newlook/leftnav_header_background.gif'>");

		// The form opens only when subMenu1 is not -1 and a request exists; the closing step near
		// the end tests the same two conditions, and the tags stay balanced only while both tests
		// match.
		sb.append(((-1 == subMenu1) || (null == request)) ? "" : "<form name=form_" + subMenu1 + " method=post action='" + m_ctx.getPageURL(subMenu1) + "'>");

		sb.append("<tr>");

		sb.append("<td width='20' valign='middle'>");
        sb.append(m_ctx.getImageString(ResourceList.NEWLOOK_IMAGE_HEADER_DOTS_PROF, 16, 16, "") + "</td>");

		sb.append("<td noWrap width=100% align='left'>");
        // Three cases: -1 gives no link, no request gives a plain link to the page, and otherwise
        // the link submits the form so that the prefixed parameters are posted again.
        sb.append((-1 == subMenu1) ? "" : (null == request) ? "<a href='" + m_ctx.getPageURL(subMenu1) + "'>" : "<a href='' onclick='form_" + subMenu1 + ".submit(); return false;'>");
		sb.append("<font color='#ffffff'>&nbsp;&nbsp;<b>");
		sb.append(name);
		sb.append("</b>&nbsp;</font>");
		// Closes the anchor exactly when the -1 test above opened one.
		sb.append((-1 == subMenu1) ? "" : "</a>");
		sb.append("</td>");

		sb.append((sRightCell == null) ? "" : sRightCell);

		sb.append("</tr>");

		// The colspan of 3 spans the dots cell, the name cell and the optional right cell.
		sb.append("<tr><td colspan=3 bgcolor='#ffffff'></td></tr>");

        sb.append(((-1 == subMenu1) || (null == request)) ? "" : inputTypeValues + "<input type=hidden name=dummy value=\"dummy\"></form>");

        sb.append("</table>");

		return sb.toString();
	}

	/**
	 * Wraps the category header in a gray framed table and leaves an inner table, a cell and a
	 * left-aligned div open for the content; endParagraph closes them in reverse.
	 */
	public String startParagraph(
			int subMenu,
			String name,
			int subMenu1,
			HttpServletRequest request,
			String sRightCell,
			boolean bForTopMenu)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<table width='100%' border='0' cellspacing='0' cellpadding='1' bgcolor=#757474>\n");
		sb.append("<tr><td>\n");
		sb.append(displayCategory(subMenu,name,subMenu1, request, sRightCell, bForTopMenu));
		sb.append("</td></tr>\n");
		sb.append("<tr><td>\n");
		sb.append("<table width='100%' bgcolor='#dddddd' border='0' cellPadding='0' cellSpacing='0'>\n");
		sb.append("<tr>\n");
		sb.append("<td>\n<div align='left'>\n");
		return sb.toString();
	}

    /**
     * uniqueid forms the ids "expandable_<uniqueid>" for the content div and
     * "expandable_<uniqueid>_img" for the toggle image, so it must be distinct among the boxes on
     * one page.
     */
    public String startExpandableParagraph(
        int subMenu,
        String name,
        String uniqueid,
        int subMenu1,
        HttpServletRequest request,
        String sRightCell,
        boolean bForTopMenu,
        boolean bCollapsed)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<table width='100%' border='0' cellspacing='0' cellpadding='0' bgcolor='#757474'>\n");

		sb.append("<tr><td width='100%' rowspan='2'>\n");
		sb.append(displayCategory(subMenu,name,subMenu1, request, sRightCell, bForTopMenu));
		sb.append("</td>");

		// A collapsed box shows the maximize image and passes true to showHideParagraphDiv; an
		// open box shows minimize and passes false.
		if (bCollapsed)
		{
            sb.append("<td valign='center' width='20'><img id='expandable_" + uniqueid + "_img' style='cursor:hand;' height='16' src='/locales/en_US/images/newlook/leftnav_maximize.png' width='16' border='0' onclick=\"showHideParagraphDiv('expandable_"+uniqueid+"', true, this)\"></TD>\n");
		}
		else
		{
            sb.append("<td valign='center' width='20'><img id='expandable_" + uniqueid + "_img' style='cursor:hand;' height='16' src='/locales/en_US/images/newlook/leftnav_minimize.png' width='16' border='0' onclick=\"showHideParagraphDiv('expandable_"+uniqueid+"', false, this)\"></TD>\n");
		}

		sb.append("</tr><tr><td bgcolor='#ffffff'></td></tr>\n");

		sb.append("<tr><td colspan='2' style='border:1px solid #757474;'>\n");

	    // The hidden state comes from "display: none" in the style; an open box gets just ";".
	    sb.append("<div align='left' id='expandable_"+uniqueid+"' style='" + (bCollapsed ? "display: none" : "") + ";'>\n");
		sb.append("<table width='100%' bgcolor='#dddddd' border='0' cellPadding='0' cellSpacing='0'>\n");
		sb.append("<tr>\n");
		sb.append("<td>\n");
		return sb.toString();
	}

	/**
	 * Opens the wizard table and its main cell, which endWizard closes.
	 */
	public String startWizard(int subMenu, String name)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\n\n<table class='wizard_main_table' border='0' cellspacing='0' cellpadding='0'>\n");
		sb.append("<tr><td style='padding:0px;'>" + m_ctx.getImageString(ResourceList.COMMON_IMAGE_WIZARD_HEADER_ICON, 25, 25, 0).toString() +"\n");
		sb.append("</td><td class='wizard_header_text'>&nbsp;&nbsp;"+name+"&nbsp;&nbsp;</td>\n");
		sb.append("<td width='90'>" + m_ctx.getImageString(ResourceList.COMMON_IMAGE_WIZARD_HEADER_RIGHT, 90, 25, 0).toString() + "</td></tr>\n");
		sb.append("<tr><td class='wizard_main_cell' colspan='3'>\n");

		return sb.toString();
	}

	public IColorScheme getColorScheme(String sColorScheme) {
		return ProfColorScheme.getByName(sColorScheme);
	}

	public String getStyleSheet()
	{
		StringBuffer sb = new StringBuffer(1000);
		sb.append("<link rel=stylesheet href='/css/pa_prof.css' type='text/css'>");
		return sb.toString();
   }

	public String getBodyBackGround()
	{
		return "#e4e4e4";
	}

	public String getPerfFontColor()
	{
		return "#000000";
	}

	public String getMainCellBackGround()
	{
		return "#ffffff";
	}

        /**
         * Emits a closing div tag followed by a script that calls fixSize().
         */
        public String displayBottomRow(int subMenu)
        {
                StringBuffer sb = new StringBuffer();

                sb.append("\n\n <!------------      Display Bottom Row     -->\n");
				sb.append("</div>\n");
		sb.append("<script language=\"Javascript\">fixSize();</script>\n");

		return sb.toString();
	}

	/**
	 * The button list must not be null, since its size is read. A non-empty list closes the
	 * current div and opens the toolbar div and a table whose first cell is left open; an empty
	 * list yields only two newlines.
	 */
	public String getScroller(int subMenu, ButtonList buttonlist)
	{
		if (buttonlist.size() > 0) {
			return "</div>\n\n<!------------      The Toolbar / Content Boundary     -->\n\n<div id='toolbar' onselectstart='return false'>\n"+
			"<table border='0' cellspacing='0' cellpadding='0' width='100%'><tr><td valign='top'>\n<div id='handle' title='Click to move toolbar up or down' align='absmiddle' style='display:none;'></div>\n";
		} else {
			return "\n\n";
		}
	}

	public String getFontColor()
	{
		return "#101010";
	}

	public String getTableBackGroundColor()
	{
		return "#c4c4c4";
	}

	public String getTableTitleBackGroundColor()
	{
		return "#002244";
	}

	public String getName()
	{
		return LookEnum.PROF_LOOK_ENUM.toString(m_ctx);
	}

	public String getDbName()
	{
		return LookEnum.PROF_LOOK_ENUM.db;
	}

	/**
	 * The suffix "_prof" is returned for image names of this look.
	 */
	public String getImageSuffix()
	{
		return "_prof";
	}

	public String getInnerTableEvenColor()
	{
		return "#b4b4b4";
	}

	public String getInnerTableOddColor()
	{
		return "#d1d1d1";
	}

	public String getTableHeaderLinkColor()
	{
		return "#ffcc66";
	}

    public boolean useVerticalAlternation()
    {
		return false;
	}

	public String getTableAttributes() {
		return " border='0' cellPadding='0' cellSpacing='0' class='tablebean' ";
	}

	public String getSubTableAttributes() {
		return "<table width='100%' border='0' cellpadding='1' cellSpacing='0' class='sub_tablebean'>\n";
	}

	/**
	 * A one-pixel dark row used to close a table.
	 */
	public String getTableClosingRow() {
		return "<tr bgcolor='#646464'><td height=1></td></tr>";
	}

	/**
	 * Closes the div, cell, row and inner table opened by startParagraph, then adds a two-pixel
	 * spacer row and closes the outer table.
	 */
	public String endParagraph() {
		StringBuffer sb = new StringBuffer();
		sb.append("</div>\n</td>\n</tr>\n</table>\n</td></tr>\n");
		sb.append("<tr><td>\n<table width='100%' height='2' border='0' cellspacing='0' cellpadding='0' bgcolor='#757474'><tr><td height='2'>");
		sb.append(m_ctx.getImageString(ResourceList.NEWLOOK_IMAGE_SPACER, 1, 2, "") + "</td></tr></table>\n</td></tr>\n");
		sb.append("</table>\n");
		sb.append("<br>\n");
		return sb.toString();
	}

    /**
     * Closes the cell, row, table and expandable div opened by startExpandableParagraph, then adds
     * a one-pixel spacer row.
     */
    public String endExpandableParagraph() {
        StringBuffer sb = new StringBuffer();
        sb.append("</td>\n</tr>\n</table>\n</div>\n</td></tr>\n");
        sb.append("<tr><td>\n<table width='100%' height='1' border='0' cellspacing='0' cellpadding='0' bgcolor='#757474'><tr><td height='1'>");
        sb.append(m_ctx.getImageString(ResourceList.NEWLOOK_IMAGE_SPACER, 1, 1, "") + "</td></tr></table>\n</td></tr>\n");
        sb.append("</table>\n");
        sb.append("<br>\n");
        return sb.toString();
    }

	/**
	 * Closes the main cell and table opened by startWizard.
	 */
	public String endWizard()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\n</td></tr>");
		sb.append("</table>\n");
		sb.append("<br>\n");
		return sb.toString();
	}

	/**
	 * Reads the source, alt and name entries for the page id, each with "" passed as the
	 * checkString fallback. A non-empty source yields a 56x44 img tag, with alt only when alt is
	 * non-empty; an empty source falls back to DefaultLook.getIconImgTag with the same map.
	 */
	protected String getProfIconImgTag(HashMap hmIcons, IconTypeEnum enumType, String sPageId)
	{
		String sIcon = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 0)), "");
		String sIconAlt = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 1)), "");
		String sIconName = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 2)), "");

		String sTag = (("".equals(sIcon)) ? "" :
			"<img border=0 width=56 height=44 src='" + sIcon + "' "+
			(sIconAlt.equals("") ? "" : ("alt='" + sIconAlt + "' ")) +
			"name='" + sIconName + "'></img>");

		if ("".equals(sTag)) {
			sTag = super.getIconImgTag(hmIcons, enumType, sPageId);
		}
		return sTag;
	}

	/**
	 * The result is the source entry (index 0) for the page id.
	 */
	protected String _getProfIconScriptSrc(HashMap hmIcons, IconTypeEnum enumType, String sPageId) {
		String sIcon = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 0)), "");
		String sIconAlt = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 1)), "");
		String sIconName = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 2)), "");

		return ("" +
			sIcon);
	}

	/**
	 * Looks up the icon source by the top menu's own id in the shared map.
	 */
	protected String getProfIconSrc(IconTypeEnum enumType, TopMenu2 tm) {
        return _getProfIconScriptSrc(m_hmProfIcons, enumType, tm.getId());
    }

	/**
	 * The result is the name entry (index 2) for the page id.
	 */
	protected String _getProfIconScriptName(HashMap hmIcons, IconTypeEnum enumType, String sPageId) {

		String sIcon = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 0)), "");
		String sIconAlt = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 1)), "");
		String sIconName = StringUtils.checkString((String)hmIcons.get(DefaultLook.buildHmIconKey(enumType, sPageId, 2)), "");

		return ("" +
			sIconName);
    }
	/**
	 * Looks up the icon name by the top menu's own id in the shared map.
	 */
	protected String getProfIconName(IconTypeEnum enumType, TopMenu2 tm) {
        return _getProfIconScriptName(m_hmProfIcons, enumType, tm.getId());
    }

	/**
	 * Escapes a value for use inside a quoted HTML attribute; null is returned unchanged.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		// The buffer starts at the input length and grows when entities are added.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// These five characters are replaced so that the value cannot end the quoted attribute
			// or open a tag; for example a"b becomes a&quot;b and <x> becomes &lt;x&gt;.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
