package com.zenbelia.wordwriter;

/**
 * A bucket class holding a data array and index, in order to use collections.
 *
 */
abstract class ByteArrayEntry extends OrderedEntry
{

    private byte[] data = null;

    /**
     * Constructor.
     */
    protected ByteArrayEntry(byte[] pdata, int pos)
    {
        // The position is the sort key, so entries are ordered by position in sorted collections.
        super(pos);
        data = pdata;
    }

    /**
     * Returns a new ByteArrayEntry for the part of this entry starting at
     * the given offset.
     */
    abstract ByteArrayEntry slice(int start) throws WriterException;

    /**
     * Accessor function. Returns the wrapped array
     */
    byte[] getData()
    {
        return data;
    }

    /**
     * Returns the size of this entry in the FKP/WD Stream
     */
    abstract int getSize();
}
