package com.ibm.ccd.workflow.common;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.Slot;
import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;
import EDU.oswego.cs.dl.util.concurrent.ThreadFactoryUser;

import com.ibm.ccd.admin.common.AbstractJobRunnerRemoteSvc;
import com.ibm.ccd.admin.interfaces.IRemoteWorkFlowEngine;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEventTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.rmi.RemoteException;

/**

 WorkflowEngine runs Admin-level Service that will poll the Workflow tables for pending activitie(s) as it processes
 them.
 */

public class WorkflowEngine extends AbstractJobRunnerRemoteSvc implements IRemoteWorkFlowEngine {

    /** copyright constant string */ public final static String copyright = "Licensed Material - Property of IBM , 5724-I68. (C)" //$NON-NLS-1$
            + " Copyright IBM Corp. 2000, 2004 - All Rights Reserved." //$NON-NLS-1$
            + " US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
            + " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /*
     * Austin Properties
     */

    /** ms to sleep before polling the DB again. */
    public static final long m_wfeDbEventPollTime =
        Long.parseLong(Configuration.getValue("wfe_db_event_poll_time", "500")); //$NON-NLS-1$ $NON-NLS-2$
    /** Number of threads in the workflow engine thread pool. */
    public static final int m_numThreads = Integer.parseInt(Configuration.getValue("wfe_num_threads", "8")); //$NON-NLS-1$ $NON-NLS-2$

    /** thread that periodically scans for workflow deadlines. */
    private WorkflowDeadlineThread m_workflowDeadlineThread;

    /** thread pool for workflow processor threads. */
    private PooledExecutor m_workflowProcessorThreadPool;

    private static boolean m_totallySynchronous = false;

    /**
     * @exception Exception if start-up problem
     */
    public WorkflowEngine() throws Exception {
        super(SvcUtils.getCurrentRmiPort());

        //initialize rest
        m_logger = Logger.getLogger(WorkflowEngine.class.getName()); //$NON-NLS-1$
        m_ctx = new AustinContext();
    }

    /** starts a thread that scans for workflow deadlines. */
    protected void startWorkflowDeadlineThread() {
        m_logger.info("Starting the Workflow Deadline Thread now....."); //$NON-NLS-1$
        m_workflowDeadlineThread = new WorkflowDeadlineThread();
        // Maximum priority lets deadline scans be scheduled ahead of the processor threads when
        // the CPU is contended.
        m_workflowDeadlineThread.setPriority(Thread.MAX_PRIORITY);
        m_workflowDeadlineThread.start();
        m_logger.info(".. DONE"); //$NON-NLS-1$
    }

    public static void main(String args[]) {
        //create a single instance of this class and run it
        try {
            // The service type and name are set before the engine, and with it the RMI service, is
            // constructed.
            RMIUtils.setSvcTypeAndName(IRemoteWorkFlowEngine.SVC_ENUM);

            WorkflowEngine we = new WorkflowEngine();

            we.run(args);
        } catch (Exception c) {
            System.out.println(c);
            c.printStackTrace();
            System.out.println("exiting");
            System.exit(1);
        }
    }

    /**
     * Returns the name for the root thread name.
     *
     * @return the name for the root thread.
     */
    protected String getRootThreadName() {
        return "wfl_root";
    }

    /**
     * Returns the number of threads in the workflow engine thread pool.
     *
     * @return the number of threads in the workflow engine thread pool.
     */
    public int getNumThreads() {
        return m_numThreads;
    }

    /**
     * @see com.ibm.ccd.admin.common.AbstractJobRunnerRemoteSvc#getStatusMessage()
     */
    public String getStatusMessage() {
        StringBuffer ret = new StringBuffer();

        try {
            ret.append("<ul>\n"); //$NON-NLS-1$
            // The result is an HTML fragment. If a message lookup throws, the partial output is
            // kept and an error block is appended.
            ret.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_NUMBER_OF_THREADS).toString());

            ret.append("<ul>"); //$NON-NLS-1$
            ret.append(m_ctx
                    .getMessage(ResourceList.WORKFLOW_INFO_TOTAL_THREADS,
                            new Object[] { Integer.toString(getNumThreads()) })
                    .toString());
            ret.append(m_ctx
                    .getMessage(ResourceList.WORKFLOW_INFO_BUSY_THREADS,
                            new Object[] { Integer.toString(m_workflowProcessorThreadPool.getPoolSize()) })
                    .toString());
            ret.append("</ul>"); //$NON-NLS-1$
            ret.append("</li>"); //$NON-NLS-1$

            ret.append("<br>"); //$NON-NLS-1$
            ret.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_WORKFLOW_ENGINE).toString());

            ret.append("<ul>\n"); //$NON-NLS-1$
            ret.append(m_ctx
                    .getMessage(ResourceList.WORKFLOW_INFO_RUNNING_PROCESSOR_SERVICE, new Object[] {
                        new Boolean(m_workflowEventProcessorServiceRunning).toString() })
                    .toString());
            ret.append(m_ctx
                    .getMessage(ResourceList.WORKFLOW_INFO_DB_POLL_TIME,
                            new Object[] { Long.toString(m_wfeDbEventPollTime) })
                    .toString());
            ret.append("</ul>\n"); //$NON-NLS-1$
            ret.append("</li>"); //$NON-NLS-1$
            ret.append("<br>\n"); //$NON-NLS-1$

            ret.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_WORKFLOW_DEADLINE_THREAD).toString());

            ret.append("<ul>\n"); //$NON-NLS-1$
            // The deadline thread is null until run() starts it, so a status request before that
            // reports it as not alive.
            if (null != m_workflowDeadlineThread) {
                ret.append(m_ctx
                        .getMessage(ResourceList.WORKFLOW_INFO_ALIVE_THREAD,
                                new Object[] { new Boolean(m_workflowDeadlineThread.isAlive()).toString() })
                        .toString());
                ret.append(m_ctx
                        .getMessage(ResourceList.WORKFLOW_INFO_RUNNING_THREAD,
                                new Object[] { new Boolean(m_workflowDeadlineThread.isRunning()).toString() })
                        .toString());
            } else {
                ret.append(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_NOT_ALIVE).toString());
            }
            ret.append("</ul>\n"); //$NON-NLS-1$

            ret.append("</li>"); //$NON-NLS-1$
            ret.append("<br>\n"); //$NON-NLS-1$

            ret.append("</ul>\n"); //$NON-NLS-1$
        } catch (Exception e) {
            e.printStackTrace();
            ret.append("<pre>Error retrieving status " + e + "</pre>"); //$NON-NLS-1$
        }
        return ret.toString() + AustinContext.getStatus();
    }

    /**
     * Clears the running flag so that the service will stop after processing any currently queued events.
     */
    public void stopSystem() {
        m_workflowEventProcessorServiceRunning = false;
    }

    /**
     * Attempts to immediately stop the engine by interrupting the deadline thread and all workflow processor
     * threads. This should only be used if the engine is unresponsive to the stopSystem method.
     *
     * @param ignored unused.
     *
     * The state of the system is undefined after the execution of this method.
     *
     * @return A helpful diagnostic string
     */
    public String _kill(int ignored) {
        // Interrupting is the only action taken; running events are not waited for or rolled back
        // here.
        this.m_workflowDeadlineThread.interrupt();

        m_workflowProcessorThreadPool.interruptAll();
        return "Workflow Engine stopped.";
    }

    /**
     * Both stops are cooperative. The deadline thread is asked to stop, and the pool stops taking
     * tasks once those already handed over have finished.
     */
    protected final void shutdownThreads() {
        m_workflowDeadlineThread.pleaseStop();
        m_workflowProcessorThreadPool.shutdownAfterProcessingCurrentlyQueuedTasks();
        System.out.println("WorkflowEngine: Shutting down when events finish processing");
    }

    protected void run(String args[]) {
        FuzaoThread.registerThreadWithPool(getRootThreadName(), "system", true);

        //initialize the JVM as one that can be shared
        registerJVM(m_sRmiName);
        // Heartbeats and inactive-JVM maintenance run on the timer that is cancelled after the
        // polling loop ends.
        scheduleHeartBeat();
        scheduleInactiveJVMMaintenance();

        //start the workflow deadline thread.
        startWorkflowDeadlineThread();

        // create a thread pool for WorkflowProcessorThreads.
        Slot slotChannel = new Slot();
        m_logger.debug("WorkflowEngine.run creating PooledExecutor"); //$NON-NLS-1$
        // Slot is a zero-capacity hand-off channel, and the pool grows to at most m_numThreads
        // worker threads (8 by default). The poller therefore hands each event straight to a
        // worker and never queues a backlog in memory.
        m_workflowProcessorThreadPool = new PooledExecutor(slotChannel, m_numThreads);

        // The factory has to be installed before the first execute(), so that every pool thread is
        // created as a WorkflowProcessorThread.
        ThreadFactory threadFactory = new ThreadFactory() {
            public Thread newThread(Runnable command) {
                if (m_logger.isDebugEnabled()) {
                    m_logger.debug("WorkflowEngine.newThread"); //$NON-NLS-1$
                }
                return new WorkflowProcessorThread(command);
            }
        };

        ((ThreadFactoryUser) m_workflowProcessorThreadPool).setThreadFactory(threadFactory);

        // When all m_numThreads workers are busy and the slot is occupied, execute() blocks the
        // polling loop instead of failing or running the task in the caller. Because of this, the
        // loop stops claiming new events from the DB until a worker frees up.
        m_workflowProcessorThreadPool.waitWhenBlocked();

        // The flag is checked once per iteration. After stopSystem() the loop still finishes the
        // current hand-off or sleep, which can take up to m_wfeDbEventPollTime ms, or longer while
        // execute() is blocked.
        while (m_workflowEventProcessorServiceRunning) {
            // get the next workflow event from the DB and mark it as running.
            GenWflWfeWorkflowEvent genWorkflowEventDb = getNextWorkflowEventAndMarkEventHandled();
            if (genWorkflowEventDb != null) {
                // hand the workflow event to the thread pool for processing
                Runnable workflowRunnable = new WorkflowRunnable(genWorkflowEventDb);

                try //put the workflow event in the slot so the WorkflowProcessorThread can run it.
                {
                    if (m_logger.isDebugEnabled()) {
                    	m_logger.debug("Putting event in slot."); //$NON-NLS-1$
                    }
                    m_workflowProcessorThreadPool.execute(workflowRunnable);
                    if (m_logger.isDebugEnabled()) {
                    	m_logger.debug("Done putting event in slot."); //$NON-NLS-1$
                    }
                } catch (InterruptedException ie) {
                    m_logger.error("Could not put message in slot", ie); //$NON-NLS-1$
                }
            } else {
                try {
                    // The loop sleeps only when the DB had no NEW event. While events keep
                    // arriving it polls again at once. The poll time comes from
                    // wfe_db_event_poll_time, default 500 ms, and is read once at class load; a
                    // non-numeric value fails class initialisation.
                    Thread.sleep(m_wfeDbEventPollTime);
                } catch (InterruptedException e) {
                    m_logger.error("Interrupted while sleeping before polling the DB again", e); //$NON-NLS-1$
                }
            }
        }

        //shutdown threads
        shutdownThreads();

        // stop the timer
        timer.cancel();

        //deregister the JVM
        //-----------------
        try {
            ResourceRegistrar.deregisterJVM(m_ctx, m_jvmId);
        }
        catch (Exception e)
        {
            m_logger.error("Error encountered while attempting to deregister Scheduler JVM", e);
        }

        //explicitly unbind the rmi service reference
        //------------------------------------------
        System.out.println("Unbinding");
        // Unbinding comes after the JVM is deregistered and before System.exit, so remote callers
        // stop finding this service before the process ends.
        RMIUtils.unbindSvc(this);

        System.out.println(this.getClass().getName() + " is now exiting safely");
        System.exit(0);
    }

    /**
     * Returns the next new workflow event and marks it as processing.
     *
     * @return the next new workflow event, or null if there is none.
     */
    public GenWflWfeWorkflowEvent getNextWorkflowEventAndMarkEventHandled() {
        IDBContext dbContext = m_ctx.getDBContext();

        GenWflWfeWorkflowEvent genWorkflowEvent = null;
        // -1 means the query has not returned yet.
        int eventCnt = -1;
        boolean eventLockHeld = false;

        dbContext.useTransaction();
        try {
            IQuery query = QueryExec
                    .getNextWorkflowEventQ(m_ctx, WorkflowEventStatusEnum.NEW_ENUM.db, WorkflowEventStatusEnum.NEW_ENUM.db);
            GenWflWfeWorkflowEvent[] genWorkflowEvents = (GenWflWfeWorkflowEvent[]) query
                    .execute(GenWflWfeWorkflowEventTable.inst());

            eventCnt = genWorkflowEvents.length;
            // The query is expected to return at most one row. With zero rows, or more than one,
            // genWorkflowEvent stays null and the caller sleeps before polling again.
            if (eventCnt == 1) {
                genWorkflowEvent = genWorkflowEvents[0];

                //acquire a lock for this event while its status is updated.
                int eventId = genWorkflowEvent.getId();
                // The event's master lock is held only while its security context and status are
                // updated, and it is released before the commit.
                m_ctx.getLockMgr().acquireMasterLock(LockObjectEnum.WORKFLOW_EVENT_ENUM, eventId, true);
                eventLockHeld = true;

                //set the security context from the event's company and user
                int companyId = genWorkflowEvent.getCmpId();
                int userId = genWorkflowEvent.getUserId();

                // The shared context takes on the event's company and user, so the status update
                // and any later use of m_ctx run as that user.
                m_ctx.getSecurityContext().setEffCmpId(companyId);
                m_ctx.getSecurityContext().setUserId(userId);

                // get the user data in case the item events need it.
                if (Checks.isUserIdValid(userId)) {
                    m_ctx.getSecurityContext().getUserData(userId, companyId);
                }

                genWorkflowEvent.setEventStatus(WorkflowEventStatusEnum.PROCESSING_ENUM.db);
                // Moving the status from NEW to PROCESSING inside the transaction means the next
                // poll's NEW query no longer returns this event, so it is handed to a worker only
                // once.
                GenWflWfeWorkflowEventTable.updateEventStatus(m_ctx, genWorkflowEvent);

                //release the lock on the event.
                m_ctx.getLockMgr().releaseMasterLockForThread(LockObjectEnum.WORKFLOW_EVENT_ENUM, eventId);
                eventLockHeld = false;

                dbContext.commit();

                if (m_logger.isDebugEnabled()) {
                    m_logger.debug("getNextWorkflowEventAndMarkEventHandled, found event: " + genWorkflowEvent.getId()); //$NON-NLS-1$
                    m_logger.debug("Workflow event status updated to to PROCESSING [workflow event id: " + genWorkflowEvent.getId() + " ]"); //$NON-NLS-1$
                }
            } else if (eventCnt > 1) {
                m_logger.error("INTERNAL ERROR: got [" + eventCnt //$NON-NLS-1$
                        + "] rows when executing getWorkflowEventEntryQ query. Expected at most one row.");
            }

        }
        catch (Exception e) {
            if (eventLockHeld) {
                m_ctx.getLockMgr().releaseMasterLockForThread(LockObjectEnum.WORKFLOW_EVENT_ENUM, genWorkflowEvent.getId());
            }
            dbContext.rollback();
            m_logger.error("Error in getting next workflow event", e); //$NON-NLS-1$
        }

        return genWorkflowEvent;
    }

    /**
     * Returns true iff the event type is a LeaveStepEvent and the step is an AND approval step
     *
     * @param wfe the workflow event to check
     */
    public static boolean isLeaveStepAndApproval(IWorkflowEvent wfe) {
        ColAreaEventTypeEnum eventType = wfe.getEventType();
        IStepAtPath step = wfe.getSourceStepAtPath();

        //step is null if moving from root step to step.
        if (step == null)
            return false;
        IWorkflowStep wfStep = step.getStep();
        WorkflowStepTypeEnum stepType = wfStep.getStepType();

        boolean result = (eventType == ColAreaEventTypeEnum.LEAVESTEP_ENUM)
                && (stepType == WorkflowStepTypeEnum.AND_APPROVAL_ENUM);
        return result;
    }

    /*
     * BEGIN JOB RUNNER METHOD IMPLEMENTATIONS
     */

    /**
     * Returns the RMI name of this service.
     *
     * @return the RMI name of this service.
     */
    public String getSvcFullName() throws RemoteException {
        return m_sRmiName;
    }

    public static void postEventOnMoveEntriesToStep(ICollaborationArea ca, FastIntArrayList caEntries,
            boolean synchronously) throws AustinException {
        // Entries enter the step whose text path is "Initial" in the area's workflow.
        IStepAtPath stepAtPath = StepAtPath.getByTextPath(ca.getContext(), ca.getWorkflow().getId(), "Initial");
        postEventOnMoveEntriesToStep(ca, caEntries, stepAtPath, synchronously);

    }

    public static void postEventOnMoveEntriesToStep(ICollaborationArea ca, FastIntArrayList caEntries, IStepAtPath stepAtPath,
            boolean synchronously) throws AustinException {
        // An empty entry list posts no event.
        if (caEntries.size() > 0) {
            int[] entryIds = caEntries.toNativeArray();
            IStepAtPath[] destinationStep = new IStepAtPath[] { stepAtPath };
            EnterStepsEvent evt = new EnterStepsEvent(ca, entryIds, "", null, destinationStep, false, null);
            AustinContext context = ca.getContext();
            // The synchronous path processes the event in the caller's thread with the area's
            // context. Otherwise the event is handed to the workflow manager for the engine to
            // pick up.
            if (synchronously) {
                evt.processSynchronously(context);
            } else {
                context.getWorkflowMgr().postEvent(evt);
            }
        }
    }

    public static boolean isTotallySynchronous() {
        return m_totallySynchronous;
    }

    /**
     * A plain static flag, shared by every caller in this JVM.
     */
    public static void setTotallySynchronous(boolean synchronous) {
        m_totallySynchronous = synchronous;
    }
}
