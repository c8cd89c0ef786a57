package com.zenbelia.wordwriter;

/**
 * A 512-byte formatted disk page read from a byte array: the run FCs start the page and the run
 * count is its last byte. Run i covers the FCs from readFcStart(i) to readFcEnd(i).
 */
abstract class FormattedDiskPage2
{
    protected byte[] bytes;
    protected int count;
    protected int offset;

    /**
     * A page that is built rather than read.
     */
    FormattedDiskPage2()
    {
    }

    /**
     * The page at offset in bytes.
     */
    FormattedDiskPage2(byte[] bytes, int offset)
    {
        // Byte 511 is the last byte of the 512-byte page that begins at offset.
        this.count = UInt8.getValue(bytes, offset + 511);
        this.bytes = bytes;
        this.offset = offset;
    }

    protected int readFcStart(int index)
    {
        return Int32Value.getValue(bytes, offset + index * 4);
    }

    protected int readFcEnd(int index)
    {
        // The end of run i is the start of run i + 1, so the valid runs are 0 to count - 1.
        return Int32Value.getValue(bytes, offset + (index + 1) * 4);
    }
}
