package com.ibm.ccd.element.interfaces;

import java.util.Iterator;

/**
 * A set of trigo objects read in windows through an id source.
 */
public interface ITrigoObjectSet
{
    IIdSource getIdSource();

    int getSize();

    boolean isEmpty();

    boolean isReadOnly();

    Iterator getIterator();

    int getFetchSize();

    void setFetchSize(int fetchSize);
}
