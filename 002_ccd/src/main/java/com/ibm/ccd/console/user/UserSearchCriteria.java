/*
 * Builds the SQL that selects the distinct ids of the current company's users for one search type,
 * optionally narrowed to users mapped to an organization. Each constructor chains to the
 * three-argument one and then sets the organization or role fields. getQuery combines these fields
 * with the condition from the superclass's getSQLForCondition. Without an explicit version,
 * organization mappings are matched at Const.MAX_VERSION.
 */
package com.ibm.ccd.console.user;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.console.common.AbstractSearchCriteria;

/**
 * Turns a user search type and its condition into a query of the ids of the company's users
 * (TSEC_SCU_USER): by user name, first or last name, by role, or all of them, possibly only
 * those of an organization.
 */
public class UserSearchCriteria extends AbstractSearchCriteria
{

  protected AustinContext m_ctx = null;
  protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;
  private int m_iVersionId;
  /**
   * -1 means no organization filter; getQuery adds the mapping subquery only when this holds
   * another value.
   */
  private int m_iOrganizationId = -1;
  private int m_iOrganizationTreeId = -1;
  /**
   * Read only by search type 20; if the role constructor was not used, -1 is bound as the role id.
   */
  private int m_iRoleId = -1;

  public UserSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType)
  {
    // Without a version, organization mappings are matched at Const.MAX_VERSION, the latest one.
    this(ctx, enSearchType, Const.MAX_VERSION);
  }

  public UserSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, int iVersionId)
  {
    // The label passed up is the search type's display text in square brackets.
    super("[" + enSearchType.toString(ctx) + "]");
    m_ctx = ctx;
    m_enSearchType = enSearchType;
    m_iVersionId = iVersionId;
  }

  /**
   * Only the users of the organization (a category of an organization hierarchy).
   */
  public UserSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, int iVersionId,
                            int iOrganizationId, int iOrganizationTreeId)
  {
    this(ctx, enSearchType, iVersionId);
    m_iOrganizationId = iOrganizationId;
    m_iOrganizationTreeId = iOrganizationTreeId;
  }

  /**
   * For USER_FOR_ROLE: the users holding the role.
   */
  public UserSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, int iVersionId,
                            int iRoleId)
  {
    this(ctx, enSearchType, iVersionId);
    m_iRoleId = iRoleId;
  }

  public String toString()
  {
    return super.toString() + "SEARCH_TYPE=[" + m_enSearchType.db + "]\n";
  }

  public String getQuery()
  {
    // Every query is limited to the context's company, and DISTINCT keeps each user id once.
    String sQuery = "\n SELECT DISTINCT SCU_USER_ID ID "
                  + "\n   FROM TSEC_SCU_USER "
                  + "\n  WHERE SCU_COMPANY_ID = " + bind(new Integer(m_ctx.getCompanyId()));

    switch (m_enSearchType.num)
    {
    case 17:
      // Types 17 to 19 compare the upper-cased user name, first name or last name with the
      // condition that getSQLForCondition builds.
      sQuery += "\n    AND UPPER(SCU_USERNAME) " + getSQLForCondition();
      break;
    case 18:
      sQuery += "\n    AND UPPER(SCU_FIRST_NAME) " + getSQLForCondition();
      break;
    case 19:
      sQuery += "\n    AND UPPER(SCU_LAST_NAME) " + getSQLForCondition();
      break;
    case 20:
      // Type 20 keeps only the users mapped to m_iRoleId in TSEC_URM_USER_ROLE_MAP.
      sQuery += "\n    AND SCU_USER_ID IN (SELECT URM_USER_ID FROM TSEC_URM_USER_ROLE_MAP"
              + " WHERE URM_ROLE_ID = " + bind(new Integer(m_iRoleId)) + ")";
      break;
    default:
      // Any other type adds no condition, so every user of the company passes unless the
      // organization filter applies.
      break;
    }

    // Example: organization 42 in tree 5 at the default version keeps only users whose mapping row
    // to category 42 of tree 5 has next version MAX_VERSION, that is, a mapping still current.
    if (m_iOrganizationId != -1)
    {
      sQuery += "\n    AND SCU_USER_ID IN (SELECT EEM_SRC_ENTRY_ID FROM TCNT_EEM_ENTRY_ENTRY_MAP"
              + " WHERE EEM_DST_ENTRY_ID = " + bind(new Integer(m_iOrganizationId))
              + " AND EEM_DST_CONTAINER_ID = " + bind(new Integer(m_iOrganizationTreeId))
              + " AND EEM_MAP_TYPE = " + bind(MapTypeEnum.UOM_ENUM.db)
              + " AND EEM_NEXT_VERSION_ID = " + bind(new Integer(m_iVersionId)) + ")";
    }
    return sQuery;
  }
}
