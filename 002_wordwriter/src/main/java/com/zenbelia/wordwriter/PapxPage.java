package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

class PapxPage extends FormattedDiskPage
{
    private int freeSpace = PAGE_SIZE - 4 - 3;

    /**
     * Called when writing a new PapxPage
     * @throws DocException
     */
    PapxPage() throws DocException
    {
    }

    /**
     * Populates this with an existing PapxFile formatted page
     * @param stream the document stream
     * @param offset the position of the page in the stream
     * @throws IOException
     * @throws DocException
     */
    PapxPage(InputStream stream, long offset)
            throws IOException, DocException
    {
        super(stream, offset);
        freeSpace = 0;
    }

    /**
     * Add a new PAPX entry to the PAPX page.
     * @param entry the new PAPX entry
     * @throws DocException
     */
    void addEntry(PropertyEntry entry) throws DocException
    {
        byte data[] = head.data;
        if (data.length < PAGE_SIZE)
        {
            throw new DocFormatException("0105: Error adding a format entry to PAPX: " +
                    "FKP not initialized");
        }

        /*
         * The FKP consists of:
         *   0*4 bytes                      start_CP .. the lowest CP for a char.
         *                                  property
         *   1*4 bytes                      start_CP    .
         *   :   :  :                       :        highest CP from store
         *   N*4 bytes                     limit_CP  highest CP from all stores
         *   (N+1)* 13 bytes                offset  PAPX offsets
         *  PAGE_SIZE - 1 byte              count of offset/PAPX pair
         * All these are relative to the start of the FKP page.
         * So the first offset starts directly after the limit_CP.
         */

        int count = UInt8.fromBytes(data,PAGE_SIZE-1);

        int idxOffset = count * 4;
        int shift = count * 13;

        // Move the offsets (limit_cp) to make room for one more
        if (shift > 0)
        {
            System.arraycopy(data,idxOffset,
                             data,idxOffset + 4,
                             shift);
        }
        // Write the new offset in the previously empty slot
        UInt32.toBytes(data,idxOffset,entry.value);
        byte placedData[] = entry.data;
        byte placedBx[] = ((BxPapxEntry)entry).getBxBytes();
        if (placedData != null)
        {
            // Increment the count of properties
            UInt8.toBytes(data,PAGE_SIZE-1,count + 1);

            int dataIdxOffset = (idxOffset + 4 + shift);
            int freeOffset = 0;
            int offset = 0;
            if (placedData.length != 0)
            {
                freeOffset = (count * 4) +
                                4 + shift + freeSpace - placedData.length;
                if (freeOffset % 2 == 1)
                {
                    --freeOffset;
                    --freeSpace;
                }
                if ((placedData.length & 1) == 0)
                {
                    // If the placed data is even just do it
                    offset = freeOffset;
                }
                else
                {
                    // Otherwise we need to shift it back and waste some space
                    --freeOffset;
                    offset = freeOffset - 1;
                    freeSpace -= 2;
                }
                System.arraycopy(placedData, 0, data, freeOffset,
                                 placedData.length);
            }
            System.arraycopy(placedBx, 0, data, dataIdxOffset + 1,
                             placedBx.length);

            UInt8.toBytes(data, dataIdxOffset, offset / 2);
        }
        freeSpace -= entry.getSize();
    }

    /**
     * Returns property entry located at given index
     * @param i the position to look up
     * @return the property entry
     */
    PropertyEntry getEntry(int i) throws DocException
    {
        int index = findIndex(i);

        return new BxPapxEntry(
            readGrpprl(index),
            0,
            readBx(index));
    }

    PropertyEntry makeEntry(int index,int value) throws DocException
    {
        return new BxPapxEntry(readGrpprl(index),value,readBx(index));
    }

    /**
     * Get the BX at the specified index
     * @param index index of desired BX
     * @return the 12 byte Bx
     * @throws DocException
     */
    private byte []  readBx(int index) throws DocException
    {
        int bxStart = (getEntryCount() + 1) * 4 +
            index * 13;

        byte bx[] = new byte[12];

        System.arraycopy(head.data,bxStart + 1,bx,0,bx.length);
        return bx;
    }

    /**
     * Reads the PAPX bytes of the entry at the given index.
     * @param index the entry index
     * @return the PAPX bytes
     * @throws DocException
     */
    protected byte[] readGrpprl(int index) throws DocException
    {
        // the offset specified in the FKP is stored as a count of WORDS
        // intead of the usual array of bytes

        int papxStart = 2 * readUInt8((getEntryCount() + 1) * 4 +
            index * 13);

        int count = 2 * readUInt8(papxStart);

        int textOfStart = papxStart;
        if (count == 0)
        {
            count = 2 * readUInt8(papxStart + 1);
            ++textOfStart;
        }
        else
        {
            --count;
        }

        // The byte array is the count scaled by 2 (convert to bytes rather than words)
        // plus 1 (to include the count byte itself)
        byte[] prlBytes = new byte[count + 1];
        System.arraycopy(head.data, textOfStart, prlBytes, 0, prlBytes.length);
        return prlBytes;
    }

    /**
     * Returns the number of bytes left in the FKP that can be written
     * @return the free space in bytes
     */
    int getFreeSpace() throws DocException
    {
        return freeSpace;
    }
}
