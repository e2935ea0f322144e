/*
 * Alerts builds HTML fragments for showing alerts. displayCondition turns an encoded condition
 * string into a table. checkAlert counts the current user's matching alerts for the user's company
 * and renders a link with that count. checkAlertForDescriptionID returns such a count as an int.
 * The query methods log failures as warnings and fall back to a default rather than throwing.
 */
package com.ibm.ccd.common.event;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ActionableStatusEnum;
import com.ibm.ccd.common.enum_.gen.ActionableTypeEnum;
import com.ibm.ccd.common.enum_.gen.RecipientTypeEnum;
import com.ibm.ccd.common.event.common.Oper;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.SQLCommonConst;
import com.ibm.ccd.common.util.StringUtils;

import java.util.StringTokenizer;

public class Alerts {
	public static final String copyright ="Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	
	private static Logger logger = Logger.getLogger( Alerts.class.getName() );

	
	public static StringBuffer displayCondition(AustinContext ctx, String cond){
		Oper oper = new Oper(ctx);
		StringTokenizer st = new StringTokenizer(cond, "&");
		// Tokens are counted before any are consumed, so the array fits every "&"-separated
		// clause.
		String inputConds[] = new String[st.countTokens()];
		int inputIndex=0;
		if(st.countTokens()>0){
			while(st.hasMoreTokens())
				inputConds[inputIndex++] = st.nextToken();
		}
		StringBuffer condition = new StringBuffer(100);
		if(inputConds.length>0){
			condition.append("<table border=0 cellpadding=1 cellspacing=1>");
			for(int displayIndex=0; displayIndex<inputConds.length; displayIndex++){
				condition.append("<tr> <td> ");
				condition.append((displayIndex==0?"":ctx.getMessage(ResourceList.ALERTS_INFO_AND, null)));
				condition.append("</td>");
				// Each clause is read as triples of left text, operator index and right text, so
				// "price|2|10&qty|0|5" gives two rows, the second prefixed by the AND message.
				st = new StringTokenizer(inputConds[displayIndex], "|");
				try{
					while(st.hasMoreTokens()){
						condition.append("<td>"+escapeHtml(st.nextToken())+"</td>");
						// The middle token indexes oper.Operations. A non-numeric or out-of-range
						// index, or a clause with fewer than three tokens, throws; the catch drops
						// the rest of that clause and keeps what was already appended.
						condition.append("<td><b>"+oper.Operations[Integer.parseInt(st.nextToken())]+"</b></td>");
						condition.append("<td><b>"+escapeHtml(st.nextToken())+"</b></td>");
					}				
				}catch(Exception e){}
			}
			condition.append("</table>");				
		}
		StringBuffer sb = new StringBuffer("<table><tr>\n");
		sb.append("<td valign=top> "+ctx.getMessage(ResourceList.ALERTS_INFO_CHOSEN, null)+"</td>\n");
		// The condition buffer is empty only when cond has no tokens, such as "" or "&&", and then
		// the no-condition message is shown.
		sb.append("<td><b>"+(condition.toString().equals("")?ctx.getMessage(ResourceList.ALERTS_INFO_NO_CONDITION_SET, null):condition.toString())+"</b></td>\n");
		sb.append("</tr></table>\n");
		return sb;
	}


	/**
	 * Null returns null. The five HTML-special characters become entities, so "a<b" becomes
	 * "a&lt;b".
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	public static String checkAlert(AustinContext ctx, String eventId, String name, String value)
	{
		// Wraps the single name and value into one-element arrays for the array form.
		return checkAlert( ctx, eventId, new String[]{ name }, new String[]{ value } );
	}

	/**
	 * Returns HTML linking to the alerts page with the number of matching alerts,
	 * or a centered dash when there are none.
	 */
	public static String checkAlert(AustinContext ctx, String eventName, String[] names, String[] values)
	{
		String ret = "<center> - </center>";
		try{
			// The query filters by event name, the current user id, the company id and the paired
			// name and value arrays.
			IQuery Query = ctx.getDBContext().newQuery( SQLCommonConst.getAlertsQueryStr( eventName, ctx.getSecurityContext().getUserId(), ctx.getCompanyId(), names, values ) );
			Query.setErrMsg("Could not get the right " + "CHECKALERT");
			int[] dbCount = ((int[])Query.execute(Int1DProcessor.inst()));
			// Only the first element is used as the count; a null, empty or zero result keeps the
			// centered dash.
			if(dbCount!= null && dbCount.length>0 && dbCount[0]!=0)
				ret =  "<center><a href='" + 
				Tools.getURL(ctx, ResourceList.PAGE_OBJ_ALERTS_DISPLAY) + "'>" + 
				ctx.getImageString(ResourceList.COMMON_IMAGE_ALERT_ICON, -1, -1, "absmiddle") + 
				"</a>&nbsp;" + dbCount[0] + "</center>";
		}catch (Exception e) { 
			// Any failure while querying or building the link is logged, and the dash is returned.
			logger.warn( "Error checking alert status", e );
		}
		return	ret;	
	}

	public static int checkAlertForDescriptionID(AustinContext ctx, int descId) {
		String[][] dbCount = null;
		try {
			// Counts event alerts for this description id sent to the current user in the
			// effective company, passing the deleted status value to the query.
			dbCount = QueryExec.countAlertsForDescId(ctx,
					ActionableTypeEnum.TRIGO_EVENT_ALERT_ENUM.db, descId,
					RecipientTypeEnum.USER_ENUM.db,
					ctx.getSecurityContext().getUserId(), ctx
							.getSecurityContext().getEffCmpId(),
					ActionableStatusEnum.DELETED_ENUM.db);
			// A first cell of "0" falls through to -1, as does a failure, so callers see the same
			// value for both.
			if (dbCount != null && dbCount.length > 0 && !"0".equals(dbCount[0][0])) {
					return StringUtils.checkInt(dbCount[0][0], -1);
			}
		}
		catch (Exception e) { 
			logger.warn( "Error checking alert status", e );
		}
		return -1;
	}

	/**
	 * Logs in with sample credentials, prints the HTML for one name and value pair, then exits
	 * with status 1.
	 */
	static public void main(String[] s) {
		AustinContext ctx = new AustinContext();
		ctx.getSecurityContext().validate("sampleuser", "<PASSWORD>", "samplecompany");
		System.out.println(Alerts.checkAlert(ctx, EventXML.DB_TO_MKT + "", "synid", "12"));
		System.exit(1);		
	}

}
