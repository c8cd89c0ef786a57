/*
 * Presents a base input stream with ByteSource segments substituted at given byte offsets, keyed
 * in a TreeMap by start position. Segments are added with put or append, which also extend the
 * logical end. Reads require lock first, which rewinds the base and points nextKey at the first
 * segment. read then takes bytes from the base, or from the segment currently in effect, up to the
 * next segment boundary, switches to that segment and advances nextKey. unlock stops reading.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

class ChainedStream extends InputStream {
	/**
	 * Maps UnsignedInt32 start offsets to ByteSources; lookups set the shared probe key's value
	 * rather than creating a new key.
	 */
	private TreeMap segments = new TreeMap();

	public InputStream base = null;
	private long position = 0;
	private long markPosition = 0;
	private long end = 0;
	/**
	 * Offset of the next segment to switch to: -1 means there are no segments or the stream is
	 * unlocked, and Long.MAX_VALUE means the last segment has been entered.
	 */
	private long nextKey = -1;
	private UnsignedInt32 probe = new UnsignedInt32();
	private ByteSource current = null;
	private boolean locked = false;

	private byte[] singleByte = new byte[1];

	/**
	 * Resets the base first, so the base must support reset, then takes its available byte count
	 * as the initial end.
	 */
	ChainedStream(InputStream reader) throws IOException {
		base = reader;
		base.reset();
		end = base.available();
	}

	/**
	 * Must be called before read, and again to restart from the beginning, since it rewinds both
	 * position and the base.
	 */
	void lock() throws IOException {
		position = 0;
		current = null;
		base.reset();

		if (!segments.isEmpty())
			nextKey = ((UnsignedInt32) segments.firstKey()).value;
		else
			nextKey = -1;

		locked = true;
	}

	void unlock() {
		nextKey = -1;
		locked = false;
	}

	/**
	 * Replaces and returns any segment already at the same start. end grows to cover startpos plus
	 * the segment size, e.g. putting 100 bytes at 900 when end is 950 makes end 1000.
	 */
	ByteSource put(long startpos, ByteSource seg) throws DocException {
		ByteSource ret = null;
		if (seg != null) {
			seg.skipBytes(startpos); // Relative to destination stream
			ret = (ByteSource) segments.put(new UnsignedInt32(startpos), seg);
			end = Math.max(startpos + seg.size(), end);
		}
		return ret;
	}

	/**
	 * Places the segment at the current end and returns that offset.
	 */
	long append(ByteSource seg) throws DocException {
		long ret = end;
		put(end, seg);
		return ret;
	}

	public int available() throws IOException {
		return base.available();
	}

	public void close() throws IOException {
		base.close();
	}

	ByteSource segmentAt(long handleAddress) throws DocException {
		probe.value = handleAddress;
		return (ByteSource) segments.get(probe);
	}

	Iterator segmentIterator() {
		return segments.values().iterator();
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
		if (read(singleByte, 0, 1) != -1)
			return UInt8.fromBytes(singleByte, 0);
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
			throw new RuntimeException("Must lock before using READ");

		// Without any segments the base stream is read directly.

		if (nextKey == -1) {
			totalRead = base.read(b, startidx, amount);
			position += amount;
			return totalRead > 0 ? totalRead : -1;
		}

		while (totalRead < amount) {
			// Reads only up to the next segment boundary so the switch happens exactly there, e.g.
			// at position 90 with nextKey 100 and 50 bytes wanted, 10 are read first.
			if (position < nextKey) {
				diff = (int) Math.min(nextKey - position, amount - totalRead);
				int bytesRead = -1;

				if (current != null)
					bytesRead = current.read(b, pos, diff, base);

				else
					bytesRead = base.read(b, pos, diff);

				if (bytesRead == -1) // Exhausted base
					break;

				position += bytesRead;
				pos += bytesRead;
				totalRead += bytesRead;

				if (bytesRead < diff) // Base cannot fill the remainder
					break;
			}

			// At a boundary, the segment starting there becomes current; a BufferChain is rewound,
			// then positioned, and nextKey moves to the first key above the current one.
			if (position == nextKey) {
				probe.value = nextKey;
				current = (ByteSource) segments.get(probe);
				if (current instanceof BufferChain)
					((BufferChain) current).rewind();
				current.seekTo(position);

				probe.value = nextKey + 1;
				SortedMap na = segments.tailMap(probe);
				if (!na.isEmpty())
					nextKey = ((UnsignedInt32) na.firstKey()).value;
				else
					nextKey = Long.MAX_VALUE;
			}

			// Passing a boundary would mean a segment switch was missed, so this is treated as an
			// internal error.
			if (position > nextKey)
				throw new RuntimeException(
						"Unexpected condition: m_CurrentOffset > m_NextKey");
		}

		return totalRead > 0 ? totalRead : -1;
	}

	/**
	 * Position returns to the mark only when the base supports marking.
	 */
	public void reset() throws IOException {
		if (markSupported()) {
			position = markPosition;
		}
		base.reset();
	}

	/**
	 * Skips in the base only; position follows the count actually skipped.
	 */
	public long skip(long count) throws IOException {
		long ret = base.skip(count);
		position += ret;
		return ret;
	}
}
