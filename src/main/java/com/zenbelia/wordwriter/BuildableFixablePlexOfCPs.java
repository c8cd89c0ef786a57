package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is the same as FixablePlexOfCPs, but has methods to build,
 * delete and reorder the entries of a plex of CPs and their associate structures. The
 * main challenge is to keep the positions in the plex correctly updated.
 *
 */
class BuildableFixablePlexOfCPs extends FixablePlexOfCPs
{

    int originalSize = 0;
    ArrayList appended = null;
    int deletedCount = 0;
    boolean modified = false;
    /**
     * When set, the range bounds are shifted by one CP during extraction.
     */
    boolean shifted = false;

    /**
     * originalSize keeps the record size as read; cpCount is derived from it and never includes
     * appended entries.
     */
    protected BuildableFixablePlexOfCPs(int size, int dataSize, boolean shift)
    {
        super(size, dataSize);
        shifted = shift;
        originalSize = size;
        super.dataSize = dataSize;
        appended = new ArrayList();
    }

    BuildableFixablePlexOfCPs(long size, int dataSize, InputStream in,
            long offset, boolean shift) throws WriterException, IOException
    {
        super((int) size, dataSize, in, offset);
        shifted = shift;
        originalSize = (int) size;
        super.dataSize = dataSize;
        appended = new ArrayList();
    }

    /**
     * Returns the name of the plex fragment (as kept in dtypes only)
     */
    public String getRecordName()
    {
        return "BuildableFixablePLexOfCPs";
    }

    /**
     * Returns the number of CPs in the plex
     */
    public int getNumCPs() throws WriterException
    {
        if (cpCount > 0 || appended.size() > 0)
        {
            // The stored count adds the trailing CP and appended entries and subtracts those
            // marked deleted.
            return 1 + cpCount + appended.size() - deletedCount;
        } else
        {
            return 0;
        }
    }

    /**
     * Returns the Character Position at the specified index.
     */
    public int getCP(int index) throws WriterException
    {
        if (index < (cpCount + 1))
        {
            return super.getCP(index);
        } else if (index < (1 + cpCount + appended.size()))
        {
            // Appended entries are indexed after the trailing CP: index cpCount+1 maps to appended
            // entry 0.
            PlexEntry entry = (PlexEntry) appended.get(index - 1 - cpCount);
            return entry.cp;
        } else
        {
            throw new InternalException(
                    ErrorMessages.CP_Ixdex_Invalid_or_Record_Corrupted,
                    new String[] {getRecordName(), "getCP"});
        }
    }

    /**
     * Returns the data at the specified index.
     */
    public byte[] getData(int index) throws WriterException
    {
        // The trailing CP at index cpCount has no data slot.
        if (index == cpCount)
        {
            throw new InternalException(
                    ErrorMessages.CP_Ixdex_Invalid_or_Record_Corrupted,
                    new String[] {getRecordName(), "getData, 1"});
        } else if (index < cpCount)
        {
            byte[] data = new byte[dataSize];
            int fc = (cpCount + 1) * 4 + index * dataSize;
            System.arraycopy(head.data, fc, data, 0, dataSize);
            return data;
        } else if (index < (1 + cpCount + appended.size()))
        {
            PlexEntry entry = (PlexEntry) appended.get(index - 1 - cpCount);
            return entry.data;
        } else
        {
            throw new InternalException(
                    ErrorMessages.CP_Ixdex_Invalid_or_Record_Corrupted,
                    new String[] {getRecordName(), "getData, 2"});
        }
    }

    /**
     * Sets the specified CP index element.
     */
    public void setCP(int index, int value) throws WriterException
    {
        if (index < (1 + cpCount))
        {
            super.setCP(index, value);
        } else if (index < (1 + cpCount + appended.size()))
        {
            PlexEntry entry = (PlexEntry) appended.get(index - 1 - cpCount);
            entry.cp = value;
        } else
        {
            throw new InternalException(
                    ErrorMessages.CP_Ixdex_Invalid_or_Record_Corrupted,
                    new String[] {getRecordName(), "setCP"});
        }
    }

    /**
     * Adds an entry to end of the list of entries.
     */
    void addEntry(PlexEntry entry)
    {
        appended.add(entry);
        modified = true;
    }

    // Deletes a cp entry from the array
    void deleteCP(int index) throws WriterException
    {

        // 0x7fffffff marks a deleted CP; it stays in the array until writePlex skips it.
        setCP(index, 0x7fffffff);
        deletedCount++;
        modified = true;
    }

    /**
     * Extracts the CPs inside the given character range, marks them as deleted
     * and returns them relative to the start of the range.
     */
    Patch[] extractRange(int firstCharPos, int lastCharPos)
            throws WriterException
    {
        // First check if we have any field placements at all:
        if (cpCount == 0)
        {
            // Returns null, not an empty array, when the plex has no CPs.
            return null;
        }
        // check if it a plexfield, which has a base offset,
        // so shift range start and end by that offset
        int baseOffset = 0;
        if (this instanceof BuildableFieldPlex)
        {
            BuildableFieldPlex fieldPlexOnArray = (BuildableFieldPlex) this;
            baseOffset = fieldPlexOnArray.getBaseOffset();
        }

        ArrayList list = new ArrayList();
        int dindex = 0;
        int cur = 0;
        // Find first index of data in to extract
        // adjusted by base offset:
        int start = 0;
        int end = 0;
        // A shifted plex stores CPs one position later, so both bounds move up by one.
        if (shifted)
        {
            start = firstCharPos - baseOffset + 1;
            end = lastCharPos - baseOffset + 1;
        } else
        {
            start = firstCharPos - baseOffset;
            end = lastCharPos - baseOffset;
        }
        // find first CP to extract from this PLEX type:
        for (cur = 0; cur < (1 + cpCount)
                && (getCP(cur) < start || getCP(cur) == 0x7fffffff); cur++)
        {
        }
        // Only CPs below end are taken, so end is exclusive; deleted markers are passed over
        // without ending the scan.
        for (; cur < cpCount
                && (getCP(cur) < end || getCP(cur) == 0x7fffffff); cur++)
        {
            if (getCP(cur) != 0x7fffffff)
            {
                // The CP is returned relative to firstCharPos once the base offset is added back.
                Patch pair = new Patch(getCP(cur) + baseOffset
                        - firstCharPos, getData(cur));
                list.add(pair);
                deleteCP(cur);
            }
        }

        Patch array[] = new Patch[list.size()];
        dindex = 0;
        // Write collected CP / Field code data to array of CPDataPairs:
        for (Iterator it = list.iterator(); it.hasNext();)
        {

            array[dindex++] = (Patch) it.next();

        }
        return array;
    }

    /**
     * Increments the CP at the specified index by the specified delta value.
     *
     * @param index The index of the CP to be incremented.
     * @param delta The amount to adjust the CP by.
     *
     * @return The new CP position.
     *
     * @throws WriterException
     */
    public int incrementCP(int index, int delta) throws WriterException
    {
        if (index < 0 || index >= (cpCount + 1 + appended.size()))
        {
            throw new InternalException(
                    ErrorMessages.CP_Ixdex_Invalid_or_Record_Corrupted,
                    new String[] {getRecordName(), "incrementCP"});
        }
        // Appended entries can also be incremented, as the index bound includes them.
        int cp = getCP(index);
        cp += delta;
        setCP(index, cp);
        return cp;
    }

    // Reworks CP positions after an adjustment to the offsets in the main
    // document.
    void adjustPositions(CpMapper map, int startCPos, int endCPos)
            throws WriterException
    {
        int e = getNumCPs();
        if (e == 0)
        {
            return;
        }
        // First readjust the CPs from the main array (xplex)
        for (int i = 0; i < (1 + cpCount); i++)
        {
            // skip deleted CPs
            if (getCP(i) == 0x7fffffff)
            {
                continue;
            }

            // Each CP is mapped in absolute terms (plus startCPos), then shifted by the mapped
            // value minus endCPos.
            int start = getCP(i);
            int newStart = map.getCpAdjustment(start + startCPos);
            incrementCP(i, newStart - endCPos); // adust via increment only

        }
        // Second, also update the appended entries
        for (int i = 0; i < appended.size(); i++)
        {
            PlexEntry placement = (PlexEntry) appended.get(i);
            // Appended entries are mapped from their originalCp, not their current CP.
            int adjustedOldCP = startCPos + placement.originalCp;
            int newCPPos = map.getCpAdjustment(adjustedOldCP);
            incrementCP(i + 1 + cpCount, newCPPos - endCPos);
        }
    }

    public int getRecSize()
    {
        // One 4-byte CP and one data item per live entry, plus the trailing CP: 3 live entries
        // with 2-byte data make 22 bytes.
        int nSize = cpCount + appended.size() - deletedCount;
        return nSize * (4 + dataSize) + 4;
    }

    public int getOriginalSize()
    {
        return originalSize;
    }

    ChainedBuffer toRecord() throws WriterException
    {

        if (getNumCPs() == 0)
        {
            return null;
        }
        if (modified == false)
        {
            // An unchanged plex returns its own buffer instead of a rebuilt copy.
            return this;
        }
        int dataSize = getRecSize();
        ChainedBuffer buf = new ChainedBuffer(dataSize);
        BufferNode start = buf.head;
        start.size = writePlex(start.data, 0);
        return buf;
    }

    // Writes out the plex to the location offset, returning the length
    // occupied
    int writePlex(byte array[], int offset) throws WriterException
    {
        int curArrayCP = 0;
        int curAppendedIndex = 0;
        int sizeUsed = 0;
        // Initialize counters
        int curCPOffset = offset;
        // Data items start after all live CPs, counted by getNumCPs including the trailing CP.
        int curDataOffset = curCPOffset + getNumCPs() * 4;
        // Initialize some things for efficient processing of the merge
        boolean noMoreArrayCPs = cpCount == 0;
        boolean noMoreAppendedCPs = false;
        if (appended.size() == 0)
        {
            noMoreAppendedCPs = true;
        }
        while ((noMoreArrayCPs == false) || (noMoreAppendedCPs == false))
        {
            // Get current Array and CP. Note we need this in all cases
            int cp = getCP(curArrayCP);
            // The check order matters: deleted CPs must be skipped before any comparison with
            // appended CPs.
            if ((noMoreArrayCPs == false) && (cp == 0x7fffffff)) // Check for
            // deleted
            // CP
            {
                // and skip
                // if it
                // exists.
                curArrayCP++;
            }
            // check if we need to merge an appended one
            // this is when: array is run out, or
            // the next item on the array is more than the next appended item,
            // but not deleted (0x7fffffff)
            else if ((noMoreArrayCPs == false)
                    && ((noMoreAppendedCPs == true) || (cp < getCP(1 + cpCount
                            + curAppendedIndex))))
            {
                sizeUsed += (4 + dataSize);
                int i = curArrayCP;
                curArrayCP++;
                Int32Value.putValue(array, curCPOffset, getCP(i));
                byte d[] = getData(i);
                System.arraycopy(d, 0, array, curDataOffset, dataSize);
                curCPOffset += 4;
                curDataOffset += dataSize;
            } else
            { // Merging an appended object
                int i = 1 + cpCount + curAppendedIndex;
                curAppendedIndex++;
                sizeUsed += (4 + dataSize);
                Int32Value.putValue(array, curCPOffset, getCP(i));
                byte d[] = getData(i);
                System.arraycopy(d, 0, array, curDataOffset, dataSize);
                curCPOffset += 4;
                curDataOffset += dataSize;
                if (curAppendedIndex == appended.size())
                {
                    noMoreAppendedCPs = true;
                    // The index is stepped back so that getCP for the last appended entry stays in
                    // range after the list is used up.
                    curAppendedIndex--;
                }
            }
            if (curArrayCP == cpCount && !noMoreArrayCPs)
            {
                noMoreArrayCPs = true;
                // Same step back for the array side, so getCP(curArrayCP) stays valid.
                curArrayCP--;
            }
        }
        // Write the final CP of the array
        Int32Value.putValue(array, curCPOffset, getCP(cpCount));
        sizeUsed += 4;
        return sizeUsed;
    }

}
