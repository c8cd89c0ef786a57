/*
 * Unsigned 16-bit value stored little-endian, low byte first, in byte arrays and streams. An
 * instance holds -1 until set. The int constructor and setValue accept only 0 to 65535 and throw
 * WriterException otherwise, while read fills the value from bytes. The static getValue and
 * putValue work on any byte array, and BitField builds its masked access on this class.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class UInt16 implements SerializablePlexNode, Comparable 
{

    /**
     * -1 marks an unset value; the write methods turn it, like 0, into two zero bytes.
     */
    protected int value = -1;
    //
    // Constructors
    //
    public UInt16() {    }

    public UInt16(int value) throws WriterException {
      if ((value >= 0) && (value <= 65535)) {
        this.value = value;
      } else {
        throw new WriterException("Value of unsigned int16 must be between 0 and 65535. Received:" +Integer.toString(value));
      }
    }

    public static final int SIZE = 2;

    /**
     * Orders by numeric value; obj must be a UInt16 or a subclass such as BitField, or the cast
     * throws ClassCastException.
     */
    public int compareTo(Object obj)
    {
       if (this.getValue() < ((UInt16)obj).getValue())
          return -1;
       else if (this.getValue() > ((UInt16)obj).getValue())
          return 1;
       else
          return 0;
    }
    
    public static String toString(int s) { return Integer.toString(s); }
  	
    public int getSize() { return SIZE; }
    
    public static String toHexString(int value) {
      return Formatter.intToHex(value, 4); }
    
    public String toString() { return toString(getValue()); }

    public String toHexString() { return toHexString(getValue()); }

    public int getValue() { return value; }

    public static int getValue(byte[] data, int offset) {
      // Little-endian: bytes 0x34 0x12 give 0x34 + (0x12 << 8) = 0x1234.
      return UInt8.getValue(data,offset) + (UInt8.getValue(data,offset+1)<<8);
    }

    public static void putValue(byte[] data, int offset, int value) {
      // Values at or below 0 write two zero bytes, and bits above the low 16 are dropped, so
      // 0x12345 is written as 0x45 0x23.
      if (value > 0) {
        data[offset  ] = UInt8.valueOf(value & 0xFF);
        data[offset+1] = UInt8.valueOf((value & 0xFF00)>> 8);
      } else {
        data[offset] = 0x00000000;
        data[offset + 1] = 0x00000000;
      }
    }

    // Names the second part's callers use for getValue and putValue.
    public static int fromBytes(byte[] data, int offset) { return getValue(data, offset); }
    public static void toBytes(byte[] data, int offset, int value) { putValue(data, offset, value); }

    public void setValue(int value) throws WriterException
    { 
      if ((value >= 0) && (value <= 65535)) {
        this.value = value;
      } else {
        throw new WriterException("Value of unsigned int16 must be between 0 and 65535. Received:" +Integer.toString(value));
      }
    }

    public int read(byte[] data, int offset) { 
      this.value = getValue(data, offset);
      return SIZE;
    }

    /**
     * Returns -1 at end of stream before any byte and 1 when only the low byte arrives, leaving
     * value unchanged in both cases; returns 2 on success.
     */
    public int read(InputStream in) throws IOException { 
      int lsb = in.read();
      if (lsb==-1) { return -1; }
      int msb = in.read();
      if (msb==-1) { return 1; }
      this.value = (msb<<8) + lsb; 
      return SIZE;
    }

    /**
     * Writes this instance's value with the same encoding as putValue.
     */
    public void write(byte[] data, int offset) { 
      if (value > 0) {
        data[offset  ] = UInt8.valueOf(value & 0xFF);
        data[offset+1] = UInt8.valueOf((value & 0xFF00)>> 8);
      } else {
        data[offset] = 0x00000000;
        data[offset + 1] = 0x00000000;
      }
    }

    public void write(OutputStream out) throws IOException { 
      if (value>0) {
        int lsb = value & 0xFF;
        int msb = (value & 0xFF00)>>8;
        out.write(lsb);
        out.write(msb);
      } else { 
        out.write(0x00);
        out.write(0x00);
      }
    }
}
