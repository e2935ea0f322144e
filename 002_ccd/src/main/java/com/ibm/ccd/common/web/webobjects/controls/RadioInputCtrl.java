package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.web.webobjects.WebWidgetRenderer;

/**
 * A RadioInputCtrl renders one HTML radio button. Buttons of one choice share the name; added to
 * the same Form they form a CtrlGroup, and each button's handle selects it by its position in the
 * group.
 * <p>
 * The constructor takes the name of the choice, the value this button posts and whether it is
 * initially checked.
 */
public class RadioInputCtrl extends CheckboxInputCtrl
{

    public RadioInputCtrl(AustinContext ctx, String name, String value, boolean checked)
    {
        super(ctx, name, value, checked);
    }

    public String getJSName()
    {
        return "radio_input_ctrl";
    }

    /**
     * The radio's handle; without a form (or a group) it is the element with this name and value.
     */
    public String getJSHandle()
    {
        if (getForm() == null)
        {
            String v = String.valueOf(getValue()).replace("\\", "\\\\").replace("'", "\\'");
            return "(function(){var e = document.getElementsByName('" + getName() + "'); "
                   + "for (var i = 0; i < e.length; i++) { if (e[i].value == '" + v + "') return e[i]; } return null;})()";
        }
        return super.getJSHandle();
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<input type=radio name=\"").append(getName()).append("\" value=\"")
           .append(TextInputCtrl.escapeAttr(String.valueOf(getValue()))).append("\"")
           .append(isChecked() ? " checked" : "").append(isDisabled() ? " disabled" : "");
        buf.append(styleToString());
        buf.append(getHelpTextJS());
        WebWidgetRenderer.renderJSEventHandlers(buf, getMappedHandlers());
        buf.append(">");
        return buf.toString();
    }
}
