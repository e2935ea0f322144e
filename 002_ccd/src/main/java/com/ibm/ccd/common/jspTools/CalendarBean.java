/*
 * Builds HTML month calendars by starting a GregorianCalendar on the first of the requested month
 * and stepping it one day at a time until its month field changes. CalendarTableDetail draws tall
 * cells holding day numbers and per-day activity text. CalendarTableSummary draws a compact grid
 * with a background color for each day. Both pad the first week with empty cells up to the weekday
 * of the first. The constructor copies color C3 of the context's scheme into three of the public
 * color fields, which both render methods read later; the other color fields keep their defaults
 * unless a caller assigns them.
 */
package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Renders month calendars as HTML tables.
 * @see com.ibm.ccd.common.context.AustinContext
 * @see com.ibm.ccd.common.util.DateUtils
 */
  
public class CalendarBean {
public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Austin Context
	 */
	AustinContext ctx;

	/**
	 * CVS Header
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/CalendarBean.java#6 $";

	/**
	 * CVS name
	 */
	private static final String cvsTagName = "$Name:  $";
	
	/**
	 * These values are pasted as-is after bgcolor= or color=, so each default carries its own
	 * single quotes; a replacement must also be a complete attribute value.
	 */
	public String summaryBgHeaderColor = "'#CCCCFF'";
	public String sumBgColor = "'#99ff99'";
	public String detailHeaderBgColor = "'#000099'";
	public String tableBgColor = "'#848484'";
	public String timeColor = "'red'";
	public String invalidDayColor = "'#eeeeee'";
	public String weekdayColor = "'white'";
	public String weekendColor = "'#ccccff'";
	public String weekdaysFontColor = "'#000000'";
	public String weekdaysFontFace = "'Arial, Helvetica, sans-serif'";
	

	/**
	 * ctx is used at once to look up the color scheme for subMenu, so it must not be null; it is
	 * also kept for the DateUtils instances that supply day and month names.
	 */
	public CalendarBean(AustinContext ctx, int subMenu)
	{ 
		this.ctx = ctx;
		this.summaryBgHeaderColor = ctx.getGUIContext().getColorScheme( ctx.getPageColorScheme(subMenu)).getC3();
		this.detailHeaderBgColor = ctx.getGUIContext().getColorScheme( ctx.getPageColorScheme(subMenu)).getC3();
		this.weekendColor = ctx.getGUIContext().getColorScheme( ctx.getPageColorScheme(subMenu)).getC3();
	}

    /**
     * Prints out a calendar table as html, including details of the month on the
     * respective days.
     * @param month The month to print in java GregorianCalendar notation
     * @param year The year to print in java GregorianCalendar notation
     * @param activityStrings Strings, each string contains details of the date for the month.
     * <br>
     * e.g. activityStrings[1] = "Meeting &gt; 9 am"
     * <br>
     * The array is indexed by the day of the month, from date 1
     * up to the last date of the month.
     * Only basic html formatting characters should be included.
     * The strings will be automatically wrapped around a font size tag.
     * @return The calendar as an html table
     */
	public String CalendarTableDetail(int month, int year, String[] activityStrings) {
    	String cal = "";

        //*** Setup the date and dayOfWeek for printing
        Calendar myCalendar = new GregorianCalendar();
        // The calendar starts at the current instant and only the date fields are replaced; month
        // is zero-based as in Calendar.MONTH. An out-of-range month rolls over under the default
        // lenient calendar, e.g. 12 becomes January of the next year, whose MONTH of 0 never
        // equals 12, so no week rows are drawn.
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, 1);
        
        DateUtils du = new DateUtils(ctx);
        
        myCalendar.get(Calendar.MONTH);
        final int monthToPrint   = month;
        // Weekday of the first, from 1 for Sunday to 7 for Saturday; if the first is a Wednesday
        // (4), the first row gets three padding cells and days fill columns 4 to 7.
        int currDay              = myCalendar.get(Calendar.DAY_OF_WEEK);

        //*** Set the calendar
        cal = cal + "<table border=0 cellspacing ='1' width='100%' bgcolor=" + tableBgColor + ">\n";

        //*** Weekday header row
        cal = cal + "<tr>";
        cal = cal+ "<font color=" + weekdaysFontColor + " >";
        for( int i = 0; i < 7; i++)
        {
         cal = cal + "  <td width='14%' bgcolor=" + detailHeaderBgColor + "><b><font color=" + weekdaysFontColor + " >" + du.mediumDays[i] + "</font></b></td>";
        }
        cal = cal + "</font>";
        cal = cal + "</tr>";

        //*** One row per week of the month
        while( myCalendar.get(Calendar.MONTH) == monthToPrint )
        {
            cal = cal + "<tr valign='top'>\n";
         //*** Pad before the first of the month
            for (int i = 1; i < currDay; i++)
            {
	           // Only the first row is padded: every later row begins right after a Saturday, so
	           // currDay is 1 and this loop runs zero times.
	           cal = cal + "<td";
	           
	           cal = cal + " height='50' bgcolor=" + this.invalidDayColor + "  width='14%'";
	           
	           cal = cal + ">\n";
             	cal = cal + "&nbsp;";
            	cal = cal + "</td>\n";
            }
     
            //*** Print actual column
            for (int i = currDay; i <=7; i++)
            {
			    // The last row is always filled out to Saturday; days that have already rolled
			    // into the next month get grey blank cells, e.g. a 30-day month ending on a
			    // Tuesday gets four of them.
			    cal = cal + "<td";
            	if( myCalendar.get(Calendar.MONTH) == monthToPrint )
            	{
          		// currDay always holds the weekday of the date being drawn, because it is re-read
          		// after each advance, so 1 and 7 mark Sunday and Saturday.
          		if(currDay == 7 || currDay == 1)
          		{
                    cal = cal + " height='50' bgcolor=" + this.weekendColor + " width='14%'";
          		}
          		else
          		{
		            cal = cal + " height='50' bgcolor=" + this.weekdayColor + " width='14%'";
          		}
            	}
            	else
            	{
            	  cal = cal + " height='50' bgcolor=" + this.invalidDayColor + " width='14%'";
            	  
            	}
            	cal = cal + ">\n";

            	if( myCalendar.get(Calendar.MONTH) == monthToPrint)
            	{
            		cal = cal + "<b>";
            	  cal = cal + myCalendar.get(Calendar.DAY_OF_MONTH);
            	  cal = cal + "</b>";

            		cal = cal + "<br><font size='-2'>";
	            // activityStrings is indexed by day of month, so it needs an entry for every day
	            // up to the month's last (length 32 covers any month); index 0 is never read, a
	            // null entry prints nothing, and text is inserted without escaping.
	            if(activityStrings[myCalendar.get(Calendar.DAY_OF_MONTH)] != null)
	            {
	                cal = cal + activityStrings[myCalendar.get(Calendar.DAY_OF_MONTH)];
	            }
            		cal = cal + "</font>";
            	}
            	else
            	{
          		cal = cal + "&nbsp;";
            	}

            	// This single advance drives both loops: the inner loop ends on Saturday, and the
            	// outer loop stops once the month changes. Adding a day also rolls the year, e.g.
            	// December 31 becomes January 1, MONTH 0 no longer equals 11.
            	myCalendar.add(Calendar.DATE,1);
            	currDay = myCalendar.get(Calendar.DAY_OF_WEEK);

            	cal = cal + "</td>\n";
            }
            cal = cal + "</tr>";
        }

        // The footer repeats the weekday names; here the header color sits on the row instead of
        // on each cell.
        cal = cal + "<tr bgcolor=" + this.detailHeaderBgColor + ">";
        //*** Weekday footer row
		cal = cal+ "<font color=" + weekdaysFontColor + " >";
        for( int i = 0; i < 7; i++)
        {
         cal = cal + "  <td width='14%'><b><font color=" + weekdaysFontColor + " >" + du.mediumDays[i] + "</font></b></td>";
        }
        
        cal = cal + "</font>";
        cal = cal + "</tr>";
        
        cal = cal + "</table>\n";
        
        return cal;
    } //*** End CalendarTable Method

	/**
	 * bgColors is indexed by day of month like activityStrings, but its entries must not be null
	 * because length() is called on them; an empty string leaves the cell without a bgcolor
	 * attribute.
	 */
	public String CalendarTableSummary(int month, int year, String[] bgColors) {
    	DateUtils du = new DateUtils(ctx);
    	String cal = "";
    	final String smallFontProps = "size='-1'" ;
        //*** Setup the date and dayOfWeek for printing
        Calendar myCalendar = new GregorianCalendar();
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, 1);
        
        myCalendar.get(Calendar.MONTH);
        final int monthToPrint   = month;
        // The same weekday numbering as the detail table decides the padding of the first row.
        int currDay              = myCalendar.get(Calendar.DAY_OF_WEEK);
        
        //*** Set the calendar
        cal = cal + "<table border=0>\n";
        
        cal = cal + "<tr bgcolor=" + this.summaryBgHeaderColor + ">";
        cal = cal + "  <td colspan='8'>";
        // du.months is read with the zero-based month, after any lenient rollover has been
        // applied.
        cal = cal + "      <div align='center'><font size='-1' ><b>" + du.months[myCalendar.get(Calendar.MONTH)] + "</b></font></div>";
        cal = cal + "  </td>";
        cal = cal + "</tr>";
        
        cal = cal + "<tr>";
        for( int i = 0; i < 7; i++)
        {
         cal = cal + "  <td width='14%'><b><font " + smallFontProps + ">" + DateUtils.shortDays[i] + "</font></b></td>";
        }
        cal = cal + "</tr>";
        
        while( myCalendar.get(Calendar.MONTH) == monthToPrint )
        {
            cal = cal + "<tr valign='top'>\n";
         //*** Pad before the first of the month
            for (int i = 1; i < currDay; i++)
            {
	           cal = cal + "<td width='14%'>\n";
	             cal = cal + "&nbsp;";
            	cal = cal + "</td>\n";
            }
        
            //*** Print actual column
            for (int i = currDay; i <=7; i++)
            {
            	cal = cal + "<td width='14%'";
            	
            	// After the month ends, DAY_OF_MONTH restarts at 1, so trailing cells still read
            	// bgColors[1], bgColors[2] and so on; the nested month check keeps those colors
            	// from being applied.
            	if( bgColors[myCalendar.get(Calendar.DAY_OF_MONTH)].length() > 0 )
            	{
            	  if( myCalendar.get(Calendar.MONTH) == monthToPrint)
            	  {
            		cal = cal + " bgcolor=" + bgColors[myCalendar.get(Calendar.DAY_OF_MONTH)];
            	  }
            	}
            	cal = cal + ">\n";
            	
            	if( myCalendar.get(Calendar.MONTH) == monthToPrint)
            	{
          		cal = cal + "<font " + smallFontProps + ">";
          		cal = cal + myCalendar.get(Calendar.DAY_OF_MONTH);
                cal = cal + "</font>";
            	}
            	else
            	{
          		cal = cal + "<font " + smallFontProps + ">";
          		cal = cal + "&nbsp;";
            		cal = cal + "</font>";
            	}
            		
            	// Same stepping as in the detail table: one day per cell, with the month check in
            	// the while condition ending the rows.
            	myCalendar.add(Calendar.DATE,1);
            	currDay = myCalendar.get(Calendar.DAY_OF_WEEK);
        
            	cal = cal + "</td>\n";
            }
            cal = cal + "</tr>";
        }
        
        cal = cal + "</table>\n";
        return cal;
    } //*** End CalendarTable Method

    /**
     * Appends the current time's calendar fields to doc twice, the second time after the hour is
     * reset, and returns the longer string; the doubled plus signs only apply unary plus to the
     * int values.
     */
    public static String CalendarTest(String doc) {
    	Calendar myCalendar = new GregorianCalendar();
        Date trialTime = new Date();
        myCalendar.setTime(trialTime);
    	
        doc = doc + "<br>ERA: " +  + myCalendar.get(Calendar.ERA);
        doc = doc + "<br>YEAR: " +  + myCalendar.get(Calendar.YEAR);
        doc = doc + "<br>MONTH: " +  + myCalendar.get(Calendar.MONTH);
        doc = doc + "<br>WEEK_OF_YEAR: " +  + myCalendar.get(Calendar.WEEK_OF_YEAR);
        doc = doc + "<br>WEEK_OF_MONTH: " +  + myCalendar.get(Calendar.WEEK_OF_MONTH);
        doc = doc + "<br>DATE: " +  + myCalendar.get(Calendar.DATE);
        doc = doc + "<br>DAY_OF_MONTH: " +  + myCalendar.get(Calendar.DAY_OF_MONTH);
        doc = doc + "<br>DAY_OF_YEAR: " +  + myCalendar.get(Calendar.DAY_OF_YEAR);
        doc = doc + "<br>DAY_OF_WEEK: " +  + myCalendar.get(Calendar.DAY_OF_WEEK);
        doc = doc + "<br>DAY_OF_WEEK_IN_MONTH: " +  + myCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        doc = doc + "<br>AM_PM: " +  + myCalendar.get(Calendar.AM_PM);
        doc = doc + "<br>HOUR: " +  + myCalendar.get(Calendar.HOUR);
        doc = doc + "<br>HOUR_OF_DAY: " +  + myCalendar.get(Calendar.HOUR_OF_DAY);
        doc = doc + "<br>MINUTE: " +  + myCalendar.get(Calendar.MINUTE);
        doc = doc + "<br>SECOND: " +  + myCalendar.get(Calendar.SECOND);
        doc = doc + "<br>MILLISECOND: " +  + myCalendar.get(Calendar.MILLISECOND);
        // Offsets are in milliseconds, and the integer division truncates them to whole hours,
        // e.g. 19800000 ms (5.5 hours) shows as 5.
        doc = doc + "<br>ZONE_OFFSET: " +  + (myCalendar.get(Calendar.ZONE_OFFSET)/(60*60*1000));
        doc = doc + "<br>DST_OFFSET: " +  + (myCalendar.get(Calendar.DST_OFFSET)/(60*60*1000));

        doc = doc + "<br>Current Time, with hour reset to 3";
        // With HOUR_OF_DAY cleared, HOUR combines with the current AM_PM, so at 15:20 the result
        // is 15:20 again and at 10:00 it becomes 03:00.
        myCalendar.clear(Calendar.HOUR_OF_DAY); // so doesn't override hour
        myCalendar.set(Calendar.HOUR, 3);
        
        doc = doc + "<br>ERA: " +  + myCalendar.get(Calendar.ERA);
        doc = doc + "<br>YEAR: " +  + myCalendar.get(Calendar.YEAR);
        doc = doc + "<br>MONTH: " +  + myCalendar.get(Calendar.MONTH);
        doc = doc + "<br>WEEK_OF_YEAR: " +  + myCalendar.get(Calendar.WEEK_OF_YEAR);
        doc = doc + "<br>WEEK_OF_MONTH: " +  + myCalendar.get(Calendar.WEEK_OF_MONTH);
        doc = doc + "<br>DATE: " +  + myCalendar.get(Calendar.DATE);
        doc = doc + "<br>DAY_OF_MONTH: " +  + myCalendar.get(Calendar.DAY_OF_MONTH);
        doc = doc + "<br>DAY_OF_YEAR: " +  + myCalendar.get(Calendar.DAY_OF_YEAR);
        doc = doc + "<br>DAY_OF_WEEK: " +  + myCalendar.get(Calendar.DAY_OF_WEEK);
        doc = doc + "<br>DAY_OF_WEEK_IN_MONTH: " +  + myCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        doc = doc + "<br>AM_PM: " +  + myCalendar.get(Calendar.AM_PM);
        doc = doc + "<br>HOUR: " +  + myCalendar.get(Calendar.HOUR);
        doc = doc + "<br>HOUR_OF_DAY: " +  + myCalendar.get(Calendar.HOUR_OF_DAY);
        doc = doc + "<br>MINUTE: " +  + myCalendar.get(Calendar.MINUTE);
        doc = doc + "<br>SECOND: " +  + myCalendar.get(Calendar.SECOND);
        doc = doc + "<br>MILLISECOND: " +  + myCalendar.get(Calendar.MILLISECOND);
        doc = doc + "<br>ZONE_OFFSET: " +  + (myCalendar.get(Calendar.ZONE_OFFSET)/(60*60*1000));
        doc = doc + "<br>DST_OFFSET: " +  + (myCalendar.get(Calendar.DST_OFFSET)/(60*60*1000));
        
        
        return doc;
    } //*** End CalendarTest Method



} //*** End class
