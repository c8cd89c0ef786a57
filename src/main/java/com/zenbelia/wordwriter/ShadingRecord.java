package com.zenbelia.wordwriter;

import java.awt.Color;

/**
 * Shading record holding the foreground color, which forms the pattern of
 * shading, the background color and the shading pattern.
 *
 * @see Shading
 */
class ShadingRecord extends ShadingModel
{
    /**
     * Amount of space this class takes up
     */
    public static final int SIZE = 10;

    /**
     * the foreground color
     */
    private int foregroundColor;

    /**
     * the background color
     */
    private int backgroundColor;

    /**
     * the shading pattern
     */
    private short pattern;

    /**
     * Blank constructor
     */
    public ShadingRecord()
    {
        // Both colors start as 0xFF000000, the no-color value; isEmpty masks off the top byte, so
        // this record counts as empty.
        foregroundColor = 0xFF000000;
        backgroundColor = 0xFF000000;
    }

    /**
     * new instance of Shading
     */
    public ShadingRecord(int foregroundColor,
                         int backgroundColor, int pattern)
    {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.pattern = (short)pattern;
    }

    /*
    *    Constructor reads in from byte array
    */
    public ShadingRecord(byte[] data, int offset)
    {
        // The layout is foreground int, background int, pattern short, 10 bytes in all, matching
        // SIZE.
        foregroundColor = ByteReader.getInt(data, offset);
        offset += 4;
        backgroundColor = ByteReader.getInt(data, offset);
        offset += 4;
        pattern = ByteReader.getShort(data, offset);
    }

    /**
     * Reads the Word 97 form (SHD80): foreground and background palette indexes and the pattern.
     */
    public static ShadingRecord from97Bytes(byte[] data, int offset)
    {
        int shd80 = ByteReader.getShort(data, offset) & 0xFFFF;
        return new ShadingRecord(ColorConverter.getIco24(ColorConverter.get97Color(shd80 & 0x1F)),
                ColorConverter.getIco24(ColorConverter.get97Color((shd80 >> 5) & 0x1F)), shd80 >> 10);
    }

    public int getSize()
    {
        return SIZE;
    }

    public void serialize2K3(byte[] b, int offset)
    {
        ByteReader.putInt(b, offset, foregroundColor);
        offset += 4;
        ByteReader.putInt(b, offset, backgroundColor);
        offset += 4;
        ByteReader.putShort(b, offset, pattern);
    }

    public void serialize97(byte[] b, int offset)
    {
        // The 97 form stores colors as palette indexes, so 24-bit colors lose precision when
        // converted.
        BorderRecord97 record = new BorderRecord97(
                ColorConverter.getIco97(ColorConverter.getColor(foregroundColor)),
                ColorConverter.getIco97(ColorConverter.getColor(backgroundColor)),
                pattern);
        record.serialize97(b, offset);
    }

    public Color getBackgroundColor()
    {
        return ColorConverter.getColor(backgroundColor);
    }

    public Color getForegroundColor()
    {
        return ColorConverter.getColor(foregroundColor);
    }

    public Shading.ShadingPattern getPattern()
    {
        return Shading.ShadingPattern.findByValue(pattern & 0xFFFF);
    }

    public void setBackgroundColor(Color bgColor)
    {
        backgroundColor = ColorConverter.getIco24(bgColor);
    }


    public void setForegroundColor(Color fgColor)
    {
        foregroundColor = ColorConverter.getIco24(fgColor);
    }

    public void setPattern(Shading.ShadingPattern pat)
    {
        pattern = (short)pat.getValue();
    }

    public boolean isEmpty()
    {
        // The top byte of each color is masked off, so no-color (0xFF000000) and black (0) both
        // count as empty.
        return (foregroundColor & 0x00FFFFFF) == 0 &&
               (backgroundColor & 0x00FFFFFF) == 0 &&
               pattern == 0;
    }
}
