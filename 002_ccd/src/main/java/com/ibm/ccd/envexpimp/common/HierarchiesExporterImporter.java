/*
 * Copies category trees between the current company's catalog and an XML file. On export, _export
 * picks trees by name or "*", skips default, collaboration-area and organization trees, and writes
 * each one through writeHierarchyToXML. On import, _import walks the HIERARCHY nodes and hands
 * each to buildHierarchyFromXML, which checks the referenced spec, attributes and access control
 * group, then creates or updates the tree and saves it. A hierarchy that fails a normal import is
 * queued in the pending container. importPendingObjects later fills m_alPendingObj and reruns
 * _import on that file, so only the queued names are retried. Each public entry point first stores
 * the progress logger in expimpLogger, which the private helpers write to.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroup;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroupTable;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * Relies on the entity and group writer helpers, m_sFileName, m_envPendingObjects and abortXML,
 * none of which are declared in this class.
 */
public class HierarchiesExporterImporter extends AbstractExporterImporter {
    public static final String copyright =
        "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
    private static Logger logger = Logger.getLogger(HierarchiesExporterImporter.class.getName());

    // XML tags that define a Hierarchy
    private static final String XML_HIERARCHIES = "Hierarchies";
    /**
     * Tag of one hierarchy element; _import collects every child of the root with this tag, and
     * writeEntityHeader/Footer wrap each exported tree in it.
     */
    private static final String XML_HIERARCHY = "HIERARCHY";
    private static final String XML_NAME = "Name";
    private static final String XML_ACG_NAME = "AccessControlGroup";
    private static final String XML_SPEC_NAME = "Spec";
    private static final String XML_DISPLAY_ATTRIBUTE = "DisplayAttribute";
    /**
     * Holds the spec node path of the path attribute; import resolves it with ISpec.getINode
     * against the named spec.
     */
    private static final String XML_PATH_ATTRIBUTE = "PathAttribute";
    private static final String XML_IS_ORGTREE = "IsOrgTree";
    private static final String XML_ATTR_GROUP = "AttributeGroup";
    /**
     * The four script tags are written only when their value is non-blank, and import reads them
     * with the two-argument getValue so that a missing element is tolerated.
     */
    private static final String XML_ENTRY_BUILD_SCRIPT =
        "EntryBuildScript";
    private static final String XML_PRE_PROC_SCRIPT =
        "PreProcessingScript";
    private static final String XML_POST_PROC_SCRIPT =
        "PostProcessingScript";
    private static final String XML_POST_SAVE_SCRIPT =
        "PostSaveScript";
    /**
     * Nested layout: one UserDefinedAttributes group holds one UserDefinedAttribute group per key,
     * and each of those holds name/value pairs.
     */
    private static final String XML_USER_DEFINED_ATTRIBUTES = "UserDefinedAttributes";
    private static final String XML_USER_DEFINED_ATTRIBUTE = "UserDefinedAttribute";
    private static final String XML_USER_DEFINED_ATTRIBUTE_NAME = "UserDefinedAttributeName";
    private static final String XML_USER_DEFINED_ATTRIBUTE_VALUE = "UserDefinedAttributeValue";
    /**
     * Written as exactly "TRUE" or "FALSE"; import compares against "TRUE" case-sensitively, so
     * any other text, such as "true", clears the flag.
     */
    private static final String XML_ITEMS_ONLY_ON_LEAVES = "ItemsOnlyOnLeaves";
        
    /**
     * Reassigned at the start of _import, _export and importPendingObjects, so the helpers always
     * log to the logger of the current run.
     */
    private ExportImportLogger expimpLogger;

    // names of the pending objects to import, or null for a normal import
    private ArrayList           m_alPendingObj    = null;
    
    /**
     * Name of the root group of this exporter's XML section.
     */
    protected String getExportImportType() {
        return XML_HIERARCHIES;
    }

    protected String getEntityType() {
        return XML_HIERARCHY;
    }

    /**
     * Imports every HIERARCHY node under anRoot, or only the nodes whose Name is in
     * m_alPendingObj. It logs progress for each success and records failures in the pending
     * container for a later retry.
     */
    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger)
        throws AustinException {
        expimpLogger = impLogger;
        int nTotalCount = 0;
        // Progress is 1-based and advances only on success, so with 3 successes out of 5 nodes the
        // last message reads 3 of 5.
        int nCurrCount = 1;
        AustinNode[] aan = anRoot.getNodes(XML_HIERARCHY, false);

        // return if no Hierarchy nodes were found
        if (aan == null) {
            expimpLogger.logError(ctx, new StringBuffer().append("importing ").append(XML_HIERARCHIES).append(". Invalid XML file [").append(m_sFileName).append("]").toString());
            return;
        }

        // if there is a list of pending object, only process those objects from the list
        if (m_alPendingObj != null) {
            // In pending mode the progress total is the number of queued names. For example, 2
            // queued names in a file of 10 hierarchies gives a total of 2.
            nTotalCount = m_alPendingObj.size();
        }
        else {
            nTotalCount = aan.length;
        }

        // The loop always visits every node in the file; pending mode only filters by name, so two
        // nodes that share a queued name are both processed.
        for (int i = 0; i < aan.length; i++) {
            String sHierarchyName = aan[i].getValue(XML_NAME);

            // only process the object if there is no pending object list or if the object is in the list
            if (    m_alPendingObj == null
                 || m_alPendingObj.contains(sHierarchyName)){
            	
            	// Brackets each hierarchy in a perf-log iteration; endIteration is reached on both
            	// success and failure because neither branch returns early.
            	ctx.getPerfLog().beginIteration( new StringBuffer().append("Hierarchy Import: [").append(sHierarchyName).append ("]" ).toString ());
                if (buildHierarchyFromXML(ctx, aan[i])) {
                    // In a pending retry, success removes the (file, name) entry from the
                    // container so it is not retried again.
                    if (m_alPendingObj != null) {
                    	//delete the object if the result was successful
                        m_envPendingObjects.removeObjectFromList(ExportTypeEnum.HIERARCHY_ENUM.db,
                                                                 new PendingImportObjInfo(m_sFileName,
                                                                                          sHierarchyName));
                                    }

                    expimpLogger.logMessage(ctx, new StringBuffer().append("imported [").append(sHierarchyName).append("]").toString(), nCurrCount++, nTotalCount);
                }
                else {
                	// add the object if import was not successful AND if this
                    // is not a pending object import attempt
                    if (m_alPendingObj == null) {
                        m_envPendingObjects.addObject(ExportTypeEnum.HIERARCHY_ENUM.db,
                                                      new PendingImportObjInfo(m_sFileName,
                                                                               sHierarchyName));
                    }
                }
                ctx.getPerfLog().endIteration( new StringBuffer().append("Hierarchy Import: [").append(sHierarchyName).append ("]" ).toString ());
            }
        }
    }

    // export all Hierarchies, or only the named ones; "*" selects all
    protected void _export(AustinContext ctx, Writer writer, Collection names, ExportImportLogger expLogger) throws AustinException {
        int nTotalCount = 0;
        int nCount = 1;

        expimpLogger = expLogger;
        try {
            // A "*" anywhere in names exports every tree, and the remaining names are ignored.
            boolean bExportAll = names.contains("*");

            // abortXML stays true unless at least one hierarchy is written successfully, including
            // when the method returns early or fails.
            abortXML = true;
            // Loads every category tree of the context's company; the matching by name below runs
            // against this list.
            DbContainer[] genCtrs = GenCtgCtrCategoryTreeTable.getByCompany(ctx,
                                                                            ctx.getCompanyId());

            // Both null and an empty array are treated as "nothing to export" and only logged as
            // info.
            if (    (genCtrs != null && genCtrs.length == 0)
                 || (genCtrs == null)) {
                expimpLogger.logInfo(ctx, "No Hierarchies defined");
                return;
            }

            // Progress total is either all trees or the requested name count. Skipped default,
            // collaboration-area and organization trees still count, so the final number can be
            // lower than the total.
            nTotalCount = bExportAll
                          ? genCtrs.length
                          : names.size();

            // loop thru the Hierarchies
            for (int i = 0; i < genCtrs.length; i++) {
                // Name matching is exact, as used by Collection.contains.
                if (    bExportAll
                     || names.contains(genCtrs[i].getName())) {
                    // get the Hierarchy from the database
                    ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(
                                            genCtrs[i].getId());

                    // skip the default hierarchies, collaboration areas and organization trees
                    if (    ctr.getName().equals("Default Organization Hierarchy")
                         || ctr.getName().equals("Default Lookup Table Hierarchy")
                         || ctr.getCategoryTreeTypeEnum()
                               == CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM
                         || ctr.getCategoryTreeTypeEnum()
                               == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM) {
                        expimpLogger.logInfo(ctx, new StringBuffer().append("skipping export of [").append(ctr.getName()).append("]").toString());
                    }
                    else {
                    	ctx.getPerfLog().beginIteration( new StringBuffer().append("Hierarchy Export: [").append(genCtrs[i].getName()).append ("]" ).toString ());
                        // write the data to the XML file
                        if (writeHierarchyToXML(ctx, writer, ctr)) {
                            abortXML = false;
                            expimpLogger.logMessage(ctx, new StringBuffer().append("exported [").append(ctr.getName()).append("]").toString(), nCount++, nTotalCount);
                        }
                        
                        ctx.getPerfLog().endIteration( new StringBuffer().append("Hierarchy Export: [").append(genCtrs[i].getName()).append ("]" ).toString ());
                    }
                }
            }

            // Checks the requested names only after writing, so trees already written stay in the
            // output when an unknown name is found.
            if (!bExportAll) {
                Iterator it = names.iterator();

                while (it.hasNext()) {
                    String sCtr = (String) it.next();
                    ICategoryTree ctr = null;

                    ctr = ctx.getCatalogMgr().getCategoryTreeByName(sCtr);
                    if (ctr == null) {
                        String sError = new StringBuffer().append("Invalid Hierarchy name [").append(sCtr).append("]").toString();

                        expimpLogger.logError(ctx, sError);
                        // This exception is caught by the catch below, which logs a generic export
                        // error in addition to the specific message.
                        throw new AustinException(sError);
                    }
                }
            }
        }

        catch (Exception generic) {
            expimpLogger.logError(ctx, new StringBuffer().append("exporting [").append(XML_HIERARCHIES).append("]").toString());
            logger.error(
                new StringBuffer().append("ERROR exporting [").append(XML_HIERARCHIES).append("]").toString(),
                generic);
        }
    }

    // write the data for the passed Hierarchy object into an XML format
    private boolean writeHierarchyToXML(AustinContext ctx, Writer writer, ICategoryTree ctr) {
        try {
            String sHierarchyName = ctr.getName();
            // The tree stores only an object-group id; its name is exported so that import can
            // look the group up by name in the target company.
            String sACGName = GenSecObgObjectGroupTable.getById(ctx, ctr.getObjectGroupId()).getName();
            String sSpecName = ctr.getSpec().getName();
            String sPathAttribute = ctr.getPathAttribute().getPath();
            String sDisplayAttribute = ctr.getDisplayAttribute().getPath();
            // The attribute group is stored as an id string and converted to a name at the export
            // below.
            String sAttrGroupId = ctr.getAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db);
            String sEntryBuildScript = ctr.getAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db);
            String sPreProcScript = ctr.getAttributeValue(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db);
            String sPostProcScript = ctr.getAttributeValue(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db);
            String sPostSaveScript = ctr.getAttributeValue(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db);
            // Each attribute maps a key to an ArrayList of values; keys for the spec, scripts,
            // display and path attributes, attribute groups, root category and leaf flag are
            // dropped because they are exported in their own elements or not at all.
            HashMap userVisAttrs = ctr.getAttributes();
            HashMap userDefinedAttrs = new HashMap();     
            Iterator i = userVisAttrs.keySet().iterator();
            while( i.hasNext() )
            {
              String key = (String) i.next();
              ArrayList values = (ArrayList) userVisAttrs.get(key);
              if ( !key.equals(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db) &&
                   !key.equals(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db) &&
                   !key.equals(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db) &&
                   !key.equals(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db) &&
                   !key.equals(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db) &&
                   !key.equals(ContainerAttributeEnum.CORE_ATTRIBUTE_GROUP_ENUM.db) &&
                   !key.equals(ContainerAttributeEnum.SPEC_ID_ENUM.db) &&
                   !key.equals(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db) &&
                   !key.equals(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db) &&
                   !key.equals(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db) &&
                   !key.equals(CategoryTreeAttributeEnum.ITEMS_ONLY_ON_LEAVES_ENUM.db) )
              {
                userDefinedAttrs.put(key, values);
              }
            }
            
            
            // Element order must match what buildHierarchyFromXML reads back by tag name.
            writeEntityHeader(writer);
            writeEntityAttribute(writer, XML_NAME, sHierarchyName);
            writeEntityAttribute(writer, XML_SPEC_NAME, sSpecName);
            writeEntityAttribute(writer, XML_ACG_NAME, sACGName);
            writeEntityAttribute(writer, XML_PATH_ATTRIBUTE, sPathAttribute);
            writeEntityAttribute(writer, XML_DISPLAY_ATTRIBUTE, sDisplayAttribute);

            if (sEntryBuildScript != null && !sEntryBuildScript.trim().equals(""))
                writeEntityAttribute(writer, XML_ENTRY_BUILD_SCRIPT, sEntryBuildScript);
            if (sPreProcScript != null && !sPreProcScript.trim().equals(""))
              writeEntityAttribute(writer, XML_PRE_PROC_SCRIPT, sPreProcScript);
            if (sPostProcScript != null && !sPostProcScript.trim().equals(""))
              writeEntityAttribute(writer, XML_POST_PROC_SCRIPT, sPostProcScript);
            if (sPostSaveScript != null && !sPostSaveScript.trim().equals(""))
              writeEntityAttribute(writer, XML_POST_SAVE_SCRIPT, sPostSaveScript);
            // The stored id is parsed with -1 passed as checkInt's fallback; when the lookup
            // returns null no AttributeGroup element is written and import leaves the group unset.
            GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getById(ctx, StringUtils.checkInt(sAttrGroupId, -1));
            if (null != atg)
              writeEntityAttribute(writer, XML_ATTR_GROUP, atg.getName());

            // user defined attributes
            writeGroupHeader(writer, XML_USER_DEFINED_ATTRIBUTES);
            if(userDefinedAttrs != null && userDefinedAttrs.size() != 0) {
            	Iterator i1 = userDefinedAttrs.keySet().iterator();
            	while( i1.hasNext() ) {
            		String attrKey = (String) i1.next();
            		ArrayList attrValues = (ArrayList) userDefinedAttrs.get(attrKey);            		
            		writeGroupHeader(writer, XML_USER_DEFINED_ATTRIBUTE);
                     
            		// A multi-valued key is written as repeated name/value pairs in one element.
            		// For example, key K with values [a, b] gives Name K, Value a, Name K, Value
            		// b. CDATA keeps markup characters in names and values intact.
            		for(int j=0; j<attrValues.size(); j++){
						writeEntityAttributeWithCDATA(writer, XML_USER_DEFINED_ATTRIBUTE_NAME, attrKey);
						writeEntityAttributeWithCDATA(writer, XML_USER_DEFINED_ATTRIBUTE_VALUE, (String) attrValues.get(j));
            		}
					
					writeGroupFooter(writer, XML_USER_DEFINED_ATTRIBUTE);					
            	}
            }
            writeGroupFooter(writer, XML_USER_DEFINED_ATTRIBUTES);
            // The flag is always written, because import reads it and calls equals on the value.
            if(ctr.itemsOnlyOnLeaves()) {
            	writeEntityAttribute(writer, XML_ITEMS_ONLY_ON_LEAVES, "TRUE");
            } else {
            	writeEntityAttribute(writer, XML_ITEMS_ONLY_ON_LEAVES, "FALSE");
            }	                   
            writeEntityFooter(writer);
            return true;
        }
        catch (Exception e) {
            expimpLogger.logError(ctx, new StringBuffer().append("exporting [").append(ctr.getName()).append("]").toString());
            logger.error(new StringBuffer().append("Error exporting [").append(ctr.getName()).append("]").toString(), e);
        }
        return false;
    }

    // build a Hierarchy from an XML node
    private boolean buildHierarchyFromXML(AustinContext ctx, AustinNode an) {
        String sHierarchyName = an.getValue(XML_NAME);
        String sACGName = an.getValue(XML_ACG_NAME);
        String sSpecName = an.getValue(XML_SPEC_NAME);
        String sPathAttribute = an.getValue(XML_PATH_ATTRIBUTE);
        String sDisplayAttribute = an.getValue(XML_DISPLAY_ATTRIBUTE);
        String sEntryBuildScript = an.getValue(XML_ENTRY_BUILD_SCRIPT, false);
        String sPreProcScript = an.getValue(XML_PRE_PROC_SCRIPT, false);
        String sPostProcScript = an.getValue(XML_POST_PROC_SCRIPT, false);
        String sPostSaveScript = an.getValue(XML_POST_SAVE_SCRIPT, false);
        String sItemOnlyOnLeaves = an.getValue(XML_ITEMS_ONLY_ON_LEAVES);
        String sAttrGroupName = an.getValue(XML_ATTR_GROUP, false);
        // Every imported tree gets the plain category-tree type, whatever type it had in the
        // source.
        String sTreeType = CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db;
        
        // get the Spec object
        ISpec ctrSpec = ctx.getCatalogMgr().getSpecByName(sSpecName, ctx.getCompanyId());
        if (null == ctrSpec) {
            expimpLogger.logError(ctx, new StringBuffer().append("importing [").append(sHierarchyName).append("] spec not found: [").append(sSpecName).append("]").toString());
            return false;
        }

        // get the Spec node object
        INode displayAttribute = ctrSpec.getINode(sDisplayAttribute);
        if (null == displayAttribute) {
            expimpLogger.logError(ctx, new StringBuffer().append("importing [").append(sHierarchyName).append("] node not found: [").append(sDisplayAttribute).append("]").toString());
            return false;
        }

        INode pathAttribute = ctrSpec.getINode(sPathAttribute);
        if (null == pathAttribute) {
            expimpLogger.logError(ctx, new StringBuffer().append("importing [").append(sHierarchyName).append("] node not found: [").append(sPathAttribute).append("]").toString());
            return false;
        }

        // verify the ACG exists
        GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getByName(ctx, sACGName, ctx.getCompanyId());
        // A missing access control group is treated like the other missing references: logged and
        // returned as failure, so _import queues it as pending.
        if (null == acg) {
            expimpLogger.logError(ctx, new StringBuffer().append("importing [").append(sHierarchyName).append("] ACG not found: [").append(sACGName).append("]").toString());
            return false;
        }
        int objectGroupId = acg.getId();

        // add or update the Hierarchy
        ICategoryTree ctr = null;

        // Existence is decided by name alone; an existing tree of any type with this name takes
        // the update branch.
        ctr = ctx.getCatalogMgr().getCategoryTreeByName(sHierarchyName);
        if (ctr == null) {
            ((Category) logger).debug(new StringBuffer().append("Importing brand new hierarchy[").append(sHierarchyName).append("].").toString());
        }
		// Filled by toDB with any save-time validation errors; checked after either branch.
		EntryValidationErrors  invalidAttrs = new EntryValidationErrors();
	
        // The update branch re-applies type, spec, display attribute, group and scripts, but not
        // the path attribute, which is passed only when a new tree is created.
        if (ctr != null) {
            // the Hierarchy already exists - just update it
            ctr.setCategoryTreeType(sTreeType);
            ctr.setSpec(ctrSpec);
            ctr.setDisplayAttribute(displayAttribute);
            ctr.setObjectGroupId(objectGroupId);
            ctr.setAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db, sEntryBuildScript);
            ctr.setAttributeValue(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db, sPreProcScript);
            ctr.setAttributeValue(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db, sPostProcScript);
            ctr.setAttributeValue(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db, sPostSaveScript);

            // Each name/value pair is set in file order; a null name or value is turned into an
            // empty string by checkString with "" as the default.
            AustinNode	usrDefAttrGroupNode 	= an.getNode(XML_USER_DEFINED_ATTRIBUTES);
            AustinNode	usrDefAttrNodes[] = usrDefAttrGroupNode.getNodes(XML_USER_DEFINED_ATTRIBUTE, false);
            if (    (usrDefAttrNodes != null && usrDefAttrNodes.length != 0)) {
            	for(int i=0; i<usrDefAttrNodes.length; i++) {
            		AustinNode	usrDefAttrNode		= usrDefAttrNodes[i];
            		AustinNode	usrDefAttrName 		= usrDefAttrNode.getNode(XML_USER_DEFINED_ATTRIBUTE_NAME);
		            AustinNode	usrDefAttrValue 	= usrDefAttrNode.getNode(XML_USER_DEFINED_ATTRIBUTE_VALUE);			            
	
			        String nodeName  = StringUtils.checkString(usrDefAttrName.getValue(), "");
			        String nodeValue = StringUtils.checkString(usrDefAttrValue.getValue(), "");
			        
			        ctr.setAttributeValue(nodeName, nodeValue);
            	}
	        }
            
            //Add the attribute group to the Hierarchy if there is one from import data	         
            if (sAttrGroupName != null && !sAttrGroupName.trim().equals("")) {
            
	            GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getByName(ctx, ctx.getCompanyId(), sAttrGroupName);
				// An unknown attribute collection name fails the import before toDB is called,
				// after the in-memory setters above have run.
				if (null == atg) {
				    expimpLogger.logError(ctx, new StringBuffer().append("importing [").append(sHierarchyName).append("]. Attribute Collection ").append("").append(sAttrGroupName).append(" not found.").toString());
				    return false;	            
	            }	            
	            ctr.setAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db, "" + atg.getId());
            }
            
            // Only the exact text "TRUE" sets the flag; anything else clears it.
            if (sItemOnlyOnLeaves.equals("TRUE")) {            	
            	ctr.itemsOnlyOnLeaves(true);
            } else {
            	ctr.itemsOnlyOnLeaves(false);
            }    
	   
            // Saves the updated tree with the import-export-tool save event; errors are collected
            // in invalidAttrs rather than thrown.
            ctr.toDB(2, invalidAttrs, SaveEventTypeEnum.IMPORT_EXPORT_TOOL_ENUM);
        } else {
			
			// A new tree gets its name, type, spec, display and path attributes and object group
			// at creation; the remaining settings follow the same steps as the update branch.
			ctr = ctx.getCatalogMgr().newCategoryTree(sHierarchyName, sTreeType, ctrSpec, displayAttribute, 
            	                                      pathAttribute, objectGroupId);
			ctr.setAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db, sEntryBuildScript);
        	ctr.setAttributeValue(ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM.db, sPreProcScript);
        	ctr.setAttributeValue(ContainerAttributeEnum.SCRIPT_NAME_ENUM.db, sPostProcScript);
        	ctr.setAttributeValue(ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM.db, sPostSaveScript);
            
            AustinNode	usrDefAttrGroupNode 	= an.getNode(XML_USER_DEFINED_ATTRIBUTES);
            AustinNode	usrDefAttrNodes[] = usrDefAttrGroupNode.getNodes(XML_USER_DEFINED_ATTRIBUTE, false);
            if (    (usrDefAttrNodes != null && usrDefAttrNodes.length != 0)) {
            	for(int i=0; i<usrDefAttrNodes.length; i++) {
            		AustinNode	usrDefAttrNode		= usrDefAttrNodes[i];
            		AustinNode	usrDefAttrName 		= usrDefAttrNode.getNode(XML_USER_DEFINED_ATTRIBUTE_NAME);
		            AustinNode	usrDefAttrValue 	= usrDefAttrNode.getNode(XML_USER_DEFINED_ATTRIBUTE_VALUE);			            
	
			        String nodeName  = StringUtils.checkString(usrDefAttrName.getValue(), "");
			        String nodeValue = StringUtils.checkString(usrDefAttrValue.getValue(), "");
			        
			        ctr.setAttributeValue(nodeName, nodeValue);
            	}
	        }

            
            //Add the attribute group to Hierarchy if there is one from the import data        	         
            if (sAttrGroupName != null && !sAttrGroupName.trim().equals("")) {

	            GenCtgAtgAttrGroup atg = GenCtgAtgAttrGroupTable.getByName(ctx, ctx.getCompanyId(), sAttrGroupName);
				if (null == atg) {
				    expimpLogger.logError(ctx, new StringBuffer().append("importing [").append(sHierarchyName).append("]. Attribute Collection ").append("").append(sAttrGroupName).append(" not found.").toString());
				    return false;
				}
				ctr.setAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db, "" + atg.getId());
	        }
            if (sItemOnlyOnLeaves.equals("TRUE")) {            	
            	ctr.itemsOnlyOnLeaves(true);
            } else {
            	ctr.itemsOnlyOnLeaves(false);
            }            
			// Saves the new tree with the import save event.
			ctr.toDB(0, invalidAttrs, SaveEventTypeEnum.IMPORT_ENUM);            	    
        }
        
        // log errors if it fails
        if(invalidAttrs.size() > 0) {
        	expimpLogger.logError(ctx, new StringBuffer().append("importing [").append(sHierarchyName).append("]").toString());
        	return false;
        }
        
        return true;
    }

    /**
     * Retries the hierarchies queued in pendingObjects. It collects their names into
     * m_alPendingObj, parses the file recorded with the first queued entry, and runs _import on
     * it.
     */
    public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects, ExportImportLogger impLogger)
        throws AustinException {
        expimpLogger = impLogger;
        try {
            Iterator it = pendingObjects.getObjIterator(ExportTypeEnum.HIERARCHY_ENUM.db);

            // A null iterator means nothing is queued for hierarchies.
            if (it == null) {
                return;
            }

            m_alPendingObj = new ArrayList();

            String sFileName = null;
            int nCount = 0;

            // fill the list of Hierarchies to import
            while (it.hasNext()) {
                PendingImportObjInfo obj = (PendingImportObjInfo) it.next();

                m_alPendingObj.add(obj.sObjName);
                if (nCount == 0) {
                    sFileName = obj.sFilePath;
                }
                nCount++;
            }

            AustinReader reader = new AustinReader(sFileName);
            // Parses the file and wraps its root element so that _import can read HIERARCHY
            // children from it.
            AustinNode anRoot = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());

            // m_alPendingObj is non-null at this point, so _import processes only the queued names
            // and removes each one that succeeds.
            _import(ctx, anRoot, impLogger);
        }
        catch (IOException ie) {
            // Only I/O failures while reading the file are caught and logged here; an
            // AustinException from _import reaches the caller.
            expimpLogger.logError(ctx, "importing Pending Hierarchies");
        }
    }
    
}
