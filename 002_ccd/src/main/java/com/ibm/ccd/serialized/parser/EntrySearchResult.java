package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.gendb.GenCtgEsrEntrySearchResult;
import com.ibm.ccd.common.gendb.GenCtgEsrEntrySearchResultTable;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds an entry id together with its category trees and the locations
 * associated with each of them.
 */
public class EntrySearchResult {

    /**
     * Flag value with entry id -1 and no category trees or locations.
     */
    public static final EntrySearchResult ESR_NOT_REQUIRED = new EntrySearchResult(-1, null, null);

    /**
     * Flag value with entry id -2 and no category trees or locations.
     */
    public static final EntrySearchResult ESR_REQUIRED = new EntrySearchResult(-2, null, null);

    public static final int ESR_SELECTION_FOR_WORKFLOW = -1;

    int m_id;
    int[] m_ctrs;
    int[][] m_locs;
    
    /**
     * 
     * @param id int
     * @param ctrs int []
     * @param locs int [][]
     */
    public EntrySearchResult(int id, int[] ctrs, int[][] locs) {
        // ctrs and locs are either both null or both non-null and of equal length, with m_locs[i]
        // holding the locations for tree m_ctrs[i]. Both arrays are stored without copying.
        if ((ctrs == null && locs != null) || (locs == null && ctrs != null)) {
            throw new IllegalArgumentException("ctrs and locs ids have to be null at the same time");
        }
        if (ctrs != null) {
            if (ctrs.length != locs.length) {
                throw new IllegalArgumentException("ids and locs arrays should have the same size");
            }
        }
        m_id   = id;
        m_ctrs = ctrs;
        m_locs = locs;
    }
    
    /**
     * Copy constructor.
     * @param esr EntrySearchResult
     */
    public EntrySearchResult(EntrySearchResult esr) {
        // This is a deep copy, so later changes to either object's arrays do not affect the other.
        // esr must have non-null ctrs and locs and no null location array.
        m_id   = esr.m_id;
        m_ctrs = new int[esr.m_ctrs.length];
        System.arraycopy(esr.m_ctrs, 0, m_ctrs, 0, esr.m_ctrs.length);
        m_locs = new int[esr.m_locs.length][];
        for(int i = 0; i <  esr.m_locs.length; i++) {
            m_locs[i] = new int[esr.m_locs[i].length];
            System.arraycopy(esr.m_locs[i], 0, m_locs[i], 0, esr.m_locs[i].length);
        }
    }

    /**
     * Returns ment ID of this EntrySearchResult.
     * @return ment ID
     */
    public int getId() {
        return m_id;
    }

    /**
     * Returns a list of category trees associated with this EntrySearchResult 
     * (If one has been assigned; null otherwise).
     * @return an array of category trees associated with this EmtrySearchResult 
     */
    public int[] getCtrs() {
        // The internal array is returned, so changes made by the caller change this result.
        return m_ctrs;
    }

    /**
     * Returns a list of locations that correspond with every category tree in the list returned by <code>getCtrs</code>.
     * @return an array of locations that correspond with every category tree in the list returned by <code>getCtrs</code>
     */
    public int[][] getLocs() {
        return m_locs;
    }

    /**
     * Retrieves the full set of disambiguated category IDs associated with this EntrySearchResult for the given category tree (if any) , or null otherwise
     * @param  ctrId int
     * @return the full set of disambiguated category IDs associated with this EntrySearchResult for the given category tree
     */
    public int[] getLocsForCtr(int ctrId) {
        if (m_ctrs == null) {
            return null;
        }

        // This is a linear search, and if a tree id occurs twice the first match wins.
        for (int i = 0; i < m_ctrs.length; i++) {
            if (m_ctrs[i] == ctrId) {
                return m_locs[i];
            }
        }
        return null;
    }
    
    /**
     * Sets the array of locations corresponding to all the locations associated with this EntrySearchResult for the specified category tree.
     * @param ctrId int
     * @param locs an array of ints representing locations
     * @param append boolean
     */
    public void setLocsForCtr(int ctrId, int[] locs, boolean append) {
        // With no trees yet, one-element arrays are created and append has no effect.
        if (null == m_ctrs) {
            m_ctrs    = new int[1];
            m_ctrs[0] = ctrId;
            m_locs    = new int[1][];
            m_locs[0] = locs;
            return;
        }
        int ctrIndex;
        for(ctrIndex=0; ctrIndex<m_ctrs.length; ctrIndex++) {
            if(m_ctrs[ctrIndex] != ctrId)
                continue;
            else {
                if(append) {
                    m_locs[ctrIndex] = SearchUtils.mergeArrays(m_locs[ctrIndex], locs);
                }
                else {
                    // The given array is stored by reference.
                    m_locs[ctrIndex] = locs;
                }
                break;
            }
        }
        // ctrIndex equals the length only when the loop found no match, because a match breaks out
        // early. Both arrays grow by one so the pairs stay aligned; for example, ctrs {5,7} with
        // tree 9 added become {5,7,9}, with locs placed at index 2.
        if(ctrIndex == m_ctrs.length) {
            //Then this ctr was not present so we have to add to both arrays (ctr and locs)
            //add to ctr array here
            int[] newCtrs = new int[m_ctrs.length+1];
            System.arraycopy(m_ctrs, 0, newCtrs, 0, m_ctrs.length);
            m_ctrs = newCtrs;
            m_ctrs[m_ctrs.length - 1] = ctrId;
            
            //add to locs array
            int[][] newLocs = new int[m_locs.length+1][];
            System.arraycopy(m_locs, 0, newLocs, 0, m_locs.length);
            m_locs = newLocs;
            m_locs[m_locs.length - 1] = locs;
        }
    }

    //-----------------------------
    //  OTHER METHODS
    //-----------------------------
    
    /**
     * Overrides Object.toString() by returning the string representation of this object.
     * @return the string representation of this object.
     */
    public String toString() {
        return new StringBuffer("\nEntrySearchResult")
            .append(" (id [").append(Debug.toStr(m_id))
            .append("], ")
            .append("ctrs [").append(Debug.toStr(m_ctrs))
            .append("], ")
            .append("locs [").append(Debug.toStr(m_locs))
            .append("])")
            .toString();
    }

    /**
     * Compares the specified object with this object for equality 
     * @param obj the object to compare this against
     * @return true if the object has the same id, category trees and locations
     */
    public boolean expensiveEquals(Object obj) {

        // The identity check also makes any object equal to itself.
        if (this == obj)
            return true;

        if (null == obj || !(obj instanceof EntrySearchResult)) {
            return false;
        }
        
        EntrySearchResult res = (EntrySearchResult) obj;
    
        if (m_id != res.m_id) {
            return false;
        }
        
        if (!SearchUtils.areArraysEqual(m_ctrs, res.m_ctrs, true)) {
            return false;
        }
        
        // All tests OK for ctrs. m_ctrs is null if and only if res.m_ctrs is null
        if (m_ctrs == null) {
            return true;
        }
                
        int length = m_ctrs.length;
        // map each ctr to its locs so that locations can be compared per ctr
        Map locMap1 = new HashMap(); // Map from String to int[]
        Map locMap2 = new HashMap(); // Map from String to int[]
        for (int i = 0; i < length; i++) {
            locMap1.put(m_ctrs[i] + "", m_locs[i]);
            locMap2.put(res.m_ctrs[i] + "", res.m_locs[i]);
        }
        
        

        // Iterate over locations
        for (Iterator ctrIterator = locMap1.keySet().iterator(); ctrIterator.hasNext();) {
            String ctr = (String) ctrIterator.next();
            int[] aLocs1 = (int[]) locMap1.get(ctr);
            int[] aLocs2 = (int[]) locMap2.get(ctr);
            if (!SearchUtils.areArraysEqual(aLocs1, aLocs2, true))
                return false;
        }
        return true;
    }
    
    /**
     * An EntrySearchResult comparator, which compares by entry id. This is very fast
     * because it avoids the more expensive recursion through all categories.
     */
    static Comparator quickComparator = new Comparator() {
        public int compare(final Object o1, final Object o2) {
            final EntrySearchResult esr1 = (EntrySearchResult) o1;
            final EntrySearchResult esr2 = (EntrySearchResult) o2;
            // This orders results by ascending entry id only; categories and locations are
            // ignored.
            return esr1.getId() - esr2.getId();
        }
    };
    
    /**
     * 
     * @return Comparator comparing EntrySearchResults by entry id
     */
    public static Comparator getQuickComparator() {
        return quickComparator;
    }

    /** 
     * method to write one EntrySearchResult object to DB
     * @param id int
     * @param ctrs int[]
     * @param locs int[][]
     * @param ctx AustinContext
     * @param selId int
     * @param ctgId int
     */
    public static void toDB(int id, int[] ctrs, int[][] locs,
                            AustinContext ctx, int selId, int ctgId) {

        // build a GenCtgEsr object
        GenCtgEsrEntrySearchResult esr =
            buildGenCtgEsrEntrySearchResult(id, ctrs, locs, ctx.getCompanyId(), selId, ctgId);

        // insert into DB
        GenCtgEsrEntrySearchResultTable.insert(ctx, esr);
    }
    
    /** 
     * method to read one EntrySearchResult object from DB
     * @param ctx AustinContext
     * @param entryId
     * @param selId int
     * @param ctgId int
     * @return EntrySearchResult
     */
    public static EntrySearchResult getByIds(AustinContext ctx, int entryId, int selId, int ctgId) {
        GenCtgEsrEntrySearchResult genEsr =
                GenCtgEsrEntrySearchResultTable.getData(ctx, entryId, ctgId, selId);
        return buildEntrySearchResult(genEsr);
    }
        
    /**
     * method to retrive a set of EntrySearchResult objects from the DB
     * @param ctx AustinContext
     * @param ctgId int
     * @param selectionId int
     * @param entrySearchResultIds
     * @return {@link EntrySearchResult}[] 
     */
    public static EntrySearchResult[] fetchEntrySearchResults(
        AustinContext ctx, int ctgId, int selectionId, int[] entrySearchResultIds) {
        // For null or empty ids no query runs and null is returned.
        if (null ==entrySearchResultIds || 0 == entrySearchResultIds.length) {
            return null;
        }
        String sQuery = 
            new StringBuffer()
                    .append("\n SELECT * ")
                    .append("\n FROM tctg_esr_entry_search_result ")
                    .append("\n WHERE ")
                    .append(DelimitedStringTools.fixInStatementMaxExpression(" esr_entry_id in ",
                        entrySearchResultIds, false))
                    .append("\n   AND esr_ctg_id = ")
                    .append(ctgId)
                    .append("\n   AND esr_sel_id = ")
                    .append(selectionId)
                    .toString();

        IQuery query = new Query(ctx, sQuery, null);
        GenCtgEsrEntrySearchResult[] result =
            (GenCtgEsrEntrySearchResult[]) query.execute(GenCtgEsrEntrySearchResultTable.inst());
        // This stays null when no rows are found, so callers get null rather than an empty array.
        EntrySearchResult[] entrySearchResults = null;

        // construct a EntrySearchResult object for each row
        if (null != result && result.length > 0) {
            entrySearchResults = new
                EntrySearchResult[result.length];
            for (int i = 0; i < result.length; i++) {
                entrySearchResults[i] = buildEntrySearchResult(result[i]);
            }
        }
        return entrySearchResults;
    }

    /**
     * method to build an EntrySearchResult object by parsing given GenEntrySearchResult object
     * @param genEsr GenCtgEsrEntrySearchResult
     * @return EntrySearchResult
     */
    static EntrySearchResult buildEntrySearchResult(GenCtgEsrEntrySearchResult genEsr) {
        // A missing row yields null; getByIds passes this on.
        if (null == genEsr)
            return null;

        int[]   ctrs = null;
        int[][] locs = null;

        String data = genEsr.getData();

        // without data there are no CTR/LOC
        if (null != data && 0 != data.length()) {
            // Each attribute name is a category tree id and its values are that tree's location
            // ids. Trees are numbered in the order the name set iterates.
            IAttributes attributes = Attributes.unflatten(genEsr.getData());
            Set ctrIdSet = attributes.getAllNames();

            int numOfCtrs = ctrIdSet.size();
            if (numOfCtrs > 0) {
                ctrs = new int[numOfCtrs];
                // Each row is sized from its own value list, so trees may hold different numbers
                // of locations.
                locs = new int[numOfCtrs][]; // sub-array will be initialized subsequently
                int i = 0;
                // Construct ctr array and locations array
                for (Iterator iterator = ctrIdSet.iterator(); iterator.hasNext();) {
                    String sCtrId = (String) iterator.next();
                    ArrayList locList = attributes.getValues(sCtrId);
                    ctrs[i] = Checks.checkCategoryTreeId(sCtrId);
                    locs[i] = new int[locList.size()];
                    for(int j=0; j<locList.size(); j++) {
                        String sLocId = (String) locList.get(j);
                        locs[i][j] = Checks.checkCategoryId(sLocId);
                    }
                    i++;
                }
            }
        }
        // Without data, ctrs and locs are both null, which meets the constructor's both-null rule.
        return new EntrySearchResult(genEsr.getEntryId(), ctrs, locs);
    }

    /**
     * method to build a GenEntrySearchResult object
     * @param id int
     * @param ctrs int []
     * @param locs1 int[][]
     * @param cmpId int 
     * @param selId int
     * @param ctgId int
     * @return GenCtgEsrEntrySearchResult
     */
    static GenCtgEsrEntrySearchResult buildGenCtgEsrEntrySearchResult(int id,
            int[] ctrs, int[][] locs1, int cmpId, int selId, int ctgId) {

        // construct Attributes object
        Attributes attributes = new Attributes();

        // With null ctrs, the Attributes object stays empty and data is written without trees.
        if (ctrs != null) {
            for (int i=0; i<ctrs.length; i++) {

                ArrayList locs = new ArrayList(locs1[i].length);
                for(int j=0; j < locs1[i].length; j++) {
                    // Ids are stored as decimal strings; for example, tree 12 with locs {3,4}
                    // becomes name "12" with values "3" and "4", which buildEntrySearchResult
                    // parses back.
                    locs.add(locs1[i][j] + "");
                }

                // add category tress and locs to Attributes object as a new range
                attributes.setValues(ctrs[i] + "", locs);
            }
        }

        return new GenCtgEsrEntrySearchResult(cmpId, id, selId, ctgId, attributes.flatten(true));
    }
}
