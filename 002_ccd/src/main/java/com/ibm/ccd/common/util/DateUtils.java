package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date names and numbers for the date pickers, calendars and reports. The instance fields are
 * the names in the user's locale; the static ones do not depend on it.
 */
public class DateUtils {

    /** Short date format of date-only values in the UI. */
    public static final SimpleDateFormat UI_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");

    /** English month abbreviations, as Oracle's MON date format element reads them. */
    public static final String[] shortMonths =
        {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /** Two-digit years (for the RR date format element), from 1999 at index 0 up to 2099. */
    public static final String[] years = new String[101];

    /** One-letter weekday labels, Sunday first. */
    public static final String[] shortDays = {"S", "M", "T", "W", "T", "F", "S"};

    /** Calendar.DAY_OF_WEEK values, Sunday (1) first. */
    public static final String[] dayIds = {"1", "2", "3", "4", "5", "6", "7"};

    /** Calendar.MONTH values, January (0) first. */
    public static final String[] monthIds = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

    private static final int YEARS_BEFORE = 5;
    private static final int YEARS_AFTER = 10;

    static {
        for (int i = 0; i < years.length; i++) {
            int yy = (1999 + i) % 100;
            years[i] = (yy < 10 ? "0" : "") + yy;
        }
    }

    /** Full month names, January first. */
    public final String[] months;

    /** Abbreviated weekday names, Sunday first. */
    public final String[] mediumDays;

    /** Full weekday names, Sunday first. */
    public final String[] days;

    public DateUtils(AustinContext ctx) {
        Locale locale = ctx.getLocaleContext().getLocale();
        DateFormatSymbols symbols = new DateFormatSymbols(locale == null ? Locale.getDefault() : locale);
        months = new String[12];
        System.arraycopy(symbols.getMonths(), Calendar.JANUARY, months, 0, 12);
        mediumDays = new String[7];
        System.arraycopy(symbols.getShortWeekdays(), Calendar.SUNDAY, mediumDays, 0, 7);
        days = new String[7];
        System.arraycopy(symbols.getWeekdays(), Calendar.SUNDAY, days, 0, 7);
    }

    /** The month names of the user's locale, in the order of monthIds. */
    public static String[] getMonthNames(AustinContext ctx) {
        return new DateUtils(ctx).months;
    }

    /** "1" to "31". */
    public static String[] getDayNumbers() {
        return numbers(1, 31);
    }

    /** "0" to "23". */
    public static String[] getHourNumbers() {
        return numbers(0, 23);
    }

    /** "0" to "59". */
    public static String[] getMinuteNumbers() {
        return numbers(0, 59);
    }

    /** The years from five before the current one to ten after it. */
    public static String[] getYearNumbers() {
        int year = new GregorianCalendar().get(Calendar.YEAR);
        return numbers(year - YEARS_BEFORE, year + YEARS_AFTER);
    }

    private static String[] numbers(int first, int last) {
        String[] res = new String[last - first + 1];
        for (int i = 0; i < res.length; i++) {
            res[i] = String.valueOf(first + i);
        }
        return res;
    }
}
