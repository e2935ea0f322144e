/*
 * Renders the role-access form for object actions as an HTML table. For each object type it
 * buffers one checkbox row per action, skipping absent actions and screen actions named
 * PAGE_OBJ_..., and ticks each action the security context says the role holds in the chosen
 * group. The group id goes back in a hidden obg_id field so the handler saves into the same group.
 * Checkbox values are action names, which the handler matches against its own list of actions.
 */
package com.ibm.ccd.common.security.gui.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.gendb.GenSecObtObjectType;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.ObjectTypeInfo;
import com.ibm.ccd.common.security.gui.interfaces.ISecurityAccessInfoView;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Shows the object actions (all but the screens) of every object type, one checkbox
 * "oacCheckBox" per action, ticked where the role holds it in the access control group of the
 * request parameter obg_id (none: the Default group). ObjectTypeActionsViewHandler saves the
 * form.
 */
public class ObjectTypeActionsView implements ISecurityAccessInfoView {


    private static Logger logger = Logger.getLogger(ObjectTypeActionsView.class.getName());

    public String getSecurityAccessInfoHTML(AustinContext ctx, Object[] data) {
        HttpServletRequest request = (HttpServletRequest) data[0];
        int roleId = ((Integer) data[1]).intValue();
        int obgId = StringUtils.checkInt(request.getParameter("obg_id"), ctx.getSecurityContext().getDefaultObjectGroupId());
        StringBuffer sb = new StringBuffer();
        // Echoing the group id keeps the submitted ticks tied to the group they were read from;
        // without it the handler would save into whatever group its own default gives.
        sb.append("<input type=hidden name=obg_id value='").append(obgId).append("'>\n");
        sb.append("<table class='security_access'>\n");
        ArrayList alTypes = ObjectTypeInfo.getObjectTypeIds();
        for (int t = 0; t < alTypes.size(); t++) {
            int obtId = ((Integer) alTypes.get(t)).intValue();
            GenSecObtObjectType obt = ObjectTypeInfo.getObjectType(obtId);
            ArrayList alActions = ObjectTypeInfo.getObjectActionsForObjectType(obtId);
            // Rows of one type are buffered apart so its header is written only when at least one
            // action survives the filter.
            StringBuffer sbRows = new StringBuffer();
            for (int a = 0; a < alActions.size(); a++) {
                int oacId = ((Integer) alActions.get(a)).intValue();
                GenSecOacObjectAction oac = ObjectActionInfo.getObjectAction(oacId);
                // Screen actions are left out of this form entirely, so the handler must skip the
                // same PAGE_OBJ_ prefix or it would revoke them.
                if (null == oac || oac.getName().startsWith("PAGE_OBJ_")) continue;
                boolean bHeld = ctx.getSecurityContext().hasAccess(roleId, ctx.getCompanyId(), obgId, oacId);
                // The action name, escaped, is the checkbox value; the description shown beside it
                // falls back to the name when the action has none.
                sbRows.append("<tr><td><input type=checkbox name=oacCheckBox value='")
                      .append(StringUtils.escapeForHTML(oac.getName())).append("'")
                      .append(bHeld ? " checked" : "").append("></td><td>")
                      .append(StringUtils.escapeForHTML(StringUtils.checkString(oac.getDesc(), oac.getName())))
                      .append("</td></tr>\n");
            }
            // A type whose actions were all filtered out, for example one holding only PAGE_OBJ_
            // actions, gets no header row.
            if (sbRows.length() == 0) continue;
            // When the type record is not found, its numeric id is shown as the header instead of
            // a name.
            sb.append("<tr><th colspan=2>").append(StringUtils.escapeForHTML(null == obt ? String.valueOf(obtId) : obt.getName()))
              .append("</th></tr>\n").append(sbRows);
        }
        sb.append("</table>\n");
        return sb.toString();
    }
}
