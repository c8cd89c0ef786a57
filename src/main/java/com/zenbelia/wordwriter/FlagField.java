package com.zenbelia.wordwriter;

/**
 * A byte of flag bits; a flag is named by its mask, e.g. 16 for bit 4.
 */
class FlagField
{
    private int value;

    FlagField(int value)
    {
        this.value = value;
    }

    /**
     * True if any masked bit is set, so mask 3 is true when bit 0 or bit 1 is set.
     */
    boolean getBoolean(int mask)
    {
        return (value & mask) != 0;
    }

    int getValue()
    {
        return value;
    }
}
