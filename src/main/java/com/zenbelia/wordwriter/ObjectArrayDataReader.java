package com.zenbelia.wordwriter;

/**
 * This class implements DataReader on a single column of data. Each row
 * contains one element of the array passed in. The single column of data can
 * have any name.
 */

class ObjectArrayDataReader extends TableDataReader {

    /**
     * Constructor for ObjectArrayDataReader - Provides a DataReader interface to an object array.
     *
     *@param objects the objects in the array that will make up the single column of data
     *@param columnNames the column names
     */

    public ObjectArrayDataReader(Object[] objects,
                                 String[] columnNames) {
        // Each element becomes a one-column row. A null columnNames array gives that single column
        // the name "".
        super(new ObjectArrayDataSource(toRows(objects), false), columnNames);
    }

    private static Object[][] toRows(Object[] objects) {
        // Every row has exactly one column, holding the element at the same index.
        Object[][] rows = new Object[objects.length][1];

        for (int i = 0; i < objects.length; i++) {
            rows[i][0] = objects[i];
        }
        return rows;
    }
}
