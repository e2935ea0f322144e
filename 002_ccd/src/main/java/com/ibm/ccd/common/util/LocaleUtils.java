package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.common.SecurityContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Locales as text ("en_US", lists like "en_US,de_DE"), the company's locales, and the controls
 * that show and choose locales for a spec and for the user's setting that restricts the locales
 * entries are shown in.
 */
public class LocaleUtils
{
    /** request parameter of the locales chosen for the user setting */
    public static final String USER_SETTING_LOCALES_PARAM = "selected_locales";
    /** request parameter of the locales chosen for a spec */
    public static final String SPEC_LOCALES_PARAM = "spec_locales";
    /** hidden parameter sent with a locale control, so that choosing no locale can be told apart */
    private static final String PRESENT_SUFFIX = "_present";

    private static final Comparator LOCALE_ORDER = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return o1.toString().compareTo(o2.toString());
        }
    };

    /**
     * The locale of "ll", "ll_CC" or "ll_CC_variant"; null for a null or empty text.
     */
    public static Locale getLocaleFromLocaleString(String sLocale)
    {
        if (null == sLocale)
        {
            return null;
        }
        sLocale = sLocale.trim();
        if (sLocale.length() == 0)
        {
            return null;
        }
        String[] as = sLocale.split("_", 3);
        if (as.length == 1) return new Locale(as[0]);
        if (as.length == 2) return new Locale(as[0], as[1]);
        return new Locale(as[0], as[1], as[2]);
    }

    /**
     * The locales of a comma separated list (e.g. "en_US,de_DE"), in the list's order; empty
     * pieces are skipped.
     */
    public static Set getLocalesFromCSVLocaleString(String sLocales)
    {
        Set locales = new LinkedHashSet();
        ArrayList pieces = StringUtils.split(sLocales, ",");
        for (int i = 0; i < pieces.size(); i++)
        {
            Locale locale = getLocaleFromLocaleString((String) pieces.get(i));
            if (null != locale)
            {
                locales.add(locale);
            }
        }
        return locales;
    }

    /**
     * The locales as a comma separated list, e.g. "en_US,de_DE".
     */
    public static String getCSVLocaleStringForLocales(Collection locales)
    {
        return DelimitedStringTools.arrayListToDelim(locales, ",");
    }

    /**
     * The locales' names ("en_US"...), in the order of the list.
     */
    public static ArrayList getStringArrayListForLocales(List locales)
    {
        ArrayList al = new ArrayList(locales.size());
        for (int i = 0; i < locales.size(); i++)
        {
            al.add(locales.get(i).toString());
        }
        return al;
    }

    /**
     * The locales sorted by name.
     */
    public static Locale[] convertLocaleSetToSortedArray(Set locales)
    {
        Locale[] aLocales = (Locale[]) locales.toArray(new Locale[locales.size()]);
        Arrays.sort(aLocales, LOCALE_ORDER);
        return aLocales;
    }

    /**
     * The locales of the context's company.
     */
    public static Set getCompanyLocales(AustinContext ctx) throws AustinException
    {
        return ctx.getSecurityContext().getCompanyLocales();
    }

    /**
     * Stores the comma separated locales (e.g. "en_US,de_DE,") as the locales of the context's
     * company; the caller commits.
     */
    public static void saveCompanyLocales(AustinContext ctx, String sLocales) throws AustinException
    {
        Set locales = getLocalesFromCSVLocaleString(sLocales);
        Companies.setCompanyAttribute(ctx, SecurityContext.COMPANY_LOCALES_ATTRIBUTE, getCSVLocaleStringForLocales(locales));
        ctx.getSecurityContext().resetLocaleCache();
    }

    /**
     * Makes the comma separated locales the company's set of locales, the one entries are
     * localized in.
     */
    public static void handleLocalizationTable(AustinContext ctx, String sAllCompanyLocales) throws AustinException
    {
        saveCompanyLocales(ctx, sAllCompanyLocales);
    }

    /**
     * The names of the company's localized specs.
     */
    public static String[] getLocalizedSpecNames(AustinContext ctx) throws AustinException
    {
        String[][] res = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2,
                                                            SpecAttributeEnum.LOCALIZED_ENUM.db, INode.BOOLEAN_DB_STRING_TRUE);
        String[] asNames = new String[null == res ? 0 : res.length];
        for (int i = 0; i < asNames.length; i++)
        {
            asNames[i] = res[i][1];
        }
        return asNames;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Controls
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The locales chosen in the user setting control of the request, as a comma separated list;
     * null when the request has no such control.
     */
    public static String getSelectedLocales(HttpServletRequest request)
    {
        Set locales = getLocalesFromRequest(request, USER_SETTING_LOCALES_PARAM);
        return (null == locales) ? null : getCSVLocaleStringForLocales(locales);
    }

    /**
     * Sets the spec's locales to those chosen in the spec's locale control of the request; does
     * nothing when the request has no such control.
     */
    public static void handleLocalesForSpec(HttpServletRequest request, IMutableSpec spec)
    {
        Set locales = getLocalesFromRequest(request, SPEC_LOCALES_PARAM);
        if (null != locales)
        {
            spec.setLocales(new ArrayList(locales));
        }
    }

    private static Set getLocalesFromRequest(HttpServletRequest request, String sParam)
    {
        String[] asValues = request.getParameterValues(sParam);
        if (null == asValues && null == request.getParameter(sParam + PRESENT_SUFFIX))
        {
            return null;
        }
        Set locales = new LinkedHashSet();
        for (int i = 0; null != asValues && i < asValues.length; i++)
        {
            Locale locale = getLocaleFromLocaleString(asValues[i]);
            if (null != locale)
            {
                locales.add(locale);
            }
        }
        return locales;
    }

    /**
     * The spec's locales, one per line.
     */
    public static String viewLocalesForSpec(AustinContext ctx, ISpec spec) throws AustinException
    {
        return viewLocales(spec.getLocales(ctx));
    }

    /**
     * A list of the company's locales in the form, the spec's locales chosen.
     */
    public static String selectLocalesForSpec(AustinContext ctx, String sFormName, ISpec spec) throws AustinException
    {
        return selectLocales(ctx, sFormName, SPEC_LOCALES_PARAM, spec.getLocales(ctx));
    }

    /**
     * The comma separated locales, one per line.
     */
    public static String viewLocalesForUserSetting(AustinContext ctx, String sSelectedLocales)
    {
        return viewLocales(getLocalesFromCSVLocaleString(sSelectedLocales));
    }

    /**
     * A list of the company's locales in the form, the comma separated ones chosen.
     */
    public static String selectLocalesForUserSetting(AustinContext ctx, String sFormName, String sSelectedLocales) throws AustinException
    {
        return selectLocales(ctx, sFormName, USER_SETTING_LOCALES_PARAM, getLocalesFromCSVLocaleString(sSelectedLocales));
    }

    private static String viewLocales(Set locales)
    {
        StringBuffer sb = new StringBuffer();
        Locale[] aLocales = convertLocaleSetToSortedArray(locales);
        for (int i = 0; i < aLocales.length; i++)
        {
            if (i > 0) sb.append("<br>");
            sb.append(StringUtils.escapeForHTML(aLocales[i].getDisplayName())).append(" (").append(StringUtils.escapeForHTML(aLocales[i].toString())).append(")");
        }
        return sb.toString();
    }

    private static String selectLocales(AustinContext ctx, String sFormName, String sParam, Set selected) throws AustinException
    {
        Locale[] aLocales = convertLocaleSetToSortedArray(getCompanyLocales(ctx));
        StringBuffer sb = new StringBuffer();
        sb.append("<input type='hidden' name='").append(sParam).append(PRESENT_SUFFIX).append("' value='1'>");
        sb.append("<select multiple name='").append(sParam).append("' id='").append(sFormName).append('_').append(sParam)
          .append("' size=").append(Math.min(Math.max(aLocales.length, 2), 8)).append('>');
        for (int i = 0; i < aLocales.length; i++)
        {
            Locale locale = aLocales[i];
            sb.append("<option value='").append(locale).append("'");
            if (null != selected && selected.contains(locale))
            {
                sb.append(" selected");
            }
            sb.append('>').append(StringUtils.escapeForHTML(locale.getDisplayName())).append(" (").append(locale).append(")</option>");
        }
        sb.append("</select>");
        return sb.toString();
    }
}
