/*
 * Holds one four-byte border value as two raw 16-bit fields, widthAndStyle then colorAndFlags,
 * read from a stream or from a byte array at an offset and written back in that same order, so
 * reading and then calling writeTo reproduces the bytes; it can also compare two values, test for
 * all-zero and pack both fields into one int.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * A potential "border" for an image, stored as two 16-bit little endian
 * values.
 */
class BorderRecord implements Cloneable
{
    /**
     * Byte count of one record, two shorts, which is why the array constructor and writeTo put the
     * second field at offt + 2.
     */
    public final static int SIZE = 4;
    private short widthAndStyle;
    private final static BitFlag LOW_BYTE_MASK = new BitFlag(0x00FF);
    private final static BitFlag HIGH_BYTE_MASK = new BitFlag(0xFF00);
    private short colorAndFlags;
    private final static BitFlag FIELD_MASK_LOW = new BitFlag(0x00FF);
    private final static BitFlag FIELD_MASK_7936 = new BitFlag(0x1F00);
    private final static BitFlag FLAG_BIT13 = new BitFlag(0x2000);
    private final static BitFlag FLAG_BIT14 = new BitFlag(0x4000);

    public BorderRecord()
    {
    }

    public BorderRecord(InputStream input)
    {
        // If a read throws IOException, any field not yet read stays zero.
        try
        {
            this.widthAndStyle = LittleEndianReader.readShort(input);
            this.colorAndFlags = LittleEndianReader.readShort(input);
        }
        catch (IOException e)
        {
        }
    }

    public BorderRecord(byte[] input, int offt)
    {
        widthAndStyle = LittleEndianReader.readShort(input, offt);
        colorAndFlags = LittleEndianReader.readShort(input, offt + 2);
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public boolean equals(Object o)
    {
        BorderRecord other = (BorderRecord) o;
        return widthAndStyle == other.widthAndStyle
                && colorAndFlags == other.colorAndFlags;
    }

    /**
     * Is this border empty?
     * <p>
     * @return True if and only if both fields are zero.
     */
    public boolean isEmpty()
    {
        return widthAndStyle == 0 && colorAndFlags == 0;
    }

    public void writeTo(byte[] dest, int offt)
    {
        LittleEndianReader.writeShort(dest, offt, widthAndStyle);
        LittleEndianReader.writeShort(dest, offt + 2, colorAndFlags);
    }

    public int toInt()
    {
        // Goes through the same byte layout writeTo uses, then reads those four bytes back as one
        // int through LittleEndianReader.
        byte[] tmp = new byte[SIZE];
        writeTo(tmp, 0);
        return LittleEndianReader.readInt(tmp);
    }
}
