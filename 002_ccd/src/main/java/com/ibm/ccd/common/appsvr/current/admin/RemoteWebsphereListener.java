package com.ibm.ccd.common.appsvr.current.admin;

import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Registers the web application's JVM as the app server service when the web application starts
 * (RemoteWebsphere.main: the licence check, the RMI binding and the heartbeat rows), so that
 * RootAdmin can see and stop it, and takes its binding out of the RMI registry when it stops.
 * web.xml names it as a listener.
 */
public class RemoteWebsphereListener implements ServletContextListener
{

    public void contextInitialized(ServletContextEvent sce)
    {
        RemoteWebsphere.main(new String[0]);
    }

    public void contextDestroyed(ServletContextEvent sce)
    {
        RMIUtils.unbindLocalSvc(SvcUtils.getCurrentSvcShortName());
    }
}
