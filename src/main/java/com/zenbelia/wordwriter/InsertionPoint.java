package com.zenbelia.wordwriter;

import java.io.InputStream;

//InsertionPoint is a special document element which represents an insertion point in the document

class InsertionPoint extends DocumentElement
{
    /**
     * Start and end are both i, so the point has zero length and marks a place between content
     * rather than a span.
     */
    public InsertionPoint(int i, DocumentElement parent)
    {
        super(i, i, parent);
    }

    //Overridden from DocumentElement
    public Position getPositionInterface()
    {
        // Each call builds a new adapter, so two calls never return the same object.
        return new PositionAdapter(this);
    }

    public int getPosition()
    {
        return start;
    }

    public ListElement insertList(boolean isOrdered)
    {
        // Every insert uses the "after" form from the parent class, placing the new content at
        // this point.
        return super.insertListAfter(isOrdered);
    }

    public ParagraphElement insertParagraph(StyleModel style)
    {
        return super.insertParagraphAfter(style);
    }

    public MergeFieldElement insertMergeField(String fieldCode, String mergeFormat)throws Exception
    {
        return super.insertMergeFieldAfter(fieldCode, mergeFormat);
    }

    public HyperlinkElement insertHyperlink(String link, String result)throws Exception
    {
        return super.insertHyperlinkAfter(link, result);
    }

    public SectionElement insertSection()
    {
        return super.createSectionAfter();
    }

    public TableElement insertTable(int nCols, int nRows)
    {
        return super.insertTableAfter(nCols, nRows);
    }

    public CharacterRunElement insertText(String text, boolean isBold)
    {
        return super.insertTextAfter(text, isBold);
    }

    public InlineImageElement insertImage(String imagePath)throws Exception
    {
        return super.insertImageAfter(imagePath);
    }

    public InlineImageElement insertImage(InputStream imageData)throws Exception
    {
        return super.insertImageAfter(imageData);
    }
}
