package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.Item;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IAttrGroupCache;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryValidator;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.validators.AttrTypeValidator;
import com.ibm.ccd.element.validators.MinMaxLengthValidator;
import com.ibm.ccd.element.validators.MinMaxOccurrenceValidator;
import com.ibm.ccd.element.validators.PatternValidator;
import com.ibm.ccd.element.validators.PossibleValueValidator;
import com.ibm.ccd.element.validators.ScriptValidator;
import com.ibm.ccd.element.validators.UniqueDataValidator;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.UnsetObject;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper class to validate entries.
 */
public class EntryValidator {
  public static final String copyright =
   "Licensed Material - Property of Sample Vendor , 5724-I68. " +
   "(C) Copyright Sample Vendor 2000, 2004 - All Rights Reserved. " +
   "US Government Users Restricted Rights - Use, duplication or disclosure " +
   "restricted by GSA ADP Schedule Contract with Sample Vendor.";
  /**
   * Paired with m_changedEntryNodesForEntry. Checks.ITEM_ID_DEFAULT_VALUE together with a null set
   * means no preset changed nodes.
   */
  protected int m_changedEntryNodesEntryId;
  protected HashSet m_changedEntryNodesForEntry;
  
  boolean processValidationRule;
  boolean processType;
  boolean processPossibleValues;
  boolean processOccur;
  boolean processLength;
  boolean processPattern;
  boolean processUnique,processColAreaLocks;
  boolean processAny=true;
  
  protected AustinContext m_ctx;
  protected HashMap m_hmNodeIdToValidators;
  protected IAttrGroupCache m_attrGroupCache;  
  private static final boolean logValidation = true;
  Logger logger = Logger.getLogger(Item.class.getName());
  
  /**
   * Holds entry nodes that must be validated again on a later call. Reset for each validation.
   */
  Set m_entryNodesToValidateAnotherTime = new HashSet();
  
  /**
   * Create a new EntryValidator
   * @param ctx the context
   */
  public EntryValidator(AustinContext ctx, IAttrGroupCache attrGroupCache,
       boolean type, boolean possible, boolean validation,
       boolean occur, boolean length, boolean pattern, boolean uniq, boolean caLocks) {
    m_ctx = ctx;
    m_hmNodeIdToValidators = new HashMap();
    m_attrGroupCache = attrGroupCache;
    m_changedEntryNodesForEntry = null;
    m_changedEntryNodesEntryId = Checks.ITEM_ID_DEFAULT_VALUE;
    processValidationRule = validation;
    processType = type;
    processPossibleValues = possible;
    processOccur = occur;
    processLength = length;
    processPattern = pattern;
    processUnique = uniq;
    processColAreaLocks = caLocks;
    // processAny is the OR of all option flags. When it is false, validate returns true at once
    // and neither collects errors nor updates the entry node manager.
    processAny = processValidationRule || processType || processPossibleValues || processOccur || processLength || processPattern || processUnique || processColAreaLocks;
  }
  
  /**
   * Recomputes every option flag, and processAny with them, from the container. Validator lists
   * already in m_hmNodeIdToValidators are not rebuilt, so they keep the options that were in force
   * when they were created.
   */
  public void recalculateValidateOptions(IContainer container){
     processType = container.bTypeValidation();
     processPossibleValues = container.bPossibleValueValidation();
     processValidationRule = container.bValidationRules();
     processOccur = container.bMinMaxOccurance();
     processLength = container.bMinMaxLength();
     processPattern = container.bPattern();
     processUnique = container.bUnique();
     processColAreaLocks = container.bColAreaLocks();
     processAny = processValidationRule || processType || processPossibleValues || processOccur || processLength || processPattern || processUnique || processColAreaLocks;
    
  }
  
  /**
   * Sets the changed entry nodes to use for the entry with the given id.
   * @param id the entry id
   * @param hsEntryNodes the changed entry nodes
   */
  public void setChangedEntryNodesForEntry(int id, HashSet hsEntryNodes) {
    // The preset set is used by validateCollaborationAreaLocks only for an entry whose id equals
    // the id stored here.
    m_changedEntryNodesForEntry = hsEntryNodes;
    m_changedEntryNodesEntryId = id;
    
  }
  
  /**
   * Validate the given entry's attributes.
   * @param entry the entry
   * @param step the current workflow step
   * @param errors the validation errors (null means ignore them)
   * @return true if the entry has no validation errors
   */
  public final boolean validate(IEntry entry,
                                  IWorkflowStep step,
                                  EntryValidationErrors errors
      )
      throws AustinException {

    // reset the set of entry nodes to be validated another time for
    // each call of validate* methods.
    m_entryNodesToValidateAnotherTime = new HashSet();
    
    // The perf-log iteration opened here is closed on both return paths, at the early exit and
    // after the two validation passes.
    String this_function = "EntryValidator::validate";
    m_ctx.getPerfLog().beginIteration(this_function);
    boolean valid = true;

    // quick return for disabled validation
    if ( ! (processAny) ) {
      m_ctx.getPerfLog().endIteration(this_function);
      return valid;
    }
    
    // A null collector is replaced so the error entry nodes can still be recorded at the end. The
    // caller does not see these errors.
    if( errors == null ) {
      errors = new EntryValidationErrors();
      logger.debug("EntryValidator.validate called with EntryValidation errors being null!!!!.");
    }
    
    // A null validator makes the first _validate pass run the per-value validators instead of
    // min/max occurrence checks.
    MinMaxOccurrenceValidator minMaxOcc = processOccur ? new MinMaxOccurrenceValidator(m_ctx,m_attrGroupCache) : null;
    
    if(processColAreaLocks) {
      // The call comes before "&& valid" so that it always runs and records its errors, even when
      // an earlier check failed. Lines 155, 188 and 191 follow the same order.
      valid = validateCollaborationAreaLocks(entry, errors)&&valid;
    }
    valid = validatePrimaryKey(entry, errors)&&valid;
  
    // For IItem type of objects, cache required and editable attribute groups per location
    FastIntObjectHashMap locationHierarchyIdToRequiredAttrGroupIds = new FastIntObjectHashMap();
    FastIntObjectHashMap locationHierarchyIdToEditableAttrGroupIds = new FastIntObjectHashMap();
 
    // retrieve required entry nodes for validation separately
    // from all changed entry nodes.

    Set changedEntryNodesToValidate = entry.getEntryNodeManager().getChangedEntryNodesForValidation();
    Set requiredEntryNodesToValidate = entry.getEntryNodeManager().getRequiredEntryNodesForValidation(step);
    logger.debug(new StringBuffer().append("Number of changed entry nodes to validate = ").append(changedEntryNodesToValidate.size()).toString());
    requiredEntryNodesToValidate.addAll(changedEntryNodesToValidate);
    Set multiValueParents = new HashSet();
    // Grouping nodes are dropped. Values of a multi-occurrence attribute are replaced by their
    // parent, so the occurrence count is checked once per parent and not once per value.
    for(Iterator it = requiredEntryNodesToValidate.iterator(); it.hasNext();) {
      EntryNode entryNode = (EntryNode)it.next();
      INode node = entryNode.getNode();
      if (node.isGrouping()) {
        it.remove();
      }
      if (entryNode.isValue() && node.getMaxOccurrence() > 1) {
        if (!node.isGrouping()) {
          it.remove();
        }
        multiValueParents.add(entryNode.getParent());
      }
    }
    // Parents are added after the loop because adding to the set while iterating over it would
    // break the iterator.
    requiredEntryNodesToValidate.addAll(multiValueParents);
    logger.debug(new StringBuffer().append("Number of entry nodes to validate for min/max = ").append(requiredEntryNodesToValidate.size()).toString());

    if ( processUnique ) {  // if unique  validation is enabled
        UniqueDataValidator uniq = new UniqueDataValidator(m_ctx, entry, changedEntryNodesToValidate);
        valid = uniq.isValid(errors)&&valid;
    }
            
    // First pass: min/max occurrence only, over the required and changed nodes. The second pass
    // runs the per-value validators over the changed nodes. Both passes share the per-location
    // group cache.
    valid = _validate(requiredEntryNodesToValidate, errors, step,
                     minMaxOcc, locationHierarchyIdToRequiredAttrGroupIds,
                     locationHierarchyIdToEditableAttrGroupIds)&&valid;
    valid = _validate(changedEntryNodesToValidate, errors, step, null,
        locationHierarchyIdToRequiredAttrGroupIds,
        locationHierarchyIdToEditableAttrGroupIds)&&valid;

    m_ctx.getPerfLog().endIteration(this_function);
    
    // add all the entrynodes which have some error in the validation
    // to the entry node manager so they are validated again later.
    Set errorEntryNodes = errors.getValidationErrorEntryNodes();
    // Nodes that failed and nodes skipped for not being in a workflow group are handed back to the
    // manager so the next validation checks them again.
    errorEntryNodes.addAll(m_entryNodesToValidateAnotherTime);
    m_entryNodesToValidateAnotherTime = new HashSet();
    entry.getEntryNodeManager().setEntryNodesWithPreviousValidationErrors(errorEntryNodes);
    entry.getEntryNodeManager().setPersistedEntryNodesToValidate(errorEntryNodes);
    
    return valid;
  }
  
  /**
   * Check if primary key is set.
   * @param entry Entry to validate against mandatory primary key check.
   * @param errors Object holding errors, just for supplying to NodeValidationError.
   * @return True if valid, false otherwise.
   */
  private boolean validatePrimaryKey(IEntry entry, EntryValidationErrors errors) {
    boolean valid = true;
    // The returned key is ignored. Only an AustinException counts as a missing primary key.
    try {
      entry.getPrimaryKey();
    } catch(AustinException ex) {
      errors.addValidationError(new ValidationError(m_ctx, NodeValidationErrEnum.MISSING_PRIMARY_KEY_ENUM, "Primary key is missing"));
      valid = false;
    }
    return valid;
  }
  
  /**
   * Utility method to get required and editable attribute group Ids for an entry 
   * node, given a workflow step. Used by _validate method.
   * @param entryNode the entry node
   * @param step the workflow step, or null
   * @param locationHierarchyIdToRequiredAttrGroupIds cache of required attribute groups per location hierarchy
   * @param locationHierarchyIdToEditableAttrGroupIds cache of editable attribute groups per location hierarchy
   * @return the required and the editable attribute group ids
   */
  private final ArrayList[] calculateRequiredAndEditableAttribGroupIds(
      EntryNode entryNode, IWorkflowStep step,
      FastIntObjectHashMap locationHierarchyIdToRequiredAttrGroupIds,
      FastIntObjectHashMap locationHierarchyIdToEditableAttrGroupIds) {
    ArrayList requiredAttributeGroupIds = null;
    ArrayList editableAttributeGroupIds = null;
    // Get locationHierarchyId and get cached required groups for
    // the entry node (its location)
    int locationHierarchyId = entryNode.getLocationCategoryTreeId();
    // -1 means the node has no location. Its groups then come from the step as a whole and are not
    // cached. With a null step both ids stay null.
    if (locationHierarchyId != -1) {
      if (step != null) {
        // requiredAttributeGroupIds
        requiredAttributeGroupIds = (ArrayList) locationHierarchyIdToRequiredAttrGroupIds
            .get(locationHierarchyId);
      
        // editableAttributeGroupIds
        editableAttributeGroupIds = (ArrayList) locationHierarchyIdToEditableAttrGroupIds
        .get(locationHierarchyId);
        // If the attribute group ids do not exist, look them up in the workflow
        // and save the ids in the cached state for later use
        if ((requiredAttributeGroupIds == null)
            || (editableAttributeGroupIds == null)) {
          CtgSubView subView = new CtgSubView(
              CatalogViewEnum.ITEM_LOCATION_ENUM, locationHierarchyId);
          // requiredAttributeGroupIds
          requiredAttributeGroupIds = step
            .getRequiredAttributeGroupIds(subView);
          locationHierarchyIdToRequiredAttrGroupIds.put(
              locationHierarchyId, requiredAttributeGroupIds);
          // editableAttributeGroupIds
          editableAttributeGroupIds = step
          .getEditableAttributeGroupIds(subView);
          locationHierarchyIdToEditableAttrGroupIds.put(
              locationHierarchyId, editableAttributeGroupIds);
        }
      }
    } else if (step != null) {
      requiredAttributeGroupIds = step.getRequiredAttributeGroupIds();
      editableAttributeGroupIds = step
        .getEditableAttributeGroupIds();
    }
    // Index 0 holds the required groups and index 1 the editable groups. Either entry may be null.
    return new ArrayList[] { requiredAttributeGroupIds, editableAttributeGroupIds };
  }
    
  /**
   * Validate the given entrynodes attributes.
   * @param entryNodesToValidate the set of entrynodes to validate
   * @param errors the validation errors
   * @param step the current workflow step
   * @param minMaxValidator the min/max occurrence validator to use, or null to
   * not use min/max occurrence validation
   * @param locationHierarchyIdToRequiredAttrGroupIds required attribute groups for the locations
   * @param locationHierarchyIdToEditableAttrGroupIds editable attribute groups for the locations
   * @return true if the attributes have no validation errors
   */
  private boolean _validate(Set entryNodesToValidate,
                            EntryValidationErrors errors,
                            IWorkflowStep step,
                            MinMaxOccurrenceValidator minMaxValidator,
                            FastIntObjectHashMap locationHierarchyIdToRequiredAttrGroupIds,
                            FastIntObjectHashMap locationHierarchyIdToEditableAttrGroupIds
                            ) throws AustinException {
    boolean valid = true;
    // Iterate through the entry nodes to be validated
    Iterator it = entryNodesToValidate.iterator();
    while ( it.hasNext() ) {
      EntryNode entryNode = (EntryNode)it.next();
      ArrayList[] requiredAndEditableAttributeGroupIds = calculateRequiredAndEditableAttribGroupIds(
          entryNode, step,
          locationHierarchyIdToRequiredAttrGroupIds,
          locationHierarchyIdToEditableAttrGroupIds);
      ArrayList requiredAttributeGroupIds = requiredAndEditableAttributeGroupIds[0];
      ArrayList editableAttributeGroupIds = requiredAndEditableAttributeGroupIds[1];
      
      // min/max occurrence validation
      if (minMaxValidator != null) {
        if (logger.isDebugEnabled()) {
          logger.debug(new StringBuffer().append("Validating MIN/MAX ").append(entryNode.getExactPath()).append(" with validator ").append(this).toString());
        }
        boolean entryNodeIsValid = minMaxValidator.isValid(requiredAttributeGroupIds,
            editableAttributeGroupIds, errors, entryNode);
        valid = valid && entryNodeIsValid;
        // In the min/max pass no other validator runs for the node.
        continue;
      }
      
      //Checks for attribute groups
      if (logger.isDebugEnabled()) {
        logger.debug(new StringBuffer().append("Validating ").append(entryNode.getExactPath()).append(" with validator ").append(this).toString());
      }
      EntryNode[] children = entryNode.getChildren();
      boolean entryNodeHasAnyChildren = (children != null && children.length > 0);
      INode node = entryNode.getNode();
      // attribute groups
      boolean workflowValidation = false;
      if ((node != null) && !node.isRoot()) {
        boolean includedInRequired = false;
        boolean includedInEditable = false;
        
        // We should have been passed in the sets of attribute group ids to check
        // (required and/or editable)
        if (requiredAttributeGroupIds != null) {
          // Validate that the attribute is defined in any of the required groups
          includedInRequired = isIncludedInGroups(node, requiredAttributeGroupIds);
          workflowValidation = true;
        }
            
        if (editableAttributeGroupIds != null) {
          // Validate that the attribute is defined in any of the editable groups
          includedInEditable = isIncludedInGroups(node, editableAttributeGroupIds);
          workflowValidation = true;
        }
        // workflowValidation is true only when at least one group list was given. A node outside
        // every such group is not validated now but is deferred to a later call.
        if (workflowValidation && !includedInRequired && !includedInEditable) {
          m_entryNodesToValidateAnotherTime.add(entryNode);
          continue;
        }
      }
      
      // Per-value validators apply only to leaf nodes that are neither grouping nor localized.
      if (entryNode.getNode() != null && !entryNode.getNode().isGrouping() && !entryNode.getNode().isLocalized() && !entryNodeHasAnyChildren) {
        ArrayList validators = getValidators(entryNode);
        
        // actually validate entry nodes
        int noOfValidators = validators.size();
        for ( int v = 0; v < noOfValidators ; ++v ) {
          IEntryValidator vldtr = (IEntryValidator)validators.get(v);
          // All validators run even after one fails, so each failure adds its own error.
          if ( ! vldtr.isValid(entryNode) ) {
            errors.addValidationError(vldtr.getValidationError());
            valid = false;
          }
        }
      }
    }
    return valid;
  }
  
  /**
   * Get the list of validators for the given entry node. If the list does not exist for
   * the entrynode, they are created and cached for subsequent use.
   * @param entryNode the entry node
   * @return the list of <code>IEntryValidator</code> objects
   * @throws AustinException
   */
  public ArrayList getValidators(EntryNode entryNode) throws AustinException
  {

    // Validators are cached per model node id, with the id turned into a string key. Entry nodes
    // sharing a model node share one list.
    ArrayList validators = (ArrayList) m_hmNodeIdToValidators.get(
        new StringBuffer().append("").append(entryNode.getModelNodeId()).toString());
    // create and configure validators
    if (validators == null) {
      validators = new ArrayList();
      INode node = entryNode.getNode();
      if (null != node) {
        if (processLength) {
          // Length limits apply only to basic types stored as VARCHAR2.
          if ( (DBTypeUtility.getDbTypeForBasicType(node.getBasicType()) == DbTypeEnum.VARCHAR2_ENUM) ){
            int minLength = node.getMinLength();
            int maxLength = node.getMaxLength();
            validators.add(new MinMaxLengthValidator(m_ctx, minLength,maxLength));
          }
        }
        
        if(processType) {
          validators.add(new AttrTypeValidator(m_ctx));
        }
        
        if(processPossibleValues) {
          BasicTypeEnum enAttrType = node.getBasicType();
          // Possible-value checking is limited to the two enumeration types and lookup tables.
          if ( enAttrType == BasicTypeEnum.STRING_ENUMERATION_ENUM ||
              enAttrType == BasicTypeEnum.NUMBER_ENUMERATION_ENUM ||
              enAttrType == BasicTypeEnum.LOOKUP_TABLE_ENUM ){
            validators.add(new PossibleValueValidator(m_ctx));
          }
        }
        
        // cfg of pattern (or none)
        if (processPattern && node.hasPattern()) {
          String sPattern = node.getPattern();
          validators.add(new PatternValidator(m_ctx, sPattern));
        }
        
        // cfg of external rule as javascript (or none)
        if (processValidationRule && node.isValidated()) {
          String sValidationRule = node.getValidationRule();
          validators.add(new ScriptValidator(m_ctx, sValidationRule));
        }
      }
    }
    m_hmNodeIdToValidators.put(new StringBuffer().append("").append(entryNode.getModelNodeId()).toString(), validators);
    return validators;
  }
  
  /**
   * Applies only to items that are checked out and have an original entry. Every other entry is
   * valid here.
   */
  public boolean validateCollaborationAreaLocks(IEntry entry, EntryValidationErrors errors) throws AustinException{
    boolean valid = true;
    if(entry instanceof IItem) {
      Set changedAttributes;
      if(entry.hasOriginalEntry() && entry.isCheckedOut()){        
          if((m_changedEntryNodesForEntry != null) && (m_changedEntryNodesEntryId == entry.getId())) {
            changedAttributes = m_changedEntryNodesForEntry;
          } else {
           // A preset set stored for another entry is dropped, so it cannot be applied to this
           // one.
           m_changedEntryNodesForEntry = null;
           m_changedEntryNodesEntryId = Checks.ITEM_ID_DEFAULT_VALUE;
           changedAttributes = entry.getChangedEntryNodes();
          }
        // Without collaboration area info nodes no attribute can be locked, so the entry is valid.
        if(entry.getColAreaInfoNodes() == null || entry.getColAreaInfoNodes().getAllNames() == null || entry.getColAreaInfoNodes().getAllNames().size() == 0){
          return true;
        }
        IItem item = (IItem)entry;
        IItem originalItem = (IItem)entry.getOriginalEntry();
        Iterator itr = changedAttributes.iterator();
        EntryNode entryNode;
        INode node;
         
        while(itr.hasNext()){
          entryNode = (EntryNode)itr.next();
          // Multi-directory and invalid nodes are not checked for locks.
          if(!entryNode.isMultiDir() && !entryNode.isInvalid()){ //valid node
            node = entryNode.getNode();
            if (null != node && entry.isAttributeCheckedOut(entryNode.getModelNodeId()) ) {
              if (null != item && entryNode.isLocationEntryNode()){
                int iCatId = entryNode.getLocationCategoryId();
                boolean bInItem = item.isAvailableInLocation(iCatId);
                boolean bInOriginalItem = originalItem.isAvailableInLocation(iCatId);
                boolean bAddedLoc = bInItem&&!bInOriginalItem;
                boolean bRemovedLoc = !bInItem&&bInOriginalItem;
                // A location removed from the item passes, and so does a newly added location
                // whose value is still unset. Any other change to a checked-out attribute is an
                // error.
                if (bRemovedLoc||(bAddedLoc && entryNode.getOwnValue(false) instanceof UnsetObject)) {
                  continue;  // an added location including locked attributes is allowed if the attributes are not set already.
                }
              }
              errors.addValidationError(new ValidationError(m_ctx,NodeValidationErrEnum.ATTRIBUTE_CHECKEDOUT_ENUM, entryNode));
              valid = false;
            }
          } 
        }    
      }
    }
           
    return valid;
  }  
  
 
  
  /**
   * Check if node is included in ANY of the attribute groups.
   * @param node the node
   * @param attrGroupIds the attribute group ids
   * @return true if node is included
   */
  private boolean isIncludedInGroups(INode node, ArrayList attrGroupIds) {
    boolean included = true;
    
    // The group ids are joined as CSV to look up the combined spec node id set in the attribute
    // group cache.
    String sRequiredAttrGroupIds =
        DelimitedStringTools.buildCSV(attrGroupIds);
    Set specNodeIdSet =
        m_attrGroupCache.getSpecNodeIdSet(m_ctx, sRequiredAttrGroupIds);
        
    included = specNodeIdSet.contains(new SpecNodeId(node));
    
    return included;
  }
}
