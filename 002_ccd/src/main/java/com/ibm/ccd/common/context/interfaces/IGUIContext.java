/*
 * Declares GUI state for an AustinContext: a look built from a name, color schemes fetched by
 * name, a JSP forward URL with named String parameters read one at a time or all as a HashMap, a
 * resettable logo name and the current sub-menu as an int.
 */
package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.menu.interfaces.ILook;
import java.util.HashMap;

/** GUI sub-context of an AustinContext: look, color schemes, forward URL and current page. */
public interface IGUIContext {

    public abstract void initContext(AustinContext ctx);
    public abstract void buildLook(String sLook);
    public abstract void setJSPForwardURL(String sUrl);
    public abstract boolean isJSPForwardSet();
    public abstract void setJSPForwardParam(String name, String value);
    public abstract String getJSPForwardParamValue(String name);
    public abstract HashMap getJSPForwardParams();
    public abstract String getJSPForwardURL();
    /**
     * Returns a String, not a boolean, so callers use the returned URL.
     */
    public abstract String validateJSPForwardURL(String sURL);
    public abstract void resetLogoName();
    public abstract String getLogoName();
    public abstract ILook getLook();
    public abstract IColorScheme getColorScheme(String sColorScheme);
    public abstract void setCurrentSubMenu(int iSubMenu);
    public abstract int getCurrentSubMenu();
}
