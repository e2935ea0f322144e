/*
 * Command-line tool that takes an -itemId=... argument, checks it with Checks.checkItemId, opens a
 * context and prints the item's SerializedTree as text. A missing argument, --help or a failed
 * check prints the usage text and exits with code 0.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.TestUtils;

import java.util.HashMap;

public class ItemPrinter {


  public static void main(String[] argv) {
    if ((argv.length < 1) || ("--help".equals(argv[0]))) {
      printUsage(0);
    }
    HashMap hmParameters = TestUtils.parseInputParameters(argv);
    String itemId = (String) hmParameters.get("itemId");
    if (Checks.checkItemId(itemId) < 0) {
      printUsage(0);
    }
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "trigo_root");
    // The query returns the given id as column itm_id; the first object from the iterator is cast
    // to SerializedTree and printed.
    String sql = "select " + itemId + " as itm_id from dual";
    ItemIterator iter = new ItemIterator(ctx, sql);
    SerializedTree st = (SerializedTree) iter.next();
    System.out.println("ITEM [" + itemId + "]");
    System.out.println(st.toString());
  }

  public static void printUsage(int nReturnCode) {
    System.out.println("Usage:\n-itemId=xyz\n--help");
    System.exit(nReturnCode);
  }
}
