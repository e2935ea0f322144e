/*
 * Holds one user's account, profile, home-company and effective-company fields, plus an alert
 * e-mail flag and a validity flag. Every String setter turns null into "", so no String getter
 * returns null and the checks in isNotificationOn can call length() without a null test. copyFrom
 * copies a source field by field through the setters, and the copy constructor relies on it. The
 * organization lookup passes this object's user id to User, and clearData restores the constructor
 * defaults.
 */
package com.ibm.ccd.common.security.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.security.interfaces.IUserData;

import java.io.Serializable;
import java.util.List;

/**
 * The data of one user: account, profile, home company and effective company. SecurityContext
 * keeps one for the logged-in user and hands out copies for other users (getUserData(id)).
 */
public class UserData implements IUserData, Serializable {


    /**
     * A fixed version id keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * -1 means no user. The no-arg constructor and clearData both leave the id at this value.
     */
    protected int m_userId = -1;
    protected String m_username = "";
    protected String m_password = "";
    protected String m_firstName = "";
    protected String m_lastName = "";
    protected String m_userEmail = "";
    protected String m_userTitle = "";
    protected String m_userPhone = "";
    protected String m_userFax = "";
    protected String m_userAddress = "";
    protected String m_notifyEmail = "";
    /**
     * Defaults to "Y". isActive accepts only an exact "Y", so "y" or "" (from setActive(null))
     * counts as inactive.
     */
    protected String m_active = "Y";
    protected int m_logFlag = 0;
    protected int m_companyId = -1;
    protected String m_companyName = "";
    protected String m_companyCode = "";
    protected String m_companyDir = "";
    /**
     * The effective company has its own id, name, code and directory, separate from the home
     * company. copyFrom and toString handle the two sets independently.
     */
    protected int m_effCmpId = -1;
    protected String m_effCmpName = "";
    protected String m_effCmpCode = "";
    protected String m_effCmpDir = "";
    /** The user's ALERT_EMAIL_NOTIFY setting: alerts are sent to him by e-mail. */
    protected boolean m_bAlertEmailNotify = false;
    /**
     * Stays false until setValid is called or copyFrom copies a valid source.
     */
    protected boolean m_bValid = false;

    public UserData() {
    }

    /**
     * A copy of the given data.
     */
    public UserData(IUserData data) {
        // Goes through copyFrom, so null Strings in the source become "" here too.
        copyFrom(data);
    }

    /**
     * Back to the data of no user (as after construction).
     */
    protected void clearData() {
        // Every value here must match its field initializer. A field added to the class but
        // missing here would keep its old value after a clear.
        m_userId = -1;
        m_username = "";
        m_password = "";
        m_firstName = "";
        m_lastName = "";
        m_userEmail = "";
        m_userTitle = "";
        m_userPhone = "";
        m_userFax = "";
        m_userAddress = "";
        m_notifyEmail = "";
        m_active = "Y";
        m_logFlag = 0;
        m_companyId = -1;
        m_companyName = "";
        m_companyCode = "";
        m_companyDir = "";
        m_effCmpId = -1;
        m_effCmpName = "";
        m_effCmpCode = "";
        m_effCmpDir = "";
        m_bAlertEmailNotify = false;
        m_bValid = false;
    }

    /**
     * Reads the source only through IUserData getters, except for two fields. The active flag and
     * the alert e-mail flag are copied only from a UserData source. A source of another IUserData
     * type leaves this object's own values for those two unchanged.
     */
    public void copyFrom(IUserData data) {
        setUserId(data.getUserId());
        setUsername(data.getUsername());
        setPassword(data.getPassword());
        setFirstName(data.getFirstName());
        setLastName(data.getLastName());
        setUserEmail(data.getUserEmail());
        setUserTitle(data.getUserTitle());
        setUserPhone(data.getUserPhone());
        setUserFax(data.getUserFax());
        setUserAddress(data.getUserAddress());
        setNotifyEmail(data.getNotifyEmail());
        setLogFlag(data.getLogFlag());
        setCompanyId(data.getCompanyId());
        setCompanyName(data.getCompanyName());
        setCompanyCode(data.getCompanyCode());
        setCompanyDir(data.getCompanyDir());
        setEffCmpId(data.getEffCmpId());
        setEffCmpName(data.getEffCmpName());
        setEffCmpCode(data.getEffCmpCode());
        // The source's getEffCompanyDir value goes to setEffCmpDir; the two names differ but refer
        // to the same field.
        setEffCmpDir(data.getEffCompanyDir());
        if (data instanceof UserData) {
            m_active = ((UserData) data).getActive();
            m_bAlertEmailNotify = ((UserData) data).m_bAlertEmailNotify;
        }
        // Copied last, so the copy is valid exactly when the source reports itself valid.
        setValid(data.isValid());
    }

    public int getUserId() {
        return m_userId;
    }

    public void setUserId(int i) {
        m_userId = i;
    }

    public String getUsername() {
        return m_username;
    }

    public void setUsername(String s) {
        // Storing "" for null is the rule every String setter below follows.
        m_username = (null == s) ? "" : s;
    }

    public String getPassword() {
        return m_password;
    }

    public void setPassword(String s) {
        m_password = (null == s) ? "" : s;
    }

    public String getFirstName() {
        return m_firstName;
    }

    public void setFirstName(String s) {
        m_firstName = (null == s) ? "" : s;
    }

    public String getLastName() {
        return m_lastName;
    }

    public void setLastName(String s) {
        m_lastName = (null == s) ? "" : s;
    }

    public String getUserEmail() {
        return m_userEmail;
    }

    public void setUserEmail(String s) {
        m_userEmail = (null == s) ? "" : s;
    }

    public String getUserTitle() {
        return m_userTitle;
    }

    public void setUserTitle(String s) {
        m_userTitle = (null == s) ? "" : s;
    }

    public String getUserPhone() {
        return m_userPhone;
    }

    public void setUserPhone(String s) {
        m_userPhone = (null == s) ? "" : s;
    }

    public String getUserFax() {
        return m_userFax;
    }

    public void setUserFax(String s) {
        m_userFax = (null == s) ? "" : s;
    }

    public String getUserAddress() {
        return m_userAddress;
    }

    public void setUserAddress(String s) {
        m_userAddress = (null == s) ? "" : s;
    }

    public String getNotifyEmail() {
        return m_notifyEmail;
    }

    public void setNotifyEmail(String s) {
        m_notifyEmail = (null == s) ? "" : s;
    }

    public String getActive() {
        return m_active;
    }

    public void setActive(String s) {
        // Unlike the "Y" default, a null argument gives "", which isActive reads as inactive.
        m_active = (null == s) ? "" : s;
    }

    public int getLogFlag() {
        return m_logFlag;
    }

    public void setLogFlag(int i) {
        m_logFlag = i;
    }

    public int getCompanyId() {
        return m_companyId;
    }

    public void setCompanyId(int i) {
        m_companyId = i;
    }

    public String getCompanyName() {
        return m_companyName;
    }

    public void setCompanyName(String s) {
        m_companyName = (null == s) ? "" : s;
    }

    public String getCompanyCode() {
        return m_companyCode;
    }

    public void setCompanyCode(String s) {
        m_companyCode = (null == s) ? "" : s;
    }

    public String getCompanyDir() {
        return m_companyDir;
    }

    public void setCompanyDir(String s) {
        m_companyDir = (null == s) ? "" : s;
    }

    public int getEffCmpId() {
        return m_effCmpId;
    }

    public void setEffCmpId(int i) {
        m_effCmpId = i;
    }

    public String getEffCmpName() {
        return m_effCmpName;
    }

    public void setEffCmpName(String s) {
        m_effCmpName = (null == s) ? "" : s;
    }

    public String getEffCmpCode() {
        return m_effCmpCode;
    }

    public void setEffCmpCode(String s) {
        m_effCmpCode = (null == s) ? "" : s;
    }

    public String getEffCompanyDir() {
        return m_effCmpDir;
    }

    public void setEffCmpDir(String s) {
        m_effCmpDir = (null == s) ? "" : s;
    }

    public boolean isActive() {
        // For example, "Y" gives true, while "N", "y" and "" all give false.
        return "Y".equals(m_active);
    }

    public void setAlertEmailNotify(boolean b) {
        m_bAlertEmailNotify = b;
    }

    /**
     * Alerts of any type reach the user by e-mail when his ALERT_EMAIL_NOTIFY setting is on and
     * he has an address to send them to (the notify address, else his e-mail address).
     */
    public boolean isNotificationOn(int alertType) {
        // alertType is not read, so every alert type gets the same answer. With the flag off the
        // result is false whatever addresses are set.
        if (!m_bAlertEmailNotify) return false;
        // For example, notify "" and e-mail "a@b" gives true, and both "" gives false.
        return m_notifyEmail.length() > 0 || m_userEmail.length() > 0;
    }

    /**
     * The organizations (categories of organization hierarchies) the user belongs to in the
     * current version, as int[]{categoryId, categoryTreeId}.
     */
    public List getOrganizationIdsAndTrees(AustinContext context, int effCmpId) {
        // User.getOrganizationIdsAndTrees does not use effCmpId. It reads the rows of version
        // 999999999 for this object's m_userId.
        return User.getOrganizationIdsAndTrees(context, m_userId, effCmpId);
    }

    public boolean isValid() {
        return m_bValid;
    }

    public void setValid(boolean valid) {
        m_bValid = valid;
    }

    public String toString() {
        // For example: UserData[5 u1 (A B) company=C1/2 effective=C1/2 valid]. The password is not
        // included.
        return "UserData[" + m_userId + " " + m_username + " (" + m_firstName + " " + m_lastName + ")"
            + " company=" + m_companyCode + "/" + m_companyId
            + " effective=" + m_effCmpCode + "/" + m_effCmpId
            + (m_bValid ? " valid" : " invalid") + "]";
    }
}
