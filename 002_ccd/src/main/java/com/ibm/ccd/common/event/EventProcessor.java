/*
 * Runs as an RMI-bound service process that drains a database event queue. main binds the service,
 * registers this JVM, starts a Timer that records a heartbeat on a fixed interval, and then enters
 * a polling loop. Each pass takes the top queued event, deletes it and commits, audits it in a
 * second transaction, and, when the event type is marked alertable, runs alert handlers in a
 * third. stopSvc(-1) clears the volatile running flag; the loop then finishes its current pass,
 * cancels the timer, deregisters the JVM, unbinds from RMI and exits the process. The auditor and
 * handler classes are picked per event id from the EventXML tables, either by loading a class by
 * name from the common package or by falling back to the generic ones.
 */
package com.ibm.ccd.common.event;

import com.ibm.ccd.admin.interfaces.IRemoteEvtProc;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AlertEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.common.GenericAlertHandler;
import com.ibm.ccd.common.event.common.GenericAuditor;
import com.ibm.ccd.common.event.common.PopulateUsage;
import com.ibm.ccd.common.event.interfaces.IAlertHandler;
import com.ibm.ccd.common.event.interfaces.IAuditor;
import com.ibm.ccd.common.event.queue.DeQueue;
import com.ibm.ccd.common.gendb.GenEvtAldAlertDescription;
import com.ibm.ccd.common.gendb.GenEvtAldAlertDescriptionTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;
import com.ibm.ccd.perf.common.AustinTimer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class EventProcessor extends UnicastRemoteObject
    implements IRemoteEvtProc, IRemoteSvc
{
    public static final String copyright =
        "Licensed Material - Property of Acme Software " +
        ", 5724-I68. " +
        "(C) Copyright Acme Software 2000, 2004 " +
        "- All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA " +
        "ADP Schedule Contract with Acme Software.";

    /** The logger for the service. */
    private static Logger logger = null;

    /** the RMI name of this active service... */
    private static String m_sRmiName = null;

    /** The poll time between checking for a new event to be processed */
    public static final int epPollTime =
        Integer.parseInt(Configuration.getValue("evp_poll_time", "5000"));

    /**
     * Period between heartbeats in milliseconds, with a default of one minute.
     */
    private static int pulseUpdateInterval =
        Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000"));

    /**
     * Created by scheduleHeartBeat; run cancels it at shutdown, so scheduleHeartBeat must be
     * called before run.
     */
    private Timer timer;
    /**
     * Volatile because stopSystem runs on an RMI thread while run polls this flag on the main
     * thread.
     */
    private volatile boolean running = true;
    private AustinContext m_ctx;
    /**
     * Set by registerJVM and used by heartBeat and by deregistration at shutdown, so registerJVM
     * must come before scheduleHeartBeat.
     */
    private String jvmId;


    /**
     * Called by UpdatePulse on the Timer thread. The thread is registered with the pool only for
     * this call, and the finally block unregisters it even when the update throws.
     */
    public void heartBeat() throws RemoteException, AustinException
    {
        String poolname = "default";
        FuzaoThread.registerThreadWithPool("eventproc_heartbeat", poolname, false);
        try {
            ResourceRegistrar.updateHeartBeat(m_ctx, jvmId);
        } finally {
            FuzaoThread.unregisterThread();
        }
    }

    public int getSvcType() throws RemoteException
    {
        return IRemoteEvtProc.SVC_ENUM.num;
    }

    public String getSvcFullName() throws RemoteException {
        return m_sRmiName;
    }

    public String getSvcStatus() throws RemoteException {
        return getStatusMessage();
    }

    /**
     * Any value other than -1 goes to _kill, which only returns a "nothing to kill" message.
     */
    public String stopSvc(int i) throws RemoteException {
        if (-1 == i) {
            stopSystem();
            return "event processor stopped";
        } else {
            return _kill(i);
        }
    }

    public String getStatusMessage() {
        String ret;
        if (running) {
            ret = m_ctx.getMessage(ResourceList.EVENTS_INFO_RUNNING, null);
        } else {
            ret = m_ctx.getMessage(ResourceList.EVENTS_INFO_STOPPING, null);
        }
        return ret + "\n" + AustinContext.getStatus();
    }

    public void stopSystem() {
        running = false;
    }

    public String _kill(int n) {
        return m_ctx.getMessage(ResourceList.EVENTS_INFO_NOTHING_TO_KILL, null);
    }

    public EventProcessor(AustinContext ctx) throws Exception {
        // Exports this object on the configured RMI port before it is bound by name.
        super(SvcUtils.getCurrentRmiPort());

        /* register with RMI, we are ready to be used */
        m_sRmiName = RMIUtils.bindLocalSvc(null, this);
        m_ctx = ctx;
    }

     /**
     * Register the JVM instance that the active service is running on, under an id
     * built from the RMI service name and the current time.
     * @param sRMISvcName the RMI service name
     * @throws AustinException if an error occurs
     */
    public void registerJVM(String sRMISvcName) throws AustinException
    {
        // For example, service name "evp" at millisecond 1000 gives the id "evp_1000".
        jvmId = sRMISvcName+"_"+ String.valueOf(System.currentTimeMillis());
        ResourceRegistrar.registerJVM(m_ctx, jvmId);
    }

    public void scheduleHeartBeat()
    {
        timer = new Timer();
        // The first heartbeat fires immediately, then repeats every pulseUpdateInterval
        // milliseconds on the Timer's own thread.
        timer.schedule(new UpdatePulse(this), new Date(), pulseUpdateInterval);
    }

    public static void main(String[] args) throws Exception {
        RMIUtils.setSvcTypeAndName(IRemoteEvtProc.SVC_ENUM);
          // Sets the static logger used by run and UpdatePulse, loading and caching the class
          // object in eventProcessorClass on first use.
          logger =
              Logger.getLogger((eventProcessorClass != null
                                ? eventProcessorClass
                                : (eventProcessorClass =
                                   loadClass(
                                       "com.ibm.ccd.common.event.EventProcessor"))).getName());
        FuzaoThread.registerThreadWithPool("evt_root", "system", true);

        try {
            AustinContext ctx = new AustinContext();
            EventProcessor ep = new EventProcessor(ctx);
            System.out.println("Network Listener started! \n");
            // Startup order matters: the constructor binds and sets m_sRmiName, registerJVM sets
            // jvmId, then the heartbeat starts, and run blocks until the service is stopped.
            ep.registerJVM(m_sRmiName);
            ep.scheduleHeartBeat();
            ep.run();
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            System.out.println("exiting");
            // Any startup failure ends the process with status 1.
            System.exit(1);
        }
    }

    private void run() {
        AustinTimer at = new AustinTimer();
        while (running) {
            int eid = -1;
            Event evt = null;

            // A transaction is opened before the queue is read; when the queue is empty the loop
            // sleeps epPollTime milliseconds and starts over.
            m_ctx.getDBContext().useTransaction();

            try {
                evt = DeQueue.getTop(m_ctx);
                if (evt == null) {
                    Thread.sleep(epPollTime);
                    continue;
                }
                // The event is deleted and committed before any processing, so a later audit or
                // alert failure is rolled back and logged, but the event is not put back on the
                // queue.
                DeQueue.deleteById(m_ctx, evt);
                m_ctx.getDBContext().commit();

                at.start();

                m_ctx.getDBContext().useTransaction();

                // Got the next Event and it's off the Queue already
                eid = evt.id;
                performAudit(m_ctx, evt);

                m_ctx.getDBContext().commit();
                // eventAlertable is indexed by event id; an id outside the table throws, and the
                // catch below handles it.
                if (EventXML.eventAlertable[eid]) {
                    m_ctx.getDBContext().useTransaction();

                    processEvent(m_ctx, evt);

                    m_ctx.getDBContext().commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                m_ctx.getDBContext().rollback();
                System.out.println("ERROR " + e);
                logger.debug("Could not complete auditing of event " + eid +
                             ".", e);
            }
        }

        // Reached only after running is cleared. The heartbeat stops first, then the JVM record is
        // removed, and a deregistration error is logged without stopping the exit.
        timer.cancel();
        try {
            ResourceRegistrar.deregisterJVM(m_ctx, jvmId);
        } catch (Exception e) {
            logger.error("Error encountered while attempting to deregister EventProcessor JVM", e);
        }

        // - Event Processor has stopped, safe to unbind yourself from RMI and exit.
        System.out.println("Unbinding");
        RMIUtils.unbindSvc(this);
        System.out.println("Event Processor is now exiting safely");
        System.exit(0);
    }

    /**
     * finds all the enabled alertdescription records for this particular event type
     * and hands each of them to the event's alert handler.
     * @param ctx - AustinContext
     * @param givenEvt - the Event Given to us
     * @throws Exception
     */
    private static void processEvent(AustinContext ctx, Event givenEvt) throws
        Exception {

        int eid = givenEvt.id;
        int companyId = -1;
        // a cmpid parameter of -1 means the event's own company
        if (companyId == Integer.parseInt( givenEvt.getParamValue("cmpid"))) {
            companyId = givenEvt.cmpId;
        } else {
            companyId = Integer.parseInt( givenEvt.getParamValue(
                "cmpid"));
        }

        GenEvtAldAlertDescription[] alertDesc = GenEvtAldAlertDescriptionTable.
            getByEventType(ctx, companyId, AlertEnum.ENABLED_ENUM.db,
                           EventXML.eventName[eid]);

        // Every handler receives the same copy, so changes a handler makes to parameters do not
        // reach givenEvt.
        Event evt = givenEvt.copy();

        for (int i = 0; i < alertDesc.length; i++) {
            alertDesc[i].getCondition();
            IAlertHandler alertHandler;
            // A new handler is created for each alert description; a named class must be in the
            // common package, implement IAlertHandler and have an accessible no-argument
            // constructor.
            if (EventXML.eventHandler[eid].equals("")) {
                alertHandler = new GenericAlertHandler();
            }
            else {
                Class c = Class.forName(
                    "com.ibm.ccd.common.event.common." +
                    EventXML.eventHandler[eid]);
                alertHandler = (IAlertHandler) c.newInstance();
            }
            alertHandler.handleAlert(ctx, alertDesc[i], evt);
        }
    }

    /**
     * Runs one auditor for every dequeued event, whether or not it is alertable: GenericAuditor
     * when the event's auditor entry is empty, otherwise the named class from the common package.
     */
    private static void performAudit(AustinContext ctx, Event evt) throws
        Exception {

        int eid = evt.id;
        IAuditor auditor;

        if (EventXML.eventAuditor[eid].equals("")) {
            auditor = new GenericAuditor();
            auditor.audit(ctx, evt);
        }
        else {
            Class c = Class.forName(
            "com.ibm.ccd.common.event.common." + EventXML.eventAuditor[eid]);
            auditor = (IAuditor) c.newInstance();
            auditor.audit(ctx, evt);
        }
    }

    private static void performUsage(AustinContext ctx, Event evt) throws
        Exception {
        PopulateUsage pUsg = new PopulateUsage();
        pUsg.addUsageData(ctx, evt);
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class
        loadClass(
            String className)
    {
        try {
            return Class.forName(className);
        }

        catch (ClassNotFoundException ce) {
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }

    /* Cached class object of EventProcessor, loaded on first use. */
    static Class eventProcessorClass;


  /**
    * Inner class TimerTask for updating the jvm registry with
    * the updated status at predefined intervals.
    */
    static class UpdatePulse extends TimerTask {
        private final EventProcessor processor;
        UpdatePulse(EventProcessor processor) {
            this.processor = processor;
        }

        /**
         * Exceptions are caught here because an exception escaping a TimerTask would end the Timer
         * thread and stop all later heartbeats.
         */
        public void run(){
            try {
                 processor.heartBeat();
           } catch (Exception e) {
               logger.error("Error encountered while updating pulse", e);
            }
        }
    }
}
