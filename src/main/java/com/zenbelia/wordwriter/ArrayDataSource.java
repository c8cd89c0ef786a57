/*
 * Presents a two-dimensional array as columns and rows, read either row-major as data[row][column]
 * or column-major as data[column][row]. Inner arrays may differ in length: the longest one sets
 * the count, and missing cells read as null.
 */
package com.zenbelia.wordwriter;

class ArrayDataSource extends DataSource
{
  public ArrayDataSource(Object[][] data, boolean isRowMajor)
  {
    rowMajor = isRowMajor;
    this.data = data;
    if (isRowMajor)
    {
      rowCount = this.data.length;
      columnCount = 0;
      for (int i = 0; i < rowCount; i++)
      {
        // The widest row sets the column count; for example, rows of lengths 2 and 3 give
        // columnCount 3.
        columnCount = Math.max(columnCount, this.data[i].length);
      }
    }
    else
    {
      columnCount = this.data.length;
      rowCount = 0;
      for (int i = 0; i < columnCount; i++)
      {
        rowCount = Math.max(rowCount, this.data[i].length);
      }
    }
  }

  int getColumnLength(int column) throws Exception
  {
    if (column >= columnCount)
    {
      throw new Exception("Column number " + (column + 1) + " is out of range for this data source.");
    }

    if (this.rowMajor)
    {
      // In row-major mode every column reports the outer array's length as its length, even where
      // a short row lacks that cell; getValue then returns null for that cell.
      return this.data.length;
    }
    else
    {
      return this.data[column].length;
    }
  }

  int getColumnCount()
  {
    return columnCount;
  }

  int getRowCount()
  {
    return rowCount;
  }

  Object getValue(int column, int row)
  {
    if (column >= columnCount)
    {
      return null;
    }
    if (row >= rowCount)
    {
      return null;
    }
    if (rowMajor)
    {
      if (data.length <= row)
      {
        return null;
      }
      if (data[row].length <= column)
      {
        return null;
      }
      return data[row][column];
    }
    else
    {
      if (data.length <= column)
      {
        return null;
      }
      if (data[column].length <= row)
      {
        return null;
      }
      return data[column][row];
    }
  }

  private boolean rowMajor;
  private Object[][] data;
  private int columnCount;
  private int rowCount;

}
