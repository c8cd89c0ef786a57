package com.zenbelia.wordwriter;

class AutoFormatterAdapter
{
    private AutoFormatter formatter;

    public AutoFormatterAdapter(AutoFormatter formatter)
    {
        this.formatter = formatter;
    }

    /**
     * A fresh TableCellAdapter wraps the cell on every call, so the formatter receives the wrapper
     * rather than the cell element.
     */
    public void formatCell(TableCellElement cellElement, int row, int rows, AutoFormatter.Edge edge)
    {
        formatter.formatCell(new TableCellAdapter(cellElement), row, rows, edge);
    }

    public AutoFormatter getInterface()
    {
        return formatter;
    }
}
