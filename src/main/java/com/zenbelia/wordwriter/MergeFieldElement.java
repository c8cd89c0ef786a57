package com.zenbelia.wordwriter;

/**
 * Field element whose name is cut from its text, brought to read as the keyword, two spaces, the
 * name, then a space (Word writes leading spaces, the keyword, one space, the name).
 */
class MergeFieldElement extends FieldElement
{
	// Construction
	public MergeFieldElement(DocumentElement parent, FieldBoundaries markers)
	{
		super(parent, markers);
	}

	public Element getInterface()
	{
		return new MergeFieldAdapter(this);
	}

	// Implementation
	public String getFieldName()
	{
		String result = super.getCodeInternal().trim().replaceFirst(" +", "  ") + " ";
		// If no double space is found, indexOf gives -1 and the search starts at 1.
		int startIndex = result.indexOf("  ") + 2;
		int endIndex = result.indexOf(' ', startIndex);
		return result
			.substring(startIndex, endIndex);
	}

	// Type information
	public Element.Type getElementType()
	{
		return Element.Type.MergeField;
	}
}
