/*
 * Starts work for a set of entries at one or more destination steps, carrying an exit value that
 * goes into each entry's script input and into the persisted event row. process looks up the
 * entries' primary keys once, then handles each destination in turn. For each one it inserts CAE
 * rows for entries not yet there, runs the step's IN script and sends entry notifications. It then
 * applies step-specific entrance handling that may return a follow-up event to post, and writes a
 * history row. handleStepEntrance starts nested workflows through a new EnterStepsEvent, counts
 * arrivals at merge steps, and turns automated steps into a LeaveStepEvent for the entries that
 * pass validation.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntry;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntryTable;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.content.common.CategorySet;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.widgets.WorkflowWorkListHolder;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.CollaborationArea;
import com.ibm.ccd.workflow.common.WorkflowDeadline;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.common.steps.AutomatedStep;
import com.ibm.ccd.workflow.common.steps.FixitStep;
import com.ibm.ccd.workflow.common.steps.MergeStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Event indicating work is being started at some path in the workflow.
 *
 * Each destination step is processed in turn.
 */  
public class EnterStepsEvent extends AbstractWorkflowEvent 
{
    public static final String copyright = "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
    
    /**
     * Exit value recorded with the event; EndNestedWorkflowEvent always passes DONE. It fills each
     * entry's script input map, is handed on to the nested initial-step event, and is saved by
     * createGenDbObjectsForPersistence.
     */
    private String m_exitValue = null;
    
    /**
     * Constructor.
     * 
     * This constructor is used when generating an event that will
     * move work from sourceStepAtPath to destinationStepAtPath.
     */
    public EnterStepsEvent(ICollaborationArea collArea, 
                                  int[] entryIds, 
                                  String comment, 
                                  IStepAtPath sourceStepAtPath, 
                                  IStepAtPath[] destinationStepsAtPaths,
								  String exitValue)
    {
        this(collArea, entryIds, comment, sourceStepAtPath, destinationStepsAtPaths, true, exitValue);
    }

    /**
     * Constructor.
     * 
     * This constructor is used when generating an event with the option not to
     * acquire an exclusive lock.
     */
    public EnterStepsEvent(ICollaborationArea collArea, 
                                  int[] entryIds, 
                                  String comment, 
                                  IStepAtPath sourceStepAtPath, 
                                  IStepAtPath[] destinationStepsAtPaths,
                                  boolean bAcquireLock,
								  String exitValue)
    {        
        // Initialize base.
        super(collArea, entryIds, comment, sourceStepAtPath, destinationStepsAtPaths);        
        // Subclasses such as EndNestedWorkflowEvent set their own type after this constructor has
        // run.
        setEventType(ColAreaEventTypeEnum.ENTERSTEPS_ENUM);
        
        // Defaults to true through the shorter constructor.
        m_bAcquireLock = bAcquireLock;
        
        m_exitValue = exitValue;
    }

    public String getExitValue()
    {
    	return m_exitValue;
    }
    
    // Processing.
    public void process(AustinContext ctx)
        throws AustinException
    {
        // Performance logging.
        final String this_function = "EnterStepsEvent::process()";
        // Each beginIteration is matched by endIteration in finally, even when processing fails.
        ctx.getPerfLog().beginIteration(this_function);

        setContext(ctx);

        try
        {
            int[] entryIds = getEntryIds();
            ICollaborationArea ca = getCollaborationArea();
            
            IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths();
            if ( null == destinationStepsAtPaths )
            {
                throw new AustinException("destinationStepsAtPaths unexpectedly null");
            }
                                
            // Primary keys are fetched once for all entries and shared by every destination, which
            // uses them for notification mail.
            FastIntObjectHashMap hmEntryIdToPk = 
                AbstractEntrySet.getPrimaryKeysForIds(ctx, ca.getContainer(), entryIds);
            
            // Process each destination step.
            for ( int x = 0; x < destinationStepsAtPaths.length; x++ )
                processDestinationStep(destinationStepsAtPaths[x], hmEntryIdToPk);
        }
        catch ( Throwable e )
        {
            // Any throwable, including an AustinException, is logged and wrapped again; once one
            // destination fails, no later destination is processed.
            logger.error("Exception in EnterStepsEvent event handler=", e);
            throw new AustinException(e);
        }
        finally
        {
            ctx.getPerfLog().endIteration(this_function);
        }
    }

    /**
     * Handles one destination in a fixed order. CAE rows are inserted first, so the rows exist
     * before the IN script, mail and entrance handling run, and history is written last.
     */
    private void processDestinationStep(IStepAtPath destStepAtPath, FastIntObjectHashMap hmEntryIdToPk)
        throws AustinException
    {
        AustinContext ctx = getContext();
        ICollaborationArea ca = getCollaborationArea();
        IWorkflowStep destStep = destStepAtPath.getStep();        
        
        insertIntoCae(destStepAtPath);
        
        int[] entryIds = getEntryIds();
        // Every entry maps to the same value: for entries 7 and 9 the map becomes 7 to
        // getExitValue() and 9 to getExitValue().
        FastIntObjectHashMap hmEntryIdToExitValue = new FastIntObjectHashMap();

        String[] primaryKeys = new String[entryIds.length];
        
        for (int i = 0; i < entryIds.length; i++)
        {
            int entryId = entryIds[i];
            hmEntryIdToExitValue.put(entryId, getExitValue());
            // An id with no key in the map leaves a null at its place in primaryKeys.
            primaryKeys[i] = (String) hmEntryIdToPk.get(entryId);
        }
        
        // The IN script runs only for steps with a script path. Any failure in it is logged and
        // ignored, so mail, entrance handling and history still happen.
        if (null != destStepAtPath.getStep().getScriptPath())
        {
            try
            {
                logger.debug("Running IN() script function for step full path=" + destStepAtPath.getPathAsText());
                runScriptFunction(destStepAtPath.getStep(), "IN", destStepAtPath.getPathAsText(), hmEntryIdToExitValue);
            }
            catch (Throwable e)
            {
                logger.error ("IN() script execution exception=" + e + ", event=" + this);
            }
        }        
        
        ((AbstractStep) destStep).sendEmailNotification(destStep.getEntryNotifications(), "into", ca.getName(),
                primaryKeys, destStepAtPath.getPathAsText());
        
        // The follow-up event is posted right away, before this destination's history row is
        // written and before later destinations are processed.
        IWorkflowEvent leaveEvt = handleStepEntrance (this, destStepAtPath);
        
        if (null != leaveEvt)
        {
            ctx.getWorkflowMgr().postEvent(leaveEvt);
        }
        
        // tweakAttributesForLogging adds PRIOR_STEP and COMMENT to this map in place. Its returned
        // path is not used here; the destination's own path is logged instead.
        HashMap hmHistoryRowDataCol = getAttributesForLogging();
        tweakAttributesForLogging(hmHistoryRowDataCol);
        ColAreaHistory.logColAreaEntryEvent(this, destStepAtPath.getPathAsText(), hmHistoryRowDataCol);                
    }

    /**
     * Adds an available CAE row at the destination path for each entry that has none there.
     * Existing rows are read first: for entries 5, 6 and 8 with 6 already present, rows are
     * inserted for 5 and 8 only. Nested workflow steps get no row here; their entries reach the
     * nested initial step through the event from handleStepEntrance.
     */
    private void insertIntoCae (IStepAtPath destStepAtPath)
    {
        IWorkflowStep destStep = destStepAtPath.getStep();
        if(destStep instanceof NestedWorkflowStep)
        {
            return;
        }
        
        AustinContext ctx = getContext();
        ICollaborationArea ca = getCollaborationArea();
        
        WorkflowDeadline.StepAtPathIdAndDate idDate =
            WorkflowDeadline.effectiveDeadline(ctx, ca, destStepAtPath);
        
        // Rows are keyed by the path's database id, the same id the existence query filters on.
        int destStepAtPathId = destStepAtPath.getPathDb().getId();
        int deadlineStepAtPathId =
            (null != idDate) ? idDate.getId() : Checks.PATH_ID_DEFAULT_VALUE;
        
        Date deadline = (null != idDate) ? idDate.getDate() : null;            
        // All new rows share one deadline and one set of initial data, computed once for the step.
        String caeData = CollaborationArea.caeRowInitialData(destStep);
        
        int companyId = ctx.getCompanyId();
        int caId = ca.getId();
        
        int[] entryIds = getEntryIds();
        // Skip the entries which already have a row in this step.
        String query = 
            "\nSELECT CAE_ENTRY_ID FROM TWFL_CAE_COLL_AREA_ENTRY "+
            "\n WHERE CAE_CMP_ID = " + companyId + "\n" + 
            "   AND CAE_CA_ID = " + caId + "\n" +
            "   AND CAE_STEP_PATH_ID = " + destStepAtPathId +"\n" +
            "   AND " + DelimitedStringTools.fixInStatementMaxExpression(" CAE_ENTRY_ID IN ", entryIds, false);  
        IQuery qry = new Query(ctx, query, null);
        qry.setErrMsg("Failed to get entryIds which already exists in the step.");
        // A null or empty result means every entry is new, and the original array is used
        // unchanged.
        int[] res = (int[])qry.execute(Int1DProcessor.inst());
        if (null != res && res.length > 0)
        {
            FastIntArrayList alEntryIds = new FastIntArrayList(entryIds);
            for (int i = 0; i < res.length; i++)
            {
                int entryId = res[i];
                // Only ids present in the list are removed; a returned id not found there is
                // skipped.
                int index = alEntryIds.indexOf(entryId);
                if (index >= 0)
                {
                    alEntryIds.remove(index);
                }
            }
            entryIds = alEntryIds.toNativeArray();
        }
        boolean bPersonalTransaction = false;
        // If the caller already has a transaction, the inserts join it and the commit is left to
        // the caller. Otherwise this method opens one and commits it after the last insert.
        if (!ctx.getDBContext().inTransaction())
        {
            ctx.getDBContext().useTransaction();
            bPersonalTransaction = true;
        }
        
        for (int i = 0; i < entryIds.length; i++)
        {
            int entryId = entryIds[i];
            // Add a row to the CAE for the step being entered.
            GenWflCaeCollAreaEntry cae =
                new GenWflCaeCollAreaEntry(
                    companyId, caId,
                    entryId, destStepAtPathId,
                    deadlineStepAtPathId, deadline, caeData, 'Y', -1);
            GenWflCaeCollAreaEntryTable.insert(ctx, cae);                           
        }
        
        if (bPersonalTransaction)
        {
            ctx.getDBContext().commit();
        }
    }
    
    /**
     * Performs what the destination step type needs on arrival and returns the follow-up event for
     * the caller to post, or null. Entries, source and context are read from this event.
     */
    public IWorkflowEvent handleStepEntrance (EnterStepsEvent evt, IStepAtPath destStepAtPath)
        throws AustinException        
    {        
        AustinContext ctx = getContext();
        int companyId = ctx.getCompanyId();
        ICollaborationArea ca = getCollaborationArea();        
        int caId = ca.getId();        
        int[] entryIds = getEntryIds();            
        IStepAtPath sourceStepAtPath = getSourceStepAtPath();
        int iStepPathId =
            (null != sourceStepAtPath) ? sourceStepAtPath.getId() : Checks.PATH_ID_DEFAULT_VALUE;
        IWorkflowStep destStep = destStepAtPath.getStep();
        IWorkflowEvent leaveEvt = null;
        
        if ( destStep instanceof NestedWorkflowStep )
        {
            //
            // Start the nested workflow
            //
            IStepAtPath nestedInitialStepAtPath = destStepAtPath.getNestedWorkflowInitialStep();

            // The new event keeps the original source step and exit value, has a null comment and
            // targets only the nested workflow's initial step. Processing it repeats this whole
            // sequence one level down.
            leaveEvt =
                new EnterStepsEvent(
                    ca, 
                    entryIds, 
                    null,
                    sourceStepAtPath, new IStepAtPath[] { nestedInitialStepAtPath },
                    		getExitValue());
            logger.debug("EnterStepsEvent destStep instanceof NestedWorkflowStep, generates event=" + leaveEvt);
        }
        else if ( (destStep instanceof FixitStep) && (1 == destStepAtPath.pathDepth()) )
        {
            // Done synchronously, without an event.
            AbstractStep.makeUnique(ctx, ca, entryIds, destStepAtPath);
        }
        else if(destStep instanceof MergeStep)
        {
            // Each entry's merge row data is a counter raised by one per arrival; for example,
            // data "2" becomes "3".
            int pathId = destStepAtPath.getPathDb().getId();
            GenWflCaeCollAreaEntry caeEntry = null;
            String caeData = null;
            int entryId = 0;
            for ( int k = 0; k < entryIds.length; k++ )
            {
                entryId = entryIds[k];

                try
                {
                    // Update the CAE.
                    caeEntry =
                        GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(
                            ctx,
                            companyId,
                            caId,
                            destStepAtPath.getId(),
                            entryId);

                    // A merge step must already have the entry's row at this point; if it is
                    // absent, the event is aborted.
                    if (caeEntry == null)
                    {
                        throw new AustinException("unexpected absence of CAE row for destStepAtPath=" +
                            destStepAtPath.getIdPath() +  ", categoryId=" + entryId);
                    }
                    
                    // The CAE data of a merge step holds a counter.
                    caeData = caeEntry.getData();
                    // Non-numeric data throws NumberFormatException, which the generic catch only
                    // prints. That entry's count is left unchanged and the loop goes on.
                    int iData = Integer.parseInt(caeData);
                    caeEntry.setData("" + (iData + 1));
                    
                    GenWflCaeCollAreaEntryTable.updateData(ctx, caeEntry);
                }
                catch ( AustinException ae )
                {
                    throw ae;
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
                
            }
            // The merge step returns the entry ids to go on with, and the result replaces entryIds
            // for the automated check below.
            entryIds =
                ((MergeStep) destStep).getEntrySetForMoveOutAndUpdate(this, entryIds, destStepAtPath, new FastIntObjectHashMap(), false);
        }

        // This check is separate from the chain above, so it also runs after the merge branch, and
        // an event it creates replaces any event set above.
        if ( destStep instanceof AutomatedStep )
        {
            IEntrySet entrySet = null;
            // Get the whole entrySet.
            if ( ca.isContainerTypeCatalog() )
                entrySet = new ItemSet(ctx, (ICatalog)ca.getContainer(), entryIds, true);
            else
                entrySet =
                    new CategorySet(ctx, (ICategoryTree)ca.getContainer(), entryIds, true); 

            // Only entries valid for the step are passed on; if none pass, no leave event is
            // created and null may be returned.
            IEntrySet filteredEntrySet =
                WorkflowWorkListHolder.filterEntrySetToValid(
                    ctx,
                    ca.getContainer(),
                    entrySet,
                    destStep,
                    null, null);
                    
            if ( (null != filteredEntrySet) && ( filteredEntrySet.getSize() > 0) )
            {
                // Generate leave event for the valid entries.
                entryIds = filteredEntrySet.getIdSource().getIds();
                // The leave event covers only the valid ids and exits with DONE, whatever this
                // event's exit value is.
                leaveEvt =
                    new LeaveStepEvent(
                        ca, 
                        entryIds, 
                        "", 
                        destStepAtPath,
                        false,
                        WorkflowStepExitValueEnum.DONE_ENUM.db);
                    
                logger.debug("EnterStepsEvent destStep instanceof AutomatedStep, generates event=" + leaveEvt);
            }
        }
        
        return leaveEvt;
    }
    
    //----------------------------------------------------------
    // Tweaks.
    //----------------------------------------------------------

   /**
    * Adds the prior step and the comment to the history attributes
    * and returns the path of the first destination step.
    */
    public String tweakAttributesForLogging(HashMap hm)
        throws AustinException
    {
        IStepAtPath sourceStepAtPath = getSourceStepAtPath();
        IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths();
        if ( null == destinationStepsAtPaths )
        {
            throw new AustinException("destinationStepsAtPaths unexpectedly null");
        }
        
        if ( null != sourceStepAtPath )
        {
            // Prior step.
            ArrayList al = new ArrayList();
            // Each attribute value is a one-element list; PRIOR_STEP holds the source step's path
            // text.
            al.add(sourceStepAtPath.getPathAsText());
            hm.put("PRIOR_STEP", al);

            // Comment.
            String comment = getComment();
            // An empty comment adds no COMMENT key, and without a source step neither key is
            // added. The return value needs at least one destination step.
            if ( comment.length() > 0 )
            {
                al = new ArrayList();
                al.add(getComment());
                hm.put("COMMENT", al);
            }
        }
        
        // "context" step.
        return destinationStepsAtPaths[0].getPathAsText();
    }
    
    @Override
    public Object[] createGenDbObjectsForPersistence(AustinContext ctx)
    {
        // The first object in the array is cast to the workflow event row, and the exit value is
        // set on it so it is saved along with the event.
        Object[] o = super.createGenDbObjectsForPersistence(ctx);
        GenWflWfeWorkflowEvent wfe = (GenWflWfeWorkflowEvent) o[0];
        wfe.setExitValue(getExitValue());

        return o;
    }
}
