/*
 * Base for remote job-runner services: the constructor exports the object on a given RMI port,
 * creates its context, binds it locally and creates one Timer. A subclass calls registerJVM to
 * build and register a JVM id, then scheduleHeartBeat and scheduleInactiveJVMMaintenance to add
 * two repeating tasks to that timer. Each task calls back into heartBeat or
 * performMaintenanceForInactiveJVMs. heartBeat passes m_jvmId, so registerJVM must run before the
 * first heartbeat. stopSvc sends -1 to stopSystem and any other countdown to the subclass's _kill.
 */
package com.ibm.ccd.admin.common;

import com.ibm.ccd.admin.interfaces.IRemoteScheduler;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base class for job runner services.
 */
public abstract class AbstractJobRunnerRemoteSvc extends UnicastRemoteObject
		implements IRemoteSvc {

	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected static Logger m_logger = null; 
	/**
	 * Static, so all instances share it; each constructor overwrites it with the name it bound.
	 */
	protected static String m_sRmiName = null;
	/**
	 * Heartbeat period in milliseconds, read when the instance is created; the default 60000 is
	 * one minute, and a non-numeric value makes parseInt throw, failing construction.
	 */
	private int pulseUpdateInterval = Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000"));
	/**
	 * Maintenance period in milliseconds; the default 300000 is five minutes.
	 */
	private int jvmMonitorInterval = Integer.parseInt(Configuration.getValue("inactive_jvm_monitor_interval", "300000"));
	protected AustinContext m_ctx;
	/**
	 * Null until registerJVM sets it.
	 */
	protected String m_jvmId;
	/**
	 * A java.util.Timer runs its tasks one after another on a single thread, so a slow heartbeat
	 * delays maintenance and the reverse.
	 */
	protected Timer timer;
	protected boolean m_workflowEventProcessorServiceRunning = true;
	
	/**
	 * Gets the number of threads in the service.
	 * @return num
	 */
	public abstract int getNumThreads();

	/**
	 * Constructor.
	 */
	public AbstractJobRunnerRemoteSvc(int port)
		throws RemoteException, MalformedURLException
	{
	  // Exports this object on the port first, so the bind below publishes an object that can
	  // already take calls.
	  super(port);
	  m_ctx = new AustinContext();
	  m_sRmiName = RMIUtils.bindLocalSvc(null, this);
	  timer = new Timer();
	}

	public void heartBeat() throws RemoteException, AustinException{
		// The finally block unregisters even when the update throws, so the timer thread is not
		// left registered.
		FuzaoThread.registerThreadWithPool("heartbeat", "default",false);
		try {
			ResourceRegistrar.updateHeartBeat(m_ctx, m_jvmId);
		} finally {
			FuzaoThread.unregisterThread();
		}
	}
	
	public void performMaintenanceForInactiveJVMs()
		throws AustinException
	{
		FuzaoThread.registerThreadWithPool("jvm_maintenance", "default",false);
		try {
			ResourceRegistrar.performMaintenanceForInactiveJVMs(this.m_ctx);
		} finally {
			FuzaoThread.unregisterThread();
		}
	}
	
	/**
	 * Gets the service type.  Implements IRemoteSvc.
	 */
	public int getSvcType() throws RemoteException {
	  return IRemoteScheduler.SVC_ENUM.num;
	}
	
	/**
	 * Gets the service full name.  Implements IRemoteSvc.
	 */
	public abstract String getSvcFullName() throws RemoteException;

	/**
	 * Gets the service status.  Implements IRemoteSvc.
	 */
	public String getSvcStatus() throws RemoteException {
	  return getStatusMessage();
	}
	
	/**
	 * Closes the service.  Implements IRemoteSvc.
	 * @param countdown passed on to _kill (-1 for system shutdown)
	 */
	public String stopSvc(int countdown) throws RemoteException {

	  // -1 means a full system shutdown rather than a countdown.
	  if ( -1 == countdown ) {
	  	
	  	// shut ourselves down completely
		stopSystem();
		return "Stopping will stop in 5 seconds";
	    
	  } else {

		return _kill(countdown);
	  }

	}
	
	public abstract String getStatusMessage();
	public abstract void stopSystem();

	public void registerJVM(String sRMISvcName)
		throws AustinException {
		
		// The millisecond suffix keeps ids apart across restarts under one name: name "svc1" at
		// time 1000 gives "svc1_1000".
		m_jvmId =
			new StringBuffer()
				.append(sRMISvcName)
				.append("_")
				.append(String.valueOf(System.currentTimeMillis()))
				.toString();
	  	ResourceRegistrar.registerJVM(m_ctx, m_jvmId);
	}
	
	public void scheduleHeartBeat() {
		// The first run is immediate (new Date()), then it repeats with a fixed delay of
		// pulseUpdateInterval; each call adds another task.
		timer.schedule(new UpdatePulse(this), new Date(), pulseUpdateInterval);
	}
	
	public void scheduleInactiveJVMMaintenance() {
		timer.schedule(new JVMMonitor(this), new Date(), jvmMonitorInterval);
	}

	protected abstract String getRootThreadName();

	/**
	 * Terminates the service.
	 * @param countdown the countdown
	 * @return status message
	 */
	public abstract String _kill(int countdown);
	
	/**
	 * Catching every exception in run keeps the shared timer alive, since an exception escaping a
	 * TimerTask cancels its Timer.
	 */
	static class UpdatePulse extends TimerTask {

		private final AbstractJobRunnerRemoteSvc svc;

		/**
		 * Constructor.
		 * @param svc the svc
		 */
		UpdatePulse(AbstractJobRunnerRemoteSvc svc) {
			this.svc = svc;
		}

		/**
		 * Updates the service's heartbeat when the timer fires.
		 */
		public void run() {
			try{
				svc.heartBeat();
			}
			catch (Exception e){
				m_logger.error("Error encountered while updating pulse", e);
			}
		}
	}
	
	static class JVMMonitor extends TimerTask {

		private final AbstractJobRunnerRemoteSvc svc;

		/**
		 * Constructor.
		 * @param svc the svc
		 */
		JVMMonitor(AbstractJobRunnerRemoteSvc svc) {
			this.svc = svc;
		}

		public void run() {
			try{
				svc.performMaintenanceForInactiveJVMs();
			}
			catch(Exception e){
				m_logger.error("Error in performing inactive jvm maintenance", e);
			}
		}
	}
}
