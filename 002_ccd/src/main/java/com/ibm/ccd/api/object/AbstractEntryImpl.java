/*
 * Exposes a wrapped IEntry to the API: reading attribute values by path, occurrence counts,
 * display name, primary key and the specs that define its attributes. Reads resolve the path to an
 * EntryNode through validatePathArgument, which uses getEntryNode, before values are fetched.
 * Relationship and lookup-table values are then rewritten in place by checkValuesFromGet, using a
 * database query for each item's key and catalog name. Bad paths surface as
 * IllegalArgumentException, and AustinException from the entry layer as PIMInternalException.
 */
package com.ibm.ccd.api.object;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.manager.SpecManagerImpl;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.item.Item;
import com.ibm.pim.interfaces.managers.CatalogManager;

import java.util.List;

/**
 * This is the abstract superclass for all objects that are based on an entry.
 *  
 */
public abstract class AbstractEntryImpl extends PIMObject {
	/**
	 * Set once by the constructor; every read in this class delegates to this entry.
	 */
	private IEntry m_entry = null;

	public AbstractEntryImpl(DefaultContextImpl context, IEntry baseEntry) {
		// The object's id is taken from the entry, so baseEntry must not be null.
		super(context, baseEntry.getId());
		m_entry = baseEntry;
	}

	public Object getAttribute(String path) throws PIMInternalException, PIMAuthorizationException {
		try {
			//Don't allow getting grouping attributes via drill
			EntryNode en = validatePathArgument(null, path, false, true);

			/* The returned list is modified in place by checkValuesFromGet */
			List lValues = m_entry.getAttributeValuesUsingPath(path);

			if (null == lValues) {
				return null;
			}
			// Conversion runs before the size check, so a single relationship value comes back as
			// an Item, not as its raw id string.
			checkValuesFromGet(en, lValues);
			// One value is returned unwrapped; an empty list or two or more values come back as
			// the list itself, e.g. two occurrences give a List of size 2.
			if (lValues.size() == 1) {
				return lValues.get(0);
			} else {
				return lValues;
			}
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	public int getAttributeOccurrenceCount(String path) throws PIMInternalException {
		try {
			//Allow getting grouping attributes via the occurrence
			EntryNode en = validatePathArgument(null, path, false, false);
			return getAttributeOccurrenceCount(en);
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	public String getDisplayName() throws PIMInternalException {
		try {
			return m_entry.getDisplayValueForLocale();
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	public String getPrimaryKey() throws PIMInternalException {
		try {
			return m_entry.getPrimaryKey();
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	/**
	 * Spec ids keep the order of the entry's list; an entry with no defining specs yields an empty
	 * collection.
	 */
	public PIMCollection getSpecs() throws PIMInternalException {
		try {
			List list = m_entry.getSpecsDefiningMyAttrs();
			ISpec spec;
			int[] specIds = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				spec = (ISpec) list.get(i);
				specIds[i] = spec.getId();
			}
			return new PIMCollectionImpl((SpecManagerImpl) getContext().getSpecManager(), specIds);
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * A multi-occurrence node counts its child occurrences, e.g. three children give 3, and null
	 * children give 0; any other node counts 1 only if it holds a value.
	 */
	protected int getAttributeOccurrenceCount(EntryNode en) throws AustinException {
		int ret = 0;
		if (en.isMultiDir()) {
			EntryNode[] occs = en.getChildren();
			ret = occs != null ? occs.length : 0;
		} else if (en.hasValue()) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * With no location the entry's own node for the path is used; otherwise the node comes from
	 * the category-specific attributes of the CategoryImpl's base category.
	 */
	protected EntryNode getEntryNode(Category location, String path) {
		EntryNode en;
		if (null == location)
			en = m_entry.getEntryNode(path);
		else
			en = m_entry.getLocationEntryNode(((CategoryImpl) location).getBaseCategory(), path, true);
		return en;
	}

	/** 
	 * Modifies lValues in place: relationship values are replaced by the linked items and
	 * lookup table values by their primary keys, according to the given EntryNode.
	 */
	protected List checkValuesFromGet(EntryNode entryNode, List lValues) throws AustinException, PIMAuthorizationException {
		// Relationship values arrive as numeric strings holding an item id, so a non-numeric
		// string throws NumberFormatException. Lookup-table values arrive as Integer. Null entries
		// and all other attribute types are left unchanged.
		INode sn = entryNode.getNode();
		if (sn.getBasicType().equals(BasicTypeEnum.RELATIONSHIP_ENUM)) {
			//If this is a relationship...
			for (int i = 0; i < lValues.size(); i++) {
				Object rawValue = lValues.get(i);
				if (rawValue != null) {

					int itemId = Integer.parseInt((String) rawValue);
					String[][] dbRes = getItemDetails(itemId);
					// Only the first result row is read: column 0 is the linked item's primary key
					// and column 2 its catalog name.
					String sPk = dbRes[0][0];
					String sCataName = dbRes[0][2];

					CatalogManager cataMgr = getContext().getCatalogManager();
					// The item is resolved through the public catalog manager, first by catalog
					// name and then by primary key.
					Catalog cata = cataMgr.getCatalogByName(sCataName);
					Item linkedItem = cata.getItemByPrimaryKey(sPk);
					lValues.set(i, linkedItem);

				}
			}
		} else if (sn.getBasicType().equals(BasicTypeEnum.LOOKUP_TABLE_ENUM)) {
			for (int i = 0; i < lValues.size(); i++) {
				Object rawValue = lValues.get(i);
				if (rawValue != null) {
					String[][] dbRes = getItemDetails(((Integer) rawValue).intValue());
					String sPk = dbRes[0][0];
					lValues.set(i, sPk);
				}
			}

		}
		return lValues;
	}

	private String[][] getItemDetails(int itemId) {
		AustinContext ctx = getContext().getBaseContext();
		// The company id is passed twice, and Const.MAX_VERSION is used for both version
		// arguments.
		return QueryExec.getItmPrimKeyAndCtgName1(ctx, ctx.getCompanyId(), ctx.getCompanyId(), itemId, Const.MAX_VERSION,
				Const.MAX_VERSION);
	}

	/**
	 * Check the path argument for validity.
	 */
	protected EntryNode validatePathArgument(Category location, String path, boolean multiDirInvalid, boolean groupingInvalid) {
		// Checks run in order: null path, a path with an empty parent (spec name only), an
		// unresolvable node, then the optional multi-occurrence and grouping rejections. Each
		// failure throws IllegalArgumentException with a localized message naming the path.
		if (null == path)
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_PATH_CANNOT_BE_NULL).toString());
		String parent = StringUtils.getParentPath(path);
		if ("".equals(parent))
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_PATH_CANNOT_BE_SPEC_NAME_ONLY, new Object[] { path }));
		EntryNode en = null;
		try {
			en = getEntryNode(location, path);
			if (null == en)
				throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_PATH_SPEC_NAME_PART_INVALID, new Object[] { path }));
		} catch (AustinException e) {
			// An AustinException while resolving the node is reported as an invalid attribute
			// part, unlike a null node, which is reported as an invalid spec part.
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_PATH_ATTRIBUTE_PART_INVALID, new Object[] { path }));
		}
		if (multiDirInvalid && en.isMultiDir())
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_MULTIDIR_ATTRIBUTE_INVALID, new Object[] { path }));
		if (groupingInvalid && en.getNode().getBasicType() == BasicTypeEnum.GROUPING_ENUM)
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_GROUPING_ATTRIBUTE_INVALID, new Object[] { path }));
		return en;
	}
}
