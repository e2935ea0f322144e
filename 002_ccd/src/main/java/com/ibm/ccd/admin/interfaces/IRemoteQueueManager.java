package com.ibm.ccd.admin.interfaces;

import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;

/** The queue manager service, which delivers the queued outgoing messages. */
public interface IRemoteQueueManager extends Remote
{
    public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.QUEUEMANAGER_ENUM;
}
