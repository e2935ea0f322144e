package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.gen.AddItemInDataEntryScreenWA;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.common.EntryNode;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * The cells of an item's row in the bulk views of ItemRowView: one per attribute shown, an input
 * field for each attribute the catalog view lets the user edit, the value otherwise. Row "0" is
 * the bulk modify row, whose fields (left empty) give their value to every item of the page when
 * submitted (see EntryNodeView.setAttributeValues).
 */
public class ItemNodeView
{

    public static final String BULK_MODIFY_ROW = "0";

    private static Logger logger = Logger.getLogger(ItemNodeView.class.getName());

    private final AustinContext m_ctx;
    private final HttpServletRequest m_request;
    private final IItem m_item;
    private final String m_sRowNo;
    private final ICtgView m_ctgView;
    private final Form m_form;

    public ItemNodeView(AustinContext ctx, HttpServletRequest request, IItem item, String sRowNo, ICtgView ctgView,
                        Form form)
    {
        this(ctx, request, item, sRowNo, ctgView, form, -3, -3);
    }

    /**
     * @param request the request of a submit that failed, whose posted values are shown again;
     *                null to show the item's values
     * @param ctrId the category tree and catId the category the rows are listed in (-3 for none)
     */
    public ItemNodeView(AustinContext ctx, HttpServletRequest request, IItem item, String sRowNo, ICtgView ctgView,
                        Form form, int ctrId, int catId)
    {
        m_ctx = ctx;
        m_request = request;
        m_item = item;
        m_sRowNo = sRowNo;
        m_ctgView = ctgView;
        m_form = form;
    }

    /** The name of the field of a node in a row: "itm_" row "_" node id. */
    public static String getFieldName(String sRowNo, INode node)
    {
        return "itm_" + sRowNo + "_" + node.getId();
    }

    /** True for an attribute edited in a single field: one value, not a grouping, editable in the view. */
    static boolean isFieldEditable(INode node, ICtgView ctgView)
    {
        return node.getBasicType() != BasicTypeEnum.GROUPING_ENUM && node.getMaxOccurrence() == 1
            && !node.isHidden() && (ctgView == null || ctgView.isEditable(node));
    }

    /** The cells of the bulk modify row: an empty field per editable attribute. */
    public String[] displayBulkRow(boolean bClone, ArrayList alAttribs) throws AustinException
    {
        String[] cells = new String[alAttribs.size()];
        for (int i = 0; i < cells.length; i++) {
            INode node = (INode) alAttribs.get(i);
            if (isFieldEditable(node, m_ctgView) && (bClone || !node.isPrimaryKey())) {
                cells[i] = newField(BULK_MODIFY_ROW, node, "");
            } else {
                cells[i] = "&nbsp;";
            }
        }
        return cells;
    }

    /**
     * The cells of the item's row: fields when bulk editing and not bReadOnly (the primary key only
     * when the item is added or cloned), values otherwise.
     */
    public String[] displayBulkItem(boolean bClone, boolean bBulkEdit, ArrayList alAttribs, boolean bReadOnly,
                                    boolean bAdd) throws AustinException
    {
        String[] cells = new String[alAttribs.size()];
        for (int i = 0; i < cells.length; i++) {
            INode node = (INode) alAttribs.get(i);
            String value = getValue(node);
            boolean editable = bBulkEdit && !bReadOnly && isFieldEditable(node, m_ctgView)
                && (bClone || bAdd || !node.isPrimaryKey());
            cells[i] = editable ? newField(m_sRowNo, node, value)
                                : (value.length() == 0 ? "&nbsp;" : StringUtils.escapeForHTML(value));
        }
        return cells;
    }

    /** The value posted for the field when redisplaying a failed submit, else the item's value. */
    private String getValue(INode node)
    {
        if (m_request != null) {
            String posted = m_request.getParameter(getFieldName(m_sRowNo, node));
            if (posted != null) {
                return posted;
            }
        }
        if (m_item == null) {
            return "";
        }
        EntryNode en = m_item.getEntryNode(node.getPath());
        Object value = (en == null) ? null : en.getValue();
        return (value == null) ? "" : value.toString();
    }

    private String newField(String sRowNo, INode node, String value)
    {
        int length = node.getMaxLength();
        TextInputCtrl ctrl = new TextInputCtrl(m_ctx, getFieldName(sRowNo, node), value,
                                               (length > 0 && length < 20) ? length : 20);
        if (m_form != null) {
            m_form.addCtrl(ctrl);
        }
        return ctrl.toString();
    }

    /**
     * Adds the button that opens a page of new items of the catalog (as many as the user's rows
     * per page) in the category given, with the form the button posts when bWithForm.
     */
    public static void displayAddBulkAddButton(AustinContext ctx, ButtonList buttonList, BackLink blBackToPage,
                                               ICatalog ctg, int ctrId, int catId, boolean bSeparator,
                                               boolean bWithForm) throws AustinException
    {
        if (bSeparator) {
            buttonList.addSeparator(ctx);
        }
        AddItemInDataEntryScreenWA action = new AddItemInDataEntryScreenWA(ctx, ctg.getId(), ctrId, catId,
                                                                           WorkListHolder.getSettingMultiRows(ctx));
        buttonList.addButton(action.getSubmit(ctx.getMap(ResourceList.CATALOG_MAP_ADD_ITEMS), true));
        if (bWithForm) {
            buttonList.addFormOrJsAfterButtons(AddItemInDataEntryScreenWA.getFormAndJS(ctx, blBackToPage));
        }
        logger.debug("bulk add button for catalog " + ctg.getId() + ", tree " + ctrId + ", category " + catId);
    }
}
