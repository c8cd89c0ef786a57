/*
 * Reads and writes a bit group inside a 16-bit value. The mask picks the bits, and the value is
 * shifted until the mask's lowest set bit sits at bit 0, so field values count from zero. For
 * example, mask 0x0030 and value 0x0025 give 0x20 shifted right 4, which is 2.
 */
package com.zenbelia.wordwriter;

class BitField extends UInt16 {

    //
    // Constructors
    //
    public BitField() { super(); }
    public BitField(int value) throws WriterException { super(value); }

    public int getValue(int mask) { return getValue(value, mask); }

    public static int getValue(int value, int mask) {
      mask &= 0xFFFF;
      int retval = value & mask;
      // The mask needs at least one set bit in its low 16 bits, because this loop only ends when
      // such a bit reaches bit 0.
      while ((mask & 1)!=1) {
        retval >>= 1;
        mask >>= 1;
      }
      return retval;
    }

    public void setValue(int mask, int val) {
      mask&=0xFFFF;
      int mask2 = mask;
      while ((mask2 & 1)!= 1) {
        val<<=1;
        mask2>>=1;
      }
      // val must fit the field's width, since it is ORed in after the shift without masking.
      value &= ~mask;
      value |= val;
    }

    public static int putValue(int value, int mask, int val) {
      mask&=0xFFFF;
      int mask2 = mask;
      while ((mask2 & 1)!= 1) {
        val<<=1;
        mask2>>=1;
      }
      return ((value & ~mask) |val);
    }

    public boolean getBoolean(int mask) { return (getValue(mask)==1); }

    public void setBoolean(int mask, boolean val) { setValue(mask, (val) ? 0x00000001 : 0x00000000); }

}
