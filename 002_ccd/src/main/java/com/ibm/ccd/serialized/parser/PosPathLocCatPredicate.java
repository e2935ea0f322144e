/*
 * Turns a category or location filter from a parsed search into SQL; there is no in-memory
 * evaluation, so evaluate always returns false. The constructor resolves the category tree by name
 * and each text path to a category id once, storing them for getSql and toString. getSql picks the
 * table by filter type, then joins the subtree, level and unassigned clauses, all built from the
 * same filter options, inside one parenthesised condition.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.serialized.interfaces.IPosPathPredicate;
import com.ibm.ccd.serialized.interfaces.ISimplePredicate;
import com.ibm.ccd.serialized.interfaces.IValueTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PosPathLocCatPredicate implements IPosPathPredicate
{
  SimpleLocCatPredicate m_simplePredicate;
  int m_iCtrId;
  int[] m_aCategoryIds;

  public PosPathLocCatPredicate(AustinContext ctx, SimpleLocCatPredicate simpleLocCatPredicate)
  {
    m_simplePredicate = simpleLocCatPredicate;
    DbContainer dbCtr =
                        GenCtgCtrCategoryTreeTable.getByName(ctx, ctx.getCompanyId(),
                                                             m_simplePredicate.m_sCtrName);
    // An unknown tree name fails at construction, before any SQL is built.
    if (null == dbCtr)
    {
      throw new AustinException("category tree '" + m_simplePredicate.m_sCtrName + "' not found");
    }
    m_iCtrId = dbCtr.getId();
    int iLength = m_simplePredicate.m_alPaths.size();
    // Without explicit paths a single id is resolved from a null path, so m_aCategoryIds always
    // has at least one element and the IN clause is never empty.
    if (0 != iLength)
    {
      m_aCategoryIds = new int[iLength];
      TextPath textPath;
      for (int i = 0; i < iLength; i++)
      {
        textPath = (TextPath)m_simplePredicate.m_alPaths.get(i);
        m_aCategoryIds[i] =
                            TextPath.getCategoryId(ctx, m_simplePredicate.m_sCtrName,
                                                   textPath.m_alPath);
      }
    }
    else
    {
      m_aCategoryIds = new int[1];
      m_aCategoryIds[0] = TextPath.getCategoryId(ctx, m_simplePredicate.m_sCtrName, null);
    }


  }

  public boolean evaluate(IValueTree vt)
  {
    return false;
  }

  public int getType()
  {
    return (sym.FILTER_CAT == m_simplePredicate.m_iFilterType)
      ? TYPE_CATEGORY_FILTER : TYPE_LOCATION_FILTER;
  }
  
  /**
   * returns true if the expression on the right hand side of the predicate is 
   * valid but has no values.
   */
  public boolean nothingToProcess()
  {
    return false;
  }

  /**
   * Returns the SQL best approximation of this predicate.
   */
  public String getSql(AustinContext ctx, int iCtgId)
  {
    StringBuffer sbQuery = new StringBuffer(0x400);
    String sCategoryIdColumnName;
    // A category filter selects item ids from the item-category mapping for this catalog and tree;
    // a location filter selects category ids from the tree itself.
    if (TYPE_CATEGORY_FILTER == getType())
    {
      sCategoryIdColumnName = "icm_category_id";
      sbQuery.append("select icm_item_id itm_id from icm\n where icm_company_id = ").append(ctx.getCompanyId());
      sbQuery.append("\n   and icm_catalog_id = ").append(iCtgId);
      sbQuery.append("\n   and icm_cat_tree_id = ").append(m_iCtrId);
      sbQuery.append("\n   and icm_version_id <= ").append(Const.MAX_VERSION);
      sbQuery.append("\n   and icm_next_version_id >= ").append(Const.MAX_VERSION);
    }
    else
    {
      sCategoryIdColumnName = "cat_id";
      sbQuery.append("select cat_id from cat\n where cat_company_id = ").append(ctx.getCompanyId());
      sbQuery.append("\n   and cat_container_id = ").append(m_iCtrId);
      sbQuery.append("\n   and cat_version_id <= ").append(Const.MAX_VERSION);
      sbQuery.append("\n   and cat_next_version_id >= ").append(Const.MAX_VERSION);
    }

    // All three clauses sit inside one pair of parentheses; since SQL binds AND tighter than OR,
    // "(S and L or U)" reads as "((S and L) or U)", so unassigned rows match regardless of the
    // level clause.
    sbQuery.append("\nand (");
    sbQuery.append(getSubTreeSql(ctx, iCtgId, sCategoryIdColumnName));
    sbQuery.append(getLevelQuery(sCategoryIdColumnName));
    sbQuery.append(getUnassignedQuery(sCategoryIdColumnName));
    sbQuery.append(")");

    return sbQuery.toString();
  }


  /**
   * Builds an AND clause limiting to categories whose LEVEL attribute is one of the non-negative
   * filter options; LEVEL_ALL anywhere, or no non-negative option, yields an empty string and no
   * level limit.
   */
  private String getLevelQuery(String sCategoryIdColumnName)
  {
    List levels = new ArrayList();
    Iterator iterator = m_simplePredicate.m_alFilterOptions.iterator();
    while (iterator.hasNext())
    {
      Integer filterOption = (Integer)iterator.next();
      if (ISimplePredicate.LEVEL_ALL == filterOption)
      {
        return "";
      }
      if (filterOption.intValue() >= 0)
      {
        levels.add(filterOption);
      }
    }
    if (0 == levels.size())
    {
      return "";
    }

    String csaValues = DelimitedStringTools.fixInStatementMaxExpression("csa_value in", levels, false, true);
    return new StringBuffer().append("\n and ").append(sCategoryIdColumnName).append(" in (").append("\n     select csa_category_id from csa").append("\n      where csa_name = 'LEVEL'").append("\n        and csa_version_id <= "+Const.MAX_VERSION).append("\n        and csa_next_version_id >= "+Const.MAX_VERSION).append("\n        and "+csaValues+")").toString();
  }

  /**
   * Matches the listed category ids; with the SUBTREE option it also adds, with OR, the ids from
   * the child-category query over the same ids, and wraps both in parentheses so a following AND
   * covers the whole subtree test.
   */
  private String getSubTreeSql(AustinContext ctx, int iCtgId, String sCategoryIdColumnName)
  {
    boolean bIncludeSubTree = m_simplePredicate.m_alFilterOptions.contains(ISimplePredicate.SUBTREE);
    StringBuffer sbQuery = new StringBuffer(0x400);
    sbQuery.append(bIncludeSubTree ? "(" : "");
    sbQuery.append(DelimitedStringTools.fixInStatementMaxExpression(sCategoryIdColumnName + " in", m_aCategoryIds, false));
    if (bIncludeSubTree)
    {
      sbQuery.append("\n or ").append(sCategoryIdColumnName).append(" in (");
      String sDelimitedCatIds = StringUtils.getCommaSeperatedEntryIds(m_aCategoryIds);
      sbQuery.append(SQLConstJava.getIcmItemCatMapQryWithTopClause("CH_PARENT", ctx.getCompanyId(),
                                                                   iCtgId,
                                                                   m_iCtrId,
                                                                   Const.MAX_VERSION,
                                                                   "",
                                                                   sDelimitedCatIds));
      sbQuery.append(" )");
    }
    sbQuery.append(bIncludeSubTree ? ")" : "");

    return sbQuery.toString();
  }

  /**
   * Adds an OR that matches one fixed category id, only when the UNASSIGNED option is present.
   */
  private String getUnassignedQuery(String sCategoryIdColumnName)
  {
    if (m_simplePredicate.m_alFilterOptions.contains(ISimplePredicate.UNASSIGNED))
    {
      return new StringBuffer().append("\n or ").append(sCategoryIdColumnName).append(" = ").append(-3).toString();
    }
    else
    {
      return "";
    }
  }
  
  /**
   * Shows filter type, tree name and id, options, paths when present, and the resolved ids joined
   * by " + "; e.g. ids 4 and 7 print as "4 + 7".
   */
  public String toString() 
  {
    StringBuffer sbIds = new StringBuffer(0x400);
    int i;
    for (i=0;i<m_aCategoryIds.length;i++)
    {
      if (0!=i) sbIds.append(" + ");
      sbIds.append(m_aCategoryIds[i]);
    }
    String pathsStr = m_simplePredicate.getPathsString();
    return new StringBuffer().append(m_simplePredicate.getFilterTypeString()).append("(").append("{").append(m_simplePredicate.m_sCtrName).append(" : ").append(m_iCtrId).append("}, ").append(m_simplePredicate.getFilterOptionsString()).append((null!=pathsStr)?(new StringBuffer().append(", ").append(pathsStr).toString()):("")).append(" : ").append(sbIds.toString()).append(")").toString();
  }
}
