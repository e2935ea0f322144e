package com.ibm.ccd.common.web.webobjects;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.web.webobjects.controls.CtrlGroup;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.IInputValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The controls of one HTML form, by name. The form does not write the &lt;form&gt; tag itself; it
 * gives its controls their JavaScript handles (document.&lt;name&gt;.&lt;control&gt;), reads
 * their posted values back and writes the client-side check of the form:
 * getJSValidationCode() defines the function check_&lt;name&gt;(), which alerts the error
 * messages of the controls' and the form's validators and returns false when there are any;
 * getJSCheckFunction() is the call to it.
 * <p>
 * Controls added under a name already used are grouped in a CtrlGroup (radio buttons, checkbox
 * lists), which is what getCtrl returns for that name.
 */
public class Form
{

    private AustinContext _ctx;
    private String _name;
    /** Top-level controls (CtrlGroups for shared names) in the order added. */
    private List _ctrls = new ArrayList();
    private Map _ctrlsByName = new HashMap();
    /** Every control added, grouped or not, in the order added. */
    private List _allCtrls = new ArrayList();
    private List _formValidators = new ArrayList();

    public Form(AustinContext ctx, String name)
    {
        _ctx = ctx;
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public AustinContext getContext()
    {
        return _ctx;
    }

    /**
     * Adds a control to the form and makes the form its own. A second control with the same name
     * joins the first in a CtrlGroup.
     */
    public void addCtrl(InputCtrl ctrl)
    {
        if (ctrl == null)
            return;
        ctrl.setForm(this);
        _allCtrls.add(ctrl);
        String name = ctrl.getName();
        InputCtrl existing = (name == null) ? null : (InputCtrl) _ctrlsByName.get(name);
        if (existing == null)
        {
            _ctrls.add(ctrl);
            if (name != null)
                _ctrlsByName.put(name, ctrl);
        }
        else if (existing instanceof CtrlGroup)
        {
            ((CtrlGroup) existing).addCtrl(ctrl);
        }
        else if (existing != ctrl)
        {
            CtrlGroup group = new CtrlGroup(_ctx, existing);
            group.setForm(this);
            group.addCtrl(ctrl);
            _ctrls.set(_ctrls.indexOf(existing), group);
            _ctrlsByName.put(name, group);
        }
    }

    /**
     * The control (or group of controls) posted under the given name, or null.
     */
    public InputCtrl getCtrl(String name)
    {
        return (InputCtrl) _ctrlsByName.get(name);
    }

    /**
     * The form's controls in the order added; controls sharing a name appear once, as their
     * CtrlGroup.
     */
    public List getCtrls()
    {
        return _ctrls;
    }

    public void addFormValidator(IFormValidator validator)
    {
        if (validator != null)
            _formValidators.add(validator);
    }

    /**
     * Sets every control from the posted request. A group receives all the values posted under
     * its name.
     */
    public void populateCtrls(HttpServletRequest request)
    {
        if (request == null)
            return;
        for (Iterator it = _ctrls.iterator(); it.hasNext();)
        {
            InputCtrl ctrl = (InputCtrl) it.next();
            if (ctrl instanceof CtrlGroup)
                ctrl.init(request.getParameterValues(ctrl.getName()));
            else
                ctrl.init(request);
        }
    }

    /**
     * The name of the check function, check_&lt;form name&gt; (characters not allowed in a
     * JavaScript name become '_').
     */
    public String getJSCheckFunctionName()
    {
        StringBuffer sb = new StringBuffer("check_");
        String n = (_name == null) ? "" : _name;
        for (int i = 0; i < n.length(); i++)
        {
            char c = n.charAt(i);
            sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
        }
        return sb.toString();
    }

    /**
     * The call of the check function, e.g. check_details(); true when the form is valid.
     */
    public String getJSCheckFunction()
    {
        return getJSCheckFunctionName() + "()";
    }

    /**
     * The JavaScript source (without &lt;script&gt; tags) of the check function. Each validator
     * expression is evaluated when the function runs; the non-empty messages are alerted together.
     */
    public String getJSValidationCode()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("function ").append(getJSCheckFunctionName()).append("()\n{\n");
        buf.append("    var res = \"\";\n");
        buf.append("    var msg;\n");
        for (Iterator it = _allCtrls.iterator(); it.hasNext();)
        {
            InputCtrl ctrl = (InputCtrl) it.next();
            IInputValidator validator = ctrl.getCtrlValidator();
            if (validator != null)
            {
                StringBuffer v = new StringBuffer();
                validator.render(v);
                if (v.toString().trim().length() > 0)
                {
                    buf.append("    msg = ").append(v).append(";\n");
                    buf.append("    if (msg != null && msg != \"\") res += msg + \"\\n\";\n");
                }
            }
        }
        for (Iterator it = _formValidators.iterator(); it.hasNext();)
        {
            IFormValidator validator = (IFormValidator) it.next();
            StringBuffer v = new StringBuffer();
            validator.render(v);
            // A validator with nothing to check renders nothing.
            if (v.toString().trim().length() > 0)
            {
                buf.append("    msg = ").append(v).append(";\n");
                buf.append("    if (msg != null && msg != \"\") res += msg + \"\\n\";\n");
            }
        }
        buf.append("    if (res != \"\")\n    {\n        alert(res);\n        return false;\n    }\n");
        buf.append("    return true;\n}\n");
        return buf.toString();
    }
}
