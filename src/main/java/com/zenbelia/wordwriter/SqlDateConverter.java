package com.zenbelia.wordwriter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Converts the plain Java values held by array data sources into the JDBC types the cursors hand
 * out. A null value converts to the JDBC null of each type (0, false or null).
 */
class SqlDateConverter
{
  /**
   * The java.sql.Types code for a value's runtime class; null gives Types.NULL and unknown classes
   * give Types.OTHER.
   */
  static int ObjectToJavaType(Object value)
  {
    if (value == null)
      return Types.NULL;
    if (value instanceof String)
      return Types.VARCHAR;
    if (value instanceof Character)
      return Types.CHAR;
    if (value instanceof Integer)
      return Types.INTEGER;
    if (value instanceof Long || value instanceof BigInteger)
      return Types.BIGINT;
    if (value instanceof Short)
      return Types.SMALLINT;
    if (value instanceof Byte)
      return Types.TINYINT;
    if (value instanceof Float)
      return Types.REAL;
    if (value instanceof Double)
      return Types.DOUBLE;
    if (value instanceof BigDecimal)
      return Types.DECIMAL;
    if (value instanceof Boolean)
      return Types.BIT;
    // Must come before the java.util.Date test below, since Timestamp is a subclass of it and
    // would otherwise be reported as DATE.
    if (value instanceof Timestamp)
      return Types.TIMESTAMP;
    if (value instanceof java.util.Date || value instanceof java.util.Calendar)
      return Types.DATE;
    if (value instanceof byte[])
      return Types.BINARY;
    return Types.OTHER;
  }

  /**
   * Keeps only the low eight bits of toLong, so 300 becomes 44 and 200 becomes -56.
   */
  static byte toByte(Object value)
  {
    return (byte)toLong(value);
  }

  static short toShort(Object value)
  {
    return (short)toLong(value);
  }

  static int toInteger(Object value)
  {
    return (int)toLong(value);
  }

  /**
   * Floating values are truncated toward zero, so 3.9 gives 3. A Character gives its code ('A'
   * gives 65), a Date gives its milliseconds since the epoch, and text goes through BigDecimal, so
   * "12.7" also gives 12.
   */
  static long toLong(Object value)
  {
    if (value == null)
      return 0;
    if (value instanceof Number)
      return ((Number)value).longValue();
    if (value instanceof Boolean)
      return ((Boolean)value).booleanValue() ? 1 : 0;
    if (value instanceof Character)
      return ((Character)value).charValue();
    if (value instanceof java.util.Date)
      return ((java.util.Date)value).getTime();
    return new BigDecimal(value.toString().trim()).longValue();
  }

  static float toFloat(Object value)
  {
    return (float)toDouble(value);
  }

  /**
   * Any value that is not a Number or Boolean is parsed from its trimmed text, so " 2.5 " gives
   * 2.5.
   */
  static double toDouble(Object value)
  {
    if (value == null)
      return 0;
    if (value instanceof Number)
      return ((Number)value).doubleValue();
    if (value instanceof Boolean)
      return ((Boolean)value).booleanValue() ? 1 : 0;
    return Double.parseDouble(value.toString().trim());
  }

  static BigDecimal toBigDecimal(Object value)
  {
    if (value == null)
      return null;
    if (value instanceof BigDecimal)
      return (BigDecimal)value;
    if (value instanceof BigInteger)
      return new BigDecimal((BigInteger)value);
    // valueOf goes through the double's shortest decimal text, so 0.1 gives 0.1 as written. A
    // Float 0.1f is widened first and gives 0.10000000149011612.
    if (value instanceof Double || value instanceof Float)
      return BigDecimal.valueOf(((Number)value).doubleValue());
    if (value instanceof Number)
      return BigDecimal.valueOf(((Number)value).longValue());
    return new BigDecimal(value.toString().trim());
  }

  /**
   * Numbers are true when not zero; text is true for "true" (any case) or "1".
   */
  static boolean toBoolean(Object value)
  {
    if (value == null)
      return false;
    if (value instanceof Boolean)
      return ((Boolean)value).booleanValue();
    // Compared as a double, so 0.5 counts as true, while the text "2" or "yes" is false.
    if (value instanceof Number)
      return ((Number)value).doubleValue() != 0;
    String text = value.toString().trim();
    return text.equalsIgnoreCase("true") || text.equals("1");
  }

  static String toStringValue(Object value)
  {
    if (value == null)
      return null;
    // The bytes are decoded with the platform's default charset, the same one toBytes encodes
    // with.
    if (value instanceof byte[])
      return new String((byte[])value);
    return value.toString();
  }

  static byte[] toBytes(Object value)
  {
    if (value == null)
      return null;
    if (value instanceof byte[])
      return (byte[])value;
    return value.toString().getBytes();
  }

  /**
   * Dates keep their time of day; text must be in JDBC escape form (yyyy-mm-dd, optionally
   * followed by a time).
   */
  static Date toDate(Object value)
  {
    if (value == null)
      return null;
    if (value instanceof Date)
      return (Date)value;
    if (value instanceof java.util.Date)
      return new Date(((java.util.Date)value).getTime());
    if (value instanceof java.util.Calendar)
      return new Date(((java.util.Calendar)value).getTimeInMillis());
    // A number is taken as milliseconds since the epoch.
    if (value instanceof Number)
      return new Date(((Number)value).longValue());
    String text = value.toString().trim();
    // A bare date in yyyy-mm-dd form is exactly 10 characters, so anything longer is read as a
    // full timestamp and keeps its time of day.
    if (text.length() > 10)
      return new Date(Timestamp.valueOf(text).getTime());
    return Date.valueOf(text);
  }

  static Timestamp toTimestamp(Object value)
  {
    if (value == null)
      return null;
    if (value instanceof Timestamp)
      return (Timestamp)value;
    if (value instanceof java.util.Date)
      return new Timestamp(((java.util.Date)value).getTime());
    if (value instanceof java.util.Calendar)
      return new Timestamp(((java.util.Calendar)value).getTimeInMillis());
    if (value instanceof Number)
      return new Timestamp(((Number)value).longValue());
    String text = value.toString().trim();
    // The same 10-character test the other way round: a bare date becomes a timestamp at local
    // midnight.
    if (text.length() <= 10)
      return new Timestamp(Date.valueOf(text).getTime());
    return Timestamp.valueOf(text);
  }
}
