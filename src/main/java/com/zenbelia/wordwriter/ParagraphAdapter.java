package com.zenbelia.wordwriter;

//Convenience wrapper for a Paragraph model. By wrapping the model we shield the model from unintended changes to it
class ParagraphAdapter extends ElementWrapper
     implements Paragraph
{

    public ParagraphAdapter(ParagraphElement paragraph)
    {
        super(paragraph);
        this.paragraph = paragraph;
    }

    public NamedStyle getStyle()
    {
        return paragraph.getStyle().getInterface();
    }

    public void setStyle(NamedStyle style)
    {
        // Styles must be StyleAdapter instances. Null or another NamedStyle fails here.
        paragraph.setStyle(((StyleAdapter)style).getModel());
    }

    public ParagraphFormatting getFormatting()
    {
        return paragraph.getFormatting().getFormattingInterface();
    }

    public void setFormatting(ParagraphFormatting paragraphFormatting)
    {
        // The formatting must be a ParagraphFormattingWrapper so that its model can be stored.
        paragraph.setFormatting(((ParagraphFormattingWrapper)paragraphFormatting).getModel());
    }

    protected ParagraphElement paragraph;
}
