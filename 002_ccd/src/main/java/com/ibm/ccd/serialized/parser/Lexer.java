/*
 * Turns query text into CUP Symbols and switches between two modes: next_token hands out tokens
 * from nextToken, and after a '{' from nextPathToken until the matching '}'. Both modes use one
 * character of lookahead through peek and read. read keeps the line and column up to date, and
 * token stamps them on each Symbol. m_inPath and m_afterHash are the only state that carries from
 * one call to the next.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.error.AustinException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * Scanner of the search query language (see CUPParseractions for the grammar). Outside braces it
 * reads operators, keywords (case does not matter), numbers and double-quoted strings (with
 * backslash escapes). Between '{' and '}' it reads a path: names separated by '/', an
 * occurrence after '#' (a number or '*'), and a category tree name after '@'; names there may
 * hold any character but / # @ { } and are trimmed. Operator, boolean and filter tokens carry
 * their value (the Integer of their symbol number, or the Boolean).
 */
public class Lexer implements Scanner
{
    /**
     * Keys are lowercase, because a scanned word is lowercased before lookup. Both "true" and
     * "false" map to BOOLEAN_LITERAL, and nextToken turns the word into the Boolean value.
     */
    private static final HashMap KEYWORDS = new HashMap();

    static
    {
        KEYWORDS.put("in", new Integer(sym.IN));
        KEYWORDS.put("exactmatch", new Integer(sym.EXACTMATCH));
        KEYWORDS.put("contains", new Integer(sym.CONTAINS));
        KEYWORDS.put("startswith", new Integer(sym.STARTSWITH));
        KEYWORDS.put("endswith", new Integer(sym.ENDSWITH));
        KEYWORDS.put("isempty", new Integer(sym.ISEMPTY));
        KEYWORDS.put("filter_loc", new Integer(sym.FILTER_LOC));
        KEYWORDS.put("filter_cat", new Integer(sym.FILTER_CAT));
        KEYWORDS.put("date", new Integer(sym.DATE));
        KEYWORDS.put("rel", new Integer(sym.REL));
        KEYWORDS.put("level", new Integer(sym.LEVEL));
        KEYWORDS.put("all", new Integer(sym.ALL));
        KEYWORDS.put("subtree", new Integer(sym.SUBTREE));
        KEYWORDS.put("nosubtree", new Integer(sym.NOSUBTREE));
        KEYWORDS.put("unassigned", new Integer(sym.UNASSIGNED));
        KEYWORDS.put("nounassigned", new Integer(sym.NOUNASSIGNED));
        KEYWORDS.put("override", new Integer(sym.OVERRIDE));
        KEYWORDS.put("true", new Integer(sym.BOOLEAN_LITERAL));
        KEYWORDS.put("false", new Integer(sym.BOOLEAN_LITERAL));
    }

    private final Reader m_in;
    /** the next character, -1 at the end, -2 before the first read */
    private int m_next = -2;
    /**
     * Counts the newlines consumed so far. The column counts the characters read since the last
     * newline, so a token's position is the one just after its last character.
     */
    private int m_line = 0;
    private int m_column = 0;
    /**
     * Set by '{' in nextToken and cleared by '}' in nextPathToken; next_token uses it to choose
     * the scanner.
     */
    private boolean m_inPath = false;
    /** in a path, the next token is an occurrence (after '#') */
    private boolean m_afterHash = false;

    public Lexer(Reader in)
    {
        m_in = in;
    }

    /** Line of the last token read, 0 based. */
    public int getLine()
    {
        return m_line;
    }

    private int peek() throws IOException
    {
        // The first character is read lazily, so the constructor does no I/O on the Reader.
        if (m_next == -2)
        {
            m_next = m_in.read();
        }
        return m_next;
    }

    private int read() throws IOException
    {
        int c = peek();
        m_next = m_in.read();
        // At end of input the column is not advanced, so repeated peeks or reads there keep the
        // reported position.
        if (c == '\n')
        {
            m_line++;
            m_column = 0;
        }
        else if (c != -1)
        {
            m_column++;
        }
        return c;
    }

    /**
     * The line and column go into the Symbol's left and right fields.
     */
    private Symbol token(int id, Object value)
    {
        return new Symbol(id, m_line, m_column, value);
    }

    private Symbol token(int id)
    {
        return new Symbol(id, m_line, m_column);
    }

    private AustinException error(String message)
    {
        return new AustinException(message + " at line " + (m_line + 1) + ", column " + m_column);
    }

    public Symbol next_token() throws Exception
    {
        return m_inPath ? nextPathToken() : nextToken();
    }

    private Symbol nextPathToken() throws IOException
    {
        int c = peek();
        // Whitespace between path tokens is skipped; whitespace inside a name is kept and later
        // trimmed.
        while (c != -1 && Character.isWhitespace((char) c))
        {
            read();
            c = peek();
        }
        switch (c)
        {
            case -1:
                throw error("Unterminated path: '}' expected");
            case '}':
                read();
                m_inPath = false;
                m_afterHash = false;
                return token(sym.RBRACE);
            case '/':
                read();
                m_afterHash = false;
                return token(sym.SLASH);
            case '#':
                read();
                m_afterHash = true;
                return token(sym.HASH);
            case '@':
                read();
                m_afterHash = false;
                return token(sym.AT);
            // '*' is a STAR only right after '#'. Anywhere else it falls through to name scanning
            // and becomes part of a name.
            case '*':
                if (m_afterHash)
                {
                    read();
                    m_afterHash = false;
                    return token(sym.STAR);
                }
                break;
            default:
                break;
        }
        // After '#' only digits are accepted. For "{a#12/b}" the tokens are NAME "a", HASH,
        // NUMBER_LITERAL 12, SLASH, NAME "b".
        if (m_afterHash)
        {
            StringBuffer digits = new StringBuffer();
            while (c != -1 && Character.isDigit((char) c))
            {
                digits.append((char) read());
                c = peek();
            }
            // Reset before the result is checked, so the token after the occurrence is read as a
            // name again.
            m_afterHash = false;
            if (digits.length() == 0)
            {
                throw error("Occurrence number or '*' expected after '#'");
            }
            return token(sym.NUMBER_LITERAL, new Integer(digits.toString()));
        }
        // A name runs up to the next path delimiter. For "{ Spec Name /x}" the first NAME is "Spec
        // Name".
        StringBuffer name = new StringBuffer();
        while (c != -1 && c != '/' && c != '#' && c != '@' && c != '}' && c != '{')
        {
            name.append((char) read());
            c = peek();
        }
        // A '{' that ends a name is left unread and reported as an error, since paths do not nest.
        if (c == '{')
        {
            throw error("Unexpected '{' in a path");
        }
        return token(sym.NAME, name.toString().trim());
    }

    private Symbol nextToken() throws IOException
    {
        int c = peek();
        while (c != -1 && Character.isWhitespace((char) c))
        {
            read();
            c = peek();
        }
        // End of input is reported as EOF only outside a path; inside one it is an error.
        if (c == -1)
        {
            return token(sym.EOF);
        }
        switch (c)
        {
            case '{':
                read();
                m_inPath = true;
                return token(sym.LBRACE);
            case '(':
                read();
                return token(sym.LPAREN);
            case ')':
                read();
                return token(sym.RPAREN);
            case ',':
                read();
                return token(sym.COMMA);
            case '+':
                read();
                return token(sym.PLUS);
            case '&':
                read();
                // '&', '|' and '=' must be doubled. expect consumes the next character whatever it
                // is, so "&x" fails with "'&' expected".
                expect('&');
                return token(sym.AND, new Integer(sym.AND));
            case '|':
                read();
                expect('|');
                return token(sym.OR, new Integer(sym.OR));
            case '=':
                read();
                expect('=');
                return token(sym.EQ, new Integer(sym.EQ));
            case '<':
                read();
                // One character of lookahead decides between the one-character and two-character
                // operator.
                if (peek() == '=')
                {
                    read();
                    return token(sym.LE, new Integer(sym.LE));
                }
                return token(sym.LT, new Integer(sym.LT));
            case '>':
                read();
                if (peek() == '=')
                {
                    read();
                    return token(sym.GE, new Integer(sym.GE));
                }
                return token(sym.GT, new Integer(sym.GT));
            case '!':
                read();
                // Unlike the other operators, NOT carries no value.
                return token(sym.NOT);
            case '"':
                read();
                return token(sym.STRING_LITERAL, readString());
            default:
                break;
        }
        // A leading '-' or '.' also starts a number. A lone "-" or "." fails to parse in
        // readNumber and is reported as an invalid number.
        if (Character.isDigit((char) c) || c == '-' || c == '.')
        {
            return token(sym.NUMBER_LITERAL, readNumber());
        }
        if (Character.isLetter((char) c) || c == '_')
        {
            StringBuffer word = new StringBuffer();
            // A word is made of letters, digits and '_'. It is looked up in lowercase, so
            // "CONTAINS" and "contains" give the same token.
            while (c != -1 && (Character.isLetterOrDigit((char) c) || c == '_'))
            {
                word.append((char) read());
                c = peek();
            }
            String keyword = word.toString().toLowerCase();
            Integer id = (Integer) KEYWORDS.get(keyword);
            if (id == null)
            {
                throw error("Unknown word '" + word + "'");
            }
            if (id.intValue() == sym.BOOLEAN_LITERAL)
            {
                return token(sym.BOOLEAN_LITERAL, Boolean.valueOf(keyword.equals("true")));
            }
            // The token's value is the same Integer as its symbol number, as for the operators.
            return token(id.intValue(), id);
        }
        // The bad character is consumed first, so the column in the message points at it.
        read();
        throw error("Unexpected character '" + (char) c + "'");
    }

    private void expect(char expected) throws IOException
    {
        int c = read();
        if (c != expected)
        {
            throw error("'" + expected + "' expected");
        }
    }

    private String readString() throws IOException
    {
        StringBuffer sb = new StringBuffer();
        while (true)
        {
            int c = read();
            if (c == -1)
            {
                throw error("Unterminated string");
            }
            if (c == '"')
            {
                return sb.toString();
            }
            // \n, \t and \r become control characters. Any other escaped character is taken
            // literally, so \" gives a quote and \\ a backslash.
            if (c == '\\')
            {
                int e = read();
                switch (e)
                {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case -1: throw error("Unterminated string");
                    default: sb.append((char) e); break;
                }
            }
            else
            {
                sb.append((char) c);
            }
        }
    }

    /** An Integer, a Long if it is too big for an int, or a Double if it has a fraction or exponent. */
    private Number readNumber() throws IOException
    {
        StringBuffer sb = new StringBuffer();
        // A minus is accepted only at the start; later signs are only taken right after an
        // exponent letter.
        if (peek() == '-')
        {
            sb.append((char) read());
        }
        boolean decimal = false;
        int c = peek();
        // A '+' or '-' is part of the number only when it directly follows 'e' or 'E'. "1e-5"
        // reads as one number, while "1-5" stops before the '-'.
        while (c != -1 && (Character.isDigit((char) c) || c == '.' || c == 'e' || c == 'E'
            || ((c == '-' || c == '+') && (sb.charAt(sb.length() - 1) == 'e' || sb.charAt(sb.length() - 1) == 'E'))))
        {
            if (c == '.' || c == 'e' || c == 'E')
            {
                decimal = true;
            }
            sb.append((char) read());
            c = peek();
        }
        String text = sb.toString();
        try
        {
            // "2.5" and "1e3" become Doubles. A text like "3e" is marked decimal but fails to
            // parse, which gives the invalid number error.
            if (decimal)
            {
                return new Double(text);
            }
            long value = Long.parseLong(text);
            // "42" stays an Integer. "3000000000" is above Integer.MAX_VALUE and becomes a Long.
            // Digits too long even for a long fail in Long.parseLong.
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
            {
                return new Integer((int) value);
            }
            return new Long(value);
        }
        catch (NumberFormatException e)
        {
            throw error("Invalid number '" + text + "'");
        }
    }
}
