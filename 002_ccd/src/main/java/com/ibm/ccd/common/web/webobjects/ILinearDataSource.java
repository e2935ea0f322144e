package com.ibm.ccd.common.web.webobjects;

/** A row of values (for instance one row of a table of controls), read by position. */
public interface ILinearDataSource
{
    public static final ILinearDataSource[] EMPTY_ARRAY = new ILinearDataSource[0];

    /** Number of values in the row. */
    public int size();

    /** The value at the given position, 0 based. */
    public Object get(int index);
}
