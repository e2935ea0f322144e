package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntryIdSource;

/**
 * Base class for entry id sources, holding the container and sort parameters
 */
public abstract class AbstractEntryIdSource implements IEntryIdSource {

    //
    // Class variables
    //
    public static final String copyright =
    "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All "
    +
    "Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
    +
    "Schedule Contract with Acme Software.";

    //
    // Protected Instance variables
    //
    protected AustinContext _ctx;
    protected IContainer _container;
    /**
     * UNDEFINED_ENUM means no sort. It stays that way until setSortParameters is called.
     */
    protected SortingOrderEnum _sortOrder =
        SortingOrderEnum.UNDEFINED_ENUM;
    /**
     * The -1 node id and INVALID_TYPE_ENUM are the "not set" defaults. They match what the getters
     * document.
     */
    protected DbTypeEnum _nodeType =
        DbTypeEnum.INVALID_TYPE_ENUM;
    protected int _nodeId = -1;

    //
    // Constructor(s)
    //
    public AbstractEntryIdSource(AustinContext ctx, IContainer container) {
        _ctx = ctx;
        _container = container;
    }

    /*------------------------------------------------------------------*\
     ------------------------ Setter/Getter Methods ---------------------
    \*------------------------------------------------------------------*/

    /**
     * Sets Sorting parameters for an IEntryIdSource
     */
    public void setSortParameters(int nodeIdToSortOn,
                                  DbTypeEnum nodeIdOracleType,
                                  SortingOrderEnum order) {
        // Nothing is validated. Passing UNDEFINED_ENUM as the order leaves isSortOrderDefined
        // false even when a node id is given.
        _nodeType = nodeIdOracleType;
        _nodeId = nodeIdToSortOn;
        _sortOrder = order;
    }

    /**
     * Returns the sorting order of the sort, or SortingOrderEnum.UNDEFINED_ENUM
     * if no sort order has been set
     */
    public SortingOrderEnum getSortingOrder() {
        return _sortOrder;
    }

    /**
     * Returns the nodeId used to sort by, or -1 if no order is defined
     */
    public int getSortingNodeId() {
        return _nodeId;
    }

    public IContainer getContainer() {
        return _container;
    }

    /**
     * Returns whether or not a sort order exists.  If no sort order exists,
     * getSortingOrder() will return SortingOrderEnum.UNDEFINED_ENUM
     */
    public boolean isSortOrderDefined() {
        // Only the order is checked. A node id set together with an undefined order still counts
        // as unsorted.
        return _sortOrder != SortingOrderEnum.UNDEFINED_ENUM;
    }

    /*------------------------------------------------------------------*\
     ------------------------- Abstract Methods -------------------------
    \*------------------------------------------------------------------*/

    /**
     * Return the total number (the size) of the resulting Ids
     */
    public abstract int size() throws AustinException;

    /**
     * Return all of the resulting Ids
     */
    public int[] getIds() throws AustinException {
        // The upper bound is exclusive, so a size of 10 gives getIds(0, 10).
        return getIds(0, size());
    }

    /**
     * Return subset of the resutling Ids, using semantics similar to List.subList
     */
    public abstract int[] getIds(int from, int to) throws AustinException;

}
