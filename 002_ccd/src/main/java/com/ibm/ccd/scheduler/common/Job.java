package com.ibm.ccd.scheduler.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ExecutableEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchScjJob;
import com.ibm.ccd.common.gendb.GenSchScjJobTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A job the scheduler runs: an executable (ExecutableEnum, an IExecutable class), its
 * parameters, its owner, and the schedules that say when it runs. A new job takes its id at once,
 * so schedules can name it before it is stored; insertToDb stores the job and its new schedules.
 */
public class Job
{

    private static Logger logger = Logger.getLogger(Job.class.getName());

    /** executable name (ExecutableEnum db name or the class's simple name, upper case) to IExecutable class */
    private static final HashMap s_hmExecutableClasses = new HashMap();
    static
    {
        s_hmExecutableClasses.put("SEARCH", "com.ibm.ccd.serialized.common.SearchJob");
        s_hmExecutableClasses.put("SEARCHJOB", "com.ibm.ccd.serialized.common.SearchJob");
        s_hmExecutableClasses.put("CATALOGTOCATALOGEXPORT", "com.ibm.ccd.content.common.CatalogToCatalogExport");
        s_hmExecutableClasses.put("CTGTODB", "com.ibm.ccd.connectivity.common.CtgToDb");
        s_hmExecutableClasses.put("DBTOMKT", "com.ibm.ccd.connectivity.common.DbToMkt");
        s_hmExecutableClasses.put("CCMUPDATEITEMS", "com.ibm.ccd.content.common.CcmUpdateItems");
        s_hmExecutableClasses.put("ENVIRONMENTIMPORTER", "com.ibm.ccd.envexpimp.common.EnvironmentImporter");
        s_hmExecutableClasses.put("FETCHFTPFILE", "com.ibm.ccd.connectivity.common.FetchFtpFile");
        s_hmExecutableClasses.put("FETCHDBFILE", "com.ibm.ccd.connectivity.common.FetchDbFile");
        s_hmExecutableClasses.put("FETCHDOCSTORE", "com.ibm.ccd.docstore.common.FetchDocStore");
        s_hmExecutableClasses.put("DELETECTR", "com.ibm.ccd.content.common.DeleteCtr");
    }

    private AustinContext m_ctx;
    private GenSchScjJob m_db;
    private IAttributes m_params;
    private boolean m_bStored;
    /** the schedules added since the job was made or read, stored by insertToDb */
    private ArrayList m_newSchedules = new ArrayList();

    /**
     * A new job; it takes its id now and is stored by insertToDb.
     *
     * @param recurring 'R' for a job that may run again, anything else for a one-off
     */
    public Job(AustinContext ctx, ExecutableEnum executable, String description, int userId, int companyId,
        IAttributes params, char recurring) throws AustinException
    {
        m_ctx = ctx;
        m_params = (null == params) ? new Attributes() : params;
        m_db = new GenSchScjJob(GenSchScjJobTable.getSequence(ctx), companyId, description, "" + recurring,
            executable.db, m_params.flatten(), userId);
        m_bStored = false;
    }

    /**
     * The stored job of the given row.
     */
    public Job(AustinContext ctx, GenSchScjJob db)
    {
        m_ctx = ctx;
        m_db = db;
        m_params = Attributes.unflatten(db.getParams());
        m_bStored = true;
    }

    /**
     * @return the job with the given id, or null
     */
    public static Job getById(AustinContext ctx, int jobId)
    {
        GenSchScjJob db = GenSchScjJobTable.getByJobId(ctx, jobId);
        return (null == db) ? null : new Job(ctx, db);
    }

    /**
     * Deletes the job with its schedules and their completion records.
     */
    public static void delById(AustinContext ctx, int jobId) throws AustinException
    {
        Schedule[] schedules = Schedule.getByJobId(ctx, jobId);
        for (int i = 0; i < schedules.length; i++)
        {
            schedules[i].delete();
        }
        GenSchScjJobTable.delByJobId(ctx, jobId);
    }

    /**
     * Disables the enabled schedules of the job.
     *
     * @return how many were disabled
     */
    public static int stopAllSchedules(AustinContext ctx, int jobId) throws AustinException
    {
        Schedule[] schedules = Schedule.getByJobId(ctx, jobId);
        int n = 0;
        for (int i = 0; i < schedules.length; i++)
        {
            if (schedules[i].isEnabled())
            {
                schedules[i].setEnabled(false);
                schedules[i].insertToDb();
                n++;
            }
        }
        return n;
    }

    /**
     * @param execName an ExecutableEnum name, the simple name of an executable class, or a class
     *        name
     * @return the name of the IExecutable class it stands for, or null
     */
    public static String getExecutableClassName(String execName)
    {
        if (null == execName)
        {
            return null;
        }
        String sClass = (String) s_hmExecutableClasses.get(execName.toUpperCase());
        if (null != sClass)
        {
            return sClass;
        }
        return (execName.indexOf('.') > 0) ? execName : null;
    }

    // ------------------------------------------------------------------ properties

    public GenSchScjJob getDb()
    {
        return m_db;
    }

    public int getId()
    {
        return m_db.getJobId();
    }

    public int getJobId()
    {
        return m_db.getJobId();
    }

    public int getCompanyId()
    {
        return m_db.getCmpId();
    }

    public int getUserId()
    {
        return m_db.getUserId();
    }

    public String getDescription()
    {
        return m_db.getJobDesc();
    }

    public void setDescription(String description)
    {
        m_db.setJobDesc(description);
    }

    /**
     * @return 'R' for a job that may run again
     */
    public char getRecurring()
    {
        String s = m_db.getJobType();
        return (null == s || 0 == s.length()) ? ' ' : s.charAt(0);
    }

    public ExecutableEnum getExecutableEnum()
    {
        return ExecutableEnum.getEnumFromDbName(m_db.getJobClass());
    }

    /**
     * @return the name of the job's IExecutable class
     */
    public String getExecutable()
    {
        String sClass = getExecutableClassName(m_db.getJobClass());
        return (null == sClass) ? m_db.getJobClass() : sClass;
    }

    /**
     * @return the parameters of the job: name to values
     */
    public IAttributes getParams()
    {
        return m_params;
    }

    public void setParams(IAttributes params)
    {
        m_params = (null == params) ? new Attributes() : params;
        m_db.setParams(m_params.flatten());
    }

    /**
     * @return the stored schedules of the job, then those added since
     */
    public Schedule[] getSchedules()
    {
        ArrayList al = new ArrayList();
        if (m_bStored)
        {
            Schedule[] stored = Schedule.getByJobId(m_ctx, getJobId());
            for (int i = 0; i < stored.length; i++)
            {
                al.add(stored[i]);
            }
        }
        for (int i = 0; i < m_newSchedules.size(); i++)
        {
            if (!al.contains(m_newSchedules.get(i))) al.add(m_newSchedules.get(i));
        }
        return (Schedule[]) al.toArray(new Schedule[al.size()]);
    }

    /**
     * Adds a schedule to the job; insertToDb stores it.
     */
    public void addSchedule(Schedule schedule)
    {
        schedule.setJob(this);
        m_newSchedules.add(schedule);
    }

    // ------------------------------------------------------------------ persistence

    /**
     * Stores the job (inserting it, or updating it when stored already) and the schedules added
     * since it was made or read.
     */
    public void insertToDb() throws AustinException
    {
        m_db.setParams(m_params.flatten());
        if (m_bStored || null != GenSchScjJobTable.getByJobId(m_ctx, getJobId()))
        {
            GenSchScjJobTable.update(m_ctx, m_db);
        }
        else
        {
            GenSchScjJobTable.insert(m_ctx, m_db);
        }
        m_bStored = true;
        for (int i = 0; i < m_newSchedules.size(); i++)
        {
            Schedule schedule = (Schedule) m_newSchedules.get(i);
            schedule.setJobId(getJobId());
            schedule.insertToDb();
        }
        m_newSchedules.clear();
    }

    public String toString()
    {
        return "Job[id=" + getJobId() + ", desc=" + getDescription() + ", executable=" + m_db.getJobClass() + ", user="
            + getUserId() + ", company=" + getCompanyId() + "]";
    }
}
