package com.ibm.ccd.console.role;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.console.common.AbstractSortCriteria;

/**
 * Sorts the roles by name, description or number of users.
 */
public class RoleSortCriteria extends AbstractSortCriteria
{

  protected AustinContext m_ctx = null;

  public RoleSortCriteria(AustinContext ctx, ConsoleSortingCriteriaEnum enSortType, SortingOrderEnum enSortOrder)
  {
    super(enSortType, enSortOrder,
          (enSortType != null && enSortType.num == 14) ? DbTypeEnum.NUMBER_ENUM : DbTypeEnum.VARCHAR2_ENUM);
    m_ctx = ctx;
  }

  /**
   * The ids come from the console's search criteria, so the query reads the roles' values only.
   */
  public String getSortQuery()
  {
    switch (getSortType().num)
    {
    case 13:
      return "\n SELECT ROL_ROLE_ID AS ID, ROL_ROLE_NAME AS VALUE FROM TSEC_ROL_ROLE ";
    case 1:
      return "\n SELECT ROL_ROLE_ID AS ID, ROL_ROLE_DESC AS VALUE FROM TSEC_ROL_ROLE ";
    case 14:
      return "\n SELECT ROL_ROLE_ID AS ID, "
           + "(SELECT COUNT(*) FROM TSEC_URM_USER_ROLE_MAP WHERE URM_ROLE_ID = ROL_ROLE_ID) AS VALUE "
           + "\n   FROM TSEC_ROL_ROLE ";
    default:
      return null;
    }
  }
}
