package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;

/**
 * A button that can open a popup window: setting PROPERTY_SHOWPOPUP runs the javascript of
 * PROPERTY_POPUP on the next rendering, once.
 */
public class ButtonWithPopupWidget extends ButtonWidget
{

    /** String, the javascript opening the popup. */
    public static final IPropertyName PROPERTY_POPUP = new PropertyName("popup");
    /** Boolean, open the popup on the next rendering. */
    public static final IPropertyName PROPERTY_SHOWPOPUP = new PropertyName("showPopup");

    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_POPUP, "");
        setProperty(PROPERTY_SHOWPOPUP, Boolean.FALSE, CANCEL);
    }

    protected void _render(Writer out) throws Exception
    {
        super._render(out);
        String sPopup = getPropertyAsString(PROPERTY_POPUP);
        if (getPropertyAsBoolean(PROPERTY_SHOWPOPUP) && sPopup.length() > 0)
        {
            out.write("<script>cancelRestoreFocus(); delayedEval('" + StringUtils.escapeForJS(sPopup) + "');</script>");
        }
        setProperty(PROPERTY_SHOWPOPUP, Boolean.FALSE, CANCEL);
    }
}
