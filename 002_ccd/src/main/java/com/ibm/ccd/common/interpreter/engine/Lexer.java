/*
 * Turns a script source into parser symbols, one per next_token call, each with its start and end
 * character offsets and, for literals and names, its value. The whole Reader is read into a string
 * on the first call, and a single cursor (m_nPos, with m_nLine kept in step by advance) moves
 * through it. In JSP-like mode next_token alternates between scanText, which hands out the text
 * outside "<%" ... "%>", and the code scanners, switching at those markers; otherwise everything
 * is code. setMode belongs before the first next_token, since it also sets whether scanning starts
 * in text or in code.
 */
package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.error.AustinException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

import java_cup.runtime.Symbol;

/**
 * Scanner of the script language, producing the terminals of script.cup (ids in sym).
 * In JSP-like mode the source is text with code between "&lt;%" and "%&gt;"; the text is passed on as
 * TEXT tokens and "&lt;%= expr %&gt;" ends with OUT_END so that the value is written out. Otherwise the
 * whole source is code. Token positions are character offsets in the source; lines count from 0.
 */
public class Lexer implements java_cup.runtime.Scanner
{
    /**
     * Only tried while no token has been returned yet (see m_bFirstToken); elsewhere these
     * characters lex as an ordinary NAME.
     */
    private static final String MODE_KEY = "script_execution_mode";

    /**
     * A word found here becomes a valueless keyword symbol; any other identifier becomes a NAME.
     * true and false are absent because scanCode turns them into BOOLEAN with a value.
     */
    private static final HashMap s_hmKeywords = new HashMap();

    static
    {
        s_hmKeywords.put("var", new Integer(sym.VAR));
        s_hmKeywords.put("if", new Integer(sym.IF));
        s_hmKeywords.put("else", new Integer(sym.ELSE));
        s_hmKeywords.put("while", new Integer(sym.WHILE));
        s_hmKeywords.put("for", new Integer(sym.FOR));
        s_hmKeywords.put("function", new Integer(sym.FUNCTION));
        s_hmKeywords.put("return", new Integer(sym.RETURN));
        s_hmKeywords.put("break", new Integer(sym.BREAK));
        s_hmKeywords.put("continue", new Integer(sym.CONTINUE));
        s_hmKeywords.put("new", new Integer(sym.NEW));
        s_hmKeywords.put("null", new Integer(sym.NULL));
        s_hmKeywords.put("toString", new Integer(sym.TOSTRING));
        s_hmKeywords.put("toInteger", new Integer(sym.TOINTEGER));
        s_hmKeywords.put("toDouble", new Integer(sym.TODOUBLE));
    }

    private final Reader m_in;
    /**
     * Null until next_token first runs; all scanning works on this string, never on the Reader
     * directly.
     */
    private String m_sSrc = null;
    /**
     * Offset of the next character to scan; moved only through advance, so m_nLine stays right.
     */
    private int m_nPos = 0;
    /**
     * Zero-based count of newlines passed; error messages add one.
     */
    private int m_nLine = 0;
    private boolean m_bMode = false;
    /**
     * False in JSP-like mode until the first "<%".
     */
    private boolean m_bInCode = true;
    /**
     * Set when code was entered by "<%=", so that the matching "%>" yields OUT_END instead of
     * being skipped silently.
     */
    private boolean m_bInOutExpr = false;
    /**
     * Cleared once any token, text or code, is returned; only while it is set can the execution
     * mode header be read.
     */
    private boolean m_bFirstToken = true;

    public Lexer(Reader in)
    {
        m_in = in;
    }

    /**
     * Also puts the scanner into text (true) or code (false) at the cursor, so it belongs before
     * the first token.
     */
    public void setMode(boolean bMode)
    {
        m_bMode = bMode;
        m_bInCode = !bMode;
    }

    public boolean getMode()
    {
        return m_bMode;
    }

    public int getLine()
    {
        return m_nLine;
    }

    public Symbol next_token() throws Exception
    {
        if (m_sSrc == null)
        {
            m_sSrc = readAll(m_in);
        }
        while (true)
        {
            // At the end every further call returns EOF again, positioned at the source length.
            if (m_nPos >= m_sSrc.length())
            {
                return new Symbol(sym.EOF, m_nPos, m_nPos);
            }
            // scanText returns null when "<%" sits right at the cursor, e.g. "<%x%>" at offset 0,
            // after already moving into code; the loop then scans the code.
            if (!m_bInCode)
            {
                Symbol text = scanText();
                if (text != null)
                {
                    m_bFirstToken = false;
                    return text;
                }
                continue;
            }
            // Skipping may reach the end or a "%>", so the loop starts over to recheck both.
            if (skipBlanksAndComments())
            {
                continue;
            }
            if (m_nPos >= m_sSrc.length())
            {
                continue;
            }
            // For "a<%= x %>b" the tokens are TEXT "a", NAME x, OUT_END covering "%>", TEXT "b";
            // after a plain "<% ... %>" nothing is returned for the marker.
            if (m_bMode && m_sSrc.startsWith("%>", m_nPos))
            {
                int nStart = m_nPos;
                advance(2);
                m_bInCode = false;
                if (m_bInOutExpr)
                {
                    m_bInOutExpr = false;
                    return new Symbol(sym.OUT_END, nStart, m_nPos);
                }
                continue;
            }
            // The first real token clears m_bFirstToken even when it is not a mode header.
            Symbol s = scanCode();
            m_bFirstToken = false;
            return s;
        }
    }

    /**
     * Text up to the next "&lt;%" (JSP-like mode). Returns null when no text precedes the code start.
     */
    private Symbol scanText()
    {
        int nStart = m_nPos;
        // Without a further "<%" the rest of the source becomes one TEXT token and the next call
        // returns EOF.
        int nCode = m_sSrc.indexOf("<%", m_nPos);
        int nEnd = (nCode < 0) ? m_sSrc.length() : nCode;
        String sText = m_sSrc.substring(nStart, nEnd);
        advance(nEnd - nStart);
        if (nCode >= 0)
        {
            // The "<%" marker belongs to no token; a '=' right after it makes this an output
            // expression.
            advance(2);
            m_bInCode = true;
            if (m_nPos < m_sSrc.length() && m_sSrc.charAt(m_nPos) == '=')
            {
                advance(1);
                m_bInOutExpr = true;
            }
        }
        if (sText.length() == 0)
        {
            return null;
        }
        return new Symbol(sym.TEXT, nStart, nEnd, sText);
    }

    /**
     * Skips white space and comments; returns true when something was skipped.
     */
    private boolean skipBlanksAndComments() throws AustinException
    {
        int nStart = m_nPos;
        while (m_nPos < m_sSrc.length())
        {
            char c = m_sSrc.charAt(m_nPos);
            if (Character.isWhitespace(c))
            {
                advance(1);
            }
            else if (m_sSrc.startsWith("//", m_nPos))
            {
                int nEol = m_sSrc.indexOf('\n', m_nPos);
                // In JSP-like mode a line comment stops at a "%>" that comes before the newline,
                // so "<% x // note %>rest" still leaves code there; the break leaves the marker
                // for next_token.
                if (m_bMode)
                {
                    int nCodeEnd = m_sSrc.indexOf("%>", m_nPos);
                    if (nCodeEnd >= 0 && (nEol < 0 || nCodeEnd < nEol))
                    {
                        nEol = nCodeEnd;
                        advance(nEol - m_nPos);
                        break;
                    }
                }
                advance((nEol < 0 ? m_sSrc.length() : nEol) - m_nPos);
            }
            else if (m_sSrc.startsWith("/*", m_nPos))
            {
                int nEnd = m_sSrc.indexOf("*/", m_nPos + 2);
                if (nEnd < 0)
                {
                    throw new AustinException("Unterminated comment");
                }
                advance(nEnd + 2 - m_nPos);
            }
            else
            {
                break;
            }
        }
        return m_nPos > nStart;
    }

    private Symbol scanCode() throws AustinException
    {
        int nStart = m_nPos;
        char c = m_sSrc.charAt(m_nPos);

        // Tried before identifiers because the key would otherwise lex as a NAME; when scanMode
        // rejects the header, that is what happens.
        if (m_bFirstToken && m_sSrc.startsWith(MODE_KEY, m_nPos))
        {
            Symbol mode = scanMode();
            if (mode != null)
            {
                return mode;
            }
        }

        if (Character.isJavaIdentifierStart(c))
        {
            int nEnd = m_nPos + 1;
            while (nEnd < m_sSrc.length() && Character.isJavaIdentifierPart(m_sSrc.charAt(nEnd)))
            {
                nEnd++;
            }
            String sWord = m_sSrc.substring(nStart, nEnd);
            advance(nEnd - nStart);
            if ("true".equals(sWord) || "false".equals(sWord))
            {
                return new Symbol(sym.BOOLEAN, nStart, nEnd, Boolean.valueOf(sWord));
            }
            Integer nKeyword = (Integer) s_hmKeywords.get(sWord);
            if (nKeyword != null)
            {
                return new Symbol(nKeyword.intValue(), nStart, nEnd);
            }
            return new Symbol(sym.NAME, nStart, nEnd, sWord);
        }

        // A leading '.' counts only when a digit follows, so ".5" is a number while "a.b" gives
        // DOT.
        if (Character.isDigit(c) || (c == '.' && m_nPos + 1 < m_sSrc.length() && Character.isDigit(m_sSrc.charAt(m_nPos + 1))))
        {
            return scanNumber();
        }

        if (c == '"' || c == '\'')
        {
            return scanString(c);
        }

        String sTwo = (m_nPos + 1 < m_sSrc.length()) ? m_sSrc.substring(m_nPos, m_nPos + 2) : "";
        int nTwo = -1;
        if ("==".equals(sTwo)) nTwo = sym.EQ;
        else if ("!=".equals(sTwo)) nTwo = sym.NE;
        else if (">=".equals(sTwo)) nTwo = sym.GE;
        else if ("<=".equals(sTwo)) nTwo = sym.LE;
        else if ("&&".equals(sTwo)) nTwo = sym.AND;
        else if ("||".equals(sTwo)) nTwo = sym.OR;
        else if ("++".equals(sTwo)) nTwo = sym.INC;
        else if ("--".equals(sTwo)) nTwo = sym.DEC;
        if (nTwo >= 0)
        {
            advance(2);
            return new Symbol(nTwo, nStart, m_nPos);
        }

        int nOne;
        switch (c)
        {
            case ';': nOne = sym.SEMI; break;
            case ',': nOne = sym.COMMA; break;
            case '.': nOne = sym.DOT; break;
            case ':': nOne = sym.COLON; break;
            case '?': nOne = sym.QUESTION; break;
            case '=': nOne = sym.ASSIGN; break;
            case '{': nOne = sym.LBRACE; break;
            case '}': nOne = sym.RBRACE; break;
            case '(': nOne = sym.LPAREN; break;
            case ')': nOne = sym.RPAREN; break;
            case '[': nOne = sym.LBRACK; break;
            case ']': nOne = sym.RBRACK; break;
            case '>': nOne = sym.GT; break;
            case '<': nOne = sym.LT; break;
            case '+': nOne = sym.PLUS; break;
            case '-': nOne = sym.MINUS; break;
            case '*': nOne = sym.TIMES; break;
            case '/': nOne = sym.DIVIDE; break;
            case '!': nOne = sym.NOT; break;
            // Any other character, such as a lone '&' or a '%' not starting "%>", is an error
            // reported with a 1-based line.
            default:
                throw new AustinException("Unexpected character '" + c + "' on line " + (m_nLine + 1));
        }
        advance(1);
        return new Symbol(nOne, nStart, m_nPos);
    }

    /**
     * A leading "script_execution_mode=not_compiled" (or compiled_if_available, compiled_only)
     * chooses how the script runs.
     */
    private Symbol scanMode()
    {
        int nStart = m_nPos;
        // For "script_execution_mode = X;" where X equals one of Script's three mode constants,
        // one symbol spans from the key through the ';'. Only spaces and tabs may surround '='; a
        // missing '=' or an unknown word returns null and moves nothing.
        int n = m_nPos + MODE_KEY.length();
        while (n < m_sSrc.length() && (m_sSrc.charAt(n) == ' ' || m_sSrc.charAt(n) == '\t')) n++;
        if (n >= m_sSrc.length() || m_sSrc.charAt(n) != '=')
        {
            return null;
        }
        n++;
        while (n < m_sSrc.length() && (m_sSrc.charAt(n) == ' ' || m_sSrc.charAt(n) == '\t')) n++;
        int nWordEnd = n;
        while (nWordEnd < m_sSrc.length() && Character.isJavaIdentifierPart(m_sSrc.charAt(nWordEnd))) nWordEnd++;
        String sMode = m_sSrc.substring(n, nWordEnd);
        int nSym;
        if (Script.EXECUTION_MODE_NOT_COMPILED.equals(sMode)) nSym = sym.MODE_NOT_COMPILED;
        else if (Script.EXECUTION_MODE_COMPILED_IF_AVAILABLE.equals(sMode)) nSym = sym.MODE_COMPILED_IF_AVAILABLE;
        else if (Script.EXECUTION_MODE_COMPILED_ONLY.equals(sMode)) nSym = sym.MODE_COMPILED_ONLY;
        else return null;
        // The trailing ';' is optional and, when present, is swallowed into the mode symbol.
        if (nWordEnd < m_sSrc.length() && m_sSrc.charAt(nWordEnd) == ';')
        {
            nWordEnd++;
        }
        advance(nWordEnd - nStart);
        return new Symbol(nSym, nStart, m_nPos);
    }

    private Symbol scanNumber()
    {
        int nStart = m_nPos;
        // "12" gives INTEGER 12; "1.5" and ".5" give DOUBLE; "3e2" and "3E-2" give DOUBLE 300.0
        // and 0.03; "3e" stops before 'e', giving INTEGER 3 then NAME e; "1." gives INTEGER 1 then
        // DOT. No sign is read here, as '-' is a separate MINUS.
        int n = m_nPos;
        boolean bDouble = false;
        while (n < m_sSrc.length() && Character.isDigit(m_sSrc.charAt(n))) n++;
        if (n + 1 < m_sSrc.length() && m_sSrc.charAt(n) == '.' && Character.isDigit(m_sSrc.charAt(n + 1)))
        {
            bDouble = true;
            n++;
            while (n < m_sSrc.length() && Character.isDigit(m_sSrc.charAt(n))) n++;
        }
        if (n < m_sSrc.length() && (m_sSrc.charAt(n) == 'e' || m_sSrc.charAt(n) == 'E'))
        {
            int nExp = n + 1;
            if (nExp < m_sSrc.length() && (m_sSrc.charAt(nExp) == '+' || m_sSrc.charAt(nExp) == '-')) nExp++;
            if (nExp < m_sSrc.length() && Character.isDigit(m_sSrc.charAt(nExp)))
            {
                bDouble = true;
                n = nExp;
                while (n < m_sSrc.length() && Character.isDigit(m_sSrc.charAt(n))) n++;
            }
        }
        String sNumber = m_sSrc.substring(nStart, n);
        advance(n - nStart);
        if (!bDouble)
        {
            try
            {
                // "3000000000" exceeds int, so it falls through to DOUBLE 3.0E9.
                return new Symbol(sym.INTEGER, nStart, n, Integer.valueOf(sNumber));
            }
            catch (NumberFormatException e)
            {
                // too large for an Integer: kept as a Double
            }
        }
        return new Symbol(sym.DOUBLE, nStart, n, Double.valueOf(sNumber));
    }

    private Symbol scanString(char cQuote) throws AustinException
    {
        // Either quote works and the other needs no escape inside; strings may span lines, and the
        // error names the line the string began on.
        int nStart = m_nPos;
        int nStartLine = m_nLine;
        StringBuffer sb = new StringBuffer();
        advance(1);
        while (true)
        {
            if (m_nPos >= m_sSrc.length())
            {
                throw new AustinException("Unterminated string starting on line " + (nStartLine + 1));
            }
            char c = m_sSrc.charAt(m_nPos);
            if (c == cQuote)
            {
                advance(1);
                break;
            }
            // A backslash as the very last character is kept literally, and the loop then fails as
            // unterminated.
            if (c == '\\' && m_nPos + 1 < m_sSrc.length())
            {
                char e = m_sSrc.charAt(m_nPos + 1);
                switch (e)
                {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        if (m_nPos + 5 < m_sSrc.length())
                        {
                            try
                            {
                                sb.append((char) Integer.parseInt(m_sSrc.substring(m_nPos + 2, m_nPos + 6), 16));
                                advance(6);
                                continue;
                            }
                            catch (NumberFormatException nfe)
                            {
                                // not a unicode escape: the letter is kept as it is
                            }
                        }
                        sb.append(e);
                        break;
                    // Any other escaped character stands for itself, so \\, \" and \' give \, "
                    // and '.
                    default: sb.append(e); break;
                }
                advance(2);
                continue;
            }
            sb.append(c);
            advance(1);
        }
        return new Symbol(sym.STRING, nStart, m_nPos, sb.toString());
    }

    /**
     * Requires at least n characters left; each '\n' passed increments m_nLine, which is why the
     * cursor changes only here.
     */
    private void advance(int n)
    {
        for (int i = 0; i < n; i++)
        {
            if (m_sSrc.charAt(m_nPos) == '\n')
            {
                m_nLine++;
            }
            m_nPos++;
        }
    }

    private static String readAll(Reader in) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[4096];
        int n;
        // Stops once read reports no more characters, i.e. at end of stream.
        while ((n = in.read(buf)) > 0)
        {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }
}
