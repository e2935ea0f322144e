/*
 * Runs the scheduler as an RMI service process. main exports and binds the object, registers this
 * JVM with ResourceRegistrar, and starts two timers, one for heartbeats and one for inactive-JVM
 * maintenance. run then builds the thread pool, starts the master and completion threads, and
 * every schPollTime restarts either one found dead until schedulerRunning is cleared by
 * stopSvc(-1). Shutdown stops the master thread, waits for busy pool threads, stops the completion
 * thread, cancels both timers, deregisters the JVM, unbinds and exits. The pool and the two
 * threads are static, so the main loop and remote status or kill calls work on the same objects.
 */
package com.ibm.ccd.scheduler.common;

import com.ibm.ccd.admin.interfaces.IRemoteScheduler;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;
import com.ibm.ccd.scheduler.threads.CompletionThread;
import com.ibm.ccd.scheduler.threads.MasterThread;
import com.ibm.ccd.scheduler.threads.SchedulerThread;
import com.ibm.ccd.scheduler.threads.SchedulerThreadPool;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Category;

public class Scheduler extends UnicastRemoteObject
  implements IRemoteScheduler, IRemoteSvc {

    public static final String copyright =
            "Licensed Material - Property of Example Corp , 5724-I68. " +
            "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Assigned in main before the scheduler is constructed; the timer tasks and the thread control
     * methods log through it.
     */
    private static Logger logger = null;
  /**
   * Set by the constructor from the RMI binding; main then reads it to build the JVM id.
   */
  private static String m_sRmiName = null;
  private static String m_sSvcShortName = null;

  //
  // CONSTANTS
  //
  public static final long masterPollTime = Long.parseLong(Configuration.
      getValue("master_poll_time", "5000"));

  /**
   * Read once at class load from Configuration, with the given default, and passed unchanged to
   * each MasterThread.
   */
  public static final long logScaleFactor = Long.parseLong(Configuration.
      getValue("scheduler_nap_log_factor", "10000"));

  /**
   * Pool size. It also bounds the thread numbers accepted by _kill and gives the Total and Unused
   * figures in the status page.
   */
  public static final int numThreads = Integer.parseInt(Configuration.getValue("num_threads", "10"));
  /**
   * Milliseconds slept between liveness checks in the main loop, and also the longest single wait
   * per round while draining busy threads at shutdown.
   */
  public static final int schPollTime = Integer.parseInt(Configuration.getValue("sch_poll_time", "3000"));
  /**
   * Period, in milliseconds, of the heartbeat timer.
   */
  private static int pulseUpdateInterval = Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000"));
  /**
   * Period, in milliseconds, of the inactive-JVM maintenance timer.
   */
  private static int jvmMonitorInterval = Integer.parseInt(Configuration.getValue("inactive_jvm_monitor_interval", "300000"));
  //
  // VARIABLES
  //
  public static volatile boolean schedulerRunning = true;

  /**
   * Stays null until run creates it. Remote calls can arrive before that because the constructor
   * already binds the service, which is why they check for null.
   */
  private static SchedulerThreadPool MasterPool = null;

  private static MasterThread masterThread ;
  private static CompletionThread completionThread ;
  /**
   * One context used by both timer threads and by registration and deregistration on the main
   * thread.
   */
  private AustinContext ctx = new AustinContext();
  /**
   * Set by registerJVM. The heartbeat sends this id, so registration has to happen before
   * scheduleHeartBeat.
   */
  private String jvmId;
  private Timer timer;
  private Timer timerJVMMonitor;

    /**
     * The calling timer thread is registered with the FuzaoThread pool only for this call; finally
     * unregisters it even when the update throws.
     */
    public void heartBeat() throws RemoteException, AustinException {
       FuzaoThread.registerThreadWithPool("sch_heartbeat", "default", false);
       try {
         ResourceRegistrar.updateHeartBeat(ctx, jvmId);
       } finally {
         FuzaoThread.unregisterThread();
       }
    }

    /**
     * Same register/unregister bracket as heartBeat, run on the maintenance timer's thread.
     */
    public void performMaintenanceForInactiveJVMs() throws AustinException {
       FuzaoThread.registerThreadWithPool("sch_jvm_maintenance", "default", false);
       try {
         ResourceRegistrar.performMaintenanceForInactiveJVMs(ctx);
       } finally {
         FuzaoThread.unregisterThread();
       }
   }

  public int getSvcType() throws RemoteException
  {
    return IRemoteScheduler.SVC_ENUM.num; }

  public String getSvcFullName() throws RemoteException
  { return m_sRmiName; }

  public String getSvcStatus() throws RemoteException
  { return getStatusMessage(); }

  /**
   * An argument of -1 only clears the running flag, so the main loop notices it after its current
   * sleep. Any other value is treated as a thread number and passed to _kill.
   */
  public String stopSvc(int i) throws RemoteException
  {
    // kill the ENTIRE Scheduler itself.
    if (-1 == i) {
      stopSystem();
      return "scheduler will stop in 5 seconds";
    } else {
      return _kill(i);
    }
  }
//
  // detailed running info
  //
  public RunningInfo[] getRunningInfo()
      throws RemoteException
  {
    // Before the pool exists this returns an empty array. Null slots among the busy threads stay
    // null at the same positions in the result.
    if (MasterPool == null)
      return new RunningInfo[0];
    SchedulerThread[] bt = MasterPool.GetBusyThreads();

    RunningInfo[] ri = new RunningInfo[bt.length];

    for (int i = 0; i < bt.length; ++i) {
      if (bt[i] != null)
        ri[i] = bt[i].getRunningInfo();
      else
        ri[i] = null;
    }
    return ri;
  }
    /**
     * Scans the busy threads for one whose running info carries the given job id, returning that
     * info or null.
     */
    public RunningInfoPlus getRunningInfoPlusByJobId(int iJobId)
      throws RemoteException
  {
    if (MasterPool == null)
      return null;
    SchedulerThread[] bt = MasterPool.GetBusyThreads();

    RunningInfoPlus rip = null;

    for (int i = 0; i < bt.length; ++i) {
      if (bt[i] != null) {
        try {
          rip = bt[i].getRunningInfoPlus();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (rip == null) {
          break;
        }
        if(rip.getJobId() == iJobId){
          break;
        }
        rip = null;
      }
    }
    return rip;
  }

  /**
   * Builds an HTML fragment for the service status. Each pool thread is counted as busy, else
   * done, else available, and any exception is printed into the fragment instead of being thrown.
   */
  public String getStatusMessage()
  {
    StringBuffer ret = new StringBuffer();

    try
    {
      int iBusy = 0;
      int iDone = 0;
      int iAvailable = 0;
      int iReadyForRunning = 0;

      SchedulerThread[] bt = null;
      if(null != MasterPool)
      {
        bt = MasterPool.getAllThreads();
        for (int i = 0; i < bt.length; ++i) {
          if (bt[i].isBusy()) {
            iBusy++;
          } else if (bt[i].isDone()){
            iDone++;
          } else {
            iAvailable++;
          }
        }
        // Threads the pool has not created yet, for example numThreads 10 with 4 threads present
        // gives 6.
        iReadyForRunning = numThreads-bt.length;
      }

      ret.append("<ul>\n");
      ret.append("<li>Number of Threads");
      ret.append("<ul>");
      ret.append("<li>Total:" + numThreads + "</li>\n");
      ret.append("<li>Busy:  " + iBusy + "</li>\n");
      ret.append("<li>Waiting to be cleaned up:  " + iDone + "</li>\n");
      ret.append("<li>About to be used:  " + iAvailable + "</li>\n");
      ret.append("<li>Unused:  " + iReadyForRunning + "</li>\n");
      ret.append("</ul>");
      ret.append("</li><br>");
      // The per-thread table is written only when the pool holds at least one thread.
      if (bt != null && bt.length > 0) {
        ret.append("<li>thread list");
        ret.append("<table border=1>");
        ret.append("<tr>");
        ret.append("<td><b>index</b></td>");
        ret.append("<td><b>name</b></td>");
        ret.append("<td><b>sch id</b></td>");
        ret.append("<td><b>job id</b></td>");
        ret.append("<td><b>%</b></td>");
        ret.append("<td><b>start time</b></td>");
        ret.append("<td><b>user id</b></td>");
        ret.append("<td><b>company id</b></td>");
        ret.append("<td><b>status</b></td>");
        ret.append("</tr>\n");
        ret.append("<ul>\n");
        for (int i = 0; i < bt.length; ++i) {
          if (bt[i] != null) {
            RunningInfo ri = bt[i].getRunningInfo();
            ret.append("<tr>");
            ret.append("<td>"+ ri.threadIndex + "</td>");
            ret.append("<td>" + ri.m_sJobName + "</td>");
            ret.append("<td>" + ri.scheduleId + "</td>");
            ret.append("<td>" + ri.jobId + "</td>");
            ret.append("<td>" + ri.percentDone + "</td>");
            ret.append("<td>" +
                    (ri.startTime != null? (ri.startTime +"") : "N/A") +
                    "</td>");
            ret.append("<td>" + ri.userId + "</td>");
            ret.append("<td>" + ri.companyId + "</td>");
            ret.append("<td>" + bt[i].getStatusMessage() + "</td>");
            ret.append("</tr>\n");
          }
        }
        ret.append("</table>\n");
        ret.append("</li><br>\n");
      }
      ret.append("<li>scheduler");
      ret.append("<ul>\n");
      ret.append("<li>running: " + schedulerRunning + "</li>");
      ret.append("<li>poll time: " + schPollTime + "</li>");
      ret.append("</ul>\n");
      ret.append("</li><br>\n");
      ret.append("<li>completionThread");
      ret.append("<ul>\n");
      if (null != completionThread) {
        ret.append("<li>alive: " + completionThread.isAlive() + "</li>");
        ret.append("<li>running: " + completionThread.isRunning() + "</li>");
      } else { ret.append("<li>not alive</li>"); }
      ret.append("</ul>\n");
      ret.append("</li><br>\n");
      ret.append("<li>masterthread");
      ret.append("<ul>\n");

      // A null masterThread means run has not started the threads yet.
      if (null != masterThread) {
        ret.append("<li>alive: " + masterThread.isAlive() + "</li>");
        ret.append("<li>running: " + masterThread.isRunning() + "</li>");
        ret.append("<li>poll time: " + masterPollTime + "</li>");
      } else { ret.append("<li>not alive</li>"); }
      ret.append("</ul>\n");
      ret.append("</li>\n");
      ret.append("</ul>\n");
    }
    catch(Exception e)
    {
      e.printStackTrace();
      ret.append("<pre>Error retrieving status " + e + "</pre>");
    }
    // The context's global status is appended even when building the fragment failed.
    return ret.toString() + AustinContext.getStatus();
  }

  /**
   * Only clears the flag; the main loop does the rest of the shutdown work.
   */
  public void stopSystem() { schedulerRunning = false; }
  public String _kill(int num)
  {
    if(MasterPool != null)
    {
      // Valid thread numbers run from 0 to numThreads - 1, so with 10 threads, 10 and -1 are
      // refused here.
      if(num >= numThreads || num < 0)
        return "Thread number should be >0 and <" + numThreads;

      SchedulerThread toKill = MasterPool.getThreadById(num);
      // Only a thread that exists and is busy is asked to stop; the call returns right after
      // asking.
      if(toKill != null && toKill.isBusy())
      {
        toKill._kill();
        return "Trying to stop thread '" + num + "'";
      }
      else
        return "Thread '" + num + "' is not currently running.";
    }
    else
      return "Thread Pool is not initialized. Cannot stop thread '"+
          num+"'";
  }

  /**
   * Catches every exception because a TimerTask that throws ends its java.util.Timer thread and
   * cancels all later runs.
   */
  static class UpdatePulse extends TimerTask {
        private final Scheduler scheduler;

        UpdatePulse(Scheduler scheduler) {
            this.scheduler = scheduler;
        }
      public void run() {
        try {
          scheduler.heartBeat();
        } catch (Exception e) {
            logger.error("Error encountered while updating pulse", e);
        }
      }
  }

    /**
     * Catches everything for the same reason as UpdatePulse, so a failed maintenance pass does not
     * stop the monitor timer.
     */
    static class JVMMonitor extends TimerTask {
        private final Scheduler scheduler;

        JVMMonitor(Scheduler scheduler) {
            this.scheduler = scheduler;
        }
      public void run() {
        try {
            scheduler.performMaintenanceForInactiveJVMs();
        } catch (Exception e) {
            logger.error("Error in performing inactive jvm maintenance", e);
        }
      }
  }

    public void registerJVM(String sRMISvcName) throws AustinException {
        // The start time in milliseconds makes the id differ on each start, for example RMI name
        // "sch" gives "sch_12345".
        jvmId = sRMISvcName + "_" + String.valueOf(System.currentTimeMillis());
        ResourceRegistrar.registerJVM(ctx, jvmId);

    }

    public void scheduleHeartBeat() {
        timer = new Timer();
        // The first heartbeat runs at once, then repeats with a fixed delay of pulseUpdateInterval
        // on this timer's own thread.
        timer.schedule(new UpdatePulse(this), new Date(), pulseUpdateInterval);
    }

    public void scheduleInactiveJVMMaintenance() {
        timerJVMMonitor = new Timer();
        // Runs at once, then every jvmMonitorInterval, on a second timer thread separate from the
        // heartbeat.
        timerJVMMonitor.schedule(new JVMMonitor(this), new Date(), jvmMonitorInterval);
    }

  public Scheduler() throws Exception
  {
    // Exports on the service's configured RMI port and binds at once, so remote calls can arrive
    // before run creates the pool.
    super(SvcUtils.getCurrentRmiPort());
    m_sRmiName = RMIUtils.bindLocalSvc(null, this);
  }

  public static void
  main(String[] args)
  {
    // register the service type and name
    RMIUtils.setSvcTypeAndName(IRemoteScheduler.SVC_ENUM);

    // start the logger
    logger = Logger.getLogger(Scheduler.class.getName());
      // Registers the main thread under the "system" pool before any other work is done.
      FuzaoThread.registerThreadWithPool("sch_root", "system", true);

        try
    {
        // Order matters: the constructor sets m_sRmiName, registerJVM builds jvmId from it, and
        // the heartbeat sends jvmId.
        Scheduler mainSch = new Scheduler();
        mainSch.registerJVM(m_sRmiName);
        mainSch.scheduleHeartBeat();
        mainSch.scheduleInactiveJVMMaintenance();

        mainSch.run(args);
      }
    catch (Exception e)
    {
      System.out.println(e);
      e.printStackTrace();
      System.out.println("exiting");
      // Any failure during startup, including the bind or the JVM registration, ends the process
      // with status 1.
      System.exit(1);
    }
  }


  private void run(String[] args)
  {
    // The pool is created only here, after the timers are already running.
    MasterPool = new SchedulerThreadPool(SvcUtils.getCurrentSvcShortName(),
                                         numThreads, this);
    startThreads();
    // Each pass sleeps schPollTime inside checkThreads, so a stop request is seen within about one
    // poll period.
    while (schedulerRunning) {
      checkThreads();
    }
    shutdownThreads();

    // Both timers are cancelled only after the busy pool threads have drained.
    timer.cancel();
    timerJVMMonitor.cancel();

    // Deregister the JVM
    try {
        // A deregistration failure is logged but does not stop the unbind and exit that follow.
        ResourceRegistrar.deregisterJVM(ctx, jvmId);
    } catch (Exception e) {
        logger.error("Error encountered while attempting to deregister Scheduler JVM", e);
    }

      System.out.println("Unbinding");
      RMIUtils.unbindSvc(this);
      System.out.println("Scheduler is now exiting safely");
      // Exit ends the JVM, including any thread still running.
      System.exit(0);
  }

  private void startThreads()
  {
      ((Category)logger).info("Starting the Master Thread now.....");
      // The master thread is started before the completion thread, both at maximum priority.
      masterThread = new MasterThread
      (MasterPool, masterPollTime, logScaleFactor);
      ((Thread)masterThread).setPriority(Thread.MAX_PRIORITY);
      ((Thread)masterThread).start();
      ((Category)logger).info(".. DONE");

      ((Category)logger).info("Starting the CompletionThread  now.....");
      completionThread = new
              CompletionThread(MasterPool);
      ((Thread)completionThread).setPriority(Thread.MAX_PRIORITY);
      ((Thread)completionThread).start();
      ((Category)logger).info(".. DONE");
  }

  private void checkThreads()
  {
      try
      {
        Thread.sleep(schPollTime);
      }
      catch(InterruptedException ex)
      {
        ((Category)logger).warn("Schedule Thread Poll time disturbed"+ex);
      }
      // Restarts happen only while schedulerRunning is set, so threads that end during shutdown
      // are not brought back.
      if(!completionThread.isAlive() && schedulerRunning)
      {
          ((Category)logger).info("WARNING... DEAD THREAD "+
                                 "Starting the CompletionThread  now.....");
          completionThread = new
              CompletionThread(MasterPool);
          completionThread.setPriority(Thread.MAX_PRIORITY);
          completionThread.start();
          ((Category)logger).info(".. DONE");
      }
      // A dead master thread is replaced with a new one built from the same pool and settings.
      if(!masterThread.isAlive() && schedulerRunning)
      {
          ((Category)logger).info("WARNING... DEAD THREAD " +
                                  "Starting the MasterThread  now.....");
          masterThread = new MasterThread(MasterPool, masterPollTime, logScaleFactor);
          masterThread.start();
          ((Category)logger).info(".. DONE");
      }
  }

  private static void shutdownThreads()
  {
      // The master thread is stopped first, while the completion thread stays up until no pool
      // thread is busy.
      masterThread.pleaseStop();

      // wait until no pool thread is busy any more
      Object m_monitor = MasterPool.m_monitor;

      // Wakes when the pool notifies m_monitor or after schPollTime, then reads the busy count
      // again, so an early wake-up only loops.
      int threadsBusy = MasterPool.getNumberOfBusyThreads();

      while ( threadsBusy > 0 ) {
          try {
              // Waits for the pool to notify its monitor, or at most one poll period. The busy count is
              // read again after every wake-up, so a wake-up before all threads finish only loops again.
              synchronized (m_monitor) {
                  m_monitor.wait(schPollTime);
              }
          } catch ( InterruptedException ex ) {
              ((Category)logger).error("Shutdown wait for SCHEDULER Thread "+ex);
          }
          threadsBusy = MasterPool.getNumberOfBusyThreads();
      }

      // Stopped last, once the busy count has reached zero.
      completionThread.pleaseStop();
      System.out.println("All Threads have now been stopped");
  }

}
