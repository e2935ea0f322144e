package com.ibm.ccd.common.security.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Users as members of organizations. An organization is a category of an organization hierarchy;
 * a user belongs to it through a row of tcnt_eem_entry_entry_map of map type UOM (source entry:
 * the user, destination entry and container: the category and its hierarchy), valid for the
 * version in eem_next_version_id (999999999 for the current one), as the organization explorer
 * writes them. An instance wraps one user's row.
 */
public class User {


    private static Logger logger = Logger.getLogger(User.class.getName());

    /** Version id of the rows that hold now. */
    public static final int CURRENT_VERSION = 999999999;

    private static final String ORGANIZATIONS_QUERY =
        "SELECT eem_dst_entry_id, eem_dst_container_id FROM tcnt_eem_entry_entry_map"
        + " WHERE eem_src_entry_id = ? AND eem_map_type = ? AND eem_next_version_id = ?"
        + " ORDER BY eem_dst_container_id, eem_dst_entry_id";

    private final GenSecScuUser m_user;

    /**
     * A user as one object of a set (e.g. a row of the user console).
     */
    public User(GenSecScuUser user) {
        m_user = user;
    }

    public GenSecScuUser getGenSecScuUser() {
        return m_user;
    }

    /**
     * The user's organizations in the given version, as int[]{categoryId, categoryTreeId}.
     */
    public static List getOrganizationIds(AustinContext ctx, int userId, int versionId) {
        ArrayList al = new ArrayList();
        try {
            String[][] res = DbUtils.query(ctx, ORGANIZATIONS_QUERY, new Object[] {
                new Integer(userId), MapTypeEnum.UOM_ENUM.db, new Integer(versionId) });
            for (int i = 0; i < res.length; i++) {
                int catId = StringUtils.checkInt(res[i][0], -1);
                int ctrId = StringUtils.checkInt(res[i][1], -1);
                if (catId != -1 && ctrId != -1) {
                    al.add(new int[] {catId, ctrId});
                }
            }
        } catch (AustinException e) {
            logger.error("Could not read the organizations of user " + userId, e);
        }
        return al;
    }

    /**
     * The user's current organizations, as int[]{categoryId, categoryTreeId}. The company id is
     * that of the organization hierarchies, which belong to the user's company.
     */
    public static List getOrganizationIdsAndTrees(AustinContext ctx, int userId, int effCmpId) {
        return getOrganizationIds(ctx, userId, CURRENT_VERSION);
    }

    /**
     * The user's organizations (ICategory) in the given version, over all organization
     * hierarchies.
     */
    public static List getCategories(AustinContext ctx, int userId, int versionId) {
        return getCategoriesForCategoryTreeId(ctx, userId, -1, versionId);
    }

    /**
     * The user's organizations (ICategory) of one hierarchy (ctrId -1: of all) in the given
     * version. Categories that can no longer be read are left out.
     */
    public static List getCategoriesForCategoryTreeId(AustinContext ctx, int userId, int ctrId, int versionId) {
        List alIds = getOrganizationIds(ctx, userId, versionId);
        ArrayList alCategories = new ArrayList(alIds.size());
        for (int i = 0; i < alIds.size(); i++) {
            int[] ai = (int[]) alIds.get(i);
            if (ctrId != -1 && ai[1] != ctrId) continue;
            try {
                ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ai[1]);
                if (null == ctr) continue;
                ICategory cat = ctr.getCategory(ai[0]);
                if (null != cat) {
                    alCategories.add(cat);
                }
            } catch (Exception e) {
                logger.warn("Organization " + ai[0] + " of hierarchy " + ai[1] + " of user " + userId + " cannot be read: " + e);
            }
        }
        return alCategories;
    }

    /**
     * The full paths (with the hierarchy's root, delimited by "/") of the user's organizations in
     * the given version.
     */
    public static List getParentPathsForUser(AustinContext ctx, int userId, int versionId) {
        List alCategories = getCategories(ctx, userId, versionId);
        ArrayList alPaths = new ArrayList();
        for (int i = 0; i < alCategories.size(); i++) {
            ICategory cat = (ICategory) alCategories.get(i);
            try {
                List paths = cat.getFullPaths("/", true);
                if (null != paths) {
                    alPaths.addAll(paths);
                }
            } catch (Exception e) {
                logger.warn("Path of organization " + cat.getId() + " cannot be read: " + e);
            }
        }
        return alPaths;
    }

    /**
     * Checks a user's data before it is saved: a user name of valid characters, not used by
     * another user of the same company, a first and a last name, and an e-mail address, if any,
     * of the form a@b. Returns the error texts, none when the user can be saved.
     */
    public static ArrayList validateUserForSave(AustinContext ctx, GenSecScuUser user) {
        ArrayList errors = new ArrayList();
        if (null == user) {
            errors.add("No user given.");
            return errors;
        }
        String sName = StringUtils.checkString(user.getUsername(), "").trim();
        if (sName.length() == 0) {
            errors.add("The user name is empty.");
        } else if (!StringUtils.checkValidChars(sName)) {
            errors.add("The user name <" + sName + "> contains an invalid character (" + StringUtils.INVALID_NAME_CHARS + ").");
        } else {
            try {
                GenSecScuUser other = GenSecScuUserTable.getByUserCompany(ctx, sName, user.getCompanyId());
                if (null != other && other.getUserId() != user.getUserId()) {
                    errors.add("The user name <" + sName + "> is already used.");
                }
            } catch (Exception e) {
                errors.add("The user name <" + sName + "> could not be checked: " + e.getMessage());
            }
        }
        if (StringUtils.checkString(user.getFirstName(), "").trim().length() == 0) {
            errors.add("The first name is empty.");
        }
        if (StringUtils.checkString(user.getLastName(), "").trim().length() == 0) {
            errors.add("The last name is empty.");
        }
        String sEmail = StringUtils.checkString(user.getUserEmail(), "").trim();
        if (sEmail.length() > 0) {
            int iAt = sEmail.indexOf('@');
            if (iAt <= 0 || iAt == sEmail.length() - 1 || sEmail.indexOf('@', iAt + 1) != -1 || sEmail.indexOf(' ') != -1) {
                errors.add("The e-mail address <" + sEmail + "> is not valid.");
            }
        }
        return errors;
    }
}
