package com.ibm.ccd.common.web.webobjects;

/** A table of values read by row and column, for instance the rows of controls of a search form. */
public interface ITabularDataSource
{
    /** Number of rows. */
    public int getRowCount();

    /** Number of columns: the size of the widest row. */
    public int getColumnCount();

    /** The given row, 0 based. */
    public ILinearDataSource getRow(int row);

    /** The value at the given row and column, or null when the row is shorter. */
    public Object getValueAt(int row, int column);
}
