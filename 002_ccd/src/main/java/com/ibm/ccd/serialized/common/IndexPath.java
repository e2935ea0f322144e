/*
 * Locates a directory in a serialized tree by the indices of its parent directories plus a pointer
 * to the spot in the tree where its final index is stored. The last index is read from the tree at
 * that pointer on each call, not stored. Negative pointers are markers, and -9 stands for the
 * empty path, which means the root directory. Parent indices may hold unresolved jumps until
 * getResolvedParentIndices rewrites them in place. The hash depends only on the parent indices and
 * is cached, so changing the pointer does not invalidate it.
 */
package com.ibm.ccd.serialized.common;

/**
 * Locates a directory in a serialized tree by the indices of its parent directories and a pointer to its final index.
 */
public final class IndexPath {
	private int[] m_parentIndices;
	private SerializedTree m_serializedTree;
	private int m_pointerToFinalIndex;
	/**
	 * A value of 0 means "not computed yet", so a path whose real hash is 0 recomputes it on every
	 * call.
	 */
	int m_hashCode; 
	
	public IndexPath(int[] parentIndices, int pointerToFinalIndex, SerializedTree serializedTree) {
		m_parentIndices = parentIndices;
		m_pointerToFinalIndex = pointerToFinalIndex;
		m_serializedTree = serializedTree;
	}
	
	public static IndexPath getEmptyIndexPath(SerializedTree st) {
		return new IndexPath(new int[]{}, -9, st);
	}


	/**
	 * For example, parent indices [4, 10] give 31 * (31 * 0 + 4) + 10 = 134.
	 */
	public int hashCode() {
		int hashCode = m_hashCode;
		if (hashCode == 0) {
			for (int i = 0;i < getParentIndices().length; i++) {
				hashCode = 31 * hashCode + getParentIndices()[i];
			}
			m_hashCode = hashCode;
			return hashCode;
		} else {
			return hashCode;
		}
	}

public int getLastIndex() {
	if (m_pointerToFinalIndex == -9) {
		// empty index path: the root directory
		return m_serializedTree.resolveJumps(4);
	}
	
	if (m_pointerToFinalIndex < 0) {
		// negative pointers are markers and returned as they are
		return m_pointerToFinalIndex;
	}
	
	// A non-negative pointer is an offset into the tree, and the int stored there is the last
	// index.
	return m_serializedTree.readIntAt(getPointerToFinalIndex());
}

/**
 * The child's parents are this path's parents plus this path's last index, so this last index must
 * be readable at call time.
 */
public IndexPath getChildIndexPath(int childPointerToFinalIndex) {
	int[] childParentIndices = new int[getParentIndices().length + 1];
	System.arraycopy(getParentIndices(), 0, childParentIndices, 0, getParentIndices().length);
	childParentIndices[childParentIndices.length-1] = getLastIndex();
	return new IndexPath(childParentIndices, childPointerToFinalIndex, m_serializedTree);
}

/**
 * The last parent index becomes the parent path's final index, and its pointer is found by
 * scanning the directory one level higher. For example, parents [a, b, c] give parents [a, b],
 * with the pointer to resolved c found in resolved b. With one parent [a], the root directory is
 * scanned for resolved a, and with no parents the result is null.
 */
public IndexPath getParentIndexPath(){
		int sizeOfNewParentIndexPathParentIndices = getParentIndices().length - 1;
	
	int[] currentParentIndices = getParentIndices();
	if (sizeOfNewParentIndexPathParentIndices > 0) {
		int finalIndexForParent = getParentIndex();
		
		int[] parentParentIndices = new int[sizeOfNewParentIndexPathParentIndices];
		System.arraycopy(currentParentIndices, 0, parentParentIndices, 0, sizeOfNewParentIndexPathParentIndices);
		
		int indexOfLastParentIndexInParent = getParentIndices().length - 2;
		int dirToScanForFinalIndex = m_serializedTree.resolveJumps(currentParentIndices[indexOfLastParentIndexInParent]);
		int pointerToFinalIndex = m_serializedTree.scanDirForIndexReturningPointerToIndex(dirToScanForFinalIndex, finalIndexForParent);
		return new IndexPath(parentParentIndices, pointerToFinalIndex, m_serializedTree);
	} else if (sizeOfNewParentIndexPathParentIndices == 0) {
		// to construct a parent whose parent indices is the empty array, the algorithm is different than in the general case
		int finalIndexForParent = m_serializedTree.resolveJumps(currentParentIndices[0]);
		int rootDirectory = m_serializedTree.resolveJumps(4);
		int pointerToFinalIndex = m_serializedTree.scanDirForIndexReturningPointerToIndex(rootDirectory, finalIndexForParent);
		return new IndexPath(new int[]{}, pointerToFinalIndex, m_serializedTree);
	} else {
		return null; // no parent indices, so there is no parent
	}
}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < getDirIndices().length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			int indice = getDirIndices()[i];
			sb.append(indice);
		}
			sb.append(", pfi = ").append(getPointerToFinalIndex());
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * The parent indices are copied as stored, resolved or not, and the last index is read from
	 * the tree.
	 */
	public int[] getDirIndices() {
		int[] dirIndices = new int[getParentIndices().length + 1];
		System.arraycopy(getParentIndices(), 0, dirIndices, 0, getParentIndices().length);
		dirIndices[getParentIndices().length] = getLastIndex();
		return dirIndices;
	}
	
	/**
	 * Any negative pointer, including the empty path's -9 marker, counts as invalid.
	 */
	public boolean isValid() {
		return m_pointerToFinalIndex >= 0;
	}
	
	/**
	 * returns true if this indices is the marker used to mark collapsing nodes. 
	 * @return true if this indices is the marker used to mark collapsing nodes.
	 */
	public boolean isCollapsed() {
		return getLastIndex() == SerializedTree.INDEX_COLLAPSED;
	}
	
	/**
	 * With no parents, index 0 is resolved instead.
	 */
	public int getParentIndex() {
		int index = 0;
		if (m_parentIndices.length > 0) {
			index = m_parentIndices[getParentIndices().length - 1];
		} else {
			index = 0;
		}
		return m_serializedTree.resolveJumps(index);
	}


	/**
	 * Any marker pointer gives length 0, even when parent indices exist.
	 */
	public int length() {
		if (m_pointerToFinalIndex < 0) {
			// invalid ip
			return 0;
		}
		return getParentIndices().length + 1;
	}
	
	public int indexOf(int indiceToFind) {
		for (int i = 0; i < getParentIndices().length; i++) {
			if (getParentIndices()[i] == indiceToFind) {
				return i;
			}
		}
		if (getLastIndex() == indiceToFind) {
			return getParentIndices().length;
		}
		return -1;
	}
	
	/**
	 * The tree is not compared, only the pointer and each parent index.
	 */
	public boolean equals(Object o) {
		if (o instanceof IndexPath) {
			IndexPath ip = (IndexPath) o;
			if (ip.getPointerToFinalIndex() != getPointerToFinalIndex()) {
				return false;
			}
			if (ip.length() != length() || ip.getParentIndices().length != getParentIndices().length) {
				return false;
			}
			// compare all parent indices
			for (int i = 0; i < getParentIndices().length; i++) {
				int indice = getParentIndices()[i];
				if (indice != ip.getParentIndices()[i]) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public int getPointerToFinalIndex() {
		return m_pointerToFinalIndex;
	}
	
	public void setPointerToFinalIndex(int pointerToFinalIndex) {
		m_pointerToFinalIndex = pointerToFinalIndex;
	}

	private void checkValidity() {
	}
	
	public int[] getParentIndices() {
		return m_parentIndices;
	}

	/**
	 * The array is changed in place, so every holder of it sees the resolved values; the cached
	 * hash is reset because the elements may have changed.
	 */
	public int[] getResolvedParentIndices() {
		// resolve the jumps once and store the resolved indices in place
		for (int i = 0; i < m_parentIndices.length; i++) {
			int parentIndex = m_parentIndices[i];
			m_parentIndices[i] = m_serializedTree.resolveJumps(parentIndex);
		}
		m_hashCode = 0;
		return m_parentIndices;
	}

	public boolean lastIndexIsValid() {
		int lastIndex = getLastIndex();
		// A last index counts as valid when it is non-negative or at or below MAGIC_INDEX_BASE.
		return lastIndex >= 0 || lastIndex <= SerializedTree.MAGIC_INDEX_BASE;
	}
}
