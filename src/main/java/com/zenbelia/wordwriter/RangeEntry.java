/*
 * A named range whose start and end offsets stay zero until resolve looks the name up in a
 * PropertyReader.
 */
package com.zenbelia.wordwriter;

class RangeEntry {
	int start;
	int end;
	String name;
	int type = -1;
	DataReader reader = null;

	RangeEntry(String fieldName, int fieldType) {
		this(fieldName, fieldType, null);
	}

	RangeEntry(String fieldName, int fieldType, DataReader aReader) {
		name = fieldName;
		type = fieldType;
		reader = aReader;
	}

	boolean startsAfter(RangeEntry entry) {
		return start > entry.start;
	}

	/**
	 * Zero-length ranges, where start equals end, count as empty.
	 */
	boolean isEmpty() {
		return start == end;
	}

	void resolve(PropertyReader reader) throws DocException {
		int index = reader.findIndex(name);
		// An unknown name fails with a DocException naming it.
		if (index == -1)
			throw new DocException(ErrorMessages.rangeNotFound() + name);

		start = reader.startOf(index);
		end = reader.endOf(index);
	}
}
