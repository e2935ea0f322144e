/*
 * Renders an item's attributes as HTML for view and edit pages, walking the spec tree of each
 * attribute node. Public entry methods start from top-level nodes and go down: groupings become
 * nested tables, and leaves become rows built either by getEditWidget (editable controls) or by
 * AttrView (read-only values). Edit paths store the caller's Form in m_form before reaching
 * getEditWidget, which registers each control there. They also append hidden inputs for
 * zero-occurrence attributes to a buffer that getFormHidden returns afterwards. The item prefix
 * and clone flag, fixed at construction, change field names, display labels, primary-key values
 * and linked-item buttons throughout.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.common.web.webactions.gen.EditSpecWA;
import com.ibm.ccd.common.web.webactions.gen.ModifyItemWA;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.validators.TypeValidator;
import com.ibm.ccd.content.controls.AttrCtrl;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.view.AttrView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One instance serves one item; its hidden-field buffer is only ever appended to, so rendering
 * twice with the same instance repeats earlier hidden inputs in getFormHidden.
 */
public class ItemView {

    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Example Corp.";

    // CVS information
    static private final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/view/ItemView.java#6 $";
    static private final String cvsTagName = "$Name:  $";
    private static Logger logger = Logger.getLogger(ItemView.class.getName());
    /**
     * Every attribute field name starts with this, followed by the item prefix, an underscore and
     * the node id, as built in getEditWidget.
     */
    public static final String INPUT_FIELD_PREFIX_EXTRA_ATTRIBUTE = "ita";

    private StringBuffer m_sbJSCheck = new StringBuffer(5000);
    /**
     * Collects one escaped hidden input per attribute whose minimum and maximum occurrence are
     * both zero; getEditWidget appends to it and nothing clears it.
     */
    private StringBuffer m_sbFormHidden = new StringBuffer(5000);

    /**
     * Item label used in field names and display labels; the empty string means no label and no
     * "Item ..." text.
     */
    private String m_sPrefix; 
    /**
     * Passed unchanged to every AttrCtrl built for an editable attribute.
     */
    private int m_iViewType; 
    private IItem m_item;
    private ArrayList m_alItemAttribs;
    private AustinContext m_ctx;
    /**
     * When true, the primary-key value is blanked, read-only sequence values are left out and
     * linked-item buttons are suppressed.
     */
    private boolean m_bClone;
    
    /**
     * Set by displayHierarchalAddModTable and getHierarchalRowEditWidget before any control is
     * built; while null, controls still render but are not added to a form.
     */
    private Form m_form;

    public ItemView(final AustinContext ctx, final ICtgView ctgView, final IItem item)
        throws AustinException {
        // Defaults are the item's own ordered attribute list, no prefix, the edit view and no
        // cloning.
        this(ctx, ctgView, item, item.getOrderedAttributeNodeList(), "",
            HTMLWidget.EDIT_VIEW, false);
    }

    public ItemView(final AustinContext ctx, final ICtgView ctgView, final IItem item,
        final ArrayList alItemAttribs, final String sPrefix, final int iViewType, final boolean bClone)
        throws AustinException {
        m_ctx = ctx;
        m_item = item;
        m_alItemAttribs = alItemAttribs;
        // Later methods call m_sPrefix.equals and concatenate it into field names, so the stored
        // prefix goes through checkString with an empty-string default.
        m_sPrefix = StringUtils.checkString(sPrefix, "");
        m_iViewType = iViewType; 
        m_bClone = bClone; // are we cloning this item for edit view
    }

    public String getJSCheck() {
        return m_sbJSCheck.toString();
    }

    /**
     * Holds only the hidden inputs appended so far; inputs added by later rendering calls are
     * missing from an earlier result.
     */
    public String getFormHidden() {
        return m_sbFormHidden.toString();
    }

    /**
     * Adds one row per top-level attribute group of the item's attributes,
     * rendering each group only once.
     */
    public void displayHierarchalAddModTable(
        TableBean table,
        Form form)
        throws AustinException {

        m_form = form;

        // Ids are stored as strings ("" + id) so contains compares them by value, and each
        // top-level node is rendered once however many of its descendants appear. Example: leaves
        // x and y both sit under group G, which sits under the root; x renders G with both leaves,
        // then y resolves to G, finds it seen and adds nothing.
        ArrayList seenNodeIds = new ArrayList();
        for (Iterator i = m_alItemAttribs.iterator(); i.hasNext();) {
            INode node = (INode) i.next();
            ISpec spec = node.getSpec();
            // A node directly under its spec's root is rendered as itself; any deeper node is
            // replaced by its ancestor just below the root.
            if ((node.getParent() == spec.getRootNode()) && 
                !seenNodeIds.contains("" + node.getId())) { //node is a root
                seenNodeIds.add("" + node.getId());
                displayHierarchalAddModTable(node, table);
            } else {
                // A root-level node reaches this branch only when it has already been seen; no
                // then stays the node itself, and the check below skips it.
                INode no = (node.getParent() == spec.getRootNode()) ? node : _getRootParent(node);
    
                if (!seenNodeIds.contains("" + no.getId())) {
                    seenNodeIds.add("" + no.getId());
                    displayHierarchalAddModTable(no, table);
                }
            }
        }
    }

    /**
     * Climbs parents until it finds the ancestor whose parent is the spec root. It is called only
     * for nodes whose parent is not the root. Example: for root/G/H/leaf, H's parent is G, not
     * root, so the call repeats on H; H's parent G has the root as parent, so G is returned.
     */
    private INode _getRootParent(INode node)
        throws AustinException {
        INode par = node.getParent();

        if (node.getSpec().getRootNode() == par.getParent()) {
            return par;
        } else {
            return _getRootParent(par);
        }
    }

    /**
     * Renders one node into table. A grouping becomes a two-cell row holding its label and a
     * nested three-column table of its children, filled recursively. A leaf becomes the three-cell
     * row from getEditWidget.
     */
    private void displayHierarchalAddModTable(
        INode node,
        TableBean table)
        throws AustinException {
        
        String[] row_3c = new String[3];
        if (node.getChildren().length > 0) {
            //render it as a grouping
            String[] row_2c = new String[2];
            INode[] children = node.getChildren();
            TableBean innertable =
                new TableBean(
                    null, m_ctx, m_ctx.getLocalContext().getPage(), null,
                    3, null, null, "");

            for (int i = 0; i < children.length; i++) {
                displayHierarchalAddModTable(children[i], innertable);
            }
            row_2c[0] = getDisplayName(node, "", false);
            row_2c[1] = innertable.displayTable();
            // The second cell spans two columns, so the nested table fills both the type and value
            // columns of the outer three-column table.
            table.addRow(row_2c, new String[] { "", "colspan=2" });
        } else { //its a leaf
            row_3c = getEditWidget(node, false);
            // getEditWidget returns null for zero-occurrence attributes, which only add a hidden
            // input, so these get no row.
            if (row_3c != null) {
                table.addRow(row_3c);
            }
        }

    }

    /* Return the HTML presentation of the name */
    public String getDisplayName(
        INode node,
        String name,
        boolean required)
        throws AustinException {

        // The name and required arguments are replaced inside the method, so the result depends
        // only on the node, its spec and the prefix.
        ISpec spec = node.getSpec();
        // This name-only label is what remains when the node has no spec; when a spec exists, the
        // path form below replaces it.
        if (!m_sPrefix.equals("")) {
            name = "Item " + m_sPrefix + ", " + node.getName();
        } else {
            name = node.getName();
        }

        String name_string = "";
        if (null != spec && null != node) {
            // With a prefix the label reads "Item <prefix>, <path>"; for example, prefix "2" gives
            // "Item 2, " followed by the node path. Without a prefix the bare path is used.
            if (!m_sPrefix.equals("")) {
                name =
                    "Item " + m_sPrefix + ", " + node.getPath();
            } else {
                name = node.getPath();
            }

            // Nodes nested below a top-level node return just their own name, with no edit-spec
            // button, no prefix and no attribute HTML.
            if (node.getParent() != spec.getRootNode()) {
                return node.getName();
            }

            required = node.isRequired();

            SpecTypeEnum specType = spec.getSpecType();

            // adding the edit specification button
            EditSpecWA action =
                new EditSpecWA(m_ctx, spec.getId(), specType.db);

            MessageBundle.Image icon;
            if (specType == SpecTypeEnum.SECONDARY_SPEC_ENUM) {
                // display category specification icon
                icon =
                    MessageBundle.dup(
                        m_ctx,
                        m_ctx.getImage(
                            ResourceList.CATALOG_IMAGE_CATEGORY_SPEC_ICON),
                        -1,
                        -1,
                        "absmiddle");

            } else {
                // display main catalog icon
                icon =
                    MessageBundle.dup(
                        m_ctx,
                        m_ctx.getImage(
                            ResourceList.CATALOG_IMAGE_MAIN_CATALOG_ICON), 
                            -1,
                            -1,
                            "absmiddle");

            }

            action.setIcon(icon);

            // The button comes first, then a non-breaking space and the label, and the node's
            // attribute HTML is appended on return.
            name_string += " " + action.getSubmit(true) + "&nbsp;";
        }
        name_string += name;

        return (name_string + node.getHTMLForAttributes(m_ctx));
    }

    public String getHierarchalView(
        INode node,
        boolean showView,
        int viewType)
        throws AustinException {

        // A node without a spec renders as "n/a". A grouping becomes a bordered table with a bold
        // row for each child's name, followed by a row holding that child's rendering, recursing
        // to any depth.
        ISpec spec = node.getSpec();
        if (spec == null) {
            return "n/a";
        }

        if (node.getChildren().length > 0) {

            String table =
                "<table cellspacing=2 cellborder=2 border=1>";
            INode[] children = node.getChildren();
            for (int i = 0; i < children.length; i++) {
                table +=
                    ("<tr><td><b>"
                        + children[i].getName()
                        + "</b></td></tr>"
                        + "<tr><td>");
                table +=
                    getHierarchalView(children[i], showView, viewType);
                table += "</td></tr>";
            }
            table += "</table>";

            return table;

        } else { //its a leaf
            String return_val = "";

            ArrayList values =
                m_item.getAttributeValues(node.getId());
            // More than one stored value gives a numbered table with one AttrView per value,
            // labelled #1, #2 and so on. When showView is false, the view type passed is -1.
            if (null != values && values.size() > 1) {
                return_val =
                    "<table cellspacing=2 cellborder=2 border=1>";
                for (int x = 0; x < values.size(); x++) {
                    AttrView view =
                        new AttrView(
                            m_ctx,
                            m_item,
                            node.getId(),
                            showView ? viewType : -1,
                            values.get(x),
                            node.getBasicType());

                    return_val += "<tr><td><b>#" + (x + 1) + "</b></td><td>";
                    return_val += view.toString(false);
                    return_val += "</td></tr>";
                }

                return_val += "</table>";
                return return_val;
            }

            // Zero or one value falls through to a single AttrView built from the node id, which
            // is given viewType only when showView is true.
            AttrView view =
                showView
                    ? new AttrView(
                        m_ctx,
                        m_item,
                        node.getId(),
                        viewType)
                    : new AttrView(
                        m_ctx,
                        m_item,
                        node.getId());

            return_val = view.toString(false);
            return return_val;
        }
    }

    public String getHierarchalRowEditWidget(
        INode node,
        Form form,
        boolean bBulkModifyRow)
        throws AustinException {

        // Stores the form so that getEditWidget, reached through the recursion below, can register
        // each control.
        m_form = form;

        ISpec spec = node.getSpec();
        if (spec == null) {
            return null;
        }

        // A non-grouping attribute that allows several occurrences and already holds more than one
        // value cannot be edited as a single row, so it is shown read-only through
        // getHierarchalView.
        if ((node.getBasicType() != BasicTypeEnum.GROUPING_ENUM)
            && (node.getMaxOccurrence() > 1)
            && (null != m_item.getAttributeValues(node.getId()))
            && (m_item.getAttributeValues(node.getId()).size() > 1)) {
            return getHierarchalView(node, false, -1);
        }

        if (node.getChildren().length > 0) {
            String table = "<table cellspacing=2 cellborder=2 border=1>";
            INode[] children = node.getChildren();
            for (int i = 0; i < children.length; i++) {
                table +=
                    ("<tr><td><b>"
                        + children[i].getName()
                        + "</b></td></tr>"
                        + "<tr><td>");

                table +=
                    getHierarchalRowEditWidget(
                        children[i],
                        form,
                        bBulkModifyRow);
                table += "</td></tr>";
            }
            table += "</table>";

            return table;

        } else { //its a leaf

            // A null array and a null third cell both end as the empty string returned below.
            String[] ret =
                getEditWidget(node, bBulkModifyRow);
            // hidden attributes have no row, only a hidden form field
            String retVal = ret == null ? null : ret[2];
            if (retVal != null) {
                // In bulk-modify rows, an editable leaf gets an apply button beside its control,
                // and a non-editable leaf shows nothing.
                if (bBulkModifyRow) {
                    if (node.isEditable()) {
                        BasicTypeEnum type = node.getBasicType();
                        
                        // Bulk-mode leaves of type number 14 get no apply button; getEditWidget
                        // already returns an all-null row for them, which ends as the empty string
                        // below.
                        if (type.num != 14) {
                            retVal =
                                "<table border=0 cellspacing=0 cellborder=0><tr><td nowrap>"
                                    + retVal
                                    + "</td>"
                                    + "<td>"
                                    + UtilBean.getSubmitButtonJS(
                                        m_ctx,
                                        m_ctx.getImage(
                                            ResourceList
                                                .CATALOG_IMAGE_APPLY_BELOW),
                                        "onClick='set_value_for_all("
                                            + node.getId()
                                            + ", "
                                            + (type.num == 3)
                                            + ", "
                                            + (type.num == 4)
                                            + ", "
                                            + (type.num == 13)
                                            + "); return false'",
                                        true)
                                    + "</td>"
                                    + "</tr></table>";
                        }
                    } else {
                        retVal = "";
                    }
                }
                return retVal;
            }
            
            return "";
        }
    }

    /**
     * Builds the three cells of a leaf's row: display label, type label, and input or read-only
     * HTML. It returns null for attributes that only add a hidden input.
     */
    private String[] getEditWidget(
        INode node,
        boolean bBulkModifyRow)
        throws AustinException {
        String[] row_3c = new String[3];
        // A bound of -1 means unset: min becomes 0 and max becomes 1. An attribute with both
        // bounds unset is therefore an optional single field, and only an explicit 0/0 hides it.
        final int min_occur =
            node.getMinOccurrence() == -1 ? 0 : node.getMinOccurrence();
        final int max_occur =
            node.getMaxOccurrence() == -1 ? 1 : node.getMaxOccurrence();
        // Example: prefix "" with node id 42 gives "ita_42", and prefix "3" gives "ita3_42".
        final String fieldName =
            INPUT_FIELD_PREFIX_EXTRA_ATTRIBUTE
                + m_sPrefix
                + "_"
                + node.getId();

        final BasicTypeEnum type = node.getBasicType();
        // An unset value becomes the empty string, so fieldValue is never
        // null here.
        final String fieldValue = null == m_item.getGlobalAttribute(node.getPath())
            ? "" : "" + m_item.getGlobalAttribute(node.getPath());
        final ISpec spec = node.getSpec();

        // Bulk rows skip type number 14 entirely, returning three null cells;
        // getHierarchalRowEditWidget turns these into an empty string.
        if (bBulkModifyRow 
            && 14 == type.num) {
            return new String[3];
        }

        // When zero occurrences are allowed, the current value still goes out with the form as an
        // escaped hidden input, and null tells callers to add no row.
        if (0 == min_occur && 0 == max_occur) {
            // need to pass this data from the page
            m_sbFormHidden.append(
                "<input type=hidden name="
                    + fieldName
                    + " value='"
                    + escapeAttribute(fieldValue)
                    + "'>\n");
            row_3c = null;

        } else {
            boolean bRequired = false;
            row_3c[0] = getDisplayName(node, "", bRequired);
            String name = node.getName();

            // Calculated attributes are treated as read-only even when marked editable.
            boolean editable = node.isEditable() && !node.isCalculated();
            row_3c[1] = type.toString(m_ctx);

            if (true == editable) {
                //ALways use an AttrCtrl regardless of whether we are bulk loading
                final AttrCtrl ctrl =
                    new AttrCtrl(
                        m_ctx,
                        m_form,
                        fieldName,
                        node,
                        node.isRequired(),
                        m_iViewType,
                        m_item.getContainer());
                                        
                // Ties the control to the item's entry at this node's path.
                ctrl.bind(m_item.getEntryNode(node.getPath()));
                
                String rule = node != null ?
                    node.getAttributeValue(SchemaFacetEnum.VALIDATION_RULE_ENUM.db) : null;

                // Number attributes get a type check whose error message names the attribute.
                if (type == BasicTypeEnum.NUMBER_ENUM) {
                    ctrl.addValidator(
                        new TypeValidator(
                            ctrl,
                            BasicTypeEnum.NUMBER_ENUM,
                            "Invalid value specified for field '" 
                                + name +  "'."));
                }

                // Bulk rows start with an empty value and then have their validators cleared; this
                // runs after the number validator above has been added.
                if ( bBulkModifyRow ) {
                    ctrl.init( new String[] { "" } );      
                    ctrl.clearValidator(); // remove required, if any set
                }
                else if ( m_bClone ) {                    
                    // clear out primary key since
                    //   we want this field to be unique
                    if (spec.getPrimaryKeyNodeId() == node.getId()) {
                        ctrl.init( new String[] { "" } );
                    }  
                }
          
                // Controls are registered only when a form has been stored in m_form.
                if (null != m_form) {
                  m_form.addCtrl(ctrl);
                }

                // Any linked-item button follows the control; displayLinkedItemsListForNode
                // returns empty text for clones and for unlinked attributes.
                row_3c[2] =
                    "\n"
                        + ctrl.toString()                      
                        + displayLinkedItemsListForNode(node);       
                        
                // A validation rule shows as a "V" marker whose title tooltip carries the escaped
                // rule text.
                if (rule != null) {
                    row_3c[2] += "&nbsp;&nbsp;<map title='"
                        + escapeAttribute(rule)
                        + "'><font size=+1>V</font></map>";
                }

            } else {
                // When cloning, read-only sequence values are left out entirely, with no hidden
                // field, so no value is posted for this field.
                if (m_bClone && node.getBasicType() == BasicTypeEnum.SEQUENCE_ENUM) {
                    // don't display anything
                    row_3c[2] = "";
                } else {
                    // Other read-only attributes post their current value in an escaped hidden
                    // field and also display it through the view widget.
                    row_3c[2] =
                        "<input type=hidden name="
                            + fieldName
                            + " value='"
                            + escapeAttribute(fieldValue)
                            + "'>";
            
                    row_3c[2] +=
                        HTMLWidget.getViewWidget(
                            m_ctx,
                            type,
                            fieldValue,
                            "",
                            DirectoriesEnum.CATALOG_DIR_ENUM);                            
                }                            
            }
        }
        return row_3c;
    }

    // Escapes a value for use inside a quoted HTML attribute
    private static String escapeAttribute(String value) {
        // Null passes through as null. Otherwise each of & < > ' " is replaced by its entity and
        // every other character is copied; for example, a'b&c becomes a&#39;b&amp;c.
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&#39;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String[] getTableHeader(ArrayList attrs)
        throws AustinException {

        // Produces one header per node in list order, holding its plain name; an empty list gives
        // an empty array.
        String[] attrNames = new String[attrs.size()];
        for (int i = 0; i < attrs.size(); i++) {
            INode node = (INode) attrs.get(i);
            attrNames[i] = node.getName();
        }

        return attrNames;
    }

    //create a table viewing all attributes
    public void displayHierarchalView(TableBean table)
        throws AustinException {

        // The catalog spec comes first, then the item's category specs, and each is walked from
        // its root node.
        ArrayList specs = new ArrayList();
        specs.add(m_item.getCatalog().getSpec());
        specs.addAll(m_item.getCategorySpecs());
        for (int x = 0; x < specs.size(); x++) {
            INode root = ((ISpec) specs.get(x)).getRootNode();
            displayHierarchalView(table, root);
        }
    }

    /**
     * Renders the node's children, not the node itself. Children whose minimum and maximum
     * occurrence are both zero are skipped, groupings and leaves alike, together with everything
     * beneath them.
     */
    public void displayHierarchalView(
        TableBean table,
        INode node)
        throws AustinException {

        String[] row_3c = new String[3];
        INode[] children = node.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i].getChildren().length > 0) {
                //render it as a grouping

                if (children[i].getMinOccurrence() == 0
                    && children[i].getMaxOccurrence() == 0) {
                    continue;
                }

                // A grouping gets its own three-column table, filled recursively, and is added as
                // a label cell plus a cell spanning two columns.
                TableBean innertable =
                    new TableBean(
                        null, m_ctx,
                        m_ctx.getLocalContext().getPage(), null,
                        3, null, null,
                        "");
                displayHierarchalView(innertable, children[i]);
                String[] row_2c = new String[2];
                row_2c[0] = getDisplayName(children[i], "", false);
                row_2c[1] = innertable.displayTable();
                table.addRow(row_2c, new String[] { "", "colspan=2" });

            } else { //its a leaf
                if (children[i].getMinOccurrence() == 0
                    && children[i].getMaxOccurrence() == 0) {
                    continue;
                }

                AttrView view =
                    new AttrView(
                        m_ctx,
                        m_item,
                        children[i].getId());
                // Leaf rows hold the display label, the type rendered by AttrView, and the value
                // followed by any linked-item button.
                row_3c[0] = getDisplayName(children[i], "", false);
                row_3c[1] = view.renderType();
                row_3c[2] =
                    view.toString(false)
                        + displayLinkedItemsListForNode(children[i]);

                table.addRow(row_3c);
            }
        }
    }
    /**
     * Produces a flat read-only listing in the item's attribute order, with no grouping rows;
     * zero-occurrence attributes are skipped as in the hierarchical view.
     */
    public void displayViewTable(TableBean table)
        throws AustinException {

        String[] row_3c = new String[3];
        for (Iterator i =
            m_item.getOrderedAttributeNodeList().iterator();
            i.hasNext();
            ) {
            INode def_node = (INode) i.next();
            def_node.getSpec();

            if ((def_node.getMinOccurrence() == 0
                && def_node.getMaxOccurrence() == 0)) {
                continue;
            }

            AttrView view =
                new AttrView(
                    m_ctx,
                    m_item,
                    def_node.getId());

            row_3c[0] = getDisplayName(def_node, "", false);
            row_3c[1] = view.renderType();
            row_3c[2] =
                view.toString(false)
                    + displayLinkedItemsListForNode(def_node);

            table.addRow(row_3c);
        }
    }
    

    /**
     * Returns an empty string for a null node, when cloning, or when no item is linked to the
     * node. Otherwise it returns a one-cell table holding a ModifyItemWA button for the linked
     * item, labelled with that item's catalog name.
     */
    public String displayLinkedItemsListForNode(INode node)
            throws AustinException {

            if ( (null != node) && (false == m_bClone)) {

                // see if an item is applied to this attribute
                IItem itm = m_item.getLinkedItemForNode(node.getId());
                if (itm == null) {
                    return "";
                }
                

                StringBuffer linkedItemButton = new StringBuffer();                
                linkedItemButton.append(
                                    "<table border=0 cellspacing=0 cellborder=0 width=100% height=100%>");
                linkedItemButton.append("<tr><td nowrap>"
                        + new ModifyItemWA( m_ctx, itm.getCatalogId(), itm.getId(),
                                          itm.getVersionId(), -3, 0)
                        .getSubmit(itm.getCatalog().getName())
                        +
                    "</td></tr>");
                	linkedItemButton.append("</table>");                  
                return linkedItemButton.toString();
         
            } else {
                return "";
            }
      }
}
