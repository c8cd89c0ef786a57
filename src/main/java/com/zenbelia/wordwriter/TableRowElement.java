/*
 * Models one table row as a list of paragraphs whose last one, the row end, carries the row's
 * table properties (TAP). The constructor reads the TAP from the row end's sprms, unless the row
 * end is already a RowEnd, and puts a RowEnd in its place both in the document's paragraph list
 * and in the row's list. From then on the TAP object held in properties is the same one the RowEnd
 * writes back, so edits made through this row reach the saved grpprl. Cell bounds are recomputed
 * from the paragraphs' cell marks on each call, which also refreshes the row's start and end.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * One row of a table: its cell paragraphs and the row end paragraph that carries the row's table
 * properties.
 */
class TableRowElement extends DocumentElement
{
    private static final int SPRM_T_DEF_TABLE = 0xD608;
    private static final int SPRM_T_DEF_TABLE_SHD = 0xD612;
    private static final int SPRM_T_DYA_ROW_HEIGHT = 0x9407;
    private static final int SPRM_T_TABLE_WIDTH = 0xF614;
    private static final int SPRM_T_DXA_ABS = 0x940E;
    private static final int SPRM_T_DYA_ABS = 0x940F;
    private static final int SPRM_T_PC = 0x360D;
    private static final int SPRM_T_CANT_SPLIT = 0x3403;
    private static final int SPRM_T_TABLE_HEADER = 0x3404;
    private static final int SPRM_T_TABLE_BORDERS80 = 0xD605;
    private static final int SPRM_T_TABLE_BORDERS = 0xD613;
    private static final int SPRM_T_CELL_PADDING = 0xD632;
    private static final int SPRM_T_CELL_PADDING_DEFAULT = 0xD634;

    /**
     * Paragraphs in text order with the row end last; the constructor replaces that last entry
     * with a RowEnd.
     */
    private java.util.List rowParagraphs;
    /**
     * The same object as the RowEnd's tap, so changes through getProperties or setCantSplit reach
     * the saved grpprl.
     */
    private TableProperties properties;

    public TableRowElement(java.util.List rowParagraphs, TableElement table)
    {
        super(((Paragraph2)rowParagraphs.get(0)).getStart(),
              ((Paragraph2)rowParagraphs.get(rowParagraphs.size() - 1)).getEnd(), table);
        this.rowParagraphs = rowParagraphs;
        Paragraph2 rowEnd = getRowEnd();
        if (rowEnd instanceof RowEnd)
        {
            properties = ((RowEnd)rowEnd).tap;
        }
        else
        {
            // The counted cells only size the TAP when the grpprl has no sprmTDefTable.
            properties = readProperties(rowEnd.getSuperGrpprl(), cellBounds().size());
            // the row end paragraph now writes the TAP, so every change made to it is saved
            RowEnd live = new RowEnd(rowEnd, properties);
            java.util.List paragraphs = document.paragraphs;
            int index = paragraphs.indexOf(rowEnd);
            // If the row end is not in the document's list, only the row's own list gets the
            // RowEnd.
            if (index >= 0)
                paragraphs.set(index, live);
            rowParagraphs.set(rowParagraphs.size() - 1, live);
        }
    }

    /**
     * A row end paragraph that carries the row's TAP: while the TAP serializes as it did when
     * read, the paragraph keeps the grpprl it had; once the TAP changes, the grpprl is made from
     * it after the style index and the table marks.
     */
    static class RowEnd extends Paragraph2
    {
        private TableProperties tap;
        /**
         * The TAP compressed against a default TableProperties at construction, the baseline
         * getSuperGrpprl compares with.
         */
        private byte[] readTap;

        RowEnd(Paragraph2 rowEnd, TableProperties tap)
        {
            super(rowEnd.getStart(), rowEnd.getEnd(), rowEnd.getSuperGrpprl());
            setWord2K3Grpprl(rowEnd.getWord2K3Grpprl());
            this.tap = tap;
            readTap = TableSprmCompressor.compressTableProperty(tap, new TableProperties());
        }

        public byte[] getSuperGrpprl()
        {
            // Compressing on each call sees any change made to the shared tap; while the result
            // still equals readTap, the stored grpprl is returned as it was loaded.
            byte[] loaded = super.getSuperGrpprl();
            byte[] sprms = TableSprmCompressor.compressTableProperty(tap, new TableProperties());
            if (java.util.Arrays.equals(sprms, readTap))
                return loaded;
            byte[] marks = TableElement.rowEndMarks();
            // The loaded grpprl's first two bytes, the style index, overwrite the first two bytes
            // of the marks; a shorter grpprl leaves the marks as they are.
            if (loaded.length >= 2)
                System.arraycopy(loaded, 0, marks, 0, 2);
            byte[] grpprl = new byte[marks.length + sprms.length];
            System.arraycopy(marks, 0, grpprl, 0, marks.length);
            System.arraycopy(sprms, 0, grpprl, marks.length, sprms.length);
            return grpprl;
        }
    }

    /**
     * The start and end of each cell, taken from the row's paragraphs, which edits keep current:
     * a cell ends with the paragraph whose mark is a cell mark; the row end mark is left out.
     */
    private ArrayList cellBounds()
    {
        // Also resets start and end, which getStartInternal, getEndInternal and text depend on.
        // Paragraphs [0,5) ending in a cell mark, [5,9), [9,12) ending in a cell mark and the row
        // end [12,13) give cells {0,5} and {5,12}.
        start = ((Paragraph2)rowParagraphs.get(0)).getStart();
        end = getRowEnd().getEnd();
        ArrayList cellBounds = new ArrayList();
        int cellStart = start;
        // The row end is never counted as a cell, and a paragraph without a cell mark joins the
        // following cell.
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
        // Called only to bring start and end up to date with the current paragraphs before the
        // inherited text is taken.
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
     * The row's TAP from the sprms the row end paragraph carries: the cells of sprmTDefTable (their
     * boundaries, widths and merge and alignment flags), the row height, the preferred table width,
     * the absolute position, the split and header flags, the table's borders and the cells' and
     * default cell padding. Other settings keep their defaults.
     */
    private static TableProperties readProperties(byte[] grpprl, int cells)
    {
        // tap stays null until a sprm needs it; defined records whether sprmTDefTable was seen,
        // which the shading and cell padding sprms require since they index its cells.
        TableProperties tap = null;
        boolean defined = false;
        // Skips the first two bytes, the style index RowEnd also keeps; each sprm is a 2-byte
        // little-endian code followed by an operand whose size sprmOperandSize gives.
        int i = 2;
        while (i + 2 <= grpprl.length)
        {
            int code = (grpprl[i] & 0xFF) | ((grpprl[i + 1] & 0xFF) << 8);
            int size = sprmOperandSize(code, grpprl, i + 2);
            int operand = i + 2;
            // Operand layout: cell count at operand + 2, then count + 1 boundary shorts from
            // operand + 3, then one 20-byte TC a cell; with 2 cells the shorts sit at operand + 3,
            // 5 and 7 and the TCs at operand + 9 and operand + 29.
            if (code == SPRM_T_DEF_TABLE && operand + 2 < grpprl.length)
            {
                int itcMac = grpprl[operand + 2] & 0xFF;
                // A fresh TAP sized for these cells that keeps the row settings any earlier sprms
                // set.
                tap = copyRowSettings(tap, new TableProperties(itcMac));
                defined = true;
                short[] centers = tap.getRgdxaCenter();
                for (int c = 0; c <= itcMac; c++)
                    centers[c] = (short)readShort(grpprl, operand + 3 + 2 * c);
                TableCellProperties[] tcs = tap.getRgtc();
                for (int c = 0; c < itcMac; c++)
                {
                    int tc = operand + 3 + 2 * (itcMac + 1) + 20 * c;
                    // A TC too short for its flags and width ends the loop; later cells keep their
                    // defaults.
                    if (tc + 4 > grpprl.length)
                        break;
                    int tcgrf = readShort(grpprl, tc);
                    tcs[c].setFFirstMerged((tcgrf & 0x0001) != 0);
                    tcs[c].setFMerged((tcgrf & 0x0002) != 0);
                    tcs[c].setFVertMerge((tcgrf & 0x0020) != 0);
                    tcs[c].setFVertRestart((tcgrf & 0x0040) != 0);
                    tcs[c].setVertAlign((byte)((tcgrf & 0x0180) >> 7));
                    tcs[c].setFtsWidth((byte)((tcgrf & 0x0E00) >> 9));
                    tcs[c].setFFitText((tcgrf & 0x1000) != 0);
                    tcs[c].setFNoWrap((tcgrf & 0x2000) != 0);
                    tcs[c].setWWidth((short)readShort(grpprl, tc + 2));
                    // The four 4-byte borders are read only when the whole 20-byte TC is present.
                    if (tc + 20 <= grpprl.length)
                    {
                        tcs[c].setBrcTop(BorderRecord.from97Bytes(grpprl, tc + 4));
                        tcs[c].setBrcLeft(BorderRecord.from97Bytes(grpprl, tc + 8));
                        tcs[c].setBrcBottom(BorderRecord.from97Bytes(grpprl, tc + 12));
                        tcs[c].setBrcRight(BorderRecord.from97Bytes(grpprl, tc + 16));
                    }
                }
            }
            else if (code == SPRM_T_DEF_TABLE_SHD && defined)
            {
                // one 10-byte SHD a cell after the size byte
                ShadingModel[] shadings = tap.getRgshd();
                // Stops at the last cell or at the last complete 10-byte SHD in the grpprl.
                for (int c = 0; c < shadings.length && operand + 1 + 10 * (c + 1) <= grpprl.length; c++)
                    shadings[c] = new ShadingRecord(grpprl, operand + 1 + 10 * c);
            }
            else if (code == SPRM_T_CELL_PADDING && defined && operand + 7 <= grpprl.length)
            {
                // the cells itcFirst to itcLim, the sides (1 top, 2 left, 4 bottom, 8 right), the unit and the width
                TableCellProperties[] tcs = tap.getRgtc();
                int sides = grpprl[operand + 3];
                short width = (short)readShort(grpprl, operand + 5);
                // Cells from itcFirst up to but not including itcLim, capped at the TAP's cell
                // count; each side whose bit is set gets the same unit and width.
                for (int c = grpprl[operand + 1]; c < grpprl[operand + 2] && c < tcs.length; c++)
                {
                    if ((sides & 1) != 0)
                    {
                        tcs[c].setFtsCellPaddingTop(grpprl[operand + 4]);
                        tcs[c].setWCellPaddingTop(width);
                    }
                    if ((sides & 2) != 0)
                    {
                        tcs[c].setFtsCellPaddingLeft(grpprl[operand + 4]);
                        tcs[c].setWCellPaddingLeft(width);
                    }
                    if ((sides & 4) != 0)
                    {
                        tcs[c].setFtsCellPaddingBottom(grpprl[operand + 4]);
                        tcs[c].setWCellPaddingBottom(width);
                    }
                    if ((sides & 8) != 0)
                    {
                        tcs[c].setFtsCellPaddingRight(grpprl[operand + 4]);
                        tcs[c].setWCellPaddingRight(width);
                    }
                }
            }
            else
            {
                // Settings met before sprmTDefTable go into a TAP sized from the counted cells; a
                // later sprmTDefTable copies them across.
                if (tap == null)
                    tap = new TableProperties(cells);
                if (code == SPRM_T_DYA_ROW_HEIGHT)
                    tap.setDyaRowHeight((short)readShort(grpprl, operand));
                else if (code == SPRM_T_TABLE_WIDTH && operand + 2 < grpprl.length)
                {
                    tap.setFtsWidth(grpprl[operand]);
                    tap.setWWidth((short)readShort(grpprl, operand + 1));
                }
                else if (code == SPRM_T_DXA_ABS)
                    tap.setDxaAbs((short)readShort(grpprl, operand));
                else if (code == SPRM_T_DYA_ABS)
                    tap.setDyaAbs((short)readShort(grpprl, operand));
                else if (code == SPRM_T_PC)
                {
                    // Bits 4 and 5 of the operand give the vertical, bits 6 and 7 the horizontal
                    // position code.
                    tap.setPcVert((grpprl[operand] & 0x30) >> 4);
                    tap.setPcHorz((grpprl[operand] & 0xC0) >> 6);
                }
                else if (code == SPRM_T_CANT_SPLIT)
                    tap.setCantSplit(grpprl[operand] != 0);
                else if (code == SPRM_T_TABLE_HEADER)
                    tap.setFTableHeader(grpprl[operand] != 0);
                else if ((code == SPRM_T_TABLE_BORDERS80 || code == SPRM_T_TABLE_BORDERS)
                         && operand + 1 + 6 * (code == SPRM_T_TABLE_BORDERS ? 8 : 4) <= grpprl.length)
                {
                    // top, left, bottom, right, horizontal and vertical after the size byte
                    BorderModel[] brcs = new BorderModel[6];
                    for (int b = 0; b < 6; b++)
                        brcs[b] = code == SPRM_T_TABLE_BORDERS ? new BorderRecord(grpprl, operand + 1 + 8 * b)
                            : BorderRecord.from97Bytes(grpprl, operand + 1 + 4 * b);
                    setTableBorders(tap, brcs);
                }
                else if (code == SPRM_T_CELL_PADDING_DEFAULT && operand + 7 <= grpprl.length)
                {
                    // as sprmTCellPadding; the sides' bits follow TableCell.Location's values
                    for (int side = 0; side < 4; side++)
                        if ((grpprl[operand + 3] & (1 << side)) != 0)
                            tap.setDefaultPadding(TableCell.Location.findByValue(side), readShort(grpprl, operand + 5));
                }
            }
            // sprmOperandSize alone decides where the next sprm starts.
            i += 2 + size;
        }
        // Without sprmTDefTable the boundaries are spread evenly: 3 cells step by 8640 / 3 = 2880,
        // giving 0, 2880, 5760 and so on, and 0 cells leave every entry 0.
        if (!defined)
        {
            tap = copyRowSettings(tap, new TableProperties(cells));
            short[] centers = tap.getRgdxaCenter();
            for (int c = 0; c < centers.length; c++)
                centers[c] = (short)(c * (cells > 0 ? 8640 / cells : 0));
        }
        return tap;
    }

    /**
     * The row settings read before sprmTDefTable, carried over to the TAP it makes.
     */
    private static TableProperties copyRowSettings(TableProperties from, TableProperties to)
    {
        // A null from, when no earlier sprm made a TAP, leaves the new TAP as it was made.
        if (from != null)
        {
            to.setDyaRowHeight(from.getDyaRowHeight());
            to.setFtsWidth(from.getFtsWidth());
            to.setWWidth(from.getWWidth());
            to.setDxaAbs(from.getDxaAbs());
            to.setDyaAbs(from.getDyaAbs());
            to.setPcVert(from.getPcVert());
            to.setPcHorz(from.getPcHorz());
            to.setCantSplit(from.getCantSplit());
            to.setFTableHeader(from.getFTableHeader());
            setTableBorders(to, new BorderModel[] {from.getBrcTop(), from.getBrcLeft(), from.getBrcBottom(),
                from.getBrcRight(), from.getBrcHorizontal(), from.getBrcVertical()});
        }
        return to;
    }

    private static void setTableBorders(TableProperties tap, BorderModel[] brcs)
    {
        tap.setBrcTop(brcs[0]);
        tap.setBrcLeft(brcs[1]);
        tap.setBrcBottom(brcs[2]);
        tap.setBrcRight(brcs[3]);
        tap.setBrcHorizontal(brcs[4]);
        tap.setBrcVertical(brcs[5]);
    }

    private static int readShort(byte[] bytes, int offset)
    {
        // Returns 0 when the second byte lies past the end; otherwise the little-endian value
        // sign-extended, so bytes 0xFF 0xFF give -1.
        if (offset + 1 >= bytes.length)
            return 0;
        return (short)((bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8));
    }

    public TableProperties getProperties()
    {
        return properties;
    }

    /**
     * Gives the row other table properties; the row end paragraph writes them from now on.
     */
    public void setProperties(TableProperties properties)
    {
        // Setting the RowEnd's tap too makes its next getSuperGrpprl compress these properties; a
        // row end that is not a RowEnd leaves only this element changed.
        this.properties = properties;
        Paragraph2 rowEnd = getRowEnd();
        if (rowEnd instanceof RowEnd)
            ((RowEnd)rowEnd).tap = properties;
    }

    public int getNumCells()
    {
        return cellBounds().size();
    }

    public TableCellElement getCell(int index)
    {
        // Bounds are recomputed on every call, so the index is checked against the cells the
        // paragraphs mark now.
        ArrayList cellBounds = cellBounds();
        if (index < 0 || index >= cellBounds.size())
            throw new IndexOutOfBoundsException("The table has no column " + index);
        int[] bounds = (int[])cellBounds.get(index);
        TableCellProperties[] cells = properties.getRgtc();
        // A cell beyond the TAP's arrays gets default cell properties and a default shading.
        TableCellProperties tcp = index < cells.length ? cells[index] : new TableCellProperties();
        ShadingModel[] shadings = properties.getRgshd();
        ShadingModel shading = index < shadings.length ? shadings[index] : new ShadingRecord();
        // Each call makes and registers a new cell element, handing it the whole boundary array
        // and its own index.
        return (TableCellElement) new TableCellElement(bounds[0], bounds[1], 0, this, shading, tcp, properties.getRgdxaCenter(), index).register();
    }

    public void setCantSplit(boolean cantSplit)
    {
        // Changes the shared TAP, so the row end's grpprl is rebuilt the next time it is asked
        // for.
        properties.setCantSplit(cantSplit);
    }

    public DocumentElement[] getChildren()
    {
        // getCell recomputes the bounds for every cell, so a row of n cells walks its paragraphs n
        // + 1 times.
        DocumentElement[] cells = new DocumentElement[getNumCells()];
        for (int i = 0; i < cells.length; i++)
            cells[i] = getCell(i);
        return cells;
    }
}
