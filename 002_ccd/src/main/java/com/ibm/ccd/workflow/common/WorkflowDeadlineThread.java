package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ScheduleStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntry;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntryTable;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMapping;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMappingTable;
import com.ibm.ccd.common.gendb.GenWflCsjCollAreaStepJob;
import com.ibm.ccd.common.gendb.GenWflCsjCollAreaStepJobTable;
import com.ibm.ccd.common.gendb.GenWflSptStepPath;
import com.ibm.ccd.common.gendb.GenWflSptStepPathTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.common.events.TimeoutEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class WorkflowDeadlineThread extends FuzaoThread
{
    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. " +
        "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger = Logger.getLogger(WorkflowDeadlineThread.class.getName());

    /**
     * Set only after the polling loop in fuzaoRun exits, and volatile so that isRunning, called
     * from another thread, sees the change.
     */
    private volatile boolean m_done = false;
    /**
     * Read at the top of each loop pass in fuzaoRun and cleared only by pleaseStop.
     */
    private volatile boolean m_keepRunning = true;

    /**
     * Exit values handed to each LeaveStepEvent in processCompletedJobs; the choice between the
     * two depends only on the schedule status and never on the program's return value.
     */
    public static final String JOB_SUCCESSFUL_EXIT_VALUE = "JOB_SUCCESSFUL";
    public static final String JOB_FAILED_EXIT_VALUE     = "JOB_FAILED";

    /**
     * Joins the four ids of a grouping key in processTimeoutEntries; StringTokenizer treats it as
     * a set of ':' characters, and it skips runs of delimiters, so "3::12::40::41" splits back
     * into 3, 12, 40, 41.
     */
    public static final String KEY_SEPARATOR = "::";
  
    /**
     * Read once when the class is initialized and used as the Thread.sleep time in milliseconds
     * between polls, so the default 5000 is five seconds; a value that is not an integer makes
     * parseInt throw and class initialization fail.
     */
    public static final int wePollTime = 
        Integer.parseInt(Configuration.getValue("wfl_engine_poll_time", "5000"));

    /**
     * Replaced by a new context at the start of fuzaoRun; both process methods share this one
     * context, its transaction and its effective company, which each row or group overwrites.
     */
    AustinContext m_ctx = new AustinContext();

    public WorkflowDeadlineThread()
    {
        super("wfl_completion", "system", true);
    }

    /**
     * The loop only checks the flag before a poll, so a stop requested during a poll or a sleep
     * takes effect after that poll and a full sleep, up to wePollTime milliseconds later.
     */
    public void pleaseStop()
    {
        synchronized(this)
        {
          m_keepRunning = false;
        }
    }

    /**
     * Returns true before fuzaoRun starts as well as while it loops, and false only once the loop
     * has ended.
     */
    public boolean isRunning()
    {
        return !m_done;
    }

    public void fuzaoRun()
    {
        logger.debug("WorkflowDeadlineThread fuzaoRun");

        m_ctx = new AustinContext();

        while (m_keepRunning)
        {
            // each poll runs in one transaction
            m_ctx.getDBContext().useTransaction();
            try
            {
            	//get all collaboration area entries whose deadline has passed:
                GenWflCaeCollAreaEntry cae[] = GenWflCaeCollAreaEntryTable.getByDeadline(m_ctx, new Date(System.currentTimeMillis()));
                if (cae != null && cae.length > 0)
                {
                  processTimeoutEntries(cae);
                }
                // Runs on every poll, even when no deadline has passed.
                processCompletedJobs();
                m_ctx.getDBContext().commit();      

            }
            catch(Exception e)
            {
                logger.error(e);
                // An exception escaping either process method discards this poll's database work;
                // the loop then sleeps and tries again on the next pass.
                m_ctx.getDBContext().rollback();            
            }
            try
            {
                Thread.sleep(wePollTime);
            }
            catch(java.lang.InterruptedException e)
            {
                // Interruption is only logged, so the loop keeps going; only pleaseStop ends it.
                logger.error(e);
            }
        }
        m_done = true;
    }

    // Posts LeaveStepEvents for the entries whose step jobs' schedules have completed,
    // then deletes the corresponding CSJ rows.
    private void processCompletedJobs()
        throws AustinException
    {
        String[][] res = new String[0][0];

        // Each result row is read as company id, schedule id, status and return value, in that
        // order; this call sits outside the try below, so its failure reaches fuzaoRun and rolls
        // back the poll.
        res = QueryExec.getCaCompletedStepJobs(m_ctx);
    
        if (null != res && res.length > 0)
        {
            try
            {
                for(int j=0; j<res.length; j++)
                {
                    // get some values out of the table row
                    int companyId    = StringUtils.checkInt(res[j][0], -1);
                    int schId        = StringUtils.checkInt(res[j][1], -1);
                    // The schedule is fetched here only for the debug log messages.
                    Schedule schedule   = Schedule.getById(m_ctx, schId);
                    // Only the first character of the status column is compared with the first
                    // character of the completed code; an empty status string throws, and the
                    // outer catch then ends the loop over the remaining rows.
                    char   status      = res[j][2].charAt(0);
                    String returnValue = res[j][3];

                    logger.debug("processCompletedJobs, j="+j+
                                 ", companyId="+companyId+
                                 ", schId="+schId+
                                 ", status="+status+
                                 ", returnValue="+returnValue);
            
                    // set the company in the security context and get the CSJ rows
                    m_ctx.getSecurityContext().setEffCmpId(companyId);          
                    // Querying by schedule id finds every step job row that schedule started.
                    GenWflCsjCollAreaStepJob []csjEntries = 
                        GenWflCsjCollAreaStepJobTable.getByScheduleId(m_ctx, companyId, schId);

                    if (0 < csjEntries.length)
                    {
                        logger.debug("processCompletedJobs, found "+csjEntries.length +
                                     " CSJ rows for schedule="+schedule);

                        String exitValue = null;

                        // Every status other than completed maps to the failed exit value, so the
                        // workflow only ever sees one of these two exit values.
                        if (status != ScheduleStatusEnum.COMPLETED_ENUM.db.charAt(0))
                        {
                            exitValue = JOB_FAILED_EXIT_VALUE;
                        }
                        else
                        {
                            // note that we don't look at the Return value of the registered program
                            exitValue = JOB_SUCCESSFUL_EXIT_VALUE;
                        }

                        logger.debug("processCompletedJobs, found status="+status+
                                     ", returnValue="+returnValue+
                                     ", exitValue="+exitValue);

                        // use the companyId and CaId to get the CA and stepPathId to get
                        // the stepPath
                        int caId = csjEntries[0].getCaId();
                        ICollaborationArea ca = m_ctx.getWorkflowMgr().getCollaborationAreaById(caId);

                        int iStepAtPathId = csjEntries[0].getStepPathId();

                        GenWflSptStepPath stepAtPathDb = GenWflSptStepPathTable.getById(m_ctx, companyId, iStepAtPathId);
                        IStepAtPath stepAtPath = null;
                        if (stepAtPathDb == null)
                        {
                            logger.debug("processCompletedJobs, got nonexistent stepPath id="+
                                         iStepAtPathId+
                                         " for caId="+caId+", schId="+schId+
                                         ", skipping and deleting "+csjEntries.length+
                                         " corresponding CSJ rows");
                            // Deleting the rows stops this schedule from showing up again on later
                            // polls, even though no event is posted for it.
                            GenWflCsjCollAreaStepJobTable.delByScheduleId(m_ctx, companyId, schId);
                            continue; // next j
                        }
                        else
                        {
                            stepAtPath = new StepAtPath(m_ctx, stepAtPathDb);
                        }
                
                        FastIntArrayList alEntryIds = new FastIntArrayList();

                        for (int i=0; i<csjEntries.length; i++)
                        {
                            GenWflCsjCollAreaStepJob csj = csjEntries[i];
                            int entryId = csj.getEntryId();
                    
                            GenWflCemCollEntryMapping cem =
                                GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx, companyId,caId, entryId);
                    
                            // An entry that has since left the collaboration area has no mapping
                            // row and is dropped, so rows for entries 5, 6 and 8, with 6 removed,
                            // give an event for entries 5 and 8 only.
                            boolean stillInCa = (cem!=null);
                            if (stillInCa)
                            {
                                // the generated event will require these.
                                alEntryIds.add(entryId);
                            }
                            else
                            {
                                logger.debug("processCompletedJobs, ignoring csj for Entry "+
                                             "that is no longer in the collaboration area, csj="+csj);
                            }
                        }

                        logger.debug("processCompletedJobs, Entry ids still in collaboration area are ="+alEntryIds);
                
                        // When no entry is left, no event is posted, but the rows are still
                        // deleted after this block, so the schedule is consumed without a
                        // LeaveStepEvent.
                        int numEntries = alEntryIds.size();
                        if (0 < numEntries)
                        {
                            // A failure while building or posting the event is logged and the
                            // CSJ rows are kept, so the next poll posts that schedule's event again.
                            try
                            {
                                if (alEntryIds == null || alEntryIds.size()==0)
                                {
                                    logger.debug("processCompletedJobs, got null or empty entrySet for stepPath id="+
                                                 iStepAtPathId+
                                                 " for caId="+caId+", schId="+schId+
                                                 ", skipping and deleting "+csjEntries.length+
                                                 " corresponding CSJ rows");
                                    GenWflCsjCollAreaStepJobTable.delByScheduleId(m_ctx, companyId, schId);
                                    continue; // next j
                                }

                                String pathAsText = stepAtPath.getPathAsText();
                                logger.debug("processCompletedJobs, entrySet[0].exitValue("+pathAsText+
                                             ")="+exitValue);

                                // put the schedule status and the return value in the comment
                                String comment = "Schedule status="+status+", return value="+returnValue;

                                // generate and post a LeaveStepEvent
                                int []entryIds = alEntryIds.toNativeArray();
                                // The step path and exit value from above tell the workflow which
                                // step the entries leave and which exit they take.
                                LeaveStepEvent evt = new LeaveStepEvent(ca, entryIds, comment, stepAtPath, exitValue);

                                // The deletion of the step job rows after this block is reached
                                // only when posting does not throw.
                                m_ctx.getWorkflowMgr().postEvent(evt);

                                logger.debug("processCompletedJobs generates LeaveStepEvent="+evt);
                            }
                            catch(Throwable t)
                            {
                                logger.error("processCompletedJobs gets Throwable="+t);
                                continue; // next j, keeping the CSJ rows
                            }
                        }
                
                        // delete the CSJ rows now
                        GenWflCsjCollAreaStepJobTable.delByScheduleId(m_ctx, companyId, schId);
                    }
                }
            }
            catch(Exception e)
            {
                // An exception here is printed and not rethrown, so the rows left in this poll are
                // skipped while fuzaoRun still commits the rows already deleted.
                e.printStackTrace();  
            }
        }
    }

    /**
     * Only AustinException is caught per group; any other exception leaves this method and makes
     * fuzaoRun roll back the whole poll, completed-job work included.
     */
    private void processTimeoutEntries(GenWflCaeCollAreaEntry[] cae)
    {
        //step 1:
        //  build HashMap where:
        //    each key consists of (companyId, caId, iStepAtPathId, iDeadlineStepAtPathId)
        //      where iStepAtPathId = the stepPathId on the CA entry,
        //      and iDeadlineStepAtPathId = the deadline stepPathId on the CA entry
        //    each value consists of a list of entries at this "level" of the path.
        //step 2:
        //  for each HashMap entry (i.e. key/value pair)
        //    fire a TimeoutEvent.
        HashMap hmCaEntries = new HashMap();
    
        for (int i=0; i<cae.length; i++)
        {
            int entryId = cae[i].getEntryId();
            int iTimedOutStepAtPathId = cae[i].getStepPathId();
            int iDeadlineStepAtPathId = cae[i].getDeadlineStepPathId();
            int companyId = cae[i].getCmpId();
            int caId = cae[i].getCaId();
           
            // set up the hashmap key
            String key = companyId+KEY_SEPARATOR+caId+KEY_SEPARATOR+
                iTimedOutStepAtPathId+KEY_SEPARATOR+iDeadlineStepAtPathId;

            FastIntArrayList alEntryIds;
            if (hmCaEntries.containsKey(key))
            {
                alEntryIds = (FastIntArrayList)hmCaEntries.get(key);      
            }
            else
            {
                alEntryIds = new FastIntArrayList();
            }
            alEntryIds.add(entryId);      
            // Putting an existing list back under its own key changes nothing, so each key keeps
            // one list that collects all of its entries.
            hmCaEntries.put(key, alEntryIds);
        }
    
        // HashMap iteration order is not defined, so the order in which groups post their
        // TimeoutEvents is not defined either.
        Iterator i = hmCaEntries.entrySet().iterator();
        while (i.hasNext())
        {
            try
            {
                Map.Entry mapEntry = (Map.Entry)i.next();
                String key = (String)mapEntry.getKey();
                FastIntArrayList alEntryIds = (FastIntArrayList)mapEntry.getValue();
                // The tokens come back in the order the key was built: company, area, timed-out
                // step path, deadline step path.
                StringTokenizer st = new StringTokenizer(key, KEY_SEPARATOR);

                int companyId = Checks.checkCompanyId(st.nextToken());
                int caId = Checks.checkCatalogId(st.nextToken());
            
                int iTimedOutStepAtPathId = Checks.checkStepId(st.nextToken());
                int iDeadlineStepAtPathId = Checks.checkStepId(st.nextToken());

                // The company must be set before the area and step path are loaded, because the
                // loads below run under this context.
                m_ctx.getSecurityContext().reallySetEffCmpId(companyId);

                ICollaborationArea ca = null;

                ca = m_ctx.getWorkflowMgr().getCollaborationAreaById(caId);

                // post the timeout
                if (alEntryIds == null || alEntryIds.size()==0)
                {
                    logger.debug("processTimeoutEntries, got null or empty entrySet for stepPath id="+
                                 iTimedOutStepAtPathId+
                                 " for caId="+caId+
                                 ", no TimeoutEvent will be generated");
                    continue; // next i
                }
            
                GenWflSptStepPath timedOutStepAtPathDb =
                    GenWflSptStepPathTable.getById(m_ctx, companyId, iTimedOutStepAtPathId);
                if (timedOutStepAtPathDb==null)
                {
                    // A step path id with no row skips only this group; the other groups are still
                    // processed.
                    logger.debug("WorkflowEngine.processTimeoutEntries sees bad iTimedOutStepAtPathId="+
                                 iTimedOutStepAtPathId);
                    continue;
                }
                
                IStepAtPath timedOutStepAtPath = new StepAtPath(m_ctx, timedOutStepAtPathDb);
                if (timedOutStepAtPath==null)
                {
                    logger.debug("WorkflowEngine.processTimeoutEntries sees bad timedOutStepAtPathDb="+
                                 timedOutStepAtPathDb);
                    continue;
                }
                IWorkflowStep timedOutStep = timedOutStepAtPath.getStep();

                // deadlines on the Fixit step do not fire
                IWorkflow wfl = ca.getWorkflow();
                    
                // The workflow's fixit step is matched by step id, not by step path id, so a
                // timeout at any path that leads to the fixit step is skipped.
                int iFixitStepId = wfl.getFixitStep().getId();
                    
                if (iFixitStepId == timedOutStep.getId())
                {
                    continue; // skip to the next entry
                }
                
                int []entryIds = alEntryIds.toNativeArray();

                // The event comment is empty, and the deadline step path id is not a constructor
                // argument, so it must be set on the event before it is posted.
                TimeoutEvent evt = new TimeoutEvent(m_ctx, ca, entryIds, "", timedOutStepAtPath);
                logger.debug("WorkflowEngine.processTimeoutEntries, evt="+evt+
                             ",iDeadlineStepAtPathId="+iDeadlineStepAtPathId);
                evt.setDeadlineStepAtPathId(iDeadlineStepAtPathId);

                m_ctx.getWorkflowMgr().postEvent(evt);

            }
            catch(AustinException e)
            {
                // The stack trace is printed and the loop goes on to the next group, so one
                // failing group does not stop the others.
                e.printStackTrace();
            }
        }
    }

}
