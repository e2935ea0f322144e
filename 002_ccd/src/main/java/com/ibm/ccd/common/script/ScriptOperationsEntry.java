package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.enum_.gen.RelationshipDirectionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.common.Category;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.controls.RelationshipCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.InheritanceValue;
import com.ibm.ccd.element.common.TypeConversionException;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.view.AttrView;
import com.ibm.ccd.serialized.common.EntryChangedData;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.EntryPath;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.UnsetObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class contains many of the operations that can be subscribed to and
 * executed from scripts. These operations can be commonly used by IEntry or
 * IEntry related objects.
 * 
 */
public class ScriptOperationsEntry {
    /**
     * Every operation here is static and is called from scripts. The hmContext argument is not
     * read by any method in this class. Results are boxed as Boolean or Integer, and lists go back
     * as maps built by ScriptUtils.buildHashMapFromArray.
     */
    private static Logger logger = Logger.getLogger(ScriptOperationsEntry.class.getName());

    public static Object isEntryAnItem(HashMap hmContext, IEntry entry) {
        return new Boolean(entry instanceof IItem);
    }

    public static Object getEntryContainer(HashMap hmContext, IEntry entry) {
        return entry.getContainer();
    }

    /**
     * Gets the entry from the container using the item primary key.
     */
    public static Object getEntryByPrimaryKey(HashMap hmContext, IContainer container, String primaryKey) {
        return container.getEntryByPrimaryKey(primaryKey);
    }

    /**
     * Each element is replaced in place by DBTypeUtility.resolveNullObject's result before the map
     * is built. A null list is handed to buildHashMapFromArray unchanged.
     */
    public static HashMap getEntryAttribValues(HashMap hmContext, IEntry entry, String sEntryAttribPath,
            AustinContext ctx) {
        ArrayList values = entry.getAttributeValuesUsingPath(sEntryAttribPath);
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                values.set(i, DBTypeUtility.resolveNullObject(values.get(i)));
            }
        }
        return ScriptUtils.buildHashMapFromArray(values);
    }

    /**
     * Gets the first value of the specified attribute of the supplied item.
     * 
     */
    public static Object getEntryAttrib(HashMap hmContext, IEntry entry, String sEntryAttribPath, AustinContext ctx) {
        if (null == entry)
            return null;
        // "#0" is appended when the last path segment has no "#" occurrence index, so the first
        // occurrence is read. "Spec/Names#2/Value" becomes "Spec/Names#2/Value#0", while
        // "Spec/Name#3" is left as is. A path with neither "/" nor "#" has both indexes at -1, so
        // it also gets "#0".
        if (sEntryAttribPath.lastIndexOf("#") <= sEntryAttribPath.lastIndexOf("/")) {
            sEntryAttribPath += "#0";
        }
        // The value read at the indexed path is passed through resolveNullObject before it is
        // returned.
        Object attr = entry.getGlobalValueUsingPathForScriptOperation(sEntryAttribPath, ctx);
        return DBTypeUtility.resolveNullObject(attr);
    }

    /**
     * Get the item status of the supplied item.
     * 
     */
    public static Object getEntryStatus(HashMap hmContext, IEntry entry) {
        return entry.getStatus();
    }

    public static Object setEntryStatus(HashMap hmContext, IEntry entry, String status) {
        entry.setStatus(status);
        return null;
    }

    /**
     * A null flag counts as false. When the entry or its node list is null, an empty map is
     * returned, never null.
     */
    public static Object getFlatEntryNodes(HashMap hmContext, IEntry entry, Boolean bSkipEmptyGrouping) {
        boolean skipEmptyGrouping = false;
        if (bSkipEmptyGrouping != null) {
            skipEmptyGrouping = bSkipEmptyGrouping.booleanValue();
        }
        HashMap hmRet = new HashMap();
        if (entry != null) {
            ArrayList al = entry.getOrderedFlatEntryNodes(skipEmptyGrouping);
            if (al != null) {
                hmRet = ScriptUtils.buildHashMapFromArray(al);
            }
        }
        return hmRet;
    }

    /**
     * Same defaults as getFlatEntryNodes: a null flag is false, and a null entry or list yields an
     * empty map.
     */
    public static Object getFlatPrimaryEntryNodes(HashMap hmContext, IEntry entry, Boolean bSkipEmptyGrouping) {
        boolean skipEmptyGrouping = false;
        if (bSkipEmptyGrouping != null) {
            skipEmptyGrouping = bSkipEmptyGrouping.booleanValue();
        }
        HashMap hmRet = new HashMap();
        if (entry != null) {
            ArrayList al = entry.getOrderedFlatPrimaryEntryNodes(skipEmptyGrouping);
            if (al != null) {
                hmRet = ScriptUtils.buildHashMapFromArray(al);
            }
        }
        return hmRet;
    }

    /**
     * Same defaults as getFlatEntryNodes: a null flag is false, and a null entry or list yields an
     * empty map.
     */
    public static Object getFlatSecondaryEntryNodes(HashMap hmContext, IEntry entry, Boolean bSkipEmptyGrouping) {
        boolean skipEmptyGrouping = false;
        if (bSkipEmptyGrouping != null) {
            skipEmptyGrouping = bSkipEmptyGrouping.booleanValue();
        }
        HashMap hmRet = new HashMap();
        if (entry != null) {
            ArrayList al = entry.getOrderedFlatSecondaryEntryNodes(skipEmptyGrouping);
            if (al != null) {
                hmRet = ScriptUtils.buildHashMapFromArray(al);
            }
        }
        return hmRet;
    }

    /**
     * The node's entry must be an AbstractEntry, or the cast throws ClassCastException.
     * listEntryNodes fills the freshly created list in place, so that list is never null.
     */
    public static Object getFlatEntryNodesOf(HashMap hmContext, EntryNode entryNode) {
        HashMap hmRet = new HashMap();
        if (entryNode != null) {
            ArrayList al = new ArrayList();

            ((AbstractEntry) entryNode.getEntry()).listEntryNodes(al, entryNode);

            if (al != null) {
                hmRet = ScriptUtils.buildHashMapFromArray(al);
            }
        }
        return hmRet;
    }

    /**
     * A null entry or a null path list yields an empty map rather than null.
     */
    public static Object getEntryAttribsList(HashMap hmContext, IEntry entry) {
        HashMap hmRet = new HashMap();
        if (entry != null) {
            ArrayList al = entry.getOrderedAttributePathList();
            if (al != null) {
                hmRet = ScriptUtils.buildHashMapFromArray(al);
            }
        }
        return hmRet;
    }

    public static Object getEntryRelatedItemInfo(HashMap hmContext, IEntry entry, Object oItemId, AustinContext ctx) {
        // Only Integer and Long ids are accepted. Any other type, including null, keeps
        // ITEM_ID_DEFAULT_VALUE. A Long is narrowed with intValue(), which keeps only its low 32
        // bits.
        int itmId = Checks.ITEM_ID_DEFAULT_VALUE;
        if (oItemId instanceof Integer) {
            itmId = ((Integer) oItemId).intValue();
        }
        if (oItemId instanceof Long) {
            itmId = ((Long) oItemId).intValue();
        }

        int srcItmId = Checks.ITEM_ID_DEFAULT_VALUE;
        if (null != entry) {
            srcItmId = entry.getId();
        }
        HashMap retVal = null;
        if (null == entry) {
            return retVal;
        }
        int iVersionId = entry.getContainer().getVersionId();
        // The query runs only for a valid item id and a valid container version. The version id is
        // passed for both version arguments, and the company id for both company arguments.
        if (Checks.isItemIdValid(itmId) && Checks.isVersionIdValid(iVersionId)) {
            String[][] dbRes = QueryExec.getItmPrimKeyAndCtgNameForSrcItm(ctx, ctx.getCompanyId(), ctx.getCompanyId(),
                    itmId, iVersionId, iVersionId, srcItmId, MapTypeEnum.IIM_ENUM.db);

            // A map is built only when exactly one row comes back; no rows or several rows give
            // null. Column 0 holds the primary key and column 2 the category name. The returned
            // map lists the category name first, then the primary key.
            if (dbRes != null && dbRes.length == 1) {
                String sPrimKey = dbRes[0][0];
                String sCtgName = dbRes[0][2];
                retVal = ScriptUtils.buildHashMapFromArray(new String[] { sCtgName, sPrimKey });
            }
        }
        return retVal;
    }

    public static void setEntryAttribValues(HashMap hmContext, IEntry entry, String sEntryAttribPath, HashMap values,
            AustinContext ctx) {
        // first remove all existing values
        ArrayList oldValues = entry.getAttributeValuesUsingPath(sEntryAttribPath);
        if (oldValues != null) {
            for (int i = 0; i < oldValues.size(); i++) {
                // Each pass deletes occurrence #0, not occurrence #i, once for every value that
                // existed. This empties the attribute only while each removal moves the later
                // occurrences down by one. Under that behaviour, indexing by i would leave values
                // behind.
                entry.deleteAttributeValueUsingPath(sEntryAttribPath + "#" + 0);
            }
        }
        // New values are written only after the old ones are cleared. They go to #0, #1, ... in
        // the order buildArrayFromHashMap returns them, so three map values land at path#0, path#1
        // and path#2. A map with no entries writes nothing, and the call then only clears the
        // attribute.
        Object[] v = ScriptUtils.buildArrayFromHashMap(values);
        for (int i = 0; i < v.length; i++) {
            entry.setGlobalAttributeValueUsingPathFromScript(sEntryAttribPath + "#" + i, v[i], ctx);
        }
    }

    /**
     * Sets the value in the supplied item attribute.
     */
    public static Object setEntryAttrib(HashMap hmContext, IEntry entry, String sEntryAttribPath, Object value,
            AustinContext ctx) {
        // Returns the value as passed in, not the value stored after any conversion done by the
        // setter.
        entry.setGlobalAttributeValueUsingPathFromScript(sEntryAttribPath, value, ctx);
        return value;
    }

    /**
     * Set the value of a relationship attribute to the item with the given
     * primary key in the given catalog.
     */
    public static Object setEntryRelationshipAttrib(HashMap hmContext, IEntry entry, String sEntryAttribPath,
            ICatalog relatedItemCtg, String sRelatedItemPrimaryKey, AustinContext ctx) {
        int iItmId = RelationshipCtrl.getItmId(ctx, relatedItemCtg.getId(), sRelatedItemPrimaryKey);
        // The relationship is stored as the related item id in decimal text, so id 1234 is written
        // as "1234". When no valid id is found for the key, null is written instead. The stored
        // text is also the return value.
        String sEntryAttribValue = Checks.isItemIdValid(iItmId) ? "" + iItmId : null;
        entry.setGlobalAttribute(sEntryAttribPath, sEntryAttribValue);
        return sEntryAttribValue;
    }

    public static Object setEntryRelationshipAttribUsingItem(HashMap hmContext, IEntry entry, String sEntryAttribPath,
            IItem relatedItem, AustinContext ctx) {
        int iItmId = relatedItem.getId();
        // Stores the value with the same encoding as setEntryRelationshipAttrib, but this variant
        // always returns null.
        String sEntryAttribValue = Checks.isItemIdValid(iItmId) ? "" + iItmId : null;
        entry.setGlobalAttribute(sEntryAttribPath, sEntryAttribValue);
        return null;
    }

    public static Object getRootEntryNode(HashMap hmContext, IEntry entry, AustinContext ctx) {
        return entry.getMasterNode();
    }

    public static Object getEntry(HashMap hmContext, EntryNode entryNode) {
        return entryNode.getEntry();
    }

    public static Object getEntryNodePath(HashMap hmContext, EntryNode entryNode) {
        return entryNode.getModelPath();
    }

    public static Object getEntryNodeExactPath(HashMap hmContext, EntryNode entryNode) {
        return entryNode.getExactPath();
    }

    public static Object getEntryNodeInheritedValue(HashMap hmContext, EntryNode entryNode) {
        InheritanceValue ivalue = entryNode.getInheritedValue();
        if (ivalue != null) {
            Object value = ivalue.getValue();
            // An inherited value goes through getLookupTableSafeValue with this node, just as the
            // node's own value does in getEntryNodeValue.
            return entryNode.getEntry().getLookupTableSafeValue(entryNode, value);
        } else {
            return null;
        }
    }

    public static Object getEntryNodeValue(HashMap hmContext, EntryNode entryNode) {
        Object value = entryNode.getValue();
        // A null value is returned directly and never reaches getLookupTableSafeValue.
        if (value == null) {
            return null;
        }
        return entryNode.getEntry().getLookupTableSafeValue(entryNode, value);
    }

    public static Object getEntryNodeChildren(HashMap hmContext, EntryNode entryNode) {
        return ScriptUtils.buildHashMapFromArray(entryNode.getChildrenIncludingMultiOccurrenceListedOut());
    }

    public static Object getEntryNodeParent(HashMap hmContext, EntryNode entryNode) {
        return entryNode.getParent();
    }

    public static Object getEntryNode(HashMap hmContext, EntryNode entryNode, String sPath) {
        return entryNode.getEntryNode(sPath);
    }

    public static Object deleteEntryNode(HashMap hmContext, EntryNode entryNode) {
        entryNode.remove();
        return null;
    }

    /**
     * Returns the node at sPath exactly as getEntryNode does; nothing is set.
     */
    public static Object setEntryNode(HashMap hmContext, EntryNode entryNode, String sPath) {
        return entryNode.getEntryNode(sPath);
    }

    /**
     * Returns 0 when the node or its basic type is missing, and nothing is set in that case.
     * Returns -1 when type conversion fails. Otherwise returns whatever EntryNode.setValue gives
     * back.
     */
    public static Object setEntryNodeValue(HashMap hmContext, EntryNode entryNode, Object value, AustinContext ctx) {
        INode node = entryNode.getNode();
        BasicTypeEnum type = node != null ? node.getBasicType() : null;
        if (node == null || type == null) {
            return new Integer(0);
        }
        // Null and the empty string are both treated as no value. A node that supports inheritance
        // stores the null-override marker for its basic type, and any other node stores the unset
        // marker. Neither marker goes through type conversion.
        if ((value == null) || "".equals(value)) {
            if (entryNode.supportsInheritance()) {
                value = NullOverrideObject.getNullObjectForBasicType(type);
            } else {
                value = UnsetObject.getUnsetObjectForBasicType(type);
            }
        } else {
            try {
                value = AbstractEntry.convertValueUsingModel(ctx, node, value);
            } catch (TypeConversionException e) {
                // The rejected input is recorded as text on the node before -1 is returned.
                // setValue is never called on this path, so the node keeps its previous value.
                entryNode.setFailedTypeConversionLastSetAttempt(value + "");
                return new Integer(-1);
            }
        }
        int result = entryNode.setValue(value);
        return new Integer(result);
    }

    public static Object setEntryNodeRelationshipValue(HashMap hmContext, EntryNode entryNode,
            ICatalog relatedItemCtg, String sRelatedItemPrimaryKey, AustinContext ctx) {
        // Uses the same lookup and encoding as setEntryRelationshipAttrib. The value is written on
        // the owning entry at this node's exact path, not its model path.
        int iItmId = RelationshipCtrl.getItmId(ctx, relatedItemCtg.getId(), sRelatedItemPrimaryKey);
        String sEntryAttribValue = Checks.isItemIdValid(iItmId) ? "" + iItmId : null;
        entryNode.getEntry().setGlobalAttribute(entryNode.getExactPath(), sEntryAttribValue);
        return sEntryAttribValue;
    }

    public static Object setEntryNodeRelationshipValueUsingItem(HashMap hmContext, EntryNode entryNode,
            IItem relatedItem, AustinContext ctx) {
        // Same as setEntryNodeRelationshipValue, but the id comes from the item itself, and null
        // is always returned.
        int iItmId = relatedItem.getId();
        String sEntryAttribValue = Checks.isItemIdValid(iItmId) ? "" + iItmId : null;
        entryNode.getEntry().setGlobalAttribute(entryNode.getExactPath(), sEntryAttribValue);
        return null;
    }

    public static Object hasNonInheritedValue(HashMap hmContext, EntryNode entryNode) {
        return new Boolean(entryNode.hasOwnValue());
    }

    /**
     * A null-override does not count as an inherited value here. hasNonInheritedValue, above,
     * reports on the node's own value only.
     */
    public static Object hasInheritedValue(HashMap hmContext, EntryNode entryNode) {
        return new Boolean(entryNode.hasInheritedValueOtherThanNullOverride());
    }

    public static Object getEntryNodeInheritedDataContainerName(HashMap hmContext, EntryNode entryNode,
            AustinContext ctx) {
        // The container id of the inherited value is resolved as a category tree name. Returns
        // null when nothing is inherited.
        if (entryNode.getInheritedValue() != null) {
            return ctx.getCatalogMgr().getCategoryTreeNameById(entryNode.getInheritedValue().getContainerId());
        }
        return null;
    }

    public static Object getNodeFromEntryNode(HashMap hmContext, EntryNode entryNode) {
        return entryNode.getNode();
    }

    public static Object displayEntryAttrib(HashMap hmContext, IEntry entry, String sEntryAttribPath, AustinContext ctx) {
        INode node = entry.getNode(sEntryAttribPath);

        // The node above was looked up with the path as given, before "#0" is appended. The value
        // is read with the indexed path, using the same suffix rule as getEntryAttrib.
        if (sEntryAttribPath.lastIndexOf("#") <= sEntryAttribPath.lastIndexOf("/")) {
            sEntryAttribPath += "#0";
        }
        Object aval = entry.getGlobalValueUsingPathForScriptOperation(sEntryAttribPath, ctx);
        // node can be null when the user asks for a non-existent attribute such as
        // MyCtg.DoesNotExist
        if (null == node)
            return "";
        AttrView av = new AttrView(ctx, entry, node.getId(), -1, aval, node.getBasicType());
        return av.toString(false);
    }

    public static Object populateAllNonPersisted(HashMap hmContext, IEntry entry, AustinContext ctx) {
        // Returns true even when the entry has no master node. Only an AustinException turns into
        // false; any other exception propagates to the script.
        try {
            EntryNode en = entry.getMasterNode();
            if (en != null) {
                en.populateNonPersisted(null);
            }
            return new Boolean(true);
        } catch (AustinException ae) {
            return new Boolean(false);
        }
    }

    public static Object populateNonPersistedForEntryNode(HashMap hmContext, EntryNode en, AustinContext ctx) {
        try {
            // A null node is a no-op that still returns true. Only an AustinException gives false.
            if (en != null) {
                en.populateNonPersistedForEntryNode(null);
            }
            return new Boolean(true);
        } catch (AustinException ae) {
            return new Boolean(false);
        }
    }

    public static Object getDestinationEntrySetForRelatedEntries(HashMap hmContext, IEntry entry,
            IContainer filterContainer, AustinContext ctx) {
        // TO_ENUM gives the destination entries, and getSourceEntrySetForRelatedEntries uses
        // FROM_ENUM for sources. Both are limited to IIM maps and to entries in filterContainer.
        return entry.getRelatedEntries(RelationshipDirectionEnum.TO_ENUM, filterContainer, MapTypeEnum.IIM_ENUM);
    }

    public static Object getSourceEntrySetForRelatedEntries(HashMap hmContext, IEntry entry,
            IContainer filterContainer, AustinContext ctx) {
        return entry.getRelatedEntries(RelationshipDirectionEnum.FROM_ENUM, filterContainer, MapTypeEnum.IIM_ENUM);
    }

    public static Object getOriginalEntry(HashMap hmContext, IEntry entry) {
        return entry.getOriginalEntry();
    }

    public static Object getEntrySaveResult(HashMap hmContext, IEntry entry) {
        int iSaveResult = entry.getSaveResult();

        // Save result codes map 0 to ADDED, 1 to DELETED and 2 to MODIFIED. Any other code yields
        // "UNKNOWN".
        switch (iSaveResult) {
        case IEntry.ADDED:
            return "ADDED";
        case IEntry.DELETED:
            return "DELETED";
        case IEntry.MODIFIED:
            return "MODIFIED";
        }

        return "UNKNOWN";
    }

    public static Object getLocationPathForInheritedValue(HashMap hmContext, EntryNode entryNode, String delimiter,
            AustinContext ctx) {
        // Returns null when the node is null or has no inherited value.
        if (entryNode == null) {
            return null;
        }
        InheritanceValue inheritanceValue = entryNode.getInheritedValue();
        if (inheritanceValue == null) {
            return null;
        }

        int catId = inheritanceValue.getCategoryId();
        boolean withRoot = false;

        // A single category id is passed, so element 0 of the result is the path of that category.
        // withRoot is passed as false.
        MultiTypeList ids = new MultiTypeList(1);
        ids.addInt(catId);
        ArrayList catFullPaths = Category.getFullPaths(ctx, Const.MAX_VERSION, ids, delimiter, withRoot);
        return catFullPaths.get(0);
    }

    public static Object isEntryCheckedOut(HashMap hmContext, IEntry entry) {
        return new Boolean(entry.isCheckedOut());
    }

    /**
     * The collaboration areas come from the entry's area info groups. A null entry passes null to
     * buildHashMapFromArray.
     */
    public static Object getCheckedOutEntryColAreas(HashMap hmContext, IEntry entry, AustinContext ctx) {
        String[] returnVal = null;

        if (null != entry) {
            returnVal = AbstractEntry.getColAreasForCollabInfo(ctx, entry.getColAreaInfoGroups());
        }

        return ScriptUtils.buildHashMapFromArray(returnVal);
    }

    public static Object getEntryId(HashMap hmContext, IEntry entry) {
        return new Integer(entry.getId());
    }

    public static Object getPrimaryKey(HashMap hmContext, IEntry entry) {
        return entry.getPrimaryKeyWithoutThrowingException();
    }

    public static Object setPrimaryKey(HashMap hmContext, IEntry entry, String value) {
        entry.setPrimaryKey(value);
        return null;
    }

    public static Object getDisplayValue(HashMap hmContext, IEntry entry) {
        return entry.getDisplayValueForLocale();
    }

    public static Object throwValidationError(HashMap hmContext, EntryNode entryNode, String errorType,
            String errorMsg, AustinContext ctx, EntryValidationErrors errors) {
        NodeValidationErrEnum errorEnum = null;

        try {
            // The script passes the error type without its suffix, and "_ENUM" is appended before
            // the lookup, so a type X is resolved as X_ENUM. Any failure in the lookup is rethrown
            // as an AustinException.
            errorEnum = (NodeValidationErrEnum) ScriptUtils.getEnumFromStringName("NodeValidationErrEnum", errorType
                    + "_ENUM");
        } catch (Exception e) {
            // rethrow with a message naming the unknown error type
            throw new AustinException("Unknown error type ", e);
        }

        // This check comes after the type lookup. An unknown type is therefore reported first,
        // even when no error collection was supplied.
        if (null == errors) {
            throw new AustinException("throwValidationError only implemented for pre/post-processing scripts");
        }

        // A valid call throws nothing. The error is only added to the collection, and null is
        // returned.
        ValidationError valErr = new ValidationError(ctx, errorEnum, entryNode, errorMsg);
        errors.addValidationError(valErr);

        return null;
    }

    public static Object getXMLRepresentation(HashMap hmContext, IEntry entry) {
        return entry.getXMLRepresentation();
    }

    public static Object getPipeDelimitedCSVRepresentation(HashMap hmContext, IEntry entry) {
        return entry.getPipeDelimitedCSVRepresentation();
    }

    /**
     * 
     * 
     * @scriptOp getItemLocationAttrib ignoreTransactional
     * @pattern "getAttrib(aLocationAttrIpForAnItem)"
     * @parameters [ [ "Item", "ITEM", "mandatory", "The item being querried.",
     *            "" ], [ "Location", "FILTER", "mandatory",
     *            "The location where we want the item's attribute value.", "" ], [
     *            "Attribute Path", "ATTR", "mandatory",
     *            "The location attribute we want to get the value of.", "" ] ]
     * @description Gets an item attribute as associated with the specified
     *              location.
     * @returnDescription The value of the location attribute.
     * @related getModifiedAttributePathsNewEntry
     * @related getAddedAttributePathsNewEntry
     * @related getDeletedAttributePathsOldEntry
     * @related getModifiedAttributePathsOldEntry
     * @examples [[Get the 'Marketing Text' attribute for the Hawaii location.]]
     */
    public static Object getItemLocationAttrib(IItem item, ICategory location, String sAttribPath) {
        // The node is fetched for this location's id and read through getEntryNodeValue, so
        // lookup-table handling applies. The context map is passed as null because that method
        // does not read it.
        EntryNode en = item.getEntryNodeManager().getEntryNode(sAttribPath, location.getId(), true);
        return getEntryNodeValue(null, en);
    }

    /**
     * @scriptOp setInheriting ignoreTransactional
     * @pattern "setInheriting(item, aLocationAttrIpForAnItem, flag)"
     * @parameters [ [ "Item", "ITEM", "mandatory", "The item being modified.", "" ], [
     *            "Location", "FILTER", "mandatory",
     *            "The location we want to make inheriting for.", "" ], [
     *            "Attribute Path", "ATTR", "mandatory",
     *            "The location attribute we want to make inheriting.", "" ], [
     *            "Flag", "BOOLEAN", "mandatory",
     *            "The inheriting flag. A value of 'True' turns on inheriting.", "true" ] ]
     * @description Sets the inheriting flag for a location attribute.
     * @returnDescription No return value.
     * @related isInheriting
     * @related hasInheritedValue
     * @related hasNonInheritedValue
     * @examples [[Make the 'Retail Descriptive Text' for the North Hawaii location
     *           inherit from the parent location.]]
     */
    public static Object setInheriting(IItem item, ICategory location, String sAttribPath, Boolean flag) {
        if (flag == null) {
            flag = Boolean.TRUE; // a missing flag turns inheriting on
        }
        // The location attribute path is turned into an entry path using both the location's
        // category tree id and the location id. The node is then fetched by that entry path.
        EntryPath entryPathForLocationAttrPath = item.getEntryPathManager().getEntryPathFromLocationAttrPath(sAttribPath, location.getCategoryTreeId(), location.getId());
        EntryNode en = item.getEntryNodeManager().getEntryNode(entryPathForLocationAttrPath);
        en.useInheritance(flag.booleanValue());
        return null;
    }

    /**
     * @scriptOp isInheriting ignoreTransactional
     * @pattern "isInheriting(aLocationAttrIpForAnItem)"
     * @parameters [ [ "Item", "ITEM", "mandatory", "The item being queried.", "" ], [
     *            "Location", "FILTER", "mandatory",
     *            "The location we want to test for.", "" ], [
     *            "Attribute Path", "ATTR", "mandatory",
     *            "The location attribute to query.", "" ] ]
     * @description Checks if an item is inheriting an attribute for a specific
     *              location.
     * @returnDescription A Boolean indicating the inheritance status.
     * @related hasNonInheritedValue
     * @related hasInheritedValue
     * @related setInheriting
     * @examples [[Check if the Retail Descrption on the North Hawaii Product
     *           instance is inheriting.]]
     */
    public static Object isInheriting(IItem item, ICategory location, String sAttribPath) {
        EntryNode en = item.getLocationEntryNode(location, sAttribPath, true);
        return new Boolean(en.isInheriting());
    }

    /**
     * 
     * @scriptOp getEntryNodes ignoreTransactional
     * @pattern "getNode(testEntry.cat5.cat5c.5cHere)"
     * @parameters [ [ "Path", "PATH", "mandatory", "The path we want to evaluate.", "" ] ]
     * @description Returns all EntryNodes at the contained path.
     * @returnDescription An array containing all matching EntryNode objects.
     * @related getValue
     * @related getValues
     * @related getDisplayValue
     * @related setValue
     * @related isInheriting
     * @related hasNonInheritedValue
     * @related hasInheritedValue
     * @related setInheriting
     * @examples [[Get the attribute path as an EntryNode instance.]]
     */
    public static Object getEntryNodes(EntryNode entryNode, String sPath) {
        return ScriptUtils.buildHashMapFromArray(entryNode.getEntryNodes(sPath));
    }

    /**
     * 
     * @scriptOp getLocation ignoreTransactional
     * @pattern "getLocation(testEntry.cat5.cat5c.5cHere)"
     * @parameters [ [ "Entry Node", "ENTRY_NODE", "mandatory",
     *            "The EntryNode instance instance we want to get the location for.", "" ] ]
     * @description Gets the location category an EntryNode is associated with.
     * @returnDescription The Location/Category instance associated with the
     *                    requested EntryNode.
     * @related hasNonInheritedValue
     * @related hasInheritedValue
     * @related setInheriting
     * @related isInheriting
     * @examples [[Get the EntryNode's for the default attribute instance at path
     *           'AttributeDemo.FullNumbers#0/Integer' and get the associated
     *           location category.]]
     */
    public static Object getLocation(AustinContext ctx, EntryNode entryNode) {
        IEntry entry = entryNode.getEntry();
        int locationId = entryNode.getLocationCategoryId();
        // The location id is mapped to its category tree through the entry's serialized tree.
        // Integer.MIN_VALUE from that map means the location has no tree, and null is returned
        // instead of a category.
        int categoryTreeId = entry.getModelBasedSerializedTree().getLocationIdToCategoryTreeId().get(locationId);
        if (categoryTreeId == Integer.MIN_VALUE) {
            return null;
        }
        ICategoryTree ctr = CategoryTree.getById(ctx, categoryTreeId);
        return ctr.getCategory(locationId);
    }

    /**
     * Returns the attribute paths (if any) that have been modified relative to the
     * old (original) entry for a particular location.
     * 
     * @scriptOp getModifiedAttributePathsNewEntry ignoreTransactional
     * 
     * @pattern "getModifiedAttributePathsNewEntry(myEcd, theCurrentLocation)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The EntryChangedData object.",
     *            "" ], [ "Location", "FILTER", "mandatory",
     *            "The location at which the modified attributes should be returned.",
     *            "" ] ]
     * @description Returns attributes paths (if any) modified in the new entry when
     *              compared to the old entry instance.
     * @returnDescription Array of attribute paths.
     * @related getAddedAttributePathsNewEntry
     * @related getModifiedAttributePathsOldEntry
     * @related getDeletedAttributePathsOldEntry
     * @examples [[Identify the modified attribute paths for the current location
     *           and display them to the user.]]
     */
    public static Object getModifiedAttributePathsNewEntry(EntryChangedData ecd, ICategory location) {
        return ScriptUtils.buildHashMapFromArray(ecd.getModifiedAttributePathsNewEntry(location));
    }

    /**
     * Returns the attribute paths (if any) that have been added relative to the
     * old (original) entry for a particular location.
     * 
     * @scriptOp getAddedAttributePathsNewEntry ignoreTransactional
     * 
     * @pattern "getAddedAttributePathsNewEntry(myEcd, theCurrentLocation)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The EntryChangedData object.",
     *            "" ], [ "Location", "FILTER", "mandatory",
     *            "The location at which the added attributes should be returned.",
     *            "" ] ]
     * @description Returns attributes paths (if any) added in the new entry when
     *              compared to the old entry instance.
     * @returnDescription Array of attribute paths.
     * @related getModifiedAttributePathsNewEntry
     * @related getAddedAttributePathsNewEntry
     * @related getDeletedAttributePathsOldEntry
     * @examples [[Identify the modified attribute paths for the current location
     *           and display them to the user.]]
     */
    public static Object getAddedAttributePathsNewEntry(EntryChangedData ecd, ICategory location) {
        return ScriptUtils.buildHashMapFromArray(ecd.getAddedAttributePathsNewEntry(location));
    }

    /**
     * Returns the attribute paths (if any) that have been deleted relative to the
     * old (original) entry for a particular location.
     * 
     * @scriptOp getDeletedAttributePathsOldEntry ignoreTransactional
     * 
     * @pattern "getDeletedAttributePathsOldEntry(myEcd, theCurrentLocation)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The EntryChangedData object.",
     *            "" ], [ "Location", "FILTER", "mandatory",
     *            "The location at which the added attributes should be returned.",
     *            "" ] ]
     * @description Returns attributes paths (if any) deleted in the new entry when
     *              compared to the old entry instance.
     * @returnDescription Array of attribute paths.
     * @related getModifiedAttributePathsNewEntry
     * @related getAddedAttributePathsNewEntry
     * @related getDeletedAttributePathsOldEntry
     * @examples [[Identify the attribute paths deleted by the user for the current
     *           location and display them to the user.]]
     */
    public static Object getDeletedAttributePathsOldEntry(EntryChangedData ecd, ICategory location) {
        return ScriptUtils.buildHashMapFromArray(ecd.getDeletedAttributePathsOldEntry(location));
    }

    /**
     * This operation forms the entry changed data containing information about what
     * has been changed between the (current / final / 'new') entry and the old
     * (original) entry.
     * 
     * @scriptOp getEntryChangedData ignoreTransactional
     * 
     * @pattern "getEntryChangedData(, myOldEntry, myNewEntry)"
     * @parameters [ [ "Old Entry", "ENTRY", "mandatory", "The 'old' (original) Entry.",
     *            "" ], [ "New Entry", "ENTRY", "mandatory",
     *            "The 'new' (final) Entry.", "" ] ]
     * @description Returns Entry Change Data describing what was changed between
     *              the two entries.
     * @returnDescription The EntryChangedData object describing all the modifications made to the entry.
     * @related getEntryChangedDataSinceLastSave
     * @examples [[Get the entry change data object for the specified original and
     *           final entries.]]
     */
    public static Object getEntryChangedData(AustinContext ctx, IEntry oldEntry, IEntry newEntry) {
        return new EntryChangedData(oldEntry, newEntry, ctx);
    }

    /**
     * This operation forms and returns the changed entry data for the difference between
     * the current entry instance and the entry as it was when it was last saved.
     * 
     * @scriptOp getEntryChangedDataSinceLastSave ignoreTransactional
     * 
     * @pattern "getEntryChangedDataSinceLastSave(, myEntryInstance)"
     * @parameters [ [ "Entry", "ENTRY", "mandatory", "The entry being compared.", "" ] ]
     * @description Returns Entry Change Data describing what was changed since the
     *              last save.
     * @returnDescription Entry Changed Data object describing all the attribute modifications made to the entry.
     * @related getEntryChangedData
     * @examples [[Get the entry change data for the specified entry.]]
     */
    public static Object getEntryChangedDataSinceLastSave(AustinContext ctx, IEntry entry) {
        return entry.getEntryChangedDataSinceLastSave(ctx);
    }

    /**
     * Returns the locations in the passed in location hierarchy that have had
     * availability added.
     * 
     * @scriptOp getLocationsAddedAvailability ignoreTransactional
     * 
     * @pattern "getLocationsAddedAvailability(myEcd, theCategoryTree)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The Entry Changed Data.",
     *            "" ], [ "Category Tree", "CAT_HIER", "mandatory",
     *            "The category tree to get the added locations from.", "" ] ]
     * @description Returns the locations (if any) that have been added to the item.
     * @returnDescription Array of locations that have been added.
     * @related getLocationsChangedToHaveData
     * @related getLocationsChangedToHaveNoData
     * @related getLocationsRemovedAvailability
     * @related getLocationsHavingChangedData
     * @examples [[Identify the locations that have had availability added and display
     *           them to the user.]]
     */
    public static Object getLocationsAddedAvailability(EntryChangedData ecd, ICategoryTree locationHierarchy) {
        return ecd.getLocationsAddedAvailability(locationHierarchy);
    }

    /**
     * Returns the locations that have changed from having inheriting data to having
     * non-inherited data.
     * 
     * @scriptOp getLocationsChangedToHaveData ignoreTransactional
     * 
     * @pattern "getLocationsChangedToHaveData(myEcd, theCategoryTree)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The Entry Changed Data.",
     *            "" ], [ "Category Tree", "CAT_HIER", "mandatory",
     *            "The category tree to get the locations from.", "" ] ]
     * @description Returns the locations (if any) that have been changed to having explicit values.
     * @returnDescription Array of locations changed to have values.
     * @related getLocationsAddedAvailability
     * @related getLocationsChangedToHaveNoData
     * @related getLocationsRemovedAvailability
     * @related getLocationsHavingChangedData
     * @examples [[Identify the locations that have changed to have a value and
     *           display them to the user.]]
     */
    public static Object getLocationsChangedToHaveData(EntryChangedData ecd, ICategoryTree locationHierarchy) {
        return ecd.getLocationsChangedToHaveData(locationHierarchy);
    }

    /**
     * Returns the locations that have changed from having non-inherited data to
     * having inheriting data.
     * 
     * @scriptOp getLocationsChangedToHaveNoData ignoreTransactional
     * 
     * @pattern "getLocationsChangedToHaveNoData(myEcd, theCategoryTree)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The Entry Change Data.",
     *            "" ], [ "Category Tree", "CAT_HIER", "mandatory",
     *            "The category tree to get the locations from.", "" ] ]
     * @description Returns the locations (if any) that have been changed to having no explicit values.
     * @returnDescription Array of locations changed to have no values.
     * @related getLocationsAddedAvailability
     * @related getLocationsChangedToHaveData
     * @related getLocationsRemovedAvailability
     * @related getLocationsHavingChangedData
     * @examples [[Identify the locations that have changed to have no value and
     *           display them to the user.]]
     */
    public static Object getLocationsChangedToHaveNoData(EntryChangedData ecd, ICategoryTree locationHierarchy) {
        return ecd.getLocationsChangedToHaveNoData(locationHierarchy);
    }

    /**
     * Returns the locations that have changed data.
     * 
     * @scriptOp getLocationsHavingChangedData ignoreTransactional
     * 
     * @pattern "getLocationsHavingChangedData(myEcd, theCategoryTree)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The Entry Changed Data.",
     *            "" ], [ "Category Tree", "CAT_HIER", "mandatory",
     *            "The category tree to get the locations from.", "" ] ]
     * @description Returns the locations (if any) that have changed.
     * @returnDescription Array of changed locations.
     * @related getLocationsAddedAvailability
     * @related getLocationsChangedToHaveData
     * @related getLocationsChangedToHaveNoData
     * @related getLocationsRemovedAvailability
     * @examples [[Identify the locations that have changed data and display them to
     *           the user.]]
     */
    public static Object getLocationsHavingChangedData(EntryChangedData ecd, ICategoryTree locationHierarchy) {
        return ecd.getLocationsHavingChangedData(locationHierarchy);
    }

    /**
     * Returns the locations that have had availability removed.
     * 
     * @scriptOp getLocationsRemovedAvailability ignoreTransactional
     * 
     * @pattern "getLocationsRemovedAvailability(myEcd, theCategoryTree)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The Entry Change Data.",
     *            "" ], [ "Category Tree", "CAT_HIER", "mandatory",
     *            "The category tree to get the locations from.", "" ] ]
     * @description Returns the locations (if any) that have had availability removed for the item.
     * @returnDescription Array of locations that have had availability removed.
     * @related getLocationsAddedAvailability
     * @related getLocationsChangedToHaveData
     * @related getLocationsChangedToHaveNoData
     * @related getLocationsHavingChangedData
     * @examples [[Identify the locations that have had availability removed and
     *           display them to the user.]]
     */
    public static Object getLocationsRemovedAvailability(EntryChangedData ecd, ICategoryTree locationHierarchy) {
        return ecd.getLocationsRemovedAvailability(locationHierarchy);
    }

    /**
     * Returns the attribute paths (if any) that have been modified relative to the
     * original entry for a particular location.
     * 
     * @scriptOp getModifiedAttributePathsOldEntry ignoreTransactional
     * 
     * @pattern "getModifiedAttributePathsOldEntry(myEcd, theCurrentLocation)"
     * @parameters [ [ "Entry Changed Data", "ENTRY_CHANGED_DATA", "mandatory",
     *            "The EntryChangeData object.",
     *            "" ], [ "Location", "FILTER", "mandatory",
     *            "The location to check against.", "" ] ]
     * @description Returns attributes paths (if any) modified in the old entry when
     *              compared to the new entry instance.
     * @returnDescription Array of attribute paths.
     * @related getModifiedAttributePathsNewEntry
     * @related getAddedAttributePathsNewEntry
     * @related getDeletedAttributePathsOldEntry
     * @examples [[Identify the modified attribute paths for the current location
     *           and display them to the user.]]
     */
    public static Object getModifiedAttributePathsOldEntry(EntryChangedData ecd, ICategory location) {
        return ScriptUtils.buildHashMapFromArray(ecd.getModifiedAttributePathsOldEntry(location));
    }

    public static Object getChangedEntryNodesSinceLastSave(AustinContext ctx, IEntry entry) {
        // not implemented; always returns null
        return null;
    }

    public static Object getEntryNodesToValidate(AustinContext ctx, IEntry entry) {
        // not implemented; always returns null
        return null;
    }

    public static Object getEntryNodesToValidateForMinMaxOccurrence(AustinContext ctx, IEntry entry) {
        // not implemented; always returns null
        return null;
    }
}
