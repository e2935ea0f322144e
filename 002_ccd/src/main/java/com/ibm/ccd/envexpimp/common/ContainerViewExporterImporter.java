/*
 * Exports and imports the named views of either catalogs or hierarchies, chosen by the current
 * export type. Export writes one entity per view, skipping "[CAP]" views, and the inherited
 * buildXML adds one element per sub view. Import skips views that already exist. Before saving
 * anything, it resolves the container, every location hierarchy and every attribute collection
 * named. If any of these is missing, the view goes to pending under "container/view". Otherwise
 * all sub views are saved in one transaction, and the first save creates the view id that later
 * sub views reuse.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroup;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroupTable;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.common.gendb.GenSecCviCtgViewTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Exports and imports the views of catalogs (export type CTGVIEW) or hierarchies (HIERVIEW): per
 * container and view name, each sub view (an element named by its CatalogViewEnum db name) with its
 * attribute collections and access, the location hierarchy of an item location view, and its tabs.
 * The access privilege views ("[CAP]...") are left to the CAP export. A view that already exists by
 * name on the container is kept as it is; one whose container, hierarchy or attribute collections
 * are not there yet is left pending.
 */
public class ContainerViewExporterImporter extends AbstractObjectViewExporterImporter
{
    /**
     * Receives the stack traces of failed writes and saves; users get the shorter messages sent to
     * the export or import logger.
     */
    private static Logger logger = Logger.getLogger(ContainerViewExporterImporter.class.getName());

    private static final String XML_VIEWS = "ContainerViews";
    private static final String XML_VIEW = "ContainerView";
    private static final String XML_CONTAINER = "Container";
    private static final String XML_NAME = "Name";
    private static final String XML_ATTR_COL = "AttributeCollection";
    private static final String XML_LOCATION = "LocationName";
    private static final String XML_TAB_GROUP = "TabGroup";
    private static final String XML_TAB = "Tab";
    private static final String CAP_VIEW_PREFIX = "[CAP]";

    /**
     * Yields the distinct (sub view type, sub view id) pairs of one view, ordered by type and then
     * id.
     */
    private static final String SQL_SUB_VIEWS = "select distinct cvd_sub_view_type, cvd_sub_view_id from tsec_cvd_ctg_view_detail"
        + " where cvd_company_id = ? and cvd_view_id = ? order by cvd_sub_view_type, cvd_sub_view_id";

    protected String getExportImportType()
    {
        return XML_VIEWS;
    }

    protected String getEntityType()
    {
        return XML_VIEW;
    }

    private boolean isHierarchyViews()
    {
        // Any export type other than HIERVIEW is treated as catalog views.
        return ExportTypeEnum.HIERVIEW_ENUM.db.equals(m_sCurrentExportType);
    }

    private IContainer getContainer(AustinContext ctx, String sName) throws AustinException
    {
        return isHierarchyViews() ? (IContainer) ctx.getCatalogMgr().getCategoryTreeByName(sName)
            : (IContainer) ctx.getCatalogMgr().getCatalogByName(sName);
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        boolean bExportAll = colNames.contains("*");
        // The name query takes the table from index 0 of the column set, the name column from
        // index 2 and the company column from index 3.
        String[] asCols = isHierarchyViews() ? HIERARCHY_COLS : CATALOG_COLS;
        String[][] containers = DbUtils.query(ctx, "select " + asCols[2] + " from " + asCols[0] + " where " + asCols[3]
            + " = ? order by " + asCols[2], new Object[] { Integer.valueOf(ctx.getCompanyId()) });
        abortXML = true;
        // Progress denominator: the number of containers, or the requested name count when
        // selecting.
        int nTotal = bExportAll ? containers.length : colNames.size();
        int nCount = 1;
        ArrayList alFound = new ArrayList();
        for (int i = 0; i < containers.length; i++)
        {
            String sName = containers[i][0];
            if (!bExportAll && !colNames.contains(sName))
                continue;
            // Recorded before the container lookup, so a matching name is not reported as invalid
            // even if it cannot be loaded or has no views.
            alFound.add(sName);
            IContainer container = getContainer(ctx, sName);
            if (container == null)
                continue;
            // Views are looked up by company, container id and the container type's db value.
            GenSecCviCtgView[] views = GenSecCviCtgViewTable.getByCmpObject(ctx, ctx.getCompanyId(), container.getId(),
                container.getTypeEnum().db);
            for (int v = 0; views != null && v < views.length; v++)
            {
                String sViewName = views[v].getViewName();
                if (sViewName == null || sViewName.startsWith(CAP_VIEW_PREFIX))
                    continue;
                try
                {
                    // One entity is written per view, not per container, and each carries the
                    // container name so import can find it again.
                    writeEntityHeader(writer);
                    writeEntityAttribute(writer, XML_CONTAINER, sName);
                    writeEntityAttribute(writer, XML_NAME, sViewName);
                    String[][] subViews = DbUtils.query(ctx, SQL_SUB_VIEWS, new Object[] {
                        Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(views[v].getViewId()) });
                    for (int s = 0; s < subViews.length; s++)
                    {
                        // Sub view types that CatalogViewEnum does not recognize are skipped
                        // silently.
                        CatalogViewEnum type = CatalogViewEnum.getEnumFromDbName(subViews[s][0]);
                        if (type == null)
                            continue;
                        // The stored sub view id is passed with its type; the view object is
                        // written only when the manager finds it.
                        ICtgView ctgView = ctx.getCtgViewMgr().getById(container, views[v].getViewId(),
                            new CtgSubView(type, toInt(subViews[s][1])), false);
                        if (ctgView != null)
                            buildXML(ctx, writer, ctgView, type.db);
                    }
                    writeEntityFooter(writer);
                    abortXML = false;
                    // All views of one container log the same count: a container with three views
                    // logs three messages at 1 of nTotal, and the counter then advances once
                    // below.
                    expLogger.logMessage(ctx, "exported [" + sName + "/" + sViewName + "]", nCount, nTotal);
                }
                catch (IOException e)
                {
                    logger.error("Error exporting view " + sViewName + " of " + sName, e);
                    expLogger.logError(ctx, "exporting [" + sName + "/" + sViewName + "]");
                }
            }
            nCount++;
        }
        if (abortXML)
            expLogger.logInfo(ctx, "No Container Views defined");
        // With a selection, each requested name that matched no container row is reported as
        // invalid.
        if (!bExportAll)
        {
            for (Iterator it = colNames.iterator(); it.hasNext();)
            {
                Object name = it.next();
                if (!alFound.contains(name))
                    expLogger.logError(ctx, "Invalid container name [" + name + "]");
            }
        }
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_VIEW, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Container Views. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        // Each sub view type's db name is tried as an element name on every view node.
        CatalogViewEnum[] types = CatalogViewEnum.getEnums();
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_CONTAINER);
            String sViewName = aan[i].getValue(XML_NAME);
            // Pending and log key, for example "Products/Default" for view Default of container
            // Products.
            String sPendingName = sName + "/" + sViewName;
            IContainer container = getContainer(ctx, sName);
            // An existing view is kept untouched; it is neither counted nor made pending.
            if (container != null && GenSecCviCtgViewTable.getByName(ctx, ctx.getCompanyId(), container.getId(),
                container.getTypeEnum().db, sViewName) != null)
            {
                impLogger.logInfo(ctx, "View [" + sPendingName + "] exists already");
                continue;
            }
            ArrayList alSubViews = new ArrayList();
            ArrayList alSubViewNodes = new ArrayList();
            boolean bMissing = container == null;
            // Sub views are collected in the order of getEnums(), not in file order; that is the
            // order they are saved in.
            for (int t = 0; !bMissing && t < types.length; t++)
            {
                AustinNode[] subViewNodes = aan[i].getNodes(types[t].db, false);
                for (int s = 0; !bMissing && subViewNodes != null && s < subViewNodes.length; s++)
                {
                    // Without a LocationName the sub view id is 0. Otherwise it is the id of the
                    // named hierarchy, and a negative result marks the view as missing.
                    int iSubViewId = 0;
                    String sLocation = subViewNodes[s].getValue(XML_LOCATION, false);
                    if (!StringUtils.isEmpty(sLocation))
                    {
                        iSubViewId = getIdByName(ctx, HIERARCHY_COLS, sLocation);
                        bMissing = iSubViewId < 0;
                    }
                    alSubViews.add(new CtgSubView(types[t], iSubViewId));
                    alSubViewNodes.add(subViewNodes[s]);
                }
            }
            HashMap hmAttrGroupIds = new HashMap();
            // Attribute collections are resolved only when nothing is missing yet; the map is then
            // complete for the save loop.
            bMissing = bMissing || !collectAttrGroupIds(ctx, alSubViewNodes, hmAttrGroupIds);
            if (bMissing)
            {
                impLogger.logInfo(ctx, "View [" + sPendingName + "] waits for its container, a hierarchy or an attribute collection");
                // The whole view waits; nothing of it has been saved yet.
                m_envPendingObjects.addObject(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sPendingName));
                continue;
            }
            // All sub views of one view are saved in one transaction, so a failure rolls back
            // every sub view of that view; such a view is not made pending.
            ctx.getDBContext().useTransaction();
            try
            {
                // The first sub view is saved with -1 and gets a new view id N. Every later sub
                // view is built with N, so all of them join the same view.
                int iViewId = -1;
                for (int s = 0; s < alSubViews.size(); s++)
                {
                    AustinNode anSubView = (AustinNode) alSubViewNodes.get(s);
                    HashMap hmHolders = new HashMap();
                    AustinNode[] attrCols = anSubView.getNodes(XML_ATTR_COL, false);
                    for (int a = 0; attrCols != null && a < attrCols.length; a++)
                    {
                        // The name is always in the map, because collectAttrGroupIds resolved
                        // every name. The index a becomes the holder order, and a collection
                        // listed twice keeps its last entry.
                        Integer agId = (Integer) hmAttrGroupIds.get(attrCols[a].getValue(XML_ATTR_NAME));
                        String sAccess = StringUtils.checkString(attrCols[a].getValue("@access", false), "V");
                        hmHolders.put(agId.toString(), new AttrGroupHolder(agId.intValue(),
                            sAccess.length() > 0 ? sAccess.charAt(0) : 'V', a));
                    }
                    CtgView view = new CtgView(ctx, iViewId, sViewName, container, (CtgSubView) alSubViews.get(s), null,
                        hmHolders, null);
                    AustinNode anTabGroup = anSubView.getNode(XML_TAB_GROUP, false);
                    AustinNode[] tabs = anTabGroup == null ? null : anTabGroup.getNodes(XML_TAB, false);
                    for (int t = 0; tabs != null && t < tabs.length; t++)
                    {
                        // A tab takes its name from the name attribute; its collections come from
                        // the element text, in file order, mapped to ids through the same map.
                        CtgTab tab = new CtgTab(ctx, tabs[t].getValue(XML_ATTR_NAME), view);
                        ArrayList alIds = new ArrayList();
                        AustinNode[] tabCols = tabs[t].getNodes(XML_ATTR_COL, false);
                        for (int a = 0; tabCols != null && a < tabCols.length; a++)
                            alIds.add(hmAttrGroupIds.get(tabCols[a].getValue()));
                        tab.setOrderedAttrGroupList(alIds);
                        view.addCtgTab(tab);
                    }
                    view.toDB(0);
                    iViewId = view.getViewId();
                }
                ctx.getDBContext().commit();
                // The total counts every view node in the file, including views skipped as
                // existing or pending.
                impLogger.logMessage(ctx, "imported [" + sPendingName + "]", nCount++, aan.length);
            }
            catch (AustinException e)
            {
                ctx.getDBContext().rollback();
                logger.error("Error importing view " + sPendingName, e);
                impLogger.logError(ctx, "importing [" + sPendingName + "]: " + e.getMessage());
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }
        }
    }

    /**
     * Puts the id of each attribute collection named in the sub views (and their tabs) into
     * hmAttrGroupIds, by name; false when one of them does not exist.
     */
    private static boolean collectAttrGroupIds(AustinContext ctx, ArrayList alSubViewNodes, HashMap hmAttrGroupIds)
        throws AustinException
    {
        // Sub view collections are read from their name attribute, while tab collections are read
        // from their element text, which mirrors the two readers in _import.
        ArrayList alNames = new ArrayList();
        for (int s = 0; s < alSubViewNodes.size(); s++)
        {
            AustinNode anSubView = (AustinNode) alSubViewNodes.get(s);
            AustinNode[] attrCols = anSubView.getNodes(XML_ATTR_COL, false);
            for (int a = 0; attrCols != null && a < attrCols.length; a++)
                alNames.add(attrCols[a].getValue(XML_ATTR_NAME));
            AustinNode anTabGroup = anSubView.getNode(XML_TAB_GROUP, false);
            AustinNode[] tabs = anTabGroup == null ? null : anTabGroup.getNodes(XML_TAB, false);
            for (int t = 0; tabs != null && t < tabs.length; t++)
            {
                AustinNode[] tabCols = tabs[t].getNodes(XML_ATTR_COL, false);
                for (int a = 0; tabCols != null && a < tabCols.length; a++)
                    alNames.add(tabCols[a].getValue());
            }
        }
        // Each distinct name is looked up once. The first unknown name returns false and leaves
        // the map partly filled, but the caller then sends the view to pending and does not use
        // the map.
        for (int n = 0; n < alNames.size(); n++)
        {
            String sName = (String) alNames.get(n);
            if (hmAttrGroupIds.containsKey(sName))
                continue;
            GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getByName(ctx, ctx.getCompanyId(), sName);
            if (atg == null)
                return false;
            hmAttrGroupIds.put(sName, Integer.valueOf(atg.getId()));
        }
        return true;
    }
}
