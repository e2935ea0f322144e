package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;
import java.util.HashMap;

/**
 * Runs a script (PROPERTY_SCRIPT_PATH, a docstore path) on the marked entries of a work list: when
 * the script asks input parameters, it runs once they are given, otherwise as soon as the path is
 * set. Once it ran, the widget is done (PROPERTY_DONE), so that the popup showing it closes.
 */
public class MacroScriptRunner extends AbstractWidget implements IClosableWidget {

    private static Logger logger = Logger.getLogger(MacroScriptRunner.class.getName());

    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    /** String, the docstore path of the script. */
    public static final IPropertyName PROPERTY_SCRIPT_PATH = new PropertyName("scriptPath");

    public static final IWidgetName WIDGET_WINPUTPARAMS = new WidgetName("wInputParams", "IPW", "content/InputParamsWidget");

    protected WorkListHolder m_wWorkListHolder = null;
    protected InputParamsWidget wInputParams;
    protected String m_sRunError = null;
    private int m_nDone = 0;

    protected void _init() throws Exception {
        wInputParams = (InputParamsWidget) buildWidget(WIDGET_WINPUTPARAMS);
        wInputParams.addAsyncListenerForProperty(this, InputParamsWidget.PROPERTY_INPUTPARAMS);
        setProperty(PROPERTY_DONE, new Integer(m_nDone), CANCEL);
        setProperty(PROPERTY_JS_AFTER_POST, "");
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_SCRIPT_PATH, "");
    }

    protected void _setProperty(IPropertyName name, Object value, ISetPropertyFlag flags) throws Exception {
        if (name.equals(PROPERTY_WORKLIST_HOLDER)) {
            m_wWorkListHolder = (WorkListHolder) value;
        } else if (name.equals(PROPERTY_SCRIPT_PATH)) {
            String sScriptPath = extractString(value);
            wInputParams.setProperty(InputParamsWidget.PROPERTY_SCRIPT_PATH, sScriptPath, FORCE);
            // a script asking nothing runs at once
            if (sScriptPath.length() > 0 && !wInputParams.hasParams())
                runScript();
        }
        invalidate();
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        if (wInputParams.computeRelativePath(sModifiedPath).equals(InputParamsWidget.PROPERTY_INPUTPARAMS))
            runScript();
    }

    /**
     * Runs the script on the marked entries, then says the widget is done.
     */
    protected void runScript() {
        String sScriptPath = getPropertyAsString(PROPERTY_SCRIPT_PATH);
        if (null == m_wWorkListHolder || sScriptPath.length() == 0)
            return;
        try {
            boolean bOk = m_wWorkListHolder.runMacroOnMarked(sScriptPath, (HashMap) wInputParams.getProperty(InputParamsWidget.PROPERTY_INPUTPARAMS));
            m_sRunError = bOk ? null : m_ctx.getMessage(ResourceList.WIDGETS_INFO_SCRIPT_FAIL, new String[] { sScriptPath }).toString();
        } catch (Throwable t) {
            logger.error("Macro " + sScriptPath + " failed", t);
            m_sRunError = m_ctx.getMessage(ResourceList.WIDGETS_INFO_SCRIPT_FAIL, new String[] { sScriptPath }).toString() + t.getMessage();
        }
        if (m_sRunError == null)
            setProperty(PROPERTY_DONE, new Integer(++m_nDone), FORCE);
        invalidate();
    }

    protected void _render(Writer out) throws Exception {
        if (m_sRunError != null) {
            out.write(UtilBean.showError(m_ctx, m_sRunError));
            m_sRunError = null;
        }
        String sScriptPath = getPropertyAsString(PROPERTY_SCRIPT_PATH);
        if (sScriptPath.length() > 0)
            out.write("<div style='font-size:8pt'><b>" + StringUtils.escapeForHTML(StringUtils.getNameFromPath(sScriptPath)) + "</b></div>");
        wInputParams.render(out, this);
    }
}
