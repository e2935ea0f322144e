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
     * not as a regular expression). A character after a backslash is never part
     * of a separator and stays escaped in its piece (Attributes.flatten writes
     * the value "a|" as "a\|"). Empty pieces are kept, so "a||b"
     * split at "|" gives "a", "", "b"; a null string gives an empty list.
     */
    public static ArrayList split(String s, String sSeparator)
    {
        ArrayList al = new ArrayList();
        if (s == null)
        {
            return al;
        }
        int iStart = 0;
        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) == '\\')
            {
                i++;
            }
            else if (s.startsWith(sSeparator, i))
            {
                al.add(s.substring(iStart, i));
                iStart = i + sSeparator.length();
                i = iStart - 1;
            }
        }
        al.add(s.substring(iStart));
        return al;
    }
}
