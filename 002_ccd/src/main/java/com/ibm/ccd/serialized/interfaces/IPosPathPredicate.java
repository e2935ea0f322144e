/*
 * A filter over value trees that can be evaluated in memory on an IValueTree or rendered as SQL
 * for a context and ioType. Each filter is tagged with one of six category constants.
 */
package com.ibm.ccd.serialized.interfaces;

import com.ibm.ccd.common.context.AustinContext;

public interface IPosPathPredicate {


  static final String COLUMN_NAME_FOR_ENTRYITERATOR = "itm_id";

  // predicate categories returned by getType()
  public static final int TYPE_UNKNOWN = -1;
  public static final int TYPE_LOCATION_FILTER = 0;
  public static final int TYPE_CATEGORY_FILTER = 1;
  public static final int TYPE_GLOBAL_RUNTIME_SEARHABLE = 2;
  public static final int TYPE_GLOBAL_NON_RUNTIME_SEARCHABLE = 3;
  public static final int TYPE_LOCATION = 4;

  int getType();

  boolean nothingToProcess();

  boolean evaluate(IValueTree iValueTree);

  String getSql(AustinContext context, final int ioType);

}
