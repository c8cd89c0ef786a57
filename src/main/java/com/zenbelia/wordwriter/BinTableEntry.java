package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A BinTable entry is a character file offset, and an offset into the file
 * where the FKP is stored.
 *
 */
class BinTableEntry extends OrderedEntry implements SerializablePlexNode
{

    static final int ENTRY_SIZE = 4;
    /**
     * Offset into stream where this entry's FKP data resides.
     */
    protected long fileOffset = 0;

    /**
     * Returns the FC and the file offset of this entry as hex text.
     */
    public String toHexString()
    {
        StringBuffer buf = new StringBuffer("Bin Table Entry: ");
        buf.append("FC: ");
        buf.append(Integer.toHexString(getValue()));
        buf.append("Offset: ");
        buf.append(Long.toHexString(getFileOffset()));
        return buf.toString();
    }

    /**
     * Returns the file Offset as a long.
     */
    long getFileOffset()
    {
        return fileOffset;
    }

    /**
     * Sets the file offset as a long
     */
    void setFileOffset(long fileOffset)
    {
        this.fileOffset = fileOffset;
    }

    /**
     * Constructor.
     */
    BinTableEntry(long fileOffset, int fc)
    {
        super(fc);
        this.fileOffset = fileOffset;
    }

    /**
     * Returns the size of the binary table entry.
     */
    public int getSize()
    {
        return ENTRY_SIZE;
    }

    /**
     * Reads the data from the binary table into the specified array at the
     * specified index.
     */
    public int read(byte[] array, int index)
    {
        // Pages are counted in 512-byte blocks: page 3 gives offset 1536.
        fileOffset = Int32Value.getValue(array, index) << 9; // multiply by block size
        return 4;
    }

    public int read(InputStream in) throws IOException
    {
        byte[] array = new byte[ENTRY_SIZE];
        // A short read leaves the remaining bytes zero.
        in.read(array);
        return read(array, 0);
    }

    public void write(byte[] array, int index)
    {
        // Bits of the offset below 512 are dropped when written, so offsets are expected on page
        // boundaries.
        Int32Value.putValue(array, index, (int) (fileOffset >> 9));
    }

    public void write(OutputStream out) throws IOException
    {
        byte[] array = new byte[ENTRY_SIZE];
        write(array, 0);
        out.write(array);
    }
}
