package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.util.StringUtils;

/**
 * Locates a node of an entry within its serialized tree.
 * <p>
 * The class holds a <code>posPath</code> object, which identifies a node within a serialized tree, together with the
 * matching <code>attrPath</code>, the slash separated attribute path of that node.
 */
public class EntryPath {
	private PosPath m_posPath;
	private String m_attrPath;
	
	/**
	 * Both fields are kept as given. Only classes in this package can create instances.
	 */
	EntryPath(String attrPath, PosPath posPath) {
		m_attrPath=attrPath;
		m_posPath=posPath;
	}

	/** returns the PosPath of this entry */
	public PosPath getPosPath() {
		return m_posPath;
	}

	/** 
	 * returns the directory index path of the entry, resolved from the root index of the tree.
	 */
	public IndexPath getDirIndexPath(ModelBasedSerializedTree mbst ) {
		// Resolution starts from index 4, the same root directory that IndexPath.getLastIndex
		// resolves for an empty path.
		return mbst.getIndexPathForPosPath(getPosPath(), 4);
	}
	
	/** returns the attribute path of the entry */
	public String getAttrPath() {
		return m_attrPath;
	}

	/** returns the spec name term (i.e. /SpecName) of the attribute path */
	public String getSpecName() {
		return StringUtils.getRootNameFromPath(m_attrPath, "/");
	}

	/** returns the location category id of the entry */
	public int getLocationId() {
		return m_posPath.getLocationId();
	}
	
	/** returns the location category tree id of the entry */
	public int getLocationCategoryTreeId() {
		return m_posPath.getLocationCategoryTreeId();
	}

	/** returns the node id of the entry last node */
	public int getNodeId() { 
		return getPosPath().lastId();
	}
	
	
	/** returns whether this entrypath is global  */
	public boolean isGlobal() {
		return m_posPath.isGlobal();
	}
	
	/**
	 * returns an EntryPath with the same attribute path whose position path points to the given location category.
	 * @param locationCategoryId location category id.
	 * @return the entry path for that location
	 */
	public EntryPath getEntryPathForLocation(int locationCategoryId,ModelBasedSerializedTree modelBasedSerializedTree) {
		int locationCategoryPosition = modelBasedSerializedTree.getPositionForCategoryId(locationCategoryId);
		// Element 2 holds the location category. EntryPathManager builds the order location root,
		// category tree, category, so only the category slot changes and the attribute path is
		// kept.
		PosPath modifiedPosPath = getPosPath().replacePosAndId(2, locationCategoryPosition, locationCategoryId);
		return new EntryPath(getAttrPath(), modifiedPosPath);
	}

	public String toString() {
		return new StringBuffer()
			.append("[[pospath=").append(getPosPath()).append("]")
			.append("[attrPath=").append(getAttrPath()).append("]")
			.append("[specName=").append(getSpecName()).append("]")
			.append("[locationCategoryId=").append(getLocationId()).append("]")
			.append("[locationCategoryTreeId=").append(getLocationCategoryTreeId()).append("]")
			.toString();
	}
	
	/**
	 * Two entry paths are equal only when both the position path and the attribute path match.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof EntryPath)) {
			return false;
		} else {
			EntryPath otherEntryPath = (EntryPath)o;
			return m_posPath.equals(otherEntryPath.m_posPath) && m_attrPath.equals(otherEntryPath.m_attrPath);
		}
	}
	
	/**
	 * The hash comes from toString. That string is built only from the two fields compared in
	 * equals and from values derived from them, so equal paths hash alike.
	 */
	public int hashCode() {
		return toString().hashCode();
	}
}
