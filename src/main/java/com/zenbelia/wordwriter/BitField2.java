package com.zenbelia.wordwriter;

/**
 * The name the callers use for Apache POI's org.apache.poi.util.BitField: a mask over an int
 * whose getValue, setValue and setBoolean read and write the masked bits.
 */
class BitField2 extends org.apache.poi.util.BitField
{
    /**
     * Bits outside mask are left unchanged by setValue and ignored by getValue.
     */
    BitField2(int mask)
    {
        super(mask);
    }
}
