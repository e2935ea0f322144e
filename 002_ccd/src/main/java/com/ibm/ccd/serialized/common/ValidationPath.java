/*
 * Holds an index path together with a node id and a location id, and converts them into an
 * EntryPath against a given entry. Equality and hashing use only the index path. A ValidationPath
 * can also be built in the other direction, from an EntryPath and a ModelBasedSerializedTree.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.element.interfaces.IEntry;

/** Wrapper for an IndexPath together with node and location ids;
 *  keeps the last entry path computed for validation.
 */
public class ValidationPath {

  private IndexPath m_indexPath;
  private int m_nodeId;
  private int m_locationId;

  /**
   * Starts as null and is overwritten by each computeEntryPathForValidation call.
   */
  private EntryPath m_entryPathForValidation;

  public ValidationPath(IndexPath indexPath, int nodeId, int locationId) {
    m_indexPath = indexPath;
    m_nodeId = nodeId;
    m_locationId = locationId;
  }

  public EntryPath computeEntryPathForValidation(IEntry entry, boolean useParent) {
    EntryPathManager epm = entry.getEntryPathManager();
    // With useParent set, the parent of the stored index path is resolved instead. The node is
    // looked up on the entry by the stored node id.
    m_entryPathForValidation = epm.getEntryPathFromIndexPath(useParent ? m_indexPath.getParentIndexPath() : m_indexPath, entry.getNode(m_nodeId), m_locationId);
    return m_entryPathForValidation;
  }

  public String toString() {
    return "[ValidationPath ip = " + m_indexPath + "]";
  }

  public IndexPath getIndexPath() {
    return m_indexPath;
  }

  public void setIndexPath(IndexPath indexPath) {
    m_indexPath = indexPath;
  }

  public int getNodeId() {
    return m_nodeId;
  }

  public void setNodeId(int nodeId) {
    m_nodeId = nodeId;
  }

  public int getLocationId() {
    return m_locationId;
  }

  public void setLocationId(int locationId) {
    m_locationId = locationId;
  }

  /**
   * Node and location ids are ignored, so paths that differ only in those ids are equal. Do not
   * change the index path while the object sits in a hashed collection.
   */
  public boolean equals(Object o) {
    if (o instanceof ValidationPath) {
      ValidationPath vp = (ValidationPath)o;
      return vp.getIndexPath().equals(getIndexPath());
    }
    return false;
  }

  public int hashCode() {
    return getIndexPath().hashCode();
  }

  static ValidationPath getValidationPathFromEntryPath(EntryPath ep, ModelBasedSerializedTree tree) {
    // The tree converts the entry's pos path; the node and location ids are copied over unchanged.
    IndexPath ip = tree.getIndexPathForPosPath(ep.getPosPath(), 4);
    return new ValidationPath(ip, ep.getNodeId(), ep.getLocationId());
  }

}
