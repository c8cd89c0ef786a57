/*
 * Represents one named stream in a document tree, paired with a DirectoryEntry whose child points
 * back to it. Content is held either in an ArraySource of byte-array parts, chosen by
 * entry.isValid() or StorageLimits.isSmall, or in a BlockSource of 512-byte Blocks. Normally the
 * other source is built empty. Constructors fill the content from a ContentWriter, an InputStream
 * or existing partitions. readInto, getParts and write read it back, and dumpData renders a hex
 * dump for tracing.
 */
package com.zenbelia.wordwriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class StreamDocument implements TraceNode, StreamPart, IndexedNode {
	public DirectoryEntry entry;
	private BlockSource blockSource;
	private ArraySource arraySource;
	public int size; // Size in bytes

	/**
	 * Creates a StreamDocument whose content is produced by the given writer.
	 */
	public StreamDocument(String name, int size_, StreamInput input,
			ContentWriter sac) throws IOException {
		size = size_;
		entry = new DirectoryEntry(name, size);
		entry.child = this;
		// Which source gets the writer depends on entry.isValid(); the other is built empty, so
		// its hasData() is false.
		if (entry.isValid()) {
			arraySource = new ArraySource(this, input, name, size, sac);
			blockSource = new BlockSource(this, new Object[0]);
		} else {
			arraySource = new ArraySource(this, new StreamPart[0]);
			blockSource = new BlockSource(this, input, name, size, sac);
		}
	}

	/**
	 * Reads 512-byte blocks until a partial one arrives, and a block with no bytes is not kept.
	 * E.g. 1100 bytes give blocks of 512, 512 and 76 with size 1100, while 1024 bytes end on an
	 * empty read.
	 */
	public StreamDocument(String name, InputStream in) throws IOException {
		List blist = new ArrayList();
		Block newBlock = null;
		int blocksize = 0;
		size = 0;

		do {
			newBlock = new Block(in);
			blocksize = newBlock.count;
			if (blocksize > 0) {
				blist.add(newBlock);
				size += blocksize;
			}
		} while (newBlock.isPartial() != true);

		Block[] blox = (Block[]) blist.toArray(new Block[] {});
		blockSource = new BlockSource(this, blox);

		entry = new DirectoryEntry(name, size);
		entry.child = this;
		// When the entry is valid, the blocks are converted to byte-array parts and the block
		// source is emptied, so the data is held only once.
		if (entry.isValid()) {
			arraySource = new ArraySource(this, ByteArrayPart.fromBlocks(
					blox, size));
			blockSource = new BlockSource(this, new Block[0]);
		} else
			arraySource = new ArraySource(this, new StreamPart[0]);
	}

	public StreamDocument(String name, Partition[] blocks, int size_)
			throws IOException {
		size = size_;
		entry = new DirectoryEntry(name, size);
		entry.child = this;
		// Small sizes keep the partitions as byte-array parts, larger ones as blocks.
		if (StorageLimits.isSmall(size)) {
			blockSource = new BlockSource(this, new RawBlock[] {});
			arraySource = new ArraySource(this, blocks);
		} else {
			blockSource = new BlockSource(this, blocks);
			arraySource = new ArraySource(this, new StreamPart[0]);
		}
	}

	/**
	 * Keeps the raw blocks as block content whatever the size.
	 */
	public StreamDocument(String name, RawBlock[] blocks, int size_)
			throws IOException {
		size = size_;
		blockSource = new BlockSource(this, blocks);
		entry = new DirectoryEntry(name, size);
		arraySource = new ArraySource(this, new StreamPart[0]);
		entry.child = this;
	}

	/**
	 * The BlockSource is built from an empty array, so no block is converted, and the caught
	 * IOException is ignored.
	 */
	public StreamDocument(String name, ByteArrayPart[] arrays, int size_) {
		size = size_;
		try {
			blockSource = new BlockSource(this, new RawBlock[] {});
		} catch (IOException e) {
		}

		entry = new DirectoryEntry(name, size);
		arraySource = new ArraySource(this, arrays);
		entry.child = this;
	}

	/**
	 * Zero when only the byte-array source holds data.
	 */
	public int blockCount() { // This is number of blocks at max
		return blockSource.blockCount();
	}

	public String describe() {
		StringBuffer sb = new StringBuffer();
		sb.append("Document: \"");
		sb.append(entry.name);
		sb.append("\"");
		sb.append(" size = ");
		sb.append(size);
		return sb.toString();
	}

	public StreamPart[] getParts() {
		return arraySource.getArrays();
	}

	/**
	 * Block content is preferred over byte-array content. Output is trimmed to entry.streamSize(),
	 * so bytes past the stream's end are not shown, and an IOException's message replaces the
	 * dump.
	 */
	public Object[] dumpData() {
		java.lang.Object[] o = new java.lang.Object[1];
		String resultString;

		try {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			StreamPart[] newArrays = null;
			byte[] newBytes;

			if (blockSource.hasData())
				newArrays = blockSource.getBlocks();

			else if (arraySource.hasData())
				newArrays = arraySource.getArrays();

			if (newArrays != null) {
				for (int i = 0; i < newArrays.length; i++)
					newArrays[i].write(bs);

				newBytes = bs.toByteArray();
				if (newBytes.length > entry.streamSize()) {
					byte[] subBytes = new byte[entry.streamSize()];
					System.arraycopy(newBytes, 0, subBytes, 0, subBytes.length);
					newBytes = subBytes;
				}
				ByteArrayOutputStream dstStr = new ByteArrayOutputStream();
				HexDump.dump(newBytes, 0L, dstStr, 0);
				resultString = dstStr.toString();
			} else {
				resultString = "<NO DATA>";
			}
		} catch (IOException e) {
			resultString = e.getMessage();
		}

		o[0] = resultString;
		return o;
	}

	public Iterator children() {
		// No iteration needed
		return Collections.EMPTY_LIST.iterator();
	}

	public boolean isLeaf() {
		// A stream has no children
		return true;
	}

	/**
	 * Copies the stored data, starting at the given byte offset, into the
	 * buffer until the buffer is full.
	 * 
	 * @param buffer
	 *            the destination buffer.
	 * @param pos
	 *            a byte offset into the stored data.
	 */
	void readInto(byte[] buffer, int pos) {
		// Joins from whichever source matches entry.isValid(), so that choice must agree with the
		// constructor that filled the sources.
		if (entry.isValid())
			ByteArrayPart.join(arraySource
					.getArrays(), buffer, pos);
		else
			Block.join(blockSource.getBlocks(), buffer, pos);
	}

	/**
	 * Passes the index through to the directory entry.
	 */
	public void setIndex(int index) {
		entry.setIndex(index);
	}

	/**
	 * Only the block source is written; array-backed content writes nothing here.
	 */
	public void write(OutputStream out) throws IOException {
		blockSource.writeTo(out);
	}
}
