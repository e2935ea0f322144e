package com.ibm.ccd.common.appsvr.current.admin;

import com.ibm.ccd.admin.interfaces.IRemoteAppSvr;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.TimerThread;
import com.ibm.ccd.common.util.interfaces.ICallBack;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  RemoteWebsphere manages and monitors websphere. If
 *  a remote calls stopSvc, we can clean up properly
 * 
 */
public class RemoteWebsphere extends UnicastRemoteObject
        implements IRemoteAppSvr, IRemoteSvc, ICallBack
{
  public static final String copyright    = "Licensed Material - Property of Example Corp , 5724-I68. " + "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " + "GSA ADP Schedule Contract with Example Corp.";
  private static final String cvsHeader    = "$Header: /cvs/repo/austin/src/java/austin/appsvr/websphere5/admin/Attic/RemoteWebsphere.java,v 1.1.2.1 2003/07/25 21:04:29 devuser Exp $"; //$NON-NLS-1$
  private static final String cvsTagName   = "$Name:  $";
  private static String       m_sRmiName   = null;

  /**
   * Both intervals are read once, at class load, in milliseconds. The defaults are 60000 = 1
   * minute between pulses and 300000 = 5 minutes between inactive-JVM checks. A non-numeric
   * setting makes parseInt throw and class initialization fail.
   */
  private static int pulseUpdateInterval = Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000"));

  private static int jvmMonitorInterval = Integer.parseInt(Configuration.getValue("inactive_jvm_monitor_interval",
                                                                                   "300000")); //5 minutes

  /**
   * Sets the service type and name before any instance binds. main sets them again.
   */
  static
  {
    RMIUtils.setSvcTypeAndName(IRemoteAppSvr.SVC_ENUM);
  }

  private AustinContext ctx     = null;
  private String jvmId;
  private Timer timer;
  private Timer timerJVMMonitor;

  /**
   * Catches every exception because an uncaught exception would kill the Timer's thread, and no
   * later pulses would run.
   */
  static class UpdatePulse extends TimerTask
  {
    private final RemoteWebsphere remoteWebsphere;

    UpdatePulse(RemoteWebsphere remoteWebsphere)
    {
      this.remoteWebsphere = remoteWebsphere;
    }

    public void run()
    {
      try
      {
        remoteWebsphere.heartBeat();
      }
      catch (Exception e)
      {
        System.out.println("Error encountered while updating pulse");
        e.printStackTrace();
      }

    }
  }

  /**
   * Catches every exception for the same reason as UpdatePulse, so one failed sweep does not stop
   * later ones.
   */
  static class JVMMonitor extends TimerTask
  {
    private final RemoteWebsphere remoteWebsphere;

    JVMMonitor(RemoteWebsphere remoteWebsphere)
    {
      this.remoteWebsphere = remoteWebsphere;
    }

    public void run()
    {
      try
      {
        remoteWebsphere.performMaintenanceForInactiveJVMs();
      }
      catch (Exception e)
      {
        System.out.println("Error in performing inactive jvm maintenance");
        e.printStackTrace();
      }
    }
  }

  /**
   * The super call exports this object on the configured RMI port before binding. Exceptions
   * inside the try are printed and then rethrown to the caller.
   */
  public RemoteWebsphere() throws Exception
  {
    super(SvcUtils.getCurrentRmiPort());
    try
    {
      String sThreadName = Thread.currentThread().getName();
      // Registered with the pool only while setting up, and unregistered at the end of the try.
      FuzaoThread.registerThreadWithPool(sThreadName, "default", false);
      this.ctx = new AustinContext();
      m_sRmiName = RMIUtils.bindLocalSvc(ctx, this);
      // Register the JVM
      this.jvmId = new StringBuffer().append(m_sRmiName).append("_").append(String.valueOf( System.currentTimeMillis() )).toString();
      // jvmId is the RMI name, an underscore and the current millis, for example "svc_123456".
      // This keeps the id distinct across restarts under the same name.
      ResourceRegistrar.registerJVM(ctx, this.jvmId);

      timer = new Timer();
      // The first run is immediate (new Date()). After that the task repeats with a fixed delay of
      // the interval between runs.
      timer.schedule(new UpdatePulse(this), new Date(), this.pulseUpdateInterval);
      timerJVMMonitor = new Timer();
      timerJVMMonitor.schedule(new JVMMonitor(this), new Date(), this.jvmMonitorInterval);
      FuzaoThread.unregisterThread(sThreadName);
    }
    catch (Exception e)
    {
      System.out.println("could not bind service to '" + m_sRmiName + "'");
      System.out.println(e);
      e.printStackTrace();
      System.out.println("exiting");
      throw e;
    }
  }

  public void unbind()
  {
    System.out.println("unbinding");
    RMIUtils.unbindSvc(this);
  }

  public void heartBeat() throws RemoteException, AustinException
  {
    // Uses a fixed thread name so every pulse registers under the same pool entry.
    FuzaoThread.registerThreadWithPool("appsvr_heartbeat", "default", false);
    try
    {
      ResourceRegistrar.updateHeartBeat(ctx, this.jvmId);
    }
    finally
    {
      FuzaoThread.unregisterThread();
    }
  }

  public void performMaintenanceForInactiveJVMs() throws AustinException
  {
    FuzaoThread.registerThreadWithPool("appsvr_jvm_maintenance", "default", false);
    try
    {
      ResourceRegistrar.performMaintenanceForInactiveJVMs(ctx);
    }
    finally
    {
      FuzaoThread.unregisterThread();
    }
  }

  public int getSvcType() throws RemoteException
  {
    return IRemoteAppSvr.SVC_ENUM.num;
  }

  public String getSvcFullName() throws RemoteException
  {
    return m_sRmiName;
  }

  public String getSvcStatus() throws RemoteException
  {
    return AustinContext.getStatus();
  }

  // admin is being told to stop this svr. we wait a moment
  // to allow the process of unbinding ourselves, then exit
  public String stopSvc(int arg) throws RemoteException
  {
    // we'll give ourselves a little timer thread
    // to call us back in 5 seconds. after the callBack
    //  method is called on us, we'll really do the unbind
    TimerThread tt = new TimerThread(this, "websphere_timer", 5000);
    tt.start();
    // arg is never read. The reply returns at once, which lets it reach the remote caller before
    // callBack unbinds and exits.
    return "websphere will stop in 5 seconds";
  }

  /**
   * Timers are cancelled first so no heartbeat follows deregistration. Deregistering happens
   * before unbind and exit. If any step throws, the exception is printed and the process still
   * exits.
   */
  public void callBack()
  {
    try
    {
      timer.cancel();
      timerJVMMonitor.cancel();
      ResourceRegistrar.deregisterJVM(ctx, this.jvmId);
      System.out.println("Unbinding websphere");
      unbind();
      System.exit(0);
    }
    catch (Exception e)
    {
      System.out.println(e);
      e.printStackTrace();
      System.exit(0);
    }
  }

  /**
   * Exits with status 1 when binding throws.
   */
  public static void main(String[] args)
  {
    // bind to the admin svr, so the admin knows we are alive
    try
    {
      System.out.println("Starting up WebSphere process...");
      RMIUtils.setSvcTypeAndName(IRemoteAppSvr.SVC_ENUM);
      new RemoteWebsphere();
      System.out.println("Successful.");
    }
    catch (Exception e)
    {
      System.out.println("could not bind service to '" + m_sRmiName + "'");
      System.out.println(e);
      e.printStackTrace();
      System.out.println("exiting");
      System.exit(1);
    }
  }
}
