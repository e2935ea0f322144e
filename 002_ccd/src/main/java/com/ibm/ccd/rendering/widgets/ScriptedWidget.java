/*
 * Delegates a widget's behaviour to a script chosen by its type string of the form
 * "script:<path>". `_init` loads the script, fills a context map with the logger, renderer, this
 * widget and the top widget, then runs the script's optional init function. Each later hook
 * (`onchange`, `setProperty`, `render`, `renderForType`) wraps its arguments as constant
 * operations and calls the script function of that name only if it exists; otherwise the hook does
 * nothing. The same context map is passed to every call. The render hooks put the output writer
 * into it only for the duration of the call. `_init` must run first, since every other hook uses
 * `m_script`.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.operation.ConstantNumberOperation;
import com.ibm.ccd.common.interpreter.operation.ConstantObjectOperation;
import com.ibm.ccd.common.interpreter.operation.ConstantStringOperation;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A generic scripted widget.
 */
public class ScriptedWidget extends AbstractWidget {

    private static Logger logger = Logger.getLogger(ScriptedWidget.class.getName());

    private static final String PREFIX_TYPE = "script:";
    private static final String INIT_FUNCTION_NAME = "init";
    private static final String ONCHANGE_FUNCTION_NAME = "onchange";
    private static final String SETPROPERTY_FUNCTION_NAME = "setProperty";
    private static final String RENDER_FUNCTION_NAME = "render";
    private static final String RENDERFORTYPE_FUNCTION_NAME = "renderForType";

    /**
     * `sType` must begin with "script:", or `_init` throws when it derives the script path.
     */
    public ScriptedWidget(String sType) {
        super();
        setWidgetType(sType);
    }

    protected String m_sScriptPath = null;
    protected Script m_script;
    /**
     * One map shared by every script call on this widget; `_init` fills the fixed entries and the
     * render hooks add and clear the writer.
     */
    protected HashMap m_hmContext = new HashMap();


    protected void _init() throws Exception {

        //
        // Load the script and run its init function, if it has one.
        //
        m_script = ScriptUtils.getScript(m_ctx, getScriptPathFromType(getWidgetType()));
        m_hmContext.put(ScriptContextEnum.LOGGER_ENUM.db, logger);
        m_hmContext.put(ScriptContextEnum.RENDERER_ENUM.db, m_rend);
        m_hmContext.put(ScriptContextEnum.THIS_ENUM.db, this);
        m_hmContext.put(ScriptContextEnum.TOP_ENUM.db, getTopWidget()); 
        // init is optional; a script without it still loads.
        if (m_script.hasFunction(INIT_FUNCTION_NAME)) {
            m_script.runFunction(m_ctx, m_hmContext, INIT_FUNCTION_NAME, new ArrayList());
        }
    }
    
    protected void _onchange(String sRelPath) throws Exception {
        ArrayList args = new ArrayList();
        // The script's `onchange` receives the relative path as its only argument, a string
        // constant.
        args.add(new ConstantStringOperation(sRelPath));
        if (m_script.hasFunction(ONCHANGE_FUNCTION_NAME)) {
            m_script.runFunction(m_ctx, m_hmContext, ONCHANGE_FUNCTION_NAME, args);
        }
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object v, IWidget.ISetPropertyFlag flag) throws Exception {
        ArrayList args = new ArrayList();
        args.add(new ConstantStringOperation(pn.getName()));
        args.add(new ConstantObjectOperation(v));
        // The script's `setProperty` gets three arguments in this order: property name, raw value,
        // and the flag's numeric value.
        args.add(new ConstantNumberOperation(new Integer(flag.value())));
        if (m_script.hasFunction(SETPROPERTY_FUNCTION_NAME)) {
            m_script.runFunction(m_ctx, m_hmContext, SETPROPERTY_FUNCTION_NAME, args);
        }
    }
    
    protected void _render(Writer out) throws Exception {
        // The writer is visible to the script only during render; it is reset to null afterwards.
        m_hmContext.put(ScriptContextEnum.OUT_ENUM.db, out);
        if (m_script.hasFunction(RENDER_FUNCTION_NAME)) {
            m_script.runFunction(m_ctx, m_hmContext, RENDER_FUNCTION_NAME, new ArrayList());
        }
        m_hmContext.put(ScriptContextEnum.OUT_ENUM.db, null);
    }
	
    /**
     * Reports one fixed rendering type for every scripted widget, whatever script path it was
     * built with.
     */
    public String getWidgetTypeForRendering() {
        return "rendering/ScriptedWidget";
    }

    protected void _renderForType(Writer out) throws Exception {
        m_hmContext.put(ScriptContextEnum.OUT_ENUM.db, out);
        if (m_script.hasFunction(RENDERFORTYPE_FUNCTION_NAME)) {
            m_script.runFunction(m_ctx, m_hmContext, RENDERFORTYPE_FUNCTION_NAME, new ArrayList());
        }
        m_hmContext.put(ScriptContextEnum.OUT_ENUM.db, null);
    }

    private String getScriptPathFromType(String sType) throws AustinException {
        // Example: "script:ui/box" yields "ui/box"; the prefix must start at index 0, so
        // "x-script:ui/box" is rejected.
        if (sType.indexOf(PREFIX_TYPE) == 0) {
            return sType.substring(PREFIX_TYPE.length());
        } else {
            throw new AustinException("Not a scripted widget: " + sType);
        }
    }

}
