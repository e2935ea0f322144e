/*
 * Runs a script body over the rows of a user-defined log's container table, joining rows into log
 * strings and grouping those logs by entry. `_init` stores the parameter operations. `_invoke`
 * picks the call form by checking whether the second parameter evaluates to an `IEntry`, builds a
 * query and walks the result set in three nested loops: rows, then logs, then entries. With a
 * container entry, the body runs once per log with a String bound to the loop variable. Otherwise
 * it runs once per entry with a HashMap of that entry's logs. Return, break and continue from the
 * body arrive as `ReturnBreakContinueException`.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.content.common.UserDefinedLog;
import com.ibm.ccd.element.interfaces.IEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Supported forms:
 * foreach(udl, logVar)
 * foreach(udl, logVar, allLogs)
 * foreach(udl, entry, logVar)
 */

public class ForEachUserDefinedLogEntryOperation extends COperation {
  /** Copyright information */
  public static final String copyright =
      "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 "
          + "- All Rights Reserved. US Government Users Restricted Rights - Use, "
          + "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /* FIELDS */
  IOperation m_iopParam1 = null;

  IOperation m_iopParam2 = null;

  IOperation m_iopParam3 = null;

  IOperation m_iop = null;

  /**
   * Takes three or four operations: the log source, a second parameter, an optional third
   * parameter, and the body last. Any other size leaves all four fields null.
   */
  protected void _init(ArrayList al) throws AustinException {
    if (al.size() == 3) {
      m_iopParam1 = (IOperation) al.get(0);
      m_iopParam2 = (IOperation) al.get(1);
      m_iop = (IOperation) al.get(2);
    } else if (al.size() == 4) {
      m_iopParam1 = (IOperation) al.get(0);
      m_iopParam2 = (IOperation) al.get(1);
      m_iopParam3 = (IOperation) al.get(2);
      m_iop = (IOperation) al.get(3);
    }

    return;
  }

  /**
   * Example without a container entry, with multiple logs allowed: rows (entry 5, log 1, "ab"),
   * (5, 1, "cd"), (5, 2, "x"), (7, 3, "y") run the body twice, first with {"0":"abcd","1":"x"} and
   * then with {"0":"y"}. If multiple logs are off, entry 5 gets only {"0":"abcd"}.
   */
  protected Object _invoke(HashMap hmContext) throws AustinException {
    String this_function = "ForEachUserDefinedLogEntry";

    AustinContext ctx =
        (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
    UserDefinedLog udl = (UserDefinedLog) m_iopParam1.invoke(hmContext);
    IEntry containerEntry = null;
    String sUDLEntryVarName = null;

    boolean bReturnMultipleLogEntries = true;

    // parse parameters
    if (m_iopParam2.invoke(hmContext) instanceof IEntry) {
      // An `IEntry` result selects the form foreach(udl, entry, logVar), so the loop variable
      // comes from the third parameter. That parameter must be a `GetOperation`, or the cast
      // fails.
      containerEntry = (IEntry) m_iopParam2.invoke(hmContext);
      sUDLEntryVarName = ((GetOperation) m_iopParam3).getObjName();
    } else {
      sUDLEntryVarName = ((GetOperation) m_iopParam2).getObjName();
      // In the three-parameter form the flag defaults to true. A Boolean false keeps only the
      // first log of each entry and skips the rest.
      bReturnMultipleLogEntries =
          (m_iopParam3 == null) ? true : ((Boolean) m_iopParam3
              .invoke(hmContext)).booleanValue();
    }

    String sql = "";
    // The ORDER BY is required, because the loops below find the end of a log or entry only by
    // comparing ids on consecutive rows. The WHERE clause limits the rows to the container entry's
    // id.
    if (containerEntry != null) {
      sql =
          "SELECT *" + "   FROM " + udl.getContainerLogTableName() + "  WHERE "
              + "ule_entry_id" + " = "
              + containerEntry.getId() + "  ORDER BY "
              + "ule_entry_id" + ", "
              + "ule_log_entry_id" + ", "
              + "ule_multi_row_order";
    } else {
      sql =
          "SELECT *" + "   FROM " + udl.getContainerLogTableName()
              + "  ORDER BY " + "ule_entry_id" + ", "
              + "ule_log_entry_id" + ", "
              + "ule_multi_row_order";
    }

    Statement stmt = null;
    ResultSet rs = null;
    try {
      Connection conn = ctx.getDBContext().getConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sql);

      // may not be more rows.  if not more rows, return.
      pushStackFrame(hmContext);

      // The first `rs.next()` happens once, here. After that the inner loops advance the cursor,
      // so this flag carries the cursor state across all three loops.
      boolean bResultSetNotEmpty = rs.next();
      while (bResultSetNotEmpty) {

        // full entry object loop iteration begin
        try {

          // to be used only if no container entry is passed
          int iEntryLogCounter = 0;
          // `iEntryLogCounter` supplies the map keys "0", "1", … for the logs of the current
          // entry.
          int iCurrentEntryID = rs.getInt("ule_entry_id");
          HashMap aLogsForCurrentEntry = new HashMap();
          
          // for each entry, we may have multiple logs
          boolean bMoreLogsForThisEntry = true;
          while (bMoreLogsForThisEntry) {
            // single log entry -- begin
            try {
              
              // for each log entry, we may have multiple rows
              bMoreLogsForThisEntry = false;
              int iCurrentULEID = rs.getInt("ule_log_entry_id");
              String sCurrentLog = "";
              boolean bMoreRowsForThisLog = true;
              while (bMoreRowsForThisLog) {
                // multiple rows of same log entry id
                bMoreRowsForThisLog = false;
                // Consecutive rows with the same log entry id are appended in multi-row order to
                // form one log string.
                sCurrentLog =
                  sCurrentLog + rs.getString("ule_log");
                
                // Advancing here leaves the cursor on the first row of the next log, or past the
                // end, when this loop exits.
                bResultSetNotEmpty = rs.next();
                if (bResultSetNotEmpty) {
                  bMoreRowsForThisLog =
                    (rs.getInt("ule_log_entry_id") == iCurrentULEID);
                }
              }
              if (containerEntry != null) {
                // return one log at a time
                invokeULEIteration(hmContext, sUDLEntryVarName, sCurrentLog);
              } else {
                // we have 1 object with multiple logs
                aLogsForCurrentEntry.put(String
                    .valueOf(iEntryLogCounter++), sCurrentLog);
              }

            } catch (ReturnBreakContinueException re) {
              if (re.isReturn())
                throw re;
              // In the container form this catch covers each body call. Break clears the flag,
              // which also ends the outer loop. Continue just moves on to the next log.
              if (re.isBreak()) {
                bResultSetNotEmpty = false;
                break;
              }
              if (re.isContinue()) {
              }
            }
            // Reads the row that the inner loop already fetched, to decide whether it belongs to
            // the same entry.
            if (bResultSetNotEmpty) {
              // rs.next() already done
              bMoreLogsForThisEntry =
                ((bReturnMultipleLogEntries)&&(rs.getInt("ule_entry_id") == iCurrentEntryID));
              if (!bReturnMultipleLogEntries) {
                // skip following entry IDs
                while ((bResultSetNotEmpty)&&(rs.getInt("ule_entry_id") == iCurrentEntryID)) {
                  bResultSetNotEmpty = rs.next();
                }
              }
            }

          }  // single log
          // Runs once per entry, after all of that entry's logs are collected. Exceptions from
          // this call reach the outer catch.
          if (containerEntry == null) {
            // we have 1 object with multiple logs...
            invokeUDLIteration(hmContext, sUDLEntryVarName, aLogsForCurrentEntry);
          }

        } catch (ReturnBreakContinueException re) {
          if (re.isReturn())
            throw re;
          if (re.isBreak()) {
            // Break leaves at once. The finally block still closes the result set and statement.
            return null;
          }
          if (re.isContinue()) {
          }
        }
      }

      return null;
    } catch (java.sql.SQLException e) {
      e.printStackTrace();
      // The SQL failure is printed and then rethrown wrapped in an `AustinException`.
      throw new AustinException("Query Failed", e);
    } finally {
      // Errors while closing are swallowed, so they cannot replace the returned value or an
      // exception already in flight.
      try {
        if (rs != null) {
          rs.close();
        }
        if (stmt != null) {
          stmt.close();
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * perform an iteration on the user defined log operation
   * 
   * @param hmContext
   * @param sUDLEntryVarName
   * @param hmLogs
   */
  public void invokeUDLIteration(HashMap hmContext, String sUDLEntryVarName, HashMap hmLogs) {

    // define variable to hold log -- or update variable
    setVariable(hmContext, sUDLEntryVarName, hmLogs);
    // Binds the whole log map under the variable name, then evaluates the body. The body's result
    // is discarded.
    m_iop.invoke(hmContext);
  }

  public void invokeULEIteration(HashMap hmContext, String sUDLEntryVarName, String sLog) {

    // define variable to hold log -- or update variable
    setVariable(hmContext, sUDLEntryVarName, sLog);
    // Binds a single log string under the variable name, then evaluates the body. The body's
    // result is discarded.
    m_iop.invoke(hmContext);
  }
}
