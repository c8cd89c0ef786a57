package com.zenbelia.wordwriter;

/**
 * This class stores patches.
 * Each patch has 'offset' which represents the offset in
 * characters.  The related data is the 'data' array.
 */
class Patch
{
	/**
	 * The offset is relative to the start of the run and is shifted by the output base when
	 * replayed.
	 */
	int offset; //the character offset of the patch
	byte data[]; //the data to encode	
	public Patch(int offset,byte[]data)
	{
		this.offset=offset;
		this.data=data;
	}
}
