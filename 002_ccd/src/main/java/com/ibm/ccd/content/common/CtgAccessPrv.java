package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICtgAccessPrv;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.interfaces.IContainer;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The access privilege of a role on a container (catalog access privilege): the permission the
 * role has on each attribute collection of the container (V view, E edit). Role id -1 stands for
 * all roles.
 * <p>
 * Stored like a view of the container: a tsec_cvi_ctg_view row named "[CAP]" followed by the
 * role id, whose tsec_cvd_ctg_view_detail rows (sub view type "CAP", sub view id the role id) hold
 * the permissions.
 */
public class CtgAccessPrv implements ICtgAccessPrv
{
    private static final Logger logger = Logger.getLogger(CtgAccessPrv.class.getName());

    private static final String NAME_PREFIX = "[CAP]";
    private static final String SUB_VIEW_TYPE = "CAP";

    private final AustinContext m_ctx;
    private final IContainer m_container;
    private final int m_roleId;
    /** attribute collection id (String) to AttrGroupHolder */
    private HashMap m_hmAttrGroupHolder;
    private final boolean m_new;

    /**
     * @param hmAttrGroupHolder attribute collection id (String) to AttrGroupHolder
     * @param isNew whether the privilege replaces whatever is stored for the role on save
     */
    public CtgAccessPrv(AustinContext ctx, IContainer container, int roleId, HashMap hmAttrGroupHolder, boolean isNew)
    {
        m_ctx = ctx;
        m_container = container;
        m_roleId = roleId;
        m_hmAttrGroupHolder = (hmAttrGroupHolder == null) ? new HashMap() : hmAttrGroupHolder;
        m_new = isNew;
    }

    public IContainer getContainer()
    {
        return m_container;
    }

    public int getRoleId()
    {
        return m_roleId;
    }

    public HashMap getHmAttrGroupHolder()
    {
        return m_hmAttrGroupHolder;
    }

    public void setHmAttrGroupHolder(HashMap hmAttrGroupHolder)
    {
        m_hmAttrGroupHolder = (hmAttrGroupHolder == null) ? new HashMap() : hmAttrGroupHolder;
    }

    private static int findViewId(AustinContext ctx, IContainer container, int roleId) throws AustinException
    {
        return DbUtils.queryInt(ctx,
            "SELECT cvi_view_id FROM tsec_cvi_ctg_view WHERE cvi_company_id = ? AND cvi_object_id = ? AND cvi_object_type = ? AND cvi_view_name = ?",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(container.getId()), container.getTypeEnum().db,
                           NAME_PREFIX + roleId }, -1);
    }

    private static HashMap readHolders(AustinContext ctx, int viewId, int roleId) throws AustinException
    {
        HashMap holders = new HashMap();
        String[][] rows = DbUtils.query(ctx,
            "SELECT cvd_attr_group_id, cvd_viewable, cvd_order FROM tsec_cvd_ctg_view_detail"
            + " WHERE cvd_company_id = ? AND cvd_view_id = ? AND cvd_sub_view_type = ? AND cvd_sub_view_id = ?",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(viewId), SUB_VIEW_TYPE, Integer.valueOf(roleId) });
        for (int i = 0; i < rows.length; i++) {
            int agId = Integer.parseInt(rows[i][0]);
            char viewable = (rows[i][1] == null || rows[i][1].length() == 0) ? 'V' : rows[i][1].charAt(0);
            int order = (rows[i][2] == null) ? i : Integer.parseInt(rows[i][2]);
            holders.put(agId + "", new AttrGroupHolder(agId, viewable, order));
        }
        return holders;
    }

    /**
     * The privilege stored for the role on the container, or null when there is none.
     */
    public static ICtgAccessPrv getByCtgRole(AustinContext ctx, IContainer container, int roleId) throws AustinException
    {
        if (container == null) {
            return null;
        }
        int viewId = findViewId(ctx, container, roleId);
        if (viewId < 0) {
            return null;
        }
        return new CtgAccessPrv(ctx, container, roleId, readHolders(ctx, viewId, roleId), false);
    }

    /**
     * The privilege of the current user on the container: for each attribute collection the
     * strongest permission given by one of the user's roles or by the all roles privilege; null
     * when none of them has a privilege stored.
     */
    public static ICtgAccessPrv getByCtgUser(AustinContext ctx, IContainer container) throws AustinException
    {
        if (container == null) {
            return null;
        }
        HashMap merged = new HashMap();
        boolean found = false;
        GenSecRolRole[] roles = ctx.getSecurityContext().getRolesForUser(ctx.getSecurityContext().getUserId(), ctx.getCompanyId());
        int count = (roles == null) ? 0 : roles.length;
        for (int r = -1; r < count; r++) {
            int roleId = (r < 0) ? -1 : roles[r].getRoleId();
            ICtgAccessPrv cap = getByCtgRole(ctx, container, roleId);
            if (cap == null) {
                continue;
            }
            found = true;
            for (Iterator it = cap.getHmAttrGroupHolder().values().iterator(); it.hasNext();) {
                AttrGroupHolder h = (AttrGroupHolder) it.next();
                AttrGroupHolder old = (AttrGroupHolder) merged.get(h.getAttrGroupId() + "");
                if (old == null || (old.getViewable() != 'E' && h.getViewable() == 'E')) {
                    merged.put(h.getAttrGroupId() + "", new AttrGroupHolder(h.getAttrGroupId(), h.getViewable(), h.getOrder()));
                }
            }
        }
        return found ? new CtgAccessPrv(ctx, container, -2, merged, false) : null;
    }

    /**
     * @param action 0 inserts, 1 deletes, 2 inserts or replaces the stored privilege
     * @return whether the privilege is stored (or deleted)
     */
    public boolean toDB(int action) throws AustinException
    {
        if (m_container == null || m_roleId == -2) {
            return false;
        }
        int cmpId = m_ctx.getCompanyId();
        int viewId = findViewId(m_ctx, m_container, m_roleId);
        if (action == DatabaseActionEnum.DELETE) {
            if (viewId >= 0) {
                DbUtils.update(m_ctx, "DELETE FROM tsec_cvd_ctg_view_detail WHERE cvd_company_id = ? AND cvd_view_id = ?",
                                 DbUtils.params(cmpId, viewId));
                DbUtils.update(m_ctx, "DELETE FROM tsec_cvi_ctg_view WHERE cvi_company_id = ? AND cvi_view_id = ?",
                                 DbUtils.params(cmpId, viewId));
            }
            return true;
        }
        if (viewId < 0) {
            viewId = DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(cvi_view_id), 0) + 1 FROM tsec_cvi_ctg_view", null, 1);
            DbUtils.update(m_ctx,
                "INSERT INTO tsec_cvi_ctg_view (cvi_company_id, cvi_view_id, cvi_view_name, cvi_object_id, cvi_object_type) VALUES (?, ?, ?, ?, ?)",
                new Object[] { Integer.valueOf(cmpId), Integer.valueOf(viewId), NAME_PREFIX + m_roleId,
                               Integer.valueOf(m_container.getId()), m_container.getTypeEnum().db });
        } else if (action == DatabaseActionEnum.INSERT && !m_new) {
            throw new AustinException("A privilege for role " + m_roleId + " is already stored on [" + m_container.getName() + "]");
        }
        DbUtils.update(m_ctx,
            "DELETE FROM tsec_cvd_ctg_view_detail WHERE cvd_company_id = ? AND cvd_view_id = ? AND cvd_sub_view_type = ? AND cvd_sub_view_id = ?",
            new Object[] { Integer.valueOf(cmpId), Integer.valueOf(viewId), SUB_VIEW_TYPE, Integer.valueOf(m_roleId) });
        int order = 0;
        for (Iterator it = m_hmAttrGroupHolder.values().iterator(); it.hasNext();) {
            AttrGroupHolder h = (AttrGroupHolder) it.next();
            DbUtils.update(m_ctx,
                "INSERT INTO tsec_cvd_ctg_view_detail (cvd_company_id, cvd_view_id, cvd_sub_view_type, cvd_sub_view_id, cvd_attr_group_id,"
                + " cvd_viewable, cvd_order) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[] { Integer.valueOf(cmpId), Integer.valueOf(viewId), SUB_VIEW_TYPE, Integer.valueOf(m_roleId),
                               Integer.valueOf(h.getAttrGroupId()), String.valueOf(h.getViewable()), Integer.valueOf(order++) });
        }
        return true;
    }

    public String toString()
    {
        return "CtgAccessPrv[" + (m_container == null ? "-" : m_container.getName()) + ", role=" + m_roleId
            + ", groups=" + m_hmAttrGroupHolder.keySet() + "]";
    }
}
