/*
 * Moves scheduled jobs and their schedules between the job tables and XML. Export reads the
 * company's job ids, loads each job through GenSchScjJobTable, keeps those whose description is
 * requested (or all of them for "*"), and writes each as a Job entity with a nested Schedules
 * group. It then reports every requested description that was not found. Import skips descriptions
 * already present and maps the owner's name to a user id, falling back to the importing user. It
 * then inserts the job and each of its schedules in one importInTransaction callback. Dates travel
 * as epoch milliseconds through toMillis and fromMillis.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchSchSchedule;
import com.ibm.ccd.common.gendb.GenSchSchScheduleTable;
import com.ibm.ccd.common.gendb.GenSchScjJob;
import com.ibm.ccd.common.gendb.GenSchScjJobTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Exports and imports the scheduled jobs of the company, each by its description with its type,
 * executable class, parameters, owner (user name) and its schedules (description, start time and
 * next running time in milliseconds, type set, status and service name). A job whose description
 * already exists in the importing company is kept as it is; a job whose owner is not there is
 * owned by the importing user.
 */
public class JobsExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(JobsExporterImporter.class.getName());

    private static final String XML_JOBS = "Jobs";
    private static final String XML_JOB = "Job";
    private static final String XML_DESCRIPTION = "Description";
    private static final String XML_TYPE = "Type";
    private static final String XML_CLASS = "ClassName";
    private static final String XML_PARAMS = "Params";
    private static final String XML_USER = "User";
    private static final String XML_SCHEDULES = "Schedules";
    private static final String XML_SCHEDULE = "Schedule";
    private static final String XML_START_TIME = "StartTime";
    private static final String XML_NEXT_RUNNING_TIME = "NextRunningTime";
    private static final String XML_TYPE_SET = "TypeSet";
    private static final String XML_STATUS = "Status";
    private static final String XML_SVC_NAME = "SvcName";

    /**
     * Only the ids are read here; each full job is then loaded one at a time through
     * GenSchScjJobTable.getByJobId.
     */
    private static final String SQL_GET_IDS_BY_COMPANY = "select scj_job_id from tsch_scj_job where scj_company_id = ? order by scj_job_id";

    protected String getExportImportType()
    {
        return XML_JOBS;
    }

    protected String getEntityType()
    {
        return XML_JOB;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        // A "*" in colNames selects every job; otherwise colNames holds job descriptions to match
        // exactly.
        boolean bExportAll = colNames.contains("*");
        String[][] rows = DbUtils.query(ctx, SQL_GET_IDS_BY_COMPANY, new Object[] { Integer.valueOf(ctx.getCompanyId()) });
        // abortXML is raised before the loop and cleared only once a job has been written in full,
        // so it stays true when there are no rows, no matches or only failed writes.
        abortXML = true;
        if (rows.length == 0)
        {
            expLogger.logInfo(ctx, "No Jobs defined");
            return;
        }
        // This is the denominator for progress messages: with ten jobs and three requested
        // descriptions, nTotal is 3.
        int nTotal = bExportAll ? rows.length : colNames.size();
        int nCount = 1;
        ArrayList alFound = new ArrayList();
        for (int i = 0; i < rows.length; i++)
        {
            // A job id that no longer loads is skipped without a message and without counting.
            GenSchScjJob job = GenSchScjJobTable.getByJobId(ctx, toInt(rows[i][0]));
            if (job == null)
                continue;
            String sName = job.getJobDesc();
            if (!bExportAll && !colNames.contains(sName))
                continue;
            // The match is recorded before writing, so a job whose write fails is logged below as
            // an export error but is not also reported as an invalid description.
            alFound.add(sName);
            try
            {
                writeEntityHeader(writer);
                writeEntityAttribute(writer, XML_DESCRIPTION, sName);
                writeEntityAttribute(writer, XML_TYPE, job.getJobType());
                writeEntityAttribute(writer, XML_CLASS, job.getJobClass());
                writeEntityAttributeWithCDATA(writer, XML_PARAMS, job.getParams());
                // The owner is stored by user name rather than id, so that import can match it to
                // a user of the target company.
                writeEntityAttribute(writer, XML_USER, getNameById(ctx, USER_COLS, job.getUserId()));
                GenSchSchSchedule[] schedules = GenSchSchScheduleTable.getByJobId(ctx, job.getJobId());
                writeGroupHeader(writer, XML_SCHEDULES);
                // A null schedules array still produces an empty Schedules group, which import
                // reads as no schedules.
                for (int s = 0; schedules != null && s < schedules.length; s++)
                {
                    writeGroupHeader(writer, XML_SCHEDULE);
                    writeEntityAttribute(writer, XML_DESCRIPTION, schedules[s].getDescription());
                    // A Date 1000 ms after the epoch is written as "1000", and a null date as an
                    // empty string.
                    writeEntityAttribute(writer, XML_START_TIME, toMillis(schedules[s].getStartTime()));
                    writeEntityAttribute(writer, XML_NEXT_RUNNING_TIME, toMillis(schedules[s].getNextRunningTime()));
                    writeEntityAttribute(writer, XML_TYPE_SET, schedules[s].getTypeSet());
                    // The status is a single char; import takes back only the first character of
                    // this text.
                    writeEntityAttribute(writer, XML_STATUS, String.valueOf(schedules[s].getStatus()));
                    writeEntityAttribute(writer, XML_SVC_NAME, schedules[s].getSvcName());
                    writeGroupFooter(writer, XML_SCHEDULE);
                }
                writeGroupFooter(writer, XML_SCHEDULES);
                writeEntityFooter(writer);
                abortXML = false;
                // nCount advances only after a successful write, so failed jobs do not move the
                // progress.
                expLogger.logMessage(ctx, "exported [" + sName + "]", nCount++, nTotal);
            }
            catch (IOException e)
            {
                // An IOException ends only the current job; the loop goes on with the next one.
                logger.error("Error exporting job " + sName, e);
                expLogger.logError(ctx, "exporting [" + sName + "]");
            }
        }
        if (!bExportAll)
        {
            // With colNames {"A","B"} and only A found, one error is logged for B.
            for (Iterator it = colNames.iterator(); it.hasNext();)
            {
                Object name = it.next();
                if (!alFound.contains(name))
                    expLogger.logError(ctx, "Invalid Job description [" + name + "]");
            }
        }
    }

    private static String toMillis(Date date)
    {
        // Uses an empty string for null so that fromMillis can turn it back into null.
        return date == null ? "" : String.valueOf(date.getTime());
    }

    private static Date fromMillis(String s)
    {
        // Surrounding whitespace is trimmed before parsing; text that is not a whole number makes
        // Long.parseLong throw NumberFormatException.
        return StringUtils.isEmpty(s) ? null : new Date(Long.parseLong(s.trim()));
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_JOB, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Jobs. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_DESCRIPTION);
            // The existence test is by description within the importing company; an existing job
            // and its schedules stay unchanged.
            if (GenSchScjJobTable.getByJobDescCmpId(ctx, ctx.getCompanyId(), sName) != null)
            {
                impLogger.logInfo(ctx, "Job [" + sName + "] exists already");
                continue;
            }
            int iUserFound = getIdByName(ctx, USER_COLS, aan[i].getValue(XML_USER, false));
            // A negative result from getIdByName means the owner was not found, so the job goes to
            // the user of the security context instead.
            int iUserId = iUserFound < 0 ? ctx.getSecurityContext().getUserId() : iUserFound;
            AustinNode node = aan[i];
            nCount = importInTransaction(ctx, impLogger, logger, "job", sName, nCount, aan.length, () -> {
                // The job is built and inserted first because each schedule below links to it
                // through job.getJobId().
                GenSchScjJob job = new GenSchScjJob(GenSchScjJobTable.getSequence(ctx), ctx.getCompanyId(), sName,
                    node.getValue(XML_TYPE, false), node.getValue(XML_CLASS, false),
                    node.getValue(XML_PARAMS, false), iUserId);
                GenSchScjJobTable.insert(ctx, job);
                AustinNode anSchedules = node.getNode(XML_SCHEDULES);
                // The Schedules group is optional; when it is absent, the job is inserted with no
                // schedules.
                AustinNode[] schedules = anSchedules == null ? null : anSchedules.getNodes(XML_SCHEDULE, false);
                for (int s = 0; schedules != null && s < schedules.length; s++)
                {
                    // A missing or empty status becomes 'D'; otherwise only the first character is
                    // kept, so "A" gives 'A'.
                    String sStatus = StringUtils.checkString(schedules[s].getValue(XML_STATUS, false), "");
                    // The constructor arguments run: id, start time, description, type set, job
                    // id, next running time, company, user, status, service name.
                    GenSchSchSchedule schedule = new GenSchSchSchedule(GenSchSchScheduleTable.getSequence(ctx),
                        fromMillis(schedules[s].getValue(XML_START_TIME, false)),
                        schedules[s].getValue(XML_DESCRIPTION, false), schedules[s].getValue(XML_TYPE_SET, false),
                        job.getJobId(), fromMillis(schedules[s].getValue(XML_NEXT_RUNNING_TIME, false)),
                        ctx.getCompanyId(), iUserId, sStatus.length() > 0 ? sStatus.charAt(0) : 'D',
                        schedules[s].getValue(XML_SVC_NAME, false));
                    // Each schedule is inserted in the same callback as its job, inside that job's
                    // importInTransaction call.
                    GenSchSchScheduleTable.insert(ctx, schedule);
                }
            });
        }
    }
}
