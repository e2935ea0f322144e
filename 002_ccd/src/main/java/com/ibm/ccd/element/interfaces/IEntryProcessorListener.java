package com.ibm.ccd.element.interfaces;

/**
 * Told about the entries an entry processor could not process.
 */
public interface IEntryProcessorListener
{
    void onEntryProcessingFailed(IEntry entry);
}
