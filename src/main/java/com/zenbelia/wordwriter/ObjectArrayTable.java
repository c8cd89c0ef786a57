/*
 * Builds a result set over a DataSource, or over a two-dimensional object array wrapped in an
 * ArrayDataSource, column-major unless parseRowMajor is set.
 */
package com.zenbelia.wordwriter;

class ObjectArrayTable extends AbstractResultSet {
	private Object[][] data;

        public ObjectArrayTable(DataSource aDataSource, String[] rowNames) {
		super(aDataSource, rowNames);
	}
        
	public ObjectArrayTable(Object[][] serializedData, String[] names) {
		this(serializedData, names, false);
	}

	public ObjectArrayTable(Object[][] aData, String[] names,
			boolean parseRowMajor) {
                super(new ArrayDataSource(aData, parseRowMajor), names);                
	}
}
