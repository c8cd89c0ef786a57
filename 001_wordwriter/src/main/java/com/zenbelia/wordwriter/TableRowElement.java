package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * One row of a table: its cell paragraphs and the row end paragraph that carries the row's table
 * properties.
 */
class TableRowElement extends DocumentElement
{
    private static final int SPRM_T_DEF_TABLE = 0xD608;

    private java.util.List rowParagraphs;
    private TableProperties properties;

    public TableRowElement(java.util.List rowParagraphs, TableElement table)
    {
        super(((Paragraph2)rowParagraphs.get(0)).getStart(),
              ((Paragraph2)rowParagraphs.get(rowParagraphs.size() - 1)).getEnd(), table);
        this.rowParagraphs = rowParagraphs;
        properties = readProperties(getRowEnd().getSuperGrpprl(), cellBounds().size());
    }

    /**
     * The start and end of each cell, taken from the row's paragraphs, which edits keep current:
     * a cell ends with the paragraph whose mark is a cell mark; the row end mark is left out.
     */
    private ArrayList cellBounds()
    {
        start = ((Paragraph2)rowParagraphs.get(0)).getStart();
        end = getRowEnd().getEnd();
        ArrayList cellBounds = new ArrayList();
        int cellStart = start;
        for (int i = 0; i < rowParagraphs.size() - 1; i++)
        {
            Paragraph2 paragraph = (Paragraph2)rowParagraphs.get(i);
            String mark = getText(paragraph.getEnd() - 1, paragraph.getEnd());
            if (mark.length() > 0 && mark.charAt(0) == CELL_MARK)
            {
                cellBounds.add(new int[] {cellStart, paragraph.getEnd()});
                cellStart = paragraph.getEnd();
            }
        }
        return cellBounds;
    }

    public String text()
    {
        cellBounds();
        return super.text();
    }

    public int getStartInternal()
    {
        cellBounds();
        return start;
    }

    public int getEndInternal()
    {
        cellBounds();
        return end;
    }

    Paragraph2 getRowEnd()
    {
        return (Paragraph2)rowParagraphs.get(rowParagraphs.size() - 1);
    }

    /**
     * The row's TAP: the cell count and column boundaries of sprmTDefTable; the other settings
     * keep their defaults.
     */
    private static TableProperties readProperties(byte[] grpprl, int cells)
    {
        int i = 2;
        while (i + 2 <= grpprl.length)
        {
            int code = (grpprl[i] & 0xFF) | ((grpprl[i + 1] & 0xFF) << 8);
            int size = sprmOperandSize(code, grpprl, i + 2);
            if (code == SPRM_T_DEF_TABLE && i + 4 < grpprl.length)
            {
                int itcMac = grpprl[i + 4] & 0xFF;
                TableProperties tap = new TableProperties(itcMac);
                short[] centers = tap.getRgdxaCenter();
                for (int c = 0; c <= itcMac && i + 6 + 2 * c < grpprl.length; c++)
                    centers[c] = (short)((grpprl[i + 5 + 2 * c] & 0xFF) | ((grpprl[i + 6 + 2 * c] & 0xFF) << 8));
                return tap;
            }
            i += 2 + size;
        }
        TableProperties tap = new TableProperties(cells);
        short[] centers = tap.getRgdxaCenter();
        for (int c = 0; c < centers.length; c++)
            centers[c] = (short)(c * (cells > 0 ? 8640 / cells : 0));
        return tap;
    }

    public TableProperties getProperties()
    {
        return properties;
    }

    public void setProperties(TableProperties properties)
    {
        this.properties = properties;
        saveProperties();
    }

    /**
     * Writes the row's TAP back into the row end paragraph, after its style index and table marks.
     */
    public void saveProperties()
    {
        byte[] marks = TableElement.rowEndMarks();
        byte[] tap = TableSprmCompressor.compressTableProperty(properties, new TableProperties());
        byte[] grpprl = new byte[marks.length + tap.length];
        System.arraycopy(marks, 0, grpprl, 0, marks.length);
        System.arraycopy(tap, 0, grpprl, marks.length, tap.length);
        getRowEnd().setSuperGrpprl(grpprl);
    }

    public int getNumCells()
    {
        return cellBounds().size();
    }

    public TableCellElement getCell(int index)
    {
        ArrayList cellBounds = cellBounds();
        if (index < 0 || index >= cellBounds.size())
            throw new IndexOutOfBoundsException("The table has no column " + index);
        int[] bounds = (int[])cellBounds.get(index);
        TableCellProperties[] cells = properties.getRgtc();
        TableCellProperties tcp = index < cells.length ? cells[index] : new TableCellProperties();
        ShadingModel[] shadings = properties.getRgshd();
        ShadingModel shading = index < shadings.length ? shadings[index] : new ShadingRecord();
        return new TableCellElement(bounds[0], bounds[1], 0, this, shading, tcp, properties.getRgdxaCenter(), index);
    }

    public void setCantSplit(boolean cantSplit)
    {
        properties.setCantSplit(cantSplit);
        saveProperties();
    }

    public DocumentElement[] getChildren()
    {
        DocumentElement[] cells = new DocumentElement[getNumCells()];
        for (int i = 0; i < cells.length; i++)
            cells[i] = getCell(i);
        return cells;
    }
}
