package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class reads a chunk of data from the file or buffer. The chunk is
 * formatted as
 *
 * CP_array.size + 1 CP (int) positions. datasize * CP_array.size data size
 * bytes. Examples of this are the PLCFSRMGrpPrl, PlcfSed, etc. The difference
 * with "PlexOnByteArrays" is that this one can be rearranged and adjusted after
 * construction, and can hold entries not present in the file
 *
 */
class FixablePlexOfCPs extends ChainedBuffer implements CPPlex
{

    /**
     * The number of Character Positions in the Plex object.
     */
    protected int cpCount = 0;
    /**
     * The distance in bytes from the document start.
     */
    protected long recordOffset = 0;

    /**
     * Size of one element of data, e.g. SED (12)
     */
    protected int dataSize;

    protected FixablePlexOfCPs(int size, int aDataSize)
    {
        super(size);
        dataSize = aDataSize;
        // n entries need (n+1) CPs and n data items: size 4 + n*(4+dataSize).
        cpCount = (size - 4) / (4 + aDataSize);
    }

    FixablePlexOfCPs(long size, int adataSize, InputStream in, long offset)
            throws WriterException, IOException
    {
        super((int) size, in, offset);
        dataSize = adataSize;
        cpCount = ((int) size - 4) / (4 + dataSize);
        recordOffset = offset;
    }

    /**
     * Returns the name of the Record
     */
    public String getRecordName()
    {
        return "FixablePlexOfCPs";
    }

    /**
     * Returns the distance in bytes in the file from the beginning of the
     * specified storage to the beginning of the record.
     */
    public long getRecordOffset()
    {
        return recordOffset;
    }

    /**
     * Returns the number of Character Positions (cp's).
     */
    public int getNumCPs() throws WriterException
    {
        if (cpCount > 0)
        {
            // Includes the trailing CP; an empty plex reports 0 rather than 1.
            return 1 + cpCount;
        } else
        {
            return 0;
        }
    }

    /**
     * Returns the Character position as an int at the specified index.
     */
    public int getCP(int index) throws WriterException
    {
        if ((index < 0) || (index >= (1 + cpCount)))
        {
            throw new InternalException(
                    ErrorMessages.CP_Ixdex_Invalid_or_Record_Corrupted,
                    new String[] {getRecordName(), "getCP"});
        }
        // CPs are stored as 4-byte values from the start of the buffer.
        return getInt32(index * 4);
    }

    /**
     * Returns the data as a byte array at the specified index.
     */
    public byte[] getData(int index) throws WriterException
    {
        // The trailing CP at index cpCount has no data.
        if ((index < 0) || (index >= cpCount))
        {
            throw new WriterException(getRecordName()
                    + " data index is invalid, or " + getRecordName()
                    + " is corrupted");
        }

        byte[] data = new byte[dataSize];
        System.arraycopy(head.data, (cpCount + 1) * 4 + index * dataSize,
                data, 0, dataSize);
        return data;
    }

    /**
     * Sets the specified CP index element.
     */
    public void setCP(int index, int value) throws WriterException
    {
        if ((index < 0) || (index >= (1 + cpCount)))
        {
            throw new InternalException(
                    ErrorMessages.CP_Ixdex_Invalid_or_Record_Corrupted,
                    new String[] {getRecordName(), "setCP"});
        }
        putInt32(index * 4, value);
    }

    // Reworks CP positions after adjustments in the main document.
    void adjustPositions(CpMapper map, int baseCPos, int endCPos)
            throws WriterException
    {
        // Unlike the subclass, nothing here skips deleted markers.
        int e = getNumCPs();
        // Readjust the CPs from the main array (xplex)
        for (int i = 0; i < e; i++)
        {
            int start = getCP(i);
            int newStart = map.getCpAdjustment(start + baseCPos);
            incrementCP(i, newStart - endCPos); // adust via increment only
        }

    }

    /**
     * Increments the CP at the specified index by the specified delta value.
     *
     * @param index The index of the CP to be incremented.
     * @param delta The amount to adjust the CP by.
     *
     * @throws WriterException
     */
    public int incrementCP(int index, int delta) throws WriterException
    {
        if (index < 0 || index >= (cpCount + 1))
        {
            throw new InternalException(
                    ErrorMessages.CP_Ixdex_Invalid_or_Record_Corrupted,
                    new String[] {getRecordName(), "incrementCP"});
        }
        int cp = getInt32(index * 4);
        cp += delta;
        putInt32(index * 4, cp);
        return cp;
    }
}
