/*
 * Writes each collaboration area of the company as an entity naming its workflow, its source
 * container and that container's type, its access control group and its admin users and roles.
 * Import resolves those names and creates the area. On a first pass, m_alPendingObj is null, and
 * every area that cannot be built is added to the pending objects. On the retry pass,
 * importPendingObjects fills m_alPendingObj through importPendingNamed. _import then handles only
 * those names and removes from the pending list each one that now succeeds.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationArea;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationAreaTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;
import com.ibm.ccd.workflow.common.WorkflowPerformer;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Exports and imports collaboration areas: name, workflow, source catalog or hierarchy, access
 * control group and administrators (users and roles), all by name. An area whose workflow or
 * source container is not there yet is kept pending and retried after the other types.
 */
public class CollabAreaExporterImporter extends AbstractExporterImporter
{
    /**
     * Receives the stack traces of failed writes and saves; users see the shorter messages sent to
     * the export or import logger.
     */
    private static Logger logger = Logger.getLogger(CollabAreaExporterImporter.class.getName());

    private static final String XML_COLAREAS = "CollaborationAreas";
    private static final String XML_COLAREA = "CollaborationArea";
    private static final String XML_NAME = "Name";
    private static final String XML_WORKFLOW = "Workflow";
    private static final String XML_SRC_CONTAINER = "SourceContainer";
    private static final String XML_SRC_CONTAINER_TYPE = "SourceContainerType";
    private static final String XML_ACG = "AccessControlGroup";
    private static final String XML_ADMIN_USER = "AdminUser";
    private static final String XML_ADMIN_ROLE = "AdminRole";
    /**
     * Written from isContainerTypeCatalog(); on import, any value other than CATALOG, even a
     * missing one, is looked up as a hierarchy.
     */
    private static final String TYPE_CATALOG = "CATALOG";
    private static final String TYPE_HIERARCHY = "HIERARCHY";
    /** ICollaborationArea.toDB action that saves a new or changed area */
    private static final int SAVE_ACTION = 2;

    /** names still pending during a retry pass; null on a first pass */
    private ArrayList m_alPendingObj = null;

    protected String getExportImportType()
    {
        return XML_COLAREAS;
    }

    protected String getEntityType()
    {
        return XML_COLAREA;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        // A "*" among the requested names exports every area of the company.
        boolean bExportAll = colNames.contains("*");
        GenWflCoaCollaborationArea[] areas = GenWflCoaCollaborationAreaTable.getByCmp(ctx, ctx.getCompanyId());
        // Set to false once an entity has been written; it stays true when no requested area is
        // written.
        abortXML = true;
        // An empty company returns here, so requested names are not checked or reported as invalid
        // in that case.
        if (areas == null || areas.length == 0)
        {
            expLogger.logInfo(ctx, "No Collaboration Areas defined");
            return;
        }
        // Progress denominator: the requested name count when selecting, even if some names match
        // no area.
        int nTotal = bExportAll ? areas.length : colNames.size();
        int nCount = 1;
        ArrayList alFound = new ArrayList();
        for (int i = 0; i < areas.length; i++)
        {
            String sName = areas[i].getName();
            if (!bExportAll && !colNames.contains(sName))
                continue;
            alFound.add(sName);
            try
            {
                // The table row only supplies the name; the full area is loaded by name to reach
                // its workflow, container, group and admins.
                ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaByName(sName);
                writeEntityHeader(writer);
                writeEntityAttribute(writer, XML_NAME, sName);
                writeEntityAttribute(writer, XML_WORKFLOW, ca.getWorkflow().getName());
                writeEntityAttribute(writer, XML_SRC_CONTAINER, ca.getSrcContainer().getName());
                writeEntityAttribute(writer, XML_SRC_CONTAINER_TYPE, ca.isContainerTypeCatalog() ? TYPE_CATALOG : TYPE_HIERARCHY);
                GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getById(ctx, ca.getObjectGroupId());
                // The AccessControlGroup element is written only when the area's group id resolves
                // to a group.
                if (acg != null)
                    writeEntityAttribute(writer, XML_ACG, acg.getName());
                // Users and roles are written as repeated elements, one per performer, each
                // carrying the performer's name.
                writePerformers(writer, XML_ADMIN_USER, ca.getAdminUsers());
                writePerformers(writer, XML_ADMIN_ROLE, ca.getAdminRoles());
                writeEntityFooter(writer);
                abortXML = false;
                expLogger.logMessage(ctx, "exported [" + sName + "]", nCount++, nTotal);
            }
            catch (IOException e)
            {
                logger.error("Error exporting collaboration area " + sName, e);
                expLogger.logError(ctx, "exporting [" + sName + "]");
            }
        }
        // With a selection, each requested name that matched no area is reported as invalid.
        if (!bExportAll)
        {
            for (Iterator it = colNames.iterator(); it.hasNext();)
            {
                Object name = it.next();
                if (!alFound.contains(name))
                    expLogger.logError(ctx, "Invalid Collaboration Area name [" + name + "]");
            }
        }
    }

    private void writePerformers(Writer writer, String sTag, ArrayList alPerformers) throws IOException
    {
        // A null list writes nothing.
        for (int i = 0; alPerformers != null && i < alPerformers.size(); i++)
            writeEntityAttribute(writer, sTag, ((WorkflowPerformer) alPerformers.get(i)).getName());
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_COLAREA, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Collaboration Areas. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        // On a retry pass, the progress total is the number of pending names rather than the
        // number of areas in the file.
        int nTotal = m_alPendingObj != null ? m_alPendingObj.size() : aan.length;
        int nCount = 1;
        String sType = m_sCurrentExportType;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            // During a retry, areas that are not pending are skipped; on a first pass every area
            // is processed.
            if (m_alPendingObj != null && !m_alPendingObj.contains(sName))
                continue;
            // On success during a retry, the pending entry matched by file and name is removed. A
            // failure on a first pass adds the area to pending. A failure during a retry leaves
            // its entry in place, and the counter does not advance.
            if (buildColAreaFromXML(ctx, aan[i], impLogger))
            {
                if (m_alPendingObj != null)
                    m_envPendingObjects.removeObjectFromList(sType, new PendingImportObjInfo(m_sFileName, sName));
                impLogger.logMessage(ctx, "imported [" + sName + "]", nCount++, nTotal);
            }
            else if (m_alPendingObj == null)
            {
                m_envPendingObjects.addObject(sType, new PendingImportObjInfo(m_sFileName, sName));
            }
        }
    }

    /**
     * Retry pass over the pending areas, all read from the file of the first one.
     */
    public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects, ExportImportLogger impLogger)
        throws AustinException
    {
        // The lambda stores the pending names in m_alPendingObj, which switches _import into its
        // retry mode.
        importPendingNamed(ctx, pendingObjects, impLogger, "Collaboration Areas", names -> m_alPendingObj = names);
    }

    /**
     * @return false if the workflow or the source container is missing, or saving failed
     */
    private boolean buildColAreaFromXML(AustinContext ctx, AustinNode an, ExportImportLogger impLogger)
    {
        String sName = an.getValue(XML_NAME);
        String sWorkflow = an.getValue(XML_WORKFLOW);
        String sSrc = an.getValue(XML_SRC_CONTAINER);
        // Only the exact value CATALOG selects a catalog lookup; everything else looks up a
        // hierarchy of that name.
        boolean bCatalog = TYPE_CATALOG.equals(an.getValue(XML_SRC_CONTAINER_TYPE));

        IWorkflow wfl = ctx.getWorkflowMgr().getWorkflowByName(sWorkflow);
        IContainer src = bCatalog ? (IContainer) ctx.getCatalogMgr().getCatalogByName(sSrc)
                                  : (IContainer) ctx.getCatalogMgr().getCategoryTreeByName(sSrc);
        // A missing workflow or container is not an error; the message names the workflow when
        // that is missing, else the container. The caller decides whether the area goes to
        // pending.
        if (wfl == null || src == null)
        {
            impLogger.logInfo(ctx, "Collaboration Area [" + sName + "] waits for its "
                              + (wfl == null ? "workflow [" + sWorkflow + "]" : "source container [" + sSrc + "]"));
            return false;
        }

        // Creating and saving share one transaction. An AustinException rolls it back, and cleanUp
        // runs in every case.
        ctx.getDBContext().useTransaction();
        try
        {
            ICollaborationArea ca = ctx.getWorkflowMgr().newCollaborationArea(sName, wfl, src);
            String sAcg = an.getValue(XML_ACG, false);
            // The group is set only when a group of that name exists for the company; otherwise
            // the area keeps its default and nothing is logged.
            if (sAcg != null && GenSecObgObjectGroupTable.getByName(ctx, sAcg, ctx.getCompanyId()) != null)
                ca.setACG(sAcg);
            // Users and roles are set in two calls, each tagged with its performer type; unknown
            // names are logged and left out, and the area is still saved.
            ca.setAdminPerformers(readPerformers(ctx, an, XML_ADMIN_USER, impLogger), WorkflowPerformerTypeEnum.USER_ENUM);
            ca.setAdminPerformers(readPerformers(ctx, an, XML_ADMIN_ROLE, impLogger), WorkflowPerformerTypeEnum.ROLE_ENUM);
            ca.toDB(SAVE_ACTION);
            ctx.getDBContext().commit();
            return true;
        }
        catch (AustinException e)
        {
            // Rolls back the whole area, so a failed save leaves nothing behind; returning false
            // makes a first pass mark it pending.
            ctx.getDBContext().rollback();
            logger.error("Error importing collaboration area " + sName, e);
            impLogger.logError(ctx, "importing [" + sName + "]: " + e.getMessage());
            return false;
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
    }

    /**
     * Resolves each element text of the given tag: for AdminUser it looks up a user of the
     * company, for any other tag a role. It returns only the performers found, in file order, and
     * an empty list when there are no elements.
     */
    private ArrayList readPerformers(AustinContext ctx, AustinNode an, String sTag, ExportImportLogger impLogger)
    {
        ArrayList alPerformers = new ArrayList();
        AustinNode[] nodes = an.getNodes(sTag, false);
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            String sPerformer = nodes[i].getValue();
            if (XML_ADMIN_USER.equals(sTag))
            {
                GenSecScuUser user = GenSecScuUserTable.getByUserCompany(ctx, sPerformer, ctx.getCompanyId());
                if (user != null)
                    alPerformers.add(new WorkflowPerformer(ctx, user.getUserId(), WorkflowPerformerTypeEnum.USER_ENUM));
                else
                    impLogger.logError(ctx, "Collaboration Area administrator user [" + sPerformer + "] not found");
            }
            else
            {
                GenSecRolRole role = GenSecRolRoleTable.getByRoleName(ctx, sPerformer, ctx.getCompanyId());
                if (role != null)
                    alPerformers.add(new WorkflowPerformer(ctx, role.getRoleId(), WorkflowPerformerTypeEnum.ROLE_ENUM));
                else
                    impLogger.logError(ctx, "Collaboration Area administrator role [" + sPerformer + "] not found");
            }
        }
        return alPerformers;
    }
}
