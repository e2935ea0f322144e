package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEtpEntryTabbedPane;
import com.ibm.ccd.common.gendb.GenCtgEtpEntryTabbedPaneTable;
import com.ibm.ccd.common.gendb.GenSecCduDefaultViewUser;
import com.ibm.ccd.common.gendb.GenSecCduDefaultViewUserTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A catalog view: the attribute collections a screen (sub view) of a container shows, each with
 * its permission (V viewable, E editable, R required) and display order, plus the tabs the
 * attributes are spread over. The system view (id -2) shows the container's core attribute
 * collections. A view may belong to a workflow step instead of a container.
 * <p>
 * The static methods answer the selection access control questions: the privileges a user gets on
 * an entry through the object groups of the selections that hold it.
 */
public class CtgView implements ICtgView
{
    private static final Logger logger = Logger.getLogger(CtgView.class.getName());

    /** the selection object actions whose privileges entryAccessPrivileges answers */
    private static final int[] SELECTION_MEMBER_ACTIONS = new int[] {
        ObjectActionInfo.SelectionMembers__view_items,
        ObjectActionInfo.SelectionMembers__add_items,
        ObjectActionInfo.SelectionMembers__modify_items,
        ObjectActionInfo.SelectionMembers__delete_items,
        ObjectActionInfo.SelectionMembers__recategorize_items,
        ObjectActionInfo.SelectionMembers__view_hierarchy_nodes,
        ObjectActionInfo.SelectionMembers__add_hierarchy_nodes,
        ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes,
        ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes,
        ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes,
        ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes,
    };

    /** selection id (Integer) to the id (Integer) of its object group, shared by all sessions */
    private static final Map s_selectionObjectGroups = new HashMap();

    private final AustinContext m_ctx;
    private int m_viewId;
    private String m_name;
    private final IContainer m_container;
    private final CtgSubView m_subView;
    private final IWorkflowStep m_wflStep;
    /** attribute collection id (String) to its AttrGroupHolder */
    private final HashMap m_hmAttrGroupHolder;
    private final boolean m_loadTabs;

    /** ViewNodeHolder to its permission (Character V, E or R); built on demand */
    private HashMap m_hmHolderToValue;
    /** node id (Integer) to its ViewNodeHolder; built with m_hmHolderToValue */
    private HashMap m_nodeIdToHolder;

    private ArrayList m_tabs = null;
    private ArrayList m_deleteTabs = new ArrayList();

    /**
     * A view of a container.
     * @param hmHolderToValue node permissions already computed (ViewNodeHolder to Character), or
     *        null to compute them from the attribute collections
     * @param hmAttrGroupHolder attribute collection id (String) to AttrGroupHolder
     */
    public CtgView(AustinContext ctx, int viewId, String name, IContainer container, CtgSubView subView,
                   HashMap hmHolderToValue, HashMap hmAttrGroupHolder, IWorkflowStep wflStep)
    {
        m_ctx = ctx;
        m_viewId = viewId;
        m_name = name;
        m_container = container;
        m_subView = subView;
        m_hmHolderToValue = hmHolderToValue;
        m_hmAttrGroupHolder = (hmAttrGroupHolder == null) ? new HashMap() : hmAttrGroupHolder;
        m_wflStep = wflStep;
        m_loadTabs = Checks.isCtgViewIdValid(viewId) && viewId >= 0;
    }

    /**
     * A view of a workflow step (it has no container of its own).
     * @param loadTabs whether the tabs of a stored view are read from the database
     */
    public CtgView(AustinContext ctx, int viewId, String name, CtgSubView subView,
                   HashMap hmHolderToValue, HashMap hmAttrGroupHolder, IWorkflowStep wflStep, boolean loadTabs)
    {
        m_ctx = ctx;
        m_viewId = viewId;
        m_name = name;
        m_container = null;
        m_subView = subView;
        m_hmHolderToValue = hmHolderToValue;
        m_hmAttrGroupHolder = (hmAttrGroupHolder == null) ? new HashMap() : hmAttrGroupHolder;
        m_wflStep = wflStep;
        m_loadTabs = loadTabs;
    }

    // ------------------------------------------------------------------ identity

    public String getName()
    {
        return m_name;
    }

    public String getType()
    {
        return (m_subView == null || m_subView.getType() == null) ? "" : m_subView.getType().db;
    }

    public int getViewId()
    {
        return m_viewId;
    }

    public IContainer getContainer()
    {
        return m_container;
    }

    public CtgSubView getSubView()
    {
        return m_subView;
    }

    public IWorkflowStep getWorkflowStep()
    {
        return m_wflStep;
    }

    public boolean isSystemView()
    {
        return m_viewId == SYSTEM_VIEW_ID || m_viewId == -1;
    }

    public boolean isDefaultView() throws AustinException
    {
        if (m_container == null) {
            return false;
        }
        return m_ctx.getCtgViewMgr().isDefaultView(m_container, m_viewId);
    }

    private int getVersionId()
    {
        return (m_container == null) ? Const.MAX_VERSION : m_container.getVersionId();
    }

    // ------------------------------------------------------------------ attribute collections

    public HashMap getHmAttrGroupHolder()
    {
        return m_hmAttrGroupHolder;
    }

    /** the AttrGroupHolders sorted by display order */
    private List getOrderedAttrGroupHolders()
    {
        ArrayList holders = new ArrayList(m_hmAttrGroupHolder.values());
        Collections.sort(holders, new AttrGroupHolderComparator());
        return holders;
    }

    public int[] getListofAttrGroupIds()
    {
        List holders = getOrderedAttrGroupHolders();
        int[] ids = new int[holders.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((AttrGroupHolder) holders.get(i)).getAttrGroupId();
        }
        return ids;
    }

    /**
     * The attribute collections shown with the permission (VIEWABLE gives every collection of the
     * view, EDITABLE the editable and required ones, REQUIRED the required ones).
     */
    public int[] getListofAttrGroupIds(char permission)
    {
        return getMultiTypeListofAttrGroupIds(permission).toArrayInt();
    }

    public MultiTypeList getMultiTypeListofAttrGroupIds(char permission)
    {
        MultiTypeList ids = new MultiTypeList();
        List holders = getOrderedAttrGroupHolders();
        for (int i = 0; i < holders.size(); i++) {
            AttrGroupHolder holder = (AttrGroupHolder) holders.get(i);
            if (grants(holder.getViewable(), permission)) {
                ids.addInt(holder.getAttrGroupId());
            }
        }
        return ids;
    }

    /** whether the permission held (V, E or R) includes the one asked */
    private static boolean grants(char held, char asked)
    {
        switch (asked) {
            case VIEWABLE:
                return held == VIEWABLE || held == EDITABLE || held == REQUIRED;
            case EDITABLE:
                return held == EDITABLE || held == REQUIRED;
            case REQUIRED:
                return held == REQUIRED;
            default:
                return false;
        }
    }

    private static int rank(char permission)
    {
        return permission == REQUIRED ? 3 : (permission == EDITABLE ? 2 : (permission == VIEWABLE ? 1 : 0));
    }

    /**
     * SQL giving the ids of the spec nodes of the view's attribute collections.
     */
    public String getAttributeIdQuery()
    {
        int[] ids = getListofAttrGroupIds();
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                list.append(", ");
            }
            list.append(ids[i]);
        }
        if (list.length() == 0) {
            list.append("-1");
        }
        return "SELECT agn_node_id FROM tctg_agn_attr_group_node"
            + " WHERE agn_company_id = " + m_ctx.getCompanyId()
            + " AND agn_attr_group_id IN ( " + list + " )";
    }

    // ------------------------------------------------------------------ node permissions

    /**
     * Builds the node permissions from the attribute collections: a node takes the strongest
     * permission and the first (lowest) order of the collections holding it.
     */
    private synchronized void buildNodePermissions()
    {
        if (m_hmHolderToValue != null && m_nodeIdToHolder != null) {
            return;
        }
        HashMap holderToValue = new HashMap();
        HashMap nodeIdToHolder = new HashMap();
        if (m_hmHolderToValue != null) {
            // given by the caller
            holderToValue.putAll(m_hmHolderToValue);
            for (Iterator it = holderToValue.keySet().iterator(); it.hasNext();) {
                ViewNodeHolder vnh = (ViewNodeHolder) it.next();
                nodeIdToHolder.put(Integer.valueOf(vnh.getNodeId()), vnh);
            }
        } else {
            AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(m_ctx);
            List holders = getOrderedAttrGroupHolders();
            for (int i = 0; i < holders.size(); i++) {
                AttrGroupHolder holder = (AttrGroupHolder) holders.get(i);
                Set specNodeIds;
                try {
                    specNodeIds = gatherer.getSpecNodeIdSet(holder.getAttrGroupId(), getVersionId());
                } catch (AustinException e) {
                    logger.error("could not read attribute collection " + holder.getAttrGroupId() + " of view " + m_viewId, e);
                    continue;
                }
                if (specNodeIds == null) {
                    continue;
                }
                for (Iterator it = specNodeIds.iterator(); it.hasNext();) {
                    SpecNodeId sni = (SpecNodeId) it.next();
                    Integer nodeId = Integer.valueOf(sni.getNodeId());
                    ViewNodeHolder vnh = (ViewNodeHolder) nodeIdToHolder.get(nodeId);
                    Character held = (vnh == null) ? null : (Character) holderToValue.get(vnh);
                    if (vnh == null) {
                        vnh = new ViewNodeHolder(sni, holder.getAttrGroupId(), i);
                        nodeIdToHolder.put(nodeId, vnh);
                    }
                    if (held == null || rank(holder.getViewable()) > rank(held.charValue())) {
                        holderToValue.put(vnh, Character.valueOf(holder.getViewable()));
                    }
                }
            }
            ISpec spec = (holders.isEmpty() && isSystemView() && m_container != null) ? m_container.getSpec() : null;
            if (spec != null) {
                // a system view with no core attribute collection shows every attribute of its container's spec
                List nodes = spec.getOrderedAttributeNodeList();
                for (int i = 0; i < nodes.size(); i++) {
                    ViewNodeHolder vnh = new ViewNodeHolder(spec.getId(), ((INode) nodes.get(i)).getId(), Checks.ATTR_GROUP_ID_DEFAULT_VALUE, i);
                    nodeIdToHolder.put(Integer.valueOf(vnh.getNodeId()), vnh);
                    holderToValue.put(vnh, Character.valueOf(EDITABLE));
                }
            }
        }
        m_hmHolderToValue = holderToValue;
        m_nodeIdToHolder = nodeIdToHolder;
    }

    public synchronized HashMap getHmHolderToValue()
    {
        buildNodePermissions();
        return m_hmHolderToValue;
    }

    public void invalidateAttributePermissions()
    {
        synchronized (this) {
            m_hmHolderToValue = null;
            m_nodeIdToHolder = null;
        }
    }

    /**
     * The ViewNodeHolders of the nodes of the view, in display order.
     */
    public synchronized ArrayList getNodesInView()
    {
        buildNodePermissions();
        ArrayList holders = new ArrayList(m_hmHolderToValue.keySet());
        Collections.sort(holders);
        return holders;
    }

    /** the permission of the node, or 0 when the view does not show it */
    private synchronized char getPermission(int nodeId)
    {
        buildNodePermissions();
        if (m_hmAttrGroupHolder.isEmpty() && isSystemView()) {
            // a system view with no core attribute collection shows everything
            return EDITABLE;
        }
        ViewNodeHolder vnh = (ViewNodeHolder) m_nodeIdToHolder.get(Integer.valueOf(nodeId));
        if (vnh == null) {
            return 0;
        }
        Character c = (Character) m_hmHolderToValue.get(vnh);
        return (c == null) ? 0 : c.charValue();
    }

    /** whether the user may change the entry (through the container's or a selection's object group) */
    private boolean containerModifiable(IEntry entry)
    {
        if (entry == null || m_container == null) {
            return true;
        }
        if (m_container.isLookupTable() || m_container.isCollaborationArea()) {
            return true;
        }
        return entry.isAccessibleAfterFilteredWithSelectionACGs(
            (entry instanceof ICategory) ? ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes
                                         : ObjectActionInfo.SelectionMembers__modify_items);
    }

    public boolean isPermissionAvailable(int attributeId)
    {
        return getPermission(attributeId) != 0;
    }

    public boolean isPermissionAvailable(INode attribute)
    {
        return attribute != null && isPermissionAvailable(attribute.getId());
    }

    public boolean isEditable(int attributeId)
    {
        return grants(getPermission(attributeId), EDITABLE);
    }

    public boolean isEditable(int attributeId, IEntry entry)
    {
        return isEditable(attributeId) && containerModifiable(entry);
    }

    public boolean isEditable(INode attribute, IEntry entry)
    {
        return attribute != null && isEditable(attribute.getId(), entry) && attribute.isEditable();
    }

    public boolean isEditable(INode attribute)
    {
        return attribute != null && isEditable(attribute.getId()) && attribute.isEditable();
    }

    public boolean isRequired(int attributeId)
    {
        return grants(getPermission(attributeId), REQUIRED);
    }

    public boolean isRequired(int attributeId, IEntry entry)
    {
        return isRequired(attributeId);
    }

    public boolean isRequired(INode attribute, IEntry entry)
    {
        return attribute != null && (isRequired(attribute.getId()) || (isPermissionAvailable(attribute) && attribute.isRequired()));
    }

    public boolean isRequired(INode attribute)
    {
        return isRequired(attribute, null);
    }

    // ------------------------------------------------------------------ ordering

    /** whether the node is at one of the levels of the level mask (LEVEL_TYPE_*) */
    private static boolean isAtLevel(INode node, int level)
    {
        if (level == LEVEL_TYPE_ALL) {
            return true;
        }
        if ((level & LEVEL_TYPE_TOP_LEVEL) != 0 && node.isFirstLevel()) {
            return true;
        }
        if ((level & LEVEL_TYPE_LEAF) != 0 && node.isLeaf() && !node.isFirstLevel()) {
            return true;
        }
        if ((level & LEVEL_TYPE_OTHER) != 0 && !node.isLeaf() && !node.isFirstLevel()) {
            return true;
        }
        return false;
    }

    /** the display position of a node of the view, Integer.MAX_VALUE when it is not in it */
    private synchronized int getOrderOf(int nodeId)
    {
        buildNodePermissions();
        ViewNodeHolder vnh = (ViewNodeHolder) m_nodeIdToHolder.get(Integer.valueOf(nodeId));
        return (vnh == null) ? Integer.MAX_VALUE : vnh.getOrder();
    }

    /**
     * Keeps the elements whose node the view shows (and that are at the levels asked), in the
     * order of the view's attribute collections; elements of one collection keep their order.
     */
    private List order(List elements, INode[] nodes, int level, FilterOnTab onTab)
    {
        ArrayList kept = new ArrayList();
        final HashMap positions = new HashMap();
        final HashMap inputIndex = new HashMap();
        boolean showAll = m_hmAttrGroupHolder.isEmpty() && isSystemView();
        for (int i = 0; i < elements.size(); i++) {
            INode node = nodes[i];
            if (node == null) {
                continue;
            }
            if (!shows(node, showAll, onTab)) {
                continue;
            }
            if (!isAtLevel(node, level)) {
                continue;
            }
            Object element = elements.get(i);
            kept.add(element);
            positions.put(element, Integer.valueOf(onTab != null ? onTab.orderOf(node) : getOrderOf(node.getId())));
            inputIndex.put(element, Integer.valueOf(i));
        }
        Collections.sort(kept, new Comparator() {
            public int compare(Object a, Object b)
            {
                int pa = ((Integer) positions.get(a)).intValue();
                int pb = ((Integer) positions.get(b)).intValue();
                if (pa != pb) {
                    return pa < pb ? -1 : 1;
                }
                return ((Integer) inputIndex.get(a)).compareTo((Integer) inputIndex.get(b));
            }
        });
        return kept;
    }

    /**
     * Whether the view (and the tab, if any) shows the node or a node below it: a collection holds
     * leaves, and the spec and grouping nodes above them are shown with them.
     */
    private boolean shows(INode node, boolean showAll, FilterOnTab onTab)
    {
        if ((showAll || isPermissionAvailable(node.getId())) && (onTab == null || onTab.accept(node))) {
            return true;
        }
        INode[] children = node.getChildren();
        for (int i = 0; children != null && i < children.length; i++) {
            if (shows(children[i], showAll, onTab)) {
                return true;
            }
        }
        return false;
    }

    /** keeps the nodes of one tab, ordered by the collections of the tab */
    private class FilterOnTab
    {
        private final CtgTab m_tab;
        private final HashMap m_nodeOrder = new HashMap();

        FilterOnTab(CtgTab tab)
        {
            m_tab = tab;
            int[] groups = tab.getOrderedAttrGroupIds();
            AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(m_ctx);
            for (int g = 0; g < groups.length; g++) {
                try {
                    Set ids = gatherer.getSpecNodeIdSet(groups[g], getVersionId());
                    for (Iterator it = ids.iterator(); it.hasNext();) {
                        Integer nodeId = Integer.valueOf(((SpecNodeId) it.next()).getNodeId());
                        if (!m_nodeOrder.containsKey(nodeId)) {
                            m_nodeOrder.put(nodeId, Integer.valueOf(g));
                        }
                    }
                } catch (AustinException e) {
                    logger.error("could not read attribute collection " + groups[g] + " of tab " + tab.getTabName(), e);
                }
            }
        }

        boolean accept(INode node)
        {
            return m_nodeOrder.containsKey(Integer.valueOf(node.getId()));
        }

        int orderOf(INode node)
        {
            Integer o = (Integer) m_nodeOrder.get(Integer.valueOf(node.getId()));
            return (o == null) ? Integer.MAX_VALUE : o.intValue();
        }
    }

    private static INode[] nodesOfNodes(List attributes)
    {
        INode[] nodes = new INode[attributes.size()];
        for (int i = 0; i < nodes.length; i++) {
            Object o = attributes.get(i);
            nodes[i] = (o instanceof INode) ? (INode) o : null;
        }
        return nodes;
    }

    private static INode[] nodesOfEntryNodes(List attributes)
    {
        INode[] nodes = new INode[attributes.size()];
        for (int i = 0; i < nodes.length; i++) {
            Object o = attributes.get(i);
            nodes[i] = (o instanceof EntryNode) ? ((EntryNode) o).getNode() : null;
        }
        return nodes;
    }

    private INode[] nodesOfHolders(List attributes)
    {
        INode[] nodes = new INode[attributes.size()];
        for (int i = 0; i < nodes.length; i++) {
            Object o = attributes.get(i);
            nodes[i] = (o instanceof ViewNodeHolder) ? ((ViewNodeHolder) o).getNode(m_ctx) : null;
        }
        return nodes;
    }

    private INode[] nodesOfPaths(IEntry entry, List attributes) throws AustinException
    {
        INode[] nodes = new INode[attributes.size()];
        ISpec spec = (m_container == null) ? null : m_container.getSpec();
        for (int i = 0; i < nodes.length; i++) {
            Object o = attributes.get(i);
            String path = (o == null) ? null : o.toString();
            INode node = null;
            if (path != null && m_container != null) {
                node = m_container.getCachedNodeByPath(path);
            }
            if (node == null && path != null && spec != null) {
                node = spec.getINode(path);
            }
            if (node == null && path != null && entry != null) {
                for (Iterator it = entry.getSpecsDefiningMyAttrs().iterator(); it.hasNext() && node == null;) {
                    node = ((ISpec) it.next()).getINode(path);
                }
            }
            nodes[i] = node;
        }
        return nodes;
    }

    public List orderAttribsAsNodeHolder(List attributes, int level) throws AustinException
    {
        return order(attributes, nodesOfHolders(attributes), level, null);
    }

    public List orderAttribsAsString(IEntry entry, List attributes, int level) throws AustinException
    {
        return order(attributes, nodesOfPaths(entry, attributes), level, null);
    }

    public List orderAttribsAsNodes(List attributes, int level) throws AustinException
    {
        return order(attributes, nodesOfNodes(attributes), level, null);
    }

    public List orderAttribsAsEntryNodes(List attributes, int level) throws AustinException
    {
        return order(attributes, nodesOfEntryNodes(attributes), level, null);
    }

    /**
     * The nodes shown on the tab, in the order of the tab's collections.
     * @param tabIndex position of the tab in getTabs()
     */
    public List orderAttribsAsNodesForTab(List attributes, int tabIndex) throws AustinException
    {
        CtgTab tab = getTabAt(tabIndex);
        if (tab == null) {
            return orderAttribsAsNodes(attributes, LEVEL_TYPE_ALL);
        }
        return order(attributes, nodesOfNodes(attributes), LEVEL_TYPE_ALL, new FilterOnTab(tab));
    }

    /**
     * The entry nodes shown on the tab, in the order of the tab's collections.
     * @param tabIndex position of the tab in getTabs()
     */
    public List orderAttribsAsEntryNodesForTab(List attributes, int tabIndex) throws AustinException
    {
        CtgTab tab = getTabAt(tabIndex);
        if (tab == null) {
            return orderAttribsAsEntryNodes(attributes, LEVEL_TYPE_ALL);
        }
        return order(attributes, nodesOfEntryNodes(attributes), LEVEL_TYPE_ALL, new FilterOnTab(tab));
    }

    private CtgTab getTabAt(int tabIndex)
    {
        ArrayList tabs = getTabs();
        return (tabIndex >= 0 && tabIndex < tabs.size()) ? (CtgTab) tabs.get(tabIndex) : null;
    }

    // ------------------------------------------------------------------ attributes of the view

    public String[] getAttribPaths()
    {
        return pathsOf(getNodesInView());
    }

    public int[] getAttribIds()
    {
        return idsOf(getNodesInView());
    }

    /** The paths of the nodes of the holders (ViewNodeHolder) that exist. */
    private String[] pathsOf(List holders)
    {
        ArrayList paths = new ArrayList();
        for (int i = 0; i < holders.size(); i++) {
            INode node = ((ViewNodeHolder) holders.get(i)).getNode(m_ctx);
            if (node != null) {
                paths.add(node.getPath());
            }
        }
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    /** The node ids of the holders (ViewNodeHolder). */
    private static int[] idsOf(List holders)
    {
        int[] ids = new int[holders.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((ViewNodeHolder) holders.get(i)).getNodeId();
        }
        return ids;
    }

    /** the nodes of the view that belong to another spec than the container's primary spec */
    private List getCatSpecHolders() throws AustinException
    {
        ArrayList res = new ArrayList();
        int primarySpecId = -1;
        if (m_container != null && m_container.getSpec() != null) {
            primarySpecId = m_container.getSpec().getId();
        }
        ArrayList holders = getNodesInView();
        for (int i = 0; i < holders.size(); i++) {
            ViewNodeHolder vnh = (ViewNodeHolder) holders.get(i);
            if (vnh.getSpecId() != primarySpecId) {
                res.add(vnh);
            }
        }
        return res;
    }

    public String[] getCatSpecAttribPaths() throws AustinException
    {
        return pathsOf(getCatSpecHolders());
    }

    public int[] getCatSpecAttribIds() throws AustinException
    {
        return idsOf(getCatSpecHolders());
    }

    /** the specs (ISpec) of the view's nodes other than the container's primary spec */
    public Set getCatSpecs() throws AustinException
    {
        Set specIds = new HashSet();
        Set specs = new HashSet();
        if (isSystemView()) {
            return specs;
        }
        List holders = getCatSpecHolders();
        for (int i = 0; i < holders.size(); i++) {
            Integer specId = Integer.valueOf(((ViewNodeHolder) holders.get(i)).getSpecId());
            if (specIds.add(specId)) {
                ISpec spec = m_ctx.getCatalogMgr().getSpecByIdVersion(specId.intValue(), getVersionId());
                if (spec != null) {
                    specs.add(spec);
                }
            }
        }
        return specs;
    }

    // ------------------------------------------------------------------ tabs

    private synchronized void loadTabs()
    {
        if (m_tabs != null) {
            return;
        }
        ArrayList tabs = new ArrayList();
        if (!m_loadTabs || m_viewId < 0 || m_subView == null) {
            m_tabs = tabs;
            return;
        }
        try {
            GenCtgEtpEntryTabbedPane[] panes;
            if (m_container != null) {
                panes = GenCtgEtpEntryTabbedPaneTable.getByViewIdContainerTypeId(m_ctx, m_ctx.getCompanyId(), m_viewId,
                    m_subView.getType().num, m_container.getContainerType().db, m_container.getId());
            } else {
                panes = GenCtgEtpEntryTabbedPaneTable.getByViewId(m_ctx, m_ctx.getCompanyId(), m_viewId);
            }
            if (panes != null) {
                for (int i = 0; i < panes.length; i++) {
                    if (m_container == null && panes[i].getCtgSubViewId() != m_subView.getType().num) {
                        continue;
                    }
                    tabs.add(new CtgTab(m_ctx, this, panes[i]));
                }
            }
        } catch (AustinException e) {
            logger.error("could not read the tabs of view " + m_viewId, e);
            return;
        }
        m_tabs = tabs;
        reorderTabs();
    }

    public boolean isUseTabs()
    {
        return getTabsCount() > 0;
    }

    public int getTabsCount()
    {
        return getTabs().size();
    }

    /** the tabs of the view (not the deleted ones), in display order */
    public ArrayList getTabs()
    {
        loadTabs();
        return (m_tabs == null) ? new ArrayList() : m_tabs;
    }

    public CtgTab getTabById(int tabId)
    {
        ArrayList tabs = getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            CtgTab tab = (CtgTab) tabs.get(i);
            if (tab.getTabId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public CtgTab getTabByName(String tabName)
    {
        ArrayList tabs = getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            CtgTab tab = (CtgTab) tabs.get(i);
            if (tab.getTabName() != null && tab.getTabName().equals(tabName)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Sorts the tabs by their order, moves the deleted ones to the delete list and numbers the
     * others 0, 1, 2...
     */
    public synchronized void reorderTabs()
    {
        if (m_tabs == null) {
            loadTabs();
            return;
        }
        for (Iterator it = m_tabs.iterator(); it.hasNext();) {
            CtgTab tab = (CtgTab) it.next();
            if (tab.isDeleted()) {
                it.remove();
                if (!m_deleteTabs.contains(tab)) {
                    m_deleteTabs.add(tab);
                }
            }
        }
        Collections.sort(m_tabs, new Comparator() {
            public int compare(Object a, Object b)
            {
                int oa = ((CtgTab) a).getTabOrder();
                int ob = ((CtgTab) b).getTabOrder();
                // tabs not placed yet (-1) go last
                if (oa < 0) oa = Integer.MAX_VALUE;
                if (ob < 0) ob = Integer.MAX_VALUE;
                return oa < ob ? -1 : (oa == ob ? 0 : 1);
            }
        });
        for (int i = 0; i < m_tabs.size(); i++) {
            ((CtgTab) m_tabs.get(i)).setTabOrder(i);
        }
    }

    public ArrayList getDeleteTabs()
    {
        reorderTabs();
        return m_deleteTabs;
    }

    /**
     * Adds the tab after the other tabs; a tab already on the view stays where it is.
     */
    public void addCtgTab(CtgTab ctgTab) throws AustinException
    {
        ArrayList tabs = getTabs();
        if (!tabs.contains(ctgTab)) {
            ctgTab.setTabOrder(tabs.size());
            tabs.add(ctgTab);
        }
        reorderTabs();
    }

    public void insertCtgTabAt(CtgTab ctgTab, int pos) throws AustinException
    {
        ArrayList tabs = getTabs();
        tabs.remove(ctgTab);
        if (pos < 0) pos = 0;
        if (pos > tabs.size()) pos = tabs.size();
        tabs.add(pos, ctgTab);
        for (int i = 0; i < tabs.size(); i++) {
            ((CtgTab) tabs.get(i)).setTabOrder(i);
        }
    }

    public void removeCtgTabAt(int pos) throws AustinException
    {
        CtgTab tab = getTabAt(pos);
        if (tab != null) {
            tab.deleteTab();
            reorderTabs();
        }
    }

    public void tabsToDB() throws AustinException
    {
        tabsToDB(true);
    }

    /**
     * Writes the tabs of the view and deletes the tabs marked deleted.
     */
    public void tabsToDB(boolean clearDeleteTabs) throws AustinException
    {
        reorderTabs();
        if (m_viewId < 0) {
            throw new AustinException("the tabs of view [" + m_name + "] cannot be saved before the view itself");
        }
        if (m_tabs == null) {
            throw new AustinException("the tabs of view [" + m_name + "] could not be read");
        }
        String containerType = (m_container == null) ? SessionBeanEnum.WORKFLOW_STEP_ENUM.db : m_container.getContainerType().db;
        int containerId = (m_container == null) ? (m_wflStep == null ? -1 : m_wflStep.getId()) : m_container.getId();
        for (int i = 0; i < m_deleteTabs.size(); i++) {
            ((CtgTab) m_deleteTabs.get(i)).deleteFromDB();
        }
        if (clearDeleteTabs) {
            m_deleteTabs.clear();
        }
        for (int i = 0; i < m_tabs.size(); i++) {
            ((CtgTab) m_tabs.get(i)).toDB(m_viewId, m_subView.getType().num, containerType, containerId);
        }
    }

    public boolean isTabular(INode node, int tabIndex) throws AustinException
    {
        CtgTab tab = getTabAt(tabIndex);
        if (tab == null || node == null) {
            return false;
        }
        int[] groups = tab.getOrderedAttrGroupIds();
        AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(m_ctx);
        for (int g = 0; g < groups.length; g++) {
            if (tab.isTabularAttrGroup(groups[g])
                && gatherer.getSpecNodeIdSet(groups[g], getVersionId()).contains(new SpecNodeId(node))) {
                return true;
            }
        }
        return false;
    }

    public CtgTab getTabForNodeId(int nodeId)
    {
        List tabs = getTabsForNodeId(nodeId);
        return tabs.isEmpty() ? null : (CtgTab) tabs.get(0);
    }

    public List getTabsForNodeId(int nodeId)
    {
        ArrayList res = new ArrayList();
        ArrayList tabs = getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            CtgTab tab = (CtgTab) tabs.get(i);
            if (tab.doesTabContainNodeId(nodeId)) {
                res.add(tab);
            }
        }
        return res;
    }

    // ------------------------------------------------------------------ persistence

    public boolean toDB(int contextId) throws AustinException
    {
        return toDB(contextId, false);
    }

    /**
     * Stores the view and the attribute collections of its sub view. A view without an id gets
     * one. The system view is never stored.
     * @param contextId unused by the store itself; kept for the callers' save context
     * @param toAllShards when set, the attribute collections are written to every sub view id of
     *        the view's sub view type, not only to this one
     * @return false for the system view, true once stored
     */
    public boolean toDB(int contextId, boolean toAllShards) throws AustinException
    {
        if (m_viewId == SYSTEM_VIEW_ID) {
            return false;
        }
        int cmpId = m_ctx.getCompanyId();
        String objectType;
        int objectId;
        if (m_container != null) {
            objectType = m_container.getTypeEnum().db;
            objectId = m_container.getId();
        } else {
            objectType = SessionBeanEnum.WORKFLOW_STEP_ENUM.db;
            objectId = (m_wflStep == null) ? -1 : m_wflStep.getId();
        }
        if (m_viewId < 0) {
            m_viewId = DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(cvi_view_id), 0) + 1 FROM tsec_cvi_ctg_view", null, 1);
            DbUtils.update(m_ctx,
                "INSERT INTO tsec_cvi_ctg_view (cvi_company_id, cvi_view_id, cvi_view_name, cvi_object_id, cvi_object_type)"
                + " VALUES (?, ?, ?, ?, ?)",
                new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_viewId), m_name,
                               Integer.valueOf(objectId), objectType });
        } else {
            DbUtils.update(m_ctx,
                "UPDATE tsec_cvi_ctg_view SET cvi_view_name = ? WHERE cvi_company_id = ? AND cvi_view_id = ?",
                new Object[] { m_name, Integer.valueOf(cmpId), Integer.valueOf(m_viewId) });
        }
        int[] subViewIds;
        if (toAllShards) {
            subViewIds = m_ctx.getCtgViewMgr().getSubViewsByViewId(m_viewId, m_subView.getType());
            boolean hasMine = false;
            for (int i = 0; i < subViewIds.length; i++) {
                hasMine |= subViewIds[i] == m_subView.getId();
            }
            if (!hasMine) {
                int[] all = new int[subViewIds.length + 1];
                System.arraycopy(subViewIds, 0, all, 0, subViewIds.length);
                all[subViewIds.length] = m_subView.getId();
                subViewIds = all;
            }
        } else {
            subViewIds = new int[] { m_subView.getId() };
        }
        List holders = getOrderedAttrGroupHolders();
        for (int s = 0; s < subViewIds.length; s++) {
            DbUtils.update(m_ctx,
                "DELETE FROM tsec_cvd_ctg_view_detail WHERE cvd_company_id = ? AND cvd_view_id = ?"
                + " AND cvd_sub_view_type = ? AND cvd_sub_view_id = ?",
                new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_viewId), m_subView.getType().db,
                               Integer.valueOf(subViewIds[s]) });
            for (int i = 0; i < holders.size(); i++) {
                AttrGroupHolder holder = (AttrGroupHolder) holders.get(i);
                DbUtils.update(m_ctx,
                    "INSERT INTO tsec_cvd_ctg_view_detail (cvd_company_id, cvd_view_id, cvd_sub_view_type, cvd_sub_view_id,"
                    + " cvd_attr_group_id, cvd_viewable, cvd_order) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_viewId), m_subView.getType().db,
                                   Integer.valueOf(subViewIds[s]), Integer.valueOf(holder.getAttrGroupId()),
                                   String.valueOf(holder.getViewable()), Integer.valueOf(holder.getOrder()) });
            }
        }
        if (m_tabs != null) {
            tabsToDB(true);
        }
        invalidateAttributePermissions();
        return true;
    }

    // ------------------------------------------------------------------ debug

    public String toString()
    {
        return m_name;
    }

    public String toFullString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("CtgView[id=").append(m_viewId)
          .append(", name=").append(m_name)
          .append(", container=").append(m_container == null ? "-" : m_container.getTypeEnum().db + ":" + m_container.getId())
          .append(", subView=").append(m_subView)
          .append(", wflStep=").append(m_wflStep == null ? "-" : "" + m_wflStep.getId())
          .append(", attrGroups={");
        List holders = getOrderedAttrGroupHolders();
        for (int i = 0; i < holders.size(); i++) {
            AttrGroupHolder h = (AttrGroupHolder) holders.get(i);
            sb.append(i == 0 ? "" : ", ").append(h.getAttrGroupId()).append(':').append(h.getViewable()).append('@').append(h.getOrder());
        }
        sb.append("}, tabs=").append(m_tabs == null ? "not loaded" : "" + m_tabs.size()).append(']');
        return sb.toString();
    }

    /**
     * Orders AttrGroupHolders by their display order, then by attribute collection id.
     */
    public static class AttrGroupHolderComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            AttrGroupHolder h1 = (AttrGroupHolder) o1;
            AttrGroupHolder h2 = (AttrGroupHolder) o2;
            if (h1.getOrder() != h2.getOrder()) {
                return h1.getOrder() < h2.getOrder() ? -1 : 1;
            }
            return h1.getAttrGroupId() < h2.getAttrGroupId() ? -1 : (h1.getAttrGroupId() == h2.getAttrGroupId() ? 0 : 1);
        }
    }

    // ------------------------------------------------------------------ selection access control

    /**
     * Forgets the object groups of the selections read so far (after their access control
     * groups change).
     */
    public static void clearSelectionACGCache()
    {
        synchronized (s_selectionObjectGroups) {
            s_selectionObjectGroups.clear();
        }
    }

    private static int getSelectionObjectGroupId(AustinContext ctx, int selectionId) throws AustinException
    {
        Integer key = Integer.valueOf(selectionId);
        synchronized (s_selectionObjectGroups) {
            Integer obg = (Integer) s_selectionObjectGroups.get(key);
            if (obg != null) {
                return obg.intValue();
            }
        }
        int obgId = DbUtils.queryInt(ctx,
            "SELECT sel_object_group_id FROM tctg_sel_selection WHERE sel_company_id = ? AND sel_selection_id = ?",
            DbUtils.params(ctx.getCompanyId(), selectionId), -1);
        synchronized (s_selectionObjectGroups) {
            s_selectionObjectGroups.put(key, Integer.valueOf(obgId));
        }
        return obgId;
    }

    /** selection member object action to the container object action it stands for */
    private static int[][] selectionToContainerActions()
    {
        return new int[][] {
            { ObjectActionInfo.SelectionMembers__view_items, ObjectActionInfo.Catalog__view_items },
            { ObjectActionInfo.SelectionMembers__add_items, ObjectActionInfo.Catalog__add_items },
            { ObjectActionInfo.SelectionMembers__modify_items, ObjectActionInfo.Catalog__modify_items },
            { ObjectActionInfo.SelectionMembers__delete_items, ObjectActionInfo.Catalog__delete_items },
            { ObjectActionInfo.SelectionMembers__recategorize_items, ObjectActionInfo.Catalog__recategorize_items },
            { ObjectActionInfo.SelectionMembers__view_hierarchy_nodes, ObjectActionInfo.Hierarchy__view_hierarchy_nodes },
            { ObjectActionInfo.SelectionMembers__add_hierarchy_nodes, ObjectActionInfo.Hierarchy__add_hierarchy_nodes },
            { ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes, ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes },
            { ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes, ObjectActionInfo.Hierarchy__delete_hierarchy_nodes },
            { ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes, ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes },
            { ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes, ObjectActionInfo.Hierarchy__specmap_hierarchy_nodes },
        };
    }

    /**
     * The privileges of the user on the entries of the selections (Integer ids): for each
     * selection member object action (Integer), whether (Boolean) the user has it on the object
     * group of one of the selections; and for each catalog object action (when ctgId is a
     * catalog) and hierarchy object action (when ctrId is a category tree), whether the user has it
     * on the container itself or through the matching selection member action.
     */
    public static HashMap entryAccessPrivileges(AustinContext ctx, int ctgId, int ctrId, List selectionIds)
        throws AustinException
    {
        HashMap privs = new HashMap();
        for (int a = 0; a < SELECTION_MEMBER_ACTIONS.length; a++) {
            privs.put(Integer.valueOf(SELECTION_MEMBER_ACTIONS[a]), Boolean.FALSE);
        }
        if (selectionIds != null) {
            for (Iterator it = selectionIds.iterator(); it.hasNext();) {
                Object o = it.next();
                int selId = (o instanceof Integer) ? ((Integer) o).intValue() : Integer.parseInt(o.toString().trim());
                int obgId = getSelectionObjectGroupId(ctx, selId);
                if (obgId < 0) {
                    continue;
                }
                for (int a = 0; a < SELECTION_MEMBER_ACTIONS.length; a++) {
                    Integer action = Integer.valueOf(SELECTION_MEMBER_ACTIONS[a]);
                    if (!((Boolean) privs.get(action)).booleanValue()
                        && ctx.getSecurityContext().hasAccess(SELECTION_MEMBER_ACTIONS[a], obgId)) {
                        privs.put(action, Boolean.TRUE);
                    }
                }
            }
        }
        int ctgObgId = -1;
        int ctrObgId = -1;
        if (Checks.isCatalogIdValid(ctgId)) {
            com.ibm.ccd.content.interfaces.ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
            ctgObgId = (ctg == null) ? -1 : ctg.getObjectGroupId();
        }
        if (Checks.isCategoryTreeIdValid(ctrId)) {
            com.ibm.ccd.content.interfaces.ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
            ctrObgId = (ctr == null) ? -1 : ctr.getObjectGroupId();
        }
        int[][] pairs = selectionToContainerActions();
        for (int p = 0; p < pairs.length; p++) {
            boolean isItemAction = p < 5;
            int obgId = isItemAction ? ctgObgId : ctrObgId;
            if (obgId < 0) {
                continue;
            }
            boolean viaSelection = ((Boolean) privs.get(Integer.valueOf(pairs[p][0]))).booleanValue();
            privs.put(Integer.valueOf(pairs[p][1]),
                      Boolean.valueOf(viaSelection || ctx.getSecurityContext().hasAccess(pairs[p][1], obgId)));
        }
        return privs;
    }

    /**
     * The selection privileges of the user on an item (isItem) or a category, through the
     * selections that hold it at the version.
     */
    public static HashMap entryAccessPrivileges(AustinContext ctx, int ctgId, int ctrId, boolean isItem, int entryId, int versionId)
        throws AustinException
    {
        List selectionIds = isItem ? Item.getBasicSelectionIdListForItems(ctx, entryId, versionId)
                                   : Category.getBasicSelectionIdListForCategories(ctx, entryId);
        return entryAccessPrivileges(ctx, ctgId, ctrId, selectionIds);
    }

    /**
     * The selection privileges of the user on a category through the selections that hold it or
     * one of its ancestors.
     */
    public static HashMap entryAccessPrivilegesForCategoryRecursive(AustinContext ctx, int ctgId, int ctrId, int categoryId, int versionId)
        throws AustinException
    {
        List selectionIds = Category.getBasicSelectionIdListForCategoriesRecursive(ctx, categoryId, ctrId);
        return entryAccessPrivileges(ctx, ctgId, ctrId, selectionIds);
    }

    /**
     * The ids (Integer) of the selections of the catalog (and of the category tree, unless ctrId is
     * -1) whose object group gives the user the object action.
     */
    public static Set getSelectionsWithPrivelege(AustinContext ctx, int ctgId, int ctrId, int objectActionId)
        throws AustinException
    {
        String[][] rows;
        if (ctrId == -1) {
            rows = DbUtils.query(ctx,
                "SELECT sel_selection_id, sel_object_group_id FROM tctg_sel_selection WHERE sel_company_id = ? AND sel_catalog_id = ?",
                DbUtils.params(ctx.getCompanyId(), ctgId));
        } else {
            rows = DbUtils.query(ctx,
                "SELECT sel_selection_id, sel_object_group_id FROM tctg_sel_selection"
                + " WHERE sel_company_id = ? AND sel_catalog_id = ? AND sel_cat_tree_id = ?",
                DbUtils.params(ctx.getCompanyId(), ctgId, ctrId));
        }
        Set res = new HashSet();
        for (int i = 0; i < rows.length; i++) {
            int selId = Integer.parseInt(rows[i][0]);
            int obgId = (rows[i][1] == null) ? -1 : Integer.parseInt(rows[i][1]);
            synchronized (s_selectionObjectGroups) {
                s_selectionObjectGroups.put(Integer.valueOf(selId), Integer.valueOf(obgId));
            }
            if (obgId >= 0 && ctx.getSecurityContext().hasAccess(objectActionId, obgId)) {
                res.add(Integer.valueOf(selId));
            }
        }
        return res;
    }

    /**
     * Makes the view the user's default view of the container (catalog or category tree); the
     * special view ids -1 and -2 only drop the user's current default.
     */
    public static void setDefaultViewForUser(AustinContext ctx, int companyId, int containerId,
                                             SessionBeanEnum containerType, int userId, int viewId)
        throws AustinException
    {
        GenSecCduDefaultViewUserTable.delByObjectUser(ctx, companyId, containerId, containerType.db, userId);
        if (viewId != -1 && viewId != -2) {
            GenSecCduDefaultViewUserTable.insert(ctx,
                new GenSecCduDefaultViewUser(companyId, userId, containerId, containerType.db, viewId));
        }
        if (companyId == ctx.getCompanyId() && userId == ctx.getSecurityContext().getUserId()) {
            ctx.getCtgViewMgr().cleanCacheForDefaultView(containerType, containerId);
        }
    }

    /**
     * Whether the user has the selection member object action on the entry through the selections
     * holding it.
     */
    public static boolean doesEntryHaveAccess(AustinContext ctx, IEntry entry, int objectActionId)
        throws AustinException
    {
        IContainer container = entry.getContainer();
        return doesEntryHaveAccess(ctx, entry.getId(), objectActionId, container.getVersionId(),
                                   entry.getEntryType() == EntryTypeEnum.ITEM_ENUM, container.getId());
    }

    /**
     * Whether the user has the selection member object action on the item (isItem, of the catalog
     * containerId) or the category (of the category tree containerId) at the version, through the
     * selections holding it.
     */
    public static boolean doesEntryHaveAccess(AustinContext ctx, int entryId, int objectActionId, int versionId,
                                              boolean isItem, int containerId)
        throws AustinException
    {
        HashMap privs = isItem
            ? entryAccessPrivileges(ctx, containerId, Checks.CATEGORY_TREE_ID_DEFAULT_VALUE, true, entryId, versionId)
            : entryAccessPrivileges(ctx, Checks.CATALOG_ID_DEFAULT_VALUE, containerId, false, entryId, versionId);
        Boolean b = (Boolean) privs.get(Integer.valueOf(objectActionId));
        return b != null && b.booleanValue();
    }
}
