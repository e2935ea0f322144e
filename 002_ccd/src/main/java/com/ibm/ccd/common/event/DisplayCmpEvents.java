package com.ibm.ccd.common.event;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;

import java.util.Vector;

public class DisplayCmpEvents {
	public static final String copyright ="Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/event/DisplayCmpEvents.java#6 $";
   
	private static final String cvsTagName = "$Name:  $";

	
	private AustinContext ctx;
	CountUsage cu;
	/**
	 * carryVal carries the previous day's running level between calls and loop steps. The avg
	 * methods and maxMon reset it from getCarryVal.
	 */
	int carryVal=0;
	int itemMtd=0; 
	/**
	 * This constructor leaves cu null. netCtgMgdPerDay and netOpsPerWeek need the five-argument
	 * constructor.
	 */
	public DisplayCmpEvents(AustinContext ctx) {
		this.ctx = ctx;
	}

	/**
	* Constructs a calculator with a usage counter for the given context.
	* The company, usage name, month and year are not used here.
	* @param ctx
	* @param cmpId
	* @param usageName name of the usage
	*/
	public DisplayCmpEvents(AustinContext ctx, int cmpId,
		String usageName, String mon, String year) {
		
		this.ctx = ctx;
			// Only ctx is used; the other arguments are ignored.
			cu = new CountUsage(ctx);	
	}
	
   
	/**
	 * Days 1-7, 8-14, 15-21 and 22-28 are each averaged over 7. Days 29 and later are averaged
	 * over their own count, so a 31-day month's fifth entry averages days 29-31 over 3. A 28-day
	 * month yields four entries.
	 */
	public Vector avgWeek(int cmpId,String usageName,String mon, String year)
	{
		int usgWeek = 0;carryVal=0;
		carryVal = getCarryVal( cmpId, usageName, mon, year );	
		Vector weekAvgs = new Vector();
		int noOfDays = CountUsage.getMaxDays(mon,year);
		int i = 0;
		
		for (i = 1; i <= 7; i++)
		{
			// Each day's value is the previous day's level plus that day's net change, so values
			// are levels, not increments. For example, a carry of 10 followed by net changes +3
			// and -1 gives 13 and then 12.
			itemMtd = netCtgMtndPerDay( cmpId, usageName, i+"-"+mon+"-"+year, carryVal );
			usgWeek += itemMtd;
			carryVal = itemMtd;
		}
		// Casting to float keeps fractions, so 10 over 7 gives about 1.43, not 1.
		Float week1Avg = new Float(usgWeek/(float)7);
		weekAvgs.addElement(week1Avg);
		
		usgWeek=0;
		for (i = 8; i <= 14; i++)
		{
			itemMtd = netCtgMtndPerDay( cmpId, usageName, i+"-"+mon+"-"+year, carryVal );
			usgWeek += itemMtd;
			carryVal = itemMtd;
		}
		Float week2Avg = new Float(usgWeek/(float)7);
		weekAvgs.addElement(week2Avg);
		usgWeek=0;
		for (i = 15; i <= 21; i++)
		{
			itemMtd = netCtgMtndPerDay( cmpId, usageName, i+"-"+mon+"-"+year, carryVal );
			usgWeek += itemMtd;
			carryVal = itemMtd;
		}
		Float week3Avg = new Float(usgWeek/(float)7);
		weekAvgs.addElement(week3Avg);
		usgWeek=0;
		for (i = 22; i <= 28; i++)
		{
			itemMtd = netCtgMtndPerDay( cmpId, usageName, i+"-"+mon+"-"+year, carryVal );
			usgWeek += itemMtd;
			carryVal = itemMtd;
		}
		Float week4Avg = new Float(usgWeek/(float)7);
		weekAvgs.addElement(week4Avg);
		usgWeek=0;
		if(noOfDays>28){				
			for (i = 29; i <= noOfDays; i++)
			{
				itemMtd = netCtgMtndPerDay( cmpId, usageName, i+"-"+mon+"-"+year, carryVal );
				usgWeek += itemMtd;
				carryVal = itemMtd;
			}
			Float week5Avg = new Float((float)usgWeek/(noOfDays-28));
			weekAvgs.addElement(week5Avg);
			return weekAvgs;
		}
		return weekAvgs;
	}
	
	/**
	 * This returns one Integer per day holding that day's running level, not an average.
	 */
	public Vector avgDay(int cmpId,String usageName,String mon, String year)
	{
		carryVal=0;
		carryVal = getCarryVal( cmpId, usageName, mon, year );	
		Vector dayValues = new Vector();
		int noOfDays = CountUsage.getMaxDays(mon,year);
		for (int i = 1; i <= noOfDays; i++)
		{		
			itemMtd = netCtgMtndPerDay( cmpId, usageName, i+"-"+mon+"-"+year, carryVal );				
			carryVal = itemMtd;
			Integer dayValue = new Integer(itemMtd);
			dayValues.addElement(dayValue);
		}
		return dayValues;
	}
	
	public float avgMon(int cmpId,String usageName,String mon, String year)
	{
		carryVal=0;
		carryVal = getCarryVal( cmpId, usageName, mon, year );	
		int usgMon = 0;
		int noOfDays = CountUsage.getMaxDays(mon,year);
		for (int i = 1; i <= noOfDays; i++)
		{	
			itemMtd = netCtgMtndPerDay( cmpId, usageName, i+"-"+mon+"-"+year, carryVal );
			usgMon += itemMtd;
			carryVal = itemMtd;
		}
		// The sum of the daily levels is divided by the number of days in the month as a float.
		return (float)usgMon/noOfDays ;
	}

	
	public int maxMon(int cmpId,String usageName,String mon, String year)
	{
		int maxMon=0;
		// The tiny positive start means only levels above zero replace it. If every level is zero
		// or below, the method returns 0.
		double big = 0.000000001;
		carryVal = getCarryVal( cmpId, usageName, mon, year );
		int noOfDays = CountUsage.getMaxDays(mon,year);
		for (int i = 1; i <= noOfDays; i++)
		{	
			// This starts from the month's carry given by getCarryVal.
			itemMtd = netCtgMtndPerDay( cmpId, usageName, i+"-"+mon+"-"+year, carryVal );
			if(itemMtd>big){
				big = itemMtd;
			}	
			carryVal = itemMtd;		       
		}
		if(big!=0.000000001)
			maxMon = (int)big;      
		return maxMon;
	}

	

	/**
	 * For each event of the usage, evtAttMap entries that start with the event name add that day's
	 * count when typed "increment" and subtract it when typed "decrement". Other types are
	 * ignored. This needs cu to be set.
	 */
	public int netCtgMgdPerDay(int cmpId,String usageName,String day)
	{   
		String[] evtTypeAray = UsageXML.evtAttMap;
		String evtType="";
		Vector evt = getEvtVector(usageName);		
		int ctgmgd=0;
		for(int i=0;i<evt.size();i++){
			for(int j=0;j<evtTypeAray.length;j++){
				String s = (String)evt.elementAt(i);					
				if(evtTypeAray[j].startsWith(s)){
					// This skips the event name plus one separator character to get the type.
					evtType = evtTypeAray[j].substring((s.length()+1),evtTypeAray[j].length());
					if(evtType.equals("increment")){						
						ctgmgd += cu.getUsageForDay(cmpId,s,day);
					}
					else if(evtType.equals("decrement")){							
						ctgmgd -= cu.getUsageForDay(cmpId,s,day);
					}
				}
			}
		}
		return ctgmgd;		
	}
	
	public int netCtgMtndPerDay(int cmpId,String usageName,String day,int preValue)
	{
		return (preValue) + netCtgMgdPerDay(cmpId,usageName,day);
	}
	
	
	
	/**
	 * The usage is trimmed. "-1", or a usage whose drivenByArray entry is null, yields an empty
	 * vector. Otherwise the vector holds the text after the name and one separator character from
	 * each usgEvtMap entry starting with the usage.
	 */
	public static Vector getEvtVector(String usage)
	{
			usage = usage.trim();
			Vector evtVector = new Vector();		
			String[] usgEvtMap = UsageXML.usgEvtMap;
			String evt_name = "";		
			if(!usage.equals("-1")){
				int usgId = UsageXML.getUsageId(usage);			
				String drivenBy = (String)UsageXML.drivenByArray[usgId];			
				if (drivenBy!=null)
				{	
					for(int i=0;i<usgEvtMap.length;i++)
					{
						if(usgEvtMap[i].startsWith(usage))
						{
							evt_name = usgEvtMap[i].substring((usage.length()+1),usgEvtMap[i].length());	
							evtVector.addElement(evt_name);		
						}
					}
					return evtVector;
				}
			}
			return evtVector;
	}
	
	public int netOpsPerWeek(int cmpId,String usageName,String dayStart,String dayEnd)
	{   
		Vector evt = getEvtVector(usageName);		
		int opsWeek = 0;
		for(int i=0;i<evt.size();i++){
			// Every event's weekly count is added, with no increment or decrement sign.
			opsWeek += cu.getUsageForWeek(cmpId,(String)evt.elementAt(i),dayStart,dayEnd);			
		}
		return opsWeek;		
	}
	
	/**
	 * This returns the previous month's stored value, for January December's of the year before. It
	 * returns 0 for an unknown month, when there are no rows, or on any exception. Only the first
	 * cell is used.
	 */
	public int getCarryVal( int cmpId, String usageName, String mon, String year ){
	/*
		Looks up the value of the previous month using a "%Mon-YY%" date pattern
	*/	
		int val =0;
   		int act = CountUsage.getMonth(mon);
   		int prev=0;
		if( act >= 0 ){
			prev = act-1;
			if( act == 0 ){
				year = String.valueOf(Integer.parseInt(year)-1);
			}
			String monprev = CountUsage.getMonth(prev);
			// The year must have at least four characters; a shorter year throws here, outside the
			// try. Year "2004" contributes "04", and for January the year is stepped back along
			// with the month.
			String day ="%"+monprev+"-"+year.substring(2,4)+"%";
			try {
				String[][] cVal = QueryExec.getPrevValMonth(ctx, cmpId, usageName, ctx.getDateContext().parseJava2DBDate(day));
				if (cVal.length != 0){
					val = Integer.parseInt(cVal[0][0]);
				}
				else{
					val = 0;
				}									
			}catch(Exception ex){
				//no db values for the year and month, return 0
				return 0;
			}//end-of-catch
		}else{
			return 0;
		}
		return val;
	}
	   
}
