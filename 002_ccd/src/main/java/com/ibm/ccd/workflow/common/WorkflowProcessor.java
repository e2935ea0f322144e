/*
 * Runs one background thread that drains a static queue of workflow events. startEngine is
 * synchronized and checks m_started, so it starts at most one thread while that thread runs.
 * postEvent adds events to the shared queue, and run takes them one at a time through
 * getNextEvent. For each event, run registers a numbered thread name with FuzaoThread, calls
 * handleEvent, then unregisters the name. stopEngine only sets a volatile flag, and run checks
 * that flag between events.
 */
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.Queue;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

/**
 * Thread that pulls workflow events off a shared queue and processes them.
 */

public class WorkflowProcessor extends Thread
{
	/**
	 * Static, so every instance's postEvent and the single running thread share one queue.
	 */
	static Queue         workflowEventQueue = new Queue();
	private static volatile boolean      m_stopEngine       = false;
	public static volatile boolean       m_started          = false;
	
	/**
	 * Gives each event a distinct registered name, such as "WorkflowProcessor::run::0", then
	 * "::1".
	 */
	private static int run = 0;

	@Override
	public void run()
	{
		try
		 {
			AbstractWorkflowEvent evt;
			// The stop flag is read only before each pull, so a stop requested while waiting takes
			// effect after the next event arrives.
			while (!m_stopEngine && !this.isInterrupted()) {
				// blocking call on the post queue
				evt = this.getNextEvent();
				String threadName = "WorkflowProcessor::run::" + run++;
				FuzaoThread.registerThreadWithPool(threadName, "default", false);
				// Catching here keeps one failing event from ending the loop.
				try {
					handleEvent(evt);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("Failed to handle event \n" + evt);
				} finally {
					FuzaoThread.unregisterThread(threadName);
				}
			}
			System.err.println("\n\n WorkflowProcessor was STOPPED");
		}
		finally
		{
			 // Clearing the flag in finally lets startEngine launch a new thread once this one
			 // exits, even on an uncaught error.
			 m_started = false;
		}
	}
	
	public static synchronized void startEngine()
	{
		if(! m_started)
		{
			m_started = true;
			(new WorkflowProcessor()).start();
		}
	}
	
	public static void stopEngine()
	{
		m_stopEngine = true;
	}

	/**
	 * postEvent.
	 * 
	 * @param evt
	 * @throws AustinException
	 */
	public void postEvent(IWorkflowEvent evt) throws AustinException
	{
		WorkflowProcessor.workflowEventQueue.put(evt);
	}

	/**
	 * handleEvent.
	 * 
	 * @param evt
	 * @throws AustinException
	 */
	public void handleEvent(IWorkflowEvent evt) throws AustinException
	{
		AustinContext ctx = evt.getContext();
		ctx.getPerfLog().beginIteration("WorkflowProcessor.handleEvent");
		//To Catch Null Exception there is not link to Entry
		try {
			// Exceptions from process are caught here, so endIteration is still reached for failed
			// events.
			evt.process(ctx);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Failed to handle event \n" + evt);
		}		
		ctx.getPerfLog().endIteration("WorkflowProcessor.handleEvent");
	}

	/**
	 * getNextEvent.
	 * 
	 * @return
	 */
	private AbstractWorkflowEvent getNextEvent()
	{
		// The cast requires every posted event to be an AbstractWorkflowEvent.
		return (AbstractWorkflowEvent) WorkflowProcessor.workflowEventQueue.pull();
		
	}

	/**
	 * getStatus.
	 * 
	 * @return
	 */
	public static String getStatus( )
	{
		StringBuffer sb = new StringBuffer(5000);
		sb.append("<ul><li>Workflow Processor status");
		sb.append("<ul><li>Queue size: ").append(workflowEventQueue.size()).append("</li></ul>");
		sb.append("</li></ul>");

		return sb.toString();
	}

}
