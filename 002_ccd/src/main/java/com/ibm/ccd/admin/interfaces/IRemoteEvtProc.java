package com.ibm.ccd.admin.interfaces;

import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;

/** The event processor service, which audits the queued events and raises their alerts. */
public interface IRemoteEvtProc extends Remote
{
    public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.EVENTPROCESSOR_ENUM;
}
