package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.serialized.common.EntryNode;

/**
 * Acts as an interface to default validation and other validation
 * for a given entry.
 */
public interface IEntryValidator
{
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Checks one node. Read the failure details through getValidationError on the same validator
     * instance.
     */
    boolean isValid(EntryNode node);

    /**
     * Returns an error object rather than throwing, so a failed check is reported by value.
     */
    ValidationError getValidationError();
}
