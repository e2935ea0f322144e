/*
 * Carries one attribute condition for a search: the category spec attribute it tests, the value to
 * compare, an integer predicate code and whether the condition is negated. The three-argument
 * constructor delegates to the four-argument one with negated set to false.
 */
package com.ibm.ccd.common.screen;

import com.ibm.ccd.element.common.CategorySpecAttrib;

public class AttributeSearchParameters {
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/screen/AttributeSearchParameters.java#6 $";

  private static final String cvsTagName =
    "$Name$";

  // Immutable
  private final boolean _negated;
  private final Object _searchData;
  /**
   * Stored and returned unchanged; no range check is made on this code here.
   */
  private final int _predicate;
  // Mutable
  private CategorySpecAttrib _csa;

  public AttributeSearchParameters(CategorySpecAttrib csa,
                                   Object searchData,
                                   int predicate)
  {
    this(csa, false, searchData, predicate);
  }

  public AttributeSearchParameters(CategorySpecAttrib csa,
                                   boolean negated,
				   Object searchData,
				   int predicate)
  {
    _csa = csa;
    _negated = negated;
    _searchData = searchData;
    _predicate = predicate;
  }

  /**
   * Null fields print as "null"; for example csa X, negated false, data abc and predicate 3 give
   * [csa = X ,negated = false ,searchData = abc ,predicate = 3 ].
   */
  public String toString() {
    String res = "[csa = " + _csa + " ,";
    res = res + "negated = " + _negated + " ,";
    res = res + "searchData = " + _searchData + " ,";
    res = res + "predicate = " + _predicate + " ]";
    return res;
  }

  public final int getPredicate() {
    return _predicate;
  }

  public final boolean getNegated() {
    return _negated;
  }

  public final Object getSearchData() {
    return _searchData;
  }

  public final CategorySpecAttrib getCsa() {
    return _csa;
  }

}
