package com.zenbelia.wordwriter;

//Represents a top and bottom element separate from the main text stream

class HeaderFooterElement extends DocumentElement
{
//Constructor
    public HeaderFooterElement(int startPosition, int endPosition, DocumentModel document, SectionProperties2 sectionProperties, int headerType)
    {
        super(startPosition, endPosition, document, 2, 0);
        _sepx = sectionProperties;
        _type = headerType;
    }

//Get the type of header or footer for this element.
    public int getType()
    {
        return _type;
    }

//Get the index of the section for which this is a header or footer
    public int getSectionIndex()
    {
        return sectionList.indexOf(_sepx);
    }

    protected boolean isContainer()
    {
        return true;
    }

    protected boolean isSelectable()
    {
        return true;
    }

    // A story that holds text ends with a guard paragraph mark that is not part of it.
    protected int getLastIndex()
    {
        // For start 10 and end 15 the last index is 14; an empty story, where end equals start,
        // has no mark to drop.
        return end > start ? end - 1 : end;
    }

    public DocumentElement[] getChildren()
    {
        return getBlockElements();
    }

    public com.zenbelia.wordwriter.Element.Type getElementType()
    {
        return com.zenbelia.wordwriter.Element.Type.HeaderFooter;
    }

    public SectionProperties2 _sepx;
    /**
     * Set only in the constructor; for an element built by HeaderFooterTable this is the story
     * type 0 to 5.
     */
    public int _type;
}
