package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Writes text runs into a bin table with the help of a PlexBuilder,
 * for a specific type of FKP.
 */
abstract class FormatTableBuilder implements StringTableUpdatable {
    /**
     * Shared zero-length result so callers that find no entries need not allocate a new array each
     * time.
     */
    static final ByteArrayEntry[] EMPTY_ENTRIES = new ByteArrayEntry[0];
    // bin table and its location:
    protected OleStorage tableSource = null, mainDocSource = null;
    /**
     * stream comes from tableSource and dataStream from mainDocSource.
     */
    protected InputStream stream = null, dataStream = null;
    // doc global -- need to know what to write back into:
    protected FileInformationBlock fib = null;
    // the table
    protected BinTable binTable = null;
    // the disk pages
    protected FormattedDiskPage[] pages = null;
    /**
     * loadBinTable fills this together with pages. findBinIndex searches it, and the index it
     * finds selects the page.
     */
    protected int[] offsets = null; // offsets corresponding to pages

    // the builder for re-creating the bin table
    protected PlexBuilder formatCollector;

    /**
     * Creates a new instance of FormatTableBuilder
     */
    protected FormatTableBuilder(OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fib) {
        this.mainDocSource = mainDocSource;
        this.tableSource = tableSource;

        // Both streams are taken from the storages here, so the storages passed in must already
        // hold their streams.
        this.stream = this.tableSource.getInputStream();
        this.dataStream = this.mainDocSource.getInputStream();

        this.fib = fib;
    }

    // ---------------------------------------------------------------------
    // abstract methods
    // ---------------------------------------------------------------------

    abstract BinTable createCharBinTable() throws WriterException, IOException;

    /**
     * The argument is the page position taken from the bin table entry, used to read one disk page
     * on demand.
     */
    abstract FormattedDiskPage readChpxFkp( long pagePosition ) throws WriterException;

    // ---------------------------------------------------------------------
    // page access methods
    // ---------------------------------------------------------------------

    protected FormattedDiskPage getPage( int index ) throws WriterException {
        // Pages are read lazily and cached; loadBinTable must run first so pages and binTable
        // exist.
        if ( pages[index] == null ) {
            // index must be below the bin table's entry count. The entry's offset is the page
            // position that readChpxFkp reads from.
            long lPnFkpChpx = ((BinTableEntry) binTable.getEntry( index )).getFileOffset();
            pages[index] = readChpxFkp( lPnFkpChpx );
        }
        // Later calls return this same object, so changes made to it, such as by extendLast, last
        // until loadBinTable runs again.
        return pages[index];
    }

    /**
     * Finds the index of the page in the BIN table to read
     * Binary search
     *
     * @param aFC Position looking for
     *
     * @return Index into the bin table
     *
     * @throws WriterException Position out of the bin table bounds
     */
    protected int findBinIndex( int aFC ) throws WriterException {
        // offsets holds ascending page start positions; the result is the last index whose start
        // is at or below aFC.
        int rightBound = 0, leftBound = 0;

        leftBound = 0;
        // With an empty offsets array, the check below throws ArrayIndexOutOfBoundsException
        // rather than InternalException.
        rightBound = offsets.length -1;
        // Positions below the first start or above the last one have no page and are rejected
        // instead of clamped.
        if ( offsets[leftBound] > aFC || offsets[rightBound] < aFC ) {
            throw new InternalException( ErrorMessages.aFC_out_of_BinTable_bounds );
        }
        // Keeps offsets[leftBound] <= aFC throughout, so leftBound is the page containing aFC; for
        // offsets {0,512,1024} and aFC 700 it returns 1.
        while ( rightBound - leftBound > 1 ) {
            int m = (rightBound + leftBound) / 2;
            if ( offsets[m] <= aFC ) {
                leftBound = m;
            } else {
                rightBound = m;
            }
        }
        // A position equal to the final offset can return the next-to-last index, because the
        // search never moves leftBound onto rightBound.
        return leftBound;
    }

    FormattedDiskPage getPageForFc( int aFC ) throws WriterException, IOException {
        // aFC is a stream offset, not a text position. getEntries converts text positions with
        // cpToFilePos before calling findBinIndex.
        return getPage( findBinIndex( aFC ) );
    }

    /**
     * Return the property entries for the specified range.
     */
    ByteArrayEntry[] getEntries( int startFc, int endFc, CpMapper pieceLookup ) throws WriterException {
        ArrayList entries = new ArrayList();

        // Both ends are turned from text positions into stream offsets, because the bin table is
        // keyed by offset.
        final int startOffset = pieceLookup.cpToFilePos( startFc );
        final int endOffset = pieceLookup.cpToFilePos( endFc );
        final int leftIndex = findBinIndex( startOffset );
        // Both ends can fall on one page. The loop then runs once, from the start entry to the end
        // entry.
        final int rightIndex = findBinIndex( endOffset );

        // Only the first page starts partway in; every later page starts at entry 0 through the
        // loop update.
        int FKPstartIndex = getPage( leftIndex ).findIndexForFc( startOffset );

        for ( int pageIndex = leftIndex ; pageIndex <= rightIndex ; ++pageIndex, FKPstartIndex = 0 ) {
            FormattedDiskPage page = getPage( pageIndex );
            // Pages before the last one in the range contribute every entry.
            int FKPendIndex = page.getCount() - 1;

            if ( pageIndex == rightIndex ) {
                FKPendIndex = page.findIndexForFc( endOffset );
            }
            // FKPendIndex is inclusive, so the entry that findIndexForFc gives for endOffset is
            // returned too.
            for ( int i = FKPstartIndex ; i <= FKPendIndex ; ++i ) {

                // Narrowed from long to int, like the other positions in this class.
                int fc = (int)page.getFileCharPosition( i );
                // An entry that began before the range is clamped to the range start, so the first
                // entry always begins at offset zero of the range.
                fc = (fc < startOffset) ? startOffset : fc;

                // filePosition is in the same units as startFc, since startFc is subtracted from
                // it next.
                int filePosition = pieceLookup.posToCp( fc );
                // Entry positions are made relative to startFc before being handed to the page.
                int startPosition = filePosition - startFc;

                // With startFc 100 and a mapped position of 130, the entry is created at 30.
                ByteArrayEntry entry = page.createEntry( i, startPosition );
                entries.add( entry );
            }
        }

        // With no matching entries, the result is a new zero-length array.
        ByteArrayEntry[] returnEntries = new ByteArrayEntry[entries.size()];
        int i = 0;
        for ( Iterator it = entries.iterator() ; it.hasNext() ; ++i ) {
            ByteArrayEntry l = (ByteArrayEntry) it.next();
            returnEntries[i] = l;
        }
        return returnEntries;
    }

    /**
     * Find out if there are any "secondary" markers in text that is about to be written
     *
     * @param text about to be written - contains list of secondary markers.
     */
    abstract ArrayList getFormatList( MergeDocument text );

    void loadBinTable() throws WriterException, IOException {
        // Each call builds a new bin table and page cache, so pages read before are dropped.
        binTable = createCharBinTable();
        // The page cache is sized from the table count and starts empty; getPage fills it on
        // demand.
        pages = new FormattedDiskPage[binTable.getEntryCount()];
        // findBinIndex relies on these positions being in ascending order.
        offsets = binTable.getOffsets();
    }

    /**
     * This will either add a text run, or deal with the secondary markers of the text.
     *
     * @param body             Text that we want the word document to have
     * @param unicode          Whether the word doc is unicode - this tells us what the offset2's represent
     * @param setLastExtension passed on to applyFormatting
     *
     * @throws Exception Bad data
     */
    public void stringTableUpdate( AbstractMarker body, boolean unicode, boolean setLastExtension ) throws Exception {
        // A run with no length adds nothing, and no secondary markers are written for it.
        if ( body.populatedSize == 0 ) // nothing to add
        {
            return;
        }
        // offset2 counts characters; in a unicode document each character takes two bytes, so 10
        // characters give 20.
        int bodyLength = body.populatedSize;
        if ( unicode ) {
            bodyLength *= 2;
        }

        // A marker that is neither a FieldMarker nor a MergeDocument adds nothing.
        if ( body instanceof FieldMarker ) {
            applyFormatting( (FieldMarker) body, setLastExtension, bodyLength );
        } else if ( body instanceof MergeDocument ) {
            // secondary markers: each entry is moved to the text's position
            // and ends where the next one starts

            ArrayList plex = getFormatList( (MergeDocument) body );
            // An empty marker list adds nothing to the builder.
            if ( plex.size() > 0 ) {
                // patch the first position
                ByteArrayEntry pe = (ByteArrayEntry) plex.get( 0 );
                // Marker fc values are character offsets within the text, so they are scaled to
                // bytes and added to the run's start index.
                int patchIndex = body.fieldIndex + pe.getValue() * (unicode ? 2 : 1);

                // write out OUR entries
                for ( int i = 0 ; i < plex.size() ; ++i ) {
                    pe = (ByteArrayEntry) plex.get( i );
                    // Each entry is moved to where the previous entry ended, so the entries cover
                    // the run with no gaps.
                    pe.setValue( patchIndex );

                    // Every entry measures from the run start, because marker values are offsets
                    // from the run, not from the previous marker.
                    int left = body.fieldIndex;

                    int right;
                    // An entry ends where the next marker starts; the last one ends at the end of
                    // the run.
                    if ( i + 1 != plex.size() ) {
                        // With fieldIndex 100, a unicode document and the next marker at character
                        // 5, right is 110.
                        right = left + ((ByteArrayEntry) plex.get( i + 1 )).getValue() * (unicode ? 2 : 1);
                    } else {
                        // For 10 unicode characters starting at fieldIndex 100, the last entry
                        // ends at 120.
                        right = left + bodyLength;
                    }
                    patchIndex = right;
                    // addEntry moves the end marker to right, so the builder always ends at the
                    // latest written position.
                    formatCollector.addEntry( pe, right );
                }
            }
        }
    }

    /**
     * bodyLength is already in bytes, doubled for unicode documents.
     */
    protected abstract void applyFormatting( FieldMarker marker, boolean setLastExtension, int bodyLength ) throws Exception;

    /**
     * Take the contents of the table being built and write them back to the doc
     *
     * @param cache
     */
    void finish( CpMapper cache ) throws WriterException {
        // The new pages start where the existing last page ends; getFc at count reads that page's
        // end position.
        FormattedDiskPage last = getPage( pages.length - 1 );
        int maxFC = (int) last.getFileCharPosition( last.getCount() );
        FormattedDiskPage[] prlSupFkps = formatCollector.buildPages( maxFC );
        for ( int i = 0 ; i < prlSupFkps.length ; ++i ) {
            // New pages go to the data chain first, because the bin table needs their offsets
            // before it can be written.
            long newOffset = mainDocSource.append( prlSupFkps[i] );
            // Pages are appended and loaded in the order buildPages returned them.
            binTable.loadFromPage( prlSupFkps[i], newOffset );
        }
        // toRecord runs only after every new page is loaded, so the record includes them all.
        ChainedBuffer dataRegion = binTable.toRecord();

        // The rebuilt table is appended, and the fib is then pointed at the new copy.
        long fileOffset = tableSource.append( dataRegion );
        // fileOffset is where the new table copy starts in the table storage, and
        // writeCharBinTable receives it as the table's start.
        writeCharBinTable( binTable, fileOffset );
    }

    /**
     * Write out the table's page information
     *
     * @param binTable : table to write
     * @param offset   : offset of where the table starts in the data stream
     */
    abstract void writeCharBinTable( BinTable binTable, long offset ) throws WriterException;

    /**
     * Extend the last page in the set to include the additional text.
     */
    void extendLast( int newMax ) throws WriterException, IOException {
        // loadBinTable must have run, and the table must have at least one page. With none,
        // pages.length - 1 is -1 and the access throws.
        FormattedDiskPage last = getPage( pages.length - 1 );
        // Index count is written so the last page's end boundary moves to newMax.
        last.setFileCharPosition( last.getCount(), newMax );
    }

}
