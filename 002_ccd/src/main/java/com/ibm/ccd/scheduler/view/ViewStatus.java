/*
 * Builds the HTML rows for the scheduler status view: one public method fills a TableBean with
 * jobs that are running, the other with runs that have completed. For each record, both methods
 * look up the schedule by its id and then the job by that schedule's job id. They go through two
 * per-instance maps, so a repeated id is loaded only once for the life of this object. Every row
 * has five cells with fixed width attributes, and descriptions pass through escapeHtml before they
 * go into the markup. A failure on one record is caught and reported, and the loop goes on to the
 * next record.
 */
package com.ibm.ccd.scheduler.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

import java.util.Date;
import java.util.HashMap;

/**
 * Utility functions to help view job info
 */

public class ViewStatus {

  /**
   * The copyright notice for IBM licensed material.
   */
  public static final String copyright = "Licensed Material - "
    + "Property of IBM , " + "5724-I68. " + "(C) Copyright IBM Corp. " + "2000, 2004 "
    + "- All Rights Reserved. "
    + "US Government Users Restricted Rights " 
    + "- Use, duplication or disclosure restricted "
    + "by GSA ADP Schedule Contract with IBM Corp.";

  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/scheduler/view/ViewStatus.java#6 $";
  private static final String cvsTagName = "$Name$";

  /**
   * Context used for every lookup, localized message, image, user display and date format in this
   * class; it is set once by the constructor and shared by both caches.
   */
  AustinContext m_ctx;

  public ViewStatus(AustinContext ctx) {
    m_ctx = ctx;
  }

  // schedules already loaded, keyed by the id as a string
  private HashMap m_sch_cache = new HashMap();

  /**
   * Looks the id up under its decimal string, so id 42 uses key "42". The get builds the key with
   * id+"" and the put uses Integer.toString(id), and both give the same string. A null result from
   * getById is stored, but the null check treats it as a miss, so the next call fetches it again.
   */
  private Schedule getCachedSchedule(int id) throws AustinException {
    Object cached = m_sch_cache.get(id+"");
    if (null != cached)
      return (Schedule) cached;
    // A cache miss loads the schedule through the context; an AustinException from this call
    // reaches the caller, which here is always inside a per-row try block.
    Schedule schedule = Schedule.getById(m_ctx, id);
    m_sch_cache.put(Integer.toString(id), schedule);
    return schedule;
  }

  // jobs already loaded, keyed by the id as a string
  private HashMap m_job_cache = new HashMap();

  /**
   * Same pattern as getCachedSchedule, with a separate map, so a schedule and a job with the same
   * numeric id do not collide.
   */
  private Job getCachedJob(int id) throws AustinException {
    Object cached = m_job_cache.get(id+"");
    if (null != cached)
      return (Job) cached;
    Job job = Job.getById(m_ctx, id);
    m_job_cache.put(Integer.toString(id), job);
    return job;
  }

  /**
   * Escapes the five HTML-special characters one at a time, so "a<b & 'c'" becomes "a&lt;b &amp;
   * &#39;c&#39;". Each character is handled once, so the entities it produces are never escaped
   * again. Null in gives null out.
   */
  private static String escapeHtml(String text) {
    if (text == null)
      return null;
    // The initial capacity is the input length, which fits text with nothing to escape; each
    // entity adds three to five characters, and the buffer grows as needed.
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * A function to return what jobs are currently running in table form.
   * 
   * @param table A TableBean to send values to.
   * @param running An array of running jobs.
   */
  public void showRunningStatus(TableBean table, RunningInfo[] running) {

    // nofstats is the loop index over the input array, and iCol is the cell cursor that restarts
    // at 0 for each row.
    int nofstats;
    int iCol;
    // One row array is refilled for every record and handed to addRow each time; all five slots
    // are written before each addRow call.
    String[] row = new String[5];
    String[] rowargs = new String[] { "width=\"30%\"", "width=\"15%\"",
      "width=\"25%\"", "width=\"8%\"", "width=\"22%\"" };

    // Declared outside the loop so the catch block can print them. If a lookup throws, they may
    // still hold the values from the previous record.
    Schedule m_sch = null;
    Job m_job = null;

    for (nofstats = 0; nofstats < running.length; nofstats++) {
      //-- Add row to Table showing Running jobs. columns are : Job Name with buttons,
      // Description and createdBy, start and last update time, running Status, percentDone
      try {

        // A RunningInfo carries only the schedule id, so the job is reached through the schedule's
        // job id and not read directly.
        m_sch = getCachedSchedule(running[nofstats].getScheduleId());
        m_job = getCachedJob(m_sch.getJobId());

        iCol = 0;
        // First cell: a nested table with a detail button and a stop button, then a link to the
        // job detail. The job id and schedule id are written into the onClick script calls as
        // strings. Only the job description is HTML-escaped; the ids are numbers taken from the
        // loaded objects.
        row[iCol++] = "<table border=0 cellspacing=0 cellpadding=2><tr><td><table border=0 cellspacing=0 cellpadding=2><tr><td>"
          + UtilBean.getSubmitButtonJS(
                                       m_ctx, m_ctx
                                         .getImage(ResourceList.COMMON_IMAGE_DETAIL_BUTTON),
                                       "onClick='submit_schedule_run_info(\""
                                         + m_job.getJobId()
                                         + "\", \""
                                         + m_sch.getScheduleId()
                                         + "\", \""
                                         + Checks.checkScheduleIndex(null)
                                         + "\"); return false;'", true)
          + "<td>"
          + "</tr>"
          + "<tr>"
          + "<td>"
          + UtilBean.getSubmitButtonJS(
                                       m_ctx, m_ctx
                                         .getImage(ResourceList.ADMINISTRATION_IMAGE_STOP_SCHEDULE),
                                       "onClick='submit_stop_schedule_form(\""
                                         + m_sch.getScheduleId()
                                         + "\"); return false;'", true)
          + "<td>"
          + "</tr>"
          + "</table>"
          + "</td>"
          + "<td width=5>&nbsp;</td>"
          + "<td>"
          + "<a href='' onClick='submit_job_detail_form(\"" + m_job.getJobId()
          + "\"); return false;'>" + escapeHtml(m_job.getDescription()) + " "
          + "</a>" + "</td>" + "</tr>" + "</table>";

        // Second cell: the escaped schedule description, or the localized "none given" message
        // passed as fallback to checkString, then a line with the creator's display name.
        row[iCol++] = StringUtils
          .checkString(escapeHtml(m_sch.getDescription()),
                       m_ctx
                         .getMessage(ResourceList.SCHEDULER_INFO_NONE_GIVEN)
                         .toString())
          + "<br>"
          + m_ctx
            .getMessage(ResourceList.SCHEDULER_INFO_CREATED_BY_COLON)
            .toString() + UtilBean.displayUser(m_ctx, m_sch.getUserId());

        // Third cell: the start time from the running record and, as "last update", the current
        // time when the page is built (new Date()). Both go through addDateForDisplay before
        // formatting.
        row[iCol++] = m_ctx
          .getMessage(ResourceList.SCHEDULER_INFO_START_TIME)
          .toString()
          + m_ctx.getDateContext().formatJava4DBDateTime(m_ctx.getDateContext().addDateForDisplay(running[nofstats].getStartTime()))
          + "<br>"
          + m_ctx
            .getMessage(ResourceList.SCHEDULER_INFO_LAST_UPDATE)
            .toString()
          + m_ctx.getDateContext().formatJava4DBDateTime(m_ctx.getDateContext().addDateForDisplay(new Date()));

        // Fourth cell: every row in this table shows the same localized "running" text; no
        // per-record status is read.
        row[iCol++] = m_ctx
          .getMessage(ResourceList.SCHEDULER_INFO_RUNNING)
          .toString();

        // Fifth cell: the percent done, rendered by UtilBean.
        row[iCol++] = UtilBean.displayPercentComplete(running[nofstats]
          .getPercentDone());

        table.addRow(row, rowargs);
      } catch( Exception e ){
        // Catching Exception here keeps one bad record from stopping the rest of the table. The
        // message includes whatever m_sch and m_job held when the failure happened.
        System.out.println("error with jobstatus\n" +
                           "sch: " + m_sch + "\n" +
                           "job: " + m_job + "\n");
      }
    }
  }

  /**
   * A function to return what jobs have completed in table form.
   * 
   * @param table A TableBean to send values to.
   * @param completedStats An array of completed jobs.
   * @param viewall Whether to also show jobs whose return value needs no display.
   */
  public void showCompletedStatus(TableBean table,
                                  ScheduleStatus[] completedStats,
                                  boolean viewall) throws AustinException {

    // Same layout and column widths as showRunningStatus, so both tables line up when shown
    // together.
    int nofstats;
    int iCol;
    String[] row = new String[5];
    Schedule m_sch;
    Job m_job;
    String[] rowargs = new String[] { "width=\"30%\"", "width=\"15%\"",
      "width=\"25%\"", "width=\"8%\"", "width=\"22%\"" };

    for (nofstats = 0; nofstats < completedStats.length; nofstats++) {
      //-- Add row to Table showing completed jobs. columns are : Job Name,
      // Description and createdBy, start and completion time,
      // Status, returnValue
      try {
        // A ScheduleStatus supplies the schedule id, and the job again comes through the schedule.
        // A cached schedule is reused when many runs of one schedule are listed.
        m_sch = getCachedSchedule(completedStats[nofstats].getScheduleId());
        m_job = getCachedJob(m_sch.getJobId());

        iCol = 0;
        // First cell: a detail button and a job link. Unlike the running table, this passes the
        // run's own schedule index to submit_schedule_run_info and has no stop button.
        row[iCol++] = "<table border=0 cellspacing=0 cellpadding=2><tr><td>"
          + UtilBean
            .getSubmitButtonJS(
                               m_ctx,
                               m_ctx
                                 .getImage(ResourceList.COMMON_IMAGE_DETAIL_BUTTON),
                               "onClick='submit_schedule_run_info(\""
                                 + m_job.getJobId()
                                 + "\", \""
                                 + m_sch.getScheduleId()
                                 + "\", \""
                                 + completedStats[nofstats]
                                   .getScheduleIndex()
                                 + "\"); return false;'", true)
          + "</td><td width=5>&nbsp;</td><td>"
          + "<a href='' onClick='submit_job_detail_form(\""
          + m_job.getJobId() + "\"); return false;'>"
          + escapeHtml(m_job.getDescription()) + " " + "</a>" + "</td></tr></table>";

        row[iCol++] = StringUtils
          .checkString(escapeHtml(m_sch.getDescription()),
                       m_ctx
                         .getMessage(ResourceList.SCHEDULER_INFO_NONE_GIVEN)
                         .toString())
          + "<br>"
          + m_ctx
            .getMessage(ResourceList.SCHEDULER_INFO_CREATED_BY_COLON)
            .toString() + UtilBean.displayUser(m_ctx, m_sch.getUserId());

        // Third cell: the start time and the completion time, both taken from the status record
        // and adjusted for display before formatting.
        row[iCol++] = m_ctx
          .getMessage(ResourceList.SCHEDULER_INFO_START_TIME)
          .toString()
          + m_ctx.getDateContext().formatJava4DBDateTime(m_ctx.getDateContext().addDateForDisplay(completedStats[nofstats]
          .getStartTime()))
          + "<br>"
          + m_ctx
            .getMessage(ResourceList.SCHEDULER_INFO_COMPLETION_TIME)
            .toString()
          + m_ctx.getDateContext().formatJava4DBDateTime(m_ctx.getDateContext().addDateForDisplay(completedStats[nofstats]
          .getCompletionTime()));

        // Fourth cell: the status enum rendered as localized text through the context.
        row[iCol++] = completedStats[nofstats].getStatusEnum()
          .toString(m_ctx);

        // retval is the return value, with the localized "no return value" message given as
        // fallback; it still holds the NO_DISPLAY_REQUIRED marker, and the filter below relies on
        // it.
        String retval = StringUtils.checkString(completedStats[nofstats]
          .getReturnValue(), m_ctx.getMessage(
                                         ResourceList.CATALOG_INFO_NO_RETURN_VALUE)
          .toString());

        // The displayed cell has the marker removed. For example, "done NO_DISPLAY_REQUIRED" shows
        // as "done ", and a value of just the marker shows as an empty cell.
        row[iCol++] = StringUtils.replaceString(retval,
                                                "NO_DISPLAY_REQUIRED", "");

        // The test uses retval and not the cleaned cell. A run whose return value contains the
        // marker is left out unless viewall is true; its row data is then overwritten by the next
        // record.
        if( retval.indexOf("NO_DISPLAY_REQUIRED") < 0 ||
            viewall ) 
          table.addRow(row, rowargs);

      } catch( Exception e ){
        // As in the running table, an error on one record is printed and the loop continues;
        // AustinException in the throws clause comes from code outside this try.
        e.printStackTrace();
      }
    }
  }

}
