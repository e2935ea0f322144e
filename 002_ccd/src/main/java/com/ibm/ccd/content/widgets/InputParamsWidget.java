/*
 * Builds a form asking the input parameters of the script found at a docstore path. Setting the
 * script path resets the result map and reloads the attribute paths from the input spec named by
 * the script's document. Rendering draws one text field per parameter, backed by a property under
 * param/, and an OK button. A click on OK collects the fields into a new map keyed by parameter
 * name and sets it as PROPERTY_INPUTPARAMS. Two paths ending in the same element share one field
 * and one map key.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks the values of the input parameters of a script: the attributes of the input spec the
 * script's document names (ATTR_SCRIPT_INPUT_SPEC_ID). OK sets PROPERTY_INPUTPARAMS, a map of each
 * parameter's name (the last element of its path) to the value typed.
 */
public class InputParamsWidget extends AbstractWidget {

    private static Logger logger = Logger.getLogger(InputParamsWidget.class.getName());

    /** String, the docstore path of the script. */
    public static final IPropertyName PROPERTY_SCRIPT_PATH = new PropertyName("scriptPath");
    /** HashMap of the values given, name to value. */
    public static final IPropertyName PROPERTY_INPUTPARAMS = new PropertyName("inputParams");

    public static final IWidgetName WIDGET_WOK = new WidgetName("wOk", "IOK", "rendering/ButtonWidget");

    /**
     * Prefix of the properties holding typed values: param/Color holds the value of a parameter
     * named Color.
     */
    private static final String FIELD_PREFIX = "param/";

    private ButtonWidget wOk;
    /** Paths of the attributes of the input spec, in order. */
    private ArrayList m_alParamPaths = new ArrayList();

    protected void _init() throws Exception {
        wOk = (ButtonWidget) buildWidget(WIDGET_WOK);
        wOk.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_APPLY).toString());
        wOk.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.CATALOG_LEXICON_APPLY).toString());
        wOk.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wOk.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // The map starts empty, so a reader gets no parameters until OK is clicked.
        setProperty(PROPERTY_INPUTPARAMS, new HashMap(), CANCEL);
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_SCRIPT_PATH))
            loadParams(extractString(oValue));
        invalidate();
    }

    /**
     * Reads the input spec of the script.
     */
    private void loadParams(String sScriptPath) throws AustinException {
        // The list and the map are cleared before any check, so an empty path or a missing
        // document or spec leaves no parameters, and hasParams then returns false.
        m_alParamPaths = new ArrayList();
        setProperty(PROPERTY_INPUTPARAMS, new HashMap(), CANCEL);
        if (sScriptPath.length() == 0)
            return;
        IDoc doc = m_ctx.getDocStoreMgr().get(sScriptPath);
        if (doc == null)
            return;
        // An attribute that is missing or not a number becomes -1 and ends the load.
        int iSpecId = StringUtils.checkInt(doc.getAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM), -1);
        if (iSpecId < 0)
            return;
        ISpec spec = m_ctx.getCatalogMgr().getSpecById(iSpecId);
        if (spec == null)
            return;
        ArrayList alPaths = spec.getOrderedAttributePathList();
        for (int i = 0; alPaths != null && i < alPaths.size(); i++)
            m_alParamPaths.add(String.valueOf(alPaths.get(i)));
    }

    /**
     * @return whether the script asks input parameters.
     */
    public boolean hasParams() {
        return !m_alParamPaths.isEmpty();
    }

    private static String getParamName(String sPath) {
        // Takes the last element of the path: a path Spec/Size yields Size.
        return StringUtils.getNameFromPath(sPath);
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        if (wOk.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            // A new map is built on each click rather than refilling the earlier one.
            HashMap hmParams = new HashMap();
            for (int i = 0; i < m_alParamPaths.size(); i++) {
                String sName = getParamName((String) m_alParamPaths.get(i));
                // Keys are the short names, the same ones the field properties use, so only the
                // last path element reaches the caller.
                hmParams.put(sName, getPropertyAsString(new PropertyName(FIELD_PREFIX + sName)));
            }
            setProperty(PROPERTY_INPUTPARAMS, hmParams, FORCE);
        }
    }

    protected void _render(Writer out) throws Exception {
        // A script without parameters shows nothing, not even the OK button.
        if (m_alParamPaths.isEmpty())
            return;
        out.write("<table border=0 cellspacing=0 cellpadding=2>");
        for (int i = 0; i < m_alParamPaths.size(); i++) {
            String sName = getParamName((String) m_alParamPaths.get(i));
            IPropertyName pn = new PropertyName(FIELD_PREFIX + sName);
            // the field starts with the last value given
            if (getProperty(pn) == null)
                setProperty(pn, "", CANCEL);
            out.write("<tr><td nowrap style='font-size:8pt'>" + StringUtils.escapeForHTML(sName) + "</td><td>");
            // The input is named by the absolute path of its param/ property, and its value is
            // escaped like the label.
            out.write("<input type='text' class='form' size='40' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(pn)) + "\" value=\"" + StringUtils.escapeForHTML(getPropertyAsString(pn)) + "\">");
            out.write("</td></tr>");
        }
        out.write("<tr><td></td><td>");
        wOk.render(out, this);
        out.write("</td></tr></table>");
    }
}
