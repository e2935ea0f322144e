package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSpcSpecification;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.PosPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A spec as read from the database: its row (id, company, name), its attributes (type, primary
 * key, locales...) and its tree of nodes, looked up by full path ("SpecName/group/attr") and by
 * node id. MutableSpec adds the changes and the writing.
 */
public class Spec implements ISpec {

	private static Logger logger = Logger.getLogger(Spec.class.getName());

	protected GenCtgSpcSpecification m_dbSpec;
	protected Node m_rootNode = null;
	/** full path to node */
	protected HashMap m_hmNodeObjectByNodeFullPath = new HashMap();
	/** node id (Integer) to node */
	protected HashMap m_hmNodeObjectByNodeId = new HashMap();
	/** attribute name to ArrayList of values */
	private HashMap m_hmAttributeValuesByAttributeNames;
	protected Boolean m_cachedLocalized = null;
	protected Boolean m_cachedLocalizeable = null;
	protected int m_versionId;
	protected int m_maxVersion;
	protected int m_lastModificationVersionId;
	protected boolean m_computedRTSNodeIds = false;
	private Set m_runtimeSearchableNodeIds = null;
	/** running counter used while the nodes are numbered in spec order */
	protected int _order = 0;

	/**
	 * @param cache_version the version the spec was read at (999999999 for the latest)
	 * @param attributeValueByAttributeNames attribute name to ArrayList of values; may be null
	 * @param maxVer the highest version of the spec's rows, also taken as its last modification
	 */
	public Spec(int id, int cmpId, String name, int cache_version, HashMap attributeValueByAttributeNames, int maxVer) {
		m_dbSpec = new GenCtgSpcSpecification();
		m_dbSpec.setId(id);
		m_dbSpec.setCompanyId(cmpId);
		m_dbSpec.setName(name);
		m_versionId = cache_version;
		m_maxVersion = maxVer;
		m_lastModificationVersionId = maxVer;
		m_hmAttributeValuesByAttributeNames = attributeValueByAttributeNames != null ? attributeValueByAttributeNames : new HashMap();
	}

	/** The parent part of a path ("a/b/c" gives "a/b"), "" if there is none. */
	public static String getParentPath(String path) {
		if (path == null) {
			return "";
		}
		int index = path.lastIndexOf('/');
		return index > 0 ? path.substring(0, index) : "";
	}

	// ------------------------------------------------------------------ identity

	public int getId() {
		return m_dbSpec.getId();
	}

	public String getName() {
		return m_dbSpec.getName();
	}

	public ISpec getSpec() {
		return this;
	}

	public int getSpecId() {
		return getId();
	}

	public int getCompanyId() {
		return m_dbSpec.getCompanyId();
	}

	/** The SpecTypeEnum db value of the TYPE attribute. */
	public String getType() {
		return getAttributeValue(SpecAttributeEnum.TYPE_ENUM.db);
	}

	public SpecTypeEnum getSpecType() {
		String type = getType();
		return type == null ? null : SpecTypeEnum.getEnumFromDbName(type);
	}

	public GenCtgSpcSpecification getSpecDBObject() {
		return m_dbSpec;
	}

	public int getVersionId() {
		return m_versionId;
	}

	public int getMaxVersion() {
		return m_maxVersion;
	}

	public int getLastModificationVersionId() {
		return m_lastModificationVersionId;
	}

	// ------------------------------------------------------------------ attributes

	protected HashMap getHmAttributeValuesByAttributeNames() {
		return m_hmAttributeValuesByAttributeNames;
	}

	public String getAttributeValue(String name) {
		ArrayList al = (ArrayList) m_hmAttributeValuesByAttributeNames.get(name);
		return (al == null || al.isEmpty()) ? null : (String) al.get(0);
	}

	public ArrayList getAttributeValues(String name) {
		ArrayList al = (ArrayList) m_hmAttributeValuesByAttributeNames.get(name);
		return al == null ? new ArrayList() : al;
	}

	public String[] getAttributeNames() {
		return (String[]) m_hmAttributeValuesByAttributeNames.keySet().toArray(new String[0]);
	}

	public boolean isLocalized() {
		if (m_cachedLocalized == null) {
			m_cachedLocalized = Boolean.valueOf(INode.BOOLEAN_DB_STRING_TRUE.equalsIgnoreCase(
				getAttributeValue(SpecAttributeEnum.LOCALIZED_ENUM.db)));
		}
		return m_cachedLocalized.booleanValue();
	}

	/** Primary, secondary and lookup specs can be localized. */
	public boolean isLocalizeable() {
		if (m_cachedLocalizeable == null) {
			SpecTypeEnum type = getSpecType();
			m_cachedLocalizeable = Boolean.valueOf(type == SpecTypeEnum.PRIMARY_SPEC_ENUM
				|| type == SpecTypeEnum.SECONDARY_SPEC_ENUM || type == SpecTypeEnum.LKP_SPEC_ENUM);
		}
		return m_cachedLocalizeable.booleanValue();
	}

	/** The locales of the LOCALE_IDENTIFIER attribute. */
	public Set getLocales(AustinContext ctx) throws AustinException {
		Set locales = new LinkedHashSet();
		ArrayList ids = getAttributeValues(SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db);
		for (int i = 0; i < ids.size(); i++) {
			Locale locale = LocaleUtils.getLocaleFromLocaleString((String) ids.get(i));
			if (locale != null) {
				locales.add(locale);
			}
		}
		return locales;
	}

	// ------------------------------------------------------------------ nodes

	public INode getRootNode() {
		return m_rootNode;
	}

	/** Full path to node. */
	public HashMap getPathMap() {
		return m_hmNodeObjectByNodeFullPath;
	}

	/** Node id (Integer) to node. */
	protected HashMap getNodes() {
		return m_hmNodeObjectByNodeId;
	}

	/**
	 * Registers the node (and the root if it is one) under its path and id, and makes this spec
	 * its spec. Returns false if another node already has the path.
	 */
	protected boolean _addNode(Node node) {
		node._setSpec(this);
		if (node.isRoot()) {
			m_rootNode = node;
		}
		String path = node.getPath();
		Object existing = m_hmNodeObjectByNodeFullPath.get(path);
		if (existing != null && existing != node) {
			logger.warn("A node with the path " + path + " already exists in spec " + getName());
			return false;
		}
		m_hmNodeObjectByNodeFullPath.put(path, node);
		m_hmNodeObjectByNodeId.put(new Integer(node.getId()), node);
		m_computedRTSNodeIds = false;
		return true;
	}

	/** Keeps the id lookup in step when a node gets a new id. */
	void nodeIdChanged(int oldId, int newId, Object node) {
		if (node == null) {
			return;
		}
		if (m_hmNodeObjectByNodeId.get(new Integer(oldId)) == node) {
			m_hmNodeObjectByNodeId.remove(new Integer(oldId));
		}
		m_hmNodeObjectByNodeId.put(new Integer(newId), node);
		m_computedRTSNodeIds = false;
	}

	public INode getINode(String path) throws AustinException {
		if (path == null) {
			return null;
		}
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (path.length() == 0 || path.equals(getName())) {
			return getRootNode();
		}
		INode node = (INode) m_hmNodeObjectByNodeFullPath.get(path);
		int nodeId = StringUtils.checkInt(path, Integer.MIN_VALUE);
		if (node == null && nodeId != Integer.MIN_VALUE && definesNode(nodeId)) {
			// a saved spec's PRIMARY_KEY holds the node id (SpecBridge.setSpecAttribsToXML)
			return getINode(nodeId);
		}
		if (node == null) {
			// the map is keyed by the name the spec had when the nodes were added
			String relativePath = StringUtils.getRidOfRootNameInPath(path, "/");
			Iterator it = m_hmNodeObjectByNodeId.values().iterator();
			while (it.hasNext()) {
				INode candidate = (INode) it.next();
				if (relativePath.equals(candidate.getRelativePath())) {
					return candidate;
				}
			}
		}
		return node;
	}

	public INode getINode(int nodeId) throws AustinException {
		return (INode) m_hmNodeObjectByNodeId.get(new Integer(nodeId));
	}

	public boolean definesNode(String path) {
		return getINode(path) != null;
	}

	public boolean definesNode(int nodeId) {
		return m_hmNodeObjectByNodeId.containsKey(new Integer(nodeId));
	}

	public int getNodeIdFromPath(String path) {
		INode node = getINode(path);
		return node == null ? -1 : node.getId();
	}

	public ArrayList getNodeList() {
		ArrayList nodes = new ArrayList();
		Iterator it = m_hmNodeObjectByNodeFullPath.values().iterator();
		while (it.hasNext()) {
			INode node = (INode) it.next();
			if (!node.isRoot()) {
				nodes.add(node);
			}
		}
		return nodes;
	}

	public ArrayList getOrderedNodeList() {
		ArrayList nodes = new ArrayList();
		if (getRootNode() != null) {
			collectNodes(getRootNode(), nodes, false);
		}
		return nodes;
	}

	private static void collectNodes(INode parent, ArrayList nodes, boolean leavesOnly) {
		INode[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (!leavesOnly || isAttributeNode(children[i])) {
				nodes.add(children[i]);
			}
			collectNodes(children[i], nodes, leavesOnly);
		}
	}

	/** A node holding values: a leaf, or a localized node (whose locale children hold them too). */
	private static boolean isAttributeNode(INode node) {
		return node.isLeaf() || node.isLocalized();
	}

	public ArrayList getOrderedAttributeNodeList() {
		ArrayList nodes = new ArrayList();
		if (getRootNode() != null) {
			collectNodes(getRootNode(), nodes, true);
		}
		return nodes;
	}

	public ArrayList getOrderedAttributeList() {
		ArrayList nodes = getOrderedAttributeNodeList();
		ArrayList ids = new ArrayList(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			ids.add(String.valueOf(((INode) nodes.get(i)).getId()));
		}
		return ids;
	}

	public ArrayList getOrderedAttributePathList() {
		ArrayList nodes = getOrderedAttributeNodeList();
		ArrayList paths = new ArrayList(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			paths.add(((INode) nodes.get(i)).getPath());
		}
		return paths;
	}

	public HashMap getAttributeNodeNames() {
		ArrayList nodes = getOrderedAttributeNodeList();
		HashMap names = new HashMap();
		for (int i = 0; i < nodes.size(); i++) {
			INode node = (INode) nodes.get(i);
			names.put(String.valueOf(node.getId()), node.getPath());
		}
		return names;
	}

	public ArrayList getOrderedSingleValueStringAttributeList(boolean includeLocalizedAttributes, boolean restrictToRuntimeSearchable) {
		ArrayList result = new ArrayList();
		ArrayList nodes = getOrderedAttributeNodeList();
		for (int i = 0; i < nodes.size(); i++) {
			INode node = (INode) nodes.get(i);
			if (!node.isLeaf() || hasMultiOnPath(node)) {
				continue;
			}
			if (!includeLocalizedAttributes && (node.isLocalized() || node.isLocaleNode())) {
				continue;
			}
			if (restrictToRuntimeSearchable && !node.isRuntimeSearchable()) {
				continue;
			}
			BasicTypeEnum type = node.getBasicType();
			if (type == BasicTypeEnum.GROUPING_ENUM || type == BasicTypeEnum.RELATIONSHIP_ENUM || type == BasicTypeEnum.PASSWORD_ENUM) {
				continue;
			}
			result.add(node);
		}
		return result;
	}

	private static boolean hasMultiOnPath(INode node) {
		for (INode n = node; n != null && !n.isRoot(); n = n.getParent()) {
			if (n.isMultiOccurrence()) {
				return true;
			}
		}
		return false;
	}

	public ArrayList getNodesWithAttributeValue(SchemaFacetEnum facet, String value) {
		ArrayList result = new ArrayList();
		ArrayList nodes = getOrderedNodeList();
		for (int i = 0; i < nodes.size(); i++) {
			INode node = (INode) nodes.get(i);
			ArrayList values = node.getAttributeValues(facet.db);
			for (int v = 0; v < values.size(); v++) {
				if (value == null ? values.get(v) == null : value.equalsIgnoreCase((String) values.get(v))) {
					result.add(node);
					break;
				}
			}
		}
		return result;
	}

	public ArrayList getRequiredNodes(boolean includeMinMaxOneGroupings) {
		return calculateRequiredNodes(includeMinMaxOneGroupings);
	}

	/**
	 * Attribute nodes with a minimum occurrence above 0 and the primary key; with the flag also
	 * the groupings that occur exactly once.
	 */
	protected ArrayList calculateRequiredNodes(boolean includeMinMaxOneGroupings) {
		ArrayList required = new ArrayList();
		ArrayList nodes = getOrderedNodeList();
		for (int i = 0; i < nodes.size(); i++) {
			INode node = (INode) nodes.get(i);
			if (node.isLeaf() || node.isLocalized()) {
				if (node.isRequired()) {
					required.add(node);
				}
			} else if (includeMinMaxOneGroupings && node.getMinOccurrence() == 1 && node.getMaxOccurrence() == 1) {
				required.add(node);
			}
		}
		return required;
	}

	public ArrayList getUniqueNodes() {
		ArrayList unique = new ArrayList();
		ArrayList nodes = getOrderedAttributeNodeList();
		for (int i = 0; i < nodes.size(); i++) {
			INode node = (INode) nodes.get(i);
			if (node.isUnique()) {
				unique.add(node);
			}
		}
		return unique;
	}

	/** The ids (Integer) of the runtime searchable nodes, computed once per change of nodes. */
	public Set getRuntimeSearchableNodeIds() {
		if (!m_computedRTSNodeIds || m_runtimeSearchableNodeIds == null) {
			Set ids = new LinkedHashSet();
			ArrayList nodes = getOrderedNodeList();
			for (int i = 0; i < nodes.size(); i++) {
				INode node = (INode) nodes.get(i);
				if (node.isRuntimeSearchable()) {
					ids.add(new Integer(node.getId()));
				}
			}
			m_runtimeSearchableNodeIds = ids;
			m_computedRTSNodeIds = true;
		}
		return m_runtimeSearchableNodeIds;
	}

	/**
	 * The PRIMARY_KEY attribute holds the primary key node id once the spec is saved, and its
	 * full path before that.
	 */
	public INode getPrimaryKeyNode() {
		String pk = getAttributeValue(SpecAttributeEnum.PRIMARY_KEY_ENUM.db);
		if (pk == null) {
			return null;
		}
		int pkId = StringUtils.checkInt(pk, Integer.MIN_VALUE);
		if (pkId != Integer.MIN_VALUE && definesNode(pkId)) {
			return getINode(pkId);
		}
		return getINode(pk);
	}

	public int getPrimaryKeyNodeId() {
		INode pk = getPrimaryKeyNode();
		return pk == null ? -1 : pk.getId();
	}

	public String getPrimaryKeyAttributePath() {
		INode pk = getPrimaryKeyNode();
		return pk == null ? null : pk.getPath();
	}

	public PosPath getPosPathFromAttributePath(String attributePath) {
		return getRootNode().getContentPosPath(attributePath);
	}

	public String toString() {
		return "[Spec id=" + getId() + " name=" + getName() + " type=" + getType() + " version=" + m_versionId + "]";
	}
}
