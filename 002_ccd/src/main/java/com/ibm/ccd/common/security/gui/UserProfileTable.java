package com.ibm.ccd.common.security.gui;

import com.ibm.ccd.common.security.common.UserData;
import com.ibm.ccd.common.security.interfaces.IUserData;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * The profile part of the user view: user name, names, title, e-mail, notify address, phone, fax
 * and address fields.
 */
public class UserProfileTable {

    public UserProfileTable() {
    }

    /**
     * The profile the form submitted: fields userIDField, userNameField, firstNameField,
     * lastNameField, userTitleField, userEmailField, notifyEmailField, userPhoneField,
     * userFaxField and userAddressField (missing ones are empty).
     */
    public static IUserData getSubmittedUserProfile(HttpServletRequest request) {
        UserData data = new UserData();
        data.setUserId(Checks.checkUserId(request.getParameter("userIDField")));
        data.setUsername(StringUtils.checkString(request.getParameter("userNameField"), "").trim());
        data.setFirstName(StringUtils.checkString(request.getParameter("firstNameField"), "").trim());
        data.setLastName(StringUtils.checkString(request.getParameter("lastNameField"), "").trim());
        data.setUserTitle(StringUtils.checkString(request.getParameter("userTitleField"), "").trim());
        data.setUserEmail(StringUtils.checkString(request.getParameter("userEmailField"), "").trim());
        data.setNotifyEmail(StringUtils.checkString(request.getParameter("notifyEmailField"), "").trim());
        data.setUserPhone(StringUtils.checkString(request.getParameter("userPhoneField"), "").trim());
        data.setUserFax(StringUtils.checkString(request.getParameter("userFaxField"), "").trim());
        data.setUserAddress(StringUtils.checkString(request.getParameter("userAddressField"), "").trim());
        return data;
    }
}
