/*
 * Administers named services registered through RMI from the command line or through static calls:
 * starting, stopping a whole service or one thread, aborting, checking, reporting status,
 * unbinding, listing bindings and stopping the services on the local host. main parses -key=value
 * arguments, checks that each command has the arguments it needs, and dispatches on the command's
 * numeric code, mostly through execCmdOnSvc, which maps codes 0 to 5 onto the per-command methods.
 * Those methods resolve a short service name to its full name, get a remote handle, and act only
 * when the check reports it running; start and abort instead go through the admin service on the
 * target host. Each per-command method returns a RemoteValue describing the outcome, and most wrap
 * exceptions into one.
 */
package com.ibm.ccd.admin.common;

import com.ibm.ccd.common.enum_.gen.AdminCheckEnum;
import com.ibm.ccd.common.enum_.gen.AdminCmdEnum;
import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Utility class to start and stop services.
 *
 */
public class RootAdmin {

    /**
     * copyright notice
     */
    public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";

    /**
     * from cvs
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/admin/common/RootAdmin.java#6 $"; //$NON-NLS-1$
    private static final String cvsTagName = "$Name$"; //$NON-NLS-1$


    /**
     * Display usage
     * @param nReturnCode return code for exit
     */
    public static void printUsage(int nReturnCode) {
        // Running counter that numbers the usage entries; the post-increment makes the first entry
        // 1 and the last, the stop-local entry, 9.
        int n = 1;
        System.err.print("Usage: RootAdmin -cmd=<cmd> [-host=<host>] [-svc=<svc name>] [-type=<type>]\nSee config file: "
                         + com.ibm.ccd.admin.util.SvcUtils.findFileInEtc("admin_properties.xml") + '\n'
                         + (n++) + "/ to start a service: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.START_ENUM.getNonLocalizedString()
                         + " -host=<host> -svc=<svc name> -type=<svc type>" + '\n'
                         + "   where <svc type> is:"
                         + "\n\t -" + com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum.ADMIN_ENUM.getNonLocalizedString()
                         + "\n\t -" + com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum.APPSVR_ENUM.getNonLocalizedString()
                         + "\n\t -" + com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum.EVENTPROCESSOR_ENUM.getNonLocalizedString()
                         + "\n\t -" + com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum.QUEUEMANAGER_ENUM.getNonLocalizedString()
                         + "\n\t -" + com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum.SCHEDULER_ENUM.getNonLocalizedString()
                         + "\n\t -" + com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum.WORKFLOWENGINE_ENUM.getNonLocalizedString()
                         + "\n   and <host> is:");
        // The host list is printed between the two halves of the message so it sits under the
        // "<host> is:" heading of the start entry.
        String[] aHosts = com.ibm.ccd.admin.util.RMIUtils.getListOfHosts();
        for (int i = 0; i < aHosts.length; i++) {
            System.err.print("\n\t -" + aHosts[i]);
        }
        System.err.println("\n"
                + (n++) + "/ to stop a service: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.STOP_ENUM.getNonLocalizedString() + " -svc=<svc name>" + '\n'
                + (n++) + "/ to stop a thread: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.STOP_THREAD_ENUM.getNonLocalizedString() + " -svc=<svc name> -thread=<thread number>" + '\n'
                + (n++) + "/ to abort a service: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.ABORT_ENUM.getNonLocalizedString() + " -svc=<svc name>" + '\n'
                + (n++) + "/ to check a service: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.CHECK_ENUM.getNonLocalizedString() + " -svc=<svc name>" + '\n'
                + (n++) + "/ to get the status of a service: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.STATUS_ENUM.getNonLocalizedString() + " -svc=<svc name>" + '\n'
                + (n++) + "/ to get the list of services: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.RMI_STATUS_ENUM.getNonLocalizedString() + '\n'
                + (n++) + "/ to unbind a service: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.UNBIND_ENUM.getNonLocalizedString() + " -svc=<svc name>" + '\n'
                + (n++) + "/ to stop all local services: -cmd=" + com.ibm.ccd.common.enum_.gen.AdminCmdEnum.STOP_LOCAL_ENUM.getNonLocalizedString());
        // Terminates the JVM, so a call to printUsage never returns; main relies on this to stop
        // after any missing or invalid argument.
        System.exit(nReturnCode);
    }


    /**
     * Return the status of RMI objects
     * @return the status of RMI objects
     */
    public static com.ibm.ccd.admin.util.RemoteValue getRMIStatus() {
        String sCmdName = "rmistatus";
        // A null list and an empty list are treated the same and both produce the "no objects
        // bound" text.
        ArrayList alSvcFullNames = com.ibm.ccd.admin.util.RMIUtils.findSvcFullNames();
        String sNames = "";
        if (null == alSvcFullNames || 0 == alSvcFullNames.size()) {
            sNames = "no objects bound";
        } else {
            // Each full name is followed by a newline, so names "a" and "b" give "a\nb\n" with a
            // trailing newline.
            for (int i = 0; i < alSvcFullNames.size(); i++) {
                String sSvcFullName = (String) alSvcFullNames.get(i);
                sNames = sNames + sSvcFullName + '\n';
            }
        }
        // Reported as a success whether or not any objects are bound; the fourth constructor
        // argument is passed as null.
        return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, true, sNames, null);
    }


    /**
     * Unbind a local service
     * @param sSvcShortName short name of service to unbind
     * @return the status
     */
    public static com.ibm.ccd.admin.util.RemoteValue unbindLocalSvc(String sSvcShortName) {
        String sCmdName = "unbind local service '" + sSvcShortName + '\'';
        // No exception handling here, so any failure from the unbind propagates to the caller
        // instead of becoming a failing RemoteValue.
        com.ibm.ccd.admin.util.RMIUtils.unbindLocalSvc(sSvcShortName);
        return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, true, "local service '" + sSvcShortName + "' unbound");
    }


    /**
     * get Svc status
     * @param sSvcShortName
     * @return the service status
     */
    public static com.ibm.ccd.admin.util.RemoteValue getSvcStatus(String sSvcShortName) {
        String sCmdName = "status on '" + sSvcShortName + '\'';
        try {
            // If the short name cannot be resolved, the failure surfaces from these calls and is
            // turned into a RemoteValue by the catch below rather than being checked explicitly.
            String sSvcFullName = com.ibm.ccd.admin.util.RMIUtils.findSvcFullName(sSvcShortName);
            com.ibm.ccd.admin.interfaces.IRemoteSvc svc = com.ibm.ccd.admin.util.RMIUtils.getSvc(sSvcFullName);
            AdminCheckEnum check = com.ibm.ccd.admin.util.RMIUtils.checkSvc(svc);
            // The remote status is fetched only for a running service; any other check result is
            // reported as a failure carrying the state's text.
            if (check == AdminCheckEnum.RUNNING_ENUM) {
                return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, true, svc.getSvcStatus());
            } else {
                return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, false, "service '" + sSvcShortName + "' is " + check.getNonLocalizedString());
            }
        } catch (Exception e) {
            // Any exception in the lookup, check or remote call becomes a RemoteValue built from
            // the exception under the same command name.
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, e);
        }
    }


    /**
     * Stop a service
     * @param sSvcShortName short name of service to stop
     * @param iThreadNumber this param is used to stop a specific thread.
     *            if it is set to -1, then the whole service is stoped.
     * @return the status
     */
    public static com.ibm.ccd.admin.util.RemoteValue stopSvc(String sSvcShortName, int iThreadNumber) {
        // The command label depends on the thread number: thread 3 on "foo" gives "stop thread 3
        // on 'foo'", while -1 gives "stop service 'foo'".
        String sCmdName = "stop "
            + (((-1 != iThreadNumber) ? ("thread " + iThreadNumber + " on") : "service")
               + " '" + sSvcShortName + '\'');
        try {
            String sSvcFullName = com.ibm.ccd.admin.util.RMIUtils.findSvcFullName(sSvcShortName);
            com.ibm.ccd.admin.interfaces.IRemoteSvc svc = com.ibm.ccd.admin.util.RMIUtils.getSvc(sSvcFullName);
            AdminCheckEnum check = com.ibm.ccd.admin.util.RMIUtils.checkSvc(svc);
            // The stop is sent only when the service reports running; the remote result string
            // becomes the message of a successful RemoteValue.
            if (check == AdminCheckEnum.RUNNING_ENUM) {
                return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, true, svc.stopSvc(iThreadNumber));
            } else {
                return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, false, "service '" + sSvcShortName + "' is " + check.getNonLocalizedString());
            }
        } catch (Exception e) {
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, e);
        }
    }


    /**
     * Check a service
     * @param sSvcShortName short name of service to check
     * @return the status
     */
    public static com.ibm.ccd.admin.util.RemoteValue checkSvc(String sSvcShortName) {
        String sCmdName = "check on '" + sSvcShortName
                          + '\'';
        try {
            String sSvcFullName = com.ibm.ccd.admin.util.RMIUtils.findSvcFullName(sSvcShortName);
            com.ibm.ccd.admin.interfaces.IRemoteSvc svc = com.ibm.ccd.admin.util.RMIUtils.getSvc(sSvcFullName);
            AdminCheckEnum check = com.ibm.ccd.admin.util.RMIUtils.checkSvc(svc);
            // Unlike status and stop, a check reports success for every state, so a stopped
            // service still yields success with a message such as "service 'x' is " followed by
            // the state text.
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, true, "service '" + sSvcShortName + "' is " + check.getNonLocalizedString());
        } catch (Exception e) {
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, e);
        }
    }


    /**
     * Abort a service
     * @param sSvcShortName short name of service to abort
     * @return the status
     */
    public static com.ibm.ccd.admin.util.RemoteValue abortSvc(String sSvcShortName) {
        String sCmdName = "abort '" + sSvcShortName
                          + '\'';
        // The name is resolved before the try block and checked for null explicitly, because the
        // host is derived from the full name and the service itself is not contacted.
        String sSvcFullName = com.ibm.ccd.admin.util.RMIUtils.findSvcFullName(sSvcShortName);
        if (null == sSvcFullName) {
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, false, "can not locate service");
        }
        try {
            // The abort is routed through the admin service on the host that owns the target
            // service, found by parsing the full name with SvcProxy.
            String sHost = new com.ibm.ccd.admin.util.SvcProxy(sSvcFullName).getHost();
            String sAdminShortName = com.ibm.ccd.admin.util.RMIUtils.getAdminShortNameOnHost(sHost);
            com.ibm.ccd.admin.interfaces.IRemoteSvc admin = com.ibm.ccd.admin.util.RMIUtils.getSvc(sHost, sAdminShortName,
                    AdminSvcTypeEnum.ADMIN_ENUM);
            AdminCheckEnum check = com.ibm.ccd.admin.util.RMIUtils.checkSvc(admin);
            if (check == AdminCheckEnum.RUNNING_ENUM) {
                // The admin's own RemoteValue is returned unchanged, so its command name and
                // message come from the remote side, not from sCmdName.
                return ((com.ibm.ccd.admin.interfaces.IRemoteAdmin) admin).abortSvc(sSvcShortName);
            } else {
                return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, false, "admin '" + sAdminShortName + "' is " + check.getNonLocalizedString());
            }
        } catch (Exception e) {
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, e);
        }
    }


    /**
     * Start a service
     * @param sSvcShortName short name of service to start
     * @param sHost host on which service is started
     * @param type type of service to start
     * @return the status
     */
    public static com.ibm.ccd.admin.util.RemoteValue startSvc(String sSvcShortName, String sHost, AdminSvcTypeEnum type) {
        String sCmdName = "starting '" + sSvcShortName
                          + '\'';
        // A null type is rejected before any host or remote lookup; main passes null here when the
        // -type value does not match a known service type.
        if (null == type) {
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, false, "invalid service type");
        }
        try {
            // Any exception from the host validation is reported as "invalid host name",
            // discarding the exception itself.
            com.ibm.ccd.admin.util.RMIUtils.checkValidHostName(sHost);
        } catch (Exception e) {
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, false, "invalid host name");
        }
        try {
            // Starting is delegated to the admin service on the chosen host, which must itself be
            // running; the type is passed as its str field.
            String sAdminShortName = com.ibm.ccd.admin.util.RMIUtils.getAdminShortNameOnHost(sHost);
            com.ibm.ccd.admin.interfaces.IRemoteSvc admin = com.ibm.ccd.admin.util.RMIUtils.getSvc(sHost, sAdminShortName,
                    AdminSvcTypeEnum.ADMIN_ENUM);
            AdminCheckEnum check = com.ibm.ccd.admin.util.RMIUtils.checkSvc(admin);
            if (check == AdminCheckEnum.RUNNING_ENUM) {
                return ((com.ibm.ccd.admin.interfaces.IRemoteAdmin) admin).startSvc(sSvcShortName, type.str);
            } else {
                return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, false, "admin '" + sAdminShortName + "' is " + check.getNonLocalizedString());
            }
        } catch (Exception e) {
            return new com.ibm.ccd.admin.util.RemoteValue(sCmdName, e);
        }
    }


    /**
     * Execute a command
     * @param sSvcShortName
     * @param cmd the command to execute
     * @return the command return status
     */
    public static com.ibm.ccd.admin.util.RemoteValue execCmdOnSvc(String sSvcShortName, AdminCmdEnum cmd) {
        // Convenience overload for commands that need no host, type or thread; the -1 thread
        // number selects the whole service for stop.
        return execCmdOnSvc(sSvcShortName, cmd, (String) null, (AdminSvcTypeEnum) null, -1);
    }


    /**
     * Execute a command
     * @param sSvcShortName
     * @param cmd the command to execute
     * @param sHost host on whic to execute this command
     * @param type type of service
     * @param iThreadNumber the thread number (use in case of stop thread command)
     * @return the command return status
     */
    public static com.ibm.ccd.admin.util.RemoteValue execCmdOnSvc(String sSvcShortName, AdminCmdEnum cmd, String sHost, AdminSvcTypeEnum type,
            int iThreadNumber) {
        com.ibm.ccd.admin.util.RemoteValue rv = null;
        if (null == cmd) {
            return new com.ibm.ccd.admin.util.RemoteValue("invalid command", false, "invalid command");
        }
        // Only codes 0 to 5 are handled; other codes, including those main handles itself such as
        // unbind, RMI status and stop local, fall to the default branch and report "command not
        // supported".
        switch(cmd.num) {
            case 0: // start a service
                rv = startSvc(sSvcShortName, sHost, type);
                break;
            case 1: // stop a service
                // Plain stop always passes -1 so the whole service is stopped, regardless of the
                // thread number given.
                rv = stopSvc(sSvcShortName, -1);
                break;
            case 2: // stop a thread
                // The caller's thread number is forwarded as is; a value of -1 here would stop the
                // whole service.
                rv = stopSvc(sSvcShortName, iThreadNumber);
                break;
            case 3: // abort a service
                rv = abortSvc(sSvcShortName);
                break;
            case 4: // get service status
                rv = getSvcStatus(sSvcShortName);
                break;
            case 5: // check a service
                rv = checkSvc(sSvcShortName);
                break;
            default:
                rv = new com.ibm.ccd.admin.util.RemoteValue(cmd.getNonLocalizedString(), false, "command not supported");
        }
        return rv;
    }


    /**
     * Used to stop all local servicest
     */
    public static void stopLocal() {
        String sLocalHost = null;
        try {
            // The local host name is normalised through the same validation used for each
            // service's host, so both sides of the comparison below go through the same call.
            sLocalHost = com.ibm.ccd.admin.util.RMIUtils.checkValidHostName("localhost");
        } catch (Exception e) {
            System.err.println("invalid host name");
            return;
        }
        ArrayList alSvcFullNames = com.ibm.ccd.admin.util.RMIUtils.findSvcFullNames();
        if (null == alSvcFullNames) {
            return;
        }
        // Services are stopped one by one with their results printed to standard error; a failure
        // on one service does not stop the loop.
        for (int i = 0; i < alSvcFullNames.size(); i++) {
            String sSvcFullName = (String) alSvcFullNames.get(i);
            com.ibm.ccd.admin.util.SvcProxy proxy = new com.ibm.ccd.admin.util.SvcProxy(sSvcFullName);
            try {
                // Only services whose resolved host equals the local host are stopped; services on
                // other hosts are left running.
                if (sLocalHost.equals(com.ibm.ccd.admin.util.RMIUtils.checkValidHostName(proxy.getHost()))) {
                    // Uses the short name from the proxy, which stopSvc resolves back to a full
                    // name before contacting the service.
                    com.ibm.ccd.admin.util.RemoteValue rv = stopSvc(proxy.getShortName(), -1);
                    if (null != rv) {
                        System.err.println(rv);
                    }
                }
            } catch (Exception e) {
                // skip services whose host can not be resolved
            }
        }
    }


    /**
     * Command line entry to start/stop services.
     * @param argv command line parameters
     */
    public static void main(String[] argv) {
        HashMap hmParameters = com.ibm.ccd.common.util.TestUtils.parseInputParameters(argv);
        // Each missing argument is defaulted to null through checkString, so the checks below only
        // test for null.
        String sCmd = com.ibm.ccd.common.util.StringUtils.checkString((String) hmParameters.get("cmd"), null);
        String sHost = com.ibm.ccd.common.util.StringUtils.checkString((String) hmParameters.get("host"), null);
        String sType = com.ibm.ccd.common.util.StringUtils.checkString((String) hmParameters.get("type"), null);
        String sSvc = com.ibm.ccd.common.util.StringUtils.checkString((String) hmParameters.get("svc"), null);
        // -2 marks a missing thread argument, distinct from -1, which stopSvc treats as the whole
        // service.
        int iThreadNumber = com.ibm.ccd.common.util.StringUtils.checkInt((String) hmParameters.get("thread"), -2);
        // printUsage exits the process, so sCmd is non-null from here on; the exit status is 0
        // even for this error path.
        if (null == sCmd) {
            // the command line does not have a valid command, display usage
            printUsage(0);
        }
        // The type is parsed for every command but is only required for start; an unrecognised
        // type string leaves it null.
        AdminSvcTypeEnum type = AdminSvcTypeEnum.getEnumFromStrValue(sType);
        AdminCmdEnum adminCmd = AdminCmdEnum.getEnumFromStrValue(sCmd);
        // Because printUsage exits, adminCmd is known to be non-null at the switch below.
        if (null == adminCmd) {
            System.err.println("Unknown command '" + sCmd + '\'');
            printUsage(0);
        }

        com.ibm.ccd.admin.util.RemoteValue rv = null;
        // Codes 0 to 5 share the argument checks and go through execCmdOnSvc; 6, 7 and 9 are
        // handled directly here, and any other code reaches the default branch.
        switch(adminCmd.num) {
        case 0: // start a service
        case 1: // stop a service
        case 2: // stop a thread
        case 3: // abort a service
        case 4: // get service status
        case 5: // check a service
            if (null == sSvc) {
                System.err.println("Need a service for this command");
                printUsage(0);
            }
            // Start is the only command that needs both a host and a service type; execCmdOnSvc
            // would otherwise report the invalid type or host itself.
            if ((adminCmd.num == 0) && (null == sHost || null == type)) {
                System.err.println("Need a hostname and a valid service type for this command");
                printUsage(0);
            }
            // Only the stop-thread command requires an explicit thread number; the -2 default
            // means the argument was absent.
            if ((adminCmd.num == 2) && (-2 == iThreadNumber)) {
                System.err.println("Need a thread number for this command");
                printUsage(0);
            }
            rv = execCmdOnSvc(sSvc, adminCmd, sHost, type, iThreadNumber);
            break;
        case 6: // unbind a local svc in the RMI name server
            if (null == sSvc) {
                System.err.println("Need a service for this command");
                printUsage(0);
            }
            rv = unbindLocalSvc(sSvc);
            break;
        case 7: // get RMI status
            rv = getRMIStatus();
            break;
        // stopLocal prints its own results, so rv stays null and nothing more is printed for this
        // command.
        case 9: // stop all local services
            stopLocal();
            break;
        default:
            rv = new com.ibm.ccd.admin.util.RemoteValue(adminCmd.getNonLocalizedString(), false, "command not supported");
        }
        // rv is null only for stop local; every other path prints its RemoteValue to standard
        // error.
        if (null != rv) {
            System.err.println(rv);
        }
        // The process always exits with status 0 here, whatever the outcome reported in rv.
        System.exit(0);
    }
}
