/*
 * Renders the HTML and JavaScript for a search action on the item data entry page that submits a
 * catalog id and a search attribute group id. The static helpers emit, through WebAction, a form
 * named FORM_NAME and a JavaScript function named JS_FCT_NAME. Each instance renders a button, a
 * link or a bare script that calls that function with the form and its two ids. Those calls refer
 * to the form and function only by name, so the static output has to be on the same page. An
 * instance takes its ids as ints or from the request parameters ctg_id and group_id, and an Exp
 * set for either id is rendered in place of the int.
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

public class SearchCatalogInDataEntryScreenWA extends WebAction
{
    public static final String FORM_NAME = "searchcatalogindataentryscreen_webaction_form";

    public static final String JS_FCT_NAME = "searchcatalogindataentryscreen_webaction";

    /**
     * Request key that WebAction.getForm puts into the form along with ACTION, the page resource
     * for item data entry.
     */
    public static String DOIT = "search_catalog_in_data_entry";

    public static int ACTION = ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;

    private static String ALT = "";

    private static String TARGET = null;


    // static methods


    public static String getForm(AustinContext ctx, BackLink backLink)
    {
        // Uses the class TARGET, which is null, so no target is chosen here. The parameter array
        // lists ctg_id before group_id, the same order in which the instance methods write their
        // arguments.
        return WebAction.getForm(ctx, new String[]{CTG_ID_PARAM_NAME, GROUP_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, backLink);
    }

    /**
     * Same form as the two-argument overload, but with a target the caller supplies in place of
     * TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink backLink, String target)
    {
        return WebAction.getForm(ctx, new String[]{CTG_ID_PARAM_NAME, GROUP_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, backLink);
    }

    public static String getJSAction()
    {
        return WebAction.getJSAction(new String[]{CTG_ID_PARAM_NAME, GROUP_ID_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink)
    {
        return WebAction.getJSAction(new String[]{CTG_ID_PARAM_NAME, GROUP_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     * Concatenates the form and the script. The script is the same string getJSAction() returns,
     * so calling both would put the function on the page twice.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink backLink)
    {
        String form = getForm(ctx, backLink);
        String js = WebAction.getJSAction(new String[]{CTG_ID_PARAM_NAME, GROUP_ID_PARAM_NAME}, JS_FCT_NAME);
        return form + js;
    }

    /**
     * Passes jsSubmitFunction on to WebAction.getJSAction. The form part is identical to the other
     * overloads.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink backLink, String jsSubmitFunction)
    {
        String form = getForm(ctx, backLink);
        String js = WebAction.getJSAction(new String[]{CTG_ID_PARAM_NAME, GROUP_ID_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction);
        return form + js;
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink, boolean setUpBackLink)
    {
        String form = getForm(ctx, backLink);
        String js = WebAction.getJSAction(new String[]{CTG_ID_PARAM_NAME, GROUP_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
        return form + js;
    }

    /**
     * Each name is used three ways: as a form field, as the request parameter read by the request
     * constructor, and as the key in _expMap.
     */
    private static final String CTG_ID_PARAM_NAME = "ctg_id";

    private static final String GROUP_ID_PARAM_NAME = "group_id";

    /**
     * Rendered only while _expMap holds no Exp under ctg_id. The same holds for _groupId and
     * group_id.
     */
    private int _ctgId; // properties

    private int _groupId;

    /**
     * _ctx must be set before setIcon, because the icon is looked up through _ctx. The alt text is
     * then copied from that icon, so setAlt has to follow setIcon.
     */
    public SearchCatalogInDataEntryScreenWA(AustinContext ctx, int ctgId, int groupId)
    {
        _ctgId = ctgId;
        _groupId = groupId;
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON));
        setAlt(getIcon().getAlt());
    }

    /**
     * Converts the raw ctg_id and group_id request strings to ints through the Checks helpers,
     * then sets up the icon and alt text in the same order as the other constructor.
     */
    public SearchCatalogInDataEntryScreenWA(AustinContext ctx, HttpServletRequest request)
    {
        _ctgId = Checks.checkCatalogId(request.getParameter(CTG_ID_PARAM_NAME));
        _groupId = Checks.checkSearchAttrGroupId(request.getParameter(GROUP_ID_PARAM_NAME));
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON));
        setAlt(getIcon().getAlt());
    }

    public int getCtgId()
    {
        return _ctgId;
    }

    public void setCtgId(int ctgId)
    {
        _ctgId = ctgId;
    }

    /**
     * The Exp goes into the inherited _expMap and wins over _ctgId in every rendered call.
     * setCtgId(int) does not remove it, so once an Exp is set, later int values are not rendered.
     */
    public void setCtgId(Exp ctgId)
    {
        _expMap.put(CTG_ID_PARAM_NAME, ctgId);
    }

    public int getGroupId()
    {
        return _groupId;
    }

    public void setGroupId(int groupId)
    {
        _groupId = groupId;
    }

    public void setGroupId(Exp groupId)
    {
        _expMap.put(GROUP_ID_PARAM_NAME, groupId);
    }

    // methods

    public String getJsSubmit()
    {
        // Builds only the script, with no HTML attributes around it. With no confirm and no Exp,
        // ids 42 and 7 give "return
        // searchcatalogindataentryscreen_webaction(document.searchcatalogindataentryscreen_webaction_form,"
        // followed by 42 and 7, each passed through escapeForJS, and then ");".
        StringBuffer sb = new StringBuffer();
        // When a confirm message is set, the call is guarded so that cancelling the dialog returns
        // false before the function runs.
        sb.append(getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "");
        sb.append("return ");
        sb.append(JS_FCT_NAME);
        sb.append("(");
        sb.append("document.");
        sb.append(FORM_NAME);
        sb.append(",");
        sb.append((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : ""));
        // Uses the Exp's toString() when one is present, otherwise the int as decimal text, and
        // escapes either one for JavaScript.
        sb.append(StringUtils.escapeForJS((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" + _ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(",");
        sb.append((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" + _groupId : _expMap.get(GROUP_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(");");
        return sb.toString();
    }

    /**
     * Wraps the same call in an onclick attribute and hands it to UtilBean.getSubmitButtonJS with
     * the instance's _imageMap and _alt. bButton is passed through unchanged.
     */
    public String getSubmit(boolean bButton)
    {
        StringBuffer sb = new StringBuffer();
        // A tabindex attribute is written only when a tab index has been set, that is, when it
        // differs from NO_TAB_INDEX.
        sb.append(_tabIdx != NO_TAB_INDEX ? "tabindex=" + _tabIdx + " " : "");
        // oncontextmenu is always written, with an empty value when there is no context menu.
        sb.append(" oncontextmenu=\"" + (getContextMenu() != null ? getContextMenu() : "") + "\" ");
        sb.append("onclick=\"");
        sb.append(getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "");
        sb.append("return ");
        sb.append(JS_FCT_NAME);
        sb.append("(");
        sb.append("document.");
        sb.append(FORM_NAME);
        sb.append(",");
        sb.append((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" + _ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(",");
        sb.append((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" + _groupId : _expMap.get(GROUP_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(");");
        // Closes the onclick attribute value opened above.
        sb.append("\"");
        return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, sb.toString(), bButton);
    }

    /**
     * Same as getSubmit(boolean), except that the caller's image map replaces _imageMap.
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
        sb.append((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" + _ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(",");
        sb.append((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" + _groupId : _expMap.get(GROUP_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(");");
        sb.append("\"");
        return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, sb.toString(), bButton);
    }

    /**
     * Renders a text link instead of a button. The text is placed between the anchor tags exactly
     * as given.
     */
    public String getSubmit(String text)
    {
        StringBuffer sb = new StringBuffer();
        // The empty href gives the link something to navigate to. Returning false from onclick, as
        // the confirm guard does on cancel, stops that navigation.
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
        sb.append((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" + _ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(",");
        sb.append((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(StringUtils.escapeForJS((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" + _groupId : _expMap.get(GROUP_ID_PARAM_NAME).toString())));
        sb.append((_expMap.get(GROUP_ID_PARAM_NAME) == null ? "" : ""));
        sb.append(");");
        sb.append("\">" + text + "</a>");
        return sb.toString();
    }
}
