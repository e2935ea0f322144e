package com.ibm.ccd.common.fastcollections;

/** Iterator over primitive int values of a fast collection. */
public interface FastIntIterator {

    boolean hasNext();

    int next();

    /** Removes from the underlying collection the value last returned by next(). */
    void remove();
}
