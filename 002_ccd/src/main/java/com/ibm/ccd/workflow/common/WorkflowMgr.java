package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowMgr;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  This is the implementation for the Workflow manager. Public methods should be implemented here.
 */
public class WorkflowMgr implements IWorkflowMgr
{
    /**
     * Licensing and copyright information
     */
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Version information for CVS. This value will vary depending on which file this string appears in. This value will never appear the same between two
     * different files.
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/workflow/common/WorkflowMgr.java#10 $";

    /**
     * CVS release tag. This value will be the same between all files of a given release.
     */
    private static final String cvsTagName = "$Name$";

    /**
     * The class' logger. Used to actually log a debug message, if enabled.
     */
    static Logger m_logger = Logger.getLogger ((WorkflowMgr.workflowMgrClass == null ? (workflowMgrClass =
        classForName ("com.ibm.ccd.workflow.common.WorkflowMgr")) : WorkflowMgr.workflowMgrClass).getName ());

    /**
     * The AustinContext is used to provide encapsulation of the DBContext and SessionContext
     */
    AustinContext m_ctx = null;

    /* ******************************* Cache variables and methods ***************************** */
    private HashMap m_hmSrcContainerIdType = new HashMap ();
    private HashMap m_hmDstContainerIdType = new HashMap ();
    private HashMap m_hmCaId = new HashMap ();
    private HashMap m_hmWorkflowId = new HashMap ();
    private HashMap m_hmCaName = new HashMap ();

    /**
     * Initialize the AustinContext in the Workflow Manager object
     * @param ctx The AustinContext to use
     */
    public void initContext (AustinContext ctx)
    {
        m_ctx = ctx;
    }

    public void clearCollaborationAreaCache ()
    {
        m_hmSrcContainerIdType.clear ();
        m_hmDstContainerIdType.clear ();
        m_hmCaId.clear ();
        m_hmWorkflowId.clear ();
        m_hmCaName.clear ();
    }

    private void cacheCollaborationArea (ICollaborationArea ca)
    {
        if (ca == null) return;
        IContainer dstContainer = ca.getContainer ();

        // Filling these maps here lets a lookup by destination container, id or name hit the cache
        // after any one of them has loaded the area. A duplicate key replaces the earlier entry.
        m_hmDstContainerIdType.put ((new StringBuffer ().append (dstContainer.getType ()).append (dstContainer.getId ())).toString (), ca);
        m_hmCaId.put ((new StringBuffer ().append ("").append (ca.getId ())).toString (), ca);
        m_hmCaName.put (ca.getName (), ca);
    }

    private void cacheCollaborationArea (ICollaborationArea ca[])
    {
        if (ca == null || 0 == ca.length) return;
        // Only the first element's source container is used as the key, so every area in the array
        // is taken to share one source container.
        IContainer srcContainer = ca[0].getSrcContainer ();

        m_hmSrcContainerIdType.put ((new StringBuffer ().append (srcContainer.getType ()).append (srcContainer.getId ())).toString (), ca);

        for (int a = 0; a < ca.length; a++) cacheCollaborationArea (ca[a]);

    }

    public void uncacheCollaborationArea (ICollaborationArea ca)
    {
        if (ca == null) return;
        IContainer dstContainer = ca.getContainer ();
        IContainer srcContainer = ca.getSrcContainer ();

        // Removing one area drops the whole cached array for its source container. The next source
        // lookup then reloads it from the database.
        m_hmDstContainerIdType.remove ((new StringBuffer ().append (dstContainer.getType ()).append (dstContainer.getId ())).toString ());
        m_hmSrcContainerIdType.remove ((new StringBuffer ().append (srcContainer.getType ()).append (srcContainer.getId ())).toString ());
        m_hmCaId.remove ((new StringBuffer ().append ("").append (ca.getId ())).toString ());
        m_hmCaName.remove (ca.getName ());

    }

    /*
     * ****************** Permissioning methods (i.e. all user / roles related methods) *******************
     */
    /**
     * Checks if the given user has rights to the workflow.
     * @param userName
     * @param usersAndOrRoles
     * @return True if the user is allowed in the workflow (either explicitly as a user or implicitly through a role.
     *
      */
    public boolean isUserPermissioned (String userName, ArrayList usersAndOrRoles)
    {
        // The key is per user name and is held in the session's short-term cache. A null lookup
        // result is stored but reads back as a miss, so it is queried again next time.
        String CACHE_KEY = new StringBuffer ().append ("WorkflowMgr::isUserPermissioned::").append (userName).toString ();
        GenSecScuUser user = (GenSecScuUser) m_ctx.getSessionContext ().getFromShortTermCache (CACHE_KEY);
        if (user == null) 
        {
            try  
            {  
                // If the lookup throws, nothing is cached and the user stays null, so the method
                // returns false.
                user = GenSecScuUserTable.getByUserCompany (m_ctx, userName, m_ctx.getCompanyId ());
                m_ctx.getSessionContext ().putInShortTermCache (CACHE_KEY, user);
            }
            catch (Exception e) 
            {}
        }

        if (null == user) return false;
        return (isUserPermissioned (user.getUserId (), user.getCompanyId (), usersAndOrRoles));
    }

    /**
     * Checks if the given user has rights to the workflow.
     * @param iUserId
     * @param iCompanyId
     * @param usersAndOrRoles
     * @return True if the user is allowed in the workflow (either explicitly as a user or implicitly through a role.
    
     */
    public boolean isUserPermissioned (int iUserId, int iCompanyId, ArrayList usersAndOrRoles)
    {
        // Only non-null roles are kept, and they are compared by role name.
        GenSecRolRole[] userRoles = m_ctx.getSecurityContext ().getRolesForUser (iUserId, iCompanyId);
        ArrayList al_userRoles = new ArrayList (userRoles.length);
        for (int r = 0; r < userRoles.length; r++)
            if (null != userRoles[r]) al_userRoles.add (userRoles[r].getRoleName ());
        // The first matching performer wins. An empty list returns false.
        for (int i = 0; i < usersAndOrRoles.size (); i++)
        {
            WorkflowPerformer performer = (WorkflowPerformer) usersAndOrRoles.get (i);
            // performer type 0 is a user, 1 is a role
            if (null != performer) switch (performer.getType ().num)
            {
                case 0 :
                    // A user performer matches on user id alone. Its company is not compared.
                    if (performer.getId () == iUserId) return (true);
                    break;
                case 1 :
                    if (al_userRoles.contains (performer.getRoleName ())) return (true);
            }
        }

        return (false);
    }

    /**
     * Method to get a new workflow. This method does not write to the DB. The user must call the save method on the object.
     */
    public IWorkflow newWorkflow () throws AustinException
    {
        return new com.ibm.ccd.workflow.common.Workflow (m_ctx);
    }

    /**
     * Method to get a new workflow. This method does not write to the DB. The user must call the save method on the object.
     * @param wflName The name of the workflow to be created.
     * @exception AustinException
     */
    public IWorkflow newWorkflow (String wflName) throws AustinException
    {
        return new com.ibm.ccd.workflow.common.Workflow (m_ctx, wflName, ContainerTypeEnum.CATALOG_ENUM);
    }

    /**
     * Method to get a new workflow. This method does not write to the DB. The user must call the save method on the object.
     * @param wflName The name of the workflow to be created.
     * @param type The type of the workflow to be created.
     * @exception AustinException
     */
    public IWorkflow newWorkflow (String wflName, ContainerTypeEnum type) throws AustinException
    {
        return new com.ibm.ccd.workflow.common.Workflow (m_ctx, wflName, type);
    }

    /**
     * Fetches a workflow by its name
     * @param sName The workflow's name
     */
    public IWorkflow getWorkflowByName (String sName)
    {
        return Workflow.getByName (m_ctx, sName);
    }

    /**
     * Fetches a workflow by its id
     * @param iId The workflow's identifier
     */
    public IWorkflow getWorkflowById (int iId)
    {
        return Workflow.getById (m_ctx, iId);
    }

    public void delWorkflowByName (String sName) throws AustinException
    {
        Workflow.delByName (m_ctx, sName);
    }

    public void delWorkflowById (int iId) throws AustinException
    {
        Workflow.delById (m_ctx, iId);
    }

    /**
     * Method to construct a new Collaboration Area. This method does not write to the DB. The user must call the save method on the object.
     */
    public ICollaborationArea newCollaborationArea () throws AustinException
    {
        return new com.ibm.ccd.workflow.common.CollaborationArea (m_ctx);
    }

    /**
     * Method to get a new Collaboration Area. This assumes that the workflow has already been created. This method does not write to the DB. The user must call
     * the save method on the object.
     * @param sColAreaName
     * @param wfl
     * @param srcContainer
     */
    public ICollaborationArea newCollaborationArea (String sColAreaName, IWorkflow wfl, IContainer srcContainer) throws AustinException
    {
        return new com.ibm.ccd.workflow.common.CollaborationArea (m_ctx, sColAreaName, wfl, srcContainer);
    }

    /**
     * Fetches a collaboration area by its id, using the cache when possible.
     * @param id The collaboration area's identifier
     * @exception AustinException
     */
    public ICollaborationArea getCollaborationAreaById (int id) throws AustinException
    {
        // The id cache key is the id in decimal, e.g. 42 gives "42". It must match the key built
        // in cacheCollaborationArea and uncacheCollaborationArea.
        ICollaborationArea ca = (ICollaborationArea) m_hmCaId.get ((new StringBuffer ().append ("").append (id)).toString ());
        // A null result is never cached, so an id with no collaboration area goes to the database
        // on every call.
        if (ca == null)
        {
            ca = CollaborationArea.getById (m_ctx, id);
            cacheCollaborationArea (ca);
        }
        return ca;
    }

    /**
     * Checks if a collaboration area based on the given container exists.
     * @param container The container (id, type) to check.
     * @return The collaboration area found or null
     * @exception AustinException
     */
    public ICollaborationArea getCollaborationAreaByContainer (IContainer container) throws AustinException
    {
        // The key is the container type followed directly by its id, with no separator. It must
        // match the key built in cacheCollaborationArea.
        ICollaborationArea ca =
            (ICollaborationArea) m_hmDstContainerIdType.get ((new StringBuffer ().append (container.getType ()).append (container.getId ())).toString ());
        if (ca == null)
        {
            ca = CollaborationArea.getByContainer (m_ctx, container);
            cacheCollaborationArea (ca);
        }
        return ca;
    }

    /**
     * Checks if collaboration areas based on the given source container exist.
     * @param container The container (id, type) to check.
     * @return The collaboration areas found or null
     * @exception AustinException
     */
    public ICollaborationArea[] getCollaborationAreasBySrcContainer (IContainer container) throws AustinException
    {
        // This cache holds the whole array for a source container, so the array returned here can
        // be the same one handed to earlier callers.
        ICollaborationArea ca[] =
            (ICollaborationArea[]) m_hmSrcContainerIdType.get ((new StringBuffer ().append (container.getType ()).append (container.getId ())).toString ());
        if (ca == null)
        {
            ca = CollaborationArea.getBySrcContainer (m_ctx, container);
            cacheCollaborationArea (ca);
        }
        return ca;
    }

    /**
     * Fetches a collaboration area by its name
     * @param sColAreaName The collaboration area's name
     * @exception AustinException
     */
    public ICollaborationArea getCollaborationAreaByName (String sColAreaName) throws AustinException
    {
        ICollaborationArea ca = (ICollaborationArea) m_hmCaName.get (sColAreaName);
        if (ca == null)
        {
            ca = CollaborationArea.getByName (m_ctx, sColAreaName);
            cacheCollaborationArea (ca);
        }
        return ca;
    }

    /**
     * Gets all Workflows that are accessible by a company.
     * @param company_id Workflow Company Id.
     * @param delimObgIds
     * @param isAdmin Is the user an admin.
     * @return String String[][] of Workflow entries accessible by the company_id.
     */
    public static String[][] getWflAccessibleByCompany (AustinContext ctx, int company_id, String delimObgIds, boolean isAdmin) throws AustinException
    {
        String GET_WFL_ACCESSIBLE_BY_COMPANY_NON_ADMIN =
            (new StringBuffer ()).append ("\nSELECT wfd_cmp_id,").append ("\n       wfd_id,").append ("\n       wfd_name,").append ("\n       wfd_object_group_id").append ("\n  FROM twfl_wfd_workflow_def")
                .append ("\n WHERE wfd_cmp_id = ").append (company_id).append ("\n   AND wfd_object_group_id in (").append (toIdList (delimObgIds)).append (")").toString ();

        String GET_WFL_ACCESSIBLE_BY_COMPANY_ADMIN =
            (new StringBuffer ()).append ("\nSELECT wfd_cmp_id,").append ("\n       wfd_id,").append ("\n       wfd_name,").append ("\n       wfd_object_group_id").append ("\n  FROM twfl_wfd_workflow_def")
                .append ("\n WHERE wfd_cmp_id = ").append (company_id).toString ();

        String GET_WFL_ACCESSIBLE_BY_COMPANY = isAdmin ? GET_WFL_ACCESSIBLE_BY_COMPANY_ADMIN : GET_WFL_ACCESSIBLE_BY_COMPANY_NON_ADMIN;

        // Every returned row holds company id, workflow id, name and object group id, in that
        // order.
        String res[][] = ctx.getDBContext ().executeQuery (GET_WFL_ACCESSIBLE_BY_COMPANY);
        return res;
    }

    /**
     * Gets all Collaboration areas that are accessible by a company.
     * @param company_id Collaboration Area company id
     * @param delimObgIds
     * @param isAdmin Is user an admin.
     * @return String String[][] of Collaboration Area entries accessible by the company_id.
     */
    public static String[][] getColAreaAccessibleByCompany (AustinContext ctx, int company_id, String delimObgIds, boolean isAdmin) throws AustinException
    {
        String GET_COA_ACCESSIBLE_BY_COMPANY_NON_ADMIN =
            (new StringBuffer ()).append ("\nSELECT coa_cmp_id,").append ("\n       coa_id,").append ("\n       coa_name,").append ("\n       coa_object_group_id")
                .append ("\n  FROM twfl_coa_collaboration_area").append ("\n WHERE coa_cmp_id = ").append (company_id).append ("\n   AND coa_object_group_id in (")
                .append (toIdList (delimObgIds)).append (")").toString ();

        String GET_COA_ACCESSIBLE_BY_COMPANY_ADMIN =
            (new StringBuffer ()).append ("\nSELECT coa_cmp_id,").append ("\n       coa_id,").append ("\n       coa_name,").append ("\n       coa_object_group_id")
                .append ("\n  FROM twfl_coa_collaboration_area").append ("\n WHERE coa_cmp_id = ").append (company_id).toString ();

        String GET_COA_ACCESSIBLE_BY_COMPANY = isAdmin ? GET_COA_ACCESSIBLE_BY_COMPANY_ADMIN : GET_COA_ACCESSIBLE_BY_COMPANY_NON_ADMIN;

        String res[][] = ctx.getDBContext ().executeQuery (GET_COA_ACCESSIBLE_BY_COMPANY);
        return res;
    }

    /**
     * Rebuilds a comma delimited list of numeric object group ids for use in an IN clause.
     */
    private static String toIdList (String delimIds)
    {
        // Each token is parsed as a long and its parsed value is appended, so only numbers reach
        // the IN clause. Example: " 012, ,7" gives "12,7".
        StringBuffer sb = new StringBuffer ();
        // A null list gives an empty string. Blank tokens are skipped without error.
        if (delimIds == null) return sb.toString ();
        String[] ids = delimIds.split (",");
        for (int i = 0; i < ids.length; i++)
        {
            String id = ids[i].trim ();
            if (id.length () == 0) continue;
            long value;
            try
            {
                value = Long.parseLong (id);
            }
            catch (NumberFormatException e)
            {
                // One bad token fails the whole list. Nothing partial is returned.
                throw new AustinException (new StringBuffer ("Invalid object group id: ").append (id).toString ());
            }
            if (sb.length () > 0) sb.append (",");
            sb.append (value);
        }
        return sb.toString ();
    }

    /**
     * Post the given WorkflowEvent to the database.
     * @param evt The event (to be processed) to post.
     * @return -1 if the workflow engine is running totally synchronously
     *         (the event is then processed immediately), else the id of the
     *         posted event.
     * @exception AustinException
     */
    public int postEvent (IWorkflowEvent evt) throws AustinException
    {  
        if (m_logger.isDebugEnabled ()) m_logger.debug (new StringBuffer().append ("WorkflowMgr: Posting event ").append (evt).toString ());
        // In totally synchronous mode the event is processed here, on the caller's context, and
        // never saved as a new event row.
        if (!WorkflowEngine.isTotallySynchronous ()) //normal process
            return WorkflowEventPersistenceManager.saveNewWorkflowEventToDb (m_ctx, evt);                                  
        else //process it immediately
        {  
          evt.processSynchronously (m_ctx); 
          return -1;
        }          
    }
    
    /**
     * Post the given WorkflowEvent to the database and wait for it to complete.
     * @param evt The event (to be processed) to post.
     * @param timeout How long to wait for the event to complete in seconds.
     * @exception AustinException
     */  
    public WorkflowEventStatusEnum postEventAndWaitForEventCompletion (IWorkflowEvent evt, int timeout)
    {  
        IDBContext context = m_ctx.getDBContext ();
        // The commit below ends the caller's transaction, so a transaction must already be open.
        if (!context.inTransaction ()) //must be inside a transaction
          throw new AustinException ("postEventAndWaitForEventCompletion call not in a transaction");

        //post the event   
        WorkflowEventStatusEnum eventStatus = WorkflowEventStatusEnum.ERROR_ENUM;
        int id_of_posted_event = postEvent (evt);
        // The commit makes the event row visible outside this transaction before polling starts.
        // useTransaction then opens a new transaction, so the caller is still inside one on
        // return.
        context.commit ();                 
        context.useTransaction (); //next commands will be inside a transaction
        
        //no event id to wait for
        if (id_of_posted_event == -1 ) return WorkflowEventStatusEnum.DONE_ENUM; 
                    
        //wait for the event to complete       
        eventStatus = waitForEventToComplete (id_of_posted_event, timeout);                      
        return eventStatus;
    }  
    
    
    /**
     * Wait for the event to complete successfully or unsuccessfully.  This method
     * will time out after a configurable amount of time.  
     * @param eventId The database id of the event to wait for.
     * @param timeout The number of seconds to wait for completion.  If less than
     *                one second, the configured poll interval is used instead.
     * @return The event status at the end of the wait.
     * @exception AustinException if there's an error waiting.
     */   
    private WorkflowEventStatusEnum waitForEventToComplete (int eventId, int timeout)
    {
      // The total wait is split into equal sleeps. Example: timeout 60 gives 60000 ms, and with
      // 100 polls each sleep is 600 ms.
      long timeoutMillis = timeout * 1000; 
      // A timeout of zero or less makes one poll interval (wfl_engine_poll_time, 5000 ms by
      // default) the whole wait.
      if ( timeoutMillis < 1000) timeoutMillis = SYNCHRONOUS_WF_EVENT_POLL_INTERVAL; 
      long timeoutThis = timeoutMillis;
      // A configured poll count below 1 is reset to 1 for all later calls, and the single sleep
      // then lasts the whole wait.
      if ( SYNCHRONOUS_WF_EVENT_NUMBER_OF_POLLS < 1L ) {  
        m_logger.debug (new StringBuffer ("Got meaningless ").append ("SYNCHRONOUS_WF_EVENT_NUMBER_OF_POLLS=").append (SYNCHRONOUS_WF_EVENT_NUMBER_OF_POLLS).append (" for processing of").append (" workflow eventId=").append (eventId).append (", using 1 instead.").append (" Polling interval value is ").append (timeoutThis).append (" milliseconds.").toString ());
        SYNCHRONOUS_WF_EVENT_NUMBER_OF_POLLS = 1;
      }
                    
      else timeoutThis = timeoutMillis / SYNCHRONOUS_WF_EVENT_NUMBER_OF_POLLS;
      WorkflowEventStatusEnum eventStatus = WorkflowEventStatusEnum.ERROR_ENUM;
      
      boolean btimedOut = true;
      for ( int i = 0; i < SYNCHRONOUS_WF_EVENT_NUMBER_OF_POLLS; i++ ) {  
        // Each poll sleeps before reading the status, so even an event that is already done costs
        // at least one sleep.
        try { Thread.sleep (timeoutThis); } 
        catch (InterruptedException e) { throw new AustinException (new StringBuffer ("Thread sleep failed while waiting for ").append ("event completion.").toString (), e); }                
        eventStatus = getEventStatus (eventId, m_ctx);
        if (m_logger.isDebugEnabled ()) m_logger.debug (new StringBuffer ().append ("WorkflowMgr: Wait loop : eventStatus ").append (eventStatus.db).toString ());                
        // An ERROR status ends the wait as well as DONE. Only running out of polls counts as a
        // timeout.
        if (eventStatus.db.equals (WorkflowEventStatusEnum.DONE_ENUM.db) || eventStatus.db.equals (WorkflowEventStatusEnum.ERROR_ENUM.db)) 
        {  
          btimedOut = false;
          break; //all done.                                      
        }
      }
      
      
      if ( btimedOut ) // wait was not successful
      {  
        throw new AustinException (new StringBuffer ("Timed out waiting for ").append ("synchronous workflow operation. Waited ").append ((SYNCHRONOUS_WF_EVENT_POLL_INTERVAL * SYNCHRONOUS_WF_EVENT_NUMBER_OF_POLLS)).append ("ms").toString ());
      }    
      return eventStatus;          
    }
    
    /**
     * Only the first row's status is used. A missing event gives null.
     */
    public static WorkflowEventStatusEnum getEventStatus (int eventId, AustinContext ctx)
    {                  
        String query = 
          new StringBuffer ("\nSELECT wfe_event_status").append ("\nFROM twfl_wfe_workflow_event ").append ("\nWHERE wfe_id =").append (eventId).append ("\n").toString ();

        IQuery qry = new Query (ctx, query, null);
        qry.setErrMsg ("Failed to get status for event in wfe.");
        String[] strArrayRes = (String[])qry.execute (String1DProcessor.inst ());      
        WorkflowEventStatusEnum value = null;      
        if (strArrayRes != null && strArrayRes.length > 0) {
          value = WorkflowEventStatusEnum.getEnumFromDbName (strArrayRes[0]);
        }
        return value;        
    }
    
    
    /**
     * This is how long to wait between status checks on workflow events
     * while waiting for synchronous completion.
     */
    private static final long SYNCHRONOUS_WF_EVENT_POLL_INTERVAL =
      Long.parseLong (Configuration.getValue ("wfl_engine_poll_time", "5000"));
    
    /**
     * This is how many times to check the status of workflow events while waiting
     * for synchronous completion to complete the wait.
     */
    private static long SYNCHRONOUS_WF_EVENT_NUMBER_OF_POLLS =
      Long.parseLong (Configuration.getValue ("wfe_event_status_poll_max_attempts",
       "100"));                                                         
                                                             
    
    
    
    /**
     * This field has no initializer, so the value assigned while m_logger is initialized is not
     * reset afterwards.
     */
    static Class workflowMgrClass;
    /*
     * Retrieves a Class reference based on a String.
     */
    static Class classForName (String p0)
    {
        try
        {
            return Class.forName (p0);
        }
        catch (ClassNotFoundException e)
        {
            // The checked exception is rethrown as an Error so this method can be called from a
            // static field initializer.
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }
}
