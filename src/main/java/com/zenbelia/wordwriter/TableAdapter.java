package com.zenbelia.wordwriter;

//Convenience wrapper for a Table model. By wrapping the model we shield the model from unintended changes to it
class TableAdapter extends ElementWrapper
    implements Table
{

    public TableAdapter(TableElement table)
    {
        super(table);
        this.table = table;
    }

    public com.zenbelia.wordwriter.TableCell getCell(int row, int column)
    {
        // Cells are returned through their interface, and the cast assumes each cell exposes a
        // TableCell.
        return (com.zenbelia.wordwriter.TableCell)table.getCell(row, column).getInterface();
    }

    public NamedStyle getStyle()
    {
        return table.getStyle().getInterface();
    }

    public void setStyle(NamedStyle namedStyle)
    {
        // Only StyleAdapter styles are accepted; null or another implementation throws.
        table.setStyle(((StyleAdapter)namedStyle).getModel());
    }

    public int getNumColumns()
    {
        return table.getNumColumns();
    }

    public int getNumRows()
    {
        return table.getNumRows();
    }

    public int getPreferredColumnWidth(int column)
    {
        return table.getPreferredColumnWidth(column);
    }

    public void setPreferredColumnWidth(int column, int width)
    {
        // Row and column indexes are passed through without checks, so range handling is left to
        // the table element.
        table.setPreferredColumnWidth(column, width);
    }

    public TableCell.CellWidthUnits getPreferredColumnWidthUnits(int column)
    {
        return table.getPreferredColumnWidthUnits(column);
    }

    public void setPreferredColumnWidthUnits(int column, TableCell.CellWidthUnits widthUnits)
    {
        table.setPreferredColumnWidthUnits(column, widthUnits);
    }

    public int getRowHeight(int row)
    {
        return table.getRowHeight(row);
    }

    public void setRowHeight(int row, int height)
    {
        table.setRowHeight(row, height);
    }

    public boolean getRowHeightExact(int row)
    {
        return table.getRowHeightExact(row);
    }

    public void setRowHeightExact(int row, boolean rowHeightExact)
    {
        table.setRowHeightExact(row, rowHeightExact);
    }

    public int getPreferredWidth()
    {
        return table.getPreferredWidth();
    }

    public void setPreferredWidth(int width)
    {
        table.setPreferredWidth(width);
    }

    public AbsolutePositioning getAbsolutePositioning()
    {
        return table.getAbsolutePositioning();
    }

    public TableFormatting getFormatting()
    {
        return table.getFormatting().getFormattingInterface();
    }

    public void setFormatting(TableFormatting tableFormatting)
    {
        // The formatting must be a TableFormattingImpl, whose model is what the table stores.
        table.setFormatting(((TableFormattingImpl)tableFormatting).getModel());
    }

    public void createBookmarkOnRow(int row, String name)
    {
        table.createBookmarkOnRow(row, name);
    }

    public void importData(Object dataRows[])
        throws Exception
    {
        // The rows go to the table unchanged, and failures surface as the declared Exception.
        table.importData(dataRows);
    }

    protected TableElement table;
}
