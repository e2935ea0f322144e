package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;

/**
 * A thread of the workflow engine's pool. The pool's thread factory wraps each of its workers in
 * one; the thread keeps one AustinContext, made on first use, for all the events it processes.
 */
public class WorkflowProcessorThread extends Thread
{

    private static int s_threadCount = 0;

    private AustinContext m_ctx = null;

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
     * @return the context the thread's events are processed with
     */
    public synchronized AustinContext getContext()
    {
        if (null == m_ctx)
        {
            m_ctx = new AustinContext();
        }
        return m_ctx;
    }
}
