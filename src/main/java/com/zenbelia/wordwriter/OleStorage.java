package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Reads the base stream with records laid over it at unsigned start positions; reading requires
 * beginCopy, which rewinds and finds the first record.
 */
class OleStorage extends InputStream {
	/**
	 * Keys are Long start positions in sorted order, so firstKey and tailMap yield the records in
	 * stream order.
	 */
	private TreeMap segments = new TreeMap();

	private InputStream base = null;
	private long position = 0;
	private long markPosition = 0;
	private long end = 0;
	/**
	 * -1 means there are no records to visit, and Long.MAX_VALUE means the last record has been
	 * reached.
	 */
	private long nextKey = -1;
	private WritableRecord current = null;
	private boolean locked = false;
	private boolean ended = false;

	private byte[] singleByte = new byte[1];

	/**
	 * The length is taken from available after a reset, so the base must support reset and report
	 * its full length.
	 */
	OleStorage(InputStream reader) throws IOException {
		base = reader;
		base.reset();
		end = base.available();
	}

	InputStream getInputStream() {
		return base;
	}

	void beginCopy() throws IOException {
		position = 0;
		ended = false;
		current = null;
		base.reset();

		if (!segments.isEmpty())
			nextKey = ((Long) segments.firstKey()).longValue();
		else
			nextKey = -1;

		// Reads are allowed only while locked, which lasts from beginCopy until endCopy.
		locked = true;
	}

	void endCopy() {
		// Cleared so a later beginCopy must look up the first record again.
		nextKey = -1;
		locked = false;
	}

	/**
	 * A record added at an existing start position replaces the old one, which is returned; end
	 * grows to cover the new record.
	 */
	WritableRecord writeAt(long startpos, WritableRecord seg) throws WriterException {
		WritableRecord ret = null;
		if (seg != null) {
			// onFix is called before the record is stored, with its position in the destination
			// stream.
			seg.onFix(startpos); // Relative to destination stream
			ret = (WritableRecord) segments.put(Long.valueOf(startpos), seg);
			// For example, a 100-byte record at 512 with end 400 moves end to 612. A record inside
			// the current end leaves end unchanged.
			end = Math.max(startpos + seg.getRecSize(), end);
		}
		return ret;
	}

	/**
	 * Lays the file information block over the stream at the given position.
	 */
	void attachFib(long startpos, WritableRecord fib) throws WriterException {
		writeAt(startpos, fib);
	}

	/**
	 * Lays a patched copy of stream bytes back over the stream at the given position.
	 */
	void overwrite(long startpos, ChainedBuffer buffer) throws WriterException {
		writeAt(startpos, buffer);
	}

	/**
	 * Places the record right after the current end and returns its start position.
	 */
	long append(WritableRecord seg) throws WriterException {
		// The old end is captured first, because writeAt may move end past the new record.
		long ret = end;
		writeAt(end, seg);
		return ret;
	}

	long appendRecord(WritableRecord seg) throws WriterException {
		return append(seg);
	}

	/**
	 * Places a store whose records are laid out from the current end after that end.
	 */
	void readInto(WritableRecord store) throws WriterException {
		append(store);
	}

	/**
	 * True when neither the base stream nor any record holds a byte.
	 */
	boolean isEmpty() {
		// A non-zero end already means there is content, so the records are checked only when end
		// is 0.
		if (end > 0)
			return false;
		for (Iterator i = segments.values().iterator(); i.hasNext();) {
			if (((WritableRecord) i.next()).getRecSize() > 0)
				return false;
		}
		return true;
	}

	public int available() throws IOException {
		return base.available();
	}

	public void close() throws IOException {
		base.close();
	}

	WritableRecord getRecord(long handleAddress) {
		return (WritableRecord) segments.get(Long.valueOf(handleAddress));
	}

	public void mark(int readlimit) {
		if (markSupported())
			markPosition = position;

		base.mark(readlimit);
	}

	public boolean markSupported() {
		return base.markSupported();
	}

	public int read() throws IOException {
		// The & 0xFF mask maps the signed byte into 0..255, so a 0xFF byte cannot be mistaken for
		// the -1 end marker.
		if (read(singleByte, 0, 1) != -1)
			return singleByte[0] & 0xFF;
		else
			return -1;
	}

	public int read(byte b[]) throws IOException {
		return read(b, 0, b.length);
	}

	public int read(byte b[], int startidx, int amount) throws IOException {
		int totalRead = 0;
		int pos = startidx;
		int diff = 0;

		if (!locked)
			throw new RuntimeException("Must call beginCopy before reading");

		// Once the end is reached it stays reached: a record such as ImageStore starts over when
		// read again after its end, and POI reads a small stream to its end twice.
		if (ended)
			return -1;

		// Without any records the base stream is read directly.

		if (nextKey == -1) {
			totalRead = base.read(b, startidx, amount);
			position += amount;
			return totalRead > 0 ? totalRead : -1;
		}

		// Reads up to the next record boundary, switching to that record once the position
		// reaches it.
		while (totalRead < amount) {
			if (position < nextKey) {
				// The read is bounded by both the next record and the space left. For example, at
				// position 100 with nextKey 120 and 50 bytes wanted, 20 are read.
				diff = (int) Math.min(nextKey - position, amount - totalRead);
				int bytesRead = -1;

				if (current != null)
					bytesRead = current.write(b, pos, diff, base);

				else
					bytesRead = base.read(b, pos, diff);

				if (bytesRead == -1) { // Exhausted base
					ended = true;
					break;
				}

				position += bytesRead;
				pos += bytesRead;
				totalRead += bytesRead;

				if (bytesRead < diff) // Base cannot fill the remainder
					break;
			}

			if (position == nextKey) {
				current = (WritableRecord) segments.get(Long.valueOf(nextKey));
				// A ChainedBuffer is rewound so each copy reads it from its first byte.
				if (current instanceof ChainedBuffer)
					((ChainedBuffer) current).rewind();
				current.onBeforeWrite(position);

				// Using nextKey + 1 makes the tail start strictly after the record just entered,
				// so that record is never picked twice.
				SortedMap na = segments.tailMap(Long.valueOf(nextKey + 1));
				// After the last record nextKey becomes Long.MAX_VALUE, so the rest of the read
				// comes from the current record.
				if (!na.isEmpty())
					nextKey = ((Long) na.firstKey()).longValue();
				else
					nextKey = Long.MAX_VALUE;
			}

			if (position > nextKey)
				throw new RuntimeException(
						"Unexpected condition: m_CurrentOffset > m_NextKey");
		}

		return totalRead > 0 ? totalRead : -1;
	}

	public void reset() throws IOException {
		if (markSupported()) {
			// The position is restored only when the base supports marks, matching mark.
			position = markPosition;
		}
		base.reset();
	}

	public long skip(long count) throws IOException {
		long ret = base.skip(count);
		// Skipped bytes come only from the base stream, and position advances by the count
		// actually skipped.
		position += ret;
		return ret;
	}
}
