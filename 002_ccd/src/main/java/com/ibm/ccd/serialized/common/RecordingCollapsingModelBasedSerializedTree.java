/*
 * Keeps the location sections of a model-based serialized tree collapsed until they are used. A
 * new location gets only a collapsed marker in its category tree's directory. A lookup that lands
 * on a marker expands the location and repeats the lookup. Expanding appends, at the trailing
 * cursor, a one-entry directory and a root node filled with unset values. Before persisting, a
 * copy is taken; unless validation errors are recorded, locations without data are collapsed back
 * to the marker and the copy is garbage collected.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.fastcollections.FastIntObjectProcedure;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.element.interfaces.ICachedNodeProvider;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.interfaces.IModelNode;

import java.util.List;

/**
 * ModelBasedSerializedTree which records empty locations as collapsed and 
 * expands them lazily when they are accessed.
 */
public class RecordingCollapsingModelBasedSerializedTree extends
ModelBasedSerializedTree {

    /**
     * Byte arrays whose version bytes read 1 are migrated to version two; any other array is
     * passed through unchanged with the given version and cursor.
     */
    protected MigrationResult checkForMigration(int version, byte[] byteArray,
            int trailingCursor) {
        if (SerializedTree.getVersionFromVersionBytes(byteArray) == 1) {
            return SerializedTreeMigratorVersionOneToVersionTwo
                    .migrateVersionOneToVersionTwo(byteArray, trailingCursor);
        }
        return new MigrationResult(version, byteArray, trailingCursor);
    }

    public RecordingCollapsingModelBasedSerializedTree(List globalSpecs,
            RelationContainer[] locationContainers, byte[] serializedBytes,
            ICachedNodeProvider nodeProvider, ILightCategoryTreeFactory lightCategoryTreeFactory,
            ISequenceGenerator sequenceGenerator, EntryNodeManager entryNodeManager) {
        super(globalSpecs, locationContainers, serializedBytes, nodeProvider, lightCategoryTreeFactory, sequenceGenerator, entryNodeManager);
    }
    
    public RecordingCollapsingModelBasedSerializedTree(
            ModelBasedSerializedTree original, EntryNodeManager entryNodeManager) {
        super(original, entryNodeManager);
    }

    /**
     * Writes only the marker, so no content bytes for the location exist until it is expanded.
     */
    void addOneLocationHelper(int newBaseIndexForCategoryTree, int categoryId,
            int posCategory, IModelNode specRootNode) {
        /*
         * The only thing we need to do is mark the new location as collapsed
         * in the category tree's directory; it is expanded when first accessed.
         */
        writeDirIndexForChild(newBaseIndexForCategoryTree, posCategory,
                INDEX_COLLAPSED);
    }

    /*
     * If the path lies in a collapsed location, the location is expanded and
     * the lookup is repeated.
     */
    IndexPath getIndexPathForTruncatedPosPath(PosPath posPath,
            int startingBaseIndex, boolean followFinalMulti, int posPathDepth) {
        IndexPath indexPath = super.getIndexPathForTruncatedPosPath(posPath,
                startingBaseIndex, followFinalMulti, posPathDepth);
        // A collapsed result means the path runs into an unexpanded location. Expanding it
        // rewrites the directory slot, so the repeated lookup follows real data.
        if (indexPath.isCollapsed()) {
            expandLocation(posPath.getLocationCategoryTreeId(), posPath
                    .getLocationId());
            indexPath = super.getIndexPathForTruncatedPosPath(posPath,
                    startingBaseIndex, followFinalMulti, posPathDepth);
        }
        return indexPath;
    }

    int getIndexForPosPath(PosPath posPath, int startingBaseIndex,
            boolean followFinalMulti) {

        int index = super.getIndexForPosPath(posPath, startingBaseIndex,
                followFinalMulti);
        // Same retry for single-index lookups. After expansion the slot no longer holds
        // INDEX_COLLAPSED, so at most one expansion happens per call.
        if (index == INDEX_COLLAPSED) {
            expandLocation(posPath.getLocationCategoryTreeId(), posPath
                    .getLocationId());
            index = super.getIndexForPosPath(posPath, startingBaseIndex,
                    followFinalMulti);
        }
        return index;
    }

    /**
     * Resolves the category tree's base index and the category's directory position, then expands
     * that slot. Without a location container for ctrId, nothing is written.
     */
    void expandLocation(int ctrId, int catId) {
        int ctrBaseIndex = getCtrIdToCtrBaseIndex()
                .get(ctrId);
        int catPosition = getCategoryIdToCategoryPostition()
                .get(catId);

        RelationContainer rc = (RelationContainer) getCtrIdToLocationContainer()
                .get(ctrId);
        if (rc != null) {
            ISpec spec = rc.getSpec();
            IModelNode specRootNode = spec.getRootNode();
            _expandLocation(ctrBaseIndex, catId, catPosition, specRootNode);
        }

    }

    private void _expandLocation(int ctrBaseIndex, int catId, int catPosition,
            IModelNode specRootNode) {
        // Only a slot holding INDEX_COLLAPSED is expanded, so calling this on an already expanded
        // location changes nothing.
        int catBaseIndex = readDirIndexForChild(ctrBaseIndex, catPosition);
        /*
         * Lazily expand collapsed locations
         */
        if (catBaseIndex == INDEX_COLLAPSED) {
            // The expanded location is appended at the end of the data, and the slot is pointed at
            // it before anything is written there.
            catBaseIndex = getTrailingCursor();
            writeDirIndexForChild(ctrBaseIndex, catPosition, catBaseIndex);
            /*
             * Expand the location in the category so the content can be written
             */
            writePrefixAt(catBaseIndex, PREFIX_DIR);
            /*
             * The only thing in the directory will be the root node
             */
            writeDirCount(catBaseIndex, 1);
            // The cursor is moved past the one-entry directory first, so the root node is written
            // right after it instead of over it.
            moveTrailingCursor(catBaseIndex
                    + SerializedTree.computeDirectoryLength(1));

            int specBaseIndex = getTrailingCursor();
            // Entry 0 of the new directory links the spec root node's id to the root node's base
            // index.
            writeDirIdForChild(catBaseIndex, 0, specRootNode.getId());
            writeDirIndexForChild(catBaseIndex, 0, specBaseIndex);
            // Fill the new root entry node with unset values
            populateChildNodesWithUnsetValueBasedOnGroupModelNode(specBaseIndex,
                    specRootNode, false);
            // Records where this category's root node starts.
            getCategoryIdToCategorySpecRootNodeBaseIndex()
                    .put(catId, specBaseIndex);

            // Records the expansion through rememberLocationHasData, which is the state the
            // collapse procedure checks with locationHasData.
            rememberLocationHasData(catId, -1);
        }
    }

    void expandEmptyLocations() {
        FastIntObjectProcedure proc = new LocationsSpecsExpandProcedure();
        getCtrIdToLocationContainer()
                .forEachEntry(proc);
    }

    void collapseEmptyLocations() {
        FastIntObjectProcedure proc = new LocationsSpecsCollapseProcedure();
        getCtrIdToLocationContainer()
                .forEachEntry(proc);
    }

    /**
     * Works on a copy, so this tree keeps its expanded locations and its non-persistent
     * attributes.
     */
    public byte[] getSerializedFormToPersist() {
        /*
         * clone the serialized form of this so that we can persist back to it
         * and be able to handle concurrent calls to this method
         */
        RecordingCollapsingModelBasedSerializedTree mbst = new RecordingCollapsingModelBasedSerializedTree(
                this, null);
        // The copy has a null entry node manager, so this tree's entry node paths decide which
        // attributes are unset.
        mbst.unsetNonPersistentAttributesBasedOnEntryNodePathsFromAnotherTree(this);
        int numberOfValidationErrors = getPersistedValidationErrorEntryNodeCount();
        // The error count is read from this tree. If any errors are recorded, the copy is returned
        // without collapsing or garbage collection.
        if (numberOfValidationErrors > 0) {
            return mbst.getSerializedForm();
        }
        // Collapsing only rewrites directory slots to the marker. The bytes returned come from the
        // tree produced by garbageCollect(false).
        mbst.collapseEmptyLocations();
        SerializedTree cleanMbst = mbst.garbageCollect(false);
        return cleanMbst.getSerializedForm();
    }

    byte[] getGarbageCollectedSerializedForm(RecordingCollapsingModelBasedSerializedTree mbst, boolean forceGC) {
        return mbst.garbageCollect(forceGC).getSerializedForm();
    }

    class LocationsSpecsExpandProcedure implements FastIntObjectProcedure {
        public boolean execute(int ctrId, Object value) {
            RelationContainer rc = (RelationContainer) value;
            ISpec spec = rc.getSpec();
            IModelNode specRootNode = spec.getRootNode();

            int ctrBaseIndex = getCtrIdToCtrBaseIndex()
                    .get(ctrId);
            // Integer.MIN_VALUE means no base index is recorded for this category tree, so there
            // are no locations to expand. The procedure returns true in both branches.
            if (ctrBaseIndex != Integer.MIN_VALUE) {
                int countCategories = readDirCount(ctrBaseIndex);
                for (int i = 0; i < countCategories; i++) {
                    int catId = readDirChildIdForChildPosition(ctrBaseIndex, i);
                    // The loop index is the category's directory position, which _expandLocation
                    // uses to read and write its slot.
                    _expandLocation(ctrBaseIndex, catId, i, specRootNode);
                }
                return true;
            }
            return true;
        }
    }

    class LocationsSpecsCollapseProcedure implements FastIntObjectProcedure {
        public boolean execute(int categoryTreeId, Object value) {

            int ctrBaseIndex = getCtrIdToCtrBaseIndex()
                    .get(categoryTreeId);
            if (ctrBaseIndex != Integer.MIN_VALUE) {
                int countCategories = readDirCount(ctrBaseIndex);
                for (int i = 0; i < countCategories; i++) {
                    int catId = readDirChildIdForChildPosition(ctrBaseIndex, i);
                    int catBaseIndex = readDirIndexForChild(ctrBaseIndex, i);
                    // Slots already holding the marker are left alone. Expanded locations without
                    // recorded data are set back to the marker.
                    if (catBaseIndex != INDEX_COLLAPSED) {
                        if (!locationHasData(catId)) {
                            writeDirIndexForChild(ctrBaseIndex, i,
                                    INDEX_COLLAPSED);
                        }
                    }
                }
                return true;
            }
            return true;
        }
    }

}
