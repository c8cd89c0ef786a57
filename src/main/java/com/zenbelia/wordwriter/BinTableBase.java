package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Ordered list of entries whose last element only marks where the previous entry ends.
 */
abstract class BinTableBase {
    //--------------------------------------------------------------------

    protected BinTableBase() {
    }

    //--------------------------------------------------------------------

    // entries of the plex; the last one marks the end
    protected ArrayList entries = new ArrayList();

    /**
     * add an OrderedEntry to the plex
     * and moves the end entry to fc
     */
    void addEntry( OrderedEntry entry, int fc /* offset in bytes after end of text */ ) {
        // With fewer than two elements there is no end marker yet, so one is created at fc.
        int count = entries.size();

        if ( count < 2 ) {
            entries.add( entry );
            entries.add( createEntry( fc ) );
        } else {
            // Nothing here checks that fc lies past the previous entry's value; the order of the
            // list is the order of the calls.
            OrderedEntry endMarker = (OrderedEntry) entries.get( count - 1 );

            // The new entry goes in front of the end marker, so the marker always stays last.
            entries.add( count - 1, entry );
            // The shared end marker moves to the new end position.
            endMarker.setValue( fc );
        }
    }

    /**
     * Subclasses may override this to make their own kind of end marker; addEntry calls it only
     * while fewer than two elements exist.
     */
    protected OrderedEntry createEntry( int fc ) {
        return new OrderedEntry( fc );
    }

    //--------------------------------------------------------------------

    /**
     * @return OrderedEntry for the given index into the entries
     */
    OrderedEntry getEntry( int index ) throws WriterException {
        OrderedEntry structEntry = null;

        // Any failure of the lookup, such as a negative or too large index or an element that is
        // not an OrderedEntry, becomes a WriterException, and the original exception is not
        // attached.
        try {
            structEntry = (OrderedEntry) entries.get( index );
        } catch ( Exception ex ) {
            throw new WriterException( "BuildablePlexFC.getNode -- index out of bounds" );
        }
        return structEntry;
    }

    //--------------------------------------------------------------------

    /**
     * @return how many property entries is in this plex
     */
    int getEntryCount() {
        int count = entries.size();
        // The end marker is not counted; an empty plex and a lone entry both report 0.
        return count > 1 ? count - 1 : 0;
    }

    //--------------------------------------------------------------------

    protected abstract int readEntries( InputStream in, int maxcount ) throws IOException;

    //--------------------------------------------------------------------

    /**
     * write the plex into the buffer
     *
     * @param dataOutputPosition initial offset in the buffer
     *
     * @return number of bytes written
     */
    protected abstract int writeEntries( byte[] buffer, int dataOutputPosition );

    //--------------------------------------------------------------------

    /**
     * @return size in bytes
     */
    abstract int getRecordSize();

    //--------------------------------------------------------------------

    /**
     * list of FCs that exist in the builder right now
     */
    int[] getOffsets() {
        // The end marker's position is included, so the array has one more element than getCount.
        int[] fcs = new int[entries.size()];

        // The end marker's offset comes last: entries with values 0 and 100 and the end at 250
        // give {0, 100, 250}.
        for ( int i = 0 ; i < fcs.length ; ++i ) {
            OrderedEntry en = (OrderedEntry) entries.get( i );

            // A null slot leaves 0 in its place.
            if ( en != null ) {
                fcs[i] = en.getValue();
            }
        }

        return fcs;
    }

    //--------------------------------------------------------------------

}
