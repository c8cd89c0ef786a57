/*
 * Supplies a stream's content as ByteArrayPart pieces. They are either taken ready-made from
 * partitions, or produced on demand by a ContentWriter into a memory buffer of the declared size
 * and then split.
 */
package com.zenbelia.wordwriter;

import java.io.ByteArrayOutputStream;

class ArraySource {
	private StreamInput input;
	private String name;
	private int size;
	private ContentWriter settings;
	private ByteArrayPart[] arrays;
	private final StreamDocument owner;

	ArraySource(StreamDocument doc, StreamInput input_,
			String name_, int size_, ContentWriter sac) {
		owner = doc;
		arrays = new ByteArrayPart[0];
		input = input_;
		name = name_;
		size = size_;
		settings = sac;
	}

	ArraySource(StreamDocument doc, Object[] partitions) {
		owner = doc;
		arrays = new ByteArrayPart[partitions.length];
		for (int i = 0; i < partitions.length; i++)
			arrays[i] = (ByteArrayPart) partitions[i];

		input = null;
		name = null;
		size = -1;
		settings = null;
	}

	/**
	 * With a writer present, the content is regenerated and re-split on every call, replacing the
	 * stored parts.
	 */
	StreamPart[] getArrays() {
		if (hasData() && settings != null) {

			ByteArrayOutputStream dos = new ByteArrayOutputStream(size);
			SizedOutput os = new SizedOutput(dos, size);

			settings.write(new WriteRequest(os, input, name, size));

			arrays = ByteArrayPart.split(dos
					.toByteArray(), size);
		}

		return arrays;
	}

	/**
	 * A writer counts as data even before anything has been written.
	 */
	boolean hasData() {
		return arrays.length > 0 || settings != null;
	}
}
