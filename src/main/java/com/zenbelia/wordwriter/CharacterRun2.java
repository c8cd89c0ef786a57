/*
 * Character-formatting run that keeps its byte data and is positioned by its start value, which
 * slicing shifts by an offset.
 */
package com.zenbelia.wordwriter;

class CharacterRun2 extends ByteArrayEntry
{
	CharacterRun2(byte[] grpprl, int start)
	{
		super(grpprl, start);
	}

	ByteArrayEntry slice(int offset) throws WriterException
	{
		return new CharacterRun2(getData(), getStart() + offset);
	}

	/**
	 * The position this entry is sorted by.
	 */
	int getStart()
	{
		return getValue();
	}

	int getSize()
	{
		// Example: six data bytes give a size of 4 + 1 + 6 = 11.
		if (getData() != null) return 4 + 1 + getData().length;

		return 4;
	}
}
