package com.zenbelia.wordwriter;

/**
 * A pair of integers held as public fields.
 */
class KeyField
{
	public int first, second;


	public KeyField(int first, int second)
	{
		this.first = first;
		this.second = second;
	}
}
