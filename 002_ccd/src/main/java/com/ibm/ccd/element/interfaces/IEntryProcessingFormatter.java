package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.element.common.EntryValidationErrors;

/**
 * Formats the log an entry processor writes for a run: a header, one record per entry processed
 * and a footer.
 */
public interface IEntryProcessingFormatter
{
    String getHeader();

    /** The record of one entry; errors is null (or empty) for an entry processed without error. */
    String formatEntry(IEntry entry, EntryValidationErrors errors);

    String getFooter();
}
