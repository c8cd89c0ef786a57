package com.zenbelia.wordwriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A bin table: a plex of file character positions, each followed by a bin
 * table entry holding the offset of the FKP page that formats it. There is one
 * more FC than there are entries.
 *
 */
class BinTable extends BinTableBase
{

    /**
     * Constructor which creates a BinTable from an input stream & a position & a size.
     */
    BinTable(int size, InputStream in, long offset) throws IOException
    {
        // The stream is rewound to its mark first, so the offset is counted from that mark and not
        // from wherever an earlier read left off.
        in.reset();
        in.skip(offset);
        readEntries(in, size);
    }

    int getRecordSize()
    {
        // Each entry takes 4 bytes for its FC and 4 bytes for its page number,
        // plus the trailing FC, since there is 1 more FC than entries
        return getEntryCount() * 8 + 4;
    }

    /**
     * The new entry spans from the page's first FC to its FC at index getCount(), the FC that ends
     * the page's last run.
     */
    void loadFromPage(FormattedDiskPage page, long offset) throws WriterException
    {
        int FC = (int) page.getFileCharPosition(0);
        super.addEntry(new BinTableEntry(offset, FC), (int) page.getFileCharPosition(page.getCount()));

    }

    /**
     * Layout is (n+1) 4-byte FCs followed by n 4-byte page entries, so n = (size - 4) / 8; a size
     * of 20 gives two entries and three FCs.
     */
    protected int readEntries(InputStream in, int size) throws IOException
    {
        // Fewer than 4 bytes cannot hold even the trailing FC.
        if (size < 4)
        {
            throw new IOException("Can't read input stream");
        }
        int numEntries = (size - 4) / (4 + BinTableEntry.ENTRY_SIZE);
        byte[] buffer = readFully(in, size);
        int numBytes = buffer.length;
        // A short stream leaves the buffer smaller than size and is rejected here rather than read
        // past its end.
        if (numBytes != size)
        {
            throw new IOException("Can't read input stream");
        }
        int curFCOffset = 0;
        // Page entries start right after all n+1 FCs, in step with the FC index.
        int curIndex = (numEntries + 1) * 4;

        for (int i = 0; i < numEntries; ++i)
        {
            int fc = Int32Value.getValue(buffer, curFCOffset);
            curFCOffset += 4;

            BinTableEntry entry = new BinTableEntry(-1, fc);
            entry.read(buffer, curIndex);
            curIndex += 4;

            entries.add(entry);
        }
        // Set the last entry to have a file offset of -1
        int lastFC = Int32Value.getValue(buffer, curFCOffset);
        // The trailing FC is kept as an extra entry with offset -1, so entries always holds one
        // more item than getEntryCount() reports.
        entries.add(new BinTableEntry(-1, lastFC));
        return numBytes;

    }

    /**
     * Reads up to size bytes from the stream in chunks, so that the buffer
     * only grows as far as the stream actually has data.
     */
    private static byte[] readFully(InputStream in, int size) throws IOException
    {
        // The chunk is capped at 8192 bytes, so a large size taken from the file is never
        // allocated up front.
        int chunkSize = Math.min(size, 8192);
        ByteArrayOutputStream collected = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int total = 0;
        while (total < size)
        {
            int n = in.read(chunk, 0, Math.min(chunk.length, size - total));
            // End of stream stops the loop early; the caller checks the length.
            if (n <= 0)
            {
                break;
            }
            collected.write(chunk, 0, n);
            total += n;
        }
        return collected.toByteArray();
    }

    /**
     * Writes the binary plex data into the given array.
     *
     * @param array The array to write data to.
     * @param index the location in the array to start writing to.
     *
     * @return
     * 		Returns the number of bytes written to the array
     */
    protected int writeEntries(byte[] array, int index)
    {
        int numEntries = getEntryCount(); // the number of entries (e) rather than number of FCs, since
        // 1 more FC than entries
        int curFCOffset = index;
        // Page entries follow all numEntries+1 FCs; for 2 entries they start 12 bytes after index.
        int curIndex = index + 4 * (numEntries + 1);
        for (int i = 0; i < numEntries; ++i)
        {
            BinTableEntry entry = (BinTableEntry) entries.get(i);

            Int32Value.putValue(array, curFCOffset, entry.getValue());
            curFCOffset += 4;

            entry.write(array, curIndex);
            curIndex += 4;

        }

        // Here we write the last FC
        BinTableEntry entry = (BinTableEntry) entries.get(numEntries);
        Int32Value.putValue(array, curFCOffset, entry.getValue());

        // The byte count covers FCs and page entries: 2 entries give 12 + 8 = 20 bytes.
        return curIndex - index;
    }

    ChainedBuffer toRecord()
    {
        int dataSize = getRecordSize();
        ChainedBuffer buf = new ChainedBuffer(dataSize);
        BufferNode start = buf.head;
        start.size = writeEntries(start.data, 0);
        return buf;
    }
}
