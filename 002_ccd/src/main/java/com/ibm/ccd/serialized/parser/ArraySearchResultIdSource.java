package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.element.common.ArrayIdSource;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntryIdSource;

public class ArraySearchResultIdSource extends ArrayIdSource implements IEntryIdSource {

    /*
     * FIELDS
     */

    /**
     * The array contaning the search results.
     */
    protected EntrySearchResult[] m_searchResults;

    /**
     * The Container used for searching.
     */
    protected IContainer m_container;

    /**
     * Constructor.
     * 
     * @param  container       Container: the Container used for searching
     * @param  searchResults   EntrySearchResult[]: the search results; none of them may be null
     */
    public ArraySearchResultIdSource(IContainer container, EntrySearchResult[] searchResults) {

        // The ids are collected before any field is set. A null element in searchResults fails
        // construction with IllegalArgumentException from getIds, while a null array passes null
        // ids to the superclass.
        super(getIds(searchResults));
        
        m_container = container;

        // The array is stored as given, not copied, so position i here matches id i in the
        // superclass.
        m_searchResults = searchResults;

    }

    /**
     * Returns the entry search result at the specified position in the list.  A complex version of the get method. 
     * @param   iIndex  int: the index of the requested entry search result
     * @return  EntrySearchResult: the entry search result at the specified position in the list
     * @throws  IndexOutOfBoundsException if the index is out of bounds
     */
    public EntrySearchResult getEntrySearchResult(int iIndex) {
        // The bounds are checked explicitly so the exception reports both the size and the
        // requested index.
        if (iIndex < 0 || iIndex >= size())
            throw new IndexOutOfBoundsException("[size:" + size() + ' ' + "index: " + iIndex + "]");
        return m_searchResults[iIndex];
    }

    /**
     * Returns the Container used for searching.
     * @return  Container: the Container
     */
    public IContainer getContainer() {
        return m_container;
    }

    /**
     * Returns whether the sort order is defined.
     * @return  boolean: whether the sort order is defined
     */
    public boolean isSortOrderDefined() {
        // This source never carries a sort order. That is why getSortingNodeId returns -1,
        // getSortingOrder returns null and setSortParameters ignores its arguments.
        return false;
    }

    /**
     * Returns the node id that the ments are sorted on.
     * @return  int: the node id that the ments are sorted on
     */
    public int getSortingNodeId() {
        return -1;
    }

    /**
     * Returns the sort order.
     * @return  SortingOrderEnum: the sort order
     */
    public SortingOrderEnum getSortingOrder() {
        return null;
    }

    /**
     * Does nothing; this id source has no sort parameters.
     *  
     * @param  nodeIdToSortOn      int: the id of the category node that the ments are sorted on
     * @param  nodeIdOracleType    DbTypeEnum: the oracle type of the node to sort on
     * @param  order               SortingOrderEnum: the type of sort order
     */
    public void setSortParameters(int nodeIdToSortOn, DbTypeEnum nodeIdOracleType, SortingOrderEnum order) {
    }

    /**
     * Collects the entry ids of the given search results.
     * @param  searchResults  EntrySearchResult[]: the search results
     * @return  int[]: the entry ids, or null if searchResults is null
     */
    static int[] getIds(EntrySearchResult[] searchResults) {

        if (null == searchResults) {
            return null;
        }

        int ids[] = new int[searchResults.length];
        for (int i = 0; i < searchResults.length; i++) {
            if (null == searchResults[i]) {
                throw new IllegalArgumentException("EntrySearchResult cannot be null");
            }
            // Position i of the result array becomes id i, so ids keep the order of the search
            // results.
            ids[i] = searchResults[i].m_id;
        }
        return ids;
    }

    /**
     * Returns the String representation of this object.
     * @return  String: the String representation of this object
     */
    public String toString() {
        // 1000 is only the starting capacity; the buffer grows for longer output.
        StringBuffer sb = new StringBuffer(1000);
        sb.append("{size: " + size() + "}");
        for (int i = 0; i < size(); i++) {
            EntrySearchResult searchResult = getEntrySearchResult(i);
            sb.append(Debug.toStr(searchResult));
        }
        return sb.toString();
    }

    /**
     * To be consistent with equals method.
     * This method simply returns the first id as a hashcode, or 0 if there are no ids.
     * 
     * @see Object#hashCode()
     */
    public int hashCode() {
        // Sources equal under equals have results that are equal under expensiveEquals, which
        // requires equal m_id. Their first ids therefore match, which keeps hashCode consistent
        // with equals.
        return _ids.length == 0 ? 0 : _ids[0];
    }

    /**
     * This method compares that the other idSource contains exactly the same
     * list of EntrySearchResults.
     * 
     * @see Object#equals(Object)
     */
    public boolean equals(Object o1) {

        // m_container is not compared. Two sources are equal only if they hold the same results in
        // the same order.
        if (null != o1 && o1 instanceof ArraySearchResultIdSource) {

            ArraySearchResultIdSource idSource = (ArraySearchResultIdSource) o1;

            EntrySearchResult[] searchResults = idSource.m_searchResults;
            if (m_searchResults.length != searchResults.length) {
                return false;
            }
            for (int i = 0; i < m_searchResults.length; i++) {

                // Results are compared position by position, so the same results in a different
                // order are not equal.
                if (!m_searchResults[i].expensiveEquals(searchResults[i]))
                    return false;
            }

            return true;
        } else
            return false;
    }

}
