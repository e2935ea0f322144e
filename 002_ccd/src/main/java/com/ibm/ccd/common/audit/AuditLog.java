package com.ibm.ccd.common.audit;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.SQLConstJava;

import java.util.Date;

/**
 * A record of the audit log table. Provides the read function that
 * selects an array of records from the audit log table.
 */
 
public class AuditLog
{

	// Constants

	public final static String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM" +
		" Corp. 2000, 2004 - All Rights Reserved. US Government Users " +
		"Restricted Rights - Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with IBM Corp.";

	/** Rcs version string. */
	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/audit/AuditLog.java#6 $";
	/** Rcs tag name. */
	private static final String cvsTagName = "$Name$";

	/**
	 * Each field holds one column of an audit log row; they are filled only by getAuditLogs or the
	 * setters.
	 */
	private int id;
	private int company_id;
	private int user_id;
	private String event_name;
	private String timestamp;
	private String description;

	public int getId() {
		return id;
	}
	public int getCompanyId() {
		return company_id;
	}
	public int getUserId() {
		return user_id;
	}
	public String getEventName() {
		return event_name;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getDescription() {
		return description;
	}
	public void setId(int alo_id) {
		this.id = alo_id;
	}
	public void setCompanyId(int str_company_id) {
		this.company_id = str_company_id;
	}
	public void setUserId(int str_user_id) {
		this.user_id = str_user_id;
	}
	public void setEventName(String str_event_name) {
		this.event_name = str_event_name;
	}
	public void setTimestamp(String str_timestamp) {
		this.timestamp = str_timestamp;
	}
	public void setDescription(String str_description) {
		this.description = str_description;
	}

	/**
	 * Returns one AuditLog per row, an empty array when no row matches, and null when the query
	 * fails.
	 */
	public static AuditLog[] getAuditLogs(AustinContext ctx, int cmp_id,
										  int userid, String[] event_type,
										  Date from_date, Date to_date)
	{
		// prepare query string
		String auditLogsQuery = SQLConstJava.getAuditLogsQueryStr(ctx, cmp_id,
														   event_type,
														   userid, from_date,
														   to_date );

		// Only AustinException is caught. A NumberFormatException from parseInt below propagates
		// to the caller.
		try
		{
			// make query from database and get data from
			// table in the form of string matrix
			String[][] data = ctx.getDBContext().executeQuery(auditLogsQuery);

			// one AuditLog per returned row
			AuditLog[] list = new AuditLog[data.length];

			// load ret value with information from data table
			for(int i=0; i<data.length; i++)
			{
				list[i] = new AuditLog();
				// The column indexes 0 to 5 must match the select order of the query built by
				// getAuditLogsQueryStr.
				list[i].id = Integer.parseInt(data[i][0]);
				list[i].company_id = Integer.parseInt(data[i][1]);
				list[i].event_name = data[i][2];
				list[i].timestamp = data[i][3];
				// The user id is converted by Checks.checkUserId rather than by Integer.parseInt
				// like the other ids.
				list[i].user_id = Checks.checkUserId(data[i][4]);
				list[i].description = data[i][5];
			}

			return list;
		}
		catch (AustinException e)
		{
			// this return occurs only when the query fails
			return null;
		}
	}
}
