package com.ibm.ccd.common.parsing;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads records of fixed-width fields, one record a line. Each field is cut from the line by its
 * width, in order, and trimmed of surrounding blanks; a line too short gives "" for the fields it
 * does not reach.
 */
public class FixedWidthParser {

    private final BufferedReader m_reader;
    private final int[] m_sizes;
    private String m_lastLine = "";

    public FixedWidthParser(BufferedReader reader, int[] sizes) {
        m_reader = reader;
        m_sizes = sizes.clone();
    }

    /** The fields of the next line, or null at the end of the input. */
    public String[] splitLine() throws IOException {
        String line = m_reader.readLine();
        if (line == null) {
            return null;
        }
        m_lastLine = line;
        String[] res = new String[m_sizes.length];
        int pos = 0;
        for (int i = 0; i < m_sizes.length; i++) {
            int end = Math.min(line.length(), pos + Math.max(m_sizes[i], 0));
            res[i] = pos < end ? line.substring(pos, end).trim() : "";
            pos = end;
        }
        return res;
    }

    /** The line splitLine read last ("" before any). */
    public String getLastLine() {
        return m_lastLine;
    }
}
