package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

/**
 * Leaves the data-entry screen: closes its window when it was opened from another one, otherwise
 * goes back. When entries of the list hold unsaved changes, the user is asked first.
 */
public class ExitWidget extends WorkListActionWidget {

    private static Logger logger = Logger.getLogger(ExitWidget.class.getName());

    public static final IWidget.IWidgetName WIDGET_WEXIT = new IWidget.WidgetName("wExit", "EXT", "rendering/ButtonWidget");

    /** Script leaving the screen. */
    protected static final String EXIT_JS = "window.onbeforeunload = null; if (top.opener && !top.opener.closed) { top.close(); } else { history.back(); }";

    private ButtonWidget wExit;

    protected void _init() throws Exception {
        wExit = (ButtonWidget) buildWidget(WIDGET_WEXIT);
        wExit.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.CATALOG_MAP_CLOSE).toString());
        wExit.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.COMMON_MAP_CLOSE_WINDOW).toString());
        wExit.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wExit.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "X");
        wExit.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setWorkListActionWidget(wExit);
        super._init();
    }

    /** Leaving needs no marked entry. */
    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        return null;
    }

    /**
     * Asks first when any entry of the list holds unsaved changes.
     */
    protected String buildConfirmMsg() throws Exception {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        if (wWorkListHolder == null)
            return null;
        String sConfirm = summarizeCounts(wWorkListHolder, new int[] { 0, wWorkListHolder.getWorkListSize() });
        return null != sConfirm ? sConfirm + m_ctx.getMessage(ResourceList.CATALOG_INFO_SAVE_CHANGES_OR_LOSE_THEM_CONTINUE).toString() : null;
    }

    protected void applyAction() throws Exception {
        getWorkListActionWidget().setProperty(IActionWidget.PROPERTY_ONE_TIME_JS, EXIT_JS);
    }
}
