package com.zenbelia.wordwriter;

/**
 * The value is held in a signed int, and the constructor accepts only 0 to Integer.MAX_VALUE.
 */
class UInt32 implements BinaryValue, Comparable
{  
    /**
     * The value of this UInt32
     */
    public int value = -1;  
    
    /**
        Size of unsigned integers. 32 bits = 4 bytes = SIZE
    */
    public static final int SIZE = 4;
    
    /**
        Default Constructor.
    */
    public UInt32() 
    {
    }
    
    /**
        Constructor with initial value.
        @param value Integer value of new field, MUST BE BETWEEN 0 and Integer.MAX_VALUE.
        @throws DocException on illegal value.
    */
    public UInt32(int value) throws DocException 
    { 
        // No int exceeds Integer.MAX_VALUE, so in practice this rejects only negative values.
        if(value < 0 || value > Integer.MAX_VALUE)
          throw new DocException("Value of int32 must be between 0 and " + String.valueOf(Integer.MAX_VALUE) + ". Received:" + Integer.toString(value));
        
        this.value = value;
    }
    
    /**
        Compare value to another value of the same type.
        @param cmpobj Object to compare with.
    */
    public int compareTo(Object cmpobj) 
    {
      return this.value - ((UInt32) cmpobj).value;
    }
    
    /**
        Returns the size in bytes.
        @return 4
    */
    public int size() 
    { 
        return UInt32.SIZE; 
    }

    /**
        Unpack an integer out of a bytearray at offset.
        @param bytes Raw byte array to convert unsigned 32-bit integer from. 
        @param offset Offset into bytes.
        @return The extracted integer.
    */
    public static int fromBytes(byte[] bytes, int offset)
    {
        // Little-endian. The fourth byte is shifted into the sign bit, so the bytes 0, 0, 0, 0x80
        // decode to Integer.MIN_VALUE.
        int result = UInt8.fromBytes(bytes, offset);
        result |= UInt8.fromBytes(bytes, offset+1) << 8;

        result |= UInt8.fromBytes(bytes, offset+2) << 16;
        result |= UInt8.fromBytes(bytes, offset+3) << 24;

        return result;
    }
    
    
     
    /**
        Encode an integer into bytes.
        @param bytes raw byte array to write to.
        @param offset offset in bytes array to begin writing.
        @param value The number that we encoding as unsigned 32-bit
    */
    public static void toBytes(byte[] bytes, int offset, int value)
    {
        // Zero and negative values write four zero bytes. For example, 0x01020304 is written as 04
        // 03 02 01.
        if(value > 0)
        {
          UInt8.toBytes(bytes, offset, value & 0x000000FF);
          UInt8.toBytes(bytes, offset + 1, (value & 0x0000FF00) >> 8);
          UInt8.toBytes(bytes, offset + 2, (value & 0x00FF0000) >> 16);
          // >> is an arithmetic shift, but this line runs only for positive values, so the top
          // byte is at most 0x7F.
          UInt8.toBytes(bytes, offset + 3, (value & 0xFF000000) >> 24);
        }
        else
        {
          bytes[offset] = 0;
          bytes[offset + 1] = 0;
          bytes[offset + 2] = 0;
          bytes[offset + 3] = 0;
        }
    }

    
    /**
        Read value from input stream.
        @param in The stream to read the fixed field from.
        @throws IOException For problems reading from the stream.
        @return The number of bytes read, or -1 at the end of the stream.
    */
    public int readFrom(java.io.InputStream in) throws java.io.IOException
    {
        // On a short stream this returns the count of bytes read. value is set to the low 16 bits
        // once two bytes have arrived, even if the later bytes are missing.
        int nextByte = in.read();
        
        if( nextByte == -1 )
            return -1;

        int next2Byte = in.read();
        if( next2Byte == -1 )
          return 1;

        this.value = nextByte | (next2Byte << 8);

        
        int next3Byte = in.read();
        if( next3Byte == -1 )
          return 2;

        int next4Byte = in.read();
        if( next4Byte == -1 )
          return 3;

        // Using += here gives the same result as OR, because only the low 16 bits are set at this
        // point.
        this.value += ((next4Byte << 24) | (next3Byte << 16));

        return UInt32.SIZE;
    }

    /**
        Read UInt32 from raw bytes.
        @param bytes The byte data to read from.
        @param offset The point to read from.
        @return The number of bytes 'read'. Always 4.
    */
    public int readFromBytes(byte[] bytes, int offset)
    {
        this.value = UInt32.fromBytes(bytes, offset);
        return UInt32.SIZE;
    }
  
    /**
        @return hexadecimal string of value.
    */
    public String octalString() 
    { 
        return toHex(this.value); 
    }

    /**
        @param value An unsigned int32 value.
        @return hexadecimal string of value.
    */
    public static String toHex(int value)
    {
        return Formatter.toHex(value, UInt32.SIZE*2);
    }
 
    /**
        @return Decimal value of string
    */
    public String toString() 
    { 
        return toDecimal(this.value); 
    }

    /**
        @param value An unsigned int32 value.
        @return Decimal value of string.
    */
    public static String toDecimal(int value)
    {
      return Integer.toString(value);
    }
    
    /**
        @param out The output stream to write the number to.
        @throws IOException for problems writing to the stream.
    */
    public void writeTo(java.io.OutputStream out) throws java.io.IOException
    {
      int byte1 = 0;
      int byte2 = 0;
      int byte3 = 0;
      int byte4 = 0;
      
      // Uses the same rule as toBytes: low byte first, and four zero bytes for non-positive
      // values.
      if(this.value > 0)
      {
        byte1 = this.value & 0x000000FF;
        byte2 = (this.value & 0x0000FF00) >> 8;
        byte3 = (this.value & 0x00FF0000) >> 16;
        byte4 = (this.value & 0xFF000000) >> 24;
        

        out.write(byte1);
        out.write(byte2);
        out.write(byte3);
        out.write(byte4);
      }
      else
      {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(0);
      }
    }
  
  /**
      Writes 32-bit unsigned int.
      @param buffer The output buffer to write the int to.
      @param offset The index in buffer to begin writing.
  */
  public void writeToBytes(byte[] buffer, int offset) 
  { 
    if(this.value > 0)
    {
      UInt8.toBytes(buffer, offset, this.value & 0x000000FF);
      UInt8.toBytes(buffer, offset + 1, (this.value & 0x0000FF00) >> 8);
      UInt8.toBytes(buffer, offset + 2, (this.value & 0x00FF0000) >> 16);
      UInt8.toBytes(buffer, offset + 3, (this.value & 0xFF000000) >> 24);
    }
    else
    {
      buffer[offset] = 0;
      buffer[offset + 1] = 0;
      buffer[offset + 2] = 0;
      buffer[offset + 3] = 0;
    }
  }
}
