/*
 * A widget that searches the scripts under a document-store directory for a text and lists the
 * matches as links. _init builds a text box and a search button as child widgets and registers
 * this widget as a listener for the box's value and the button's click. _onchange then runs search
 * with the box's value, and search stores the matching paths in the results property. Any property
 * set invalidates the widget, so the next _render redraws the box, the button and the result
 * links. A click on a link writes its path into the hidden selected-path input and submits the
 * form.
 */
package com.ibm.ccd.docstore.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds the scripts of the document store whose path or text holds a given text (case is
 * ignored); a click on a found script picks it (PROPERTY_SELECTED_PATH).
 */
public class ScriptSearchWidget extends AbstractWidget {

    private static Logger logger = Logger.getLogger(ScriptSearchWidget.class.getName());

    /** String, the directory searched. */
    public static final IPropertyName PROPERTY_DIR = new PropertyName("dir");
    /** ArrayList of the paths found. */
    public static final IPropertyName PROPERTY_RESULTS = new PropertyName("results");
    /** String, the path of the script picked. */
    public static final IPropertyName PROPERTY_SELECTED_PATH = new PropertyName("selectedPath");

    public static final IWidgetName WIDGET_WTEXT = new WidgetName("wText", "TXT", "rendering/TextBoxWidget");
    public static final IWidgetName WIDGET_WSEARCH = new WidgetName("wSearch", "SRC", "rendering/ButtonWidget");

    /** Most scripts whose text is read for one search. */
    private static final int MAX_SCRIPTS_READ = 2000;

    private TextBoxWidget wText;
    private ButtonWidget wSearch;

    /**
     * The children must exist before _onchange or _render use them. The search directory starts at
     * the script browser's root, and the results start as an empty list so _render always has a
     * list to walk.
     */
    protected void _init() throws Exception {
        wText = (TextBoxWidget) buildWidget(WIDGET_WTEXT);
        wText.setProperty(TextBoxWidget.PROPERTY_SIZE, "40");
        wText.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, Boolean.TRUE);
        wText.addAsyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
        wSearch = (ButtonWidget) buildWidget(WIDGET_WSEARCH);
        wSearch.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH).toString());
        wSearch.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wSearch.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setProperty(PROPERTY_DIR, ScriptsListWidget.SCRIPTS_ROOT);
        setProperty(PROPERTY_RESULTS, new ArrayList());
        setProperty(PROPERTY_SELECTED_PATH, "");
    }

    /**
     * Every property change, whatever its name or flag, marks the widget for redraw.
     */
    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        invalidate();
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        // Both a button click and a change of the text value trigger a search, and both read the
        // query from the box rather than from the changed path.
        if (wSearch.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED) || wText.computeRelativePath(sModifiedPath).equals(TextBoxWidget.PROPERTY_VALUE))
            search(wText.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE));
    }

    /**
     * Finds the scripts holding the text, in their path or their content.
     */
    public void search(String sText) throws AustinException {
        ArrayList alResults = new ArrayList();
        // Null becomes empty, then the text is trimmed and lowercased, so " Foo " searches for
        // "foo" and a blank query skips the store and leaves an empty result list.
        String sWhat = StringUtils.checkString(sText, "").trim().toLowerCase();
        if (sWhat.length() > 0) {
            String[] asPaths = m_ctx.getDocStoreMgr().getSubTree(getPropertyAsString(PROPERTY_DIR));
            if (asPaths != null) {
                // Sorting puts the results in path order and fixes which paths fall under the read
                // cap.
                Arrays.sort(asPaths);
                // Only the first MAX_SCRIPTS_READ sorted paths are checked, path matches included;
                // with 2500 paths, those from index 2000 on are never looked at.
                for (int i = 0; i < asPaths.length && i < MAX_SCRIPTS_READ; i++) {
                    // Content is read only when the path itself does not match, and continue keeps
                    // a path from being added twice.
                    if (asPaths[i].toLowerCase().indexOf(sWhat) >= 0) {
                        alResults.add(asPaths[i]);
                        continue;
                    }
                    // A path with no document, or a document with null content, is skipped rather
                    // than failing.
                    IDoc doc = m_ctx.getDocStoreMgr().get(asPaths[i]);
                    String sContent = doc == null ? null : doc.getContent();
                    if (sContent != null && sContent.toLowerCase().indexOf(sWhat) >= 0)
                        alResults.add(asPaths[i]);
                }
            }
        }
        // The old results are replaced even when the new list is empty, so matches from an earlier
        // search disappear.
        setProperty(PROPERTY_RESULTS, alResults, FORCE);
    }

    protected void _render(Writer out) throws Exception {
        String sSelected = getPropertyAsString(PROPERTY_SELECTED_PATH);
        // The hidden input carries the selection under the property's absolute path, which is the
        // same name the result links write into before submitting.
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_SELECTED_PATH)) + "\" value=\"" + StringUtils.escapeForHTML(sSelected) + "\">");
        out.write("<table border=0 cellspacing=0 cellpadding=2><tr><td>");
        wText.render(out, this);
        out.write("</td><td>");
        wSearch.render(out, this);
        out.write("</td></tr></table>");
        ArrayList alResults = (ArrayList) getProperty(PROPERTY_RESULTS);
        out.write("<table border=0 cellspacing=0 cellpadding=1 style='font-size:8pt'>");
        for (int i = 0; alResults != null && i < alResults.size(); i++) {
            String sPath = (String) alResults.get(i);
            // Values are JS-escaped for the string literals here, and the whole onclick text is
            // HTML-escaped for the attribute on the next line.
            String sJS = "setEltValue('" + StringUtils.escapeForJS(computeAbsolutePath(PROPERTY_SELECTED_PATH)) + "', 'value', '" + StringUtils.escapeForJS(sPath) + "'); submitForm(); return false;";
            // The row whose path equals the current selection is highlighted.
            out.write("<tr><td" + (sPath.equals(sSelected) ? " style='background:#c1ccde'" : "") + "><a href='#' onclick=\"" + StringUtils.escapeForHTML(sJS) + "\">" + StringUtils.escapeForHTML(sPath) + "</a></td></tr>");
        }
        out.write("</table>");
    }
}
