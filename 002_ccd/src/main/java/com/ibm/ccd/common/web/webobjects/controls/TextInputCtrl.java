package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.WebWidgetRenderer;

import java.util.Set;

/**
 * A TextInputCtrl renders an HTML text field (or a password field, or a text area when the text
 * area is allowed and the value does not fit on one line).
 * <p>
 * The constructor takes the name of the field, its value and its display length.
 */
public class TextInputCtrl extends InputCtrl
{

    /** Display length used when none is given. */
    public static final int DEFAULT_LENGTH = 20;

    private int _length;
    private int _maxLength = -1;
    private boolean _password;
    private boolean _editable = true;
    private boolean _textAreaAllowed = false;

    private static final String[] PROPERTY_STRINGS = { "length", "maxLength", "editable", "jsClearStmt" };
    private static String[] POSTBACK_PROPERTIES = { "value" };
    private static final Set PROPERTY_SET = Ctrl.initPropertySet(PROPERTY_STRINGS);

    public TextInputCtrl(AustinContext ctx, String name, String value)
    {
        this(ctx, name, value, DEFAULT_LENGTH);
    }

    public TextInputCtrl(AustinContext ctx, String name, String value, int length)
    {
        this(ctx, name, value, length, false);
    }

    /**
     * @param password true renders a password field, whose value is never written to the page
     */
    public TextInputCtrl(AustinContext ctx, String name, String value, int length, boolean password)
    {
        super(ctx, name);
        POSTBACK_PROPERTIES = Ctrl.initPostBackProperties(POSTBACK_PROPERTIES, super.getPostBackProps());
        _value = value;
        _length = (length > 0) ? length : DEFAULT_LENGTH;
        _password = password;
    }

    public String getJSName()
    {
        return "text_input_ctrl";
    }

    public int getLength()
    {
        return _length;
    }

    /** Display size of the field, in characters. */
    public void setLength(int length)
    {
        if (length > 0)
            _length = length;
    }

    public int getMaxLength()
    {
        return _maxLength;
    }

    /** Maximum number of characters the field accepts; not positive means no limit. */
    public void setMaxLength(int maxLength)
    {
        _maxLength = maxLength;
    }

    public boolean isEditable()
    {
        return _editable;
    }

    /** A field that is not editable is rendered read-only, but still posts its value. */
    public void setEditable(boolean editable)
    {
        _editable = editable;
    }

    /**
     * Allows the control to render as a text area when its value is longer than the field or
     * holds several lines.
     */
    public void setTextAreaAllowed(boolean allowed)
    {
        _textAreaAllowed = allowed;
    }

    public boolean isTextAreaAllowed()
    {
        return _textAreaAllowed;
    }

    public boolean isPassword()
    {
        return _password;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        render(buf, getValue());
        return buf.toString();
    }

    public void render(StringBuffer buf)
    {
        render(buf, getValue());
    }

    /**
     * Appends the field showing the given value (subclasses pass a formatted value).
     */
    protected void render(StringBuffer buf, String value)
    {
        String name = getName();
        String val = (value == null) ? "" : value;
        boolean area = _textAreaAllowed && !_password
                       && (val.length() > Math.max(_length, WebWidgetRenderer.TEXTAREA_ITEM_LENGTH)
                           || val.indexOf('\n') >= 0);
        if (area)
        {
            int rows = Math.min(10, Math.max(3, val.length() / Math.max(_length, 1) + 1));
            buf.append("<textarea class=\"form\" name=\"").append(name).append("\" cols=\"").append(_length)
               .append("\" rows=\"").append(rows).append("\"");
            if (_maxLength > 0)
                buf.append(" maxlength=\"").append(_maxLength).append("\"");
            appendAttributes(buf);
            buf.append(">").append(escapeText(val)).append("</textarea>");
        }
        else
        {
            buf.append("<input type=\"").append(_password ? "password" : "text").append("\" class=\"form\" name=\"")
               .append(name).append("\" size=\"").append(_length).append("\"");
            if (_maxLength > 0)
                buf.append(" maxlength=\"").append(_maxLength).append("\"");
            buf.append(" value=\"").append(_password ? "" : escapeAttr(val)).append("\"");
            appendAttributes(buf);
            buf.append(">");
        }
        if (getUniqueId() != null && !isInMain())
        {
            String focus = getFocusJs(name);
            if (focus.length() > 0)
                buf.append("<script>\n").append(focus).append("</script>\n");
        }
    }

    private void appendAttributes(StringBuffer buf)
    {
        if (isDisabled())
            buf.append(" disabled");
        if (!_editable)
            buf.append(" readonly");
        buf.append(styleToString());
        buf.append(getHelpTextJS());
        WebWidgetRenderer.renderJSEventHandlers(buf, getMappedHandlers());
    }

    static String escapeAttr(String s)
    {
        return escapeText(s).replace("\"", "&quot;");
    }

    static String escapeText(String s)
    {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A link that opens, in a popup window, the file whose path is the current value of the given
     * field of the given form, under the given base URL. Nothing is opened when the field is empty.
     */
    protected static String getUrlPopUpFromForm(AustinContext ctx, String base, String formName, String fieldName)
    {
        String handle = "document." + formName + "['" + fieldName + "']";
        String b = (base == null) ? "" : base.replace("\\", "\\\\").replace("'", "\\'");
        return "<a href='' onclick=\"var v = " + handle + ".value; if (v != '') { window.open(((v.indexOf('://') > 0) ? '' : '"
               + b + "') + v, '_blank', 'resizable=yes,scrollbars=yes'); } return false;\">"
               + "<img border=0 src=\"" + ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON).getSrc()
               + "\" alt=\"" + ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON).getAlt() + "\"></a>";
    }

    public void setProperty(String prop, Object val)
    {
        if (prop == null)
            return;
        String s = String.valueOf(val);
        if (prop.equals("length"))
            setLength(parseInt(s, _length));
        else if (prop.equals("maxLength"))
            setMaxLength(parseInt(s, _maxLength));
        else if (prop.equals("editable"))
            setEditable("true".equalsIgnoreCase(s));
        else
            super.setProperty(prop, val);
    }

    public Object getProperty(String prop)
    {
        if (prop == null)
            return null;
        if (prop.equals("length"))
            return "" + _length;
        if (prop.equals("maxLength"))
            return "" + _maxLength;
        if (prop.equals("editable"))
            return "" + _editable;
        if (prop.equals("jsClearStmt"))
            return "var obj = " + getJSHandle() + "; if (obj != null) { obj.value = ''; }";
        return super.getProperty(prop);
    }

    private static int parseInt(String s, int def)
    {
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (Exception e)
        {
            return def;
        }
    }

    public boolean hasProperty(String prop)
    {
        return PROPERTY_SET.contains(prop) || super.hasProperty(prop);
    }

    public String[] getPostBackProps()
    {
        return POSTBACK_PROPERTIES;
    }
}
