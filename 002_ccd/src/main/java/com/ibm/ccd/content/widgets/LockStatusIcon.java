/*
 * Shows one image that reflects a lock state and, while the entry is locked, an error tooltip.
 * Setting the state swaps the image between the locked image and a spacer and records the flag
 * that isLocked reports. Setting the error text changes the tooltip only while that flag is set,
 * so the state must be set before the text for the text to show.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.PureImageWidget;

import java.io.Writer;

/**
 * Icon telling whether the locks a save of the entry needs are held by someone else; its tooltip
 * lists those locks.
 */
public class LockStatusIcon extends AbstractWidget {

    private static Logger logger = Logger.getLogger(LockStatusIcon.class.getName());

    public static final IWidget.IPropertyName PROPERTY_STATE = new IWidget.PropertyName("state");
    public static final IWidget.IPropertyName PROPERTY_ERROR_ALT = new IWidget.PropertyName("errorAlt");

    public static final IWidget.IWidgetName WIDGET_WICON = new IWidget.WidgetName("wIcon", "ICN", "rendering/PureImageWidget");
    private PureImageWidget wIcon;

    public static final String LOCKED = "LOCKED";
    public static final String UNLOCKED = "UNLOCKED";

    /**
     * Kept in step with PROPERTY_STATE; any value other than LOCKED, null included, counts as
     * unlocked.
     */
    private boolean m_locked = false;

    public String getIconImgEltId() {
        return wIcon.getImgEltId();
    }

    public boolean isLocked() {
        return m_locked;
    }

    protected void _init() throws Exception {
        wIcon = (PureImageWidget) buildWidget(WIDGET_WICON);
        // Set before the state, while m_locked is still false, so it leaves the icon's alt
        // untouched; the state then sets both the image and the alt.
        setProperty(PROPERTY_ERROR_ALT, "");
        setProperty(PROPERTY_STATE, UNLOCKED);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_STATE)) {
            // An unlocked entry shows the spacer, so only a locked entry draws an icon.
            MessageBundle.Image img;
            if (LOCKED.equals(oValue)) {
                img = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_ENTRY_LOCKED);
                m_locked = true;
            } else {
                img = m_ctx.getImage(ResourceList.DATA_ENTRY_IMAGE_SPACER);
                m_locked = false;
            }
            // A new state resets the alt to the image's own text, which replaces any error tooltip
            // set before.
            wIcon.setProperty(PureImageWidget.PROPERTY_SRC, img.getSrc());
            wIcon.setProperty(PureImageWidget.PROPERTY_ALT, img.getAlt());
        } else if (pn.equals(PROPERTY_ERROR_ALT)) {
            // The tooltip lists the locks only while the entry is locked.
            if (m_locked)
                wIcon.setProperty(PureImageWidget.PROPERTY_ALT, oValue);
        }
        // Every property change invalidates the widget, even one that neither branch above
        // handles.
        invalidate();
    }

    protected void _render(Writer out) throws Exception {
        wIcon.render(out, this);
    }
}
