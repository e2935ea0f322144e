/*
 * Represents one stored setting for a user: company id, user id, a user-settable marker, the
 * setting, an instance and a value, with the value readable both as a String and as a boolean
 * whose conversion is left to implementations.
 */
package com.ibm.ccd.common.security.interfaces;

/**
 * IUserSetting
 * 
 * IUserSetting is the interface for the user settings object
 */
public interface IUserSetting {
    
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004" + " - All Rights Reserved."
									+ " US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by GSA ADP Schedule"
									+ " Contract with IBM Corp.";

	/**
	 * This interface has no setCompanyId, unlike the other fields.
	 */
	public abstract int getCompanyId();
    
    public abstract int getUserId();
    
    public abstract String getUserSettable();
    
    public abstract String getSetting();
    
    public abstract String getInstance();
    
    public abstract String getValue();

    public abstract boolean getValueBoolean();
    
    public abstract void setUserId(int userId);
    
    public abstract void setUserSettable(String userSettable);
    
    public abstract void setSetting(String setting);
    
    public abstract void setInstance(String instance);
    
    public abstract void setValue(String value);
}
