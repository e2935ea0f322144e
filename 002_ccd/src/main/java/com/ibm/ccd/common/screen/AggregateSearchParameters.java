/*
 * Holds the settings of one aggregate search: a predicate, the attribute names it applies to, a
 * basic type and the search data. All of these are fixed at construction, while an array of node
 * ids may be set afterwards to narrow the search.
 */
package com.ibm.ccd.common.screen;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;

import java.util.List;

public class AggregateSearchParameters {
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/screen/AggregateSearchParameters.java#6 $";

  private static final String cvsTagName =
    "$Name:  $";

  // Immutable
  private final SearchPredicateEnum _predicate;
  private final List _attributeNames;
  private final BasicTypeEnum _type;
  // Mutable
  private int[] _nodeIds;

  /**
   * Typed as Object but only ever assigned the String passed to the constructor.
   */
  private final Object _searchData;



  public AggregateSearchParameters(SearchPredicateEnum predicate,
				   List attributeNames,
				   BasicTypeEnum type,
				   String searchData) {
    _predicate = predicate;
    _attributeNames = attributeNames;
    _type = type;
    _searchData = searchData;
  }

  public final SearchPredicateEnum getPredicate() {
    return _predicate;
  }

  public final Object getSearchData() {
    return _searchData;
  }

  public final BasicTypeEnum getType() {
    return _type;
  }

  /**
   * Returns the same list the constructor received, so later changes made by the caller show
   * through here.
   */
  public final List getAttributeNames() {
    return _attributeNames;
  }

  /**
   * Returns null until setNodeIdsToIncludeInSearch is called, and returns the stored array itself
   * rather than a copy.
   */
  public final int[] getNodeIdsToIncludeInSearch() {
    return _nodeIds;
  }

  public final void setNodeIdsToIncludeInSearch(int[] nodeIds) {
    _nodeIds = nodeIds;
  }
}
