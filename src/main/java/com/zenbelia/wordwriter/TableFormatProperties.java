/*
 * Declares table-wide accessors for automatic width, justification, row splitting, header
 * repetition, left indent, default borders, padding, spacing and shading, plus a copy and a
 * formatting view; TableProperties implements it.
 */
package com.zenbelia.wordwriter;

/*
 * Interface for getting/setting common formatting properties of a 
 * table in a Word Document.
 */
interface TableFormatProperties
{
    public boolean getAutoWidth();
    public void setAutoWidth(boolean useAutoWidth);
    public ParagraphFormatting.Justification getJustification();
    public void setJustification(ParagraphFormatting.Justification justification);
    public boolean getCantSplit();
    public void setCantSplit(boolean cantSplit);
    public boolean getRepeatAsHeader();
    public void setRepeatAsHeader(boolean repeat);
    public int getLeftIndent();
    public void setLeftIndent(int indentTwips);
    public BorderModel getDefaultBorder(Border.Location location);
    public int getDefaultPadding(TableCell.Location location);
    public void setDefaultPadding(TableCell.Location location, int paddingTwips);
    public int getDefaultSpacing();
    public void setDefaultSpacing(int spacingTwips);
    public ShadingModel getDefaultShading();
    /**
     * TableProperties answers with a clone of itself, or null if cloning fails.
     */
    public TableProperties getSafeProps();
    public TableFormatting getFormattingInterface();
}
