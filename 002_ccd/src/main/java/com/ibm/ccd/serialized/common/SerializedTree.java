package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.serialized.interfaces.ISerializedTree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Tree of values held in one byte array.
 * <p>
 * Layout: bytes 0 to 3 hold the format version, the root directory starts at index 4 and every
 * other node is appended at the trailing cursor. Each node starts with a one-byte prefix:
 * <ul>
 * <li>'D' (68) directory and 'M' (77) multi-occurrence directory: an int child count followed by
 * one (int id, int index) entry per child, 8 bytes each. The entry of child p starts at
 * dir + 5 + 8p; its index slot (the "pointer to index") is at dir + 9 + 8p. A multi directory
 * whose count is negative has never been populated.</li>
 * <li>'V' (86) value: a type byte then the data (see ISerializedTree for the type codes): int 4
 * bytes, long, double and date (millis) 8 bytes, boolean 1 byte, string an int length followed
 * by 2 bytes per char. Unset and null-override codes carry empty data of the same size.</li>
 * <li>'J' (74) jump: an int with the index the node was moved to.</li>
 * </ul>
 * An index in a directory entry may also be negative: indices at or below
 * Integer.MIN_VALUE + 1000 are magic indices standing for one of MAGIC_UNIQUE_VALUES without using
 * any bytes, and -7 marks a collapsed location. Lookups report a missing node with the markers -1
 * (no child with that id), -3 (no such occurrence), -5 (the path runs through a value) and -7
 * (collapsed location).
 */
public class SerializedTree implements ISerializedTree {

	/** Version written in the header of new trees. */
	public static final int CURRENT_VERSION = 2;

	/** Index of the root directory. */
	static final int ROOT_INDEX = 4;

	/** Highest magic index. */
	static final int MAGIC_INDEX_BASE = -2147482648;

	static final int INDEX_NOT_FOUND = -1;
	static final int INDEX_OCCURRENCE_NOT_FOUND = -3;
	static final int INDEX_PATH_THROUGH_VALUE = -5;
	static final int INDEX_COLLAPSED = -7;

	/**
	 * Values stored as magic indices: the value at offset k has the index MAGIC_INDEX_BASE - k.
	 * The unset offsets match UnsetObject.getUnsetMagicIndexForDataType, and the booleans the
	 * indices EditableSerializedTree writes for them. Values are matched by identity.
	 */
	static final Object[] MAGIC_UNIQUE_VALUES = new Object[] {
		UnsetObject.UNSET_STRING,
		UnsetObject.UNSET_INTEGER,
		UnsetObject.UNSET_BOOLEAN,
		UnsetObject.UNSET_LONG,
		UnsetObject.UNSET_DOUBLE,
		UnsetObject.UNSET_DATE,
		Boolean.TRUE,
		Boolean.FALSE
	};

	/**
	 * Called for every node matched by forEachTreeNode. Returning false stops the walk.
	 */
	public static interface PosPathProcedure {
		boolean execute(PosPath posPath, IndexPath indexPathForPosPath);
	}

	/**
	 * A value found by iterator(int) with its path relative to the directory the iteration
	 * started at.
	 */
	public static class PathValue {
		private final PosPath m_posPath;
		private final Object m_value;
		private final int m_index;

		PathValue(PosPath posPath, Object value, int index) {
			m_posPath = posPath;
			m_value = value;
			m_index = index;
		}

		public PosPath getPosPath() {
			return m_posPath;
		}

		public Object getValue() {
			return m_value;
		}

		/** The index of the value, a magic index for a value stored without bytes. */
		public int getIndex() {
			return m_index;
		}

		public String toString() {
			return m_posPath + "=" + m_value;
		}
	}

	protected byte[] m_byteArray;
	protected int m_trailingCursor;
	/** Counts structural changes. */
	protected int m_modCount = 0;
	private int m_id = -1;

	public SerializedTree() {
		this(256);
	}

	SerializedTree(int initialSpace) {
		m_byteArray = new byte[Math.max(initialSpace, 16)];
		m_trailingCursor = 0;
		writeIntAt(0, CURRENT_VERSION);
		m_trailingCursor = ROOT_INDEX;
	}

	/** Copies the bytes of the original, so the copy can be changed on its own. */
	SerializedTree(SerializedTree original) {
		m_byteArray = new byte[Math.max(original.m_byteArray.length, 16)];
		System.arraycopy(original.m_byteArray, 0, m_byteArray, 0, original.m_trailingCursor);
		m_trailingCursor = original.m_trailingCursor;
		m_id = original.m_id;
	}

	// ------------------------------------------------------------------ id

	public void setId(int id) {
		m_id = id;
	}

	public int getId() {
		return m_id;
	}

	// ------------------------------------------------------------------ raw byte access

	final void ensureCapacity(int size) {
		if (size > m_byteArray.length) {
			byte[] newArray = new byte[Math.max(size, 2 * m_byteArray.length)];
			System.arraycopy(m_byteArray, 0, newArray, 0, m_trailingCursor);
			m_byteArray = newArray;
		}
	}

	/** Makes room up to endIndex and moves the trailing cursor there if it is further on. */
	final void moveTrailingCursor(int endIndex) {
		ensureCapacity(endIndex);
		if (endIndex > m_trailingCursor) {
			m_trailingCursor = endIndex;
		}
	}

	public final int getTrailingCursor() {
		return m_trailingCursor;
	}

	final byte readPrefixAt(int index) {
		return m_byteArray[index];
	}

	final byte readTypeAt(int index) {
		return m_byteArray[index];
	}

	/** The data type of the value whose prefix is at index. */
	final byte readDataTypeAt(int index) {
		return m_byteArray[index + 1];
	}

	final int readIntAt(int index) {
		byte[] b = m_byteArray;
		return ((b[index] & 0xff) << 24) | ((b[index + 1] & 0xff) << 16)
			| ((b[index + 2] & 0xff) << 8) | (b[index + 3] & 0xff);
	}

	final long readLongAt(int index) {
		return (((long) readIntAt(index)) << 32) | (readIntAt(index + 4) & 0xffffffffL);
	}

	final void writePrefixAt(int index, byte prefix) {
		moveTrailingCursor(index + 1);
		m_byteArray[index] = prefix;
	}

	final void writeIntAt(int index, int value) {
		moveTrailingCursor(index + 4);
		byte[] b = m_byteArray;
		b[index] = (byte) (value >>> 24);
		b[index + 1] = (byte) (value >>> 16);
		b[index + 2] = (byte) (value >>> 8);
		b[index + 3] = (byte) value;
	}

	final void writeLongAt(int index, long value) {
		writeIntAt(index, (int) (value >>> 32));
		writeIntAt(index + 4, (int) value);
	}

	// ------------------------------------------------------------------ directories

	public static int computeDirectoryLength(int numChildren) {
		return 5 + 8 * Math.max(numChildren, 0);
	}

	/** The position of the child whose index slot is at pointerToFinalIndex. */
	public static int computePositionForPointerToFinalIndex(int dirIndex, int pointerToFinalIndex) {
		return (pointerToFinalIndex - dirIndex - 9) / 8;
	}

	final int getDirLengthForDirAt(int dirIndex) {
		return computeDirectoryLength(readDirCount(dirIndex));
	}

	/** The child count as stored; negative for a multi directory never populated. */
	final int readRawDirCount(int dirIndex) {
		return readIntAt(dirIndex + 1);
	}

	final int readDirCount(int dirIndex) {
		return Math.max(0, readRawDirCount(dirIndex));
	}

	final void writeDirCount(int dirIndex, int count) {
		writeIntAt(dirIndex + 1, count);
	}

	final int getIndexForChildDirectoryId(int dirIndex, int position) {
		return dirIndex + 5 + 8 * position;
	}

	final int getPointerToIndexForChild(int dirIndex, int position) {
		return dirIndex + 9 + 8 * position;
	}

	final int readDirChildIdForChildPosition(int dirIndex, int position) {
		return readIntAt(getIndexForChildDirectoryId(dirIndex, position));
	}

	final int readDirIndexForChild(int dirIndex, int position) {
		return readIntAt(getPointerToIndexForChild(dirIndex, position));
	}

	final void writeDirIdForChild(int dirIndex, int position, int id) {
		writeIntAt(getIndexForChildDirectoryId(dirIndex, position), id);
	}

	final void writeDirIndexForChild(int dirIndex, int position, int index) {
		writeIntAt(getPointerToIndexForChild(dirIndex, position), index);
	}

	/** Number of child slots reserved for the directory; here its child count. */
	int getDirectoryAllocation(int dirIndex) {
		return readDirCount(dirIndex);
	}

	/** Position of the child with the given id, or -1. */
	final int scanDirForIdPosition(int dirIndex, int id) {
		int count = readDirCount(dirIndex);
		for (int i = 0; i < count; i++) {
			if (readDirChildIdForChildPosition(dirIndex, i) == id) {
				return i;
			}
		}
		return -1;
	}

	/** Position of the child whose index (before or after following jumps) is index, or -1. */
	final int scanDirForIndexPosition(int dirIndex, int index) {
		int count = readDirCount(dirIndex);
		for (int i = 0; i < count; i++) {
			int childIndex = readDirIndexForChild(dirIndex, i);
			if (childIndex == index || (childIndex >= 0 && resolveJumps(childIndex) == index)) {
				return i;
			}
		}
		return -1;
	}

	/** The pointer to the index slot of the child at index, or -1. */
	final int scanDirForIndexReturningPointerToIndex(int dirIndex, int index) {
		int position = scanDirForIndexPosition(dirIndex, index);
		return position == -1 ? -1 : getPointerToIndexForChild(dirIndex, position);
	}

	/** Child id to child index for the directory. */
	final FastIntIntHashMap getIdToIndexMapForDirectory(int dirIndex) {
		FastIntIntHashMap map = new FastIntIntHashMap();
		int count = readDirCount(dirIndex);
		for (int i = 0; i < count; i++) {
			map.put(readDirChildIdForChildPosition(dirIndex, i), readDirIndexForChild(dirIndex, i));
		}
		return map;
	}

	/** The child ids of the directory at dirIndex; empty if dirIndex is not a directory. */
	public final int[] getChildrenIds(int dirIndex) {
		if (dirIndex < 0) {
			return new int[0];
		}
		dirIndex = resolveJumps(dirIndex);
		if (!isDirectory(dirIndex) && !isMulti(dirIndex)) {
			return new int[0];
		}
		int count = readDirCount(dirIndex);
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = readDirChildIdForChildPosition(dirIndex, i);
		}
		return ids;
	}

	// ------------------------------------------------------------------ kinds of index

	public static boolean isMagicIndex(int index) {
		return index <= MAGIC_INDEX_BASE;
	}

	/** True for the negative markers, which stand for no node at all. */
	public static boolean isInvalidIndex(int index) {
		return index < 0 && !isMagicIndex(index);
	}

	public static Object getMagicValueForIndex(int magicIndex) {
		int offset = MAGIC_INDEX_BASE - magicIndex;
		if (offset < 0 || offset >= MAGIC_UNIQUE_VALUES.length) {
			throw new InvalidSerializationDataTypeException("Invalid magic index " + magicIndex);
		}
		return MAGIC_UNIQUE_VALUES[offset];
	}

	/** The data type code of the value a magic index stands for. */
	public static byte getTypeForMagicValueAtIndex(int magicIndex) {
		Object value = getMagicValueForIndex(magicIndex);
		if (value instanceof UnsetObject) {
			return ((UnsetObject) value).getDataType();
		}
		return TYPE_BOOLEAN;
	}

	public static boolean isUnsetDataType(byte dataType) {
		switch (dataType) {
		case TYPE_UNSET_BOOLEAN:
		case TYPE_UNSET_DATE:
		case TYPE_UNSET_DOUBLE:
		case TYPE_UNSET_INTEGER:
		case TYPE_UNSET_LONG:
		case TYPE_UNSET_STRING:
			return true;
		default:
			return false;
		}
	}

	static boolean isNullOverrideDataType(byte dataType) {
		switch (dataType) {
		case TYPE_NULL_OVERRIDE_BOOLEAN:
		case TYPE_NULL_OVERRIDE_DATE:
		case TYPE_NULL_OVERRIDE_DOUBLE:
		case TYPE_NULL_OVERRIDE_INTEGER:
		case TYPE_NULL_OVERRIDE_LONG:
		case TYPE_NULL_OVERRIDE_STRING:
			return true;
		default:
			return false;
		}
	}

	public static String getIndexAsString(int index) {
		if (isMagicIndex(index)) {
			Object magic = (MAGIC_INDEX_BASE - index) < MAGIC_UNIQUE_VALUES.length ? getMagicValueForIndex(index) : null;
			return "magic(" + index + ":" + (magic instanceof UnsetObject ? ((UnsetObject) magic).getDebugString() : String.valueOf(magic)) + ")";
		}
		switch (index) {
		case INDEX_NOT_FOUND: return "not-found(-1)";
		case INDEX_OCCURRENCE_NOT_FOUND: return "no-occurrence(-3)";
		case INDEX_PATH_THROUGH_VALUE: return "through-value(-5)";
		case INDEX_COLLAPSED: return "collapsed(-7)";
		default: return String.valueOf(index);
		}
	}

	final boolean isDirectory(int index) {
		return index >= 0 && index < m_trailingCursor && readPrefixAt(index) == PREFIX_DIR;
	}

	final boolean isMulti(int index) {
		return index >= 0 && index < m_trailingCursor && readPrefixAt(index) == PREFIX_MULTI;
	}

	/** True for a value with bytes, or a magic index. */
	final boolean isValue(int index) {
		return isMagicIndex(index) || (index >= 0 && index < m_trailingCursor && readPrefixAt(index) == PREFIX_VALUE);
	}

	final int resolveJumps(int index) {
		while (index >= 0 && index < m_trailingCursor && readPrefixAt(index) == PREFIX_JUMP) {
			index = readIntAt(index + 1);
		}
		return index;
	}

	/** Index of the directory lookups start from, given a base index. */
	protected int resolveRootIndex(final int baseIndex) {
		return resolveJumps(baseIndex);
	}

	// ------------------------------------------------------------------ values

	/** Size in bytes of the data of a value of that type, without the type byte. */
	private int getDataSize(int typeIndex) {
		byte type = m_byteArray[typeIndex];
		switch (type) {
		case TYPE_BOOLEAN:
		case TYPE_UNSET_BOOLEAN:
		case TYPE_NULL_OVERRIDE_BOOLEAN:
			return 1;
		case TYPE_INTEGER:
		case TYPE_UNSET_INTEGER:
		case TYPE_NULL_OVERRIDE_INTEGER:
			return 4;
		case TYPE_LONG:
		case TYPE_UNSET_LONG:
		case TYPE_NULL_OVERRIDE_LONG:
		case TYPE_DOUBLE:
		case TYPE_UNSET_DOUBLE:
		case TYPE_NULL_OVERRIDE_DOUBLE:
		case TYPE_DATE:
		case TYPE_UNSET_DATE:
		case TYPE_NULL_OVERRIDE_DATE:
			return 8;
		case TYPE_STRING:
		case TYPE_UNSET_STRING:
		case TYPE_NULL_OVERRIDE_STRING:
			return 4 + 2 * Math.max(0, readIntAt(typeIndex + 1));
		default:
			throw new InvalidSerializationDataTypeException("Invalid data type " + type + " at index " + typeIndex);
		}
	}

	/** Size of the node at index: prefix, type and data for a value, the whole directory else. */
	final int getSizeOfDataAtIndexIncludingTypeAndPrefix(int index) {
		byte prefix = readPrefixAt(index);
		switch (prefix) {
		case PREFIX_VALUE:
			return 2 + getDataSize(index + 1);
		case PREFIX_DIR:
		case PREFIX_MULTI:
			return getDirLengthForDirAt(index);
		case PREFIX_JUMP:
			return 5;
		default:
			throw new AustinException("Unexpected prefix " + prefix + " at index " + index);
		}
	}

	/** Writes a value with its prefix at index and moves the trailing cursor past it if needed. */
	final void writeValueAt(int index, Object value) {
		writePrefixAt(index, PREFIX_VALUE);
		writeTypedValueAt(index + 1, value);
	}

	final void writeValueAt(int index, UnsetObject value) {
		writePrefixAt(index, PREFIX_VALUE);
		writeEmptyTypedValueAt(index + 1, value.getDataType(), value.getEmptyDataSizeIncludingTypeChar());
	}

	private void writeEmptyTypedValueAt(int typeIndex, byte type, int sizeIncludingTypeChar) {
		moveTrailingCursor(typeIndex + sizeIncludingTypeChar);
		m_byteArray[typeIndex] = type;
		for (int i = 1; i < sizeIncludingTypeChar; i++) {
			m_byteArray[typeIndex + i] = 0;
		}
	}

	/** Writes the type byte and the data of a value (no prefix) at index. */
	final void writeTypedValueAt(int index, Object value) {
		if (value instanceof String) {
			writeTypedStringAt(index, (String) value);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			moveTrailingCursor(index + 5);
			m_byteArray[index] = TYPE_INTEGER;
			writeIntAt(index + 1, ((Number) value).intValue());
		} else if (value instanceof Long) {
			moveTrailingCursor(index + 9);
			m_byteArray[index] = TYPE_LONG;
			writeLongAt(index + 1, ((Long) value).longValue());
		} else if (value instanceof Number) {
			moveTrailingCursor(index + 9);
			m_byteArray[index] = TYPE_DOUBLE;
			writeLongAt(index + 1, Double.doubleToLongBits(((Number) value).doubleValue()));
		} else if (value instanceof Date) {
			moveTrailingCursor(index + 9);
			m_byteArray[index] = TYPE_DATE;
			writeLongAt(index + 1, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			moveTrailingCursor(index + 2);
			m_byteArray[index] = TYPE_BOOLEAN;
			m_byteArray[index + 1] = (byte) (((Boolean) value).booleanValue() ? 1 : 0);
		} else if (value instanceof UnsetObject) {
			UnsetObject unset = (UnsetObject) value;
			writeEmptyTypedValueAt(index, unset.getDataType(), unset.getEmptyDataSizeIncludingTypeChar());
		} else if (value instanceof NullOverrideObject) {
			NullOverrideObject nullOverride = (NullOverrideObject) value;
			writeEmptyTypedValueAt(index, nullOverride.getDataType(), nullOverride.getEmptyDataSizeIncludingTypeChar());
		} else {
			throw new InvalidSerializationDataTypeException("Cannot serialize value of type "
				+ (value == null ? "null" : value.getClass().getName()) + ": " + value);
		}
	}

	/** Writes type 's', the length and the chars of the string at index. */
	final void writeTypedStringAt(int index, String s) {
		int len = s.length();
		moveTrailingCursor(index + 5 + 2 * len);
		m_byteArray[index] = TYPE_STRING;
		writeIntAt(index + 1, len);
		int pos = index + 5;
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			m_byteArray[pos++] = (byte) (c >>> 8);
			m_byteArray[pos++] = (byte) c;
		}
	}

	private String readStringAt(int typeIndex) {
		int len = readIntAt(typeIndex + 1);
		char[] chars = new char[Math.max(len, 0)];
		int pos = typeIndex + 5;
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (((m_byteArray[pos] & 0xff) << 8) | (m_byteArray[pos + 1] & 0xff));
			pos += 2;
		}
		return new String(chars);
	}

	/** Reads the typed value (type byte and data) at typeIndex. */
	private Object readTypedValueAt(int typeIndex) {
		byte type = m_byteArray[typeIndex];
		switch (type) {
		case TYPE_INTEGER: return new Integer(readIntAt(typeIndex + 1));
		case TYPE_LONG: return new Long(readLongAt(typeIndex + 1));
		case TYPE_DOUBLE: return new Double(Double.longBitsToDouble(readLongAt(typeIndex + 1)));
		case TYPE_DATE: return new Date(readLongAt(typeIndex + 1));
		case TYPE_BOOLEAN: return m_byteArray[typeIndex + 1] != 0 ? Boolean.TRUE : Boolean.FALSE;
		case TYPE_STRING: return readStringAt(typeIndex);
		default:
			if (isUnsetDataType(type)) {
				return UnsetObject.getUnsetObjectForDataType(type);
			}
			if (isNullOverrideDataType(type)) {
				return NullOverrideObject.getNullObjectForDataType(type);
			}
			throw new InvalidSerializationDataTypeException("Invalid data type " + type + " at index " + typeIndex);
		}
	}

	/**
	 * The value at index: the magic value for a magic index, the stored value for a value node
	 * (following jumps), null for a directory. A negative marker gives the matching
	 * SerializedTreeMissingObject.
	 */
	final Object readValueAtIndex(int index) {
		return get(index, true);
	}

	/**
	 * Like readValueAtIndex; with returnMissingObjects false a negative marker gives null instead
	 * of a SerializedTreeMissingObject.
	 */
	final Object get(int index, boolean returnMissingObjects) {
		if (isMagicIndex(index)) {
			return getMagicValueForIndex(index);
		}
		if (index < 0) {
			if (!returnMissingObjects) {
				return null;
			}
			switch (index) {
			case INDEX_COLLAPSED: return SerializedTreeMissingObject.COLLAPSED_SUB_TREE;
			case INDEX_OCCURRENCE_NOT_FOUND: return SerializedTreeMissingObject.MULTIPLE_OCCURRENCE_VALUE_NOT_FOUND;
			default: return SerializedTreeMissingObject.NON_EXISTENT_VALUE_SINGLE_OCCURRENCE;
			}
		}
		index = resolveJumps(index);
		if (readPrefixAt(index) != PREFIX_VALUE) {
			return null;
		}
		return readTypedValueAt(index + 1);
	}

	public Object get(PosPath posPath) {
		return get(posPath, ROOT_INDEX);
	}

	public Object get(PosPath posPath, int baseIndex) {
		return get(getIndexPathForPosPath(posPath, baseIndex).getLastIndex(), true);
	}

	// ------------------------------------------------------------------ lookups

	public IndexPath getIndexPathForPosPath(PosPath posPath, int baseIndex) {
		return getIndexPathForPosPath(posPath, baseIndex, false);
	}

	public IndexPath getIndexPathForPosPath(PosPath posPath, int baseIndex, boolean followFinalMulti) {
		return getIndexPathForTruncatedPosPath(posPath, baseIndex, followFinalMulti, posPath.length());
	}

	/** The index of the node at posPath, following jumps; a negative marker if it is missing. */
	int getIndexForPosPath(PosPath posPath, int startingBaseIndex, boolean followFinalMulti) {
		int index = getIndexPathForPosPath(posPath, startingBaseIndex, followFinalMulti).getLastIndex();
		return index >= 0 ? resolveJumps(index) : index;
	}

	/**
	 * Walks the first posPathDepth elements of posPath from the directory at startingBaseIndex.
	 * The parent indices of the result are the (jump-resolved) indices of the nodes passed on the
	 * way, not including the starting directory. An element with id -69 takes the occurrence at
	 * its position; any other element takes the child at its position if the id matches there,
	 * else the child with that id. Once a step fails, that level and all levels below it get the
	 * failure marker (-1, -3, -5 or -7). With followFinalMulti, a path ending at a populated
	 * multi-occurrence directory is followed into its first occurrence.
	 */
	IndexPath getIndexPathForTruncatedPosPath(PosPath posPath, int startingBaseIndex, boolean followFinalMulti, int posPathDepth) {
		if (posPathDepth == 0) {
			return IndexPath.getEmptyIndexPath(this);
		}
		int[] parents = new int[posPathDepth - 1];
		int dir = resolveRootIndex(startingBaseIndex);
		int marker = 0;
		int pointer = -1;
		for (int level = 0; level < posPathDepth; level++) {
			if (marker == 0) {
				int current = dir >= 0 ? resolveJumps(dir) : dir;
				if (current == INDEX_COLLAPSED) {
					marker = INDEX_COLLAPSED;
				} else if (isValue(current)) {
					marker = INDEX_PATH_THROUGH_VALUE;
				} else if (current < 0 || !(isDirectory(current) || isMulti(current))) {
					marker = INDEX_NOT_FOUND;
				} else {
					int count = readDirCount(current);
					int position = posPath.posAt(level);
					int rawId = posPath.rawIdAt(level);
					int childPosition;
					if (rawId == PosPath.MULTI_OCCURRENCE_ID) {
						childPosition = (position >= 0 && position < count) ? position : -1;
						if (childPosition == -1) {
							marker = INDEX_OCCURRENCE_NOT_FOUND;
						}
					} else {
						if (position >= 0 && position < count && readDirChildIdForChildPosition(current, position) == rawId) {
							childPosition = position;
						} else {
							childPosition = scanDirForIdPosition(current, rawId);
						}
						if (childPosition == -1) {
							marker = INDEX_NOT_FOUND;
						}
					}
					if (marker == 0) {
						pointer = getPointerToIndexForChild(current, childPosition);
						int child = readIntAt(pointer);
						dir = child >= 0 ? resolveJumps(child) : child;
					}
				}
			}
			if (level < posPathDepth - 1) {
				parents[level] = marker != 0 ? marker : dir;
			}
		}
		if (marker != 0) {
			return new IndexPath(parents, marker, this);
		}
		if (followFinalMulti && isMulti(dir) && readDirCount(dir) > 0) {
			int[] longerParents = new int[parents.length + 1];
			System.arraycopy(parents, 0, longerParents, 0, parents.length);
			longerParents[parents.length] = dir;
			return new IndexPath(longerParents, getPointerToIndexForChild(dir, 0), this);
		}
		return new IndexPath(parents, pointer, this);
	}

	/** The id stored for the node at posPath in its parent directory, or -1 if it is missing. */
	final int getRawIdForPosPath(PosPath posPath) {
		IndexPath ip = getIndexPathForPosPath(posPath, ROOT_INDEX);
		int pointer = ip.getPointerToFinalIndex();
		if (pointer < 0) {
			return -1;
		}
		return readIntAt(pointer - 4);
	}

	/**
	 * The id of the occurrence at the end of the index path (the id stored next to its index),
	 * unless an id is given from an entry path.
	 */
	final int getMultiOccurrenceId(IndexPath indexPath, int entryPathMultiOccurrenceId) {
		if (entryPathMultiOccurrenceId != -1) {
			return entryPathMultiOccurrenceId;
		}
		int pointer = indexPath.getPointerToFinalIndex();
		if (pointer < ROOT_INDEX + 5) {
			return -1;
		}
		return readIntAt(pointer - 4);
	}

	/**
	 * Calls proc for every node matching the path, where a position of Integer.MAX_VALUE matches
	 * every child of its directory (see PosPath.starify). Paths are absolute from the root.
	 */
	public final void forEachTreeNode(PosPath starPosPath, PosPathProcedure proc, boolean reverseOrder) {
		forEachTreeNodeHelper(starPosPath, 0, PosPath.EMPTY_POS_PATH, new int[0], -9,
			resolveRootIndex(ROOT_INDEX), proc, reverseOrder);
	}

	private boolean forEachTreeNodeHelper(PosPath starPosPath, int level, PosPath concretePath,
			int[] parents, int pointer, int dir, PosPathProcedure proc, boolean reverseOrder) {
		if (level == starPosPath.length()) {
			return proc.execute(concretePath, new IndexPath(parents, pointer, this));
		}
		int current = dir >= 0 ? resolveJumps(dir) : dir;
		if (!isDirectory(current) && !isMulti(current)) {
			return true;
		}
		int[] childParents = parents;
		if (level > 0) {
			childParents = new int[parents.length + 1];
			System.arraycopy(parents, 0, childParents, 0, parents.length);
			childParents[parents.length] = current;
		}
		int position = starPosPath.posAt(level);
		int rawId = starPosPath.rawIdAt(level);
		int count = readDirCount(current);
		if (position == PosPath.STAR) {
			for (int k = 0; k < count; k++) {
				int p = reverseOrder ? count - 1 - k : k;
				if (rawId != PosPath.MULTI_OCCURRENCE_ID && readDirChildIdForChildPosition(current, p) != rawId) {
					continue;
				}
				int childPointer = getPointerToIndexForChild(current, p);
				if (!forEachTreeNodeHelper(starPosPath, level + 1, concretePath.append(p, rawId), childParents,
						childPointer, readIntAt(childPointer), proc, reverseOrder)) {
					return false;
				}
			}
			return true;
		}
		int childPosition;
		if (rawId == PosPath.MULTI_OCCURRENCE_ID) {
			childPosition = (position >= 0 && position < count) ? position : -1;
		} else if (position >= 0 && position < count && readDirChildIdForChildPosition(current, position) == rawId) {
			childPosition = position;
		} else {
			childPosition = scanDirForIdPosition(current, rawId);
		}
		if (childPosition == -1) {
			return true;
		}
		int childPointer = getPointerToIndexForChild(current, childPosition);
		return forEachTreeNodeHelper(starPosPath, level + 1, concretePath.append(childPosition, rawId), childParents,
			childPointer, readIntAt(childPointer), proc, reverseOrder);
	}

	/** All values below the root. */
	public Iterator iterator() {
		return iterator(resolveRootIndex(ROOT_INDEX));
	}

	/**
	 * All values below the node at baseIndex, depth first in directory order, as PathValue
	 * objects whose paths are relative to baseIndex. Children of a multi-occurrence directory get
	 * the id -69. Collapsed locations and missing nodes are skipped.
	 */
	public Iterator iterator(int baseIndex) {
		List values = new ArrayList();
		if (baseIndex >= 0 || isMagicIndex(baseIndex)) {
			collectValues(baseIndex, PosPath.EMPTY_POS_PATH, values);
		}
		return values.iterator();
	}

	private void collectValues(int index, PosPath path, List values) {
		if (isMagicIndex(index)) {
			values.add(new PathValue(path, getMagicValueForIndex(index), index));
			return;
		}
		if (index < 0) {
			return;
		}
		index = resolveJumps(index);
		byte prefix = readPrefixAt(index);
		if (prefix == PREFIX_VALUE) {
			values.add(new PathValue(path, readTypedValueAt(index + 1), index));
		} else if (prefix == PREFIX_DIR || prefix == PREFIX_MULTI) {
			int count = readDirCount(index);
			for (int i = 0; i < count; i++) {
				int id = prefix == PREFIX_MULTI ? PosPath.MULTI_OCCURRENCE_ID : readDirChildIdForChildPosition(index, i);
				collectValues(readDirIndexForChild(index, i), path.append(i, id), values);
			}
		}
	}

	/**
	 * True if the other tree holds the same values at the same paths (occurrences are compared
	 * by position), whatever the byte layout of the two trees.
	 */
	public boolean isIsomorphic(SerializedTree other) {
		if (other == null) {
			return false;
		}
		List mine = new ArrayList();
		List theirs = new ArrayList();
		collectValues(resolveRootIndex(ROOT_INDEX), PosPath.EMPTY_POS_PATH, mine);
		other.collectValues(other.resolveRootIndex(ROOT_INDEX), PosPath.EMPTY_POS_PATH, theirs);
		if (mine.size() != theirs.size()) {
			return false;
		}
		for (int i = 0; i < mine.size(); i++) {
			PathValue a = (PathValue) mine.get(i);
			PathValue b = (PathValue) theirs.get(i);
			if (!a.getPosPath().equals(b.getPosPath())) {
				return false;
			}
			Object va = a.getValue();
			Object vb = b.getValue();
			if (va == null ? vb != null : !(va == vb || va.equals(vb))) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ serialized form

	/** A copy of the used bytes, header included. */
	public byte[] getSerializedForm() {
		byte[] form = new byte[m_trailingCursor];
		System.arraycopy(m_byteArray, 0, form, 0, m_trailingCursor);
		return form;
	}

	public static int getVersionFromVersionBytes(byte[] byteArray) {
		if (byteArray == null || byteArray.length < 4) {
			return 0;
		}
		return ((byteArray[0] & 0xff) << 24) | ((byteArray[1] & 0xff) << 16)
			| ((byteArray[2] & 0xff) << 8) | (byteArray[3] & 0xff);
	}

	/**
	 * Hook for subclasses that read older formats; returns the bytes to use. This class reads the
	 * current format only.
	 */
	protected MigrationResult checkForMigration(int version, byte[] byteArray, int trailingCursor) {
		if (version != CURRENT_VERSION) {
			throw new InvalidSerializationDataTypeException("Unsupported serialized tree version " + version);
		}
		return new MigrationResult(version, byteArray, trailingCursor);
	}

	/** Loads the bytes (a serialized form) into the tree, migrating older formats. */
	public static void populateFromByteArray(byte[] byteArray, SerializedTree st) {
		int version = getVersionFromVersionBytes(byteArray);
		MigrationResult mr = st.checkForMigration(version, byteArray, byteArray.length);
		byte[] bytes = new byte[Math.max(mr.m_trailingCursor + mr.m_trailingCursor / 4, 16)];
		System.arraycopy(mr.m_byteArray, 0, bytes, 0, mr.m_trailingCursor);
		st.m_byteArray = bytes;
		st.m_trailingCursor = mr.m_trailingCursor;
		st.m_modCount++;
	}

	public void readFromStream(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bout.write(buffer, 0, n);
		}
		populateFromByteArray(bout.toByteArray(), this);
	}

	public void writeToStream(OutputStream out) throws IOException {
		out.write(m_byteArray, 0, m_trailingCursor);
	}

	/**
	 * The ids of the children of the directory reached by the first prefixLength elements of
	 * prefixPosPath, walking from baseIndex; an empty array if there is no such directory.
	 */
	public int[] getChildrenIds(PosPath prefixPosPath, int prefixLength, int baseIndex) {
		IndexPath ip = getIndexPathForTruncatedPosPath(prefixPosPath, baseIndex, false, prefixLength);
		return getChildrenIds(ip.getLastIndex());
	}

	// ------------------------------------------------------------------ printing

	/** The header fields and the used bytes in hex. */
	public String toSimpleString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[SerializedTree id=").append(m_id)
			.append(" version=").append(getVersionFromVersionBytes(m_byteArray))
			.append(" trailingCursor=").append(m_trailingCursor).append(" bytes=");
		for (int i = 0; i < m_trailingCursor; i++) {
			int b = m_byteArray[i] & 0xff;
			if (i > 0) {
				sb.append(i % 4 == 0 ? " " : "");
			}
			sb.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.append("]").toString();
	}

	/** One line per node reachable from the root, indented by depth. */
	public String readableToString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SerializedTree id=").append(m_id).append(" trailingCursor=").append(m_trailingCursor).append("\n");
		appendNode(sb, ROOT_INDEX, "root", 0);
		return sb.toString();
	}

	private void appendNode(StringBuffer sb, int index, String label, int depth) {
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(label).append(" @").append(getIndexAsString(index));
		if (index < 0) {
			if (isMagicIndex(index)) {
				Object value = getMagicValueForIndex(index);
				sb.append(" = ").append(value instanceof UnsetObject ? ((UnsetObject) value).getDebugString() : String.valueOf(value));
			}
			sb.append("\n");
			return;
		}
		int resolved = resolveJumps(index);
		if (resolved != index) {
			sb.append(" -> ").append(resolved);
		}
		byte prefix = readPrefixAt(resolved);
		if (prefix == PREFIX_VALUE) {
			Object value = readTypedValueAt(resolved + 1);
			sb.append(" = ").append(value instanceof UnsetObject ? ((UnsetObject) value).getDebugString() : String.valueOf(value)).append("\n");
		} else if (prefix == PREFIX_DIR || prefix == PREFIX_MULTI) {
			sb.append(prefix == PREFIX_MULTI ? " multi" : " dir").append(" count=").append(readRawDirCount(resolved)).append("\n");
			int count = readDirCount(resolved);
			for (int i = 0; i < count; i++) {
				appendNode(sb, readDirIndexForChild(resolved, i), "#" + i + " id=" + readDirChildIdForChildPosition(resolved, i), depth + 1);
			}
		} else {
			sb.append(" unexpected prefix ").append(prefix).append("\n");
		}
	}

	public String toString() {
		return readableToString();
	}
}
