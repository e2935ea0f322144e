/*
 * Exports the content of one export type per call into a per-type directory: a UTF-8 control XML
 * file listing each exported container, plus pipe-delimited CSV data files, one per container or
 * per workflow step. exportEnv opens the control XML writer and picks collaboration-area,
 * item-category-map or plain container export from the current type. It then closes the XML and
 * returns its path, or null when nothing was exported. The export methods select containers from
 * the requested names, or all of them for "*", and write entries through exportData or
 * exportItemMapData. These call createControlFile to append a Container element to the shared XML
 * writer, so the directory, writer, current type and progress logger set by exportEnv must be in
 * place before any helper runs.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCatCategoryTable;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationArea;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationAreaTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinWriter;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.Category;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.envexpimp.interfaces.IEnvExporter;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ContentExporter implements IEnvExporter {

    /**
     * Per-type output directory, the local path joined with the current export type name; set by
     * exportEnv and used to build every data file path.
     */
    private String m_dir;
    /**
     * Control XML writer opened by exportEnv; createControlFile appends to it, so it must be open
     * before any data export runs.
     */
    private Writer m_xmlWriter = null;

    private static Logger logger = Logger.getLogger(ContentExporter.class
            .getName());
    /**
     * Progress and error logger handed in by each exportEnv call; the private export methods use
     * it without a null check.
     */
    private ExportImportLogger expimpLogger;

    /**
     * Export type of the call in progress, read from the object container; it selects the branch
     * in exportEnv, names the directory and files, and decides whether exportData writes control
     * entries.
     */
    private String m_sCurrentExportType = null;

    /**
     * Constructor
     */
    public ContentExporter() {
    }

    /**
     * Builds the data file name from type and id, so container id 12 with type X gives
     * X_12_DATA.csv; collaboration areas pass container id plus step id, giving X_7_3_DATA.csv for
     * container 7 and step 3.
     */
    public static String getEntryDataFileName(String sContainerId,
            String sContainerType) {
        return sContainerType + "_" + sContainerId + "_DATA.csv";
    }

    /**
     * Runs one export type end to end and returns a one-element list holding the control XML path,
     * or null when no entry was exported or an exception was caught.
     */
    public List exportEnv(AustinContext ctx, EnvObjectContainer envObjList,
            String sLocalFilePath, ExportImportLogger expLogger)
            throws AustinException {
        expimpLogger = expLogger;
        int nExportCount = 0;
        List lsEnvFilePaths = null;
        String sExportType = null;
        m_sCurrentExportType = envObjList.getCurrentType();
        // Set up exportType and controlXMLFileName variables
        sExportType = "export of " + m_sCurrentExportType;
        expimpLogger.logStartAction(ctx, sExportType);
        // The control file is named after the type, for example X_DATA.xml for type X, and is
        // placed in that type's own subdirectory.
        String sXmlFileName = m_sCurrentExportType + "_" + "DATA.xml";
        // Create control xml file for current object type
        try {
            m_dir = StringUtils.concatPath(sLocalFilePath,
                    m_sCurrentExportType);
            if (!StringUtils.isEmpty(m_dir)) {
                // mkdirs also creates missing parent directories; its result is not checked, so a
                // failure only shows up when the output stream is opened.
                new File(m_dir).mkdirs();
            }
            sXmlFileName = StringUtils.concatPath(m_dir, sXmlFileName);
            File xmlFile = new File(sXmlFileName);
            // The writer is opened before dispatch because the export methods append Container
            // elements to it through createControlFile.
            m_xmlWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(xmlFile), "UTF-8"));
            m_xmlWriter
                    .write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<ExportContainerEntries>");

            // Export data depending on m_sCurrentExportType contents
            if (m_sCurrentExportType
                    .equals(ExportTypeEnum.COLLABAREACONTENT_ENUM.db)) {
                // Collaboration area content and item-category maps have their own exporters;
                // every other type goes to exportDataByType.
                nExportCount += exportColArea(ctx, envObjList);
            }
            else if (m_sCurrentExportType
                    .equals(ExportTypeEnum.ITEMCATEGORYMAPS_ENUM.db)) {
                nExportCount += exportItemCategoryMap(ctx, envObjList);
            }
            else {
                nExportCount += exportDataByType(ctx, envObjList);
            }
            // A zero count means no Container element was written, so the XML is closed and
            // deleted rather than returned. Error results of -1 never reach this sum, because
            // every caller adds only positive counts.
            if (nExportCount == 0) {
                expimpLogger.logFailedEndAction(ctx, sExportType);
                m_xmlWriter.write("\n</ExportContainerEntries>");
                m_xmlWriter.close();
                xmlFile.delete();
                return null;
            }
            else {
                lsEnvFilePaths = new ArrayList();
                lsEnvFilePaths.add(sXmlFileName);
                m_xmlWriter.write("\n</ExportContainerEntries>");
                expimpLogger.logSuccessEndAction(ctx, sExportType);
                if (m_xmlWriter != null) {
                    // Flushing before close pushes the buffered closing tag and Container elements
                    // to disk.
                    m_xmlWriter.flush();
                    m_xmlWriter.close();
                }
                return lsEnvFilePaths; // Only one control XML file is there
                                       // with the entry data info
            }
        }
        catch (IOException ie) {
            // An I/O failure while opening or writing the control file is logged as an error but
            // not as a failed end action, and the method falls through to return null.
            expimpLogger.logError(ctx, "creating control file ["
                    + sXmlFileName + "]");
            logger.error("ERROR creating control file [" + sXmlFileName + "]",
                    ie);
        }
        catch (Exception e) {
            expimpLogger.logFailedEndAction(ctx, sExportType);
            logger.error("FAILED [" + sExportType + "]", e);
        }
        finally {
            // Closing here covers the exception paths; on the normal paths the writer was already
            // closed, and closing a closed BufferedWriter again has no effect.
            if (m_xmlWriter != null) {
                try {
                    m_xmlWriter.close();
                }
                catch (IOException ce) {
                    logger.error("ERROR closing control file [" + sXmlFileName + "]", ce);
                }
            }
        }
        return null;
    }

    /**
     * Exports the entries of each requested collaboration area step by step, one data file per
     * step, and returns the number of entries exported over all areas.
     */
    private int exportColArea(AustinContext ctx, EnvObjectContainer envObjList) {
        int nExportCount = 0;
        try {
            int nCurrCount = 1;
            List lsEntities = envObjList.getObjList(m_sCurrentExportType);
            // A "*" among the requested names selects every collaboration area of the company;
            // otherwise only areas whose name appears in the list are exported.
            boolean bExportAll = lsEntities.contains("*");
            String sContainerType = null;
            GenWflCoaCollaborationArea[] colAreas = GenWflCoaCollaborationAreaTable
                    .getByCmp(ctx, ctx.getCompanyId());
            if (colAreas != null && colAreas.length != 0) {
                // Progress total: all areas with "*", else the number of requested names,
                // including names that later prove invalid.
                int nTotalCount = bExportAll ? colAreas.length : lsEntities
                        .size();
                for (int i = 0; i < colAreas.length; i++) {
                    if (bExportAll
                            || lsEntities.contains(colAreas[i].getName())) {
                        String sKey = null;
                        ICollaborationArea colArea = ctx.getWorkflowMgr()
                                .getCollaborationAreaByName(
                                        colAreas[i].getName());
                        IContainer container = colArea.getContainer();
                        // The catalog or category tree flavour of the area decides its container
                        // type, which exportData uses to include every entry and collect primary
                        // keys.
                        if (colArea.isContainerTypeCatalog()) {
                            sContainerType = CatalogTypeEnum.COLLABORATION_AREA_ENUM.db;
                        }
                        else {
                            sContainerType = CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM.db;
                        }
                        ctx
                                .getPerfLog()
                                .beginIteration(
                                        "COLLABORATION_AREA_CONTENT Export: ["
                                                + colAreas[i].getName() + "]");
                        IWorkflow wfl = colArea.getWorkflow();
                        String[] stepPaths = wfl.getStepPaths();
                        int nExportCountForObj = 0;
                        // Each workflow step gets its own data file keyed by container id and step
                        // id, and its own Container element carrying the step path; a null path
                        // array means no steps are exported.
                        for (int s = 0; stepPaths != null
                                && s < stepPaths.length; s++) {
                            IStepAtPath stepAtPath = StepAtPath.getByTextPath(
                                    ctx, wfl.getId(), stepPaths[s]);
                            String sDataFileName = getEntryDataFileName(
                                    container.getId() + "_"
                                            + stepAtPath.getId(),
                                    m_sCurrentExportType);
                            String sDataFilePath = StringUtils.concatPath(m_dir,
                                    sDataFileName);
                            IEntrySet entrySet = colArea
                                    .getAllEntriesInStep(stepAtPath);
                            // Entries are limited to those in the step, and no attribute
                            // collection list is passed because collaboration area entries are
                            // included without one.
                            int nExportCountForStep = exportData(ctx,
                                    container, null, sContainerType,
                                    sDataFilePath, entrySet, stepPaths[s]);
                            // Only positive step counts are added, so a step that failed with -1
                            // does not lower the area total.
                            if (nExportCountForStep > 0) {
                                nExportCountForObj += nExportCountForStep;
                            }
                        }
                        // nCurrCount advances only for areas that exported something, so the last
                        // reported position can end below the total.
                        if (nExportCountForObj > 0) {
                            expimpLogger.logMessage(ctx, "exported ["
                                    + container.getName() + "]", nCurrCount++,
                                    nTotalCount);
                            nExportCount += nExportCountForObj;
                        }
                        else {
                            expimpLogger.logInfo(ctx,
                                    "Skipping export of [" + container.getName()
                                            + "]" + ". No data found.");
                        }
                        ctx.getPerfLog().endIteration(
                                "COLLABORATION_AREA_CONTENT Export: ["
                                        + colAreas[i].getName() + "]");
                    }
                }
                // For explicit lists, each requested name matching no area of the company is
                // reported after the export loop; the loop itself silently skipped those names.
                if (!bExportAll) {
                    HashSet hsCorrectNames = new HashSet();
                    for (int i = 0; i < colAreas.length; i++) {
                        hsCorrectNames.add(colAreas[i].getName());
                    }
                    for (int i = 0; i < lsEntities.size(); i++) {
                        String sColArea = (String) lsEntities.get(i);
                        if (!hsCorrectNames.contains(sColArea)) {
                            expimpLogger.logError(ctx,
                                    "Invalid Collaboration Area name ["
                                            + sColArea + "]");
                        }
                    }
                } // end if (!bExportAll)
            } // end if
            else {
                expimpLogger.logInfo(ctx, "No " + m_sCurrentExportType
                        + " defined");
            }
        }
        catch (Exception e) {
            // Any exception ends the whole collaboration area export, and the count gathered so
            // far is still returned.
            logger.error("ERROR exporting " + m_sCurrentExportType, e);
        }
        return nExportCount;
    } // end exportColArea()

    /**
     * Exports item-to-category mappings for each requested catalog and hierarchy pair, one data
     * file per catalog, and returns the number of mapping rows written.
     */
    private int exportItemCategoryMap(AustinContext ctx,
            EnvObjectContainer envObjList) {
        int nExportCount = 0;
        try {
            int nCurrCount = 1;
            // Each list element is a map whose first key is the catalog name and whose value is
            // the category tree name; only that first key is read.
            List lsEntities = envObjList.getObjList(m_sCurrentExportType);
            DbContainer[] dbCtgContainers = GenCtgCtgCatalogTable.getByType(
                    ctx, ctx.getCompanyId(), CatalogTypeEnum.CATALOG_ENUM.db);
            DbContainer[] dbCtrContainers = GenCtgCtrCategoryTreeTable
                    .getByType(ctx, ctx.getCompanyId(),
                            CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db);
            // At least one catalog and one category tree must exist in the company, else nothing
            // is exported.
            if (dbCtgContainers == null || dbCtgContainers.length == 0
                    || dbCtrContainers == null || dbCtrContainers.length == 0) {
                expimpLogger.logInfo(ctx, "No Catalogs/Hierarchies defined");
                return 0;
            }
            DbContainer dbContainer = null;
            for (int i = 0; i < lsEntities.size(); i++) {
                HashMap hmCtgHier = (HashMap) lsEntities.get(i);
                String sCtgName = (String) hmCtgHier.keySet().iterator().next();
                String sCtrName = (String) hmCtgHier.get(sCtgName);
                dbContainer = GenCtgCtgCatalogTable.getByName(ctx, ctx
                        .getCompanyId(), sCtgName);
                // An unknown catalog or tree name stops the loop at once and the method returns 0.
                if (dbContainer == null) {
                    expimpLogger.logError(ctx, "Invalid Catalog name ["
                            + sCtgName + "]");
                    return 0;
                }
                ICatalog ctg = ctx.getCatalogMgr().getCatalogById(
                        dbContainer.getId());
                dbContainer = GenCtgCtrCategoryTreeTable.getByName(ctx, ctx
                        .getCompanyId(), sCtrName);
                if (dbContainer == null) {
                    expimpLogger.logError(ctx, "Invalid Category Tree name ["
                            + sCtrName + "]");
                    return 0;
                }
                ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(
                        dbContainer.getId());
                // The data file is keyed by catalog id only, so the tree name does not appear in
                // the file name.
                String sDataFilePath = StringUtils.concatPath(m_dir,
                        getEntryDataFileName(ctg.getId() + "",
                                m_sCurrentExportType));
                ctx.getPerfLog().beginIteration(
                        m_sCurrentExportType + " Export: [" + sCtgName + "]");
                int nExportCountForObj = 0;
                nExportCountForObj = exportItemMapData(ctx, ctg, ctr,
                        CatalogTypeEnum.CATALOG_ENUM.db, sDataFilePath);
                // A result of -1 from exportItemMapData is neither counted nor logged as skipped,
                // since only the positive and zero branches log.
                if (nExportCountForObj > 0) {
                    expimpLogger.logMessage(ctx, "exported [" + sCtgName + "]",
                            nCurrCount++, lsEntities.size());
                    nExportCount += nExportCountForObj;
                }
                else if (nExportCountForObj == 0) {
                    expimpLogger.logInfo(ctx, "Skipping export of [" + sCtgName
                            + "]" + ". No Item-Category maps found.");
                }
                ctx.getPerfLog().endIteration(
                        m_sCurrentExportType + " Export: [" + sCtgName + "]");
            }
            // Name validation runs after the export loop; catalog and hierarchy names are checked
            // separately, so one pair can log two errors.
            HashSet hsCtgCorrectNames = new HashSet();
            for (int i = 0; i < dbCtgContainers.length; i++) {
                hsCtgCorrectNames.add(dbCtgContainers[i].getName());
            }
            HashSet hsCtrCorrectNames = new HashSet();
            for (int i = 0; i < dbCtrContainers.length; i++) {
                hsCtrCorrectNames.add(dbCtrContainers[i].getName());
            }
            for (int i = 0; i < lsEntities.size(); i++) {
                HashMap hmCtgHier = (HashMap) lsEntities.get(i);
                String sCtgName = (String) hmCtgHier.keySet().iterator().next();
                String sCtrName = (String) hmCtgHier.get(sCtgName);
                if (!hsCtgCorrectNames.contains(sCtgName)) {
                    expimpLogger.logError(ctx, "Invalid Catalog name ["
                            + sCtgName + "]");
                }
                if (!hsCtrCorrectNames.contains(sCtrName)) {
                    expimpLogger.logError(ctx, "Invalid Hierarchy name ["
                            + sCtrName + "]");
                }
            }
        }
        catch (Exception e) {
            logger.error("ERROR exporting " + m_sCurrentExportType, e);
        }
        return nExportCount;
    } // end exportItemCategoryMap()

    /**
     * Method to export data for rest of the types like Catalog Content,
     * Hierarchy Content etc
     * 
     */
    private int exportDataByType(AustinContext ctx,
            EnvObjectContainer envObjList) {
        int nExportCount = 0;
        try {
            int nCurrCount = 1;
            List lsEntities = envObjList.getObjList(m_sCurrentExportType);
            // Handles catalog, hierarchy and lookup table content; for any other type dbContainers
            // stays null and only the "No ... defined" message is logged.
            boolean bExportAll = lsEntities.contains("*");
            String sContainerType = null;
            DbContainer[] dbContainers = null;
            if (m_sCurrentExportType.equals(ExportTypeEnum.CTGCONTENT_ENUM.db)) {
                sContainerType = CatalogTypeEnum.CATALOG_ENUM.db;
                dbContainers = GenCtgCtgCatalogTable.getByType(ctx, ctx
                        .getCompanyId(), sContainerType);
            }
            else if (m_sCurrentExportType
                    .equals(ExportTypeEnum.HIERCONTENT_ENUM.db)) {
                sContainerType = CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db;
                dbContainers = GenCtgCtrCategoryTreeTable
                        .getByType(ctx, ctx.getCompanyId(), sContainerType);
            }
            else if (m_sCurrentExportType
                    .equals(ExportTypeEnum.LKPTBLCONTENT_ENUM.db)) {
                sContainerType = CatalogTypeEnum.LOOKUP_TABLE_ENUM.db;
                dbContainers = GenCtgCtgCatalogTable.getByType(ctx, ctx
                        .getCompanyId(), sContainerType);
            }
            if (dbContainers != null && dbContainers.length != 0) {
                // Progress total: all containers of the type with "*", else the number of
                // requested names, valid or not.
                int nTotalCount = bExportAll ? dbContainers.length : lsEntities
                        .size();
                for (int i = 0; i < dbContainers.length; i++) {
                    if (bExportAll
                            || lsEntities.contains(dbContainers[i].getName())) {
                        String sKey = null;
                        // In export-all mode every container looks up its attribute collections
                        // under the key "*", otherwise under its own name.
                        if (bExportAll) {
                            sKey = "*";
                        }
                        else {
                            sKey = dbContainers[i].getName();
                        }
                        // All three container types chosen above are ones getContainer resolves.
                        IContainer container = getContainer(ctx,
                                dbContainers[i]);
                        List lsAttrCol = null;
                        if (m_sCurrentExportType
                                .equals(ExportTypeEnum.HIERCONTENT_ENUM.db)) {
                            lsAttrCol = envObjList.getHierarchyAttrCol(sKey);
                        }
                        else if (m_sCurrentExportType
                                .equals(ExportTypeEnum.CTGCONTENT_ENUM.db)) {
                            lsAttrCol = envObjList.getCatalogAttrCol(sKey);
                        }
                        // If it's a hierarchy or catalog object, there should
                        // be an attribute collections list specified
                        if ((m_sCurrentExportType
                                .equals(ExportTypeEnum.HIERCONTENT_ENUM.db) || m_sCurrentExportType
                                .equals(ExportTypeEnum.CTGCONTENT_ENUM.db))
                                && lsAttrCol == null) {
                            expimpLogger.logInfo(ctx, "Skipping export of ["
                                    + container.getName() + "]"
                                    + ". No attribute "
                                    + "collections specified to export.");
                        }
                        else {
                            String sDataFilePath = StringUtils.concatPath(m_dir,
                                    getEntryDataFileName(container.getId() + "",
                                            m_sCurrentExportType));
                            ctx.getPerfLog().beginIteration(
                                    m_sCurrentExportType + " Export: ["
                                            + dbContainers[i].getName() + "]");
                            // No entry set or step path is passed, so exportData reads the whole
                            // container and writes a data file reference into the control XML.
                            int nExportCountForObj = exportData(ctx, container,
                                    lsAttrCol, sContainerType, sDataFilePath,
                                    null, null);
                            if (nExportCountForObj > 0) {
                                expimpLogger.logMessage(ctx, "exported ["
                                        + container.getName() + "]",
                                        nCurrCount++, nTotalCount);
                                nExportCount += nExportCountForObj;
                            }
                            else if (nExportCountForObj == 0) {
                                expimpLogger.logInfo(ctx, "Skipping export of ["
                                        + container.getName() + "]"
                                        + ". No data found.");
                            }
                            ctx.getPerfLog().endIteration(
                                    m_sCurrentExportType + " Export: ["
                                            + dbContainers[i].getName() + "]");
                        }

                    }
                }
                // Requested names matching no container of this type are reported with the export
                // type in the message.
                if (!bExportAll) {
                    HashSet hsCorrectNames = new HashSet();
                    for (int i = 0; i < dbContainers.length; i++) {
                        hsCorrectNames.add(dbContainers[i].getName());
                    }
                    for (int i = 0; i < lsEntities.size(); i++) {
                        String sContainer = (String) lsEntities.get(i);
                        if (!hsCorrectNames.contains(sContainer)) {
                            expimpLogger.logError(ctx, "Invalid "
                                    + m_sCurrentExportType + " name ["
                                    + sContainer + "]");
                        }
                    }
                } // end if (!bExportAll)
            } // end if
            else {
                expimpLogger.logInfo(ctx, "No " + m_sCurrentExportType
                        + " defined");
            }
        }
        catch (Exception e) {
            logger.error("ERROR exporting " + m_sCurrentExportType, e);
        }
        return nExportCount;
    } // end exportDataByType()

    /**
     * Loads the catalog, lookup table or category tree for a database row by its type and id; any
     * other type gives null.
     */
    private static IContainer getContainer(AustinContext ctx,
            DbContainer dbContainer) {

        IContainer container = null;
        String containerType = dbContainer.getType();
        int containerId = dbContainer.getId();

        if (containerType.equals(CatalogTypeEnum.CATALOG_ENUM.db)
                || containerType
                        .equals(CatalogTypeEnum.LOOKUP_TABLE_ENUM.db)) {
            container = ctx.getCatalogMgr().getCatalogById(containerId);
        }
        else if (containerType
                .equals(CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db)) {
            container = ctx.getCatalogMgr().getCategoryTreeById(containerId);
        }
        return container;
    }

    /**
     * Writes one container's entries to sDataFilePath and adds its Container element to the
     * control XML. Returns the number of entries handled, 0 when nothing qualifies, or -1 on a
     * caught error. A caller-supplied entrySet limits the export to those entries, while null
     * means the whole container.
     */
    private int exportData(AustinContext ctx, IContainer container,
            List lsAttrCol, String sContainerType, String sDataFilePath,
            IEntrySet entrySet, String sStepPath) {
        // If container type is organization, we will not export either
        // ORGANIZATION_CONTENT or ORGANIZATION_TREE_CONTENT
        if (sContainerType.equals(CatalogTypeEnum.ORGANIZATION_ENUM.db)
                || sContainerType
                        .equals(CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db)) {
            return 0;
        }
        AustinWriter dataWriter = null;
        boolean bIncludeEntry = false;
        int nEntryCount = 0;
        try {
            // A null container returns 0; the finally block still runs and deletes any file at
            // sDataFilePath, because the count is zero.
            if (container == null) {
                return 0;
            }
            if (entrySet == null) {
                entrySet = container.getEntrySet();
            }
            // An empty entry set returns 0 before the data file is created.
            if (entrySet.getSize() <= 0) {
                return 0;
            }
            else {
                if (!sContainerType
                        .equals(CatalogTypeEnum.COLLABORATION_AREA_ENUM.db)
                        || !sContainerType
                                .equals(CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM.db)) {
                    dataWriter = new AustinWriter(sDataFilePath, "UTF-8");
                }
                // Catalogs and hierarchies are included only when their core attribute group is
                // named in the list. The user-defined core group is checked when present, and the
                // default core group only when it is absent. For example, list [A] with
                // user-defined group B excludes the container even if the default group is A.
                if ((sContainerType.equals(CatalogTypeEnum.CATALOG_ENUM.db)
                        || sContainerType
                                .equals(CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db))
                        && lsAttrCol != null) {
                    IAttrGroup attrGroupUserDefined = container
                            .getUserDefinedCoreAttributeGroup();
                    IAttrGroup attrGroupDefault = container
                            .getDefaultCoreAttributeGroup();
                    if (attrGroupUserDefined != null) {
                        bIncludeEntry = lsAttrCol.contains(attrGroupUserDefined
                                .getName());
                    }
                    else {
                        if (attrGroupDefault != null) {
                            bIncludeEntry = lsAttrCol
                                    .contains(attrGroupDefault.getName());
                        }
                    }
                    // If user specifes '*' all the entries of
                    // the catalog/hierarchy will be included
                    if (lsAttrCol.contains("*")) {
                        bIncludeEntry = true;
                    }
                }
                else if (sContainerType
                        .equals(CatalogTypeEnum.LOOKUP_TABLE_ENUM.db)
                        || sContainerType
                                .equals(CatalogTypeEnum.COLLABORATION_AREA_ENUM.db)
                        || sContainerType
                                .equals(CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM.db)) {
                    bIncludeEntry = true;
                }
                if (bIncludeEntry) {
                    StringBuffer sbCaEntries = new StringBuffer();
                    nEntryCount = 0;
                    Iterator it = entrySet.getIterator();
                    boolean bSkipEntry;
                    IEntry entry;
                    while (it.hasNext()) {
                        entry = (IEntry) it.next();
                        // Collaboration area entries are not written to the data file; their
                        // primary keys are joined into a comma list for the control XML, and
                        // entries with a null key are still counted.
                        if (sContainerType
                                .equals(CatalogTypeEnum.COLLABORATION_AREA_ENUM.db)
                                || sContainerType
                                        .equals(CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM.db)) {
                            String sPrimaryKey = entry
                                    .getPrimaryKeyWithoutThrowingException();
                            if (sPrimaryKey != null) {
                                sbCaEntries.append(sPrimaryKey).append(",");
                            }
                            nEntryCount++;
                        }
                        else {
                            bSkipEntry = false;
                            // When the type matches ContainerTypeEnum's category tree value, root
                            // categories are skipped and not counted, so a tree holding only its
                            // root yields 0 and its data file is deleted.
                            if (sContainerType
                                    .equals(ContainerTypeEnum.CATEGORY_TREE_ENUM.db)) {
                                if (((ICategory) entry).isRoot()) {
                                    bSkipEntry = true;
                                }
                            }
                            if (!bSkipEntry) {
                                // Each entry becomes one pipe-delimited line followed by a
                                // newline.
                                dataWriter.write(entry
                                        .getPipeDelimitedCSVRepresentation());
                                dataWriter.write("\n");
                                nEntryCount++;
                            }
                        }
                    }
                    // create control file entry entry for the export type
                    if (nEntryCount > 0
                            && !m_sCurrentExportType
                                    .equals(ExportTypeEnum.ITEMCATEGORYMAPS_ENUM.db)) {
                        createControlFile(ctx, container, sContainerType,
                                sbCaEntries, sDataFilePath, sStepPath);
                    }
                }
                else {
                    return 0;
                }
            }
        }
        catch (IOException ie) {
            // An I/O error returns -1; the finally block still flushes and closes the writer, and
            // deletes the file only if no entry had been counted.
            expimpLogger.logError(ctx, "creating [" + container.getName()
                    + "] CSV representation");
            logger.error("ERROR creating [" + container.getName() + "] CSV ",
                    ie);
            return -1;
        }
        catch (Exception e) {
            expimpLogger.logError(ctx, "exporting [" + container.getName()
                    + "] CONTENTS");
            logger.error(
                    "ERROR exporting [" + container.getName() + "] CONTENTS", e);
            return -1;
        }
        finally {
            if (dataWriter != null) {
                dataWriter.flush();
                dataWriter.close();
            }
            // delete the file if file is empty
            if (nEntryCount == 0) {
                File dataFile = new File(sDataFilePath);
                dataFile.delete();
            }
        }
        return nEntryCount;
    } // end exportData()

    // Method to export Item-Category maps
    private int exportItemMapData(AustinContext ctx, ICatalog ctg,
            ICategoryTree ctr, String sContainerType, String sDataFilePath) {
        AustinWriter dataWriter = null;
        int nEntryCount = 0;
        try {
            // The data file is opened before any category is read, so it exists even for empty
            // results until the finally block deletes it.
            dataWriter = new AustinWriter(sDataFilePath, "UTF-8");
            ICategory cat;
            ItemSet itemSet;
            IEntry entry;
            // Categories are read from the tree's database table, with Const.MAX_VERSION passed
            // for both version arguments.
            DbEntry[] aCategories = GenCtgCatCategoryTable.getByCategoryTreeVersion(
                    ctx, ctx.getCompanyId(), ctr.getId(), Const.MAX_VERSION, Const.MAX_VERSION);
            for (int j = 0; j < aCategories.length; j++) {
                cat = Category.getById(ctx, (CategoryTree) ctr,
                        aCategories[j].getId());
                itemSet = new ItemSet(ctx, ctg, cat, true, false);
                Iterator it = itemSet.getIterator();
                while (it.hasNext()) {
                    entry = (IEntry) it.next();
                    dataWriter.write(entry
                            .getPipeDelimitedCSVRepresentation());
                    dataWriter.write("\n");
                    nEntryCount++;
                }
            }
            // create control file entry entry for the export type
            if (nEntryCount > 0) {
                createControlFile(ctx, ctg, sContainerType,
                        new StringBuffer(), sDataFilePath, null);
            }
        }
        catch (IOException ie) {
            expimpLogger.logError(ctx, "creating [" + ctg.getName()
                    + "] CSV representation");
            logger.error(
                    "ERROR creating [" + ctg.getName() + "] CSV ", ie);
            return -1;
        }
        catch (Exception e) {
            expimpLogger.logError(ctx, "exporting [" + ctg.getName()
                    + "] CONTENTS");
            logger.error(
                    "ERROR exporting [" + ctg.getName() + "] CONTENTS", e);
            return -1;
        }
        finally {
            if (dataWriter != null) {
                dataWriter.flush();
                dataWriter.close();
            }
            // delete the file if file is empty
            if (nEntryCount == 0) {
                File dataFile = new File(sDataFilePath);
                dataFile.delete();
            }
        }
        return nEntryCount;
    }

    /**
     * Appends one Container element to the control XML: type, name, then either step path and
     * checked-out keys or a data file path relative to the export area, and the encoding.
     * IOException from the writer is passed to the calling export method.
     */
    private void createControlFile(AustinContext ctx, IContainer container,
            String sContainerType, StringBuffer sbCaEntries,
            String sDataFilePath, String sStepPath) throws IOException {
        // The company's supplier directory is TOP joined with the configured supplier_base_dir and
        // the company name; this prefix is cut from the data path.
        String sSuppDir = StringUtils.concatPath(Const.TOP, Configuration
                .getValue("supplier_base_dir"));
        sSuppDir = StringUtils.concatPath(sSuppDir, ctx.getSecurityContext()
                .getCompanyName());
        // strip the supplier directory and the next path segment
        String sDataFullPath = StringUtils.replaceString(sDataFilePath,
                sSuppDir, "");
        // After removing that prefix, everything before the next '/' after the first character is
        // also removed; for /exp/X/X_12_DATA.csv this gives /X/X_12_DATA.csv. A path without such
        // a '/' makes substring throw, which the calling export method catches and turns into -1.
        int nStrIndex = sDataFullPath.indexOf("/", 1);
        sDataFullPath = sDataFullPath.substring(nStrIndex);
        // Treat Lookup Table export as Catalog export
        if (sContainerType.equals(CatalogTypeEnum.LOOKUP_TABLE_ENUM.db)) {
            sContainerType = CatalogTypeEnum.CATALOG_ENUM.db;
        }
        // Each Container element starts on a new indented line inside the ExportContainerEntries
        // element that exportEnv opened.
        String sControlXML = "\n     <Container>\n         <ContainerType>"
                + sContainerType + "</ContainerType>" + "\n"
                + "         <ContainerName>" + container.getName()
                + "</ContainerName>";
        if (sbCaEntries.length() != 0) {
            // remove the last ','
            String sCaEntries = sbCaEntries.substring(0,
                    sbCaEntries.length() - 1);
            sControlXML += "\n" + "         <StepPath>" + sStepPath
                    + "</StepPath>";
            sControlXML += "\n" + "         <CheckedOutEntries>" + sCaEntries
                    + "</CheckedOutEntries>";
        }
        else {
            // Other containers, and collaboration areas whose entries all lacked a primary key,
            // reference their data file instead.
            sControlXML += "\n" + "         <EntryDataFilePath>"
                    + sDataFullPath + "</EntryDataFilePath>";
        }
        sControlXML += "\n" + "         <Encoding>" + "UTF-8"
                + "</Encoding>" + "\n" + "     </Container>";
        m_xmlWriter.write(sControlXML);
    } // end createControlFile()
} // end class
