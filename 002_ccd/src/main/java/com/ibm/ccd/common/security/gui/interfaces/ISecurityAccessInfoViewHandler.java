package com.ibm.ccd.common.security.gui.interfaces;

import com.ibm.ccd.common.context.AustinContext;

/** Saves what a role's access form submitted; returns the text to show. */
public interface ISecurityAccessInfoViewHandler {

    /**
     * data holds the HttpServletRequest at index 0, the action (doit) at index 1 and the role id
     * (Integer) at index 2. Returns the text to show, "" when nothing could be saved.
     */
    public abstract String handleSecurityAccessInfo(AustinContext ctx, Object[] data);
}
