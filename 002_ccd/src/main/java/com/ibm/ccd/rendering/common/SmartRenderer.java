package com.ibm.ccd.rendering.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IRenderer;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The renderer of a widget tree.<br>
 * processRequest applies the request's parameters to the widgets: a parameter named by an absolute
 * property path ("/top/wPager/wWindowStart/value") sets that property of the widget owning the path;
 * any other parameter p sets the top widget's property "$fromRequest$p" (a map "0", "1"... when
 * it has several values; on a GET with no property path, a fresh navigation, these are set even
 * when unchanged). The asynchronous change notifications are then dispatched in order.<br>
 * render writes the widget at a path inside a form that posts back to the page with the type, name
 * and subwidget path, along with the client functions the widgets call.
 */
public class SmartRenderer implements IRenderer
{
    private static Logger logger = Logger.getLogger(SmartRenderer.class.getName());

    /** Prefix of the top widget properties set from plain request parameters. */
    public static final String FROM_REQUEST_PREFIX = "$fromRequest$";

    /** Name of the form the rendering is written in. */
    public static final String FORM_NAME = "rendererForm";

    /** Most notifications dispatched for one request, to stop widgets notifying each other forever. */
    private static final int MAX_EVENTS = 100000;

    private AustinContext m_ctx = null;
    private String m_sTopWidgetType = null;
    private String m_sTopWidgetName = null;
    private int m_subMenu;
    private WidgetsManager m_widgetsManager = null;
    private IWidget m_topWidget = null;
    private HttpServletRequest m_request = null;
    /** Pending asynchronous notifications: {listener, path}. */
    private LinkedList m_llEvents = new LinkedList();
    private HashSet m_hsTypesRendered = new HashSet();
    /** Errors met while processing, shown on the next rendering. */
    private ArrayList m_alErrors = new ArrayList();

    /**
     * Builds the widget tree of the given top widget type, under the given name.
     */
    public SmartRenderer(AustinContext ctx, String sTopWidgetType, String sTopWidgetName, int subMenu) throws AustinException
    {
        m_ctx = ctx;
        m_sTopWidgetType = sTopWidgetType;
        m_sTopWidgetName = sTopWidgetName;
        m_subMenu = subMenu;
        m_widgetsManager = new WidgetsManager(ctx, this);
        m_topWidget = m_widgetsManager.buildTopWidget(sTopWidgetType, StringUtils.checkString(sTopWidgetName, "top"));
        dispatchEvents();
    }

    public IWidget getTopWidget()
    {
        return m_topWidget;
    }

    public String getTopWidgetType()
    {
        return m_sTopWidgetType;
    }

    public String getTopWidgetName()
    {
        return m_sTopWidgetName;
    }

    public int getSubMenu()
    {
        return m_subMenu;
    }

    public HttpServletRequest getRequest()
    {
        return m_request;
    }

    public WidgetsManager getWidgetsManager()
    {
        return m_widgetsManager;
    }

    public AustinContext getContext()
    {
        return m_ctx;
    }

    public void postAsyncEvent(IWidget listener, String sModifiedPath)
    {
        m_llEvents.add(new Object[] { listener, sModifiedPath });
    }

    public boolean startTypeRendering(String sWidgetTypeForRendering)
    {
        return m_hsTypesRendered.add(String.valueOf(sWidgetTypeForRendering));
    }

    public synchronized void processRequest(HttpServletRequest request)
    {
        m_request = request;
        dispatchEvents();

        ArrayList alNames = new ArrayList();
        Enumeration e = request.getParameterNames();
        while (e.hasMoreElements())
            alNames.add(e.nextElement());
        Collections.sort(alNames);

        boolean bFreshNavigation = "GET".equalsIgnoreCase(request.getMethod());
        for (int i = 0; i < alNames.size(); i++)
        {
            if (((String)alNames.get(i)).startsWith("/"))
                bFreshNavigation = false;
        }

        // the values of the widgets' fields first, then the plain parameters
        for (int i = 0; i < alNames.size(); i++)
        {
            String sName = (String)alNames.get(i);
            if (!sName.startsWith("/"))
                continue;
            IWidget owner = m_widgetsManager.getWidgetOwningPath(sName);
            if (!(owner instanceof AbstractWidget) || owner.isDeleted())
                continue;
            String sRelName = sName.substring(owner.getWidgetPath().length() + 1);
            if (sRelName.length() == 0)
                continue;
            applyValue((AbstractWidget)owner, sRelName, getValue(request, sName), IWidget.NORMAL);
        }
        if (m_topWidget instanceof AbstractWidget)
        {
            for (int i = 0; i < alNames.size(); i++)
            {
                String sName = (String)alNames.get(i);
                if (sName.startsWith("/"))
                    continue;
                applyValue((AbstractWidget)m_topWidget, FROM_REQUEST_PREFIX + sName, getValue(request, sName),
                           bFreshNavigation ? IWidget.FORCE : IWidget.NORMAL);
            }
        }

        dispatchEvents();
        m_widgetsManager.afterRequest();
    }

    private Object getValue(HttpServletRequest request, String sName)
    {
        String[] values = request.getParameterValues(sName);
        if (values == null || values.length == 0)
            return request.getParameter(sName);
        if (values.length == 1)
            return values[0];
        HashMap hm = new HashMap();
        for (int i = 0; i < values.length; i++)
            hm.put(i + "", values[i]);
        return hm;
    }

    private void applyValue(AbstractWidget w, String sName, Object value, IWidget.ISetPropertyFlag flag)
    {
        try
        {
            w.setPropertyFromRequest(sName, value, flag);
        }
        catch (Throwable t)
        {
            reportError("Failed to set " + StringUtils.concatPath(w.getWidgetPath(), sName), t);
        }
    }

    /**
     * Dispatches the pending asynchronous notifications, including those they cause.
     */
    private void dispatchEvents()
    {
        int cEvents = 0;
        while (!m_llEvents.isEmpty())
        {
            Object[] event = (Object[])m_llEvents.removeFirst();
            IWidget listener = (IWidget)event[0];
            if (listener.isDeleted())
                continue;
            if (++cEvents > MAX_EVENTS)
            {
                logger.error("Too many widget notifications for one request; " + m_llEvents.size() + " dropped");
                m_llEvents.clear();
                break;
            }
            try
            {
                listener.onchange((String)event[1]);
            }
            catch (Throwable t)
            {
                reportError("Failed to apply the change of " + event[1] + " in " + listener.getWidgetPath(), t);
            }
        }
    }

    private void reportError(String sWhat, Throwable t)
    {
        logger.error(sWhat, t);
        String sMsg = t.getMessage();
        m_alErrors.add(sMsg == null ? t.toString() : sMsg);
    }

    public synchronized void render(Writer out, String sSubWidgetPath)
    {
        try
        {
            dispatchEvents();
            m_hsTypesRendered.clear();
            IWidget w = StringUtils.isEmpty(sSubWidgetPath) ? m_topWidget : m_widgetsManager.getExistingWidget(StringUtils.concatPath("/", sSubWidgetPath));
            if (w == null)
                w = m_topWidget;

            writeClientFunctions(out);
            out.write("<form name='" + FORM_NAME + "' id='" + FORM_NAME + "' method='post' action='" + StringUtils.escapeForHTML(getPostURL(w)) + "' style='margin:0'>\n");
            if (!m_alErrors.isEmpty())
            {
                out.write("<div class='error' style='color:#cc0000'>");
                for (int i = 0; i < m_alErrors.size(); i++)
                    out.write(StringUtils.escapeForHTML((String)m_alErrors.get(i)) + "<br>");
                out.write("</div>\n");
                m_alErrors.clear();
            }
            w.render(out, null);
            out.write("\n</form>\n");
        }
        catch (Throwable t)
        {
            logger.error("Rendering of " + m_sTopWidgetType + " " + m_sTopWidgetName + " failed", t);
            try
            {
                out.write("<div class='error' style='color:#cc0000'>" + StringUtils.escapeForHTML(String.valueOf(t.getMessage())) + "</div>");
            }
            catch (Exception e)
            {
                logger.error("Cannot write the rendering error", e);
            }
        }
    }

    /**
     * @return the URL the form posts to: the page of the current request, with the type, name and
     * subwidget path of the rendering.
     */
    private String getPostURL(IWidget w) throws Exception
    {
        String sURI = m_request == null ? "" : m_request.getRequestURI();
        return sURI + "?type=" + URLEncoder.encode(m_sTopWidgetType, "UTF-8") + "&name=" + URLEncoder.encode(String.valueOf(m_sTopWidgetName), "UTF-8")
                + (w == m_topWidget ? "" : "&subwidgetpath=" + URLEncoder.encode(w.getWidgetPath(), "UTF-8"));
    }

    /**
     * Writes the client functions the widgets' HTML calls.
     */
    private void writeClientFunctions(Writer out) throws Exception
    {
        out.write("<script>\n"
                + "var g_rend = { m_bInFrame: (window.parent != window), m_objects: {}, m_tabs: [], m_bRestoreFocus: true };\n"
                // the messages UtilBean.showError adds while the widgets are written, shown once the page has loaded (as tools.js does)
                + "var errorMsg = \"\";\n"
                + "window.addEventListener('load', function() { if (errorMsg != \"\") { alert(errorMsg); } });\n"
                + "function getElement(n) { var a = document.getElementsByName(n); return (a && a.length > 0) ? a[0] : document.getElementById(n); }\n"
                + "function setEltValue(n, attr, v) { var e = getElement(n); if (e) { e[attr] = v; } }\n"
                + "function submitForm() { var f = document.forms['" + FORM_NAME + "']; if (f) { window.onbeforeunload = null; f.submit(); } }\n"
                + "function submitFormNoUpdate() { submitForm(); }\n"
                + "function delayedEval(s) { window.setTimeout(function() { eval(s); }, 10); }\n"
                + "function cancelRestoreFocus() { g_rend.m_bRestoreFocus = false; }\n"
                + "function registerTab(title, fn) { g_rend.m_tabs.push({ title: title, fn: fn }); }\n"
                + "function keyboardClick(elt) { var ev = window.event; if (ev && (ev.keyCode == 13 || ev.keyCode == 32) && elt.click) { elt.click(); } }\n"
                + "function setObjectByName(n, o) { g_rend.m_objects[n] = o; }\n"
                + "function getObjectByName(n) { return g_rend.m_objects[n]; }\n"
                + "function getFunctionByName(n) { return (typeof window[n] == 'function') ? window[n] : function() {}; }\n"
                + "function newObject(c) { var f = window[c]; if (typeof f != 'function') { return {}; } var o = Object.create(f.prototype); f.apply(o, Array.prototype.slice.call(arguments, 1)); return o; }\n"
                + "function field_onkeydown() { window['__isDirty'] = true; }\n"
                + "function openTrigoWin(url, h, w, t, l) { return window.open(url, '_blank', 'height=' + h + ',width=' + w + ',top=' + (t || 0) + ',left=' + (l || 0) + ',resizable=yes,scrollbars=yes'); }\n"
                + "function openTrigoPopupWin(url, h, w, t, l, features, a, b, title, modal) { var f = 'height=' + h + ',width=' + w + ',top=' + (t || 0) + ',left=' + (l || 0) + ',resizable=yes,scrollbars=yes' + (features ? ',' + features : ''); var win = window.open(url, '_blank', f); document.expression_popupWin = win; return win; }\n"
                + "function openTrigoPopupWinWithArgs(url, h, w, t, l, args) { var win = openTrigoPopupWin(url, h, w, t, l); if (win) { win.dialogArguments = args; } return win; }\n"
                + "function replaceAll(s, from, to) { return String(s).split(from).join(to); }\n"
                + "function dirtyImg(id) { window['__isDirty'] = true; }\n"
                + "</script>\n");
    }
}
