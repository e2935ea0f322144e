/*
 * Builds the HTML table of users and handles the enable, disable and delete requests that the
 * table sends back. getUsersTableHTML draws one row per user: a checkbox whose value is "id#name",
 * a name link, first and last names, and an enable/disable button. getJS supplies the view_user,
 * enable_user and disable_user functions. They write doit, userIDField and userNameField into the
 * form chk_users_form and submit it. doAction reads those fields and the checkbox values back
 * through initParams and dispatches on doit. Results reach the page through the "showMessage"
 * request attribute, and deleteFailed keeps a delete error visible across a batch.
 */
package com.ibm.ccd.common.security.gui;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;


import javax.servlet.http.HttpServletRequest;

/**
 * UsersTable can display a table of users to enable/disable and to delete them.
 */
public class UsersTable {

    public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/security/gui/UsersTable.java#6 $";
    private static final String cvsTagName = "$Name$";

    private HttpServletRequest request;
    private String doit;
    private String doit2;
    private AustinContext ctx;

    // fields for display, too much problem to set it in each fields perhaps.
    private String userNameField = null;
    private int userIDField = Checks.checkUserId(null);
    /**
     * Set once any delete in the current request fails, so the success messages that follow do not
     * replace the error; initParams clears it on each call.
     */
    private boolean deleteFailed = false;

    /* The Constructor */
    public UsersTable() {
    }
    /** 
     * Get the user table HTML (i.e. retrieve the users, display them,...)
     * @param request The HttpServletRequest
     * @param ctx The AustinContext
     * @param subMenu The subMenu
     * @param currentHeader The current Header
     * @param users The users (get them beforehand for example via call to 
     *        IAuthMgr's getUsers())
     * @return HTML to display the table
     */ 
    public StringBuffer getUsersTableHTML(HttpServletRequest request,
                                          AustinContext ctx,int subMenu,
                                          String currentHeader,
                                          GenSecScuUser[] users)
    {

         String adminSign =
      "&nbsp<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Admin User' width=16 height=16 align='absmiddle' border='0'>&nbsp";


        StringBuffer html = new StringBuffer("");

        // The five columns are checkbox, user name, first name, last name and enabled state;
        // headers[0] is left blank for the checkbox column.
        int nbColumns = 5;
        String[] row = new String[nbColumns];
        String[] headers = new String[nbColumns];

        headers[0] = "";
    
        headers[1] = ctx.getMessage(ResourceList.GENERAL_INFO_USERNAME).toString();
        headers[2] =ctx.getMessage(ResourceList.GENERAL_INFO_FIRSTNAME).toString();
        headers[3] = ctx.getMessage(ResourceList.GENERAL_INFO_LASTNAME).toString();
        headers[4] = ctx.getMessage(ResourceList.GENERAL_INFO_ENABLED).toString();

        // This is the logged-in user's right to modify users; it decides canModify for every user
        // who is not an admin.
        boolean hasAccess =
                      ctx.getSecurityContext().hasAccess(
                            ObjectActionInfo.Security__modify_users);
        // The three name columns are flagged true, while the checkbox and enabled columns are not.
        boolean[] sortOrder = {false,
                           true,true,true, false};

        TableBean user_table = new TableBean(request, ctx, 
                                             subMenu, currentHeader, nbColumns,
                                             headers, null, "");
        user_table.setConfigurable(true);
        user_table.setSortColumns(sortOrder);

        // Counts only the rows actually added; null entries and the user named "trigo_root" are
        // skipped and produce no row.
        int usr_cnt = 0;

        for (int i = 0; i < users.length; i++) {
            if ( users[i] !=null && !users[i].getUsername().equals("trigo_root")) {
               usr_cnt++;
            }
            else
               continue;
            int user_id = users[i].getUserId();

            //check to see this user has admin role, if he does, he can
            //modify only if the user who is logged in is an
            //admin
            boolean isAdminUser =
                            ctx.getSecurityContext().hasAccessToObjectActionForUser(
                                    user_id,
                                    ctx.getCompanyId(),
                                    ObjectActionInfo.Admin__access );


            String user_name = users[i].getUsername();
            String first_name = users[i].getFirstName();
            String last_name = users[i].getLastName();
            String enabled = users[i].getActive();

            boolean isOwnerAdmin =
                          ctx.getSecurityContext().isAdmin();

            // An admin user can be changed only by an admin, and any other user by someone with
            // Security__modify_users. For example, a non-admin with modify rights gets a checkbox
            // for a regular user but a "-" for an admin.
            boolean canModify = false;

             //cannot modify admin users if logged in user is not admin
            //if !isAdminUser, checkbox is enabled if userhas custom access
            //for this uSer
            if (!isAdminUser)
              canModify = hasAccess;
            else
              canModify = isOwnerAdmin;


            if (canModify) {
                // The value has the form id#name, for example "42#jdoe". The name is HTML-escaped
                // in the attribute, and the browser decodes it again, so doAction receives the raw
                // name and splits it at the first '#'.
                row[0] = "<input type='checkbox' name='user_chkbox' value='" +
                         user_id + "#" + escapeHtml(user_name) + 
                         "'>";
            } else {
                row[0] = "<center>-</center>";
            }

            String extra=""; 
            if (isAdminUser)
                extra=adminSign;

            // The name appears twice: as a JavaScript string argument inside a single-quoted
            // onClick attribute, which needs escapeJs, and as link text, which needs escapeHtml. A
            // non-empty extra adds the admin icon after the link.
            String editableUserName = "<A HREF='' onClick='view_user(\"" + 
                                      user_id + "\", \"" + escapeJs(user_name) + 
                                      "\"); return false;'>" + 
                                      escapeHtml(user_name) + "</A>" + extra; 
                                                                  
            row[1] = "&nbsp; " + editableUserName + " &nbsp;";
            row[2] = "&nbsp; " + escapeHtml(first_name) + " &nbsp;";
            row[3] = "&nbsp; " + escapeHtml(last_name) + " &nbsp;";
            // Any active value other than "Y" is shown as disabled. The button only calls
            // disable_user or enable_user when canModify is true; otherwise its handler just
            // returns false.
            if (enabled.equals("Y")) {

                String js  = "return false;";
                if (canModify) {
                    js = "disable_user(" + user_id + ") ; return false";
                }
                row[4] = "<center>" + 
                              UtilBean.getSubmitButtonJS(ctx,
                                    ctx.getImage(ResourceList.SECURITY_IMAGE_USER_ENABLED),
                                    ctx.getMessage(ResourceList.SECURITY_INFO_THIS_USER_ENABLED).toString(),
                                    "onclick='" + js + "'", true) + "</center>";

            } else {
                String js = "return false;";
                if (canModify) {
                    js = "enable_user(" + user_id + ") ; return false";
                }
                row[4] = "<center>" +
                            UtilBean.getSubmitButtonJS(ctx,
                            ctx.getImage(ResourceList.SECURITY_IMAGE_USER_DISABLED),
                            ctx.getMessage(ResourceList.SECURITY_INFO_THIS_USER_DISABLED).toString(),
                            "onclick='" + js + "'", true) + "</center>";
            }
            // The same row array is refilled for every user, so addRow must take the values before
            // the next pass of the loop.
            user_table.addRow(row);
        }        


        // When every entry was skipped or the array was empty, the "no users found" text is
        // returned instead of an empty table.
        if (usr_cnt <=0)
            html.append(ctx.getMessage(ResourceList.GENERAL_INFO_NO_USERS_FOUND).toString());

        if (usr_cnt > 0) {
            html.append(user_table.displayTable() + "<br>");
        }

        return html;
    }

    /**
     * Replaces the five characters & < > " and ' with entities and leaves every other character as
     * is; null is returned unchanged.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Provides the JavaScript needed to manage users
     * @return StringBuffer containing the JavaScript
     */
    public StringBuffer getJS() {

        // The functions assume a form named chk_users_form with doit, userIDField and
        // userNameField fields. enable_user and disable_user set the doit values that doAction
        // dispatches on.
        StringBuffer js = new StringBuffer("\n");

        js.append("<script language=\"JavaScript\">\n");
        js.append("function view_user(userId, userName)\n");
        js.append("{\n");
        js.append("  var f = document.chk_users_form;\n");
        js.append("  f.doit.value=\"view_user\";\n");
        js.append("  f.userIDField.value=userId;\n");
        js.append("  f.userNameField.value=userName;\n");
        js.append("  f.submit();\n");
        js.append("  return true;\n");
        js.append("}\n");
        js.append("\n");
        js.append("function enable_user(userId)\n");
        js.append("{\n");
        js.append("  var f = document.chk_users_form;\n");
        js.append("  f.doit.value=\"enable_user\";\n");
        js.append("  f.userIDField.value=userId;\n");
        js.append("  f.submit();\n");
        js.append("  return true;\n");
        js.append("}\n");
        js.append("\n");
        js.append("function disable_user(userId)\n");
        js.append("{\n");
        js.append("  var f = document.chk_users_form;\n");
        js.append("  f.doit.value=\"disable_user\";\n");
        js.append("  f.userIDField.value=userId;\n");
        js.append("  f.submit();\n");
        js.append("  return true;\n");
        js.append("}\n");
        js.append("</script>\n\n");

        return js;
    }

    /**
     * Works like the UserView version: doit and doit2 come from parameters, with request
     * attributes of the same name as fallback, and the id and name come from their form fields. It
     * also resets deleteFailed, so an earlier request's failure does not suppress messages in this
     * one.
     */
    private void initParams(HttpServletRequest request, AustinContext ctx) {
        this.ctx = ctx;
        this.request = request;
        deleteFailed = false;

        doit = StringUtils.checkString(request.getParameter("doit"), "-1");
        doit2 = StringUtils.checkString(request.getParameter("doit2"), "-1");

        if (doit.equals("-1")) {
            doit = StringUtils.checkString((String)
                        request.getAttribute("doit"), "-1");
        }
        if (doit2.equals("-1")) {
             doit2 = StringUtils.checkString((String)
                        request.getAttribute("doit2"), "-1");
        }

        //  to save info, multiple other options
        userIDField =
            Checks.checkUserId(request.getParameter("userIDField"));

        userNameField =  StringUtils.checkString(
                          request.getParameter("userNameField"), "");
    }

    /**
     * Performs the user action requested via the doit parameter
     * (enable, disable or delete users).
     * @param request The HttpServletRequest
     * @param ctx The AustinContext
     */
    public void doAction(HttpServletRequest request, AustinContext ctx)
        throws AustinException {

        // Each branch below tests doit separately, but the doit values differ, so one request runs
        // at most one branch.
        initParams(request, ctx);

        // The single-user buttons send their id in userIDField. Errors from setActiveForUser
        // propagate out of doAction here, with the message already set.
        if (doit.equals("enable_user")) {
            int user_id = userIDField;
            enableUser(user_id);
        }
        if (doit.equals("disable_user")) {
            int user_id = userIDField;
            disableUser(user_id);
        }
        // Bulk enable and disable use the checked "user_chkbox" values. Each id is handled in its
        // own try, so one failure writes an error message and the loop carries on with the rest.
        // Any exception escaping the loop is discarded.
        if (doit.equals("enable_users") || doit.equals("disable_users")) {
            String checkBoxName = "user_chkbox";
            String[] users_in_chkboxes =
                request.getParameterValues(checkBoxName);
            if (users_in_chkboxes != null) {
                try {
                    int user_cnt = users_in_chkboxes.length;
                    int user_id = Checks.checkUserId(null);
                    String user_name = "";
                    for (int c=0; c < users_in_chkboxes.length; c++) {
                        int sep = users_in_chkboxes[c].indexOf('#');
                        if (sep >= 0) {
                            user_id = Checks.checkUserId(users_in_chkboxes[c].substring(0, sep));
                            user_name = users_in_chkboxes[c].substring(sep + 1);
                        }
                        try {
                            if (doit.equals("enable_users")) enableUser(user_id); 
                            if (doit.equals("disable_users")) disableUser(user_id);
                        } catch (Exception e) {
                            request.setAttribute("showMessage",
                                UtilBean.showError(ctx,
                                       ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_PASSWORD)
                                       .toString(), e));
                        }
                    }
                }
                catch (Exception e) {};
            }
        }
        // Only the first checked user is used, and nothing is deleted here. The id and name go
        // into request attributes; the deletion itself happens on a later "ok_delete_user"
        // request, which reads the id from the userIDField parameter.
        if (doit.equals("delete_user")) {
            String checkBoxName = "user_chkbox";
            String[] users_in_chkboxes =
                request.getParameterValues(checkBoxName);
            if (users_in_chkboxes != null) {
                try {
                    int user_cnt = users_in_chkboxes.length;
                    int user_id = Checks.checkUserId(null);
                    String user_name = "";
                    int sep = users_in_chkboxes[0].indexOf('#');
                    if (sep >= 0) {
                        user_id = Checks.checkUserId(users_in_chkboxes[0].substring(0, sep));
                        user_name = users_in_chkboxes[0].substring(sep + 1);
                    }
                    request.setAttribute("userIDField", Integer.toString(user_id));
                    request.setAttribute("userNameField", user_name);
                }
                catch (Exception e) {};
            }
        }
        // deleteUser(int) catches AustinException itself, so a failed delete does not stop the
        // loop.
        if (doit.equals("delete_users")) {
            String checkBoxName = "user_chkbox";
            String[] users_in_chkboxes =
                request.getParameterValues(checkBoxName);
            if (users_in_chkboxes != null) {
                try {
                    int user_cnt = users_in_chkboxes.length;
                    int user_id = Checks.checkUserId(null);
                    String user_name = "";
                    for (int c=0; c< users_in_chkboxes.length; c++) {
                        int sep = users_in_chkboxes[c].indexOf('#');
                        if (sep >= 0) {
                            user_id = Checks.checkUserId(users_in_chkboxes[c].substring(0, sep));
                            user_name = users_in_chkboxes[c].substring(sep + 1);
                        }
                        deleteUser(user_id);
                    }
                } catch (Exception e) {};
            }
        }
        // deleteUser() has already written the message before rethrowing, so the exception is
        // dropped here.
        if (doit.equals("ok_delete_user")) {
            try {
                deleteUser();
            } catch (Exception e) {}
        }
    }

    /**
     * The active flag is set first; if that throws, no event is queued. The name is then looked up
     * only for the event text. If no user record is found, "" is used as the name.
     */
    private void enableUser(int userId)
        throws AustinException
    {
        setActiveForUser(userId, "Y");
        String userName = "";
        GenSecScuUser user = 
            GenSecScuUserTable.getById(ctx, userId);
        if (null != user) {
          userName = user.getUsername();
        }
        Enqueue.enQueueUserEnabled(ctx, 
                ctx.getMessage(ResourceList.SECURITY_INFO_USER_ENABLED,
                                      new Object[] {userName}).toString(), 
                                      userName);
    }

    /**
     * Mirrors enableUser, with "N" and the user-disabled event.
     */
    private void disableUser(int userId)
        throws AustinException
    {
        setActiveForUser(userId, "N");
        String userName = "";
        GenSecScuUser user = 
            GenSecScuUserTable.getById(ctx, userId);
        if (null != user) {
            userName = user.getUsername();
        }

        Enqueue.enQueueUserDisabled(ctx, 
                  ctx.getMessage(ResourceList.SECURITY_INFO_USER_DISABLED,
                                       new Object[] {userName}).toString(), userName);
    }

    /**
     * Any failure is logged, written to "showMessage" and rethrown. AustinException is rethrown
     * unchanged, and any other exception is wrapped in a RuntimeException. In the bulk loop, the
     * per-user catch of Exception handles both.
     */
    private void setActiveForUser(int userId, String active)
        throws AustinException
    {
         try {
            int result = -1;


            result = ctx.getSecurityContext().setActiveForUser(
                    userId, active);
         }
         catch (Exception e) {
            e.printStackTrace();
            request.setAttribute("showMessage",
                UtilBean.showError(ctx, 
                       ctx.getMessage(ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_PASSWORD)
                       .toString(), e));
            if (e instanceof AustinException) throw (AustinException) e;
            throw new RuntimeException(e);
         }
    }


    /**
     * Deletes the user named by the userIDField request field. The text returned by deleteUser
     * becomes the message; on failure the error text is shown and the exception rethrown.
     */
    private void deleteUser()
        throws AustinException
    {
        String msg = "";
        try {
            msg = ctx.getSecurityContext().deleteUser(userIDField);
            request.setAttribute("showMessage",
                    UtilBean.showResult(ctx, msg));
        }
        catch (AustinException ae) {
            request.setAttribute("showMessage",
                    UtilBean.showResult(ctx, ae.toString()));
            throw ae;
        }
    }

    /**
     * The parameter hides the field of the same name. For "delete_users", each per-user message is
     * replaced by one generic "users deleted" text. Errors do not stop a batch, and the last error
     * stays visible. For example, if users A, B and C are deleted and only B fails, the message
     * shows B's error, because C's success is not written once deleteFailed is set.
     */
    private void deleteUser(int userIDField)
        throws AustinException
    {
        String msg = "";
        try {
            msg = ctx.getSecurityContext().deleteUser(userIDField);
            if (doit.equals("delete_users")) {
                msg = ctx.getMessage(ResourceList.SECURITY_INFO_USERS_DELETED).toString();
            }
            if (!deleteFailed) {
                request.setAttribute("showMessage",
                        UtilBean.showResult(ctx, msg));
            }
        }
        catch (AustinException ae) {
            deleteFailed = true;
            request.setAttribute("showMessage",
                    UtilBean.showResult(ctx, ae.toString()));
        }
    }

}
