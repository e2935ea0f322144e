package com.ibm.ccd.common.parsing;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads comma separated records from a reader. A field may be quoted with '"'; inside quotes a
 * doubled quote stands for one quote, and commas and line breaks are part of the field. Unquoted
 * fields are taken as they are.
 */
public class CSVParser {

    private static final char DELIMITER = ',';
    private static final char QUOTE = '"';

    private final Reader m_reader;
    private int m_pushedBack = -2;

    public CSVParser(Reader reader) {
        m_reader = reader;
    }

    private int read() throws IOException {
        if (m_pushedBack != -2) {
            int c = m_pushedBack;
            m_pushedBack = -2;
            return c;
        }
        return m_reader.read();
    }

    /**
     * The fields of the next record, or null at the end of the input. A record ends at a line
     * break (\n, \r or \r\n) outside quotes.
     */
    public String[] splitLine() throws IOException {
        int c = read();
        if (c == -1) {
            return null;
        }
        ArrayList fields = new ArrayList();
        StringBuffer field = new StringBuffer();
        boolean inQuotes = false;
        while (true) {
            if (c == -1) {
                break;
            }
            if (inQuotes) {
                if (c == QUOTE) {
                    int next = read();
                    if (next == QUOTE) {
                        field.append(QUOTE);
                    } else {
                        inQuotes = false;
                        m_pushedBack = next;
                    }
                } else {
                    field.append((char) c);
                }
            } else if (c == QUOTE) {
                inQuotes = true;
            } else if (c == DELIMITER) {
                fields.add(field.toString());
                field.setLength(0);
            } else if (c == '\n') {
                break;
            } else if (c == '\r') {
                int next = read();
                if (next != '\n') {
                    m_pushedBack = next;
                }
                break;
            } else {
                field.append((char) c);
            }
            c = read();
        }
        fields.add(field.toString());
        return (String[]) fields.toArray(new String[fields.size()]);
    }
}
