package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Ordered list of entries whose last element only marks where the previous entry ends.
 */
abstract class BuildablePlex {
    //--------------------------------------------------------------------

    protected BuildablePlex() {
    }

    //--------------------------------------------------------------------

    // entries of the plex; the last one marks the end
    protected ArrayList entries = new ArrayList();

    /**
     * add a StructEntry to the plex
     * and moves the end entry to fc
     */
    void addEntry( StructEntry entry, int fc /* offset in bytes after end of text */ ) throws DocException {
        // With fewer than two elements there is no end marker yet, so one is created at fc.
        int count = entries.size();

        if ( count < 2 ) {
            entries.add( entry );
            entries.add( createEntry( fc ) );
        } else {
            StructEntry ender = (StructEntry) entries.get( count - 1 );

            // The new entry goes in front of the end marker, so the marker always stays last.
            entries.add( count - 1, entry );
            // The shared end marker moves to the new end position.
            ender.fc = fc;
        }
    }

    protected StructEntry createEntry( int fc ) {
        return new StructEntry( fc );
    }

    //--------------------------------------------------------------------

    /**
     * @return StructEntry for the given index into the entries
     */
    StructEntry getEntry( int index ) throws DocException {
        StructEntry structEntry = null;

        try {
            structEntry = (StructEntry) entries.get( index );
        } catch ( Exception ex ) {
            throw new DocException( "BuildablePlexFC.getNode -- index out of bounds" );
        }
        return structEntry;
    }

    //--------------------------------------------------------------------

    /**
     * @return how many property entries is in this plex
     */
    int getCount() {
        int count = entries.size();
        // The end marker is not counted; an empty plex and a lone entry both report 0.
        return count > 1 ? count - 1 : 0;
    }

    //--------------------------------------------------------------------

    abstract int readFrom( InputStream in, int maxcount ) throws IOException;

    //--------------------------------------------------------------------

    /**
     * write the plex into the buffer
     *
     * @param dataOutputPosition initial offset in the buffer
     *
     * @return number of bytes written
     */
    abstract int writeTo( byte[] buffer, int dataOutputPosition ) throws Exception;

    //--------------------------------------------------------------------

    /**
     * @return size in bytes
     */
    abstract int getSize();

    //--------------------------------------------------------------------

    /**
     * list of FCs that exist in the builder right now
     */
    int[] getOffsets() {
        // The end marker's position is included, so the array has one more element than getCount.
        int[] fcs = new int[entries.size()];

        for ( int i = 0 ; i < fcs.length ; ++i ) {
            StructEntry en = (StructEntry) entries.get( i );

            // A null slot leaves 0 in its place.
            if ( en != null ) {
                fcs[i] = en.fc;
            }
        }

        return fcs;
    }

    //--------------------------------------------------------------------

}
