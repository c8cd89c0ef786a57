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
import java.sql.Types;

/**
 * This class maps a java.sql.ResultSet to the cursor defined in DataReader. Column indexes are
 * zero-based here and shifted by one for the ResultSet.
 */
class ResultSetDataReader extends DataReader {
   private ResultSet resultSet;
   private ResultSetMetaData metaData;

   private boolean hasRow = false;

   /**
    * Constructor for ResultSetDataReader - bridges an instance of a JDBC ResultSet to the DataReader
    * interface and moves to its first row.
    *
    *@param resultSet the ResultSet to bridge
    */
   public ResultSetDataReader(ResultSet resultSet) throws SQLException {
      // The constructor moves to the first row right away, so an empty ResultSet starts in the
      // after-last state.
      hasRow = resultSet.next();
      this.resultSet = resultSet;
      metaData = resultSet.getMetaData();
   }
 
   /**
    * isRandomAccess - Test for random-access capabilities of this reader.
    */
   public boolean isRandomAccess() {
      // This reader reports random access as true even when the ResultSet is forward-only. Use
      // isScrollable to check the cursor type.
      return true;
   }
 
   /**
    * getAsciiStream - Get the column value as an ASCII stream.
    *@param columnIndex  the column index of the value to get 
    */
   public InputStream getAsciiStream(int columnIndex) throws Exception {
      // Index arguments are zero-based here. JDBC counts columns from 1, so each index gets + 1.
      return resultSet.getAsciiStream(columnIndex + 1);
   }

   /**
    * getAsciiStream - Get the column value as an ASCII stream.
    *@param columnName   the name of the column to get 
    */
   public InputStream getAsciiStream(String columnName) throws Exception {
      return resultSet.getAsciiStream(columnName);
   }

   /**
    * getBigDecimal - Get the column value as java.math.BigDecimal.
    *@param columnIndex   the column index to get
    */
   public BigDecimal getBigDecimal(int columnIndex) throws Exception {
      // The value is read with a scale of 10 through the scale-taking JDBC getter.
      return resultSet.getBigDecimal(columnIndex + 1, 10);
   }

   /**
    * getBigDecimal - Get the column value as java.math.BigDecimal.
    *@param columnName   the name of column to get
    */
   public BigDecimal getBigDecimal(String columnName) throws Exception {
      return resultSet.getBigDecimal(columnName, 10);
   }

   /**
    * getBinaryStream - Get the column value as a binary stream.
    *@param columnIndex - the index of column to get
    */
   public InputStream getBinaryStream(int columnIndex) throws Exception {
      return resultSet.getBinaryStream(columnIndex + 1);
   }
 
   /**
    * getBinaryStream - Get the column value as a binary stream.
    *@param columnName - the name of column to get
    */
   public InputStream getBinaryStream(String columnName) throws Exception {
      return resultSet.getBinaryStream(columnName);
   }

   /**
    * getBoolean - Get the column value as a boolean.
    *@param columnIndex - the index of column to get
    */
   public boolean getBoolean(int columnIndex) throws Exception {
      return resultSet.getBoolean(columnIndex + 1);
   }
 
   /**
    * getBoolean - Get the column value as a boolean.
    *@param columnName - the name of the column to get
    */
   public boolean getBoolean(String columnName) throws Exception {
      return resultSet.getBoolean(columnName);
   }

   /**
    * getByte - Get the column value as a byte.
    *@param columnIndex - the index of column to get
    */
   public byte getByte(int columnIndex) throws Exception {
      return resultSet.getByte(columnIndex + 1);
   }
 
   /**
    * getByte - Get the column value as a byte.
    *@param columnName - the name of the column to get
    */
   public byte getByte(String columnName) throws Exception {
      return resultSet.getByte(columnName);
   }

   /**
    * getBytes - Get the column value as a byte[].
    *@param columnIndex - the index of column to get
    */
   public byte[] getBytes(int columnIndex) throws Exception {
      return resultSet.getBytes(columnIndex + 1);
   }

   /**
    * getBytes - Get the column value as a byte[].
    *@param columnName - the name of the column to get
    */
   public byte[] getBytes(String columnName) throws Exception {
      return resultSet.getBytes(columnName);
   }

   /**
    * getCharStream - Get the column value as a character stream.
    *@param columnIndex - the index of column to get
    */
   public Reader getCharacterStream(int columnIndex) throws Exception {
      return resultSet.getCharacterStream(columnIndex + 1);
   }
 
   /**
    * getCharStream - Get the column value as a character stream.
    *@param columnName - the name of the column to get
    */
   public Reader getCharacterStream(String columnName) throws Exception {
      return resultSet.getCharacterStream(columnName);
   }

   /**
    * getColumnCount - Get the count of columns in the resultset.
    */
   public int getColumnCount() throws Exception {
      // This returns -1 when there is no metadata.
      if (metaData != null)
         return metaData.getColumnCount(); 
      else
         return -1;
   }

   /**
    * getColumnName - Get the name of the given column.
    *@param colIndex  the index of the column to get
    */
   public String getColumnName(int colIndex) throws Exception {
      if (metaData != null) 
         return metaData.getColumnName(colIndex + 1);
      else
         return null;
   }

   /**
    * findColumn - Locate a column with given name.
    *@param columnName  the name of the column to find
    */
   public int findColumn(String columnName) throws Exception {
      try { 
         // The JDBC index is turned back to zero-based. An unknown name gives -1 instead of an
         // exception.
         return resultSet.findColumn(columnName) - 1;
      } catch (SQLException e) {
         return -1;
      }
   }

   /**
    * getColumnType - Retrieve type of column.
    *@param columnIndex  the index of the given column
    */
   public int getColumnType(int columnIndex) throws Exception {
      // This returns Types.OTHER when there is no metadata.
      if (metaData != null)
         return metaData.getColumnType(columnIndex + 1);
      else
         return Types.OTHER;
   }
  
   /**
    * getDate - Get the column value as a java.sql.Date.
    *@param columnIndex - the index of column to get
    */
   public Date getDate(int columnIndex) throws Exception {
      // The value is read as a timestamp so that its time part reaches the converter too.
      return ValueConverter.toDate(resultSet.getTimestamp(columnIndex + 1));
   }
 
   /**
    * getDate - Get the column value as a java.sql.Date.
    *@param columnName - the name of the column to get
    */
   public Date getDate(String columnName) throws Exception {
      return ValueConverter.toDate(resultSet.getTimestamp(columnName));
   }

   /**
    * getDouble - Get the column value as a double.
    *@param columnIndex - the index of column to get
    */
   public double getDouble(int columnIndex) throws Exception {
      return resultSet.getDouble(columnIndex + 1);
   }
 
   /**
    * getDouble - Get the column value as a double.
    *@param columnName - the name of column to get
    */
   public double getDouble(String columnName) throws Exception {
      return resultSet.getDouble(columnName);
   }

   /**
    * getFloat - Get the column value as a float.
    *@param columnIndex - the index of column to get
    */
   public float getFloat(int columnIndex) throws Exception {
      return resultSet.getFloat(columnIndex + 1);
   }
 
   /**
    * getFloat - Get the column value as a float.
    *@param columnName - the name of column to get
    */
   public float getFloat(String columnName) throws Exception {
      return resultSet.getFloat(columnName);
   }

   /**
    * getInt - Get the column value as an integer.
    *@param columnIndex - the index of column to get
    */
   public int getInt(int columnIndex) throws Exception {
      return resultSet.getInt(columnIndex + 1);
   }

   /**
    * getInt - Get the column value as an integer.
    *@param columnName - the name of column to get
    */
   public int getInt(String columnName) throws Exception {
      return resultSet.getInt(columnName);
   }

   /**
    * getLong - Get the column value as a long.
    *@param columnIndex - the index of column to get
    */
   public long getLong(int columnIndex) throws Exception {
      return resultSet.getLong(columnIndex + 1);
   }

   /**
    * getLong - Get the column value as a long.
    *@param columnName - the name of column to get
    */
   public long getLong(String columnName) throws Exception {
      return resultSet.getLong(columnName);
   }

   /**
    * getObject - Get the column value as an Object.
    *@param columnIndex - the index of column to get
    */
   public Object getObject(int columnIndex) throws Exception {
      return resultSet.getObject(columnIndex + 1);
   }

   /**
    * getObject - Get the column value as an Object.
    *@param columnName - the name of column to get
    */
   public Object getObject(String columnName) throws Exception {
      return resultSet.getObject(columnName);
   }

   /**
    * getShort - Get the column value as a short.
    *@param columnIndex - the index of column to get
    */
   public short getShort(int columnIndex) throws Exception {
      return resultSet.getShort(columnIndex + 1);
   }

   /**
    * getShort - Get the column value as a short.
    *@param columnName - the name of column to get
    */
   public short getShort(String columnName) throws Exception {
      return resultSet.getShort(columnName);
   }

   /**
    * getString - Get the column value as a String.
    *@param columnIndex - the index of column to get
    */
   public String getString(int columnIndex) throws Exception {
      return resultSet.getString(columnIndex + 1);
   }
 
   /**
    * getString - Get the column value as a String.
    *@param columnName - the name of column to get
    */
   public String getString(String columnName) throws Exception {
      return resultSet.getString(columnName);
   }
  
   /**
    * getTime - Get the column value as a java.sql.Time.
    *@param columnIndex - the index of column to get
    */
   public Time getTime(int columnIndex) throws Exception {
      return resultSet.getTime(columnIndex + 1);
   }
 
   /**
    * getTime - Get the column value as a java.sql.Time.
    *@param columnName - the name of column to get
    */
   public Time getTime(String columnName) throws Exception {
      return resultSet.getTime(columnName);
   }

   /**
    * getTimestamp - Get the column value as a java.sql.Timestamp.
    *@param columnIndex - the index of column to get
    */
   public Timestamp getTimestamp(int columnIndex) throws Exception {
      return resultSet.getTimestamp(columnIndex + 1);
   }
 
   /**
    * getTimestamp - Get the column value as a java.sql.Timestamp.
    *@param columnName - the name of column to get
    */
   public Timestamp getTimestamp(String columnName) throws Exception {
      return resultSet.getTimestamp(columnName);
   }

   /**
    * getUnicodeStream - Get the column value as a Unicode stream.
    *@param columnIndex - the index of column to get
    */
   public InputStream getUnicodeStream(int columnIndex) throws Exception {
      return resultSet.getUnicodeStream(columnIndex + 1);
   }
 
   /**
    * getUnicodeStream - Get the column value as a Unicode stream.
    *@param columnName - the name of column to get
    */
   public InputStream getUnicodeStream(String columnName) throws Exception {
      return resultSet.getUnicodeStream(columnName);
   }

   /**
    * isAfterLast - Test whether the cursor position is after the last row.
    */
   public boolean isAfterLast() {
      // hasRow is the result of the last next() call, including the one made in the constructor.
      return !hasRow;
   }

   /**
    * isScrollable - Test whether the underlying cursor is scrollable.
    */
   public boolean isScrollable() {
      try {
         // This is true for any scroll type other than forward-only. If the type can't be read, it
         // counts as not scrollable.
         return resultSet.getType() != ResultSet.TYPE_FORWARD_ONLY;
      } catch (SQLException e) {
         return false;
      }
   }
  
   /**
    * next - Move the cursor forward one row.
    */
   public boolean next() throws Exception {
      // The result is saved so that isAfterLast reflects this move.
      hasRow = resultSet.next();
      return hasRow;
   }

   /**
    * beforeFirst - Rewind the cursor to the first row.
    *@return Nothing
    */
   public void beforeFirst() throws Exception {
      try {
         // After rewinding, the reader moves straight onto the first row, as the constructor does.
         // On a forward-only set the rewind fails and the error is rethrown with a "rewind"
         // prefix.
         resultSet.beforeFirst(); 
         // The boolean result is saved in hasRow, so isAfterLast reflects the state after the
         // rewind.
         hasRow = resultSet.next();
      } catch (Exception e) {
         throw new Exception("rewind: Error: " + e.getMessage());
      }
   }

   /**
    * wasNull - Was the previous column a null?
    */
   public boolean wasNull() throws Exception {
      return resultSet.wasNull();
   }
}
