package com.ibm.ccd.admin.interfaces;

import com.ibm.ccd.admin.util.RemoteValue;
import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The admin daemon of a host, which starts and aborts the services of its host. */
public interface IRemoteAdmin extends Remote
{
    public static final AdminSvcTypeEnum SVC_ENUM = AdminSvcTypeEnum.ADMIN_ENUM;

    /**
     * @param sType the type's name (AdminSvcTypeEnum's non localized string)
     */
    public RemoteValue startSvc(String sSvcShortName, String sType) throws RemoteException;

    public RemoteValue abortSvc(String sSvcShortName) throws RemoteException;
}
