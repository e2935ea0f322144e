package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;

import java.util.Locale;

/**
 * Drop-down of the ISO 639 two-letter language codes. Named "languages", it shows the localized
 * language list of the message catalog instead (see SelectInputCtrl).
 */
public class SelectLanguageCtrl extends SelectInputCtrl
{

    /** The language codes accepted, lower case. */
    public static final String[] AVAILABLE_LANGUAGES_VALUES = Locale.getISOLanguages();

    /** English names of the languages, by position in AVAILABLE_LANGUAGES_VALUES. */
    public static final String[] AVAILABLE_LANGUAGES_NAMES = names(AVAILABLE_LANGUAGES_VALUES);

    private static String[] names(String[] codes)
    {
        String[] res = new String[codes.length];
        for (int i = 0; i < codes.length; i++)
            res[i] = new Locale(codes[i]).getDisplayLanguage(Locale.ENGLISH);
        return res;
    }

    public SelectLanguageCtrl(AustinContext ctx, String name)
    {
        super(ctx, name, AVAILABLE_LANGUAGES_NAMES, AVAILABLE_LANGUAGES_VALUES);
    }
}
