package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

class PapxPage extends FormattedDiskPage
{
    /**
     * A page read from a stream sets this to 0, so it reports no room for new entries.
     */
    private int freeSpace = SIZE - 4 - 3;

    /**
     * Called when writing a new PapxPage
     */
    PapxPage()
    {
    }

    /**
     * Populates this with an existing PapxFile formatted page
     * @param stream the document stream
     * @param offset the position of the page in the stream
     * @throws IOException
     * @throws WriterException
     */
    PapxPage(InputStream stream, long offset)
            throws IOException, WriterException
    {
        super(stream, offset);
        freeSpace = 0;
    }

    /**
     * Add a new PAPX entry to the PAPX page.
     * @param entry the new PAPX entry
     * @throws WriterException
     */
    void addEntry(ByteArrayEntry entry) throws WriterException
    {
        byte data[] = head.data;
        // head.data must hold a full page, because the count is read from its last byte.
        if (data.length < SIZE)
        {
            throw new InternalException("0105: Error adding a format entry to PAPX: " +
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

        int count = UInt8.fromBytes(data,SIZE-1);

        // The FCs of the current count entries end here, at the old limit slot.
        int idxOffset = count * 4;
        int shift = count * 13;

        // Move the offsets (limit_cp) to make room for one more
        if (shift > 0)
        {
            // Moves count*13 bytes from the old limit slot up by 4, which opens a slot for the new
            // FC.
            System.arraycopy(data,idxOffset,
                             data,idxOffset + 4,
                             shift);
        }
        // Write the new offset in the previously empty slot
        Int32Value.putValue(data,idxOffset,entry.getValue());
        byte placedData[] = entry.getData();
        byte placedBx[] = ((BxStructRecord)entry).getBxData();
        // End markers built by PapxPlexBuilder.createEntry have null data. They write only an FC
        // and leave the count unchanged.
        if (placedData != null)
        {
            // Increment the count of properties
            UInt8.toBytes(data,SIZE-1,count + 1);

            // The BX slot for the new entry comes after count+1 FCs and count BXs. For example,
            // count 2 gives 12+26 = 38.
            int dataIdxOffset = (idxOffset + 4 + shift);
            int freeOffset = 0;
            int offset = 0;
            if (placedData.length != 0)
            {
                freeOffset = (count * 4) +
                                4 + shift + freeSpace - placedData.length;
                // The BX stores a word offset, so the data has to start on an even byte.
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
                    // After the decrement freeOffset is odd, so offset is the even byte just below
                    // the data.
                    offset = freeOffset - 1;
                    freeSpace -= 2;
                }
                System.arraycopy(placedData, 0, data, freeOffset,
                                 placedData.length);
            }
            System.arraycopy(placedBx, 0, data, dataIdxOffset + 1,
                             placedBx.length);

            // The offset is stored in words and stays 0 when there is no data.
            UInt8.toBytes(data, dataIdxOffset, offset / 2);
        }
        // Every entry is charged its full size, including end markers.
        freeSpace -= entry.getSize();
    }

    /**
     * Returns property entry located at given index
     * @param i the position to look up
     * @return the property entry
     */
    ByteArrayEntry getEntry(int i) throws WriterException
    {
        int index = findIndexForFc(i);

        return new BxStructRecord(
            getEntryData(index),
            0,
            readBx(index));
    }

    ByteArrayEntry createEntry(int index,int value) throws WriterException
    {
        return new BxStructRecord(getEntryData(index),value,readBx(index));
    }

    /**
     * Get the BX at the specified index
     * @param index index of desired BX
     * @return the 12 byte Bx
     * @throws WriterException
     */
    private byte []  readBx(int index) throws WriterException
    {
        int bxStart = (getEntryCount() + 1) * 4 +
            index * 13;

        // The first BX byte is the grpprl word offset, so only the 12 bytes after it are returned.
        byte bx[] = new byte[12];

        System.arraycopy(head.data,bxStart + 1,bx,0,bx.length);
        return bx;
    }

    /**
     * Reads the PAPX bytes of the entry at the given index.
     * @param index the entry index
     * @return the PAPX bytes
     * @throws WriterException
     */
    protected byte[] getEntryData(int index) throws WriterException
    {
        // the offset specified in the FKP is stored as a count of WORDS
        // intead of the usual array of bytes

        int papxStart = 2 * getByte((getEntryCount() + 1) * 4 +
            index * 13);

        int count = 2 * getByte(papxStart);

        int textOfStart = papxStart;
        if (count == 0)
        {
            count = 2 * getByte(papxStart + 1);
            // Even length: a zero pad, then the count byte. The returned bytes start at the count
            // byte.
            ++textOfStart;
        }
        else
        {
            // Odd length: a count of 3 words gives 6-1 = 5 bytes.
            --count;
        }

        // The byte array is the count scaled by 2 (convert to bytes rather than words)
        // plus 1 (to include the count byte itself)
        byte[] prlBytes = new byte[count + 1];
        System.arraycopy(head.data, textOfStart, prlBytes, 0, prlBytes.length);
        return prlBytes;
    }

    /**
     * The number of PAPX entries: the count kept in the page's last byte.
     */
    int getEntryCount() throws WriterException
    {
        return getCount();
    }

    /**
     * Returns the number of bytes left in the FKP that can be written
     * @return the free space in bytes
     */
    int getFreeSpace() throws WriterException
    {
        return freeSpace;
    }
}
