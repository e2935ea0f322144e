/*
 * Renders the HTML and JavaScript for a search action on the category data entry page that submits
 * a single category tree id, ctr_id. The static helpers emit, through WebAction, a form named
 * FORM_NAME and a JavaScript function named JS_FCT_NAME. Each instance renders a button, a link or
 * a bare script calling that function with the form and the id. Those calls rely on the form and
 * function being on the same page. The id comes from an int or the ctr_id request parameter, and
 * an Exp set for it is rendered in place of the int.
 */
package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

public class SearchCategoryTreeInDataEntryScreenWA extends WebAction
{
    public static final String FORM_NAME = "searchcategorytreeindataentryscreen_webaction_form";

    public static final String JS_FCT_NAME = "searchcategorytreeindataentryscreen_webaction";

    /**
     * Request key that WebAction.getForm puts into the form along with ACTION, the page resource
     * for category data entry.
     */
    public static String DOIT = "search_category_tree_in_data_entry";

    public static int ACTION = ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY;

    private static String ALT = "";

    private static String TARGET = null;


    // static methods


    public static String getForm(AustinContext ctx, BackLink backLink)
    {
        // TARGET is null here. The form carries one parameter, ctr_id.
        return WebAction.getForm(ctx, new String[]{CTR_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, backLink);
    }

    /**
     * Same form as the two-argument overload, with a target the caller supplies.
     */
    public static String getForm(AustinContext ctx, BackLink backLink, String target)
    {
        return WebAction.getForm(ctx, new String[]{CTR_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, backLink);
    }

    public static String getJSAction()
    {
        return WebAction.getJSAction(new String[]{CTR_ID_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink)
    {
        return WebAction.getJSAction(new String[]{CTR_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     * The script part is the same string getJSAction() returns, so using both would put the
     * function on the page twice.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink backLink)
    {
        String form = getForm(ctx, backLink);
        String js = WebAction.getJSAction(new String[]{CTR_ID_PARAM_NAME}, JS_FCT_NAME);
        return form + js;
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink, String jsSubmitFunction)
    {
        String form = getForm(ctx, backLink);
        String js = WebAction.getJSAction(new String[]{CTR_ID_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction);
        return form + js;
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink, boolean setUpBackLink)
    {
        String form = getForm(ctx, backLink);
        String js = WebAction.getJSAction(new String[]{CTR_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
        return form + js;
    }

    /**
     * Serves as the form field name, the request parameter name and the key in _expMap.
     */
    private static final String CTR_ID_PARAM_NAME = "ctr_id";

    /**
     * Rendered only while _expMap holds no Exp under ctr_id.
     */
    private int _ctrId; // properties

    /**
     * _ctx must be set before setIcon looks the image up through it, and setAlt reads the icon, so
     * it comes last.
     */
    public SearchCategoryTreeInDataEntryScreenWA(AustinContext ctx, int ctrId)
    {
        _ctrId = ctrId;
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON));
        setAlt(getIcon().getAlt());
    }

    public SearchCategoryTreeInDataEntryScreenWA(AustinContext ctx, HttpServletRequest request)
    {
        // Converts the raw ctr_id request string to an int through Checks.checkCategoryId.
        _ctrId = Checks.checkCategoryId(request.getParameter(CTR_ID_PARAM_NAME));
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON));
        setAlt(getIcon().getAlt());
    }

    public int getCtrId()
    {
        return _ctrId;
    }

    public void setCtrId(int ctrId)
    {
        _ctrId = ctrId;
    }

    public void setCtrId(Exp ctrId)
    {
        // The Exp takes precedence over _ctrId in all rendered calls. setCtrId(int) leaves it in
        // place, so later int values stop showing once an Exp is set.
        _expMap.put(CTR_ID_PARAM_NAME, ctrId);
    }

    // methods

    public String getJsSubmit()
    {
        // Builds only the script. With no confirm and no Exp, id 12 gives "return
        // searchcategorytreeindataentryscreen_webaction(document.searchcategorytreeindataentryscreen_webaction_form,"
        // followed by 12 passed through escapeForJS, and then ");".
        StringBuffer sb = new StringBuffer();
        // A set confirm message makes cancelling the dialog return false before the function is
        // called.
        sb.append(getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "");
        sb.append("return ");
        sb.append(JS_FCT_NAME);
        sb.append("(");
        sb.append("document.");
        sb.append(FORM_NAME);
        sb.append(",");
        sb.append((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : ""));
        // Uses the Exp's toString() when present, otherwise the int as decimal text, and escapes
        // either one for JavaScript.
        sb.append(StringUtils.escapeForJS((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(");");
        return sb.toString();
    }

    /**
     * Places the call in an onclick attribute and passes it, with _imageMap and _alt, to
     * UtilBean.getSubmitButtonJS.
     */
    public String getSubmit(boolean bButton)
    {
        StringBuffer sb = new StringBuffer();
        // tabindex is written only when it differs from NO_TAB_INDEX. oncontextmenu is always
        // written, empty if no menu is set.
        sb.append(_tabIdx != NO_TAB_INDEX ? "tabindex=" + _tabIdx + " " : "");
        sb.append(" oncontextmenu=\"" + (getContextMenu() != null ? getContextMenu() : "") + "\" ");
        sb.append("onclick=\"");
        sb.append(getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "");
        sb.append("return ");
        sb.append(JS_FCT_NAME);
        sb.append("(");
        sb.append("document.");
        sb.append(FORM_NAME);
        sb.append(",");
        sb.append((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(");");
        sb.append("\"");
        return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, sb.toString(), bButton);
    }

    /**
     * Same as getSubmit(boolean), but with the caller's image map in place of _imageMap.
     */
    public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(_tabIdx != NO_TAB_INDEX ? "tabindex=" + _tabIdx + " " : "");
        sb.append(" oncontextmenu=\"" + (getContextMenu() != null ? getContextMenu() : "") + "\" ");
        sb.append("onclick=\"");
        sb.append(getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "");
        sb.append("return ");
        sb.append(JS_FCT_NAME);
        sb.append("(");
        sb.append("document.");
        sb.append(FORM_NAME);
        sb.append(",");
        sb.append((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(");");
        sb.append("\"");
        return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, sb.toString(), bButton);
    }

    /**
     * Renders an anchor whose text is inserted exactly as given. The empty href is followed only
     * when onclick does not return false.
     */
    public String getSubmit(String text)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<a href=''");
        sb.append(_tabIdx != NO_TAB_INDEX ? "tabindex=" + _tabIdx + " " : "");
        sb.append(" oncontextmenu=\"" + (getContextMenu() != null ? getContextMenu() : "") + "\" ");
        sb.append("onclick=\"");
        sb.append(getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "");
        sb.append("return ");
        sb.append(JS_FCT_NAME);
        sb.append("(");
        sb.append("document.");
        sb.append(FORM_NAME);
        sb.append(",");
        sb.append((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(");");
        // Closes the onclick value and the opening tag, then appends the link text and the closing
        // tag.
        sb.append("\">" + text + "</a>");
        return sb.toString();
    }
}
