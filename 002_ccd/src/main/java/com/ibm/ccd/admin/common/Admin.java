/*
 * Remote admin service that starts and aborts other services by running external scripts. The
 * constructor exports it on the current RMI port and binds it. startSvc and abortSvc build a
 * script path under ADMIN_DIR and call execCmd with a --svc_name argument. They report the
 * outcome, including any exception, as a RemoteValue instead of throwing. execCmd expands the
 * placeholder, adds an optional prefix, splits the command on whitespace and runs it. It drains
 * stderr and stdout concurrently and logs both. stopSvc returns at once and leaves unbinding and
 * exit to callBack.
 */
package com.ibm.ccd.admin.common;

import com.ibm.ccd.admin.interfaces.IRemoteAdmin;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.RemoteValue;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TimerThread;
import com.ibm.ccd.common.util.interfaces.ICallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.StringTokenizer;

/**
 * Administrative service that starts and aborts the other services by
 * running the scripts under the admin directory.
 */
public class Admin extends UnicastRemoteObject implements IRemoteAdmin,
		IRemoteSvc, ICallBack {

	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/admin/common/Admin.java#6 $";
	private final static String cvsTagName = "$Name$";

	private static Logger logger = Logger.getLogger(Admin.class.getName()); //$NON-NLS$

	/**
	 * Set by the constructor to the bound name; getSvcFullName returns it.
	 */
	private static String m_sRmiName = null;



	/**
	 * Replaces the ${ADMIN_DIR} placeholder in script paths inside execCmd.
	 */
	private static final String ADMIN_DIR = Const.TOP + "/bin/go";
	/**
	 * Read once at class load; the empty default means no prefix, and a prefix is split on
	 * whitespace like the rest of the command, so it may hold several words.
	 */
	private static final String EXEC_PREFIX = Configuration.getValue("exec_prefix", "");

	/**
	 * Constructor.
	 */

	public Admin() throws Exception {
	  super(SvcUtils.getCurrentRmiPort());
	  m_sRmiName = RMIUtils.bindLocalSvc(null,this);
	}
	
	
	public void heartBeat() throws RemoteException {
	}
	

	/**
	 * Gets the service type. Implements IRemoteSvc.
	 */
	public int getSvcType() throws RemoteException {
		return IRemoteAdmin.SVC_ENUM.num;
	}

	/**
	 * Gets the service full name. Implements IRemoteSvc.
	 */
	public String getSvcFullName() throws RemoteException {
		return m_sRmiName;
	}

	/**
	 * Gets the service status. Implements IRemoteSvc.
	 */
	public String getSvcStatus() throws RemoteException {
		// Holds the calling thread for 10000 ms before the fixed status string is returned.
		System.err.println("sleeping for 10 seconds");
		try {
			Thread.currentThread().sleep(10000);
		} catch (Exception ignore) {
		}
		System.err.println("done sleeping");
		return "admin running";
	}

	/**
	 * Closes the service. Implements IRemoteSvc.
	 * 
	 * @param countdown the countdown
	 */
	public String stopSvc(int countdown) throws RemoteException {
		String sCmdName = "stop";
		System.out.println("== received " + sCmdName);
		// Returns at once; the unbind and exit live in callBack, which this object gives to the
		// TimerThread as its ICallBack along with 5000 ms.
		new TimerThread(this, "admin_timer", 5000).start();
		return "admin will stop in 5 seconds";
	}

	/**
	 * Closes down the service.
	 */
	public void callBack() {
		System.out.println("unbinding");
		// Unbinds before System.exit so the name is removed from the registry while the JVM still
		// runs.
		RMIUtils.unbindSvc(this);
		System.out.println("stopping");
		System.exit(0);
	}

	/**
	 * Aborts the specified service.
	 * 
	 * @param sSvcShortName the service short name
	 * @return a remote return value object indicating the remote call's
	 *         success/failure
	 * @throws RemoteException
	 */
	public RemoteValue abortSvc(String sSvcShortName) throws RemoteException {
		String sCmdName = "abort '" + sSvcShortName + "'";
		receivedCmd(sCmdName);
		try {
			String sCmd = "${ADMIN_DIR}/abort/abort_svc.sh";
			// execCmd does not read the exit status, so success here means only that the script
			// ran to completion; a failure to start it is caught below and returned.
			execCmd(sCmd, new String[] { "--svc_name=" + sSvcShortName });
			return sendRV(new RemoteValue(sCmdName, true, "service '"
					+ sSvcShortName + "' aborted"));
		} catch (Exception e) {
			return sendRV(new RemoteValue(sCmdName, e));
		}
	}

	/**
	 * Starts the specified service.
	 * 
	 * @param sSvcShortName the service short name
	 * @param sType the type
	 * @return a remote return value object indicating the remote call's
	 *         success/failure
	 * @throws RemoteException
	 */
	public RemoteValue startSvc(String sSvcShortName, String sType)
			throws RemoteException {
		String sCmdName = "start '" + sSvcShortName + "'";
		receivedCmd(sCmdName);
		try {
			// A service already found under this short name is refused rather than started twice.
			String sOldFullName = RMIUtils.findSvcFullName(sSvcShortName);
			if (null != sOldFullName) {
				return sendRV(new RemoteValue(sCmdName, false,
						"service '" + sOldFullName + "' is already running"));
			}

			String sCmd = null;

			AdminSvcTypeEnum svcType = AdminSvcTypeEnum
					.getEnumFromStrValue(sType);

			// A null type leaves sCmd null, which leads to the invalid-type reply.
			if (null != svcType) {
				RMIUtils.getSvc(RMIUtils.resolveRMIName(
						sSvcShortName, svcType));

				// pick the start script for the service type number
				switch (svcType.num) {
				case 1:
					sCmd = "${ADMIN_DIR}/start/start_eventprocessor.sh";
					break;
				case 2:
					sCmd = "${ADMIN_DIR}/start/start_queuemanager.sh";
					break;
				case 3:
					sCmd = "${ADMIN_DIR}/start/start_scheduler.sh";
					break;
				case 4:
					sCmd = "${ADMIN_DIR}/start/start_appsvr.sh";
					break;
				case 5:
					sCmd = "${ADMIN_DIR}/start/start_workflowengine.sh";
					break;
				default:
					sCmd = null;
				}
			}

			if (null != sCmd) {
				execCmd(sCmd, new String[] { "--svc_name=" + sSvcShortName });
				return sendRV(new RemoteValue(sCmdName, true, "service '"
						+ sSvcShortName + "' started"));
			} else {
				return sendRV(new RemoteValue(sCmdName, false,
						"invalid service type '" + sType + "'"));
			}

		} catch (Exception e) {
			return sendRV(new RemoteValue(sCmdName, e));
		}
	}

	public static void execCmd(String sCmd) throws Exception {
		execCmd(sCmd, new String[0]);
	}

	private static void execCmd(String sCmd, String[] extraArgs) throws Exception {
		sCmd = StringUtils.replaceString(sCmd, "${ADMIN_DIR}", ADMIN_DIR);

		if (null != EXEC_PREFIX && !"".equals(EXEC_PREFIX)) {
			sCmd = EXEC_PREFIX + " " + sCmd;
		}

		// Example: prefix "nice -n 5" and extra "--svc_name=s1" give the array nice, -n, 5, the
		// expanded script path, --svc_name=s1.
		StringTokenizer st = new StringTokenizer(sCmd);
		// Sized as token count plus extras, so the two loops fill every slot.
		String[] cmdArray = new String[st.countTokens() + extraArgs.length];
		int i = 0;
		while (st.hasMoreTokens()) {
			cmdArray[i++] = st.nextToken();
		}
		for (int j = 0; j < extraArgs.length; j++) {
			cmdArray[i++] = extraArgs[j];
			// sCmd is extended only for the log header; the process uses cmdArray.
			sCmd = sCmd + " " + extraArgs[j];
		}

		// The array form runs the program directly with no shell, so tokens are passed as they
		// are.
		Process process = Runtime.getRuntime().exec(cmdArray);

		final BufferedReader stdout = new BufferedReader(new InputStreamReader(
				process.getInputStream()));

		BufferedReader stderr = new BufferedReader(new InputStreamReader(
				process.getErrorStream()));

		String line = null;
		StringBuffer sb = new StringBuffer(10000);
		sb.append("execution of " + sCmd + "\n\n" + "stderr\n"
				+ "==========================\n\n");

		final StringBuffer outSb = new StringBuffer();
		// stdout is read on its own thread while this thread reads stderr, so the child cannot
		// block on a full pipe that nobody reads.
		Thread outReader = new Thread() {
			public void run() {
				try {
					String outLine = null;
					while (null != (outLine = stdout.readLine())) {
						outSb.append(outLine);
						outSb.append("\n");
					}
				} catch (IOException ignore) {
				} finally {
					try {
						stdout.close();
					} catch (IOException ignore) {
					}
				}
			}
		};

		try {
			outReader.start();

			while (null != (line = stderr.readLine())) {
				sb.append(line);
				sb.append("\n");
			}

			// Joining before appending outSb makes sure stdout is complete and no longer being
			// written.
			outReader.join();

			sb.append("\n\nstdout\n" + "==========================\n\n");
			sb.append(outSb.toString());

			// Waits for the process after both streams reach end of file; the exit code is
			// discarded.
			process.waitFor();
		} finally {
			// stderr is closed here; the reader thread closes stdout.
			stderr.close();
		}

		// One log entry, with stderr first and stdout after it.
		logger.info(sb.toString());
	}

	public void receivedCmd(String sCmdName) {
		System.out.println("== received " + sCmdName);
	}

	public RemoteValue sendRV(RemoteValue rv) {
		System.out.println(rv);
		return rv;
	}

	/**
	 * Main method and entry-point for Admin processes.
	 */
	public static void main(String argv[]) {

		// Runs before new Admin() so the type and name are set when the constructor binds.
		RMIUtils.setSvcTypeAndName(IRemoteAdmin.SVC_ENUM);

		logger = Logger.getLogger(Admin.class.getName()); //$NON-NLS$

		try {
			// The instance is not stored; main returns while the exported service keeps handling
			// remote calls until callBack exits.
			new Admin();
		} catch (Exception e) {
			System.out.println("Error binding Admin. Exiting.");
			System.out.println(e);
			// Exit status 1 marks a failed bind.
			System.exit(1);
		}
	}
}
