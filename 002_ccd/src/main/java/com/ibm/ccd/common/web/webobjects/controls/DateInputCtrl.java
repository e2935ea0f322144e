/*
 * Keeps one date both as a parsed Date and as its posted string, and renders it as drop-down lists
 * tied to a hidden field. The constructor, init and the "value" property all go through setValue,
 * which keeps _date and _value in step. init reads the hidden field, or rebuilds the string from
 * the lists when no script filled it in. render writes the hidden field plus lists whose onchange
 * script rewrites that field. Both shared formats are used only under the class lock.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.web.webobjects.WebWidgetRenderer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

/**
 * A DateInputCtrl renders a date (and, unless it is date only, a time) as drop-down lists of
 * month, day, year, hour and minute, and posts it under its own name as one string in
 * dateTimeFormat (MM/dd/yyyy HH:mm) or dateOnlyFormat (MM/dd/yyyy). A hidden field carries that
 * string and is updated by the lists; an empty string means no date (the lists then show their
 * empty entries, which exist when the none option is included).
 */
public class DateInputCtrl extends InputCtrl
{

    /** Format of the posted value of a date and time control. */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    /** Format of the posted value of a date only control. */
    public static final SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("MM/dd/yyyy");

    static
    {
        // Non-lenient, so a value such as 02/30/2024 fails to parse and clears the date instead of
        // rolling over into March.
        dateTimeFormat.setLenient(false);
        dateOnlyFormat.setLenient(false);
    }

    /** Display modes. */
    public static final int DATE_AND_TIME = 0;
    public static final int DATE_ONLY = 1;

    /** Ranges of years offered. */
    public static final int DATES_PAST_AND_FUTURE = 0;
    public static final int DATES_FUTURE = 1;
    public static final int DATES_PAST = 2;

    /** Number of years offered on each side of the current year. */
    private static final int YEAR_SPAN = 10;

    private int _mode;
    private int _range;
    private boolean _noneOptionIncluded = true;
    /**
     * Null when no date is set; setValue keeps _value as its formatted text, or "" when this is
     * null.
     */
    private Date _date;

    public DateInputCtrl(AustinContext ctx, String name, String value)
    {
        this(ctx, name, value, DATE_AND_TIME, DATES_PAST_AND_FUTURE);
    }

    public DateInputCtrl(AustinContext ctx, String name, String value, int mode)
    {
        this(ctx, name, value, mode, DATES_PAST_AND_FUTURE);
    }

    /**
     * @param mode DATE_AND_TIME or DATE_ONLY
     * @param range DATES_PAST_AND_FUTURE, DATES_FUTURE or DATES_PAST
     */
    public DateInputCtrl(AustinContext ctx, String name, String value, int mode, int range)
    {
        super(ctx, name);
        _mode = mode;
        _range = range;
        setValue(value);
    }

    public String getJSName()
    {
        return "date_input_ctrl";
    }

    private SimpleDateFormat getFormat()
    {
        // Picks only the output format; parse accepts either format in any mode.
        return (_mode == DATE_ONLY) ? dateOnlyFormat : dateTimeFormat;
    }

    /**
     * Sets the date from a string in dateTimeFormat or dateOnlyFormat; an empty or unreadable
     * string clears it.
     */
    public void setValue(String value)
    {
        _date = parse(value);
        // Normalizes to the control's own format: in DATE_ONLY mode "03/04/2024 10:30" is stored
        // as "03/04/2024", and in DATE_AND_TIME mode "03/04/2024" becomes "03/04/2024 00:00".
        _value = (_date == null) ? "" : format(_date);
    }

    private String format(Date d)
    {
        // SimpleDateFormat keeps mutable state and both formats are shared statics, so each format
        // and parse call holds the same class lock.
        synchronized (DateInputCtrl.class)
        {
            return getFormat().format(d);
        }
    }

    private static Date parse(String value)
    {
        if (value == null || value.trim().length() == 0)
            return null;
        synchronized (DateInputCtrl.class)
        {
            try
            {
                // The date and time format is tried first because DateFormat.parse(String) may
                // stop before the end of the text; trying the date only format first would accept
                // "03/04/2024 10:30" and drop its time.
                return dateTimeFormat.parse(value.trim());
            }
            catch (ParseException e)
            {
                try
                {
                    return dateOnlyFormat.parse(value.trim());
                }
                catch (ParseException e2)
                {
                    return null;
                }
            }
        }
    }

    /**
     * Reads the hidden field; when absent (no script), the date is rebuilt from the lists.
     */
    public void init(HttpServletRequest request)
    {
        if (request == null)
            return;
        String value = request.getParameter(getName());
        // The hidden field is missing, which happens when no script kept it up to date, so the
        // value is rebuilt from the lists.
        if (value == null)
        {
            String m = request.getParameter(getName() + "_month");
            String d = request.getParameter(getName() + "_day");
            String y = request.getParameter(getName() + "_year");
            // None of the lists was posted, so the control was not on the submitted form and keeps
            // its current value.
            if (m == null && d == null && y == null)
                return;
            // An empty month, day or year selects no date, and setValue then clears it.
            if (isEmpty(m) || isEmpty(d) || isEmpty(y))
                value = "";
            else
            {
                value = m + "/" + d + "/" + y;
                if (_mode != DATE_ONLY)
                {
                    String h = request.getParameter(getName() + "_hour");
                    String mi = request.getParameter(getName() + "_minute");
                    // A blank hour or minute counts as 00: month 03, day 31, year 2025 and an
                    // empty hour give "03/31/2025 00:00".
                    value += " " + (isEmpty(h) ? "00" : h) + ":" + (isEmpty(mi) ? "00" : mi);
                }
            }
        }
        setValue(value);
    }

    private static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    public void setNoneOptionIncluded(boolean included)
    {
        _noneOptionIncluded = included;
    }

    public boolean isNoneOptionIncluded()
    {
        return _noneOptionIncluded;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        render(buf);
        return buf.toString();
    }

    public void render(StringBuffer buf)
    {
        Calendar cal = new GregorianCalendar();
        int thisYear = cal.get(Calendar.YEAR);
        // -1 matches no option, so a list with nothing stored selects its empty entry.
        int month = -1, day = -1, year = -1, hour = -1, minute = -1;
        if (_date != null)
        {
            cal.setTime(_date);
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DAY_OF_MONTH);
            year = cal.get(Calendar.YEAR);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);
        }
        int firstYear = (_range == DATES_FUTURE) ? thisYear : thisYear - YEAR_SPAN;
        int lastYear = (_range == DATES_PAST) ? thisYear : thisYear + YEAR_SPAN;
        // The range grows to include a stored year outside it: in 2025 with DATES_FUTURE the range
        // is 2025 to 2035, and a stored 2010 widens it to 2010 to 2035.
        if (year != -1)
        {
            firstYear = Math.min(firstYear, year);
            lastYear = Math.max(lastYear, year);
        }

        String name = getName();
        String f = "this.form";
        StringBuffer sync = new StringBuffer();
        // The script rebuilds the posted string in the browser with the same rules as init, so
        // both paths give the same value.
        sync.append("var m = ").append(f).append("['").append(name).append("_month'].value; ")
            .append("var d = ").append(f).append("['").append(name).append("_day'].value; ")
            .append("var y = ").append(f).append("['").append(name).append("_year'].value; ")
            .append("var v = (m == '' || d == '' || y == '') ? '' : m + '/' + d + '/' + y; ");
        if (_mode != DATE_ONLY)
        {
            sync.append("if (v != '') { var h = ").append(f).append("['").append(name).append("_hour'].value; ")
                .append("var mi = ").append(f).append("['").append(name).append("_minute'].value; ")
                .append("v += ' ' + (h == '' ? '00' : h) + ':' + (mi == '' ? '00' : mi); } ");
        }
        // this.form points to the list's own form, so the hidden field is found by the control
        // name without a form name.
        sync.append(f).append("['").append(name).append("'].value = v");

        buf.append("<span style='white-space:nowrap'>");
        buf.append("<input type=hidden name=\"").append(name).append("\" value=\"")
           .append(_value == null ? "" : _value).append("\">");
        renderSelect(buf, name + "_month", 1, 12, month, sync.toString());
        buf.append("/");
        // The day list offers 1 to 31 for every month; an impossible day such as 02/31 fails the
        // strict parse on the server and clears the date.
        renderSelect(buf, name + "_day", 1, 31, day, sync.toString());
        buf.append("/");
        renderSelect(buf, name + "_year", firstYear, lastYear, year, sync.toString());
        if (_mode != DATE_ONLY)
        {
            buf.append("&nbsp;");
            renderSelect(buf, name + "_hour", 0, 23, hour, sync.toString());
            buf.append(":");
            renderSelect(buf, name + "_minute", 0, 59, minute, sync.toString());
        }
        buf.append("</span>");
    }

    private void renderSelect(StringBuffer buf, String name, int from, int to, int selected, String sync)
    {
        buf.append("<select class=\"form\" name=\"").append(name).append("\"");
        if (isDisabled())
            buf.append(" disabled");
        buf.append(styleToString());
        buf.append(getHelpTextJS());
        // The hidden value is updated before the caller's onchange handlers run.
        java.util.Map handlers = getMappedHandlers();
        // Key "0" holds the onchange handlers, which share one attribute with the sync script so
        // that they run after it.
        java.util.List onChange = (java.util.List) handlers.get("0");
        buf.append(" onchange=\"").append(sync).append(";");
        if (onChange != null)
        {
            for (int i = 0; i < onChange.size(); i++)
            {
                ((com.ibm.ccd.common.web.webobjects.JSEventHandler) onChange.get(i)).render(buf);
                buf.append(";");
            }
        }
        buf.append("\"");
        // The other handlers are copied to a new map, so removing "0" leaves the control's own
        // handler map unchanged.
        java.util.Map others = new java.util.LinkedHashMap(handlers);
        others.remove("0");
        WebWidgetRenderer.renderJSEventHandlers(buf, others);
        buf.append(">");
        // The empty entry is also written when nothing is selected, so an unset date shows blank
        // even when the none option is off.
        if (_noneOptionIncluded || selected == -1)
            buf.append("<option value=\"\"").append(selected == -1 ? " selected" : "").append("></option>");
        for (int i = from; i <= to; i++)
        {
            // Values are padded to two digits (5 becomes "05") to match MM, dd, HH and mm;
            // four-digit years are unchanged.
            String v = (i < 10 ? "0" : "") + i;
            buf.append("<option value=\"").append(v).append("\"").append(i == selected ? " selected" : "")
               .append(">").append(v).append("</option>");
        }
        buf.append("</select>");
    }
}
