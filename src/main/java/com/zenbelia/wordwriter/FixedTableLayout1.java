/*
 * Builds the plex tables for the text part that follows the main text and layout 0. parseTables
 * reads the field plex and two related plexes from locations held in the FIB. The setters write
 * new offsets, sizes and the text length back into the FIB. Slot 0 is handled here, and the other
 * slots are handled by the base class.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * Plex builder for one text part of the document: sets up its field plex
 * and related plexes from the FIB and writes their offsets and sizes back.
 **/
class FixedTableLayout1 extends PlexBuilderBase
{
    final static int PLEX_INDEX_0 = 0;
    final static int PLEX_INDEX_1 = 1;
    final static int PLEX_INDEX_2 = 2;
    final static int PLEX_INDEX_3 = 3;

    FixedTableLayout1(OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fibArg)
    {
        super(mainDocSource, tableSource, fibArg);
    }

    void parseTables() throws WriterException, IOException
    {
        // Three slots, filled at indexes 0 to 2.
        plexEntries = new FixablePlexOfCPs[3];

        // The CP base is the sum of the lengths that come before this part; main text 1000 and
        // layout 0 length 200 give 1200. The sum is cast to int, so a total above
        // Integer.MAX_VALUE would wrap.
        int cpBase = (int)(fib.getMainTextLength() + fib.getLayout0TextLength());
        fileOffsets = new BuildableFieldPlex(fib.getLayout1FieldPlexSize(), stream, fib.getLayout1FieldPlexOffset(), cpBase, 3);
        plexEntries[PLEX_INDEX_0] = fileOffsets;
        setOffsetEntry(PLEX_INDEX_1, fib.getLayout1Plex1Size(), 0, fib.getLayout1Plex1Offset());
        // The related plexes get the per-plex numbers 0 and 26.
        setOffsetEntry(PLEX_INDEX_2, fib.getLayout1Plex2Size(), 26, fib.getLayout1Plex2Offset());
    }

    protected long getPlexSize() throws WriterException
    {
        return fib.getLayout1TextLength();
    }

    /**
     * Later layouts add this length into their CP base.
     */
    protected void setPlexSize(long plexSize) throws WriterException
    {
        fib.setLayout1TextLength(plexSize);
    }

    void setOffsetForPlex(int whichPlex, long newOffset) throws WriterException
    {
        // Only index 0 maps to this part's field plex fields in the FIB; the rest goes to the base
        // class.
        switch (whichPlex)
        {
            case PLEX_INDEX_0:
                fib.setLayout1FieldPlexOffset(newOffset);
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
                fib.setLayout1FieldPlexSize(newSize);
                break;
            default:
                super.setSizeForPlex(whichPlex, newSize);
        }
    }
}
