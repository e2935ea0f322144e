/*
 * Exports and imports mappings between pairs of category trees as XML entities, one entity per
 * source/destination tree pair. On export, _export resolves each requested name pair, or every id
 * pair from the company query when "*" is requested. It hands each pair to ExportHierMap, which
 * builds the entity with writeHierMapToXML and clears abortXML once any entity is written. On
 * import, _import reads the entity nodes and applies each one through buildHierMapFromXML inside a
 * database transaction. Failures are queued in the shared pending container under the key
 * "source*destination"; importPendingObjects later rereads the file and reruns _import, limited to
 * those keys, through alPendingObjList. The expimpLogger and alPendingObjList fields carry the
 * state between these calls.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.common.CategoryTreeMap;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides service for exporting and importing 
 * hierarchy maps for a given "companyId" to and from an XML file
 * 
 */
public class HierarchyMapsExporterImporter extends AbstractExporterImporter
{
    public static final String copyright = 
        "Licensed Material - Property of Sample Vendor , 5724-I68." +
        " (C) Copyright Sample Vendor 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with " +
        "Sample Vendor.";

    private static Logger logger = 
        Logger.getLogger(HierarchyMapsExporterImporter.class.getName());

    /**
     * XML_HIERMAPS is what getExportImportType reports; XML_HIERMAP is the per-entity node name
     * and also the type key in the pending-object container, so both sides of the round trip and
     * the retry queue agree on it.
     */
    private static final String XML_HIERMAPS = "HierarchyMap";
    private static final String XML_HIERMAP = ExportTypeEnum.HIERARCHYMAPS_ENUM.db;
    /**
     * These four names are written by writeHierMapToXML and read back by buildHierMapFromXML, so
     * renaming one breaks import of files already exported.
     */
    private static final String XML_SRC_HIERTREE = "SourceHierarchyTree";
    private static final String XML_DST_HIERTREE = "DestinationHierarchyTree";
    private static final String XML_SRC_HIER = "SourceHierarchy";
    private static final String XML_DST_HIER = "DestinationHierarchy";
    
    /**
     * Reassigned at the start of every import and export entry point, so it always refers to the
     * logger of the run in progress.
     */
    private ExportImportLogger expimpLogger;
    /**
     * Null means a full import of every entity in the file; once importPendingObjects sets it,
     * _import only handles the listed "source*destination" keys. It is not reset afterwards, so
     * later _import calls on the same instance are filtered too.
     */
    private ArrayList alPendingObjList = null;
    
    protected String getExportImportType()
    {
        return XML_HIERMAPS;
    }
    

    /* (non-Javadoc)
     * @see com.ibm.ccd.envexpimp.common.AbstractExporterImporter#getEntityType()
     */
    protected String getEntityType() {
        return XML_HIERMAP;
    }

    /* (non-Javadoc)
     * @see com.ibm.ccd.envexpimp.common.AbstractExporterImporter#importPendingObjects(com.ibm.ccd.common.context.AustinContext, com.ibm.ccd.envexpimp.common.EnvObjectContainer, com.ibm.ccd.envexpimp.utils.ExportImportLogger)
     */
    public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects, ExportImportLogger impLogger)
        throws AustinException {    
        
            // Retry path: collects the pending keys, takes one file path, parses that file and
            // reruns _import with the filter in place.
            try {
                    
                expimpLogger = impLogger;
        
                //get the iterator from the pending Objects for hier maps                
           
                Iterator i = pendingObjects.getObjIterator(ExportTypeEnum.HIERARCHYMAPS_ENUM.db);
                // A null iterator means nothing of this type is pending, so it returns before
                // alPendingObjList is touched.
                if(i == null){
                    return;
                }
                   
                //prepare the list of these objects 
                alPendingObjList = new ArrayList();
               
                //prepare the file name
                int nCount = 0;
                
                String sFileName = null;
                
                while(i.hasNext()){
                    PendingImportObjInfo pendingImportObjInfo = (PendingImportObjInfo)i.next();
                    //collect the names of the pending objects
                    alPendingObjList.add(pendingImportObjInfo.sObjName);
                    
                    // Only the first pending entry's file path is kept, so every pending hierarchy
                    // map is read back from that one file.
                    if(nCount == 0){
                        //get the name of the file used for import
                        sFileName = pendingImportObjInfo.sFilePath;                        
                        nCount++;
                    }
                }
                                
                //call the helper import for hier maps, which then imports the pending ones only
                AustinReader reader = new AustinReader(sFileName);
                // The whole document is parsed and its root handed to _import, which picks the
                // entity nodes by name.
                AustinNode anRoot = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());
                _import(ctx, anRoot, impLogger);
        }
        catch(IOException ioe){
            // Only IO failures are caught and logged here; an AustinException from _import still
            // reaches the caller.
            expimpLogger.logError(ctx, " An IO Error has occured ");            
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ccd.envexpimp.common.AbstractExporterImporter#_import(com.ibm.ccd.common.context.AustinContext, com.ibm.ccd.common.util.AustinNode, com.ibm.ccd.envexpimp.utils.ExportImportLogger)
     */
    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException {

        // Progress logging below uses this logger, not the one from any earlier run.
        expimpLogger = impLogger;
        
        // Retrieve the child nodes
        AustinNode[] aan = anRoot.getNodes(XML_HIERMAP);
        String sHierMapName = null;
        
        // nCurrCount is 1-based and only advances on success. In filtered mode the total is the
        // pending count: with 5 entities in the file and 2 pending, the messages read 1 of 2 and 2
        // of 2.
        int nCurrCount = 1;
        int nTotalCount = 0;

        if(alPendingObjList != null) {
            nTotalCount = alPendingObjList.size();
        }else{
            nTotalCount = aan.length;
        }
        
        
        String sSrcHierTreeName = null;
        String sDstHierTreeName = null;
        
        for (int i = 0; i < aan.length; i++) {
                sSrcHierTreeName = aan[i].getValue(XML_SRC_HIERTREE);
                sDstHierTreeName = aan[i].getValue(XML_DST_HIERTREE);
                
                // The display name joins the tree names with two spaces, while the pending key
                // joins them with "*". For trees "Colors" and "Sizes" this gives "Colors  Sizes"
                // for logs and "Colors*Sizes" for the queue.
                sHierMapName = (new StringBuffer()).append(sSrcHierTreeName).append("  ").append(sDstHierTreeName).toString();
                
                //if this hierarchy mapping is not there in the pending object list,don't import it!
                if((alPendingObjList != null) && !alPendingObjList.contains(new StringBuffer().append(sSrcHierTreeName).append("*").append(sDstHierTreeName).toString())){
                    // Entities whose key is not pending are skipped before a perf iteration is
                    // opened, so begin and end stay paired.
                    continue;
                }
                
                ctx.getPerfLog().beginIteration((new StringBuffer()).append("HierarchyMap Import: [").append(sHierMapName).append("]").toString());
                
                // On success in filtered mode, the entity leaves the pending container so it is
                // not retried again.
                if (buildHierMapFromXML(ctx, aan[i])) {
                        
                        if(alPendingObjList != null){
                            
                            // The removal matches on the "source*destination" key built the same
                            // way as when it was queued.
                            m_envPendingObjects.removeObjectFromList(ExportTypeEnum.HIERARCHYMAPS_ENUM.db, new PendingImportObjInfo( "filename is not important", (new StringBuffer()).append(sSrcHierTreeName).append("*").append(sDstHierTreeName).toString()));
                        }   
                        // The counter is post-incremented here, so a failed entity does not use up
                        // a progress number.
                        expimpLogger.logMessage(ctx, (new StringBuffer()).append("imported [").append(sHierMapName).append("]").toString(), nCurrCount++, nTotalCount);
                } else {
                
                    //don't add to pending objects if it is in pending objects list
                    if(alPendingObjList == null){
                        // A failure during a full import is queued with the current file name for
                        // a later retry. During a retry it is already queued and, since it is not
                        // removed, it stays there.
                        m_envPendingObjects.addObject(ExportTypeEnum.HIERARCHYMAPS_ENUM.db, new PendingImportObjInfo(m_sFileName, (new StringBuffer()).append(sSrcHierTreeName).append("*").append(sDstHierTreeName).toString()));
                    }
                    expimpLogger.logError(ctx, (new StringBuffer()).append("importing [").append(sHierMapName).append("]").toString());
                }
                ctx.getPerfLog().endIteration((new StringBuffer()).append("HierarchyMap Import: [").append(sHierMapName).append("]").toString());
        }
    }
    
    /**
     * colNames holds single-entry HashMaps from source tree name to destination tree name. It must
     * contain at least one map, because the first one is read to test for the "*" key that means
     * export everything.
     */
    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger) throws AustinException {

        expimpLogger = expLogger;
        HashMap hmColNames = null;    
        Iterator it = colNames.iterator();        
        hmColNames = (HashMap)it.next();
        
        boolean bExportAll = hmColNames.containsKey("*");
        
        ICategoryTreeMap categoryTreeMap = null;
        ICategoryTree srcHier = null;
        ICategoryTree dstHier = null;
        
        // Each row gives a source tree id at index 0 and a destination tree id at index 1, as
        // strings, for the current company.
        String[][] allMyMaps = QueryExec.getCcmByCompany(ctx, ctx.getCompanyId(), Const.MAX_VERSION, Const.MAX_VERSION);
        
        // When no mappings exist, it returns before abortXML is set.
        if(allMyMaps == null || allMyMaps.length == 0){
            expimpLogger.logInfo(ctx, " No Hierarchy Mapping defined");
            return;
        }
        
        // The total is every row or the number of requested pairs. A skipped invalid pair does not
        // advance nCurrCount: with pairs A, bad B and C, the messages read 1 of 3 and 2 of 3.
        int nTotalCount = (bExportAll)? allMyMaps.length: colNames.size();
        int nCurrCount = 1;

        // Stays true unless ExportHierMap writes at least one entity.
        this.abortXML = true;
                    
        if (!bExportAll){
            
            Iterator itr = colNames.iterator();  
            
            while(itr.hasNext()){
                
                HashMap hm = (HashMap)itr.next();
                
                // Only the first entry of each map is used as the source/destination pair.
                Map.Entry entry = (Map.Entry)hm.entrySet().iterator().next();  
                
                
                srcHier = null;
                dstHier = null;
                
                // A name with no matching tree gives null; the pair is logged and skipped.
                srcHier = ctx.getCatalogMgr().getCategoryTreeByName((String)entry.getKey() );
                dstHier = ctx.getCatalogMgr().getCategoryTreeByName((String)entry.getValue());
                
                if(srcHier == null){
                    expimpLogger.logError(ctx, new StringBuffer().append("Invalid Source Hierarchy name [").append(entry.getKey()).append("]").toString());
                    continue;
                }
                if(dstHier == null){
                    expimpLogger.logError(ctx, new StringBuffer().append("Invalid Destination Hierarchy name [").append(entry.getValue()).append("]").toString());
                    continue;
                }
                
                ExportHierMap(ctx, writer, srcHier, dstHier, nCurrCount++, nTotalCount);
            }            
        }        
        else{
            
            for(int i = 0; i < allMyMaps.length; i++){
                
                // The ids come from string columns and are parsed to int before the lookup by id.
                srcHier = ctx.getCatalogMgr().getCategoryTreeById(Integer.parseInt(allMyMaps[i][0]));
                dstHier = ctx.getCatalogMgr().getCategoryTreeById(Integer.parseInt(allMyMaps[i][1]));
                
                ExportHierMap(ctx, writer, srcHier, dstHier, nCurrCount++, nTotalCount);
            }
        }
    }

    /**
     * Exports one pair inside its own perf iteration. The incremented nCurrCount is local, so the
     * caller's counter drives the numbering.
     */
    private void ExportHierMap(AustinContext ctx, Writer writer, ICategoryTree srcHier, ICategoryTree dstHier, int nCurrCount, int nTotalCount) {
    
        String sHierMapName = new StringBuffer().append(srcHier.getName()).append("  ").append(dstHier.getName()).toString();
        ctx.getPerfLog().beginIteration((new StringBuffer()).append("HierarchyMap Export: [").append(sHierMapName).append("]").toString());
        if(writeHierMapToXML(ctx, writer, srcHier, dstHier)) {
            expimpLogger.logMessage(ctx, (new StringBuffer()).append("exported [").append(sHierMapName).append("]").toString(), nCurrCount++, nTotalCount);
            // The first successful entity clears abortXML, and later failures do not set it back.
            this.abortXML = false;
        }else{
            expimpLogger.logError(ctx, (new StringBuffer()).append("exporting [").append(sHierMapName).append("]").toString());            
        }
        ctx.getPerfLog().endIteration((new StringBuffer()).append("HierarchyMap Export: [").append(sHierMapName).append("]").toString());
    }

    /**
     * Writes one entity with both tree names as attributes. Then, for each mapped source category,
     * a SourceHierarchy group holds its DestinationHierarchy paths. Any exception is logged and
     * returns false; nothing of that entity is written to the writer.
     */
    private boolean writeHierMapToXML(AustinContext ctx, Writer writer, ICategoryTree srcHier, ICategoryTree dstHier) {       
        boolean bSuccess = false;
        
        try {
            // The entity is built in memory first so that an exception partway leaves the writer
            // untouched.
            StringWriter sw = new StringWriter();
            writeEntityHeader(sw);
            
            writeEntityAttribute(sw, XML_SRC_HIERTREE, srcHier.getName());
            writeEntityAttribute(sw, XML_DST_HIERTREE, dstHier.getName());
            
            ICategoryTreeMap map = srcHier.getCategoryTreeMap(dstHier);
            ICategory cat = null;
            List lFullpaths = null;
            StringBuffer sbFullpath = null;
            
            Iterator i = map.getSrcCategoryIdSet().iterator();
            
            while(i.hasNext()){
                            
                // Source category ids from the map are passed through Checks.checkCategoryId as
                // strings before the category is looked up.
                int catid = Checks.checkCategoryId(((Integer)i.next()).toString());            
                cat = srcHier.getCategory(catid);            
                // Element 1 of every tuple is appended in order with nothing between them. Import
                // resolves the result with getCategoryByPath and "/", so the two sides must keep
                // the same separator.
                lFullpaths = cat.getFullDisplayPathsAndRawPathsSorted( ctx.getCategoryDisplayPathDelimiter(), "/", "/");
                
                sbFullpath = new StringBuffer();
                
                for(int m = 0; m < lFullpaths.size(); m++){
                    String[] tuple = (String[])lFullpaths.get(m);
                    
                    sbFullpath.append(tuple[1]);
                }
                
                // The source path becomes the group's name, which import reads back as the "@name"
                // attribute.
                writeGroupHeader(sw, XML_SRC_HIER, sbFullpath.toString());
                
                //get the value hierarchies from the source hierarchy
                MultiTypeList dstIdArrayList = map.getDstCategoryIdList(catid);
                
                // A source category with no destination ids still yields an empty group.
                if((dstIdArrayList != null) && (dstIdArrayList.size() != 0)){
                
                    for(int j = 0; j < dstIdArrayList.size(); j++){
                        
                        cat = dstHier.getCategory(dstIdArrayList.getInt(j));               
                        lFullpaths = cat.getFullDisplayPathsAndRawPathsSorted( ctx.getCategoryDisplayPathDelimiter(), "/", "/");
                        
                        sbFullpath = new StringBuffer();
                        
                        for(int m = 0; m < lFullpaths.size(); m++){
                            String[] tuple = (String[])lFullpaths.get(m);
                            sbFullpath.append(tuple[1]);
                        }
                        // Each destination path is written as its own DestinationHierarchy value
                        // under the current source group.
                        writeEntityAttribute(sw, XML_DST_HIER, sbFullpath.toString());
                    }
                }
                
                writeGroupFooter(sw, XML_SRC_HIER);
            }            
            writeEntityFooter(sw);
            // The buffered entity reaches the real writer only here, after it is complete.
            writer.write(sw.toString());
            bSuccess = true;
        }
        catch (Exception e) {
            logger.error(new StringBuffer().append(" Error while exporting Hierarchy Map ").append(e)
                .toString());
            bSuccess = false;
        }
        return bSuccess;
    }
    
    /**
     * Resolves both trees by name, loads their map, then sets and commits the destination list for
     * each SourceHierarchy group. It returns false if a tree or category is not found or if
     * anything throws.
     */
    private boolean buildHierMapFromXML(AustinContext ctx, AustinNode an) {

        boolean bSuccess = false;        
        
        // The transaction opened here is always released by cleanUp in finally, including on early
        // returns.
        ctx.getDBContext().useTransaction();        
        
        try {
            
            String sSrcHierTreeName = null;
            String sDstHierTreeName = null;
            String sSrcHierName = null;
            String sDstHierName = null;
    
            CategoryTreeMap hierTreeMap = null;
            ICategoryTree srcHierTree = null;
            ICategoryTree dstHierTree = null;
            ICategory srcHier = null;
            ICategory dstHier = null;
            
            AustinNode[] anSrcHierNodes = null;
            AustinNode[] anDstHierNodes = null;

            sSrcHierTreeName = an.getValue(XML_SRC_HIERTREE);
            sDstHierTreeName = an.getValue(XML_DST_HIERTREE);
            
            srcHierTree = ctx.getCatalogMgr().getCategoryTreeByName(sSrcHierTreeName);
            if(srcHierTree == null){
                expimpLogger.logInfo(ctx, new StringBuffer().append("Hierarchy [").append(sSrcHierTreeName).append("] not found").toString());
                return false;
            }
            
            dstHierTree = ctx.getCatalogMgr().getCategoryTreeByName(sDstHierTreeName);
            if(dstHierTree == null){
                expimpLogger.logInfo(ctx, new StringBuffer().append("Hierarchy [").append(sDstHierTreeName).append("] not found").toString());
                return false;
            }
            
            //Get the map
            hierTreeMap = CategoryTreeMap.getMap(ctx, srcHierTree, dstHierTree, Const.MAX_VERSION);
            
            anSrcHierNodes = an.getNodes(XML_SRC_HIER);
            
            for(int j = 0; j < anSrcHierNodes.length; j++){
                
                //now create the array list of dstHier objects
                ArrayList alDstHier = new ArrayList();
                
                // The source path is read from the group's "@name" attribute, which export wrote
                // as the group header value.
                sSrcHierName = anSrcHierNodes[j].getValue("@name", false, true);                 
                
                srcHier = null;
                
                // A lookup that throws is treated the same as one that returns null: it is logged
                // and the method returns false.
                try{
                    srcHier = srcHierTree.getCategoryByPath(sSrcHierName, "/");
                }
                catch(Throwable t){
                    expimpLogger.logInfo(ctx, new StringBuffer().append("Source Hierarchy [").append(sSrcHierName).append("] not found").toString());
                    return false;
                }
                
                if(srcHier == null){
                    expimpLogger.logInfo(ctx, new StringBuffer().append("Source Hierarchy [").append(sSrcHierName).append("] not found").toString());
                    return false;
                }                
                anDstHierNodes = anSrcHierNodes[j].getNodes(XML_DST_HIER);
                for(int k = 0; k < anDstHierNodes.length; k++){
                    // Each DestinationHierarchy node's value is a full path resolved in the
                    // destination tree with "/".
                    sDstHierName = anDstHierNodes[k].getValue();
                    
                    dstHier = null;
                    
                    try{
                        dstHier = dstHierTree.getCategoryByPath(sDstHierName, "/");
                    }
                    catch(Throwable t){
                        expimpLogger.logInfo(ctx, new StringBuffer().append("Destination Hierarchy [").append(sDstHierName).append("] not found").toString());
                        return false;
                    }
                    if(dstHier == null){
                        expimpLogger.logInfo(ctx, new StringBuffer().append("Destination Hierarchy [").append(sDstHierName).append("] not found").toString());
                        return false;
                    }
                    
                    alDstHier.add(dstHier);
                }
                //now push the map into the tree
                hierTreeMap.setMappings(srcHier, alDstHier);
                // Each source group is committed on its own. If a later group fails, the groups
                // before it stay committed, and an exception rolls back only the uncommitted work.
                ctx.getDBContext().commit();
            }
            bSuccess = true;
        }
        catch (Exception e) {
            // Exceptions from the map load or setMappings roll back and are logged, not rethrown.
            ctx.getDBContext().rollback();
            logger.error(new StringBuffer().append(" Error while importing Hierarchy Map ").append(e)
                .toString());
            bSuccess = false;
        }
        finally {
            ctx.getDBContext().cleanUp();
        }
        return bSuccess;
    }
}
