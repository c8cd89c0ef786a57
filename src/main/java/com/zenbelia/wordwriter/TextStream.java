package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bookmark table of the main text, read from the table stream: the names (SttbfBkmk), the
 * first character of each bookmark (PlcfBkf) and the character after its last (PlcfBkl).
 */
class TextStream
{
    private String[] names = new String[0];
    private int[] starts = new int[0];
    private int[] ends = new int[0];

    TextStream(FileInformationBlock fib, InputStream tableStream) throws IOException, WriterException
    {
        long lcbNames = fib.getLcb21();
        long lcbFirst = fib.getLcb22();
        long lcbLast = fib.getLcb23();
        // If any of the three tables has zero length, the constructor returns early and the arrays
        // stay empty, so getCount is 0 and findIndex returns -1.
        if (lcbNames == 0 || lcbFirst == 0 || lcbLast == 0)
        {
            return;
        }

        // Each read resets the stream before skipping, so the tables may be read in any order, and
        // the stream must support reset.
        byte[] sttbf = read(tableStream, fib.getFc21(), lcbNames);
        byte[] plcfBkf = read(tableStream, fib.getFc22(), lcbFirst);
        byte[] plcfBkl = read(tableStream, fib.getFc23(), lcbLast);

        // Extended string table: 0xFFFF, count, extra bytes per entry, then the UTF-16 names.
        int pos = 0;
        boolean extended = UInt16.getValue(sttbf, 0) == 0xFFFF;
        if (extended)
        {
            // The 0xFFFF marker is stepped over so that count is read from the next word.
            pos += 2;
        }
        int count = UInt16.getValue(sttbf, pos);
        int cbExtra = UInt16.getValue(sttbf, pos + 2);
        pos += 4;

        names = new String[count];
        for (int i = 0; i < count; i++)
        {
            int cch;
            if (extended)
            {
                cch = UInt16.getValue(sttbf, pos);
                pos += 2;
                // In the extended form cch counts UTF-16 code units of two bytes each, so a name
                // with cch 5 takes 10 bytes.
                names[i] = new String(sttbf, pos, cch * 2, "UTF-16LE");
                pos += cch * 2;
            }
            else
            {
                cch = sttbf[pos] & 0xff;
                pos += 1;
                names[i] = new String(sttbf, pos, cch, "ISO-8859-1");
                pos += cch;
            }
            pos += cbExtra;
        }

        // PlcfBkf: count + 1 CPs, then a 4-byte FBKF per bookmark whose first word indexes PlcfBkl.
        starts = new int[count];
        ends = new int[count];
        // The FBKF entries begin after count + 1 four-byte CPs; with 3 bookmarks that is 16 bytes
        // in.
        int dataStart = (count + 1) * 4;
        for (int i = 0; i < count; i++)
        {
            starts[i] = Int32Value.getValue(plcfBkf, i * 4);
            int ibkl = UInt16.getValue(plcfBkf, dataStart + i * 4);
            // The end is found through ibkl, not through i, so ends need not follow the order of
            // starts.
            ends[i] = Int32Value.getValue(plcfBkl, ibkl * 4);
        }
    }

    private static byte[] read(InputStream stream, long offset, long length) throws IOException
    {
        byte[] result = new byte[(int)length];
        stream.reset();
        stream.skip(offset);
        int total = 0;
        while (total < result.length)
        {
            int count = stream.read(result, total, result.length - total);
            if (count < 0)
            {
                throw new IOException("Unexpected end of the table stream");
            }
            total += count;
        }
        return result;
    }

    int getCount()
    {
        return names.length;
    }

    String getName(int index)
    {
        return names[index];
    }

    /**
     * Bookmark names match ignoring case, as Word treats them; -1 when there is no such bookmark.
     */
    int findIndex(String name)
    {
        for (int i = 0; i < names.length; i++)
        {
            // If two names differ only in case, the first one wins.
            if (names[i].equalsIgnoreCase(name))
            {
                return i;
            }
        }
        return -1;
    }

    int startOf(int index)
    {
        return starts[index];
    }

    int endOf(int index)
    {
        return ends[index];
    }
}
