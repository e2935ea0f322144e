package com.ibm.ccd.admin.interfaces;

import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;

/** The application server (web application) JVM, bound so that RootAdmin can see and stop it. */
public interface IRemoteAppSvr extends Remote
{
    public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.APPSVR_ENUM;
}
