package com.zenbelia.wordwriter;

/**
 * Internal Class.
 * <p/>
 * Specifies the number of lines that a drop cap (in a paragraph) occupies.
 */
class DropCapSpec implements Cloneable
{
    private short value;
    /**
     * The low 3 bits are kept as they are; only bits 3 to 7 hold the line count, so at most 31
     * lines.
     */
    private static BitField2 reservedMask = new BitField2(0x07);
    private static BitField2 linesToDropMask = new BitField2(0xF8);

    public DropCapSpec()
    {
    }

    /**
     * Creates a new instance of DropCapSpec.
     */
    public DropCapSpec(byte[] array, int offset)
    {
        this(ByteReader.getShort(array, offset));
    }


    public DropCapSpec(short val)
    {
        value = val;
    }

    public short toShort()
    {
        return value;
    }

    public int getLinesToDrop()
    {
        return linesToDropMask.getValue(value);
    }

    /**
     * Sets the number of lines the drop cap occupies.
     */
    public void setLinesToDrop(int lines)
    {
        // Lines above 31 don't fit the 5-bit field.
        value = (short)linesToDropMask.setValue(value, lines);
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof DropCapSpec)
        {
            return ((DropCapSpec)obj).value == value;
        }
        return false;
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
