/*
 * Computes daily, weekly-average, monthly-average and monthly-maximum counts for one company and
 * usage name over a given month. Every figure is built from netSchItmMtndPerDay, which queries one
 * day's count, with days formatted as "d-mon-year" and the month length taken from
 * CountUsage.getMaxDays. The loops write each day's count into the shared field itemMtd before
 * using it, so concurrent calls on one instance would overwrite each other's values.
 */
package com.ibm.ccd.common.event;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;

import java.util.Vector;

public class DisplaySchEvents {

    public static final String copyright =
        "Licensed Material - Property of Acme Software " +
        ", 5724-I68. " +
        "(C) Copyright Acme Software 2000, 2004 " +
        "- All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA " +
        "ADP Schedule Contract with Acme Software.";


    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/event/DisplaySchEvents.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    private AustinContext ctx;
    CountUsage cu;

    /**
     * Holds the count most recently fetched by any method; each loop reads it only right after
     * assigning it.
     */
    int itemMtd = 0;

    public DisplaySchEvents(AustinContext ctx) {
        this.ctx = ctx;
        cu = new CountUsage(this.ctx);
    }

    /**
     * Returns a Vector of Float averages for days 1–7, 8–14, 15–21 and 22–28, each divided by 7,
     * plus a fifth entry for the remaining days only when the month has more than 28 days. For
     * example, a 28-day month yields 4 entries and a 31-day month yields 5.
     */
    public Vector avgWeek(int cmpId, String usageName, String mon, String year) {

        Vector weekAverages = new Vector();
        int usgWeek = 0;
        int noOfDays = CountUsage.getMaxDays(mon, year);

        for (int i = 1; i <= 7; i++) {
            itemMtd =
                netSchItmMtndPerDay(
                    cmpId,
                    usageName,
                    i + "-" + mon + "-" + year);
            usgWeek = usgWeek + itemMtd;
        }
        // Dividing the int total by 7F gives a float average, so a weekly total of 10 gives about
        // 1.43 rather than 1.
        Float firstWeek = new Float(usgWeek / 7F);
        weekAverages.addElement(firstWeek);
        usgWeek = 0;
        for (int i = 8; i <= 14; i++) {
            itemMtd =
                netSchItmMtndPerDay(
                    cmpId,
                    usageName,
                    i + "-" + mon + "-" + year);
            usgWeek = usgWeek + itemMtd;
        }
        Float secondWeek = new Float(usgWeek / 7F);
        weekAverages.addElement(secondWeek);
        usgWeek = 0;
        for (int i = 15; i <= 21; i++) {
            itemMtd =
                netSchItmMtndPerDay(
                    cmpId,
                    usageName,
                    i + "-" + mon + "-" + year);
            usgWeek = usgWeek + itemMtd;
        }
        Float thirdWeek = new Float(usgWeek / 7F);
        weekAverages.addElement(thirdWeek);
        usgWeek = 0;
        for (int i = 22; i <= 28; i++) {
            itemMtd =
                netSchItmMtndPerDay(
                    cmpId,
                    usageName,
                    i + "-" + mon + "-" + year);
            usgWeek = usgWeek + itemMtd;
        }
        Float fourthWeek = new Float(usgWeek / 7F);
        weekAverages.addElement(fourthWeek);
        // With exactly 28 days no tail entry is added, which avoids dividing by zero days.
        if (noOfDays >28) {
            usgWeek = 0;
            for (int i = 29; i <= noOfDays; i++) {
                itemMtd =
                    netSchItmMtndPerDay(
                        cmpId,
                        usageName,
                        i + "-" + mon + "-" + year);
                usgWeek = usgWeek + itemMtd;
            }
            // The tail is divided by the number of remaining days. For example, 3
            // days totalling 21 give 7.0.
            Float restOfMonth = new Float(usgWeek / (float) (noOfDays - 28));
            weekAverages.addElement(restOfMonth);
            return weekAverages;
        } else
            return weekAverages;

    }

    /**
     * Despite the name, no averaging happens: the result holds one Integer count per day, with
     * index 0 for day 1.
     */
    public Vector avgSchDay(
        int cmpId,
        String usageName,
        String mon,
        String year) {
        Vector dayValues = new Vector();
        int noOfDays = CountUsage.getMaxDays(mon, year);

        for (int i = 1; i <= noOfDays; i++) {
            itemMtd =
                netSchItmMtndPerDay(
                    cmpId,
                    usageName,
                    i + "-" + mon + "-" + year);
            Integer dayValue = new Integer(itemMtd);
            dayValues.addElement(dayValue);
        }

        return dayValues;
    }

    public float avgSchMon(
        int cmpId,
        String usageName,
        String mon,
        String year) {
        int usgMon = 0;
        int noOfDays = CountUsage.getMaxDays(mon, year);

        for (int i = 1; i <= noOfDays; i++) {
            itemMtd =
                netSchItmMtndPerDay(
                    cmpId,
                    usageName,
                    i + "-" + mon + "-" + year);
            usgMon = usgMon + itemMtd;
        }
        // The cast makes the division floating point, so 45 over 30 days gives 1.5 instead of 1.
        return (float) usgMon / noOfDays;
    }

    /**
     * Returns the highest daily count in the month, or 0 when no day has a count of at least 1.
     */
    public int maxSchMon(
        int cmpId,
        String usageName,
        String mon,
        String year) {
        int maxMon = 0;
        // sentinel start value; stays unchanged when no day has a positive count
        double big = 1.0e-09;
        int noOfDays = CountUsage.getMaxDays(mon, year);

        for (int i = 1; i <= noOfDays; i++) {
            itemMtd =
                netSchItmMtndPerDay(
                    cmpId,
                    usageName,
                    i + "-" + mon + "-" + year);
            // Since counts are ints, any count of 1 or more beats the sentinel, while zero and
            // negative counts never replace it.
            if (itemMtd > big)
                big = (double) itemMtd;
        }
        if (big != 1.0e-09)
            maxMon = (int) big;
        return maxMon;
    }

    /**
     * Asks QueryExec.getSkueForDay for the day's rows and uses the first column of the first row
     * as the count. An empty result gives 0.
     */
    public int netSchItmMtndPerDay(
        int cmpId,
        String usageName,
        String day) {
        int itmDay = 0;
        try {
            String[][] evts = null;
            // The "d-mon-year" string is converted to a database date by the context's date
            // context before the query.
            evts =
                QueryExec.getSkueForDay(
                    ctx,
                    cmpId,
                    usageName,
                    ctx.getDateContext().parseJava2DBDate(day));


            if (evts.length != 0) {
                // The cell is parsed as an integer; a non-numeric value throws
                // NumberFormatException.
                itmDay = (new Integer(evts[0][0])).intValue();
            } else {
                itmDay = 0;
            }
            return itmDay;

        } catch (Exception ex) {
            return 0;
        }
    }
}
