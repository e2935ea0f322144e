package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;

/**
 * A PopUpInputCtrl renders a button that opens a page in a popup window; the popup edits the value
 * itself (a validation rule, the values of an enumeration, a sub spec), so the control posts
 * nothing but its name.
 * <p>
 * The constructor takes the query string appended to the page URL (e.g. "?doit=edit&nodepath=..."),
 * the control name and the page id of the popup.
 */
public class PopUpInputCtrl extends InputCtrl
{

    private String _queryString;
    private int _pageId;
    private int _width = 600;
    private int _height = 400;
    private int _left = 50;
    private int _top = 50;
    private boolean _resizable = true;
    private boolean _scrollbars = true;

    public PopUpInputCtrl(AustinContext ctx, String queryString, String name, int pageId)
    {
        super(ctx, name);
        _queryString = (queryString == null) ? "" : queryString;
        _pageId = pageId;
    }

    /**
     * Size and position of the popup window, in pixels.
     */
    public void setSizes(int width, int height, int left, int top, boolean resizable, boolean scrollbars)
    {
        _width = width;
        _height = height;
        _left = left;
        _top = top;
        _resizable = resizable;
        _scrollbars = scrollbars;
    }

    public String getJSName()
    {
        return "popup_input_ctrl";
    }

    /**
     * The URL of the popup: the page URL followed by the query string.
     */
    private String getURL()
    {
        return Tools.getURL(_ctx, _pageId) + _queryString;
    }

    /**
     * The script statement that opens the popup window.
     */
    private String getOpenJS()
    {
        String url = getURL().replace("\\", "\\\\").replace("'", "\\'");
        String features = "width=" + _width + ",height=" + _height + ",left=" + _left + ",top=" + _top
                          + ",resizable=" + (_resizable ? "yes" : "no") + ",scrollbars=" + (_scrollbars ? "yes" : "no");
        String winName = String.valueOf(getName()).replaceAll("[^A-Za-z0-9_]", "_") + "_popup";
        return "var " + winName + " = window.open('" + url + "', '" + winName + "', '" + features + "'); "
               + winName + ".focus()";
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<a href=''");
        buf.append(getHelpTextJS());
        if (isDisabled())
            buf.append(" onclick=\"return false;\">");
        else
            buf.append(" onclick=\"").append(getOpenJS().replace("\"", "&quot;")).append("; return false;\">");
        buf.append("<img border=0 align=absmiddle src=\"").append(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON).getSrc())
           .append("\" alt=\"").append(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON).getAlt()).append("\"></a>");
        return buf.toString();
    }
}
