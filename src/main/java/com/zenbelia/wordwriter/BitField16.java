package com.zenbelia.wordwriter;

/**
    Helps perform bit manipulation for a value up to 16 bits wide.
*/
class BitField16 extends UInt16
{
    public BitField16() 
    {
    }
    
    public BitField16(int value) throws DocException 
    { 
        super(value); 
    }
    
    /**
        Extracts the specified bits out of the field and checks
        whether the shifted value equals 1.
        @param bitmask A bitmask that represents the bits to get.
        @return true if the extracted value is 1.
    */
    public boolean isSet(int bitmask)
    {
        // True only when the extracted field equals exactly 1. A multi-bit field holding 3 gives
        // false.
        return this.getBits(bitmask) == 1;
    }
    
    /**
        Extracts the specified bits out of the field and performs the 
        shift necessary to adjust the value to the integral type used.
        This is designed to make the otherwise tedious task of grabbing
        multiple bit field values slightly easier.
        @param bitmask The bitmask value to use to extract the data.
        @return The extracted bit integer as a standard integer.
     */
    public int getBits(int bitmask)
    {
      return BitField16.extractBits(value, bitmask);
    }
    
    /**
     * bitmask must be non-zero, because the loop shifts until the mask's lowest bit is 1. For
     * example, value 0x0030 with mask 0x0030 gives 3.
     */
    public static int extractBits(int value, int bitmask)
    {
        // Remove unwanted info
        int ret = value & bitmask;
        int msb = bitmask;

        // Shift value back down to integer range
        while( (msb & 1) != 1 ) // while ls bit is not 1
        {
          msb = msb >> 1;
          ret = ret >> 1;
        }  
        
        return ret;
    }
    
    
    
    /**
     * data must fit within the mask's width, because it is shifted but not masked. For example,
     * insertBits(0xFFFF, 0x00F0, 5) gives 0xFF5F.
     */
    public static int insertBits(int value, int mask, int data)
    {
      int position = mask;
      
      // Shift data up to bit location
      while( (position & 1) != 1 )
      {
        data = data << 1;
        position = position >> 1;
      }
      
      // All other data in value is preserved in the returned value.
      int old = value & (~mask);
      return old | data;
    }
    
    
    /**
        Sets the bits of the mask to 1 or clears them to 0.
        @param bitmask A bitmask corresponding to the bits to manipulate.
        @param flag A boolean value that determines if the bits are set or unset.
    */
    public void setFlag(int bitmask, boolean flag)
    {
        this.setBits(bitmask, (flag ? 1 : 0));
    }
    
    
    /**
        Takes an integer value instead of a boolean and shifts 
        it up to the lowest set bit of the mask before storing it
        in place of the masked bits.
    */
    public void setBits(int bitmask, int value)
    {
      // The same rule applies here: mask must be non-zero and value must fit within the mask's
      // width.
      int position = bitmask;
      int newValue = value;
      
      // Shift data up to bit location
      while( (position & 1) != 1 )
      {
        newValue = newValue << 1;
        position = position >> 1;
      }
      
      this.value = this.value & (~bitmask); // clear any existing bits
      this.value = this.value | newValue;   // set new bits.
    }
}
