package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A 512-byte unit of stream data; unused bytes hold 0xFF padding and count tells how many are
 * valid.
 */
class Block extends OutputBlock {
	private static final int SIZE = 512;
	private static final byte PADDING = (byte) 0xFF;

	private byte[] data;
	public int count; // Amount of valid data in this block

	// ------------------ public interface ------------------

	/**
	 * Creates a Block by reading up to one block of data from the given input
	 * stream.
	 */
	public Block(InputStream in) throws IOException {
		this();
		int n = StreamUtil.readFully(in, data);
		// End of stream gives a block with count 0, which still counts as partial.
		count = (n == -1 ? 0 : n);
	}

	public Block(RawBlock block) throws IOException {
		data = block.getBytes();
		count = (int) data.length;
	}

	/**
	 * Only a completely full block is not partial.
	 */
	public boolean isPartial() {
		return count != SIZE;
	}

	/**
	 * Static method which performs the inverse of split.
	 */
	public static void join(Block[] blocks, byte[] joined, int offset) {
		// Offset 1000 with a 100-byte buffer gives start block 1 at byte 488 and end block 2, so
		// 24 bytes come from block 1 and 76 from block 2.
		int startblock = (offset / SIZE);
		int startspot = (offset % SIZE);
		int endblock = (offset + joined.length - 1) / SIZE;
		int writepos = 0;

		if (startblock != endblock) {
			System.arraycopy(blocks[startblock].data, startspot, joined, 0,
					SIZE - startspot);
			writepos += (SIZE - startspot);

			for (int i = startblock + 1; i < endblock; i++) {
				System.arraycopy(blocks[i].data, 0, joined, writepos, SIZE);
				writepos += SIZE;
			}
			System.arraycopy(blocks[endblock].data, 0, joined, writepos,
					joined.length - writepos);
		} else
			System.arraycopy(blocks[startblock].data, startspot, joined, 0,
					joined.length);

	}

	// ------------------ private stuff ------------------

	private Block() {
		data = new byte[SIZE];
		Arrays.fill(data, PADDING);
	}

	void writeContent(OutputStream os) throws IOException {
		writeBytes(os, data);
	}

	/**
	 * Takes any length data and splits it into an array of Blocks properly
	 * sized and padded.
	 */
	public static Block[] split(byte[] data, int size) {
		int numBlocks = (size + SIZE - 1) / SIZE;
		Block[] blocks = new Block[numBlocks];
		int currentByte = 0;
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new Block();
			if (currentByte < data.length) {
				int blockSize = Math.min(SIZE, data.length - currentByte);
				System.arraycopy(data, currentByte, blocks[i].data, 0,
						blockSize);
				if (blockSize != SIZE) {
					Arrays.fill(blocks[i].data, blockSize, SIZE, PADDING);
				}
			} else {
				Arrays.fill(blocks[i].data, PADDING);
			}
			currentByte += SIZE;
		}
		return blocks;
	}

	public static byte paddingByte() {
		return PADDING;
	}
}
