/*
 * Keeps an editable serialized byte tree whose layout is kept in step with spec models. The
 * top-level directory has four sections: global attributes with one directory per global spec,
 * associations, location attributes grouped by category tree and then by category, and meta data
 * holding the highest spec version seen and the entry nodes awaiting validation. A tree is either
 * parsed from bytes and reconciled with the current models through syncToModel, or built empty
 * with unset values from the models. Category tree and category positions and base indices are
 * cached in int maps that are built lazily from the bytes and updated on every add, remove or
 * directory move. Location reads can fall back to the nearest ancestor category that holds data
 * when the relation container supports inheritance.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.common.fastcollections.FastIntIntProcedure;
import com.ibm.ccd.common.fastcollections.FastIntIterator;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.fastcollections.FastObjectIntHashMap;
import com.ibm.ccd.common.fastcollections.FastObjectIntProcedure;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.InheritanceValue;
import com.ibm.ccd.element.common.TypeConversionException;
import com.ibm.ccd.element.interfaces.ICachedNodeProvider;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.interfaces.IModelNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Directory moves are expressed with writeJump plus the pointer slot that referenced the old base,
 * so every method that relocates a directory must also refresh any cached base index kept here.
 */
public class ModelBasedSerializedTree extends EditableSerializedTree {
	/**
	 * Callback used by the pipe-delimited CSV methods to turn a stored value into its printed
	 * form, given the model node that owns it.
	 */
	public static interface TransformValue {
		Object execute(INode node, Object value);
	}
	
	/**
	 * Callback for forEachLocation; it receives the category tree id and position together with
	 * the category id and position, and its boolean result is handed back to the underlying map
	 * iteration.
	 */
	public static interface LocProcedure {
		boolean execute(int ctrId, int ctrPos, int catId, int catPos);
	}
	
	/**
	 * Visits each (spec name, spec position) entry of the global position cache and re-syncs the
	 * byte structure of only those specs whose model changed after the stored maximum spec
	 * version, counting them.
	 */
	final class GlobalSpecsProcedure implements FastObjectIntProcedure {
		/**
		 * Number of specs actually re-synced during one forEachEntry pass; read back by
		 * syncGlobalToModel.
		 */
		private int m_countSpecsTraversed = 0;
		private final int m_globalAttrsBaseIndex;
		private final int m_maxVersion;
		
		public GlobalSpecsProcedure(int globalAttrsBaseIndex, int maxVersion) {
			m_globalAttrsBaseIndex = globalAttrsBaseIndex;
			m_maxVersion = maxVersion;
		}
		
		public final int getCountSpecsTraversed() {
			return m_countSpecsTraversed;
		}
		
		/**
		 * Finds the slot in the global directory that points at this spec's directory and follows
		 * it, passing both the base and the slot so a relocating sync can redirect the slot; it
		 * always returns true so every entry is visited.
		 */
		public final boolean execute(Object key, int specPosition) {
			String specName = (String)key;
			ISpec spec = (ISpec)m_globalSpecNameToSpec.get(specName);
			int pointerToFinalBaseIndex = getPointerToIndexForChild(m_globalAttrsBaseIndex, specPosition);
			int specBaseIndex = readIntAt(pointerToFinalBaseIndex);
			
			// Example: with a stored maximum of 7, a spec at version 9 is re-synced and counted,
			// while a spec at version 7 is skipped.
			if (spec.getLastModificationVersionId() > m_maxVersion) {
				syncToModel(spec.getRootNode(), specBaseIndex, false, pointerToFinalBaseIndex);
				++m_countSpecsTraversed;
			}
			
			return true;
		}
	}
	
	private static final Logger m_logger = Logger.getLogger(ModelBasedSerializedTree.class.getName());
	
	/**
	 * Positions of the four sections as children of the top-level directory;
	 * NUMBER_GLOBAL_SECTIONS is both the count written into that directory and the base argument
	 * passed to the index path lookups.
	 */
	public static final int GLOBAL_ATTRIBUTES_SECTION_POS = 0;
	private static final int ASSOCIATIONS_SECTION_POS = 1;
	public static final int LOCATION_ATTRIBUTES_SECTION_POS = 2;
	private static final int META_DATA_SECTION_POS = 3;
	private static final int NUMBER_GLOBAL_SECTIONS = 4;

	/**
	 * Directory child ids written for each section, which PosPaths carry alongside the section
	 * positions.
	 */
	private static final int META_DATA_SECTION_ID = -999;
	public static final int GLOBAL_ATTRIBUTES_SECTION_ID = -1000;
	private static final int ASSOCIATIONS_SECTION_ID = -1001;
	public static final int LOCATION_ATTRIBUTES_SECTION_ID = -1002;

	//DO NOT CHANGE - IMPLIED IN idsAt() calls below.
	public static final int GLOBAL_SPEC_ROOT_NODE_ID_DIR_DEPTH = 1;
	/**
	 * Depths within a location path: 0 is the section, 1 the category tree, 2 the category and 3
	 * the spec root under that category.
	 */
	public static final int TOP_DIR_DEPTH = 0;
	public static final int LOCATION_CATEGORY_TREE_DIR_DEPTH = 1;
	public static final int LOCATION_CATEGORY_ID_DIR_DEPTH = 2;
	public static final int LOCATION_SPEC_ROOT_NODE_ID_DIR_DEPTH = 3;

	//meta data storage
	private static final int META_DATA_ROOT_MODEL_NODE_ID = -998;
	/**
	 * Child positions under the meta data root; they match the order in which the static block
	 * adds the children.
	 */
	private static final int META_DATA_MAX_SPEC_VERSION_NODE_POS = 0;
	private static final int META_DATA_ENTRY_NODES_TO_VALIDATE_NODE_POS = 1;
    //these must all be distinct
	private static final int META_DATA_MAX_SPEC_VERSION_NODE_ID = -996;
	/**
	 * Node ids and the data position for the multi-occurrence directory of pending validation
	 * entry nodes, written by persistEntryNodesToValidate.
	 */
	static final int META_DATA_ENTRY_NODES_TO_VALIDATE_NODE_ID = -995;
	static final int META_DATA_ENTRY_NODES_TO_VALIDATE_DATA_NODE_ID = -994;
	static final int META_DATA_ENTRY_NODES_TO_VALIDATE_DATA_NODE_POS = 0;

	//PosPaths are typically extended based on these values
	static final PosPath ROOT_POS_PATH = PosPath.EMPTY_POS_PATH;
	/**
	 * Each base PosPath pairs an array of positions with an array of ids of the same length;
	 * longer paths are built from these with append.
	 */
	static final PosPath GLOBAL_POS_PATH = new PosPath(new int[] { GLOBAL_ATTRIBUTES_SECTION_POS }, new int[] { GLOBAL_ATTRIBUTES_SECTION_ID });
	
	static final PosPath LOCATION_POS_PATH = new PosPath(new int[] { LOCATION_ATTRIBUTES_SECTION_POS }, new int[] { LOCATION_ATTRIBUTES_SECTION_ID });

	static final PosPath ASSOCIATIONS_POS_PATH = new PosPath(new int[] { ASSOCIATIONS_SECTION_POS }, new int[] { ASSOCIATIONS_SECTION_ID });
	private static final PosPath META_DATA_POS_PATH = new PosPath(new int[] { META_DATA_SECTION_POS }, new int[] { META_DATA_SECTION_ID });
	
	/**
	 * Meta data section, child 0: the max spec version value; the entry nodes path is meta data
	 * section, child 1.
	 */
	static final PosPath META_DATA_MAX_SPEC_VERSION_POS_PATH = META_DATA_POS_PATH.append(META_DATA_MAX_SPEC_VERSION_NODE_POS, META_DATA_MAX_SPEC_VERSION_NODE_ID);
	static final PosPath META_DATA_ENTRY_NODES_TO_VALIDATE_POS_PATH = META_DATA_POS_PATH.append(META_DATA_ENTRY_NODES_TO_VALIDATE_NODE_POS, META_DATA_ENTRY_NODES_TO_VALIDATE_NODE_ID);

	static final String ROOT_ATTRIBUTE_PATH = "/";

	// Index path optimisation
	static final int GLOBAL_POS_PATH_POINTER_TO_INDEX = 13;

	/**
	 * Tri-state values kept per location in m_locationIdsWithData: -1 means no data, 0 means not
	 * known and forces a rescan, 1 means at least one non-unset value.
	 */
	static final int NO_DATA_FOR_SURE = -1;
	static final int DATA_POSSIBLY = 0;
	static final int DATA_FOR_SURE = 1;

	/**
	 * Model template for the meta data section, shared by every instance;
	 * populateChildNodesWithUnsetValueBasedOnGroupModelNode builds the meta data directory from
	 * it.
	 */
	static ModelNode m_metaDataRootModelNode = new ModelNode(META_DATA_ROOT_MODEL_NODE_ID, "root", (byte) 103);
	static ModelNode m_metaDataEntryNodesToValidateModelNode;
	static ModelNode m_metaDataEntryNodesToValidateDataModelNode;

	static {
		// Added first, so it lands at META_DATA_MAX_SPEC_VERSION_NODE_POS.
		ModelNode metaDataMaxVersionModelNode = new ModelNode(META_DATA_MAX_SPEC_VERSION_NODE_ID, "Serialization Version", (byte) 105);
		m_metaDataRootModelNode.addChild(metaDataMaxVersionModelNode);

		// Multi-occurrence model node allowing zero to Integer.MAX_VALUE occurrences, added second
		// so it lands at position 1.
		m_metaDataEntryNodesToValidateModelNode = new ModelNode(
			META_DATA_ENTRY_NODES_TO_VALIDATE_NODE_ID, 		
			"Pending Validation Entry Nodes, Serialized", 
			(byte) 115, 
			0, // 0 validations
			Integer.MAX_VALUE, // any number of validations 
			META_DATA_ENTRY_NODES_TO_VALIDATE_DATA_NODE_POS); // pos indicates the data node of interest

		m_metaDataRootModelNode.addChild(m_metaDataEntryNodesToValidateModelNode);
	}

	/**
	 * Spec name to ISpec; cleared and rebuilt by initSpecCaches together with the two position
	 * caches.
	 */
	Map m_globalSpecNameToSpec = new HashMap();

	/**
	 * Location caches, each null until a getter calls initLocationsCaches, which rebuilds all of
	 * them from the bytes together.
	 */
	private FastIntObjectHashMap m_ctrIdToLocationContainer;
	private FastIntIntHashMap m_ctrIdToCtrBaseIndex;
	private FastIntIntHashMap m_ctrIdToCtrPosition;
	private FastIntIntHashMap m_ctrIdToCtrPointerToBaseIndex;
	private FastIntIntHashMap m_categoryIdToCategorySpecRootNodeBaseIndex;
	private FastIntIntHashMap m_categoryIdToCategoryPostition;
	private FastIntIntHashMap m_categoryIdToCategoryTreeId;
	
	/**
	 * Order of this list fixes each global spec's child position in the global attributes
	 * directory.
	 */
	private List m_globalSpecs;
	// a hook for finding the static model
	final ICachedNodeProvider m_nodeProvider;

	private RelationContainer[] m_locationContainers; 
	private ILightCategoryTreeFactory m_lightCategoryTreeFactory;
	/**
	 * Consulted by getLightCategoryTree before the factory is asked.
	 */
	private FastIntObjectHashMap m_ctrIdToLightCategoryTree;

	// Caches for fast access to the Attribute Syntax compatible structure of global specs
	private final FastIntObjectHashMap m_globalSpecPositionToSpec = new FastIntObjectHashMap();
	private FastObjectIntHashMap m_globalSpecNameToSpecPosition = new FastObjectIntHashMap();

	/**
	 * Keyed by location (category) id.
	 */
	private FastIntIntHashMap m_locationIdsWithData = new FastIntIntHashMap();//int(-1,0,1)
	
	private EntryNodeManager m_entryNodeManager;
	private int m_countSpecsTraversed;

	/**
	 * Containers and the factory are stored before either initialisation path because both read
	 * them. With bytes, the tree is parsed and reconciled with the models; without, an empty
	 * layout is built, and initCaches must run before updateMaxSpecVersion because that method
	 * reads the spec cache.
	 */
	public ModelBasedSerializedTree(List globalSpecs, RelationContainer[] locationContainers, 
					byte[] serializedBytes, ICachedNodeProvider nodeProvider,
					ILightCategoryTreeFactory lightCategoryTreeFactory, 
					ISequenceGenerator sequenceGenerator,
					EntryNodeManager entryNodeManager) {
		
		super(false, sequenceGenerator);
				
		m_nodeProvider = nodeProvider;
		// Copied for the empty-tree path; the parsed path replaces it with the supplied list in
		// syncSecondarySpecsList.
		m_globalSpecs = new ArrayList(globalSpecs);
		
		setLocationContainers(locationContainers);
		setLightCategoryTreeFactory(lightCategoryTreeFactory);

		this.m_sequenceGenerator = sequenceGenerator;
		this.m_entryNodeManager = entryNodeManager;

		if (serializedBytes != null) {
			initializeNonEmptyModelBasedSerializedTree(serializedBytes, globalSpecs);
		} else {
			initializeEmptySerializedTree();
			initCaches();
			updateMaxSpecVersion();
		}
		m_modCount++;
	}

	/**
	 * Forwards a moved pointer slot to the entry node manager so its cached pointers follow the
	 * relocated data; does nothing when no manager is set.
	 */
	protected void notifyRelocationOfPointerToIndex(int oldPointerToFinalIndex, int newPointerToFinalIndex) {
		//TODO should use a sequence listener instead
		if (getEntryNodeManager() != null) {
			getEntryNodeManager().notifyPointerToFinalIndexMoved(oldPointerToFinalIndex, newPointerToFinalIndex);
		}
	}

	/**
	 * The global directory is first resized to the current spec list and the spec caches rebuilt,
	 * which GlobalSpecsProcedure then relies on during syncToModel.
	 */
	void initializeNonEmptyModelBasedSerializedTree(byte[] serializedBytes, List globalSpecs) {
		populateFromByteArray(serializedBytes, this);
		//ensure that the m_globalSpecs structure reflects the current list of model roots
		syncSecondarySpecsList(globalSpecs);
		syncToModel();
	}
	
	/**
	 * Re-syncs changed global specs and changed location specs and returns how many were
	 * traversed; the stored maximum version is raised only when something was synced, so a later
	 * call skips unchanged specs.
	 */
	final int syncToModel() {
		int countSpecsTraversed = 0;
		//re-root any directories in our global specs so that they have nodes which still exist and match node Ids
		countSpecsTraversed += syncGlobalToModel();
		//re-root any directories in our categories so that they have nodes which still exist and match node Ids
		countSpecsTraversed += syncLocationsToModel();
		if (countSpecsTraversed > 0) {
			//has to happen after the above as it uses their values
			updateMaxSpecVersion();
		}
		//TODO have not added sync for containers yet and this needs to be done before content container data and entry nodes can be synced
		m_logger.debug("syncToModel specsTraversed = " + countSpecsTraversed);
		// Kept for getCountSpecsTraversedBySyncToModel.
		m_countSpecsTraversed = countSpecsTraversed;
		return countSpecsTraversed;
	}
	
	public final int getCountSpecsTraversedBySyncToModel() {
		return m_countSpecsTraversed;
	}
	
	/**
	 * Reconciles only the top level of the global directory with the spec root nodes, matched by
	 * node id, so the directory ends up with one child per spec in list order. Example: stored
	 * roots [A,B] and specs [B,C] give children B (data kept) and C (new unset values).
	 */
	final void syncSecondarySpecsList(List globalSpecs) {
		INode [] specRootNodes = new INode[globalSpecs.size()];
		for (int i = 0; i < specRootNodes.length; i++) {
			ISpec spec = (ISpec)globalSpecs.get(i);
			specRootNodes[i] = spec.getRootNode();
		}
		int baseIndexForGlobalAttributes = getBaseIndexForGlobalAttributes();
		final int pointerToBaseIndexForGlobalAttributes = getPointerToBaseIndexForGlobalAttributes();
		syncDirToModelForDirChanges(specRootNodes, baseIndexForGlobalAttributes, true, pointerToBaseIndexForGlobalAttributes);
		m_globalSpecs = globalSpecs;
		initSpecCaches();
	}

	/**
	 * For each location container whose spec changed after the stored maximum, re-syncs the spec
	 * root of every non-collapsed category in that tree; the count is per container, not per
	 * category.
	 */
	private int syncLocationsToModel() {
		if (m_locationContainers == null || m_locationContainers.length == 0) {
			return 0;
		}
		
		int maxSpecVersion = getMaxSpecVersion();
		int locationSpecsTraversed = 0;
		
		for (int locationContainerIndex = 0; locationContainerIndex < m_locationContainers.length; locationContainerIndex++) {
			RelationContainer locationContainer = m_locationContainers[locationContainerIndex];
			ISpec spec = locationContainer.getSpec();
			int categoryTreeId = locationContainer.getHierarchy().getId();

			if (spec.getLastModificationVersionId() > maxSpecVersion) {
				int ctrBaseIndex = getCtrIdToCtrBaseIndex().get(categoryTreeId);
				if (ctrBaseIndex == Integer.MIN_VALUE) {
					//the category tree id does not exist, most likely because no locations
					//have been added yet - no data to change
					continue;
				}
					
				int countCategories = readDirCount(ctrBaseIndex);
				for (int i = 0; i < countCategories; i++) {
					// Child 0 of a category directory is that location's spec root, so its pointer
					// slot is passed on so the sync can redirect it.
					int categoryBaseIndex = readDirIndexForChild(ctrBaseIndex, i);
					
					if (categoryBaseIndex != INDEX_COLLAPSED) {
						final int pointerToFinalBaseIndex = getPointerToIndexForChild(categoryBaseIndex, 0);
						int specBaseIndex = readIntAt(pointerToFinalBaseIndex);
						syncToModel(spec.getRootNode(), specBaseIndex, false, pointerToFinalBaseIndex);
					}
				}
				
				++locationSpecsTraversed;
			}
		}

		return locationSpecsTraversed;
	}

	private int syncGlobalToModel() {
		final GlobalSpecsProcedure proc;
		proc = new GlobalSpecsProcedure(getBaseIndexForGlobalAttributes(), getMaxSpecVersion());
		m_globalSpecNameToSpecPosition.forEachEntry(proc);
		return proc.getCountSpecsTraversed();
	}

	/**
	 * Dispatches on the stored prefix; indices at or below MAGIC_INDEX_BASE have no bytes and are
	 * treated as values. fromMulti marks that the node is already an occurrence inside a
	 * multi-occurrence directory.
	 */
	private void syncToModel(INode node, int baseIndex,
					boolean fromMulti,
					final int pointerToFinalBaseIndex) {
		// magic (negative) indices are treated as values
		byte prefix = baseIndex > MAGIC_INDEX_BASE ?  
				readPrefixAt(baseIndex) : PREFIX_VALUE;

		switch(prefix) {
			case PREFIX_DIR: // directory
				syncDirToModel(node, baseIndex, false, pointerToFinalBaseIndex);
			break;

			case PREFIX_MULTI: // multi-occurrence directory
				syncMultiToModel(node, baseIndex, pointerToFinalBaseIndex);
			break;
			
			case PREFIX_VALUE: // value
				syncValueToModel(node, baseIndex, fromMulti, pointerToFinalBaseIndex);
			break;

			default: throw new AustinException("Fell through switch in syncToModel; prefix was: " + 
							prefix);
		}
	}
	
	/**
	 * Reconciles a stored value with a node that may now be multi-occurrence, a group, or a leaf
	 * of another data type.
	 */
	private void syncValueToModel(INode node, int baseIndex, boolean fromMulti,
			final int pointerToFinalBaseIndex) {
		
		// Example: minOccurrence 0 builds one occurrence, minOccurrence 3 builds three, all at the
		// trailing cursor.
		if (node.isMulti() && !fromMulti) {
			int trailingCursor = getTrailingCursor();
			//converting non-multi Raw to magic, convert to directory.
			int numberOfChildren = Math.max(1, node.getMinOccurrence());
			addMultiOccurrenceLayer(node, trailingCursor, numberOfChildren);
			// Only a leaf model with a real stored value has its old value copied into the first
			// occurrence; magic indices are not copied.
			if (node.getChildrenCount() == 0 && baseIndex > MAGIC_INDEX_BASE) {
				int firstOccurrenceIndex = readDirIndexForChild(trailingCursor, 0);
				int pointerToFirstOccurrence = getPointerToIndexForChild(trailingCursor, 0);
				// Scalar nodes cannot have children, so converting from Scalar and preserving
				// the single leaf value of the single child
				Object valueAtIndexToPreserve = getValueAtIndex(baseIndex);
				setValueAtIndex(firstOccurrenceIndex, valueAtIndexToPreserve, pointerToFirstOccurrence);
			}
			
			// A real index gets a jump written at the old location; a magic index has no bytes to
			// overwrite, so the pointer slot is rewritten directly.
			if (baseIndex >= 0) {
				writeJump(baseIndex, trailingCursor, pointerToFinalBaseIndex);
			} else {
				writeIntAt(pointerToFinalBaseIndex, trailingCursor);
			}
		} else if (!node.isLeaf()){
			//converting scalar or multi value to directory; need to write magic.
			int trailingCursor = getTrailingCursor();
			populateChildNodesWithUnsetValueBasedOnGroupModelNode(trailingCursor, node, false);
			if (baseIndex >= 0) {
				writeJump(baseIndex, trailingCursor, pointerToFinalBaseIndex);
			} else {
				writeIntAt(pointerToFinalBaseIndex, trailingCursor);
			}
		} else {
			//node.isLeaf()
			byte modelType = node.getModelNodeType();
			byte actualTypePossiblyNullOrUnset = baseIndex > MAGIC_INDEX_BASE ? 
					readDataTypeAt(baseIndex) : SerializedTree.getTypeForMagicValueAtIndex(baseIndex);
			// map set, unset and null variants of a data type onto the set data type
					byte actualType = 0;
					switch (actualTypePossiblyNullOrUnset) {
					case 66:
					case 98:
					case 101: actualType = 98; break;
					case 67:
					case 99:
					case 100: actualType = 99; break;
					case 70:
					case 102:
					case 103: actualType = 102; break;
					case 73:
					case 105:
					case 106: actualType = 105; break;
					case 76:
					case 108:
					case 109: actualType = 108; break;
					case 83:
					case 115:
					case 116: actualType = 115; break;
					default: throw new AustinException("Unexpected value for actualTypePossiblyNullOrUnset " + actualTypePossiblyNullOrUnset);
				 }
			
			// Only set values whose normalised type differs from the model's type are replaced by
			// the unset object for the model's basic type; values already unset are left alone.
			if (!SerializedTree.isUnsetDataType(actualTypePossiblyNullOrUnset)
					&& modelType != actualType) {
				writeValueAt(baseIndex, UnsetObject.getUnsetObjectForBasicType(node.getBasicType()));
			}
		}
	}
	
	/**
	 * While still multi, each occurrence is synced with fromMulti true and its own slot inside the
	 * multi directory, so a relocation rewrites that slot.
	 */
	private void syncMultiToModel(INode node, int baseIndex, final int pointerToFinalBaseIndex) {
		final int dirCount = readDirCount(baseIndex);	
		if (node.isMulti()) {
			// prefix is same
			for (int i = 0; i < dirCount; i++) {
				int pointerToIndexForChild = getPointerToIndexForChild(baseIndex, i);
				int childIndex = readIntAt(pointerToIndexForChild);
				syncToModel(node, childIndex, true, pointerToIndexForChild);
			}
		} else {
			syncMultiToModelChangedToValue(node, baseIndex, pointerToFinalBaseIndex);
		}
	}

	/**
	 * Multi to single value: the first occurrence is reused when it is a value, otherwise an unset
	 * value is written at the trailing cursor; an empty multi directory also gets an unset value.
	 * The old directory then jumps to the chosen index.
	 */
	private void syncMultiToModelChangedToValue(INode node,
			int baseIndex,
			final int pointerToFinalBaseIndex) {
		final int dirCount = readDirCount(baseIndex);	
		
		int newIndex = getTrailingCursor();
		
		boolean needToSetUnsetValue = true;
		if (dirCount > 0) {
			int idx = readDirIndexForChild(baseIndex, 0);
			if (isValue(idx)) {
				needToSetUnsetValue = false;
				newIndex = idx;
			}
		}
		if (needToSetUnsetValue) {
			writeValueAt(newIndex, UnsetObject.getUnsetObjectForBasicType(node.getBasicType()));
		}
		//TODO add test for when model changes from multi to value and there was already a value randomly at that location
		writeJump(baseIndex, newIndex, pointerToFinalBaseIndex);
	}

	/**
	 * Directory to value: the old directory is replaced by a jump to a new unset value of the
	 * node's basic type.
	 */
	private void syncDirToModelChangedToValue(INode node,
			int baseIndex, final int pointerToFinalBaseIndex) {
		int newIndex = getTrailingCursor();
		
		writeValueAt(newIndex, UnsetObject.getUnsetObjectForBasicType(node.getBasicType()));
		writeJump(baseIndex, newIndex, pointerToFinalBaseIndex);
	}

	/**
	 * A node that still has children is reconciled child by child; a node that has lost all
	 * children becomes a value.
	 */
	private void syncDirToModel(INode node, int baseIndex, boolean onlyTopLevel, final int pointerToFinalBaseIndex) {
		if (node.getChildrenCount() > 0) {
			syncDirToModelForDirChanges(node.getChildren(), baseIndex, onlyTopLevel, pointerToFinalBaseIndex);
		} else {
			syncDirToModelChangedToValue(node, baseIndex, pointerToFinalBaseIndex);
		}
	}	
		
	/**
	 * Children are matched by node id, not position, so reordering spec children keeps data.
	 * Example: stored ids [A,B,C] and spec children [C,A,D,B] need four slots, so a new directory
	 * is written at the trailing cursor: C and A keep their indices, D is filled new and B keeps
	 * its index. A smaller spec child count rewrites the directory in place with the new count.
	 */
	private void syncDirToModelForDirChanges(final INode [] nodes, int baseIndex, boolean onlyTopLevel, final int pointerToFinalBaseIndex) {
		//ensure that Authored Tree directories are of the same size as their nodes
		final int currentDirCount = readDirCount(baseIndex);
		final int specChildrenCount = nodes.length;
		// The id to index map is read before the count is rewritten, because the rewrite changes
		// what the old directory reports.
		final FastIntIntHashMap currentIdToIndexMap = getIdToIndexMapForDirectory(baseIndex);
		final boolean dirMoved = currentDirCount < specChildrenCount;
		final int newBaseIndex = dirMoved ? getTrailingCursor() : baseIndex;
		if (dirMoved) {
			writePrefixAt(newBaseIndex, PREFIX_DIR);
		}
		
		writeDirCount(newBaseIndex, specChildrenCount);

		// The cursor is moved only after the count is written, since the directory length is
		// computed from that count.
		if (dirMoved) {
			moveTrailingCursor(newBaseIndex + getDirLengthForDirAt(newBaseIndex));
		}
		// flesh out/ splice in any members which exists in node but not in the tree, and splice out other top level tree members
		for (int childPosition = 0; childPosition < specChildrenCount; childPosition++) {
			final INode childModelNode = nodes[childPosition];
			final int childNodeId = childModelNode.getId();
			
			final int childPointerToDirIndex = getPointerToIndexForChild(newBaseIndex, childPosition);
			
			writeDirIdForChild(newBaseIndex, childPosition, childNodeId);
			int childCurrentDirIndex = currentIdToIndexMap.get(childNodeId);
			if (childCurrentDirIndex == Integer.MIN_VALUE) {
				// A missing multi child gets a fresh directory; its initial occurrence layer is
				// added only on full (not top-level) syncs.
				if (childModelNode.isMulti()) {
					int indexOfNewChildDir = getTrailingCursor();
					boolean addInitialMultiOccurrenceLayer = !onlyTopLevel;
					writeDirIndexForChild(newBaseIndex, childPosition, indexOfNewChildDir);
					populateChildNodesWithUnsetValueBasedOnGroupModelNode(indexOfNewChildDir, 
								childModelNode, addInitialMultiOccurrenceLayer);						
				} else { 
					// populate with magic attribute of the right basic type
					byte childModelNodeType = childModelNode.getModelNodeType();
					int magicIndex = UnsetObject.getUnsetMagicIndexForDataType(childModelNodeType);
					writeDirIndexForChild(newBaseIndex, childPosition, magicIndex);
				}
			} else { 
				// set directory index to current dir index, and flesh out this branch
				writeDirIndexForChild(newBaseIndex, childPosition, childCurrentDirIndex);
				// Indices below the top-level directory base of 4 and above MAGIC_INDEX_BASE, such
				// as -1, are not descended into; top-level-only syncs never recurse.
				if (!onlyTopLevel && (childCurrentDirIndex >= 4
						|| childCurrentDirIndex <= MAGIC_INDEX_BASE)) {
					syncToModel(childModelNode, childCurrentDirIndex, false, childPointerToDirIndex);
				}
			}
		}		
		
		// The old directory jumps to the new one so that anything still pointing at the old base
		// follows.
		if (dirMoved) {
			writeJump(baseIndex, newBaseIndex, pointerToFinalBaseIndex);
		}
	}	

	
	
	/**
	 * Copy constructor: takes the parent's bytes through super, makes a new entry node manager for
	 * the same entry, and copies each cache map so changes to the copy leave the original's maps
	 * untouched.
	 */
	public ModelBasedSerializedTree(final ModelBasedSerializedTree original, EntryNodeManager entryNodeManager) {
		super(original);
		this.m_entryNodeManager = EntryNodeManager.createEntryNodeManager(original.getEntryNodeManager().getEntry());

		m_globalSpecNameToSpec = new HashMap(original.m_globalSpecNameToSpec);
		m_globalSpecNameToSpecPosition = new FastObjectIntHashMap(original.m_globalSpecNameToSpecPosition);

		m_ctrIdToLocationContainer = new FastIntObjectHashMap(original.getCtrIdToLocationContainer());
		m_ctrIdToCtrBaseIndex = new FastIntIntHashMap(original.getCtrIdToCtrBaseIndex());
		m_ctrIdToCtrPosition = new FastIntIntHashMap(original.getCtrIdToCtrPosition());
		m_globalSpecs = new ArrayList(original.m_globalSpecs);
		m_nodeProvider = original.m_nodeProvider;
		setLocationContainers(new RelationContainer[original.getLocationContainers().length]);
		// shallow copy of the relation containers
		System.arraycopy(original.getLocationContainers(), 0, getLocationContainers(), 0, original.getLocationContainers().length);
		setCategoryIdToCategorySpecRootNodeBaseIndex(new FastIntIntHashMap(original.getCategoryIdToCategorySpecRootNodeBaseIndex()));
		setCategoryIdToCategoryPostition(new FastIntIntHashMap(original.getCategoryIdToCategoryPostition()));
		setCategoryIdToCategoryTreeId(new FastIntIntHashMap(original.getCategoryIdToCategoryTreeId()));
		setLightCategoryTreeFactory(original.getLightCategoryTreeFactory());
		
		if(original.getCtrIdToLightCategoryTree() != null) {
			m_ctrIdToLightCategoryTree = new FastIntObjectHashMap(original.getCtrIdToLightCategoryTree());
		}
		m_locationIdsWithData = new FastIntIntHashMap(original.m_locationIdsWithData);
		initCaches();
	}

	public final RelationContainer getRelationContainerForCategoryTreeId(int categoryTreeId){
		return (RelationContainer) getCtrIdToLocationContainer().get(categoryTreeId);
	}
	
	/**
	 * Spec caches are built eagerly; location caches are rebuilt later by initLocationsCaches.
	 */
	private void initCaches() {
		// location caches are built lazily by their getters
		initSpecCaches();
	}

	/**
	 * Recreates all location maps and rebuilds them by reading the location section. A container
	 * with no directory is still recorded in m_ctrIdToLocationContainer but gets no base, position
	 * or pointer entry; its stored position is its index in the container array.
	 */
	void initLocationsCaches() {
		m_logger.debug("ModelBasedSerializedTree.initLocationsCaches");
		m_ctrIdToLocationContainer = new FastIntObjectHashMap();

		m_ctrIdToCtrBaseIndex = new FastIntIntHashMap();
		m_ctrIdToCtrPosition = new FastIntIntHashMap();
		m_ctrIdToCtrPointerToBaseIndex = new FastIntIntHashMap();
		m_categoryIdToCategorySpecRootNodeBaseIndex = new FastIntIntHashMap();
		m_categoryIdToCategoryPostition = new FastIntIntHashMap();
		m_categoryIdToCategoryTreeId = new FastIntIntHashMap();
		
		if (getLocationContainers() != null) {
			for (int locationContainerIndex = 0; locationContainerIndex < getLocationContainers().length; locationContainerIndex++) {
				RelationContainer locationContainer = getLocationContainers()[locationContainerIndex];
				int ctrId = locationContainer.getHierarchy().getId();

				PosPath ctrPosPath = new PosPath(new int[] { LOCATION_ATTRIBUTES_SECTION_POS, 0 },
						 			new int[] { LOCATION_ATTRIBUTES_SECTION_ID, ctrId });

				m_ctrIdToLocationContainer.put(ctrId, locationContainer);
				
				IndexPath ipCtr = getIndexPathForPosPath(ctrPosPath, NUMBER_GLOBAL_SECTIONS, false);
				int ctrBaseIndex = ipCtr.getLastIndex();

				// -1 from the lookup means this category tree has no directory yet.
				if (ctrBaseIndex == -1) {
					// no directory for this category tree
					continue;
				}
				
				m_ctrIdToCtrBaseIndex.put(ctrId, ctrBaseIndex);
				m_ctrIdToCtrPosition.put(ctrId, locationContainerIndex);
				int pointerToIndexForCtr = ipCtr.getPointerToFinalIndex();
				m_ctrIdToCtrPointerToBaseIndex.put(ctrId, pointerToIndexForCtr);
				
				int numCategories = readDirCount(ctrBaseIndex);

				int catPos = 0;
				while (catPos < numCategories) {
					final int catId = readDirChildIdForChildPosition(ctrBaseIndex, catPos);
					
					final int catIndex = readDirIndexForChild(ctrBaseIndex, catPos);

					// Collapsed categories get position and tree entries but no spec root index.
					if (catIndex != INDEX_COLLAPSED) {
						final int catSpecRootNodeIndex = readDirIndexForChild(catIndex, 0);
						m_categoryIdToCategorySpecRootNodeBaseIndex.put(catId, catSpecRootNodeIndex);
					}

					m_categoryIdToCategoryPostition.put(catId, catPos);
					m_categoryIdToCategoryTreeId.put(catId, ctrId);

					catPos++;
				}
			}
		}
	}

	/**
	 * Positions are assigned in list order starting at 0.
	 */
	private void initSpecCaches() {
		m_globalSpecNameToSpec.clear();
		m_globalSpecNameToSpecPosition.clear();
		m_globalSpecPositionToSpec.clear();

		int specPosition = 0;
		Iterator iterator = m_globalSpecs.iterator();
		while (iterator.hasNext()) {
			ISpec spec = (ISpec) iterator.next();
			addSpecToCaches(spec, specPosition);
			specPosition++;
		}
	}

	private void addSpecToCaches(ISpec spec, int specPosition) {
		m_globalSpecNameToSpec.put(spec.getName(), spec);
		m_globalSpecNameToSpecPosition.put(spec.getName(), specPosition);
		m_globalSpecPositionToSpec.put(specPosition, spec);
	}
	
	private void removeSpecFromCaches(ISpec spec, int specPosition) {
		m_globalSpecNameToSpec.remove(spec.getName());
		m_globalSpecNameToSpecPosition.remove(spec.getName());
		m_globalSpecPositionToSpec.remove(specPosition);
	}
	
	final ISpec getGlobalSpecForName(String specName) {
		return (ISpec)m_globalSpecNameToSpec.get(specName);
	}
	
	/**
	 * Identity hook; subclasses may override it to map a base index.
	 */
	protected int resolveRootIndex(final int baseIndex) {
		return baseIndex;
	}
	
	/**
	 * Reads the global directory's base from its fixed pointer slot instead of resolving
	 * GLOBAL_POS_PATH.
	 */
	public int getBaseIndexForGlobalAttributes() {
		return readIntAt(getPointerToBaseIndexForGlobalAttributes());
	}

	/**
	 * Pointer to the index of the top-level directory child at the given position
	 * @param position - needs to range from 0-3
	 */
	int getPointerToBaseIndexForTopLevelDirectory(int position) {
		// Example: position 2 gives slot 9 + 8 = 17.
		return 9 + (position * 4);
	}
	
	public int getPointerToBaseIndexForGlobalAttributes() {
		return GLOBAL_POS_PATH_POINTER_TO_INDEX;
	}
	
	public boolean hasGlobalSpec(String specName) {
		return null != getGlobalSpecForName(specName);
	} 
	
	/**
	 * Resolves a spec path inside the global directory, using spec position plus root node id,
	 * rather than from the top of the tree.
	 */
	final int getBaseIndexForGlobalSpec(ISpec spec, int specPos) {
		PosPath posPathSpec = new PosPath(new int[] { specPos },
						new int[] { spec.getRootNode().getId() });
		return getIndexForPosPath(posPathSpec, getBaseIndexForGlobalAttributes(), false);
	}
	
	/**
	 * Each directory count is written before the cursor moves past it, because the length comes
	 * from the count; each child's index is set to the trailing cursor just before that child is
	 * built there.
	 */
	private void initializeEmptySerializedTree() {
		// Build initial structure in the byte array
		//	prefix
		//  number of directories (4)
		//  section (ids)
		//  pointers to index
		//  [global attribute dir]
		//  [associations]
		//  [location attributes]
		//  [meta data]

		final int baseOfTopLevelDirectory = 4;
		
		// The top-level directory starts at byte 4, which is why indices below 4 are treated as
		// not being real nodes elsewhere.
		writePrefixAt(baseOfTopLevelDirectory, PREFIX_DIR);

		writeDirCount(baseOfTopLevelDirectory, NUMBER_GLOBAL_SECTIONS);
		
		// Move trailing cursor past initial space 
		moveTrailingCursor(baseOfTopLevelDirectory + getDirLengthForDirAt(baseOfTopLevelDirectory));
		
		
		// Populate the ids of the directory to distinguish between one another.

		writeDirIdForChild(baseOfTopLevelDirectory, GLOBAL_ATTRIBUTES_SECTION_POS, GLOBAL_ATTRIBUTES_SECTION_ID);
		writeDirIndexForChild(baseOfTopLevelDirectory, GLOBAL_ATTRIBUTES_SECTION_POS, getTrailingCursor());
			
		final int baseOfGlobalDir = getTrailingCursor();

		writePrefixAt(baseOfGlobalDir, PREFIX_DIR);

		
		// One slot per global spec, in list order.
		writeDirCount(baseOfGlobalDir, m_globalSpecs.size());
			
		// Move trailing cursor past preliminary global attributes dir
		moveTrailingCursor(baseOfGlobalDir + getDirLengthForDirAt(baseOfGlobalDir));
		
		int childSpecCounter = 0;
			
		Iterator specIterator = m_globalSpecs.iterator();
		while (specIterator.hasNext()) {
			ISpec iSpec = (ISpec) specIterator.next();

			writeDirIdForChild(baseOfGlobalDir, childSpecCounter, iSpec.getRootNode().getId());
			writeDirIndexForChild(baseOfGlobalDir, childSpecCounter, getTrailingCursor());
			// Builds the spec's directory at the cursor with unset values for every model node.
			populateChildNodesWithUnsetValueBasedOnGroupModelNode(getTrailingCursor(), iSpec.getRootNode() , false);

			childSpecCounter++;
		}

		// generate associations value
		final int associationsBase = getTrailingCursor();
		writeDirIdForChild(baseOfTopLevelDirectory, ASSOCIATIONS_SECTION_POS, ASSOCIATIONS_SECTION_ID);
		writeDirIndexForChild(baseOfTopLevelDirectory, ASSOCIATIONS_SECTION_POS, associationsBase);
		// The associations section is stored as a single empty string value, not a directory.
		writeValueAt(associationsBase, "");
	
		writeDirIdForChild(baseOfTopLevelDirectory, LOCATION_ATTRIBUTES_SECTION_POS, LOCATION_ATTRIBUTES_SECTION_ID);
		writeDirIndexForChild(baseOfTopLevelDirectory, LOCATION_ATTRIBUTES_SECTION_POS, getTrailingCursor());
		final int baseOfRelationAttributesDirectory = getTrailingCursor();
		writePrefixAt(baseOfRelationAttributesDirectory, PREFIX_DIR);
		// Zero children when there are no location containers.
		writeDirCount(baseOfRelationAttributesDirectory, getLocationContainers() != null ? getLocationContainers().length : 0);
		moveTrailingCursor(baseOfRelationAttributesDirectory + getDirLengthForDirAt(baseOfRelationAttributesDirectory));
		
		if (getLocationContainers() != null) {
			for (int relationCounter = 0; relationCounter < getLocationContainers().length; relationCounter++) {
				RelationContainer relationContainer = getLocationContainers()[relationCounter];
	
				final int ctrId = relationContainer.getHierarchy().getId();
				writeDirIdForChild(baseOfRelationAttributesDirectory, relationCounter, ctrId);
				final int baseOfCategoryDirectory = getTrailingCursor();
				writeDirIndexForChild(baseOfRelationAttributesDirectory, relationCounter, baseOfCategoryDirectory);
				writePrefixAt(baseOfCategoryDirectory, PREFIX_DIR);
				writeDirCount(baseOfCategoryDirectory, 0);
			}
		}

		// meta data
		// TODO factor meta-data code and its scheme out of this class & only call from here
		// the important bit here is how directories and pos paths are referred to

		writeDirIdForChild(baseOfTopLevelDirectory, META_DATA_SECTION_POS, META_DATA_SECTION_ID);
		writeDirIndexForChild(baseOfTopLevelDirectory, META_DATA_SECTION_POS, getTrailingCursor());
		final int baseOfMetaDir = getTrailingCursor();
		// The meta data directory is built from the shared static template.
		populateChildNodesWithUnsetValueBasedOnGroupModelNode(baseOfMetaDir, m_metaDataRootModelNode, false);
	}

	// meta data get & set

	public final int getMaxSpecVersion() {
		// Returns -1 when no Integer is stored, e.g. an unset value, so every spec version above
		// -1 counts as changed on the next sync.
		Object maxVersionObject = get(META_DATA_MAX_SPEC_VERSION_POS_PATH, NUMBER_GLOBAL_SECTIONS);
		if (maxVersionObject instanceof Integer) {
			return ((Integer)maxVersionObject).intValue();
		}
		return -1;
	}
	
	final void setMaxSpecVersion(int maxVersion) {
		set(META_DATA_MAX_SPEC_VERSION_POS_PATH, new Integer(maxVersion));
	}
	
	
	// gets and sets
	public boolean set(EntryPath entryPath, Object value) throws TypeConversionException {
		return set(entryPath, value, null);
	}
	
	/**
	 * Converts the value to the node's basic type, where nulls may override only if the location
	 * supports inheritance. It writes only when the value changed and returns whether it did.
	 * Missing single-occurrence values and missing multi occurrences are created first by
	 * repairing the parent chain.
	 */
	public boolean set(EntryPath entryPath, Object value, IndexPath indexPath) throws TypeConversionException {
		checkLocationExists(entryPath);
		PosPath posPath = entryPath.getPosPath(); 
		INode node = m_nodeProvider.getNode(entryPath.getNodeId());
		
		boolean nullsOverride = supportsInheritanceForEntryPath(entryPath);
		Object convertedValue = DBTypeUtility.convertValueForBasicType(value, node.getBasicType(), nullsOverride);
		
		IndexPath ip = indexPath != null ? indexPath : getIndexPathForPosPath(posPath, NUMBER_GLOBAL_SECTIONS);
		int finalIndex = ip.getLastIndex();
		
		Object existingValue = get(finalIndex, true);
		// A single-occurrence miss is repaired at most once, since the flag is cleared after the
		// first repair.
		boolean missingValue = (existingValue == SerializedTreeMissingObject.NON_EXISTENT_VALUE_SINGLE_OCCURRENCE);
		// if we were trying to set a value in a missing/multi occurrence dir, then modify tree accordingly
		if (existingValue == SerializedTreeMissingObject.MULTIPLE_OCCURRENCE_VALUE_NOT_FOUND
				|| missingValue) {
			int [] parent = ip.getParentIndices();
			int len = parent.length;
			
			for (int indicesLevel = 0; indicesLevel < len; ++indicesLevel) {
				// The first negative parent index marks where the structure is missing.
				if (parent[indicesLevel] < 0) {
					// The parent model node is re-synced as an occurrence value so its directory
					// exists; its slot is found by scanning the grandparent. The indices are then
					// recomputed and the same level is checked again.
					if (missingValue && indicesLevel > 1) {
						int missingNodeId = posPath.idAt(indicesLevel);
						INode missingNode = m_nodeProvider.getNode(missingNodeId).getParent();
						
						int baseIndexOfMissingNode = parent[indicesLevel - 1];
						int pointerToFinalBaseIndex = scanDirForIndexReturningPointerToIndex(parent[indicesLevel - 2], baseIndexOfMissingNode);
						
						syncValueToModel(missingNode, baseIndexOfMissingNode, true, pointerToFinalBaseIndex);
						// recompute
						parent = getIndexPathForPosPath(posPath, NUMBER_GLOBAL_SECTIONS).getDirIndices();
						--indicesLevel;
						missingValue = false;
					} else if (posPath.rawIdAt(indicesLevel) == PosPath.MULTI_OCCURRENCE_ID) {
						PosPath posPathToOccurrenceMultiDirectory = posPath.subPosPath(0, indicesLevel);
						int nodeId = posPath.idAt(indicesLevel); 
						addChildOccurrence(posPathToOccurrenceMultiDirectory, nodeId, posPath.posAt(indicesLevel));
						++indicesLevel;
					}
				}
			}
		}
				
		if (!existingValue.equals(convertedValue)) {
			// use shortcuts, re-use index path for final index iff it is pointing to a value and not reseved for dir or multi
			if (!missingValue && finalIndex >= 0) {
				setValueAtIndex(finalIndex, convertedValue, ip.getPointerToFinalIndex());
			} else {
				// this will dirty bits and is perhaps not the best
				// could use dup logic from above, should refactor
				set(posPath, convertedValue);
			}
			
			// Unset values record 0 (unknown) so locationHasData rescans; any other value records
			// 1.
			rememberLocationHasData(entryPath.getLocationId(), 
									value instanceof UnsetObject ? 0 : 1);
			
			return true;
		} 
		
		return false;
	}
	
	/**
	 * A location id of -1 means the path is not under a location, so no data flag is recorded.
	 */
	public void set(PosPath posPath, Object value) {
		int locationId = posPath.getLocationId();
		if (locationId != -1) {
			rememberLocationHasData(locationId, value instanceof UnsetObject ? 0 : 1);
		}
		super.set(posPath, value);
	}
	
	/**
	 * Writes through the entry node's cached index path; returns true only when the converted
	 * value differs from the stored one.
	 */
	boolean setValueAtIndexWithTypeConversionCheckingValueChanged(Object value, EntryNode entryNode) throws TypeConversionException {
		// TODO push type conversion up to EntryNode write (persists require path & value too)
		// TODO check basic type of node and field length of persisted node and modify value accordingly prior to setting
		Object convertedValue = DBTypeUtility.convertValueForBasicType(value, entryNode.getNode().getBasicType());
		IndexPath indexPath = entryNode.getIndexPath();
		int index = indexPath.getLastIndex();
		Object existingValue = getValueAtIndex(index);
		if (!existingValue.equals(convertedValue)) {
			setValueAtIndex(index, convertedValue, indexPath.getPointerToFinalIndex());
			return true;
		} 
		return false;
	}
	
	/**
	 * For a single value which might or might not be multiOccurrence.
	 * If you want to grab a Multi, call getChildren()
	 * @param entryPath
	 * @return value immediately found at the entryPath, or the unset object for the node's basic type if it is missing
	 */
	public final Object get(EntryPath entryPath) {
		checkLocationExists(entryPath);
		
		// Missing single values are reported as the unset object for the node's basic type rather
		// than the missing marker.
		Object returnValue = get(entryPath.getPosPath());
		if (returnValue == SerializedTreeMissingObject.NON_EXISTENT_VALUE_SINGLE_OCCURRENCE) {
			return UnsetObject.getUnsetObjectForBasicType(
					m_nodeProvider.getNode(entryPath.getNodeId()).getBasicType());
		} else {
			return returnValue;
		}
	}
	
	/**
	 * A path of length 2 under the location section denotes a whole category tree and is expanded
	 * into one entry path per category at positions 0, 1, 2 and so on; any other path maps to one
	 * entry path.
	 */
	static List substituteEntryPathsForPosPaths(List changedPosPathList, ModelBasedSerializedTree modelBasedSerializedTree) {
		List newList = new ArrayList();

		Iterator it = changedPosPathList.iterator();
		while (it.hasNext()) {
			PosPath posPath = (PosPath) it.next();
			if (posPath.idAt(0) == LOCATION_ATTRIBUTES_SECTION_ID
					&& posPath.length() == 2)
			{
				// a category tree directory is expanded into its locations
				final int[] categoryIds = modelBasedSerializedTree.getChildrenIds(
								modelBasedSerializedTree.getIndexForPosPath(posPath, NUMBER_GLOBAL_SECTIONS, false));
								
				for (int i = 0; i < categoryIds.length; i++) {
					int categoryId = categoryIds[i];
					PosPath catPosPath = posPath.append(i, categoryId);
					EntryPath entryPath = getEntryPathForPosPath(catPosPath, modelBasedSerializedTree);
					newList.add(entryPath);
				}
				
			} else {
				EntryPath entryPath = getEntryPathForPosPath(posPath, modelBasedSerializedTree);
				newList.add(entryPath);
			}
		}
		return newList;
	}
	
	/**
	 * Resolve index if is is pointing to magic value and return correct unset object if needed
	 */
	public final Object getValueAtIndex(int index) {
		return readValueAtIndex(index);
	}
	
	/**
	 * -1 lets the occurrence be appended at whatever position comes next.
	 */
	public int addChildOccurrence(EntryPath entryPathToMultiOccurrenceDirectory) {
		PosPath posPathToOccurrenceDirectory = entryPathToMultiOccurrenceDirectory.getPosPath();
		return addChildOccurrence(posPathToOccurrenceDirectory, entryPathToMultiOccurrenceDirectory.getNodeId(), -1);
	}
	
	/**
	 * Add an occurrence at the end of list of the location (for which the data will initially be UnsetObject)
	 * @param posPathToOccurrenceDirectory is the posPath to the multi occurrence directory
	 * @param nodeId
	 * @param childOcc expected position of the new occurrence, or -1 for any
	 * @return the pointer to the index of the added occurrence (i.e., the leaf directory or value)
	 */
	private int addChildOccurrence(PosPath posPathToOccurrenceDirectory, int nodeId, int childOcc) {
		// The directory must exist and be multi-occurrence, and childOcc must equal the current
		// count. Example: with 3 occurrences, childOcc 3 or -1 appends, while childOcc 5 throws.
		// Non-grouping nodes get an unset value and grouping nodes get a directory filled with
		// unset children.
		int dirBaseIndex = getIndexForPosPath(posPathToOccurrenceDirectory, NUMBER_GLOBAL_SECTIONS, false);
		if (dirBaseIndex < 0) {
			throw new AustinException("addChildOccurrence called with an invalid pos path: " + posPathToOccurrenceDirectory);
		}
		if (!isMulti(dirBaseIndex)) {
			throw new AustinException("addChildOccurrence called with an invalid pos path: " + posPathToOccurrenceDirectory);
		}
		int multiDirCount = readDirCount(dirBaseIndex);
		if (-1 != childOcc && childOcc != multiDirCount) {
			throw new AustinException("Attempt to add child at position " + childOcc
							+ " when prior sibling is missing, posPathToAddedChild = " + posPathToOccurrenceDirectory + ", number of existing siblings = " + multiDirCount
							+ "\nst=\n" + this);
		}
		
		final INode node = m_nodeProvider.getNode(nodeId);
		//TODO confirm node is not null and lives in correct tree
		
		PosPath posPathToOccurrence = posPathToOccurrenceDirectory.append(multiDirCount, PosPath.MULTI_OCCURRENCE_ID);
		
		int pointerToPositionOfNewValue;
		
		BasicTypeEnum basicType = node.getBasicType();
		if (basicType != BasicTypeEnum.GROUPING_ENUM) {
			// create value occurrence 
			
			UnsetObject unsetObjectObjectForType = UnsetObject.getUnsetObjectForBasicType(basicType);
			pointerToPositionOfNewValue = addValue(posPathToOccurrence, unsetObjectObjectForType);
		} else {
			// create leaf branch directory occurrence ( which we consider a value )

			pointerToPositionOfNewValue = addDirectory(posPathToOccurrence);
			int baseOfNewValue = readIntAt(pointerToPositionOfNewValue);
			populateChildNodesWithUnsetValueBasedOnGroupModelNode(baseOfNewValue, node, false);
		}
		return pointerToPositionOfNewValue;
	}

	
	/**
	 * Integer.MIN_VALUE is what get returns for an absent key, so containsKey confirms the miss
	 * before throwing.
	 */
	final int getPositionForCategoryTreeId(int categoryTreeId) {
		int value = getCtrIdToCtrPosition().get(categoryTreeId);
		// assume category tree ids are always >= 0
		if (value == Integer.MIN_VALUE && !getCtrIdToCtrPosition().containsKey(categoryTreeId)) {
			throw new AustinException("Invalid category tree id passed to getPositionForCategoryTreeId() " + categoryTreeId);
		}
		return value;
	}
	
	final int getPositionForCategoryId(int categoryId) {
		int index = getCategoryIdToCategoryPostition().get(categoryId);
		// assume category tree ids are always >= 0
		if (index == Integer.MIN_VALUE && !getCategoryIdToCategoryPostition().containsKey(categoryId)) {
			throw new AustinException("Invalid category id passed to getPositionForCategoryId() " + categoryId + ", m_categoryIdToCategoryPostition=" + getCategoryIdToCategoryPostition());
		}
		return index;
	}
	
	/**
	 * Returns -1 rather than throwing when the category has no spec root entry.
	 */
	final int getBaseIndexForCategorySpecRootNode(int categoryId) {
		int index = getCategoryIdToCategorySpecRootNodeBaseIndex().get(categoryId);
		// assume category tree ids are always >= 0
		if (index == Integer.MIN_VALUE && !getCategoryIdToCategorySpecRootNodeBaseIndex().containsKey(categoryId)) {
			return -1;
		}
		return index;
	}
	
	/**
	 * Removes the location and, when asked, each existing descendant from the light category tree,
	 * and returns how many were removed. Example: the location plus two existing descendants
	 * returns 3.
	 */
	public int removeLocation(int ctrId, int catId, boolean removeDescendants) {
		int locRemoved = 0;
		if (locationExists(catId)) {
			removeLocationHelper(ctrId, catId);
			++locRemoved;
		}
		if (removeDescendants) {
			ILightCategoryTree lightCategoryTree = getLightCategoryTree(ctrId);
			int[] descendentIds = lightCategoryTree.getDescendantIds(catId, false);
			for (int i = 0; i < descendentIds.length; ++i) {
				final int descCatId = descendentIds[i];
				if (locationExists(descCatId)) {
					removeLocationHelper(ctrId, descCatId);
					++locRemoved;
				}
			}
		}
		
		return locRemoved;
	}

	/**
	 * Returns null when the tree or category has no cached position.
	 */
	public IndexPath getIndexPathForLocation(int ctrId, int catId) {
		IndexPath ip;
		int ctrPos = getCtrIdToCtrPosition().get(ctrId);
		if (ctrPos == Integer.MIN_VALUE) {
			return null;
		}
		int catPos = getCategoryIdToCategoryPostition().get(catId);
		if (catPos == Integer.MIN_VALUE) {
			return null;
		}
		PosPath categoryPosPath = 
						new PosPath(new int[] { LOCATION_ATTRIBUTES_SECTION_POS, ctrPos, catPos },
								new int[] { LOCATION_ATTRIBUTES_SECTION_ID, ctrId, catId });
		ip = getIndexPathForPosPath(categoryPosPath, 4);
		return ip;
	}
	
	public IndexPath getIndexPathForSpec(ISpec spec) {
		IndexPath ip;
		int specPosition = m_globalSpecNameToSpecPosition.get(spec.getName());
		if (specPosition == Integer.MIN_VALUE) {
			return null;
		}
		PosPath specPosPath = 
						new PosPath(new int[] { GLOBAL_ATTRIBUTES_SECTION_POS, specPosition },
								new int[] { GLOBAL_ATTRIBUTES_SECTION_ID, spec.getRootNode().getId() });
		ip = getIndexPathForPosPath(specPosPath, 4);
		return ip;
	}

	/**
	 * Entry nodes are invalidated first, while the location still resolves. The category is then
	 * deleted from its tree directory and its cache entries dropped. The data flag is removed
	 * after the delete so no flag is left for the id; a category with no tree entry returns false.
	 */
	private boolean removeLocationHelper(int ctrId, int catId) {
		EntryNodeManager entryNodeManager = getEntryNodeManager();
		if (!isLocationCollapsed(ctrId, catId)) {
			EntryNode locationSpecRootEntryNode = entryNodeManager.getLocationRootEntryNode(catId, true);
			entryNodeManager.removeAndInvalidateEntryNodeAndDescendantsFromValidationSet(locationSpecRootEntryNode);
		}
		
		int baseForCtr = getBaseIndexForCategoryTreeId(ctrId, true);
		if (baseForCtr == -1) {
			throw new AustinException("Invalid category tree id " + ctrId);
		}
		int positionOfCategoryId = getCategoryIdToCategoryTreeId().remove(catId);
		if (positionOfCategoryId == Integer.MIN_VALUE) {
			return false;
		}
		int catPos = getCategoryIdToCategoryPostition().get(catId);
		
		PosPath categoryPosPath = new PosPath(new int[] { catPos }, new int[] { catId });
		delete(categoryPosPath, baseForCtr);
		
		getCategoryIdToCategorySpecRootNodeBaseIndex().remove(catId);
		getCategoryIdToCategoryPostition().remove(catId);
		
		m_locationIdsWithData.remove(catId);
		return true;
	}
	
	private boolean isLocationCollapsed(int ctrId, int catId) {
		IndexPath ip = getIndexPathForLocation(ctrId, catId);
		return ip.getLastIndex() == INDEX_COLLAPSED;
	}
	
	/**
	 * Collects the target ids, adds only those not already present, and returns just the added
	 * ids. Example: targets [5,6,7] with 6 present return [5,7].
	 */
	public int[] addLocation(int ctrId, int catId, boolean addDescendents) {
		if (ctrId == -1) {
			throw new AustinException("AddrelationshipEntity Called with invalid categoryTreeId: " + ctrId);
		}
		
		int[] locationIdsIncludingExisting;
		if (addDescendents) {
			ILightCategoryTree lightCategoryTree = getLightCategoryTree(ctrId);
			locationIdsIncludingExisting = lightCategoryTree.getDescendantIds(catId, true);
		} else {
			locationIdsIncludingExisting = new int[] { catId };
		}
		
		FastIntArrayList categoriesToAdd = new FastIntArrayList(locationIdsIncludingExisting.length);
		for (int i = 0; i < locationIdsIncludingExisting.length; i++) {
			final int locationId = locationIdsIncludingExisting[i];
			if (!locationExists(locationId)) {
				categoriesToAdd.add(locationId);
			}
		}
		
		addLocationsHelper(ctrId, categoriesToAdd);
		return categoriesToAdd.toNativeArray();
	}

	/**
	 * Writes a new multi-occurrence directory at the trailing cursor with one string occurrence
	 * per entry node. Each child id is -1 and its value bytes start one byte after the prefix. The
	 * meta data directory is created first if absent, and the old directory jumps to the new one
	 * so its slot follows.
	 */
	final void persistEntryNodesToValidate(Set entryNodesToValidate) {
		
		IndexPath indexPath = getIndexPathForPosPath(META_DATA_ENTRY_NODES_TO_VALIDATE_POS_PATH, NUMBER_GLOBAL_SECTIONS);
		int oldIndexForEntryNodes = indexPath.getLastIndex();
		int oldPointerToIndexForEntryNodes = indexPath.getPointerToFinalIndex();
		
		if (oldIndexForEntryNodes == -1) {
			oldPointerToIndexForEntryNodes = addMultiDirectory(META_DATA_ENTRY_NODES_TO_VALIDATE_POS_PATH, NUMBER_GLOBAL_SECTIONS);
			oldIndexForEntryNodes = readIntAt(oldPointerToIndexForEntryNodes);
		}

		int newBaseIndexForEntryNodes = getTrailingCursor();
		int numEntryNodes = entryNodesToValidate.size();
	
		moveTrailingCursor(newBaseIndexForEntryNodes + SerializedTree.computeDirectoryLength(numEntryNodes));
		writePrefixAt(newBaseIndexForEntryNodes, PREFIX_MULTI);
		writeDirCount(newBaseIndexForEntryNodes, numEntryNodes);

		int entryNodePosition = 0;
		Iterator iterator = entryNodesToValidate.iterator();
		
		while (iterator.hasNext()) {
			int indexOfNewValue = getTrailingCursor();
			writeDirIdForChild(newBaseIndexForEntryNodes, entryNodePosition, -1);
			writeDirIndexForChild(newBaseIndexForEntryNodes, entryNodePosition, indexOfNewValue);
			EntryNode entryNode = (EntryNode)iterator.next();
			String serializedEntryNode = entryNode.getSerializedForm();
			writePrefixAt(indexOfNewValue, PREFIX_VALUE);
			
			// the relative pos is not that useful if multiple SPMs are in effect because pos paths may not be comparable
			writeTypedStringAt(indexOfNewValue + 1, serializedEntryNode);
			entryNodePosition++;
		}
		if (oldIndexForEntryNodes != -1) {
			writeJump(oldIndexForEntryNodes, newBaseIndexForEntryNodes, oldPointerToIndexForEntryNodes);
		}
	}
	
	/**
	 * If the directory's allocation already fits, the count is extended in place. Otherwise a new
	 * allocation of old + max(old, added) is made at the cursor. Example: allocation 4 with 4
	 * stored and 3 to add gives 8; adding 10 gives 14. Existing bytes are copied, the old base
	 * jumps, and the allocation map and cached base move to the new base.
	 */
	private void addLocationsHelper(int categoryTreeId, final FastIntArrayList categoryIds) {
		RelationContainer rc = (RelationContainer)getCtrIdToLocationContainer().get(categoryTreeId);
		if (rc == null)
			throw new AustinException("Unknown category tree id " + categoryTreeId + ""
							+ " for relation containers attached to the entry: "
							+ getCtrIdToLocationContainer());
		
		final int oldBaseIndexForCategoryTree = getBaseIndexForCategoryTreeId(categoryTreeId, true);
		final int pointerToBaseIndexForCategoryTree = getCtrIdToCtrPointerToBaseIndex().get(categoryTreeId);
		
		final int numExistingLocations = readDirCount(oldBaseIndexForCategoryTree);
		final int locationsToBeAdded = categoryIds.size();
		final int dirCountIncludingCategoriesToBeAdded = numExistingLocations + locationsToBeAdded;

		//if there is available space, start populating with ids at that point, else
		//move the directory to the trailing cursor with a larger allocation and then update
		final int allocationSizeOfDirectory = getDirectoryAllocation(oldBaseIndexForCategoryTree);
		
		final int baseIndexForCategoryTree;
		
		if (allocationSizeOfDirectory >= dirCountIncludingCategoriesToBeAdded) {
			baseIndexForCategoryTree = oldBaseIndexForCategoryTree;
			writeDirCount(baseIndexForCategoryTree, dirCountIncludingCategoriesToBeAdded);
		} else {
			final int newAllocationSize = allocationSizeOfDirectory + 
								Math.max(allocationSizeOfDirectory, locationsToBeAdded);
			final int newBaseIndexForCategoryTree = getTrailingCursor();
			moveTrailingCursor(newBaseIndexForCategoryTree + computeDirectoryLength(newAllocationSize));
			if (numExistingLocations > 0) {
				System.arraycopy(m_byteArray, oldBaseIndexForCategoryTree, m_byteArray, newBaseIndexForCategoryTree, 
						SerializedTree.computeDirectoryLength(numExistingLocations));
			} else {
				writePrefixAt(newBaseIndexForCategoryTree, PREFIX_DIR);
			}
			
			writeJump(oldBaseIndexForCategoryTree, newBaseIndexForCategoryTree, 
							pointerToBaseIndexForCategoryTree);
			writeDirCount(newBaseIndexForCategoryTree, dirCountIncludingCategoriesToBeAdded);

			getMultiDirectoryIndexToAllocation().remove(oldBaseIndexForCategoryTree);
			getMultiDirectoryIndexToAllocation().put(newBaseIndexForCategoryTree, newAllocationSize);
			setBaseIndexForCategoryTreeId(categoryTreeId, newBaseIndexForCategoryTree);
			
			baseIndexForCategoryTree = newBaseIndexForCategoryTree;
		}
		
		rc.getSpec();
		// New locations take the positions following the existing ones, and the position and tree
		// caches are filled before each location's directory is built.
		for (int i = 0; i < categoryIds.size(); i++) {
			int categoryPosition = i + numExistingLocations;
			int categoryId = categoryIds.get(i);

			writeDirIdForChild(baseIndexForCategoryTree, categoryPosition, categoryId);
			
			getCategoryIdToCategoryPostition().put(categoryId, categoryPosition);
			getCategoryIdToCategoryTreeId().put(categoryId, categoryTreeId);

			addOneLocationHelper(baseIndexForCategoryTree, categoryId, categoryPosition, rc.getSpec().getRootNode());
		}
	}

	/**
	 * Builds a one-child category directory at the cursor whose only child is the spec root, then
	 * the spec root's unset values right after it, and caches that root's index.
	 */
	void addOneLocationHelper(int newBaseIndexForCategoryTree, int categoryId,
					int posCategory, IModelNode specRootNode) {
		int indexOfCategoryId = getTrailingCursor();
		writeDirIndexForChild(newBaseIndexForCategoryTree, posCategory, indexOfCategoryId);
		writePrefixAt(indexOfCategoryId, PREFIX_DIR);
		writeDirCount(indexOfCategoryId, 1);

		moveTrailingCursor(indexOfCategoryId + SerializedTree.computeDirectoryLength(1));
		writeDirIdForChild(indexOfCategoryId, 0, specRootNode.getId());

		int indexOfSpecRootNode = getTrailingCursor();
		writeDirIndexForChild(indexOfCategoryId, 0, indexOfSpecRootNode);
		populateChildNodesWithUnsetValueBasedOnGroupModelNode(indexOfSpecRootNode, specRootNode, false);


		getCategoryIdToCategorySpecRootNodeBaseIndex().put(categoryId, indexOfSpecRootNode); 
	}
	
	public final FastIntIntHashMap getLocationIdToCategoryTreeId() {
		return getCategoryIdToCategoryTreeId();
	}
	
	/**
	 * Pairs are copied out first because removeLocation changes the map being iterated.
	 */
	public final void removeAllLocations() {
		final FastIntIntHashMap catIdToCtrId = getLocationIdToCategoryTreeId();
			
		if (catIdToCtrId != null) {
			final int [][] catIdToCtrIdArr = new int[catIdToCtrId.size()][2];
			
			catIdToCtrId.forEachEntry(
				new FastIntIntProcedure() {
					private int i = 0;
					
					public boolean execute(int catId, int ctrId) {
						catIdToCtrIdArr[i][0] = catId;
						catIdToCtrIdArr[i][1] = ctrId;
						++i;
						return true;
					}
			
				}
			);
			
			for (int i = 0; i < catIdToCtrIdArr.length; ++i) {
				int [] catIdCtrId = catIdToCtrIdArr[i];
				removeLocation(catIdCtrId[1], catIdCtrId[0], false);
			}
		}		
	}

	private void setBaseIndexForCategoryTreeId(int categoryTreeId, int newBaseIndex) {
		getCtrIdToCtrBaseIndex().put(categoryTreeId, newBaseIndex);
	}
	
	/**
	 * A stored -1 or an absent key both count as missing; with addIfNeeded the tree directory is
	 * created and cached.
	 */
	final int getBaseIndexForCategoryTreeId(int categoryTreeId, boolean addIfNeeded) {
		int baseForCtr = getCtrIdToCtrBaseIndex().get(categoryTreeId);
		
		if (baseForCtr == -1 ||
				(baseForCtr == Integer.MIN_VALUE && 
						!getCtrIdToCtrBaseIndex().containsKey(categoryTreeId))) {
			if (addIfNeeded) {
				baseForCtr = addCategoryTree(categoryTreeId);
			} else {
				baseForCtr = -1;
			}
		}
		
		return baseForCtr;
	}

	final int getBaseIndexForCategoryTreeId(int categoryTreeId) {
		return getBaseIndexForCategoryTreeId(categoryTreeId, false);
	}
	
	/**
	 * The directory is added under the location section, and its real position is then found by
	 * scanning for its id so the position cache holds where it actually landed.
	 */
	private int addCategoryTree(int categoryTreeId) {
		PosPath ctrPosPath = new PosPath(new int[] { LOCATION_ATTRIBUTES_SECTION_POS, 0 }, new int[] { LOCATION_ATTRIBUTES_SECTION_ID, categoryTreeId });
		final int pointerToIndexOfNewCtr = addDirectory(ctrPosPath, NUMBER_GLOBAL_SECTIONS);
		final int baseIndexOfNewCtr = readIntAt(pointerToIndexOfNewCtr);
		getCtrIdToCtrBaseIndex().put(categoryTreeId, baseIndexOfNewCtr);
			
		PosPath locPosPath = new PosPath(new int[] { LOCATION_ATTRIBUTES_SECTION_POS, 0 }, new int[] { LOCATION_ATTRIBUTES_SECTION_ID});
		final int baseIndexCtrs = getIndexForPosPath(locPosPath, NUMBER_GLOBAL_SECTIONS, false);
		final int newCtrPos = scanDirForIdPosition(baseIndexCtrs, categoryTreeId);
		if (newCtrPos == -1) {
			throw new AustinException("Could not find category tree ID  " + categoryTreeId + " in directory at index "+ baseIndexCtrs + " in tree "+this);
		}
		
		getCtrIdToCtrPosition().put(categoryTreeId, newCtrPos);
		getCtrIdToCtrPointerToBaseIndex().put(categoryTreeId, pointerToIndexOfNewCtr);
			
		return baseIndexOfNewCtr;
	}
	
	
	/**
	 * Falls back to the inherited value when the own value is unset and the entry path supports
	 * inheritance, or when the occurrence is missing and the node or an ancestor supports it; with
	 * no source, the own value is returned.
	 */
	public final Object getValue(EntryPath entryPath) {
		checkLocationExists(entryPath);
		Object ownValue = get(entryPath);
		if ((ownValue instanceof UnsetObject && supportsInheritanceForEntryPath(entryPath))
				|| (supportsInheritance(entryPath.getLocationId(), entryPath.getNodeId(), true)
						&& ownValue == SerializedTreeMissingObject.MULTIPLE_OCCURRENCE_VALUE_NOT_FOUND)) {
			// no own value, find what we are inheriting
			// TODO this logic could ideally be pushed into get() method

			InheritanceValue iv = getInheritedValue(entryPath);
			if (iv != null) {
				return iv.getValue(false);
			} else {
				return ownValue;
			}
		} else {
			return ownValue;
		}
			
	}

	private void checkLocationExists(EntryPath entryPath) {
		int locationCategoryId = entryPath.getLocationId();
		checkLocationExists(locationCategoryId);
	}

	/**
	 * -1 means no location, which is always accepted.
	 */
	final void checkLocationExists(int locationCategoryId) {
		if (locationCategoryId != -1 && !locationExists(locationCategoryId)) {
			throw new AustinException("ModelBasedSerializedTree.getValue() call with non-existent location: " + locationCategoryId);
		}
	}

	public final InheritanceValue getInheritedValue(EntryPath entryPath) {
		EntryPath entryPathAtSourceLocation = getInheritanceSourceEntryPath(entryPath);
		
		if (entryPathAtSourceLocation != null) {
			return new InheritanceValue(get(entryPathAtSourceLocation), 
							entryPathAtSourceLocation.getLocationId(), 
							entryPathAtSourceLocation.getLocationCategoryTreeId());
		}
		return null;
	}
	/**
	 * @param entryPath non-existent or Unset location
	 * @return the entry path at the ancestor location to be used for inheritance, or null
	 * if no source is found
	 */
	public final EntryPath getInheritanceSourceEntryPath(EntryPath entryPath) { //TODO should pass in location id, locationCategoryTreeId 
		int locationId = entryPath.getLocationId();
		if (locationId != -1 && locationExists(locationId) && 
						supportsInheritance(locationId, entryPath.getNodeId(), true)) {
			IndexPath indexPath = entryPath.getDirIndexPath(this);
			
			if (indexPath.getLastIndex() == INDEX_OCCURRENCE_NOT_FOUND) {
				return null;
			}

			int categoryTreeId = entryPath.getLocationCategoryTreeId();
			ILightCategoryTree lightCategoryTree = getLightCategoryTree(categoryTreeId);
			
			EntryPath entryPathAtSourceLocation = entryPath;

			while (true) {
				// walk back up the category tree until we find a value
				locationId = lightCategoryTree.getParent(locationId);
				if (locationId == -1 || !locationExists(locationId)) {
					return null;
				}
				
				entryPathAtSourceLocation = entryPath.getEntryPathForLocation(locationId, this);
				IndexPath indexPathAtSourceLocation = entryPathAtSourceLocation.getDirIndexPath(this);
				int lastIndex = indexPathAtSourceLocation.getLastIndex();
				// The attribute is absent at this ancestor, so the walk stops with nothing to
				// inherit.
				if (lastIndex == INDEX_OCCURRENCE_NOT_FOUND 
						|| lastIndex == -1) {
					// the attribute does not exist at the ancestor location, so there is nothing to inherit
					return null;
				}
				// The path ran through a value at some level, so inheritance is allowed only if
				// the node at that level supports it; the walk then continues upward.
				if (lastIndex == INDEX_PATH_THROUGH_VALUE) {
					// we hit a missing node on the way back up, so must re-scan the path
					int indexOfFirstUnset = indexPathAtSourceLocation.indexOf(INDEX_PATH_THROUGH_VALUE);
					int nodeId = entryPath.getPosPath().idAt(indexOfFirstUnset);
					if (! supportsInheritance(locationId, nodeId, false)) {
						return null;
					}
				} else {
					int nodeId = entryPath.getNodeId();
					boolean bNodeSupportInheritance = supportsInheritance(locationId, nodeId, false);
					int resolvedLastIndex = indexPathAtSourceLocation.getLastIndex();
					byte dataType = resolvedLastIndex > MAGIC_INDEX_BASE ? 
							readDataTypeAt(resolvedLastIndex) : SerializedTree.getTypeForMagicValueAtIndex(resolvedLastIndex);
					boolean unsetDataType = SerializedTree.isUnsetDataType(dataType);
					boolean bSetValue = isValue(resolvedLastIndex) && !unsetDataType;
					boolean bSetMultiDir = isMulti(resolvedLastIndex) && readRawDirCount(resolvedLastIndex) >= 0;
					boolean bDir = isDirectory(resolvedLastIndex);
					
					if (!bNodeSupportInheritance || bSetValue || bSetMultiDir || bDir) {
						return entryPathAtSourceLocation;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Creates the cache map on first use and otherwise asks the factory when no tree is cached.
	 */
	public final ILightCategoryTree getLightCategoryTree(int categoryTreeId) {
		if (getCtrIdToLightCategoryTree() == null) {
			m_ctrIdToLightCategoryTree = new FastIntObjectHashMap();
		}

		ILightCategoryTree lct = (ILightCategoryTree) getCtrIdToLightCategoryTree().get(categoryTreeId);
		if (lct == null) {
			lct = getLightCategoryTreeFactory().getLightCategoryTree(categoryTreeId);
		}
		return lct;
	}

	/**
	 * 
	 * @param locationCategoryId
	 * @param nodeId
	 * @param bCheckAncestors - if not being used with a pair of eyes (e.g. for browsing functionality) use true.
	 * @return whether data for the node can be inherited if not present for the given location
	 */
	public final boolean supportsInheritance(int locationCategoryId, int nodeId, boolean bCheckAncestors) {
		if (nodeId == PosPath.MULTI_OCCURRENCE_ID) {
			throw new AustinException("supportsInheritance called with invalid nodeId: " + nodeId 
					+ ", locationCategoryId = " + locationCategoryId 
					+ ", bCheckAncestors = " + bCheckAncestors 
					+ ", this = " + this );
		}

		if (locationCategoryId == -1) {
			return false;
		}
		
		final int locationCategoryTreeId = getCategoryIdToCategoryTreeId().get(locationCategoryId);
		
		if (locationCategoryTreeId == Integer.MIN_VALUE && !getCategoryIdToCategoryTreeId().containsKey(locationCategoryId)) {
			throw new AustinException("getInheritedRelationshipValueByAttributePath() called with invalid categoryId: " + locationCategoryId + " and node id " + nodeId + ". There is no category tree for this category id");
		} 
		final RelationContainer rc = getRelationContainerForCategoryTreeId(locationCategoryTreeId);
		if (rc == null) {
			throw new AustinException("Called getRelationshipValueByAttributePathWithInheritance() with category tree id " + locationCategoryTreeId + " and this category tree id is not listed as a relation container");
		}
		
		INode node = m_nodeProvider.getNode(nodeId);
		
		if (!bCheckAncestors && node.isMultiOccurrence() && node.getBasicType() != BasicTypeEnum.GROUPING_ENUM) {
			return false;
		}
		
		if (bCheckAncestors) {
			while (node != null) {
				if (rc.supportsInheritanceForNode(node)) {
					return true;
				}
				
				node = node.getParent();
			}
			return false;
		} else {
			// supports inheritance is allowed for leaf GroupingNodes
			return rc.supportsInheritanceForNode(node);
		}
		
	}
	/**
	 * Paths whose category tree has no location container are not location attributes and never
	 * inherit.
	 */
	private boolean supportsInheritanceForEntryPath(EntryPath entryPath) {
		int ctrId = entryPath.getLocationCategoryTreeId();
		RelationContainer rc = (RelationContainer)getCtrIdToLocationContainer().get(ctrId);
		if (rc == null) {
			// not a location attribute
			return false;
		}
		INode node = m_nodeProvider.getNode(entryPath.getNodeId());
		return rc.supportsInheritanceForNode(node);
	}

	public final boolean locationExists(int catId) {
		final int positionOfCategoryId = getCategoryIdToCategoryPostition().get(catId);
		return Integer.MIN_VALUE != positionOfCategoryId;
	}
	

	/**
	 * @param catId
	 * @return true iff there is at least one non-Unset object node present under the location
	 */
	public final boolean locationHasData(int catId) {
		int hasData = m_locationIdsWithData.get(catId);

		if (hasData == 0 || hasData == Integer.MIN_VALUE) {
			boolean checkedHasData = checkIfLocationHasDataByIteratingValues(catId);
			hasData = checkedHasData ? 1 : -1;
			rememberLocationHasData(catId, hasData);
		}

		return hasData == 1;
	}

	private boolean checkIfLocationHasDataByIteratingValues(int catId) {
		final int baseIndexForCategorySpecRootNode = getBaseIndexForCategorySpecRootNode(catId);

		// Below 4 covers -1 from getBaseIndexForCategorySpecRootNode and any index that is not a
		// real node.
		if (baseIndexForCategorySpecRootNode < 4) {
			return false;
		}
		final Iterator iter = iterator(baseIndexForCategorySpecRootNode);
		Object val;
		
		while (iter.hasNext()) {
			PathValue pv = (PathValue) iter.next();
			val = pv.getValue();
			if (!(val instanceof UnsetObject)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Only multi-occurrence paths may be deleted; the location's data flag is reset to unknown.
	 */
	public boolean delete(EntryPath entryPath) {
		PosPath posPath = entryPath.getPosPath();
		if (!posPath.isMulti()) {
			throw new AustinException("Delete called with a non-multi-occurrence. This should not happen. EntryPath = " + entryPath);
		}
		rememberLocationHasData(entryPath.getLocationId(), 0);
		return delete(posPath, 4);
	}

	public static void copyAttributes(ModelBasedSerializedTree sourceModelBasedSerializedTree,
					ModelBasedSerializedTree destinationModelBasedSerializedTree,
					ArrayList alStringNodeIds, boolean allowAddLocationInTarget,
					boolean allowDeleteLocationInTarget,
					Set changedEntryNodes) {
		
		// Copying a tree onto itself is a no-op.
		if (sourceModelBasedSerializedTree == destinationModelBasedSerializedTree) {
			return;
		}
		
		CopyAttributesHelper copyAttributesHelper = new CopyAttributesHelper(sourceModelBasedSerializedTree, destinationModelBasedSerializedTree, 
					alStringNodeIds, allowAddLocationInTarget, allowDeleteLocationInTarget, changedEntryNodes);
		
		copyAttributesHelper.copyAttributes();
	}
	
	public boolean delete(PosPath posPath, int baseIndex) {
		rememberLocationHasData(posPath.getLocationId(), 0);
		return super.delete(posPath, baseIndex);
	}

	/**
	 * Returns Integer.MIN_VALUE for an unknown spec name.
	 */
	public final int getSpecPositionForGlobalSpecName(String specName) {
		return m_globalSpecNameToSpecPosition.get(specName);
	}

	/**
	 * Optimisation to effect attempts to scan for a leaf node idex in a branch that has been filtered or changed dynamically
	 * @param node whose position is tried first; may be null
	 */
	final int scanDirForIndex(int directoryBaseIndex, int indexToFind, INode node) {
		// Tries the node's own position first. Example: a node at position 2 whose slot holds the
		// wanted index returns 2 without a scan; otherwise a full scan is done.
		if (node != null) {
			int guessPosition = node.getPosition();
			if (guessPosition >= 0) {
				int guessIndex = readDirIndexForChild(directoryBaseIndex, guessPosition);
				if (guessIndex == indexToFind) {
					return guessPosition;
				}
			}
		}
		return scanDirForIndexPosition(directoryBaseIndex, indexToFind);
	}

	private ISpec getSpecForGlobalSpecPosition(int specPosition) {
		return (ISpec)m_globalSpecPositionToSpec.get(specPosition);
	}

	public final ISpec getSpecForCategoryTreeId(int categoryTreeId) {
		RelationContainer rc = (RelationContainer)getCtrIdToLocationContainer().get(categoryTreeId);
		
		if (rc == null) {
			throw new AustinException("Invalid category tree id: " + categoryTreeId + " passed to getSpecForCategoryTreeId");
		}
		
		return rc.getSpec();
	}

	/**
	 * Starts from the stored maximum, so the value never decreases. Example: stored 5 with specs
	 * at 3 and 8 stores 8.
	 */
	private void updateMaxSpecVersion() {
		int specMaxVersion = getMaxSpecVersion();
		
		Iterator iter = m_globalSpecNameToSpec.values().iterator();
		while (iter.hasNext()) {
			ISpec spec = (ISpec) iter.next();
			
			specMaxVersion = Math.max(spec.getLastModificationVersionId(), specMaxVersion);
		}
		
		if (getLocationContainers() != null) {
			for (int i = 0; i < getLocationContainers().length; i++) {
				RelationContainer locationContainer = getLocationContainers()[i];
				ISpec spec = locationContainer.getSpec();
				specMaxVersion = Math.max(spec.getLastModificationVersionId(), specMaxVersion);				
			}
		}
		
		setMaxSpecVersion(specMaxVersion);
	}
	
	public void unset(EntryPath ep, INode node) {
		PosPath path = ep.getPosPath();
		set(path, UnsetObject.getUnsetObjectForBasicType(node.getBasicType()));
	}
	
	/**
	 * The location is re-added at the end of its tree directory with fresh unset values, so its
	 * cached position changes.
	 */
	public final void deleteDataForLocation(int categoryId) {
		int categoryTreeId = getCategoryIdToCategoryTreeId().get(categoryId);
		if (categoryTreeId == Integer.MIN_VALUE) {
			throw new AustinException("deleteDataForLocation() called with invalid category id: " + categoryId);
		}

		// faster to do it this way then to iterate and unset, at the cost of jumps in directories for the id
		removeLocation(categoryTreeId, categoryId, false);
		addLocation(categoryTreeId, categoryId, false);
	}

	/**
	 * A new spec gets the next position, equal to the current global directory count, and a
	 * directory of unset values; returns false if the name is already present.
	 */
	public boolean addGlobalSecondarySpec(ISpec newSpec) {
		
		if (!hasGlobalSpec(newSpec.getName())) {
			int newSpecPosition = readDirCount(getBaseIndexForGlobalAttributes());
			PosPath newSpecPosPath = GLOBAL_POS_PATH.append(newSpecPosition, newSpec.getRootNode().getId());
			
			int pointerToNewSpecIndex = addDirectory(newSpecPosPath);
			int baseOfNewValues = readIntAt(pointerToNewSpecIndex);
			
			populateChildNodesWithUnsetValueBasedOnGroupModelNode(baseOfNewValues, newSpec.getRootNode(), false);
			m_globalSpecs.add(newSpec);
			addSpecToCaches(newSpec, newSpecPosition);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Global paths map to "/spec" plus the path below the spec root. Location paths of length 3 or
	 * less map to "/"; longer ones map to the spec of their category tree plus the path after the
	 * section, tree, category and spec root entries.
	 */
	static EntryPath getEntryPathForPosPath(PosPath posPath, ModelBasedSerializedTree modelBasedSerializedTree) {
		EntryPath result = null; 
		if (posPath.startsWith(GLOBAL_POS_PATH)) {
			int specPosition = posPath.posAt(GLOBAL_POS_PATH.length());
			ISpec spec = modelBasedSerializedTree.getSpecForGlobalSpecPosition(specPosition);
			if (spec == null) {
				throw new AustinException("No global spec found at postion " + specPosition + ", tree = \n" + modelBasedSerializedTree);
			}
			IModelNode rootNode= spec.getRootNode();
			
			PosPath posPathFromSpecRootNode = 
					posPath.subPosPath(GLOBAL_POS_PATH.length() + 1, posPath.length());
			result = new EntryPath("/" + spec.getName() + 
					rootNode.getPathForContentPosPath(posPathFromSpecRootNode), 
					posPath);
		} else if (posPath.startsWith(LOCATION_POS_PATH)) {
			if (posPath.length() <= 3) {
				result = new EntryPath("/", posPath);
			} else {
				int categoryTreeId = posPath.idAt(LOCATION_POS_PATH.length());
				ISpec spec = modelBasedSerializedTree.getSpecForCategoryTreeId(categoryTreeId);
				IModelNode rootNode= spec.getRootNode();
				
				if (posPath.length() > LOCATION_POS_PATH.length() + 2) {
					PosPath posPathFromSpecRootNode = 
						posPath.subPosPath(LOCATION_POS_PATH.length() + 3, posPath.length());
					result = new EntryPath("/" + spec.getName() + 
							rootNode.getPathForContentPosPath(posPathFromSpecRootNode), 
							posPath);
				} else {
					result = new EntryPath("/" + spec.getName(), 
						posPath);
				}
			}
		} else {
			throw new AustinException("Pos path " + posPath + " does not appear to refer to a global or relation attribute");
		}
        return result;
	}

	/**
	 * Deletes the spec's directory at its cached position and drops its cache entries; returns
	 * false for an unknown name.
	 */
	public boolean removeGlobalSecondarySpec(ISpec specToRemove) {
		if (hasGlobalSpec(specToRemove.getName())) {
			int specToRemovePosition = getSpecPositionForGlobalSpecName(specToRemove.getName());
			PosPath specToRemovePosPath = GLOBAL_POS_PATH.append(specToRemovePosition, specToRemove.getRootNode().getId());
			delete(specToRemovePosPath, 4);
			removeSpecFromCaches(specToRemove, specToRemovePosition);
			return true;
		} else {
			return false;
		}

		// TODO delete entry nodes as well
	}

	public final int getChildrenCount(EntryPath entryPath) {
		int dirIndex = entryPath.getDirIndexPath(this).getLastIndex();
		return readDirCount(dirIndex);
	}

	/**
	 * Number of children of the directory at the pos path
	 */
	public final int getChildrenCount(PosPath posPath) {
		final int dirIndex = getIndexForPosPath(posPath, NUMBER_GLOBAL_SECTIONS, false);
		return readDirCount(dirIndex);
	}

	/**
	 * Returns the raw count rather than the resolved one, as read by readRawDirCount.
	 */
	final int getRawDirCount(EntryPath entryPathNewMultiString) {
		int dirIndex = entryPathNewMultiString.getDirIndexPath(this).getLastIndex();
		return readRawDirCount(dirIndex);
	}

	/**
	 * 
	 * @param ctrId
	 * @param havingDataOnly - if true then filter to only return catIds having one piece of data at this level or below. 
	 * @return catIds for ctrId excluding catIds for deleted data if havingDataOnly == true
	 */
	public final int[] getLocationIdsForCtrId(int ctrId, boolean havingDataOnly) {
		FastIntArrayList locationIds = new FastIntArrayList();
		FastIntIterator it = getCategoryIdToCategoryTreeId().keySetIterator();
		while (it.hasNext()) {
			int catId = it.next();
			if (getCategoryIdToCategoryTreeId().get(catId) == ctrId && (!havingDataOnly || locationHasData(catId))) {
				locationIds.add(catId);
			}
		}
		return locationIds.toNativeArray();
	}
	
	public final boolean isLocationAvailable(int locationId) {
		return getCategoryIdToCategoryTreeId().containsKey(locationId);
	}

	final void forgetWhatLocationsHaveData() {
		m_locationIdsWithData.clear();
	}

	final void rememberLocationHasData(int locationId, int hasData) {
		m_locationIdsWithData.put(locationId, hasData);
	}
	
	/**
	 * Read-only view over the live list.
	 */
	public final List getGlobalSpecs() {
		return Collections.unmodifiableList(m_globalSpecs);
	}

	public final void forEachLocation(final LocProcedure proc) {
		getCategoryIdToCategoryPostition().forEachEntry(
			new FastIntIntProcedure() {
				public boolean execute(int catId, int catPos) {
					final int ctrId = getCategoryIdToCategoryTreeId().get(catId);
					final int ctrPos = getCtrIdToCtrPosition().get(ctrId);
					return proc.execute(ctrId, ctrPos, catId, catPos);
				}
		});
	}

	/**
	 * This procedure finds all paths, global and location, that the node may reside in
	 * and runs the procedure for each of them
	 * @param nodeId
	 * @param proc
	 * @param reverseOrder
	 */
	public final void forEachTreeNodeFilteredByNodeId(int nodeId, final PosPathProcedure proc, boolean reverseOrder) {
		forEachGlobalTreeNodeFilteredByNodeId(nodeId, proc, reverseOrder);
		forEachLocationTreeNodeFilteredByNodeId(nodeId, proc, reverseOrder);
	}

	public final void forEachTreeNodeFilteredByNodeId(int nodeId, final PosPathProcedure proc, 
					boolean reverseOrder, boolean returnMultiParentsAsWellAsMultiChildren) {
		forEachGlobalTreeNodeFilteredByNodeId(nodeId, proc, reverseOrder, returnMultiParentsAsWellAsMultiChildren);
		forEachLocationTreeNodeFilteredByNodeId(nodeId, proc, reverseOrder, returnMultiParentsAsWellAsMultiChildren);
	}
	
	public final void forEachGlobalTreeNodeFilteredByNodeId(int nodeId, final PosPathProcedure proc, 
					boolean reverseOrder) {
		forEachGlobalTreeNodeFilteredByNodeId(nodeId, proc, reverseOrder, false);
	}
	
	/**
	 * The "#0" suffix resolves the path of the first occurrence; the plain path of the multi
	 * parent is visited only when the flag is set. Both are starified and prefixed with the spec's
	 * global position.
	 */
	public final void forEachGlobalTreeNodeFilteredByNodeId(int nodeId, final PosPathProcedure proc, 
					boolean reverseOrder, boolean returnMultiParentsAsWellAsMultiChildren) {
		INode node = m_nodeProvider.getNode(nodeId);
		if (node == null) {
			return;
		}
		
		ISpec spec = node.getSpec();
		INode rootNode = spec.getRootNode();
		final int specPos = m_globalSpecNameToSpecPosition.get(spec.getName());

		PosPath posPath = spec.getPosPathFromAttributePath(node.getRelativePath());
		if (returnMultiParentsAsWellAsMultiChildren) {
			forEachGlobalTreeNodeHelper(posPath, specPos, rootNode, proc, reverseOrder);
		}
		
		posPath = 
			spec.getPosPathFromAttributePath(node.getRelativePath() + "#0");
		forEachGlobalTreeNodeHelper(posPath, specPos, rootNode, proc, reverseOrder);
	}
	
	private void forEachGlobalTreeNodeHelper(PosPath posPath, final int specPos, 
					INode rootNode, final PosPathProcedure proc, boolean reverseOrder) {
		final PosPath relativeStarPosPath = posPath.starify();
		PosPath absoluteStarPosPath = 
				GLOBAL_POS_PATH.append(specPos, rootNode.getId()).concatenate(relativeStarPosPath);
		
		forEachTreeNode(absoluteStarPosPath, proc, reverseOrder);
	}

	public final void forEachLocationTreeNodeFilteredByNodeId(int nodeId, final PosPathProcedure proc, 
					boolean reverseOrder) {
		forEachLocationTreeNodeFilteredByNodeId(nodeId, proc, reverseOrder, false);
	}

	public final void forEachLocationTreeNodeFilteredByNodeId(int nodeId, final PosPathProcedure proc, 
					boolean reverseOrder, boolean returnMultiParentsAsWellAsMultiChildren) {
		INode node = m_nodeProvider.getNode(nodeId);
		if (node == null) {
			return;
		}
		
		ISpec spec = node.getSpec();
		INode rootNode = spec.getRootNode();
		
		PosPath posPath;
		
		if (returnMultiParentsAsWellAsMultiChildren) {
			posPath = spec.getPosPathFromAttributePath(node.getRelativePath());
			forEachLocationTreeNodeHelper(posPath, rootNode, proc, reverseOrder);
		}
		posPath = 
			spec.getPosPathFromAttributePath(node.getRelativePath() + "#0");
		forEachLocationTreeNodeHelper(posPath, rootNode, proc, reverseOrder);
	}
	
	private void forEachLocationTreeNodeHelper(PosPath posPath, 
					final INode rootNode, final PosPathProcedure proc, final boolean reverseOrder) {
		final PosPath relativeStarPosPath = posPath.starify();
		// The spec root is always child 0 of a category directory, as built by
		// addOneLocationHelper.
		final int specPos = 0;
		final int rootNodeId = rootNode.getId();
		
		forEachLocation(
			new LocProcedure() {
				public boolean execute(int ctrId, int ctrPos, int catId, int catPos) {
					PosPath absoluteStarPosPath = 
							LOCATION_POS_PATH.append(
										new int[] { ctrPos, catPos, specPos }, 
										new int[] { ctrId, catId, rootNodeId }
										).concatenate(relativeStarPosPath);
					
					forEachTreeNode(absoluteStarPosPath, proc, reverseOrder);
					return true;
				}
			}
		);
	}

	public final int[] getLocationHierarchies() {
		final int locationHierarchyParentIndex = getIndexForPosPath(LOCATION_POS_PATH, NUMBER_GLOBAL_SECTIONS, false);
		return getChildrenIds(locationHierarchyParentIndex);
	}

	public final int[] getLocationIdsForLocationHierarchyId(int locationHierarchyId) {
		final int locationHierarchyIndex = getCtrIdToCtrBaseIndex().get(locationHierarchyId);
		return getChildrenIds(locationHierarchyIndex);
	}
	
	final RelationContainer[] getLocationContainers() {
		return m_locationContainers;
	}

	private void setLocationContainers(RelationContainer[] locationContainers) {
		m_locationContainers = locationContainers;
	}

	/**
	 * Any null location map makes initLocationsCaches rebuild every location map together.
	 */
	final FastIntIntHashMap getCategoryIdToCategorySpecRootNodeBaseIndex() {
		if (m_categoryIdToCategorySpecRootNodeBaseIndex == null) {
			initLocationsCaches();
		}
		
		return m_categoryIdToCategorySpecRootNodeBaseIndex;
	}

	private void setCategoryIdToCategorySpecRootNodeBaseIndex(FastIntIntHashMap categoryIdToCategorySpecRootNodeBaseIndex) {
		m_categoryIdToCategorySpecRootNodeBaseIndex = categoryIdToCategorySpecRootNodeBaseIndex;
	}

	FastIntIntHashMap getCategoryIdToCategoryPostition() {
		if (m_categoryIdToCategoryPostition == null) {
			initLocationsCaches();
		}		
		return m_categoryIdToCategoryPostition;
	}

	private void setCategoryIdToCategoryPostition(FastIntIntHashMap categoryIdToCategoryPostition) {
		m_categoryIdToCategoryPostition = categoryIdToCategoryPostition;
	}

	private FastIntIntHashMap getCategoryIdToCategoryTreeId() {
		if (m_categoryIdToCategoryTreeId == null) {
			initLocationsCaches();
		}
		return m_categoryIdToCategoryTreeId;
	}

	private void setCategoryIdToCategoryTreeId(FastIntIntHashMap categoryIdToCategoryTreeId) {
		m_categoryIdToCategoryTreeId = categoryIdToCategoryTreeId;
	}

	final ILightCategoryTreeFactory getLightCategoryTreeFactory() {
		return m_lightCategoryTreeFactory;
	}

	private void setLightCategoryTreeFactory(ILightCategoryTreeFactory lightCategoryTreeFactory) {
		m_lightCategoryTreeFactory = lightCategoryTreeFactory;
	}

	private FastIntObjectHashMap getCtrIdToLightCategoryTree() {
		return m_ctrIdToLightCategoryTree;
	}

	final FastIntObjectHashMap getCtrIdToLocationContainer() {
		if (m_ctrIdToLocationContainer == null) {
			initLocationsCaches();
		}
		return m_ctrIdToLocationContainer;
	}
	
	final FastIntIntHashMap getCtrIdToCtrBaseIndex() {
		if (m_ctrIdToCtrBaseIndex == null) {
			initLocationsCaches();
		}
		return m_ctrIdToCtrBaseIndex;
	}

	private FastIntIntHashMap getCtrIdToCtrPosition() {
		if (m_ctrIdToCtrPosition == null) {
			initLocationsCaches();
		}
		return m_ctrIdToCtrPosition;
	}

	FastIntIntHashMap getCtrIdToCtrPointerToBaseIndex() {
		if (m_ctrIdToCtrPointerToBaseIndex == null) {
			initLocationsCaches();
		}
		return m_ctrIdToCtrPointerToBaseIndex;
	}
	
	// TODO this method should be moved out of ModelBasedSerializedTree
	public final int getPersistedValidationErrorEntryNodeCount() {
		final int indexForEntryNodes = getIndexForPosPath(META_DATA_ENTRY_NODES_TO_VALIDATE_POS_PATH, NUMBER_GLOBAL_SECTIONS, false);
		return readDirCount(indexForEntryNodes);
	}
	
	/**
	 * Multi paths are deleted. A single value is replaced by the magic unset index for its stored
	 * data type, read one byte after the prefix, by rewriting the pointer slot; non-values are
	 * left unchanged.
	 */
	void unsetPosPath(PosPath posPath, IndexPath destinationIndexPath) {
		if (posPath.isMulti()) {
			delete(posPath, 4, destinationIndexPath);
		} else {
			int destinationIndex = destinationIndexPath.getLastIndex();
			if (isValue(destinationIndex)) {
				byte dataType = readTypeAt(destinationIndex + 1);
				int magicIndex = UnsetObject.getUnsetMagicIndexForDataType(dataType);
				writeIntAt(destinationIndexPath.getPointerToFinalIndex(), magicIndex);
			}
		}			
	}

	/**
	 * The trailing cursor is moved past the destination range before the raw copy of prefix, type
	 * and data bytes.
	 */
	public void copyValueBytesFromSource(int destBaseIndex, ModelBasedSerializedTree srcMbst, int srcIndex) {
		int sizeOfDataIncludingPrefix = srcMbst.getSizeOfDataAtIndexIncludingTypeAndPrefix(srcIndex);
		moveTrailingCursor(destBaseIndex + sizeOfDataIncludingPrefix);
		System.arraycopy(srcMbst.m_byteArray, srcIndex, m_byteArray, destBaseIndex, sizeOfDataIncludingPrefix);
	}	
	
	
	/**
	 * Unsets, at the same index paths in this tree, every entry node the other tree changed but
	 * did not persist, so the two trees must share a layout.
	 */
	void unsetNonPersistentAttributesBasedOnEntryNodePathsFromAnotherTree(ModelBasedSerializedTree mbst) {
		Set changedNonPersistedEntryNodesFromAnotherTree = mbst.getEntryNodeManager().getChangedNonPersistedEntryNodes();

		if (changedNonPersistedEntryNodesFromAnotherTree != null) {
			Iterator iterator = changedNonPersistedEntryNodesFromAnotherTree.iterator();

			while (iterator.hasNext()) {
				EntryNode entryNode = (EntryNode) iterator.next();
				IndexPath ip = entryNode.getIndexPath();
				INode node = entryNode.getNode();
				UnsetObject unsetObject = UnsetObject.getUnsetObjectForBasicType(node.getBasicType());
				setValueAtIndex(ip.getLastIndex(), unsetObject, ip.getPointerToFinalIndex());
			}
		}
	}

	public EntryNodeManager getEntryNodeManager() {
		return m_entryNodeManager;
	}
	
	/**
	 * Skips null, null-override and unset values, prepends the global section to each relative
	 * path to get the attribute path, and joins "attrPath|value" items into one CSV string.
	 */
	public String getGlobalAttributesPipeDelimitedCSVRepresentation(TransformValue transformValue) {
		ArrayList alPipeValues = new ArrayList();
		
		Iterator i = iterator(getIndexForPosPath(GLOBAL_POS_PATH, NUMBER_GLOBAL_SECTIONS, false));
		while (i.hasNext()) {
			PathValue pathValue = (PathValue) i.next();
			Object value = pathValue.getValue();
			if (value != null && !(value instanceof NullOverrideObject) && !(value instanceof UnsetObject)) {
				PosPath posPath = pathValue.getPosPath();

				String valueStr = "" + transformValue.execute(m_nodeProvider.getNode(posPath.lastId()), value);
				posPath = posPath.prepend(new int[] { GLOBAL_ATTRIBUTES_SECTION_POS }, 
								new int[] {GLOBAL_ATTRIBUTES_SECTION_ID});
				alPipeValues.add(getEntryPathForPosPath(posPath, this).getAttrPath() + "|" + valueStr);
			}
		}
		
		return DelimitedStringTools.buildCSV(alPipeValues);
	}
	
	/**
	 * Returns null when the tree or category has no cached position. Otherwise it returns the
	 * "attrPath@locationPath|value" items unjoined, skipping only null and unset values.
	 */
	public ArrayList getLocationAttributesPipeDelimitedCSVRepresentation(final int ctrId, int catId, String locationPath, TransformValue transformValue) {
		ArrayList alPipeValues = new ArrayList();
		
		int ctrPos = getCtrIdToCtrPosition().get(ctrId);
		if (ctrPos == Integer.MIN_VALUE) {
			return null;
		}
		int catPos = getCategoryIdToCategoryPostition().get(catId);
		if (catPos == Integer.MIN_VALUE) {
			return null;
		}
		
		PosPath locationPosPath = new PosPath(new int[] { LOCATION_ATTRIBUTES_SECTION_POS, ctrPos, catPos }, new int[] { LOCATION_ATTRIBUTES_SECTION_ID, ctrId, catId });

		Iterator i = iterator(getIndexForPosPath(locationPosPath, NUMBER_GLOBAL_SECTIONS, false));
		while (i.hasNext()) {
			PathValue pathValue = (PathValue) i.next();
			Object value = pathValue.getValue();

			if (value != null && !(value instanceof UnsetObject)) {
				PosPath posPath = pathValue.getPosPath();
				String valueStr = "" + transformValue.execute(m_nodeProvider.getNode(posPath.lastId()), value);
				posPath = locationPosPath.concatenate(posPath);
				String attrPath = getEntryPathForPosPath(posPath, this).getAttrPath();
				attrPath = attrPath + "@" + locationPath;
				alPipeValues.add(attrPath + "|" + valueStr);
			}
		}
		
		return alPipeValues;
	}
}
