/*
 * Extends the loaded CP table with entries that can be appended, deleted or moved. Loaded CPs keep
 * indices 0 to entryCount, the last being the end CP, and appended entries follow from entryCount
 * + 1 on. getCp, setCp, getData and incrementCp route each index either to the buffer or to
 * extraEntries. Deletion stores Integer.MAX_VALUE as the CP and sets dirty. toBufferChain then
 * calls writeTo, which merges live loaded and appended entries by CP into one flat table, CPs
 * first and data after.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Have a complex initial buffer which behaves like a normal buffer
 * If you grow or otherwise change it at all, then it loses
 * flat-ness and just append entries to the end.
 */
class StreamRecordTable extends RecordTableBase {
    /**
     * Byte length the table was created or read with.
     */
    public int size = 0;

    /**
     * Appended CpDataEntry objects in the order added; list position i is table index entryCount +
     * 1 + i.
     */
    ArrayList extraEntries;
    /**
     * Number of markDeleted calls, subtracted in getCount and sizeInBytes.
     */
    int deletedCount = 0;
    boolean dirty = false;
    /**
     * When true, collectRanges moves both of its bounds up by one.
     */
    boolean inclusiveEnd = false;

    /** create a blank one */
    protected StreamRecordTable( int aSize, int aDataSize, boolean inclusive ) {
        super( aSize, aDataSize );
        this.inclusiveEnd = inclusive;
        this.size = aSize;
        this.dataSize = aDataSize;
        this.extraEntries = new ArrayList();
    }

    /**
     * read from the stream at the given position
     */
    StreamRecordTable( long fileRecordLength, int aDataSize, InputStream astream, long streamPosition, boolean inclusive ) throws DocException, IOException {
        super( (int) fileRecordLength, aDataSize, astream, streamPosition );
        this.inclusiveEnd = inclusive;
        this.size = (int) fileRecordLength;
        this.dataSize = aDataSize;
        this.extraEntries = new ArrayList();
    }

    void addEntry( CpDataEntry entry ) {
        // The merge in writeTo keeps CP order only when entries are added in ascending CP order.
        extraEntries.add( entry );
        this.dirty = true;
    }

    /**
     * If we've had our data mauled, then switch back into plex mode
     *
     * @return If we've had real changes, return us as a buffer chain, otherwise return us.
     */
    BufferChain toBufferChain() throws DocException {
        // With no entries there is no table to write, so the result is null.
        if ( getCount() == 0 ) {
            return null;
        }
        if ( !this.dirty ) {
            return this;
        }
        // Only a changed table is rebuilt: a new chain of sizeInBytes bytes whose first node
        // receives the merged output and its real length.
        BufferChain result = new BufferChain( sizeInBytes() );
        BufferNode aNode = (BufferNode) result.head;
        int written = this.writeTo( aNode.data, 0 );
        aNode.length = written;
        return result;
    }

    /**
     * Mark one entry as deleted.
     */
    void markDeleted( int index ) throws DocException {
        // Integer.MAX_VALUE is the deletion mark, which collectRanges, adjustCps and the loaded
        // side of writeTo skip.
        this.setCp( index, Integer.MAX_VALUE );
        ++deletedCount;
        dirty = true;
    }

    public int getCp( int index ) throws DocException {
        // With entryCount 3, indices 0 to 3 read the buffer (3 being the end CP), and index 4
        // reads extraEntries.get(0).
        if ( index < this.entryCount + 1 ) {
            return super.getCp( index );
        } else {
            if ( index < this.entryCount + 1 + this.extraEntries.size() ) {
                return ((CpDataEntry) this.extraEntries.get( index - this.entryCount - 1 )).cp;
            } else {
                throw new DocFormatException( DocErrorCodes.CP_INDEX_INVALID, new String[]{ getName(), "getCP" } );
            }
        }
    }

    public byte[] getData( int index ) throws DocException {
        // The end CP at index entryCount has no data block behind it.
        if ( index == this.entryCount ) {
            throw new DocFormatException( DocErrorCodes.CP_INDEX_INVALID, new String[]{ getName(), "getData, 1" } );
        } else {
            if ( index < this.entryCount ) {
                byte[] data = new byte[super.dataSize];
                // Data blocks begin after the entryCount + 1 CPs.
                int seek = (this.entryCount + 1) * 4 + index * super.dataSize;
                System.arraycopy( ((BufferNode) this.head).data, seek, data, 0, super.dataSize );
                return data;
            } else {
                if ( index < this.entryCount + 1 + this.extraEntries.size() ) {
                    int index2 = index - this.entryCount - 1;
                    return ((CpDataEntry) this.extraEntries.get( index2 )).data;
                } else {
                    throw new DocFormatException( DocErrorCodes.CP_INDEX_INVALID, new String[]{ getName(), "getData, 2" } );
                }
            }
        }
    }

    public int getCount() throws DocException {
        // Example: 3 loaded entries, 2 appended and 1 deleted give 3 + 1 + 2 - 1 = 5, end CP
        // included.
        if ( this.entryCount > 0 || this.extraEntries.size() > 0 ) {
            // last entry really isn't an entry, but used to mark
            // where the last actual entry ends
            return this.entryCount + 1 + this.extraEntries.size() - this.deletedCount;
        } else {
            return 0;
        }
    }

    /**
     * Get CP ranges as patches, then erase them from the record table
     */
    Patch[] collectRanges( int base, int limit ) throws DocException {
        // Only loaded entries are searched, so a table without any returns null even when entries
        // were appended.
        if ( this.entryCount == 0 ) {
            return null;
        }

        int offset = 0;
        // Field CPs are stored relative to cpBase, so the bounds are shifted down by it and the
        // patch positions shifted back up.
        if ( this instanceof FieldCpPlex ) {
            offset += ((FieldCpPlex) this).cpBase;
        }

        ArrayList patches = new ArrayList();
        int left = 0;

        // Example: base 100, limit 150 and cpBase 20 give c1 80 and c2 130, and a stored CP of 90
        // becomes a patch at 10. With inclusiveEnd the collected window becomes 81 through 130.
        int c1 = this.inclusiveEnd ? base - offset + 1 : base - offset;
        int c2 = this.inclusiveEnd ? limit - offset + 1 : limit - offset;

        //move up to starting cp
        while ( left < this.entryCount + 1 && (getCp( left ) < c1 || getCp( left ) == Integer.MAX_VALUE) ) {
            // Deleted entries are passed over both before and inside the range.
            ++left;
        }

        // The end CP at entryCount is never collected, and each collected entry is marked deleted,
        // so a later call will not return it again.
        while ( left < this.entryCount && (getCp( left ) < c2 || getCp( left ) == Integer.MAX_VALUE) ) {
            if ( getCp( left ) != Integer.MAX_VALUE ) {
                patches.add( new Patch( getCp( left ) + offset - base, getData( left ) ) );
                markDeleted( left );
            }
            ++left;
        }
        // Copies the collected patches into an array in table order.
        Patch[] result = new Patch[patches.size()];
        Iterator resultIter = patches.iterator();
        int index = 0;
        while ( resultIter.hasNext() ) {
            result[index] = (Patch) resultIter.next();
            ++index;
        }

        return result;
    }

    /**
     * only relevant if using in bufferchain mode
     */
    public int sizeInBytes() {
        // Each live entry takes 4 CP bytes plus dataSize, and 4 more go to the end CP. With
        // dataSize 2, three loaded entries, one appended and none deleted, that is 28.
        return (this.entryCount + this.extraEntries.size() - this.deletedCount) * (4 + super.dataSize) + 4;
    }

    public String getName() {
        return "BuildableFixablePLexOfCPs";
    }

    public int incrementCp( int index, int amount ) throws DocException {
        // The bound covers appended entries, and going through getCp and setCp lets one call serve
        // both parts.
        if ( index < 0 || index >= this.entryCount + 1 + this.extraEntries.size() ) {
            throw new DocFormatException( DocErrorCodes.CP_INDEX_INVALID, new String[]{ getName(), "incrementCP" } );
        }
        int newCP = getCp( index ) + amount;
        this.setCp( index, newCP );
        return newCP;
    }

    public void setCp( int index, int cp ) throws DocException {
        if ( index < this.entryCount + 1 ) {
            super.setCp( index, cp );
        } else {
            if ( index < this.entryCount + 1 + this.extraEntries.size() ) {
                ((CpDataEntry) this.extraEntries.get( index - this.entryCount - 1 )).cp = cp;
            } else {
                throw new DocFormatException( DocErrorCodes.CP_INDEX_INVALID, new String[]{ getName(), "setCP" } );
            }
        }
    }

    void adjustCps( PieceCache pieces, int docOffset, int initialFC ) throws DocException {
        if ( this.getCount() == 0 ) {
            return;
        }
        // Each loaded CP, the end CP included, is increased by the file position of cp +
        // docOffset, mapped through pieces, minus initialFC; deleted ones keep their mark.
        for ( int i = 0 ; i < this.entryCount + 1 ; ++i ) {
            if ( getCp( i ) == Integer.MAX_VALUE ) {
                continue;
            }
            //get the position, push this apart by the offset relative to initialFC
            int newUnfileposition = pieces.cpToFileCp( getCp( i ) + docOffset );
            int newFCPosition = newUnfileposition - initialFC;
            incrementCp( i, newFCPosition );
        }
        // Appended entries are mapped from their baseCp rather than their current cp, and the
        // result is added to cp.
        for ( int i = 0 ; i < this.extraEntries.size() ; ++i ) {
            //get the position, push this apart by the offset relative to initialFC
            int newUnfileposition = pieces.cpToFileCp( ((CpDataEntry) this.extraEntries.get( i )).baseCp + docOffset );
            int newFCPosition = newUnfileposition - initialFC;
            incrementCp( i + this.entryCount + 1, newFCPosition );
        }
    }

    /**
     * Have two arrays -- write more than one at a time.
     */
    int writeTo( byte[] buffer, int offset ) throws DocException {
        int mainMarker = 0;
        int extraMarker = 0;
        int written = 0;
        int cpPosition = offset;
        // The CP area holds getCount() CPs, end CP included, so the data area starts right after
        // it.
        int dataPosition = offset + this.getCount() * 4;

        boolean mainDone = this.entryCount == 0;
        boolean extraDone = this.extraEntries.size() == 0;

        while ( !mainDone || !extraDone ) {
            int fc = getCp( mainMarker );

            // advance past all deleted records
            if ( !mainDone && fc == Integer.MAX_VALUE ) {
                // Deleted loaded entries are stepped over without producing output.
                mainMarker++;
            } else {
                int mark;

                // Merge step: the loaded entry wins only when its CP is strictly smaller, so on
                // equal CPs the appended entry is written first.
                if ( !mainDone && (extraDone || fc < getCp( this.entryCount + 1 + extraMarker )) ) {
                    mark = mainMarker;
                    mainMarker++;
                } else {
                    mark = this.entryCount + 1 + extraMarker;
                    extraMarker++;
                    // After the last appended entry the marker steps back, so the comparison at
                    // the top of the loop still reads a valid index.
                    if ( extraMarker == this.extraEntries.size() ) {
                        extraDone = true;
                        extraMarker--;
                    }
                }

                UnsignedInt32.writeUInt32( buffer, cpPosition, getCp( mark ) );
                System.arraycopy( getData( mark ), 0, buffer, dataPosition, super.dataSize );
                cpPosition += 4;
                dataPosition += super.dataSize;
                written += 4 + super.dataSize;
            }

            // The loaded marker is likewise held at the last real entry once all are consumed,
            // keeping getCp(mainMarker) in range.
            if ( mainMarker == this.entryCount && !mainDone ) {
                mainDone = true;
                // the final cp of the main entries is written after the loop
                mainMarker--;
            }
        }

        // The loaded end CP closes the written table.
        UnsignedInt32.writeUInt32( buffer, cpPosition, getCp( this.entryCount ) );
        written += 4;

        return written;
    }
}
