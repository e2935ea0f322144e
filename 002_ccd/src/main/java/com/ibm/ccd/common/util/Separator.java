package com.ibm.ccd.common.util;

import java.util.ArrayList;

/**
 * Splits strings at a separator of one or more characters.
 */
public class Separator
{
    /** The text before the first occurrence of the separator; the whole string when there is none. */
    public String sBefore;

    /** The text after the first occurrence of the separator; "" when there is none. */
    public String sAfter = "";

    /**
     * Cuts the string at the first occurrence of the separator.
     */
    public Separator(String s, String sSeparator)
    {
        sBefore = s;
        int i = s.indexOf(sSeparator);
        if (i >= 0)
        {
            sBefore = s.substring(0, i);
            sAfter = s.substring(i + sSeparator.length());
        }
    }

    /**
     * Splits the string at each occurrence of the separator (taken literally,
     * not as a regular expression). Empty pieces are kept, so "a||b" split at
     * "|" gives "a", "", "b"; a null string gives an empty list.
     */
    public static ArrayList split(String s, String sSeparator)
    {
        return StringUtils.split(s, sSeparator);
    }
}
