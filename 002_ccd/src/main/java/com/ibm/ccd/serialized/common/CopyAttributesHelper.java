package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntHashSet;
import com.ibm.ccd.common.fastcollections.FastIntIterator;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.element.interfaces.ICachedNodeProvider;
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

/**
 * Helper class that copies attributes from source to a destination instance of ModelBasedSerializedTree.
 * 
 * If matching locations are missing in destination instance, they will be created, unless the constructor
 * parameter 'allowAddLocationInTarget' is false.
 */
public class CopyAttributesHelper {
	/**
	 * Reference to source mbst.
	 */
	private ModelBasedSerializedTree m_srcMbst;
	
	/**
	 * Reference to target mbst.
	 */
	private ModelBasedSerializedTree m_destMbst;

	/**
	 * Flag indicating whether missing locations can be added to target for copying attributes.
	 */
	private boolean m_allowAddLocationInTarget;
	
	/**
	 * Flag indicating that locations should be deleted from target if they are not found in source.
	 */
	private boolean m_allowDeleteLocationInTarget;
	
	/**
	 * Cache for mapping posPath in source to corresponding posPath in dest.
	 * For example: /0/-69:0/-69:1 --> /0/-69:1/-69:4. The source and dest posPath differ
	 * because their sibling sets need not be the same.
	 */
	private Map m_srcPosPathToDestPosPath = new HashMap();
	
	/**
	 * Keep track of processed nodeIds, so that any node following to be processed would have its parents 
	 * processed even if those were not in the originally provided nodeIds.
	 */
	private FastIntHashSet m_processedNodeIds = new FastIntHashSet();
	
	/**
	 * Cached copy of node provider from source mbst.
	 */
	private ICachedNodeProvider m_nodeProvider;
	
	/**
	 * Results are compared against this by reference (== and !=), so only this exact instance
	 * means no match.
	 */
	static final PosPath NO_SUCH_POS_PATH = PosPath.EMPTY_POS_PATH;
	
	/**
	 * Optional set with changed EntryNodes. Every EntryNode stands for a changed indexPath in ContentContainer.
	 */
	Set m_changedEntryNodes;
	
	/**
	 * Set with node ids to be considered.
	 */
	FastIntHashSet m_nodeIdsSet;
	
	/**
	 * Keep track of EntryNodes processed.
	 */
	Set m_processedEntryNodes;
	
	/**
	 * List of posPaths whose subtree has been recently copied.
	 */
	private Collection m_subTreePosPathsCopied = new LinkedList();
	
	/**
	 * Set of location hierarchy ids that are involved in copying attributes.
	 */
	protected FastIntHashSet m_locationHierarchiesContainingRelevantNodes;

	/**
	 * @param sourceModelBasedSerializedTree. 
	 * @param destinationModelBasedSerializedTree 
	 * @param alStringNodeIds: node ids, as Strings, for nodes to include in copying attributes. Optional.
	 * @param allowAddLocationInTarget optional. If true, locations involved in a copyAttributes in source 
	 * that are not found in the corresponding location hierarchy of target, will be added to target.
	 * @param changedEntryNodes: optional, set with changed entryNodes. Only the necessary attributes will be copied.
	 */
	public CopyAttributesHelper(
			ModelBasedSerializedTree sourceModelBasedSerializedTree,
			ModelBasedSerializedTree destinationModelBasedSerializedTree,
			ArrayList alStringNodeIds, 
			boolean allowAddLocationInTarget,
			boolean allowDeleteLocationInTarget,
			Set changedEntryNodes) {
		m_srcMbst = sourceModelBasedSerializedTree;
		m_destMbst = destinationModelBasedSerializedTree;
		m_allowAddLocationInTarget = allowAddLocationInTarget;
		m_allowDeleteLocationInTarget = allowDeleteLocationInTarget;
		m_nodeProvider = sourceModelBasedSerializedTree.m_nodeProvider;
		m_changedEntryNodes = changedEntryNodes;
		if (m_changedEntryNodes != null) {
			m_processedEntryNodes = new HashSet();
		}
		// An explicit id list always builds the filter. Changed entry nodes with no id list leave
		// m_nodeIdsSet null, which later code treats as all nodes. With neither, every node id of
		// the source is collected.
		if ((alStringNodeIds != null) || (m_changedEntryNodes == null)) {
			if (alStringNodeIds != null) {
				m_nodeIdsSet = new FastIntHashSet(alStringNodeIds.size());
				for (Iterator i = alStringNodeIds.iterator(); i.hasNext();) {
					String s = (String) i.next();
					// A non-numeric id throws NumberFormatException from the constructor.
					int nodeId = Integer.parseInt(s);
					m_nodeIdsSet.add(nodeId);
				}
			} else {
				m_nodeIdsSet = new FastIntHashSet();
				addAllNodeIdsFromModelBasedSerializedTree(sourceModelBasedSerializedTree);
			}
		}
	}
	
	/**
	 * Adds all nodeIds from source mbst to nodeIdsSet.
	 * @param sourceModelBasedSerializedTree
	 */
	private void addAllNodeIdsFromModelBasedSerializedTree(ModelBasedSerializedTree sourceModelBasedSerializedTree) {
		// Collects ids from every global spec and from the spec of every location container in
		// source. Duplicates collapse in the set.
		List globalSpecs = sourceModelBasedSerializedTree.getGlobalSpecs();
		for (Iterator specsIterator = globalSpecs.iterator(); specsIterator.hasNext();) {
			ISpec globalSpec = (ISpec)specsIterator.next();
		    ArrayList nodeList = globalSpec.getNodeList();
		    for (Iterator inodesIterator = nodeList.iterator(); inodesIterator.hasNext();) {
				INode iNode = (INode)inodesIterator.next();
				m_nodeIdsSet.add(iNode.getId());
			}
		}
		
		RelationContainer[] rc = sourceModelBasedSerializedTree.getLocationContainers();
		for(int i=0;i<rc.length;i++)
		{
			RelationContainer relationContainer = rc[i];
			ISpec locationSpec = relationContainer.getSpec();
			ArrayList nodeList = locationSpec.getNodeList();
		    for (Iterator inodesIterator = nodeList.iterator(); inodesIterator.hasNext();) {
				INode iNode = (INode)inodesIterator.next();
				m_nodeIdsSet.add(iNode.getId());
			}
		}
	}

	/**
	 * Copy attributes indicated via the constructor parameters.
	 */
	public void copyAttributes() {
		// Deletion runs before any addition, so locations added below are never removed in the
		// same call.
		if(m_allowDeleteLocationInTarget)
		{
			deleteLocationsFromDest();
		}
		// In the node-id mode, missing locations are added one at a time in
		// processPosPathInSource. In the entry-node mode they are all added up front.
		if (m_changedEntryNodes == null) {
			copyAttributesByNodeIds();
		} else {
			if(m_allowAddLocationInTarget)
			{
				addMissingLocationsInTarget();
			}
			// Runs after locations are added and before any attribute is copied.
			synchronizeSecondarySpecsInTarget();
			copyAttributesByChangedEntryNodes();
		}
	}

	/**
	 * Synchronize, remove and/or add secondary spec in target, based on what
	 * secondary specs are present in source.
	 */
	private void synchronizeSecondarySpecsInTarget() {
	    Set specsNameSpecEntriesDest = m_destMbst.m_globalSpecNameToSpec.entrySet();
	    List specsToRemove = new LinkedList();
	    for (Iterator iterator = specsNameSpecEntriesDest.iterator(); iterator.hasNext();) {
	        Map.Entry entry = (Map.Entry) iterator.next();
	        String specName = (String) entry.getKey();
	        if (!m_srcMbst.m_globalSpecNameToSpec.containsKey(specName)) {
	            ISpec spec = (ISpec) entry.getValue();
                specsToRemove.add(spec); // Defer removal of spec to avoid ConcurrentModification
            }
        }
	    // Second pass, after the iteration above has finished.
	    for (Iterator iterator = specsToRemove.iterator(); iterator.hasNext();) {
	        ISpec iSpec = (ISpec) iterator.next();
	        m_destMbst.removeGlobalSecondarySpec(iSpec);
        }

	    // Runs after removal, so every spec name present in source ends up in dest.
	    Set specsNameSpecEntriesSource = m_srcMbst.m_globalSpecNameToSpec.entrySet();
	    for (Iterator iterator = specsNameSpecEntriesSource.iterator(); iterator.hasNext();) {
	        Map.Entry entry = (Map.Entry) iterator.next();
	        String specName = (String) entry.getKey();
	        if (!m_destMbst.m_globalSpecNameToSpec.containsKey(specName)) {
	            ISpec spec = (ISpec) entry.getValue();
	            m_destMbst.addGlobalSecondarySpec(spec);
            }
	    }
    }

    /**
     * Adds to dest every source location of each relevant hierarchy that dest lacks. Locations are
     * never removed here.
     */
    private void addMissingLocationsInTarget() {
		FastIntHashSet locationHierarchiesContainingRelevantNodes = getLocationHierarchiesContainingRelevantNodes();
		for (FastIntIterator it = locationHierarchiesContainingRelevantNodes.iterator(); it.hasNext();) {
			int locationHierarchyId = it.next();
			int[] locationsInSourceLocationHierarchy = m_srcMbst.getLocationIdsForLocationHierarchyId(locationHierarchyId);
			for (int i = 0; i < locationsInSourceLocationHierarchy.length; i++) {
				int locationId = locationsInSourceLocationHierarchy[i];
				boolean locationAvailableInDest = m_destMbst.isLocationAvailable(locationId);
				if (!locationAvailableInDest) {
					m_destMbst.addLocation(locationHierarchyId, locationId, false);
				}
			}
		}
	}

	/**
	 * Computed once and cached for the life of this helper. Only hierarchies listed by dest are
	 * considered; a hierarchy found only in source is never included.
	 */
	private FastIntHashSet getLocationHierarchiesContainingRelevantNodes() {
		if (m_locationHierarchiesContainingRelevantNodes == null) {
			m_locationHierarchiesContainingRelevantNodes = new FastIntHashSet();
			int[] locationHierachies = m_destMbst.getLocationHierarchies();
			for (int i = 0; i < locationHierachies.length; i++) {
				int locationHierarchyId = locationHierachies[i];
				ISpec locationHierarchySpec = m_destMbst.getSpecForCategoryTreeId(locationHierarchyId);
				if (m_nodeIdsSet != null) {
					for (FastIntIterator it = m_nodeIdsSet.iterator(); it.hasNext();) {
						int nodeId = it.next();
						// One defining node is enough to make the hierarchy relevant.
						if (locationHierarchySpec.definesNode(nodeId)) {
							m_locationHierarchiesContainingRelevantNodes.add(locationHierarchyId);
							break;
						}
					}
				} else { // m_nodeIdsSet is null, indicating you want to consider all possible nodes
					m_locationHierarchiesContainingRelevantNodes.add(locationHierarchyId);
				}
			}
		}
		return m_locationHierarchiesContainingRelevantNodes;
	}
	
	/**
	 * For every EntryNode indicated in m_changedEntryNodes, process it as well as every parent entryNode
	 * if any of those parents has not been processed yet.
	 */
	private void copyAttributesByChangedEntryNodes() {
	    for (Iterator iterator = m_changedEntryNodes.iterator(); iterator.hasNext();) {
	        EntryNode entryNode = (EntryNode) iterator.next();
	        // A null filter lets every changed entry node through.
	        if ((m_nodeIdsSet != null) && !m_nodeIdsSet.contains(entryNode.getModelNodeId())) {
	        	// m_nodeIdsSet is not null but it does not contain the entryNode, so this node should not be processed.
	        } else {
	        	processEntryNode(entryNode);
	        }
        }
    }

    /**
     * Processes ancestors before the node itself, so the dest parent path exists when the child is
     * matched. Each entry node is handled at most once.
     */
    private void processEntryNode(EntryNode entryNode) {
	    if (m_processedEntryNodes.contains(entryNode)) {
			return;
		}
		// The root has no parent; this ends the recursion.
		if (entryNode.getNode().isRoot()) {
			return;
		}
		EntryNode parentEntryNode = entryNode.getParent();
		processEntryNode(parentEntryNode);
		PosPath posPath = entryNode.getEntryPath().getPosPath();
		processPosPathInSource(posPath, entryNode.getIndexPath()); // will be skipped if already copied
		m_processedEntryNodes.add(entryNode);
    }

	/**
	 * Copy attributes for every relevant node in m_nodeIdsSet.
	 */
	private void copyAttributesByNodeIds() {
		for (FastIntIterator it = m_nodeIdsSet.iterator(); it.hasNext();) {
			int nodeId = it.next();
			processNodeId(nodeId);
		}
	}
	
	private void deleteLocationsFromDest()
	{
        FastIntHashSet locationHierarchiesContainingRelevantNodes = getLocationHierarchiesContainingRelevantNodes();
        for(FastIntIterator it = locationHierarchiesContainingRelevantNodes.iterator();it.hasNext();)
        {
        	int locationHierarchyId = it.next();
            int[] locationsInDestLocationHierarchy = m_destMbst.getLocationIdsForLocationHierarchyId(locationHierarchyId);
            for(int i = 0;i < locationsInDestLocationHierarchy.length;i++)
            {
            	int locationId = locationsInDestLocationHierarchy[i];
            	boolean locationAvailableInSource = m_srcMbst.isLocationAvailable(locationId);
            	if(!locationAvailableInSource)
            	{
            		m_destMbst.removeLocation(locationHierarchyId, locationId, false);
            	}
            }
        }
	}

	/**
	 * Process node id.
	 * 
	 * The goal is for a given node, for every location related to that node, find matching PosPath in source and target
	 * and copy subtree from source to destination.
	 * 
	 * @param nodeId
	 */
	private void processNodeId(int nodeId) {
		// The memo stops repeated work when several ids share ancestors.
		if (m_processedNodeIds.contains(nodeId)) {
			return;
		}
		INode node = m_nodeProvider.getNode(nodeId);
		if (node.isRoot()) {
			return;
		}
		INode parentNode = node.getParent();
		if (!m_processedNodeIds.contains(parentNode.getId())) {
			// Parents come first, so their dest paths are already resolved and cached.
			processNodeId(parentNode.getId());
		}
		
		m_srcMbst.forEachTreeNodeFilteredByNodeId(nodeId, new SerializedTree.PosPathProcedure() {
			public boolean execute(PosPath posPath, IndexPath indexPathForPosPath) {
				processPosPathInSource(posPath, indexPathForPosPath);
				return true;
			}
		}, false, true);
		
		// Marked only after every tree position for this node has been processed.
		m_processedNodeIds.add(nodeId);
	}
	
	/**
	 * The given posPathSrc leads to a source index. We will adjust target index to
	 * be the same as source.
	 * 
	 * @param srcIndexPath, index path corresponding with posPathSrc 
	 */
	private void processPosPathInSource(PosPath posPathSrc, IndexPath srcIndexPath) {
		// A subtree already copied wholesale holds this path, so nothing is left to do.
		if (alreadyCopiedParentSubtree(posPathSrc)) {
			return;
		}
		int srcIndex = srcIndexPath.getLastIndex();
		if (!posPathSrc.isGlobal()) {
			int srcLocationId = posPathSrc.getLocationId();
			// The dest location must exist before getCorrespondingDestPosPath, which throws
			// otherwise. If adding is not allowed, this path is skipped.
			if (!m_destMbst.isLocationAvailable(srcLocationId)) {
				if (m_allowAddLocationInTarget) {
					int srcLocationCategoryTreeId = posPathSrc.getLocationCategoryTreeId();
					m_destMbst.addLocation(srcLocationCategoryTreeId, srcLocationId, false);
				} else {
					return;
				}
			}
		}
		PosPath posPathDest = getCorrespondingDestPosPath(posPathSrc, true);
		if(posPathDest != NO_SUCH_POS_PATH) {
			if(m_srcMbst.isMulti(srcIndex)) {
				// positionsToKeep records which children of dest have a matching
				// occurrence in source. Scanning the children of posPathDest until a
				// match is found is not correct because the same value may be
				// replicated in several children. Occurrences missing in dest are
				// copied from source; children of dest without a match in source
				// are deleted afterwards.

				int nChildrenSrc = m_srcMbst.readDirCount(srcIndex);
				// positionsToKeep is sized from the dest children present now. Children appended
				// later in this loop are beyond its length and are never deleted.
				int destIndex = m_destMbst.getIndexForPosPath(posPathDest, 4, false);
				int nChildrenDest = m_destMbst.readDirCount(destIndex);
				boolean[] positionsToKeep = new boolean[nChildrenDest];
				for (int i = 0; i < nChildrenSrc; i++) {
					PosPath occurrencePosPathSrc = posPathSrc.append(i, PosPath.MULTI_OCCURRENCE_ID);
					// Not cached, because children of posPathDest are appended and deleted during
					// this same pass.
					PosPath occurrencePosPathDest = getCorrespondingDestPosPath(occurrencePosPathSrc, false);
					int childPointerToFinalIndex = m_srcMbst.getPointerToIndexForChild(srcIndexPath.getLastIndex(), i);
					IndexPath occurrenceIndexPathSrc = srcIndexPath.getChildIndexPath(childPointerToFinalIndex); 
					if (occurrencePosPathDest == NO_SUCH_POS_PATH) {
						// The source occurrence has no counterpart, so it is appended after the
						// existing dest children.
						copyMultiOccurrenceSubtreeFromSrcToDestKeepingSameRawIds(occurrencePosPathSrc, posPathDest, occurrenceIndexPathSrc, nChildrenSrc);
					} else {
						int matchingDestChildPos = occurrencePosPathDest.lastPos();
						positionsToKeep[matchingDestChildPos] = true;
					}
				}
				
				//remove children from dest which were not present in the source. This list is conveniently maintained positionsToKeep,
				// for which: positionsToKeep[i] == true if child has a corresponding position in source.
				for(int i = positionsToKeep.length - 1; i >= 0; i--) {
					if(!positionsToKeep[i]) {
						PosPath posPathForDeletion = posPathDest.append(i, PosPath.MULTI_OCCURRENCE_ID);
						m_destMbst.delete(posPathForDeletion, 4);
					}
				}
				return;
			} else if(m_srcMbst.isValue(srcIndex)) {
				Object value = m_srcMbst.get(posPathSrc);
				// An index at or below this threshold is written as-is into the dest pointer
				// rather than set as a value.
				if (srcIndex <= SerializedTree.MAGIC_INDEX_BASE) {
					IndexPath destIndexPath = m_destMbst.getIndexPathForPosPath(posPathDest, 4, true); // resize dir and create needs
					m_destMbst.writeIntAt(destIndexPath.getPointerToFinalIndex(), srcIndex);
				} else {
					m_destMbst.set(posPathDest, value);
				}
			} else if(m_srcMbst.isDirectory(srcIndex)) {
				// nothing TODO unless better implementation/performance is needed
			} else {
				// Any index kind other than multi, value or directory is rejected.
				throw new AustinException("Unexpected situation in tree " + m_srcMbst + " at pos path " + posPathSrc + " at srcIndex " + srcIndex);
			}
		}
	}

	/**
	 * A prefix test against every recorded subtree root. The cost grows linearly with the number
	 * of subtrees copied.
	 */
	private boolean alreadyCopiedParentSubtree(PosPath posPathSrc) {
		for (Iterator iterator = m_subTreePosPathsCopied.iterator(); iterator.hasNext();) {
			PosPath posPath = (PosPath) iterator.next();
			if (posPathSrc.startsWith(posPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copy subtree from source to destination where we will try to keep the same raw id.
	 * 
	 * In this method, we cannot rely on using posPaths to retrieve/keep track of position
	 * so we will use indexPaths directly and do some manual integer lookups and array copy.
	 * This is necessary in order to perform the copy optimally.
	 * @param srcIndexPath, index path corresponding with posPathSrc 
	 */
	private void copyMultiOccurrenceSubtreeFromSrcToDestKeepingSameRawIds(PosPath posPathSrc, PosPath posPathParentDest, IndexPath srcIndexPath, int srcTotalChildren) {
		// The copied occurrence keeps the source raw id in dest.
		int srcId = m_srcMbst.getRawIdForPosPath(posPathSrc);

		IndexPath destParentIndexPath = m_destMbst.getIndexPathForPosPath(posPathParentDest, 4, false);
		int destParentFinalIndex = destParentIndexPath.getLastIndex();
		int pointerToDestParentFinalIndex = destParentIndexPath.getPointerToFinalIndex();
		int dirCount = m_destMbst.readDirCount(destParentFinalIndex);
		// The new child goes at position dirCount, after every existing child.
		PosPath posPathToAddedChild = posPathParentDest.append(dirCount, PosPath.MULTI_OCCURRENCE_ID);

		int pointerToFinalChildIndex = m_destMbst.addByResizingDirectoryAndMovingDirectory(posPathToAddedChild, srcId, destParentFinalIndex,
				pointerToDestParentFinalIndex, srcTotalChildren);
		
		// now we need to copy the subtree from source to target
		// we do not want to copy things mindlessly (eg, linked list)
		int sourceLastIndex = srcIndexPath.getLastIndex();
		// Index of the directory reserved for the new child in dest.
		int destinationMultiDirIndex = m_destMbst.readIntAt(pointerToFinalChildIndex);
		if(sourceLastIndex <= SerializedTree.MAGIC_INDEX_BASE) {
			// writing already a dummy index
			m_destMbst.writeDirIndexForChild(destinationMultiDirIndex, dirCount, sourceLastIndex);
		} else {
			copySubtreeFromSrcToDestKeepingSameRawIdsWorker(sourceLastIndex, destinationMultiDirIndex);
		}		
		// Recorded so that later source paths under this occurrence are skipped by
		// alreadyCopiedParentSubtree.
		m_subTreePosPathsCopied.add(posPathSrc);
	}
	
	/**
	 * Recursively copies the directory or value at sourceIndex in source to destinationIndex in dest,
	 * appending child subtrees at the trailing cursor of dest.
	 */
	private void copySubtreeFromSrcToDestKeepingSameRawIdsWorker(int sourceIndex, int destinationIndex) {
		// Indexes at or below this threshold are not byte positions and must not be followed.
		if(sourceIndex <= SerializedTree.MAGIC_INDEX_BASE) {
			throw new AustinException("Illegal call to copySubtreeFromSrcToDestKeepingSameRawIdsWorker: sourceIndex = " + sourceIndex + ", destinationIndex = " + destinationIndex);
		}
		boolean isSrcValue = m_srcMbst.isValue(sourceIndex);
		if(!isSrcValue) {
			int numChildren = m_srcMbst.readDirCount(sourceIndex);
			int sizeOfDirectoryInBytes = EditableSerializedTree.calculateSizeOfDirectoryInBytes(numChildren);
			int newTrailingCursor = destinationIndex + sizeOfDirectoryInBytes;
			// The cursor moves past this directory before its children are placed, so the children
			// land after it. For example, a directory at 1000 of size s puts its first copied
			// child at 1000 + s.
			m_destMbst.moveTrailingCursor(newTrailingCursor);
			
			// The directory bytes are copied verbatim. Entries for non-dummy children are
			// overwritten below with their new dest positions.
			System.arraycopy(m_srcMbst.m_byteArray, sourceIndex, m_destMbst.m_byteArray, destinationIndex, sizeOfDirectoryInBytes);
			
			for(int childPos = 0; childPos < numChildren; childPos++) {
				int childSrcIndex = m_srcMbst.readDirIndexForChild(sourceIndex, childPos);
				if(childSrcIndex <= SerializedTree.MAGIC_INDEX_BASE) {
					//reset dummy indexes so that pointers remain
					//the same and thus promptly found in the id -> pointer lookup map
					m_destMbst.writeDirIndexForChild(destinationIndex, childPos, childSrcIndex);
					
				} else {
					// Each child is placed at the current cursor. The recursion advances the
					// cursor, giving a depth-first layout.
					int childfinalDestIndex = m_destMbst.getTrailingCursor();
					// now update directory to have an entry pointing to trailingCursor
					m_destMbst.writeDirIndexForChild(destinationIndex, childPos, childfinalDestIndex);
					copySubtreeFromSrcToDestKeepingSameRawIdsWorker(childSrcIndex, childfinalDestIndex);
				}
			}
			
		} 
		else {
			// copy value from source to dest in same byte position (value index)
			m_destMbst.copyValueBytesFromSource(destinationIndex, m_srcMbst, sourceIndex);			
		}
		
	}

	/**
	 * 
	 * @param srcPosPath
	 * @return posPath in dest that matches posPath in source. If no corresponding PosPath can be found, 
	 * return NO_SUCH_POS_PATH
	 */
	PosPath getCorrespondingDestPosPath(PosPath srcPosPath, boolean cache) {
		// Callers must make sure the location exists in dest first.
		if(!srcPosPath.isGlobal() && !m_destMbst.isLocationAvailable(srcPosPath.getLocationId())) {
			throw new AustinException("Called getCorrespondingDestPosPath() with invalid location id " + srcPosPath.getLocationId() + ", posPath = " + srcPosPath);
		}
		// Lookups with cache false still read the cache. NO_SUCH_POS_PATH is cached too, so a miss
		// stays a miss for this helper.
		PosPath correspondingDestPosPath = (PosPath)m_srcPosPathToDestPosPath.get(srcPosPath);
		if (correspondingDestPosPath == null) {
			// A spec root maps to itself.
			if (srcPosPath.isSpecRootNode()) {
				correspondingDestPosPath = srcPosPath;
			} else {
				PosPath correspondingDestParentPosPath = getCorrespondingDestPosPath(srcPosPath.getParentPosPath(), cache);
				if (correspondingDestParentPosPath == NO_SUCH_POS_PATH) {
					correspondingDestPosPath = NO_SUCH_POS_PATH;
				} else {
					// First guess: same position as in source. It is kept only if the raw ids
					// agree; otherwise the dest parent is scanned by raw id.
					int lastPosInDest = srcPosPath.lastPos();
					int lastIdInSrcPosPath = srcPosPath.lastRawId();
					correspondingDestPosPath = correspondingDestParentPosPath.append(lastPosInDest, lastIdInSrcPosPath);
					int srcRawId = m_srcMbst.getRawIdForPosPath(srcPosPath);
					int destRawId = m_destMbst.getRawIdForPosPath(correspondingDestPosPath);
					if (srcRawId != destRawId) {
						int destParentIndex = m_destMbst.getIndexForPosPath(correspondingDestParentPosPath, 4, false);
						lastPosInDest = m_destMbst.scanDirForIdPosition(destParentIndex, srcRawId);
						// -1 from the scan means no dest child carries the source raw id.
						if (lastPosInDest == -1) {
							correspondingDestPosPath = NO_SUCH_POS_PATH;
						} else {
							correspondingDestPosPath = correspondingDestParentPosPath.append(lastPosInDest, lastIdInSrcPosPath);
						}
					}
				}
			}
			if (cache) {
				m_srcPosPathToDestPosPath.put(srcPosPath, correspondingDestPosPath);
			}
		}
		return correspondingDestPosPath;
	}
}
