package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DateUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.LookupTable;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.validators.PossibleValueValidator;
import com.ibm.ccd.element.view.NodeView;
import com.ibm.ccd.rendering.common.WidgetsManager;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.ICellWidget;
import com.ibm.ccd.rendering.interfaces.IColWidget;
import com.ibm.ccd.rendering.interfaces.IRowWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.MultiPagerWidget;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.EntryPath;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
* Used in catalog windows for multi-editing items.  In this widget,
* the attribute paths of the view are used as the column
* identifiers.
* <br>
* In this grid, the cells are a kind of input fields.  The user clicks
* on a cell, the cell is then selected, an editor is then opened up
* and the user can change the value of the current item.
* <i>
*   Available properties:
*   <ul>
*     <li>{@link #PROPERTY_WORKLIST_HOLDER "workListHolder"} : the {@link WorkListHolder WorkListHolder}.
*     <li>{@link #PROPERTY_WINDOW_HOLDERS "windowHolders"} : not used.
*     <li>{@link #PROPERTY_MULTI_VIEW "multiView"} : must implement {@link ICtgView ICtgView}.  Readonly.
*     <li>{@link #PROPERTY_ACTIVE_PANE "activePane"} : the active pane; the grid is active when it is 2. Readonly.
*     <li>{@link #PROPERTY_GRID_WIDTH "gridWidth"} : width of the grid. Readonly.
*     <li>{@link #PROPERTY_GRID_HEIGHT "gridHeight"}: height of the grid. Readonly.
*     <li>{@link #PROPERTY_COL_HEADER_HEIGHT "colHeaderHeight"}: height of the column headers (set to a constant).
*     <li>{@link #PROPERTY_ROW_HEADER_WIDTH "rowHeaderWidth"}: width of the row headers (set to a constant).
*     <li>{@link #PROPERTY_COLORODD "colorOdd"}: color of the odd rows. Readonly.
*     <li>{@link #PROPERTY_COLOREVEN "colorEven"}: color of the even rows. Readonly.
*     <li>{@link #PROPERTY_COLORODDREADONLY "colorOddReadonly"}: color of the odd read only cells.  Readonly.
*     <li>{@link #PROPERTY_COLOREVENREADONLY "colorEvenReadonly"}: color of the even read only cells.  Readonly.
*     <li>{@link #PROPERTY_CONTAINER "container"} : the container of the entries. Readonly.
*     <li>{@link #PROPERTY_WINDOW "window"} : the current window of rows. Readonly.
*   </ul>
*   </i><br>
*   Relationships:
*   <ul>
*     <li>{@link #WIDGET_COLHEADER WIDGET_COLHEADER} : compose each <a href='GridColHeader.html'><b>CRND >> GridColHeader</b></a>. 1..<b>n</b> relationship.
*     <li>{@link #WIDGET_ROWHEADER WIDGET_ROWHEADER} : compose each row <a href='GridRowHeader.html'><b>CRND >> GridRowHeader</b></a>. 1..<b>n</b> relationship.
*     <li>{@link #WIDGET_WSELECTALL WIDGET_WSELECTALL} : the <a href='SelectAll.html'><b>CRND >> SelectAll</b></a> widget. 
*     <li>{@link #WIDGET_WCOLSPAGER WIDGET_WCOLSPAGER} : the column pager. &nbsp;&nbsp;      
*   </ul>
*/
public class ItemMultiEditGrid extends AbstractWidget {

    public static final String copyright =
        "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
            + " Contract with Example Vendor.";

    private static Logger logger = Logger.getLogger(ItemMultiEditGrid.class.getName());
    public static final IPropertyName PROPERTY_GRID_WIDTH = new PropertyName("gridWidth");
    public static final IPropertyName PROPERTY_GRID_HEIGHT = new PropertyName("gridHeight");
    public static final IPropertyName PROPERTY_ROW_HEADER_WIDTH = new PropertyName("rowHeaderWidth");
    public static final IPropertyName PROPERTY_COL_HEADER_HEIGHT = new PropertyName("colHeaderHeight");
    public static final IPropertyName PROPERTY_COLORODD = new PropertyName("colorOdd");
    public static final IPropertyName PROPERTY_COLOREVEN = new PropertyName("colorEven");
    public static final IPropertyName PROPERTY_COLORODDREADONLY = new PropertyName("colorOddReadonly");
    public static final IPropertyName PROPERTY_COLOREVENREADONLY = new PropertyName("colorEvenReadonly");

    /** Worklist Holder. Must be a {@link WorkListHolder WorkListHolder}. */
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");

    /** The list of window holders. (Not used.) */
    public static final IWidget.IPropertyName PROPERTY_WINDOW_HOLDERS = new PropertyName("windowHolders");

    /** The multi edit view (just to know which attributes to show) */
    public static final IPropertyName PROPERTY_MULTI_VIEW = new PropertyName("multiView");

    /** The active pane property (to indicate if the grid is or not visible) */
    public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");

    /** The catalog to which the entries belong to (copied from the worklist holder) */
    public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");

    /** The current window ID (copied from the worklist holder) */
    public static final IPropertyName PROPERTY_WINDOW = new PropertyName("window");

    /** The column header widget */
    public static final IWidget.IWidgetName WIDGET_COLHEADER = new WidgetName("colHeader", "CHD", "content/GridColHeader");

    /** The row header widget */
    public static final IWidget.IWidgetName WIDGET_ROWHEADER = new WidgetName("rowHeader", "RHD", "content/GridRowHeader");

    /** The Select All widget */
    public static final IWidget.IWidgetName WIDGET_WSELECTALL = new WidgetName("wSelectAll", "SAL", "content/SelectAll");

    /** The Pager widget for the columns */
    public static final IWidget.IWidgetName WIDGET_WCOLSPAGER = new WidgetName("wColsPager", "CPG", "rendering/MultiPagerWidget");

    public static final String GRID = "grid"; // Name of the span holding the client grid

    public static final String CELL = "cell"; // Prefix of the cell property paths

    /** color used to display odd rows */
    public static final String COLOR_ODD = "#eeeeee";

    /** color used to display even rows */
    public static final String COLOR_EVEN = "#c1ccde";

    /** color used to display odd read only cells */
    public static final String COLOR_ODD_NONEDITABLE = "#ded0d0";

    /** color used to display even read only cells */
    public static final String COLOR_EVEN_NONEDITABLE = "#ccbbb1";

    /** The worklist holder */
    protected WorkListHolder m_wWorkListHolder;

    protected ICtgView m_ctgView;

    /**
     * The grid is shown, and refreshes itself, only while this equals 2.
     */
    protected int m_iActivePane;

    /** This map contains the Select list possible values, keyed by the set key */
    protected HashMap m_hmPossibleValuesSets;

    /** This set contains the keys of the possible values sets that must be sorted before displaying */
    protected HashSet m_hsValuesSetsToSort;

    protected SelectAll wSelectAll; // To display the select all link

    /** This is the map to maintain grid rows. Each key is the row # as a String */
    protected HashMap m_hmGridRows;

    /** This is the map to maintain grid columns. Each key is the column # as a String */
    protected HashMap m_hmGridCols;

    /**
    * This is the map to maintain column id (by position)
    * Each key is the column # as a String, each value is a column ID 
    */
    protected HashMap m_hmColIds;

    /**
    * This is the map to maintain the work entry holders of the grid rows
    * Each key is a String (the row #), each value is the associated work entry holder
    */
    protected HashMap m_hmWorkEntryHolders;

    /**
    * This is the map to maintain the entries for each row of the grid.
    * Each key is a String (the row #), each value is the associated entry
    */
    protected HashMap m_hmEntries;

    protected MultiPagerWidget wColsPager;

    protected IEntry m_entryForHeader;

    /**
     * Read once when the class loads, so a configuration change only takes effect after a restart.
     * A missing value counts as "true", and any value other than "true" turns trimming off.
     */
    static public final boolean TRIM_ENTRY_ATTRIBUTE_VALUES =
        StringUtils.checkString(Configuration.getValue("trim_entry_attribute_values"), "true").equals("true") ? true : false;

    protected void _init() throws Exception {
        wSelectAll = (SelectAll) buildWidget(WIDGET_WSELECTALL);

        wColsPager = (MultiPagerWidget) buildWidget(WIDGET_WCOLSPAGER);
        wColsPager.setProperty(MultiPagerWidget.PROPERTY_SHOW_TEXT_BOXES, false);
        wColsPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_NEXT, "F12");
        wColsPager.setProperty(MultiPagerWidget.PROPERTY_ACCESSKEY_PREVIOUS, "F11");
        // The pager's window changes come back through _onchange, which rebuilds the columns for
        // the new window.
        wColsPager.addAsyncListenerForProperty(this, MultiPagerWidget.PROPERTY_WINDOW);

        m_hmPossibleValuesSets = new HashMap();
        m_hsValuesSetsToSort = new HashSet();
        m_hmWorkEntryHolders = new HashMap();
        m_hmEntries = new HashMap();
        m_hmColIds = new HashMap();
        m_hmGridRows = new HashMap();
        m_hmGridCols = new HashMap();

        setProperty(PROPERTY_ROW_HEADER_WIDTH, 130);
        setProperty(PROPERTY_COL_HEADER_HEIGHT, 74);
        setProperty(PROPERTY_COLORODD, COLOR_ODD);
        setProperty(PROPERTY_COLOREVEN, COLOR_EVEN);
        setProperty(PROPERTY_COLORODDREADONLY, COLOR_ODD_NONEDITABLE);
        setProperty(PROPERTY_COLOREVENREADONLY, COLOR_EVEN_NONEDITABLE);
        setProperty(PROPERTY_WORKLIST_HOLDER, null);

        setProperty(PROPERTY_MULTI_VIEW, null);
        // m_iActivePane still holds its initial value here, so the grid starts inactive until the
        // worklist holder sets the pane.
        setProperty(PROPERTY_ACTIVE_PANE, m_iActivePane);
        setProperty(PROPERTY_GRID_WIDTH, "400");
        setProperty(PROPERTY_GRID_HEIGHT, "300");

        // These properties are pulled from the worklist holder.
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
        pullPropertyFromWidget(PROPERTY_MULTI_VIEW, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_MULTI_VIEW);
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
        pullPropertyFromWidget(PROPERTY_WINDOW, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WINDOW);
    }

    /**
    * Catch changes of properties. We need to do this in order to update the grid (columns).
    */
    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_WORKLIST_HOLDER)) {
            // Set the new worklist holder object
            m_wWorkListHolder = (WorkListHolder) oValue;
            // Keep track of the worklist holder in the Select All widget
            wSelectAll.setProperty(SelectAll.PROPERTY_WORKLIST_HOLDER, oValue);
        } else if (pn.equals(PROPERTY_MULTI_VIEW)) {
            // Set the new multi edit view
            m_ctgView = (ICtgView) oValue;
            // Pane 2 is the multi edit view
            if (m_iActivePane == 2) {
                // Must be cleared before resetColsPager: that call reaches getAttribPaths, which
                // rebuilds the header entry through getEntryForHeader only when this field is
                // null.
                m_entryForHeader = null; // we have to re-generate the header entry for this new view
                // The pager is reset before the columns are rebuilt because
                // addColsForViewAttributes reads the pager window. Swapping the two calls would
                // build columns from the previous view's window.
                resetColsPager();
                updateGridCols();
                // Let's send the new property to the client grid
                invalidate();
            }
        } else if (pn.equals(PROPERTY_ACTIVE_PANE)) {
            // Set the new active pane
            m_iActivePane = AbstractWidget.extractInt(oValue);
            // Only switching to pane 2 refreshes anything. While another pane is active, the
            // columns and rows keep their old state until the grid is shown again.
            if (m_iActivePane == 2) {
                resetColsPager();
                updateGridCols();
                // We just switched to the multi edit view, so we have to
                // refresh the rows also
                updateGridRows();
                // Let's send the new property to the client grid
                invalidate();
            }
        } else if (pn.equals(PROPERTY_CONTAINER)) {
            // We just changed the container, so let's generate the "header" entry for this new container.
            if (m_iActivePane == 2) {
                buildEntryForHeader();
            }
        } else if (pn.equals(PROPERTY_WINDOW)) {
            // We have changed the range of items to display : refresh the rows and the grid.
            updateGridRows();
            invalidate();
        } else if (isCellPropertyValue(pn)) {
            // Set the value of the given cell if it is enabled
            int iCol = getColForCellProperty(pn);
            int jRow = getRowForCellProperty(pn);
            // Values posted for disabled cells (read-only, inaccessible, or reserved elsewhere)
            // are dropped without notice. A null value becomes the empty string, and
            // TRIM_ENTRY_ATTRIBUTE_VALUES decides whether it is trimmed.
            if (AbstractWidget.extractBoolean(getCellProperty(iCol, jRow, ICellWidget.PROPERTY_ENABLED))) {
				setValueForCell(iCol, jRow,
					StringUtils.checkString((String) oValue, "", !TRIM_ENTRY_ATTRIBUTE_VALUES));
            }
        }
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        // If we are in Multi Edit view...
        if (m_iActivePane == 2) {
        	// Changes from a work entry holder redraw the rows. The only other change handled is
        	// the column pager's window.
        	if (m_rend.getWidgetsManager().getWidgetOwningPath(sModifiedPath) instanceof WorkEntryHolder) {
                // The change comes from a WorkEntryHolder property change : re-display the grid values
				updateGridRows();
				invalidate();
        	} else {
				IPropertyName sPathForWParent = wColsPager.computeRelativePath(sModifiedPath);
				if (sPathForWParent.equals(MultiPagerWidget.PROPERTY_WINDOW)) {
					// The user just changed the column window : update the columns
					updateGridCols();
					invalidate();
				}
        	}
        }
    }

    /**
    * Render the grid.
    * */
    protected void _render(Writer out) throws Exception {
        out.write("<table border=1 style=\"border-collapse=collapse; background-color=ccccc;\" cellpadding=0 cellspacing=0>\n");
		// Top Left corner (select all and column pager)
		out.write("<tr>\n");
		renderTopLeft(out);
		// Column Headers (top right)
		renderTopRight(out);

		out.write("</tr>\n");
		out.write("<tr>\n");
		// Row headers (left)
		renderBottomLeft(out);
		// CELLS (body)
		renderBottomRight(out);
		out.write("</tr>\n");

		// The floating select lists are written after the body. Rendering the cells calls
		// getPossibleValuesSetId, which fills m_hmPossibleValuesSets, so rendering them earlier
		// would miss the sets used on this page.
		out.write("</table>\n");

		// Render the select widgets detached from the body
		renderFloatingDropDowns(out);

		// Set up the shortcut keys
		out.write("<span refresh='true'><script>\n");
		// Focus on the first cell of the grid to make the shortcuts work
		out.write("setFocusOnElement('cell_0');");
		// Shortcut to switch back to single edit mode.
		out.write("registerShortcut(\"1\", null, \"getFunctionByName('switchToSingleEdit')(getEvent())\");");
		// Shortcut to select the whole row
		out.write("registerShortcut(\"K\", null, \"getFunctionByName('selectRow')(getEvent())\");");
		out.write("</script></span>\n");
	}

	/**
	* Include custom js.
	*/
	protected void _renderForType(Writer out) throws Exception {
		out.write("<span refresh=true><script src=\"/cynetra/multieditgrid.js\"></script></span>\n");
	}

    /**
    * Reset the column pager based on the number of attributes of the view.
    */
    protected void resetColsPager() throws AustinException {
        if (m_ctgView == null || m_wWorkListHolder == null || m_wWorkListHolder.getContainer() == null) {
            return;
        }

        int cAttrs = getAttribPaths().size();
        // At most 12 attribute columns show at once. With 20 attributes the pager appears and the
        // first window covers attributes 0 to 11; with 12 or fewer it stays hidden.
        int maxCols = 12;

        wColsPager.setProperty(IActionWidget.PROPERTY_VISIBLE, (cAttrs > maxCols) + "");
        wColsPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE, cAttrs);
        wColsPager.setWindow(0, maxCols);

    }

    protected void updateGridCols() throws AustinException {
        // Not enough information to generate the header entry
        if (m_wWorkListHolder == null || m_wWorkListHolder.getContainer() == null || m_ctgView == null) {
            return;
        }

        // Get rid of the current columns
        clearCols();

        // Create columns "0 - n" (Based on view attributes) depending on the pager window
        addColsForViewAttributes(0);
    }

    protected void buildEntryForHeader() throws AustinException {
        // A fresh item of the current catalog serves only as a template for the column headers.
        // Their nodes, labels and read-only state are read from it, never from a real row.
        if (m_wWorkListHolder == null || m_wWorkListHolder.getContainer() == null) {
            m_entryForHeader = null;
            return;
        }
        m_entryForHeader = ((ICatalog) m_wWorkListHolder.getContainer()).newItem();

        if ((m_entryForHeader instanceof IItem) && m_wWorkListHolder != null) {
            IItem item = (IItem) m_entryForHeader;
            ICategory selectedCategory =
                (ICategory) m_wWorkListHolder.getProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD);
            // The header entry takes the category chosen for adding, within that category's tree.
            if (selectedCategory != null) {
                // Intialize the category for the new entry
                ArrayList alCategories = new ArrayList();
                alCategories.add(selectedCategory);

                // Apply the categorization within the category tree of the selected category
                item.recategorizeToCategoriesWithinCtr(selectedCategory.getCategoryTree(), alCategories);
            }
        }
    }

    /**
    * Return the {@link #m_entryForHeader Entry for header}.  If it is <code>null</code>
    * then this method will call {@link #buildEntryForHeader buildEntryForHeader()}.
    * @return An Entry.  Return attributes for the header.
    * @throws AustinException Building exception.
    */
    protected IEntry getEntryForHeader() throws AustinException {
        // The header entry is built lazily. Clearing the field forces a rebuild on the next
        // access.
        if (m_entryForHeader == null) {
            buildEntryForHeader();
        }
        return m_entryForHeader;
    }

    protected WorkListHolder getWorkListHolder() {
        return m_wWorkListHolder;
    }

    /*
    * Remove all the columns registered.
    */
    protected void clearCols() {
        // Column widgets are freed before the maps are cleared, while they can still be reached
        // through m_hmGridCols.
        WidgetsManager.freeWidgetsInCollection(m_hmGridCols.values());

        m_hmGridCols.clear();
        m_hmColIds.clear();
    }

    /**
    * Get the attributes specified in the view (list of paths).
    * @return The list of attribute paths.
    * @throws AustinException Processing exception.
    */
    protected ArrayList getAttribPaths() throws AustinException {
        ArrayList alAttribPaths = new ArrayList();

        IEntry entry = getEntryForHeader();
		boolean bShowCategorySpecs = getUserSettingShowCategorySpecs();
        // No category is selected here
        ICategory selectedCategory = null;

        String[] aAttrPaths = m_ctgView.getAttribPaths();
        for (int i = 0; i < aAttrPaths.length; i++) {
            // Iterate over the view columns
            String sAttribPath = aAttrPaths[i];
            INode node = null;
			// selectedCategory is always null here, so the user setting alone picks the lookup.
			// With the setting on, the path is looked up directly; otherwise it goes through the
			// global attribute path, and paths that fail to resolve are skipped.
			if ((selectedCategory == null) && bShowCategorySpecs) {
                node = entry.getNode(sAttribPath);
            } else {
                try {
					EntryPath ep =
						entry.getEntryNodeManager().getEntryPathManager().getEntryPathFromGlobalAttrPath(
							sAttribPath);
					if (ep != null) {
                        node = entry.getNode(ep.getNodeId());
                    }
                } catch (AustinException e) {
                    continue;
                }
            }
            // Grouping nodes, nodes without a basic type, and nodes not displayed for the entry's
            // locales never become columns.
            if ((node != null)
                && (node.getBasicType() != null)
                && (node.getBasicType() != BasicTypeEnum.GROUPING_ENUM)
                && node.bDisplayNodeForLocale(m_ctx, entry.getValidLocaleSet())) {
                alAttribPaths.add(sAttribPath);
            }
        }

        return alAttribPaths;
    }

    /**
    * Add grid columns depending on the view columns.  
    * @param iStartCol the start column id.
    * @throws AustinException processing error.
    */
    protected void addColsForViewAttributes(int iStartCol) throws AustinException {
        IEntry entry = getEntryForHeader();
        // The actual column index (in the grid)
        int iCol = iStartCol;

        // Based on the window, let's determine the range of attributes to display.
        int iStartAttr = wColsPager.getWindowStart();
        int iEndAttr = wColsPager.getWindowEnd();

        // Get the selected attributes
        ArrayList alAttribPaths = getAttribPaths();

        // The pager window indexes the filtered list from getAttribPaths. It stops at the list end
        // even when the window reaches past it.
        for (int i = iStartAttr; i < iEndAttr && i < alAttribPaths.size(); i++) {
            // Iterate over the view columns

            String sAttribPath = (String) alAttribPaths.get(i);
            INode node = entry.getNode(sAttribPath);
            // Hidden nodes do not use up a grid column, so grid column numbers stay dense while
            // attribute indexes may skip.
            if (!node.isHidden()) {
                addGridCol(
                    iCol,
                    StringUtils.getNameFromPath(node.getLocalizedPath(m_ctx)),
                    !isReadOnly(node, m_ctgView, entry, null, false, false, true),
                    sAttribPath, NodeView.getAttrTypeImg(m_ctx, node),
                    node.getMaxLength());
                iCol++;
            }
        }
    }

    protected String getCellPropertyPathPrefix(IPropertyName pn) {
        return getWidgetPath() + "/" + CELL + "/" + pn.getName() + "/";
    }

    /**
    * Properties are for the widget instance, not for its cells.
    * In order to target a cell, the property path contains the cell position (i, j).
    */
    protected String getCellPropertyPath(int iCol, int jRow, IPropertyName pn) {
        // For example, column 3 and row 5 give <widgetPath>/cell/value/3/5, with the column before
        // the row. getColForCellProperty and getRowForCellProperty read the segments in that
        // order.
        return getCellPropertyPathPrefix(pn) + iCol + "/" + jRow;
    }

    /**
        * Set the value for the given cell (where cell is the cross point of the given i column and
        * j row).
        * @param iCol The column to target.
        * @param jRow The row to target.
        * @param sValue The value to set for the cell entry node.
        * @throws AustinException 
        */
    protected void setValueForCell(int iCol, int jRow, String sValue) throws AustinException {

		WorkEntryHolder wWorkEntryHolder = (WorkEntryHolder) m_hmWorkEntryHolders.get(jRow + "");
		String sAttribPath = (String) m_hmColIds.get(iCol + "");

		IEntry entry = wWorkEntryHolder.getEntry();
		EntryNode masterNode = entry.getMasterNode();
		EntryNode entryNode = masterNode.getEntryNode(sAttribPath);
		INode node = (entryNode == null) ? null : entryNode.getNode();
		// shouldDisplayNA returns true for a null node, so past this point node is never null.
		if (shouldDisplayNA(entry, node)) {
			return; // display not available, dont set any value
		}

        // For a lookup table node, convert the given key to the lookup item id
        if (node.getBasicType() == BasicTypeEnum.LOOKUP_TABLE_ENUM) {
            // The grid shows lookup-table keys but stores item ids. If the key maps to no id, the
            // typed text is stored unchanged.
            Object lkpItemId = LookupTable.getIdFromKeyIfLookupTable(m_ctx, node, sValue);
            sValue = ((lkpItemId == null) ? sValue : lkpItemId + "");
        }

        // Only the first occurrence of the attribute is written.
        wWorkEntryHolder.setEntryNodeValue(sAttribPath + "#0", sValue, false);
    }

    /**
    * Get a property of the given cell (row/col pair).  If there is no entry for the row,
    * or the property is not supported, this method returns <code>null</code>.
    * @param iCol The col ID to target.  0 is the left-most position; and n is the right-most
    *             position.
    * @param jRow The row ID to target. 0 is the top-most position; and n is the bottom-most 
    *             position.
    * @param pn The property name to get: the value, the select ID or the enabled flag.
    * @return The property value as a String, or <code>null</code>.
    * @throws Exception processing error.
    */
    protected Object getCellProperty(int iCol, int jRow, IPropertyName pn) throws Exception {
        WorkEntryHolder wWorkEntryHolder = (WorkEntryHolder) m_hmWorkEntryHolders.get(jRow + "");
        IEntry entry = (IEntry) m_hmEntries.get(jRow + "");

        // No entry for the row, for example a row index past the current window, yields null for
        // every property.
        if (null == entry) {
            return null;
        }

        boolean isAccessible = entry.isAccessibleAfterFilteredWithSelectionACGs();
        String sAttribPath = (String) m_hmColIds.get(iCol + "");
        String sState = wWorkEntryHolder.getPropertyAsString(WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
        IWorkEntry workEntry = wWorkEntryHolder.getWorkEntry();
        boolean bNew = workEntry.isMarkedNew();
        EntryNode masterNode = entry.getMasterNode();
        boolean bIsEntryLocked = wWorkEntryHolder.isEntryLocked();

        // Get the corresponding entry node, if any
        EntryNode entryNode;
        try {
            // An attribute the entry's node manager cannot resolve is treated as absent. The cell
            // then shows the not-available message and is disabled.
            entryNode = masterNode.getEntryNode(sAttribPath + "#0");
        } catch (AustinException e) {
            entryNode = null;
        }
        INode node = (entryNode == null) ? null : entryNode.getNode();
		// A cell is editable only if the entry passes the selection access check and the node is
		// not read-only for this entry's state, lock and reservation.
		boolean bEnabled = (isAccessible && (!isReadOnly(node, m_ctgView, entry, sState, bNew, bIsEntryLocked)));

        if (pn.equals(ICellWidget.PROPERTY_VALUE)) {
            if (shouldDisplayNA(entry, node)) {
                return m_ctx.getMessage(ResourceList.ITEM_INFO_NOT_AVAILABLE).toString();
            }
            masterNode.populateNonPersisted(null);

            String sValue = "";
            if (entryNode != null) {
                Object value = entryNode.getLastSetAttemptValue();
                if (value != null) {
                    if (value instanceof Date) {
                        // Format dates with the UI date format
                        sValue = DateUtils.UI_DATE_FORMAT.format(value);
                    } else {
                        sValue = value + "";
                    }
                }
            }

            if ((sValue != "") && (entryNode.getNode().getBasicType().num == 9)) {
                String valueStored = StringUtils.checkString(entryNode.getLastSetAttemptValue(), "");
                // This is the reverse of the conversion in setValueForCell: the stored id is shown
                // as its lookup key, falling back to the stored text when there is no key.
                Object key = LookupTable.getKeyFromIdIfLookupTable(m_ctx, entryNode.getNode(), valueStored);
                sValue = (key == null) ? valueStored : key + "";
            }

            return sValue;
        } else if (pn.equals(ICellWidget.PROPERTY_SELECTID)) {
			return (bEnabled) ? getPossibleValuesSetId(node, entryNode) : "";
		} else if (pn.equals(ICellWidget.PROPERTY_ENABLED)) {
			return bEnabled + "";
        } else {
            return null;
        }
    }

    // Render the top left corner
    protected void renderTopLeft(Writer out) throws Exception {
        out.write("<td bgcolor='#c4c4c4' align=left valign=center style=\"border-bottom-width=1; border-bottom-style:solid; border-bottom-color:#000000\">");

        out.write("<table border=0 width=\"100%\">");
        // SELECT ALL
        out.write("<tr>");
        out.write("<td align=left>");
        wSelectAll.render(out, this);
        out.write("</td>");
        out.write("</tr>");

        // Render the pager
        if (wColsPager.getPropertyAsBoolean(IActionWidget.PROPERTY_VISIBLE)) {
            out.write("<tr>");
            out.write("<td align=left>");

            out.write(
                "<font style=\"font-size=8pt\">"
                    + m_ctx.getMessage(ResourceList.CATALOG_INFO_ATTRIBUTES_TXT).toString()
                    + "</font>&nbsp;");

            wColsPager.render(out, this);

            out.write("</td>");
            out.write("</tr>");
        }

        out.write("</table>");

        out.write("</td>");
    }

    // Render the top right corner (i.e, the column headers).
    protected void renderTopRight(Writer out) throws Exception {
        // Column headings
        out.write(
            "<td bgcolor='#c4c4c4' style=\"border-bottom-width=1; border-bottom-style:solid; border-bottom-color:#000000\">");
        out.write("<div id='colheadercelldiv' ");
        out.write(" style=\"");
        out.write(" width:" + getProperty(PROPERTY_GRID_WIDTH) + ";");
        out.write(" height:" + getProperty(PROPERTY_COL_HEADER_HEIGHT) + ";overflow:hidden\" >");

        out.write("<table border=1 style=\"border-collapse=collapse; border-color:#c4c4c4\" cellpadding=0 cellspacing=0>\n");
        out.write("<tr>\n");
        
        // Iterate over the various grid columns
        int iCol = 0;
        // Columns are looked up by the keys "0".."size-1", which addGridCol fills contiguously
        // from 0. Visible columns are renumbered densely for the client ids.
        for (int i = 0; i < m_hmGridCols.size(); i++) {
            IColWidget wColHeader = (IColWidget) m_hmGridCols.get(i + "");
            if (wColHeader.getPropertyAsBoolean(IColWidget.PROPERTY_VISIBLE)) {
                wColHeader.setProperty(IColWidget.PROPERTY_COLNUMBER, iCol + "");

                out.write("<td>");
                out.write(
                    "<div id='colheader_"
                        + iCol
                        + "'"
                        + " style=\"width="
                        + wColHeader.getProperty(IColWidget.PROPERTY_WIDTH)
                        + ";overflow=hidden\">\n");

                wColHeader.render(out, this);

                out.write("</div>");
                out.write("</td>\n");

                iCol++;
            }
        }
        out.write("</tr>\n");
        out.write("</table>\n");

        out.write("</div>\n");
        out.write("</td>\n");
    }

    // Render the left part of the grid.
    protected void renderBottomLeft(Writer out) throws Exception {
        int nbRows = m_hmGridRows.size();

        out.write("<td valign=top bgcolor='#dfdfdf'>\n");

        out.write("<div id='rowheadercelldiv' ");
        out.write(" style=\"position:relative; top:0; left:0;");
        out.write(" height:" + getProperty(PROPERTY_GRID_HEIGHT) + ";");
        out.write(" width:" + getProperty(PROPERTY_ROW_HEADER_WIDTH) + "; overflow:hidden\" >");
        out.write("<table border=0 width=\"100%\" cellpadding=0 cellspacing=0>\n");

        // Let's invoke the various row headers
        for (int j = 0; j < nbRows; j++) {
            IRowWidget wRow = (IRowWidget) m_hmGridRows.get(j + "");
            if (wRow.getPropertyAsBoolean(IRowWidget.PROPERTY_VISIBLE)) {

                String sBgColor;
                // Rows are numbered from 0, so row 0 gets the even color and row 1 the odd color.
                // The cell colors below follow the same rule.
                if ((j % 2) != 0) {
                    sBgColor = getPropertyAsString(PROPERTY_COLORODD);
                } else {
                    sBgColor = getPropertyAsString(PROPERTY_COLOREVEN);
                }
                out.write("<tr bgcolor=" + sBgColor + ">");
                // Render each row
                out.write("<td>");
                out.write("<div" + " id='rowheader_" + j + "' style=\"height=" + wRow.getProperty(IRowWidget.PROPERTY_HEIGHT) + "\">");
                wRow.render(out, this);
                out.write("</div>");
                out.write("</td>\n");
                out.write("</tr>");
            }
        }

        out.write("<tr style=\"height=18\"><td></td></tr>\n");
        out.write("</table>\n");

        out.write("</div>\n");
        out.write("</td>\n");
    }

    /**
    * Render the body of the grid.
    */
    protected void renderBottomRight(Writer out) throws Exception {
        // Wipe the property map of all the cell values
        removeEntriesFromMapWithKeyStartingWith(m_hmProperties, CELL + "/" + ICellWidget.PROPERTY_VALUE.getName() + "/");

        int nbRows = m_hmGridRows.size();

        // We have to specify the #rows and #cols for each row and column
        ArrayList alRowRows = new ArrayList(); // Number of row-rows for each row
        ArrayList alColCols = new ArrayList(); // Number of col-cols for each column
        ArrayList alCellRows = new ArrayList(); // Number of row-rows for each cell
        ArrayList alCellCols = new ArrayList(); // Number of col-cols for each cell
        ArrayList alColIds = new ArrayList(); // The unique column IDs

        ArrayList alColWidths = new ArrayList(); // The columns widths
        ArrayList alColMaxLengths = new ArrayList(); // The columns maxlengths

        ArrayList alRowsColors = new ArrayList(); // The row's colors
        ArrayList alRowsHeights = new ArrayList(); // The row's heights

        // The cell lists are flattened row by row over the visible rows, so the cell at visible
        // row r and column c sits at index r * nbCols + c.
        ArrayList alCellsColors = new ArrayList(); // The cell's colors
        ArrayList alCellsReadonly = new ArrayList(); // The cell's boolean values to indicate if readonly
        ArrayList alCellsValues = new ArrayList(); // The cell's string values
        ArrayList alCellsSelectIds = new ArrayList(); // The cell's select ID values

        int nbCols = 0;
        // Get the list of visible columns

        for (int i = 0; i < m_hmGridCols.size(); i++) {
            IColWidget wColHeader = (IColWidget) m_hmGridCols.get(i + "");
            if (wColHeader.getPropertyAsBoolean(IColWidget.PROPERTY_VISIBLE)) {
                alColIds.add(wColHeader.getProperty(IColWidget.PROPERTY_COLID));
                alColWidths.add(wColHeader.getProperty(IColWidget.PROPERTY_WIDTH));
                // Initialize the number of characters using the label size
                alColCols.add(
                    new Integer(
                        Math.max(8, computeCols(wColHeader.getPropertyAsString(IColWidget.PROPERTY_LABEL)))));
                alColMaxLengths.add(wColHeader.getPropertyAsString(IColWidget.PROPERTY_MAXLENGTH));

                nbCols++;
            }
        }

        for (int j = 0; j < nbRows; j++) {
            IRowWidget wRow = (IRowWidget) m_hmGridRows.get(j + "");
            if (wRow.getPropertyAsBoolean(IRowWidget.PROPERTY_VISIBLE)) {
                alRowRows.add(new Integer(1));

                // Retrieve the row color
                String sBgColor;
                if ((j % 2) != 0) {
                    sBgColor = getPropertyAsString(PROPERTY_COLORODD);
                } else {
                    sBgColor = getPropertyAsString(PROPERTY_COLOREVEN);
                }
                alRowsColors.add(sBgColor);
                alRowsHeights.add(wRow.getPropertyAsString(IRowWidget.PROPERTY_HEIGHT));
                for (int i = 0; i < nbCols; i++) {
                    // Iterate over the various grid columns

                    boolean bReadOnly = (!AbstractWidget.extractBoolean(getCellProperty(i, j, ICellWidget.PROPERTY_ENABLED)));

                    String sValue = StringUtils.checkString((String) getCellProperty(i, j, ICellWidget.PROPERTY_VALUE), "", true);
                    int rows = computeRows(sValue);
                    int cols = computeCols(sValue);

                    if (bReadOnly) {
                        if ((j % 2) != 0) {
                            sBgColor = getPropertyAsString(PROPERTY_COLORODDREADONLY);
                        } else {
                            sBgColor = getPropertyAsString(PROPERTY_COLOREVENREADONLY);
                        }
                    } else {
                        sBgColor = "";
                    }
                    alCellsColors.add(sBgColor);
                    alCellsReadonly.add(bReadOnly ? "readonly" : "");
                    alCellsValues.add(sValue);
					alCellsSelectIds.add(
						AbstractWidget.extractString(getCellProperty(i, j, ICellWidget.PROPERTY_SELECTID)));
                    alCellRows.add(rows + "");
                    alCellCols.add(cols + "");

                    // Measure the number of row and col needed and update the arrays
                    alColCols.set(i, new Integer(Math.max(((Integer) alColCols.get(i)).intValue(), cols)));

                    // A row's line count is the largest line count among its cells: a cell holding
                    // "a\nb\nc" makes the row 3 lines tall.
                    int iLastRow = alRowRows.size() - 1;
                    alRowRows.set(iLastRow, new Integer(Math.max(((Integer) alRowRows.get(iLastRow)).intValue(), rows)));

                    // Index the original value by property
                    setProperty(
                        new PropertyName(
                            CELL + "/" + ICellWidget.PROPERTY_VALUE + "/" + i + "/" + j),
                        sValue,
                        IWidget.CANCEL);
                }
            }
        }

        // Render the scripted grid
        out.write("<td bgcolor='#dfdfdf'>");
        out.write("<span id=\"" + computeAbsolutePath(GRID) + "\"" + " refresh=true>");
        out.write("<script notforscriptbuffer=true>");
        out.write("getFunctionByName('drawGrid')(document,");
        out.write("\"" + getPropertyAsString(PROPERTY_GRID_WIDTH) + "\"");
        out.write(", ");
        out.write("\"" + getPropertyAsString(PROPERTY_GRID_HEIGHT) + "\"");
        out.write(", ");
        out.write(nbCols + "");
        out.write(", ");
        out.write(nbRows + "");
        out.write(", ");
        out.write("\"" + getCellPropertyPathPrefix(ICellWidget.PROPERTY_VALUE) + "\"");
        out.write(", ");
        writeJSArray(out, alColWidths);
        out.write(", ");
        writeJSArray(out, alRowsHeights);
        out.write(", ");
        writeJSArray(out, alRowsColors);
        out.write(", ");
        writeJSArray(out, alCellsColors);
        out.write(", ");
        writeJSArray(out, alCellsReadonly);
        out.write(", ");
        writeJSArray(out, alCellsValues);
        out.write(", ");
        writeJSArray(out, alCellsSelectIds);
        out.write(");");

        // Create the client grid object
        out.write("setObjectByName('g_grid', newObject('CGrid', " + nbRows + ", " + nbCols + "));");

        // The JS call to set the rows and cols
        out.write("getObjectByName('g_grid').setRowsCols(");
        writeJSArray(out, alRowRows);
        out.write(", ");
        writeJSArray(out, alColCols);
        out.write(", ");
        writeJSArray(out, alColMaxLengths);
        out.write(", ");
        writeJSArray(out, alCellRows);
        out.write(", ");
        writeJSArray(out, alCellCols);
        out.write(");");

        out.write("notifyObjectOnload('g_grid');");

        out.write("</script>");
        out.write("</span>");
 
        out.write("</td>");
    }

    /**
    * Write a JS array like 'new Array("a", "b", "c")' to the HTTP buffer 
    * @param out the HTTP buffer
    * @param al the array list of cell attributes to write to the JS array
    */
    protected void writeJSArray(Writer out, ArrayList al) throws Exception {
        // Two "-1" end markers are appended to the caller's list itself. The list grows by two on
        // every call, so the client sees n + 2 elements for n real values.
        al.add("-1");
        al.add("-1"); // dummy entries to mark the end of the array
        out.write("new Array(");
        for (int i = 0; i < al.size(); i++) {
            // Every element is quoted and JS-escaped, so numbers reach the client as strings too.
            out.write("\"" + StringUtils.escapeForJS(al.get(i) + "") + "\"");
            if (i < al.size() - 1) {
                out.write(", ");
            }
        }
        out.write(")");
    }

    /**
    * Compute the number of cols to use (characters above 255 count twice)
    	*/
    protected int computeCols(String s) {
        int cols = 0;
        for (int i = 0; i < s.length(); i++) {
            // Width counts characters above 255 as two columns: "ab" followed by one such
            // character gives 4.
            cols += (s.charAt(i) > 255) ? 2 : 1;
        }
        return cols;
    }

    /**
    * Compute the number of rows to use (one per line)
    	*/
    protected int computeRows(String s) {
        // "a\nb" gives 2. An empty string still counts as one row.
        return 1 + StringUtils.countOccurences(s, "\n");
    }

    /**
    * Return true if the given property is a cell value property, false otherwise
    */
    protected boolean isCellPropertyValue(IPropertyName pn) {
		// Prefix match only, so any property name starting with "cell/value" is routed to the cell
		// handler.
		return (pn.getName().startsWith(CELL + "/" + ICellWidget.PROPERTY_VALUE.getName()));
    }

    protected int getRowForCellProperty(IPropertyName pn) {
        String sRow = StringUtils.getNameFromPath(pn.getName());
        // The last path segment is the row, "5" in ".../cell/value/3/5". A non-numeric segment
        // gives -1.
        return StringUtils.checkInt(sRow, -1);
    }

    protected int getColForCellProperty(IPropertyName pn) {
        // The column is the segment before the row, "3" in ".../cell/value/3/5". A non-numeric
        // segment gives -1.
        String sCol = StringUtils.getNameFromPath(StringUtils.getParentPath(pn.getName()));
        return StringUtils.checkInt(sCol, -1);
    }

    /**
    * This render all the JS SELECT drop down list.
    * @param out The HTTP buffer
    */
    protected void renderFloatingDropDowns(Writer out) throws Exception {
        for (Iterator i = m_hmPossibleValuesSets.keySet().iterator(); i.hasNext();) {
            // For each different possible values set

            // Get the possible values for this set
            String sSetKey = (String) i.next();
            Set possibleValueSet = (Set) m_hmPossibleValuesSets.get(sSetKey);
            //id is now unique on the page
			String selectId = "select_" + sSetKey;

            // Render the select list (detached from the grid)
            out.write("<span id='" + computeAbsolutePath(selectId) + "' >");
            // The select lists stay hidden and absolutely positioned until the client script shows
            // one over the cell being edited.
            out.write("<div style='visibility=hidden; position:absolute; width=100'>\n");
            out.write(
                "<select id='"
                    + selectId
                + "' _inputElt='' tabindex='-1' "
                + "style='width=100%'\n");
            // We need to let the user cancel the input
            out.write(
                "onkeydown=\"if (this._inputElt != ''"
                    + " && event.altKey && event.ctrlKey && event.keyCode == 13) { CGrid_hideSelect(this) }\" \n");
            // Hide the select list when losing the focus
            out.write(
                "onblur=\"if (this._inputElt != '') { CGrid_hideSelect(this) }\" \n");

            out.write(">\n");

            String[] values = (String[]) possibleValueSet.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

            // Sort the list of possible values if the set was selected 
            // to be sorted
            if ((null != m_hsValuesSetsToSort) && m_hsValuesSetsToSort.contains(sSetKey)) {
                // Two values that both parse as numbers are compared numerically, so "9" comes
                // before "10". Otherwise the comparison falls back to case-insensitive text order.
                Arrays.sort(values, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        String s1 = (String) o1;
                        String s2 = (String) o2;

						try {
							double d1 = Double.parseDouble(s1);
							double d2 = Double.parseDouble(s2);
							return (d1 < d2) ? -1 : ((d1 == d2) ? 0 : 1);
						} catch (NumberFormatException e) {
                            // One of the string couldn't be parsed to a double number :  so, let's consider these values as strings, not as numbers
                            return s1.compareToIgnoreCase(s2);
                        }
                    }

                    public boolean equals(Object obj) {
                        return (obj == this);
                    }

                });
            }

            // Add a first empty line into the list to allow "None"
			out.write("<option value=''>" + m_ctx.getMessage(ResourceList.GENERAL_INFO_NONE).toString() + "</option>");

            // These follow the empty "None" option, so a cell can always be cleared. Each value is
            // JS-escaped in the attribute and HTML-escaped in the text.
            for (int j = 0; j < values.length; j++) {
                String sValue = values[j];
                out.write("<option value='" + StringUtils.escapeForJS(sValue) + "'>" + StringUtils.escapeForHTML(sValue));
                out.write("</option>");
            }
            // End of select
            out.write("</select>\n");
            out.write("</div>");
            out.write("</span>\n");
        }
    }

    /**
    * This method update the rows of the grid depending on the worklist.
    */
    protected void updateGridRows() throws AustinException {
        // Retrieve the list of work entry holders
        WorkEntryHolder[] aWorkEntryHolders = m_wWorkListHolder.getWorkEntryHolders();

        int cGridRows = m_hmGridRows.size();
        int cWorkEntryHolders = aWorkEntryHolders.length;

        // Rows beyond the new holder count are deleted so that row keys stay the contiguous
        // "0".."n-1". The render loops look rows up by index from 0 to size - 1.
        if (cGridRows > cWorkEntryHolders) {
            for (int i = cWorkEntryHolders; i < cGridRows; i++) {
                // remove the extra rows
                GridRowHeader wGridRow = (GridRowHeader) m_hmGridRows.remove(i + "");
                wGridRow.delete();
            }
        }

        // Let's reset the maps
        m_hmWorkEntryHolders.clear();
        m_hmEntries.clear();

        for (int jRow = 0; jRow < cWorkEntryHolders; jRow++) {
            // Existing row widgets are reused and only the missing ones are built. Both holder
            // maps are rebuilt from scratch on every call.
            GridRowHeader wGridRow = (GridRowHeader) m_hmGridRows.get(jRow + "");
			if (null == wGridRow) {
                wGridRow = (GridRowHeader) buildWidget(new WidgetName(WIDGET_ROWHEADER, jRow + ""));
				m_hmGridRows.put(jRow + "", wGridRow);

            }

			wGridRow.setProperty(GridRowHeader.PROPERTY_WORKENTRY_HOLDER, aWorkEntryHolders[jRow]);
			// Listen to the work entry holder to be notified of its changes
			aWorkEntryHolders[jRow].addSyncListener(this);

			// Let's store a new entry in the map
            m_hmWorkEntryHolders.put(jRow + "", aWorkEntryHolders[jRow]);

            // Let's store the entry as well for this new row
            m_hmEntries.put(jRow + "", aWorkEntryHolders[jRow].getEntry());
        }
    }

    /**
    * Add a grid column object
    */
    protected void addGridCol(int iCol, String sLabel, boolean bEditable, String sAttribPath, String sIcon, int nMaxLength) {
        GridColHeader wGridCol = (GridColHeader) m_hmGridCols.get(iCol + "");
        if (null == wGridCol) {
            wGridCol = (GridColHeader) buildWidget(new WidgetName(WIDGET_COLHEADER, iCol + ""));
            wGridCol.setProperty(GridColHeader.PROPERTY_GRID_WIDGET, this);

            m_hmGridCols.put(iCol + "", wGridCol);
        }
        wGridCol.setProperty(GridColHeader.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder);
        wGridCol.setProperty(IColWidget.PROPERTY_LABEL, sLabel);
        wGridCol.setProperty(IColWidget.PROPERTY_COLNUMBER, iCol);
        wGridCol.setProperty(GridColHeader.PROPERTY_EDITABLE, bEditable + "");
        wGridCol.setProperty(IColWidget.PROPERTY_COLID, sAttribPath);
        wGridCol.setProperty(GridColHeader.PROPERTY_COLICON, sIcon);
        // Every column starts at a fixed width of 120, whatever its label or content.
        wGridCol.setProperty(IColWidget.PROPERTY_WIDTH, 120);
        wGridCol.setProperty(IColWidget.PROPERTY_MAXLENGTH, nMaxLength + "");

        // m_hmColIds is what lets cell lookups map a column number back to its attribute path, so
        // it must be kept in step with m_hmGridCols.
        m_hmColIds.put(iCol + "", sAttribPath);
    }

	/**
	 * Return true if the attribute should be replaced with an "info not available" message.
	 * @param entry current entry;
	 * @param node current node
	 * @return true if the entry is not accessible, if the node is null or its basic type is 1, 5 or 13,
	 * 			 or if the entry doesn't contain the attribute; otherwise return false.
	 * @throws AustinException
	 */
	protected boolean shouldDisplayNA(IEntry entry, INode node) throws AustinException {
		boolean isAccessible = entry.isAccessibleAfterFilteredWithSelectionACGs();
		// Returns true when the entry is inaccessible, the node is null, the node has one of the
		// listed basic types, or the entry has no first-occurrence node for the path. Only an
		// accessible entry holding the attribute shows a real value.
		if (isAccessible
			&& (node != null)
			&& (node.getBasicType().num != 1)
			&& (node.getBasicType().num != 5)
			&& (node.getBasicType().num != 13)) {
			EntryNode testEntryNode = entry.getEntryNode(node.getPath() + "#0");
			if (testEntryNode != null) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	* This method return <code>true</code> if the node specified is read only.
	* @param node The node to check.
	* @param ctgView The Custom view object.
	* @param entry The entry.
	* @param sState The state of the Entry.
	* @param bNew The status of the Entry (new/persisted).
	* @return <code>True</code> if the specified node is read only; <code>false</code>
	*         otherwise.
	*/
	protected boolean isReadOnly(INode node, ICtgView ctgView, IEntry entry, String sState, boolean bNew, boolean bIsEntryLocked)
		throws AustinException {
	    // Same as the full form, with bIsEntryForHeader false, so the reservation rules apply.
	    return isReadOnly(node, ctgView, entry, sState, bNew, bIsEntryLocked, false);
	}
	
	protected boolean isReadOnly(INode node, ICtgView ctgView, IEntry entry, String sState, boolean bNew, boolean bIsEntryLocked, boolean bIsEntryForHeader)
		throws AustinException {
		ICollaborationArea ca = (m_wWorkListHolder != null) ? (ICollaborationArea) m_wWorkListHolder.getProperty(WorkListHolder.PROPERTY_COLLABORATION_AREA) : null;
	    // Entry reservation
		boolean bIsEntryReserved = false;
		boolean bIsEntryReservedByAnotherUser = false;
		// The header entry is never a real workflow entry, so the reservation checks are skipped
		// for it.
		if (!bIsEntryForHeader) {
			if ((m_wWorkListHolder != null) && (m_wWorkListHolder instanceof WorkflowWorkListHolder)) {
				WorkflowWorkListHolder wflWorkListHolder = (WorkflowWorkListHolder) m_wWorkListHolder;
				if (ca != null) {
					IStepAtPath stepAtPath = wflWorkListHolder.getWorkflowStep();
					bIsEntryReserved = ca.isEntryReserved(entry.getId(), stepAtPath);
					bIsEntryReservedByAnotherUser =
						ca.isEntryReservedByAnotherUser(entry.getId(), stepAtPath, m_ctx.getSecurityContext().getUserId());
					AbstractStep wflStep = (AbstractStep) stepAtPath.getStep();
					if (null != wflStep) {
						if (wflStep.getReserveEntriesFlag() == true) {
							// When the workflow step reserves entries, any entry that is neither
							// reserved nor new is read-only, whatever its node allows. New entries
							// are exempt.
							if ((bIsEntryReserved == false) && (bNew == false)) {
								return true;
							}
						}
					}				
				}
			}
		}
		// Multi-occurrence nodes are always read-only here. The grid therefore only ever edits the
		// first occurrence ("#0"), matching setValueForCell.
		boolean bRet =
			(node == null)
				|| node.getBasicType() == null
				|| (node.getBasicType().num == 1)
				|| (node.getBasicType().num == 5)
				|| (node.getBasicType().num == 13)
				|| (node.getBasicType().num == 14)
				|| node.isMultiOccurrence()
				|| isInherited(node, entry)
				|| WorkEntryHolder.isReadOnly(
					m_ctx,
					entry,
					sState,
					m_wWorkListHolder,
					m_ctgView,
					ca,
					bNew,
					bIsEntryLocked,
					bIsEntryReservedByAnotherUser,
					node.getPath());
		return bRet;
	}

	protected boolean isInherited(INode node, IEntry entry) throws AustinException {
			// Always false in this class; nothing is treated as inherited.
			return false;
	}

	/**
		* <b>Note:</b>  If you add new BasicTypes that have possible values, it is important that you add
		* it to this predicate.  This predicate specifies whether a given node has possible values and
		* should therefore be rendered as a JS Select Option.
		* <br>
		* @param nodeType The basic type of the node for which we want to determine whether it has 
		* 						   possible values 
		* @return <code>True</code> if the node has possible values, and <code>false</code> otherwise
		* @throws AustinException 
		*/
	protected boolean hasPossibleValues(BasicTypeEnum nodeType) throws AustinException {
		return (
			(nodeType == BasicTypeEnum.STRING_ENUMERATION_ENUM)
				|| (nodeType == BasicTypeEnum.NUMBER_ENUMERATION_ENUM)
				|| (nodeType == BasicTypeEnum.LOOKUP_TABLE_ENUM));
	}

	/**
		* This method returns the id of the possible values set for the given node, and stores the
		* values in m_hmPossibleValuesSets if there are possible values and their number is not
		* above the threshold.  This method also determines if the set needs to be sorted.
		* @param node	The node for which possible values are sought.
		* @param entryNode The entry node of this node.
		* @return The HTML ID of the 'select' element that will be rendered for this set, or
		* the empty string.
		* @throws AustinException 
		*/
	protected String getPossibleValuesSetId(INode node, EntryNode entryNode) throws AustinException {
		// Initialize variables used in the method
		int nThreshold = getPossibleValuesThreshold();

		// Ensure the element type has possible values
		if (node != null && hasPossibleValues(node.getBasicType()) && nThreshold > 0) {
			Set possibleValuesSet = new HashSet();
			try {
				if (node.getBasicType() == BasicTypeEnum.LOOKUP_TABLE_ENUM) {
					// Get the keys of the lookup table
					String sLkpTableName = node.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db);
					// The lookup table id is read from the node's attribute. A non-integer value
					// gives -1.
					int iLkpId = StringUtils.checkInt(sLkpTableName, -1 );
					ILookupTable lkp = m_ctx.getLkpMgr().getById(iLkpId);
					possibleValuesSet.addAll(Arrays.asList(lkp.getKeys()));
				} else {
					// A string or number enumeration
					possibleValuesSet = PossibleValueValidator.getPossibleValuesAsString(m_ctx, node, entryNode);
				}
			} catch (Throwable e) {
				new AustinException("getPossibleValuesAsString failed", e);
				// When the values cannot be computed, the set gets a single marker value, so the
				// cell still shows a list that contains that marker.
				possibleValuesSet.add("** Enumeration Rule Error **");
			}

			// Now that we have a possible set, have it rendered if the set size is > 0
			// and <= the maximum number.
			if (possibleValuesSet.size() > 0 && possibleValuesSet.size() <= nThreshold) {
				// The key is derived from the set's contents, so cells whose nodes offer the same
				// values share a single rendered select.
				String sSetKey = "" + Math.abs(possibleValuesSet.hashCode());
				boolean bSort = false;
				// Sort unless it is a string enumeration with an enumeration rule
				if (node.getBasicType() != BasicTypeEnum.STRING_ENUMERATION_ENUM
					|| null == node.getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db)) {
					bSort = true;
				}
				// 	Let the class know about the new values
				addPossibleValuesSet(sSetKey, possibleValuesSet, bSort);
				// This id must match the element id written by renderFloatingDropDowns ("select_"
				// + key), so that a cell can find its list.
				return "select_" + sSetKey;
			} else {
				return "";
			}

		} else {
			return "";
		}
	}

	/**
		* Returns the threshold for the maximum number of possible values that will
		* be displayed in a JS Select drop down. 
		* @return The threshold.
		* @throws AustinException 
		*/
	protected int getPossibleValuesThreshold() throws AustinException {
		// Falls back to 100 when the user setting is missing or not an integer.
		return StringUtils.checkInt(
			m_ctx.getSecurityContext().getUserSettingValue(
				UserSettingEnum.MULTIEDIT_DROPDOWN_THRESHHOLD_ENUM.db,
				"DEFAULT_INSTANCE"),
			100);
	}

	/**
		* Stores the given possible value set in the possible values sets
		* member variable.
		* @param sSetKey The key of the set.
		* @param possibleValueSet The set of possible values to store.
		* @param bSort If <code>true</code>, then the values must be sorted before
		* displaying them to the user.
		*/
	protected void addPossibleValuesSet(String sSetKey, Set possibleValueSet, boolean bSort) {
		m_hmPossibleValuesSets.put(sSetKey, possibleValueSet);
		if (bSort) {
			m_hsValuesSetsToSort.add(sSetKey);
		}
	}

	protected boolean getUserSettingShowCategorySpecs() throws AustinException {
		// Falls back to false when the user setting is missing or not a boolean.
		return StringUtils.checkBoolean(
			m_ctx.getSecurityContext().getUserSettingValue(
				UserSettingEnum.SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM.db,
				"DEFAULT_INSTANCE"),
			false);
	}
	
	private void removeEntriesFromMapWithKeyStartingWith(HashMap hmPathsObjs, String sPathToDelete) {
		String sPathToDeleteDir = StringUtils.concatPath(sPathToDelete, "/");
		Set entries = hmPathsObjs.entrySet();
		Iterator entryIterator = entries.iterator();
		Map.Entry entry;
		String sPath;
		while( entryIterator.hasNext() ){
			entry = (Map.Entry)entryIterator.next();
			sPath = (String)entry.getKey();
			if( sPath.startsWith(sPathToDeleteDir)) {
				// Entries are removed through the iterator, so the map can shrink during the
				// traversal.
				entryIterator.remove();
			}
		}
	}
}
