/*
 * Turns the submitted oacCheckBox names into a grant list and a revoke list over every known
 * object action, skipping PAGE_OBJ_ screen actions, then applies both to the role for the company
 * and group inside one database transaction. Privilege messages are built from the granted list
 * before anything is written. On success it returns the localized success text, with the messages
 * after a paragraph break when there are any; on any exception it logs, rolls back and returns "".
 * The DB context is cleaned up in every case.
 */
package com.ibm.ccd.common.security.gui.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.gui.interfaces.ISecurityAccessInfoViewHandler;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

/**
 * Saves the form of ObjectTypeActionsView: the role holds, in the group of the parameter obg_id
 * (none: the Default group), exactly the non-screen actions whose "oacCheckBox" was ticked. The
 * change is one transaction.
 */
public class ObjectTypeActionsViewHandler implements ISecurityAccessInfoViewHandler {


    private static Logger logger = Logger.getLogger(ObjectTypeActionsViewHandler.class.getName());

    public String handleSecurityAccessInfo(AustinContext ctx, Object[] data) {
        HttpServletRequest request = (HttpServletRequest) data[0];
        int roleId = ((Integer) data[2]).intValue();
        // No obg_id gives -1, which is passed unchanged to the message and save calls.
        int obgId = StringUtils.checkInt(request.getParameter("obg_id"), -1);
        // A set gives constant-time lookups per action and absorbs duplicate submitted names.
        HashSet hsTicked = new HashSet();
        String[] asTicked = request.getParameterValues("oacCheckBox");
        // With no box ticked the parameter array is null, and every non-screen action then lands
        // in the revoked list.
        for (int i = 0; null != asTicked && i < asTicked.length; i++) {
            hsTicked.add(asTicked[i]);
        }
        ArrayList alGranted = new ArrayList();
        ArrayList alRevoked = new ArrayList();
        GenSecOacObjectAction[] oacs = ObjectActionInfo.getObjectActions();
        for (int i = 0; i < oacs.length; i++) {
            // Screen actions go into neither list, so whatever the role holds for them is left
            // untouched.
            if (oacs[i].getName().startsWith("PAGE_OBJ_")) continue;
            if (hsTicked.contains(oacs[i].getName())) {
                alGranted.add(oacs[i]);
            } else {
                alRevoked.add(oacs[i]);
            }
        }
        ctx.getDBContext().useTransaction();
        try {
            int cmpId = ctx.getCompanyId();
            String sMsg = ctx.getSecurityContext().generatePrivilegeMessages(roleId, obgId, alGranted);
            // Each action sits in exactly one of the two lists, so the remove and update calls
            // never touch the same action.
            ctx.getSecurityContext().removeObjectActionsForRole(cmpId, roleId,
                (GenSecOacObjectAction[]) alRevoked.toArray(new GenSecOacObjectAction[0]), obgId);
            ctx.getSecurityContext().updateObjectActionsForRole(cmpId, roleId,
                (GenSecOacObjectAction[]) alGranted.toArray(new GenSecOacObjectAction[0]), obgId);
            ctx.getDBContext().commit();
            String sRes = ctx.getMessage(ResourceList.GENERAL_INFO_MODIFICATION_SUCCESSFUL).toString();
            // For example, with messages "X" the result is the success text followed by "<p>X";
            // with no messages, just the success text.
            return (sMsg.length() > 0) ? sRes + "<p>" + sMsg : sRes;
        } catch (Exception e) {
            logger.error("Access of role " + roleId + " cannot be saved", e);
            // Rolling back undoes a completed remove when the later update fails, so the role is
            // not left with revocations only.
            ctx.getDBContext().rollback();
            return "";
        } finally {
            ctx.getDBContext().cleanUp();
        }
    }
}
