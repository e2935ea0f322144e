/*
 * Checks that an entry node's value fits its attribute's basic type and keeps the resulting error
 * in a field that getValidationError returns. A failed type conversion recorded on the node is
 * checked first. Null or empty values then pass. Any other value is tested by a rule chosen by a
 * switch on the type number: a character check, a fixed TRUE/FALSE set, an image extension, a URL
 * prefix or a relationship marker. Some types always pass, and unlisted types always fail.
 */
package com.ibm.ccd.element.validators;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IEntryValidator;
import com.ibm.ccd.serialized.common.EntryNode;

import java.util.ArrayList;

/**
 * This validator is used to verify the entry node value conforms to the
 * attribute type. A failed type conversion recorded on the entry node is
 * reported as a type error.
 */
public class AttrTypeValidator implements IEntryValidator {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Holds the error from the most recent isValid call; it is null after a call that passes,
     * because isValid clears it first.
     */
    private ValidationError m_validErr;
    private AustinContext m_ctx;

    public AttrTypeValidator(AustinContext ctx) {
        m_ctx = ctx;
    }

    public ValidationError getValidationError() {
        return m_validErr;
    }

    public boolean isValid(EntryNode entryNode) {

        // Cleared before any check so an error left from an earlier node never shows up in
        // getValidationError for this one.
        m_validErr = null;
        try {
            // get the value of the node
            Object value = entryNode.getValue();
            String failedAttempt = entryNode.getFailedTypeConversionLastSetAttempt();
            // A recorded failed conversion is reported before the value is looked at, so the node
            // fails even when its stored value is null or empty; the message names the rejected
            // input and the type's db value.
            if (failedAttempt != null) {
                m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode,
                        "Failed type conversion for: " + failedAttempt + " for type " + entryNode.getNode().getBasicType().db);
                return false;
            }
            // When the value is null or its text is empty, the type switch is skipped and the
            // method returns true whatever the type.
            String sValue = (value != null) ? value.toString() : null;
            // null and empty are ok for any type
            if (sValue != null && !StringUtils.isEmpty(sValue)) {
                // look at the node's attribute type 
                BasicTypeEnum enAttrType = entryNode.getNode().getBasicType();
                // switch on the type number
                switch (enAttrType.num) {
                    // Binary values must pass StringUtils.checkValidChars, called with the listed
                    // characters as its second argument; which characters are accepted is decided
                    // there.
                    case BasicTypeEnum.BINARY:
                        // reject the string if it fails the character check
                        if (!StringUtils.checkValidChars(sValue, "!@$%^&()-_=+")) {
                            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode);
                            return false;
                        }
                        break;
                    case BasicTypeEnum.CATEGORY:
                    case BasicTypeEnum.CURRENCY:
                    case BasicTypeEnum.DATE:
                    case BasicTypeEnum.GROUPING:
                    case BasicTypeEnum.INTEGER:
                    case BasicTypeEnum.LOOKUP_TABLE:
                    case BasicTypeEnum.NUMBER:
                    case BasicTypeEnum.NUMBER_ENUMERATION:
                    case BasicTypeEnum.PASSWORD:
                    case BasicTypeEnum.SEQUENCE:
                    case BasicTypeEnum.STRING:
                    case BasicTypeEnum.STRING_ENUMERATION:
                        // these never fail tests :)
                        break;
                    // Only TRUE or FALSE pass, in any letter case, so "true" passes while "Yes" or
                    // "1" fail.
                    case BasicTypeEnum.FLAG:
                        if (!sValue.equalsIgnoreCase("TRUE") && !sValue.equalsIgnoreCase("FALSE")) {
                            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode);
                            return false;
                        }
                        break;
                    case BasicTypeEnum.IMAGE:
                    case BasicTypeEnum.THUMBNAIL_IMAGE:
                        try {
                            // The last four characters are taken as the extension: "logo.gif"
                            // gives ".gif" and passes, and "logo.jpeg" gives "jpeg" and fails. A
                            // value shorter than four characters, such as "ab", makes substring
                            // throw IndexOutOfBoundsException, which the catch below turns into a
                            // type error.
                            String sExtension = sValue.substring(sValue.length() - 4);
                            if (!(sExtension.equalsIgnoreCase(".JPG") || sExtension.equalsIgnoreCase(".GIF"))) {
                                m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode);
                                return false;
                            }
                        } catch (IndexOutOfBoundsException ex) {
                            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode);
                            return false;
                        }
                        break;
                    case BasicTypeEnum.IMAGE_URL:
                    case BasicTypeEnum.THUMBNAIL_IMAGE_URL:
                    case BasicTypeEnum.URL:
                        try {
                            if (!(sValue.startsWith("http://") || sValue.startsWith("https://") || sValue.startsWith("ftp://"))) {
                                m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode);
                                return false;
                            }
                        } catch (IndexOutOfBoundsException ex) {
                            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode);
                            return false;
                        }
                        break;
                    case BasicTypeEnum.RELATIONSHIP:
                        // A value beginning with this marker text is reported as a relationship
                        // error rather than a type error.
                        if (sValue.startsWith("INVALID RELATIONSHIP SPECIFIED")) {
                            ArrayList parts = DelimitedStringTools.delimStringToStringArrayList(sValue, "|");
                            String ctgId = (String) parts.get(1);
                            String pk = (String) parts.get(2);
                            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.RELATIONSHIP_ENUM, entryNode);
                            return false;

                        }
                        break;
                    // Any type not named in the cases above fails whenever its value is non-empty.
                    default:
                        m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode);
                        return false;
                }
            }
        } catch (AustinException axe) {
            // An AustinException raised while reading the node or its type is printed and turned
            // into a type error, so callers get false instead of an exception.
            axe.printStackTrace();
            m_validErr = new ValidationError(m_ctx, NodeValidationErrEnum.TYPE_ENUM, entryNode);
            return false;
        }
        return true;
    }
}
