package com.ibm.ccd.console.common;

import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.console.interfaces.ISearchCriteria;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Base of the console search criteria: a predicate (SearchPredicateEnum), the searched data, and
 * whether the condition is negated and compares numbers. getSQLForCondition() gives the condition
 * to write after the searched column, its values as bind parameters ('?') handed out by
 * getBindValues; the static getSQLForCondition forms give the same condition with the values
 * written as SQL literals, for callers that build a whole statement as text.
 * <p>
 * A criterion without search data (other than EMPTY) or with the NONE predicate restricts
 * nothing: its condition is "IS NOT NULL".
 */
public abstract class AbstractSearchCriteria implements ISearchCriteria
{

  private static final char LIKE_ESCAPE = '\\';

  private String m_sLabel;
  private SearchPredicateEnum m_enPredicate = SearchPredicateEnum.NONE_ENUM;
  private String m_sSearchData = null;
  private boolean m_bNegated = false;
  private boolean m_bNumeric = false;

  /**
   * Bind values of the conditions written since the last getBindValues.
   */
  private List m_binds = new ArrayList();

  public AbstractSearchCriteria(String sLabel)
  {
    m_sLabel = sLabel;
  }

  public void setPredicate(SearchPredicateEnum enPredicate)
  {
    m_enPredicate = (enPredicate == null) ? SearchPredicateEnum.NONE_ENUM : enPredicate;
  }

  public SearchPredicateEnum getPredicate()
  {
    return m_enPredicate;
  }

  public void setNegated(boolean bNegated)
  {
    m_bNegated = bNegated;
  }

  public boolean isNegated()
  {
    return m_bNegated;
  }

  public void setNumeric(boolean bNumeric)
  {
    m_bNumeric = bNumeric;
  }

  public void setSearchData(String sSearchData)
  {
    setSearchData(sSearchData, false);
  }

  /**
   * @param bUpperCase true to search the upper-cased data (for columns compared through UPPER)
   */
  public void setSearchData(String sSearchData, boolean bUpperCase)
  {
    m_sSearchData = (sSearchData != null && bUpperCase) ? sSearchData.toUpperCase() : sSearchData;
  }

  public String getSearchData()
  {
    return m_sSearchData;
  }

  /**
   * The condition of this criterion, to write after the searched column; its values are
   * recorded for getBindValues.
   */
  protected String getSQLForCondition()
  {
    return buildCondition(m_enPredicate.num, m_sSearchData, m_bNegated, m_bNumeric, m_binds);
  }

  /**
   * Writes a bind parameter for the value into a query being built and records the value.
   */
  protected String bind(Object value)
  {
    m_binds.add(value);
    return "?";
  }

  public Object[] getBindValues()
  {
    Object[] values = m_binds.toArray();
    m_binds.clear();
    return values;
  }

  public String toString()
  {
    return "CRITERIA=" + m_sLabel + "\n"
         + "PREDICATE=[" + m_enPredicate.db + "]\n"
         + "NEGATED=[" + m_bNegated + "]\n"
         + "NUMERIC=[" + m_bNumeric + "]\n"
         + "SEARCH_DATA=[" + m_sSearchData + "]\n";
  }

  public static String getSQLForCondition(int iPredicate, String sSearchData, boolean bNegated)
  {
    return getSQLForCondition(iPredicate, sSearchData, bNegated, false);
  }

  /**
   * The condition, to write after a column, for the predicate (a SearchPredicateEnum value) and
   * data, with the data written as SQL literals: strings quoted, numbers checked.
   *
   * @throws AustinException when bNumeric is true and the data is not a number
   */
  public static String getSQLForCondition(int iPredicate, String sSearchData, boolean bNegated,
                                          boolean bNumeric)
  {
    return buildCondition(iPredicate, sSearchData, bNegated, bNumeric, null);
  }

  /**
   * @param binds where to record the values, written as '?'; null to write them as literals
   */
  private static String buildCondition(int iPredicate, String sData, boolean bNegated,
                                       boolean bNumeric, List binds)
  {
    if (iPredicate == SearchPredicateEnum.EMPTY)
    {
      return bNegated ? "IS NOT NULL" : "IS NULL";
    }
    if (sData == null || iPredicate == SearchPredicateEnum.NONE)
    {
      return "IS NOT NULL";
    }

    switch (iPredicate)
    {
    case SearchPredicateEnum.EXACT_MATCH:
    case SearchPredicateEnum.EQ:
    case SearchPredicateEnum.EXACT_DATE:
      return (bNegated ? "<> " : "= ") + value(sData, bNumeric, binds);
    case SearchPredicateEnum.NEQ:
      return (bNegated ? "= " : "<> ") + value(sData, bNumeric, binds);
    case SearchPredicateEnum.GE:
      return (bNegated ? "< " : ">= ") + value(sData, bNumeric, binds);
    case SearchPredicateEnum.LE:
      return (bNegated ? "> " : "<= ") + value(sData, bNumeric, binds);
    case SearchPredicateEnum.GT:
    case SearchPredicateEnum.AFTER:
      return (bNegated ? "<= " : "> ") + value(sData, bNumeric, binds);
    case SearchPredicateEnum.LT:
    case SearchPredicateEnum.BEFORE:
      return (bNegated ? ">= " : "< ") + value(sData, bNumeric, binds);
    case SearchPredicateEnum.CONTAINS:
      return like("%" + escapeLike(sData) + "%", bNegated, binds);
    case SearchPredicateEnum.BEGINS_WITH:
      return like(escapeLike(sData) + "%", bNegated, binds);
    case SearchPredicateEnum.ENDS_WITH:
      return like("%" + escapeLike(sData), bNegated, binds);
    case SearchPredicateEnum.IN:
      return in(sData, bNegated, bNumeric, binds);
    default:
      throw new AustinException("Invalid search predicate: " + iPredicate);
    }
  }

  private static String like(String sPattern, boolean bNegated, List binds)
  {
    return (bNegated ? "NOT LIKE " : "LIKE ") + value(sPattern, false, binds)
         + " ESCAPE '" + LIKE_ESCAPE + "'";
  }

  /**
   * IN over the comma separated values; an empty list matches nothing (negated: every value).
   */
  private static String in(String sData, boolean bNegated, boolean bNumeric, List binds)
  {
    StringBuffer sb = new StringBuffer();
    StringTokenizer st = new StringTokenizer(sData, ",");
    while (st.hasMoreTokens())
    {
      String sToken = st.nextToken().trim();
      if (sToken.length() == 0)
      {
        continue;
      }
      sb.append(sb.length() == 0 ? "" : ", ").append(value(sToken, bNumeric, binds));
    }
    if (sb.length() == 0)
    {
      return bNegated ? "IS NOT NULL" : "IN (NULL)";
    }
    return (bNegated ? "NOT IN (" : "IN (") + sb + ")";
  }

  private static String value(String sData, boolean bNumeric, List binds)
  {
    Object value = sData;
    if (bNumeric)
    {
      try
      {
        value = new BigDecimal(sData.trim());
      }
      catch (NumberFormatException e)
      {
        throw new AustinException("Not a number: [" + sData + "]");
      }
    }
    if (binds != null)
    {
      binds.add(value);
      return "?";
    }
    return bNumeric ? ((BigDecimal) value).toPlainString() : "'" + sData.replace("'", "''") + "'";
  }

  private static String escapeLike(String s)
  {
    StringBuffer sb = new StringBuffer(s.length() + 8);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == LIKE_ESCAPE || c == '%' || c == '_')
      {
        sb.append(LIKE_ESCAPE);
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
