package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;

/**
 * A source of the ids of entries of one container, optionally sorted on a node.
 */
public interface IEntryIdSource extends IIdSource
{
    IContainer getContainer();

    void setSortParameters(int nodeIdToSortOn, DbTypeEnum nodeIdOracleType, SortingOrderEnum order);

    SortingOrderEnum getSortingOrder();

    int getSortingNodeId();

    boolean isSortOrderDefined();
}
