package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Contains a single record for each section.
 */
class SepxRecordTable extends StreamRecordTable
{
    private long[] sepxOffsets;

    /**
     * Constructs and initializes the SepxRecordTable. After all the entries
     * are read into the table, the {@code getSepxOffset()} method can be used
     * to retrieve each SEP in the document.
     * @param offset The position offset in bytes where the SepxRecordTable will
     * get its data.
     * @param stream The document stream.
     * @param length The length of the SepxRecordTable.
     * @throws DocException
     * @throws IOException
     */
    public SepxRecordTable(long offset, InputStream stream, long length)
            throws DocException, IOException
    {
        super(offset, 12, stream,
                length, true);

        sepxOffsets = new long[count];
        // Include the lowest cp
        int dataOffset = 4 * (count + 1) +
                2;
        for (int i = 0; i < count; ++i)
        {
            sepxOffsets[i] = readOffset(dataOffset);

            dataOffset += 12;
        }
    }

    /**
     * Returns the offset to the SEP data for section {@code index} in the
     * raw document stream.
     * @param index the section index
     * @return the offset of the section's SEP data
     * @throws DocException if the index is out of range
     */
    public long getSepxOffset(int index) throws DocException
    {
        if (index < 0 || index >= sepxOffsets.length)
        {
            throw new DocException("WordRecordSED: getSEPX -- index out of range");
        }
        return sepxOffsets[index];
    }
}
