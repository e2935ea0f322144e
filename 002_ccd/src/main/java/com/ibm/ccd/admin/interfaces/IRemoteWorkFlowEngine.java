package com.ibm.ccd.admin.interfaces;

import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;

/** The workflow engine service, which processes the posted workflow events. */
public interface IRemoteWorkFlowEngine extends Remote
{
    public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.WORKFLOWENGINE_ENUM;
}
