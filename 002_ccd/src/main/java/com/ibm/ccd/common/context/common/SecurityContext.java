package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.ISecurityContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCmpCompany;
import com.ibm.ccd.common.gendb.GenSecCmpCompanyTable;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.ObjectTypeInfo;
import com.ibm.ccd.common.security.ObjectTypeSecurityEntity;
import com.ibm.ccd.common.security.common.SecurityCache;
import com.ibm.ccd.common.security.common.UserData;
import com.ibm.ccd.common.security.interfaces.IUserData;
import com.ibm.ccd.common.util.Companies;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.EncryptionUtil;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.ICache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Who is logged in to an AustinContext, in which company he works, what he may do and his
 * settings.
 *
 * Log-in: the user is looked up by name in the company with the given code; he must be active
 * and the password given must encrypt (EncryptionUtil.encrypt) to the one stored. A refused
 * log-in leaves the context invalid. The user works in his own company (getCompanyId) until a
 * user of the system company (Const.AUSTIN_ID) switches to another one (getEffCmpId).
 *
 * Rights: a user holds the rights of his roles (tsec_urm_user_role_map). A role holds an object
 * action within an object group when tsec_orm_object_group_role_map has the row (company, role,
 * object group, object action). Screen actions (PAGE_OBJ_...) and system-wide actions (column
 * oac_default_obg 'Y') are held in the company's object group "Default"; the others in the group
 * of the object they are checked on. The system user (Const.AUSTIN_SYSTEM_USER_ID) holds every
 * right.
 *
 * Settings: one value per (user, setting, instance) in tsec_ust_user_setting.
 */
public class SecurityContext extends UserData implements ISecurityContext {


    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(SecurityContext.class.getName());

    /** Name of the object group every company has and where system-wide rights are held. */
    public static final String DEFAULT_OBJECT_GROUP_NAME = "Default";

    /** The instance of a setting that has only one value. */
    public static final String DEFAULT_INSTANCE = "DEFAULT_INSTANCE";

    /** User setting holding the user's activity log flags (bit 1: page visits). */
    public static final String LOG_FLAG_SETTING = "LOG_FLAG";

    /** Company attribute listing the company's locales, e.g. "en_US,de_DE". */
    public static final String COMPANY_LOCALES_ATTRIBUTE = "COMPANY_LOCALES";

    private static final long CACHE_TIMEOUT =
        StringUtils.checkLong(Configuration.getValue("security_cache_timeout"), 60000L);

    /** user id + company id -> Set of rights (Long key(obg, oac)) */
    private static final SecurityCache s_accessCache = new SecurityCache("security access cache", 2000, CACHE_TIMEOUT);

    /** role id -> GenSecRolRole */
    private static final SecurityCache s_roleCache = new SecurityCache("security role cache", 2000, CACHE_TIMEOUT);

    /** company id -> Set of Locale */
    private static final SecurityCache s_localeCache = new SecurityCache("company locale cache", 200, CACHE_TIMEOUT);

    // SQL of the tables only this module writes; values are bound
    private static final String SQL_USER_RIGHTS =
        "SELECT DISTINCT o.orm_object_group_id, o.orm_object_action_id"
        + " FROM tsec_orm_object_group_role_map o, tsec_urm_user_role_map m"
        + " WHERE m.urm_user_id = ? AND o.orm_role_id = m.urm_role_id AND o.orm_company_id = ?";
    private static final String SQL_ROLE_RIGHTS =
        "SELECT orm_object_group_id, orm_object_action_id FROM tsec_orm_object_group_role_map"
        + " WHERE orm_role_id = ? AND orm_company_id = ?";
    private static final String SQL_HAS_RIGHT =
        "SELECT 1 FROM tsec_orm_object_group_role_map"
        + " WHERE orm_company_id = ? AND orm_role_id = ? AND orm_object_group_id = ? AND orm_object_action_id = ?";
    private static final String SQL_INSERT_RIGHT =
        "INSERT INTO tsec_orm_object_group_role_map (orm_company_id, orm_role_id, orm_object_group_id, orm_object_action_id)"
        + " VALUES (?, ?, ?, ?)";
    private static final String SQL_DELETE_RIGHT =
        "DELETE FROM tsec_orm_object_group_role_map"
        + " WHERE orm_company_id = ? AND orm_role_id = ? AND orm_object_group_id = ? AND orm_object_action_id = ?";
    private static final String SQL_DELETE_ROLE_RIGHTS =
        "DELETE FROM tsec_orm_object_group_role_map WHERE orm_company_id = ? AND orm_role_id = ?";
    private static final String SQL_DELETE_ROLE_RIGHTS_IN_GROUP =
        "DELETE FROM tsec_orm_object_group_role_map WHERE orm_company_id = ? AND orm_role_id = ? AND orm_object_group_id = ?";
    private static final String SQL_DELETE_GROUP_RIGHTS =
        "DELETE FROM tsec_orm_object_group_role_map WHERE orm_object_group_id = ?";
    private static final String SQL_GROUPS_WITH_RIGHT =
        "SELECT DISTINCT o.orm_object_group_id FROM tsec_orm_object_group_role_map o, tsec_urm_user_role_map m"
        + " WHERE m.urm_user_id = ? AND o.orm_role_id = m.urm_role_id AND o.orm_company_id = ? AND o.orm_object_action_id = ?"
        + " ORDER BY o.orm_object_group_id";
    private static final String SQL_ROLE_GROUPS =
        "SELECT DISTINCT orm_object_group_id FROM tsec_orm_object_group_role_map WHERE orm_role_id = ? ORDER BY orm_object_group_id";

    private static final String SQL_USER_ROLES =
        "SELECT urm_role_id FROM tsec_urm_user_role_map WHERE urm_user_id = ? ORDER BY urm_role_id";
    private static final String SQL_INSERT_USER_ROLE =
        "INSERT INTO tsec_urm_user_role_map (urm_user_id, urm_role_id, urm_company_id) VALUES (?, ?, ?)";
    private static final String SQL_DELETE_USER_ROLE =
        "DELETE FROM tsec_urm_user_role_map WHERE urm_user_id = ? AND urm_role_id = ?";
    private static final String SQL_DELETE_USER_ROLES =
        "DELETE FROM tsec_urm_user_role_map WHERE urm_user_id = ?";
    private static final String SQL_DELETE_ROLE_USERS =
        "DELETE FROM tsec_urm_user_role_map WHERE urm_role_id = ?";
    private static final String SQL_COUNT_ROLE_USERS =
        "SELECT COUNT(*) FROM tsec_urm_user_role_map WHERE urm_role_id = ?";

    private static final String SQL_INSERT_ROLE =
        "INSERT INTO tsec_rol_role (rol_role_id, rol_company_id, rol_role_name, rol_role_desc) VALUES (?, ?, ?, ?)";
    private static final String SQL_UPDATE_ROLE =
        "UPDATE tsec_rol_role SET rol_role_name = ?, rol_role_desc = ? WHERE rol_role_id = ?";
    private static final String SQL_DELETE_ROLE =
        "DELETE FROM tsec_rol_role WHERE rol_role_id = ? AND rol_company_id = ?";
    private static final String SQL_NEXT_ROLE_ID =
        "SELECT COALESCE(MAX(rol_role_id), 0) + 1 FROM tsec_rol_role";

    private static final String SQL_UPDATE_PASSWORD =
        "UPDATE tsec_scu_user SET scu_password = ? WHERE scu_user_id = ?";
    private static final String SQL_UPDATE_ACTIVE =
        "UPDATE tsec_scu_user SET scu_active = ? WHERE scu_user_id = ?";
    private static final String SQL_UPDATE_PROFILE =
        "UPDATE tsec_scu_user SET scu_first_name = ?, scu_last_name = ?, scu_user_email = ?, scu_user_phone = ?,"
        + " scu_user_fax = ?, scu_user_address = ? WHERE scu_user_id = ?";
    private static final String SQL_INSERT_USER =
        "INSERT INTO tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name,"
        + " scu_user_email, scu_active) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String SQL_DELETE_USER =
        "DELETE FROM tsec_scu_user WHERE scu_user_id = ?";
    private static final String SQL_NEXT_USER_ID =
        "SELECT COALESCE(MAX(scu_user_id), 0) + 1 FROM tsec_scu_user";
    private static final String SQL_INSERT_USER_ORGANIZATION =
        "INSERT INTO tcnt_eem_entry_entry_map (eem_company_id, eem_src_entry_id, eem_src_container_id, eem_dst_entry_id,"
        + " eem_dst_container_id, eem_version_id, eem_next_version_id, eem_map_type) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String SQL_DELETE_USER_ORGANIZATIONS =
        "DELETE FROM tcnt_eem_entry_entry_map WHERE eem_src_entry_id = ? AND eem_map_type = ?";

    private static final String SQL_INSERT_OBJECT_GROUP =
        "INSERT INTO tsec_obg_object_group (obg_id, obg_company_id, obg_name, obg_desc) VALUES (?, ?, ?, ?)";
    private static final String SQL_UPDATE_OBJECT_GROUP =
        "UPDATE tsec_obg_object_group SET obg_name = ?, obg_desc = ? WHERE obg_id = ?";
    private static final String SQL_DELETE_OBJECT_GROUP =
        "DELETE FROM tsec_obg_object_group WHERE obg_id = ?";
    private static final String SQL_NEXT_OBJECT_GROUP_ID =
        "SELECT COALESCE(MAX(obg_id), 0) + 1 FROM tsec_obg_object_group";
    private static final String SQL_INSERT_OBJECT_GROUP_MAP =
        "INSERT INTO tsec_ogm_object_group_map (ogm_object_group_id, ogm_object_type_id, ogm_object_id) VALUES (?, ?, ?)";
    private static final String SQL_INSERT_OBJECT_TYPE =
        "INSERT INTO tsec_obt_object_type (obt_id, obt_name, obt_desc, obt_prefix) VALUES (?, ?, ?, ?)";
    private static final String SQL_NEXT_OBJECT_TYPE_ID =
        "SELECT COALESCE(MAX(obt_id), 0) + 1 FROM tsec_obt_object_type";
    private static final String SQL_INSERT_OBJECT_ACTION =
        "INSERT INTO tsec_oac_object_action (oac_id, oac_name, oac_desc, oac_object_type_id, oac_company_type, oac_default_obg)"
        + " VALUES (?, ?, ?, ?, ?, ?)";
    private static final String SQL_NEXT_OBJECT_ACTION_ID =
        "SELECT COALESCE(MAX(oac_id), 0) + 1 FROM tsec_oac_object_action";

    private static final String SQL_GET_SETTINGS =
        "SELECT ust_setting, ust_instance, ust_value FROM tsec_ust_user_setting WHERE ust_user_id = ?";
    private static final String SQL_GET_SETTING =
        "SELECT ust_value FROM tsec_ust_user_setting WHERE ust_user_id = ? AND ust_setting = ? AND ust_instance = ?";
    private static final String SQL_DELETE_SETTING =
        "DELETE FROM tsec_ust_user_setting WHERE ust_user_id = ? AND ust_setting = ? AND ust_instance = ?";
    private static final String SQL_INSERT_SETTING =
        "INSERT INTO tsec_ust_user_setting (ust_company_id, ust_user_id, ust_user_settable, ust_setting, ust_instance, ust_value)"
        + " VALUES (?, ?, ?, ?, ?, ?)";
    private static final String SQL_DELETE_USER_SETTINGS =
        "DELETE FROM tsec_ust_user_setting WHERE ust_user_id = ?";

    protected transient AustinContext m_ctx;

    /** The logged-in user's settings: setting + '\u0001' + instance -> value. Null: not read. */
    protected HashMap m_hmSettings = null;

    /** The logged-in user is the system user, who holds every right. */
    protected boolean m_bSystemUser = false;

    /** The rights of the logged-in user in the effective company (Long key(obg, oac)). */
    protected transient Set m_rights = null;

    protected int m_iDefaultObjectGroupId = -1;
    protected int m_iDefaultObjectGroupCmpId = -1;

    public SecurityContext() {
    }

    public void initContext(AustinContext ctx) {
        m_ctx = ctx;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Log-in and log-out
    ///////////////////////////////////////////////////////////////////////////

    public boolean validate(String str_user_name, String str_password, String str_cmpcode) {
        return validate(str_user_name, str_password, str_cmpcode, false);
    }

    /**
     * Logs the user in when the password is his. With loginScreen true the caller has checked
     * the user himself (auto-login link, EncryptionUtil.initializeContextUsingLoginInfo) and may
     * pass the password in its stored form. Any refusal leaves the context invalid.
     */
    public boolean validate(String str_user_name, String str_password, String str_cmpcode, boolean loginScreen) {
        cleanUp();
        try {
            String sUser = StringUtils.checkString(str_user_name, "").trim();
            if (sUser.length() == 0 || null == str_password || null == str_cmpcode) {
                return false;
            }
            GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(m_ctx, str_cmpcode.trim());
            if (null == cmp) {
                logger.info("Log-in refused: unknown company <" + str_cmpcode + ">");
                return false;
            }
            GenSecScuUser user = GenSecScuUserTable.getByUserCompany(m_ctx, sUser, cmp.getCompanyId());
            if (null == user) {
                logger.info("Log-in refused: unknown user <" + sUser + "> of company <" + str_cmpcode + ">");
                return false;
            }
            if (!isActive(user)) {
                logger.info("Log-in refused: user <" + sUser + "> of company <" + str_cmpcode + "> is not active");
                return false;
            }
            String sStored = StringUtils.checkString(user.getPassword(), "");
            boolean bOk = EncryptionUtil.encrypt(str_password).equals(sStored)
                || (loginScreen && sStored.length() > 0 && str_password.equals(sStored));
            if (!bOk) {
                logger.info("Log-in refused: wrong password for user <" + sUser + "> of company <" + str_cmpcode + ">");
                return false;
            }
            loadUser(user, cmp);
            logger.info("User <" + sUser + "> of company <" + str_cmpcode + "> logged in");
            return true;
        } catch (Exception e) {
            logger.error("Log-in of user <" + str_user_name + "> of company <" + str_cmpcode + "> failed", e);
            cleanUp();
            return false;
        }
    }

    public boolean initializeUser(String companyCode, String userName) throws AustinException {
        cleanUp();
        GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(m_ctx, companyCode);
        if (null == cmp) {
            logger.warn("Unknown company <" + companyCode + ">");
            return false;
        }
        GenSecScuUser user = GenSecScuUserTable.getByUserCompany(m_ctx, userName, cmp.getCompanyId());
        if (null == user) {
            if (Const.AUSTIN_SYSTEM_USER_NAME.equals(userName)) {
                loadSystemUser(cmp);
                return true;
            }
            logger.warn("Unknown user <" + userName + "> of company <" + companyCode + ">");
            return false;
        }
        if (!isActive(user)) {
            logger.warn("User <" + userName + "> of company <" + companyCode + "> is not active");
            return false;
        }
        loadUser(user, cmp);
        return true;
    }

    private static boolean isActive(GenSecScuUser user) {
        // an empty flag counts as active, only an explicit "N" disables
        return !"N".equalsIgnoreCase(StringUtils.checkString(user.getActive(), "Y").trim());
    }

    protected void loadUser(GenSecScuUser user, GenSecCmpCompany cmp) {
        m_userId = user.getUserId();
        setUsername(user.getUsername());
        setPassword(user.getPassword());
        setFirstName(user.getFirstName());
        setLastName(user.getLastName());
        setUserEmail(user.getUserEmail());
        setUserPhone(user.getUserPhone());
        setUserFax(user.getUserFax());
        setUserAddress(user.getUserAddress());
        setActive(user.getActive());
        setCompanyFields(cmp);
        setEffCompanyFields(cmp);
        m_bSystemUser = false;
        m_hmSettings = null;
        m_rights = null;
        m_bValid = true;
        // settings kept with the user
        m_logFlag = StringUtils.checkInt(getUserSettingValue(LOG_FLAG_SETTING, DEFAULT_INSTANCE), 0);
        setAlertEmailNotify(StringUtils.checkBoolean(getUserSettingValue(UserSettingEnum.ALERT_EMAIL_NOTIFY_ENUM.db, DEFAULT_INSTANCE), false));
    }

    protected void loadSystemUser(GenSecCmpCompany cmp) {
        m_userId = Const.AUSTIN_SYSTEM_USER_ID;
        setUsername(Const.AUSTIN_SYSTEM_USER_NAME);
        setPassword("");
        setFirstName(Const.AUSTIN_NAME);
        setLastName("System");
        setActive("Y");
        setCompanyFields(cmp);
        setEffCompanyFields(cmp);
        m_bSystemUser = true;
        m_hmSettings = null;
        m_rights = null;
        m_bValid = true;
    }

    private void setCompanyFields(GenSecCmpCompany cmp) {
        m_companyId = cmp.getCompanyId();
        setCompanyName(cmp.getCompanyName());
        setCompanyCode(cmp.getCompanyCode());
        setCompanyDir(cmp.getDirectory());
    }

    private void setEffCompanyFields(GenSecCmpCompany cmp) {
        m_effCmpId = cmp.getCompanyId();
        setEffCmpName(cmp.getCompanyName());
        setEffCmpCode(cmp.getCompanyCode());
        setEffCmpDir(cmp.getDirectory());
        m_rights = null;
    }

    public boolean isValid() {
        return m_bValid;
    }

    public void cleanUp() {
        clearData();
        m_bSystemUser = false;
        m_hmSettings = null;
        m_rights = null;
        m_iDefaultObjectGroupId = -1;
        m_iDefaultObjectGroupCmpId = -1;
        m_bValid = false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Companies
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Sets the home company (and makes it the effective one too), reading its name, code and
     * directory when it exists.
     */
    public void setCompanyId(int companyId) {
        m_companyId = companyId;
        GenSecCmpCompany cmp = readCompany(companyId);
        if (null != cmp) {
            setCompanyFields(cmp);
            setEffCompanyFields(cmp);
        } else {
            m_effCmpId = companyId;
            m_rights = null;
        }
    }

    public void setEffCmpId(int companyId) {
        GenSecCmpCompany cmp = readCompany(companyId);
        if (null != cmp) {
            setEffCompanyFields(cmp);
        } else {
            m_effCmpId = companyId;
            m_rights = null;
        }
    }

    private GenSecCmpCompany readCompany(int companyId) {
        try {
            return GenSecCmpCompanyTable.getById(m_ctx, companyId);
        } catch (Exception e) {
            logger.warn("Company " + companyId + " cannot be read: " + e);
            return null;
        }
    }

    /**
     * Makes the company the effective one without asking whether the user may work in it.
     * Returns false when there is no such company.
     */
    public boolean reallySetEffCmpId(int companyId) throws AustinException {
        GenSecCmpCompany cmp = GenSecCmpCompanyTable.getById(m_ctx, companyId);
        if (null == cmp) return false;
        setEffCompanyFields(cmp);
        return true;
    }

    /**
     * Switches to the company when it exists and the user may work in it: users of the system
     * company in every company, the others only in their own.
     */
    public boolean setEffCmpUsingId(int companyId) throws AustinException {
        if (m_companyId != Const.AUSTIN_ID && companyId != m_companyId) {
            return false;
        }
        return reallySetEffCmpId(companyId);
    }

    public boolean setEffCmpUsingCode(String companyCode) throws AustinException {
        if (null == companyCode) return false;
        GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(m_ctx, companyCode.trim());
        if (null == cmp) return false;
        return setEffCmpUsingId(cmp.getCompanyId());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Users
    ///////////////////////////////////////////////////////////////////////////

    public IUserData getUserData() {
        return this;
    }

    public IUserData getUserData(int userId) throws AustinException {
        if (m_bValid && userId == m_userId) {
            return new UserData(this);
        }
        if (userId == Const.AUSTIN_SYSTEM_USER_ID) {
            GenSecCmpCompany sys = readCompany(Const.AUSTIN_SYSTEM_COMPANY_ID);
            // a command's fresh context (DatabaseUploader: "log in as the default admin user")
            // is logged in as the system user by asking for him
            if (!m_bValid && null != sys) {
                loadSystemUser(sys);
                return new UserData(this);
            }
            UserData data = new UserData();
            data.setUserId(Const.AUSTIN_SYSTEM_USER_ID);
            data.setUsername(Const.AUSTIN_SYSTEM_USER_NAME);
            data.setFirstName(Const.AUSTIN_NAME);
            data.setLastName("System");
            if (null != sys) {
                fillCompany(data, sys);
            }
            data.setValid(true);
            return data;
        }
        GenSecScuUser user = GenSecScuUserTable.getById(m_ctx, userId);
        if (null == user) {
            throw new AustinException("Unknown user id " + userId);
        }
        UserData data = new UserData();
        data.setUserId(user.getUserId());
        data.setUsername(user.getUsername());
        data.setPassword(user.getPassword());
        data.setFirstName(user.getFirstName());
        data.setLastName(user.getLastName());
        data.setUserEmail(user.getUserEmail());
        data.setUserPhone(user.getUserPhone());
        data.setUserFax(user.getUserFax());
        data.setUserAddress(user.getUserAddress());
        data.setActive(user.getActive());
        data.setLogFlag(StringUtils.checkInt(directGetUserSettingValue(userId, LOG_FLAG_SETTING, DEFAULT_INSTANCE), 0));
        data.setAlertEmailNotify(StringUtils.checkBoolean(
            directGetUserSettingValue(userId, UserSettingEnum.ALERT_EMAIL_NOTIFY_ENUM.db, DEFAULT_INSTANCE), false));
        GenSecCmpCompany cmp = readCompany(user.getCompanyId());
        if (null != cmp) {
            fillCompany(data, cmp);
        } else {
            data.setCompanyId(user.getCompanyId());
            data.setEffCmpId(user.getCompanyId());
        }
        data.setValid(isActive(user));
        return data;
    }

    private static void fillCompany(UserData data, GenSecCmpCompany cmp) {
        data.setCompanyId(cmp.getCompanyId());
        data.setCompanyName(cmp.getCompanyName());
        data.setCompanyCode(cmp.getCompanyCode());
        data.setCompanyDir(cmp.getDirectory());
        data.setEffCmpId(cmp.getCompanyId());
        data.setEffCmpName(cmp.getCompanyName());
        data.setEffCmpCode(cmp.getCompanyCode());
        data.setEffCmpDir(cmp.getDirectory());
    }

    /**
     * The user of the given id, when he belongs to the effective company (or the context is a
     * system company one).
     */
    public IUserData getUserData(int userId, int employeeId) throws AustinException {
        IUserData data = getUserData(userId);
        if (employeeId != -1 && data.getCompanyId() != employeeId && m_companyId != Const.AUSTIN_ID) {
            throw new AustinException("User " + userId + " does not belong to company " + employeeId);
        }
        // a fresh context asking for a user's data is logged in as him: the workers of the services
        // (WorkflowRunnable, SchedulerThread) and UtilBean set their context up so
        GenSecScuUser user = m_bValid ? null : GenSecScuUserTable.getById(m_ctx, userId);
        GenSecCmpCompany cmp = (null == user) ? null : readCompany(user.getCompanyId());
        if (null != cmp) {
            loadUser(user, cmp);
        }
        return data;
    }

    public IUserData getUserProfile(int userId) throws AustinException {
        return getUserData(userId);
    }

    /**
     * Stores the user's password, encrypted as EncryptionUtil stores passwords.
     */
    public int resetPasswordForUser(int userId, String password) throws AustinException {
        if (null == password) {
            throw new AustinException("No password given for user " + userId);
        }
        return resetEncryptedPasswordForUser(userId, EncryptionUtil.encrypt(password));
    }

    /**
     * Stores the password as given: it is already in encrypted form.
     */
    public int resetEncryptedPasswordForUser(int userId, String encryptedPassword) throws AustinException {
        int n = DbUtils.update(m_ctx, SQL_UPDATE_PASSWORD, new Object[] {encryptedPassword, new Integer(userId)});
        if (n == 0) {
            throw new AustinException("Unknown user id " + userId);
        }
        if (m_bValid && userId == m_userId) {
            setPassword(encryptedPassword);
        }
        return n;
    }

    /**
     * Changes the user's password when the old one given is his.
     */
    public int changePasswordForUser(int userId, String oldPassword, String newPassword) throws AustinException {
        GenSecScuUser user = GenSecScuUserTable.getById(m_ctx, userId);
        if (null == user) {
            throw new AustinException("Unknown user id " + userId);
        }
        if (null == oldPassword || !EncryptionUtil.encrypt(oldPassword).equals(user.getPassword())) {
            throw new AustinException("The old password is not correct.");
        }
        return resetPasswordForUser(userId, newPassword);
    }

    /**
     * active "Y" or "N" (also "true"/"false").
     */
    public int setActiveForUser(int userId, String active) throws AustinException {
        String sActive = ("Y".equalsIgnoreCase(active) || "true".equalsIgnoreCase(active)) ? "Y" : "N";
        int n = DbUtils.update(m_ctx, SQL_UPDATE_ACTIVE, new Object[] {sActive, new Integer(userId)});
        if (n == 0) {
            throw new AustinException("Unknown user id " + userId);
        }
        s_accessCache.flushCache();
        return n;
    }

    /**
     * Stores the names, e-mail address, phone, fax and address of the user the data names.
     */
    public int updateUserProfile(IUserData userdata) throws AustinException {
        int userId = userdata.getUserId();
        int n = DbUtils.update(m_ctx, SQL_UPDATE_PROFILE, new Object[] {
            userdata.getFirstName(), userdata.getLastName(), userdata.getUserEmail(),
            userdata.getUserPhone(), userdata.getUserFax(), userdata.getUserAddress(),
            new Integer(userId)});
        if (n == 0) {
            throw new AustinException("Unknown user id " + userId);
        }
        if (m_bValid && userId == m_userId) {
            setFirstName(userdata.getFirstName());
            setLastName(userdata.getLastName());
            setUserEmail(userdata.getUserEmail());
            setUserPhone(userdata.getUserPhone());
            setUserFax(userdata.getUserFax());
            setUserAddress(userdata.getUserAddress());
        }
        return n;
    }

    /**
     * Adds an active user with no password to the effective company, as member of the given
     * organization (a category of an organization hierarchy; -1: none). Returns his id.
     */
    public int addUser(String username, String firstName, String lastName, int organizationId, int organizationTreeId)
            throws AustinException {
        String sName = StringUtils.checkString(username, "").trim();
        if (sName.length() == 0) {
            throw new AustinException("The user name is empty.");
        }
        if (!StringUtils.checkValidChars(sName)) {
            throw new AustinException("The user name <" + sName + "> contains an invalid character ("
                + StringUtils.INVALID_NAME_CHARS + ").");
        }
        int cmpId = m_effCmpId;
        if (null != GenSecScuUserTable.getByUserCompany(m_ctx, sName, cmpId)) {
            throw new AustinException("The user <" + sName + "> exists already.");
        }
        int[] aiId = DbUtils.queryInts(m_ctx, SQL_NEXT_USER_ID, null);
        int userId = (aiId.length > 0) ? aiId[0] : 1;
        DbUtils.update(m_ctx, SQL_INSERT_USER, new Object[] {
            new Integer(userId), new Integer(cmpId), sName, "",
            StringUtils.checkString(firstName, ""), StringUtils.checkString(lastName, ""), "", "Y"});
        if (organizationId != -1 && organizationTreeId != -1) {
            int iVersion = m_ctx.getCatalogMgr().getCurrentVersion();
            DbUtils.update(m_ctx, SQL_INSERT_USER_ORGANIZATION, new Object[] {
                new Integer(cmpId), new Integer(userId), new Integer(-1), new Integer(organizationId),
                new Integer(organizationTreeId), new Integer(iVersion), new Integer(Const.MAX_VERSION),
                com.ibm.ccd.common.enum_.gen.MapTypeEnum.UOM_ENUM.db});
        }
        return userId;
    }

    /**
     * True when the user has at least one role.
     */
    public boolean hasARole(int userId) {
        try {
            return DbUtils.queryInts(m_ctx, SQL_USER_ROLES, new Object[] {new Integer(userId)}).length > 0;
        } catch (AustinException e) {
            logger.error("Roles of user " + userId + " cannot be read", e);
            return false;
        }
    }

    /**
     * Deletes the user with his roles, settings and organization memberships. The logged-in
     * user cannot delete himself. Returns the text to show.
     */
    public String deleteUser(int userId) throws AustinException {
        if (m_bValid && userId == m_userId) {
            throw new AustinException("You cannot delete yourself.");
        }
        GenSecScuUser user = GenSecScuUserTable.getById(m_ctx, userId);
        if (null == user) {
            throw new AustinException("Unknown user id " + userId);
        }
        Integer iUser = new Integer(userId);
        DbUtils.update(m_ctx, SQL_DELETE_USER_ROLES, new Object[] {iUser});
        DbUtils.update(m_ctx, SQL_DELETE_USER_SETTINGS, new Object[] {iUser});
        DbUtils.update(m_ctx, SQL_DELETE_USER_ORGANIZATIONS, new Object[] {iUser,
            com.ibm.ccd.common.enum_.gen.MapTypeEnum.UOM_ENUM.db});
        DbUtils.update(m_ctx, SQL_DELETE_USER, new Object[] {iUser});
        s_accessCache.flushCache();
        return "User <" + user.getUsername() + "> deleted.";
    }

    ///////////////////////////////////////////////////////////////////////////
    // Rights
    ///////////////////////////////////////////////////////////////////////////

    private static Long key(int obgId, int oacId) {
        return new Long((((long) obgId) << 32) | (oacId & 0xffffffffL));
    }

    private static int obgOf(Long key) {
        return (int) (key.longValue() >> 32);
    }

    private static int oacOf(Long key) {
        return (int) key.longValue();
    }

    /**
     * True when the action is checked in the company's Default group whatever object it is
     * checked on: screen actions and system-wide ones.
     */
    public static boolean isSystemWide(int oacId) {
        GenSecOacObjectAction oac = ObjectActionInfo.getObjectAction(oacId);
        if (null == oac) return true;
        return isScreenAction(oac) || "Y".equalsIgnoreCase(StringUtils.checkString(oac.getDefaultObg(), "N"));
    }

    private static boolean isScreenAction(GenSecOacObjectAction oac) {
        String sName = StringUtils.checkString(oac.getName(), "");
        return sName.startsWith("PAGE_OBJ_") || sName.startsWith("Screen__");
    }

    private static Set readRights(AustinContext ctx, String sql, int id, int cmpId) throws AustinException {
        String[][] res = DbUtils.query(ctx, sql, new Object[] {new Integer(id), new Integer(cmpId)});
        HashSet rights = new HashSet(res.length * 2 + 1);
        for (int i = 0; i < res.length; i++) {
            int obg = StringUtils.checkInt(res[i][0], -1);
            int oac = StringUtils.checkInt(res[i][1], -1);
            if (oac != -1) rights.add(key(obg, oac));
        }
        return rights;
    }

    /**
     * The rights of a user in a company, from the process-wide access cache.
     */
    protected Set getRightsOfUser(int userId, int cmpId) {
        String sKey = userId + ":" + cmpId;
        Set rights = (Set) s_accessCache.get(sKey);
        if (null == rights) {
            try {
                rights = readRights(m_ctx, SQL_USER_RIGHTS, userId, cmpId);
            } catch (AustinException e) {
                logger.error("Rights of user " + userId + " in company " + cmpId + " cannot be read", e);
                return new HashSet();
            }
            s_accessCache.put(sKey, rights);
        }
        return rights;
    }

    protected Set getRightsOfRole(int roleId, int cmpId) {
        try {
            return readRights(m_ctx, SQL_ROLE_RIGHTS, roleId, cmpId);
        } catch (AustinException e) {
            logger.error("Rights of role " + roleId + " cannot be read", e);
            return new HashSet();
        }
    }

    protected synchronized Set getMyRights() {
        if (null == m_rights) {
            m_rights = getRightsOfUser(m_userId, m_effCmpId);
        }
        return m_rights;
    }

    private int groupFor(int oacId, int obgId, int cmpId) {
        if (obgId < 0 || isSystemWide(oacId)) {
            return getDefaultObjectGroupId(cmpId);
        }
        return obgId;
    }

    private boolean holds(Set rights, int oacId, int obgId, int cmpId) {
        return rights.contains(key(groupFor(oacId, obgId, cmpId), oacId));
    }

    public void initializeSecurityAccessInfo() throws AustinException {
        synchronized (this) {
            m_rights = null;
        }
        s_accessCache.remove(m_userId + ":" + m_effCmpId);
        getMyRights();
    }

    /**
     * An Integer is an object action id, a String an object action name, a GenSecRolRole a role
     * the user must have.
     */
    public boolean hasAccess(Object roleOrId) {
        if (roleOrId instanceof Integer) {
            return hasAccess(((Integer) roleOrId).intValue());
        }
        if (roleOrId instanceof String) {
            return hasAccess(ObjectActionInfo.getObjectActionId((String) roleOrId));
        }
        if (roleOrId instanceof GenSecRolRole) {
            return hasRole(((GenSecRolRole) roleOrId).getRoleId());
        }
        return false;
    }

    /**
     * The right to the object action on objects of the object group (as callers pass them:
     * action first).
     */
    public boolean hasAccess(int objectActionId, int objectGroupId) {
        if (!m_bValid || objectActionId < 0) return false;
        if (m_bSystemUser) return true;
        return holds(getMyRights(), objectActionId, objectGroupId, m_effCmpId);
    }

    public boolean hasAccess(int objectActionId) {
        return hasAccess(objectActionId, -1);
    }

    public boolean hasAccess(int roleId, int companyId, int objectActionId) {
        return hasAccess(roleId, companyId, -1, objectActionId);
    }

    public boolean hasAccess(int roleId, int companyId, int objectGroupId, int objectActionId) {
        return holds(getRightsOfRole(roleId, companyId), objectActionId, objectGroupId, companyId);
    }

    public boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId) {
        return hasAccessToObjectActionForUser(userId, companyId, objectActionId, -1);
    }

    /**
     * As callers pass them: the action before the group.
     */
    public boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId, int objectGroupId) {
        if (objectActionId < 0) return false;
        if (userId == Const.AUSTIN_SYSTEM_USER_ID) return true;
        if (m_bValid && userId == m_userId && companyId == m_effCmpId) {
            return hasAccess(objectActionId, objectGroupId);
        }
        return holds(getRightsOfUser(userId, companyId), objectActionId, objectGroupId, companyId);
    }

    public boolean hasAccessToObjectActionForRole(int roleId, int objectActionId) {
        return hasAccess(roleId, m_effCmpId, -1, objectActionId);
    }

    public boolean hasAccessToObjectActionForRole(int roleId, int companyId, int objectActionId) {
        return hasAccess(roleId, companyId, -1, objectActionId);
    }

    /**
     * The role holds the action in any object group.
     */
    public boolean hasCombinedAccessToObjectActionForRole(int roleId, int objectActionId) {
        for (Iterator it = getRightsOfRole(roleId, m_effCmpId).iterator(); it.hasNext(); ) {
            if (oacOf((Long) it.next()) == objectActionId) return true;
        }
        return false;
    }

    public boolean hasAccessToObjectAction(String objectAction, int objectGroupId) {
        return hasAccess(ObjectActionInfo.getObjectActionId(objectAction), objectGroupId);
    }

    public boolean hasAccessToObjectAction(int endRoleId, int objectId, int objectAction, int objectGroupId) {
        return hasAccess(endRoleId, m_effCmpId, objectGroupId, objectAction);
    }

    public boolean hasObjectActionForRole(int roleId, int objectActionId, int objectGroupId) throws AustinException {
        String[][] res = DbUtils.query(m_ctx, SQL_HAS_RIGHT, new Object[] {new Integer(m_effCmpId),
            new Integer(roleId), new Integer(groupFor(objectActionId, objectGroupId, m_effCmpId)), new Integer(objectActionId)});
        return res.length > 0;
    }

    /**
     * The ids (ints) of the object groups in which the user holds the action.
     */
    public MultiTypeList getObjectGroupsWithObjectAction(int objectActionId) throws AustinException {
        MultiTypeList ml = new MultiTypeList();
        if (!m_bValid) return ml;
        if (m_bSystemUser) {
            GenSecObgObjectGroup[] groups = GenSecObgObjectGroupTable.getAll(m_ctx, m_effCmpId);
            for (int i = 0; null != groups && i < groups.length; i++) ml.addInt(groups[i].getId());
            return ml;
        }
        if (isSystemWide(objectActionId)) {
            if (hasAccess(objectActionId)) ml.addInt(getDefaultObjectGroupId());
            return ml;
        }
        int[] ai = DbUtils.queryInts(m_ctx, SQL_GROUPS_WITH_RIGHT, new Object[] {new Integer(m_userId),
            new Integer(m_effCmpId), new Integer(objectActionId)});
        for (int i = 0; i < ai.length; i++) ml.addInt(ai[i]);
        return ml;
    }

    /**
     * What a select bean lists objects by: the object groups in which the user holds the action
     * (a MultiTypeList of ints).
     */
    public Object getSelectBeanSecurityObject(int objAccessChanged) {
        try {
            return getObjectGroupsWithObjectAction(objAccessChanged);
        } catch (AustinException e) {
            logger.error("Object groups for action " + objAccessChanged + " cannot be read", e);
            return new MultiTypeList();
        }
    }

    /**
     * The user's rights: Integer object action id -> ArrayList of the Integer object group ids
     * in which he holds it.
     */
    public HashMap getSecurityAccessInfo() {
        HashMap hm = new HashMap();
        if (!m_bValid) return hm;
        for (Iterator it = getMyRights().iterator(); it.hasNext(); ) {
            Long k = (Long) it.next();
            Integer oac = new Integer(oacOf(k));
            ArrayList al = (ArrayList) hm.get(oac);
            if (null == al) {
                al = new ArrayList();
                hm.put(oac, al);
            }
            al.add(new Integer(obgOf(k)));
        }
        return hm;
    }

    public boolean isAdmin() {
        if (!m_bValid) return false;
        if (m_bSystemUser) return true;
        return hasAccess(ObjectActionInfo.Admin__access);
    }

    /**
     * An administrator of the system company.
     */
    public boolean isTrigoAdmin() {
        return m_companyId == Const.AUSTIN_ID && isAdmin();
    }

    public boolean isAdminRole(int roleId) {
        GenSecRolRole role = readRole(roleId);
        int cmpId = (null == role) ? m_effCmpId : role.getCompanyId();
        return hasAccess(roleId, cmpId, -1, ObjectActionInfo.Admin__access);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Roles
    ///////////////////////////////////////////////////////////////////////////

    protected GenSecRolRole readRole(int roleId) {
        Integer k = new Integer(roleId);
        GenSecRolRole role = (GenSecRolRole) s_roleCache.get(k);
        if (null == role) {
            try {
                role = GenSecRolRoleTable.getById(m_ctx, roleId);
            } catch (Exception e) {
                logger.warn("Role " + roleId + " cannot be read: " + e);
                return null;
            }
            if (null != role) s_roleCache.put(k, role);
        }
        return role;
    }

    public GenSecRolRole[] getAllRoles() throws AustinException {
        return getAllRolesForCompany(m_effCmpId);
    }

    public GenSecRolRole[] getAllRolesForCompany(int companyId) throws AustinException {
        GenSecRolRole[] roles = GenSecRolRoleTable.getByCompany(m_ctx, companyId);
        return (null == roles) ? new GenSecRolRole[0] : roles;
    }

    public GenSecRolRole getRoleInfo(int roleId) throws AustinException {
        return readRole(roleId);
    }

    public boolean roleExists(String name) {
        try {
            return null != GenSecRolRoleTable.getByRoleName(m_ctx, name, m_effCmpId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds a role to the effective company, with no rights. Returns its id.
     */
    public int addRole(String name, String description) throws AustinException {
        String sName = StringUtils.checkString(name, "").trim();
        if (sName.length() == 0) {
            throw new AustinException("The role name is empty.");
        }
        if (roleExists(sName)) {
            throw new AustinException("The role <" + sName + "> exists already.");
        }
        int[] aiId = DbUtils.queryInts(m_ctx, SQL_NEXT_ROLE_ID, null);
        int roleId = (aiId.length > 0) ? aiId[0] : 1;
        DbUtils.update(m_ctx, SQL_INSERT_ROLE, new Object[] {new Integer(roleId), new Integer(m_effCmpId),
            sName, StringUtils.checkString(description, "")});
        return roleId;
    }

    public boolean updateRole(GenSecRolRole roleInfo) throws AustinException {
        int n = DbUtils.update(m_ctx, SQL_UPDATE_ROLE, new Object[] {roleInfo.getRoleName(),
            StringUtils.checkString(roleInfo.getRoleDesc(), ""), new Integer(roleInfo.getRoleId())});
        s_roleCache.remove(new Integer(roleInfo.getRoleId()));
        return n > 0;
    }

    public boolean deleteRole(GenSecRolRole roleInfo) throws AustinException {
        return deleteRole(roleInfo.getRoleId(), roleInfo.getCompanyId());
    }

    public boolean deleteRole(int roleId) throws AustinException {
        return deleteRole(roleId, m_effCmpId);
    }

    /**
     * Deletes the role of the company, its rights and its users' membership.
     */
    public boolean deleteRole(int roleId, int companyId) throws AustinException {
        Integer iRole = new Integer(roleId);
        DbUtils.update(m_ctx, SQL_DELETE_ROLE_RIGHTS, new Object[] {new Integer(companyId), iRole});
        DbUtils.update(m_ctx, SQL_DELETE_ROLE_USERS, new Object[] {iRole});
        int n = DbUtils.update(m_ctx, SQL_DELETE_ROLE, new Object[] {iRole, new Integer(companyId)});
        s_roleCache.remove(iRole);
        rightsChanged();
        return n > 0;
    }

    public boolean deleteUserRole(int userId, int roleId) throws AustinException {
        int n = DbUtils.update(m_ctx, SQL_DELETE_USER_ROLE, new Object[] {new Integer(userId), new Integer(roleId)});
        rightsChanged();
        return n > 0;
    }

    /**
     * Reads the logged-in user's roles and rights again.
     */
    public void updateAllRolesForUser() throws AustinException {
        initializeSecurityAccessInfo();
    }

    /**
     * Gives the role to the user and to every administrator (holder of Admin__access) of the
     * effective company who does not have it yet.
     */
    public void insertRoleForAllAdmins(int userId, int roleId) {
        try {
            HashSet hsUsers = new HashSet();
            hsUsers.add(new Integer(userId));
            GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(m_ctx, m_effCmpId);
            for (int i = 0; null != users && i < users.length; i++) {
                int id = users[i].getUserId();
                if (hasAccessToObjectActionForUser(id, m_effCmpId, ObjectActionInfo.Admin__access)) {
                    hsUsers.add(new Integer(id));
                }
            }
            for (Iterator it = hsUsers.iterator(); it.hasNext(); ) {
                int id = ((Integer) it.next()).intValue();
                if (!hasRole(roleId, id)) {
                    insertRoleForUser(id, roleId, m_effCmpId);
                }
            }
        } catch (AustinException e) {
            logger.error("Role " + roleId + " cannot be given to the administrators", e);
        }
    }

    public int insertRoleForUser(int userId, int roleId, int companyId) throws AustinException {
        int n = DbUtils.update(m_ctx, SQL_INSERT_USER_ROLE, new Object[] {new Integer(userId),
            new Integer(roleId), new Integer(companyId)});
        rightsChanged();
        return n;
    }

    public int getNumberOfUsersForRole(int roleId) throws AustinException {
        int[] ai = DbUtils.queryInts(m_ctx, SQL_COUNT_ROLE_USERS, new Object[] {new Integer(roleId)});
        return (ai.length > 0) ? ai[0] : 0;
    }

    public GenSecScuUser[] getUsersInCompany(int companyId) throws AustinException {
        GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(m_ctx, companyId);
        return (null == users) ? new GenSecScuUser[0] : users;
    }

    /**
     * The user's roles that belong to the company.
     */
    public GenSecRolRole[] getRolesForUser(int userId, int companyId) {
        ArrayList al = new ArrayList();
        try {
            int[] aiRoles = DbUtils.queryInts(m_ctx, SQL_USER_ROLES, new Object[] {new Integer(userId)});
            for (int i = 0; i < aiRoles.length; i++) {
                GenSecRolRole role = readRole(aiRoles[i]);
                if (null != role && (companyId == Const.ALL_COMPANY_ID || role.getCompanyId() == companyId)) {
                    al.add(role);
                }
            }
        } catch (AustinException e) {
            logger.error("Roles of user " + userId + " cannot be read", e);
        }
        return (GenSecRolRole[]) al.toArray(new GenSecRolRole[al.size()]);
    }

    public GenSecRolRole[] getRolesForUserCompany(int userId, int companyId) {
        return getRolesForUser(userId, companyId);
    }

    public GenSecRolRole[] getAllRolesForUser(int userId) throws AustinException {
        return getRolesForUser(userId, Const.ALL_COMPANY_ID);
    }

    /**
     * Makes the given roles (ids as text; null: none) the user's roles in the effective company.
     * Returns the text to show.
     */
    public String modifyUserRoles(int userId, String[] roles) throws AustinException {
        HashSet hsNew = new HashSet();
        for (int i = 0; null != roles && i < roles.length; i++) {
            int roleId = StringUtils.checkInt(roles[i], -1);
            if (roleId != -1) hsNew.add(new Integer(roleId));
        }
        GenSecRolRole[] current = getRolesForUser(userId, m_effCmpId);
        HashSet hsOld = new HashSet();
        for (int i = 0; i < current.length; i++) hsOld.add(new Integer(current[i].getRoleId()));
        ArrayList alAdded = new ArrayList();
        ArrayList alRemoved = new ArrayList();
        for (Iterator it = hsOld.iterator(); it.hasNext(); ) {
            Integer roleId = (Integer) it.next();
            if (!hsNew.contains(roleId)) {
                DbUtils.update(m_ctx, SQL_DELETE_USER_ROLE, new Object[] {new Integer(userId), roleId});
                alRemoved.add(roleName(roleId.intValue()));
            }
        }
        for (Iterator it = hsNew.iterator(); it.hasNext(); ) {
            Integer roleId = (Integer) it.next();
            if (!hsOld.contains(roleId)) {
                GenSecRolRole role = readRole(roleId.intValue());
                if (null == role || role.getCompanyId() != m_effCmpId) {
                    throw new AustinException("Role " + roleId + " does not belong to this company.");
                }
                DbUtils.update(m_ctx, SQL_INSERT_USER_ROLE, new Object[] {new Integer(userId), roleId,
                    new Integer(m_effCmpId)});
                alAdded.add(role.getRoleName());
            }
        }
        rightsChanged();
        StringBuffer sb = new StringBuffer();
        if (!alAdded.isEmpty()) sb.append("Roles added: ").append(join(alAdded)).append(". ");
        if (!alRemoved.isEmpty()) sb.append("Roles removed: ").append(join(alRemoved)).append(". ");
        if (sb.length() == 0) sb.append("The roles are unchanged.");
        return sb.toString().trim();
    }

    private String roleName(int roleId) {
        GenSecRolRole role = readRole(roleId);
        return (null == role) ? String.valueOf(roleId) : role.getRoleName();
    }

    private static String join(List al) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < al.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(al.get(i));
        }
        return sb.toString();
    }

    public boolean hasRole(int roleId) {
        if (!m_bValid) return false;
        return hasRole(roleId, m_userId);
    }

    public boolean hasRole(int roleId, int userId) {
        try {
            int[] ai = DbUtils.queryInts(m_ctx, SQL_USER_ROLES, new Object[] {new Integer(userId)});
            for (int i = 0; i < ai.length; i++) {
                if (ai[i] == roleId) return true;
            }
        } catch (AustinException e) {
            logger.error("Roles of user " + userId + " cannot be read", e);
        }
        return false;
    }

    /**
     * Names of the object groups in which the role holds rights.
     */
    public ArrayList getAccessControlGroupNamesForRole(int roleId) {
        ArrayList al = new ArrayList();
        try {
            int[] ai = DbUtils.queryInts(m_ctx, SQL_ROLE_GROUPS, new Object[] {new Integer(roleId)});
            for (int i = 0; i < ai.length; i++) {
                GenSecObgObjectGroup obg = GenSecObgObjectGroupTable.getById(m_ctx, ai[i]);
                if (null != obg) al.add(obg.getName());
            }
        } catch (Exception e) {
            logger.error("Object groups of role " + roleId + " cannot be read", e);
        }
        return al;
    }

    /** Rights were changed: what was read of them is read again. */
    protected void rightsChanged() {
        s_accessCache.flushCache();
        synchronized (this) {
            m_rights = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Object groups, types and actions
    ///////////////////////////////////////////////////////////////////////////

    public GenSecObgObjectGroup getDefaultObjectGroup() {
        return getDefaultObjectGroup(m_effCmpId);
    }

    protected GenSecObgObjectGroup getDefaultObjectGroup(int cmpId) {
        try {
            return GenSecObgObjectGroupTable.getByName(m_ctx, DEFAULT_OBJECT_GROUP_NAME, cmpId);
        } catch (Exception e) {
            logger.error("The Default object group of company " + cmpId + " cannot be read", e);
            return null;
        }
    }

    /**
     * Id of the effective company's object group "Default", -1 when it has none.
     */
    public int getDefaultObjectGroupId() {
        return getDefaultObjectGroupId(m_effCmpId);
    }

    protected synchronized int getDefaultObjectGroupId(int cmpId) {
        if (cmpId == m_iDefaultObjectGroupCmpId) {
            return m_iDefaultObjectGroupId;
        }
        GenSecObgObjectGroup obg = getDefaultObjectGroup(cmpId);
        if (null == obg) {
            return -1;
        }
        m_iDefaultObjectGroupId = obg.getId();
        m_iDefaultObjectGroupCmpId = cmpId;
        return m_iDefaultObjectGroupId;
    }

    public int insertObjectGroup(GenSecObgObjectGroup objectGroup) throws AustinException {
        return insertObjectGroup(objectGroup.getName(), objectGroup.getName(), m_effCmpId);
    }

    /**
     * Adds an object group to the company (as callers pass it: the third value is the owning
     * company's id). Returns its id.
     */
    public int insertObjectGroup(String objectGroupName, String objectGroupDesc, int ownerId) throws AustinException {
        String sName = StringUtils.checkString(objectGroupName, "").trim();
        if (sName.length() == 0) {
            throw new AustinException("The access control group name is empty.");
        }
        if (null != GenSecObgObjectGroupTable.getByName(m_ctx, sName, ownerId)) {
            throw new AustinException("The access control group <" + sName + "> exists already.");
        }
        int[] aiId = DbUtils.queryInts(m_ctx, SQL_NEXT_OBJECT_GROUP_ID, null);
        int obgId = (aiId.length > 0) ? aiId[0] : 1;
        DbUtils.update(m_ctx, SQL_INSERT_OBJECT_GROUP, new Object[] {new Integer(obgId), new Integer(ownerId),
            sName, StringUtils.checkString(objectGroupDesc, "")});
        return obgId;
    }

    public int updateObjectGroup(GenSecObgObjectGroup objectGroup) throws AustinException {
        return DbUtils.update(m_ctx, SQL_UPDATE_OBJECT_GROUP, new Object[] {objectGroup.getName(),
            StringUtils.checkString(objectGroup.getDesc(), ""), new Integer(objectGroup.getId())});
    }

    public boolean deleteObjectGroup(GenSecObgObjectGroup objectGroup) throws AustinException {
        return deleteObjectGroup(objectGroup.getId());
    }

    /**
     * Deletes the group and the rights held in it. The Default group stays.
     */
    public boolean deleteObjectGroup(int objectGroupId) throws AustinException {
        if (objectGroupId == getDefaultObjectGroupId()) {
            throw new AustinException("The Default access control group cannot be deleted.");
        }
        DbUtils.update(m_ctx, SQL_DELETE_GROUP_RIGHTS, new Object[] {new Integer(objectGroupId)});
        int n = DbUtils.update(m_ctx, SQL_DELETE_OBJECT_GROUP, new Object[] {new Integer(objectGroupId)});
        rightsChanged();
        return n > 0;
    }

    /**
     * Puts the object (of the object type) into the object group.
     */
    public int insertObjectGroupMap(int objectGroupId, int objectTypeId, int objectAccessId) throws AustinException {
        return DbUtils.update(m_ctx, SQL_INSERT_OBJECT_GROUP_MAP, new Object[] {new Integer(objectGroupId),
            new Integer(objectTypeId), new Integer(objectAccessId)});
    }

    public int insertObjectType(String objectTypeName, String objectTypeDesc, String objectTypePrefix) throws AustinException {
        int[] aiId = DbUtils.queryInts(m_ctx, SQL_NEXT_OBJECT_TYPE_ID, null);
        int obtId = (aiId.length > 0) ? aiId[0] : 1;
        DbUtils.update(m_ctx, SQL_INSERT_OBJECT_TYPE, new Object[] {new Integer(obtId), objectTypeName,
            StringUtils.checkString(objectTypeDesc, ""), StringUtils.checkString(objectTypePrefix, "")});
        return obtId;
    }

    /**
     * Adds the action "type__action" (the type's name before the action's) of the object type;
     * objectTypeCode is its company type. Known to ObjectActionInfo after the next start.
     */
    public int insertObjectAction(String objectActionName, String objectActionDesc, int objectTypeId,
                                  String objectTypeName, String objectTypeCode) throws AustinException {
        String sName = objectActionName;
        if (null != objectTypeName && objectTypeName.length() > 0 && !sName.startsWith(objectTypeName + "__")) {
            sName = objectTypeName + "__" + objectActionName;
        }
        int[] aiId = DbUtils.queryInts(m_ctx, SQL_NEXT_OBJECT_ACTION_ID, null);
        int oacId = (aiId.length > 0) ? aiId[0] : 1;
        DbUtils.update(m_ctx, SQL_INSERT_OBJECT_ACTION, new Object[] {new Integer(oacId), sName,
            StringUtils.checkString(objectActionDesc, ""), new Integer(objectTypeId),
            StringUtils.checkString(objectTypeCode, ""), "N"});
        return oacId;
    }

    public ObjectTypeSecurityEntity getObjectTypeSecurityEntity(int objectTypeId) {
        ObjectTypeSecurityEntity entity = new ObjectTypeSecurityEntity();
        ArrayList al = ObjectTypeInfo.getObjectActionsForObjectType(objectTypeId);
        entity.setObjectActionId(al.isEmpty() ? -1 : ((Integer) al.get(0)).intValue());
        entity.setObjectGroupId(getDefaultObjectGroupId());
        return entity;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Rights of roles (as callers pass them: company id, then role id)
    ///////////////////////////////////////////////////////////////////////////

    private void grant(int companyId, int roleId, int obgId, int oacId) throws AustinException {
        Object[] params = new Object[] {new Integer(companyId), new Integer(roleId), new Integer(obgId), new Integer(oacId)};
        if (DbUtils.query(m_ctx, SQL_HAS_RIGHT, params).length == 0) {
            DbUtils.update(m_ctx, SQL_INSERT_RIGHT, params);
        }
    }

    private void revoke(int companyId, int roleId, int obgId, int oacId) throws AustinException {
        DbUtils.update(m_ctx, SQL_DELETE_RIGHT, new Object[] {new Integer(companyId), new Integer(roleId),
            new Integer(obgId), new Integer(oacId)});
    }

    private int requireDefaultGroup(int companyId) throws AustinException {
        int obg = getDefaultObjectGroupId(companyId);
        if (obg == -1) {
            throw new AustinException("Company " + companyId + " has no access control group \"" + DEFAULT_OBJECT_GROUP_NAME + "\".");
        }
        return obg;
    }

    /** The group the action is held in when the group given is objectGroupId (-1: none). */
    private int targetGroup(int companyId, int oacId, int objectGroupId) throws AustinException {
        if (objectGroupId < 0 || isSystemWide(oacId)) {
            return requireDefaultGroup(companyId);
        }
        return objectGroupId;
    }

    /**
     * Grants the role every object action known to ObjectActionInfo, in the company's Default
     * group.
     */
    public void insertAllObjectActionsForRole(int companyId, int roleId) throws AustinException {
        insertAllObjectActionsForRole(companyId, roleId, -1);
    }

    /**
     * Grants the role every object action known to ObjectActionInfo, in the given group (-1: the
     * Default group); system-wide ones in the Default group.
     */
    public void insertAllObjectActionsForRole(int companyId, int roleId, int objectGroupId) throws AustinException {
        GenSecOacObjectAction[] oacs = ObjectActionInfo.getObjectActions();
        if (oacs.length == 0) {
            throw new AustinException("No object actions are known (table tsec_oac_object_action).");
        }
        for (int i = 0; i < oacs.length; i++) {
            int oacId = oacs[i].getId();
            grant(companyId, roleId, targetGroup(companyId, oacId, objectGroupId), oacId);
        }
        rightsChanged();
    }

    public void insertObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] objectActions)
            throws AustinException {
        updateObjectActionsForRole(companyId, roleId, objectActions, -1);
    }

    /**
     * Grants the actions (the fourth value is the company the actions' group belongs to; they are
     * held in its Default group).
     */
    public void insertObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] objectActions,
                                           int userCompanyId) throws AustinException {
        for (int i = 0; null != objectActions && i < objectActions.length; i++) {
            int oacId = objectActions[i].getId();
            grant(companyId, roleId, requireDefaultGroup(userCompanyId), oacId);
        }
        rightsChanged();
    }

    public void insertObjectActionForRole(int companyId, int roleId, int objectActionId) throws AustinException {
        insertObjectActionForRole(companyId, roleId, objectActionId, -1);
    }

    public void insertObjectActionForRole(int companyId, int roleId, int objectActionId, int objectGroupId)
            throws AustinException {
        grant(companyId, roleId, targetGroup(companyId, objectActionId, objectGroupId), objectActionId);
        rightsChanged();
    }

    /**
     * Grants the role the actions it does not hold yet (Default group).
     */
    public void updateObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] objectActions)
            throws AustinException {
        updateObjectActionsForRole(companyId, roleId, objectActions, -1);
    }

    /**
     * Grants the role the actions it does not hold yet in the group.
     */
    public void updateObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] objectActions,
                                           int objectGroupId) throws AustinException {
        for (int i = 0; null != objectActions && i < objectActions.length; i++) {
            if (null == objectActions[i]) continue;
            int oacId = objectActions[i].getId();
            grant(companyId, roleId, targetGroup(companyId, oacId, objectGroupId), oacId);
        }
        rightsChanged();
    }

    public void replaceObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] objectActions)
            throws AustinException {
        replaceObjectActionsForRole(companyId, roleId, objectActions, -1);
    }

    /**
     * The role holds exactly the given actions in the group (-1: the Default group) afterwards.
     */
    public void replaceObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] objectActions,
                                            int objectGroupId) throws AustinException {
        int obg = (objectGroupId < 0) ? requireDefaultGroup(companyId) : objectGroupId;
        DbUtils.update(m_ctx, SQL_DELETE_ROLE_RIGHTS_IN_GROUP, new Object[] {new Integer(companyId),
            new Integer(roleId), new Integer(obg)});
        for (int i = 0; null != objectActions && i < objectActions.length; i++) {
            if (null == objectActions[i]) continue;
            grant(companyId, roleId, obg, objectActions[i].getId());
        }
        rightsChanged();
    }

    /**
     * Puts the object types of the actions into the object group (as callers pass them: company
     * id, actions, group id), so that objects of those types can be assigned to it.
     */
    public void updateObjectTypesForObjectGroup(int companyId, GenSecOacObjectAction[] objectActions, int objectGroupId)
            throws AustinException {
        HashSet hsTypes = new HashSet();
        for (int i = 0; null != objectActions && i < objectActions.length; i++) {
            if (null != objectActions[i]) hsTypes.add(new Integer(objectActions[i].getObjectTypeId()));
        }
        String sql = "SELECT 1 FROM tsec_ogm_object_group_map WHERE ogm_object_group_id = ? AND ogm_object_type_id = ? AND ogm_object_id = ?";
        for (Iterator it = hsTypes.iterator(); it.hasNext(); ) {
            Integer obt = (Integer) it.next();
            Object[] params = new Object[] {new Integer(objectGroupId), obt, new Integer(Const.ALL_OBJECT_ID)};
            if (DbUtils.query(m_ctx, sql, params).length == 0) {
                insertObjectGroupMap(objectGroupId, obt.intValue(), Const.ALL_OBJECT_ID);
            }
        }
    }

    /**
     * Moves the grants of one action to another within the group: every role holding the old
     * action there holds the new one instead.
     */
    public void updateObjectTypeForObjectGroup(int objectGroupId, int objectActionIdNew, int objectActionIdOld)
            throws AustinException {
        DbUtils.update(m_ctx,
            "UPDATE tsec_orm_object_group_role_map SET orm_object_action_id = ? WHERE orm_object_group_id = ? AND orm_object_action_id = ?",
            new Object[] {new Integer(objectActionIdNew), new Integer(objectGroupId), new Integer(objectActionIdOld)});
        rightsChanged();
    }

    /**
     * For every role of the effective company: grants (insert true) or revokes the screen
     * actions whose bits are set in the data (bit i of byte i/8: action id i).
     */
    public void setAllScreenActions(byte[] ja_data, boolean insert) {
        if (null == ja_data) return;
        try {
            int obg = requireDefaultGroup(m_effCmpId);
            GenSecRolRole[] roles = getAllRoles();
            GenSecOacObjectAction[] oacs = ObjectActionInfo.getObjectActions();
            for (int r = 0; r < roles.length; r++) {
                for (int i = 0; i < oacs.length; i++) {
                    int oacId = oacs[i].getId();
                    if (!isScreenAction(oacs[i]) || !bitSet(ja_data, oacId)) continue;
                    if (insert) {
                        grant(m_effCmpId, roles[r].getRoleId(), obg, oacId);
                    } else {
                        revoke(m_effCmpId, roles[r].getRoleId(), obg, oacId);
                    }
                }
            }
        } catch (AustinException e) {
            logger.error("Screen actions cannot be set", e);
        }
        rightsChanged();
    }

    private static boolean bitSet(byte[] data, int i) {
        if (i < 0 || i / 8 >= data.length) return false;
        return (data[i / 8] & (1 << (i % 8))) != 0;
    }

    public void removeObjectActionsForRole(int companyId, int roleId) throws AustinException {
        DbUtils.update(m_ctx, SQL_DELETE_ROLE_RIGHTS, new Object[] {new Integer(companyId), new Integer(roleId)});
        rightsChanged();
    }

    public void removeObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] objectActions)
            throws AustinException {
        removeObjectActionsForRole(companyId, roleId, objectActions, -1);
    }

    public void removeObjectActionsForRole(int companyId, int roleId, GenSecOacObjectAction[] objectActions,
                                           int objectGroupId) throws AustinException {
        for (int i = 0; null != objectActions && i < objectActions.length; i++) {
            if (null == objectActions[i]) continue;
            int oacId = objectActions[i].getId();
            revoke(companyId, roleId, targetGroup(companyId, oacId, objectGroupId), oacId);
        }
        rightsChanged();
    }

    public void removeObjectActionForRole(int companyId, int roleId, int objectActionId) throws AustinException {
        removeObjectActionForRole(companyId, roleId, objectActionId, -1);
    }

    public void removeObjectActionForRole(int companyId, int roleId, int objectActionId, int objectGroupId)
            throws AustinException {
        revoke(companyId, roleId, targetGroup(companyId, objectActionId, objectGroupId), objectActionId);
        rightsChanged();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Rights of roles as access strings and arrays
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The role's actions held in its company's Default group, as a bit array (bit i of byte i/8:
     * action id i).
     */
    public byte[] getCurrentByteArrayForRole(int roleId) {
        return getCurrentByteArrayForRole(roleId, roleCompany(roleId));
    }

    public byte[] getCurrentByteArrayForRole(int roleId, int companyId) {
        byte[] data = new byte[ObjectActionInfo.getMaxObjectActionId() / 8 + 1];
        int obg = getDefaultObjectGroupId(companyId);
        for (Iterator it = getRightsOfRole(roleId, companyId).iterator(); it.hasNext(); ) {
            Long k = (Long) it.next();
            int oac = oacOf(k);
            if (obgOf(k) == obg && oac >= 0 && oac / 8 < data.length) {
                data[oac / 8] |= (byte) (1 << (oac % 8));
            }
        }
        return data;
    }

    private int roleCompany(int roleId) {
        GenSecRolRole role = readRole(roleId);
        return (null == role) ? m_effCmpId : role.getCompanyId();
    }

    /**
     * One character per action id, 'Y' where the role holds the action in the Default group.
     */
    public String getObjectAccessForRole(int roleId) {
        return getObjectAccessForRole(roleId, roleCompany(roleId));
    }

    public String getObjectAccessForRole(int roleId, int companyId) {
        byte[] data = getCurrentByteArrayForRole(roleId, companyId);
        int max = ObjectActionInfo.getMaxObjectActionId();
        StringBuffer sb = new StringBuffer(max + 1);
        for (int i = 0; i <= max; i++) {
            sb.append(bitSet(data, i) ? 'Y' : 'N');
        }
        return sb.toString();
    }

    /**
     * One character per action id, 'Y' where the role holds the action in any group.
     */
    public String getCombinedObjectAccessForRole(int roleId) {
        int max = ObjectActionInfo.getMaxObjectActionId();
        char[] ac = new char[max + 1];
        Arrays.fill(ac, 'N');
        for (Iterator it = getRightsOfRole(roleId, roleCompany(roleId)).iterator(); it.hasNext(); ) {
            int oac = oacOf((Long) it.next());
            if (oac >= 0 && oac <= max) ac[oac] = 'Y';
        }
        return new String(ac);
    }

    /**
     * The actions marked 'Y' in an access string.
     */
    public GenSecOacObjectAction[] getObjectTypeActionsForObjectAccess(String objAccess) {
        ArrayList al = new ArrayList();
        for (int i = 0; null != objAccess && i < objAccess.length(); i++) {
            if (objAccess.charAt(i) != 'Y') continue;
            GenSecOacObjectAction oac = ObjectActionInfo.getObjectAction(i);
            if (null != oac) al.add(oac);
        }
        return (GenSecOacObjectAction[]) al.toArray(new GenSecOacObjectAction[al.size()]);
    }

    /**
     * Sets the role's access to the actions of the object type from an access string ('Y':
     * granted, else revoked; index = action id), in the Default group.
     */
    public void updateObjectAccess(int roleId, int ObjectTypeId, String defaultAccess) throws AustinException {
        updateObjectAccess(roleId, ObjectTypeId, defaultAccess, roleCompany(roleId));
    }

    public void updateObjectAccess(int roleId, int ObjectTypeId, String defaultAccess, int companyId) throws AustinException {
        int obg = requireDefaultGroup(companyId);
        ArrayList al = ObjectTypeInfo.getObjectActionsForObjectType(ObjectTypeId);
        for (int i = 0; i < al.size(); i++) {
            int oacId = ((Integer) al.get(i)).intValue();
            boolean bGrant = null != defaultAccess && oacId < defaultAccess.length() && defaultAccess.charAt(oacId) == 'Y';
            if (bGrant) {
                grant(companyId, roleId, obg, oacId);
            } else {
                revoke(companyId, roleId, obg, oacId);
            }
        }
        rightsChanged();
    }

    public GenSecOacObjectAction[] getObjectTypeActionsForCompany(int companyId) throws AustinException {
        return ObjectActionInfo.getObjectActions();
    }

    public GenSecOacObjectAction[] getObjectTypeActionsForCompany(int companyId, int objectTypeId) {
        ArrayList al = ObjectTypeInfo.getObjectActionsForObjectType(objectTypeId);
        return toActions(al);
    }

    private static GenSecOacObjectAction[] toActions(List alIds) {
        ArrayList al = new ArrayList(alIds.size());
        for (int i = 0; i < alIds.size(); i++) {
            GenSecOacObjectAction oac = ObjectActionInfo.getObjectAction(((Integer) alIds.get(i)).intValue());
            if (null != oac) al.add(oac);
        }
        return (GenSecOacObjectAction[]) al.toArray(new GenSecOacObjectAction[al.size()]);
    }

    private GenSecOacObjectAction[] actionsOf(Set rights, int obgFilter) {
        TreeSet ts = new TreeSet();
        for (Iterator it = rights.iterator(); it.hasNext(); ) {
            Long k = (Long) it.next();
            if (obgFilter == -2 || obgOf(k) == obgFilter) ts.add(new Integer(oacOf(k)));
        }
        return toActions(new ArrayList(ts));
    }

    /**
     * The role's actions in the Default group.
     */
    public GenSecOacObjectAction[] getObjectTypeActionsForRole(int roleId) {
        return getObjectTypeActionsForRole(roleId, roleCompany(roleId));
    }

    public GenSecOacObjectAction[] getObjectTypeActionsForRole(int roleId, int companyId) {
        return actionsOf(getRightsOfRole(roleId, companyId), getDefaultObjectGroupId(companyId));
    }

    public GenSecOacObjectAction[] getObjectTypeActionsForUser(int userId, int companyId) {
        return actionsOf(getRightsOfUser(userId, companyId), getDefaultObjectGroupId(companyId));
    }

    public GenSecOacObjectAction[] getObjectTypeActionsForUser(int userId, int companyId, int objectGroupId) {
        return actionsOf(getRightsOfUser(userId, companyId), objectGroupId);
    }

    /**
     * Ids (Integer) of the actions roles of the company hold in the object group.
     */
    public ArrayList getObjectTypeActionIdListForObjectGroup(int objectGroupId, int companyId) throws AustinException {
        String[][] res = DbUtils.query(m_ctx,
            "SELECT DISTINCT orm_object_action_id FROM tsec_orm_object_group_role_map WHERE orm_object_group_id = ? AND orm_company_id = ?"
            + " ORDER BY orm_object_action_id",
            new Object[] {new Integer(objectGroupId), new Integer(companyId)});
        ArrayList al = new ArrayList(res.length);
        for (int i = 0; i < res.length; i++) {
            int oac = StringUtils.checkInt(res[i][0], -1);
            if (oac != -1) al.add(new Integer(oac));
        }
        return al;
    }

    /**
     * The role's system-wide actions (not screens), held in the Default group.
     */
    public GenSecOacObjectAction[] getSystemWideObjectTypeActionsForRole(int roleId) throws AustinException {
        GenSecOacObjectAction[] all = getObjectTypeActionsForRole(roleId);
        ArrayList al = new ArrayList();
        for (int i = 0; i < all.length; i++) {
            if (!isScreenAction(all[i]) && isSystemWide(all[i].getId())) al.add(all[i]);
        }
        return (GenSecOacObjectAction[]) al.toArray(new GenSecOacObjectAction[al.size()]);
    }

    /**
     * The role's screen actions (PAGE_OBJ_...).
     */
    public GenSecOacObjectAction[] getScreenObjectTypeActionsForRole(int roleId) throws AustinException {
        GenSecOacObjectAction[] all = getObjectTypeActionsForRole(roleId);
        ArrayList al = new ArrayList();
        for (int i = 0; i < all.length; i++) {
            if (isScreenAction(all[i])) al.add(all[i]);
        }
        return (GenSecOacObjectAction[]) al.toArray(new GenSecOacObjectAction[al.size()]);
    }

    /**
     * The role's object-group actions held in the Default group, the default for objects of no
     * other group.
     */
    public GenSecOacObjectAction[] getDefaultGroupSpecificObjectTypeActionsForRole(int roleId) throws AustinException {
        GenSecOacObjectAction[] all = getObjectTypeActionsForRole(roleId);
        ArrayList al = new ArrayList();
        for (int i = 0; i < all.length; i++) {
            if (!isSystemWide(all[i].getId())) al.add(all[i]);
        }
        return (GenSecOacObjectAction[]) al.toArray(new GenSecOacObjectAction[al.size()]);
    }

    /**
     * Tells what a change of the role's actions in the group does: the actions of the list it
     * does not hold yet are granted, those it holds of the same kind (screen or not) that are not
     * in the list are revoked. "" when nothing changes.
     */
    public String generatePrivilegeMessages(int endRoleId, int ownerId, ArrayList oacsAdded) {
        int cmpId = roleCompany(endRoleId);
        int obg = (ownerId < 0) ? getDefaultObjectGroupId(cmpId) : ownerId;
        Set rights = getRightsOfRole(endRoleId, cmpId);
        HashSet hsNew = new HashSet();
        boolean bScreens = false;
        ArrayList alGranted = new ArrayList();
        for (int i = 0; null != oacsAdded && i < oacsAdded.size(); i++) {
            Object o = oacsAdded.get(i);
            if (!(o instanceof GenSecOacObjectAction)) continue;
            GenSecOacObjectAction oac = (GenSecOacObjectAction) o;
            bScreens = bScreens || isScreenAction(oac);
            if (hsNew.add(new Integer(oac.getId())) && !rights.contains(key(obg, oac.getId()))) {
                alGranted.add(StringUtils.checkString(oac.getDesc(), oac.getName()));
            }
        }
        ArrayList alRevoked = new ArrayList();
        for (Iterator it = rights.iterator(); it.hasNext(); ) {
            Long k = (Long) it.next();
            if (obgOf(k) != obg || hsNew.contains(new Integer(oacOf(k)))) continue;
            GenSecOacObjectAction oac = ObjectActionInfo.getObjectAction(oacOf(k));
            if (null == oac || isScreenAction(oac) != bScreens) continue;
            alRevoked.add(StringUtils.checkString(oac.getDesc(), oac.getName()));
        }
        StringBuffer sb = new StringBuffer();
        String sRole = roleName(endRoleId);
        if (!alGranted.isEmpty()) {
            sb.append("Role ").append(sRole).append(" is granted: ").append(join(alGranted)).append('.');
        }
        if (!alRevoked.isEmpty()) {
            if (sb.length() > 0) sb.append("<br>");
            sb.append("Role ").append(sRole).append(" loses: ").append(join(alRevoked)).append('.');
        }
        return sb.toString();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Locales
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The locales of the effective company: its attribute COMPANY_LOCALES ("en_US,de_DE"), en_US
     * when it has none.
     */
    public Set getCompanyLocales() throws AustinException {
        Integer k = new Integer(m_effCmpId);
        Set locales = (Set) s_localeCache.get(k);
        if (null == locales) {
            locales = new LinkedHashSet();
            String sLocales = null;
            try {
                sLocales = Companies.getCompanyAttribute(m_ctx, COMPANY_LOCALES_ATTRIBUTE);
            } catch (Exception e) {
                logger.warn("Locales of company " + m_effCmpId + " cannot be read: " + e);
            }
            if (null != sLocales) {
                String[] as = sLocales.split("[,;\\s]+");
                for (int i = 0; i < as.length; i++) {
                    Locale locale = LocaleContext.parseLocale(as[i]);
                    if (null != locale) locales.add(locale);
                }
            }
            if (locales.isEmpty()) {
                locales.add(LocaleContext.DEFAULT_LOCALE);
            }
            s_localeCache.put(k, locales);
        }
        return new LinkedHashSet(locales);
    }

    /**
     * The locales in which the user may see and edit the entries of the catalog: the company's.
     */
    public Set getValidLocalesForUserForCatalog(int catalogId) throws AustinException {
        return getCompanyLocales();
    }

    public Set getValidLocalesForUserForCategoryTree(int categoryTreeId) throws AustinException {
        return getCompanyLocales();
    }

    public void resetLocaleCache() {
        s_localeCache.flushCache();
    }

    public ICache getRoleCache() {
        return s_roleCache;
    }

    public ICache getAccessCache() {
        return s_accessCache;
    }

    ///////////////////////////////////////////////////////////////////////////
    // User settings
    ///////////////////////////////////////////////////////////////////////////

    private static String settingKey(String setting, String instance) {
        return setting + '\u0001' + StringUtils.checkString(instance, DEFAULT_INSTANCE);
    }

    public synchronized boolean initializeUserSetting(int userId, boolean bReload) {
        if (!m_bValid) return false;
        if (userId != -1 && userId != m_userId) {
            // settings of another user are read directly, they are never kept here
            try {
                return null != GenSecScuUserTable.getById(m_ctx, userId);
            } catch (Exception e) {
                return false;
            }
        }
        if (null == m_hmSettings || bReload) {
            HashMap hm = new HashMap();
            try {
                String[][] res = DbUtils.query(m_ctx, SQL_GET_SETTINGS, new Object[] {new Integer(m_userId)});
                for (int i = 0; i < res.length; i++) {
                    hm.put(settingKey(res[i][0], res[i][1]), res[i][2]);
                }
            } catch (AustinException e) {
                logger.error("Settings of user " + m_userId + " cannot be read", e);
                return false;
            }
            m_hmSettings = hm;
        }
        return true;
    }

    public synchronized String getUserSettingValue(String setting, String instance) {
        if (!initializeUserSetting(-1, false)) return null;
        return withDefault(setting, (String) m_hmSettings.get(settingKey(setting, instance)));
    }

    /** the value, or where none is stored the program's default (TIMEZONE: timezone of common.properties) */
    private static String withDefault(String setting, String value) {
        return (value == null && UserSettingEnum.TIMEZONE_ENUM.db.equals(setting)) ? Configuration.getValue("timezone") : value;
    }

    public void setUserSettingValue(String setting, String instance, String value) {
        if (!m_bValid) {
            logger.warn("Setting " + setting + " not saved: no user is logged in");
            return;
        }
        directSetUserSettingValue(m_userId, setting, instance, value);
    }

    public void deleteUserSetting(String setting, String instance) {
        if (!m_bValid) return;
        directDeleteUserSetting(m_userId, setting, instance);
    }

    public String directGetUserSettingValue(int userId, String setting, String instance) {
        if (m_bValid && userId == m_userId) {
            return getUserSettingValue(setting, instance);
        }
        try {
            String[][] res = DbUtils.query(m_ctx, SQL_GET_SETTING, new Object[] {new Integer(userId), setting,
                StringUtils.checkString(instance, DEFAULT_INSTANCE)});
            return withDefault(setting, (res.length > 0) ? res[0][0] : null);
        } catch (AustinException e) {
            logger.error("Setting " + setting + " of user " + userId + " cannot be read", e);
            return null;
        }
    }

    /**
     * Stores the value (null: deletes it). The user's company is the effective one.
     */
    public void directSetUserSettingValue(int userId, String setting, String instance, String value) {
        if (null == value) {
            directDeleteUserSetting(userId, setting, instance);
            return;
        }
        String sInstance = StringUtils.checkString(instance, DEFAULT_INSTANCE);
        try {
            DbUtils.update(m_ctx, SQL_DELETE_SETTING, new Object[] {new Integer(userId), setting, sInstance});
            DbUtils.update(m_ctx, SQL_INSERT_SETTING, new Object[] {new Integer(m_effCmpId), new Integer(userId),
                "Y", setting, sInstance, value});
        } catch (AustinException e) {
            logger.error("Setting " + setting + " of user " + userId + " cannot be saved", e);
            return;
        }
        synchronized (this) {
            if (m_bValid && userId == m_userId && null != m_hmSettings) {
                m_hmSettings.put(settingKey(setting, sInstance), value);
            }
            if (m_bValid && userId == m_userId && LOG_FLAG_SETTING.equals(setting)) {
                m_logFlag = StringUtils.checkInt(value, 0);
            }
        }
    }

    public void directDeleteUserSetting(int userId, String setting, String instance) {
        String sInstance = StringUtils.checkString(instance, DEFAULT_INSTANCE);
        try {
            DbUtils.update(m_ctx, SQL_DELETE_SETTING, new Object[] {new Integer(userId), setting, sInstance});
        } catch (AustinException e) {
            logger.error("Setting " + setting + " of user " + userId + " cannot be deleted", e);
            return;
        }
        synchronized (this) {
            if (m_bValid && userId == m_userId && null != m_hmSettings) {
                m_hmSettings.remove(settingKey(setting, sInstance));
            }
        }
    }
}
