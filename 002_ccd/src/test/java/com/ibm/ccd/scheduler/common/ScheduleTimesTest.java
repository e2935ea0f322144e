/*
 * Checks how Schedule works out its next run for each schedule type, from a pattern time (its time
 * info) and a time to count from. It also checks how a stored schedule is moved on or disabled
 * once it is taken. The helper next builds an unsaved schedule, sets its time info and formats
 * nextRunningTime to the minute, so each assertion compares two readable times. The second test
 * stores real rows and reads them back by id.
 */
package com.ibm.ccd.scheduler.common;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;

/** When a schedule is next due, from the time its pattern was given (its time info). */
public class ScheduleTimesTest
{
    /**
     * Minute precision: seconds drop out of every parsed input and formatted result. Parsing and
     * printing both use the default time zone.
     */
    private static final SimpleDateFormat F = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static String next(AustinContext ctx, ScheduleTypeEnum type, String info, String from) throws Exception
    {
        // The job id is -1, so this schedule belongs to no stored job; next never saves it.
        Schedule s = new Schedule(ctx, -1, "times", type);
        s.setTimeInfo(F.parse(info));
        return F.format(s.nextRunningTime(F.parse(from)));
    }

    @Test
    public void eachPatternGivesItsNextTime() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        assertEquals("2026-03-10 09:00", next(ctx, ScheduleTypeEnum.IMMEDIATE_ENUM, "2020-01-01 00:00", "2026-03-10 09:00"));
        assertEquals("2026-04-01 08:00", next(ctx, ScheduleTypeEnum.ONE_TIME_ENUM, "2026-04-01 08:00", "2026-03-10 09:00"));
        // every 15 minutes counted from the time info
        assertEquals("2026-03-10 09:15", next(ctx, ScheduleTypeEnum.MINUTE_ENUM, "2026-03-10 08:15", "2026-03-10 09:05"));
        // Starting exactly at 09:15, which is itself a due time, gives 09:30. The time counted
        // from is never returned as the next run.
        assertEquals("2026-03-10 09:30", next(ctx, ScheduleTypeEnum.MINUTE_ENUM, "2026-03-10 08:15", "2026-03-10 09:15"));
        // Hourly keeps only the minute of its time info, here 20 past the hour. From 09:30 the
        // next run is therefore 10:20.
        assertEquals("2026-03-10 10:20", next(ctx, ScheduleTypeEnum.HOURLY_ENUM, "2020-01-01 00:20", "2026-03-10 09:30"));
        assertEquals("2026-03-10 10:30", next(ctx, ScheduleTypeEnum.DAILY_ENUM, "2020-01-01 10:30", "2026-03-10 09:00"));
        assertEquals("a time just passed is due the next day", "2026-03-11 10:30",
            next(ctx, ScheduleTypeEnum.DAILY_ENUM, "2020-01-01 10:30", "2026-03-10 10:30"));
        // 2026-03-13 is a Friday, as is 2026-01-02
        assertEquals("2026-03-13 07:00", next(ctx, ScheduleTypeEnum.WEEKLY_ENUM, "2026-01-02 07:00", "2026-03-10 09:00"));
        assertEquals("the 31st falls on February's last day", "2026-02-28 06:00",
            next(ctx, ScheduleTypeEnum.MONTHLY_ENUM, "2026-01-31 06:00", "2026-02-01 00:00"));
        // Yearly keeps the month, day and time of its time info. Counting from 2026-02-01, the
        // next January 31st at 06:00 falls in 2027.
        assertEquals("2027-01-31 06:00", next(ctx, ScheduleTypeEnum.YEARLY_ENUM, "2026-01-31 06:00", "2026-02-01 00:00"));
    }

    @Test
    public void takingARecurringScheduleMovesItOnwardAndAOneOffIsDisabled() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        Schedule daily = new Schedule(ctx, -1, "daily", ScheduleTypeEnum.DAILY_ENUM);
        // The time info is one minute in the past, so today's time of day has just gone by and the
        // stored next run must come after now.
        daily.setTimeInfo(new Date(System.currentTimeMillis() - 60000L));
        daily.insertToDb();
        // Takes the schedule. A recurring schedule is stored with a later next time and stays
        // enabled; the one-time schedule below is stored disabled.
        daily.updateNextRunningTime();
        Schedule stored = Schedule.getById(ctx, daily.getScheduleId());
        assertEquals(true, stored.isEnabled());
        assertEquals(true, stored.getNextRunningTime().after(new Date()));
        Schedule once = new Schedule(ctx, -1, "once", ScheduleTypeEnum.ONE_TIME_ENUM);
        once.insertToDb();
        once.updateNextRunningTime();
        assertEquals(false, Schedule.getById(ctx, once.getScheduleId()).isEnabled());
        // Deletes both stored schedules once their states have been checked.
        daily.delete();
        once.delete();
    }
}
