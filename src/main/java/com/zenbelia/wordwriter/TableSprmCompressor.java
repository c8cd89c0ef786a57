/*
 * Converts a table row's property set into a serialized list of property-modifier entries (sprms)
 * for a word-processing document. Each helper appends an entry to a shared ArrayList through
 * SprmBuilder and returns that entry's size. The callers add these sizes into a running total that
 * goes to SprmBuilder.getGrpprl with the list. Two public entry points produce two encodings of
 * the same row: compressTableProperty uses 97-style serialization and one cell-definition block,
 * and compressTableProperty2K3 describes cells through column ranges. Many entries are written
 * only when a value in newProperties differs from oldProperties, and others only when they are
 * nonzero or non-empty. The private helpers for table shading, table-level properties, cell
 * shadings and descriptors are shared by both.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds only static encoders plus the four side constants, so the public constructor creates
 * nothing that is used.
 */
class TableSprmCompressor
{
    /**
     * Side bits are distinct powers of two and match the 0x01 top, 0x02 left, 0x04 bottom and 0x08
     * right flags passed to the padding and spacing descriptors further down.
     */
    public static final byte TOP = (byte)1;
    public static final byte LEFT = (byte)2;
    public static final byte BOTTOM = (byte)4;
    public static final byte RIGHT = (byte)8;

    public TableSprmCompressor()
    {
    }

    /**
     * Builds entries in a fixed order: justification, can't-split, header, table borders, row
     * height, then the cell block, table shading, cell shadings and table-level properties when
     * the row has cells, and last the table look and the indent. The early entries depend on
     * newProperties alone, being nonzero or true. oldProperties is read only for the indent and
     * inside the helpers.
     */
    public static byte[] compressTableProperty(TableProperties newProperties, TableProperties oldProperties)
    {
        // Each addSprm return is added here, so the final total equals the summed size of every
        // entry in sprms.
        int bufferSize = 0;
        ArrayList sprms = new ArrayList();

        // Justification.
        if(newProperties.getJc() != 0)
        {
            // Both entries carry the same jc value, and a jc of 0 writes neither.
            bufferSize += SprmBuilder.addSprm((short) 0x5400, newProperties.getJc(), null, sprms);
            bufferSize += SprmBuilder.addSprm((short) 0x548A, newProperties.getJc(), null, sprms);
        }

        // Does the row keep together across page breaks?
        if(newProperties.getFCantSplit())
        {
            // Both entries are written with value 1. When the flag is false nothing is written, so
            // this method never writes an explicit 0.
            bufferSize += SprmBuilder.addSprm((short)0x3403, 1, null, sprms);
            bufferSize += SprmBuilder.addSprm((short)0x3466, 1, null, sprms);
        }

        // Whether this row is a table header row
        if(newProperties.getFTableHeader())
        {
            bufferSize += SprmBuilder.addSprm((short)0x3404, 1, null, sprms);
        }

        // Table border codes
        //   {top, left, bottom, right, horizontal, vertical}
        byte[] borders = new byte[24];
        // Six border codes are serialized at 4-byte steps in the order top, left, bottom, right,
        // horizontal, vertical, filling exactly the 24 bytes.
        int offset = 0;
        newProperties.getBrcTop().serialize97(borders, offset);
        offset += 4;
        newProperties.getBrcLeft().serialize97(borders, offset);
        offset += 4;
        newProperties.getBrcBottom().serialize97(borders, offset);
        offset += 4;
        newProperties.getBrcRight().serialize97(borders, offset);
        offset += 4;
        newProperties.getBrcHorizontal().serialize97(borders, offset);
        offset += 4;
        newProperties.getBrcVertical().serialize97(borders, offset);
        // The border entry is written only when at least one of the 24 serialized bytes is
        // non-zero.
        if(!Arrays.equals(borders, new byte[24]))
            bufferSize += SprmBuilder.addSprm((short)0xD605, 0, borders, sprms);

        // Row height
        if(newProperties.getDyaRowHeight() != 0)
            bufferSize += SprmBuilder.addSprm((short)0x9407, newProperties.getDyaRowHeight(), null, sprms);

        // Number of columns in the row (number of cells).
        short numberOfColumns = newProperties.getItcMac();
        // With an itcMac of 0 or less the cell block and the three helper calls are skipped, so
        // this method then writes no shading or table-level property entries at all.
        if(numberOfColumns > 0)
        {
            // Cell definition table.
            short[] cellDefinitionTable = newProperties.getRgdxaCenter();

            // Cell definitions.
            TableCellProperties[] columnDefinitions = newProperties.getRgtc();

            // Array for serializing the cell definition SPRM's arguments.
            byte[] serializedColumns = new byte[1 + numberOfColumns * 2 + 2 + numberOfColumns * 20];

            // The number of defined cells.
            serializedColumns[0] = (byte) numberOfColumns;

            // Cell definition table.
            for(int x = 0; x < cellDefinitionTable.length; x++)
            {
                // Layout: byte 0 holds the cell count, itcMac+1 boundary shorts follow from offset
                // 1, then one 20-byte record per cell. For itcMac 3 that is 1 + 6 + 2 + 60 = 69
                // bytes, with boundaries at offsets 1, 3, 5, 7 and records at 9, 29, 49.
                // rgdxaCenter must hold at most itcMac+1 entries and rgtc at most itcMac, or the
                // writes go past the array.
                ByteReader.putShort(serializedColumns, 1 + (x * 2), cellDefinitionTable[x]);
            }

            // Cell definitions.
            for(int x = 0; x < columnDefinitions.length; x++)
            {
                TableCellProperties col = columnDefinitions[x];
                // Cell records start right after the last boundary, at 1 + (itcMac+1)*2.
                col.serialize(serializedColumns, 1 + ((numberOfColumns + 1) * 2) + (x * 20));
            }

            bufferSize += SprmBuilder.addSpecialSprm((short)0xD608, serializedColumns, sprms);
            // The order here is table shading, then cell shadings, then table-level properties.
            // The 2K3 method writes cell shadings last instead.
            bufferSize += addTableShading(sprms, newProperties, oldProperties);
            bufferSize += addCellShadings(sprms, newProperties, newProperties.getRgshd());
            bufferSize += addTableProperties(sprms, newProperties, oldProperties);
        }

        // Table look
        if(newProperties.getTlp() != 0)
        {
            // Written whenever tlp is nonzero, whereas the 2K3 method writes it only when it
            // differs from oldProperties.
            bufferSize += SprmBuilder.addSprm((short) 0x740A, newProperties.getTlp(), null, sprms);
        }

        // Preferred indent of the table.
        if(newProperties.getWWidthIndent() != oldProperties.getWWidthIndent()
                || newProperties.getFtsWidthIndent() != oldProperties.getFtsWidthIndent())
        {
            // Written when either the indent width or its unit type changed. The value is packed
            // by addWidthIndentSprm.
            bufferSize += addWidthIndentSprm((short)0xF661, sprms, newProperties.getFtsWidthIndent(), newProperties.getWWidthIndent());
        }
        // SprmBuilder assembles the collected entries into one array, using the summed size.
        return SprmBuilder.getGrpprl(sprms, bufferSize);
    }

    /**
     * Adds no entries when itcMac is 0 or less. Otherwise it describes cells through [first,
     * limit) ranges, where the limit is one past the last cell, so one entry covers a run of
     * consecutive cells with equal values. rgdxaCenter must hold at least one boundary more than
     * rgtc has cells, because cell widths are taken as differences of adjacent boundaries.
     */
    public static byte[] compressTableProperty2K3(TableProperties newProperties, TableProperties oldProperties)
    {
        int bufferSize = 0;
        ArrayList sprms = new ArrayList();
        TableCellProperties[] columns = newProperties.getRgtc();
        short[] tableDefs = newProperties.getRgdxaCenter();
        if(newProperties.getItcMac() > 0)
        {
            // Column count and width of the first column
            byte[] numberOfColumns = new byte[4];
            // Byte 0 stays zero and byte 1 holds the cell count taken from rgtc's length, not from
            // itcMac. Bytes 2-3 hold the first cell's width, boundary 1 minus boundary 0.
            // ByteReader.getInt folds the four bytes into the int argument.
            numberOfColumns[1] = (byte)columns.length;
            ByteReader.putShort(numberOfColumns, 2, (short)(tableDefs[1] - tableDefs[0]));
            bufferSize += SprmBuilder.addSprm((short)0x7621, ByteReader.getInt(numberOfColumns), null, sprms);

            // New cell width
            for(int col = 0; col < columns.length;)
            {
                // Each pass opens a run at col1 and extends it while width and unit type match.
                // Widths 100, 100, 200 give runs (0, 2) and (2, 3), so two entries are written for
                // three cells. Indices are cast to a byte, so cell numbers above 255 wrap.
                int col1 = col;
                col++;
                while(col < columns.length &&
                        columns[col].getWWidth() == columns[col1].getWWidth() &&
                        columns[col].getFtsWidth() == columns[col1].getFtsWidth())
                {
                    col++;
                }
                int col2 = col;
                byte[] hookupInformation = new byte[5];
                hookupInformation[0] = (byte)col1;
                hookupInformation[1] = (byte)col2;
                // Byte 2 holds the unit type and bytes 3-4 hold the width shared by the whole run.
                hookupInformation[2] = columns[col1].getFtsWidth();
                ByteReader.putShort(hookupInformation, 3, columns[col1].getWWidth());
                bufferSize += SprmBuilder.addSprm((short)0xD635, 0, hookupInformation, sprms);
            }

            // Table definition
            for(int col = 0; col < columns.length;)
            {
                // Here runs are grouped by boundary difference, the cell width from the boundary
                // table. Boundaries 0, 1440, 2880, 3600 give run (0, 2) with width 1440 and run
                // (2, 3) with width 720. Reading tableDefs[col + 1] needs columns.length + 1
                // boundaries.
                int col1 = col;
                col++;
                while(col < columns.length &&
                        tableDefs[col + 1] - tableDefs[col] == tableDefs[col1 + 1] - tableDefs[col1])
                {
                    col++;
                }
                int col2 = col;
                byte[] tableDefinitionEntry = new byte[4];
                tableDefinitionEntry[0] = (byte)col1;
                tableDefinitionEntry[1] = (byte)col2;
                // Entry layout is first index, limit, then the width narrowed to a short in bytes
                // 2-3.
                ByteReader.putShort(tableDefinitionEntry, 2, (short)(tableDefs[col1 + 1] - tableDefs[col1]));
                bufferSize += SprmBuilder.addSprm((short)0x7623, ByteReader.getInt(tableDefinitionEntry), null, sprms);
            }

            // Style identifier
            if(newProperties.getIstd() != -1)
                bufferSize += SprmBuilder.addSprm((short)0x563A, newProperties.getIstd(), null, sprms);

            // Justification.
            if(newProperties.getJc() != 0)
            {
                // Justification, can't-split, header and row height use the same
                // newProperties-only tests as compressTableProperty.
                bufferSize += SprmBuilder.addSprm((short) 0x5400, newProperties.getJc(), null, sprms);
                bufferSize += SprmBuilder.addSprm((short) 0x548A, newProperties.getJc(), null, sprms);
            }

            // Does the row keep together across page breaks?
            if(newProperties.getFCantSplit())
            {
                bufferSize += SprmBuilder.addSprm((short)0x3403, 1, null, sprms);
                bufferSize += SprmBuilder.addSprm((short)0x3466, 1, null, sprms);
            }

            // Whether this row is a table header row
            if(newProperties.getFTableHeader())
            {
                bufferSize += SprmBuilder.addSprm((short)0x3404, 1, null, sprms);
            }

            // Row height
            if(newProperties.getDyaRowHeight() != 0)
            {
                bufferSize += SprmBuilder.addSprm((short)0x9407, newProperties.getDyaRowHeight(), null, sprms);
            }

            // Half of the gap between cells.
            if(newProperties.getDxaGapHalf() != oldProperties.getDxaGapHalf())
            {
                // The gap and the table look are compared with oldProperties, so values that did
                // not change produce no entry.
                bufferSize += SprmBuilder.addSprm((short)0x9602, newProperties.getDxaGapHalf(), null, sprms);
            }

            // In this encoding table shading is written before the table look and the table-level
            // properties.
            bufferSize += addTableShading(sprms, newProperties, oldProperties);

            // Table look
            if(newProperties.getTlp() != oldProperties.getTlp())
            {
                bufferSize += SprmBuilder.addSprm((short) 0x740A, newProperties.getTlp(), null, sprms);
            }

            bufferSize += addTableProperties(sprms, newProperties, oldProperties);

            // Merged cell ranges
            for(int col = 0; col < columns.length;)
            {
                int col1 = col;
                // A merge range opens only at a cell flagged first-merged and takes in the merged
                // cells that follow it. Flags first, merged, merged, plain give one range (0, 3),
                // and the plain cell just advances col. A merged cell with no first-merged cell
                // before it writes nothing.
                if(columns[col].isFFirstMerged())
                {
                    col++;
                    while(col < columns.length &&
                            columns[col].isFMerged())
                    {
                        col++;
                    }
                    int col2 = col;

                    byte[] columnRange = new byte[2];
                    columnRange[0] = (byte)col1;
                    columnRange[1] = (byte)col2;
                    // The two bytes are combined by ByteReader.getShort and passed as the entry's
                    // value.
                    bufferSize += SprmBuilder.addSprm((short)0x5624, ByteReader.getShort(columnRange), null, sprms);
                }
                else
                {
                    col++;
                }
            }

            // Vertical merge
            for(int col = 0; col < columns.length; col++)
            {
                // Restart is tested first, so a cell with both flags gets code 3. Cells with
                // neither flag write nothing. Each entry names a single cell, not a range.
                if(columns[col].isFVertRestart())
                {
                    byte[] columnRange = new byte[2];
                    columnRange[0] = (byte)col;
                    columnRange[1] = 0x03;
                    bufferSize += SprmBuilder.addSprm((short)0xD62B, 0, columnRange, sprms);
                }
                else if(columns[col].isFVertMerge())
                {
                    byte[] columnRange = new byte[2];
                    columnRange[0] = (byte)col;
                    columnRange[1] = 0x01;
                    bufferSize += SprmBuilder.addSprm((short)0xD62B, 0, columnRange, sprms);
                }
            }

            // Cell vertical alignment; the default (0) is not written.
            for(int col = 0; col < columns.length;)
            {
                int col1 = col;
                col++;
                // Alignments 0, 1, 1, 0 form runs (0, 1), (1, 3), (3, 4), and only (1, 3) is
                // written, with value 1.
                while(col < columns.length && columns[col].getVertAlign() == columns[col1].getVertAlign())
                {
                    col++;
                }
                int col2 = col;
                if(columns[col1].getVertAlign() != 0)
                {
                    byte[] columnRange = new byte[3];
                    columnRange[0] = (byte)col1;
                    columnRange[1] = (byte)col2;
                    columnRange[2] = columns[col1].getVertAlign();
                    bufferSize += SprmBuilder.addSprm((short)0xD62C, 0, columnRange, sprms);
                }
            }

            //   A bit field specifying various properties of this cell range:
            //       bit 0-Text flow is vertical
            //       bit 1-Text Flow is backward
            //       bit 2-Rotate Font
            for(int col = 0; col < columns.length;)
            {
                int col1 = col;
                col++;
                // A run breaks when any of the three flags changes. Only runs with vertical text
                // are written, so backward or rotate on a non-vertical cell is never encoded.
                while(col < columns.length &&
                        columns[col].isFVertical() == columns[col1].isFVertical() &&
                        columns[col].isFBackward() == columns[col1].isFBackward() &&
                        columns[col].isFRotateFont() == columns[col1].isFRotateFont())
                {
                    col++;
                }
                int col2 = col;
                if(columns[col1].isFVertical())
                {
                    byte[] columnRange = new byte[4];
                    columnRange[0] = (byte)col1;
                    columnRange[1] = (byte)col2;
                    columnRange[2] = 1;
                    // Bit 0 is set because only vertical runs get this far. Backward adds 2 and
                    // rotate adds 4, so a vertical, rotated, forward run gives 5.
                    columnRange[2] += (columns[col1].isFBackward()) ? (byte)2 : (byte)0;
                    columnRange[2] += (columns[col1].isFRotateFont()) ? (byte)4 : (byte)0;
                    bufferSize += SprmBuilder.addSprm((short)0x7629, ByteReader.getInt(columnRange), null, sprms);
                }
            }

            //   Bit field specifying whether to fit text in a cell into one line.
            for(int col = 0; col < columns.length;)
            {
                int col1 = col;
                col++;
                while(col < columns.length &&
                        columns[col].isFFitText() == columns[col1].isFFitText())
                {
                    col++;
                }
                int col2 = col;
                // Runs with fit-text set get 1 in byte 2, byte 3 stays zero, and runs without the
                // flag are skipped.
                if(columns[col1].isFFitText())
                {
                    byte[] columnRange = new byte[4];
                    columnRange[0] = (byte)col1;
                    columnRange[1] = (byte)col2;
                    columnRange[2] = 1;
                    bufferSize += SprmBuilder.addSprm((short)0xF636, ByteReader.getInt(columnRange), null, sprms);
                }
            }

            //   Bit field specifying whether to not wrap the text in a cell.
            for(int col = 0; col < columns.length;)
            {
                int col1 = col;
                col++;
                while(col < columns.length &&
                        columns[col].isFNoWrap() == columns[col1].isFNoWrap())
                {
                    col++;
                }
                int col2 = col;
                // Same run scheme as fit text, but the three bytes are passed as data instead of
                // being folded into an int.
                if(columns[col1].isFNoWrap())
                {
                    byte[] columnRange = new byte[3];
                    columnRange[0] = (byte)col1;
                    columnRange[1] = (byte)col2;
                    columnRange[2] = 1;
                    bufferSize += SprmBuilder.addSprm((short)0xD639, 0, columnRange, sprms);
                }
            }

            // Cell borders
            for(int col = 0; col < columns.length; col++)
            {
                // Each non-empty side of each cell gets its own entry covering only that cell, col
                // to col+1, with the side named by one side bit. Runs are not merged here.
                if(!columns[col].getBrcTop().isEmpty())
                {
                    bufferSize += addCellBorderSprm(sprms, (byte) col, (byte) (col + 1), TOP, columns[col].getBrcTop());
                }
                if(!columns[col].getBrcLeft().isEmpty())
                {
                    bufferSize += addCellBorderSprm(sprms, (byte) col, (byte) (col + 1), LEFT, columns[col].getBrcLeft());
                }
                if(!columns[col].getBrcBottom().isEmpty())
                {
                    bufferSize += addCellBorderSprm(sprms, (byte) col, (byte) (col + 1), BOTTOM, columns[col].getBrcBottom());
                }
                if(!columns[col].getBrcRight().isEmpty())
                {
                    bufferSize += addCellBorderSprm(sprms, (byte) col, (byte) (col + 1), RIGHT, columns[col].getBrcRight());
                }
            }

            // Preferred indent of the table.
            if(newProperties.getWWidthIndent() != oldProperties.getWWidthIndent()
                    || newProperties.getFtsWidthIndent() != oldProperties.getFtsWidthIndent())
            {
                // Same change test and packing as in compressTableProperty.
                bufferSize += addWidthIndentSprm((short)0xF661, sprms, newProperties.getFtsWidthIndent(), newProperties.getWWidthIndent());
            }

            // In this encoding cell shadings come last.
            bufferSize += addCellShadings(sprms, newProperties, newProperties.getRgshd());
        }
        return SprmBuilder.getGrpprl(sprms, bufferSize);
    }

    /**
     * Writes one entry with 2 bytes per column from serialize97, and any column without its own
     * shading takes the table shading. Nothing is written when every column shading and the table
     * shading are empty.
     */
    private static int addTableShading(ArrayList sprms, TableProperties newProperties, TableProperties oldProperties)
    {
        // Table shading.
        ShadingModel shd = newProperties.getShd();

        // Skip when neither the column shadings nor the table shading are set.
        ShadingModel[] verticalShadings = newProperties.getRgshd();
        ShadingModel verticalShading = null;
        boolean hasVertical = false;
        // The scan stops at the first non-empty column shading, since one is enough to require the
        // entry.
        for(int x = 0; x < verticalShadings.length; x++)
        {
            if(!verticalShadings[x].isEmpty())
            {
                hasVertical = true;
                break;
            }
        }
        if(hasVertical || !shd.isEmpty())
        {
            byte[] verticalShadingBytes = new byte[verticalShadings.length * 2];
            for(int x = 0; x < verticalShadings.length; x++)
            {
                // With three columns and only column 1 shaded, columns 0 and 2 serialize the table
                // shading at offsets 0 and 4.
                verticalShading = verticalShadings[x].isEmpty() ? shd : verticalShadings[x];
                verticalShading.serialize97(verticalShadingBytes, x * 2);
            }
            return SprmBuilder.addSprm((short)0xD609, 0, verticalShadingBytes, sprms);
        }
        return 0;
    }

    /**
     * Emits the table-level entries, most only when newProperties and oldProperties differ. With
     * identical sets it still writes the four cell border colour entries and any padding runs from
     * addCellBorders. Returns the summed entry sizes for the caller's total.
     */
    private static int addTableProperties(ArrayList sprms, TableProperties newProperties, TableProperties oldProperties)
    {
        int bufferSize = 0;

        // Preferred width of the table.
        if(newProperties.getWWidth() != oldProperties.getWWidth()
                || newProperties.getFtsWidth() != oldProperties.getFtsWidth())
        {
            // The unit type goes in the low byte and the width above it, since shift binds tighter
            // than |. Unit type 3 and width 5000 give 3 | 1280000 = 1280003.
            int table = newProperties.getFtsWidth() | newProperties.getWWidth() << 8;
            bufferSize += SprmBuilder.addSprm((short) 0xF614, table, null, sprms);
        }

        // AutoFit flag.
        if(newProperties.getFAutoFit() != oldProperties.getFAutoFit())
        {
            bufferSize += SprmBuilder.addSprm((short) 0x3615, newProperties.getFAutoFit() ? 1 : 0, null, sprms);
        }

        // Horizontal position of the floating table.
        if(newProperties.getDxaAbs() != oldProperties.getDxaAbs())
        {
            bufferSize += SprmBuilder.addSprm((short) 0x940E, newProperties.getDxaAbs(), null, sprms);
        }

        // Vertical position of the floating table.
        if(newProperties.getDyaAbs() != oldProperties.getDyaAbs())
        {
            bufferSize += SprmBuilder.addSprm((short) 0x940F, newProperties.getDyaAbs(), null, sprms);
        }

        // Vertical and horizontal position codes, packed into one byte.
        byte pcVert = (byte)0xF0;
        // Bits 0x30 hold the vertical position code and bits 0xC0 the horizontal one.
        BitField2 pcVertField = new BitField2(0x30);
        // The byte starts at 0xF0, so bits 0x30 and 0xC0 are all set. Each field is rewritten only
        // if its code changed. The entry is written only when the result is not 0xF0, and the low
        // four bits stay zero.
        BitField2 pcHorzField = new BitField2(0xC0);
        if(newProperties.getPcVert() != oldProperties.getPcVert())
        {
            pcVert = (byte) pcVertField.setValue(pcVert, newProperties.getPcVert());
        }
        if(newProperties.getPcHorz() != oldProperties.getPcHorz())
        {
            pcVert = (byte) pcHorzField.setValue(pcVert, newProperties.getPcHorz());
        }
        if(pcVert != (byte)0xF0)
        {
            bufferSize += SprmBuilder.addSprm((short)0x360D, pcVert, null, sprms);
        }

        // Table border codes
        //   {top, left, bottom, right, horizontal, vertical}
        byte[] borders = buildBorderBytes(newProperties);
        // Both sets are serialized the same way, so the byte comparison catches a change in any of
        // the six border codes.
        byte[] oldBorders = buildBorderBytes(oldProperties);
        if(!Arrays.equals(borders, oldBorders))
        {
            bufferSize += SprmBuilder.addSprm((short)0xD613, 0, borders, sprms);
        }

        // Cell border colors and padding
        bufferSize += addCellBorders(sprms, newProperties, newProperties.getRgtc(), newProperties.getRgshd());

        // Default cell padding
        if(newProperties.getFtsCellPaddingDefaultBottom() != oldProperties.getFtsCellPaddingDefaultBottom()
                || newProperties.getWCellPaddingDefaultBottom() != oldProperties.getWCellPaddingDefaultBottom())
        {
            // Default padding uses a descriptor covering cells 0 to 1 with one side bit. A side is
            // written when either its unit type or its width changed.
            bufferSize += addCellDescriptorSprm((short) 0xD634, sprms, (byte) 0, (byte) 1, (byte) 0x04, newProperties.getFtsCellPaddingDefaultBottom(), newProperties.getWCellPaddingDefaultBottom());
        }

        if(newProperties.getFtsCellPaddingDefaultLeft() != oldProperties.getFtsCellPaddingDefaultLeft()
                || newProperties.getWCellPaddingDefaultLeft() != oldProperties.getWCellPaddingDefaultLeft())
        {
            bufferSize += addCellDescriptorSprm((short) 0xD634, sprms, (byte) 0, (byte) 1, (byte) 0x02, newProperties.getFtsCellPaddingDefaultLeft(), newProperties.getWCellPaddingDefaultLeft());
        }

        if(newProperties.getFtsCellPaddingDefaultTop() != oldProperties.getFtsCellPaddingDefaultTop()
                || newProperties.getWCellPaddingDefaultTop() != oldProperties.getWCellPaddingDefaultTop())
        {
            bufferSize += addCellDescriptorSprm((short) 0xD634, sprms, (byte) 0, (byte) 1, (byte) 0x01, newProperties.getFtsCellPaddingDefaultTop(), newProperties.getWCellPaddingDefaultTop());
        }

        if(newProperties.getFtsCellPaddingDefaultRight() != oldProperties.getFtsCellPaddingDefaultRight()
                || newProperties.getWCellPaddingDefaultRight() != oldProperties.getWCellPaddingDefaultRight())
        {
            bufferSize += addCellDescriptorSprm((short) 0xD634, sprms, (byte) 0, (byte) 1, (byte) 0x08, newProperties.getFtsCellPaddingDefaultRight(), newProperties.getWCellPaddingDefaultRight());
        }

        // Default cell spacing
        if(newProperties.getFtsCellSpacingDefaultBottom() != oldProperties.getFtsCellSpacingDefaultBottom()
                || newProperties.getWCellSpacingDefaultBottom() != oldProperties.getWCellSpacingDefaultBottom())
        {
            // Spacing uses the same descriptor layout and side bits as padding, under another
            // opcode.
            bufferSize += addCellDescriptorSprm((short) 0xD633, sprms, (byte) 0, (byte) 1, (byte) 0x04, newProperties.getFtsCellSpacingDefaultBottom(), newProperties.getWCellSpacingDefaultBottom());
        }

        if(newProperties.getFtsCellSpacingDefaultLeft() != oldProperties.getFtsCellSpacingDefaultLeft()
                || newProperties.getWCellSpacingDefaultLeft() != oldProperties.getWCellSpacingDefaultLeft())
        {
            bufferSize += addCellDescriptorSprm((short) 0xD633, sprms, (byte) 0, (byte) 1, (byte) 0x02, newProperties.getFtsCellSpacingDefaultLeft(), newProperties.getWCellSpacingDefaultLeft());
        }

        if(newProperties.getFtsCellSpacingDefaultTop() != oldProperties.getFtsCellSpacingDefaultTop()
                || newProperties.getWCellSpacingDefaultTop() != oldProperties.getWCellSpacingDefaultTop())
        {
            bufferSize += addCellDescriptorSprm((short) 0xD633, sprms, (byte) 0, (byte) 1, (byte) 0x01, newProperties.getFtsCellSpacingDefaultTop(), newProperties.getWCellSpacingDefaultTop());
        }

        if(newProperties.getFtsCellSpacingDefaultRight() != oldProperties.getFtsCellSpacingDefaultRight()
                || newProperties.getWCellSpacingDefaultRight() != oldProperties.getWCellSpacingDefaultRight())
        {
            bufferSize += addCellDescriptorSprm((short) 0xD633, sprms, (byte) 0, (byte) 1, (byte) 0x08, newProperties.getFtsCellSpacingDefaultRight(), newProperties.getWCellSpacingDefaultRight());
        }

        // The table shading in its 10-byte 2K3 form is written only when it differs from
        // oldProperties' shading.
        byte[] shading = buildShadingBytes(newProperties);
        byte[] oldShading = buildShadingBytes(oldProperties);
        if(!Arrays.equals(shading, oldShading))
        {
            bufferSize += SprmBuilder.addSprm((short)0xD660, 0, shading, sprms);
        }

        return bufferSize;
    }

    /**
     * Always writes four entries, one per side, each holding a 4-byte colour per cell from
     * getIco24 in cell order. This holds even when every colour is zero or there are no cells.
     * Padding descriptors for runs of cells follow, one side at a time.
     */
    private static int addCellBorders(ArrayList sprms, TableProperties newProperties, TableCellProperties[] columns, ShadingModel[] verticalShadings)
    {
        int bufferSize = 0;

        // Table cell borders.
        byte[] cellDefs = new byte[columns.length * 4];
        for(int x = 0; x < columns.length; x++)
        {
            ByteReader.putInt(cellDefs, x * 4, columns[x].getBrcTop().getIco24());
        }
        bufferSize += SprmBuilder.addSprm((short)0xD61A, 0, cellDefs, sprms);

        cellDefs = new byte[cellDefs.length];
        for(int x = 0; x < columns.length; x++)
        {
            ByteReader.putInt(cellDefs, x * 4, columns[x].getBrcLeft().getIco24());
        }
        bufferSize += SprmBuilder.addSprm((short)0xD61B, 0, cellDefs, sprms);

        cellDefs = new byte[cellDefs.length];
        for(int x = 0; x < columns.length; x++)
        {
            ByteReader.putInt(cellDefs, x * 4, columns[x].getBrcBottom().getIco24());
        }
        bufferSize += SprmBuilder.addSprm((short)0xD61C, 0, cellDefs, sprms);

        cellDefs = new byte[cellDefs.length];
        for(int x = 0; x < columns.length; x++)
        {
            ByteReader.putInt(cellDefs, x * 4, columns[x].getBrcRight().getIco24());
        }
        bufferSize += SprmBuilder.addSprm((short)0xD61D, 0, cellDefs, sprms);

        byte firstColumn = 0;
        byte lastColumn = 0;
        byte fts = 0;
        short w = 0;

        // The do-while always consumes at least one cell, then extends the run while unit type and
        // width match its first cell. Bottom paddings 0, 0, 100, 100, 50 give runs (0, 2), (2, 4),
        // (4, 5). The first run is skipped for its zero width, and the other two become
        // descriptors with bit 0x04.
        for(int x = 0; x < columns.length;)
        {
            firstColumn = (byte) x;
            fts = columns[x].getFtsCellPaddingBottom();
            w = columns[x].getWCellPaddingBottom();
            do
            {
                x++;
            } while(x < columns.length && columns[x].getFtsCellPaddingBottom() == fts && columns[x].getWCellPaddingBottom() == w);
            lastColumn = (byte) x;
            // Only positive widths are written, so a run with zero or negative padding writes
            // nothing.
            if(w > 0)
                bufferSize += addCellDescriptorSprm((short) 0xD632, sprms, firstColumn, lastColumn, (byte) 0x04, fts, w);
        }

        // Same run scheme for top (0x01), then left (0x02) and right (0x08).
        for(int x = 0; x < columns.length;)
        {
            firstColumn = (byte) x;
            fts = columns[x].getFtsCellPaddingTop();
            w = columns[x].getWCellPaddingTop();
            do
            {
                x++;
            } while(x < columns.length && columns[x].getFtsCellPaddingTop() == fts && columns[x].getWCellPaddingTop() == w);
            lastColumn = (byte) x;
            if(w > 0)
                bufferSize += addCellDescriptorSprm((short) 0xD632, sprms, firstColumn, lastColumn, (byte) 0x01, fts, w);
        }

        for(int x = 0; x < columns.length;)
        {
            firstColumn = (byte) x;
            fts = columns[x].getFtsCellPaddingLeft();
            w = columns[x].getWCellPaddingLeft();
            do
            {
                x++;
            } while(x < columns.length && columns[x].getFtsCellPaddingLeft() == fts && columns[x].getWCellPaddingLeft() == w);
            lastColumn = (byte) x;
            if(w > 0)
                bufferSize += addCellDescriptorSprm((short) 0xD632, sprms, firstColumn, lastColumn, (byte) 0x02, fts, w);
        }

        for(int x = 0; x < columns.length;)
        {
            firstColumn = (byte) x;
            fts = columns[x].getFtsCellPaddingRight();
            w = columns[x].getWCellPaddingRight();
            do
            {
                x++;
            } while(x < columns.length && columns[x].getFtsCellPaddingRight() == fts && columns[x].getWCellPaddingRight() == w);
            lastColumn = (byte) x;
            if(w > 0)
                bufferSize += addCellDescriptorSprm((short) 0xD632, sprms, firstColumn, lastColumn, (byte) 0x08, fts, w);
        }
        return bufferSize;
    }

    /**
     * Splits column shadings into three blocks, columns 0-21, 22-43 and 44-63, each under its own
     * opcode. The first block is also repeated under a second opcode with the same bytes. Columns
     * from 64 on are never written. lastUsedColumn is carried across the three scans, so it always
     * holds one past the last shaded column found so far.
     */
    private static int addCellShadings(ArrayList sprms, TableProperties newProperties, ShadingModel[] verticalShadings)
    {
        int bufferSize = 0;
        byte[] shading;
        int numberOfColumnsToWrite = Math.min(verticalShadings.length, 22);
        int lastUsedColumn = 0;
        for(int col = 0; col < numberOfColumnsToWrite; col++)
        {
            if(!verticalShadings[col].isEmpty())
                lastUsedColumn = col + 1;
        }
        // The block ends at the last shaded column if there is one. If only the table shading is
        // set, it spans the full block width. With only column 5 shaded it covers columns 0 to 5,
        // which is 60 bytes.
        if(lastUsedColumn > 0 || !newProperties.getShd().isEmpty())
        {
            shading = buildShadingArray(verticalShadings, newProperties.getShd(), 0, (lastUsedColumn > 0) ? lastUsedColumn : numberOfColumnsToWrite);
            bufferSize += SprmBuilder.addSprm((short)0xD612, 0, shading, sprms);
            bufferSize += SprmBuilder.addSprm((short)0xD670, 0, shading, sprms);
        }

        numberOfColumnsToWrite = Math.min(verticalShadings.length, 44);
        for(int col = 22; col < numberOfColumnsToWrite; col++)
        {
            if(!verticalShadings[col].isEmpty())
                lastUsedColumn = col + 1;
        }
        // && binds before ||, so this asks for a shaded column past 21, or at least 22 columns
        // plus a non-empty table shading. Take 30 columns with only column 5 shaded:
        // lastUsedColumn stays 6, so the block is skipped when the table shading is empty. With a
        // table shading the block covers columns 22 to 29, which is 80 bytes.
        if(lastUsedColumn > 22 || numberOfColumnsToWrite >= 22 && !newProperties.getShd().isEmpty())
        {
            shading = buildShadingArray(verticalShadings, newProperties.getShd(), 22, (lastUsedColumn > 22) ? lastUsedColumn : numberOfColumnsToWrite);
            bufferSize += SprmBuilder.addSprm((short)0xD616, 0, shading, sprms);
        }

        numberOfColumnsToWrite = Math.min(verticalShadings.length, 64);
        for(int col = 44; col < numberOfColumnsToWrite; col++)
        {
            if(!verticalShadings[col].isEmpty())
                lastUsedColumn = col + 1;
        }
        // Same test for the third block, which ends at column 64 at most.
        if(lastUsedColumn > 44 || numberOfColumnsToWrite >= 44 && !newProperties.getShd().isEmpty())
        {
            shading = buildShadingArray(verticalShadings, newProperties.getShd(), 44, (lastUsedColumn > 44) ? lastUsedColumn : numberOfColumnsToWrite);
            bufferSize += SprmBuilder.addSprm((short)0xD60C, 0, shading, sprms);
        }
        return bufferSize;
    }

    /**
     * Serializes columns start to stop-1 at 10 bytes each from offset 0, using the table shading
     * for empty columns. Start 22 and stop 25 give 30 bytes, with column 23 at offset 10.
     */
    private static byte[] buildShadingArray(ShadingModel[] verticalShadings, ShadingModel shd, int start, int stop)
    {
        byte[] verticalShadingBytes = new byte[10 * (stop - start)];
        for(int x = start; x < stop; x++)
        {
            if(!verticalShadings[x].isEmpty())
            {
                verticalShadings[x].serialize2K3(verticalShadingBytes, (x - start) * 10);
            }
            else
            {
                shd.serialize2K3(verticalShadingBytes, (x - start) * 10);
            }
        }
        return verticalShadingBytes;
    }

    /**
     * Same packing as the preferred table width: the unit type in the low byte and the width
     * shifted left by 8. Unit type 2 and width 720 give 2 | 184320 = 184322.
     */
    private static int addWidthIndentSprm(short opcode, ArrayList sprms, int fts, int w)
    {
        int tableWidth = fts | w << 8;
        return SprmBuilder.addSprm(opcode, tableWidth, null, sprms);
    }

    /**
     * Fills a descriptor with first cell, limit one past the last, side bits, unit type and width,
     * and passes its toByteArray bytes as the entry's data.
     */
    private static int addCellDescriptorSprm(short opcode, ArrayList sprms, byte col, byte limCol, byte flags, byte fts, short w)
    {
        TableCellDescriptor firstDescription = new TableCellDescriptor();
        firstDescription._itcFirst = col;
        firstDescription._itcLim = limCol;
        firstDescription._grfbrc = flags;
        firstDescription._ftsWidth = fts;
        firstDescription._wWidth = w;
        return SprmBuilder.addSprm(opcode, 0, firstDescription.toByteArray(), sprms);
    }

    /**
     * Eleven bytes: first cell, limit, side bit, then the border's 2K3 form from offset 3, which
     * leaves eight bytes for it.
     */
    private static int addCellBorderSprm(ArrayList sprms, byte col, byte limCol, byte side, BorderModel brc)
    {
        byte[] brcInfo = new byte[11];
        brcInfo[0] = col;
        brcInfo[1] = limCol;
        brcInfo[2] = side;
        brc.serialize2K3(brcInfo, 3);
        return SprmBuilder.addSprm((short)0xD62F, 0, brcInfo, sprms);
    }

    /**
     * Used on both property sets so the old-versus-new comparison sees identically serialized
     * bytes.
     */
    private static byte[] buildShadingBytes(TableProperties props)
    {
        ShadingModel shd = props.getShd();
        byte[] shading = new byte[10];
        shd.serialize2K3(shading, 0);
        return shading;
    }

    /**
     * Packs six border codes back to back at BorderCode.SIZE steps, in the same top, left, bottom,
     * right, horizontal, vertical order as the 24-byte layout. The result is compared and written
     * only in addTableProperties.
     */
    private static byte[] buildBorderBytes(TableProperties props)
    {
        int offset = 0;
        byte[] borders = new byte[48];
        props.getBrcTop().serialize2K3(borders, offset);
        offset += BorderCode.SIZE;
        props.getBrcLeft().serialize2K3(borders, offset);
        offset += BorderCode.SIZE;
        props.getBrcBottom().serialize2K3(borders, offset);
        offset += BorderCode.SIZE;
        props.getBrcRight().serialize2K3(borders, offset);
        offset += BorderCode.SIZE;
        props.getBrcHorizontal().serialize2K3(borders, offset);
        offset += BorderCode.SIZE;
        props.getBrcVertical().serialize2K3(borders, offset);
        return borders;
    }
}
