package com.ibm.ccd.common.security.gui.interfaces;

import com.ibm.ccd.common.context.AustinContext;

/** Shows a role's access as an HTML form whose handler is an ISecurityAccessInfoViewHandler. */
public interface ISecurityAccessInfoView {

    /**
     * data holds the HttpServletRequest at index 0 and the role id (Integer) at index 1. Returns
     * the HTML of the form's table.
     */
    public abstract String getSecurityAccessInfoHTML(AustinContext ctx, Object[] data);
}
