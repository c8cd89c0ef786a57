package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Character Property Exception Page.
 */
class ChpxFormattedDiskPage extends FormattedDiskPage
{
    /**
     * A new page starts with all of SIZE free except the first four-byte position and the count
     * byte.
     */
    private int freeSpace = SIZE - 4 - 1;

    /**
     * Called when writing a new ChpxPage
     */
    ChpxFormattedDiskPage()
    {
    }

    /**
     * Called when reading in a pre-existing ChpxPage from a word document
     * @param stream the document stream
     * @param offset the position of the page in the stream
     * @throws IOException
     * @throws WriterException
     */
    ChpxFormattedDiskPage(InputStream stream, long offset)
            throws IOException, WriterException
    {
        super(stream, offset);
        // A page read from a file counts as full, so nothing more goes into it.
        freeSpace = 0;
    }

    /**
     * Add a new CHPX entry to the CHPX page. 
     * @param entry The new CHPX entry
     * @throws WriterException
     */
    void addEntry(ByteArrayEntry entry) throws WriterException
    {
        byte data[] = head.data;
        // The page buffer must be a whole page before any entry goes in.
        if (data.length < SIZE)
        {
            throw new WriterException("Error adding a format entry to CHPX: " +
                    "FKP not initialized");
        }

        /*
         * The FKP consists of:
         *   0*4 bytes                      start_CP .. the lowest CP for a char.
         *                                  property
         *   1*4 bytes                      start_CP    .
         *   :   :  :                       :        highest CP from store
         *   N*4 bytes                     limit_CP  highest CP from all stores
         *   (N+1)* 1 byte                  offset  CHPX offsets
         *  PAGE_SIZE - 1 byte              count with the number of offset/CHPX pairs
         * All these are relative to the start of the FKP page.
         * So the first offset starts directly after the limit_CP.
         */

        int count = UInt8.fromBytes(data,SIZE-1);

        // The new four-byte value goes where the offset bytes began, after count positions.
        int idxOffset = count * 4;
        int shift = count;

        // Move the offsets to make room for one more
        if (shift > 0)
        {
            // The count offset bytes move up four places to make room for the new value.
            System.arraycopy(data, idxOffset,
                             data, idxOffset + 4,
                             shift);
        }
        // Write the new offset in the previously empty slot
        Int32Value.putValue(data,idxOffset,entry.getValue());
        byte placedData[] = entry.getData();
        // An entry without data writes its value but leaves the count and the offset bytes
        // unchanged.
        if (placedData != null)
        {
            // Increment the count of properties
            UInt8.toBytes(data,SIZE-1,count + 1);

            // Position of the new entry's offset byte
            int dataIdxOffset = (idxOffset + 4 + shift);
            int freeOffset = 0;
            if (placedData.length != 0)
            {
                // The data goes at the top of the free space, just below earlier data; an odd
                // position moves down one byte because offsets are stored in words, and freeSpace
                // loses that byte.
                freeOffset = (count * 4) +
                        4 + shift + freeSpace - placedData.length;
                if (freeOffset % 2 == 1)
                {
                    --freeOffset;
                    --freeSpace;
                }
                System.arraycopy(placedData, 0, data, freeOffset,
                                 placedData.length);
            }
            // Offsets are stored in words (2 bytes)
            UInt8.toBytes(data, dataIdxOffset, freeOffset / 2);
        }
        // freeSpace shrinks by the entry's own size, which covers its position as well as its
        // data.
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

        return new CharacterRun2(
            getEntryData(index),
            0);
    }

    ByteArrayEntry createEntry(int index,int value) throws WriterException
    {
        return new CharacterRun2(getEntryData(index),value);
    }

    /**
     * Reads the CHPX bytes (count byte included) of the entry at the given index.
     * @param index the entry index
     * @return the CHPX bytes, or an empty array if the entry has none
     * @throws WriterException
     */
    protected byte[] getEntryData(int index) throws WriterException
    {
        // the offset specified in the FKP is stored as a count of WORDS
        // intead of the usual array of bytes
        int offset = 2 * getByte((getEntryCount() + 1) * 4 + index);

        // Offset 0 means the run has no properties.
        if (offset == 0)
        {
           return EMPTY;
        }

        // An offset that points into the positions or past the page is rejected.
        if ((offset < ((getEntryCount() + 1) * 4)) ||
              (offset >= SIZE))
        {
           throw new InternalException( "0104: CHPX SPRM Index is out of FKP range!" );
        }

        // The first byte is the grpprl length and is kept in the result, so the array is one byte
        // longer.
        int count = getByte(offset);
        byte[] prlBytes = new byte[1 + count];
        System.arraycopy(head.data, offset, prlBytes, 0, prlBytes.length);
        return prlBytes;
    }

    /**
     * The number of CHPX entries: the count kept in the page's last byte.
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
