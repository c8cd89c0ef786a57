package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Contains a single record for each section.
 */
class DataPlexEntry extends BuildableFixablePlexOfCPs
{
    private long[] sepxOffsets;

    /**
     * Constructs and initializes the DataPlexEntry. After all the entries
     * are read into the table, the {@code getSepxOffset()} method can be used
     * to retrieve each SEP in the document.
     * @param length The length of the DataPlexEntry.
     * @param stream The document stream.
     * @param offset The position offset in bytes where the DataPlexEntry will
     * get its data.
     * @throws WriterException
     * @throws IOException
     */
    public DataPlexEntry(long length, InputStream stream, long offset)
            throws WriterException, IOException
    {
        // 12 is the step between the records read below.
        super(length, 12, stream,
                offset, true);

        sepxOffsets = new long[cpCount];
        // Include the lowest cp
        int dataOffset = 4 * (cpCount + 1) +
                2;
        for (int i = 0; i < cpCount; ++i)
        {
            sepxOffsets[i] = getInt32(dataOffset);

            dataOffset += 12;
        }
    }

    /**
     * Returns the offset to the SEP data for section {@code index} in the
     * raw document stream.
     * @param index the section index
     * @return the offset of the section's SEP data
     * @throws WriterException if the index is out of range
     */
    public long getSepxOffset(int index) throws WriterException
    {
        // Valid indexes run from 0 to cpCount - 1.
        if (index < 0 || index >= sepxOffsets.length)
        {
            throw new WriterException("WordRecordSED: getSEPX -- index out of range");
        }
        return sepxOffsets[index];
    }
}
