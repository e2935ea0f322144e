/*
 * Renders one item's attribute values for a single category location as HTML, and writes posted
 * form values back onto that location's attributes. An Info object is built once per page and
 * carries the context, view, tab index, path-to-error map, read-only flag and a running domId
 * counter; renderers advance the counter so element ids stay distinct. renderView picks renderNode
 * for the whole tree or renderPath for one path. renderNode splits children with filterEntryNode,
 * and renderEntryNodes sends them to the section, tabular or multi-value renderers and recurses
 * into groups. Form inputs are named by entry node exact path, and inheritance choices are posted
 * under INH_PREFIX plus that path; saveIntoItem reads both back through setEntryNodeValue, and
 * saveToDB commits or rolls back around saving the work list.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.content.common.CatalogMgr;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.content.widgets.EntryNodeWidget;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.InheritanceValue;
import com.ibm.ccd.element.common.TypeConversionException;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.validators.PossibleValueValidator;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.ILightCategoryTree;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.UnsetObject;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import lombok.SneakyThrows;

/**
 * Helper class for item location related JSP script
 */
public class LocationAttributesUiHelper {
	/**
	 * Delimiter that writeTabularData uses to split the entries of Info.categoryPathInfo into
	 * category ids and display pieces, and to join the inherited-category path it builds.
	 */
	public static final String NULL_VALUE = "\uf8FF";

	/**
	 * Lookup tables with fewer entries than this get a select in getEditCtrl, and larger ones get
	 * a text input. The value is read from the max_lookup_dropdown setting, and checkInt falls
	 * back to 25 when that setting cannot be parsed.
	 */
	public final static int MAX_LOOKUP_DROPDOWN = com.ibm.ccd.common.util.StringUtils.checkInt(Configuration
			.getValue("max_lookup_dropdown"), 25);

	/**
	 * Image URLs for the inherit and override icons, used by renderSectionHdr for groups and by
	 * writeInhMarker for single values.
	 */
	public final static String ICON_SRC_INH = "/locales/en_US/images/newlook/node_attrib_inherit.gif";
    public final static String ICON_SRC_NOT_INH = "/locales/en_US/images/newlook/node_attrib_override.gif";

    public final static String ICON_SRC_EDITOR = "/12x12.png";

    public final static String ICON_SRC_NULL = "/locales/en_US/images/null.png";
    public final static String ICON_SRC_NOT_NULL = "/locales/en_US/images/not-null.png";
    
    /**
     * Add-instance and delete-instance icons, written by the multi-value header and pager markup.
     */
    public final static String ICON_SRC_INST_ADD = "/locales/en_US/images/newlook/item_detail_add_icon.gif";
    public final static String ICON_SRC_INST_DEL = "/locales/en_US/images/newlook/item_detail_delete_icon.gif";
    
    /**
     * Upper bound on characters shown by getViewCtrl before the text is cut and " ..." is
     * appended; assigned by the static block below.
     */
    public static int CHAR_CNT_FOR_RO_VIEW = 0;
    static {
    	// A missing setting gives -1, and a non-numeric one makes parseInt throw during class
    	// initialization. Any value of zero or less becomes Integer.MAX_VALUE, so nothing is cut;
    	// with 40, a 50-character value shows its first 40 characters plus " ...".
    	int cnt = Integer.parseInt(
    			Configuration.getValue("CHAR_CNT_FOR_RO_VIEW", "-1"));
    	if ( cnt <= 0 )
    		cnt = Integer.MAX_VALUE;
    	
    	CHAR_CNT_FOR_RO_VIEW = cnt;
    }
    
	/**
	 * Sentinel -1 meaning no index or id: no lookup table facet, no inheritance source, no last
	 * category, or no instance index for tabular rendering.
	 */
	private static final int IDX_NOT_SPECIFIED = -1;

	/**
	 * Request parameter that renderInputForCatalogs prefers over its computed list of catalogs.
	 */
	public static final String INPUT_REL_CATALOGS = "rel_ctg_names";
	
	/**
	 * Mutable per-render state shared by every renderer in this class. domId is post-incremented
	 * by renderers that need fresh element ids. isFirst turns false once the first editable row
	 * has written the focus script. iTab indexes view.getTabs() and is -1 when the view has no
	 * tabs. nodesProcessed is read by populateHelpUrlMap and must hold INode objects.
	 */
	public static class Info {
		/**
		 * Maps each category id (Integer) on the location's ancestry to an HTML-escaped breadcrumb
		 * of display names ending at that category; filled once by the constructor.
		 */
		private Map idToPathMap;
		public final AustinContext ctx;
		public boolean ro;
		public final Map pathToError;
		public int iTab;
		public final Set /*INode*/ nodesProcessed = new HashSet();
		public final ICtgView view;
		public final IEntry entry;
		public final HttpServletRequest request;
		public boolean isFirst = true;
		public int domId = 1;
		/**
		 * Index 0 holds the category display path and index 2 the category ids, both split on
		 * NULL_VALUE by writeTabularData; the pieces are expected to line up by position.
		 */
		public String[] categoryPathInfo = null;
		public ICategory location = null;

		public Info(
				AustinContext ctx,
				boolean ro, 
				Map pathToError, 
				int iTab, 
				IEntry entry,
				ICtgView view,
				HttpServletRequest request,
				String[] categoryPathInfo,
				ICategory location
				) {
			this.ctx = ctx;
			this.ro = ro;
			this.pathToError = pathToError;
			this.iTab = iTab;
			this.entry = entry;
			this.view = view;	
			this.request = request;
			this.categoryPathInfo = categoryPathInfo;
			this.location = location;
			
			// location must be non-null, because it is dereferenced here to reach its category
			// tree.
			ICategoryTree ctr = location.getCategoryTree();
			// Only the first result row is used. Its element 0 is the display path and element 4
			// the id path, both "/"-separated with tokens aligned by position, so there must be at
			// least as many display tokens as id tokens.
			List res = ctr.getDisplayPathsForCategory(location.getId(),
					Const.MAX_VERSION, "/", "/", "/");
			String[] paths = (String[]) res.get(0);

			Map idToPath = new HashMap();
			String displayPath = paths[0];
			String idPath = paths[4];
			List displayTokens = StringUtils.split(displayPath, "/"); 
			List idTokens = StringUtils.split(idPath, "/"); 

			// Builds cumulative prefixes. For ids 1/5/9 and names Root/Shoes/Boots, id 1 maps to
			// "Root", id 5 to "Root &#xBB Shoes" and id 9 to "Root &#xBB Shoes &#xBB Boots". Each
			// name is escaped before it is appended, and the separator is added only after the map
			// entry is stored.
			StringBuffer buf = new StringBuffer();
			for ( int i = 0; i < idTokens.size(); i++ ) {
				int id= Integer.parseInt((String)idTokens.get(i));
				buf.append(StringUtils.escapeForHTML(
						(String)displayTokens.get(i)));
				idToPath.put(new Integer(id), buf.toString());
				buf.append(" &#xBB ");
			}
			
			idToPathMap = idToPath;
		}

		/**
		 * Returns null for any id that is not on the location's ancestry.
		 */
		public String getPathForLocationId(int locId) {
			return (String)idToPathMap.get(new Integer(locId));
		}
	}

	public static void mainRenderer(
			AustinContext ctx, 			
			Writer out,					
			HttpServletRequest request
) {
	}

	
	/**
	 * Renders with a section header; see the overload below.
	 */
	public static void renderNode(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode en,				
			Info info
			) 
	throws IOException, AustinException {
		renderNode(ctx, out, en, info, /*showHeader*/ true);
	}
	
	/**
	 * Children that are leaves or multi-occurrence nodes are collected into one section for en,
	 * and other group children are rendered afterwards through renderEntryNodes. A null en writes
	 * nothing.
	 */
	public static void renderNode(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode en,				
			Info info,
			boolean showHeader
			) 
	throws IOException, AustinException {
		List /*EntryNode*/ leaves = new ArrayList();
		List /*EntryNode*/ toDo = new ArrayList();

		if ( en != null ) {
			filterEntryNode(ctx, out, en, leaves, toDo, info, true);
			renderEntryNodes(ctx, out, en, leaves, toDo, info, showHeader);
		}
	}

	/**
	 * For a localized node, the per-locale child nodes from EntryNodeWidget are used; otherwise
	 * only the children on the current view tab are used, via getChildrenForList. When
	 * sepLeavesFromGrps is false, every child goes to leaves, which is how the tabular renderers
	 * collect every cell of an instance.
	 */
	public static void filterEntryNode(
			AustinContext ctx, 			/* InParam */
			Writer out, 				/* InParam */
			EntryNode en, 				/* InParam */
			List leaves, 				/* OutParam */
			List toDo, 					/* OutParam */
			Info info, 					/* Redundant */
			boolean sepLeavesFromGrps 	/* InParam */
			) throws AustinException {
		if ( en != null ) {
			INode inode = en.getNode();

			List children = 
				inode != null && inode.isLocalized()
				? EntryNodeWidget.getLocaleNodes(ctx, en.getEntry().getContainer(), info.view, en)
				: getChildrenForList(en, info);
			
			if ( children != null ) {
				for (Iterator it = children.iterator(); it.hasNext();) {
					EntryNode child = (EntryNode) it.next(); 
					INode n = child.getNode();

					// Each child is expected to have a non-null node.
					boolean bLeaf = n.isLeaf();
					boolean bMultiOccurrences = n.isMultiOccurrence();
					
					// A multi-occurrence group is bucketed with the leaves, so it appears as a row
					// in the parent section (renderRow shows an instance-count link) instead of
					// being expanded in place.
					List listBucketToAdd = sepLeavesFromGrps 
						? bLeaf || bMultiOccurrences 
							? leaves
							: toDo
						: leaves;
					
					listBucketToAdd.add(child);
				}
			}
		}
	}
	
	/**
	 * Renders every instance of one multi-occurrence attribute; leaves must be non-empty, and the
	 * node of the first entry governs limits and read-only state for all of them. It writes a
	 * header with the instance marker stripped, then a pager strip with add and delete icons when
	 * editable, then one row per instance.
	 */
	public static void renderNonGroupingMultiValue(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode parent,			
			List leaves,				
			Info info
	) throws IOException, AustinException
	{
        EntryNode child = (EntryNode) leaves.get(0);
        INode inode = child.getNode();

        boolean isRo = isReadOnly(inode, info) || info.ro;
        String disableDel = leaves.size() <= 1 ? "disabled " :  "";
        String disableAdd = leaves.size() >= inode.getMaxOccurrence() ? "disabled " : "";

        int i = 0;
		// One domId is reserved for the whole group: the header, the pager container and each
		// instance editor all use it.
		int domId = info.domId++;

		/*
		 * Render header
		 */
        renderSectionHdr(ctx, out, child, /*stripLastInstMarker*/ true, domId, info);

        int max = inode.getMaxOccurrence();
        // -1 means unbounded and the attribute is left out; a maximum of 5 yields ` mx="5" `, and
        // the minimum is handled the same way.
        String maxStr = max == -1 
        	? "" 
        	: " mx=\"" + max + "\" "; 
        	
        int min = inode.getMinOccurrence();
        String minStr = min == -1 
        	? "" 
        	: " mn=\"" + min + "\" "; 

        if (!isRo) {
	        out.write("<div path=\"" + (StringUtils.escapeForHTML(child.getExactPath())) + "\" id='grp" + (domId) + "' " +
	        		minStr + maxStr +
	        		"class=\"" + (CLASS_SECTION_ROW) + " " + (CLASS_SECTION_ROW_ODD) + "\">");
	
	        out.write("<span style='display:none;'><script>document.write(GrpMltValPager.newInstance(" + (0) + "," +
                           leaves.size() + "," + (1) + ", '" + (domId) + "'" +
                       "));</script></span>");

	        out.write(" <span style='vertical-align:middle;'><img onclick='asi(" + (domId) + ");return false;' align=absmiddle src='" + 
	        		ICON_SRC_INST_ADD + "'>" +
	                " <img onclick='dsi(" + (domId) + ");return false;' align=absmiddle src='" + ICON_SRC_INST_DEL + "'></span>");

	        out.write("</div>");
        }
        
        for (Iterator it = leaves.iterator(); it.hasNext(); i++) {
            child = (EntryNode) it.next();
            
			// Row classes alternate by instance position, starting with the even class at index 0.
			String rowClass = CLASS_SECTION_ROW + " " + (i % 2 == 0 ? CLASS_SECTION_ROW_EVEN : CLASS_SECTION_ROW_ODD);

            String classValEdit = CLASS_VALUE;

			if (!isRo) {
                EditCtrl editCtrl = getEditCtrl(ctx, child, info, domId);
                // In edit mode each row gets a 'del' checkbox whose value is the instance
                // position, followed by its editor and any validation marker for that instance
                // path.
                out.write("<div class=\"" + (rowClass) + "\">" + 
                          "<div style='display: inline'><input name='del' value='" + i + "' type=checkbox></div><div class=\"" + (classValEdit) + "\">" +                 		
                          (editCtrl.val) + "</div>"
                		  );

                writeValidationErrDiv(ctx, out, info, child.getExactPath());
                out.write("</div>");
            } else {
            	// In read-only mode only the formatted value is written, without a checkbox or
            	// validation marker.
            	String viewCtrl = getViewCtrl(ctx, child);
                out.write("<div class=\"" + (rowClass) + "\">" + 
                		  "<div class=\"" + (classValEdit) + "\">" + 
                		  viewCtrl + 
                		  "</div></div>");
            }
        }        
	}
	
	/**
	 * Loops through each EntryNode in the List and translates into HTML.
	 */
	public static void renderEntryNodes(
			AustinContext ctx, 			/* InParam */
			Writer out, 				/* InParam */
			EntryNode en, 				/* InParam */
			List leaves, 				/* InParam */
			List toDo, 					/* InParam */
			Info info					/* Redundant/InParam/OutParam */
			) 
	throws IOException, AustinException {
		// Renders with section headers; see the overload below.
		renderEntryNodes(ctx, out, en, leaves, toDo, info, /*showHeader*/ true);
	}
	
	/**
	 * First renders the current node's leaves, then each deferred group child in order. With
	 * exactly one leaf under a non-root node, a List element is treated as a list of instances
	 * (tabular for leaf nodes, one-at-a-time for groups), and a single EntryNode becomes a section
	 * headed by that leaf's own path. In every other case the leaves form one section headed by
	 * en.
	 */
	public static void renderEntryNodes(
			AustinContext ctx, 			/* InParam */
			Writer out, 				/* InParam */
			EntryNode en, 				/* InParam */
			List leaves, 				/* InParam */
			List toDo, 					/* InParam */
			Info info,					/* Redundant/InParam/OutParam */
			boolean showHeader
			) 
	throws IOException, AustinException {
		// en must be non-null here, unlike in renderNode.
		INode inode = en.getNode();
		
		/**
		 * Process current node.
		 */
		if ( inode != null && leaves.size() > 0 ) {
			if ( leaves.size() == 1 && !inode.isRoot() ) {
				Object obj = leaves.get(0);

				if ( obj instanceof List ) {
					List values = (List) obj;
					EntryNode first = (EntryNode) values.get(0);
					boolean bLeaf = first.getNode().isLeaf();
					// The instance path with its trailing marker removed is published as the
					// "enPath" request attribute before the instances are rendered.
					String groupingPath = getGroupingPath(first.getExactPath());
					setEntryNodePath(info, groupingPath);
					if ( bLeaf ) {
						LocationAttributesUiHelper.renderMultiValueSectionTabular(
								ctx, 
								out, 
								en, 
								info, 
								-1);
					} else {
						LocationAttributesUiHelper.renderMultiValueGroupSection(
								ctx, 
								out, 
								en, 
								info);
					}
				} else {
					LocationAttributesUiHelper.renderSection(ctx, out, (EntryNode) obj, leaves, info, showHeader);
				}
			} else {
				LocationAttributesUiHelper.renderSection(ctx, out, en, leaves, info, showHeader);
			}
		}

		/**
		 * Process children.
		 */
		for (Iterator it = toDo.iterator(); it.hasNext();) {
			// Deferred children are written after the current section, so nested groups follow the
			// leaf rows in the output. Multi-directory children get the paged single-instance
			// view; others recurse.
			EntryNode child = (EntryNode) it.next();

			if ( !child.isMultiDir() ) 
				renderNode(ctx, out, child, info);
			else
				renderMultiValueGroupSection(
						ctx, 
						out, 
						child, 
						info);
		}
	}

	/**
	 * Stores the grouping path as the "enPath" request attribute.
	 */
	private static void setEntryNodePath(Info info, String groupingPath) {
		// Any later reader of the "enPath" request attribute sees the path last set during this
		// render.
		info.request.setAttribute("enPath", groupingPath);
	}

	/**
	 * Strips the trailing instance marker ('#') from the path <b>if</b> it occurs after the last '/'.
	 * Such a path points at an instance of a multi occurrence attribute.
	 */
	public static String getGroupingPath(String instancePath) {
		// For example "/a/b#2" becomes "/a/b", while "/a#1/b" is returned unchanged because its
		// '#' comes before the last '/'.
		int last = instancePath.lastIndexOf('#');
		
		if ( last != -1 && last > instancePath.lastIndexOf("/") )
			return instancePath.substring(0, last);

		return instancePath;
	}

	/**
	 * Returns, in listing order, every listed-out child of parentEntryNode whose node id equals
	 * node's id, that is all instances of that attribute; the list is empty when there are none.
	 */
	protected static List getChildrenForMultiValue(
			EntryNode parentEntryNode,
			INode node) 
	throws AustinException {
		List res = new ArrayList();
		int id = node.getId();
		List children = 
			parentEntryNode.getChildrenIncludingMultiOccurrenceListedOut();
		for (Iterator it = children.iterator(); it.hasNext();) {
			EntryNode child = (EntryNode) it.next(); 

			if ( child.getNode().getId() == id ) {
				res.add(child);
			}
		}
	
		return res;
	}
	
	protected static List getChildrenForList(
			EntryNode parentEntryNode,
			Info info) 
	throws AustinException {
		// Restricts children to the nodes on view tab info.iTab of info.view.
		return EntryNodeWidget.getChildrenForList(parentEntryNode, info.view, info.iTab, null);
	}
	
	/**
	 * Passes width -1, so the header table gets no full-width style.
	 */
	public static void renderSectionHdr(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode en,				
			boolean stripLastInstMarker,
			int domId,
			Info info
			) 
	throws IOException, AustinException {
		renderSectionHdr(ctx, out, en, stripLastInstMarker, domId, -1, info);
	}

	/**
	 * Writes a breadcrumb header table. Every path segment is a clickable span carrying its
	 * position. Later segments are preceded by » and are looked up in the current location to
	 * detect inherited groups, which get an orange span with a source tooltip. The last segment
	 * shows the node's display name. A trailing cell holds the group inheritance icon for
	 * multi-directory nodes that support inheritance.
	 */
	public static void renderSectionHdr(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode en,				
			boolean stripLastInstMarker,
			int domId,
			int width,
			Info info
			) 
	throws IOException, AustinException {
		String path = en.getExactPath();
	
		// With the marker stripped, a header for "/spec/addr#3" names "/spec/addr", the shared
		// multi-value path.
		if ( stripLastInstMarker )
			path = getMultiValueBasePath(path);
					
		List tokens = new ArrayList();
		
		for (Enumeration st = new StringTokenizer(path, "/"); st.hasMoreElements();) {
			tokens.add(st.nextElement());
		}

		out.write("<table cellpadding=0 cellspacing=0 id=\"en-" + domId + "\" class=\"ui-section-header\"" + 
				(width == -1 ? "" : " style=\"width:100%;\"") +
				"><tr><td path=\"" + StringUtils.escapeForHTML(path) + "\">");
		
		int len = tokens.size();
		// The prefix grows one segment per pass: for tokens spec, a, b it is "/spec", then
		// "/spec/a", then "/spec/a/b", with a slash appended at the end of each pass.
		StringBuffer enPath = new StringBuffer("/");
		String inhMarkerStr = null;
		for (int i = 0; i < len; i++) {
			String token = (String)tokens.get(i);
			enPath.append(token);

			if ( i != 0 ) {
				String grpPath = getGroupingPath(enPath.toString());
				// Passing true to getLocationEntryNode asks for the group node at this prefix in
				// the location being rendered.
				EntryNode currEn = info.entry.
					getLocationEntryNode(info.location, grpPath, true);
				
				String title = null;
				// A group prefix counts as inherited when it has no own children, contains no
				// instance marker and still has children; the first child's location category is
				// reported as the source in the tooltip.
				if ( currEn != null && 
					 currEn.getOwnChildren() == null && 
				     grpPath.indexOf('#') == -1 ) {

					EntryNode [] children = currEn.getChildren();
					if ( children != null && children.length > 0 ) {
						int srcId = children[0].getLocationCategoryId();
						String locPath = info.getPathForLocationId(srcId);
						title = "Group inherited From: " + locPath;

						// A non-null inhMarkerStr tells the code after the loop to write a closing
						// span.
						inhMarkerStr = "";
					}  
				}
					
				out.write(" &#xBB; ");
				if ( title != null ) {
					out.write(("<span style='color:orange' title=\"" + 
							title + "\">"));
				}
				out.write(
						("<span onclick=\"up(" + i + "); return false;\" class=\"ui-attr-link\">"));

				// Only the last segment is renamed. A token "addr#2" under display name "Address"
				// becomes "Address#2", and a token already equal to the display name is kept.
				if ( i == len - 1 ) {
					String display = en.getNode().getEntryNodeDisplayName(ctx);
					if ( !token.equals(display) ) {
						// Any instance marker ("#...") in token is appended to the display name
				
						int idx = token.indexOf('#');
						if ( idx == -1 ) {
							token = display;
						} else {
							token = display + token.substring(idx);
						}
					}
				}
				out.write(StringUtils.escapeForHTML(token));
				out.write("</span>");
			} else {
				out.write("<span onclick=\"up("+ i + "); return false;\" class=\"ui-attr-link\">");
				out.write(StringUtils.escapeForHTML(token));
				out.write("</span>");
			}

			enPath.append("/");
		}
			
		out.write(inhMarkerStr != null
				? "</span>"
				: "");
		
		out.write("</td>");
		
		// The group inheritance icon appears only for multi-occurrence directories whose entry
		// node supports inheritance.
		boolean showInhIcon = en.supportsInheritance() && en.isMultiDir();
		
		/**
		 * Show inheritance icon(s)
		 */
		INode n = en.getNode();
		
		// The inherit icon is shown when isGroupInh holds, and the override icon otherwise.
		boolean isGroupInh = isGroupInh(en, info);
		if ( showInhIcon ) {
            boolean isRo = isReadOnly(n, info) || info.ro;

            boolean useInh = isGroupInh;
            // Because hasInhVal is fixed at true, the icon is enabled and clickable exactly when
            // the node is not read-only.
            boolean hasInhVal = true;
            
            String inhIconSrc = 
            	useInh
            	? ICON_SRC_INH
            	: ICON_SRC_NOT_INH;

            String inhClassStr = 
            	hasInhVal && !isRo ? CLASS_ICON_ENABLED : CLASS_ICON_DISABLED;

            String inhJsStr = 
            	hasInhVal && !isRo 
            	? " onclick='grp_inh()' " 
            	: "";

            out.write("<td align=right><img inh=\"" + useInh + "\" class=\"" + inhClassStr + "\" " + inhJsStr + 
            		"align=absmiddle src='" + inhIconSrc + "'></td>");
		}

		out.write("</tr></table>");
	}
			
	public static void renderSection(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode en,				
			List leaves,				
			Info info					
			) 
	throws IOException, AustinException {
		// Renders with a section header; see the overload below.
		renderSection(ctx, out, en, leaves, info, /*showHeader*/ true);
	}
	
	/**
	 * With a header, a fresh domId is taken and the breadcrumb is written. Without one, the
	 * current info.domId is reused and not advanced, which renderMultiValueGroupSection relies on
	 * so an instance's rows sit under its own header. Then the leaves are written as one table.
	 */
	public static void renderSection(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode en,				
			List leaves,				
			Info info,
			boolean showHeader
			) 
	throws IOException, AustinException {
		int domId = -1;

		if ( showHeader ) {
			domId = info.domId++;
			renderSectionHdr(ctx, out, en, /*stripLastInstMarker*/false, domId, info);
		} else {
			domId = info.domId;
		}

		renderSimpleSection(ctx, out, leaves, info);
	}

	/**
	 * Writes a header row of column labels, then rows start through start+cnt-1. Each row has a
	 * delIdx checkbox holding its absolute index and is clickable to edit that index. values must
	 * be non-empty and start+cnt must not exceed its size.
	 */
	public static void writeTabularData(			
			AustinContext ctx, 			
			Writer out,					
			int domId,
			List values,
			String prefixPath,
			Info info,					
			int start,
			int cnt		
			) 
	throws IOException {
		int len = values.size();
		
		out.write("<div class=\"Av\"><span style='width:20px'><input id=\"checkall_" + domId 
				+ "\" type=checkbox onclick=\"togCb();\"></span>");

		EntryNode first = (EntryNode)values.get(0);
		
		/**
		 * Column headers are taken from the leaves of the first instance.
		 */
		
		List leaves = new ArrayList();
		List toDo = new ArrayList();
		// Column labels come from the first instance only; grouping nodes get no label column.
		filterEntryNode(ctx, out, first, leaves, toDo, info, false);
		for (Iterator it = leaves.iterator(); it.hasNext();) {
			Object obj = it.next();
			if ( obj instanceof EntryNode ) {
				EntryNode en = (EntryNode) obj;
				INode inode = en.getNode();
				
				if ( !inode.isGrouping() ) {
					out.write("<div class=\"" + (CLASS_ROW_LABEL) + "\">" + 
							inode.getEntryNodeDisplayName(ctx) + "</div>");
	        	}
			}
		}

		out.write("</div>");
		
		for(int i = start; i < start + cnt; i++) {
			// Even and odd classes follow the absolute instance index, so zebra striping stays
			// consistent across pages.
			String rowClass = i %2 == 0 ? CLASS_SECTION_ROW_EVEN : CLASS_SECTION_ROW_ODD;
			
			out.write("<div class=\"At " + rowClass + "\"><span style='width:20px'><input name=\"delIdx\" value=\"" + i + "\" type=checkbox></span>");
			out.write("<span style='cursor: hand' onclick=\"editTabularRow(" + i + ");return false;\">");
			EntryNode grpMultiValue = (EntryNode)values.get(i);

			List innerLeaves = new ArrayList();
			List innerToDo = new ArrayList();
			filterEntryNode(ctx, out, grpMultiValue, innerLeaves, innerToDo, info, false);
			for (Iterator valueIt = innerLeaves.iterator(); valueIt.hasNext();) {
				Object obj = valueIt.next();
				if ( obj instanceof EntryNode ) {
					EntryNode en = (EntryNode) obj;
					boolean isInhValue = en.isValueInherited();
					InheritanceValue inhValue = en.getInheritedValue();
					String inhInfo = null;
				    // When the cell has inheritance data, a descriptor is built: "i" or "o", the
				    // source category id, and the display path down to that source.
				    if ( inhValue != null ) {				    	  
				    	  int sourceCategoryId = inhValue.getCategoryId();
				    	  
				    	  // inheritance can be recursive so follow the location path
				    	  // up to the source category
				    	  
				    	  String sourceCategoryIdString = "" + sourceCategoryId;
				    	  
				    	  String categoryIds = info.categoryPathInfo[2];
				    	  String categoryPath = info.categoryPathInfo[0];
				    	  
				    	  List catIds = StringUtils.split(categoryIds, NULL_VALUE);
				    	  List catDisplayPathPieces = StringUtils.split(categoryPath, NULL_VALUE);
				    	  
				    		StringBuffer inhCatPath = new StringBuffer();
							
							int catPathIndex = 0;
							// Walks the ids from the start of the location path, appending each
							// display piece with a leading NULL_VALUE, and stops after the source
							// id; when the id is absent the whole path is appended. For ids 1,5,9,
							// names Root,Shoes,Boots and source 5, substring(1) later yields Root,
							// the delimiter, then Shoes.
							while ( catPathIndex < catIds.size() ) {
								String catId = (String)catIds.get(catPathIndex);
								String catPathPart = (String)catDisplayPathPieces.get(catPathIndex);
								
								inhCatPath.append(NULL_VALUE+catPathPart);
								
								if ( catId.equals(sourceCategoryIdString) )
									break;
								
								catPathIndex++;
							}
							
				    	  inhInfo = 
				    		  (isInhValue 
				    		   ? VALUE_INHERITED 
				    		   : VALUE_OVERRIDEN) + "," + 
				    		  inhValue.getCategoryId() + "," + inhCatPath.substring(1);
				      }

				      String v;
				      // Both branches render through getViewCtrl(ctx, en), which reads
				      // en.getValue(). They differ only in the null check that guards them: the
				      // own value for overridden cells, and the inherited value object for
				      // inherited cells.
				      Object localValue = en.getOwnValue();
				      if ( localValue == null ) {
				          v = "";
				      } else {
				    	  v = getViewCtrl(ctx, en);
				      }
           
				      InheritanceValue inhVal = en.getInheritedValue();
				      String iv = inhVal != null ? getViewCtrl(ctx, en) : "";
				      
				      v = isInhValue ? iv : v;
				      
				      // Inherited cells get the extra class "Au" next to "As".
				      out.write("<div class=\"As" + (isInhValue ? " Au" : "") 
				    		+ "\">" + v + "</div>");
				}
			}

			out.write("</span></div>");
		}
	}
	
	/**
	 * Renders a page of instances of a multi-occurrence group as a table and writes nothing when
	 * values is empty. The header is full width, because any width other than -1 adds that style.
	 * The pager, the add and delete icons and a min/max container precede the rows written by
	 * writeTabularData.
	 */
	public static void renderMultiValueGroupSectionTabular(			
			AustinContext ctx, 			
			HttpServletRequest request,					
			Writer out,					
			List values,				
			Info info					
			) 
	throws IOException, AustinException {
		int len = values.size();
		if ( values != null && len > 0 ) {

			EntryNode first = (EntryNode)values.get(0);
			INode n = first.getNode();

			String path = n.getPath();
			path = StringUtils.escapeForHTML(path);
			path = StringUtils.replaceString(path, "/", " &#xBB; ");
			
			String prefixPath = first.getParent().getExactPath() + "/" + n.getName();
			INode grpNode = first.getNode();

			int domId = info.domId++;
			
			renderSectionHdr(ctx, out, first, /*stripLastInstMarker*/ true, domId, 1, info);
							
			int max = grpNode.getMaxOccurrence();
			String maxStr = max == -1 
				? "" 
				: "mx=\"" + max + "\" "; 
			
			int min = grpNode.getMinOccurrence();
			// A minimum of 0 is sent as mn="1", and -1 omits the attribute.
			String minStr = min == -1 
				? "" 
				: "mn=\"" + (min == 0 ? 1 : min) + "\" "; 

			out.write("<div path=\"" + 
					StringUtils.escapeForHTML(first.getExactPath()) + 
					"\" id='grp" + (domId) + "' " +
					maxStr + minStr + ">");
			

			// Pages hold at most 10 instances.
			int cnt = Math.min(len, 10);
			
			// The requested start is reset to 0 when out of range and then floored to a multiple
			// of 10. With 25 instances, start 17 becomes 10 and shows rows 10 to 19; start 23
			// becomes 20 and shows min(25-20, 10) = 5 rows.
			int start = com.ibm.ccd.common.util.StringUtils.checkInt(
					info.request.getParameter("start"), 0);
		
			if ( start >= len || start < 0 )
				start = 0;
			
			start -= start % 10;
			
			// The client pager receives the page start, total count, page size, group domId and
			// node id.
			out.write("<script>document.write(TabularMultiValuePager.newInstance(" + 
					start + "," + len + "," + cnt + ", '" + domId + "'," + n.getId() + "));</script>");

			out.write(" <span><img onclick='tab_add_inst(" + (domId) + ");return false;' align=absmiddle src='" + ICON_SRC_INST_ADD + "'>" +
					" <img onclick='tab_del_inst(" + (domId) + ");return false;' align=absmiddle src='" + ICON_SRC_INST_DEL + "'>" +
					"</span>");

			out.write("</div>");

			writeTabularData(ctx, out, domId, values, prefixPath, info, start, Math.min(len - start, cnt));
		}
	}
	
	/**
	 * Renders one page of up to 10 instances of a multi-occurrence leaf directory en. An idx other
	 * than -1 replaces the "start" request parameter; renderPath passes the index of a single
	 * requested instance. Each row gets a fresh domId and its value cells from writeRowCore.
	 */
	public static void renderMultiValueSectionTabular(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode en,				
			Info info,
			int idx
			) 
	throws IOException, AustinException {
		HttpServletRequest request = info.request;
		 
		INode n = en.getNode();
		
		BasicTypeEnum type = n.getBasicType();

		/**
		 * Determine multi occurances
		 */
		EntryNode [] children = en.getChildren();
		// A null child array counts as zero instances, giving start 0 and cnt 0, so only the
		// header and the "No instances defined" label are written.
		int len = children != null ? children.length : 0;

		int domId = info.domId++;
		
		renderSectionHdr(ctx, out, en, /*stripLastInstMarker*/ true, domId, info);
		
		int start = idx == -1 ? com.ibm.ccd.common.util.StringUtils.checkInt(
										request.getParameter("start"), 0) : idx;
		
		if ( start < 0 || start >= len )
			start = 0;
		
		// Flooring to the page boundary: idx 13 with 20 instances gives start 10 and cnt
		// min(20-10, 10) = 10.
		start -= start % 10; 
		
		int cnt = Math.min(len - start, 10);
		
		renderMultiValueHeader(out, domId, len, start, /*useInh*/ false, n, en, cnt, info);

		LocationAttributesUiHelper.writeNodeMetaData(out, n);

		out.write("<table cellpadding=0 cellspacing=0 style='table-layout:fixed; width:480px'>");
        out.write("<col width='20'><col width='189'><col width='18'><col width='217'><col width='18'><col width='18'>");

        boolean isRo = isReadOnly(n, info) || info.ro;
        // Add and delete rights ignore the calculated flag (forAddInstance true), so a calculated
        // attribute can still offer delete checkboxes when the view allows it.
        boolean isRoForAddInstance = isReadOnly(n, info, /*forAddInstance*/true) || info.ro;
        // Delete checkboxes are also hidden when the directory is inherited, either as a group or
        // because it belongs to another location category.
        boolean isInh = isMultiValueDirInherited(en, info);

        for(int i = start; i < start + cnt; i++) {
        	// Row ids are taken after the header's, so every row's context menu and editor get
        	// distinct ids.
        	domId = info.domId++;
			String rowClass = CLASS_SECTION_ROW + " " + (i %2 == 0 ? CLASS_SECTION_ROW_EVEN : CLASS_SECTION_ROW_ODD);

			out.write("<tr oncontextmenu=\"cm(" + domId + ");\" class=\"" + rowClass + "\">");

			EntryNode inst = children[i];

			out.write("<td>");
			if ( !isRoForAddInstance && !isInh ) {
				out.write("<input name='delIdx' value=\"" + i + "\" type=checkbox>"); 
			}
			out.write("</td>");

			// The label cell is left empty for instance rows; the shared label is in the header.
			out.write("<td class=\"" + CLASS_ROW_LABEL + "\">"); 
			out.write("</td>");

	            writeRowCore(ctx, out, info, inst, domId);

			out.write("</tr>");
		}

        out.write("</table>");		
	}

	/**
	 * Shows one instance of a multi-occurrence group at a time. The "start" parameter is raised to
	 * 0 when negative and lowered to the last instance when too large; with 3 instances, start 7
	 * becomes 2 and is stored back as the "start" request attribute. The header, the pager and the
	 * instance rows all share the current info.domId, which is not advanced here.
	 */
	public static void renderMultiValueGroupSection(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode en,				
			Info info
			) 
	throws IOException, AustinException {
		INode n = en.getNode();
		boolean useInh = en.shouldUseMultiInheritance();
		int domId = info.domId;
		int start = com.ibm.ccd.common.util.StringUtils.checkInt(info.request.getParameter("start"), 0);

		/**
		 * Determine multi occurances and move to the current element if the start element is out of range
		 */
		EntryNode [] children = en.getChildren();
		int instCnt = children != null ? children.length : 0;

		if ( start < 0 )
			start = 0;

		if ( start >= instCnt && instCnt != 0 ) {
			start = instCnt - 1;
			info.request.setAttribute("start", new Integer(start));
		}
		
		renderSectionHdr(ctx, out, en, /*stripLastInstMarker*/ true, domId, info);

        renderMultiValueHeader(out, domId, instCnt, start, useInh, n, en, /*cnt*/1, info);
		
		// With no instances only the header and the "No instances defined" label are written.
		if ( instCnt > 0 )
			renderNode(ctx, out, children[start], info, /*showHeader*/ false);
	}
	
	/**
	 * True when the group is inherited, or when the directory's entry node comes from a location
	 * category other than the one being rendered.
	 */
	private static boolean isMultiValueDirInherited(EntryNode en, Info info) {
		return isGroupInh(en, info) || 
			   en.getLocationCategoryId() != info.location.getId();
	}

	/**
	 * Writes the pager container for a multi-value directory: path, min and max attributes, then
	 * either the client pager or the "No instances defined" label. Add and delete icons follow
	 * only when the node is editable for adding instances and the directory is not inherited.
	 */
	private static void renderMultiValueHeader(
			Writer out, 
			int domId, 
			int len, 
			int start, 
			boolean useInh, 
			INode n,
			EntryNode en,
			int cnt,
			Info info) throws IOException {
		String path = en.getExactPath();
        boolean isInh = isMultiValueDirInherited(en, info);
        boolean isRo = isReadOnly(n, info, /*forAddInstance*/ true) || info.ro;
        
		int max = n.getMaxOccurrence();
        int min = n.getMinOccurrence();
        
        String minStr = min == -1 
        	? "" 
        	: "mn=\"" + min + "\" ";
        
        String maxStr = max == -1 
        	? "" 
        	: "mx=\"" + max + "\" ";
        
		out.write("<div path=\"" + (StringUtils.escapeForHTML(path)) + "\" id='grp" + (domId) + "' " +
				maxStr + minStr + ">");

		out.write("<span class=\"" + CLASS_INST_PAGER + " " + 
				(len == 0 ? CLASS_NO_INSTANCES_LABEL : "") + "\">");

		if ( len > 0 ) {
	        out.write("<script>document.write(MltValPager.newInstance(" + start + "," +
	                           len + ", " + cnt + ", '" + domId + "'" + "," + n.getId() +
	                       "));</script>");
		} else {
			out.write("No instances defined");
		}

		out.write("</span>");

		if ( !isRo && !isInh) {
			out.write("<span class=\"" + CLASS_INST_ADD_DEL_INH + "\">");
			
            // Adding stays enabled while the count is below max: max 3 with 3 instances disables
            // it, and max -1 never does.
            boolean addInstEnabled = max == -1 || len < max;
            String addInstStr = "Add instance";
            String addInstJs = 
            	addInstEnabled 
            	? "title=\""+addInstStr+"\" onclick='add_inst(" + (domId) + ");return false;' " 
            	: "";

            String addInstClass =
            	addInstEnabled ? CLASS_ICON_ENABLED : CLASS_ICON_DISABLED;

            out.write("<img " + addInstJs + "class=\"" +
                    addInstClass + "\" align=absmiddle src=\"" +
                    ICON_SRC_INST_ADD + "\">");


			/**
			 * Delete instance
			 */
            boolean delInstEnabled = len > min;
            String delInstStr = "Delete instance";
            // Deleting is enabled only while the count exceeds min: min 1 with 1 instance disables
            // it, and 2 instances enable it.
            String delInstJs = 
            	delInstEnabled 
            	? "title=\""+delInstStr+"\" onclick='del_inst(" + (domId) + ");return false;' " 
            	: "";

            String delInstClass =
            	delInstEnabled ? CLASS_ICON_ENABLED : CLASS_ICON_DISABLED;

            out.write(" <img " + delInstJs + "class=\"" +
            		delInstClass + "\" align=absmiddle src=\"" +
                    ICON_SRC_INST_DEL + "\">");
           
            out.write("</span>");
		}
		
		out.write("</div>");
	}

	/**
	 * Only applies to nodes that support inheritance. It holds when the node comes from another
	 * location category, or when it has no own children and its path has no instance marker. The
	 * && groups inside the second alternative.
	 */
	private static boolean isGroupInh(EntryNode en, Info info) {
		String path = en.getExactPath();
		return en.supportsInheritance() &&
			   (en.getLocationCategoryId() != info.location.getId() ||
			    en.getOwnChildren() == null && 
			    path.indexOf('#') == -1);
	}
	
	/**
	 * renders a row in JSP. Extracts inherited value(s) and current value / help url.
	 */
	public static void renderRow(			
			AustinContext ctx, 			
			Writer out,					
			EntryNode leaf,				
			Info info,
			int i
		) throws IOException, AustinException {
		// i is only the row's position in its section and only picks the even or odd class.
		EntryNode child = leaf;

		INode inode = child.getNode();
		String exactPath = child.getExactPath();

		boolean isRo = isReadOnly(inode, info) || info.ro;

		int nodeId = inode.getId();
		// Each row takes a fresh domId that ties its context menu, editor and inheritance input
		// together.
		int domId = info.domId++;
		String rowClass = CLASS_SECTION_ROW + " " + (i % 2 == 0 ? CLASS_SECTION_ROW_EVEN : CLASS_SECTION_ROW_ODD);

		// A row is required when its node needs at least one occurrence or the view marks it
		// required; non-required rows still write the marker span with the hidden class added.
		boolean required = inode.getMinOccurrence() > 0 || info.view.isRequired(nodeId);
		String classMarkerRequired = 
			required 
			? CLASS_MARKER_REQUIRED 
			: CLASS_MARKER_REQUIRED + " " + CLASS_VISIBILITY_HIDDEN;
		
		BasicTypeEnum type = inode.getBasicType();
		
		out.write("<tr oncontextmenu=\"cm(" + domId + ");\" class=\"" + rowClass + "\">");
		out.write("<td>");
		writeNodeMetaData(out, inode);
		out.write("<span class=\"" + classMarkerRequired + "\"" + 
				(required 
						? " title=\"Required\")" 
						: "") + 
				">*</span></td>");
		
		String rowLabel = inode.getEntryNodeDisplayName(ctx);
		
		out.write("<td class=\"" + CLASS_ROW_LABEL + "\">");
		out.write(rowLabel);
		out.write("</td>");

		// Groups and nodes allowing more than one occurrence get a link that passes the exact path
		// and read-only flag to the client group editor, instead of an inline editor.
		if ( type == BasicTypeEnum.GROUPING_ENUM ||
			 inode.getMaxOccurrence() > 1 ) {
			/**
			 * Just display a link to edit children.
			 * Anchor tag must contain href or onClick does not execute.
			 */
			String label = "...";
			int occurCnt = IDX_NOT_SPECIFIED;
			
			// Multi-occurrence nodes show a count, so 1 child gives "1 instance ..." and none
			// gives "0 instances ..."; a plain group keeps "...".
			if ( inode.isMultiOccurrence() ) {
				EntryNode [] children = child.getChildren();
				if ( children != null ) {
					occurCnt = children.length;
				} else {
					occurCnt = 0;
				}
			}
			
			if ( occurCnt >= 0 ) {
				label = occurCnt +
					" " + 
					(occurCnt == 1 ? "instance" : "instances") +
					" ...";
			}
			out.write("<td colspan=3  class=\"" + CLASS_GRP_EDIT + "\"><a href='' onclick=\"editGrp('" + (StringUtils.escapeForJS(exactPath)) + "',"
					+ isRo + "); return false;\">" + label + "</a></td><td>");
			writeValidationErrDiv(ctx, out, info, exactPath);
			out.write("</td>");
		} else {
			writeRowCore(ctx, out, info, child, domId);
		}

		out.write("</tr>");
	}

	/**
	 * Writes an empty span with id meta-<node id> and, when the node has a help URL, an h
	 * attribute holding it JS-escaped, for the client script to read.
	 */
	public static void writeNodeMetaData(Writer out, INode n) throws IOException {
		String helpUrl = n.getHelpURL();

		String helpUrlStr = helpUrl != null ? "h=\""
				+ StringUtils.escapeForJS(helpUrl) + "\" " : "";

		/**
		 * Emits the node id and help url as metadata for the client script
		 */
		out.write("<span id=\"meta-" + n.getId() + "\" "
				+ helpUrlStr + "></span>");
	}	

	/**
	 * Returns true only for the basic type numbers listed and false for every other type.
	 */
	public static boolean hasEditor(BasicTypeEnum type) {
		// basic type numbers that have an editor
        switch (type.num) {
		case 0:
		case 3:
		case 6:
		case 7:
		case 9:
		case 13:
		case 15:
		case 17:
		case 18:
		case 19:
		case 20:
			return true;
		default:
			return false;
        }
	}
	
	/**
	 * Writes four cells for one value: the inheritance marker, the value (editor or read-only
	 * text), the menu marker with a hidden inheritance input, and the validation marker. domId
	 * ties together the element ids the client script looks up.
	 */
	public static void writeRowCore(AustinContext ctx, Writer out, Info info, EntryNode en, int domId) 
	throws IOException {
		INode node = en.getNode();
		boolean isRo = isReadOnly(node, info) || info.ro;
		String path = en.getExactPath();
		
		/**
		 * Inheritance Output 
		 */
		InheritanceValue inhVal = null;
		boolean hasInheritedValue = false;

		/**
		 * Value output
		 */
		out.write("<td valign=top>");

		boolean supportsInheritance = en.supportsInheritance();
	    if ( supportsInheritance ) {
			inhVal = en.getInheritedValue();
			hasInheritedValue = inhVal != null;
	    }

		// A value counts as overridden when it is not inherited or when the node has no
		// inheritance.
		boolean isOverride = !en.isValueInherited() || !supportsInheritance;

		if ( supportsInheritance ) {
			writeInhMarker(out, inhVal, isOverride,
						hasInheritedValue ? inhVal.getCategoryId() : IDX_NOT_SPECIFIED, 
								domId, info, isRo);
	    }
				
		out.write("</td>");

		// From here on, a value owned by another location category is read-only. The marker cell
		// above was already written with the earlier flag, so its click handler depends only on
		// node and view rules.
		isRo = isRo || en.getLocationCategoryId() != info.location.getId();
		
		EditCtrl editCtrl;
		
		if ( !isRo ) {
			editCtrl = getEditCtrl(ctx, en, info, domId);
			
	        out.write("<td class=\"" + CLASS_VALUE + "\">");

			if ( supportsInheritance ) {
		        // Two alternates are written: the inherited value in an anchor hidden when
		        // overriding, and the editor in a span hidden when inheriting. An empty inherited
		        // value shows "&#x78;" with the webding class, and the tooltip names the source
		        // location.
		        String viewCtrl = getViewCtrl(ctx, en, /*useInheritedValue*/ true);
		        boolean isNull = "".equals(viewCtrl);
		        int inhId = -1;
		        String title;
		        if ( inhVal == null ) {
		        	title = "Nothing to inherit";
		        } else {
		        	inhId = inhVal.getCategoryId();
		        	String locPath = info.getPathForLocationId(inhId);
		        	title = "Value inherited from: " + locPath;
		        }
		        
		        out.write(("<a inhId=\"" + inhId + 
		        		"\" class=\"" + CLASS_NOT_A_LINK + " " + (isOverride ? CLASS_NO_DISPLAY : "") + " " +
				        		(isNull ? CLASS_WEBDING_FONT : "") + "\" onkeypress='ov(" + (domId) + ");' onkeydown='rs(" + (domId) + ");' onclick='return false;' " +
						"href='' id=\"inhv-" + (domId) + "\" title=\"" + title + "\">"));
		 
		        if ( !isNull )
		        	out.write(viewCtrl);
		        else
		        	out.write("&#x78;");
		        out.write("</a>");
			}
					 
	        // Only the first editable row on the page writes the initial focus target: the editor
	        // id when overriding, otherwise the "inhv-" anchor.
	        if ( info.isFirst ) {
	        	info.isFirst = false;			        			        	
	        	out.write(("<script>g_onloadFocusEleId = '" + ( isOverride
	        		? "" + (domId)
	        		: "inhv-" + (domId) ) + "';</script>"));
	        }

	        out.write(("<span id=\"notnull-" + (domId) + "\" class=\"" + (isOverride ? "" : CLASS_NO_DISPLAY) + "\">" + 
	        		(editCtrl.val) + "</span>"));
	    } else {
	    	out.write("<td class=\"" + CLASS_VIEW_RO_VALUE + "\">");
	    	out.write(getViewCtrl(ctx, en));
	    }

	    out.write("</td>");

	    out.write("<td class=\"" + CLASS_EDITOR_ICON + "\">");

	    if ( !isRo ) {
	        out.write(
	        		("<span onclick='cm(" + domId + ");' class=\"" + CLASS_MENU_MARKER +
					"\">&#x36;</span>"));
		}
	    
	    // The hidden input is named INH_PREFIX plus the escaped path, and its value is "o" or "i",
	    // a comma and the source id, or -1 when there is nothing to inherit. Inheriting
	    // "/spec/color" from category 42 posts "@/spec/color" = "i,42", which saveIntoItem checks
	    // for the VALUE_INHERITED prefix.
	    if ( !isRo ) {
	    	if ( supportsInheritance ) {
	    		int inhSrcId = inhVal != null 
	    					  	? inhVal.getCategoryId() 
	    				  	  	: IDX_NOT_SPECIFIED;
	    		
	    		String inhInputName = 
	                ("name=\"" + INH_PREFIX + StringUtils.escapeForHTML(path) + "\" ");
	    		
	    		String inhInputValue =
	    			("value=\"" + (isOverride ? VALUE_OVERRIDEN : VALUE_INHERITED)+"," + inhSrcId + "\" ");
	    		
			    out.write("<input id=\"i-" + domId + "\" " + 
			    		inhInputName + inhInputValue +
			    		"type=hidden>");
	    	}
		}

	    out.write("</td>");

		out.write("<td>");
		writeValidationErrDiv(ctx, out, info, path);
		out.write("</td>");
    }

	/**
	 * The icon id is io-<domId>. The v attribute carries the escaped inherited value only when the
	 * value is overridden and an inherited value exists; otherwise it is empty. Read-only rows get
	 * no click handler and the disabled class.
	 */
	private static void writeInhMarker(Writer out, InheritanceValue inhVal,
			boolean isOverride, int catId, int domId, Info info, boolean isRo)
			throws IOException {
		String extra =
		    inhVal == null
		    	|| inhVal.getValue() == null
				|| !isOverride		    	
		    	? ""
		    	: StringUtils.escapeForHTML(""+inhVal.getValue());

		String inhIconSrc =
			isOverride 
			? ICON_SRC_NOT_INH 
			: ICON_SRC_INH;

		out.write(("<img id=\"io-" + (domId) + "\" " + 
				(isRo 
						? "" 
						: "onclick='io(" + (domId) + ");return false;' ") + 
				 "src=\"" + inhIconSrc + "\" title=\"Inherit/Override\" class=\"" +
		         (isRo 
		        		 ? CLASS_ICON_DISABLED
		        		 : CLASS_ICON_ENABLED) +
		         "\" v='" + extra + "'>"));
	}

	/**
	 * Looks up the error for exactPath in info.pathToError, which must be non-null; when one is
	 * present, writes a marker div whose title is the escaped error text, and otherwise writes
	 * nothing.
	 */
	public static void writeValidationErrDiv(
			AustinContext ctx, 			
			Writer out,					
			Info info,				
			String exactPath
		) throws IOException {
		Map pathToError = info.pathToError;
		ValidationError err = (ValidationError) pathToError.get(exactPath);
		if ( err != null ) {

			String classValErr = CLASS_VALIDATION_ERR_MARKER;
            String valErrMarker = "&#x72;";			
            String errType = err.getType().toString(ctx);
            String escErrStr = StringUtils.escapeForHTML(err.toString(ctx));
		                        
            String errAlt = err != null 
            	? "title=\"" + escErrStr + "\" "
            	:""; 
            
        	out.write ("<div " + errAlt + "class=\"" + classValErr + "\">" + valErrMarker + "</div>");
        }
	}
	
	/**
	 * Writes a fixed 480px, six-column table and one row per leaf, numbering rows from 0 for
	 * striping; every element of leaves must be an EntryNode.
	 */
	public static void renderSimpleSection(			
			AustinContext ctx, 			
			Writer out,					
			List leaves,				
			Info info					
			) 
	throws IOException, AustinException {
		int i = 0;

		out.write("<table cellpadding=0 cellspacing=0 style='table-layout:fixed; width:480px'>");
        out.write("<col width='10'><col width='199'><col width='18'><col width='217'><col width='18'><col width='18'>");

		for (Iterator it = leaves.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			renderRow(ctx, out, (EntryNode)obj, info, i++);				
		}

        out.write("</table>");
	}

	/**
	 * Returns true, meaning read-only, when the container is not the latest version. In a
	 * collaboration area it also returns true when the step or area id is -1, when another user
	 * holds the entry, or when the step requires a reservation the entry lacks. Elsewhere it
	 * returns true unless the user may modify items on the catalog's object group or on the entry.
	 * ca and stepAtPath must be non-null when both ids are given.
	 */
	public static boolean checkEntryReadOnly( AustinContext ctx, 
			ICollaborationArea ca, IEntry entry, int caId, int stepId, IStepAtPath stepAtPath)  
	{
		IContainer container = entry.getContainer();
		boolean bIsLatest = container.isLatest();

		if( ! bIsLatest ) 
		{
			return true;
		}
		else 
		{
			boolean bIsColArea = container.isCollaborationArea();
			if( bIsColArea )
			{
				// While in a collaboration area, an item can only be edited if the
				// step in the workflow allows for editing
				if ( stepId == -1 || caId == -1 )
				{
					return true;
				}
				else
				{
					// check if the entry is reserved by another user
					boolean bIsEntryReservedByAnotherUser = false;
					bIsEntryReservedByAnotherUser = ca.isEntryReservedByAnotherUser(entry.getId(), stepAtPath,
								ctx.getSecurityContext().getUserId() );
					if( bIsEntryReservedByAnotherUser )
					{						
						return true;
					}
					else
					{
						// At the step a user is editing the item
						// check if the step requires the entry to be reserved
						AbstractStep wflStep = (AbstractStep) stepAtPath.getStep();
						if (null != wflStep) {
							boolean bIsEntryReserved = false;
							bIsEntryReserved = ca.isEntryReserved(entry.getId(), stepAtPath);
							if ( wflStep.getReserveEntriesFlag() && !bIsEntryReserved)
							{
								return true;
							}
						}
					}
				}
			} else 
			{
				// check if the user has the modify items action on the catalog or on the entry
				boolean bModifyACG = ctx.getSecurityContext().hasAccess(
					ObjectActionInfo.Catalog__modify_items, container.getObjectGroupId() );

				bModifyACG = bModifyACG || CtgView.doesEntryHaveAccess(
						ctx, entry, ObjectActionInfo.SelectionMembers__modify_items);
				
				if ( ! bModifyACG )
				{
					return true;
				}
			}
		}
		return false;
	}	

	public static boolean isReadOnly(INode node, Info info) {
		return isReadOnly(node, info, /*forAddInstance*/ false);
	}

    /**
     * Read-only when the node is null or not editable, when it is calculated (unless only adding
     * instances is checked), or when the view exists and marks it neither editable nor required. A
     * view-required node therefore stays editable even if the view does not list it as editable.
     */
    public static boolean isReadOnly(INode node, Info info, boolean forAddInstance)
    {
        boolean bReadOnly = false;
        
        ICtgView view = info.view;
		IEntry entry = info.entry;
		
        if( 	node == null ||
               !node.isEditable() || 
               (!forAddInstance && node.isCalculated()) ||
               (view!=null?(!view.isEditable(node, entry) && !view.isRequired(node, entry)):false)    )
        {
                bReadOnly = true;
        }
              
        return bReadOnly;
    };
    
	public static String buildSelect(AustinContext ctx, INode node, EntryNode entryNode, String value, int id, String className) {
		// Convenience form with no lookup table and no extra attributes; suited to types whose
		// options come from PossibleValueValidator.
		return buildSelect(ctx, node, entryNode, value, id, "", className, null);
	}
	
	private static String buildSelect(AustinContext ctx, INode node, EntryNode entryNode, String value, int id,
			String extra, String className, ILookupTable lkp) {
		// Options are the keys of every lookup entry when a table is given, and otherwise the
		// possible values from PossibleValueValidator. Any failure there yields a single error
		// option. Since a HashSet collects them, option order is not kept.
		Set possibleValues = new HashSet();

		if ( lkp != null ) {
			ILookupTable.ILkpValues[] lkpValues = lkp.getValues();
			if ( lkpValues != null ) {
				for (int i = 0; i < lkpValues.length; i++ ) {
					possibleValues.add(lkp.getKeyForId(lkpValues[i].getItemId()));
				}
			}
		} else {
			try {
				possibleValues = PossibleValueValidator.getPossibleValuesAsString(ctx, node, entryNode);
			} catch (Throwable e) {
				AustinException ae = new AustinException("getPossibleValuesAsString failed", e);
				possibleValues.add("** Enumeration Rule Error **");
			}
		}

		extra += " onkeydown=\"kd();\" nid=\"" + node.getId() +"\" t=\"" + node.getBasicType().db + "\" onchange=\"m();\" " +
			" id=\"" + id + "\" ";

		String[] p = (String[])possibleValues.toArray(new String[possibleValues.size()]);

		// The select is named by the exact path, matching the parameter names saveIntoItem reads.
		String name = entryNode.getExactPath();

		SelectInputCtrl ctrl =
			new SelectInputCtrl(ctx, name, p,
					className);

		BasicTypeEnum basicType = node.getBasicType();

		// For lookup-table nodes, numeric handling follows the lookup spec's primary key type, so
		// lkp must be non-null for that type.
		if ( basicType == BasicTypeEnum.LOOKUP_TABLE_ENUM ) {
			basicType = lkp.getSpec().getPrimaryKeyNode().getBasicType();
		}
		
		DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(basicType);

		// Number and integer database types mark the list as numeric.
		if (dbType == DbTypeEnum.NUMBER_ENUM
				|| dbType == DbTypeEnum.INTEGER_ENUM) {
			ctrl.setNumberList(true);
		}

		ctrl.setValue(value);

		boolean required = node.getMinOccurrence() > 0;

		ctrl.setNoneOptionIncluded(!required);

		// TODO: implement the select input options / fix selectinputctrl's
		// usage of optionlist check
		ctrl.setNoneOptionIncluded(false);
        
		ctrl.setSelectStr("");

		ctrl.setExtra(extra);
        
		return ctrl.toString();
	}
	
	
	public static String getViewCtrl(AustinContext ctx, EntryNode en) 
	throws AustinException {
		return getViewCtrl(ctx, en, false);
	}
	
	/**
	 * Returns read-only HTML for en.getValue(), or for the inherited value when useInheritedValue
	 * is set, and "" for null. Text is cut to CHAR_CNT_FOR_RO_VIEW and escaped; with a limit of 5,
	 * "abcdefg" gives "abcde ...". Some types then replace that result entirely: dates become
	 * MM/dd/yyyy, flags a disabled checkbox, lookup ids their key, number types non-scientific
	 * text and relationships catalog/key.
	 */
	public static String getViewCtrl(AustinContext ctx, EntryNode en, boolean useInheritedValue) 
	throws AustinException {
		Object rawValue = null;

		if ( useInheritedValue ) {
			InheritanceValue iv = en.getInheritedValue();

			if ( iv != null ) {
				rawValue = iv.getValue();
			}
		} else {
			rawValue = en.getValue();
		}

		if ( rawValue == null )
			return "";
		
		String value = rawValue != null
				? rawValue + ""
				: "";

		String res = value.length() > LocationAttributesUiHelper.CHAR_CNT_FOR_RO_VIEW 
			? value.substring(0, LocationAttributesUiHelper.CHAR_CNT_FOR_RO_VIEW) + " ..."  
			: value;
			
		res = StringUtils.escapeForHTML(res);

		INode n = en.getNode();
        BasicTypeEnum type = n.getBasicType();

        if (rawValue != null) {
	        if ( type == BasicTypeEnum.DATE_ENUM) {
	        	// The casts assume a Date for date types, a Boolean for flags and a Double for
	        	// number types.
	        	Date dateValue = (Date)rawValue;
	        	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy");
	        	if (dateValue != null)
	        		res = dateTimeFormat.format(dateValue);
	        } else if ( type == BasicTypeEnum.FLAG_ENUM ) {
				Boolean checked = (Boolean) rawValue;
				res = ("<input type=checkbox disabled " + (checked.booleanValue() ? "checked" : "") + ">");
	        } else if (type == BasicTypeEnum.LOOKUP_TABLE_ENUM) {
	        	res = StringUtils.escapeForHTML(getLkpKeyById(en, ctx, rawValue+""));
	        } else if ( DBTypeUtility.getDbTypeForBasicType(type) == DbTypeEnum.NUMBER_ENUM) { 
	        	res = ctx.getDateContext().getNumberFormatDoubleNoScientific().format(((Double)rawValue).doubleValue());
	        } else if ( type == BasicTypeEnum.RELATIONSHIP_ENUM ) {
	        	res = StringUtils.escapeForHTML(formatRelationshipAttribute(ctx, rawValue+""));
	        }
        }
        
		return res;
	}

	/**
	 * Resolves a stored lookup entry id to its key, using the table named by the node's lookup
	 * facet; null or "" gives "", and any other value must parse as an int.
	 */
	private static String getLkpKeyById(EntryNode en, AustinContext ctx,
			String value) {
		if ( value != null && !"".equals(value) ) {
			int lkpId = StringUtils.checkInt(
					en.getNode().getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db),
				    IDX_NOT_SPECIFIED);

			ILookupTable lkp = ctx.getLkpMgr().getById(lkpId);
			return lkp.getKeyForId(Integer.parseInt(value));
		}
		
		return "";
	}

	/**
	 * name must already be a full attribute string such as ` name="..." `, and value must be
	 * pre-escaped. extra is placed into the tag as given. maxSize -1 leaves out both maxSize and
	 * maxLength.
	 */
	public static String makeInputCtrl(String className, 
									   String inputType, 
									   String value, 
									   int id, 
									   String name, 
									   BasicTypeEnum type,
									   int maxSize,
									   String extra,
									   int nid) {
		String maxSizeStr = maxSize != -1
								? " maxSize=\"" + maxSize + "\"" +
								  " maxLength=\"" + maxSize + "\""
								: "";
		
		return "<input" + maxSizeStr + " nid=\"" + nid + "\" onkeydown=\"kd();\" onclick=\"field_onclick();\" onactivate=\"field_onactivate();\" onfocus=\"field_onfocus();\" onchange=\"field_onchange();\" " +
		name + " class=\"" + className + "\" t=\"" + type.db + "\" id=\"" + id + "\" type=\"" + inputType + 
		"\" value=\"" + value + "\"" + extra + ">";
	}
	
	/**
	 * val is an item id; a non-numeric value gives "". The query is expected to return exactly one
	 * row, from which columns 2 and 0 are joined as "catalog name/primary key"; any other result
	 * gives "". setRelationshipAttribute parses that same form back into an id.
	 */
	public static String formatRelationshipAttribute(AustinContext ctx, String val) {
		String itemPk = "";
		String ctgName = "";
		int itmId = StringUtils.checkInt(val, -1);
		if (itmId != -1) {
		    String[][] dbRes = QueryExec.getItmPrimKeyAndCtgName( ctx,
		    		ctx.getCompanyId(), ctx.getCompanyId(), 
					itmId, Const.MAX_VERSION, Const.MAX_VERSION, MapTypeEnum.IIM_ENUM.db);
		    if (dbRes != null && dbRes.length == 1) {
				itemPk = dbRes[0][0];
				ctgName = dbRes[0][2];
				return ctgName + "/" + itemPk;
		    }
	    }

		return "";
	}

	/**
	 * Pairs the dom id used for an editor with its HTML.
	 */
	public static class EditCtrl {
		public final int domId;
		public final String val;

		public EditCtrl(int domId, String val) {
			this.domId = domId;
			this.val = val;
		}
	}

	/**
	 * Builds the editor HTML for a value, chosen by basic type number. It starts from the own
	 * value, not the inherited one, HTML-escaped. When the last set attempt failed conversion,
	 * most branches show that raw failed text instead, so the user sees what they typed. The input
	 * is named by the exact path and its id is domId.
	 */
	public static EditCtrl getEditCtrl(
			AustinContext ctx, 		
			EntryNode en,
			Info info,
			int domId
		) throws AustinException {
		INode n = en.getNode();
		
		int nid = n.getId();
		
        Object val = en.getOwnValue();
        BasicTypeEnum type = n.getBasicType();
        
        String escValue = "";

		if ( val != null ) {
			escValue = StringUtils.escapeForHTML(""+val);
		}

		String failed = en.getFailedTypeConversionLastSetAttempt();
		String escFailed = failed != null ? StringUtils.escapeForHTML(failed) : null;

		String res = null;

		String className = CLASS_INPUT;
		
		String name = " name=\"" + StringUtils.escapeForHTML(en.getExactPath()) + "\" ";
		int maxSize = n.getMaxLength();
		int id = domId;
				
        switch (type.num) {
		case 3:
			// Type 3 formats a Date as MM/dd/yyyy and passes it to buildDate; failed text is not
			// used for this type.
			if (val instanceof Date) {
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy");
	        	val = dateTimeFormat.format(val);	        	
			}

			res = buildDate(en, n, val, id, className);
			break;
		case 4:
		{
			escValue = failed != null ? escFailed : escValue; 
			// The checkbox is checked when the text equals "true" ignoring case; the hidden input
			// carries the text under the path name.
			boolean checked = escValue.toUpperCase().equals("TRUE");
			res = "<input  onkeydown=\"kd();\" nid=\"" + nid + "\" onchange=\"m();\" onclick='sCb();' class=\"" + 
				CLASS_INPUT_CB + "\" id=\"" + id + "\" type=\"checkbox\" " + (checked ? "checked" : "") + 
				"><input type=hidden " + name + " value=\"" + escValue + "\">";
		}
		break;
		case 6:
		case 7:
		case 17:
		case 18:
		case 19:
        {
			escValue = failed != null ? escFailed : escValue; 
			res = 
				makeInputCtrl(
						className, 
						"text", 
						escValue,
						id, 
						name,
						type,
						maxSize,
						"",
						nid);
        }
        break;
        case 8:
        {
			escValue = failed != null ? escFailed : escValue; 
			res = 
				makeInputCtrl(
						className, 
						"text", 
						escValue,
						id, 
						name,
						type,
						maxSize,
						"onblur=\"cI(this, true);\" onkeyup=\"cI(this);\"",
						nid);
        }
        break;
        case 9:
		{		
			
			int lkpId = StringUtils.checkInt(
					n.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db),
					IDX_NOT_SPECIFIED);

			// A lookup table must exist for the node's facet id, because size() is called on it
			// directly.
			ILookupTable lkp = ctx.getLkpMgr().getById(lkpId);
			int count = lkp.size();
	
			// Unless the last conversion failed, the stored entry id is replaced by its key for
			// display.
			if ( failed == null )
				val = getLkpKeyById(en, ctx, escValue);
			
			String extra = 
				" lkpId=\"" + lkpId + "\" ";

			// With the default limit of 25, a table of 24 entries gets a select and one of 25 gets
			// a text input carrying the lookup id.
			if (count < MAX_LOOKUP_DROPDOWN) {
				res = buildSelect(
						ctx, n, en, 
						val+"", 
						id,
						extra, 
						CLASS_INPUT,
						lkp);
			} else {
				escValue = failed != null
						? escFailed
						: val != null 
							? StringUtils.escapeForHTML("" + val)
							: "";
				
		        res = makeInputCtrl(className, "text", escValue, id, name, type, maxSize, extra, nid);
			}
		}
		break;
        case 11:
        case 16:
		{
			res = buildSelect(
					ctx, n, en, 
					val+"", 
					id,
					className);
		}		
		break;
        case 12:
		{
			escValue = failed != null ? escFailed : escValue; 
			res = makeInputCtrl(className, "password", escValue, id, name, type, maxSize, "", nid);
		}
		break;
		default:
		{			
			// Check for number types
			if ( res == null && 
				  DBTypeUtility.getDbTypeForBasicType(type) == DbTypeEnum.NUMBER_ENUM) {
					if ( val != null ) {
						escValue = 
							ctx.getDateContext().getNumberFormatDoubleNoScientific().
								format(((Double)val).doubleValue());
					}
					
					escValue = failed != null ? escFailed : escValue; 

					res = 
						makeInputCtrl(
								className, 
								"text", 
								escValue,
								id, 
								name,
								type,
								maxSize,
								" onblur=\"cN(this, true);\" onkeyup=\"cN(this);\"",
								nid);
				} else {
					
					// default: a text area
					
					if( type == BasicTypeEnum.RELATIONSHIP_ENUM )
					{
						escValue = StringUtils.escapeForHTML(formatRelationshipAttribute(ctx, escValue));
					}
					
					escValue = failed != null ? escFailed : escValue;
					
					String maxSizeStr = maxSize != -1
											? " maxSize=\"" + maxSize + "\""
											: "";

					res = "<textarea id=\"" + id + "\" onkeydown=\"kd();\" onclick=\"field_onclick();\" onfocus=\"field_onfocus();\"" +
					maxSizeStr +
			             		    " t=\"" + n.getBasicType().db + "\" rows=\"1\"" +
						" onchange=\"field_onchange();\" "  + name + " class=\"" + className + "\" nid=\"" + nid + "\">" 
						+ escValue + "</textarea>";
				}
		}
		}

		return new EditCtrl(id, res);
	}

	/**
	 * Reports an editor for every type.
	 */
	public static boolean hasFieldEditor(BasicTypeEnum type) {
		return true;
	}

	/**
	 * Writes a text input for a date, named by the exact path; a null value becomes an empty value
	 * attribute.
	 */
	public static String buildDate(EntryNode en, INode n, Object valStr,
			int id, String className) {

		int nid = n.getId();

		if ( valStr == null )
			valStr = "";
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("<input nid=\"" + nid + "\" t=\"" + BasicTypeEnum.DATE_ENUM.db + "\" " +
		           "name=\"" + StringUtils.escapeForHTML(en.getExactPath()) + "\" onchange=\"field_onchange();\" " + 
		           " onblur=\"cD(this, true);\" onkeyup=\"cD(this);\" onkeydown=\"kd();\" " +
		           "onfocus='cZ();'  onclick='cZ();' " +
		           "id=\"" + id + "\" class=\"" + className + "\" type=\"text\" value=\"" + valStr + "\">");	
		
        return buf.toString();
	}

	/**
	 * Returns null when caId is IDX_NOT_SPECIFIED.
	 */
	public static ICollaborationArea getCollaborationArea(AustinContext ctx, int caId) {
		if ( caId != IDX_NOT_SPECIFIED )
			return ctx.getWorkflowMgr().getCollaborationAreaById(caId);

		return null;
	}

	/**
	 * First limits the catalog to its default and user-defined core attribute groups, then adds
	 * the chosen view's groups, so that order matters. The view name is the default database
	 * view's name or "[System Default]", replaced by the step's view name inside a collaboration
	 * area. The item-location sub-view uses ctrId in a collaboration area and 0 otherwise.
	 */
	public static ICtgView getView(
			AustinContext ctx, 
			IItem item,
			IStepAtPath stepAtPath, 
			ICollaborationArea ca, 
			int ctrId
		) {
		ICatalog ctg = item.getCatalog();

		int[] iAttrGroupIds = new int[2];
		iAttrGroupIds[0] = ctg.getDefaultCoreAttributeGroupId();
		iAttrGroupIds[1] = ctg.getUserDefinedCoreAttributeGroupId();
		ctg.setAttributeGroupsToProcess(iAttrGroupIds);

	    // If default view exists use its name otherwise [System Default]
	 	GenSecCviCtgView dbView = ctx.getCtgViewMgr().getDefaultDbView(ctg.getId(), ctg.getTypeEnum());
	    String sViewName = null == dbView ? "[System Default]" : dbView.getViewName();
        ICtgView view;
        
        if (stepAtPath != null && ca != null) {
        	IWorkflowStep ws = stepAtPath.getStep();
            sViewName = ctx.getCtgViewMgr().getCollAreaWflStepViewName(ca, ws);
        	CtgSubView subView = new CtgSubView(CatalogViewEnum.ITEM_LOCATION_ENUM, ctrId);
            view = ctx.getCtgViewMgr().getByName(ctg, sViewName, subView, ws);
        } else {
        	CtgSubView subView = new CtgSubView(CatalogViewEnum.ITEM_LOCATION_ENUM, 0);
            view = ctx.getCtgViewMgr().getByName(ctg, sViewName, subView);
        }
		
		System.out.println("ctg = " + ctg + ", view = " + view);

        int[] agids = view.getListofAttrGroupIds();
        
        ctg.addToAttributeGroupsToProcess(agids);
        
        return view;
    }
	
	/**
	 * Keys this location's validation errors by exact path. Errors whose entry node reports
	 * isInvalid are skipped, as are paths that throw. With duplicate paths the later error wins,
	 * and the map is empty when there are none.
	 */
	public static Map buildPathToErrorMap(ICategory cat, EntryValidationErrors errs) {
		List /*ValidationError*/ invalidAttrsForLocation = 
			errs.getErrsForLocation(cat.getCategoryTree().getId(), cat.getId());

		Map pathToError = new HashMap();

		if ( invalidAttrsForLocation != null ) {
			for (Iterator it = invalidAttrsForLocation.iterator(); it.hasNext();) {
			    ValidationError ve = (ValidationError) it.next();

			    EntryNode en = ve.getEntryNode();
			    
			    if  ( !en.isInvalid() ) {
			        try {
			            pathToError.put(en.getExactPath(), ve);
                    } catch (AustinException e) {}
			    }
			}
		
			return pathToError;
		} else {
			return pathToError;
		}
	}			
	
	/**
	 * Only E_ITEM_NOT_AVAILABLE_IN_LOCATION writes a message; E_OK and any other code write
	 * nothing.
	 */
	public static void renderError(Writer out, int error) throws IOException {
		switch ( error ) {
		case E_OK:
			break;
			
		case E_ITEM_NOT_AVAILABLE_IN_LOCATION:
			out.write("The location you are trying to access is has been made " +
					"Unavailable");
			break;
			
		default:
			
		}
	}

	/**
	 * Null-tolerant counterpart of getGroupingPath: "/a/b#4" becomes "/a/b", while a path with no
	 * '#' or with '#' before its last '/' is returned as is.
	 */
	public static String getMultiValueBasePath(String enPath) {
		if ( enPath != null ) {
			int lastInstDelimIdx = enPath.lastIndexOf('#');
			int lastPathDelimIdx = enPath.lastIndexOf('/');
			
			if ( lastInstDelimIdx > lastPathDelimIdx )
				return enPath.substring(0, lastInstDelimIdx);
		}
		
		return enPath;
	}

	/**
	 * Keeps the last category in the widget under "location_cached_category" and reloads it from
	 * the tree only when the requested id differs.
	 */
	public static ICategory getCategory(ICategoryTree ctr, int catId, IStandAloneWidget widget) {
		ICategory cat = (ICategory)widget.get("location_cached_category");

		if ( cat == null || cat.getId() != catId ) {
			cat = ctr.getCategory(catId);
			widget.put("location_cached_category", cat);
		}
		
		return cat;
	}

	/**
	 * Copies the light category tree stored in the widget under "LCTR" plus ctrId into the
	 * session's short-term cache; widgetPersistLightCtr copies it the other way. Nothing happens
	 * when the source holds no tree.
	 */
	public static void restoreLightCtr(AustinContext ctx, IStandAloneWidget widget, int ctrId) {
		String key = "LCTR"+ctrId;
		ILightCategoryTree lightCtr = 
			(ILightCategoryTree)widget.get(key);
		
		if ( lightCtr != null ) {

			ctx.getSessionContext().putInShortTermCache(key, lightCtr);
		}
	}

	public static void widgetPersistLightCtr(AustinContext ctx, IStandAloneWidget widget, int ctrId) {
		String key = "LCTR"+ctrId;
		ILightCategoryTree lightCtr = 
			(ILightCategoryTree)ctx.getSessionContext().getFromShortTermCache(key);
		
		if ( lightCtr != null ) {
			widget.put(key, lightCtr);
		}
	}

	/**
	 * Writes a script that fills helpUrlMap, keyed by node id, for each processed node with a
	 * non-empty help URL.
	 */
	public static void populateHelpUrlMap(Writer out, Info info) 
	throws IOException {
		out.write("<script>\n");
		Set nodesProcessed = info.nodesProcessed;
		for (Iterator it = nodesProcessed.iterator(); it.hasNext();) {
			INode n = (INode)it.next();

			String helpUrl = n.getHelpURL();

			if ( helpUrl != null && !"".equals(helpUrl) ) {
				out.write("helpUrlMap['"+n.getId()+"'] = \"" + 
						StringUtils.escapeForJS(helpUrl) + "\";\n");
			}
		}

		out.write("</script>\n");		
	}
	
	/**
	 * Returns false only when the posted text fails conversion for its basic type; lookup and
	 * relationship values skip that check because they are keys resolved later. An inherited
	 * choice unsets the own value. An empty string stores NullOverrideObject when the node
	 * supports inheritance, and UnsetObject otherwise.
	 */
	private static boolean setEntryNodeValue(
			AustinContext ctx,
			IEntry item,
			ICategory cat,
			INode inode,
			String path,
			String val,
			boolean inherited
			) {
		// Passing false looks up the node without asking for one to be created; the empty-value
		// branch needs it to exist.
		EntryNode en = item.getLocationEntryNode(cat, path, false);
		
		BasicTypeEnum type = inode.getBasicType();
		
		try {
			if ( type != BasicTypeEnum.LOOKUP_TABLE_ENUM &&
				 type != BasicTypeEnum.RELATIONSHIP_ENUM )
				DBTypeUtility.convertStringToValueWithBasicTypeEnum(val, type);
		} catch ( TypeConversionException e ) {
			return false;
		}
		
		if ( !inherited ) {
			if ( "".equals(val) ) {
				Object v;
				if ( en.supportsInheritance() ) {
					v = NullOverrideObject.getNullObjectForBasicType(type);
				} else {
					v = UnsetObject.getUnsetObjectForBasicType(type);
				}
				
				en.setValue(v);
			} else {
				// Type 3 is stored only if it parses as MM/dd/yyyy, type 9 is resolved through the
				// lookup table, type 13 through the relationship lookup, and all others are stored
				// as text.
				switch ( type.num ) {
				case 3:
					try {
	        			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy");
	        			// SimpleDateFormat is lenient by default, so out-of-range day or month
	        			// numbers roll over and still parse; the posted string, not the parsed
	        			// Date, is stored.
	        			Date dateValue = dateTimeFormat.parse(val);
	        			// the date is only validated here; the original string is stored
	        			item.setLocationAttribute(cat, path, val);
	        		} catch (ParseException e) {
	        			// invalid dates are not stored
					}	        		
					break;
				case 9:
					setLookupTableAttribute(ctx, inode, item, cat, path, val);
					break;
				case 13:
					setRelationshipAttribute(ctx, item, cat, path, val);
					break;
				default:
					item.setLocationAttribute(cat, path, val);
					break;
				}
			}
		} else {
			en.unset();
		}		
		
		return true;
	}

	/**
	 * Stores the id of the lookup table entry for the given key,
	 * or records the key as a failed conversion on the entry node.
	 */
	private static void setLookupTableAttribute(
			AustinContext ctx, 
			INode n, 
			IEntry item,
			ICategory cat,
			String path,
			String val) 
	{
		// Null or empty keys are ignored. A known key stores its entry id as text, and an unknown
		// key is recorded on the entry node as a failed conversion, which getEditCtrl shows again.
		if ( val != null && !"".equals(val) ) {
			int lkpId = StringUtils.checkInt(
					n.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db),
				    IDX_NOT_SPECIFIED);

			ILookupTable lkp = ctx.getLkpMgr().getById(lkpId);
			ILookupTable.ILkpValues entry = lkp.getValuesForKey(val);
			
			if ( entry != null ) {
				int entryId = entry.getItemId();
					
				val = entryId + "";
				item.setLocationAttribute(cat, path, val);
			} else {
				EntryNode en = item.getLocationEntryNode(cat, path, true);
				en.setFailedTypeConversionLastSetAttempt(val);
			}
		}
	}

	/**
	 * Format is: catalog_name/primary_key
	 */
	private static void setRelationshipAttribute(
			AustinContext ctx, 
			IEntry item,
			ICategory cat,
			String path,
			String val) {

		// Exactly two "/"-separated parts are required, so a key that itself contains "/" cannot
		// resolve. The catalog is found by name and the item by primary key at the max version,
		// and its id is stored; any miss records the raw text as a failed conversion.
		List pair = StringUtils.split(val, "/");

		String valStr = null;
		
		if ( pair.size() == 2 ) {
			String ctgName = (String)pair.get(0);
			String itemPk = (String)pair.get(1);

			// check if the item exists and get its id

			ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(ctgName); 
			if ( ctg != null ) {
				DbEntry genItm = 
					GenCtgItmItemTable.getByPrimaryKeyVersion(ctx, ctx.getCompanyId(), ctg.getId(), 
							itemPk, Const.MAX_VERSION,Const.MAX_VERSION);
				
				if ( genItm != null ) {
					valStr = genItm.getId() + "";
				}
			}
		}

		if ( valStr != null ) {
			item.setLocationAttribute(cat, path, valStr);
		} else {
			EntryNode en = item.getLocationEntryNode(cat, path, true);
			en.setFailedTypeConversionLastSetAttempt(val);
		}
	}

	public static String formatValidationErrors(
			AustinContext ctx,
			ArrayList invalidAttrs
		)
	throws AustinException {		
		// Reports only the count of invalid attributes, not which ones.
		int invalidCnt = invalidAttrs.size();

		// reports the number of attributes that failed validation
		return "<img align=absmiddle valign=absmiddle src=\'/locales/en_US/images/newlook/alert_error_leftbar_icon.gif\'>" +
										" Save Failed: " + invalidCnt + " attribute(s) failed validation"; 
	}

	@SneakyThrows
	public static EntryValidationErrors saveToDB(AustinContext ctx, IWorkEntry we, WorkListHolder wlh) 
	{
		boolean success = false;
		try {
			ctx.getDBContext().useTransaction();
			
			wlh.saveMarked(false);
	
			EntryValidationErrors errs = we.getValidationErrors();

			if ( errs == null )
				errs = new EntryValidationErrors();
			
			success = true;
			return errs;
		} finally {
			if ( success )
				ctx.getDBContext().commit();
			else
				ctx.getDBContext().rollback();
		}
	}

	/**
	 * Acts only when lastCatId is set and the item is available in that location; otherwise it
	 * returns null. Each request parameter starting with "/" is taken as an attribute path, and
	 * its companion INH_PREFIX parameter decides inheritance. Values that fail conversion are
	 * recorded on the entry node.
	 */
	public static ICategory saveIntoItem(AustinContext ctx, HttpServletRequest request, IItem item,
			int lastCatId, ICategoryTree ctr, IStandAloneWidget widget) throws AustinException {
		ICategory lastCat = null; 

		if ( lastCatId != IDX_NOT_SPECIFIED ) {
			boolean isAvailable = item.isAvailableInLocation(lastCatId);
			
			if ( isAvailable ) {

				lastCat = getCategory(ctr, lastCatId, widget);

				for (Enumeration it = request.getParameterNames(); it.hasMoreElements();) {
					String paramName = (String)it.nextElement();
					if ( paramName.startsWith("/") ) { 
						String val = request.getParameter(paramName);
						String attrPath = paramName;
						EntryNode en = item.getLocationEntryNode(lastCat, attrPath, true);
						
						INode inode = en.getNode();
						
						String inhStr = request.getParameter(INH_PREFIX + paramName);

						// For example, parameter "@/spec/color" = "i,42" marks "/spec/color" as
						// inherited, so its posted value is not stored.
						boolean inherited = inhStr != null && inhStr.startsWith(VALUE_INHERITED);

						boolean isGood = 
							setEntryNodeValue(ctx, item, lastCat, inode, attrPath, val, inherited);
						if ( !isGood )
							en.setFailedTypeConversionLastSetAttempt(val);
					}
				}
				
				return lastCat;
			}
		}

		return lastCat;
	}

	/**
	 * Resolves enPath under root and falls back to root's first child when the path does not
	 * resolve. A plain single-occurrence attribute renders as a one-row section under its parent,
	 * and a multi-occurrence leaf renders as a tabular page. Groups and localized nodes render as
	 * a paged group when multi-directory, and otherwise as a full node.
	 */
	public static final void renderPath(
			AustinContext ctx,
			Writer out,
			ICtgView view,
			EntryNode root,
			Info info,
			String enPath,
			ArrayList entryList
			)
	throws IOException, AustinException {
		List tabs = view.getTabs();
		if ( info.iTab != -1 ) {
			CtgTab tab = (CtgTab) tabs.get(info.iTab);
		}

		EntryNode testRoot = null;
		try {
			testRoot = root.getEntryNode(enPath);
		} catch (AustinException e) {}

		if ( testRoot != null ) {
			root = testRoot;
		} else {
			root = root.getChildren()[0];
		}

		INode n = root.getNode();
		if ( !n.isGrouping() && !n.isLocalized() ) {
			if ( n.getMaxOccurrence() == 1 ) {
				ArrayList leaves = new ArrayList();
				leaves.add(root);
				renderSection(ctx, out, root.getParent(), leaves, info);
			} else {
				int idx = IDX_NOT_SPECIFIED;
				if ( !root.isMultiDir() ) {
					// path points at a single instance: render its parent starting at that instance
					String path = root.getExactPath();
					// An instance path such as "/spec/sizes#13" gives idx 13, and its parent
					// directory is rendered on the page containing that instance, which starts at
					// 10.
					idx = Integer.parseInt(path.substring(path.lastIndexOf('#') + 1));
					root = root.getParent();
				}
				renderMultiValueSectionTabular(ctx, out, root, info, idx);
			}
		} else {
			boolean isMulti = root.isMultiDir();
			boolean tabular = false;

			if ( enPath.lastIndexOf("/") < enPath.lastIndexOf("#") )
				tabular = false;

			if ( !tabular ) {
				if ( isMulti )
					renderMultiValueGroupSection(ctx, out, root, info);
				else
					renderNode(ctx, out, root, info);
			}
		}
	}

	/**
	 * Builds the script environment with the current location and root node, fills non-persisted
	 * values, optionally writes the tab strip script, then renders the tree or path inside the
	 * content div. With tabs only the current tab's nodes are filled; without tabs everything is
	 * filled and iTab becomes -1. A null view writes nothing.
	 */
	public static final void renderView(
			AustinContext ctx,
			Writer out,
			ICtgView view,
			EntryNode root,
			Info info,
			boolean showTabsHeader,
			String enPath,
			ArrayList entryList,
			IStepAtPath stepAtPath,
			ICollaborationArea ca
			)
	throws IOException, AustinException {
		ICategory location = info.location;
		HashMap context = EntryPopulator.buildBaseScriptEnv(info.entry, null, location.getCategoryTree(),
				location.getId(), stepAtPath, ca);
		context.put(ScriptContextEnum.CURRENT_LOCATION_ENUM.db, location);
		context.put(ScriptContextEnum.CURRENT_LOCATION_ENTRY_NODE_ENUM.db, root);

		if ( view != null ) {
			List tabs = view.getTabs();
			if ( tabs != null && tabs.size() > 0 ) {
				if ( showTabsHeader ) {
					out.write("        <script>");
					out.write("        var sampleTabNames = new Array();");
					out.write("        var sampleTabColors = new Array();");
					out.write("        var sampleTabText = new Array();");

					int iTabSize = tabs.size();
					for ( int i = 0; i < iTabSize; i++ ) {
						CtgTab tab = (CtgTab) tabs.get(i);
						tab.getTabOrder();
						// Each tab contributes a JS-escaped name, a fixed color set and empty text
						// to the arrays passed to renderTabs.
						out.write("            sampleTabNames[" + i + "]=['" + 
								StringUtils.escapeForJS(tab.getTabName()) + "', ''];");
						out.write("            sampleTabColors[" + i + 
								"] = ['#466480', '#aaaaaa','#A19EB2','tab_sel', 'tab_unsel'];");
						out.write("            sampleTabText[" + i + "] = '';");
					}

					out.write("        </script>");
					out.write("        <table border='0' height='25' width='100%' cellspacing='0' cellpadding='0'><tr><td>");
					out.write("        <script>");
					out.write("            renderTabs(" + iTabSize + ", 'sample_left', " + info.iTab + 
							", sampleTabNames, sampleTabColors, sampleTabText, 'sampleTabNames', 'sampleTabColors', 'sampleTabText', false, true, false, '', false);");
					out.write("        </script>");
					out.write("        </td></tr></table>");
				}

				// info.iTab must be a valid tab index here, for example one set by setTabIndex.
				CtgTab tab = (CtgTab) tabs.get(info.iTab);
				root.populateNonPersisted(tab.getSetOfNodeIds(), context);
				root.getNode();

				out.write("\n<div class=\"Am ui-tab-content\" onscroll=\"hideEditor();\">\n");
				// An empty path renders the whole tree from root.
				if ( enPath.equals("") )
					renderNode(ctx, out, root, info);
				else
					renderPath(ctx, out, view, root, info, enPath, entryList);
				out.write("</div>");
			} else {
				root.populateNonPersisted(null, context);
				info.iTab = -1;

				out.write("\n<div class=\"Am ui-tab-content\" onscroll=\"hideEditor();\">\n");
				if ( enPath.equals("") )
					renderNode(ctx, out, root, info);
				else
					renderPath(ctx, out, view, root, info, enPath, entryList);
				out.write("</div>");
			}
		}
	}

	/**
	 * Returns the escaped comma-separated catalog list from the request when present. Otherwise it
	 * lists the names of catalogs the user may list, with the user's object group ids joined by
	 * commas and "-1" used when there are none.
	 */
	public static String renderInputForCatalogs(AustinContext ctx, HttpServletRequest request) 
	throws AustinException {
		String ctgStr = request.getParameter(INPUT_REL_CATALOGS);

		if ( ctgStr == null ) {
			// default to all catalogs the user may list
			StringBuffer buf = new StringBuffer();
			int objectActionId = ObjectActionInfo.Catalog__list;
			boolean bIsAdmin = ctx.getSecurityContext().isAdmin();
			MultiTypeList mObgIds = ctx.getSecurityContext().getObjectGroupsWithObjectAction(objectActionId);
			String delimObgIds = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(mObgIds, ","), "-1");
			String[][] dbRes = CatalogMgr.getCtgAccessibleByCompany(ctx, ctx.getCompanyId(), delimObgIds, bIsAdmin);

			for ( int i = 0; i < dbRes.length; i++ ) {
				if ( i > 0 )
					buf.append(",");

				String ctgName = dbRes[i][2];
				buf.append(ctgName);
			}

			ctgStr = buf.toString();
		}

		return StringUtils.escapeForHTML(ctgStr);
	}

	/**
	 * Defaults to the first tab, and selects the position of the tab whose id matches the named
	 * tab; an empty or unknown name keeps 0.
	 */
	public static void setTabIndex(String tabName, ICtgView view, Info info) {
		info.iTab = 0;

		if ( !"".equals(tabName) ) {
			CtgTab tab = view.getTabByName(tabName);
			if ( tab != null ) {
				List tabs = view.getTabs();
				for ( int i = 0; i < tabs.size(); i++ ) {
					CtgTab tempTab = (CtgTab) tabs.get(i);
					if ( tempTab.getTabId() == tab.getTabId() )
						info.iTab = i;
				}
			}
		}
	}

	/**
	 * A group that has own children is switched to inheritance, and one without own children is
	 * switched off it.
	 */
	public static void actionToggleGroupInh(EntryNode en) {
		boolean useInherited = en.getOwnChildren() != null;
		en.useInheritance(useInherited);
	}

	/**
	 * The "qty" parameter defaults to 1 and is capped by the remaining capacity when max is set:
	 * max 5 with 3 instances and qty 4 adds 2, and a full directory adds none.
	 */
	public static void actionAddOccurrences(Info info, ICategory cat, EntryNode en) {
		int qty = StringUtils.checkInt(info.request.getParameter("qty"), 1);

		int max = en.getNode().getMaxOccurrence();
		if ( max != -1 ) {
			EntryNode[] children = en.getChildren();
			int instCnt = children != null ? children.length : 0;
			qty = Math.min(qty, max - instCnt);
		}

		for ( int i = 0; i < qty; i++ )
			en.addOccurrence();
	}

	/**
	 * Removes each posted delIdx within range, ignoring invalid ones; indices refer to the
	 * children array fetched before any removal. With no selection the instance at startIdx is
	 * removed instead, if it is in range.
	 */
	public static void actionDelOccurrences(Info info, ICategory cat, EntryNode en, int startIdx) {
		String instPrefix = en.getExactPath() + "#";
		String[] delIdx = info.request.getParameterValues("delIdx");
		EntryNode[] children = en.getChildren();
		int childCnt = children != null ? children.length : 0;

		if ( delIdx != null && delIdx.length > 0 ) {
			for ( int j = 0; j < delIdx.length; j++ ) {
				int delIdxInt = StringUtils.checkInt(delIdx[j], -1);
				if ( delIdxInt >= 0 && delIdxInt < childCnt )
					children[delIdxInt].remove();
			}
			return;
		}

		// nothing selected: remove the current instance
		if ( startIdx >= 0 && startIdx < childCnt )
			children[startIdx].remove();
	}

	/**
	 * Short CSS class names written into the markup; the renderers refer to them only through
	 * these constants.
	 */
	public final static String CLASS_SECTION_ROW = "Aa";
	public final static String CLASS_SECTION_ROW_EVEN = "Ab";
	public final static String CLASS_SECTION_ROW_ODD = "Ac";
	public final static String CLASS_MARKER_REQUIRED = "Ag";
	public final static String CLASS_VISIBILITY_HIDDEN = "Aj";
    public final static String CLASS_NO_DISPLAY = "Al";
	public final static String CLASS_ROW_LABEL = "Ad";
	public final static String CLASS_VALUE = "Ae";
	public final static String CLASS_VALIDATION_ERR_MARKER = "Ah";
    public final static String CLASS_GRP_EDIT = "Ap";
	public final static String JSFCT_TOGGLE_INH = "_ti";
	public final static String CLASS_INH_ICON = "Ai";
	public final static String CLASS_INH_NO_ICON = CLASS_INH_ICON+" "+CLASS_VISIBILITY_HIDDEN;

	public final static String CLASS_INPUT = "Af";
	public final static String CLASS_INPUT_CB = "Aq";
	public final static String CLASS_ALIGN_RIGHT = "Ar";

	public final static String CLASS_EDITOR_ICON_BOX = "Ay";
	public final static String CLASS_EDITOR_ICON = "Aw";

	public final static String CLASS_INPUT_BOX = "Ba";
	public final static String CLASS_NULL_BOX = "Bb";
	
	public final static String CLASS_VIEW_RO_VALUE = "Bc";
    public final static String CLASS_ICON_DISABLED = "Bd";
    public final static String CLASS_ICON_ENABLED = "Be";
    
	public final static String CLASS_WEBDING_FONT = "Bf";
	public final static String CLASS_INH_MARKER = "Bg";
	public final static String CLASS_MENU_MARKER = "Bh";
	public final static String CLASS_NOT_A_LINK = "Bi";
	public final static String CLASS_INH_MARKER_INHERIT = "Bj";
	public final static String CLASS_INH_MARKER_OVERRIDE = "Bk";
	public final static String CLASS_INH_MARKER_NO_VALUE = "Bl";

	public final static String CLASS_NO_INSTANCES_LABEL = "Bm";
	public final static String CLASS_INST_PAGER = "Bn";
	public final static String CLASS_INST_ADD_DEL_INH = "Bo";

    public final static String XML_DATA_PREFIX = "!";
    /**
     * Prefix prepended to an attribute path to name its hidden inheritance input.
     */
    public final static String INH_PREFIX = "@";

    /**
     * First character of that input's value; saveIntoItem treats a value starting with
     * VALUE_INHERITED as inherited.
     */
    public final static String VALUE_INHERITED = "i";
    public final static String VALUE_OVERRIDEN = "o";

    public final static String VALUE_IS_NULL = "t";
    public final static String VALUE_IS_NOT_NULL = "f";
    
	/**
	 * Codes accepted by renderError.
	 */
	public final static int E_OK = 0;
	public final static int E_ITEM_NOT_AVAILABLE_IN_LOCATION = 1;

}
