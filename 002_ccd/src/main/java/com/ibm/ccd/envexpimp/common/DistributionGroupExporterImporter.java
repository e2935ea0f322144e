/*
 * Writes each distribution group of the current company as its name plus the names of its member
 * distributions, and on import recreates groups that are missing by name. A group with a member
 * distribution that cannot be found is added to the shared pending container on the first pass.
 * Later, importPendingObjects runs _import again with m_alPendingObj holding the pending names. In
 * that retry pass only those groups are looked at, and each one that now exists or is created is
 * removed from the container.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.connectivity.common.DistributionGroup;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Exports and imports distribution groups with their member distributions, by name. A group
 * whose members are not all there yet is kept pending and retried; a group that already exists
 * by name is kept as it is.
 */
public class DistributionGroupExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(DistributionGroupExporterImporter.class.getName());

    private static final String XML_GROUPS = "DistributionGroups";
    private static final String XML_GROUP = "DistributionGroup";
    private static final String XML_NAME = "Name";
    private static final String XML_MEMBER = "Distribution";

    /** names still pending during a retry pass; null on a first pass */
    private ArrayList m_alPendingObj = null;

    protected String getExportImportType()
    {
        return XML_GROUPS;
    }

    protected String getEntityType()
    {
        return XML_GROUP;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        DistributionGroup[] groups = DistributionGroup.getByCompany(ctx, ctx.getCompanyId());
        // The name function and the writer callback both index into groups, so entry i's name and
        // members come from the same group; members are written by name because import resolves
        // them with Distribution.getByName.
        exportNamed(ctx, writer, colNames, expLogger, "Distribution Group", "name", logger,
            groups.length, i -> groups[i].getName(), (i, sName) -> {
                writeEntityAttribute(writer, XML_NAME, sName);
                Distribution[] members = groups[i].getDistributions(ctx);
                for (int m = 0; m < members.length; m++)
                    writeEntityAttribute(writer, XML_MEMBER, members[m].getName());
            });
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_GROUP, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Distribution Groups. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        // On a retry pass the progress total is the pending count, not the file's group count: 10
        // group nodes with 3 still pending gives nTotal 3.
        int nTotal = m_alPendingObj != null ? m_alPendingObj.size() : aan.length;
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            // On a retry pass, groups in the file that were not left pending were already handled
            // earlier and are skipped.
            if (m_alPendingObj != null && !m_alPendingObj.contains(sName))
                continue;
            if (DistributionGroup.getByName(ctx, sName) != null)
            {
                impLogger.logInfo(ctx, "Distribution Group [" + sName + "] exists already");
                // An existing group is never updated; on a retry pass its pending entry is dropped
                // so it is not tried again.
                if (m_alPendingObj != null)
                    m_envPendingObjects.removeObjectFromList(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                continue;
            }
            Distribution[] members = getMembers(ctx, aan[i], impLogger, sName);
            if (members == null)
            {
                // Only the first pass adds the group to the pending list; on a retry pass a group
                // that still waits stays in the container because nothing removes it.
                if (m_alPendingObj == null)
                    m_envPendingObjects.addObject(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                continue;
            }
            // Each group gets its own transaction, so a failing create rolls back only that group
            // and the loop goes on; its pending entry, if any, is kept.
            ctx.getDBContext().useTransaction();
            try
            {
                DistributionGroup.create(ctx, sName, members);
                ctx.getDBContext().commit();
                if (m_alPendingObj != null)
                    m_envPendingObjects.removeObjectFromList(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                // nCount advances only on a successful create, so skipped, waiting and failed
                // groups do not move the progress count.
                impLogger.logMessage(ctx, "imported [" + sName + "]", nCount++, nTotal);
            }
            catch (AustinException e)
            {
                ctx.getDBContext().rollback();
                logger.error("Error importing distribution group " + sName, e);
                impLogger.logError(ctx, "importing [" + sName + "]: " + e.getMessage());
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }
        }
    }

    /**
     * @return the member distributions, or null if one of them does not exist yet
     */
    private Distribution[] getMembers(AustinContext ctx, AustinNode an, ExportImportLogger impLogger, String sGroup)
    {
        // Returns at the first member that is missing, so one message names only that
        // distribution; a group with no member nodes gives an empty array and is created with no
        // members.
        AustinNode[] nodes = an.getNodes(XML_MEMBER, false);
        ArrayList alMembers = new ArrayList();
        for (int i = 0; nodes != null && i < nodes.length; i++)
        {
            Distribution dist = Distribution.getByName(ctx, nodes[i].getValue());
            if (dist == null)
            {
                impLogger.logInfo(ctx, "Distribution Group [" + sGroup + "] waits for distribution [" + nodes[i].getValue() + "]");
                return null;
            }
            alMembers.add(dist);
        }
        return (Distribution[]) alMembers.toArray(new Distribution[alMembers.size()]);
    }

    /**
     * Retry pass over the pending groups, all read from the file of the first one.
     */
    public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects, ExportImportLogger impLogger)
        throws AustinException
    {
        importPendingNamed(ctx, pendingObjects, impLogger, "Distribution Groups", names -> m_alPendingObj = names);
    }
}
