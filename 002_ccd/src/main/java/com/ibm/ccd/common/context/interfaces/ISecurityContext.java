package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.security.interfaces.ISecurityAccessHandler;
import com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler;
import com.ibm.ccd.common.security.interfaces.IUserData;
import com.ibm.ccd.common.security.interfaces.IUserSettingMgr;

/** Security sub-context of an AustinContext: the logged-in user, his companies, rights and settings. */
public interface ISecurityContext
    extends IUserData, ISecurityAuthenticationHandler, ISecurityAccessHandler, IUserSettingMgr {

    public abstract void initContext(AustinContext ctx);

    /**
     * Makes the named user of the company with this code the logged-in user without checking a
     * password, as services and commands do. Returns false, leaving the context invalid, when the
     * company or the user is unknown or the user is not active.
     */
    public abstract boolean initializeUser(String companyCode, String userName) throws AustinException;

    /**
     * Forgets the logged-in user and all that was read for him; the context is invalid afterwards.
     */
    public abstract void cleanUp();
}
