package com.zenbelia.wordwriter;

import java.io.InputStream;

/**
 * Exposes an InsertionPoint through the public Position interface. Public style arguments become
 * models, and returned elements become their interfaces.
 */
class PositionAdapter
     implements Position
{

    public PositionAdapter(InsertionPoint insertionPoint)
    {
        model = insertionPoint;
    }

    public InsertionPoint getModel()
    {
        return model;
    }

    //Implementation of Position interface

    public int getPosition()
    {
        return model.getPosition();
    }

    public Paragraph insertParagraph(NamedStyle style)
    {
        // Each result is cast to the expected interface, and a mismatch throws ClassCastException.
        return (Paragraph)model.insertParagraph(toStyleModel(style)).getInterface();
    }

    public Hyperlink insertHyperlink(String fieldName, String mergeText)
        throws Exception
    {
        return (Hyperlink)model.insertHyperlink(fieldName, mergeText).getInterface();
    }

    public MergeField insertMergeField(String fieldName, String defaultText)
        throws Exception
    {
        return (MergeField)model.insertMergeField(fieldName, defaultText).getInterface();
    }

    public Section insertSection()
    {
        return (Section)model.insertSection().getInterface();
    }

    public CharacterRun insertText(String text, boolean bold)
    {
        return (CharacterRun)model.insertText(text, bold).getInterface();
    }

    public List insertList(boolean ordered)
    {
        return (com.zenbelia.wordwriter.List)model.insertList(ordered).getInterface();
    }

    public Table insertTable(int numRows, int numColumns)
    {
        return (Table)model.insertTable(numRows, numColumns).getInterface();
    }

    public InlineImage insertImage(String filePath)
        throws Exception
    {
        return (InlineImage)model.insertImage(filePath).getInterface();
    }

    public InlineImage insertImage(InputStream inputStream)
        throws Exception
    {
        return (InlineImage)model.insertImage(inputStream).getInterface();
    }

    private StyleModel toStyleModel(NamedStyle style)
    {
        // A null style becomes a null model here, unlike the style setters elsewhere, which
        // require a StyleAdapter.
        return style == null ? null : ((StyleAdapter)style).getModel();
    }

    protected InsertionPoint model;
}
