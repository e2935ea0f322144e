/*
 * Exports the current company's catalogs or lookup tables to XML and imports them back. On export,
 * _export picks the containers whose type matches m_sCurrentExportType. For each one,
 * writeCtgToXML writes a single entity: name, spec, access control group, hierarchies, display
 * attribute, scripts, user-defined attributes, link attributes and location attributes. On import,
 * _import walks the entity nodes and hands each one to buildCtgFromXML. That method resolves the
 * referenced objects by name, inserts or updates the container and commits, then sets links and
 * script bindings in later commits. Entries that fail go onto the shared pending list, and
 * importPendingObjects reruns _import limited to those names.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroup;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroupTable;
import com.ibm.ccd.common.gendb.GenCtgCgmCatalogCatalogMap;
import com.ibm.ccd.common.gendb.GenCtgCgmCatalogCatalogMapTable;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.IdName;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the export and import hooks of AbstractExporterImporter for both catalogs and lookup
 * tables; which kind is handled depends on m_sCurrentExportType and on the static element names
 * below.
 */
public class CatalogsExporterImporter extends AbstractExporterImporter {

	public static final String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. "
	        + "(C) Copyright Sample Vendor 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with Sample Vendor";

    /** Logger for this class */
	private static Logger logger = Logger.getLogger(CatalogsExporterImporter.class.getName());

    /**
     * Not final: getExportImportType rewrites this and XML_CATALOG, so every instance sees the
     * names set by the last call, whether catalogs or lookup tables.
     */
    private static String XML_CATALOGS = "Catalogs";
	/**
	 * Singular element name for one entity; it starts as the catalog name and is also used as the
	 * key into the pending-object list.
	 */
	private static String XML_CATALOG  = ExportTypeEnum.CATALOG_ENUM.db;

    private static final String XML_NAME ="Name";
    private static final String XML_SPEC_NAME ="Spec";


    private static final String XML_ACG_NAME="ACG";

    private static final String XML_PCTR_NAME="PrimaryCategoryTree";
    private static final String XML_SCTR_NAMES="SecondaryCategoryTrees";
    private static final String XML_SCTR_NAME="SecondaryCategoryTree";

    private static final String XML_DISPLAY_ATTRIBUTE="DisplayAttribute";
    private static final String XML_ATTR_GROUP="AttributeGroup";
    private static final String XML_ENTRY_BUILD_SCRIPT = "EntryBuildScript";
    private static final String XML_PRE_PROC_SCRIPT = "PreProcessingScript";
    private static final String XML_POST_PROC_SCRIPT = "PostProcessingScript";
    private static final String XML_POST_SAVE_SCRIPT = "PostSaveScript";
    private static final String XML_USER_DEFINED_ATTRIBUTES = "UserDefinedAttributes";
    private static final String XML_USER_DEFINED_ATTRIBUTE = "UserDefinedAttribute";
    private static final String XML_USER_DEFINED_ATTRIBUTE_NAME = "UserDefinedAttributeName";
    private static final String XML_USER_DEFINED_ATTRIBUTE_VALUE = "UserDefinedAttributeValue";

    private static final String XML_LINK_ATTRIBUTES = "LinkAttributes";
    private static final String XML_LINK_ATTRIBUTE = "LinkAttribute";
    private static final String XML_LINK_SRC_ATTRIBUTE = "LinkSourceAttribute";
    private static final String XML_LINK_DST_ATTRIBUTE = "LinkDestinationAttribute";
    private static final String XML_LINK_DST_CATALOG ="LinkDstCatalog";
    private static final String spaceDelimiter = "-DELIMSTART--||--||--DELIMEND-";

    private static final String XML_LOCATION_ATTRIBUTES = "LocationAttributes";
    private static final String XML_LOCATION_ATTRIBUTE = "LocationAttribute";
    private static final String XML_LOCATION_TREE = "LocationTree";
    private static final String XML_LOCATION_ATTR_SPEC = "LocationAttrSpec";
    private static final String XML_LOCATION_INH_GROUPS = "LocationInhAttrGroups";
    private static final String XML_LOCATION_INH_GROUP = "LocationInhAttrGroup";

    /**
     * Set at the start of _import, _export and importPendingObjects; writeCtgToXML and
     * buildCtgFromXML log through it, so they must only run after one of those entry points has
     * assigned it.
     */
    private ExportImportLogger expimpLogger;
    /**
     * Null means _import processes every entity in the file. A list of names limits _import to
     * those names and switches it to pending-retry mode. Only importPendingObjects sets it, and it
     * stays set afterwards.
     */
    private ArrayList m_alPendingObj = null;


    /******************************************************************************/
    //          Abstracts from AbstractExporterImporter
    /******************************************************************************/

	protected String getExportImportType()
	{
		// Switches the shared element names to match the current export type; if the type is
		// neither catalog nor lookup table, the names keep their previous values.
		if (m_sCurrentExportType.equals(ExportTypeEnum.CATALOG_ENUM.db))
		{
		    XML_CATALOGS = "Catalogs";
			XML_CATALOG  = ExportTypeEnum.CATALOG_ENUM.db;
		}
		else if (m_sCurrentExportType.equals(ExportTypeEnum.LOOKUPTABLE_ENUM.db))
		{
		    XML_CATALOGS = "LookupTables";
			XML_CATALOG  = ExportTypeEnum.LOOKUPTABLE_ENUM.db;
		}
        // The plural name returned here is the group element that wraps all entities of this kind.
        return XML_CATALOGS;
	}

	protected String getEntityType()
	{
		// Reflects whatever getExportImportType last selected, so the two must agree on the
		// current export type.
		return XML_CATALOG;
	}


    protected void _import( AustinContext ctx,
                            AustinNode    anRoot,
                            ExportImportLogger impLogger ) throws AustinException
    {
        // Stored in the field because buildCtgFromXML logs through expimpLogger rather than taking
        // a logger argument.
        expimpLogger = impLogger;

        int nTotalCount = 0;
        int nCurrCount = 1;

        // The second argument false allows the lookup to find no nodes; a null result is treated
        // as an unreadable archive and nothing is imported.
        AustinNode[] aan = anRoot.getNodes(XML_CATALOG, false);

        if (aan == null) {
            logger.error("Error importing " + XML_CATALOGS + ". Invalid XML file [" + m_sFileName +"]");
            expimpLogger.logError(ctx, "reading Archive file");
            return;
        }

        // In retry mode the progress total is the number of pending names, not the number of
        // entities in the file; for example, an archive of 10 catalogs with 3 pending gives a
        // total of 3.
        if (m_alPendingObj != null) {
            nTotalCount = m_alPendingObj.size();
        } else {
            nTotalCount = aan.length;
        }

        for (int i = 0; i < aan.length; i++) {

            String sCtgName = aan[i].getValue(XML_NAME);

            // Names are matched exactly against the pending list, so in retry mode any entity not
            // listed is skipped without logging.
            if (m_alPendingObj == null || m_alPendingObj.contains(sCtgName))
            {
                ctx.getPerfLog().beginIteration(XML_CATALOG + " Import: [" + sCtgName + "]");

                // nCurrCount advances only on success, so with 5 entities of which the 2nd fails,
                // the messages read 1/5, 2/5, 3/5, 4/5 and never reach 5/5.
                if (buildCtgFromXML(ctx, aan[i], XML_CATALOG)) {
                    if (m_alPendingObj != null) {
                        // A successful retry removes the entry so it is not attempted again; the
                        // key pairs the archive file name with the catalog name.
                        m_envPendingObjects.
                           removeObjectFromList(XML_CATALOG,
                                                new PendingImportObjInfo(m_sFileName,sCtgName));
                    }
                    expimpLogger.logMessage(ctx, "imported [" + sCtgName + "]", nCurrCount++, nTotalCount);
                }
                else {
                    // Only the first pass records failures; in retry mode a failed entry is simply
                    // left on the list, so it is not added twice.
                    if (m_alPendingObj == null) {
                        m_envPendingObjects.addObject(XML_CATALOG,new PendingImportObjInfo(m_sFileName,sCtgName));
                    }
                }

                ctx.getPerfLog().endIteration(XML_CATALOG + " Import: [" + sCtgName + "]");
            }
        }
    }



    protected void _export( AustinContext ctx,
                            Writer writer,
                            Collection colCatalogs,
                            ExportImportLogger expLogger ) throws AustinException
    {
        // Assigned first because writeCtgToXML reports write errors through this field.
        expimpLogger = expLogger;
        String sExportType = null;

		try
		{
            // The special name "*" selects every container of the current type; any other entries
            // are matched exactly against container names.
            boolean bExportAll = colCatalogs.contains("*");
            String sCtgName = null;
            // Starts true and is cleared only once at least one catalog has been written
            // successfully, so an export that writes nothing stays marked as aborted.
            abortXML = true;

            DbContainer genCtgs[]=null;

            // Catalog exports read catalog-type rows and every other export type reads
            // lookup-table rows, both for the current company.
            if (m_sCurrentExportType.equals(ExportTypeEnum.CATALOG_ENUM.db)){
                genCtgs = GenCtgCtgCatalogTable.getByType(ctx, ctx.getCompanyId(),CatalogTypeEnum.CATALOG_ENUM.db);
            } else {
                genCtgs = GenCtgCtgCatalogTable.getByType(ctx, ctx.getCompanyId(),CatalogTypeEnum.LOOKUP_TABLE_ENUM.db);
            }
            // No containers of this type means nothing to write; abortXML stays true.
            if ((genCtgs != null &&  genCtgs.length == 0) || genCtgs==null)
            {
                expimpLogger.logInfo(ctx, "No " + XML_CATALOGS + " defined");
                return;
            }

            // With a named selection the total is the number of names asked for, including names
            // that do not exist; for example, {"A","B","Missing"} gives a total of 3 even if only
            // A and B are written.
            int nTotalCount = bExportAll ? genCtgs.length : colCatalogs.size();
            int nCurrCount = 1;

            for (int i = 0; i < genCtgs.length; i++)
            {
                // The table rows supply only names; the full catalog object is then loaded through
                // the catalog manager by that name.
                if (bExportAll || colCatalogs.contains(genCtgs[i].getName())) {
                  ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(genCtgs[i].getName());
                    sCtgName = genCtgs[i].getName();

                    if (ctg != null) {
                        ctx.getPerfLog().beginIteration(XML_CATALOG + " Export: [" + sCtgName + "]");

                        // A false result means writeCtgToXML hit an IOException and already logged
                        // it; that catalog does not advance the progress count.
                        if (writeCtgToXML(ctx, writer, ctg)) {
                            abortXML = false;
                            expimpLogger.logMessage(ctx, "exported [" + sCtgName + "]", nCurrCount++, nTotalCount);
                        }
                        ctg = null;

                        ctx.getPerfLog().endIteration(XML_CATALOG + " Export: [" + sCtgName + "]");
                    }
                    else if (ctg == null) {
                        // Reached when a row of the right type exists but the catalog manager
                        // returns no object for its name.
                        expimpLogger.logError(ctx, XML_CATALOG + " [" + sCtgName + "] not found");
                    }
                }
            }

            //
            // Checking if any catalog not found
            //
            if (!bExportAll) {

                // A second pass over the requested names reports each name the catalog manager
                // cannot resolve, so typos in the selection appear in the log.
                Iterator it = colCatalogs.iterator();

                while (it.hasNext()) {

                    String sCtg = (String)it.next();
                    ICatalog ctg = null;

                    try  {
                        ctg = ctx.getCatalogMgr().getCatalogByName(sCtg);
                    }
                    finally {
                        // The finally block logs even when the lookup throws; the exception then
                        // continues to the outer catch and ends the export.
                        if (ctg == null) {
                            expimpLogger.logError(ctx, "Invalid " + XML_CATALOG + " name [" + sCtg +"]");
                        }
                    }
                }
            }
		 }
			 catch (Exception e) {
			 // Any exception, including runtime exceptions from writeCtgToXML, stops the remaining
			 // catalogs and marks the whole export as aborted, even if some were already written.
			 expimpLogger.logError(ctx,"exporting [" + XML_CATALOGS + "]");
			logger.error("ERROR exporting [" + XML_CATALOGS + "]",e);
			abortXML = true;
		}
	}


    /**
     * Writes one catalog as an entity element. Returns false only on IOException; other exceptions
     * propagate to _export.
     */
    private boolean writeCtgToXML(AustinContext ctx, Writer writer, ICatalog ctg) {
        try {

            String sCatalogName = ctg.getName();
            // These lookups assume the catalog has a spec, an object group, a primary hierarchy
            // and a display attribute; a missing one throws a runtime exception that ends the
            // whole export in _export.
            String sSpec = ctg.getSpec().getName();

            String sAcg = GenSecObgObjectGroupTable.getById(ctx, ctg.getObjectGroupId()).getName();
            String sPrimaryCtr = ctg.getPrimaryCategoryTree().getName();

            String sDispAttr = ctg.getDisplayAttribute().getPath();
            // Stored as an id string; it is turned into a group name below so the archive can be
            // imported where ids differ.
            String sAttrGroupId = ctg.getAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db);
            String sEntryBuildScript = ctg.getAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db);
            String sPreProcScript = ctg.getAttributeValue(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db);
            String sPostProcScript = ctg.getAttributeValue(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db);
            String sPostSaveScript = ctg.getAttributeValue(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db);

            // User-visible attributes, keyed by name, each holding a list of values.
            HashMap userVisAttrs = ctg.getUserVisibleAttributes();
            HashMap userDefinedAttrs = new HashMap();

            Iterator keyIter = userVisAttrs.keySet().iterator();

            while (keyIter.hasNext()) {
                String key = (String)keyIter.next();
                ArrayList values = (ArrayList)userVisAttrs.get(key);
                // Seven keys are left out: script names, the display attribute and both core
                // attribute group keys are written as their own elements or not at all; everything
                // else is exported as user-defined.
                if (!key.equals(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db) &&
                    !key.equals(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db) &&
                    !key.equals(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db) &&
                    !key.equals(ContainerAttributeEnum.CORE_ATTRIBUTE_GROUP_ENUM.db) &&
                    !key.equals(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db) &&
                    !key.equals(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db) &&
                    !key.equals(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db)) {

                    userDefinedAttrs.put(key, values);
                }
            }

            // Element order matters only for readability; buildCtgFromXML reads every child by
            // element name.
            writeEntityHeader(writer);

            writeEntityAttribute(writer, XML_NAME, sCatalogName);
            writeEntityAttribute(writer, XML_SPEC_NAME, sSpec);
            writeEntityAttribute(writer, XML_ACG_NAME, sAcg);
            writeEntityAttribute(writer, XML_PCTR_NAME, sPrimaryCtr);

            String sAttrGroupName = null;
            // If no attribute group row is found, sAttrGroupName stays null and no AttributeGroup
            // element is written.
            GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getById(ctx, Checks.checkAttrGroupId(sAttrGroupId));
            if(null!=atg)
                sAttrGroupName = atg.getName();

            Collection ctrs = ctg.getCategoryTreeList();
            // The group element is written whenever the list exists, even if it ends up empty
            // because only the primary hierarchy is in it.
            if(null!=ctrs) {
                writeGroupHeader(writer, XML_SCTR_NAMES);
                Iterator it = ctrs.iterator();

                while (it.hasNext()) {
                    ICategoryTree ctr = (ICategoryTree)it.next();
                    // The primary hierarchy is written separately above, so it is skipped here by
                    // comparing ids.
                    if (ctr.getId() != ctg.getPrimaryCategoryTree().getId())
                        writeEntityAttribute(writer, XML_SCTR_NAME, ctr.getName());
                }
                writeGroupFooter(writer, XML_SCTR_NAMES);
            }

            writeEntityAttribute(writer, XML_DISPLAY_ATTRIBUTE, sDispAttr);

            // If there is a core attribute group defined for this
            // catalog then put the group name in the XML
            if (sAttrGroupName != null && !sAttrGroupName.trim().equals(""))  {
                writeEntityAttribute(writer, XML_ATTR_GROUP, sAttrGroupName);
            }

            // Entry Build Script
            if (sEntryBuildScript != null && !sEntryBuildScript.trim().equals("")) {
                writeEntityAttribute(writer, XML_ENTRY_BUILD_SCRIPT, sEntryBuildScript);
            }

            // Preprocessing Script
            if (sPreProcScript != null && !sPreProcScript.trim().equals("")) {
                writeEntityAttribute(writer, XML_PRE_PROC_SCRIPT, sPreProcScript);
            }

            // Postprocessing Script
            if (sPostProcScript != null && !sPostProcScript.trim().equals("")) {
                writeEntityAttribute(writer, XML_POST_PROC_SCRIPT, sPostProcScript);
            }

            // Post Save Script
            if (sPostSaveScript != null && !sPostSaveScript.trim().equals("")) {
                writeEntityAttribute(writer, XML_POST_SAVE_SCRIPT, sPostSaveScript);
            }

            // User Defined Attributes
            writeGroupHeader(writer, XML_USER_DEFINED_ATTRIBUTES);

            if (userDefinedAttrs != null && userDefinedAttrs.size() != 0) {

                Iterator userDefinedIter = userDefinedAttrs.keySet().iterator();
                while (userDefinedIter.hasNext()) {
                    String attrKey = (String)userDefinedIter.next();
                    ArrayList attrValues = (ArrayList)userDefinedAttrs.get(attrKey);

                    writeGroupHeader(writer, XML_USER_DEFINED_ATTRIBUTE);

                    // Writes one name/value pair per value. For example, color = [red, blue] gives
                    // Name color, Value red, Name color, Value blue inside one
                    // UserDefinedAttribute. Import reads the first Name and then all Values.
                    for (int j=0; j<attrValues.size(); j++) {
                        writeEntityAttributeWithCDATA(writer, XML_USER_DEFINED_ATTRIBUTE_NAME, attrKey);
                        writeEntityAttributeWithCDATA(writer, XML_USER_DEFINED_ATTRIBUTE_VALUE, (String)attrValues.get(j));

                    }

                    writeGroupFooter(writer, XML_USER_DEFINED_ATTRIBUTE);
                }
            }

            writeGroupFooter(writer, XML_USER_DEFINED_ATTRIBUTES);

            // Start working on Link Attributes
            ISpec spec = ctg.getSpec();
            // Only spec nodes whose link-to-catalog facet is "yes" can carry a catalog link.
            ArrayList nodes = spec.getNodesWithAttributeValue(SchemaFacetEnum.LINK_TO_CATALOG_ENUM,
                                                              "yes");

            // Also always written, since the import reads this group without the optional flag.
            writeGroupHeader(writer, XML_LINK_ATTRIBUTES);

            if (nodes.size() > 0) {

                HashSet linkNodeIds = new HashSet();
                Iterator linkNodeIter = nodes.iterator();

                while (linkNodeIter.hasNext()) {
                    // Node ids are stored as strings, so the membership test below compares the
                    // string form of each map row's source node id.
                    linkNodeIds.add(((INode)linkNodeIter.next()).getId() + "");
                }

                // Loads every catalog-to-catalog mapping whose source is this catalog at its
                // current version; the same version id is passed for both version arguments.
                GenCtgCgmCatalogCatalogMap[] genCgm = GenCtgCgmCatalogCatalogMapTable.getBySrcCtgId(ctx,
                                                                      ctx.getSecurityContext().getEffCmpId(),
                                                                      ctg.getId(),
                                                                      ctg.getVersionId(),
                                                                      ctg.getVersionId());
                if(null != genCgm) {
                    for (int i=0; i<genCgm.length; i++) {

                        // Mapping rows whose source node is no longer a link node in the spec are
                        // skipped.
                        if (linkNodeIds.contains(genCgm[i].getSrcNodeId() + "")) {
                            String srcAttrPath = spec.getINode(genCgm[i].getSrcNodeId()).getPath();
                            // Paths and the destination catalog name are written instead of ids,
                            // because import resolves them by name in the target environment.
                            ICatalog dst_ctg = ctx.getCatalogMgr().getCatalogById(genCgm[i].getDstCtgId());

                            String dstCtgName = dst_ctg.getName();
                            ISpec dst_spec = dst_ctg.getSpec();
                            String dstAttrPath = dst_spec.getINode(genCgm[i].getDstNodeId()).getPath();

                            writeGroupHeader(writer, XML_LINK_ATTRIBUTE);
                            writeEntityAttributeWithCDATA(writer, XML_LINK_SRC_ATTRIBUTE, srcAttrPath);
                            writeEntityAttributeWithCDATA(writer, XML_LINK_DST_ATTRIBUTE, dstAttrPath);
                            writeEntityAttributeWithCDATA(writer, XML_LINK_DST_CATALOG, dstCtgName);
                            writeGroupFooter(writer, XML_LINK_ATTRIBUTE);
                        }

                    }
                }
            }

            writeGroupFooter(writer, XML_LINK_ATTRIBUTES);

            // Location Attributes
            RelationContainer[] aRelationContainers = ctg.getRelationContainers();
            // Unlike the link and user-defined groups, this group is written only when relation
            // containers exist; the import reads it as optional.
            if (aRelationContainers.length > 0) {

                writeGroupHeader(writer, XML_LOCATION_ATTRIBUTES);

                for (int relIndex = 0; relIndex < aRelationContainers.length; relIndex++) {

                    writeGroupHeader(writer, XML_LOCATION_ATTRIBUTE);

                    RelationContainer relationContainer = aRelationContainers[relIndex];
                    writeEntityAttribute(writer, XML_LOCATION_TREE, relationContainer.getHierarchy().getName());
                    writeEntityAttribute(writer, XML_LOCATION_ATTR_SPEC, relationContainer.getSpec().getName());

                    // Ids of the attribute groups that the location attribute inherits; they are
                    // converted to names so the import can resolve them by name.
                    int[] aiInhAttrGroupIds = relationContainer.getInhAttrGroupIds();

                    if (aiInhAttrGroupIds.length > 0) {

                        // The gatherer turns the group ids into id/name pairs, and only the names
                        // are written.
                        List alAttrGroupNames = (new AttrGroupDataGatherer(ctx)).getNamesByIds(aiInhAttrGroupIds);

                        writeGroupHeader(writer, XML_LOCATION_INH_GROUPS);

                        for (int j = 0; j < alAttrGroupNames.size(); j++) {
                            writeEntityAttribute(writer, XML_LOCATION_INH_GROUP, ((IdName)alAttrGroupNames.get(j)).getName());
                        }

                        writeGroupFooter(writer, XML_LOCATION_INH_GROUPS);
                    }

                    writeGroupFooter(writer, XML_LOCATION_ATTRIBUTE);
                }

                writeGroupFooter(writer, XML_LOCATION_ATTRIBUTES);
            }
            // End of Location Attributes

            writeEntityFooter(writer);

        } catch (IOException e) {
            // Logged per catalog; returning false keeps _export from counting this catalog or
            // clearing abortXML.
            expimpLogger.logError(ctx, "exporting [" + ctg.getName() + "]");
            logger.debug("Error " + e);
            return false;
        }

        return true;
    }


    /**
     * Creates or updates one container from its XML node and reports success. Catalog-only steps
     * are hierarchies, user-defined attributes, location attributes, links and script bindings;
     * lookup tables skip them. Work is committed in stages, so a false result can still leave
     * earlier stages saved.
     */
    private boolean buildCtgFromXML(AustinContext ctx, AustinNode an, String sExportType)
    {
        // Elements the export always writes are read without the optional flag; scripts and the
        // core attribute group are read with false because the export omits them when blank.
        String sCatalogName   = an.getValue(XML_NAME);
        String sACGName       = an.getValue(XML_ACG_NAME);
        String sSpecName      = an.getValue(XML_SPEC_NAME);
        String sPrimaryCtr    = an.getValue(XML_PCTR_NAME);
        String sCoreAttrGroupName  = an.getValue(XML_ATTR_GROUP, false);
        String sDisplayAttribute  = an.getValue(XML_DISPLAY_ATTRIBUTE);
        String sEntryBuildScript  = an.getValue(XML_ENTRY_BUILD_SCRIPT, false);
        String sPreProcScript = an.getValue(XML_PRE_PROC_SCRIPT, false);
        String sPostProcScript = an.getValue(XML_POST_PROC_SCRIPT, false);
        String sPostSaveScript = an.getValue(XML_POST_SAVE_SCRIPT, false);

        try {

            // sExportType is the current singular element name, so any type other than catalog is
            // built as a lookup table.
            boolean bCatalog = sExportType.equals(ExportTypeEnum.CATALOG_ENUM.db);

            ICategoryTree ctr = null;
            ISpec spec = null;
            GenSecObgObjectGroup acg = null;

            if(bCatalog) {
                // For catalogs, a missing primary hierarchy is the one lookup that fails fast: the
                // AustinException goes to the catch below and the entry is reported as failed.
                ctr = ctx.getCatalogMgr().getCategoryTreeByName(sPrimaryCtr);
                if (ctr == null) {
                    String sInfo = "Primary Hierarchy [" + sPrimaryCtr + "] not found";
                    expimpLogger.logInfo(ctx, sInfo);
                    throw new AustinException(sInfo);
                }
            }

            // The finally block logs a missing spec whether the lookup returns null or throws;
            // processing continues, and a null spec raises an exception later at the
            // display-attribute lookup, which ends in the generic catch with a rollback.
            try {
                spec = ctx.getCatalogMgr().getSpecByName(sSpecName,ctx.getCompanyId());
            }
            finally {
                if (spec == null) {
                    expimpLogger.logInfo(ctx, "Spec [" + sSpecName + "] not found");
                }
            }

            // Same pattern for the access control group, looked up in the effective company; a
            // null value fails later at acg.getId().
            try {
                int nCmp_id = ctx.getSecurityContext().getEffCmpId();
                acg = GenSecObgObjectGroupTable.getByName(ctx,sACGName,nCmp_id);
            }
            finally {
                if (acg == null) {
                    expimpLogger.logInfo(ctx, "ACG [" + sACGName + "] not found");
                }
            }

            // Create a catalog and set the values
            // 2 updates an existing catalog, 0 inserts a new one
            int nAction = 2;
            // Starts the transaction that covers the insert or update, relation containers and
            // location attributes, up to the first commit.
            ctx.getDBContext().useTransaction();
            ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(sCatalogName);

            // No catalog with this name exists in the target, so a new one is inserted instead of
            // updated.
            if(ctg == null) {
                nAction = 0;
                ctg = ctx.getCatalogMgr().newCatalog();
            }

            ctg.setName(sCatalogName);
            ctg.setSpec(spec);

            // Lookup tables are fixed to a single-string lookup key and the lookup-table container
            // type.
            if(!bCatalog) {
                ctg.setAttributeValue(CatalogAttributeEnum.LOOKUP_KEY_TYPE_ENUM.db, CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db);
                ctg.setCatalogType(CatalogTypeEnum.LOOKUP_TABLE_ENUM.db);
            }

            if(bCatalog) {
                ctg.setPrimaryCategoryTree(ctr);
                // Set the secondary hierarchies
                AustinNode[] anSecondaryTrees = an.getNodes(XML_SCTR_NAMES + "/" + XML_SCTR_NAME, false);
                if(anSecondaryTrees != null) {

                    for (int i = 0; i < anSecondaryTrees.length; i++) {
                        ICategoryTree secCatTree = null;
                        String sCtrName = anSecondaryTrees[i].getValue();

                        try {
                            secCatTree = ctx.getCatalogMgr().getCategoryTreeByName(sCtrName);
                        } finally  {
                            if (secCatTree == null) {
                                expimpLogger.logInfo(ctx, "Secondary Hierarchy [" + sCtrName + "] not found");
                            }
                       }
                        ctg.addToCategoryTreeList(secCatTree);
                    }
                }
            }

            int nObjectGroupId = acg.getId();
            ctg.setObjectGroupId(nObjectGroupId);

            // The display attribute is stored as a spec path and resolved against the spec named
            // in the archive.
            INode node = spec.getINode(sDisplayAttribute);
            ctg.setDisplayAttribute(node);

            // The script names are set again after the commit, together with their document
            // bindings.
            ctg.setAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db,sEntryBuildScript);
            ctg.setAttributeValue(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db,sPreProcScript);
            ctg.setAttributeValue(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db,sPostProcScript);
            ctg.setAttributeValue(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db,sPostSaveScript);

            if(bCatalog){
                // Read without the optional flag because the export always writes this group.
                AustinNode usrDefAttrGroupNode = an.getNode(XML_USER_DEFINED_ATTRIBUTES);
                AustinNode[] usrDefAttrNodes = usrDefAttrGroupNode.getNodes(XML_USER_DEFINED_ATTRIBUTE, false);
                if (usrDefAttrNodes != null && usrDefAttrNodes.length != 0) {
                    for (int i = 0; i < usrDefAttrNodes.length; i++) {
                        AustinNode usrDefAttrNode = usrDefAttrNodes[i];
                        AustinNode usrDefAttrName = usrDefAttrNode.getNode(XML_USER_DEFINED_ATTRIBUTE_NAME);
                        // The export writes a name/value pair for each value of the attribute.
                        AustinNode[] usrDefAttrValues = usrDefAttrNode.getNodes(XML_USER_DEFINED_ATTRIBUTE_VALUE);

                        String nodeName = StringUtils.checkString(usrDefAttrName.getValue(), "");
                        // The first value replaces any existing value and later values are
                        // appended; for example, values red and blue become set(red) and then
                        // add(blue), leaving [red, blue].
                        for (int j = 0; j < usrDefAttrValues.length; j++) {
                            String nodeValue = StringUtils.checkString(usrDefAttrValues[j].getValue(), "");

                            if (j == 0) {
                                ctg.setAttributeValue(nodeName,nodeValue);
                            } else {
                                ctg.addToAttributeValues(nodeName,nodeValue);
                            }
                        }
                    }
                }
            }

            // The core attribute group is exported by name and stored back as the target
            // environment's id.
            if (sCoreAttrGroupName != null && !sCoreAttrGroupName.trim().equals("")) {

                GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getByName(ctx, ctx.getCompanyId(), sCoreAttrGroupName);
                // Returns before toDB, so the catalog is not written by this call.
                if(null == atg){
                    expimpLogger.logError(ctx, "importing " + XML_CATALOG + " [" + sCatalogName
                                                + "]." + "Attribute Collection "+sCoreAttrGroupName+" not found");
                    return false;
                }
                ctg.setAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db,
                                      atg.getId()+"");

            }

            // Set the value of the catalog
            ctg.toDB(nAction);

            if (bCatalog) {

                // When updating, every existing relation container is deleted so that the location
                // attributes end up exactly as in the archive; for example, three existing and two
                // in the file leave two.
                if (nAction == 2) {
                    RelationContainer[] cnts = ctg.getRelationContainers();
                    for (int i = 0; i < cnts.length; i++) {
                        cnts[i].delete(ctx);
                    }
                }

                // Optional, matching the export, which omits this group when there are no relation
                // containers.
                AustinNode locAttrDefNode = an.getNode(XML_LOCATION_ATTRIBUTES, false);
                if (locAttrDefNode != null) {
                    AustinNode[] locAttrDefNodes = locAttrDefNode.getNodes(XML_LOCATION_ATTRIBUTE, false);

                    if (locAttrDefNodes != null) {
                        for (int i = 0; i < locAttrDefNodes.length; i++) {

                            ICategoryTree locationTree = null;
                            ISpec locationSpec = null;
                            ArrayList alAttrGroupIds = new ArrayList();

                            String sLocationTreeName = locAttrDefNodes[i].getValue(XML_LOCATION_TREE);
                            String sLocationSpecName = locAttrDefNodes[i].getValue(XML_LOCATION_ATTR_SPEC);

                            try {
                                locationTree = ctx.getCatalogMgr().getCategoryTreeByName(sLocationTreeName);
                            } finally {
                                if (locationTree == null) {
                                    expimpLogger.logInfo(ctx, "Location Hierarchy [" + sLocationTreeName + "] not found");
                                }
                            }

                            try {
                                locationSpec = ctx.getCatalogMgr().getSpecByName(sLocationSpecName,ctx.getCompanyId());
                            }
                            finally {
                                if (locationSpec == null) {
                                    expimpLogger.logInfo(ctx, "Location Spec [" + sLocationSpecName + "] not found");
                                }
                            }

                            AustinNode inhAttrGroupNode = locAttrDefNodes[i].getNode(XML_LOCATION_INH_GROUPS, false);

                            if (inhAttrGroupNode != null) {
                                AustinNode[] inhAttrGroupNodes = inhAttrGroupNode.getNodes(XML_LOCATION_INH_GROUP, false);

                                if (inhAttrGroupNodes != null) {
                                    AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(ctx);
                                    for (int j = 0; j < inhAttrGroupNodes.length; j++) {
                                        String sAttrGroupName = inhAttrGroupNodes[j].getValue();
                                        // The default value marks "not found"; only resolved ids
                                        // are collected, as strings, and converted to an int array
                                        // for the create call.
                                        int iAttrGroupId = Checks.ATTR_GROUP_ID_DEFAULT_VALUE;

                                        try {
                                            iAttrGroupId = gatherer.getIdByName(sAttrGroupName);
                                        } finally {
                                            if (Checks.ATTR_GROUP_ID_DEFAULT_VALUE == iAttrGroupId) {
                                                expimpLogger.logInfo(ctx, "Attribute Group for location inheritance [" + sAttrGroupName + "] not found");
                                            } else {
                                                alAttrGroupIds.add(iAttrGroupId + "");
                                            }
                                        }
                                    }
                                }
                            }

                            RelationContainer.create(ctx, ctg, locationTree, locationSpec, StringUtils.toIntArray(alAttrGroupIds));
                        }
                    }
                }
            }

            // First commit: the catalog and its location attributes are saved from here on, even
            // if the link or script steps below fail and the method returns false.
            ctx.getDBContext().commit();


            if(bCatalog) {
        //Set the Linked Categories
                AustinNode linkAttrGroupNode = an.getNode(XML_LINK_ATTRIBUTES);
                AustinNode[] linkAttrNodes = linkAttrGroupNode.getNodes(XML_LINK_ATTRIBUTE, false);

                if (linkAttrNodes != null && linkAttrNodes.length != 0) {

                    // Reloaded by name so that a newly inserted catalog has its saved id and spec
                    // for building the link.
                    ctg = ctx.getCatalogMgr().getCatalogByName(sCatalogName);
                    spec = ctg.getSpec();

                    for (int i = 0; i < linkAttrNodes.length; i++) {
                        AustinNode linkAttrNode = linkAttrNodes[i];
                        AustinNode linkSrcAttrPathNode = linkAttrNode.getNode(XML_LINK_SRC_ATTRIBUTE);
                        AustinNode linkDstAttrPathNode = linkAttrNode.getNode(XML_LINK_DST_ATTRIBUTE);
                        AustinNode linkDstCtgNode = linkAttrNode.getNode(XML_LINK_DST_CATALOG);

                        String strLinkSrcAttrPath = StringUtils.checkString(linkSrcAttrPathNode.getValue(), "");
                        String strLinkDstAttrPath = StringUtils.checkString(linkDstAttrPathNode.getValue(), "");
                        String strLinkDstCtg = StringUtils.checkString(linkDstCtgNode.getValue(), "");

                        ICatalog dstCtg = ctx.getCatalogMgr().getCatalogByName(strLinkDstCtg);

                        if (dstCtg == null) {
                            expimpLogger.logError(ctx, "importing " + XML_CATALOG + " [" + sCatalogName
                                                      + "]." + "Destination Catalog "+strLinkDstCtg+" not found for link Attribute "+strLinkSrcAttrPath);
                            return false;
                        }

                        ISpec dstSpec = dstCtg.getSpec();
                        int dstCtgId = dstCtg.getId();

                        // Source and destination paths are resolved to node ids in their own
                        // specs, which reverses the path-based export.
                        ctg.addLinkedCatalog(dstCtgId,
                                             spec.getNodeIdFromPath(strLinkSrcAttrPath),
                                             dstSpec.getNodeIdFromPath(strLinkDstAttrPath));


                        // Each link is written right after it is added, so links added before a
                        // missing destination are already written when false is returned.
                        ctg.toDB(DatabaseActionEnum.UPDATE);
                    }
                }
        // End of Link Attribute Selection

            }

            if(bCatalog){
                // Reloaded again so that the script documents are bound to the saved catalog id.
                ctg = ctx.getCatalogMgr().getCatalogByName(sCatalogName);
                if (sEntryBuildScript != null && !sEntryBuildScript.trim().equals("")){
                    // Entry build scripts live under a different document path and use a different
                    // attribute name than the three catalog scripts below.
                    IDoc doc = ctx.getDocStoreMgr().get("scripts/entry_build/" + sEntryBuildScript);
                    doc.setAttribute(DocAttrsEnum.CONTAINER_ID_ENUM.db,ctg.getId()+"");
                    ctg.setAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db,sEntryBuildScript);
                }

                if (sPreProcScript != null && !sPreProcScript.trim().equals("")){
                    IDoc doc = ctx.getDocStoreMgr().get("scripts/catalog/" + sPreProcScript);
                    doc.setAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db,ctg.getId()+"");
                    ctg.setAttributeValue(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db,sPreProcScript);
                }

                if (sPostProcScript != null && !sPostProcScript.trim().equals("")){
                    IDoc doc = ctx.getDocStoreMgr().get("scripts/catalog/" + sPostProcScript);
                    doc.setAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db,ctg.getId()+"");
                    ctg.setAttributeValue(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db,sPostProcScript);
                }

                if (sPostSaveScript != null && !sPostSaveScript.trim().equals("")){
                    IDoc doc = ctx.getDocStoreMgr().get("scripts/catalog/" + sPostSaveScript);
                    doc.setAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db,ctg.getId()+"");
                    ctg.setAttributeValue(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db,sPostSaveScript);
                 }
                ctg.toDB(DatabaseActionEnum.UPDATE);
                // Second commit, covering the links and the script bindings.
                ctx.getDBContext().commit();
            }

            ctg = null;

            return true;
        }
        catch (AustinException ae) {
            // Rollback only undoes work done since the last commit; a catalog committed earlier
            // stays saved.
            ctx.getDBContext().rollback();
            expimpLogger.logError(ctx, "importing " + XML_CATALOG + " [" + sCatalogName + "]");
            logger.error("ERROR importing " + XML_CATALOG + " [" + sCatalogName + "]",ae);
        }
        catch (Exception generic) {
            ctx.getDBContext().rollback();
            expimpLogger.logError(ctx, "importing " + XML_CATALOG + " [" + sCatalogName + "]");
            logger.error("ERROR importing " + XML_CATALOG + " [" + sCatalogName + "]",generic);
        }

        return false;
    }

    /**
     * Retries entries that failed in an earlier import. It loads the pending catalog names into
     * m_alPendingObj, rereads the archive and runs _import, which then processes only those names
     * and removes each one that succeeds.
     */
    public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects,ExportImportLogger impLogger)
                    throws AustinException {

        expimpLogger = impLogger;

        try {

            // A null iterator means no catalog entries are pending, and the method does nothing.
            Iterator it = pendingObjects.getObjIterator(XML_CATALOG);
            if (it == null) {
                return;
            } else {
                PendingImportObjInfo pendingObjInfo;
                m_alPendingObj = new ArrayList();
                String sFileName = null;

                int nCount=0;

                while (it.hasNext()) {
                    pendingObjInfo = (PendingImportObjInfo)it.next();
                    m_alPendingObj.add(pendingObjInfo.sObjName);
                    // The file path is taken from the first pending entry only, so every pending
                    // name is looked up in that one archive.
                    if (nCount == 0) {
                        sFileName = pendingObjInfo.sFilePath;
                    }
                    nCount++;
                }

                AustinReader reader = new AustinReader(sFileName);

                // Reparses the archive and imports from its root element; because m_alPendingObj
                // is now non-null, _import runs in retry mode.
                AustinNode anRoot = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());
                _import(ctx, anRoot, impLogger);
            }

        } catch (IOException ie) {
            // Only I/O errors from reading the archive are caught here; AustinExceptions propagate
            // to the caller.
            expimpLogger.logError(ctx, "importing Pending "+ XML_CATALOGS);
        }
    }




}
