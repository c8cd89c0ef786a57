package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * A potential "border" for an image, stored as two 16-bit little endian
 * values.
 */
class BorderRecord implements Cloneable
{
    public final static int SIZE = 4;
    private short x;
    private final static BitFlag LOW_BYTE_MASK = new BitFlag(0x00FF);
    private final static BitFlag HIGH_BYTE_MASK = new BitFlag(0xFF00);
    private short y;
    private final static BitFlag FIELD_MASK_LOW = new BitFlag(0x00FF);
    private final static BitFlag FIELD_MASK_7936 = new BitFlag(0x1F00);
    private final static BitFlag FLAG_BIT13 = new BitFlag(0x2000);
    private final static BitFlag FLAG_BIT14 = new BitFlag(0x4000);

    public BorderRecord()
    {
    }

    public BorderRecord(InputStream input)
    {
        try
        {
            this.x = LittleEndianReader.readShort(input);
            this.y = LittleEndianReader.readShort(input);
        }
        catch (IOException e)
        {
        }
    }

    public BorderRecord(byte[] input, int offt)
    {
        x = LittleEndianReader.readShort(input, offt);
        y = LittleEndianReader.readShort(input, offt + 2);
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public boolean equals(Object o)
    {
        BorderRecord other = (BorderRecord) o;
        return x == other.x
                && y == other.y;
    }

    /**
     * Is this border empty?
     * <p>
     * @return True if and only if both fields are zero.
     */
    public boolean isEmpty()
    {
        return x == 0 && y == 0;
    }

    public void writeTo(byte[] dest, int offt)
    {
        LittleEndianReader.writeShort(dest, offt, x);
        LittleEndianReader.writeShort(dest, offt + 2, y);
    }

    public int toInt()
    {
        byte[] tmp = new byte[SIZE];
        writeTo(tmp, 0);
        return LittleEndianReader.readInt(tmp);
    }
}
