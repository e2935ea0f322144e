/*
 * Edits a relationship attribute through a catalog drop-down, a primary-key text box, a view
 * button and a browse button. The bound EntryNode stores the related item's id. Setting the node
 * decodes that id into catalog and key for the controls. Editing either control looks the key up
 * in the selected catalog and writes the id back to the node, the work entry holder and
 * PROPERTY_RELATED_ITEM_ID. A key that cannot be resolved is stored as "INVALID RELATIONSHIP
 * SPECIFIED|catalogId|key", so the user's input survives a round trip. Button clicks attach
 * one-time script that opens a browse popup, opens the item's data-entry window, or shows an
 * alert.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CatalogMgr;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ClickableImageWidget;
import com.ibm.ccd.rendering.widgets.DropDownWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.HashMap;

public class RelationshipWidget extends AbstractWidget {

    public static final String copyright =
            "Licensed Material - Property of Acme Widgets "
            + ", 5724-I68. "
            + "(C) Copyright Acme Widgets 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with Acme Widgets.";

    // *** LOGGER ***
    private static Logger logger = Logger.getLogger(RelationshipWidget.class.getName());

    //
    // Constants Definitions
    //
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");
    public static final IWidget.IPropertyName PROPERTY_ENTRY_NODE = new IWidget.PropertyName("entryNode");
    /**
     * Forwarded to both the text box and the drop-down, so one handler sees edits to either
     * control.
     */
    public static final IWidget.IPropertyName PROPERTY_ONCHANGE = new IWidget.PropertyName("onchange");
    /**
     * Set by setEntryNodeFromCtrls to the resolved id, the invalid marker, or null; _setProperty
     * takes no action for it.
     */
    public static final IWidget.IPropertyName PROPERTY_RELATED_ITEM_ID = new IWidget.PropertyName("relatedItemId");
    public static final IWidget.IWidgetName WIDGET_DROPDOWN_CTGS = 
            new IWidget.WidgetName("wDropDownCtgs", "DDC", "rendering/DropDownWidget");
    public static final IWidget.IWidgetName WIDGET_TEXTBOX_PK =
            new IWidget.WidgetName("wTextBoxPK", "TBP", "rendering/TextBoxWidget");
    public static final IWidget.IWidgetName WIDGET_VIEWITMBTN =
            new IWidget.WidgetName("wViewItmBtn", "VIB", "rendering/ClickableImageWidget");
    public static final IWidget.IWidgetName WIDGET_BROWSEBTN =
            new IWidget.WidgetName("wBrowseBtn", "BRB", "rendering/ClickableImageWidget");

    //
    // Member variables
    //
    protected TextBoxWidget      wTextBoxPK;
    protected DropDownWidget     wDropDownCtgs;
    protected ClickableImageWidget wViewItmBtn;
    protected ClickableImageWidget wBrowseBtn;
    //
    // Entry Node
    //
    protected WorkEntryHolder m_wWorkEntryHolder = null;
    protected EntryNode       m_entryNode;
    /**
     * Replaced in initDropDownCtgs by the first accessible catalog id, or by null when there is
     * none. setCtrlsFromEntryNode falls back to it when the stored value gives no catalog.
     */
    protected String          m_sDefaultSelectedValue = "";

    protected void _init() throws Exception {

        //
        // Textbox for the related item's primary key
        //
        wTextBoxPK = (TextBoxWidget) buildWidget(WIDGET_TEXTBOX_PK);
        wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_SIZE, 16);
        // Synchronous listeners on both controls route each edit to _onchange, which re-encodes
        // the node value.
        wTextBoxPK.addSyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);

        //
        // DropDownWidget for Catalogs
        //
        wDropDownCtgs = (DropDownWidget) buildWidget(WIDGET_DROPDOWN_CTGS);
        wDropDownCtgs.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
        //
        // Initialize the catalog choices for the list box
        //
        initDropDownCtgs();

        //
        // Relationship View button
        //
        MessageBundle.Image viewItmIcon = m_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON);
        wViewItmBtn = (ClickableImageWidget) buildWidget(WIDGET_VIEWITMBTN);
        wViewItmBtn.setProperty(ClickableImageWidget.PROPERTY_SRC, viewItmIcon.getSrc());
        wViewItmBtn.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP,
                m_ctx.getMessage(ResourceList.WIDGETS_INFO_VIEW_RELATED_ITEM).toString());
        wViewItmBtn.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        //
        // Relationship Browse button
        //
        MessageBundle.Image browseIcon = m_ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON);
        wBrowseBtn = (ClickableImageWidget) buildWidget(WIDGET_BROWSEBTN);
        wBrowseBtn.setProperty(ClickableImageWidget.PROPERTY_SRC, browseIcon.getSrc());
        wBrowseBtn.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP,
                m_ctx.getMessage(ResourceList.WIDGETS_INFO_SELECT_ITEM_BROWSING).toString());
        // The client-side onclick calls relEdit with the two control DOM ids and returns false,
        // which cancels the browser's default action for the click.
        wBrowseBtn.setProperty(ClickableImageWidget.PROPERTY_JAVASCRIPT_ONCLICK, "relEdit(\""
                + wDropDownCtgs.getDomId()
                + "\", \""
                + wTextBoxPK.getDomId()
                + "\"); return false;");
        wBrowseBtn.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        //
        // Nullify properties
        //
        setProperty(PROPERTY_ENTRY_NODE, null);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
    }

    /**
     * Only three properties get handling here, and the base class is not called.
     */
    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {

        if (pn.equals(PROPERTY_ENTRY_NODE)) {
            m_entryNode = (EntryNode) oValue;
            // Controls are refreshed from the new node before invalidate, so the next render shows
            // the decoded catalog and key.
            setCtrlsFromEntryNode();
            invalidate();
        }
        else if (pn.equals(PROPERTY_WORKENTRY_HOLDER)) {
            m_wWorkEntryHolder = (WorkEntryHolder) oValue;
        }
        else if (pn.equals(PROPERTY_ONCHANGE)) {
            wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_ONCHANGE, oValue);
            wDropDownCtgs.setProperty(DropDownWidget.PROPERTY_ONCHANGE, oValue);
        }
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        // computeRelativePath gives the path relative to each child, so this matches a value
        // change in either control.
        if (wTextBoxPK.computeRelativePath(sModifiedPath).equals(TextBoxWidget.PROPERTY_VALUE)
            || wDropDownCtgs.computeRelativePath(sModifiedPath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE)) {
            setEntryNodeFromCtrls();
        }
        else if (wBrowseBtn.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            int iCatalogId = wDropDownCtgs.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE);
            // The popup receives a handle to the key text box element in winArgs and the currently
            // selected catalog id in its URL.
            wBrowseBtn.setProperty(
                    IActionWidget.PROPERTY_ONE_TIME_JS,
                    "var "+
                    "winArgs = new Array(); "+
                    "winArgs[\"form_name_handle\"] = getElement(\""+wTextBoxPK.computeAbsolutePath(TextBoxWidget.PROPERTY_VALUE)+"\"); "+
                    "openTrigoPopupWinWithArgs(\""+
                    Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP)+
                    "?doit=new"+
                    "&sequence=2"+
                    "&catalog_id="+iCatalogId+
                    "\", 768, 1024, 0, 0, winArgs);"
            );
        }
        else if (wViewItmBtn.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            int iCatalogId = wDropDownCtgs.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE);
            // A null node value becomes the string "null", which extractInt turns into the default
            // -1.
            int iItmId     = AbstractWidget.extractInt(m_entryNode.getValue()+"", -1);
            // Existence is checked at Const.MAX_VERSION in the selected catalog before the item
            // window is opened.
            boolean bExist = null != GenCtgItmItemTable.getByIdCtgVersion(
                    m_ctx, m_ctx.getCompanyId(), iCatalogId, iItmId, Const.MAX_VERSION, Const.MAX_VERSION);
            String sPk = wTextBoxPK.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE);
            // An empty key shows the "specify a valid item" alert even when the lookup above found
            // a row.
            if ("".equals(sPk)) {
                wViewItmBtn.setProperty(
                        IActionWidget.PROPERTY_ONE_TIME_JS, 
                        "alert(\""+m_ctx.getMessage(ResourceList.WIDGETS_INFO_SPECIFY_VALID_ITEM).toString()+"\");");
            }
            else if (bExist) {
                wViewItmBtn.setProperty(
                        IActionWidget.PROPERTY_ONE_TIME_JS, 
                        "openTrigoWin(\""+
                        Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)+
                        "?name=popup_"+getTopWidget().getWidgetPath().substring(1)+ // Using top widget path makes it unique per page.
                        "&bStandAlone=true"+
                        "&doit=modify_item_in_data_entry"+
                        "&item_id="+iItmId+
                        "&version_id="+Const.MAX_VERSION+
                        "&catalog_id="+iCatalogId+
                        "&bCloseOnExit=true"+
                        "\", 768, 1024, 0, 0);"
                        );
            }
            else {
                wViewItmBtn.setProperty(
                        IActionWidget.PROPERTY_ONE_TIME_JS, 
                        "alert(\""+m_ctx.getMessage(ResourceList.WIDGETS_INFO_ITEM_NOT_EXIST).toString()+"\");");
            }
        }

    }

    /**
     * Renders one table row: catalog label, drop-down, key label, text box, view button, browse
     * button.
     */
    protected void _render(Writer out) throws Exception {

        out.write("<table border=0 cellspacing=0 cellpadding=0>");
        out.write("<tr>");
            out.write("<td>");
                out.write(new StringBuffer().append(m_ctx.getMessage(ResourceList.GENERAL_INFO_CATALOG).toString()).append(":&nbsp;").toString());
            out.write("</td>");
            out.write("<td>");
                wDropDownCtgs.render(out, this);
            out.write("</td>");
            out.write("<td>");
                out.write(new StringBuffer().append("&nbsp;").append(m_ctx.getMessage(ResourceList.WIDGETS_INFO_KEY).toString()).append(":&nbsp;").toString());
            out.write("</td>");
            out.write("<td>");
                wTextBoxPK.render(out, this);
            out.write("</td>");
            out.write("<td>&nbsp;");
                wViewItmBtn.render(out, this);
            out.write("</td>");
            out.write("<td>&nbsp;");
                wBrowseBtn.render(out, this);
            out.write("</td>");
        out.write("</tr>");
        out.write("</table>");
    }

    private void initDropDownCtgs() throws AustinException {

        HashMap hmCatalogs = new HashMap();
        int object_action_id = ObjectActionInfo.Catalog__list;
        boolean bIsAdmin = m_ctx.getSecurityContext().isAdmin();
        // Collects the object groups allowed to list catalogs and joins them with commas.
        // checkString is given "-1" as its fallback for the list.
        MultiTypeList mObgIds = m_ctx.getSecurityContext().getObjectGroupsWithObjectAction(object_action_id);
        String delimObgIds = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(mObgIds, ","), "-1");

        int compId = m_ctx.getCompanyId();
        String[][] dbRes = CatalogMgr.getCtgAccessibleByCompany(m_ctx, compId, delimObgIds, bIsAdmin);
        // Reset to null so the first row becomes the default; with zero rows it stays null.
        m_sDefaultSelectedValue = null;
        for (int i = 0; i < dbRes.length; i++) {
            // Retrieve the catalog's id and name
            String sCtgId = dbRes[i][1];
            if (m_sDefaultSelectedValue == null)
                m_sDefaultSelectedValue = dbRes[i][1];
            // A HashMap keeps no insertion order, and a repeated id keeps the last name.
            hmCatalogs.put(sCtgId, dbRes[i][2]); // view name
        }
        wDropDownCtgs.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmCatalogs);
        wDropDownCtgs.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, m_sDefaultSelectedValue);

    }

    private void setEntryNodeFromCtrls() throws AustinException {

        if (m_entryNode != null) {
            String sPk = wTextBoxPK.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE);
            String sCtgId = wDropDownCtgs.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE);
            String sItmId = null;
            // An empty key leaves the id null, which clears the relationship in the node and the
            // holder.
            if (!sPk.equals("")) {
                // The key is looked up in the chosen catalog, with the entry's own version id as
                // both version bounds.
                DbEntry genItm = GenCtgItmItemTable.getByPrimaryKeyVersion(m_ctx, m_ctx.getCompanyId(),
                        Checks.checkCatalogId(sCtgId), sPk,
                        m_entryNode.getEntry().getVersionId(), m_entryNode.getEntry().getVersionId());
                // Example: catalog "12" and key "ABC" with no match store "INVALID RELATIONSHIP
                // SPECIFIED|12|ABC", which setCtrlsFromEntryNode splits back apart.
                sItmId = (genItm != null) ? (genItm.getId() + "") : ("INVALID RELATIONSHIP SPECIFIED|" + sCtgId + "|" + sPk);
            }
            if (m_wWorkEntryHolder != null)
                m_wWorkEntryHolder.setEntryNodeValue(m_entryNode, sItmId);
            setProperty(PROPERTY_RELATED_ITEM_ID, sItmId);
        }
    }

    private void setCtrlsFromEntryNode() throws AustinException {

        if (m_entryNode != null) {
            String sPk = "";
            String sCtgId = m_sDefaultSelectedValue;
            String sItmId = Checks.ITEM_ID_DEFAULT_VALUE + "";
            // A null value keeps the default id string, which then goes through the database
            // lookup below.
            if (m_entryNode.getValue() != null) sItmId = m_entryNode.getValue().toString();
            // Invalid marker: the catalog is between the first two pipes, and everything after the
            // second pipe is the key. So "INVALID RELATIONSHIP SPECIFIED|12|A|B" gives catalog
            // "12" and key "A|B".
            if (sItmId.startsWith("INVALID RELATIONSHIP SPECIFIED")) {
                int indexOf1st = sItmId.indexOf("|");
                int indexOf2nd = sItmId.indexOf("|", indexOf1st + 1);
                sCtgId = sItmId.substring(indexOf1st + 1, indexOf2nd);
                sPk = sItmId.substring(indexOf2nd + 1, sItmId.length());
            }
            else if (sItmId.indexOf("|") >= 0) { // value stored as "catalogId|primaryKey"
                // Example: "12|ABC" gives catalog "12" and key "ABC"; only the first pipe splits.
                sCtgId = sItmId.substring(0, sItmId.indexOf("|"));
                sPk = sItmId.substring(sItmId.indexOf("|") + 1);
            }
            else {
                String dbRes[][] = QueryExec.getItmPrimKeyAndCtgName(m_ctx, m_ctx.getCompanyId(), m_ctx.getCompanyId(),
                        Checks.checkItemId(sItmId), m_entryNode.getEntry().getVersionId(), m_entryNode.getEntry().getVersionId(), MapTypeEnum.IIM_ENUM.db);
                // Only a single matching row is used. With no row or several, the key stays empty
                // and the catalog stays at the default.
                if (dbRes != null && dbRes.length == 1) {
                    sPk = dbRes[0][0];
                    sCtgId = dbRes[0][1];
                }
            }
            wTextBoxPK.setProperty(TextBoxWidget.PROPERTY_VALUE, sPk, IWidget.CANCEL);
            wDropDownCtgs.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, sCtgId, IWidget.CANCEL);
        }
    }


	// *** LOGGER SUPPORT METHOD ***
	static Class class$(String className) {
		// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping
		// only its message.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
