/*
 * Serves the rows of a DataSource through a forward cursor that can be rewound, finding columns by
 * zero-based index or by case-insensitive name and converting each cell through SqlDateConverter.
 * Every typed getter, by name or by index, ends in getObject(int). That method bounds-checks the
 * column, reads the cell at the cursor and records for wasNull whether the value was null. Column
 * names come from the constructor or default to one empty string per data-source column, and the
 * row count is taken once at construction. getTime and the ASCII, Unicode and binary stream
 * getters throw instead of reading.
 */
package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

abstract class AbstractResultSet extends DataCursor
{
  /**
   * Column types must not be cached because getColumnType derives the type from the current row's
   * value, so it can change from row to row.
   */
  public boolean canCacheDataType()
  {
    return false;
  }

  private void checkNotAfterLast() throws Exception
  {
    if (isAfterLast())
    {
      throw invalidOperationError();
    }
  }

  /**
   * Bounds follow the column-name array, not the data source: with three names, indexes 0 to 2
   * pass, and 3 or -1 throws invalidColumnError.
   */
  protected void checkColumnIndex(int column) throws Exception
  {
    if (column < 0 || column >= getColumnCount())
    {
      throw invalidColumnError(column);
    }
  }

  protected AbstractResultSet(DataSource dataSource, String[] columnNames)
  {
    this.columnNames = columnNames;
    // A null columnNames is replaced by one empty name per data-source column, so name lookups can
    // then match only the empty string. A supplied array is kept by reference, and its length, not
    // the source's, decides getColumnCount.
    if (this.columnNames == null)
    {
      this.columnNames = new String[dataSource.getColumnCount()];
      for (int i = 0; i < this.columnNames.length; i++)
      {
        this.columnNames[i] = "";
      }
    }
    this.dataSource = dataSource;
    // rowCount is read only once, here, so rows added to the data source later are not seen by
    // next or isAfterLast.
    this.rowCount = this.dataSource.getRowCount();
  }

  public int getColumnCount() throws Exception
  {
    if (columnNames == null)
    {
      return -1;
    }
    return columnNames.length;
  }

  public int getColumnPosition(String name) throws Exception
  {
    if (columnNames == null)
    {
      return -1;
    }
    for (int i = 0; i < columnNames.length; i++)
    {
      // The match ignores case and the first one wins, so with duplicate names the lower index is
      // returned. A null name never matches and gives -1.
      if (columnNames[i].equalsIgnoreCase(name))
      {
        return i;
      }
    }
    return -1;
  }

  public String getColumnName(int column) throws Exception
  {
    if (columnNames == null)
    {
      return null;
    }
    // There is no range check here, so an out-of-range index fails with the array's own exception
    // rather than invalidColumnError.
    return columnNames[column];
  }

  public int getColumnType(int column) throws Exception
  {
    // Reads the value at the cursor, so it also updates nullState. A null cell gets whatever type
    // SqlDateConverter gives to null.
    return findColumnType(getObject(column));
  }

  public static int findColumnType(Object value)
  {
    return SqlDateConverter.ObjectToJavaType(value);
  }

  public boolean next() throws Exception
  {
    // Advances before testing: with rowCount 2 and the initial cursor 0, the first call moves to
    // row 1 and returns true, and the second moves to 2 and returns false.
    cursor++;
    return !isAfterLast();
  }

  public boolean isRewindable()
  {
    return true;
  }

  public void rewind() throws Exception
  {
    // Goes back to row 0, the position a new result set starts at. nullState is left as it was.
    this.cursor = 0;
  }

  public boolean wasNull() throws Exception
  {
    // -1 means no cell has been read since construction. After that it reflects the last getObject
    // call, including the calls made by the typed getters.
    if (nullState == -1)
      throw wasNullStateError();
    return nullState > 0;
  }

  public boolean isAfterLast()
  {
    // Uses the row count captured in the constructor, so a source with zero rows is after-last
    // from the start.
    return this.cursor >= this.rowCount;
  }

  public Reader getCharacterStream(String columnName) throws Exception
  {
    return new StringReader(getString(columnName));
  }

  public Reader getCharacterStream(int columnIndex) throws Exception
  {
    return new StringReader(getString(columnIndex));
  }

  public Object getObject(String columnName) throws Exception
  {
    // Each name-based getter resolves the index first and reports an unknown name as
    // columnNotFoundError rather than as an index error.
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getObject(columnIndex);
  }

  public Object getObject(int columnIndex) throws Exception
  {
    checkColumnIndex(columnIndex);
    Object obj = null;
    // A cell past the end of a shorter column is read as null without calling getValue. For
    // example, a column of length 2 at cursor 3 gives null and sets nullState to 1.
    if (cursor < dataSource.getColumnLength(columnIndex))
      obj = dataSource.getValue(columnIndex, cursor);

    // Set on every successful read so that wasNull describes exactly this value: 1 for null, 0
    // otherwise.
    nullState = obj == null ? 1 : 0;
    return obj;
  }

  public byte getByte(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getByte(columnIndex);
  }

  public byte getByte(int columnIndex) throws Exception
  {
    // Each typed getter converts the raw cell with the matching SqlDateConverter method. The
    // static to... helpers give the same conversions without needing a cursor.
    return toByte(getObject(columnIndex));
  }

  public static byte toByte(Object value)
  {
    return SqlDateConverter.toByte(value);
  }

  public short getShort(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getShort(columnIndex);
  }

  public short getShort(int columnIndex) throws Exception
  {
    return toShort(getObject(columnIndex));
  }

  public static short toShort(Object value)
  {
    return SqlDateConverter.toShort(value);
  }

  public int getInt(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getInt(columnIndex);
  }

  public int getInt(int columnIndex) throws Exception
  {
    return toInt(getObject(columnIndex));
  }

  public static int toInt(Object value)
  {
    return SqlDateConverter.toInteger(value);
  }

  public long getLong(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getLong(columnIndex);
  }

  public long getLong(int columnIndex) throws Exception
  {
    return toLong(getObject(columnIndex));
  }

  public static long toLong(Object value)
  {
    return SqlDateConverter.toLong(value);
  }

  public float getFloat(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getFloat(columnIndex);
  }

  public float getFloat(int columnIndex) throws Exception
  {
    return toFloat(getObject(columnIndex));
  }

  public static float toFloat(Object value)
  {
    return SqlDateConverter.toFloat(value);
  }


  public double getDouble(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getDouble(columnIndex);
  }

  public double getDouble(int columnIndex) throws Exception
  {
    return toDouble(getObject(columnIndex));
  }

  public static double toDouble(Object value)
  {
    return SqlDateConverter.toDouble(value);
  }

  public BigDecimal getBigDecimal(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getBigDecimal(columnIndex);
  }

  public BigDecimal getBigDecimal(int columnIndex) throws Exception
  {
    return toBigDecimal(getObject(columnIndex));
  }

  public static BigDecimal toBigDecimal(Object value)
  {
    return SqlDateConverter.toBigDecimal(value);
  }

  public boolean getBoolean(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getBoolean(columnIndex);
  }

  public boolean getBoolean(int columnIndex) throws Exception
  {
    return toBoolean(getObject(columnIndex));
  }

  public static boolean toBoolean(Object value)
  {
    return SqlDateConverter.toBoolean(value);
  }

  public String getString(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getString(columnIndex);
  }

  public String getString(int columnIndex) throws Exception
  {
    return toStringValue(getObject(columnIndex));
  }

  public static String toStringValue(Object value)
  {
    return SqlDateConverter.toStringValue(value);
  }

  public byte[] getBytes(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getBytes(columnIndex);
  }

  public byte[] getBytes(int columnIndex) throws Exception
  {
    return toBytes(getObject(columnIndex));
  }

  public static byte[] toBytes(Object value)
  {
    return SqlDateConverter.toBytes(value);
  }

  public Date getDate(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getDate(columnIndex);
  }

  public Date getDate(int columnIndex) throws Exception
  {
    return toDate(getObject(columnIndex));
  }

  public static Date toDate(Object value)
  {
    return SqlDateConverter.toDate(value);
  }

  public Time getTime(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getTime(columnIndex);
  }

  public Time getTime(int columnIndex) throws Exception
  {
    // Throws for any index without reading the cell, so nullState is not updated.
    throw new Exception("Function not supported");
  }

  public Timestamp getTimestamp(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getTimestamp(columnIndex);
  }

  public Timestamp getTimestamp(int columnIndex) throws Exception
  {
    return toTimestamp(getObject(columnIndex));
  }

  public static Timestamp toTimestamp(Object value)
  {
    return SqlDateConverter.toTimestamp(value);
  }

  public InputStream getAsciiStream(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getAsciiStream(columnIndex);
  }

  public InputStream getAsciiStream(int columnIndex) throws Exception
  {
    throw new Exception("Function not supported");
  }

  public InputStream getUnicodeStream(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getUnicodeStream(columnIndex);
  }

  public InputStream getUnicodeStream(int columnIndex) throws Exception
  {
    throw new Exception("Function not supported");
  }

  public InputStream getBinaryStream(String columnName) throws Exception
  {
    int columnIndex = getColumnPosition(columnName);
    if (columnIndex == -1)
      throw columnNotFoundError(columnName);

    return getBinaryStream(columnIndex);
  }

  public InputStream getBinaryStream(int columnIndex) throws Exception
  {
    throw new Exception("Function not supported");
  }

  /**
   * Zero-based index of the current row, moved by next and reset by rewind.
   */
  protected int cursor = 0;
  /**
   * -1 until the first read, then 1 if the last value read was null and 0 otherwise.
   */
  protected int nullState = -1;
  protected int rowCount = 0;
  protected String[] columnNames;
  protected DataSource dataSource;
}
