/*
 * Holds a stream's content as 512-byte Blocks, taken from existing partitions (RawBlocks are
 * wrapped as Blocks) or generated by a ContentWriter. The blocks can be handed back as an array or
 * written straight to an output stream.
 */
package com.zenbelia.wordwriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class BlockSource {
	private StreamInput input;
	private String name;
	private int size;
	private ContentWriter settings;
	private Block[] blocks;
	private final StreamDocument owner;

	BlockSource(StreamDocument doc, StreamInput input_,
			String name_, int size_, ContentWriter sac) {
		owner = doc;
		blocks = new Block[0];
		input = input_;
		name = name_;
		size = size_;
		settings = sac;
	}

	BlockSource(StreamDocument doc, Object[] partitions) throws IOException {
		owner = doc;
		blocks = new Block[partitions.length];
		for (int i = 0; i < partitions.length; i++)
			if (partitions[i] instanceof Block)
				blocks[i] = (Block) partitions[i];
			else
				blocks[i] = new Block((RawBlock) partitions[i]);

		input = null;
		name = null;
		size = -1;
		settings = null;
	}

	/**
	 * With a writer, the count is the size rounded up to whole 512-byte blocks, e.g. 1000 bytes
	 * gives (1000+511)/512 = 2; otherwise it is the stored array length.
	 */
	int blockCount() {
		int numBlocks = 0;
		if (hasData()) {
			if (settings != null)
				numBlocks = (size + 512 - 1) / 512;

			else
				numBlocks = blocks.length;
		}
		return numBlocks;
	}

	/**
	 * Each call with a writer rewrites the content into memory and splits it, padding the last
	 * block.
	 */
	Block[] getBlocks() {
		if (hasData() && settings != null) {

			ByteArrayOutputStream dos = new ByteArrayOutputStream(size);
			SizedOutput os = new SizedOutput(dos, size);

			settings.write(new WriteRequest(os, input, name, size));

			blocks = Block.split(dos.toByteArray(), size);
		}

		return blocks;
	}

	boolean hasData() {
		return blocks.length > 0 || settings != null;
	}

	void writeTo(OutputStream output) throws IOException {
		if (hasData() == false)
			return;

		if (settings == null) {
			for (int i = 0; i < blocks.length; i++)
				blocks[i].write(output);
		} else {
			// Without a writer the stored blocks are written one by one; with one, the content
			// streams straight to the output through a SizedOutput of the declared size, with no
			// in-memory copy.
			SizedOutput outbox = new SizedOutput(output, size);
			settings.write(new WriteRequest(outbox, input, name, size));

			// Pad the remaining partial block
			outbox.pad((blockCount() * 512), Block.paddingByte());
		}
	}

}
