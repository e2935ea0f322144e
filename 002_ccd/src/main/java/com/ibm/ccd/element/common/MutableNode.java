/*
 * Holds one editable node of a spec tree and keeps its facet attributes, cached facet values,
 * children, order and path in step as it changes. Attribute writes go through
 * addToAttributeValues, resetAttribute and deleteAttribute, which clear the matching cached field
 * inherited from Node so that the next getter call recomputes it. A localized node gets one locale
 * child per spec locale, built through the owning MutableSpec, and validate pushes the parent's
 * facets down to those children. toDB persists the node by sending it to insert, update or delete,
 * which write a node row plus one attribute row per value, each stamped with a version range.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.gendb.GenCtgNoaNodeAttributes;
import com.ibm.ccd.common.gendb.GenCtgNoaNodeAttributesTable;
import com.ibm.ccd.common.gendb.GenCtgNodNode;
import com.ibm.ccd.common.gendb.GenCtgNodNodeTable;
import com.ibm.ccd.common.gendb.GenCtgNohNodeHierarchyTable;
import com.ibm.ccd.common.locale.AustinMessage;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IMutableNode;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.interfaces.ITreeNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class MutableNode extends Node implements IMutableNode {

	public static final String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. (C) Copyright Sample Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * The logger is named after the Node class, which is resolved once through classForName and
	 * kept in the static nodeClass field.
	 */
	private static Logger logger = Logger.getLogger((MutableNode.nodeClass != null ? MutableNode.nodeClass : (MutableNode.nodeClass = MutableNode.classForName("com.ibm.ccd.element.common.Node"))).getName());

	/**
	 * Context used for sequence numbers, database calls, resource messages and looking up the
	 * spec's locales.
	 */
	protected AustinContext m_ctx;

	/**
	 * Builds an empty node; the inherited aggressive caching flag is switched off for every
	 * mutable node.
	 */
	public MutableNode(AustinContext ctx) throws AustinException {
		super();
		m_ctx = ctx;
		USE_AGGRESSIVE_CACHING = false;
	}

	/**
	 * Builds a node from an existing id, path, node type string and attribute map through the Node
	 * constructor, with aggressive caching switched off as well.
	 */
	public MutableNode(AustinContext ctx, int nodeId, String path, String type, HashMap attributes) throws AustinException {
		super(nodeId, path, type, attributes);
		m_ctx = ctx;
		USE_AGGRESSIVE_CACHING = false;
	}

	/**
	 * The cast throws ClassCastException when the node's spec is not a MutableSpec.
	 */
	protected MutableSpec getMutableSpec() {
		return (MutableSpec) getSpec();
	}

	public void setParent(INode parent) {
		_setParent(parent);
	}

	/**
	 * A null child is ignored. Otherwise the child and its whole subtree are reported to the spec
	 * as removed, the child is dropped by the position found from its id, and the lookup maps are
	 * rebuilt.
	 */
	public void removeChild(ITreeNode child) {
		if (null == child) {
			return;
		}

		// Marking runs before the child is detached, while its subtree is still reachable through
		// getChildrenList.
		_markRemoved((MutableSpec) getSpec(), (INode) child);

		_removeChildByPos(getChildPosById(child.getId()));
		// A non-root node that loses its last child turns into a plain attribute node of type
		// string; for example, removing the only child of a group makes that group a string
		// attribute.
		if ((!this.isRoot()) && (0 == getChildrenList().size())) {
			this.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.STRING_ENUM.db);
			this.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
		}

		_recomputeIdNamePosMaps();

	}

	public void removeChildren() {
		// iterate over a copy, since removeChild() modifies the children list
		ArrayList copy = new ArrayList();
		copy.addAll(getChildrenList());
		// The copy is a snapshot, so each child that was present at the start is removed exactly
		// once even though removeChild shrinks the live list.
		for (int i = 0; i < copy.size(); i++) {
			INode child = (INode) copy.get(i);
			removeChild(child);
		}
	}

	public void setCompanyId(int company_id) {
		m_companyId = company_id;
	}

	/**
	 * The parent is given the old and new id along with this node's sibling position and name, so
	 * its id-keyed lookups keep up; a node with no parent only updates the field.
	 */
	public void setId(int newId) {
		int oldId = m_id;
		m_id = newId;
		if (null != m_parent) {
			((Node) m_parent).notifyChildIdChanged(this.getOrderInSiblings(), oldId, newId, this.getName());
		}
	}

	public void setNodeType(NodeTypeEnum type) {
		_setNodeType(type);
	}

	public void setOrder(int order) {
		_setOrder(order);
	}

	/**
	 * The setters from here down to setRuntimeSearchable follow one pattern: they store the flag
	 * in the cached Boolean and write "yes" or "no" into the matching facet attribute, so the
	 * cache and the attribute map agree.
	 */
	public void setUnique(boolean u) {
		m_cachedUnique = new Boolean(u);
		setAttributeValue(SchemaFacetEnum.UNIQUE_ENUM.db, u ? "yes" : "no");
	}

	/**
	 * On the root this only forwards the flag to the spec. On other nodes, any exception is
	 * rethrown as an AustinException that carries the node name.
	 */
	public void setLocalized(boolean u) {
		if (isRoot()) {
			getMutableSpec().setLocalized(u);
			return;
		} else {
			try {
				if (u) {
					// Turning on applies only to a localizeable node that is not itself a locale
					// node and is either a leaf or already localized; a non-leaf that is not yet
					// localized is left alone.
					if (isLocalizeable() && isLocaleNode() == false && (isLeaf() || (isLocalized() && !isLeaf()))) {
						this.setNodeType(NodeTypeEnum.TYPE_ENUM);
						this.addToAttributeValues(SchemaFacetEnum.LOCALIZED_ENUM.db, "yes");
						// Each non-null spec locale gets a locale child, built new or reused if
						// one already exists.
						Set locales = this.getLocales(m_ctx);
						if (null != locales) {
							for (Iterator loc_iter = locales.iterator(); loc_iter.hasNext();) {
								Locale loc = (Locale) loc_iter.next();
								if (null != loc) {
									this.buildOrSetLocaleNode(loc);
								}
							}
						}
					}
				} else {
					// Turning off removes the children and display names and makes the node an
					// attribute again, but only when it was localized and has children.
					if (this.isLocalized()) {
						INode children[] = getChildren();
						if (children.length > 0) {
							this.removeChildren();
							this.removeDisplayNames();
							this.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
						}
					}
					// The "no" value is written on every turn-off path, even when the node was not
					// localized before.
					this.addToAttributeValues(SchemaFacetEnum.LOCALIZED_ENUM.db, "no");
				}
			} catch (Exception e) {
				throw new AustinException("Could not set localization for node [" + StringUtils.checkString(this.getName(), "") + "]", e);
			}
		}
	}

	/**
	 * Walks the subtree depth first, doing each child's children before the child itself. A child
	 * stays localized only when the new spec state is true and it is localized now; a false state
	 * turns localization off everywhere below. This node itself is not changed.
	 */
	public void propagateLocalizationInfo(boolean spec_new_localization_state) {
		INode[] children = this.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (null != children[i]) {
				MutableNode child = (MutableNode) children[i];
				child.propagateLocalizationInfo(spec_new_localization_state);
				child.setLocalized(spec_new_localization_state && children[i].isLocalized());
			}
		}
	}

	public void setEditable(boolean u) {
		m_cachedEditable = new Boolean(u);
		setAttributeValue(SchemaFacetEnum.EDITABLE_ENUM.db, u ? "yes" : "no");
	}

	public void setLink(boolean u) {
		m_cachedLink = new Boolean(u);
		setAttributeValue(SchemaFacetEnum.LINK_TO_CATALOG_ENUM.db, u ? "yes" : "no");
	}

	public void setCascade(boolean u) {
		m_cachedCascade = new Boolean(u);
		setAttributeValue(SchemaFacetEnum.CASCADE_ENUM.db, u ? "yes" : "no");
	}

	public void setHidden(boolean u) {
		m_cachedHidden = new Boolean(u);
		setAttributeValue(SchemaFacetEnum.HIDDEN_ENUM.db, u ? "yes" : "no");
	}

	/**
	 * Marking a node non-persisted also sets its non-persisted attribute rule facet to a present
	 * but null value, while clearing the flag removes that facet key entirely.
	 */
	public void setNonPersisted(boolean u) {
		m_cachedNonPersisted = new Boolean(u);
		setAttributeValue(SchemaFacetEnum.NON_PERSISTED_ENUM.db, u ? "yes" : "no");
		if (u) {
			resetAttribute(SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM.db);
		} else {
			deleteAttribute(SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM.db);
		}
	}

	public void setRuntimeSearchable(boolean u) {
		m_cachedRuntimeSearchable = new Boolean(u);
		setAttributeValue(SchemaFacetEnum.RUNTIME_SEARCHABLE_ENUM.db, u ? "yes" : "no");
	}

	public void setAttributes(HashMap hmAttribs) {
		_setAttributes(hmAttribs);
	}

	public void setAttributeValues(String attr_name, HashSet attr_values) {
		super.setAttributeValues(attr_name, attr_values);
	}

	/**
	 * Removes the key completely, whereas resetAttribute keeps the key with a null value.
	 */
	public void deleteAttribute(String attr_name) {
		this.getAttributes().remove(attr_name);
	}

	/**
	 * When the name is a known facet, the value becomes null and the cached field is put back to
	 * its unset marker (-2 for the integer caches) so the getter will recompute it. Resetting the
	 * default value also deletes the default value rule, and the reverse also holds. Facets
	 * without a case only get the null value. Names that are neither facets nor display names are
	 * ignored.
	 */
	public void resetAttribute(String attr_name) {
		SchemaFacetEnum facet = SchemaFacetEnum.getEnumFromDbName(attr_name);
		if (null != facet) {
			(this.getAttributes()).put(attr_name, null);
			switch (facet.num) {
				case 1: m_cachedDefaultValue = UNSET_DEFAULT_VALUE; this.deleteAttribute(SchemaFacetEnum.DEFAULT_VALUE_RULE_ENUM.db); break;
				case 2: m_cachedDefaultValueRule = UNSET_DEFAULT_VALUE_RULE; this.deleteAttribute(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db); break;
				case 40: m_cachedHelpUrl = null; break;
				case 6: m_cachedMaxLength = -2; break;
				case 9: m_cachedMaxOccur = -2; break;
				case 10: m_cachedMinLength = -2; break;
				case 13: m_cachedMinOccur = -2; break;
				case 16: m_cachedPattern = UNSET_PATTERN; break;
				case 20: m_cachedAttributeType = UNSET_ATTR_TYPE; break;
				case 22: m_cachedValidationRule = UNSET_VALIDATION_RULE; break;
				case 23: m_cachedValueRule = UNSET_VALUE_RULE; break;
				case 24: m_cachedNonPersistedAttributeRule = UNSET_NON_PERSISTED_ATTRIBUTE_RULE; break;
				case 44: m_cachedCascade = UNSET_CASCADE; break;
				case 43: m_cached_occurrences_to_display = -2; break;
			}
			return;
		}
		// For a display name, the locale is taken from the attribute name, and on a localized node
		// the same reset is passed to that locale's child, if one exists.
		if (Node.isAttributeDisplayName(attr_name)) {
			(this.getAttributes()).put(attr_name, null);
			m_cachedDisplayName = UNSET_DISPLAY_NAME;
            if (isLocalized()) {
                IMutableNode locale_node = (IMutableNode)
                getLocaleNode(Node.getLocaleFromDisplayName(attr_name));
                if (null != locale_node) {
                    locale_node.resetAttribute(attr_name);
                }
            }
			return;
		}
	}

    
	/**
	 * Same as the three-argument form, but creates locale children for display names.
	 */
	public boolean addToAttributeValues(String attr_name, String attr_value) throws AustinException {
		return(addToAttributeValues(attr_name,attr_value,true));
	}
	

	/**
	 * Returns true when the value was stored and false when the same value was already present. An
	 * unknown facet name is only logged, and it then goes to the display-name or multi-valued
	 * branch.
	 */
	public boolean addToAttributeValues(String attr_name, String attr_value, boolean createChildLocaleNodes) throws AustinException {
		ArrayList al = getAttributeValues(attr_name);
		SchemaFacetEnum facet = SchemaFacetEnum.getEnumFromDbName(attr_name);
		
		if (facet == null) {
			logger.error("Can not find matching enum for spec node property (aka schema facet) given:[" + attr_name + "]");
		}
		
		// Single-valued facets are validated, and a new value replaces the old one. Example: a max
		// length of "0" throws "must be positive"; that AustinException is not a
		// NumberFormatException, so it passes the catch unchanged, while "abc" raises
		// NumberFormatException and throws "must be a positive integer".
		if ((null != facet) && Node.isSingleValued(facet)) {
			if (SchemaFacetEnum.DATE_FORMAT_ENUM == facet) {
				try {
					// The pattern is checked by formatting the current date with it;
					// SimpleDateFormat rejects bad patterns with an exception, which is wrapped
					// together with the node name.
					SimpleDateFormat formatter = new SimpleDateFormat(attr_value);
					formatter.format(new Date());
				} catch (Exception e) {
					throw new AustinException("Data Format for node [" + StringUtils.checkString(this.getName(), "") + "] incorrect", e);
				}
			}
			
			// An empty max length skips the number check and is stored as is.
			if (SchemaFacetEnum.MAXLENGTH_ENUM == facet && !StringUtils.isEmpty(attr_value)) {
				try {
					int maxLength = Integer.parseInt(attr_value);
					if (maxLength <= 0) {
						throw new AustinException("Maximum length for node [" + StringUtils.checkString(this.getName(), "") + "] must be positive");
					}
				} catch (NumberFormatException e) {
					throw new AustinException("Maximum length for node [" + StringUtils.checkString(this.getName(), "") + "] must be a positive integer");
				}
			}
			
			if (SchemaFacetEnum.TYPE_ENUM == facet) {
				BasicTypeEnum type = BasicTypeEnum.getEnumFromDbName(attr_value);
				if (type == null) {
					throw new AustinException("invalid attribute type [" + attr_value + "]");
				}
			}
			if (!al.contains(attr_value)) {
				getBasicType();
				this.setAttributeValue(attr_name, attr_value);
				// reset the cached value of the changed facet and recompute it
				switch (facet.num) {
					case 5: m_cachedLink = UNSET_LINK; isLink(); break;
					case 39: m_cachedDisplayName = UNSET_DISPLAY_NAME; getDisplayName(); break;
					case 42: m_cachedNonPersisted = UNSET_NON_PERSISTED; isNonPersisted(); break;
					case 24: m_cachedNonPersistedAttributeRule = UNSET_NON_PERSISTED_ATTRIBUTE_RULE; getNonPersistedAttributeRule(); break;
					case 45: m_cachedRuntimeSearchable = UNSET_RUNTIME_SEARCHABLE; isRuntimeSearchable(); break;
					case 44: m_cachedCascade = UNSET_CASCADE; isCascade(); break;
					case 41: m_cachedHidden = UNSET_HIDDEN; isHidden(); break;
					case 40: m_cachedHelpUrl = UNSET_HELP_URL; getHelpURL(); break;
					case 43: m_cached_occurrences_to_display = -2; getOccurrencesToDisplay(); break;
					// A change of attribute type leaves an enumeration or lookup-table type with
					// its value facet present but null when no values exist yet, then recomputes
					// the basic type.
					case 20: {
						m_cachedAttributeType = UNSET_ATTR_TYPE;
						if ((BasicTypeEnum.NUMBER_ENUMERATION_ENUM == this.getBasicType()) && this.getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db).size() == 0) {
							this.resetAttribute(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db);
						}
						if ((BasicTypeEnum.STRING_ENUMERATION_ENUM == this.getBasicType()) && this.getAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db).size() == 0) {
							this.resetAttribute(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db);
						}
						if ((BasicTypeEnum.LOOKUP_TABLE_ENUM == this.getBasicType()) && this.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db) == null) {
							this.resetAttribute(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
						}
						this.getBasicType();
					} break;
					case 27: m_cachedUnique = UNSET_UNIQUE; isUnique(); break;
					case 23: m_cachedValueRule = UNSET_VALUE_RULE; getValueRule(); break;
					case 22: m_cachedValidationRule = UNSET_VALIDATION_RULE; getValidationRule(); break;
					case 16: m_cachedPattern = UNSET_PATTERN; getPattern(); break;
					case 6: m_cachedMaxLength = -2; getMaxLength(); break;
					case 10: m_cachedMinLength = -2; getMaxLength(); break;
					case 13: m_cachedMinOccur = -2; getMinOccurrence(); break;
					case 9: m_cachedMaxOccur = -2; getMaxOccurrence(); break;
					case 26: m_cachedEditable = UNSET_EDITABLE; isEditable(); break;
					case 36: isLocalized(); break;
					// A change to the language or country code also clears the cached locale, so
					// the locale is rebuilt from both codes on the next request.
					case 34: m_cachedLanguageCode = UNSET_LANGUAGE_CODE; getLanguageCode(); m_cachedLocale = UNSET_LOCALE; break;
					case 35: m_cachedCountryCode = UNSET_COUNTRY_CODE; getCountryCode(); m_cachedLocale = UNSET_LOCALE; break;
					default: {}
				}
				return true;
			} else {
				logger.warn("Not adding the attribute because it already exists. Name = " + attr_name + " , attr_value = " + attr_value);
				return false;
			}
		} else if (Node.isAttributeDisplayName(attr_name)) {
			if (!al.contains(attr_value)) {
				this.setAttributeValue(attr_name, attr_value);
				if (this.isLocalized() && createChildLocaleNodes) {
					Locale loc = Node.getLocaleFromDisplayName(attr_name);
					IMutableNode node = this.buildOrSetLocaleNode(loc);
					if (null != node) {
						node.addToAttributeValues(SchemaFacetEnum.DISPLAY_NAME_ENUM.db, attr_value);
					}
				}
				return true;
			} else {
				return false;
			}
		} else {
			// Multi-valued facets append to their value list, and the list is put back into the
			// map. A duplicate value is rejected with false.
			if (!al.contains(attr_value)) {
				al.add(attr_value);
				this.getAttributes().put(attr_name, al);
				if (null != facet) {
					switch (facet.num) {
						// A new locale facet value is parsed and added to the set returned by
						// getLocales, so a later setLocalized can build a child for it.
						case 37: getLocales(m_ctx).add(LocaleUtils.getLocaleFromLocaleString(attr_value)); break;
						default: {}
					}
				}
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The relative path is appended directly to this node's full path with no separator in
	 * between, and the spec resolves the combined path.
	 */
	public boolean setAttrValueUsingRelativePathAttr(String pathattr, String value) throws AustinException {
		MutableSpec mspec = this.getMutableSpec();
	    return mspec.setAttrValueUsingPathAttr(this.getPath() + pathattr, value);
	}

	/**
	 * A null locale marks the cached locale invalid with empty codes and writes no attributes.
	 * Otherwise the caches are cleared and the codes are written; for example, French Canada
	 * writes "CA", "fr" and "fr_CA". Any exception is printed and not rethrown.
	 */
	public void setLocale(Locale loc) {
		if (null == loc) {
			m_cachedLocale = INVALID_LOCALE;
			m_cachedCountryCode = "";
			m_cachedLanguageCode = "";
		} else {
			m_cachedLocale = UNSET_LOCALE;
			m_cachedCountryCode = UNSET_COUNTRY_CODE;
			m_cachedLanguageCode = UNSET_LANGUAGE_CODE;
			try {
				this.addToAttributeValues(SchemaFacetEnum.COUNTRY_CODE_ENUM.db, loc.getCountry());
				this.addToAttributeValues(SchemaFacetEnum.LANGUAGE_CODE_ENUM.db, loc.getLanguage());
				this.addToAttributeValues(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM.db, loc.getLanguage() + "_" + loc.getCountry());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the existing child for the locale, or null when the locale or its computed path is
	 * null. Otherwise the spec creates a node at that path, which gets this node's basic type, the
	 * attribute node type and the locale. Its id is -1, so insert gives it a sequence id when it
	 * is saved. A missing spec throws.
	 */
	private IMutableNode buildOrSetLocaleNode(Locale loc) throws AustinException {
		if (null == loc) {
			return null;
		}
		IMutableNode existing_node = (IMutableNode) this.getLocaleNode(loc);
		if (null == existing_node) {
			String path = this.getLocalePath(loc);
			if (null != path) {
				IMutableNode nod = null;
				IMutableSpec mspec = null;
				if (null != (mspec = ((IMutableSpec) this.getMutableSpec()))) {
					nod = mspec.newNode(path);
					if (null != nod) {
						nod.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, this.getBasicType().db);
						nod.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
						nod.setLocale(loc);
						nod.setId(-1);
						return nod;
					} else {
						return null;
					}
				} else {
					throw new AustinException("Spec was null for " + this);
				}
			} else {
				return null;
			}
		} else {
			return existing_node;
		}
	}

	/**
	 * Matching keys are collected first and removed in a second pass, because removing from the
	 * map while iterating its key set would break the iterator.
	 */
	private void removeDisplayNames() {
		ArrayList to_remove = new ArrayList();
		Iterator i = this.getAttributes().keySet().iterator();
		while (i.hasNext()) {
			String attr_name = (String) i.next();
			if (Node.isAttributeDisplayName(attr_name)) {
				to_remove.add(attr_name);
			}
		}
		Iterator i1 = to_remove.iterator();
		while (i1.hasNext()) {
			String attr_name = (String) i1.next();
			if (null != attr_name) {
				this.getAttributes().remove(attr_name);
			}
		}
	}

	/**
	 * The first sibling is left where it is; any other node trades places, and order values, with
	 * the sibling before it.
	 */
	public void moveUp() {
		ArrayList siblings = getSiblingList();
		boolean isFirst = (siblings.get(0) == this);
		if (!isFirst) {
			shift(this, -1, siblings);
		}
	}

	/**
	 * The last sibling is left where it is; any other node trades places with the sibling after
	 * it.
	 */
	public void moveDown() {
		ArrayList siblings = getSiblingList();
		boolean isLast = (this == ((siblings.get(siblings.size() - 1))));
		if (!isLast) {
			shift(this, 1, siblings);
		}
	}

	/**
	 * Example: this node at index 1 and the target at 4 gives a shift of 2, so this node lands at
	 * 3, directly before the target. This node at 4 and the target at 1 gives -3, so this node
	 * lands at 1 and the target moves to 2.
	 */
	public void moveBefore(INode node) {
		int nodeIdx = node.getOrderInSiblings();
		int thisIdx = this.getOrderInSiblings();
		if (thisIdx != nodeIdx) {
			int shiftCnt;
			if (thisIdx < nodeIdx) {
				shiftCnt = nodeIdx - thisIdx - 1;
			} else {
				shiftCnt = nodeIdx - thisIdx;
			}
			ArrayList siblings = getSiblingList();
			shift(this, shiftCnt, siblings);
		}
	}

	/**
	 * Example: this node at 1 and the target at 4 gives a shift of 3, so the target moves to 3 and
	 * this node takes 4. This node at 4 and the target at 1 gives -2, so this node lands at 2,
	 * right after the target.
	 */
	public void moveAfter(INode node) {
		int nodeIdx = node.getOrderInSiblings();
		int thisIdx = this.getOrderInSiblings();
		if (thisIdx != nodeIdx) {
			int shiftCnt;
			if (thisIdx < nodeIdx) {
				shiftCnt = nodeIdx - thisIdx;
			} else {
				shiftCnt = nodeIdx - thisIdx+1;
			}
			ArrayList siblings = getSiblingList();
			shift(this, shiftCnt, siblings);
		}
	}

	// moves the node by the given number of positions among its siblings,
	// passing the order values along to the nodes it moves past
	private static void shift(IMutableNode node, int shift, ArrayList siblings) {
		// shift must not be zero here in practice, since callers skip equal positions; the step is
		// the direction and cnt the number of siblings passed.
		int step = (shift > 0) ? 1 : -1;
		int cnt = Math.abs(shift);

		int index = node.getOrderInSiblings();
		int end = index + shift;

		int currentOrder = node.getOrder();

		// Example with orders 10, 20, 30 and the node at index 0 shifting by 2: sibling 1 takes
		// order 10, sibling 2 takes 20, and the node takes 30 at index 2. Orders stay ascending
		// along the list.
		for (int i = 0; i < cnt; i++) {
			IMutableNode next = (IMutableNode) siblings.get(index + step);
			int tmpOrder = next.getOrder();
			next.setOrder(currentOrder);
			currentOrder = tmpOrder;
			siblings.set(index, next);
			index += step;
		}
		node.setOrder(currentOrder);
		siblings.set(end, node);
	}

	/**
	 * The locale identifier is rebuilt from the language and country codes before writing, so the
	 * stored identifier always matches them when both are present. An action that is not insert,
	 * update or delete returns -1.
	 */
	public int toDB(int action) throws AustinException {
		int rowsupdated = -1;
		String country = this.getAttributeValue(SchemaFacetEnum.COUNTRY_CODE_ENUM.db);
		String language = this.getAttributeValue(SchemaFacetEnum.LANGUAGE_CODE_ENUM.db);

		if (country != null && language != null) {
			String value = language + "_" + country;
			this.setAttributeValue(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM.db, value);
		}
		int current_version = this.getCurrentVersion();
		if (action == DatabaseActionEnum.INSERT) {
			rowsupdated = insert(current_version);
		} else {
			if (action == DatabaseActionEnum.UPDATE) {
				rowsupdated = update(current_version);
			} else {
				if (action == DatabaseActionEnum.DELETE) {
					rowsupdated = delete(current_version);
				}
			}
		}
		return rowsupdated;
	}

	/**
	 * A node with an id of zero or less gets a new sequence id, and its parent is told about it
	 * through setId. The root is stored with the root node type. One node row is written, valid
	 * from current_version up to MAX_VERSION, followed by one attribute row for each value of each
	 * attribute key; keys whose value list comes back null write no rows. The method returns the
	 * node id, not a row count.
	 */
	public int insert(int current_version) throws AustinException {
		int node_id = this.getId();
		if (node_id <= 0)
			// insert case
		{
			node_id = GenCtgNodNodeTable.getSequence(m_ctx);
			this.setId(node_id);
		}
		this.setCompanyId(m_spec.getCompanyId());
		if (this.isRoot()) {
			this.setNodeType(NodeTypeEnum.ROOTNODE_ENUM);
		}
		GenCtgNodNode m_db_node = new GenCtgNodNode(m_spec.getCompanyId(), m_spec.getId(), node_id, this.getNodeType().db, this.getRelativePath(), current_version, Const.MAX_VERSION);
		GenCtgNodNodeTable.insertAll(m_ctx, m_db_node);
		Iterator i = this.getAttributes().keySet().iterator();
		while (i.hasNext()) {
			String sAttribName = (String) i.next();
			Collection alAttribValues = getAttributeValues(sAttribName);

			if (alAttribValues != null) {
				Iterator sValues = alAttribValues.iterator();
				while (sValues.hasNext()) {
					String value = (String) sValues.next();
					GenCtgNoaNodeAttributes noa = new GenCtgNoaNodeAttributes(m_spec.getCompanyId(), m_spec.getId(),
					    node_id, sAttribName, value, 0, current_version, Const.MAX_VERSION);
					GenCtgNoaNodeAttributesTable.insert(m_ctx, noa);
				}
			}
		}
		return node_id;
	}

	/**
	 * Outcomes depend on the version. When current_version equals the node's version id, the node,
	 * attribute and both hierarchy row sets are updated with -1 as the version argument. When
	 * current_version is older, they are updated with current_version minus one and a fresh copy
	 * is inserted. When it is newer, nothing is written and -1 is returned. The result sums the
	 * counts the calls return.
	 */
	public int delete(int current_version) throws AustinException {
		int resUpd = 0;
		int old_version = current_version - 1;
		if (current_version == this.getVersionId()) {
			resUpd = QueryExec.updateNodNextVersion(m_ctx, -1, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNoaNextVersion(m_ctx, -1, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNohParentNextVersion(m_ctx, -1, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNohChildNextVersion(m_ctx, -1, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
		} else if (current_version < this.getVersionId()) {
			resUpd = QueryExec.updateNodNextVersion(m_ctx, old_version, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNoaNextVersion(m_ctx, old_version, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNohParentNextVersion(m_ctx, old_version, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNohChildNextVersion(m_ctx, old_version, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += this.insert(current_version);
		} else {
			resUpd = -1;
		}
		return resUpd;
	}

	/**
	 * When the versions match, this version's node, attribute and hierarchy rows are deleted and
	 * the node is inserted again. When current_version is older, the rows are updated with the
	 * previous version and the node is inserted. When it is newer, -1 is returned. Here the
	 * previous version is derived from getCurrentVersion rather than from the parameter.
	 */
	public int update(int current_version) throws AustinException {
		int resUpd = 0;
		int old_version = this.getCurrentVersion() - 1;
		if (current_version == this.getVersionId()) {
			resUpd = GenCtgNodNodeTable.delByIdVersion(m_ctx, m_spec.getCompanyId(), this.getId(), current_version, Const.MAX_VERSION);
			resUpd += GenCtgNoaNodeAttributesTable.delByNodeVersion(m_ctx,  m_spec.getCompanyId(), this.getId(), current_version, Const.MAX_VERSION);
			resUpd += GenCtgNohNodeHierarchyTable.delByParentNodeVersion(m_ctx, m_spec.getCompanyId(), this.getId(), current_version, Const.MAX_VERSION);
			resUpd += GenCtgNohNodeHierarchyTable.delByChildNodeVersion(m_ctx, m_spec.getCompanyId(), this.getId(), current_version, Const.MAX_VERSION);
			resUpd += this.insert(current_version);
		} else if (current_version < this.getVersionId()) {
			resUpd = QueryExec.updateNodNextVersion(m_ctx, old_version, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNoaNextVersion(m_ctx, old_version, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNohParentNextVersion(m_ctx, old_version, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += QueryExec.updateNohChildNextVersion(m_ctx, old_version, this.getCompanyId(), this.getId(), Const.MAX_VERSION);
			resUpd += this.insert(current_version);
		} else {
			resUpd = -1;
		}
		return resUpd;
	}

	/**
	 * Returns the first problem found as a message, or null when the node passes; the root is
	 * never checked. Validation also changes the node: it can switch on runtime searchable, force
	 * the type node kind, replace a lookup table name with its catalog id, push facets to locale
	 * children and remove stale locale children.
	 */
	public AustinMessage validate() throws AustinException {
		if (this.isRoot())
			return null;
		int min_occur = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db), -1);
		int max_occur = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db), -1);
		// Both occurrence bounds must parse as integers, since a missing or non-numeric value
		// becomes -1. For example, a minimum of 2 and a maximum of 1 gives the reversed message.
		if (min_occur == -1 || max_occur == -1)
			return m_ctx.getMessage(ResourceList.SPEC_INFO_MIN_MAX_ERROR);
		if (min_occur > max_occur)
			return m_ctx.getMessage(ResourceList.SPEC_INFO_MIN_MAX_REVERSED);
		/*
		 * check for Occurrences to Display
		 */
		String str_occurrences_to_display = getAttributeValue(SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM.db);
		int occurrences_to_display = -1;
		if (str_occurrences_to_display != null) {
			// A value that does not parse becomes -1 and fails the check below with the
			// zero-occurrence message; for example, with a maximum of 3, a value of 5 fails the
			// first check and 0 fails the second.
			occurrences_to_display = StringUtils.checkInt(str_occurrences_to_display, -1);
			if (occurrences_to_display > max_occur)
				return m_ctx.getMessage(ResourceList.SPEC_INFO_DISPLAY_MORE_THAN_MAX_OCCUR);
			if (occurrences_to_display < 1)
				return m_ctx.getMessage(ResourceList.SPEC_INFO_DISPLAY_ZERO_OCCUR);
		}
		String strMaxLength = this.getAttributeValue(SchemaFacetEnum.MAXLENGTH_ENUM.db);
		if (null != strMaxLength) {
			int maxLength = this.getMaxLength();
			// The max length check only runs when the attribute is present, using the parsed and
			// cached value from getMaxLength.
			if (maxLength == -1 || maxLength <= 0) {
				return m_ctx.getMessage(ResourceList.SPEC_INFO_MAX_LENGTH_ERROR);
			}
		}
		String sPattern = this.getPattern();
		if (sPattern != null) {
			// The pattern must be anchored at both ends: "^[0-9]+$" passes, while "[0-9]+" or
			// "^[0-9]+" is rejected.
			if ((!sPattern.startsWith("^")) || (!sPattern.endsWith("$"))) {
				return m_ctx.getMessage(ResourceList.SPEC_INFO_PATTERN_INCOMPLETE_ERROR);
			}
		}
		// Primary key, link, unique and relationship nodes are always made runtime searchable.
		if (this.isPrimaryKey() || this.isLink() || this.isUnique() || this.getBasicType() == BasicTypeEnum.RELATIONSHIP_ENUM) {
			this.setRuntimeSearchable(true);
		}
		if ((!this.isLeaf()) && (!this.isLocalized())){
			this.setNodeType(NodeTypeEnum.TYPE_ENUM);
		}
		if ((NodeTypeEnum.ATTRIBUTE_ENUM == this.getNodeType())) {
			// stored as the db values in the nodes
			String type = this.getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db);
			if (type == null) {
				return m_ctx.getMessage(ResourceList.SPEC_INFO_NODE_TYPE_REQUIRED);
			}
			BasicTypeEnum enumFromDbName = BasicTypeEnum.getEnumFromDbName(type);

			if (enumFromDbName == null) {
				System.err.println("got invalid string for a BasicTypeEnum db value: ["+type+"]");
				return m_ctx.getMessage(ResourceList.SPEC_ERROR_SPEC_VALIDATION_FAILURE);			}
			switch (enumFromDbName.num) {
			// A numeric lookup table value counts as a catalog id. Any other text is looked up by
			// name among the company's catalogs and replaced by that catalog's id, and an unknown
			// name fails.
			case BasicTypeEnum.LOOKUP_TABLE:
				String attrValue = this.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
				if (attrValue == null) {
					return m_ctx.getMessage(ResourceList.SPEC_INFO_LOOKUP_TABLE_ERROR);
				}

				// a lookup table given by name is replaced by its catalog id
				int lkpId = StringUtils.checkInt(attrValue, Checks.CATALOG_ID_DEFAULT_VALUE);
				if (lkpId == Checks.CATALOG_ID_DEFAULT_VALUE) {
					DbContainer genCtg = GenCtgCtgCatalogTable.getByName(m_ctx, m_ctx.getCompanyId(), attrValue);
					if (null != genCtg) {
						this.setAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db, genCtg.getId() + "");
					} else {
						return m_ctx.getMessage(ResourceList.SPEC_INFO_LOOKUP_TABLE_ERROR);
					}
				}
				break;
				case BasicTypeEnum.DATE:
					if (this.isLink()) {
						return m_ctx.getMessage(ResourceList.SPEC_INFO_CANNOT_LINK_DATE);
					}
					break;
				case BasicTypeEnum.NUMBER_ENUMERATION:
					if (this.getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db).size() == 0) {
						return m_ctx.getMessage(ResourceList.SPEC_INFO_NUMBER_ENUM_ERROR);
					}
					break;
			}
		}
		// A localized node copies its type, lengths and occurrence bounds to every child. With
		// cascade on, it also copies editable and each listed facet, clearing the child's copy
		// first so that an empty parent value leaves the child without that facet.
		if (this.isLocalized()) {
			int min_occurr = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db), -1);
			int max_occurr = StringUtils.checkInt(getAttributeValue(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db), -1);
			INode children[] = this.getChildren();
			for (int i = 0; i < children.length; i++) {
				IMutableNode child = (IMutableNode) children[i];
				if (null != child) {
					child.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, this.getBasicType().db);
					child.addToAttributeValues(SchemaFacetEnum.MINLENGTH_ENUM.db, this.getMinLength() + "");
					child.addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, this.getMaxLength() + "");
					child.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, min_occurr + "");
					child.addToAttributeValues(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, max_occurr + "");
					// occurrences_to_display is -1 only when the parent has no such attribute, and
					// then the child's facet is reset instead.
					if (occurrences_to_display != -1)
						child.addToAttributeValues(SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM.db, occurrences_to_display + "");
					else
						child.resetAttribute(SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM.db);
					if (isCascade()) {
						child.setEditable(isEditable());
						child.deleteAttribute(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db);
						String defaultValue = getAttributeValue(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db);
						if (defaultValue != null && defaultValue.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db, defaultValue);
						}

						child.deleteAttribute(SchemaFacetEnum.SEQUENCE_START_ENUM.db);
						String seqStartValue = getAttributeValue(SchemaFacetEnum.SEQUENCE_START_ENUM.db);
						if (seqStartValue != null && seqStartValue.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.SEQUENCE_START_ENUM.db, seqStartValue);
						}

						child.deleteAttribute(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db);
						String catDelimValue = getAttributeValue(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db);
						if (catDelimValue != null && catDelimValue.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db, catDelimValue);
						}

						child.deleteAttribute(SchemaFacetEnum.HELP_URL_ENUM.db);
						String helpUrlValue = getAttributeValue(SchemaFacetEnum.HELP_URL_ENUM.db);
						if (helpUrlValue != null && helpUrlValue.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.HELP_URL_ENUM.db, helpUrlValue);
						}

						child.deleteAttribute(SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM.db);
						String seqIncrValue = getAttributeValue(SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM.db);
						if (seqIncrValue != null && seqIncrValue.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM.db, seqIncrValue);
						}

						child.deleteAttribute(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
						String lookupTable = getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db);
						if (lookupTable != null && lookupTable.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db, lookupTable);
						}

						child.deleteAttribute(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db);
						ArrayList numberEnums = getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db);
						for (Iterator j = numberEnums.iterator(); j.hasNext();) {
							child.addToAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db, (String) j.next());
						}

						child.deleteAttribute(SchemaFacetEnum.PATTERN_ENUM.db);
						String patternValue = getAttributeValue(SchemaFacetEnum.PATTERN_ENUM.db);
						if (patternValue != null && patternValue.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.PATTERN_ENUM.db, patternValue);
						}

						child.deleteAttribute(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db);
						ArrayList stringEnums = getAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db);
						for (Iterator j = stringEnums.iterator(); j.hasNext();) {
							child.addToAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db, (String) j.next());
						}

						child.deleteAttribute(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db);
						String stringEnumRule = getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db);
						if (stringEnumRule != null && stringEnumRule.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db, stringEnumRule);
						}

						child.deleteAttribute(SchemaFacetEnum.VALIDATION_RULE_ENUM.db);
						String validationRule = getAttributeValue(SchemaFacetEnum.VALIDATION_RULE_ENUM.db);
						if (validationRule != null && validationRule.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.VALIDATION_RULE_ENUM.db, validationRule);
						}

						child.deleteAttribute(SchemaFacetEnum.VALUE_RULE_ENUM.db);
						String valueRule = getAttributeValue(SchemaFacetEnum.VALUE_RULE_ENUM.db);
						if (valueRule != null && valueRule.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.VALUE_RULE_ENUM.db, valueRule);
						}

						child.deleteAttribute(SchemaFacetEnum.DEFAULT_VALUE_RULE_ENUM.db);
						String defaultValueRule = getAttributeValue(SchemaFacetEnum.DEFAULT_VALUE_RULE_ENUM.db);
						if (defaultValueRule != null && defaultValueRule.length() > 0) {
							child.addToAttributeValues(SchemaFacetEnum.DEFAULT_VALUE_RULE_ENUM.db, defaultValueRule);
						}
					}
					boolean isa_locale_node = child.isLocaleNode();
					// clean up locale child nodes whose locale is not one of the spec's locales
					if (isa_locale_node && !this.getMutableSpec().getLocales(m_ctx).contains(child.getLocale())) {
						// children is an array taken before the loop, so removing a child here
						// does not disturb the iteration. removeChild also marks the child's
						// subtree as removed in the spec.
						removeChild(child);
						logger.debug("was asked to remove [" + child + "]");
						logger.debug("locale is *NOT* one of spec locales [" + (this.getMutableSpec().getLocales(m_ctx).contains(child.getLocale())) + "]");
					}
				}
			}
			return null;
		}
		return null;

	}

	public void setProcessed(boolean processed) {
		m_processed = processed;
	}

	/**
	 * Post-order walk: every descendant is reported to the spec before the node itself, and a null
	 * child list counts as a leaf.
	 */
	private static void _markRemoved(MutableSpec spec, INode child) throws AustinException {
		ArrayList children = child.getChildrenList();
		if (null != children) {
			for (int i = 0; i < children.size(); i++) {
				INode childs_child = (INode) children.get(i);
				_markRemoved(spec, childs_child);
			}
		}
		spec.markNodeRemoved(child);
	}

	public void setSpec(ISpec spc) {
		_setSpec(spc);
	}

	public void addChild(ITreeNode child) {
		// The child must be a Node, or the cast throws ClassCastException.
		_addChild((Node) child);
	}

	/**
	 * @param newNodeName
	 *            The newNodeName to set.
	 * @throws AustinException
	 */
	public void setName(String newNodeName) throws AustinException {
		// remember old values
		String oldNodeName = m_name;
		// The old name is kept so that the parent can be told about the rename at the end.
		String oldRelativePath = getRelativePath();

		String newRelativePath;

		// A node with no relative path yet only gets one built; for example, a parent at "a/b" and
		// the name "c" give "a/b/c", while under the root it is just "c". The spec path map is not
		// touched in this case.
		if (oldRelativePath == null) {
			INode parent = getParent();
			if (parent == null || parent.isRoot()) {
				newRelativePath = newNodeName;
			} else {
				newRelativePath = getParent().getRelativePath() + "/" + newNodeName;
			}
			_setRelativePath(newRelativePath);
		} else {

			String oldPath = getPath();

			// Only the last segment is replaced: "a/b/old" becomes "a/b/new", and a path with no
			// slash becomes the new name alone.
			newRelativePath = getNewRelativePath(oldRelativePath, newNodeName);

			ISpec spec = getSpec();
			String newPath = spec.getName() + "/" + newRelativePath;

			HashMap fullPathMap = getSpec().getPathMap();
			// A clash with an existing full path throws before anything has been changed, so the
			// node and the map stay as they were.
			if (fullPathMap.containsKey(newPath)) {
				throw new AustinException("Node with the same path already exists:" + newPath);
			} else {
				_setRelativePath(newRelativePath); //update the relative path

				// remove old name and put new name
				fullPathMap.remove(oldPath);
				fullPathMap.put(newPath, this);

				// Descendants are re-keyed after this node so that every path under it uses the
				// new prefix.
				resetChildPaths(this, oldRelativePath, newRelativePath);
			}
		}

		if (null != m_parent) {
			((Node) m_parent).notifyChildNameChanged(oldNodeName, newNodeName, getId());
		}

	}
	
    private String getNewRelativePath(String oldRelativePath, String newNodeName) {
		String newRelativePath;
	// replace the last path segment with the new name
		int lastDelimeterIndex = oldRelativePath.lastIndexOf("/");
		if (lastDelimeterIndex != -1) {
			newRelativePath = oldRelativePath.substring(0, lastDelimeterIndex) + "/" + newNodeName;
		} else {
			newRelativePath = newNodeName;
		}
		return newRelativePath;
	}

	/**
	 * Each descendant's relative path keeps its tail after the old parent prefix: with "a/b"
	 * renamed to "a/x", "a/b/c" becomes "a/x/c". The recursion passes the same two prefixes down,
	 * so "a/b/c/d" becomes "a/x/c/d". Each path map entry is moved from the old full path to the
	 * new one.
	 */
	private void resetChildPaths(IMutableNode node, String oldParentRelativePath, String newParentRelativePath) {
		INode[] children = node.getChildren();

		HashMap map = getSpec().getPathMap();
		int nodeIndex;
		for (nodeIndex = 0; nodeIndex < children.length; nodeIndex++) {
			MutableNode child = (MutableNode) children[nodeIndex];

			String oldFullPath = child.getPath();

			String oldRelativePath = child.getRelativePath();
			int oldParentRelativePathLength = oldParentRelativePath.length();

			String newRelativePath = newParentRelativePath + oldRelativePath.substring(oldParentRelativePathLength);
			child._setRelativePath(newRelativePath);

			// remove old name and put new one 
			map.remove(oldFullPath);
			map.put(child.getPath(), child);

			resetChildPaths(child, oldParentRelativePath, newParentRelativePath);
		}
	}

	/**
	 * Cached Class for the logger name, filled in when the class is first loaded.
	 */
	static Class nodeClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError with the original message.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
