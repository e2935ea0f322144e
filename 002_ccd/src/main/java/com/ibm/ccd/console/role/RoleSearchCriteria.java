/*
 * Turns a role search type and a condition into an SQL query that returns the matching role ids of
 * the current company. The search type chosen by RoleConsole decides which column the condition
 * applies to: role name, role description, or the role id itself. The condition text comes from
 * getSQLForCondition in the base class.
 */
package com.ibm.ccd.console.role;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.console.common.AbstractSearchCriteria;

public class RoleSearchCriteria extends AbstractSearchCriteria
{
	public static final String copyright = "Licensed Material - Property of Example Software Co , 5724-I68. (C) Copyright Example Software Co 2000, 2004 - All Rights Reserved." +
											" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";
	
	//logger
	private static Logger logger = Logger.getLogger(RoleSearchCriteria.class.getName());
	
	protected AustinContext m_ctx = null;
    protected ConsoleSearchCriteriaEnum m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;
  
    
	/**
	 * The label passed to the base class is the localized search type name in square brackets.
	 */
	public RoleSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType, int iVersionId)
	{
      super("[" + enSearchType.toString(ctx) + "]");
      m_ctx = ctx;
      m_enSearchType = enSearchType;
	}

	public RoleSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType)
	{
		// Delegates with Const.MAX_VERSION as the version.
		this(ctx, enSearchType,Const.MAX_VERSION);
	}
	
	/**
	 * Appends the search type's db value to the base text as a SEARCH_TYPE line.
	 */
	public String toString()
	{
		return (super.toString()
				+ "SEARCH_TYPE=[" + m_enSearchType.db + "]\n");
	}
	public String getQuery()
	{
		String sQuery = null;
		
		// 21 = by role name, 22 = by role description, anything else = all roles
		switch(m_enSearchType.num)
		{
			case 21:
				sQuery = getSearchQueryByRoleName();
			break;
			
			case 22:
				sQuery = getSearchQueryByRoleDescription();
			break;

			// Any other number, including 0, uses the all-roles query.
			default:
				sQuery = getSearchQueryDefaultAll();
			break;
		}

		return sQuery;
	}
	
	private String getSearchQueryDefaultAll()
	{
		// The condition applies to ROL_ROLE_ID, which is why RoleConsole's IN list of admin role
		// ids can filter here. The company id is read from the context.
		String sQuery = "\n SELECT DISTINCT ROL_ROLE_ID ID \n" +
						"   FROM TSEC_ROL_ROLE \n" + 
						"  WHERE ROL_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
						"    AND ROL_ROLE_ID " + getSQLForCondition();
		return sQuery;
	}

	private String getSearchQueryByRoleName()
	{
		// Name and description searches compare the condition against the column wrapped in UPPER.
		String sQuery = "\n  SELECT DISTINCT ROL_ROLE_ID ID \n  FROM TSEC_ROL_ROLE \n" +
					  "  WHERE ROL_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
					  "  AND UPPER(ROL_ROLE_NAME) " + getSQLForCondition();
		return sQuery;
	}
	
	private String getSearchQueryByRoleDescription()
	{
		String sQuery = "\n  SELECT DISTINCT ROL_ROLE_ID ID \n  FROM TSEC_ROL_ROLE \n" +
					  "  WHERE ROL_COMPANY_ID = " + m_ctx.getCompanyId() + "\n" +
				      "  AND UPPER(ROL_ROLE_DESC) " + getSQLForCondition();
		return sQuery;
	}
}
