/*
 * Builds a test page for a tabbed pane widget shown inside a widget introspector, headed by a back
 * button. _init creates every widget through buildWidget from the static names, then sets sizes,
 * images, tooltips, tab titles and access keys. _render only writes the back button and the tabbed
 * pane's introspector. It reads the fields that _init assigns, so _init has to run first.
 */
package com.ibm.ccd.rendering.widgets.test;

import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.BackButtonWidget;
import com.ibm.ccd.rendering.widgets.ClickableImageWidget;
import com.ibm.ccd.rendering.widgets.ScriptEvaluatorWidget;
import com.ibm.ccd.rendering.widgets.TabbedPaneWidget;
import com.ibm.ccd.rendering.widgets.WidgetIntrospector;

import java.io.Writer;

public class TabbedPaneTest extends BasicTest {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static Logger logger = Logger.getLogger(TabbedPaneTest.class.getName());
    /**
     * Each name joins the widget's field name, a three-letter code and a rendering path, and
     * buildWidget receives it to create the matching widget.
     */
    public static final IWidget.IWidgetName WIDGET_WBACKBUTTON =
            new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");
	public static final IWidget.IWidgetName WIDGET_WTABBEDPANE =
			new IWidget.WidgetName("wTabbedPane", "TPN", "rendering/TabbedPaneWidget");
	public static final IWidget.IWidgetName WIDGET_WTABBEDPANEINTROSPECTOR =
			new IWidget.WidgetName("wTabbedPaneIntrospector", "TPI", "rendering/WidgetIntrospector");
	public static final IWidget.IWidgetName WIDGET_WCLKIMG =
			new IWidget.WidgetName("wClkImg", "CIM", "rendering/ClickableImageWidget");
	public static final IWidget.IWidgetName WIDGET_WCLKIMGINTROSPECTOR =
			new IWidget.WidgetName("wClkImgIntrospector", "CII", "rendering/WidgetIntrospector");
	public static final IWidget.IWidgetName WIDGET_WSCRIPTEVAL =
			new IWidget.WidgetName("wScriptEval", "SRV", "rendering/ScriptEvaluatorWidget");

    private BackButtonWidget wBackButton;
    private ClickableImageWidget wClkImg;
    private WidgetIntrospector wClkImgIntrospector;
    private TabbedPaneWidget wTabbedPane;
    private WidgetIntrospector wTabbedPaneIntrospector;
    private ScriptEvaluatorWidget wScriptEval;

    protected void _init() throws Exception {
        wBackButton = (BackButtonWidget) buildWidget(WIDGET_WBACKBUTTON);
        wClkImg = (ClickableImageWidget) buildWidget(WIDGET_WCLKIMG);

        // The clickable image takes its source and tooltip from localized context resources. Its
        // access key "C" is the same as the first tab's key.
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_SRC, m_ctx.getImageString(ResourceList.RENDER_IMAGE_RENDERING_REFRESH).toString());
        wClkImg.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "C");
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "200");
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "200");
        wClkImg.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.RENDER_INFO_CLICKABLEIMAGEWIDGET_TOOLTIP).toString());

        wClkImgIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WCLKIMGINTROSPECTOR);
        wClkImgIntrospector.setProperty(WidgetIntrospector.PROPERTY_RENDER_INTROSPECTED, false);
        wClkImgIntrospector.setProperty(WidgetIntrospector.PROPERTY_EXPANDED, true);
        // The introspector is expanded and points at the clickable image, with render-introspected
        // switched off.
        wClkImgIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wClkImg);

        wScriptEval = (ScriptEvaluatorWidget) buildWidget(WIDGET_WSCRIPTEVAL);
        // This test registers as a sync listener on the script evaluator's done property.
        wScriptEval.addSyncListenerForProperty(this, ScriptEvaluatorWidget.PROPERTY_DONE);

        wTabbedPane = (TabbedPaneWidget) buildWidget(WIDGET_WTABBEDPANE);
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_HEIGHT, "400");
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_WIDTH, "600");

        // Each title wraps a localized label in an anchor whose title attribute shows its access
        // key in brackets. The second title joins two messages with a space.
        String [] aPanesTitles = {
                "<a title=\"[C]\">" + m_ctx.getMessage(ResourceList.RENDER_INFO_CLICKABLE_IMAGE).toString() + "</a>",
                "<a title=\"[I]\">" + m_ctx.getMessage(ResourceList.RENDER_INFO_CLICKABLE_IMAGE).toString() + " " +
                m_ctx.getMessage(ResourceList.RENDER_INFO_INTROSPECTOR).toString() + "</a>",
                "<a title=\"[E]\">" + m_ctx.getMessage(ResourceList.RENDER_INFO_SCRIPT_EVALUATOR).toString() + "</a>" };

        // Position i here must describe the same pane as position i in aPanesTitles, so both
        // arrays keep the same length and order.
        String [] aPanesAccessKeys = { "C", "I", "E" };

        // Both arrays are turned into maps by ScriptUtils before the pane receives them.
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_TITLES, ScriptUtils.buildHashMapFromArray(aPanesTitles));
        wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_ACCESSKEYS, ScriptUtils.buildHashMapFromArray(aPanesAccessKeys));

        wTabbedPaneIntrospector = (WidgetIntrospector) buildWidget(WIDGET_WTABBEDPANEINTROSPECTOR);
        // The tabbed pane is attached to its introspector after all its properties are set. The
        // introspector is what _render writes to the page.
        wTabbedPaneIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wTabbedPane);

        // This call must follow the introspector's creation, because setSuggestions calls a method
        // on that field.
        setSuggestions();

    }

    protected void _render(Writer out) throws Exception {
        wBackButton.render(out, this);
        out.write("<hr>");

        wTabbedPaneIntrospector.render(out, this);

        // set the browser window title to the test class name
        out.write("<script>top.document.title='" + getClass().getName() + "';</script>\n");
    }

    /**
     * Supplies sample script text to the introspector. The script reads the widget property as hm
     * and builds a new array from its three entries, adding " - modified " to the first. The three
     * entries match the three panes. The <br> tags put each statement on its own line when the
     * page shows it.
     */
    private void setSuggestions() {
		wTabbedPaneIntrospector.setSuggestions(
                "hm = widget.getWidgetProperty(property);\n" +
                "<br>hmNew = [];\n" +
                "<br>hmNew[0] = hm[0] + \" - modified \";\n" +
                "<br>hmNew[1] = hm[1];\n" +
                "<br>hmNew[2] = hm[2];\n" +
				"<br>return hmNew;\n" +
				"\n<br><br>");
	} 
}
