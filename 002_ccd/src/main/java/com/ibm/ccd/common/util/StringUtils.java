package com.ibm.ccd.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * String helpers used all over the product: checking request and
 * configuration values, escaping for JavaScript and HTML, and splitting and
 * joining paths.
 */
public class StringUtils
{
    /**
     * Returns the string, or "" when it is null or holds only blanks.
     */
    public static String checkString(String s)
    {
        return checkString(s, "");
    }

    /**
     * Returns the string, or the default when it is null or holds only blanks.
     */
    public static String checkString(String s, String sDefault)
    {
        if (s == null || s.trim().length() == 0)
        {
            return sDefault;
        }
        return s;
    }

    /**
     * Returns the string with its leading and trailing blanks kept (bKeepSpaces) or trimmed off,
     * or the default when it is null or nothing is left.
     */
    public static String checkString(String s, String sDefault, boolean bKeepSpaces)
    {
        if (s == null)
        {
            return sDefault;
        }
        if (!bKeepSpaces)
        {
            s = s.trim();
        }
        return s.length() == 0 ? sDefault : s;
    }

    /**
     * Returns the text of the object, or the default when it is null or blank.
     */
    public static String checkString(Object o, String sDefault)
    {
        if (o == null)
        {
            return sDefault;
        }
        return checkString(o.toString(), sDefault);
    }

    /**
     * Parses an int, giving the default for null, blank or non-numeric text.
     */
    public static int checkInt(String s, int iDefault)
    {
        return parseOr(s, Integer::parseInt, iDefault);
    }

    /**
     * Parses the trimmed text with the parser, giving the default for null, blank or
     * non-numeric text.
     */
    private static <T> T parseOr(String s, java.util.function.Function<String, T> parser, T tDefault)
    {
        s = checkString(s, null);
        if (s == null)
        {
            return tDefault;
        }
        try
        {
            return parser.apply(s.trim());
        }
        catch (NumberFormatException e)
        {
            return tDefault;
        }
    }

    /**
     * Parses the text of the object as an int, giving the default otherwise.
     */
    public static int checkInt(Object o, int iDefault)
    {
        if (o instanceof Number)
        {
            return ((Number) o).intValue();
        }
        return checkInt(o == null ? null : o.toString(), iDefault);
    }

    /**
     * Parses a long, giving the default for null, blank or non-numeric text.
     */
    public static long checkLong(String s, long lDefault)
    {
        return parseOr(s, Long::parseLong, lDefault);
    }

    /**
     * Parses a double, giving the default for null, blank or non-numeric text.
     */
    public static double checkDouble(String s, double dDefault)
    {
        return parseOr(s, Double::parseDouble, dDefault);
    }

    /**
     * Reads a boolean: true/yes/on/1 are true, false/no/off/0 are false (any
     * case); anything else gives the default.
     */
    public static boolean checkBoolean(String s, boolean bDefault)
    {
        s = checkString(s, null);
        if (s == null)
        {
            return bDefault;
        }
        s = s.trim();
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on")
                || s.equals("1"))
        {
            return true;
        }
        if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no") || s.equalsIgnoreCase("off")
                || s.equals("0"))
        {
            return false;
        }
        return bDefault;
    }

    /**
     * Cuts the string to at most the given length; null stays null.
     */
    public static String checkStringLength(String s, int iMaxLength)
    {
        if (s != null && iMaxLength >= 0 && s.length() > iMaxLength)
        {
            return s.substring(0, iMaxLength);
        }
        return s;
    }

    /**
     * True when the string is null or holds only blanks.
     */
    public static boolean isEmpty(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Returns the count as text, or the given word when the count is not positive.
     */
    public static String someOrNone(int iCount, String sNone)
    {
        return iCount > 0 ? String.valueOf(iCount) : sNone;
    }

    /**
     * Replaces every occurrence of sFrom in s by sTo.
     */
    public static String replaceString(String s, String sFrom, String sTo)
    {
        if (s == null || sFrom == null || sFrom.length() == 0)
        {
            return s;
        }
        if (sTo == null)
        {
            sTo = "";
        }
        int idx = s.indexOf(sFrom);
        if (idx < 0)
        {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        int start = 0;
        while (idx >= 0)
        {
            sb.append(s.substring(start, idx)).append(sTo);
            start = idx + sFrom.length();
            idx = s.indexOf(sFrom, start);
        }
        sb.append(s.substring(start));
        return sb.toString();
    }

    /**
     * Counts the non-overlapping occurrences of sWhat in s.
     */
    public static int countOccurences(String s, String sWhat)
    {
        if (s == null || sWhat == null || sWhat.length() == 0)
        {
            return 0;
        }
        int n = 0;
        int idx = s.indexOf(sWhat);
        while (idx >= 0)
        {
            n++;
            idx = s.indexOf(sWhat, idx + sWhat.length());
        }
        return n;
    }

    /**
     * Pads the string on the left with the given char up to the given length.
     */
    public static String padLeft(String s, int iLength, char c)
    {
        if (s == null)
        {
            s = "";
        }
        StringBuffer sb = new StringBuffer(Math.max(iLength, s.length()));
        for (int i = s.length(); i < iLength; i++)
        {
            sb.append(c);
        }
        return sb.append(s).toString();
    }

    /**
     * Splits the string at each occurrence of the delimiter (taken literally).
     * Empty pieces are kept; a null string gives an empty list.
     */
    public static ArrayList split(String s, String sDelim)
    {
        ArrayList res = new ArrayList();
        if (s == null)
        {
            return res;
        }
        if (sDelim == null || sDelim.length() == 0)
        {
            res.add(s);
            return res;
        }
        int start = 0;
        int idx = s.indexOf(sDelim);
        while (idx >= 0)
        {
            res.add(s.substring(start, idx));
            start = idx + sDelim.length();
            idx = s.indexOf(sDelim, start);
        }
        res.add(s.substring(start));
        return res;
    }

    /**
     * Splits a serialized list back into its non-empty pieces.
     */
    public static ArrayList deserialize(String s, String sDelim)
    {
        ArrayList res = new ArrayList();
        if (isEmpty(s))
        {
            return res;
        }
        ArrayList pieces = split(s, sDelim);
        for (int i = 0; i < pieces.size(); i++)
        {
            String piece = (String) pieces.get(i);
            if (piece.length() > 0)
            {
                res.add(piece);
            }
        }
        return res;
    }

    /**
     * Joins two parts of a path with exactly one '/' between them.
     */
    public static String concatPath(String sFirst, String sSecond)
    {
        if (sFirst == null || sFirst.length() == 0)
        {
            return sSecond == null ? "" : sSecond;
        }
        if (sSecond == null || sSecond.length() == 0)
        {
            return sFirst;
        }
        boolean bEnds = sFirst.endsWith("/");
        boolean bStarts = sSecond.startsWith("/");
        if (bEnds && bStarts)
        {
            return sFirst + sSecond.substring(1);
        }
        if (bEnds || bStarts)
        {
            return sFirst + sSecond;
        }
        return sFirst + "/" + sSecond;
    }

    /**
     * Returns the last element of a '/' path (a trailing '/' is ignored).
     */
    public static String getNameFromPath(String sPath)
    {
        if (sPath == null)
        {
            return null;
        }
        String s = stripTrailingSlash(sPath);
        int idx = s.lastIndexOf('/');
        return idx < 0 ? s : s.substring(idx + 1);
    }

    /**
     * Returns the path without its last element ("" when it has one element only).
     */
    public static String getParentPath(String sPath)
    {
        if (sPath == null)
        {
            return null;
        }
        String s = stripTrailingSlash(sPath);
        int idx = s.lastIndexOf('/');
        if (idx < 0)
        {
            return "";
        }
        if (idx == 0)
        {
            return "/";
        }
        return s.substring(0, idx);
    }

    /**
     * Returns the first element of a '/' path.
     */
    public static String getRootNameFromPath(String sPath)
    {
        return getRootNameFromPath(sPath, "/");
    }

    /**
     * Returns the first element of a path whose elements are separated by sDelim.
     */
    public static String getRootNameFromPath(String sPath, String sDelim)
    {
        if (sPath == null)
        {
            return null;
        }
        String s = sPath;
        while (s.startsWith(sDelim) && sDelim.length() > 0)
        {
            s = s.substring(sDelim.length());
        }
        int idx = s.indexOf(sDelim);
        return idx < 0 ? s : s.substring(0, idx);
    }

    private static String stripTrailingSlash(String s)
    {
        while (s.length() > 1 && s.endsWith("/"))
        {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Escapes text to be put inside a JavaScript string literal (single or
     * double quoted): backslashes, quotes, line feeds and the closing of a script tag.
     */
    public static String escapeForJS(String s)
    {
        return escapeForJS(s, true);
    }

    /**
     * Same as escapeForJS(String), for the text of any object; null gives "".
     */
    public static String escapeForJS(Object o)
    {
        return escapeForJS(o == null ? null : o.toString(), true);
    }

    /**
     * Escapes quotes and backslashes for a JavaScript string literal, but
     * leaves line feeds as they are.
     */
    public static String escapeForJSKeepLineFeedsAsIs(String s)
    {
        return escapeForJS(s, false);
    }

    private static String escapeForJS(String s, boolean bEscapeLineFeeds)
    {
        if (s == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append(bEscapeLineFeeds ? "\\n" : "\n");
                    break;
                case '\r':
                    sb.append(bEscapeLineFeeds ? "\\r" : "\r");
                    break;
                case '/':
                    // keeps "</script>" from closing the script block
                    if (i > 0 && s.charAt(i - 1) == '<')
                    {
                        sb.append("\\/");
                    }
                    else
                    {
                        sb.append(c);
                    }
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes the characters that are special in HTML text and attributes:
     * &amp;, &lt;, &gt;, double and single quotes. null gives "".
     */
    public static String escapeForHTML(String s)
    {
        if (s == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Same as escapeForHTML(String), for the text of any object; null gives "".
     */
    public static String escapeForHTML(Object o)
    {
        return escapeForHTML(o == null ? null : o.toString());
    }

    /**
     * Escapes text with character entities, so that it can be put in HTML or
     * XML: the markup characters, and every character outside ASCII as &amp;#n;.
     */
    public static String escapeWithEntities(String s)
    {
        if (s == null)
        {
            return "";
        }
        String sEscaped = escapeForHTML(s);
        StringBuffer sb = new StringBuffer(sEscaped.length() + 16);
        for (int i = 0; i < sEscaped.length(); i++)
        {
            char c = sEscaped.charAt(i);
            if (c > 127)
            {
                sb.append("&#").append((int) c).append(';');
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Turns the entities written by escapeWithEntities / escapeForHTML back into characters.
     */
    public static String unescapeEntities(String s)
    {
        if (s == null || s.indexOf('&') < 0)
        {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi > i + 1 && semi - i <= 10)
            {
                String ent = s.substring(i + 1, semi);
                String rep = null;
                if (ent.equals("amp")) rep = "&";
                else if (ent.equals("lt")) rep = "<";
                else if (ent.equals("gt")) rep = ">";
                else if (ent.equals("quot")) rep = "\"";
                else if (ent.equals("apos")) rep = "'";
                else if (ent.startsWith("#"))
                {
                    try
                    {
                        int code = ent.startsWith("#x") || ent.startsWith("#X")
                                ? Integer.parseInt(ent.substring(2), 16)
                                : Integer.parseInt(ent.substring(1));
                        rep = String.valueOf((char) code);
                    }
                    catch (NumberFormatException e)
                    {
                        rep = null;
                    }
                }
                if (rep != null)
                {
                    sb.append(rep);
                    i = semi + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /**
     * Replaces each '&lt;' by "&amp;lt;", so that the text can sit inside a textarea.
     */
    public static String getRidOfLessThan(String s)
    {
        if (s == null)
        {
            return "";
        }
        return replaceString(s, "<", "&lt;");
    }

    /**
     * The characters a name may not hold (object names are used in '/' paths,
     * in XML and in JavaScript).
     */
    public static final String INVALID_NAME_CHARS = "[]{}:\\/\"'#@<>,*|";

    /**
     * True when the string holds none of the characters of INVALID_NAME_CHARS.
     */
    public static boolean checkValidChars(String s)
    {
        return checkValidChars(s, INVALID_NAME_CHARS);
    }

    /**
     * True when the string holds none of the given excluded characters.
     */
    public static boolean checkValidChars(String s, String sExcludedChars)
    {
        if (s == null || sExcludedChars == null)
        {
            return true;
        }
        for (int i = 0; i < s.length(); i++)
        {
            if (sExcludedChars.indexOf(s.charAt(i)) >= 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 'Y' for true, 'N' for false.
     */
    public static char getCharForBoolean(boolean b)
    {
        return b ? 'Y' : 'N';
    }

    /**
     * Joins the elements of the collection, separated by commas.
     */
    public static String getCommaSeperatedEntryIds(Collection c)
    {
        return serialize(c, ",");
    }

    /**
     * Joins the ids, separated by commas.
     */
    public static String getCommaSeperatedEntryIds(int[] aiIds)
    {
        StringBuffer sb = new StringBuffer();
        if (aiIds != null)
        {
            for (int i = 0; i < aiIds.length; i++)
            {
                if (i > 0)
                {
                    sb.append(',');
                }
                sb.append(aiIds[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Joins the elements of the collection, separated by the delimiter;
     * the reverse of deserialize.
     */
    public static String serialize(Collection c, String sDelim)
    {
        StringBuffer sb = new StringBuffer();
        if (c != null)
        {
            boolean bFirst = true;
            for (Iterator it = c.iterator(); it.hasNext();)
            {
                if (!bFirst)
                {
                    sb.append(sDelim);
                }
                bFirst = false;
                sb.append(String.valueOf(it.next()));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the pieces of the string between the delimiters, as an array (none for an empty
     * string, as for an empty list of ids).
     */
    public static String[] getFields(String s, String sDelim)
    {
        if (s == null || s.length() == 0)
        {
            return new String[0];
        }
        List l = split(s, sDelim);
        return (String[]) l.toArray(new String[l.size()]);
    }

    /**
     * Turns a list of Integers (or of numeric strings) into an int array.
     */
    public static int[] toIntArray(List l)
    {
        if (l == null)
        {
            return new int[0];
        }
        int[] res = new int[l.size()];
        for (int i = 0; i < res.length; i++)
        {
            Object o = l.get(i);
            res[i] = (o instanceof Number) ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
        }
        return res;
    }

    /**
     * Joins the messages of a list of errors, one a line.
     */
    public static String formatErrors(List errors)
    {
        StringBuffer sb = new StringBuffer();
        if (errors != null)
        {
            for (int i = 0; i < errors.size(); i++)
            {
                if (i > 0)
                {
                    sb.append('\n');
                }
                sb.append(String.valueOf(errors.get(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Escapes text to sit between single quotes in SQL.
     */
    public static String escapeSqlExact(String s)
    {
        return replaceString(s, "'", "''");
    }

    /**
     * Escapes text for a LIKE pattern written with "escape '\'": quotes are
     * doubled, and backslash, '%' and '_' are escaped.
     */
    public static String escapeSqlLike(String s)
    {
        if (s == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\'')
            {
                sb.append("''");
            }
            else if (c == '\\' || c == '%' || c == '_')
            {
                sb.append('\\').append(c);
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Turns a user's search text (with '*' as wild card) into a LIKE pattern
     * written with "escape '\'".
     */
    public static String escapeSqlSearch(String s)
    {
        return escapeSqlLike(s).replace('*', '%');
    }

    /**
     * Same as escapeSqlSearch(String), in upper case when bUpperCase is set
     * (for a match on upper(column)).
     */
    public static String escapeSqlSearch(String s, boolean bUpperCase)
    {
        String res = escapeSqlSearch(s);
        return bUpperCase ? toSqlUpperCase(res) : res;
    }

    /**
     * Upper case as the database's upper() gives it.
     */
    public static String toSqlUpperCase(String s)
    {
        return s == null ? "" : s.toUpperCase();
    }

    /**
     * Removes the first element (and its delimiter) of a path.
     */
    public static String getRidOfRootNameInPath(String sPath, String sDelim)
    {
        if (sPath == null || sDelim == null || sDelim.length() == 0)
        {
            return sPath;
        }
        String[] parts = getRootNameAndRelativePathFromPath(sPath, sDelim);
        return parts[1];
    }

    /**
     * Splits a path into its first element and the rest ("" when there is none).
     */
    public static String[] getRootNameAndRelativePathFromPath(String sPath, String sDelim)
    {
        if (sPath == null)
        {
            return new String[] { null, "" };
        }
        String s = sPath;
        while (sDelim.length() > 0 && s.startsWith(sDelim))
        {
            s = s.substring(sDelim.length());
        }
        int idx = sDelim.length() == 0 ? -1 : s.indexOf(sDelim);
        if (idx < 0)
        {
            return new String[] { s, "" };
        }
        return new String[] { s.substring(0, idx), s.substring(idx + sDelim.length()) };
    }

    /**
     * Removes the occurrence marks ("#n") of each element of an attribute path:
     * "spec/multi#2/name" gives "spec/multi/name".
     */
    public static String getNodePathFromPathWithOccurences(String sPath)
    {
        if (sPath == null || sPath.indexOf('#') < 0)
        {
            return sPath;
        }
        StringBuffer sb = new StringBuffer(sPath.length());
        int i = 0;
        while (i < sPath.length())
        {
            char c = sPath.charAt(i);
            if (c == '#')
            {
                while (i < sPath.length() && sPath.charAt(i) != '/')
                {
                    i++;
                }
                continue;
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /**
     * Removes every white space character.
     */
    public static String removeSpaces(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (!Character.isWhitespace(c))
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes the line feeds and carriage returns at the end of the string.
     */
    public static String removeTrailingReturns(String s)
    {
        if (s == null)
        {
            return null;
        }
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == '\n' || s.charAt(end - 1) == '\r'))
        {
            end--;
        }
        return s.substring(0, end);
    }

    /**
     * Replaces each occurrence of the char by the string.
     */
    public static String replaceCharWithStr(String s, char c, String sTo)
    {
        return replaceString(s, String.valueOf(c), sTo);
    }

    /**
     * Pads the string with the char up to the given length, on the left when
     * bLeft is set, else on the right.
     */
    public static String padString(String s, int iLength, char c, boolean bLeft)
    {
        if (bLeft)
        {
            return padLeft(s, iLength, c);
        }
        StringBuffer sb = new StringBuffer(s == null ? "" : s);
        while (sb.length() < iLength)
        {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Adds inc to the Integer kept under the key (a missing one counts as 0).
     */
    public static void forceIncrementInHm(Map hm, Object key, int inc)
    {
        Object o = hm.get(key);
        int cur = (o instanceof Number) ? ((Number) o).intValue() : checkInt(o, 0);
        hm.put(key, new Integer(cur + inc));
    }

    /**
     * Writes the value of TOP at the start of a path as "$TOP", for messages.
     */
    public static String escapeTop(String sPath)
    {
        if (sPath == null)
        {
            return null;
        }
        String sTop = System.getProperty("TOP");
        if (sTop == null || sTop.length() == 0)
        {
            return sPath;
        }
        String s = sPath.replace('\\', '/');
        sTop = sTop.replace('\\', '/');
        if (s.startsWith(sTop))
        {
            return "$TOP" + s.substring(sTop.length());
        }
        return sPath;
    }

    /**
     * Turns a name into the style of a Java constant: every character that is
     * not a letter or digit becomes '_', and a leading digit gets a '_' before it.
     */
    public static String toCstStyleString(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length() + 1);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            sb.append((c < 128 && Character.isLetterOrDigit(c)) ? c : '_');
        }
        if (sb.length() > 0 && Character.isDigit(sb.charAt(0)))
        {
            sb.insert(0, '_');
        }
        return sb.toString();
    }

    /**
     * True when the string is a valid constant name: [A-Z_][A-Z0-9_]*.
     */
    public static boolean checkCstStyleString(String s)
    {
        if (s == null || s.length() == 0)
        {
            return false;
        }
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            boolean bOk = (c >= 'A' && c <= 'Z') || c == '_' || (i > 0 && c >= '0' && c <= '9');
            if (!bOk)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Escapes text to be written inside a double-quoted string constant of
     * generated code: backslash, double quote, tab, line feed and carriage return.
     */
    public static String escapeStringCst(String s)
    {
        if (s == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\t': sb.append("\\t"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the characters that a file name may not hold (\ : * ? " &lt; &gt; |)
     * by '_'; '/' stays, as it separates the folders of the path.
     */
    public static String escapeFileName(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            sb.append("\\:*?\"<>|".indexOf(c) >= 0 || c < 32 ? '_' : c);
        }
        return sb.toString();
    }

    /**
     * Decodes the extra query string that a page packed (URL-encoded) into one parameter.
     */
    public static String unpackQueryString(String s)
    {
        if (s == null)
        {
            return "";
        }
        try
        {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return s;
        }
        catch (IllegalArgumentException e)
        {
            return s;
        }
    }

    /**
     * Writes the bytes as hexadecimal text (two digits a byte).
     */
    public static String byteArrayToString(byte[] ab)
    {
        if (ab == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(ab.length * 2);
        for (int i = 0; i < ab.length; i++)
        {
            int b = ab[i] & 0xff;
            if (b < 16)
            {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reads hexadecimal text written by byteArrayToString back into bytes.
     */
    public static byte[] stringToByteArray(String s)
    {
        if (s == null)
        {
            return new byte[0];
        }
        s = s.trim();
        byte[] res = new byte[s.length() / 2];
        for (int i = 0; i < res.length; i++)
        {
            res[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return res;
    }
}
