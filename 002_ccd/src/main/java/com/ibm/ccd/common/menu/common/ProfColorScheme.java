package com.ibm.ccd.common.menu.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;

import java.util.HashMap;

/**
 * The color schemes of the prof look, by the names the layout pages give them. Each scheme has
 * the color of its section (its third color, used for table headers) and draws the breadcrumb
 * separator as an arrow in that color; the block headers of every scheme use the prof look's
 * header background. An unknown (or missing) name gives the default scheme.
 */
public class ProfColorScheme implements IColorScheme
{
    public static final String DEFAULT_SCHEME_NAME = "default";

    private static final HashMap m_hmSchemes = new HashMap();

    static
    {
        register(new ProfColorScheme(DEFAULT_SCHEME_NAME, "#002244"));
        register(new ProfColorScheme("blue", "#336699"));
        register(new ProfColorScheme("green", "#336633"));
        register(new ProfColorScheme("orange", "#cc6600"));
        register(new ProfColorScheme("red", "#993333"));
        register(new ProfColorScheme("purple", "#663399"));
        register(new ProfColorScheme("grey", "#646464"));
    }

    private static void register(ProfColorScheme scheme)
    {
        m_hmSchemes.put(scheme.m_sName, scheme);
    }

    /**
     * The scheme of the given name (not case sensitive), or the default scheme.
     */
    public static IColorScheme getByName(String sName)
    {
        ProfColorScheme res = (sName == null) ? null : (ProfColorScheme) m_hmSchemes.get(sName.toLowerCase());
        return (res != null) ? res : (ProfColorScheme) m_hmSchemes.get(DEFAULT_SCHEME_NAME);
    }

    private final String m_sName;
    private final String m_sColor;

    private ProfColorScheme(String sName, String sColor)
    {
        m_sName = sName;
        m_sColor = sColor;
    }

    public String getSeparatorImgTag(AustinContext ctx)
    {
        return "<font color='" + m_sColor + "'><b>&nbsp;&gt;&nbsp;</b></font>";
    }

    public String getHeaderImgSrc(AustinContext ctx)
    {
        return "/locales/en_US/images/newlook/leftnav_header_background.gif";
    }

    public String getC3()
    {
        return m_sColor;
    }
}
