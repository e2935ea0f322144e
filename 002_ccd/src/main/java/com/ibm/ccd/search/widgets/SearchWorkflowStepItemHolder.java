/*
 * Searches the items waiting at one workflow step of a collaboration area, building on the general
 * search holder it extends. estimateSearch must run first. It picks the base selection, swapping
 * it for an SQL selection when an included reserve-status criterion exists, and it may build a
 * SearchQuery. runJavaSearch and runJavaSearchInBackground then branch on whether a query exists.
 * They handle the plain selection themselves and pass query searches to the superclass.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.enum_.gen.ExecutableEnum;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.common.EntireCatalogEntrySelection;
import com.ibm.ccd.content.common.EntireWorkflowStepItemSelection;
import com.ibm.ccd.content.common.SQLEntrySelection;
import com.ibm.ccd.content.common.WorkflowReserveStatusSearchCriteria;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.content.widgets.WorkflowWorkListHolder;
import com.ibm.ccd.element.common.AbstractEntrySearchCriteria;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.serialized.parser.SearchQuery;

import java.util.Date;
import java.util.Iterator;

public class SearchWorkflowStepItemHolder extends SearchItemHolder
{
   public static final java.lang.String copyright = "Licensed Material - Property of Example Corp , 0000-X00. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   
   private static Logger logger = Logger.getLogger(SearchWorkflowStepItemHolder.class.getName());
   /**
    * Set by estimateSearch and read by the run and scheduling methods, which assume it is
    * non-null.
    */
   IEntrySelection m_selection;

  
   public int estimateSearch() throws AustinException
   {
      if (null == getContainer() || m_hsCriteria.size() == 0)
      {
          return 0;   // Do not estimate the size.
      }

      // With criteria present but no pushed selection there is nothing to narrow, so the estimate
      // is also 0.
      if (m_stackSelections.isEmpty()) return 0;
      // The first selection on the stack is the starting point for the estimate.
      m_selection = (IEntrySelection) m_stackSelections.elementAt(0);
      for (Iterator i = m_hsCriteria.iterator(); i.hasNext();)
      {
         AbstractEntrySearchCriteria criteria = (AbstractEntrySearchCriteria) i.next();
         // Each included reserve-status criterion replaces the selection with one built from its
         // SQL, so if two are included, the later one in iteration order wins.
         if(criteria.isIncluded() && criteria instanceof WorkflowReserveStatusSearchCriteria)
         {
           m_selection=new SQLEntrySelection(m_ctx,getContainer(),criteria.getQuery());
         }
      }

      String sExprQuery = buildExprQueryForAllConstraints();           
      // With no expression constraints, the size of the selection's id source is the exact count,
      // and m_query is not assigned here.
      if (sExprQuery.equals(""))
      {
         m_estimate = m_selection.getIdSource().size();
      }
      else
      {
         m_query = new SearchQuery(m_ctx, sExprQuery, m_selection);
          m_estimate = m_query.getSizeEstimate();
      }

      return m_estimate;
   }

	public int runJavaSearch()
	{      
      // No query means the selection from estimateSearch is the whole result, so its ids are
      // pushed directly instead of running a query.
      if (m_query == null)
      {
        IEntryIdSource resultIdSource = (IEntryIdSource)m_selection.getIdSource();
        int iMatches = resultIdSource.size();
      
        if (iMatches > 0)
        {
           IWorkEntryList workList = pushSelection(resultIdSource,
               m_ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH).toString(),
               m_bDescending, m_sortNodeId);
           setWorkListOnWorkListHolder(workList);

           // A single match keeps the current m_nResultPane value, while two or more set it to 2
           // (for example, 5 matches selects pane 2).
           if (iMatches > 1)
           {
              m_nResultPane = 2;
           }
           getWorkListHolder().setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, m_nResultPane);
        }  
        return iMatches;
      }
      else
        return super.runJavaSearch();
	}


    public void runJavaSearchInBackground()
    {
        if (m_query == null)
        {
          // Passes the selection's SQL with an empty query string, since no expression query
          // exists.
          SearchQuery.scheduleSearch(null, m_selection.getContainer().getId(), m_selection.toSql(false), 
              m_selection instanceof EntireCatalogEntrySelection, "", m_ctx);
      }
      else
      {
        super.runJavaSearchInBackground();
      }
    }

   /**
    * Queues an immediate background search job whose attributes carry the selection SQL, container
    * id, entire-catalog flag and a timestamped name for the new selection. The job is stored with
    * its schedule, which is returned.
    */
   private Schedule scheduleSearch()
   {  
      IAttributes attribs = new Attributes();
      attribs.addToValues("query_str", "");
      attribs.addToValues("selection_sql", m_selection.toSql(false));
      attribs.addToValues("is_entire_catalog", new Boolean(m_selection instanceof EntireCatalogEntrySelection).toString());
      attribs.addToValues("catalog_id", "" + m_selection.getContainer().getId());
      attribs.addToValues("new_selection_name", "search " + new Date());

      String msg = "search"; 
      Job job = new Job(m_ctx, ExecutableEnum.SEARCH_ENUM, msg,
            m_ctx.getSecurityContext().getUserId(), m_ctx.getSecurityContext().getEffCmpId(),
            attribs, 'R');

      Schedule sch = new Schedule(m_ctx, job.getId(), msg, ScheduleTypeEnum.IMMEDIATE_ENUM);
      job.addSchedule(sch);
      
      job.insertToDb();

      return sch;
   }    

   protected IEntrySelection buildBaseSelection() throws AustinException
   {
       // Requires a WorkflowWorkListHolder; any other holder throws ClassCastException.
       WorkflowWorkListHolder wWorkListHolder = (WorkflowWorkListHolder) getWorkListHolder();
       return new EntireWorkflowStepItemSelection(m_ctx, wWorkListHolder.getCollaborationArea(),
           wWorkListHolder.getWorkflowStep());
   }
}
