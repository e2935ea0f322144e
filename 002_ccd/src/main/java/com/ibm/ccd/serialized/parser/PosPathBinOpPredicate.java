/*
 * Evaluates one binary comparison from a parsed search predicate, either in memory against a value
 * tree or as an SQL subquery that returns item ids. The constructor resolves the attribute path to
 * a positional path, checks that operand type and operator agree, and evaluates the right-hand
 * side once; later calls read the same SimpleBinOpPredicate fields. In memory, wildcard positions
 * are expanded recursively and the search stops as soon as one child matches.
 * evaluateLeafPredicateWithNull then fetches the value and dispatches on the attribute type to the
 * static comparison helpers. getSql builds the matching condition on the attribute or item table,
 * upper-casing strings for case-insensitive operators.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.console.common.AbstractSearchCriteria;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.PosPath;
import com.ibm.ccd.serialized.common.SerializedTreeMissingObject;
import com.ibm.ccd.serialized.common.UnsetObject;
import com.ibm.ccd.serialized.interfaces.IPosPathPredicate;
import com.ibm.ccd.serialized.interfaces.IValueTree;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

public class PosPathBinOpPredicate implements IPosPathPredicate
{
  SimpleBinOpPredicate m_simplePredicate;
  PosPath m_posPath;
  /**
   * Set once by the constructor as the negation of the right-hand side evaluation result, and read
   * through nothingToProcess().
   */
  boolean nothingToProcess = false;

  public PosPathBinOpPredicate(AustinContext ctx, SimpleBinOpPredicate simplePredicate)
  {
    m_simplePredicate = simplePredicate;
    // Resolving the path needs the context, so the positional path is computed once here and
    // reused by every evaluate and getSql call.
    m_posPath = simplePredicate.m_path.getPosPath(ctx);

    int iOperator = m_simplePredicate.m_iOp;
    // operator 14 is the empty check, which has no right hand side to validate
    if (sym.ISEMPTY != iOperator)
    {
      int iExprType = m_simplePredicate.m_expr.m_iType;
      int iAttrType = m_simplePredicate.m_path.m_iAttrType;
      // The literal on the right must carry exactly the attribute's type code; e.g. a number
      // literal against a string attribute throws here, when the predicate is built, rather than
      // failing a cast during evaluation.
      if (!(iExprType == iAttrType))
      {
        throw new AustinException("Incompatible types for predicate '" + m_simplePredicate + "'");
      }
      if (!SearchUtils.isSymOperatorValidForSymType(iOperator, iExprType))
      {
        throw new AustinException("Incompatible operator for predicate '" + m_simplePredicate + "'");
      }
    }
    // evaluate the expression on the right hand side of the predicate
    nothingToProcess = (!simplePredicate.evaluateProcessingExpression(ctx));
  }

  public String toString()
  {
    return m_simplePredicate + " (pp: " + m_posPath + "}";
  }

  public boolean evaluate(IValueTree vt)
  {
    // Compares by reference, which works because every path below returns the Boolean.TRUE or
    // Boolean.FALSE constants; with bCanInherit false the leaf never yields null, so only a real
    // match counts.
    return Boolean.TRUE == evaluateWithNull(vt, m_posPath, 0, false);
  }

  public int getType()
  {
    // The type comes from the path, not the operator; getSql accepts only the global runtime
    // searchable type.
    return m_simplePredicate.m_path.m_iPredicateType;
  }

  /**
   * returns true if the expression on the right hand side of the predicate is valid but has no
   * values.
   */
  public boolean nothingToProcess()
  {
    return nothingToProcess;
  }

  /**
   * @param bCanInherit false: treats a collapsed leaf as the empty object rather than null
   * @return true, false, or null for inherit
   */
  public Boolean evaluateWithNull(IValueTree vt, PosPath posPath,
                                  int iStartIndex, boolean bCanInherit)
  {
    Boolean bRet = Boolean.FALSE;
    boolean bFoundStar = false;
    int iEnd = posPath.length();
    int iIndex;
    // Integer.MAX_VALUE marks a wildcard position in the path
    for (iIndex = iStartIndex; iIndex < iEnd; iIndex++)
    {
      if (posPath.posAt(iIndex) == Integer.MAX_VALUE)
      {
        bFoundStar = true;
        break;
      }
    }
    if (bFoundStar)
    {
      // Fetches the children under the first wildcard found; only their count is used, since each
      // child is addressed below by its index.
      int[] iChildrenIds = vt.getChildrenIds(posPath, iIndex, 4);
      if (null == iChildrenIds || 0 == iChildrenIds.length)
      {
        // with no children only a non-override empty check on a path without occurrences matches
        boolean b = (sym.ISEMPTY == m_simplePredicate.m_iOp);
        b = b && (!m_simplePredicate.m_bOverride);
        b = b && (!m_simplePredicate.m_path.m_bIsMultiWithOcc); 
        if (b)
        {
          // Negation turns the match into FALSE; every other case here also yields FALSE.
          bRet = (m_simplePredicate.m_bNegated) ? Boolean.FALSE : Boolean.TRUE;
        }
        return bRet;
      }
      for (int i = 0; i < iChildrenIds.length; i++)
      {
        // The wildcard is replaced by the child's index, not its id, and recursion starts after it
        // so any later wildcard is expanded the same way; e.g. three children with two
        // grandchildren each try up to six leaves.
        posPath = posPath.replacePos(iIndex, i);
        bRet = evaluateWithNull(vt, posPath, iIndex + 1, bCanInherit);
        if (Boolean.TRUE == bRet) return Boolean.TRUE; // exists one kid so get out
      }
    }
    // Reached when no wildcard remains, or after every child failed, in which case posPath holds
    // the index of the last child.
    return evaluateLeafPredicateWithNull(vt, posPath, bCanInherit);
  }

  private Boolean evaluateLeafPredicateWithNull(IValueTree vt, PosPath posPath,
                                                boolean bCanInherit)
  {
    Boolean bRet = null;
    Object value = vt.get(posPath);
    boolean unsetValue = ((SerializedTreeMissingObject.COLLAPSED_SUB_TREE == value) ||
                          (value instanceof UnsetObject));
    // A value that does not exist at all gives FALSE before negation is applied, so neither
    // ISEMPTY nor a negated operator matches it; e.g. a negated x = 5 on a missing x is still
    // FALSE.
    if (null == value ||
        SerializedTreeMissingObject.MULTIPLE_OCCURRENCE_VALUE_NOT_FOUND == value ||
        SerializedTreeMissingObject.NON_EXISTENT_VALUE_SINGLE_OCCURRENCE == value)
    {
      bRet = Boolean.FALSE;
    }
    else if (bCanInherit && unsetValue)
    {
      bRet = null;
    }
    else
    {
      boolean bEmpty;
      if (bCanInherit)
      {
        // With inheritance allowed, only an explicit null override counts as empty, since unset
        // values already returned null above.
        bEmpty = value instanceof NullOverrideObject;
      }
      else
      {
        // collapsed is treated as empty for predicate purposes
        bEmpty = (unsetValue || (value instanceof NullOverrideObject));
      }
      boolean bRes;
      if (sym.ISEMPTY == m_simplePredicate.m_iOp)
      {
        bRes = bEmpty;
      }
      else
      {
        // An empty value never satisfies a comparison, and this early return skips negation, so a
        // negated comparison on an empty value is also FALSE.
        if (bEmpty)
        {
          return Boolean.FALSE;
        }
        else
        {
          Object exprValue = m_simplePredicate.m_expr.m_processingObj;
          // Dispatches on the path's processing type, so value and exprValue are cast to that
          // type; an array on the right means a set of values, matched by membership.
          switch (m_simplePredicate.m_path.getProcessingAttrType())
          {
            case sym.DATE:
              bRes =
                     evaluateDate(m_simplePredicate.m_iOp, (Date)value,
                                  (Date)exprValue);
              break;
            case sym.NUMBER_LITERAL:
              if (exprValue instanceof int[])
              {
                bRes =
                       evaluateNumber(m_simplePredicate.m_iOp, (Number)value, (int[])exprValue);
              }
              else {
                bRes =
                       evaluateNumber(m_simplePredicate.m_iOp, (Number)value, (Number)exprValue);
              }
              break;
            case sym.STRING_LITERAL:
              if (exprValue instanceof String[])
              {
                bRes =
                       evaluateString(m_simplePredicate.m_iOp, (String)value, (String[])exprValue);
              }
              else
              {
                bRes = evaluateString(m_simplePredicate.m_iOp, (String)value, (String)exprValue);
              }
              break;
            case sym.BOOLEAN_LITERAL:
              bRes = evaluateBoolean(m_simplePredicate.m_iOp, (Boolean)value, (Boolean)exprValue);
              break;
            default:
              throw new AustinException("Invalid type.");
          }
        }
      }
      // Negation applies only to results reached here: empty checks and real comparisons.
      if (m_simplePredicate.m_bNegated)
      {
        bRes = !bRes;
      }
      bRet = (bRes) ? Boolean.TRUE : Boolean.FALSE;
    }
    return bRet;
  }

  /**
   * Each element is tested with sym.EQ whatever operator is passed, so membership ignores case;
   * e.g. "abc" matches {"X", "ABC"}. An empty array gives false.
   */
  public static boolean evaluateString(int operator, String s1, String[] s2)
  {
    // a set of values matches when any element is equal
    boolean result = false;
    for (int i = 0; i < s2.length; i++)
    {
      String str2 = s2[i];
      if (evaluateString(sym.EQ, s1, str2))
      {
        return true;
      }
    }
    return result;
  }

  /**
   * Ordering and equality ignore case and EXACTMATCH is the only case-sensitive test; contains,
   * starts-with and ends-with upper-case both sides first. An unlisted operator gives false, and a
   * null s1 throws.
   */
  public static boolean evaluateString(int operator, String s1, String s2)
  {
    boolean result = false;
    switch (operator)
    {
      case sym.LT:
        result = (s1.compareToIgnoreCase(s2) < 0);
        break;
      case sym.GT:
        result = (s1.compareToIgnoreCase(s2) > 0);
        break;
      case sym.LE:
        result = (s1.compareToIgnoreCase(s2) <= 0);
        break;
      case sym.GE:
        result = (s1.compareToIgnoreCase(s2) >= 0);
        break;
      case sym.EQ:
        result = (s1.equalsIgnoreCase(s2));
        break;
      case sym.EXACTMATCH:
        result = (s1.equals(s2));
        break;
      case sym.CONTAINS:
        result = (s1.toUpperCase().indexOf(s2.toUpperCase()) >= 0);
        break;
      case sym.STARTSWITH:
        result = (s1.toUpperCase().startsWith(s2.toUpperCase()));
        break;
      case sym.ENDSWITH:
        result = (s1.toUpperCase().endsWith(s2.toUpperCase()));
        break;
    }
    return result;
  }

  /**
   * Boxes each int and tests it with sym.EQ, ignoring the operator passed; an empty array gives
   * false.
   */
  public static boolean evaluateNumber(int operator, Number n1, int[] n2)
  {
    // a set of values matches when any element is equal
    boolean result = false;
    for (int i = 0; i < n2.length; i++)
    {
      int num2 = n2[i];
      Object number2 = new Integer(num2);
      if (evaluateNumber(sym.EQ, n1, (Number)number2))
      {
        return true;
      }
    }
    return result;
  }

  public static boolean evaluateNumber(int operator, Number n1, Number n2)
  {
    boolean result = false;
    // Both numbers go through their decimal string form so mixed types compare by value; e.g.
    // Integer 5 and Double 5.0 become 5 and 5.0, whose compareTo is 0, so EQ holds. Operators
    // other than these five comparisons give false.
    BigDecimal d1 = new BigDecimal(n1 + "");
    BigDecimal d2 = new BigDecimal(n2 + "");

    switch (operator)
    {
      case sym.LT:
        result = (d1.compareTo(d2) < 0);
        break;
      case sym.GT:
        result = (d1.compareTo(d2) > 0);
        break;
      case sym.LE:
        result = (d1.compareTo(d2) <= 0);
        break;
      case sym.GE:
        result = (d1.compareTo(d2) >= 0);
        break;
      case sym.EQ:
        result = (d1.compareTo(d2) == 0);
        break;
    }
    return result;
  }

  public static boolean evaluateDate(int operator, Date d1, Date d2)
  {
    boolean result = false;
    // Dates compare by epoch milliseconds, so two dates one millisecond apart are not EQ.
    long l1 = d1.getTime();
    long l2 = d2.getTime();

    switch (operator)
    {
      case sym.LT:
        result = (l1 < l2);
        break;
      case sym.GT:
        result = (l1 > l2);
        break;
      case sym.LE:
        result = (l1 <= l2);
        break;
      case sym.GE:
        result = (l1 >= l2);
        break;
      case sym.EQ:
        result = (l1 == l2);
        break;
    }
    return result;
  }

  /**
   * Only EQ is defined for booleans; every other operator gives false, and a null argument throws
   * when unboxed.
   */
  public static boolean evaluateBoolean(int operator, Boolean bool1, Boolean bool2)
  {
    boolean b1 = bool1.booleanValue();
    boolean b2 = bool2.booleanValue();
    switch (operator)
    {
      case sym.EQ:
        return b1 == b2;
      default:
        return false;
    }

  }

  /**
   * Returns the SQL best approximation of this predicate.
   */
  public String getSql(AustinContext ctx, int iCtgId)
  {
    Debug.print("Pospathbinoppredicate::getSql m_simplePredicate",m_simplePredicate);
    if (TYPE_GLOBAL_RUNTIME_SEARHABLE != getType())
    {
      // shouldn't happen
      throw new AustinException("Database query not supported by predicate '" +
                                m_simplePredicate + "'");
    }
    StringBuffer sbQuery = new StringBuffer(0x400);
    boolean bPrimaryKey = m_simplePredicate.m_path.m_bPrimaryKey;
    int iOperator = m_simplePredicate.m_iOp;
    boolean bOpIsEmpty = (sym.ISEMPTY == iOperator);
    boolean bNegated = m_simplePredicate.m_bNegated;
    int iAttrType = m_simplePredicate.m_path.getProcessingAttrType();

    BasicTypeEnum basicType = m_simplePredicate.m_path.m_node.getBasicType();
    String sColumnName = null;
    Object searchData = null;
    SearchPredicateEnum searchPredicateEnum;
    boolean bNumeric;

    // An empty check carries no data, lookup-table and relationship attributes always become IN
    // lists of the processed values, and everything else maps the operator and uses the
    // expression's database string form.
    if (bOpIsEmpty)
    {
      searchPredicateEnum = SearchPredicateEnum.EMPTY_ENUM;
      searchData = "";
    }
    else if (basicType == BasicTypeEnum.LOOKUP_TABLE_ENUM || basicType == BasicTypeEnum.RELATIONSHIP_ENUM)
    {
      searchPredicateEnum = SearchPredicateEnum.IN_ENUM;
      searchData = m_simplePredicate.m_expr.m_processingObj;
    }
    else
    {
      searchPredicateEnum = SearchUtils.convertSymOperatorToSearchPredicate(iOperator);
      searchData = m_simplePredicate.m_expr.toDbString();
    }
    
    // Numbers and dates share the numeric value column; strings and booleans use the string
    // column, or the item's primary key column when the path is the primary key.
    switch (iAttrType)
    {
      case sym.NUMBER_LITERAL:
      case sym.DATE:
        sColumnName = "ita_value_numeric";
        bNumeric = true;
        break;
      case sym.STRING_LITERAL:
      case sym.BOOLEAN_LITERAL:
        // Exact match and IN keep the stored case; every other operator upper-cases both the
        // column and the data, in line with the case-insensitive in-memory string comparisons.
        if (searchPredicateEnum == SearchPredicateEnum.EXACT_MATCH_ENUM || searchPredicateEnum == SearchPredicateEnum.IN_ENUM)
        {
          sColumnName = bPrimaryKey ? "itm_primary_key" : "ita_value_string";
        }
        else
        {
          sColumnName = bPrimaryKey ? "upper(itm_primary_key)" : "upper(ita_value_string)";
          searchData = searchData.toString().toUpperCase();
        }
        bNumeric = false;
        break;
      default:
        throw new AustinException("Invalid type for predicate '" + m_simplePredicate + "'");
    }

    String sSqlForCondition;
    // Lookup-table values are passed as int[] and relationship values as a list of strings;
    // negation is folded into NOT IN rather than applied afterwards.
    if (basicType == BasicTypeEnum.LOOKUP_TABLE_ENUM && !bOpIsEmpty)
    {
      sSqlForCondition = DelimitedStringTools.fixInStatementMaxExpression(sColumnName + (bNegated ? " NOT " : " ") + "IN", (int[])m_simplePredicate.m_expr.m_processingObj, bNegated);
    }
    else if (basicType == BasicTypeEnum.RELATIONSHIP_ENUM && !bOpIsEmpty)
    {
      sSqlForCondition = DelimitedStringTools.fixInStatementMaxExpression(sColumnName + (bNegated ? " NOT " : " ") + "IN", Arrays.asList((String[])m_simplePredicate.m_expr.m_processingObj), bNegated, true);
    }
    else if (searchPredicateEnum == SearchPredicateEnum.IN_ENUM)
    {
      sSqlForCondition = DelimitedStringTools.fixInStatementMaxExpression(sColumnName + (bNegated ? " NOT " : " ") + "IN", Arrays.asList((String[])m_simplePredicate.m_expr.m_processingObj), bNegated, !bNumeric);
    }
    else
    {
      // Every other operator goes through the shared search-criteria SQL builder, which receives
      // the negation and numeric flags.
      sSqlForCondition = sColumnName + " " + AbstractSearchCriteria.getSQLForCondition(searchPredicateEnum.num, searchData.toString(), bNegated, bNumeric);
    }

    // A string primary-key search reads the item table directly; every other case searches
    // attribute rows, using distinct so an item that matches in several rows is listed once.
    if (bPrimaryKey && !bNumeric)
    {
      sbQuery.append("select itm_id itm_id from itm\n where itm_company_id = ").append(ctx.getCompanyId());
      sbQuery.append("\n   and itm_container_id = ").append(iCtgId);
      // The two version bounds keep only rows whose version range includes Const.MAX_VERSION.
      sbQuery.append("\n   and itm_version_id <= ").append(Const.MAX_VERSION);
      sbQuery.append("\n   and itm_next_version_id >= ").append(Const.MAX_VERSION);
      sbQuery.append("\n   and ");
      sbQuery.append(sSqlForCondition);
    }
    else
    {
      sbQuery.append("select distinct ita_item_id itm_id from ita\n where ita_company_id = ").append(ctx.getCompanyId());
      sbQuery.append("\n   and ita_catalog_id = ").append(iCtgId);
      // Filters only by the node id at the last path position, so wildcard positions earlier in
      // the path do not restrict the SQL.
      sbQuery.append("\n   and ita_node_id = ").append(m_posPath.idAt(m_posPath.length() - 1));
      sbQuery.append("\n   and ita_version_id <= ").append(Const.MAX_VERSION);
      sbQuery.append("\n   and ita_next_version_id >= ").append(Const.MAX_VERSION);
      sbQuery.append("\n   and ");
      sbQuery.append(sSqlForCondition);
    }
    return sbQuery.toString();
  }
}
