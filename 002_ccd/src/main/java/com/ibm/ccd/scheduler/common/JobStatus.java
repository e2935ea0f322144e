package com.ibm.ccd.scheduler.common;

import com.ibm.ccd.admin.interfaces.IRemoteScheduler;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcProxy;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;

/**
 * What the schedulers of the cluster are running, asked of each scheduler bound in RMI and kept
 * for a few seconds (forceRefresh asks again at once).
 */
public class JobStatus
{

    private static Logger logger = Logger.getLogger(JobStatus.class.getName());

    /** how long the running jobs are kept before the schedulers are asked again (ms) */
    private static final long REFRESH_INTERVAL = 10000;

    private static RunningInfo[] s_running = new RunningInfo[0];
    private static long s_lastRefresh = 0;

    private JobStatus()
    {
    }

    /**
     * Asks every scheduler of the cluster what it runs.
     */
    public static synchronized void forceRefresh()
    {
        ArrayList al = new ArrayList();
        ArrayList names = RMIUtils.findSvcFullNames();
        for (int i = 0; i < names.size(); i++)
        {
            String sFullName = (String) names.get(i);
            if (AdminSvcTypeEnum.SCHEDULER_ENUM != new SvcProxy(sFullName).getType())
            {
                continue;
            }
            try
            {
                IRemoteSvc svc = RMIUtils.getSvc(sFullName);
                if (!(svc instanceof IRemoteScheduler)) continue;
                RunningInfo[] running = ((IRemoteScheduler) svc).getRunningInfo();
                for (int j = 0; null != running && j < running.length; j++)
                {
                    if (null != running[j]) al.add(running[j]);
                }
            }
            catch (Exception e)
            {
                logger.warn("Scheduler " + sFullName + " does not answer: " + e);
            }
        }
        s_running = (RunningInfo[]) al.toArray(new RunningInfo[al.size()]);
        s_lastRefresh = System.currentTimeMillis();
    }

    /**
     * @return the jobs running in the cluster
     */
    public static synchronized RunningInfo[] getRunning()
    {
        if (System.currentTimeMillis() - s_lastRefresh > REFRESH_INTERVAL)
        {
            forceRefresh();
        }
        return s_running;
    }

    /**
     * @return the runs of the job going on in the cluster
     */
    public static RunningInfo[] getRunningByJobId(int jobId)
    {
        RunningInfo[] running = getRunning();
        ArrayList al = new ArrayList();
        for (int i = 0; i < running.length; i++)
        {
            if (running[i].getJobId() == jobId) al.add(running[i]);
        }
        return (RunningInfo[]) al.toArray(new RunningInfo[al.size()]);
    }

    /**
     * @return the button that opens the job's detail page (submit_job_detail_form of the page)
     */
    public static String getHTMLforJob(AustinContext ctx, int jobId, String alt)
    {
        return UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DETAIL_BUTTON), alt,
            "onClick='submit_job_detail_form(\"" + jobId + "\"); return false;'", true);
    }
}
