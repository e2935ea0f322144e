package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptLog;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Separator;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TwoWayMap;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.TypeConversionException;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.validators.PossibleValueValidator;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.regexp.RE;

/**
 * This class validates the attributes of an item against their schema following a specmap.
 */
public class ValidateMappedAttribs {
  public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. "
      + "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users "
      + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
      + "Schedule Contract with Example Vendor.";
  private static Logger logger = Logger.getLogger(ValidateMappedAttribs.class.getName());

  /**
   * Item id shown in messages when the terminal spec has no mapped primary key or the item carries
   * no value for it.
   */
  private static final String sNULL_ITEM_ID = "????";
  /**
   * Each call to validate overwrites these fields, so one instance must not run two validations at
   * the same time.
   */
  Writer m_err;
  Writer m_wrn;
  Writer m_errLines;
  String m_sOriginalLine;
  String m_sFileRowNo;
  ISpecMap m_spcmap;
  SpecMapType m_spcmapType;
  ISpec m_trmSpec;
  ISpec m_ctgSpec;
  boolean m_errItem;
  TwoWayMap m_hmAttrMap;
  ScriptStats m_stats;
  String m_sItemId;

  /**
   * This method validates the attributes of an item against their schema following a specmap.
   * <p>
   * 
   * @param hmAttribs
   *          the hash map of attributes to validate
   * @param ctx
   *          the context used for type names, dates and possible values
   * @param err
   *          writer for errors
   * @param wrn
   *          writer for warnings
   * @param errLines
   *          writer for the entire error line
   * @param sOriginalLine
   *          if the user passes it in, this method will write out the original line from the
   *          source file on which the error occured
   * @param iFileRowNo
   *          if the user passes in the line number from the source file, this method will write it
   *          out in the error message
   * @param spcmap
   *          the spec map representing the specs and attributes being validated
   * @param stats
   *          the statistics passed to the script log
   * @throws AustinException
   * @return HashMap with the Typed attributes and their values, or null if the item had an error
   */
  public Object validate(HashMap hmAttribs, AustinContext ctx, Writer err, Writer wrn,
      Writer errLines, String sOriginalLine, Integer iFileRowNo, ISpecMap spcmap,
      ScriptStats stats) throws AustinException {
    HashMap hmReturnAttribs = new HashMap();
    HashMap typedReturnAttribs = new HashMap();

    // set the writers and other info about the source file
    m_err = err;
    m_wrn = wrn;
    m_errLines = errLines;
    m_sOriginalLine = sOriginalLine;
    // A missing row number becomes "0", and the log methods treat "0" as no row number, so a real
    // row 0 is reported the same way as an absent one.
    m_sFileRowNo = new StringBuffer().append("").append(
      null == iFileRowNo ? 0 : iFileRowNo.intValue()).toString();

    // set the specmap and associated information
    m_spcmap = spcmap;
    // must use getEnumFromDbName here since specmap uses db values for type
    m_spcmapType = SpecMapType.getEnumFromDbName(m_spcmap.getType());
    m_trmSpec = getTerminalSpecFromSpecMap();
    m_ctgSpec = getCatalogSpecFromSpecMap();
    m_hmAttrMap = m_spcmap.getAttributeMap();
    m_stats = stats;

    // Get the id of the item for error writing
    String sTmpItemId = getItemIdPathInTrmSpc();
    if (null == sTmpItemId) {
      m_sItemId = sNULL_ITEM_ID;
    } else {
      // The id is read from the raw input under the terminal-spec path that maps to the catalog
      // primary key.
      m_sItemId = (String) hmAttribs.get(sTmpItemId);
      if (null == m_sItemId) {
        m_sItemId = sNULL_ITEM_ID;
      }
    }
    // reset the error flag of the item
    m_errItem = false;
    try {
      ArrayList alSpcAttribs = m_trmSpec.getOrderedAttributePathList();
      // validate + cleanup all attribute *values*
      // some attributes may be modified
      for (int i = 0; i < alSpcAttribs.size() && !m_errItem; i++) {
        // pick out attribute to be validated
        String sAttribPath = (String) alSpcAttribs.get(i);
        // A missing or null input value is treated as the empty string, which is what the
        // min-occurrence check tests for.
        Object oAttribValue = hmAttribs.get(sAttribPath);
        String sAttribValue = null != oAttribValue ? new StringBuffer().append("").append(
          oAttribValue).toString() : "";

        // validate that one attribute
        String sAttribValidatedValue = validateAttribs(ctx, m_trmSpec, sAttribPath, sAttribValue);

        // the string may be modified during validation -- store it back
        hmReturnAttribs.put(sAttribPath, StringUtils.checkString(sAttribValidatedValue, ""));
      }

      // Now we make the string a typed object based on the attribute type
      typedReturnAttribs = new HashMap(hmReturnAttribs.size());
      // Conversion is skipped after an error because validate then returns null.
      Iterator it = hmReturnAttribs.entrySet().iterator();
      while (!m_errItem && it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();

        String key = (String) entry.getKey(); // String path
        String value = (String) entry.getValue(); // String value
        // Every key here came from the terminal spec's own path list, so the node lookup is
        // expected to find it.
        BasicTypeEnum attribType = m_trmSpec.getINode(key).getBasicType();
        // Convert the String value to a typed value by its BasicType
        Object val = DBTypeUtility.convertStringToValueWithBasicTypeEnum(value, attribType);
        typedReturnAttribs.put(key, val);
      }

    }

    // a value could not be converted to its type
    catch (TypeConversionException e) {
      logger.error("exception", e);
      logError(" An error occured when reading the data for that item. "
          + "This item has been ignored and will not be processed.");
    } finally {
      // The original source line is written once per failed item, after whichever check set the
      // flag.
      if (m_errItem) {
        logErrorLine();
      }
    }

    // Item either had no errors or errors with recoverable
    // values that have been corrected.
    // or return null if item had error and user should not have
    // anything done with the item
    return m_errItem ? null : typedReturnAttribs;
  }

  // --------------------------------------------------------------------------------
  // answer the terminal spec in the spec map, depending on the spec map type
  // --------------------------------------------------------------------------------
  protected ISpec getTerminalSpecFromSpecMap() throws AustinException {
    ISpec spc;

    // The terminal and catalog specs are always opposite ends of the map: types 0 and 2 take the
    // terminal spec from the source, types 1 and 3 from the destination.
    switch (m_spcmapType.num) {

      case 0:
      case 2:
        spc = m_spcmap.getSrcObject().getSpec();
        break;

      case 1:
      case 3:
        spc = m_spcmap.getDstObject().getSpec();
        break;

      case 4:
        spc = null;
        break;

      default:
        throw new AustinException("Invalid specmap type");
    }

    return spc;
  }

  // --------------------------------------------------------------------------------
  // answer the catalog spec in the spec map, depending on the spec map type
  // --------------------------------------------------------------------------------
  protected ISpec getCatalogSpecFromSpecMap() throws AustinException {
    ISpec spc;
    switch (m_spcmapType.num) {

      case 0:
      case 2:
        spc = m_spcmap.getDstObject().getSpec();
        break;

      case 1:
      case 3:
        spc = m_spcmap.getSrcObject().getSpec();
        break;

      case 4:
        spc = null;
        break;

      default:
        throw new AustinException("Invalid specmap type");
    }

    return spc;
  }

  // --------------------------------------------------------------------------------
  // Determine the path of attribute which contains the unique Id for the object.
  //
  // The attribute containing the unique Id is found in the terminal spec thru
  // the attribute map link to the primary key of the catalog spec
  // --------------------------------------------------------------------------------
  protected String getItemIdPathInTrmSpc() throws AustinException {
    // node id of the primary key in the catalog spec
    int iPKAttribIdCtgSpec = m_ctgSpec.getPrimaryKeyNodeId();

    String sObjIdPipeAttribId;
    Integer iObjId;
    Integer iPKAttribId;

    switch (m_spcmapType.num) {

      case 0:
      case 2: {
        String key = new StringBuffer().append(m_spcmap.getDstObject().getId())
            .append("|").append(iPKAttribIdCtgSpec).toString();
        // Attribute map entries are "objectId|nodeId" strings; for example a key "12|34" (catalog
        // object 12, primary-key node 34) might map to "7|56", terminal node 56.
        sObjIdPipeAttribId = (String) m_hmAttrMap.get(key);

        if (null != sObjIdPipeAttribId) {
          Separator sepPipe = new Separator(sObjIdPipeAttribId, "|");
          // A part that is not a decimal integer makes the Integer constructor throw
          // NumberFormatException.
          iObjId = new Integer(sepPipe.sBefore);
          iPKAttribId = new Integer(sepPipe.sAfter);
        } else {
          sObjIdPipeAttribId = null;
          iObjId = null;
          iPKAttribId = null;
        }
        break;
      }

      case 1:
      case 3: {
        // Returns the ObjId|AttributeId entries mapped to the key in the catalog
        Object[] hsObjIdPipeAttribId = m_hmAttrMap.reverseGet(new StringBuffer().append(
          m_spcmap.getSrcObject().getId()).append("|").append(iPKAttribIdCtgSpec).toString());

        // Returns the ObjId and AttributeId of the element in the terminal object
        if (null != hsObjIdPipeAttribId && hsObjIdPipeAttribId.length > 0) {
          sObjIdPipeAttribId = (String) hsObjIdPipeAttribId[0];
          Separator sepPipe = new Separator(sObjIdPipeAttribId, "|");
          iObjId = new Integer(sepPipe.sBefore);
          iPKAttribId = new Integer(sepPipe.sAfter);
        } else {
          sObjIdPipeAttribId = null;
          iObjId = null;
          iPKAttribId = null;
        }
        break;
      }

      case 4: {
        sObjIdPipeAttribId = null;
        iObjId = null;
        iPKAttribId = null;
        break;
      }

      default: {
        throw new AustinException("Invalid specmap type");
      }
    }

    // Return a usable attribute path via the spec
    if (null == iPKAttribId) {
      return null;
    }
    // Only the node id is needed to turn the mapping into a path in the terminal spec.
    INode node = m_trmSpec.getINode(iPKAttribId.intValue());
    if (null != node) {
      return node.getPath();
    }
    return null;
  }

  // --------------------------------------------------------------------------------
  // Log error 'sMsg' to errLog
  // --------------------------------------------------------------------------------
  protected void logError(String sMsg)
      throws AustinException {
    // Do a user-friendly error message for recording the ItemId if possible
    String sItemIdAndRow = !m_sFileRowNo.equals("0") ? new StringBuffer().append(
      StringUtils.checkString(m_sItemId)).append(" (Row Number: ").append(m_sFileRowNo).append(")")
        .toString() : StringUtils.checkString(m_sItemId);
    ScriptLog.writeError(m_stats, m_err, sItemIdAndRow, sMsg);
    // Logging any error marks the whole item as failed; validate will return null.
    m_errItem = true;
  }

  // --------------------------------------------------------------------------------
  // Log the original line of the item in error to the error lines log
  // --------------------------------------------------------------------------------
  protected void logErrorLine()
      throws AustinException {
    // Do a user-friendly error message for recording the Row Number
    // If no FileRowNo, show the ItemId
    String sRow = !m_sFileRowNo.equals("0") ? new StringBuffer().append(" (Row Number: ").append(
      m_sFileRowNo).append(")").toString() : new StringBuffer().append(" (Row Number: 0), ItemId=")
        .append(StringUtils.checkString(m_sItemId)).toString();
    ScriptLog.writeErrorLine(m_stats, m_errLines, new StringBuffer().append(sRow).append(" ")
        .append(m_sOriginalLine).toString());
    // The flag is set again so a direct call to this method also marks the item as failed.
    m_errItem = true;
  }

  // --------------------------------------------------------------------------------
  // Log warning 'sMsg' to the warning log
  // --------------------------------------------------------------------------------
  protected void logWarning(String sMsg)
      throws AustinException {
    // Do a user-friendly warning message for recording the ItemId if possible
    String sItemIdAndRow = !m_sFileRowNo.equals("0") ? new StringBuffer().append(
      StringUtils.checkString(m_sItemId)).append(" (Row Number: ").append(m_sFileRowNo).append(")")
        .toString() : StringUtils.checkString(m_sItemId);
    ScriptLog.writeWarning(m_stats, m_wrn, sItemIdAndRow, sMsg);
  }

  // --------------------------------------------------------------------------------
  // Validate the MinOccurence and return the appropriate string.
  // Method not called if there has been an error
  // --------------------------------------------------------------------------------
  protected String validateMinOccurence(ISpec spc, String sAttribPath,
      String sAttribUnValidatedValue) {
    INode node = spc.getINode(sAttribPath);
    // A min occurrence of -1 means unset and is treated as 0, so the attribute is optional.
    int iAttribMinOccurrence = node.getMinOccurrence() == -1 ? 0 : node.getMinOccurrence();
    String sAttribDefaultValue = node.getDefaultValue();

    String sAttribValidatedValue = sAttribUnValidatedValue;

    // Check for MinOccurence and take action if there has been an error (MinOcc>0 and attrib empty)
    // ignore SEQUENCE attributes
    if (BasicTypeEnum.SEQUENCE_ENUM != node.getBasicType() && iAttribMinOccurrence > 0
        && (sAttribUnValidatedValue == null || sAttribUnValidatedValue.equals(""))) {
      // Problem... MinOccurence > 0
      // but no attrib value provided
      // If there is a DefaultValue, we are good to go...
      if (sAttribDefaultValue != null && !sAttribDefaultValue.equals("")) {
        // Is valid, but some cleanup must be done
        logWarning(new StringBuffer().append("").append(sAttribPath).append(
          " has a MinOccurrence of ").append(iAttribMinOccurrence).append(".")
            .append(
              " However, an empty value was received for the attribute. "
                  + " The attribute value has been set to the default value of '").append(
              sAttribDefaultValue).append("'.").toString());
        // A required but empty value is replaced by the default and the item still passes, with
        // only a warning.
        sAttribValidatedValue = sAttribDefaultValue;
      } else {
        // Error
        logError(new StringBuffer().append("").append(sAttribPath).append(
          " has a MinOccurrence of ").append(iAttribMinOccurrence).append(".")
            .append(
              " However, an empty value was received for the attribute, and the default value was empty as well. "
                  + " This item has been ignored and will not be processed.").toString());
        // Null is returned only after logError has set the flag, so the length check, which needs
        // a non-null value, is skipped.
        sAttribValidatedValue = null;
      }
    }

    return sAttribValidatedValue;
  }

  // --------------------------------------------------------------------------------
  // Validate the length of the value
  // --------------------------------------------------------------------------------
  protected String validateLength(ISpec spc, String sAttribPath, String sAttribUnValidatedValue)
      throws AustinException {
    INode node = spc.getINode(sAttribPath);
    // An unset bound of -1 becomes MIN_VALUE or MAX_VALUE so that side of the check can never
    // fail.
    int iAttribMinLength = node.getMinLength() == -1 ? Integer.MIN_VALUE : node.getMinLength();
    int iAttribMaxLength = node.getMaxLength() == -1 ? Integer.MAX_VALUE : node.getMaxLength();
    int iAttribUnValidatedValueLength = sAttribUnValidatedValue.length();
    String sAttribValidatedValue = sAttribUnValidatedValue;

    // If there is an error, take appropriate action
    // the length is only checked for the db type with number 3
    BasicTypeEnum attribType = spc.getINode(sAttribPath).getBasicType();
    if (DBTypeUtility.getDbTypeForBasicType(attribType).num == 3) {
      // An empty value also counts here; length 0 below a minimum of 1 rejects the item.
      if (iAttribUnValidatedValueLength < iAttribMinLength)
      // Do nothing with the value as it is in error
      {
        // Error!
        logError(new StringBuffer().append("").append(sAttribPath).append(
          " has a length of ").append(iAttribUnValidatedValueLength).append(".")
            .append(
              " However a minimum length of ").append(iAttribMinLength).append(
              " was set in the spec as the minimum length of this attribute. "
                  + " This item has been ignored and will not be processed.").toString());
        sAttribValidatedValue = null;
      } else if (iAttribUnValidatedValueLength > iAttribMaxLength) {
        // Is valid, but some cleanup must be done
        // Truncate the attrib Value to the iAttribMaxLength
        logWarning(new StringBuffer().append("").append(sAttribPath).append(" has a max length of ").append(iAttribMaxLength)
            .append(" as set in the spec.").append(" However, the length of the value received for this attribute was ").append(
              iAttribUnValidatedValueLength).append(". ").append(" The attribute value has been truncated to the attribute length from the spec.").toString());
        // Over-long values are cut, not rejected; with a max length of 5, "ABCDEFG" becomes
        // "ABCDE".
        sAttribValidatedValue = sAttribValidatedValue.substring(0, iAttribMaxLength);
      }
    }
    return sAttribValidatedValue;
  }

  // --------------------------------------------------------------------------------
  // Validate the pattern
  // --------------------------------------------------------------------------------
  protected void validatePattern(ISpec spc, String sAttribPath, String sAttribUnValidatedValue)
      throws AustinException {
    INode node = spc.getINode(sAttribPath);
    String sPattern = node.getAttributeValue(SchemaFacetEnum.PATTERN_ENUM.db);

    if (null != sPattern) {
      try {
        // The pattern is compiled on every call; a syntax error in it lands in the catch below and
        // fails the item.
        RE rePattern = new RE(sPattern);
        if (!rePattern.match(sAttribUnValidatedValue)) {
          // Error!
          logError(new StringBuffer().append("").append(sAttribPath).append(
            " has a pattern of [").append(sPattern).append("].").append(
              " However, the value received did not match the pattern that was set in the spec for this attribute. "
                  + " This item has been ignored and will not be processed.").toString());
        }
      } catch (Exception e) {
        logError(new StringBuffer().append("").append(sAttribPath).append(
          " has a pattern of [").append(sPattern).append("].").append(
            " However, the pattern string was not a legal regular expression. "
                + " This item has been ignored and will not be processed.").toString());
      }
    }
  }

  // --------------------------------------------------------------------------------
  // Validate the type
  // --------------------------------------------------------------------------------
  protected void validateType(AustinContext ctx, ISpec spc, String sAttribPath,
      String sAttribUnValidatedValue)
      throws AustinException {
    BasicTypeEnum attribType = spc.getINode(sAttribPath).getBasicType();

    // Attribute types not listed in this switch reach the default branch and throw, aborting the
    // whole validation.
    switch (attribType.num) {

      case 0:
      case 1:
      case 5:
      case 12:
      case 14:
      case 15: {
        // No validation needed for these types
        break;
      }

      case 2: {
        // Remove the leading $ if there is one
        // so that it will be a legitimate double
        String s = sAttribUnValidatedValue;
        // Safe from an empty value only because the caller skips type checks for empty strings;
        // "$12.50" is checked as 12.50 while the stored value keeps the "$".
        if (s.substring(0, 1).equals("$")) {
          s = s.substring(1);
        }

        try {
          Double.parseDouble(s);
        } catch (NumberFormatException e) {
          logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
        }
        break;
      }

      case 3: {
        try {
          // A value passes if any of three parsers accepts it: parseDate, then date only, then
          // date and time.
          ctx.getDateContext().parseDate(sAttribUnValidatedValue);
        } catch (Exception e) {
          // Try date only, then date and time
          Date d = ctx.getDateContext().checkDate(sAttribUnValidatedValue, null);
          if (d == null) {
            d = ctx.getDateContext().checkDateTime(sAttribUnValidatedValue, null);
          }
          if (d == null) {
            logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
          }
        }

        break;
      }

      case 4: {
        // Only these four words pass, in any letter case; "1" or "0" are rejected.
        if (!sAttribUnValidatedValue.equalsIgnoreCase("TRUE")
            && !sAttribUnValidatedValue.equalsIgnoreCase("FALSE")
            && !sAttribUnValidatedValue.equalsIgnoreCase("no")
            && !sAttribUnValidatedValue.equalsIgnoreCase("yes")) {
          logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
        }
        break;
      }

      case 6:
      case 17: {
        // Get the last four characters as a string
        try {
          int iLength = sAttribUnValidatedValue.length();
          // Values shorter than four characters give a negative index and throw, which the catch
          // below reports as the same type error.
          String sExtension = sAttribUnValidatedValue.substring((iLength - 4));

          // Check against list of permissible file types
          if (!sExtension.equalsIgnoreCase(".JPG")
              && !sExtension.equalsIgnoreCase(".GIF")) {
            logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(" (*.JPG, *.GIF - case insensitive).").toString());
          }
        }
        catch (IndexOutOfBoundsException e) {
          logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(" (*.JPG, *.GIF - case insensitive).").toString());
        }
        break;
      }

      case 7:
      case 18:
      case 19: {
        // Check the value against a list of permissible schemes
        try {
          if (!sAttribUnValidatedValue.startsWith("http://")
              && !sAttribUnValidatedValue.startsWith("https://")
              && !sAttribUnValidatedValue.startsWith("ftp://")) {
            logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
          }
        } catch (IndexOutOfBoundsException e) {
          logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
        }
        break;
      }

      case 8: {
        // Parse the String as a long, should take care of anything with
        // a decimal or alpha characters
        try {
          // Decimals, blanks and values beyond the long range all throw and fail the item.
          Long.parseLong(sAttribUnValidatedValue);
        } catch (NumberFormatException e) {
          logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
        }
        break;
      }

      case 9:
      case 16: {
        // Does the attribute value belong in the list of possible values
        Collection alPossibleValues = PossibleValueValidator.getPossibleValuesAsString(ctx, spc.getINode(sAttribPath), null);
        // Membership is an exact, case-sensitive string match against the possible values.
        boolean found = alPossibleValues.contains(sAttribUnValidatedValue);
        if (!found) {
          logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
        }
        break;
      }

      case 10: {
        // Try Integer first, then try Double...
        try {
          // Anything parseDouble accepts also passes, for example "1.5" or "1e3".
          Integer.parseInt(sAttribUnValidatedValue);
        } catch (NumberFormatException e) {
          try {
            Double.parseDouble(sAttribUnValidatedValue);
          } catch (NumberFormatException g) {
            logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
          }
        }
        break;
      }

      case 11: {
        // Does the numeric attribute value belong in the list of possible values...
        double dUnValidatedValue = StringUtils.checkDouble(sAttribUnValidatedValue, Double.MIN_VALUE);
        boolean bFound = false;
        // Default is MIN_VALUE, so only check if the value is something other than default
        if (Double.MIN_VALUE != dUnValidatedValue) {
          // If the lookup throws, the set stays empty, nothing is found and the item fails.
          Collection alPossibleValues = new HashSet(); // Start..initialise
          try {
            // get the possible values from the spec
            alPossibleValues = PossibleValueValidator.getPossibleValuesAsString(ctx, spc.getINode(sAttribPath), null);
          } catch (Throwable e) {
            new AustinException("getPossibleValuesAsString failed", e);
          }

          Iterator cit = alPossibleValues.iterator();
          while (cit.hasNext()) {
            String sValue = (String) cit.next();

            // An unparseable possible value becomes MIN_VALUE and cannot equal a parsed input
            // value.
            double dValue = StringUtils.checkDouble(sValue, Double.MIN_VALUE);
            if (dValue == dUnValidatedValue) {
              // value found in the possible values
              bFound = true;
              break;
            }
          }
        }

        if (!bFound) {
          logError(new StringBuffer().append(sAttribPath).append(" was not of type ").append(attribType.toString(ctx)).append(".").toString());
        }
        break;
      }

      default:
        throw new AustinException("Invalid attribute type");
    }
  }

  // --------------------------------------------------------------------------------
  // Validate the attributes
  // --------------------------------------------------------------------------------
  protected String validateAttribs(AustinContext ctx, ISpec spc, String sAttribPath,
      String sAttribUnValidatedValue)
      throws AustinException {
    // Checks run in a fixed order: min occurrence, length, type, pattern; each is skipped once an
    // error is flagged, so an item gets at most one error message.
    String sAttribValidatedValue = sAttribUnValidatedValue;

    // ------
    // ------ If we are still okay, Validate for minOccurence -- first check MinOccurence
    // ------
    if (!m_errItem) {
      sAttribValidatedValue = validateMinOccurence(spc, sAttribPath, sAttribValidatedValue);
    }
    // ------ All done for minOccurence validation
    // ------
    // ------ Still okay? Validate for Length
    // ------
    if (!m_errItem) {
      sAttribValidatedValue = validateLength(spc, sAttribPath, sAttribValidatedValue);
    }
    // ------ All done for length validation
    // ------
    // ------ Still okay? Validate for Type (skipped if empty)
    // ------
    if (!m_errItem && sAttribValidatedValue.length() > 0) {
      validateType(ctx, spc, sAttribPath, sAttribValidatedValue);
    }
    // ------ All done for type validation
    if (!m_errItem && sAttribValidatedValue.length() > 0) {
      // The pattern is checked against the value after any default substitution or truncation.
      validatePattern(spc, sAttribPath, sAttribValidatedValue);
    }

    return sAttribValidatedValue;
  }
}
