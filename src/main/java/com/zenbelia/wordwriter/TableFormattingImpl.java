/*
 * Exposes a table's formatting through the TableFormatting interface by passing every getter and
 * setter straight to a TableProperties model. The class keeps no state of its own apart from that
 * model. Borders and shading are returned as whatever getInterface gives back for the model's
 * parts.
 */
package com.zenbelia.wordwriter;

/**
 * Public TableFormatting view over TableProperties; every call goes to the model.
 */
class TableFormattingImpl implements TableFormatting
{
    /**
     * Shared with whoever built this view: getModel hands out the same reference, so changes made
     * through either path land in one object.
     */
    protected TableProperties model;

    public TableFormattingImpl(TableProperties model)
    {
        this.model = model;
    }

    public TableProperties getModel()
    {
        return model;
    }

    public boolean getRepeatAsHeader()
    {
        return model.getRepeatAsHeader();
    }

    public void setRepeatAsHeader(boolean value)
    {
        model.setRepeatAsHeader(value);
    }

    public ParagraphFormatting.Justification getJustification()
    {
        return model.getJustification();
    }

    public void setJustification(ParagraphFormatting.Justification value)
    {
        model.setJustification(value);
    }

    public boolean getCantSplit()
    {
        return model.getCantSplit();
    }

    public void setCantSplit(boolean value)
    {
        model.setCantSplit(value);
    }

    public boolean getAutoWidth()
    {
        return model.getAutoWidth();
    }

    public void setAutoWidth(boolean value)
    {
        model.setAutoWidth(value);
    }

    public int getLeftIndent()
    {
        return model.getLeftIndent();
    }

    public void setLeftIndent(int value)
    {
        model.setLeftIndent(value);
    }

    public int getDefaultSpacing()
    {
        return model.getDefaultSpacing();
    }

    public void setDefaultSpacing(int value)
    {
        model.setDefaultSpacing(value);
    }

    /**
     * Borders have only a getter. The model's border for the location is passed through
     * getInterface, so the model must return a non-null border for every location a caller asks
     * about.
     */
    public Border getDefaultBorder(Border.Location location)
    {
        return model.getDefaultBorder(location).getInterface();
    }

    public int getDefaultPadding(TableCell.Location location)
    {
        return model.getDefaultPadding(location);
    }

    public void setDefaultPadding(TableCell.Location location, int padding)
    {
        model.setDefaultPadding(location, padding);
    }

    /**
     * Shading, like borders, has no setter here and is reached only through the object that
     * getInterface returns.
     */
    public Shading getDefaultShading()
    {
        return model.getDefaultShading().getInterface();
    }
}
