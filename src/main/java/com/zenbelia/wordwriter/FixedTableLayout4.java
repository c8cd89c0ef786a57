/*
 * Builds the plex tables for the text part after the main text and layouts 0 to 3. parseTables
 * reads the field plex and two related plexes from locations held in the FIB. The setters write
 * new offsets, sizes and the text length back, keeping the field plex at slot 0 here and passing
 * the other slots to the base class.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * Plex builder for one text part of the document: sets up its field plex
 * and related plexes from the FIB and writes their offsets and sizes back.
 **/
class FixedTableLayout4 extends PlexBuilderBase
{

    final static int PLEX_INDEX_0 = 0;
    final static int PLEX_INDEX_1 = 1;
    final static int PLEX_INDEX_2 = 2;
    final static int PLEX_INDEX_3 = 3;

    FixedTableLayout4(OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fibArg)
    {
        super(mainDocSource, tableSource, fibArg);
    }

    void parseTables() throws WriterException, IOException
    {
        // Three slots, filled at indexes 0 to 2.
        plexEntries = new FixablePlexOfCPs[3];

        // Five lengths are summed for the CP base; with 1000, 200, 50, 30 and 20 the base is 1300.
        // The int cast wraps on overflow.
        int cpBase = (int)(fib.getMainTextLength() + fib.getLayout0TextLength() + fib.getLayout1TextLength() + fib.getLayout2TextLength() + fib.getLayout3TextLength());
        fileOffsets = new BuildableFieldPlex(fib.getLayout4FieldPlexSize(), stream, fib.getLayout4FieldPlexOffset(), cpBase, 6);
        plexEntries[PLEX_INDEX_0] = fileOffsets;
        // Here the first related plex uses 22 and the second uses 6, unlike layouts 0 to 3.
        setOffsetEntry(PLEX_INDEX_1, fib.getLayout4Plex1Size(), 22, fib.getLayout4Plex1Offset());
        setOffsetEntry(PLEX_INDEX_2, fib.getLayout4Plex2Size(), 6, fib.getLayout4Plex2Offset());
    }

    protected long getPlexSize() throws WriterException
    {
        return fib.getLayout4TextLength();
    }

    protected void setPlexSize(long plexSize) throws WriterException
    {
        // Layout 5 adds this length into its CP base.
        fib.setLayout4TextLength(plexSize);
    }

    void setOffsetForPlex(int whichPlex, long newOffset) throws WriterException
    {
        // Only index 0 maps to a FIB field in this class.
        switch (whichPlex)
        {
            case PLEX_INDEX_0:
                fib.setLayout4FieldPlexOffset(newOffset);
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
                fib.setLayout4FieldPlexSize(newSize);
                break;
            default:
                super.setSizeForPlex(whichPlex, newSize);
        }
    }
}
