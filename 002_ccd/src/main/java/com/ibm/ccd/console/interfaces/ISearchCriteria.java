package com.ibm.ccd.console.interfaces;

/**
 * A search criterion of a list console: a query selecting the ids (column ID) it lets through.
 */
public interface ISearchCriteria
{
  /**
   * The query selecting the ids; its bind parameters ('?') are given by getBindValues.
   */
  public String getQuery();

  /**
   * Values of the '?' of the query last built by getQuery, in order.
   */
  public Object[] getBindValues();
}
