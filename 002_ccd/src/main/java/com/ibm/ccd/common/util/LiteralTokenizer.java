package com.ibm.ccd.common.util;

import java.util.ArrayList;

/**
 * Tokenizes a string.
 * 
 * Tokens are separated by white space. An attribute starts with a literal
 * attribute character and runs up to the closing one. A quoted string runs
 * up to the next unescaped quote; inside it, escaped quotes and escaped
 * escape characters are handled. Each group character is a token of its own.
 *
 */

public class LiteralTokenizer {
    /** Copyright Notice. */
    public static final String copyright =
    "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. "
            + "2000, 2004 - All Rights Reserved. US Government Users Restricted Rights "
            + "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
            + "with Example Corp."; //$NON-NLS-1$

    /** CVS header info.  */
    private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/LiteralTokenizer.java#6 $"; //$NON-NLS-1$

    /** CVS tag name info.  */
    private static final String cvsTagName = "$Name:  $"; //$NON-NLS-1$
    
    /** Stores tokens.  */
    ArrayList m_tokens = new ArrayList();

    /** KEEP_SAME or UNESCAPE mode.  */
    boolean m_mode = false;

    /** Keeps track of the empty (length 0) string.  */
    boolean m_empty_string = false;

    /** Don't change any of the input string.  */
    public static final boolean KEEP_SAME = true;

    /** For evaluation, remove all of the escape characters.  */
    public static final boolean UNESCAPE = false;

    /** Escape character.  */
    public static final char ESCAPE_CHAR = '\\';

    /** Start of an attribute.  */
    public static final char START_ATTR_CHAR = '[';

    /** End of an attribute.  */
    public static final char END_ATTR_CHAR = ']';

    /** Quote character.  */
    public static final char QUOTE_CHAR = '"';

    /** Start of a group.  */
    public static final char START_GROUP_CHAR = '(';

    /** End of a group.  */
    public static final char END_GROUP_CHAR = ')';

    /**
     * Tokenizes the given string.
     * 
     * @param rule The input string.
     * @param keepEscapeChars KEEP_SAME or UNESCAPE.
     */
    public LiteralTokenizer(String rule, boolean keepEscapeChars) {
        // KEEP_SAME keeps the surrounding quotes and escape characters in quoted tokens; UNESCAPE
        // drops them. rule must not be null.
        m_mode = keepEscapeChars;
        parseIntoTokens(rule);
    }

    /**
     * Return the tokens in this list.
     * 
     * @return The token list.
     */
    public ArrayList getTokens() {
        return m_tokens;
    }

    /**
     * Add the current string (in the accumulator) to the token list if
     * it is not empty.
     * 
     * @param sToken The current string in the accumulator.
     */
    private void addSingleToken(String sToken) {
        // Empty accumulators are skipped, so runs of whitespace produce no empty tokens.
        if (((sToken != null) && !("".equals(sToken)))) {
            m_tokens.add(sToken);
        }

        // if an empty quoted string was encountered, add it as a token too
        if (m_empty_string) {
            // The flag set by getQuoted is consumed at the next token boundary, adding "" as a
            // token of its own.
            m_tokens.add("");
            m_empty_string = false;
        }
    }

    /**
     * Where the "Tokenizing" takes place.  This function finds the beginning
     * of each string.
     * 
     * @param rule The input string with literals and other strings.
     */
    private void parseIntoTokens(String rule) {
        int index = 0;
        StringBuffer token = new StringBuffer();

        while (index < rule.length()) {
            char cThisChar = rule.charAt(index);

            // phrase
            if (cThisChar == START_ATTR_CHAR) {
                addSingleToken(token.toString());
                token = new StringBuffer();
                // getAttr stops on the closing bracket without consuming it. The loop then appends
                // it as an ordinary character, so "[car] x" yields "[car]" and "x", and "[bar bar
                // bar]" stays one token.
                index = getAttr(rule, index, token);
            } 
            // quoted
            else if (cThisChar == QUOTE_CHAR) {
                addSingleToken(token.toString());
                token = new StringBuffer();
                // The quoted text stays in the accumulator, so characters directly after the
                // closing quote join the same token.
                index = getQuoted(rule, index, token);
            } 
            // grouping
            else if ((cThisChar == START_GROUP_CHAR)
                    || (cThisChar == END_GROUP_CHAR)) {
                addSingleToken(token.toString());
                addSingleToken("" + cThisChar);
                token = new StringBuffer();
                index++;
            } 
            // all other whitespace is added next
            else if ((cThisChar == ' ') || (cThisChar == '\t')
                    || (cThisChar == '\n') || (cThisChar == '\r')
                    || (cThisChar == '\f')) {
                addSingleToken(token.toString());
                token = new StringBuffer("");
                index++;
            } 
            // all else added here
            else {
                token.append("" + cThisChar);
                index++;
            }
        } // while

        // make sure this exits the buffer
        addSingleToken(token.toString());
    }

    /**
     * Collects the characters of an attribute up to the end attribute
     * character, which is left for the caller.
     * 
     * @param rule The input string with literals and other strings.
     * @param index The current position in the string.
     * @param attr The current substring.
     * @return The final position in the string.
     */
    private int getAttr(String rule, int index, StringBuffer attr) {
        // An attribute with no closing bracket runs to the end of the string, whitespace included.
        while ((index < rule.length())
                && (rule.charAt(index) != END_ATTR_CHAR)) {
            attr.append(rule.charAt(index));
            index++;
        }
        return index;
    }

    /**
     * Finds all of the quoted strings.  This method also handles the translation
     * of escaped characters.
     * 
     * @param rule The input string with literals and other strings.
     * @param index The current position in the string.
     * @param attr The current substring.
     * @return The final position in the string.
     */
    private int getQuoted(String rule, int index, StringBuffer attr) {
        int firstQuote = index;
        index++;

        if (m_mode) {
            attr.append(QUOTE_CHAR);
        }

        // A quote with no closing partner takes the rest of the string.
        while (index < rule.length()) {
            // The index + 1 check keeps a trailing backslash as a literal. For the input
            // "a\"b\\c", UNESCAPE gives a"b\c, while KEEP_SAME returns the input unchanged.
            if (((index + 1) < rule.length())
                    && (rule.charAt(index) == ESCAPE_CHAR)
                    && (rule.charAt(index + 1) == QUOTE_CHAR)) {
                index += 2;

                if (m_mode) {
                    attr.append(ESCAPE_CHAR);
                }

                attr.append(QUOTE_CHAR);
            } else if (((index + 1) < rule.length())
                    && (rule.charAt(index) == ESCAPE_CHAR)
                    && (rule.charAt(index + 1) == ESCAPE_CHAR)) {
                index += 2;

                if (m_mode) {
                    attr.append(ESCAPE_CHAR);
                }

                attr.append(ESCAPE_CHAR);
            }
            else if (rule.charAt(index) == QUOTE_CHAR) {
                if (m_mode) {
                    attr.append(QUOTE_CHAR);
                }

                // A closing quote right after the opening one marks an empty string, recorded for
                // addSingleToken.
                if (!m_mode && (index == (firstQuote + 1))) {
                    m_empty_string = true;
                }

                index++;
                break;
            } else {
                // Any other backslash is copied as is.
                attr.append(rule.charAt(index));
                index++;
            }
        }

        // One past the closing quote, or the string length if none was found.
        return index;
    }

    /**
     * Just for testing the code.
     * 
     * @param args  Ignored.
     */
    public static void main(String[] args) {
        String rule = "(([bar bar bar] contains \"foo\") "
                + "AND ([foo foo foo] != \"bar\")) or "
                + "([car] " + "contains " + "\"g]) ]{] ([]\\\"as\")";

        System.err.println("rule is [" + rule + "]");

        LiteralTokenizer lt = new LiteralTokenizer(rule, KEEP_SAME);

        for (int i = 0; i < lt.getTokens().size(); i++) {
            System.err.println(i + "th token is ["
                    + (String) lt.getTokens().get(i) + "]");
        }
    }
}
