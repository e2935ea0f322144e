/*
 * Backs a user-list console page in which each row is a user and row checkboxes drive bulk
 * actions. initialize reads the request's doit parameter and enables, disables or deletes one user
 * or every ticked user; it must run first because it also sets m_bHasAccess. The other methods
 * supply the AbstractConsole base with five parallel columns (headers, search and sort enum ids,
 * cell HTML), the search and sort criteria and a UserSet of ids. getJS emits the browser functions
 * that the rows and buttons call, and these post doit, userIDField, userNameField and user_chkbox
 * back to initialize.
 */
package com.ibm.ccd.console.user;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.common.User;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.console.common.AbstractConsole;
import com.ibm.ccd.console.interfaces.ISearchCriteria;
import com.ibm.ccd.console.interfaces.ISortCriteria;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class UserConsole extends AbstractConsole
{
  public static final String copyright = "Licensed Material - Property of "+
                                         "IBM , 5724-I68. (C) Copyright IBM "+
                                         "Corp. 2000, 2004 - All Rights "+
                                         "Reserved. US Government Users "+
                                         "Restricted Rights - Use, " +
                                         "duplication or disclosure "+
                                         "restricted by GSA ADP Schedule "+
                                         "Contract with IBM Corp.";

  private static Logger logger = 
      Logger.getLogger(UserConsole.class.getName());

  /**
   * Cached header labels; rebuilt on every getColumnHearders call, so the locale of the latest
   * call wins.
   */
  private String m_aColumnHeaders[] = null;

  // search criteria enum values, one per column
  private static final int m_aSearchColumnEnumInts[] = { 
          0, 17, 18, 19, 0  };

  // sorting criteria enum values, one per column
  private static final int m_aSortingColumnEnumInts[] = { 
          0, 10, 11, 12, 0  };

  /**
   * -1 means no organization was given; both ids are read from the request only in
   * getBasicSearchCriterions, so the getters report -1 until it runs.
   */
  private int m_iOrganizationId = -1;
  private int m_iOrganizationTreeId = -1;

  /**
   * Set in initialize from the Security__modify_users right; it decides who may modify non-admin
   * rows, and who sees bulk buttons when the viewer is not m_bIsAdmin.
   */
  private boolean m_bHasAccess = false;
  private boolean m_bIsOwnerAdmin = false;
    
  /**
   * Filled by processTrigoObjectSet and handed out by getButtons, so the buttons exist only after
   * the object set has been processed.
   */
  ButtonList m_buttonList = new ButtonList();
  
  /**
   * Constructor
   */
  public UserConsole(AustinContext ctx, HttpServletRequest request, 
                        JspWriter out, int iSubMenu)
  {
    super(ctx, request, out, iSubMenu);
  }

  /**
   * Each doit value matches at most one branch, so one request performs one kind of action. The
   * security right is read before any branch runs, and each enable, disable and delete goes
   * through the private helpers below, which report results in the showMessage request attribute.
   */
  public void initialize()
    throws AustinException
  {
    super.initialize();

    String sDoit = getStringParameter("doit", "");

    m_bHasAccess = m_ctx.getSecurityContext().
                     hasAccess(ObjectActionInfo.Security__modify_users);

    if (sDoit.equals("enable_user"))
    {
      // Single-user actions take the id from the hidden userIDField set by the enable_user and
      // disable_user scripts; the name only feeds the event message and defaults to an empty
      // string.
      int userId = Checks.checkUserId(m_request.getParameter("userIDField"));
      String userName = getStringParameter("userNameField", "");
      enableUser(userId, userName);
    }
    else if (sDoit.equals("disable_user"))
    {
      int userId = Checks.checkUserId(m_request.getParameter("userIDField"));
      String userName = getStringParameter("userNameField", "");
      disableUser(userId, userName);
    }

    if (sDoit.equals("enable_users") || sDoit.equals("disable_users"))
    {
      // Each ticked value has the form id#name, built in processTrigoObject; for example
      // "42#jsmith" splits at the first '#' into id 42 and name "jsmith", and "42#a#b" gives the
      // name "a#b".
      String[] usersChecked = 
              m_request.getParameterValues("user_chkbox");
      if (usersChecked != null)
      {
        for (int c = 0; c < usersChecked.length; c++)
        {
          int sep = usersChecked[c].indexOf('#');
          // A value with no '#' (sep is -1) or a leading '#' (sep is 0) has no id part and is
          // skipped.
          if (sep > 0)
          {
            if (sDoit.equals("enable_users"))
              enableUser(Checks.checkUserId(usersChecked[c].substring(0, sep)), usersChecked[c].substring(sep + 1));

            if (sDoit.equals("disable_users"))
              disableUser(Checks.checkUserId(usersChecked[c].substring(0, sep)), usersChecked[c].substring(sep + 1));
          }
        }
      }
    }
    // Single delete needs only the id; the name field is not read.
    if (sDoit.equals("delete_user"))
      deleteUser(Checks.checkUserId(m_request.getParameter("userIDField")));

      // Uses the same id#name checkbox format as bulk enable, but only the id part before the
      // first '#' is used.
      if (sDoit.equals("delete_users"))
    {
      String checkBoxName = "user_chkbox";
      String[] usersChecked = m_request.getParameterValues(checkBoxName);
      if (usersChecked != null)
      {
        for (int c = 0; c < usersChecked.length; c++)
        {
          int sep = usersChecked[c].indexOf('#');
          if (sep > 0)
          {
            deleteUser(Checks.checkUserId(usersChecked[c].substring(0, sep)));
          }
        }
      }
    }    
  }
  
  /**
   * Returns an array of column header labels
   */  
  public String[] getColumnHearders()
  {
    // Five labels whose order fixes the column order that the sort and search arrays and
    // processTrigoObject must follow.
    m_aColumnHeaders = 
                new String[]{ 
                    m_ctx.getMessage(ResourceList.CONSOLE_INFO_SELECT).toString(),
                    m_ctx.getMessage(ResourceList.CONSOLE_INFO_USERNAME).toString(),
                    m_ctx.getMessage(ResourceList.CONSOLE_INFO_FIRSTNAME).toString(),
                    m_ctx.getMessage(ResourceList.CONSOLE_INFO_LASTNAME).toString(),
                    m_ctx.getMessage(ResourceList.CONSOLE_INFO_ENABLED).toString(),
                        };
    return m_aColumnHeaders;
  }

  /**
   * Returns an array of console specific ConsoleSortingCriteriaEnums
   *  to be used as an index for the column headers
   */
  public int[] getSortColumns()
  {
    // Hands out the shared static array itself, so a caller that writes into it changes it for
    // every console instance.
    return m_aSortingColumnEnumInts;
  }
  
  public int getDefaultSortColumn()
  {
    // 10 is the value at index 1 of m_aSortingColumnEnumInts, the user name column, so lists start
    // sorted by that column.
    return 10;
  }
  
  /**
   * Returns an array of console specific ConsoleSearchCriteriaEnums
   *  to be used as an index for the column headers
   */
  public int[] getSearchColumns()
  {
    // Same sharing rule as getSortColumns: the static array itself is returned.
    return m_aSearchColumnEnumInts;
  }

  /**
   * @return List a List containing basic search criterions
   */
  public List getBasicSearchCriterions()
  {
    List basicSearchCriterionList = new ArrayList();

    
    // Missing parameters leave -1, which selects the unscoped branch below.
    m_iOrganizationTreeId = getIntParameter("organization_tree_id", -1);
    m_iOrganizationId = getIntParameter("organization_id", -1);
    
    // With an organization id the criterion is scoped to that organization and tree (the tree id
    // may still be -1); otherwise it covers all users at MAX_VERSION.
    if (m_iOrganizationId != -1)
    {
      UserSearchCriteria searchCriterion = 
             new UserSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, 
                                    Const.MAX_VERSION, m_iOrganizationId, 
                                    m_iOrganizationTreeId);
        basicSearchCriterionList.add(searchCriterion);
    }
    else
    {
      UserSearchCriteria searchCriterion = 
             new UserSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, 
                                    Const.MAX_VERSION);
        basicSearchCriterionList.add(searchCriterion);
    }

    // in company 1, hide the trigo_root user
    if (m_iCompanyId == 1)
    {
      // Expressed as a negated equality on the user name, so only that exact name is excluded from
      // what the other criteria match.
      UserSearchCriteria searchCriterion = 
             new UserSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.USER_NAME_ENUM, 
                                    Const.MAX_VERSION);
      searchCriterion.setPredicate(SearchPredicateEnum.EQ_ENUM);
      searchCriterion.setNegated(true);
      searchCriterion.setSearchData("trigo_root",true);
      basicSearchCriterionList.add(searchCriterion);
    }

    return basicSearchCriterionList;    
  }

  public ISearchCriteria getSearchCriterion(
                        ConsoleSearchCriteriaEnum enSearchType,
                        boolean bNegateSearchFunction,
                        SearchPredicateEnum enSearchPredicate,
                        String sSearchString)
  {
    // Built from the search form's field, predicate, negation flag and text; unlike the basic
    // criteria, no version argument is passed.
    UserSearchCriteria searchCriteria = 
                new UserSearchCriteria(m_ctx, enSearchType);
    searchCriteria.setPredicate(enSearchPredicate);
    searchCriteria.setSearchData(sSearchString, true);
    searchCriteria.setNegated(bNegateSearchFunction);
    return searchCriteria;
  }

  /**
    * Returns a new ISortCriteria instance 
    */
  public ISortCriteria getSortCriteria(
                        ConsoleSortingCriteriaEnum enSortType,
                        SortingOrderEnum enSortOrder)
  {
    // Sorting is passed straight to UserSortCriteria with the chosen column enum and order.
    return new UserSortCriteria(m_ctx, enSortType, enSortOrder);   
  }

  /**
   * Returns a new subclass instance of ITrigoObjectSet 
   * @param aIdList the main objects in this set
   * @return a new ITrigoObjectSet instance
   */
  public ITrigoObjectSet getTrigoObjectSet(int[] aIdList)
  {
    // processTrigoObject casts each row object it receives to User, so the set must yield User
    // objects.
    return new UserSet(m_ctx, aIdList, false);    
  }

  // adds the enable/disable buttons for users allowed to modify
  public void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet)
    throws AustinException
  {
    // The viewer's admin flag overrides the specific right; otherwise m_bHasAccess alone decides.
    boolean bCanModify = false;

    if (m_bIsAdmin)
    {
      bCanModify = true;
    }  
    else
    {
      bCanModify = m_bHasAccess;
    }
    if (bCanModify)
    {
	    // An empty page gets no bulk buttons. Each button's onclick calls the matching getJS
	    // function and returns false, so the click alone never submits the form.
	    if (trigoObjectSet.getSize() > 0)
	    {
        m_buttonList.addSpace();

	      m_buttonList.addButton(
          UtilBean.getSubmitButtonJS(m_ctx,
          m_ctx.getImage(ResourceList.SECURITY_IMAGE_USER_ENABLED),
          m_ctx.getMessage(ResourceList.CONSOLE_INFO_ENABLE_SELECTED_USERS).toString(),
          "onclick='enable_users() ; return false'", true));

        m_buttonList.addButton(
          UtilBean.getSubmitButtonJS(m_ctx,
          m_ctx.getImage(ResourceList.SECURITY_IMAGE_USER_DISABLED),
          m_ctx.getMessage(ResourceList.CONSOLE_INFO_DISABLE_SELECTED_USERS).toString(),
          "onclick='disable_users() ; return false'", true));
      }
    }
  }
  
  /**
   * Returns a String array which represents the data of the parameter object
   *  formatted for use by one row
   *  @param iIndex - for alternating shading of rows
   *  @return String[]
   */
  public String[] processTrigoObject(Object trigoObject, int iIndex)
    throws AustinException
  {
    // A null GenSecScuUser leaves all five cells null and skips every branch below.
    GenSecScuUser user = ((User) trigoObject).getGenSecScuUser();
    // Sized from the header count (five), so iColumn fills indexes 0 to 4 in header order.
    String[] aRowData = new String[getColumnHearders().length];
    int iColumn = 0;

    if (user != null)
    {
      int iUserId = user.getUserId();
      String sUserName = user.getUsername();
      
      // true only when the user has admin access
      boolean bIsAdminUser = m_ctx.getSecurityContext().hasAccessToObjectActionForUser(iUserId, m_ctx.getCompanyId(), 
                                                               ObjectActionInfo.Admin__access);
      // Rows for users with admin access can be modified only by an admin viewer and get a marker
      // icon after the name; other rows need m_bHasAccess.
      boolean bCanModify = false;

      String sExtra = "";

      if (!bIsAdminUser)
      {
        bCanModify = m_bHasAccess;
      }  
      else
      {
        bCanModify = m_bIsAdmin;
        // A 16 by 16 icon with the admin-user text, appended to the name cell.
        sExtra = m_ctx.getImageString( 
                    ResourceList.ADMINISTRATION_IMAGE_NODE_ATTRIB_REQUIRED,
                      m_ctx.getMessage(ResourceList.ADMIN_INFO_ADMIN_USER).toString(), 
                      16, 16, "absmiddle", 0);
      }

      // SELECT
      if (bCanModify)
      {
        // The name is HTML-escaped so a quote cannot end the attribute; the browser decodes it on
        // submit. For id 42 and name O'Neil the value is 42#O&#39;Neil, which arrives as 42#O'Neil
        // for initialize to split.
        aRowData[iColumn++] =
          "<input type='checkbox' name='user_chkbox' value='" +
           iUserId + "#" + escapeHtml(sUserName) + "'>";
      }
      else
      {
        // Rows the viewer cannot modify get no checkbox, so the bulk scripts can never select
        // them.
        aRowData[iColumn++] =
          "<center>-</center>";
      }

      // NAME
      aRowData[iColumn++] =
        "<A HREF='' onClick='view_user(\"" + iUserId + "\", \""+escapeHtml(escapeJs(sUserName))+
        "\"); return false;'>" + escapeHtml(sUserName) + "</A>" + sExtra;
      
      // FIRST
      aRowData[iColumn++] = escapeHtml(user.getFirstName());
      // LAST
      aRowData[iColumn++] = escapeHtml(user.getLastName());
      
      // ENABLED?
      if (user.getActive().equals("Y"))
      {
        // Any active value other than "Y" shows as disabled. When the viewer cannot modify the
        // row, the icon's onclick only returns false; otherwise it calls disable_user, which posts
        // doit=disable_user.
        String js = "return false;";
        if (bCanModify)
        {
          js = ("disable_user("+iUserId+") ; return false");
        }
        aRowData[iColumn++] = "<center>" +
          UtilBean.getSubmitButtonJS(m_ctx,
          m_ctx.getImage(ResourceList.SECURITY_IMAGE_USER_ENABLED),
          m_ctx.getMessage(ResourceList.SECURITY_INFO_THIS_USER_ENABLED).toString(),
          "onclick='" + js + "'", true) + "</center>";
      }
      else
        //user is disabled
      {
        // Mirror of the enabled case: a modifiable row's icon calls enable_user, which posts
        // doit=enable_user.
        String js = "return false;";
        if (bCanModify)
        {
          js = ("enable_user("+iUserId+") ; return false");
        }
        aRowData[iColumn++] = "<center>" +
          UtilBean.getSubmitButtonJS(m_ctx,
          m_ctx.getImage(ResourceList.SECURITY_IMAGE_USER_DISABLED),
          m_ctx.getMessage(ResourceList.SECURITY_INFO_THIS_USER_DISABLED).toString(),
          "onclick='" + js + "'", true) + "</center>";
      }
    }

    return aRowData;
  }

  // escapes text for use inside HTML content or attributes
  private static String escapeHtml(String s)
  {
    // null passes through as null. Each character is replaced once in a single pass, so an
    // existing entity is not decoded; "a<b&c" becomes "a&lt;b&amp;c".
    if (s == null)
      return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char ch = s.charAt(i);
      switch (ch)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }

  // escapes text for use inside a JavaScript string literal
  private static String escapeJs(String s)
  {
    // Backslash and both quote marks get a leading backslash. In the name link this runs before
    // escapeHtml because the browser decodes entities in the attribute before the script runs:
    // O'Neil becomes O\'Neil, then O\&#39;Neil in HTML, then O\'Neil in the script, which reads as
    // O'Neil.
    if (s == null)
      return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char ch = s.charAt(i);
      if (ch == '\\' || ch == '"' || ch == '\'')
        sb.append('\\');
      sb.append(ch);
    }
    return sb.toString();
  }
  
  public String[] getRowArgumentsForTrigoObject(Object trigoObject)
  {
    // One empty argument per column; the count matches the five headers.
    return new String[] { "", "", "", "", "" };
  }
  
  public ButtonList getButtons()
  {
    // Returns the list built by processTrigoObjectSet, which must run first for the buttons to be
    // present.
    return m_buttonList;
  }
  
  /**
   * This method supplies the Javascript necessary for this Console
   */
  public StringBuffer getJS()
  {
    // Server-side messages placed in single-quoted script literals go through escapeJs. Every
    // function except view_user posts to the table form named by getTableFormName, whose doit,
    // userIDField and user_chkbox fields initialize reads.
    StringBuffer js = new StringBuffer("\n");

    js.append("<script language=\"JavaScript\">\n");

    // Called by the name links; it posts to the separate view_user_form with doit=view_user and
    // the user's id and name.
    js.append("function view_user(userId, userName)\n");
    js.append("{\n");
    js.append("  var f = document.view_user_form;\n");
    js.append("  f.doit.value=\"view_user\";\n");
    js.append("  f.userIDField.value=userId;\n");
    js.append("  f.userNameField.value=userName;\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");

    // Called by the status icons; it sets only doit and userIDField, matching the single-user
    // branches in initialize.
    js.append("function enable_user(userId)\n");
    js.append("{\n");
    js.append("  var f = document."+getTableFormName()+";\n");
    js.append("  f.doit.value=\"enable_user\";\n");
    js.append("  f.userIDField.value=userId;\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");

    js.append("function disable_user(userId)\n");
    js.append("{\n");
    js.append("  var f = document."+getTableFormName()+";\n");
    js.append("  f.doit.value=\"disable_user\";\n");
    js.append("  f.userIDField.value=userId;\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");

    js.append("</script>\n\n");

    js.append("<script language=\"JavaScript\">\n");

    // Modify
    js.append("function view_users_form()\n");
    js.append("{\n");
    js.append("  var f = document.view_user_form;\n");
    // Requires exactly one ticked box: more than one shows an alert, none does nothing, and one
    // has its id#name value split into the id and name fields.
    js.append("  var cb_ct = clicked_chkboxes();\n");
    js.append("  if (cb_ct > 1)\n");
    js.append("  {\n");
    String alertEdit =
                m_ctx.getMessage(ResourceList.CONSOLE_INFO_SELECT_ONLY_ONE_CHECKBOX_FOR_EDIT).toString();
    js.append("     alert('"+alertEdit+"');\n");
    js.append("     return true;\n");
    js.append("  }\n");
    js.append("  else if (cb_ct == 0) return true;\n");
    js.append("  var view_user_fields = (clicked_chkbox()).split('#');\n");
    js.append("  f.doit.value=\"view_user\";\n");
    js.append("  f.userIDField.value=view_user_fields[0];\n");
    js.append("  f.userNameField.value=view_user_fields[1];\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");

    // Delete
    js.append("function delete_users_form()\n");
    js.append("{\n");
    js.append("  var f = document."+getTableFormName()+";\n");
    // More than one ticked box asks for confirmation, exactly one posts without asking, and none
    // does nothing; both cases send delete_users, so the bulk branch of initialize also handles a
    // single delete.
    js.append("  var cb_ct = clicked_chkboxes();\n");
    js.append("  if (cb_ct > 1)\n");
    js.append("  {\n");
    js.append("     if (confirm('" +
      escapeJs(m_ctx.getMessage(ResourceList.CONSOLE_INFO_SURE_DELETE_SELECTED_USERS).toString()) +
      "'))\n");
    js.append("         f.doit.value=\"delete_users\";\n");
    js.append("     else\n");
    js.append("         return true;\n");
    js.append("   }\n");
    js.append("  else if (cb_ct == 1)\n");
    js.append("     f.doit.value=\"delete_users\";\n");
    js.append("  else return true;\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");
 
     // Enable
    js.append("function enable_users()\n");
    js.append("{\n");
    js.append("  var f = document."+getTableFormName()+";\n");
    // Any selection asks for confirmation before posting enable_users; with none, it calls
    // showError and returns without submitting.
    js.append("  var cb_ct = clicked_chkboxes();\n");
    js.append("  if (cb_ct >= 1)\n");
    js.append("  {\n");
    js.append("     if (confirm('" +
      escapeJs(m_ctx.getMessage(ResourceList.CONSOLE_INFO_SURE_ENABLE_SELECTED_USERS).toString()) +
      "'))\n");
    js.append("         f.doit.value=\"enable_users\";\n");
    js.append("     else\n");
    js.append("         return true;\n");
    js.append("   }\n");
    js.append("  else if (cb_ct == 0) { showError('" +
      escapeJs(m_ctx.getMessage(ResourceList.CONSOLE_INFO_SELECT_AN_USER).toString()) +
      "'); return; }");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");

        // Disable
    js.append("function disable_users()\n");
    js.append("{\n");
    js.append("  var f = document."+getTableFormName()+";\n");
    // Same flow as enable_users, but it posts disable_users.
    js.append("  var cb_ct = clicked_chkboxes();\n");
    js.append("  if (cb_ct >= 1)\n");
    js.append("  {\n");
    js.append("     if (confirm('" +
      escapeJs(m_ctx.getMessage(ResourceList.CONSOLE_INFO_SURE_DISABLE_SELECTED_USERS).toString()) +
      "'))\n");
    js.append("         f.doit.value=\"disable_users\";\n");
    js.append("     else\n");
    js.append("         return true;\n");
    js.append("   }\n");
    js.append("  else if (cb_ct == 0) { showError('" +
      escapeJs(m_ctx.getMessage(ResourceList.CONSOLE_INFO_SELECT_AN_USER).toString()) +
      "'); return; }");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");

    // Clicked Checkboxes
    js.append("function clicked_chkboxes()\n");
    js.append("{\n");
    // The browser gives f.user_chkbox as a single element when the page has one checkbox and as a
    // collection when it has several. A single checked box counts as 1, and a single unchecked one
    // has no length, so the loop is skipped and 0 is returned. A collection is counted box by box.
    js.append("    var f = document."+getTableFormName()+";\n");
    js.append("    var cb = f.user_chkbox;\n");
    js.append("    var cb_ct = 0;\n");
    js.append("    if (cb == null)\n");
    js.append("    {\n");
    js.append("        return cb_ct;\n");
    js.append("    }\n");
    js.append("    if (cb != null && cb.checked)\n");
    js.append("    {\n");
    js.append("        return ++cb_ct;\n");
    js.append("    }\n");
    js.append("    for (var ii = 0; ii < cb.length; ii++)\n");
    js.append("    {\n");
    js.append("        if (cb[ii].checked)\n");
    js.append("        {\n");
    js.append("            cb_ct++;\n");    
    js.append("            document."+getTableFormName()+".user_chkbox.value += "+
      "cb[ii].value");
    js.append("        }\n");
    js.append("    }\n");
    js.append("    return cb_ct;\n");
    js.append("}\n");
    js.append("\n");

    // Clicked Checkbox
    js.append("function clicked_chkbox()\n");
    js.append("{\n");
    // Returns the id#name value of the first ticked box, an empty string if none is ticked, or 0
    // if the page has no checkboxes.
    js.append("    var f = document."+getTableFormName()+";\n");
    js.append("    var cb = f.user_chkbox;\n");
    js.append("    var cb_ct = 0;\n");
    js.append("    if (cb == null)\n");
    js.append("    {\n");
    js.append("        return cb_ct;\n");
    js.append("    }\n");
    js.append("    if (cb != null && cb.checked)\n");
    js.append("    {\n");
    js.append("        return cb.value;\n");
    js.append("    }\n");
    js.append("    for (var ii = 0; ii < cb.length; ii++)\n");
    js.append("    {\n");
    js.append("        if (cb[ii].checked)\n");
    js.append("        {\n");
    js.append("         return cb[ii].value;\n");
    js.append("        }\n");
    js.append("    }\n");
    js.append("    return \"\";\n");
    js.append("}\n");
    js.append("\n");
 
    js.append("</script>\n\n");
        
    return js;
  }
   
  /**
   * -1 until getBasicSearchCriterions has read the request.
   */
  public int getOrganizationId()
  {
    return m_iOrganizationId;
  }  
  public int getOrganizationTreeId()
  {
    return m_iOrganizationTreeId;
  }


  private void enableUser(int userId, String userName)
    throws AustinException
  {
    // The enabled event is queued only if the status update succeeded; on failure the error is
    // already set in showMessage.
    if (!setActiveForUser(userId,"Y"))
      return;

    Enqueue.enQueueUserEnabled(m_ctx, 
      m_ctx.getMessage(ResourceList.SECURITY_INFO_USER_ENABLED,
            new Object[] {userName}).toString(),
            userName);
  }


  private void disableUser(int userId, String userName)
    throws AustinException
  {
    // Same rule as enableUser: no disabled event is queued when the update fails.
    if (!setActiveForUser(userId,"N"))
      return;

    Enqueue.enQueueUserDisabled(m_ctx,
      m_ctx.getMessage(ResourceList.SECURITY_INFO_USER_DISABLED,
            new Object[] {userName}).toString(),
            userName);
  }

  /**
   * Any exception is caught: its trace is printed, a formatted error is stored in the showMessage
   * request attribute, and false is returned so the caller skips the event.
   */
  private boolean setActiveForUser(int userId, String active)
    throws AustinException 
  {
    try 
    {
      int result = -1;
      result = m_ctx.getSecurityContext().setActiveForUser(userId,active);
      return true;
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
      m_request.setAttribute("showMessage",
                               UtilBean.showError(
                                   m_ctx,
                                   m_ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_ACTIVATING_USER).toString(),
                                   e));
      return false;
    }
  }


  /**
   * The returned text, or the AustinException's text on failure, goes into showMessage. In a bulk
   * delete each call replaces that attribute, so only the message for the last id remains.
   */
  private void deleteUser(int userID) 
    throws AustinException
  {
    String msg = "";

    try 
    {
      msg = 
          m_ctx.getSecurityContext().deleteUser(userID);
      m_request.setAttribute("showMessage", 
                             UtilBean.showResult(m_ctx, msg));
    }catch (AustinException ae)
    {
	    m_request.setAttribute("showMessage", 
                             UtilBean.showResult(m_ctx, ae.toString()));
    }
  }  
}
