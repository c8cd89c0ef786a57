package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Bin table writer for paragraph properties; plain text runs add nothing here.
 */
class PapxBinTableWriter extends BinTableWriter {

    PapxBinTableWriter( ChainedStream dataStream, ChainedStream fc, FibTable table ) {
        super( dataStream, fc, table );
        plexBuilder = new PapxPlexBuilder();
    }

    BinTable readBinTable() throws DocException, IOException {
        long parBinTableSize = fib.getTableLength13();
        long parBinTableOffset = fib.getTableOffset13();

        // A zero size or offset means the source document has no paragraph bin table to extend.
        if ( parBinTableSize == 0L || parBinTableOffset == 0L ) {
            throw new DocException( "Error in the source template file: parBinTable size is 0" );
        }
        return new BinTable( (int) parBinTableSize, fcStream, parBinTableOffset );
    }

    FormattedDiskPage readPage( long offsetInTableStream ) throws DocException {
        try {
            return new PapxPage( dataStream, offsetInTableStream );
        } catch ( IOException ex ) {
            throw new DocException( new StringBuffer( "Can't read record PAPX FKP: " ).append( ex.getMessage() ).toString() );
        }
    }

    /**
     * Check to make sure that byte positions are in real space
     *
     * @param index    : byte position of the start of the run
     * @param position : byte position in main stream
     * @param pieces   : mapping of byte position -> FC
     *
     * @return  1 -> OK
     * @return  2 -> position and the next one are not in the same page entry
     * @return 3 -> index is not in the same page entry as position
     */
    int validateRange( int index, int position, PieceCache pieces ) throws DocException {
        // check to make sure we are going to be able to access the file position
        int positionFC = pieces.positionToOffset( position );
        // The byte after position is checked as well, so a character split over two pages or
        // entries is caught.
        int end = pieces.positionToOffset( position + 1 );

        int leftBinIndex = findBinIndex( positionFC );
        int rightBinIndex = findBinIndex( end );

        // If the FC resides on two different pages, error!
        if ( leftBinIndex != rightBinIndex ) {
            return 2;
        }

        FormattedDiskPage c = getPage( leftBinIndex );
        long startFKPIndex = c.findIndex( positionFC );
        long endFKPIndex = c.findIndex( end );

        if ( startFKPIndex != endFKPIndex ) {
            return 2;
        }

        //	Check to make sure that we don't run off the end of an FKP:
        int leftOffset = pieces.positionToOffset( index );

        // Next the run start must fall on the same page and entry as position.
        int leftBinIndex2 = findBinIndex( leftOffset );

        if ( leftBinIndex != leftBinIndex2 ) {
            return 3;
        }
        if ( c.findIndex( leftOffset ) != startFKPIndex ) {
            return 3;
        }
        return 1;
    }

    ArrayList getSectionEntries( TextRenderer text ) {
        // The marker list is returned as is, so addText changes the renderer's own entries.
        return text.resultSecondaryMarkers;
    }

    protected void addTextRun( PlainTextRun tr, boolean setLastExtension, int bodyLength ) throws Exception {

    }

    void writeTableInfo( BinTable binTable, long fileOffset ) throws DocException {
        // Count, offset and length are written together so the fib describes the newly appended
        // table.
        fib.setEntry16( binTable.getCount() );
        fib.setTableOffset13( fileOffset );
        fib.setTableLength13( binTable.getSize() );
    }
}
