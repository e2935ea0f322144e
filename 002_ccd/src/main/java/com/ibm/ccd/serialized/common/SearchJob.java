/*
 * Runs a search as a background job and saves its hits as a new static selection. execute reads
 * the string parameters and builds an id source. With an empty query it runs the selection SQL
 * directly; otherwise it runs a SearchQuery, which also becomes the progress tracker. It stores
 * the result through SearchResultSelection.toDB, writes an HTML report and emails the user.
 * getProgress and getReturnValue read the tracker or the report while the job runs and after it
 * ends, so they depend on the state execute leaves behind.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.EmailBean;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.QueueManager;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.QueryIdSource;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.serialized.parser.SearchQuery;

import java.util.HashMap;

/**
 ** Perform a search as a background job
 **/
public class SearchJob implements IExecutable {

	public static final String PARAM_QUERY_STR					  = "query_str";
	public static final String PARAM_SELECTION_SQL                ="selection_sql";
	public static final String PARAM_IS_ENTIRE_CATALOG_SELECTION  = "is_entire_catalog";
	public static final String PARAM_CATALOG_ID                   = "catalog_id";
	public static final String PARAM_NEW_SELECTION_NAME           = "new_selection_name";

    
	/**
	 * These mark progress bands as percentages: getReturnValue treats below 10 as setup, below 80
	 * as searching and up to 99 as saving.
	 */
	private static final int PROGRESS_SETUP = 10;
	private static final int PROGRESS_SEARCHING = 80;
	private static final int PROGRESS_SAVING_RESULT = 10;
    
	private IProgress m_progress;

	//contains the report 
	private String m_sReport;


	/**
	 * No parameters are added to the job, so an empty array is returned.
	 */
	public String[] getAddedParams() {
		return new String[0];
	}

	/**
	 * Four keys are required; is_entire_catalog is optional and is read with a default of false.
	 */
	public String[] getRequiredParams() {
		return new String[]{ PARAM_QUERY_STR, PARAM_SELECTION_SQL, PARAM_CATALOG_ID, PARAM_NEW_SELECTION_NAME};
	}

	public String getDescription() {
		return "Run search as background job.";
	}

	public boolean execute(AustinContext ctx, HashMap parameters)
	throws AustinException {
        boolean jobSucceded= true;
        String successEmailText= "";
        String failureEmailText= "";
        try {
    		// This only compares counts. A map holding four unrelated keys passes, and the missing
    		// values then arrive as null.
    		if (parameters.size() < getRequiredParams().length) {
    			throw new AustinException("Not enough parameters");
    		}
    
    		String sIteration = "SearchJob::execute";
    
    		// The perf log is ended only on the success path below.
    		ctx.getPerfLog().begin(sIteration);
    
    		String sQuery                   = (String)parameters.get(PARAM_QUERY_STR);
            String sSelectionSql            = (String)parameters.get(PARAM_SELECTION_SQL);
    		boolean isEntireCatalogSelection= StringUtils.checkBoolean((String)parameters.get(PARAM_IS_ENTIRE_CATALOG_SELECTION), false);
    		String sNewSelectionName        = (String)parameters.get(PARAM_NEW_SELECTION_NAME);
            int iCatalogId                  = StringUtils.checkInt((String)parameters.get(PARAM_CATALOG_ID), -1);
    		
             ICatalog ctg                   = ctx.getCatalogMgr().getCatalogById(iCatalogId); 
            IIdSource resultIdSource        = null;
            int estimatedSize = 0;
            int actualSize = 0;
            
            //Even if the query is empty, all the items are still saved in the selection.
            //Therefore, IdSource gets from SQL Selection
            if (sQuery == null || sQuery.length() == 0) {
    	           IQuery query                   = ctx.getDBContext().newQuery(sSelectionSql);
    	           resultIdSource= new QueryIdSource(query);
                   actualSize = estimatedSize = resultIdSource.size();
            } else {
    	           SearchQuery searchQuery   = new SearchQuery(ctx, sQuery, sSelectionSql, ctg, isEntireCatalogSelection);
    	           // Keeping the SearchQuery as the tracker lets getProgress report its percentage
    	           // while runJavaSearch is still running.
    	           m_progress= searchQuery;
    
    	           Debug.print("Running search ["+sQuery+"]");
    	           resultIdSource= searchQuery.runJavaSearch();
    	           // The estimate becomes the report's "items processed" and the id source size
    	           // its "items returned", so the two can differ.
    	           estimatedSize = searchQuery.getSizeEstimate();
    	           actualSize = resultIdSource.size();
            }
            
            SearchResultSelection selection= new SearchResultSelection(ctx, ctg, resultIdSource, sNewSelectionName);
            // toDB throws an AustinException when a selection with this name already exists, which
            // sends control to the failure branch below.
            selection.toDB();
    
            // no progress tracker exists when the selection came from plain SQL
            if (m_progress != null) {
                m_progress.setPercentCompleted(100);
            }
    
    		ctx.getPerfLog().end(sIteration);
    
    		//create a nice report
    		m_sReport= "<ul>" +
    		  "<li>"+"Query: "+sQuery+"</li>" +
    		  "<li>"+"# of items returned: "+actualSize+"</li>" +
    		  "<li>"+"# of items processed: "+estimatedSize+"</li>" +
    		  "</ul>";
    		
            successEmailText= 
                "Search performed on the " +
                "Catalog [" + ctg.getName() + "]" +
                " has completed.\n" +
                "The results of the search have been saved in the Selection [" + selection.getName()+ "].\n" +
                "Search Details: \n" +
                "     Query: [" + sQuery + "]\n" +
                "     Number of items returned: [" + actualSize + "]\n" +
                "     Number of items processed: [" + estimatedSize + "]\n";
            failureEmailText= 
                "There was an error processing the query: " +
                "[" + sQuery + "]" +
                ".\n";
        } catch( AustinException e ) {
        	jobSucceded = false;
            // The query text is read again from the parameter map because sQuery is out of scope
            // inside the catch.
            failureEmailText= 
                "There was an error processing the query: " +
                "[" + parameters.get(PARAM_QUERY_STR) + "]" +
                ".\n";
            logger.error("Search Failed: "+e.getMessage());
        } 

        boolean sendEmailSucceeded= true;
        // Problems with the email, including runtime errors, are caught so that they never change
        // the job's outcome; they are only logged.
        try {
            EmailBean tmp = new EmailBean();
            tmp.addToAddress( ctx.getSecurityContext().getUserEmail() );
            tmp.setSubject("WebSphere Product Center - Query Processed Notification");

            if (jobSucceded) {
            	tmp.setBody(successEmailText);
            } else {
            	tmp.setBody(failureEmailText);
            }
            // QueueManager.sendEmail returns false on failure, and that is logged the same way as
            // an exception.
            sendEmailSucceeded= QueueManager.sendEmail(ctx,tmp);
        } catch (Throwable t) {
            sendEmailSucceeded= false;
            t.printStackTrace();
        }

        if(!sendEmailSucceeded) logger.error("Failed to send email");
        
        // The failure is rethrown only after the notification has been attempted, so the user is
        // emailed about failed searches too.
        if (!jobSucceded) {
            throw new AustinException("Search Failed");        		
        }

		return true;
	}


	/**
	 * The message is chosen from the current percentage. For example, 5 gives "Preparing search
	 * data...", 50 gives "Processing...", 85 gives "Saving search results..." and 100 returns the
	 * HTML report.
	 */
	public String getReturnValue() {
		int iProgress = getProgress();
		if (iProgress < PROGRESS_SETUP) {
			return "Preparing search data...";							
		} else {
			if (iProgress < PROGRESS_SEARCHING) {
				return "Processing...";											
			} else {
				if (iProgress < 100) {
					return "Saving search results...";											
				} else {
					return m_sReport;
				}
			}
		}
	}



	public int getProgress() {
		// a selection from plain SQL has no progress tracker: done once its report is written
		if (m_progress == null) return (m_sReport == null) ? 0 : 100;
		return m_progress.getPercentCompleted();
	}



	/**
	 * The job cannot be cancelled; returning false reports that the kill request was refused.
	 */
	public boolean _kill() {
		return false;
	}

	private static Logger logger= Logger.getLogger(SearchJob.class.getName());
}
