/*
 * Groups the start, separator and end marks of one field and turns them into character positions,
 * with the field type read from the start mark's descriptor.
 */
package com.zenbelia.wordwriter;

class FieldBoundaries
{
	private static final int START_INDEX = 0;
	private static final int MIDDLE_INDEX = 1;
	private static final int END_INDEX = 2;

	/**
	 * startMarker and endMarker must be non-null; only middleMarker may be missing.
	 */
	FieldMark startMarker;
	FieldMark middleMarker;
	FieldMark endMarker;

	public FieldBoundaries(FieldMark startMarker, FieldMark middleMarker, FieldMark endMarker)
	{
		this.startMarker = startMarker;
		this.middleMarker = middleMarker;
		this.endMarker = endMarker;
	}

	public int getStartCp()
	{
		return startMarker.getStart();
	}

	// Without a separator the middle is taken to sit just before the end mark
	public int getMiddleCp()
	{
		return middleMarker == null ? getEndCp() - 1: middleMarker.getStart();
	}

	public int getEndCp()
	{
		return endMarker.getStart();
	}

	public int getFieldType()
	{
		return startMarker.getFieldDescriptor().getFieldType();
	}
}
