package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMapping;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMappingTable;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * InterimCheckoutStep.java 
 * 
 * An interim checkout step copies each entry's content from its source
 * to the CA.
 */
// INFOPUB  STARTCLASS
public class InterimCheckoutStep extends AutomatedStep
{
    /**
     * @param ctx
     * @param wfl
     * @param name
     */
    public InterimCheckoutStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        // Only passes its arguments to AutomatedStep; all the work of this step happens in
        // getEntrySetForMoveOut.
        super(ctx, wfl, name);
    }

    // INFOPUB  STARTMETHOD
    public int [] getEntrySetForMoveOut(
        IWorkflowEvent evt,
        int [] entryIds,
        IStepAtPath stepAtPath,
        FastIntObjectHashMap hmEntryIdToExitValue)
        throws AustinException
    {
        // copy all attributes from the source into the CA
        ICollaborationArea ca = evt.getCollaborationArea();
        // The same node id list goes to every copy below, so it is read once per call rather than
        // once per entry.
        ArrayList alNodes = getNodeIds();
        IContainer ctg = ca.getContainer();
        IContainer srcCtg = ca.getSrcContainer();
        // Holds the result of the latest item save; -1 is treated as "not modified" and only
        // logged.
        int retVal = -1;
        
        // Get the entryset for the specified entry ids in the container
        IEntrySet entrySet = AbstractEntrySet.getEntrySet(m_ctx, ctg, entryIds);
        Iterator it = entrySet.getIterator();
        IEntry entry;
        
        // Every entry must have a CEM row, or the whole call throws, even after earlier entries
        // have already been saved.
        while (it.hasNext()) {
            // Get the next entry
            entry = (IEntry)it.next();
            
            // Get the row from the CEM table corresponding to this entry id
            GenWflCemCollEntryMapping cem = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx, ca.getCompanyId(), ca.getId(), entry.getId());
            // We have a row for this entry id in the CEM table
            if (cem != null) {
                // The container type decides the cast: a catalog CA holds items, any other CA
                // holds categories of a category tree.
                if (ca.isContainerTypeCatalog()) {
                    // Cast to a catalog item for CA
                    IItem caEntry = (IItem)entry;
                    IItem srcEntry = null;
                    // If there is a valid source entry id, then get the source entry
                    if (cem.getSrcEntryId() != Checks.ITEM_ID_DEFAULT_VALUE) {
                        // Get the item in the src container
                        srcEntry = ((ICatalog)srcCtg).getItemById(cem.getSrcEntryId());
                        // A source id equal to the default means the entry has no source, so it is
                        // left as it is. A source item that cannot be found is only logged.
                        if (srcEntry != null) {
                            // A failed copy or save is logged and not rethrown, so one bad entry
                            // does not stop the others. All ids are still returned.
                            try {
                                // transfer the latest attributes and nodes
                                // from the src Entry to the ca entry
                                EntryValidationErrors invalidAttribs = new EntryValidationErrors();
                                boolean useChangedEntryNodes = false;
                                caEntry.copyAttributesWithLocationsFromSource(srcEntry, alNodes, useChangedEntryNodes);
                                retVal = caEntry.toDB(DatabaseActionEnum.UPDATE_ENUM, invalidAttribs, SaveEventTypeEnum.CA_WORKFLOW_ENUM);  
                                // toDB gives -1 when the item was not changed.
                                if (retVal == -1) {
                                    logger.debug("CA item : "+caEntry.getId()+" not modified.");
                                }
                            } catch (AustinException ae) {
                                logger.error(ae);
                            }
                        } else {
                            logger.debug("srcEntry: "+cem.getSrcEntryId()+" not found.");
                        }
                    }
                } else {
                    // cast to a category for CA
                    ICategory caEntry = (ICategory)entry;
                    ICategory srcEntry = null;
                    // If there is a valid source entry id, then get the source entry
                    if (cem.getSrcEntryId() != Checks.CATEGORY_ID_DEFAULT_VALUE) {
                        // Get the category in the src container
                        srcEntry = ((ICategoryTree)srcCtg).getCategory(cem.getSrcEntryId());
                        // Unlike the item branch, a missing source category is skipped without a
                        // log message.
                        if (srcEntry != null) {
                            try {
                                // Transfer the latest attributes and nodes
                                // from the src Entry to the ca entry
                                EntryValidationErrors invalidAttribs = new EntryValidationErrors();
                                boolean useChangedEntryNodes = false;
                                // After the copy, the category is marked for attribute update and
                                // then its whole category tree is saved, not just this entry.
                                caEntry.copyAttributesWithLocationsFromSource(srcEntry, alNodes, useChangedEntryNodes);
                                // mark the category for attribute update
                                caEntry.markForAttribUpdate();                        
                                // Save the category tree
                                caEntry.getCategoryTree().toDB(2, invalidAttribs, SaveEventTypeEnum.CA_WORKFLOW_ENUM);  
                            } catch (AustinException ae) {
                                logger.error(ae);
                            }
                        }
                    }                    
                }
            } else {
                // No row in the CEM table for this entry
                throw new AustinException("Cannot find a row in the CEM table for entry id: " + entry.getId());
            }
        }
        
        // return the array holding the used entry ids
        return entryIds;
    }
    
}
