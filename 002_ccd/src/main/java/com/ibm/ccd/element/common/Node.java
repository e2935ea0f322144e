package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.serialized.common.ModelNode;
import com.ibm.ccd.serialized.interfaces.IModelNode;
import com.ibm.ccd.serialized.interfaces.ITreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

/**
 * A node of a spec: an attribute, a grouping or the root. Its properties (schema facets) are kept
 * as lists of string values by facet name, as stored in the node attributes table; the getters
 * read them once and keep the result in the m_cached fields, which MutableNode resets when it
 * changes a facet. The node is also the model node of the serialized trees of entries, so its
 * occurrences, length and type come from the facets.
 */
public abstract class Node extends ModelNode implements INode {

	private static Logger logger = Logger.getLogger(Node.class.getName());

	/**
	 * While true, computed values that MutableNode never resets (the locales and the path) are
	 * kept once computed. Any MutableNode switches it off.
	 */
	protected static boolean USE_AGGRESSIVE_CACHING = true;

	/** Separates the object id and the node id in a full id. */
	public static final String FULL_ID_SEPARATOR = "_";

	protected ISpec m_spec = null;
	protected INode m_parent = null;
	protected int m_companyId = -1;
	protected boolean m_processed = false;
	protected int m_order = 0;
	protected int m_versionId = Const.MAX_VERSION;
	protected String m_relativePath = null;
	protected NodeTypeEnum m_nodeType = NodeTypeEnum.ATTRIBUTE_ENUM;
	/** facet (attribute) name to the ArrayList of its string values */
	protected HashMap m_attributes = new HashMap();

	// cached facet values; the UNSET_ constants of INode mean "not read yet"
	protected BasicTypeEnum m_cachedAttributeType = UNSET_ATTR_TYPE;
	protected Boolean m_cachedCascade = UNSET_CASCADE;
	protected String m_cachedCountryCode = UNSET_COUNTRY_CODE;
	protected String m_cachedDefaultValue = UNSET_DEFAULT_VALUE;
	protected String m_cachedDefaultValueRule = UNSET_DEFAULT_VALUE_RULE;
	protected String m_cachedDisplayName = UNSET_DISPLAY_NAME;
	protected Boolean m_cachedEditable = UNSET_EDITABLE;
	protected String m_cachedHelpUrl = UNSET_HELP_URL;
	protected Boolean m_cachedHidden = UNSET_HIDDEN;
	protected String m_cachedLanguageCode = UNSET_LANGUAGE_CODE;
	protected Boolean m_cachedLink = UNSET_LINK;
	protected Locale m_cachedLocale = UNSET_LOCALE;
	protected int m_cachedMaxLength = UNSET_LENGTH;
	protected int m_cachedMaxOccur = UNSET_OCCURENCE;
	protected int m_cachedMinLength = UNSET_LENGTH;
	protected int m_cachedMinOccur = UNSET_OCCURENCE;
	protected Boolean m_cachedNonPersisted = UNSET_NON_PERSISTED;
	protected String m_cachedNonPersistedAttributeRule = UNSET_NON_PERSISTED_ATTRIBUTE_RULE;
	protected String m_cachedPattern = UNSET_PATTERN;
	protected Boolean m_cachedRuntimeSearchable = UNSET_RUNTIME_SEARCHABLE;
	protected Boolean m_cachedUnique = UNSET_UNIQUE;
	protected String m_cachedValidationRule = UNSET_VALIDATION_RULE;
	protected String m_cachedValueRule = UNSET_VALUE_RULE;
	protected int m_cached_occurrences_to_display = UNSET_OCCURENCE;
	protected Set m_cachedLocales = null;

	protected Node() {
		super(-1, null, TYPE_STRING);
	}

	/**
	 * @param nodeId the node id
	 * @param path the path relative to the spec (or the spec name for the root)
	 * @param type the NodeTypeEnum db value
	 * @param attributes facet name to ArrayList (or any Collection) of string values; may be null
	 */
	protected Node(int nodeId, String path, String type, HashMap attributes) {
		super(nodeId, StringUtils.getNameFromPath(path), TYPE_STRING);
		NodeTypeEnum nodeType = type == null ? null : NodeTypeEnum.getEnumFromDbName(type);
		m_nodeType = nodeType == null ? NodeTypeEnum.ATTRIBUTE_ENUM : nodeType;
		m_relativePath = path;
		if (attributes != null) {
			_setAttributes(attributes);
		}
	}

	// ------------------------------------------------------------------ static helpers

	/** True for the attribute names holding a display name per locale (e.g. "fr_FR_display_name"). */
	public static boolean isAttributeDisplayName(String attrName) {
		return attrName != null && attrName.endsWith(DISPLAY_NAME_POSTFIX) && attrName.length() > DISPLAY_NAME_POSTFIX.length();
	}

	public static Locale getLocaleFromDisplayName(String attrName) {
		if (!isAttributeDisplayName(attrName)) {
			return null;
		}
		return LocaleUtils.getLocaleFromLocaleString(attrName.substring(0, attrName.length() - DISPLAY_NAME_POSTFIX.length()));
	}

	public static String getDisplayNameAttributeForLocale(Locale locale) {
		return locale.toString() + DISPLAY_NAME_POSTFIX;
	}

	/** The facets holding a list of values; every other facet holds one value. */
	public static boolean isSingleValued(SchemaFacetEnum facet) {
		return facet != SchemaFacetEnum.NUMBER_ENUMERATION_ENUM
			&& facet != SchemaFacetEnum.STRING_ENUMERATION_ENUM
			&& facet != SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM;
	}

	/** The node id part of a full id (see getFullId). */
	public static int getIdFromFullId(String fullId) {
		if (fullId == null) {
			return -1;
		}
		int sep = fullId.lastIndexOf(FULL_ID_SEPARATOR);
		return StringUtils.checkInt(sep == -1 ? fullId : fullId.substring(sep + 1), -1);
	}

	/** The object id part of a full id, -1 if it has none. */
	public static int getObjIdFromFullId(String fullId) {
		if (fullId == null) {
			return -1;
		}
		int sep = fullId.lastIndexOf(FULL_ID_SEPARATOR);
		return sep == -1 ? -1 : StringUtils.checkInt(fullId.substring(0, sep), -1);
	}

	/**
	 * Null if the name can be given to a node, else the message saying why not: it must not be
	 * empty nor hold any of StringUtils.INVALID_NAME_CHARS.
	 */
	public static String isNameValid(AustinContext ctx, String name) {
		if (name == null || name.trim().length() == 0 || !StringUtils.checkValidChars(name)) {
			return ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME,
				new String[] { "node [" + (name == null ? "" : name) + "]", StringUtils.INVALID_NAME_CHARS }).toString();
		}
		return null;
	}

	/** The basic type of the node with that id (in its latest spec), or null if there is none. */
	public static BasicTypeEnum getNodeTypeById(AustinContext ctx, int nodeId) throws AustinException {
		ISpec spec = ctx.getCatalogMgr().getSpecByNodeIdVersion(nodeId, Const.MAX_VERSION);
		INode node = spec == null ? null : spec.getINode(nodeId);
		return node == null ? null : node.getBasicType();
	}

	// ------------------------------------------------------------------ identity and place

	public ISpec getSpec() {
		return m_spec;
	}

	protected void _setSpec(ISpec spec) {
		m_spec = spec;
		m_cachedLocales = null;
	}

	/** The object id and the node id, so nodes of different binders can be told apart. */
	public String getFullId(IUnique uploadBinder) {
		return (uploadBinder == null ? "" : uploadBinder.getId() + FULL_ID_SEPARATOR) + getId();
	}

	public int getCompanyId() {
		if (m_companyId == -1 && m_spec != null) {
			return m_spec.getCompanyId();
		}
		return m_companyId;
	}

	public int getVersionId() {
		return m_versionId;
	}

	public void setVersionId(int versionId) {
		m_versionId = versionId;
	}

	/** The version being worked on: the catalog version for a spec being edited, else the node's. */
	public int getCurrentVersion() throws AustinException {
		if (m_spec instanceof MutableSpec) {
			return ((MutableSpec) m_spec).getCurrentVersion();
		}
		return m_versionId;
	}

	public int getOrder() {
		return m_order;
	}

	protected void _setOrder(int order) {
		m_order = order;
	}

	/** The place of the node among its parent's children (0 for the root). */
	public int getPosition() {
		if (m_parent == null) {
			return 0;
		}
		return ((Node) m_parent).m_children.indexOf(this);
	}

	public int getOrderInSiblings() {
		return getPosition();
	}

	/** The live list of the parent's children (this node alone for the root). */
	protected ArrayList getSiblingList() {
		if (m_parent == null) {
			ArrayList self = new ArrayList(1);
			self.add(this);
			return self;
		}
		return ((Node) m_parent).m_children;
	}

	public String getName() {
		if (isRoot() && m_spec != null) {
			return m_spec.getName();
		}
		return m_name;
	}

	/** The path below the root, e.g. "group/attribute"; the spec name for the root. */
	public String getRelativePath() {
		return m_relativePath;
	}

	protected void _setRelativePath(String relativePath) {
		m_relativePath = relativePath;
		m_name = StringUtils.getNameFromPath(relativePath);
	}

	/** The full path, starting with the spec name. */
	public String getPath() {
		String specName = m_spec == null ? "" : m_spec.getName();
		if (isRoot() || m_relativePath == null) {
			return specName;
		}
		return specName + "/" + m_relativePath;
	}

	public NodeTypeEnum getNodeType() {
		return m_nodeType;
	}

	protected void _setNodeType(NodeTypeEnum nodeType) {
		m_nodeType = nodeType;
	}

	/** The NodeTypeEnum db value. */
	public String getType() {
		return m_nodeType == null ? null : m_nodeType.db;
	}

	public boolean getProcessed() {
		return m_processed;
	}

	// ------------------------------------------------------------------ tree

	public INode getParent() {
		return m_parent;
	}

	protected void _setParent(INode parent) {
		m_parent = parent;
	}

	public boolean isRoot() {
		return m_nodeType == NodeTypeEnum.ROOTNODE_ENUM || (m_parent == null && m_relativePath == null);
	}

	public boolean isLeaf() {
		return getChildrenCount() == 0;
	}

	public boolean isFirstLevel() {
		return m_parent != null && m_parent.isRoot();
	}

	public boolean isAncestor(INode node) {
		for (INode p = m_parent; p != null; p = p.getParent()) {
			if (p == node || (node != null && p.getId() == node.getId() && p.getSpec() == node.getSpec())) {
				return true;
			}
		}
		return false;
	}

	public Set getAncestorIds() {
		Set ids = new HashSet();
		for (INode p = m_parent; p != null; p = p.getParent()) {
			ids.add(new Integer(p.getId()));
		}
		return ids;
	}

	public INode[] getChildren() {
		return (INode[]) m_children.toArray(new INode[m_children.size()]);
	}

	/** The live list of children. */
	public ArrayList getChildrenList() {
		return m_children;
	}

	/** Adds the child at the end, and makes this node its parent and its spec this node's spec. */
	protected void _addChild(Node child) {
		child._setParent(this);
		if (m_spec != null) {
			child._setSpec(m_spec);
		}
		super.addChild(child);
	}

	public void addChild(ITreeNode child) {
		_addChild((Node) child);
	}

	protected void _removeChildByPos(int position) {
		if (position >= 0 && position < m_children.size()) {
			Node child = (Node) m_children.get(position);
			super.removeChildByPos(position);
			if (child.m_parent == this) {
				child.m_parent = null;
			}
		}
	}

	/** Rebuilds the lookups of children by id, name and position. */
	protected void _recomputeIdNamePosMaps() {
		childrenChanged();
	}

	/** Called by a child whose id changed. */
	protected void notifyChildIdChanged(int orderInSiblings, int oldId, int newId, String name) {
		childrenChanged();
		if (m_spec instanceof Spec) {
			((Spec) m_spec).nodeIdChanged(oldId, newId, getChildByPos(orderInSiblings));
		}
	}

	/** Called by a child whose name changed. */
	protected void notifyChildNameChanged(String oldName, String newName, int id) {
		childrenChanged();
	}

	/** Children sorted by their order facet, as the spec defines them. */
	protected void sortChildrenByOrder() {
		ArrayList sorted = new ArrayList(m_children);
		java.util.Collections.sort(sorted, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				int a = ((Node) o1).getOrder();
				int b = ((Node) o2).getOrder();
				return a < b ? -1 : (a == b ? 0 : 1);
			}
		});
		m_children.clear();
		m_children.addAll(sorted);
		childrenChanged();
		for (int i = 0; i < m_children.size(); i++) {
			((Node) m_children.get(i)).sortChildrenByOrder();
		}
	}

	public INode getParentForSpecDrivenDisplay() {
		INode parent = m_parent;
		// a locale node is shown with its localized node, so the parent is skipped
		if (parent != null && isLocaleNode() && parent.getParent() != null) {
			return parent.getParent();
		}
		return parent;
	}

	public INode[] getChildrenForSpecDrivenDisplay(AustinContext ac, Set locales) {
		return getChildrenForSpecDrivenDisplay(ac, locales, false);
	}

	public INode[] getChildrenForSpecDrivenDisplay(AustinContext ac, Set locales, boolean includeHidden) {
		ArrayList list = getChildrenListForSpecDrivenDisplay(ac, locales, includeHidden);
		return (INode[]) list.toArray(new INode[list.size()]);
	}

	public ArrayList getChildrenListForSpecDrivenDisplay(AustinContext ac, Set locales) {
		return getChildrenListForSpecDrivenDisplay(ac, locales, false);
	}

	/** The children shown: hidden ones only on request, locale nodes only for the given locales. */
	public ArrayList getChildrenListForSpecDrivenDisplay(AustinContext ac, Set locales, boolean includeHidden) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < m_children.size(); i++) {
			INode child = (INode) m_children.get(i);
			if (!includeHidden && child.isHidden()) {
				continue;
			}
			if (!child.bDisplayNodeForLocale(ac, locales)) {
				continue;
			}
			list.add(child);
		}
		return list;
	}

	/** A locale node is shown only for one of the given locales (all if none are given). */
	public boolean bDisplayNodeForLocale(AustinContext ac, Set locales) throws AustinException {
		if (!isLocaleNode() || locales == null || locales.isEmpty()) {
			return true;
		}
		return locales.contains(getLocale());
	}

	public boolean canContainChildren() throws AustinException {
		if (isRoot()) {
			return true;
		}
		BasicTypeEnum type = getBasicType();
		return !isLocaleNode() && (type == BasicTypeEnum.GROUPING_ENUM || isLocalized() || !isLeaf());
	}

	// ------------------------------------------------------------------ attributes (facets)

	public HashMap getAttributes() {
		return m_attributes;
	}

	/** Copies the map, turning each value list into an ArrayList. */
	protected void _setAttributes(HashMap attributes) {
		HashMap copy = new HashMap();
		Iterator it = attributes.keySet().iterator();
		while (it.hasNext()) {
			Object name = it.next();
			Object values = attributes.get(name);
			if (values instanceof Collection) {
				copy.put(name, new ArrayList((Collection) values));
			} else if (values != null) {
				ArrayList al = new ArrayList(1);
				al.add(values.toString());
				copy.put(name, al);
			} else {
				copy.put(name, null);
			}
		}
		m_attributes = copy;
		resetCaches();
	}

	/** Forgets every cached facet value. */
	protected void resetCaches() {
		m_cachedAttributeType = UNSET_ATTR_TYPE;
		m_cachedCascade = UNSET_CASCADE;
		m_cachedCountryCode = UNSET_COUNTRY_CODE;
		m_cachedDefaultValue = UNSET_DEFAULT_VALUE;
		m_cachedDefaultValueRule = UNSET_DEFAULT_VALUE_RULE;
		m_cachedDisplayName = UNSET_DISPLAY_NAME;
		m_cachedEditable = UNSET_EDITABLE;
		m_cachedHelpUrl = UNSET_HELP_URL;
		m_cachedHidden = UNSET_HIDDEN;
		m_cachedLanguageCode = UNSET_LANGUAGE_CODE;
		m_cachedLink = UNSET_LINK;
		m_cachedLocale = UNSET_LOCALE;
		m_cachedMaxLength = UNSET_LENGTH;
		m_cachedMaxOccur = UNSET_OCCURENCE;
		m_cachedMinLength = UNSET_LENGTH;
		m_cachedMinOccur = UNSET_OCCURENCE;
		m_cachedNonPersisted = UNSET_NON_PERSISTED;
		m_cachedNonPersistedAttributeRule = UNSET_NON_PERSISTED_ATTRIBUTE_RULE;
		m_cachedPattern = UNSET_PATTERN;
		m_cachedRuntimeSearchable = UNSET_RUNTIME_SEARCHABLE;
		m_cachedUnique = UNSET_UNIQUE;
		m_cachedValidationRule = UNSET_VALIDATION_RULE;
		m_cachedValueRule = UNSET_VALUE_RULE;
		m_cached_occurrences_to_display = UNSET_OCCURENCE;
		m_cachedLocales = null;
	}

	/** The values of the attribute; an empty list (not kept) if it has none. */
	public ArrayList getAttributeValues(String name) {
		ArrayList al = (ArrayList) m_attributes.get(name);
		return al == null ? new ArrayList() : al;
	}

	/** The first value of the attribute, or null. */
	public String getAttributeValue(String name) throws AustinException {
		ArrayList al = (ArrayList) m_attributes.get(name);
		if (al == null || al.isEmpty()) {
			return null;
		}
		return (String) al.get(0);
	}

	/** Replaces the values of the attribute by the one value. */
	protected void setAttributeValue(String name, String value) {
		ArrayList al = new ArrayList(1);
		al.add(value);
		m_attributes.put(name, al);
	}

	protected void setAttributeValues(String name, HashSet values) {
		m_attributes.put(name, values == null ? null : new ArrayList(values));
	}

	private boolean isYes(String facetDb) {
		return BOOLEAN_DB_STRING_TRUE.equalsIgnoreCase(getAttributeValue(facetDb));
	}

	private Boolean yesNo(String facetDb, boolean defaultValue) {
		String value = getAttributeValue(facetDb);
		if (value == null) {
			return Boolean.valueOf(defaultValue);
		}
		return Boolean.valueOf(BOOLEAN_DB_STRING_TRUE.equalsIgnoreCase(value));
	}

	/**
	 * "sub/path@attribute" below this node, or "@attribute" for this node: the first value of that
	 * attribute, or null if the node or the value is missing.
	 */
	public String getAttrValueUsingRelativePathAttr(String path) throws AustinException {
		Set values = getAttrValuesUsingRelativePathAttr(path);
		return values.isEmpty() ? null : (String) values.iterator().next();
	}

	public Set getAttrValuesUsingRelativePathAttr(String path) throws AustinException {
		Set result = new LinkedHashSet();
		int sep = path.indexOf('@');
		if (sep == -1) {
			return result;
		}
		String nodePath = path.substring(0, sep);
		String attrName = path.substring(sep + 1);
		INode node = this;
		ArrayList names = StringUtils.split(nodePath, "/");
		for (int i = 0; i < names.size() && node != null; i++) {
			String name = (String) names.get(i);
			if (name.length() == 0) {
				continue;
			}
			INode next = null;
			INode[] children = node.getChildren();
			for (int c = 0; c < children.length; c++) {
				if (name.equals(children[c].getName())) {
					next = children[c];
					break;
				}
			}
			node = next;
		}
		if (node != null) {
			result.addAll(node.getAttributeValues(attrName));
		}
		return result;
	}

	/** The attributes as an HTML table (one row per value). */
	public String getHTMLForAttributes(AustinContext ac) throws AustinException {
		return getHTMLForAttributes(ac, false);
	}

	/**
	 * @param includeMappedNodes also lists the node's own id and full path rows, which mapping
	 *        screens show
	 */
	public String getHTMLForAttributes(AustinContext ac, boolean includeMappedNodes) throws AustinException {
		StringBuffer sb = new StringBuffer("<table class=\"nodeAttributes\">");
		if (includeMappedNodes) {
			sb.append("<tr><td>id</td><td>").append(getId()).append("</td></tr>");
			sb.append("<tr><td>path</td><td>").append(StringUtils.escapeForHTML(getPath())).append("</td></tr>");
		}
		TreeMap sorted = new TreeMap(m_attributes);
		Iterator it = sorted.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			ArrayList values = getAttributeValues(name);
			for (int i = 0; i < values.size(); i++) {
				sb.append("<tr><td>").append(StringUtils.escapeForHTML(name)).append("</td><td>")
					.append(StringUtils.escapeForHTML((String) values.get(i))).append("</td></tr>");
			}
		}
		return sb.append("</table>").toString();
	}

	// ------------------------------------------------------------------ typed facets

	public BasicTypeEnum getBasicType() throws AustinException {
		if (m_cachedAttributeType == UNSET_ATTR_TYPE) {
			String type = getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db);
			BasicTypeEnum basicType = type == null ? null : BasicTypeEnum.getEnumFromDbName(type);
			// the spec's root has none: the entry widgets draw a node without a type as the spec
			if (basicType == null && !isRoot()) {
				basicType = (!isLeaf() || m_nodeType == NodeTypeEnum.TYPE_ENUM)
					? BasicTypeEnum.GROUPING_ENUM : BasicTypeEnum.STRING_ENUM;
			}
			m_cachedAttributeType = basicType;
		}
		return m_cachedAttributeType;
	}

	/** The data type code of the node's values in serialized trees (see IModelNode). */
	public byte getModelNodeType() {
		if (!isLeaf() && !isLocalized()) {
			return TYPE_GROUP;
		}
		BasicTypeEnum type = getBasicType();
		switch (type == null ? BasicTypeEnum.GROUPING : type.num) {
			case BasicTypeEnum.GROUPING: return TYPE_GROUP;
			case BasicTypeEnum.FLAG: return TYPE_BOOLEAN;
			case BasicTypeEnum.CURRENCY:
			case BasicTypeEnum.NUMBER:
			case BasicTypeEnum.NUMBER_ENUMERATION: return TYPE_DOUBLE;
			case BasicTypeEnum.DATE: return TYPE_DATE;
			case BasicTypeEnum.INTEGER:
			case BasicTypeEnum.LOOKUP_TABLE:
			case BasicTypeEnum.SEQUENCE: return TYPE_INTEGER;
			default: return TYPE_STRING;
		}
	}

	public int getLength() throws AustinException {
		return getMaxLength();
	}

	public int getMinLength() throws AustinException {
		if (m_cachedMinLength == UNSET_LENGTH) {
			m_cachedMinLength = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MINLENGTH_ENUM.db), 0);
		}
		return m_cachedMinLength;
	}

	/** The MAXLENGTH facet, or -1 (INVALID_LENGTH) if it is not a number. */
	public int getMaxLength() throws AustinException {
		if (m_cachedMaxLength == UNSET_LENGTH) {
			m_cachedMaxLength = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MAXLENGTH_ENUM.db), INVALID_LENGTH);
		}
		return m_cachedMaxLength;
	}

	/** The MIN_OCCURRENCE facet (0 if absent; the root is 1). */
	public int getMinOccurrence() throws AustinException {
		if (m_cachedMinOccur == UNSET_OCCURENCE) {
			m_cachedMinOccur = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db), isRoot() ? 1 : 0);
		}
		return m_cachedMinOccur;
	}

	/** The MAX_OCCURRENCE facet (1 if absent). */
	public int getMaxOccurrence() throws AustinException {
		if (m_cachedMaxOccur == UNSET_OCCURENCE) {
			m_cachedMaxOccur = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db), 1);
		}
		return m_cachedMaxOccur;
	}

	public int getOccurrencesToDisplay() throws AustinException {
		if (m_cached_occurrences_to_display == UNSET_OCCURENCE) {
			int toDisplay = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM.db), -1);
			if (toDisplay < 1) {
				toDisplay = Math.max(1, getMinOccurrence());
			}
			m_cached_occurrences_to_display = toDisplay;
		}
		return m_cached_occurrences_to_display;
	}

	public boolean isMultiOccurrence() {
		return getMaxOccurrence() > 1;
	}

	public String getPattern() throws AustinException {
		if (m_cachedPattern == UNSET_PATTERN) {
			String pattern = getAttributeValue(SchemaFacetEnum.PATTERN_ENUM.db);
			m_cachedPattern = (pattern == null || pattern.length() == 0) ? INVALID_PATTERN : pattern;
		}
		return m_cachedPattern == INVALID_PATTERN ? null : m_cachedPattern;
	}

	public boolean hasPattern() throws AustinException {
		return getPattern() != null;
	}

	public String getValueRule() throws AustinException {
		if (m_cachedValueRule == UNSET_VALUE_RULE) {
			String rule = getAttributeValue(SchemaFacetEnum.VALUE_RULE_ENUM.db);
			m_cachedValueRule = (rule == null || rule.trim().length() == 0) ? INVALID_VALUE_RULE : rule;
		}
		return m_cachedValueRule == INVALID_VALUE_RULE ? null : m_cachedValueRule;
	}

	public boolean hasValueRule() throws AustinException {
		return getValueRule() != null;
	}

	public String getDefaultValueRule() throws AustinException {
		if (m_cachedDefaultValueRule == UNSET_DEFAULT_VALUE_RULE) {
			String rule = getAttributeValue(SchemaFacetEnum.DEFAULT_VALUE_RULE_ENUM.db);
			m_cachedDefaultValueRule = (rule == null || rule.trim().length() == 0) ? "" : rule;
		}
		return m_cachedDefaultValueRule.length() == 0 ? null : m_cachedDefaultValueRule;
	}

	public boolean hasDefaultValueRule() throws AustinException {
		return getDefaultValueRule() != null;
	}

	public String getNonPersistedAttributeRule() throws AustinException {
		if (m_cachedNonPersistedAttributeRule == UNSET_NON_PERSISTED_ATTRIBUTE_RULE) {
			String rule = getAttributeValue(SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM.db);
			m_cachedNonPersistedAttributeRule = (rule == null || rule.trim().length() == 0) ? "" : rule;
		}
		return m_cachedNonPersistedAttributeRule.length() == 0 ? null : m_cachedNonPersistedAttributeRule;
	}

	public boolean hasNonPersistedAttributeRule() throws AustinException {
		return getNonPersistedAttributeRule() != null;
	}

	public String getValidationRule() throws AustinException {
		if (m_cachedValidationRule == UNSET_VALIDATION_RULE) {
			String rule = getAttributeValue(SchemaFacetEnum.VALIDATION_RULE_ENUM.db);
			m_cachedValidationRule = (rule == null || rule.trim().length() == 0) ? INVALID_VALIDATION_RULE : rule;
		}
		return m_cachedValidationRule == INVALID_VALIDATION_RULE ? null : m_cachedValidationRule;
	}

	public String getDefaultValue() throws AustinException {
		if (m_cachedDefaultValue == UNSET_DEFAULT_VALUE) {
			String value = getAttributeValue(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db);
			m_cachedDefaultValue = value == null ? INVALID_DEFAULT_VALUE : value;
		}
		return m_cachedDefaultValue == INVALID_DEFAULT_VALUE ? null : m_cachedDefaultValue;
	}

	public String getHelpURL() throws AustinException {
		if (m_cachedHelpUrl == UNSET_HELP_URL) {
			String url = getAttributeValue(SchemaFacetEnum.HELP_URL_ENUM.db);
			m_cachedHelpUrl = url == null ? INVALID_HELP_URL : url;
		}
		return m_cachedHelpUrl == INVALID_HELP_URL ? null : m_cachedHelpUrl;
	}

	public boolean isValidated() throws AustinException {
		return getValidationRule() != null;
	}

	public boolean isCalculated() throws AustinException {
		return hasValueRule();
	}

	public boolean isSequence() throws AustinException {
		return getBasicType() == BasicTypeEnum.SEQUENCE_ENUM;
	}

	public boolean isGrouping() throws AustinException {
		return getBasicType() == BasicTypeEnum.GROUPING_ENUM || (!isLeaf() && !isLocalized());
	}

	/** True if the spec names this node as its primary key (by node id or by path). */
	public boolean isPrimaryKey() throws AustinException {
		if (m_spec == null) {
			return false;
		}
		String pk = m_spec.getAttributeValue(com.ibm.ccd.common.enum_.gen.SpecAttributeEnum.PRIMARY_KEY_ENUM.db);
		if (pk == null) {
			return false;
		}
		return pk.equals(String.valueOf(getId())) || pk.equals(getPath());
	}

	public boolean isRequired() throws AustinException {
		return isPrimaryKey() || getMinOccurrence() > 0;
	}

	public boolean isModifiable() throws AustinException {
		return isEditable() && !isCalculated() && !isSequence();
	}

	public boolean isUnique() {
		if (m_cachedUnique == UNSET_UNIQUE) {
			m_cachedUnique = yesNo(SchemaFacetEnum.UNIQUE_ENUM.db, false);
		}
		return m_cachedUnique.booleanValue() || isPrimaryKey();
	}

	public boolean isLink() {
		if (m_cachedLink == UNSET_LINK) {
			m_cachedLink = yesNo(SchemaFacetEnum.LINK_TO_CATALOG_ENUM.db, false);
		}
		return m_cachedLink.booleanValue();
	}

	public boolean isEditable() {
		if (m_cachedEditable == UNSET_EDITABLE) {
			m_cachedEditable = yesNo(SchemaFacetEnum.EDITABLE_ENUM.db, true);
		}
		return m_cachedEditable.booleanValue();
	}

	public boolean isHidden() {
		if (m_cachedHidden == UNSET_HIDDEN) {
			m_cachedHidden = yesNo(SchemaFacetEnum.HIDDEN_ENUM.db, false);
		}
		return m_cachedHidden.booleanValue();
	}

	public boolean isNonPersisted() {
		if (m_cachedNonPersisted == UNSET_NON_PERSISTED) {
			m_cachedNonPersisted = yesNo(SchemaFacetEnum.NON_PERSISTED_ENUM.db, false);
		}
		return m_cachedNonPersisted.booleanValue();
	}

	public boolean isCascade() {
		if (m_cachedCascade == UNSET_CASCADE) {
			m_cachedCascade = yesNo(SchemaFacetEnum.CASCADE_ENUM.db, false);
		}
		return m_cachedCascade.booleanValue();
	}

	public boolean isRuntimeSearchable() {
		if (m_cachedRuntimeSearchable == UNSET_RUNTIME_SEARCHABLE) {
			m_cachedRuntimeSearchable = yesNo(SchemaFacetEnum.RUNTIME_SEARCHABLE_ENUM.db, false);
		}
		return m_cachedRuntimeSearchable.booleanValue() || isPrimaryKey();
	}

	public boolean isLocalized() {
		if (isRoot()) {
			return m_spec != null && m_spec.isLocalized();
		}
		return isYes(SchemaFacetEnum.LOCALIZED_ENUM.db);
	}

	/** Only text-like leaves of a localized spec can be localized. */
	public boolean isLocalizeable() {
		if (isRoot()) {
			return m_spec != null && m_spec.isLocalizeable();
		}
		if (m_spec == null || !m_spec.isLocalized() || isLocaleNode()) {
			return false;
		}
		switch (getBasicType().num) {
			case BasicTypeEnum.STRING:
			case BasicTypeEnum.STRING_ENUMERATION:
			case BasicTypeEnum.LONG_TEXT:
			case BasicTypeEnum.URL:
			case BasicTypeEnum.IMAGE:
			case BasicTypeEnum.IMAGE_URL:
			case BasicTypeEnum.THUMBNAIL_IMAGE:
			case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
			case BasicTypeEnum.BINARY:
				return true;
			default:
				return false;
		}
	}

	public boolean isLinkable() {
		if (!isLeaf() || isMultiOccurrence()) {
			return false;
		}
		switch (getBasicType().num) {
			case BasicTypeEnum.STRING:
			case BasicTypeEnum.INTEGER:
			case BasicTypeEnum.NUMBER:
			case BasicTypeEnum.SEQUENCE:
			case BasicTypeEnum.STRING_ENUMERATION:
			case BasicTypeEnum.NUMBER_ENUMERATION:
				return true;
			default:
				return false;
		}
	}

	public boolean isPrimaryKeyCandidate() {
		return isFirstLevel() && isLeaf() && !isMultiOccurrence() && !isLocalized() && isLinkable();
	}

	public boolean allowsUniqueness() {
		return isLeaf() && !isMultiOccurrence() && getBasicType() != BasicTypeEnum.FLAG_ENUM
			&& getBasicType() != BasicTypeEnum.RELATIONSHIP_ENUM && getBasicType() != BasicTypeEnum.GROUPING_ENUM;
	}

	public boolean allowsEditability() {
		return !isRoot() && !isPrimaryKey();
	}

	public boolean allowsCascade() {
		return isLocalized();
	}

	public boolean allowsHidden() {
		return !isRoot() && !isPrimaryKey() && getMinOccurrence() == 0;
	}

	public boolean allowsNonPersisted() {
		return isLeaf() && !isPrimaryKey() && !isUnique() && !isLink();
	}

	public boolean allowsRuntimeSearchable() {
		return isLeaf() && !isRoot();
	}

	// ------------------------------------------------------------------ names and locales

	public String getDisplayName() throws AustinException {
		if (m_cachedDisplayName == UNSET_DISPLAY_NAME) {
			String displayName = getAttributeValue(SchemaFacetEnum.DISPLAY_NAME_ENUM.db);
			m_cachedDisplayName = (displayName == null || displayName.length() == 0) ? INVALID_DISPLAY_NAME : displayName;
		}
		return m_cachedDisplayName == INVALID_DISPLAY_NAME ? getName() : m_cachedDisplayName;
	}

	public String getDisplayNameForLocale(Locale locale) throws AustinException {
		if (locale != null) {
			String displayName = getAttributeValue(getDisplayNameAttributeForLocale(locale));
			if (displayName != null && displayName.length() > 0) {
				return displayName;
			}
		}
		return getDisplayName();
	}

	/** The display name in the user's locale, with the locale for a locale node. */
	public String getEntryNodeDisplayName(AustinContext ac) throws AustinException {
		Locale userLocale = ac == null ? null : ac.getLocaleContext().getLocale();
		if (isLocaleNode()) {
			INode parent = getParent();
			String parentName = parent == null ? getName() : parent.getDisplayNameForLocale(userLocale);
			return parentName + " (" + getLocale().getDisplayName(userLocale == null ? Locale.getDefault() : userLocale) + ")";
		}
		return getDisplayNameForLocale(userLocale);
	}

	public String getLanguageCode() throws AustinException {
		if (m_cachedLanguageCode == UNSET_LANGUAGE_CODE) {
			String code = getAttributeValue(SchemaFacetEnum.LANGUAGE_CODE_ENUM.db);
			m_cachedLanguageCode = code == null ? INVALID_LANGUAGE_CODE : code;
		}
		return m_cachedLanguageCode == INVALID_LANGUAGE_CODE || m_cachedLanguageCode.length() == 0 ? null : m_cachedLanguageCode;
	}

	public String getCountryCode() throws AustinException {
		if (m_cachedCountryCode == UNSET_COUNTRY_CODE) {
			String code = getAttributeValue(SchemaFacetEnum.COUNTRY_CODE_ENUM.db);
			m_cachedCountryCode = code == null ? INVALID_COUNTRY_CODE : code;
		}
		return m_cachedCountryCode == INVALID_COUNTRY_CODE ? null : m_cachedCountryCode;
	}

	/** True for the per-locale child of a localized node. */
	public boolean isLocaleNode() {
		return getLanguageCode() != null;
	}

	/** The locale of a locale node, INVALID_LOCALE for any other node. */
	public Locale getLocale() {
		if (m_cachedLocale == UNSET_LOCALE) {
			String language = getLanguageCode();
			if (language == null) {
				m_cachedLocale = INVALID_LOCALE;
			} else {
				String country = getCountryCode();
				m_cachedLocale = new Locale(language, country == null ? "" : country);
			}
		}
		return m_cachedLocale;
	}

	/** The locale child of this node for the locale, or null. */
	public INode getLocaleNode(Locale locale) {
		if (locale == null) {
			return null;
		}
		for (int i = 0; i < m_children.size(); i++) {
			INode child = (INode) m_children.get(i);
			if (child.isLocaleNode() && locale.equals(child.getLocale())) {
				return child;
			}
		}
		return null;
	}

	/** The full path of the locale child for the locale (its name is the locale, e.g. "fr_FR"). */
	protected String getLocalePath(Locale locale) {
		if (locale == null) {
			return null;
		}
		return getPath() + "/" + locale.toString();
	}

	/**
	 * The locales of the node: its own LOCALE_IDENTIFIER values, else the spec's. The set
	 * returned is kept, so values added to it stay with the node.
	 */
	public Set getLocales(AustinContext ac) throws AustinException {
		if (m_cachedLocales == null) {
			Set locales = new LinkedHashSet();
			ArrayList ids = getAttributeValues(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM.db);
			for (int i = 0; i < ids.size(); i++) {
				Locale loc = LocaleUtils.getLocaleFromLocaleString((String) ids.get(i));
				if (loc != null) {
					locales.add(loc);
				}
			}
			if (locales.isEmpty() && m_spec != null) {
				locales.addAll(m_spec.getLocales(ac));
			}
			m_cachedLocales = locales;
		}
		return m_cachedLocales;
	}

	/** The path with the display names (in the user's locale) of the nodes. */
	public String getLocalizedPath(AustinContext ac) throws AustinException {
		return getLocalizedPath(ac, null);
	}

	/** As getLocalizedPath, starting with the container name instead of the spec name if given. */
	public String getLocalizedPath(AustinContext ac, String containerName) throws AustinException {
		Locale userLocale = ac == null ? null : ac.getLocaleContext().getLocale();
		ArrayList names = new ArrayList();
		for (INode n = this; n != null && !n.isRoot(); n = n.getParent()) {
			names.add(0, n.getDisplayNameForLocale(userLocale));
		}
		StringBuffer sb = new StringBuffer(containerName != null ? containerName : (m_spec == null ? "" : m_spec.getName()));
		for (int i = 0; i < names.size(); i++) {
			sb.append("/").append(names.get(i));
		}
		return sb.toString();
	}

	public String getFullLocalizedPath(IContainer container, AustinContext ac) throws AustinException {
		return getLocalizedPath(ac, container == null ? null : container.getName());
	}

	// ------------------------------------------------------------------ IModelNode

	/** A content path below this node, with "#n" occurrences; the leading spec name is optional. */
	public com.ibm.ccd.serialized.common.PosPath getContentPosPath(String path) {
		return super.getContentPosPath(stripSpecName(path));
	}

	public com.ibm.ccd.serialized.common.PosPath getModelPosPath(String path) {
		return super.getModelPosPath(stripSpecName(path));
	}

	private String stripSpecName(String path) {
		if (path == null) {
			return "";
		}
		if (isRoot() && m_spec != null) {
			String specName = m_spec.getName();
			if (path.equals(specName) || path.equals("/" + specName)) {
				return "";
			}
			if (path.startsWith(specName + "/")) {
				return path.substring(specName.length() + 1);
			}
			if (path.startsWith("/" + specName + "/")) {
				return path.substring(specName.length() + 2);
			}
		}
		return path;
	}

	public IModelNode getNode(String path) {
		return (IModelNode) getNode(getModelPosPath(path));
	}

	public String toStringNoRecursion() {
		return "[Node id=" + getId() + " path=" + getPath() + " type=" + getType() + " order=" + getOrder() + "]";
	}

	public String toString() {
		return toStringNoRecursion();
	}
}
