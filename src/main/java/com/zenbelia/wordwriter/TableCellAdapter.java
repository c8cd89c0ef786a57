package com.zenbelia.wordwriter;

//Convenience wrapper for a Table Cell model. By wrapping the model we shield the model from unintended changes to it
class TableCellAdapter extends ElementWrapper
    implements TableCell
{

    public TableCellAdapter(TableCellElement cell)
    {
        super(cell);
        this.cell = cell;
    }

    public boolean getMerged()
    {
        return cell.getMerged();
    }

    /**
     * The merge flags are set independently; nothing here keeps merged and first-merged consistent
     * with each other.
     */
    public void setMerged(boolean merged)
    {
        cell.setMerged(merged);
    }

    public boolean getFirstMerged()
    {
        return cell.getFirstMerged();
    }

    public void setFirstMerged(boolean firstMerged)
    {
        cell.setFirstMerged(firstMerged);
    }

    public boolean getVerticalMerged()
    {
        return cell.getVerticalMerged();
    }

    public void setVerticalMerged(boolean verticalMerged)
    {
        cell.setVerticalMerged(verticalMerged);
    }

    public boolean getFirstVerticalMerged()
    {
        return cell.getFirstVerticalMerged();
    }

    public void setFirstVerticalMerged(boolean firstVerticalMerged)
    {
        cell.setFirstVerticalMerged(firstVerticalMerged);
    }

    public VerticalAlignment getVertAlignment()
    {
        return cell.getVertAlignment();
    }

    public void setVertAlignment(VerticalAlignment vertAlignment)
    {
        cell.setVertAlignment(vertAlignment);
    }

    public boolean getNoWrap()
    {
        return cell.getNoWrap();
    }

    public void setNoWrap(boolean nowrap)
    {
        cell.setNoWrap(nowrap);
    }

    public int getPreferredWidth()
    {
        return cell.getPreferredWidth();
    }

    public void setPreferredWidth(int preferredWidth)
    {
        cell.setPreferredWidth(preferredWidth);
    }

    public CellWidthUnits getCellWidthUnits()
    {
        return cell.getCellWidthUnits();
    }

    public void setCellWidthUnits(CellWidthUnits cellWidthUnits)
    {
        cell.setCellWidthUnits(cellWidthUnits);
    }

    public Shading getShading()
    {
        // Shading and borders are returned as interfaces rather than as their models.
        return cell.getShading().getInterface();
    }

    public int getPadding(Location location)
    {
        return cell.getPadding(location);
    }

    public void setPadding(Location location, int padding)
    {
        // Padding is set per Location, and the value is passed on without checks.
        cell.setPadding(location, padding);
    }

    public Border getBorder(Border.Location location)
    {
        return cell.getBorder(location).getInterface();
    }

    public void applyFont(Font font)
    {
        // The font must be a FontImpl and the formatting a ParagraphFormattingWrapper. Other
        // implementations fail the cast.
        cell.applyFont(((FontImpl)font).getModel());
    }

    public void applyParagraphFormatting(ParagraphFormatting _sepx)
    {
        cell.applyParagraphFormatting(((ParagraphFormattingWrapper)_sepx).getModel());
    }

    protected TableCellElement cell;
}
