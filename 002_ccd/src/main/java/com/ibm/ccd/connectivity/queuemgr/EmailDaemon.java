package com.ibm.ccd.connectivity.queuemgr;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.EmailBean;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.Queue;

/**
 * Thread (Daemon style) in charge of emailing the email beans in the queue
 */
public class EmailDaemon extends FuzaoThread {

    public static final String copyright = "Licensed Material - Property of IBM , " +
                                           "5724-I68. (C) Copyright IBM Corp. " +
                                           "2000, 2004 - All Rights Reserved. " +
                                           "US Government Users Restricted Rights " +
                                           "- Use, duplication or disclosure " +
                                           "restricted by GSA ADP Schedule Contract " +
                                           "with IBM Corp.";
    private static final String cvsHeader = "$Header: //depot/dev/release/" +
        "5_0_1/main/src/java/com/ibm/" +
        "ccd/connectivity/queuemgr/" +
        "EmailDaemon.java#6 $";

    private static final String cvsTagName = "$Name:  $";
    private Queue m_que = null;

    /**
     * Create the deamon.
     * @param q queue of email beans to send
     */
    public EmailDaemon(Queue q) {
        super("email_deamon", "system", true);
        m_que = q;
    }

    /**
     * Pulls email beans off the queue and sends them, forever.
     */
    public void fuzaoRun() {
        // Loops forever, so this thread runs until the process stops.
        EmailBean email = null;
        while (true) {
            try {
                // Each bean is sent in its own try, so one failing email is logged and skipped
                // without stopping delivery of the rest.
                email = (EmailBean)m_que.pull();
                email.send();
            } catch (Throwable t) {

                // Throwable, not just Exception, is caught so that even an Error does not end the
                // loop. The warning is logged under the EmailBean logger name.
                Logger.getLogger(EmailBean.class.getName()).warn("Error EMAILING", t);
            }
        }
    }
}
