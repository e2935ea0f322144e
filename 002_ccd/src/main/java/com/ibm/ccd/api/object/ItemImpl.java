package com.ibm.ccd.api.object;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.manager.CatalogManagerImpl;
import com.ibm.ccd.api.manager.HierarchyManagerImpl;
import com.ibm.ccd.api.validation.ValidationErrorsImpl;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.script.ScriptOperationsEntry;
import com.ibm.ccd.common.script.ScriptOperationsItem;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.exceptions.PIMValidationException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;
import com.ibm.pim.interfaces.item.Item;
import com.ibm.pim.interfaces.validation.ValidationErrors;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Item instances represent product records in a catalog.
 * 
 * This implementation wraps an IItem object of the base layer.
 */
public class ItemImpl extends AbstractEntryImpl implements Item {

	private IItem m_item;
	private EntryValidationErrors m_validationErrors;

	public ItemImpl(DefaultContextImpl context, IItem baseItem) {
		// call superclass constructor
		super(context, baseItem);
		m_item = baseItem;
		// Makes sure m_validationErrors is never null, because save, delete and
		// getValidationErrors read it without a null check.
		resetInternalValidationErrors();
	}

	public IItem getBaseItem() {
		return m_item;
	}

	/**
	 * Maps this item to the given category.
	 * 
	 * @param category The category object.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws IllegalArgumentException Thrown if the argument is null, a root category or not in a hierarchy of the catalog.
	 * @throws PIMAuthorizationException Thrown if the user is not authorized for the requested access.
	 */
	public void addToCategory(Category category) throws PIMInternalException, IllegalArgumentException,
			PIMAuthorizationException {

		try {

			// check argument
			validateCategoryArgument(category);

			// root categories cannot be mapped to
			if (category.isRoot()) {
				throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_CATEGORY_CANNOT_BE_ROOT, new Object[] { category.getPrimaryKey() }));
			}

			// check that category hierarchy is in assoc hiers of this item
			Catalog cata = getCatalog();
			PIMCollection cataHiers = cata.getHierarchies();
			Hierarchy hier = category.getHierarchy();
			// The category's hierarchy must be one of the hierarchies of this item's catalog, not
			// just any hierarchy.
			if (!cataHiers.contains(hier)) {
				throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_CATEGORY_NOT_IN_ASSOCIATED_HIERARCHY,
						new Object[] { category.getPrimaryKey(), category.getHierarchy().getDisplayName() }));
			}

			// cast Category to a CategoryImpl
			ICategory _cat = ((CategoryImpl) category).getBaseCategory();
			m_item.addToCategoryMap(_cat);

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Removes the mapping of this item to the given category at the base layer.
	 * 
	 * @param category The category object.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws IllegalArgumentException Thrown if the argument is null.
	 */
	public void removeFromCategory(Category category) throws PIMInternalException {

		try {

			// check argument
			validateCategoryArgument(category);

			// cast Category to a CategoryImpl
			ICategory _cat = ((CategoryImpl) category).getBaseCategory();
			m_item.removeFromCategoryMap(_cat);

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Toggles the availability of the object at the given location.
	 * 
	 * @param location The Category instance within the location tree where the availability status must be toggled
	 * @param isAvailable True if the location must be available in the given location, false otherwise.
	 * @param recursive True if the locations below the given location must take the same value.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws IllegalArgumentException Thrown if the location argument is not part of the hierarchy associated to the catalog of
	 *                this object.
	 * @throws PIMAuthorizationException Thrown if the user is not authorized for the requested access.
	 */
	public void setLocationAvailable(Category location, boolean isAvailable, boolean recursive) throws PIMInternalException,
			PIMAuthorizationException {

		try {

			// check argument and get underlying hier
			validateLocationArgument(location, false);
			Hierarchy hier = location.getHierarchy();

			// make available in location
			if (isAvailable) {
				m_item.makeAvailableInLocation(((HierarchyImpl) hier).getID(), ((CategoryImpl) location).getID(), recursive);
			} else {
				m_item.makeUnavailableInLocation(((HierarchyImpl) hier).getID(), ((CategoryImpl) location).getID(), recursive);
			}

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Returns a boolean value indicating whether this object has data at the given location in the location tree of its
	 * associated catalogue.
	 * 
	 * @param location The Category object within the location tree.
	 * @return True if this object has data at the given location.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws PIMAuthorizationException Thrown if the user is not authorized for the requested access.
	 * 
	 */
	public boolean hasLocationData(Category location) throws PIMInternalException, PIMAuthorizationException {

		try {

			// check argument
			validateLocationArgument(location, true);

			// check for data in location
			return m_item.hasDataForLocation(((CategoryImpl) location).getID());

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Sets the value of the attribute with the given path at the given location.
	 * 
	 * @param location The Category instance within the location tree where the attribute value must be set.
	 * @param path The path unique within the schema tree of the model tied to the catalog of this object.
	 * @param value A Java object value for the attribute.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws PIMAuthorizationException Thrown if the user is not authorized for the requested access.
	 * @throws IllegalArgumentException Thrown under the following non-exhaustive conditions: the location argument is not a
	 *                 member of the location tree; the path argument is not a valid path; the value argument is not a
	 *                 valid value for the basic type of the attribute.
	 * 
	 */
	public void setAttribute(Category location, String path, Object value) throws PIMInternalException,
			PIMAuthorizationException {

		try {

			// check if an inheriting attribute
			if (isAttributeInherited(location, path)) {
				throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_CANNOT_SET_INHERITING_ATTRIBUTE,
						new Object[] { path, location.getPrimaryKey(), location.getHierarchy().getDisplayName() }));
			}

			// get the entry node
			EntryNode en = getEntryNode(location, path);

			// check and convert the value
			value = checkValueToSet(en, value);

			// set the attribute value
			ScriptOperationsItem.setItemLocationAttrib(null, m_item, ((CategoryImpl) location).getBaseCategory(), path, value, null);

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}
	
	public void setAttributeInherited(Category location, String path, boolean inherit) throws PIMInternalException,
	PIMAuthorizationException {
		
		try {
			
			// check and get the node
			validateLocationArgument(location, true);
			EntryNode en = validatePathArgument(location, path, true, false);
			
			// Inheritance can only be switched on nodes where it is defined. Otherwise the call is
			// rejected instead of being silently ignored.
			if (!en.isInheritanceDefined()) {
				throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_ATTRIBUTE_CANNOT_INHERIT_VALUE,
						new Object[] { path, location.getPrimaryKey(), location.getHierarchy().getDisplayName() }));				
			}
			
			//set the inheritance
			en.useInheritance(inherit);

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Returns the value of the attribute with the given path at the given location.
	 * 
	 * @param location The Category object within the location tree where the attribute is located.
	 * @param path The path unique within the schema tree of the model tied to the catalog of this object.
	 * @return The single value, a list of values, or null if there is no value.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws PIMAuthorizationException Thrown if the user is not authorized for the requested access.
	 * @throws IllegalArgumentException Thrown under three main conditions: the location argument is not a member of the
	 *                 location tree; the path argument is not a valid path; the attribute identified by the path
	 *                 argument does not become a member of the collection of available attributes at the given location
	 *                 when the usages are resolved.
	 * 
	 */
	public Object getAttribute(Category location, String path) throws PIMInternalException, PIMAuthorizationException {

		try {

			// check loc and path
			validateLocationArgument(location, true);
			EntryNode en = validatePathArgument(location, path, false, true);

			// get the value
			Object value = ScriptOperationsEntry.getItemLocationAttrib(m_item, ((CategoryImpl) location)
					.getBaseCategory(), path);
			// No value returns null before the node checks run, so those checks are skipped.
			if (null == value) {
				return null;
			}
			// A single value is wrapped so that checkValuesFromGet always receives a list.
			List lValues = null;
			if (value instanceof List) {
				lValues = (List) value;
			} else {
				lValues = new ArrayList();
				lValues.add(value);
			}

			// check the values to return
			checkValuesFromGet(en, lValues);

			// A one-element list is unwrapped, so callers cannot tell a single value from a
			// multi-value attribute that holds one value. An empty list is returned as a list.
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

	/**
	 * Returns a boolean flag whether this object is available in the given location.
	 * 
	 * @param location The Category object within the location tree.
	 * @return True if the object is available at the given location.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws IllegalArgumentException Thrown if the location argument is null.
	 */
	public boolean isLocationAvailable(Category location) {

		// check arg
		if (null == location) {
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_LOCATION_CANNOT_BE_NULL).toString());
		}

		// try to call base layer
		try {
			return m_item.isAvailableInLocation(((CategoryImpl) location).getID());
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Returns a boolean flag whether the value of the given attribute is inherited by this object in the given location.
	 * 
	 * @param location The Category object within the location tree.
	 * @param path The path to the attribute within the schema tree of the associated model.
	 * @return True if the value of the given attribute is inherited by this instance in the given location.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws IllegalArgumentException If the attribute identified by the parameter is not a member of the object available
	 *                 in the given location when the usages are resolved.
	 * @throws PIMAuthorizationException Thrown if the user is not authorized for the requested access.
	 * 
	 */
	public boolean isAttributeInherited(Category location, String path) throws PIMAuthorizationException,
			PIMInternalException, IllegalArgumentException {
		try {

			// check and get the node
			validateLocationArgument(location, true);
			EntryNode en = validatePathArgument(location, path, true, false);

			// return inheritance
			return en.isInheriting();

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Returns the catalog that contains this object.
	 * 
	 * @return The catalog that owns this object.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 */
	public Catalog getCatalog() throws PIMInternalException {

		try {

			// get the base catalog
			ICatalog _cata = m_item.getCatalog();

			// create the java api version
			int _cataId = _cata.getId();
			CatalogManagerImpl mgr = (CatalogManagerImpl) getContext().getCatalogManager();
			// The catalog is resolved through the catalog manager by id, so the caller gets the
			// API object rather than the base-layer catalog.
			return (Catalog) mgr.getByID(_cataId);

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Returns a collection of the hierarchies in the location tree of the catalog tied to this instance.
	 * 
	 * @return The collection of the hierarchies of the location tree associated to the catalog of this object.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 */
	public PIMCollection getLocationHierarchies() throws PIMInternalException {

		try {

			// get the catalog from the base layer
			ICatalog cata = m_item.getCatalog();

			// get the hierarchy for each rel container and create list
			RelationContainer[] relations = cata.getRelationContainers();
			// One hierarchy id is collected per relation container, in container order. No
			// containers gives an empty collection.
			int[] hierIds = new int[relations.length];
			for (int i = 0; i < relations.length; i++) {
				ICategoryTree hier = relations[i].getHierarchy();
				hierIds[i] = hier.getId();
			}

			// return the hier collection
			return new PIMCollectionImpl((HierarchyManagerImpl) getContext().getHierarchyManager(), hierIds);

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	/**
	 * Returns a Boolean value indicating if the object contains valid data considering the catalog schema.
	 * 
	 * @return True if the data is valid, false otherwise.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 */
	public boolean isValid() throws PIMInternalException {

		try {
			// Starts a fresh error list so the result reflects only this validation.
			resetInternalValidationErrors();
			return m_item.validate(m_validationErrors);
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * Saves the changes made to the data of this object in the database.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws PIMValidationException Thrown if any validation errors occur.
	 */
	public void save() throws PIMInternalException, PIMValidationException {

		try {
			// clear the validation state
			resetInternalValidationErrors();

			// perform the save of this item's data
			m_item.toDB(DatabaseActionEnum.UPDATE_ENUM, m_validationErrors, SaveEventTypeEnum.DATA_ENTRY_ENUM);
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
		// The base layer records validation problems in the list instead of throwing. The check
		// happens after the call, and the message carries the wrapped errors.
		if (m_validationErrors.hasErrors()) {
			throw new PIMValidationException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_SAVE_FAILED, new Object[] { getValidationErrors() }));
		}

	}

	/**
	 * Deletes this object from the catalog.
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request.
	 * @throws PIMValidationException Thrown if any validation errors occur.
	 */
	public void delete() throws PIMInternalException, PIMValidationException {

		try {
			// clear the validation state
			resetInternalValidationErrors();

			// only items already in the database are deleted
			if (!m_item.isNew()) {
				// perform the delete of this item's data
				m_item.toDB(DatabaseActionEnum.DELETE_ENUM, m_validationErrors, SaveEventTypeEnum.DATA_ENTRY_ENUM);
			}
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
		if (m_validationErrors.hasErrors()) {
			throw new PIMValidationException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_DELETE_FAILED, new Object[] { getValidationErrors() }));
		}
	}

	/**
	 * Returns a ValidationErrors instance with information about the last validation errors, if any.
	 * 
	 * @return A ValidationErrors instance with information about the last validation errors, if any.
	 */
	public ValidationErrors getValidationErrors() {
		// This wraps whichever list the field holds now. Resets assign a new list instead of
		// clearing the old one.
		return new ValidationErrorsImpl(getContext(), m_validationErrors);
	}

	/**
	 * Returns a collection of the categories that this item is mapped to in the catalog of this object.
	 * 
	 * @return A collection of the categories of the catalog
	 * 
	 * @throws PIMInternalException If an exception occurs while fulfilling this request
	 * @throws PIMAuthorizationException Thrown if the user is not authorized for the requested access
	 */
	public PIMCollection getCategories() throws PIMInternalException, PIMAuthorizationException {

		try {

			// get the cat list
			List list = m_item.getCategories();
			int[] catIds = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				ICategory cat = (ICategory) list.get(i);
				catIds[i] = cat.getId();
			}

			// get catalogs primary cat hier
			Hierarchy primaryHier = getCatalog().getPrimaryHierarchy();

			// return the coll
			return new PIMCollectionImpl((HierarchyImpl) primaryHier, catIds);

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	/**
	 * clears the list of errors associated with this object.
	 */
	private void resetInternalValidationErrors() {
		m_validationErrors = new EntryValidationErrors();
	}
	
	/**
	 * Applies only to multi-occurrence nodes. The limit comes from the spec node at the exact
	 * path. It throws only when the current count is exactly equal to that maximum.
	 */
	protected void checkNotAtMax(EntryNode multiEn) throws AustinException {

		//if we are checking an multi entry
		if (multiEn.isMultiDir()) {

			// get the max occurence from the spec
			String path = multiEn.getExactPath();
			INode specNode = m_item.getNode(path);
			int maxOccs = specNode.getMaxOccurrence();
			
			//get the current count
			int currentOccs = getAttributeOccurrenceCount(multiEn);

			if (currentOccs == maxOccs) {
				throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_ATTRIBUTE_HAS_MAX_OCCURENCES,
						new Object[] { path, new Integer(currentOccs) }));				
			}
		}		
	}

	/**
	 * Checks that the value's Java type matches the attribute's basic type and converts it to what
	 * the base layer stores. A lookup key becomes the row's id and a related Item becomes its item
	 * id, for example a related item with id 42 becomes Integer 42. Null skips every check, so
	 * clearing a value is never type-checked. Types not listed in the switch pass through
	 * unchanged.
	 */
	protected Object checkValueToSet(EntryNode entryNode, Object value) throws AustinException {

		// null value is ok
		if (null == value) {
			return value;
		}

		// get basic type and check type corresponds
		INode sn = entryNode.getNode();
		// The type names are indexed by the same number as the switch, so attributeNames[type]
		// puts the attribute's type name in the error message.
		String[] attributeNames = BasicTypeEnum.getStrValues(getContext().getBaseContext());
		int type = sn.getBasicType().num;
		switch (type) {

		// numeric
			case BasicTypeEnum.CURRENCY:
			case BasicTypeEnum.INTEGER:
			case BasicTypeEnum.NUMBER:
			case BasicTypeEnum.NUMBER_ENUMERATION:
				if (!(value instanceof Number)) {
					throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
							ResourceList.JAVAAPI_ERROR_ATTRIBUTE_VALUE_WRONG_TYPE,
							new Object[] { value.getClass().getName(), attributeNames[type],
									entryNode.getExactPath(), Number.class.getName() }));
				}
				break;

			// date
			case BasicTypeEnum.DATE:
				if (!(value instanceof Date)) {
					throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
							ResourceList.JAVAAPI_ERROR_ATTRIBUTE_VALUE_WRONG_TYPE,
							new Object[] { value.getClass().getName(), attributeNames[type],
									entryNode.getExactPath(), new Date().getClass().getName() }));
				}
				break;

			// boolean
			case BasicTypeEnum.FLAG:
				if (!(value instanceof Boolean)) {
					throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
							ResourceList.JAVAAPI_ERROR_ATTRIBUTE_VALUE_WRONG_TYPE,
							new Object[] { value.getClass().getName(), attributeNames[type],
									entryNode.getExactPath(), Boolean.TRUE.getClass().getName() }));
				}
				break;

			// strings
			case BasicTypeEnum.BINARY:
			case BasicTypeEnum.IMAGE:
			case BasicTypeEnum.IMAGE_URL:
			case BasicTypeEnum.PASSWORD:
			case BasicTypeEnum.STRING:
			case BasicTypeEnum.STRING_ENUMERATION:
			case BasicTypeEnum.THUMBNAIL_IMAGE:
			case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
			case BasicTypeEnum.URL:
				if (!(value instanceof String)) {
					throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
							ResourceList.JAVAAPI_ERROR_ATTRIBUTE_VALUE_WRONG_TYPE,
							new Object[] { value.getClass().getName(), attributeNames[type],
									entryNode.getExactPath(), "".getClass().getName() }));
				}
				break;

			// lookup table key
			case BasicTypeEnum.LOOKUP_TABLE:
				if (!(value instanceof String)) {
					throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
							ResourceList.JAVAAPI_ERROR_ATTRIBUTE_VALUE_WRONG_TYPE,
							new Object[] { value.getClass().getName(), attributeNames[type],
									entryNode.getExactPath(), "".getClass().getName() }));
				}
				// check that it's one of the lookup table's values and then set to it's id
				String lkpId = sn.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db);
				AustinContext ctx = getContext().getBaseContext();
				// Integer.parseInt throws NumberFormatException, which is an
				// IllegalArgumentException, if the node's lookup table attribute is not numeric.
				ILookupTable lkp = ctx.getLkpMgr().getById(Integer.parseInt(lkpId));
				ILookupTable.ILkpValues row = lkp.getValuesForKey((String) value);
				if (null == row) {
					throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
							ResourceList.JAVAAPI_ERROR_ATTRIBUTE_VALUE_NOT_VALID,
							new Object[] { value, attributeNames[type], entryNode.getExactPath() }));
				}
				// The base layer stores the row's item id rather than the key string, so the
				// returned value has a different type than the caller passed in.
				value = new Integer(row.getItemId());
				break;

			// related item
			case BasicTypeEnum.RELATIONSHIP:
				if (!(value instanceof Item)) {
					throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
							ResourceList.JAVAAPI_ERROR_ATTRIBUTE_VALUE_WRONG_TYPE,
							new Object[] { value.getClass().getName(), attributeNames[type],
									entryNode.getExactPath(), this.getClass().getInterfaces()[0].getName() }));
				}
				// Any Item implementation other than ItemImpl fails here with a
				// ClassCastException, which is not wrapped.
				IItem relatedItem = ((ItemImpl) value).getBaseItem();
				value = new Integer(relatedItem.getId());
				break;

			// read only
			case BasicTypeEnum.SEQUENCE:
				throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
						ResourceList.JAVAAPI_ERROR_ATTRIBUTE_VALUE_READ_ONLY,
						new Object[] { attributeNames[type], entryNode.getExactPath() }));

			default:
				break;
		}

		// return the object in a format the underlying layer can use - ie for look up table converted to id.
		return value;
	}

	private void validateCategoryArgument(Category category) {

		// check category
		if (null == category) {
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_CATEGORY_CANNOT_BE_NULL).toString());
		}
	}

	/**
	 * Null is rejected first so the casts below never see it. The location's hierarchy must appear
	 * among the item's location hierarchies, found by a linear scan of their ids. When
	 * availabilityCheck is true, a location where the item is unavailable is rejected too.
	 */
	private void validateLocationArgument(Category location, boolean availabilityCheck) throws PIMAuthorizationException, AustinException, IllegalArgumentException {

		// check argument
		if (null == location) {
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_LOCATION_CANNOT_BE_NULL).toString());
		}

		// check it's one of our location hiers' cats
		int hierId = ((HierarchyImpl) location.getHierarchy()).getID();
		// The allowed hierarchies come from the item's model-based tree and not from the catalog's
		// hierarchy list, which addToCategory checks instead.
		int[] locHierIds = m_item.getModelBasedSerializedTree().getLocationHierarchies();
		boolean foundHier = false;
		for (int i = 0; i < locHierIds.length; i++) {
			if (locHierIds[i] == hierId) {
				foundHier = true;
				break;
			}
		}
		if (!foundHier) {
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_LOCATION_NOT_IN_LOCATION_HIERARCHY,
					new Object[] { location.getPrimaryKey(), location.getHierarchy().getDisplayName() }));

		}
		// if needed check that the item is available in the location
		if (availabilityCheck && !m_item.isAvailableInLocation(((CategoryImpl) location).getID())) {			
			throw new IllegalArgumentException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_LOCATION_NOT_AVAILABLE,
					new Object[] { location.getPrimaryKey(), location.getHierarchy().getDisplayName() }));						
		}

	}

	public void resetAttribute(String path) throws PIMInternalException {
		try {
			// get the node
			EntryNode en = validatePathArgument(null, path, true, false);

			// get the default
			INode sn = en.getNode();

			// set this as the value
			setAttribute(path, sn.getDefaultValue());
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	public void setAttribute(String path, Object value) throws PIMInternalException {
		try {

			// check node and value
			EntryNode en = validatePathArgument(null, path, true, false);
			value = checkValueToSet(en, value);

			// set the attribute value
			m_item.setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(path, value);
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	public void resetAttribute(Category location, String path) throws PIMInternalException, PIMAuthorizationException {
		try {

			// check loc
			validateLocationArgument(location, true);

			// get the node
			EntryNode en = validatePathArgument(location, path, true, false);

			// get the default
			INode sn = en.getNode();

			// set this as the value
			setAttribute(location, path, sn.getDefaultValue());
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	public void clearAttribute(Category location, String path) throws PIMInternalException, PIMAuthorizationException {

		// set null value
		setAttribute(location, path, null);
	}

	public void addAttributeOccurrence(String path) throws PIMInternalException {
		try {

			// check and get the node defn
			EntryNode multiEn = validatePathArgument(null, path, false, false);			
			
			// check not at max
			checkNotAtMax(multiEn);			

			// add the node to the entry node
			multiEn.addOccurrence();

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	public void addAttributeOccurrence(Category location, String path) throws PIMInternalException,
			PIMAuthorizationException {

		try {

			// check loc
			validateLocationArgument(location, true);

			// check and get the node defn
			EntryNode multiEn = validatePathArgument(location, path, false, false);
			
			// check not at max
			checkNotAtMax(multiEn);			
			
			// add the node to the entry node
			multiEn.addOccurrence();

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	public void clearAttribute(String path) throws PIMInternalException {

		// set a null value via the item
		setAttribute(path, null);
	}

	public void deleteAttributeOccurrence(String path) throws PIMInternalException {
		try {

			// remove the path from the entry node
			EntryNode en = validatePathArgument(null, path, false, false);
			en.remove();
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	public void deleteAttributeOccurrence(Category location, String path) throws PIMInternalException,
			PIMAuthorizationException {

		try {
			// check the loc and remove the path from the entry node
			validateLocationArgument(location, true);
			EntryNode en = validatePathArgument(location, path, false, false);
			en.remove();
		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}
	}

	public int getAttributeOccurrenceCount(Category location, String path) throws PIMInternalException,
			PIMAuthorizationException {

		try {

			// check location and node
			validateLocationArgument(location, true);
			EntryNode en = validatePathArgument(location, path, false, false);

			// get the occ count
			return getAttributeOccurrenceCount(en);

		} catch (AustinException ae) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

	}

	public String toString() {
		// Format is catalog name, a colon, then the primary key, for example "Shoes:1234".
		StringBuffer sb = new StringBuffer(m_item.getCatalog().getName());
		sb.append(":");
		sb.append(getPrimaryKey());
		return sb.toString();
	}



}
