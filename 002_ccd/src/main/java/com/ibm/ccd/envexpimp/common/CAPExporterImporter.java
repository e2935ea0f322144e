/*
 * Writes, for each catalog of the company, one entity holding a Role group for every role that has
 * an access privilege on the catalog, with the all-roles privilege first, and lists in each group
 * the attribute collections by name with their access. Import rebuilds those privileges catalog by
 * catalog. A catalog is saved only when the catalog, every role and every attribute collection it
 * names can be found. Otherwise the whole catalog is added to the pending objects under the
 * current export type. The base class drives both passes and supplies the writer helpers, the file
 * name and the pending container.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroup;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroupTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgAccessPrv;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICtgAccessPrv;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Exports and imports the catalog access privileges: per catalog, for each role (and "*" for the
 * privilege of all roles) the attribute collections with their access (V, E or R). An import
 * replaces the privilege stored for the role on the catalog; a privilege whose catalog, role or
 * attribute collections are not there yet is left pending.
 */
public class CAPExporterImporter extends AbstractExporterImporter
{
    /**
     * Receives the stack traces of failed writes; the short messages go to the export or import
     * logger.
     */
    private static Logger logger = Logger.getLogger(CAPExporterImporter.class.getName());

    private static final String XML_CAPS = "CatalogAccessPrivileges";
    private static final String XML_CAP = "CatalogAccessPrivilege";
    private static final String XML_CATALOG = "Catalog";
    private static final String XML_ROLE = "Role";
    private static final String XML_ATTR_COL = "AttributeCollection";
    /**
     * The role name written for a privilege that applies to all roles; on import it maps back to
     * ALL_ROLES_ID.
     */
    private static final String ALL_ROLES = "*";
    private static final int ALL_ROLES_ID = -1;

    /**
     * Both queries are ordered by name, so the export order is stable; each row is [id, name].
     */
    private static final String SQL_CATALOGS = "select ctg_id, ctg_name from tctg_ctg_catalog where ctg_company_id = ? order by ctg_name";
    private static final String SQL_ROLES = "select rol_role_id, rol_role_name from tsec_rol_role where rol_company_id = ? order by rol_role_name";

    protected String getExportImportType()
    {
        return XML_CAPS;
    }

    protected String getEntityType()
    {
        return XML_CAP;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        // A "*" anywhere in the requested names selects every catalog, whatever else is listed.
        boolean bExportAll = colNames.contains("*");
        Integer companyId = Integer.valueOf(ctx.getCompanyId());
        String[][] catalogs = DbUtils.query(ctx, SQL_CATALOGS, new Object[] { companyId });
        String[][] roles = DbUtils.query(ctx, SQL_ROLES, new Object[] { companyId });
        AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(ctx);
        // Stays true until some catalog writes an entity; if it is still true after the loop,
        // "none defined" is logged.
        abortXML = true;
        // Progress denominator: with a selection it is the number of requested names, including
        // names that match no catalog.
        int nTotal = bExportAll ? catalogs.length : colNames.size();
        int nCount = 1;
        ArrayList alFound = new ArrayList();
        for (int i = 0; i < catalogs.length; i++)
        {
            String sName = catalogs[i][1];
            if (!bExportAll && !colNames.contains(sName))
                continue;
            // Recorded before the catalog is loaded, so a matching name is never reported as
            // invalid, even when its catalog object cannot be loaded or has no privileges.
            alFound.add(sName);
            ICatalog ctg = ctx.getCatalogMgr().getCatalogById(toInt(catalogs[i][0]));
            if (ctg == null)
                continue;
            try
            {
                boolean bHeader = false;
                // Starting at -1 makes the first pass fetch the all-roles privilege (role id -1);
                // later passes take the roles in name order.
                for (int r = -1; r < roles.length; r++)
                {
                    int iRoleId = r < 0 ? ALL_ROLES_ID : toInt(roles[r][0]);
                    ICtgAccessPrv cap = CtgAccessPrv.getByCtgRole(ctx, ctg, iRoleId);
                    if (cap == null)
                        continue;
                    // The entity header is written only on the first privilege found, so a catalog
                    // without privileges produces no entity and no progress message.
                    if (!bHeader)
                    {
                        writeEntityHeader(writer);
                        writeEntityAttribute(writer, XML_CATALOG, sName);
                        bHeader = true;
                    }
                    writeGroupHeader(writer, XML_ROLE, r < 0 ? ALL_ROLES : roles[r][1]);
                    // Sorts the holders ascending by getOrder() so collections are written in
                    // their stored order; holders with the same order keep only the last one put.
                    TreeMap tmHolders = new TreeMap();
                    for (Iterator it = cap.getHmAttrGroupHolder().values().iterator(); it.hasNext();)
                    {
                        AttrGroupHolder holder = (AttrGroupHolder) it.next();
                        tmHolders.put(Integer.valueOf(holder.getOrder()), holder);
                    }
                    for (Iterator it = tmHolders.values().iterator(); it.hasNext();)
                    {
                        AttrGroupHolder holder = (AttrGroupHolder) it.next();
                        // Writes one AttributeCollection element per holder, with the viewable
                        // character as its access attribute and the collection name from the
                        // gatherer.
                        writeEntityAttribute(writer, XML_ATTR_COL, "access", String.valueOf(holder.getViewable()),
                            gatherer.getNameById(holder.getAttrGroupId()));
                    }
                    writeGroupFooter(writer, XML_ROLE);
                }
                if (bHeader)
                {
                    writeEntityFooter(writer);
                    abortXML = false;
                    // The counter advances only for catalogs that actually produced an entity.
                    expLogger.logMessage(ctx, "exported [" + sName + "]", nCount++, nTotal);
                }
            }
            catch (IOException e)
            {
                logger.error("Error exporting the access privileges of catalog " + sName, e);
                expLogger.logError(ctx, "exporting [" + sName + "]");
            }
        }
        if (abortXML)
            expLogger.logInfo(ctx, "No Catalog Access Privileges defined");
        // With a selection, each requested name that matched no catalog row is reported as an
        // error.
        if (!bExportAll)
        {
            for (Iterator it = colNames.iterator(); it.hasNext();)
            {
                Object name = it.next();
                if (!alFound.contains(name))
                    expLogger.logError(ctx, "Invalid Catalog name [" + name + "]");
            }
        }
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_CAP, false);
        // A file without any CatalogAccessPrivilege node is rejected as a whole.
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Catalog Access Privileges. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_CATALOG);
            ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(sName);
            AustinNode[] roleNodes = aan[i].getNodes(XML_ROLE, false);
            ArrayList alCaps = new ArrayList();
            // A missing catalog skips the role loop entirely and sends the catalog straight to
            // pending.
            boolean bMissing = ctg == null;
            for (int r = 0; !bMissing && roleNodes != null && r < roleNodes.length; r++)
            {
                String sRole = roleNodes[r].getValue(XML_ATTR_NAME);
                // "*" maps to ALL_ROLES_ID; any other name is looked up, and a result of -1 is
                // treated as not found.
                int iRoleId = ALL_ROLES.equals(sRole) ? ALL_ROLES_ID : getIdByName(ctx, ROLE_COLS, sRole);
                if (iRoleId == -1 && !ALL_ROLES.equals(sRole))
                {
                    bMissing = true;
                    break;
                }
                HashMap hmHolders = new HashMap();
                AustinNode[] attrCols = roleNodes[r].getNodes(XML_ATTR_COL, false);
                // The first unknown collection sets bMissing and breaks. The half-filled privilege
                // is still added below, but bMissing then stops the role loop and discards the
                // whole catalog.
                for (int a = 0; attrCols != null && a < attrCols.length; a++)
                {
                    GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getByName(ctx, ctx.getCompanyId(), attrCols[a].getValue());
                    if (atg == null)
                    {
                        bMissing = true;
                        break;
                    }
                    // Access defaults to "V" when the attribute is absent. Only the first
                    // character is kept, and an empty string also gives 'V'; for example
                    // access="E" gives 'E'. The index a becomes the holder's order, so the file
                    // order is stored.
                    String sAccess = StringUtils.checkString(attrCols[a].getValue("@access", false), "V");
                    // Keyed by collection id, so a collection listed twice for a role keeps its
                    // last entry.
                    hmHolders.put(atg.getId() + "", new AttrGroupHolder(atg.getId(),
                        sAccess.length() > 0 ? sAccess.charAt(0) : 'V', a));
                }
                alCaps.add(new CtgAccessPrv(ctx, ctg, iRoleId, hmHolders, true));
            }
            if (bMissing)
            {
                impLogger.logInfo(ctx, "Access privileges of [" + sName + "] wait for the catalog, a role or an attribute collection");
                // All roles of the catalog wait together under the catalog name; nothing of it is
                // saved on this pass.
                m_envPendingObjects.addObject(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                continue;
            }
            // The privileges of a catalog are stored as one step, each with UPDATE so that it
            // replaces the role's stored privilege; the helper returns the next progress counter.
            nCount = importInTransaction(ctx, impLogger, logger, "the access privileges of catalog",
                sName, nCount, aan.length, () -> {
                for (int c = 0; c < alCaps.size(); c++)
                    ((CtgAccessPrv) alCaps.get(c)).toDB(DatabaseActionEnum.UPDATE);
            });
        }
    }
}
