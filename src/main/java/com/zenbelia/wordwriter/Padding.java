package com.zenbelia.wordwriter;

/**
 * Special chain used for padding.
 */
class Padding extends BufferChain
{
	/**
	 * Create a new padding chain
	 * 
	 * @param size
	 *                The required length of buffer.
	 */
	public Padding(int size)
	{
		// The whole buffer counts as used, so every padding byte is written out.
		super(size);
		((BufferNode) head).length = size;
	}
}
