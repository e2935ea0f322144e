/*
 * A widget that browses the document store's scripts one directory at a time. _render writes a
 * parent link only when it is strictly inside the root, then the sorted subdirectories in
 * brackets, then the sorted files. Each link's onclick writes a path into a hidden input named
 * after the directory or selected-path property and submits the form. Any property set invalidates
 * the widget, so the next render shows the new directory or selection.
 */
package com.ibm.ccd.docstore.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDocStoreMgr;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;
import java.util.Arrays;

/**
 * Browses the scripts of the document store: lists the directories and scripts of a directory
 * (PROPERTY_DIR, "scripts/" at first); a click on a directory opens it, a click on a script picks
 * it (PROPERTY_SELECTED_PATH).
 */
public class ScriptsListWidget extends AbstractWidget {

    private static Logger logger = Logger.getLogger(ScriptsListWidget.class.getName());

    /** The directory of the scripts. */
    public static final String SCRIPTS_ROOT = "scripts/";

    /** String, the directory listed. */
    public static final IPropertyName PROPERTY_DIR = new PropertyName("dir");
    /** String, the path of the script picked. */
    public static final IPropertyName PROPERTY_SELECTED_PATH = new PropertyName("selectedPath");

    /**
     * The widget starts at SCRIPTS_ROOT with nothing selected; ScriptSearchWidget searches from
     * the same root.
     */
    protected void _init() throws Exception {
        setProperty(PROPERTY_DIR, SCRIPTS_ROOT);
        setProperty(PROPERTY_SELECTED_PATH, "");
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        invalidate();
    }

    /**
     * Builds an onclick body that sets the hidden input named by the property's absolute path,
     * submits, and returns false so the '#' href is not followed. Callers HTML-escape the result
     * for the attribute.
     */
    private String getSetJS(IPropertyName pn, String sValue) {
        return "setEltValue('" + StringUtils.escapeForJS(computeAbsolutePath(pn)) + "', 'value', '" + StringUtils.escapeForJS(sValue) + "'); submitForm(); return false;";
    }

    /**
     * For example, "scripts/a" becomes "scripts/a/", while "scripts/" stays as it is.
     */
    private static String withSlash(String sDir) {
        return sDir.endsWith("/") ? sDir : sDir + "/";
    }

    protected void _render(Writer out) throws Exception {
        // Normalizing here makes both "scripts" and "scripts/" equal SCRIPTS_ROOT in the parent
        // test below.
        String sDir = withSlash(getPropertyAsString(PROPERTY_DIR));
        String sSelected = getPropertyAsString(PROPERTY_SELECTED_PATH);
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_DIR)) + "\" value=\"" + StringUtils.escapeForHTML(sDir) + "\">");
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_SELECTED_PATH)) + "\" value=\"" + StringUtils.escapeForHTML(sSelected) + "\">");
        out.write("<div style='font-size:8pt'><b>" + StringUtils.escapeForHTML(sDir) + "</b></div>");
        out.write("<table border=0 cellspacing=0 cellpadding=1 style='font-size:8pt'>");
        // The ".." link appears only below the root, so browsing never climbs above "scripts/",
        // and a directory outside the root gets no parent link.
        if (!sDir.equals(SCRIPTS_ROOT) && sDir.startsWith(SCRIPTS_ROOT)) {
            String sParent = withSlash(StringUtils.getParentPath(sDir));
            out.write("<tr><td><a href='#' onclick=\"" + StringUtils.escapeForHTML(getSetJS(PROPERTY_DIR, sParent)) + "\">..</a></td></tr>");
        }
        IDocStoreMgr docStoreMgr = m_ctx.getDocStoreMgr();
        String[] asDirs = listSorted(docStoreMgr, sDir, true);
        for (int i = 0; i < asDirs.length; i++) {
            // The store may return bare names or full paths. A bare name is prefixed with the
            // current directory, so "x" in "scripts/" becomes "scripts/x/".
            String sSubDir = withSlash(asDirs[i].startsWith(sDir) ? asDirs[i] : sDir + asDirs[i]);
            out.write("<tr><td><a href='#' onclick=\"" + StringUtils.escapeForHTML(getSetJS(PROPERTY_DIR, sSubDir)) + "\">[" + StringUtils.escapeForHTML(StringUtils.getNameFromPath(sSubDir)) + "]</a></td></tr>");
        }
        String[] asFiles = listSorted(docStoreMgr, sDir, false);
        for (int i = 0; i < asFiles.length; i++) {
            // Files get the same prefixing without the slash, and this full path is what is
            // compared with, and stored as, the selection.
            String sPath = asFiles[i].startsWith(sDir) ? asFiles[i] : sDir + asFiles[i];
            boolean bSelected = sPath.equals(sSelected);
            out.write("<tr><td" + (bSelected ? " style='background:#c1ccde'" : "") + "><a href='#' onclick=\"" + StringUtils.escapeForHTML(getSetJS(PROPERTY_SELECTED_PATH, sPath)) + "\">"
                + StringUtils.escapeForHTML(StringUtils.getNameFromPath(sPath)) + "</a></td></tr>");
        }
        out.write("</table>");
    }

    /**
     * A null result from the store becomes an empty array so callers can loop without checks. A
     * non-null array is sorted in place.
     */
    private static String[] listSorted(IDocStoreMgr docStoreMgr, String sDir, boolean bDirs) throws AustinException {
        String[] as = bDirs ? docStoreMgr.getDirsInDir(sDir) : docStoreMgr.getFilesInDir(sDir);
        if (as == null)
            return new String[0];
        Arrays.sort(as);
        return as;
    }
}
