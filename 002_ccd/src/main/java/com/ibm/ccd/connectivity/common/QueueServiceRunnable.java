package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenQueMquQueue;
import com.ibm.ccd.common.gendb.GenQueMquQueueTable;
import com.ibm.ccd.common.gendb.GenQueMsgMessage;
import com.ibm.ccd.common.gendb.GenQueMsgMessageTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.queuemgr.Distributor;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;

/**
 * Delivers one message the queue manager picked up: the queue's asynchronous script (if it has
 * one) is run on the message, and the message's document is distributed (Distributor: e-mail,
 * FTP, post, staging area or script) to the queue's distributions and distribution groups. The
 * message ends up MSG_SENT, or MSG_SEND_FAILED when its queue has nowhere to deliver it or the
 * delivery failed.
 */
public class QueueServiceRunnable implements Runnable
{

    private static Logger logger = Logger.getLogger(QueueServiceRunnable.class.getName());

    /** the status of a delivered message */
    public static final String MSG_SENT = "MSG_SENT";
    /** the status of a message that could not be delivered */
    public static final String MSG_SEND_FAILED = "MSG_SEND_FAILED";

    private final GenQueMsgMessage m_msg;

    public QueueServiceRunnable(GenQueMsgMessage msg)
    {
        m_msg = msg;
    }

    public GenQueMsgMessage getMessage()
    {
        return m_msg;
    }

    public void run()
    {
        AustinContext ctx = new AustinContext();
        boolean bOk = false;
        try
        {
            // the message's company is the fresh context's own (setEffCmpUsingId only switches to it from there)
            ctx.getSecurityContext().setCompanyId(m_msg.getCmpId());
            if (null == ctx.getSecurityContext().getCompanyCode())
            {
                throw new IllegalStateException("Unknown company " + m_msg.getCmpId() + " of message " + m_msg.getMsgId());
            }
            ctx.getDBContext().useTransaction();
            bOk = deliver(ctx);
            ctx.getDBContext().commit();
        }
        catch (Throwable t)
        {
            logger.error("Could not deliver message " + m_msg.getMsgId() + " of queue " + m_msg.getQueueId(), t);
            try
            {
                ctx.getDBContext().rollback();
            }
            catch (Throwable ignore)
            {
                // the status is still written below
            }
            bOk = false;
        }
        try
        {
            ctx.getDBContext().useTransaction();
            m_msg.setProcessable("FALSE");
            m_msg.setStatus(bOk ? MSG_SENT : MSG_SEND_FAILED);
            if (null == m_msg.getSendPickupTime())
            {
                m_msg.setSendPickupTime(new Date());
            }
            GenQueMsgMessageTable.updateProcessed(ctx, m_msg);
            ctx.getDBContext().commit();
        }
        catch (Throwable t)
        {
            logger.error("Could not record the delivery of message " + m_msg.getMsgId(), t);
            ctx.getDBContext().rollback();
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
    }

    /**
     * @return whether the message was delivered: by its queue's script, and to each of its
     *         distributions when the queue has some
     */
    private boolean deliver(AustinContext ctx) throws Exception
    {
        GenQueMquQueue queue = GenQueMquQueueTable.getById(ctx, m_msg.getQueueId());
        if (null == queue)
        {
            logger.error("Message " + m_msg.getMsgId() + " names unknown queue " + m_msg.getQueueId());
            return false;
        }
        String sDocPath = StringUtils.checkString(m_msg.getDocPath(), "");
        IDoc doc = (0 == sDocPath.length()) ? null : ctx.getDocStoreMgr().get(sDocPath);
        boolean bDelivered = false;

        String sScriptPath = StringUtils.checkString(queue.getAsyncScriptPath(), "");
        if (sScriptPath.length() > 0)
        {
            Script script = ScriptUtils.getScript(ctx, sScriptPath);
            HashMap hmContext = new HashMap();
            hmContext.put(ScriptContextEnum.CTX_ENUM.db, ctx);
            hmContext.put(ScriptContextEnum.CURRENT_MESSAGE_ENUM.db, m_msg);
            hmContext.put(ScriptContextEnum.IN_ENUM.db,
                new BufferedReader(new StringReader((null == doc) ? "" : StringUtils.checkString(doc.getContent(), ""))));
            hmContext.put("message_doc", doc);
            script.run(ctx, sScriptPath, hmContext);
            bDelivered = true;
        }

        String sDistIds = StringUtils.checkString(queue.getDistributionIds(), "");
        String sGroupIds = StringUtils.checkString(queue.getDistributionGroupIds(), "");
        if (sDistIds.length() > 0 || sGroupIds.length() > 0)
        {
            HashMap params = new HashMap();
            params.put("_idocs", (null == doc) ? null : new IDoc[] { doc });
            if (sDistIds.length() > 0) params.put("_dist_ids", sDistIds);
            if (sGroupIds.length() > 0) params.put("_dist_group_ids", sGroupIds);
            params.put("_message_content", "Message " + m_msg.getMsgId() + " of queue " + queue.getName()
                + ((null == doc) ? "" : (": " + doc.getPath())));
            // the result is each distribution's own: false when one of them failed
            final boolean[] abDistributed = { true };
            new Distributor()
            {
                public boolean distribute(AustinContext c, Distribution d, IDoc[] aDocs, String sMessage, String sTime)
                    throws AustinException
                {
                    boolean bOk = super.distribute(c, d, aDocs, sMessage, sTime);
                    abDistributed[0] = abDistributed[0] && bOk;
                    return bOk;
                }
            }.execute(ctx, params);
            return abDistributed[0];
        }
        if (!bDelivered)
        {
            logger.warn("Queue " + queue.getName() + " has neither a script nor distributions for message " + m_msg.getMsgId());
        }
        return bDelivered;
    }
}
