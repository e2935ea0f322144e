/*
 * Compares two serialized trees with the same id and reports which position paths differ. The
 * paths are sorted into four lists under fixed string keys: leaves whose values changed, recorded
 * once per side, and children present on only one side. Each public entry point starts from one or
 * more paths: the empty path, the global and location roots of a model-based tree, or the
 * top-level path of each changed entry node. All of them feed one recursive walk that matches
 * directory children by identifier and descends into pairs found on both sides. The model-based
 * variants then turn the position paths into entry paths, using each side's own tree. A
 * per-instance counter records how many node pairs the walk visited.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.common.fastcollections.FastIntIterator;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PosPathChangeCalculator {
    
    /**
     * Incremented once per call of the recursive walk. Only the two-argument getChangedPosPaths
     * and clearNumberOfComparisons reset it, so calls through the other entry points accumulate.
     */
    private int m_numberComparisons;
    
    public Map getChangedPosPaths(SerializedTree stOld, SerializedTree stNew) {
        // Resetting here makes getNumberComparisons report the cost of this comparison alone.
        clearNumberOfComparisons();
        return getChangedPosPaths(PosPath.EMPTY_POS_PATH, stOld, stNew);
    }

    /**
     * Compares the subtrees found under the same starting path in both trees. MODIFIED_PATHS_OLD
     * and MODIFIED_PATHS_NEW are parallel, so entry i of one is the counterpart of entry i of the
     * other. PATHS_ONLY_IN_OLD and PATHS_ONLY_IN_NEW list children that exist on one side only.
     */
    public Map getChangedPosPaths(PosPath initialPosPath,
                                  SerializedTree stOld, SerializedTree stNew) {
        // Paths are only comparable between trees with the same id, so a mismatch is refused
        // before any lookup.
        if (stOld.getId() != stNew.getId()) {
            throw new AustinException(
                    "getChangedPosPaths() called when stOld.getId() != stNew.getId()");
        }
        List modifiedPosPathsOld = new ArrayList(); // List<PosPath>
        List modifiedPosPathsNew = new ArrayList(); // List<PosPath>
        List posPathsOnlyInOld = new ArrayList(); // List<PosPath>
        List posPathsOnlyInNew = new ArrayList(); // List<PosPath>

        // The walk fills the four lists in place. If the starting path is absent from the old
        // tree, all four lists come back empty; if it is absent from the new tree, a
        // RuntimeException is thrown.
        internalChangedPosPathTester(stOld, stNew, initialPosPath,
                initialPosPath, modifiedPosPathsOld, modifiedPosPathsNew,
                posPathsOnlyInOld, posPathsOnlyInNew);
        Map changedPosPathMap = new HashMap();
        changedPosPathMap.put("MODIFIED_PATHS_OLD", modifiedPosPathsOld);
        changedPosPathMap.put("MODIFIED_PATHS_NEW", modifiedPosPathsNew);
        changedPosPathMap.put("PATHS_ONLY_IN_OLD", posPathsOnlyInOld);
        changedPosPathMap.put("PATHS_ONLY_IN_NEW", posPathsOnlyInNew);
        return changedPosPathMap;
    }

    /**
     * Compares one matched pair of nodes and recurses into matched children. It appends to the
     * four caller-owned lists and returns nothing. The counter goes up before any check, so early
     * returns and exceptions are counted too.
     */
    private void internalChangedPosPathTester(SerializedTree stOld,
                                              SerializedTree stNew,
                                              PosPath posPathOld,
                                              PosPath posPathNew,
                                              List modifiedPosPathsOld,
                                              List modifiedPosPathsNew,
                                              List posPathsOnlyInOld,
                                              List posPathsOnlyInNew) { // WATCHOUT: MODIFIES THE INPUT
                                                                        // LISTS!
        // Invariant, posPathOld and posPathNew are the same size.  They are the
        // same because if they have an integer value for a child id, they must
        // also be the same, since they are surfaced and the surfaced list of
        // each side must be identical.
        
        m_numberComparisons++;
        
        // Both trees are looked up with base index 4 and followFinalMulti false, so each path
        // resolves the same way on each side. On a RecordingCollapsingModelBasedSerializedTree the
        // override of this lookup expands a collapsed location first, so a comparison can write to
        // either tree.
        int indexForNewSerializedTree = stNew.getIndexForPosPath(posPathNew, 4, false);
        if (stNew.isInvalidIndex(indexForNewSerializedTree)) {
            // Shouldn't be possible
            throw new RuntimeException("Invalid assertion: posPath "+posPathNew+" is invalid in "+stNew);
        }
        // The new side is looked up first: a path missing in new is an error, while a path missing
        // in old only ends this branch.
        int indexForOldSerializedTree = stOld.getIndexForPosPath(posPathOld, 4, false);
        if (stOld.isInvalidIndex(indexForOldSerializedTree)) {
            // stNew has a value for an Attr Path where stOld doesn't
            return;
        }
        // Indexes not above MAGIC_INDEX_BASE are not read from the byte array; they count as value
        // nodes and later reach the magic-index branches of valuesAreEqual.
        byte prefixOld = (indexForOldSerializedTree > SerializedTree.MAGIC_INDEX_BASE) ? stOld.readPrefixAt(indexForOldSerializedTree) : SerializedTree.PREFIX_VALUE;
        byte prefixNew = (indexForNewSerializedTree > SerializedTree.MAGIC_INDEX_BASE) ? stNew.readPrefixAt(indexForNewSerializedTree) : SerializedTree.PREFIX_VALUE;
        // A matched path must have the same kind of node on both sides; a directory against a
        // value aborts the whole comparison.
        if (prefixOld != prefixNew) {
            throw new AustinException("Found different prefixes for nodes in getChangedPosPathTester\n" + 
                    "posPathOld = " + posPathOld + "\n" + 
                    "indexOld = " + indexForOldSerializedTree + "\n" +
                    "stOld = " + stOld +
                    "posPathNew = " + posPathNew + "\n" +
                    "indexNew = " + indexForNewSerializedTree + "\n" +
                    "stNew = " + stNew + "\n" +
                    "prefixOld=" + prefixOld + "\n" + 
                    "prefixNew=" + prefixNew);
        }
        if ((prefixOld == SerializedTree.PREFIX_DIR) || 
            (prefixOld == SerializedTree.PREFIX_MULTI)) {
            // Decides below how children are named in their paths; groups and multis are otherwise
            // walked the same way.
            boolean isMultiOccurrence = prefixOld == SerializedTree.PREFIX_MULTI;
            // Both sides are a MULTI or a GROUP. Need to recursively walk children to 
            // determine differences. Doesn't tell you if all old or all new are deleted.
            FastIntIntHashMap oldChildIdentifiersToPositionAmongNonDeletedChildren = buildMapOfChildIdentifiersToPositionsAmongNonDeletedChildren(stOld, indexForOldSerializedTree);
            // Each map gives identifier to position for one side, so a child is matched by
            // identifier even when its position differs between the trees.
            FastIntIntHashMap newChildIdentifiersToPositionAmongNonDeletedChildren = buildMapOfChildIdentifiersToPositionsAmongNonDeletedChildren(stNew, indexForNewSerializedTree);
            FastIntIterator iterator = oldChildIdentifiersToPositionAmongNonDeletedChildren.keySetIterator();
            while (iterator.hasNext()) {
                int identifier = iterator.next();
                int positionAmongNonDeletedChildrenOld = oldChildIdentifiersToPositionAmongNonDeletedChildren.get(identifier);
                int positionAmongNonDeletedChildrenNew = newChildIdentifiersToPositionAmongNonDeletedChildren.get(identifier);
                // Integer.MIN_VALUE from the new map is treated as "identifier not in the new
                // directory". Such a child stays in the old map and is reported as old-only after
                // the loop.
                if (positionAmongNonDeletedChildrenNew != Integer.MIN_VALUE) {
                    // Children of a multi share MULTI_OCCURRENCE_ID in their path and are told
                    // apart by position; group children carry their own identifier. Each side uses
                    // its own position: a child at position 2 in old and 0 in new is compared
                    // under parent+(2) and parent+(0).
                    int childId = isMultiOccurrence ? PosPath.MULTI_OCCURRENCE_ID : identifier;
                    PosPath posPathForChildOld = posPathOld.append(positionAmongNonDeletedChildrenOld, childId);
                    PosPath posPathForChildNew = posPathNew.append(positionAmongNonDeletedChildrenNew, childId);
                    // This is a recursive call
                    internalChangedPosPathTester(stOld, stNew,
                            posPathForChildOld, posPathForChildNew,
                            modifiedPosPathsOld, modifiedPosPathsNew,
                            posPathsOnlyInOld, posPathsOnlyInNew);
                    // We've taken care of this child. Remove it, so only unique
                    // non-deleted children are identifers from these maps exist
                    // when this loop is finished.
                    iterator.remove();
                    newChildIdentifiersToPositionAmongNonDeletedChildren.remove(identifier);
                }
            }
            // -1 makes addPosPathsToList keep each child's own identifier; it substitutes only
            // when given MULTI_OCCURRENCE_ID.
            int nodeIdForMultiOccurrence = isMultiOccurrence ? PosPath.MULTI_OCCURRENCE_ID : -1;
            addPosPathsToList(oldChildIdentifiersToPositionAmongNonDeletedChildren, posPathOld, nodeIdForMultiOccurrence, posPathsOnlyInOld);
            addPosPathsToList(newChildIdentifiersToPositionAmongNonDeletedChildren, posPathNew, nodeIdForMultiOccurrence, posPathsOnlyInNew);
        } else {
            // Leaves reach here. Both paths are appended together, which keeps the two modified
            // lists the same length and aligned.
            if (!valuesAreEqual(stOld, indexForOldSerializedTree, stNew, indexForNewSerializedTree)) {
                modifiedPosPathsOld.add(posPathOld);
                modifiedPosPathsNew.add(posPathNew);
            }
        }
    }

    /**
     * Appends one child path per identifier left in the map, under parentPosPath. The map holds
     * only children not matched on the other side, because the caller removed the matched ones.
     */
    private static void addPosPathsToList(FastIntIntHashMap childIdentifiersToPositionAmongNonDeletedChildren, PosPath parentPosPath, int multiOccurrenceId, List posPathList) {
        FastIntIterator iterator = childIdentifiersToPositionAmongNonDeletedChildren.keySetIterator();
        while (iterator.hasNext()) {
            int identifier = iterator.next();
            int positionAmongNonDeletedChildren = childIdentifiersToPositionAmongNonDeletedChildren.get(identifier);
            PosPath posPathForChild = parentPosPath.append(positionAmongNonDeletedChildren, (multiOccurrenceId == PosPath.MULTI_OCCURRENCE_ID ? multiOccurrenceId : identifier));
            posPathList.add(posPathForChild);
        }
    }

    /**
     * Compares two leaf values that may be stored as bytes or as magic indexes. The stored-bytes
     * case compares raw bytes; the mixed case compares decoded objects.
     */
    private static boolean valuesAreEqual(SerializedTree stOld,
                                          int indexForOldSerializedTree,
                                          SerializedTree stNew,
                                          int indexForNewSerializedTree) {
        if (!SerializedTree.isMagicIndex(indexForOldSerializedTree) && !SerializedTree.isMagicIndex(indexForNewSerializedTree)) {
            // Neither index is a magic index
            int sizeOfDataAtIndexOld = stOld.getSizeOfDataAtIndexIncludingTypeAndPrefix(indexForOldSerializedTree);
            int sizeOfDataAtIndexNew = stNew.getSizeOfDataAtIndexIncludingTypeAndPrefix(indexForNewSerializedTree);
        
            // Different encoded lengths are treated as different values without reading any bytes.
            if (sizeOfDataAtIndexOld != sizeOfDataAtIndexNew) {
                return false;
            }
        
            // The +1 is for the detail bits.  We know they're both leaves, so we
            // don't have to worry about deleting the value.
            for (int i = 1; i < sizeOfDataAtIndexOld; i++) {
                // Offset 0 at each index is skipped; every later byte must match. With a size of 5
                // on both sides, offsets 1, 2, 3 and 4 are compared.
                if (stOld.m_byteArray[i + indexForOldSerializedTree] != stNew.m_byteArray[i + indexForNewSerializedTree]) {
                    return false;
                }
            }
            return true;
        } else {
            if (SerializedTree.isMagicIndex(indexForOldSerializedTree) && SerializedTree.isMagicIndex(indexForNewSerializedTree)) {
                // Both indexes are magic indexes
                if (indexForOldSerializedTree == indexForNewSerializedTree) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // One of them is a magic index.
                boolean oneIsMagic;
                if (SerializedTree.isMagicIndex(indexForOldSerializedTree)) {
                    oneIsMagic = true;
                } else {
                    oneIsMagic = false;
                }
                // The other side's value is decoded and compared with == against the magic value,
                // so only the identical object counts as equal.
                if (oneIsMagic) {
                    Object two = stNew.get(indexForNewSerializedTree, false);
                    Object one = SerializedTree.getMagicValueForIndex(indexForOldSerializedTree);
                    return one == two;
                } else {
                    Object one = stOld.get(indexForOldSerializedTree, false);
                    Object two = SerializedTree.getMagicValueForIndex(indexForNewSerializedTree);
                    return one == two;
                }
            }
        }
    }

    /**
     * Maps each child identifier of the directory at baseIndexOfParent to a running position. No
     * entry is skipped, so the position equals the entry's place in the directory: identifiers 7,
     * 3, 9 map to 0, 1, 2.
     */
    private static FastIntIntHashMap buildMapOfChildIdentifiersToPositionsAmongNonDeletedChildren(SerializedTree st, int baseIndexOfParent) {
        FastIntIntHashMap childIdentifiersToPositionAmongNonDeletedChildren = new FastIntIntHashMap();
        int directoryCountIncludingDeleted = st.readDirCount(baseIndexOfParent);
        int childPositionAmongNonDeletedChildren = 0;
        for (int childPositionIncludingDeleted = 0; childPositionIncludingDeleted < directoryCountIncludingDeleted; childPositionIncludingDeleted++) {
            int childIdentifier = st.readDirChildIdForChildPosition(baseIndexOfParent, childPositionIncludingDeleted);
            // A repeated identifier would make matching by identifier ambiguous, so it aborts the
            // comparison.
            if (childIdentifiersToPositionAmongNonDeletedChildren.containsKey(childIdentifier)) {
                throw new AustinException("Duplicate identifier '" + childIdentifier + "' found in directory at index " + baseIndexOfParent + "\n" + "SerializedTree = " + st + "\nNew serialized form may not be implemented yet.");
            }
            childIdentifiersToPositionAmongNonDeletedChildren.put(childIdentifier, childPositionAmongNonDeletedChildren);
            childPositionAmongNonDeletedChildren++;
        }
        return childIdentifiersToPositionAmongNonDeletedChildren;
    }


    /**
     * Compares the global and location sections separately, then appends the location lists to the
     * global lists key by key and returns the global map. The counter is not cleared here. Each
     * key gets the same appends, so the modified lists stay aligned.
     */
    public Map getChangedPosPathsModelBased(SerializedTree stOld, SerializedTree stNew) {
        Map globalChangedPosPaths = getChangedPosPaths(ModelBasedSerializedTree.GLOBAL_POS_PATH, stOld, stNew);
        Map locationChangedPosPaths = getChangedPosPaths(ModelBasedSerializedTree.LOCATION_POS_PATH, stOld, stNew);
        Set keys = globalChangedPosPaths.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            // Both maps come from getChangedPosPaths and carry the same four keys, so every get
            // finds a list.
            List posPaths = (List) globalChangedPosPaths.get(key);
            posPaths.addAll((List)locationChangedPosPaths.get(key));
        }
        return globalChangedPosPaths;
    }

    /**
     * This method generates changed pos paths based only on a specific set of 
     * possibly changed entry nodes, comparing the trees below the top-level 
     * pos path of each of them.
     */
    private Map getChangedPosPathsModelBasedWithChangedEntryNodes(RecordingCollapsingModelBasedSerializedTree oldMbst, 
                                                                  RecordingCollapsingModelBasedSerializedTree newMbst, 
                                                                  Set changedEntryNodes, 
                                                                  EntryPathManager entryPathManager) {
        // The same four keys as getChangedPosPaths, so the per-path results can be appended key by
        // key.
        Map allChangedPosPaths = new HashMap();
        allChangedPosPaths.put("MODIFIED_PATHS_OLD", new LinkedList());
        allChangedPosPaths.put("MODIFIED_PATHS_NEW", new LinkedList());
        allChangedPosPaths.put("PATHS_ONLY_IN_OLD", new LinkedList());
        allChangedPosPaths.put("PATHS_ONLY_IN_NEW", new LinkedList());
        
        // Convert the set of EntryNode to PosPath
        Set topLevelPosPaths = convertChangedEntryNodesToTopLevelPosPaths(changedEntryNodes, entryPathManager);
        Iterator iterator = topLevelPosPaths.iterator();
        while (iterator.hasNext()) {
            PosPath topLevelPosPath = (PosPath)iterator.next();
            // Each comparison here goes through the overload that does not reset the counter, so
            // the count covers all top-level paths together.
            Map changedPosPathsForSingleTopLevel = getChangedPosPaths(topLevelPosPath, oldMbst, newMbst);
            
            // Concatenate all the individual change paths for a given top level 
            // attribute into one concatenated changed pos path approximation.
            Set keys = allChangedPosPaths.keySet();
            Iterator changedPosPathIterator = keys.iterator();
            while (changedPosPathIterator.hasNext()) {
                Object key = changedPosPathIterator.next();
                List posPaths = (List) allChangedPosPaths.get(key);
                posPaths.addAll((List)changedPosPathsForSingleTopLevel.get(key));
            }
        }
        return allChangedPosPaths;
    }

    
    /**
     * For each entry node, finds the ancestor directly below its spec's root node and builds that
     * ancestor's absolute position path. The path is in the global section or in a location
     * section, depending on the entry node's location ids.
     */
    Set convertChangedEntryNodesToTopLevelPosPaths(Collection changedEntryNodes, EntryPathManager entryPathManager) {
        Set topLevelPosPaths = new HashSet();
        Iterator iterator = changedEntryNodes.iterator();
        while (iterator.hasNext()) {
            EntryNode entryNode = (EntryNode)iterator.next();
            // find the top level child below this node's root
            INode childNode = entryNode.getNode();
            INode parentNode = childNode.getParent();
            INode rootNode = childNode.getSpec().getRootNode();
            // Climbs until the parent is the spec root; childNode is then the top-level node. A
            // node whose parent is already the root is its own top-level node.
            while (parentNode != rootNode) {
                childNode = parentNode;
                parentNode = parentNode.getParent();
            }
            INode topLevelNode = childNode;
            
            PosPath ppAbsolute = null;
            ISpec spec = topLevelNode.getSpec();
            String relativePath = topLevelNode.getRelativePath();
            int locationId = entryNode.getLocationCategoryId();
            // A location category id of -1 selects the global section.
            if (locationId == -1) {
                ppAbsolute = entryPathManager.getGlobalAbsolutePosPathFromSpecAndAttrPath(spec, relativePath);
            } else {
                int locationCategoryTreeId = entryNode.getLocationCategoryTreeId();
                
                // Without a category tree id no location path can be built, so the node
                // contributes nothing.
                if (locationCategoryTreeId == -1) {
                    // We can't do more work here
                    continue;
                }
                ppAbsolute = entryPathManager.getLocationAbsolutePosPath(spec, relativePath, locationCategoryTreeId, locationId);
            }
            // The set collapses duplicate top-level paths from sibling entry nodes.
            topLevelPosPaths.add(ppAbsolute);
        }
        return topLevelPosPaths;
    }

    /**
     * Full model-based comparison, followed by translation of every position path into an entry
     * path.
     */
    public Map getChangedEntryPaths(ModelBasedSerializedTree stOld, ModelBasedSerializedTree stNew) {
        Map changedPosPaths = getChangedPosPathsModelBased(stOld, stNew);
        return convertChangedPosPathsToChangedEntryPaths(changedPosPaths, stOld, stNew);
    }

    public Map getChangedEntryPathsBasedOnChangedEntryNodes(RecordingCollapsingModelBasedSerializedTree oldMbst, 
                                                            RecordingCollapsingModelBasedSerializedTree newMbst, 
                                                            Set changedEntryNodes, 
                                                            EntryPathManager entryPathManager) {
        Map changedPosPaths = getChangedPosPathsModelBasedWithChangedEntryNodes(oldMbst, newMbst, changedEntryNodes, entryPathManager);
        // The trees passed here are the ones just compared, and possibly expanded by it, so the
        // entry paths are resolved against that state.
        return convertChangedPosPathsToChangedEntryPaths(changedPosPaths, oldMbst, newMbst);
    }

    /**
     * Old lists are resolved against the old tree and new lists against the new tree, because a
     * position path is only meaningful in the tree it came from.
     */
    private Map convertChangedPosPathsToChangedEntryPaths(Map changedPosPaths, ModelBasedSerializedTree stOld, ModelBasedSerializedTree stNew) {
        Map changedAttributes = new HashMap();
        List modifiedPosPathsOld = (List) changedPosPaths.get("MODIFIED_PATHS_OLD");
        changedAttributes.put("MODIFIED_PATHS_OLD", ModelBasedSerializedTree.substituteEntryPathsForPosPaths(modifiedPosPathsOld, stOld));

        List modifiedPosPathsNew = (List) changedPosPaths.get("MODIFIED_PATHS_NEW");
        changedAttributes.put("MODIFIED_PATHS_NEW", ModelBasedSerializedTree.substituteEntryPathsForPosPaths(modifiedPosPathsNew, stNew));

        List posPathsOnlyInOld = (List) changedPosPaths.get("PATHS_ONLY_IN_OLD");
        changedAttributes.put("PATHS_ONLY_IN_OLD", ModelBasedSerializedTree.substituteEntryPathsForPosPaths(posPathsOnlyInOld, stOld));

        List posPathsOnlyInNew = (List) changedPosPaths.get("PATHS_ONLY_IN_NEW");
        changedAttributes.put("PATHS_ONLY_IN_NEW", ModelBasedSerializedTree.substituteEntryPathsForPosPaths(posPathsOnlyInNew, stNew));

        return changedAttributes;
    }

    /**
     * Walk calls counted since the last reset.
     */
    public int getNumberComparisons() {
        return m_numberComparisons;
    }

    public void clearNumberOfComparisons() {
        m_numberComparisons = 0;
    }

}
