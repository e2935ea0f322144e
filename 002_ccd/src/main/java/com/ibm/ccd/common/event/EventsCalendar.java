/*
 * Builds the HTML for a company's activity page. It renders the form that chooses a period and
 * event kinds, then either one detailed month or a run of small month calendars.
 * getCompanyPreference reads the company attribute, keeps only the names getEventId knows, and
 * pre-checks the form's boxes with them. countByDay queries the audit log for one calendar month
 * and tallies rows by day and event name, and the two calendar methods hand those tallies to
 * CalendarBean for rendering. The context, sub-menu, month and year are fixed at construction and
 * shared by every method.
 */
package com.ibm.ccd.common.event;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCotCompanyAttrib;
import com.ibm.ccd.common.gendb.GenSecCotCompanyAttribTable;
import com.ibm.ccd.common.jspTools.CalendarBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The activity of a company shown on calendars: how many audited events of the chosen kinds
 * (EventXML names) happened each day, read from the audit log. The kinds a company shows by
 * default are its company attribute "activity_history_events", names joined by ','.
 */
public class EventsCalendar
{

    private static Logger logger = Logger.getLogger(EventsCalendar.class.getName());

    /** the company attribute holding the event names the company shows by default */
    public static final String COMPANY_EVENTS_ATTRIBUTE = "activity_history_events";

    private AustinContext m_ctx;
    /**
     * Passed unchanged to every CalendarBean this class creates.
     */
    private int m_subMenu;
    /** 0 for January */
    private int m_month;
    private int m_year;

    public EventsCalendar(AustinContext ctx, int subMenu, int month, int year)
    {
        m_ctx = ctx;
        m_subMenu = subMenu;
        m_month = month;
        m_year = year;
    }

    /**
     * @return the event names (String) the company shows by default; empty when it has none
     */
    public ArrayList getCompanyPreference()
    {
        // An empty list is returned when the attribute is missing, has no value, or cannot be
        // read.
        ArrayList al = new ArrayList();
        try
        {
            GenSecCotCompanyAttrib attr = GenSecCotCompanyAttribTable.getByCompanyAttribName(m_ctx, m_ctx.getCompanyId(),
                COMPANY_EVENTS_ATTRIBUTE);
            if (null != attr && null != attr.getAttribValue())
            {
                // StringTokenizer skips empty tokens, and each name is trimmed. Unknown names are
                // dropped and duplicates kept, so "USER_LOGIN, FOO,,USER_LOGIN" gives [USER_LOGIN,
                // USER_LOGIN].
                StringTokenizer st = new StringTokenizer(attr.getAttribValue(), ",");
                while (st.hasMoreTokens())
                {
                    String name = st.nextToken().trim();
                    if (EventXML.getEventId(name) >= 0) al.add(name);
                }
            }
        }
        catch (AustinException e)
        {
            // The failure is logged rather than thrown, and the list is returned as it stands.
            logger.error("Could not read the activity events of company " + m_ctx.getCompanyId(), e);
        }
        return al;
    }

    /**
     * @return the fields choosing the period (month, year, and how many months: 1 gives the
     *         detailed month) and the events to show, one check box list per event group
     */
    public String getUserEventsSelectionForm(String formName, int action)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellpadding=2>\n<tr><td>Month</td><td><select name=\"month\">");
        // Option values are 0 to 11, the same zero-based numbering as m_month, and the labels come
        // from CountUsage.MONTHS by that index.
        for (int i = 0; i < 12; i++)
        {
            sb.append("<option value=\"").append(i).append('"').append(i == m_month ? " selected" : "").append('>')
                .append(CountUsage.MONTHS[i]).append("</option>");
        }
        sb.append("</select></td>\n<td>Year</td><td><select name=\"year\">");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Offers the five years before the current one through the year after it. If m_year is
        // outside that range, no year option is selected.
        for (int y = thisYear - 5; y <= thisYear + 1; y++)
        {
            sb.append("<option value=\"").append(y).append('"').append(y == m_year ? " selected" : "").append('>').append(y)
                .append("</option>");
        }
        sb.append("</select></td>\n<td>Period</td><td><select name=\"doit\">");
        // The action argument picks which period is pre-selected. The field is named "doit", and
        // its value 1 stands for the detailed single month.
        int[] periods = { 1, 3, 6, 12 };
        for (int i = 0; i < periods.length; i++)
        {
            sb.append("<option value=\"").append(periods[i]).append('"').append(periods[i] == action ? " selected" : "")
                .append('>').append(1 == periods[i] ? "month (detail)" : (periods[i] + " months")).append("</option>");
        }
        sb.append("</select></td></tr>\n</table>\n<table border=0 cellpadding=2>\n");
        // Boxes are pre-checked from the company default, not from any earlier choice passed to
        // this method.
        ArrayList preferred = getCompanyPreference();
        for (int g = 0; g < EventXML.groups.length; g++)
        {
            int[] ids = EventXML.getEventIdsOfGroup(EventXML.groups[g]);
            // A group with no events produces no row.
            if (0 == ids.length) continue;
            sb.append("<tr><td valign=top><b>").append(StringUtils.escapeForHTML(EventXML.groups[g])).append("</b></td><td>");
            for (int i = 0; i < ids.length; i++)
            {
                String name = EventXML.eventName[ids[i]];
                // Boxes of one group share a field name such as "ctg_events", and each value is
                // the raw event name, which getEventId maps back to an id.
                sb.append("<input type=checkbox name=\"").append(EventXML.groupsAbbr[g]).append("_events\" value=\"").append(name)
                    .append('"').append(preferred.contains(name) ? " checked" : "").append("> ")
                    .append(StringUtils.escapeForHTML(EventXML.eventDesc[ids[i]])).append("<br>\n");
            }
            sb.append("</td></tr>\n");
        }
        sb.append("</table>\n");
        return sb.toString();
    }

    /**
     * @return the month as a calendar, each day listing how many of each chosen event happened
     */
    public String getCalendarTableDetail(ArrayList eventNames)
    {
        // Counts all users' events, since the detailed view passes false for bUserOnly.
        HashMap[] counts = countByDay(m_month, m_year, eventNames, false);
        // There are 32 slots so the day of the month indexes directly. Slot 0 and any day without
        // events stay empty strings.
        String[] activity = new String[32];
        for (int d = 0; d < activity.length; d++)
        {
            StringBuffer sb = new StringBuffer();
            if (null != counts[d])
            {
                // Lines follow the order of eventNames, and names with no count that day are
                // skipped.
                for (int i = 0; i < eventNames.size(); i++)
                {
                    Integer n = (Integer) counts[d].get(eventNames.get(i));
                    if (null == n) continue;
                    int id = EventXML.getEventId((String) eventNames.get(i));
                    // A name unknown to EventXML is shown as it stands instead of its description.
                    sb.append(StringUtils.escapeForHTML(id >= 0 ? EventXML.eventDesc[id] : (String) eventNames.get(i)))
                        .append(": ").append(n).append("<br>");
                }
            }
            activity[d] = sb.toString();
        }
        return new CalendarBean(m_ctx, m_subMenu).CalendarTableDetail(m_month, m_year, activity);
    }

    /**
     * @param bUserOnly whether only the events of the context's user count
     * @param months how many months, from the calendar's month on, are shown
     * @return the months as small calendars, the days with chosen events highlighted
     */
    public String getCalendarTableSummary(boolean bUserOnly, int months, ArrayList eventNames)
    {
        CalendarBean cb = new CalendarBean(m_ctx, m_subMenu);
        StringBuffer sb = new StringBuffer("<table border=0 cellpadding=4><tr>\n");
        // Math.max makes a zero or negative month count still draw the first month.
        for (int m = 0; m < Math.max(1, months); m++)
        {
            // Rolls past December into the next year. For example, m_month 10 with m 3 gives month
            // 1 of m_year + 1.
            int month = (m_month + m) % 12;
            int year = m_year + (m_month + m) / 12;
            HashMap[] counts = countByDay(month, year, eventNames, bUserOnly);
            String[] colors = new String[32];
            for (int d = 0; d < colors.length; d++)
            {
                // Any day with at least one counted event is coloured with the bean's summary
                // colour; other days get an empty string.
                colors[d] = (null != counts[d] && !counts[d].isEmpty()) ? cb.sumBgColor : "";
            }
            // Starts a new row before the 4th, 7th and 10th month, so there are three calendars
            // per row.
            if (m > 0 && 0 == m % 3)
            {
                sb.append("</tr><tr>\n");
            }
            sb.append("<td valign=top>").append(cb.CalendarTableSummary(month, year, colors)).append("</td>\n");
        }
        sb.append("</tr></table>\n");
        return sb.toString();
    }

    /**
     * @return for each day of the month (index 1 to 31), event name to Integer count, or null for
     *         a day without any
     */
    private HashMap[] countByDay(int month, int year, ArrayList eventNames, boolean bUserOnly)
    {
        HashMap[] counts = new HashMap[32];
        // Without names the query would end in an empty IN list, so it returns all-null days
        // without querying.
        if (null == eventNames || eventNames.isEmpty())
        {
            return counts;
        }
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the time fields, so start is midnight on the 1st. Adding one month makes
        // end the next month's 1st, with December rolling into January. The query range is
        // half-open.
        cal.clear();
        cal.set(year, month, 1);
        Date start = cal.getTime();
        cal.add(Calendar.MONTH, 1);
        Date end = cal.getTime();
        StringBuffer sql = new StringBuffer("SELECT alo_event_name, alo_time_stamp FROM taud_alo_audit_log WHERE alo_cmp_id = ?"
            + " AND alo_time_stamp >= ? AND alo_time_stamp < ? AND alo_event_name IN (");
        // Three fixed slots, one per name, and one more when filtering by user. For example, two
        // names with bUserOnly gives 6 slots, with the user id last.
        Object[] params = new Object[3 + eventNames.size() + (bUserOnly ? 1 : 0)];
        params[0] = new Integer(m_ctx.getCompanyId());
        params[1] = start;
        params[2] = end;
        for (int i = 0; i < eventNames.size(); i++)
        {
            sql.append(i > 0 ? ", ?" : "?");
            params[3 + i] = eventNames.get(i);
        }
        sql.append(')');
        if (bUserOnly)
        {
            sql.append(" AND alo_user_id = ?");
            params[params.length - 1] = new Integer(m_ctx.getSecurityContext().getUserId());
        }
        try
        {
            String[][] rows = DbUtils.query(m_ctx, sql.toString(), params);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            for (int i = 0; i < rows.length; i++)
            {
                // Only the first ten characters are parsed as yyyy-MM-dd. A null or shorter
                // timestamp is skipped.
                if (null == rows[i][1] || rows[i][1].length() < 10) continue;
                Calendar day = Calendar.getInstance();
                day.setTime(df.parse(rows[i][1].substring(0, 10)));
                int d = day.get(Calendar.DAY_OF_MONTH);
                // Tallies per day and name. For example, three USER_LOGIN rows on the 5th leave
                // counts[5] holding USER_LOGIN=3.
                if (null == counts[d]) counts[d] = new HashMap();
                Integer n = (Integer) counts[d].get(rows[i][0]);
                counts[d].put(rows[i][0], new Integer(null == n ? 1 : n.intValue() + 1));
            }
        }
        catch (Exception e)
        {
            // Any failure, including a parse error, is logged, and the counts tallied before it
            // are still returned.
            logger.error("Could not read the activity of company " + m_ctx.getCompanyId(), e);
        }
        return counts;
    }
}
