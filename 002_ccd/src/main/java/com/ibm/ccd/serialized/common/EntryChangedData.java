/*
 * Compares an old and a new version of an entry by diffing their serialized trees once, in init,
 * into four arrays of entry paths: modified paths in old and new (paired by index), paths only in
 * old, and paths only in new. One constructor compares two separate entries and does a full
 * comparison; the other compares an entry with its original and narrows the comparison to nodes
 * changed since the last save. Every public query reads those arrays, filters them by a category
 * tree or a location, and returns either a CategorySet of location ids or an array of attribute
 * paths.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntHashSet;
import com.ibm.ccd.common.fastcollections.FastIntIterator;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.CategorySet;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EntryChangedData
{
  /**
   * Log output from this class appears under the ModelBasedSerializedTree logger name.
   */
  private static final Logger m_logger = Logger.getLogger(ModelBasedSerializedTree.class.getName());
  
  private IEntry m_oldEntry;
  private IEntry m_newEntry;
  /**
   * Parallel to m_entryPathsModifiedNew: element i of each array describes the same modified node,
   * and populateLocationsWhoseDataStatusHasChangedFromModifiedPaths reads both arrays with one
   * index.
   */
  private EntryPath[] m_entryPathsModifiedOld;
  private EntryPath[] m_entryPathsModifiedNew;
  private EntryPath[] m_entryPathsOnlyInOld;
  private EntryPath[] m_entryPathsOnlyInNew;
  private AustinContext m_ctx;
  private RecordingCollapsingModelBasedSerializedTree m_oldMbst;
  private RecordingCollapsingModelBasedSerializedTree m_newMbst;
  private Set m_changedEntryNodes; // nodes changed since the last save; null when comparing two separate entries
  private PosPathChangeCalculator m_posPathChangeCalculator;

  /**
   * m_changedEntryNodes stays null here, so init expands empty locations in both trees and does
   * the full comparison.
   */
  public EntryChangedData(IEntry oldEntry, IEntry newEntry, AustinContext ctx)
  {
    m_oldEntry = oldEntry;
    m_newEntry = newEntry;
    m_ctx = ctx;
    init();
  }
  
  public EntryChangedData(IEntry entry, AustinContext ctx)
  {
    // The check runs before any field is set, so an entry whose container has no validation gets
    // an AustinException and no object.
    boolean validationOn = entry.getContainer().bAnyValidation();
    if (!validationOn)
      throw new AustinException("You may not call getEntryChangedData if validation for container " + entry.getContainer().getName() + " is off.");
    m_oldEntry = entry.getOriginalEntry();
    m_newEntry = entry;
    m_ctx = ctx;
    // Must be set before init, because init chooses between the narrowed and the full comparison
    // by whether this field is null.
    m_changedEntryNodes = entry.getEntryNodeManager().getChangedEntryNodesSinceLastSave();
    init();
  }
  private void init()
  {
    m_oldMbst = m_oldEntry.getModelBasedSerializedTree();
    m_newMbst = m_newEntry.getModelBasedSerializedTree();
    
    if (m_changedEntryNodes == null) // only expand when comparing two separate trees
    {
      // This changes both entries' trees, and it happens before the path comparison so that the
      // comparison runs on the expanded trees.
      m_oldMbst.expandEmptyLocations();
      m_newMbst.expandEmptyLocations();
    }
    m_posPathChangeCalculator = new PosPathChangeCalculator();
    
    // The returned map must hold a List under each of the four keys read below; each list is
    // copied into a typed array so the queries can index it directly.
    Map changedEntryPaths = m_changedEntryNodes == null ? m_posPathChangeCalculator.getChangedEntryPaths(m_oldMbst, m_newMbst) :
      m_posPathChangeCalculator.getChangedEntryPathsBasedOnChangedEntryNodes(m_oldMbst, m_newMbst, m_changedEntryNodes, m_newEntry.getEntryPathManager());
      m_logger.debug((m_changedEntryNodes == null ? "EntryChangedData.EntryChangedData --> using two entries" : "EntryChangedData.EntryChangedData --> using getOriginalEntry") + 
        "====> num comparisons = " + m_posPathChangeCalculator.getNumberComparisons());
    List entryPathsModifiedOldList = (List)changedEntryPaths.get("MODIFIED_PATHS_OLD");
    m_entryPathsModifiedOld = (EntryPath[])entryPathsModifiedOldList.toArray(new EntryPath[entryPathsModifiedOldList.size()]);
    List entryPathsModifiedNewList = (List)changedEntryPaths.get("MODIFIED_PATHS_NEW");
    m_entryPathsModifiedNew = (EntryPath[])entryPathsModifiedNewList.toArray(new EntryPath[entryPathsModifiedNewList.size()]);
    List entryPathsOnlyInOldList = (List)changedEntryPaths.get("PATHS_ONLY_IN_OLD");
    m_entryPathsOnlyInOld = (EntryPath[])entryPathsOnlyInOldList.toArray(new EntryPath[entryPathsOnlyInOldList.size()]);
    List entryPathsOnlyInNewList = (List)changedEntryPaths.get("PATHS_ONLY_IN_NEW");
    m_entryPathsOnlyInNew = (EntryPath[])entryPathsOnlyInNewList.toArray(new EntryPath[entryPathsOnlyInNewList.size()]);
  }
  /**
   * Computes the set difference of the category tree's child ids, new minus old: for new {5, 7, 9}
   * and old {5, 9} the result is {7}.
   */
  public CategorySet getLocationsAddedAvailability(ICategoryTree ctr)
  {
    int[] newAvailableLocations = this.getAvailableLocationsForCategory(ctr.getId(), m_newEntry.getModelBasedSerializedTree());
    int[] oldAvailableLocations = this.getAvailableLocationsForCategory(ctr.getId(), m_oldEntry.getModelBasedSerializedTree());
    FastIntHashSet addedLocations = new FastIntHashSet();
    for (int i = 0; i < newAvailableLocations.length; ++i) {
      addedLocations.add(newAvailableLocations[i]);
    }
    for (int i = 0; i < oldAvailableLocations.length; ++i) {
      addedLocations.remove(oldAvailableLocations[i]);
    }
    return new CategorySet(m_ctx, ctr, addedLocations.toNativeArray(), true);
  }
  /**
   * Computes the reverse difference, old minus new: for old {5, 9} and new {7, 9} the result is
   * {5}.
   */
  public CategorySet getLocationsRemovedAvailability(ICategoryTree ctr)
  {
    int[] newAvailableLocations = this.getAvailableLocationsForCategory(ctr.getId(), m_newEntry.getModelBasedSerializedTree());
    int[] oldAvailableLocations = this.getAvailableLocationsForCategory(ctr.getId(), m_oldEntry.getModelBasedSerializedTree());
    FastIntHashSet removedLocations = new FastIntHashSet();
    for (int i = 0; i < oldAvailableLocations.length; ++i) {
      removedLocations.add(oldAvailableLocations[i]);
    }
    for (int i = 0; i < newAvailableLocations.length; ++i) {
      removedLocations.remove(newAvailableLocations[i]);
    }
    return new CategorySet(m_ctx, ctr, removedLocations.toNativeArray(), true);
  }
  /**
   * The available locations are the child ids of the node at the category tree's base index in the
   * given tree.
   */
  private int[] getAvailableLocationsForCategory(int ctrId, ModelBasedSerializedTree mbst) {
    int indexOfCategoryTree = mbst.getBaseIndexForCategoryTreeId(ctrId);
    return mbst.getChildrenIds(indexOfCategoryTree);
  }
  /**
   * Candidates with data in the new entry come from paths only in the new tree and from the new
   * side of modified paths; a candidate is kept only if the location already exists in the old
   * tree, no modified path showed data there in the old tree, and the old tree reports no data for
   * it.
   */
  public CategorySet getLocationsChangedToHaveData(ICategoryTree ctr)
  {
    FastIntArrayList locationsChangedToHaveData = new FastIntArrayList();
    FastIntHashSet oldLocationsThatHaveData = new FastIntHashSet();
    FastIntHashSet newLocationsThatHaveData = new FastIntHashSet();
    populateLocationsWhoseDataStatusHasChangedFromUniquePaths(ctr, newLocationsThatHaveData, true);
    populateLocationsWhoseDataStatusHasChangedFromModifiedPaths(ctr, oldLocationsThatHaveData, m_oldMbst, newLocationsThatHaveData, true);

    FastIntIterator it = newLocationsThatHaveData.iterator();
    while (it.hasNext())
    {
      // A location that does not exist in the old tree was added, so it is not counted here as
      // having changed to hold data.
      int newLocation = it.next();
      // first must make sure it exists in the old set of locations -- or else it's being added as a location, not changed to having data!
      if (m_oldMbst.isLocationAvailable(newLocation) && !oldLocationsThatHaveData.contains(newLocation) && !m_oldMbst.locationHasData(newLocation))
        locationsChangedToHaveData.add(newLocation);
    }
    return new CategorySet(m_ctx, ctr, locationsChangedToHaveData.toNativeArray(), true);
  }
  /**
   * Candidates come from the old tree's paths only in old and from modified paths with unset
   * values on the new side; a candidate is kept only if no old modified path was unset at that
   * location, the old tree had data there, and the new tree has none.
   */
  public CategorySet getLocationsChangedToHaveNoData(ICategoryTree ctr)
  {
    FastIntArrayList locationsChangedToHaveNoData = new FastIntArrayList();
    FastIntHashSet oldLocationsThatMayHaveNoData = new FastIntHashSet();
    FastIntHashSet newLocationsThatMayHaveNoData = new FastIntHashSet();
    
    ModelBasedSerializedTree oldMbst = m_oldEntry.getModelBasedSerializedTree();
    ModelBasedSerializedTree newMbst = m_newEntry.getModelBasedSerializedTree();
    populateLocationsWhoseDataStatusHasChangedFromUniquePaths(ctr, newLocationsThatMayHaveNoData, false);
    populateLocationsWhoseDataStatusHasChangedFromModifiedPaths(ctr, oldLocationsThatMayHaveNoData, oldMbst, newLocationsThatMayHaveNoData, false);
    
    FastIntIterator it = newLocationsThatMayHaveNoData.iterator();
    while (it.hasNext())
    {
      int newLocationThatMayHaveNoData = it.next();
      if (!oldLocationsThatMayHaveNoData.contains(newLocationThatMayHaveNoData) && oldMbst.locationHasData(newLocationThatMayHaveNoData) && !newMbst.locationHasData(newLocationThatMayHaveNoData))
        locationsChangedToHaveNoData.add(newLocationThatMayHaveNoData);
    }
    return new CategorySet(m_ctx, ctr, locationsChangedToHaveNoData.toNativeArray(), true);
  }
  
  /**
   * With lookingForDataRatherThanNoData true, a location is added to a set when that side's value
   * is not an UnsetObject; with false, it is added when the value is an UnsetObject. For example,
   * with true, an unset old value gives true != true, so the location is not added, while a set
   * new value gives false != true, so it is added. The old and new sides fill separate sets.
   */
  private void populateLocationsWhoseDataStatusHasChangedFromModifiedPaths(
    ICategoryTree ctr, FastIntHashSet oldLocationSet, ModelBasedSerializedTree oldMbst, FastIntHashSet newLocationSet, boolean lookingForDataRatherThanNoData)
  {
    for (int i = 0; i < m_entryPathsModifiedOld.length; ++i)
    {
      EntryPath entryPathOld = m_entryPathsModifiedOld[i];
      // This relies on both modified arrays having the same length and order.
      EntryPath entryPathNew = m_entryPathsModifiedNew[i];
      PosPath posPathOld = entryPathOld.getPosPath();
      if (entryPathOld.getLocationCategoryTreeId() != ctr.getId() || posPathOld.length() < 2) // need at least a location and a node below it
        continue;
      
      int locationCategoryId = entryPathOld.getLocationId();
      // When the location is already in the set, its tree lookup is skipped, so each location is
      // added at most once.
      if (!oldLocationSet.contains(locationCategoryId))
      {
        boolean unsetValueInOld = oldMbst.get(entryPathOld) instanceof UnsetObject;
        if (unsetValueInOld != lookingForDataRatherThanNoData) 
          oldLocationSet.add(locationCategoryId);
      }
        
      if (!newLocationSet.contains(locationCategoryId))
      {
        boolean unsetValueInNew = m_newEntry.getModelBasedSerializedTree().get(entryPathNew) instanceof UnsetObject;
        if (unsetValueInNew != lookingForDataRatherThanNoData)
          newLocationSet.add(locationCategoryId);
      }
    }
  }
  
  /**
   * Looking for data scans the new tree's paths only in new; looking for no data scans the old
   * tree's paths only in old. A location qualifies as soon as any node under one of its unique
   * paths matches.
   */
  private void populateLocationsWhoseDataStatusHasChangedFromUniquePaths(ICategoryTree ctr, 
    FastIntHashSet uniqueLocationsWithDataOrNoData, boolean lookingForDataRatherThanNoData)
  {
    ModelBasedSerializedTree mbst = lookingForDataRatherThanNoData ? m_newMbst : m_oldMbst;
    EntryPath[] uniqueEntryPaths = lookingForDataRatherThanNoData ? m_entryPathsOnlyInNew : m_entryPathsOnlyInOld;
    for (int i = 0; i < uniqueEntryPaths.length; ++i)
    {
      EntryPath entryPath = uniqueEntryPaths[i];
      PosPath posPath = entryPath.getPosPath();
      if (entryPath.getLocationCategoryTreeId() != ctr.getId() || posPath.length() < 2) // need at least a location and a node below it
        continue;

      int locationCategoryId = entryPath.getLocationId();
      if (uniqueLocationsWithDataOrNoData.contains(locationCategoryId))
        continue;

      // the location is added as soon as one node below the path has the data status being looked for
      for (Iterator it = mbst.iterator(mbst.getIndexForPosPath(posPath, 4, false)); it.hasNext(); )
      {
        SerializedTree.PathValue pv = (SerializedTree.PathValue) it.next();
        boolean bDataIsUnset = mbst.get(posPath.concatenate(pv.getPosPath())) instanceof UnsetObject;
        if (bDataIsUnset != lookingForDataRatherThanNoData)
        {
          uniqueLocationsWithDataOrNoData.add(locationCategoryId);
          break;
        }
      } // (for)
    }
  }
  /** @return the locations under ctr whose data has changed */
  public CategorySet getLocationsHavingChangedData(ICategoryTree ctr)
  {
    // Unlike the data-status checks, modified paths count here at any depth, including the
    // location node itself.
    FastIntHashSet locationsHavingChangedData = new FastIntHashSet();
    for (int i = 0; i < m_entryPathsModifiedOld.length; ++i)
    {
      EntryPath entryPathOld = m_entryPathsModifiedOld[i];
      if (entryPathOld.getLocationCategoryTreeId() != ctr.getId()) 
        continue;
      
      int location = entryPathOld.getLocationId();
      locationsHavingChangedData.add(location);
    }
    addLocationsFromUniqueList(ctr, locationsHavingChangedData, m_entryPathsOnlyInOld);
    addLocationsFromUniqueList(ctr, locationsHavingChangedData, m_entryPathsOnlyInNew);
    return new CategorySet(m_ctx, ctr, locationsHavingChangedData.toNativeArray(), true);
  }

  /**
   * Entries whose attribute path is "/" are skipped, so a unique path counts only when it lies
   * below that root attribute path.
   */
  private void addLocationsFromUniqueList(ICategoryTree ctr, FastIntHashSet locationsHavingChangedData, EntryPath[] uniqueList) {
    for (int i = 0; i < uniqueList.length; ++i)
    {
      EntryPath entryPath = uniqueList[i];
      if (entryPath.getLocationCategoryTreeId() != ctr.getId() || "/".equals(entryPath.getAttrPath()))
        continue;
      
      int location = entryPath.getLocationId();
      locationsHavingChangedData.add(location);
    }
  }

  /** @return the attribute paths at location that were modified, as found in the new entry */
  public String[] getModifiedAttributePathsNewEntry(ICategory location)
  {
    return getPathsForLocation(location, m_entryPathsModifiedNew, false, null);
  }
  /** @return the attribute paths at location that were modified, as found in the old entry */
  public String[] getModifiedAttributePathsOldEntry(ICategory location)
  {
    return getPathsForLocation(location, m_entryPathsModifiedOld, false, null);
  }
  /** @return the attribute paths of the nodes at location below the paths found only in the new entry */
  public String[] getAddedAttributePathsNewEntry(ICategory location)
  {
    return getPathsForLocation(location, m_entryPathsOnlyInNew, true, m_newMbst);
  }
  /** @return the attribute paths of the nodes at location below the paths found only in the old entry
   *     @see #getAddedAttributePathsNewEntry
   */
  public String[] getDeletedAttributePathsOldEntry(ICategory location)
  {
    return getPathsForLocation(location, m_entryPathsOnlyInOld, true, m_oldMbst);
  }
  /** @param addDescendantLeafNodes iff true adds the attrPaths of the nodes below the given entry paths in mbst
   *    instead of the attrPaths of the entry paths themselves */
  private String[] getPathsForLocation(ICategory location, EntryPath[] entryPaths, boolean addDescendantLeafNodes, ModelBasedSerializedTree mbst)
  {
    // A null location becomes -1, so only entry paths whose location id is -1 match it.
    int locationId = location == null ? -1 : location.getId();
    List paths = new ArrayList();
    for (int i = 0; i < entryPaths.length; ++i)
    {
      EntryPath entryPath = entryPaths[i];
      if (entryPath.getLocationId() == locationId)
      {
        if (addDescendantLeafNodes)
        {
          PosPath posPath = entryPath.getPosPath();
          // mbst must not be null on this branch; the public callers pass the new tree for added
          // paths and the old tree for deleted paths. Each descendant's attribute path is found by
          // building its full EntryPath from the joined position path.
          for (Iterator it = mbst.iterator(mbst.getIndexForPosPath(posPath, 4, false)); it.hasNext(); )
          {
            SerializedTree.PathValue pv = (SerializedTree.PathValue) it.next();
            EntryPath childEntryPath = ModelBasedSerializedTree.getEntryPathForPosPath(posPath.concatenate(pv.getPosPath()), mbst);
            paths.add(childEntryPath.getAttrPath());
          } // (for)
        }
        else
          paths.add(entryPath.getAttrPath());
      }
    }
    // When no entry path matches the location, the result is an empty array, never null.
    return (String[])paths.toArray(new String[paths.size()]);
  }
}
