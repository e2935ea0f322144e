/*
 * Hosts an interactive script console: the user types script source, clicks Eval, and sees the
 * script's printed output and its return value. `_init` builds five child widgets and registers
 * this widget as an async click listener on both buttons. `_onchange` then checks which button the
 * relative path belongs to. An Eval click runs the source against a fresh context map seeded from
 * `PROPERTY_INITIAL_CONTEXT` plus a `StringWriter` for output. An Apply click, which is possible
 * only after a script returned a value, sets `PROPERTY_DONE`. `_render` lays the children out as
 * an HTML table and hides Apply and the result box while the only-show-eval flag is set.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

/**
 * A class in which scripts can be shuffled back-n-forth.
 */
public class ScriptEvaluatorWidget extends AbstractWidget {

    private static Logger logger = Logger.getLogger(ScriptEvaluatorWidget.class.getName());
    
    /**
     * Entries of this map are copied into every evaluation's context; `_onchange` casts it to
     * `HashMap`, so any other type makes each evaluation report a failure.
     */
    public static final IWidget.IPropertyName PROPERTY_INITIAL_CONTEXT = new PropertyName("hmContext");
    /**
     * Holds the latest evaluation result: the script's return value, a "SCRIPT FAILED" string, or
     * null when the script never returned.
     */
    public static final IWidget.IPropertyName PROPERTY_VALUE = new PropertyName("value");
	
    /**
     * Starts as "" with the CANCEL flag and is set again with the FORCE flag when Apply is
     * clicked.
     */
    public static final IWidget.IPropertyName PROPERTY_DONE = new PropertyName("done");
    /**
     * Controls whether the Apply button and result box are drawn; `_setProperty` mirrors it into
     * `m_bOnlyShowEval`.
     */
    public static final IWidget.IPropertyName PROPERTY_ONLY_SHOW_EVAL = new PropertyName("bOnlyShowEval");
    
    
    /**
     * Names the child widgets that `_init` builds; each pairs the child's field name with a short
     * code and the rendering type of the widget class it is cast to.
     */
    public final static IWidget.IWidgetName WIDGET_WEVALBTN = new IWidget.WidgetName("wEvalBtn", "ELB", "rendering/TextButtonWidget");
    public final static IWidget.IWidgetName WIDGET_WSRCBOX = new IWidget.WidgetName("wSrcBox", "RCB", "rendering/TextBoxWidget");
    public final static IWidget.IWidgetName WIDGET_WRESULTBOX = new IWidget.WidgetName("wResultBox", "RSB", "rendering/TextBoxWidget");
    public final static IWidget.IWidgetName WIDGET_WOUTBOX = new IWidget.WidgetName("wOutBox", "OTB", "rendering/TextBoxWidget");
    public final static IWidget.IWidgetName WIDGET_WAPPLYBTN = new IWidget.WidgetName("wApplyBtn", "APB", "rendering/TextButtonWidget");
    
    /**
     * The child widgets are created only in `_init`, so `_onchange` and `_render` must not run
     * before it.
     */
    protected TextBoxWidget wSrcBox;
    protected TextBoxWidget wResultBox;
    protected TextBoxWidget wOutBox;
    protected TextButtonWidget wEvalBtn;
    protected TextButtonWidget wApplyBtn;
    protected boolean m_bRefreshMain = false;

    /**
     * Cached copy of `PROPERTY_ONLY_SHOW_EVAL`; `_init` sets that property to true, so by default
     * only the source box, Eval button and output box appear.
     */
    protected boolean m_bOnlyShowEval = false;

    /**
     * Creates the object but does not initialize it.
     */
    public ScriptEvaluatorWidget() {
        super();
    }

    protected void _init() throws Exception {
        
        wEvalBtn = (TextButtonWidget)buildWidget(WIDGET_WEVALBTN);
        wEvalBtn.setProperty(TextButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_CAPS_EVAL).toString());
        wEvalBtn.setProperty(TextButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_EVAL).toString());
        // Clicks on the Eval button come back through `_onchange` with a path relative to this
        // widget.
        wEvalBtn.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        wSrcBox = (TextBoxWidget)buildWidget(WIDGET_WSRCBOX);
        wSrcBox.setProperty(TextBoxWidget.PROPERTY_VALUE, "");
        wSrcBox.setProperty(TextBoxWidget.PROPERTY_SIZE, "600");
        wSrcBox.setProperty(TextBoxWidget.PROPERTY_EXTRA, "style='width=100%'");
        
        wResultBox = (TextBoxWidget)buildWidget(WIDGET_WRESULTBOX);
        wResultBox.setProperty(TextBoxWidget.PROPERTY_VALUE, "");
        wResultBox.setProperty(TextBoxWidget.PROPERTY_SIZE, "30");
        // The result and output boxes are disabled so they serve only as displays filled by
        // `_onchange`.
        wResultBox.setProperty(TextBoxWidget.PROPERTY_ENABLED, false);
        
        wOutBox = (TextBoxWidget)buildWidget(WIDGET_WOUTBOX);
        wOutBox.setProperty(TextBoxWidget.PROPERTY_ENABLED, false);
        wOutBox.setProperty(TextBoxWidget.PROPERTY_VALUE, "");
        wOutBox.setProperty(TextBoxWidget.PROPERTY_SIZE, "600");
        wOutBox.setProperty(TextBoxWidget.PROPERTY_EXTRA, "style='width=100%; height=100%'");
        
        wApplyBtn = (TextButtonWidget)buildWidget(WIDGET_WAPPLYBTN);
        wApplyBtn.setProperty(TextButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_CAPS_APPLY).toString());
        wApplyBtn.setProperty(TextButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_APPLY).toString());
        // Apply starts disabled; only an evaluation that ends in a script return enables it.
        wApplyBtn.setProperty(IActionWidget.PROPERTY_ENABLED, false);
        wApplyBtn.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        
        // Initial values of the widget's own properties.
        setProperty(PROPERTY_INITIAL_CONTEXT, new HashMap());
        setProperty(PROPERTY_VALUE, "");
        // The CANCEL flag on this initial value contrasts with FORCE used when Apply is clicked.
        setProperty(PROPERTY_DONE, "", IWidget.CANCEL);
        // Set through `setProperty` so `_setProperty` also updates `m_bOnlyShowEval`.
        setProperty(PROPERTY_ONLY_SHOW_EVAL, true);
        
    }

    /**
     * Reacts only to `PROPERTY_ONLY_SHOW_EVAL`; any other property name leaves this widget's
     * fields unchanged.
     */
    protected void _setProperty(IWidget.IPropertyName pn, Object v, IWidget.ISetPropertyFlag flag) throws Exception {
        if (pn.equals(PROPERTY_ONLY_SHOW_EVAL)) {
            m_bOnlyShowEval = extractBoolean(v);
        }
    }

    protected void _onchange(String sRelPath) throws Exception {
        // The Eval button is checked first; a path matching neither button does nothing.
        if (wEvalBtn.computeRelativePath(sRelPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            
            Object retValue = null;
            StringWriter out = new StringWriter();
            // A new map per run means values a script stores in its context do not carry over to
            // the next evaluation.
            HashMap hmContext = new HashMap();
            // Disabled before running, so a failing run, or one that ends without a return, leaves
            // Apply off even if an earlier run enabled it.
            wApplyBtn.setProperty(IActionWidget.PROPERTY_ENABLED, false);
            
            try {
                hmContext.putAll((HashMap)getProperty(PROPERTY_INITIAL_CONTEXT));
                // Added after `putAll`, so this writer replaces any same-keyed entry from the
                // initial context.
                hmContext.put(ScriptContextEnum.OUT_ENUM.db, out);
                Script sc = Script.getScript(m_ctx, new StringReader(wSrcBox.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE)));
                sc.run(m_ctx, hmContext);
            } catch (ReturnBreakContinueException ret) {
                if (ret.isReturn()) {
                    try {
                        retValue = ret.getReturnValue();
                        wApplyBtn.setProperty(IActionWidget.PROPERTY_ENABLED, true);
                    } catch (Throwable t) {
                        // If reading the return value fails, Apply stays as it was and the failure
                        // text becomes the result.
                        retValue = "SCRIPT FAILED: " + (t);
                    }
                }
            } catch (Throwable t) {
                // Parse errors, runtime errors and a wrong initial-context type all end here, with
                // Apply still disabled.
                retValue = "SCRIPT FAILED: " + (t);
            } finally {
                // Whatever the script printed is shown even when it failed partway.
                wOutBox.setProperty(TextBoxWidget.PROPERTY_VALUE, out.toString());
            }
            // The result box and `PROPERTY_VALUE` always receive the same value, including null or
            // a failure string.
            wResultBox.setProperty(TextBoxWidget.PROPERTY_VALUE, retValue);
            setProperty(PROPERTY_VALUE, retValue);
        } else if (wApplyBtn.computeRelativePath(sRelPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            // The value stays ""; only the FORCE flag distinguishes this set from the one in
            // `_init`.
            setProperty(PROPERTY_DONE, "", IWidget.FORCE);
            // Marks this widget for redrawing.
            invalidate();
        } 
    }

    protected void _render(Writer out) throws Exception {
        out.write("<table border=0 width=\'100%\' height=\'100%\' bgColor=\'#c4c4c4\' >");
        {
            out.write("<tr>");
            out.write("<td valign=center align=center>");
            wSrcBox.render(out, this);
            out.write("</td>");
            out.write("</tr>");
        }
        {
            out.write("<tr>");
            out.write("<td valign=center align=center>");
            out.write("<table border=0 width='100%'>"); 
                out.write("<tr>");         
                    out.write("<td valign=center>");
                    wEvalBtn.render(out, this);
                    out.write("</td>");
                    // The Apply cell is emitted only when not limited to Eval, matching the
                    // result-box row below.
                    if (!m_bOnlyShowEval) {
                        out.write("<td valign=center align=left>");
                        wApplyBtn.render(out, this);
                        out.write("</td>");
                    }
                out.write("</tr>");
            out.write("</table>");
            out.write("</td>");
            out.write("</tr>");
        }
        if (!m_bOnlyShowEval) {
            out.write("<tr>");
            out.write("<td valign=center align=center>");
            wResultBox.render(out, this);
            out.write("</td>");
            out.write("</tr>");
        }
        // The output row is always rendered, whatever the flag.
        out.write("<tr style=\'height=200\'>");
        out.write("<td valign=center align=center>");
        wOutBox.render(out, this);
        out.write("</td>");
        out.write("</tr>");
        out.write("<tr>");
        out.write("</tr>");
        out.write("</table>");
    }
    
}
