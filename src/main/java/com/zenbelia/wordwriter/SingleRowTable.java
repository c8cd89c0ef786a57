/*
 * Wraps one value as a one-row, one-column result set whose single column name may be null.
 */
package com.zenbelia.wordwriter;

class SingleRowTable extends AbstractResultSet
{
	public SingleRowTable(Object data)
	{
		this(data, null);
	}

	public SingleRowTable(Object data, String fieldName)
	{
		super(new ArrayDataSource(new Object[][] { { data } }, false), new String[] { fieldName });
	}
}
