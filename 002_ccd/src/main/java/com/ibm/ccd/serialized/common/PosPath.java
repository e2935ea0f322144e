package com.ibm.ccd.serialized.common;

/**
 * Immutable position path into a serialized tree: one (position, id) pair per level. The position
 * is the child's place in its parent directory and the id the child's node id. An id of -69 marks
 * an occurrence inside a multi-occurrence directory; there the position is the occurrence number,
 * and idAt() reports the id of the multi node the occurrence belongs to. A position of
 * Integer.MAX_VALUE is a wildcard (see starify()).
 */
public final class PosPath {

	/** Raw id of an occurrence element inside a multi-occurrence directory. */
	static final int MULTI_OCCURRENCE_ID = -69;

	/** Position standing for "any occurrence". */
	static final int STAR = Integer.MAX_VALUE;

	public static final PosPath EMPTY_POS_PATH = new PosPath(new int[0], new int[0]);

	private final int[] m_positions;
	private final int[] m_ids;
	private int m_hashCode;

	/**
	 * The arrays must have the same length. They are kept as given, so callers must not change
	 * them afterwards.
	 */
	public PosPath(int[] positions, int[] ids) {
		if (positions == null || ids == null || positions.length != ids.length) {
			throw new IllegalArgumentException("positions and ids must be non-null arrays of the same length");
		}
		m_positions = positions;
		m_ids = ids;
	}

	public int length() {
		return m_positions.length;
	}

	public int posAt(int i) {
		return m_positions[i];
	}

	/** The id as stored in the path, -69 for an occurrence element. */
	public int rawIdAt(int i) {
		return m_ids[i];
	}

	/**
	 * The node id at level i: for an occurrence element, the id of the nearest element above it
	 * that is not an occurrence.
	 */
	public int idAt(int i) {
		while (i > 0 && m_ids[i] == MULTI_OCCURRENCE_ID) {
			i--;
		}
		return m_ids[i];
	}

	public int lastPos() {
		return m_positions[m_positions.length - 1];
	}

	public int lastId() {
		return idAt(m_ids.length - 1);
	}

	public int lastRawId() {
		return m_ids[m_ids.length - 1];
	}

	/** True if the path ends at an occurrence of a multi-occurrence node. */
	public boolean isMulti() {
		return m_ids.length > 0 && lastRawId() == MULTI_OCCURRENCE_ID;
	}

	/** True if the element at the given level is an occurrence element. */
	public boolean isMultiAtLevel(int level) {
		return level >= 0 && level < m_ids.length && m_ids[level] == MULTI_OCCURRENCE_ID;
	}

	public PosPath append(int position, int id) {
		int len = m_positions.length;
		int[] positions = new int[len + 1];
		int[] ids = new int[len + 1];
		System.arraycopy(m_positions, 0, positions, 0, len);
		System.arraycopy(m_ids, 0, ids, 0, len);
		positions[len] = position;
		ids[len] = id;
		return new PosPath(positions, ids);
	}

	public PosPath append(int[] positions, int[] ids) {
		return concatenate(new PosPath(positions, ids));
	}

	public PosPath prepend(int[] positions, int[] ids) {
		return new PosPath(positions, ids).concatenate(this);
	}

	public PosPath concatenate(PosPath tail) {
		int len = m_positions.length;
		int tailLen = tail.m_positions.length;
		int[] positions = new int[len + tailLen];
		int[] ids = new int[len + tailLen];
		System.arraycopy(m_positions, 0, positions, 0, len);
		System.arraycopy(m_ids, 0, ids, 0, len);
		System.arraycopy(tail.m_positions, 0, positions, len, tailLen);
		System.arraycopy(tail.m_ids, 0, ids, len, tailLen);
		return new PosPath(positions, ids);
	}

	/** The elements from start (inclusive) to end (exclusive). */
	public PosPath subPosPath(int start, int end) {
		int len = end - start;
		int[] positions = new int[len];
		int[] ids = new int[len];
		System.arraycopy(m_positions, start, positions, 0, len);
		System.arraycopy(m_ids, start, ids, 0, len);
		return new PosPath(positions, ids);
	}

	/** The first depth elements. */
	public PosPath getAncestorPosPath(int depth) {
		return subPosPath(0, depth);
	}

	public PosPath getParentPosPath() {
		return subPosPath(0, m_positions.length - 1);
	}

	public boolean startsWith(PosPath prefix) {
		int len = prefix.m_positions.length;
		if (len > m_positions.length) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			if (m_positions[i] != prefix.m_positions[i] || m_ids[i] != prefix.m_ids[i]) {
				return false;
			}
		}
		return true;
	}

	public PosPath replacePos(int level, int position) {
		return replacePosAndId(level, position, m_ids[level]);
	}

	public PosPath replacePosAndId(int level, int position, int id) {
		int[] positions = m_positions.clone();
		int[] ids = m_ids.clone();
		positions[level] = position;
		ids[level] = id;
		return new PosPath(positions, ids);
	}

	/**
	 * Returns this path with the position of every occurrence element replaced by the wildcard,
	 * so that it matches all occurrences.
	 */
	public PosPath starify() {
		int[] positions = m_positions.clone();
		for (int i = 0; i < positions.length; i++) {
			if (m_ids[i] == MULTI_OCCURRENCE_ID) {
				positions[i] = STAR;
			}
		}
		return new PosPath(positions, m_ids.clone());
	}

	/** True for a path into the global attributes section. */
	public boolean isGlobal() {
		return m_ids.length > 0 && m_ids[0] == ModelBasedSerializedTree.GLOBAL_ATTRIBUTES_SECTION_ID;
	}

	private boolean isLocation() {
		return m_ids.length > 0 && m_ids[0] == ModelBasedSerializedTree.LOCATION_ATTRIBUTES_SECTION_ID;
	}

	/** The category id of a location path, or -1 for any other path. */
	public int getLocationId() {
		if (isLocation() && m_ids.length > ModelBasedSerializedTree.LOCATION_CATEGORY_ID_DIR_DEPTH) {
			return m_ids[ModelBasedSerializedTree.LOCATION_CATEGORY_ID_DIR_DEPTH];
		}
		return -1;
	}

	/** The category tree id of a location path, or -1 for any other path. */
	public int getLocationCategoryTreeId() {
		if (isLocation() && m_ids.length > ModelBasedSerializedTree.LOCATION_CATEGORY_TREE_DIR_DEPTH) {
			return m_ids[ModelBasedSerializedTree.LOCATION_CATEGORY_TREE_DIR_DEPTH];
		}
		return -1;
	}

	/**
	 * True if the path ends at the root node of a spec: global section then spec, or location
	 * section, category tree, category then spec.
	 */
	public boolean isSpecRootNode() {
		if (isGlobal()) {
			return m_ids.length == ModelBasedSerializedTree.GLOBAL_SPEC_ROOT_NODE_ID_DIR_DEPTH + 1;
		}
		if (isLocation()) {
			return m_ids.length == ModelBasedSerializedTree.LOCATION_SPEC_ROOT_NODE_ID_DIR_DEPTH + 1;
		}
		return false;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PosPath)) {
			return false;
		}
		PosPath other = (PosPath) o;
		if (other.m_positions.length != m_positions.length) {
			return false;
		}
		for (int i = 0; i < m_positions.length; i++) {
			if (m_positions[i] != other.m_positions[i] || m_ids[i] != other.m_ids[i]) {
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		int h = m_hashCode;
		if (h == 0) {
			h = 1;
			for (int i = 0; i < m_positions.length; i++) {
				h = 31 * h + m_positions[i];
				h = 31 * h + m_ids[i];
			}
			m_hashCode = h;
		}
		return h;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < m_positions.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("(").append(m_positions[i] == STAR ? "*" : String.valueOf(m_positions[i]));
			sb.append(",").append(m_ids[i]).append(")");
		}
		return sb.append("]").toString();
	}
}
