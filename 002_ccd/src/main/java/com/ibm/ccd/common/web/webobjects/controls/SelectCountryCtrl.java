package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;

import java.util.Locale;

/**
 * Drop-down of the ISO 3166 two-letter country codes. Named "countries", it shows the localized
 * country list of the message catalog instead (see SelectInputCtrl).
 */
public class SelectCountryCtrl extends SelectInputCtrl
{

    /** The country codes accepted, upper case. */
    public static final String[] AVAILABLE_COUNTRIES_VALUES = Locale.getISOCountries();

    /** English names of the countries, by position in AVAILABLE_COUNTRIES_VALUES. */
    public static final String[] AVAILABLE_COUNTRIES_NAMES = names(AVAILABLE_COUNTRIES_VALUES);

    private static String[] names(String[] codes)
    {
        String[] res = new String[codes.length];
        for (int i = 0; i < codes.length; i++)
            res[i] = new Locale("", codes[i]).getDisplayCountry(Locale.ENGLISH);
        return res;
    }

    public SelectCountryCtrl(AustinContext ctx, String name)
    {
        super(ctx, name, AVAILABLE_COUNTRIES_NAMES, AVAILABLE_COUNTRIES_VALUES);
    }
}
