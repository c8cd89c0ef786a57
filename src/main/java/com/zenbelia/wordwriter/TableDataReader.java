package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * This abstract class represents a base implementation of the JDBC ResultSet without conforming to any 
 * specific interface, reading its values from a DataSource.
 */

abstract class TableDataReader extends DataReader {

    /**
     * The column count comes from this array and not from the data source, so the two can differ
     * when names are passed in.
     */
    protected String[] columnNames;
    protected DataSource rows;

    // positional
    protected int cursor = 0;
    protected int rowCount = 0;
    /**
     * -1 means no getter has run yet. 0 means the last value was present, and 1 means it was null.
     */
    protected int lastWasNull = -1;

    protected TableDataReader(DataSource rows, String[] columnNames) {
        this.columnNames = columnNames;

        if (this.columnNames == null) {
            // When no names are given, every column gets an empty name. findColumn("") then
            // matches the first column.
            this.columnNames = new String[rows.getColumnCount()];

            for (int i = 0; i < this.columnNames.length; i++) {
                this.columnNames[i] = "";
            }
        }
        this.rows = rows;
        // The row count is read only once here. Rows added to the source later are not seen.
        rowCount = this.rows.getRowCount();
    }

    /**
     * This private check is not called anywhere in this class.
     */
    private void checkNotAfterLast() throws Exception {
        if (isAfterLast()) {
            throw invalidCursor();
        }
    }

    protected void checkPosition(int columnIndex) throws Exception {
        // Valid indexes run from 0 to getColumnCount() - 1. Anything outside that range throws
        // invalidPosition.
        if (columnIndex < 0 || columnIndex >= getColumnCount()) {
            throw invalidPosition(columnIndex);
        }
    }

    /**
     * isRandomAccess - Test for random-access capabilities of this reader.
     */
    public boolean isRandomAccess() {
        // Values are read by position from rows. The reader does not report random access.
        return false;
    }

    /**
     * getAsciiStream - Get the column value as an ASCII stream.
     *@param columnIndex  the column index of the value to get 
     */
    public InputStream getAsciiStream(int columnIndex) throws Exception {
        // Stream getters other than the character stream are not supported by table readers.
        throw (unsupported());
    }

    /**
     * getAsciiStream - Get the column value as an ASCII stream.
     *@param columnName   the name of the column to get 
     */
    public InputStream getAsciiStream(String columnName) throws Exception {
        // Every name-based getter follows the same steps: look up the name with findColumn, throw
        // columnNotFound on -1, then call the index version.
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getAsciiStream(columnIndex);
    }

    /**
     * getBigDecimal - Get the column value as java.math.BigDecimal.
     *@param columnIndex   the column index to get
     */
    public BigDecimal getBigDecimal(int columnIndex) throws Exception {
        // All typed getters go through getObject, so they also check the position and update
        // lastWasNull.
        return ValueConverter.toBigDecimal(getObject(columnIndex));
    }

    /**
     * getBigDecimal - Get the column value as java.math.BigDecimal.
     *@param columnName   the name of column to get
     */
    public BigDecimal getBigDecimal(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getBigDecimal(columnIndex);
    }

    /**
     * getBinaryStream - Get the column value as a binary stream.
     *@param columnIndex - the index of column to get
     */
    public InputStream getBinaryStream(int columnIndex) throws Exception {
        throw (unsupported());
    }

    /**
     * getBinaryStream - Get the column value as a binary stream.
     *@param columnName - the name of column to get
     */
    public InputStream getBinaryStream(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getBinaryStream(columnIndex);
    }

    /**
     * getBoolean - Get the column value as a boolean.
     *@param columnIndex - the index of column to get
     */
    public boolean getBoolean(int columnIndex) throws Exception {
        return ValueConverter.toBoolean(getObject(columnIndex));
    }

    /**
     * getBoolean - Get the column value as a boolean.
     *@param columnName - the name of the column to get
     */
    public boolean getBoolean(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getBoolean(columnIndex);
    }

    /**
     * getByte - Get the column value as a byte.
     *@param columnIndex - the index of column to get
     */
    public byte getByte(int columnIndex) throws Exception {
        return ValueConverter.toByte(getObject(columnIndex));
    }

    /**
     * getByte - Get the column value as a byte.
     *@param columnName - the name of the column to get
     */
    public byte getByte(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getByte(columnIndex);
    }

    /**
     * getBytes - Get the column value as a byte[].
     *@param columnIndex - the index of column to get
     */
    public byte[] getBytes(int columnIndex) throws Exception {
        return ValueConverter.toBytes(getObject(columnIndex));
    }

    /**
     * getBytes - Get the column value as a byte[].
     *@param columnName - the name of the column to get
     */
    public byte[] getBytes(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getBytes(columnIndex);
    }

    /**
     * getCharStream - Get the column value as a character stream.
     *@param columnIndex - the index of column to get
     */
    public Reader getCharacterStream(int columnIndex)
            throws Exception {
        // A null value reaches StringReader only if toStringValue returns null, and that method is
        // not shown here.
        return new StringReader(getString(columnIndex));
    }

    /**
     * getCharStream - Get the column value as a character stream.
     *@param columnName - the name of the column to get
     */
    public Reader getCharacterStream(String columnName)
            throws Exception {
        // The name lookup and its not-found error happen inside getString(String).
        return new StringReader(getString(columnName));
    }

    /**
     * getColumnCount - Get the count of columns in the resultset.
     */
    public int getColumnCount() throws Exception {
        if (columnNames == null) {
            return -1;
        } else {
            return columnNames.length;
        }
    }

    /**
     * getColumnName - Get the name of the given column.
     *@param colIndex  the index of the column to get
     */
    public String getColumnName(int colIndex) throws Exception {
        if (columnNames == null) {
            return null;
        }
        // There is no range check here, so an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return columnNames[colIndex];
    }

    /**
     * findColumn - Locate a column with given name, ignoring case.
     *@param name  the name of the column to find
     */
    public int findColumn(String name) throws Exception {
        if (columnNames == null) {
            return -1;
        }

        for (int i = 0; i < columnNames.length; i++) {
            // Names are compared ignoring case, and the first match wins when names are
            // duplicated.
            if (columnNames[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * getColumnType - Retrieve type of column.
     *@param columnIndex  the index of the given column
     */
    public int getColumnType(int columnIndex) throws Exception {
        // The type comes from the value in the current row. A column can report different types on
        // different rows, and calling this also updates lastWasNull.
        return ValueConverter.getSqlType(getObject(columnIndex));
    }

    /**
     * getDate - Get the column value as an java.sql.Date.
     *@param columnIndex - the index of column to get
     */
    public Date getDate(int columnIndex) throws Exception {
        return ValueConverter.toDate(getObject(columnIndex));
    }

    /**
     * getDate - Get the column value as a java.sql.Date.
     *@param columnName - the name of the column to get
     */
    public Date getDate(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getDate(columnIndex);
    }

    /**
     * getDouble - Get the column value as a double.
     *@param columnIndex - the index of column to get
     */
    public double getDouble(int columnIndex) throws Exception {
        return ValueConverter.toDouble(getObject(columnIndex));
    }

    /**
     * getDouble - Get the column value as a double.
     *@param columnName - the name of column to get
     */
    public double getDouble(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }

        return getDouble(columnIndex);
    }

    /**
     * getFloat - Get the column value as a float.
     *@param columnIndex - the index of column to get
     */
    public float getFloat(int columnIndex) throws Exception {
        return ValueConverter.toFloat(getObject(columnIndex));
    }

    /**
     * getFloat - Get the column value as a float.
     *@param columnName - the name of column to get
     */
    public float getFloat(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }

        return getFloat(columnIndex);
    }

    /**
     * getInt - Get the column value as an integer.
     *@param columnIndex - the index of column to get
     */
    public int getInt(int columnIndex) throws Exception {
        return ValueConverter.toInt(getObject(columnIndex));
    }

    /**
     * getInt - Get the column value as an integer.
     *@param columnName - the name of column to get
     */
    public int getInt(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }

        return getInt(columnIndex);
    }

    /**
     * getLong - Get the column value as a long.
     *@param columnIndex - the index of column to get
     */
    public long getLong(int columnIndex) throws Exception {
        return ValueConverter.toLong(getObject(columnIndex));
    }

    /**
     * getLong - Get the column value as a long.
     *@param columnName - the name of column to get
     */
    public long getLong(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getLong(columnIndex);
    }

    /**
     * getObject - Get the column value as an Object; null when the column
     * has no value for the current row.
     *@param columnIndex - the index of column to get
     */
    public Object getObject(int columnIndex) throws Exception {
        checkPosition(columnIndex);

        Object o = null;

        // A column shorter than the row count gives null for the rows it lacks, not an error.
        if (cursor < rows.getColumnLength(columnIndex)) {
            o = rows.getValue(columnIndex, cursor);
        }
        // This records whether the value was null for the next wasNull call.
        lastWasNull = (o == null) ? 1 : 0;
        return o;
    }

    /**
     * getObject - Get the column value as an Object.
     *@param columnName - the name of column to get
     */
    public Object getObject(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getObject(columnIndex);
    }

    /**
     * getShort - Get the column value as a short.
     *@param columnIndex - the index of column to get
     */
    public short getShort(int columnIndex) throws Exception {
        return ValueConverter.toShort(getObject(columnIndex));
    }

    /**
     * getShort - Get the column value as a short.
     *@param columnName - the name of column to get
     */
    public short getShort(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getShort(columnIndex);
    }

    /**
     * getString - Get the column value as a String.
     *@param columnIndex - the index of column to get
     */
    public String getString(int columnIndex) throws Exception {
        return ValueConverter.toStringValue(getObject(columnIndex));
    }

    /**
     * getString - Get the column value as a String.
     *@param columnName - the name of column to get
     */
    public String getString(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getString(columnIndex);
    }

    /**
     * getTime - Get the column value as a java.sql.Time.
     *@param columnIndex - the index of column to get
     */
    public Time getTime(int columnIndex) throws Exception {
        // Time values are not supported, even though getTimestamp is.
        throw (unsupported());
    }

    /**
     * getTime - Get the column value as a java.sql.Time.
     *@param columnName - the name of column to get
     */
    public Time getTime(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getTime(columnIndex);
    }

    /**
     * getTimestamp - Get the column value as a java.sql.Timestamp.
     *@param columnIndex - the index of column to get
     */
    public Timestamp getTimestamp(int columnIndex) throws Exception {
        return ValueConverter.toTimestamp(getObject(columnIndex));
    }

    /**
     * getTimestamp - Get the column value as a java.sql.Timestamp.
     *@param columnName - the name of column to get
     */
    public Timestamp getTimestamp(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getTimestamp(columnIndex);
    }

    /**
     * getUnicodeStream - Get the column value as a Unicode stream.
     *@param columnIndex - the index of column to get
     */
    public InputStream getUnicodeStream(int columnIndex) throws Exception {
        throw (unsupported());
    }

    /**
     * getUnicodeStream - Get the column value as a Unicode stream.
     *@param columnName - the name of column to get
     */
    public InputStream getUnicodeStream(String columnName) throws Exception {
        int columnIndex = findColumn(columnName);

        if (columnIndex == -1) {
            throw (columnNotFound(columnName));
        }
        return getUnicodeStream(columnIndex);
    }

    /**
     * isAfterLast - Test whether the cursor position is after the last row.
     */
    public boolean isAfterLast() {
        // Equal to the row count counts as after last. With no rows, the reader is after last from
        // the start.
        return cursor >= rowCount ? true : false;
    }

    /**
     * isScrollable - Test whether the underlying cursor is scrollable.
     */
    public boolean isScrollable() {
        return true;
    }

    /**
     * next - Move the cursor forward one row.
     */
    public boolean next() throws Exception {
        // The cursor keeps increasing even after the last row. Only isAfterLast limits where it
        // can be used.
        cursor++;
        return !isAfterLast();
    }

    /**
     * beforeFirst - Rewind the cursor to the first row.
     *@return Nothing
     */
    public void beforeFirst() throws Exception {
        // This rewind puts the cursor on the first row, the same position a new reader starts at.
        // lastWasNull is left as it was.
        cursor = 0;
    }

    /**
     * wasNull - Was the previous column a null?
     */
    public boolean wasNull() throws Exception {
        // This throws until some getter has read a value.
        if (lastWasNull == -1) {
            throw (wasNullNotCalled());
        }
        return lastWasNull > 0 ? true : false;
    }
}
