/*
 * Shows one image for an entry's lock state. Setting PROPERTY_STATE picks one of three context
 * images and copies its source and alt text onto the child image widget, while PROPERTY_ERROR_ALT
 * replaces only the alt text. Rendering just writes that child.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.PureImageWidget;

import java.io.Writer;

public class ActiveLockStatusIcon extends AbstractWidget {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger logger = Logger.getLogger(ActiveLockStatusIcon.class.getName());

    // Property
    public static final IWidget.IPropertyName PROPERTY_STATE = new IWidget.PropertyName("state");
    public static final IWidget.IPropertyName PROPERTY_ERROR_ALT = new IWidget.PropertyName("errorAlt");

    // Sub Widgets
    public static final IWidget.IWidgetName WIDGET_WICON = new IWidget.WidgetName("wIcon", "ICN", "rendering/PureImageWidget");
    private PureImageWidget wIcon;

    public static final String ACTIVE_LOCKED_SELF = "ACTIVE_LOCKED_SELF";
    public static final String ACTIVE_LOCKED_OTHER = "ACTIVE_LOCKED_OTHER";
    public static final String ACTIVE_UNLOCKED = "ACTIVE_UNLOCKED";

    // Instance Property
    private boolean m_locked = false;

    /**
     * Valid only after _init has built wIcon.
     */
    public String getIconImgEltId() {
        return wIcon.getImgEltId();
    }

    /**
     * wIcon must exist before the two setProperty calls, since _setProperty writes to it. State is
     * set after the error alt, so the starting alt text is the unlocked image's, not "".
     */
    protected void _init() throws Exception {
        wIcon = (PureImageWidget) buildWidget(WIDGET_WICON);
        setProperty(PROPERTY_ERROR_ALT, "");
        setProperty(PROPERTY_STATE, ACTIVE_UNLOCKED);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_STATE)) {
            MessageBundle.Image img;
            // A null state throws here; any value other than the two locked constants, known or
            // not, shows the unlocked image and clears m_locked.
            if (oValue.equals(ACTIVE_LOCKED_OTHER)) {
                img = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_ENTRY_ACTIVE_LOCKED);
                m_locked = true;
            } else if (oValue.equals(ACTIVE_LOCKED_SELF)) {
                img = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_ENTRY_ACTIVE_LOCKED_SELF);
                m_locked = true;
            } else {
                img = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_ENTRY_ACTIVE_UNLOCKED);
                m_locked = false;
            }
            wIcon.setProperty(PureImageWidget.PROPERTY_SRC, img.getSrc());
            wIcon.setProperty(PureImageWidget.PROPERTY_ALT, img.getAlt());
        } else if (pn.equals(PROPERTY_ERROR_ALT)) {
            // Overrides the alt from the last state change; a later state change puts the image's
            // own alt back.
            wIcon.setProperty(PureImageWidget.PROPERTY_ALT, oValue);
        }
        invalidate();
    }

    protected void _render(Writer out)
        throws Exception {
        wIcon.render(out, this); 
    } // _render
}
