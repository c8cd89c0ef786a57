package com.zenbelia.wordwriter;

/**
 * Wraps a flat array as a single-column table
 */
class ArrayDataTable extends AbstractResultSet
{
    /**
     * Each array element becomes one row holding a single column; columns supplies the column
     * name.
     */
    public ArrayDataTable(Object[] data, String[] columns)
    {
        super(new ArrayDataSource(toSingleColumnRows(data), false), columns);
    }

    // helper method to convert a flat array into an array of single element arrays for
    // the benefit of the ArrayDataSource class.
    private static Object[][] toSingleColumnRows(Object[] data)
    {
        // Rows have a fixed width of one, so a zero-length array gives a table with no rows.
        Object[][] rows = new Object[data.length][1];
        for (int i = 0; i < data.length; i++) {
            rows[i][0] = data[i];
        }
        return rows;
    }

}
