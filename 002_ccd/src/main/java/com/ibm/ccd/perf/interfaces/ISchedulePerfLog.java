package com.ibm.ccd.perf.interfaces;

/** The log of a scheduled job's run: its debug messages and its progress. */
public interface ISchedulePerfLog
{
    /** Adds a line to the debug log of the run. */
    void logDebug(String sMessage);

    /** The debug log of the run so far. */
    String getDebugLog();

    /** Records the progress of the run, in percent. */
    void logPercentComplete(int iPercent);
}
