package com.ibm.ccd.admin.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A service bound in RMI that RootAdmin can query and stop: every service implements it. */
public interface IRemoteSvc extends Remote
{
    /** @return the number (AdminSvcTypeEnum) of the service's type */
    public int getSvcType() throws RemoteException;

    /** @return the name the service is bound under */
    public String getSvcFullName() throws RemoteException;

    /** @return the status of the service, as HTML */
    public String getSvcStatus() throws RemoteException;

    /** Proves the service is alive (and records its heartbeat when it keeps one). */
    public void heartBeat() throws RemoteException;

    /**
     * @param i -1 to stop the service, else the number of the thread to stop
     * @return what the service will do
     */
    public String stopSvc(int i) throws RemoteException;
}
