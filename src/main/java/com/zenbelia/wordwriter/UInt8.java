/*
 * Unsigned 8-bit value carried in Java's signed byte. getValue turns bytes -128..-1 into 128..255
 * and valueOf turns 128..255 back, so any 0..255 int round-trips through a byte. An instance holds
 * -1 until set, and the constructor and setValue reject values outside 0..255.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class UInt8 implements SerializablePlexNode, Comparable 
{

    /**
     * -1 marks an unset value; both write methods put it out as the byte 0xFF.
     */
    protected int value = -1;
    //
    // Constructors
    //
    public UInt8() {    }

    public UInt8(int value) throws WriterException {
      if ((value >= 0) && (value <= 255)) {
        this.value = value;
      } else {
        throw new WriterException("Value of unsigned int8 must be between 0 and 255. Received:" +Integer.toString(value));
      }
    }

    public static final int SIZE = 1;

    public int compareTo(Object obj)
    {
       if (this.getValue() < ((UInt8)obj).getValue())
          return -1;
       else if (this.getValue() > ((UInt8)obj).getValue())
          return 1;
       else
          return 0;
    }
    
    public static String toString(int s) { return Integer.toString(s); }
    public int getSize() { return SIZE; }
    
    public static String toHexString(int value) { return Formatter.intToHex(value, 2); }
    public String toString() { return toString(getValue()); }
    public String toHexString() { return toHexString(getValue()); }

    public static int getValue(byte[] data, int offset) {
      // Java bytes are signed: 0xFF reads as -1 and becomes 256 + -1 = 255.
      if (data[offset]<0) {
        return 256 + (int)data[offset];
      } else {
        return (int)data[offset];
      }
    }

    public static void putValue(byte[] data, int offset, int value) { data[offset] = valueOf(value); }

    // Names the second part's callers use for getValue, putValue and valueOf.
    public static int fromBytes(byte[] data, int offset) { return getValue(data, offset); }
    public static void toBytes(byte[] data, int offset, int value) { putValue(data, offset, value); }
    public static byte toByte(int value) { return valueOf(value); }

    /**
     * 200 becomes 200 - 256 = -56, whose bit pattern is 0xC8; for any int, the result keeps the
     * low 8 bits.
     */
    public static byte valueOf(int value) {
      if (value > 127) {
        return (byte)(value-256);
      } else {
        return (byte)value;
      }
    }

    public int getValue() { return value; }

    public void setValue(int value) throws WriterException { 
      if ((value >= 0) && (value <= 255)) {
        this.value = value;
      } else {
        throw new WriterException("Value of unsigned int8 must be between 0 and 255. Received:" +Integer.toString(value));
      }
    }

    public int read(byte[] data, int offset) { 
      this.value = getValue(data, offset);
      return SIZE;
    }

    public void write(byte[] data, int offset) { data[offset] = valueOf(value); }

    /**
     * At end of stream InputStream.read gives -1, which is stored as value and returned.
     */
    public int read(InputStream in) throws IOException { 
      value = in.read();
      if (value==-1) { return -1; }
      return SIZE;
    }

    /**
     * OutputStream.write keeps only the low 8 bits of the int.
     */
    public void write(OutputStream out) throws IOException { out.write(value); }
}
