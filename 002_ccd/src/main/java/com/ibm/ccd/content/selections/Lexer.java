/*
 * Splits a character stream into CUP Symbols, one call of next_token at a time, with one character
 * of lookahead. Each Symbol's left and right are character offsets counted by read, so a token's
 * span leaves out the whitespace before it. Only IDENT, STRING, NUMBER and error symbols carry a
 * String value. Malformed input yields error symbols, except an unterminated string, which throws.
 */
package com.ibm.ccd.content.selections;

import java.io.IOException;
import java.io.Reader;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * Scanner of selection expressions for the CUP Parser of this package.
 * It reads identifiers, quoted strings, numbers, parentheses, commas and the comparison and
 * boolean operators. Symbol 0 is the end of input and 1 the error symbol, as the Parser
 * declares (EOF_sym, error_sym).
 */
public class Lexer implements Scanner
{
    // terminal symbols
    public static final int EOF = 0;
    /**
     * Returned, not thrown, for a lone "-" or "." and for any character no rule matches.
     */
    public static final int error = 1;
    public static final int IDENT = 2;
    public static final int STRING = 3;
    public static final int NUMBER = 4;
    public static final int LPAREN = 5;
    public static final int RPAREN = 6;
    public static final int COMMA = 7;
    public static final int AND = 8;
    public static final int OR = 9;
    public static final int NOT = 10;
    public static final int EQ = 11;
    public static final int NE = 12;
    public static final int LT = 13;
    public static final int LE = 14;
    public static final int GT = 15;
    public static final int GE = 16;

    private final Reader m_in;
    /**
     * -1 is the stream's end of input, so -2 is a separate sentinel for "no character held".
     */
    private int m_next = -2;     // -2: nothing read ahead yet
    private int m_pos = 0;
    private int m_line = 0;

    public Lexer(Reader in)
    {
        m_in = in;
    }

    /** 0-based line of the current position */
    public int getLine()
    {
        return m_line;
    }

    /**
     * Reads from the stream only when nothing is held, so repeated peeks return the same character
     * without consuming it.
     */
    private int peek() throws IOException
    {
        if (m_next == -2) {
            m_next = m_in.read();
        }
        return m_next;
    }

    /**
     * Consumes the held character; at end of input the position stays put, so each EOF symbol has
     * the same offsets.
     */
    private int read() throws IOException
    {
        int c = peek();
        m_next = -2;
        if (c != -1) {
            m_pos++;
            if (c == '\n') {
                m_line++;
            }
        }
        return c;
    }

    public Symbol next_token() throws Exception
    {
        int c = peek();
        while (c != -1 && Character.isWhitespace((char) c)) {
            read();
            c = peek();
        }
        int left = m_pos;
        if (c == -1) {
            return new Symbol(EOF, left, left);
        }
        char ch = (char) c;
        if (ch == '(') { read(); return new Symbol(LPAREN, left, m_pos); }
        if (ch == ')') { read(); return new Symbol(RPAREN, left, m_pos); }
        if (ch == ',') { read(); return new Symbol(COMMA, left, m_pos); }
        // Both "=" and "==" give EQ.
        if (ch == '=') {
            read();
            if (peek() == '=') {
                read();
            }
            return new Symbol(EQ, left, m_pos);
        }
        // "!" alone is NOT and "!=" is NE; "<>" below is NE as well.
        if (ch == '!') {
            read();
            if (peek() == '=') {
                read();
                return new Symbol(NE, left, m_pos);
            }
            return new Symbol(NOT, left, m_pos);
        }
        if (ch == '<') {
            read();
            if (peek() == '=') { read(); return new Symbol(LE, left, m_pos); }
            if (peek() == '>') { read(); return new Symbol(NE, left, m_pos); }
            return new Symbol(LT, left, m_pos);
        }
        if (ch == '>') {
            read();
            if (peek() == '=') { read(); return new Symbol(GE, left, m_pos); }
            return new Symbol(GT, left, m_pos);
        }
        // A single or doubled "&" or "|" gives one operator. "&|" gives AND and then OR, because
        // only a repeat of the same character is taken.
        if (ch == '&' || ch == '|') {
            read();
            if (peek() == c) {
                read();
            }
            return new Symbol(ch == '&' ? AND : OR, left, m_pos);
        }
        // A string may open with either quote and closes only on the same quote. A backslash takes
        // the next character literally, so 'it\'s' gives it's.
        if (ch == '"' || ch == '\'') {
            read();
            StringBuffer sb = new StringBuffer();
            while (true) {
                int d = read();
                if (d == -1) {
                    throw new Exception("unterminated string at position " + left);
                }
                if (d == '\\') {
                    int e = read();
                    if (e == -1) {
                        throw new Exception("unterminated string at position " + left);
                    }
                    sb.append((char) e);
                    continue;
                }
                if (d == c) {
                    break;
                }
                sb.append((char) d);
            }
            return new Symbol(STRING, left, m_pos, sb.toString());
        }
        // The text is kept as read and is not checked: "1.2.3" and "-5" are both NUMBER. A "-" or
        // "." with nothing after it becomes error.
        if (Character.isDigit(ch) || ch == '-' || ch == '.') {
            StringBuffer sb = new StringBuffer();
            sb.append((char) read());
            while (peek() != -1 && (Character.isDigit((char) peek()) || peek() == '.')) {
                sb.append((char) read());
            }
            if ("-".equals(sb.toString()) || ".".equals(sb.toString())) {
                return new Symbol(error, left, m_pos, sb.toString());
            }
            return new Symbol(NUMBER, left, m_pos, sb.toString());
        }
        // A '/' is accepted inside an identifier, so "a/b/c" is one IDENT. The keywords match in
        // any case, so "AND" gives AND.
        if (Character.isJavaIdentifierStart(ch)) {
            StringBuffer sb = new StringBuffer();
            while (peek() != -1 && (Character.isJavaIdentifierPart((char) peek()) || peek() == '/')) {
                sb.append((char) read());
            }
            String word = sb.toString();
            if (word.equalsIgnoreCase("and")) return new Symbol(AND, left, m_pos);
            if (word.equalsIgnoreCase("or")) return new Symbol(OR, left, m_pos);
            if (word.equalsIgnoreCase("not")) return new Symbol(NOT, left, m_pos);
            return new Symbol(IDENT, left, m_pos, word);
        }
        // The unknown character is consumed so that the next call moves on.
        read();
        return new Symbol(error, left, m_pos, String.valueOf(ch));
    }
}
