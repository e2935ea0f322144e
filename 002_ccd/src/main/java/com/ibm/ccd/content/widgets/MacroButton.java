package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.PopupWidget;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Runs a macro on the marked entries of the work list: the button offers the macro scripts of the
 * container (the scripts of the entry macro directory made for that catalog or for any), and a
 * click opens a popup where the chosen script asks its input parameters and runs.
 */
public class MacroButton extends WorkListActionWidget {

    private static Logger logger = Logger.getLogger(MacroButton.class.getName());

    public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");

    public static final IWidgetName WIDGET_WBUTTON = new WidgetName("wButton", "BUT", "rendering/ButtonWidget");
    public static final IWidgetName WIDGET_WPOPUP = new WidgetName("wPopup", "POP", "rendering/PopupWidget");
    public static final IWidgetName WIDGET_WRUNNER = new WidgetName("wRunner", "MSR", "content/MacroScriptRunner");

    protected ButtonWidget wButton;
    protected PopupWidget wPopup;
    protected MacroScriptRunner wRunner;

    /**
     * Lists the scripts of a docstore directory.
     * @param alPaths filled with the paths of the scripts
     * @param hmCatalogIds filled with, for each path, the id (a String) of the catalog the script
     * is for, "" when it is for any
     */
    public static void getScripts(AustinContext ctx, ArrayList alPaths, HashMap hmCatalogIds, String sDir) throws AustinException {
        String[] asPaths = ctx.getDocStoreMgr().getSubTree(sDir);
        for (int i = 0; asPaths != null && i < asPaths.length; i++) {
            IDoc doc = ctx.getDocStoreMgr().get(asPaths[i]);
            if (doc == null)
                continue;
            alPaths.add(asPaths[i]);
            String sCtgId = StringUtils.checkString(doc.getAttribute(DocAttrsEnum.CATALOG_ID_ENUM), "");
            if (sCtgId.equals("" + Checks.CATALOG_ID_DEFAULT_VALUE))
                sCtgId = "";
            hmCatalogIds.put(asPaths[i], sCtgId);
        }
    }

    /**
     * Picks, among scripts listed by getScripts, those for a catalog (or for any).
     * @param hmScripts filled with, for each script, its path mapped to its name
     */
    public static void getDocPaths(AustinContext ctx, ICatalog ctg, String sDir, HashMap hmScripts, ArrayList alPaths, HashMap hmCatalogIds) throws AustinException {
        hmScripts.clear();
        String sCtgId = ctg == null ? "" : "" + ctg.getId();
        for (int i = 0; i < alPaths.size(); i++) {
            String sPath = (String) alPaths.get(i);
            String sScriptCtgId = StringUtils.checkString(hmCatalogIds.get(sPath), "");
            if (sScriptCtgId.length() == 0 || sScriptCtgId.equals(sCtgId))
                hmScripts.put(sPath, getScriptName(sDir, sPath));
        }
    }

    private static String getScriptName(String sDir, String sPath) {
        String sName = sPath;
        String sPrefix = StringUtils.concatPath(sDir, "");
        if (sPrefix.length() > 0 && !sPrefix.endsWith("/"))
            sPrefix += "/";
        if (sName.startsWith(sPrefix))
            sName = sName.substring(sPrefix.length());
        return sName;
    }

    /** @return the docstore directory of the scripts offered. */
    protected String getScriptsDir() {
        return DirectoriesEnum.ENTRY_MACRO_SCRIPTS_DIR_ENUM.str;
    }

    protected IWidgetName getRunnerWN() {
        return WIDGET_WRUNNER;
    }

    protected String getLabel() {
        return m_ctx.getMessage(ResourceList.SCRIPTTYPEENUM_ENUM_STR_ENTRY_MACRO).toString();
    }

    protected void _init() throws Exception {
        wButton = (ButtonWidget) buildWidget(WIDGET_WBUTTON);
        wButton.setProperty(ButtonWidget.PROPERTY_LABEL, getLabel());
        wButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP, getLabel());
        wButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        wRunner = (MacroScriptRunner) buildWidget(getRunnerWN());
        wPopup = (PopupWidget) buildWidget(WIDGET_WPOPUP);
        wPopup.setContent(getLabel(), wRunner, wButton);
        wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
        wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");

        setWorkListActionWidget(wButton);
        pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wRunner, MacroScriptRunner.PROPERTY_WORKLIST_HOLDER);
        super._init();
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_CONTAINER))
            buildScriptOptions((IContainer) oValue);
        else
            super._setProperty(pn, oValue, f);
    }

    /**
     * Offers the scripts made for the container (the source catalog of a collaboration area).
     */
    protected void buildScriptOptions(IContainer container) throws AustinException {
        LinkedHashMap hmOptions = new LinkedHashMap();
        IContainer ctg = container;
        if (container != null && container.isCollaborationArea() && getWorkListHolder() != null) {
            ICollaborationArea ca = (ICollaborationArea) getWorkListHolder().getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA);
            if (ca != null)
                ctg = ca.getSrcContainer();
        }
        if (ctg instanceof ICatalog) {
            ArrayList alPaths = new ArrayList();
            HashMap hmCatalogIds = new HashMap();
            HashMap hmScripts = new HashMap();
            getScripts(m_ctx, alPaths, hmCatalogIds, getScriptsDir());
            getDocPaths(m_ctx, (ICatalog) ctg, getScriptsDir(), hmScripts, alPaths, hmCatalogIds);
            for (Iterator it = alPaths.iterator(); it.hasNext();) {
                Object path = it.next();
                if (hmScripts.containsKey(path))
                    hmOptions.put(path, hmScripts.get(path));
            }
        }
        wButton.setProperty(IActionWidget.PROPERTY_OPTIONS, hmOptions);
        if (!hmOptions.containsKey(wButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE)))
            wButton.setProperty(IActionWidget.PROPERTY_SELECTED_VALUE, hmOptions.isEmpty() ? "" : hmOptions.keySet().iterator().next());
        invalidate();
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        String sAlert = super.buildAlertMsgForInvalidWorkList();
        if (sAlert == null && wButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE).length() == 0)
            sAlert = m_ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE_SELECTED).toString();
        return sAlert;
    }

    protected String buildConfirmMsg() throws Exception {
        return null;
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        super._onchange(sModifiedPath);
        // an alert or a question on the button stops the popup from opening
        if (wButton.getPropertyAsString(IActionWidget.PROPERTY_ALERT).length() > 0 || wButton.getPropertyAsString(IActionWidget.PROPERTY_CONFIRM).length() > 0)
            wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP, Boolean.TRUE);
    }

    /**
     * Hands the chosen script to the runner of the popup.
     */
    protected void applyAction() throws Exception {
        wRunner.setProperty(MacroScriptRunner.PROPERTY_SCRIPT_PATH, wButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE), IWidget.FORCE);
    }

    protected void _render(Writer out) throws Exception {
        wPopup.render(out, this);
    }
}
