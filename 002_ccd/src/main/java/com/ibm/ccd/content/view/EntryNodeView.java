package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.common.TypeConversionException;
import com.ibm.ccd.element.interfaces.INode;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the attribute values an item form posted (the fields ItemNodeView names) into the item.
 */
public class EntryNodeView
{

    private static Logger logger = Logger.getLogger(EntryNodeView.class.getName());

    private EntryNodeView()
    {
    }

    /**
     * Sets each attribute of the item the catalog view lets the user edit in one field from the
     * field posted for the item's row (index; -1 for the form of a single item, whose fields have
     * no row number). In a bulk submit a value typed in the bulk modify row is given to every
     * item instead. Fields not posted leave their attribute as it is; a value the attribute
     * refuses is reported in error_text and the attribute is left as it is.
     *
     * @return the number of attributes set
     */
    public static int setAttributeValues(IItem item, HttpServletRequest request, AustinContext ctx, int index,
                                         StringBuffer error_text, StringBuffer sRes, boolean bBulk, ICtgView ctgView)
        throws AustinException
    {
        String sRowNo = (index == -1) ? "" : String.valueOf(index);
        ArrayList nodes = item.getOrderedAttributeNodeList();
        int cSet = 0;
        for (int i = 0; i < nodes.size(); i++) {
            INode node = (INode) nodes.get(i);
            if (!ItemNodeView.isFieldEditable(node, ctgView)) {
                continue;
            }
            String value = request.getParameter(ItemNodeView.getFieldName(sRowNo, node));
            if (bBulk) {
                String bulkValue = request.getParameter(ItemNodeView.getFieldName(ItemNodeView.BULK_MODIFY_ROW, node));
                if (bulkValue != null && bulkValue.length() > 0) {
                    value = bulkValue;
                }
            }
            if (value == null) {
                continue;
            }
            try {
                Object converted = AbstractEntry.convertValueUsingModel(ctx, node, value.length() == 0 ? null : value);
                item.setGlobalAttribute(node.getPath(), converted);
                cSet++;
            } catch (TypeConversionException e) {
                error_text.append(bBulk ? "Item " + index + ": " : "").append(node.getPath()).append(": ")
                          .append(e.getMessage()).append("<br>\n");
            } catch (AustinException e) {
                logger.debug("Could not set " + node.getPath() + " to [" + value + "]", e);
                error_text.append(bBulk ? "Item " + index + ": " : "").append(node.getPath()).append(": ")
                          .append(e.getMessage()).append("<br>\n");
            }
        }
        return cSet;
    }
}
