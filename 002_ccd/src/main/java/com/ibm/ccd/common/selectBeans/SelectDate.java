/*
 * Renders a form with day, month and year drop-downs for the date held in a DateBean, and writes
 * the submitted choice back into it. getCurrent seeds the drop-downs from the bean's date, or from
 * the current moment when it has none, and posts to url with the select-bean action and next
 * sequence number. getAfter shows the bean's name. doSelect rebuilds a Calendar from whichever
 * date and time parameters arrived and stores the result in the bean.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DateBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.DateUtils;
import com.ibm.ccd.common.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/** 
 * SelectDate provides a drop down set to allow selection of the time a 
 * SelectNamedBean is valid for. The time defaults to NOW
 * 
 */
public class SelectDate extends SelectNamedBean {
	/**
	 * Copyright message constant for the IBM Copyright statement. <br>
	 */
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * CVS Header
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDate.java#6 $";
	/**
	 * CVS Tag name
	 */
	private static final String cvsTagName = "$Name$";
	

	/**
	 * This is the same DateBean passed to the parent, kept with its concrete type so its date can
	 * be read and set.
	 */
	private DateBean m_date = null;
	
	public SelectDate( AustinContext ctx, DateBean date ) {
		super( ctx, date );
		m_date =  date ;
		// The prefix includes the bean's which-string, so DateBeans with different which-strings
		// get different prefixes.
		prefix = "date" + date.getWhichString();
	}

	private static String[] getMinuteList() {
		String[] MINUTE = new String[55];
		for( int i = 0; i < MINUTE.length; i++ ) {
		    MINUTE[i] = (i + 5) + "";
		}
		return MINUTE;
	}
	
	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException {

		Calendar cal = Calendar.getInstance();
		// A bean without a date shows today, which is also what the form submits if left
		// untouched.
		cal.setTime( m_date.getDate() == null ? new Date() : m_date.getDate() );

		StringBuffer table = new StringBuffer( 200 );
		
		// The submit handler always lets the post go through.
		String jsCheck = "return true;";


		//Here we start of the date form so they can update things like the time it needs to go off.
		table.append( "\n<table>\n" );
		table.append( "<form method=post name=\"sel_sch_details_form\" action=\"" + url + "\" onsubmit=\'" + jsCheck + "\'>\n" );
		table.append( "<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n" );
		table.append( "<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n" );
		table.append( currentBackLinks.getIntoForm() + "\n" );
		table.append( "<tr> <td>\n " + ctx.getMessage( ResourceList.SELECTBEANS_INFO_SELECT ) + " </td> <td> <table> <tr> " );
		table.append( "<td>"
					+ ctx.getMessage( ResourceList.AUSTINBEANS_INFO_DATE )
					+ ":</td> \n"
					+ "<td> "
					+ UtilBean.dropDown(
								ctx,
								"sel_day",
								DateUtils.getDayNumbers(),
								DateUtils.getDayNumbers(),
								"" + cal.get( Calendar.DATE ),
								"",
								false)
					+ "</td>\n" );
		// Calendar months are zero-based, so March preselects "2"; doSelect passes the submitted
		// value straight back to Calendar.MONTH.
		table.append( "<td>"
					+ ctx.getMessage( ResourceList.AUSTINBEANS_INFO_MONTH )
					+ ":</td> \n"
					+ "<td> "
					+ UtilBean.dropDown(
								ctx,
								"sel_month",
								DateUtils.monthIds,
								DateUtils.getMonthNames( ctx ),
								"" + cal.get( Calendar.MONTH ),
								"",
								false)
					+ "</td>\n" );
		table.append( "<td>"
					+ ctx.getMessage( ResourceList.AUSTINBEANS_INFO_YEAR )
					+ ":</td> \n"
					+ "<td> "
					+ UtilBean.dropDown(
								ctx,
								"sel_year",
								DateUtils.getYearNumbers(),
								DateUtils.getYearNumbers(),
								"" + cal.get( Calendar.YEAR ),
								"" )
					+ "</td>\n" );
		table.append( "</td> </tr> </table> \n</td> \n" );
		table.append( "" );
		table.append( "<td>"
					+ UtilBean.getSubmitButton( ctx, ctx.getImage( ResourceList.COMMON_IMAGE_SELECT_BUTTON ), "sel_sch_details_form" ,true)
					+ "</td>");			
		table.append(" </tr>");
		table.append("\n </form>");
		table.append("</table>\n" );
		return table;
	}


	public StringBuffer getAfter() {
		StringBuffer table = new StringBuffer( "\n<table> <tr><td>\n" );
		table.append( m_date.getName() );
		table.append( "</td></tr></table>\n" );
		return table;
	}


	public void doSelect( HttpServletRequest request ) throws AustinException {
		setRequest( request );
		// The calendar starts at the present moment, so any field not submitted keeps its current
		// value. With only sel_day=15 sent, the result is the 15th of this month and year at the
		// present time of day.
		Calendar cal = Calendar.getInstance();
		// Each parameter falls back to -1 through checkInt, and the checks below treat -1 as
		// leaving that field unchanged.
		int hour = StringUtils.checkInt( request.getParameter( "sel_hour" ), -1 ); 
		int minute = StringUtils.checkInt( request.getParameter( "sel_minute" ), -1 );
		int date = StringUtils.checkInt( request.getParameter( "sel_day" ), -1 );
		int month = StringUtils.checkInt( request.getParameter( "sel_month" ), -1 );
		int year = StringUtils.checkInt( request.getParameter( "sel_year" ), -1 );
		int dayofweek = StringUtils.checkInt( request.getParameter( "sel_dayofweek" ), -1 );

		if( -1 != year ) cal.set( Calendar.YEAR, year );				//set the year
		if( -1 != month ) cal.set( Calendar.MONTH, month );			//set the month
		if( -1 != date ) cal.set( Calendar.DAY_OF_MONTH, date );	//set the day of month
		if( -1 != hour ) cal.set( Calendar.HOUR_OF_DAY, hour );		//set the hour
		if( -1 != minute ) cal.set( Calendar.MINUTE, minute ); 		//set the minute
		if( -1 != dayofweek ) cal.set( Calendar.DAY_OF_WEEK, dayofweek ); //set the day of week
		// The bean's date is replaced in full, including seconds and milliseconds taken from the
		// present moment.
		m_date.setDate( cal.getTime() );
	}
}
