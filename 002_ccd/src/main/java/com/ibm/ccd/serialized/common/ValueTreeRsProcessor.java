/*
 * Reads result-set rows of an int id and a gzipped binary column into an array of editable
 * serialized trees, one per row and in row order. The read loop is bracketed by a perf-log
 * iteration.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Utils;
import com.ibm.ccd.serialized.interfaces.ISerializedTree;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ValueTreeRsProcessor implements IRsProcessor {

  private ValueTreeRsProcessor() {
  }

  /**
   * A stateless singleton, shared through inst().
   */
  static private ValueTreeRsProcessor _inst = new ValueTreeRsProcessor();

  public static IRsProcessor inst() {
    return _inst;
  }

  public Object process(AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException {
    List l = new ArrayList();
    ctx.getPerfLog().beginIteration("ValueTreeRsProcessor::ReadingResultSet");
    while (rs.next()) {
      int id = rs.getInt(1);
      // Column 2 is gunzipped fully into memory before it is parsed.
      byte[] bytes = Utils.gunzipInputStream(rs.getBinaryStream(2));
      SerializedTree vt = new EditableSerializedTree();
      SerializedTree.populateFromByteArray(bytes, vt);
      vt.setId(id);
      l.add(vt);
    }
    ctx.getPerfLog().endIteration("ValueTreeRsProcessor::ReadingResultSet");
    // An empty result set yields an empty array.
    return (ISerializedTree[])l.toArray(new ISerializedTree[0]);
  }
}
