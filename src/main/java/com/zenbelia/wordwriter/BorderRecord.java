package com.zenbelia.wordwriter;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

/**
 * Internal class.  The record that stores the information for borders in
 * Word97+ documents.
 * <p/>
 * NOTE: no bounds checking is done here.  The record assumes that if it is 
 * serialized, that it has at least 8 bytes to serialize upon.
 */
class BorderRecord extends BorderModel implements Cloneable
{
    /** the number of bytes this record takes up */
    public static int SIZE = 8;

    /** the color of the borderline */
    private int color;

    private int bits;

    /** the width of the lines which create the border */
    private static final BitField2 lineWidthMask = new BitField2(0x000000FF);

    /** the style of the line */
    private static final BitField2 brcTypeMask = new BitField2(0x0000FF00);

    /** the padding between the border and the object inside it */
    private static final BitField2 paddingMask = new BitField2(0x001F0000);

    /** decides whether the object draws a shadow for this border */
    private static final BitField2 hasShadowMask = new BitField2(0x00200000);

    /** the reverse flag; the stored bit is the inverse of the reverse property */
    private static final BitField2 reverseMask = new BitField2(0x00400000);


    /**
     * create a border without parameters....
     */
    public BorderRecord()
    {
        // 0xFF000000 is the same value getIco97 and ShadingRecord treat as "no color", so a new
        // border has no explicit color.
        color = 0xFF000000;
        // Only the reverse bit is set; since the stored bit is the inverse, a new border reports
        // getReverse() as false.
        bits = 0x00400000;
    }

    /**
     * create a border from its individual fields.
     */
    BorderRecord(int lineWidth, int brcType, int color, int padding,
                 boolean hasShadow, boolean reverse)
    {
        // The fields start at zero, so setting each mask in turn leaves nothing from any earlier
        // value in bits.
        this.color = color;
        bits = lineWidthMask.setValue(bits, lineWidth);
        bits = brcTypeMask.setValue(bits, brcType);
        bits = paddingMask.setValue(bits, padding);
        bits = hasShadowMask.setValue(bits, hasShadow ? 1 : 0);
        // Here the flag is stored as given, not inverted as setReverse does, so the reverse
        // argument here means the raw stored bit.
        bits = reverseMask.setValue(bits, reverse ? 1 : 0);
    }

    /**
     * Reads the border from a stream.
     *
     * @param input input stream
     */
    public BorderRecord(InputStream input)
    {
        // A read failure is swallowed, so a short stream leaves whichever fields weren't read at
        // zero.
        try
        {
            // Color comes first, then bits, each as a 4-byte int, the same order serialize2K3
            // writes.
            color = ByteReader.readInt(input);
            bits = ByteReader.readInt(input);
        }
        catch (IOException ex)
        {
        }
    }

    /**
     * reads in the word2003 version.
     */
    public BorderRecord(byte[] buffer, int offset)
    {
        // The layout is 4 bytes of color then 4 bytes of bits, 8 in all, matching SIZE.
        color = ByteReader.getInt(buffer, offset);
        offset += 4;
        bits = ByteReader.getInt(buffer, offset);
    }

    /**
     * Converts a from a ByteArray with a Biff97Border at given offset.
     *
     * @param offset offset in the byte array
     */
    public static BorderRecord from97Bytes(byte[] borderArray, int offset)
    {
        BorderRecord brc = new BorderRecord();
        // The 97 form is 4 bytes: a 2-byte short of width and type, one color byte, and a byte
        // that is shifted into the padding field.
        brc.bits = ByteReader.getShort(borderArray, offset);

        // Read the stored color
        int ico24 = 0xFF000000;

        // Byte values 0 and 0xFF both leave the color unset as 0xFF000000.
        if (borderArray[offset + 2] != 0x0 && borderArray[offset + 2] != (byte) 0xFF)
        {
            ico24 = ColorConverter.getIco24(ColorConverter.get97Color(borderArray[offset + 2]));
        }

        brc.color = ico24;

        // The byte is signed, so values of 0x80 and above are negative and the shift sets every
        // high bit of bits.
        int width = borderArray[offset + 3];

        // The byte goes into bits 16 and up, so a value of 3 becomes 0x00030000, the padding
        // field.
        brc.bits |= (width << 16);

        return brc;
    }

    public void setColor(int ico24)
    {
        color = ico24;
    }

    /**
     * Set the border type.
     */
    public void setBrcType(int brcType)
    {
        bits = brcTypeMask.setValue(bits, brcType);
    }

    /**
     * gets color of the border
     */
    public Color getColor()
    {
        return ColorConverter.getColor(color);
    }

    /**
     * returns boolean indicating whether or not the border has a shadow....
     */
    public boolean getHasShadow()
    {
        return hasShadowMask.getValue(bits) != 0;
    }

    /**
     * returns an enumeration defining the style of the border
     */
    public Border.LineStyle getStyle()
    {
        return Border.LineStyle.findByValue(brcTypeMask.getValue(bits));
    }

    /**
     * gets the width of the border
     */
    public int getLineWidth()
    {
        return lineWidthMask.getValue(bits);
    }

    /**
     * returns the distance between the border and the object
     *
     * @return - int
     */
    public int getPadding()
    {
        return paddingMask.getValue(bits);
    }

    /**
     * gets the reverse field
     */
    public boolean getReverse()
    {
        // The stored bit is inverted.
        return reverseMask.getValue(bits) == 0;
    }

    /**
     * set the color for the border.
     */
    public void setColor(Color c)
    {
        color = ColorConverter.getIco24(c);
    }

    /**
     * set the shaddow property.
     */
    public void setHasShadowInternal(boolean shaddow)
    {
        bits = hasShadowMask.setBoolean(bits, shaddow);
    }

    /**
     * Sets the linestyle for this border.
     */
    public void setStyle(Border.LineStyle style)
    {
        bits = brcTypeMask.setValue(bits, style.getValue());
    }

    /**
     * Set the line width.
     *
     * @param width line width
     */
    public void setLineWidth(int width)
    {
        bits = lineWidthMask.setValue(bits, width);
    }

    /**
     * Set the spaces between the border line and the text.
     */
    public void setPadding(int padding)
    {
        // When suppressPadding is set the call is ignored and the stored padding stays unchanged.
        if (!suppressPadding)
        {
            bits = paddingMask.setValue(bits, padding);
        }
    }

    /**
     * Sets the reverse flag; the stored bit is inverted.
     */
    public void setReverse(boolean reverse)
    {
        bits = reverseMask.setBoolean(bits, !reverse);
    }


    /**
     * Serializes the record into the byte array at the given offset.
     *
     * @param b      target array
     * @param offset offset in the array
     */
    public void serialize2K3(byte[] b, int offset)
    {
        int brcType = brcTypeMask.getValue(bits);

        // The reverse bit is only written when it is set and the type is 11 to 19 or 24 and up;
        // for other types it is cleared.
        boolean reverse = (reverseMask.getValue(bits) != 0) &&
                          ((brcType >= 11 && brcType <= 19) || (brcType >= 24));

        // A local copy, so serializing never changes the record's own bits.
        int bits = this.bits;
        bits = reverseMask.setValue(bits, (reverse ? 1 : 0));

        // Set in the new values for the bit fields.
        ByteReader.putInt(b, offset, color);
        ByteReader.putInt(b, offset + 4, bits);
    }

    public void serialize97(byte[] b, int offset)
    {
        BiffBorder.serialize97(b,
                               offset,
                               getIco97(),
                               lineWidthMask.getValue(bits),
                               brcTypeMask.getValue(bits),
                               paddingMask.getValue(bits),
                               hasShadowMask.getValue(bits),
                               reverseMask.getValue(bits));
    }

    public int getSize()
    {
        // Always 8: 4 bytes of color plus 4 bytes of bits.
        return 8;
    }

    /**
     * Get a byte array representation of this object.
     *
     * @return byte array
     */
    public byte[] toByteArray()
    {
        byte[] ret = new byte[8];
        serialize2K3(ret, 0);
        return ret;
    }

    public int getIco24()
    {
        return color;
    }

    public int getIco97()
    {
        int ico97 = 0x0;
        // The "no color" value maps to 97 color index 0.
        if (color != 0xFF000000)
        {
            ico97 = ColorConverter.getIco97(ColorConverter.getColor(color));
        }
        return ico97;
    }

    /**
     * Returns true if this indicates an empty border; i.e. there is no visible line width.
     */
    public boolean isEmpty()
    {
        // Style, color and padding are ignored, so a styled border of width zero still counts as
        // empty.
        return getLineWidth() == 0;
    }
}
