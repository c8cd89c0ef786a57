package com.zenbelia.wordwriter;

/**
 * Exposes a StyleModel as a NamedStyle. Setters elsewhere unwrap it again through getModel.
 */
class StyleAdapter
     implements NamedStyle
{

    public StyleAdapter(StyleModel model)
    {
        this.model = model;
    }

    public StyleModel getModel()
    {
        return model;
    }

    //Implementation of NamedStyle interface

    public String getName()
    {
        return model.getName();
    }

    public BuiltIn getBuiltInStyleName()
    {
        return model.getBuiltInStyleName();
    }

    public ParagraphFormatting getParagraphFormatting()
    {
        // Formatting and font come back as their interfaces, not as models.
        return model.getParagraphFormatting().getFormattingInterface();
    }

    public Font getFont()
    {
        return model.getFont().getFontInterface();
    }

    public TableFormatting getTableFormatting()
    {
        return model.getTableFormatting().getFormattingInterface();
    }

    public Type getStyleType()
    {
        return model.getStyleType();
    }

    protected StyleModel model;
}
