/*
 * Declares the date services of an AustinContext: turning Date values into text for the database,
 * HTML pages, file names, ISO 8601 and Commerce One, and parsing such text back into Date. A
 * per-user time difference, set from an int by setTimeDifference, feeds the two methods that shift
 * a Date. Parse methods report bad input through ParseException, while the DB and Commerce One
 * conversions declare AustinException instead. checkDate and checkDateTime take a default Date and
 * declare no exception.
 */
package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

/** Date sub-context of an AustinContext: date formats, parsing and the user's time difference. */
public interface IDateContext {

    public abstract void initContext(AustinContext ctx);
    public abstract void setTimeDifference(int iUserTimeZone);
    /**
     * Both this method and addDateForJava map one Date to another Date, and neither declares a
     * checked exception.
     */
    public abstract Date addDateForDisplay(Date d);
    public abstract Date addDateForJava(Date d);
    /**
     * Takes the database text and returns display text, so two string formats meet here and a
     * failure comes out as AustinException.
     */
    public abstract String formatDBDate(String DBFullDate) throws AustinException;
    public abstract String formatDBTime(String DBFullDate) throws AustinException;
    public abstract String formatDBDateTime(String DBFullDate) throws AustinException;
    public abstract String formatJava4HtmlDate(Date d);
    public abstract String formatJava4HtmlDateNoYear(Date d);
    public abstract String formatJava4HtmlDateFullMonth(Date d);
    public abstract String formatJava4HtmlDateNoYearFullMonth(Date d);
    public abstract String formatJava4HtmlTime(Date d);
    public abstract String formatJava4HtmlDateTime(Date d);
    public abstract String formatJava4HtmlDateTime3(Date d);
    public abstract String formatJava4DBDateTimeForAttrValue(Date d);
    public abstract String formatJava4DBDateTime(Date d);
    public abstract String formatJava4DBDate(Date d);
    /**
     * Overload of formatJava4DBDate that takes a boolean incrementDay flag.
     */
    public abstract String formatJava4DBDate(Date d, boolean incrementDay);
    public abstract String formatDateTimeWithSeconds(Date d);
    public abstract String formatDateForDB(Date d);
    public abstract Date dateFromDB(String DBDate) throws AustinException;
    public abstract Date parseDate(String sDate) throws ParseException;
    public abstract String formatAustinFilename(Date d) throws AustinException;
    public abstract String getUnAustinFileNameFromPath(String sPath);
    public abstract String getCurrentDate();
    public abstract String getCurrentDateTime();
    public abstract Date parseCurrentDateTime(String value) throws ParseException;
    public abstract Date parseCurrentDate(String value) throws ParseException;
    public abstract Date parseCurrentDateWithSlash(String value) throws ParseException;
    public abstract String getCurrentDateTimeWithSeconds();
    /**
     * Declares no checked exception, unlike the other parse methods, which all declare
     * ParseException.
     */
    public abstract Date getDatefromDateTimeWithSeconds(String dateTimeWithSeconds);
    public abstract Date parseJava2HtmlDate(String str) throws ParseException;
    public abstract boolean isValid(String date);
    public abstract String formatCommerceOneDate(String commerceOneDate) throws AustinException;
    public abstract Date dateFromCommerceOne(String commerceOneDate) throws AustinException;
    public abstract String formatJava4CommerceOneDateTime(Date d) throws AustinException;
    public abstract Date dbNormalizeDate(Date d);
    public abstract Date parseJava2DBDate(String date) throws ParseException;
    public abstract Date parseJava2DBDateTime(String datetime) throws ParseException;
    public abstract String formatISO8601Date(Date d);
    /**
     * Takes a fallback Date alongside the text and declares no exception.
     */
    public abstract Date checkDate(String date, Date defaultDate);
    public abstract Date checkDateTime(String datetime, Date defaultDate);
    /**
     * Returns a NumberFormat, the only member here that is not about dates.
     */
    public abstract NumberFormat getNumberFormatDoubleNoScientific();
}
