/*
 * Writes each access control group of the current company as an XML entity with its name and
 * description, and reads such entities back, creating the groups that are missing. The export
 * hands the base class a count, a lambda that reads a name by index and a lambda that writes the
 * attributes for that index. The import checks each entity against the existing groups and runs
 * every insert through importInTransaction.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.Writer;
import java.util.Collection;

/**
 * Exports and imports the access control groups of a company (name and description). A group that
 * already exists in the importing company is kept as it is. Roles refer to groups by name, so
 * groups are imported before roles.
 */
public class ACGExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(ACGExporterImporter.class.getName());

    private static final String XML_ACGS = "AccessControlGroups";
    private static final String XML_ACG = "ACG";
    private static final String XML_NAME = "Name";
    private static final String XML_DESCRIPTION = "Description";

    protected String getExportImportType()
    {
        return XML_ACGS;
    }

    protected String getEntityType()
    {
        return XML_ACG;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        GenSecObgObjectGroup[] groups = GenSecObgObjectGroupTable.getAll(ctx, ctx.getCompanyId());
        // A null result from getAll gives a count of 0. Both lambdas index the same groups array.
        exportNamed(ctx, writer, colNames, expLogger, "Access Control Group", "name", logger,
            groups == null ? 0 : groups.length, i -> groups[i].getName(), (i, sName) -> {
                writeEntityAttribute(writer, XML_NAME, sName);
                writeEntityAttribute(writer, XML_DESCRIPTION, groups[i].getDesc());
            });
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_ACG, false);
        // Without an ACG node list the file is treated as invalid and nothing is imported.
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Access Control Groups. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        // The counter starts at 1 and is replaced by what importInTransaction returns, so skipped
        // groups leave it unchanged. The total passed alongside it is the number of all ACG nodes.
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            // A missing description becomes an empty string.
            String sDesc = StringUtils.checkString(aan[i].getValue(XML_DESCRIPTION, false), "");
            // A group with the same name in this company stops the import of this entity, and the
            // existing group keeps its description.
            if (GenSecObgObjectGroupTable.getByName(ctx, sName, ctx.getCompanyId()) != null)
            {
                impLogger.logInfo(ctx, "Access Control Group [" + sName + "] exists already");
                continue;
            }
            nCount = importInTransaction(ctx, impLogger, logger, "access control group",
                sName, nCount, aan.length, () -> {
                ctx.getSecurityContext().insertObjectGroup(sName, sDesc, ctx.getCompanyId());
            });
        }
    }
}
