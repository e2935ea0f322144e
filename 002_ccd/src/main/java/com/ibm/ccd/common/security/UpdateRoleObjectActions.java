/*
 * Command-line tool that grants a role every object action and then, unless told the role is an
 * admin role, removes the Admin__access action. With -all=yes it covers every role in every
 * company and always removes Admin__access. Otherwise it needs a company code and role name, and
 * -isAdmin=yes keeps admin access. The process always exits: 0 on success, on usage or after a
 * printed error, and 1 for an unknown company or role or when any role fails in the all-roles
 * pass.
 */
package com.ibm.ccd.common.security;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;

import java.util.HashMap;

public class UpdateRoleObjectActions {

  ///////////////////////////////////////////////////////////////////////////
  // Constants
  ///////////////////////////////////////////////////////////////////////////
  public static final String copyright =
    "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/security/UpdateRoleObjectActions.java#6 $";
  private static final String cvsTagName = "$Name" + ":  $";


  ///////////////////////////////////////////////////////////////////////////
  // Main Methods
  ///////////////////////////////////////////////////////////////////////////

  /**
  * Prints usage...
  */
  public static void printUsage() {

    // Exits with status 0, so a missing argument is not reported by the exit code.
    System.out.println("Usage: UpdateRoleObjectActions [-all=yes | -cmp_code=aaa -rolename=bbb [-isAdmin=yes] ]");
    System.exit(0);
  }


  public static void main(String[] args) {

    HashMap hmParameters = TestUtils.parseInputParameters(args);
    AustinContext ctx = new AustinContext();

    // Update object actions for ALL ROLES
    if (hmParameters.containsKey("all") &&
        StringUtils.checkString((String)hmParameters.get("all"), "").equals("yes")) {

      // Declared outside the try: if loading the roles throws, the outer catch prints it, failed
      // stays false and the exit status is 0.
      boolean failed = false;
      try {
        System.out.print("before getting roles");
        GenSecRolRole[] all = GenSecRolRoleTable.getAll(ctx);
        System.out.print("after getting roles");
        for (int i=0; i<all.length; i++) {
          try {
          // The effective company is set from the role before ctx.getCompanyId() is read on the
          // next lines.
          ctx.getSecurityContext().setEffCmpId(all[i].getCompanyId());
          int iRoleId = all[i].getRoleId();
          String iRoleName = all[i].getRoleName();
          System.out.print("inserting object actions for role <"+iRoleName+">...");
          // Insert before remove: the role ends with every action except Admin__access, and the
          // reverse order would add it back.
          ctx.getSecurityContext().insertAllObjectActionsForRole(ctx.getCompanyId(), iRoleId);
          ctx.getSecurityContext().removeObjectActionForRole(ctx.getCompanyId(), iRoleId, ObjectActionInfo.Admin__access);
          System.out.println("done");
          }
          catch (Exception e) { e.printStackTrace(); failed = true; }
        }
      }
      catch (Exception e) { e.printStackTrace(); }
      if (failed) System.exit(1);
    }

    // Update object actions for a single role
    else {

      String sCompanyCode = StringUtils.checkString((String)hmParameters.get("cmp_code"), null);
      String sRoleName = StringUtils.checkString((String)hmParameters.get("rolename"), null);
      String sIsAdmin = StringUtils.checkString((String)hmParameters.get("isAdmin"), null);
      // Only the exact value "yes" turns admin mode on; "YES", "true" or a missing flag leave it
      // false.
      boolean isAdmin = (null == sIsAdmin || !sIsAdmin.equals("yes")) ? false : true;
      // -isAdmin is optional; only the company code and role name are required.
      if (sCompanyCode == null ||
          sRoleName == null) printUsage();
  
      try {
        ctx.getSecurityContext().setCompanyId(1);
        if (!ctx.getSecurityContext().setEffCmpUsingCode(sCompanyCode)) {
          System.err.println("--- Unknown company code <"+sCompanyCode+">");
          System.exit(1);
        }
  
        GenSecRolRole role = GenSecRolRoleTable.getByRoleName(ctx, sRoleName, ctx.getCompanyId()); 
  
        if (null == role) {
          System.out.println("--- Unknown role <"+sRoleName+">");
          System.exit(1);
        }
  
        int iRoleId = role.getRoleId();
        System.out.print("inserting object actions for role <"+sRoleName+">...");
        ctx.getSecurityContext().insertAllObjectActionsForRole(ctx.getCompanyId(), iRoleId);
        // Non-admin roles lose Admin__access right after the full insert; admin roles keep it.
        if (!isAdmin) {
          ctx.getSecurityContext().removeObjectActionForRole(ctx.getCompanyId(), iRoleId, ObjectActionInfo.Admin__access);
        }
        System.out.println("done");
  
      }
      catch (Exception e) { e.printStackTrace(); }
    }
    // Status 0 even when an exception was caught and printed above, unless a role failed in -all mode.
    System.exit(0);
  }
}
