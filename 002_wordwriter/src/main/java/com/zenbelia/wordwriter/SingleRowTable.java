package com.zenbelia.wordwriter;

/** A table with a single row holding a single value. */
class SingleRowTable extends TableDataReader
{
	public SingleRowTable(Object col1)
	{
		this(col1, null);
	}


	/**
	 * Wraps the value as a one-row, one-column table; a null name is passed through as the
	 * column's only name.
	 */
	public SingleRowTable(Object col1, String col1Name)
	{
		super(new ObjectArrayDataSource(new Object[][] { {col1} }, false),
		      new String[] { col1Name });
	}
}
