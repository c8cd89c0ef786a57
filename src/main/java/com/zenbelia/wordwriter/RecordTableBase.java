package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a buffer chain and a "plex" to define a buffer chain as a plex
 * The assumption is you have an array of ints/longs which are start positions
 * followed by some amount of data.
 * You overload getData and readData to get your stuff.
 */
class RecordTableBase extends BufferChain implements CpPlex {
    /**
     * Number of data entries; the table holds entryCount+1 cps.
     */
    protected int entryCount = 0;
    protected int dataSize;
    public long streamOffset = 0;

    protected RecordTableBase( int aSize, int aDataSize ) {
        super( aSize );
        this.dataSize = aDataSize;
        // Layout is (n+1) 4-byte cps and n data items: a 22-byte table with 2-byte data gives
        // (22-4)/6 = 3 entries.
        this.entryCount = (aSize - 4) / (4 + aDataSize);
    }

    /**
     * read from the stream at the given position
     */
    RecordTableBase( long fileRecordLength, int aDataSize, InputStream astream, long streamPosition ) throws DocException, IOException {
        super( (int) fileRecordLength, astream, streamPosition );
        this.dataSize = aDataSize;
        this.entryCount = ((int) fileRecordLength - 4) / (4 + aDataSize);
        this.streamOffset = streamPosition;
    }

    public int getCp( int aIndx ) throws DocException {
        // Index entryCount is valid here because it is the final end cp.
        if ( aIndx < 0 || aIndx >= this.entryCount + 1 ) {
            throw new DocFormatException( DocErrorCodes.CP_INDEX_INVALID, new String[]{ getName(), "getCP" } );
        }
        return readUInt32( aIndx * 4 );
    }

    public byte[] getData( int aIndx ) throws DocException {
        if ( aIndx < 0 || aIndx >= this.entryCount ) {
            throw new DocException( getName() + " data index is invalid, or " + getName() + " is corrupted" );
        }
        int len = this.dataSize;
        byte[] data = new byte[len];
        // Data begins after all entryCount+1 cps.
        int seek = (this.entryCount + 1) * 4 + aIndx * this.dataSize;
        System.arraycopy( ((BufferNode) super.head).data, seek, data, 0, len );
        return data;
    }

    public int getCount() throws DocException {
        if ( this.entryCount > 0 ) {
            // last entry really isn't an entry, but used to mark
            // where the last actual entry ends
            return this.entryCount + 1;
        } else {
            return 0;
        }
    }

    public String getName() {
        return "FixablePlexOfCPs";
    }

    public int incrementCp( int aIndx, int aNChange ) throws DocException {
        if ( aIndx < 0 || aIndx >= this.entryCount + 1 ) {
            throw new DocFormatException( DocErrorCodes.CP_INDEX_INVALID, new String[]{ getName(), "incrementCP" } );
        }
        // The sum is written back as an unsigned 32-bit value.
        int newCP = readUInt32( aIndx * 4 ) + aNChange;
        writeUInt32( aIndx * 4, newCP );
        return newCP;

    }

    public void setCp( int aIndx, int aCp ) throws DocException {
        if ( aIndx < 0 || aIndx >= this.entryCount + 1 ) {
            throw new DocFormatException( DocErrorCodes.CP_INDEX_INVALID, new String[]{ getName(), "setCP" } );
        }
        writeUInt32( aIndx * 4, aCp );
    }

    void adjustCps( PieceCache pieces, int docOffset, int initialFC ) throws DocException {
        // getCount includes the end cp, so that boundary is moved as well.
        int count = getCount();
        for ( int i = 0 ; i < count ; ++i ) {
            //get the position, push this apart by the offset relative to initialFC
            int newUnfileposition = pieces.cpToFileCp( getCp( i ) + docOffset );
            int newFCPosition = newUnfileposition - initialFC;
            incrementCp( i, newFCPosition );
        }
    }
}
