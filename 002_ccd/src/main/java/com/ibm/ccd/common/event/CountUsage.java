package com.ibm.ccd.common.event;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the audited events of a company by day, from the audit log. Days are written
 * "d-Mon-yyyy" with English month abbreviations, e.g. "5-Mar-2004".
 */
public class CountUsage
{

    private static Logger logger = Logger.getLogger(CountUsage.class.getName());

    public static final String[] MONTHS = {
        "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    private AustinContext m_ctx;

    public CountUsage(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    /**
     * @return the number (0 for January) of the month abbreviation, or -1
     */
    public static int getMonth(String mon)
    {
        for (int i = 0; null != mon && i < MONTHS.length; i++)
        {
            if (MONTHS[i].equalsIgnoreCase(mon.trim())) return i;
        }
        return -1;
    }

    /**
     * @return the abbreviation of the month (0 for January)
     */
    public static String getMonth(int mon)
    {
        return MONTHS[((mon % 12) + 12) % 12];
    }

    /**
     * @return the number of days of the month (an abbreviation) in the year
     */
    public static int getMaxDays(String mon, String year)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, Integer.parseInt(year.trim()));
        cal.set(Calendar.MONTH, Math.max(0, getMonth(mon)));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the start of the day written "d-Mon-yyyy", or null
     */
    public static Date parseDay(String day)
    {
        try
        {
            SimpleDateFormat df = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
            df.setLenient(false);
            return df.parse(day.trim());
        }
        catch (ParseException e)
        {
            return null;
        }
        catch (NullPointerException e)
        {
            return null;
        }
    }

    /**
     * @return how many events of that name the company had on the day
     */
    public int getUsageForDay(int cmpId, String eventName, String day)
    {
        return getUsageForWeek(cmpId, eventName, day, day);
    }

    /**
     * @return how many events of that name the company had from the first day to the last one,
     *         both included
     */
    public int getUsageForWeek(int cmpId, String eventName, String dayStart, String dayEnd)
    {
        Date start = parseDay(dayStart);
        Date end = parseDay(dayEnd);
        if (null == start || null == end)
        {
            logger.warn("Bad day in usage count: " + dayStart + " - " + dayEnd);
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(end);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        try
        {
            return DbUtils.queryInt(m_ctx, "SELECT COUNT(*) FROM taud_alo_audit_log WHERE alo_cmp_id = ? AND alo_event_name = ?"
                + " AND alo_time_stamp >= ? AND alo_time_stamp < ?",
                new Object[] { new Integer(cmpId), eventName, start, cal.getTime() }, 0);
        }
        catch (Exception e)
        {
            logger.error("Could not count events " + eventName + " of company " + cmpId, e);
            throw new RuntimeException("Could not count events " + eventName + " of company " + cmpId, e);
        }
    }
}
