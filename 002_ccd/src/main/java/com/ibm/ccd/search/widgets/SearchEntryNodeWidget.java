package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.Ctrl;
import com.ibm.ccd.content.common.LocationNodeSearchCriteria;
import com.ibm.ccd.content.common.LookupTable;
import com.ibm.ccd.content.common.NodeSearchCriteria;
import com.ibm.ccd.content.controls.AttrCtrl;
import com.ibm.ccd.content.widgets.EntryNodeWidget;
import com.ibm.ccd.content.widgets.LookupTableEntryInputWidget;
import com.ibm.ccd.content.widgets.RelationshipWidget;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.rendering.common.WidgetsManager;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.CheckBoxWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Widget to render EntryNodes in the search view
 */
public class SearchEntryNodeWidget extends EntryNodeWidget {

    /** Class Variables */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static Logger logger = Logger.getLogger(SearchEntryNodeWidget.class.getName());

    private static final String HEADERCOLOR_DARK = "#c1ccde";
    private static final String FONTCOLOR_SPEC = "#ffffff";
    private static final String INTERNAL_CELL_BORDERS = "#b4b4b4";

    // This property comes from the WorkEntryHolder and notifies us that the criteria has been cleared.
    public static final IWidget.IPropertyName PROPERTY_CRITERIA_CLEARED = new IWidget.PropertyName("criteriaCleared");

    private static final IWidget.IPropertyName  PROPERTY_CRITERIA = new IWidget.PropertyName("criteria");

    public static final IWidget.IWidgetName WIDGET_INCLUDE =
        new IWidget.WidgetName("wInclude", "INC", "rendering/CheckBoxWidget");

    public static final IWidget.IWidgetName WIDGET_NEGATE =
        new IWidget.WidgetName("wNegate", "NEG", "rendering/CheckBoxWidget");

    public static final IWidget.IWidgetName WIDGET_OVERRIDE =
        new IWidget.WidgetName("wOverride", "OVR", "rendering/CheckBoxWidget");

    /** Instance variables */

    /* storage for predicate PropNode mappings */
    private HashMap m_hmPredCtrlPropNodes = new HashMap();

    /**
     * Maps are keyed by node path, one entry per node.
     */
    private HashMap m_hmNodeCriteria = new HashMap();

    private HashMap m_hmNodeOverrideCheckBoxes = new HashMap();

    private HashMap m_hmNodeIncludeCheckBoxes = new HashMap();

    private HashMap m_hmNodeNegateCheckBoxes = new HashMap();

    private HashMap m_hmNodePredCtrls = new HashMap();

    protected void _init() throws Exception {
        super._init();
        // Clearing in the holder arrives here as PROPERTY_CRITERIA_CLEARED and triggers a full
        // repaint.
        pullPropertyFromWidget(PROPERTY_CRITERIA_CLEARED, EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
            SearchEntryHolder.PROPERTY_CRITERIA_CLEARED);
     }

    /**
     * Search entries take their view from the holder's search view rather than the default view.
     */
    protected void pullViewPropertyFromWidget() {
        pullPropertyFromWidget(EntryNodeWidget.PROPERTY_VIEW, EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
            WorkEntryHolder.PROPERTY_SEARCH_VIEW);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {

        // Every property except the highlighted entry node is passed to the base class. The checks
        // below then route attribute-value, predicate and cleared-criteria changes into the search
        // criteria.
        if (!pn.equals(EntryNodeWidget.PROPERTY_HIGHLIGHTED_ENTRYNODE)) {
            super._setProperty(pn, oValue, f);
        }



        // check to see which attribute value control this property came from
        if (m_hmCtrlPropEntryNodes.containsKey(pn.getName())) {

            EntryNode entryNode = (EntryNode)m_hmCtrlPropEntryNodes.get(pn.getName());
            INode node = entryNode.getNode();
            NodeSearchCriteria criteria = getCriteria(node);

            // trim the value if desired
            String value = StringUtils.checkString(oValue.toString(), "",!TRIM_ENTRY_ATTRIBUTE_VALUES);
            criteria.setSearchData(value);

        } else if (m_hmPredCtrlPropNodes.containsKey(pn.getName())) {
            /* property of predicate ctrl changed */

            INode node = (INode)m_hmPredCtrlPropNodes.get(pn.getName());
            // Filled together with m_hmPredCtrlPropNodes in renderSearchPredCtrl, so a key found
            // there has a control here until cleanup clears both.
            Ctrl predCtrl = (Ctrl)m_hmNodePredCtrls.get(node.getPath());
            SearchPredicateEnum enPredicate =
                SearchPredicateEnum.getEnumFromStrValue(m_ctx,extractString(oValue));

            NodeSearchCriteria criteria = getCriteria(node);
            criteria.setPredicate(enPredicate);
            // Keeps the server-side control in step with the browser so the chosen predicate is
            // shown on the next render.
            predCtrl.setProperty("selectedValue",extractString(oValue));

        } else if (pn.equals(PROPERTY_CRITERIA_CLEARED)) {
            // the criteria have been cleared, so repaint

            m_entryNodeInvalidated = null; // repaint all of the entry nodes
            invalidate();
        } 
    }

    protected void cleanupWidget() {
        super.cleanupWidget();

        // free all of the include/override/negate checkboxes
        WidgetsManager.freeWidgetsInCollection( m_hmNodeOverrideCheckBoxes.values() );
        WidgetsManager.freeWidgetsInCollection( m_hmNodeIncludeCheckBoxes.values() );
        WidgetsManager.freeWidgetsInCollection( m_hmNodeNegateCheckBoxes.values() );

        m_hmNodeOverrideCheckBoxes.clear();
        m_hmNodeIncludeCheckBoxes.clear();
        m_hmNodeNegateCheckBoxes.clear();
        m_hmNodePredCtrls.clear();
        // m_hmNodeCriteria is left intact. Criteria survive cleanup, and rebuilt checkboxes and
        // controls pick up their previous values. Predicate controls are Ctrl objects rather than
        // widgets, so they are only dropped from the maps, not freed.
        m_hmPredCtrlPropNodes.clear();
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        super._onchange(sModifiedPath);

        // Each checkbox or control belongs to only one map, so at most one branch below applies.
        IWidget wSource = m_rend.getWidgetsManager().getWidgetOwningPath(sModifiedPath);

        // check to see if the override/include/negate checkbox was changed
        if (m_hmNodeOverrideCheckBoxes.containsValue(wSource)) {
            // an override checkbox was changed, so update the criteria to reflect this

            CheckBoxWidget wOverride = (CheckBoxWidget)wSource;
            // Override checkboxes are only built when the spec prefix is non-empty, and
            // getCriteria creates a LocationNodeSearchCriteria for that case. The cast depends on
            // the prefix not changing after a node's criteria was first created.
            LocationNodeSearchCriteria criteria = (LocationNodeSearchCriteria)
                wOverride.getProperty(PROPERTY_CRITERIA);
            criteria.setOverride( wOverride.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED) );

        } else if (m_hmNodeIncludeCheckBoxes.containsValue(wSource)) {
            CheckBoxWidget wInclude = (CheckBoxWidget)wSource;
            NodeSearchCriteria criteria = (NodeSearchCriteria)
                wInclude.getProperty(PROPERTY_CRITERIA);
            criteria.setIncluded( wInclude.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED) );


        } else if (m_hmNodeNegateCheckBoxes.containsValue(wSource)) {
            CheckBoxWidget wNegated = (CheckBoxWidget)wSource;
            NodeSearchCriteria criteria = (NodeSearchCriteria)
                wNegated.getProperty(PROPERTY_CRITERIA);
            criteria.setNegated( wNegated.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED) );

        } else if (m_hmCtrlWidgets.containsValue(wSource)) {
            EntryNode entryNode = (EntryNode)wSource.getProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE);
            INode node = entryNode.getNode();
            NodeSearchCriteria criteria = getCriteria(node);

	    if (wSource instanceof RelationshipWidget){
                String sKey = "";
                // Default catalog id, kept when the related item cannot be resolved.
                int iCtgId = Checks.checkCatalogId(null);

                String relId = (String) wSource.getProperty(RelationshipWidget.PROPERTY_RELATED_ITEM_ID);
                int id = Checks.checkItemId(relId);
                if (GenCtgItmItemTable.ID_DEFAULT_VALUE == id) {
                   // related catalog properties
                   ArrayList tokens = StringUtils.split(StringUtils.checkString(relId, ""), "|");
                   // When relId is not a plain item id it is read as a "|"-separated string whose
                   // second token is the catalog id and third the related primary key; the first
                   // token is not used. At least three tokens are needed. For example "x|12|A1"
                   // gives catalog 12 and key "A1".
                   if (tokens.size() > 2) {
                      iCtgId = Checks.checkCatalogId((String) tokens.get(1));
                      sKey = (String) tokens.get(2) ; // associated primary key
                   }
                   }
                else {
                   DbEntry genItm =
                   GenCtgItmItemTable.getByIdVersion(m_ctx, m_ctx.getCompanyId(),
                   id,Const.MAX_VERSION,Const.MAX_VERSION);
                   if (null != genItm) {
                   sKey = genItm.getPrimaryKey();
                   iCtgId = genItm.getContainerId();
                   }
                }
                String sCatalog = StringUtils.checkString(m_ctx.getCatalogMgr().getCatalogNameById(iCtgId), "");
		// Search data gets a leading space. Catalog "Parts" and key "A1" give
		// relationship("Parts", "A1"). If no related item is found, the key stays empty.
		criteria.setSearchData(" relationship(\"" + sCatalog + "\", \"" + sKey + "\")");
	    }
            // handle entry change for lookuptables
            else if (wSource instanceof LookupTableEntryInputWidget) {

                Object lkpId = wSource.getProperty(LookupTableEntryInputWidget.PROPERTY_RELATED_ITEM_ID);
                // The criteria store the lookup table key, not the id held by the input widget.
                Object lkpKey = LookupTable.getKeyFromIdIfLookupTable(m_ctx, node, lkpId);
                criteria.setSearchData(lkpKey);
            }
        }
    }

    protected void _render(Writer out) throws Exception {
      super._render(out);
    }

    protected String renderSingleValue(Writer out, EntryNode entryNode) throws Exception {
        INode node = entryNode.getNode();
        String sJSOnchange = "";

        // The active tab is omitted when it is -1. Widget path "w", tab 2 and exact path "/a/b"
        // give "w2/singleValue/a/b". That keeps the div id unique per tab so it can be hidden.
        String id = m_sWidgetPath  + (m_iActiveViewTab != -1 ? "" + m_iActiveViewTab : "") +
            "/singleValue" + entryNode.getExactPath();

        // wrap things in a div for the node so it can be hidden
        out.write("<div id='" + id + "' " +  getCSSClassForEntryNode(entryNode) + ">");

        // label
      renderLabel(out, entryNode);


      // get the include checkbox and setup the onchange event should the attribute value change
      CheckBoxWidget wInclude = (CheckBoxWidget)m_hmNodeIncludeCheckBoxes.get(node.getPath());
      // Editing the value ticks the include checkbox and fires its onchange, so the included flag
      // reaches the server too. renderLabel must run first, because it creates this checkbox
      // through renderSearchInclude. Without it the map lookup returns null.
      sJSOnchange= "var wInclude = getElement('" + wInclude.computeAbsolutePath(CheckBoxWidget.PROPERTY_CHECKED) + "'); " +
            "if (wInclude) { wInclude.value = true; wInclude.onchange(); }";

        // attribute value
        out.write("<div class='searchvaluediv'>");
        renderSingleValueCtrl(out, entryNode,sJSOnchange);
        out.write("</div>");


        // end wrapper div
        out.write("</div>");

        return id;
    }

    protected String renderLeafMultiValue(Writer out,EntryNode entryNode) throws Exception {
        INode node = entryNode.getNode();
        String sHeaderColor = "#c0c0c0";

        EntryNode childEntryNode = getChildForMultiValue(entryNode);

        String id = m_sWidgetPath  + (m_iActiveViewTab != -1 ? "" + m_iActiveViewTab : "") +
            "/multiValue" + entryNode.getExactPath();

        String sJSOnchange = "";

        // get the NodeSearchCriteria for this node and set the contents of the entry node
        // accordingly
        NodeSearchCriteria criteria = (NodeSearchCriteria)m_hmNodeCriteria.get(node.getPath());
        // Refills the child from criteria entered earlier so a re-render shows them. The map is
        // read directly, so rendering alone does not create criteria.
        if (null != criteria) {
           childEntryNode.setValue( criteria.getSearchData() );

        }

        // wrap things in a div for the node so it can be hidden
        out.write("<div id='" + id + "' " +  getCSSClassForEntryNode(entryNode) + ">");

      // label
      renderLabel(out, entryNode);

      // get the include checkbox and setup the onchange event should the attribute value change
      CheckBoxWidget wInclude = (CheckBoxWidget)m_hmNodeIncludeCheckBoxes.get(node.getPath());
      // Same include-on-edit hookup as in renderSingleValue. The checkbox exists only because
      // renderLabel ran just above.
      sJSOnchange= "var wInclude = getElement('" + wInclude.computeAbsolutePath(CheckBoxWidget.PROPERTY_CHECKED) + "'); " +
            "if (wInclude) { wInclude.value = true; wInclude.onchange(); }";

      // attribute value
      // no plus button for search lookup tables , so just pass in the child as a single value ctrl
      out.write("<div class='searchvaluediv'>");
      // Only the first occurrence is rendered, so a multi-valued leaf takes a single search value.
      renderSingleValueCtrl(out, childEntryNode,sJSOnchange);
      out.write("</div>");

      // end wrapper div
      out.write("</div>");

        return id;
    }

    /**
     * Render a search entry node for a group with multiple value
     */
    protected String renderGroupMultiValue(Writer out, EntryNode entryNode) throws Exception {
        INode node = entryNode.getNode();
        String sHeaderColor = HEADERCOLOR_DARK;

        EntryNode childEntryNode = getChildForMultiValue(entryNode);

        String id = m_sWidgetPath  + (m_iActiveViewTab != -1 ? "" + m_iActiveViewTab : "") +
            "/multiValue" + entryNode.getExactPath();

        // wrap things in a div for the node so it can be hidden
        out.write("<span id ='" + id + "'>");

        // group header
        out.write("<div class='groupheader'>");
        renderExpandButton(out, entryNode);
        renderAttributeName(out, node, entryNode, false);
        out.write("</div>");

        // The wrapper is always written and only hidden when collapsed. Children are rendered only
        // when expanded, so a collapsed group emits an empty wrapper.
        out.write("<div id='" + getExpandableSpanId(entryNode) + "' " +
                "class='groupwrapper'" +
            (isExpanded(entryNode) ? "" : " style='display:none'")  + ">");


        if (isExpanded(entryNode)) {
            // Render children if they are to be shown
            List lChildEntryNodes = EntryNodeWidget.getChildrenForList(childEntryNode, m_ctgView, m_iActiveViewTab, m_entryNodesToSkip);
            for (int i = 0; i < lChildEntryNodes.size(); ++i) {
                renderEntryNode(out, (EntryNode)lChildEntryNodes.get(i));
            }
        }

        out.write("</div>");

        // end spans
        out.write("</span>");

        return id;
    }

    /**
     * Control for rendering the group children.
     *
     * Renders each child entry node of the group in turn.
     */
    protected void renderGroupChildren(Writer out, EntryNode entryNode) throws Exception {
        List lChildEntryNodes = EntryNodeWidget.getChildrenForList(entryNode, m_ctgView, m_iActiveViewTab, m_entryNodesToSkip, false);

        for (int i=0; i<lChildEntryNodes.size(); ++i) {
            EntryNode childEntryNode = (EntryNode)lChildEntryNodes.get(i);
            renderEntryNode(out, childEntryNode);
        }
    }

    protected void renderOverrideFlag(Writer out, INode node) throws Exception {
        // if we are in a location tree and the node is a leaf, allow override

        if (node.isLeaf() && !(getPropertyAsString(PROPERTY_SPECPREFIX).equals(""))) {


          out.write("Override&nbsp;");
          CheckBoxWidget wCheckOverride = (CheckBoxWidget)m_hmNodeOverrideCheckBoxes.get(node.getPath());

            // Built once per node path and reused. The widget keeps a reference to the same
            // criteria object that _onchange updates.
            if (null == wCheckOverride) {
              LocationNodeSearchCriteria criteria = (LocationNodeSearchCriteria) getCriteria(node);
              wCheckOverride = (CheckBoxWidget)buildWidget(new IWidget.WidgetName(WIDGET_OVERRIDE,buildUID(node)));
              wCheckOverride.setProperty(CheckBoxWidget.PROPERTY_TABLE, false);
              wCheckOverride.setProperty(PROPERTY_CRITERIA,criteria);
              wCheckOverride.setProperty(CheckBoxWidget.PROPERTY_CHECKED, criteria.isOverride() );
              wCheckOverride.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);
              m_hmNodeOverrideCheckBoxes.put(node.getPath(),wCheckOverride);
            }

            wCheckOverride.render(out, this);

        }
    }

    protected void renderNegatePred(Writer out, INode node) throws Exception {
      // NOT and the predicate control exist only for leaves.
      if (node.isLeaf()) {
            // negate checkbox
            out.write("NOT&nbsp;");
            renderSearchNegate(out, node);
            renderSearchPredCtrl(out, node);
        }

    }

    protected void renderLabel(Writer out, EntryNode entryNode) throws Exception {
    // label

        INode node = entryNode.getNode();
        boolean bMultiOccurrences = node.getMaxOccurrence() > 1;
        boolean bLeaf = node.isLeaf();
        boolean bUseLabelWidth = bLeaf && !bMultiOccurrences;

      // attribute name
        out.write("<div class='attrnamediv' style='width:" + computeLabelWidth(node,"LABEL_WIDTH" ) + "px;'>");

        // include checkbox
        renderSearchInclude(out, node);
        renderAttributeName(out, node, false);

      out.write("</div>");

      // render the override flag if inheritance is defined
      if(entryNode.isInheritanceDefined()) {
        // Shown only when inheritance is defined. renderOverrideFlag further limits it to leaves
        // with a spec prefix.
        renderOverrideFlag(out,node);
      }
        // Label order is include checkbox, name, override, then NOT and predicate.
        renderNegatePred(out, node);
    }


    /**
     * Renders checkbox indicating whether this node is "included" in the search criteria.
     */
    protected void renderSearchInclude(Writer out, INode node) throws Exception {
        CheckBoxWidget wCheckInclude = (CheckBoxWidget)m_hmNodeIncludeCheckBoxes.get(node.getPath());

        // Created once per node path. Its initial checked state comes from the criteria, and later
        // changes return through _onchange.
        if (null == wCheckInclude) {
            wCheckInclude = (CheckBoxWidget)buildWidget(new IWidget.WidgetName(WIDGET_INCLUDE,buildUID(node)));
            wCheckInclude.setProperty(CheckBoxWidget.PROPERTY_TABLE, false);

            NodeSearchCriteria criteria = getCriteria( node);
            wCheckInclude.setProperty(PROPERTY_CRITERIA, criteria);
            wCheckInclude.setProperty(CheckBoxWidget.PROPERTY_CHECKED, criteria.isIncluded());
            wCheckInclude.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);
            m_hmNodeIncludeCheckBoxes.put(node.getPath(), wCheckInclude);
        }

        wCheckInclude.render(out, this);
    }

    /**
     * Renders checkbox indicating whether this node is to be negated in the search criteria.
     */
    protected void renderSearchNegate(Writer out, INode node) throws Exception {
        CheckBoxWidget wCheckNegate = (CheckBoxWidget)m_hmNodeNegateCheckBoxes.get(node.getPath());

        // Same build-once pattern as the include checkbox, bound to the node's negated flag.
        if (null == wCheckNegate) {
            NodeSearchCriteria criteria = getCriteria( node);
            wCheckNegate = (CheckBoxWidget)buildWidget(new IWidget.WidgetName(WIDGET_NEGATE,buildUID(node)));
            wCheckNegate.setProperty(CheckBoxWidget.PROPERTY_TABLE, false);
            wCheckNegate.setProperty(PROPERTY_CRITERIA,criteria);
            wCheckNegate.setProperty(CheckBoxWidget.PROPERTY_CHECKED, criteria.isNegated());
            wCheckNegate.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);
            m_hmNodeNegateCheckBoxes.put(node.getPath(),wCheckNegate);
        }

        wCheckNegate.render(out, this);
    }



    /**
     * Renders the search predicate control for this node.
     */
    protected void renderSearchPredCtrl(Writer out, INode node) throws Exception {
        Ctrl predCtrl = (Ctrl)m_hmNodePredCtrls.get(node.getPath());

        // Built once per node path. The selected value starts from the criteria's current
        // predicate.
        if (null == predCtrl) {
            String sUID = "ctrl_" + buildUID(node);
            HashMap hmStyle = new HashMap();
            NodeSearchCriteria criteria = getCriteria( node);

            hmStyle.put("font-size","8pt");
            hmStyle.put("width","120");

            BasicTypeEnum attrType = node.getBasicType();
            predCtrl = HTMLWidget.getPredicateWidgetForType(m_ctx,
                attrType, "", "",true);
            predCtrl.setStyle(hmStyle);
            // Uses the widget path plus "ctrl_" and the node UID, so the browser reports changes
            // under a name this widget can map back to the node.
            predCtrl.setProperty("uniqueId",StringUtils.concatPath(getWidgetPath(), sUID));

            String sSelectedValue = criteria.getPredicate().toString(m_ctx);
            predCtrl.setProperty("selectedValue",sSelectedValue);

            setProperty( new IWidget.PropertyName(StringUtils.concatPath(sUID, "selectedValue")), sSelectedValue, IWidget.CANCEL);
            // This key is what _setProperty looks up via pn.getName(). It must be built exactly
            // like the property name above. The entry is added after setProperty, so if
            // setProperty reaches _setProperty, the initial value is not treated as a predicate
            // change.
            m_hmPredCtrlPropNodes.put( StringUtils.concatPath(sUID, "selectedValue"), node);

            m_hmNodePredCtrls.put(node.getPath(),predCtrl);
        }

        out.write(predCtrl.toString());
    }



    /**
     * Utility method to access the SearchCriteria object for a node.  If the property
     * is not currently set, this method create the value.  Note that the value of
     * the property can be a LocationNodeSearchCriteria if the SpecPrefix property
     * is present.
     */
    protected NodeSearchCriteria getCriteria(INode node) throws AustinException {

        NodeSearchCriteria criteria = (NodeSearchCriteria)m_hmNodeCriteria.get(node.getPath());
        if (null == criteria) {
            // if the SpecPrefix is set, then we want to create a LocationNodeSearchCriteria,
            // otherwise create a NodeSearchCriteria
            String sLocationTree = getPropertyAsString(PROPERTY_SPECPREFIX);
            if (sLocationTree.equals("")) {
                criteria = new NodeSearchCriteria(m_container, node);
            } else {
                // Drops the last character of the spec prefix, e.g. "LocSpec/" becomes "LocSpec".
                // An empty prefix never gets here, so substring is not called with -1.
                criteria  =
                    new LocationNodeSearchCriteria(m_container, node,sLocationTree.substring(0,sLocationTree.length()-1) );
            }

            // One criteria object per node path for the widget's lifetime. The holder is notified
            // only when it is first created, so it never receives the same node's criteria twice
            // from here.
            m_hmNodeCriteria.put(node.getPath(),criteria);


            // if this search entry node has a parent that is a search entry holder, notify it that
            // we have created a criteria object
            if (m_wWorkEntryHolder instanceof SearchEntryHolder) {
                ((SearchEntryHolder)m_wWorkEntryHolder).addCriteria(criteria);
            }
        }

        return criteria;
    }


    protected EntryNode getChildForMultiValue(EntryNode entryNode) {
        EntryNode[] aEntryNodes = entryNode.getChildren();
        // A non-null children array must hold at least one element. Only the first child is used.
        // A null array adds a new occurrence, which changes the entry node.
        if (null != aEntryNodes) {
            return aEntryNodes[0];
        }else {
            return entryNode.addOccurrence();
        }
    }


    /**
     * Builds an HTML control with that applies to the EntryNode.
     */
    protected AttrCtrl buildAttrCtrl(EntryNode entryNode) throws AustinException {
        INode node = entryNode.getNode();

        // The form exists only to construct the control.
        return new AttrCtrl(m_ctx, new Form(m_ctx, "dummy"), "", 
            node, false, HTMLWidget.EDIT_VIEW, node.getBasicType(), m_container, true /* bSearch */); 
    }

    /**
     * Given an EntryNode and the width constant to return, take into account all the
     * buttons and subtract 'width' for each of them.
     */
    protected int computeLabelWidth(INode node, String targetWidth) throws Exception {

        int nWidth = 0;
        if (targetWidth == "ATTRIB_WIDTH")
            nWidth = 200;
        else {
          // For "LABEL_WIDTH" with a spec prefix and an offset of 20: 300 - 65 - 20 = 215.
          nWidth = 300;
          if(!getPropertyAsString(PROPERTY_SPECPREFIX).equals("")){
            // we need to subtract the extra space for the override checkbox
            nWidth -= 65;
          }
        }
        return nWidth - computeWidthOffset(node);
    }

    protected boolean isReadOnly(EntryNode entryNode) throws Exception{
       // Search inputs are always editable, whatever the node's own settings.
       return false;
    }

}
