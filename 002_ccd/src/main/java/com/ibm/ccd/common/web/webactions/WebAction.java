package com.ibm.ccd.common.web.webactions;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.selectBeans.BackLink;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the web actions (webactions.gen). A web action is a request to a page with a "doit"
 * value and named parameters:
 * <ul>
 * <li>the page showing the action writes, once, its hidden form (getForm: doit, one hidden field
 * per parameter and the back link) and its JavaScript function (getJSAction);</li>
 * <li>each control built with getSubmit or getJsSubmit calls that function with the action's
 * parameter values (or Exp expressions evaluated on the page); the function fills the form and
 * posts it to the action's page;</li>
 * <li>the target page compares "doit" with the action's DOIT and rebuilds the action from the
 * request to read the parameters.</li>
 * </ul>
 * The generated function is <code>fct(f, arg0, arg1, ...)</code>: it stops (returns false) when an
 * argument is null, sets f.&lt;param i&gt;.value to arg i, posts the form and returns false.
 */
public abstract class WebAction
{

    /** Name of the hidden field carrying the action's doit value. */
    public static final String DOIT_PARAM_NAME = "doit";

    /** _tabIdx value meaning "no tabindex attribute". */
    public static final int NO_TAB_INDEX = 32768;

    protected AustinContext _ctx;
    /** Parameter name to the Exp written in place of its value. */
    protected Map _expMap = new HashMap();
    /** Image (or image map) of the button built by getSubmit(boolean). */
    protected MessageBundle.ImageMapLink _imageMap;
    protected String _alt = "";
    protected int _tabIdx = NO_TAB_INDEX;

    private MessageBundle.Image _icon;
    private String _confirm;
    private String _contextMenu;

    /**
     * Text of a confirmation asked before the action runs, or null for none.
     */
    public String getConfirm()
    {
        return _confirm;
    }

    public void setConfirm(String confirm)
    {
        _confirm = confirm;
    }

    /**
     * Script of the control's context menu, or null for none.
     */
    public String getContextMenu()
    {
        return _contextMenu;
    }

    public void setContextMenu(String contextMenu)
    {
        _contextMenu = contextMenu;
    }

    /**
     * Sets the image of the action's button.
     */
    public void setIcon(MessageBundle.Image icon)
    {
        _icon = icon;
        _imageMap = icon;
    }

    /**
     * Sets an image map (a text button) as the action's button; the action then has no icon image.
     */
    public void setIcon(MessageBundle.Map map)
    {
        _icon = null;
        _imageMap = map;
    }

    public MessageBundle.Image getIcon()
    {
        return _icon;
    }

    /**
     * Sets the tool tip of the action's button.
     */
    public void setAlt(String alt)
    {
        _alt = alt;
    }

    public String getAlt()
    {
        return _alt;
    }

    public void setTabIdx(int tabIdx)
    {
        _tabIdx = tabIdx;
    }

    /**
     * The script that runs the action (for a control of the caller's own).
     */
    public abstract String getJsSubmit();

    /**
     * The action as an image button (true) or an image link (false).
     */
    public abstract String getSubmit(boolean bButton);

    /**
     * The action as a button or link showing the given image or image map.
     */
    public abstract String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton);

    /**
     * The action as a text link.
     */
    public abstract String getSubmit(String text);

    private static String attr(String s)
    {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /**
     * The hidden form of an action: it posts doit and the parameters to the action's page, with
     * the back link when one is given.
     *
     * @param params names of the action's parameters, in the order of the JavaScript arguments
     * @param formName name of the form, used by the calls as document.&lt;formName&gt;
     * @param doit the action's doit value
     * @param action page id of the target page
     * @param target target window or frame, or null for the current one
     * @param bl back link carried to the target page, or null
     */
    public static String getForm(AustinContext ctx, String[] params, String formName, String doit, int action,
                                 String target, BackLink bl)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<form name='").append(attr(formName)).append("' method='post' action='")
          .append(attr(ctx.getPageURL(action))).append("'");
        if (target != null && target.length() > 0)
            sb.append(" target='").append(attr(target)).append("'");
        sb.append(" onsubmit='return true'>\n");
        sb.append("<input type=hidden name='").append(DOIT_PARAM_NAME).append("' value='").append(attr(doit)).append("'>\n");
        if (params != null)
        {
            for (int i = 0; i < params.length; i++)
                sb.append("<input type=hidden name='").append(attr(params[i])).append("'>\n");
        }
        if (bl != null)
            sb.append(bl.getIntoForm()).append("\n");
        sb.append("</form>\n");
        return sb.toString();
    }

    /**
     * The action's JavaScript function, which fills the form and posts it.
     */
    public static String getJSAction(String[] params, String fctName)
    {
        return buildJSAction(params, fctName, null, false);
    }

    /**
     * As getJSAction(params, fctName), but the filled form is handed to the page's function
     * jsSubmitFunction(f), whose result the action returns, instead of being posted directly.
     */
    public static String getJSAction(String[] params, String fctName, String jsSubmitFunction)
    {
        return buildJSAction(params, fctName, jsSubmitFunction, false);
    }

    /**
     * As getJSAction(params, fctName); with setUpBackLink, the current page (its URL and title) is
     * first pushed on the back link of the form, so the target page can offer to come back.
     */
    public static String getJSAction(String[] params, String fctName, boolean setUpBackLink)
    {
        return buildJSAction(params, fctName, null, setUpBackLink);
    }

    private static String buildJSAction(String[] params, String fctName, String jsSubmitFunction, boolean setUpBackLink)
    {
        int n = (params == null) ? 0 : params.length;
        StringBuffer sb = new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append("function ").append(fctName).append("(f");
        for (int i = 0; i < n; i++)
            sb.append(", arg").append(i);
        sb.append(")\n{\n");
        for (int i = 0; i < n; i++)
        {
            sb.append("    if (arg").append(i).append(" == null) return false;\n");
            sb.append("    f['").append(params[i]).append("'].value = arg").append(i).append(";\n");
        }
        if (setUpBackLink)
        {
            // Same encoding as BackLink.addNewLink: url||message||html, entries joined by $$.
            sb.append("    if (f['").append(BackLink.sBL_NAME).append("'] != null)\n    {\n");
            sb.append("        var enc = function(s) { return s.replace(/\\\\/g, '\\\\\\\\').replace(/\\$/g, '\\\\$').replace(/\\|/g, '\\\\|').replace(/\"/g, '&quot;').replace(/'/g, \"\\\\'\"); };\n");
            sb.append("        var bl = f['").append(BackLink.sBL_NAME).append("'].value;\n");
            sb.append("        var cur = enc('' + document.location.href) + '||' + enc('' + document.title) + '||';\n");
            sb.append("        f['").append(BackLink.sBL_NAME).append("'].value = (bl == '') ? cur : cur + '$$' + bl;\n");
            sb.append("    }\n");
        }
        if (jsSubmitFunction != null && jsSubmitFunction.length() > 0)
            sb.append("    return ").append(jsSubmitFunction).append("(f);\n");
        else
            sb.append("    f.submit();\n    return false;\n");
        sb.append("}\n");
        sb.append("</script>\n");
        return sb.toString();
    }
}
