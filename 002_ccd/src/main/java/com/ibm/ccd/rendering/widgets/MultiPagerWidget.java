package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;
import java.util.HashMap;

// Use to view large amount of information (ie search results), a window of n rows at a time
public class MultiPagerWidget extends AbstractWidget implements IActionWidget {
    public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

    private static Logger logger = Logger.getLogger(CheckBoxWidget.class.getName());

    // -------------------------------
    // Public Properties

    public final static IPropertyName PROPERTY_SHOWONE = new PropertyName("showOne");

    // Int, window size Sets number of records to show on one page
    public final static IPropertyName PROPERTY_WINDOWSIZE = new PropertyName("windowSize");

    // Int, max size of the size of the screen window. Default is 50
    public final static IPropertyName PROPERTY_MAXWINDOWSIZE = new PropertyName("maxWindowSize");

    // Int, list Size.
    public final static IPropertyName PROPERTY_LISTSIZE = new PropertyName("listSize");

    // Map, "0" = window start (0 based), "1" = window end (exclusive)
    public final static IPropertyName PROPERTY_WINDOW = new PropertyName("window");

    // Boolean, If true shows the text boxes (the default). If false show only Previous and Next button and the summary text e.g. 1 to 10 of 1000 (i.e.
    // suitable when you don't want the user to change the window).
    public final static IPropertyName PROPERTY_SHOW_TEXT_BOXES = new PropertyName("bShowTextBoxes");

    // Boolean, if true show many (the default), else show one at a time
    public final static IPropertyName PROPERTY_MULTI_MODE = new PropertyName("bMultiMode");

    // String, javaScript fragment to be executed on getting focus
    public final static IPropertyName PROPERTY_ONFOCUS = new PropertyName("onfocus");

    // Sets the access key for the "next" links
    public final static IPropertyName PROPERTY_ACCESSKEY_NEXT = new PropertyName("accessKeyNext");

    // Sets the access key for the "previous" links
    public final static IPropertyName PROPERTY_ACCESSKEY_PREVIOUS = new PropertyName("accessKeyPrevious");

    // Sets the access key for the "go" button
    public final static IPropertyName PROPERTY_ACCESSKEY_GO = new PropertyName("accessKeyGo");

    // -------------------------------
    // Internal Properties
    // The window applied when the user accepts the confirm prompt, stored like PROPERTY_WINDOW
    // ("0" = window start, "1" = window end).
    public final static IPropertyName PROPERTY_ONCONFIRM_WINDOW = new PropertyName("onConfirmWindow");

    // -------------------------------

    public final static IWidgetName WIDGET_WINDOWSTART = new WidgetName("wWindowStart", "WST", "rendering/TextBoxWidget");
    public final static IWidgetName WIDGET_WINDOWEND = new WidgetName("wWindowEnd", "WEN", "rendering/TextBoxWidget");
    public final static IWidgetName WIDGET_LISTSIZE = new WidgetName("wListSize", "LSZ", "rendering/LabelWidget");
    public final static IWidgetName WIDGET_WINDOWGO = new WidgetName("wWindowGo", "WGO", "rendering/ButtonWidget");
    public final static IWidgetName WIDGET_FIRST = new WidgetName("wFirst", "FRS", "rendering/PostbackWidget");
    public final static IWidgetName WIDGET_PREVN = new WidgetName("wPrevN", "PRN", "rendering/PostbackWidget");
    public final static IWidgetName WIDGET_NEXTN = new WidgetName("wNextN", "NXN", "rendering/PostbackWidget");
    public final static IWidgetName WIDGET_LAST = new WidgetName("wLast", "LST", "rendering/PostbackWidget");
    public final static IWidgetName WIDGET_SUMMARY = new WidgetName("wSummary", "SUM", "rendering/LabelWidget");

    // -------------------------------
    // Instance variables

    private TextBoxWidget wWindowStart;
    private TextBoxWidget wWindowEnd;
    private LabelWidget wListSize;
    private LabelWidget wSummary;
    private ButtonWidget wWindowGo;
    private PostbackWidget wFirst;
    private PostbackWidget wPrevN;
    private PostbackWidget wNextN;
    private PostbackWidget wLast;
    private int m_listSize; // size of the list
    private int m_windowSize; // max size of the list window
    private int m_maxWindowSize; // max size of the window or the zrl may get large need to cap it
    private int m_windowStart; // start row of the window (0 based)
    private int m_windowEnd; // end row of the window

    // stores the window as "0" = start, "1" = end; _setProperty updates the rest
    public void setWindow(int showStart, int showEnd) {
        // Both bounds are stored as strings; the getters read them back with extractInt.
        HashMap hm = new HashMap();

        hm.put("0", showStart + "");
        hm.put("1", showEnd + "");

        setProperty(PROPERTY_WINDOW, hm);
    }

    public int getWindowStart() {
        HashMap hm = (HashMap) getProperty(MultiPagerWidget.PROPERTY_WINDOW);
        // With no window map the start reads as 0 and the end as -1.
        return hm != null ? AbstractWidget.extractInt((hm.get("0"))) : 0;
    }

    public int getWindowEnd() {
        HashMap hm = (HashMap) getProperty(MultiPagerWidget.PROPERTY_WINDOW);
        return hm != null ? AbstractWidget.extractInt((hm.get("1"))) : -1;
    }

    // window set by the confirm prompt script when the user accepts
    public int getOnConfirmWindowStart() {
        HashMap hm = (HashMap) getProperty(MultiPagerWidget.PROPERTY_ONCONFIRM_WINDOW);
        return hm != null ? AbstractWidget.extractInt((hm.get("0"))) : 0;
    }

    public int getOnConfirmWindowEnd() {
        HashMap hm = (HashMap) getProperty(MultiPagerWidget.PROPERTY_ONCONFIRM_WINDOW);
        return hm != null ? AbstractWidget.extractInt((hm.get("1"))) : -1;
    }

    public void moveToEnd() {
        // Same as clicking Last, including the division by the page size.
        onclick_last();
    }

    public boolean hasAlertOrConfirmSet() {
    	// ALERT and CONFIRM start as "" in _init and go back to "" once rendered, so a non-empty
    	// value means a prompt is still pending.
    	return !(this.getPropertyAsString(IActionWidget.PROPERTY_CONFIRM).equals("")) || 
    		   !(this.getPropertyAsString(IActionWidget.PROPERTY_ALERT).equals(""));
    }

    // -------------------------------

    protected void _init() throws Exception {
        // Build the children widgets
        wWindowStart = (TextBoxWidget) this.buildWidget(WIDGET_WINDOWSTART);
        wWindowStart.addAsyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
        wWindowStart.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, true); // track enter clicks on this widget
        wWindowStart.setProperty(TextBoxWidget.PROPERTY_SIZE, "4");
        wWindowStart.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, true);

        wWindowEnd = (TextBoxWidget) this.buildWidget(WIDGET_WINDOWEND);
        wWindowEnd.addAsyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
        wWindowEnd.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, true); // track enter clicks on this widget
        wWindowEnd.setProperty(TextBoxWidget.PROPERTY_SIZE, "4");
        wWindowEnd.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, true);

        wListSize = (LabelWidget) this.buildWidget(WIDGET_LISTSIZE);

        wWindowGo = (ButtonWidget) this.buildWidget(WIDGET_WINDOWGO);
        wWindowGo.setProperty(ButtonWidget.PROPERTY_LABEL, "<b>Go</b>");
        wWindowGo.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wWindowGo.setProperty(ButtonWidget.PROPERTY_TOOLTIP, "Go");
        // no listener on the Go button

        wFirst = (PostbackWidget) this.buildWidget(WIDGET_FIRST);
        wFirst.setProperty(PostbackWidget.PROPERTY_LABEL, "<span style=\"font-family:webdings\">&#057;</span>");
        wFirst.setProperty(PostbackWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_FIRST).toString());
        wFirst.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        wPrevN = (PostbackWidget) this.buildWidget(WIDGET_PREVN);
        wPrevN.setProperty(PostbackWidget.PROPERTY_LABEL, "<span style=\"font-family:webdings\">&#055;</span>"); // webdings char
        wPrevN.setProperty(PostbackWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_PREVIOUS).toString()); // resetTooltip does this
        wPrevN.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        wNextN = (PostbackWidget) this.buildWidget(WIDGET_NEXTN);
        wNextN.setProperty(PostbackWidget.PROPERTY_LABEL, "<span style=\"font-family:webdings\">&#056;</span>"); // webdings char
        wNextN.setProperty(PostbackWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_NEXT).toString()); // resetTooltip does this
        wNextN.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        wLast = (PostbackWidget) this.buildWidget(WIDGET_LAST);
        wLast.setProperty(PostbackWidget.PROPERTY_LABEL, "<span style=\"font-family:webdings\">&#058;</span>"); // webdings char
        wLast.setProperty(PostbackWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_LAST).toString());
        wLast.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        wSummary = (LabelWidget) this.buildWidget(WIDGET_SUMMARY);

        // Set the defaults
        this.setProperty(PROPERTY_MULTI_MODE, true);
        // These defaults go through _setProperty, which writes into the child widgets, so every
        // child must already be built above.
        this.setProperty(PROPERTY_LISTSIZE, 1);
        this.setProperty(PROPERTY_WINDOWSIZE, 1);
        this.setProperty(PROPERTY_MAXWINDOWSIZE, 50);
        // setWindow also sets the page size to end minus start, so the window starts as the first
        // row only.
        this.setWindow(0, 1);

        this.setProperty(IActionWidget.PROPERTY_VISIBLE, true);
        this.setProperty(PROPERTY_SHOW_TEXT_BOXES, true);

        this.setProperty(IActionWidget.PROPERTY_ENABLED, true);

        // off of IActionWidget
        this.setProperty(IActionWidget.PROPERTY_ALERT, "");
        this.setProperty(IActionWidget.PROPERTY_CONFIRM, "");
        this.setProperty(IActionWidget.PROPERTY_CONFIRMED, false);

        this.setProperty(PROPERTY_ONCONFIRM_WINDOW, new HashMap((HashMap) getProperty(PROPERTY_WINDOW)));
    }

    // -------------------------------

    protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
        if (PROPERTY_MULTI_MODE.equals(propertyName)) {
            if (!AbstractWidget.extractBoolean(value)) {
                // Leaving multi mode collapses the window to the single row at the current start.
                setWindow(m_windowStart, m_windowStart + 1);
            }
            invalidate(); // force a redraw
        } else if (PROPERTY_SHOW_TEXT_BOXES.equals(propertyName)) {
            invalidate(); // force a redraw
        } else if (IActionWidget.PROPERTY_VISIBLE.equals(propertyName)) {
            invalidate(); // force a redraw
        } else if (PROPERTY_ONFOCUS.equals(propertyName)) {
            wWindowStart.setProperty(TextBoxWidget.PROPERTY_ONFOCUS, value);
            wWindowEnd.setProperty(TextBoxWidget.PROPERTY_ONFOCUS, value);
        } else if (IActionWidget.PROPERTY_ENABLED.equals(propertyName)) {
            // Enabling or disabling is passed on to every child control so the whole pager changes
            // together.
            wWindowStart.setProperty(TextBoxWidget.PROPERTY_ENABLED, value);
            wWindowEnd.setProperty(TextBoxWidget.PROPERTY_ENABLED, value);
            wWindowGo.setProperty(IActionWidget.PROPERTY_ENABLED, value);
            wFirst.setProperty(IActionWidget.PROPERTY_ENABLED, value);
            wPrevN.setProperty(IActionWidget.PROPERTY_ENABLED, value);
            wNextN.setProperty(IActionWidget.PROPERTY_ENABLED, value);
            wLast.setProperty(IActionWidget.PROPERTY_ENABLED, value);
        } else if (PROPERTY_LISTSIZE.equals(propertyName)) {
            m_listSize = AbstractWidget.extractInt(value);
            wListSize.setProperty(LabelWidget.PROPERTY_LABEL, m_listSize);
            setSummary();
        } else if (PROPERTY_WINDOWSIZE.equals(propertyName)) {
            m_windowSize = AbstractWidget.extractInt(value);
            resetTooltips();
            setSummary();
        } else if (PROPERTY_MAXWINDOWSIZE.equals(propertyName)) {
            // Only stored; it caps the width a user can type into the boxes.
            m_maxWindowSize = AbstractWidget.extractInt(value);
        } else if (PROPERTY_WINDOW.equals(propertyName)) {
            // window changed: update start, end, size and the text boxes
            m_windowStart = getWindowStart();
            m_windowEnd = getWindowEnd();
            // Every window change overwrites the page size with end minus start, which is why the
            // Next and Last handlers save and restore it.
            setProperty(PROPERTY_WINDOWSIZE, (m_windowEnd - m_windowStart));

            // End is exclusive and 0 based, which equals the inclusive 1 based row number, so only
            // the start needs +1: window 0 to 10 shows 1 and 10.
            wWindowStart.setProperty(TextBoxWidget.PROPERTY_VALUE, (1 + m_windowStart)); // shown 1 based
            wWindowEnd.setProperty(TextBoxWidget.PROPERTY_VALUE, m_windowEnd);

            setSummary();
        } else if (PROPERTY_ACCESSKEY_PREVIOUS.equals(propertyName)) {
            wPrevN.setProperty(IActionWidget.PROPERTY_ACCESSKEY, value);
            resetTooltips();
        } else if (PROPERTY_ACCESSKEY_NEXT.equals(propertyName)) {
            wNextN.setProperty(IActionWidget.PROPERTY_ACCESSKEY, value);
            resetTooltips();
        } else if (PROPERTY_ACCESSKEY_GO.equals(propertyName)) {
            wWindowGo.setProperty(IActionWidget.PROPERTY_ACCESSKEY, value);
            resetTooltips();
        } else if (IActionWidget.PROPERTY_ALERT.equals(propertyName) || IActionWidget.PROPERTY_CONFIRM.equals(propertyName)
                || MultiPagerWidget.PROPERTY_ONCONFIRM_WINDOW.equals(propertyName)
                || IActionWidget.PROPERTY_CONFIRMED.equals(propertyName)) {
            invalidate();
        }
    }

    // -------------------------------

    protected void _onchange(String sModifiedPath) throws Exception {
        // Both text boxes go to the same handler so start and end are always checked together.
        if (wWindowStart.computeAbsolutePath(TextBoxWidget.PROPERTY_VALUE).equals(sModifiedPath)) {
            onchange_window_client();
        } else if (wWindowEnd.computeAbsolutePath(TextBoxWidget.PROPERTY_VALUE).equals(sModifiedPath)) {
            onchange_window_client();
        } else if (wFirst.computeAbsolutePath(IActionWidget.PROPERTY_CLICKED).equals(sModifiedPath)) {
            onclick_first();
        } else if (wPrevN.computeAbsolutePath(IActionWidget.PROPERTY_CLICKED).equals(sModifiedPath)) {
            onclick_prevn();
        } else if (wNextN.computeAbsolutePath(IActionWidget.PROPERTY_CLICKED).equals(sModifiedPath)) {
            onclick_nextn();
        } else if (wLast.computeAbsolutePath(IActionWidget.PROPERTY_CLICKED).equals(sModifiedPath)) {
            onclick_last();
        }
    }

    // -- EVENTS ----------------------

    protected void onchange_window_client() {
        // set window start and end from the controls.
        // -1 because our window start is base 0 (e.g 4,4 is 3,4)
        int newStart = wWindowStart.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, (m_windowStart + 1)) - 1;
        // In single mode the end box is ignored and the window is one row. An empty box falls back
        // to the current window.
        int newEnd = (getPropertyAsBoolean(MultiPagerWidget.PROPERTY_MULTI_MODE)) ? wWindowEnd.getPropertyAsInt(
                TextBoxWidget.PROPERTY_VALUE, m_windowEnd) : newStart + 1;

        // The window must be non-empty, inside the list and no wider than m_maxWindowSize. With
        // list 15, typing 11 to 20 fails on the end check. Rejected input puts the boxes back to
        // the current window and leaves it unchanged.
        if (newStart < 0 || newStart >= newEnd || newEnd > m_listSize || (newEnd - newStart) > m_maxWindowSize) {
            // Invalid range, reset the values back to the last and ignore change
            wWindowStart.setProperty(TextBoxWidget.PROPERTY_VALUE, (m_windowStart + 1));
            wWindowEnd.setProperty(TextBoxWidget.PROPERTY_VALUE, m_windowEnd);
            return;
        }

        setWindow(newStart, newEnd);
    }

    protected void onclick_first() {
        int newWindowStart = 0;
        // First page: the window is the page size, capped at the list size.
        int newWindowEnd = (m_windowSize < m_listSize ? m_windowSize : m_listSize);
        setWindow(0, newWindowEnd);
    }

    protected void onclick_prevn() {
        // Clamped at 0: start 5 with page 10 goes to 0, and the end becomes min(10, list size).
        int newWindowStart = (m_windowStart - m_windowSize >= 0) ? m_windowStart - m_windowSize : 0;
        int newWindowEnd = ((newWindowStart + m_windowSize) < m_listSize) ? (newWindowStart + m_windowSize) : m_listSize;
        setWindow(newWindowStart, newWindowEnd);
    }

    protected void onclick_nextn() {
        int windowSize = m_windowSize; // may have to restore on pages where we go past the end
        // Advance only if the next page would hold at least one row; otherwise stay put. List 95,
        // page 10: start 80 moves to 90, start 90 stays at 90.
        int newWindowStart = (m_windowStart + m_windowSize <= m_listSize - 1) ? m_windowStart + m_windowSize : m_windowStart;
        // The end is clamped to the list size, so the last page can be short, e.g. 90 to 95.
        int newWindowEnd = (newWindowStart + m_windowSize <= m_listSize) ? (newWindowStart + m_windowSize) : m_listSize;
        setWindow(newWindowStart, newWindowEnd);
        // Restore the page size that setWindow overwrote with the short last page's length, so the
        // next Previous still moves a full page.
        setProperty(PROPERTY_WINDOWSIZE, windowSize);
    }

    protected void onclick_last() {
        int windowSize = m_windowSize; // may have to restore on pages where we go past the end
        // m_windowSize must be non-zero here, or the integer division throws ArithmeticException.
        // Rounds the list size down to a page boundary, e.g. list 95, page 10 gives start 90 and
        // window 90 to 95.
        int newWindowStart = (m_listSize / m_windowSize) * m_windowSize;
        // When the list is an exact multiple of the page size the boundary equals the list size
        // and would leave an empty window, so step back one page: list 100, page 10 gives 90 to
        // 100. A list smaller than one page gives start 0.
        newWindowStart = (newWindowStart == m_listSize) ? (newWindowStart - m_windowSize >= 0) ? (newWindowStart - m_windowSize) : 0
                : newWindowStart;
        int newWindowEnd = m_listSize;
        setWindow(newWindowStart, newWindowEnd);
        // setWindow resets the page size to end minus start (5 for the 90 to 95 case), so the
        // saved page size is put back for later paging.
        setProperty(PROPERTY_WINDOWSIZE, windowSize);
    }

    // -- HELPER METHODS ----------------

    protected void resetTooltips() {
        String sKeyPrevious = getPropertyAsString(MultiPagerWidget.PROPERTY_ACCESSKEY_PREVIOUS);
        String sKeyNext = getPropertyAsString(MultiPagerWidget.PROPERTY_ACCESSKEY_NEXT);
        String sKeyGo = getPropertyAsString(MultiPagerWidget.PROPERTY_ACCESSKEY_GO);

        // The page size is added only when it is above 1, and the access key only when set, e.g.
        // "Next  10 [N]".
        wPrevN.setProperty(PostbackWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_PREVIOUS).toString() + " "
                + ((m_windowSize > 1) ? " " + m_windowSize + " " : "")
                + ((sKeyPrevious.equals("")) ? "" : "[" + sKeyPrevious + "]"));
        wNextN.setProperty(PostbackWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_NEXT).toString() + " "
                + ((m_windowSize > 1) ? " " + m_windowSize + " " : "")
                + ((sKeyNext.equals("")) ? "" : "[" + sKeyNext + "]"));
        wWindowGo
                .setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_GO).toString() + " "
                        + ((sKeyGo.equals("")) ? "" : "[" + sKeyGo + "]"));
    }

    protected void setSummary() {
        // A one-row window shows one number, e.g. "1 of 1000"; otherwise a range, e.g. window 0 to
        // 10 gives "1 to 10 of 1000". It reads the window from the property map, not from the
        // fields.
        wSummary.setProperty(LabelWidget.PROPERTY_LABEL, (getWindowEnd() - getWindowStart() == 1 ? (1 + getWindowStart()) + ""
                : (1 + getWindowStart()) + " to " + getWindowEnd()) + " of " + m_listSize);
    }

    protected void _render(Writer out) throws Exception {
        // With an empty list or when hidden nothing is written, including the scripts and the
        // hidden confirmed flag, and any pending alert or confirm stays set.
        if (getPropertyAsBoolean(IActionWidget.PROPERTY_VISIBLE) && m_listSize > 0) {
            // With text boxes the full First, Previous, range, Next, Last and Go controls are
            // shown; otherwise only Previous, the summary line and Next.
            if (getPropertyAsBoolean(PROPERTY_SHOW_TEXT_BOXES)) { // if we can edit start and win size
                wFirst.render(out, this);
                wPrevN.render(out, this);
                wWindowStart.render(out, this);
                if (getPropertyAsBoolean(PROPERTY_MULTI_MODE)) {
                    out.write("&nbsp;<b>to</b>&nbsp;&nbsp;");
                    wWindowEnd.render(out, this);
                }
                out.write("&nbsp;<b>of</b>&nbsp;&nbsp;");
                wListSize.render(out, this);
                out.write("&nbsp;</b>");
                wNextN.render(out, this);
                wLast.render(out, this);
                out.write("&nbsp;&nbsp;");
                wWindowGo.render(out, this);
            } else {
                // Text template for multi-pager (uses summary line of 1 to 10 of 1000)
                wPrevN.render(out, this); // can jump backwards
                wSummary.render(out, this); // no go button summary line
                wNextN.render(out, this); // can jump forward
            }

            String sAlert = getPropertyAsString(IActionWidget.PROPERTY_ALERT);
            String sConfirm = getPropertyAsString(IActionWidget.PROPERTY_CONFIRM);
            // An alert takes precedence; a pending confirm waits for a later render.
            if (!sAlert.equals("")) {
                out.write("<script>\n");
                out.write("alert('" + StringUtils.escapeForJS(sAlert) + "');");
                out.write("</script>\n");
                // Cleared right after writing, so the alert script is sent once only.
                setProperty(IActionWidget.PROPERTY_ALERT, "");
            } else if (!sConfirm.equals("")) {
                // The confirm script writes into the start text box, which is 1 based, so the 0
                // based confirm start gets +1.
                int nWindowStart = getOnConfirmWindowStart() + 1; // convert from 0 based to 1 based.
                // pop up some JS to ask for confirmation. If the user clicks ok, we set the confirmed flag = true,
                // set the window start & window end to the OnConfirm values and submit the form
                out.write("<script>\n");
                out
                        .write("delayedEval('"
                                + StringUtils.escapeForJS("var res = confirm(\"" + StringUtils.escapeForJS(sConfirm) + "\");\n"
                                        + "if(res) {\n" + "    getElement(\""
                                        + computeAbsolutePath(IActionWidget.PROPERTY_CONFIRMED) + "\").value = \"true\" ;\n"
                                        + "    getElement(\"" + wWindowStart.computeAbsolutePath(TextBoxWidget.PROPERTY_VALUE)
                                        + "\").value = \"" + nWindowStart + "\" ;\n"));
                // The end box is only rendered in multi mode, so the script sets it only then.
                if (getPropertyAsBoolean(PROPERTY_MULTI_MODE)) {
                    out.write("    getElement(\"" + wWindowEnd.computeAbsolutePath(TextBoxWidget.PROPERTY_VALUE) + "\").value = \""
                            + getOnConfirmWindowEnd() + "\" ;\\n");
                }
                out.write("    submitForm();\\n};');");

                out.write("</script>\n");
                // Cleared so the confirm prompt is not shown again on the next render.
                setProperty(IActionWidget.PROPERTY_CONFIRM, "");
            }

            // hidden confirmed flag, set to true by the confirm script
            out.write("<input type=hidden name='" + computeAbsolutePath(IActionWidget.PROPERTY_CONFIRMED) + "' value='false'>");
        }
    }
}
