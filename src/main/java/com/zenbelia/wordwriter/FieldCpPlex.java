package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is a sorted list of CPs specifically used for Fields,
 * with two bytes of field character data for every CP.
 */
class FieldCpPlex extends StreamRecordTable {

    /**
     * Stays -1 unless the stream constructor sets it.
     */
    int fieldStart = -1;
    int fieldEnd = -1;
    public int cpBase = 0; // does not change -- record of where CPs start from

    FieldCpPlex( long tableSize, int initialCpBase ) throws DocException {
        // Every field cp carries 2 bytes of field character data.
        super( (int) tableSize, 2, false );
        this.cpBase = initialCpBase;
    }

    /**
     * Parsing from input stream
     */
    FieldCpPlex( long fileRecordLength, InputStream astream, long streamPosition, int initialCpBase, int aFirstCharOffset ) throws DocException, IOException {
        super( fileRecordLength, 2, astream, streamPosition, false );
        this.cpBase = initialCpBase;
        this.fieldStart = aFirstCharOffset;
    }

    /**
     * Reads the field character data stored after the CPs
     * @param index indice inside the block of interest
     */
    int readFieldChar( final int index ) throws DocException {
        // Field char data follows the cp block, 2 bytes per entry.
        return readUInt16( index * 2 + (this.entryCount + 1) * 4 );
    }

    /**
     * Marks every field of type 59, from its begin character
     * to its end character, as deleted.
     */
    public void markFields() throws DocException {
        // Each field of type 59 is deleted from its begin character through its end character, the
        // two included.
        for ( int i = 0 ; i < this.entryCount ; ++i ) {
            int charPattern = readFieldChar( i );

            // field begin character (19) of a field of type 59
            if ( (charPattern & 0x1f) == 19 && (charPattern & 0xff00) >> 8 == 59 ) {
                // mark up to the field end character (21)
                int level = 0;
                for ( ; (charPattern & 0x1f) != 21 || --level > 0 ; charPattern = readFieldChar( i ) ) {
                    // This loop does not check bounds, so a missing end character runs i past
                    // entryCount and getCp throws.
                    if ( (charPattern & 0x1f) == 19 ) level++;
                    markDeleted( i );
                    i++;
                }
                markDeleted( i );
            }
        }
        // Setting dirty makes toBufferChain rebuild without the deleted entries.
        this.dirty = true;
    }
}
