package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A generic base class that provides a cursor into a data source
* <p>The idea of this class is to allow heteregenous data
* sources to be viewed.  The code is skewed towards binding to a JDBC
* <code>ResultSet</code>, but it has been made
* more generic to allow for other objects to be plugged into
* it.
*
*/
abstract class DataCursor
{
    /**
     * Column type for CLOB values
     */
    public static final int CLOB_TYPE = java.sql.Types.CLOB;
    
    /**
     * Column type for BLOB values
     */
    public static final int BLOB_TYPE = java.sql.Types.BLOB;
    
    /**
     * Timestamp type reported by the Oracle JDBC driver
     */
     public static final int ORACLE_JDBC_TIMESTAMP_TYPE = -100;
    
    /**
     * Does this cursor allow for value from a column to be cached.
     * <p>The advantages of this feature is to prevent expensive methods such
     * as <code>getString</code> to be called more than once on the same
     * object.
     */
    public abstract boolean canCacheDataType();
    
    /**
     * Call when the operation is not valid at the current cursor position
     */
    protected Exception invalidOperationError()
    {
        return new Exception("Invalid operation for the current cursor position");
    }
    
    /**
     * Call when an invalid column name is provided
     */
    protected Exception columnNotFoundError(String columnName)
    {
        return new Exception("Column name: " + columnName + " not found in the data source");
    }
    
    /**
     * Call when an invalid column position is provided
     */
    protected Exception invalidColumnError(int column)
    {
        return new Exception("Invalid column position: " + String.valueOf(column));
    }
    
    /**
     * Call when an unsupported operation is requested
     */
    protected Exception unsupportedError()
    {
        return new Exception("Function not supported");
    }
    
    /**
     * Call when a wasNull state is requested and is not appropriate at the time
     */
    protected Exception wasNullStateError()
    {
        return new Exception("One of the getter methods must be called before calling wasNull");
    }
            
    /**
    * Provides the number of columns affected
    * @return the number of columns in the data
    */
    public abstract int getColumnCount() throws Exception;
    
    /**
     * Given a column name, returns the position of that column within 
     * the data rows
     * @param columnName the name of the column
     * @return the zero-based position of the column in the data rows
     */
    public abstract int getColumnPosition(String columnName) throws Exception;
    
    /**
     * Given a column position, provides the column name
     * @param columnIndex the column position relative to 0
     * @return the name of the column
     */
    public abstract String getColumnName(int columnIndex) throws Exception;
    
    /**
     * Provides the JDBC data type for this column
     * @param columnIndex a column position, relative to 0
     * @return an <code>java.sql.Types</code> value
     */
    public abstract int getColumnType(int columnIndex) throws Exception;
    
    /**
     * Read the next row, and update the cursor
     * @return <code>true</code> if next row was found
     */
    public abstract boolean next() throws Exception;
    
    /**
     * @return <code>true</code> if data source is rewindable
     */
    public abstract boolean isRewindable();
    
    /**
     * Rewind the datasource.  DataSource must set
     * thread to the next record, which is the first
     * record after rewinding
     */
    public abstract void rewind() throws Exception;
    
    /**
     * @return <code>true</code> if last get method was SQL NULL
     */
    public abstract boolean wasNull() throws Exception;
    
    /** 
     * Determine if we have no more rows
     * return <code>true</code> if no more rows
     */
    public abstract boolean isAfterLast() throws Exception;
    
    /** Getters **/
    
    /**
     * Retrieve a column as a character stream.
     */
    public abstract Reader getCharacterStream(String columnName) throws Exception;
    
    /**
     * Retrieve a column as a character stream.
     */
    public abstract Reader getCharacterStream(int columnIndex) throws Exception;
    
    /**
     * The index overloads take zero-based positions; implementations convert them to the source's
     * own numbering.
     */
    public abstract Object getObject(String columnName) throws Exception;
    
    public abstract Object getObject(int columnIndex) throws Exception;
    
    /**
     * String value of column
     */
    public abstract String getString(String columnName) throws Exception;
    
    /**
     * String value of column
     */
    public abstract String getString(int columnIndex) throws Exception;
    
    /**
     * @return byte value of column
     */
    public abstract byte getByte(String columnName) throws Exception;
    
    /**
     * @return byte value of column
     */
    public abstract byte getByte(int columnIndex) throws Exception;
    
    /**
     * @return short value of column
     */
    public abstract short getShort(String columnName) throws Exception;
    
    /**
     * @return short value of column
     */
    public abstract short getShort(int columnIndex) throws Exception;
    
    /**
     * @return integer value of column
     */
    public abstract int getInt(String columnName) throws Exception;
    
    /**
     * @return integer value of column
     */
    public abstract int getInt(int columnIndex) throws Exception;
    
    /**
     * @return long value of column
     */
    public abstract long getLong(String columnName) throws Exception;
    
    /**
     * @return long value of column
     */
    public abstract long getLong(int columnIndex) throws Exception;
    
    /**
     * @return float value of column
     */
    public abstract float getFloat(String columnName) throws Exception;
    
    /**
     * @return float value of column
     */
    public abstract float getFloat(int columnIndex) throws Exception;
    /**
     * @return double value of column
     */
    public abstract double getDouble(String columnName) throws Exception;
    
    /**
     * @return double value of column
     */
    public abstract double getDouble(int columnIndex) throws Exception;
    
    /**
     * @return BigDecimal value of column
     */
    public abstract BigDecimal getBigDecimal(String columnName) throws Exception;
    
    /**
     * @return BigDecimal value of column
     */
    public abstract BigDecimal getBigDecimal(int columnIndex) throws Exception;
    
    public abstract boolean getBoolean(String columnName) throws Exception;
    
    public abstract boolean getBoolean(int columnIndex) throws Exception;

    /**
     * @return byte[] of column
     */
    public abstract byte[] getBytes(String columnName) throws Exception;
    
    /**
     * @return byte[] of column
     */
    public abstract byte[] getBytes(int columnIndex) throws Exception;
    
    /**
     * @return Date value of column
     */
    public abstract java.sql.Date getDate(String columnName) throws Exception;
    
    /**
     * @return Date value of column
     */
    public abstract java.sql.Date getDate(int columnIndex) throws Exception;
    
    /**
     * @return Time value of column
     */
    public abstract java.sql.Time getTime(String columnName) throws Exception;
    
    /**
     * @return Time value of column
     */
    public abstract java.sql.Time getTime(int columnIndex) throws Exception;
    
    public abstract java.sql.Timestamp getTimestamp(String columnName) throws Exception;
    
    public abstract java.sql.Timestamp getTimestamp(int columnIndex) throws Exception;
    
    /**
     * Retrieve a column as a stream
     */
    public abstract InputStream getAsciiStream(String columnName) throws Exception;
    
    /**
     * Retrieve a column as a stream
     */
    public abstract InputStream getAsciiStream(int columnIndex) throws Exception;
    
    
    /**
     * @return byte stream
     */
    public abstract InputStream getBinaryStream(String columnName) throws Exception;
    
    /**
     * @return byte stream
     */
    public abstract InputStream getBinaryStream(int columnIndex) throws Exception;
    
}
