/*
 * Pairs a property entry's bytes with a BX byte array; offsetBy builds a copy with a shifted value
 * that reuses both arrays.
 */
package com.zenbelia.wordwriter;

/**
 * A PAPX entry together with its BX bytes
 */
class BxPapxEntry extends PropertyEntry
{
    private byte bxBytes[];

    BxPapxEntry(byte[] data, int index, byte[] bxBytes)
    {
        super(data,index);
        this.bxBytes = bxBytes;
    }

    PropertyEntry offsetBy(int amount) throws DocException
    {
        // Going through getBxBytes makes a BX array of the wrong length fail here rather than
        // being carried into the copy.
        return new BxPapxEntry(data,value + amount,getBxBytes());
    }

    byte[] getBxBytes() throws DocException
    {
        if (bxBytes == null)
        {
            return null;
        }
        if (bxBytes.length != 12)
        {
            throw new DocFormatException("0106: BX struct size should be 12!");
        }
        return bxBytes;
    }

    int getSize()
    {
        if (data != null)
        {
            // For example, 6 data bytes give a size of 24.
            return 18 + data.length;
        }
        else
        {
            return 4;
        }
    }
}
