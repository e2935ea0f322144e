/*
 * Turns a button click into dropping the marked entries from the work list. _init builds the
 * button, labels it, listens to its clicks and hands it to the WorkListActionWidget base before
 * that base initializes. The two overrides give the base the confirmation text and the action
 * itself. The action asks the work list holder to drop whatever is marked.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

/**
 * Takes the marked entries out of the work list, without deleting them. Unsaved changes of those
 * entries are lost, so the user is asked first.
 */
public class DropWidget extends WorkListActionWidget {

    private static Logger logger = Logger.getLogger(DropWidget.class.getName());

    public static final IWidget.IWidgetName WIDGET_WDROP = new IWidget.WidgetName("wDrop", "DRP", "rendering/ButtonWidget");

    private ButtonWidget wDrop;

    protected void _init() throws Exception {
        wDrop = (ButtonWidget) buildWidget(WIDGET_WDROP);
        wDrop.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_DROP).toString());
        wDrop.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.COLAREAEVENTTYPEENUM_ENUM_STR_DROP).toString());
        wDrop.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wDrop.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // The base class reads the button back through getWorkListActionWidget.
        setWorkListActionWidget(wDrop);
        super._init();
    }

    /**
     * Asks first when marked entries hold unsaved changes.
     */
    protected String buildConfirmMsg() throws Exception {
        // A null summary means nothing needs a warning, and then no confirmation is asked;
        // otherwise the save-or-lose question is appended to it.
        String sConfirm = summarizeCounts();
        return null != sConfirm ? sConfirm + m_ctx.getMessage(ResourceList.CATALOG_INFO_SAVE_CHANGES_OR_LOSE_THEM_CONTINUE).toString() : null;
    }

    protected void applyAction() throws Exception {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        // Without a holder the click does nothing.
        if (wWorkListHolder != null)
            wWorkListHolder.dropMarked();
    }
}
