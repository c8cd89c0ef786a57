package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Bin table writer for paragraph properties; plain text runs add nothing here.
 */
class PapxBinTableWriter extends FormatTableBuilder {

    PapxBinTableWriter( OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fib ) {
        super( mainDocSource, tableSource, fib );
        formatCollector = new PapxPlexBuilder();
    }

    BinTable createCharBinTable() throws WriterException, IOException {
        long parBinTableSize = fib.getLcb13();
        long parBinTableOffset = fib.getFc13();

        // A zero size or offset means the source document has no paragraph bin table to extend.
        if ( parBinTableSize == 0L || parBinTableOffset == 0L ) {
            throw new WriterException( "Error in the source template file: parBinTable size is 0" );
        }
        return new BinTable( (int) parBinTableSize, stream, parBinTableOffset );
    }

    FormattedDiskPage readChpxFkp( long pagePosition ) throws WriterException {
        try {
            return new PapxPage( dataStream, pagePosition );
        } catch ( IOException ex ) {
            throw new WriterException( new StringBuffer( "Can't read record PAPX FKP: " ).append( ex.getMessage() ).toString() );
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
    int validateRange( int index, int position, CpMapper pieces ) throws WriterException {
        // check to make sure we are going to be able to access the file position
        int positionFC = pieces.cpToFilePos( position );
        // The byte after position is checked as well, so a character split over two pages or
        // entries is caught.
        int end = pieces.cpToFilePos( position + 1 );

        int leftBinIndex = findBinIndex( positionFC );
        int rightBinIndex = findBinIndex( end );

        // If the FC resides on two different pages, error!
        if ( leftBinIndex != rightBinIndex ) {
            return 2;
        }

        FormattedDiskPage page = getPage( leftBinIndex );
        long startFKPIndex = page.findIndexForFc( positionFC );
        long endFKPIndex = page.findIndexForFc( end );

        if ( startFKPIndex != endFKPIndex ) {
            return 2;
        }

        //	Check to make sure that we don't run off the end of an FKP:
        int leftOffset = pieces.cpToFilePos( index );

        // Next the run start must fall on the same page and entry as position.
        int leftBinIndex2 = findBinIndex( leftOffset );

        if ( leftBinIndex != leftBinIndex2 ) {
            return 3;
        }
        if ( page.findIndexForFc( leftOffset ) != startFKPIndex ) {
            return 3;
        }
        return 1;
    }

    ArrayList getFormatList( MergeDocument text ) {
        // The marker list is returned as is, so addText changes the renderer's own entries.
        return text.paraFormatList;
    }

    protected void applyFormatting( FieldMarker marker, boolean setLastExtension, int bodyLength ) throws Exception {

    }

    void writeCharBinTable( BinTable binTable, long fileOffset ) throws WriterException {
        // Count, offset and length are written together so the fib describes the newly appended
        // table.
        fib.setClx16( binTable.getEntryCount() );
        fib.setFc13( fileOffset );
        fib.setLcb13( binTable.getRecordSize() );
    }
}
