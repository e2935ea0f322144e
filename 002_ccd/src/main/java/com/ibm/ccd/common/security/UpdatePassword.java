/*
 * Command-line tool that resets user passwords through the security context's
 * resetPasswordForUser. With -all=yes it walks every user row in every company and passes each
 * user's stored password back in. Otherwise it needs a company code, user name and password, and
 * resets that one user. It always ends by exiting the process: 0 on success, on usage or after a
 * printed exception, and 1 when a company or user is unknown or any user fails in the all-users
 * pass.
 */
package com.ibm.ccd.common.security;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;

import java.util.HashMap;

public class UpdatePassword {

  ///////////////////////////////////////////////////////////////////////////
  // Constants
  ///////////////////////////////////////////////////////////////////////////
  public static final String copyright =
    "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/security/UpdatePassword.java#6 $";
  private static final String cvsTagName = "$Name" +  ":  $";


  ///////////////////////////////////////////////////////////////////////////
  // Main Methods
  ///////////////////////////////////////////////////////////////////////////

  /**
  * Prints usage...
  */
  public static void printUsage() {

    // Ends the process with status 0, so a missing argument is not reported as an error by the
    // exit code.
    System.out.println("Usage: UpdatePassword [-all=yes | -cmp_code=aaa -username=bbb -password=ccc]");
    System.exit(0);
  }


  public static void main(String[] args) {

    // Parameters are then looked up by bare names such as "all", "cmp_code", "username" and
    // "password".
    HashMap hmParameters = TestUtils.parseInputParameters(args);
    AustinContext ctx = new AustinContext();

    // Update passwords for ALL USERS
    if (hmParameters.containsKey("all") &&
        StringUtils.checkString((String)hmParameters.get("all"), "").equals("yes")) {

      try {
        GenSecScuUser[] all = GenSecScuUserTable.getAll(ctx);
        boolean failed = false;
        for (int i=0; i<all.length; i++) {
          try {
          // The company id is switched per user before the reset, so each user is handled in their
          // own company.
          ctx.getSecurityContext().setCompanyId(all[i].getCompanyId());
          int iUserId = all[i].getUserId();
          String iUserName = all[i].getUsername();
          // The stored password is read and given back unchanged as the value to reset.
          String iPassword = all[i].getPassword();
          System.out.print("encrypting password for user <"+iUserName+">...");
          ctx.getSecurityContext().resetPasswordForUser(iUserId, iPassword);
          System.out.println("done");
          }
          catch (Exception e) { failed = true; System.out.println("failed"); e.printStackTrace(); }
        }
        if (failed) System.exit(1);
      }
      catch (Exception e) { e.printStackTrace(); }
    }

    // Update password for single user
    else {

      String sCompanyCode = StringUtils.checkString((String)hmParameters.get("cmp_code"), null);
      String sUserName = StringUtils.checkString((String)hmParameters.get("username"), null);
      String sPassword = StringUtils.checkString((String)hmParameters.get("password"), null);
      if (sCompanyCode == null ||
          sUserName == null ||
          sPassword == null) printUsage();
  
      try {
        // Starts as company 1, then makes the named company effective; an unknown code exits with
        // status 1.
        ctx.getSecurityContext().setCompanyId(1);
        if (!ctx.getSecurityContext().setEffCmpUsingCode(sCompanyCode)) {
          System.err.println("--- Unknown company code <"+sCompanyCode+">");
          System.exit(1);
        }
  
        // The user is looked up by name with the company id the context holds after the switch
        // above.
        GenSecScuUser user = GenSecScuUserTable.getByUserCompany(ctx, sUserName, ctx.getCompanyId()); 
  
        if (null == user) {
          System.out.println("--- Unknown user <"+sUserName+">");
          System.exit(1);
        }
  
        int iUserId = user.getUserId();
        System.out.print("encrypting password for user <"+sUserName+">...");
        ctx.getSecurityContext().resetPasswordForUser(iUserId, sPassword);
        System.out.println("done");
  
      }
      catch (Exception e) { e.printStackTrace(); }
    }
    // Status 0 even when an exception was caught and printed above, except a failed per-user reset.
    System.exit(0);
  }
}
