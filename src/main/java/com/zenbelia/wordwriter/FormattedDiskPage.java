package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**   This class contains commonalities of buildable and not
 *  buildable FKPs. It provides access to the file character positions
 *  stored at the start of the page and a lookup of the index for an FC.
 */
abstract class FormattedDiskPage extends ChainedBuffer
{

    /**   An empty byte array.
     */

    protected static final byte[] EMPTY = new byte[0];
    /**   Size of the fkp by default is 512
     */
    public static int SIZE = 512;

    /**   Constructor.
     */
    public FormattedDiskPage()
    {
        super(SIZE);
        // A new page has its full 512-byte size from the start.
        head.size = SIZE;
    }

    /**   Reads an FKP of SIZE bytes from the input stream at the given offset.
     */
    FormattedDiskPage(InputStream in, long fileOffset) throws IOException,
            WriterException
    {
        super(SIZE, in, fileOffset);
    }

    /**   Gets the "count" field of the FKP, stored in its last byte.
     */
    int getCount() throws WriterException
    {
        // The count is kept in the last byte of the 512-byte page.
        return getByte(SIZE - 1);
    }

    /**   Looks up the ith entry on this fkp.
     */

    abstract ByteArrayEntry getEntry(int i) throws WriterException;

    /** Creates a new entry for this fkp, using file offsets relative to the
     *  fkp start.
     */
    abstract ByteArrayEntry createEntry(int fcOffSet, int textEnd)
            throws WriterException;

    /**   Adds a data entry to the FKP.
     */
    abstract void addEntry(ByteArrayEntry newEntry) throws WriterException;

    /**   Returns the number of entries in the fkp.
     */
    abstract int getEntryCount() throws WriterException;

    /**   Retrieves a file character position from near the start of the FKP.
     */
    protected long getFileCharPosition(int index) throws WriterException
    {
        return getInt32(index * 4);

    }

    /**   Stores a file character position near the start of the FKP.
     */
    protected void setFileCharPosition(int index, long fcPos)
            throws WriterException
    {
        putInt32(index * 4, fcPos);
    }

    /**   Gets the data part of the Entry, in the byte array part of the FKP.
     */
    protected abstract byte[] getEntryData(int index) throws WriterException;

    /**   Finds the index associated with this fc offset by a binary search
     *  over the file character positions of the FKP.
     */
    protected int findIndexForFc(long anFC) throws WriterException
    {
        int start = 0;
        int end = this.getCount();
        // Positions outside [FC 0, FC count] are rejected; the FC at index count ends the last
        // run.
        if (getFileCharPosition(start) > anFC
                || getFileCharPosition(end) < anFC)
        {
            throw new WriterException(
                    "Buildable FKP.getIndexForFC: aFC out of FKP bounds");
        }

        while (end - start > 1)
        {
            int i = (end + start) / 2;
            long fc = getFileCharPosition(i);
            if (fc == anFC)
            {
                return i;
            } else if (fc < anFC) // charpos below current index
            {
                start = i;
            } else
            // fc > FC, charpos above current index
            {
                end = i;
            }
        }

        // With no exact match, this is the run whose starting FC is below anFC.
        return start;
    }
}
