/*
 * Wraps one completed-schedule row, whose columns it inherits from GenSchSccCompletedschedules,
 * and pairs it with the context that every database call of the instance uses. Instances come from
 * the constructors, from the static lookups that turn query or table-helper results into objects,
 * or from a last-run query. insertToDb and delete write back through
 * GenSchSccCompletedschedulesTable. The base row keeps the status as a single character, and the
 * enum accessors convert between that character and ScheduleStatusEnum through the first character
 * of the enum's db string.
 */
package com.ibm.ccd.scheduler.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ScheduleStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchSccCompletedschedules;
import com.ibm.ccd.common.gendb.GenSchSccCompletedschedulesTable;
import com.ibm.ccd.common.util.Checks;

import java.util.Date;

public class ScheduleStatus
	extends com.ibm.ccd.common.gendb.GenSchSccCompletedschedules
{
	public static final String
		copyright = "Licensed Material - Property of Example Corp , 5724-I68. " +
			"(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String
		cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/scheduler/common/ScheduleStatus.java#6 $";
	private static final String
		cvsTagName = "$Name$";

	public static final ScheduleStatus[] EMPTY_ARRAY = new ScheduleStatus[0];

	/**
	 * Context that insertToDb and delete pass to the table helper; each constructor stores the one
	 * it is given.
	 */
	protected AustinContext m_ctx;

	public ScheduleStatus(
		AustinContext ctx)
	{
		m_ctx = ctx;
	}

	/**
	 * Creates a new instance of ScheduleStatus
	 */
	public ScheduleStatus(
		AustinContext ctx,
		int scheduleId,
		int scheduleIndex,
		java.lang.String returnValue,
		ScheduleStatusEnum status,
		java.util.Date startTime,
		java.util.Date completionTime,
		int companyId,
		int userId)
	{
		// Only the first character of the enum's db string is stored, so a null status fails here
		// with a NullPointerException before the row is built.
		super(scheduleId, scheduleIndex,
			returnValue, status.db.charAt(0), startTime, completionTime,
			companyId, userId);
		m_ctx = ctx;
	}

	public ScheduleStatus(
		AustinContext ctx,
		GenSchSccCompletedschedules scc)
	{
		// Copies all eight columns of a plain generated row, so that rows read from the table gain
		// the context and the methods of this class.
		super(
		    scc.getScheduleId(),
			scc.getScheduleIndex(),
			scc.getReturnValue(), 
			scc.getStatus(), 
			scc.getStartTime(), 
			scc.getCompletionTime(),
			scc.getCompanyId(), 
			scc.getUserId());
		m_ctx = ctx;
	}

	/**
	 * Return values longer than 4000 characters are cut to 3990 characters
	 * so they fit the database column.
	 */
	public void setReturnValue(String returnValue) {
		// A 5000-character value keeps its first 3990 characters. A value of exactly 4000
		// characters passes unchanged, and null is passed on as is.
		if (returnValue != null && returnValue.length() > 4000) {
			super.setReturnValue(returnValue.substring(0, 3990));
		} else {
			super.setReturnValue(returnValue);
		}
	}
	
	public ScheduleStatusEnum getStatusEnum()
	{
		// Prefixing "" turns the stored char into a one-character String, so it can be looked up
		// by db name.
		return ScheduleStatusEnum.getEnumFromDbName(""+this.getStatus());
	}

	public void setStatus(ScheduleStatusEnum status)
	{
		// Inverse of getStatusEnum: only the first character of the enum's db string is kept in
		// the row.
		this.setStatus(status.db.charAt(0));
	}

	public int insertToDb()
		throws AustinException
	{
		// Passes the current value through the truncating setter, so the value is cut to size
		// before the insert however it reached the row.
		setReturnValue(getReturnValue());
		// When Checks rejects the current index, a fresh one is drawn from the table sequence;
		// that index is the value the method returns.
		if (!Checks.isScheduleIndexValid(getScheduleIndex()))
			this.setScheduleIndex(
				GenSchSccCompletedschedulesTable.getSequence(m_ctx));
		int resUpd = GenSchSccCompletedschedulesTable.insertAll(m_ctx, this);
		// The insert count is the only failure signal checked, and zero rows becomes an
		// AustinException naming the schedule id.
		if (resUpd == 0) throw new AustinException(
			"Failed to insert ScheduleStatus '" + this.getScheduleId() + "'");
		return this.getScheduleIndex();
	}

    public void delete()
        throws AustinException
    {
        // Only the schedule id is passed, so the delete is keyed on the id and not on this row's
        // index.
        int resUpd = GenSchSccCompletedschedulesTable.delByScheduleId(m_ctx,
            this.getScheduleId());
        if (resUpd == 0) throw new AustinException(
            "Failed to delete ScheduleStatus '" +
                this.getScheduleId() + "'");
    }
	/**
	 * Unlike delete, this ignores the returned row count, so removing nothing raises no error.
	 */
	public static void delByScheduleId(AustinContext ctx, int scheduleId)
		throws AustinException
	{
		GenSchSccCompletedschedulesTable.delByScheduleId(ctx, scheduleId);
	}

	/**
	 * A userId of -1 selects all users of the company, and a null status selects any status, which
	 * gives four query variants. Both dates are formatted by the context's date context before
	 * they are passed in.
	 */
	public static ScheduleStatus[] getScheduleStatus(AustinContext ctx,
		int userId, int cmpId, ScheduleStatusEnum status,
		Date from, Date to) 
		throws AustinException
	{
		String from_str = ctx.getDateContext().formatJava4DBDate(from);
		String to_str = ctx.getDateContext().formatJava4DBDate(to);

		String[][] res;
		if (userId == -1)	
			if (status == null)
				res = QueryExec.sccGetByCmpIdNostatus(ctx, cmpId, from_str, to_str);
			else
				res = QueryExec.sccGetByCmpId(ctx, cmpId,
					status.db.charAt(0), from_str, to_str);
		else
			if (status == null)
				res = QueryExec.sccGetByUserCmpIdNostatus(ctx, userId, cmpId, from_str, to_str);
			else
				res = QueryExec.sccGetByUserCmpId(ctx, userId, cmpId,
					status.db.charAt(0), from_str, to_str);

		// A null query result gives null, not an empty array. Columns 0 to 7 map to id, index,
		// return value, status, start, completion, company and user, and null columns fall back to
		// the table's default values.
		if (res != null)
		{
			ScheduleStatus[] stats = new ScheduleStatus[res.length];
			for (int x=0; x<res.length; x++)
			{
				GenSchSccCompletedschedules scc =
					new GenSchSccCompletedschedules(
						Checks.checkScheduleId(res[x][0]),
						res[x][1] != null ? Integer.parseInt(res[x][1]) :
							GenSchSccCompletedschedulesTable.SCHEDULE_INDEX_DEFAULT_VALUE,
						res[x][2] != null ? res[x][2] :
							GenSchSccCompletedschedulesTable.RETURN_VALUE_DEFAULT_VALUE,
						res[x][3] != null ? res[x][3].charAt(0) :
							GenSchSccCompletedschedulesTable.STATUS_DEFAULT_VALUE,
						res[x][4] != null ? ctx.getDateContext().dateFromDB(res[x][4]) :
							GenSchSccCompletedschedulesTable.START_TIME_DEFAULT_VALUE,
						res[x][5] != null ? ctx.getDateContext().dateFromDB(res[x][5]) :
							GenSchSccCompletedschedulesTable.COMPLETION_TIME_DEFAULT_VALUE,
						Checks.checkCompanyId(res[x][6]),
						Checks.checkUserId(res[x][7]));

				stats[x] = new ScheduleStatus(ctx, scc);
			}
			return stats;
		}
		return null;
	}

	public static ScheduleStatus getLastRunByJobId(AustinContext ctx, int jobId)
		throws AustinException
	{
		// Only the first row is used. Its numeric columns are parsed with no null fallback, so a
		// null id, index, company or user column throws NumberFormatException.
		String[][] ret = QueryExec.getLastRunForJob(ctx, jobId,
			ctx.getCompanyId(), ctx.getCompanyId(), jobId, ctx.getCompanyId());
		if ((ret != null) && (ret.length > 0))
			return new ScheduleStatus(
				ctx,
				Integer.parseInt(ret[0][0]),
				Integer.parseInt(ret[0][1]),
				ret[0][2],
				ScheduleStatusEnum.getEnumFromDbName(ret[0][3]),
				ctx.getDateContext().dateFromDB(ret[0][4]),
				ctx.getDateContext().dateFromDB(ret[0][5]),
				Integer.parseInt(ret[0][6]),
				Integer.parseInt(ret[0][7]));
		return null;
	}

	public static ScheduleStatus getLastRunByScheduleId(AustinContext ctx, int schId)
		throws AustinException
	{
		// Same mapping as getLastRunByJobId, keyed on the schedule id: the first row only, with no
		// defaults for null columns.
		String[][] ret = QueryExec.getLastRunForSchedule(ctx, schId,
			ctx.getCompanyId(), ctx.getCompanyId(), schId);
		if ((ret != null) && (ret.length > 0))
			return new ScheduleStatus(
				ctx,
				Integer.parseInt(ret[0][0]),
				Integer.parseInt(ret[0][1]),
				ret[0][2],
				ScheduleStatusEnum.getEnumFromDbName(ret[0][3]),
				ctx.getDateContext().dateFromDB(ret[0][4]),
				ctx.getDateContext().dateFromDB(ret[0][5]),
				Integer.parseInt(ret[0][6]),
				Integer.parseInt(ret[0][7]));
		return null;
	}

	public static ScheduleStatus[]  getById(AustinContext ctx, int  schId)
		        throws AustinException
	{
	    // Keeps the order of the table helper's ordered lookup, and a null result from it is
	    // passed on as null.
	    GenSchSccCompletedschedules[] scc = 
	        GenSchSccCompletedschedulesTable.getByScheduleIdOrdered(ctx, schId);
		if (scc != null) {
		    ScheduleStatus[] stats = new ScheduleStatus[scc.length];
		    for (int i=0; i<scc.length; i++) {
		        stats[i] = new ScheduleStatus(ctx, scc[i]);
		    }
			return stats;
		}
		return null;
	}


    public static ScheduleStatus getByIdIndex(AustinContext ctx, int  schId, 
                int schIndex)
            throws AustinException
    {
        // Single-row lookup by id and index; null when the helper finds nothing.
        GenSchSccCompletedschedules scc =
                GenSchSccCompletedschedulesTable.getByScheduleIdIndex(ctx, schId, schIndex);
        if (scc != null) {
            return new ScheduleStatus(ctx, scc);
        }
        return null;
    }
}
