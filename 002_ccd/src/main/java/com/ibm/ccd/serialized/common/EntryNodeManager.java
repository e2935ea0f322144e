/*
 * Hands out and caches EntryNode objects for one entry, and tracks which of them need validation.
 * Each node is cached under the pointer to the final index of its IndexPath in the entry's
 * model-based serialized tree. A lookup turns an EntryPath or attribute path into an IndexPath
 * through that tree, optionally retries at the inheritance source, checks the weak-reference cache
 * and creates the node when asked to. setValue writes through the tree and records type conversion
 * failures and changed nodes. The changed nodes are later merged with nodes persisted in tree
 * metadata, or with nodes that failed earlier validation. As an IndexPathChangeListener it rekeys
 * cached nodes when their pointer moves, and delete drops a node and its descendants from the
 * cache and validation sets.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.common.fastcollections.FastIntIterator;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.fastcollections.FastIntObjectProcedure;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.element.common.InheritanceValue;
import com.ibm.ccd.element.common.TypeConversionException;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Is registered with the tree as an index path listener, so notifyPointerToFinalIndexMoved keeps
 * cache keys in step with moves inside the serialized data.
 */
public class EntryNodeManager
	implements IndexPathChangeListener
{

	/**
	 * The logger is named after this class; the Class object is loaded by name once and kept in
	 * entryNodeManagerClass for later use.
	 */
	private static Logger m_logger = Logger.getLogger(
		(EntryNodeManager.entryNodeManagerClass == null
			? (EntryNodeManager.entryNodeManagerClass =
				EntryNodeManager.loadClass(
					"com.ibm.ccd.serialized.common.EntryNodeManager"))
			: EntryNodeManager.entryNodeManagerClass)
			.getName());

	//member variables
	IEntry m_entry;
	/**
	 * Return codes of setValue: 0 when the tree reported that nothing was set, 1 after a
	 * successful write, and -1 when a TypeConversionException was caught.
	 */
	public static final int SET_VALUE_NOTHING_DONE = 0;
	public static final int SET_VALUE_SUCCESSFUL = 1;
	public static final int SET_VALUE_TYPE_CONVERSION_ERROR = -1;

	// pointer to final index -> weak reference to the cached entry node
	Map m_pointerToFinalIndexToEntryNode = new HashMap();
	/**
	 * Keyed by the node's last index, not by the pointer used for the main cache;
	 * trackFailedTypeConversion fills it and dumpFailedTypeConversionEntryNodes empties it. A
	 * second failing node at the same index replaces the first.
	 */
	private FastIntObjectHashMap m_dirIndexToFailedTypeConversionErrorEntryNode = new FastIntObjectHashMap();
	/**
	 * Created lazily by getChangedEntryNodesSinceLastSave; it only receives nodes while the
	 * container reports that validation is on.
	 */
	private Set m_changedEntryNodesSinceLastSave;
	/**
	 * Set from outside; whether it is null or not picks the branch taken in
	 * getChangedEntryNodesForValidation.
	 */
	private Set m_entryNodesWithPreviousValidationErrors;
	/**
	 * Created lazily on first add; it holds nodes of non-persisted spec nodes whose values
	 * changed.
	 */
	private Set m_changedNonPersistedEntryNodes;

	/**
	 * Creates the set on first use, so callers never see a null set after the first add.
	 */
	void addChangedNonPersistedEntryNode(EntryNode entryNode) {
		if (m_changedNonPersistedEntryNodes == null)
	 		m_changedNonPersistedEntryNodes = new HashSet();
		m_changedNonPersistedEntryNodes.add(entryNode);
	}

	/**
	 * Returns null until a node has been added or flushCachedEntryNodes has run.
	 */
	public Set getChangedNonPersistedEntryNodes() {
		return m_changedNonPersistedEntryNodes;
	}

	/**
	 * The constructor is private, so every manager is built here around one entry.
	 */
	public static EntryNodeManager createEntryNodeManager(IEntry entry)
	{
		return new EntryNodeManager(entry);
	}
	
	private EntryNodeManager(IEntry entry)
	{
		m_entry = entry;
	}

	/**
	 * Returns a new set on each call. With a null step it gathers the populated tree instances of
	 * the required nodes of every global spec and every location container spec. With a step it
	 * uses the step's required nodes, minus groupings, and searches the whole tree. Nodes that are
	 * not cached yet are created and cached along the way.
	 */
	public Set getRequiredEntryNodesForValidation(IWorkflowStep step)
	{
		Set requiredEntryNodes = new HashSet();
		if (step == null)
		{
			//get all root level required entry node locations
			List globalSpecs = getModelBasedSerializedTree().getGlobalSpecs();
			Iterator itSpec = globalSpecs.iterator();
			while (itSpec.hasNext())
			{
				ISpec spec = (ISpec)itSpec.next();
				List specRequiredNodes = spec.getRequiredNodes(false);
				if (m_logger.isDebugEnabled()) m_logger.debug("getRequiredEntryNodesForValidation required spec nodes = " + specRequiredNodes);
				addGlobalEntryNodesFromSpecNodes(specRequiredNodes, requiredEntryNodes);
			}
                        
                        // Now check for locations.
                        RelationContainer [] rcs = getModelBasedSerializedTree().getLocationContainers();
                        // Each location container adds its spec's required nodes, matched only
                        // inside location subtrees.
                        for (int i = 0; i < rcs.length; i++)
                        {
                           ISpec spec = rcs[i].getSpec();
                           List specRequiredNodes = spec.getRequiredNodes(false);
			if (m_logger.isDebugEnabled()) m_logger.debug("getRequiredEntryNodesForValidation " + rcs.toString() + " required location nodes = " + specRequiredNodes);
                           addLocationEntryNodesFromSpecNodes(specRequiredNodes, requiredEntryNodes);
                        }

			return requiredEntryNodes;
		}
		// With a step given, only the step's own required nodes are considered, not the spec-wide
		// ones.
		ArrayList requiredNodes = step.getRequiredNodes();

		// this list is needed because we are trimming groupings, and the result has to be passed
		// to addAllEntryNodesFromSpecNodes which expects a list of INode
		List trimmedStepRequiredNodes = new ArrayList();
		
		Iterator iterator = requiredNodes.iterator();
		while (iterator.hasNext())
		{
			INode iNode = (INode)iterator.next();
			boolean isGrouping = iNode.isGrouping();
			if (!isGrouping)
			{
				trimmedStepRequiredNodes.add(iNode);
			}
		}
		addAllEntryNodesFromSpecNodes(trimmedStepRequiredNodes, requiredEntryNodes);
		return requiredEntryNodes;
	}

	/**
	 * For each spec node, the tree walker visits every populated position that carries that node
	 * id. The callback adds the cached or newly created EntryNode and returns true so the walk
	 * goes on. The global and location variants below differ only in which part of the tree is
	 * walked.
	 */
	private final void addAllEntryNodesFromSpecNodes(
		List requiredSpecNodes,
		final Set requiredEntryNodes)
	{
		Iterator itNode = requiredSpecNodes.iterator();
		while (itNode.hasNext())
		{
			final INode node = (INode)itNode.next();
			int nodeId = node.getId();
			getModelBasedSerializedTree().forEachTreeNodeFilteredByNodeId(
				nodeId,
				new SerializedTree.PosPathProcedure()
				{
					public boolean execute(PosPath posPath, IndexPath indexPathForPosPath)
					{
						requiredEntryNodes.add(getEntryNode(posPath, node, indexPathForPosPath));
						return true;
					}
				
				},
				false,
				true); //onlyIncludePopulatedNodes
		}
	}

	/**
	 * Same as addAllEntryNodesFromSpecNodes, but only global tree positions are visited.
	 */
	private final void addGlobalEntryNodesFromSpecNodes(
		List requiredSpecNodes,
		final Set requiredEntryNodes)
	{
		Iterator itNode = requiredSpecNodes.iterator();
		while (itNode.hasNext())
		{
			final INode node = (INode)itNode.next();
			int nodeId = node.getId();
			getModelBasedSerializedTree().forEachGlobalTreeNodeFilteredByNodeId(
				nodeId,
				new SerializedTree.PosPathProcedure()
				{
					public boolean execute(PosPath posPath, IndexPath indexPathForPosPath)
					{
						requiredEntryNodes.add(getEntryNode(posPath, node, indexPathForPosPath));
						return true;
					}
				
				},
				false,
				true); //onlyIncludePopulatedNodes
		}
	}

	/**
	 * Same as addAllEntryNodesFromSpecNodes, but only positions inside location subtrees are
	 * visited.
	 */
	private final void addLocationEntryNodesFromSpecNodes(
		List requiredSpecNodes,
		final Set requiredEntryNodes)
	{
		Iterator itNode = requiredSpecNodes.iterator();
		while (itNode.hasNext())
		{
			final INode node = (INode)itNode.next();
			int nodeId = node.getId();
			getModelBasedSerializedTree().forEachLocationTreeNodeFilteredByNodeId(
				nodeId,
				new SerializedTree.PosPathProcedure()
				{
					public boolean execute(PosPath posPath, IndexPath indexPathForPosPath)
					{
						requiredEntryNodes.add(getEntryNode(posPath, node, indexPathForPosPath));
						return true;
					}
				
				},
				false,
				true); //onlyIncludePopulatedNodes
		}
	}

	/**
	 * Adapts the walker callback: the location id comes from the pos path, and a missing node is
	 * always created.
	 */
	private final EntryNode getEntryNode(
		PosPath posPath,
		INode node,
		IndexPath indexPath)
	{
		return getEntryNode(
			indexPath,
			node,
			posPath.getLocationId(),
			true); //createIfNeeded
	}

	/**
	 * Looks the node up in the cache by the index path's pointer to its final index. When nothing
	 * is cached and createIfNeeded is false, it returns null.
	 */
	private final EntryNode getEntryNode(
		IndexPath indexPath,
		INode node,
		int locationId,
		boolean createIfNeeded)
	{
		EntryNode entryNode =
			getEntryNodeForPointerToFinalIndex(indexPath.getPointerToFinalIndex());
		if (entryNode == null && createIfNeeded)
		{
			entryNode = createAndCacheEntryNode(node, indexPath, locationId);
		}
		return entryNode;
	}

	/**
	 * The root "/" is resolved without following inheritance and is always created, so this does
	 * not return null for a valid root.
	 */
	public EntryNode getGlobalRootEntryNode()
	{
		EntryPath ep = getEntryPathManager().getEntryPathFromGlobalAttrPath("/");
		return getEntryNode(ep, true, false);
	}
	
	/**
	 * Follows inheritance, so a global path with no own data can resolve to the node at the
	 * inheritance source.
	 */
	public EntryNode getGlobalEntryNode(String attributePath)
	{
		EntryPath ep = getEntryPathManager().getEntryPathFromGlobalAttrPath(attributePath);
		return getEntryNode(ep, true, true);
	}

	/**
	 * Resolves the path to a directory index path. If that path is invalid and inheritance is
	 * followed, it retries with the source path the tree reports. It returns null when neither
	 * path is valid, and otherwise returns the cached node or, if allowed, a new one. A new node
	 * takes its spec node and location id from the processed path, so an inherited node belongs to
	 * the source location.
	 */
	EntryNode getEntryNode(
		EntryPath entryPath,
		boolean createIfNeeded,
		boolean bFollowInheritance)
	{
		EntryPath entryPathProcessed = entryPath;
		IndexPath indexPath = entryPathProcessed.getDirIndexPath(getModelBasedSerializedTree());

		boolean bValid = indexPath.isValid();

		if (!bValid && bFollowInheritance)
		{
			entryPathProcessed =
				m_entry.getModelBasedSerializedTree().getInheritanceSourceEntryPath(entryPath);
			if (entryPathProcessed != null)
			{
				indexPath = entryPathProcessed.getDirIndexPath(getModelBasedSerializedTree());
				bValid = indexPath.isValid();
			}
		}
		

		if (!bValid) {
			return null;
		}
		EntryNode entryNode =
			getEntryNodeForPointerToFinalIndex(indexPath.getPointerToFinalIndex());

		if (entryNode == null && createIfNeeded)
		{
			INode node = null;
			// The root has no spec node, so it gets a null INode; the test uses the path as passed
			// in, not the processed one.
			if (!"/".equals(entryPath.getAttrPath()))
			{
				node = m_entry.getNode(entryPathProcessed.getNodeId());
			}
			entryNode =
				createAndCacheEntryNode(node, indexPath, entryPathProcessed.getLocationId());
		}
	  return entryNode;
	}

	/**
	 * A locationCategoryId of -1 selects the global tree. Any other id is first mapped to its
	 * category tree id through the tree's location map, and inheritance is followed in both cases.
	 */
	public EntryNode getEntryNode(String attributePath, int locationCategoryId, boolean createIfNeeded)
	{
		if (locationCategoryId!= -1)
		{
			// get the category tree id
			int locationCategoryTreeId = m_entry.getModelBasedSerializedTree().getLocationIdToCategoryTreeId().get(locationCategoryId);
			EntryPath ep = getEntryPathManager().getEntryPathFromLocationAttrPath(attributePath, locationCategoryTreeId, locationCategoryId);
			return getEntryNode(ep, createIfNeeded, true);
		}
		EntryPath ep = getEntryPathManager().getEntryPathFromGlobalAttrPath(attributePath);
		return getEntryNode(ep, createIfNeeded, true);
	}

	/**
	 * Returns null for a node without an INode, such as a root, and for a node with no parent
	 * index path. When the parent is not cached, the tree value at the parent's pointer decides
	 * its spec node. A multi-occurrence parent holds occurrences of the same spec node, so it
	 * reuses the child's INode; otherwise the spec parent is used. The new parent takes the
	 * child's location category id.
	 */
	EntryNode getParentEntryNode(EntryNode entryNode)
	{
		IndexPath indexPath = entryNode.getIndexPath();
		IndexPath parentIndexPath = indexPath.getParentIndexPath();
		EntryNode parentEntryNode = null;
		if (entryNode.getNode() == null)
			return null;
		if (parentIndexPath != null)
		{
			int pointerToParentLastIndex = parentIndexPath.getPointerToFinalIndex();
			parentEntryNode = getEntryNodeForPointerToFinalIndex(pointerToParentLastIndex);
			if (parentEntryNode == null)
			{
				RecordingCollapsingModelBasedSerializedTree modelBasedSerializedTree =
					m_entry.getModelBasedSerializedTree();
				boolean bMultiOccChild =
					modelBasedSerializedTree.isMulti(
						modelBasedSerializedTree.readIntAt(pointerToParentLastIndex));
				INode node = (bMultiOccChild)?entryNode.getNode():entryNode.getNode().getParent();
				parentEntryNode =
					createAndCacheEntryNode(
						node,
						parentIndexPath,
						entryNode.getLocationCategoryId());
			}
		}
		return parentEntryNode;
	}

	/**
	 * Values are weak references, so nodes that nothing else holds may be collected, and a later
	 * lookup then builds a fresh node. A put under an existing pointer replaces the earlier node.
	 */
	void cacheEntryNode(EntryNode entryNode)
	{
		m_pointerToFinalIndexToEntryNode.put(
      new Integer(entryNode.getIndexPath().getPointerToFinalIndex()),
			new WeakReference(entryNode));
	}

	public IEntry getEntry()
	{
		return m_entry;
	}

	/**
	 * The tree is reached through the entry path manager, and every lookup in this class depends
	 * on it.
	 */
	public final ModelBasedSerializedTree getModelBasedSerializedTree()
	{
		return getEntryPathManager().getModelBasedSerializedTree();
	}

	/**
	 * With processRawValue true, UnsetObject and NullOverrideObject markers come back as null.
	 */
	Object getValueAtIndex(int index, boolean processRawValue)
	{
		Object valueAtIndex = getModelBasedSerializedTree().getValueAtIndex(index);
		return (processRawValue) ? processRawValue(valueAtIndex) : valueAtIndex;
	}
	/**
	 * If value fails to be set because of a type conversion error, then that fact
	 * is noted in the EntryNode associated with the entryPath.
	 */
	public int setValue(EntryPath entryPath, Object value)
	{
		// Setting a value implies that if there was a failed type conversion on the 
		// previous set attempt then that failed type conversion information is no
		// longer valid.
		EntryNode en = getEntryNode(entryPath, false, true); 
		// The lookup does not create a node, so the stale failure flag is only cleared on a node
		// that already exists.
		if (en != null)
			en.setFailedTypeConversionLastSetAttempt(null);

		boolean valueWasSet = false;
		// The index path is computed before the write and passed to set. If it is still valid
		// after a successful write, it is used to build the node for this value.
		IndexPath originalIndexPath =
			getModelBasedSerializedTree().getIndexPathForPosPath(
				entryPath.getPosPath(),
				4);
		try
		{
			valueWasSet = getModelBasedSerializedTree().set(entryPath, value, originalIndexPath);
		}
		catch (TypeConversionException e)
		{
			// On failure the node is created if needed so the failed text can be stored on it. It
			// joins the validation set only when validation is on. The string conversion turns a
			// null value into "null".
			en = getEntryNode(entryPath, true, true);
			addToEntryNodesToValidate(en);
			// Flag that a failed type conversion occurred on this entrynode's last set attempt, 
			// so that future get methods can return this info instead of returning a possibly stale
			// cached value.
			en.setFailedTypeConversionLastSetAttempt(value + "");
			return SET_VALUE_TYPE_CONVERSION_ERROR;
		}

		if (valueWasSet)
		{
			int nodeId = entryPath.getNodeId();
			INode node = m_entry.getNode(nodeId);
			boolean isNonPersistedNode = node.isNonPersisted();
			boolean validationOn = m_entry.getContainer().bAnyValidation();
			// A node is only created when a set needs it, either the validation set or the
			// non-persisted set. Otherwise en stays null and doAfterSetValue gets null.
			if (en == null && (validationOn || isNonPersistedNode))
			{
				// create the corresponding entry node
				if (originalIndexPath.isValid())
				{
					en = getEntryNode(originalIndexPath, node, entryPath.getLocationId(), true);
				}
				else
				{
					// When the pre-write index path is invalid, the node is resolved again from
					// the entry path, without following inheritance.
					en = getEntryNode(entryPath, true, false);
				}
			}
			int locationCategoryId = entryPath.getLocationId();
			doAfterSetValue(isNonPersistedNode, en, validationOn, node, value, locationCategoryId);
			return SET_VALUE_SUCCESSFUL;
		}
		else
		{
			// Nothing changed in the tree, so no node is queued and no update is reported to the
			// entry.
			return SET_VALUE_NOTHING_DONE;
		}
	}

/**
 * Adds the node to the non-persisted set and to the validation set as the flags say. It then
 * records location data as 0 for an UnsetObject and 1 otherwise, and last tells the entry about
 * the attribute update.
 */
void doAfterSetValue(boolean nonPersistedNode, EntryNode en, boolean validationOn, INode node, Object value, int locationCategoryId)
{
	if (nonPersistedNode)
	{
		if (m_changedNonPersistedEntryNodes == null)
			m_changedNonPersistedEntryNodes = new HashSet();
		m_changedNonPersistedEntryNodes.add(en);
	}

	if (validationOn)
	{
		addToEntryNodesToValidate(en);
	}

	getModelBasedSerializedTree().rememberLocationHasData(
		locationCategoryId,
		(value instanceof UnsetObject) ? 0 : 1);

	m_entry.prepareForAttributeUpdate(node, value);
}
		
	/**
	 * Creates the node, following inheritance, and queues it, but only when the container has
	 * validation on.
	 */
	private void addToEntryNodesForValidation(EntryPath entryPath)
	{
		if (m_entry.getContainer().bAnyValidation())
		{
			EntryNode en = getEntryNode(entryPath, true, true);
			addToEntryNodesToValidate(en);
		}
	}

	public InheritanceValue getInheritedValueForEntryPath(EntryPath entryPath)
	{
		return getModelBasedSerializedTree().getInheritedValue(entryPath);
	}

	/**
	 * For example, an UnsetObject gives null and the string "abc" gives "abc"; any other value
	 * passes through unchanged.
	 */
	public static Object processRawValue(Object val)
	{
		return ((val instanceof UnsetObject) || (val instanceof NullOverrideObject)) ? null : val;
	}

	public FastIntIntHashMap getAvailableLocationIdToCategoryTreeId()
	{
		return getModelBasedSerializedTree().getLocationIdToCategoryTreeId();
	}

	/**
	 * Iterates the location ids that are keys of the tree's location-to-category-tree map.
	 */
	FastIntIterator getAvailableLocationIdsIterator()
	{
		return getModelBasedSerializedTree().getLocationIdToCategoryTreeId().keySetIterator();
	}

	/**
	 * The map returns Integer.MIN_VALUE for an unknown category id, and that case throws
	 * AustinException. Inheritance is not followed, and with doCreate false the result may be
	 * null.
	 */
	public EntryNode getLocationRootEntryNode(int categoryId, boolean doCreate)
	{
		ModelBasedSerializedTree mbst = getModelBasedSerializedTree();
		int ctrId = mbst.getLocationIdToCategoryTreeId().get(categoryId);
		if (ctrId == Integer.MIN_VALUE)
		{
			throw new AustinException(
				"getLocationRootEntryNode called with an unavailable categoryId: "
					+ categoryId
					+ ", tree = "
					+ getModelBasedSerializedTree());
		}
		EntryPath ep = getEntryPathManager().getEntryPathFromLocationAttrPath("/", ctrId, categoryId);
		return getEntryNode(ep, doCreate, false);
	}

	/**
	 * Returns null when the node does not support inheritance or the tree gives no source path.
	 * Otherwise it wraps the own children of the source node with the source location id and
	 * category tree id. A source node without children throws AustinException.
	 */
	public InheritanceValue getInheritedChildrenForEntryNode(EntryNode entryNode)
	{
		EntryPath entryPath = entryNode.getEntryPath();
		if (!entryNode.supportsInheritance())
		{
			return null;
		}
		EntryPath entryPathAtSourceLocation =
			getModelBasedSerializedTree().getInheritanceSourceEntryPath(entryPath);
		if (entryPathAtSourceLocation != null)
		{
			EntryNode entryNodeAtSourceLocation = getEntryNode(entryPathAtSourceLocation);
			EntryNode[] ownChildren = entryNodeAtSourceLocation.getOwnChildren();
			if (ownChildren == null)
			{
				throw new AustinException(
					"Expected to find non-null children for entry path: "
						+ entryNodeAtSourceLocation
						+ ", tree = "
						+ getModelBasedSerializedTree());
			}
			return new InheritanceValue(
				ownChildren,
				entryPathAtSourceLocation.getLocationId(),
				entryPathAtSourceLocation.getLocationCategoryTreeId());
		}
		return null;
	}

  /**
   * Queues the parent and removes the node and its descendants from the cache and validation sets
   * while the subtree is still in the tree. Only after that does the tree delete the path. With
   * validation on, the parent is also resolved from the parent pos path and queued.
   */
  public boolean delete(EntryPath ep)
  {
		m_entry.notifyUpdate();
		EntryNode en = getEntryNode(ep, true, false);
		addToEntryNodesToValidate(en.getParent());
		removeAndInvalidateEntryNodeAndDescendantsFromValidationSet(en);
		
		if (m_entry.getContainer().bAnyValidation())
		{
			PosPath parentPosPath = ep.getPosPath().getParentPosPath();
			int parentNodeId = parentPosPath.lastId();
			INode parentNode = m_entry.getNode(parentNodeId);
			IndexPath parentIndexPath = en.getIndexPath().getParentIndexPath();
			EntryNode parent = getEntryNode(parentPosPath, parentNode, parentIndexPath);
			addToEntryNodesToValidate(parent);
		}
		
		return getModelBasedSerializedTree().delete(ep);
  }

	/**
	 * Does nothing when validation is off, which leaves the cache untouched in that case. Children
	 * are handled first, depth first, unless the node is already invalid, so a subtree is not
	 * walked twice. Then the node leaves the changed set, the previous-errors set and the cache,
	 * and is marked invalid.
	 */
	void removeAndInvalidateEntryNodeAndDescendantsFromValidationSet(EntryNode en)
	{
		boolean validationOn = getEntry().getContainer().bAnyValidation();
		if (!validationOn)
			return;
		if (!en.isInvalid())
		{
			EntryNode[] children = en.getChildren(false);
			if (children != null)
			{
				for (int i = 0; i < children.length; i++) {
					removeAndInvalidateEntryNodeAndDescendantsFromValidationSet(children[i]);
				}
			}
		}
		getChangedEntryNodesSinceLastSave().remove(en);
		if (m_entryNodesWithPreviousValidationErrors != null)
			m_entryNodesWithPreviousValidationErrors.remove(en);
		m_pointerToFinalIndexToEntryNode.remove(
								new Integer(en.getIndexPath().getPointerToFinalIndex()));
		en.invalidate();
	}

	/**
	 * Drops the cache entry for the path and invalidates the node if it is still reachable through
	 * its weak reference.
	 */
	private void invalidateEntryNode(EntryPath ep)
	{
		IndexPath ip = ep.getDirIndexPath(m_entry.getModelBasedSerializedTree());
		WeakReference wr = (WeakReference)m_pointerToFinalIndexToEntryNode.remove(new Integer(ip.getPointerToFinalIndex()));
		EntryNode enToInvalidate = (EntryNode)((wr != null) ? wr.get() : null);
		if (enToInvalidate != null)
		{
			enToInvalidate.invalidate();
		}
	}

	/**
	 * Returns null for value nodes and when the raw directory count is negative. Otherwise it
	 * returns one entry per child position, in position order. For example, a directory with three
	 * children yields an array of three, each taken from the cache or newly created and cached.
	 */
	EntryNode[] getOwnChildrenForEntryNode(EntryNode entryNode)
	{
		if (entryNode.isValue())
			return null;
		IndexPath dirIndexPath = entryNode.getIndexPath();
		int lastIndex = dirIndexPath.getLastIndex();
		boolean isDirectory = getModelBasedSerializedTree().isDirectory(lastIndex);
		int dirCount = getModelBasedSerializedTree().readRawDirCount(lastIndex);
		if (dirCount < 0) {
			return null;
		}
		EntryNode[] result = new EntryNode[dirCount];
		for (int childPosition = 0; childPosition < dirCount; childPosition++)
		{
			int childIndexOfPointerToFinalIndex =
				getModelBasedSerializedTree().getPointerToIndexForChild(lastIndex, childPosition);
			EntryNode child = getEntryNodeForPointerToFinalIndex(childIndexOfPointerToFinalIndex);

			if (child == null)
			{
        // The node id and the occurrenceId for a given child are contained in the child's
        // directory child entry.  If the node is a directory, we get the child's nodeId
        // from the parent's directory child entry.  If the node is a single value node, 
        // its parent's directory child entry contains the child's multiOccurrenceId but
        // not its nodeId.  entryNode will already be the parent in that case, and the 
        // child's id is entryNode's.
        int childNodeId = isDirectory ?
                getModelBasedSerializedTree().readDirChildIdForChildPosition(lastIndex, childPosition) :
                entryNode.getNode().getId();

				// The child's index path extends the parent's path with the child's pointer to
				// final index.
				IndexPath childIndexPath =
					dirIndexPath.getChildIndexPath(childIndexOfPointerToFinalIndex);
				INode node = m_entry.getNode(childNodeId);
				child =
					createAndCacheEntryNode(node, childIndexPath, entryNode.getLocationCategoryId());
			} 
			result[childPosition] = child;
		}
		return result;
	}

	/**
	 * Throws AustinException for an index below 0 or past the tree's trailing cursor. It returns
	 * null when nothing is cached there or the weak reference was cleared.
	 */
	public EntryNode getEntryNodeForPointerToFinalIndex(int index)
	{
		if (index < 0 || index > getModelBasedSerializedTree().getTrailingCursor()) {
			throw new AustinException(
				"getEntryNodeForDirIndex called with an invalid index: "
					+ index
					+ ", tree = "
					+ getModelBasedSerializedTree());
		}
		WeakReference sr = (WeakReference)
      m_pointerToFinalIndexToEntryNode.get(new Integer(index));
		return (sr == null) ? null : (EntryNode)sr.get();
	}

	/**
	 * Adds the node when it has a conversion error and removes its index otherwise, so the map
	 * only holds nodes that currently fail.
	 */
	void trackFailedTypeConversion(EntryNode entryNode, boolean entryNodeHasTypeConversionError)
	{
		int lastIndex = entryNode.getIndexPath().getLastIndex();
		if (entryNodeHasTypeConversionError)
			getDirIndexToFailedTypeConversionErrorEntryNode().put(lastIndex, entryNode);
		else
			getDirIndexToFailedTypeConversionErrorEntryNode().remove(lastIndex);
	}

	public EntryPathManager getEntryPathManager()
	{
		return m_entry.getEntryPathManager();
	}

	/**
	 * Reads from the inheritance source when the tree reports one, and otherwise reads the entry's
	 * own value.
	 */
	public Object getValue(EntryPath entryPath)
	{
		EntryPath entryPathProcessed =
			getModelBasedSerializedTree().getInheritanceSourceEntryPath(entryPath);
		return getModelBasedSerializedTree().getValue(
			entryPathProcessed != null ? entryPathProcessed : entryPath);

	}

	/**
	 * Reads only the entry's own value; inheritance is never consulted.
	 */
	public Object getOwnValue(EntryPath entryPath)
	{
		return getModelBasedSerializedTree().get(entryPath);
	}

	/**
	 * The tree appends a child occurrence under the parent's path and returns its pointer. The new
	 * node reuses the parent's INode, because occurrences share one spec node, and its location.
	 * It is cached and then queued for validation.
	 */
	public EntryNode addOccurrence(EntryNode parentEntryNode)
	{
		m_entry.notifyUpdate();

		EntryPath entryPath = parentEntryNode.getEntryPath();
		int pointerToNewChildIndex = getModelBasedSerializedTree().addChildOccurrence(entryPath);
		IndexPath childIndexPath =
			parentEntryNode.getIndexPath().getChildIndexPath(pointerToNewChildIndex);
		INode node = parentEntryNode.getNode();
		int locationCategoryId = parentEntryNode.getLocationCategoryId();
		EntryNode child = createAndCacheEntryNode(node, childIndexPath, locationCategoryId);
		addToEntryNodesToValidate(child);
		return child;
	}

	/**
	 * Every node this manager builds passes through here and is cached at once, replacing any node
	 * already held under the same pointer.
	 */
	EntryNode createAndCacheEntryNode(INode node, IndexPath indePath, int locationCategoryId)
	{
		EntryNode child = new EntryNode(node, this, indePath, locationCategoryId);
		cacheEntryNode(child);
		return child;
	}

	/**
	 * Creates the node if needed and follows inheritance.
	 */
	public EntryNode getEntryNode(EntryPath entryPath)
	{
		return getEntryNode(entryPath, true, true);
	}

 	/**
 	 * Always returns a new set that the caller may change. When the previous-errors set exists,
 	 * even if empty, the result is a copy of the changed set plus those nodes, and the persisted
 	 * list is ignored. Otherwise the list persisted in tree metadata is parsed afresh and the
 	 * changed nodes are added to it.
 	 */
 	public final Set getChangedEntryNodesForValidation()
	{
		Set entryNodesWithPreviousValidationErrors = getEntryNodesWithPreviousValidationErrors();
		Set result;
		if (entryNodesWithPreviousValidationErrors != null)
		{
			//have failed validation in previous runs, the persisted entry nodes for validation
			//set is NOT up to date
			result = (Set)((HashSet)getChangedEntryNodesSinceLastSave()).clone();
			result.addAll(entryNodesWithPreviousValidationErrors);
		}
		else
		{
			result = getPersistedEntryNodesToValidate();
			result.addAll(getChangedEntryNodesSinceLastSave());
		}
		return result;
	}

	/**
	 * Only the changed set is cleared; the cache and the previous-errors set stay as they are.
	 */
	public final void flushChangedEntryNodesSinceLastSave()
	{
		getChangedEntryNodesSinceLastSave().clear();
	}

	public String readableToString()
	{
		return m_entry.readableToString();
	}

	public Set getChangedEntryNodes()
	{
		return getChangedEntryNodesSinceLastSave();
	}

	/**
	 * Adds the node and all its descendants depth first; a null node adds nothing.
	 */
	private void addEntryNodeWithDescendantsToSet(EntryNode en, HashSet results)
	{
		if (null == en)
			return;
		results.add(en);
		EntryNode[] children = en.getChildren();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
				addEntryNodeWithDescendantsToSet(children[i], results);
		}
	}

  /**
   * Builds the node set, ordered by NodeInstComparator, from the global root and, on request,
   * every available location root, creating nodes as it goes. The TreeSet keeps one node out of
   * any pair the comparator ranks equal.
   */
  public TreeSet getAllEntryNodeSet(boolean includeLocationEntryNodes)
  {
		TreeSet ts = new TreeSet(NodeInstComparator.instance());
		EntryNode globalRoot = getGlobalRootEntryNode();
		ts.add(globalRoot);
		getEntryNodeSetWorkerAddChildrenRecursively(ts, globalRoot);

		if (includeLocationEntryNodes)
		{
			FastIntIterator locationIterator = getAvailableLocationIdsIterator();
			while (locationIterator.hasNext())
			{
				int locationId = locationIterator.next();
				EntryNode locationRoot =
					getLocationRootEntryNode(
						locationId,
						true);
				ts.add(locationRoot);
				getEntryNodeSetWorkerAddChildrenRecursively(
					ts,
					locationRoot);
			}
			return ts;
		}
		else
			return ts;
  }

	/**
	 * Adds children in preorder, each child before its own descendants.
	 */
	private void getEntryNodeSetWorkerAddChildrenRecursively(TreeSet ts, EntryNode entryNodeParent)
	{
		EntryNode[] children = entryNodeParent.getChildren();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				EntryNode child = children[i];
				ts.add(child);
				getEntryNodeSetWorkerAddChildrenRecursively(ts, child);
			}
		}
	}

	NodeInstComparator getNodeInstComparator()
	{
		return NodeInstComparator.instance();
	}

	/**
	 * Orders nodes by location category id first, lower id first, then puts nodes without an INode
	 * first. Occurrences of the same spec node are ordered by multi-occurrence id, and all other
	 * pairs by pos path. The single shared instance holds no state.
	 */
	static class NodeInstComparator implements Comparator
	{
		private static NodeInstComparator m_instance = new NodeInstComparator();

		public int compare(Object o1, Object o2)
		{
			EntryNode en1 = (EntryNode)o1;
			EntryNode en2 = (EntryNode)o2;
			// For example, category ids 5 and 7 give -2, so the node in location 5 sorts first.
			if (en1.getLocationCategoryId() != en2.getLocationCategoryId()) {
				return en1.getLocationCategoryId() - en2.getLocationCategoryId(); 
			}
			if (en1.getNode() == null && en2.getNode() == null)
				return 0;
			if (en1.getNode() == null)
				return -1;
			if (en2.getNode() == null)
				return 1;
			if (en1.getNode().getId() == en2.getNode().getId())
				// multi occurrence id sort
				return en1.getMultiOccurrenceId() - en2.getMultiOccurrenceId();
			return comparePosPaths(en1, en2);
		}
		
		/**
		 * Walks the levels both paths share, starting at the level given by the existing comment.
		 * en1's location id is enough to pick that level, because compare has already returned
		 * when the two ids differ. If every compared level is equal, the shorter path sorts first:
		 * lengths 3 and 5 give -2.
		 */
		private static int comparePosPaths(EntryNode en1, EntryNode en2) {
		
			// global entry nodes start comparing at level 1, location entry nodes at level 3
			int posPathStartLevel =
				en1.getLocationCategoryId() == -1
					? 1
					: 3;
			
			PosPath en1PosPath = en1.getEntryPath().getPosPath();
			PosPath en2PosPath = en2.getEntryPath().getPosPath();
			
			int lastCommonPosPathLevel = Math.min(en1PosPath.length(), en2PosPath.length());
			for (int posPathTestLevel = posPathStartLevel;
				posPathTestLevel < lastCommonPosPathLevel;
				posPathTestLevel++)
			{
				
				int id1 = en1PosPath.rawIdAt(posPathTestLevel);
				int id2 = en2PosPath.rawIdAt(posPathTestLevel);
				int pos1 = en1PosPath.posAt(posPathTestLevel);
				int pos2 = en2PosPath.posAt(posPathTestLevel);
				
				// -69 is the raw node id of a multi occurrence level
				if (id1 == PosPath.MULTI_OCCURRENCE_ID && id2 == PosPath.MULTI_OCCURRENCE_ID)
				{
					// look up the id from the posPath
					int multiId1 = getMultiIdFromPosPathAtLevel(en1.getEntryNodeManager(), en1PosPath, posPathTestLevel);
					// Equal multi ids mean the same occurrence at this level, so the loop goes on
					// to the next level.
					int multiId2 = getMultiIdFromPosPathAtLevel(en2.getEntryNodeManager(), en2PosPath, posPathTestLevel);
					if (multiId1 != multiId2)
					{
					  // order by position first, then by multi id
				 	  if (pos1 != pos2)
						  return pos1 - pos2;
						  
						return multiId1 - multiId2;
					}
				} else if (id1 == PosPath.MULTI_OCCURRENCE_ID || id2 == PosPath.MULTI_OCCURRENCE_ID)
				{
					// should not be possible to have a single and a multi at the same level
					throw new AustinException("comparePosPaths found one multi id and one non-multi-id at the same level"
						+ ", en1 = " + en1 + ", en2 = " + en2);
				} else if (id1 != id2) {
					// Different node ids at a level are ordered by their positions under the
					// shared parent.
					return pos1 - pos2;
				}
			}
			return en1PosPath.length() - en2PosPath.length();
		}

		/**
		 * Finds the tree index of the pos path prefix before the level, then reads the directory
		 * child id stored at this level's position. Each call goes through the tree.
		 */
		private static int getMultiIdFromPosPathAtLevel(EntryNodeManager entryNodeManager, PosPath posPath, int posPathLevel) {
			// look up the id from the posPath
			PosPath parentPosPath = posPath.subPosPath(0, posPathLevel);
			int positionAtPosPathLevel = posPath.posAt(posPathLevel);

			int indexParentPartPosPath =
				entryNodeManager.getModelBasedSerializedTree().getIndexForPosPath(
					parentPosPath,
					4,
					false);
			return entryNodeManager.getModelBasedSerializedTree().readDirChildIdForChildPosition(indexParentPartPosPath, positionAtPosPathLevel);
		}

		public static NodeInstComparator instance()
		{
			return m_instance;
		}
	}

 	/**
 	 * Returns a new set holding the nodes currently flagged with a failed type conversion.
 	 */
 	public Set getFailedTypeConversionEntryNodes()
	{
		final Set entryNodes = new HashSet();
		getDirIndexToFailedTypeConversionErrorEntryNode().forEachEntry(
			new FastIntObjectProcedure()
			{
				public boolean execute(int key, Object value)
				{
					entryNodes.add(value);
					return true;
				}
			});
		return entryNodes;
	}

	/**
	 * Reads the metadata directory at a fixed pos path; a negative index means nothing is
	 * persisted, so an empty set is returned. Each occurrence holds a serialized node string that
	 * is turned back into a node. Nodes that are not rebuilt, or whose spec node no longer exists,
	 * are skipped. For some multi-occurrence directories, those whose model node type differs from
	 * 103, the first child is added too.
	 */
	public Set getPersistedEntryNodesToValidate()
	{
		ModelBasedSerializedTree mbst = getModelBasedSerializedTree();
		int indexForEntryNodes = mbst.getIndexForPosPath(
			ModelBasedSerializedTree.META_DATA_ENTRY_NODES_TO_VALIDATE_POS_PATH,
			4,
			false);
		if (indexForEntryNodes < 0)
		{
			return new HashSet(0);
		}
		int countEntryNodes = mbst.readDirCount(indexForEntryNodes);
		Set persistedEntryNodesToValidate = new HashSet(countEntryNodes);
		for (int entryNodePosition = 0; entryNodePosition < countEntryNodes; entryNodePosition++) {
			PosPath ppOccurrence =
				ModelBasedSerializedTree.META_DATA_ENTRY_NODES_TO_VALIDATE_POS_PATH.append(
					entryNodePosition,
					PosPath.MULTI_OCCURRENCE_ID);
			String enSerForm = (String)mbst.get(ppOccurrence);
			EntryNode en = EntryNode.getEntryNodeFromSerializedForm(this, enSerForm);
			if (en != null)
			{
					// skip entry nodes whose spec node has been deleted
					INode node = en.getNode();
					if (node != null)
					{
							persistedEntryNodesToValidate.add(en);
		
							// for a multi occurrence directory also validate its first child
								if (en.isMultiDir() && en.getNode() != null && en.getNode().getModelNodeType() != 103)
									{
										EntryNode[] children = en.getChildren();
									if (null != children && children.length > 0)
								{
									persistedEntryNodesToValidate.add(children[0]);
								}
							}
					}
					else
					{
						m_logger.debug("Attempt to create entry node for validation with invalid node id , likely because the spec node was deleted");
					}
			}
		}
		return persistedEntryNodesToValidate;
	}

	/**
	 * Hands the set to the tree, which writes it into the metadata read back by
	 * getPersistedEntryNodesToValidate.
	 */
	public void setPersistedEntryNodesToValidate(Set entryNodesToValidate) {
		getModelBasedSerializedTree().persistEntryNodesToValidate(entryNodesToValidate);
	}


	/**
	 * Nodes are only recorded while validation is on, and adding a node twice keeps it once.
	 */
	public final void addToEntryNodesToValidate(EntryNode en)
	{
		boolean validationOn = getEntry().getContainer().bAnyValidation();
		if (validationOn)
		{
			getChangedEntryNodesSinceLastSave().add(en);
		}
	}

	/**
	 * Created on first use, so this never returns null.
	 */
	public final Set getChangedEntryNodesSinceLastSave()
	{
		if (m_changedEntryNodesSinceLastSave == null) {
			m_changedEntryNodesSinceLastSave = new HashSet();
		}
		return m_changedEntryNodesSinceLastSave;
	}

	/**
	 * Recreated here if the field is ever null, so callers can use the map directly.
	 */
	private FastIntObjectHashMap getDirIndexToFailedTypeConversionErrorEntryNode()
	{
		if (m_dirIndexToFailedTypeConversionErrorEntryNode == null)
		{
			m_dirIndexToFailedTypeConversionErrorEntryNode = new FastIntObjectHashMap();
		}
		return m_dirIndexToFailedTypeConversionErrorEntryNode;
	}
		
	/**
	 * May return null, and null is what sends getChangedEntryNodesForValidation down the
	 * persisted-list branch.
	 */
	public Set getEntryNodesWithPreviousValidationErrors() {
		return m_entryNodesWithPreviousValidationErrors;
	}

	public void setEntryNodesWithPreviousValidationErrors(Set entryNodesWithPreviousValidationErrors) {
		m_entryNodesWithPreviousValidationErrors = entryNodesWithPreviousValidationErrors;
	}

	/**
	 * Moves the cache entry from the old pointer to the new one and updates the node's IndexPath
	 * in place, so a held node keeps pointing at its data. If the weak reference was cleared, the
	 * entry is just dropped.
	 */
	public void notifyPointerToFinalIndexMoved(int oldPointerToFinalIndex, int newPointerToFinalIndex)
	{
		getPersistedEntryNodesToValidate();
		WeakReference wr = (WeakReference)m_pointerToFinalIndexToEntryNode.remove(new Integer(oldPointerToFinalIndex));
		if (wr != null)
		{
			EntryNode en = (EntryNode)wr.get();
			if (en != null)
			{
				IndexPath indexPath = en.getIndexPath();
				indexPath.setPointerToFinalIndex(newPointerToFinalIndex);
				m_pointerToFinalIndexToEntryNode.put(new Integer(newPointerToFinalIndex), new WeakReference(en));
			}
		}
	}

	/**
	 * Clears the changed and previous-errors sets and swaps in an empty cache and an empty
	 * non-persisted set, so nodes handed out earlier are no longer reached through this manager.
	 */
	public void flushCachedEntryNodes()
	{
		flushChangedEntryNodesSinceLastSave();
		if (m_entryNodesWithPreviousValidationErrors != null)
			m_entryNodesWithPreviousValidationErrors.clear();
		m_pointerToFinalIndexToEntryNode = new HashMap();
		m_changedNonPersistedEntryNodes = new HashSet();
	}

	/**
	 * For each changed non-persisted node of the source manager, adds the node at the same entry
	 * path here, creating it without following inheritance. Nothing happens when the source set is
	 * null.
	 */
	public void copyNonPersistedEntryNodes(
		EntryNodeManager sourceEntryNodeManager)
	{
		if (sourceEntryNodeManager.m_changedNonPersistedEntryNodes == null)
			return;
		if (m_changedNonPersistedEntryNodes == null)
	 		m_changedNonPersistedEntryNodes = new HashSet();
		Iterator iterator = sourceEntryNodeManager.m_changedNonPersistedEntryNodes.iterator();
		while (iterator.hasNext()) {
			EntryNode sourceEntryNode = (EntryNode)iterator.next();
			EntryNode destinationEntryNode = getEntryNode(sourceEntryNode.getEntryPath(), true, false);
			m_changedNonPersistedEntryNodes.add(destinationEntryNode);
		}
	}
	
	/**
	 * Like copyNonPersistedEntryNodes, but invalid source nodes are skipped and each copied node
	 * gets the source node's failed type conversion text.
	 */
	public void copyChangedEntryNodesSinceLastSave(
		EntryNodeManager sourceEntryNodeManager)
	{
		if (sourceEntryNodeManager.m_changedEntryNodesSinceLastSave == null)
			return;
		if (m_changedEntryNodesSinceLastSave == null)
	 		m_changedEntryNodesSinceLastSave = new HashSet();
		Iterator iterator = sourceEntryNodeManager.m_changedEntryNodesSinceLastSave.iterator();
		while (iterator.hasNext()) {
			EntryNode sourceEntryNode = (EntryNode)iterator.next();
			if (!sourceEntryNode.isInvalid())
			{
				EntryNode destinationEntryNode = getEntryNode(sourceEntryNode.getEntryPath(), true, false);
				destinationEntryNode.setFailedTypeConversionLastSetAttempt(sourceEntryNode.getFailedTypeConversionLastSetAttempt());
				m_changedEntryNodesSinceLastSave.add(destinationEntryNode);
			}
		}
	}

	/**
	 * Clears the failure text on every tracked node first, then empties the map, so no node is
	 * left flagged without being tracked.
	 */
	public void dumpFailedTypeConversionEntryNodes()
	{
		getDirIndexToFailedTypeConversionErrorEntryNode().forEachEntry(
			new FastIntObjectProcedure()
			{
				public boolean execute(int key, Object value) {
					EntryNode entryNode = (EntryNode)value;
					entryNode.setFailedTypeConversionLastSetAttempt(null);
					return true;
				}
			});
		getDirIndexToFailedTypeConversionErrorEntryNode().clear();
	}

	static Class entryNodeManagerClass; //=class EntryNodeManager
	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, so the static logger setup fails
	 * with an error instead of a checked exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
