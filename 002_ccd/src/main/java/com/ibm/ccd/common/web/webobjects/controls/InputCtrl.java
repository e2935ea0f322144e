package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.JSEventHandler;
import com.ibm.ccd.common.web.webobjects.validators.AggregateCtrlValidator;
import com.ibm.ccd.common.web.webobjects.validators.IInputValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the form input controls. An input control has a name (the request parameter it posts),
 * a current value, the form it belongs to (used to build its JavaScript handle), client-side
 * validators and JavaScript event handlers.
 * <p>
 * Event codes of addJSEventHandler: 0 onchange, 1 ondblclick, 3 onclick, 4 onfocus, 5 onkeypress,
 * 6 onpaste, 7 onkeyup (see WebWidgetRenderer.renderJSEventHandlers).
 */
public abstract class InputCtrl extends Ctrl
{

    public static final int EVENT_ONCHANGE = 0;
    public static final int EVENT_ONDBLCLICK = 1;
    public static final int EVENT_ONCLICK = 3;
    public static final int EVENT_ONFOCUS = 4;
    public static final int EVENT_ONKEYPRESS = 5;
    public static final int EVENT_ONPASTE = 6;
    public static final int EVENT_ONKEYUP = 7;

    private static final String[] PROPERTY_STRINGS = { "value", "enabled", "name" };
    private static String[] POSTBACK_PROPERTIES = { "value" };
    private static final Set PROPERTY_SET = Ctrl.initPropertySet(PROPERTY_STRINGS);

    protected AustinContext _ctx;
    protected String _value;
    protected Form _form;

    private String _name;
    private boolean _disabled = false;
    private List _validators = new ArrayList();
    /** Event code (as a decimal string) to the list of its JSEventHandler objects. */
    private Map _mappedHandlers = new LinkedHashMap();

    /**
     * For controls (such as CtrlGroup) that take their name and state from other controls.
     */
    protected InputCtrl()
    {
        POSTBACK_PROPERTIES = Ctrl.initPostBackProperties(POSTBACK_PROPERTIES, super.getPostBackProps());
    }

    protected InputCtrl(AustinContext ctx, String name)
    {
        this();
        _ctx = ctx;
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getValue()
    {
        return _value;
    }

    public void setValue(String value)
    {
        _value = value;
    }

    /**
     * Sets the value from the values posted under the control's name; the first one is kept. A
     * missing parameter leaves the value as it is.
     */
    public void init(String[] values)
    {
        if (values != null && values.length > 0)
            setValue(values[0]);
    }

    /**
     * Reads the control's posted values from the request.
     */
    public void init(HttpServletRequest request)
    {
        if (request != null)
            init(request.getParameterValues(getName()));
    }

    /**
     * The name that identifies the control kind in the client validation functions
     * (e.g. required_validator_text_input_ctrl).
     */
    public abstract String getJSName();

    public Form getForm()
    {
        return _form;
    }

    public void setForm(Form form)
    {
        _form = form;
    }

    public boolean isDisabled()
    {
        return _disabled;
    }

    public void setDisabled(boolean disabled)
    {
        _disabled = disabled;
    }

    public boolean isEnabled()
    {
        return !isDisabled();
    }

    /**
     * A JavaScript expression that evaluates to the control's DOM element: getElement('name')
     * inside a widget (unique id set), else the element of the control's form.
     */
    public String getJSHandle()
    {
        String name = getName();
        if (getUniqueId() != null)
            return "getElement('" + name + "')";
        if (_form == null)
            return "document.getElementsByName('" + name + "')[0]";
        if (isJSIdentifier(name))
            return "document." + _form.getName() + "." + name;
        return "document." + _form.getName() + "['" + name + "']";
    }

    /**
     * A JavaScript expression for the control's current value.
     */
    public Exp getJSValueHandle()
    {
        return new Exp(getJSHandle() + ".value");
    }

    protected static boolean isJSIdentifier(String s)
    {
        if (s == null || s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0)))
            return false;
        for (int i = 1; i < s.length(); i++)
        {
            if (!Character.isJavaIdentifierPart(s.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Adds a client-side validator; the validators of a control are checked in the order added.
     */
    public void addValidator(IInputValidator inputValidator)
    {
        if (inputValidator != null)
            _validators.add(inputValidator);
    }

    /**
     * Removes every validator of the control and returns them as one validator (null when there
     * were none).
     */
    public IInputValidator clearValidator()
    {
        IInputValidator old = getCtrlValidator();
        _validators = new ArrayList();
        return old;
    }

    /**
     * All the control's validators as one validator whose JavaScript expression yields the joined
     * error messages ("" when the value is valid), or null when the control has none.
     */
    public IInputValidator getCtrlValidator()
    {
        if (_validators.isEmpty())
            return null;
        if (_validators.size() == 1)
            return (IInputValidator) _validators.get(0);
        AggregateCtrlValidator res = new AggregateCtrlValidator();
        for (Iterator it = _validators.iterator(); it.hasNext();)
            res.addValidator((IInputValidator) it.next());
        return res;
    }

    public void addJSEventHandler(int event, JSEventHandler handler)
    {
        String key = "" + event;
        List handlers = (List) _mappedHandlers.get(key);
        if (handlers == null)
        {
            handlers = new ArrayList();
            _mappedHandlers.put(key, handlers);
        }
        handlers.add(handler);
    }

    /**
     * The event handlers by event code, as WebWidgetRenderer.renderJSEventHandlers reads them.
     */
    protected Map getMappedHandlers()
    {
        return _mappedHandlers;
    }

    public void setProperty(String prop, Object val)
    {
        if (prop == null)
            return;
        if (prop.equals("value"))
            setValue(val == null ? null : val.toString());
        else if (prop.equals("enabled"))
            setDisabled(!"true".equalsIgnoreCase(String.valueOf(val)));
        else if (prop.equals("name"))
            setName(val == null ? null : val.toString());
        else
            super.setProperty(prop, val);
    }

    public Object getProperty(String prop)
    {
        if (prop == null)
            return null;
        if (prop.equals("value"))
            return getValue();
        if (prop.equals("enabled"))
            return isEnabled() + "";
        if (prop.equals("name"))
            return getName();
        return super.getProperty(prop);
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
