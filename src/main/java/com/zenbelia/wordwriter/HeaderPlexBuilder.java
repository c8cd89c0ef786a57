/*
 * Builds the header tables from the FIB. Slot 0 is a BuildableFieldPlex that also serves as
 * fileOffsets, whose base offset anchors the CP adjustment in applyTo. Slot 1 is a fixed plex of
 * 6-byte records, created only when its length is positive. The header plex size is read from and
 * written back to the FIB, so that applyTo can grow or shrink it.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

class HeaderPlexBuilder extends PlexBuilderBase
{
    // --------------------------------------------------------------------
    static final int SLOT_0 = 0;
    static final int SLOT_1 = 1;
    static final int SLOT_2 = 2;

    // --------------------------------------------------------------------
    HeaderPlexBuilder(OleStorage mainDoc, OleStorage table, FileInformationBlock fib)
    {
        super(mainDoc, table, fib);
    } // HeaderPlexBuilder()

    // --------------------------------------------------------------------
    void parseTables() throws WriterException, IOException
    {
        super.plexEntries = new FixablePlexOfCPs[2];
        super.fileOffsets = new BuildableFieldPlex(fib.getHeaderPlex0Length(), stream, fib.getHeaderPlex0Offset(), 0, 1);
        super.plexEntries[0] = super.fileOffsets;
        setOffsetEntry(SLOT_1, fib.getHeaderPlex1Length(), 6, fib.getHeaderPlex1Offset());
    } // parseTables()

    protected long getPlexSize() throws WriterException
    {
        return fib.getHeaderPlexSize();
    } // getPlexSize()

    protected void setPlexSize(long size) throws WriterException
    {
        fib.setHeaderPlexSize(size);
    } // setPlexSize()

    // --------------------------------------------------------------------
    void setOffsetForPlex( int plex, long offset) throws WriterException
    {
        switch(plex)
        {
            // Only slot 0 has its offset and length stored in the FIB here. Any other slot falls
            // through to the base class, which throws.
            case SLOT_0: fib.setHeaderPlex0Offset(offset); break;
            default: super.setOffsetForPlex(plex, offset); break;
        }
    } // setOffsetForPlex()

    // --------------------------------------------------------------------
    void setSizeForPlex( int plex, long size) throws WriterException
    {
        switch(plex)
        {
            case SLOT_0: fib.setHeaderPlex0Length(size); break;
            default: super.setSizeForPlex(plex, size); break;
        }
    } // setSizeForPlex()
} // class HeaderPlexBuilder
// ========================================================================
