package com.ibm.ccd.common.security;

import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenSecLotLoginTimes;
import com.ibm.ccd.common.gendb.GenSecLotLoginTimesTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.FileUtils;
import com.ibm.ccd.common.util.FuzaoThread;

import java.io.File;
import java.util.Date;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.log4j.Category;

/** 
 * This is the class is a listener for user session login 
 * and logout actions to create an audit records in the 
 * database tsec_lot_login_times table.
 * It also enqueues user login and logout events to the event queue.
 */
public class LoginLogoutListener implements HttpSessionBindingListener {

  public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
  
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/security/LoginLogoutListener.java#6 $";
  private static final String cvsTagName = "$Name$";
  
  public static final String NAME = "LoginLogoutListener";
  
  private AustinContext m_ctx = null;

  // session id uniquely identifies a particular login from a 
  // particular server
  private int iSessionId;
  
  /**
   * Picks the logout method that valueUnbound records: "U" when true, otherwise "T" for a
   * timed-out session.
   */
  private boolean bUserLoggedOutManually = false;

  
  public LoginLogoutListener(AustinContext ctx) {
    m_ctx = ctx;
  }

  
  /**
   * Takes effect only if set before the session is invalidated, because the flag is read once in
   * valueUnbound.
   */
  public void setUserLoggedOutManually(boolean value){
    bUserLoggedOutManually = value;
  }

  
  /**
   * Deletes every login-time row for the given service, for use when a server restarts. A failure
   * is printed and not rethrown.
   */
  public static void setLogoutTimesOnServerRestart(AustinContext ctx, String serviceLongName){
    try{
      GenSecLotLoginTimesTable.delByService(ctx, serviceLongName);
    }catch(AustinException ax){
      ax.printStackTrace();
    }
  }

  public int getSessionId(){
    return iSessionId;
  }
  
  /**
  * Executed when the session is created.
  */
  public void valueBound(HttpSessionBindingEvent event) {
    try {
      //== Insert a row into tsec_lot_login_times.
      Date loginTime = new Date();
        
      // This sequence value keys the audit row that updateLogout later matches. It also forms the
      // prefix of this session's temp file names. Any AustinException in this block is printed and
      // not rethrown, so no row is inserted and no login event is enqueued.
      iSessionId = GenSecLotLoginTimesTable.getSequence(m_ctx);

      // use the full service name
      String serviceLongName = RMIUtils.findSvcFullName(
         SvcUtils.getCurrentSvcShortName());
        
      // Logout time and logout method stay null here. valueUnbound fills them in, matched by
      // session id.
      GenSecLotLoginTimes login_times = 
        new GenSecLotLoginTimes(
                                iSessionId,
                                m_ctx.getSecurityContext().getUserId(), 
                                m_ctx.getSecurityContext().getEffCmpId(), 
                                loginTime, 
                                null, 
                                null,
                                serviceLongName);


      GenSecLotLoginTimesTable.insertAll(m_ctx, login_times);
      
      // Enqueue the user login event.
      String m_userName = (new StringBuffer()).append(m_ctx.getSecurityContext().getFirstName()).
                           append(" ").append(m_ctx.getSecurityContext().getLastName()).toString();
      // Event text takes the form "User (First Last) successfully logged in."
      Enqueue.enQueueUserLogin(m_ctx, 
                               (new StringBuffer()).append("User (").append(m_userName).append(")")
                                                 .append(" successfully logged in.").toString(),
                               m_userName);
        
    }catch (AustinException ax){
      ax.printStackTrace();
    }
  }
    
    
  /** 
   * Executed when the session is invalidated.
   */
  public void valueUnbound(HttpSessionBindingEvent event) {
    
    try {
      // Registers the current thread for the logout work. The nested finally always unregisters
      // it, even when an earlier step throws.
      FuzaoThread.registerJSP("logoutListener");      
      
      GenSecLotLoginTimes row = new GenSecLotLoginTimes();
      row.setSessionId(iSessionId);
      row.setLogoutTime(new Date());
      // user clicked the "LOGOUT" button
      if (bUserLoggedOutManually)
        row.setLogoutMethod("U");
      else // session timed out
        row.setLogoutMethod("T");

      // Updates the row inserted in valueBound, matched by iSessionId.
      GenSecLotLoginTimesTable.updateLogout(m_ctx, row);


      // Enqueue the user logout event.
      String sUser = m_ctx.getSecurityContext().getFirstName() + " " +
                        m_ctx.getSecurityContext().getLastName();
      String sTxt = (new StringBuffer()).append("User '").append(m_ctx.getSecurityContext().getUsername()).append("'")
                                       .append(" (").append(sUser).append(")")
                                       .append(" from '").append(m_ctx.getSecurityContext().getCompanyName()).append("'")
                                       .append(" logged out at ")
                                       .append(new Date()).toString();


      Enqueue.enQueueUserLogout(m_ctx, sTxt, sUser);
      
      Category log = (Category) Logger.getLogger("jsp.signout");
      log.error(sTxt);
      int iCmpId = m_ctx.getCompanyId();
      
      // delete this session's temporary files from the company's tmp directory
      String sTmpDir = FileUtils.getDirOffSupplierBase(m_ctx, iCmpId,
                DirectoriesEnum.TMP_DIR_ENUM.str);
      File fTmpDir = new File(sTmpDir);
      // list() returns null when the directory is missing or unreadable. The loop then throws, and
      // the outer catch prints it.
      String [] asAllFiles = fTmpDir.list();
      String sBaseName = getBaseNameForTmpFile();
      
      for (int i = 0; i < asAllFiles.length; i++) {
        // Prefix match on the session's base name. The trailing underscore keeps session 42 from
        // matching files of session 421.
        if (asAllFiles[i].startsWith(sBaseName)) {
          try {
            File fileDeleted = new File (fTmpDir, asAllFiles[i]);
            // The delete result is ignored, so a file that cannot be deleted stays in place.
            fileDeleted.delete();
          }catch (Exception e) {
          }
        }
      }
      
    }catch (Throwable ax) {
      ax.printStackTrace();
    }finally {
      
      // Runs in finally, so the context is cleaned up even if auditing, event enqueueing or file
      // deletion failed.
      try{
        if (m_ctx != null) {
          m_ctx.cleanUpContextForLogout();
        }
      }catch (Throwable e) {
        e.printStackTrace(); // not able to do anything else
      }finally {
                
        FuzaoThread.unregisterThread();
      }
    }
  }


  /**
   * Name prefix for this session's temp files. For example, session 42 gives "tmp_42_".
   */
  public String getBaseNameForTmpFile(){
    return new StringBuffer("tmp_").append(iSessionId).append("_").toString();
  }
}
