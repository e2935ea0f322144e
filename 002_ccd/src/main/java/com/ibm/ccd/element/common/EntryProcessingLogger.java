package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryProcessingFormatter;

import java.io.PrintWriter;

/**
 * Writes the log of an entry processor run (to its document in the document store) through a
 * formatter: the header on open, a record per entry, the footer on close.
 */
public class EntryProcessingLogger
{
    private static Logger logger = Logger.getLogger(EntryProcessingLogger.class.getName());

    private final AustinContext m_ctx;
    private final PrintWriter m_writer;
    private final IEntryProcessingFormatter m_formatter;
    private boolean m_open = false;
    private int m_entriesLogged = 0;
    private int m_entriesFailed = 0;

    public EntryProcessingLogger(AustinContext ctx, PrintWriter writer, IEntryProcessingFormatter formatter)
    {
        m_ctx = ctx;
        m_writer = writer;
        m_formatter = formatter;
    }

    public void open()
    {
        if (m_open)
        {
            return;
        }
        m_open = true;
        if (m_formatter != null)
        {
            write(m_formatter.getHeader());
        }
    }

    /** Logs the entry with the errors its processing found (null or empty for none). */
    public void logEntry(IEntry entry, EntryValidationErrors errors)
    {
        if (!m_open)
        {
            open();
        }
        m_entriesLogged++;
        if (errors != null && errors.hasErrors())
        {
            m_entriesFailed++;
        }
        if (m_formatter != null)
        {
            write(m_formatter.formatEntry(entry, errors));
        }
        else if (m_writer != null)
        {
            m_writer.println((entry == null ? "" : entry.getPrimaryKeyWithoutThrowingException())
                + ((errors != null && errors.hasErrors()) ? " failed" : " processed"));
        }
    }

    public int getEntriesLogged()
    {
        return m_entriesLogged;
    }

    public int getEntriesFailed()
    {
        return m_entriesFailed;
    }

    /** Writes the footer and closes the writer. */
    public void close()
    {
        if (m_open && m_formatter != null)
        {
            write(m_formatter.getFooter());
        }
        m_open = false;
        if (m_writer != null)
        {
            m_writer.flush();
            m_writer.close();
        }
    }

    private void write(String text)
    {
        if (m_writer != null && text != null)
        {
            m_writer.print(text);
            m_writer.flush();
        }
    }
}
