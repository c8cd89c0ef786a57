package com.zenbelia.wordwriter;

/**
 * Adapts a two-dimensional object array to DataSource; the outer array holds rows or columns
 * depending on rowMajor, and inner arrays may differ in length.
 */
class ObjectArrayDataSource extends DataSource {
	private Object[][] data;
	private int columns;
	private int rows;
	private boolean rowMajor;

	/**
	 * Create a new ObjectArrayDataSource, which uses the provided array of
	 * objects as the source of data. Each element in the outer array represents
	 * a row or column, depending on whether the parameter <tt>useRowMajor</tt>
	 * is <tt>true</tt>. The elements of the inner arrays are the values for the
	 * corresponding rows or columns.
	 * 
	 * @param useRowMajor
	 *            boolean parameter, which if <tt>true</tt>, indicates that the
	 *            leftmost dimension of the array of objects represents row
	 *            data. Specify <tt>false</tt>, and the leftmost dimension of the
	 *            array represents table column data.
	 */
	public ObjectArrayDataSource(Object[][] aData, boolean useRowMajor) {
		rowMajor = useRowMajor;
		data = aData;

		// The count along the inner dimension is the longest inner array, so ragged input such as
		// lengths 2, 5 and 3 gives 5.
		if (rowMajor) {
			rows = data.length;
			columns = 0;
			for (int row = 0; row < rows; row++)
				columns = Math.max(columns, data[row].length);
		} else {
			columns = data.length;
			rows = 0;
			for (int col = 0; col < columns; col++)
				rows = Math.max(rows, data[col].length);
		}
	}

	@Override
	int getColumnCount() {
		return columns;
	}

	@Override
	int getRowCount() {
		return rows;
	}

	@Override
	int getColumnLength(int index) throws Exception {
		if (index >= columns)
			throw new Exception("Column number " + (index + 1) + " is out of range for this data source.");

		// In row-major data every column spans all outer entries, so the outer length is returned
		// regardless of index.
		return rowMajor ? data.length : data[index].length;
	}

	@Override
	Object getValue(int column, int row) {
		if (column >= columns)
			return null;

		if (row >= rows)
			return null;

		if (rowMajor) {
			if (data.length < row)
				return null;

			if (data[row].length <= column)
				return null;

			return data[row][column];
		} else {
			if (data.length < column)
				return null;

			if (data[column].length <= row)
				return null;

			return data[column][row];
		}
	}
}
