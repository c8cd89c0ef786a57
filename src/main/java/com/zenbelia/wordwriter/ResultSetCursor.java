package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Provides a wrapper to a JDBC <code>ResultSet</code> object
 */
class ResultSetCursor extends DataCursor
{
    ///ResultSet associated with this object
    private ResultSet resultSet;
    
    ///ResultSetMetaData associated with the ResultSet
    private ResultSetMetaData metaData;

    ///Cursor for the result set - keeps track if we're at EOF
    private boolean cursor = false;

    /**
    * Constructor requires a ResultSet
    * @param rs a JDBC ResultSet object
    * @exception SQLException if the a database access error occurs
    */
    public ResultSetCursor(ResultSet rs) throws SQLException
    {
        //Get a cursor for the current record then the metadata information for the result set
        cursor = rs.next();
        // The constructor already called rs.next(), so the cursor starts on the first row and
        // isAfterLast is true for an empty result.
        resultSet = rs;
        metaData = rs.getMetaData();
    }

    /**
     * Values from a ResultSet may be cached
     * @return <code>true</code> if value can be cached
     */
    public boolean canCacheDataType()
    {
        return true;
    }
    
    /**
     * Non-forward only ResultSets can rewind
     * @return <code>true</code> if ResultSet is rewindable
     */
    public boolean isRewindable()
    {
        try
        {
            // A failure reading the type is reported as not rewindable rather than thrown.
            return (resultSet.getType() != ResultSet.TYPE_FORWARD_ONLY);
        }
        catch (SQLException sqle)
        {
            return false;
        }
    }
    
    /**
     * Provides the number of columns affected
     * @return the number of columns in the data
     * @exception SQLException if the a database access error occurs
     */
    public int getColumnCount() throws Exception
    {
        if (metaData != null)
        {
            return metaData.getColumnCount();
        }
        // -1 signals that no metadata was available.
        return -1;
    }
    
    /**
     * Given a column name, returns the position of that column within 
     * the data rows
     * @param columnName the name of the column
     * @return the zero-based position of the column in the data rows
     * @exception SQLException if the a database access error occurs
     */
    public int getColumnPosition(String columnName) throws Exception
    {
        try
        {
            // findColumn only returns the first column, and JDBC starts from 1 not 0
            return resultSet.findColumn(columnName) - 1;
        }
        catch (SQLException e)
        {
            return -1;
        }
    }
    
    public String getColumnName(int columnIndex) throws Exception
    {
        if (metaData != null)
        {
            // JDBC starts from 1 not 0
            return metaData.getColumnName(columnIndex + 1);
        }
        return null;
    }
    
    /**
     * Provides the JDBC data type for this column
     * @param columnIndex a column position, relative to 0
     * @return an <code>java.sql.Types</code> value
     * @exception SQLException if the a database access error occurs
     */
    public int getColumnType(int columnIndex) throws Exception
    {
        if (metaData != null)
        {
            // JDBC starts from 1 not 0
           return metaData.getColumnType(columnIndex + 1);
        }
        return java.sql.Types.OTHER;
    }
    
    /**
     * Read the next row, and update the cursor
     * @return <code>true</code> if next row was found
     */
    public boolean next() throws Exception 
    {
        // cursor mirrors the last next() result and drives isAfterLast.
        cursor = resultSet.next();
        return cursor;
    }
     
    /**
     * Rewind the datasource.  DataSource must set
     * thread to the next record, which is the first
     * record after rewinding
     */
    public void rewind() throws Exception 
    { 
        try
        {
            //Move before the first row, then onto the first row
            resultSet.beforeFirst();
            // After beforeFirst, next() moves back onto the first row so the cursor state matches
            // construction.
            cursor = resultSet.next();
        }
        catch (Exception e)
        {
            // Only the message is kept; the original exception type and stack trace are not
            // carried in the thrown one.
            throw new Exception("rewind: Error: " + e.getMessage());
        }
    }
    
    /**
     * Determine if we have no more rows
     * return <code>true</code> if no more rows
     */
    public boolean isAfterLast() 
    { 
        return !cursor;
    }
    
    /**
     * @return <code>true</code> if last get method was SQL NULL
     * @exception SQLException if the a database access error occurs
     */
    public boolean wasNull() throws Exception 
    {
        return resultSet.wasNull();
    }
    
    /** Getters **/
        
    public Object getObject(String columnName) throws Exception
    {
        return resultSet.getObject(columnName);
    }
    
    public Object getObject(int columnIndex) throws Exception
    {
         // JDBC starts from 1 not 0
        return resultSet.getObject(columnIndex +1);
    }
    
    /**
     * Retrieve a column as a character stream.
     */
    public Reader getCharacterStream(String columnName) throws Exception
    {
        return resultSet.getCharacterStream(columnName);
    }
    
    /**
     * Retrieve a column as a character stream.
     */
    public Reader getCharacterStream(int columnIndex) throws Exception
    {
        // JDBC starts from 1 not 0
        return resultSet.getCharacterStream(columnIndex +1);
    }
    
    /**
     * @return byte value of column
     */
    public byte getByte(String columnName) throws Exception
    {
        return resultSet.getByte(columnName);
    }
    
    /**
     * @return byte value of column
     */
    public byte getByte(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getByte(columnIndex + 1);
    }
    
    /**
     * @return short value of column
     */
    public short getShort(String columnName) throws Exception
    {
        return resultSet.getShort(columnName);
    }
    
    /**
     * @return short value of column
     */
    public short getShort(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getShort(columnIndex + 1);
    }
    
    /**
     * @return integer value of column
     */
    public int getInt(String columnName) throws Exception
    {
        return resultSet.getInt(columnName);
    }
    
    /**
     * @return integer value of column
     */
    public int getInt(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getInt(columnIndex + 1);
    }
    
    /**
     * @return long value of column
     */
    public long getLong(String columnName) throws Exception
    {
        return resultSet.getLong(columnName);
    }
    
    /**
     * @return long value of column
     */
    public long getLong(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getLong(columnIndex + 1);
    }
    
    /**
     * @return float value of column
     */
    public float getFloat(String columnName) throws Exception
    {
        return resultSet.getFloat(columnName);
    }
    
    /**
     * @return float value of column
     */
    public float getFloat(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getFloat(columnIndex + 1);
    }
    /**
     * @return double value of column
     */
    public double getDouble(String columnName) throws Exception
    {
        return resultSet.getDouble(columnName);
    }
    
    /**
     * @return double value of column
     */
    public double getDouble(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getDouble(columnIndex + 1);
    }
    
    /**
     * @return BigDecimal value of column
     */
    public BigDecimal getBigDecimal(String columnName) throws Exception
    {
        // Values come back with scale 10, i.e. ten digits after the decimal point.
        return resultSet.getBigDecimal(columnName, 10);
    }
    
    /**
     * @return BigDecimal value of column
     */
    public BigDecimal getBigDecimal(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getBigDecimal(columnIndex + 1, 10);
    }
    
    /**
     * @return boolean value of column
     */
    public boolean getBoolean(String columnName) throws Exception
    {
        return resultSet.getBoolean(columnName);
    }
    /**
     * @return boolean value of column
     */
    public boolean getBoolean(int columnIndex) throws Exception
    {
        // The name-based overloads pass the name through; the index overloads add 1 because JDBC
        // columns are 1-based.
        return resultSet.getBoolean(columnIndex + 1);
    }

    /**
     * String value of column
     */
    public String getString(String columnName) throws Exception
    {
        return resultSet.getString(columnName);
    }
    
    /**
     * String value of column
     */
    public String getString(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getString(columnIndex + 1);
    }
    
    /**
     * @return byte[] of column
     */
    public byte[] getBytes(String columnName) throws Exception
    {
        return resultSet.getBytes(columnName);
    }
    
    /**
     * @return byte[] of column
     */
    public byte[] getBytes(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getBytes(columnIndex + 1);
    }
    
    /**
     * @return Date value of column
     */
    public java.sql.Date getDate(String columnName) throws Exception
    {
        // The value is read as a timestamp and then converted, not read with getDate.
        return SqlDateConverter.toDate(resultSet.getTimestamp(columnName));
    }
    
    /**
     * @return Date value of column
     */
    public java.sql.Date getDate(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return SqlDateConverter.toDate(resultSet.getTimestamp(columnIndex + 1));
    }
    
    /**
     * @return Time value of column
     */
    public Time getTime(String columnName) throws Exception
    {
        return resultSet.getTime(columnName);
    }
    
    /**
     * @return Time value of column
     */
    public Time getTime(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getTime(columnIndex + 1);
    }
    
    public Timestamp getTimestamp(String columnName) throws Exception
    {
        return resultSet.getTimestamp(columnName);
    }
    
    public Timestamp getTimestamp(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getTimestamp(columnIndex + 1);
    }
    
    /**
     * Retrieve a column as a stream
     */
    public java.io.InputStream getAsciiStream(String columnName) throws Exception
    {
        return resultSet.getAsciiStream(columnName);
    }
    
    /**
     * Retrieve a column as a stream
     */
    public java.io.InputStream getAsciiStream(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getAsciiStream(columnIndex + 1);
    }
    
    /**
     * Retrieve a column as a stream
     */
    public java.io.InputStream getUnicodeStream(String columnName) throws Exception
    {
        // getUnicodeStream exists only here; DataCursor does not declare it.
        return resultSet.getUnicodeStream(columnName);
    }
    
    /**
     * Retrieve a column as a stream
     */
    public java.io.InputStream getUnicodeStream(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getUnicodeStream(columnIndex + 1);
    }
    
    /**
     * @return byte stream
     */
    public java.io.InputStream getBinaryStream(String columnName) throws Exception
    {
        return resultSet.getBinaryStream(columnName);
    }
    
    /**
     * @return byte stream
     */
    public java.io.InputStream getBinaryStream(int columnIndex) throws Exception
    {
       // JDBC starts from 1 not 0
        return resultSet.getBinaryStream(columnIndex + 1);
    }

}
