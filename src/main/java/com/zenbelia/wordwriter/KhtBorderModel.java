package com.zenbelia.wordwriter;

/**
 * A page border of a section (SEP brcTop, brcLeft, brcBottom, brcRight).
 */
class KhtBorderModel extends BorderRecord
{
    /**
     * Reads nothing, so the fields keep BorderRecord's defaults.
     */
    KhtBorderModel()
    {
    }

    /**
     * Reads the newer 8-byte form (BorderRecord.SIZE).
     */
    KhtBorderModel(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }
}
