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
    /** the text of the record read last, without its line break */
    private final StringBuffer m_record = new StringBuffer();

    public CSVParser(Reader reader) {
        m_reader = reader;
    }

    private int read() throws IOException {
        int c;
        if (m_pushedBack != -2) {
            c = m_pushedBack;
            m_pushedBack = -2;
        } else {
            c = m_reader.read();
        }
        if (c != -1) {
            m_record.append((char) c);
        }
        return c;
    }

    /** Gives c back to the next read (and takes it out of the record). */
    private void unread(int c) {
        m_pushedBack = c;
        if (c != -1) {
            m_record.setLength(m_record.length() - 1);
        }
    }

    /** The text of the record splitLine read last, without its line break ("" before any). */
    public String getLastLine() {
        return m_record.toString();
    }

    /**
     * The fields of the next record, or null at the end of the input. A record ends at a line
     * break (\n, \r or \r\n) outside quotes.
     */
    public String[] splitLine() throws IOException {
        m_record.setLength(0);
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
                        unread(next);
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
                m_record.setLength(m_record.length() - 1);
                break;
            } else if (c == '\r') {
                m_record.setLength(m_record.length() - 1);
                int next = read();
                if (next == '\n') {
                    m_record.setLength(m_record.length() - 1);
                } else {
                    unread(next);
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
