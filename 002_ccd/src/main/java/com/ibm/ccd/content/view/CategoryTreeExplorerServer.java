/*
 * Writes JavaScript statements to a Writer that set up and fill the client-side `ctgExplorer` tree
 * for one category tree, reading its parameters from the request and its data and rights from
 * `ctx`. `myGenJavaScript` sends action 0 to `renderConfiguration`, which writes a `versions`
 * array and then the calls that use it. `displayTree` finds the tree by id and version or by name,
 * decides `viewOnly` and whether the root shows children from hierarchy and selection rights, and
 * writes the setup script. It then hands over to `displayTreeSpecific`, whose statements use the
 * `treeModel`, `tree` and `topCategory` variables declared in that earlier output.
 * `browseToCategoryPath` runs `displayTree` first and then expands each prefix of a path, while
 * `browseCategory` expands a single category into the tree already on the client.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.ISecurityContext;
import com.ibm.ccd.common.enum_.gen.CatalogExplorerServerEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.common.StaticSelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class CategoryTreeExplorerServer extends CatalogExplorerServer {
	
	public static final String copyright =
		   "Licensed Material - Property of Example "
		 + ", 5724-I68. "
		 + "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
		 + "US Government Users Restricted Rights - "
		 + "Use, duplication or disclosure restricted by "
		 + "GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Only `browseToCategoryPath` uses this logger, to record the throwable it catches.
	 */
	protected static Logger logger = Logger.getLogger(CategoryTreeExplorerServer.class.getName());
	
	/**
	 * The context and request passed here become the `ctx` and `request` that every method below
	 * reads.
	 */
	public CategoryTreeExplorerServer(AustinContext ctx, HttpServletRequest request) {
        super(ctx, request);
    }
	    
    /**
	 * Subclases should implement this method if they are going to override the default 
	 * 
	 * @param out JspWriter
	 * @param action the action to perform
	 * @return true if the action was managed by the classe, false if the super classe should take care of it.
	 * @throws IOException
	 */
	protected boolean myGenJavaScript(JspWriter out, CatalogExplorerServerEnum action) throws IOException 
	{
		// Only action number 0 is handled here; returning false leaves every other action to the
		// superclass.
		switch (action.num) {
			case 0 :
				renderConfiguration(out);
				return true;
			
			default : return false;
		}
	}
    
	protected void renderSearch(Writer out) throws IOException, AustinException {
		
		// `parseInt` throws NumberFormatException when `ctrId` is missing or not numeric, and this
		// method does not catch it.
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		// `Const.MAX_VERSION` asks for the latest version of the tree.
		ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, Const.MAX_VERSION);
	
		// The relative paths of the primary key, display and path attributes tell the client
		// search which attributes identify, label and locate a hierarchy node.
		ISpec ctrPrimarySpec = ctr.getSpec();
		INode ctrPkNode = ctrPrimarySpec.getPrimaryKeyNode();
		String ctrPk = ctrPkNode.getRelativePath();
		INode ctrDisplayNode = ctr.getDisplayAttribute();
		String ctrDisplay = ctrDisplayNode.getRelativePath();
		INode ctrPathNode = ctr.getPathAttribute();
		String ctrPath = ctrPathNode.getRelativePath();
		
		
		out.write("ctgExplorer.search.hierarchyPkAttribute = \"" + ctrPk + "\"; ");		
		out.write("ctgExplorer.search.hierarchyDisplayAttribute = \"" + ctrDisplay + "\"; ");		
		out.write("ctgExplorer.search.hierarchyPathAttribute = \"" + ctrPath + "\"; ");		
		// The attributes are assigned before `toggleSearch` and `refresh`, so the refresh already
		// uses the new attribute names.
		out.write("ctgExplorer.search.loaded = true; ");
		out.write("ctgExplorer.search.toggleSearch(true); ");
		out.write("ctgExplorer.search.refresh(); ");
		
	}
    
    /**
     *  Render the catalog explorer configuration.
     */
	protected void renderConfiguration(Writer out) throws IOException, AustinException {  
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		// Unlike `renderSearch`, this lookup passes no version.
		ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
		
		renderConfiguration(out,ctr);
	}
	
	/**
	 * Writes a JavaScript `var versions` array of `[label, id]` pairs; for summaries A and B it
	 * writes `['A','idA']` and then `,['B on <date>','idB']`.
	 */
	protected void renderVersions(AustinContext ctx, Writer out, ICategoryTree ctr) throws IOException, AustinException {  
		boolean first = true;
		out.write("var versions = [\n");
		
		// Get the versions of current object
		ArrayList res = ctx.getCatalogMgr().getVersionSummaryForObject(ctr);
		
		// Create the array with versions
		String[] selectTxts = Const.JAVA_LANG_STRING_EMPTY_ARRAY;
		String[] selectValues = Const.JAVA_LANG_STRING_EMPTY_ARRAY;
		// When there are no version summaries, both arrays stay empty, so the output is just `var
		// versions = [` followed by `];`, an empty array.
		if (0 != res.size()) {
			// `j` always equals `i`, so entry `i` comes from summary `i`.
			int j = 0;
			
			selectTxts = new String[res.size()];
			selectValues = new String[res.size()];
			
			for (int i = 0; i < selectTxts.length; i++) {
				GenCtgVerVersion genObj = (GenCtgVerVersion)res.get(j);
				// The date is added to every label except the first; the first label is the name
				// alone.
				selectTxts[i] = "" + genObj.getName() + (0 == i ? "" : " on " + ctx.getDateContext().formatJava4HtmlDateTime(genObj.getDate()));
				selectValues[i] = Integer.toString(genObj.getId());
				j++;
			}
		}
		
		// Names and ids share an index: `versionValues[i]` is the id of `versionNames[i]`.
		String[][] versions = {selectTxts, selectValues};
		String[] versionNames = versions[0];
		String[] versionValues = versions[1];
		
		for (int i = 0; i < versionNames.length; i++) {
			// The `first` flag puts a comma before every entry except the first; labels are
			// JS-escaped, while ids are integers written as they are.
			out.write((first?"":",") + "['" + StringUtils.escapeForJS(versionNames[i]) + "','" + versionValues[i] + "']\n" );
			first = false;
		}
		
		out.write("];\n");
	}
			
	/**
	 * `renderVersions` must run first, because the statements below refer to the `versions`
	 * variable it declares.
	 */
	protected void renderConfiguration(Writer out, ICategoryTree ctr) throws IOException, AustinException {
		// Render versions
		renderVersions(ctx, out, ctr);
		
		out.write("ctgExplorer.conf.setVersions(versions);\n");
		out.write("ctgExplorer.conf.init(versions, null, null);\n");
		out.write("ctgExplorer.conf.refresh();\n");
	}
	
	/**
	 * Return the catalog id associated to the current request.
	 */
	protected int getCtgId(Writer out) throws IOException, AustinException {
		// A value of -1 switches to a lookup by `ctgName`; any other number is returned without
		// change.
		int ctgId = Integer.parseInt(request.getParameter("ctgId"));
		// When ctgId is equal to -1, the catalog is looked up by its name.
		if (ctgId == -1) {
			String ctgName = request.getParameter("ctgName");
			
			ICatalog ctg;
			// A lookup that throws AustinException counts as not found, and the method then
			// returns `CATALOG_ID_DEFAULT_VALUE`.
			try {
				ctg = ctx.getCatalogMgr().getCatalogByName(ctgName);
			} catch (AustinException e) {
				ctg = null;
			}
			if (ctg == null) {
				return Checks.CATALOG_ID_DEFAULT_VALUE;
			}
			ctgId = ctg.getId();
		}		
		return ctgId;
	}
	
	
	/**
	 * Get the list of selection ids: the given selection, or the basic selections of the category tree.
	 */
	protected List getSelectionsList(int selId, int ctrId) {
		List selectionIds;
		// A real selection id gives a one-element list; the default id means every basic selection
		// of the tree.
		if (Checks.SELECTION_ID_DEFAULT_VALUE != selId) {
			selectionIds = new ArrayList();
			selectionIds.add(new Integer(selId));
		} else {
			selectionIds = CategoryTree.getBasicSelectionIdListForCategoryTree(ctx, ctrId);
		}
		return selectionIds;
	}
	

	/**
	 * Display the category tree according to the access rights of the user.
	 */
	
	protected void displayTree(Writer out) throws IOException, AustinException {
		int verId = Integer.parseInt(request.getParameter("verId"));
		int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
		int ctgId = getCtgId(out);
		// `SELECTION_ID_DEFAULT_VALUE` is the fallback given to `checkInt` for `selId`.
		int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
		
		ICategoryTree ctr;
		// When ctrId is equal to -1, the category tree is looked up by the name given in ctgName.
		if (ctrId == -1) {
			// NOSEC- False Positive - GetParameter returns safe data, because escapeForJS method is used to format data
			String ctgName = request.getParameter("ctgName");
			
			ctr = ctx.getCatalogMgr().getCategoryTreeByName(ctgName);
			// When no tree has that name, the script shows an error and destroys the explorer, and
			// its JS `return` stops the client script; the Java `return` writes nothing more.
			if (ctr == null) {
				out.write("ctgExplorer.showError(\"Hierarchy [" + StringUtils.escapeForJS(ctgName) + "] has been deleted.\");\n");
				out.write("ctgExplorer.destroy();return;\n");
				return;
			}
			// `ctrId` takes the real id so that the `ctgExplorer.ctrId` written below is never -1.
			ctrId = ctr.getId();
		} else {
		  	ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);
		}
		
	
		// get the root category
		ICategory rootCategory = ctr.getRootCategory();
		
		// viewOnly is false by default
		// this variable is used to configure the toolBar on the js side
		boolean bViewOnly = false;
		
		//Check the access privileges
		int obgId = ctr.getObjectGroupId();

		// This stays false unless a branch below grants some right, so without rights the root
		// reports no children.
		boolean bHasViewableChildrens = false; 

		// Filled only when a catalog is given and the user has none of the three hierarchy write
		// rights; otherwise it stays empty.
		List selectionIds = new ArrayList(); 
		
		//If we have a catalog context attached to the category tree
		if (ctgId != Checks.CATALOG_ID_DEFAULT_VALUE) {
					
			//If we have updaterights for this hierarchy, dont check the selection privileges...
			if 
			( 
				!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes, obgId) &&
				!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__add_hierarchy_nodes, obgId) &&
				!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes, obgId) 
			) 
			{
				//Get the selections list...
				selectionIds = getSelectionsList(selId, ctrId);
	
				//Check if we have viewing permissons on selection
				HashMap privs = CtgView.entryAccessPrivileges(ctx, ctgId, ctrId, 
							selectionIds);
					
				// With a catalog and no write right, view-only access comes either from the
				// hierarchy view right or from the selection-members view privilege returned for
				// the selections.
				boolean bHier_ViewHierarchyNodes = 
						ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__view_hierarchy_nodes, obgId);
				
				//check what we have in our hashmap...
				Object oSelMem_ViewHierarchyNodes = 
						privs.get(
							new Integer (ObjectActionInfo.SelectionMembers__view_hierarchy_nodes)
						);
		
				// A privilege absent from the map counts as false.
				boolean bSelMem_ViewHierarchyNodes = 
						(null != oSelMem_ViewHierarchyNodes) ? 
								((Boolean) oSelMem_ViewHierarchyNodes).booleanValue() : false;
				
				if (bHier_ViewHierarchyNodes  || bSelMem_ViewHierarchyNodes) {
					bViewOnly = true;
					bHasViewableChildrens = rootCategory.getChildrenIds().size()>0;
				}
			} else {			
					// Any one of the three write rights makes the tree editable and lets the root
					// report its children.
					bViewOnly = false;
					bHasViewableChildrens = rootCategory.getChildrenIds().size()>0;
			}
		} // Single category tree secu check(s)
		else {
			// Without a catalog only the hierarchy rights count; with none of the four, both
			// `bViewOnly` and `bHasViewableChildrens` stay false.
			if 
			( 
				!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes, obgId) &&
				!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__add_hierarchy_nodes, obgId) &&
				!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes, obgId) 
			) {
				if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__view_hierarchy_nodes, obgId)) {
					bViewOnly = true;
					bHasViewableChildrens = rootCategory.getChildrenIds().size()>0;
				}
			}
			else {
				bViewOnly = false;
				bHasViewableChildrens = rootCategory.getChildrenIds().size()>0;
			}
		}
		// generate the client side script
		// Do for the head category
		StringBuffer resultBuf = new StringBuffer();
		// This block declares `treeModel` and `tree` as aliases after `newTree()`, and the later
		// statements in this method and in `displayTreeSpecific` rely on them.
		resultBuf.append("\n ctgExplorer.ctrId = ").append(ctrId).append("; ");
		resultBuf.append("\n");
		resultBuf.append(" ");
		resultBuf.append("\n");
		resultBuf.append(" var viewOnly = ").append(bViewOnly).append("; ");
		
		resultBuf.append("\n");
		resultBuf.append(" ctgExplorer.newTree(); ");
		resultBuf.append("\n");
		resultBuf.append(" var treeModel = ctgExplorer.treeModel; ");
		resultBuf.append("\n");
		resultBuf.append(" var tree = ctgExplorer.tree; ");
		
		resultBuf.append("\n");
		// Editing on the client is the inverse of `viewOnly`.
		resultBuf.append(" tree.isEditable = !viewOnly; ");
		resultBuf.append("\n");
		resultBuf.append(" tree.isItemsOnlyOnLeaves = false; ");
		resultBuf.append("\n");
		resultBuf.append(" ");
		
		out.write(resultBuf.toString()); 
		// The buffer is emptied so it can be reused for the root category statement.
		resultBuf.setLength(0);
		
		// Use the localized name of the root category when the tree is localized
		String rootCatName = ctr.getName();
		// The root's display value for the user's entry display locale replaces the tree name only
		// when it is non-empty.
		if (ctr.isLocalized()) {
			Locale loc = UtilBean.getEntryDisplayLocale(ctx);
			String localizedName = rootCategory.getDisplayValueForLocale(loc);
			if ((localizedName != null) && localizedName.length() > 0) {
				rootCatName = localizedName;
			}
		}
		// The arguments are the root category id, the same JS-escaped name three times, and
		// whether the node may be expanded.
		resultBuf.append("var topCategory = treeModel.newCategory(").append(rootCategory.getId()).append(", ");
		resultBuf.append("\"").append(StringUtils.escapeForJS(rootCatName)).append("\", ");
		resultBuf.append("\"").append(StringUtils.escapeForJS(rootCatName)).append("\", ");
		resultBuf.append("\"").append(StringUtils.escapeForJS(rootCatName)).append("\", ");
		resultBuf.append(bHasViewableChildrens).append(");\n");
		
		out.write(resultBuf.toString()); 
		
		// This must come after the `topCategory` statement has been written, since the next
		// statements add that variable under the root.
		displayTreeSpecific(out, ctr, verId);
	}
	
	/**
	 * Write the root node and the security settings of the category tree, then build the tree view.
	 */
	protected void displayTreeSpecific(Writer out, ICategoryTree ctr, int verId) throws IOException, AustinException
	{
		ICategory rootCategory = ctr.getRootCategory();
		String ctrName = ctr.getName(); 
		int ctrId = ctr.getId();
		
		// A placeholder root with id 0, labelled 'Root', holds the real top category, so the real
		// one shows as a single first-level node.
		out.write("treeModel.rootNode = treeModel.newCategory(0, 'Root','Root', 'Root', true);\n");
		out.write("treeModel.rootNode.addCategory(topCategory);\n");
		// Adding users permissions
		ISecurityContext secCtx = ctx.getSecurityContext();
		int ctrObjGrpId = ctr.getObjectGroupId();
		
		// Item actions are always off in this view; the category actions and attribute editing
		// below follow the user's hierarchy rights on the tree's object group.
		out.write("ctgExplorer.security.addItems = false;\n");
		out.write("ctgExplorer.security.searchItems  = false;\n");
		out.write("ctgExplorer.security.deleteItems  = false;\n");
		out.write("ctgExplorer.security.recategorizeItems  = false;\n");
		
		out.write("ctgExplorer.security.addCategories = " + secCtx.hasAccess(ObjectActionInfo.Hierarchy__add_hierarchy_nodes, ctrObjGrpId) + ";\n");
		out.write("ctgExplorer.security.deleteCategories = " + secCtx.hasAccess(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes, ctrObjGrpId) + ";\n");
		out.write("ctgExplorer.security.recategorizeCategories = " + secCtx.hasAccess(ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes, ctrObjGrpId) + ";\n");
		out.write("ctgExplorer.security.editCatalogAttributes = false;\n");
		out.write("ctgExplorer.security.editCategoryTreeAttributes = " + secCtx.hasAccess(ObjectActionInfo.Hierarchy__attributes, ctrObjGrpId) + ";\n");
		// The view is built only after every security flag is set, so the toolbar sees the final
		// rights.
		out.write("tree.rootNode = treeModel.buildView(treeModel.rootNode);\nctgExplorer.setTree(tree);\n");		
	}
	
	/**
	 * Browse the category tree to a category path
	 */
	protected void browseToCategoryPath(Writer out) {
		try {
			// A missing or non-numeric `ctrId` or `verId` throws here and ends up in the catch at
			// the bottom, so no script is written.
			int ctrId = Integer.parseInt(request.getParameter("ctrId"));
			int verId = Integer.parseInt(request.getParameter("verId"));
			String path = request.getParameter("path");
			int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
			boolean showChildren = StringUtils.checkBoolean(request.getParameter("showChildren"), false);
			
			boolean onlyDisplayCategoryIfHasItemsUnderDescendants = false;
			
			ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);
			// A selection is loaded only for a valid id; otherwise rendering gets null.
			ISelection selection = Checks.isSelectionIdValid(selId) ? ctx.getCatalogMgr().getSelectionById(selId) : null;
			
			// deSerialize
			ArrayList catNames = StringUtils.deserialize(path, "\uf8ff");
			
			// display the category tree
			displayTree(out);
			
			// `nid` is read from the first category under the root, which is the `topCategory`
			// that `displayTree` added.
			out.write("var tree = ctgExplorer.tree;var treeModel = ctgExplorer.treeModel;var nid = ctgExplorer.treeModel.rootNode.categories[0].nodes[0].eltId\n");

			int categoryId;
			// `currentPath` grows by one segment on each pass; for segments A, B, C it looks up
			// "A", then "A" sep "B", then all three, using the same separator character that was
			// used to split `path`.
			String currentPath = "";
			
			//Dump neighbour categories tree, with maybe all child elements
			int browseToCatId= -3;
			for (int i = 0; i < catNames.size(); i++) {
				currentPath = currentPath + ((i > 0)? "\uf8ff":"") + catNames.get(i);
				categoryId = tree.getCategoryIdByPath(
					currentPath,
					"\uf8ff"
				);
				browseToCatId = categoryId;
				
				// Every prefix except the last is expanded so the target can be reached; the last
				// one is expanded only when `showChildren` is true.
				if (showChildren || i<(catNames.size()-1)) {
					TrigoTreeView.renderCatNodes(
						ctx, 
						tree, 
						categoryId, 
						(ICatalog)null, 
						verId, 
						onlyDisplayCategoryIfHasItemsUnderDescendants,
						selection,
						new CategoryProcessor(out, categoryId)
					);
							
					// populate the category
					out.write("var nodes = treeModel.getCategory(" + categoryId + ").nodes; var node = nodes[nodes.length-1]; node.obj.isPopulated = true; node.isExpanded=true;\n");
				}
			}
			
			out.write("ctgExplorer.setTree(tree);");
			
			//Highlight
    		highLightTarget(
    			out, 
    			browseToCatId,
				false
    		);
			
			
		} catch (Throwable e) {
			// Any Throwable, parse errors included, is logged and swallowed, so the script written
			// before the failure stays in the output as it is.
			logger.error("Error in browseToCategoryPath", e);
		}
	}
	
	
	/**
	 * Return the selection associated to the current request.
	 */
	public ISelection getSelection(Writer out, AustinContext ctx, ICatalog ctg, int ctgId, int verId) throws IOException {
		ISelection selection = null;
		// A valid `selId` loads that selection from the catalog, and the catalog is fetched only
		// when it is needed.
		int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
	    
	    if (Checks.isSelectionIdValid(selId)) {
	    	if (ctg==null) { ctg = getCatalog(ctx, ctgId, verId); }
	    	selection = ctx.getCatalogMgr().getSelectionById(ctg, selId);

	    } 
	    
	    final String restrictToItemIds = request.getParameter("restrict_to_item_ids");
	    // `restrict_to_item_ids` replaces any selection found by id with a static selection of the
	    // listed items; "3,7" gives items 3 and 7.
	    if (restrictToItemIds != null) {
	    	if (ctg==null) { ctg = getCatalog(ctx, ctgId, verId); }
	    	StaticSelection sel = new StaticSelection(ctx, ctg);
	    	MultiTypeList list = DelimitedStringTools.delimStringToIntArrayList(restrictToItemIds, ",");
        	int len = list.size();
            for (int i=0; i< len; i++) {
                sel.addItemId(list.getInt(i));
            }
            selection = sel;
	    }
		
		return selection;
	}
	
	
	/**
	 * Browse the category tree. Expand only the category.
	 */
	protected void browseCategory(Writer out) throws AustinException, IOException {
		// Every id is parsed before any script is written, so a bad parameter throws before any
		// output.
		int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
		int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
		int catId = Checks.checkCategoryId(request.getParameter("catId"));
		int verId = Integer.parseInt( request.getParameter("verId"));
		int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
		int nId = Integer.parseInt( request.getParameter("nid"));
		// Only "true", in any case, turns the filter on; a missing parameter counts as "false".
		boolean onlyDisplayCategoryIfHasItemsUnderDescendants = 
			StringUtils.checkString(request.getParameter("fruitful"),"false").equalsIgnoreCase("true");
		
		// The node id goes to the client as a quoted string and names the node that is repainted
		// at the end.
		out.write("var nId = '" + nId + "';\n");
		out.write("var tree = ctgExplorer.tree;\n");
		out.write("var treeModel = ctgExplorer.treeModel;\n");
		
		ICategoryTree tree = 
			ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);
		ICatalog ctg = getCatalog(ctx, ctgId, verId);
		ISelection selection = getSelection(out, ctx, ctg, ctgId, verId);
	    
        // Renders the children of `catId` through `CategoryProcessor`, filtered by the selection
        // and by the `fruitful` flag.
        TrigoTreeView.renderCatNodes(
	        ctx, 
			tree, 
			catId, 
			ctg, 
			verId, 
			onlyDisplayCategoryIfHasItemsUnderDescendants,
			selection,
			new CategoryProcessor(out, catId)
        );
		
		// The repaint comes after rendering so the client shows the nodes just written.
		out.write("tree.repaintChildren(nId);\n");
		
	}
    
}
