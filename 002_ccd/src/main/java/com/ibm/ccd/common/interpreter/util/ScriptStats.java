package com.ibm.ccd.common.interpreter.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;

/**
 * This class represents statistics for the processing of a script.
 */
public class ScriptStats {
    public final static String copyright =
      "Licensed Material - Property of Example Corp , 5724-I68. " +
      "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with " +
      "Example Corp.";
    private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/util/ScriptStats.java#6 $";
    private static final String cvsTagName =
      "$Name$";

    /**
     * All counters start at zero and are plain ints. Setters accept any value, including
     * negatives. The incr methods add with no bounds check, so a total past Integer.MAX_VALUE
     * wraps to a negative number. Updates are unsynchronized read-modify-write, so an instance
     * shared across threads needs outside locking or increments can be lost.
     */
    private int _linesProcessedCnt = 0;
    private int _itemsProcessedCnt = 0;
    private int _itemsAddedCnt = 0;
    private int _itemsDeletedCnt = 0;
    private int _itemsModifiedCnt = 0;
    private int _warningCnt = 0;
    private int _errorCnt = 0;
    /**
     * Kept apart from the error count: getErrorMsg reads _errorCnt and getErrorLineMsg reads this
     * one, and nothing here keeps the two in step.
     */
    private int _errorLineCnt = 0;
    private int _failedValidationCnt = 0;
    private int _icmsAddedCnt = 0;
    private int _itemsNotFoundCnt = 0;
    private int _dupItemsFoundCnt = 0;
    /**
     * These two are counts like the rest, though their names lack the Cnt suffix; their accessors
     * follow the field names.
     */
    private int _itemsCheckedOut = 0;
    private int _itemsAlreadyCheckedOut = 0;

    /**
     * Returns the lines processed count.
     *
     * @return int The lines processed count.
     */
    public int getLinesProcessedCnt() {
      return _linesProcessedCnt;
    }

    /**
     * Sets the lines processed count to the value supplied.
     *
     * @param cnt The count of lines processed for this script.
     */
    public void setLinesProcessedCnt(int cnt) {
      _linesProcessedCnt = cnt;
    }

    /**
     * Increments the lines processed count by 1.
     */
    public void incrLinesProcessedCnt() {
      _linesProcessedCnt += 1;
    }

    /**
     * Increments the lines processed count by the value supplied.
     *
     * @param incr The value by which to increment the count of lines
     * processed.
     */
    public void incrLinesProcessedCnt(int incr) {
      // A negative incr lowers the count; nothing keeps it at zero or above.
      _linesProcessedCnt += incr;
    }

    /**
     * Returns the items processed count.
     *
     * @return int The items processed count.
     */
    public int getItemsProcessedCnt() {
      return _itemsProcessedCnt;
    }

    /**
     * Sets the items processed count to the value supplied.
     *
     * @param cnt The count of items processed for this script.
     */
    public void setItemsProcessedCnt(int cnt) {
      _itemsProcessedCnt = cnt;
    }

    /**
     * Increments the items processed count by 1.
     */
    public void incrItemsProcessedCnt() {
      _itemsProcessedCnt += 1;
    }

    /**
     * Increments the items processed count by the value supplied.
     *
     * @param incr The value by which to increment the count of items
     * processed.
     */
    public void incrItemsProcessedCnt(int incr) {
      _itemsProcessedCnt += incr;
    }

    /**
     * Returns the items modified count.
     *
     * @return int The items modified count.
     */
    public int getItemsModifiedCnt() {
      return _itemsModifiedCnt;
    }

    /**
     * Sets the items modified count to the value supplied.
     *
     * @param cnt The count of items modified for this script.
     */
    public void setItemsModifiedCnt(int cnt) {
      _itemsModifiedCnt = cnt;
    }

    /**
     * Increments the items modified count by 1.
     */
    public void incrItemsModifiedCnt() {
      _itemsModifiedCnt += 1;
    }

    /**
     * Increments the items modified count by the value supplied.
     *
     * @param incr The value by which to increment the count of items
     * modified.
     */
    public void incrItemsModifiedCnt(int incr) {
      _itemsModifiedCnt += incr;
    }

    /**
     * Returns the items added count.
     *
     * @return int The items added count.
     */
    public int getItemsAddedCnt() {
      return _itemsAddedCnt;
    }

    /**
     * Sets the items added count to the value supplied.
     *
     * @param cnt The count of items added for this script.
     */
    public void setItemsAddedCnt(int cnt) {
      _itemsAddedCnt = cnt;
    }

    /**
     * Increments the items added count by 1.
     */
    public void incrItemsAddedCnt() {
      _itemsAddedCnt += 1;
    }

    /**
     * Increments the items added count by the value supplied.
     *
     * @param incr The value by which to increment the count of items added.
     */
    public void incrItemsAddedCnt(int incr) {
      _itemsAddedCnt += incr;
    }

    /**
     * Returns the items deleted count.
     *
     * @return int The items deleted count.
     */
    public int getItemsDeletedCnt() {
      return _itemsDeletedCnt;
    }

    /**
     * Sets the items deleted count to the value supplied.
     *
     * @param cnt The count of items deleted for this script.
     */
    public void setItemsDeletedCnt(int cnt) {
      _itemsDeletedCnt = cnt;
    }

    /**
     * Increments the items deleted count by 1.
     */
    public void incrItemsDeletedCnt() {
      _itemsDeletedCnt += 1;
    }

    /**
     * Increments the items deleted count by the value supplied.
     *
     * @param incr The value by which to increment the count of items deleted
     * for this script.
     */
    public void incrItemsDeletedCnt(int incr) {
      _itemsDeletedCnt += incr;
    }

    /**
     * Returns the error count.
     *
     * @return int The error count.
     */
    public int getErrorCnt() {
      return _errorCnt;
    }

    /**
     * Sets the error count to the value supplied.
     *
     * @param cnt The count of errors for this script.
     */
    public void setErrorCnt(int cnt) {
      _errorCnt = cnt;
    }

    /**
     * Increments the error count by 1.
     */
    public void incrErrorCnt() {
      _errorCnt += 1;
    }

    /**
     * Increments the error count by the value supplied.
     *
     * @param incr The value by which to increment the count of errors for
     * this script.
     */
    public void incrErrorCnt(int incr) {
      _errorCnt += incr;
    }

    /**
     * Returns the warning count.
     *
     * @return int The warning count.
     */
    public int getWarningCnt() {
      return _warningCnt;
    }

    /**
     * Sets the warning count to the value supplied.
     *
     * @param cnt The count of warnings for this script.
     */
    public void setWarningCnt(int cnt) {
      _warningCnt = cnt;
    }

    /**
     * Increments the warning count by 1.
     */
    public void incrWarningCnt() {
      _warningCnt += 1;
    }

    /**
     * Increments the warning count by the value supplied.
     *
     * @param incr The value by which to increment the count of warnings for
     * this script.
     */
    public void incrWarningCnt(int incr) {
      _warningCnt += incr;
    }

    /**
     * Returns the error line count.
     *
     * @return int The error line count.
     */
    public int getErrorLineCnt() {
      return _errorLineCnt;
    }

    /**
     * Sets the error line count to the value supplied.
     *
     * @param cnt The count of error lines for this script.
     */
    public void setErrorLineCnt(int cnt) {
      _errorLineCnt = cnt;
    }

    /**
     * Increments the error line count by 1.
     */
    public void incrErrorLineCnt() {
      _errorLineCnt += 1;
    }

    /**
     * Increments the error line count by the value supplied.
     *
     * @param incr The value by which to increment the count of error lines for
     * this script.
     */
    public void incrErrorLineCnt(int incr) {
      _errorLineCnt += incr;
    }

    /**
     * Returns the failed validation count.
     *
     * @return int The failed validation count.
     */
    public int getFailedValidationCnt() {
      return _failedValidationCnt;
    }

    /**
     * Sets the failed validation count to the value supplied.
     *
     * @param cnt The count of failed validations for this script.
     */
    public void setFailedValidationCnt(int cnt) {
      _failedValidationCnt = cnt;
    }

    /**
     * Increments the failed validation count by 1.
     */
    public void incrFailedValidationCnt() {
      _failedValidationCnt += 1;
    }

    /**
     * Increments the failed validation count by the value supplied.
     *
     * @param incr The value by which to increment the count of failed
     * validations for this script.
     */
    public void incrFailedValidationCnt(int incr) {
      _failedValidationCnt += incr;
    }

    /**
     * Returns the ICMS added count.
     *
     * @return int The ICMS added count.
     */
    public int getIcmsAddedCnt() {
      return _icmsAddedCnt;
    }

    /**
     * Sets the ICMS added count to the value supplied.
     *
     * @param cnt The count of ICMS added for this script.
     */
    public void setIcmsAddedCnt(int cnt) {
      _icmsAddedCnt = cnt;
    }

    /**
     * Increments the ICMS added count by 1.
     */
    public void incrIcmsAddedCnt() {
      _icmsAddedCnt += 1;
    }

    /**
     * Increments the ICMS added count by the value supplied.
     *
     * @param incr The value by which to increment the ICMS added count for this
     * script.
     */
    public void incrIcmsAddedCnt(int incr) {
      _icmsAddedCnt += incr;
    }

    /**
     * Returns the items not found count.
     *
     * @return int The items not found count.
     */
    public int getItemsNotFoundCnt() {
      return _itemsNotFoundCnt;
    }

    /**
     * Sets the items not found count to the value supplied.
     *
     * @param cnt The count of items not found for this script.
     */
    public void setItemsNotFoundCnt(int cnt) {
      _itemsNotFoundCnt = cnt;
    }

    /**
     * Increments the items not found count by 1.
     */
    public void incrItemsNotFoundCnt() {
      _itemsNotFoundCnt += 1;
    }

    /**
     * Increments the items not found count by the value supplied.
     *
     * @param incr The value by which to increment the count of items not found
     * for this script.
     */
    public void incrItemsNotFoundCnt(int incr) {
      _itemsNotFoundCnt += incr;
    }

    /**
     * Returns the duplicate items found count.
     *
     * @return int The duplicate items found count.
     */
    public int getDupItemsFoundCnt() {
      return _dupItemsFoundCnt;
    }

    /**
     * Sets the duplicate items found count to the value supplied.
     *
     * @param cnt The count of duplicate items found for this script.
     */
    public void setDupItemsFoundCnt(int cnt) {
      _dupItemsFoundCnt = cnt;
    }

    /**
     * Increments the duplicate items found count by 1.
     */
    public void incrDupItemsFoundCnt() {
      _dupItemsFoundCnt += 1;
    }

    /**
     * Increments the duplicate items found count by the value supplied.
     *
     * @param incr The value by which to increment the count of duplicate items
     * found for this script.
     */
    public void incrDupItemsFoundCnt(int incr) {
      _dupItemsFoundCnt += incr;
    }

    /**
     * Returns the items checked out count.
     *
     * @return int The items checked out count.
     */
    public int getItemsCheckedOut() {
      return _itemsCheckedOut;
    }

    /**
     * Sets the items checked out count to the value supplied.
     *
     * @param cnt The count of items checked out for this script.
     */
    public void setItemsCheckedOut(int cnt) {
      _itemsCheckedOut = cnt;
    }

    /**
     * Increments the items checked out count by 1.
     */
    public void incrItemsCheckedOut() {
      _itemsCheckedOut += 1;
    }

    /**
     * Increments the items checked out count by the value supplied.
     *
     * @param cnt The value by which to increment the count of items checked
     * out for this script.
     */
    public void incrItemsCheckedOut(int cnt) {
      _itemsCheckedOut += cnt;
    }

    /**
     * Returns the items already checked out count.
     *
     * @return int The items already checked out count.
     */
    public int getItemsAlreadyCheckedOut() {
      return _itemsAlreadyCheckedOut;
    }

    /**
     * Sets the items already checked out count to the value supplied.
     *
     * @param cnt The count of items already checked out for this script.
     */
    public void setItemsAlreadyCheckedOut(int cnt) {
      _itemsAlreadyCheckedOut = cnt;
    }

    /**
     * Increments the items already checked out count by 1.
     */
    public void incrItemsAlreadyCheckedOut() {
      _itemsAlreadyCheckedOut += 1;
    }

    /**
     * Increments the items already checked out count by the value supplied.
     *
     * @param cnt The value by which to increment the count of items already
     * checked out for this script.
     */
    public void incrItemsAlreadyCheckedOut(int cnt) {
      _itemsAlreadyCheckedOut += cnt;
    }

    /**
     * Returns a warning message for this script's statistics which gives the
     * user access to the warning log for the script.
     *
     * @param ctx The AustinContext for this script.
     * @param sDirPath The warning log directory path.
     *
     * @return string The warning message that may be included in a display.
     */
    public String getWarningMsg(AustinContext ctx, String sDirPath) {
      int iWarningCnt = getWarningCnt();
      // sDirPath is joined to the file name with no separator, so it must end with one. For
      // example "logs/" gives "logs/warnings.csv", but "logs" gives "logswarnings.csv". The URL is
      // built before the zero check, so getDocURL runs even when no warnings were counted.
      String sWarningsURL = Tools
        .getDocURL(ctx, sDirPath + "warnings.csv");

      // Only an exact zero selects the no-arguments message. Any other value, including a negative
      // one left by a setter, selects the logged message with arguments {count, url}. For example,
      // 3 warnings pass {"3", url}.
      String sWarnings =
        (0 == iWarningCnt)
          ? ctx.getMessage(ResourceList.CATALOG_INFO_NO_WARNINGS_LOGGED,
                           null)
          : ctx.getMessage(ResourceList.CATALOG_INFO_WARNINGS_LOGGED,
                           new String[] {iWarningCnt + "", sWarningsURL});

      return sWarnings;
    }

    /**
     * Returns an error message for this script's statistics which gives the
     * user access to the error log for the script.
     *
     * @param ctx The AustinContext for this script.
     * @param sDirPath The error log directory path.
     *
     * @return string The error message that may be included in a display.
     */
    public String getErrorMsg(AustinContext ctx, String sDirPath) {
      int iErrorCnt = getErrorCnt();
      // Same rule as the warning message: sDirPath needs a trailing separator, and the URL is
      // built even when the count is zero.
      String sErrorsURL = Tools
        .getDocURL(ctx, sDirPath + "errors.csv");

      // Only an exact zero picks the no-errors message; otherwise the message gets {count, url} in
      // that order.
      String sErrors =
        (0 == iErrorCnt)
          ? ctx.getMessage(ResourceList.CATALOG_INFO_NO_ERRORS_LOGGED,
                           null)
          : ctx.getMessage(ResourceList.CATALOG_INFO_ERRORS_LOGGED,
                           new String[] {iErrorCnt + "", sErrorsURL});

      return sErrors;
    }

    /**
     * Returns an error lines message for this script's statistics which gives
     * the user access to the error lines log for the script.
     *
     * @param ctx The AustinContext for this script.
     * @param sDirPath The error lines log directory path.
     *
     * @return string The error message that may be included in a display.
     */
    public String getErrorLineMsg(AustinContext ctx, String sDirPath) {
      int iErrorLineCnt = getErrorLineCnt();
      // The file name is appended straight to sDirPath, so "logs/" gives "logs/error_lines.csv".
      String sErrorLinesURL = Tools
        .getDocURL(ctx, sDirPath + "error_lines.csv");

      // Reads the error line count, not the error count; zero picks the no-arguments message,
      // anything else passes {count, url}.
      String sErrorLines =
        (0 == iErrorLineCnt)
          ? ctx.getMessage(ResourceList.CATALOG_INFO_NO_ERROR_LINES_LOGGED,
                           null)
          : ctx.getMessage(ResourceList.CATALOG_INFO_ERROR_LINES_LOGGED,
                           new String[] {iErrorLineCnt + "",
                                         sErrorLinesURL});

      return sErrorLines;
    }

    /**
     * Returns a human readable string for this class.
     */
    public String toString() {
      // Prints one counter per line. The lines processed, duplicate items, checked out and already
      // checked out counts are not included in this output.
      return "ScriptStats [\n" + 
             "  itemsProcessedCnt: " + _itemsProcessedCnt + "\n" + 
             "  itemsAddedCnt: " + _itemsAddedCnt + "\n" +
             "  itemsDeletedCnt: " + _itemsDeletedCnt + "\n" +
             "  itemsModifiedCnt: " + _itemsModifiedCnt + "\n" +
             "  warningCnt: " + _warningCnt + "\n" +
             "  errorCnt: " + _errorCnt + "\n" +
             "  errorLineCnt: " + _errorLineCnt + "\n" +
             "  failedValidationCnt: " + _failedValidationCnt + "\n" +
             "  icmsAddedCnt: " + _icmsAddedCnt + "\n" +
             "  itemsNotFoundCnt: " + _itemsNotFoundCnt + "\n" +
             "]\n";
    }

}
