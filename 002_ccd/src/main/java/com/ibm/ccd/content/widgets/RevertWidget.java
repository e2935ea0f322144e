/*
 * Provides an image button that reverts the marked entries of a work list. _init builds the button
 * from an active and an inactive revert image, subscribes this widget to its clicks and hands it
 * to the base class before base initialization. No confirmation is asked, and applyAction calls
 * revertMarked on any kind of holder, workflow or not.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.ImageButtonWidget;

public class RevertWidget extends WorkListActionWidget {
    public static final String copyright = "Licensed Material - Property of Examplesoft " +
        ", 0000-X00. (C) Copyright Examplesoft Corp. - All Rights " +
        "Reserved. Use, duplication or disclosure restricted by " +
        "contract with Examplesoft Corp.";

    private static Logger logger = Logger.getLogger(RevertWidget.class.getName());

    public static final IWidget.IWidgetName WIDGET_WREVERT = new IWidget.WidgetName("wRevert", "RVT", "rendering/ImageButtonWidget");

    private ButtonWidget wRevert;

    protected void _init() throws Exception {
        MessageBundle.Image imgRevert = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_REVERT);
        MessageBundle.Image imgInactiveRevert = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_REVERT_INACTIVE);
        // Unlike the text buttons, this one is an ImageButtonWidget built here with both images
        // and attached through addSubWidget.
        this.wRevert = (ButtonWidget) addSubWidget(WIDGET_WREVERT, new ImageButtonWidget(imgRevert, imgInactiveRevert));

        this.wRevert.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "U");
        this.wRevert.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        this.wRevert.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        // The button is registered before super._init() is called, so it is already set when the
        // base initialization runs.
        setWorkListActionWidget( wRevert);

        super._init();
    }

    /**
     * Reverting needs no confirmation.
     */
    protected String buildConfirmMsg() throws Exception {
        return null;
    }

    /**
     * Reverts the marked entries of the work list.
     */
    protected void applyAction() throws Exception {
        final WorkListHolder wWorkListHolder = getWorkListHolder();
        // Without a holder the click does nothing.
        if (wWorkListHolder != null) {
            wWorkListHolder.revertMarked();
        }
    }

}
