package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DBConst;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.content.interfaces.IMutableLookupTable;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.interfaces.ISerializedTree;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Mutable LookupTable object implementation
 *
 **/
public class MutableLookupTable extends LookupTable implements IMutableLookupTable {
  public static final String copyright =
    "Licensed Material - Property of Example Corp , 5724-I68. " +
    "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Example Corp.";

  private static Logger logger = Logger.getLogger(MutableLookupTable.class.getName());

  /**
   * Context kept for the write methods, which use it to reload the catalog and to update the
   * timestamp row.
   */
  private AustinContext m_ctx;

  /**
   * Lookup table constructor.  Constructs a new object based on an existing context.
   *
   * @param i_ctx is the context.
   * @param i_ctg is the catalog for the lookup table.
   * @exception AustinException
   */
 public MutableLookupTable (AustinContext i_ctx, ICatalog i_ctg) throws AustinException {
    super(i_ctx, i_ctg);
    m_ctx = i_ctx;
  }

  /**
   * <p>Adds or replaces an entry in a lookup table at the speicifed column position for the specifed key.</p>
   * 
   * @param key is the item primary key.
   * @param value is the value to be added.
   * @param colPosition is the column position.
   * @param autoGenerateForAllItems is the flag to set.
   * @return the list of errors.
   * @exception AustinException
   */
  public List addRowByOrder(String key, String value, int colPosition, boolean autoGenerateForAllItems) throws AustinException {
    // An existing row keeps its other columns. A missing or empty row starts as getColumnCount()
    // nulls, so only colPosition gets a value. A colPosition outside 0..getColumnCount()-1 throws
    // ArrayIndexOutOfBoundsException.
    String[] a_values = lookup(key);
    if (a_values == null || a_values.length == 0)
      a_values = new String[getColumnCount()];
    a_values[colPosition] = value;
    return addRow(key, a_values, autoGenerateForAllItems);
  }

  /**
   * <p>Adds or replaces an entry in a lookup table at the speicifed node for the specified key.</p>
   * 
   * @param key is the item primary key.
   * @param value is the value to be added.
   * @param nodeId is the node id.
   * @param autoGenerateForAllItems is the flag to set.
   * @return the list of errors.
   * @exception AustinException
   */
   public List addRow(String key, String value, int nodeId, boolean autoGenerateForAllItems) throws AustinException {
    String[] a_values = lookup(key);
    if (a_values == null || a_values.length == 0)
      a_values = new String[getColumnCount()];
    // Same as addRowByOrder, except the column is first resolved from the node id.
    int colPosition = getColumnForNodeId(nodeId);
    a_values[colPosition] = value;
    return addRow(key, a_values, autoGenerateForAllItems);
  }

  /**
   * <p>Adds or replaces an entry in a lookup table using key and an array of values.</p>
   * 
   * @param key is the item primary key.
   * @param a_values is the array of column values.
   * @param autoGenerateForAllItems is the flag to set.
   * @return the list of errors.
   * @exception AustinException
   */
  public List addRow(String key, String[] a_values, boolean autoGenerateForAllItems) throws AustinException {
    // Writes are refused unless this table was loaded at version 999999999; deleteRow applies the
    // same check.
    if (m_versionId != Const.MAX_VERSION)
      throw new AustinException("CANNOT MODIFY OLD VERSION");
    try {
      // The item is looked up by primary key in the catalog behind this table. If none is found,
      // the row is inserted; otherwise it is updated.
      ICatalog ctg = m_ctx.getCatalogMgr().getCatalogByIdVersion(m_ctgId, m_versionId);
      IItem item = (IItem) ctg.getEntryByPrimaryKey(key);
      boolean newItem = false;
      if (item == null) {
        item = ctg.newItem();
        newItem = true;
      }
      item.setPrimaryKey(key);
      String curVal;
      // Column i is written to the node that m_colToNodeMap gives for i, so a_values must be in
      // column order. A value that cannot be converted to the node's type throws.
      for (int i=0; i < a_values.length; i++) {
        curVal = a_values[i];
        int nodeId = m_colToNodeMap.get(i);
        INode node = item.getNode(nodeId);
        item.setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(node.getPath(), curVal);
      }
      EntryValidationErrors errors = new EntryValidationErrors();  
      if (!newItem)
        item.toDB(DatabaseActionEnum.UPDATE_ENUM, errors, SaveEventTypeEnum.OTHER_ENUM);
      else
        item.toDB(DatabaseActionEnum.INSERT_ENUM, errors, SaveEventTypeEnum.OTHER_ENUM);
      // The cached row and the timestamp change only when the save reported no errors. The global
      // errors are returned either way.
      if (!errors.hasErrors()) {
        ISerializedTree tree = item.getEntryNodeManager().getModelBasedSerializedTree();
        addItemToMap(tree);
        updateLkpTimestamp(m_ctx, this.getId());
      }
      return errors.getGlobals();
    }
    catch (AustinException iE) {
      iE.printStackTrace();
      throw iE;
    }
  }

  /**
  * Gets the timestamp of the lookup table.
  *
  * This method returns the last update time of the lookup table.
  *
  * @param ctx is the context for the current session.
   * @param lkpId is the lookup table id.
  * @return the timestamp for the lookup table.
  */
 public static long getLkpTimestamp(AustinContext ctx, int lkpId) throws AustinException {
    // If no timestamp row exists yet, one is inserted and the query is repeated, so the first read
    // of a new table creates its row. The stored value must parse as a long, or
    // NumberFormatException is thrown.
    String[][] res = QueryExec.getLkpTimestamp(ctx, CatalogAttributeEnum.LAST_MODIFIED_ENUM.db, lkpId, Const.MAX_VERSION);
    if (res.length == 0) {
        insertLkpTimestamp(ctx, lkpId);
        res = QueryExec.getLkpTimestamp(ctx, CatalogAttributeEnum.LAST_MODIFIED_ENUM.db, lkpId, Const.MAX_VERSION);
    }
    return Long.parseLong(res[0][0]);
  }

  /**
 * Inserts a lookup table timestamp.
 *
 * @param ctx is the context for current session.
  * @param lkpId is the lookup table id.
 * @exception AustinException
  * @see #updateLkpTimestamp(com.ibm.ccd.common.context.AustinContext, int) 
  */
  public static void insertLkpTimestamp(AustinContext ctx, int lkpId) throws AustinException
  {
    // The stored value is the next value of the qctg_lkp_updates sequence, cast to character and
    // trimmed, not a clock time. Each insert or update therefore yields a new number for readers
    // to compare.
    String qry = "insert into tctg_caa_catalog_attributes values (" + ctx.getCompanyId() + ", " +
                 lkpId + ", '" + CatalogAttributeEnum.LAST_MODIFIED_ENUM.db + "', RTRIM(" + 
                 SQLConstJava.formatCharCast(DBConst.getSequenceNextvalStr("qctg_lkp_updates")) + "), 0, " + Const.MAX_VERSION + ")";
    // Zero inserted rows is treated as a failure.
    if (ctx.getDBContext().executeUpdate(qry) == 0)
       throw new AustinException("Failed to insert lkp timestamp for lkp [" + lkpId + "]");
  }

  /**
  * Updates a lookup table timestamp.
  *
  * This method updates the lookup table timestamp.
  *
  * @param ctx is the context for current session.
  * @param lkpId is the lookup table id.
  * @exception AustinException
  * @see #insertLkpTimestamp(com.ibm.ccd.common.context.AustinContext, int)
  */
  public static void updateLkpTimestamp(AustinContext ctx, int lkpId) throws AustinException {
    // When no row was updated, the row is created, so callers need not check whether it exists.
    if (QueryExec.updateLkpTimestamp(ctx, CatalogAttributeEnum.LAST_MODIFIED_ENUM.db, lkpId, Const.MAX_VERSION) == 0) 
       insertLkpTimestamp(ctx, lkpId);
  }


  /**
   * <p>Deletes the entry as identified by the key.</p>
   * 
   * @param key is the item primary key.
   * @exception AustinException
   */
  public void deleteRow(String key) throws AustinException {
    if (m_versionId != Const.MAX_VERSION)
      throw new AustinException("CANNOT MODIFY OLD VERSION");
    // A null key, or a key absent from the cached map, does nothing, even if the catalog holds an
    // item with that key.
    if (key != null) {
      ILookupTable.ILkpValues res = (ILookupTable.ILkpValues) _map.get(key);
      if (res != null) {
        ICatalog ctg = m_ctx.getCatalogMgr().getCatalogByIdVersion(m_ctgId, m_versionId);
        IItem item = (IItem) ctg.getEntryByPrimaryKey(key);
        if (item != null) {
          int x = item.toDB(DatabaseActionEnum.DELETE_ENUM, SaveEventTypeEnum.DELETE_ENUM);
          // The cache entry and the timestamp change only when the delete reports exactly one
          // affected row.
          if (1 == x) {                  
            _map.remove(key);
            updateLkpTimestamp(m_ctx, this.getId());
          }
        }
      }
    }
  }

  /**
   * <p>Modifies the contents of the lookup table. The lookup table is modified using the specifed modify script and input document
   * found in the document store.</p>
   * 
   * @param sScriptPath is the path to the script.
   * @param sDocPath is the path to the input document.
   * @param sParamsDocPath is the path to the script parameters document.
   * @return the script statistics.
   * @exception AustinException
   */
  public ScriptStats update(String sScriptPath, String sDocPath, String sParamsDocPath) throws AustinException
  {
    HashMap hm = new HashMap();
    // load the parameters
    ScriptUtils.readParamsDoc(m_ctx, sParamsDocPath, hm);
    // Reserved entries are put after the parameters document is read, so they replace any
    // parameter of the same name.
    hm.put(ScriptContextEnum.LKPTABLE_ENUM.db, this);

    // get script stats object
    ScriptStats ss = new ScriptStats();
 
    // get script
    IDoc doc = m_ctx.getDocStoreMgr().get(sScriptPath);
    // JSP-like mode is used only when the attribute is exactly "true".
    boolean bMode = "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.toString(m_ctx)));
    Script script = Script.getScript(m_ctx, doc.getContentReader(), bMode);

    // input
    IDoc docLkp = m_ctx.getDocStoreMgr().get(sDocPath);
    BufferedReader readerLkp = new BufferedReader(docLkp.getContentReader());
    hm.put(ScriptContextEnum.IN_ENUM.db, readerLkp);
    // The script's row counter starts at 0.
    hm.put(ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db, new Integer(0));

    // output
    hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(System.out));

    hm.put(ScriptContextEnum.CTX_ENUM.db, m_ctx);
    try {
      // run the script
      script.run(m_ctx, sScriptPath, hm);
      // update the timestamp
      updateLkpTimestamp(m_ctx, this.getId());

      // The script reports its counts through the map under these names. A missing count becomes
      // -1; for example, both missing gives an error count of -1 and a processed count of -2.
      Integer vItems = (Integer) hm.get("validEntries");
      Integer ivItems = (Integer) hm.get("invalidEntries");
      int invalid = (null == ivItems) ? -1 : ivItems.intValue();
      int valid = (null == vItems) ? -1 : vItems.intValue();

      ss.setErrorCnt(invalid);
      ss.setItemsProcessedCnt(valid + invalid);
    } catch (Exception e) {
      System.err.println(e.toString());
      e.printStackTrace();
      throw new AustinException(e);
    }
    finally 
    {
      // The input reader is closed whether or not the script succeeded; a failure while closing is
      // ignored.
      if (hm != null && hm.get(ScriptContextEnum.IN_ENUM.db) != null)
        try {((BufferedReader) hm.get(ScriptContextEnum.IN_ENUM.db)).close();} catch (Exception ignore) {}
    }
    return ss;
  }
}
