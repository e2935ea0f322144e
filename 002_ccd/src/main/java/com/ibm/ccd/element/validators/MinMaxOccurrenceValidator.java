package com.ibm.ccd.element.validators;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IAttrGroupCache;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.common.EntryNode;

import java.util.ArrayList;
import java.util.Set;

/**
 * The MinMax occurrence validator is used to validate the EntryValidationErrors objects's
 * EntryNode for node - (node representing entry node) and node - (node's
 * children) min occurrence validation.
 */
public class MinMaxOccurrenceValidator {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    // standard logger obj 
    private static Logger logger = Logger.getLogger(UniqueDataValidator.class.getName());

    protected AustinContext m_ctx = null;
    protected IAttrGroupCache m_attrGroupCache = null;

    public MinMaxOccurrenceValidator(AustinContext ctx, IAttrGroupCache attrGroupCache) {
        m_ctx = ctx;
        m_attrGroupCache = attrGroupCache;
    }

    /**
     * The non-recursive form checks only this node and not its descendants.
     */
    public boolean isValid(ArrayList requiredAttrGroupIds, ArrayList editableAttrGroupIds, EntryValidationErrors errs, EntryNode entryNode) {
        return isValid(requiredAttrGroupIds, editableAttrGroupIds, errs, entryNode, false);
    }

    public final boolean isValid(ArrayList requiredAttrGroupIds, ArrayList editableAttrGroupIds, EntryValidationErrors errs, EntryNode entryNode, boolean recursive) {
        try {
            return validateMinMaxOccurrence(entryNode, requiredAttrGroupIds, editableAttrGroupIds, errs, recursive);
        } catch (AustinException axe) {
            // Errors already added by earlier nodes stay in errs, and the overall result is false.
            errs.addValidationError(new ValidationError(m_ctx, "Error Validating MinMaxOccurrence: " + axe.getMessage()));
        }
        return false;

    }

    private final boolean validateMinMaxOccurrence(EntryNode entryNode, ArrayList requiredAttrGroupIds, ArrayList editableAttrGroupIds, EntryValidationErrors errs, boolean recursive) {
        boolean valid = minMaxValid(entryNode, requiredAttrGroupIds, editableAttrGroupIds);
        if (!valid) {
            // The same MIN_OCCURENCE error is recorded whether the lower or the upper bound
            // failed.
            errs.addValidationError(new ValidationError(m_ctx, NodeValidationErrEnum.MIN_OCCURENCE_ENUM, entryNode));
        }
        if (recursive) {
            INode node = entryNode.getNode();
            // Descends only when the spec node has children or is unknown. Values under a leaf
            // spec node are counted by minMaxValid instead.
            if (node == null || node.getChildrenCount() > 0) {
                // iterate the children
                EntryNode[] children = entryNode.getChildren();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        // The recursive call comes before && valid so every child is still visited
                        // and reports its errors after an earlier failure.
                        valid = validateMinMaxOccurrence(children[i], requiredAttrGroupIds, editableAttrGroupIds, errs, true) && valid;
                    }
                    return valid;
                }
            }
        }

        return valid;
    }

    private boolean isIncludedInGroups(INode node, ArrayList attrGroupIds) {
        boolean included = true;
        // get the set of specnodeids for all the path nodes
        String sRequiredAttrGroupIds = DelimitedStringTools.buildCSV(attrGroupIds);
        // get the set of spec node id. For this AG ids
        Set specNodeIdSet = m_attrGroupCache.getSpecNodeIdSet(m_ctx, sRequiredAttrGroupIds);
        // do check for path
        included = specNodeIdSet.contains(new SpecNodeId(node));
        return included;
    }

    private boolean minMaxValid(EntryNode entryNode, ArrayList requiredAttributeGroupIds, ArrayList editableAttributeGroupIds) {

        INode node = entryNode.getNode();

        int countOfChildrenToCheckForMin;
        int countOfChildrenToCheckForMax;

        if (entryNode.isMultiDir()) {
            // get all its children
            EntryNode[] children = entryNode.getChildren();
            // get the # of children
            int entryNodeChildrenCount = (children == null ? 0 : children.length);
            // check this nodes values size
            if (node.getChildrenCount() == 0) {
                // For a multi-occurrence leaf, min counts only children with a value, while max
                // counts all children. With 3 children and 1 value, min 2 fails and max 3 passes.
                int countWithValue = 0;
                for (int i = 0; i < entryNodeChildrenCount; i++) {
                    EntryNode child = children[i];
                    countWithValue += (child.hasValue() ? 1 : 0);
                }
                // get the value count of the nodes
                // used for min count
                countOfChildrenToCheckForMin = countWithValue;
                // get the actual entryNode.count of the nodes 
                // used for max count
                countOfChildrenToCheckForMax = entryNodeChildrenCount;
            } else {
                countOfChildrenToCheckForMin = (children == null ? 0 : entryNodeChildrenCount);
                countOfChildrenToCheckForMax = countOfChildrenToCheckForMin;
            }
        } else {
            // if its directory - return true. 
            if (!entryNode.isValue()) {
                // A single directory node has no occurrence bounds of its own and always passes.
                return true;
            } else {
                boolean hasValue = entryNode.hasValue();
                if (entryNode.getNode().getBasicType().num == BasicTypeEnum.FLAG) {
                    // A flag always counts as one occurrence even without a value, so it
                    // never fails a min of 1.
                    hasValue = true;
                }
                countOfChildrenToCheckForMin = (hasValue ? 1 : 0);
                countOfChildrenToCheckForMax = countOfChildrenToCheckForMin;
            }
        }
        boolean workflowValidation = false;
        boolean includedInRequired = false;
        boolean includedInEditable = false;
        // Supplying either list, even an empty one, turns on workflow filtering for non-root
        // nodes.
        if (node != null && !node.isRoot() && requiredAttributeGroupIds != null) {
            includedInRequired = isIncludedInGroups(node, requiredAttributeGroupIds);
            workflowValidation = true;
        }
        if (node != null && !node.isRoot() && editableAttributeGroupIds != null) {
            includedInEditable = isIncludedInGroups(node, editableAttributeGroupIds);
            workflowValidation = true;
        }
        // if workflows were specified, dont check nodes that are neither
        // required nor editable
        if (workflowValidation && !includedInRequired && !includedInEditable) {
            return true;
        }
        int min = node.getMinOccurrence();
        int max = node.getMaxOccurrence();

        // no occurrence check when min or max is -1
        if (min == -1 || max == -1) {
            return true;
        }
        // make sure its at least 1 if required
        if (includedInRequired && !node.isRoot() && min == 0) {
            min = 1;
        }
        // if its editable - then its not required from this piont of view
        else if (!includedInRequired && includedInEditable && !node.isRoot() && min > 0) {
            min = 0;
        }

        // Both bounds are inclusive.
        if (countOfChildrenToCheckForMin >= min && countOfChildrenToCheckForMax <= max) {
            return true;
        }
        // error case
        return false;
    }

}
