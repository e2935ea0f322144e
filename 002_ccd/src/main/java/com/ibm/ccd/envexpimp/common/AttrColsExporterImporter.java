/*
 * Exports attribute collections as XML entities and rebuilds them from such XML, recording
 * collections that fail to import so they can be retried later. _export walks every collection id
 * and name, filters them by the requested names, and writes each one through writeAttrColsToXML.
 * _import reads each entity node and calls buildAttrColsFromXML, which saves or updates the group
 * and then links spec nodes or whole dynamic specs. importPendingObjects fills alPendingObjList
 * from the environment's pending list and reads the source file before calling _import, so that
 * loop handles only those names and removes successes instead of adding failures. Each entry point
 * sets expimpLogger first, and the private helpers log through it.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.IdName;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.IAttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
* Handles AttributeCollection export and import.
*/
public class AttrColsExporterImporter extends AbstractExporterImporter{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. " +
        "(C) Copyright Examplesoft Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
        "GSA ADP Schedule Contract with Examplesoft Corp.";
    
    private static Logger logger = Logger.getLogger(AttrColsExporterImporter.class.getName()); 

  private static final String XML_ATTR_COLS       = "AttributeCollections";
  /**
   * The entity element name comes from the export type's db value, and the same value keys this
   * type's entries in the environment pending list.
   */
  private static final String XML_ATTR_COL        = ExportTypeEnum.ATTR_COLS_ENUM.db;
  private static final String XML_NAME            = "Name";
  private static final String XML_TYPE            = "Type";
  private static final String XML_DESCRIPTION     = "Description";
  private static final String XML_LOCALES         = "Locales";
  private static final String XML_VALUE           = "Value";
  private static final String XML_SPEC_LIST       = "SpecList";
  private static final String XML_SPEC            = "Spec";
  private static final String XML_ATTR            = "Attr";
  private static final String XML_DYNAMIC         = "Dynamic";
  
  /**
   * Assigned at the start of _import, _export and importPendingObjects; the private write and
   * build helpers log through it, so they rely on one of those having run first.
   */
  private ExportImportLogger expimpLogger;  
  /**
   * Null during a normal import; importPendingObjects fills it with the pending collection names,
   * and while it is non-null _import works in retry mode.
   */
  private ArrayList alPendingObjList = null;
  
  
  /**
   * Name of the group element that wraps all collection entities.
   */
  protected String getExportImportType(){
    return XML_ATTR_COLS;
  }
  
  /**
   * Name of the element written for, and read back as, one collection.
   */
  protected String getEntityType(){
    return XML_ATTR_COL;
  }
  /**
  * Import attribute collections
  * @param anRoot the root XML node
  */
  protected void _import(AustinContext ctx, 
                        AustinNode anRoot, 
                        ExportImportLogger impLogger) throws AustinException {
      
      // Kept in the field so buildAttrColsFromXML logs through the same logger.
      expimpLogger = impLogger;
      
      AustinNode[] attrCols = anRoot.getNodes(XML_ATTR_COL);
      String sAttrColsName = null;
      
      // Progress numbering starts at one and advances only on successful imports, so failed
      // collections do not move the counter.
      int nCurrCount = 1;
      int nTotalCount = 0;
      // In retry mode the total is the number of pending names rather than all nodes in the file;
      // for example, a file with 10 collections and 3 pending shows progress as 1 of 3 up to 3 of
      // 3.
      if (alPendingObjList != null){ 
        nTotalCount = alPendingObjList.size();
      }
      else {
        nTotalCount = attrCols.length;
      }
      for( int i = 0; i < attrCols.length; i++) {
            
          sAttrColsName = attrCols[i].getValue(XML_NAME);
          
          // In retry mode, nodes whose name is not pending were already imported and are skipped.
          if (alPendingObjList != null){
            if (!alPendingObjList.contains(sAttrColsName)){
              // skip this object
              continue;
            }
          }
          ctx.getPerfLog().beginIteration("AttributeCollection Import: [" + sAttrColsName + "]");
          if (buildAttrColsFromXML(ctx, attrCols[i])){
            // A successful retry removes the collection from the environment's pending list for
            // this type.
            if (alPendingObjList != null){
              // successfully processed this object
              // remove it from Env pending list
              m_envPendingObjects.removeObjectFromList(ExportTypeEnum.ATTR_COLS_ENUM.db, 
                    new PendingImportObjInfo("filename is not important", 
                          sAttrColsName));
            }
            expimpLogger.logMessage(ctx, "imported [" + sAttrColsName + "]", nCurrCount++, nTotalCount);
          }
          else {
            // A failure in a normal import records the current file and name so
            // importPendingObjects can retry it later; in retry mode the name is already listed,
            // so nothing is added.
            if (alPendingObjList == null){
              // add object to Env pending list...
              // will try again next time
              m_envPendingObjects.addObject(ExportTypeEnum.ATTR_COLS_ENUM.db,
                    new PendingImportObjInfo(m_sFileName, sAttrColsName));
            }
            expimpLogger.logError(ctx, "importing [" + sAttrColsName + "]");
          }
          ctx.getPerfLog().endIteration("AttributeCollection Export: [" + sAttrColsName + "]");
      }
      
      return;
  }
  /*
   * Export the named attribute collections ("*" exports all) to XML
   */
  protected void _export(AustinContext ctx, 
                        Writer writer,
                        Collection colNames, 
                        ExportImportLogger expLogger) throws AustinException {
      expimpLogger = expLogger;
      
      
      // A "*" anywhere among the names selects every collection, and any other names given
      // alongside it are ignored.
      boolean bExportAll = colNames.contains("*");
      
      // Stays true unless at least one collection is written successfully.
      abortXML = true;
      IAttrGroupDataGatherer attrGroupDataGatherer = new AttrGroupDataGatherer(ctx);
      
      Set idNames = attrGroupDataGatherer.getAllAttrGroupIdName();
      // A null or empty set ends the export with an info message and writes no entities.
      if ( (idNames == null) || (((idNames != null) && (idNames.size() == 0 )))){
          expimpLogger.logInfo(ctx, "No Attribute Collections defined");
          return;
      }
      // When names are given, the total is the number of requested names, even if some of them do
      // not exist.
      int nTotalCount = (bExportAll ? idNames.size() : colNames.size());
      
      
      int nCurrCount = 1;
      ArrayList alValidObjs = new ArrayList();
      IdName idName = null;
      Iterator idNameIter = idNames.iterator();
      while (idNameIter.hasNext()){
        try {
            idName = (IdName)idNameIter.next();
            if (bExportAll){
              // do nothing
            }
            else {
                // Matched names are recorded for the invalid-name check after the loop; unmatched
                // collections are passed over.
                if (colNames.contains(idName.getName())){
                    alValidObjs.add(idName.getName());
                }
                else {
                    continue;
                }
            }
            
            // Collections whose name contains the generated-default prefix are never exported; in
            // selective mode they were already recorded as valid, so they are not reported as
            // invalid names.
            if (idName.getName().indexOf("Generated Default Core Collection for ") != -1){
              // skip this object
              expimpLogger.logInfo(ctx, "skipping export of [" + idName.getName() + "]");
              continue;
            }
            ctx.getPerfLog().beginIteration("AttributeCollection Export: [" + idName.getName() + "]");
            // The counter advances only on a successful write.
            if (writeAttrColsToXML(ctx, writer, idName)) {
                expimpLogger.logMessage(ctx, "exported [" + idName.getName() + "]", nCurrCount++, nTotalCount);
                abortXML = false;
            } else {
                expimpLogger.logError(ctx, "exporting [" + idName.getName() + "]");
            }
            ctx.getPerfLog().endIteration("AttributeCollection Export: [" + idName.getName() + "]");
            
        } catch (AustinException  e) {
            expimpLogger.logError(ctx, "exporting [" + idName.getName() + "]");
        }
      }
    

      // Each requested name that matched no existing collection is reported; for example,
      // requesting "A" and "B" when only "A" exists logs "B" as invalid.
      if (!bExportAll){
            String sAttrColName = null;
            Iterator colNameIter = colNames.iterator();
            while (colNameIter.hasNext()){
              sAttrColName = (String)colNameIter.next();
              if (!alValidObjs.contains(sAttrColName)){
                expimpLogger.logError(ctx, "Invalid AttributeCollection name [" + sAttrColName + "]");
              }
            }
      }
       
      return;
    
  }
/*
 * used for out-of-order importing
 * supports importing all PendingImportObjInfo objects for a given environment
 */
  public void importPendingObjects(AustinContext ctx, 
                                   EnvObjectContainer pendingObjects, 
                                   ExportImportLogger impLogger) throws AustinException {
      try {
          expimpLogger = impLogger;
          // A null iterator means nothing of this type is pending, and the method returns without
          // touching alPendingObjList.
          Iterator pendingIter = pendingObjects.getObjIterator(ExportTypeEnum.ATTR_COLS_ENUM.db);
          if (pendingIter == null){
            return;
          }
          alPendingObjList = new ArrayList();
          int nCount = 0;
          String sFileName = null;
          // Every pending name goes into the filter list, but only the first object's file path is
          // kept, so all pending collections are read from that one file.
          while (pendingIter.hasNext()){
              PendingImportObjInfo pendingImportObjInfo = (PendingImportObjInfo)pendingIter.next();
               alPendingObjList.add(pendingImportObjInfo.sObjName);
               if (nCount == 0){
                 // save the file path from the first object
                 // all pending objects come from same file
                 sFileName = pendingImportObjInfo.sFilePath;
                 nCount++;
               }
          }
          
          AustinReader reader = new AustinReader (sFileName);
          
          // The whole file is parsed and its document element becomes the root that _import scans.
          AustinNode anRoot = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());

          // Because alPendingObjList is now non-null, _import skips non-pending nodes and clears
          // successes from the pending list.
          _import(ctx, anRoot, impLogger);
          
      }
      catch (IOException ioe){
            // IO errors while opening or reading the file are logged rather than thrown.
            expimpLogger.logError(ctx, " An IO Error has occured "); 
      }   
  }
    /**
     * Returns false only when writing fails with an IOException; other AustinExceptions propagate
     * to the catch in _export.
     */
    private boolean writeAttrColsToXML(AustinContext ctx, Writer writer, IdName idName){
        boolean bSuccess = false;
        try {
            writeEntityHeader(writer);
            IAttrGroupDataGatherer attrGroupDataGatherer = new AttrGroupDataGatherer(ctx);
            IAttrGroup attrGroup = attrGroupDataGatherer.getById(idName.getId());
            String sAttrColsName = idName.getName();
            writeEntityAttribute(writer, XML_NAME, sAttrColsName);
            String sAttrColsType = attrGroup.getType().toString(ctx);
            writeEntityAttribute(writer, XML_TYPE, sAttrColsType);
            String sAttrColsDescription = attrGroup.getDescription();
            writeEntityAttribute(writer, XML_DESCRIPTION, StringUtils.checkString(sAttrColsDescription, ""));
            // Locales come from the latest version and are written as language_country; for
            // example, Locale("en","US") becomes "en_US", while a locale without a country becomes
            // "en_".
            Set attrColsLocales = attrGroupDataGatherer.getLocalesFromDb( idName.getId(), Const.MAX_VERSION);
            if ((attrColsLocales != null) && (attrColsLocales.size() != 0)){
                 Locale tmpLocale = null;
                 writeGroupHeader(writer, XML_LOCALES);
                 Iterator localeIter = attrColsLocales.iterator();
                 while (localeIter.hasNext()){
                     tmpLocale = (Locale)localeIter.next(); 
                     writeEntityAttribute(writer, XML_VALUE, tmpLocale.getLanguage() + "_" + tmpLocale.getCountry());
                 }
                writeGroupFooter(writer, XML_LOCALES);
            }
            // handle all the specs
            Set specIds = attrGroupDataGatherer.getSpecNodeIdSet(idName.getId(), Const.MAX_VERSION);
            
            // handle dynamic specs
            int [] nDSpecIds = attrGroupDataGatherer.getDynamicSpecIdsForVersion(idName.getId(),
                                                                                Const.MAX_VERSION);
            // Dynamic spec ids are joined with a leading and a trailing comma; for example, ids 5
            // and 12 give ",5,12,", so the later search for ",5," cannot match 15 or 51.
            String sDSpecIdStr = "";
            if (nDSpecIds != null && nDSpecIds.length != 0){
                StringBuffer sbDSpecIdStr = new StringBuffer(",");
                for (int i = 0; i < nDSpecIds.length; i++){
                   sbDSpecIdStr.append(nDSpecIds[i] + ",");
                }
                sDSpecIdStr = sbDSpecIdStr.toString();
            }                                                           
            // When there are no spec/node pairs, no SpecList element is written, even if dynamic
            // specs exist.
            if ( (specIds != null) && (specIds.size() != 0)){
                SpecNodeId specNodeId = null;
                Vector vSpecIds = new Vector();
                int nSpecId = -1;
                ISpec spec = null;
                String sSpecName = null;
                String [][] res = null;
                writeGroupHeader(writer, XML_SPEC_LIST);
                Iterator specIdIter = specIds.iterator();
                while (specIdIter.hasNext()){
                    specNodeId = (SpecNodeId)specIdIter.next();
                    nSpecId = specNodeId.getSpecId();
                    // Several spec/node pairs can share a spec id, so vSpecIds, which holds ids as
                    // strings, ensures each spec is written only once.
                    if (!vSpecIds.contains(nSpecId + "")){
                        vSpecIds.add(nSpecId + "");
                        spec = ctx.getCatalogMgr().getSpecById(nSpecId);
                        sSpecName = spec.getName();
                        writeGroupHeader(writer, XML_SPEC, sSpecName);
                        // dynamic spec
                        if (sDSpecIdStr.indexOf("," + nSpecId + ",") != -1){
                             writeEntityAttribute(writer, XML_DYNAMIC, "true");
                             writeGroupFooter(writer, XML_SPEC);
                             continue;
                        }
                        
                        // The query returns rows for this spec within the collection at the latest
                        // version; column 0 is written as the attribute name, and column 2 decides
                        // the Dynamic flag.
                        IQuery q = ctx.getDBContext().newQuery(
                                    SQLConstJava.attributeGroupServerGetAttrsForSpecQuery(nSpecId,
                                                idName.getId(),
                                                Const.MAX_VERSION, "N"));
                     
	                 	res = (String[][])q.execute();
                        
                        for (int j = 0; j < res.length; j++){
                               // A row named like the spec itself is skipped, so the spec is not
                               // repeated as one of its own attributes.
                               if (res[j][0].equals(sSpecName)){
                                    continue;
                               }
                                writeGroupHeader(writer, XML_ATTR, res[j][0]);
                                // dynamic nodes
                                writeEntityAttribute(writer, XML_DYNAMIC, "" + ( ("L".equals(res[j][2])) ? false : true));
                                writeGroupFooter(writer, XML_ATTR);
                        }
                        writeGroupFooter(writer, XML_SPEC);
                    }
                }
                writeGroupFooter(writer, XML_SPEC_LIST);
            }
            writeEntityFooter(writer);
            // Success is set only after the entity footer has been written.
            bSuccess = true;
        }
        catch (IOException e){
            bSuccess = false;
            expimpLogger.logError(ctx, "exporting [" + idName.getName() + "]");
        }
        return bSuccess;
    }
    /**
    * Builds the attribute collection from XML
    *
    * @param ctx an AustinContext instance.
    * @param an the AustinNode (XML node)
    * @return boolean true if the import was successful
    */
    private boolean buildAttrColsFromXML(AustinContext ctx, AustinNode an){
         // Returns true only after the group is saved and every listed spec and node is linked; on
         // any failure a group created by this call is deleted again.
         boolean bSuccess = false;
         boolean isNewAttrGroup = false;
         AttrGroup attrGroup = null;
         // Each save and link runs under the context transaction, and cleanUp in the finally block
         // always releases it.
         ctx.getDBContext().useTransaction();
         IAttrGroupDataGatherer attrGroupDataGatherer = new AttrGroupDataGatherer(ctx);
        try {
            
            // get the name, type and description
            String sAttrColsName = an.getValue(XML_NAME);
            String sAttrColsType = an.getValue(XML_TYPE);
            String sAttrColsDescription = an.getValue(XML_DESCRIPTION, false);
            String sAttrColsSpecName = null;
            String sAttrColsDynamicSpec = null;
            String sAttrColsDynamicNode = null;
            String sAttrColsNodeName = null;
            ISpec spec = null;
            INode inode = null;
            AustinNode anSpecList = an.getNode(XML_SPEC_LIST, false);
            // Built without an existing id so its id can be checked to decide whether the
            // collection is new.
            attrGroup = new AttrGroup(ctx.getCompanyId(),
                                      sAttrColsName,
                                      AttributeGroupTypeEnum.getEnumFromDbName(sAttrColsType),
                                      sAttrColsDescription);
            // only support import of collections by name
            int existingId = attrGroupDataGatherer.getIdByName(sAttrColsName);
            
            // A new group is created only when no collection has this name and the name is not a
            // generated default; isNewAttrGroup lets a later failure delete it.
            if( ( existingId == Checks.ATTR_GROUP_ID_DEFAULT_VALUE ) &&
                ( attrGroup.getId() == Checks.ATTR_GROUP_ID_DEFAULT_VALUE ) &&
                ( attrGroup.getName().indexOf("Generated Default Core Collection for ") == -1 ) ) {
                attrGroup.setDescription(sAttrColsDescription);
                attrGroup.save(ctx);
                ctx.getDBContext().commit();
                isNewAttrGroup = true;
            }
            else {
                // Otherwise the group is rebuilt with the existing id and saved over it, which
                // updates name, type and description in place.
                attrGroup = new AttrGroup(ctx.getCompanyId(),
                                          existingId,
                                          sAttrColsName,
                                          AttributeGroupTypeEnum.getEnumFromDbName(sAttrColsType),
                                          sAttrColsDescription);
                attrGroup.save(ctx);
                ctx.getDBContext().commit();
            }
            // Without a SpecList the collection is saved with no spec members.
            if (anSpecList != null){
                AustinNode aanSpecs[] = anSpecList.getNodes(XML_SPEC);
               
                for (int n = 0; n < aanSpecs.length; n++){
                    // get the spec that this attribute belongs to
                    sAttrColsSpecName = aanSpecs[n].getValue("@name", false, true);
                    spec = null;
                    // If the name lookup returns null or throws, the finally block logs the spec
                    // as not found and returns false, which also discards any thrown exception;
                    // the outer finally then deletes a newly created group.
                    try{
                     spec = ctx.getCatalogMgr().getSpecByName( sAttrColsSpecName, ctx.getCompanyId());
                    }
                    finally {
                      if (spec == null){
                          expimpLogger.logError(ctx, "Spec [" + sAttrColsSpecName + "] not found ");
                          return false;
                      }
                    }
                    
                    // dynamic spec check
                    sAttrColsDynamicSpec = aanSpecs[n].getValue("Dynamic", false);
                    // The presence of a Dynamic child marks the whole spec as dynamic; its value
                    // is not checked.
                    if (sAttrColsDynamicSpec == null){
                        // static Spec processing
                        AustinNode aanSpecAttrs[] = aanSpecs[n].getNodes(XML_ATTR);
                        
                        for (int nn = 0; nn < aanSpecAttrs.length; nn++){
                             // get the node that this attribute belongs to
                             sAttrColsNodeName = aanSpecAttrs[nn].getValue("@name", false, true);
                             // The node is looked up by the path made of the spec name and the
                             // node name, joined with a slash.
                             inode = spec.getINode(spec.getName() + "/" + sAttrColsNodeName);
                             // In a normal import a missing node fails the whole collection; in
                             // retry mode no failure is returned at this point.
                             if (inode == null){
                                if (alPendingObjList == null){
                                    expimpLogger.logError(ctx, " Node [" + sAttrColsNodeName + "] " + 
                                                               " not found in Spec [" + spec.getName() + "] "); 
                                    return false;
                                }
                             }
                             sAttrColsDynamicNode = aanSpecAttrs[nn].getValue("Dynamic");
                             // Each Attr must carry a Dynamic child; "true" adds a dynamic
                             // grouping node, and any other value adds a static spec/node pair.
                             if (sAttrColsDynamicNode.equals("true")){
                                attrGroupDataGatherer.addDynamicGroupingNode(attrGroup.getId(),
                                                                             spec.getId(),
                                                                             inode.getId(), true);
                             }
                             else {
                                // static node
                                attrGroupDataGatherer.add(attrGroup.getId(),
                                                          new SpecNodeId(spec.getId(), inode.getId()),
                                                          true);
                                
                             }
                        }
                    } 
                    else {
                        // Dynamic Spec
                        attrGroupDataGatherer.addDynamicSpec(attrGroup.getId(), spec.getId(), true);
                    }
                }
                // All spec and node links are committed together after the loop.
                ctx.getDBContext().commit();
            }
            bSuccess = true;
            return true;     
        }
        catch (Exception e) {
               ctx.getDBContext().rollback();
               expimpLogger.logError(ctx, "importing attribute collection: " + e);
               bSuccess = false;
        }
        finally {
             // This also covers the early returns for a missing spec or node, since bSuccess is
             // still false when they leave.
             if (!bSuccess) {
                if (isNewAttrGroup) {
                    try {
                        attrGroupDataGatherer.delete(attrGroup.getId());
                        ctx.getDBContext().commit();
                    }
                    catch (Exception ee) {
                        ctx.getDBContext().rollback();
                    }
                }
            }
            ctx.getDBContext().cleanUp();
        }
        // Reached only after the catch block, so the result here is always false.
        return bSuccess;
    }
}
