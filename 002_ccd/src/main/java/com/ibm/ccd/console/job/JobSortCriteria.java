package com.ibm.ccd.console.job;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.console.common.AbstractSortCriteria;

/**
 * Sorts the scheduler jobs by description or by the name of the user who created them.
 */
public class JobSortCriteria extends AbstractSortCriteria
{

  protected AustinContext m_ctx = null;

  public JobSortCriteria(AustinContext ctx, ConsoleSortingCriteriaEnum enSortType, SortingOrderEnum enSortOrder)
  {
    super(enSortType, enSortOrder, DbTypeEnum.VARCHAR2_ENUM);
    m_ctx = ctx;
  }

  /**
   * The ids come from the console's search criteria, so the query reads the jobs' values only.
   */
  public String getSortQuery()
  {
    switch (getSortType().num)
    {
    case 1:
      return "\n SELECT SCJ_JOB_ID AS ID, SCJ_DESCRIPTION AS VALUE FROM TSCH_SCJ_JOB ";
    case 20:
      return "\n SELECT SCJ_JOB_ID AS ID, SCU_FIRST_NAME || ' ' || SCU_LAST_NAME AS VALUE "
           + "\n   FROM TSCH_SCJ_JOB LEFT OUTER JOIN TSEC_SCU_USER ON SCU_USER_ID = SCJ_USER_ID ";
    default:
      return null;
    }
  }
}
