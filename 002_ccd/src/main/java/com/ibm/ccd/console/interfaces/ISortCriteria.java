package com.ibm.ccd.console.interfaces;

import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;

/**
 * A sort criterion of a list console: a query giving each id (column ID) the value (column VALUE) to sort on.
 */
public interface ISortCriteria
{
  /**
   * The query of the ids and their sort values, or null when the type can not be sorted on.
   */
  public String getSortQuery();

  public ConsoleSortingCriteriaEnum getSortType();

  public SortingOrderEnum getSortOrder();

  /**
   * Type of the VALUE column: VARCHAR2 values are sorted without regard to case.
   */
  public DbTypeEnum getDbType();
}
