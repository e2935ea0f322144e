/*
 * A widget that edits a document-store script. _init builds a path box, a text area and check and
 * save buttons; the path box and both buttons report their changes back to this widget. Setting
 * PROPERTY_PATH loads the document's text into the boxes. _onchange acts on whichever child
 * changed, parsing the text on check and, on save, writing it only when it parses. The outcome
 * waits in two fields until the next _render, which shows it once and clears it.
 */
package com.ibm.ccd.docstore.widgets;

import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;

import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Edits a script of the document store (PROPERTY_PATH): shows its text, checks that it parses
 * (the errors are listed with their lines) and saves it, creating the document when it is new. A
 * script that does not parse is not saved.
 */
public class ScriptEditorWidget extends AbstractWidget {

    private static Logger logger = Logger.getLogger(ScriptEditorWidget.class.getName());

    /** String, the docstore path of the script. */
    public static final IPropertyName PROPERTY_PATH = new PropertyName("path");

    public static final IWidgetName WIDGET_WPATH = new WidgetName("wPath", "PTH", "rendering/TextBoxWidget");
    public static final IWidgetName WIDGET_WTEXT = new WidgetName("wText", "TXT", "rendering/TextBoxWidget");
    public static final IWidgetName WIDGET_WCHECK = new WidgetName("wCheck", "CHK", "rendering/ButtonWidget");
    public static final IWidgetName WIDGET_WSAVE = new WidgetName("wSave", "SAV", "rendering/ButtonWidget");

    private TextBoxWidget wPath;
    private TextBoxWidget wText;
    private ButtonWidget wCheck;
    private ButtonWidget wSave;
    /**
     * Set by _onchange and cleared by load and by _render after one showing; when both are set,
     * only the error is shown.
     */
    private String m_sMessage = null;
    private String m_sError = null;

    protected void _init() throws Exception {
        wPath = (TextBoxWidget) buildWidget(WIDGET_WPATH);
        wPath.setProperty(TextBoxWidget.PROPERTY_SIZE, "60");
        wPath.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT, Boolean.TRUE);
        // Editing the path reaches _onchange, which reloads the editor for the new path.
        wPath.addAsyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);
        wText = (TextBoxWidget) buildWidget(WIDGET_WTEXT);
        wText.setProperty(TextBoxWidget.PROPERTY_TEXTBOX_OR_TEXTAREA, new Integer(20));
        wText.setProperty(TextBoxWidget.PROPERTY_SIZE, "100");
        wCheck = (ButtonWidget) buildWidget(WIDGET_WCHECK);
        wCheck.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_EVAL).toString());
        wCheck.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wCheck.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        wSave = (ButtonWidget) buildWidget(WIDGET_WSAVE);
        wSave.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.WIDGETS_INFO_SAVE).toString());
        wSave.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wSave.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // Goes through _setProperty to load, which writes wPath and wText, so it must come after
        // the children are built; the editor starts with an empty path and text.
        setProperty(PROPERTY_PATH, "");
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_PATH))
            load(extractString(oValue));
        invalidate();
    }

    /**
     * Reads the text of the script at a path ("" for a new one).
     */
    protected void load(String sPath) throws AustinException {
        wPath.setProperty(TextBoxWidget.PROPERTY_VALUE, sPath, CANCEL);
        String sContent = "";
        // An empty path skips the store, and a path with no document also leaves the text empty,
        // so a new script starts blank.
        if (sPath.length() > 0) {
            IDoc doc = m_ctx.getDocStoreMgr().get(sPath);
            if (doc != null)
                sContent = StringUtils.checkString(doc.getContent(), "");
        }
        wText.setProperty(TextBoxWidget.PROPERTY_VALUE, sContent, CANCEL);
        m_sMessage = null;
        m_sError = null;
    }

    /**
     * @return the parse errors of the text, one per line, or null when it parses.
     */
    protected String check(String sText) {
        ArrayList alErrors = new ArrayList();
        boolean bJspLike = false;
        try {
            // The document is fetched again only for its JSP-like attribute; an empty path or a
            // missing document parses the text as a plain script.
            IDoc doc = getPropertyAsString(PROPERTY_PATH).length() == 0 ? null : m_ctx.getDocStoreMgr().get(getPropertyAsString(PROPERTY_PATH));
            bJspLike = doc != null && "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM));
            // The parsed script is dropped: only the errors collected in alErrors matter here.
            Script.getScript(m_ctx, new StringReader(sText), bJspLike, alErrors);
        } catch (Exception e) {
            // An exception adds its message only when the parser collected nothing, so collected
            // errors are kept as they are rather than replaced.
            if (alErrors.isEmpty())
                alErrors.add(e.getMessage());
        }
        if (alErrors.isEmpty())
            return null;
        StringBuffer sb = new StringBuffer();
        // Each error ends with a newline, e.g. errors "a" and "b" give "a\nb\n".
        for (int i = 0; i < alErrors.size(); i++)
            sb.append(alErrors.get(i)).append("\n");
        return sb.toString();
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        String sText = wText.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE);
        if (wPath.computeRelativePath(sModifiedPath).equals(TextBoxWidget.PROPERTY_VALUE)) {
            // The trimmed path is set through setProperty, so the text area is reloaded and any
            // unsaved edits are replaced.
            setProperty(PROPERTY_PATH, wPath.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE).trim());
        } else if (wCheck.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            m_sError = check(sText);
            // "OK" is shown only when the text parses; otherwise the errors are.
            m_sMessage = m_sError == null ? "OK" : null;
        } else if (wSave.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            String sPath = getPropertyAsString(PROPERTY_PATH);
            // Saving needs a path and then a clean parse; either failure sets m_sError and nothing
            // is written.
            m_sError = sPath.length() == 0 ? "No path" : check(sText);
            if (m_sError == null) {
                IDoc doc = m_ctx.getDocStoreMgr().get(sPath);
                // A missing document is created first, then its content replaced; the saved path
                // becomes the message.
                if (doc == null)
                    doc = m_ctx.getDocStoreMgr().create(sPath);
                doc.setContent(sText);
                m_sMessage = sPath;
            }
        }
        invalidate();
    }

    protected void _render(Writer out) throws Exception {
        if (m_sError != null) {
            // The error is HTML-escaped and cleared after this render, so it shows once.
            out.write(UtilBean.showError(m_ctx, StringUtils.escapeForHTML(m_sError)));
            m_sError = null;
        } else if (m_sMessage != null) {
            out.write("<div style='font-size:8pt'>" + StringUtils.escapeForHTML(m_sMessage) + "</div>");
            m_sMessage = null;
        }
        out.write("<table border=0 cellspacing=0 cellpadding=2><tr><td>");
        wPath.render(out, this);
        out.write("</td></tr><tr><td>");
        wText.render(out, this);
        out.write("</td></tr><tr><td>");
        wCheck.render(out, this);
        out.write("&nbsp;");
        wSave.render(out, this);
        out.write("</td></tr></table>");
    }
}
