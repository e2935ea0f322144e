/*
 * Answers browser requests for a collaboration area with small XML fragments inside a
 * colAreaExplorerServer root element. doPost checks the session context, turns the doit parameter
 * into an action and hands it to handleAction. handleAction runs one of five handlers inside a
 * database transaction. Those handlers initialise the module, page through the workflow steps,
 * page through the entries of one step, or reserve or release one entry. Each handler appends its
 * markup to a shared StringBuffer and returns a status enum. doPost writes the buffer only when
 * that status is E_OK_ENUM, and otherwise writes a single error element.
 */
package com.ibm.ccd.modules.common;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ActiveLockingTypeEnum;
import com.ibm.ccd.common.enum_.gen.ColAreaExplorerServerEnum;
import com.ibm.ccd.common.enum_.gen.ColAreaExplorerServerErrEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.console.collaboration_area.CollaborationAreaConsole;
import com.ibm.ccd.content.widgets.WorkflowStepBottomBar;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.workflow.common.CollaborationArea;
import com.ibm.ccd.workflow.common.events.ReleaseActiveLockEvent;
import com.ibm.ccd.workflow.common.events.ReserveActiveLockEvent;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;

/**
 * Serves XML for browsing the steps and entries of a collaboration area.
 */
public class ColAreaExplorerServer
    extends HttpServlet
{
    public static final String copyright
        = "Licensed Material - Property of Example Corp , 5724-I68. (C)"
        + " Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government"
        + " Users Restricted Rights - Use, duplication or disclosure restricted"
        + " by GSA ADP Schedule Contract with Example Corp.";
    private static Logger logger
        = Logger.getLogger(ColAreaExplorerServer.class.getName());

    /**
     * GET and POST are handled the same way, so parameters may come from either the query string
     * or a form body.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws IOException 
    {
        this.doPost(request, response);
    }

    /**
     * The XML prologue and the opening root tag are written before any checks. The closing tag is
     * written only when the try block finishes normally; a Throwable is just logged and no error
     * element is produced.
     */
    public void doPost( HttpServletRequest request, HttpServletResponse response )
        throws IOException {
        try 
        {
            FuzaoThread.registerJSP("ColAreaExplorerServer");
            response.setContentType("text/xml;charset=UTF-8");
            PrintWriter out = response.getWriter();
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.println("<colAreaExplorerServer>\n");

            // All later parameter and session lookups go through the FuzaoRequest wrapper rather
            // than the raw container request.
            request = new FuzaoRequest( request );
            String doit
                = StringUtils.checkString(request.getParameter("doit"), "");

            ColAreaExplorerServerEnum action
                = ColAreaExplorerServerEnum.getEnumFromDbName
                ( doit );

            // Handler output is collected here instead of being written straight to the response,
            // so that a failed action can emit only its error element without partial markup.
            StringBuffer buf = new StringBuffer();
    		AustinContext ctx
                = (AustinContext) request.getSession().getAttribute ("ctx");

            ColAreaExplorerServerErrEnum res;

            // A missing session context or an invalid security context is reported as
            // E_TIMEOUT_ENUM before any action runs. An unrecognised doit value gives
            // E_UNKNOWN_METHOD_ENUM.
            if (ctx != null && ctx.getSecurityContext().isValid())
            {
                if (action != null)
                {
                    res = handleAction( ctx, action, request, buf );
                } else
                {
                    res = ColAreaExplorerServerErrEnum.E_UNKNOWN_METHOD_ENUM;
                }
            }
            else
            {
                res
                    = ColAreaExplorerServerErrEnum.E_TIMEOUT_ENUM;
            }

            // res.db, the enum's database name, is the only error detail the client receives.
            if (res != ColAreaExplorerServerErrEnum.E_OK_ENUM)
            {
                out.println("  <error id=\"" + res.db
                    + "\"/>");
            }
            else
            {
                out.println(buf);
            }

            out.println("</colAreaExplorerServer>");
            out.close();
        }
        catch (Throwable e)
        {
            ((Category) logger).error(e);
        }
        finally
        {
            // Runs on every path, including after a logged Throwable, so the thread registration
            // made at the start of doPost is always undone.
            FuzaoThread.unregisterThread();
        }
    }

    /**
     * Starts a transaction, runs the handler chosen by action.num, and commits. Any Throwable from
     * a handler, such as a NumberFormatException from a missing numeric parameter, is logged and
     * rolled back, and the method then returns E_GENERIC_ENUM whatever the handler had set.
     */
    private static ColAreaExplorerServerErrEnum handleAction
        (AustinContext ctx, ColAreaExplorerServerEnum action,
         HttpServletRequest request, StringBuffer buf)
    {
        ColAreaExplorerServerErrEnum res = ColAreaExplorerServerErrEnum.E_GENERIC_ENUM;
        boolean success = false;

        try
        {
            ctx.getDBContext().useTransaction();

            if (action != null)
            {
                // Mapping from ordinal to handler: 0 module init, 1 list steps, 2 browse step, 3
                // reserve item, 4 release item. Any other number is treated as an unknown method.
                switch (action.num)
                {
                    case 0:
                    {
                        res = moduleInit( request, ctx, buf );
                        break;
                    }
                    case 1:
                    {
                        res = listSteps( request, ctx, buf );
                        break;
                    }
                    case 2:
                    {
                        res = browseStep( request, ctx, buf );
                        break;
                    }
                    case 3:
                    {
                        res = reserveItem( request, ctx, buf );
                        break;
                    }
                    case 4:
                    {
                        res = releaseItem( request, ctx, buf );
                        break;
                    }
                    default:
                    {
                        res = ColAreaExplorerServerErrEnum.E_UNKNOWN_METHOD_ENUM;
                        break;
                    }
                }
            } else
            {
                res = ColAreaExplorerServerErrEnum.E_UNKNOWN_METHOD_ENUM;
            }

            // The commit also happens when a handler returns a non-OK status such as
            // E_NO_SUCH_COL_AREA_ENUM; only a thrown exception leads to rollback.
            ctx.getDBContext().commit();
            success = true;
        }
        catch (Throwable e)
        {
            logger.error
                ( "error occurred for action ["
                + action.str
                + "]", e
                );
        }
        finally
        {
            // success is set only after the commit, so a failure inside the commit itself also
            // leads to a rollback and a generic error.
            if (!success)
            {
                res = ColAreaExplorerServerErrEnum.E_GENERIC_ENUM;

                try
                {
                    ctx.getDBContext().rollback();
                }
                catch (Throwable e)
                {
                    logger.error
                        ( "failed to rollback", e );
                }
            }
        }

        return res;
    }

    /**
     * Looks up the collaboration area by its name (caName) rather than by id, and emits its id and
     * the workflow id. The client uses these ids as caId in later calls. Each of the two elements
     * carries a single permission flag character.
     */
    private static ColAreaExplorerServerErrEnum moduleInit
        ( HttpServletRequest request, AustinContext ctx, StringBuffer buf
        )
        throws IOException
    {
        String caName = request.getParameter("caName");
        ICollaborationArea ca
            = ctx.getWorkflowMgr().getCollaborationAreaByName(caName);

        if (ca == null)
        {
            return ColAreaExplorerServerErrEnum.E_NO_SUCH_COL_AREA_ENUM;
        }

        int caId = ca.getId();
        // The a flag comes from CollaborationArea.isUserPerformer for the whole area, checked for
        // the session's user name.
        boolean isAdminForCA = CollaborationArea.isUserPerformer
            ( ctx, ctx.getSecurityContext().getUsername(), caId );

        buf.append
            ( "<ca id=\""
            + caId
            + "\" a=\""
            + StringUtils.getCharForBoolean( isAdminForCA )
            + "\"/>"
            );

        IWorkflow wfl = ca.getWorkflow();
        // The l flag reflects whether the user may list workflows in the workflow's object group.
        boolean canListWorkflow = ctx.getSecurityContext()
            .hasAccess
                ( ObjectActionInfo.Workflow__list, wfl.getObjectGroupId() );

        buf.append
            ( "<wfl id=\""
            + wfl.getId()
            + "\" l=\""
            + StringUtils.getCharForBoolean( canListWorkflow )
            + "\"/>"
            );

        // done
        return ColAreaExplorerServerErrEnum.E_OK_ENUM;
    }

    /**
     * caId is required. A missing or non-numeric value throws NumberFormatException, which
     * handleAction turns into E_GENERIC_ENUM. An unknown id returns whatever the workflow manager
     * gives back, and callers test that for null.
     */
    private static ICollaborationArea getColArea
        (HttpServletRequest request, AustinContext ctx)
    {
        int caId = Integer.parseInt( request.getParameter("caId"));
        return ctx.getWorkflowMgr().getCollaborationAreaById( caId );
    }

    /**
     * Resolves the stepPathId parameter to a step-at-path object and parses it the same way as
     * getColArea.
     */
    private static IStepAtPath getStepAtPath
        (HttpServletRequest request, AustinContext ctx)
    {
        int stepPathId = Integer.parseInt( request.getParameter( "stepPathId" ));
        return StepAtPath.getById( ctx, stepPathId );
    }        

    /**
     * Returns one page of the workflow's steps with their entry counts. The parameters start and
     * cnt give the page, and cnt must be non-zero because it is used as a divisor. The total in
     * the steps element counts only the steps left after filtering, so the client can compute its
     * pages from it.
     */
    private static ColAreaExplorerServerErrEnum listSteps
        ( HttpServletRequest request, AustinContext ctx,
          StringBuffer buf
        )
        throws IOException
    {
        int start = Integer.parseInt( request.getParameter("start" ));
        int cnt = Integer.parseInt( request.getParameter("cnt" ));
        boolean getPerformerInfo
            = StringUtils.checkBoolean
                ( request.getParameter( "get_performer_info" ), false
                );

        ICollaborationArea ca = getColArea( request, ctx );
        if (ca == null)
        {
            return ColAreaExplorerServerErrEnum.E_NO_SUCH_COL_AREA_ENUM;
        }

        // The columns read from each row are: 0 step path id, 1 step name, 3 step type, 5
        // allow-add flag, 6 entry count as text.
        IQuery q = QueryExec.getColAreaEntriesCountInStepsQ
                (ctx, ctx.getCompanyId(),
                 ca.getId(), ctx.getCompanyId(), ca.getWorkflow().getId());

        List displayableSteps = new ArrayList();
        String res[][] = (String[][]) q.execute();
        for (int i = 0; i < res.length; i++)
        {
            String stepType = res[i][3];
            String itmCntStr = res[i][6];
            int itmCnt = Integer.parseInt( itmCntStr );
            // A step with zero entries is dropped only when the console rule says its type is
            // shown only while it holds items. Steps with entries are always kept.
            if ((itmCnt != 0) ||
                !CollaborationAreaConsole.displayStepOnlyIfHasItems(stepType))
            {
                displayableSteps.add( res[i] );
            }                
        }
        res = (String[][]) displayableSteps
            .toArray( Const.JAVA_LANG_STRING_EMPTY_ARRAY_2D );

        int stepCnt = res.length;
        // Clamps start to the first row of the last page. For example, with 23 steps and cnt 10:
        // max(0, 22) / 10 * 10 = 20, so start 40 becomes 20 while start 5 stays 5. With no steps
        // the result is 0. A start below the clamp is not rounded to a page boundary.
        start = Math.min( start, Math.max(0, stepCnt-1) / cnt * cnt );
        int end = start+cnt;
        buf.append("<steps cnt=\"" + stepCnt + "\">");
        // The loop stops at whichever comes first, the end of the page or the end of the filtered
        // rows, so the last page can be short.
        for (int i = start; i < res.length && i < end; i++)
        {
            String stepPathIdStr = res[i][0];
            String stepName = res[i][1];
            String stepType = res[i][3];
            // Any case of "y" counts as true. Anything else, including an empty string, gives f.
            boolean allowAddEntries = res[i][5].toUpperCase().equals("Y");
            String itmCntStr = res[i][6];
            buf.append("<s"
                + " t=\"" + StringUtils.escapeForHTML(stepType) + "\""
                + " i=\"" + stepPathIdStr + "\""
                + " n=\"" + StringUtils.escapeForHTML(stepName) + "\""
                + " a=\"" + (allowAddEntries ? "t" : "f") + "\""
                + " c=\"" + itmCntStr + "\""
                );
            // Only when get_performer_info is requested does each step trigger an extra performer
            // check, for the session user and that step path id. The result goes into the p
            // attribute.
            if (getPerformerInfo)
            {
                boolean isPerformer = AbstractStep.isUserPerformer
                    (ctx, ctx.getSecurityContext().getUsername(),
                     Integer.parseInt(stepPathIdStr));
                buf.append(" p=\"" + StringUtils.getCharForBoolean(isPerformer) + "\"");
            }
            buf.append("/>");
        }
        buf.append("</steps>");

        // done
        return ColAreaExplorerServerErrEnum.E_OK_ENUM;
    }

    /**
     * Emits a stepMeta element with the step's exit values joined by commas and the step's
     * reserve-entries flag. Each exit value is HTML-escaped separately before it is joined.
     */
    private static void renderMetaDataForStep
        ( HttpServletRequest request, AustinContext ctx,
          ICollaborationArea ca,
          IWorkflowStep step, StringBuffer buf
        )
    {
        // The admin status used to select exit values comes from the area's admin performers
        // checked against the user id and company. This is a different test from the performer
        // check in moduleInit.
        boolean isUserAdminForCA = ctx.getWorkflowMgr().isUserPermissioned
            ( ctx.getSecurityContext().getUserId(),
              ctx.getCompanyId(),
              ca.getAdminPerformers()
            );
        String[] exitValues = WorkflowStepBottomBar.getStepExitValues
            ( ctx, step, isUserAdminForCA );
        buf.append("<stepMeta exitValues=\"");

        for (int i = 0; i < exitValues.length; i++)
        {
            if (i > 0)
            {
                buf.append(",");
            }
            buf.append(StringUtils.escapeForHTML( exitValues[i] ));
        }

        buf.append("\" reserve=\"");
        buf.append(StringUtils.getCharForBoolean( step.getReserveEntriesFlag() ));
        buf.append("\"/>");
    }

    /**
     * The release and reserve handlers differ only in the lock type passed to reserveReleaseItem.
     */
    private static ColAreaExplorerServerErrEnum releaseItem
        ( HttpServletRequest request, AustinContext ctx,
          StringBuffer buf
        )
        throws IOException
    {
        return reserveReleaseItem
            ( request, ctx, buf, ActiveLockingTypeEnum.RELEASE_ENUM );
    }
    
    private static ColAreaExplorerServerErrEnum reserveItem
        ( HttpServletRequest request, AustinContext ctx,
          StringBuffer buf
        )
        throws IOException
    {
        return reserveReleaseItem
            ( request, ctx, buf, ActiveLockingTypeEnum.RESERVE_ENUM );
    }
    
    /**
     * Reserves or releases a single entry (itmId) at the step path given by stepPathId, and
     * returns only a status. Nothing is appended to buf, so on success the root element is empty.
     */
    private static ColAreaExplorerServerErrEnum reserveReleaseItem
        ( HttpServletRequest request, AustinContext ctx,
          StringBuffer buf, ActiveLockingTypeEnum action
        )
        throws IOException
    {
        IStepAtPath stepAtPath = getStepAtPath( request, ctx );
        ICollaborationArea ca = getColArea( request, ctx );

        int itmId = Integer.parseInt( request.getParameter("itmId") );
        // The event API takes an array of entry ids, so the single entry is wrapped in one; the
        // comment is always empty.
        int entryIds[] = {itmId};
        String comment = "";

        IWorkflowEvent evt;
        if (action == ActiveLockingTypeEnum.RESERVE_ENUM)
        {
            evt = new ReserveActiveLockEvent
                ( ca,
                  entryIds,
                  comment,
                  stepAtPath
                );
        }
        else
        {
            evt = new ReleaseActiveLockEvent
                ( ca,
                  entryIds,
                  comment,
                  stepAtPath
                );
        }

        // The event is processed synchronously inside the transaction opened by handleAction. The
        // status for the requested entry is read back from the map that is returned, keyed by
        // entry id.
        FastIntObjectHashMap statusMap
            = evt.processSynchronouslyAndReturnStatusByEntryId( ctx );

        WorkEntryStateEnum state = (WorkEntryStateEnum)statusMap.get( itmId );

        // Only state numbers 7 and 10 count as success. 8, 11 and every other state return
        // E_GENERIC_ENUM.
        switch( state.num )
        {
            case 7:
            case 10:
            {
                return ColAreaExplorerServerErrEnum.E_OK_ENUM;
            }
            case 8:
            case 11:
            {
                return ColAreaExplorerServerErrEnum.E_GENERIC_ENUM;
            }
            default:
            {
                return ColAreaExplorerServerErrEnum.E_GENERIC_ENUM;
            }
        }
    }
    
    /**
     * Lists one page of entries in the step path given by stepPathId, or with cntOnly just their
     * total. The step named by step_name supplies the reserve flag and the exit values. Each entry
     * is shown by its primary key plus the container's display attribute.
     */
    private static ColAreaExplorerServerErrEnum browseStep
        ( HttpServletRequest request, AustinContext ctx,
          StringBuffer buf
        )
        throws IOException
    {
        ICollaborationArea ca = getColArea( request, ctx );
        if (ca == null)
        {
            return ColAreaExplorerServerErrEnum.E_NO_SUCH_COL_AREA_ENUM;
        }

        String stepName = request.getParameter("step_name");
        // step_name and stepPathId are separate parameters; this method uses the name for the step
        // definition and the id for the SQL filter.
        IWorkflowStep step = ca.getWorkflow().getStep( stepName );

        IContainer container = ca.getContainer();
        INode displayNode
            = container.getDisplayAttributeForViewing();
        INode pkNode = container.getSpec().getPrimaryKeyNode();

        int stepPathId = Integer.parseInt( request.getParameter("stepPathId") );
        int cnt = Integer.parseInt( request.getParameter("cnt") );
        boolean cntOnly
            = StringUtils.checkBoolean
                ( request.getParameter( "cntOnly"), false );

        StringBuffer queryBuf = new StringBuffer();
        // Selects item id, primary key, and the display attribute's string and numeric values. The
        // two helper calls add the item and attribute tables and their joins for the primary key
        // and display nodes, limited to the latest item version.
        queryBuf.append("SELECT itm_id, itm_primary_key, ita_value_string, ita_value_numeric FROM ");

        SQLConstJava.entryDataGathererAppendFromSubClause
                (queryBuf, false, true, false,
                 "itm", "tctg_itm_item",
                 "ita", "tctg_ita_item_attributes",
                 "item", pkNode, displayNode,
                 null, Const.MAX_VERSION);

        // Restricts the rows to entries of this step path, company and area. Joining on
        // cae_entry_id = itm_id with itm_next_version_id = MAX_VERSION keeps only the current
        // version of each item.
        queryBuf.append
            (",twfl_cae_coll_area_entry where cae_step_path_id = "
            + stepPathId
            + " and cae_cmp_id = " + ctx.getCompanyId()
            + " and cae_ca_id = " + ca.getId()
            + " and cae_entry_id = itm_id and itm_next_version_id = "
            + Const.MAX_VERSION
            + " "
            );

        SQLConstJava.entryDataGathererAppendAttributeTableJoins
                (queryBuf, false, true, false,
                 "itm", "ita", "item",
                 pkNode, displayNode,
                 null, Const.MAX_VERSION);

        IQuery q = ctx.getDBContext().newQuery(queryBuf.toString());
        // The total is taken from a count query over the unpaged SQL, so it covers every entry in
        // the step and not just the page returned.
        IQuery cntQuery = q.getCountQuery();
        int itemCnt = ((int[]) cntQuery.execute( Int1DProcessor.inst() ))[0];

        boolean getExitValues = StringUtils.checkBoolean
            ( request.getParameter( "get_state_meta"), false );
        // When get_state_meta is set, the stepMeta element goes before the items element in the
        // same response.
        if (getExitValues)
        {
            renderMetaDataForStep( request, ctx, ca, step, buf );
        }

        // start stays -1 in count-only mode and is then not written as the s attribute.
        int start = -1;
        if (!cntOnly)
        {
            start = Integer.parseInt( request.getParameter("start") );
            int idx = (itemCnt-1);
            // Clamps start to the first row of the last page. With 23 items and cnt 10: idx 22, 22
            // - 22 % 10 = 20. With 0 items: idx -1, and Java's -1 % 10 is -1, so the limit is 0.
            start = Math.min( start, idx - (idx % cnt) );
        }
        
        buf.append("<items c=\"" + itemCnt + "\""
            + (!cntOnly ? (" s=\"" + start + "\"") : "")
            +">"
            );

        if (!cntOnly)
        {
            int end = start+cnt;
            // Fetches rows from start to start+cnt of the same SQL that the count was taken from.
            q = q.getRangeQuery( start, end );

            String[][] res = (String[][]) q.execute();
            boolean reserveRequired = step.getReserveEntriesFlag();
            IStepAtPath stepAtPath = null;
            // The step path object and the two reservation lookups per entry are used only when
            // the step requires entries to be reserved.
            if (reserveRequired)
            {
                stepAtPath = getStepAtPath( request, ctx );
            }
            DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType( displayNode.getBasicType() );

            for (int i = 0; i < res.length; i++)
            {
                String itmIdStr = res[i][0];
                String pk = res[i][1];
                // The display value is taken from the string column when the display node's
                // database type is VARCHAR2, and from the numeric column otherwise.
                String display
                    = (dbType == DbTypeEnum.VARCHAR2_ENUM) ? res[i][2] : res[i][3];
                buf.append("<i i=\"" + itmIdStr + "\"" + " n=\"" + StringUtils.escapeForHTML( pk ) + "\"");
                // A null or empty display value leaves out the d attribute rather than writing it
                // empty.
                if ((display != null) && !("".equals(display)))
                {
                    buf.append(" d=\"" + StringUtils.escapeForHTML(display) + "\"");
                }
                if (reserveRequired)
                {
                    int itmId = Integer.parseInt( itmIdStr );
                    boolean isReserved
                        = ca.isEntryReserved( itmId, stepAtPath );
                    boolean isReservedByOtherUser
                        = ca.isEntryReservedByAnotherUser
                            ( itmId, stepAtPath,
                              ctx.getSecurityContext().getUserId()
                            );
                    // r holds two flag characters separated by a comma: whether the entry is
                    // reserved at all, then whether it is reserved by a user other than the
                    // current one.
                    buf.append
                        ( " r=\""
                        + StringUtils.getCharForBoolean( isReserved )
                        + "," + StringUtils.getCharForBoolean
                            ( isReservedByOtherUser )
                        + "\""
                        );
                    
                }
                buf.append("/>");
            }            
        }
        buf.append("</items>");

        // done
        return ColAreaExplorerServerErrEnum.E_OK_ENUM;
    }        
}
