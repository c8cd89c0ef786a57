package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>Represents a Piece Descriptor (aka PCD) from the Clx Data structure in the
 * Table stream. Each PCD describes a piece of the document that represents a
 * run of text in the document.</p>
 *
 */
class PieceDescriptor extends PlexNode implements SerializablePlexNode
{

    public static final int SIZE = 8;
    /**
     * The 2-byte flags field at the start of the descriptor.
     **/
    private int flags = 0;
    /**
     * The 4-byte file offset of the text described by this piece descriptor.
     * NOTE: the 0x40000000 bit indicates whether ASCII or Unicode. If
     * this bit is 0, then it is Unicode and the offset is stored as is,
     * otherwise, it is ASCII and the offset is stored doubled.
     */
    private int fileOffset;
    /**
     * The 2-byte Prm field at the end of the descriptor.
     */
    private int sprm = 0;
    private boolean replacing = false;

    /**
     * Default constructor.
     */
    public PieceDescriptor()
    {
    }

    /**
     * Constructor. parameter cp Character position of first cp in this piece.
     * parameter length The number of cps in this piece. parameter unicode True
     * if the piece represents Unicode text. parameter fileOffset NOT the
     * fileOffset as described in the spec, still uncorrected for Unicode
     * parameter aFlags the flags field. parameter aSprm the Prm field.
     */
    public PieceDescriptor(int cp, int length, boolean unicode, int offset,
            int aflags, int aSprm)
    {
        super(cp, length);
        flags = aflags;
        fileOffset = offset;
        sprm = aSprm;
        // setUnicode runs after the offset is stored, so a non-Unicode piece gets its offset
        // doubled and its flag bit set here.
        setUnicode(unicode);
    }

    /**
     * Constructor. parameter cp Character position of first cp in this piece.
     * parameter length The number of cps in this piece. parameter unicode True
     * if the piece represents Unicode text. parameter fileOffset __NOT__ the
     * fileOffset as described in the spec, it has to be the real offset
     * relative to the start of plc Allows for offset to be interpreted
     * according to the Unicode/Ascii flag
     */
    public PieceDescriptor(int cp, int length, boolean unicode, int offset)
    {
        super(cp, length);
        fileOffset = offset;
        setUnicode(unicode);
        // Only this constructor marks the piece as replacing a field.
        replacing = true;
    }

    public boolean isReplacingField()
    {
        return replacing;
    }

    /**
     * Returns the size of the PieceDescriptor structure.
     */
    public int getSize()
    {
        return SIZE;
    }

    /**
     * Reads the data in the specified array into the given piece descriptor.
     *
     * @param array The data to parse into the Piece Descriptor.
     * @param index The offset to start reading data for this structure from.
     *
     * @return The number of bytes read in 
     */
    public int read(byte[] array, int index)
    {
        int offset = index;
        // Layout: 2-byte flags, 4-byte offset, 2-byte Prm, 8 bytes in all.
        flags = UInt16.getValue(array, offset);
        offset += 2;
        fileOffset = Int32Value.getValue(array, offset);
        offset += 4;
        sprm = UInt16.getValue(array, offset);
        offset += 2;
        return (offset - index);
    }

    public int read(InputStream in) throws IOException
    {
        byte[] array = new byte[SIZE];
        // A single read may return fewer than 8 bytes; the rest of the array then stays zero.
        in.read(array);
        return read(array, 0);
    }

    /**
     * Writes the piece descriptor out to the specified array at the given offset.
     *
     * @param array The array to write data to.
     * @param index The index within the array to start writing this structure.
     */
    public void write(byte[] array, int index)
    {
        int offset = index;
        UInt16.putValue(array, offset, flags);
        offset += 2;
        Int32Value.putValue(array, offset, fileOffset);
        offset += 4;
        UInt16.putValue(array, offset, sprm);
    }

    public void write(OutputStream out) throws IOException
    {
        byte[] array = new byte[SIZE];
        write(array, 0);
        out.write(array);
    }

    /**
     * @return String representation of this piece including the
     * charposition, file offset and unicode.
     */
    public String toHexString()
    {
        StringBuffer buf = new StringBuffer("Piece Descriptor: ");
        buf.append("CP: 0x");
        buf.append(Integer.toHexString(cp));
        buf.append("\tOffset: 0x");
        buf.append(Integer.toHexString(getFileOffset()));
        if (isUnicode())
        {
            buf.append("\tUnicode");
        } else
        {
            buf.append("\tASCII");
        }
        return buf.toString();
    }

    /**
     * Gets the File offset as it needs to be written correctly
     */
    int getFileOffset()
    {
        // Bit 0x40000000 clear means a Unicode offset, stored unchanged; set means the offset is
        // stored doubled.
        if ((fileOffset & 0x40000000) == 0)
        {
            // its unicode - return itself
            return fileOffset;
        } else
        {
            // its ascii - return halved, masked:
            return (fileOffset & 0x2fffffff) >> 1;

        }
    }

    /**
     * Sets the file offset. This will have to be in the Unicode form, as we
     * don't know until we try writing whether it is ascii or unicode
     */
    void setFileOffset(int offset)
    {
        // clear the bit, and write the new offset
        if (isUnicode())
        {
            fileOffset = offset & 0x2fffffff;
        } else
        {
            // it is actually ascii, and its halved
            fileOffset = (offset & 0x1fffffff) << 1;
            // set the appropriate bit
            fileOffset = fileOffset | 0x40000000;

        }
    }

    void advanceOffset(int advance)
    {
        // Adds twice the advance, which matches the doubled storage of non-Unicode offsets.
        fileOffset += advance << 1;
    }

    /**
     * Gets whether this is a Unicode piece.
     */
    boolean isUnicode()
    {
        return (fileOffset & 0x40000000) == 0;
    }

    /**
     * Sets the unicode flag.
     *
     * @param unicode TRUE sets a unicode piece, FALSE otherwise.
     */
    void setUnicode(boolean unicode)
    {
        // Acts only when the requested mode differs from the current bit.
        if (isUnicode() ^ unicode) // check if to do anything
        // It's a difference
        {
            if (unicode)
            {
                // clear the ascii bit
                fileOffset = fileOffset & 0xbfffffff;
                // Going to Unicode clears the flag and halves the offset, undoing the doubling.
                fileOffset = fileOffset >> 1;

            } else
            {
                fileOffset = fileOffset << 1;
                fileOffset = fileOffset | 0x40000000;
            }

        }

    }

    int getFlags()
    {
        return flags;
    }

    void setFlags(int newflags)
    {
        flags = newflags;
    }

    int getSprm()
    {
        return sprm;
    }

    void setSprm(int newsprm)
    {
        sprm = newsprm;
    }

}
