/*
 * Presents a field as a document element that spans from its start mark through its end mark, and
 * splits its text at the separator into code and result. Positions come from the FieldBoundaries
 * given at construction, and the separator is tracked relative to this element's own start.
 */
package com.zenbelia.wordwriter;

class FieldElement extends DocumentElement
{

	FieldBoundaries markers;

	public FieldElement(DocumentElement parent, FieldBoundaries markers)
	{
		// end is endCp + 1 so that the end mark lies inside the span. For example, marks at 10, 15
		// and 20 give a span of 10 to 21, code text 11 to 15 and result 16 to 20.
		super(markers.getStartCp(), markers.getEndCp() + 1, parent);
		this.markers = markers;
	}

	public Element getInterface()
	{
		return new FieldAdapter(this);
	}

	// The separator's position: it keeps its distance from the start as edits move the field.
	private int middle()
	{
		return start + markers.getMiddleCp() - markers.getStartCp();
	}

	public String getCodeInternal()
	{
		int middle = middle();
		return textSource.getText(start + 1, middle);
	}

	public DocumentElement getContentsInternal()
	{
		int middle = middle();
		return new DocumentElement(middle + 1,  end - 1, this);
	}

	public String getResultInternal()
	{
		int middle = middle();
		return textSource.getText(middle + 1, end - 1);
	}

	public String getCode()
	{
		return getCodeInternal();
	}

	public DocumentElement getContents()
	{
		return getContentsInternal();
	}

	public DocumentElement[] getChildren()
	{
		return getContentsInternal().getInlineElements();
	}

	public Field.FieldType getType()
	{
		return Field.FieldType.findByValue(markers.getFieldType());
	}

	public String prettyText()
	{
		return getResultInternal();
	}

	protected int contentsLength()
	{
		return end - 1 - (middle() + 1);
	}

	protected int toDocumentPosition(int contentPosition)
	{
		return middle() + 1 + contentPosition;
	}

	public Element.Type getElementType()
	{
		return Element.Type.Field;
	}
}
