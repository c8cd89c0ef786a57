/*
 * Builds the plex tables for the text part that starts right after the main text. parseTables
 * reads a field plex and three related plexes from locations held in the FIB. The setters later
 * write new offsets, sizes and the text length back into the FIB. Only slot 0, the field plex, is
 * routed to its own FIB fields here; the other slots go to the base class. plexEntries and
 * fileOffsets are set only by parseTables.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * Plex builder for one text part of the document: sets up its field plex
 * and related plexes from the FIB and writes their offsets and sizes back.
 **/
class FixedTableLayout0 extends PlexBuilderBase
{
    final static int PLEX_INDEX_0 = 0;
    final static int PLEX_INDEX_1 = 1;
    final static int PLEX_INDEX_2 = 2;
    final static int PLEX_INDEX_3 = 3;
    final static int PLEX_INDEX_4 = 4;

    FixedTableLayout0(OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fibArg)
    {
        super(mainDocSource, tableSource, fibArg);
    }

    void parseTables() throws WriterException, IOException
    {
        // Slots 0 to 3 are each filled below.
        plexEntries = new FixablePlexOfCPs[4];

        // The CP base is the main text length, since this part begins where the main text ends;
        // each layout class passes its own value in the last argument, 2 to 7.
        fileOffsets = new BuildableFieldPlex(fib.getLayout0FieldPlexSize(), stream, fib.getLayout0FieldPlexOffset(), (int)fib.getMainTextLength(), 2);
        plexEntries[PLEX_INDEX_0] = fileOffsets;

        // Each related plex gets its FIB size, a fixed per-plex number and its FIB offset.
        setOffsetEntry(PLEX_INDEX_1, fib.getLayout0Plex1Size(), 0, fib.getLayout0Plex1Offset());
        setOffsetEntry(PLEX_INDEX_2, fib.getLayout0Plex2Size(), 6, fib.getLayout0Plex2Offset());
        setOffsetEntry(PLEX_INDEX_3, fib.getLayout0Plex3Size(), 18, fib.getLayout0Plex3Offset());
    }

    protected long getPlexSize() throws WriterException
    {
        return fib.getLayout0TextLength();
    }

    /**
     * The length stored here is read by the later layouts when they sum their CP bases, so
     * changing it shifts where those parts begin.
     */
    protected void setPlexSize(long plexSize) throws WriterException
    {
        fib.setLayout0TextLength(plexSize);
    }

    void setOffsetForPlex(int whichPlex, long newOffset) throws WriterException
    {
        // Only the field plex has its own FIB field in this class; every other index is handled by
        // the base class.
        switch (whichPlex)
        {
            case PLEX_INDEX_0:
                fib.setLayout0FieldPlexOffset(newOffset);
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
                fib.setLayout0FieldPlexSize(newSize);
                break;
            default:
                super.setSizeForPlex(whichPlex, newSize);
        }
    }
}
