/*
 * Checks a non-empty entry node value against the regular expression held by the node itself,
 * using org.apache.regexp. A pattern error is recorded for getValidationError when the value does
 * not match or when any exception occurs, and the error is cleared at the start of each call.
 */
package com.ibm.ccd.element.validators;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IEntryValidator;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.common.EntryNode;

import org.apache.regexp.RE;

public class PatternValidator implements IEntryValidator {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    String m_sPattern;
    ValidationError m_validErr;
    private AustinContext m_ctx;

    public PatternValidator(AustinContext ctx, String spattern) {
        m_ctx = ctx;
        m_sPattern = spattern;
    }

    public boolean isValid(EntryNode entryNode)
            {
        m_validErr = null;
        INode node = entryNode.getNode();
        try {
            // check the node obj for pattern
            if (node.hasPattern()) {
                String sPattern = node.getPattern();
                Object value = entryNode.getValue();
                // A null value becomes "", and "" is never matched against the pattern, so an
                // unset value passes any pattern.
                String sValue = StringUtils.checkString(value == null ? null : value.toString(), "");

                // compile and execute the regular expression
                RE rePattern = new RE(sPattern);
                if (!"".equals(sValue) && !rePattern.match(sValue)) {

                    m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.PATTERN_ENUM, entryNode);
                    return false;

                }
            }
        } catch (Exception x) {
            // Because the catch takes any Exception, a failure in getPattern or getValue is also
            // reported as a pattern error rather than thrown to the caller.
            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.PATTERN_ENUM, entryNode);
            return false;

        }
        return true;
    }

    public ValidationError getValidationError() {
        return m_validErr;
    }
}
