/*
 * Column-and-row cell store, indexed from zero, that result sets read.
 */
package com.zenbelia.wordwriter;

abstract class DataSource
{
  abstract int getColumnLength(int column) throws Exception;

  abstract int getColumnCount();

  abstract int getRowCount();

  abstract Object getValue(int column, int row);
}
