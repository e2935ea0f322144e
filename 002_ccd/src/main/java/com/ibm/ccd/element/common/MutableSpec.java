package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CommonAttributesEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenCtgNoaNodeAttributesTable;
import com.ibm.ccd.common.gendb.GenCtgNodNodeTable;
import com.ibm.ccd.common.gendb.GenCtgNohNodeHierarchy;
import com.ibm.ccd.common.gendb.GenCtgNohNodeHierarchyTable;
import com.ibm.ccd.common.gendb.GenCtgSpaSpecAttributes;
import com.ibm.ccd.common.gendb.GenCtgSpaSpecAttributesTable;
import com.ibm.ccd.common.gendb.GenCtgSpcSpecificationTable;
import com.ibm.ccd.common.interpreter.generation.GenerateExportScript;
import com.ibm.ccd.common.interpreter.generation.GenerateImportScript;
import com.ibm.ccd.common.locale.AustinMessage;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.impexp.xml_schema.impl.ccd.TrigoXSDNode;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.IMutableNode;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MutableSpec extends Spec implements
		IMutableSpec {

	public static final String copyright = 
		"Licensed Material - Property of IBM , 5724-I68." +
		" (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure" +
		" restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * Contains the ids (as strings) of all the nodes that have been deleted in no particular order.
	 * null if no node was removed.
	 */
	private ArrayList m_deleted_nodes = null;
	/**
	* Indicates if this spec is a possible XSD import one (thus contains XSD specific information)
	*/
	private boolean m_IsXSDImportSpec = false;

	private static Logger logger = Logger.getLogger(MutableSpec.class.getName());

	protected AustinContext m_ctx;

	public MutableSpec(AustinContext ctx) {
		// Ids, version and max version of -1 mark a spec that has not been stored yet. insert
		// gives any id <= 0 a sequence id.
		this(ctx, -1, -1, "", -1, null, -1);
	}

	public INode getRootNode()
	{
		// The root is built lazily on first request, named after the spec, with id -1 and
		// occurrence 1..1.
		if (m_rootNode == null)
		{
			HashMap attributes = new HashMap();
			attributes.put(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, "1");
			attributes.put(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "1");
			Node root = createNode(-1, getName(), NodeTypeEnum.ROOTNODE_ENUM.db, attributes);
			_addNode(root);
		}
		return m_rootNode;
	}

	public boolean isLocalized() {
		// The cached flag is cleared on each call because the attributes of a mutable spec can
		// change after the value was cached.
		m_cachedLocalized = null;
		return super.isLocalized();
	}

	public boolean isLocalizeable() {
		m_cachedLocalizeable = null;
		return super.isLocalizeable();
	}

	public MutableSpec(
		AustinContext ctx,
		int id,
		int cmpId,
		String name,
		int cache_version,
		HashMap attributeValueByAttributeNames,
		int maxVer) {

		super(id, cmpId, name, cache_version, attributeValueByAttributeNames, maxVer);
		m_ctx = ctx;
	}

	/**
	 * Sets the id for this spec.
	 * @param id the id for this spec.
	 */
	public void setId(int id) {
			m_dbSpec.setId(id);
	}

	/**
	 * Sets the name of this spec.
	 * @param name the name of this spec.
	 * @throws AustinException if name contains invalid characters.
	 */
	public void setName(String name) {
		if (!StringUtils.checkValidChars(name)) {

			throw new AustinException(
				m_ctx.getMessage(
					ResourceList.GENERIC_ERROR_INVALID_NAME,
					new String[] {
						"spec [" + name + "]",
						"[]{}:\\/\"'#@<>,*|" }));
		}
		m_dbSpec.setName(name);
	}

	/**
	 * Sets the Type of this spec.
	 * Use enum SpecTypeEnum to set this value.
	 * SpecTypeEnum.PRIMARY_SPEC_ENUM
	 * SpecTypeEnum.SECONDARY_SPEC_ENUM
	 * SpecTypeEnum.FILE_SPEC_ENUM
	 * @param name the type of this spec.
	 */
	public void setType(String name) {

		ArrayList al = new ArrayList();
		al.add(name);
		// Stored as a one-element list under "TYPE", replacing any earlier type.
		getHmAttributeValuesByAttributeNames().put("TYPE", al);
	}
	/**
	 * Sets the CompanyId of this spec.
	 * @param companyId the CompanyId of this spec.
	 */
	public void setCompanyId(int companyId) {
		m_dbSpec.setCompanyId(companyId);
	}

	/**
	 * Records the database version id of the most recent modified version of
	 * this spec.
	 * This method is intended for internal use only. Do not call this method
	 * from the outside.
	 * @param versionId The database version id of the most recent modification.
	 */
	public void setLastModificationVersionId(int versionId){
		this.m_lastModificationVersionId = versionId;
	}

	/**
	 * Gets the validation status of this spec.
	 * @return A message explaining the problem if spec info not properly
	 * set, otherwise null indicating a valid spec.
	 */
	public AustinMessage validate() {
		//make sure that there is a primary key indicated
		if (SpecTypeEnum.PRIMARY_SPEC_ENUM.db.equals(
				this.getType()) || SpecTypeEnum.LKP_SPEC_ENUM.db.equals(this.getType())) {

			ArrayList alPrimaryKey = (ArrayList) this.
				getHmAttributeValuesByAttributeNames().get(
					CommonAttributesEnum.PRIMARY_KEY_ENUM.db);
			if (alPrimaryKey == null || alPrimaryKey.size()
					< 1) {
				return m_ctx.getMessage(
					ResourceList.SPEC_INFO_PRIMARY_KEY_ERROR);
			}
			
			String pk = (String)alPrimaryKey.get(0);
			// An unknown key path throws instead of returning a message, so validate can fail in
			// two ways.
			if ( this.getINode(pk) == null ) {
			throw new AustinException(
				"No attribute found in spec for primary key specified [" + pk + "].\n" +
				"Make sure to include the name of the spec in the primary keys' node path.");
				
			}
			// A key with two or more '/' lies below a direct child of the root and is refused; for
			// example "Spec/Id" passes while "Spec/Group/Id" does not.
			if ( pk.lastIndexOf ('/') != pk.indexOf ('/') ) {
				return m_ctx.getMessage(
					ResourceList.SPEC_INFO_PRIMARY_KEY_ERROR);
			}
		}

		if (SpecTypeEnum.LKP_SPEC_ENUM.db.equals(this.getType())) {
			// A lookup spec needs at least two top-level nodes, and any other spec needs at least
			// one.
			if (getRootNode().getChildren().length < 2) {
				return m_ctx.getMessage(
					ResourceList.SPEC_INFO_LKP_ERROR);
			}
		} else if (getRootNode().getChildren().length
					< 1) {
			return m_ctx.getMessage(ResourceList.SPEC_INFO_NODE_REQUIRED);
		}

		//validate children
		return _validate(getRootNode());

	}

	/** Called recursively to validate the nodes contained in this spec. */
	protected
		AustinMessage
		_validate(INode par) {
		// Preorder walk that stops at the first node reporting a problem.
		INode[] children = par.getChildren();
		for (int i = 0; i < children.length; i++) {
			IMutableNode child = (IMutableNode) children[i];
			AustinMessage ret = child.validate();
			if (ret != null) {
				return ret;
			}
			ret = _validate(child);
			if (ret != null) {
				return ret;
			}
		}
		return null;
	}

	/**
	 * This is a convenience method for facilitating the insertion of nodes and
	 * attributes into a Specification object.
	 * The part of pathattr before the first '@' is the node path, the part after
	 * it is the attribute name; anything from a '+' on in the attribute name is
	 * ignored. The value is added to the attribute values of the node, and the
	 * node is created if it doesn't exist yet.
	 *
	 * @param	pathattr The path of the node with the Attribute [Some/Path@Some Attribute]
	 * @param	value the value of the desired attribute.
	 *
	 * @return	false if pathattr contains no '@', true otherwise.
	 */

	public boolean setAttrValueUsingPathAttr(String pathattr, String value) {
		// For "Spec/Name@Type+2", the node path is "Spec/Name" and the attribute name is "Type".
		int sep = pathattr.indexOf('@');
		if (sep == -1) {
			return false;
		}
		String path = pathattr.substring(0, sep);
		String attr_name = pathattr.substring(sep + 1, pathattr.length());
		IMutableNode node = (IMutableNode) getINode(path);
		if (node == null) {
			node = newNode(path);
		}
		sep = attr_name.indexOf('+');
		if (sep != -1) {
			attr_name = attr_name.substring(0, sep);
		}
		node.addToAttributeValues(attr_name, value);
		return true;
	}

	/**
	 * Creates a new node for this spec.
	 * It fills the node information from the path that is passed in.
	 * If some nodes on the path don't exist, it will create them.
	 * @param path XPath formatted path for the node: parent/parent/childnode
	 * @return The node that we created containing the path provided, or null if it couldn't be added.
	 *
	 */
	public IMutableNode newNode(String path) {
		String childName;
		IMutableNode parentNode;
		//make sure the root node exists.
		getRootNode();
		// For "Spec/A/B" the index is 6 and the parent path is "Spec/A". Without a '/' after
		// position 0, the parent path is empty.
		int index =
			path.lastIndexOf("/") > 0 ? path.lastIndexOf("/") : 0;
		String parentPath = path.substring(0, index);
		parentNode = (IMutableNode) getINode(parentPath);
		//if the node doesn't exist then we create the node based on the parant path.
		if (parentNode == null) {
			// Missing ancestors are created first, from the top down, by recursion on the parent
			// path.
			parentNode = newNode(parentPath);
		}
		index = path.lastIndexOf("/");
		if (index == -1) {
			childName = path;
		} else {
			childName = path.substring(index + 1);
		}
		IMutableNode newNode;
		// The XSD flag must be set before nodes are created, since it picks the node class both
		// here and in createNode.
		if ( m_IsXSDImportSpec ) {
			newNode = new TrigoXSDNode(m_ctx, this);
		} else {
			newNode = new MutableNode(m_ctx);
		}
		parentNode.addChild(newNode);
		newNode.setName(childName);
		newNode.setId(-1);
		newNode.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
		// we default to this; checkOrdering(...) later assigns the final order.
		newNode.setOrder(Integer.MAX_VALUE);
		boolean bol = addNode(newNode);
		if (!bol) {
			return null;
		}
		return newNode;
	}

	/**
	 * Sets the node path of the primary key for this spec.
	 * The spec's type must be PRIMARY or LkP.
	 * @param path the XPath path of the primary key node.
	 * @throws AustinException if nodePath doesn't exist in this spec.
	 * @throws AustinException if the spec type is not PRIMARY or LKP
	 */
	public void setPrimaryKeyAttributePath(String path) {
		if (!SpecTypeEnum.PRIMARY_SPEC_ENUM.db.equals(
				this.getType()) && !SpecTypeEnum.LKP_SPEC_ENUM.db.equals(this.getType())) {
			throw new AustinException("Tried to set primary key attribute but spec is not a primary spec or a lookup spec.");
		} else {

			// The path must match a full node path exactly. The path is stored here, and insert
			// later replaces it with the node id.
			INode pkNode =
				(INode) this.m_hmNodeObjectByNodeFullPath.get(path);
			if (pkNode == null) {
				throw new AustinException("Tried to set nonexistent node " + path + " to primary key.");
			} else {
				this.setAttributeValue(
					CommonAttributesEnum.PRIMARY_KEY_ENUM.db, path);
			}
		}
	}

	/**
	 * Removes the specified attribute name (and any values assigned to that 
	 * attribute name
	 * @param attr_name
	 */
	public void deleteAttribute(String attr_name) {
		getHmAttributeValuesByAttributeNames().remove(attr_name);
	}

	/**
	 * Removes all values currently associated with the specified attribute 
	 * name, then sets the attribute with the specified value.
	 * @param attr_name - name of attribute
	 * @param attr_value - the value to set
	 */
	public void setAttributeValue(String attr_name, String attr_value) {
		// Replaces any earlier values. Unlike setAttributeValues, this does not propagate locale
		// information.
		ArrayList al = new ArrayList();
		al.add(attr_value);
		getHmAttributeValuesByAttributeNames().put(attr_name, al);
	}

	/**
	 * Removes all values currently associated with the specified attribute 
	 * name, then sets the attribute with the list of values.
	 * @param attr_name - name of attribute
	 * @param attr_values -the list of values to set
	 */
	public void setAttributeValues(String attr_name, ArrayList attr_values) {
		// The list passed in is stored as it is, so later changes by the caller show up in the
		// spec.
		getHmAttributeValuesByAttributeNames().put(attr_name, attr_values);
		if (SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db.equals(attr_name)) {
			this.propagateLocalizationInfo();
		}
	}

	/**
	 * Adds the specified value to list of values associated with the specified 
	 * attribute name. No duplicates are inserted.
	 * @param attr_name - name of attribute
	 * @param attr_value - the value to add
	 */
	public void addToAttributeValues(String attr_name, String attr_value) {
		// Values are compared with equals, so adding a value already present changes nothing. In
		// that case locales are not propagated again.
		ArrayList al =
			(ArrayList) getHmAttributeValuesByAttributeNames().get(
				attr_name);
		if (al == null) {
			al = new ArrayList();
		}
		if (!al.contains(attr_value)) {
			al.add(attr_value);
			getHmAttributeValuesByAttributeNames().put(
				attr_name,
				al);
			if (SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db.equals(attr_name)) {
				this.propagateLocalizationInfo();
			}
		}
	}

	/**
	 * Sets this spec's current locales.
	 * @param locales List of LocaleInfos
	 */
	public void setLocales(ArrayList locales) {

		ArrayList attr_values =
			LocaleUtils.getStringArrayListForLocales(locales);
		getHmAttributeValuesByAttributeNames().put(
			SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db,
			attr_values);
		this.propagateLocalizationInfo();

	}


	/**
	 * Validates this spec and inserts (0), deletes (1) or updates (2) it in the db.
	 * @return number of rows updated
	 */
	public int toDB(int action) {
		//make sure the type is set
		Assertion.failIfNot(
			null != this.getSpecType(),
			"Spec type not specified for spec [" + getName() + "]");

		// Caches are flushed before any write so that later reads in this session reload the spec
		// instead of using a stale copy.
		SpecLoader.getInstance().forceFlushLatestVersionCacheForSpec(
			getId());
		m_ctx.getSessionContext().flushShortTermCacheByType(
			this.getCompanyId() + "_" + this.getName());
		m_ctx.getSessionContext().flushSessionCacheByType(
			"Spec::" + this.getId());
		Map currentCache =
			(Map) m_ctx.getSessionContext().getFromShortTermCache(
				"CurrentCachedSpecs");
		if (currentCache != null) {
			currentCache.remove(this.getId() + "");
		}
		if (getSpecType() == SpecTypeEnum.SECONDARY_SPEC_ENUM) {

			m_ctx.getSessionContext().flushSessionCacheByType(
				"Catalog::getSecondaryAttributeStandAloneNodes::");
			m_ctx.getSessionContext().flushSessionCacheByType(
				"Catalog::getCategorySecondaryAttributes::");
			m_ctx.getSessionContext().flushSessionCacheByType(
				"CategoryTree::getSecondaryAttributeStandAloneNodes::");
			if (action == DatabaseActionEnum.DELETE) {
				m_ctx.getSessionContext().flushShortTermCacheByType(
					"Catalog::getCategorySpecs::");
			}
		} else if (getSpecType() == SpecTypeEnum.PRIMARY_SPEC_ENUM) {

			m_ctx.getSessionContext().flushShortTermCacheByType(
				"Catalog::getCategoryTreeSpecificAttributes::");
		}
		final String delimiter = "/";

		int current_version = getCurrentVersion();

		// Deletion skips validation so that an incomplete spec can still be removed.
		if (action != DatabaseActionEnum.DELETE) {
			AustinMessage validateResult = this.validate();
			if (validateResult != null) {

				throw new AustinException(validateResult.toString());

			}
		}

		// Gets the nodes ordered correctly.
		_order = 0;
		// Numbering restarts at 0 on every save so orders are dense and unique across the whole
		// spec. This also replaces the Integer.MAX_VALUE that newNode gives new nodes.
		checkOrdering((MutableNode) getRootNode());


		int resUpd = -1;
		if (action == DatabaseActionEnum.INSERT) {
			// Built before insert so the DEFAULT_CORE_GROUP attribute is already in the map when
			// insert writes the spec attributes.
			buildEmptyDefaultAttrGroup();
			resUpd = insert(current_version, delimiter);
		}
		else if (action == DatabaseActionEnum.UPDATE) {
			buildEmptyDefaultAttrGroup();
			resUpd = update(current_version, delimiter);			
		}
		else if (action == DatabaseActionEnum.DELETE) {
			resUpd = delete(current_version, delimiter);
			if (resUpd > 0) {
				deleteDefaultAttrGroup();
			}
		}
		
		// Stays -1 for any action other than 0, 1 or 2. Even then the caches have been flushed and
		// the nodes renumbered.
		return resUpd;
	}

	private IAttrGroup buildEmptyDefaultAttrGroup() {
		IAttrGroup attrGroup = null;
		// Only primary and lookup specs get a default group, and null is returned for all other
		// types. An existing group with the derived name is reused and emptied.
		if ( SpecTypeEnum.PRIMARY_SPEC_ENUM == getSpecType() ||
		     SpecTypeEnum.LKP_SPEC_ENUM == getSpecType() ) {
		     
			String generatedGroupName = "Generated Default Core Collection for " + getName();
			attrGroup = new AttrGroupDataGatherer(m_ctx).getByName(generatedGroupName);
			if ( null == attrGroup ) {
				//	create a new core attr group for this spec.
				attrGroup = new AttrGroup(getCompanyId(), generatedGroupName, AttributeGroupTypeEnum.GENERAL_ENUM, generatedGroupName);
				attrGroup.save(m_ctx);
			} else {
				//	remove all of the old attributes.
				new AttrGroupDataGatherer(m_ctx).clear(attrGroup.getId());
				}
			
			setAttributeValue(SpecAttributeEnum.DEFAULT_CORE_GROUP_ENUM.db, attrGroup.getId() + "");
		}
		return attrGroup;
	}

	private void deleteDefaultAttrGroup() {
		if (SpecTypeEnum.PRIMARY_SPEC_ENUM == getSpecType() ||
	     		 SpecTypeEnum.LKP_SPEC_ENUM == getSpecType()) {
			String generatedGroupName = "Generated Default Core Collection for " + getName();
			IAttrGroup attrGroup = new AttrGroupDataGatherer(m_ctx).getByName(generatedGroupName);
			if ( attrGroup != null ) {
				boolean success = new AttrGroupDataGatherer(m_ctx).delete(attrGroup.getId());
				if ( !success ) throw new AustinException("Default Core Attribute Collection still in use");
			}
		}
	}

	private void populateDefaultAttrGroup() {
		IAttrGroup attrGroup = buildEmptyDefaultAttrGroup();
		if ( null != attrGroup ) {
			// Primary specs get their required nodes, including min/max-one groupings. Lookup
			// specs are added as a dynamic spec.
			if (SpecTypeEnum.PRIMARY_SPEC_ENUM == getSpecType()) { 
				new AttrGroupDataGatherer(m_ctx).addAll(attrGroup.getId(), getRequiredNodes(true));
			} else if (SpecTypeEnum.LKP_SPEC_ENUM == getSpecType()) {
				new AttrGroupDataGatherer(m_ctx).addDynamicSpec(attrGroup.getId(), getId(), true);
			}
		}
	}
	/**
	 * Inserts this spec, its nodes, attributes and node hierarchy in the db.
	 * @return number of rows updated.
	 */
	public int insert(int current_version, String delimiter){

		int resUpd = 0;
		// Captured before setId so that a spec that started without an id gets a first-version
		// entry and an "added" alert instead of a "modified" one.
		final int original_id = getId();
		// Read before the node loop, because the loop below replaces the PRIMARY_KEY value with
		// the key node's id.
		final String primary_key_path = getAttributeValue(SpecAttributeEnum.PRIMARY_KEY_ENUM.db);

		// Only a spec without an id gets a new sequence id and a specification row. On update the
		// id is already set, so only the attributes, nodes and hierarchy rows are written again.
		if (getId() <= 0){
			int spec_id  = GenCtgSpcSpecificationTable.getSequence(m_ctx);
			setId(spec_id);
			resUpd +=  GenCtgSpcSpecificationTable.insertAll(m_ctx, getSpecDBObject());
		}

		Iterator pathIterator = getPathMap().keySet().iterator();
		while (pathIterator.hasNext()) {
			String path = (String)pathIterator.next();
			final MutableNode node = (MutableNode)getPathMap().get(path);
			final boolean bIsPrimaryKey = (primary_key_path != null && primary_key_path.equals(path));
			
			// The path-keyed value is matched here, and after the node is written it is swapped
			// for the node id. Spec attributes are written only after this loop, so they store the
			// id and not the path.
			if (bIsPrimaryKey){
			// force the primary key to be 1..1.
				node.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "1");
				node.addToAttributeValues(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, "1");
			}
			resUpd += node.toDB(DatabaseActionEnum.INSERT);
			m_hmNodeObjectByNodeId.put(node.getId(),node);

			if (bIsPrimaryKey){
				setAttributeValue(SpecAttributeEnum.PRIMARY_KEY_ENUM.db, node.getId()+"");
			}
		}

		// Process spec attributes.
		Iterator attrIterator = getHmAttributeValuesByAttributeNames().keySet().iterator();
		while (attrIterator.hasNext()) {
			String attr_name = (String)attrIterator.next();
			ArrayList spa_list = (ArrayList)getHmAttributeValuesByAttributeNames().get(attr_name);
			if (spa_list != null) {
				for (int j = 0; j < spa_list.size(); j++) {
					GenCtgSpaSpecAttributes spa = new GenCtgSpaSpecAttributes( getCompanyId(), getId(), attr_name, (String)spa_list.get(j),
						Checks.checkOrder(null), current_version, Const.MAX_VERSION);
					resUpd += GenCtgSpaSpecAttributesTable.insert(m_ctx, spa);
				}
			}
		}

		// Now populate the node heirarchy, after the nodes have been inserted.
		insertPathHierarchy(this.getRootNode(), current_version);

		if (original_id <= 0){
			m_ctx.getCatalogMgr().insertNewVersion(
				this,
				CtgVersionEnum.FIRST_VERSION_ENUM.db,
				CtgVersionEnum.FIRST_VERSION_ENUM.toString(m_ctx)).getId();

		} else {
			m_ctx.getCatalogMgr().insertNewVersion(
			this,
			CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db,
			"Spec Changed");
		}

		// generates import scripts for file specs and export scripts for market specs
		generateScripts();

		// Enqueue Alerts
		if (original_id<=0)
			Enqueue.enQueueSpecAdded (m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_SPEC_ADDED, new Object[] {getName()}), this.getName(), this.getSpecType().db);
		else
			Enqueue.enQueueSpecModified(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_SPEC_MODIFIED, new Object[] {getName()}), this.getName(), this.getSpecType().db);

		// Runs last, once every node has its id. The group is cleared again by
		// buildEmptyDefaultAttrGroup and then refilled.
		populateDefaultAttrGroup();
		
		return resUpd;
	}

	/**
	 * Inserts path hierarchy records into the node hierarchy table.
	 */
	public void insertPathHierarchy( INode parent, int current_version ){
		INode[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			logger.debug("Parent Id: " + parent.getId() + "Child Id: " + children[i].getId() + "Order : " +children[i].getOrder());
			// A row is written only when both ids are valid, but the walk still goes down into
			// children of nodes that were skipped.
			if ( Checks.isNodeIdValid(parent.getId()) &&
				Checks.isNodeIdValid(  children[i].getId() )) {				
				
				GenCtgNohNodeHierarchyTable.insert(
					m_ctx,
					new GenCtgNohNodeHierarchy(
						getCompanyId(),
						getSpecDBObject().getId(),
						parent.getId(),
						children[i].getId(),
						children[i].getOrder(),
						current_version,
						Const.MAX_VERSION));
			}
			insertPathHierarchy( children[i], current_version );
		}
	}

	/**
	 * Deletes this spec from the db unless it is still in use.
	 * @return number of rows updated, 0 if the spec is still in use.
	 */
	public int delete(int current_version, String delimiter){
		int resUpd = 0;
		int res = 0;
		//FEE (feed launch)
		res =
			QueryExec.getSpecUseCountInFee(m_ctx, this.getId());
		// Each usage check returns 0 at the first hit, and nothing is deleted in that case.
		if (res > 0)
			return 0; //Spec is used by a feed launch
		//SYN (feed)
		res =
			QueryExec.getSpecUseCountInSyn(m_ctx, this.getId());
		if (res > 0)
			return 0; //Spec is used by a feed
		//CSM filter table
		res =
			QueryExec.getSpecUseCountInCsm(m_ctx, this.getId());
		if (res > 0)
			return 0; //Spec is used by a filter rule
		//CSA
		res =
			QueryExec.getSpecUseCountInCsa(
				m_ctx,
				CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db,
				this.getId() + "");
		if (res > 0)
			return 0; //Spec is used as a secondary spec in a Category
		//CAA (secondary spec)
		res =
			QueryExec.getSpecUseCountInCaa(
				m_ctx,
				ContainerAttributeEnum.SPEC_ID_ENUM.db,
				this.getId() + "");
		if (res > 0)
			return 0; //Spec is used as a secondary spec in a Container
		//CAT (category primary source)
		//CAA (container primary source)
		res =
			QueryExec.getSpecUseCountInCta(
				m_ctx,
				ContainerAttributeEnum.SPEC_ID_ENUM.db,
				this.getId() + "");
		if (res > 0)
			return 0; //Spec is used as a category primary source in a Container
		//DOA (document attributes table)
		res =
			QueryExec.getSpecUseCountInDoa(
				m_ctx,
				DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db,
				this.getId() + "");
		if (res > 0)
			return 0; //Spec is used as an export or import spec in a document.
		//OBM (spec map table)
		res =
			QueryExec.getSpecUseCountInObm(
				m_ctx,
				this.getId(),
				SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db,
				this.getId(),
				SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db);
		if (res > 0)
			return 0; //Spec is being used by a mapping.

		//OBM (submapping spec table)
		res =
			QueryExec.getSubSpecUseCount(
				m_ctx,
				this.getId(),
				this.getId());
		if (res > 0)
			return 0; //Spec is being used by a submapping.

		// Default Core Attr Group
		String generatedGroupName = "Generated Default Core Collection for " + getName();
		int attrGroupId = new AttrGroupDataGatherer(m_ctx).getIdByName(generatedGroupName);
		res = QueryExec.getSpecUseCountInAgn(m_ctx, getId(), attrGroupId);
		if (res > 0) {
			return 0; //Spec is used by an attribute group
		}
		
		// The default group is removed before the spec rows. If it still has dependents, the spec
		// stays in place and 0 is returned.
		if (!new AttrGroupDataGatherer(m_ctx).delete(attrGroupId)) {
			return 0; // Default Attribute Group has outstanding dependencies.
		}

		resUpd += GenCtgSpcSpecificationTable.delById(m_ctx, getId());
		resUpd += GenCtgSpaSpecAttributesTable.delBySpec(m_ctx, getCompanyId(),getId());
		resUpd += GenCtgNodNodeTable.delBySpec(m_ctx, getCompanyId(), getId());
		resUpd += GenCtgNoaNodeAttributesTable.delBySpec(m_ctx, getCompanyId(), getId());
		resUpd += GenCtgNohNodeHierarchyTable.delBySpec(m_ctx, getCompanyId(), getId());

		// The sum of the rows removed from the specification, spec attribute, node, node attribute
		// and hierarchy tables.
		return resUpd;
	}

	/**
	 * Updates this spec.
	 * Expires the records of the previous version, inserts the current state
	 * of the object in the db and updates the attribute groups.
	 * @return number of updated rows.
	 */
	public int update(int current_version, String delimiter)
	{
		// The rows of the previous version are expired first, then the current state is written
		// again under current_version through insert.
		final int old_version = current_version - 1;
		int resUpd = 0;

		// The node and hierarchy rows are written again by insert after this expiry, so the old
		// records must be closed first or both versions would stay open.
		resUpd += QueryExec.updateSpaNextVersion(m_ctx, old_version, getCompanyId(), getId(), Const.MAX_VERSION);
		resUpd += QueryExec.updateNodNextVersion(m_ctx, old_version, getCompanyId(), getId(), Const.MAX_VERSION);
		resUpd += QueryExec.updateNoaNextVersion(m_ctx, old_version, getCompanyId(), getId(), Const.MAX_VERSION);
		resUpd += QueryExec.updateNohNextVersion(m_ctx, old_version, getCompanyId(), getId(), Const.MAX_VERSION);

		resUpd += insert(current_version, delimiter);

		// Remove deleted nodes from all attribute groups.
		if ( m_deleted_nodes != null && m_deleted_nodes.size() > 0) {
			Iterator nodeI = m_deleted_nodes.iterator();
			while ( nodeI.hasNext() ) {
				final int nodeId = Checks.checkNodeId( (String)nodeI.next() );
				new AttrGroupDataGatherer(m_ctx).removeAttributeFromAllAttrGroups(new SpecNodeId(this.getId(), nodeId));
			}
		}

		new AttrGroupDataGatherer(m_ctx).updateAllAttrGroupsForDynamicSpecNodes(getId(), current_version);

		// Flush
		m_ctx.getCtgViewMgr().cleanCacheForSpec(this);

		return resUpd;
	}

	/**
	 * Sets whether the spec should be deemed as a localized spec.
	 * @param u Whether the spec should be deemed as a localized spec.
	 */
	public void setLocalized(boolean u)
	{
		try{
			((MutableNode)getRootNode()).propagateLocalizationInfo(u);

			// isLocalized still reflects the old LOCALIZED value here. Only a real change drops
			// the locale identifiers and the default locale.
			if ( u != isLocalized() ) {
				//remove the locale identifiers and default locale.
				//user must explicitly specify these values.
				getHmAttributeValuesByAttributeNames().remove(SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db);
				getHmAttributeValuesByAttributeNames().remove(SpecAttributeEnum.DEFAULT_LOCALE_ENUM.db);
			}

			setAttributeValue( SpecAttributeEnum.LOCALIZED_ENUM.db, u ? "yes" : "no");
		}catch(Exception e){
			e.printStackTrace();
			throw new AustinException("Failed to set localized flag for spec [" + getName() + "]: " + e);
		}
	}


	/**
	 * Adds a node to the spec.
	 * @param node IMutableNode object
	 */
	public boolean addNode(IMutableNode node) {

		// make sure the root has been generated before adding nodes.
		getRootNode();
		// The flag is cleared so that the computed ids are worked out again including the new
		// node.
		m_computedRTSNodeIds = false;

		return _addNode((Node)node);
	}

	/**
	 * @param	removed The node that was marked for removal.
	**/
	void markNodeRemoved(INode removed) {

		getPathMap().remove(removed.getPath());

		// The node leaves both lookup maps, and its id is kept for update to remove it from
		// attribute groups.
		getNodes().remove(removed.getId());

		if (m_deleted_nodes == null) {
			m_deleted_nodes = new ArrayList();
		}
		m_deleted_nodes.add(""+removed.getId());
	}


	/**
	 * Removes nodes from a spec using its path. Usually a subnode.
	 */
	public void removeNode(String path) {

		INode child = getINode(path);
		String parentPath = Spec.getParentPath(path);
		// A path with no parent, such as the root, is left unchanged.
		if ( parentPath.length() > 0 ) {
			IMutableNode parent = (IMutableNode)getINode(parentPath);
			parent.removeChild(child);
		}
	}

	/**
	 * Resets localized flag on all sub nodes according to to spec
	 */
	public void propagateLocalizationInfo()	{
		try{
			((MutableNode)getRootNode()).propagateLocalizationInfo(this.isLocalized());
		}catch(Exception e){
			e.printStackTrace();
			throw new AustinException("Failed to propagate localization info for spec [" + getName() + "]: " + e);
		}
	}

	/*
	 * Used to setup the correct order of the mutable nodes.
	 */
	protected void checkOrdering( IMutableNode node ){
		node.setOrder( _order );
		INode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			// The counter is shared across the recursion, so orders follow a depth-first preorder.
			// For a root with children A (which has A1) and B, the orders are root 0, A 1, A1 2, B
			// 3.
			_order++;
			checkOrdering( (IMutableNode)children[i] );
		}
	}

	protected  void generateScripts(){
		int sCmpId = m_ctx.getCompanyId();
		try { // try_finally
			try { // try_catch

				// Scripts are generated under the spec's company. The caller's company is restored
				// in finally even if generation fails.
				m_ctx.getSecurityContext().setEffCmpUsingId(
					this.getCompanyId());

				// Run script generator	
				if ( SpecTypeEnum.FILE_SPEC_ENUM.db.equals(this.getType() ) ) {
					// file import spec
					GenerateImportScript gen =
						new GenerateImportScript(
							m_ctx,
								this);
					gen.generateDefault();
					logger.info ("Successfully generated default import script for " + getName());
				}
				else if ( SpecTypeEnum.MKT_SPEC_ENUM.db.equals( this.getType() ) ) {
					GenerateExportScript gen =
						new GenerateExportScript(
							m_ctx,
							this);
					gen.generateAll();
					logger.info ("Successfully generated export scripts for " + getName());
				}
			} catch (Throwable e) { //try_catch
				e.printStackTrace();
				logger.error("Failed to generate scripts for " + getName() , e);
			} // End try_catch
		}  finally { // try_finally
			try {
				m_ctx.getSecurityContext().setEffCmpUsingId(
					sCmpId);
			} catch (Exception _ignore) {
			}
		}// End try_final
	}


	/**
	 * Gets the current version from the catalog manager.
	 */
	public int getCurrentVersion(){
		return m_ctx.getCatalogMgr().getCurrentVersion();
	}

	Node createNode( int id, String name, String nodeType, HashMap attributes) {
		if ( m_IsXSDImportSpec ) {
			return new TrigoXSDNode(m_ctx, id, name, nodeType, attributes);
		} else {
			return new MutableNode(m_ctx, id, name, nodeType, attributes);
		} 
	}
	
	/**
	 * user to indicate if this object may contain XSD specific information
	 *
	 */
	public void setXSDImport( boolean value ) {
		m_IsXSDImportSpec = value;
	}

	public int setUniqueNodeIds( int specNodeId ) {
		return setUniqueNodeIds(specNodeId, (IMutableNode)getRootNode());
	}

	public int setUniqueNodeIds( int specNodeId, IMutableNode node) {

		
		int oldId = node.getId();
		// Only nodes still at id -1 get a new id. Ids are given in preorder from specNodeId, and
		// the next free id is returned. Starting at 100 with a new root and two new children gives
		// 100, 101 and 102, and 103 is returned.
		if ( oldId == -1) {
			//	we have an invalid node that needs an ID.
			this.m_hmNodeObjectByNodeId.remove(oldId);
			node.setId(specNodeId++);
			this.m_hmNodeObjectByNodeId.put(node.getId(),node);
		}

		INode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			INode child = children[i];
			specNodeId = setUniqueNodeIds(specNodeId, (IMutableNode)child);
		}
		
		return specNodeId;
	}

	public ArrayList getRequiredNodes(boolean includeMinMaxOneGroupings) {
		return calculateRequiredNodes(includeMinMaxOneGroupings);
	}
}
