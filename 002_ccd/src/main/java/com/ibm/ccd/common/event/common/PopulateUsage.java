package com.ibm.ccd.common.event.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Event;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.gendb.GenUsrUsrUsageReport;
import com.ibm.ccd.common.gendb.GenUsrUsrUsageReportTable;

import java.util.Calendar;
import java.util.Date;

/**
 * Counts the events of each company per day in the usage report (tusr_usr_usage_report), under
 * the event's name as the data type.
 */
public class PopulateUsage
{

    /**
     * Adds the event to the count of its day.
     */
    public void addUsageData(AustinContext ctx, Event evt) throws AustinException
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((null == evt.timeStamp) ? new Date() : evt.timeStamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date day = cal.getTime();
        String dataType = EventXML.eventName[evt.id];
        int[] counts = DbUtils.queryInts(ctx, "SELECT usr_data FROM tusr_usr_usage_report WHERE usr_company_id = ?"
            + " AND usr_date = ? AND usr_data_type = ?", new Object[] { new Integer(evt.cmpId), day, dataType });
        if (0 == counts.length)
        {
            GenUsrUsrUsageReportTable.insert(ctx, new GenUsrUsrUsageReport(evt.cmpId, day, dataType, 1));
        }
        else
        {
            GenUsrUsrUsageReportTable.update(ctx, new GenUsrUsrUsageReport(evt.cmpId, day, dataType, counts[0] + 1));
        }
    }
}
