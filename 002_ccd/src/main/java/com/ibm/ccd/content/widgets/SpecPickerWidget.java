/*
 * Lets a user tick secondary specs in a scrollable list and choose how they apply, keeping the
 * choice as one "|"-separated id string. _init builds the drop-down and the two check boxes and
 * pulls their values into this widget's properties. A hidden field holding
 * PROPERTY_SELECTEDSPECSIDS_STRING is edited in the browser by a small script on each check box
 * click, and getSelectedSpecsIds splits it back into ids. Setting PROPERTY_SELECTED_ENTRY
 * preselects that entry's specs. Done either puts an alert on the button when nothing is picked or
 * increments PROPERTY_DONE.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.CheckBoxWidget;
import com.ibm.ccd.rendering.widgets.DropDownWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Lets the user pick secondary specs to add to the marked entries: as stand-alone specs of the
 * entries (PROPERTY_SPECTYPE "1") or as specs of the items of the categories (sub-entry specs,
 * "2"), then optionally passed on to the children and cousins. The picked ids post in
 * PROPERTY_SELECTEDSPECSIDS_STRING; Done sets PROPERTY_DONE.
 */
public class SpecPickerWidget extends AbstractWidget implements IClosableWidget {

    private static Logger logger = Logger.getLogger(SpecPickerWidget.class.getName());

    /** String, "1" for stand-alone specs, "2" for sub-entry specs. */
    public static final IPropertyName PROPERTY_SPECTYPE = new PropertyName("specType");
    /** Boolean, the sub-entry specs also go to the children. */
    public static final IPropertyName PROPERTY_ADDTOCHILDREN = new PropertyName("addToChildren");
    /** Boolean, the sub-entry specs also go to the cousins. */
    public static final IPropertyName PROPERTY_ADDTOCOUSINS = new PropertyName("addToCousins");
    /** String, the id of the container the propagation is limited to ("" for none). */
    public static final IPropertyName PROPERTY_RESTICTTOCONTAINER = new PropertyName("restrictToContainer");
    /** IEntry whose specs are picked at first. */
    public static final IPropertyName PROPERTY_SELECTED_ENTRY = new PropertyName("selectedEntry");
    /** String, the ids of the picked specs, "|" separated. */
    public static final IPropertyName PROPERTY_SELECTEDSPECSIDS_STRING = new PropertyName("selectedSpecsIds");

    /**
     * These keys serve both as drop-down option values and as the values _render compares
     * PROPERTY_SPECTYPE against.
     */
    public static final String SPECTYPE_STANDALONE = "1";
    public static final String SPECTYPE_SUBENTRY = "2";

    public static final IWidgetName WIDGET_WSPECTYPE = new WidgetName("wSpecType", "STY", "rendering/DropDownWidget");
    public static final IWidgetName WIDGET_WADDTOCHILDREN = new WidgetName("wAddToChildren", "ATC", "rendering/CheckBoxWidget");
    public static final IWidgetName WIDGET_WADDTOCOUSINS = new WidgetName("wAddToCousins", "ATO", "rendering/CheckBoxWidget");
    public static final IWidgetName WIDGET_WDONE = new WidgetName("wDone", "DON", "rendering/ButtonWidget");

    private DropDownWidget wSpecType;
    private CheckBoxWidget wAddToChildren;
    private CheckBoxWidget wAddToCousins;
    private ButtonWidget wDone;
    /**
     * Posted as PROPERTY_DONE; each successful Done increments it first, so the property gets a
     * new value every time, e.g. 0, then 1, then 2.
     */
    private int m_nDone = 0;

    protected void _init() throws Exception {
        wSpecType = (DropDownWidget) buildWidget(WIDGET_WSPECTYPE);
        LinkedHashMap hmTypes = new LinkedHashMap();
        hmTypes.put(SPECTYPE_STANDALONE, m_ctx.getMessage(ResourceList.GENERAL_INFO_STANDALONE).toString());
        // The stand-alone label comes from the message bundle, while the sub-entry label is fixed
        // text.
        hmTypes.put(SPECTYPE_SUBENTRY, "Sub-entry");
        wSpecType.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmTypes);
        // Posting on change lets _render show or hide the two check boxes for the newly chosen
        // type.
        wSpecType.setProperty(DropDownWidget.PROPERTY_SUBMIT_ON_CHANGE, Boolean.TRUE);
        wAddToChildren = (CheckBoxWidget) buildWidget(WIDGET_WADDTOCHILDREN);
        wAddToChildren.setProperty(CheckBoxWidget.PROPERTY_LABEL, "Add to children");
        wAddToCousins = (CheckBoxWidget) buildWidget(WIDGET_WADDTOCOUSINS);
        wAddToCousins.setProperty(CheckBoxWidget.PROPERTY_LABEL, "Add to cousins");
        wDone = (ButtonWidget) buildWidget(WIDGET_WDONE);
        wDone.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.WIDGETS_INFO_DONE).toString());
        wDone.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wDone.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        // the choices of the subwidgets are this widget's
        pullPropertyFromWidget(PROPERTY_SPECTYPE, wSpecType, DropDownWidget.PROPERTY_SELECTED_VALUE);
        pullPropertyFromWidget(PROPERTY_ADDTOCHILDREN, wAddToChildren, CheckBoxWidget.PROPERTY_CHECKED);
        pullPropertyFromWidget(PROPERTY_ADDTOCOUSINS, wAddToCousins, CheckBoxWidget.PROPERTY_CHECKED);

        setProperty(PROPERTY_DONE, new Integer(m_nDone), CANCEL);
        setProperty(PROPERTY_JS_AFTER_POST, "");
        setProperty(PROPERTY_RESTICTTOCONTAINER, "");
        setProperty(PROPERTY_SELECTEDSPECSIDS_STRING, "");
        // Set after the pulls are in place, so PROPERTY_SPECTYPE also starts as stand-alone.
        wSpecType.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, SPECTYPE_STANDALONE);
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        // Only the selected entry triggers extra work here; the other properties are read back
        // through getPropertyAsString, and every change invalidates the widget.
        if (pn.equals(PROPERTY_SELECTED_ENTRY))
            selectSpecsOf((IEntry) oValue);
        invalidate();
    }

    /**
     * Unpicks every spec.
     */
    public void clear() {
        setProperty(PROPERTY_SELECTEDSPECSIDS_STRING, "");
        // The entry is reset to null, which selectSpecsOf ignores, so the id string stays empty.
        setProperty(PROPERTY_SELECTED_ENTRY, null, CANCEL);
        invalidate();
    }

    /**
     * Replaces the picks rather than adding to them: the new ids are those of each ISpec among the
     * specs defining the entry's attributes, and other objects in that list are skipped. A null
     * entry leaves the picks as they are, while a null spec list gives an empty pick.
     */
    private void selectSpecsOf(IEntry entry) throws AustinException {
        if (entry == null)
            return;
        ArrayList alIds = new ArrayList();
        ArrayList alSpecs = entry.getSpecsDefiningMyAttrs();
        for (int i = 0; alSpecs != null && i < alSpecs.size(); i++) {
            Object o = alSpecs.get(i);
            if (o instanceof ISpec)
                alIds.add(((ISpec) o).getId() + "");
        }
        setProperty(PROPERTY_SELECTEDSPECSIDS_STRING, join(alIds));
    }

    /**
     * No separator leads or trails, e.g. ids 12 and 7 give "12|7", and an empty list gives "".
     */
    private static String join(ArrayList l) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < l.size(); i++) {
            if (sb.length() > 0)
                sb.append("|");
            sb.append(l.get(i));
        }
        return sb.toString();
    }

    /**
     * @return the ids (Strings) of the picked specs.
     */
    public ArrayList getSelectedSpecsIds() {
        ArrayList alIds = new ArrayList();
        // The string comes from the browser and may hold blanks or repeats; e.g. "12| 7||12" gives
        // [12, 7] after trimming, dropping empty parts and keeping only first occurrences.
        ArrayList alAll = StringUtils.split(getPropertyAsString(PROPERTY_SELECTEDSPECSIDS_STRING), "|");
        for (int i = 0; i < alAll.size(); i++) {
            String s = ((String) alAll.get(i)).trim();
            if (s.length() > 0 && !alIds.contains(s))
                alIds.add(s);
        }
        return alIds;
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        if (wDone.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            // With nothing picked, only the button alert is set and PROPERTY_DONE is not
            // incremented.
            if (getSelectedSpecsIds().isEmpty())
                wDone.setProperty(IActionWidget.PROPERTY_ALERT, m_ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE_SELECTED).toString());
            else
                setProperty(PROPERTY_DONE, new Integer(++m_nDone), FORCE);
            invalidate();
        }
    }

    protected void _render(Writer out) throws Exception {
        // The hidden field is named by this property's absolute path, which ties the posted value
        // to PROPERTY_SELECTEDSPECSIDS_STRING.
        String sField = computeAbsolutePath(PROPERTY_SELECTEDSPECSIDS_STRING);
        HashSet hsSelected = new HashSet(getSelectedSpecsIds());
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(sField) + "\" value=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_SELECTEDSPECSIDS_STRING)) + "\">");
        // The toggle adds an id only when it is checked and absent, and removes it only when it is
        // unchecked and present, so repeated clicks never duplicate ids; an empty value splits
        // into an empty list rather than one empty id.
        out.write("<script>\n"
                + "function specPickerToggle(field, id, b) { var f = getElement(field); var a = f.value.length ? f.value.split('|') : []; var i = a.indexOf('' + id);"
                + " if (b && i < 0) { a.push('' + id); } if (!b && i >= 0) { a.splice(i, 1); } f.value = a.join('|'); }\n"
                + "</script>");
        out.write("<table border=0 cellspacing=0 cellpadding=2><tr><td>");
        wSpecType.render(out, this);
        out.write("</td>");
        // The children and cousins options apply only to sub-entry specs, so they render only for
        // that type; their pulled values stay in the properties while they are hidden.
        if (SPECTYPE_SUBENTRY.equals(getPropertyAsString(PROPERTY_SPECTYPE))) {
            out.write("<td>");
            wAddToChildren.render(out, this);
            out.write("</td><td>");
            wAddToCousins.render(out, this);
            out.write("</td>");
        }
        out.write("</tr></table>");

        ArrayList alTypes = new ArrayList();
        alTypes.add(SpecTypeEnum.SECONDARY_SPEC_ENUM.db);
        // Only specs of the secondary type are offered.
        Collection specIds = m_ctx.getCatalogMgr().getSpecIdsByType(alTypes, false);
        out.write("<div style='overflow:auto; max-height:300px'><table border=0 cellspacing=0 cellpadding=1>");
        for (Iterator it = specIds.iterator(); it.hasNext();) {
            // Ids are read through their string form whatever type they come back as; one that
            // doesn't parse becomes -1.
            int iSpecId = StringUtils.checkInt(String.valueOf(it.next()), -1);
            String sName = m_ctx.getCatalogMgr().getSpecNameById(iSpecId);
            // A box starts checked when its id is among the current picks, compared as strings,
            // which matches the Strings that getSelectedSpecsIds returns.
            out.write("<tr><td><input type='checkbox'" + (hsSelected.contains(iSpecId + "") ? " checked" : "") + " onclick=\""
                    + StringUtils.escapeForHTML("specPickerToggle('" + StringUtils.escapeForJS(sField) + "', '" + iSpecId + "', this.checked);") + "\"></td>");
            out.write("<td style='font-size:8pt'>" + StringUtils.escapeForHTML(sName) + "</td></tr>");
        }
        out.write("</table></div><div style='padding-top:4px'>");
        wDone.render(out, this);
        out.write("</div>");
    }
}
