package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;

/** Read-only view of a DBContext's inner state (transaction, batch and connection), shown by toString. */
public interface IDBContextStateView {

    public abstract void initContext(AustinContext ctx);

    /**
     * Describes the state of the DBContext the view was taken from.
     */
    public abstract String toString();
}
