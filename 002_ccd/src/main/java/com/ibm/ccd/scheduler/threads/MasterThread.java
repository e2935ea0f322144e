/*
 * Dispatches due schedules to worker threads from a shared pool. Each pass takes a free worker and
 * polls the database until a runnable schedule appears, trying immediate ones first. It skips the
 * schedule if its job is busy in this pool or reported running elsewhere; otherwise it starts the
 * worker with the job's executable and first parameter values. Fetching a schedule advances and
 * commits its next running time before any worker starts. A worker that is not started is handed
 * back with ReturnThread, and repeated consecutive fetch failures stop the whole scheduler.
 */
package com.ibm.ccd.scheduler.threads;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ScheduleStatusEnum;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchSccCompletedschedulesTable;
import com.ibm.ccd.common.gendb.GenSchSchSchedule;
import com.ibm.ccd.common.gendb.GenSchSchScheduleTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.JobStatus;
import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class MasterThread
    extends FuzaoThread
{
    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
    private static Logger logger = Logger.getLogger(MasterThread.class.
                                                    getName());

    /**
     * Static, yet set by the constructor, so building another MasterThread changes it for all
     * instances; the same holds for m_logScaleFactor. It is the base pause in milliseconds.
     */
    private static long sleepingTime = 5000; //5 seconds
    
    /**
     * The check is a strict greater-than, so the scheduler stops on the 21st consecutive failure.
     */
    private static final int MAX_TOLERATED_SQL_ERRORS = 20; 
    
    // shut down scheduler if db query fails repeatedly
    private int m_sqlErrorCount = 0;
    

    private SchedulerThreadPool MasterPool;
    private static final double NATURAL_LOG_10 = Math.log(10); 

    private static long m_logScaleFactor = 10000;

    private boolean m_done = false;
    private volatile boolean m_keepRunning = true;

    private String m_status = "";
    private static final String QUERYING_FOR_SCHEDULES =
        "Querying for schedules";

    /**
     * Only clears the flag and notifies nothing, so the loop sees the stop at its next check,
     * after any current sleep or wait for a worker ends.
     */
    public void pleaseStop()
    {
        synchronized (this)
        { //synch
            m_keepRunning = false;

        } //synch
    }

    public String getStatus()
    {
        return m_status;
    }

    void setStatus(String status)
    {
        m_status = status;
        logger.info(status);
    }

    public boolean isRunning()
    {
        return ! m_done;
    }

    public MasterThread(SchedulerThreadPool stp, long p, long logScaleFactor)
    {
        super("sch_master", "system", true);
        MasterPool = stp;
        sleepingTime = p;
        m_logScaleFactor = logScaleFactor;
    }


    private void napTime(boolean afterRunningAJob)
    {

        try
        {
            long st = sleepingTime;
            if ( afterRunningAJob )
            {
                int busyThread = MasterPool.getNumberOfBusyThreads();
                // Adds m_logScaleFactor times log10(busy + 1). With a scale of 10000 and a base of
                // 5000: 0 busy workers sleep 5000 ms, 9 busy sleep 15000 ms, and 99 busy sleep
                // 25000 ms.
                st += Math.round(m_logScaleFactor*(Math.log(busyThread+1)/NATURAL_LOG_10));
            } 
            Thread.sleep(st);
        }
        catch (InterruptedException ex)
        {
            setStatus("Poll time disturbed" + ex);

        }

    }

    /**
     *  get next runnable schedule and update the time when schedule is scheduled to run
     */
    public Schedule getNextRunnableScheduleAndUpdateNextRunningTime(
        AustinContext ctx)
        throws AustinException
    {
        Schedule scheduleToRun = null;
        // Outside the try, so a failure here reaches the caller and counts toward the error limit.
        // Failures inside the try are caught below and turn into a null result.
        ctx.getDBContext().useTransaction();

        try
        { //try

        	
            // Immediate schedules are queried first so they take precedence; only the first row of
            // either query is used.
            IQuery query = QueryExec.getNextRunnableScheduleImmediateWithLockQ(ctx,SvcUtils.getCurrentSvcShortName(), SvcUtils.getCurrentSvcShortName());
            // look for immediate schedules first
            GenSchSchSchedule[] schedules = (GenSchSchSchedule[]) query.
                execute(
                    GenSchSchScheduleTable.inst());
            if (schedules != null && schedules.length > 0)
            {
                scheduleToRun = new Schedule(ctx, schedules[ 0]);
                logger.debug("getNextRunnableScheduleAndUpdateNextRunningTime, found immediate: " + scheduleToRun);
            }

            if ( scheduleToRun == null )
            {
                query=QueryExec.getNextRunnableScheduleWithLockQ(ctx,SvcUtils.getCurrentSvcShortName(), SvcUtils.getCurrentSvcShortName());
                schedules = (GenSchSchSchedule[]) query.
                    execute(
                        GenSchSchScheduleTable.inst());
                if (schedules != null && schedules.length > 0)
                {
                    scheduleToRun = new Schedule(ctx, schedules[ 0]);
                    logger.debug("getNextRunnableScheduleAndUpdateNextRunningTime, found other: " + scheduleToRun);
                }

               
            }

            
            if ( scheduleToRun != null )
            { //schedule is not null
                // Advanced and committed here, so the stored time has moved on before the job
                // starts.
                scheduleToRun.updateNextRunningTime();
                ctx.getDBContext().commit();
                String message =
                    "Next Running Time Updated [ScheduleID : " +
                    scheduleToRun.getScheduleId() + " ] next_running_time[" +
                    scheduleToRun.getNextRunningTime() + "]";
                setStatus(message);
            } //schedule is not null

        } //try
        catch (Exception e)
        { //catch
            // Any failure, including in updateNextRunningTime, rolls back and yields null, which
            // the caller treats like nothing due and naps.
            ctx.getDBContext().rollback();
            logger.error(new Date() +
                         " - !! could not release the lock or update schedule time!");
            e.printStackTrace();
            scheduleToRun = null;
        } //catch

        // When nothing is found no commit happens; cleanUp is left to the caller's finally.
        return scheduleToRun;
    }

    /**
     * 
     * We are about to run a job.
     * Check that it is not already running in this JVM or reported as running elsewhere.
     * 
     * If it is running, a SchScc error record is inserted to reflect the fact.
     * 
     * @param ctx
     * @param scheduleToRun
     * @return true if it is okay to go ahead and run, false otherwise
     * @throws AustinException
     */
    private boolean checkJobNotCurrentlyRunningOnAnyJVM(AustinContext ctx,  Schedule scheduleToRun)
    	throws AustinException
    {
    	logger.debug(
                "checkJobNotCurrentlyRunningOnAnyJVM scheduleToRun = " +
                scheduleToRun);      
        
        int scheduleToRunJobId = scheduleToRun.getJob().getJobId();
        // Same value as scheduleToRunJobId; jobId drives the comparisons, and the other value
        // appears only in the message.
        int jobId = scheduleToRun.getJob().getJobId();

        boolean foundJobRunning = false;
        SchedulerThread[] bt = null;
        
        //	check if job is already running in this JVM
        
        if ( null != MasterPool )
        {
	        bt = MasterPool.GetBusyThreads();
        }
        // Local check first: a busy worker whose schedule has the same job id blocks the run, and
        // this case writes no error row. Null slots are skipped.
        if ( bt != null && bt.length > 0 )
        {
        	for (int i=0;i<bt.length;i++)
        	{
        		if ( bt[i] != null )
        		{
        			int id = bt[i].getSchedule().getJob().getJobId();
        			if (jobId == id)
        			{
        				foundJobRunning = true; break;
        			}
        		}
        		
        	}
        }
        

        if ( foundJobRunning == false )
        {
	        //	not currently running in this JVM.
	        
	        //	force a refresh of any matching running job.
	        JobStatus.forceRefresh();
	        // Only when not busy locally does JobStatus get asked, after a refresh; only the first
	        // running entry feeds the message.
	        RunningInfo[] currentlyRunning = JobStatus.getRunningByJobId(jobId);
	        
	        // is it already running?
	        if (currentlyRunning != null && currentlyRunning.length > 0)
	        {
	            try
	            { //try 
	            	// we'll have the jobid and schedule id of what is running
	            	RunningInfo rip = currentlyRunning[0];
	            	int runningJobId = rip.getJobId();
	            	String runningJobName = rip.getJobName();
	            	int runningScheduleId = rip.getScheduleId();
	            	
	                boolean jobRunOnce = ScheduleTypeEnum.IMMEDIATE_ENUM.
	                    db.equals(scheduleToRun.getSchType());
	
	                String errorMessage = "SCHEDULE "+ runningScheduleId + " with JOB " + runningJobId+ " : " + runningJobName  + 
	                	scheduleToRunJobId+ " IS ALREADY RUNNING. SCHEDULE with ID : "
	                    	+ scheduleToRun.getScheduleId() + " is getting " +
	                    (jobRunOnce ? "canceled" : "postponed") + ")";
	
	                setStatus(errorMessage);
	
	                ctx.getDBContext().useTransaction();
	
	                int scc_i = GenSchSccCompletedschedulesTable.
	                    SCHEDULE_INDEX_DEFAULT_VALUE;
	
	                try
	                { //try
	                    // If the sequence cannot be read, the row keeps the table's default index
	                    // and is still inserted.
	                    scc_i = GenSchSccCompletedschedulesTable.getSequence(ctx);
	                } //try
	                catch (Exception e)
	                { //catch
	                    logger.error(
	                        "JOB RUNNING: Could not get next sequence number for SchScc");
	                } //catch
	
	                ScheduleStatus status = new ScheduleStatus(ctx,
	                    scheduleToRun.getScheduleId(),
	                    scc_i,
	                    errorMessage,
	                    ScheduleStatusEnum.ERROR_ENUM,
	                    new Date(), new Date(), scheduleToRun.getCompanyId(),scheduleToRun.getUserId());
	                status.insertToDb();
	
	                ctx.getDBContext().commit();
	                setStatus(errorMessage);
	
	            } //try
	
	            catch (Exception e)
	            {
	                ctx.getDBContext().rollback();
	                logger.error(
    						"JOB RUNNING: ERROR " +
						    "[ScheduleID : " +
	                    scheduleToRun.getScheduleId() +
	                    " ]\n", e);
	            } //catch 
	            finally
	            {
	                ctx.getDBContext().cleanUp();
	                // In finally, so once JobStatus reports a running entry the schedule is
	                // skipped even if writing the error row failed.
	                foundJobRunning = true;
	            }
	        }
        }
        
        return ( foundJobRunning == false );
    }

    public void fuzaoRun()
    {
        Schedule scheduleToRun = null;
        // One context serves every pass; the finally at the end of each pass calls cleanUp on it.
        AustinContext ctx = new AustinContext();
        while (m_keepRunning)
        { //while true
        	
        	try
        	{
        	
	            setStatus("waiting for an available thread");
	            SchedulerThread availableThread = MasterPool.GetAvailableThread();
	            // null when the wait was interrupted: the loop checks the stop request again
	            if (availableThread == null)
	            {
	                // Clears the interrupt flag, so the next wait or sleep does not fail at once.
	                Thread.interrupted();
	                continue;
	            }
	            setStatus("acquired available thread = " + availableThread);
	
	            try
	            { //try
	
	                System.out.println(new Date() + " - Looking for job..");
	                setStatus(QUERYING_FOR_SCHEDULES);
	
	                scheduleToRun = null;
	                while ( m_keepRunning )
	                {//while
	                    scheduleToRun = getNextRunnableScheduleAndUpdateNextRunningTime(ctx);
	                    // Reset after every call that returns normally, so only consecutive
	                    // failures accumulate.
	                    m_sqlErrorCount = 0;
	                    if (scheduleToRun != null)
	                        break; //from while
	                    napTime(false);
	                } //while
	
	            } //try
	            catch (Exception e)
	            { //catch
	            	// The fetch method turns query failures into null, so this handler counts only
	            	// exceptions that escape it, such as from useTransaction. After returning the
	            	// worker, the pass restarts without napping.
	            	m_sqlErrorCount++;
	            	String error = "COULD NOT GET THE NEXT RUNNABLE SCHEDULE, SQL ERROR COUNT ="+m_sqlErrorCount ;
	                logger.error(error, e);
	                
	                setStatus(error);
	
	                e.printStackTrace();
	                MasterPool.ReturnThread(availableThread);
	                // return thread and continue - we shutdown the scheduler if there are consecutive db errors getting next schedule
	                if (m_sqlErrorCount > MAX_TOLERATED_SQL_ERRORS )
	                {
	                	System.out.println( "\n\n>>>> Scheduler is shutting down, " + m_sqlErrorCount + " consecutive database queries to get next runnable schedule have failed" );
	                    // Stops the scheduler through the pool; this loop itself ends only once
	                    // m_keepRunning is cleared.
	                    MasterPool.getScheduler().stopSystem();
	                }
	                continue;
	            } //catch

	            // stopped before a schedule was found
	            if (scheduleToRun == null)
	            {
	                MasterPool.ReturnThread(availableThread);
	                continue;
	            }
	
	            // skip the schedule if its job is already running
	            boolean jobNotRunningOnAnotherJvm;
	            try
	            {
	                jobNotRunningOnAnotherJvm = checkJobNotCurrentlyRunningOnAnyJVM(ctx, scheduleToRun );
	            }
	            catch (Exception ex)
	            {
	                // The worker is returned before rethrowing, so a failed check does not keep it
	                // out of the pool; the outer catch logs the exception.
	                MasterPool.ReturnThread(availableThread);
	                throw ex;
	            }
	
	
	            if (jobNotRunningOnAnotherJvm)
	            { //job not running
	
	                try
	                { //try
	                    // Each parameter maps to a list of values; only the first value is passed
	                    // on, and names with a null or empty list are dropped. Example: {a=[x, y],
	                    // b=[]} becomes {a=x}.
	                    HashMap hm = scheduleToRun.getJob().getParams().getAll();
	                    HashMap hmFirstValues = new HashMap();
	
	                    Iterator itName = hm.keySet().iterator();
	
	                    while (itName.hasNext()) //add all params
	                    { //add all params to hashmap 
	                         //get item
	                         String sName = (String) itName.next();
	                         //get array list for item
	                         ArrayList al = (ArrayList) hm.get(sName);
	                         //add first item in array list to hash
	                         if (al != null && al.size() > 0)
	                         { //only one item
	                             hmFirstValues.put(sName, al.get(0));
	
	                         } //only one item
	
	                    } //add all params to hashmap            
	
	                    Job job = scheduleToRun.getJob();
	                    String sExecName = job.getExecutable();
	
	                    // The worker gets the non-localized name of the executable enum; the
	                    // getExecutable string is used only in the log message.
	                    availableThread.initThread( job.getExecutableEnum()
	                                                         .getNonLocalizedString()
	                                                , hmFirstValues, scheduleToRun);
	
	                    availableThread.start();
	                    String message = "Scheduler job has been started using class -" +
	                        sExecName + " at " + new Date() + " for worker " +
	                        availableThread.getName();
	                    setStatus(message);
	
	                    napTime(true);
	                    // From here this loop no longer returns the started worker; the completion
	                    // thread calls ReturnThread for each thread it takes from GetDoneThread.
	                    availableThread = null;
	                } //try
	                catch (Exception e)
	                { //catch
	                    e.printStackTrace();
	                    // The unused worker goes back to the pool, while the schedule's next
	                    // running time stays advanced.
	                    MasterPool.ReturnThread(availableThread);
	                    System.err.println(new Date() + " - !! Could not initialize job...");
	                } //catch	
	            } //job not running
	            else
	            { //job already running
	                MasterPool.ReturnThread(availableThread);
	            } //job already running
	
        	}
        	catch (Exception e)
        	{
        		logger.error("Exception caught in at top level MasterThread. " + e, e);
        		e.printStackTrace();
        		
        	}
        	finally
        	{

        		ctx.getDBContext().cleanUp();
        		
        	}
        } //while true

        System.out.println(new Date() + " - Signal to STOP has been recieved");
        // Set last, so isRunning turns false only after the loop has ended.
        m_done = true;
    }
}
