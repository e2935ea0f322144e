package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntHashSet;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.InheritanceValue;
import com.ibm.ccd.element.common.TypeConversionException;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * EntryNode represents a node specific to a particular entry and model IN THE SERIALIZED TREE
 *  -- EntryNode is a non-persisted wrapper object around a node in a serialized tree
 *  -- INVARIANT: a EntryNode keeps an IndexPath of all the parent indicies into the serialized tree of the associated
 *     entry, ending with the node's own index into the serialized tree
 *  -- a location id of -1 denotes a global (non-location) EntryNode
 */ 
public class EntryNode {
    public final static String copyright = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor - All Rights Reserved.";
    /**
     * The Class is loaded once into entryNodeClass and reused. If the class cannot be found, the
     * failure is rethrown as NoClassDefFoundError.
     */
    static final private String CLASSNAME = (EntryNode.entryNodeClass==null?(entryNodeClass=loadClass("com.ibm.ccd.serialized.common.EntryNode")):EntryNode.entryNodeClass).getName ();
    static private Logger logger = Logger.getLogger (CLASSNAME);
    private INode m_node;
    private EntryNodeManager m_entryNodeManager;
    private int m_locationCategoryId;
    private IndexPath m_indexPath;
    private String m_failedTypeConversionLastSetAttempt;
    private boolean m_invalid;

    /**
     * The IndexPath must end with this node's own index. isValue, isMultiDir, isDirectory,
     * getOwnValue and unset all read getLastIndex() from it. A null node makes this the root.
     */
    EntryNode (INode node, EntryNodeManager enm, IndexPath dirIndexPath, int locationCategoryId) { 
        m_indexPath = dirIndexPath;
        m_node = node;
        m_entryNodeManager = enm;
        m_locationCategoryId = locationCategoryId;
    }

    /**
     * returns the entry associated with the entry node
     * @return entry associated with the entry node
     */ 
    public IEntry getEntry () { 
        return getEntryNodeManager ().getEntry ();
    }

    /**
     * returns the model counterpart ID (-1 if this is the root EntryNode)
     * @return the model counterpart ID (-1 if this is the root EntryNode)
     */ 
    public int getModelNodeId () { 
        // The root has no model node, so -1 stands in for its id.
        return m_node != null ? m_node.getId () : -1;
    }

    /**
     * returns 'true' if this is the "root" EntryNode (no model node)
     * @return 'true' if this is the "root" EntryNode (no model node)
     */ 
    public boolean isRoot () { 
        return m_node == null;
    }

    /**
     * return 'this' model path (while the exactPath includes multi-dir recurrences, e.g. "/foo/bar#l", but the model
     * path is "/foo/bar"
     * @return 'this' model path, or "/" for the root EntryNode
     * @see #getExactPath
     */ 
    public String getModelPath () { 
        if (isRoot ()) {
            return "/";
        }
        return getNode ().getPath ();
    }

    /**
     * return the 'exactPath' of the entry node within the entry
     * @return the 'exactPath' of the entry node within the entry or NULL if there is no EntryPath for it
     */ 
    public String getExactPath () { 
        EntryPath ep = getEntryPath ();

        if (ep != null) {
            return ep.getAttrPath ();
        }

        return null;
    }

    /**
     * sets the value, converting it to the type the tree expects
     * @param newval the new value for 'this' EntryNode
     * @return '-1' if type conversion error in attempting to set value(e.g. parsing a "foo" into a number) otherwise
     * returns '1' if value was changed, '0' if not changed,
     * @throws AustinException EntryNode isInvalid or the location does not exist for this EntryNode
     */ 
    public int setValue (Object newval) { 
        ModelBasedSerializedTree mbst = m_entryNodeManager.getModelBasedSerializedTree ();
        // The location is checked first, so a missing location throws even for an invalid
        // EntryNode.
        mbst.checkLocationExists (getLocationCategoryId ());

        if (isInvalid ()) {
            throw new AustinException ("Called setValue on a invalid entrynode");
        }

        boolean valueWasSet;

        try {
            valueWasSet = mbst.setValueAtIndexWithTypeConversionCheckingValueChanged (newval, this);
        } catch (TypeConversionException e) {

            // Track the failing of type conversion
            getEntryNodeManager ().addToEntryNodesToValidate (this);
            // The rejected input is kept as text; a null newval is stored as "null". Callers read
            // it back through getLastSetAttemptValue.
            setFailedTypeConversionLastSetAttempt (newval +"");

            return -1;
        }
        // A successful conversion clears any earlier failure, even when the value did not change.
        setFailedTypeConversionLastSetAttempt (null);

        if (valueWasSet) {
            boolean isNonPersistedNode = getNode ().isNonPersisted ();
            // Retrieve the container that has the ECA configuration stuff (the container the entry belongs to)
            boolean validationOn = getEntry ().getContainer ().bAnyValidation ();
            // The after-set work only runs when the stored value actually changed. Setting an
            // equal value returns 0 without it.
            getEntryNodeManager ().doAfterSetValue (isNonPersistedNode, this, validationOn, getNode (), newval,
                getLocationCategoryId ());

            return 1;
        }
        return 0;
    }

    /**
     * delete this node and all children in the subtree.
     * @return the result of deleting this EntryNode's path through the EntryNodeManager
     */ 
    public boolean remove () {
        return m_entryNodeManager.delete (getEntryPath ());
    }

    /**
     * Works only on non-leaf EntryNodes
     * @return 'this' EntryNode's children, INCLUDING ALL UNROLLED out MULTI-OCCURRENCE GROUP ENTRY NODES
     */ 
    public ArrayList getChildrenIncludingMultiOccurrenceListedOut () {
        // A leaf returns an empty list instead of null.
        if (isValue ()) {
            return new ArrayList ();
        }

        // The cast holds because expandMultiDirs always returns an ArrayList.
        return (ArrayList) expandMultiDirs (getChildren ());
    }

    /**
     * returns 'true' if this is a multi-dir (dir with multiple occurrences),
     * @return 'true' if this is a multi-dir (dir with multiple occurrences),
     */ 
    public boolean isMultiDir () {
        ModelBasedSerializedTree mbst = getEntryNodeManager ().getModelBasedSerializedTree ();

        return mbst.isMulti (m_indexPath.getLastIndex ());
    }

    /**
     * returns 'true' if this is a dir (multi or not)
     * @return 'true' if this is a dir (multi or not)
     */ 
    public boolean isDirectory () {
        ModelBasedSerializedTree mbst = getEntryNodeManager ().getModelBasedSerializedTree ();
        return mbst.isDirectory (m_indexPath.getLastIndex ());
    }

    /**
     * returns 'true' if this EntryNode is a value (leaf)
     * @return 'true' if this EntryNode is a value (leaf)
     */ 
    public boolean isValue () {
        ModelBasedSerializedTree mbst = getEntryNodeManager ().getModelBasedSerializedTree ();

        return mbst.isValue (m_indexPath.getLastIndex ());
    }

    private List expandMultiDir (EntryNode en) {
        if (en.isMultiDir ()) {
            EntryNode[] children = en.getChildren ();

            // A multi-dir is replaced by its occurrences. A multi-dir with null children
            // contributes nothing, and the expansion is only one level deep.
            return children == null ? new ArrayList () : Arrays.asList (children);
        } else {
            List res = new ArrayList ();
            res.add (en);

            return res;
        }

    }

    /**
     * @return the given EntryNodes, with all the multi dir children fully listed out
     */ 
    public List expandMultiDirs (EntryNode[] ens) {
        // A null input gives an empty list, never null.
        List res = new ArrayList ();

        if (ens != null) {
            for (int i = 0; i < ens.length; i++)
                res.addAll (expandMultiDir (ens[i]));

            return res;
        } else {
            return res;
        }

    }

    /**
     * return the model counterpart to this EntryNode
     * @return the model counterpart to this EntryNode
     */ 
    public INode getNode () {
        return m_node;
    }

    /**
     * @return this EntryNode's parent
     * @throws AustinException - attempt to get parent of an invalid EntryNode
     */ 
    public EntryNode getParent () { 
        if (isInvalid ()) {
            throw new AustinException ("Called getParent on a invalid entrynode");
        }

        return m_entryNodeManager.getParentEntryNode (this);
    }

    /**
     * returns the category tree id of the EntryNode's location, or '-1' if the EntryNode is global or the location
     * has no category tree id
     * @return the category tree id of the EntryNode's location, or '-1'
     */ 
    public int  getLocationCategoryTreeId () {
        if (m_locationCategoryId != -1) {
            final int locationCategoryTreeId = m_entryNodeManager.getModelBasedSerializedTree ().getLocationIdToCategoryTreeId ()
            .get (m_locationCategoryId);
            // Integer.MIN_VALUE from the location-to-tree map is reported as -1. That is the same
            // result a global node gives.
            if (locationCategoryTreeId == Integer.MIN_VALUE) {
                return -1;
            }

            return locationCategoryTreeId;
        }

        return -1;
    }

    /**
     * constructs an EntryPath from 'this' EntryNode
     * @return an EntryPath from 'this' EntryNode
     */ 
    public EntryPath getEntryPath () {
        return getEntry ().getEntryPathManager ().getEntryPathFromIndexPath (m_indexPath, getNode (), getLocationCategoryId ());
    }

    private boolean isGlobalEntryNode () {
        return m_locationCategoryId == -1;
    }

    /**
     * returns an EntryNode in this EntryNode's entry specific to the requested 'relative' path (i.e. described by the
     *  exactPath associated with this EntryNode)
     * @param relativePath the relative path describing the requested EntryNode
     * @param bFollowInheritance whether inheritance is followed when looking up the EntryNode
     * @return an EntryNode in this EntryNode's entry specific to the requested 'relative' path, or NULL if there is
     * no such path
     */ 
    public EntryNode getEntryNode (String relativePath, boolean bFollowInheritance) {
        EntryPath entryPath = getEntry ().getEntryPathManager ().getEntryPathByRelativePath (getEntryPath (), relativePath);

        // A relative path that does not resolve from this node's exact path yields null rather
        // than an exception.
        if (entryPath == null) {
            return null;
        }
        
        return m_entryNodeManager.getEntryNode (entryPath, true, bFollowInheritance);
    }

    /**
     * returns an EntryNode in this EntryNode's entry specific to the requested 'relative' path (i.e. described by the
     *  exactPath associated with this EntryNode), using inheritance
     * @param relativePath the relative path describing the requested EntryNode
     * @return an EntryNode in this EntryNode's entry specific to the requested 'relative' path (i.e. described by the
     *  exactPath associated with this EntryNode), using inheritance
     */ 
    public EntryNode getEntryNode (String relativePath) {
        return getEntryNode (relativePath, true /*bFollowInheritance*/);
    }

    /**
     * returns a more readable String representation of this entry node's entry
     */ 
    public String readableToString () {
        return "Index Path = " + m_indexPath + "\n" +
            m_entryNodeManager.readableToString ();
    }

    /**
     * returns a simplified String representation of this entry node
     */ 
    public String toString () {
        String result = null;

        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer ();
            buffer.append ("{Entry Node= ");

            buffer.append ("exactPath=" + getExactPath ());
            buffer.append (", IndexPath = " + getIndexPath ());
            buffer.append (", location id =" + m_locationCategoryId);
            buffer.append (", failedTypeConversionLastSetAttempt =" + m_failedTypeConversionLastSetAttempt);

            result = buffer.toString ();
        } catch (Exception e) {

            StringWriter sw = new StringWriter ();
            PrintWriter pw = new PrintWriter (sw);
            e.printStackTrace (pw);
            result = e + "\n" + sw.toString ();

        }

        return result;

    }



    /**
     * populates the set of unchanged but non-persisted attributes with default values.  the purpose of this is to
     * allow reconstitution of calculated values - necesary for query processing. note that non-persisted attributes
     * include intra-parent-relative relationships and values that are the result of rule evaluation. this must be
     * called recursively down all branches of the tree.
     * @param nodeIdSet a filter for which NonPersisted Nodes to populate: only populate if the model node id is in
     * this set (null means no filter)
     */ 
     public void populateNonPersisted (FastIntHashSet nodeIdSet) { 
              populateNonPersistedWithFilter (this, nodeIdSet,null /*context*/);

     }
     public void populateNonPersisted (FastIntHashSet nodeIdSet,Map context) { 
              populateNonPersistedWithFilter (this, nodeIdSet,context);

     }

     /**
     * populates the non-persisted attributes of the given EntryNode and recursively of all its own children.
     * @param nodeIdSet a filter for which NonPersisted Nodes to populate: only populate if the model node id is in
     * this set (null means no filter)
     */ 

     private void populateNonPersistedWithFilter (EntryNode en, FastIntHashSet nodeIdSet,Map context) { 
         if (en != null) {
             // The root has no model node, so it is never populated itself, but its subtree still
             // is.
             if (!en.isRoot ()) {
                 if (nodeIdSet == null || nodeIdSet.contains (en.getModelNodeId ())) {
                     en.populateNonPersistedForEntryNode (context);
                 }
             }

             // The recursion stops at leaves, because a value has no children.
             if (en.isValue ()) {
                 // a value has no children
                 return;
             }

             // Only own children are walked, so inherited children are not populated by this pass.
             EntryNode[] children = en.getOwnChildren ();

             if (children != null) {
                 for (int index = 0; index < children.length; index++) {
                     EntryNode child = children[index];
                     populateNonPersistedWithFilter (child, nodeIdSet,context);
                 }
             }
        }
    }

    public void populateNonPersistedForEntryNode (Map context) { 
        // Only non-persisted model nodes run the attribute rule. The root is skipped because
        // getNode() is null there.
        if (!isRoot () && getNode ().isNonPersisted ()) {
            EntryPopulator.runNonPersistedAttributeRule (getEntry ().getContext (), this,context);
        }
    }


    /**
     * return a boolean value representing if this EntryNode has own value for the current locationCategory. This method
     * takes into account  values of NULL_OVERRIDES and UNSET_VALUES.
     */ 
    public boolean hasOwnValueRecursive () {
        EntryNode[] children = getOwnChildren ();

        // A node with children has an own value if any descendant leaf has one. A node with null
        // or empty children only counts if it is itself a leaf.
        if ((null != children) && (children.length > 0)) {
            for (int i = 0; i < children.length; i++) {
                if (children[i].hasOwnValueRecursive ()) {
                    return true;
                }
            }

            return false;
        } else {
            return isValue () && hasOwnValue ();
        }

    }
    /**
     * return the value that the last setValue that this EntryNode attempted,
     * either null means it was successful (or hasn't had a value set) or the
     * value set resulted in a type conversion error
     */ 
    public String getFailedTypeConversionLastSetAttempt () { 
        return m_failedTypeConversionLastSetAttempt;
    }
    public Object getLastSetAttemptValue () { 
        Object failedValue = getFailedTypeConversionLastSetAttempt ();
        // A failed conversion takes priority, so after a rejected set this returns the rejected
        // text rather than the stored value.
        return failedValue == null ? getValue () : failedValue;
    }

    /**
     * return the DBType representing the type of the value
     * @return the DBType representing the type of the value
     */ 
    public DbTypeEnum getDbType () { 
        INode node = getNode ();
        BasicTypeEnum bte = node.getBasicType ();
        return DBTypeUtility.getDbTypeForBasicType (bte);
    }

    /**
     * turns off or on inheritance for a value or a multi-occurrence dir. does nothing if the inheritance state is
     * already the requested one or the node doesn't support inheritance.
     * @param bUseInheritance turns inheritance on (if true) or off (if false)
     * @throws AustinException no modelnode for the entryNode, or it is a dir
     */ 
    public void useInheritance (boolean bUseInheritance) {
        if (m_node == null) {
            throw new AustinException ("Called useInheritance with no node for EntryNode: " + this);
        }

        if (this.isDirectory ()) {
            throw new AustinException (
                "EntryNode.useInheritance called on a directory level entry node. Please call this method " +
                "on either values or the multi-occurrence dirs (no #0 etc. at end of entry node path");
        }

        // The already-in-the-requested-state check runs before the support check. Both return
        // silently, so callers get no signal that nothing changed.
        if (isInheriting () == bUseInheritance) {
            return;
        } 
        if (!this.supportsInheritance()) {
             return;
         }

        if (this.isValue ()) {
            if (bUseInheritance) {
                this.unset ();
            } else {

                // Turning inheritance off only writes a null override when the own value is still
                // unset. An existing own value is left as it is.
                if (this.getOwnValue (false /*processRawValues*/) instanceof UnsetObject) {
                    this.setNullOverride ();
                }
            }

        } else if (this.isMultiDir ()) {
            if (bUseInheritance) {
                this.unset ();
            } else {
                int lastIndex = m_indexPath.getLastIndex ();
                ModelBasedSerializedTree mbst = getEntryNodeManager ().getModelBasedSerializedTree ();
                int rawDirCount = mbst.readRawDirCount (lastIndex);
                // Integer.MIN_VALUE is the marker that unset() writes when there was no positive
                // count to keep.
                boolean isMultiDirInheritingAndNoSavedInheritedValues = rawDirCount == Integer.MIN_VALUE;

                if (isMultiDirInheritingAndNoSavedInheritedValues) {
                    // With no saved count there is nothing to restore, so the multi-dir becomes a
                    // null override (count 0).
                    this.setNullOverride ();
                } else {
                    // a negative raw count marks an inheriting multi-dir; flip it back to its own count
                    mbst.writeDirCount (lastIndex, -rawDirCount);
                }
            }
        }
    }



    /**
     * returns TRUE if this EntryNode is currently inheriting: for a value, if its own value is unset and inheritance
     * is supported; for a multi-dir, if its raw dir count is negative; otherwise, if its parent is inheriting
     */ 
    public boolean isInheriting() {  
        if (this.isValue ()) {
            return this.isValueInherited ();
        } else if (this.isMultiDir ()) {
            int lastIndex = m_indexPath.getLastIndex ();
            ModelBasedSerializedTree mbst = getEntryNodeManager ().getModelBasedSerializedTree ();
            int rawDirCount = mbst.readRawDirCount (lastIndex);
            // Any negative raw count, including Integer.MIN_VALUE, means inheriting. A count of 0
            // is a null override and does not count as inheriting.
            return rawDirCount < 0;
        } else {
            // A plain dir has no inheritance state of its own, so it reports its parent's state.
            return this.getParent ().isInheriting ();
        }
    }

    /**
     * returns TRUE if the model node of this EntryNode supports inheritance for its location (ancestors are not
     * checked)
     */ 
    public boolean supportsInheritance () {
            boolean bCheckAncestors = false;
            return m_entryNodeManager.getModelBasedSerializedTree ()
                             .supportsInheritance (getLocationCategoryId (), getNode ().getId (), bCheckAncestors);
    }
    public boolean isValueInherited () {
        Object value = this.getOwnValue (false /*processRawValues*/);

        // An unset own value counts as inherited only if the node's location supports inheritance.
        // Otherwise it is simply unset.
        return value instanceof UnsetObject && supportsInheritance ();
    }

    public boolean hasValue () {
        return hasOwnValue () || hasInheritedValue ();
    }

    public boolean hasInheritedValue () { 
        return getInheritedValue () != null;
    }
    public boolean hasInheritedValueOtherThanNullOverride () { 
        InheritanceValue inheritedValue = getInheritedValue ();

        // The result is false when inheritance is unsupported, no inherited value exists, or the
        // inherited value is null or a null override.
        if (inheritedValue == null) {
            return false;
        }
        
        Object value = inheritedValue.getValue ();        
        return value != null & !(value instanceof NullOverrideObject);
    }
    /**
     * returns 'true' if this EntryNode has an "own" value for the current location scope.
     * @return 'true' if this EntryNode has an "own" value for the current location scope
     */ 
    public boolean hasOwnValue () {
        Object value = this.getOwnValue (false /*processRawValues*/);

        // Both markers mean "no own value": UnsetObject (defer to inheritance) and
        // NullOverrideObject (explicitly empty).
        return !(value instanceof UnsetObject) && !(value instanceof NullOverrideObject);
    }

    /**
     * return 'this' entryNode's own children, or its inherited children if it has no own ones (for the current
     * location id)
     * @return 'this' entryNode's own or inherited children (for the current location id)
     */ 
    public EntryNode[] getChildren () {
        return getChildren (true /*getInheritedChildren*/);
    }

    public EntryNode[] getChildren (boolean getInheritedChildren) {
        if (this.isValue ()) {
            // Leaves have no children and return null before the validity check, so an invalid
            // leaf does not throw here.
            return null;
        }

        if (isInvalid ()) {
            throw new AustinException ("Called getChildren on a invalid entrynode");
        }
        EntryNode[] ownChildren = getOwnChildren ();

        // Inherited children are only looked up for location nodes whose own children are null. A
        // global node, or one with an own array (even an empty one), returns only its own
        // children. A location node inheriting with nothing to inherit has none (an empty array).
        if (!this.isGlobalEntryNode ()  && ownChildren == null && getInheritedChildren) {
            InheritanceValue iv = this.getInheritedChildren ();

            return (iv!=null)?(EntryNode[])iv.getValue ():new EntryNode[0];
        }

        return ownChildren;
    }
    public InheritanceValue getInheritedChildren () {
        return getEntryNodeManager ().getInheritedChildrenForEntryNode (this);
    }
    public EntryNode[] getOwnChildren () {
        return getEntryNodeManager ().getOwnChildrenForEntryNode (this);
    }

    /**
     * return the location-specific value of 'this' EntryNode(current location or no location (global))
     * @throws AustinException getOwnValue called on non-leaf entryNode
     */ 
    public Object getOwnValue () {
        return this.getOwnValue (true /*processRawValues*/);
    }

    public Object getOwnValue (boolean processRawValue) {
        m_entryNodeManager.getModelBasedSerializedTree ().checkLocationExists (this.getLocationCategoryId ());

        if (!this.isValue ()) {
            // Only leaves hold values; dirs and multi-dirs throw here.
            throw new AustinException ("getOwnValue called on non-leaf entryNode. " + this +
                        ", tree = " + getEntry ().getModelBasedSerializedTree ());
        }

        return getEntryNodeManager ().getValueAtIndex (m_indexPath.getLastIndex (), processRawValue);
    }

    /**
     * return the current inherited value of 'this' EntryNode, or NULL if inheritance is not supported
     */ 
    public InheritanceValue getInheritedValue () {
        if (!supportsInheritance ()) {
            return null;
        }
        return m_entryNodeManager.getInheritedValueForEntryPath (this.getEntryPath ());
    }

    /**
     * return the leaf node value for this EntryNode for the current location id (causes a lookup if the location of
     *  this entry node is non-null and the value returned is UNSET_OBJECT
     * @return the leaf node value for this EntryNode for the current location id (causes a lookup if the
     * location of this entry node is non-null and the value returned is UNSET_OBJECT
     * @throws AustinException called on invalid EntryNode or called on a multi-dir EntryNode
     */ 
    public Object getValue () {
        return this.getValue (true /*processRawValues*/);
    }
    public Object getValue (boolean processRawValues) {
        if (isInvalid ()) {
            throw new AustinException ("Called getValue on a invalid entrynode");
        }

        if (isMultiDir ()) {
            throw new AustinException ("Called getValue on a multi-dir entrynode. Please call getValue on the children.");
        }

        // The raw own value is read so the UnsetObject marker can be seen. Processing, if
        // requested, happens once at the return.
        Object returnValue = this.getOwnValue (false /*processRawValues*/);

        // Only a location node whose own value is UnsetObject falls back to inheritance. A null
        // override or a global node keeps its own value. If no inherited value exists, the
        // UnsetObject itself goes to processRawValue.
        if (isLocationEntryNode () && returnValue instanceof UnsetObject) {
            InheritanceValue iv = this.getInheritedValue ();

            if (iv != null) {
                returnValue = iv.getValue (processRawValues);
            }
        }

        return processRawValues ? EntryNodeManager.processRawValue (returnValue) : returnValue;
    }

    /**
     * unset the value of the current location for 'this' EntryNode, or the whole MMOG() value for a multi-occur EntryNode
     */ 
    public void unset () {
        if (this.isValue ()) {
            // value leaf node
            UnsetObject unsetObject = UnsetObject.getUnsetObjectForBasicType (this.getNode ().getBasicType ());
            this.setValue (unsetObject);
        } else {
            int lastIndex = m_indexPath.getLastIndex ();
            ModelBasedSerializedTree mbst = getEntryNodeManager ().getModelBasedSerializedTree ();
            int currentDirCount = mbst.readRawDirCount (lastIndex);

            // The multi-dir count sign encodes inheritance. A positive own count c is stored as
            // -c, so 3 becomes -3 and can be restored later. A count that is already 0 or negative
            // becomes Integer.MIN_VALUE, which means inheriting with no saved count.
            mbst.writeDirCount (lastIndex, currentDirCount > 0 ? - currentDirCount : Integer.MIN_VALUE);

        }

        setFailedTypeConversionLastSetAttempt (null);
    }

    public void setNullOverride () { 
        int lastIndex = m_indexPath.getLastIndex ();

        if (this.isValue ()) {
            NullOverrideObject nullOverrideObject;
            nullOverrideObject = NullOverrideObject.getNullObjectForBasicType (this.getNode ().getBasicType ());

            this.setValue (nullOverrideObject);
        } else if (this.isMultiDir ()) {
            // For a multi-dir, a null override is an explicit count of 0. This differs from the
            // negative counts that mark inheritance.
            getEntryNodeManager ().getModelBasedSerializedTree ().writeDirCount (lastIndex, 0);
        }

        setFailedTypeConversionLastSetAttempt (null);
    }

    public EntryNodeManager getEntryNodeManager () {
        return m_entryNodeManager;
    }
    public int getLocationCategoryId () {
        return m_locationCategoryId;
    }
    public String getPipeDelimitedCSVRepresentation () {
        throw new RuntimeException ("PIM: EntryNode::getPipeDelimitedCSVRepresentation");
    }
    public String getXMLRepresentation () {
        throw new RuntimeException ("PIM: EntryNode::getXMLRepresentation");
    }

    public void setFailedTypeConversionLastSetAttempt (String failedTypeConversionLastSetAttempt) { 
        m_failedTypeConversionLastSetAttempt = failedTypeConversionLastSetAttempt;
        boolean entryNodeHasTypeConversionError = failedTypeConversionLastSetAttempt != null;
        // The manager is told in both directions, so passing null removes the node from the
        // failed-conversion tracking.
        getEntryNodeManager ().trackFailedTypeConversion (this, entryNodeHasTypeConversionError);

        if (entryNodeHasTypeConversionError) {
            boolean validationOn = getEntry ().getContainer ().bAnyValidation ();
               
            // The node is queued for validation only when there is an error and the entry's
            // container has validation on.
            if (validationOn) {
                getEntryNodeManager ().addToEntryNodesToValidate (this);
            }
        }
    }


    public boolean isUsingInheritedMultiOccurrenceGroupData() {
        return "\uf8ff".equals (getValue ());
    }

    IndexPath getIndexPath () {
        return m_indexPath;
    }

    public void invalidate() {
        m_invalid = true;
    }

    public boolean isInvalid() {
        return m_invalid;
    }

    public EntryNode addOccurrence() {
        if (!isMultiDir ()) {
            throw new AustinException ("attempted to add an occurence to a non multidir entrynode");
        }

        return m_entryNodeManager.addOccurrence (this);
    }

    int getMultiOccurrenceId() {
        IndexPath dip = getIndexPath ();

        // Passing -1 means no multi-occurrence id is taken from an entry path, only from the
        // IndexPath.
        return getEntry ().getModelBasedSerializedTree ().getMultiOccurrenceId (dip, -1 /*entryPathMultiOccurrenceId*/);
    }

    public boolean hasInheritedChildren () {
        return getInheritedChildren () != null;
    }
    
    /** returns a list of entry nodes that conform to the provided node derived path
     * of the model node, e.g.
     * getEntryNodes ("/foo/bar#1/baz")
     * getEntryNodes ("foo/bar#1");
     *
     * a level without "#" matches every child with that node name, including all
     * occurrences within multi-occurrence dirs.  a level "name#n" matches only the
     * n-th occurrence of that name within a multi-occurrence dir.
     */ 
    public ArrayList getEntryNodes (String sPath)
     throws AustinException
    {
        // For "/foo/bar#1/baz" this collects every "baz" under the second "bar" occurrence under
        // each "foo".
        ArrayList result = new ArrayList (50);

        getEntryNodesRecursive (sPath, result);
        return result;
    }

    private void getEntryNodesRecursive (String pathToMatch, List result)
     throws AustinException 
    {
        // base case
        if ((null == pathToMatch) || (pathToMatch.length () == 0)) {
            result.add (this);
            return;
        }

        // skip a leading "/"
        if (pathToMatch.charAt (0) == '/') {
            // A leading "/" is dropped, so "/foo/bar" and "foo/bar" match the same nodes. Repeated
            // slashes are each skipped.
            getEntryNodesRecursive (pathToMatch.substring (1), result);
            return;
        }
          
        EntryNode[] children = this.getChildren ();

        if (null == children) return;

        // split off the current level of the path and its optional occurrence index
        int firstSlashIndex = pathToMatch.indexOf ("/");
        String currentLevelOfPathToMatch = (firstSlashIndex < 0) ?
                                           pathToMatch :
                                           pathToMatch.substring (0, firstSlashIndex);

        int firstPoundBeforeSlashIndex = currentLevelOfPathToMatch.indexOf ("#");
        String nodeNameOfCurrentLevelOfPathToMatch = (firstPoundBeforeSlashIndex < 0) ?
                                                     currentLevelOfPathToMatch :
                                                     currentLevelOfPathToMatch.substring (0, firstPoundBeforeSlashIndex);

        // "#n" selects the n-th matching occurrence, counted from 0. A suffix that is not a number
        // is treated as 0 by checkInt. Without "#" the result is -1, meaning all occurrences.
        int occurrenceToMatch = ((firstPoundBeforeSlashIndex < 0) ?
                                 -1 :
                                 StringUtils.checkInt (currentLevelOfPathToMatch.substring (firstPoundBeforeSlashIndex + 1), 0));

        String restOfPathToMatch = (firstSlashIndex < 0) ?
                                   "" :
                                   pathToMatch.substring (firstSlashIndex + 1);

        // The counter is shared by all multi-dir children of this node, so "#n" counts matches
        // across every multi-dir in order, not per multi-dir.
        int occurrenceCount = 0;
        
        for (int i = 0; i < children.length; i++) {
            EntryNode childEntryNode = children[i];

            if (childEntryNode.isMultiDir ()) {
                EntryNode[] dirChildren = childEntryNode.getChildren ();

                if (dirChildren != null) {
                    for (int j = 0; j < dirChildren.length; j++) {
                        EntryNode dirChild = dirChildren[j];
                        String childEntryNodeNodeName = dirChild.getNode ().getName ();

                        if (nodeNameOfCurrentLevelOfPathToMatch.equals (childEntryNodeNodeName)) {
                            // we have a name match on the current level
                            if (occurrenceToMatch == -1) {
                                dirChild.getEntryNodesRecursive (restOfPathToMatch, result);
                            } else {
                                if (occurrenceCount == occurrenceToMatch) {
                                    dirChild.getEntryNodesRecursive (restOfPathToMatch, result);
                                    // The break only leaves the current multi-dir's loop. Later
                                    // children without "#" handling, which are non-multi-dirs, are
                                    // still matched by name and ignore the occurrence number.
                                    break;
                                }
                                ++occurrenceCount;
                            }
                        }

                    }
                } 
            } else {
                String childEntryNodeNodeName = childEntryNode.getNode ().getName ();

                if (nodeNameOfCurrentLevelOfPathToMatch.equals (childEntryNodeNodeName)) {
                    // we have a name match on the current level
                    childEntryNode.getEntryNodesRecursive (restOfPathToMatch, result);
                }

            }
        }
    }

    public boolean isLocationEntryNode() {
        return getLocationCategoryId () != -1;
    }

	public boolean isInheritanceDefined(){
        boolean res = false;

        RelationContainer[] conts = getEntry().getContainer().getRelationContainers();

        if (null != conts) {
            for  (int i = 0; i < conts.length; i++) {
                if (null != conts[i]){
                    INode node = getNode();
                    if (null != node){
                        // The result is true if any non-null relation container supports
                        // inheritance for the node. Null containers, a null container array, or a
                        // root node give false.
                        res = res || conts[i].supportsInheritanceForNode (node);
                    }
                }
            }

            return res;
        } else {
            return res;
        }

	}

    public boolean shouldUseMultiInheritance() {
        // This is true only when there are no own children at all (null) and this node's location
        // supports inheritance.
        return getOwnChildren () == null && supportsInheritance ();
    }

	/**
	 * The layout is model node id, location category id, pointer to final index, then every
	 * resolved parent index, each as two chars. A node with two parents gives 2 * (3 + 2) = 10
	 * chars. getNode() must be non-null here, so the root EntryNode cannot be serialized this way.
	 */
	public String getSerializedForm(){
        IndexPath ip = getIndexPath ();
        int[] parentIndices = ip.getResolvedParentIndices ();
        
        int numIntegers = 3 + parentIndices.length;
        StringBuffer sb = new StringBuffer (numIntegers * 2);

        appendInt (sb, getNode ().getId ());
        appendInt (sb, getLocationCategoryId ());
        appendInt (sb, ip.getPointerToFinalIndex ());

        for (int i = 0; i < parentIndices.length; i++) {
            int parentIndice = parentIndices[i];
            appendInt (sb, parentIndice);
        }

		return sb.toString();
	}

    // each int is written as two chars: upper 16 bits, then lower 16 bits
    private static void appendInt (StringBuffer sb, int i) {
        // Each int takes two chars, the upper 16 bits first and then the lower 16 bits. For
        // example, 0x00012345 is written as the chars 0x0001 and 0x2345. Negative values survive
        // the round trip: -1 becomes 0xFFFF, 0xFFFF.
        sb.append ((char) (i >>> 16));
        sb.append ((char) (i & 0xFFFF));
    }

    private static int readIntAt (String s, int index) {
        char upperChar = s.charAt (index);
        char lowerChar = s.charAt (index + 1);

        // Rebuilding the int relies on int overflow. For 0xFFFF, 0xFFFF this gives 0xFFFF0000 +
        // 0xFFFF = 0xFFFFFFFF, which is -1, so a global location id of -1 reads back correctly.
        // The string must hold at least index + 2 chars, or charAt throws.
        return (((int) upperChar) << 16) + (((int) lowerChar));
    }

	/**
	 * This reverses getSerializedForm. The first three ints are fixed; everything after them is
	 * parent indices.
	 */
	public static EntryNode getEntryNodeFromSerializedForm(EntryNodeManager enm, String serForm){
        final int CHAR_SERIALIZED_INTEGER_LENGTH = 2;
        int index = 0;
        //read modelNodeId
        int nodeId = readIntAt (serForm, index);
        index += CHAR_SERIALIZED_INTEGER_LENGTH;

        //read locationCategoryId
        int locationId = readIntAt (serForm, index);
        index += CHAR_SERIALIZED_INTEGER_LENGTH;

        //read lastIndex
        int pointerTolastIndex = readIntAt (serForm, index);
        // The manager's cache is keyed by the pointer to the final index. A cached node is
        // returned before the parent indices are parsed, so the id and location read above are not
        // compared with it.
        EntryNode existing = enm.getEntryNodeForPointerToFinalIndex (pointerTolastIndex);
        if (existing != null) {
            return existing;
        }

        // now read all parent indices
        final int FIRST_THREE = CHAR_SERIALIZED_INTEGER_LENGTH * 3;
        // The number of parent indices is (length - 6) / 2, so a 10-char form yields 2. A trailing
        // odd char is ignored by the integer division.
        final int sizeOfParentIndices = (serForm.length () - FIRST_THREE) / CHAR_SERIALIZED_INTEGER_LENGTH;

        int[] parentIndices = new int[sizeOfParentIndices];

        for (int i = 0; i < parentIndices.length; i++) {
            parentIndices[i] = readIntAt (serForm, FIRST_THREE + (i * CHAR_SERIALIZED_INTEGER_LENGTH));
        }

        ModelBasedSerializedTree mbst = enm.getModelBasedSerializedTree ();

        if (sizeOfParentIndices > 0) {
            // if the last parent index resolves to a value, it is redundant and is removed

            final int resolvedParentIndex = mbst.resolveJumps (parentIndices[sizeOfParentIndices - 1]);

            // A resolved last parent index that is a value must be the same index the pointer
            // refers to. If it differs, the form does not describe a real address and null is
            // returned. If it matches, that entry is dropped so the IndexPath is not built with
            // the leaf twice.
            if (mbst.isValue (resolvedParentIndex)) {
                // in this case, the 'lastIndex' and the last parent index should be the same
                // or... this is not a legit address!!!!!
                if (resolvedParentIndex != mbst.readIntAt (pointerTolastIndex)) {
                    return null;
                }

                int sizeOfNewParentIndices = sizeOfParentIndices - 1;
                final int[] newParentIndices = new int[sizeOfNewParentIndices];
                System.arraycopy (parentIndices, 0, newParentIndices, 0, sizeOfNewParentIndices);
                parentIndices = newParentIndices;
            }
        }

        IndexPath ip = new IndexPath (parentIndices, pointerTolastIndex, mbst);

        // The node is looked up by id from the entry. The new EntryNode is registered through
        // createAndCacheEntryNode, so the next call with the same pointer hits the cache above.
        INode node = enm.getEntry ().getNode (nodeId);

        return enm.createAndCacheEntryNode (node, ip, locationId);
    
	}
    static Class entryNodeClass;
    static Class loadClass(String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }
}
