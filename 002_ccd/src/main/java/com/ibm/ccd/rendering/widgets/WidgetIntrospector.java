/*
 * Wraps another widget to inspect and edit it. The expand button toggles a properties block. The
 * drop-down lists the inspected widget's property names. The script evaluator is given the widget
 * and the chosen name as context. Changes in the drop-down and the evaluator come back through
 * _onchange: a new selection refreshes the script context, and a finished evaluation stores the
 * result into the chosen property. The inspected widget is held in m_wIntrospected, which
 * _setProperty keeps in step with PROPERTY_INTROSPECTED_WIDGET.
 */
package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A developer's view of a widget: renders it (unless PROPERTY_RENDER_INTROSPECTED is false), then,
 * when expanded, lists its properties with their classes and values. Unless read-only, a property
 * can be picked and a script evaluated (with "widget" and "property" in its context); applying the
 * result sets that property of the widget.
 */
public class WidgetIntrospector extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(WidgetIntrospector.class.getName());

    /** IWidget, the widget shown. */
    public static final IPropertyName PROPERTY_INTROSPECTED_WIDGET = new PropertyName("introspectedWidget");
    /** Boolean, whether the widget itself is rendered above its properties (default true). */
    public static final IPropertyName PROPERTY_RENDER_INTROSPECTED = new PropertyName("renderIntrospected");
    /** Boolean, whether the properties are listed. */
    public static final IPropertyName PROPERTY_EXPANDED = new PropertyName("expanded");
    /** Boolean, no property can be set. */
    public static final IPropertyName PROPERTY_READONLY = new PropertyName("readOnly");

    public static final IWidgetName WIDGET_WEXPANDBUTTON = new WidgetName("wExpandButton", "EBT", "rendering/ExpandCollapseButton");
    public static final IWidgetName WIDGET_WPROPERTY = new WidgetName("wProperty", "PRP", "rendering/DropDownWidget");
    public static final IWidgetName WIDGET_WSCRIPTEVAL = new WidgetName("wScriptEval", "SRV", "rendering/ScriptEvaluatorWidget");

    private ExpandCollapseButton wExpandButton;
    private DropDownWidget wProperty;
    private ScriptEvaluatorWidget wScriptEval;
    /**
     * Kept apart from the property so the other methods can use the widget without a cast.
     */
    private IWidget m_wIntrospected = null;
    private String m_sSuggestions = "";

    /**
     * The child widgets are built before the setProperty calls at the end. Those calls reach
     * _setProperty, which uses wExpandButton, wProperty and wScriptEval, so setting them first
     * would find the children still null.
     */
    protected void _init() throws Exception
    {
        wExpandButton = (ExpandCollapseButton)buildWidget(WIDGET_WEXPANDBUTTON);
        // This id matches the id of the properties div written by _render, which is the block the
        // button is tied to.
        wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_RELATED_SPAN_ID, getSpanId() + "/properties");
        wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_LABEL, "Properties");
        pullPropertyFromWidget(PROPERTY_EXPANDED, wExpandButton, ExpandCollapseButton.PROPERTY_EXPANDED);

        wProperty = (DropDownWidget)buildWidget(WIDGET_WPROPERTY);
        // The drop-down posts as soon as its selection changes, and this widget listens for that
        // change so _onchange can rebuild the script context.
        wProperty.addAsyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
        wProperty.setProperty(DropDownWidget.PROPERTY_SUBMIT_ON_CHANGE, Boolean.TRUE);

        wScriptEval = (ScriptEvaluatorWidget)buildWidget(WIDGET_WSCRIPTEVAL);
        wScriptEval.setProperty(ScriptEvaluatorWidget.PROPERTY_ONLY_SHOW_EVAL, false);
        wScriptEval.addAsyncListenerForProperty(this, ScriptEvaluatorWidget.PROPERTY_DONE);

        setProperty(PROPERTY_RENDER_INTROSPECTED, Boolean.TRUE);
        setProperty(PROPERTY_READONLY, Boolean.FALSE);
        setProperty(PROPERTY_EXPANDED, Boolean.FALSE);
        setProperty(PROPERTY_INTROSPECTED_WIDGET, null);
    }

    /**
     * Sets the sample scripts shown above the evaluator (HTML).
     */
    public void setSuggestions(String sSuggestions)
    {
        m_sSuggestions = StringUtils.checkString(sSuggestions, "");
        invalidate();
    }

    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        if (pn.equals(PROPERTY_INTROSPECTED_WIDGET))
        {
            // A new inspected widget rebuilds the property choices first, so the script context
            // then picks up the selection that is still valid.
            m_wIntrospected = (IWidget)value;
            refreshPropertyChoices();
            updateScriptContext();
        }
        else if (pn.equals(PROPERTY_EXPANDED))
        {
            // Expanding or collapsing is passed on to the button so it shows the same state.
            wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_EXPANDED, Boolean.valueOf(extractBoolean(value)));
        }
        invalidate();
    }

    /**
     * Options are the sorted property names, each used as both key and label. A selection that is
     * still a name is kept; otherwise the first name is selected, or "" when there is none. For
     * example, with names {width, enabled} and "height" selected, the options become enabled,
     * width and "enabled" is selected.
     */
    private void refreshPropertyChoices()
    {
        LinkedHashMap hmOptions = new LinkedHashMap();
        if (m_wIntrospected != null)
        {
            ArrayList names = new ArrayList(m_wIntrospected.getPropertyNames());
            Collections.sort(names);
            for (int i = 0; i < names.size(); i++)
                hmOptions.put(names.get(i), names.get(i));
        }
        wProperty.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmOptions);
        if (!hmOptions.containsKey(wProperty.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE)))
            wProperty.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, hmOptions.isEmpty() ? "" : hmOptions.keySet().iterator().next());
    }

    /**
     * The evaluator's context is rebuilt each time. "widget" may be null and "property" may be "".
     */
    private void updateScriptContext()
    {
        HashMap hmContext = new HashMap();
        hmContext.put("widget", m_wIntrospected);
        hmContext.put("property", wProperty.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE));
        wScriptEval.setProperty(ScriptEvaluatorWidget.PROPERTY_INITIAL_CONTEXT, hmContext);
    }

    protected void _onchange(String sModifiedPath) throws Exception
    {
        // Each changed path is matched against the two children, in turn, by its path relative to
        // each child.
        if (wProperty.computeRelativePath(sModifiedPath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE))
        {
            updateScriptContext();
            invalidate();
        }
        else if (wScriptEval.computeRelativePath(sModifiedPath).equals(ScriptEvaluatorWidget.PROPERTY_DONE))
        {
            // apply the evaluated value to the chosen property
            String sProperty = wProperty.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE);
            // Read-only is checked here as well as in rendering, so a posted evaluation cannot
            // change the widget when editing is off.
            if (m_wIntrospected != null && sProperty.length() > 0 && !getPropertyAsBoolean(PROPERTY_READONLY))
            {
                m_wIntrospected.setProperty(new PropertyName(sProperty), wScriptEval.getProperty(ScriptEvaluatorWidget.PROPERTY_VALUE), FORCE);
                // Setting the property can add a new name, so the choices are rebuilt after it.
                refreshPropertyChoices();
            }
            invalidate();
        }
    }

    protected void _render(Writer out) throws Exception
    {
        // With no widget, only a placeholder is written, without the button or the properties.
        if (m_wIntrospected == null)
        {
            out.write("<i>no widget</i>");
            return;
        }
        if (getPropertyAsBoolean(PROPERTY_RENDER_INTROSPECTED))
            m_wIntrospected.render(out, this);

        boolean bExpanded = getPropertyAsBoolean(PROPERTY_EXPANDED);
        out.write("<div class='introspector' style='border:1px dashed #a4a4a4; margin:2px; padding:2px'>");
        wExpandButton.render(out, this);
        out.write("&nbsp;<b>" + StringUtils.escapeForHTML(m_wIntrospected.getWidgetPath()) + "</b> [" + StringUtils.escapeForHTML(m_wIntrospected.getClass().getName()) + "]");
        // The div is always written, hidden when collapsed, so the button's target id exists. Its
        // table and editor are written only when expanded.
        out.write("<div id=\"" + getSpanId() + "/properties\"" + (bExpanded ? "" : " style='display:none'") + ">");
        if (bExpanded)
        {
            out.write("<table border=1 cellspacing=0 cellpadding=2 width='100%'>");
            out.write("<tr><th>property</th><th>class</th><th>value</th></tr>");
            ArrayList names = new ArrayList(m_wIntrospected.getPropertyNames());
            Collections.sort(names);
            for (int i = 0; i < names.size(); i++)
            {
                String sName = (String)names.get(i);
                Object value = m_wIntrospected.getProperty(new PropertyName(sName));
                // Values show through String.valueOf, cut to 200 characters and escaped. A null
                // value shows "null" as its class.
                out.write("<tr><td>" + StringUtils.escapeForHTML(sName) + "</td><td>" + (value == null ? "null" : StringUtils.escapeForHTML(value.getClass().getName())) + "</td><td>"
                        + StringUtils.escapeForHTML(StringUtils.checkStringLength(String.valueOf(value), 200)) + "</td></tr>");
            }
            out.write("</table>");
            if (!getPropertyAsBoolean(PROPERTY_READONLY))
            {
                out.write("<div>");
                wProperty.render(out, this);
                // The suggestions are written as they are, as HTML, between the drop-down and the
                // evaluator.
                out.write("</div><div style='font-size:8pt'>" + m_sSuggestions + "</div>");
                wScriptEval.render(out, this);
            }
        }
        out.write("</div></div>");
    }
}
