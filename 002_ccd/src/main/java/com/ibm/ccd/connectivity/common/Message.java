/*
 * Wraps one message row and forwards every read and write to it. Doc path, status and completion
 * time set here change only that row object, until a caller writes it back using getDBObject.
 */
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.enum_.gen.MsgStatusEnum;
import com.ibm.ccd.common.gendb.GenQueMsgMessage;
import com.ibm.ccd.connectivity.interfaces.IMessage;

import java.util.Date;

/**
 * A queue message backed by its tque_msg_message row. Setters change the row object only; the
 * caller stores it (e.g. GenQueMsgMessageTable.updateSyncCompletionWithDocPath).
 */
public class Message implements IMessage
{
    private final GenQueMsgMessage m_dbMsg;

    public Message(GenQueMsgMessage dbMsg)
    {
        m_dbMsg = dbMsg;
    }

    public int getMsgId()
    {
        return m_dbMsg.getMsgId();
    }

    public void setDocPath(String sDocPath)
    {
        m_dbMsg.setDocPath(sDocPath);
    }

    public void setStatus(MsgStatusEnum status)
    {
        // Stores the enum's db value, which is the form the row keeps for its status.
        m_dbMsg.setStatus(status.db);
    }

    public void setSyncCompletionTime(Date date)
    {
        m_dbMsg.setSyncCompletionTime(date);
    }

    public GenQueMsgMessage getDBObject()
    {
        return m_dbMsg;
    }

    public String toString()
    {
        return "message " + m_dbMsg.getMsgId() + " of queue " + m_dbMsg.getQueueId() + " (" + m_dbMsg.getStatus() + ")";
    }
}
