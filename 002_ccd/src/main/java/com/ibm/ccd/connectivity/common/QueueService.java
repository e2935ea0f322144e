package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.admin.interfaces.IRemoteQueueManager;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.MsgStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenQueMsgMessage;
import com.ibm.ccd.common.gendb.GenQueMsgMessageTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.thread.AustinThreadPool;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

/**
 * Queue Service picks up processable queue messages from the DB, marks them as picked up for sending and dispatches them to a
 * thread pool.
 */
public class QueueService extends UnicastRemoteObject implements IRemoteQueueManager, IRemoteSvc {
	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) "
			+ "Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Example Vendor.";

	/**
	 * Milliseconds between polls. These settings are parsed once at class load, and a non-numeric
	 * value makes class initialization fail.
	 */
	public static final int s_pollTime = Integer.parseInt(Configuration.getValue("queuemanager_poll_time", "5000"));

	public static final int s_numThreads = Integer.parseInt(Configuration.getValue("queuemanager_num_threads", "10"));

	public static final int s_maxJobs = Integer.parseInt(Configuration.getValue("queuemanager_max_jobs", "1000"));

	private static String s_rmiName = null;

	private static volatile boolean s_queueServiceRunning = true;

	private AustinContext m_ctx = null;

	private AustinThreadPool m_pool = null; // the threadpool used by this service

	private static Logger s_logger = Logger.getLogger(QueueService.class.getName());

	/**
	 * Constructor
	 */
	public QueueService() throws Exception {
		// The superclass constructor exports this object on the current RMI port, so remote calls
		// can arrive before initContext and initializePool have run.
		super(SvcUtils.getCurrentRmiPort());
	}

	/**
	 * Initialize context
	 * 
	 * @param ctx
	 */
	public void initContext(AustinContext ctx) {
		m_ctx = ctx;
	}

	/**
	 * Initialize the pool
	 */
	public void initializePool() {
		m_pool = new AustinThreadPool(s_numThreads, s_maxJobs, "queuemanager pool");
	}

	/**
	 * Returns the name under which this service was bound.
	 * 
	 * @return the bound RMI name
	 * @throws RemoteException
	 */
	public String getSvcFullName() throws RemoteException {
		return s_rmiName;
	}

	/**
	 * @return Current status of the QMgr.
	 * @throws java.rmi.RemoteException
	 */
	public String getSvcStatus() throws RemoteException {
		return "<pre>No. Of Jobs that are waiting to be Scheduled: " + m_pool.pendingJobs() + "\n" + "</pre>" + AustinContext.getStatus();
	}

	/**
	 * Returns the service type.
	 * 
	 * @return the service type code
	 * @throws java.rmi.RemoteException
	 */
	public int getSvcType() throws RemoteException {
		return 2;
	}

	/**
	 * Heartbeat call; does nothing.
	 * 
	 * @throws java.rmi.RemoteException
	 */
	public void heartBeat() throws RemoteException {
	}

	/**
	 * Set the static running variable to false so that the main thread can stop looping.
	 * 
	 * @return a message describing the outcome
	 * @throws java.rmi.RemoteException
	 */
	public String stopSvc(int command) throws RemoteException {
		// Only -1 stops the service. The loop sees the flag at its next check, which can be up to
		// one poll interval later.
		if (-1 == command) {
			s_queueServiceRunning = false;
			return "queue manager will stop in a few seconds";
		} else {
			return "Thread kill not supported for queuemanager";
		}
	}

	/**
	 * Polls the db for processable messages until the service is stopped, sets the status of arrived ones to
	 * MSG_PICKED_UP_FOR_SEND and queues them in the pool, sleeping between polls. Afterwards the service is unbound and the
	 * JVM exits.
	 */
	private void pollForMessages() {
		while (s_queueServiceRunning) {
			try {
				int count = 0;
				GenQueMsgMessage[] toBeProcessedMsgs = null;
				m_ctx.getDBContext().useTransaction();
				int capacity;
				int idx;
				try {
					// -------------------------------------------------------------
					// -- get messages that can be processed
					GenQueMsgMessage[] msgs = GenQueMsgMessageTable.getProcessable(m_ctx, "TRUE");
					s_logger.debug("In QMgr: got " + msgs.length + " messages to be processed");
					// -------------------------------------------------------------
					// -- now mark the messages that we can process as being_processed
					// and queue in the pool.
					capacity = m_pool.getMaxThreadCount();
					s_logger.debug("In QMgr: capacity = " + capacity);
					if (capacity > msgs.length) {
						capacity = msgs.length;
					}
					s_logger.debug("In QMgr: capacity = " + capacity);
					toBeProcessedMsgs = new GenQueMsgMessage[capacity];
					for (idx = 0; idx < capacity; idx++) {
						s_logger.debug("In QMgr: Looping = " + idx);
						// Every taken message is set non-processable, whatever its status, so the
						// next poll does not fetch it again.
						msgs[idx].setProcessable("FALSE");
						if (MsgStatusEnum.MSG_ARRIVED_ENUM.db.equals(msgs[idx].getStatus())) {
							s_logger.debug("+++ setting to MSG_PICKED_UP_FOR_SEND");
							msgs[idx].setStatus(MsgStatusEnum.MSG_PICKED_UP_FOR_SEND_ENUM.db);
							// Mark the time at which we took this message for processing
							msgs[idx].setSendPickupTime(new Date());
							toBeProcessedMsgs[count++] = msgs[idx];
						} else {
							s_logger.debug("+++ status was messed up:" + msgs[idx].toString());
							alertOnQueue(msgs[idx].getQueueId(), "Invalid status when message [" + msgs[idx].getMsgId() + "] picked up for processing: " + msgs[idx].getStatus());
						}
						// -- update the status of a message back to database
						GenQueMsgMessageTable.updateProcessed(m_ctx, msgs[idx]);
					}
					m_ctx.getDBContext().commit();
				} catch (Exception e) {
					s_logger.debug("Exception in QueueService: " + e);
					m_ctx.getDBContext().rollback();
					e.printStackTrace();
					// After a rollback nothing is dispatched, even though the array may already
					// hold messages whose updates were undone.
					count = 0;
				}
				// Jobs reach the pool only after the commit, and only the first count entries,
				// because array slots past count stay null.
				capacity = count;
				for (idx = 0; idx < capacity; idx++) {
					s_logger.debug("Queueing " + idx);
					QueueServiceRunnable r = new QueueServiceRunnable(toBeProcessedMsgs[idx]);
					if (!m_pool.run(r)) {
						// the pool did not accept the job
						alertOnQueue(toBeProcessedMsgs[idx].getQueueId(), "Unable to queue message [" + toBeProcessedMsgs[idx].getMsgId() + "] for processing: " + toBeProcessedMsgs[idx].getStatus());
					}
				}
				// The sleep runs even when more messages are waiting, so at most one batch is
				// taken per s_pollTime. An exception before this point skips the sleep, and the
				// loop polls again at once.
				Thread.sleep(s_pollTime);
			} catch (Exception e) {
				s_logger.debug("Exception in queuemanager pollForMessages(): " + e);
			}
		}
		s_logger.debug("Unbinding queue manager");
		RMIUtils.unbindSvc(this);
		s_logger.debug("Queue manager is now exiting safely");
		// Exiting ends the JVM, including any jobs still queued or running in the pool.
		System.exit(0);
	}

	/**
	 * Meant to alert an operator that something is wrong with a message.
	 * 
	 * NOT IMPLEMENTED YET: always throws a RuntimeException.
	 * 
	 * @param queueId
	 *            the id of the queue where the error occurred
	 * @param alertTxt
	 *            a text message describing the problem.
	 */
	private void alertOnQueue(int queueId, String alertTxt) {
		throw new RuntimeException("QueueService.alertOnQueue() is not implemented." + "Please see Alex Doe and ask him to implement this.\n" + "queueId = " + queueId + ", alertTxt = " + alertTxt);
	}

	/**
	 * Main routine for starting queue manager service.
	 * 
	 * @param args
	 *            not used.
	 */
	public static void main(String[] args) {
		RMIUtils.setSvcTypeAndName(IRemoteQueueManager.SVC_ENUM);
		FuzaoThread.registerThreadWithPool("qmgr_root", "system", true);
		try {
			AustinContext ctx = new AustinContext();
			QueueService qsvc = new QueueService();
			qsvc.initContext(ctx);
			qsvc.initializePool();
			// s_rmiName is set only after binding, so getSvcFullName returns null until then.
			s_rmiName = RMIUtils.bindLocalSvc(null, qsvc);
			qsvc.pollForMessages();
		} catch (Exception e) {
			s_logger.debug(e);
			e.printStackTrace();
			s_logger.debug("QueueService exiting due to exception");
			System.exit(1);
		}

	}
}
