/*
 * Loads every item of one catalog version into memory as rows, keyed by the value of the primary
 * key attribute, with every other attribute as a column. The constructor first builds a zero-based
 * map from column position to node id out of the spec's ordered attribute nodes, leaving out the
 * primary key node. It then reads each item through an item iterator and turns it into a LkpValues
 * row. Each row is stored in a key-sorted map and in an item-id-to-key map. All rows share that
 * column map and keep their own node-id-to-value map, so the table fixes the column order while
 * each item supplies the values. For the latest version the constructor also records the table's
 * update timestamp, which the cache compares against to detect changes.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.common.fastcollections.FastIntIntProcedure;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.ItemIterator;
import com.ibm.ccd.serialized.common.PosPath;
import com.ibm.ccd.serialized.common.SerializedTree;
import com.ibm.ccd.serialized.interfaces.ISerializedTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * A lookup table is a mapping from a "primary key" to one or more 
 * "values".  The "primary key" is the value of the primary key attribute
 * of an item in a catalog; every remaining attribute of the item is
 * stored as a "value".
 */
public class LookupTable implements ILookupTable
{
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger = Logger.getLogger(LookupTable.class.getName());

    /**
     * Key string to LkpValues, kept in ascending key order by the TreeMap, so getKeys and
     * getValues return arrays aligned by index. If two items share a primary key value, the later
     * one replaces the earlier here.
     */
    protected TreeMap _map;
    /**
     * Item id to key string. Every item gets an entry even when keys collide, so size() can exceed
     * the number of distinct keys.
     */
    protected FastIntObjectHashMap _idToKey;
    protected ISpec m_spec = null;
    protected int m_ctgId = Checks.CATALOG_ID_DEFAULT_VALUE;
    protected int m_versionId;
    protected String m_name = null;
    /**
     * The same map instance is handed by reference to every LkpValues row, so rows read column
     * order from here.
     */
    protected FastIntIntHashMap m_colToNodeMap; // COL_POS -> NODEID
    /**
     * Stays -1 unless the catalog version is MAX_VERSION.
     */
    private long updateTimestamp = -1;

    public LookupTable(AustinContext ctx, ICatalog ctg) throws AustinException {
        m_ctgId = ctg.getId();
        m_versionId = ctg.getVersionId();
        m_name = ctg.getName();
        try {
            m_spec = ctg.getSpec();
            m_colToNodeMap = new FastIntIntHashMap();
            List al = m_spec.getOrderedAttributeNodeList();
            // Drops the primary key node so it gets no column, which means the spec's primary key
            // node must appear in its ordered attribute list.
            al.remove(al.indexOf(m_spec.getPrimaryKeyNode()));
            int colPos = 0;
            Iterator i = al.iterator();
            while (i.hasNext()) {
                // Example: ordered nodes [pk, name, price] give column 0 to the id of name and
                // column 1 to the id of price.
                m_colToNodeMap.put(colPos++,((INode) i.next()).getId()); // is 0 based
            }
        } catch (AustinException e) {
            // not a spec
            logger.fatal("HOW CAN WE NOT HAVE A FREAKING SPEC HERE");
            // Logged and rethrown, so no table is built without a spec.
            throw e;
        }
        _map = new TreeMap();
        
        _idToKey = new FastIntObjectHashMap();
        // Must run after m_spec, m_colToNodeMap, _map and _idToKey are set, because addItemToMap
        // reads the first two and writes the last two.
        readFromCtg(ctx, ctg);
   
        // 999999999 is the latest version
        if (m_versionId == Const.MAX_VERSION) {
            // Fetched only after the items are read, so the stored timestamp is the one the cache
            // later compares with the database.
            updateTimestamp = MutableLookupTable.getLkpTimestamp(ctx, m_ctgId);
        }
    }

    public long getLastUpdate() {
        return updateTimestamp;
    }
    
    public int getId() {
        return m_ctgId;
    }        
    public String getName() {
        return m_name;
    }
    public int getSpecId() throws AustinException {
        return m_spec.getId();
    }
    public ISpec getSpec() throws AustinException {
        return m_spec;
    }        
    
    public int getVersionId() {
        return m_versionId;
    }        
    public int getCurrentVersion() {
        return m_versionId;
    }        
    public boolean isLatest() {
        return m_versionId == Const.MAX_VERSION;
    }                

    public ScriptContextEnum getScriptContextType() {
        return ScriptContextEnum.CURRENT_CATALOG_ENUM;
    }
    
    public String getType() {
        return CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db;
    }
    
    public String[] getColumnNames() throws AustinException {
        int len = getColumnCount();
        String[] colNames = new String[len];
        for (int i = 0; i < len; i++) {
            int nId = m_colToNodeMap.get(i);
            INode node = m_spec.getINode(nId);
            // A locale node is prefixed with its parent's name, so a locale child "en_US" under
            // "Desc" becomes "Desc/en_US".
            colNames[i] = (node.isLocaleNode() ? node.getParent().getName() + "/" :"") + node.getName(); // is 0 based
        }
        return colNames;
    }
    public int getColumnCount() {
        return m_colToNodeMap.size();
    }
    // maps a nodeId back to its column pos
    public int getColumnForNodeId(final int nodeId) {
        // returns ColPos for the NodeId, or -1 if not found
        // +note linear scan over the column map
        final int[] res = new int[1];
        // A one-element array lets the anonymous procedure write the result back, because it can
        // only capture final locals; -1 stays when no column holds nodeId.
        res[0] = -1;
        m_colToNodeMap.forEachEntry(
            new FastIntIntProcedure() {
                public boolean execute(int colPos,int nodeIdValue) {
                    if (nodeIdValue == nodeId) {
                        res[0] = colPos;
                        // Returning false stops the scan at the first matching column.
                        return false;
                    }
                    return true;
                }
            });
        return res[0];
    }
    public int getNodeIdForColumn(int colPos) {
        // returns NodeId for the ColPos
        return m_colToNodeMap.get(colPos);
    }
    
    private void readFromCtg(AustinContext ctx, ICatalog ctg) throws AustinException {
        // populate lkp from ctgItemTable
        String sQuery = QueryExec.getCatalogItemIdsQ(ctx, ctx.getCompanyId(), 
            ctg.getId(), ctg.getVersionId(), ctg.getVersionId()).getSQL();
        ItemIterator itemIterator = new ItemIterator(ctx, sQuery);
        while (itemIterator.hasNext()) {
            ISerializedTree sTree = itemIterator.next();
            // Items are added in iterator order, which decides which item wins when primary keys
            // repeat.
            addItemToMap(sTree);
        }
    }
        
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append("[Name=" + getName() + "]");
        sb.append("[Values=");
        sb.append("" + _map);
        sb.append("]]");
        return sb.toString();
    }

    public String[] getKeys() {
        return (String[]) _map.keySet().toArray( new String[0]);
    }

    public ILookupTable.ILkpValues[] getValues() {
        return (ILookupTable.ILkpValues[]) _map.values().toArray( new ILookupTable.ILkpValues[0]);
    }        
    
    public ILookupTable.ILkpValues getValuesForKey(String key) 
        throws AustinException {
        // Null when the key is absent; lookup turns that into an empty array.
        return (ILookupTable.ILkpValues) _map.get(key);
    }

    /**
     * return the key given an id or null
     */
    public String getKeyForId(int id) {
        return (String) _idToKey.get(id);
    }    
        
    /**
     * return the values of interest, given a primary key of interest
     */
    public String[] lookup(String key) throws AustinException {
        ILookupTable.ILkpValues val = getValuesForKey(key);
        if (val == null) return new String[0];
        return val.getStringArray();
    }
    
    /**
     * Returns the keys of all rows whose values match every given
     * column position or node path, or null if no values are given.
     */
    public HashMap getKeysUsingValues(HashMap inValues) throws AustinException {
        // A null or empty input yields null rather than an empty map.
        if (null != inValues && 0 != inValues.size()) {
            String[] keys = getKeys();
            // keys and values both come from _map's ordered views, so keys[j] is the key of
            // values[j].
            ILkpValues[] values = getValues();
            ArrayList keyList = new ArrayList();
            for (int j = 0; j < values.length; j++) {
                ILkpValues lkpValue = values[j];
                boolean isEqual = true;
                // check to see if value for all nodeId keys are same
                for (Iterator it = inValues.keySet().iterator(); it.hasNext();) {
                    String colPosOrPath = (String) it.next();
                    int nodeId;
                    // An entry without "/" is read as a column position, for example "1" becomes
                    // the node id at column 1. A non-numeric entry is ignored, and an entry with
                    // "/" is resolved as a spec node path.
                    if (colPosOrPath.indexOf("/") == -1) {
                        try {
                            int colPos = Integer.parseInt(colPosOrPath);
                            nodeId = m_colToNodeMap.get(colPos);
                        } catch (NumberFormatException e) {
                            nodeId = -1;
                        }
                    } else {
                        nodeId = m_spec.getNodeIdFromPath(colPosOrPath);
                    }
                    if (nodeId == -1) {
                        // Entries that resolve to no node do not filter rows at all.
                        continue;
                    }
                    String val = lkpValue.getValueForNodeId(nodeId);
                    // A row with no value for the node still matches, and matching uses equals
                    // against the map's value, so only equal Strings match. Example: {"0" ->
                    // "red"} drops a row whose column 0 is "blue" but keeps a row with no column 0
                    // value.
                    if (val != null && !val.equals(inValues.get(colPosOrPath))) {
                        isEqual = false;
                        break;
                    }
                }
                if (isEqual) {
                    keyList.add(keys[j]);
                }
            } 
            return ScriptUtils.buildHashMapFromArray(keyList);
        } else {
            return null;
        }
    }
    
    /**
     * One row of the table: the item id, its primary key and the values of its non-key attributes
     * by node id.
     */
    static public class LkpValues implements ILookupTable.ILkpValues
    {
        private FastIntIntHashMap _colPosToNodeIdMap;
        private FastIntObjectHashMap _nodIdToValueMap;
        private int _itm_id;
        private String _key;
                 
        public LkpValues(FastIntIntHashMap colPosToNodeIdMap, int itmId, String key) {
            // Stored by reference, not copied, so the row follows the owning table's column map.
            _colPosToNodeIdMap = colPosToNodeIdMap;
            _nodIdToValueMap = new FastIntObjectHashMap();
            this._itm_id = itmId;
            this._key = key;
        }
        
        public int getItemId() {
            return _itm_id;
        }
    
        public String getKey() {
            return _key;
        }
        
        public String toString() {
            return "LKPVALUES for " + _key +  " \n" + Debug.toStr(getStringArray()) + "\n";
        }

        public String[] getStringArray() {
            if (_nodIdToValueMap == null || _colPosToNodeIdMap == null) {
                return new String[0]; 
            } 
            
            ArrayList al = new ArrayList();
            // Walks positions 0 to size-1 in order. A missing value becomes the string "null"
            // through concatenation, so a row with name "widget" and no price gives ["widget",
            // "null"].
            for(int i=0;i<_colPosToNodeIdMap.size(); i++) {
                int nodeid = _colPosToNodeIdMap.get(i);
                al.add(""+_nodIdToValueMap.get(nodeid));
            }        
            return (String[]) al.toArray( new String[0]);
        }
    
        public void addValue(int nodeId, String val) {
            _nodIdToValueMap.put(nodeId, val);    
        }
        public String getValueForNodeId(int nodeId) {
            return (String) _nodIdToValueMap.get(nodeId);
        }
        public String getValueForColPos(int colPos) {
            // Translates the column position to a node id first, then looks up this row's value.
            return (String) _nodIdToValueMap.get(_colPosToNodeIdMap.get(colPos));
        }
        protected void setKey(String key) {
            _key = key;
        }                    
    }
    
    // assumes the iTree is top level result from ItemIterator
    protected int addItemToMap(ISerializedTree tree) throws AustinException {
        // Nothing changes res, so callers always get 0.
        int res = 0;
        
        int iPkNodeId = m_spec.getPrimaryKeyNode().getId();
        // The key starts as "" and is replaced only when the primary key node's value is met, so
        // an item without one is stored under "".
        LkpValues values = new LkpValues(m_colToNodeMap, tree.getId(), "");
        Iterator i = tree.iterator();

        while (i.hasNext()) {
            SerializedTree.PathValue pathValue = (SerializedTree.PathValue) i.next();
            // Null values are skipped, leaving that node absent from the row.
            if (pathValue.getValue() != null) {
                String valueStr = "" + pathValue.getValue();
                PosPath path = pathValue.getPosPath();
                // The last id on the position path names the attribute. Several values ending on
                // the same node id overwrite one another, and the last one is kept.
                int iNodeId = path.lastId();
                if (iNodeId == iPkNodeId) {
                    values.setKey(valueStr);
                } else {
                    values.addValue(iNodeId, valueStr);
                }
            }
        }
        
        // Inserted only after the whole tree is walked, so the final key is used in both maps.
        _map.put(values.getKey(), values);
        _idToKey.put(tree.getId(), values.getKey());
        return res;
    }

    public String getNodeIdColumnName() {
        return "ita_node_id";
    }
    public int size() {
        // Counts item ids, not distinct keys.
        return (_idToKey != null) ? _idToKey.size() : 0;
    }    
    
    public static Object getKeyFromIdIfLookupTable(AustinContext ctx,
        INode node, Object lkpItemId) {
        
        // The node's lookup table attribute is parsed as an int, with -1 as the fallback.
        int lkpTableId = StringUtils.checkInt(
            node.getAttributeValue( BasicTypeEnum.LOOKUP_TABLE_ENUM.db), -1);
        ILookupTable lkp = ctx.getLkpMgr().getById(lkpTableId);
        
        int idAsInt = StringUtils.checkInt(lkpItemId, -1);
        // Returns null when no table is found for the node; otherwise returns the key for the
        // parsed item id.
        return lkp == null ? null : lkp.getKeyForId(idAsInt);
    }

    public static Object getIdFromKeyIfLookupTable(AustinContext ctx,
        INode node, String lkpItemPrimaryKey) {
        
        int lkpTableId = StringUtils.checkInt(
            node.getAttributeValue( BasicTypeEnum.LOOKUP_TABLE_ENUM.db), -1);
        ILookupTable lkp = ctx.getLkpMgr().getById(lkpTableId);
        
        ILookupTable.ILkpValues values = lkp == null ? null :
            lkp.getValuesForKey(lkpItemPrimaryKey);
        // Returns the row's item id wrapped as an Integer, or null when the table or the key is
        // not found.
        return values == null ? null : new Integer(values.getItemId());
    }

}
