package com.ibm.ccd.common.event.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Event;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.event.interfaces.IAuditor;
import com.ibm.ccd.common.gendb.GenAudAloAuditLog;
import com.ibm.ccd.common.gendb.GenAudAloAuditLogTable;
import com.ibm.ccd.common.locale.ResourceList;

/**
 * The auditor of the events that have no auditor of their own: it writes the event to the audit
 * log (taud_alo_audit_log) with its company, user, time and message.
 */
public class GenericAuditor implements IAuditor
{

    public void audit(AustinContext ctx, Event evt) throws AustinException
    {
        GenAudAloAuditLog alo = new GenAudAloAuditLog(GenAudAloAuditLogTable.ID_DEFAULT_VALUE, evt.cmpId,
            EventXML.eventName[evt.id], evt.timeStamp, evt.userId,
            ctx.getMessage(ResourceList.EVENTS_INFO_AUDIT_DESCRIPTION_AND_MESSAGE, new Object[] { evt.message }));
        GenAudAloAuditLogTable.insert(ctx, alo);
    }
}
