package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkflowDeadlineTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.Serializable;
import java.util.Date;

/**
 * The deadline of a workflow step: either a fixed date, or a duration (in milliseconds) counted
 * from the moment an entry enters the step. A deadline with no type is no deadline.
 */
public class WorkflowDeadline implements Serializable
{

    /** null for no deadline */
    private WorkflowDeadlineTypeEnum m_type = null;

    /** milliseconds, -1 when not set */
    private long m_duration = -1;

    /** null when not set */
    private Date m_date = null;

    /**
     * A deadline with no type, i.e. no deadline.
     */
    public WorkflowDeadline()
    {
    }

    public WorkflowDeadline(WorkflowDeadlineTypeEnum type)
    {
        m_type = type;
    }

    public WorkflowDeadlineTypeEnum getType()
    {
        return m_type;
    }

    public void setType(WorkflowDeadlineTypeEnum type)
    {
        m_type = type;
    }

    /**
     * @return the duration in milliseconds, or -1 when none is set
     */
    public long getDuration()
    {
        return m_duration;
    }

    public void setDuration(long duration)
    {
        m_duration = duration;
    }

    /**
     * @return the date of a date deadline, or null when none is set
     */
    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
    }

    /**
     * @return whether the deadline has a type and the value that type needs
     */
    public boolean isSet()
    {
        if (m_type == WorkflowDeadlineTypeEnum.DURATION_ENUM)
        {
            return m_duration >= 0;
        }
        if (m_type == WorkflowDeadlineTypeEnum.DATE_ENUM)
        {
            return null != m_date;
        }
        return false;
    }

    /**
     * @param start when the entry entered the step
     * @return when the deadline passes for an entry that entered the step at start, or null for
     *         no deadline
     */
    public Date getDeadlineDate(Date start)
    {
        if (!isSet())
        {
            return null;
        }
        if (m_type == WorkflowDeadlineTypeEnum.DURATION_ENUM)
        {
            return new Date(start.getTime() + m_duration);
        }
        return m_date;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("WorkflowDeadline[");
        if (m_type == WorkflowDeadlineTypeEnum.DURATION_ENUM)
        {
            sb.append("duration=").append(m_duration).append("ms");
        }
        else if (m_type == WorkflowDeadlineTypeEnum.DATE_ENUM)
        {
            sb.append("date=").append(m_date);
        }
        else
        {
            sb.append("none");
        }
        return sb.append(']').toString();
    }

    /**
     * The step path whose deadline passes first, with the date it passes.
     */
    public static class StepAtPathIdAndDate
    {
        private final int m_id;
        private final Date m_date;

        public StepAtPathIdAndDate(int id, Date date)
        {
            m_id = id;
            m_date = date;
        }

        /**
         * @return the id of the step path the deadline belongs to
         */
        public int getId()
        {
            return m_id;
        }

        public Date getDate()
        {
            return m_date;
        }

        public String toString()
        {
            return "StepAtPathIdAndDate[id=" + m_id + ", date=" + m_date + "]";
        }
    }

    /**
     * Finds the deadline an entry entering the given step path is under: the earliest of the
     * deadlines of the step and of the nested workflow steps that hold it, durations counted from
     * now.
     *
     * @return the step path the earliest deadline belongs to and its date, or null when none of
     *         the steps has a deadline
     */
    public static StepAtPathIdAndDate effectiveDeadline(AustinContext ctx, ICollaborationArea ca, IStepAtPath stepAtPath)
        throws AustinException
    {
        Date now = new Date();
        StepAtPathIdAndDate earliest = null;
        IStepAtPath sap = stepAtPath;
        while (null != sap)
        {
            IWorkflowStep step = sap.getStep();
            WorkflowDeadline deadline = (null != step) ? step.getDeadline() : null;
            Date date = (null != deadline) ? deadline.getDeadlineDate(now) : null;
            // On equal dates the outer step wins, so the timeout is handled at the higher level.
            if (null != date && (null == earliest || !date.after(earliest.getDate())))
            {
                earliest = new StepAtPathIdAndDate(sap.getId(), date);
            }
            sap = sap.getParent();
        }
        return earliest;
    }
}
