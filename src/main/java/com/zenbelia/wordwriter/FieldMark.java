package com.zenbelia.wordwriter;

/**
 * One field character of a loaded document: its character position and its FLD (the mark and
 * the field type or flags).
 */
class FieldMark
{
	private int cp;
	private FieldDescriptor descriptor;

	/**
	 * Keeps the descriptor object as given. getFieldDescriptor returns that same reference.
	 */
	public FieldMark(int cp, FieldDescriptor descriptor)
	{
		this.cp = cp;
		this.descriptor = descriptor;
	}

	public int getStart()
	{
		return cp;
	}

	public FieldDescriptor getFieldDescriptor()
	{
		return descriptor;
	}
}
