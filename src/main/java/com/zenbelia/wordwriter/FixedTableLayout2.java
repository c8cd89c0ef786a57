/*
 * Builds the plex tables for the text part after the main text and layouts 0 and 1. parseTables
 * reads the field plex and one related plex from their FIB locations. The setters write new
 * offsets, sizes and the text length back into the FIB, handling slot 0 here and passing the other
 * slots to the base class.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * Plex builder for one text part of the document: sets up its field plex
 * and related plexes from the FIB and writes their offsets and sizes back.
 **/
class FixedTableLayout2 extends PlexBuilderBase
{
    final static int PLEX_INDEX_0 = 0;
    final static int PLEX_INDEX_1 = 1;
    final static int PLEX_INDEX_2 = 2;

    FixedTableLayout2(OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fibArg)
    {
        super(mainDocSource, tableSource, fibArg);
    }

    void parseTables() throws WriterException, IOException
    {
        // Two slots: the field plex at 0 and one related plex at 1.
        plexEntries = new FixablePlexOfCPs[2];

        // Three lengths are summed; main 1000, layout 0 200 and layout 1 50 give a base of 1250.
        // The int cast wraps if the sum passes Integer.MAX_VALUE.
        int cpBase = (int)(fib.getMainTextLength() + fib.getLayout0TextLength() + fib.getLayout1TextLength());
        fileOffsets = new BuildableFieldPlex(fib.getLayout2FieldPlexSize(), stream, fib.getLayout2FieldPlexOffset(), cpBase, 4);
        plexEntries[PLEX_INDEX_0] = fileOffsets;
        setOffsetEntry(PLEX_INDEX_1, fib.getLayout2Plex1Size(), 0, fib.getLayout2Plex1Offset());
    }

    protected long getPlexSize() throws WriterException
    {
        return fib.getLayout2TextLength();
    }

    protected void setPlexSize(long plexSize) throws WriterException
    {
        // Layouts 3 to 5 include this length in their CP base.
        fib.setLayout2TextLength(plexSize);
    }


    void setOffsetForPlex(int whichPlex, long newOffset) throws WriterException
    {
        // Only index 0 has its own FIB setter in this class.
        switch (whichPlex)
        {
            case PLEX_INDEX_0:
                fib.setLayout2FieldPlexOffset(newOffset);
                break;
            default:
                super.setOffsetForPlex(whichPlex, newOffset);
        }
    }

    void setSizeForPlex(int whichPlex, long newSize) throws WriterException
    {
        switch (whichPlex)
        {
            case PLEX_INDEX_0:
                fib.setLayout2FieldPlexSize(newSize);
                break;
            default:
                super.setSizeForPlex(whichPlex, newSize);
        }
    }
}
