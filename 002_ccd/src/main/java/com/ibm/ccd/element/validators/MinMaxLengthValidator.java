/*
 * Checks that an entry node's value, taken as text, has a length within inclusive lower and upper
 * bounds. When it does not, a length error is recorded for getValidationError.
 */
package com.ibm.ccd.element.validators;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IEntryValidator;
import com.ibm.ccd.serialized.common.EntryNode;

public class MinMaxLengthValidator implements IEntryValidator {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    // length bounds; -1 in the ctor leaves a bound open
    int m_min = Integer.MIN_VALUE;
    int m_max = Integer.MAX_VALUE;
    ValidationError m_validErr;
    AustinContext m_ctx;

    public MinMaxLengthValidator(
            AustinContext ctx,
            int min,
            int max) {
        m_ctx = ctx;
        // Only exactly -1 leaves a bound open; any other value is stored as given, so a min of 0
        // behaves the same as no minimum for real lengths.
        if (min != -1) {
            m_min = min;
        }
        if (max != -1) {
            m_max = max;
        }
    }

    public boolean isValid(
            EntryNode entryNode) {

        m_validErr = null;

        Object val = entryNode.getValue(false);
        String sValue = val.toString();
        int iValueLength = sValue.length();

        // Both bounds are inclusive. With min 2 and max 5, "ab" and "abcde" pass, while "a" and
        // "abcdef" fail. An empty value fails whenever min is above 0.
        if (iValueLength < m_min || iValueLength > m_max) {
            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.LENGTH_ENUM, entryNode);
            return false;
        }
        return true;
    }

    public ValidationError getValidationError() {
        return m_validErr;
    }

}
