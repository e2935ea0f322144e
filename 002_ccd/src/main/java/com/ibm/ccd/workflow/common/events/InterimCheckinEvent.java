/*
 * Handles an interim check-in for a collaboration area: each selected collaboration entry's data
 * is written back to its source container while the collaboration entry stays checked out. process
 * wraps the work in a perf-log iteration, writes a history event, then calls checkInEntries and
 * wraps any failure in an AustinException. checkInEntries loads the entries as one set and turns
 * off the collaboration-area lock validation on the source container for the length of the loop.
 * For each entry it either updates the mapped source entry or clones a new one into the source,
 * then checks the pair out again. Catalog containers are handled as items, and any other container
 * type as categories saved through their category tree.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMapping;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMappingTable;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ProcessingOptions;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * class InterimCheckinEvent, a subclass of CheckinEvent
 * 
 * when an entry is checked in during a collaboration area event transition
 * the entry is updated in the source pool
 * and the collaboration entry stays checked out to it
 */

public class InterimCheckinEvent extends CheckinEvent {

  public static final String copyright =
      "Licensed Material - Property of Example Corp. All Rights Reserved.";
  private static final String cvsHeader =
      "$Header: //depot/dev/main/src/java/com/ibm/ccd/workflow/common/events/InterimCheckinEvent.java#7 $"
        ;
  private static final String cvsTagName = "$Name:  $";

  /**
   * Passes every argument to CheckinEvent, then overwrites the event type with the interim
   * check-in value.
   */
  public InterimCheckinEvent (
     ICollaborationArea collArea, 
     int[] entryIds, 
     String comment, 
     IStepAtPath sourceStep)
  {
      super(collArea, entryIds, comment, sourceStep);
      setEventType(ColAreaEventTypeEnum.INTERIMCHECKIN_ENUM);
  }
  
  /**
   * process handles the InterimCheckin event
   */
  
  public void 
  process(
      AustinContext ctx)
  throws
      AustinException
  {
  	// The same label opens and closes the perf-log iteration, so both calls must use this string.
  	String this_function = "InterimCheckinEvent::process()";
    ctx.getPerfLog().beginIteration(this_function);
      
    // Attaches ctx to the event before the history log and the check-in use it.
    setContext(ctx);
  	
    try
      {
          // The history record is written before any entry is checked in, so it exists even when
          // checkInEntries then fails.
          ColAreaHistory.logColAreaEntryEvent(this);
          checkInEntries();     
      }
    catch (Throwable e)
      {
          // Any Throwable, including the AustinException that checkInEntries rethrows, is logged
          // and wrapped once more in a new AustinException.
          logger.error(
            new StringBuffer("Exception in InterimCheckinEvent event handler=")
            .append(e).toString());
          throw new AustinException(e);
      }
    finally
    {                               
      // Runs on success and on failure, so every beginIteration is paired with an endIteration.
      ctx.getPerfLog().endIteration(this_function);
    }
    return;
  }

  /**
   * checkInEntries()
   * performs an interim checkin of all entries in this collaboration event
   */

  public int checkInEntries()
  {
      // All entry ids of the event are resolved into one entry set from the collaboration area's
      // container. The source step's node ids taken below are passed to every attribute copy.
      int[] entryIds = getEntryIds();
      ICollaborationArea ca = getCollaborationArea();
      IStepAtPath sourceStepAtPath = getSourceStepAtPath();
      IWorkflowStep sourceStep = sourceStepAtPath.getStep(); 
      IEntrySet entrySet = 
            AbstractEntrySet.getEntrySet(m_ctx, ca.getContainer(), entryIds);
      
      try
      {
          boolean bInvalid;
          IContainer srcCtg = ca.getSrcContainer();
          // Each entry that finishes its pass lands in one of these two lists; an entry whose
          // processing throws lands in neither.
          FastIntArrayList successfulEntries = new FastIntArrayList();
          FastIntArrayList failedEntries = new FastIntArrayList();
          bInvalid = false;
          // Holds the result of the latest save; -1 means the source entry was not modified.
          int retVal = -1;
          ArrayList alCheckedOutNodes = sourceStep.getNodeIds();
          ProcessingOptions currentValidationLevel = srcCtg.getValidateOptions();
          // Lock validation is removed from the source container's options for the whole loop, so
          // the writes below run without that check. The finally block adds it back even when an
          // entry aborts the batch.
          srcCtg.setValidateOptions(
                currentValidationLevel.remove(
                      ProcessingOptions.COL_AREA_LOCKS_VALIDATION));
          // Evaluated once per event. When any workflow step can recategorize, every mapped source
          // item has its categories rewritten from the collaboration item.
          boolean bRecategorize =
                    ca.getWorkflow().canAnyStepRecategorize();
          // Decides the entry kind for the whole set. A catalog container yields IItem entries
          // saved one by one; any other type is treated as ICategory entries saved through their
          // category tree.
          boolean bCatalogContainer = (ca.getContainer().getContainerType() ==
                ContainerTypeEnum.CATALOG_ENUM);
          try
          {
          for (Iterator it = entrySet.getIterator(); it.hasNext(); )
          {
            // Reset for each entry because the flag is declared outside the loop; without this,
            // one entry's failure would carry over to the next.
            bInvalid = false;
            if (bCatalogContainer) 
            {
                  IItem caEntry = (IItem) it.next();
                  GenWflCemCollEntryMapping cem = 
                        GenWflCemCollEntryMappingTable.getByCaEntryId(
                                                                m_ctx,
                                                                ca.getCompanyId(),
                                                                ca.getId(),
                                                                caEntry.getId());
                  // now cem.src_entry_id
                  IItem srcEntry = null;
                  // A source id equal to ITEM_ID_DEFAULT_VALUE means the mapping has no source
                  // item yet, which sends the entry to the cloning branch below.
                  if (cem.getSrcEntryId() != Checks.ITEM_ID_DEFAULT_VALUE)
                  {
                      srcEntry = 
                            ((ICatalog) srcCtg).getItemById(cem.getSrcEntryId());
                      if (srcEntry == null)
                      {      
                          // A mapping that points at a missing source item is counted as failed
                          // and skipped with continue, so no checkout is attempted for it.
                          logger.error(                                    
                 new StringBuffer("Checkin failure and WORKFLOW INTERNAL ERROR: ")
                         .append("source item with id=")
                         .append(cem.getSrcEntryId())
                         .append(" not found in source catalog=")
                         .append(srcCtg.getName())
                         .append(" while trying to checkin collab area item with id=")
                         .append(caEntry.getId())
                         .append(" for collab area=")
                         .append(ca.getContainer().getName())
                         .toString());
                          failedEntries.add(caEntry.getId());
                          continue;
                      }
                      // we have a matching source entry
                            
                      try
                      {
                          // recategorize
                      if (bRecategorize)
                      {
                          // For each category tree of the source catalog, the source item is
                          // recategorized to the categories the collaboration item holds in the
                          // tree with the same id.
                          ArrayList alCategoryTrees = ((ICatalog)srcCtg)
                                                               .getCategoryTreeList();
                          for (int x = 0; x < alCategoryTrees.size(); x++) {
                                ICategoryTree ctr = 
                                        (ICategoryTree) alCategoryTrees.get(x);
                                ArrayList categories = 
                                    caEntry.getCategoriesForCategoryTreeId(ctr.getId());
                                srcEntry.recategorizeToCategoriesWithinCtr(ctr, categories);
                          }

                      }
                        // now copy over the attribute values                             
                        ArrayList invalidAttrs = new ArrayList();
                        HashMap hmLocHierAvail = 
                              ca.getWorkflow().getLocationHierarchyAvailabilities();
                        boolean useChangedEntryNodes = false;
                        // Attribute values flow from caEntry into srcEntry according to the
                        // workflow's location-hierarchy availabilities and the source step's node
                        // ids. Attributes that cannot be copied are collected in invalidAttrs.
                        srcEntry.copyAttributesPerLocationAvailabilities(
                                                                        ca,
                                                                        hmLocHierAvail,
                                                                        caEntry,
                                                                        alCheckedOutNodes,
                                                                        invalidAttrs,
                                                                        useChangedEntryNodes);
                        EntryValidationErrors errors = new EntryValidationErrors();
                        // An UPDATE save returns -1 when the source item was not modified.
                        retVal = srcEntry.toDB(
                              DatabaseActionEnum.UPDATE_ENUM, 
                              errors, 
                              SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                        
                        // A -1 with no validation errors still counts as success, so an unchanged
                        // source item is checked out again. For example, retVal -1 with empty
                        // errors leaves bInvalid false; only -1 together with errors marks the
                        // entry invalid.
                        if (retVal == -1)
                        {
                            logger.debug("Source item not modified.");
                            if (errors.hasErrors())
                            {
                                logger.debug("..because it has validation errors");
                                ca.logErrors(caEntry, errors);
                                bInvalid = true;
                            }
                        }
                      } catch (AustinException e)
                      {
                          // An AustinException from recategorizing, copying or saving fails only
                          // this entry, and the loop moves on to the next one.
                          bInvalid =true;
                          System.out.println(e);
                          e.printStackTrace();
                      }
                  } else
                  {
                      // not found 
                      logger.debug(new StringBuffer()
                          .append("INFO: source Entry for CA entry id=")
                          .append(caEntry.getId())
                          .append(
                              " not found, so cloning CA entry over to source ctg")
                          .toString());
                      // With no source item, the collaboration item is cloned into the source
                      // catalog, and its collaboration-area info string is emptied before the
                      // insert.
                      srcEntry = (IItem) caEntry.cloneEntry(false, srcCtg);
                      srcEntry.setColAreaInfoString("");  
                      // blank out the Col Area info                                                                 
                      // now insert it
                      EntryValidationErrors errors = new EntryValidationErrors();
                      // A false result means the new source entry is already checked out. The
                      // exception is not caught inside the loop, so it ends the whole batch;
                      // entries handled before it stay written and checked out.
                      boolean notAlreadyCheckedOut = ca.updateSrcEntryCollabInfo(srcEntry);
                      if (!notAlreadyCheckedOut)
                        {
                          throw new AustinException(new StringBuffer("INFO: Entry:[")
                                                              .append(srcEntry.getId())
                                                              .append("] already checked out")
                                                              .toString());
                        }
                      
                      // Inserts the clone. As with updates, -1 counts as a failure only when
                      // errors were recorded.
                      retVal = srcEntry.toDB(
                                    DatabaseActionEnum.INSERT_ENUM, 
                                    errors, 
                                    SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                      if (retVal == -1)
                      {
                          logger.debug("Cloned Item not added to the src ctg.");
                          if (errors.hasErrors())
                          {
                              logger.debug("..because it has validation errors.");
                              ca.logErrors(caEntry, errors);
                              bInvalid = true;
                          }
                      }

                  }
                  // Both item paths meet here. A valid entry has its collaboration entry checked
                  // out to srcEntry again, which keeps it in the collaboration area after the
                  // source write.
                  if (!bInvalid)
                  {
                      ca.targetedCheckout(caEntry, srcEntry, false);
                      logger.debug(
                        new StringBuffer("InterimCheckin succeeds for caEntry id=")
                            .append(caEntry.getId())
                            .toString());
                      successfulEntries.add(caEntry.getId());
                  } else
                  {
                      failedEntries.add(caEntry.getId());
                  }
            }
            else
            {
                  EntryValidationErrors errors = null;
                  ICategory caEntry = (ICategory) it.next();
                  GenWflCemCollEntryMapping cem = 
                        GenWflCemCollEntryMappingTable.getByCaEntryId(
                                                                m_ctx,
                                                                ca.getCompanyId(),
                                                                ca.getId(),
                                                                caEntry.getId());
                  // now cem.src_entry_id
                  ICategory srcEntry = null;
                  // One error holder serves the whole category entry: its globals list is handed
                  // to the attribute copy, and the same object is passed to the tree save.
                  errors = new EntryValidationErrors();
                  // CATEGORY_ID_DEFAULT_VALUE does for categories what ITEM_ID_DEFAULT_VALUE does
                  // for items: it marks a collaboration category that has no source category yet.
                  if (cem.getSrcEntryId() != Checks.CATEGORY_ID_DEFAULT_VALUE)
                  {
                      srcEntry = 
                            ((ICategoryTree) srcCtg).getCategory(cem
                                  .getSrcEntryId());

                      // As for items, a mapped source category that cannot be found is recorded as
                      // failed and skipped.
                      if (srcEntry == null) {
                          logger
                                  .error(new StringBuffer(
                                        "Checkin failure and WORKFLOW INTERNAL ERROR: ")
                                        .append("source item with id=").append(
                                              cem.getSrcEntryId()).append(
                                              " not found in source catalog=")
                                        .append(srcCtg.getName()).append(
                                              " while trying to checkin collab area item with id=")
                                        .append(caEntry.getId()).append(
                                              " for collab area=").append(
                                              ca.getContainer().getName())
                                        .toString());
                          failedEntries.add(caEntry.getId());

                          continue;
                      } else {
                          // we have a matching source entry
                          // now copy over the attribute values                             
                          HashMap hmLocHierAvail = 
                                ca.getWorkflow().getLocationHierarchyAvailabilities(); 
                          boolean useChangedEntryNodes = false;
                          srcEntry.copyAttributesPerLocationAvailabilities(
                                                                   ca,
                                                                   hmLocHierAvail,
                                                                   caEntry,
                                                                   alCheckedOutNodes, 
                                                                   errors.getGlobals(), 
                                                                   useChangedEntryNodes);           
                          // Flags the changed category before its owning category tree is saved
                          // below.
                          srcEntry.markForAttribUpdate();
                          
                          try
                          {
                              // The save's own result is not used. Reaching the next line sets
                              // retVal to 1; any exception sets it to -1 and marks the entry
                              // invalid without stopping the batch.
                              srcEntry.getCategoryTree().toDB( 
                                            2, 
                                            errors, 
                                            SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                              retVal = 1;
                          } catch (Exception e)
                          {
                              logger.error("Source category tree save failed", e);
                              retVal = -1;
                              bInvalid = true;
                          }
                                                                    
                          // retVal is -1 here only after a failed save, when bInvalid is already
                          // true, so this block only adds the logging of validation errors.
                          if (retVal == -1)
                          {
                              logger.debug("Source category not modified.");
                              if (errors.hasErrors())
                              {
                                  logger.debug("..because it has validation errors");
                                  ca.logErrors(caEntry, errors);
                                  bInvalid = true;
                              }
                          }
                      }
                  }  else
                  {
                      // not found 
                      logger.debug(new StringBuffer()
                          .append("INFO: source Entry for CA entry id=")
                          .append(caEntry.getId())
                          .append(
                              " not found, so cloning CA entry over to source ctg")
                          .toString());
                      
                      // Filled by cloneEntry and read below only when the tree save leaves no
                      // errors.
                      ArrayList entailedCheckouts = new ArrayList();
                      srcEntry = (ICategory) caEntry.cloneEntry(false, srcCtg, entailedCheckouts);       
                      
                      // A null clone fails only this entry; nothing is saved or checked out for
                      // it.
                      if (srcEntry == null)
                      {
                          logger.error(new StringBuffer(
                          "Error: creating the source entry for the col area entry with primary key: ")
                                      .append(caEntry.getPrimaryKey())
                                      .toString());
                          bInvalid = true;
                      } else
                      {
                            // now insert it if necessary
                            boolean notAlreadyCheckedOut = ca.updateSrcEntryCollabInfo(srcEntry);
                            // As for items, a source category that is already checked out throws
                            // and ends the whole batch.
                            if (!notAlreadyCheckedOut)
                              {
                                throw new AustinException(new StringBuffer("INFO: Entry:[")
                                                                    .append(srcEntry.getId())
                                                                    .append("] already checked out")
                                                                    .toString());
                              }
                            // Unlike the mapped-category save, an exception here is not caught per
                            // entry, so it also ends the batch. Validation errors, by contrast,
                            // fail only this entry.
                            srcEntry.getCategoryTree().toDB(2, errors, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
                            if (errors.hasErrors())
                            {
                                logger.debug("Cloned CA entry not saved in source category tree because has validation errors");
                                ca.logErrors(caEntry, errors);
                                bInvalid = true;
                            }
                            // The checkout, like the entailed pairs, happens only when the tree
                            // save logged no errors.
                            if (!bInvalid)
                            {
                                ca.targetedCheckout(caEntry, srcEntry, false);
                            }
                            if (!bInvalid && entailedCheckouts != null && entailedCheckouts.size() > 0)
                            {
                                // entailed checkouts come as pairs of col area entry and source entry
                                Iterator itEnt = entailedCheckouts.iterator();
                                while (itEnt.hasNext())
                                {
                                    // Two next calls per pass take one pair: list positions 0 and
                                    // 1 form the first checkout, and 2 and 3 the second.
                                    ICategory entCaEntry = (ICategory) itEnt.next();
                                    ICategory entSrcEntry = (ICategory) itEnt.next();
                                    ca.targetedCheckout(entCaEntry, entSrcEntry);
                                }
                            }
                      }
                  }
                  // Unlike items, a valid mapped category is not checked out again here; only the
                  // cloning path calls targetedCheckout.
                  if (!bInvalid)
                  {
                      logger.debug(new StringBuffer(
                                    "InterimCheckin succeeds for caEntry id=")
                                          .append(caEntry.getId()).toString());
                      successfulEntries.add(caEntry.getId());
                  }  else
                  {
                      failedEntries.add(caEntry.getId());
                  }
            }//else
          }//for
          }
          finally
          {
          // Reads the options again instead of reusing the copy taken before the loop, then adds
          // lock validation back whether the loop finished or threw.
          currentValidationLevel = srcCtg.getValidateOptions();
          srcCtg.setValidateOptions(
                currentValidationLevel.add(
                      ProcessingOptions.COL_AREA_LOCKS_VALIDATION));
          }
          // This is the only return, so a normal finish always yields -1, whatever the per-entry
          // outcomes were.
          return -1;
      }
      catch (Throwable e)
      {
          // Anything thrown in the loop, including the already-checked-out AustinException, is
          // logged here and wrapped in a new AustinException. The finally block above has restored
          // lock validation by this point.
          logger.error("Critical Exception caught in checkInEntries", e);
          throw new AustinException(e);
      }   
      
      
  }//checkInEntries

}
