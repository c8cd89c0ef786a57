package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Character formatting table: reads CHPX pages and writes the character
 * bin table back to the FIB.
 */
class CharFormatTable extends FormatTableBuilder
{
    CharFormatTable(OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fibArg)
    {
        super(mainDocSource, tableSource, fibArg);
        this.formatCollector = new CharFormatCollector();
    }

    BinTable createCharBinTable() throws WriterException, IOException
    {
        long sizeOfCharBinTable = fib.getCharBinTableSize();
        long offsetToCharBinTable = fib.getCharBinTableOffset();
        // A zero size or a zero offset means the template has no table, so the template is
        // rejected before anything is read.
        if((sizeOfCharBinTable == 0L) || (offsetToCharBinTable == 0L))
            throw new WriterException("Error in the source template file: charBinTable size is 0");
        // The size is narrowed to int.
        return new BinTable((int)sizeOfCharBinTable, stream, offsetToCharBinTable);
    }

    FormattedDiskPage readChpxFkp(long pagePosition)
        throws WriterException
    {
        try
        {
            return new ChpxFormattedDiskPage(dataStream, pagePosition);
        }
        catch(IOException e)
        {
            throw new WriterException((new StringBuffer()).append("Can't read record CHPX FKP: ").append(e.getMessage()).toString());
        }
    }

    protected void applyFormatting(FieldMarker marker, boolean setLastExtension, int bodyLength)
        throws Exception
    {
        // Only the first formatting entry is used. Its value is the marker position, but it is
        // collected at the position plus bodyLength. For example, position 40 with body length 5 is
        // recorded at 45 with value 40.
        ByteArrayEntry run = (CharacterRun2)marker.getFormatting().get(0);
        run.setValue(marker.fieldIndex);
        formatCollector.addEntry(run, marker.fieldIndex + bodyLength);
    }

    ArrayList getFormatList(MergeDocument doc)
    {
        return doc.charFormatList;
    }

    void writeCharBinTable(BinTable newCharBinTable, long offsetOfNewCharBinTable)
        throws WriterException
    {
        // Count, offset and size are written together so that all three describe the same new
        // table.
        fib.setCharBinTableEntryCount(newCharBinTable.getEntryCount());
        fib.setCharBinTableOffset(offsetOfNewCharBinTable);
        fib.setCharBinTableSize(newCharBinTable.getRecordSize());
    }
}
