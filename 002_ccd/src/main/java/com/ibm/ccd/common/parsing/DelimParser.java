package com.ibm.ccd.common.parsing;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads records of delimited fields, one record a line. The fields are the pieces of the line
 * between occurrences of the delimiter (a string of one or more characters), taken as they are:
 * no quoting, no trimming; n delimiters give n + 1 fields, empty ones included.
 */
public class DelimParser {

    private final BufferedReader m_reader;
    private final String m_delimiter;
    private String m_lastLine = "";

    public DelimParser(BufferedReader reader, String delimiter) {
        if (delimiter == null || delimiter.length() == 0) {
            throw new IllegalArgumentException("A delimited file needs a delimiter");
        }
        m_reader = reader;
        m_delimiter = delimiter;
    }

    /** The fields of the next line, or null at the end of the input. */
    public String[] splitLine() throws IOException {
        String line = m_reader.readLine();
        if (line == null) {
            return null;
        }
        m_lastLine = line;
        ArrayList fields = new ArrayList();
        int start = 0;
        int at;
        while ((at = line.indexOf(m_delimiter, start)) >= 0) {
            fields.add(line.substring(start, at));
            start = at + m_delimiter.length();
        }
        fields.add(line.substring(start));
        return (String[]) fields.toArray(new String[fields.size()]);
    }

    /** The line splitLine read last ("" before any). */
    public String getLastLine() {
        return m_lastLine;
    }
}
