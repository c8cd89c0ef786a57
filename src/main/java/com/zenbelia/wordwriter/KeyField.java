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

	/** The product ID, when the pair is a product version (ProductRegistry). */
	public int getProductID()
	{
		return first;
	}

	/** The major version, when the pair is a product version (ProductRegistry). */
	public int getVersion()
	{
		return second;
	}
}
