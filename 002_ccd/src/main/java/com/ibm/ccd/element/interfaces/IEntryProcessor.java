/*
 * Declares a processor that works through a set of entries. It reports progress as an IProgress
 * and runs as an IFuzaoRunnable, and it holds a listener that is set and read back through a
 * matching setter and getter.
 */
package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRun;
import com.ibm.ccd.common.util.IFuzaoRunnable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.element.common.EntryProcessingLogger;

/**
 * Processes a set of entries.
 */
public interface IEntryProcessor extends IProgress, IFuzaoRunnable
{
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Takes a logger, a run record, a flag to kill all runs and whether hidden items are included.
     * The boolean result is left for the implementation to define.
     */
    boolean processEntries(EntryProcessingLogger logger, GenCtgEprEntryProcessorRun run, boolean killAllRuns, boolean includeHidden);

    String getType();

    void setListener(IEntryProcessorListener listener);

    IEntryProcessorListener getListener();

    int countMarked();
}
