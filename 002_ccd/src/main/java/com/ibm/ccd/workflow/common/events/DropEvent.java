/*
 * Removes a batch of entries from a collaboration area and detaches them from the source container
 * entries they were mapped to. process sets the context and times the work, then calls
 * dropEntries, and logs history only if that returns without throwing. dropEntries reads the CEM
 * mapping rows for the given area entry ids and strips this area's data from each mapped source
 * entry's collab info. It then deletes ESR rows, the mapping rows and the step references, and
 * removes the area's own items or categories. Last, it saves the category tree and deletes the
 * area when it is empty and flagged for deletion. Every query is scoped by the context's company
 * id and by the area or container ids read from the collaboration area.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.db.String2DProcessor;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategorySet;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An event carrying a collaboration area, the area entry ids to drop, a comment and a step, all
 * handed to the superclass constructor.
 */
public class DropEvent
    extends AbstractWorkflowEvent
{
    public DropEvent(ICollaborationArea area, int[] entryIds, String COMMENT, IStepAtPath step)
    {
        super(area, entryIds, COMMENT, step);
        // The type is set here rather than passed in, so every instance of this class is a
        // DROP_ENUM event.
        setEventType(ColAreaEventTypeEnum.DROP_ENUM);
    }
    
    /**
     * Runs the whole drop under one perf-log iteration, which is closed in the finally block on
     * both success and failure.
     */
    public void process(AustinContext ctx) throws AustinException
    {
        String thisFunction = "DropEvent::process()";
        ctx.getPerfLog().beginIteration(thisFunction);
        // Must come before dropEntries, because dropEntries and its helpers read the context
        // through m_ctx rather than through the ctx parameter.
        setContext(ctx);
        try
        {
            // The history entry is written only after dropEntries finishes; any throw skips it and
            // goes to the catch block.
            dropEntries();
            
            //log history
            ColAreaHistory.logColAreaEntryEvent(this);
        }
        catch (Throwable e)
        {
            // Every Throwable, AustinException included, is logged and rethrown wrapped in a new
            // AustinException, so callers see a single exception type.
            logger.error("Exception in DropEvent event handler=", e);
            throw new AustinException(e);
        }
        finally
        {
            ctx.getPerfLog().endIteration(thisFunction);
        }
    }
    
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Returns 0 after a full drop. It returns -1 when there are no ids or no mapping rows, and
     * in those cases nothing is deleted.
     */
    private int dropEntries() throws AustinException
    {
        // Stays -1 on every path except the end of the full drop; a thrown exception means no
        // value is returned at all.
        int retVal = -1;
        
        // The company id and area id scope every mapping, search-result and item query below to
        // this company and this area.
        int companyId = m_ctx.getCompanyId();
        ICollaborationArea ca = getCollaborationArea();
        int caId = ca.getId();
        
        int[] caEntryIds = getEntryIds();
        
        // The source container is used only to filter the source item and category rows whose
        // collab info is rewritten; deletes of the area's own entries use ca.getContainer()
        // instead.
        IContainer srcCtg = ca.getSrcContainer();
        
        // A null or empty id array does no database work and starts no perf iteration, so -1 is
        // returned.
        if (null == caEntryIds || caEntryIds.length < 1)
        {
            logger.debug("No entries to process in DropEvent.");
        }
        else
        {
            
            String thisFunction = "DropEvent::dropEntries";
            // This nested iteration is ended in the finally block below, so it stays paired even
            // when a query throws.
            m_ctx.getPerfLog().beginIteration(thisFunction);
            
            try
            {
                
                //get source entry ids
                String query =
                    new StringBuffer().append("\nSELECT CEM_CA_ENTRY_ID, CEM_SRC_ENTRY_ID FROM TWFL_CEM_COLL_ENTRY_MAPPING \n")
                        .append(" WHERE CEM_CMP_ID = ").append(companyId).append("\n")
                        .append("   AND CEM_CA_ID = ").append(caId).append("\n")
                        .append("   AND ")
                        .append(DelimitedStringTools.fixInStatementMaxExpression(" CEM_CA_ENTRY_ID IN ", caEntryIds, false))
                        .toString();
                
                // Selects the mapping rows for this company and area whose area entry id is in
                // caEntryIds; the helper builds the IN condition from the id array.
                IQuery qry = new Query(m_ctx, query, null);
                qry.setErrMsg("Failed to get entryIds from cem.");
                
                // Each result row holds two ints, [area entry id, source entry id]; for ids {11,
                // 12} the rows might be (11, 501) and (12, default id).
                int[][] res = (int[][])qry.execute(Int2DProcessor.inst());
                if (null == res || res.length < 1)
                {
                    logger.debug("No rows returned for the cem query in DropEvent");
                }
                else
                {
                    //create hashmap here
                    FastIntIntHashMap hmCaEntryIdToSrcEntryId = new FastIntIntHashMap(res.length);
                    // Collects only the source ids that point at a real source entry; these are
                    // the only ids whose collab info is rewritten and whose ESR rows are deleted.
                    FastIntArrayList alSrcEntryIds = new FastIntArrayList();
                    
                    // The "no source entry" marker depends on the container type, item default for
                    // a catalog and category default otherwise. With rows (11, 501) and (12,
                    // default), only 501 is added, but area entry 12 is still deleted later
                    // because the deletes use caEntryIds.
                    int defaultEntryId =
                        (ca.isContainerTypeCatalog()) ? Checks.ITEM_ID_DEFAULT_VALUE : Checks.CATEGORY_ID_DEFAULT_VALUE;
                    
                    for (int rowIndex = 0; rowIndex < res.length; rowIndex++)
                    {
                        int[] row = res[rowIndex];
                        int caEntryId = row[0];
                        int srcEntryId = row[1];
                        
                        if (srcEntryId != defaultEntryId)
                            alSrcEntryIds.add(srcEntryId);
                        
                        hmCaEntryIdToSrcEntryId.put(caEntryId, srcEntryId);
                    }//rows for
                    
                    
                    //now update the source entries for their attr group info
                    m_ctx.getPerfLog().beginIteration("dropEntries::UpdateSrcEntryRows");
                    
                    // Empty when every mapping row points at the default id; then the collab-info
                    // rewrite and the ESR delete are both skipped, while the mapping, step and
                    // entry deletes still run.
                    int[] srcEntryIds = alSrcEntryIds.toNativeArray();
                    if (srcEntryIds != null && srcEntryIds.length > 0)
                    {
                        if (ca.isContainerTypeCatalog())
                        {
                            // Reads the collab info of the mapped items in the source container
                            // for this company; the two version conditions keep only rows whose
                            // version range reaches Const.MAX_VERSION.
                            query =
                                new StringBuffer().append("\nSELECT ITM_ID, ITM_COLLAB_INFO FROM TCTG_ITM_ITEM \n WHERE ")
                                    .append(
                                        DelimitedStringTools.fixInStatementMaxExpression(
                                            " ITM_ID IN ",
                                            srcEntryIds,
                                            false))
                                    .append("\n")
                                    .append("   AND ITM_NEXT_VERSION_ID >= ")
                                    .append(Const.MAX_VERSION)
                                    .append("\n")
                                    .append("   AND ITM_VERSION_ID <= ")
                                    .append(Const.MAX_VERSION)
                                    .append("\n")
                                    .append("   AND ITM_CONTAINER_ID = ")
                                    .append(srcCtg.getId())
                                    .append("\n")
                                    .append("   AND ITM_COMPANY_ID = ")
                                    .append(companyId)
                                    .toString();
                        }
                        else
                        {
                            //category tree
                            query =
                                new StringBuffer()
                                    .append("\nSELECT CAT_ID, CAT_COLLAB_INFO FROM TCTG_CAT_CATEGORY \n WHERE ")
                                    .append(
                                        DelimitedStringTools.fixInStatementMaxExpression(
                                            " CAT_ID IN ",
                                            srcEntryIds,
                                            false))
                                    .append("\n")
                                    .append("   AND CAT_NEXT_VERSION_ID >= ")
                                    .append(Const.MAX_VERSION)
                                    .append("\n")
                                    .append("   AND CAT_VERSION_ID <= ")
                                    .append(Const.MAX_VERSION)
                                    .append("\n")
                                    .append("   AND CAT_CONTAINER_ID = ")
                                    .append(srcCtg.getId())
                                    .toString();
                        }
                        
                        // Category rows are filtered by id, version window and container id only,
                        // with no company condition, unlike the item query.
                        qry = new Query(m_ctx, query, null);
                        qry.setErrMsg("Failed to get collab_info for entryIds.");
                        
                        // String2DProcessor returns the id column as text, which is why the lookup
                        // map below is keyed by strings, not ints.
                        String[][] strRes = (String[][])qry.execute(String2DProcessor.inst());
                        if (null == strRes || strRes.length < 1)
                        {
                            logger.debug("No rows returned for the cem query in DropEvent");
                            // When the collab-info lookup returns no rows, no collab info is
                            // updated, and the ESR, CEM, step and entry deletes below still run.
                        }
                        else
                        {
                            
                            //convert this 2d array into hashmap
                            Map hmEntryIdToCollabInfo = new HashMap(strRes.length);
                            // Maps the id text to its flattened collab info; if an id came back
                            // twice, the later row's value wins.
                            for (int rowIndex = 0; rowIndex < strRes.length; rowIndex++)
                            {
                                String[] row = strRes[rowIndex];
                                String entryId = row[0];
                                String collabInfo = row[1];
                                hmEntryIdToCollabInfo.put(entryId, collabInfo);
                            }//for
                            
                            //now looping over all source entryids (from cem for each ca entryid) and update their
                            //collab info
                            for (int rowIndex = 0; rowIndex < srcEntryIds.length; rowIndex++)
                            {
                                
                                // The lookup key is the decimal text of the int id, for example
                                // 501 becomes "501", matching the text form of the id column read
                                // above.
                                int entryId = srcEntryIds[rowIndex];
                                
                                String strAttributes =
                                    (String)hmEntryIdToCollabInfo.get(new StringBuffer().append(entryId).append("").toString());
                                // The stored text is parsed, stripped of this area's data in place
                                // by delColAreaInfo, and flattened again for the update. If two
                                // area entries map to the same source id, that id is processed
                                // twice from the same stored text, so both updates write the same
                                // value.
                                IAttributes attributes = Attributes.unflatten(strAttributes);
                                delColAreaInfo(attributes);
                                
                                if (ca.isContainerTypeCatalog())
                                {
                                    // The item update targets only the row whose next version id
                                    // equals Const.MAX_VERSION in the source container for this
                                    // company, and puts the flattened text between single quotes.
                                    query =
                                        new StringBuffer()
                                            .append("\nUPDATE TCTG_ITM_ITEM \n  SET ITM_COLLAB_INFO = '")
                                            .append(attributes.flatten(true))
                                            .append("' ")
                                            .append("\n")
                                            .append("WHERE ITM_ID = ")
                                            .append(entryId)
                                            .append("\n")
                                            .append("  AND ITM_NEXT_VERSION_ID = ")
                                            .append(Const.MAX_VERSION)
                                            .append("\n")
                                            .append("  AND ITM_CONTAINER_ID = ")
                                            .append(srcCtg.getId())
                                            .append("\n")
                                            .append("  AND ITM_COMPANY_ID = ")
                                            .append(companyId)
                                            .toString();
                                }
                                else
                                {
                                    //category tree
                                    query =
                                        new StringBuffer()
                                            .append("\nUPDATE TCTG_CAT_CATEGORY \n  SET CAT_COLLAB_INFO = '")
                                            .append(attributes.flatten(true))
                                            .append("' ")
                                            .append("\n")
                                            .append("WHERE CAT_ID = ")
                                            .append(entryId)
                                            .append("\n")
                                            .append("  AND CAT_NEXT_VERSION_ID = ")
                                            .append(Const.MAX_VERSION)
                                            .append("\n")
                                            .append("  AND CAT_CONTAINER_ID = ")
                                            .append(srcCtg.getId())
                                            .toString();
                                }
                                
                                // Issues one update statement per source id, so the number of
                                // statements equals the length of srcEntryIds.
                                m_ctx.getDBContext().executeUpdate(query);
                                
                            }//for rowindex
                            
                        }//if-else
                    }//if
                    
                    //done updating the source entry rows
                    m_ctx.getPerfLog().endIteration("dropEntries::UpdateSrcEntryRows");
                    
                    //Now delete from ESR and CEM
                    m_ctx.getPerfLog().beginIteration("dropEntries::DeleteFromCaeCemEsr");
                    
                    //delete from esr
                    if (srcEntryIds != null && srcEntryIds.length > 0)
                    {
                        // Removes the search-result rows for the mapped source ids in the area's
                        // own container, limited to ESR_SEL_ID -1.
                        query =
                            new StringBuffer()
                                .append("\nDELETE FROM TCTG_ESR_ENTRY_SEARCH_RESULT \n WHERE ESR_COMPANY_ID = ")
                                .append(companyId)
                                .append("\n")
                                .append("   AND ESR_CTG_ID = ")
                                .append(ca.getContainer().getId())
                                .append("\n")
                                .append("   AND ESR_SEL_ID = ")
                                .append(-1)
                                .append("\n")
                                .append("   AND ")
                                .append(
                                    DelimitedStringTools.fixInStatementMaxExpression(
                                        " ESR_ENTRY_ID IN ",
                                        srcEntryIds,
                                        false))
                                .toString();
                        
                        m_ctx.getDBContext().executeUpdate(query);
                    }
                    
                    // The mapping rows are deleted for every requested area entry id, including
                    // those that pointed at the default id or had no collab-info row.
                    query = new StringBuffer().append("\nDELETE FROM TWFL_CEM_COLL_ENTRY_MAPPING \n WHERE CEM_CMP_ID = ")
                        .append(companyId).append("\n")
                        .append("   AND CEM_CA_ID = ").append(caId).append("\n")
                        .append("   AND ")
                        .append(
                            DelimitedStringTools.fixInStatementMaxExpression(
                                " CEM_CA_ENTRY_ID IN ",
                                caEntryIds,
                                false))
                        .toString();
                    
                    // After this delete the mapping between these area entries and their source
                    // entries is gone, so a repeat drop of the same ids finds no rows and returns
                    // -1.
                    m_ctx.getDBContext().executeUpdate(query);

                    //delete that entry id from all the checked out steps.
                    AbstractStep.deleteEntryIdsInSteps(m_ctx, ca, caEntryIds);
                    
                    
                    //done
                    m_ctx.getPerfLog().endIteration("dropEntries::DeleteFromCaeCemEsr");
                    
                    // Passed the area id and the area entry ids after the mapping and step
                    // references are already removed.
                    CheckoutEvent.deleteEntryIdForEntrySearchResult(m_ctx, caId, caEntryIds);                        

                    
                    //by now we have everything in hmCaEntryIdToSrcEntryId
                    
                    //delete all the entries (how will we know if items / categories)
                    //we will call right delete methods
                    if (ca.isContainerTypeCatalog())
                    {
                        // For a catalog the area's items are removed with plain deletes on the
                        // item tables, using the area entry ids and not the source ids.
                        deleteItems(caEntryIds);
                    }
                    else
                    {
                        // For a category tree, each category is deleted through its object so
                        // parents can be pruned; see deleteCategories.
                        deleteCategories(caEntryIds);
                    }
                    
                    //now it can change the category tree
                    if (!ca.isContainerTypeCatalog())
                    {
                        //category tree
                        ICategoryTree ctr = (ICategoryTree)ca.getContainer();
                        // Saves the area's category tree once more after every category and parent
                        // delete has run.
                        ctr.toDB(2, new EntryValidationErrors(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                        
                    } //if container type catalog
                    
                    //delete collab area if no entries
                    if (!ca.hasEntries() && ca.getDeleteOnExitFlag())
                    {
                        // Both conditions are required: an area that still holds entries, or whose
                        // delete-on-exit flag is off, is kept.
                        ca.toDB(DatabaseActionEnum.DELETE);
                    }
                    
                    // Reached only after every update, delete and save above has completed.
                    retVal = 0;
                    
                } //if/else long res array
                
            }
            catch (Throwable e)
            {
                // The failure is wrapped and rethrown, so retVal is not returned; the finally
                // block still ends the perf iteration.
                logger.error("Critical Exception caught in dropEntries", e);
                throw new AustinException(e);
            }
            finally
            {
                m_ctx.getPerfLog().endIteration(thisFunction);
            }
            
        }//if no entry ids to process
        
        return retVal;
    }
    
    //when entry is item
    private void deleteItems(int[] itemIds)
    {
        // Deletes the given items from the area's container in three steps: category-map rows,
        // then item rows, then attribute rows. Each step is timed in its own perf iteration. The
        // item-row delete also filters by company id; the other two filter by container id only.
        String thisFunction = "DropEvent::deleteItems";
        m_ctx.getPerfLog().beginIteration(thisFunction);
        
        ICollaborationArea ca = getCollaborationArea();
        int containerId = ca.getContainer().getId();
        int companyId = m_ctx.getCompanyId();
        
        m_ctx.getPerfLog().beginIteration("DeleteFromICM");
        // Removes the category links of the items first, keyed by ICM_ITEM_ID within the area's
        // catalog.
        String query = new StringBuffer().append("\nDELETE FROM TCTG_ICM_ITEM_CATEGORY_MAP \n WHERE ")
            .append(
                DelimitedStringTools.fixInStatementMaxExpression(
                    " ICM_ITEM_ID IN ",
                    itemIds,
                    false))
            .append("\n")
            .append("   AND ICM_CATALOG_ID = ")
            .append(containerId)
            .toString();
        int resUpd = m_ctx.getDBContext().executeUpdate(query);
        m_ctx.getPerfLog().endIteration("DeleteFromICM");
        
        m_ctx.getPerfLog().beginIteration("DeleteFromITM");
        // Deletes the item rows themselves, matching both the area container id and the company
        // id.
        query = new StringBuffer().append("\nDELETE FROM TCTG_ITM_ITEM \n WHERE ")
            .append(
                DelimitedStringTools.fixInStatementMaxExpression(
                    " ITM_ID IN ",
                    itemIds,
                    false))
            .append("\n")
            .append("   AND ITM_CONTAINER_ID = ")
            .append(containerId)
            .append("\n")
            .append("   AND ITM_COMPANY_ID = ")
            .append(companyId).toString();
        resUpd = m_ctx.getDBContext().executeUpdate(query);
        m_ctx.getPerfLog().endIteration("DeleteFromITM");
        
        m_ctx.getPerfLog().beginIteration("DeleteFromITA");
        // Removes the attribute rows for the same item ids within the area's catalog.
        query = new StringBuffer().append("\nDELETE FROM TCTG_ITA_ITEM_ATTRIBUTES \n WHERE ")
            .append(
                DelimitedStringTools.fixInStatementMaxExpression(
                    " ITA_ITEM_ID IN ",
                    itemIds,
                    false))
            .append("\n")
            .append("   AND ITA_CATALOG_ID = ")
            .append(containerId)
            .toString();
        
        resUpd = m_ctx.getDBContext().executeUpdate(query);
        m_ctx.getPerfLog().endIteration("DeleteFromITA");
        
        //TODO: check the return value of update queries.
        m_ctx.getPerfLog().endIteration(thisFunction);
        
    }
    
    
    //when entry is category
    private void deleteCategories(int[] categoryIds)
    {
        // Deletes each leaf category among the given ids, then deletes each of its direct parents
        // that is not the root, is not checked out in this area and has no children left.
        ICollaborationArea ca = getCollaborationArea();
        
        //delete the category only if it has no children and delete its parents unless they are the root category.
        
        //create entry set object.
        ICategorySet categorySet = (ICategorySet) AbstractEntrySet.getEntrySet(m_ctx, ca.getContainer(), categoryIds);
        // The set is loaded from the area's container for the given ids, so categories are visited
        // in the set's iteration order.
        Iterator it = categorySet.getIterator();
        while (it.hasNext())
        {
            ICategory category = (ICategory) it.next();
            // A category with children is skipped, and the later categories in the set's
            // iteration order are still deleted and pruned.
            if (category.hasChildren())
            {
                //the category could not be deleted, because has children.
                continue;
            }
            else
            {
                //the category could be deleted, because has no children.
                //getting parent categories and holding them into an array before deleting the category.
                int[] parentIds = category.getParentIds().toArrayInt();
                // The tree and root id are read before the delete, so the parent loop can still
                // skip the root afterwards.
                ICategoryTree ctr = category.getCategoryTree();
                int rootCategoryId = ctr.getRootCategory().getId();
                try
                {
                    // If delete throws an AustinException it is ignored, and the tree is still
                    // saved and the parents still checked.
                    category.delete();
                }catch(AustinException aex){}
                // The tree is saved after each single delete instead of once at the end of the
                // loop.
                ctr.toDB(2, new EntryValidationErrors(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                
                //If there are parent categories and were not the rootCategory, then we have to delete it.
                //(but only if has not children).
                if (parentIds!=null && parentIds.length>0)
                {
                    // Only direct parents are examined, one level up. For leaf C under parent B
                    // under root R: C is deleted, B is deleted if nothing else hangs under it, R
                    // is skipped, and no grandparent of C is visited.
                    for (int i = 0; i < parentIds.length; i++)
                    {
                        int parentCategoryId = parentIds[i];
                        // The root category is never deleted here, even when it has no children
                        // left.
                        if (rootCategoryId!=parentCategoryId)
                        {
                            //verify if the category is a "checked out category".
                            int aiParams[] = {  ca.getId(), parentCategoryId };
                            // Runs the stored IS_CHECKED_OUT_CATEGORY query with parameters (area
                            // id, parent id); an empty or null result means the parent is not
                            // checked out in this area.
                            IQuery qry = m_ctx.getDBContext().newQuery(QueryXML.IS_CHECKED_OUT_CATEGORY, aiParams, null);
                            qry.setErrMsg("Failed to find out if the category is a checked out category or not: " + parentCategoryId);
                            int[] res = (int[])qry.execute(Int1DProcessor.inst());
                            if ((res==null)||(res.length<=0))
                            {
                                //The parent category is not a "checked out category", so we could delete it.
                                ICategory parentCategory = ctr.getCategory(parentCategoryId);
                                // A parent that still has other children is kept, and the loop
                                // moves on to the next parent id.
                                if (parentCategory.hasChildren())
                                {
                                    //we couldn't delete the category which is our parent.
                                    System.out.println("parentCategory: " + parentCategory.getName() + " has children");
                                }
                                else
                                {
                                    //we could delete the parent category.
                                    try
                                    {
                                        // As with the leaf, an AustinException from delete is
                                        // ignored and the tree is saved right after.
                                        parentCategory.delete();                                        
                                    }catch(AustinException aex){}
                                    ctr.toDB(2, new EntryValidationErrors(), SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                                }
                            } //if the parent category is not a checked out category.
                        } //if the parent category is not the rootCategory.
                    } //for over the parents.
                } //if the category had parents.
            } //if the category has no children and could be deleted.
        } //while
    }
    
    /**
     * Mutates the given attributes in place; the caller flattens them and writes them back. With
     * no attribute groups, only the value keyed by this area's id under the default node id is
     * removed. Otherwise each group id is removed as a whole attribute, for example groups ["7",
     * "9"] remove attributes "7" and "9". Attribute "-3" is also removed when any workflow step
     * can recategorize.
     */
    private void delColAreaInfo(IAttributes attributes)
    {
        ICollaborationArea ca = getCollaborationArea();
        
        ArrayList alGroupIds = ca.getAttributeGroupIds();
        // An area without attribute groups keeps its data as a value under the default node id, so
        // only that value is removed and the node's other values stay.
        if (alGroupIds.size() == 0)
        {
            //delete the value of this collaboration area for the default node id
            attributes.deleteValue(
                new StringBuffer().append(Checks.NODE_ID_DEFAULT_VALUE).append("").toString(),
                new StringBuffer().append(ca.getId()).append("").toString());
        }
        else
        {
            for (int i = 0; i < alGroupIds.size(); i++)
            {
                // The group ids are read as Strings, because they are used directly as attribute
                // keys.
                String groupId = (String)alGroupIds.get(i);
                attributes.deleteAttribute(groupId);
            }//for
            
            //also remove the -3 entry
            if (ca.getWorkflow().canAnyStepRecategorize())
                attributes.deleteAttribute("-3");
        }
    }
    
    
}
