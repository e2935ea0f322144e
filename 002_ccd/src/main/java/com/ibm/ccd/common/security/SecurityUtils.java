/*
 * Static helpers over the security tables, each taking the caller's AustinContext for database
 * access and company scoping. Most methods pass straight through to generated table classes, using
 * the context's company id or a user's ids. createUser first checks for a duplicate name and for
 * the modify-users permission. It then adds the user and profile through a second context switched
 * to the effective company, assigns roles and the active flag through the caller's context, and
 * rereads the row. getAccessControlGroupForRole builds its SQL text directly instead of using a
 * generated finder.
 */
package com.ibm.ccd.common.security;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCmpCompany;
import com.ibm.ccd.common.gendb.GenSecCmpCompanyTable;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.gendb.GenSecUrmUserRoleMap;
import com.ibm.ccd.common.gendb.GenSecUrmUserRoleMapTable;
import com.ibm.ccd.common.security.common.User;
import com.ibm.ccd.common.security.interfaces.IUserData;
import com.ibm.ccd.content.interfaces.ICategory;

import java.util.ArrayList;
import java.util.List;

public class SecurityUtils {

  ////////////////////////////////////////////////////////////////////////////
  // Constants
  ////////////////////////////////////////////////////////////////////////////
  public static final String copyright =
    "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  
  ////////////////////////////////////////////////////////////////////////////
  // User/Organization Methods
  ////////////////////////////////////////////////////////////////////////////
  public static GenSecScuUser getUserByName(
    AustinContext ctx, String sCmpCode, String sUserName) {
    // The code is resolved to a company row first because the user finder is keyed by user name
    // plus numeric company id.
    GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(ctx, sCmpCode);
    return GenSecScuUserTable.getByUserCompany(
        ctx, sUserName, cmp.getCompanyId());
  }



  /**
   * Returns the new user row, or null when the name already exists in the caller's company or when
   * any step throws; exceptions are printed, not rethrown, so callers see only null.
   */
  public static GenSecScuUser createUser(
    AustinContext ctx,
    String m_userName,
    String m_password,
    String m_firstName,
    String m_lastName,
    String m_email,
    boolean m_enabled,    
    ICategory m_organization,
    ArrayList m_alRoles,
    boolean m_encryptPassword) {

    GenSecScuUser user = null;
    AustinContext userCtx = null;

    try {
      // Check for user by username
      user = GenSecScuUserTable.getByUserCompany(ctx, m_userName, ctx.getCompanyId());
      if (null != user) {
        System.out.println("--- User EXISTS!!! <"+m_userName+">");
        return null;
      }

      // Verify user has access to create users
      if (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_users)) { 
        // Thrown inside the try, so the catch below prints it and the method returns null.
        throw new AustinException("User not authorized to create user.");
      }

      // Get effective company context
      int effCmpId = ctx.getCompanyId();

      // Create new context used to create objects within the context of
      // the effective company
      userCtx = new AustinContext();
      // The second context starts as company 1 and then takes the caller's company as its
      // effective company; if that id is unknown, the whole process exits with status 1 instead of
      // returning.
      userCtx.getSecurityContext().setCompanyId(1);
      if (!userCtx.getSecurityContext().setEffCmpUsingId(effCmpId)) {
        System.err.println("--- Unknown company id <"+effCmpId+">");
        System.exit(1);
      }

      // Add the user
      int iUserId = userCtx.getSecurityContext().addUser(m_userName, m_firstName, m_lastName, m_organization.getId(), m_organization.getCategoryTreeId());
      IUserData userData = userCtx.getSecurityContext().getUserData(iUserId);
      userData.setUserEmail(m_email);
      userCtx.getSecurityContext().updateUserProfile(userData);
      // m_encryptPassword only chooses which of the two reset methods receives m_password.
      if (m_encryptPassword)
        userCtx.getSecurityContext().resetPasswordForUser(iUserId, m_password);
      else
        userCtx.getSecurityContext().resetEncryptedPasswordForUser(iUserId, m_password);


      // Assign user roles
      ArrayList alRoleNames = m_alRoles;
      String[] asRoleIds = new String[alRoleNames.size()];
      ArrayList alRoleIds = new ArrayList(alRoleNames.size());
      // Role names with no role in the effective company are skipped without error; for names
      // ["Admin", "Missing"] with only Admin defined, one id is passed on.
      for (int i = 0; i < alRoleNames.size(); i++) {
        String roleName = (String) alRoleNames.get(i);
        GenSecRolRole role = GenSecRolRoleTable.getByRoleName(ctx, roleName, effCmpId);
        if (null != role) {
          int role_id = role.getRoleId();
          alRoleIds.add(Integer.toString(role_id));
        } 
      }
      asRoleIds = (String[]) (alRoleIds.toArray(new String[]{}));
      // Roles and the active flag are written through the caller's context, not userCtx; m_enabled
      // true stores "Y", false stores "N".
      ctx.getSecurityContext().modifyUserRoles(iUserId, asRoleIds);
      ctx.getSecurityContext().setActiveForUser(iUserId, m_enabled  ? "Y" : "N" );


      // Get a reference to the user
      user = GenSecScuUserTable.getById(ctx, iUserId);
    }
    catch (Exception ex) { ex.printStackTrace(); user = null; }
    finally { if (userCtx != null) { userCtx.cleanUp(); } }

    // The finally block cleans up userCtx on every path after it is created; the early duplicate
    // return happens while userCtx is still null.
    return user;
  }



  public static GenSecCmpCompany getUserCompany(
    AustinContext ctx, GenSecScuUser user) {

    int company_id = user.getCompanyId();
    return GenSecCmpCompanyTable.getById(ctx, company_id);
  }

  public static List getUserOrganizations(
    AustinContext ctx, GenSecScuUser user, int versionId) {

    return User.getCategories(ctx, user.getUserId(), versionId);
  }

  public static List getUserOrganizationPaths(
    AustinContext ctx, GenSecScuUser user, int versionId) {

    return User.getParentPathsForUser(ctx, user.getUserId(), versionId);
  }

  public static String[] getUserRoles(
    AustinContext ctx, GenSecScuUser user) {

    user.getCompanyId();
    int user_id = user.getUserId();

    // An empty mapping array yields an empty result array.
    GenSecUrmUserRoleMap[] urms = GenSecUrmUserRoleMapTable.getByUser(ctx, user_id);
    
    // One slot per mapping, in mapping order. A slot stays null when getById returns null. If
    // getById throws, the error is rethrown to the caller.
    String[] roleNames = new String[urms.length];
    for (int i=0; i<urms.length; i++) {
      int role_id = urms[i].getRoleId();

      GenSecRolRole role = new GenSecRolRole();
      try { role = GenSecRolRoleTable.getById(ctx, role_id); }
      catch(Exception e) { throw new RuntimeException(e); }
  
      if (null != role) roleNames[i] = role.getRoleName();
    }

    return roleNames;
  }
    
  public static GenSecScuUser[] getUsers(AustinContext ctx) {
    // Users of the context's company only, sorted by last name by the finder.
    return GenSecScuUserTable.getByCompanyOrderedLastName(ctx, ctx.getCompanyId());
  }

  public static GenSecRolRole[] getRoles(AustinContext ctx) {
    return GenSecRolRoleTable.getByCompany(ctx, ctx.getCompanyId());
  }


  public static GenSecObgObjectGroup[] getAccessControlGroups(AustinContext ctx) {
    return GenSecObgObjectGroupTable.getAll(ctx, ctx.getCompanyId());
  }

  public static GenSecObgObjectGroup[] getAccessControlGroupForRole(AustinContext ctx, GenSecRolRole role) {

    // Selects the object groups mapped to this role in the context's company. Both ids are ints
    // appended into the text, so role 12 in company 3 gives "WHERE orm_role_id = 12 AND
    // orm_company_id = 3" inside the subquery.
    IQuery q = ctx.getDBContext().newQuery(
      new StringBuffer()
        .append(" SELECT * ")
        .append("   FROM tsec_obg_object_group  ")
        .append("  WHERE obg_id in ")
        .append("        ( SELECT orm_object_group_id ")
        .append("            FROM tsec_orm_object_group_role_map ")
        .append("           WHERE orm_role_id = ").append(role.getRoleId())
        .append("             AND orm_company_id = ").append(ctx.getCompanyId())
        .append(" ) ").toString());

    // The table instance tells the query how to turn rows into object-group objects, and the
    // result is cast to that array type.
    return (GenSecObgObjectGroup[]) q.execute(GenSecObgObjectGroupTable.inst());
  }

}
