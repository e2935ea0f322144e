package com.ibm.ccd.console.job;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.console.common.AbstractSearchCriteria;

/**
 * Class JobSearchCriteria - class to search for jobs using basic search criteria.
 */
public class JobSearchCriteria 
extends AbstractSearchCriteria
{
	
	public static final String copyright =
		"Licensed Material - Property of Example " +
		", 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger.getLogger(JobSearchCriteria.class.getName());

	protected AustinContext
	m_ctx = null;
	
	protected ConsoleSearchCriteriaEnum
	m_enSearchType = ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM;

	/**
	 * Constructor
	 * JobSearchCriteria
	 * @param ctx AustinContext
	 * @param enSearchType ConsoleSearchCriteriaEnum
	 * @param iVersionId int
	 */
	public JobSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType
			                                     , int iVersionId) 
	{
		super("["+enSearchType.toString(ctx) +"]");
		m_ctx = ctx;
		m_enSearchType = enSearchType;
	} // end Constructor

	/**
	 * Constructor
	 * JobSearchCriteria
	 * @param ctx AustinContext
	 * @param enSearchType ConsoleSearchCriteriaEnum
	 */
	public JobSearchCriteria(AustinContext ctx, ConsoleSearchCriteriaEnum enSearchType) 
	{
		this(ctx,enSearchType,Const.MAX_VERSION);
	} // end Constructor


	/** 
	 * @see com.ibm.ccd.console.common.AbstractSearchCriteria#toString()
	 */
	public String toString()
	{
		return (super.toString() +
				"SEARCH_TYPE=[" + m_enSearchType.db+ "]\n");   
	}

	/**
	 * @see com.ibm.ccd.console.interfaces.ISearchCriteria#getQuery()
	 */
	public String getQuery() 
	{

		String sQuery = null;

		switch (m_enSearchType.num)
		{
		case 22: // job description
			sQuery = getSearchQueryForJobDescription();
			break;

		case 29: // creator user id
			sQuery = getSearchQueryForCreatorUserId();
			break;			
			                                             
		case 28: // creator name
			sQuery = getSearchQueryForCreator();
			break;

           
		default:
			sQuery = getSearchQueryDefaultAll();

		} // end switch

		return sQuery;

	} // end getQuery




	/**
	 * Method getSearchQueryDefaultAll
	 * @return String Search Query
	 */
	private String getSearchQueryDefaultAll() 
	{

		String sQuery = new StringBuffer()
		.append("\n SELECT DISTINCT SCJ_JOB_ID ID ")
		.append("\n   FROM TSCH_SCJ_JOB ")
		.append("\n  WHERE SCJ_COMPANY_ID = ")
		.append(m_ctx.getCompanyId())
		.toString();

		return sQuery;
	} // end getSearchQueryDefaultAll

	/**
	 * Method getSearchQueryForCreator
	 * @return String Search Query
	 */
	private String getSearchQueryForCreator() 
	{

		String sQuery = new StringBuffer()
		.append("\n SELECT DISTINCT SCJ_JOB_ID ID ")
		.append("\n   FROM TSCH_SCJ_JOB, TSEC_SCU_USER ")
		.append("\n  WHERE SCJ_COMPANY_ID = ")
		.append(m_ctx.getCompanyId())
		.append("\n")
		.append("    AND SCU_USER_ID = SCJ_USER_ID ")
		.append("\n")
		.append("    AND UPPER(SCU_FIRST_NAME || ' ' || SCU_LAST_NAME) ")
		.append(getSQLForCondition())
		.toString();

		return sQuery;
	} // end getSearchQueryForCreator
	
	/**
	 * Method getSearchQueryForCreatorUserId
	 * @return String Search Query
	 */
	private String getSearchQueryForCreatorUserId() 
	{

		String sQuery = new StringBuffer()
		.append("\n SELECT DISTINCT SCJ_JOB_ID ID ")
		.append("\n   FROM TSCH_SCJ_JOB ")
		.append("\n  WHERE SCJ_COMPANY_ID = ")
		.append(m_ctx.getCompanyId())
		.append("\n")
		.append("    AND SCJ_USER_ID ")
		.append(getSQLForCondition())
		.toString();

		return sQuery;
	} // end getSearchQueryForCreatorUserId

	/**
	 * Method getSearchQueryForJobDescription
	 * @return String Search Query
	 */
	private String getSearchQueryForJobDescription() 
	{

		String sQuery = new StringBuffer()
		.append("\n SELECT DISTINCT SCJ_JOB_ID ID ")
		.append("\n   FROM TSCH_SCJ_JOB ")
		.append("\n  WHERE SCJ_COMPANY_ID = ")
		.append(m_ctx.getCompanyId())
		.append("\n")
		.append("    AND UPPER(SCJ_DESCRIPTION) ")
		.append(getSQLForCondition())
		.toString();

		return sQuery;
	} // end getSearchQueryForJobDescription
	

}
