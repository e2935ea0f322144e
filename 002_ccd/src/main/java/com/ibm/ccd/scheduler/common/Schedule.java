package com.ibm.ccd.scheduler.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchSchSchedule;
import com.ibm.ccd.common.gendb.GenSchSchScheduleTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.INamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * When a job runs: a schedule of a type (ScheduleTypeEnum) with its time info and the next time
 * it is due. The scheduler picks an enabled ('E') schedule once it is due (an immediate one at
 * once), moves a recurring one to its next time and disables ('D') one that runs once.
 *
 * The time info gives the moment of the schedule: the date and time of a one time schedule, the
 * minute of the hour of an hourly one, the time of day of a daily one, with the day of the week,
 * of the month or of the year for the weekly, monthly and yearly ones; a minute schedule runs
 * every N minutes, N being the minute of its time info.
 */
public class Schedule implements INamed
{

    private static Logger logger = Logger.getLogger(Schedule.class.getName());

    /** the schedule may run */
    public static final char STATUS_ENABLED = 'E';
    /** the schedule has run once for all, or was stopped */
    public static final char STATUS_DISABLED = 'D';

    private AustinContext m_ctx;
    private GenSchSchSchedule m_db;
    private Job m_job = null;

    /**
     * The stored schedule of the given row.
     */
    public Schedule(AustinContext ctx, GenSchSchSchedule db)
    {
        m_ctx = ctx;
        m_db = db;
    }

    /**
     * A new enabled schedule of the context's user and company, starting now; nothing is stored
     * until insertToDb (or its job's insertToDb).
     *
     * @param jobId the job, or -1 when the schedule is added to a job later
     */
    public Schedule(AustinContext ctx, int jobId, String description, ScheduleTypeEnum type)
    {
        m_ctx = ctx;
        Date now = new Date();
        m_db = new GenSchSchSchedule(-1, now, description, (null == type ? ScheduleTypeEnum.IMMEDIATE_ENUM : type).db, jobId, now,
            ctx.getCompanyId(), ctx.getSecurityContext().getUserId(), STATUS_ENABLED);
    }

    /**
     * @return the schedule with the given id, or null
     */
    public static Schedule getById(AustinContext ctx, int scheduleId)
    {
        GenSchSchSchedule db = GenSchSchScheduleTable.getById(ctx, scheduleId);
        return (null == db) ? null : new Schedule(ctx, db);
    }

    /**
     * @return the schedules of the job
     */
    public static Schedule[] getByJobId(AustinContext ctx, int jobId)
    {
        GenSchSchSchedule[] rows = GenSchSchScheduleTable.getByJobId(ctx, jobId);
        int n = (null == rows) ? 0 : rows.length;
        Schedule[] schedules = new Schedule[n];
        for (int i = 0; i < n; i++)
        {
            schedules[i] = new Schedule(ctx, rows[i]);
        }
        return schedules;
    }

    // ------------------------------------------------------------------ properties

    public GenSchSchSchedule getDb()
    {
        return m_db;
    }

    public int getScheduleId()
    {
        return m_db.getId();
    }

    public int getJobId()
    {
        return m_db.getJobId();
    }

    public void setJobId(int jobId)
    {
        m_db.setJobId(jobId);
        if (null != m_job && m_job.getJobId() != jobId)
        {
            m_job = null;
        }
    }

    void setJob(Job job)
    {
        m_job = job;
        m_db.setJobId(job.getJobId());
    }

    /**
     * @return the job of the schedule (read on first use)
     */
    public Job getJob()
    {
        if (null == m_job)
        {
            m_job = Job.getById(m_ctx, m_db.getJobId());
        }
        return m_job;
    }

    public int getCompanyId()
    {
        return m_db.getCompanyId();
    }

    public int getUserId()
    {
        return m_db.getUserId();
    }

    public String getDescription()
    {
        return m_db.getDescription();
    }

    public void setDescription(String description)
    {
        m_db.setDescription(description);
    }

    /**
     * @return the description, the name a schedule is shown by
     */
    public String getName()
    {
        return m_db.getDescription();
    }

    public String getType()
    {
        return "Schedule";
    }

    /**
     * @return the db name of the schedule's type
     */
    public String getSchType()
    {
        return m_db.getTypeSet();
    }

    public ScheduleTypeEnum getSchTypeEnum()
    {
        return ScheduleTypeEnum.getEnumFromDbName(m_db.getTypeSet());
    }

    public void setSchType(ScheduleTypeEnum type)
    {
        if (null != type)
        {
            m_db.setTypeSet(type.db);
        }
    }

    /**
     * @return the moment the schedule is set for (see the class comment)
     */
    public Date getTimeInfo()
    {
        return m_db.getStartTime();
    }

    /**
     * Sets the moment of the schedule; it is next due then.
     */
    public void setTimeInfo(Date timeInfo)
    {
        m_db.setStartTime(timeInfo);
        m_db.setNextRunningTime(timeInfo);
    }

    public Date getNextRunningTime()
    {
        return m_db.getNextRunningTime();
    }

    public char getStatus()
    {
        return m_db.getStatus();
    }

    public boolean isEnabled()
    {
        return STATUS_ENABLED == m_db.getStatus();
    }

    public void setEnabled(boolean bEnabled)
    {
        m_db.setStatus(bEnabled ? STATUS_ENABLED : STATUS_DISABLED);
    }

    /**
     * @return the service the schedule must run in, or null for any scheduler
     */
    public String getSvcName()
    {
        return m_db.getSvcName();
    }

    public void setSvcName(String svcName)
    {
        m_db.setSvcName(svcName);
    }

    // ------------------------------------------------------------------ times

    /**
     * @return the first time after the given one that the schedule is due: the given time for an
     *         immediate schedule, the time info for a one time schedule
     */
    public Date nextRunningTime(Date from)
    {
        ScheduleTypeEnum type = getSchTypeEnum();
        Date timeInfo = (null == getTimeInfo()) ? from : getTimeInfo();
        if (null == type || ScheduleTypeEnum.IMMEDIATE_ENUM.equals(type))
        {
            return from;
        }
        if (ScheduleTypeEnum.ONE_TIME_ENUM.equals(type))
        {
            return timeInfo;
        }
        Calendar info = Calendar.getInstance();
        info.setTime(timeInfo);
        if (ScheduleTypeEnum.MINUTE_ENUM.equals(type))
        {
            long step = 60000L * Math.max(1, info.get(Calendar.MINUTE));
            long t = timeInfo.getTime();
            if (t > from.getTime())
            {
                return new Date(t);
            }
            long k = (from.getTime() - t) / step + 1;
            return new Date(t + k * step);
        }
        Calendar next = Calendar.getInstance();
        next.setTime(from);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.set(Calendar.MINUTE, info.get(Calendar.MINUTE));
        int field;
        if (ScheduleTypeEnum.HOURLY_ENUM.equals(type))
        {
            field = Calendar.HOUR_OF_DAY;
        }
        else
        {
            next.set(Calendar.HOUR_OF_DAY, info.get(Calendar.HOUR_OF_DAY));
            if (ScheduleTypeEnum.DAILY_ENUM.equals(type))
            {
                field = Calendar.DAY_OF_MONTH;
            }
            else if (ScheduleTypeEnum.WEEKLY_ENUM.equals(type))
            {
                next.set(Calendar.DAY_OF_WEEK, info.get(Calendar.DAY_OF_WEEK));
                field = Calendar.WEEK_OF_YEAR;
            }
            else if (ScheduleTypeEnum.MONTHLY_ENUM.equals(type))
            {
                setDayOfMonthClamped(next, info.get(Calendar.DAY_OF_MONTH));
                field = Calendar.MONTH;
            }
            else
            {
                // yearly
                next.set(Calendar.DAY_OF_MONTH, 1);
                next.set(Calendar.MONTH, info.get(Calendar.MONTH));
                setDayOfMonthClamped(next, info.get(Calendar.DAY_OF_MONTH));
                field = Calendar.YEAR;
            }
        }
        // a few steps at most: the first moment of the pattern after the given time
        for (int i = 0; i < 3 && !next.getTime().after(from); i++)
        {
            next.add(field, 1);
            if (Calendar.MONTH == field || Calendar.YEAR == field)
            {
                setDayOfMonthClamped(next, info.get(Calendar.DAY_OF_MONTH));
            }
        }
        return next.getTime();
    }

    /**
     * Sets the day of the month, the month's last day when it has fewer days.
     */
    private static void setDayOfMonthClamped(Calendar c, int iDay)
    {
        c.set(Calendar.DAY_OF_MONTH, Math.min(iDay, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Called when the scheduler takes the schedule to run: a recurring schedule is moved to its
     * next time, one that runs once is disabled. The change is stored.
     */
    public void updateNextRunningTime() throws AustinException
    {
        ScheduleTypeEnum type = getSchTypeEnum();
        if (null == type || ScheduleTypeEnum.IMMEDIATE_ENUM.equals(type) || ScheduleTypeEnum.ONE_TIME_ENUM.equals(type))
        {
            m_db.setStatus(STATUS_DISABLED);
        }
        else
        {
            m_db.setNextRunningTime(nextRunningTime(new Date()));
        }
        GenSchSchScheduleTable.update(m_ctx, m_db);
    }

    /**
     * @return the schedule in words
     */
    public String explainSchedule()
    {
        ScheduleTypeEnum type = getSchTypeEnum();
        Date timeInfo = (null == getTimeInfo()) ? new Date() : getTimeInfo();
        Calendar info = Calendar.getInstance();
        info.setTime(timeInfo);
        String sTime = new SimpleDateFormat("HH:mm").format(timeInfo);
        StringBuffer sb = new StringBuffer();
        if (null == type || ScheduleTypeEnum.IMMEDIATE_ENUM.equals(type))
        {
            sb.append("Runs once, immediately");
        }
        else if (ScheduleTypeEnum.ONE_TIME_ENUM.equals(type))
        {
            sb.append("Runs once, on ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timeInfo));
        }
        else if (ScheduleTypeEnum.MINUTE_ENUM.equals(type))
        {
            sb.append("Runs every ").append(Math.max(1, info.get(Calendar.MINUTE))).append(" minutes");
        }
        else if (ScheduleTypeEnum.HOURLY_ENUM.equals(type))
        {
            sb.append("Runs every hour, at ").append(info.get(Calendar.MINUTE)).append(" minutes past the hour");
        }
        else if (ScheduleTypeEnum.DAILY_ENUM.equals(type))
        {
            sb.append("Runs every day at ").append(sTime);
        }
        else if (ScheduleTypeEnum.WEEKLY_ENUM.equals(type))
        {
            sb.append("Runs every ").append(new SimpleDateFormat("EEEE").format(timeInfo)).append(" at ").append(sTime);
        }
        else if (ScheduleTypeEnum.MONTHLY_ENUM.equals(type))
        {
            sb.append("Runs on day ").append(info.get(Calendar.DAY_OF_MONTH)).append(" of every month at ").append(sTime);
        }
        else
        {
            sb.append("Runs every year on ").append(new SimpleDateFormat("MMMM d").format(timeInfo)).append(" at ").append(sTime);
        }
        if (null != getNextRunningTime() && isEnabled())
        {
            sb.append("; next run: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(getNextRunningTime()));
        }
        else if (!isEnabled())
        {
            sb.append("; disabled");
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ persistence

    /**
     * Inserts the schedule (taking a new id) or, when stored already, updates it.
     *
     * @return the id of the schedule
     */
    public int insertToDb() throws AustinException
    {
        if (m_db.getId() < 0)
        {
            m_db.setId(GenSchSchScheduleTable.getSequence(m_ctx));
            GenSchSchScheduleTable.insert(m_ctx, m_db);
        }
        else
        {
            GenSchSchScheduleTable.update(m_ctx, m_db);
        }
        return m_db.getId();
    }

    /**
     * Deletes the schedule and its completion records.
     */
    public void delete() throws AustinException
    {
        if (m_db.getId() < 0)
        {
            return;
        }
        ScheduleStatus.delByScheduleId(m_ctx, m_db.getId());
        GenSchSchScheduleTable.delById(m_ctx, m_db.getId());
    }

    public String toString()
    {
        return "Schedule[id=" + m_db.getId() + ", job=" + m_db.getJobId() + ", type=" + m_db.getTypeSet() + ", next="
            + m_db.getNextRunningTime() + ", status=" + m_db.getStatus() + ", desc=" + m_db.getDescription() + "]";
    }
}
