/*
 * Builds a test page out of document store script widgets and renders it as HTML. _init creates a
 * back button plus a script list, script search and script editor widget, and pairs each of the
 * three with its own WidgetIntrospector pointed at it. _render writes the back button, a
 * horizontal rule, then only the three introspectors, so the script widgets reach the page through
 * them. _init must run before _render, because _render dereferences fields that only _init
 * assigns.
 */
package com.ibm.ccd.docstore.widgets.test;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.docstore.widgets.ScriptEditorWidget;
import com.ibm.ccd.docstore.widgets.ScriptSearchWidget;
import com.ibm.ccd.docstore.widgets.ScriptsListWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.BackButtonWidget;
import com.ibm.ccd.rendering.widgets.WidgetIntrospector;

import java.io.Writer;

public class DocWidgetsTest extends AbstractWidget {
    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All "
            +
            "Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
            +
            "Schedule Contract with Acme Software.";

    /**
     * Resolves this class by name the first time through, caches it in docWidgetsTestClass, and
     * names the logger after it. A failed lookup surfaces as NoClassDefFoundError from loadClass.
     */
    private static Logger logger = Logger.getLogger(DocWidgetsTest.docWidgetsTestClass == null
                                                    ? (docWidgetsTestClass =
                                                       loadClass("com.ibm.ccd.docstore.widgets" +
                                                                 ".test.DocWidgetsTest")
                                                      ).getName()
                                                    : DocWidgetsTest.docWidgetsTestClass.getName());

    /**
     * Each constant pairs a name matching the field it fills with a short code and a widget path,
     * and is handed to buildWidget in _init.
     */
    public static final IWidget.IWidgetName WIDGET_WBACKBUTTON =
        new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");
    public static final IWidget.IWidgetName WIDGET_WSCRIPTSLIST =
        new IWidget.WidgetName("wScriptsList", "SCL", "docstore/ScriptsListWidget");
    /**
     * All three introspector constants share the WidgetIntrospector path but have distinct names
     * and codes, so each introspector can be built and told apart.
     */
    public static final IWidget.IWidgetName WIDGET_WSCRIPTSLISTINTROSPECTOR =
        new IWidget.WidgetName("wScriptsListIntrospector", "SLI",
                       "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WSCRIPTSEARCH =
        new IWidget.WidgetName("wScriptSearch", "SCS", "docstore/ScriptSearchWidget");
    public static final IWidget.IWidgetName WIDGET_WSCRIPTSEARCHINTROSPECTOR =
        new IWidget.WidgetName("wScriptSearchIntrospector", "SSI",
                       "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WSCRIPTEDITOR =
        new IWidget.WidgetName("wScriptEditor", "SCE", "docstore/ScriptEditorWidget");
    public static final IWidget.IWidgetName WIDGET_WSCRIPTEDITORINTROSPECTOR =
        new IWidget.WidgetName("wScriptEditorIntrospector", "SEI",
                       "rendering/WidgetIntrospector");

    private BackButtonWidget wBackButton;
    private ScriptsListWidget wScriptsList;
    private WidgetIntrospector wScriptsListIntrospector;
    private ScriptSearchWidget wScriptSearch;
    private WidgetIntrospector wScriptSearchIntrospector;
    private ScriptEditorWidget wScriptEditor;
    private WidgetIntrospector wScriptEditorIntrospector;

    /**
     * Each cast assumes buildWidget returns the class named in the constant's path; any other
     * class fails with ClassCastException here.
     */
    protected void _init() throws Exception {
        wBackButton = (BackButtonWidget)buildWidget(WIDGET_WBACKBUTTON);
        wScriptsList = (ScriptsListWidget)buildWidget(WIDGET_WSCRIPTSLIST);
        wScriptsListIntrospector =
                (WidgetIntrospector)buildWidget(WIDGET_WSCRIPTSLISTINTROSPECTOR);
        // Each introspector is built only after the widget it inspects, so the property can be set
        // right away. Without this step the introspector has no target widget.
        wScriptsListIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                             wScriptsList);
        wScriptSearch =
                (ScriptSearchWidget)buildWidget(WIDGET_WSCRIPTSEARCH);
        wScriptSearchIntrospector =
                (WidgetIntrospector)buildWidget(WIDGET_WSCRIPTSEARCHINTROSPECTOR);
        wScriptSearchIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                              wScriptSearch);
        wScriptEditor =
                (ScriptEditorWidget)buildWidget(WIDGET_WSCRIPTEDITOR);
        wScriptEditorIntrospector =
                (WidgetIntrospector)buildWidget(WIDGET_WSCRIPTEDITORINTROSPECTOR);
        wScriptEditorIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET,
                                              wScriptEditor);

    }

    /**
     * Output order is fixed: back button, then "<hr>", then the list, search and editor
     * introspectors. If _init has not run, the first call fails with NullPointerException.
     */
    protected void _render(Writer out) throws Exception {
        wBackButton.render(out, this);
        out.write("<hr>");
        wScriptsListIntrospector.render(out, this);
        wScriptSearchIntrospector.render(out, this);
        wScriptEditorIntrospector.render(out, this);
    }

    // NEEDED FOR CLASS.FORNAME GENERATION
    static Class docWidgetsTestClass;
    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the static
     * logger initializer can call it.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
