/*
 * Groups a run of in-table paragraphs into a table, cutting it into rows after each paragraph that
 * ends a row, and answers table-level questions through those rows. Each row keeps its own table
 * properties: getters read the first row, while most setters write to every row, giving each row a
 * copy when whole formatting is replaced. Static helpers build the grpprl bytes for a new cell
 * paragraph and for a new row end, the latter by cloning table properties, fitting them to a
 * column count and turning them into sprms. For data import, importColumns picks which cursor
 * columns to take; fill then writes a header row and data rows into existing cells and passes
 * every cell, with its place on the table's edge, to an optional formatter.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * A table: consecutive in-table paragraphs, cut into rows at each row end paragraph.
 */
class TableElement extends DocumentElement
{
    /**
     * In the grpprl arrays below each sprm code is written low byte first, e.g. 0x2416 as 0x16
     * then 0x24.
     */
    private static final int SPRM_P_IN_TABLE = 0x2416;
    private static final int SPRM_P_TTP = 0x2417;

    /**
     * Holds TableRowElement objects in document order; the row indexes taken by the methods below
     * index this list.
     */
    private ArrayList rows = new ArrayList();

    public TableElement(DocumentElement parent, java.util.List tableParagraphs)
    {
        // The table spans from the first paragraph's start to the last paragraph's end, so an
        // empty list fails here; callers must pass at least one paragraph.
        super(((Paragraph2)tableParagraphs.get(0)).getStart(),
              ((Paragraph2)tableParagraphs.get(tableParagraphs.size() - 1)).getEnd(), parent);
        int rowStart = 0;
        for (int i = 0; i < tableParagraphs.size(); i++)
        {
            Paragraph2 paragraph = (Paragraph2)tableParagraphs.get(i);
            // A paragraph ends a row when it says so itself or when it carries sprmPTtp with a
            // positive operand, the mark rowEndMarks writes.
            if (paragraph.isTableRowEnd() || getSprm(paragraph.getSuperGrpprl(), 2, SPRM_P_TTP) > 0)
            {
                // The sublist is copied so the row holds its own list rather than a view of the
                // caller's, and the end paragraph is included; e.g. paragraphs cell, cell, end,
                // cell, end give rows 0 to 2 and 3 to 4, and paragraphs after the last row end
                // join no row.
                rows.add(new TableRowElement(new ArrayList(tableParagraphs.subList(rowStart, i + 1)), this));
                rowStart = i + 1;
            }
        }
    }

    /**
     * istd 0 and the in-table mark, the grpprl of a cell's paragraph.
     */
    static byte[] cellParagraphGrpprl()
    {
        // Two zero bytes for istd 0, then sprmPInTable with operand 1.
        return new byte[] {0, 0, (byte)SPRM_P_IN_TABLE, (byte)(SPRM_P_IN_TABLE >> 8), 1};
    }

    /**
     * istd 0, the in-table mark and the row end mark.
     */
    static byte[] rowEndMarks()
    {
        // The same bytes as cellParagraphGrpprl followed by sprmPTtp with operand 1, which the
        // constructor takes as a row end.
        return new byte[] {0, 0, (byte)SPRM_P_IN_TABLE, (byte)(SPRM_P_IN_TABLE >> 8), 1,
            (byte)SPRM_P_TTP, (byte)(SPRM_P_TTP >> 8), 1};
    }

    /**
     * The row end grpprl for a new row: the table's properties laid out over the given columns.
     */
    static byte[] rowEndGrpprl(TableProperties properties, int columns)
    {
        // Works on a clone so the caller's properties stay unchanged; if cloning fails a default
        // TableProperties is used instead.
        TableProperties tap;
        try
        {
            tap = (TableProperties)properties.clone();
        }
        catch (CloneNotSupportedException e)
        {
            tap = new TableProperties();
        }
        // Column boundaries are only rebuilt when the count differs, so a matching TAP keeps its
        // own widths; when they differ, columns must be positive or the division fails.
        if (tap.getItcMac() != columns)
        {
            tap.resetColumns(columns);
            // 8640 twips is 6 inches at 1440 a inch; with 3 columns each gets 2880, so boundaries
            // fall at 0, 2880, 5760 and so on, and integer division drops any remainder.
            short[] centers = tap.getRgdxaCenter();
            // an even share of a 6-inch text width
            for (int c = 0; c < centers.length; c++)
                centers[c] = (short)(c * (8640 / columns));
        }
        byte[] marks = rowEndMarks();
        // The second argument is a default-constructed TableProperties, the base against which the
        // TAP is turned into sprms.
        byte[] sprms = TableSprmCompressor.compressTableProperty(tap, new TableProperties());
        // The marks come first so the grpprl starts with istd, then the in-table and row end
        // marks, then the table sprms.
        byte[] grpprl = new byte[marks.length + sprms.length];
        System.arraycopy(marks, 0, grpprl, 0, marks.length);
        System.arraycopy(sprms, 0, grpprl, marks.length, sprms.length);
        return grpprl;
    }

    public Element getInterface()
    {
        return new TableAdapter(this);
    }

    public Element.Type getElementType()
    {
        return Element.Type.Table;
    }

    /**
     * Cells are collected row by row; rows with fewer cells add fewer entries, so an index here is
     * not row times columns plus column.
     */
    public DocumentElement[] getChildren()
    {
        ArrayList cells = new ArrayList();
        for (int r = 0; r < rows.size(); r++)
        {
            DocumentElement[] rowCells = ((TableRowElement)rows.get(r)).getChildren();
            for (int c = 0; c < rowCells.length; c++)
                cells.add(rowCells[c]);
        }
        return (DocumentElement[])cells.toArray(new DocumentElement[cells.size()]);
    }

    /**
     * The table's text, from the first row's start to the last row's end as edits have left them.
     */
    public String text()
    {
        // Edits move row boundaries, so the inherited start and end are refreshed from the first
        // and last rows before the text is read; with no rows the stored values are used.
        if (rows.size() > 0)
        {
            start = getRow(0).getStartInternal();
            end = getRow(rows.size() - 1).getEndInternal();
        }
        return super.text();
    }

    private TableRowElement getRow(int row)
    {
        // Every row-based method below goes through this check, so a bad row index fails with this
        // message.
        if (row < 0 || row >= rows.size())
            throw new IndexOutOfBoundsException("The table has no row " + row);
        return (TableRowElement)rows.get(row);
    }

    public TableCellElement getCell(int row, int column)
    {
        return getRow(row).getCell(column);
    }

    public int getNumRows()
    {
        return rows.size();
    }

    /**
     * Rows can hold different cell counts; the widest row sets the count, e.g. rows of 3, 4 and 2
     * cells give 4.
     */
    public int getNumColumns()
    {
        int columns = 0;
        for (int r = 0; r < rows.size(); r++)
            columns = Math.max(columns, ((TableRowElement)rows.get(r)).getNumCells());
        return columns;
    }

    public StyleModel getStyle()
    {
        // The style index is the first two bytes of the first row end's grpprl, low byte first,
        // e.g. 0x05, 0x00 gives 5; a grpprl shorter than two bytes gives style 0.
        byte[] grpprl = getRow(0).getRowEnd().getSuperGrpprl();
        return document.getStyles().getStyle(grpprl.length < 2 ? 0 : (grpprl[0] & 0xFF) | ((grpprl[1] & 0xFF) << 8));
    }

    public void setStyle(StyleModel style)
    {
        // The index is cut to a short and written into every row's TAP.
        short istd = (short)document.getStyles().indexOf(style);
        for (int r = 0; r < rows.size(); r++)
        {
            TableRowElement row = (TableRowElement)rows.get(r);
            row.getProperties().setIstd(istd);
        }
    }

    public int getPreferredColumnWidth(int column)
    {
        // Reads row 0 only; the setter below writes every row long enough to have the column and
        // skips shorter ones.
        return getCell(0, column).getPreferredWidth();
    }

    public void setPreferredColumnWidth(int column, int width)
    {
        for (int r = 0; r < rows.size(); r++)
        {
            TableRowElement row = (TableRowElement)rows.get(r);
            if (column < row.getNumCells())
            {
                row.getCell(column).setPreferredWidth(width);
                }
        }
    }

    public TableCell.CellWidthUnits getPreferredColumnWidthUnits(int column)
    {
        return getCell(0, column).getCellWidthUnits();
    }

    public void setPreferredColumnWidthUnits(int column, TableCell.CellWidthUnits units)
    {
        for (int r = 0; r < rows.size(); r++)
        {
            TableRowElement row = (TableRowElement)rows.get(r);
            if (column < row.getNumCells())
            {
                row.getCell(column).setCellWidthUnits(units);
                }
        }
    }

    public int getRowHeight(int row)
    {
        // The sign of dyaRowHeight marks an exact height, so the absolute value is the height,
        // e.g. -300 reads as 300.
        return Math.abs(getRow(row).getProperties().getDyaRowHeight());
    }

    /**
     * A negative height is an exact height; the sign is kept when the height changes.
     */
    public void setRowHeight(int row, int height)
    {
        TableRowElement element = getRow(row);
        // The current sign is carried over, e.g. an exact -300 set to 400 becomes -400.
        boolean exact = element.getProperties().getDyaRowHeight() < 0;
        element.getProperties().setDyaRowHeight(exact ? -height : height);
    }

    public boolean getRowHeightExact(int row)
    {
        return getRow(row).getProperties().getDyaRowHeight() < 0;
    }

    public void setRowHeightExact(int row, boolean exact)
    {
        TableRowElement element = getRow(row);
        // Only the sign changes; the height itself stays, e.g. 300 made exact becomes -300.
        int height = Math.abs(element.getProperties().getDyaRowHeight());
        element.getProperties().setDyaRowHeight(exact ? -height : height);
    }

    public int getPreferredWidth()
    {
        // The setter below casts to short, so a width outside the short range wraps when stored.
        return getRow(0).getProperties().getWWidth();
    }

    public void setPreferredWidth(int width)
    {
        for (int r = 0; r < rows.size(); r++)
        {
            TableRowElement row = (TableRowElement)rows.get(r);
            row.getProperties().setWWidth((short)width);
        }
    }

    public AbsolutePositioning getAbsolutePositioning()
    {
        // The frame reads and writes the first row's TAP directly, so changes through it take
        // effect at once and reach no other row.
        return new AbsolutePositionDelegate(new TablePosition(getRow(0)));
    }

    /**
     * The first row's TAP as a positioned frame: dxaAbs and dyaAbs from the pcHorz and pcVert
     * origins, the preferred width and the row height (negative when exact).
     */
    private static class TablePosition implements PositionedFrame
    {
        /**
         * The row is kept rather than its TAP, and tap() fetches the properties on every call, so
         * a TAP replaced by setFormatting is still the one used.
         */
        private TableRowElement row;

        TablePosition(TableRowElement row)
        {
            this.row = row;
        }

        private TableProperties tap()
        {
            return row.getProperties();
        }

        public int getX()
        {
            return tap().getDxaAbs();
        }

        public void setX(int value)
        {
            tap().setDxaAbs(value);
        }

        public int getY()
        {
            return tap().getDyaAbs();
        }

        public void setY(int value)
        {
            tap().setDyaAbs(value);
        }

        public int getWidth()
        {
            return tap().getWWidth();
        }

        public void setWidth(int value)
        {
            tap().setWWidth((short)value);
        }

        public int getHeight()
        {
            return Math.abs(tap().getDyaRowHeight());
        }

        public void setHeight(int value)
        {
            tap().setDyaRowHeight(getHeightExact() ? -value : value);
        }

        public boolean getHeightExact()
        {
            return tap().getDyaRowHeight() < 0;
        }

        public void setHeightExact(boolean value)
        {
            // getHeight drops the sign first, so the new sign comes only from value.
            tap().setDyaRowHeight(value ? -getHeight() : getHeight());
        }

        public AbsolutePositioning.HorizontalOrigin getOriginX()
        {
            // pcHorz is stored as an integer and mapped back to its origin constant here; the
            // setter stores the constant's integer.
            return AbsolutePositioning.HorizontalOrigin.findByValue(tap().getPcHorz());
        }

        public void setOriginX(AbsolutePositioning.HorizontalOrigin value)
        {
            tap().setPcHorz(value.getValue());
        }

        public AbsolutePositioning.VerticalOrigin getOriginY()
        {
            return AbsolutePositioning.VerticalOrigin.findByValue(tap().getPcVert());
        }

        public void setOriginY(AbsolutePositioning.VerticalOrigin value)
        {
            tap().setPcVert(value.getValue());
        }
    }

    public TableProperties getFormatting()
    {
        // Returns the first row's own TAP, not a copy, so changes through it touch that row only.
        return getRow(0).getProperties();
    }

    public void setFormatting(TableProperties properties)
    {
        for (int r = 0; r < rows.size(); r++)
        {
            TableRowElement row = (TableRowElement)rows.get(r);
            // Each row gets its own copy fitted to its own cell count, so no two rows share one
            // TAP.
            row.setProperties(rowEndCopy(properties, row.getNumCells()));
        }
    }

    private static TableProperties rowEndCopy(TableProperties properties, int columns)
    {
        try
        {
            TableProperties copy = (TableProperties)properties.clone();
            // Columns are reset only when the count differs, so a TAP that already matches keeps
            // its column layout.
            if (copy.getItcMac() != columns)
                copy.resetColumns(columns);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // If cloning fails the row gets fresh properties for its column count, and the given
            // formatting is lost for that row.
            return new TableProperties(columns);
        }
    }

    /**
     * A bookmark over the row's cells, without the row end mark.
     */
    public void createBookmarkOnRow(int row, String name)
    {
        if (name == null || name.length() == 0)
            throw new IllegalArgumentException("A bookmark needs a name.");
        TableRowElement element = getRow(row);
        // The end is one before the row's end, leaving the row end mark out of the bookmark.
        document.getBookmarks().insertNewBookmark(name, element.getStartInternal(),
            element.getEndInternal() - 1, 0, element.getNumCells());
    }

    /**
     * Puts one value in each cell of the table, row by row, as text.
     */
    public void importData(Object[] data)
    {
        // data is read row by row with the widest row's count as the width, e.g. with 3 columns
        // item 7 goes to row 2, column 1; it stops when the rows run out, and a table with no
        // columns takes nothing.
        int columns = getNumColumns();
        for (int i = 0; i < data.length && columns > 0 && i / columns < rows.size(); i++)
        {
            // A null item leaves its cell untouched rather than writing text.
            if (data[i] != null)
                getCell(i / columns, i % columns).insertAfterForTable(null, data[i].toString());
        }
    }

    /**
     * The cursor columns a data import takes: those of the options' index or name filter, or all,
     * at most the options' column limit (0 for none).
     */
    static int[] importColumns(DataCursor cursor, DataImportOptions options) throws Exception
    {
        // An index filter wins; the name filter is used only when there is no index filter.
        int[] columns = options != null ? options.getColumnIndexFilter() : null;
        String[] names = options != null ? options.getColumnNameFilter() : null;
        if (columns == null && names != null)
        {
            columns = new int[names.length];
            for (int c = 0; c < names.length; c++)
                columns[c] = cursor.getColumnPosition(names[c]);
        }
        if (columns == null)
        {
            columns = new int[cursor.getColumnCount()];
            for (int c = 0; c < columns.length; c++)
                columns[c] = c;
        }
        int maxColumns = options != null ? options.getMaxColumns() : 0;
        // Only the first maxColumns are kept, e.g. 5 columns with a limit of 3 keep the first
        // three.
        if (maxColumns > 0 && columns.length > maxColumns)
            columns = java.util.Arrays.copyOf(columns, maxColumns);
        return columns;
    }

    /**
     * Fills the table from the cursor's given columns: a header row with the column names when
     * asked for, then one row per data row; the options' formatter is called for each cell.
     */
    void fill(DataCursor cursor, int[] sourceColumns, int dataRows, boolean header, DataImportOptions options) throws Exception
    {
        // Every row used must have at least as many cells as there are source columns.
        int columns = sourceColumns.length;
        int rowCount = rows.size();
        if (header)
        {
            for (int c = 0; c < columns; c++)
                getCell(0, c).insertAfterForTable(null, cursor.getColumnName(sourceColumns[c]));
        }
        // With a header the data starts in row 1, and row minus one counts the data rows written.
        int row = header ? 1 : 0;
        // The cursor is rewound first; the loop ends at the table's last row, at dataRows rows, or
        // at the cursor's end, whichever comes first, e.g. a header, 4 rows and dataRows 10 give 3
        // data rows.
        for (cursor.rewind(); row < rowCount && row - (header ? 1 : 0) < dataRows && !cursor.isAfterLast(); cursor.next())
        {
            for (int c = 0; c < columns; c++)
                getCell(row, c).insertDataObject(cursor, sourceColumns[c]);
            row++;
        }
        AutoFormatter formatter = options != null ? options.getAutoFormatter() : null;
        if (formatter != null)
        {
            AutoFormatterAdapter adapter = new AutoFormatterAdapter(formatter);
            // The formatter sees every row, header and unfilled rows included, and only the
            // imported column count.
            for (int r = 0; r < rowCount; r++)
                for (int c = 0; c < columns; c++)
                    adapter.formatCell(getCell(r, c), r, rowCount, edge(r, c, rowCount, columns));
        }
    }

    private static AutoFormatter.Edge edge(int row, int column, int rows, int columns)
    {
        boolean top = row == 0;
        boolean bottom = row == rows - 1;
        boolean left = column == 0;
        boolean right = column == columns - 1;
        // Corners are tested first so a corner cell gets its corner edge; in a single row top wins
        // over bottom and in a single column left wins over right, so a 1 by 1 table gives
        // TopLeft.
        if (top && left)
            return AutoFormatter.Edge.TopLeft;
        if (top && right)
            return AutoFormatter.Edge.TopRight;
        if (bottom && left)
            return AutoFormatter.Edge.BottomLeft;
        if (bottom && right)
            return AutoFormatter.Edge.BottomRight;
        if (top)
            return AutoFormatter.Edge.Top;
        if (bottom)
            return AutoFormatter.Edge.Bottom;
        if (left)
            return AutoFormatter.Edge.Left;
        if (right)
            return AutoFormatter.Edge.Right;
        return AutoFormatter.Edge.None;
    }
}
