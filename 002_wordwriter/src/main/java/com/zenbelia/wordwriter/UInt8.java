package com.zenbelia.wordwriter;

/**
 * Holds a value from 0 to 255 in an int. value is -1 until it is set or read.
 */
class UInt8 implements BinaryValue, Comparable
{
    /**
     * The value of this UInt8
     */
    public int value = -1;  
    
    /**
        Size of unsigned int8. 8 bits = 1 byte
    */
    public static final int SIZE = 1;

    
    /**
        Default Constructor.
    */
    public UInt8() 
    {
    }

    
    /**
        Constructor with initial value.
        @param newValue The intial value of this object. MUST BE BETWEEN 0-255
        @throws DocException on illegal value
    */
    public UInt8(int newValue) throws DocException 
    { 
        // Checks the same range as setValue.
        if(newValue < 0 || newValue > 255)
            throw new DocException("Value of unsigned int8 must be between 0 and 255. Received:" + Integer.toString(newValue));
        
        this.value = newValue;
    }
    
    /**
        Compare value to another value of the same type.
        @param cmpobj Object to be compared with.
    */
    public int compareTo(Object cmpobj) 
    {
        if(this.value < ((UInt8) cmpobj).value)
            return -1;
            
        if(this.value > ((UInt8) cmpobj).value)
            return 1;

        return 0; // else equal
    }

    
    /**
        @return 1, the number of bytes in an unsigned 8-bit integer.
     */
    public int size() 
    { 
        return SIZE; 
    }

    
    /**
        @param bytes Byte array to convert unsigned 8-bit from.
        @param offset offset into bytes.
        @return The byte at the offset, converted as unsigned.
    */
    public static int fromBytes(byte[] bytes, int offset)
    {
        // Java bytes are signed, so negative bytes map to 128..255. For example, -1 gives 255 and
        // -128 gives 128.
        if(bytes[offset] >= 0)
            return bytes[offset];
        
        //else
        return 256 + bytes[offset];
    }


    /**
        Encodes an 8 bit unsigned integer as one byte.
        @param bytes the array to write to.
        @param offset the offset to write to.
        @param value the 8-bit unsigned integer to encode. MUST BE BETWEEN 0 and 255, value > 255 will result in clipping.
     */
    public static void toBytes(byte[] bytes, int offset, int value)
    {
      // Values above 255 lose their high bits, because toByte subtracts 256 once and then casts.
      bytes[offset] = toByte(value);
    }
    
    
    /**
        Read value from input stream.
        @param in The stream to read the fixed field from.
        @throws IOException For problems reading from the stream.
        @return 1, the number of bytes read, or -1 at the end of the stream.
    */
    public int readFrom(java.io.InputStream in) throws java.io.IOException
    {
        // read() returns 0..255, or -1 at end of stream. That -1 is stored in value.
        this.value = in.read();
        
        if(this.value == -1)
            return -1;

        return 1;
    }

    
    /**
        Decode an unsigned integer out of a binary byte array.
        @param bytes raw byte array to read from.
        @param offset offset into the bytes.
        @return 1, the number of bytes 'read'.
     */
    public int readFromBytes(byte[] bytes, int offset)
    {
        this.value = fromBytes(bytes, offset);
        return 1;
    }

    
    /**
        Set value of field.
        @param newValue The new integer value. MUST BE BETWEEN 0 and 255.
        @throws DocException on illegal value.
    */
    public void setValue(int newValue) throws DocException 
    {
        if( newValue < 0 || newValue > 255)
            throw new DocException("Value of unsigned int8 must be between 0 and 255. Received:" + Integer.toString(newValue));
        
        this.value = newValue;
    }
    
    /**
        @return Hexadecimal string of value.
     */
    public String octalString() 
    { 
      return toHex(value);  
    }

    /**
        @param value An unsigned int8 value.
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
        @param value An unsigned int8 value.
        @return Decimal value of string.
    */
    public static String toDecimal(int value)
    {
        Integer integer = Integer.valueOf(value);
        return integer.toString();
    }

    
    /**
        Converts an int to a signed byte.
     */
    public static byte toByte (int anInt)
    {
        int val = anInt;
        
        // For example, 200 becomes -56, which is stored as the byte 0xC8. The cast alone would
        // give the same bits.
        if(val > 127)
            val = val - 256;
        
        return (byte)val; 
    }
    
    /**
        @param out The output stream to write the number to.
        @throws IOException For problems writing to the stream.
     */
    public void writeTo(java.io.OutputStream out) throws java.io.IOException
    {
      // OutputStream.write uses only the low 8 bits of its argument.
      out.write(this.value);
    }

    
    /**
        Writes 8-bit unsigned int.
        @param buffer The byte array to write to.
        @param offset The index in buffer to write to.
     */
    public void writeToBytes(byte[] buffer, int offset) 
    {
      buffer[offset] = UInt8.toByte(this.value);
    }
}
