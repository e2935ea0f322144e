package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;

/**
 * A thread of the workflow engine's pool. The pool's thread factory wraps each of its workers in
 * one; each event it processes gets a context of its own, whose locks are taken under the event's
 * thread name and freed when the event's processing unregisters it.
 */
public class WorkflowProcessorThread extends Thread
{

    private static int s_threadCount = 0;

    /**
     * @param command the pool worker the thread runs
     */
    public WorkflowProcessorThread(Runnable command)
    {
        super(command, "wfl_processor_" + nextThreadNumber());
        setDaemon(false);
    }

    private static synchronized int nextThreadNumber()
    {
        return ++s_threadCount;
    }

    /**
     * @return a new context to process the thread's next event with
     */
    public AustinContext getContext()
    {
        return new AustinContext();
    }
}
