/*
 * Processes one stored workflow event on a WorkflowProcessorThread, using that thread's context.
 * It registers a thread name that checks out a database connection, then sets the security
 * context's company and user from the event row. Next it rebuilds the event object and its entry
 * ids from the database. In one transaction it runs the event, marks the row DONE with a finish
 * time, and commits. On any Exception it rolls back and, if a database context was obtained,
 * records ERROR on the row in a separate transaction. The thread name is unregistered in every
 * case.
 */
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEventTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;

import java.util.Date;

public class WorkflowRunnable implements Runnable
{
	public static final String  copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	

	static Logger m_logger = Logger.getLogger(WorkflowRunnable.class.getName());
	/**
	 * Row the event was loaded from; its status and finish time are changed and written back.
	 */
	private GenWflWfeWorkflowEvent m_genWorkflowEvent;
	
	public WorkflowRunnable(GenWflWfeWorkflowEvent genWfe)
	{
		super();
		m_genWorkflowEvent = genWfe;
	}
		
	public void run() 
	{
    	AbstractWorkflowEvent workflowEvent = null;
    	IDBContext dbContext = null;
    	AustinContext ctx = null;
		try
		{
			// On a thread of any other type, the cast throws inside the try; the catch then only
			// logs, because dbContext is still null.
			ctx = ((WorkflowProcessorThread) Thread.currentThread()).getContext();
			if (ctx == null)
			{
				m_logger.error("No context for thread "+ Thread.currentThread());
				m_logger.error("Could not process event workflowEvent: "+ m_genWorkflowEvent.getId());
				// The finally block still runs after this return, even though no name was
				// registered.
				return;
			}
			
            // Register the pool thread by name.
			
            String threadName = "WorkflowEventProcessorEventId" + m_genWorkflowEvent.getId();
            // Unlike WorkflowProcessor.run, which passes false, this asks the pool to check out a
            // database connection.
            boolean checkoutDBCnxn = true;
            FuzaoThread.registerThreadWithPool(threadName, "default", checkoutDBCnxn);

            // the event's company, which the engine sets on its own context, not on this thread's
            ctx.getSecurityContext().setEffCmpId(m_genWorkflowEvent.getCmpId());
            int userId = m_genWorkflowEvent.getUserId();
            // A valid id loads that user's data within the company just set; otherwise the
            // username is set to "N/A".
            if (Checks.isUserIdValid(userId)) {
                ctx.getSecurityContext().getUserData(
                        userId, ctx.getSecurityContext().getEffCmpId());
                
            } else {
                String username = "N/A";
                ctx.getSecurityContext().setUsername(username);                
            }            
            
			m_logger.debug(Thread.currentThread().getName()+">>>  WorkflowRunnable.java >>> username = "+ctx.getSecurityContext().getUserData());

			// Entry ids are read before the transaction starts below.
			workflowEvent = getWorkflowEventFromDbObject(ctx);
			
	    	dbContext = ctx.getDBContext();
	    	
	    	// The timer is used only for the debug message after the commit.
	    	AustinTimer timer = new AustinTimer();
	    	timer.start();
	    	
	    	// begin the transaction
	    	dbContext.useTransaction();
	    	
	    	// reset the perfLog
	    	ctx.getPerfLog().reset();
	    	
	    	String functionName = "WorkflowProcessor::" + workflowEvent.getEventType().db;
	    	ctx.getPerfLog().beginIteration(functionName);

	    	workflowEvent.process(ctx);
	    	
	    	// update the status of the workflow event in the database
	    	m_genWorkflowEvent.setEventStatus(WorkflowEventStatusEnum.DONE_ENUM.db);
	    	Date finishTime = new Date();
	    	m_genWorkflowEvent.setFinishTime(finishTime);
	    	GenWflWfeWorkflowEventTable.updateEventStatusAndFinishTime(ctx, m_genWorkflowEvent);
	   	 	
	   	 	ctx.getPerfLog().endIteration(functionName);
	   	 	// The perf log is dumped before commit, so commit time is not included.
	   	 	ctx.getPerfLog().dump();
			
	   	 	// commit the transaction
			dbContext.commit();

			timer.stop(); // for the event log
			
			if (m_logger.isDebugEnabled())
			{
				if (workflowEvent != null && workflowEvent.getEventType() != null && workflowEvent.getEntryIds() != null)
				    m_logger.debug("Event id: [" + workflowEvent.getId() + "] of type [" + workflowEvent.getEventType().db + "] processed " + workflowEvent.getEntryIds().length + " entries in [" + timer.getDiff() / 1000L + "] seconds.");
			}
	    }
		catch (Exception e)
		{
			// TODO - handle unique constraints?, deadlocks?
			if (dbContext != null) 
			{
				// Rollback discards everything process did; the status update then runs in a new
				// transaction so ERROR is committed alone.
				dbContext.rollback();	
				dbContext.useTransaction();
				m_genWorkflowEvent.setEventStatus(WorkflowEventStatusEnum.ERROR_ENUM.db);
				GenWflWfeWorkflowEventTable.updateEventStatus(ctx, m_genWorkflowEvent);
				dbContext.commit();				
			}
			// Falls back to the row id when the failure came before the event object was built.
			m_logger.error("Failed to handle event \n" + (workflowEvent != null? workflowEvent + "":m_genWorkflowEvent.getId() + ""),e);
		}		

		finally
		{
		    /**
		     * Free any resources tied to this thread, and remove the
		     * thread name from the registry.
		     */		    
			FuzaoThread.unregisterThread();
		}
	}

	/**
	 * Looks up the event's entry ids by its id and passes them with the row to
	 * WorkflowEventPersistenceManager to build the typed event.
	 */
	private AbstractWorkflowEvent getWorkflowEventFromDbObject(AustinContext ctx)
	{
		int eventId = m_genWorkflowEvent.getId();
		IQuery query = QueryExec.getWorkflowEventEntryQ(ctx, eventId);
		
		int[] eventEntries = (int[]) query.execute(Int1DProcessor.inst());	
		
		AbstractWorkflowEvent ret = WorkflowEventPersistenceManager.createWorkflowEventFromDb(
				m_genWorkflowEvent,
				eventEntries,
				ctx);
		
		return ret;
	}

}
