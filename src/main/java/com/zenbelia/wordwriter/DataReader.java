package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * This abstract class represents an elemental implementation of the JDBC ResultSet without conforming to any 
 * specific interface. It is used as a bridge between WordWriter LINK and any data source capable of providing 
 * results using this basic interface.
 */
abstract class DataReader {
   /**
    * These type codes match java.sql.Types BLOB and CLOB.
    */
   public static final int TYPE_BLOB  = 2004;
   public static final int TYPE_CLOB = 2005;
   /**
    * This code has no java.sql.Types constant of its own.
    */
   public static final int TYPE_CURSOR = -100;

   /**
    * isRandomAccess - Test for random-access capabilities of this reader.
    */
   public abstract boolean isRandomAccess();
 
   /**
    * getAsciiStream - Get the column value as an ASCII stream.
    *@param columnIndex  the column index of the value to get 
    */
   public abstract InputStream getAsciiStream(int columnIndex) throws Exception; 

   /**
    * getAsciiStream - Get the column value as an ASCII stream.
    *@param columnName   the name of the column to get 
    */
   public abstract InputStream getAsciiStream(String columnName) throws Exception; 

   /**
    * getBigDecimal - Get the column value as java.math.BigDecimal.
    *@param columnIndex   the column index to get
    */
   public abstract BigDecimal getBigDecimal(int columnIndex) throws Exception; 

   /**
    * getBigDecimal - Get the column value as java.math.BigDecimal.
    *@param columnName   the name of column to get
    */
   public abstract BigDecimal getBigDecimal(String columnName) throws Exception; 

   /**
    * getBinaryStream - Get the column value as a binary stream.
    *@param columnIndex - the index of column to get
    */
   public abstract InputStream getBinaryStream(int columnIndex) throws Exception; 
 
   /**
    * getBinaryStream - Get the column value as a binary stream.
    *@param columnName - the name of column to get
    */
   public abstract InputStream getBinaryStream(String columnName) throws Exception; 

   /**
    * getBoolean - Get the column value as a boolean.
    *@param columnIndex - the index of column to get
    */
   public abstract boolean getBoolean(int columnIndex) throws Exception; 
 
   /**
    * getBoolean - Get the column value as a boolean.
    *@param columnName - the name of the column to get
    */
   public abstract boolean getBoolean(String columnName) throws Exception; 

   /**
    * getByte - Get the column value as a byte.
    *@param columnIndex - the index of column to get
    */
   public abstract byte getByte(int columnIndex) throws Exception; 
 
   /**
    * getByte - Get the column value as a byte.
    *@param columnName - the name of the column to get
    */
   public abstract byte getByte(String columnName) throws Exception; 

   /**
    * getBytes - Get the column value as a byte[].
    *@param columnIndex - the index of column to get
    */
   public abstract byte[] getBytes(int columnIndex) throws Exception; 
 
   /**
    * getBytes - Get the column value as a byte[].
    *@param columnName - the name of the column to get
    */
   public abstract byte[] getBytes(String columnName) throws Exception; 

   /**
    * getCharStream - Get the column value as a character stream.
    *@param columnIndex - the index of column to get
    */
   public abstract Reader getCharacterStream(int columnIndex) throws Exception; 
 
   /**
    * getCharStream - Get the column value as a character stream.
    *@param columnName - the name of the column to get
    */
   public abstract Reader getCharacterStream(String columnName) throws Exception; 

   /**
    * getColumnCount - Get the count of columns in the resultset.
    */
   public abstract int getColumnCount() throws Exception; 

   /**
    * getColumnName - Get the name of the given column.
    *@param colIndex  the index of the column to get
    */
   public abstract String getColumnName(int colIndex) throws Exception; 

   /**
    * findColumn - Locate a column with given name.
    *@param name  the name of the column to find
    */
   public abstract int findColumn(String name) throws Exception; 

   /**
    * getColumnType - Retrieve type of column.
    *@param columnIndex  the index of the given column
    */
   public abstract int getColumnType(int columnIndex) throws Exception; 
  
   /**
    * unsupported - throwable function version of unsupported feature within the API.
    */
   protected Exception unsupported() {
      // These helpers return the exception and do not throw it. Callers write "throw
      // unsupported()".
      return new Exception("Function not supported");
   }

   /**
    * columnNotFound - throwable function version of not finding a column.
    */
   protected Exception columnNotFound(String name) {
      return new Exception("Column name: " + name + " not found in the data source");
   }
   
   /**
    * invalidPosition - throwable function version of invalid column position
    */
   protected Exception invalidPosition(int position) {
      return new Exception("Invalid column position: " + String.valueOf(position));
   }

   /**
    * invalidCursor - throwable function version of invalid cursor operation
    */
   protected Exception invalidCursor() {
      return new Exception("Invalid operation for the current cursor position");
   }

   /**
    * getDate - Get the column value as an java.sql.Date.
    *@param columnIndex - the index of column to get
    */
   public abstract Date getDate(int columnIndex) throws Exception;
 
   /**
    * getDate - Get the column value as a java.sql.Date.
    *@param columnName - the name of the column to get
    */
   public abstract Date getDate(String columnName) throws Exception;

   /**
    * getDouble - Get the column value as a double.
    *@param columnIndex - the index of column to get
    */
   public abstract double getDouble(int columnIndex) throws Exception;
 
   /**
    * getDouble - Get the column value as a double.
    *@param columnName - the name of column to get
    */
   public abstract double getDouble(String columnName) throws Exception;

   /**
    * getFloat - Get the column value as a float.
    *@param columnIndex - the index of column to get
    */
   public abstract float getFloat(int columnIndex) throws Exception;
 
   /**
    * getFloat - Get the column value as a float.
    *@param columnName - the name of column to get
    */
   public abstract float getFloat(String columnName) throws Exception;

   /**
    * getInt - Get the column value as an integer.
    *@param columnIndex - the index of column to get
    */
   public abstract int getInt(int columnIndex) throws Exception;

   /**
    * getInt - Get the column value as an integer.
    *@param columnName - the name of column to get
    */
   public abstract int getInt(String columnName) throws Exception;

   /**
    * getLong - Get the column value as a long.
    *@param columnIndex - the index of column to get
    */
   public abstract long getLong(int columnIndex) throws Exception;

   /**
    * getLong - Get the column value as a long.
    *@param columnName - the name of column to get
    */
   public abstract long getLong(String columnName) throws Exception;

   /**
    * getObject - Get the column value as an Object.
    *@param columnIndex - the index of column to get
    */
   public abstract Object getObject(int columnIndex) throws Exception;

   /**
    * getObject - Get the column value as an Object.
    *@param columnName - the name of column to get
    */
   public abstract Object getObject(String columnName) throws Exception;

   /**
    * getShort - Get the column value as a short.
    *@param columnIndex - the index of column to get
    */
   public abstract short getShort(int columnIndex) throws Exception;

   /**
    * getShort - Get the column value as a short.
    *@param columnName - the name of column to get
    */
   public abstract short getShort(String columnName) throws Exception;

   /**
    * getString - Get the column value as a String.
    *@param columnIndex - the index of column to get
    */
   public abstract String getString(int columnIndex) throws Exception;
 
   /**
    * getString - Get the column value as a String.
    *@param columnName - the name of column to get
    */
   public abstract String getString(String columnName) throws Exception;
  
   /**
    * getTime - Get the column value as a java.sql.Time.
    *@param columnIndex - the index of column to get
    */
   public abstract Time getTime(int columnIndex) throws Exception;
 
   /**
    * getTime - Get the column value as a java.sql.Time.
    *@param columnName - the name of column to get
    */
   public abstract Time getTime(String columnName) throws Exception;

   /**
    * getTimestamp - Get the column value as a java.sql.Timestamp.
    *@param columnIndex - the index of column to get
    */
   public abstract Timestamp getTimestamp(int columnIndex) throws Exception;
 
   /**
    * getTimestamp - Get the column value as a java.sql.Timestamp.
    *@param columnName - the name of column to get
    */
   public abstract Timestamp getTimestamp(String columnName) throws Exception;

   /**
    * wasNullNotCalled - throwable function version of wasNull() being called before 
    * any getter method.
    */
   protected Exception wasNullNotCalled() {
      // Readers that keep track of nulls throw this when wasNull is called before any getter.
      return new Exception("One of the getter methods must be called before calling wasNull");
   }

   /**
    * isAfterLast - Test whether the cursor is after the last record in the rowset.
    */
   public abstract boolean isAfterLast() throws Exception;

   /**
    * isScrollable - Test whether the underlying cursor is scrollable.
    */
   public abstract boolean isScrollable();
  
   /**
    * next - Advance to the next record in the rowset.
    */
   public abstract boolean next() throws Exception;

   /**
    * beforeFirst - Reset to rowset to the first record.
    *@return Nothing
    */
   public abstract void beforeFirst() throws Exception;

   /**
    * wasNull - Was the previous column a null?
    */
   public abstract boolean wasNull() throws Exception;
}
