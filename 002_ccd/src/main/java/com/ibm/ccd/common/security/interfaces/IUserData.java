/*
 * Holds one user's account and contact data together with two company groups: a company id, name,
 * code and directory, and a separate effective-company set of the same four values. Values are
 * read and written through paired getters and setters. A few members stand apart, such as
 * isNotificationOn and getOrganizationIdsAndTrees, which takes a context and a company id as
 * arguments.
 */
package com.ibm.ccd.common.security.interfaces;

import com.ibm.ccd.common.context.AustinContext;

import java.util.List;

/**
 * IUserData
 * 
 * Interface defining the data inside of the userdata object
 */
public interface IUserData {
    

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004" + " - All Rights Reserved."
    + " US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by GSA ADP Schedule"
    + " Contract with IBM Corp.";

    /**
     * Takes the alert type as an int; this interface offers no setter for notification flags.
     */
    public abstract boolean isNotificationOn(int alertType);
    
    public abstract int getLogFlag();
    
    public abstract int getUserId();
    
    public abstract String getUserEmail();
    
    public abstract String getUserTitle();
    
    public abstract String getUserPhone();
    
    public abstract String getUserFax();
    
    public abstract String getUserAddress();
    
    public abstract String getUsername();
    
    public abstract String getPassword();
    
    public abstract String getFirstName();
    
    public abstract String getLastName();
    
    public abstract int getCompanyId();
    
    public abstract String getCompanyName();
    
    public abstract String getCompanyCode();
    
    public abstract String getCompanyDir();
    
    public abstract int getEffCmpId();
    
    public abstract String getEffCmpName();
    
    public abstract String getEffCmpCode();
    
    /**
     * The getter is named getEffCompanyDir while its setter is setEffCmpDir, so a search on one
     * name misses the other.
     */
    public abstract String getEffCompanyDir();
    
    public abstract String getNotifyEmail();
    
    /**
     * Takes the context and an effective company id as arguments instead of reading stored values,
     * and returns a raw List.
     */
    public abstract List getOrganizationIdsAndTrees(AustinContext context, int effCmpId);

    public abstract void setUserId(int userId);
    
    /**
     * This interface has no getter for the active flag, so it can only be written through it.
     */
    public abstract void setActive(String active);
    
    public abstract void setUsername(String email);
    
    public abstract void setPassword(String Password);
    
    public abstract void setFirstName(String FirstName);
    
    public abstract void setLastName(String LastName);
    
    public abstract void setCompanyId(int companyId);
    
    public abstract void setCompanyName(String companyName);
    
    public abstract void setCompanyCode(String companyCode);
    
    public abstract void setCompanyDir(String companyDir);
    
    public abstract void setLogFlag(int logFlag);

    public abstract void setUserEmail(String UserEmail);
    
    public abstract void setUserTitle(String UserTitle);
    
    public abstract void setUserPhone(String UserPhone);
    
    public abstract void setUserFax(String UserFax);
    
    public abstract void setUserAddress(String UserAddress);
    
    public abstract void setNotifyEmail(String email);
    
    public abstract void setEffCmpId(int companyId);
    
    public abstract void setEffCmpName(String companyName);
    
    public abstract void setEffCmpCode(String companyCode);
    
    public abstract void setEffCmpDir(String companyDir);
    
    public abstract boolean isValid();
    
    public abstract void setValid(boolean valid);
    
    /**
     * Redeclaring toString does not force implementers to write one, because every class already
     * inherits toString from Object.
     */
    public abstract String toString();
}
