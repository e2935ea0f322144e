package com.ibm.ccd.console.job;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ConsoleSearchCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.ConsoleSortingCriteriaEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchScjJobTable;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.gen.SchRunProgressForJobWA;
import com.ibm.ccd.console.common.AbstractConsole;
import com.ibm.ccd.console.interfaces.ISearchCriteria;
import com.ibm.ccd.console.interfaces.ISortCriteria;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.JobStatus;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Class JobConsole
 */

public class JobConsole extends AbstractConsole
{
	
	public static final String copyright =
		"Licensed Material - Property of Example " +
		", 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * The logger.
	 */
	private static Logger logger = Logger.getLogger(JobConsole.class.getName());

	/**
	 * The column headers.
	 */
	private String[] ms_aColumnHeaders = null;

	/**
	 * The search columns enums. This is an array of integers, each
	 * defined from a column number coming from the ConsoleSearchCriteriaEnum class .
	 * It represents the columns on which a search can be done.
	 */
	private static final int[] ms_aSearchColumnEnumInts = 
	{ 
		  28 // created by
		, 22 // job description
		,0,0
	};

	/**
	 * The sorting columns enums. This is an array of integers, each
	 * defined from a column number coming from the ConsoleSortingCriteriaEnum class .
	 * It represents the columns on which a sort can be done.
	 */
	private static final int[] ms_aSortingColumnEnumInts = 
	{ 
	  20 // created by
	, 1 // name
	,0,0
	};
	

    /**
     * The buttons to be displayed.
     */
    ButtonList
    	m_buttonList = new ButtonList();
    
    /**
     * The permission to view the jobs of all users in the company
     */
    private boolean m_bCanViewAllJobs;
    
    /**
     * Class Constructor.  Initializes member data.
     */
    public JobConsole ( AustinContext ctx
    				, HttpServletRequest request 
    				, JspWriter out 
    				, int iSubMenu )
    {

    	super ( ctx, request, out, iSubMenu );

    } //	end	    constructor



	public void initialize () throws AustinException {

		super.initialize();
		
		String sDoit = getStringParameter ( "doit", "" );
		int iJobId = getIntParameter ( "job_id", GenSchScjJobTable.JOB_ID_DEFAULT_VALUE );
        try {
            if ( sDoit.equalsIgnoreCase("disable")
            		|| sDoit.equals(m_ctx.getMessage(ResourceList.SCHEDULER_INFO_DISABLE).toString()) ) {
                try {
                    m_ctx.getDBContext().useTransaction();
                    int n = Job.stopAllSchedules ( m_ctx, iJobId );
                    m_out.println ( UtilBean.showResult ( m_ctx, 
                    		n + 
                            m_ctx.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULES_FOR_JOB_SUCCESSFULLY_STOPPED).toString()));
                    m_ctx.getDBContext().commit();
                } catch ( Exception ee ) {
                    m_ctx.getDBContext().rollback();
                    m_out.println( UtilBean.showResult ( m_ctx, 
                    		m_ctx.getMessage(ResourceList.SCHEDULER_INFO_ERROR_STOPPING_SCHEDULE).toString()));
                }
            } else if ( sDoit.equalsIgnoreCase("delete")
            		|| sDoit.equals(m_ctx.getMessage(ResourceList.SCHEDULER_INFO_DELETE).toString()) ) {
                try {
                    m_ctx.getDBContext().useTransaction();
                    Job.delById(m_ctx, iJobId);
                    m_out.println( UtilBean.showResult ( m_ctx, 
                    		m_ctx.getMessage(ResourceList.SCHEDULER_INFO_JOB_DELETED).toString()));
                    m_ctx.getDBContext().commit();
                } catch ( Exception ee ) {
                    m_ctx.getDBContext().rollback();
                    m_out.println( UtilBean.showResult ( m_ctx, 
                    		m_ctx.getMessage(ResourceList.SCHEDULER_INFO_ERROR_DELETING_JOB).toString()));
                }
            } 
        } catch (Exception e) {
            try {
                m_out.println( UtilBean.showError ( m_ctx, m_ctx.getMessage(ResourceList.SCHEDULER_ERROR_CAN_NOT_PRINT_STATUS).toString()));
            } catch (java.io.IOException ioe) {
                // nothing more can be written to the page
            }
        }

	} // end initialize

	
	/**
	 * Returns the titles for each column, which are the info data.
	 * 
	 * @return				the column headers or titles.
	 */
	public String[] getColumnHearders () {
			
		if ( ms_aColumnHeaders == null ) {
	
			ms_aColumnHeaders = new String[]
				{
					  m_ctx.getMessage(ResourceList.CONSOLE_INFO_CREATED_BY).toString()
					, m_ctx.getMessage(ResourceList.CONSOLE_INFO_DESCRIPTION).toString()
					, m_ctx.getMessage(ResourceList.CONSOLE_INFO_SCHEDULE_INFO).toString()
					, m_ctx.getMessage(ResourceList.CONSOLE_INFO_ACTION).toString()
				};
	
		}
	
		return ms_aColumnHeaders;
		
	} // end getColumnHeaders

	
	/**
	 * Returns the columns to sort on. 
	 * 
	 * @return			an array of column indexes.
	 */
	public int[] getSortColumns() {
		return ms_aSortingColumnEnumInts;
	}

	/**
	 * Returns the default sort column.
	 * 
	 * @return			the default sort column.
	 */
	public int getDefaultSortColumn() {
		return 20; // created by
	}

	/**
	 * Returns the columns to search on. 
	 * 
	 * @return			an array of column indexes.
	 */
	public int[] getSearchColumns() {
		return ms_aSearchColumnEnumInts;
	}

	/**
	 * Overrides the basic_search criterion to SEARCH_filter.
	 */
	public List getBasicSearchCriterions()
	{
		List basicSearchCriterionList = new ArrayList();
		
		m_bCanViewAllJobs = 
			m_ctx.getSecurityContext().hasAccess(
					ObjectActionInfo.Scheduler__view_company_jobs);
		
		if (m_bCanViewAllJobs) {
			// default search criterion is all
    	    JobSearchCriteria searchCriterion =
    	    	new JobSearchCriteria(m_ctx , ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM,
                                         Const.MAX_VERSION);
    	    
    	    basicSearchCriterionList.add(searchCriterion);
		}
    	else 
    	{
    	    JobSearchCriteria searchCriterion =
    	    	new JobSearchCriteria ( m_ctx , ConsoleSearchCriteriaEnum.CREATED_BY_USERID_ENUM,
                        				Const.MAX_VERSION);
    	    searchCriterion.setPredicate ( SearchPredicateEnum.EXACT_MATCH_ENUM );
    	    searchCriterion.setSearchData( new StringBuffer()
    	    	.append(m_iUserId).append("")
				.toString());
    	    searchCriterion.setNumeric(true);
    	    basicSearchCriterionList.add(searchCriterion);
    	} // end else
    	
    	return basicSearchCriterionList;
    		
	} // end getBasicSearchCriterions	

	// EXTERNAL BUSINESS LOGIC INTERFACE

	/**
	 * Returns the ISearchCriteria to be used by the console framework.  Create a
	 * JobSearchCriteria object from the parameters passed.
	 * 
	 * @param enSearchType					the search criteria enumeration object.
	 * @param bNegateSearchFunction			true if a NOT should precede the given predicate. false otherwise.
	 * @param enSearchPredicate				the search predicate enumeration object.
	 * @param sSearchString					the final search string to use. (May contain wildcards)
	 * @return								a JobSearchCriteria object.
	 */
	public ISearchCriteria getSearchCriterion( ConsoleSearchCriteriaEnum enSearchType
			                                 , boolean bNegateSearchFunction
			                                 , SearchPredicateEnum enSearchPredicate
			                                 , String sSearchString) {
		
		JobSearchCriteria searchCriteria = 
			new JobSearchCriteria ( m_ctx, enSearchType);

		searchCriteria.setPredicate(enSearchPredicate );
		searchCriteria.setSearchData(sSearchString, true);
		searchCriteria.setNegated( bNegateSearchFunction);
		
		return searchCriteria;
		
	} // end getSearchCriterion


	/**
	 * Returns an ISortCriteria
	 * 
	 * @param enSortType					the sort criteria enumeration object.
	 * @param enSortOrder					the sort order enumeration object.
	 * @return								an ISortCriteria object.
	 */
	public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum enSortType, SortingOrderEnum enSortOrder) {
		return new JobSortCriteria(m_ctx, enSortType, enSortOrder);
	}


	/**
	 * Returns an ITrigoObjectSet of jobs
	 * 
	 * @param aIdList						a list of ids.
	 * @return								a JobSet object.
	 */
	public ITrigoObjectSet getTrigoObjectSet( int[] aIdList) {
    	return new JobSet( m_ctx, aIdList, false );
	}

	/**
	 * Processes the job set to show the button that opens the schedule status
	 * search page.
	 */
	public void processTrigoObjectSet ( ITrigoObjectSet trigoObjectSet  )
		throws AustinException {
        // Search schedule status button
    	
        m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx, 
        		m_ctx.getMap(ResourceList.SCHEDULER_MAP_SEARCHSTATUS),
        		m_ctx.getMessage(ResourceList.SCHEDULER_INFO_SEARCH_SCHEDULE_STATUS_PAGE).toString(), 
        		"onClick='document.search_stat_form.submit(); return false'", 
        		true)) ;
	}

	/**
	 * Puts in the array the values for the data cells of each line in the table.
	 */
	public String[] processTrigoObject ( Object trigoObject, int iIndex )
		throws AustinException {

		Job job = ( Job )trigoObject;

		String[] aRowData = new String[ getColumnHearders().length ];
		
		int iColumn = 0;

		if ( job != null ) {

			int iJobId = job.getJobId();
			boolean bRecurring = job.getRecurring() == 'R';

			// column 0: userid

			aRowData[ iColumn++ ] = UtilBean.displayUser ( m_ctx, job.getUserId() );

			// column 1: description, with link for going to detail page

			aRowData[ iColumn++ ] = new StringBuffer().append ( 
					  "<a href='' onClick='submit_job_detail_form(\"")
					.append(iJobId)
					.append("\"); return false;'>")
					.append(StringUtils.escapeForHTML(job.getDescription()))
					.append(" </a>")
					.toString();

			// column 3: buttons for job info / update or delete / disable / schedule log
			
			ButtonList blAction = new ButtonList();
			
			// jobid link
			
			blAction.addButton(JobStatus.getHTMLforJob ( 
					m_ctx, iJobId, m_ctx.getMessage(ResourceList.SCHEDULER_INFO_VIEW_JOB_INFO).toString()));
			
			// delete/update
			
			if ( bRecurring ) {
				blAction.addButton(
					UtilBean.getSubmitButtonJS ( 
						  m_ctx
						, m_ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON)
						, new StringBuffer()
							.append("onClick='submit_update_schedule(\"")
							.append(iJobId)
							.append("\"); return false'")
							.toString()
						, true // enabled
						));
			} else {
				blAction.addButton (
					UtilBean.getSubmitButtonJS ( 
							m_ctx 
						, m_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON)
						, m_ctx.getMessage(ResourceList.SCHEDULER_INFO_DELETE_JOB).toString()
						, new StringBuffer()
							.append("onClick='submit_job_action_form(\"")
							.append(iJobId)
							.append("\", \"")
							.append(m_ctx.getMessage(ResourceList.SCHEDULER_INFO_DELETE).toString())
							.append("\"); return false'")
							.toString()
						, true // enabled
						));								
			}
			

			// column 2: links for schedules, disable button

			int nbSchedules = job.getSchedules().length;
			
			if ( nbSchedules > 0 ) {
				aRowData[ iColumn++ ] = new StringBuffer().append (
							"<a href='' onClick='submit_view_schedules_form(\"")
							.append(iJobId)
							.append("\"); return false;'>")
							.append(nbSchedules)
							.append(m_ctx.getMessage(ResourceList.SCHEDULER_INFO_ASSOCIATED_SCHEDULES).toString())
							.append(" </a>")
							.toString();
				if ( bRecurring ) {
					// add disable button here
					blAction.addButton (
							UtilBean.getSubmitButtonJS ( 
									m_ctx
								, m_ctx.getImage(ResourceList.ALERTS_IMAGE_ALARM_DISABLED)
								, m_ctx.getMessage(ResourceList.SCHEDULER_INFO_DISABLE_ASSOCIATED_SCHEDULES).toString()
								, new StringBuffer()
									.append("onClick='submit_job_action_form(\"")
									.append(iJobId)
									.append("\", \"")
									.append(m_ctx.getMessage(ResourceList.SCHEDULER_INFO_DISABLE).toString())
									.append("\"); return false'")
									.toString()
								, true // enabled
								));								
				}
			} else {
				// don't add link for schedules; no data to display
				aRowData[ iColumn++ ] = m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO_ASSOCIATED_SCHEDULES).toString();
			}
			
			// show the schedule log for this job id
			
			SchRunProgressForJobWA wa = new SchRunProgressForJobWA(m_ctx, iJobId, 
					Checks.checkScheduleId(null), Checks.checkScheduleIndex(null));
			blAction.addButton(wa.getSubmit(true));									

			// store the button action list
			
			aRowData[ iColumn++ ] = blAction.toString();

		} // end if job != null
		
		// return the arguments for all the columns
		
		return aRowData;
		
	} // end processTrigoObject 

	/**
	 * There are no default row arguments.
	 */
	public String[] getRowArgumentsForTrigoObject ( Object trigoObject ) {
		return  new String[] {"","","",""}; 
	} // end getRowArguments

	public ButtonList getButtons() {
		return m_buttonList;
	}
	
	
    /**
     * @return Returns the js for this console.
     */
    public StringBuffer getJS()
    {
        StringBuffer js = new StringBuffer("\n");
        js.append( "<script language=\"JavaScript\">\n");
        js.append( "\n");
        js.append( "function submit_change_user()\n");
        js.append( "{\n");
        js.append( "    var f = document.change_user_form;\n");
        js.append( "    f.submit();\n");
        js.append( "    return false;\n");
        js.append( "}\n");
        js.append( "\n");
        js.append( "function submit_update_schedule(id)\n");
        js.append( "{\n");
        js.append( "    var f = document.update_schedule_form;\n");
        js.append( "    f.job_id.value = id;\n");
        js.append( "    f.submit();\n");
        js.append( "    return false;\n");
        js.append( "}\n");
        js.append( "\n");
        js.append( "function submit_job_action_form(id, action)\n");
        js.append( "{\n");
        js.append(new StringBuffer()
                .append( "    var f = document.")
                .append(getTableFormName())
                .append(";\n")
                .toString());
        js.append( "    f.job_id.value = id;\n");
        js.append( "    f.doit.value = action;\n");
        js.append( "    if (!confirm(\"Are you sure you want to \" + action + \" this job ?\"))\n");
        js.append( "    {\n");
        js.append( "        return false;\n");
        js.append( "    }\n");
        js.append( "    f.submit();\n");
        js.append( "    return false;\n");
        js.append( "}\n");
        js.append( "\n");
        js.append( "function submit_view_schedules_form(id)\n");
        js.append( "{\n");
        js.append( "    var f = document.view_schedules_form;\n");
        js.append( "    f.job_id.value = id;\n");
        js.append( "    f.submit();\n");
        js.append( "    return false;\n");
        js.append( "}\n");
        js.append( "\n");
        js.append( "</script>\n");
        js.append( "\n");
        return js;
    } // end getJS

	
} // end main class JobConsole
