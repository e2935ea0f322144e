package com.ibm.ccd.console.common;

import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.console.interfaces.ISortCriteria;

/**
 * Base of the console sort criteria: the sort type, the order and the type of the sorted value.
 * Subclasses give the query of the ids and values (getSortQuery).
 */
public abstract class AbstractSortCriteria implements ISortCriteria
{

  private ConsoleSortingCriteriaEnum m_enSortType;
  private SortingOrderEnum m_enSortOrder;
  private DbTypeEnum m_enDbType;

  public AbstractSortCriteria(ConsoleSortingCriteriaEnum enSortType, SortingOrderEnum enSortOrder,
                              DbTypeEnum enDbType)
  {
    m_enSortType = enSortType;
    m_enSortOrder = (enSortOrder == null) ? SortingOrderEnum.ASCENDING_ENUM : enSortOrder;
    m_enDbType = enDbType;
  }

  public ConsoleSortingCriteriaEnum getSortType()
  {
    return m_enSortType;
  }

  public SortingOrderEnum getSortOrder()
  {
    return m_enSortOrder;
  }

  public DbTypeEnum getDbType()
  {
    return m_enDbType;
  }

  public String toString()
  {
    return "SORT_TYPE=[" + (m_enSortType == null ? "" : m_enSortType.db) + "]\n"
         + "SORT_ORDER=[" + m_enSortOrder.db + "]\n";
  }
}
