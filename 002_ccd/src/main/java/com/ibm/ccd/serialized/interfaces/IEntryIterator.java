package com.ibm.ccd.serialized.interfaces;

/**
 * Each entry comes back as an ISerializedTree, and as size() notes, entries may repeat.
 */
public interface IEntryIterator {

  /** @return total number of entries; may include duplicates, so it is meant
   *   for statistics and reporting rather than data processing.
   */
  int size();

  void reset();

  boolean hasNext();

  ISerializedTree next();

}
