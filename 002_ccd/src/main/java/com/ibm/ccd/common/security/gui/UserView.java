/*
 * Handles one request of a user-editing page: doAction reads the request into fields, then runs a
 * set of steps chosen by the doit and doit2 values. The steps are adding a user, replacing roles,
 * updating the profile and setting a password. All of them work on the shared request, context and
 * userIDField, so initParams must run before any of them. Each step reports through the
 * "showMessage" request attribute, and a later step's message replaces an earlier one.
 */
package com.ibm.ccd.common.security.gui;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.interfaces.IUserData;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgView;

import javax.servlet.http.HttpServletRequest;

public class UserView {

    public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    // UserView is a superset of a UserProfileTable in a table
    private PasswordTable passwordTable = null;
    private UserProfileTable userProfileTable = null;
    private UserRoleTable userRoleTable = null;
    private UserParentOrganizationsTable userParentOrganizationsTable = null;
    private AustinContext ctx = null;

    // fields for display, too much problem to set it in each fields perhaps.
    private String userNameField = null;
    /**
     * Starts at whatever Checks.checkUserId returns for no input, the same value addNewUser keeps
     * when adding fails.
     */
    private int userIDField = Checks.checkUserId(null);
    private String lastNameField = null;
    private String firstNameField = null;

    /**
     * Stays -1 until initParams parses "organization_id" with Checks.checkCategoryId; the value is
     * passed to addUser.
     */
    private int m_organizationId = -1;
    private int m_organizationTreeId = -1;

    private HttpServletRequest request = null;

    /**
     * doit picks the steps that doAction runs; doit2 adds add_new_user and switches resetPassword
     * to the old-and-new password form; both read "-1" when absent.
     */
    private String doit;
    private String doit2;

    /**
     * The four table objects are built here, so their getters never return null.
     */
    public UserView() {
        // set all classes
        passwordTable = new PasswordTable();
        userProfileTable = new UserProfileTable();
        userRoleTable = new UserRoleTable();
        userParentOrganizationsTable = new UserParentOrganizationsTable();
    }

    public PasswordTable getPasswordTable() {
        return passwordTable;
    }

    public UserProfileTable getUserProfileTable() {
        return userProfileTable;
    }

    public UserRoleTable getUserRoleTable() {
        return userRoleTable;
    }

    public UserParentOrganizationsTable getUserParentOrganizationsTable() {
        return userParentOrganizationsTable;
    }

    /**
     * Stores the request and context for the action methods and reads every form field from them.
     * doit and doit2 come from request parameters first and fall back to request attributes of the
     * same name only when the parameter is missing. Missing text fields become "", and missing ids
     * become the Checks defaults.
     */
    private void initParams(HttpServletRequest request, AustinContext ctx) {
        this.ctx = ctx;
        this.request = request;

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
        lastNameField =
            StringUtils.checkString(request.getParameter("lastNameField"), "");

        //  to save info, multiple other options
        userIDField =
            Checks.checkUserId(request.getParameter("userIDField"));

        userNameField =
            StringUtils.checkString(request.getParameter("userNameField"), "");
        firstNameField =
            StringUtils.checkString(request.getParameter("firstNameField"), "");

        m_organizationId =
            Checks.checkCategoryId(request.getParameter("organization_id"));
        m_organizationTreeId =
            Checks.checkCategoryId(request.getParameter("organization_tree_id"));
    }

    /**
     * Runs the steps in a fixed order: add, roles, profile, password. For example, doit
     * "save_usr_info" runs roles, then profile, then password, while "add_new_user" runs all four.
     * Roles and profile then use the id that addNewUser just stored in userIDField.
     */
    public void doAction(HttpServletRequest request,
                         AustinContext ctx)
        throws AustinException {

        initParams(request, ctx);
        String addMessage = "";

        // Either parameter can trigger the add, but the add message is restored below only when
        // doit itself is add_new_user.
        if (doit2.equals("add_new_user") || doit.equals("add_new_user")) {
            addNewUser();
            // hack to preserve message beetween several calls.
            addMessage = (String) request.getAttribute("showMessage");
        }
        if (doit.equals("modify_user_roles") ||
            doit.equals("save_usr_info") ||
            doit.equals("add_new_user") ||
            doit.equals("usr_profile")) {
            modifyUserRoles();
        }
        if (doit.equals("modify_usr_profile") ||
            doit.equals("save_usr_info") ||
            doit.equals("add_new_user") ||
            doit.equals("usr_profile")) {
            updateUserProfile();
        }
        if (doit.equals("reset_password") ||
            doit.equals("save_usr_info") ||
            doit.equals("add_new_user") ||
            doit.equals("usr_profile")) {
            resetPassword();
        }
        // Puts back the add result, which the role, profile and password steps would otherwise
        // have overwritten.
        if (doit.equals("add_new_user")) {
            request.setAttribute("showMessage", addMessage);
        }
    }


    /**
     * Creates the user from the name and organization fields and stores the new id in userIDField.
     * If addUser throws, the default id from Checks.checkUserId(null) is stored instead and the
     * error text becomes the message.
     */
    private void addNewUser() {
        int nUserID = Checks.checkUserId(null);
        try {
            nUserID =
                ctx.getSecurityContext().addUser(userNameField,
                    firstNameField, lastNameField,
                    m_organizationId, m_organizationTreeId);
            request.setAttribute("showMessage",
                        UtilBean.showResult(ctx, 
                            ctx.getMessage(ResourceList.SECURITY_INFO_USER_VIEW_USER_ADDED,
                            new Object[] {userNameField}).toString()));
        } catch (AustinException ae) {
            request.setAttribute("showMessage",
                         UtilBean.showResult(ctx, ae.toString()));
        }

        this.userIDField = nUserID;
        // Publishes the id and name as request attributes, so the page rendered next can show the
        // user just added.
        request.setAttribute("userIDField", Integer.toString(userIDField));
        request.setAttribute("userNameField", userNameField);
    }

    /**
     * Sets a password only when the request supplies enough fields; otherwise it returns without
     * writing any message. Only slots 1 and 2 of params are filled, with the old and new
     * passwords. A field value of exactly "-1" is treated the same as a missing field.
     */
    private void resetPassword() {
        String[] params = new String[3]; 
        int userId = this.userIDField;
        params[1] =
        StringUtils.checkString(request.getParameter("old_password"), "-1");
        params[2] =
        StringUtils.checkString(request.getParameter("new_password"), "-1");

        // For doit2 "usr_profile", the old password is required before anything is changed.
        if (doit2.equals("usr_profile") && (params[1].equals("-1"))) {
            return;
        }
        if (!Checks.isUserIdValid(userId)
            || params[2].equals("-1")) {
            return;
        }

        try {
            int result = -1;

            // For usr_profile, both passwords go to changePasswordForUser; every other path calls
            // resetPasswordForUser with only the new one.
            if (doit2.equals("usr_profile")) {
               result = ctx.getSecurityContext().changePasswordForUser(
                     userId, params[1], params[2]);
            }  
            else {
               result = ctx.getSecurityContext().resetPasswordForUser(
                   userId, params[2]);
            }
            
            request.setAttribute("showMessage",
                     UtilBean.showResult(ctx, 
                     ctx.getMessage(
                         ResourceList.SECURITY_INFO_PASSWORD_UPDATED)
                       .toString()));
        } catch (AustinException e) {
            request.setAttribute("showMessage", 
                          UtilBean.showError(ctx, 
                          ctx.getMessage(
                               ResourceList.SECURITY_ERROR_PROBLEM_UPDATING_PASSWORD)
                              .toString(), e));
        }
    }

    /**
     * Passes the checked "role_stat" checkbox values to the security context. When no box is
     * checked, getParameterValues returns null and that null is passed on. The CtgView selection
     * cache is cleared only when the change succeeds.
     */
    private void modifyUserRoles() {
        String showMessage = "";
    
        String checkBoxName = "role_stat";
        String[] roles_in_chkboxes =
            request.getParameterValues(checkBoxName);
                
        try {
            showMessage = showMessage +
                ctx.getSecurityContext().
                modifyUserRoles(userIDField, roles_in_chkboxes);
                
            CtgView.clearSelectionACGCache();
            
            request.setAttribute("showMessage",
                UtilBean.showResult(ctx, showMessage));
        
        } catch (AustinException ae) {
            request.setAttribute("showMessage",
                    UtilBean.showResult(ctx, ae.toString()));
        }
    }

    /**
     * Builds an IUserData from the submitted form and saves it under userIDField. Any exception,
     * not only AustinException, is turned into the generic not-updated message.
     */
    private void updateUserProfile() {
        int returnValue = 0;
        String showMessage = "";

        // show the new values in the table and update the dbase
        UserProfileTable userProfileTable = getUserProfileTable();
        IUserData userProf =
            UserProfileTable.getSubmittedUserProfile(request);

        // After an add, the id set by addNewUser is kept; otherwise the id is read again from the
        // "userIDField" parameter.
        if (!doit.equals("add_new_user")) {
            userIDField =
                Checks.checkUserId(request.getParameter("userIDField"));
        }

        userProf.setUserId(userIDField);
        try {
            // Update data for actual user
            returnValue =
                ctx.getSecurityContext().updateUserProfile(userProf);
            showMessage = showMessage +
                UtilBean.showResult(ctx, 
                    ctx.getMessage(
                       ResourceList.SECURITY_INFO_USER_PROFILE_UPDATED)
                              .toString());
        } catch (Exception e) {
             showMessage = showMessage + 
                 UtilBean.showResult(ctx,
                     ctx.getMessage(
                         ResourceList.SECURITY_ERROR_USER_PROFILE_NOT_UPDATED)
                       .toString());
        }
        request.setAttribute("showMessage", showMessage);

    }
}
