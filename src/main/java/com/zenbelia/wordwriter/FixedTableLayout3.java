/*
 * Builds the plex tables for the text part after the main text and layouts 0 to 2. parseTables
 * reads the field plex and three related plexes from locations held in the FIB. The setters write
 * new offsets, sizes and the text length back, handling slot 0 here and passing the other slots to
 * the base class. The related plexes use the same per-plex numbers as layout 0.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * Plex builder for one text part of the document: sets up its field plex
 * and related plexes from the FIB and writes their offsets and sizes back.
 **/
class FixedTableLayout3 extends PlexBuilderBase
{
    final static int PLEX_INDEX_0 = 0;
    final static int PLEX_INDEX_1 = 1;
    final static int PLEX_INDEX_2 = 2;
    final static int PLEX_INDEX_3 = 3;
    final static int PLEX_INDEX_4 = 4;

    FixedTableLayout3(OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fibArg)
    {
        super(mainDocSource, tableSource, fibArg);

    }

    void parseTables() throws WriterException, IOException
    {
        // Slots 0 to 3 are each filled below.
        plexEntries = new FixablePlexOfCPs[4];

        // The CP base is the sum of the main text and layouts 0 to 2; 1000 + 200 + 50 + 30 gives
        // 1280. Every earlier setPlexSize change feeds into this sum.
        int cpBase = (int)(fib.getMainTextLength() + fib.getLayout0TextLength() + fib.getLayout1TextLength() + fib.getLayout2TextLength());
        fileOffsets = new BuildableFieldPlex(fib.getLayout3FieldPlexSize(), stream, fib.getLayout3FieldPlexOffset(), cpBase, 5);
        plexEntries[PLEX_INDEX_0] = fileOffsets;
        // Per-plex numbers 0, 6 and 18, the same as layout 0.
        setOffsetEntry(PLEX_INDEX_1, fib.getLayout3Plex1Size(), 0, fib.getLayout3Plex1Offset());
        setOffsetEntry(PLEX_INDEX_2, fib.getLayout3Plex2Size(), 6, fib.getLayout3Plex2Offset());
        setOffsetEntry(PLEX_INDEX_3, fib.getLayout3Plex3Size(), 18, fib.getLayout3Plex3Offset());
    }

    protected long getPlexSize() throws WriterException
    {
        return fib.getLayout3TextLength();
    }

    protected void setPlexSize(long plexSize) throws WriterException
    {
        // Layouts 4 and 5 add this length into their CP base.
        fib.setLayout3TextLength(plexSize);
    }

    void setOffsetForPlex(int whichPlex, long newOffset) throws WriterException
    {
        // Index 0 goes to this part's field plex fields; other indexes go to the base class.
        switch (whichPlex)
        {
            case PLEX_INDEX_0:
                fib.setLayout3FieldPlexOffset(newOffset);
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
                fib.setLayout3FieldPlexSize(newSize);
                break;
            default:
                super.setSizeForPlex(whichPlex, newSize);
        }
    }
}
