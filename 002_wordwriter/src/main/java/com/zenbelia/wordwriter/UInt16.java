package com.zenbelia.wordwriter;

/**
    Unsigned 16-bit integer.
*/

class UInt16 implements BinaryValue, Comparable
{
  
    /**
     * The value of this UInt16
     */
    public int value = -1;  
    
    /**
        Size of unsigned in. 16 bits = 2 bytes = SIZE
    */
    public static final int SIZE = 2;
    
    /**
        Default Constructor.
    */
    public UInt16() 
    {
    }
    
    /**
        Constructor with initial value.
        @param value Integer value of new field, MUST BE BETWEEN 0 and 65535
        @throws DocException on illegal value
    */
    public UInt16(int value) throws DocException 
    { 
        if(value < 0 || value > 65535)
            throw new DocException("Value of unsigned int16 must be between 0 and 65535. Received:" + Integer.toString(value));
        
        this.value = value;
    }
    
    /**
        Compare value to another value of the same type.
        @param cmpobj Object to compare with.
    */
    public int compareTo(Object cmpobj) 
    {
        // Throws ClassCastException if the argument is not a UInt16.
        if(this.value < ((UInt16) cmpobj).value)
            return -1;
            
        if(this.value > ((UInt16) cmpobj).value)
            return 1;

        return 0; // else equal
    }
    
    
    /**
        Returns the size in bytes.
        @return 2
    */
    public int size() 
    { 
        return SIZE; 
    }

    
    /**
        Decode an integer from bytes.
        @param bytes raw byte array to convert unsigned 16-bit integer from.
        @param offset offset into bytes.
        @return decoded uint16
    */
    public static int fromBytes(byte[] bytes, int offset)
    {
        // Little-endian, low byte first. For example, bytes 0x34, 0x12 give 0x1234, which is 4660.
        int result = UInt8.fromBytes(bytes, offset);
        result |= UInt8.fromBytes(bytes, offset + 1) << 8;
        
        return result;
    }

    
    /**
        Encode an integer into bytes.
        @param bytes raw byte array to write to.
        @param offset offset in bytes array to begin writing at.
        @param value the number that we encode as unsigned 16-bit.
    */
    public static void toBytes(byte[] bytes, int offset, int value)
    {
        // Zero and negative values write two zero bytes. Values above 65535 keep only their low 16
        // bits.
        if(value > 0)
        {
          UInt8.toBytes(bytes, offset, value & 0x00FF);
          UInt8.toBytes(bytes, offset + 1, (value & 0xFF00) >> 8);
        }
        else
        {
          bytes[offset] = 0;
          bytes[offset + 1] = 0;
        }
    }

    
    /**
        Read value from input stream.
        @param in the stream to read the fixed field from.
        @throws IOException for problems reading from the stream.
        @return the number of bytes read, or -1 at the end of the stream.
    */
    public int readFrom(java.io.InputStream in) throws java.io.IOException
    {
        // Bytes are little-endian. If the stream ends after the first byte, this returns 1 and
        // leaves value unchanged.
        int nextByte = in.read();
        if( nextByte == -1 )
            return -1;

        int next2Byte = in.read();
        if( next2Byte == -1 )
          return 1;

        this.value = nextByte | (next2Byte << 8);
        return 2;
    }

    
    /**
        Read UInt16 from raw bytes.
        @param bytes the byte data to read from.
        @param offset the point to read from.
        @return 2, the number of bytes 'read'.
    */
    public int readFromBytes(byte[] bytes, int offset)
    {
        this.value = UInt16.fromBytes(bytes, offset);
        return 2;
    }

    
    /**
        Set value of field.
        @param newValue The new integer value.
        @throws DocException on illegal value.
    */
    public void setValue(int newValue) throws DocException 
    {
        if( newValue < 0 || newValue > 65535)
            throw new DocException("Value of unsigned int16 must be between 0 and 65535. Received:" + Integer.toString(newValue));
        
        this.value = newValue;
    }
    
    /**
        @return Hexadecimal string of value.
    */
    public String octalString() 
    { 
        // Returns hexadecimal rather than octal, at a width of SIZE*2, which is 4 digits.
        return toHex(value); 
    }

    /**
        @param value An unsigned int16 value.
        @return Hexadecimal string of value.
    */
    public static String toHex(int value)
    {
        return Formatter.toHex(value, SIZE*2);
    }
    
    /**
        @return Decimal value of string.
    */
    public String toString() 
    { 
        return toDecimal(value); 
    }

    /**
        @param value An unsigned int16 value.
        @return Decimal value of string.
    */
    public static String toDecimal(int value)
    {
        Integer integer = Integer.valueOf(value);
        return integer.toString();
    }

    
    /**
        @param out The output stream to write the number to.
        @throws IOException For problems writing to the stream.
    */
    public void writeTo(java.io.OutputStream out) throws java.io.IOException
    {
      int high = 0;
      int low = 0;
      
      // Uses the same byte order and zero rule as toBytes: low byte first, and non-positive values
      // give two zeros.
      if(value > 0)
      {
        high = (this.value & 0xFF00) >> 8;
        low = this.value & 0x00FF;
        
        out.write(low);
        out.write(high);
      }
      else
      {
        out.write(0);
        out.write(0);
      }
    }

    
    /**
        Writes 16-bit unsigned int.
        @param buffer The output buffer to write the int to.
        @param offset The index in buffer to begin writing.
    */
    public void writeToBytes(byte[] buffer, int offset) 
    {
      if(value > 0)
      {
        UInt8.toBytes(buffer, offset, this.value & 0x00FF);
        UInt8.toBytes(buffer, offset + 1, (this.value & 0xFF00 ) >> 8);
      }
      else
      {
        buffer[offset] = 0;
        buffer[offset + 1] = 0;
      }
    }
}
