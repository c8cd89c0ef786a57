/*
 * Reads and writes a table of four-byte values, each but the last paired with four bytes of
 * BinEntry data. The reading constructor repositions the stream with reset and skip, then parses
 * the entries. load appends an entry taken from a FormattedDiskPage's first and last file offsets,
 * and toBlock serializes everything into the head node of a BufferChain sized by computeSize.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

class FileInfoTable extends PlcTable
{
	/**
	 * Creates a new FileInfoTable
	 * 
	 * @param size
	 *                size of this structure
	 */
	FileInfoTable(int size, InputStream input, long offset) throws IOException
	{
		super();
		input.reset();
		input.skip(offset);
		readEntries(input, size);
	}


	void load(FormattedDiskPage fkpfc, long start) throws DocException
	{
		int first = (int) fkpfc.getFileOffset(0);
		super.addEntry(new BinEntry(start, first), (int) fkpfc.getFileOffset(fkpfc.getCount()));
	}


	BufferChain toBlock()
	{
		int length = computeSize();
		BufferChain block = new BufferChain(length);
		BufferNode node = block.head;
		node.length = writeEntries(node.data, 0);
		return block;
	}


	int computeSize()
	{
		// With getEntryCount 3 this gives 28 bytes: four 4-byte values followed by three 4-byte
		// data items.
		return (getEntryCount() * 8) + 4;
	}


	protected int readEntries(InputStream input, int count) throws IOException
	{
		if (count < 4)
			throw new IOException("Invalid file info table size: " + count);

		// Example: count 28 gives n = 3, with four values in bytes 0 to 15 and the data starting
		// at byte 16.
		int n = (count - 4) / 8;

		byte[] buffer = new byte[count];
		int i = 0;

		int read = input.read(buffer);
		int offset = (n + 1) * 4;
		for (int entryIndex = 0; entryIndex < n; entryIndex++)
		{
			int val = UInt32.fromBytes(buffer, i);
			i += 4;
			BinEntry entry = new BinEntry(-1, val);
			entry.readData(buffer, offset);
			offset += 4;
			this.entries.add(entry);
		}
		int val = UInt32.fromBytes(buffer, i);
		this.entries.add(new BinEntry(-1, val));

		return read;
	}


	protected int writeEntries(byte[] buffer, int pos)
	{
		int total = pos;

		int n = getEntryCount();
		int i = 0;
		int offset = pos + (n + 1) * 4;

		while (i < n)
		{
			BinEntry entry = (BinEntry) this.entries.get(i);

			UInt32.toBytes(buffer, total, ((PlcEntry) entry).value);
			total += 4;
			entry.writeData(buffer, offset);
			offset += 4;
			i++;
		}
		// The closing value is read from index n, so the list holds one more entry than
		// getEntryCount reports.
		UInt32.toBytes(buffer, total, ((PlcEntry) (BinEntry) this.entries.get(n)).value);
		return offset - pos;
	}
}
