/*
 * Renders an HTML form whose time drop-downs depend on the schedule's type, and writes the posted
 * values back into the schedule's time. getCurrent seeds each drop-down from the schedule's stored
 * time, or the current time if none is stored, and adds a client-side date check for one-time and
 * yearly schedules. doSelect reads the same field names (sel_hour, sel_minute, sel_day, sel_month,
 * sel_year, sel_dayofweek) and applies each one present to a calendar. getBefore and getAfter
 * frame the form with a prompt and the schedule's own explanation. m_schedule is the shared state:
 * doSelect changes it and getAfter reads it.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.DateUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.scheduler.common.Schedule;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a select bean class for schedule's type details. It lets the user
 * pick the time fields that apply to the schedule's type.
 */
public class SelectSchTypeDetails extends ISelectBeanAdapter {
	/**
	 * Internal copyright.
	 */
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * CVS Header
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSchTypeDetails.java#6 $";

	/**
	 * CVS Name
	 */
	private static final String cvsTagName = "$Name$";

	/**
	 * schedule related to this select
	 */
	private Schedule m_schedule = null;

	private boolean editOnly = false;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            Austin context
	 * @param sch
	 *            Schedule
	 * @param editOnly
	 *            ignored; the bean always starts with editOnly off
	 */
	public SelectSchTypeDetails(AustinContext ctx, Schedule sch,
			boolean editOnly) {
		// The rendering methods read ctx for localized messages and drop-downs, so the context is
		// set before anything else.
		setAustinContext(ctx);

		m_schedule = sch;
		this.editOnly = false;
		prefix = "sch_details";
	}

	/**
	 * Get a string to display in the before block.
	 * 
	 * @return StringBuffer to add into the jsp
	 */
	public StringBuffer getBefore() {
		StringBuffer table = new StringBuffer("\n<table> <tr>\n");
		table.append("<td>"
				+ ctx.getMessage(ResourceList.SCHEDULER_INFO_SELECT_SCHEDULE_DETAILS)
						.toString() + "</td>\n");
		table.append("</tr></table>\n");
		return table;
	}

	/**
	 * Minute choices from 5 to 59, used for minute schedules.
	 */
	private static String[] getMinuteList() {
		// Entry i holds i + 5, so index 0 is "5" and index 54 is "59"; minute schedules are never
		// offered values below 5.
		String[] MINUTE = new String[55];
		for (int i = 0; i < MINUTE.length; i++) {
			MINUTE[i] = "" + (i + 5);
		}
		return MINUTE;
	}
	
	/**
	 * Get a string to display in the current block and prompt for an action.
	 * This string should not be null.
	 * 
	 * @param request
	 *            servlet request
	 * @return StringBuffer to add into the jsp
	 * @throws AustinException
	 *             for better message
	 */
	public StringBuffer getCurrent(HttpServletRequest request)
			throws AustinException {

		// The stored time, or now when none is stored, supplies the preselected value of every
		// drop-down below.
		Calendar cal = Calendar.getInstance();
		cal.setTime((m_schedule.getTimeInfo() == null) ? new Date() : m_schedule
				.getTimeInfo());

		StringBuffer table = new StringBuffer(200);
		// The script reads sel_month, sel_day and sel_year from the form named
		// sel_sch_details_form, so those names must match the form and drop-downs emitted below.
		table.append("<script language=\"JavaScript\">");
		table.append("function checkIfDateCorrect(year) { ");
		table
				.append("    var f = document.sel_sch_details_form;");
		table
				.append("    var month = getSelectedValue(f.elements[\"sel_month\"]).value;");
		table
				.append("    var day = getSelectedValue(f.elements[\"sel_day\"]).value;");
		table.append("    if (year == null) { ");
		table
				.append("       year = getSelectedValue(f.elements[\"sel_year\"]).value;");
		table.append("    }");
		table.append("    var maxDays = getCurMaxDays(month, year);");
		table.append("    if (day > maxDays)");
		table.append("        {");
		table
				.append("         alert(\"Selected Date Invalid: There are only \" + maxDays + \" days in this month.\");");
		table.append("            return false;");
		table.append("        }");
		table.append("    return true;");
		table.append("}");
		table.append("function getCurMaxDays(month, year) {");
		// Months are zero-based like Calendar.MONTH: 1 is February, and 3, 5, 8 and 10 are the
		// 30-day months. Every year divisible by 4 gets 29 February days, so month 1 with year
		// 2024 gives 29, with year 2023 gives 28, and month 3 gives 30.
		table
				.append("    if (month == 3 || month == 5 || month == 8 || month == 10)");
		table.append("        return 30;");
		table.append("    if (month != 1)");
		table.append("        return 31;");
		table.append("    if ((year % 4) == 0)");
		table.append("        return 29;");
		table.append("    return 28;");
		table.append("}");
		table.append("</script>");

		ScheduleTypeEnum schType = m_schedule.getSchTypeEnum();
		// Other types submit unchecked. One-time passes null, so the script reads the posted
		// sel_year. Yearly shows no year drop-down, so the year is fixed as a quoted string taken
		// from the seeded calendar.
		String jsCheck = "return true;";
		if (ScheduleTypeEnum.ONE_TIME_ENUM.equals(schType)) {
			jsCheck = "return checkIfDateCorrect(null);";
		}
		if (ScheduleTypeEnum.YEARLY_ENUM.equals(schType)) {
			jsCheck = "return checkIfDateCorrect(\"" + cal.get(Calendar.YEAR)
					+ "\");";
		}
		table.append("\n<table>\n");
		// onsubmit is wrapped in single quotes so the double quotes around the yearly year in
		// jsCheck do not end the attribute.
		table.append("<form method=post name=\"sel_sch_details_form\" action=\""
				+ url + "\" onsubmit='" + jsCheck + "'>\n");
		table
				.append("<input type=hidden name=\"doit\" value=\""
						+ getSelectBeanString() + "\">\n");

		table
				.append("<input type=hidden name=\"sequence\" value=\""
						+ nextSequence + "\">\n");
		table.append(currentBackLinks.getIntoForm() + "\n");
		table
				.append("<tr> <td>\n "
						+ ctx.getMessage(
								ResourceList.SCHEDULER_INFO_SELECT_TIME)
								.toString() + "</td> <td> <table> <tr> ");

		// Every type except minute and hourly gets an hour; the value is the 24-hour HOUR_OF_DAY.
		if (ScheduleTypeEnum.YEARLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.MONTHLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.ONE_TIME_ENUM.equals(schType)
				|| ScheduleTypeEnum.DAILY_ENUM.equals(schType)
				|| ScheduleTypeEnum.WEEKLY_ENUM.equals(schType)) {
			// HOURS
			table
					.append("<td>"
							+ ctx.getMessage(
									ResourceList.SCHEDULER_INFO_SELECT_HOUR)
									.toString()
							+ " </td> \n"
							+ "<td> "
							+ UtilBean.dropDown(
									ctx,
									"sel_hour",
									DateUtils.getHourNumbers(),
									DateUtils.getHourNumbers(),
									"" + cal.get(Calendar.HOUR_OF_DAY), "")
							+ "</td>\n");
		}

		// Every type in this check gets a minute field; only minute schedules use the 5 to 59
		// list, and the rest use DateUtils.getMinuteNumbers().
		if (ScheduleTypeEnum.YEARLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.MONTHLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.ONE_TIME_ENUM.equals(schType)
				|| ScheduleTypeEnum.DAILY_ENUM.equals(schType)
				|| ScheduleTypeEnum.MINUTE_ENUM.equals(schType)
				|| ScheduleTypeEnum.HOURLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.WEEKLY_ENUM.equals(schType)) {
			// minute
			if (ScheduleTypeEnum.MINUTE_ENUM.equals(schType)) {
				table
						.append("<td>"
								+ ctx.getMessage(
										ResourceList.SCHEDULER_INFO_SELECT_MINUTE)
										.toString()
								+ "</td> \n"
								+ "<td> "
								+ UtilBean.dropDown(ctx, "sel_minute",
										getMinuteList(), getMinuteList(),
										"" + cal.get(Calendar.MINUTE), "",
										false) + "</td>\n");
			} else {
				table
						.append("<td>"
								+ ctx.getMessage(
										ResourceList.SCHEDULER_INFO_SELECT_MINUTE)
										.toString()
								+ "</td> \n"
								+ "<td> "
								+ UtilBean.dropDown(ctx, "sel_minute",
										DateUtils.getMinuteNumbers(),
										DateUtils.getMinuteNumbers(),
										"" + cal.get(Calendar.MINUTE), "",
										false) + "</td>\n");
			}
		}

		// Preselection uses Calendar.DAY_OF_WEEK and doSelect writes the posted id straight back
		// into that field, so the ids in DateUtils.dayIds must use the same numbering for the
		// chosen day to survive a round trip.
		if (ScheduleTypeEnum.WEEKLY_ENUM.equals(schType)) {
			// Day of week
			table
					.append("<td>"
							+ ctx.getMessage(
									ResourceList.SCHEDULER_INFO_DAY_OF_WEEK)
									.toString()
							+ "</td> \n"
							+ "<td> "
							+ "<td> "
							+ UtilBean.dropDown(ctx, "sel_dayofweek",
									DateUtils.dayIds,
									new DateUtils(ctx).days, ""
											+ cal.get(Calendar.DAY_OF_WEEK), "",
									false) + "</td>\n");
		}

		// Day of month appears for yearly, one-time and monthly schedules.
		if (ScheduleTypeEnum.YEARLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.ONE_TIME_ENUM.equals(schType)
				|| ScheduleTypeEnum.MONTHLY_ENUM.equals(schType)) {
			// DAY
			table.append("<td>"
					+ ctx.getMessage(ResourceList.SCHEDULER_INFO_DATE)
							.toString()
					+ "</td> \n"
					+ "<td> "
					+ UtilBean.dropDown(ctx, "sel_day",
							DateUtils.getDayNumbers(), DateUtils
									.getDayNumbers(), ""
									+ cal.get(Calendar.DAY_OF_MONTH), "", false)
					+ "</td>\n");
		}

		// The month is preselected with the zero-based Calendar.MONTH and doSelect sets it back
		// unchanged, which also matches the numbering getCurMaxDays expects.
		if (ScheduleTypeEnum.YEARLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.ONE_TIME_ENUM.equals(schType)) {
			// MONTH
			table
					.append("<td>"
							+ ctx.getMessage(
									ResourceList.SCHEDULER_INFO_MONTH)
									.toString()
							+ "</td> \n"
							+ "<td> "
							+ UtilBean.dropDown(ctx, "sel_month",
									DateUtils.monthIds, DateUtils
											.getMonthNames(ctx), ""
											+ cal.get(Calendar.MONTH), "", false)
							+ "</td>\n");
		}

		// Only one-time schedules choose a year; yearly ones rely on the year fixed in jsCheck.
		if (ScheduleTypeEnum.ONE_TIME_ENUM.equals(schType)) {
			// YEAR
			table.append("<td>"
					+ ctx.getMessage(ResourceList.SCHEDULER_INFO_YEAR)
							.toString()
					+ "</td> \n"
					+ "<td> "
					+ UtilBean.dropDown(ctx, "sel_year",
							DateUtils.getYearNumbers(), DateUtils
									.getYearNumbers(), ""
									+ cal.get(Calendar.YEAR), "") + "</td>\n");
		}

		table.append("</td> </tr> </table> \n</td> \n");

		table.append("");

		// The button is tied to the form name that the script and the form tag share.
		table
				.append("<td>"
						+ UtilBean.getSubmitButton(ctx, ctx
								.getImage(ResourceList.COMMON_IMAGE_SELECT_BUTTON),
								"sel_sch_details_form", true) + "</td>");
		table.append(" </tr>");
		table.append("\n </form>");
		table.append("</table>\n");
		return table;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ccd.common.selectBeans.ISelectBeanInterface#getAfter()
	 */
	/**
	 * Get a string to display in the after block, explaining the schedule.
	 * This string should not be null.
	 * 
	 * @return StringBuffer to add into the jsp
	 */
	public StringBuffer getAfter() {
		// Shows the schedule's explanation as it stands, including any time doSelect has just
		// stored.
		StringBuffer table = new StringBuffer("\n<table> <tr><td>\n");
		table.append(m_schedule.explainSchedule());
		table.append("</td></tr></table>\n");
		return table;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ccd.common.selectBeans.ISelectBeanInterface#doSelect(javax.servlet.http.HttpServletRequest)
	 */
	/**
	 * Do a select action.
	 * 
	 * @param request
	 *            servlet request
	 * @throws AustinException
	 *             for better message
	 */
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);

		// The calendar starts at now, not at the stored time. Fields the form did not post keep
		// now's values, so a daily schedule that posts only hour and minute keeps today's date,
		// and seconds and milliseconds also stay those of now.
		Calendar cal = Calendar.getInstance();
		// -1 marks a field as not posted, and each matching set below is then skipped.
		int hour = StringUtils.checkInt(request.getParameter("sel_hour"), -1);
		int minute = StringUtils.checkInt(request.getParameter("sel_minute"),
				-1);
		int date = StringUtils.checkInt(request.getParameter("sel_day"), -1);
		int month = StringUtils.checkInt(request.getParameter("sel_month"), -1);
		int year = StringUtils.checkInt(request.getParameter("sel_year"), -1);
		int dayofweek = StringUtils.checkInt(request
				.getParameter("sel_dayofweek"), -1);

		// Year and month are set before the day. The calendar is lenient by default, so day 31
		// with month 3 resolves to the first day of month 4.
		if (-1 != year) {
			cal.set(Calendar.YEAR, year);
		}

		if (-1 != month) {
			cal.set(Calendar.MONTH, month);
		}

		if (-1 != date) {
			cal.set(Calendar.DAY_OF_MONTH, date);
		}

		if (-1 != hour) {
			cal.set(Calendar.HOUR_OF_DAY, hour);
		}

		if (-1 != minute) {
			cal.set(Calendar.MINUTE, minute);
		}

		// DAY_OF_WEEK is set last, so when getTime resolves the date it takes the chosen weekday
		// rather than the day of month taken from now.
		if (-1 != dayofweek) {
			cal.set(Calendar.DAY_OF_WEEK, dayofweek);
		}

		// The chosen fields are stored before the recurring check, so nextRunningTime below is
		// called on the schedule with its new time already in place.
		m_schedule.setTimeInfo(cal.getTime());

		/*
		 * recurring schedules are moved to their next running time
		 */
		ScheduleTypeEnum schType = m_schedule.getSchTypeEnum();
		// Yearly, monthly, daily and weekly schedules have their stored time replaced by
		// nextRunningTime with now as the reference. One-time, minute and hourly schedules keep
		// the calendar time exactly as assembled above.
		if (ScheduleTypeEnum.YEARLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.MONTHLY_ENUM.equals(schType)
				|| ScheduleTypeEnum.DAILY_ENUM.equals(schType)
				|| ScheduleTypeEnum.WEEKLY_ENUM.equals(schType)) {
			Date dFirst = m_schedule.nextRunningTime(new Date());
			m_schedule.setTimeInfo(dFirst);
		}
	}
}
