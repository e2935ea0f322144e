package com.ibm.ccd.serialized.common;

/**
 * Markers returned by SerializedTree lookups for a path that holds no value. Each marker is a
 * single shared instance, so callers compare them with ==.
 */
public class SerializedTreeMissingObject {

  /** The path crosses a location that is collapsed (index -7). */
  public static final SerializedTreeMissingObject COLLAPSED_SUB_TREE =
    new SerializedTreeMissingObject("COLLAPSED_SUB_TREE");

  /** The path names an occurrence that its multi-occurrence directory does not have (index -3). */
  public static final SerializedTreeMissingObject MULTIPLE_OCCURRENCE_VALUE_NOT_FOUND =
    new SerializedTreeMissingObject("MULTIPLE_OCCURRENCE_VALUE_NOT_FOUND");

  /**
   * The path names a single-occurrence node that is not stored, or runs through a value where a
   * directory was expected (indices -1 and -5).
   */
  public static final SerializedTreeMissingObject NON_EXISTENT_VALUE_SINGLE_OCCURRENCE =
    new SerializedTreeMissingObject("NON_EXISTENT_VALUE_SINGLE_OCCURRENCE");

  private final String m_name;

  private SerializedTreeMissingObject(String name) {
    m_name = name;
  }

  public String toString() {
    return "[SerializedTreeMissingObject: " + m_name + "]";
  }
}
