/*
 * Declares login and account operations: credential validation, fetching user data, switching the
 * effective company by id or code, changing passwords and the active flag, updating profiles, and
 * adding or deleting users.
 */
package com.ibm.ccd.common.security.interfaces;

import com.ibm.ccd.common.error.AustinException;

public interface ISecurityAuthenticationHandler {
    

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004" + " - All Rights Reserved."
    + " US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by GSA ADP Schedule"
    + " Contract with IBM Corp.";

    /**
     * The four-argument form adds a loginScreen flag; neither validate form declares
     * AustinException, so the boolean is their only result.
     */
    public abstract boolean validate(String str_user_name, String str_password, String str_cmpcode, boolean loginScreen);
    
    public abstract boolean validate(String str_user_name, String str_password, String str_cmpcode);
    
    public abstract boolean isValid();
    
    /**
     * The no-argument form declares no AustinException, unlike the forms that take a user id.
     */
    public abstract IUserData getUserData();
    
    public abstract IUserData getUserData(int userId) throws AustinException;
    
    public abstract IUserData getUserData(int userId, int employeeId) throws AustinException;
    
    /**
     * reallySetEffCmpId and setEffCmpUsingId have identical signatures, so only the name selects
     * between them.
     */
    public abstract boolean reallySetEffCmpId(int companyId) throws AustinException;

    public abstract boolean setEffCmpUsingId(int companyId) throws AustinException;
    
    public abstract boolean setEffCmpUsingCode(String companyCode) throws AustinException;
    
    /**
     * The password, active-flag and profile methods return an int rather than a boolean.
     */
    public abstract int resetPasswordForUser(int userId, String password) throws AustinException;
    
    public abstract int resetEncryptedPasswordForUser(int userId, String encryptedPassword) throws AustinException;
    
    public abstract int setActiveForUser(int userId, String active) throws AustinException;

    public abstract int changePasswordForUser(int userId, String oldPassword, String newPassword) throws AustinException;
    
    public abstract int updateUserProfile(IUserData userdata) throws AustinException;
    
    public abstract IUserData getUserProfile(int userId) throws AustinException;
    
    /**
     * Two ints follow the e-mail, employeeId then userId, and swapping them still compiles.
     */
    public abstract int addUser(String username, String password, String userEmail, int employeeId, int userId)
            throws AustinException;
    
    public abstract boolean hasARole(int userId);
    
    public abstract String deleteUser(int userId) throws AustinException;
}
