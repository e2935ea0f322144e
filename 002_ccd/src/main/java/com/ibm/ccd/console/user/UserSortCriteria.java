package com.ibm.ccd.console.user;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.console.common.AbstractSortCriteria;

/**
 * Sorts the users by user name, first name or last name.
 */
public class UserSortCriteria extends AbstractSortCriteria
{

  protected AustinContext m_ctx = null;

  public UserSortCriteria(AustinContext ctx, ConsoleSortingCriteriaEnum enSortType, SortingOrderEnum enSortOrder)
  {
    super(enSortType, enSortOrder, DbTypeEnum.VARCHAR2_ENUM);
    m_ctx = ctx;
  }

  /**
   * The ids come from the console's search criteria, so the query reads the users' values only.
   */
  public String getSortQuery()
  {
    String sColumn;
    switch (getSortType().num)
    {
    case 10:
      sColumn = "SCU_USERNAME";
      break;
    case 11:
      sColumn = "SCU_FIRST_NAME";
      break;
    case 12:
      sColumn = "SCU_LAST_NAME";
      break;
    default:
      return null;
    }
    return "\n SELECT SCU_USER_ID AS ID, " + sColumn + " AS VALUE "
         + "\n   FROM TSEC_SCU_USER ";
  }
}
