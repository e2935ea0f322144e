/*
 * Renders a two-column table of the item-level validation errors of the work entry in the widget's
 * work entry holder. Rows are added only while the work entry's state equals the validation-failed
 * state; in any other state the table shows its no-errors message. For each error that carries an
 * entry node, getTabName finds the first tab of the holder's single view that contains the node's
 * id, and that tab name feeds the inherited display-string helper. Errors without a node are
 * labelled "N/A".
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Display validation errors for the item.
 *
 */

public class ValidationErrorWidget extends AbstractHighlightEntryNodeWidget {

    public static final String copyright = "Licensed Material - Property of Example , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger = Logger.getLogger(ValidationErrorWidget.class.getName());

    protected void _init() throws AustinException {
        super._init();
    }

    /**
     * renders a table of validation results
     */
    protected void _render(Writer out) throws Exception {
        // create the bean 
        String [] row = new String[2];
        // The table has two columns, attribute label and error text, with the localized
        // validation-errors title.
        TableBean resultsTable =
            new TableBean(null,m_ctx,m_rend.getSubMenu(),
                          m_ctx.getMessage(ResourceList.WIDGETS_ERROR_VALIDATION_ERRORS).toString(),
                          2,new String[]{"Attribute","Error"},null);
        // This message appears whenever no row is added: the state is not validation-failed,
        // getGlobals returns null, or the list is empty.
        resultsTable.setMsgIfEmpty(m_ctx.getMessage(ResourceList.WIDGETS_ERROR_NO_VALIDATION_ERRORS).toString());

        // get the work entry state
        String sState = m_wWorkEntryHolder.getPropertyAsString(WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
        // The state string is compared with the enum's database value, so only the
        // validation-failed state builds rows.
        if (sState.equals(WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db)) {
            // Resets the inherited widget map before this render builds its display strings.
            clearWidgetMap();
            // loop through the item-level errors
            EntryValidationErrors errs = m_wWorkEntryHolder.getWorkEntry().getValidationErrors();
            // Only the entry-level (global) errors are listed, and a null list is skipped.
            List list = errs.getGlobals();
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ValidationError err = (ValidationError)it.next();
                    EntryNode entrynode = err.getEntryNode();
                    String name = "N/A";
                    if (entrynode != null) {
                        // The tab name can be null when no tab of the view holds the node.
                        String tabname = getTabName(entrynode);
                        name = getEntryNodeDisplayString(entrynode, tabname);
                    }
                    // get the error info and strip off the "Error: " part...
                    String errorToDisplay = err.toString(m_ctx);
                    // Removes the "Error: " text so the Error column carries only the message
                    // itself.
                    errorToDisplay = StringUtils.replaceString(errorToDisplay,"Error: ","");
                    // The same two-slot array is refilled for every error before it is passed to
                    // addRow.
                    row[0] = name; row[1] = errorToDisplay;
                    resultsTable.addRow(row);
                }
            }
        }
        // render the table
        out.write(resultsTable.displayTable());
    }

    /**
     * Scans the view's tabs in order and returns the name of the first tab that contains the
     * node's id. It returns null if no tab matches.
     */
    protected String getTabName(EntryNode entryNode) {
        int nodeId = entryNode.getNode().getId();
        String tabName = null;
        ICtgView ctgView = m_wWorkEntryHolder.getSingleView();
        ArrayList alCtgTabs = ctgView.getTabs();
        for (int i=0; i < alCtgTabs.size(); i++) {
            CtgTab tab = (CtgTab)alCtgTabs.get(i);
            if (tab.doesTabContainNodeId(nodeId)) {
                tabName = tab.getTabName();
                break;
            }
        }
        return tabName;
    }

}
