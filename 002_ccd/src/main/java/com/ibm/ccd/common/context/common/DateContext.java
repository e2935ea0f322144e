package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDateContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles the details of formatting dates to or parsing dates from their string forms.
 */
public class DateContext implements IDateContext {
    // This is a SimpleDateFormat object that formats/parses a date as yyyy-MM-dd HH:mm:ss, the date and
    // time format used by the database.
    public SimpleDateFormat DB2Java = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Each formatter is held per instance and keeps mutable parsing state, so one DateContext
     * should not be used by several threads at once. All formatters use the default locale and
     * time zone.
     */
    public SimpleDateFormat ISO8601Date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public SimpleDateFormat Java2HtmlDate = new SimpleDateFormat("dd-MMM-yyyy");
    public SimpleDateFormat Java2HtmlDateNoYear = new SimpleDateFormat("dd-MMM");
    public SimpleDateFormat Java2HtmlDate2 = new SimpleDateFormat("dd-MMMM-yyyy");
    public SimpleDateFormat Java2HtmlDate3 = new SimpleDateFormat("MM/dd/yyyy");
    public SimpleDateFormat Java2HtmlDateNoYear2 = new SimpleDateFormat("dd-MMMM");
    public SimpleDateFormat Java2HtmlTime = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat Java2HtmlDateTime = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm");
    public SimpleDateFormat Java2HtmlDateTime2 = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
    public SimpleDateFormat Java2HtmlDateTime3 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    public SimpleDateFormat AustinFilename = new SimpleDateFormat("yyyyMMdd_HHmmsszzz-");
    public SimpleDateFormat Java2DBDate = new SimpleDateFormat("dd-MMM-yyyy");
    public SimpleDateFormat Java2DBDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    public SimpleDateFormat CommerceOneDateTime = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
    public SimpleDateFormat JavaToString = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
    private AustinContext m_ctx;

    private NumberFormat m_numberFormatDoubleNoScientific = NumberFormat.getInstance();

    //User date time minus server date time
    public int iTimeDifference = 0;

    /**
     * Constructor that intitializes formatting objects to return non-lenient parsing. (e.g. accepts word 'JAN' as correct January).
     */
    public DateContext() {
        // Non-lenient parsing rejects out-of-range fields such as day 32 or month 13 instead of
        // rolling them into the next month. Month names are matched without regard to case, so the
        // upper-cased output of the format methods parses back.
        this.DB2Java.setLenient(false);
        this.ISO8601Date.setLenient(false);
        this.Java2HtmlDate.setLenient(false);
        this.Java2HtmlDateNoYear.setLenient(false);
        this.Java2HtmlDate2.setLenient(false);
        this.Java2HtmlDate3.setLenient(false);
        this.Java2HtmlDateNoYear2.setLenient(false);
        this.Java2HtmlTime.setLenient(false);
        this.Java2HtmlDateTime.setLenient(false);
        this.Java2HtmlDateTime2.setLenient(false);
        this.Java2HtmlDateTime3.setLenient(false);
        this.AustinFilename.setLenient(false);
        this.Java2DBDate.setLenient(false);
        this.Java2DBDateTime.setLenient(false);
        this.CommerceOneDateTime.setLenient(false);
        this.JavaToString.setLenient(false);

        // With grouping off and at least one fraction digit, 1234567.0 formats as "1234567.0" and
        // 3 as "3.0" rather than "1,234,567" and "3". Every fraction digit of a double is kept,
        // and the separator follows the default locale.
        m_numberFormatDoubleNoScientific.setGroupingUsed(false);
        m_numberFormatDoubleNoScientific.setMaximumIntegerDigits(Integer.MAX_VALUE);
        m_numberFormatDoubleNoScientific.setMinimumFractionDigits(1);
        m_numberFormatDoubleNoScientific.setMaximumFractionDigits(Integer.MAX_VALUE);

        iTimeDifference = 0;

    }

    /**
     * Initializes this context with the Austin-wide context object.
     *
     * @param ctx the AustinContext object.
     */
    public void initContext(AustinContext ctx) {
        this.m_ctx = ctx;
    }

    /**
     * Set the difference between the server time zone and the user time zone.
     *
     * @param iUserTimeZone the user's time zone offset in hours
     */
    public void setTimeDifference(int iUserTimeZone) {
        // Both offsets are whole hours. -8 is the server offset used when the "timezone" setting
        // gives no integer, and the setting is read on every call.
        int iServerTimeZone = StringUtils.checkInt(Configuration.getValue("timezone"), -8);
        // Example: a user offset of +1 and a server offset of -8 give a difference of 9 hours.
        this.iTimeDifference = iUserTimeZone - iServerTimeZone;
    }

    /**
     * Add or Subtract hours to some date based on the time zone difference between the user and server date displays in austin
     *
     * @param d  Input date
	 * @return   the new date
     */
    public Date addDateForDisplay(Date d) {
        // A zero difference returns the same object, and null stays null whatever the difference.
        if (this.iTimeDifference == 0 || d == null)
            return d;

        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.HOUR_OF_DAY, this.iTimeDifference);
        return cal.getTime();
    }

    /**
     * Add or Subtract hours to some date based on time zone difference between the server and the user date displays for data insertion into the database
     *
     * @param d  Input date
	 * @return   the new date
     */
    public Date addDateForJava(Date d) {
        // A null date is accepted only while the difference is zero, since Calendar.setTime needs
        // a real date otherwise. With a difference of 9 hours, display adds 9 and this subtracts
        // 9.
        if (this.iTimeDifference == 0)
            return d;

        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.HOUR_OF_DAY, -this.iTimeDifference); //reverse the code from method above
        return cal.getTime();

    }



    /**
     * Formats a date given as a String containing DB2 formatted date and returns a String formatted in HTML default format (i.e., dd-MMM-yyyy).
     *
     * @param DBFullDate date and/or time String, as stored in the database.
     * @return String date formatted as HTML (dd-MMM-yyyy).
     */
    public String formatDBDate(String DBFullDate) throws AustinException {
        // The database string must carry the time as well, since dateFromDB parses the full
        // yyyy-MM-dd HH:mm:ss form. The result is shifted for display.
        return this.formatJava4HtmlDate(this.dateFromDB(DBFullDate)).toUpperCase();
    }

    /**
     * Formats a date given as a String containing DB2 formatted date and time and returns a String formatted in HTML default time format (i.e., HH:mm).
     *
     * @param DBFullDate date and time String, as stored in the database.
     * @return String time formatted as HTML (HH:mm).
     */
    public String formatDBTime(String DBFullDate) throws AustinException {
        return this.formatJava4HtmlTime(this.dateFromDB(DBFullDate)).toUpperCase();
    }

    public String formatDBDateTime(String DBFullDate) throws AustinException {
        return this.formatJava4HtmlDateTime(this.dateFromDB(DBFullDate)).toUpperCase();
    }

    /**
     * Formats a date given as a Java Date Object and returns a String formatted in HTML default format (i.e., dd-MMM-yyyy).
     *
     * @param d Java Date Object.
     * @return String date formatted as HTML (dd-MMM-yyyy).
     */
    public String formatJava4HtmlDate(Date d) {
        // Display formats apply the user time difference before formatting, and the month
        // abbreviation is upper-cased.
        return Java2HtmlDate.format(this.addDateForDisplay(d)).toUpperCase();
    }

    /**
     * Formats a date given as a Java Date Object and returns a String formatted in HTML dd-MMM format.
     *
     * @param d Java Date Object.
     * @return String date formatted as HTML dd-MMM.
     */
    public String formatJava4HtmlDateNoYear(Date d) {
        return this.Java2HtmlDateNoYear.format(this.addDateForDisplay(d)).toUpperCase();
    }

    /**
     * Formats a date given as a Java Date Object and returns a String formatted in HTML dd-MMMM-yyyy format.
     *
     * @param d Java Date Object.
     * @return String date formatted as HTML dd-MMMM-yyyy.
     */
    public String formatJava4HtmlDateFullMonth(Date d) {
        // The full month name keeps the locale's own case, unlike the abbreviated forms.
        return this.Java2HtmlDate2.format(this.addDateForDisplay(d));
    }

    /**
     * Formats a date given as a Java Date Object and returns a String formatted in HTML dd-MMMM format.
     *
     * @param d Java Date Object.
     * @return String date formatted as HTML dd-MMMM.
     */
    public String formatJava4HtmlDateNoYearFullMonth(Date d) {
        return this.Java2HtmlDateNoYear2.format(this.addDateForDisplay(d));
    }

    /**
     * Formats a date given as a Java Date Object and returns a String formatted in HTML time format (i.e., HH:mm).
     *
     * @param d Java Date Object.
     * @return String time formatted as HTML (HH:mm).
     */
    public String formatJava4HtmlTime(Date d) {
        return this.Java2HtmlTime.format(this.addDateForDisplay(d)).toUpperCase();
    }

    public String formatJava4HtmlDateTime(Date d) {
        return this.Java2HtmlDateTime.format(this.addDateForDisplay(d)).toUpperCase();
    }

    public String formatJava4HtmlDateTime3(Date d) {
        return this.Java2HtmlDateTime3.format(this.addDateForDisplay(d)).toUpperCase();
    }

    /**
     * Formats a date given as a Java Date Object and returns a String formatted in HTML default format (i.e., dd-MMM-yyyy HH:mm:ss).
     *
     * @param d Java Date Object.
     * @return String date and time formatted as DB2 (dd-MMM-yyyy HH:mm:ss); empty string if given <code>null</code>.
     */
    public String formatJava4DBDateTimeForAttrValue(Date d) {
        // No time-zone shift is applied to the database forms; addDateForJava is the separate step
        // for that.
        if (d == null)
            return "";
        else
            return this.Java2DBDateTime.format(d).toUpperCase();
    }

    public String formatJava4DBDateTime(Date d) {
        if (d == null)
            return "";
        else
            return this.Java2DBDateTime.format(d).toUpperCase();
    }

    public String formatJava4DBDate(Date d) {
        return this.formatJava4DBDate(d, false);
    }

    /**
     * Gives DB date without time stuff
     * @param d  - input date
	 * @param incrementDay - if true, adds one to the date, else leaves the input date as it is and formats.
     * @return the formatted date; empty string if given <code>null</code>
     */
    public String formatJava4DBDate(Date d, boolean incrementDay) {
        if (d == null)
            return "";
        else {
            if (incrementDay) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                // Calendar.DATE rolls over month and year ends, so the last day of a month becomes
                // the first day of the next.
                cal.add(Calendar.DATE, 1);
                d = cal.getTime();
            }
            return this.Java2DBDate.format(d).toUpperCase();
        }
    }

    /**
     * This uses the same layout as formatJava4HtmlDateTime3 but applies no time-difference shift;
     * null gives an empty string.
     */
    public String formatDateTimeWithSeconds(Date d) {
        if (d == null)
            return "";
        else
            return this.Java2HtmlDateTime3.format(d).toUpperCase();
    }

    /**
     * Formats a Java Date Object into a String that can be used for updating the database.
     *
     * @param d Java Date Object.
     * @return String date formatted for the database; empty string if given <code>null</code>.
     */
    public String formatDateForDB(Date d) {
        if (d == null)
            return "";
        else
            return DB2Java.format(d).toUpperCase();
    }

    /**
     * Determine whether DB date is null (i.e., is <code>null</code> or an empty String).
     *
     * @param DBDate String containing the database formatted date.
     * @return <code>true</code> if DB date String is <code>null</code> or empty.
     */
    public static boolean isDateNull(String DBDate) {
        // Only null and the empty string count as no date; a string of spaces does not.
        return (DBDate == null || DBDate == "" || DBDate.equals(""));
    }

    /**
     * Returns a Java Date Object from the given database formatted String.
     *
     * @param DBDate String containing database formatted date.
     * @return Java Date object
     * @throws AustinException if there was an error parsing the given DB date String
     */
    public Date dateFromDB(String DBDate) throws AustinException {

        // An empty value yields null rather than an exception.
        if (isDateNull(DBDate))
            return null;
        try {
            return DB2Java.parse(DBDate);
        } catch (ParseException e) {
            // The message is built from m_ctx, so initContext must have run before a parse can
            // fail. The rejected string goes into the message.
            throw new AustinException(m_ctx.getMessage(ResourceList.UTIL_ERROR_INVALID_DATA_FORMAT, new Object[]{DBDate}));
        }
    }

    /**
     * Parses the java.util.Date.toString format.
     *
     * @param sDate Date represented as String object with java.util.Date.toString format
     * @return date in Java Date format
     * @throws ParseException
     */
    public Date parseDate(String sDate) throws ParseException {
        if (isDateNull(sDate))
            return null;
        // Date.toString always writes English day and month names, while this formatter uses the
        // default locale. Parsing therefore succeeds only where those names agree.
        return JavaToString.parse(sDate);
    }

    /**
     * Returns the given Java Date Object formatted for use as an Austin filename. E.g., if Austin uploads the file c:/tmp/foo.zip, Austin stores this file on the
     * server as filename: /tmp/<current-date-stamp>-foo.zip
     *
     * @param d Java Date Object
     * @return Date object as used in Austin's file storage format.
     * @throws AustinException if there was an error formatting the given Java Date Object
     */
    public String formatAustinFilename(Date d) throws AustinException {
        return AustinFilename.format(d).toUpperCase();
    }

    /**
     * Removes the Austin filename from full path to give just the unAustin filename. E.g., given: /tmp/yyyyMMdd_HHmmsszzz-foo.zip, returns: foo.zip
     *
     * @param sPath Full path to stored Austin file (on server)
     * @return unAustin filename (i.e., original (non-Austinified))
     */
    public String getUnAustinFileNameFromPath(String sPath) {
        //strip the Austin-applied prefix of form: yyyyMMdd_HHmmsszzz-
        String sName = StringUtils.getNameFromPath(sPath);
        // Stripping relies on the formatted prefix being as long as the pattern text, 19
        // characters. That holds when the zone name written by zzz has three letters; a longer
        // zone name leaves part of the prefix in the result.
        int sAustinFilenameFormatLength = AustinFilename.toPattern().length();
        // A name no longer than the prefix is returned as it is.
        if (sName.length() <= sAustinFilenameFormatLength)
            return sName;
        return sName.substring(sAustinFilenameFormatLength, sName.length());
    }

    /**
     * Returns today's date in HTML format.
     *
     * @return String containing today's date in HTML form.
     */
    public String getCurrentDate() {
        return this.Java2HtmlDate.format(new Date()).toUpperCase();
    }

    /**
     * Returns today's date and time in HTML format.
     *
     * @return String containing today's date and time in HTML form.
     */
    public String getCurrentDateTime() {
        return this.Java2HtmlDateTime2.format(new Date()).toUpperCase();
    }

    public Date parseCurrentDateTime(String value) throws ParseException {
        // The parse methods apply no time-difference shift; the text is read in the default time
        // zone.
        return Java2HtmlDateTime2.parse(value);
    }

    public Date parseCurrentDate(String value) throws ParseException {
        return Java2HtmlDate2.parse(value);
    }

    public Date parseCurrentDateWithSlash(String value) throws ParseException {
        return Java2HtmlDate3.parse(value);
    }

    public String getCurrentDateTimeWithSeconds() {
        return this.Java2HtmlDateTime3.format(new Date()).toUpperCase();
    }

    public Date getDatefromDateTimeWithSeconds(String dateTimeWithSeconds) {
        ParsePosition pos = new ParsePosition(0);
        // Returns null instead of throwing when the text does not match. Text after a matching
        // date is ignored.
        return this.Java2HtmlDateTime3.parse(dateTimeWithSeconds, pos);
    }

    /**
     * Helper method to parse Strings formatted as dd-MMM-yyyy into Java Date objects.  Strings passed into this method are expected to be formatted in dd-MMM-yyyy
     * format, such as used in Austin for date entry.
     *
     * @param str String to be parsed; must be in dd-MMM-yyyy format.
     * @return Java Date object from given String
     * @throws ParseException if there is an error parsing the String into a Java Date object
     */
    public Date parseJava2HtmlDate(String str) throws ParseException {
        return this.Java2HtmlDate.parse(str);  //dd-MMM-yyyy
    }

    /**
     * Validates a date string is in format dd-MMM-yyyy
     *
     * @param date String to be parsed; must be in dd-MMM-yyyy format.
     * @return false if parsing of the string was unsuccessful
     */
    public boolean isValid(String date) {
        // Only a leading match is required: parsing stops where the date ends, and any text after
        // it is not checked.
        if (Java2HtmlDate.parse(date, new ParsePosition(0)) == null)
            return false;
        else
            return true;
    }

    /**
     * Formats an incoming commerce.one date string for display.
     *
     * @param commerceOneDate The formatted commerce.one date string
     * @return A String representation of the date
     * @throws AustinException if unable to parse the commerce.one date string
     */
    public String formatCommerceOneDate(String commerceOneDate) throws AustinException {
        return this.formatJava4HtmlDateTime(this.dateFromCommerceOne(commerceOneDate)).toUpperCase();
    }

    /**
     * Converts a commerce.one date string into a java date
     *
     * @param commerceOneDate The formatted commerce.one date string
     * @return the parsed Date
     * @throws AustinException if unable to parse the commerce.one date string
     */
    public Date dateFromCommerceOne(String commerceOneDate) throws AustinException {
        try {
            return CommerceOneDateTime.parse(commerceOneDate);
        } catch (ParseException e) {
            throw new AustinException(m_ctx.getMessage(ResourceList.UTIL_ERROR_INVALID_DATA_FORMAT, new Object[]{commerceOneDate}));
        }
    }

    /**
     * Generates a commerce.one compliant date time string
     *
     * @param d the date time value
     * @return A String representation of the date
     */
    public String formatJava4CommerceOneDateTime(Date d) throws AustinException {
        return CommerceOneDateTime.format(d).toUpperCase();
    }

    /**
     * Changes a date to lexically equivalently date
     *
     * @param d the Java Date object.
     * @return A Date truncated to the precision of the dd-MMM-yyyy HH:mm:ss format
     */
    public Date dbNormalizeDate(Date d) {
        // The round trip through dd-MMM-yyyy HH:mm:ss drops milliseconds, so 12:00:00.750 becomes
        // 12:00:00.000 and compares equal to a value read back from that text. A parse failure
        // gives null.
        try {
            if (d == null)
                return d;
            else
                return Java2DBDateTime.parse(Java2DBDateTime.format(d));
        } catch (ParseException e) {
        }
        return null;
    }

    public Date parseJava2DBDate(String date) throws ParseException {
        return Java2DBDate.parse(date);
    }

    public Date parseJava2DBDateTime(String datetime) throws ParseException {
        return Java2DBDateTime.parse(datetime);
    }

    public String formatISO8601Date(Date d) {
        return ISO8601Date.format(d);
    }

    public Date checkDate(String date, Date defaultDate) {

        Date d;
        try {
            // Any failure, including unparseable or null text, yields defaultDate.
            d = parseJava2DBDate(date);
        } catch (Exception e) {
            d = defaultDate;
        }
        return d;
    }

    public Date checkDateTime(String datetime, Date defaultDate) {
        Date d;
        try {
            d = parseJava2DBDateTime(datetime);
        } catch (Exception e) {
            d = defaultDate;
        }
        return d;
    }

    public NumberFormat getNumberFormatDoubleNoScientific() {
        // The same instance is returned each time, so a caller's changes to it apply to every
        // later use of this context.
        return m_numberFormatDoubleNoScientific;
    }


	/**
	 * Return the specified date if not null, defaultDate otherwise. 
	 * @param date
	 * @param defaultDate
	 * @return
	 */
	public static Date checkDate(Date date, Date defaultDate) {
		// defaultDate is returned as given and may itself be null.
		if (date == null)
			return defaultDate;
		return date;
	}

	/**
	 * Return the specified date if not null, epoch time otherwise. 
	 * @param date
	 * @return
	 */
	public static Date checkDate(Date date) {
		// new Date(0) is the epoch, and a fresh object is made on each call.
		return checkDate(date, new Date(0));
	}
}
