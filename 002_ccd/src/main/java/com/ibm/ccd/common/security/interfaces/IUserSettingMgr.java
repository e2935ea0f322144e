package com.ibm.ccd.common.security.interfaces;

/** User settings (setting name + instance -> value) of the logged-in user or of any user by id. */
public interface IUserSettingMgr {

    /**
     * Loads the settings of a user into the manager. userId -1 stands for the logged-in user.
     * With bReload the settings are read again even when already loaded. Returns false when there
     * is no such user (for -1: nobody is logged in), so nothing can be read or saved.
     */
    public abstract boolean initializeUserSetting(int userId, boolean bReload);

    /**
     * Value of the logged-in user's setting, or null when it is not set.
     */
    public abstract String getUserSettingValue(String setting, String instance);

    /**
     * Stores the logged-in user's setting, replacing any previous value.
     */
    public abstract void setUserSettingValue(String setting, String instance, String value);

    public abstract void deleteUserSetting(String setting, String instance);

    /**
     * Reads a setting of the given user straight from the database, or null when it is not set.
     */
    public abstract String directGetUserSettingValue(int userId, String setting, String instance);

    /**
     * Stores a setting of the given user straight into the database. When that user is the
     * logged-in one, the loaded settings are updated too.
     */
    public abstract void directSetUserSettingValue(int userId, String setting, String instance, String value);

    public abstract void directDeleteUserSetting(int userId, String setting, String instance);
}
