/*
 * Handles an item-deleted event by writing an audit-log row and then raising the daily
 * item-deleted count in the usage report. The audit text comes from a localized message that wraps
 * evt.message. The event time is cut to its calendar day and formatted as a key, and the key is
 * used to look up an existing report row. If none is found, a row with count 1 is inserted;
 * otherwise the row is rewritten with its count plus one. Events whose company id equals
 * Const.AUSTIN_ID are skipped.
 */
package com.ibm.ccd.common.event.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.UsageReportDataTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Event;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.event.interfaces.IAuditor;
import com.ibm.ccd.common.gendb.GenAudAloAuditLog;
import com.ibm.ccd.common.gendb.GenAudAloAuditLogTable;
import com.ibm.ccd.common.gendb.GenUsrUsrUsageReport;
import com.ibm.ccd.common.gendb.GenUsrUsrUsageReportTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DateUtils;
import com.ibm.ccd.common.util.SQLConstJava;

import java.util.Date;

public class SkuDeletedAuditor implements IAuditor 
{
    public static final String copyright =
       "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * audit
     *
     * @param ctx AustinContext
     * @param evt Event
     */
    public void audit(AustinContext ctx,  Event evt) throws AustinException {

	// Events from the Const.AUSTIN_ID company write neither an audit row nor a usage count.
	if (evt.cmpId != Const.AUSTIN_ID) {
		
		int id = evt.id;
		GenAudAloAuditLog gaaal = new GenAudAloAuditLog(-1, evt.cmpId, EventXML.eventName[id],
				    evt.timeStamp, evt.userId, ctx.getMessage(ResourceList.EVENTS_INFO_AUDIT_DESCRIPTION_AND_MESSAGE, new Object[] {evt.message }));
		GenAudAloAuditLogTable.insert(ctx, gaaal);
		
		//update the usage report
		
		Date newstamp = new Date(evt.timeStamp.getTime());
        // Clearing hours, minutes and seconds on a copy keeps the local calendar day without
        // altering evt.timeStamp.
        newstamp.setHours(0);newstamp.setMinutes(0);newstamp.setSeconds(0);   //truncate date
        // Date.getYear() returns the year minus 1900, so a 2004 event gives 104 and reads
        // DateUtils.years[5]. The key is the day of month, the short month name and that entry.
        String stamp = ""+newstamp.getDate()+'-'+DateUtils.shortMonths[newstamp.getMonth()]+'-'+ DateUtils.years[newstamp.getYear()-99];
		String query = SQLConstJava.getAuditorQueryString(ctx, stamp, UsageReportDataTypeEnum.ITEM_DELETED_ENUM.db);
		String[][] ur = ctx.getDBContext().executeQuery(query);
	    // An empty result means no counter row exists yet for this day and the item-deleted type.
	    if (ur.length == 0) {
	    	GenUsrUsrUsageReportTable.insert(ctx, new GenUsrUsrUsageReport(ctx.getCompanyId(), newstamp, UsageReportDataTypeEnum.ITEM_DELETED_ENUM.db, 1));
	    } else {
	    	// Columns 0 and 2 fill the same constructor slots as the insert's company id and data
	    	// type, and column 3 is parsed and incremented, so a stored count of 4 is written back
	    	// as 5.
	    	GenUsrUsrUsageReport usage_report = new GenUsrUsrUsageReport(Integer.parseInt(ur[0][0]), newstamp, ur[0][2], Integer.parseInt(ur[0][3])+1);
	    	GenUsrUsrUsageReportTable.update(ctx, usage_report);
	    }

		
	}
	
	return;
	
    }
}
