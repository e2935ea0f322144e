package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.MsgStatusEnum;
import com.ibm.ccd.common.gendb.GenQueMsgMessage;
import com.ibm.ccd.common.gendb.GenQueMsgMessageTable;
import com.ibm.ccd.connectivity.interfaces.IMessage;

import java.util.Date;

/**
 * The session's manager of the message queues: the context makes one on first use (getQueueMgr)
 * and binds it to itself.
 */
public class QueueMgr
{
    private AustinContext m_ctx;

    public QueueMgr()
    {
    }

    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    /**
     * Records a message that arrived now on the queue, for the context's company. A processable
     * message is picked up by the QueueService for its asynchronous script.
     *
     * @param docPath the doc store path of its content, or null if not stored yet
     */
    public IMessage newMessage(int queueId, boolean bProcessable, MsgStatusEnum status, String docPath)
    {
        GenQueMsgMessage dbMsg = new GenQueMsgMessage(GenQueMsgMessageTable.getSequence(m_ctx), queueId,
            m_ctx.getCompanyId(), status.db, bProcessable ? "TRUE" : "FALSE", docPath, new Date(), null, null);
        GenQueMsgMessageTable.insert(m_ctx, dbMsg);
        return new Message(dbMsg);
    }
}
