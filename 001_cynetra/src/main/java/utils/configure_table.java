/*
 * Renders a popup page where a signed-in user picks, for one table, which columns are hidden,
 * which column sorts it and in which order, and how many rows a page shows, and then saves those
 * choices. One request method does all the work. It gets or creates the session context, checks
 * login and page privileges, and reads the stored per-user setting for the table. On a "doit=save"
 * post it first writes the posted values back and emits a script that refreshes the opener window
 * and closes the popup. It then builds two HTML tables from the pipe-delimited "headers"
 * parameter, and two forms: a visible one for editing and a hidden one that client script fills in
 * and posts back to this same page. Database cleanup, commit or rollback, and performance logging
 * run in finally blocks; a pending forward URL is followed at the end.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenPerUcsUserConsoleSetting;
import com.ibm.ccd.common.gendb.GenPerUcsUserConsoleSettingTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.interfaces.IUserData;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

/**
 *    Title:        configure_table
 *    Description:  This is a child window for setting user console settings for a table.
 *                  The values are loaded and saved through GenPerUcsUserConsoleSettingTable.
 * Parameters:
 * <ul>
 *   <li>tableId -- ID that specifies the table</li>
 *   <li>headers -- a delimited list of table column headers (with delimiter '|')</li>
 *   <li>sortable -- a flag (true|false) indicating whether or not the table has sortable columns</li>
 * </ul>
 *
 */

public class configure_table extends HttpJspBase
{
    /**
     * Page constant used for every page-level lookup here: URL, page id, privilege check, title,
     * performance stats and the TableBean constructors.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CONFIGURE_TABLE;

    static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/public_html/utils/configure_table.jsp#6 $";
    static final String cvsTagName = "$Name$";


    public configure_table( )
    {
    }

  /**
   * Guards the one-time call to _jspx_init; read and set with a double check inside the request
   * method.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException
  {
  }

  // Escapes a value for use inside a quoted HTML attribute
  private static String escapeAttribute(String value)
  {
    // A null value passes through as null, so callers that print it get the text "null".
    if (value == null) {
      return null;
    }
    // Replaces the five characters that could end or break a quoted attribute; for example a"b<c
    // becomes a&quot;b&lt;c and every other character is copied unchanged.
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
  	throws java.io.IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;

// Initialize the tag handler stack
Stack tagStack = new Stack();

    try
    {
      // Double-checked so that concurrent first requests run _jspx_init only once; the lock is the
      // servlet instance.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--\n" +
"-- Example Corp Confidential\n" +
"-- OCO Source Materials\n" +
"-- 5724-I68.\n" +
"-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n" +
"-- US Government Users Restricted Rights - Use, duplication or disclosure\n" +
"-- restricted by GSA ADP Schedule Contract with Example Corp.\n" +
"-->\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"");
// No-cache headers make the popup reload fresh settings each time it opens instead of showing a
// cached copy.
response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"");
 // Replaces the content type set earlier, so the page charset comes from Const.CHARSET_VALUE, the
 // same value written into the meta tag below.
 response.setContentType("text/html; charset="+Const.CHARSET_VALUE); 
      out.write("\n" +
"");
 
    String logoutJSForward = null;
 
    AustinContext context = null;
    // The session lock keeps two simultaneous requests from each creating and storing their own
    // "ctx" context; the first creates it through Beans.instantiate and later requests reuse it.
    synchronized (session) {
        context = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if (context == null){
            try {
                context = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
            } catch (ClassNotFoundException exc) {
                throw new InstantiationException(exc.getMessage());
            } catch (Exception exc) {
                throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
            }
            pageContext.setAttribute("ctx", context, PageContext.SESSION_SCOPE);
        }
    }
      out.write('\n');
 FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    boolean perfPopup = true;
    // validate and initialize new session
    String sTrigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
    // A "trigo_login" parameter means the request carries login data, so the context is
    // initialized from it before the validity check below.
    if(null != sTrigoLogin){    
       context.initializeContextFromRequest(fuzaoRequest);
    }
      
    // validate the session
    if (!context.getSecurityContext().isValid()) {
       // The original URL is kept as the return target only for the secure-invoker page or a login
       // request; otherwise the forward URL is cleared to null.
       String returnUrl = null;
       if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != sTrigoLogin) {
          returnUrl = fuzaoRequest.getRequestURI() + "?" + fuzaoRequest.getQueryString();
       }
       context.getGUIContext().setJSPForwardURL(returnUrl);
 logoutJSForward = Tools.getURL(context, ResourceList.PAGE_OBJ_ENTER_LOGIN);
      out.write('\n');
 // The buffered output is discarded so the forward to the login page starts with a clean response,
 // and the method ends here.
 out.clear(); pageContext.forward(logoutJSForward + ""); return;
    }
    try {

        // Registers the page with the current thread and restarts the performance log; the finally
        // block at the end ends the log and unregisters the thread.
        FuzaoThread.registerJSP(context.getPageURL(subMenu));
        context.getPerfLog().reset();
        context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));
        
        // check user access
        boolean invalidPriv = false;
        // Access is denied when the page is not one of the exempt page constants and the user
        // lacks the "<pageId>__view" action.
        if (// everyone has permission
        subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
            !context.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(context.getPageId(subMenu) + "__view")) &&
            subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
            subMenu != ResourceList.PAGE_OBJ_RENDERER &&
            subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
        {
            invalidPriv = true;
        }

        
        // A page flagged Austin-only is refused for contexts where isAustin() is false.
        boolean austinOnly = context.getPageAustinOnlyFlag(subMenu) &&
                   !context.isAustin();

        // allow HELP pages for all
        if ((invalidPriv || austinOnly) && context.getPageId(subMenu).indexOf("HELP_") != 0) {
            // Pages whose id starts with "HELP_" skip this refusal; any other refused page gets a
            // one-line message and rendering stops.
            context.setValid(false);
            out.println("You do not have privilege to access this page.<br>");
            return;
        }

        
        context.getGUIContext().setCurrentSubMenu(subMenu);

        context.getCompanyId();
      out.write("\n" +
"\n" +
"");
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n" +
"\n" +
"\n" +
"");
      out.write("\n" +
"\n\n<script>\n" +
"var initialTime = (new Date()).valueOf();\n" +
"</script>\n");
// Server time is measured from here to the end of rendering and reported in the sPerformance
// script variable.
AustinTimer timer = new AustinTimer();

   // An optional "language" parameter overrides the locale; it is split on "_" into language,
   // country and variant.
   String language = fuzaoRequest.getParameter("language");
   if (null != language)
   {
      String country = "";
      String lang = "";
      String variant = "";
      StringTokenizer localeTokens = new StringTokenizer(language, "_");

      if (localeTokens.hasMoreTokens())
      {
         lang = localeTokens.nextToken();
      
         if (localeTokens.hasMoreTokens())
         {
            country = localeTokens.nextToken();
         
            if (localeTokens.hasMoreTokens())
            {
               variant = localeTokens.nextToken();
            }
         }
      }

      // For "en_US" this builds Locale("en", "US", ""); for "en" both country and variant stay
      // empty.
      context.getLocaleContext().setLocale( new Locale( lang, country, variant ));
   }
      out.write("\n\n<html>\n<head>\n<title>");
      out.print(Tools.displayTitle(context, subMenu));
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.write("\">\n");
      out.print(UtilBean.getHeadFont());
      out.write("\n<script src=\"/js/tools.js\"></script>\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n" +
"<script>\n" +
"function nyi() { alert('not yet implemented');}\n" +
"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" +
"//Menu.prototype.mouseHoverDisabled = true;\n" +
"Menu.prototype.showTimeout = 250;\n" +
"Menu.prototype.closeTimeout = 250;\n" +
"</script>\n\n\n");
      out.write('\n');
      out.print(context.getGUIContext().getLook().getStyleSheet());
      out.write('\n');
      out.print(UtilBean.getAppFont(context));
      out.write("\n\n</head>\n" +
"<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n" +
"<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n");
      out.write("\n" +
"<script language=\"JavaScript\">\n" +
"    setLastPostTime();\n" +
"    var pagectx = new Object();\n" +
"</script>\n");
      out.write('\n');
      // Client script: check_table_config_form reads the chosen sort radio and sort order, joins
      // the checked col_hide values with "|", refuses when the sort column is also hidden, copies
      // everything into the hidden save_config form and submits that form, then returns false so
      // table_config_form itself never posts. checkAll unchecks every column box when the master
      // box is checked and otherwise leaves them as they are; uncheckMaster clears the master box
      // whenever a single box is clicked.
      out.write("\n\n<script language='JavaScript'>\n\n" +
"function close_win()\n" +
"{\n" +
"    opener.refresh();\n" +
"    close();\n" +
"}\n\n" +
"function isHere()\n" +
"{\n" +
"    if (opener == null || opener.closed)\n" +
"    {\n" +
"        return false;\n" +
"    }\n" +
"    return true;\n" +
"}\n\n" +
"function check_table_config_form()\n" +
"{\n" +
"    var f = document.table_config_form;\n" +
"    var sub = document.save_config;\n" +
"    var sortCol =\"\";\n" +
"    var sortOrder =\"\";\n" +
"    var hide_id = \"\";\n" +
"    var valid = true;\n" +
"    var first = true;\n\n\n" +
"    var lst = f.elements;\n\n" +
"    for (var i = 0; i < lst.length; i++)\n" +
"    {\n" +
"        if ((lst[i].name == 'radio_sort') && (lst[i].checked))\n" +
"        {\n" +
"            sortCol = lst[i].value;\n" +
"        }\n\n" +
"        if ((lst[i].name == 'sort_order') && (lst[i].checked))\n" +
"        {\n" +
"            sortOrder = lst[i].value;\n" +
"        }\n" +
"    }\n\n" +
"    for (var i=0; i<lst.length; i++)\n" +
"    {\n" +
"        if ((lst[i].name == 'col_hide') && (lst[i].checked))\n" +
"        {\n" +
"            var id = lst[i].value;\n" +
"            if (!first)\n" +
"            {\n" +
"                hide_id += \"|\";\n" +
"            }\n" +
"            hide_id += \"\" + id + \"\";\n" +
"            first = false;\n" +
"            if (id == sortCol)\n" +
"            {\n" +
"                valid = false;\n" +
"            }\n" +
"        }\n" +
"    }\n\n" +
"    if(!valid)\n" +
"    {\n" +
" \talert(TABLE_INFO_COLUMN_MUST_BE_VISIBLE_JS);\n" +
" \treturn false;\n" +
"    }\n\n" +
"    sub.hideCols.value = hide_id;\n" +
"    sub.sortCol.value = sortCol;\n" +
"    sub.sortOrder.value = sortOrder;\n" +
"    sub.pageSize.value = f.pageSize.value;\n\n" +
"    sub.submit();\n" +
"    return false;\n" +
"}\n\n" +
"function checkAll()\n" +
"{\n" +
"    var f = document.table_config_form;\n" +
"    var u = f.elements;\n" +
"    for (var i = 0; i < u.length; i++)\n" +
"    {\n" +
"        if (u[i].name == 'col_hide')\n" +
"        {\n" +
"            u[i].checked = f.col_hide_master.checked ? 0 : u[i].checked;\n" +
"        }\n" +
"    }\n" +
"}\n\n" +
"function uncheckMaster()\n" +
"{\n" +
"    document.table_config_form.col_hide_master.checked = 0;\n" +
"}\n\n\n" +
"</script>\n\n" +
"<div style='padding:5px'>\n\n" +
"<form method=post name=table_config_form onsubmit='return check_table_config_form()'>\n");
 
    // A tableId of -1 means the parameter was missing or unreadable; it is still used to derive
    // the page id for the setting lookup.
    String DoIt = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "");
    int tableId = StringUtils.checkInt(fuzaoRequest.getParameter("tableId"), -1);
    int pageSize;

    // The setting is keyed by company, user id and the page id derived from tableId, and is loaded
    // before any save so a save updates that same record.
    GenPerUcsUserConsoleSetting genPerUcsUserConsoleSetting = GenPerUcsUserConsoleSettingTable.getUserConsoleSetting(context, context.getCompanyId(), ((IUserData)context.getSecurityContext()).getUserId(), context.getPageId(tableId));
    // Save path: the hidden save_config form posts doit=save along with the values the client
    // script filled in.
    if(DoIt.equals("save")){
        // An absent or unreadable pageSize falls back to the value computed from "20" with 10 as
        // its own default.
        pageSize = StringUtils.checkInt(fuzaoRequest.getParameter("pageSize"),StringUtils.checkInt("20", 10));
        String sortCol = StringUtils.checkString(fuzaoRequest.getParameter("sortCol"), "");
        String sortOrder = StringUtils.checkString(fuzaoRequest.getParameter("sortOrder"), SortingOrderEnum.ASCENDING_ENUM.db);
        String hideCols = StringUtils.checkString(fuzaoRequest.getParameter("hideCols"), "");

        genPerUcsUserConsoleSetting.setPageSize(pageSize);
        // Stored as "column|order"; a sort column of "Name" with the ascending enum's db value is
        // saved as "Name|" followed by that value. The parsing at the sortData split below
        // reverses this.
        genPerUcsUserConsoleSetting.setSortData(sortCol + "|" + sortOrder);
        genPerUcsUserConsoleSetting.setHideColumns(hideCols);

        GenPerUcsUserConsoleSettingTable.updateUserConsoleSetting(context,genPerUcsUserConsoleSetting);

      // The emitted script calls close_win, which refreshes the opener and closes the popup; the
      // page still renders the form below because this branch does not return.
      out.write("<script language=\"JavaScript\">\n" +
"close_win();\n" +
"</");
      out.print("script");
out.println(">\n");
    }

    String headers = StringUtils.checkString(fuzaoRequest.getParameter("headers"), "");
    // Only the exact string "true" turns on the sort column and the sorting-order options.
    boolean sortable = "true".equals(StringUtils.checkString(fuzaoRequest.getParameter("sortable"), ""));

    String sortOrder = SortingOrderEnum.ASCENDING_ENUM.db;
    String sortCol;
    TableBean tb;
    // Without a stored setting the else branch throws AustinException, which the catch below turns
    // into the error-page redirect.
    if (null != genPerUcsUserConsoleSetting) {
        pageSize = genPerUcsUserConsoleSetting.getPageSize();
        String sortData = genPerUcsUserConsoleSetting.getSortData();
        // With a "|" the text before it is the sort column and the text after it is the order,
        // defaulting to ascending if empty; without one the whole string is the column and the
        // order stays ascending.
        int sepPos  = sortData.indexOf('|');
        if (sepPos != -1) {
            sortCol = StringUtils.checkString(sortData.substring(0, sepPos), "");
            sortOrder = StringUtils.checkString(sortData.substring(sepPos + 1), SortingOrderEnum.ASCENDING_ENUM.db);
        }
        else {
            sortCol = StringUtils.checkString(sortData, "");
        }
        String hideCol = genPerUcsUserConsoleSetting.getHideColumns();
        // Hidden column names are kept in a set so that each header row can check its box with a
        // lookup.
        StringTokenizer st = new StringTokenizer(hideCol, "|");
        Set hide = new HashSet();
        while (st.hasMoreTokens()) {
            hide.add(st.nextToken());
        }
            
        //creating title headers
        String[] tbHeaders;
        // The header array has three cells with sorting and two without; the row-building code
        // below fills it by index, so its length must match the cells written there.
        if (sortable) {
            tbHeaders = new String[] {context.getMessage(ResourceList.TABLE_INFO_SORT_COLUMN).toString(), context.getMessage(ResourceList.TABLE_INFO_HIDE).toString(), context.getMessage(ResourceList.TABLE_INFO_COLUMN).toString()};
        }
        else {
            tbHeaders = new String[] {context.getMessage(ResourceList.TABLE_INFO_HIDE).toString(), context.getMessage(ResourceList.TABLE_INFO_COLUMN).toString()};
        }
        tb = new TableBean(null, context, subMenu,
                           context.getMessage(ResourceList.TABLE_INFO_CONFIGURE_TABLE).toString(),
                           tbHeaders.length, tbHeaders, null , "");

        // Each "|" token of the headers parameter becomes one row: an optional sort radio, a hide
        // checkbox and the column name.
        st = new StringTokenizer(headers, "|");
        int columns = 0;
        boolean first = true;
        while (st.hasMoreTokens()) {
            String colName = StringUtils.checkString(st.nextToken(), "");
            // Only the first token loses its leading character; for "xName*|*Id" the first token
            // becomes "Name*" and "*Id" is kept whole.
            if (first) {
                colName = colName.substring(1);
                first = false;
            }
            // Empty tokens and lone double quotes produce no row but still count as a column.
            if (colName.equals("") || colName.equals("\"")) {
                columns++;
                continue;
            }
            boolean ignore = false;
            // A leading "*" marks a column that cannot be hidden: it is stripped and the checkbox
            // is rendered disabled, so "*Id" gives a disabled box named "Id".
            if (colName.startsWith("*")) {
                ignore = true;
                colName = colName.substring(1, colName.length());
            }
            int pos = 0;
            if (sortable) {
                // A trailing "*" marks a sortable column; it is stripped and the radio is checked
                // when the name equals the stored sort column. Other columns get an empty cell so
                // the cells stay aligned.
                if (colName.endsWith("*")) {
                    colName = colName.substring(0, colName.length() - 1);
                    tbHeaders[pos++] = "<input type=radio name=radio_sort " + " value='" + escapeAttribute(colName) + "'" + (sortCol.equals(colName) ? " checked" : "") + ">";
                }
                else
                    tbHeaders[pos++] = "";
            }
            // The checkbox value is the column name, which the client script joins into hideCols;
            // it starts checked when that name is in the stored hidden set.
            tbHeaders[pos++] = "<input type=checkbox onClick=uncheckMaster()" + " name=col_hide" + " value='" + escapeAttribute(colName) + "'" + (hide.contains(colName) ? " checked" : "") + (ignore ? " disabled" : "") + ">";
            tbHeaders[pos] = escapeAttribute(colName);
        // The same header array is refilled in place for every row, with pos restarting at 0 each
        // time.
        tb.addRow(tbHeaders);
            columns++;
        }

        //add "none" option for sorting
        int pos = 0;
        // The final row offers an empty-value sort radio meaning no sort column, checked when none
        // is stored, plus the master checkbox that drives checkAll.
        if (sortable) {
            tbHeaders[pos++] = "<input type=radio name=radio_sort  value=''" + (sortCol.equals("") ? "checked" : "") + ">";
        }
        tbHeaders[pos++] = "<input type=checkbox name=col_hide_master onClick=checkAll()>";
        tbHeaders[pos] = context.getMessage(ResourceList.TABLE_INFO_NONE).toString();
        tb.addRow(tbHeaders);
        
        out.println(tb.displayTable());

        // A second two-column table holds the remaining options: sorting order, only when
        // sortable, and rows per page.
        tbHeaders = new String[] {context.getMessage(ResourceList.TABLE_INFO_OPTION).toString(), context.getMessage(ResourceList.TABLE_INFO_VALUE).toString()};
        tb = new TableBean(null, context, subMenu, context.getMessage(ResourceList.TABLE_INFO_OTHER_OPTIONS).toString(),
                           tbHeaders.length, tbHeaders, null , "");

        if (sortable) {
            tbHeaders[0] = context.getMessage(ResourceList.TABLE_INFO_SORTING_ORDER).toString();
            // Each order radio is checked when it matches the stored order, which defaults to
            // ascending when none was stored.
            tbHeaders[1] = "<input type=radio name=sort_order  value='" + SortingOrderEnum.ASCENDING_ENUM.db + "' " + (sortOrder.equals(SortingOrderEnum.ASCENDING_ENUM.db) ? "checked" : "") + ">" + context.getMessage(ResourceList.TABLE_INFO_ASCENDING).toString() +
                "<input type=radio name=sort_order  value='" + SortingOrderEnum.DESCENDING_ENUM.db + "' " + (sortOrder.equals(SortingOrderEnum.DESCENDING_ENUM.db) ? "checked" : "") + ">" + context.getMessage(ResourceList.TABLE_INFO_DESCENDING).toString();
         tb.addRow(tbHeaders);
        }

        //adding option to change paging size
        ArrayList values = UtilBean.getNumberDropDownValues(2, 4, 1);
        // The page-size choices are the two number ranges from getNumberDropDownValues joined into
        // one list, used as both labels and values.
        values.addAll(UtilBean.getNumberDropDownValues(5, 100, 5));
        String[] pageSizes = (String[]) values.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
        // The drop-down is preselected with the stored page size as a string.
        String rowsPerPage = UtilBean.dropDown(context, "pageSize", pageSizes,pageSizes, pageSize + "", "", false);
        tbHeaders[0] = context.getMessage(ResourceList.TABLE_INFO_ROWS_PER_PAGE).toString();
        tbHeaders[1] = rowsPerPage.toString();
        tb.addRow(tbHeaders);
        out.println("<br>" + tb.displayTable());
      out.write("\n" +
"\n" +
"<br>\n" +
"\n");
      out.print(UtilBean.getSubmitButton(context, context.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "table_config_form", true));
      out.write("\n\n" +
"</form>\n\n");
      // Hidden form that the client script fills and submits; it posts back to this page so the
      // save branch runs with the same headers and tableId and can redraw the table.
      out.write("<form method=post name=save_config action='");
      out.print(Tools.getURL(context, subMenu));
      out.write("' onSubmit='return true'>\n" +
"<input type=hidden name=doit value='save'>\n" +
"<input type=hidden name=headers value='");
      // The headers value is escaped so quotes or angle brackets in column names cannot end the
      // attribute early.
      out.print(escapeAttribute(headers));
      out.write("'>\n" +
"<input type=hidden name=tableId value='");
      out.print(tableId);
      out.write("'>\n" +
"<input type=hidden name=hideCols>\n" +
"<input type=hidden name=sortCol>\n" +
"<input type=hidden name=sortOrder value='");
      out.print(SortingOrderEnum.ASCENDING_ENUM.db);
      out.write("'>\n" +
"<input type=hidden name=pageSize>\n" +
"</form>\n\n" +
"</div>\n\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n" +
"\n\n<script>\n" +
"if (null != initialTime)\n" +
"{\n" +
"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" +
"}\n" +
"");

    } else {
        // Caught by the Throwable handler below, which logs nothing for AustinException and writes
        // the error-page redirect script.
        throw new AustinException("Failed to retrieve console settings for user.");
    }

    try  {
        // Stops the timer started before rendering; failures here are only printed so they cannot
        // replace a page that has already rendered.
        timer.stop();  // Request has been satisfied cound server time, stop here!
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        // Update the stats for this JSP
        AustinPerformance.update(subMenu, timer.getDiff());
    }
    catch (Throwable e) {e.printStackTrace();}

      out.write("\n" +
"// alert(sPerformance);\n" +
"</script>\n" +
"\n" +
"  </body>\n" +
"</html>\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
}
catch (Throwable ex) {  // must be last catch
    // Default error output: a script that sends the top window to the static error page.
    String errorScript =
        "<script language=\"JavaScript\">\n" +
        "top.document.location.href = \"" + Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n";
    try {
        // AustinException instances are not logged here; every other throwable is logged with its
        // stack trace.
        if (!(ex instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
        }
        // When the "exception_visible" setting is "true" and the context is Austin, the stack
        // trace is shown in place of the redirect.
        if ("true".equals(Configuration.getValue("exception_visible", "")) && context.isAustin()) {
            CharArrayWriter stackTrace = new CharArrayWriter(1000);
            PrintWriter traceWriter = new PrintWriter(stackTrace);
            ex.printStackTrace(traceWriter);
            errorScript = UtilBean.showError(context, stackTrace.toString());
            traceWriter.close();
        }
    }
    catch (Throwable ignored) {
    }
    finally {
        // Printed in finally so the user gets either the redirect or the trace even if building
        // the trace fails.
        out.println(errorScript);
    }
}
finally {
  // Cleanup, the end of the performance log and a commit run whether rendering succeeded or not;
  // useTransaction runs before dump so the profile write takes part in the commit that follows.
  try  {
    // clean up any db resources
    context.getDBContext().cleanUp();
    context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
    context.getDBContext().useTransaction();
    // The returned profile id feeds the optional profile link below.
    int profileId = context.getPerfLog().dump();
    // Display the profile info
    try {
        // The profile link appears only when the session holds a PERF_POPUP entry; a failure here
        // is logged and does not stop the commit.
        if (null != context.getSessionContext().getFromSession("PERF_POPUP") && perfPopup) {
            String url = Tools.getURL(context, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) + "?profile_id=" + profileId;
            String profileLink = UtilBean.getSubmitButtonJS(context, "<b><u> Page Profile </u></b>", "onClick=\"openTrigoPopupWin('" + url + "'); return false;\"", false);
            out.println(UtilBean.showResult(context, "Profile info for " + profileId + " ready at " + profileLink));
        }
    }
    catch (Throwable ex) {
        Logger.getLogger("jsp.footer").error("Could not display popup", ex);
    }
    // Commits everything written during the request, including a saved setting.
    context.getDBContext().commit();
  } catch  (Throwable e) {
    // Any failure in the cleanup block rolls back the transaction, which also discards a saved
    // setting.
    context.getDBContext().rollback();
    e.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
  }
  finally {
    // Runs even after a rollback so database resources are always released.
    context.getDBContext().cleanUp();
  }
  // Pairs with registerJSP at the start of the page.
  FuzaoThread.unregisterThread();
}

 // A forward URL set on the GUI context during the request is followed now, after all database
 // work has finished.
 if(null != context && null != context.getGUIContext() && context.getGUIContext().isJSPForwardSet()) {
      StringBuffer sb = new StringBuffer("");
      HashMap h = context.getGUIContext().getJSPForwardParams();
      if(null != h && h.size() > 0 ){
        int index = 0;
        Iterator it = h.entrySet().iterator();
        while( it.hasNext()){
          Map.Entry newMap = (Map.Entry)it.next();
          String key = (String)newMap.getKey();
          String value = (String)newMap.getValue();
          // The first parameter is prefixed with "?" and the rest with "&"; a map {a=1, b=2} gives
          // "?a=1&b=2", in the map's iteration order, with keys and values appended unencoded.
          if(index == 0){
            sb.append("?" + key + "=" + value + "");
          } else {  
            sb.append("&" +key + "=" + value + "");
          }  
          index++;
        }  
      }
      String jsp = context.getGUIContext().getJSPForwardURL() + sb.toString();
      // The forward URL is cleared before forwarding so a later request on this session does not
      // repeat it.
      context.getGUIContext().setJSPForwardURL(null);
      out.clear(); pageContext.forward(jsp + ""); return;
    }
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // Clears any partial output before the container's page-exception handling takes over.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
	    while (!tagStack.empty()) ((Tag) tagStack.pop()).release();
	    // Releases pooled tag handlers and the page context whether the request ended normally, by
	    // forward, or by exception.
	    if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
