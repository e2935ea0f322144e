/*
 * Shows, in an expandable panel, the hierarchy nodes an entry is mapped to, and remembers per user
 * whether the panel is open. The entry arrives through a property chain: the work-list holder's
 * active work-entry holder supplies it, and setting it rebuilds the list of mapped category ids
 * and reloads the saved expanded state. For an item the ids are its parent categories; for a
 * category they are the destination categories in every tree its own tree maps to. The expanded
 * state lives in one user setting of flattened attributes keyed by container type and id, reloaded
 * and written back whole on each change. Rendering turns the ids into display paths, one striped
 * row each, with an edit-popup link for non-root nodes when the work list is not a workflow one.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ExpandableInfoWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class CategoryMappingsList extends ExpandableInfoWidget
{
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    private static Logger logger = Logger.getLogger(CategoryMappingsList.class.getName());
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");
    public static final IWidget.IPropertyName PROPERTY_ENTRY = new PropertyName("entry");
    public static final IWidget.IPropertyName PROPERTY_TITLE = new PropertyName("title");
    public static final IWidget.IPropertyName PROPERTY_EMPTY_MESSAGE = new PropertyName("emptyMessage");

    /**
     * Ids of the categories listed in the body; rebuilt whenever PROPERTY_ENTRY is set and read
     * only by _renderBody.
     */
    private List m_alContainerEntryIds = new ArrayList();
    private IEntry m_entry = null;
    /**
     * Last expanded value applied for a non-null entry; the user setting is written only when a
     * new value differs from it, so repeating the same value does not touch the stored preference.
     */
    private boolean m_expanded = true;
    /**
     * Set through PROPERTY_WORKLIST_HOLDER; rendering checks it to leave out edit icons when it is
     * a WorkflowWorkListHolder.
     */
    protected WorkListHolder m_wWorkListHolder;
    /**
     * Empty message to use.
     */
    private String m_emptyMessage;

    /**
     * Initialize the property values of the widget.
     * @exception Exception if an exception occurs.
     */
    protected void _init() throws Exception
    {
        super._init();

        // Both holders and the entry start null, so the body shows the empty message until the
        // chain below delivers an entry.
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        setProperty(PROPERTY_ENTRY, null);
        setProperty(PROPERTY_TITLE, m_ctx.getMessage(
            ResourceList.HIERARCHY_INFO_MAPPED_HIERARCHY_NODES).toString());
        setProperty(PROPERTY_EMPTY_MESSAGE, m_ctx.getMessage(
            ResourceList.HIERARCHY_INFO_NO_HIERARCHY_NODE_MAPPINGS).toString());

        // Order matters: the work-entry holder is pulled from the work-list holder's active
        // holder, and the entry from that work-entry holder, so a change of active entry reaches
        // PROPERTY_ENTRY and the handling in _setProperty.
        pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
    }

    /**
     * Set the value of a property of this widget. The base class performs property
     * value validation. The widget subclasses perform post-validation
     * processing.
     * @param propertyName The name of the property to set.
     * @param value The value of the property to set.
     * @param setPropertyFlag Flags to specify the behavior of the request.
     * @exception Exception if an exception occurs.
     */
    protected void _setProperty(IWidget.IPropertyName propertyName, Object value, IWidget.ISetPropertyFlag setPropertyFlag) throws Exception
    {
        if (propertyName.equals(PROPERTY_ENTRY)) {
            m_entry = (IEntry) value;    
            if (m_entry == null) {
                m_alContainerEntryIds = new ArrayList();
            } else if (m_entry instanceof IItem) {
	            // An item's parent category ids are used directly and replace the current list.
	            m_alContainerEntryIds = ((IItem)m_entry).getParentCategoryIds();
    	    } else if (m_entry instanceof ICategory) {        
    	    	ICategory cat = (ICategory)m_entry;
    	    	// For a category the list is emptied and refilled with the destination ids that
    	    	// each tree mapped from this category's tree gives for this category; a null list
    	    	// of mapped trees leaves it empty.
    	    	m_alContainerEntryIds.clear();
    	    	ICategoryTree ctr = cat.getCategoryTree();
	    		ArrayList dstTrees = ctr.getMappedCategoryTreeList();
    			if (dstTrees != null) {
	    			for (int i = 0; i < dstTrees.size(); i++) {
						ICategoryTree dstCtr = (ICategoryTree)dstTrees.get(i);
	    				m_alContainerEntryIds.addAll(ctr.getCategoryTreeMap(dstCtr).getDstCategoryIdList(cat.getId())); 
    				}
	    		}
	    	} 
            // With no entry the panel is shown expanded; otherwise the user's saved choice for the
            // entry's container is used. Setting PROPERTY_EXPANDED runs the branch below, which
            // can update m_expanded and write the choice back.
            boolean mappedHierarchyNodesExpanded = 
                (null == m_entry ? true : this.getMappedHierarchyNodesExpanded(m_entry));
            this.setProperty(ExpandableInfoWidget.PROPERTY_EXPANDED, mappedHierarchyNodesExpanded);
	        this.invalidate();
        }
        else if (propertyName.equals(ExpandableInfoWidget.PROPERTY_EXPANDED)) {
            // The choice is saved only when there is an entry and the value has changed, but the
            // value is always passed on to the base class so the panel itself opens or closes.
            if (null != m_entry) {
                boolean expanded = AbstractWidget.extractBoolean(value);
                if (expanded != m_expanded) {
                    setMappedHierarchyNodesExpanded(m_entry, expanded);
                    m_expanded = expanded;
                }
            }
            super._setProperty(propertyName, value, setPropertyFlag);
        }
        else if(propertyName.equals(PROPERTY_WORKLIST_HOLDER)) {
            m_wWorkListHolder = (WorkListHolder)value;
        }
	    else {
	        super._setProperty(propertyName, value, setPropertyFlag);
	    }
    }

    protected IAttributes fetchMappedHierarchyNodesExpandedAttributes() {
        m_ctx.getSecurityContext().getUserId();
        // Each call reloads the whole setting string from the security context, with an empty
        // string in place of a missing value, and unflattens it into attributes.
        String mappedHierarchyNodesExpandedInfo = StringUtils.checkString(
                    m_ctx.getSecurityContext().getUserSettingValue(
                        UserSettingEnum.MAPPED_HIERARCHY_NODES_EXPAND_COLLAPSE_ENUM.db,
                        "DEFAULT_INSTANCE"),
                    "");
        IAttributes mappedHierarchyNodesExpandedAttributes = 
            Attributes.unflatten(mappedHierarchyNodesExpandedInfo);
        return mappedHierarchyNodesExpandedAttributes;
    }

    /**
     * The key is a container type code, a bar, and the container id; for example an item in
     * container 42 gives the catalog type code followed by "|42". Entries that are neither items
     * nor categories get the empty key.
     */
    private String getKeyForMappedHierarchyNodesExpandedAttributes(IEntry entry) {
        int containerId = entry.getContainerId();
        String key = "";
        if (entry.getEntryType().db.equals(EntryTypeEnum.ITEM_ENUM.db)) {
            key = new StringBuffer().append(ContainerTypeEnum.CATALOG_ENUM.db)
                .append("|").append(containerId).toString();
        }
        else if (entry.getEntryType().db.equals(EntryTypeEnum.CATEGORY_ENUM.db)) {
            key = new StringBuffer().append(ContainerTypeEnum.CATEGORY_TREE_ENUM.db)
                .append("|").append(containerId).toString();
        }
        return key;
    }

    protected boolean getMappedHierarchyNodesExpanded(IEntry entry) {
        IAttributes mappedHierarchyNodesExpandedAttributes = 
            fetchMappedHierarchyNodesExpandedAttributes();
        String key = getKeyForMappedHierarchyNodesExpandedAttributes(entry);
        boolean result;
        result = 
            StringUtils.checkBoolean(
                mappedHierarchyNodesExpandedAttributes.getValue(key), /* defaultValue */ true); 
        return result;
    }

    protected void setMappedHierarchyNodesExpanded(IEntry entry, boolean expanded) {
        IAttributes mappedHierarchyNodesExpandedAttributes = 
            fetchMappedHierarchyNodesExpandedAttributes();
        String key = getKeyForMappedHierarchyNodesExpandedAttributes(entry);
        // Read-modify-write: only this container's key changes, keys for other containers survive
        // because the full set was reloaded, and the value is stored as the text "true" or
        // "false".
        mappedHierarchyNodesExpandedAttributes.setValue(key, expanded+"");
        m_ctx.getSecurityContext().getUserId();
        String mappedHierarchyNodesExpanded = mappedHierarchyNodesExpandedAttributes.flatten();
        m_ctx.getSecurityContext().setUserSettingValue(
            UserSettingEnum.MAPPED_HIERARCHY_NODES_EXPAND_COLLAPSE_ENUM.db, 
                "DEFAULT_INSTANCE",
                mappedHierarchyNodesExpanded);
    }

    /**
     * Get the title to use.
     * @return The title to use.
     */ 
    protected String getTitle() {
        return getPropertyAsString(PROPERTY_TITLE);
    }

    /**
     * Renders the list of mapped hierarchy nodes.
     * @param out The page writer to render to.
     * @exception Exception When an exception occurs.
     */
    protected void _renderBody(Writer out) throws Exception
    {
        
        // No entry and no mappings both give the bold empty message, followed by a spacer image.
        if (m_entry == null || m_alContainerEntryIds.size() == 0) {
            out.write(new StringBuffer().append("&nbsp;")
                .append("<b>").append(getPropertyAsString(PROPERTY_EMPTY_MESSAGE))
                .append("</b>")
                .toString());
            out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, "", 1, 20, "absmiddle", 0));
        	return;
        }

        // Each result is read below as a string array of display path, raw "/"-separated path,
        // category id and category tree id.
        List paths = CategoryTree.getDisplayPathsForCategories(m_ctx, m_alContainerEntryIds,
        	m_entry.getVersionId(),
            m_ctx.getCategoryDisplayPathDelimiter(), "/", "/");

        for (int j=0; j<paths.size(); j++) {
            String[] tuple = (String[])paths.get(j);
            String displayPath = tuple[0];
            String rawPath = tuple[1];
            String categoryId = tuple[2];
            String categoryTreeId = tuple[3];

            // A raw path without "/" is a top-level node, for example "Root" as opposed to
            // "Root/Child"; such nodes get no edit icon.
            boolean isRootCategory = (rawPath.indexOf("/")==-1);

            out.write("<table border='0' cellspacing='1' cellpadding='1' width='100%'>");
    	    out.write("<tr>");
    	    // Rows alternate shades, with even indexes using the darker one.
    	    String sBgColor = j%2==0 ? "#e4e4e4" : "#f4f4f4";
    	    out.write(new StringBuffer().append("<td bgcolor='").append(sBgColor).append("' width='100%' nowrap>").toString());
    	    // The raw path becomes the hover title and the display path the visible text, both
    	    // escaped so characters such as quotes or angle brackets in names cannot break the
    	    // markup.
    	    out.write(new StringBuffer().append("<map title='").append(escapeHtml(rawPath)).append("'>").append(escapeHtml(displayPath)).append("</map>").toString());

    	    out.write("</td>");

            if (!(m_wWorkListHolder instanceof WorkflowWorkListHolder)
                    && !isRootCategory) {
                out.write(new StringBuffer().append("<td bgcolor='").append(sBgColor).append("' align='right'>").toString());
                out.write(getIconForCategory(categoryId, categoryTreeId));
                out.write("</td>");
            }

            out.write("</tr>");
            out.write("</table>");
	    }
    }

    /**
     * Replaces the five HTML-special characters with entities, for example a'b<c becomes
     * a&#39;b&lt;c; null is returned unchanged.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String getIconForCategory(String categoryId, String categoryTreeId) {
		MessageBundle.Image icon = m_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON);

        // The link opens the category data-entry page in view mode at the maximum version with
        // close-on-exit set, and names the popup after the top widget's path minus its first
        // character; keyboard activation goes through keyboardClick.
        String iconLink = new StringBuffer()
            .append("<a tabindex=0 onkeydown='keyboardClick(this)' onclick='openTrigoWin(\"")
            .append(Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY))
                .append("?name=")
                .append("popup_")
                .append(this.getTopWidget().getWidgetPath().substring(1))
                .append("&bStandAlone=true")
                .append("&doit=view_category")
                .append("&category_id=").append(categoryId)
                .append("&version_id=").append(Const.MAX_VERSION)
                .append("&ctr_id=").append(categoryTreeId)
            .append("&").append("bCloseOnExit")
            .append("=true").append("\", 768, 1024, 0, 0)' >")
    		.append(icon.toString(
                    m_ctx.getMessage(ResourceList.HIERARCHY_INFO_EDIT_HIERARCHY_NODE).toString(),
                    -1, -1, "absmiddle"))
    		.append("</a>")
            .toString();
        return iconLink;
	}
}
