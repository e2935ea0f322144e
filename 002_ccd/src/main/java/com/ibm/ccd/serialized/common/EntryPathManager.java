/*
 * Translates between an entry's attribute paths, index paths and EntryPath objects by using a
 * RecordingCollapsingModelBasedSerializedTree built once from the entry's specs, relation
 * containers and serialized bytes. Global attribute paths are resolved through the global spec
 * that the root name selects, and the results are cached by path. Location attribute paths are
 * resolved through the relation container of the given category tree. Index paths are walked from
 * the deepest directory upward, which builds the position path and the attribute path together.
 * Relative paths are joined to an existing EntryPath and then sent to the global or location
 * resolver.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.interfaces.IModelNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The EntryPathManager maps attribute paths and index paths of an entry to EntryPath objects, using the
 * serialized tree of the entry.
 */
public class EntryPathManager {
	/**
	 * The entry whose specs, relation containers and container supply the serialized tree in the
	 * constructor.
	 */
	IEntry m_entry;
	/**
	 * Every lookup resolves spec positions, category positions and directory prefixes through this
	 * tree, and the package-private setter can replace it.
	 */
	private RecordingCollapsingModelBasedSerializedTree m_rcmbst;
	
	/**
	 * Maps a full global attribute path string to its EntryPath; only successful spec lookups are
	 * stored, while root and null results are not.
	 */
	private Map m_cachedGlobalAttributePathToEntryPath = new HashMap();

	/**
	 * Static factory; the only way to build a manager, because the constructor is private.
	 */
	static public EntryPathManager createEntryPathManager(IEntry entry, byte[] serializedForm, ISequenceGenerator sequenceGenerator, EntryNodeManager entryNodeManager) {
		return new EntryPathManager(entry, serializedForm, sequenceGenerator, entryNodeManager);
	}
	
	/**
	 * Builds the serialized tree eagerly, so the entry must already have specs and a container
	 * with relation containers.
	 */
	private EntryPathManager(IEntry entry, byte[] serializedForm, ISequenceGenerator sequenceGenerator, EntryNodeManager entryNodeManager) {
		m_entry = entry;
		m_rcmbst = new RecordingCollapsingModelBasedSerializedTree(
                    entry.getSpecsDefiningMyAttrs(),
                    entry.getContainer().getRelationContainers(),
                    serializedForm,
                    entry,
                    entry,
                    sequenceGenerator,
                    entryNodeManager);
	}

	/**
	 * The cache is checked first, so a repeated path returns the same EntryPath instance without
	 * touching the tree.
	 */
	public EntryPath getEntryPathFromGlobalAttrPath(String attributePath) {
		EntryPath cachedValue = (EntryPath)m_cachedGlobalAttributePathToEntryPath.get(attributePath);
		if (cachedValue != null) {
			return cachedValue;
		}
		String[] specNameAndRelativePath = StringUtils.getRootNameAndRelativePathFromPath(attributePath,"/");
		String specName = specNameAndRelativePath[0];
		// An empty root name, as for "/", means the global root node, which has its own fixed
		// position path.
		if (specName.length() == 0) {
			// accessing the global root node
			return getGlobalRootEntryPath();
		}
		ISpec spec =  getModelBasedSerializedTree().getGlobalSpecForName(specName);
		// An unknown spec name gives null rather than an exception, and nothing is cached for it.
		if (spec == null) {
			//spec doesn't exist
			return null;
		}
		String relativePath = specNameAndRelativePath[1];
		PosPath absolutePosPath = getGlobalAbsolutePosPathFromSpecAndAttrPath(spec, relativePath);			
		EntryPath ep = new EntryPath(attributePath, absolutePosPath);
		m_cachedGlobalAttributePathToEntryPath.put(attributePath, ep);
		return ep;
	}
	
	/**
	 * The result is GLOBAL_POS_PATH, then one step of (spec position among global specs, spec root
	 * node id), then the spec's own position path for the relative attribute path.
	 */
	public PosPath getGlobalAbsolutePosPathFromSpecAndAttrPath(ISpec spec, String attributePath) {
		String specName = spec.getName();
		int specPosition = getModelBasedSerializedTree().getSpecPositionForGlobalSpecName(specName);
		PosPath relativePosPath = spec.getPosPathFromAttributePath(attributePath);
		IModelNode rootModelNode = spec.getRootNode();
		return ModelBasedSerializedTree.GLOBAL_POS_PATH
			.append(specPosition, rootModelNode.getId())
			.concatenate(relativePosPath);
	}
	
	
	
	
	private EntryPath getGlobalRootEntryPath() {
		return new EntryPath("/", ModelBasedSerializedTree.GLOBAL_POS_PATH);
	}

	/**
	 * The location root is LOCATION_POS_PATH extended with two steps: the category tree and the
	 * category, each as its position in the tree paired with its id.
	 */
	private EntryPath getLocationRootEntryPath(int categoryTreeId, int categoryId) {
		int posCtr = getModelBasedSerializedTree().getPositionForCategoryTreeId(categoryTreeId);
		int posCat = getModelBasedSerializedTree().getPositionForCategoryId(categoryId);
		PosPath locationRootPosPath = ModelBasedSerializedTree.LOCATION_POS_PATH.append(new int[] { posCtr, posCat }, new int[] { categoryTreeId, categoryId });
		return new EntryPath("/", locationRootPosPath);
	} 

	/**
	 * Unlike the global variant, this neither caches nor returns null, and it throws when the
	 * path's spec is not the spec of the category tree's relation container.
	 */
	public EntryPath getEntryPathFromLocationAttrPath(String attributePath, int categoryTreeId, int categoryId) {
		String[] rootNameAndRelativePath = StringUtils.getRootNameAndRelativePathFromPath(attributePath, "/");
		String specName = rootNameAndRelativePath[0]; // if specName is empty, we're referring to the location node itself.
		if (specName.length() == 0) {
			// the path refers to the location root node
			return getLocationRootEntryPath(categoryTreeId, categoryId);
		}
		RelationContainer rc = getModelBasedSerializedTree().getRelationContainerForCategoryTreeId(categoryTreeId);
		ISpec spec =rc.getSpec();
		if (!spec.getName().equals(specName)) {
			// the spec of the path is not the spec of the relation container
			throw new AustinException("getEntryPathFromLocationAttrPath called with invalid spec " + specName + " in attributePath " + attributePath + ", where spec name is not the one for the relation container: " + spec.getName());
		}
		String relativePath = rootNameAndRelativePath[1];
		PosPath absolutePosPath = getLocationAbsolutePosPath(spec, relativePath, categoryTreeId, categoryId);
		return new EntryPath(attributePath, absolutePosPath);
	}
	
	/**
	 * The result is LOCATION_POS_PATH, then (category tree position, tree id), (category position,
	 * category id), (0, spec root node id), then the relative position path; the spec step always
	 * uses position 0.
	 */
	public PosPath getLocationAbsolutePosPath(ISpec spec, String relativePath, int categoryTreeId, int categoryId) {
		int specPosition = 0;
		PosPath relativePosPath = spec.getPosPathFromAttributePath(relativePath);
		int categoryTreeIdPosition = getModelBasedSerializedTree().getPositionForCategoryTreeId(categoryTreeId);
		int categoryPosition = getModelBasedSerializedTree().getPositionForCategoryId(categoryId);
		IModelNode rootModelNode = spec.getRootNode();
		return ModelBasedSerializedTree.LOCATION_POS_PATH
			.append(categoryTreeIdPosition, categoryTreeId)
			.append(categoryPosition, categoryId)
			.append(specPosition, rootModelNode.getId())
			.concatenate(relativePosPath);
	}
	
	/**
	 * The directories are walked from the deepest to the top, and positions, ids and names are
	 * collected in reverse. For example, with parents [G, P, M], where G is the global base and M
	 * is a multi directory, the pass at M records the occurrence position, say 2, and the pass at
	 * P names the node "color#2". The arrays are then reversed into root-to-leaf order, giving an
	 * attribute path like "/Spec/color#2".
	 */
	public EntryPath getEntryPathFromIndexPath(IndexPath dirIndexPath, INode node, int locationCategoryId) {		
		// resolve the jumps of the parent indices
		int[] resolvedParentIndices = dirIndexPath.getResolvedParentIndices();
		
		ModelBasedSerializedTree mbst = getModelBasedSerializedTree();
		int baseIndexForGlobalAttributes = mbst.getBaseIndexForGlobalAttributes();
		
		// the path is global if it starts at, or is, the base index for global attributes
		boolean isGlobal =   (resolvedParentIndices.length == 0 && dirIndexPath.getLastIndex() == baseIndexForGlobalAttributes) ||   resolvedParentIndices[0] == baseIndexForGlobalAttributes; 
		int positionsLength = resolvedParentIndices.length+1;
		int positionsReverseOrderIndex = 0;
		
		int[] positionsReverseOrder = new int[positionsLength];
		int[] idsReverseOrder = new int[positionsLength];
		List namesOccurrencesReverseOrder = new ArrayList(positionsLength);
		int sizeOfResultingString = 0;
		
		INode currentNode = node;
		int occurrenceNumber = -1;
		
		if (dirIndexPath.getLastIndex() != dirIndexPath.getLastIndex() ) {
			throw new RuntimeException("last index is not resolve: ip = " + dirIndexPath + ", mbst = " + mbst);
		}
		
		boolean usePointerToFinalIndex = true;
		// The loop also stops when the node chain runs out of parents; the final slots are then
		// filled by the section markers after the loop.
		for (int i = resolvedParentIndices.length; i >= 1 && currentNode != null; i--) {
			int currentIndex = (i == resolvedParentIndices.length) ? dirIndexPath.getLastIndex() : resolvedParentIndices[i];
			int resolvedParentIndex = resolvedParentIndices[i-1];
			byte parentPrefix = mbst.readPrefixAt(resolvedParentIndex);
			// entries below a multi occurring directory get the id -69
			idsReverseOrder[positionsReverseOrderIndex] = (parentPrefix == SerializedTree.PREFIX_MULTI) ? PosPath.MULTI_OCCURRENCE_ID : currentNode.getId();
			int position;
			switch (parentPrefix) {
			case SerializedTree.PREFIX_DIR:
			{
				String nameOccurrence = currentNode.getName();
				// A pending occurrence number comes from the previous, deeper pass through a multi
				// directory, where currentNode was not advanced; it is added as "#n" only for
				// multi-occurrence or localized nodes.
				if (occurrenceNumber >= 0) {
					if (currentNode.isMultiOccurrence() || currentNode.isLocalized()) {
						nameOccurrence = new StringBuffer()
							.append(nameOccurrence)
							.append("#").append(occurrenceNumber)
							.toString();
					}
				}
				namesOccurrencesReverseOrder.add(nameOccurrence);
				// The extra 1 accounts for the leading "/" of each name, so the StringBuffer below
				// is sized exactly.
				sizeOfResultingString+= nameOccurrence.length()+1;
				

				// Only the deepest level knows its exact pointer; every level above has to scan
				// its parent directory for the child index.
				if (usePointerToFinalIndex) {
					position = SerializedTree.computePositionForPointerToFinalIndex(resolvedParentIndex, dirIndexPath.getPointerToFinalIndex());
				} else {
					position = mbst.scanDirForIndex(resolvedParentIndex, currentIndex, currentNode);
				}

				currentNode = currentNode.getParent();
				occurrenceNumber = -1;
				break;
			}
			case SerializedTree.PREFIX_MULTI:
			{
				if (usePointerToFinalIndex) {
					position = SerializedTree.computePositionForPointerToFinalIndex(resolvedParentIndex, dirIndexPath.getPointerToFinalIndex());
				} else {
					position = mbst.scanDirForIndexPosition(resolvedParentIndex, currentIndex);
				}

				if (position == -1) {
					return null;
				}

				// currentNode is kept, so the next pass names this same node and adds the
				// occurrence suffix.
				occurrenceNumber = position; // the position within the multi occurring directory is the occurrence number
				break;
			}
			default:
			{
				throw new AustinException("Unexpected parentPrefix " + parentPrefix + " at " + currentIndex);
			}
			}
			
			positionsReverseOrder[positionsReverseOrderIndex] = position;
			positionsReverseOrderIndex++;
			
			
			
			usePointerToFinalIndex = false;
		}
		
		// Global paths end with the global section marker. Location paths fill three more reversed
		// slots: the category, its category tree looked up from the location id, and the location
		// section marker.
		if (isGlobal) {
			positionsReverseOrder[positionsReverseOrderIndex] = ModelBasedSerializedTree.GLOBAL_ATTRIBUTES_SECTION_POS;
			idsReverseOrder[positionsReverseOrderIndex] = ModelBasedSerializedTree.GLOBAL_ATTRIBUTES_SECTION_ID;
		} else {
			positionsReverseOrder[positionsReverseOrderIndex] = mbst.getPositionForCategoryId(locationCategoryId);
			idsReverseOrder[positionsReverseOrderIndex] = locationCategoryId;
			positionsReverseOrderIndex++;
			
			int locationCategoryTreeId = mbst.getLocationIdToCategoryTreeId().get(locationCategoryId);
			positionsReverseOrder[positionsReverseOrderIndex] = mbst.getPositionForCategoryTreeId(locationCategoryTreeId);
			idsReverseOrder[positionsReverseOrderIndex] = locationCategoryTreeId;
			positionsReverseOrderIndex++;
			positionsReverseOrder[positionsReverseOrderIndex] = ModelBasedSerializedTree.LOCATION_ATTRIBUTES_SECTION_POS;
			idsReverseOrder[positionsReverseOrderIndex] = ModelBasedSerializedTree.LOCATION_ATTRIBUTES_SECTION_ID;
		}
		
		
		int[] positions = new int[positionsLength];
		int[] ids = new int[positionsLength];
		
		// The arrays are copied in reverse so that index 0 holds the section step and the last
		// index holds the deepest level.
		int i = ids.length-1;
		int reverseCounter = 0;
		while (i >= 0) {	
			ids[i] = idsReverseOrder[reverseCounter]; 
			positions[i] = positionsReverseOrder[reverseCounter]; 
			i--;
			reverseCounter++;
		}
		
		PosPath posPath = new PosPath(positions, ids);

		
		StringBuffer sb = new StringBuffer(sizeOfResultingString);
		
		int countTokens = namesOccurrencesReverseOrder.size();
		// When no directory level contributed a name, the attribute path is just "/".
		if (countTokens > 0) {
			for (int k = countTokens - 1; k >= 0; k--) {
				sb.append("/");
				sb.append((String) namesOccurrencesReverseOrder.get(k));
			}
		} else {
			sb.append("/");
		}
		String attributePath = sb.toString();
		
		return new EntryPath(attributePath, posPath);
	}
	
	public RecordingCollapsingModelBasedSerializedTree getModelBasedSerializedTree() {
		return m_rcmbst;
	}
	
	void setModelBasedSerializedTree(RecordingCollapsingModelBasedSerializedTree rcmbst) {
		m_rcmbst = rcmbst;
	}

	/**
	 * Trailing and leading slashes are trimmed so that exactly one separator is used. For example,
	 * "/Spec/a/" plus "/b" gives "/Spec/a/b", while "/Spec/a" plus "#1" gives "/Spec/a#1" with no
	 * separator. The joined path is then resolved the same way as ep, either globally or for ep's
	 * location.
	 */
	EntryPath getEntryPathByRelativePath(EntryPath ep, String relativePath) {
		String attrPath = ep.getAttrPath();
		if (attrPath.endsWith("/")) {
			attrPath = attrPath.substring(0, attrPath.length()-1);
		}
		if (relativePath.startsWith("/")) {
			relativePath = relativePath.substring(1, relativePath.length());
		}
		
		//if relativePath is actually an attribute selector ('#') do not include the '/' separation delimeter.
		String absolutePath;
		if (relativePath.length() > 0 && relativePath.charAt(0) == '#') {
			absolutePath= new StringBuffer().append(attrPath).append(relativePath).toString();
		} else {
			absolutePath= new StringBuffer().append(attrPath).append("/").append(relativePath).toString();
		}
		if (ep.isGlobal()) {
			return getEntryPathFromGlobalAttrPath(absolutePath);
		} else {
			return getEntryPathFromLocationAttrPath(absolutePath, ep.getLocationCategoryTreeId(), ep.getLocationId());
		}
	}

	private static final EntryPath MISSING_SPEC = new EntryPath("",null);
	
	
}
