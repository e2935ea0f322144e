/*
 * Wraps an array of row sources as a table whose width is its widest row.
 */
package com.ibm.ccd.common.web.webobjects;

/**
 * A table whose rows are linear data sources, kept in the order given.
 */
public class TabularData implements ITabularDataSource
{
    private ILinearDataSource[] _rows;

    public TabularData(ILinearDataSource[] rows)
    {
        // A null array becomes the shared empty array, giving zero rows and columns.
        _rows = (rows == null) ? ILinearDataSource.EMPTY_ARRAY : rows;
    }

    public int getRowCount()
    {
        return _rows.length;
    }

    public int getColumnCount()
    {
        int res = 0;
        for (int i = 0; i < _rows.length; i++)
        {
            // Null rows are skipped; row sizes 2, null and 5 give 5 columns.
            if (_rows[i] != null && _rows[i].size() > res)
                res = _rows[i].size();
        }
        return res;
    }

    public ILinearDataSource getRow(int row)
    {
        return _rows[row];
    }

    public Object getValueAt(int row, int column)
    {
        ILinearDataSource r = _rows[row];
        // A null row or out-of-range column reads as null, while a row index outside the array
        // throws.
        if (r == null || column < 0 || column >= r.size())
            return null;
        return r.get(column);
    }
}
