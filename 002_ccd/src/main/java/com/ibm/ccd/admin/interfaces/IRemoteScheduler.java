package com.ibm.ccd.admin.interfaces;

import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;
import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.RunningInfoPlus;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The scheduler service, which runs the jobs of the scheduled schedules. */
public interface IRemoteScheduler extends Remote
{
    public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.SCHEDULER_ENUM;

    /** @return what each busy thread of the scheduler is running */
    public RunningInfo[] getRunningInfo() throws RemoteException;

    /** @return what the thread running the given job is doing, or null when none runs it */
    public RunningInfoPlus getRunningInfoPlusByJobId(int iJobId) throws RemoteException;
}
