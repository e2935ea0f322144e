/*
 * Builds HTML fragments for pages where a user moves id/name entries, usually attribute groups,
 * from an "available" list box into a "selected" one, plus helpers that turn comma-separated id
 * and permission strings into holders and back into labelled entries. Each entry-selection method
 * turns IdName collections into parallel value and text arrays, wraps them in SelectInputCtrl list
 * boxes through UtilBean.dropDownCtrl, and joins table markup with buttons. The buttons' onclick
 * handlers call client-side JavaScript functions such as copyOptionHoriz, moveOptionVert,
 * removeMultipleSelectedOption and SelectSearch, which the page must define.
 * buildAttrGroupHolderHashMap parses request strings into a map of AttrGroupHolder keyed by id
 * text, and buildSelecteAttrGroupsSet sorts those holders and labels each one with a permission
 * suffix. All methods are static and keep no state between calls.
 */
package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.IdName;
import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.AttrGroupHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class AttrGroupCtrl {
    public static final String copyright = 
"Licensed Material - Property of Examplesoft , 5724-I68. " +
"(C) Copyright Examplesoft Corp. 2000, 2004 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
"GSA ADP Schedule Contract with Examplesoft Corp.";


    /**
     * get entry selection ctrl
     * @param availableEntries 
     * @param selectedEntries
     * @param bIncludeUpDownButton
     * @param bViewEditButton 
     */
    public static String getEntrySelectionCtrl(
        AustinContext ctx,
        Set availableEntries,
        List selectedEntries,
        String formName,
        String availableListName,
        String selectedListName,
        boolean bIncludeUpDownButton,
        boolean bViewEditButton) {
            
        // Delegates to the full overload with an empty additionalButton, so the last button cell
        // is rendered as an empty "<td></td>".
        return getEntrySelectionCtrl(ctx, availableEntries,
                selectedEntries, formName, availableListName,
                selectedListName, bIncludeUpDownButton,
                bViewEditButton, "");
    }
    
    /**
     * get entry selection ctrl, the caller have to create and include any additional buttons.
     * 
     * @param availableEntries 
     * @param selectedEntries
     * @param additionalButton caller have to create and include any additional buttons
     */
    public static String getEntrySelectionCtrlForWflStep(
            AustinContext ctx,
            Set availableEntries,
            List selectedEntries,
            String formName,
            String availableListName,
            String selectedListName,
            String additionalButton) {
        
        // Null inputs become empty collections, so the arrays below get length zero and the list
        // box renders with no options instead of failing on size().
        if(availableEntries == null)
            availableEntries = new HashSet();
        if(selectedEntries == null)
            selectedEntries = new ArrayList();
            
        //      populate the "availableEntries" control
        String[] availableValues = new String[availableEntries.size()];
        String[] availableTexts = new String[availableEntries.size()];
        Iterator it = null;
        int i = 0;
        
        {
            // Every element must be an IdName, or the cast throws ClassCastException. The value is
            // the numeric id as text and the label is the name; for example id 42 named "Pricing"
            // gives value "42" and text "Pricing". The array order follows Set iteration, which
            // does not matter because the control is sorted below.
            for(it = availableEntries.iterator(), i = 0; it.hasNext(); i++){
                IdName idName = (IdName) it.next();
                availableValues[i] = idName.getId() + "";
                availableTexts[i] = idName.getName();
            }
        }
        
        //  populate the "selectedEntries" control
        String[] selectedValues = new String[selectedEntries.size()];
        String[] selectedTexts = new String[selectedEntries.size()];
        
        {
            // Converts the current selection the same way; only selectedValues is used afterwards,
            // handed to init on the available control.
            for(it = selectedEntries.iterator(), i = 0; it.hasNext(); i++){
                IdName idName = (IdName) it.next();
                selectedValues[i] = idName.getId() + "";
                selectedTexts[i] = idName.getName();
            }
        }

        // The control's name must equal availableListName, because the button handlers below find
        // it as document.<formName>.<availableListName>. It is created with no preselected value,
        // no script and no sorting; sorting is switched on afterwards.
        final SelectInputCtrl availableCtrl = UtilBean.dropDownCtrl(
                ctx, availableListName, availableValues, availableTexts, "", "", false);
        
        // Passes the ids of the current selection to the available control before it is rendered.
        availableCtrl.init(selectedValues);
        availableCtrl.setDisplayNoOptionsMessage(false);
        availableCtrl.setSize(10);
        availableCtrl.setStyle(2);
        availableCtrl.setSorted(true);
        
       
        
        // build output
        StringBuffer sb = new StringBuffer();
        // Only the available list box is emitted here. The copy buttons still reference
        // document.<formName>.<selectedListName>, so the page must place a list with that name in
        // the same form for them to work.
        sb.append(
            "\n" +
            "<table>\n" +
            "<tr>\n" +
            "   <td>" + availableCtrl.toString() + "</td>" + "\n" +
            "</tr>" + "\n" +
            "</table>"
        );
        
       
        sb.append("<center><table><tr>");
        
        // The label comes from the PER_MAP_ADD_EDITABLE message map. The handler copies the
        // highlighted options into the selected list, and "return false" stops the button from
        // submitting the form.
        sb.append("<td>" + UtilBean.getSubmitButtonJS(
                ctx,
                ctx.getMap(ResourceList.PER_MAP_ADD_EDITABLE),
                "onclick='copyOptionHorizEditable(document." + formName + "." + availableListName + ", " +
                        "document." + formName + "." + selectedListName + "); return false'",
                true
            ) + "</td>");

        sb.append("<td>" + UtilBean.getSubmitButtonJS(
                ctx,
                ctx.getMap(ResourceList.PER_MAP_ADD_VIEWABLE),
                "onclick='copyOptionHorizViewable(document." + formName + "." + availableListName + ", " +
                        "document." + formName + "." + selectedListName + "); return false'",
                true
            ) + "</td>");
        
        // additionalButton is inserted as-is, so the caller supplies finished markup; a null value
        // would appear as the text "null".
        sb.append("<td>" + additionalButton + "</td></tr></table></center>");
        
        return sb.toString();
    }
    
    
    /**
     * Renders one drop-down of location hierarchies with an image button that passes the chosen
     * option's value to the client function addLocationhierarchy.
     */
    public static String getLocationHierarchyCtrl(
            AustinContext ctx,
            String formName,
            List locationHierarchies) {
        
        // A null list becomes empty, giving a drop-down with no options.
        if(locationHierarchies == null)
            locationHierarchies = new ArrayList();
            
        //      populate the location hierarchy control
        String[] locationValues = new String[locationHierarchies.size()];
        String[] locationTexts = new String[locationHierarchies.size()];
        Iterator it = null;
        int i = 0;
        
        {
            // The option value packs both parts as "id:name" so the client handler gets both from
            // one select value; for example id 7 named "Regions" gives value "7:Regions" and text
            // "Regions".
            for(it = locationHierarchies.iterator(), i = 0; it.hasNext(); i++){
                IdName idName = (IdName) it.next();
                locationValues[i] = idName.getId() + ":" + idName.getName();
                locationTexts[i] = idName.getName();
            }
        }
                
        // The field name is fixed and the onclick below reads
        // document.<formName>.location_hierarchies.value, so one form can hold only one of these
        // controls without a name clash.
        String dropDownName = "location_hierarchies";

        final SelectInputCtrl availableCtrl = UtilBean.dropDownCtrl(
                ctx, dropDownName, locationValues, locationTexts, "", "", false);
        
        availableCtrl.setDisplayNoOptionsMessage(false);
        availableCtrl.setStyle(0);
        availableCtrl.setSorted(true);
        
        
        // build output
        StringBuffer sb = new StringBuffer();
        // The row label "Location Hierarchy" and the button title "Add Location Hierarchy" are
        // literal English text rather than lookups through ctx.getMessage.
        sb.append(
            "\n" +
            "<table>\n" +
            "<tr>\n" +
            "   <td>Location Hierarchy </td>\n" +
            "   <td>" + availableCtrl.toString() + "</td>" + "\n" +
            "<td>" + UtilBean.getSubmitButtonJS(
                    ctx,
                    ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON, "ADD_LOC_HIER_BUTTON"),
                    "Add Location Hierarchy",
                    "onclick='addLocationhierarchy(document." + formName + "." + dropDownName + ".value); return false;'",
                    true
                ) + "</td>" + "\n" +
                
            "</tr>" + "\n" +
            "</table>"
        );
        
        return sb.toString();
    }
    
    /**
     * get entry selection ctrl for a workflow step, with optional location hierarchy controls
     * @param ctx
     * @param availableEntries 
     * @param selectedEntries
     * @param bIncludeUpDownButton
     * @param additionalButton caller have to create and include any additional buttons
     */
    public static String getEntrySelectionCtrlForWflStep2(
        AustinContext ctx,
        Set availableEntries,
        List selectedEntries,
        String formName,
        String availableListName,
        String selectedListName,
        boolean bIncludeUpDownButton,
        String additionalButton,
        boolean bLocation,
        int locationId,
        boolean locationAvailablilityLock) {
            
        // Null inputs become empty collections, so both list boxes can still be built with zero
        // options.
        if(availableEntries == null)
            availableEntries = new HashSet();
        if(selectedEntries == null)
            selectedEntries = new ArrayList();
            
        //      populate the "availableEntries" control
        String[] availableValues = new String[availableEntries.size()];
        String[] availableTexts = new String[availableEntries.size()];
        Iterator it = null;
        int i = 0;
        
        {
            // Available entries become value "id" and text "name" pairs. The Set order is
            // irrelevant because the available control is sorted.
            for(it = availableEntries.iterator(), i = 0; it.hasNext(); i++){
                IdName idName = (IdName) it.next();
                availableValues[i] = idName.getId() + "";
                availableTexts[i] = idName.getName();
            }
        }
        
        //  populate the "selectedEntries" control
        String[] selectedValues = new String[selectedEntries.size()];
        String[] selectedTexts = new String[selectedEntries.size()];
        
        {
            // Selected entries are converted the same way, keeping the List order, because this
            // list is shown unsorted.
            for(it = selectedEntries.iterator(), i = 0; it.hasNext(); i++){
                IdName idName = (IdName) it.next();
                selectedValues[i] = idName.getId() + "";
                selectedTexts[i] = idName.getName();
            }
        }

        // The available list shows ten rows and is sorted for display. Its name must match
        // availableListName for the button handlers and the search box to find it.
        final SelectInputCtrl availableCtrl = UtilBean.dropDownCtrl(
                ctx, availableListName, availableValues, availableTexts, "", "", false);
        
        availableCtrl.setDisplayNoOptionsMessage(false);
        availableCtrl.setSize(10);
        availableCtrl.setStyle(2);
        availableCtrl.setSorted(true);
        
        // Unlike the single-list variant, this method renders the selected entries as their own
        // list box named selectedListName.
        final SelectInputCtrl selectedCtrl = UtilBean.dropDownCtrl(
                ctx, selectedListName, selectedValues, selectedTexts, "", "", false);
            
        selectedCtrl.setDisplayNoOptionsMessage(false);
        selectedCtrl.setSize(10);
        selectedCtrl.setStyle(2);
        // Sorting stays off so the caller's order is kept and the up/down buttons can rearrange
        // it; turning sorting on would make those buttons ineffective.
        selectedCtrl.setSorted(false);
        String upDownButtons = "";
        
        // The up and down buttons call moveOptionVert on the selected list with "up" or "down".
        // Without them the middle cell is an empty string.
        if( bIncludeUpDownButton){
            upDownButtons =
                "<center>"
                + UtilBean.getSubmitButtonJS(
                        ctx, 
                        ctx.getImage(ResourceList.COMMON_IMAGE_UP_BUTTON),
                        "onclick='moveOptionVert(document." + formName + "." + selectedListName + ", \"up\"); return false'",
                        true) + 
                        "<br>"
                + UtilBean.getSubmitButtonJS(
                        ctx, 
                        ctx.getImage(ResourceList.COMMON_IMAGE_DOWN_BUTTON),
                        "onclick='moveOptionVert(document." + formName + "." + selectedListName + ", \"down\"); return false'",
                        true)
                + "</center>";
        }
        
        // The delete button and the availability checkbox exist only when bLocation is true.
        // Otherwise they stay "" and null, and both later uses are guarded by bLocation, so the
        // null checkbox is never concatenated.
        String deleteButton = "";
        CheckboxInputCtrl availableCheckbox = null;
        
        if(bLocation){
            // The location id is embedded as a numeric literal in the handler, e.g. locationId 5
            // gives deleteLocationHierarchy(5).
            deleteButton = "<center>" + UtilBean.getSubmitButtonJS(
                    ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                    "onclick='deleteLocationHierarchy(" + locationId + "); return false;'",
                    true)
                    + "</center>";
            // The name and value both derive from locationId, so several location blocks on one
            // page get distinct checkboxes; for 5 the name is "cb_loc_hier_availability5" and the
            // value is "5". locationAvailablilityLock is passed as the fourth argument.
            availableCheckbox = new CheckboxInputCtrl(ctx, "cb_loc_hier_availability" + locationId,  locationId + "", locationAvailablilityLock);
        }

        
        // build output
        StringBuffer sb = new StringBuffer();
        // Lays out a header row of localized "available" and "selected" labels, then the two list
        // boxes with the up/down cell between them, plus a fourth delete cell when bLocation is
        // set. A final row writes a SelectSearch widget for each list, named "<list>_searchCtrl"
        // and bound to the list by name.
        sb.append(
            "\n" +
            "<table>\n" +
            "<tr>\n" +
            "   <td>" + ctx.getMessage(ResourceList.WIDGETS_INFO_AVAILABLE).toString() + "</td>" + "\n" +
            "   <td></td>" + "\n" +
            "   <td>" + ctx.getMessage(ResourceList.SPEC_INFO_SELECTED).toString() + "</td>" + "\n" +
            "</tr>" + "\n" +
            "<tr>" + "\n" +
            "   <td>" + availableCtrl.toString() + "</td>" + "\n" +
            "   <td>" + upDownButtons + "</td>" + "\n" +
            "   <td>" + selectedCtrl.toString() + "</td>" + ((bLocation) ? ("\n   <td>" + deleteButton + "</td>") : "") + "\n" +
            "</tr>" + "\n" +
            //add search bar
            "<tr>" + "\n" +
            "   <td><script> document.writeln(new SelectSearch('" + availableListName + "_searchCtrl', '" + availableListName + "')); </script></td>" + "\n" +
            "   <td></td>" + "\n" +
            "   <td><script> document.writeln(new SelectSearch('" + selectedListName + "_searchCtrl', '" + selectedListName + "')); </script></td>" + "\n" +
            "</tr>" + "\n" +
            "</table>"
        );
       
        // The button row holds add-required, add-editable, add-viewable, remove and then the
        // caller's extra button. All copy buttons move from the available list to the selected
        // list.
        sb.append("<center><table><tr>");
        
        sb.append("<td>" + UtilBean.getSubmitButtonJS(
                ctx,
                ctx.getMap(ResourceList.PER_MAP_ADD_REQUIRED),
                "onclick='copyOptionHorizRequired(document." + formName + "." + availableListName + ", " +
                        "document." + formName + "." + selectedListName + "); return false'",
                true
            ) + "</td>");
        
        sb.append("<td>" + UtilBean.getSubmitButtonJS(
                ctx,
                ctx.getMap(ResourceList.PER_MAP_ADD_EDITABLE),
                "onclick='copyOptionHorizEditable(document." + formName + "." + availableListName + ", " +
                        "document." + formName + "." + selectedListName + "); return false'",
                true
            ) + "</td>");

        sb.append("<td>" + UtilBean.getSubmitButtonJS(
                ctx,
                ctx.getMap(ResourceList.PER_MAP_ADD_VIEWABLE),
                "onclick='copyOptionHorizViewable(document." + formName + "." + availableListName + ", " +
                        "document." + formName + "." + selectedListName + "); return false'",
                true
            ) + "</td>");
        
        // Removes the highlighted options from the selected list. The literal -1 is passed through
        // unchanged to removeMultipleSelectedOption.
        sb.append("<td>" +
                UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_REMOVE),
                "onclick='removeMultipleSelectedOption(document." + formName + "." + selectedListName + ", -1); " +
                "return false'", true) + 
                "</td>");
        
        sb.append("<td>" + additionalButton + "</td></tr>");
        
        // Closes the button table with a second row that shows the availability checkbox (through
        // its toString) only when bLocation is set; otherwise the row is empty.
        sb.append(
                "\n<tr>" + 
                ((bLocation) ? "\n<td colspan=3>Modify Location Availability: " + availableCheckbox + "</td>" : "") +
                "\n</tr></table></center>");
        
        return sb.toString();
    }
    
    /**
     * get entry selection ctrl
     * @param availableEntries 
     * @param selectedEntries
     * @param bIncludeUpDownButton
     * @param bViewEditButton 
     * @param additionalButton caller have to create and include any additional buttons
     */
    public static String getEntrySelectionCtrl(
            AustinContext ctx,
            Set availableEntries,
            List selectedEntries,
            String formName,
            String availableListName,
            String selectedListName,
            boolean bIncludeUpDownButton,
            boolean bViewEditButton, String additionalButton) {
            
        // Null inputs become empty collections, so both list boxes render with no options rather
        // than throwing.
        if(availableEntries == null)
            availableEntries = new HashSet();
        if(selectedEntries == null)
            selectedEntries = new ArrayList();
            
        //      populate the "availableEntries" control
        String[] availableValues = new String[availableEntries.size()];
        String[] availableTexts = new String[availableEntries.size()];
        Iterator it = null;
        int i = 0;
        
        {
            // Builds the available options as value "id" and text "name" pairs; the order does not
            // matter because the control sorts itself.
            for(it = availableEntries.iterator(), i = 0; it.hasNext(); i++){
                IdName idName = (IdName) it.next();
                availableValues[i] = idName.getId() + "";
                availableTexts[i] = idName.getName();
            }
        }
        
        //  populate the "selectedEntries" control
        String[] selectedValues = new String[selectedEntries.size()];
        String[] selectedTexts = new String[selectedEntries.size()];
        
        {
            // Builds the selected options in List order, which is kept because that control is not
            // sorted.
            for(it = selectedEntries.iterator(), i = 0; it.hasNext(); i++){
                IdName idName = (IdName) it.next();
                selectedValues[i] = idName.getId() + "";
                selectedTexts[i] = idName.getName();
            }
        }

        final SelectInputCtrl availableCtrl = UtilBean.dropDownCtrl(
                ctx, availableListName, availableValues, availableTexts, "", "", false);
        
        availableCtrl.setDisplayNoOptionsMessage(false);
        availableCtrl.setSize(10);
        availableCtrl.setStyle(2);
        availableCtrl.setSorted(true);
        
        // The selected list is a separate ten-row control left unsorted, so the caller's order and
        // any up/down moves remain visible.
        final SelectInputCtrl selectedCtrl = UtilBean.dropDownCtrl(
                ctx, selectedListName, selectedValues, selectedTexts, "", "", false);
            
        selectedCtrl.setDisplayNoOptionsMessage(false);
        selectedCtrl.setSize(10);
        selectedCtrl.setStyle(2);
        selectedCtrl.setSorted(false);
        
        String upDownButtons = "";
        
        // When requested, adds up and down buttons that reorder the highlighted option in the
        // selected list through moveOptionVert.
        if( bIncludeUpDownButton){
            upDownButtons =
                "<center>"
                + UtilBean.getSubmitButtonJS(
                        ctx, 
                        ctx.getImage(ResourceList.COMMON_IMAGE_UP_BUTTON),
                        "onclick='moveOptionVert(document." + formName + "." + selectedListName + ", \"up\"); return false'",
                        true) + 
                        "<br>"
                + UtilBean.getSubmitButtonJS(
                        ctx, 
                        ctx.getImage(ResourceList.COMMON_IMAGE_DOWN_BUTTON),
                        "onclick='moveOptionVert(document." + formName + "." + selectedListName + ", \"down\"); return false'",
                        true)
                + "</center>";
        }

        // build output
        StringBuffer sb = new StringBuffer();
        // Produces the same two-list table and search row as the workflow-step variant, without
        // the location cell.
        sb.append(
            "\n" +
            "<table>\n" +
            "<tr>\n" +
            "   <td>" + ctx.getMessage(ResourceList.WIDGETS_INFO_AVAILABLE).toString() + "</td>" + "\n" +
            "   <td></td>" + "\n" +
            "   <td>" + ctx.getMessage(ResourceList.SPEC_INFO_SELECTED).toString() + "</td>" + "\n" +
            "</tr>" + "\n" +
            "<tr>" + "\n" +
            "   <td>" + availableCtrl.toString() + "</td>" + "\n" +
            "   <td>" + upDownButtons + "</td>" + "\n" +
            "   <td>" + selectedCtrl.toString() + "</td>" + "\n" +
            "</tr>" + "\n" +
            //add search bar
            "<tr>" + "\n" +
            "   <td><script> document.writeln(new SelectSearch('" + availableListName + "_searchCtrl', '" + availableListName + "')); </script></td>" + "\n" +
            "   <td></td>" + "\n" +
            "   <td><script> document.writeln(new SelectSearch('" + selectedListName + "_searchCtrl', '" + selectedListName + "')); </script></td>" + "\n" +
            "</tr>" + "\n" +
            "</table>"
        );
        
       
        sb.append("<center><table><tr>");
        
        // bViewEditButton chooses between two permission-specific add buttons, viewable and
        // editable, and a single generic add button that calls copyOptionHoriz; exactly one of the
        // two branches is emitted.
        if(bViewEditButton){
            sb.append("<td>" + UtilBean.getSubmitButtonJS(
                    ctx,
                    ctx.getMap(ResourceList.PER_MAP_ADD_VIEWABLE),
                    "onclick='copyOptionHorizViewable(document." + formName + "." + availableListName + ", " +
                            "document." + formName + "." + selectedListName + "); return false'",
                    true
                ) + "</td>");
        
            sb.append("<td>" + UtilBean.getSubmitButtonJS(
                    ctx,
                    ctx.getMap(ResourceList.PER_MAP_ADD_EDITABLE),
                    "onclick='copyOptionHorizEditable(document." + formName + "." + availableListName + ", " +
                            "document." + formName + "." + selectedListName + "); return false'",
                    true
                 ) + "</td>");
        }
        else{
            sb.append("<td>" + UtilBean.getSubmitButtonJS(
                    ctx, ctx.getMap(ResourceList.PER_MAP_ADD),
                    "onclick='copyOptionHoriz(document." + formName + "." + availableListName + ", " +
                            "document." + formName + "." + selectedListName + "); return false'",
                    true
                 ) + "</td>");
        }

        // The remove button is always present. It clears the highlighted options in the selected
        // list and passes the literal -1 to removeMultipleSelectedOption.
        sb.append("<td>" +
                UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_REMOVE),
                "onclick='removeMultipleSelectedOption(document." + formName + "." + selectedListName + ", -1); " +
                "return false'", true) + 
                "</td>");
        
        sb.append("<td>" + additionalButton + "</td></tr></table></center>");
        
        return sb.toString();
    }
    
    
    /**
     * build attr group HashMap
     */
    public static HashMap buildAttrGroupHolderHashMap(String attrGroupIds,
                                                String permissions) throws AustinException {
        // parse the parameters into tokens
        StringTokenizer attrGroupIdTokens = new StringTokenizer(attrGroupIds,",");
        // Both strings are split on commas, and StringTokenizer skips empty tokens, so "12,,15"
        // counts as two ids. Empty strings give zero tokens each and lead to an empty map.
        StringTokenizer permissionTokens = new StringTokenizer(permissions,",");
        
        // make sure there are the same number of tokens
        if (attrGroupIdTokens.countTokens()!=permissionTokens.countTokens()) {
            // The i-th id is paired with the i-th permission, so unequal counts cannot be matched
            // and are rejected before anything is built.
            throw new AustinException("Number of attrGroupIds not the same as permissions");
        }
                                                    
        // pair each attribute group id with its permission, keyed by the id
        HashMap hmAttrGroupHolder = new HashMap();
        AttrGroupHolder attrGroupHolder = null;
        // order records each id's position in the input: 0 for the first token, 1 for the second,
        // and so on.
        int order = 0;
        while (attrGroupIdTokens.hasMoreTokens()) {
            String sAttrGroupInfo = attrGroupIdTokens.nextToken();
            String sPermission = permissionTokens.nextToken();

            // Only the first character of each permission token is kept, so "E" and "EDIT" both
            // yield 'E'. The id text is passed through Checks.checkAttrGroupId before the holder
            // is built.
            attrGroupHolder = new AttrGroupHolder(Checks.checkAttrGroupId(sAttrGroupInfo),
                    sPermission.charAt(0), order);
            int iAttrGroupId = attrGroupHolder.getAttrGroupId();
            // The key is the holder's id as text. A repeated id replaces the earlier entry, yet
            // order still advances, so for "12,15,12" with "E,R,V" the map holds "12" with 'V' at
            // order 2 and "15" with 'R' at order 1.
            hmAttrGroupHolder.put( iAttrGroupId + "", attrGroupHolder);
            order++;
        }
        
        return hmAttrGroupHolder;
    }
    

    /**
     * build AttrGroupDropDownCtrl selection set from hashMap
     */
    public static List buildSelecteAttrGroupsSet(AustinContext ctx, 
            HashMap hmAttrGroupHolder) throws AustinException {
        // A null map yields an empty list instead of an exception.
        if (hmAttrGroupHolder==null) {
            return new ArrayList();
        }
        ArrayList hsSelectedAttrGroups = 
                    new ArrayList(hmAttrGroupHolder.size());
        
        // loop through the hashmap.
        // <k,v> pair to add to the correct location on the 
        // AttrGroupDropDownCtrl
        Iterator i = null;
        ArrayList alAttrGroupHolder = 
                new ArrayList(hmAttrGroupHolder.size());
        // Copies the holders out of the map so they can be sorted; HashMap iteration order is
        // arbitrary.
        for (i = hmAttrGroupHolder.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry)i.next();
            AttrGroupHolder value = (AttrGroupHolder)entry.getValue();
            alAttrGroupHolder.add(value);
        }
        // sort it by display order
        {// sort the fields based on display order
            // Sorts with CtgView.AttrGroupHolderComparator. Without this step the result would
            // follow HashMap iteration order.
            Collections.sort(
                    alAttrGroupHolder, new CtgView.AttrGroupHolderComparator());
        }
        for (int j=0; j<alAttrGroupHolder.size(); j++) {
            AttrGroupHolder value = 
                    (AttrGroupHolder) alAttrGroupHolder.get(j);
            int iAttrGroupId = value.getAttrGroupId();
            // A new AttrGroupDataGatherer is created for each holder to look up the group's name
            // by id.
            String sAttrGroupName = 
                new AttrGroupDataGatherer(ctx).getNameById(iAttrGroupId);

            // Maps the permission character to a label suffix: 'R' gives " (R)", 'E' gives "
            // (V+E)", and any other character, including 'V', gives " (V)". For example id 12
            // named "Pricing" with 'E' becomes IdName(12, "Pricing (V+E)").
            String sView = null;
            if (value.getViewable()=='R'){
                sView = " (R)";
            }else if (value.getViewable()=='E'){
                sView = " (V+E)";
            }else{
                sView = " (V)";
            }
            
            IdName idName = new IdName(iAttrGroupId,
                    sAttrGroupName + sView );
            hsSelectedAttrGroups.add(idName);
        }
        return hsSelectedAttrGroups;
    }

    /**
     * get the attribute group drop down
     */
    public static SelectInputCtrl getAttrGroupDropDownCtrl(
        AustinContext ctx,
        String name,
        Set idNames,
        String selected,
        String js,
        boolean sort) {
            
        // texts and values are parallel arrays filled in the Set's iteration order, so index i in
        // both arrays describes the same entry.
        String texts[] = new String[idNames.size()];
        String values[] = new String[idNames.size()];
        int i = 0;
        for (Iterator it = idNames.iterator(); it.hasNext(); ) {
            IdName idName = (IdName) it.next();
            texts[i] = idName.getName();
            // The option value is the id as text, the same encoding the entry-selection controls
            // use, so selected values can be matched across them.
            values[i] = idName.getId() + "";
            i++;
        }

        // selected, js and sort go to UtilBean.dropDownCtrl unchanged. The caller decides whether
        // the options are sorted, because the Set order itself may be arbitrary.
        return UtilBean.dropDownCtrl(
            ctx, name, values, texts, selected, js, sort);
    }
}
