/*
 * A tree of typed values in a byte-coded form. One-byte prefixes mark directory, multi, jump and
 * value entries, and one-byte codes give each value's type. The tree can be read from and written
 * to streams, carries an integer id, and gives values by PosPath or through an iterator.
 */
package com.ibm.ccd.serialized.interfaces;

import com.ibm.ccd.serialized.common.PosPath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public interface ISerializedTree extends IValueTree {

  byte PREFIX_DIR                  = 'D';
  byte PREFIX_MULTI                = 'M';
  byte PREFIX_JUMP                 = 'J';
  byte PREFIX_VALUE                = 'V';
  /**
   * Each value kind has three codes: a lowercase set type, an uppercase unset code and a
   * null-override letter. UnsetObject maps all three codes of a kind to the same marker and magic
   * index.
   */
  byte TYPE_INTEGER                = 'i';
  byte TYPE_LONG                   = 'l';
  byte TYPE_DOUBLE                 = 'f';
  byte TYPE_DATE                   = 'c';
  byte TYPE_STRING                 = 's';
  byte TYPE_BOOLEAN                = 'b';
  byte TYPE_UNSET_INTEGER          = 'I';
  byte TYPE_UNSET_LONG             = 'L';
  byte TYPE_UNSET_DOUBLE           = 'F';
  byte TYPE_UNSET_DATE             = 'C';
  byte TYPE_UNSET_STRING           = 'S';
  byte TYPE_UNSET_BOOLEAN          = 'B';
  byte TYPE_NULL_OVERRIDE_INTEGER  = 'j';
  byte TYPE_NULL_OVERRIDE_LONG     = 'm';
  byte TYPE_NULL_OVERRIDE_DOUBLE   = 'g';
  byte TYPE_NULL_OVERRIDE_DATE     = 'd';
  byte TYPE_NULL_OVERRIDE_STRING   = 't';
  byte TYPE_NULL_OVERRIDE_BOOLEAN  = 'e';
  public static final String MODIFIED_PATHS_OLD = "MODIFIED_PATHS_OLD";
  public static final String PATHS_ONLY_IN_OLD = "PATHS_ONLY_IN_OLD";
  public static final String PATHS_ONLY_IN_NEW = "PATHS_ONLY_IN_NEW";
  public static final String MODIFIED_PATHS_NEW = "MODIFIED_PATHS_NEW";

  void readFromStream(InputStream in) throws IOException;

  void setId(int id);

  int getId();

  void writeToStream(OutputStream out) throws IOException;

  Object get(PosPath posPath);

  Iterator iterator();

}
