package com.ibm.ccd.element.common;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IEntryProcessor;

/**
 * Runs entry processors as a recorded run: the run history row, the log document in the document
 * store, then the processing (see AbstractEntryProcessor.fuzaoRun). The run happens in the
 * calling thread, which uses the caller's context and its database connection, so the work list
 * can be synchronized with the database right after.
 */
public final class EntryProcessorEngine
{
    private static Logger logger = Logger.getLogger(EntryProcessorEngine.class.getName());

    private EntryProcessorEngine()
    {
    }

    /** Runs the processor; returns whether the run succeeded. */
    public static boolean run(IEntryProcessor processor)
    {
        logger.debug("Running entry processor " + processor.getRunnableName());
        processor.fuzaoRun();
        if (processor instanceof AbstractEntryProcessor)
        {
            return ((AbstractEntryProcessor) processor)._lastRunSuccessful;
        }
        return true;
    }
}
