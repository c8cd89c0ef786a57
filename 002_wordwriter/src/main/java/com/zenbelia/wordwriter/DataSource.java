/*
 * Tabular data exposed as column and row counts, column lengths and cell values.
 */
package com.zenbelia.wordwriter;

abstract class DataSource {

	abstract int getColumnCount();

	abstract int getRowCount();

	abstract int getColumnLength(int column) throws Exception;

	abstract Object getValue(int column, int row);
}
