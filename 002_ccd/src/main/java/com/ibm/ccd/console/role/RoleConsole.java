/*
 * Builds the role console page: it supplies the column headers and the search and sort options,
 * turns each role into a row of HTML cells, chooses the action buttons and emits the browser
 * script that those cells and buttons call. initialize reads the modify-roles permission once into
 * a flag, and both the buttons and the row links depend on that flag. For users who are not
 * administrators, the basic search criterion hides admin roles by their ids. Each row checkbox
 * carries "id#name", which the generated script splits into hidden form fields before it submits
 * the view, edit, mapping or delete request.
 */
package com.ibm.ccd.console.role;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.console.common.AbstractConsole;
import com.ibm.ccd.console.interfaces.ISearchCriteria;
import com.ibm.ccd.console.interfaces.ISortCriteria;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Raw List and ArrayList types are used throughout the class, and this annotation silences the
 * warnings they cause.
 */
@SuppressWarnings("rawtypes")
public class RoleConsole extends
		AbstractConsole
{
	public static final String copyright = "Licensed Material - Property of Example Software Co , 5724-I68. (C) Copyright Example Software Co 2000, 2004 - All Rights Reserved." +
											" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";


	/********************************************************************************
	 * Members
	 ********************************************************************************/

	//logger
	private static Logger logger = Logger.getLogger(RoleConsole.class.getName());
	
	// Role Console Column Headers
	private String[] ms_aColumnHeaders = null;
	
	// Role Console Search Options from a list of Search Criterions (all, by name, by description, all)
	private static final int[] ms_aSearchColumnEnumInts = new int[] { 0,
																	  21,
																	  22,
																	  0
	                                                                };

	//	Role Console Sorting Options ---> Binds to RoleSortCriteria
	private static final int[] ms_aSortingColumnEnumInts = new int[] { 0,
																	   13,
																	   1,
																	   14
	                                                                	 };
	
	//  Does this session have permission to modify roles?
	private boolean m_bCanModifyRoles = false;
	
	//	Button set for Role Console
	ButtonList m_buttonList = new ButtonList();
  
	
	/********************************************************************************
	* Constructors
	********************************************************************************/

	public RoleConsole(AustinContext ctx, 
					   HttpServletRequest request, JspWriter out,
					   int iSubMenu)
	{
		super(ctx, request, out, iSubMenu);
	}

	public void initialize() throws AustinException
	{
		super.initialize(); 
		
		// Until this runs, the flag keeps its default of false, so rows would offer only view
		// links and the New, Edit, Delete and mapping buttons would be left out; initialize must
		// run before processTrigoObjectSet and processTrigoObject.
		m_bCanModifyRoles = m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_roles_access);
	}
	
	/**
	 * Rebuilds the four localized headers on every call and stores them in ms_aColumnHeaders. The
	 * first header is blank because that column holds the row checkbox. processTrigoObject uses
	 * the length of this array to size each row.
	 */
	public String[] getColumnHearders() 
	{ 
	  // Set up Role Console Column Headers
	  ms_aColumnHeaders = new String[] {"",
										m_ctx.getMessage(ResourceList.CONSOLE_INFO_NAME).toString(),
										m_ctx.getMessage(ResourceList.CONSOLE_INFO_DESCRIPTION).toString(),
										m_ctx.getMessage(ResourceList.CONSOLE_INFO_ASSIGNED_TO).toString()
										};
	  
	  return ms_aColumnHeaders;
	}
	
	public int[] getSortColumns() { return ms_aSortingColumnEnumInts; }
	
	/**
	 * 13 is the entry at the name column's position in ms_aSortingColumnEnumInts, so the console
	 * opens sorted on that column.
	 */
	public int getDefaultSortColumn() { return 13; }
	
	/**
	 * The values 21 and 22 match the by-name and by-description cases in
	 * RoleSearchCriteria.getQuery; 0 falls to its default branch, which searches all roles.
	 */
	public int[] getSearchColumns() { return ms_aSearchColumnEnumInts; }
  
	/**
	 * Returns the single criterion that every console search starts from. It is always negated.
	 * For users who are not administrators, it becomes a negated IN over the ids of this company's
	 * admin roles.
	 */
	public List getBasicSearchCriterions()
	{
		List basicSearchCriterionList = new ArrayList();
	
		RoleSearchCriteria searchCriterion = new RoleSearchCriteria(m_ctx, ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, Const.MAX_VERSION);
	
		//	If the user isn't an administrator, they won't have the ability to view any roles that have access to the "Admin" object/action
		if(!m_bIsAdmin)
		{
			ArrayList adminRoleIdList = new ArrayList(); 
		
			IQuery q = QueryExec.getAllRoleIdForCompanyQ(m_ctx, m_iCompanyId);
			
			// Fetches every role id of the current company as an int array.
			int[] roleIds = (int[])q.execute(Int1DProcessor.inst());
 
			for(int i = 0; i < roleIds.length; i++)
			{
				if(m_ctx.getSecurityContext().isAdminRole(roleIds[i]))
				{
					// Ids are stored as strings so that arrayListToDelim can join them; for
					// example, ids 3 and 7 become "3,7".
					adminRoleIdList.add("" + roleIds[i]);
 				}			
			}
			
			// "-1" is passed to checkString as the alternative value, alongside the joined admin
			// ids.
			String sDelimitedAdminRoleIds = StringUtils.checkString( DelimitedStringTools.arrayListToDelim(adminRoleIdList, ","), "-1");
	
			// RoleSearchCriteria's default-all query applies the condition to ROL_ROLE_ID, so with
			// the negation below, the admin ids are the ones excluded.
			searchCriterion.setPredicate(SearchPredicateEnum.IN_ENUM);
			
			searchCriterion.setSearchData(sDelimitedAdminRoleIds);
		}	
		
		// This flag is set in both branches. For administrators, no predicate or search data is
		// set here; only the negation is applied.
		searchCriterion.setNegated(true);
		
		basicSearchCriterionList.add(searchCriterion);
		
		return basicSearchCriterionList;
	}

	/**
	 * Builds a criterion from user input. The search type decides which of RoleSearchCriteria's
	 * queries is used: name, description, or all roles.
	 */
	public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum enSearchType,
											  boolean bNegateSearchFunction,
											  SearchPredicateEnum enSearchPredicate,
											  String sSearchString)
	{
		RoleSearchCriteria searchCriteria = new RoleSearchCriteria(m_ctx, enSearchType);
		searchCriteria.setPredicate(enSearchPredicate);
		searchCriteria.setSearchData(sSearchString, true);
		searchCriteria.setNegated(bNegateSearchFunction);
		return searchCriteria;
	}
 
	public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enSortType,
										 SortingOrderEnum enSortOrder)
	{
		return new RoleSortCriteria(m_ctx,
									enSortType,
									enSortOrder);
	}

	public ITrigoObjectSet getTrigoObjectSet(int[] aIdList)
	{
		return new RoleSet(m_ctx, aIdList, false);
	}
	
	/**
	 * Appends the action buttons to m_buttonList, which getButtons returns. Each button's onclick
	 * calls a script function defined in getJS.
	 */
	public void processTrigoObjectSet(ITrigoObjectSet trigoObjectSet)
		throws AustinException
	{
		// Set up Button Menu if there are any Roles or if current user can Modify them
		if(m_bCanModifyRoles)
		{
			// New is added even when the list is empty, because creating a role needs no selected
			// row.
			m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
															m_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
															m_ctx.getMessage(ResourceList.CONSOLE_INFO_CREATE_NEW_ROLE).toString(),
															"onclick=' add_roles_form() ; return false'",
															true));
		}
		// Buttons that act on selected rows are added only when at least one role is listed.
		if (trigoObjectSet.getSize() > 0)
		{
			// Allow modifications of Roles only if has access to do so
			if (m_bCanModifyRoles)
			{	
				// Separates New from the buttons that act on a selection.
				m_buttonList.addSpace();
				
				m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
																m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG),
																m_ctx.getMessage(ResourceList.CONSOLE_INFO_EDIT_SELECTED_ROLES).toString(),
																"onclick='edit_roles_form() ; return false'",
																true));
				
				m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
																m_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
																m_ctx.getMessage(ResourceList.CONSOLE_INFO_DELETE_SELECTED_ROLES).toString(),
																"onclick='delete_roles() ; return false'",
																true));
				
				// Opens the role mapping form for one selected role; the script rejects a
				// selection of zero or more than one role.
				m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
																m_ctx.getMap(ResourceList.SECURITY_MAP_CUSTOM_TOOLS_MAP),
																m_ctx.getMessage(ResourceList.CONSOLE_INFO_EDIT_ROLE_TO_TRIGO_APP_MAP).toString(),
																"onclick='submit_custom_tools_map_form() ; return false'",
																true));
			}
			// If no update access, allow user to view role details
			else
			{
				m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx,
															m_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON_LONG),
															m_ctx.getMessage(ResourceList.CONSOLE_INFO_VIEW_SELECTED_ROLE).toString(),
															"onclick=' view_roles_form() ; return false'",
															true));
			}
		}
	}
	
	/**
	 * Builds one table row in header order: checkbox, name link, description and user count.
	 * trigoObject must be a RoleObject because of the cast. If its role record is null, the row
	 * comes back with all four cells null.
	 */
	public String[] processTrigoObject(Object trigoObject, int iIndex)
			throws AustinException
	{
		GenSecRolRole role = ((RoleObject)trigoObject).getGenSecRolRole();
		// The array is sized from the header count of four, so each cell filled below lines up
		// with its header.
		String[] aRowData = new String[getColumnHearders().length];
		
		int iColumn = 0;
		
		if(role != null)
		{
			int iRoleId = role.getRoleId();
			String sRoleName = role.getRoleName();

			// This checks the Admin object/action for this role id. It is separate from
			// m_bIsAdmin, which is about the current user.
			boolean isAdminRole = m_ctx.getSecurityContext().hasAccessToObjectActionForRole(iRoleId, ObjectActionInfo.Admin__access);
			
			// An administrator sees a dash instead of a checkbox on admin roles, so those roles
			// cannot be picked for Edit, Delete or mapping.
			if(m_bIsAdmin && isAdminRole)
			{
				aRowData[iColumn++] = "<center>-</center>";
			}
			else
			{
				// The value packs id and name as "id#name"; for example, role 12 named Buyers
				// gives "12#Buyers". The script's split('#') puts element 0 into roleIDField and
				// element 1 into roleNameField.
				aRowData[iColumn++] = "<input type='checkbox' name='role_chkbox' value='" + iRoleId + "#" + escapeHtml(sRoleName) + "'>";
			}
			
			// Admin roles and users without modify access only get the read-only view link
			if(!m_bCanModifyRoles || isAdminRole)
			{
				// JS escaping runs first and HTML escaping second, because the browser decodes the
				// attribute's entities before the script parses the string. For example, O'Neil
				// becomes O\'Neil, then O\&#39;Neil in the page; the browser turns that back into
				// O\'Neil, which the script reads as O'Neil.
				aRowData[iColumn++] = "<A HREF='' onClick='view_role(\"" + iRoleId + "\", \"" + escapeHtml(escapeJsString(sRoleName)) + "\"); return false;'>" + 
									  	escapeHtml(sRoleName) + 
									  "</A>";
			}
				else
			{
				aRowData[iColumn++] = "<A HREF='' onClick='edit_role(\"" + iRoleId + "\", \"" + escapeHtml(escapeJsString(sRoleName)) + "\"); return false;'>" +
									  	escapeHtml(sRoleName) +
									  "</A>";}

			// The description is plain escaped text with no link; a null description leaves the
			// cell null.
			aRowData[iColumn++] = escapeHtml(role.getRoleDesc());
			
			int iNumberOfUsers = ((RoleObject)trigoObject).getNumberOfUsers();
			
			// Zero users shows the localized "none" text. One user takes the singular word and
			// more than one takes the plural; for example, 3 gives "3 " followed by the plural
			// message.
			if(iNumberOfUsers > 0)
			{
				aRowData[iColumn++] = "<A HREF='' onClick='displayUsersForRole(\"" + iRoleId + "\", \"" + escapeHtml(escapeJsString(sRoleName)) + "\"); return false' >" +
										iNumberOfUsers + 
										" " +
										((iNumberOfUsers > 1) 	? m_ctx.getMessage(ResourceList.CONSOLE_INFO_USERS).toString() :
																m_ctx.getMessage(ResourceList.CONSOLE_INFO_USER).toString()) +
										"</A>";
			}
			else
			{
				aRowData[iColumn++] = m_ctx.getMessage(ResourceList.LOOKUP_INFO_NONE).toString();
			}
			
		}

		return aRowData;
	}

	/**
	 * Replaces the five HTML-special characters with entities so that a value cannot close its
	 * attribute or open a tag; null comes back as null. The extra 16 capacity leaves room for a
	 * few entities before the builder grows.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes the backslash, both quote characters and the line terminators so the text stays
	 * inside one quoted script string. U+2028 and U+2029 are included because they end a string
	 * literal in JavaScript source. Null comes back as null.
	 */
	private static String escapeJsString(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	/**
	 * Returns four empty strings, one per column, so rows carry no extra arguments.
	 */
	public String[] getRowArgumentsForTrigoObject(Object trigoObject)
	{
		return new String[]{"", "", "", ""};
	}
	
	public ButtonList getButtons()
	{
		return m_buttonList;
	}
  
	/**
	 * Returns the script block required by the Role Console.
	 */  
	public StringBuffer getJS()
	{
		// Every message is passed through escapeJsString because it is placed inside a
		// single-quoted script string.
		StringBuffer js = new StringBuffer("\n");

		js.append("<script language=\"JavaScript\">\n");

		// The view and edit buttons share view_edit_roles_form and pass the doit value that the
		// form submits.
		js.append("function view_roles_form()\n");
		js.append("{\n");
		js.append("    view_edit_roles_form(\"view_role\");\n");
		js.append("    return true;\n");
		js.append("}\n");
		
		js.append("function view_edit_roles_form(doit)\n");
		js.append("{\n");
		js.append("    var f = document.view_role_form;\n");
		js.append("    var cb_ct = clicked_chkboxes();\n");
		// Exactly one checked box is needed. More than one shows an alert, none shows an error,
		// and in either case the form is not submitted.
		js.append("    if (cb_ct > 1)\n");
		js.append("    {\n");
		js.append("        alert('" + escapeJsString(m_ctx.getMessage(ResourceList.CONSOLE_INFO_ROLE_CONSOLE_SELECT_ONLY_ONE_CHECKBOX).toString()) + "');\n");
		js.append("        return true;\n");
		js.append("    }\n");
		js.append("    else if (cb_ct == 0)\n");
		js.append("    { showError('" + escapeJsString(m_ctx.getMessage(ResourceList.CONSOLE_ERROR_SELECT_A_ROLE).toString()) + "'); return; };\n");
		
		js.append("    var view_role_fields = (clicked_chkbox()).split('#');\n");
		js.append("    f.doit.value=doit;\n");
		js.append("    f.roleIDField.value=view_role_fields[0];\n");
		js.append("    f.roleNameField.value=view_role_fields[1];\n");
		js.append("    f.submit();\n");
		js.append("    return true;\n");
		js.append("}\n");
		js.append("function edit_roles_form()\n");
		js.append("{\n");
		js.append("    view_edit_roles_form(\"edit_role\");\n");
		js.append("    return true;\n");
		js.append("}\n");
		
		// Row links call these functions with the id and name directly, which skips the checkbox
		// lookup.
		js.append("function view_role(roleId, roleName)\n");
		js.append("{\n");
		js.append("    view_edit_role(\"view_role\", roleId, roleName);\n");
		js.append("    return true;\n");
		js.append("}\n");
		
		js.append("function view_edit_role(doit, roleId, roleName)\n");
		js.append("{\n");
		js.append("    var f = document.view_role_form;\n");
		js.append("    f.doit.value=doit;\n");
		js.append("    f.roleIDField.value=roleId;\n");
		js.append("    f.roleNameField.value=roleName;\n");
		js.append("    f.submit();\n");
		js.append("    return true;\n");
		js.append("}\n");
		js.append("function edit_role(roleId, roleName)\n");
		js.append("{\n");
		js.append("    view_edit_role(\"edit_role\", roleId, roleName);\n");
		js.append("    return true;\n");
		js.append("}\n");
		js.append("function add_roles_form()\n");
		js.append("{\n");
		js.append("    var f = document.view_role_form;\n");
		js.append("    f.doit.value=\"new_role\";\n");
		// A new role has no id yet, so roleIDField is sent as -1 with doit set to new_role.
		js.append("    f.roleIDField.value=\"-1\";\n");
		js.append("    f.submit();\n");
		js.append("    return true;\n");
		js.append("}\n");
		// Posts a separate form whose field names are role_id and role_name.
		js.append("function displayUsersForRole(roleId, roleName)\n");
		js.append("{\n");
		js.append("    var f = document.display_users_for_role_form;\n");
		js.append("    f.doit.value=\"display_users_for_role\";\n");
		js.append("    f.role_id.value=roleId;\n");
		js.append("    f.role_name.value=roleName;\n");
		js.append("    f.submit();\n");
		js.append("    return true;\n");
		js.append("}\n");
		js.append("function submit_custom_tools_map_form()\n");
		js.append("{\n");
		js.append("    var f = document.custom_tools_map_form;\n");
		js.append("    var cb_ct = clicked_chkboxes();\n");
		js.append("\n");
		js.append("    if (cb_ct > 1)\n");
		js.append("    {\n");
		js.append("        alert('" + escapeJsString(m_ctx.getMessage(ResourceList.CONSOLE_INFO_ROLE_CONSOLE_SELECT_ONLY_ONE_CHECKBOX).toString()) + "');\n");
		js.append("        return true;\n");
		js.append("    }\n");
		js.append("    else if (cb_ct == 0)\n");
		js.append("    { \n");
		js.append("        showError('" + escapeJsString(m_ctx.getMessage(ResourceList.CONSOLE_ERROR_SELECT_A_ROLE).toString()) + "'); \n");
		js.append("        return false;\n");
		js.append("    }\n");
		js.append("    var view_role_fields = (clicked_chkbox()).split('#');\n");
		js.append("    f.role_id.value=view_role_fields[0];\n");
		js.append("    f.role_name.value=view_role_fields[1];\n");
		js.append("    f.submit();\n");
		js.append("    return true;\n");
		js.append("}\n");
		
		// Joins every checked value with " | ", for example "12#Buyers | 15#Sellers", into the
		// view form's role_chkbox field.
		js.append("function delete_roles()\n");
		js.append("{\n");
		js.append("    var f = document.view_role_form;\n");
		js.append("    var cb_ct = clicked_chkboxes();\n");
		js.append("    var cb = document." + getTableFormName() + ".role_chkbox;\n");
		// When the table has a single checkbox, the form property is that element rather than a
		// collection; it has no length, so it is wrapped in an array.
		js.append("    if (cb.length == null) cb = [cb];\n");
		js.append("    f.role_chkbox.value = '';\n");
		js.append("    for (var ii = 0; ii < cb.length; ii++)\n");
		js.append("    {\n");
		js.append("         if (cb[ii].checked)\n");
		js.append("         {\n");
		js.append("             if (f.role_chkbox.value != '')\n");
		js.append("             {\n");
		js.append("                 f.role_chkbox.value += \" | \";\n");
		js.append("             }\n");
		js.append("             f.role_chkbox.value += cb[ii].value;\n");
		js.append("         }\n");
		js.append("    }\n");
		// Several selected roles need a confirm and send delete_roles. A single selected role
		// sends delete_role without a prompt. No selection shows an error and stops.
		js.append("    if (cb_ct > 1)\n");
		js.append("    {\n");
		js.append("        if (confirm('" + escapeJsString(m_ctx.getMessage(ResourceList.CONSOLE_INFO_SURE_DELETE_SELECTED_ROLES).toString()) + "'))\n");
		js.append("            f.doit.value=\"delete_roles\";\n");
		js.append("        else\n");
		js.append("            return true;\n");
		js.append("    }\n");
		js.append("    else if (cb_ct == 1)\n");
		js.append("        f.doit.value=\"delete_role\";\n");
		js.append("    else if (cb_ct == 0)\n");
		js.append("    { showError('" + escapeJsString(m_ctx.getMessage(ResourceList.CONSOLE_ERROR_SELECT_A_ROLE).toString()) + "'); return; };\n");
		js.append("    f.submit();\n");
		js.append("    return true;\n");
		js.append("}\n");
		// Counts checked boxes. A lone checked box returns 1. If the lone box is unchecked, its
		// length is undefined, the loop does not run, and 0 is returned.
		js.append("function clicked_chkboxes()\n");
		js.append("{\n");
		js.append("    var f = document." + getTableFormName() + ";\n");
		js.append("    var cb = f.role_chkbox;\n");
		js.append("    var cb_ct = 0;\n");
		js.append("    if (cb == null) return cb_ct;    \n");
		js.append("    if ((cb != null) && (cb.checked))\n");
		js.append("    {\n");
		js.append("        return ++cb_ct;\n");
		js.append("    }\n");
		js.append("    for (var ii = 0; ii < cb.length; ii++)\n");
		js.append("    {\n");
		js.append("        if (cb[ii].checked)\n");
		js.append("            cb_ct++;\n");
		js.append("    }\n");
		js.append("    return cb_ct;\n");
		js.append("}\n");
		// Returns the value of the first checked box, or an empty string if none is checked;
		// callers check the count before calling it.
		js.append("function clicked_chkbox()\n");
		js.append("{\n");
		js.append("    var f = document." + getTableFormName() + ";\n");
		js.append("    var cb = f.role_chkbox;\n");
		js.append("    var cb_ct = 0;\n");
		js.append("    if ((cb != null) && (cb.checked))\n");
		js.append("    {\n");
		js.append("        return cb.value;\n");
		js.append("    }\n");
		js.append("    for (var ii = 0; ii < cb.length; ii++)\n");
		js.append("    {\n");
		js.append("        if (cb[ii].checked)\n");
		js.append("        {\n");
		js.append("            return cb[ii].value;\n");
		js.append("        }\n");
		js.append("    }\n");
		js.append("    return \"\";\n");
		js.append("}\n");
		js.append("</script>\n\n");

		return js;
	}
}
